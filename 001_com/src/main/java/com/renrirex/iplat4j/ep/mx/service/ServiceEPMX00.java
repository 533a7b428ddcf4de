/*
 * Service methods that report on the running JVM to a caller through EiInfo: memory, online users,
 * OS and VM details, class loading, threads, the diagnostic jobs recorded per thread, and the
 * process CPU load. Most read a java.lang.management bean or Runtime, store the values as named
 * fields or blocks, and set status 1. getExecutingInfo goes over every live thread found by
 * getAllThreads and turns its recorded jobs and stack into blocks. measureCpu first tries a
 * reflective CPU-load call and otherwise samples per-thread CPU time over half a second.
 */
package com.renrirex.iplat4j.ep.mx.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobs;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.util.OnlineUserUtils;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.io.IOException;
import java.lang.management.ClassLoadingMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServerConnection;

/**
 *  内存监控
 * 
 *
 */
public class ServiceEPMX00 extends ServiceEPBase {
	
	/**
	 * Used for the VM start time, e.g. "yyyy-MM-dd HH:mm:ss SSS" gives the date, the time and then
	 * milliseconds.
	 */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss SSS";

	/**
	 * 内存使用信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo memory(EiInfo inInfo){
		Runtime runtime = Runtime.getRuntime();
		
		// Used memory is total minus free heap of the current allocation; with 256 MB total and 64
		// MB free, usedMemory is "201326592" bytes.
		long free = runtime.freeMemory();
		long total = runtime.totalMemory();
		
		inInfo.set("usedMemory",new StringBuilder().append( total-free ).toString());
		inInfo.set("totalMemory",new StringBuilder().append( total).toString());
		
		inInfo.setStatus(1);
		return inInfo;
	}
	
	/**
	 * 在线用户数
	 * @param inInfo
	 * @return
	 */
	public EiInfo onlineUser(EiInfo inInfo){
		int userCount = OnlineUserUtils.getOnlineUserCount(true);
		System.out.println(userCount);
		inInfo.set("userCount",new StringBuilder().append(userCount).toString());
		inInfo.setStatus(1);
		return inInfo;
	}
	
	/**
	 * 获取操作系统及虚拟机信息
	 * @return
	 */
	public EiInfo getSystemInfo(EiInfo inInfo) {
		RuntimeMXBean rBean = ManagementFactory.getRuntimeMXBean();
		OperatingSystemMXBean osBean = ManagementFactory.getOperatingSystemMXBean();

		inInfo.set("osName",osBean.getName());
		inInfo.set("osVersion",osBean.getVersion());
		inInfo.set("osArch",osBean.getArch());
		inInfo.set("osAvailableProcessors",new StringBuilder().append(osBean.getAvailableProcessors()).toString());

		inInfo.set("vmName",rBean.getVmName());
		inInfo.set("vmVerdor",rBean.getVmVendor());
		inInfo.set("vmVersion",rBean.getVmVersion());
		// getStartTime is milliseconds since the epoch, turned into a Date before formatting.
		inInfo.set("vmStartTime",DateUtils.toDateStr(new Date(rBean.getStartTime()), TIME_FORMAT));
		inInfo.setStatus(1);
		return inInfo;
	}
	
	/**
	 * 类加载信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo getClassLoadInfo(EiInfo inInfo) {
		ClassLoadingMXBean bean = ManagementFactory.getClassLoadingMXBean();
		inInfo.set("loadedClassCount",new StringBuilder().append( bean.getLoadedClassCount() ).toString() );
		inInfo.set("unloadedClassCount",new StringBuilder().append(  bean.getUnloadedClassCount() ).toString() );
		inInfo.setStatus(1);
		return inInfo;
	}
	
	/**
	 * 获取线程数信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo getThreadInfo(EiInfo inInfo) {
		ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		inInfo.set("threadCount",bean.getThreadCount());
		long[] threadIds = bean.getAllThreadIds();
		
		// getThreadInfo returns null for an id with no live thread, and threadInfo is
		// dereferenced without a check.
		ThreadInfo threadInfo  = bean.getThreadInfo(threadIds[0]);
		Thread.State s = threadInfo.getThreadState();
		if(s == Thread.State.RUNNABLE){	//运行状态
			Thread.getAllStackTraces();
		}
		
		inInfo.setStatus(1);
		return inInfo;
	}
	
	/**
	 * 获取线程信息及每个线程所有执行完的任务信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo getExecutingInfo(EiInfo inInfo){
		// The result block gets a thread label column, a start time column and the DiagnosticJob
		// columns; one row is added per thread that has recorded jobs.
		final EiBlock result = inInfo.addBlock(EiConstant.resultBlock);
		EiColumn column = new EiColumn("thread");
		column.setCname("\u7ebf\u7a0b\u540d");
		result.addMeta(column);
		
		column = new EiColumn("startTime");
		column.setCname("\u5f00\u59cb\u65f6\u95f4");
		result.addMeta(column);
		
		result.addBlockMeta(DiagnosticJob.getMetaData());
		List<Map> rows = null;
		for(Thread thread:getAllThreads()){
			final DiagnosticJobs jobs = Diagnostics.getThreadLocalValue(thread);
			if(jobs!=null){
				if(rows==null)rows = new ArrayList<Map>();
				String errorMsg = "";
				// The owning thread keeps running while its list is read, so the jobs are copied
				// first; if copying fails, the jobs copied so far are kept and the root cause
				// message goes into the thread label.
				List<DiagnosticJob> copyJobs = new ArrayList<DiagnosticJob>(jobs.jobs.size());	
				try {
					for (DiagnosticJob job : jobs.jobs) {//复制该线程的任务列表，失败时记录错误信息
							copyJobs.add(new DiagnosticJob(job));
					}
				}catch(Exception e){
					e.printStackTrace();
					errorMsg = ExceptionUtil.getRootCauseMessage(e);
				}
				if(!copyJobs.isEmpty()){
					final Map info = copyJobs.get(0).toMap();
					// The label is the thread name, " [current]" for the calling thread, and the
					// error in brackets, e.g. "main [current] []" when copying worked.
					String threadName = new StringBuilder(String.valueOf(thread.getName()))
						.append(Thread.currentThread()==thread?" [current]":"").append(" [").append(errorMsg).append("]").toString();
					info.put("thread", threadName);
					// The start time is the "time" of the last copied job, while the rest of the
					// row comes from the first job.
					info.put("startTime", copyJobs.get(copyJobs.size()-1).toMap().get("time"));
					rows.add(info);	
					// Each thread also gets a "log_" block with all its copied jobs and a "trace_"
					// block with one row per stack frame, both keyed by the label.
					EiBlock logBlock = inInfo.addBlock(new StringBuilder("log_").append(threadName).toString());
					logBlock.addBlockMeta(DiagnosticJob.getMetaData());
					for(DiagnosticJob job:copyJobs){
						logBlock.addRow(job.toMap());
					}
					EiBlock traceBlock = inInfo.addBlock(new StringBuilder("trace_").append(threadName).toString());
					EiColumn col = new EiColumn("trace");
					col.setCname("\u8c03\u7528\u5806\u6808");
					traceBlock.addMeta(col);
					for(StackTraceElement ste:thread.getStackTrace()){
						Map row = new HashMap();
						row.put("trace", ste.toString());
						traceBlock.addRow(row);
					}
				}
			}
		}
		if(rows!=null){
			// Rows are ordered by their startTime values compared as strings, ascending.
			Collections.sort(rows, new Comparator<Map>(){
				@Override
				public int compare(Map o1, Map o2) {
					String t1 = (String) o1.get("startTime");
					String t2 = (String) o2.get("startTime");
					return t1.compareTo(t2);
				}});
			result.addRows(rows);
		}
		inInfo.setStatus(1);
		return inInfo;
	}
	
	/**
	 * Climbs to the root thread group so that enumerate covers threads of all groups.
	 */
	protected Collection<Thread> getAllThreads() {  
		ThreadGroup tg = Thread.currentThread().getThreadGroup();  
		while (tg.getParent() != null) {  
			tg = tg.getParent();  
		}
		// enumerate stops silently when the array is full, so a full array may have lost threads;
		// the size starts at activeCount plus 50 and doubles until it is not filled, e.g. 30
		// active gives 80, then 160 if all 80 slots fill.
		int guessThreadCount = tg.activeCount() + 50;  
		Thread[] threads = new Thread[guessThreadCount];  
		int actualThreadCount = tg.enumerate(threads);  
		while (actualThreadCount == threads.length) {  
			guessThreadCount *= 2;  
			threads = new Thread[guessThreadCount];  
			actualThreadCount = tg.enumerate(threads);  
		}  
		final List<Thread> output = new ArrayList<Thread>();  
		for (Thread t: threads) {  
			// Unused slots at the end of the array are null and are left out.
			if (t != null) output.add(t);  
		}  
		return output;  
	}
	
	/**
	 * 获取当前节点服务器的在线用户数
	 * @param info
	 * @return
	 */
	public EiInfo getCurrentNodeOnlineUser(EiInfo info){
		info.set("userCount", OnlineUserUtils.getCurrentNodeOnlineUserCount(true));
		return info;
	}
	
	/**
	 *获取当前进程的CPU使用率
	 * @Param:EiInfo
	 * @return:EiINfo
	 */
	public EiInfo getCpuUsage(EiInfo info){
		
		// The value is a percentage from 0 to 100, or -1 when the OS bean proxy cannot be created.
		info.set("cpuUsage", measureCpu());
		return info;
	}
	
	private int measureCpu(){
		MBeanServerConnection mbsc = ManagementFactory.getPlatformMBeanServer();
		OperatingSystemMXBean osMBean;
		try {
			osMBean = ManagementFactory.newPlatformMXBeanProxy(
					mbsc, ManagementFactory.OPERATING_SYSTEM_MXBEAN_NAME, OperatingSystemMXBean.class);
		} catch (IOException e1) {
			e1.printStackTrace();
			return -1;
		}
		try {
			// A load such as 0.237 becomes 24; if the method cannot be found or called, the
			// exception leads to the sampling estimate below.
			final Method methodJava7 = OperatingSystemMXBean.class.getMethod("getProcessCpuLoad");
			final double load = (Double) methodJava7.invoke(osMBean);
			return (int) Math.round(load * 100);
		} catch (Exception e) {
			//无法反射获取时，按各线程CPU时间估算
			final ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
			final long[] allThreadIds = threadBean.getAllThreadIds();
			final Map<Long,Long> timeHolder = new LinkedHashMap<Long, Long>(allThreadIds.length);
			long usedTime = System.nanoTime();
			long usedCpuTime = 0L;
			for (long id : allThreadIds) {
				// ThreadMXBean returns -1 for a thread that has ended or whose CPU time is not
				// measured, so such readings are skipped when the two samples are compared.
				timeHolder.put(id, threadBean.getThreadCpuTime(id));
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			for (long id : timeHolder.keySet()) {
				final long before = timeHolder.get(id);
				final long after = threadBean.getThreadCpuTime(id);
				if (before >= 0L && after >= 0L) {
					usedCpuTime += after - before;
				}
			}
			usedTime = System.nanoTime() - usedTime;
			// CPU time used by all threads over the wall time, shared across processors: 400 ms of
			// CPU in 500 ms on 4 processors gives 100*400/500/4 = 20, then clamped to 0..100.
			int percent = (int)Math.round(100.0 * usedCpuTime / usedTime / osMBean.getAvailableProcessors());
			return percent>100?100:(percent<0?0:percent);
		}
	}
	
	/**
	 * Prints a CPU reading every 2 seconds, ten times, on a second thread while the main thread
	 * runs a busy arithmetic loop, then waits for the sampler to finish.
	 */
	public static void main(String[] args) {
		final ServiceEPMX00 emmx = new ServiceEPMX00();
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				for(int i=0;i<10;i++){
					System.out.println(emmx.measureCpu() +" %");
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}});
		t.start();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		int j=0;
		for(int i=1;i<=1000000;i++){
			j = j + i;
			Math.pow(j,i);
		}
		
		
		System.out.println("job finished.");
		try {
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
