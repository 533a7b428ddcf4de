/*
 * Overrides the inherited receiver adaptor's context lookup so it returns the application context
 * held by the platform's static Spring holder.
 */
package com.renrirex.iplat4j.ea;

import com.renrirex.dexpt.ext.leiimpl.LeiReceiverAdaptor;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import org.springframework.context.ApplicationContext;

public class Iplat4jLeiReceiverAdaptor extends LeiReceiverAdaptor {
	protected ApplicationContext getAppContext() {
		return SpringApplicationContext.getApplicationContext();
	}
}
