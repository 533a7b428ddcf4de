package com.renrirex.iplat4j.dao.ibatis.event;

/**
 * The Interface SqlMapInsertListener.
 */
public interface SqlMapInsertListener {
	 
    /**
     * After insert.
     * 
     * @param id
     *            the id
     * @param parameterObject
     *            the parameter object
     */
    public void afterInsert(String id, Object parameterObject);
}
