/*
 * Produces database DDL scripts and gathers table mappings for them. exportSqlOld reads the table
 * mappings through DataDictionaryUtil, picks a converter from the dbType value, writes the
 * generated SQL to a timestamped .sql file under the infogen.dir property, and returns the file
 * path and download name. The two list methods go through the optional project, module and table
 * blocks in that order and merge the mappings DDManager returns for each row.
 */
package com.renrirex.iplat4j.ed.ig.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.transform.TransformUtils;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ed.util.DataDictionaryUtil;
import com.renrirex.iplat4j.eu.dbUtil.CustomDb2TransferSQL;
import com.renrirex.iplat4j.eu.dbUtil.DDManager;
import com.renrirex.iplat4j.eu.dbUtil.Db2TransferSQL;
import com.renrirex.iplat4j.eu.dbUtil.MysqlTransferSQL;
import com.renrirex.iplat4j.eu.dbUtil.NullTransferSQL;
import com.renrirex.iplat4j.eu.dbUtil.OracleTransferSQL;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;
import com.renrirex.iplat4j.eu.dbUtil.TransferSQL;

import java.util.ArrayList;
import java.util.List;

public class ServiceEDIG03 extends ServiceBase {
    /**
     * 初始化
     *
     * @param inInfo
     *            界面传入的EiInfo对象
     * @return EiInfo 返回界面的EiInfo对象
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        EDDBT1 bean = new EDDBT1();
        EiInfo outInfo = super.initLoad(inInfo, bean);
        return outInfo;
    }

    /**
     * dbType must be non-null, because the converter choice calls equals on it. The file name has
     * the form EDIG03_ plus a 14-digit timestamp plus .sql.
     */
    public EiInfo exportSqlOld(EiInfo inInfo) {
    	List list=DataDictionaryUtil.getTableMappingList(inInfo);
    	String dbType=inInfo.getString("dbType");
    	TransferSQL transfer= getTransferSqlByDbType(dbType);
    	String sql=transfer.creatTable(list);
        String fileName = "EDIG03_" + DateUtils.curDateTimeStr14() + ".sql";
        // The directory and the file name are joined without a separator, so infogen.dir has to
        // end with one.
        String filePath = PlatApplicationContext.getProperty("infogen.dir")
                + fileName;
        TransformUtils.toTxtFile(sql, filePath);
        EiInfo outInfo = new EiInfo();
        outInfo.set("filePath", filePath);
        outInfo.set("downLoadFileName", fileName);
        return outInfo;
	}
	// 根据数据库类型选择生成脚本的转换器
	private TransferSQL getTransferSqlByDbType(String dbType){
		TransferSQL transfer;
		// The comparisons are case-sensitive, so "Oracle" or "MySQL" falls through to
		// NullTransferSQL.
		if(dbType.equals("oracle")){
			transfer=new OracleTransferSQL();
		}else if(dbType.equals("db2")){
			transfer=new Db2TransferSQL();
		}else if(dbType.equals("customDb2")){
			transfer=new CustomDb2TransferSQL();
		}else if(dbType.equals("mysql")){
			transfer=new MysqlTransferSQL();
		}else{//其他类型使用默认转换器
			transfer=new NullTransferSQL();
		}
		return transfer;
	}
	/**
	 * 按项目、模块、表获得选中的表
	 */
	protected List getSelectedTableList(EiInfo inInfo)
	{
		// A missing block is skipped. Results are appended in project, module, table order with no
		// de-duplication, so a table picked both through its project and its module appears twice.
		List list = new ArrayList();
		DDManager dm = new DDManager();
		
		EiBlock block = inInfo.getBlock("project");
		if(block != null){
			int count = block.getRowCount();
			for(int i = 0; i < count; i++){
				String project = block.getCellStr(i, "project");
				List tableList = dm.getTableMappingList(project);
				list.addAll(tableList);
			}
		}
		
		block = inInfo.getBlock("module");
		if(block != null){
			int count = block.getRowCount();
			for(int i = 0; i < count; i++){
				String project = block.getCellStr(i, "project");
				String module = block.getCellStr(i, "module");
				List tableList = dm.getTableMappingList(project, module);
				list.addAll(tableList);
			}
		}

		block = inInfo.getBlock("table");
		if(block != null){
			int count = block.getRowCount();
			for(int i = 0; i < count; i++){
				String project = block.getCellStr(i, "project");
				String table = block.getCellStr(i, "table");
				TableMapping tableMapping = dm.getTableMapping(project, table);
				// A table row contributes a single mapping, which may be whatever getTableMapping
				// returns, including null.
				list.add(tableMapping);
			}
		}
		return list;
	}
	
	/**
	 * 单数据库获得要选中生成DDL的表
	 */
	protected List getUnitTableList(EiInfo inInfo)
	{
		// Follows the same block order and merging as getSelectedTableList, but uses the
		// unit-database lookups of DDManager.
		List list = new ArrayList();
		DDManager dm = new DDManager();
		
		EiBlock block = inInfo.getBlock("project");
		if(block != null){
			int count = block.getRowCount();
			for(int i = 0; i < count; i++){
				String project = block.getCellStr(i, "project");
				List tableList = dm.getUnitTableMappingList(project);
				list.addAll(tableList);
			}
		}
		
		block = inInfo.getBlock("module");
		if(block != null){
			int count = block.getRowCount();
			for(int i = 0; i < count; i++){
				String project = block.getCellStr(i, "project");
				String module = block.getCellStr(i, "module");
				List tableList = dm.getUnitTableMappingList(project, module);
				list.addAll(tableList);
			}
		}

		block = inInfo.getBlock("table");
		if(block != null){
			int count = block.getRowCount();
			for(int i = 0; i < count; i++){
				String project = block.getCellStr(i, "project");
				String table = block.getCellStr(i, "table");
				// A table row contributes a single mapping, taken from getunittbEnameMapping.
				TableMapping tableMapping = dm.getunittbEnameMapping(project, table);
				list.add(tableMapping);
			}
		}
		return list;
	}

}
