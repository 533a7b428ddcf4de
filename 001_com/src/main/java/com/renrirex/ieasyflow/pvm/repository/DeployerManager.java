/*
 * Runs a deployment through every registered deployer and turns any recorded problems into a
 * thrown exception. The deployer list is static and shared by all instances, and it is filled once
 * at class load with one EasyflowDeployer.
 */
package com.renrirex.ieasyflow.pvm.repository;

import com.renrirex.ieasyflow.engine.PlatbpmException;
import com.renrirex.ieasyflow.internal.log.Log;
import com.renrirex.ieasyflow.internal.repository.EasyflowDeployer;

import java.util.ArrayList;
import java.util.List;

public class DeployerManager {

	private static Log LOG = Log.getLog(DeployerManager.class.getName());

	private static List<Deployer> deployers = new ArrayList<Deployer>();

	static {
		deployers.add(new EasyflowDeployer());
	}

	public void deploy(DeploymentImpl deployment) {

		// Gives the deployers a fresh, empty problem list to record into before any of them runs.
		deployment.setProblems(new ArrayList<>());

		for (Deployer deployer : deployers) {
			deployer.deploy(deployment);
		}

		// Checked only after every deployer has run, so all deployers see the deployment even when
		// an earlier one reported errors; the exception is logged at info level before it is
		// thrown.
		if (deployment.hasErrors()) {
			PlatbpmException jbpmException = deployment.getJbpmException();
			LOG.info("errors during deployment of " + deployment + ": "
					+ jbpmException.getMessage());
			throw jbpmException;
		}
	}

	public void updateResource(DeploymentImpl deployment, String resourceName,
			byte[] bytes) {
		for (Deployer deployer : deployers) {
			deployer.updateResource(deployment, resourceName, bytes);
		}
	}
}
