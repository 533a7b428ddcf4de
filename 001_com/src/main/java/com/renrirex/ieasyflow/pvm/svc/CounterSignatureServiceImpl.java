/*
 * Returns one fixed counter-signature subprocess configuration, whatever process or activity key
 * is passed. It describes a synchronous "counterSignSubflow" subprocess with a null display name
 * that does not stop at its start activity. The description carries one start parameter with value
 * "A" that is not marked must-complete. Each call builds a new list holding that single
 * description.
 */
package com.renrirex.ieasyflow.pvm.svc;

import com.renrirex.ieasyflow.engine.CounterSignatureService;
import com.renrirex.ieasyflow.engine.activity.StartParameter;
import com.renrirex.ieasyflow.engine.activity.SubProcessDescription;

import java.util.ArrayList;
import java.util.List;

public class CounterSignatureServiceImpl implements CounterSignatureService {

	@Override
	public List<SubProcessDescription> getCounterSignatureSubProcessConfiguration(String processDefKey, String counterSignatureActivityKey) {
		List<SubProcessDescription> spds=new ArrayList<SubProcessDescription>();
		
		SubProcessDescription spd=new SubProcessDescription();
		
		String subProcessName="counterSignSubflow";
		String subProcessDisplayName=null;
		boolean stopAtStartActivity=false;
		
		// "Sync" is the mode string handed to SubProcessDescription.
		spd.setSubProcessMode("Sync");
		spd.setSubProcessName(subProcessName);
		spd.setSubProcessDisplayName(subProcessDisplayName);
		spd.setStopAtStartActivity(stopAtStartActivity);
		
		List<StartParameter> startParameterList=new ArrayList<StartParameter>();
		
		StartParameter sp=new StartParameter();
		boolean mustCompleted=false;
		String value="A";
		sp.setMustCompleted(mustCompleted);
		sp.setValue(value);
		startParameterList.add(sp);
		
		spd.setStartParameterList(startParameterList);
		
		spds.add(spd);
		
		
		return spds;
	}

}
