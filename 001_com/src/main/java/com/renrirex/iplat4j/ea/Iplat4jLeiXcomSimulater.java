/*
 * Supplies the parent simulator with the Spring application context held by
 * SpringApplicationContext.
 */
package com.renrirex.iplat4j.ea;

import com.renrirex.dexpt.ext.leiimpl.LeiXcomSimulater;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import org.springframework.context.ApplicationContext;

public class Iplat4jLeiXcomSimulater extends LeiXcomSimulater {

	protected ApplicationContext getAppContext() {
		return SpringApplicationContext.getApplicationContext();
	}

}
