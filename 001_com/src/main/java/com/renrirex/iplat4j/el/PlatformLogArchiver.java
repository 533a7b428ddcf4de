/*
 * Archives one rotated log file from the Log4jJobListener, either on a cron schedule or on
 * request. Quartz runs ArchiveLogJob, which looks this bean up by the name stored in the job data
 * and calls archiveFile. archiveFile copies the file into a zip and parses each line into
 * DiagnosticJob records. The records are sent in batches through a service call (DB type) or
 * written to a local temp file, which is then uploaded through the logUploader bean for HBASE
 * type. The archiving map is shared by archiveFile and getLogFiles and holds the paths being
 * processed, so a second run on the same path is refused. Afterwards the source is deleted or
 * renamed.
 */
package com.renrirex.iplat4j.el;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.impl.Log4jJobListener;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang.SystemUtils;
import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.StatefulJob;
import org.quartz.impl.DirectSchedulerFactory;
import org.quartz.simpl.RAMJobStore;
import org.quartz.simpl.SimpleThreadPool;
import org.quartz.spi.JobStore;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class PlatformLogArchiver implements InitializingBean, DisposableBean, BeanNameAware {
	private static final String TRIGGER_NAME = "archiveLogTrigger";
	private static final String KEY_BEAN_NAME = "archiveLogBeanName";
	private static final String SCHEDULER_ID = "archiveLogSchedulerId";
	private static final String SCHEDULER_NAME = "archiveLogScheduler";
	private static final String JOB_NAME = "archiveLogJob";
	private static final String KEY_ARCHIVE_LOG_FILE_NAME = "archiveLogFileName";
	private static final String UPLOAD_BEAN_NAME = "logUploader";
	private static final String HBASETEMPPREFIX = "hbase_temp";
	/**
	 * Row returned by getLogFiles; archiving is true while the path is in the archiving map, and
	 * archivingTime then holds the start time, otherwise an empty string.
	 */
	public static class LogFile{
		public String name;
		public boolean archiving;
		public String archivingTime;
	}
	/**
	 * With no file name in the merged data (a cron firing), the job targets the previous day's
	 * rotated file, named as the listener's file plus ".YYYY-MM-DD". A manual archive() call
	 * supplies the name instead.
	 */
	public static class ArchiveLogJob implements StatefulJob {
		@Override
		public void execute(JobExecutionContext context) throws JobExecutionException {
			JobDataMap map = context.getMergedJobDataMap();
			String archiveLogFileName = map.getString(KEY_ARCHIVE_LOG_FILE_NAME);
			String name = (String)map.get(KEY_BEAN_NAME);
			// Quartz creates the job object itself, so the bean is fetched from Spring by the name
			// put into the job data in afterPropertiesSet.
			PlatformLogArchiver instance = (PlatformLogArchiver)SpringApplicationContext.getBean(name);

			if (!StringUtils.hasContent(archiveLogFileName)) {
				String logFileName = instance.log4jJobListener.getFile();
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -1);
				archiveLogFileName = String.format("%1$s.%2$tY-%2$tm-%2$td", logFileName, cal.getTimeInMillis());
				instance.log4jJobListener.reset("###[ARCHIVE LOG FILE @ " + DateUtils.curDateTimeStr19() + "]: " + archiveLogFileName);
			}
			System.out.println("$$$$$$$$$$$$$$$start archive log , file name is " + archiveLogFileName);
			instance.archiveFile(archiveLogFileName);
		}
	}
	private Scheduler scheduler;
	/**
	 * Fires at 01:15, 02:15 and 03:15 daily; once the first run renames or deletes the file, the
	 * later runs find it missing and return at once.
	 */
	private String cronExpression = "0 15 1,2,3 * * ?";
	/**
	 * True only when this bean obtained the scheduler itself, so destroy never shuts down an
	 * injected one.
	 */
	private boolean manageScheduler;
	private boolean scheduleJob = true;
	private boolean deleteAfterArchive = false;
	/**
	 * Path to start time in millis; concurrent map because getLogFiles reads it from other threads
	 * while the job thread writes it.
	 */
	private Map<String, Long> archiving = new ConcurrentHashMap<String, Long>();
	/**
	 * "DB" sends batches through commitProcess; any other value writes them to the temp file, and
	 * "HBASE" also uploads that file.
	 */
	private String archiveType = "DB";
	private int submitCount = 1000;
	private String beanName;
	private String serviceName = "EL00";
	private String methodName = "insertBatch";
	private Log4jJobListener log4jJobListener;

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setDeleteAfterArchive(boolean deleteAfterArchive) {
		this.deleteAfterArchive = deleteAfterArchive;
	}

	public void setScheduleJob(boolean scheduleJob) {
		this.scheduleJob = scheduleJob;
	}

	public void setSubmitCount(int submitCount) {
		this.submitCount = submitCount;
	}

	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	public void setLog4jJobListener(Log4jJobListener log4jJobListener) {
		this.log4jJobListener = log4jJobListener;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public void setArchiveType(String archiveType) {
		this.archiveType = archiveType;
	}

	/**
	 * Without an injected scheduler, reuses the named one from DirectSchedulerFactory or creates
	 * it with one thread and an in-memory store and starts it. The job is added only when
	 * scheduleJob is set and no job of that name exists yet in the default group.
	 */
	public synchronized void afterPropertiesSet() throws Exception {
		if (scheduler == null) {
			// 采用单独的调度器
			DirectSchedulerFactory factory = DirectSchedulerFactory.getInstance();
			scheduler = factory.getScheduler(SCHEDULER_NAME);
			if (scheduler == null) {
				SimpleThreadPool threadPool = new SimpleThreadPool(1, Thread.NORM_PRIORITY);
				threadPool.initialize();
				JobStore jobStore = new RAMJobStore();
				factory.createScheduler(SCHEDULER_NAME, SCHEDULER_ID, threadPool, jobStore);
				scheduler = factory.getScheduler(SCHEDULER_NAME);
				scheduler.start();
			}
			manageScheduler = true;
		}
		JobDetail jobDetail = new JobDetail();
		jobDetail.setName(JOB_NAME);
		jobDetail.setGroup(Scheduler.DEFAULT_GROUP);
		// A durable job stays stored with no triggers, which archive() depends on to fire it by
		// name.
		jobDetail.setDurability(true);
		jobDetail.setVolatility(true);
		jobDetail.setJobClass(ArchiveLogJob.class);

		JobDataMap jobDataMap = new JobDataMap();
		jobDataMap.put(KEY_BEAN_NAME, beanName);
		jobDetail.setJobDataMap(jobDataMap);

		CronTrigger trigger = new CronTrigger();
		trigger.setCronExpression(cronExpression);
		trigger.setName(TRIGGER_NAME);
		trigger.setVolatility(true);
		if (scheduleJob && scheduler.getJobDetail(JOB_NAME, Scheduler.DEFAULT_GROUP) == null) {
			scheduler.scheduleJob(jobDetail, trigger);
		}
	}

	/**
	 * Lists siblings of the active log whose names start with its name, leaving out the active
	 * file itself and any .zip outputs; for app.log that keeps app.log.YYYY-MM-DD and its
	 * ".archived" rename. Returns an empty list if the active file does not exist.
	 */
	public List<LogFile> getLogFiles() {
		List<LogFile> ret = new ArrayList<LogFile>();
		File file = new File(this.log4jJobListener.getFile());
		if (file.exists()) {
			final File absFile = file.getAbsoluteFile();
			File pf = absFile.getParentFile();
			if (pf != null && pf.isDirectory()) {
				FileFilter filter = new FileFilter() {
					public boolean accept(File pathname) {
						if (pathname.isFile() && pathname.getName().startsWith(absFile.getName()) && !pathname.getName().endsWith(".zip") && !pathname.getName().equals(absFile.getName())) {
							return true;
						}
						return false;
					}
				};
				for (File f : pf.listFiles(filter)) {
					LogFile logFile = new LogFile();
					logFile.name = f.getPath();
					Long time = this.archiving.get(f.getPath());
					logFile.archiving = time != null;
					// Renders the start time as year-month-day hour:minute:second and
					// milliseconds.
					logFile.archivingTime = time != null ? String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS %1$tL", time) : "";
					ret.add(logFile);
				}
			}
		}
		return ret;
	}

	public void destroy() throws Exception {
		if (manageScheduler && scheduler != null) {
			scheduler.shutdown();
		}
	}

	void forceSchedulerStart() {
		try {
			scheduler.start();
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fires the job once now on the scheduler thread; the file name in this trigger data takes
	 * priority in the merged map over the job's own data.
	 */
	public void archive(String file) {
		JobDataMap map = new JobDataMap();
		map.put(KEY_ARCHIVE_LOG_FILE_NAME, file);
		try {
			scheduler.triggerJobWithVolatileTrigger(JOB_NAME, Scheduler.DEFAULT_GROUP, map);
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
	}

	public void setBeanName(String name) {
		this.beanName = name;
	}

	/**
	 * Runs on the caller's thread; archive() is the route onto the scheduler.
	 */
	public void archiveFile(String archiveLogFileName) {
		File file = new File(archiveLogFileName);
		if (!file.exists()) { //not need backup
			System.out.println("[LOG ARCHIVER]file "  + archiveLogFileName + " not exists.");
			return;
		}
		if (archiving.containsKey(file.getPath())) {
			System.out.println("[LOG ARCHIVER]file "  + archiveLogFileName + " is archiving, so do not archive again.");
			return;
		}
		archiving.put(file.getPath(), System.currentTimeMillis());
		BufferedReader br = null;
		ZipOutputStream zos = null;
		BufferedWriter fos = null;
		// Relative name, so it resolves against the working directory; the writer opens it in
		// append mode and is opened even for DB type.
		String tempHbaseFileName = HBASETEMPPREFIX + file.getName();
		try {
			String encoding = log4jJobListener.getEncoding();
			fos = new BufferedWriter(new FileWriter(tempHbaseFileName, true));
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
			// The zip is written beside the source with ".zip" appended and holds one entry named
			// after the source file.
			zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(archiveLogFileName + ".zip")));
			ZipEntry zipEntry = new ZipEntry(file.getName());
			zos.putNextEntry(zipEntry);
			String line = null;
			List<DiagnosticJob> logs = new ArrayList<DiagnosticJob>(submitCount);
			int count = 0;
			Map<String, DiagnosticJob> savedLogs = new HashMap<String, DiagnosticJob>();
			final int bufferSize = 10000;
			while ((line = br.readLine()) != null) {
				// Every line, including comments and lines that fail to parse, goes into the zip;
				// parsing affects only what is submitted.
				zos.write(line.getBytes(encoding));
				zos.write(SystemUtils.LINE_SEPARATOR.getBytes(encoding));
				++count;
				try {
					// Blank lines and lines starting with # are zipped but not parsed.
					if (StringUtils.hasContent(line) && !line.startsWith("#")) {
						DiagnosticJob log = null;
						try {
							log = DiagnosticJob.fromString(line);
						} catch(Exception e) {
							continue;
						}
						// Start records wait in savedLogs under "seqId:id"; a matching "E" record
						// removes its start, so a finished pair submits only the end record. Once
						// more than 10000 starts are pending, further starts are dropped.
						if ("S".equals(log.position)) {
							if (savedLogs.size() > 10000) {
								System.out.println("[LOG ARCHIVER]process over 10000 unfinished log?");
								continue;
							}
							savedLogs.put(String.valueOf(log.seqId) + ":" + log.id, log);
							continue;
						}
						if ("E".equals(log.position)) {
							savedLogs.remove(String.valueOf(log.seqId) + ":" + log.id);
						}
						logs.add(log);
						// Each commit clears the list, so it refills from empty for the next
						// batch.
						if (logs.size() >= submitCount) {
							handleCommit(archiveType, logs, fos);
						}
					}
				} catch(Exception e) {
					// A failure on one line or batch is printed with the line count and reading
					// goes on.
					System.out.println("[" + count + "]:" + e.getMessage());
					e.printStackTrace();
				}
			}
			// Sends the final partial batch, then every start record that never met its end.
			try {
				handleCommit(archiveType, logs, fos);
			} catch(Exception e) {
				System.out.println("[" + count + "]:" + e.getMessage());
				e.printStackTrace();
			}
			try {
				handleCommit(archiveType, savedLogs.values(), fos);
			} catch(Exception e) {
				System.out.println("[" + count + "]:" + e.getMessage());
				e.printStackTrace();
			}
			// The reader is closed before delete or rename because an open handle can block both
			// on some platforms.
			br.close();
			br = null;
			if (deleteAfterArchive) {
				file.delete();
			} else {
				// Keeps a file that already ends in ".archived" from getting the suffix twice when
				// it is archived again.
				if (!file.getName().endsWith(".archived")) {
					file.renameTo(new File(archiveLogFileName + ".archived"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != zos) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Cleared in finally, so a failed run does not block later runs of the same path.
			archiving.remove(file.getPath());
		}
		// Runs after the temp writer is closed, so the upload sees all written lines; the temp
		// file is deleted even when uploadFile returns false.
		if ("HBASE".equalsIgnoreCase(archiveType)) {
			File tempFile = null;
			FileInputStream in = null;
			try {
				tempFile = new File(tempHbaseFileName);
				in = new FileInputStream(tempFile);
				FileUploader logUpLoader = (FileUploader) SpringApplicationContext.getBean(UPLOAD_BEAN_NAME);
				if(!logUpLoader.uploadFile(file.getName(), in )){
					System.out.println("upload failed!");
				}
				tempFile.delete();
				in.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(in != null)
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}

	/**
	 * Sends the batch as "_archive_logs" to the configured service and method in a new
	 * transaction. Errors are only printed, and the collection is always cleared.
	 */
	protected void commitProcess(Collection<DiagnosticJob> logs) throws SQLException {
		EiInfo info = new EiInfo();
		info.set(EiConstant.serviceName, serviceName);
		info.set(EiConstant.methodName, methodName);
		info.set("_archive_logs", logs);
		try {
			SoaManager.callNewTx(info);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			logs.clear();
		}
	}

	/**
	 * Writes one toString line per record, flushes, then clears the collection even on error.
	 */
	protected void commitToFile(Collection<DiagnosticJob> logs, BufferedWriter os){
		try{
			for (DiagnosticJob log : logs) {
				os.write(log.toString());
				os.newLine();
			}
			os.flush();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			logs.clear();
		}
	}

	private void handleCommit(String archiveType, Collection<DiagnosticJob> logs, BufferedWriter fos) throws SQLException, IOException{
		if("DB".equalsIgnoreCase(archiveType))
			commitProcess(logs);
		else
			commitToFile(logs,fos);
	}
}
