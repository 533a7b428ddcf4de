package com.renrirex.iplat4j.core.data.ibatis.dao;

import java.util.Collection;

/**
 * Batch write operations taking a statement id and the collection of beans to apply it to.
 */
public interface BatchDao {

  /**
   * Tool for deleting a Collection of beans in a batch/transaction
   * @param statementName the id of the delete statement in sqlmap
   * @param parameterObjects the beans Collection
   * @return the number of rows affected
   */
  public int deleteBatch(final String statementName, final Collection parameterObjects);

  /**
   * Tool for updating a Collection of beans in a batch/transaction
   * @param statementName the id of the update statement in sqlmap
   * @param parameterObjects the beans Collection 
   * @return the number of rows affected
   */
  public int updateBatch(final String statementName, final Collection parameterObjects);

  /**
   * Tool for inserting a Collection of beans in a batch/transaction
   * @param statementName the id of the insert statement in sqlmap
   * @param parameterObjects the beans Collection
   * @return the number of rows affected
   */
  public int insertBatch(final String statementName, final Collection parameterObjects);
}
