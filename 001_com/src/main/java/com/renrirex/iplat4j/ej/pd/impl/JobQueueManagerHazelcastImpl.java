/*
 * Keeps one JobQueue per job definition read from the EJPD01 table and is the executor's way to
 * look queues up. Every getJobQueues or getJobQueue call first runs init, which rebuilds the map
 * in three cases: it was never built, checkInterval has passed since the last refresh, or a newer
 * definition timestamp was published through setUpdateTime. A refresh reuses existing queue
 * objects by job name, so their state survives. It also keeps old queues whose definitions are
 * gone or could not be reread.
 */
package com.renrirex.iplat4j.ej.pd.impl;

import com.renrirex.iplat4j.cache.hazelcast.HazelcastFactory;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ej.pd.JobQueue;
import com.renrirex.iplat4j.ej.pd.JobQueueManager;
import com.renrirex.iplat4j.ej.pd.domain.EJPD01;
import com.hazelcast.core.IMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 作业队列管理实现
 * 
 * 
 * Title:iPlat4j
 * Description:队列的维护工具，提供所有队列元数据的访问、刷新、更新方法，类管理队列的刷新和更新，为ＪＯＢ的执行器提供唯一的队列访问方法
 * 
 * 
 * </pre>
 */
public class JobQueueManagerHazelcastImpl implements JobQueueManager {

	// 作业队列管理总控类的实现代码
	private Dao dao;

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	// 作业队列的实现类名，hazelcast的队列实现是“com.renrirex.iplat4j.ej.pd.impl.JobQueueHazelcastImpl”
	private String jobQueueImplClassName = "com.renrirex.iplat4j.ej.pd.impl.JobQueueHazelcastImpl";

	public void setJobQueueImplClassName(String jobQueueImplClassName) {
		this.jobQueueImplClassName = jobQueueImplClassName;
	}

	/**
	 * Maps job name to queue; it is null until the first refresh and is replaced with a new map on
	 * each refresh.
	 */
	private Map<String, JobQueue> taskQueueMap = null;
	// 记录刷新时间，以便进行定时刷新
	// 上一次的刷新时间
	private long lastRefreshTime = System.currentTimeMillis();
	// 上一次的EJPD01刷新时间，用于判断当前的时间戳是否有变更，应该及时刷新
	private long lastEJPD01RefreshTime = System.currentTimeMillis();
	// 刷新的间隔
	private long checkInterval = 300000;

	public void setCheckInterval(long checkInterval) {
		this.checkInterval = checkInterval;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrirex.iplat4j.ej.pd.JobQueueManager#init()
	 */
	public void init() {

		// Because of short-circuiting, needForceRefresh, which reads Hazelcast and can move its
		// marker, runs only when the first two checks are false.
		if (taskQueueMap == null || needRefresh() || needForceRefresh()) {
			refresh();
		}
	}

	/**
	 * 刷新JobQueueManager的配置。它主要做两件事情：
	 * <ul>
	 * <li>将EJPD01作业定义数据加载到map中</li>
	 * <li>持有jobQueueImpl类的对象，jobQueueImpl是对队列的实现</li>
	 * </ul>
	 * 即维持EJPD01作业定义数据和taskQueueMap中的JobQueue一一对应，每个JobQueue为一个队列
	 */
	private void refresh() {

		synchronized (this) {
			// 从数据库中加载EJPD01表，得到所有的作业定义，放入到队列处理的Map中
			System.out.println("[JobQueue Manager] "
					+ (taskQueueMap == null ? "init" : "refresh") + "...");
			// The time is set before loading, so a failed load still waits a full interval before
			// the next timed refresh.
			lastRefreshTime = System.currentTimeMillis();

			Map<String, JobQueue> oldMap = this.taskQueueMap;

			taskQueueMap = new HashMap<String, JobQueue>();

			try {
				// Only checks that Hazelcast can be reached before any definitions are read.
				HazelcastFactory.getInstance();

			} catch (Exception e1) {
				System.out.println("[JobQueue Manager] " + e1.getMessage());
				// When Hazelcast is unavailable the queues read before are kept until the next
				// refresh.
				if (oldMap != null) {
					taskQueueMap = oldMap;
				}
				return;
			}
			try {
				Map params = new HashMap();
				List jobDefines = dao.query("EJPD01.query", params);

				for (int i = 0; i < jobDefines.size(); i++) {
					EJPD01 ejpd01 = (EJPD01) jobDefines.get(i);

					String jobEname = ejpd01.getJobEname();

					// 从原目录中取出，如果没有就创建队列
					JobQueue queue = null;
					if (oldMap != null) {
						queue = oldMap.get(jobEname);
						// Removing matched names leaves in oldMap only the queues whose
						// definitions were not returned.
						oldMap.remove(jobEname);
					}

					if (queue == null) {
						// The queue class is loaded by name and needs a public no-argument
						// constructor.
						Class clss = Class.forName(jobQueueImplClassName);
						queue = (JobQueue) clss.newInstance();
					}
					
					// The definition is set on reused queues too, so changed limits such as
					// MaxConcurrentNumber take effect.
					queue.setJobDefine(ejpd01);
					
					
					taskQueueMap.put(jobEname, queue);

				}
				
				// 保留不在当前作业定义中的旧队列
				if (oldMap != null) {
				    // Adding the leftover old queues means they are still scheduled by the
				    // executor.
				    taskQueueMap.putAll(oldMap);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// the queues not read again are kept, as when Hazelcast is unavailable
				if (oldMap != null) {
					// After a partial load, the new map holds the queues built so far plus every
					// old queue not yet moved.
					taskQueueMap.putAll(oldMap);
				}
			}
		}
	}

	/**
	 * 只用时间判断是否需要启动检查
	 * 
	 * @return 是否超过刷新间隔
	 */
	private boolean needRefresh() {
		long now = System.currentTimeMillis();
		// With the default 300000 ms, the last refresh must be more than five minutes old.
		if ((now - lastRefreshTime) > this.checkInterval) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否需要强制刷新
	 * 
	 * @return 作业定义的更新时间戳是否晚于上一次刷新
	 */
	private boolean needForceRefresh() {
		IMap<String, Long> map = null;

		// 作业定义更新时间戳的key
		String key = "ejpd01UpdateTime";
		Long c = 0L;
		try {
			try {
				map = HazelcastFactory.getInstance().getMap("lastUpdateTime");
				// 先加锁
				map.lock(key);

				// 获取作业定义的更新时间戳
				c = map.get(key);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			// 其他错误忽略，按未更新处理
		}
		// map stays null if getMap failed, so no unlock is attempted; a missing key leaves c null,
		// which means no forced refresh.
		if (map != null) {
			map.unlock(key);
		}

		// For example, a published 1000 against a marker of 900 forces a refresh and moves the
		// marker to the local current time, not to the published value.
		if (c != null && c > lastEJPD01RefreshTime) {
			lastEJPD01RefreshTime = System.currentTimeMillis();

			return true;
		} else {
			return false;
		}
	}

	/**
	 * 更新时间戳
	 */
	public void setUpdateTime() {
		IMap<String, Long> map = null;

		// 作业定义更新时间戳的key
		String key = "ejpd01UpdateTime";

		long now = System.currentTimeMillis();

		try {

			// Publishes the current time so each node's next needForceRefresh sees it as newer
			// than its own marker; no key lock is taken here.
			map = HazelcastFactory.getInstance().getMap("lastUpdateTime");

			// 更新时间戳

			map.put(key, now);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrirex.iplat4j.ej.pd.JobQueueManager#getJobQueues()
	 */
	public Collection<JobQueue> getJobQueues() {
		this.init();

		// Returns a copy so callers can iterate while a later refresh replaces the map.
		return new ArrayList<JobQueue>(this.taskQueueMap.values());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrirex.iplat4j.ej.pd.JobQueueManager#getJobQueue(java.lang.String)
	 */
	public JobQueue getJobQueue(String jobEname) {
		this.init();

		return this.taskQueueMap.get(jobEname);
	}

}
