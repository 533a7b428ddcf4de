/*
 * Builds formatted sequence numbers from three kinds of stored data: a sequence definition, its
 * ordered sections, and counter rows in Tedmdm4. generateSquenceId loads the definition and builds
 * a display prefix and a save prefix from the sections. It then increments the counter keyed by
 * type, account set, save prefix and date period, pads the result and puts it in place of the
 * FLOWID placeholder. The counter moves either through Dao mappings under a class lock or through
 * JDBC with SELECT FOR UPDATE. Both paths insert a first row at 1 and fall back to incrementing if
 * that insert fails. dao and dataSource must both be injected.
 */
package com.renrirex.iplat4j.ed.md.common;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.md.domain.Tedmdm2;
import com.renrirex.iplat4j.ed.md.domain.Tedmdm3;
import com.renrirex.iplat4j.ed.md.domain.Tedmdm4;
import com.renrirex.iplat4j.util.DateUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommonSeqGenerater {
	protected Log log = LogFactory.getLog(getClass());
	/**
	 * Section types: 01 takes the next caller argument into both prefixes, 11 takes it into the
	 * display prefix only, 02 is a date shown only, and 03 marks the flow id. Any other code uses
	 * the section's fixed content.
	 */
	private static final String	STR_FOR_CALC_TYPE						=	"01";
	private static final String	STR_NO_CALC_TYPE						=	"11";
	private static final String	DATE_STR_CALC_TYPE					=	"02";
	private static final String	FLOW_TYPE										=	"03";
	/**
	 * Cycle codes pick the counter's period key: Y per year, M per month, D per day, and N falls
	 * through to a single space.
	 */
	private static final String	CYCLE_TYPE_N								=	"N";
	private static final String	CYCLE_TYPE_Y								=	"Y";
	private static final String	CYCLE_TYPE_M								=	"M";
	private static final String	CYCLE_TYPE_D								=	"D";
	private static final String	FLOWID											=	"FLOWID";


	private Dao dao;
	private DataSource dataSource;
	public void setDao(Dao dao) {
		this.dao = dao;
	}

	public Dao getDao() {
		return dao;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * Returns "" when no definition matches. args are used in order by the 01 and 11 sections, so
	 * there must be at least as many args as such sections.
	 */
	public String generateSquenceId(String seqTypeId,Long accsetNo,String dateStr,String ... args){

		String sequence="";
		Tedmdm2 tedmdm2=getSequenceDefine(seqTypeId,accsetNo);

		if (tedmdm2!=null){
			List<Tedmdm3> tedmdm3List=getSequenceSections(seqTypeId);
			Map map=getPrefixByType(tedmdm3List,dateStr,args);
			String flowId="0";
			// A value of 1 takes the counter through the Dao mappings, and any other value uses
			// plain JDBC with row locks. A SQLException on the JDBC path is rethrown as a
			// PlatException.
			if (tedmdm2.getIsLinked()==1){
				flowId=generateFlowId(seqTypeId,accsetNo,tedmdm2.getDateCycle(),map);
			}else{
				try {
					flowId=generateFlowIdNotLinked(seqTypeId,accsetNo,tedmdm2.getDateCycle(),map);
				} catch (SQLException e) {
					log.info("error",e);
					throw new PlatException(e);
				}
			}
			
			// Pads to the section length and keeps the last digits: length 4 turns "7" into "0007"
			// and "12345" into "2345". Integer.valueOf limits the counter to int range.
			if(map.get("flowIdLength")!=null){
				Integer flowIdLength=Integer.valueOf(map.get("flowIdLength").toString());

				flowId=String.format("%0" + flowIdLength + "d", Integer.valueOf(flowId));
				flowId=flowId.substring(flowId.length()-flowIdLength,flowId.length());


			}
			// If no 03 section exists, the counter still advances but no number appears in the
			// result.
			sequence=map.get("noSavePrefix").toString().replace(FLOWID,flowId);
		}

		return sequence;
	}

	/**
	 * Runs in one transaction. A count of matching rows comes first, and two or more rows are
	 * rejected. Then the row is locked, its CURRENT_SEQ plus one is read, and an update adds one.
	 * With no row, a new row is inserted at 1. If that insert throws, the counter is taken again
	 * through queryFlowIdNotLinked on a separate connection.
	 */
	private String generateFlowIdNotLinked(String seqTypeId, Long accsetNo,String dateCycle, Map retMap) throws SQLException {
		Long ret=0L;
		Date date = (Date) retMap.get("date");
		String forSavePrefix = (String) retMap.get("forSavePrefix");
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		String countSql = "";
		try {
			StringBuffer sql = new StringBuffer("select SEQ_TYPE_ID, ACCSET_NO,SEQ_PREFIX,CURRENT_SEQ from "+FrameworkInfo.getPlatSchema()+".Tedmdm4");
			StringBuffer condition = new StringBuffer(" where 1=1");
			List<String> params = new ArrayList<String>();
			condition.append(" and SEQ_TYPE_ID = ? ");
			params.add(seqTypeId.trim());
			// The account set is concatenated as a number rather than bound, and null becomes 0;
			// bindParams therefore only sees the string parameters.
			condition.append(" and ACCSET_NO = " + (accsetNo==null?0:accsetNo.longValue()));
			if (StringUtils.isNotEmpty(forSavePrefix)) {
				condition.append(" and SEQ_PREFIX = ?");
				params.add(forSavePrefix.trim());
			}
			String yearMon = generateYearMon(date, dateCycle);
			if (StringUtils.isNotEmpty(yearMon)) {
				condition.append(" and YEAR_MON = ?");
				params.add(yearMon);
			}
			sql.append(condition);
			// The count wraps the same condition without FOR UPDATE, so it takes no locks.
			countSql = "select count(*) from (" + sql.toString()+ ") total";
			sql.append(" for update");
			conn = dataSource.getConnection();
			boolean defualtCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			stmt = conn.prepareStatement(countSql);
			bindParams(stmt, params);
			
			rs = stmt.executeQuery();
			long count = 0;
			if (rs.next()) {
				count = rs.getLong(1);
			}
			rs.close();
			if(count>=2){
				throw new PlatException("您输入的取序列号的参数不正确，请重新输入!");
			}

			stmt.close();
			stmt = conn.prepareStatement(sql.toString());
			bindParams(stmt, params);
			rs = stmt.executeQuery();
			// With no row, ret stays 0 and the following update matches nothing; only the insert
			// below then sets the value.
			if (rs != null && rs.next()) {
				ret = rs.getLong(4) + 1;
			}
			
			sql = new StringBuffer("update "+FrameworkInfo.getPlatSchema()+".Tedmdm4 t set t.CURRENT_SEQ = t.CURRENT_SEQ + 1").append(condition);
			stmt.close();
			stmt = conn.prepareStatement(sql.toString());
			bindParams(stmt, params);
			stmt.executeUpdate();
			
			if (count == 0) {
				try{
					StringBuffer  insertSql = new StringBuffer();
					insertSql.append("insert into ").append(FrameworkInfo.getPlatSchema()).append(".TEDMDM4 (")
							.append("ACCSET_NO,SEQ_TYPE_ID,SEQ_PREFIX,YEAR_MON,CURRENT_SEQ,REC_CREATOR,REC_CREATE_TIME")
							.append(") values (?,?,?,?,?,?,?)");
					List<String> insertParams = new ArrayList<String>();
					insertParams.add(String.valueOf(accsetNo==null?0:accsetNo.longValue()));
					insertParams.add(seqTypeId);
					insertParams.add(forSavePrefix);
					insertParams.add(generateYearMon(date, dateCycle));
					insertParams.add(String.valueOf(1));
					insertParams.add("system");
					insertParams.add(DateUtils.curDateTimeStr14());
					stmt.close();
					stmt = conn.prepareStatement(insertSql.toString());
					bindParams(stmt, insertParams);
					stmt.executeUpdate();
					ret=1L;
				}catch(Exception e){
					ret=queryFlowIdNotLinked(seqTypeId, accsetNo, dateCycle, retMap);
				}
			}
			
			// The original autocommit setting is restored only on success; every path closes the
			// connection in finally.
			conn.commit();
			conn.setAutoCommit(defualtCommit);
		}catch(PlatException e){
			e.printStackTrace();
			throw e;
		}catch (Exception e) {
			e.printStackTrace();
			// Other failures roll back the transaction and are wrapped in PlatException.
			// PlatException itself, such as the count check, is rethrown without an explicit
			// rollback.
			conn.rollback();
			throw new PlatException(e);
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
		return String.valueOf(ret);
	}

	/**
	 * Repeats the lock, read and increment on its own connection and commits it, without any
	 * insert. It returns 0 if the row is still absent.
	 */
	private Long queryFlowIdNotLinked(String seqTypeId, Long accsetNo,String dateCycle, Map retMap) throws SQLException {
		Long ret=0L;
		Date date = (Date) retMap.get("date");
		String forSavePrefix = (String) retMap.get("forSavePrefix");
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		String countSql = "";
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select SEQ_TYPE_ID, ACCSET_NO,SEQ_PREFIX,CURRENT_SEQ from "+FrameworkInfo.getPlatSchema()+".Tedmdm4");
			StringBuffer condition = new StringBuffer(" where 1=1");
			List<String> params = new ArrayList<String>();
			condition.append(" and SEQ_TYPE_ID = ? ");
			params.add(seqTypeId.trim());
			condition.append(" and ACCSET_NO = " + (accsetNo==null?0:accsetNo.longValue()));
			if (StringUtils.isNotEmpty(forSavePrefix)) {
				condition.append(" and SEQ_PREFIX = ?");
				params.add(forSavePrefix.trim());
			}
			String yearMon = generateYearMon(date, dateCycle);
			if (StringUtils.isNotEmpty(yearMon)) {
				condition.append(" and YEAR_MON = ?");
				params.add(yearMon);
			}
			sql.append(condition);
			countSql = "select count(*) from (" + sql.toString() + ") total";
			sql.append(" for update");
			conn = dataSource.getConnection();
			boolean defualtCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			stmt = conn.prepareStatement(countSql);
			bindParams(stmt, params);
			rs = stmt.executeQuery();
			long count = 0;
			if (rs.next()) {
				count = rs.getLong(1);
			}
			rs.close();
			if(count>=2){
				throw new PlatException("您输入的取序列号的参数不正确，请重新输入!");
			}
			
			stmt.close();
			stmt = conn.prepareStatement(sql.toString());
			bindParams(stmt, params);
			rs = stmt.executeQuery();
			if (rs != null && rs.next()) {
				ret = rs.getLong(4) + 1;
			}
			sql = new StringBuffer("update "+FrameworkInfo.getPlatSchema()+".Tedmdm4 t set t.CURRENT_SEQ = t.CURRENT_SEQ + 1").append(condition);
			stmt.close();
			stmt = conn.prepareStatement(sql.toString());
			bindParams(stmt, params);
			stmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(defualtCommit);
		}catch(PlatException e){
			log.info("error",e);
			throw e;
		}catch (Exception e) {
			log.info("error",e);
			conn.rollback();
			throw new PlatException(e);
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
		return ret;
	}

	// Binds the values to the statement's placeholders in order.
	private void bindParams(PreparedStatement stmt, List<String> params) throws SQLException {
		for (int i = 0; i < params.size(); i++) {
			stmt.setString(i + 1, params.get(i));
		}
	}

	/**
	 * The first definition matching type and account set, or null when none does.
	 */
	private Tedmdm2 getSequenceDefine(String seqTypeId,Long accsetNo){
		Map map = new HashMap();
		map.put("seqTypeId", seqTypeId);
		map.put("accsetNo",accsetNo);
		List<Tedmdm2> list=dao.query("EDMDM2.query",map);
		if (list.size()>0){
			return list.get(0);
		}
		return null;
	}

	/**
	 * The sections come back in query order, and that order fixes where each part sits in the
	 * prefix.
	 */
	private List<Tedmdm3> getSequenceSections(String seqTypeId){
		Map map = new HashMap();
		map.put("seqTypeId", seqTypeId);
		return dao.query("EDMDM3.query",map);
	}

	/**
	 * The date is now when dateStr is empty, otherwise parsed. Sections of type 01 "ABC" (length
	 * 2), 02 "yyyyMMdd" and 03 give the display prefix "AB" + 8-digit date + "FLOWID" and the save
	 * prefix "ABFLOWID", since 02 and 11 parts are left out of the save prefix.
	 */
	private Map getPrefixByType(List<Tedmdm3> tedmdm3List,String dateStr,String ... args){
		String tempStr="";
		String retForSave="";
		String retForNoSave="";
		int stepFlag=0;
		Date date;
		if (StringUtils.isEmpty(dateStr)){
			date=new Date();
		}else{
			date=DateUtils.toDate(dateStr);
		}
		Map map = new HashMap();
		map.put("date", date);

		for (Tedmdm3 tedmdm3 : tedmdm3List) {
			if (!STR_FOR_CALC_TYPE.equals(tedmdm3.getSubsecType())&&
					!STR_NO_CALC_TYPE.equals(tedmdm3.getSubsecType())){
				if (DATE_STR_CALC_TYPE.equals(tedmdm3.getSubsecType())){
					tempStr=getDatePrifix(tedmdm3,date);
				}else if (FLOW_TYPE.equals(tedmdm3.getSubsecType())){
					tempStr=FLOWID;
					map.put("flowIdLength", tedmdm3.getSubsecLen());
				}else{
					tempStr=tedmdm3.getSubsecContent();
				}
			}else{
				tempStr=args[stepFlag];
				stepFlag++;
			}
			
			if (!FLOW_TYPE.equals(tedmdm3.getSubsecType())){
			     if (StringUtils.isNotEmpty(tempStr)) {
						// Parts other than the flow id are cut to the section length, so "ABC"
						// with length 2 becomes "AB". Shorter parts are not padded.
						int length=tempStr.length()>tedmdm3.getSubsecLen()?tedmdm3.getSubsecLen():tempStr.length();
						tempStr=tempStr.substring(0,length);
			     }
			}

			if (!DATE_STR_CALC_TYPE.equals(tedmdm3.getSubsecType())&&
					!STR_NO_CALC_TYPE.equals(tedmdm3.getSubsecType())){
				retForSave=retForSave+tempStr;
			}

			retForNoSave=retForNoSave+tempStr;

		}
		map.put("noSavePrefix", retForNoSave);
		map.put("forSavePrefix",retForSave);
		return map;
	}

	/**
	 * With no date format on the section, yyyyMMdd is used.
	 */
	private String getDatePrifix(Tedmdm3 tedmdm3,Date date){
		SimpleDateFormat dateFormat=new SimpleDateFormat();
		if (StringUtils.isEmpty(tedmdm3.getDateFormat())){
			dateFormat.applyPattern("yyyyMMdd");
		}else{
			dateFormat.applyPattern(tedmdm3.getDateFormat());
		}	
		return dateFormat.format(date);
	}

	/**
	 * The counter row is matched on type, account set, save prefix and period, and the new counter
	 * value comes back as a string.
	 */
	private String generateFlowId(String seqTypeId,Long accsetNo,String dateCycle,Map retMap){
		String ret;
		Date date = (Date) retMap.get("date");
		String forSavePrefix = (String) retMap.get("forSavePrefix");
		Map map = new HashMap();
		map.put("seqTypeId", seqTypeId);
		map.put("accsetNo",accsetNo);
		map.put("seqPrefix",forSavePrefix);
		// With no row, the first one is inserted at 1. An insert failure is read as a concurrent
		// insert, and the existing row is incremented instead. The read-then-update holds a lock
		// on the class, so callers in this process take the counter in turn.
		map.put("yearMon",generateYearMon(date, dateCycle));
		synchronized (CommonSeqGenerater.class) {
			List list=dao.query("EDMDM4.query",map);
			if (list.size()==0){
				try {
					Tedmdm4 tedmdm4=saveFirstSeq(seqTypeId,accsetNo,dateCycle,date,forSavePrefix);		
					ret=tedmdm4.getCurrentSeq().toString();
				} catch (Exception e) {
					ret=queryFlowId(seqTypeId,accsetNo,dateCycle,retMap);
				}
			}else{
				Tedmdm4 tedmdm4=(Tedmdm4) list.get(0);
				tedmdm4.setCurrentSeq(tedmdm4.getCurrentSeq()+1);
				tedmdm4.setRecReviseTime(DateUtils.curDateTimeStr14());
				tedmdm4.setRecRevisor("system");
				ret=tedmdm4.getCurrentSeq().toString();
				dao.update("EDMDM4.update",tedmdm4);
			}
		}

		return ret;
	}
	/**
	 * Used after a failed first insert, on the assumption that another caller created the row
	 * meanwhile. It reads the row again and increments it, and with no row list.get(0) throws.
	 */
	private String queryFlowId(String seqTypeId,Long accsetNo,String dateCycle,Map retMap){
		Date date = (Date) retMap.get("date");
		String forSavePrefix = (String) retMap.get("forSavePrefix");
		Map map = new HashMap();
		map.put("seqTypeId", seqTypeId);
		map.put("accsetNo",accsetNo);
		map.put("seqPrefix",forSavePrefix);
		map.put("yearMon",generateYearMon(date, dateCycle));
		List<Tedmdm4> list=dao.query("EDMDM4.query",map);
		Tedmdm4 tedmdm4=(Tedmdm4) list.get(0);
		tedmdm4.setCurrentSeq(tedmdm4.getCurrentSeq()+1);
		tedmdm4.setRecReviseTime(DateUtils.curDateTimeStr14());
		tedmdm4.setRecRevisor("system");
		dao.update("EDMDM4.update",tedmdm4);
		return tedmdm4.getCurrentSeq().toString();
	}

	/**
	 * Builds and inserts a counter row starting at 1, storing a null account set as 0, and returns
	 * it.
	 */
	private Tedmdm4 saveFirstSeq(String seqTypeId,Long accsetNo,String dateCycle,Date date,String forSavePrefix){
		Tedmdm4 tedmdm4=new Tedmdm4();
		tedmdm4.setAccsetNo(accsetNo==null?0:accsetNo.longValue());
		tedmdm4.setSeqTypeId(seqTypeId);
		tedmdm4.setCurrentSeq(1L);
		tedmdm4.setSeqPrefix(forSavePrefix);
		tedmdm4.setYearMon(generateYearMon(date,dateCycle));
		tedmdm4.setRecCreateTime(DateUtils.curDateTimeStr14());
		tedmdm4.setRecCreator("system");
		dao.insert("EDMDM4.insert",tedmdm4);
		return tedmdm4;
	}

	/**
	 * Y gives yyyy, M gives yyyyMM and D gives yyyyMMdd. N or any other code gives " ", which is
	 * not empty, so the JDBC path still filters on YEAR_MON = ' '.
	 */
	private String generateYearMon(Date date,String dateCycle){
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat();
		String ret =" ";
		if (CYCLE_TYPE_Y.equals(dateCycle)){
			simpleDateFormat.applyPattern("yyyy".toLowerCase());
			ret=simpleDateFormat.format(date);
		}else if(CYCLE_TYPE_M.equals(dateCycle)){
			simpleDateFormat.applyPattern("yyyyMM");
			ret=simpleDateFormat.format(date);
		}else if(CYCLE_TYPE_D.equals(dateCycle)){
			simpleDateFormat.applyPattern("yyyyMMdd");
			ret=simpleDateFormat.format(date);
		}

		return ret;
	}
}
