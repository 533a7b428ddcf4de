package com.renrirex.iplat4j.dao.ibatis.event;

/**
 * Hook for code that must run before a statement with the given id updates, receiving the object
 * that is about to be updated.
 */
public interface SqlMapUpdateMonitor {
   

    /**
     * Before update.
     * 
     * @param id
     *            the id
     * @param preUpdateObject
     *            the pre update object
     */
    public void beforeUpdate(String id, Object preUpdateObject);
}
