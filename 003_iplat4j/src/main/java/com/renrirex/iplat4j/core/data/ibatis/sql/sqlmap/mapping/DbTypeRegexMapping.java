/*
 * Maps a database product name to a configured database type by testing the name against one
 * regular expression per type; setDbTypeRegexMap must run before any lookup.
 */
package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping;

import java.util.Iterator;
import java.util.Map;

/**
 * Map对象配置，为数据库类型与正则配置模拟Map对象
 * 
 */
public class DbTypeRegexMapping {

    private Map dbTypeRegexMap;

    /**
     * 构造函数
     */
    public DbTypeRegexMapping() {
        super();
    }

    public void setDbTypeRegexMap(Map dbTypeRegexMap) {
        this.dbTypeRegexMap = dbTypeRegexMap;
    }

    /**
     * @param databaseProductName 数据库产品名称
     * @return 第一个正则匹配的数据库类型，无匹配时返回null
     */
    public String getDbTypeByDbProductName(String databaseProductName) {
        // Keys are tried in the injected map's iteration order, so when several patterns match,
        // the map implementation decides which type wins; matches requires the whole name to fit
        // the pattern.
        for (Iterator it = dbTypeRegexMap.keySet().iterator(); it.hasNext();) {
            String dbType = (String) it.next();
            String regex = dbTypeRegexMap.get(dbType).toString();
            if (databaseProductName.matches(regex)) {
                return dbType;
            }
        }
        return null;
    }

}
