package com.renrirex.iplat4j.dao.ibatis.event;

/**
 * The Interface SqlMapDeleteListener.
 */
public interface SqlMapDeleteListener {
	 
    /**
     * After delete.
     * 
     * @param id
     *            the id
     * @param parameterObject
     *            the parameter object
     */
    public void afterDelete(String id, Object parameterObject) ;
}
