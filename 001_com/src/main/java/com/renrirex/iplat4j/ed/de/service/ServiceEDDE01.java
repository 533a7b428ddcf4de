/*
 * Serves the page-template list. Each of delete, update and insert walks the rows of the result
 * block and maps each row onto one reused Tedde01 bean. It runs the matching statement for that
 * row, sets an ep.1000 message with the row count, and finally calls query, so the caller gets the
 * refreshed list back. query runs EDDE01.query through the base class and echoes the compType
 * filter back. initLoad seeds that filter from a top-level compType attribute before querying.
 */
package com.renrirex.iplat4j.ed.de.service;

import com.renrirex.iplat4j.common.ed.domain.Tedde01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 页面模板管理功能
 * 处理页面模板管理的Service
 */
public class ServiceEDDE01 extends ServiceEPBase {

    private static final Logger logger = Logger.getLogger(ServiceEDDE01.class);

    /* (non-Javadoc)
     * @see com.renrirex.iplat4j.ep.ServiceEPBase#initLoad(com.renrirex.iplat4j.core.ei.EiInfo)
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // A compType passed as a plain attribute is moved into row 0 of inqu_status, where query
        // reads its filter from.
        if (inInfo.get("compType") != null) {
            String compType = inInfo.getString("compType");
            inInfo.setCell("inqu_status", 0, "compType", compType);
        }
        return query(inInfo);
    }

    /* (non-Javadoc)
     * @see com.renrirex.iplat4j.ep.ServiceEPBase#query(com.renrirex.iplat4j.core.ei.EiInfo)
     */
    @Override
    public EiInfo query(EiInfo inInfo) {
        Tedde01 tedde01 = new Tedde01();
        inInfo.setMethodParam(MethodParamConstants.sqlName, "EDDE01.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedde01);
        // The base query runs the statement named in the method params, with the Tedde01 bean as
        // the row bean.
        EiInfo outInfo = super.query(inInfo, true);

        // Copies the compType filter from the request into the result, so the filter value comes
        // back to the page with the rows.
        outInfo.setCell("inqu_status", 0, "compType", inInfo.getCell("inqu_status", 0, "compType"));

        return outInfo;
    }

    /* (non-Javadoc)
     * @see com.renrirex.iplat4j.ep.ServiceEPBase#delete(com.renrirex.iplat4j.core.ei.EiInfo)
     */
    @Override
    public EiInfo delete(EiInfo inInfo) {
        Tedde01 tedde01 = new Tedde01();
        EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
        // i is declared outside the loop so that, once the loop ends, it holds the number of rows
        // processed; that count goes into the message, and an empty block reports 0.
        int i = 0;
        for (i = 0; i < eiBlock.getRowCount(); i++) {
            tedde01.fromMap(eiBlock.getRow(i));
            dao.delete("tedde01.delete", tedde01);
        }
        inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.delete", "删除") });
        return query(inInfo);
    }

    /* (non-Javadoc)
     * @see com.renrirex.iplat4j.ep.ServiceEPBase#update(com.renrirex.iplat4j.core.ei.EiInfo)
     */
    @Override
    public EiInfo update(EiInfo inInfo) {
        Tedde01 tedde01 = new Tedde01();
        EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
        eiBlock.setBlockMeta(tedde01.eiMetadata);
        int i = 0;
        for (i = 0; i < eiBlock.getRowCount(); i++) {
            tedde01.fromMap(eiBlock.getRow(i));
            // Revisor and revise time are set on every row, overwriting whatever the submitted row
            // carried; the time is a 14-character yyyyMMddHHmmss string.
            String userId = String.valueOf(UserSession.getLoginName());
            tedde01.setRecRevisor(userId);
            SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
            tedde01.setRecReviseTime(rec_time.format(new Date()));
            dao.update("tedde01.update", tedde01);
        }
        inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.update", "修改") });
        return query(inInfo);
    }

    /* (non-Javadoc)
     * @see com.renrirex.iplat4j.ep.ServiceEPBase#insert(com.renrirex.iplat4j.core.ei.EiInfo)
     */
    @Override
    public EiInfo insert(EiInfo inInfo) {
        Tedde01 tedde01 = new Tedde01();
        EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
        eiBlock.setBlockMeta(tedde01.eiMetadata);
        // The creator comes from the session once for all rows; the revise fields below start as a
        // single space on each new row.
        String userId = UserSession.getLoginName();
        int rowCount = eiBlock.getRowCount();
        int i = 0;
        for (i = 0; i < rowCount; i++) {
            tedde01.fromMap(eiBlock.getRow(i));
            tedde01.setRecCreator(userId);
            SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
            tedde01.setRecCreateTime(rec_time.format(new Date()));
            tedde01.setRecReviseTime(" ");
            tedde01.setRecRevisor(" ");
            dao.insert("tedde01.insert", tedde01);
        }
        // Unlike delete and update, the action label here is a fixed string and is not looked up
        // through I18nMessages.
        inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
        return query(inInfo);
    }
}
