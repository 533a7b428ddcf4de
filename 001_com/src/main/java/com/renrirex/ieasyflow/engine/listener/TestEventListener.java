/*
 * Event listener that only prints a fixed line to standard output each time it is notified.
 */
package com.renrirex.ieasyflow.engine.listener;

public class TestEventListener implements EventListener {

    public void notify(EventListenerExecution execution)
            throws Exception {
        System.out.println("it's ok!");

    }

}
