/*
 * Compares the table structures of two databases and writes the result as a text report, followed
 * by a migration script that brings the right database into line with the left. The constructor
 * stores both sets of connection settings and at once builds one metadata view per side plus an
 * Oracle SQL generator. compareDB runs the rule set over the two views and passes the
 * RuleResultSet to export. export only formats the table lists and SQL that the rule run already
 * produced.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.eu.dbToolUtil.DBMetadataViewFactory;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.List;

public class CompareDBManager {
	
	private String leftJdbcDriver = "";
	private String leftJdbcUrl = "";
	private String leftUsername = "";
	private String leftPassword = "";
	private String rightJdbcDriver = "";
	private String rightJdbcUrl = "";
	private String rightUsername = "";
	private String rightPassword = "";
	
	private DBMetadataView leftView;
	private DBMetadataView rightView;
	private TransferSQL transferSQL; 
	
	public CompareDBManager(String leftJdbcDriver,String  leftJdbcUrl,
			String leftUsername,String leftPassword,
			String rightJdbcDriver,String rightJdbcUrl,
			String rightUsername,String rightPassword) {
		
		this.leftJdbcDriver=leftJdbcDriver;
		this.leftJdbcUrl=leftJdbcUrl;
		this.leftUsername=leftUsername;
		this.leftPassword=leftPassword;
		this.rightJdbcDriver=rightJdbcDriver;
		this.rightJdbcUrl=rightJdbcUrl;
		this.rightUsername=rightUsername;
		this.rightPassword=rightPassword;
		
		init();
	}

	/**
	 * Runs from the constructor, so both views exist before any compare. SQL is always generated
	 * by OracleTransferSQL, whatever the drivers are.
	 */
	private void init(){
		this.leftView=DBMetadataViewFactory.getDbMetadataView(this.leftJdbcDriver, this.leftJdbcUrl, this.leftUsername, this.leftPassword);
		this.rightView=DBMetadataViewFactory.getDbMetadataView(this.rightJdbcDriver, this.rightJdbcUrl, this.rightUsername, this.rightPassword);
		this.transferSQL=new OracleTransferSQL();
	}
	
	/**
	 * The user names passed here, not the ones given to the constructor, go to the rule run. Only
	 * the change in free heap, in kilobytes, is printed, as a rough measure of the run's memory
	 * use.
	 */
	public StringBuffer compareDB(String leftUsername,String rightUsername) {
		// 得到当前的动作的内存变化情况
		long startTotalMemory = Runtime.getRuntime().totalMemory() / 1024;
		long startFreeMemory  = Runtime.getRuntime().freeMemory()  / 1024;
		
		RuleFormat ruleF = new Iplat4jRuleFormat();
		RuleResultSet rrs = ruleF.runRule(leftView, rightView,this.transferSQL,leftUsername,rightUsername) ;
		
		// 得到当前的动作的内存变化情况
		long endTotalMemory = Runtime.getRuntime().totalMemory() / 1024;
		long endFreeMemory  = Runtime.getRuntime().freeMemory() / 1024;
		
		System.out.println("CompareDBManager.compareDB()动作内存变化情况，  freeMemory增加了:" + (endFreeMemory-startFreeMemory) + "k" );
		
		return export(rrs);
	}
	
	/**
	 * Report order is fixed: header, matching tables, left-only tables (to create), right-only
	 * tables (to drop), differing tables, then the create script and one alter script per
	 * differing table.
	 */
	private StringBuffer export(RuleResultSet rss){
		StringBuffer strB=new StringBuffer();
		List leftTableMappingList = rss.getLeftTableMappingList();
		List rightTableMappingList=rss.getRightTableMappingList();
		List consistentTableList=rss.getConsistentTableList();
		List onlyLeftTableList=rss.getOnlyLeftTableList();
		List onlyRightTableList=rss.getOnlyRightTableList();
		List differentTableList=rss.getDifferentTableList();
		
		strB.append("比较了数据库：" + this.leftJdbcUrl+"  和" +this.rightJdbcUrl+"\n");
		int allTableSize=leftTableMappingList.size()+rightTableMappingList.size();
		
		String curDateTime=DateUtils.curDateTimeStr19();
		strB.append("日期时间："+curDateTime );
		strB.append("\n");
		strB.append("共比较了"+allTableSize+"张表"+"\n");
		// The underline grows by one dash per digit of the count; for 128 tables, three dashes are
		// added between the fixed six and four.
		strB.append("------"+countStep(String.valueOf(allTableSize),"-")+"----"+"\n");
		strB.append("\n");
		
		// 表式例
		TableMapping tableMapping=null;
		
		// 1.比较了数据库之间都相符合的表
		strB.append( consistentTableList.size()+"张表完全相符"+"\n");
		strB.append(countStep(String.valueOf(consistentTableList.size()),"-")+"---------"+"\n");
		for(int i=0;i<consistentTableList.size();i++){
			tableMapping=(TableMapping)consistentTableList.get(i);
			String tableName=tableMapping.getTableName();
			strB.append( "    "+tableName+"\n");
		}
		strB.append("\n");
		strB.append("\n");
		
		// 2.要创建的表
		strB.append( onlyLeftTableList.size()+"张表只存在左边数据库"+"\n");
		strB.append( countStep(String.valueOf(onlyLeftTableList.size()),"-")+"----------------"+"\n");
		for(int i=0;i<onlyLeftTableList.size();i++){
			tableMapping=(TableMapping)onlyLeftTableList.get(i);
			String tableName=tableMapping.getTableName();
			strB.append( "    "+tableName+"\n");
		}
		strB.append("\n");
		strB.append("\n");
		
		// 3.要删除的表
		strB.append( onlyRightTableList.size()+"张表只存在右边数据库"+"\n");
		strB.append( countStep(String.valueOf(onlyRightTableList.size()),"-")+"----------------"+"\n");
		for(int i=0;i<onlyRightTableList.size();i++){
			tableMapping=(TableMapping)onlyRightTableList.get(i);
			String tableName=tableMapping.getTableName();
			strB.append( "    "+tableName+"\n");
		}
		strB.append("\n");
		strB.append("\n");
		
		// 4.有差异的表
		strB.append( differentTableList.size()+"张表存在差异"+"\n");
		strB.append( countStep(String.valueOf(differentTableList.size()),"-")+"-----------"+"\n");
		TableMappingDifferences dif;
		for(int i=0;i<differentTableList.size();i++){
			dif=(TableMappingDifferences)differentTableList.get(i);
			strB.append(dif.toString() );
		}
		
		// 5.自动生成的sql语句
		strB.append("\n");
		strB.append("\n");
		strB.append("\n");
		strB.append("\n");
		strB.append("数据库迁移脚本。以左侧数据库为标准，右边数据库向左边迁移\n");
		strB.append("---------------------------------------------"+"\n");
		strB.append("\n");
		
//		1.创建表脚本
		strB.append(rss.getCreatTable());

//      2.修改表脚本
		for(int i=0;i<differentTableList.size();i++){
			dif=(TableMappingDifferences)differentTableList.get(i);
			String tableName=dif.getTableName();
			strB.append("/*===================================*/"+"\n");
			// 表的 名称（excamin_Item_List）
			int strLength = ("/*===================================*/"+"\n").length();
			int stepSize = strLength - "/*=========修改表:".length() - tableName.length() - ("*/"+"\n").length() -1;
			String fillStr ="";
			for(int m=0; m < stepSize - 1 ; m++){
				fillStr +="=";
			}
			
			
			strB.append("/*=========修改表:"+tableName+fillStr+ "*/"+"\n");
			strB.append("/*===================================*/"+"\n");
			// Each differing table adds the SQL it holds for moving the right schema toward the
			// left.
			strB.append(dif.getRight2LeftSql());
			strB.append("\n");
		}
		return strB;
	}

	/** 计算步长
	 * @param countStr
	 * @param fillElement
	 * @return
	 */
	private String countStep(String countStr,String fillElement){
		// Returns fillElement repeated once per character of countStr, so countStep("42","-")
		// gives "--"; null gives an empty string.
		if(countStr==null) return "";
		int stepSize = countStr.length();
		String fillStr ="";
		for(int i = 0 ; i < stepSize ; i++){
			fillStr +=fillElement;
		}
		return fillStr;
	}
	
	/**
	 * Opens a fresh metadata view for the given settings and reports whether it connects. Any
	 * exception from the check reaches the caller unchanged.
	 */
	public static boolean isConnectDB(String jdbcDriver,
			String jdbcUrl,
			String username,
			String password) throws Exception{
		DBMetadataView dbView=DBMetadataViewFactory.getDbMetadataView(jdbcDriver, jdbcUrl, username, password);
		boolean is=false;
		try{
			is=dbView.isConnectDB();
		} catch (Exception e) {
			throw e;
		}
		
		return is;
	}
	
}
