/*
 * Loads the project's message-configuration entries and the list of projects, and saves edited
 * message entries back to the ted11 store under provider key "message". query builds the two
 * blocks from EDProjectInfo and fills each row through retrieveConfigByURL. It then carries the
 * incoming status and message into a fresh EiInfo. initLoad and updateProjectInfo both return the
 * result of query, so the page receives freshly read values after each call. retrieveDBTypeByURL
 * does the same single lookup, but takes its key from the request's "url" attribute and returns
 * the value as "dbType".
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.common.ed.domain.Ted11;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pi.domain.EDProjectInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDPI00 extends ServiceEPBase {
    
    /**
     * Name of the block that updateProjectInfo reads its edited rows from.
     */
    private final String PROJECT_INFO = "projectInfo";

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        EiInfo outInfo = super.initLoad(inInfo);
        // The result of super.initLoad is passed on as query's input, so a non-zero status from it
        // is copied into the returned info.
        outInfo = query(outInfo);
        return outInfo;
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        EDProjectInfo projectInfo = new EDProjectInfo();
        String projectEname = projectInfo.getProjectEname();
        EiBlock projectBlock = projectInfo.getProjectBlock();
        for (int i = 0; i < projectBlock.getRowCount(); i++) {
            // The stored cell holds only the key's tail, and the full key is the project ename
            // followed by it: ename "P" and cell "X" give "PX". Writing the full key back below
            // means updateProjectInfo later stores entries under the full key.
            String configURL = projectEname + projectBlock.getCellStr(i, "messageConfigURL");
            // Unconfigured keys come back as null, so messageContext is left null for them.
            String configValue = retrieveConfigByURL(configURL);
            projectBlock.setCell(i, "messageContext", configValue);
            projectBlock.setCell(i, "messageConfigURL", configURL);
        }
        EiBlock projectsBlock = projectInfo.getProjectsBlock();
        for (int i = 0; i < projectsBlock.getRowCount(); i++) {
            // A project's ename is itself the key of its display name, and ename + ".prefix" is
            // the key of its prefix, e.g. "abc" and "abc.prefix".
            String configURL = projectsBlock.getCellStr(i, "projectEname");
            String configValue = retrieveConfigByURL(configURL);
            projectsBlock.setCell(i, "projectCname", configValue);
            //查询系统标志
            configURL = configURL + ".prefix";
            configValue = retrieveConfigByURL(configURL);
            projectsBlock.setCell(i, "projectPrefix", configValue);
        }
        // A new EiInfo is returned, so blocks of the input other than the two built here are not
        // passed back.
        EiInfo outInfo = new EiInfo();
        outInfo.set("projectEname",projectEname);
        outInfo.addBlock(projectBlock);
        outInfo.addBlock(projectsBlock);
        // Status 0 gets the generic load-success text; any other status keeps the caller's
        // message, key, detail and status so an earlier error reaches the page.
        int status = inInfo.getStatus();
        if (status == 0) {
            outInfo.setMsg(I18nMessages.getText("ed.0003", "载入成功!"));
        } else {
            outInfo.setMsg(inInfo.getMsg());
            outInfo.setMsgKey(inInfo.getMsgKey());
            outInfo.setDetailMsg(inInfo.getDetailMsg());
            outInfo.setStatus(inInfo.getStatus());
        }
        return outInfo;
    }
    
    public EiInfo updateProjectInfo(EiInfo inMsg) {
        // One Ted11 object is reused for every row; each field written to the store is set again
        // in each iteration before the delete and insert.
        Ted11 ted11 = new Ted11();
        int i = 0;
        for ( i = 0; i < inMsg.getBlock(PROJECT_INFO).getRowCount(); i++) {
            ted11.setFproviderkey("message");
            ted11.setFkey(inMsg.getBlock(PROJECT_INFO).getCellStr(i, "messageConfigURL"));
            ted11.setFvalue(inMsg.getBlock(PROJECT_INFO).getCellStr(i, "messageContext"));
            ted11.setFdesc(inMsg.getBlock(PROJECT_INFO).getCellStr(i, "messageCname"));
            
            // String.valueOf turns a missing login name into the text "null" rather than failing.
            String userId = String.valueOf(UserSession.getLoginName());
            ted11.setRecCreator(userId);
            SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
            ted11.setRecCreateTime(rec_time.format(new Date()));
            // Each row is written as a delete followed by an insert of the same object, which
            // serves as the update of that entry.
            dao.delete("ted11.delete", ted11);
            dao.insert("ted11.insert", ted11);
        }
        // After the loop i equals the number of rows processed, which is reported in the ep.1000
        // message; an empty block reports 0.
        inMsg.setMsgByKey("ep.1000", new String[]{String.valueOf(i), I18nMessages.getText("label.update", "修改")});
        return query(inMsg);
    }
    
    /**
     * Matches provider key "message" and the given key exactly and returns the value of the first
     * row found, or null when nothing matches.
     */
    public String retrieveConfigByURL(String url_string) {
        Map queryMap = new HashMap();
        queryMap.put("fproviderkey", "message");
        queryMap.put("fkey", url_string);
        List queryResult = dao.query("ted11.queryEqualKey", queryMap);
        if (queryResult.size() > 0) {
            Ted11 temp =(Ted11)queryResult.get(0);
            return temp.getFvalue();
        } else {
            return null;
        }
    }
    
    /**
     * Without a match an empty EiInfo is returned with no "dbType" set, so callers must handle its
     * absence.
     */
    public EiInfo retrieveDBTypeByURL(EiInfo inMsg) {
        String url_string = (String)inMsg.get("url");
        Map queryMap = new HashMap();
        queryMap.put("fproviderkey", "message");
        queryMap.put("fkey", url_string);
        List queryResult = dao.query("ted11.queryEqualKey", queryMap);
        if (queryResult.size() > 0) {
            Ted11 temp =(Ted11)queryResult.get(0);
            EiInfo outInfo = new EiInfo();
            outInfo.set("dbType", temp.getFvalue());
            return outInfo;
        } else {
            return new EiInfo();
        }
    }

}
