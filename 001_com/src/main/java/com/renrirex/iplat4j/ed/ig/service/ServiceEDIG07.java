/*
 * Generates a Java service source file from a template for the service named in the request's
 * label. genService gets the service's column rows in one of two ways: by calling
 * EDMD00.queryServiceGroup, or from the caller's own "result" block. It passes those rows to
 * getEFCodes to collect per-column code settings. It then derives the Java packages from project,
 * module and sub-module, loads the service nodes through the dao, fills a VelocityContext and
 * hands service.vm to TemplateGenerateManager. The database-backed getEFCodes overload, with
 * getCodeMap, reads the same Code, CodeCondition and Format attributes from EDBL03 and EDBL04
 * records instead of from EiInfo blocks.
 */
package com.renrirex.iplat4j.ed.ig.service;

import com.renrirex.iplat4j.common.ed.domain.Tedbl03;
import com.renrirex.iplat4j.common.ed.domain.Tedbl04;
import com.renrirex.iplat4j.common.ed.domain.Tedbl06;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ed.util.EDUtils;
import com.renrirex.iplat4j.ed.util.TemplateGenerateManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.velocity.VelocityContext;

public class ServiceEDIG07 extends ServiceEPBase {
	/**
	 * Key into which genService copies the label before forwarding the request to EDMD00.
	 */
	private static final String SERVICE_NAME = "inqu_status-0-serviceEname";

	@SuppressWarnings("unchecked")
	public EiInfo genService(EiInfo inInfo) throws Exception {
		List eiRows = null;
		List codes = null;
		// Only a parseable "true" takes this branch; the same inInfo is re-pointed at
		// EDMD00.queryServiceGroup, so its serviceName and methodName stay overwritten for the
		// rest of this call.
		if (inInfo.get("isGenFile") != null && Boolean.parseBoolean(inInfo.get("isGenFile").toString())) {			
			EiInfo info = new EiInfo();
			inInfo.set(SERVICE_NAME, (String)inInfo.get("label"));
			inInfo.set(EiConstant.serviceName, "EDMD00");
			inInfo.set(EiConstant.methodName, "queryServiceGroup");
			info = SoaManager.call(inInfo);
			eiRows = info.getBlock("result").getRows();
			codes = getEFCodes(info);
		} else {
			// Without the flag, the caller must already supply the "result" block and every block
			// its EIColumn rows name.
			eiRows = inInfo.getBlock("result").getRows();
			codes = getEFCodes(inInfo);
		}
		
		// Both keys must be present, since calling toString on a missing map value throws
		// NullPointerException.
		Map inquResultBlockInfo = EDUtils.getInquResultBlockInfo(eiRows);
		String inquBlockName = inquResultBlockInfo.get("inquBlockName").toString();
		String resultBlockName = inquResultBlockInfo.get("resultBlockName").toString();

		String serviceName = (String) inInfo.get("label");
		String moduleName = (String) inInfo.get("module");
		String subModuleName = (String) inInfo.get("module2");
		String servicePackage = "";
		String beanPackage = "";

		// 根据服务名获取服务节点信息
		Map param = new HashMap();
		param.put("service", serviceName);
		// The query result goes to the template unchanged as the list variable.
		List ret = dao.query("EDT0.getServiceNodes", param);
		// 从inInfo中获取项目信息
		String project = inInfo.getString("project");
		if (project == null || "".equals(project)) {
			project = FrameworkInfo.getProjectEname();
		}
		// A project named iplat, in any case and with surrounding blanks, becomes iplat4j; other
		// names keep their case until the package strings are lowercased.
		if ("iplat".equals(project.toLowerCase().trim())) {
			project = "iplat4j";
		}
		if (subModuleName != null && !subModuleName.trim().equals("")) {
			// Keeps the characters at index 2 and 3, e.g. "EDIG" becomes "IG". With project
			// "iplat4j" and module "ED" this gives com.renrirex.iplat4j.ed.ig.service.
			if (subModuleName.length() > 2)
				subModuleName = subModuleName.substring(2, Math.min(4, subModuleName.length()));
			servicePackage = ("com.renrirex." + project + "." + moduleName + "." + subModuleName + ".service").toLowerCase();
			beanPackage = ("com.renrirex." + project + "." + moduleName + "." + subModuleName + ".domain").toLowerCase();
		} else {
			// Without a sub-module the package has one segment fewer, e.g. project iplat4j and
			// module ED give com.renrirex.iplat4j.ed.service and com.renrirex.iplat4j.ed.domain.
			servicePackage = ("com.renrirex." + project + "." + moduleName + ".service").toLowerCase();
			beanPackage = ("com.renrirex." + project + "." + moduleName + ".domain").toLowerCase();
		}
		// 为模板设定值
		VelocityContext context = new VelocityContext();
		context.put("service", serviceName);
		context.put("serviceName", "Service" + serviceName);
		context.put("servicePackName", servicePackage);
		// The service name is appended as the last segment of the bean package without
		// lowercasing.
		context.put("beanPackage", beanPackage + "." + serviceName);
		context.put("shortServiceName", serviceName);
		context.put("list", ret);
		context.put("codes", codes);

		// isGenFile defaults to true when the flag is absent, although in that case the rows above
		// were read from inInfo.
		boolean isGenFile = true;
		if(inInfo.get("isGenFile")!=null)
			isGenFile = Boolean.parseBoolean(inInfo.get("isGenFile").toString());
		context.put("isGenFile", isGenFile);
		context.put("inquBlockName", inquBlockName);
		context.put("resultBlockName", resultBlockName);

		String serviceFile = "Service" + serviceName + ".java";
		String templateUrl = "service.vm";
		
		// Maps the template name to the output file name, e.g. label EDIG07 yields
		// ServiceEDIG07.java.
		Map files = new HashMap();
		files.put(templateUrl, serviceFile);
		return TemplateGenerateManager.generateFiles(files, context);
	}
	
	/**
	 * Builds one map per column that has a usable Code attribute, with keys codeValue,
	 * codeCondition, format and columnName. For each EIColumn row of the result block it scans the
	 * attribute block named by blockName; a null or "null" condition or format becomes an empty
	 * string.
	 */
	@SuppressWarnings({ "unchecked" })
	private List getEFCodes(EiInfo info) {
		List ret = new ArrayList();
		Map codeMapIndex = new HashMap();
		for (Iterator it = info.getBlock(EiConstant.resultBlock).getRows().iterator(); it.hasNext(); ) {
			Map row = (Map) it.next();
			String type = (String) row.get("eiType");
			if ("EIColumn".equals(type)) {
				String blockName = (String) row.get("blockName");
				// i counts matched attribute rows and the scan stops at the third match; before
				// that, a repeated attribute overwrites the earlier value.
				int i = 0;
				String code = null;
				String codeCondition = null;
				String format = null;
				for (Iterator it2 = info.getBlock(blockName).getRows().iterator(); it2.hasNext(); ) {
					Map attr = (Map) it2.next();
					if ("Code".equals(attr.get("eiAttrName"))) {
						code = (String) attr.get("eiAttrValue");
						i++;
					}
					if ("CodeCondition".equals(attr.get("eiAttrName"))) {
						codeCondition = (String) attr.get("eiAttrValue");
						i++;
					}
					if ("Format".equals(attr.get("eiAttrName"))) {
						format = (String) attr.get("eiAttrValue");
						i++;
					}
					if (i == 3)
						break;
				}
				if (code != null && !code.trim().equals("") && !code.trim().equals("null")) {
					Map codeMap = new HashMap();
					codeMap.put("codeValue", code.trim());
					if (codeCondition == null || "null".equals(codeCondition.trim()))
						codeCondition = "";
					codeMap.put("codeCondition", codeCondition.trim());
					if (format == null || "null".equals(format.trim()))
						format = "";
					codeMap.put("format", format.trim());					
					String colName = (String)row.get("eiName");
					codeMap.put("columnName", colName);
					// contains compares whole maps, so an identical entry for the same unsuffixed
					// column is dropped. A column seen again with other settings gets a numeric
					// suffix: the first keeps its name, the next becomes name1, then name2.
					if(!ret.contains(codeMap)) {
						Object index = codeMapIndex.get(colName);
						if(index == null) {
							codeMapIndex.put(colName, 0);
						} else {
							int idx = (int)index;
							idx++;
							codeMapIndex.put(colName, idx);
							codeMap.put("columnName", colName+idx);
						}
						ret.add(codeMap);
					}
				}
			}

		}
		return ret;
	}

	/**
	 * Reads code settings from stored metadata: the EIInfo node named info, then its EIBlock
	 * children, picking the one named resultBlockName or else the first. Each child of that block
	 * has its EDBL04 attributes turned into a map by getCodeMap. An empty lookup at either of the
	 * first two steps yields an empty list.
	 */
	private List getEFCodes(String serviceName, String resultBlockName) {
		List codes = new ArrayList();
		List ret = null;
		// 查询服务的第一级分类类型
		Map queryParam = new HashMap();
		queryParam.put("serviceEname", serviceName);
		queryParam.put("eiName", "info");
		queryParam.put("eiType", "EIInfo");
		ret = dao.query("EDBL03.queryByMultiFields", queryParam);

		if (ret.size() == 0) {
			return codes;
		}
		Tedbl03 edbl03 = (Tedbl03) ret.get(0);
		Integer seqNo = edbl03.getSeqNo();

		// 查询返回结果块信息
		queryParam = new HashMap();
		queryParam.put("serviceEname", serviceName);
		queryParam.put("eiType", "EIBlock");
		queryParam.put("parentSeqNo", seqNo);
		// -1 marks that no block name has matched yet.
		Integer blockSeqNo = new Integer(-1);
		ret = dao.query("EDBL03.queryByMultiFields", queryParam);
		if (ret.size() == 0) {
			return codes;
		} else {			
			for (int n = 0; n < ret.size(); n++) {
				edbl03 = (Tedbl03) ret.get(n);
				String eiName = edbl03.getEiName();
				if (eiName.equals(resultBlockName)) {
					blockSeqNo = edbl03.getSeqNo();
					break;
				}
			}
			if (blockSeqNo.intValue() == -1) {
				edbl03 = (Tedbl03) ret.get(0);
				blockSeqNo = edbl03.getSeqNo();
			}

			// 查询块的信息
			queryParam = new HashMap();
			queryParam.put("serviceEname", serviceName);
			queryParam.put("parentSeqNo", blockSeqNo);
			ret = dao.query("EDBL03.queryByMultiFields", queryParam);
			for (int m = 0; m < ret.size(); m++) {
				edbl03 = (Tedbl03) ret.get(m);
				Map queryMap = new HashMap();
				queryMap.put("serviceEname", serviceName);
				queryMap.put("seqNo", edbl03.getSeqNo());
				List attrRecords = dao.query("EDBL04.query", queryMap);
				Map code = getCodeMap(attrRecords);
				if(code != null) {
					// getCodeMap leaves columnName out, so it is taken here from the child
					// record's name.
					code.put("columnName", edbl03.getEiName());
					codes.add(code);
				}
			}
		}
		return codes;
	}

	/**
	 * 根据字段的属性获取codeMap：Code, CodeCondition, Format
	 * 如果没有Code属性，则本函数返回null
	 */
	private Map getCodeMap(List records) {
		Map map = null;
		String codeValue = ""; // Code
		String codeConditional = ""; // CodeCondition
		String format = ""; // Format
		// Uses the same three-match rule as getEFCodes(EiInfo), but values are stored untrimmed,
		// and only the text "null" is blanked.
		int i = 0;
		for (int j = 0; j < records.size(); j++) {
			Tedbl04 edbl04 = (Tedbl04) records.get(j);
			if (edbl04.getEiAttrName().equals("Code")) {
				codeValue = edbl04.getEiAttrValue();
				i++;
			}
			if (edbl04.getEiAttrName().equals("CodeCondition")) {
				codeConditional = edbl04.getEiAttrValue();
				i++;
			}
			if (edbl04.getEiAttrName().equals("Format")) {
				format = edbl04.getEiAttrValue();
				i++;
			}
			if (i == 3)
				break;
		}		
		if(!"".equals(codeValue.trim()) && !"null".equals(codeValue.trim())) {
			map = new HashMap();
			map.put("codeValue", codeValue);
			if("null".equals(codeConditional.trim()))
				codeConditional = "";
			map.put("codeCondition", codeConditional);
			if("null".equals(format.trim()))
				format = "";
			map.put("format", format);
		}
		return map;
	}

	/**
	 * Linear, case-sensitive search of Tedbl06 records by field column name; an empty list gives
	 * false.
	 */
	private boolean isInResultColumns(String columnName, List resultColumns) {
		for (int i = 0; i < resultColumns.size(); i++) {
			Tedbl06 edbl06 = (Tedbl06) resultColumns.get(i);
			if (columnName.equals(edbl06.getFieldColumnName()))
				return true;
		}
		return false;
	}
}
