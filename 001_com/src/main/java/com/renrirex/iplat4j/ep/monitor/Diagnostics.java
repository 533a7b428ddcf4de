/*
 * Per-thread tracing of nested work units. A single static ThreadLocal holds one DiagnosticJobs
 * record per thread. init creates the record with a random sequence id and a type filter. start
 * pushes a job onto a stack whose head is the innermost open job. logInfo and logError add leaf
 * entries under the head without pushing. end and error pop down to a given job and compute its
 * cost. finish closes whatever is still open, returns the collected list and clears the thread's
 * slot. Every job that is created or closed is copied and handed to the registered listeners.
 */
package com.renrirex.iplat4j.ep.monitor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 诊断工具，记录每一个请求的处理过程，诊断问题。
 * 
 * 只能够在一个线程内发挥作用。在一个线程内，在调用关键路径之前开始使用init标识开始，
 * 调用关键路径时候使用start标识开始、记录信息或错误时候使用logInfo/logError标识、
 * 路径结束时使用end标识、整个调用链最后使用finish标识结束并返回日志列表。
 */
public class Diagnostics extends ThreadLocal<DiagnosticJobs> {
	private static final int MAX_CONTEXT_SIZE = 5;
	/**
	 * The one shared ThreadLocal; each thread reads its own DiagnosticJobs through
	 * diagnostics.get().
	 */
	private static Diagnostics diagnostics = new Diagnostics();
	private static AtomicBoolean enable = new AtomicBoolean(false);
	/**
	 * publish iterates this list. removeAllListeners swaps in a new list rather than clearing this
	 * one.
	 */
	private static List<DiagnosticJobListener> jobListeners = new ArrayList<DiagnosticJobListener>();
	/**
	 * Default filter that init copies when it is called with a null set.
	 */
	private static Set<DiagnosticJobType> types = null;
	/**
	 * Created lazily on first use. genSeqId reads it into a local variable so it works with a
	 * single reference.
	 */
	private static volatile SecureRandom numberGenerator = null;

	public static boolean isEnable() {
		return enable.get();
	}

	public static void setEnable(boolean enable) {
		Diagnostics.enable.set(enable);
	}

	/**
	 * 增加监听日志的处理
	 * 
	 * @param listener
	 */
	public static void addListener(DiagnosticJobListener listener) {
		if (!jobListeners.contains(listener)) {
			jobListeners.add(listener);
		}
	}

	/**
	 * 移除监听日志的处理
	 * 
	 * @param listener
	 */
	public static void removeListener(DiagnosticJobListener listener) {
		jobListeners.remove(listener);
	}

	public static void removeAllListeners() {
		jobListeners = new ArrayList<DiagnosticJobListener>();
	}

	public static void setDiagnosticTypes(Set<DiagnosticJobType> types) {
		Diagnostics.types = types;
	}

	/**
	 * 开始一个新的日志记录，之前的日志记录将丢失
	 * 
	 * @param initTypes
	 */
	public static void init(Set<DiagnosticJobType> initTypes) {
		// Calling init again first closes and drops the previous record, so its jobs never reach
		// the caller.
		if (diagnostics.get() != null) {
			finish();
		}

		DiagnosticJobs diag = new DiagnosticJobs();
		// 标识
		diag.idMark = 0;
		// 已经开始的任务
		diag.jobs = new LinkedList<DiagnosticJob>();
		// 执行完毕的任务
		diag.finishedJobs = null;
		// Finished jobs are collected only when the set is empty. With a null or non-empty set,
		// finishedJobs stays null and finish returns null, although listeners still receive every
		// job.
		if (initTypes == null) {
			diag.types = types == null ? null : new HashSet<DiagnosticJobType>(types);
		} else if (initTypes.isEmpty()) {
			diag.types = null;
			diag.finishedJobs = new ArrayList<DiagnosticJob>();
		} else {
			diag.types = new HashSet<DiagnosticJobType>(initTypes);
		}
		// 设置seqId
		diag.seqId = genSeqId();

		diagnostics.set(diag);
	}

	/**
	 * 生成sequenceId的方法。
	 * 
	 */
	public static String genSeqId() {
		SecureRandom ng = numberGenerator;
		if (ng == null) {
			numberGenerator = ng = new SecureRandom();
		}
		byte[] val = new byte[16];
		ng.nextBytes(val);
		BigInteger bi = new BigInteger(1, val);
		String id = bi.toString(36).toUpperCase();
		// Turns 16 random bytes into a non-negative 128-bit number in upper-case base 36,
		// left-padded with zeros to 25 characters. 2^128 is below 36^25, so the result never
		// exceeds 25 characters. A 23-digit result gives diff = -2, so two zeros are prepended.
		int diff = id.length() - 25;
		if (diff < 0) {
			StringBuilder sb = new StringBuilder(25);
			while (diff++ < 0) {
				sb.append("0");
			}
			return sb.append(id).toString();
		}
		return id;
	}

	/**
	 * 判断当前线程是否需要诊断处理
	 * 
	 * @return
	 */
	private static boolean check(DiagnosticJobType type) {
		// 诊断未初始化，直接忽略
		if (!initialized()) {
			return false;
		}

		// 检查需要诊断的服务列表
		DiagnosticJobs diag = diagnostics.get();
		if (diag != null) {
			// A null or empty filter accepts every type.
			if (diag.types == null || diag.types.isEmpty()) {
				// 诊断的服务列表为空
				return true;
			}
			// A null type falls back to the type of the most recent start or log.
			if (type == null) {
				type = diag.lastJobType;
			}
			if (diag.types.contains(type)) {
				// 诊断的服务列表中包含当前服务
				return true;
			}
		}

		return false;
	}

	/**
	 * 判断是否已经被初始化了
	 * 
	 * @return
	 */
	public static boolean initialized() {
		if (diagnostics.get() != null) {
			return true;
		}
		return false;
	}

	/**
	 * 开始计时这个方法，并配置各个信息
	 * 
	 * @param jobType
	 *            开始的类型
	 * @param jobContext
	 *            上下文，最多只能五个值
	 * @return 当前正在处理的任务
	 */
	public static DiagnosticJob start(DiagnosticJobType jobType, String... jobContext) {
		if (!check(jobType)) {
			return null;
		}

		DiagnosticJobs diag = diagnostics.get();
		diag.lastJobType = jobType;
		// One counter per thread, shared by start and log. The first job after init gets id 1, and
		// the parent value 0 therefore means the job has no parent.
		diag.idMark++;
		int id = diag.idMark;

		// 生成一个诊断日志
		DiagnosticJob j = new DiagnosticJob();
		j.seqId = diag.seqId;
		j.id = id;
		j.type = jobType;
		if (jobContext != null) {
			for (int i = 0; i < jobContext.length && i < MAX_CONTEXT_SIZE; i++) {
				j.context[i] = jobContext[i];
			}
		}
		// U means the leaf state is still unknown; a child changes it to F, or stop changes it to
		// T. S marks a start record.
		j.leaf = "U";
		j.status = "I";
		j.position = "S";

		// 设置level等数据
		LinkedList<DiagnosticJob> js = diag.jobs;
		// The current stack size is the depth, and the head of the stack is the parent, so a job
		// opened inside another is one level deeper.
		j.depth = js.size();
		if (j.depth == 0) {
			j.parent = 0;
		} else {
			DiagnosticJob p = js.getFirst();
			j.parent = p.id;
			// 设置上一个的，表示当前的不是叶子结点
			p.leaf = "F";
		}

		// 添加日志，并且设置开始时间
		j.time = System.currentTimeMillis();
		js.addFirst(j);

		// 触发日志，让订阅的日志来处理自己的业务
		publish(j);

		return j;
	}

	/**
	 * Makes a single copy, only when at least one listener exists, and shares that copy among all
	 * listeners. A listener that throws is skipped, and the remaining listeners still run.
	 */
	private static void publish(DiagnosticJob j) {
		DiagnosticJob job = null;
		for (DiagnosticJobListener l : Diagnostics.jobListeners) {
			if (job == null) {
				job = new DiagnosticJob(j);
			}
			try {
				l.logCreated(job);
			} catch (Exception e) {
				// while listener error, continue the next.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 诊断信息，不能独立存在，需要start里面的info，只是不需要end处理
	 * 
	 * @param jobType
	 *            日志类型
	 * @param infomation
	 *            日志信息
	 * @param jobContext
	 *            上下文，最多只能五个值
	 */
	public static void logInfo(DiagnosticJobType jobType, String infomation, String... jobContext) {
		log(jobType, "I", infomation, jobContext);
	}

	/**
	 * 错误的诊断信息，不能独立存在，需要start里面的info，只是不需要end处理
	 * 
	 * @param jobType
	 *            日志类型
	 * @param infomation
	 *            日志信息
	 * @param jobContext
	 *            上下文，最多只能五个值
	 */
	public static void logError(DiagnosticJobType jobType, String infomation, String... jobContext) {
		log(jobType, "E", infomation, jobContext);
	}

	/**
	 * 诊断信息，不能独立存在，需要start里面的info，只是不需要end处理
	 * 
	 * @param jobType
	 *            日志类型
	 * @param status
	 *            状态，I 信息， E 错误
	 * @param infomation
	 *            日志信息
	 * @param jobContext
	 *            上下文，最多只能五个值
	 */
	private static void log(DiagnosticJobType jobType, String status, String infomation, String... jobContext) {
		if (!check(jobType)) {
			return;
		}

		DiagnosticJobs diag = diagnostics.get();
		diag.lastJobType = jobType;
		diag.idMark++;
		int id = diag.idMark;

		// 生成一个诊断日志
		DiagnosticJob j = new DiagnosticJob();
		j.seqId = diag.seqId;
		j.id = id;
		j.type = jobType;
		if (jobContext != null) {
			for (int i = 0; i < jobContext.length && i < MAX_CONTEXT_SIZE; i++) {
				j.context[i] = jobContext[i];
			}
		}
		// Log entries are finished leaves at once: position L, cost 0. They are never pushed, so
		// no end call is needed for them.
		j.leaf = "T";
		j.status = status;
		j.position = "L";

		// 设置level等数据
		LinkedList<DiagnosticJob> js = diag.jobs;
		j.depth = js.size();
		if (j.depth == 0) {
			j.parent = 0;
		} else {
			DiagnosticJob p = js.getFirst();
			j.parent = p.id;
			// 设置上一个的，表示当前的不是叶子结点
			p.leaf = "F";
		}

		// 添加日志，并且设置开始时间
		j.time = System.currentTimeMillis();
		j.information = infomation;
		j.cost = 0;

		if (diag.finishedJobs != null) {
			diag.finishedJobs.add(j);
		}
		// After the entry is recorded, lastJobType goes back to the type of the job still open on
		// top, or null if none is open.
		diag.lastJobType = null;

		publish(j);

		// 恢复为当前正在执行的任务的类型
		j = js.peek();
		if (j != null) {
			diag.lastJobType = j.type;
		}

	}

	/**
	 * 结束时间，如果未END，直接执行该处理，则会添加上一个的处理日志
	 * 
	 * @param startedJob
	 *            开始时记录的时间
	 * @param infomation
	 *            诊断信息
	 * @param jobContext
	 *            上下文
	 */
	public static void end(DiagnosticJob startedJob, String infomation, String... jobContext) {
		stop(startedJob, "I", infomation, jobContext);
	}

	/**
	 * 结束时间，如果未END，直接执行该处理，则会添加上一个的处理日志
	 * 
	 * @param startedJob
	 *            开始时记录的时间
	 * @param infomation
	 *            诊断信息
	 * @param jobContext
	 *            上下文
	 */
	public static void error(DiagnosticJob startedJob, String infomation, String... jobContext) {
		stop(startedJob, "E", infomation, jobContext);
	}

	/**
	 * 结束时间，如果未END，直接执行该处理，则会添加上一个的处理日志
	 * 
	 * @param startedJob
	 *            开始时记录的时间
	 * @param status
	 *            日志状态
	 * @param infomation
	 *            诊断信息
	 * @param jobContext
	 *            上下文
	 */
	private static void stop(DiagnosticJob startedJob, String status, String infomation, String... jobContext) {
		if (startedJob == null) {
			return;
		}
		// If a filter excludes this type, nothing is popped and the stack stays as it is.
		if (!check(startedJob.type)) {
			return;
		}

		DiagnosticJobs diag = diagnostics.get();
		LinkedList<DiagnosticJob> js = diag.jobs;
		// Pops jobs from the head until startedJob is reached. Example: with the stack [C, B, A]
		// and end(B), C is closed as an error "started, but not stopped", B takes the given status
		// and information, and A stays open. If startedJob is not on the stack, every open job is
		// popped. The cost is the end time minus the start time, and time is then set to the end
		// time.
		for (DiagnosticJob j = js.poll(); j != null; j = js.poll()) {
			try {
				long time = System.currentTimeMillis();
				j.cost = time - j.time;
				j.time = time;
				j.position = "E";
				if (j.leaf.equals("U")) {
					j.leaf = "T";
				}
				if (startedJob == null || j == startedJob) {
					j.status = status;
					j.information = infomation;
					if (jobContext != null) {
						for (int i = 0; i < jobContext.length && i < MAX_CONTEXT_SIZE; i++) {
							// Null context entries keep the values set at start.
							if (jobContext[i] != null)
								j.context[i] = jobContext[i];
						}
					}
					break;
				} else {
					j.status = "E";
					j.information = "log[" + j.type.getLogName() + "] started, but not stopped!";
				}
			} finally {
				// Inside finally, so each popped job is collected and published even if the update
				// above throws.
				if (diag.finishedJobs != null) {
					diag.finishedJobs.add(j);
				}
				publish(j);
			}
		}

		diag.lastJobType = null;
		// 恢复为当前正在执行的任务的类型
		DiagnosticJob j = js.peek();
		if (j != null) {
			diag.lastJobType = j.type;
		}
	}

	/**
	 * 结束整个日志，返回整个日志信息, 会自动将未结束的日志结束
	 * 
	 * @return 当前诊断的日志列表
	 */
	public static List<DiagnosticJob> finish() {
		if (!initialized()) {
			return null;
		}
		DiagnosticJobs diag = diagnostics.get();
		if (diag == null) {
			return null;
		}
		// 将未结束的日志结束
		LinkedList<DiagnosticJob> jbs = diag.jobs;
		// Each stop call targets the current head, so each pass pops at least that job and the
		// loop ends.
		while (!jbs.isEmpty()) {
			stop(jbs.peek(), "E", "log started, but not stopped!");
		}

		// 取出执行完毕的任务
		List<DiagnosticJob> js = diag.finishedJobs;
		// 清理本地内存
		diagnostics.set(null);
		diagnostics.remove();

		return js;
	}

	/**
	 * Reads another thread's record through reflection on the JDK's ThreadLocal internals. It
	 * first tries ThreadLocalMap.get and falls back to getEntry plus Entry.value. Any failure,
	 * including reflective access being refused by the runtime, prints the stack trace and returns
	 * null.
	 */
	public static DiagnosticJobs getThreadLocalValue(Thread thread) {
		try {
			Method getMap = ThreadLocal.class.getDeclaredMethod("getMap", Thread.class);
			getMap.setAccessible(true);
			Object threadLocalMap = getMap.invoke(diagnostics, thread);
			if (threadLocalMap == null) {
				return null;
			}

			try {
				Method get = Class.forName("java.lang.ThreadLocal$ThreadLocalMap").getDeclaredMethod("get",
						ThreadLocal.class);
				get.setAccessible(true);
				return (DiagnosticJobs) get.invoke(threadLocalMap, diagnostics);
			} catch (Exception e) {
				Method getEntry = Class.forName("java.lang.ThreadLocal$ThreadLocalMap").getDeclaredMethod("getEntry",
						ThreadLocal.class);
				getEntry.setAccessible(true);

				Object entry = getEntry.invoke(threadLocalMap, diagnostics);
				if (entry != null) {
					Field value = Class.forName("java.lang.ThreadLocal$ThreadLocalMap$Entry").getDeclaredField("value");
					value.setAccessible(true);
					return (DiagnosticJobs)value.get(entry);
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Callback type that receives a name together with a list of diagnostic jobs.
	 */
	public interface DiagnosticListener {

		public void onDiagnose(String name, List<DiagnosticJob> jobs);

	}

}
