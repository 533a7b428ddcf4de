package com.renrirex.ieasyflow.pvm.repository;

public interface Deployer {

	/**
	 * deploy process definition
	 * 
	 * @param d
	 *            - deployment instance
	 */
	public void deploy(DeploymentImpl d);

	/**
	 * Replaces the stored content of one resource of the given deployment with fileData.
	 */
	public void updateResource(DeploymentImpl d, String resourceId, byte[] fileData);

}
