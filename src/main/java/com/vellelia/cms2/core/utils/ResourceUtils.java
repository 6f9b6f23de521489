package com.vellelia.cms2.core.utils;

import com.vellelia.cms2.basetools.util.Misc;
import com.vellelia.cms2.core.ctx.CmsRequestContext;

import java.io.IOException;
import java.io.InputStream;

public class ResourceUtils {
	/**
	 * Reads the web application's resource name as text, or null when there is no such resource.
	 */
	public static String readResourceString(CmsRequestContext ctx, String name, String encoding){
		try(InputStream in = ctx.getRequest().getServletContext().getResourceAsStream(name)){
			return null == in ? null : new String(in.readAllBytes(), encoding);
		}catch(IOException e){
			Misc.throwRuntime(e);
			return null;
		}
	}
}
