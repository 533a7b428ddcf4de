package com.renrirex.iplat4j.eu.af.domain;

import java.util.ArrayList;
import java.util.List;

/**
*@function 文件详细信息
*/
public class EUAF06 {
	private EUAF02 euaf02;
	/**
	 * The list is created lazily, so getEuaf03List never returns null unless null is set
	 * explicitly.
	 */
	private List<EUAF03> euaf03List = null;

	public void addEuaf03(EUAF03 euaf03) {
		this.getEuaf03List().add(euaf03);
	}

	/**
	 * @return the euaf02
	 */
	public EUAF02 getEuaf02() {
		return euaf02;
	}

	/**
	 * @param euaf02 the euaf02 to set
	 */
	public void setEuaf02(EUAF02 euaf02) {
		this.euaf02 = euaf02;
	}

	/**
	 * @return the euaf03List
	 */
	public List<EUAF03> getEuaf03List() {
		if (euaf03List==null) {
			euaf03List = new ArrayList<EUAF03>();
		}
		return euaf03List;
	}

	/**
	 * @param euaf03List the euaf03List to set
	 */
	public void setEuaf03List(List<EUAF03> euaf03List) {
		this.euaf03List = euaf03List;
	}


}
