/*
 * Checks the action output formulas against a CmsActionContext bound to the thread. They must set
 * the viewer, data, content type, file name and charset that the getters read back. They must also
 * fail inside a plain request context.
 */
package cms2.spel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vellelia.cms2.core.ctx.CmsActionContext;
import com.vellelia.cms2.core.ctx.CmsRequestContext;

import java.util.Collections;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ActionExpTest {
	private MockHttpServletRequest request = new MockHttpServletRequest("GET", "/a.html");
	private MockHttpServletResponse response = new MockHttpServletResponse();
	
	@Test
	public void outputs(){
		CmsActionContext ctx = new CmsActionContext(request, response);
		CmsRequestContext.setThreadInstance(ctx);
		// The one-argument form lands in the "json" viewer. SpEL's inline map literal gives a map
		// equal to a singleton map.
		ctx.eval("cms.actionExp.Data({'n': 1})", "test");
		assertEquals("json", ctx.getViewer());
		assertEquals(Collections.singletonMap("n", 1), ctx.getData());
		ctx.eval("cms.actionExp.Data('excel', 'rows')", "test");
		assertEquals("excel", ctx.getViewer());
		assertEquals("rows", ctx.getData());
		// An inline SpEL list runs all four setter calls within one formula.
		ctx.eval("{cms.actionExp.Viewer('file'), cms.actionExp.ContentType('text/csv'), cms.actionExp.FileName('a.csv'), cms.actionExp.Charset('GBK')}", "test");
		assertEquals("file", ctx.getViewer());
		assertEquals("text/csv", ctx.getContentType());
		assertEquals("a.csv", ctx.getFileName());
		assertEquals("GBK", ctx.getCharset());
	}
	
	@Test
	public void failsOutsideActionContext(){
		CmsRequestContext ctx = new CmsRequestContext(request, response);
		CmsRequestContext.setThreadInstance(ctx);
		try{
			ctx.eval("cms.actionExp.Data(1)", "test");
			fail();
		}catch(RuntimeException e){
			// eval wraps the failure in its own RuntimeException, so the cast error is found as
			// the cause.
			assertTrue(e.getCause() instanceof ClassCastException);
		}
	}
}
