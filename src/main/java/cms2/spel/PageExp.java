/*
 * Formula functions that work only while a page is being rendered. Every method first gets the
 * page context through _getPageCtx. It then reads or writes page-local attributes, reads a
 * property of the page, the current delivery or the current block, or returns the group, delivery
 * and block ids and classes that the context supplies. The methods inherited from ReqExp do not go
 * through _getPageCtx.
 */
package cms2.spel;

import com.vellelia.cms2.basetools.util.Misc;
import com.vellelia.cms2.core.ctx.CmsPageContext;
import com.vellelia.cms2.core.ctx.CmsRequestContext;

import org.apache.commons.beanutils.BeanUtils;

public class PageExp extends ReqExp{
	private static CmsPageContext _getPageCtx(){
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance();
		// Any other kind of request context, such as an action context, ends in
		// UnsupportedOperationException.
		if(ctx instanceof CmsPageContext){
			return (CmsPageContext)ctx;
		}else{
			throw new UnsupportedOperationException("在非页面访问的情况下无法得到页面上下文");
		}
	}
	
	public static String RelContextRoot(){
		CmsPageContext ctx = _getPageCtx();
		return ctx.getRelContextRoot();
	}
	public static String GlobalVarName(String name){
		CmsPageContext ctx = _getPageCtx();
		return ctx.domIdWithPrefix(name);
	}
	
	public static Object Local(String name){
		CmsPageContext ctx = _getPageCtx();
		return ctx.getLocalAttr(name);
	}
	
	public static Object Local(String name,Object value){
		CmsPageContext ctx = _getPageCtx();
		ctx.setLocalAttr(name, value);
		// Returning the value lets a formula store it and use it in the same expression.
		return value;
	}
	
	public static Object PageProp(String propName){
		CmsPageContext ctx = _getPageCtx();
		
		Object o = ctx.getPage();
		// A missing page gives null rather than an error; DeliveryProp and BlockProp repeat this
		// check for their own objects.
		if(null == o)return null;
		Object val;
		
		try {
			val = BeanUtils.getProperty(o, propName);
		} catch (Exception e) {
			Misc.throwRuntime(e);
			return null;
		} 
		
		return val;
	}
	
	public static Object DeliveryProp(String propName){
		CmsPageContext ctx = _getPageCtx();
		
		Object o = ctx.currentDelivery();
		if(null == o)return null;
		Object val;
		
		try {
			val = BeanUtils.getProperty(o, propName);
		} catch (Exception e) {
			Misc.throwRuntime(e);
			return null;
		} 
		
		return val;
	}
	
	public static Object BlockProp(String propName){
		CmsPageContext ctx = _getPageCtx();
		
		Object o = ctx.currentBlock();
		if(null == o)return null;
		Object val;
		
		try {
			val = BeanUtils.getProperty(o, propName);
		} catch (Exception e) {
			Misc.throwRuntime(e);
			return null;
		} 
		
		return val;
	}
	
	public static String CSSProp(String propName){
		CmsPageContext ctx = _getPageCtx();
		// Names match ignoring case, so "Block.ID" reaches getBlockId. A name outside these seven
		// gives null.
		if("group.class".equalsIgnoreCase(propName)){
			return ctx.getGroupClass();
		}else if("delivery.head.id".equalsIgnoreCase(propName)){
			return ctx.getDeliveryHeadId();
		}else if("delivery.head.class".equalsIgnoreCase(propName)){
			return ctx.getDeliveryHeadClass();
		}else if("delivery.body.id".equalsIgnoreCase(propName)){
			return ctx.getDeliveryBodyId();
		}else if("delivery.body.class".equalsIgnoreCase(propName)){
			return ctx.getDeliveryBodyClass();
		}else if("block.class".equalsIgnoreCase(propName)){
			return ctx.getBlockClass();
		}else if("block.id".equalsIgnoreCase(propName)){
			return ctx.getBlockId();
		}
		
		return null;
	}
}
