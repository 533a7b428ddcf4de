/*
 * Serves the table-data export configuration page. Query, insert, update and delete work on the
 * "result" block through the EU11.* named SQL, and each write ends by re-running query so the page
 * receives fresh rows. Insert and update first reject any row whose SQL text lacks "where", then
 * stamp audit fields before saving. exportDataSql builds table data text over a connection from
 * getConnection and hands it to EU12 for rendering.
 */
package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.dbUtil.TableDataExport;
import com.renrirex.iplat4j.eu.domain.Teu11;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 表数据导出配置的查询、新增、修改、删除服务，以及按配置导出表数据sql。
 */

public class ServiceEU11 extends ServiceEPBase {

	private Logger logger = LoggerFactory.getLogger(ServiceEU11.class);  /* 日志信息 */

	public static String DATA_BLOCK_ID = "result"; /* 结果数据块 */

	/**
	 * This is set by getConnection and later used by exportDataSql to return the connection, so it
	 * stays null until a connection has been taken.
	 */
	private NamedSqlDao namedSqlDao = null;  //sqldao

	/**
	 * 在初始化页面时，进行数据初始化查询，等同于query查询功能。
	 * 
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#initLoad(EiInfo).
	 */
	public EiInfo initLoad(EiInfo info) {
		if (info == null) {
			return null;
		}
		return query(info);
	}

	/**
	 * 基础查询服务，对应sql为EU11.query
	 * 
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#query(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	public EiInfo query(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		Teu11 teu11 = new Teu11();
		 
		// Any exception is only logged, and the caller then gets the empty EiInfo built above.
		try{
			outInfo = query(inInfo, "EU11.query", teu11);
		}catch(Exception e){
			logger.error(e);
		}
		return outInfo;
	}

	/**
	 * 基础插入服务，对应sql为EU11.insert
	 * 
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#insert(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	public EiInfo insert(EiInfo inInfo){
		Teu11 teu11 = new Teu11();
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(teu11.eiMetadata);	
		int i=0;
		for(i=0; i < inInfo.getBlock(DATA_BLOCK_ID).getRowCount(); i++) {
			String sqlText = (String)inInfo.getBlock(DATA_BLOCK_ID).getRow(i).get("sqlText");
			//判断sql是否包含where关键字，没有的话退回错误提示
			if(this.validSqlWhere(sqlText)) {
				EiInfo tinfo = this.query(inInfo);
				tinfo.setMsgByKey("ep.0011", new String[]{"EU11.insert()", "where子句没有包含where关键字错误！"});
				return tinfo;
			}
			//获取实体
			teu11.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(i));		
			//登陆人及创建时间
			String userId = String.valueOf(UserSession.getLoginName());
			// The login name becomes the creator, and the revisor fields are reset to a single
			// space, so a new record starts with no reviser.
			teu11.setRecCreator(userId);
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");			
			teu11.setRecCreateTime(rec_time.format(new Date()));
			teu11.setRecReviseTime(" ");
			teu11.setRecRevisor(" ");
			//执行insert sql
			dao.update("EU11.insert", teu11);	
		}
		
		//将新增的sql行记录返回			
		inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),"新增"});
		return this.query(inInfo);
	}
	
	/**
	 * 判断sql是否缺少where关键字，sql非空且不包含where时返回true
	 */
	private boolean validSqlWhere(String sql) {
		// Returns true only for non-empty SQL with no "where" in it, compared in lower case.
		// Because this is a substring test, "nowhere_flag = 1" also counts as containing the
		// keyword.
		boolean is = true;
		if(sql==null ||sql.trim().length()==0) {return false;}
		if(sql.toLowerCase().lastIndexOf("where")>=0|| sql.lastIndexOf("WHERE")>=0) {
			is = false;
		}
		 return is;
	}

	/**
	 * 基础删除服务，对应sql为EU11.delete
	 * 
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#delete(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	public EiInfo delete(EiInfo inInfo) {
		Teu11 teu11 = new Teu11();
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(teu11.eiMetadata);
		
		super.delete(inInfo, "EU11.delete");

		return this.query(inInfo);
	}

	/**
	 * 基础更新服务，对应sql为EU11.update
	 * 
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#update(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	public EiInfo update(EiInfo inInfo){
		Teu11 teu11 = new Teu11();
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(teu11.eiMetadata);

		int i=0;
		for(i=0; i < inInfo.getBlock(DATA_BLOCK_ID).getRowCount(); i++) {
			String sqlText = (String)inInfo.getBlock(DATA_BLOCK_ID).getRow(i).get("sqlText");
			//判断sql是否包含where关键字，没有的话退回错误提示
			if(this.validSqlWhere(sqlText)) {
				EiInfo tinfo = this.query(inInfo);
				tinfo.setMsgByKey("ep.0011", new String[]{"EU11.update()", "where子句没有包含where关键字错误！"});
				return tinfo;
			}
			//获取实体
			teu11.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(i));		
			//修改人及修改时间
			String userId = String.valueOf(UserSession.getLoginName());
			// Only the revisor and revise time are stamped here; the creator fields keep whatever
			// fromMap put into the reused entity.
			teu11.setRecRevisor(userId);
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");			
			teu11.setRecReviseTime(rec_time.format(new Date()));
			//执行update sql
			dao.update("EU11.update", teu11);	
		}
		
		//将修改的sql行记录返回		
		inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),"更新"});
		return this.query(inInfo);
	}
	
	/**
	 * 按页面选中的行（无选中时按查询结果）导出表数据sql，交由EU12渲染下载。
	 * @param EiInfo
	 * @return EiInfo
	 */
	public EiInfo exportDataSql(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		//获取连接池中的一个连接
		Connection con = this.getConnection();
		//获取页面选中的行
		EiBlock block = inInfo.getBlock(DATA_BLOCK_ID);
		// An empty block means nothing was selected, so the query result replaces inInfo and every
		// configured row gets exported.
		int count = block.getRowCount();
		//如果没有选中的行，则执行查询，以查询结果中的行为准
		if(count<=0) {
			inInfo = this.query(inInfo);
		}
		//出口变量
        StringBuffer sbf = new StringBuffer();
       
		try{
			//逐行产生语句
			for(int i=0; i < inInfo.getBlock(DATA_BLOCK_ID).getRowCount(); i++) {
				//表英文名
				String tableName = (String)inInfo.getBlock(DATA_BLOCK_ID).getRow(i).get("tableEname");
				//where 子句，表中的行过滤条件
				String sqlText = (String)inInfo.getBlock(DATA_BLOCK_ID).getRow(i).get("sqlText");
				//获取一个表的数据语句
  				String dataStr = new TableDataExport().viewTableData2Str(con, tableName, sqlText);  				
  				//多张表的信息用字符串链接
  				sbf.append(dataStr);
			}
			//将连接归还连接池
			namedSqlDao.closeDbConnection(con);		
		}catch(SQLException e){
			// Only SQLException is handled here. In that case the connection is closed directly
			// rather than returned through namedSqlDao, and the page receives the query result
			// with the exception message.
			try {
				//如果出错，直接close
				if (con != null)
					con.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			EiInfo tinfo = this.query(inInfo);
			//报错退回页面
			tinfo.setMsgByKey("ep.0011", new String[]{"EU11.exportDataSql()", e.getMessage()});
			return tinfo;
		}
		
		//导出内容
		outInfo.set("SQL", sbf.toString()); 

		outInfo.set("OUTPUT_FILE_NAME", "dbData.sql");//输出文件名
		
		outInfo.set(EiConstant.renderStr, "EU12");//渲染对象：EU12
		
		return outInfo;
	}
	
	
	/**
	 * 获取数据库连接
	 * 
	 * @return 数据库连接
	 */
	private Connection getConnection() {
		Connection con = null;
		//从spring获取sqldao，用来获取一个连接	
		namedSqlDao = (NamedSqlDao) SpringApplicationContext.getBean("cleanNamedSqlDao");
		con = namedSqlDao.getDbConnection();

		return con;
	}
}
