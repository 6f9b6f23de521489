/*
 * Checks the page formulas against a CmsPageContext for "/cms/news/2024/a.html" with context path
 * "/cms". Covers the relative root path, prefixed DOM names, page-local values, the page, delivery
 * and block properties, and the CSS names. A last test shows that the same formulas fail in an
 * action context.
 */
package cms2.spel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vellelia.cms2.core.ctx.CmsActionContext;
import com.vellelia.cms2.core.ctx.CmsPageContext;
import com.vellelia.cms2.core.ctx.CmsRequestContext;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class PageExpTest {
	private MockHttpServletRequest request = new MockHttpServletRequest("GET", "/cms/news/2024/a.html");
	private CmsPageContext ctx = new CmsPageContext(request, new MockHttpServletResponse());
	
	public static class Named {
		private String name;
		public Named(String name){
			this.name = name;
		}
		public String getName(){
			return name;
		}
	}
	
	@Before
	public void bind(){
		// Set before each test so that getRelContextRoot strips "/cms" from the URI.
		request.setContextPath("/cms");
		CmsRequestContext.setThreadInstance(ctx);
	}
	
	private Object eval(String formula){
		return ctx.eval(formula, "test");
	}
	
	@Test
	public void relContextRoot(){
		// Three slashes remain after stripping "/cms", giving two "../". After the URI changes,
		// one slash remains, which gives none.
		assertEquals("../../", eval("cms.pageExp.RelContextRoot()"));
		request.setRequestURI("/cms/a.html");
		assertEquals("", eval("cms.pageExp.RelContextRoot()"));
	}
	
	@Test
	public void globalVarName(){
		ctx.setDomIdPrefix("p1_");
		assertEquals("p1_list", eval("cms.pageExp.GlobalVarName('list')"));
	}
	
	@Test
	public void local(){
		assertEquals(1, eval("cms.pageExp.Local('k', 1)"));
		assertEquals(1, eval("cms.pageExp.Local('k')"));
		// Local values live in the page's own map, not in the request attributes, so Var does not
		// see them.
		assertNull(eval("cms.reqExp.Var('k')"));
	}
	
	@Test
	public void props(){
		// With no page, delivery or block set, each property reads as null rather than raising an
		// error.
		assertNull(eval("cms.pageExp.PageProp('name')"));
		assertNull(eval("cms.pageExp.DeliveryProp('name')"));
		assertNull(eval("cms.pageExp.BlockProp('name')"));
		ctx.setPage(new Named("home"));
		ctx.setCurrentDelivery(new Named("news"));
		ctx.setCurrentBlock(new Named("list"));
		assertEquals("home", eval("cms.pageExp.PageProp('name')"));
		assertEquals("news", eval("cms.pageExp.DeliveryProp('name')"));
		assertEquals("list", eval("cms.pageExp.BlockProp('name')"));
	}
	
	@Test
	public void cssProp(){
		ctx.setGroupClass("g");
		ctx.setDeliveryHeadId("dhi");
		ctx.setDeliveryHeadClass("dhc");
		ctx.setDeliveryBodyId("dbi");
		ctx.setDeliveryBodyClass("dbc");
		ctx.setBlockClass("bc");
		ctx.setBlockId("bi");
		String[][] expected = {{"Group.Class", "g"}, {"delivery.head.ID", "dhi"}, {"delivery.head.class", "dhc"},
				{"delivery.body.id", "dbi"}, {"DELIVERY.BODY.CLASS", "dbc"}, {"block.class", "bc"}, {"Block.ID", "bi"}};
		for(String[] nameValue : expected){
			assertEquals(nameValue[1], eval("cms.pageExp.CSSProp('" + nameValue[0] + "')"));
		}
		// An unknown CSS name gives null.
		assertNull(eval("cms.pageExp.CSSProp('block.style')"));
	}
	
	@Test
	public void failsOutsidePageContext(){
		CmsActionContext action = new CmsActionContext(request, new MockHttpServletResponse());
		CmsRequestContext.setThreadInstance(action);
		try{
			action.eval("cms.pageExp.RelContextRoot()", "test");
			fail();
		}catch(RuntimeException e){
			// A CmsActionContext is not a CmsPageContext. The formulas report that as
			// UnsupportedOperationException, which eval wraps.
			assertTrue(e.getCause() instanceof UnsupportedOperationException);
		}
	}
}
