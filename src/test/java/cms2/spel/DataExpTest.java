/*
 * Runs the data formulas on an in-memory H2 table of five rows, with ids 1 to 5 named a to e,
 * which BackendDAO queries once the class has set its data source. Covers a plain list query,
 * paging, a rejected page size, and the JSON output of a page.
 */
package cms2.spel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vellelia.cms2.basetools.data.PagingSearchResult;
import com.vellelia.cms2.core.ctx.CmsRequestContext;
import com.vellelia.cms2.core.utils.BackendDAO;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

@SuppressWarnings("unchecked")
public class DataExpTest {
	private CmsRequestContext ctx = new CmsRequestContext(new MockHttpServletRequest(), new MockHttpServletResponse());
	
	@BeforeClass
	public static void createTable(){
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the creating connection
		// closes. Each DriverManagerDataSource connection is new, so without it the table would be
		// gone.
		DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:h2:mem:data;DB_CLOSE_DELAY=-1");
		new JdbcTemplate(dataSource).execute("create table item(id int, name varchar(10));"
				+ "insert into item values (1, 'a'), (2, 'b'), (3, 'c'), (4, 'd'), (5, 'e')");
		BackendDAO.setDataSource(dataSource);
	}
	
	@Before
	public void bind(){
		CmsRequestContext.setThreadInstance(ctx);
	}
	
	private Object eval(String formula){
		return ctx.eval(formula, "test");
	}
	
	@Test
	public void queryList(){
		List<Map<String, Object>> rows = (List<Map<String, Object>>) eval("cms.dataExp.QueryList('select id, name from item order by id')");
		assertEquals(5, rows.size());
		// H2 returns unquoted column names in upper case, hence the "NAME" key.
		assertEquals("e", rows.get(4).get("NAME"));
	}
	
	@Test
	public void pagingQuery(){
		// Page 2 of size 2 skips (2 - 1) * 2 = 2 rows, leaving ids 3 and 4. The count query still
		// sees all five rows.
		PagingSearchResult<List<Map<String, Object>>> page = (PagingSearchResult<List<Map<String, Object>>>) eval("cms.dataExp.PagingQuery('select id from item order by id', 2, 2)");
		assertEquals(Arrays.asList(3, 4), page.getData().stream().map(row -> row.get("ID")).collect(Collectors.toList()));
		assertEquals(5, page.getTotal());
		assertEquals(2, page.getPageSize());
		assertEquals(2, page.getPageNo());
	}
	
	@Test
	public void pagingQueryRejectsInvalidPageSize(){
		try{
			eval("cms.dataExp.PagingQuery('select id from item', 'abc', 1)");
			fail();
		}catch(RuntimeException e){
			assertTrue(e.getCause() instanceof IllegalArgumentException);
			// The cause's message quotes the page size text exactly as it was given.
			assertEquals("pageSize is invalid: abc", e.getCause().getMessage());
		}
	}
	
	@Test
	public void json(){
		String json = (String) eval("cms.dataExp.Json(cms.dataExp.PagingQuery('select id from item order by id', 1, 1))");
		// The expected output is pretty-printed with tab indents and starts with an "@type" key
		// naming the result class.
		assertTrue(json, json.startsWith("{\n\t\"@type\":\"com.vellelia.cms2.basetools.data.PagingSearchResult\""));
		assertTrue(json, json.contains("\"total\":5"));
	}
}
