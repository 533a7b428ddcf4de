/*
 * Serves the report-modelling screens: it checks the report key (reportId, reportBelongTo,
 * reportVersion), builds parameter lists, writes template and data XML files under the template
 * directory, copies templates, records generated report files with their parameters, and evaluates
 * user-defined functions inside cell formulas. Most public methods first pass the input through
 * judgePara and stop when it leaves a negative status. Every file read or write is first checked
 * by isInsideDir against the model/ or data/ folder. getOldFileName is shared by insertReportFile,
 * to find and clear earlier files made with the same parameters, and by getReportFileName, to look
 * them up. Database access goes through the inherited dao, and work on other ER services goes
 * through SoaManager.call.
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.common.ed.domain.Tedbl12;
import com.renrirex.iplat4j.common.er.domain.Ter00;
import com.renrirex.iplat4j.common.er.domain.Ter01;
import com.renrirex.iplat4j.common.er.domain.Ter02;
import com.renrirex.iplat4j.common.er.domain.Ter10;
import com.renrirex.iplat4j.common.er.domain.Ter11;
import com.renrirex.iplat4j.common.er.domain.Ter12;
import com.renrirex.iplat4j.common.er.domain.Ter13;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.er.util.ERConstants;
import com.renrirex.iplat4j.er.util.ERUtils;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 报表建模子模块的方法实现类
 */
public class ServiceERUtils extends ServiceEPBase {

	/**
	 * Used by insertReportFile to log a failed cleanup and by getOldFileName to log the SQL it
	 * builds.
	 */
	private static final Logger logger = Logger.getLogger(ServiceERUtils.class);
	/**
	 * 验证参数中是否包括了必要域字段
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo judgePara(EiInfo inInfo) {
		// The whole key must be present. A missing key sets status -1 and returns the same EiInfo,
		// which is why callers test getStatus() < 0 right after the call.
		if (inInfo.get("reportId") == null || inInfo.get("reportBelongTo") == null
				|| inInfo.get("reportVersion") == null) {
			inInfo.setStatus(-1);
			inInfo.setMsg("请设置报表参数！");
			return inInfo;
		} else {
			// On success the status is left as the caller set it.
			String reportId = inInfo.get("reportId").toString();
			String reportBelongTo = inInfo.get("reportBelongTo").toString();
			String reportVersion = inInfo.get("reportVersion").toString();
			// Only a value that is exactly one space is rejected here. An empty string or several
			// spaces pass, and saveReportModel and saveReportFile later catch an id that trims to
			// "".
			if (reportId.equalsIgnoreCase(" ") || reportBelongTo.equalsIgnoreCase(" ")
					|| reportVersion.equalsIgnoreCase(" ")) {
				inInfo.setStatus(-1);
				inInfo.setMsg("请设置报表参数！");
				return inInfo;
			}
		}
		return inInfo;
	}

	/**
	 * 获取一个报表文件文件参数值
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo getParaValue(EiInfo inInfo) {
		// 文件名
		int i = 0;
		// The parameter rows come from TER12 by generated file name alone, so the report key is
		// not needed here.
		String reportFileName = inInfo.get("reportFileName").toString().trim();
		// Uses the same columns as getPara minus paraReadonly, so a screen can read both results
		// the same way.
		EiBlock paraBlock = inInfo.addBlock("para");
		paraBlock.addMeta(new EiColumn("paraContext"));
		paraBlock.addMeta(new EiColumn("paraDesc"));
		paraBlock.addMeta(new EiColumn("paraMustFlag"));
		paraBlock.addMeta(new EiColumn("paraSortId"));
		paraBlock.addMeta(new EiColumn("paraDisplayMode"));
		paraBlock.addMeta(new EiColumn("paraChoiceKey"));
		paraBlock.addMeta(new EiColumn("paraDefaultValue"));

		Map paraMap = new HashMap();
		paraMap.put("reportFileName", reportFileName);
		List paraList = dao.query("ter12.query", paraMap);
		// Stored generation values fill the default column. The other display fields are filled
		// with fixed placeholders: must-flag "1" and single spaces.
		for (i = 0; i < paraList.size(); i++) {
			Ter12 paraInfo = (Ter12) paraList.get(i);
			paraBlock.setCell(i, "paraContext", paraInfo.getParaContext());
			paraBlock.setCell(i, "paraDesc", paraInfo.getParaDesc());
			paraBlock.setCell(i, "paraMustFlag", "1");
			paraBlock.setCell(i, "paraSortId", " ");
			paraBlock.setCell(i, "paraDisplayMode", " ");
			paraBlock.setCell(i, "paraChoiceKey", " ");
			paraBlock.setCell(i, "paraDefaultValue", paraInfo.getParaValue());
		}
		inInfo.setStatus(0);
		// After the loop i equals the number of rows written, which is the count reported in the
		// message.
		inInfo.setMsg("获取参数列表成功，返回[" + i + "]条参数信息！");
		return inInfo;
	}

	/**
	 * 获取查询参数
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo getPara(EiInfo inInfo) {
		// i is declared outside the loop so its final value, the row count, can go into the
		// message.
		int i = 0;
		// 验证是否录入了必要的域字段
		inInfo = judgePara(inInfo);
		if (inInfo.getStatus() < 0) {
			return inInfo;
		}
		// 获取必要的域字段
		String reportId = inInfo.get("reportId").toString().trim();
		String reportBelongTo = inInfo.get("reportBelongTo").toString().trim();
		String reportVersion = inInfo.get("reportVersion").toString().trim();

		EiBlock paraBlock = inInfo.addBlock("para");
		paraBlock.addMeta(new EiColumn("paraContext"));
		paraBlock.addMeta(new EiColumn("paraDesc"));
		paraBlock.addMeta(new EiColumn("paraMustFlag"));
		paraBlock.addMeta(new EiColumn("paraSortId"));
		paraBlock.addMeta(new EiColumn("paraDisplayMode"));
		paraBlock.addMeta(new EiColumn("paraChoiceKey"));
		paraBlock.addMeta(new EiColumn("paraDefaultValue"));
		paraBlock.addMeta(new EiColumn("paraReadonly"));
		List paraList = null;
		Map paraMap = new HashMap();
		// The same map is reused, so each query adds one more key field to the previous ones. The
		// first query sends reportId as a single space, the second the real id with belongTo as a
		// space, the third adds version as a space, and the last sends the full key.
		paraMap.put("reportId", " ");
		List paraList0 = dao.query("ER02.query", paraMap);
		paraMap.put("reportId", reportId);
		paraMap.put("reportBelongTo", " ");
		List paraList1 = dao.query("ER02.query", paraMap);
		paraMap.put("reportId", reportId);
		paraMap.put("reportBelongTo", reportBelongTo);
		paraMap.put("reportVersion", " ");
		List paraList2 = dao.query("ER02.query", paraMap);
		paraMap.put("reportId", reportId);
		paraMap.put("reportBelongTo", reportBelongTo);
		paraMap.put("reportVersion", reportVersion);
		paraList = dao.query("ER02.query", paraMap);
		// The exact-version list takes precedence, then the belongTo level, the report level and
		// the global level. A paraContext already present is never replaced. Example: exact {A},
		// version-level {A,B}, report-level {C}, global {B,D} gives A from exact, then B, C, D.
		mergeParamList(paraList, paraList2);
		mergeParamList(paraList, paraList1);
		mergeParamList(paraList, paraList0);
		// Rows are written in merged order: exact-key rows first, then the additions from each
		// broader level.
		for (i = 0; i < paraList.size(); i++) {
			Ter02 paraInfo = (Ter02) paraList.get(i);
			paraBlock.setCell(i, "paraContext", paraInfo.getParaContext());
			paraBlock.setCell(i, "paraDesc", paraInfo.getParaDesc());
			paraBlock.setCell(i, "paraMustFlag", "1");
			paraBlock.setCell(i, "paraSortId", paraInfo.getParaSortId());
			paraBlock.setCell(i, "paraDisplayMode", paraInfo.getParaDisplayMode());
			paraBlock.setCell(i, "paraChoiceKey", paraInfo.getParaChoiceKey());
			paraBlock.setCell(i, "paraDefaultValue", paraInfo.getParaDefaultValue());
			paraBlock.setCell(i, "paraReadonly", paraInfo.getParaReadonly());
		}
		inInfo.setStatus(0);
		inInfo.setMsg("获取参数列表成功，返回[" + i + "]条参数信息！");
		return inInfo;
	}

	/**
	 * Appends to listSource, in place, each target bean whose paraContext matches none of the
	 * beans already in listSource. It returns the same list. Because listSource grows during the
	 * loop, a paraContext repeated inside listTarget is added only once. The inner loop runs to
	 * the end only on a miss, so k == size marks "not found".
	 */
	private List mergeParamList(List listSource, List listTarget) {
		Ter02 beanTarget = null;
		Ter02 beanSource = null;
		int i = 0;
		int k = 0;
		for (i = 0; i < listTarget.size(); i++) {
			beanTarget = (Ter02) listTarget.get(i);
			for (k = 0; k < listSource.size(); k++) {
				beanSource = (Ter02) listSource.get(k);
				if (beanSource.getParaContext().equals(beanTarget.getParaContext())) {
					break;
				}
			}
			if (k == listSource.size()) {
				listSource.add(beanTarget);
			}
		}
		return listSource;
	}

	/**
	 * Reports whether the report row allows saving. It returns true only when a TER00 row exists
	 * and its trimmed reportStatus is not "1".
	 */
	private boolean isReportUnLocked(EiInfo inInfo) {
		// 获取必要的域字段
		Ter00 ter00 = new Ter00();
		ter00.setReportId(inInfo.getString("reportId"));
		ter00.setReportBelongTo(inInfo.getString("reportBelongTo"));
		ter00.setReportVersion(inInfo.getString("reportVersion"));
		List list = dao.query("ter00.query", ter00.toMap());

		// Only the first matching row is checked.
		if (list.size() > 0) {
			ter00 = (Ter00) list.get(0);
			// Status "1" means locked. The locker name is put into inInfo so saveReportModel can
			// show it in its message.
			if (ter00.getReportStatus().trim().equals("1")) {
				inInfo.set("reportLocker", ter00.getReportLocker());
				return false;
			} else {
				return true;
			}
		}
		// No TER00 row for the key also gives false, so saving a report whose header row is
		// missing is refused like a locked one.
		return false;
	}

	/**
	 * Saves the current template under the save-as key (reportSaveAs*). It copies the source key's
	 * ER01 and ER02 rows to the target, then writes the XML through saveReportModel and returns
	 * the source key in the result.
	 */
	public EiInfo saveAsReportModel(EiInfo inInfo) {
		Map param = new HashMap();
		param.put("reportId", inInfo.getString("reportSaveAsId"));
		param.put("reportBelongTo", inInfo.getString("reportSaveAsBelongTo"));
		param.put("reportVersion", inInfo.getString("reportSaveAsVersion"));
		// The existence check also filters on reportType "2". A row with the same key but another
		// type counts as absent, so the insert branch is taken.
		param.put("reportType", "2");

		List list = dao.query("ter00.query", param);

		EiInfo info = new EiInfo();
		info.set(EiConstant.serviceName, "ER00");
		// The ER00 call gets the save-as key and type as one result row. It is used only when that
		// row is absent.
		info.addBlock(EiConstant.resultBlock).addRow(param);

		if (list.size() == 0) {
			info.set(EiConstant.methodName, "insert");
			EiInfo insertResult = SoaManager.call(info);
			// Each SOA step stops the method and returns that step's result when its status is -1.
			// Steps already done are not undone here.
			if (insertResult.getStatus() == -1) {
				return insertResult;
			}

			// 插入数据前先查询源模板
			info = new EiInfo();
			info.set("inqu_status-0-reportId", inInfo.getString("reportId"));
			info.set("inqu_status-0-reportBelongTo", inInfo.getString("reportBelongTo"));
			info.set("inqu_status-0-reportVersion", inInfo.getString("reportVersion"));

			// find ter01
			Ter01 Ter011 = new Ter01();

			// super.query reads its filter from the inqu_status-0 fields, so they are set on
			// inInfo to the source key. The rows it returns are the source template rows.
			inInfo.set("inqu_status-0-reportId", inInfo.getString("reportId"));
			inInfo.set("inqu_status-0-reportBelongTo", inInfo.getString("reportBelongTo"));
			inInfo.set("inqu_status-0-reportVersion", inInfo.getString("reportVersion"));

			inInfo.setMethodParam(MethodParamConstants.sqlName, "ter01.query");
			inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, Ter011);

			EiInfo out = super.query(inInfo, true);

			// 存入新的模板ER01
			out.set(EiConstant.serviceName, "ER01");
			out.set(EiConstant.methodName, "insert");

			// Every copied ER01 row is re-keyed to the save-as key before the insert call.
			for (int i = 0; i < out.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
				out.getBlock(EiConstant.resultBlock).setCell(i, "reportId", inInfo.getString("reportSaveAsId"));
				out.getBlock(EiConstant.resultBlock).setCell(i, "reportBelongTo",
						inInfo.getString("reportSaveAsBelongTo"));
				out.getBlock(EiConstant.resultBlock).setCell(i, "reportVersion", inInfo.getString("reportSaveAsVersion"));
			}

			EiInfo er01InsertResult = SoaManager.call(out);
			if (er01InsertResult.getStatus() == -1) {
				return er01InsertResult;
			}

			// 建立模板参数ER02
			info.set(EiConstant.serviceName, "ER02");
			info.set(EiConstant.methodName, "query");
			out = SoaManager.call(info);

			// 存入新的模板ER02
			out.set(EiConstant.serviceName, "ER02");
			out.set(EiConstant.methodName, "insert");

			for (int i = 0; i < out.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
				out.getBlock(EiConstant.resultBlock).setCell(i, "reportId", inInfo.getString("reportSaveAsId"));
				out.getBlock(EiConstant.resultBlock).setCell(i, "reportBelongTo",
						inInfo.getString("reportSaveAsBelongTo"));
				out.getBlock(EiConstant.resultBlock).setCell(i, "reportVersion", inInfo.getString("reportSaveAsVersion"));
			}
			EiInfo er02Result = SoaManager.call(out);
			if (er02Result.getStatus() == -1) {
				return er02Result;
			}

		} else {
			// When the target row already exists, its ER01 and ER02 rows are deleted and copied
			// again from the source. If the save-as key equals the source key, nothing is copied
			// and only the XML is saved.
			if (!(inInfo.getString("reportSaveAsId").equals(inInfo.getString("reportId"))
					&& inInfo.getString("reportSaveAsBelongTo").equals(inInfo.getString("reportBelongTo"))
					&& inInfo.getString("reportSaveAsVersion").equals(inInfo.getString("reportVersion")))) {
				// 模板信息保存
				info.set("inqu_status-0-reportId", inInfo.getString("reportSaveAsId"));
				info.set("inqu_status-0-reportBelongTo", inInfo.getString("reportSaveAsBelongTo"));
				info.set("inqu_status-0-reportVersion", inInfo.getString("reportSaveAsVersion"));
				// 删除表格模板ER01
				info.set(EiConstant.serviceName, "ER01");
				info.set(EiConstant.methodName, "query");
				// Delete works from a query result: the rows found for the target key are passed
				// back to the same service with methodName delete.
				EiInfo out = SoaManager.call(info);
				out.set(EiConstant.serviceName, "ER01");
				out.set(EiConstant.methodName, "delete");
				EiInfo rR01Result = SoaManager.call(out);
				if (rR01Result.getStatus() == -1) {
					return rR01Result;
				}

				// 删除模板参数ER02
				info.set(EiConstant.serviceName, "ER02");
				info.set(EiConstant.methodName, "query");
				out = SoaManager.call(info);
				out.set(EiConstant.serviceName, "ER02");
				out.set(EiConstant.methodName, "delete");
				EiInfo er02Delete = SoaManager.call(out);
				if (er02Delete.getStatus() == -1) {
					return er02Delete;
				}

				// 插入数据前先查询源模板
				info.set("inqu_status-0-reportId", inInfo.getString("reportId"));
				info.set("inqu_status-0-reportBelongTo", inInfo.getString("reportBelongTo"));
				info.set("inqu_status-0-reportVersion", inInfo.getString("reportVersion"));
				Ter01 Ter011 = new Ter01();

				inInfo.set("inqu_status-0-reportId", inInfo.getString("reportId"));
				inInfo.set("inqu_status-0-reportBelongTo", inInfo.getString("reportBelongTo"));
				inInfo.set("inqu_status-0-reportVersion", inInfo.getString("reportVersion"));

				inInfo.setMethodParam(MethodParamConstants.sqlName, "ter01.query");
				inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, Ter011);
				out = super.query(inInfo, true);

				// 存入新的模板ER01
				out.set(EiConstant.serviceName, "ER01");
				out.set(EiConstant.methodName, "insert");

				for (int i = 0; i < out.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
					out.getBlock(EiConstant.resultBlock).setCell(i, "reportId", inInfo.getString("reportSaveAsId"));
					out.getBlock(EiConstant.resultBlock).setCell(i, "reportBelongTo",
							inInfo.getString("reportSaveAsBelongTo"));
					out.getBlock(EiConstant.resultBlock).setCell(i, "reportVersion",
							inInfo.getString("reportSaveAsVersion"));
				}

				EiInfo er01Info = SoaManager.call(out);
				if (er01Info.getStatus() == -1) {
					return er01Info;
				}

				// 建立模板参数ER02
				info.set(EiConstant.serviceName, "ER02");
				info.set(EiConstant.methodName, "query");
				out = SoaManager.call(info);

				// 存入新的模板ER02
				out.set(EiConstant.serviceName, "ER02");
				out.set(EiConstant.methodName, "insert");

				for (int i = 0; i < out.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
					out.getBlock(EiConstant.resultBlock).setCell(i, "reportId", inInfo.getString("reportSaveAsId"));
					out.getBlock(EiConstant.resultBlock).setCell(i, "reportBelongTo",
							inInfo.getString("reportSaveAsBelongTo"));
					out.getBlock(EiConstant.resultBlock).setCell(i, "reportVersion",
							inInfo.getString("reportSaveAsVersion"));
				}
				EiInfo info_01 = SoaManager.call(out);
				if (info_01.getStatus() == -1) {
					return info_01;
				}
			}
		}

		// 插入结束，报表模板信息保存
		Map attr = new HashMap();
		// The source key is kept so it can be put back into the result after saving under the
		// save-as key.
		attr.put("reportId", inInfo.getString("reportId"));
		attr.put("reportBelongTo", inInfo.getString("reportBelongTo"));
		attr.put("reportVersion", inInfo.getString("reportVersion"));

		// saveReportModel reads reportId/reportBelongTo/reportVersion, so inInfo is rewritten to
		// the save-as key. Its judgePara and lock check then apply to the target report.
		inInfo.set("reportId", inInfo.getString("reportSaveAsId"));
		inInfo.set("reportBelongTo", inInfo.getString("reportSaveAsBelongTo"));
		inInfo.set("reportVersion", inInfo.getString("reportSaveAsVersion"));

		EiInfo outInfo = saveReportModel(inInfo);

		// 返回原报表的主键
		outInfo.set("reportId", attr.get("reportId"));
		outInfo.set("reportBelongTo", attr.get("reportBelongTo"));
		outInfo.set("reportVersion", attr.get("reportVersion"));

		return outInfo;

	}

	/**
	 * Writes the template XML in xmlStr to model/<reportId>/<reportId>_<belongTo>_<version>.xml.
	 * It returns a new EiInfo with the trimmed key and the screen flags loadAfterSave and
	 * selectEditReports.
	 */
	public EiInfo saveReportModel(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// 验证是否录入了必要的域字段
		inInfo = judgePara(inInfo);
		if (inInfo.getStatus() < 0) {
			return inInfo;
		}

		// A locked report, or one without a TER00 row, is answered with status 1. That is the same
		// status as a successful save, so only the message tells them apart. xmlStr is blanked in
		// that reply.
		boolean isReportUnlocked = isReportUnLocked(inInfo);
		if (!isReportUnlocked) {
			inInfo.setMsg("报表【" + inInfo.getString("reportId") + "】无法保存，已经被用户【" + inInfo.getString("reportLocker")
					+ "】锁定");
			inInfo.set("xmlStr", "");
			inInfo.setStatus(1);
			return inInfo;
		}

		// 获取必要的域字段
		String reportId = inInfo.get("reportId").toString().trim();
		String reportBelongTo = inInfo.get("reportBelongTo").toString().trim();
		String reportVersion = inInfo.get("reportVersion").toString().trim();
		String xmlStr = inInfo.get("xmlStr").toString();
		outInfo.set("reportId", reportId);
		outInfo.set("reportBelongTo", reportBelongTo);
		outInfo.set("reportVersion", reportVersion);
		outInfo.set("loadAfterSave", inInfo.get("loadAfterSave"));
		outInfo.set("selectEditReports", inInfo.get("selectEditReports"));

		String dumpStr = "报表" + reportId;
		// judgePara lets an id of several spaces through. After trim it becomes "" and is refused
		// here with status -1.
		if (reportId.equals("")) {
			outInfo.setStatus(-1);
			outInfo.setMsg(dumpStr + "保存失败！");
		} else {
			// 保存模板xml文件
			if (saveModelXmlFile(reportId, reportBelongTo, reportVersion, xmlStr)) {
				outInfo.setStatus(1);
				outInfo.setMsg(dumpStr + "保存成功！");
			} else {
				outInfo.setStatus(-1);
				outInfo.setMsg(dumpStr + "保存失败！");
			}
		}
		return outInfo;
	}

	/**
	 * 根据模板id名获取模板内容
	 * 
	 * @param info
	 * @return EiInfo
	 */
	public EiInfo getModelXmlFileDataStr(EiInfo info) {
		// Builds the same path saveModelXmlFile writes, for example reportId R1, belongTo A,
		// version 1 gives model/R1/R1_A_1.xml under the template directory.
		String reportFileName = info.getString("reportId") + "_" + info.getString("reportBelongTo") + "_"
				+ info.getString("reportVersion") + ".xml";
		String reportUrl = ERUtils.getTemplateDir() + "model/" + info.getString("reportId") + "/" + reportFileName;
		StringBuffer ab = new StringBuffer();
		// A path that resolves outside model/ returns info without dataStr.
		if (!isInsideDir(ERUtils.getTemplateDir() + "model/", reportUrl)) {
			return info;
		}
		try {

			// Reads the file as UTF-8 one char at a time while the reader reports ready, then
			// stores the text as dataStr. On an exception the trace is printed and info comes back
			// without dataStr.
			InputStreamReader isr = new InputStreamReader(new FileInputStream(reportUrl), "UTF-8");
			BufferedReader reader = new BufferedReader(isr);
			while (reader.ready()) {
				ab.append((char) reader.read());
			}
			System.out.print(ab);
			info.set("dataStr", ab.toString());
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * 存入表格模板xml文件，文件名为reportId_reportBelongTo_reportVersion.xml
	 * 
	 * @param reportId
	 * @param reportBelongTo
	 * @param reportVersion
	 * @param xmlStr
	 * @return boolean
	 */
	private boolean saveModelXmlFile(String reportId, String reportBelongTo, String reportVersion, String xmlStr) {
		// The file name is the report key joined with underscores plus ".xml". It is kept in a
		// per-report folder under model/.
		String reportFileName = reportId + "_" + reportBelongTo + "_" + reportVersion + ".xml";
		boolean flag = false;
		String reportUrl = ERUtils.getTemplateDir() + "model/";
		System.out.println(reportUrl);
		if (!isInsideDir(reportUrl, reportUrl + reportId + "/" + reportFileName)) {
			return false;
		}
		try {
			// File.mkdir creates only one level. model/ is created before model/<reportId>, so
			// each parent exists when its child is made.
			if (!createDir(reportUrl)) {
				return false;
			}
			if (!createDir(reportUrl + reportId)) {
				return false;
			}
			FileOutputStream out = new FileOutputStream(reportUrl + reportId + "/" + reportFileName);
			// The XML is written as UTF-8, matching the charset getModelXmlFileDataStr uses to
			// read it back.
			byte[] data = xmlStr.getBytes("utf-8");
			out.write(data);
			out.flush();
			out.close();
			flag = true;
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 存入数据xml文件
	 * 
	 * @param reportId
	 * @param reportFileName
	 * @param xmlStr
	 * @return boolean
	 */
	private boolean saveXmlFile(String reportId, String reportFileName, String xmlStr) {
		// Same steps as saveModelXmlFile, but under data/<reportId>/ with a caller-given file
		// name.
		boolean flag = false;
		String reportUrl = ERUtils.getTemplateDir() + "data/";
		System.out.println(reportUrl);
		if (!isInsideDir(reportUrl, reportUrl + reportId + "/" + reportFileName)) {
			return false;
		}
		try {
			if (!createDir(reportUrl)) {
				return false;
			}
			if (!createDir(reportUrl + reportId)) {
				return false;
			}
			FileOutputStream out = new FileOutputStream(reportUrl + reportId + "/" + reportFileName);
			byte[] data = xmlStr.getBytes("utf-8");
			out.write(data);
			out.flush();
			out.close();
			flag = true;
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 创建目录
	 * 
	 * @param dirPath
	 * @return boolean
	 */
	private boolean isInsideDir(String baseDir, String path) {
		// Both paths are made canonical first, so "..", "." and symbolic links are resolved before
		// comparing. The target must start with the base plus a separator. Example: base /t/model
		// and path /t/model/R1/R1_A_1.xml give true. /t/model/../data/x becomes /t/data/x and
		// gives false, and the base itself gives false. A path that cannot be resolved also gives
		// false.
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns true when the path already exists, whatever it is. It creates only the last folder,
	 * so it returns false when the parent is missing.
	 */
	private boolean createDir(String dirPath) {
		File dirFile = new File(dirPath);
		if (!dirFile.exists()) {
			if (!dirFile.mkdir()) {
				System.out.println("目录[" + dirPath + "]创建失败！");
				return false;
			}
		}
		return true;
	}

	/**
	 * Saves generated report data, as opposed to the template, to
	 * data/<reportId>/<reportFileName>.xml. It has no lock check.
	 */
	public EiInfo saveReportFile(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// 验证是否录入了必要的域字段
		inInfo = judgePara(inInfo);
		if (inInfo.getStatus() < 0) {
			return inInfo;
		}

		// 获取必要的域字段
		String reportId = inInfo.get("reportId").toString().trim();
		String reportBelongTo = inInfo.get("reportBelongTo").toString().trim();
		String reportVersion = inInfo.get("reportVersion").toString().trim();
		String reportFileName = inInfo.getString("reportFileName");
		String xmlStr = inInfo.get("xmlStr").toString();
		// xmlStr is blanked before the attributes are copied into outInfo, so the XML body is not
		// sent back with the result.
		inInfo.set("xmlStr", null);
		outInfo.setAttr(inInfo.getAttr());
		outInfo.set("reportId", reportId);
		outInfo.set("reportBelongTo", reportBelongTo);
		outInfo.set("reportVersion", reportVersion);
		// reportGenNow is always returned as "0" from this path.
		outInfo.set("reportGenNow", "0");
		outInfo.set("reportFileName", reportFileName);
		outInfo.set("loadAfterSave", inInfo.get("loadAfterSave"));
		String dumpStr = "报表文件" + reportFileName;
		if (reportId.equals("")) {
			outInfo.setStatus(-1);
			outInfo.setMsg(dumpStr + "保存失败！");
		} else {
			if (saveXmlFile(reportId, reportFileName + ".xml", xmlStr)) {
				outInfo.setStatus(1);
				outInfo.setMsg(dumpStr + "保存成功！");
			} else {
				outInfo.setStatus(-1);
				outInfo.setMsg(dumpStr + "保存失败！");
			}
		}
		return outInfo;
	}

	/**
	 * 保存自定义宏的信息
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo saveUdnValue(EiInfo inInfo) {
		// 先插入当前宏的对应的报表ID，报表分表ID，报表版本号，报表生成文件
		EiInfo outInfo = insertReportFile(inInfo);
		if (outInfo.getStatus() < 0) {
			return outInfo;
		}
		// 获取必要的域字段
		String reportId = inInfo.get("reportId").toString().trim();
		String reportBelongTo = inInfo.get("reportBelongTo").toString().trim();
		String reportVersion = inInfo.get("reportVersion").toString().trim();
		String reportFileName = outInfo.getString("reportFileName");
		Ter11 ter11 = new Ter11();
		ter11.setReportId(reportId);// 报表id;
		ter11.setReportBelongTo(reportBelongTo);// 报表所属;
		ter11.setReportVersion(reportVersion);// 报表版本;
		ter11.setReportFileName(reportFileName);// 报表生成文件名;

		String recCreateTime = DateUtils.curDateTimeStr14();// 插入时的系统时间
		String recCreator = UserSession.getLoginName();
		// The creator field takes at most 8 characters: null becomes one space and "administrator"
		// becomes "administ". insertReportFile applies the same rule.
		if (recCreator == null) {
			recCreator = " ";
		}
		if (recCreator.length() > 8) {
			recCreator = recCreator.substring(0, 8);
		}
		ter11.setRecCreateTime(recCreateTime);// 公共字段
		ter11.setRecCreator(recCreator);

		EiBlock block = inInfo.getBlock("result");
		int count = block.getRowCount();
		// One Ter11 bean is reused. Each row of the "result" block is applied over it with fromMap
		// and inserted, so the fields set above stand unless a row's map replaces them.
		for (int i = 0; i < count; i++) {
			ter11.fromMap(block.getRow(i));
			dao.insert("ter11.insert", ter11);
		}
		return outInfo;
	}

	/**
	 * 存储生成报表时的报表参数以表udn9-报表生成参数(TER12)和 表格生成文件名与参数关系表udn10-表格生成文件与参数关系(TER10)
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo insertReportFile(EiInfo inInfo) {
		// Records one generated report file. It removes earlier files made for the same key and
		// parameters, stores each parameter in TER12, and adds the file's TER10 row. Only
		// reportFileName is returned.
		EiInfo outInfo = new EiInfo();
		// 验证是否录入了必要的域字段
		inInfo = judgePara(inInfo);
		if (inInfo.getStatus() < 0) {
			return inInfo;
		}

		// 获取必要的域字段
		String reportId = inInfo.get("reportId").toString().trim();
		String reportBelongTo = inInfo.get("reportBelongTo").toString().trim();
		String reportVersion = inInfo.get("reportVersion").toString().trim();
		String recCreateTime = DateUtils.curDateTimeStr14();
		String recCreator = UserSession.getLoginName();
		if (recCreator == null) {
			recCreator = " ";
		}
		if (recCreator.length() > 8) {
			recCreator = recCreator.substring(0, 8);
		}
		// 报表生成文件
		String reportFileName = "";
		// Without a caller-given name, one is made from the key plus an 18-character timestamp
		// from DateUtils, for example R1_A_1_ followed by that stamp.
		if (inInfo.get("reportFileName") == null || inInfo.getString("reportFileName").equals("")) {
			reportFileName = reportId + "_" + reportBelongTo + "_" + reportVersion + "_"
					+ DateUtils.curDateMselStr18();
		} else {
			reportFileName = inInfo.getString("reportFileName");
		}
		outInfo.set("reportFileName", reportFileName);

		// 报表涉及的参数
		String funcCommonPara = inInfo.getString("funcCommonPara");
		// commons-lang split drops empty tokens and returns null for null input, which the null
		// check before the insert loop handles.
		String[] funcCommonParas = StringUtils.split(funcCommonPara, ",");
		// 先清旧的值
		try {
			// Cleanup failures are only logged, so the new rows are still inserted.
			cleanOldData(reportId, reportBelongTo, reportVersion, funcCommonParas);
		} catch (Exception ex) {
			logger.error(ex);
		}
		// udn9:Ter12 存储生成时的参数表
		Ter12 ter12 = new Ter12();
		ter12.setReportId(reportId);// 报表id
		ter12.setReportBelongTo(reportBelongTo);// 报表所属
		ter12.setReportVersion(reportVersion);// 报表版本
		ter12.setReportFileName(reportFileName);// 报表文件名称
		ter12.setRecCreateTime(recCreateTime);// 插入时的时间
		ter12.setRecCreator(recCreator);
		// The same Ter12 bean is reused for every entry. Only an entry that splits into exactly
		// three fields is inserted; other entries are skipped.
		if (funcCommonParas != null) {
			for (int i = 0; i < funcCommonParas.length; i++) {
				// paraContext=paraDesc=paraValue
				String[] paras = StringUtils.split(funcCommonParas[i].trim(), "=");
				// commons-lang split treats adjacent "=" as one separator. "unit=Unit=A1" stores
				// context unit, description Unit and value A1, while "unit=A1" or "unit=Unit="
				// yields two parts and is not stored.
				if (paras.length == 3) {
					ter12.setParaContext(paras[0].trim());// 参数上下文paraContext
					ter12.setParaDesc(paras[1].trim());// 描述
					ter12.setParaValue(paras[2].trim());// 参数的值
					dao.insert("ter12.insert", ter12);
				}
			}
		}
		// udn10:T10 模板生成文件与参数关系表
		Ter10 ter10 = new Ter10();
		ter10.setReportId(reportId);
		ter10.setReportBelongTo(reportBelongTo);
		ter10.setReportVersion(reportVersion);
		ter10.setReportFileName(reportFileName);
		ter10.setRecCreateTime(recCreateTime);
		ter10.setRecCreator(recCreator);
		// One TER10 row links the file name to the report key, whether or not any parameter was
		// stored.
		dao.insert("ter10.insert", ter10);

		return outInfo;
	}

	// 清除表格, 并把清除的FileName返回
	private List cleanOldData(String reportId, String reportBelongTo, String reportVersion, String[] funcCommonParas) {
		// Each name found is removed from TER12, TER11 and TER10, so a regeneration with the same
		// parameters replaces the earlier file's records. A null list means nothing matched and
		// nothing is deleted.
		List list = getOldFileName(reportId, reportBelongTo, reportVersion, funcCommonParas);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// 根据文件名称删除Ter12表
				dao.delete("ER12.deleteByName", list.get(i));
				// 根据文件名称删除Ter11表
				dao.delete("ER11.deleteByName", list.get(i));
				// 根据文件名称删除Ter10表
				dao.delete("ter10.delete", list.get(i));
			}
			return list;
		} else {
			return list;
		}
	}

	// 根据参数查询已生成的报表文件名
	private List getOldFileName(String reportId, String reportBelongTo, String reportVersion, String[] funcCommonParas) {
		// Returns null, not an empty list, when no parameters are given, the first entry has fewer
		// than two "=" parts, or nothing matches.
		if (funcCommonParas == null || funcCommonParas.length == 0) {
			return null;
		} else {
			String[] paras = StringUtils.split(funcCommonParas[0].trim(), "=");
			if (paras.length < 2) {
				return null;
			} else {
				// Builds a self-join over TER12 with one alias per usable entry. Every alias must
				// carry its parameter name and value for the same report key and share T0's
				// REPORT_FILE_NAME. The name is the entry's first part and the value its last
				// part, so "unit=Unit=A1" matches context unit with value A1.
				String table = "T0";
				String sql = "SELECT T0.REPORT_FILE_NAME AS \"reportFileName\" ";
				String fromStr = " FROM " + FrameworkInfo.getPlatSchema() + ".TER12 T0";
				String whereStr = " WHERE "
						+ genWhereSql_ter12(reportId, reportBelongTo, reportVersion, paras[0], paras[paras.length - 1],
								table);
				// For "unit=Unit=A1,dept=Dept=D2" this gives FROM <schema>.TER12 T0,
				// <schema>.TER12 T1, with the T0 and T1 conditions joined by "and" plus
				// T0.REPORT_FILE_NAME = T1.REPORT_FILE_NAME. Aliases follow the entry index, so a
				// skipped entry leaves a gap such as T0, T2.
				for (int i = 1; i < funcCommonParas.length; i++) {
					paras = StringUtils.split(funcCommonParas[i].trim(), "=");
					if (paras.length >= 2) {
						table = "T" + i;
						fromStr += (", " + FrameworkInfo.getPlatSchema() + ".TER12 " + table);
						whereStr += (" and " + genWhereSql_ter12(reportId, reportBelongTo, reportVersion, paras[0],
								paras[paras.length - 1], table) + "and T0.REPORT_FILE_NAME = " + table
								+ ".REPORT_FILE_NAME ");
					}
				}
				sql += (fromStr + whereStr);
				logger.debug(sql);
				// The SQL string itself is passed to the ER12.getFileNameByParas statement.
				// getReportFileName reads the "reportFileName" key of each returned row as a Map.
				List list = dao.query("ER12.getFileNameByParas", sql);

				if (list == null || list.size() == 0) {
					return null;
				} else {
					return list;
				}
			}
		}
	}

	/**
	 * Every value is quoted as an SQL string literal after escapeSql. For example, with table T1
	 * and value O'Brien the output has T1.PARA_VALUE = 'O''Brien'.
	 */
	private String genWhereSql_ter12(String reportId, String reportBelongTo, String reportVersion, String paraName,
			String paraValue, String table) {
		StringBuffer sql = new StringBuffer();
		sql.append(table + ".REPORT_ID = '" + escapeSql(reportId) + "' and ");
		sql.append(table + ".REPORT_BELONG_TO = '" + escapeSql(reportBelongTo) + "' and ");
		sql.append(table + ".REPORT_VERSION = '" + escapeSql(reportVersion) + "' and ");
		sql.append(table + ".PARA_CONTEXT = '" + escapeSql(paraName) + "' and ");
		sql.append(table + ".PARA_VALUE = '" + escapeSql(paraValue) + "' ");
		return sql.toString();
	}

	// 转义SQL字符串常量中的单引号
	private String escapeSql(String value) {
		// Doubles each single quote, so the value ends its literal only at the quote
		// genWhereSql_ter12 adds. Null stays null, which string concatenation then writes as null
		// inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 获取报表生成文件中自定义宏的单元格值
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo getReportFileCellValue(EiInfo inInfo) {

		// First resolves the generated file name through the ERUtils service's getReportFileName,
		// using the key and funcCommonPara. It then reads the user-defined cell value for that
		// file, udn name, row and column.
		String funcCommonPara = inInfo.getString("funcCommonPara");
		EiInfo info = new EiInfo();
		info.set("funcCommonPara", funcCommonPara);

		info.set("reportId", inInfo.getString("reportId"));
		info.set("reportBelongTo", inInfo.getString("reportBelongTo"));
		info.set("reportVersion", inInfo.getString("reportVersion"));

		info.set(EiConstant.serviceName, "ERUtils");
		info.set(EiConstant.methodName, "getReportFileName");

		EiInfo outInfo = SoaManager.call(info);
		String reportFileName = outInfo.getString("reportFileName");

		Map paraMap = new HashMap();
		paraMap.put("reportFileName", reportFileName);
		paraMap.put("reportUdn", inInfo.getString("reportUdn"));
		paraMap.put("reportUdnRow", inInfo.get("reportUdnRow"));
		paraMap.put("reportUdnCol", inInfo.get("reportUdnCol"));

		List reportUdnList = dao.query("ERUserDefineFunction.queryUdnCellValue", paraMap);

		// The result block always gets Ter11's metadata, so the caller sees the columns even when
		// no row matched.
		EiBlock block = outInfo.addBlock(EiConstant.resultBlock);

		block.setBlockMeta(new Ter11().eiMetadata);

		if (reportUdnList != null && reportUdnList.size() > 0)
			block.addRows(reportUdnList);
		return outInfo;
	}

	/**
	 * 获取表格生成文件名
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo getReportFileName(EiInfo inInfo) {

		// reportFileName starts as "" and stays so when validation fails or nothing matches. This
		// method returns outInfo, not inInfo with status -1, so an invalid key gives "" instead of
		// an error status.
		EiInfo outInfo = new EiInfo();
		outInfo.set("reportFileName", "");

		// 验证是否录入了必要的域字段
		inInfo = judgePara(inInfo);
		if (inInfo.getStatus() < 0) {
			return outInfo;
		}

		// 获取必要的域字段
		String reportId = inInfo.get("reportId").toString().trim();
		String reportBelongTo = inInfo.get("reportBelongTo").toString().trim();
		String reportVersion = inInfo.get("reportVersion").toString().trim();
		String funcCommonPara = inInfo.getString("funcCommonPara");
		List list = null;
		// Without parameters the lookup goes to TER10 with the whole attribute map as the filter.
		// With parameters it uses the TER12 join from getOldFileName. Either way only the first
		// row is used.
		if (StringUtils.isEmpty(funcCommonPara)) {
			// 查询表Ter10
			list = dao.query("ER10.queryReportFile", inInfo.getAttr());
			// 有可能查询到多个,取第一个
			if (list != null && list.size() > 0) {
				Ter10 ter10 = (Ter10) list.get(0);
				outInfo.set("reportFileName", ter10.getReportFileName());
			}
		} else {
			// funcCommonPara = "paraContext=paraDesc=DefaultValue,...."
			String[] funcCommonParas = StringUtils.split(funcCommonPara, ",");
			list = getOldFileName(reportId, reportBelongTo, reportVersion, funcCommonParas);
			if (list != null && list.size() > 0) {
				// 有可能查询到多个,取第一个
				outInfo.set("reportFileName", (String) ((Map) list.get(0)).get("reportFileName"));
			}
		}
		return outInfo;
	}

	/**
	 * 逐行调用自定义函数,把返回值写入cellValue
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo singleCalculate(EiInfo inInfo) {

		// Evaluates one user function per row of the "result" block by calling the EPFunc service.
		// The return value is written into cellValue, and the same inInfo is returned.
		EiBlock block = inInfo.getBlock("result");
		EiInfo info = new EiInfo();
		EiInfo outInfo = new EiInfo();

		for (int i = 0; i < block.getRowCount(); i++) {
			// 往info中生成参数
			info.setAttr(inInfo.getAttr());
			info.set("funcId", block.getCellStr(i, "funcId"));
			info.set("funcPara", block.getCellStr(i, "funcPara"));
			info.set(EiConstant.serviceName, "EPFunc");
			info.set(EiConstant.methodName, "call");
			outInfo = SoaManager.call(info);
			block.setCell(i, "cellValue", outInfo.getString(EiConstant.funcReturnValue));
		}

		return inInfo;
	}

	/**
	 * 逐行解析公式中的udf(...)调用,通过call方法计算后把结果替换回公式
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo singleCalculate2(EiInfo inInfo) {
		// Replaces each udf(...) call inside a row's cellValue with the value the function
		// returns, then stores the rewritten formula back.
		EiBlock block = inInfo.getBlock("result");
		EiInfo outInfo = new EiInfo();
		String formula = "";
		String startS;
		String midS;
		String endS;

		// The cast requires the attribute map to be a HashMap, since it is cloned for every udf
		// call.
		HashMap paraMap = (HashMap) inInfo.getAttr();

		Map commonFunMap = new HashMap();
		EiInfo info = new EiInfo();
		for (int i = 0; i < block.getRowCount(); i++) {
			int end;
			formula = block.getCellStr(i, "cellValue");
			// The loop runs while the formula still has "udf(". A returned value that itself
			// contains "udf(" is expanded again.
			while (formula.indexOf("udf(") != -1) {
				// Each call gets a fresh clone of the request attributes, so parameters set by one
				// call (see call) do not carry into the next.
				info.setAttr((HashMap) paraMap.clone());

				// 获取结尾括号的位置+1就为结尾
				end = formula.indexOf(")", formula.indexOf("udf(")) + 1;

				// The call is expected as udf("ID","params"). For udf("F01","p1"), index 5 skips
				// udf( and the opening quote, and ending at comma-1 drops the closing quote,
				// giving F01. Starting at comma+2 and ending at length-2 gives p1.
				String tempFormula = formula.substring(formula.indexOf("udf("), formula.indexOf(")", formula
						.indexOf("udf(")) + 1);
				// udf函数的解析
				info.set("funcId", tempFormula.substring(5, tempFormula.indexOf(",") - 1));
				info.set("funcPara", tempFormula.substring(tempFormula.indexOf(",") + 2, tempFormula.length() - 2));
				info.set(EiConstant.serviceName, "EPFunc");
				info.set(EiConstant.methodName, "call");
				// commonFunMap is empty here; call uses it only when it holds an entry under
				// "funcId".
				outInfo = call(info, commonFunMap);

				// 替换
				startS = formula.substring(0, formula.indexOf("udf("));
				// Inside a CONCATENATE formula the value is quoted so it stays a text argument.
				// For example, =CONCATENATE(udf("F01","p1"),"x") with result abc becomes
				// =CONCATENATE("abc","x"), while =udf("F01","p1")*2 with result 15 becomes =15*2.
				if (formula.startsWith("=CONCATENATE(")) {
					midS = "\"" + outInfo.getString(EiConstant.funcReturnValue) + "\"";
				} else {
					midS = outInfo.getString(EiConstant.funcReturnValue);
				}

				endS = formula.substring(end);
				formula = startS + midS + endS;
			}

			// 还原被转义的加号
			formula = formula.replaceAll("%2B", "+");
			block.setCell(i, "cellValue", formula);
		}

		return inInfo;
	}

	/**
	 * 调用自定义函数对应的服务方法,函数的参数名和服务信息记录在map中
	 * 
	 * @param inInfo
	 * @param map
	 * @return EiInfo
	 */
	public EiInfo call(EiInfo inInfo, Map map) {

		// 获取方法名
		String funcId = inInfo.getString(EiConstant.funcId);

		Map paraMap = new HashMap();
		paraMap.put("funcId", funcId);

		// The entry is read under the literal key "funcId". When it holds a HashMap, its
		// comma-joined paraContexts, serviceNames and methodNames are used instead of the EPFunc
		// queries.
		Map funcMap = (HashMap) map.get("funcId");
		boolean funcFlage = false;

		if (funcMap != null) {
			funcFlage = true;
		}

		// 带参数时，将参数翻译成标准赋值。
		String funcPara = inInfo.getString("funcPara");
		// 功能参数
		if (!StringUtils.isEmpty(funcPara)) {
			// Parameters are matched by position. With defined contexts a,b and funcPara "1,2,3",
			// a=1 and b=2 are set, the third value is dropped, and a context with no value is not
			// set.
			String[] funcParas = funcPara.split(",");
			if (funcFlage) {
				String[] paraContexts = ((String) funcMap.get("paraContexts")).split(",");
				for (int i = 0; i < paraContexts.length; i++) {
					if (i < paraContexts.length) {
						inInfo.set(paraContexts[i], funcParas[i]);
					}
				}
			} else {

				if (funcMap == null) {
					funcMap = new HashMap();
				}

				List funcIdParaList = dao.query("EPFunc.getPara", paraMap);
				String paraContexts = "";
				for (int i = 0; i < funcIdParaList.size(); i++) {
					Tedbl12 tedbl12 = (Tedbl12) funcIdParaList.get(i);
					if (i < funcParas.length) {
						inInfo.set(tedbl12.getParaContext(), funcParas[i]);
						paraContexts += ("," + tedbl12.getParaContext());
					}
				}
				// 去掉开头的逗号
				if (paraContexts.length() >= 1) {
					funcMap.put("paraContexts", paraContexts.substring(1));
				} else {
					funcMap.put("paraContexts", paraContexts);
				}
			}

		}

		// 公共函数参数
		String funcCommonPara = inInfo.getString("funcCommonPara");
		// Common parameters use two parts, name=value, unlike the three-part entries
		// insertReportFile stores. A three-part entry is ignored here.
		if (!StringUtils.isEmpty(funcCommonPara)) {
			String[] funcCommonParas = StringUtils.split(funcCommonPara, ",");
			for (int i = 0; i < funcCommonParas.length; i++) {
				String[] paras = StringUtils.split(funcCommonParas[i].trim(), "=");
				if (paras.length == 2) {
					inInfo.set(paras[0].trim(), paras[1].trim());
				}
			}

		}

		// udfDefineError is preset as the return value on inInfo before any service runs, so every
		// called service receives it.
		inInfo.set(EiConstant.funcReturnValue, ERConstants.udfDefineError);

		EiInfo outInfo = new EiInfo();
		if (funcFlage) {
			// serviceNames and methodNames are split separately and paired by index, so both lists
			// must have the same count.
			String[] serviceNames = ((String) funcMap.get("serviceNames")).split(",");
			String[] methodNames = ((String) funcMap.get("methodNames")).split(",");
			for (int i = 0; i < serviceNames.length; i++) {
				String serviceName = serviceNames[i];
				String methodName = methodNames[i];
				inInfo.set(EiConstant.serviceName, serviceName);
				inInfo.set(EiConstant.methodName, methodName);
				String logStr = "**SoaManage Call [" + serviceName + "/" + methodName + "]";
				System.out.println(logStr);
				outInfo = SoaManager.call(inInfo);
			}
		} else {
			String serviceNames = "";
			String methodNames = "";
			if (funcMap == null) {
				funcMap = new HashMap();
			}
			// Each registered service is called in query order with the same inInfo. When the
			// query finds nothing, the returned outInfo is the empty EiInfo made above.
			List funcIdList = dao.query("EPFunc.queryFunc", paraMap);

			for (int i = 0; i < funcIdList.size(); i++) {
				Map funcIdCall = (Map) funcIdList.get(i);

				String serviceName = (String) funcIdCall.get(EiConstant.serviceName);
				String methodName = (String) funcIdCall.get(EiConstant.methodName);
				inInfo.set(EiConstant.serviceName, serviceName);
				inInfo.set(EiConstant.methodName, methodName);
				String logStr = "**SoaManage Call [" + serviceName + "/" + methodName + "]";
				System.out.println(logStr);
				serviceNames += ("," + serviceName);
				methodNames += ("," + methodName);
				outInfo = SoaManager.call(inInfo);
			}
			if (serviceNames.length() >= 1) {
				funcMap.put("serviceNames", serviceNames.substring(1));
			} else {
				funcMap.put("serviceNames", serviceNames);
			}

			// 方法名
			if (methodNames.length() >= 1)
				funcMap.put("methodNames", methodNames.substring(1));
			else {
				funcMap.put("methodNames", methodNames);
			}
		}
		return outInfo;
	}

	/**
	 * Sets each funcPara value, split on ",", as an attribute named by the function's parameter
	 * contexts in query order. It does nothing when any argument is null.
	 */
	private void getFuncPara(EiInfo inInfo, String funcPara, Map paraMap) {
		if (inInfo == null || funcPara == null || paraMap == null) {
			return;
		}
		String[] funcParas = funcPara.split(",");
		List funcIdParaList = dao.query("EPFunc.getPara", paraMap);
		for (int i = 0; i < funcIdParaList.size(); i++) {
			Tedbl12 tedbl12 = (Tedbl12) funcIdParaList.get(i);
			if (i < funcParas.length) {
				inInfo.set(tedbl12.getParaContext(), funcParas[i]);
			}
		}
	}

	/**
	 * Sets every two-part name=value entry of funcCommonPara as an attribute. Entries with one or
	 * three parts are ignored, and a null list does nothing.
	 */
	private void getFuncCommonPara(EiInfo inInfo, String funcCommonPara) {
		if (inInfo == null || funcCommonPara == null) {
			return;
		}
		String[] funcCommonParas = StringUtils.split(funcCommonPara, ",");
		for (int i = 0; i < funcCommonParas.length; i++) {
			String[] paras = StringUtils.split(funcCommonParas[i].trim(), "=");
			if (paras.length == 2) {
				inInfo.set(paras[0].trim(), paras[1].trim());
			}
		}
	}

	/**
	 * 复制报表模板
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo copyReportTemplet(EiInfo inInfo) {

		// Copies a whole template from the key in inqu_status-0 to the key in inqu_status-1. It
		// copies the TER00 header, the ER01 rows, the ER02 parameters, the TER13 rows and the
		// model XML file, and any non-null inqu_status-1 field replaces the copied header value.
		Map param = new HashMap();

		String reportId = inInfo.getString("inqu_status-0-reportId");
		String reportBelongTo = inInfo.getString("inqu_status-0-reportBelongTo");
		String reportVersion = inInfo.getString("inqu_status-0-reportVersion");

		String destReportId = inInfo.getString("inqu_status-1-reportId");
		String destReportBelongTo = inInfo.getString("inqu_status-1-reportBelongTo");
		String destReportVersion = inInfo.getString("inqu_status-1-reportVersion");
		String reportClassify = inInfo.getString("inqu_status-1-reportClassify");
		String reportStatus = inInfo.getString("inqu_status-1-reportStatus");
		String reportType = inInfo.getString("inqu_status-1-reportType");
		String reportName = inInfo.getString("inqu_status-1-reportName");
		inInfo.getString("inqu_status-1-reportLocker");
		String reportStartTime = inInfo.getString("inqu_status-1-reportStartTime");
		String reportStopTime = inInfo.getString("inqu_status-1-reportStopTime");
		String reportBatchOrder = inInfo.getString("inqu_status-1-reportBatchOrder");
		String archiveFlag = inInfo.getString("inqu_status-1-archiveFlag");

		param.put("reportId", reportId);
		param.put("reportBelongTo", reportBelongTo);
		param.put("reportVersion", reportVersion);

		List list = dao.query("ter00.query", param);

		// The source must exist, the target key must be complete, and the target must not exist
		// yet. Each check fails with status -1 before anything is written.
		if (list.size() == 0) {
			inInfo.setMsg("报表模板【" + reportId + "-" + reportBelongTo + "-" + reportVersion + "】" + "不存在！");
			inInfo.setStatus(-1);
			return inInfo;
		}

		Ter00 ter00 = (Ter00) list.get(0);
		// 主键不能为空
		if (destReportId == null || destReportBelongTo == null || destReportVersion == null) {
			inInfo.setMsg("要复制的报表模板【" + destReportId + "-" + destReportBelongTo + "-" + destReportVersion + "】"
					+ "为报表的主键，不能为空！");
			inInfo.setStatus(-1);
			return inInfo;
		}

		// 主键不能重复
		param.put("reportId", destReportId);
		param.put("reportBelongTo", destReportBelongTo);
		param.put("reportVersion", destReportVersion);
		list = dao.query("ter00.query", param);

		if (list.size() != 0) {
			inInfo.setMsg("要复制的报表模板【" + destReportId + "-" + destReportBelongTo + "-" + destReportVersion + "】"
					+ "已经存在，不能复制已经存在的报表模板！");
			inInfo.setStatus(-1);
			return inInfo;
		}

		if (destReportId != null) {
			ter00.setReportId(destReportId);
		}
		if (destReportBelongTo != null) {
			ter00.setReportBelongTo(destReportBelongTo);
		}
		if (destReportVersion != null) {
			ter00.setReportVersion(destReportVersion);
		}
		if (reportClassify != null) {
			ter00.setReportClassify(reportClassify);
		}
		if (reportStatus != null) {
			ter00.setReportStatus(reportStatus);
		}
		if (reportType != null) {
			ter00.setReportType(reportType);
		}
		if (reportName != null) {
			ter00.setReportName(reportName);
		}
		if (reportStartTime != null) {
			ter00.setReportStartTime(reportStartTime);
		}
		if (reportStopTime != null) {
			ter00.setReportStopTime(reportStopTime);
		}
		if (reportBatchOrder != null) {
			ter00.setReportBatchOrder(reportBatchOrder);
		}
		if (archiveFlag != null) {
			ter00.setArchiveFlag(archiveFlag);
		}
		// If the copy ends up with status "1", the current user becomes its locker. The creator
		// and create time are always reset for the new row.
		if ("1".equals(ter00.getReportStatus())) {
			ter00.setReportLocker(UserSession.getLoginName());
		}
		ter00.setRecCreator(UserSession.getLoginName());
		ter00.setRecCreateTime(DateUtils.curDateTimeStr14());
		// 保存至模板表ER00,至此复制模板表基本信息成功
		dao.insert("ter00.insert", ter00);

		// 模板信息保存
		EiInfo info = new EiInfo();
		info.set("inqu_status-0-reportId", reportId);
		info.set("inqu_status-0-reportBelongTo", reportBelongTo);
		info.set("inqu_status-0-reportVersion", reportVersion);

		// find ter01
		Ter01 Ter011 = new Ter01();
		// This query reads inInfo's own inqu_status-0 fields, the source key, and sets the query
		// block's limit to "1000".
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, EiConstant.queryBlock);
		inInfo.setBlockInfoValue(EiConstant.queryBlock, EiConstant.limitStr, "1000");
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ter01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, Ter011);

		EiInfo out = super.query(inInfo, true);

		// 存入新的模板ER01
		out.set(EiConstant.serviceName, "ER01");
		out.set(EiConstant.methodName, "insert");

		EiBlock block = out.getBlock(EiConstant.resultBlock);
		int count = block.getRowCount();
		for (int i = 0; i < count; i++) {
			block.setCell(i, "reportId", destReportId);
			block.setCell(i, "reportBelongTo", destReportBelongTo);
			block.setCell(i, "reportVersion", destReportVersion);
		}

		// The status of this ER01 insert, and of the ER02 insert below, is not checked before the
		// copy continues.
		SoaManager.call(out);

		// 模板参数
		Ter02 ter02 = new Ter02();

		// info carries the source key in inqu_status-0, with the same block and limit settings,
		// for the ER02 and ER13 queries.
		info.setMethodParam(MethodParamConstants.inDataBlock, EiConstant.queryBlock);
		info.setBlockInfoValue(EiConstant.queryBlock, EiConstant.limitStr, "1000");
		info.setMethodParam(MethodParamConstants.sqlName, "ter02.query");
		info.setMethodParam(MethodParamConstants.daoEPBaseBean, ter02);

		out = super.query(info, true);
		out.set(EiConstant.serviceName, "ER02");
		out.set(EiConstant.methodName, "insert");

		block = out.getBlock(EiConstant.resultBlock);
		count = block.getRowCount();
		for (int i = 0; i < count; i++) {
			block.setCell(i, "reportId", destReportId);
			block.setCell(i, "reportBelongTo", destReportBelongTo);
			block.setCell(i, "reportVersion", destReportVersion);
		}

		out = SoaManager.call(out);

		Ter13 ter13 = new Ter13();

		info.setMethodParam(MethodParamConstants.inDataBlock, EiConstant.queryBlock);
		info.setBlockInfoValue(EiConstant.queryBlock, EiConstant.limitStr, "1000");
		info.setMethodParam(MethodParamConstants.sqlName, "ER13.query");
		info.setMethodParam(MethodParamConstants.daoEPBaseBean, ter13);

		out = super.query(info, true);
		block = out.getBlock(EiConstant.resultBlock);
		count = block.getRowCount();
		for (int i = 0; i < count; i++) {
			block.setCell(i, "reportId", destReportId);
			block.setCell(i, "reportBelongTo", destReportBelongTo);
			block.setCell(i, "reportVersion", destReportVersion);
			// TER13 rows are inserted one at a time through the dao, not through an SOA service.
			dao.insert("ter13.insert", block.getRow(i));
		}

		// 模板文件
		String reportFileName = reportId + "_" + reportBelongTo + "_" + reportVersion + ".xml";
		String targetReportFileName = destReportId + "_" + destReportBelongTo + "_" + destReportVersion + ".xml";
		String reportUrl = ERUtils.getTemplateDir() + "model/" + reportId + "/";
		String destReportUrl = ERUtils.getTemplateDir() + "model/" + destReportId + "/";

		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;

		try {
			String modelDir = ERUtils.getTemplateDir() + "model/";
			// Both file paths must resolve inside model/. Otherwise the IOException is turned into
			// a failure reply by the catch below.
			if (!isInsideDir(modelDir, reportUrl + reportFileName)
					|| !isInsideDir(modelDir, destReportUrl + targetReportFileName)) {
				throw new IOException("报表模板文件路径无效");
			}
			// 新建文件输入流并对它进行缓冲
			File file = new File(reportUrl + reportFileName);
			// A missing source file is not an error. The copy is skipped and the success message
			// is still returned.
			if (file.exists()) {
				inBuff = new BufferedInputStream(new FileInputStream(reportUrl + reportFileName));

				// Only the target folder is created, so model/ must already exist for this to
				// succeed.
				if (!createDir(destReportUrl)) {
					inInfo.setStatus(-1);
					return inInfo;
				}
				// 新建文件输出流并对它进行缓冲

				outBuff = new BufferedOutputStream(new FileOutputStream(destReportUrl + targetReportFileName));

				// 缓冲数组
				byte[] buffer = new byte[4096];
				int len;
				// 开始拷贝文件
				while ((len = inBuff.read(buffer)) != -1) {
					// 将字节数组里的数据全部写入到目标文件中
					outBuff.write(buffer, 0, len);
				}

				outBuff.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			out.setMsg("把报表模板【" + reportId + "-" + reportBelongTo + "-" + reportVersion + "】" + "复制到报表模板【"
					+ destReportId + "-" + destReportBelongTo + "-" + destReportVersion + "】失败，复制文件出错!");
			out.setStatus(-1);

			return out;
		} finally {
			// The nested finally closes outBuff even when closing inBuff throws. A close failure
			// is rethrown as a RuntimeException.
			try {

				if (inBuff != null) {
					try {
						inBuff.close();
					} catch (IOException e) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
				}

			} finally {
				if (outBuff != null) {
					try {
						outBuff.close();
					} catch (IOException e) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
				}

			}
		}

		out.setMsg("把报表模板【" + reportId + "-" + reportBelongTo + "-" + reportVersion + "】" + "复制到报表模板【"
				+ destReportId + "-" + destReportBelongTo + "-" + destReportVersion + "】成功!");

		return out;
	}

	/**
	 * 获取合并方式
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo getUnionModel(EiInfo inInfo) {
		// Returns a fixed two-row list of merge options: insert (新增方式) and cover (覆盖方式). The
		// description column is placed before the value column in the metadata.
		EiInfo outInfo = new EiInfo();
		EiBlockMeta blockMeta = new EiBlockMeta();

		EiColumn unionModel = new EiColumn("unionModel");
		unionModel.setPrimaryKey(false);
		unionModel.setFieldLength(10);
		unionModel.setDescName("合并方式");
		unionModel.setWidth(100);

		EiColumn unionModelDesc = new EiColumn("unionModelDesc");
		unionModelDesc.setPrimaryKey(false);
		unionModelDesc.setFieldLength(10);
		unionModelDesc.setDescName("合并方式描述");
		unionModelDesc.setWidth(100);

		blockMeta.addMeta(unionModelDesc);
		blockMeta.addMeta(unionModel);

		outInfo.addBlock("result").addBlockMeta(blockMeta);

		Map map = new HashMap();
		map.put("unionModel", "insert");
		map.put("unionModelDesc", "新增方式");

		outInfo.getBlock("result").addRow(map);

		map = new HashMap();
		map.put("unionModel", "cover");
		map.put("unionModelDesc", "覆盖方式");

		outInfo.getBlock("result").addRow(map);

		return outInfo;

	}

}
