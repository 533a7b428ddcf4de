/*
 * Caches process definitions in a static map shared by every instance and keyed by definition id.
 * An entry is refreshed when the stored row's deploy time differs from the cached deployment time.
 */
package com.renrirex.ieasyflow.internal;

import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;

import java.util.HashMap;
import java.util.Map;

public class ProcessHelper {
	
	private static Map<String, ProcessDefinitionImpl> definitionMap = 
		new HashMap<String, ProcessDefinitionImpl>();
	
	private void addDefinition(ProcessDefinitionImpl definition){		
		definitionMap.put(definition.getId(), definition);
	}

	public ProcessDefinitionImpl getProcessDefinitionByTewwd00(Tewwd00 tewwd00){
		ProcessDefinitionImpl definition = 
			definitionMap.get(tewwd00.getProcessDefId());
		// Reloads when nothing is cached or when the row's deploytime string, converted by
		// DateHelper, no longer equals the cached deployment time, so a redeployment under the
		// same id replaces the entry.
		if (definition == null || !DateHelper.String2Date(tewwd00.getDeploytime()).equals(definition.getDeploymentTime())){
			definition = getProcessDefinitionFromDB(tewwd00);
			addDefinition(definition);
		}
		return definition;
	}
	
	public ProcessDefinitionImpl getProcessDefinitionByKey(String processDefinitionKey){
		ProcessDefinitionDAO processdefDao1 = new ProcessDefinitionDAO();
		Tewwd00 tewwd00 = processdefDao1.getLatestProcessDefinitionByName(processDefinitionKey);
		
		// Only the latest definition for the name is used; an unknown name raises
		// EasyflowException.
		if (tewwd00 == null) {
			throw new  EasyflowException(
					"process defintion with name:" + processDefinitionKey	+
					" does not exist");
		}

		return getProcessDefinitionByTewwd00(tewwd00);
	}

	private ProcessDefinitionImpl getProcessDefinitionFromDB(Tewwd00 tewwd00){		
		return null;
	}
}
