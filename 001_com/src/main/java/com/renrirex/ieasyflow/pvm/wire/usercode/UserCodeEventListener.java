/*
 * Hands each event notification to a listener resolved from a UserCodeReference at notify time;
 * the resolved object receives the same execution.
 */
package com.renrirex.ieasyflow.pvm.wire.usercode;

import com.renrirex.ieasyflow.engine.listener.EventListener;
import com.renrirex.ieasyflow.engine.listener.EventListenerExecution;

/**
 *
 * reference eventListeners user code
 *
 */
public class UserCodeEventListener implements EventListener {

  private static final long serialVersionUID = 1L;

  protected UserCodeReference eventListenerReference;

  @Override
  public void notify(EventListenerExecution execution) throws Exception {

    // The reference must be set before notify runs, and the object it resolves must implement
    // EventListener or the cast throws ClassCastException.
    EventListener eventListener = (EventListener) eventListenerReference.getObject(execution);
    eventListener.notify(execution);
  }

  public void setEventListenerReference(UserCodeReference eventListenerReference) {
    this.eventListenerReference = eventListenerReference;
  }
}
