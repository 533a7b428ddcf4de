/*
 * Process definition that is also a composite of activities and exposes its initial activity.
 */
package com.renrirex.ieasyflow.pvm.model;

import com.renrirex.ieasyflow.engine.Activity;
import com.renrirex.ieasyflow.engine.ProcessDefinition;

public interface OpenProcessDefinition extends ProcessDefinition, CompositeElement {

    Activity getInitial();

}
