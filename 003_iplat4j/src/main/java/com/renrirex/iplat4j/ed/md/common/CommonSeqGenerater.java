/*
 * Generates formatted sequence numbers from a stored definition: the definition row and its
 * ordered section rows are read through the dao, and the sections are assembled into a template
 * that holds a FLOWID placeholder. A block of counter values is then reserved, either through a
 * local service call for linked definitions or through a locked TEDMDM4 counter row over JDBC.
 * Each value, zero-padded or written as per-position character digits, replaces the placeholder.
 * init() must run first, because it sets dao and dataSource. The unlinked path is serialized
 * in-process by a static lock and in the database by a select-for-update inside a manual-commit
 * transaction.
 */
package com.renrirex.iplat4j.ed.md.common;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.data.dao.DaoFactory;
import com.renrirex.iplat4j.core.data.dao.util.SqlDaoUtil;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.data.ibatis.dao.SqlMapDao;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.generator.ISequenceGenerator;
import com.renrirex.iplat4j.ed.md.domain.Tedmdm2;
import com.renrirex.iplat4j.ed.md.domain.Tedmdm3;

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
import java.util.concurrent.locks.ReentrantLock;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommonSeqGenerater implements ISequenceGenerator {
    
    /**
     * Section type whose text is the next caller argument; it appears in the returned sequence and
     * also in the stored prefix that keys the counter row.
     */
    private static final String STR_FOR_CALC_TYPE = "01";
    
    /**
     * Also takes the next caller argument, but it is left out of the stored prefix, so sequences
     * that differ only in this section share one counter.
     */
    private static final String STR_NO_CALC_TYPE = "11";
    
    /**
     * Date section, formatted from the request date; it is left out of the stored prefix.
     */
    private static final String DATE_STR_CALC_TYPE = "02";
    
    /**
     * Numeric flow section: the FLOWID placeholder is zero-padded to the section length.
     */
    private static final String FLOW_TYPE = "03";
    
    /**
     * Character flow section: its content sets, per position, the highest digit allowed.
     */
    private static final String FLOW_CHAR_TYPE = "04";
    
    /**
     * Date cycles choose the YEAR_MON period that partitions the counters; any other cycle value
     * yields a single-space period.
     */
    private static final String CYCLE_TYPE_Y = "Y";
    
    private static final String CYCLE_TYPE_M = "M";
    
    private static final String CYCLE_TYPE_D = "D";
    
    private static final String FLOWID = "FLOWID";
    
    // Serializes reading and creating TEDMDM4 counters within this process.
    private static final ReentrantLock NOT_LINKED_LOCK = new ReentrantLock();
    
    private static boolean isSkipIO = "true".equals(PlatApplicationContext
            .getProperty("iplat.core.seq.skipIO"));
    
    protected Log log = LogFactory.getLog(getClass());
    
    private Dao dao;
    
    private DataSource dataSource;
    
    public Dao getDao() {
        return dao;
    }
    
    public DataSource getDataSource() {
        return dataSource;
    }
    
    /**
     * Must be called before any generation; a dao that is neither type fails the cast with a
     * ClassCastException.
     */
    public void init() {
        dao = DaoFactory.getPlatSqlDao();
        // the platform dao of the 001 program is its dao.ibatis.SqlMapDao, on Spring's iBatis support
        dataSource = dao instanceof SqlMapDao ? ((SqlMapDao) dao).getDataSource()
                : ((org.springframework.orm.ibatis.support.SqlMapClientDaoSupport) dao).getDataSource();
    }
    
    @Override
    public List<String> generateSquenceId(int size, String seqTypeId,
            Long accsetNo, String dateStr, String... args) {
        // A non-positive size is treated as a request for one ID.
        if (size <= 0)
            size = 1;
        List<String> squenceIds = new ArrayList<String>();
        // 判断是否存在序列号定义
        Tedmdm2 tedmdm2 = getSequenceDefine(seqTypeId, accsetNo);
        String sequenceTemplete = null;
        String firstFlowId = "0";
        // With no definition, the loop is skipped and an empty list is returned.
        if (tedmdm2 != null) {
            // 获取序列号定义小节
            List<Tedmdm3> tedmdm3List = getSequenceSections(seqTypeId);
            // 组合前缀
            Map map = getPrefixByType(tedmdm3List, dateStr, args);
            try {
                if (tedmdm2.getIsLinked() == 1)// 连续
                {
                    firstFlowId = generateFlowId(size, seqTypeId, accsetNo,
                            tedmdm2.getDateCycle(), map);
                } else {
                    firstFlowId = generateFlowIdNotLinked(size, seqTypeId,
                            accsetNo, tedmdm2.getDateCycle(), map);
                }
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new PlatException(e);
            }
             
            Integer flowIdLength = 0;
            // The first reserved counter value is parsed as an int, and the block is that value
            // plus 0..size-1; e.g. first 7, size 3, template "AXFLOWID", length 4 gives AX0007,
            // AX0008, AX0009.
            int firstFlowIdInt = Integer.valueOf(firstFlowId); 
            Integer tempFlowId = 0;
            sequenceTemplete=map.get("noSavePrefix").toString();
            for (int i = 0; i < size; i++) {
                String flowId = "0";
                tempFlowId = firstFlowIdInt + i;
                // A character flow definition wins over a numeric length when both were set.
                if(map.get("flowIdCharDef")!=null){// 字符型编码
                    
                    String flowIdCharDef = map.get("flowIdCharDef").toString();
                    flowId = generateFlowIdByCharDef(flowIdCharDef,tempFlowId);
                }else if(map.get("flowIdLength")!=null){
                    flowIdLength = Integer.valueOf(map.get("flowIdLength").toString());
                    flowId = String.format("%0"+flowIdLength+"d",tempFlowId);
                    // Keeps only the last flowIdLength digits, so values wrap: length 3 and value
                    // 1234 give "234".
                    flowId = flowId.substring(flowId.length()-flowIdLength, flowId.length());
                }
                // Replaces every occurrence of the placeholder; with no flow section the template
                // is returned unchanged.
                String sequence = new String(sequenceTemplete).replace(FLOWID, flowId);
                flowId = null;
                squenceIds.add(sequence);
            }
        }
        return squenceIds;
    }
    
    @Override
    public String generateSquenceId(String seqTypeId, Long accsetNo,
            String dateStr, String... args) {
        // With no definition the list is empty, so get(0) throws IndexOutOfBoundsException.
        return generateSquenceId(1,seqTypeId,accsetNo,dateStr,args).get(0);
    }
    
    /**
     * Reserves size values in one transaction and returns the first. Example: stored counter 10,
     * size 3 returns 11 and leaves 13. With no row, one is inserted holding size and 1 is
     * returned, so the block is 1..size.
     */
    private String generateFlowIdNotLinked(int size, String seqTypeId, Long accsetNo,
            String dateCycle, Map retMap) throws SQLException {
        boolean rollbackMark = false;
        long ret = 0l;
        Date date = (Date) retMap.get("date");
        String forSavePrefix = (String) retMap.get("forSavePrefix");
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        String countSql = "";
        XEyeEntity xEyeEntity1 = null;
        XEyeEntity xEyeEntity2 = null;
        XEyeEntity xEyeEntity3 = null;
        String errorMsg = null;
        NOT_LINKED_LOCK.lock();
        
        try { 
            StringBuffer sql = new StringBuffer("select SEQ_TYPE_ID, ACCSET_NO,SEQ_PREFIX,CURRENT_SEQ from "
                    + FrameworkInfo.getPlatSchema() + ".TEDMDM4");
            List<String> params = new ArrayList<String>();
            StringBuffer condition = new StringBuffer(" where 1=1");
            condition.append(" and SEQ_TYPE_ID = ? ");
            params.add(seqTypeId.trim());
            // A null account is matched as 0, the same value the insert stores.
            condition.append(" and ACCSET_NO = " + (accsetNo == null ? 0 : accsetNo));
            // The prefix filter is applied only when the stored prefix is non-empty, while the
            // insert always binds it.
            if (StringUtils.isNotEmpty(forSavePrefix)) {
                condition.append(" and SEQ_PREFIX = ?");
                params.add(forSavePrefix.trim());
            }
            // For a cycle other than Y, M or D this is a single space, which isNotEmpty accepts,
            // so rows are matched and inserted with YEAR_MON ' '.
            String yearMon = generateYearMon(date, dateCycle);
            if (StringUtils.isNotEmpty(yearMon))
                condition.append(" and YEAR_MON = '" + yearMon + "'");
            sql.append(condition);
            // The count wraps the select before the lock clause is appended, so it runs without
            // locking.
            countSql = "select count(*) from (" + sql.toString() + ") total";
             
            conn = dataSource.getConnection();
            String dbType = SqlDaoUtil.getDbType(conn);
            // DB2 takes repeatable-read locks; other databases use a plain for update.
            if (dbType != null && dbType.toLowerCase().indexOf("db2") >= 0)
                sql.append(" for update with rr");
            else
                sql.append(" for update");
            boolean defualtCommit = conn.getAutoCommit();
            conn.setAutoCommit(false);
            stmt = conn.prepareStatement(countSql);
            bindParams(stmt, params);
            rs = stmt.executeQuery();
            long count = 0;
            if (rs.next())
                count = rs.getLong(1);
            rs.close();
            stmt.close();
            // Two or more matching counter rows are rejected, since it is unclear which one to
            // advance.
            if (count >= 2)
                throw new PlatException("您输入的取序列号的参数不正确，请重新输入!");
            xEyeEntity1 = createLogEntity(sql.toString()," Execute get current seq. ","CommonSeqGenerater.getCurrentSeq");
            stmt = conn.prepareStatement(sql.toString());
            bindParams(stmt, params);
            rs = stmt.executeQuery();
            // With no row, ret stays 0 here and is set to 1 after the insert.
            if (rs != null && rs.next())
                ret = rs.getLong(4) + 1;
            rs.close();
            stmt.close();
            // Reuses the select's condition, so the same params bind in the same order.
            sql = new StringBuffer("update " + FrameworkInfo.getPlatSchema()
                    + ".TEDMDM4 t set t.CURRENT_SEQ = t.CURRENT_SEQ + "
                    + Integer.toString(size)).append(condition);
            xEyeEntity2 = createLogEntity(sql.toString()," Execute update seq. ","CommonSeqGenerater.updateSeq");
            stmt = conn.prepareStatement(sql.toString());
            bindParams(stmt, params);
            stmt.executeUpdate();
            // The update matched nothing, so the counter row is created holding size, the last
            // value of this first block.
            if (count == 0) {
                stmt.close();
                StringBuffer insertSql = new StringBuffer();
                insertSql
                        .append("insert into ")
                        .append(FrameworkInfo.getPlatSchema())
                        .append(
                                ".TEDMDM4 (ACCSET_NO,SEQ_TYPE_ID,SEQ_PREFIX,YEAR_MON,CURRENT_SEQ,REC_CREATOR,REC_CREATE_TIME)")
                        .append(" values (").append("'")
                        .append(accsetNo == null ? 0 : accsetNo)
                        .append("',").append("?,")
                        .append("?,")
                        .append("'").append(generateYearMon(date, dateCycle))
                        .append("',").append("'").append(size).append("',")
                        .append("'").append("system").append("',").append("'")
                        .append(DateUtils.curDateTimeStr14()).append("')");
                xEyeEntity3 = createLogEntity(insertSql.toString()," Execute insert seq. ","CommonSeqGenerater.insertSeq");
                stmt = conn.prepareStatement(insertSql.toString());
                stmt.setString(1, seqTypeId);
                stmt.setString(2, forSavePrefix);
                stmt.executeUpdate();
                ret = 1;
            }
            conn.commit();
            conn.setAutoCommit(defualtCommit);
        }catch (PlatException e) {
            e.printStackTrace();
            errorMsg = e.getMessage();
            throw e;
        }catch (Exception e) {
            e.printStackTrace();
            if (!rollbackMark)
                conn.rollback();
            errorMsg = e.getMessage();
            throw new PlatException(e);
        } finally {
            // The lock is released first. Each trace entity that was created is then closed with
            // the shared error message, and the JDBC resources are released.
            NOT_LINKED_LOCK.unlock();
            logResult(xEyeEntity1,errorMsg);
            logResult(xEyeEntity2,errorMsg);
            logResult(xEyeEntity3,errorMsg);
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
            if (conn != null)
                conn.close();
        }
        return String.valueOf(ret);
    }
    
    /**
     * Binds by list order starting at 1, so params must follow the order of the ? marks.
     */
    private void bindParams(PreparedStatement stmt, List<String> params) throws SQLException {
        for (int i = 0; i < params.size(); i++)
            stmt.setString(i + 1, params.get(i));
    }
    
    /**
     * Returns the first matching definition row, or null when none matches.
     */
    private Tedmdm2 getSequenceDefine(String seqTypeId, Long accsetNo) {
        HashMap map = new HashMap();
        map.put("seqTypeId", seqTypeId);
        map.put("accsetNo", accsetNo);
        List<Tedmdm2> list = dao.query("tedmdm2.query", map);
        if (list.size() > 0)
            return list.get(0);
        return null;
    }
    
    private List<Tedmdm3> getSequenceSections(String seqTypeId) {
        HashMap map = new HashMap();
        map.put("seqTypeId", seqTypeId);
        return dao.query("tedmdm3.query", map);
    }
    
    /**
     * Walks the sections in order, consuming caller arguments left to right. Example: 01 of length
     * 2 with "ABC", 11 of length 1 with "Q", then 03 of length 4 give noSavePrefix "ABQFLOWID" and
     * forSavePrefix "ABFLOWID". The map also carries the date and the flow length or character
     * definition.
     */
    private Map getPrefixByType(List<Tedmdm3> tedmdm3List, String dateStr,
            String... args) {
        String tempStr = "";
        String retForSave = "";
        String retForNoSave = "";
        Date date;
        // An empty date string means the current time.
        if (StringUtils.isEmpty(dateStr))
            date = new Date();
        else
            date = DateUtils.toDate(dateStr);
        Map map = new HashMap();
        map.put("date", date);
        int stepFlag = 0;
        for (Tedmdm3 tedmdm3 : tedmdm3List) {
            if (STR_FOR_CALC_TYPE.equals(tedmdm3.getSubsecType())
                    || STR_NO_CALC_TYPE.equals(tedmdm3.getSubsecType())) {
                // Too few arguments for the argument sections is an error; extra arguments are
                // ignored.
                if ((args.length - 1) < stepFlag)
                    throw new PlatException("传入参数数量与小代码定义不匹配！");
                tempStr = args[stepFlag];
                stepFlag++;
            } else if (DATE_STR_CALC_TYPE.equals(tedmdm3.getSubsecType()))
                tempStr = getDatePrifix(tedmdm3, date);
            else if (FLOW_TYPE.equals(tedmdm3.getSubsecType())) {
                tempStr = FLOWID;
                map.put("flowIdLength", tedmdm3.getSubsecLen());
            }else if(FLOW_CHAR_TYPE.equals(tedmdm3.getSubsecType())){// 字符型序列号
                tempStr = FLOWID;
                // The character definition must be exactly as long as the section.
                if(tedmdm3.getSubsecContent().length()!=tedmdm3.getSubsecLen())
                    throw new PlatException("传入参数长度与序列号最大编码定义不匹配！");
                map.put("flowIdCharDef", tedmdm3.getSubsecContent());
            } else
                tempStr = tedmdm3.getSubsecContent();
            
              // Non-flow text is cut to the section length, keeping its leading characters.
              if (!FLOW_TYPE.equals(tedmdm3.getSubsecType()) && !FLOW_CHAR_TYPE.equals(tedmdm3.getSubsecType()) && StringUtils.isNotEmpty(tempStr)) {
                int length = tempStr.length() > tedmdm3.getSubsecLen() ? tedmdm3
                        .getSubsecLen() : tempStr.length();
                tempStr = tempStr.substring(0, length);
            }
            // Only date sections and 11 sections stay out of the stored prefix; the placeholder
            // itself is kept.
            if (!DATE_STR_CALC_TYPE.equals(tedmdm3.getSubsecType()) && !STR_NO_CALC_TYPE.equals(tedmdm3.getSubsecType())) {
                retForSave += tempStr;
           }
            retForNoSave += tempStr;
        }
        
        map.put("noSavePrefix", retForNoSave);
        map.put("forSavePrefix", retForSave);
        return map;
    }
    
    /**
     * Falls back to yyyyMMdd when the section has no format.
     */
    private String getDatePrifix(Tedmdm3 tedmdm3, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        if (StringUtils.isEmpty(tedmdm3.getDateFormat()))
            dateFormat.applyPattern("yyyyMMdd");
        else
            dateFormat.applyPattern(tedmdm3.getDateFormat());
        return dateFormat.format(date);
    }
    
    /**
     * Delegates the linked reservation to the local service, passing the period and prefix map,
     * and returns its "sequence" value as the first number.
     */
    private String generateFlowId(int size, String seqTypeId, Long accsetNo, String dateCycle, Map retMap) {
        String ret = null;
        Date date = (Date) retMap.get("date");
        String forSavePrefix = (String) retMap.get("forSavePrefix");
        String yearMon;
        yearMon = generateYearMon(date, dateCycle);
        
        EiInfo eiInfo = new EiInfo();
        
        eiInfo.set("size", size);
        eiInfo.set("seqTypeId", seqTypeId);
        eiInfo.set("accsetNo", accsetNo);
        eiInfo.set("yearMon", yearMon);
        eiInfo.set("retMap", retMap);
        
        eiInfo.set(EiConstant.serviceName, "EPSeqGenerator");
        eiInfo.set(EiConstant.methodName, "genLinkFlowId");
        
        eiInfo = XLocalManager.call(eiInfo);
        
        ret = eiInfo.getString("sequence");
        retMap = (Map) eiInfo.get("retMap");
        
        return ret;
    }
    
    /**
     * Y, M and D give a year, year-month or full-date period string; any other cycle gives " ".
     */
    private String generateYearMon(Date date, String dateCycle) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        String ret = " ";
        if (CYCLE_TYPE_Y.equals(dateCycle)) {
            simpleDateFormat.applyPattern("yyyy".toLowerCase());
            ret = simpleDateFormat.format(date);
        } else if (CYCLE_TYPE_M.equals(dateCycle)) {
            simpleDateFormat.applyPattern("yyyyMM");
            ret = simpleDateFormat.format(date);
        } else if (CYCLE_TYPE_D.equals(dateCycle)) {
            simpleDateFormat.applyPattern("yyyyMMdd");
            ret = simpleDateFormat.format(date);
        }
        return ret;
    }
    
    /**
     * Writes the counter as a mixed-radix number whose per-position bases come from the
     * definition.
     */
    private String generateFlowIdByCharDef(String flowIdCharDef,Integer tempFlowId){
        int[] radixInts = string2Radixs(flowIdCharDef);

        int[] modInts = getModInts(radixInts, tempFlowId);
       
        return charInt2String(modInts);
        
    }
    
    // Each character of the definition gives the radix of its digit position, lowest position first
    private int[] string2Radixs(String flowIdCharDef){
        char[] radixChar = flowIdCharDef.toCharArray();
        
        int[] radixInts = new int[radixChar.length];
        int j = 0;
        if(isSkipIO&&(flowIdCharDef.contains("I")||flowIdCharDef.contains("O"))){
            throw new PlatException("已配置跳过I和O，但是代码规则配置项中存在I和O，请修改配置!");
        }
        for (int i = radixChar.length-1; i>=0; i--) {
            if((int)radixChar[i]<65)
                radixInts[j] = radixChar[i]-47;
            else{
                // if skipIO
                if(isSkipIO){


                    if (radixChar[i]>'N')
                        radixInts[j] = radixChar[i]+11-65-2;
                    else if(radixChar[i]<='N'&&radixChar[i]>'I')
                        radixInts[j] = radixChar[i]+11-65-1;
                    else
                        radixInts[j] = radixChar[i]+11-65;
                }else{
                    radixInts[j] = radixChar[i]+11-65;
                }
            }
            j++;
        }
        return radixInts;
    }
    
    /**
     * Splits seqNum into digits, lowest position first. Example: radixes [36,10] and 40 give
     * 40%36=4, then (40-4)/36=1, so [4,1]. Any amount beyond the last position is dropped, so
     * values wrap.
     */
    private int[] getModInts(int[] radixs ,int seqNum){
        int length = radixs.length;
        int[] mods = new int[length];
        for(int i = 0;i<radixs.length;i++){
            mods[i] = seqNum%radixs[i];
            seqNum = (seqNum-mods[i])/radixs[i];
        }
       return mods;
    }
    
    private String charInt2String(int[] modInts){
        StringBuilder seqBuilder = new StringBuilder();
        for(int i = modInts.length-1; i>=0; i--){
            int radix = modInts[i];
            char intChar;
            int charInt;
            if(radix<10){
                seqBuilder.append(radix);
            }else{
                
                if(isSkipIO){
                    if(radix<18){
                        charInt = radix-10+65;
                        intChar = (char)charInt;
                        seqBuilder.append(intChar);
                    }else if(radix<23){
                        charInt = radix-10+65+1;
                        intChar = (char)charInt;
                        seqBuilder.append(intChar);
                    }else if(radix<34){
                        charInt = radix-10+65+2;
                        intChar = (char)charInt;
                        seqBuilder.append(intChar);
                    }else
                        throw new NumberFormatException();
                }else{
                    if(radix<36){
                        charInt = radix-10+65;
                        intChar = (char)charInt;
                        seqBuilder.append(intChar);
                    }else{
                        throw new NumberFormatException();
                    }
                }
            }
        }
        return seqBuilder.toString();
    }
    
    /**
     * Captures the start time now; logResult later records the end time and cost.
     */
    private XEyeEntity createLogEntity(String sql,String invokeInfo,String invokeKey) {
        XEyeEntity xEyeEntity = new XEyeEntity("0504");
        xEyeEntity.setInvokeKey(invokeKey);
        xEyeEntity.setInvokeInfo(invokeInfo);
        xEyeEntity.setStartTime(DateUtils.curDateMselStr17());
        xEyeEntity.setSql(sql);
        return xEyeEntity;
    }
    
    /**
     * Entities that were never created are skipped; otherwise success or error status is appended
     * and the entity is sent to the trace.
     */
    private void logResult(XEyeEntity xEyeEntity,String errorMessage){
        if(xEyeEntity != null){
            if(errorMessage==null){
                xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo()+"Result success!");
            }else{
                xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo()+"Result error!");
                xEyeEntity.setErrorMsg(errorMessage);
                xEyeEntity.setStatus("-1");
            }
            xEyeEntity.setEndTime(DateUtils.curDateMselStr17());
            xEyeEntity.calculateCost();
            PlatEye.linkTrace(xEyeEntity);
        }
    }
}
