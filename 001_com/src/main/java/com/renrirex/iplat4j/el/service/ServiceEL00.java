/*
 * Serves the diagnostic log pages over the TEL00 table. initLoad, query, insert and delete drive a
 * flat result grid. queryTree feeds a tree grid whose columns come from getTreeGridMetaData,
 * getDetail loads a detail block, and insertBatch writes collected DiagnosticJob entries with raw
 * JDBC. Insert and delete run their change through the base class and then call query, so the page
 * gets a refreshed list in the same response. initLoad and queryTree share the tree grid metadata,
 * so both return the same column layout under block "$".
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.SqlDao;
import com.renrirex.iplat4j.core.sqldao.util.SqlDaoUtil;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.el.domain.EL00;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class ServiceEL00 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEL00.class);

	/**
	 * initLoad: <br>
	 * 描述:
	 *
	 * <pre>
	 *    进入用户查询页面的初始化过程
	 * </pre>
	 * @see ServiceEPBase
	 */
	@SuppressWarnings("unused")
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// Greets the user by login name through message key ep.2001.
		outInfo.setMsgByKey("ep.2001", new String[] {UserSession.getLoginName()});

		// 表格数据块
		EL00 el00 = new EL00();
		// The result block takes its columns from the EL00 bean, so the flat grid matches what
		// query later returns; the "$" block below gets the tree grid columns and one empty row,
		// so the tree grid has a layout before any queryTree call.
		outInfo.addBlock(EiConstant.resultBlock).setBlockMeta(el00.eiMetadata);

		//树表格表头
		outInfo.addBlock("$").setBlockMeta(this.getTreeGridMetaData()); 
		//树表格
		outInfo.getBlock("$").addRow();

		return outInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		EL00 bean = new EL00();

		// The base query reads the SQL name and the bean from the method parameters, so both must
		// be set on inInfo before delegating.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EL00.cond");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		return super.query(inInfo, true);
	}

	/**
	 * 树表格查询
	 */
	public EiInfo queryTree( EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// Rows come from EL00.queryTree filtered by the request attributes and pass through
		// toTreeTable before they go into the "$" block.
		List ret = toTreeTable( dao.query("EL00.queryTree", inInfo.getAttr()));

		outInfo.addBlock("$").setBlockMeta(this.getTreeGridMetaData());
    	outInfo.getBlock("$").setRows(ret);
    	
		// An empty result gives message ep.1001; otherwise ep.2000 carries the row count, for
		// example "3" for three rows.
		if( ret.size() == 0 )
			outInfo.setMsgByKey("ep.1001", null); 
		else{
			outInfo.setMsgByKey("ep.2000", new String[] { String.valueOf( ret.size() ) });
		}
		return outInfo;
	}

	@Override
	public EiInfo delete( EiInfo inInfo) {
		// Deletes the rows of the result block, then re-runs query with the same inInfo, so the
		// request's query conditions still apply to the returned list.
		super.delete(inInfo, "EL00.delete", new EL00(), true, EiConstant.resultBlock);
		return this.query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		// Inserts the rows of the result block, then re-runs query so the response holds the
		// refreshed list.
		super.insert(inInfo, "EL00.insert", new EL00(), true, EiConstant.resultBlock);
		return this.query(inInfo);
	}
	
	/**
	 * 插入单条记录，不做查询
	 * @param inInfo
	 * @return
	 */
	public EiInfo insertOnly(EiInfo inInfo){
		// Unlike insert, returns the base insert result directly, with no follow-up query.
		return super.insert(inInfo, "EL00.insert", new EL00(), true, EiConstant.resultBlock);
	}

	/**
	 * 根据参数取详情
	 * @param inInfo
	 * @return
	 */
	public EiInfo getDetail(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		EiBlock eiBlock = outInfo.addBlock("detail");
		EL00 bean = new EL00();
		eiBlock.setBlockMeta(bean.eiMetadata);
		// Rows matching the request attributes go into a "detail" block that uses the EL00
		// columns.
		List list = dao.query("EL00.detail", inInfo.getAttr());
		eiBlock.setRows(list);

		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf( 1 ), "查询明细" });
		return outInfo;
	}
	
	// 批量插入日志
	private static final String INSERT_SQL = new StringBuilder("INSERT INTO ").append(FrameworkInfo.getPlatSchema()).append(".TEL00 ")
			.append("(SEQ_ID,ID,PARENT,LEAF,DEPTH,LOG_ID,LOG_NAME,STATUS,POSITION,TIME,COST,CONTEXT1,CONTEXT2,CONTEXT3,CONTEXT4,CONTEXT5,INFORMATION,PROJECT_NAME) ")
			.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)").toString();
	
	/**
	 * Same statement as INSERT_SQL plus Oracle's APPEND hint; both strings are built once at class
	 * load from the platform schema, with 18 placeholders in the order insertBatch binds them.
	 */
	private static final String INSERT_SQL_ORACLE = new StringBuilder("INSERT /*+ APPEND */ INTO ").append(FrameworkInfo.getPlatSchema()).append(".TEL00 ")
			.append("(SEQ_ID,ID,PARENT,LEAF,DEPTH,LOG_ID,LOG_NAME,STATUS,POSITION,TIME,COST,CONTEXT1,CONTEXT2,CONTEXT3,CONTEXT4,CONTEXT5,INFORMATION,PROJECT_NAME) ")
			.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)").toString();

	/**
	 * Expects a collection of DiagnosticJob under the key "_archive_logs" and inserts one row per
	 * job in a single JDBC batch. Any failure, including a missing collection, is rethrown as
	 * PlatException, and the statement and connection are released in finally either way. On
	 * success it returns the same inInfo with status 1.
	 */
	public EiInfo insertBatch(EiInfo inInfo) {
		// Looks up the namedSqlDao bean locally to get a raw JDBC connection; this local variable
		// hides the inherited dao within the method.
		SqlDao dao = (SqlDao) SpringApplicationContext.getBean("namedSqlDao");
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = dao.getDbConnection();
			boolean isOracle = false;
			try{
				// If the database type can't be read, isOracle stays false and the plain INSERT is
				// used.
				isOracle = "oracle".equals(SqlDaoUtil.getDbTypeAbbr(conn));
			}catch(Exception e){
				e.printStackTrace();
			}
			ps = conn.prepareStatement(isOracle ? INSERT_SQL_ORACLE : INSERT_SQL);
			@SuppressWarnings("unchecked")
			Collection<DiagnosticJob> logs = (Collection<DiagnosticJob>) inInfo.get("_archive_logs");
			for (DiagnosticJob log : logs) {
				ps.setString(1, log.seqId);
				ps.setInt(2, log.id);
				ps.setInt(3, log.parent);
				ps.setString(4, log.leaf);
				ps.setInt(5, log.depth);
				ps.setString(6, log.type.getLogId());
				ps.setString(7, log.type.getLogName());
				ps.setString(8, log.status);
				ps.setString(9, log.position);
				// Epoch milliseconds become a 17-character yyyyMMddHHmmssSSS string, which fits
				// the length-17 time column in the tree grid metadata.
				ps.setString(10, DateUtils.toDateStr(new Date(log.time), "yyyyMMddHHmmssSSS"));
				ps.setLong(11, log.cost);
				// Null or empty context slots are stored as a single space; the context array must
				// hold at least five entries.
				ps.setString(12, StringUtils.defaultIfEmpty(log.context[0], " "));
				ps.setString(13, StringUtils.defaultIfEmpty(log.context[1], " "));
				ps.setString(14, StringUtils.defaultIfEmpty(log.context[2], " "));
				ps.setString(15, StringUtils.defaultIfEmpty(log.context[3], " "));
				ps.setString(16, StringUtils.defaultIfEmpty(log.context[4], " "));
				// Information longer than 4000 characters is cut to its first 4000, so 4500
				// characters keep indexes 0 to 3999; null or empty becomes a single space.
				ps.setString(17, log.information != null && log.information.length() > 4000 ? log.information.substring(0, 4000) : StringUtils.defaultIfEmpty(log.information, " "));
				ps.setString(18, StringUtils.defaultIfEmpty(FrameworkInfo.getProjectEname(), " "));
				ps.addBatch();
			}
			// An empty collection leaves the batch empty, so no rows are written.
			ps.executeBatch();
			inInfo.setStatus(1);
			return inInfo;
		} catch (Exception ex) {
			throw new PlatException(ex);
		} finally {
			if (ps != null) {try {ps.close();} catch (SQLException e) {e.printStackTrace();}}
			// Close errors are only printed, so they can't replace the returned result or the
			// exception already being thrown.
			try {dao.closeDbConnection(conn);}catch(Exception e){e.printStackTrace();}
		}
	}
	
	/**
	 * Builds the tree grid column layout. seqId and position are both marked primary key, so rows
	 * are keyed on the pair. The time length of 17 and the information length of 4000 match what
	 * insertBatch writes.
	 */
	private EiBlockMeta getTreeGridMetaData() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		
		EiColumn eiColumn = new EiColumn("seqId");
		eiColumn.setPrimaryKey(true);//设置seqId为主键
		eiColumn.setFieldLength(25);
		eiColumn.setDescName("日志串接序列号");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("label");
		eiColumn.setType("N");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("日志序号");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("parent");
		eiColumn.setType("N");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("日志父序号");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("leaf");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否叶子节点");
		eiMetadata.addMeta(eiColumn);
	
		eiColumn = new EiColumn("depth");
		eiColumn.setType("N");
		eiColumn.setFieldLength(3);
		eiColumn.setDescName("调用层次");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("logId");
		eiColumn.setFieldLength(4);
		eiColumn.setDescName("日志类型编号");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("text");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("日志类型英文名");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("status");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("执行状态");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("position");
		eiColumn.setPrimaryKey(true);//设置position为主键
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("日志类型");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("time");
		eiColumn.setType("N");
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("时间");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("cost");
		eiColumn.setType("N");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("耗时");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("context1");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("日志上下文1");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("context2");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("日志上下文2");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("context3");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("日志上下文3");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("context4");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("日志上下文4");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("context5");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("日志上下文5");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("information");
		eiColumn.setFieldLength(4000);
		eiColumn.setDescName("信息");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("projectName");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("项目名称");
		eiMetadata.addMeta(eiColumn);
		
		return eiMetadata;
	}
	
	/** 树遍历算法梳理数据 */
	@SuppressWarnings("rawtypes")
	private List toTreeTable( List ret ){
		// Rows go into retList in query order. The while loop drains stackEnd entries whose label
		// is greater than the current row's parent, comparing both as BigDecimal, so the query
		// must return label and parent as numeric values.
		ArrayList<HashMap> retList = new ArrayList<HashMap>(); 
		LinkedList<HashMap> stackEnd = new LinkedList<HashMap>();
		for (Object row : ret) {
			if( retList.isEmpty() ){
				retList.add((HashMap)row);
			}else{
				if( stackEnd.peek() == null ){
					retList.add((HashMap)row);
				}else{
					while( stackEnd.peek() != null && ((BigDecimal) stackEnd.peek().get( "label" )).compareTo( (BigDecimal) ((HashMap)row).get("parent")) > 0 ){ //栈位置 > 下一节点的父节点
						retList.add( stackEnd.removeLast() ); //清空栈
					}
					retList.add((HashMap) row);
				}
			}
		} 
		while( ! stackEnd.isEmpty() ) retList.add( stackEnd.removeLast() );
		return retList;
	}
	
}
