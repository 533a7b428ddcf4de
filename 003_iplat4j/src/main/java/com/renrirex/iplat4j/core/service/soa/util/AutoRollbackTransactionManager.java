/*
 * Wraps a real PlatformTransactionManager. getTransaction and rollback pass straight through, but
 * commit never calls the wrapped commit: while the flag is clear it only adds the status to
 * txList. Once setRollback has been called, the next commit rolls back every queued status and
 * then the current one, empties the list and clears the flag. The flag and the list are plain
 * instance fields shared by every caller of this bean.
 */
package com.renrirex.iplat4j.core.service.soa.util;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.TransactionStatus;

/**
 * 自动管理回滚的 jdbc transaction manager.
 * 
 *
 */
public class AutoRollbackTransactionManager implements PlatformTransactionManager {
	/** 日志记录器. */
	protected static Logger logger = LoggerFactory.getLogger(AutoRollbackTransactionManager.class);

	/** 真实的 jdbc transaction manager. */ 
	private PlatformTransactionManager manager;

	/** 是否回滚. */
	private boolean rollback = false;

	/** 待管理的事务对象列表. */
	private List txList = new ArrayList();

	/**
	 * @return Returns the manager.
	 */
	public PlatformTransactionManager getManager() {
		return manager;
	}

	/**
	 * @param manager The manager to set.
	 */
	public void setManager(PlatformTransactionManager manager) {
		this.manager = manager;
	}

	/**
	 * {@inheritDoc}
	 * @see org.springframework.transaction.PlatformTransactionManager#commit(org.springframework.transaction.TransactionStatus)
	 */
	public void commit(TransactionStatus status) throws TransactionException {
		logger.info("commit");
		// The flag is checked only here, so setRollback takes effect at the next commit, not at
		// once.
		if (rollback) {
			logger.info("auto rollback");
			// Queued statuses are rolled back in the order they were added, before the status
			// passed to this call.
			for (Iterator it = txList.iterator(); it.hasNext();) {
				TransactionStatus s = (TransactionStatus) it.next();
				manager.rollback(s);
			}
			txList.clear();
			manager.rollback(status);
			// Cleared so that later commits start queueing again, now against an empty list.
			this.rollback = false;
		} else {
			// Not forwarded to the wrapped manager; the status stays in this list until a later
			// commit with the flag set.
			txList.add(status);
		}
	}

	/**
	 * {@inheritDoc}
	 * @see org.springframework.transaction.PlatformTransactionManager#getTransaction(org.springframework.transaction.TransactionDefinition)
	 */
	public TransactionStatus getTransaction(TransactionDefinition definition) throws TransactionException {
		return manager.getTransaction(definition);
	}

	/**
	 * {@inheritDoc}
	 * @see org.springframework.transaction.PlatformTransactionManager#rollback(org.springframework.transaction.TransactionStatus)
	 */
	public void rollback(TransactionStatus status) throws TransactionException {
		logger.info("rollback");
		manager.rollback(status);
	}

	/**
	 * 设置自动回滚标志.
	 */
	public void setRollback() {
		rollback = true;
	}
	
}
