/*
 * Stores one style choice per user and project. The user is the session login name and the project
 * comes from the "projectName" application property. getUserStyle loads the matching rows into the
 * result block. initLoad turns the first row's style_ename into the theme, or "blue-mini" if there
 * are no rows. save updates the first existing row, keeping its primary key, or inserts a new one
 * if none exists.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.core.data.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户偏好样式（皮肤切换）Service
 */
public class ServiceEDFA61 extends ServiceEPBase {
    /**
     * 获取用户及其相应的项目
     */
    private Map getUserAndProject() {
        // The query parameter keys userId and projectEname differ from the user_id and
        // project_ename keys that save sends to insert and update.
        String projectName = PlatApplicationContext.getProperty("projectName");
        Map map = new HashMap();
        map.put("userId", UserSession.getLoginName());
        map.put("projectEname",projectName);
        return map;
    }

    @SuppressWarnings("rawtypes")
    public EiInfo initLoad(EiInfo inInfo) {
        EiInfo outInfo = getUserStyle(inInfo);
        List list = outInfo.getBlock(EiConstant.resultBlock).getRows();
        if(list.size() == 0) {
            // With no rows, the default is stored as an attribute under query-block plus separator
            // plus "theme", while the other branch writes a cell in row 0.
            outInfo.set(EiConstant.queryBlock + EiConstant.separator + "theme", "blue-mini");
        }else {
            // If several rows match, only the first one's style is used.
            String theme = outInfo.getCellStr(EiConstant.resultBlock, 0, "style_ename");
            outInfo.setCell(EiConstant.queryBlock, 0, "theme", theme);
        }

        return outInfo;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public EiInfo getUserStyle(EiInfo inInfo) {
        // inInfo is ignored here, and the lookup depends only on the session user and the
        // configured project.
        EiInfo outInfo = new EiInfo();
        List<Map<String,Object>> list = dao.query("EDFA61.getUserStyle", getUserAndProject());
        outInfo.addRows(EiConstant.resultBlock, list);
        return outInfo;
    }

    /**
     * 保存当前用户当前项目的样式，已有记录则更新，否则新增
     * @param inInfo
     * @return
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public EiInfo save(EiInfo inInfo) {
        EiInfo outInfo = getUserStyle(inInfo);
        List<Map<String, Object>> rows = outInfo.getBlock(EiConstant.resultBlock).getRows();
        // A new UUID is generated on every call, but the update branch replaces it with the
        // existing key.
        String uuid = (String)UUIDHexIdGenerator.generate();
        String styleEname = inInfo.getBlock("inqu_status").getCellStr(0, "theme");
        String projectName = PlatApplicationContext.getProperty("projectName");
        String userId = UserSession.getLoginName();
        Map map = new HashMap();
        map.put("pk_tedfa61_id",uuid);
        map.put("project_ename",projectName);
        map.put("style_ename",styleEname);
        map.put("user_id", userId);
        // Font and colour are set to empty on both insert and update, so any earlier values are
        // overwritten.
        map.put("style_font", "");
        map.put("style_ecolor", "");

        if(rows.size() == 0) {
            dao.insert("EDFA61.insert",map);
        }else {
            // Reusing the first row's key makes the update target that row; the primary key must
            // be non-null or toString fails.
            map.put("pk_tedfa61_id", rows.get(0).get("pk_tedfa61_id").toString());
            dao.update("EDFA61.update",map);
        }
        // The input is returned, not outInfo, so the caller gets back what it sent.
        return inInfo;
    }
}
