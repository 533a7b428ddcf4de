/*
 * Serves a list page of TES11 rows held in the EiInfo "result" block. Query always writes the
 * logged-in name, cut to its first 8 characters, into the "userId" cell of the "inqu_status" block
 * before running "ES11.query". Insert and update stamp each row with that same cut name and the
 * current 14-character time before passing it to the dao. Delete, insert and update all end by
 * calling query, so the caller gets a refreshed list.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.TES11;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

public class ServiceES11 extends ServiceEPBase {

	private final String DATA_BLOCK_ID = "result"; // 数据VO, 主要用于新增, 查询, 修改
													// 和删除

	private final String INQUERY_BLOCK_ID = "inqu_status"; // 查询VO, 用于存放用户输入的查询参数

	public EiInfo initLoad(EiInfo inInfo) {

		TES11 tes11 = new TES11();

		EiInfo outInfo = super.initLoad(inInfo, tes11);

		return outInfo;

	}

	public EiInfo query(EiInfo inInfo) {
		TES11 tes11 = new TES11();
		// A null login name becomes the text "null". A name of 8 or more characters keeps only its
		// first 8, so "administrator" becomes "administ".
		String userId = String.valueOf(UserSession.getLoginName());
		if (userId.length() >= 8) {
			userId = userId.substring(0, 8);
		}
		inInfo.setCell(INQUERY_BLOCK_ID, 0, "userId", userId);
		return super.query(inInfo, "ES11.query", tes11);
	}

	public EiInfo delete(EiInfo inInfo) {

		super.delete(inInfo);

		// 刷新列表

		return query(inInfo);

	}

	public EiInfo update(EiInfo inInfo) {

		TES11 tes11 = new TES11();

		// 设置数据VO的元数据

		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tes11.eiMetadata);

		// i is declared outside the loop so that it still holds the row count for the ep.1000
		// message; with no rows the dao is never called and the message shows 0.
		int i = 0;

		for (i = 0; i < inInfo.getBlock(DATA_BLOCK_ID).getRowCount(); i++) {

			tes11.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(i));

			String userId = String.valueOf(UserSession.getLoginName());
			if (userId.length() >= 8) {
				userId = userId.substring(0, 8);
			}

			tes11.setRecRevisor(userId);

			tes11.setRecCreateTime(DateUtils.curDateTimeStr14());

			dao.update("tes11.update", tes11);

		}

		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });

		// 刷新列表

		return query(inInfo);

	}

	public EiInfo insert(EiInfo inInfo) {

		TES11 tes11 = new TES11();

		// 设置数据VO的元数据

		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tes11.eiMetadata);

		int i = 0;

		for (i = 0; i < inInfo.getBlock(DATA_BLOCK_ID).getRowCount(); i++) {

			tes11.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(i));

			String userId = String.valueOf(UserSession.getLoginName());

			if (userId.length() >= 8) {
				userId = userId.substring(0, 8);
			}
			tes11.setRecCreator(userId);

			tes11.setRecCreateTime(DateUtils.curDateTimeStr14());

			tes11.setUserId(userId);

			// New rows get a single space, not null, in both revise fields.
			tes11.setRecReviseTime(" ");

			tes11.setRecRevisor(" ");

			dao.update("tes11.insert", tes11);

		}

		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });

		return query(inInfo);

	}

}
