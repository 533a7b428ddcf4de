/*
 * Fetches option lists for select controls: a named Spring bean supplies the table, value and
 * label columns, base condition and ordering, and the Dao runs them as a table query; a given SQL
 * text can also be run directly. The dao field must be set through setDao before any getSelect
 * call.
 */
package com.renrirex.iplat4j.ed.util;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.domain.SelectDefineBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SelectBiz {
	
	/**
	 * SELECT结果缓存前缀
	 */
	private final static String CACHEKEY_PREFIX_SELECT = "FI.SELECT.";
	
    private Dao dao;
	
	public Dao getDao() {
		return dao;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	/**
     * 获取Select列表
     * @param selectName select定义的Bean名称
     * @param condition 附加查询条件
     * @return 记录
     */
    public List getSelect(String selectName, String condition) {
    	//获取select的Bean定义
    	SelectDefineBean selectBean = (SelectDefineBean)SpringApplicationContext.getBean(selectName);
    	// An unknown definition gives an empty list rather than null, so callers can iterate the
    	// result directly.
    	if (selectBean == null) {
    		return new ArrayList();
    	}
    	
    	return getSelect(selectBean, condition);    	
    }
    
    /**
     * 获取Select列表
     * @param selectBean select定义
     * @param condition 附加查询条件
     * @return 记录
     */
    public List getSelect(SelectDefineBean selectBean, String condition) {
    	//SELECT记录查询
    	HashMap queryMap = new HashMap();
    	queryMap.put("tableName", selectBean.getTableName());
    	queryMap.put("valueColumnName", selectBean.getValueColumnName());
    	queryMap.put("labelColumnName", selectBean.getLabelColumnName());
    	String conditionStr = selectBean.getCondition();
    	// The caller's condition is appended to the bean's own; with both non-blank, "a='1'" and
    	// "b='2'" become "a='1' and b='2'".
    	if (StringUtils.isNotBlank(condition)) {
    		if (StringUtils.isNotBlank(conditionStr)) {
            	conditionStr += " and ";
            }
    		conditionStr += condition;
    	}
    	queryMap.put("condition", conditionStr);
    	queryMap.put("orderBy", selectBean.getOrderBy());        	
    	
    	List list = dao.query("EDCM01.queryTable", queryMap);
    	
    	return list;
    }
    
    /**
     * 获取SQL列表
     * @param sql 查询语句
     * @return 记录
     */
    public List getSelect(String sql) {
    	
    	//SQL查询
    	HashMap queryMap = new HashMap();
    	// The text is passed whole under the key sql to the querySql statement.
    	queryMap.put("sql", sql);
    	
    	List list = dao.query("EDCM01.querySql", queryMap);
    	
    	return list;
    }
}
