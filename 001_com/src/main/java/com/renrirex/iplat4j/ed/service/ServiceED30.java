/*
 * Inspects and unloads the iBATIS mapped statements held by the executor delegate behind the
 * inherited dao, which must be a SqlMapDao backed by a SqlMapClientImpl. refresh removes every
 * loaded statement whose name starts with a given namespace and reports the removed names.
 * queryStatement lists all loaded statements with their type and SQL text, sorted by id. getSql
 * renders that text using an empty parameter map and a RequestScope prepared by initRequestScope,
 * and getSqlMapPathByNamespace maps a namespace to a classpath location for its SqlMap file.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.ibatis.SqlMapDao;
import com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement.MappedStatementStrategy;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.util.MockPreparedStatement;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.sql.dynamic.DynamicSql;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.mapping.statement.StatementType;
import com.ibatis.sqlmap.engine.scope.RequestScope;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceED30 extends ServiceEPBase {
     /**
     * 根据namespace卸载已加载的SqlMap语句
     * 
     * @param inInfo
     * @return
     */
    public EiInfo refresh(EiInfo inInfo) {
        // The namespace is trimmed, so surrounding spaces do not stop it from matching.
        String namespace = inInfo.getCellStr(EiConstant.queryBlock, 0, "namespace").trim(); // 查询块第一行的namespace

        // A blank namespace is rejected; an empty prefix would match, and so remove, every
        // statement.
        if (StringUtils.isBlank(namespace)) {
            inInfo.setStatus(-1);
            inInfo.setMsg("namespace\u4e0d\u80fd\u4e3a\u7a7a");
            return inInfo;
        }

        boolean canRefresh = true;

        if (canRefresh) {
            MappedStatementStrategy strategy = (MappedStatementStrategy) SpringApplicationContext
                    .getBean("mappedStatementStrategy");

            // 获取SqlMapExecutorDelegate
            SqlMapExecutorDelegate executeDelegate = ((SqlMapClientImpl) ((SqlMapDao) dao).getSqlMapClientTemplate()
                    .getSqlMapClient()).delegate;
            // 移除以该namespace开头的语句
            StringBuilder result = new StringBuilder();
            // Matching is by plain prefix, so namespace ED20 also removes ED201.query, and keys
            // that are not strings are skipped. Removal goes through the iterator so the walk can
            // continue while entries are dropped.
            for (Iterator it = executeDelegate.getMappedStatementNames(); it.hasNext();) {
                Object s = it.next();
                if (s instanceof String) {
                    String statementName = (String) s;
                    if (statementName.startsWith(namespace)) {
                        it.remove();
                        result.append(statementName).append("\n");
                    }
                }
            }
            // The removed names, one per line, go back into the refreshInfo cell. If nothing
            // matched, the cell is empty and the success message is still set.
            inInfo.setCell(EiConstant.queryBlock, 0, "refreshInfo", result.toString());
            inInfo.setMsg("\u5237\u65b0namespace\u4e3a" + namespace + "\u7684SqlMap\u6587\u4ef6\u6210\u529f");
        } else {
            String resultMsg = "namespace\u4e3a" + namespace + "\u7684SqlMap\u7684\u914d\u7f6e\u6587\u4ef6\u4e0d\u5c5e\u4e8e\u5e73\u53f0\u6258\u7ba1\u52a0\u8f7d\u7684\u8303\u56f4\uff0c\u4e0d\u80fd\u8fdb\u884c\u5237\u65b0";
            inInfo.setCell(EiConstant.queryBlock, 0, "refreshInfo", resultMsg);
            inInfo.setMsg(resultMsg);
        }

        return inInfo;
    }

    /**
     * 根据namespace，得到对应的SqlMap配置文件路径
     * 
     * @param namespace SqlMap的namespace
     * @return SqlMap配置文件路径
     */
    private String getSqlMapPathByNamespace(String namespace) {
        // The namespace needs at least three characters in the table form and four otherwise, or
        // substring throws; only a lowercase t marks a table.
        String sqlmapPath = "";
        String moduleName = "";
        String subModuleName = "";

        // The table form ted112 yields module ed and common/ed/sql/ted112.xml. Other names use two
        // letters as the module and the next two as a submodule when both are upper case: EDFA10
        // gives ed/fa/sql/EDFA10.xml and ED20 gives ed/sql/ED20.xml.
        if (namespace.charAt(0) == 't') {
            // 以t开头的namespace对应表，如ted112
            moduleName = namespace.substring(1, 3).toLowerCase();
            sqlmapPath = "common/" + moduleName + "/sql/" + namespace + ".xml";
        } else {
            // 非表相关namespace
            moduleName = namespace.substring(0, 2).toLowerCase();
            subModuleName = namespace.substring(2, 4);
            if (Character.isUpperCase(subModuleName.charAt(0)) && Character.isUpperCase(subModuleName.charAt(1))) {
                // 优先识别3级模块子模块的sql文件
                sqlmapPath = moduleName + "/" + subModuleName.toLowerCase() + "/sql/" + namespace + ".xml";
            } else {
                // 默认为 moduleName/sql 路径中(2级模块)
                sqlmapPath = moduleName + "/sql/" + namespace + ".xml";
            }
        }
        // The module's project name from FrameworkInfo completes the path under com/renrirex/.
        String projectName = FrameworkInfo.getProjectEnameByModule(moduleName);
        sqlmapPath = "com/renrirex/" + projectName + "/" + sqlmapPath;
        return sqlmapPath;
    }

    /**
     * 查询已加载的所有SqlMap语句
     * 
     * @param inInfo
     * @return
     */
    public EiInfo queryStatement(EiInfo inInfo) {
        // 获取SqlMapExecutorDelegate
        SqlMapExecutorDelegate executeDelegate = ((SqlMapClientImpl) ((SqlMapDao) dao).getSqlMapClientTemplate()
                .getSqlMapClient()).delegate;
        // 填充语句ID和sql语句
        EiInfo out = new EiInfo();
        // Results go into a fresh EiInfo, so nothing from the request is returned.
        EiBlock block = out.addBlock(EiConstant.resultBlock);
        block.addMeta(new EiColumn("id"));
        block.addMeta(new EiColumn("statementType"));
        block.addMeta(new EiColumn("sql"));
        // 遍历
        for (Iterator it = executeDelegate.getMappedStatementNames(); it.hasNext();) {
            // Each name is looked up to get its full MappedStatement. The statement type is
            // reduced to one of five labels, with UNKNOWN for any other type.
            MappedStatement st = executeDelegate.getMappedStatement((String) it.next());
            Map row = new HashMap();
            row.put("id", st.getId());
            StatementType statementType = st.getStatementType();
            String stt = "";
            if (statementType == StatementType.INSERT) {
                stt = "INSERT";
            } else if (statementType == StatementType.SELECT) {
                stt = "SELECT";
            } else if (statementType == StatementType.UPDATE) {
                stt = "UPDATE";
            } else if (statementType == StatementType.DELETE) {
                stt = "DELETE";
            } else if (statementType == StatementType.PROCEDURE) {
                stt = "PROCEDURE";
            } else {
                stt = "UNKNOWN";
            }
            row.put("statementType", stt);
            // 解析sql
            row.put("sql", getSql(st));
            block.addRow(row);
        }
        // 排序
        Collections.sort(block.getRows(), new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Rows are ordered by id with String.compareTo, which is case-sensitive, so
                // upper-case letters sort before lower-case ones.
                String id1 = (String) ((Map) o1).get("id");
                String id2 = (String) ((Map) o2).get("id");
                return id1.compareTo(id2);
            }
        });
        // The message reports how many statements were listed.
        out.setMsg("\u5df2\u52a0\u8f7d\u8bed\u53e5\u6570[" + block.getRowCount() + "]");
        return out;
    }

    public static String getSql(MappedStatement statement) {
        try {
            Sql s = statement.getSql();

            RequestScope request = initRequestScope(statement);
            // The SQL is generated against an empty map, so dynamic elements see no parameter
            // values and every bound parameter is read from that map.
            Object param = Collections.EMPTY_MAP;
            String sql = s.getSql(request, param);
            ParameterMap parameterMap = statement.getParameterMap();
            // For DynamicSql, the parameter map is read from the request only after s.getSql has
            // run on it, which is why the text is generated first.
            if (s instanceof DynamicSql) {
                parameterMap = request.getDynamicParameterMap();
            }

            // Values read from the empty map are bound into a MockPreparedStatement built from the
            // SQL text; the returned text is what that object's getSql gives back.
            Object[] parameters = parameterMap.getParameterObjectValues(request, param);
            MockPreparedStatement ps = new MockPreparedStatement(sql);

            parameterMap.setParameters(request, ps, parameters);

            return ps.getSql();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return "N/A";
    }

    private static RequestScope initRequestScope(MappedStatement statement) {
        // Copies the statement's parameter map, result map and SQL into a new request so that
        // getSql can render the statement outside a real execution.
        RequestScope request = new RequestScope();
        request.setStatement(statement);
        request.setParameterMap(statement.getParameterMap());
        request.setResultMap(statement.getResultMap());
        request.setSql(statement.getSql());
        return request;
    }
}
