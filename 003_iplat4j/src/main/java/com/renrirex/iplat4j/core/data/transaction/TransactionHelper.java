/*
 * Runs a Spring TransactionCallback under one of two fixed propagation settings, building a fresh
 * TransactionTemplate on each call around the bean named transactionManager from
 * PlatApplicationContext. newTx gives the callback its own transaction and noTx runs it outside
 * any transaction. Both return whatever the callback returns.
 */
package com.renrirex.iplat4j.core.data.transaction;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class TransactionHelper {

	public static Object newTx(TransactionCallback callback){
		// REQUIRES_NEW suspends any transaction already bound to the thread, so the callback's
		// work commits or rolls back on its own.
		TransactionTemplate transactionTemplate = getTransactionTemplate(TransactionDefinition.PROPAGATION_REQUIRES_NEW, TransactionDefinition.ISOLATION_READ_COMMITTED);
		return transactionTemplate.execute(callback);
	}
	
	public static Object noTx(TransactionCallback callback){
		TransactionTemplate transactionTemplate = getTransactionTemplate(TransactionDefinition.PROPAGATION_NOT_SUPPORTED, TransactionDefinition.ISOLATION_READ_COMMITTED);
		return transactionTemplate.execute(callback);
	}
	
	
	private static TransactionTemplate getTransactionTemplate(int propagationBehavior, int isolationLevel){
		PlatformTransactionManager transactionManager = (PlatformTransactionManager)PlatApplicationContext.getBean("transactionManager");
		TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
		transactionTemplate.setPropagationBehavior(propagationBehavior);
		transactionTemplate.setIsolationLevel(isolationLevel);
		return transactionTemplate;
	}
}
