package com.renrirex.ieasyflow.internal.eventlistener;

import com.renrirex.ieasyflow.engine.activity.ActivityExecution;
import com.renrirex.ieasyflow.engine.listener.EventListener;
import com.renrirex.ieasyflow.engine.listener.EventListenerExecution;

/**
 * Listener that writes the current activity name to standard output.
 */
public class ConsoleListener implements EventListener {

  private static final long serialVersionUID = 1L;

  /**
   * prints the activity name of an activity execution to the console.
   * 
   * @param execution
   *          event source
   */
  public void notify(EventListenerExecution execution) {
    if(execution instanceof ActivityExecution) {
      // print adds no newline, so names from successive activities run together on one line.
      System.out.print(((ActivityExecution)execution).getActivityName());
    }
  }

}
