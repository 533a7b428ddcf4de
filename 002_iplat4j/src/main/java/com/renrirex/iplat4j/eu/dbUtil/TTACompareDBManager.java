/*
 * Compares a project's table definitions with a live database and renders the result as a text
 * report. The constructor stores the right-hand connection settings before init builds both
 * metadata views from them and from the project name. compareDB runs Iplat4jRuleFormat with a
 * NullTransferSQL and a null left username. export then turns the RuleResultSet into sections for
 * matching, left-only, right-only and differing tables. isConnectDB is a standalone check that
 * needs no instance.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.eu.dbToolUtil.DBMetadataViewFactory;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;

import java.util.List;

public class TTACompareDBManager {

	private String projectEname;

	private DBMetadataView leftView;

	private DBMetadataView rightView;

	private TransferSQL transferSQL;

	private String rightJdbcDriver = "";
	private String rightJdbcUrl = "";
	private String rightUsername = "";
	private String rightPsword = "";

	public TTACompareDBManager(String projectEname, String rightJdbcDriver,
			String rightJdbcUrl, String rightUsername, String rightPsword) {

		this.rightJdbcDriver = rightJdbcDriver;
		this.rightJdbcUrl = rightJdbcUrl;
		this.rightUsername = rightUsername;
		this.rightPsword = rightPsword;
		this.projectEname = projectEname;
		init();
	}

	private void init() {

		leftView = DBMetadataViewFactory.getDbMetadataView(projectEname);
		rightView = DBMetadataViewFactory.getDbMetadataView(rightJdbcDriver,
						rightJdbcUrl, rightUsername, rightPsword);
		transferSQL = new NullTransferSQL();

	}

	/**
	 * The argument, not the rightUsername given to the constructor, is what reaches the rule. Each
	 * call runs a fresh comparison on the views built once in init.
	 */
	public StringBuffer compareDB(String rightUsername) {
		RuleFormat ruleF = new Iplat4jRuleFormat();
		String leftUsername = null;
		RuleResultSet rrs = ruleF.runRule(leftView, rightView, transferSQL,
				leftUsername, rightUsername);
		return export(rrs);
	}

	private StringBuffer export(RuleResultSet rss) {
		StringBuffer strB = new StringBuffer();
		List leftTableMappingList = rss.getLeftTableMappingList();
		List rightTableMappingList = rss.getRightTableMappingList();
		List consistentTableList = rss.getConsistentTableList();
		List onlyLeftTableList = rss.getOnlyLeftTableList();
		List onlyRightTableList = rss.getOnlyRightTableList();
		List differentTableList = rss.getDifferentTableList();

		strB.append("比较了元数据:" + projectEname + " 和" + rightJdbcUrl + "\n");
		// The total adds both list sizes, so a table present on both sides counts twice, e.g. 10
		// left and 12 right tables report 22.
		int allTableSize = leftTableMappingList.size() + rightTableMappingList.size();
		String curDateTime = DateUtils.curDateTimeStr19();
		strB.append("日期时间：" + curDateTime);
		strB.append("\n");
		strB.append("共比较了" + allTableSize + "张表\n");
		// countStep makes one dash per digit of the count, so each underline grows with the number
		// above it, e.g. 125 adds three dashes to the fixed ones.
		strB.append("------" + countStep(String.valueOf(allTableSize), "-") + "----\n");
		strB.append("\n");
		strB.append(consistentTableList.size() + "张表完全相符\n");
		strB.append(countStep(String.valueOf(consistentTableList.size()), "-") + "---------\n");
		for (int i = 0; i < consistentTableList.size(); i++) {
			TableMapping tableMapping = (TableMapping) consistentTableList.get(i);

			String tableName = tableMapping.getTableName();
			strB.append("    " + tableName + "\n");
		}
		strB.append("\n");
		strB.append("\n");
		strB.append(onlyLeftTableList.size() + "张表只存在左边数据库\n");
		strB.append(countStep(String.valueOf(onlyLeftTableList.size()), "-") + "----------------\n");

		for (int i = 0; i < onlyLeftTableList.size(); i++) {
			TableMapping tableMapping = (TableMapping) onlyLeftTableList.get(i);

			String tableName = tableMapping.getTableName();
			strB.append("    " + tableName + "\n");
		}
		strB.append("\n");
		strB.append("\n");
		strB.append(onlyRightTableList.size() + "张表只存在右边数据库\n");
		strB.append(countStep(String.valueOf(onlyRightTableList.size()), "-") + "----------------\n");
		for (int i = 0; i < onlyRightTableList.size(); i++) {
			TableMapping tableMapping = (TableMapping) onlyRightTableList.get(i);

			String tableName = tableMapping.getTableName();
			strB.append("    " + tableName + "\n");
		}
		strB.append("\n");
		strB.append("\n");
		strB.append(differentTableList.size() + "张表存在差异\n");
		strB.append(countStep(String.valueOf(differentTableList.size()),
				"-") + "-----------\n");
		for (int i = 0; i < differentTableList.size(); i++) {
			TableMappingDifferences dif = (TableMappingDifferences) differentTableList.get(i);
			// Each differing table contributes whatever its toString renders, with no separator
			// added here.
			strB.append(dif.toString());
		}
		strB.append("\n");

		return strB;
	}

	private String countStep(String countStr, String fillElement) {
		// A null count gives an empty string. Otherwise fillElement is repeated once per
		// character, e.g. a count of 0 gives one dash.
		if (countStr == null)
			return "";
		int stepSize = countStr.length();
		String fillStr = "";
		for (int i = 0; i < stepSize; i++) {
			fillStr += fillElement;
		}
		return fillStr;
	}

	public static boolean isConnectDB(String jdbcDriver, String jdbcUrl,
			String username, String psword) throws Exception {

		DBMetadataView dbView = DBMetadataViewFactory.getDbMetadataView(
				jdbcDriver, jdbcUrl, username, psword);

		boolean is = false;
		// Builds a fresh view from the given settings and returns its isConnectDB result. Any
		// exception is rethrown unchanged to the caller.
		try {
			is = dbView.isConnectDB();
		} catch (Exception e) {
			throw e;
		}
		return is;

	}

}
