/*
 * Reads component URL and context records from the platform database. Both methods fetch the
 * platform SQL DAO on each call and run the mapped statement named by one of the two constants,
 * passing the caller's map as parameters.
 */
package com.renrirex.iplat4j.core.develop.local;

import com.renrirex.iplat4j.core.data.dao.DaoFactory;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.develop.INodeInfoLoader;

import java.util.List;
import java.util.Map;

/**
 * @describe: 内置组件信息加载接口本地实现
 */
public class NodeInfoLoaderImpl implements INodeInfoLoader {
    private static final String SQLMAP_URL_QUERY = "EDComponent.getUrl";
    private static final String SQLMAP_CONTEXT_QUERY = "EDComponent.getContext";

    @Override
    public List<Map> getNodeUrlList(Map param) {
        Dao dao = DaoFactory.getPlatSqlDao();
        return dao.query(SQLMAP_URL_QUERY, param);
    }

    @Override
    public List getNodeUrlProxyList(Map param) {
        Dao dao = DaoFactory.getPlatSqlDao();
        return dao.query(SQLMAP_CONTEXT_QUERY, param);
    }
}
