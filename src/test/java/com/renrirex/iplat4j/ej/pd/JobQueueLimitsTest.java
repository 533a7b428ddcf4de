package com.renrirex.iplat4j.ej.pd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.ej.pd.impl.JobQueueHazelcastImpl;
import com.renrirex.iplat4j.ej.pd.impl.JobQueueManagerHazelcastImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * jobs put on a queue through EJPD00.excute, on the platform context and the database of db/start.sh; the
 * queue takes no more jobs than its definition's request limit and hands out no more at once than its
 * concurrency limit, and a job that has run is recorded and frees its place.
 */
public class JobQueueLimitsTest {

	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
		jdbc = new JdbcTemplate((DataSource) SpringApplicationContext.getBean("dataSource"));
	}

	private static EiInfo enqueue() {
		return enqueue("TSJOBQ");
	}

	private static EiInfo enqueue(String jobEname) {
		EiInfo inInfo = new EiInfo();
		inInfo.set("jobEname", jobEname);
		inInfo.set(EiConstant.serviceName, "EJPD00");
		inInfo.set(EiConstant.methodName, "excute");
		return SoaManager.invoke(inInfo);
	}

	private static void clean() {
		jdbc.update("DELETE FROM TEJPD02 WHERE JOB_QUEUENAME = 'TSJOBQ'");
		jdbc.update("DELETE FROM TEJPD03 WHERE JOB_ENAME = 'TSJOBQ'");
	}

	@Test
	public void queueKeepsItsRequestAndConcurrencyLimits() throws Exception {
		clean();
		jdbc.update("REPLACE INTO TEJPD01 VALUES ('TSJOBQ', 'limits', 'serviceName=EDFA00,methodName=query', 2, 1, 60)");
		assertEquals(0, enqueue().getStatus());
		assertEquals(0, enqueue().getStatus());
		assertEquals(-1, enqueue().getStatus());
		assertEquals(-1, enqueue("TSNOSUCHJOB").getStatus());
		assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM TEJPD02 WHERE JOB_QUEUENAME = 'TSJOBQ'", Integer.class).intValue());

		// the pool keeps what the queue hands it, so the test runs each job when it chooses
		final List<Callable> taken = new ArrayList<Callable>();
		ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
			public <T> Future<T> submit(Callable<T> task) {
				taken.add(task);
				return null;
			}
		};
		JobQueue queue = ((JobQueueManager) SpringApplicationContext.getBean("jobQueueManager")).getJobQueue("TSJOBQ");
		queue.executeOneJob(pool);
		queue.executeOneJob(pool);
		assertEquals(1, taken.size());
		taken.get(0).call();
		queue.executeOneJob(pool);
		assertEquals(2, taken.size());
		taken.get(1).call();
		pool.shutdown();

		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM TEJPD02 WHERE JOB_QUEUENAME = 'TSJOBQ'", Integer.class).intValue());
		assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM TEJPD03 WHERE JOB_ENAME = 'TSJOBQ' AND JOB_STATE = 'End'", Integer.class).intValue());
		clean();
		jdbc.update("DELETE FROM TEJPD01 WHERE JOB_ENAME = 'TSJOBQ'");
	}

	/** a periodic refresh while Hazelcast can't be reached keeps the queues it had: a job is still taken afterwards */
	@Test
	public void queuesOutliveARefreshWithoutHazelcast() throws Exception {
		jdbc.update("REPLACE INTO TEJPD01 VALUES ('TSJOBR', 'refresh', 'serviceName=EDFA00,methodName=query', 2, 1, 60)");
		JobQueueManagerHazelcastImpl manager = (JobQueueManagerHazelcastImpl) SpringApplicationContext.getBean("jobQueueManager");
		manager.getJobQueue("TSJOBR");
		Thread.sleep(5);
		manager.setUpdateTime(); // a definition changed: the next use reads them again
		assertNotNull(manager.getJobQueue("TSJOBR"));

		ApplicationContext context = SpringApplicationContext.getApplicationContext();
		SpringApplicationContext holder = new SpringApplicationContext(SpringApplicationContext.getFileNames(), 0);
		StaticApplicationContext withoutHazelcast = new StaticApplicationContext();
		withoutHazelcast.refresh();
		manager.setCheckInterval(0);
		Thread.sleep(5);
		holder.setApplicationContext(withoutHazelcast);
		try {
			manager.getJobQueue("TSJOBR"); // the periodic refresh runs now
		} finally {
			holder.setApplicationContext(context);
			manager.setCheckInterval(300000);
		}

		assertEquals(0, enqueue("TSJOBR").getStatus());
		((JobQueueHazelcastImpl) manager.getJobQueue("TSJOBR")).getHazelcastQueue().clear();
		jdbc.update("DELETE FROM TEJPD02 WHERE JOB_QUEUENAME = 'TSJOBR'");
		jdbc.update("DELETE FROM TEJPD01 WHERE JOB_ENAME = 'TSJOBR'");
		Thread.sleep(5);
		manager.setUpdateTime(); // the next use reads the definitions again
	}
}
