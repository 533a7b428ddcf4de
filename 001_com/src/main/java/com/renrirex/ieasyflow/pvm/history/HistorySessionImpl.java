package com.renrirex.ieasyflow.pvm.history;

public class HistorySessionImpl implements HistorySession {

  /**
   * Runs the event immediately, with no buffering or filtering.
   */
  public void process(HistoryEvent historyEvent) {
    /* Process history event always in the same way */
    historyEvent.process();
  }
}
