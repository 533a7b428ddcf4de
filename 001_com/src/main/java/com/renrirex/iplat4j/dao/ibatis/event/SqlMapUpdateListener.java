package com.renrirex.iplat4j.dao.ibatis.event;

/**
 * The Interface SqlMapUpdateListener.
 */
public interface SqlMapUpdateListener {
    

    /**
     * After update.
     * 
     * @param id
     *            the id
     * @param parameterObject
     *            the parameter object
     */
    public void afterUpdate(String id, Object parameterObject);
}
