/*
 * Callback receiving an entity and the parameter object used for its insert.
 */
package com.renrirex.iplat4j.core.data.ibatis.dao;

public interface InsertCallBack {
    void onInsert(Object entity, Object parameterObject);
}
