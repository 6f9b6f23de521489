/*
 * Formula functions over the HTTP request being handled on the current thread. Each method looks
 * up the thread's request context first. Some methods read from it: REST arguments, variables, URL
 * parameters, cookies, resource text, error data and validation messages. Others record things on
 * it: a status code, a variable, an error handler or validation messages. ActionExp and PageExp
 * extend this class, so these functions can also be reached through them.
 */
package cms2.spel;

import com.vellelia.cms2.core.ctx.CmsRequestContext;
import com.vellelia.cms2.core.utils.ResourceUtils;

import java.util.Map;

import javax.servlet.http.Cookie;

/**
 * 请求公式接口
 * 
 *
 */
public class ReqExp {
	/**
	 * 返回所有的Rest参数
	 * @return 返回所有的Rest参数，形式为Key--值数组的map。
	 */
	public static Map<String, String[]> RestMap(){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		return ctx.getRestArgsMap();
	}
	/**
	 * 返回所有的Rest参数
	 */
	public static String[] RestArgs(){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		return ctx.getRestArgs();
	}
	
	/**
	 * 返回CMS2框架中的步骤运行上下文中的某一个变量值，该值可以在步骤运行时进行设置。
	 * @param name 变量名称
	 */
	public static Object Var(String name){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		return ctx.getVar(name);
	}
	
	/**
	 * 设置CMS2框架中位于步骤运行上下文中的某一个属性值。
	 * @param name 属性名称
	 * @return 设置的值
	 */
	public static Object Var(String name,Object value){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		// The value is stored with setAttribute and returned unchanged, so a formula can set it
		// and use it in one expression.
		ctx.setAttribute(name, value);
		return value;
	}
	/**
	 * 返回请求中的某一个参数值
	 * @param parameterName 参数名称
	 */
	public static String UrlVar(String parameterName){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		// For a parameter sent more than once, getParameter returns only the first value. It
		// returns null when the parameter is absent.
		return ctx.getRequest().getParameter(parameterName);
	}
	
	public static String Cookie(String cookieName){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		//返回对应的Cookie的值
	    Cookie cookies[]=ctx.getRequest().getCookies();
	    if (cookies!=null) {
	        for (int i=0;i<cookies.length;i++) {
	            // Names are compared case-sensitively and the first matching cookie wins, so a
	            // later cookie with the same name is ignored.
	            if (cookies[i].getName().equals(cookieName)) {
	                return cookies[i].getValue();
	            } 
	        }
	    }
	    return null;
	}
	
	public static String ReadResourceText(String resourceName){
		// Resources are read as UTF-8 unless an encoding is given.
		return ReadResourceText(resourceName, "UTF-8");
	}
	
	public static String ReadResourceText(String resourceName,String encoding){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		return ResourceUtils.readResourceString(ctx, resourceName, encoding);
	}
	
	public static Object EvalResourceText(String resourceName){
		return EvalResourceText(resourceName, "UTF-8");
	}
	public static Object EvalResourceText(String resourceName,String encoding){
		String text = ReadResourceText(resourceName, encoding);
		// A resource whose text reads as null evaluates to null, and eval is not called.
		if(null == text)return null;
		
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		// The whole text is evaluated as one formula and labelled with the resource name.
		return ctx.eval(text,"Resource: " + resourceName);
	}
	
	/**
	 * 返回Rest 的 body 数据
	 */
	public static String RestBody(){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		// Shortcut for RestVar("body").
		return ctx.getRestArg("body");
	}
	
	/**
	 * 返回rest中名为 ID 的参数的值
	 */
	public static String RestID(){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		// Shortcut for RestVar("ID").
		return ctx.getRestArg("ID");
	}
	
	/**
	 * 返回指定名称的Rest参数，有可能为标准rest参数（body或ID），也有可能为Rest参数中动态参数名。
	 * <ul>
	 * <li>标准参数名
	 * <ul>
	 * <li><code>body</code>标准Body</li>
	 * <li><code>ID</code>标准ID</li>
	 * </ul>
	 * </li>
	 * <li>其他参数名
	 * 按照参数的定义名在URL中寻找
	 * 例如： <code>/smartform-path/filter/{form_key}</code> 中，代码<code>RestVar("form_key")</code>即可得到<code>form_key</code>参数的值
	 * </li>
	 * </ul>
	 * 
	 * @param name 参数名称
	 */
	public static String RestVar(String name){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		return ctx.getRestArg(name);
	}
	
	/**
	 * 指定本次请求的返回代码，如果不设置，则为200
	 */
	public static void StatusCode(int code){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		// The status goes straight onto the servlet response, so a later call replaces an earlier
		// code as long as the response is not yet committed.
		ctx.getResponse().setStatus(code);
	}
	
	/**
	 * 注册错误处理程序，处理程序是指：<br>
	 * <ul>
	 * <li>当Rest操作执行过程中，遇到json反序列化错误，系统常常回报400错误，例如：<br>
	 * java.lang.UnsupportedOperationException: can not be deserialization into 
	 * com.vellelia.cms2.autogen.business.model.User
	 * <br>
	 * 在Rest请求操作中，可以用此方法接管这些错误，并重新进行程序操作和逻辑的运算，从而避免错误回报。例如：<br>
	 * <dl><code><pre>
	 * ErrorHandler("json.serialize", "${R/Data('demo',ErrorData)}",Try(Body))
	 * </pre></code>
	 * </dl>
	 * <li>Smartform提交操作执行过程中，遇到错误或者跳转一些处理页面，就可以利用此方法进行接管和处理
	 * </ul>
	 * @param errCode 错误代码，支持：
	 * <ul>
	 * <li><code>400</code> Rest调用的请求错误</li>
	 * <li><code>json.serialize</code> JSON序列化错误，请求数据与服务器端数据模型无法对应</li>
	 * <li><code>404</code> 请求的数据目标不存在</li>
	 * <li><code>*</code> 其他</li>
	 * </ul>
	 * @param forwardUrl 将请求进行转发操作
	 * @param data 错误数据，可以通过ErrorData获取
	 */
	public static void ErrorHandler(String errCode,String forwardUrl,Object data){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		ctx.registerErrorHandle(errCode, forwardUrl, data);
	}
	
	public static void AddFieldValidateMessage(String field,String validateMessage){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		// Records a message against a named field; FieldValidateErrorMsg reads messages back by
		// field name.
		ctx.addValidateMessage(field, validateMessage);
	}
	
	public static void AddFieldValidateMessage(String validateMessage){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		// This overload records a message without any field.
		ctx.addValidateMessage(validateMessage);
	}
	
	public static Object ErrorData(){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		return ctx.getErrorData();
	}
	
	public static String ValidateErrorMsg(){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		return ctx.getNoFieldValidateErrorMsg();
	}
	
	public static String FieldValidateErrorMsg(String field){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		return ctx.getFieldValidateErrorMsg(field);
	}
}
