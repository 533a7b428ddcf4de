package com.renrirex.iplat4j.dao.ibatis.event;

/**
 * Hook for code that must run before a statement with the given id inserts, receiving the object
 * that is about to be inserted.
 */
public interface SqlMapInsertMonitor {
    

    /**
     * Before insert.
     * 
     * @param id
     *            the id
     * @param preInsertObject
     *            the pre insert object
     */
    public void beforeInsert(String id, Object preInsertObject) ;
}
