/*
 * Read-only view of a finished or running task that adds to the base history task the owning
 * process's name, display name, sequence id, title and state, plus who started it and from which
 * organization.
 */
package com.renrirex.ieasyflow.engine.history;

public interface ExtendedHistoryTask extends HistoryTask {

    String getProcessName();

    String getProcessDisplayName();

    String getActivityName();

    String getActivityDisplayName();

    String getStarter();

    String getStarterName();

    String getStarterOrg();

    String getStarterOrgName();

    String getProcessSequenceId();

    String getProcessTitle();

    String getProcessState();
}
