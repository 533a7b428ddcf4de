/*
 * Handles list, add, change and delete requests for EDBL11 records the same way as the EDBL10
 * service. It also builds a "funcIds" block that holds every EDBL10 row with Tedbl10 metadata.
 * generateFunIds fills it by reading pages of ten, and the block is added to the initLoad and
 * query output. Because insert, update and delete all end by calling query, their responses carry
 * a freshly built copy.
 */
package com.renrirex.iplat4j.ed.bl.service;

import com.renrirex.iplat4j.common.ed.domain.Tedbl10;
import com.renrirex.iplat4j.common.ed.domain.Tedbl11;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.el.PlatMessageLogger;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ServiceEDBL11 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tedbl11 tedbl11 = new Tedbl11();
		EiInfo outInfo = super.initLoad(inInfo, tedbl11);
		// Supply the full EDBL10 list alongside the empty EDBL11 layout on first load.
		outInfo.addBlock(generateFunIds("funcIds"));
		return outInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDBL11.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new Tedbl11());
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.addBlock(generateFunIds("funcIds"));
		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		Tedbl11 tedbl11 = new Tedbl11();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				tedbl11.eiMetadata);
		inInfo.set(EiConstant.sqlName, "EDBL11.delete");
		super.delete(inInfo);

		return query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		// The block is added to the incoming EiInfo before the writes; the closing query call
		// builds and adds a fresh one to its own output.
		inInfo.addBlock(generateFunIds("funcIds"));
		Tedbl11 tedbl11 = new Tedbl11();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				tedbl11.eiMetadata);
		PlatMessageLogger.logMessage("ep.1000", new String[] { "dd", "新增" });
		int i = 0;
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			tedbl11.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			tedbl11.setRecCreator(userId);
			tedbl11.setRecCreateTime(DateUtils.curDateTimeStr14());
			tedbl11.setRecReviseTime(" ");
			tedbl11.setRecRevisor(" ");
			dao.update("EDBL11.insert", tedbl11);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		// As in insert, the block is added up front and rebuilt again by the closing query.
		inInfo.addBlock(generateFunIds("funcIds"));
		Tedbl11 tedbl11 = new Tedbl11();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				tedbl11.eiMetadata);
		int i = 0;
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			tedbl11.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			tedbl11.setRecRevisor(userId);
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			tedbl11.setRecReviseTime(rec_time.format(new Date()));
			dao.update("EDBL11.update", tedbl11);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		return query(inInfo);
	}

	/**
	 * Reads EDBL10.query in pages of 10 and appends each page to a new block under the given id.
	 * It stops after the first page that returns fewer than 10 rows. For 23 rows the pages hold
	 * 10, 10 and 3, so three reads are made. For exactly 30 rows a fourth read returns 0 rows and
	 * ends the loop.
	 */
	public EiBlock generateFunIds(String id) {
		EiBlock block = new EiBlock(id);
		// Tedbl10 metadata matches the rows returned by the EDBL10 statement.
		block.setBlockMeta(new Tedbl10().eiMetadata);
		int offset = 0;
		int limit = 10;
		// size starts equal to limit so the loop body runs at least once.
		int size = 10;
		List returnList = null;
		int totalSize = 0;
		// 分页读取全部记录，直到某页不满为止
		while(size == limit){
			try {
				// An empty HashMap means the statement is run with no parameters.
				returnList = dao.query("EDBL10.query",new HashMap(), offset, limit);
				if ((returnList != null)) {
					size = returnList.size();
					block.addRows(returnList);
				} else {
					// A null result counts as an empty page and ends the loop.
					size = 0;
				}
				offset += limit;
				totalSize += size;
			} catch (Exception ex) {
				// Any failure stops paging, and the block keeps the rows already added from
				// earlier pages.
				break;
			}
		}
		return block;
	}
}
