/*
 * Stops the scheduler beans when the web application shuts down. It shuts down the job scheduler
 * bean first and then the "scheduler" bean, taking each from the Spring context.
 */
package com.renrirex.iplat4j.job.quartz;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;

public class SchedulerKiller implements ServletContextListener {

	public void contextDestroyed(ServletContextEvent arg0) {
		// This lookup is outside any try block, so an error here propagates and the second
		// scheduler is never shut down.
		Scheduler scheduler = (Scheduler) SpringApplicationContext
				.getBean("iplat4j_jobScheduler");
		try {
			scheduler.shutdown();
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
		
		Scheduler msgSchedulser = null;
		// This lookup sits inside a try block that catches every Exception, so a missing
		// "scheduler" bean is only printed and does not interrupt shutdown of the context.
		try {
			msgSchedulser = (Scheduler) SpringApplicationContext.getBean("scheduler");
			msgSchedulser.shutdown();
			System.out.println("MSG: msgSchedulser.shutdown() successed...");
		} catch (SchedulerException e) {
			System.out.println("MSG: msgSchedulser.shutdown() failed...");
			e.printStackTrace();
		} catch (PlatException pe) {
			pe.printStackTrace();
		}catch (Exception ee) {
			ee.printStackTrace();
		}

	}

	public void contextInitialized(ServletContextEvent arg0) {

	}

}
