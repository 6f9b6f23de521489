package com.vellelia.cms2.core.ctx;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.vellelia.cms2.formula.spel.CMSSpELEvaluator;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The context of one request. The CMS binds it to the thread serving the request, where the
 * formulas read it through getThreadInstance.
 */
public class CmsRequestContext {
	private static final ThreadLocal<CmsRequestContext> threadInstance = new ThreadLocal<>();
	private static final CMSSpELEvaluator evaluator = new CMSSpELEvaluator();
	
	private HttpServletRequest request;
	private HttpServletResponse response;
	private Map<String, String[]> restArgs = new LinkedHashMap<>();
	private Map<String, Object> attributes = new HashMap<>();
	private Map<String, SimpleImmutableEntry<String, Object>> errorHandles = new HashMap<>();
	private Object errorData;
	private ListMultimap<String, String> validateMessages = ArrayListMultimap.create();
	
	public CmsRequestContext(HttpServletRequest request, HttpServletResponse response){
		this.request = request;
		this.response = response;
	}
	
	/**
	 * Binds ctx to the current thread; null unbinds.
	 */
	public static void setThreadInstance(CmsRequestContext ctx){
		threadInstance.set(ctx);
	}
	
	public static CmsRequestContext getThreadInstance(){
		return threadInstance.get();
	}
	
	public static <T extends CmsRequestContext> T getThreadInstance(Class<T> type){
		return type.cast(threadInstance.get());
	}
	
	public HttpServletRequest getRequest(){
		return request;
	}
	
	public HttpServletResponse getResponse(){
		return response;
	}
	
	/**
	 * Records a REST argument; the REST layer calls it in URL order.
	 */
	public void setRestArg(String name, String... values){
		restArgs.put(name, values);
	}
	
	public Map<String, String[]> getRestArgsMap(){
		return restArgs;
	}
	
	public String[] getRestArgs(){
		return restArgs.values().stream().map(values -> values[0]).toArray(String[]::new);
	}
	
	public String getRestArg(String name){
		String[] values = restArgs.get(name);
		return null == values ? null : values[0];
	}
	
	public Object getVar(String name){
		return attributes.get(name);
	}
	
	public void setAttribute(String name, Object value){
		attributes.put(name, value);
	}
	
	/**
	 * Evaluates a formula against this context. A failure is rethrown naming the formula.
	 */
	public Object eval(String exp, String name){
		try{
			return evaluator.eval(exp, this);
		}catch(RuntimeException e){
			throw new RuntimeException("Formula " + name + " failed: " + e.getMessage(), e);
		}
	}
	
	public void registerErrorHandle(String errCode, String forwardUrl, Object data){
		errorHandles.put(errCode, new SimpleImmutableEntry<>(forwardUrl, data));
	}
	
	/**
	 * Takes the handler of errCode, else the one of "*", and returns its forward URL; null when
	 * none matches.
	 */
	public String handleError(String errCode){
		SimpleImmutableEntry<String, Object> handle = errorHandles.getOrDefault(errCode, errorHandles.get("*"));
		if(null == handle)return null;
		errorData = handle.getValue();
		return handle.getKey();
	}
	
	public Object getErrorData(){
		return errorData;
	}
	
	public void addValidateMessage(String field, String message){
		validateMessages.put(field, message);
	}
	
	public void addValidateMessage(String message){
		addValidateMessage(null, message);
	}
	
	public String getFieldValidateErrorMsg(String field){
		List<String> messages = validateMessages.get(field);
		return messages.isEmpty() ? null : String.join("\n", messages);
	}
	
	public String getNoFieldValidateErrorMsg(){
		return getFieldValidateErrorMsg(null);
	}
}
