/*
 * Pairs a left and a right TableIndex so an index mismatch between two sides can be reported
 * together; each side is null until its setter is called.
 */
package com.renrirex.iplat4j.ei.util.domain;

import com.renrirex.iplat4j.eu.dbUtil.TableIndex;

public class IndexDiffer {
	private TableIndex leftTableIndex;
	private TableIndex rightTableIndex;
	public TableIndex getLeftTableIndex() {
		return leftTableIndex;
	}
	public void setLeftTableIndex(TableIndex leftTableIndex) {
		this.leftTableIndex = leftTableIndex;
	}
	public TableIndex getRightTableIndex() {
		return rightTableIndex;
	}
	public void setRightTableIndex(TableIndex rightTableIndex) {
		this.rightTableIndex = rightTableIndex;
	}
	
}
