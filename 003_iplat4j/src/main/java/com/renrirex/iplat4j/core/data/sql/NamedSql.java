/*
 * Carries one composed statement: SQL text with :name placeholders, the map of values to bind, and
 * a map from parameter names to type names such as decimal or string. The composers shown fill all
 * three.
 */
package com.renrirex.iplat4j.core.data.sql;

import java.util.Map;

public class NamedSql {
    //sql语句(以命名参数表示)
    private String sql;
    //参数名对应值
    private Map values;
    //参数名对应类型
    private Map types;


    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public Map getValues() {
        return values;
    }

    public void setValues(Map values) {
        this.values = values;
    }

    public Map getTypes() {
        return types;
    }

    public void setTypes(Map types) {
        this.types = types;
    }
}
