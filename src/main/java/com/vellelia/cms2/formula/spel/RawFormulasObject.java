/*
 * Holds one new instance of each of six formula classes, created per object. Their getters make
 * them SpEL properties such as actionExp and dataExp, so an expression can write cms.reqExp to
 * reach ReqExp.
 */
package com.vellelia.cms2.formula.spel;

import cms2.spel.ActionExp;
import cms2.spel.DataExp;
import cms2.spel.JavaExp;
import cms2.spel.PageExp;
import cms2.spel.ReqExp;
import cms2.spel.ResExp;

public class RawFormulasObject {
	private ActionExp actionExp = new ActionExp();
	private DataExp dataExp = new DataExp();
	private JavaExp javaExp = new JavaExp();
	private PageExp pageExp = new PageExp();
	private ReqExp reqExp = new ReqExp();
	private ResExp resExp = new ResExp();
	public ActionExp getActionExp() {
		return actionExp;
	}
	public DataExp getDataExp() {
		return dataExp;
	}
	public JavaExp getJavaExp() {
		return javaExp;
	}
	public PageExp getPageExp() {
		return pageExp;
	}
	public ReqExp getReqExp() {
		return reqExp;
	}
	public ResExp getResExp() {
		return resExp;
	}
	
	
}
