/*
 * Answers event lookups from the platform database. Each call fetches the platform SQL DAO from
 * DaoFactory and runs one named mapped statement, passing the caller's map unchanged as its
 * parameters.
 */
package com.renrirex.iplat4j.core.develop.local;

import com.renrirex.iplat4j.core.data.dao.DaoFactory;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.develop.IEventInfoLoader;

import java.util.List;
import java.util.Map;

/**
 * @describe: 节点事件信息加载接口本地实现
 */
public class EventInfoLoaderImpl implements IEventInfoLoader {
    @Override
    public List geteventIdList(Map map) {
        Dao dao = DaoFactory.getPlatSqlDao();
        return dao.query("EDService.queryFunc", map);
    }

    @Override
    public List getEventRouteParams(Map param) {
        Dao dao = DaoFactory.getPlatSqlDao();
        return dao.query("EDEvent.queryEventRouteInfo", param);
    }
}
