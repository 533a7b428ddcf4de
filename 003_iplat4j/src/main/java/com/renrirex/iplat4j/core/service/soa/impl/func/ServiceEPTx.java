/*
 * Asks for the current work to be rolled back. It looks up a transaction manager bean by the
 * txName attribute, defaulting to "transactionManager", and raises that bean's rollback flag so
 * its next commit rolls back instead.
 */
package com.renrirex.iplat4j.core.service.soa.impl.func;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.service.soa.util.AutoRollbackTransactionManager;

public class ServiceEPTx extends ServiceEPBase {
	public EiInfo rollback(EiInfo in){
		String txName = in.getString("txName");
		if( txName == null ){
			txName = "transactionManager";
		}
		Object obj = PlatApplicationContext.getBean(txName);
		// Any other bean type is ignored without error. The caller always gets back a new empty
		// EiInfo, whatever happened.
		if( obj instanceof AutoRollbackTransactionManager ){
			AutoRollbackTransactionManager tx = (AutoRollbackTransactionManager) obj;
			tx.setRollback();
		}  
		return new EiInfo();
	}
}
