package com.renrirex.vfj.job.handler;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the vfj framework's timer job manager (the vfj library is not in this tree and no
 * registry serves it). A job is a class with a public no-argument constructor that implements
 * Runnable (a TimerTask does); it runs on one java.util.Timer. pool holds the scheduled jobs by
 * class name.
 */
public class JobManager {

	public static final Map<String, TimerTask> pool = new ConcurrentHashMap<String, TimerTask>();

	private static final JobManager INSTANCE = new JobManager();

	private final Timer timer = new Timer("vfj-job", true);

	public static JobManager getInstance() {
		return INSTANCE;
	}

	public void schedule(String className, Date time) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		timer.schedule(task(className), time);
	}

	public void schedule(String className, Long delay) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		timer.schedule(task(className), delay.longValue());
	}

	public void schedule(String className, Date firstTime, Long period) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		timer.schedule(task(className), firstTime, period.longValue());
	}

	public void schedule(String className, Long delay, Long period) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		timer.schedule(task(className), delay.longValue(), period.longValue());
	}

	public void scheduleAtFixedRate(String className, Date firstTime, Long period) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		timer.scheduleAtFixedRate(task(className), firstTime, period.longValue());
	}

	public void scheduleAtFixedRate(String className, Long delay, Long period) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		timer.scheduleAtFixedRate(task(className), delay.longValue(), period.longValue());
	}

	/**
	 * Cancels the job's future runs; the caller removes it from pool.
	 */
	public void cancelSchedule(String className) {
		TimerTask task = pool.get(className);
		if (task != null) {
			task.cancel();
		}
	}

	/**
	 * Throws ClassCastException when the class is not a Runnable job.
	 */
	private TimerTask task(String className) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		final Runnable job = (Runnable) Class.forName(className).newInstance();
		TimerTask task = new TimerTask() {
			public void run() {
				job.run();
			}
		};
		pool.put(className, task);
		return task;
	}
}
