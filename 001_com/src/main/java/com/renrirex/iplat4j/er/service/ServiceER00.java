/*
 * Manages report definition records (Ter00): listing, insert, update, delete, lock and unlock,
 * plus a check that a template file exists. Each write method sets Ter00 metadata on the result
 * block and passes every row to the dao. It then calls query, so the caller gets a fresh list.
 * Insert and update check each row's start and stop dates and return status -1 at the first bad
 * row; rows before it have already gone to the dao. isFileExist relies on isUnderDir to keep the
 * lookup inside the template directory.
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.common.er.domain.Ter00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.er.util.ERUtils;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;

public class ServiceER00 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceER00.class);

	/**
	 * Builds the initial page from a blank Ter00's metadata and logs the template directory at
	 * warn level.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		Ter00 ter00 = new Ter00();
		EiInfo outInfo = super.initLoad(inInfo, ter00);
		logger.warn(ERUtils.getTemplateDir());
		return outInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		Ter00 ter00 = new Ter00();
		// The SQL name and bean are handed to the base query as method parameters rather than as
		// arguments.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ER00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ter00);
		return super.query(inInfo, true);
	}

	public EiInfo delete(EiInfo inInfo) {
		Ter00 ter00 = new Ter00();
		// The block is captured before the base delete, and the same rows then drive the per-row
		// removal of print info.
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				ter00.eiMetadata);
		super.delete(inInfo);
		for (int i = 0; i < block.getRowCount(); i++) {
			dao.delete("ER00.deletePrintInfo", block.getRow(i));
		}
		// Returns the reloaded list rather than the delete result.
		return query(inInfo);
	}

	public EiInfo update(EiInfo inInfo) {
		Ter00 ter00 = new Ter00();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				ter00.eiMetadata);
		// The counter is declared outside the loop so that it ends equal to the row count; with
		// three rows the message at the end reports "3".
		int i = 0;
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			ter00.fromMap(inInfo.getRow(EiConstant.resultBlock, i));
			// The same Ter00 is refilled from each row, and the first row that fails the date
			// check ends the loop.
			if (isLater(ter00.getReportStartTime(), ter00.getReportStopTime())) {
				inInfo.setStatus(-1);
				inInfo.setMsg("启用日期必须早于报停日期！");
				return inInfo;
			} else {
				// String.valueOf turns a null login name into the text "null" instead of throwing.
				String userId = String.valueOf(UserSession.getLoginName());
				ter00.setRecRevisor(userId);
				ter00.setRecReviseTime(DateUtils.curDateTimeStr14());
				dao.update("ter00.update", ter00);
			}
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		return query(inInfo);
	}

	/**
	 * Parses both values as yyyy/MM/dd and returns true only when DateUtils.getDaysInterval(date1,
	 * date2) is negative.
	 */
	private boolean isLater(String date1, String date2) {
		Date dateOne = null, dateTwo = null;

		dateOne = DateUtils.toDate(date1, "yyyy/MM/dd");
		dateTwo = DateUtils.toDate(date2, "yyyy/MM/dd");

		if (DateUtils.getDaysInterval(dateOne, dateTwo) < 0) {
			return true;
		}
		return false;
	}

	public EiInfo insert(EiInfo inInfo) {
		Ter00 ter00 = new Ter00();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				ter00.eiMetadata);
		int i = 0;
		// One try covers the whole loop, so an exception on any row gives the single generic
		// message and status -1, and no refresh follows.
		try {
			for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock)
					.getRowCount(); i++) {
				ter00.fromMap(inInfo.getRow(EiConstant.resultBlock, i));
				if (isLater(ter00.getReportStartTime(),
						ter00.getReportStopTime())) {
					inInfo.setStatus(-1);
					inInfo.setMsg("启用日期必须早于报停日期！");
					return inInfo;
				} else {
					String userId = String.valueOf(UserSession.getLoginName());
					ter00.setRecCreator(userId);
					ter00.setRecCreateTime(DateUtils.curDateTimeStr14());
					// The revision fields get a single space on creation, the same placeholder
					// that unlocking writes into the locker.
					ter00.setRecReviseTime(" ");
					ter00.setRecRevisor(" ");
					dao.insert("ter00.insert", ter00);
				}
			}
		} catch (Exception sqlex) {
			inInfo.setMsg("插入失败!请确认:该报表是否已存在，或者报表标识不能超过10个字符、报表模板名称不能超过255个字符、报表归属不能超过4个字符、报表版本不能超过3个字符、画面英文名不能超过8个字符、报表批量生成顺序不能超过5个字符！");
			inInfo.setStatus(-1);
			return inInfo;
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		return query(inInfo);
	}

	/**
	 * A type of exactly "unLock" sets status "0" and a blank locker; any other value locks with
	 * status "1" and the current login as locker. Every row is updated through "ter00.update", and
	 * the message uses the action label.
	 */
	public EiInfo setReportStatus(EiInfo inInfo) {
		Ter00 ter00 = new Ter00();
		String type = " ";
		String status = "0";
		String locker = " ";
		if (inInfo.getString("type").equals("unLock")) {
			type = "解锁";
			status = "0";
			locker = " ";
		} else {
			type = "锁定";
			status = "1";
			locker = UserSession.getLoginName();
		}
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				ter00.eiMetadata);
		int i = 0;
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			ter00.fromMap(inInfo.getRow(EiConstant.resultBlock, i));
			ter00.setReportStatus(status);
			ter00.setReportLocker(locker);
			dao.update("ter00.update", ter00);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), type });
		return query(inInfo);
	}

	public EiInfo isFileExist(EiInfo inInfo) {
		// reportFilePath is appended straight onto the template directory string, so any separator
		// between them must already be in one of the two strings.
		String fileUrl = new StringBuilder(String.valueOf(ERUtils
				.getTemplateDir())).append(inInfo.getString("reportFilePath"))
				.toString();
		File file = new File(fileUrl);
		EiInfo outInfo = new EiInfo();
		// The file is reported as existing only if its resolved path lies inside the template
		// directory; the answer is the string "true" or "false" in a new EiInfo.
		if (isUnderDir(String.valueOf(ERUtils.getTemplateDir()), file)
				&& file.exists()) {
			outInfo.set("fileExist", "true");
		} else {
			outInfo.set("fileExist", "false");
		}

		return outInfo;
	}

	/**
	 * Both paths are made canonical, which resolves ".." and links, and then compared by prefix. A
	 * separator is added to the base, so with base /tpl the target /tpl2/a fails, and /tpl on its
	 * own fails too. An IOException gives false.
	 */
	private static boolean isUnderDir(String baseDir, File file) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
