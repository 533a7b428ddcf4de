/*
 * Read-only view of one task in history: its process and activity links, timing, state, the people
 * who held, completed or handed it on, and its group assignment and timeout settings.
 */
package com.renrirex.ieasyflow.engine.history;

import java.util.Date;

public interface HistoryTask {

    /**
     * State values that getState can be compared against; open and completed are separate from
     * closed.
     */
    String STATE_OPEN = "open";
    String STATE_COMPLETED = "completed";
    String STATE_CLOSED = "closed";
    String STATE_SUSPENDED = "suspended";
    String STATE_AVAILABLE = "available";
    String STATE_ALLOCATED = "allocated";

    long getId();

    long getProcessInstanceId();

    long getHistoryActivityInstanceId();

    String getActivityName();

    String getActivityDisplayName();

    String getTaskType();

    String getReadFlag();

    String getTaskGroup();

    long getRootProcessInstanceId();

    String getExecutionId();

    Date getStartTime();

    Date getEndTime();

    long getDuration();

    String getState();

    String getAssignee();

    String getAssigneeName();

    String getCompleter();

    String getCompleterName();

    String getConsigner();

    String getConsignerName();

    String getComment();

    String getDescription();

    int getPriority();


    String getFormResourceName();


    /**
     * The only setter in this interface, so the form resource name is the one field a caller can
     * change through this view.
     */
    void setFormResourceName(String formResourceName);


    String getLastExecutor();


    String getLastExecutorName();


    boolean isFinished();

    String getExtend();

    String getIpAddress();

    /**
     * These three are boxed Longs, so callers must handle null before unboxing, unlike the
     * primitive getDuration and getPriority.
     */
    Long getTimeoutGap();

    Long getWarnGap();

    Long getWarnCounts();

    String getAssigneeGroupId();

    String getAssigneeGroupName();

    String getAssigneeGroupType();

    Long getCountsignIndex();

    Long getHostTaskId();

}
