/*
 * Takes the formula from the first argument and each later name=value argument as a request
 * parameter, then evaluates the formula. It prints the result and the response status. When a
 * viewer was set, it also prints the viewer and its data as JSON.
 */
package com.vellelia.cms2.example;

import com.alibaba.fastjson.JSON;
import com.vellelia.cms2.core.ctx.CmsActionContext;
import com.vellelia.cms2.core.ctx.CmsRequestContext;
import com.vellelia.cms2.core.utils.BackendDAO;

import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Evaluates one formula on a mock GET request, doing the caller's part: the context, the thread
 * binding and the data source (an in-memory H2 database).
 */
public class FormulaExample {
	public static void main(String[] args){
		if(args.length == 0){
			System.out.println("usage: FormulaExample <formula> [name=value ...]");
			return;
		}
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/example");
		for(int i = 1; i < args.length; i++){
			String[] nameValue = args[i].split("=", 2);
			// Splitting only at the first "=" keeps any later "=" inside the value, so a=b=c gives
			// the name a and the value b=c.
			request.addParameter(nameValue[0], nameValue[1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		CmsActionContext ctx = new CmsActionContext(request, response);
		CmsRequestContext.setThreadInstance(ctx);
		// Set before eval, because the data formulas run through BackendDAO's static template.
		BackendDAO.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:example"));
		
		System.out.println("result: " + ctx.eval(args[0], "example"));
		System.out.println("status: " + response.getStatus());
		if(null != ctx.getViewer()){
			System.out.println("viewer: " + ctx.getViewer());
			System.out.println("data: " + JSON.toJSONString(ctx.getData()));
		}
	}
}
