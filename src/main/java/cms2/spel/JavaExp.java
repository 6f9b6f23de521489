/*
 * Lets formulas read a bean property or a raw field of any object, and run a formula that reports
 * failure as text instead of throwing.
 */
package cms2.spel;

import com.vellelia.cms2.basetools.util.Misc;
import com.vellelia.cms2.core.ctx.CmsRequestContext;
import com.google.common.base.Throwables;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.reflect.FieldUtils;

public class JavaExp {
	public static Object BeanProp(Object o,String propName){
		if(null == o)return null;
		Object val;
		
		try {
			// getProperty reads through the bean getter and returns the value converted to a
			// String.
			val = BeanUtils.getProperty(o, propName);
		} catch (Exception e) {
			Misc.throwRuntime(e);
			return null;
		} 
		
		return val;
	}
	
	public static Object Field(Object o,String fieldName){
		if(null == o)return null;
		Object val;
		try {
			// Passing true forces access, so private fields can be read too.
			val = FieldUtils.readField(o, fieldName, true);
		} catch (Exception e) {
			Misc.throwRuntime(e);
			return null;
		} 
		
		return val;
	}
	
	public static Object Try(String formula){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		
		// 公式执行出错时返回异常堆栈文本
		try{
			return ctx.eval(formula, " ");
		}catch(Exception e){
			// The caller receives the stack trace text as the result, so an error looks like any
			// other string.
			return Throwables.getStackTraceAsString(e);
		}
	}
}
