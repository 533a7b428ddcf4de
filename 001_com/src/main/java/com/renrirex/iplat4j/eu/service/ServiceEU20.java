/*
 * Maintains EU20 records through named DAO statements. Each write method loops over the rows of
 * the result block, reusing one bean, and then runs query so the response carries a refreshed list
 * along with a count message. archive hands a table name to the Spring bean "tableArchiver" and
 * reports how many records it moved. commitProcess writes DiagnosticJob entries as a single JDBC
 * batch, binding 17 parameters in the column order of INSERT_SQL. It commits the batch and always
 * empties the collection it was given.
 */
package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.eu.dbUtil.TableArchive;
import com.renrirex.iplat4j.eu.domain.EU20;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEU20 extends ServiceEPBase {
	private static Log logger = LogFactory.getLog(ServiceEU20.class);
	
	/**
	 * query runs on the info returned by the base initLoad, so anything the base added is kept.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = super.initLoad(inInfo);
		return this.query(outInfo);
	}
	
	/**
	 * The SQL name and the bean are passed as method parameters, and the base query reads them
	 * from there.
	 */
	public EiInfo query(EiInfo inInfo) {
		EU20 eu20 = new EU20();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EU20.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eu20);
		
		return super.query(inInfo,true);
	}
	
	/**
	 * One EU20 instance is refilled by fromMap for each row. After the loop, i equals the row
	 * count and becomes the first message argument, so three rows give "3" plus the insert label.
	 */
	public EiInfo insert(EiInfo inInfo) {
		EU20 eu20 = new EU20();
		int i = 0;
		for (;i < inInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
			eu20.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			dao.insert("EU20.insert",eu20);
		}
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),I18nMessages.getText("label.insert","新增")});
		return query(inInfo);
	}
	
	/**
	 * Each row is handed to the "EU20.update" statement, and the count message uses the update
	 * label.
	 */
	public EiInfo update(EiInfo inInfo) {
		EU20 eu20 = new EU20();
		int i = 0;
		for (;i < inInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
			eu20.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			dao.insert("EU20.update",eu20);
		}
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),I18nMessages.getText("label.update","修改")});
		return query(inInfo);
	}
	
	/**
	 * One delete is issued per row, keyed by whatever fields fromMap fills in.
	 */
	public EiInfo delete(EiInfo inInfo) {
		EU20 eu20 = new EU20();
		int i = 0;
		for (;i < inInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
			eu20.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			dao.delete("EU20.delete",eu20);
		}
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),I18nMessages.getText("label.delete","删除")});
		return query(inInfo);
	}
	
	/**
	 * The archiver bean is looked up on every call. The braces in the format are literal, so
	 * archiving 12 records gives "归档{12}条记录成功！".
	 */
	public EiInfo archive(EiInfo inInfo) {
		TableArchive archiver = (TableArchive)SpringApplicationContext.getBean("tableArchiver");
		String sourceTableName = inInfo.getString("tableName");
		
		int i= archiver.archive(sourceTableName);
		
		inInfo.setMsg(String.format("归档{%1$s}条记录成功！",i));
		return inInfo;
	}
	
	/**
	 * The schema prefix is resolved once, when the class loads. The 17 placeholders follow the
	 * column list and match parameter indexes 1 to 17 in commitProcess.
	 */
	private static final String INSERT_SQL = "INSERT INTO "
		+FrameworkInfo.getPlatSchema()+".TEL00 (SEQ_ID,ID,PARENT,LEAF,DEPTH,LOG_ID,LOG_NAME,STATUS,POSITION,TIME,COST,CONTEXT1,CONTEXT2,CONTEXT3,CONTEXT4,CONTEXT5,INFORMATION)"
		+" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Builds a new EiInfo with a remote target and a function id and invokes it remotely. The
	 * remote result is discarded and the input is returned unchanged.
	 */
	public EiInfo InsertRecord(EiInfo inInfo)throws SQLException {
		EiInfo info = new EiInfo();
		info.set("soaRemoteTarget","http://localhost:8080/iPlat4j3");
		info.set(EiConstant.funcId, "EPMX_MEMORY");
		SoaManager.invokeRemote(info);
		
		return inInfo;
	}

	
	/**
	 * The caller owns conn and ps. Because commit is called explicitly, JDBC requires auto-commit
	 * to be off on conn, and commit raises SQLException otherwise.
	 */
	protected void commitProcess(Connection conn,PreparedStatement ps,Collection<DiagnosticJob> logs) throws SQLException {
		try {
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
				// Epoch milliseconds become 17-digit text down to the millisecond.
				ps.setString(10, DateUtils.toDateStr(new Date(log.time), "yyyyMMddHHmmssSSS"));
				ps.setLong(11, log.cost);
				// Empty context entries become a single space. Each log must carry at least five
				// context slots.
				ps.setString(12, StringUtils.defaultIfEmpty(log.context[0], " "));
				ps.setString(13, StringUtils.defaultIfEmpty(log.context[1], " "));
				ps.setString(14, StringUtils.defaultIfEmpty(log.context[2], " "));
				ps.setString(15, StringUtils.defaultIfEmpty(log.context[3], " "));
				ps.setString(16, StringUtils.defaultIfEmpty(log.context[4], " "));
				// Text over 4000 characters is cut to its first 4000. information must be
				// non-null, because length() is called before the default is applied.
				ps.setString(17, (log.information.length() > 4000) ? log.information.substring(0, 4000)
						: StringUtils.defaultIfEmpty(log.information, " "));
				ps.addBatch();
			}
			
			// clearBatch runs only after a successful execute and commit.
			ps.executeBatch();
			conn.commit();
			ps.clearBatch();
		} finally {
			// The collection is cleared even when the batch fails, so failed entries are dropped
			// rather than kept for a retry.
			logs.clear();			
		}

	}
}
