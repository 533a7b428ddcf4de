/*
 * Closes the history activity instance linked to the current execution. It reads the stored start
 * time, measures the time elapsed since then and writes the ended state with the end time, the
 * duration and the name of the transition taken.
 */
package com.renrirex.ieasyflow.pvm.history.events;

import com.renrirex.ieasyflow.dao.HistoryActivityInstanceDAO;
import com.renrirex.ieasyflow.pvm.history.HistoryEvent;
import com.renrirex.ieasyflow.util.DateHelper;

import java.util.Date;

/** marks the history activity instance of the current execution as ended. */
public class ActivityEnd extends HistoryEvent {

  private static final long serialVersionUID = 1L;
  
  protected String transitionName;

  public ActivityEnd() {
  }
  
  public ActivityEnd(String transitionName) {
    this.transitionName  = transitionName;
  }

  public void process() {
    long activityInstanceDbid = execution.getHistoryActivityInstanceDbid();
    HistoryActivityInstanceDAO activityInstanceDAO = new HistoryActivityInstanceDAO();
    String startTimeString = activityInstanceDAO.getActivityInstance(activityInstanceDbid).getStartTime();
    Date startTime = DateHelper.String2Date(startTimeString);
    Date endTime = DateHelper.getCurrentDate();
    // Duration is in milliseconds: a start at 10:00:00 with now at 10:00:02.5 gives 2500.
    long duration = endTime.getTime() - startTime.getTime();
    activityInstanceDAO.updateActivityInstance(activityInstanceDbid, "ended", DateHelper.getCurrentDateString(), duration, transitionName);
  }
}
