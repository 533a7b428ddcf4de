/*
 * Generates a Java bean source file from the bean.vm template, with one property for each
 * result-block column of a service group's design. genBean derives the bean's package from the
 * project, module and sub-module, and loads the design either from the request (isOnFly) or from
 * the EDMD00 queryServiceGroup service. getColumnList picks the columns and gives each a
 * capitalised name and a Java type, and getNumType chooses the numeric type from length and
 * precision.
 */
package com.renrirex.iplat4j.ed.ig.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ed.util.EDUtils;
import com.renrirex.iplat4j.ed.util.TemplateGenerateManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.velocity.VelocityContext;

public class ServiceEDIG06 extends ServiceEPBase {

	private static final String SERVICE_NAME = "inqu_status-0-serviceEname";

	public EiInfo genBean(EiInfo inInfo) throws Exception {
		boolean isOnFly = false;
		if (inInfo.get("isOnFly") != null) {
			isOnFly = Boolean.parseBoolean(inInfo.get("isOnFly").toString());
		}
		EiInfo designerInfo = inInfo;
		EiInfo info = designerInfo;
		// When not on the fly, the request is given the group name and routing keys and sent to
		// the service, and only the response is used for columns and isGenFile.
		if (!isOnFly) {
			inInfo.set(SERVICE_NAME, (String) inInfo.get("label"));
			inInfo.set(EiConstant.serviceName, "EDMD00");
			inInfo.set(EiConstant.methodName, "queryServiceGroup");
			info = SoaManager.call(inInfo);
		}
		String moduleName = (String) inInfo.get("module");
		String subModuleName = (String) inInfo.get("module2");
		String beanPackName = "";
		String beanName = (String) inInfo.get("label");
		String project = (String) inInfo.get("project");
		if (project == null || "".equals(project)) {
			project = FrameworkInfo.getProjectEname();
		}
		// Blank project names default to the framework's project name, and "iplat" in any case
		// becomes "iplat4j".
		if ("iplat".equals(project.toLowerCase().trim())) {
			project = "iplat4j";
		}
		if (subModuleName != null && !subModuleName.trim().equals("")) {
			// Takes characters 2–3 of a longer sub-module, e.g. "EDIG" gives "ig".
			if (subModuleName.length() > 2) {
				subModuleName = subModuleName.substring(2, Math.min(4, subModuleName.length()));
			}
			// The package is lowercased at the end; for example project "demo", module "ED" and
			// sub-module "EDIG" give "com.renrirex.demo.ed.ig.domain".
			beanPackName = new StringBuilder("com.renrirex.").append(
					project).append(".").append(moduleName).append(".").append(
					subModuleName).append(".domain").toString().toLowerCase();
		} else {
			beanPackName = new StringBuilder("com.renrirex.").append(
					project).append(".").append(moduleName).append(".domain")
					.toString().toLowerCase();
		}
		VelocityContext context = new VelocityContext();
		context.put("beanPackName", beanPackName);
		context.put("beanName", beanName);
		context.put("list", getColumnList(info));

		boolean isGenFile = true;
		// Read from the design info, which is the service response when the request is not on the
		// fly.
		if (info.get("isGenFile") != null) {
			isGenFile = Boolean.parseBoolean(info.get("isGenFile").toString());
		}
		context.put("isGenFile", isGenFile);
		String beanFile = new StringBuilder(String.valueOf(beanName)).append(".java")
				.toString();
		String templateUrl = "bean.vm";
		Map files = new HashMap();
		files.put(templateUrl, beanFile);

		return TemplateGenerateManager.generateFiles(files, context);
	}

	/**
	 * Uses EDUtils.getInquResultBlockInfo to find the result block's sequence number, then reads
	 * the attributes of its EIColumn children from each child's own block.
	 */
	private List getColumnList(EiInfo info) {
		List list = new ArrayList();
		List rows = info.getBlock("result").getRows();

		Map inquResultBlockInfo = EDUtils.getInquResultBlockInfo(rows);
		int parentNo = Integer.parseInt(inquResultBlockInfo.get(
				"resultBlockSeqNo").toString());
		for (int i = 0; i < rows.size(); i++) {
			Map columnMap = new HashMap();
			Map row = (Map) rows.get(i);
			// Only direct children of the result block that are EIColumn rows become properties,
			// and a column without a Name attribute is skipped.
			if (Integer.parseInt((String) row.get("parentSeqNo")) == parentNo
					&& row.get("eiType").equals("EIColumn")) {
				List columnList = info.getBlock((String) row.get("blockName"))
						.getRows();
				for (int j = 0; j < columnList.size(); j++) {
					Map column = (Map) columnList.get(j);
					columnMap.put(column.get("eiAttrName"), column
							.get("eiAttrValue"));
				}
				String name = (String) columnMap.get("Name");
				if (name != null) {
					// Capitalises only the first letter for accessor names, so "userId" becomes
					// "UserId".
					String tempName = new StringBuilder(String.valueOf(name.charAt(0))
							.toUpperCase()).append(name.substring(1))
							.toString();
					columnMap.put("tempName", tempName);
					String dataType = "";
					// Only DataType "N" is numeric; if MaxLength or Precision is missing or not an
					// integer, the type falls back to Integer, and every other data type becomes
					// String.
					if (((String) columnMap.get("DataType")).equals("N")) {
						try {
							int maxLengthValue = Integer
									.parseInt((String) columnMap
											.get("MaxLength"));
							int precisionValue = Integer
									.parseInt((String) columnMap
											.get("Precision"));
							dataType = getNumType(maxLengthValue,
									precisionValue);
						} catch (Exception e) {
							dataType = "Integer";
						}
					} else {
						dataType = "String";
					}
					columnMap.put("dataType", dataType);
					list.add(columnMap);

				}
			}
		}
		return list;
	}

	/**
	 * Scale 0 gives Long from length 10 and up, else Integer, so (9,0) gives Integer and (10,0)
	 * gives Long. Any other scale gives Float below 8, Double below 16, else BigDecimal, so (7,2)
	 * gives Float, (12,2) gives Double and (16,2) gives BigDecimal.
	 */
	private String getNumType(int columnSize, int scale) {
		if (scale == 0) {
			if (columnSize >= 10) {
				return "Long";
			} else {
				return "Integer";
			}
		} else {
			if (columnSize < 8) {
				return "Float";
			} else if (columnSize < 16) {
				return "Double";
			} else {
				return "BigDecimal";
			}
		}
	}
}
