/*
 * The open execution passed to event listeners, widened so a listener can also set its priority.
 */
package com.renrirex.ieasyflow.engine.listener;

import com.renrirex.ieasyflow.engine.model.OpenExecution;

public interface EventListenerExecution extends OpenExecution {

    void setPriority(int priority);
}
