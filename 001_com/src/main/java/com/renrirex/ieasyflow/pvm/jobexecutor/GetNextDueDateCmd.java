/*
 * Returns the due date of the first acquirable job relative to the current date string, parsed
 * into a Date, or null when no job qualifies. Nothing is locked or changed.
 */
package com.renrirex.ieasyflow.pvm.jobexecutor;

import com.renrirex.ieasyflow.dao.JobDAO;
import com.renrirex.ieasyflow.engine.cmd.Command;
import com.renrirex.ieasyflow.engine.cmd.Environment;
import com.renrirex.ieasyflow.internal.log.Log;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf03;

import java.util.Date;

/**
 * 获取最近的job时间
 *
 */
public class GetNextDueDateCmd implements Command<Date> {
	
    private static final long serialVersionUID = 1L;
    private static final Log log = Log.getLog(GetNextDueDateCmd.class.getName());
	
    public Date execute(Environment environment) throws Exception {
      Date nextDueDate = null;
      
      if (log.isTraceEnabled())
    	  log.trace("getting next due date...");
      
      JobDAO dao = new JobDAO();
      // Passes null as the state, where acquiring passes "waiting", so how jobs are filtered by
      // state is left entirely to JobDAO.
      Tewwf03 tewwf03 = dao.findFirstAcquirableJob(null, DateHelper.getCurrentDateString());
      if (tewwf03 != null) {
    	  nextDueDate =DateHelper.String2Date(tewwf03.getDuedate());
      }
      
      if (log .isTraceEnabled())
    	  log.trace("next due date is " + nextDueDate);

      return nextDueDate;
    }	
}
