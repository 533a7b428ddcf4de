/*
 * Builds a XAML view file and, unless only an interface preview is asked for, its code-behind
 * file, by filling Velocity templates from a stored view design. genXamlcs gathers names and flags
 * from the request and then loads the design, which comes either from the request itself (isOnFly)
 * or from the EDMD00 queryView service. generateVelocityContext turns the design's result rows
 * into a tree of control attribute maps, starting at the first row and recursing through
 * controlParentName links. While building that tree, the pretreat methods rewrite each map in
 * place into template-ready keys, using validator rules from the iplat.validator codeset.
 */
package com.renrirex.iplat4j.ed.ig.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ed.util.EDUtils;
import com.renrirex.iplat4j.ed.util.TemplateGenerateManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.velocity.VelocityContext;

public class ServiceEDIG04 extends ServiceEPBase {
	private static Logger myLogger = LoggerFactory
			.getLogger(ServiceEDIG04.class);
	

	/**
	 * Returns status -1 and builds no files when any design node has an empty identifier;
	 * otherwise the result is whatever TemplateGenerateManager.generateFiles returns for the
	 * template-to-file map.
	 */
	public EiInfo genXamlcs(EiInfo info) {
		if (EDUtils.hasControlNameEmpty(info)) {
			EiInfo returnInfo = new EiInfo();
			returnInfo.setStatus(-1);
			returnInfo.setMsg("存在标识为空的节点");
			return returnInfo;
		}
		VelocityContext context = new VelocityContext();
		String appName = info.getString("project");
		// A missing or empty project, or "iplat" in any letter case, is rendered as "Platform".
		if (appName == null || "".equals(appName)
				|| "iplat".equals(appName.toLowerCase())) {
			appName = "Platform";
		}
		context.put("appSystemName", appName);
		context.put("moduleName", info.get("module"));
		// A non-blank module2 replaces module as the template's module name.
		if (info.get("module2") != null && !"".equals(info.get("module2").toString().trim())) {
			context.put("moduleName", info.get("module2"));
		}				
		context.put("viewName", info.get("label"));
		context.put("viewTitle", info.get("text"));
		context.put("serviceName", info.get("label"));
		boolean isGenFile = true;
		if (info.get("isGenFile") != null) {
			isGenFile = Boolean.parseBoolean(info.get("isGenFile").toString());
		}
		context.put("isGenFile", isGenFile);
		// Puts the URLEncoder class itself into the context so templates can call its static
		// methods.
		context.put("_url_encoder", URLEncoder.class);
		
		
		
		boolean isOnFly = false;
		if (info.get("isOnFly") != null) {
			isOnFly = Boolean.parseBoolean(info.get("isOnFly").toString());
		}
		boolean isInterfacePreview = false;
		if (info.get("isInterfacePreview") != null) {
			isInterfacePreview = Boolean.parseBoolean(info.get(
					"isInterfacePreview").toString());
		}
		context.put("isInterfacePreview", isInterfacePreview);
		
		
		EiInfo designerInfo = info;
		// When not on the fly, the design is fetched by view name (the request's label), and all
		// later steps read that response instead of the request.
		if (!isOnFly) {
			designerInfo = new EiInfo();
			EiBlock qBlock = designerInfo.addBlock(EiConstant.queryBlock);
			Map qRow = new HashMap<String, String>();
			qRow.put("viewName", info.get("label"));
			qBlock.addRow(qRow);
			designerInfo.set(EiConstant.serviceName, "EDMD00");
			designerInfo.set(EiConstant.methodName, "queryView");
			designerInfo.set("label", info.get("label"));
			designerInfo = SoaManager.invoke(designerInfo);
		}
		generateVelocityContext(designerInfo, context);
		String XAML_URL = "LayoutTop.vm";
		String CS_URL = "Layoutcs.vm";
		// LinkedHashMap keeps the .xaml entry ahead of the .xaml.cs entry when the files are
		// generated.
		Map<String, String> files = new LinkedHashMap<String, String>();
		files.put(XAML_URL, info.get("label") + ".xaml");
		if (!isInterfacePreview) {
			files.put(CS_URL, info.get("label") + ".xaml.cs");
		}
		return TemplateGenerateManager.generateFiles(files, context);
	}

	/**
	 * Takes the first result row as the root control. If the result block is missing or has no
	 * rows, neither "top" nor "buttons" is set in the context.
	 */
	private void generateVelocityContext(EiInfo info, VelocityContext context) {
		EiBlock rBlock = info.getBlock(EiConstant.resultBlock);
		if (rBlock != null) {
			List nodes = rBlock.getRows();
			if (nodes.size() > 0) {
				List<Map> btnsList = new ArrayList<Map>();
				addButtonsToContext(info, btnsList);
				context.put("buttons", btnsList);
				Map nodeInfo = (Map) nodes.get(0);
				Map topNode = generateSubContext(info, nodes, nodeInfo.get(
						"controlName").toString(), nodeInfo.get("blockName")
						.toString(), context);
				context.put("top", topNode);
			}
		}
	}

	/**
	 * Collects a button from every LayoutButton row, wherever it sits in the tree, reading its
	 * attributes from the block named by that row's blockName.
	 */
	private void addButtonsToContext(EiInfo info, List<Map> btnsList) {
		List rows = info.getBlock(EiConstant.resultBlock).getRows();
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			if ("LayoutButton".equals((String) row.get("controlType"))) {
				btnsList.add(getControlAttrsMap(info.getBlock(row.get(
						"blockName").toString())));
			}
		}

	}

	/**
	 * Depth-first build: for each node, scans every row for children whose trimmed
	 * controlParentName equals this controlName. Parent links must form a tree, because a cycle
	 * would make the recursion go on without end.
	 */
	private Map generateSubContext(EiInfo info, List nodes,
			String controlName, String blockName, VelocityContext context) {
		Map controlMap = getControlAttrsMap(info.getBlock(blockName));
		controlMap = pretreatControlMap(controlMap, context);
		List<Map> subControls = new ArrayList<Map>();
		for (int i = 0; i < nodes.size(); i++) {
			Map node = (Map) nodes.get(i);
			if (node.get("controlParentName") != null) {
				if (controlName.equals(node.get("controlParentName").toString()
						.trim())) {
					Map subControl = generateSubContext(info, nodes, node.get(
							"controlName").toString(), node
							.get("blockName").toString(), context);
					subControls.add(subControl);
				}
			}
			controlMap.put("SubControls", subControls);
		}
		return controlMap;
	}

	/**
	 * Maps without a "Type" attribute, or with a type not listed here, pass through unchanged.
	 */
	private Map pretreatControlMap(Map controlMap, VelocityContext context) {
		if (controlMap.containsKey("Type")) {
			String controlType = (String) controlMap.get("Type");
			myLogger.info("controlType = " + controlType);
			if (controlType.trim().equals("LayoutColumn")) { // pretreat LayoutColumn
				controlMap = pretreatLayoutColumn(controlMap);
			} else if (controlType.trim().equals("LayoutField")) { // pretreat LayoutField
				controlMap = pretreatLayoutField(controlMap);
			} else if (controlType.trim().equals("EIColumn")) { // pretreat EIColumn
				controlMap = pretreatEIColumn(controlMap);
			} else if (controlType.trim().equals("LayoutDataForm")||controlType.trim().equals("LayoutDetailGrid")) {
				context.put("hasDataForm", true);
			}
		}
		return controlMap;
	}

	private Map pretreatEIColumn(Map controlMap) {
		return pretreatCheckRule(controlMap);
	}

	private Map pretreatLayoutField(Map controlMap) {
		controlMap = pretreatEncoder(controlMap);
		controlMap = pretreatEvent(controlMap);
		return pretreatCheckRule(controlMap);
	}

	/**
	 * Adds EncodedCodeCondition only when CodeCondition is present: it is blank for a blank
	 * condition, otherwise URL-encoded with the one-argument encode, which uses the platform
	 * default charset; for example "a=1 b" becomes "a%3D1+b".
	 */
	private Map pretreatEncoder(Map controlMap) {
		if (controlMap.containsKey("CodeCondition")) {
			Object codeCondition = controlMap.get("CodeCondition");
			controlMap.put("EncodedCodeCondition", "");
			if (codeCondition != null
					&& !codeCondition.toString().trim().equals("")) {
				String encodeConditon = URLEncoder.encode(codeCondition.toString());
				controlMap.put("EncodedCodeCondition", encodeConditon);
			}
		}
		return controlMap;
	}

	/**
	 * Replaces the comma-separated BindingEvent string with a list, so "click,change" becomes
	 * ["click", "change"]; a missing or blank value becomes an empty list.
	 */
	private Map pretreatEvent(Map controlMap) {
		String event = (String) controlMap.get("BindingEvent");
		List<String> events = new ArrayList<String>();
		if (event != null && !event.trim().equals("")) {
			events = Arrays.asList(event.split(","));
		}
		controlMap.put("BindingEvent", events);
		return controlMap;
	}

	private Map pretreatLayoutColumn(Map controlMap) {
		controlMap = pretreatEncoder(controlMap);
		return pretreatAggregateCaptionColumnName(pretreatCheckRule(controlMap));
	}

	/**
	 * Known rules R1 and R2 with messages M1 and M2 give the Regex "(?=R1)(?=R2).*" and the prompt
	 * "M1|M2". Unknown names are skipped, and a missing CheckRule yields an empty Regex, an empty
	 * prompt and NotEmpty "False".
	 */
	private Map pretreatCheckRule(Map controlMap) {
		StringBuffer checkRule = new StringBuffer();
		StringBuffer checkRuleMsg = new StringBuffer();
		String rule = (String) controlMap.get("CheckRule");
		boolean notEmpty = false;
		if (rule != null) {
			String[] rules = rule.split(",");
			// combine all known rules into one regex of lookaheads
			int j = 0;
			for (int i = 0; i < rules.length; i++) {
				String ruleName = rules[i];
				String[] codeRegexAndMsg = getCodeRegexAndMsg(ruleName);
				if (codeRegexAndMsg != null) {
					if ("NotEmpty".equals(ruleName)) {
						notEmpty = true;
					}
					// j counts only rules found in the codeset, so skipped names add no stray
					// separator.
					if (j > 0) {
						checkRuleMsg.append("|");
					}
					checkRule.append("(?=").append(
							codeRegexAndMsg[0].trim()).append(")");
					checkRuleMsg.append(codeRegexAndMsg[1]);
					j++;
				}
			}
			if (j > 0) {
				checkRule.append(".*");
			}
		}
		String regex = checkRule.toString();
		String regexMsg = checkRuleMsg.toString();
		controlMap.put("NotEmpty", notEmpty ? "True" : "False");
		controlMap.put("Regex", regex);
		controlMap.put("ValidateErrorPrompt", regexMsg);
		// CheckRule is dropped in every case, so templates see only the derived keys.
		controlMap.remove("CheckRule");
		return controlMap;
	}

	/**
	 * Splits "caption|column" into AggregateCaption and AggregateColumnName, and a blank value
	 * sets both to "".
	 */
	private Map pretreatAggregateCaptionColumnName(Map controlMap) {
		Object aggregateCaptionColumnName = controlMap
				.get("AggregateCaptionColumnName");
		if (aggregateCaptionColumnName != null
				&& !aggregateCaptionColumnName.toString().trim().equals("")) {
			String aggregateInfo = aggregateCaptionColumnName.toString()
					.trim();
			// The split needs a '|' that is not the last character: "Total|amount" gives "Total"
			// and "amount", while "Total|" or "Total" leaves the original key and adds neither
			// derived key.
			if ((aggregateInfo.indexOf('|') != -1)
					&& (aggregateInfo.length() - 1 > aggregateInfo
							.indexOf('|'))) {
				String aggregateCaption = aggregateInfo.substring(0,
						aggregateInfo.indexOf('|'));
				String aggregateColumnName = aggregateInfo
						.substring(aggregateInfo.indexOf('|') + 1);
				controlMap.put("AggregateCaption", aggregateCaption);
				controlMap.put("AggregateColumnName", aggregateColumnName);
				controlMap.remove("AggregateCaptionColumnName");
			}
		} else {
			controlMap.put("AggregateCaption", "");
			controlMap.put("AggregateColumnName", "");
			controlMap.remove("AggregateCaptionColumnName");
		}
		return controlMap;
	}

	/**
	 * Resolved from the Spring context each time an instance is constructed.
	 */
	private CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext
			.getBean("codesetBiz");

	/**
	 * Fetches the whole iplat.validator code block on every call and matches by itemCode;
	 * itemEname supplies the regex and itemCname the message, and null means the rule is unknown.
	 */
	private String[] getCodeRegexAndMsg(String itemCode) {
		EiBlock block = codeBiz.getCodeDefineEiBlock("iplat.validator", "",
				"result");
		int n = block.getRowCount();
		for (int i = 0; i < n; i++) {
			Map row = block.getRow(i);
			if (itemCode.equals(row.get("itemCode"))) {
				return new String[] { (String) row
						.get("itemEname"),
						(String) row.get("itemCname") };
			}

		}
		return null;
	}

	/**
	 * Flattens a control's block rows into attribute name to value; if a name repeats, the later
	 * row's value wins.
	 */
	private Map getControlAttrsMap(EiBlock block) {
		Map attrMap = new HashMap();
		List<Map> rows = block.getRows();
		for (int n = 0; n < rows.size(); n++) {
			Map row = rows.get(n);
			attrMap.put(row.get("controlAttrName"), row.get("controlAttrValue"));
		}
		return attrMap;
	}

}
