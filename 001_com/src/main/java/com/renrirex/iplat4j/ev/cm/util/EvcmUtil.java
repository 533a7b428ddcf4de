/*
 * Writes audit columns in place into every row of an EiBlock, for created rows or for revised
 * rows.
 */
package com.renrirex.iplat4j.ev.cm.util;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Map;

public class EvcmUtil {
	
	/**
	 * Stamps creation time and the session login as creator, and sets revise time, revisor and
	 * archive flag to one space; a null login becomes the text "null".
	 */
	public static void setRecCreate(EiBlock block){
		int rowCount = block.getRowCount();
		int i = 0;
		for (i = 0; i < rowCount; i++) {
			Map row = block.getRow(i);
			row.put("recCreateTime", DateUtils.curDateTimeStr14());
			row.put("recReviseTime"," ");
			row.put("recRevisor", " ");
			String userId = String.valueOf(UserSession.getLoginName());
			row.put("recCreator",userId);
			row.put("archiveFlag", " ");
		}
	}
	
	/**
	 * Touches only revise time, revisor and archive flag.
	 */
	public static void setRecRevise(EiBlock block){
		int rowCount = block.getRowCount();
		int i = 0;
		for (i = 0; i < rowCount; i++) {
			Map row = block.getRow(i);
			row.put("recReviseTime", DateUtils.curDateTimeStr14());
			String userId = String.valueOf(UserSession.getLoginName());
			row.put("recRevisor",userId);
			row.put("archiveFlag", " ");
		}
	}
}
