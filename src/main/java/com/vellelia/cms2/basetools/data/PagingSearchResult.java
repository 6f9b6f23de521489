package com.vellelia.cms2.basetools.data;

/**
 * One page of a query's rows, with the number of rows of the whole query.
 */
public class PagingSearchResult<T> {
	private T data;
	private long total;
	private int pageSize;
	private int pageNo;
	public PagingSearchResult(T data, long total, int pageSize, int pageNo) {
		this.data = data;
		this.total = total;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}
	public T getData() {
		return data;
	}
	public long getTotal() {
		return total;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getPageNo() {
		return pageNo;
	}
}
