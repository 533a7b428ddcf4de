/*
 * Manual workflow activity that hands its task handling to the process object registered as
 * ManualActivityTaskProcess.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.task.IActivityTaskProcess;
import com.renrirex.ieasyflow.internal.ServiceContainer;

public class ManualActivity extends EasyflowExternalActivity {

	private static final long serialVersionUID = 1L;

	/**
	 * Resolved once when each instance is constructed, not on every call.
	 */
	private IActivityTaskProcess iActivityTaskProcess = (IActivityTaskProcess) ServiceContainer.getBean("ManualActivityTaskProcess");

	@Override
	protected IActivityTaskProcess getIActivityTaskProcess() {
		return iActivityTaskProcess;
	}
	
}
