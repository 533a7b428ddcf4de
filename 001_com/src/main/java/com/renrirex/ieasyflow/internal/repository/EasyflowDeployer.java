/*
 * Configures ProcessDeployer with a fixed extension and an Easyflow parser.
 */
package com.renrirex.ieasyflow.internal.repository;

import com.renrirex.ieasyflow.internal.xml.EasyflowParser;
import com.renrirex.ieasyflow.pvm.repository.ProcessDeployer;

public class EasyflowDeployer extends ProcessDeployer {

	/**
	 * Static, so every deployer instance shares this one parser.
	 */
	private static EasyflowParser easyflowParser = new EasyflowParser();
	

	static final String extension = "";

	public EasyflowDeployer() {
		super(extension, easyflowParser);
	}
}
