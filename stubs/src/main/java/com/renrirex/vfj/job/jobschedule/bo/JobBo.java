package com.renrirex.vfj.job.jobschedule.bo;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.eb.domain.TJobJobevent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vfj framework's job business object (the vfj library is not in this tree and
 * no registry serves it): records in the job event table whether a job is loaded, through the
 * program's own eb01 statements.
 */
public class JobBo {

	public void updateLoadField(String className, int openFlag, Date loadTime) {
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		Map params = new HashMap();
		params.put("fclassname", className);
		List list = dao.query("eb01.getjobevent", params);
		if (list.isEmpty()) {
			return;
		}
		TJobJobevent jobEvent = (TJobJobevent) list.get(0);
		jobEvent.setFopenflag(new Long(openFlag));
		jobEvent.setFloadtime(loadTime);
		dao.update("eb01.update", jobEvent);
	}
}
