/*
 * Listener the engine calls when an activity starts. notify reads the execution's database id and
 * its current activity name, then prints a fixed start-of-activity marker to standard output.
 */
package com.renrirex.ieasyflow.util;

import com.renrirex.ieasyflow.engine.listener.EventListener;
import com.renrirex.ieasyflow.engine.listener.EventListenerExecution;

/**
 * 在活动启动时执行此listener
 * 
 */
public class EventWhenActivityStartListener implements EventListener {

	private static final long serialVersionUID = 1L;

	public EventWhenActivityStartListener() {
	}

	public void notify(EventListenerExecution execution) {
		// 获得当前流向实例
		long pid = execution.getDbid();		
		String activityName = execution.getActivity().getName();	
		System.out.println("---------Activity is Start-----------");
	}
}
