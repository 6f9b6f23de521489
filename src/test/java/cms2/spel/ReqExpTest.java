/*
 * Checks the request formulas against a plain CmsRequestContext bound to the thread, over a mock
 * GET of "/a.html". Covers REST arguments, variables, URL parameters, cookies, resource text, the
 * status code, error handlers, validation messages and eval's failure message. Each test sets its
 * inputs through the context or the mock request and reads them back through formulas.
 */
package cms2.spel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vellelia.cms2.core.ctx.CmsRequestContext;

import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ReqExpTest {
	private MockHttpServletRequest request = new MockHttpServletRequest("GET", "/a.html");
	private MockHttpServletResponse response = new MockHttpServletResponse();
	private CmsRequestContext ctx = new CmsRequestContext(request, response);
	
	@Before
	public void bind(){
		CmsRequestContext.setThreadInstance(ctx);
	}
	
	private Object eval(String formula){
		return ctx.eval(formula, "test");
	}
	
	@Test
	@SuppressWarnings("unchecked")
	public void restArgs(){
		// REST arguments sit in a LinkedHashMap, so RestArgs lists the first values in the order
		// they are set here.
		ctx.setRestArg("form_key", "f1");
		ctx.setRestArg("ID", "7");
		ctx.setRestArg("body", "{}", "x");
		assertEquals("f1", eval("cms.reqExp.RestVar('form_key')"));
		assertNull(eval("cms.reqExp.RestVar('none')"));
		// RestID reads the "ID" argument and RestBody the "body" argument, each taking only its
		// first value.
		assertEquals("7", eval("cms.reqExp.RestID()"));
		assertEquals("{}", eval("cms.reqExp.RestBody()"));
		assertArrayEquals(new String[]{"f1", "7", "{}"}, (String[]) eval("cms.reqExp.RestArgs()"));
		assertArrayEquals(new String[]{"{}", "x"}, ((Map<String, String[]>) eval("cms.reqExp.RestMap()")).get("body"));
	}
	
	@Test
	public void var(){
		// The two-argument form stores the value and returns it; the one-argument form reads it
		// back.
		assertEquals(5, eval("cms.reqExp.Var('a', 5)"));
		assertEquals(5, eval("cms.reqExp.Var('a')"));
	}
	
	@Test
	public void urlVarAndCookie(){
		request.addParameter("name", "World");
		request.setCookies(new Cookie("sid", "s1"), new Cookie("lang", "zh"));
		assertEquals("World", eval("cms.reqExp.UrlVar('name')"));
		assertEquals("zh", eval("cms.reqExp.Cookie('lang')"));
		assertNull(eval("cms.reqExp.Cookie('none')"));
	}
	
	@Test
	public void resourceText(){
		request.addParameter("name", "World");
		// ReadResourceText returns the formula text as stored. EvalResourceText evaluates it, so
		// the URL parameter fills in "World". A missing resource gives null from both.
		assertEquals("'你好 ' + cms.reqExp.UrlVar('name')", eval("cms.reqExp.ReadResourceText('/formula.txt')"));
		assertEquals("你好 World", eval("cms.reqExp.EvalResourceText('/formula.txt')"));
		assertNull(eval("cms.reqExp.ReadResourceText('/none.txt')"));
		assertNull(eval("cms.reqExp.EvalResourceText('/none.txt')"));
	}
	
	@Test
	public void statusCode(){
		eval("cms.reqExp.StatusCode(404)");
		assertEquals(404, response.getStatus());
	}
	
	@Test
	public void errorHandler(){
		// Before any handler is registered, neither the code nor "*" is found, so handleError
		// returns null.
		assertNull(ctx.handleError("404"));
		eval("cms.reqExp.ErrorHandler('404', '/missing', 'gone')");
		eval("cms.reqExp.ErrorHandler('*', '/error', 'other')");
		assertEquals("/missing", ctx.handleError("404"));
		assertEquals("gone", eval("cms.reqExp.ErrorData()"));
		// "400" has no handler of its own, so the "*" fallback supplies the URL and sets the error
		// data.
		assertEquals("/error", ctx.handleError("400"));
		assertEquals("other", eval("cms.reqExp.ErrorData()"));
	}
	
	@Test
	public void validateMessages(){
		eval("cms.reqExp.AddFieldValidateMessage('age', 'too young')");
		// With one argument the message is stored under a null field, which is what
		// ValidateErrorMsg reads.
		eval("cms.reqExp.AddFieldValidateMessage('form incomplete')");
		eval("cms.reqExp.AddFieldValidateMessage('age', 'not a number')");
		// Messages for one field are joined with a newline, in the order they were added.
		assertEquals("too young\nnot a number", eval("cms.reqExp.FieldValidateErrorMsg('age')"));
		assertEquals("form incomplete", eval("cms.reqExp.ValidateErrorMsg()"));
		assertNull(eval("cms.reqExp.FieldValidateErrorMsg('name')"));
	}
	
	@Test
	public void contextAndFailure(){
		// Besides cms, formulas can reach the context as ctx; here it reads the request's method
		// through getters.
		assertEquals("GET", eval("ctx.request.method"));
		try{
			ctx.eval("cms.reqExp.NoSuch()", "myFormula");
			fail();
		}catch(RuntimeException e){
			assertTrue(e.getMessage().startsWith("Formula myFormula failed: "));
			assertTrue(e.getCause().getMessage().contains("NoSuch"));
		}
	}
}
