/*
 * Extends the request context with what page rendering needs: a relative path back to the context
 * root, a DOM id prefix, values local to the page, the page, delivery and block objects being
 * rendered, and the ids and CSS classes given to them. The renderer sets these through setters as
 * it moves through the page. They all start null, except the prefix, which starts empty, and the
 * local map, which starts empty.
 */
package com.vellelia.cms2.core.ctx;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * The context of a page being rendered. The page renderer sets the page, delivery and block
 * being rendered and the CSS names it gives them.
 */
public class CmsPageContext extends CmsRequestContext {
	private String domIdPrefix = "";
	/**
	 * Kept apart from the request attributes, so a name set here is not seen by getVar.
	 */
	private Map<String, Object> localAttrs = new HashMap<>();
	private Object page;
	private Object currentDelivery;
	private Object currentBlock;
	private String groupClass;
	private String deliveryHeadId;
	private String deliveryHeadClass;
	private String deliveryBodyId;
	private String deliveryBodyClass;
	private String blockClass;
	private String blockId;
	
	public CmsPageContext(HttpServletRequest request, HttpServletResponse response){
		super(request, response);
	}
	
	/**
	 * One "../" per folder that the requested page sits in below the context path.
	 */
	public String getRelContextRoot(){
		// Strips the context path, then counts the slashes. For "/cms/news/2024/a.html" with
		// context "/cms", "/news/2024/a.html" is left, which has three slashes, so the result is
		// two "../". "/a.html" gives none. A URI that does not start with the context path keeps
		// all its slashes. A path with no slash gives a count of -1, for which StringUtils.repeat
		// returns "".
		String path = StringUtils.removeStart(getRequest().getRequestURI(), getRequest().getContextPath());
		return StringUtils.repeat("../", StringUtils.countMatches(path, '/') - 1);
	}
	
	public void setDomIdPrefix(String domIdPrefix){
		this.domIdPrefix = domIdPrefix;
	}
	/**
	 * The prefix starts empty, so until one is set the name comes back unchanged.
	 */
	public String domIdWithPrefix(String name){
		return domIdPrefix + name;
	}
	
	public Object getLocalAttr(String name){
		return localAttrs.get(name);
	}
	public void setLocalAttr(String name, Object value){
		localAttrs.put(name, value);
	}
	
	public Object getPage(){
		return page;
	}
	public void setPage(Object page){
		this.page = page;
	}
	public Object currentDelivery(){
		return currentDelivery;
	}
	public void setCurrentDelivery(Object currentDelivery){
		this.currentDelivery = currentDelivery;
	}
	public Object currentBlock(){
		return currentBlock;
	}
	public void setCurrentBlock(Object currentBlock){
		this.currentBlock = currentBlock;
	}
	
	public String getGroupClass(){
		return groupClass;
	}
	public void setGroupClass(String groupClass){
		this.groupClass = groupClass;
	}
	public String getDeliveryHeadId(){
		return deliveryHeadId;
	}
	public void setDeliveryHeadId(String deliveryHeadId){
		this.deliveryHeadId = deliveryHeadId;
	}
	public String getDeliveryHeadClass(){
		return deliveryHeadClass;
	}
	public void setDeliveryHeadClass(String deliveryHeadClass){
		this.deliveryHeadClass = deliveryHeadClass;
	}
	public String getDeliveryBodyId(){
		return deliveryBodyId;
	}
	public void setDeliveryBodyId(String deliveryBodyId){
		this.deliveryBodyId = deliveryBodyId;
	}
	public String getDeliveryBodyClass(){
		return deliveryBodyClass;
	}
	public void setDeliveryBodyClass(String deliveryBodyClass){
		this.deliveryBodyClass = deliveryBodyClass;
	}
	public String getBlockClass(){
		return blockClass;
	}
	public void setBlockClass(String blockClass){
		this.blockClass = blockClass;
	}
	public String getBlockId(){
		return blockId;
	}
	public void setBlockId(String blockId){
		this.blockId = blockId;
	}
}
