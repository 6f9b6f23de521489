package com.vellelia.cms2.core.utils;

import com.vellelia.cms2.basetools.data.PagingSearchResult;
import com.vellelia.cms2.core.ctx.CmsRequestContext;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs the formulas' queries on the data source the application sets.
 */
public class BackendDAO {
	private static JdbcTemplate jdbcTemplate;
	
	public static void setDataSource(DataSource dataSource){
		jdbcTemplate = new JdbcTemplate(dataSource);
	}
	
	public static List<Map<String, Object>> query(CmsRequestContext ctx, String sql){
		return jdbcTemplate.queryForList(sql);
	}
	
	/**
	 * Page pageNo (1 is the first) of pageSize rows, with the row count of the whole query.
	 */
	public static PagingSearchResult<List<Map<String, Object>>> pagingQuery(CmsRequestContext ctx, String sql, int pageSize, int pageNo){
		long total = jdbcTemplate.queryForObject("select count(*) from (" + sql + ") t", Long.class);
		List<Map<String, Object>> rows = jdbcTemplate.queryForList(sql + " limit ? offset ?", pageSize, (pageNo - 1) * pageSize);
		return new PagingSearchResult<>(rows, total, pageSize, pageNo);
	}
}
