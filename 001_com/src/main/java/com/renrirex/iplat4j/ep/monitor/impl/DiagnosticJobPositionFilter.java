/*
 * Narrows the inherited type filter by also rejecting jobs with status "I" at position "S".
 */
package com.renrirex.iplat4j.ep.monitor.impl;

import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;

/**
 * @className DiagnosticJobPositionFilter
 */
public class DiagnosticJobPositionFilter extends DiagnosticJobTypeFilterImpl {

	@Override
	public boolean accept(DiagnosticJob job) {
		if (super.accept(job)) {
			// A null status throws NullPointerException here.
			if (job.status.equals("I") && job.position.equals("S")) {
				return false;
			}
			return true;
		}
		return false;
	}
	
}
