/*
 * Picks the deployment's resources whose names end with the extension, parses each with the given
 * parser, and records the parse problems and resulting process definitions on the same deployment.
 * Each parse gets the deployment in its context map under "deployment".
 */
package com.renrirex.ieasyflow.pvm.repository;

import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;
import com.renrirex.ieasyflow.pvm.xml.Parse;
import com.renrirex.ieasyflow.pvm.xml.Parser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deployer that parses the resources whose names end with its extension into process
 * definitions, and adds them to the deployment under their ids.
 */
public class ProcessDeployer implements Deployer {

	protected String extension;
	protected Parser parser;

	public ProcessDeployer(String extension, Parser parser) {
		this.extension = extension;
		this.parser = parser;
	}

	public void deploy(DeploymentImpl deployment) {
		// Iterates over a copy of the names so resources added to the deployment during a parse do
		// not disturb the loop.
		for (String resourceName : new ArrayList<String>(deployment.getStringResourceNames())) {
			if (!resourceName.endsWith(extension)) {
				continue;
			}
			Parse parse = parser.createParse().setString(deployment.getString(resourceName))
					.contextMapPut("deployment", deployment).execute();
			deployment.addProblems(parse.getProblems());
			List<ProcessDefinitionImpl> processDefinitions = (List<ProcessDefinitionImpl>) parse.getDocumentObject();
			// A parse without a document object adds only its problems.
			if (processDefinitions != null) {
				for (ProcessDefinitionImpl processDefinition : processDefinitions) {
					// A definition without an id is stored under its resource name, so two id-less
					// definitions in one file share one key and the later replaces the earlier.
					String id = processDefinition.getId() != null ? processDefinition.getId() : resourceName;
					deployment.addObject(id, processDefinition);
				}
			}
		}
	}

	public void updateResource(DeploymentImpl deployment, String resourceName, byte[] bytes) {
		try {
			// Replaces the text under the same name; UTF-8 is always available in Java, so the
			// catch is not reached in practice.
			deployment.addResourceFromString(resourceName, new String(bytes, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
