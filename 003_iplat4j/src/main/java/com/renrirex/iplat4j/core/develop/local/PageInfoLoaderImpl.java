/*
 * Serves page metadata from the platform database. refresh builds a SQL string over TEDFA00 in the
 * schema named by the platSchema4V3 property, records it on a trace entity through PlatEye, and
 * runs it through a named SQL DAO kept in a static field. The button, form and style lookups run
 * mapped statements through the platform SQL DAO. query hands the request to a shared ServiceBase,
 * with an empty TEDForm as the row type.
 */
package com.renrirex.iplat4j.core.develop.local;

import com.renrirex.iplat4j.common.ed.domain.TEDForm;
import com.renrirex.iplat4j.core.data.dao.DaoFactory;
import com.renrirex.iplat4j.core.data.dao.SqlDao;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.develop.IPageInfoLoader;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;

import java.util.List;
import java.util.Map;

/**
 * @describe: 页面信息加载接口本地实现
 */
public class PageInfoLoaderImpl implements IPageInfoLoader {
    /**
     * The platform's named SQL DAO, taken from DaoFactory on the first refresh.
     */
    private static SqlDao sqlDao;
    private static PlatEye xplatEye = new PlatEye();
    private static ServiceBase serviceBase = new ServiceBase();

    @Override
    public List refresh(String startCheckTime, String endCheckTime) {
        XEyeEntity xEyeEntity = new XEyeEntity();
        // 转义单引号, 防止拼接SQL被注入
        String startTime = String.valueOf(startCheckTime).replace("'", "''");
        String endTime = String.valueOf(endCheckTime).replace("'", "''");
        // A form is returned if it was created or revised strictly between the two bounds, and the
        // bounds are compared as strings.
        String sql = "SELECT FORM_ENAME FROM " + PlatApplicationContext.getProperty("platSchema4V3") + ".TEDFA00 WHERE (REC_CREATE_TIME>'" + startTime + "' AND REC_CREATE_TIME<'" + endTime + "')OR (REC_REVISE_TIME>'" + startTime + "' AND REC_REVISE_TIME<'" + endTime + "')";
        xEyeEntity.set("db.statement", sql);
        xplatEye.linkTrace(xEyeEntity);
        // The DAO is fetched on first use and then shared by every instance through the static
        // field.
        if (sqlDao == null) {
            sqlDao = DaoFactory.getPlatNamedSqlDao();
        }
        return sqlDao.queryForList(sql);
    }

    @Override
    public List getFormResultList(Map param) {
        Dao dao = DaoFactory.getPlatSqlDao();
        return dao.query("EDLoadForm.getForm", param);
    }

    @Override
    public List retrieveButton2(Map param) {
        Dao dao = DaoFactory.getPlatSqlDao();
        return dao.query("EDLoadForm.queryButton", param);
    }

    @Override
    public List retrieveButton(Map param) {
        Dao dao = DaoFactory.getPlatSqlDao();
        return dao.query("EDLoadForm.queryAccurately", param);
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        TEDForm tedfa00 = new TEDForm();
        return serviceBase.query(inInfo, "EDLoadForm.query", tedfa00);
    }

    @Override
    public List getUserStyle(Map param) {
        Dao dao = DaoFactory.getPlatSqlDao();
        return dao.query("EDFA61.getUserStyle", param);
    }
}
