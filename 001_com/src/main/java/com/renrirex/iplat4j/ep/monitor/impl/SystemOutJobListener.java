/*
 * Prints each diagnostic job that passes the optional filter to standard output, formatted by the
 * injected formatter.
 */
package com.renrirex.iplat4j.ep.monitor.impl;

import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobFilter;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobFormatter;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobListener;

public class SystemOutJobListener implements DiagnosticJobListener{

	private DiagnosticJobFilter jobFilter;
	private DiagnosticJobFormatter formatter;

	public void setJobFilter(DiagnosticJobFilter jobFilter) {
		this.jobFilter = jobFilter;
	}

	public void setFormatter(DiagnosticJobFormatter formatter) {
		this.formatter = formatter;
	}

	@Override
	public void logCreated(DiagnosticJob job) {
		// A null filter accepts every job.
		if(jobFilter!=null&&!jobFilter.accept(job)){
			return;
		}
		System.out.println(formatter.format(job));
	}

}
