/*
 * Start activity that routes its task handling to the process object registered as
 * StartActivityTaskProcess.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.task.IActivityTaskProcess;
import com.renrirex.ieasyflow.internal.ServiceContainer;

public class StartActivity extends EasyflowExternalActivity {
	private static final long serialVersionUID = 1L;

	/**
	 * Fetched at construction; the cast throws if that registration is not an
	 * IActivityTaskProcess.
	 */
	private IActivityTaskProcess iActivityTaskProcess = (IActivityTaskProcess) ServiceContainer.getBean("StartActivityTaskProcess");

	@Override
	protected IActivityTaskProcess getIActivityTaskProcess() {
		return iActivityTaskProcess;
	}
}
