/*
 * Makes the root object of each SpEL evaluation wrap the given context and add a cms property.
 * Through that property, formulas reach a RawFormulasObject created for that root.
 */
package com.vellelia.cms2.formula.spel;

import com.vellelia.cms2.impl.exp.SpELEvaluator;

public class CMSSpELEvaluator extends SpELEvaluator{

	@Override
	protected Object getRootObject(Object context){
		
		return new WithCmsFormulaSupportRootObject(context);
	}
	
	public class WithCmsFormulaSupportRootObject extends SpELEvaluator.CtxOnlyRootObject{
		private RawFormulasObject cms = new RawFormulasObject();
		public WithCmsFormulaSupportRootObject(Object ctx){
			super(ctx);
		}
		public Object getCms(){
			return cms;
		}
		
	}
}
