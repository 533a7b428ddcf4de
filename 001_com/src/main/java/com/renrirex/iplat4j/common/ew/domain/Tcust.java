/*
 * Holds one customer's id and name as strings that start as a single space. Unlike Tewsz01,
 * Tewsz02, Tewwd05 and Tewwf01, its constructor registers no EiColumn metadata.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.ep.DaoEPBase;

/**
 * A customer as listed by EWSZ01.queryCust.
 */
public class Tcust extends DaoEPBase {
	private static final long serialVersionUID = 1L;

	private String customerId = " ";
	private String customerName = " ";

	public Tcust() {
	}

	public String getCustomerId() {
		return this.customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return this.customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
}
