/*
 * Wraps a delegate transaction manager so that commits are held back and can be undone as a batch.
 * getTransaction and rollback pass straight to the delegate. commit only records the status in
 * txList until setRollback has been called. The next commit after that rolls back every recorded
 * status in the order recorded, then the current one, and clears the list and the flag.
 */
package com.renrirex.iplat4j.core.soa.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.TransactionStatus;

public class AutoRollbackTransactionManager implements PlatformTransactionManager {
	
	private PlatformTransactionManager manager;
	/**
	 * Set by setRollback and reset to false only after the batch rollback in commit.
	 */
	private boolean rollback = false;
	/**
	 * Statuses held back by commit while rollback is false; emptied only by the batch rollback.
	 */
	private List txList = new ArrayList();
	

	public PlatformTransactionManager getManager() {
		return manager;
	}

	public void setManager(PlatformTransactionManager manager) {
		this.manager = manager;
	}

	@Override
	public void commit(TransactionStatus status) throws TransactionException {
		System.out.println("commit");
		if(rollback){
			System.out.println("auto rollback");
			Iterator it = txList.iterator();
			while (it.hasNext()) {
				TransactionStatus s = (TransactionStatus) it.next();
				manager.rollback(s);
			}
			// Clearing here means a commit after the batch rollback starts a fresh batch.
			txList.clear();
			manager.rollback(status);
			rollback = false;
		}else{
			txList.add(status);
		}
	}

	@Override
	public TransactionStatus getTransaction(TransactionDefinition definition) throws TransactionException {
		return manager.getTransaction(definition);
	}

	@Override
	public void rollback(TransactionStatus status) throws TransactionException {
		System.out.println("rollback");
		manager.rollback(status);
	}

	public void setRollback() {
		this.rollback = true;
	}
}
