package com.renrirex.iplat4j.core.data.ibatis.dao;

import com.renrirex.iplat4j.core.service.soa.DomainQuery;

import java.io.Serializable;
import java.util.List;

/**
 * Dao interface that all Dao implementations should extend.
 */
public interface Dao extends BatchDao{
    /**
     * Query list from default query statement with a given query criteria.
     *
     * @param queryCriteria query criteria
     * @return list satisfying the criteria
     */
    public List query(Object queryCriteria);

    /**
     * Query list from a specified query statement with a given query criteria.
     *
     * @param statement     query statement name
     * @param queryCriteria query criteria
     * @return list satisfying the criteria
     */
    public List query(String statement, Object queryCriteria);

    /**
     * Query list from default query statement with a given query criteria and
     * paged properties.
     *
     * @param queryCriteria   query criteria
     * @param offset          number of records to skip
     * @param limit           maximum number of records to return
     * @return list satisfying the criteria
     */
    public List query(Object queryCriteria, int offset, int limit);

    /**
     * Query list from a specified query statement with a given query criteria
     * and paged properties.
     *
     * @param statement       query statement name
     * @param queryCriteria   query criteria
     * @param offset          number of records to skip
     * @param limit           maximum number of records to return
     * @return list satisfying the criteria
     */
    public List query(String statement, Object queryCriteria, int offset, int limit);

    /**
     * Query list from a specified query statement with a given query criteria
     * and paged properties.
     *
     * @param statement       query statement name
     * @param queryCriteria   query criteria
     * @param domainQueryPageStatus page status
     * @return list satisfying the criteria
     */
    public List query(String statement, Object queryCriteria, DomainQuery.PageStatus domainQueryPageStatus);

    /**
     * Count from default count statement with a given query criteria
     *
     * @param queryCriteria   query criteria
     * @return count
     */
    public int count(Object queryCriteria);

    /**
     * Count from specified count statement with a given query criteria
     *
     * @param statement       count statement name
     * @param queryCriteria   query criteria
     * @return count
     */
    public int count(String statement, Object queryCriteria);

    /**
     * Retrieves a single object via the statementId specified in the SqlMap.xml
     * file. Returns null if the object does not exist.
     *
     * @param statementId  the name of the statement element in the SqlMap.xml config
     *                     file
     * @param primaryKey   the String or Long key of the Object to retrieve
     * @return super an BOs if found, else null.
     */
    public Object get(String statementId, Serializable primaryKey);

    /**
     * Retrieves a single object via the statementId and primaryKeyName specified
     * in the SqlMap.xml file.Returns null if the object does not exist.
     *
     * @param statementId  the name of the statement element in the SqlMap.xml config
     *                     file
     * @param primaryKeyName override the primary key name
     * @param primaryKey   the String or Long key of the Object to retrieve
     * @return super an BOs if found, else null.
     */
    public Object get(String statementId, String primaryKeyName, Serializable primaryKey);


    /**
     * @param statementId  the name of the statement element in the SqlMap.xml config
     *                     file
     * @param primaryKey   the String or Long key of the Object to retrieve
     * @return super an BOs if found, or NULL object otherwise
     */
    public Object load(String statementId, Serializable primaryKey);

    /**
     * @param statementId  the name of the statement element in the SqlMap.xml config
     *                     file
     * @param primaryKeyName override the primary key name
     * @param primaryKey   the String or Long key of the Object to retrieve
     * @return super an BOs if found, or NULL object otherwise
     */
    public Object load(String statementId, String primaryKeyName, Serializable primaryKey);

    /**
     * Inserts a new object via the "insert" statement. The parameterObject is the
     * object to insert.
     *
     * @param parameterObject a InsertBo
     */
    public void insert(Object parameterObject);

    /**
     * Inserts a new object via the specified statement. The parameterObject is the
     * object to insert.
     *
     * @param parameterObject a InsertBo
     */
    public void insert(String statmentId, Object parameterObject);

    /**
     * Updates an object via the "update" statement. The parameterObject is the
     * object to update.
     *
     * @param parameterObject a updateBo
     * @return the number of rows updated
     */
    public int update(Object parameterObject);

    /**
     * Updates an object via the specified statementId. The parameterObject is
     * the object to update.
     *
     * @param statementId     the name of the statement element in the SqlMap.xml config
     *                        file
     * @param parameterObject a updateBo
     * @return the number of rows updated
     */
    public int update(String statementId, Object parameterObject);

    /**
     * Deletes an object via the "delete" statement. The parameterObject is the
     * object to delete.
     *
     * @param parameterObject a InsertBo
     * @return the number of rows deleted
     */
    public int delete(Object parameterObject);

    /**
     * Deletes an object via the specified statementId. The parameterObject is
     * the object to delete.
     *
     * @param statementId     the name of the statement element in the SqlMap.xml config
     *                        file
     * @param parameterObject a InsertBo
     * @return the number of rows deleted
     */
    public int delete(String statementId, Object parameterObject);

    /**
     * Returns the next primary key sequence value.
     */
    public Object getNextPK();
}
