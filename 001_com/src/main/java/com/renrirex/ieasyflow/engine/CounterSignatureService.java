/*
 * Declares one lookup that returns the subprocess descriptions configured for a process's
 * countersign task activity.
 */
package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.engine.activity.SubProcessDescription;

import java.util.List;

public interface CounterSignatureService {

	public List<SubProcessDescription> getCounterSignatureSubProcessConfiguration(String processId,
			String countersignTaskActivityName);

}
