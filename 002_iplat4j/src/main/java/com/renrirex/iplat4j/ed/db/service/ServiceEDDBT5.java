/*
 * Handles create, read, update and delete of EDDBT5 rows, each naming a table (tableEname) and a
 * filter (sqlText), and exports those tables' data to an SQL text file. insert and update check
 * every row's sqlText before any database write and stop at the first rejected row with a message.
 * insert also rejects rows for which the checkCount statement finds an existing record.
 * exportDataSql gets its connection through getConnection, which also sets namedSqlDao, so that
 * field is only usable after that call.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.util.MethodParamConstants;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.transform.TransformUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.domain.EDDBT5;
import com.renrirex.iplat4j.ed.util.AdminUtil;
import com.renrirex.iplat4j.eu.dbUtil.TableDataExport;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * <p>Title: 系统服务</p>
 * <p>Description: 
 * 用于生成insert语句数据字典的服务
 * </p>
 */
public class ServiceEDDBT5 extends ServiceBase {
	private Logger logger = LoggerFactory.getLogger(ServiceEDDBT5.class);

	/**
	 * Stays null until getConnection runs; exportDataSql then uses it to release the connection.
	 */
	private NamedSqlDao namedSqlDao = null;

	/* (non-Javadoc)
	 * <p>Description: initLoad</p>
	 * @param inInfo
	 * @return
	 * @see com.renrirex.iplat4j.core.service.impl.ServiceBase#initLoad(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		// An empty EDDBT5 is passed so the base class can take its block metadata from it.
		EDDBT5 eddbt5 = new EDDBT5();		
		return super.initLoad(inInfo, eddbt5);
	}
	/**
	 * 查询
	 * @param inInfo
	 * @return
	 */
	public EiInfo query(EiInfo inInfo){
		inInfo.setMethodParam(MethodParamConstants.sqlName,"EDDBT5.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new EDDBT5());
		return super.query(inInfo, true);
	}
	
	/**
	 * 新增
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo insert(EiInfo inInfo) {
		EDDBT5 eddbt5 = new EDDBT5();
		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		// The EDDBT5 metadata is set on the block before rows are read, so each row carries that
		// bean's columns for fromMap.
		resultBlock.setBlockMeta(eddbt5.eiMetadata);
		int rowCount = resultBlock.getRowCount();
		int i = 0;
		for (i = 0; i < rowCount; i++) {
			String sqlText = (String) resultBlock.getRow(i).get("sqlText");
			// validSqlWhere returns true for a row to reject: "status='1'" gives true and stops
			// the insert, while "where status='1'" or an empty value gives false and the row goes
			// on.
			if(this.validSqlWhere(sqlText)){
				/**
				 * 无法添加记录，where子句没有包含where关键字！
				 */
				inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i+1) ,"新增"
						,"无法添加记录，where子句没有包含where关键字！"});
				return inInfo;
			}
			// One bean is reused for every row; fromMap overwrites its fields with the current row
			// before the duplicate check.
			eddbt5.fromMap(resultBlock.getRow(i));
			if(check(eddbt5)){
				// Create-user stamping happens only after the duplicate check passes, and nothing
				// is written until the loop has checked all rows.
				AdminUtil.insertCreateUser(i, inInfo);
			}else{
				/**
				 * 第{0}条记录在{1}时无法添加，该记录已经存在！
				 */
				inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i+1) ,"新增","无法添加记录，该记录已经存在!"});
				return inInfo;
			}
		}
		// All rows are written in one call, reached only when every row passed both checks.
		super.insert(inInfo, "EDDBT5.insert");
		/**
		 * 成功{0}条记录的{1}!
		 */
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i) ,"新增"});
		return inInfo;
	}
	
	/**
	 * 非空且不含where关键字时返回true
	 */
	private boolean validSqlWhere(String sql){
		boolean is = true;
		if(sql==null || sql.trim().length()==0){
			return false;
		}
		// toLowerCase makes the test case-insensitive, and it is a plain substring match, so
		// "Where" or a word such as "somewhere" also counts as containing the keyword.
		if(sql.toLowerCase().lastIndexOf("where")<0 && sql.lastIndexOf("WHERE")<0){
			return is;
		}
		return false;
	}
	
	/**
	 * 删除
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		EDDBT5 eddbt5 = new EDDBT5();
		// Block metadata and the named delete statement are set before the base delete reads them.
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(eddbt5.eiMetadata);
		inInfo.set(EiConstant.sqlName,"EDDBT5.delete");
		return super.delete(inInfo);
	}

	/**
	 * 修改
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo update(EiInfo inInfo) {
		EDDBT5 eddbt5 = new EDDBT5();
		String blockId = EiConstant.resultBlock;
		EiBlock resultBlock = inInfo.getBlock(blockId);
		resultBlock.setBlockMeta(eddbt5.eiMetadata);

		int rowCount = resultBlock.getRowCount();
		// The login name is read once for all rows; String.valueOf turns a null name into the text
		// "null".
		String userId = String.valueOf(UserSession.getLoginName());
		int i = 0;
		for (i = 0; i < rowCount; i++) {
			String sqlText = (String) inInfo.getBlock(blockId).getRow(i).get("sqlText");
			if(this.validSqlWhere(sqlText)){
				/**
				 * 无法添加记录，where子句没有包含where关键字！
				 */
				inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i+1) ,"新增"
						,"无法添加记录，where子句没有包含where关键字！"});
				return inInfo;
			}
			inInfo.getBlock("result").setCell(i, "recRevisor", userId);
			// Each row gets the reviser and a 14-character timestamp before the base update runs.
			inInfo.getBlock("result").setCell(i, "recReviseTime", DateUtils.curDateTimeStr14());
		}

		// The result of the base update is what the caller receives.
		EiInfo outInfo = super.update(inInfo, "EDDBT5.update");
		/**
		 * 成功{0}条记录的{1}!
		 */
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i) ,"更新"});
		return outInfo;
	}
	/**
	 * 导出数据
	 * @param inInfo
	 * @return
	 */
	public EiInfo exportDataSql(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		
		String blockId = EiConstant.resultBlock;
		
		// Must run before namedSqlDao is used further down, because getConnection is what assigns
		// it.
		Connection conn = getConnection();
		
		EiBlock block = inInfo.getBlock(blockId);
		int count = block.getRowCount();
		// With no rows sent in, every row returned by query is exported.
		if(count<=0){
			inInfo = query(inInfo);
		}
		StringBuffer sbf = new StringBuffer();
		try {
			for (int i = 0; i < inInfo.getBlock(blockId).getRowCount(); i++) {
				String tableName = (String) inInfo.getBlock(blockId).getRow(i).get("tableEname");
				String sqlText = (String) inInfo.getBlock(blockId).getRow(i).get("sqlText");

				// Each row's table is exported using that row's sqlText, and the text is appended
				// in row order.
				String dataStr = new TableDataExport().viewTableData2Str(conn, tableName, sqlText);
				
				sbf.append(dataStr);
			}
			namedSqlDao.closeDbConnection(conn);
		} catch (SQLException e) {
			// On an SQL error the connection is closed directly, and the list is queried again so
			// the page gets rows along with the failure message.
			try {
				if(conn!=null){
					conn.close();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			
			EiInfo tinfo = query(inInfo);
			/**
			 * 失败：{0}{1}
			 */
			tinfo.setMsgByKey("ep.0011", new String[]{"EDDBT5.exportDataSql()", e.getMessage()});
			return tinfo;
		}
		String fileName = "init_insert_"+DateUtils.curDateTimeStr14()+".sql";
		// The directory property and file name are joined with nothing between them, so the
		// property value must end with a path separator.
		String filePath = PlatApplicationContext.getProperty("infogen.dir")+fileName;
		TransformUtils.toTxtFile(sbf.toString(), filePath);
		
		// The path and download name are returned in a new EiInfo rather than in inInfo.
		outInfo.set("filePath", filePath);
		outInfo.set("downLoadFileName", fileName);
		return outInfo;
	}
	private Connection getConnection() {
		namedSqlDao = (NamedSqlDao)PlatApplicationContext.getBean("namedSqlDao");
		return namedSqlDao.getDbConnection();
	}
	/**
	 * 判断该记录是否存在！
	 * @param eddbt5
	 * @return
	 */
	private boolean check(EDDBT5 eddbt5) {
		// Returns true only when checkCount finds zero matching records.
		int count = super.count("EDDBT5.checkCount",eddbt5);
		boolean is = true;
		if(count == 0){
			is = true;
		}else{
			//该记录已经存在!
			is = false;
		}
		return is;
	}
}
