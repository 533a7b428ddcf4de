/*
 * Creates a job from its stored definition and queues it, and also offers a timed test call.
 * excute looks up the job definition by jobEname and builds a job from it. It merges or replaces
 * the job's parameters, then offers the job to the queue that the Spring-managed queue manager
 * keeps for that job name. The outcome goes back on the same EiInfo: queue position and job number
 * on success, status -1 and a message otherwise.
 */
package com.renrirex.iplat4j.ej.pd.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ej.pd.JobQueue;
import com.renrirex.iplat4j.ej.pd.JobQueueManager;
import com.renrirex.iplat4j.ej.pd.JobUtils;
import com.renrirex.iplat4j.ej.pd.domain.EJPD01;
import com.renrirex.iplat4j.ej.pd.domain.EJPD02;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <p>
 * 作业（任务）执行
 * </p>
 */
public class ServiceEJPD00 extends ServiceEPBase {

	/**
	 * <p>
	 * 日志记录器
	 * </p>
	 */
	private static final Logger logger = Logger.getLogger(ServiceEJPD00.class);
	
	/**
	 * <p>
	 * 产生新的任务，放入等待队列中
	 * </p>
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public EiInfo excute(EiInfo inInfo) {
		// restartFlag "1" makes jobParams replace the defined parameters; any other value, or
		// none, appends them.
		String jobEname = inInfo.getString("jobEname");
		String jobParams = inInfo.getString("jobParams");
		String restartFlag = inInfo.getString("restartFlag");
		Map params = new HashMap();
		params.put("jobEname", jobEname);
		try {
			// Only the first matching definition is used; an empty result is reported as an
			// undefined job.
			List jobdefines = dao.query("EJPD01.query", params);
			if (jobdefines.size() != 0) {
				EJPD01 ejpd01 = (EJPD01) jobdefines.get(0);
				JobQueueManager manager = (JobQueueManager) SpringApplicationContext.getBean("jobQueueManager");
				// The queue is keyed by the definition's name; a null here means no queue was
				// registered for it.
				JobQueue queue = manager.getJobQueue(ejpd01.getJobEname());
				if (queue != null) {
					EJPD02 job = JobUtils.createJobFromDefine(ejpd01);
					// Example: defined params "a=1" with incoming "b=2" give "a=1,b=2", or just
					// "b=2" when restartFlag is "1"; blank input keeps "a=1".
					if (StringUtils.isNotBlank(jobParams)) {
						if (restartFlag != null && restartFlag.equals("1")) {
							job.setJobParams(jobParams);
						} else {
							job.setJobParams(job.getJobParams() + "," + jobParams);
						}
					}
					// A non-negative result is the queue position; a negative one is reported as
					// exceeding the definition's maximum request count.
					int position = queue.offer(job);
					if (position >= 0) {
						inInfo.set("jobPriorNo", position);
						inInfo.set("jobNo", job.getJobNo());
						inInfo.setMsg("任务号: " + job.getJobNo() + ", 排队位置: " + position);
					} else {
						inInfo.setStatus(-1);
						inInfo.setMsg("任务超过最大接收请求数[" + ejpd01.getMaxRequestNumber() + "], 无法被执行!");
					}
				} else {
					inInfo.setStatus(-1);
					inInfo.setMsg("任务队列尚未创建！ ");
				}
			} else {
				logger.error("传入的任务没有定义！");
				inInfo.setStatus(-1);
				inInfo.setMsg("传入的任务没有定义！");
			}
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
		}
		return inInfo;
	}
	
	
	/**
	 * Sleeps sleepTime seconds; a missing or non-numeric value falls back to a random 0-99
	 * seconds, and the result is always status -1.
	 */
	public EiInfo test(EiInfo info) {
		String sleepTime = info.getString("sleepTime");
		int time = 0;
		try {
			time = Integer.parseInt(sleepTime);
		} catch (NumberFormatException e1) {
			Random r = new Random(System.nanoTime());
			time = r.nextInt(100);
		}
		try {
			System.out.println("[EEDM011.test] sleep [" + time + "] seconds.");
			// Seconds are converted to milliseconds here.
			Thread.sleep(1000 * time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		info.setStatus(-1);
		return info;
	}

}
