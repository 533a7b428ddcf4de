/*
 * Reads service component data from the platform database. Each method fetches the platform SQL
 * DAO on each call and runs its own mapped statement with the caller's map, so getServiceForDubbo
 * and getService differ only in the statement name.
 */
package com.renrirex.iplat4j.core.develop.local;

import com.renrirex.iplat4j.core.data.dao.DaoFactory;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.develop.IServiceInfoLoader;

import java.util.List;
import java.util.Map;

/**
 * @describe: 服务组件信息加载接口本地实现
 */
public class ServiceInfoLoaderImpl implements IServiceInfoLoader {
    @Override
    public List getServiceParams(Map param) {
        Dao dao = DaoFactory.getPlatSqlDao();
        return dao.query("EDService.getPara", param);
    }

    @Override
    public List getServiceForDubbo(Map param) {
        Dao dao = DaoFactory.getPlatSqlDao();
        return dao.query("EDDubbo.getService", param);
    }

    @Override
    public List getService(Map param) {
        Dao dao = DaoFactory.getPlatSqlDao();
        return dao.query("EDService.getService", param);
    }
}
