package com.renrirex.ieasyflow.pvm.history;

import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

import java.io.Serializable;

/**
 * Something that happened to an execution and is recorded in the history tables.
 */
public abstract class HistoryEvent implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * One session serves every event in the JVM.
   */
  private static HistorySession historySession = new HistorySessionImpl();

  protected ExecutionImpl execution;

  /** records the given event of the given execution */
  public static void fire(HistoryEvent historyEvent, ExecutionImpl execution) {
    // The execution is set before processing, so the session and process can read it.
    historyEvent.execution = execution;
    historySession.process(historyEvent);
  }

  public abstract void process();
}
