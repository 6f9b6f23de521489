/*
 * Runs SQL on behalf of formulas and turns objects into JSON text. PagingQuery and QueryList both
 * take the current thread's request context and pass it, together with the SQL, to BackendDAO.
 * Json needs no context.
 */
package cms2.spel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.vellelia.cms2.basetools.data.PagingSearchResult;
import com.vellelia.cms2.basetools.util.Misc;
import com.vellelia.cms2.core.ctx.CmsRequestContext;
import com.vellelia.cms2.core.utils.BackendDAO;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class DataExp {
	public static final int QueryPage_DEFAULT_PAGESIZE = 10;
	public static PagingSearchResult<List<Map<String, Object>>> PagingQuery(String sql,Object pageSize,Object pageNo) throws Throwable{
		Misc.$assert(null == pageSize  || !NumberUtils.isNumber(pageSize.toString()), "pageSize is invalid: " + pageSize);
		Misc.$assert(null == pageNo || !NumberUtils.isNumber(pageNo.toString()), "pageNo is invalid: " + pageNo);
		
		// toInt gives 0 for text that is not a whole int, so a page size of "2.5" or "ten" becomes
		// 0 here.
		int iPageSize = NumberUtils.toInt(pageSize.toString());
		int iPageNo = NumberUtils.toInt(pageNo.toString());
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance(CmsRequestContext.class);
		return BackendDAO.pagingQuery(ctx, sql, iPageSize, iPageNo);
	}
	
	public static List<Map<String, Object>> QueryList(String sql) throws Throwable{
		CmsRequestContext ctx = CmsRequestContext.getThreadInstance(CmsRequestContext.class);
		
		return BackendDAO.query(ctx, sql);
	}
	
	public static String Json(Object o) throws Throwable{
		// PrettyFormat indents the output, and WriteClassName adds an "@type" entry that names
		// each object's class.
		return JSON.toJSONString(o, SerializerFeature.PrettyFormat, SerializerFeature.WriteClassName);
	}
	
}
