/*
 * Looks up a project's modules in the platform schema with hand-built SQL run through the
 * non-enhanced named SQL DAO. Both methods upper-case the project name and double any single
 * quotes before inlining it, so projectEname must not be null.
 */
package com.renrirex.iplat4j.core.develop.local;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.data.dao.DaoFactory;
import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.develop.IProjectInfoLoader;

import java.util.List;

/**
 * @describe: 工程或模块信息加载接口本地实现
 */
public class ProjectInfoLoaderImpl implements IProjectInfoLoader {
    @Override
    public List getModulePrefixByProjectEname(String projectEname) {
        NamedSqlDao namedSqlDao = DaoFactory.getPlatNamedSqlDaoNoEnhance();
        // Returns MODULE_ENAME and MODULE_PREFIX for each TEDPI02 row of the project. For example,
        // demo becomes PROJECT_ENAME='DEMO'.
        String sql = " SELECT MODULE_ENAME as moduleEname,MODULE_PREFIX as modulePrefix FROM " + FrameworkInfo.getPlatSchema() + ".TEDPI02 WHERE PROJECT_ENAME='" + projectEname.toUpperCase().replace("'", "''") + "'";
        return namedSqlDao.queryForList(sql);
    }

    @Override
    public List queryProjectModuleList(String projectEname) {
        // The first branch finds second-level modules by joining TEDPI03 to the project's
        // first-level modules in TEDPI02. The UNION adds the first-level module names themselves
        // and drops duplicate rows.
        String sql = " SELECT tmd2.MODULE_ENAME_2 as moduleEname,"
                + "tmd1.PROJECT_ENAME as projectEname "
                + " FROM "
                + FrameworkInfo.getPlatSchema()
                + ".TEDPI03 tmd2 "
                + " join "
                + FrameworkInfo.getPlatSchema()
                + ".TEDPI02 tmd1 "
                + "on tmd2.MODULE_ENAME_1 = tmd1.MODULE_ENAME_1 "
                + " WHERE tmd1.PROJECT_ENAME='" + projectEname.toUpperCase().replace("'", "''") + "' "
                + "UNION "
                + " SELECT MODULE_ENAME_1 as moduleEname,"
                + "PROJECT_ENAME as projectEname "
                + " FROM "
                + FrameworkInfo.getPlatSchema()
                + ".TEDPI02 "
                + " WHERE PROJECT_ENAME='" + projectEname.toUpperCase().replace("'", "''") + "'";

        NamedSqlDao namedSqlDao = DaoFactory.getPlatNamedSqlDaoNoEnhance();
        return namedSqlDao.queryForList(sql);
    }
}
