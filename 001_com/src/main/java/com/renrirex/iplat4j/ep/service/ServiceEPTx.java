/*
 * Flags a Spring transaction manager bean, looked up by name, so that its transaction is rolled
 * back.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.util.AutoRollbackTransactionManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEPTx extends ServiceEPBase {

	public EiInfo rollback(EiInfo in) {
		
		String txName = in.getString("txName");
		// Without a txName field, the bean named transactionManager is used.
		if (txName == null) {
			txName = "transactionManager";
		}
		
		Object obj = SpringApplicationContext.getBean(txName);
		// A bean of any other type is left unchanged, and an empty EiInfo is returned either way.
		if (obj instanceof AutoRollbackTransactionManager) {
			AutoRollbackTransactionManager tx = (AutoRollbackTransactionManager)obj;
			tx.setRollback();
		}
		
		return new EiInfo();
	}
	
}
