/*
 * Runs statistics on a null input; passes if no exception escapes.
 */
package com.renrirex.iplat4j.ew.pa.service;

import junit.framework.TestCase;

public class ServiceEWPA00Test extends TestCase {

	public void testStatistics() {
		ServiceEWPA00 pa00=new ServiceEWPA00();
		pa00.statistics(null);
	}

}
