/*
 * Compares a project's data-dictionary metadata, the left side, with a live database reached over
 * JDBC, the right side, and renders the result as a text report. The constructor stores the
 * right-side connection settings and then calls init, which builds both metadata views and a
 * NullTransferSQL. compareDB runs Iplat4jRuleFormat over those views and passes the RuleResultSet
 * to export. export writes sections for matching tables, tables found on only one side, and tables
 * that differ. isConnectDB is a static connectivity check that does not depend on any instance.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.eu.dbToolUtil.DBMetadataViewFactory;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.List;

public class TTACompareDBManager {
	/**工程标示*/
	private String projectEname;
	/**左边数据库比较元数据接口*/
	private DBMetadataView leftView;
	/**右边数据库比较元数据接口*/
	private DBMetadataView rightView;
	/**SQL语句转换接口*/
	private TransferSQL transferSQL;
	
	/**右边数据库驱动类*/
	private String rightJdbcDriver = "";
	/**右边数据库连接对象*/
	private String rightJdbcUrl = "";
	/**右边数据库用户名*/
	private String rightUsername = "";
	/**右边数据库密码*/
	private String rightPassword = "";
	
	/**
	 * 构造函数
	 * <p>
	 * @param projectEname
	 * @param rightJdbcDriver
	 * @param rightJdbcUrl
	 * @param rightUsername
	 * @param rightPassword
	 */
	public TTACompareDBManager(String projectEname,
			String rightJdbcDriver, String rightJdbcUrl, String rightUsername, String rightPassword) {
		this.rightJdbcDriver = rightJdbcDriver;
		this.rightJdbcUrl = rightJdbcUrl;
		this.rightUsername = rightUsername;
		this.rightPassword = rightPassword;		
		this.projectEname = projectEname;
		// init runs last because it reads projectEname and the right-side JDBC fields assigned
		// just above.
		init();
		
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		leftView = DBMetadataViewFactory.getDbMetadataView(projectEname);
		rightView = DBMetadataViewFactory.getDbMetadataView(rightJdbcDriver,rightJdbcUrl,rightUsername,rightPassword);
		transferSQL = new NullTransferSQL();
	}
	
	
	/**
	 * 比较数据库
	 * <p>	
	 * @return 比较结果
	 */
	public StringBuffer compareDB(String rightUsername){
		long startTotalMemory = Runtime.getRuntime().totalMemory()/1024;
		long startFreeMemory = Runtime.getRuntime().freeMemory()/1024;
		RuleFormat ruleF = new Iplat4jRuleFormat();
		String leftSchema = null;
		RuleResultSet rrs = ruleF.runRule(leftView,rightView,transferSQL,leftSchema,rightUsername);
        long endTotalMemory = Runtime.getRuntime().totalMemory()/1024;
        long endFreeMemory = Runtime.getRuntime().freeMemory()/1024;
        System.out.println("TTACompareDBManager.compareDB()动作内存变化情况，  freeMemory增加了:" + (endFreeMemory-startFreeMemory) + "k");
		return export(rrs);
	}

    
	private StringBuffer export(RuleResultSet rss){
		StringBuffer strB = new StringBuffer();
		
		List leftTableMappingList = rss.getLeftTableMappingList();
		List rightTableMappingList = rss.getRightTableMappingList();
		List consistentTableList = rss.getConsistentTableList();
		List onlyLeftTableList = rss.getOnlyLeftTableList();
		List onlyRightTableList = rss.getOnlyRightTableList();
		List differentTableList = rss.getDifferentTableList();
		
		strB.append("比较了元数据:" + this.projectEname +  " 和" + this.rightJdbcUrl + "\n");
		// The total adds the left and right table counts, so a table present in both databases is
		// counted once for each side.
		int allTableSize = leftTableMappingList.size() + rightTableMappingList.size();
		String curDateTime = DateUtils.curDateTimeStr19();
		strB.append("日期时间：" + curDateTime);
		strB.append("\n");
		strB.append("共比较了" + allTableSize + "张表" + "\n");
		
		// Each underline grows with the digit count of the number above it, so 120 tables give
		// three extra dashes.
		strB.append("------" + countStep(String.valueOf(allTableSize), "-") + "----" + "\n");
		strB.append("\n");
		
		strB.append(consistentTableList.size() + "张表完全相符" + "\n");
		strB.append(countStep(String.valueOf(consistentTableList.size()), "-") + "---------" + "\n");

		for (int i = 0; i < consistentTableList.size(); i++) {
			TableMapping tableMapping = (TableMapping)consistentTableList.get(i);
			String tableName = tableMapping.getTableName();			
			strB.append("    " + tableName + "\n");
		}
		strB.append("\n");
		strB.append("\n");

		strB.append(onlyLeftTableList.size() + "张表只存在左边数据库" + "\n");
		strB.append(countStep(String.valueOf(onlyLeftTableList.size()), "-") + "----------------" + "\n");
		for (int i = 0; i < onlyLeftTableList.size(); i++) {
			TableMapping tableMapping = (TableMapping)onlyLeftTableList.get(i);
			String tableName = tableMapping.getTableName();			
			strB.append("    " + tableName + "\n");
		}
		strB.append("\n");
		strB.append("\n");

		strB.append(onlyRightTableList.size() + "张表只存在右边数据库" + "\n");
		strB.append(countStep(String.valueOf(onlyRightTableList.size()), "-") + "----------------" + "\n");
		for (int i = 0; i < onlyRightTableList.size(); i++) {
			TableMapping tableMapping = (TableMapping)onlyRightTableList.get(i);
			String tableName = tableMapping.getTableName();			
			strB.append("    " + tableName + "\n");
		}
		strB.append("\n");
		strB.append("\n");
		strB.append(differentTableList.size() + "张表存在差异" + "\n");
		strB.append(countStep(String.valueOf(differentTableList.size()), "-") + "-----------" + "\n");
		for (int i = 0; i < differentTableList.size(); i++) {
			// The differences section relies on each TableMappingDifferences's toString output,
			// appended without any separator of its own.
			TableMappingDifferences dif = (TableMappingDifferences)differentTableList.get(i);
			strB.append(dif.toString());
		}
		strB.append("\n");		
		return strB;
	}
	
	/**
	 * 计算包含的长度
	 * @param countStr
	 * @param fillElement
	 * @return
	 */
	private String countStep(String countStr,String fillElement){
		// Returns fillElement repeated once for each character of countStr. For example, ("123",
		// "-") gives "---", and a null countStr gives an empty string.
		if (countStr == null) {
			return "";
		}
		int stepSize = countStr.length();
		String fillStr = "";
		for (int i = 0; i < stepSize; i++) {
			fillStr = fillStr + fillElement;
		}
		return fillStr;
	}
	
	
	
	/**
	 * 检查数据库是否连接通
	 * <p>
	 * @param jdbcDriver 驱动类
	 * @param jdbcUrl 连接URL
	 * @param username 用户名
	 * @param password 密码
	 * @return true 表示成功 false表示失败
	 * @throws Exception 
	 */
	public static boolean isConnectDB(String jdbcDriver,String jdbcUrl,String username,String password) throws Exception{
		DBMetadataView dbView = DBMetadataViewFactory.getDbMetadataView(jdbcDriver,jdbcUrl,username,password);
		boolean is = false;
		try {
			is = dbView.isConnectDB();
		} 
		catch (Exception e) {
			// Any failure from the view's connection check is rethrown unchanged, so callers see
			// the exception rather than a false result.
			throw e;
		}
		return is;
	}
}
