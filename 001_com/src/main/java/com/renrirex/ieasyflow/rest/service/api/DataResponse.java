package com.renrirex.ieasyflow.rest.service.api;

import java.util.List;

/**
 * A page of results: the rows, their total, and the offset and size of the page.
 */
public class DataResponse {

	protected List data;
	/**
	 * Counts all matches, not only the rows in data.
	 */
	protected int total;
	protected int start;
	/**
	 * The page size that was asked for, not the number of rows returned. It is 0 when no limit was
	 * set.
	 */
	protected int size;

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
