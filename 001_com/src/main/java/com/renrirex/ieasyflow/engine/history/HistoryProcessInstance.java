/*
 * Read-only record of a process instance: its definition's name, version and XML, its state and
 * timing, who started it, and links to parent, root and sub-instances. It also gives access to the
 * instance's history activity instances.
 */
package com.renrirex.ieasyflow.engine.history;

import java.util.Date;
import java.util.List;

public interface HistoryProcessInstance {

    /**
     * The three state strings that getState can be compared against.
     */
    String STATE_ENDED = "ended";
    String STATE_ACTIVE = "active";
    String STATE_SUSPENDED = "suspended";

    long getProcessInstanceId();

    String getProcessDefinitionId();

    int getDbversion();

    String getProcessDefinitionName();

    String getProcessDefinitionDisplayName();

    String getProcessDefinitionVersion();

    String getProcessDefinitionDesc();

    String getProcessDeStringXmls();

    String getState();

    Date getStartTime();

    Date getEndTime();

    long getDuration();

    String getEndActivityName();

    String getStarter();

    String getStarterName();

    String getWorkData();

    String getDesc();

    long getActivityInstanceInvoked();

    Boolean getSync();

    /**
     * The parent and root ids are primitive longs, so they cannot be null; isSubProcess is a
     * separate flag.
     */
    long getParentProcessInstanceId();


    long getRootProcessInstanceId();

    Boolean isSubProcess();

    /**
     * The flag picks the sort direction of the returned activity history, true meaning ascending.
     */
    List<HistoryActivityInstance> getHistoryActivityInstances(boolean asc);

    List<HistoryProcessInstance> getSubHistoryProcessInstance();

    String getStarterOrg();

    String getStarterOrgName();

    String getSequenceId();

    public String getForm();
    
    public long getTimeoutGap();
    
    public long getWarnGap();

}
