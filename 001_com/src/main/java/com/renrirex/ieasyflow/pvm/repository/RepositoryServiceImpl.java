/*
 * Repository service that hands out new DeploymentImpl objects and passes deletion by id to the
 * repository access that WorkflowManager returns on each call.
 */
package com.renrirex.ieasyflow.pvm.repository;

import com.renrirex.ieasyflow.engine.NewDeployment;
import com.renrirex.ieasyflow.engine.RepositoryService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.pvm.svc.AbstractServiceImpl;

public class RepositoryServiceImpl extends AbstractServiceImpl implements RepositoryService {

	@Override
	public NewDeployment createDeployment() {
		return new DeploymentImpl();
	}

	@Override
	public void deleteDeployment(String deploymentId) {
		WorkflowManager.getRepositoryAccess().delete(deploymentId);
	}

}
