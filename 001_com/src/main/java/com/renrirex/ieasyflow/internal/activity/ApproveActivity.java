/*
 * Supplies the inherited external activity behaviour with the task process bean registered as
 * "EasyFlowExternalActivityTaskProcess", looked up once when each instance is constructed.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.task.IActivityTaskProcess;
import com.renrirex.ieasyflow.internal.ServiceContainer;

public class ApproveActivity extends EasyflowExternalActivity {

	private static final long serialVersionUID = 1L;
	private IActivityTaskProcess iActivityTaskProcess = (IActivityTaskProcess) ServiceContainer.getBean("EasyFlowExternalActivityTaskProcess");

	@Override
	protected IActivityTaskProcess getIActivityTaskProcess() {
		return iActivityTaskProcess;
	}
}
