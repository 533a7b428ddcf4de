package com.renrirex.ieasyflow.engine.model;

import com.renrirex.ieasyflow.engine.ProcessInstance;

/**
 * 
 * This interface is implemented by some class which wants to give
 * a public API or the runtime classes of the API Object.
 * 
 */
public interface OpenProcessInstance extends OpenExecution,  ProcessInstance {

}
