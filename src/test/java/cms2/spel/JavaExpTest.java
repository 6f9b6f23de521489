/*
 * Checks the reflection formulas on a Bean stored as the request variable "bean". BeanProp reads
 * through the getter and Field reads the private field, and both give null for a null object. Try
 * returns either a formula's value or the text of a stack trace.
 */
package cms2.spel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vellelia.cms2.core.ctx.CmsRequestContext;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class JavaExpTest {
	private CmsRequestContext ctx = new CmsRequestContext(new MockHttpServletRequest(), new MockHttpServletResponse());
	
	public static class Bean {
		private String secret = "s";
		public String getName(){
			return "n";
		}
	}
	
	@Before
	public void bind(){
		CmsRequestContext.setThreadInstance(ctx);
		ctx.setAttribute("bean", new Bean());
	}
	
	private Object eval(String formula){
		return ctx.eval(formula, "test");
	}
	
	@Test
	public void beanPropAndField(){
		assertEquals("n", eval("cms.javaExp.BeanProp(cms.reqExp.Var('bean'), 'name')"));
		assertEquals("s", eval("cms.javaExp.Field(cms.reqExp.Var('bean'), 'secret')"));
		assertNull(eval("cms.javaExp.BeanProp(null, 'name')"));
		assertNull(eval("cms.javaExp.Field(null, 'secret')"));
	}
	
	@Test
	public void beanPropFailureIsUnchecked(){
		try{
			eval("cms.javaExp.BeanProp(cms.reqExp.Var('bean'), 'none')");
			fail();
		}catch(RuntimeException e){
			// The missing getter surfaces two levels down: first eval's wrapper, then an unchecked
			// wrapper around the NoSuchMethodException.
			assertTrue(e.getCause().getCause() instanceof NoSuchMethodException);
		}
	}
	
	@Test
	public void tryFormula(){
		assertEquals(3, eval("cms.javaExp.Try('1 + 2')"));
		String trace = (String) eval("cms.javaExp.Try('cms.reqExp.NoSuch()')");
		// The inner formula runs under a one-space name, so three spaces separate "Formula" and
		// "failed". The trace lines contain a tab followed by "at ".
		assertTrue(trace.startsWith("java.lang.RuntimeException: Formula   failed"));
		assertTrue(trace.contains("\tat "));
	}
}
