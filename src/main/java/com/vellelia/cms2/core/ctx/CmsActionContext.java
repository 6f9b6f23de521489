/*
 * Holds the output that an action request's formulas pick: a viewer name together with the data it
 * renders, plus an optional content type, file name and charset. Every field starts null until a
 * caller sets it, and nothing here checks the values.
 */
package com.vellelia.cms2.core.ctx;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The context of an action request: holds the one output that the view renders.
 */
public class CmsActionContext extends CmsRequestContext {
	private String viewer;
	private Object data;
	private String contentType;
	private String fileName;
	private String charset;
	
	public CmsActionContext(HttpServletRequest request, HttpServletResponse response){
		super(request, response);
	}
	
	public String getViewer(){
		return viewer;
	}
	public void setViewer(String viewer){
		this.viewer = viewer;
	}
	public Object getData(){
		return data;
	}
	/**
	 * Sets the viewer and the data together, so one call switches both the view and what it
	 * renders. The one-argument form below passes "json" as the viewer.
	 */
	public void setData(String viewer, Object data){
		this.viewer = viewer;
		this.data = data;
	}
	/**
	 * Outputs data to the default JSON view.
	 */
	public void setData(Object data){
		setData("json", data);
	}
	public String getContentType(){
		return contentType;
	}
	public void setContentType(String contentType){
		this.contentType = contentType;
	}
	public String getFileName(){
		return fileName;
	}
	public void setFileName(String fileName){
		this.fileName = fileName;
	}
	public String getCharset(){
		return charset;
	}
	public void setCharset(String charset){
		this.charset = charset;
	}
}
