package com.vellelia.cms2.impl.exp;

import org.springframework.expression.spel.standard.SpelExpressionParser;

/**
 * Evaluates Spring EL expressions against a root object built from the given context.
 */
public class SpELEvaluator {
	private final SpelExpressionParser parser = new SpelExpressionParser();
	
	public Object eval(String exp, Object context){
		return parser.parseExpression(exp).getValue(getRootObject(context));
	}
	
	protected Object getRootObject(Object context){
		return new CtxOnlyRootObject(context);
	}
	
	/**
	 * Root object that only exposes the context, as ctx.
	 */
	public static class CtxOnlyRootObject{
		private Object ctx;
		public CtxOnlyRootObject(Object ctx){
			this.ctx = ctx;
		}
		public Object getCtx(){
			return ctx;
		}
	}
}
