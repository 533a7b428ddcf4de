package com.renrirex.ieasyflow.pvm.history;

/**
 * Single entry point through which history events are recorded.
 */
public interface HistorySession {

  /** processes the given history event */
  void process(HistoryEvent event);

}
