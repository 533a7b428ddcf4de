package com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.impl;

import com.renrirex.iplat4j.dao.ibatis.sqlmap.client.SqlMapSession;

import java.sql.SQLException;
import java.util.List;

/**
 * The Class SqlMapSessionImpl.
 */
public class SqlMapSessionImpl extends com.ibatis.sqlmap.engine.impl.SqlMapSessionImpl implements SqlMapSession{
	
	 
    /**
     * Instantiates a new sql map session impl.
     * 
     * @param client
     *            the client
     */
    public SqlMapSessionImpl(com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient client) {
        super(client);
    }
    
    /**
     * this API is for calc count. <br>
     */
	public int queryForCount(String id, Object paramObject)
			throws SQLException {
		// Relies on the client having been built with the extended SqlMapExecutorDelegate; any
		// other delegate fails this cast.
		return ((SqlMapExecutorDelegate) this.delegate).queryForCount(
				this.session, id, paramObject);
	}
    
    
	/**
     * this API is for page query. <br>
     */
	@Override
	public List queryForList(String id, Object paramObject,
			int skipResults, int maxResults,String orderKey,boolean autoLimit) throws SQLException {
		return ((SqlMapExecutorDelegate) this.delegate).queryForList(
				this.session, id, paramObject, skipResults, maxResults,orderKey,autoLimit);	}
    
    
}
