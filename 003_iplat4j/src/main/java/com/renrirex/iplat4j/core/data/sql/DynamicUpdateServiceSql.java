/*
 * Holds the settings of one dynamic update data service: a list of condition entries, overriding
 * the condition accessors inherited from DynamicServiceSql, and a list of value entries. Both
 * lists start empty, and each setter stores the list it is given in place of the current one.
 */
package com.renrirex.iplat4j.core.data.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态更新服务数据操作配置
 * 
 */
public class DynamicUpdateServiceSql extends DynamicServiceSql {
    
    private List<DynamicServiceConditionSql> conditions = new ArrayList<DynamicServiceConditionSql>();
    private List<DynamicServiceValueSql> values         = new ArrayList<DynamicServiceValueSql>();
    
    @Override
    public List<DynamicServiceConditionSql> getConditions() {
        return conditions;
    }
    
    @Override
    public void setConditions(List<DynamicServiceConditionSql> conditions) {
        this.conditions = conditions;
    }
    
    public List<DynamicServiceValueSql> getValues() {
        return values;
    }
    
    public void setValues(List<DynamicServiceValueSql> values) {
        this.values = values;
    }
    
}
