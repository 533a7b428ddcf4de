/*
 * Hook that receives an insert's parameter object and its generated key.
 */
package com.renrirex.iplat4j.dao;

/**
 *
 * 在Insert后增加回调处理；
 * parameterObject是插入时的参数对象，传递给InsertCallBack;
 * generatedKey是生成的主键值，传递给InsertCallBack；
 */
public interface InsertCallBack {
	public void onInsert(Object parameterObject,Object generatedKey);
}
