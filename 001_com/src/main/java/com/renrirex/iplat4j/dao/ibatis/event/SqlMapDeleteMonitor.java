package com.renrirex.iplat4j.dao.ibatis.event;

/**
 * Hook for code that must run before a statement with the given id deletes, receiving the object
 * that is about to be deleted.
 */
public interface SqlMapDeleteMonitor {
	 
    /**
     * Before delete.
     * 
     * @param id
     *            the id
     * @param preDeleteObject
     *            the pre delete object
     */
    public void beforeDelete(String id, Object preDeleteObject);
}
