/*
 * Serves a page that pairs a result block with a detail block, both described by Teedm0401
 * metadata. initLoad fills dataBlock from EEDM0402.query4select, prepares result and delegates to
 * query. query then does one of two things: it loads detail rows for each result row, or, when
 * result is empty, it finds the current user's records for today and proposes the next recId.
 * insert stamps a generated pkId and the user id into the first result row, runs teedm0401.insert
 * and re-queries; update only re-queries. queryAccountName is a standalone lookup from account
 * number to account name.
 */
package com.renrirex.iplat4j.ee.dm.service;

import com.renrirex.iplat4j.common.ee.domain.Teedm0401;
import com.renrirex.iplat4j.common.ee.domain.Teedm0402;
import com.renrirex.iplat4j.common.ee.domain.Teedm0403;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEEDM0402  extends ServiceEPBase {
    private static final Logger logger = Logger.getLogger(ServiceEEDM0402.class);

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        Teedm0401 teedm0401 = new Teedm0401();
        Teedm0402 teedm0402 = new Teedm0402();
        List list = dao.query("EEDM0402.query4select", null);
        EiBlock block = new EiBlock("dataBlock");
        EiBlockMeta metas = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("id");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("结算方式");
        metas.addMeta(eiColumn);
        eiColumn = new EiColumn("name");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("结算方式名称");
        metas.addMeta(eiColumn);
        eiColumn = new EiColumn("info");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("结算方式名称");
        metas.addMeta(eiColumn);
        block.setBlockMeta(metas);
        block.setRows(list);

        inInfo.addBlock(block);
        EiBlock eiBlock = new EiBlock("result");
        eiBlock.set(EiConstant.limitStr,100);
        inInfo.addBlock("result").getRows();

        inInfo=  prepare(inInfo);
        // The detail block has to exist before query runs, because query's empty-result branch
        // writes into it through getBlock and does not add it.
        inInfo.addBlock("detail").setBlockMeta(teedm0401.eiMetadata);

        return query(inInfo);
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        Teedm0401 teedm0401 = new Teedm0401();  //实例化对象
        EiBlock block = inInfo.getBlock("result");
        // With rows in result it loads details for them; with none it works out a recId for a new
        // entry. Either way the result block must already exist, which prepare guarantees in
        // initLoad.
        if (block.getRowCount()>0){
            inInfo.addBlock("detail").setBlockMeta(teedm0401.eiMetadata);
            // Each row's recId lookup replaces detail's rows, so after the loop detail holds the
            // last non-empty match. A row with no matches leaves the earlier rows in place.
            for (int i=0; i < block.getRowCount();i++){
                Map map = new HashMap();
                map.put("recId",block.getCell(i,"recId"));
                List list =dao.query("EEDM0401.query",map);
                if(list.size()>0){
                    inInfo.getBlock("detail").setRows(list);
                }
            }
        }else {
            int recId;
            Map mapRecId = new HashMap();
            String dateString = DateUtils.curDateStr10();
            String editPersonId = String.valueOf(UserSession.getUserId());
            mapRecId.put("curDate",dateString);
            mapRecId.put("editPersonId",editPersonId);
            // Filters by today's date string and the session user id, so only that user's entries
            // for the current day are found.
            List rst = dao.query("EEDM0401.query",mapRecId);  //查询
            if(rst.size()>0){
                // Takes the first returned row's recId plus one: a first row with recId 7 gives 8,
                // and an empty result gives 1. Which row comes first depends on the statement's
                // ordering.
                recId = ((Teedm0401)rst.get(0)).getRecId().intValue()+1;
                inInfo.getBlock("detail").setRows(rst);
            }else {
                recId = 1;

            }

            // Writes the proposed recId into row 0 of inqu_status for the page to show.
            inInfo.setCell("inqu_status",0,"recId",recId);
        }
        return inInfo;
    }

    public EiInfo queryAccountName(EiInfo inInfo){
        Teedm0403 teedm0403 =  new Teedm0403();
        // Copies the first matching account's name into accountName. With no match, accountName is
        // not set and the EiInfo goes back as received.
        String accountNo = inInfo.getString("accountNo");
        Map map = new HashMap();
        map.put("accountNo",accountNo);
        List list = dao.query("teedm0403.query",map);
        if(list.size()>0) {
            teedm0403= (Teedm0403) list.get(0);
            inInfo.set("accountName",teedm0403.getAccountName());
        }
        return inInfo;
    }

    @Override
    public EiInfo update(EiInfo inInfo) {
        return query(inInfo);
    }

    @Override
    public EiInfo insert(EiInfo inInfo) {
        Teedm0401 teedm0401 = new Teedm0401();  //实例化对象
        // Gets the sequence generator from the Spring context by bean name on every insert.
        SeqGeneraterFacade seqGeneraterFacade = (SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");
        inInfo.getBlock("result").setBlockMeta(teedm0401.eiMetadata);
        try {
            // Both values are written to row 0 only, so only the first result row receives a
            // generated key and editor id. If any step throws, the status becomes failure with the
            // exception message and the method returns before inserting.
            String pkId = seqGeneraterFacade.getNextValue("EEDM0402", 3, DateUtils.curDateStr8(), "");
            inInfo.setCell("result",0,"pkId",pkId);
            String editPersonid =String.valueOf(UserSession.getUserId());
            inInfo.setCell("result",0,"editPersonId",editPersonid);

        } catch (Exception e) {
            e.printStackTrace();
            inInfo.setStatus(EiConstant.STATUS_FAILURE);
            inInfo.setMsg(e.getMessage());
            return inInfo;
        }
        // Inserts the result rows with the teedm0401.insert statement, then runs query again so
        // detail reflects the stored data.
        super.insert(inInfo, "teedm0401.insert");
        return query(inInfo);
    }

    /**
     * Creates result if absent, otherwise reuses it, and in both cases sets Teedm0401 metadata.
     * That is the same layout initLoad, query and insert use for result and detail.
     */
    private EiInfo prepare(EiInfo inInfo) {
        Teedm0401 teedm0401 = new Teedm0401();  //实例化对象
        if (inInfo.getBlock("result") == null) {
            inInfo.addBlock("result").setBlockMeta(teedm0401.eiMetadata);  //拿到block 赋值元数据
        } else {
            inInfo.getBlock("result").setBlockMeta(teedm0401.eiMetadata);  //拿到block 赋值元数据
        }
        return inInfo;
    }

}
