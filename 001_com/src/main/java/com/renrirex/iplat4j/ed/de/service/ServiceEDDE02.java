/*
 * Maintains two child lists of one component: properties (Tedde02, block prop, filter
 * inqu_status1) and events (Tedde03, block event, filter inqu_status2). Each write method works
 * only on the block of its own kind, sets an ep.1000 count message and ends by calling query.
 * query refreshes both blocks inside the same EiInfo that came in. The insert methods take the
 * component name from the matching filter block and fetch a new id from the sequence facade for
 * each row. On any failure they log it, set status -1 with the root-cause message and still return
 * the refreshed lists.
 */
package com.renrirex.iplat4j.ed.de.service;

import com.renrirex.iplat4j.common.ed.domain.Tedde02;
import com.renrirex.iplat4j.common.ed.domain.Tedde03;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

/**
 * 页面模板组件属性
 */
public class ServiceEDDE02 extends ServiceEPBase {

    private static final Logger logger = Logger.getLogger(ServiceEDDE02.class);
    private static final String PROP_BLOCK = "prop";
    private static final String EVENT_BLOCK = "event";


    /**
     * Looked up from the Spring context on each call rather than held in a field; insertProp and
     * insertEvent call it once per inserted row.
     */
    protected SeqGeneraterFacade getSeqGeneraterFacade() {
        return (SeqGeneraterFacade) SpringApplicationContext
                .getBean("edSeqGeneraterFacade");
    }

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // One compEname attribute seeds both filter blocks, so the property and event lists start
        // on the same component.
        if (inInfo.get("compEname") != null) {
            String compEname = inInfo.getString("compEname");
            inInfo.setCell("inqu_status1", 0, "compEname", compEname);
            inInfo.setCell("inqu_status2", 0, "compEname", compEname);
        }
        return query(inInfo);
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        // outInfo is the same object as inInfo, so the blocks added below and everything queryProp
        // and queryEvent write land in the caller's EiInfo.
        EiInfo outInfo = inInfo;

        Tedde02 tedde02 = new Tedde02();
        // Empty prop and event blocks carrying their metadata are added first; queryEvent needs
        // the event block to exist because it does not create one.
        EiBlock pblock = new EiBlock(PROP_BLOCK);
        pblock.setBlockMeta(tedde02.eiMetadata);
        outInfo.addBlock(pblock);

        Tedde03 tedde03 = new Tedde03();
        EiBlock eblock = new EiBlock(EVENT_BLOCK);
        eblock.setBlockMeta(tedde03.eiMetadata);
        outInfo.addBlock(eblock);

        // queryProp returns inInfo itself, so this reassignment keeps the same object.
        outInfo = queryProp(inInfo);

        EiInfo info = queryEvent(inInfo);
        // info and outInfo are both inInfo here, so this adds back the event block taken from that
        // same object.
        outInfo.addBlock(info.getBlock(EVENT_BLOCK));
        // Runs after both queries and copies the component name from the event filter into the
        // property filter, so both filter blocks return the inqu_status2 value.
        outInfo.setCell("inqu_status1", 0, "compEname", outInfo.getCellStr("inqu_status2", 0, "compEname"));
        return outInfo;
    }


    public EiInfo queryProp(EiInfo inInfo) {
        EiInfo outInfo = inInfo;
        HashMap map = new HashMap();
        List proplist = new ArrayList();
        // Both filter values come from row 0 of inqu_status1 and reach EDDE02.query as a map; how
        // empty values affect the result is decided by that statement.
        map.put("compEname", inInfo.getCellStr("inqu_status1", 0, "compEname"));
        map.put("propEname", inInfo.getCellStr("inqu_status1", 0, "propEname"));
        proplist = dao.query("EDDE02.query", map);
        // Creates the prop block when queryProp is called without query having added it first, so
        // setRows below has a target.
        if (outInfo.getBlock(PROP_BLOCK) == null) {
            EiBlock pblock = new EiBlock(PROP_BLOCK);
            pblock.setBlockMeta(new Tedde02().eiMetadata);
            outInfo.addBlock(pblock);
        }
        outInfo.getBlock(PROP_BLOCK).setRows(proplist);

        return outInfo;

    }

    public EiInfo queryEvent(EiInfo inInfo) {
        EiInfo outInfo = inInfo;
        HashMap map = new HashMap();
        List eventlist = new ArrayList();
        // Reads its filter from row 0 of inqu_status2; unlike queryProp it expects the event block
        // to be present already.
        map.put("compEname", inInfo.getCellStr("inqu_status2", 0, "compEname"));
        map.put("eventName", inInfo.getCellStr("inqu_status2", 0, "eventName"));
        eventlist = dao.query("EDDE03.query", map);

        outInfo.getBlock(EVENT_BLOCK).setRows(eventlist);

        return outInfo;
    }


    public EiInfo deleteProp(EiInfo inInfo) {
        Tedde02 tedde02 = new Tedde02();
        EiBlock eiBlock = inInfo.getBlock(PROP_BLOCK);
        // After the loop i equals the number of rows deleted and goes into the message; an empty
        // block deletes nothing and reports 0.
        int i = 0;
        for (i = 0; i < eiBlock.getRowCount(); i++) {
            tedde02.fromMap(eiBlock.getRow(i));
            dao.delete("tedde02.delete", tedde02);
        }
        inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.delete", "删除") });

        return query(inInfo);
    }


    public EiInfo updateProp(EiInfo inInfo) {
        Tedde02 tedde02 = new Tedde02();
        EiBlock eiBlock = inInfo.getBlock(PROP_BLOCK);
        eiBlock.setBlockMeta(tedde02.eiMetadata);
        int i = 0;
        for (i = 0; i < eiBlock.getRowCount(); i++) {
            tedde02.fromMap(eiBlock.getRow(i));
            String userId = String.valueOf(UserSession.getLoginName());
            tedde02.setRecRevisor(userId);
            SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
            tedde02.setRecReviseTime(rec_time.format(new Date()));
            dao.update("tedde02.update", tedde02);
        }
        inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.update", "修改") });
        return query(inInfo);
    }


    public EiInfo insertProp(EiInfo inInfo) {
        Tedde02 tedde02 = new Tedde02();
        EiBlock eiBlock = inInfo.getBlock(PROP_BLOCK);
        eiBlock.setBlockMeta(tedde02.eiMetadata);
        // Every inserted row is bound to the component in the property filter, overriding any
        // compEname carried in the row itself.
        String compEname = inInfo.getCellStr("inqu_status1", 0, "compEname");
        String userId = UserSession.getLoginName();
        int rowCount = eiBlock.getRowCount();
        int i = 0;
        try {
            for (i = 0; i < rowCount; i++) {
                tedde02.fromMap(eiBlock.getRow(i));
                // Each row gets a fresh id from the TEDDE02 sequence, replacing any propId the row
                // carried.
                tedde02.setPropId(getSeqGeneraterFacade().getNextValue("TEDDE02"));
                tedde02.setCompEname(compEname);
                tedde02.setRecCreator(userId);
                SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
                tedde02.setRecCreateTime(rec_time.format(new Date()));
                // Revise fields start as a single space on a new row; updateProp later fills them
                // with the session user and time.
                tedde02.setRecReviseTime(" ");
                tedde02.setRecRevisor(" ");
                dao.insert("tedde02.insert", tedde02);
            }
            inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });

        } catch (Exception e) {
            logger.error("error", e);
            inInfo.setStatus(-1);
            inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
        }

        return query(inInfo);
    }


    public EiInfo deleteEvent(EiInfo inInfo) {
        Tedde03 tedde03 = new Tedde03();
        EiBlock eiBlock = inInfo.getBlock(EVENT_BLOCK);
        int i = 0;
        for (i = 0; i < eiBlock.getRowCount(); i++) {
            tedde03.fromMap(eiBlock.getRow(i));
            dao.delete("tedde03.delete", tedde03);
        }
        inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.delete", "删除") });

        return query(inInfo);
    }


    public EiInfo updateEvent(EiInfo inInfo) {
        Tedde03 tedde03 = new Tedde03();
        EiBlock eiBlock = inInfo.getBlock(EVENT_BLOCK);
        eiBlock.setBlockMeta(tedde03.eiMetadata);
        int i = 0;
        for (i = 0; i < eiBlock.getRowCount(); i++) {
            tedde03.fromMap(eiBlock.getRow(i));
            String userId = String.valueOf(UserSession.getLoginName());
            tedde03.setRecRevisor(userId);
            SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
            tedde03.setRecReviseTime(rec_time.format(new Date()));
            dao.update("tedde03.update", tedde03);
        }
        inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.update", "修改") });
        return query(inInfo);
    }


    public EiInfo insertEvent(EiInfo inInfo) {
        Tedde03 tedde03 = new Tedde03();
        EiBlock eiBlock = inInfo.getBlock(EVENT_BLOCK);
        eiBlock.setBlockMeta(tedde03.eiMetadata);
        // Same pattern as insertProp but for events: the component comes from inqu_status2 and the
        // id comes from the TEDDE03 sequence.
        String compEname = inInfo.getCellStr("inqu_status2", 0, "compEname");
        String userId = UserSession.getLoginName();
        int rowCount = eiBlock.getRowCount();
        int i = 0;
        try {
            for (i = 0; i < rowCount; i++) {
                tedde03.fromMap(eiBlock.getRow(i));
                tedde03.setEventId(getSeqGeneraterFacade().getNextValue("TEDDE03"));
                tedde03.setCompEname(compEname);
                tedde03.setRecCreator(userId);
                SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
                tedde03.setRecCreateTime(rec_time.format(new Date()));
                tedde03.setRecReviseTime(" ");
                tedde03.setRecRevisor(" ");
                dao.insert("tedde03.insert", tedde03);

            }
            inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });

        } catch (Exception e) {
            logger.error("error", e);
            inInfo.setStatus(-1);
            inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
        }


        return query(inInfo);

    }

}
