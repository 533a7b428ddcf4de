/*
 * Converts Quartz job details and triggers to and from flat maps of strings, and builds the column
 * metadata for the blocks that show jobs, triggers, run logs and the combined job-run view.
 * jobDetail2Map and trigger2Map turn scheduler objects into maps whose keys match the column names
 * defined in getJobMeta and getTriggerMeta. Map2JobDetail and Map2Trigger do the reverse from
 * submitted rows. Both always put the job and trigger into the "DEFAULT" group, whatever group the
 * map carries. Job priority, contact, execution-time threshold and viewed count travel inside the
 * JobDataMap under four reserved keys, so no schema change is needed to store them.
 */
package com.renrirex.iplat4j.job.quartz;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;

public class QuartzHelper {
	/**
	 * Reserved JobDataMap keys that carry the extra job attributes; they are kept out of the
	 * user-visible jobData string and surfaced as separate map entries instead.
	 */
	static final public String JOBPRIORITY = "$_$_job_priority_$_$";;

	static final public String JOBLINKMAN = "$_$_job_linkman_$_$";;

	static final public String JOBEXECUTETIMETHRESHOLD = "$_$_job_executetime_threshold_$_$";;

	static final public String JOBVIEWEDCOUNT = "$_$_job_viewedcount_$_$";;

	/**
	 * Builds the jobData string by walking the JobDataMap and skipping the four reserved keys,
	 * then adds those keys back as their own map entries. For example, {serviceName=EJ01,
	 * methodName=run, priority key=5} gives jobData "serviceName=EJ01,methodName=run," and
	 * jobPriority 5; key order follows the map's iteration order.
	 */
	public static Map jobDetail2Map(JobDetail jobDetail) {
		Map map = new HashMap();
		String jobName = jobDetail.getName();
		String jobGroup = jobDetail.getGroup();
		String jobDesc = jobDetail.getDescription();
		String className = jobDetail.getJobClass().getName();
		JobDataMap jobDataMap = jobDetail.getJobDataMap();
		Set keySet = jobDataMap.keySet();
		Iterator it = keySet.iterator();
		StringBuffer sb = new StringBuffer();
		while (it.hasNext()) {
			String key = (String) it.next();
			if (key.equals(JOBPRIORITY)
					|| key.equals(JOBLINKMAN)
					|| key.equals(JOBEXECUTETIMETHRESHOLD)
					|| key.equals(JOBVIEWEDCOUNT)) {
				continue;
			}
			String value = jobDataMap.getString(key);
			// The trailing comma after the last pair is harmless, because Map2JobDetail splits
			// with commons-lang, which drops empty tokens.
			sb.append(key + "=" + value + ",");
		}
		map.put("jobName", jobName);
		map.put("jobGroup", jobGroup);
		map.put("jobDesc", jobDesc);
		map.put("className", className);
		map.put("jobData", sb.toString());
		map.put("jobPriority", jobDataMap.get(JOBPRIORITY));
		map.put("jobLinkMan", jobDataMap.get(JOBLINKMAN));
		map.put("executeTimeThreshold", jobDataMap.get(JOBEXECUTETIMETHRESHOLD));
		map.put("jobViewedCount", jobDataMap.get(JOBVIEWEDCOUNT));
		return map;
	}

	/**
	 * Inverse of jobDetail2Map: parses the "key=value,key=value" jobData string into the
	 * JobDataMap and then checks that both serviceName and methodName were among the keys.
	 */
	public static JobDetail Map2JobDetail(Map map)
			throws ClassNotFoundException {
		JobDetail jobDetail = new JobDetail();
		String jobName = (String) map.get("jobName");
		// The group in the map is ignored; every job created here lands in DEFAULT.
		String jobGroup = "DEFAULT";
		String className = (String) map.get("className");
		String jobDesc = (String) map.get("jobDesc");
		String jobData = (String) map.get("jobData");
		String jobLinkMan = StringUtils.toString(map.get("jobLinkMan"));
		String jobPriority = StringUtils.toString(map.get("jobPriority"));
		String executeTimeThreshold = StringUtils.toString(map
				.get("executeTimeThreshold"));
		String jobViewedCount = StringUtils.toString(map
				.get("jobViewedCount"));
		// An empty jobData string passes this check, but it then fails later with the
		// missing-serviceName error.
		if (jobName == null || jobData == null) {
			throw new PlatException(I18nMessages.getText("label.EJCreateJob",
					"创建任务")
					+ "("
					+ jobName
					+ I18nMessages.getText("label.failure", "失败")
					+ ")!"
					+ I18nMessages.getText("label.EJParameterNotComplete",
							"创建参数不完整") + "!");
		}
		Class jobClass = Class.forName(className);
		boolean is_exsis_serviceName = false;
		boolean is_exsis_methodName = false;
		String[] jobDatas = org.apache.commons.lang.StringUtils.split(jobData,
				",");

		// 处理字符串
		for (int i = 0; i < jobDatas.length; i++) {
			// Each pair must split into exactly two parts: "a=b=c" gives three parts and "a="
			// gives one, so a value containing '=' or ',' cannot be expressed in this format.
			String[] paras = org.apache.commons.lang.StringUtils.split(
					jobDatas[i].trim(), "=");
			if (paras.length != 2) {
				throw new PlatException(I18nMessages.getText(
						"label.EJCreateJob", "创建任务")
						+ "("
						+ jobName
						+ I18nMessages.getText("label.failure", "失败")
						+ ")!"
						+ I18nMessages.getText(
								"label.EJParameterDefinitionNotCorrect",
								"参数定义不正确") + "!");
			}

			if (paras[0].trim().equals("serviceName")) {
				is_exsis_serviceName = true;
			}
			if (paras[0].trim().equals("methodName")) {
				is_exsis_methodName = true;
			}

			if (paras.length == 2) {
				jobDetail.getJobDataMap()
						.put(paras[0].trim(), paras[1].trim());
			}

		}
		// 把job的优先级，提醒人等放在JobDataMap
		jobDetail.getJobDataMap().put(JOBPRIORITY, jobPriority);
		jobDetail.getJobDataMap().put(JOBLINKMAN, jobLinkMan);
		jobDetail.getJobDataMap()
				.put(JOBEXECUTETIMETHRESHOLD, executeTimeThreshold);
		jobDetail.getJobDataMap().put(JOBVIEWEDCOUNT, jobViewedCount);

		// The required-key checks run after the map is filled, so a failure throws away a partly
		// built JobDetail; nothing has been registered with a scheduler at this point.
		if (!is_exsis_serviceName) {
			throw new PlatException(I18nMessages.getText(
					"label.EJCreateJob", "创建任务")
					+ "("
					+ jobName
					+ I18nMessages.getText("label.failure", "失败")
					+ ")!"
					+ I18nMessages.getText("label.EJParameterNotExist",
							"创建参数不存在") + ":" + "serviceName");
		}
		if (!is_exsis_methodName) {
			throw new PlatException(I18nMessages.getText(
					"label.EJCreateJob", "创建任务")
					+ "("
					+ jobName
					+ I18nMessages.getText("label.failure", "失败")
					+ ")!"
					+ I18nMessages.getText("label.EJParameterNotExist",
							"创建参数不存在") + ":" + "methodName");
		}

		jobDetail.setName(jobName);
		jobDetail.setGroup(jobGroup);
		jobDetail.setDescription(jobDesc);
		jobDetail.setJobClass(jobClass);
		// Durable, so Quartz keeps the job stored even when it has no triggers, which lets a job
		// be defined before its trigger.
		jobDetail.setDurability(true);
		return jobDetail;
	}

	/**
	 * Flattens a trigger into display strings. Simple triggers add interval, count and fire count;
	 * cron triggers add the expression; other trigger types get neither group of fields and no
	 * triggerType.
	 */
	public static Map trigger2Map(Trigger trigger) {
		Map map = new HashMap();

		String triggerName = trigger.getName();
		String triggerGroup = trigger.getGroup();
		String jobName = trigger.getJobName();
		String jobGroup = trigger.getJobGroup();
		String triggerDesc = trigger.getDescription();
		Date startTime = trigger.getStartTime();
		Date endTime = trigger.getEndTime();
		Date previousFireTime = trigger.getPreviousFireTime();
		Date nextFireTime = trigger.getNextFireTime();
		Date now = new Date();
		// runTime is put into the map as this empty string.
		String runTime = "";
		if (previousFireTime != null) {
			DateUtils.toDateTime(now.getTime()
					- previousFireTime.getTime());
		}
		String s_startTime = DateUtils.toDateTimeStr(startTime);
		String s_endTime = DateUtils.toDateTimeStr(endTime);
		String s_previousFireTime = DateUtils.toDateTimeStr(previousFireTime);
		String s_nextFireTime = DateUtils.toDateTimeStr(nextFireTime);

		map.put("triggerName", triggerName);
		map.put("triggerGroup", triggerGroup);
		map.put("jobName", jobName);
		map.put("jobGroup", jobGroup);
		map.put("triggerDesc", triggerDesc);
		map.put("startTime", s_startTime);
		map.put("endTime", s_endTime);
		map.put("previousFireTime", s_previousFireTime);
		map.put("nextFireTime", s_nextFireTime);
		map.put("runTime", runTime);
		if (trigger instanceof SimpleTrigger) {
			SimpleTrigger simpleTrigger = (SimpleTrigger) trigger;
			long repeatInterval = simpleTrigger.getRepeatInterval();
			int repeatCount = simpleTrigger.getRepeatCount();
			int timesTriggered = simpleTrigger.getTimesTriggered();
			map.put("repeatInterval", String.valueOf(repeatInterval));
			map.put("repeatCount", String.valueOf(repeatCount));
			map.put("timesTriggered", String.valueOf(timesTriggered));
			map.put("triggerType", "simple");
		} else if (trigger instanceof CronTrigger) {
			CronTrigger cronTrigger = (CronTrigger) trigger;
			String cronExpression = cronTrigger.getCronExpression();
			map.put("cronExpression", cronExpression);
			map.put("triggerType", "cron");

		}

		return map;
	}

	public static Trigger Map2Trigger(Map map) throws ParseException {

		Trigger trigger = null;
		String jobName = (String) map.get("jobName");
		String jobGroup ="DEFAULT";
		String triggerName = (String) map.get("triggerName");
		String triggerGroup = "DEFAULT";
		String triggerDesc = (String) map.get("triggerDesc");
		String triggerType = (String) map.get("triggerType");
		String startTime = (String) map.get("startTime");
		String endTime = (String) map.get("endTime");
		
		boolean startTimeHasValue = false;
		if(startTime != null && startTime.trim().length() >0) {
			startTimeHasValue = true;
		}
		
		boolean endTimeHasValue = false;
		if(endTime != null && endTime.trim().length() >0) {
			endTimeHasValue = true;
		}
		
		Date startTimeAsDate = new Date();
		Date endTimeAsDate = new Date();
		// Any type other than "simple", including a missing one, is built as a cron trigger.
		if (triggerType != null && triggerType.equals("simple")) {
			// Both values are parsed before the branch below, so they are required even for the
			// one-shot case; a missing entry becomes the text "null" and throws
			// NumberFormatException.
			long repeatInterval = Long.parseLong(String.valueOf(map
					.get("repeatInterval")));
			int repeatCount = Integer.parseInt(String.valueOf(map
					.get("repeatCount")));
			SimpleTrigger simpleTrigger = new SimpleTrigger();
			simpleTrigger.setJobName(jobName);
			simpleTrigger.setJobGroup(jobGroup);
			simpleTrigger.setDescription(triggerDesc);
			simpleTrigger.setName(triggerName);
			simpleTrigger.setGroup(triggerGroup);
			//只设置开始时间而结束时间为空的时候，job只被触发一次
			if(startTimeHasValue && !endTimeHasValue) {
				startTimeAsDate = DateUtils.toDateTime(startTime);
				simpleTrigger = new SimpleTrigger(triggerName, triggerGroup,startTimeAsDate);
			} else if (!startTimeHasValue){
				//startTime为空的时候，job将会马上执行
				simpleTrigger = new SimpleTrigger(triggerName,triggerGroup,repeatCount, repeatInterval);
			} else {
				startTimeAsDate = DateUtils.toDateTime(startTime);
				endTimeAsDate = DateUtils.toDateTime(endTime);
				simpleTrigger = new SimpleTrigger(triggerName, triggerGroup,
					startTimeAsDate, endTimeAsDate, repeatCount,
					repeatInterval);
			}
			// The branches above replace simpleTrigger with a new instance, so the job link and
			// description set earlier are lost and must be applied again here.
			simpleTrigger.setJobName(jobName);
			simpleTrigger.setJobGroup(jobGroup);
			simpleTrigger.setDescription(triggerDesc);
			// Non-volatile, so the trigger is kept in the job store and survives a scheduler
			// restart.
			simpleTrigger.setVolatility(false);
			trigger = simpleTrigger;
		} else {
			String cronExpression = (String) map.get("cronExpression");
			// An invalid cron expression surfaces here as ParseException from the CronTrigger
			// constructor.
			CronTrigger cronTrigger = new CronTrigger(triggerName, triggerGroup,
					jobName, jobGroup, cronExpression);
			cronTrigger.setDescription(triggerDesc);

			if(startTimeHasValue) {
				startTimeAsDate = DateUtils.toDateTime(startTime);
				cronTrigger.setStartTime(startTimeAsDate);
			}
			if(endTimeHasValue) {
				endTimeAsDate = DateUtils.toDateTime(endTime);
				if(endTimeAsDate != null) {
					Date date = new Date();
					// An end time already in the past is rejected up front, because such a trigger
					// could never fire.
					if(date.after(endTimeAsDate)) {
						throw new PlatException(I18nMessages.getLocaleText("label.EJCreateTrigger", "创建触发器")+"("+triggerName+")"+I18nMessages.getText("label.failure", "失败")+"!"+
								I18nMessages.getText("label.EJEndTimeEarlierThanCurrentTime", "结束时间早于当前时间")+"!");
					}

				}
				// When the end time string fails to convert to a date, null is passed here and the
				// past-time check above is skipped.
				cronTrigger.setEndTime(endTimeAsDate);
			}
			cronTrigger.setVolatility(false);
			trigger = cronTrigger;
		}
		return trigger;
	}

	/**
	 * Column layout for job rows; the names match the keys written by jobDetail2Map, except
	 * isTriggerDefine, which that method does not fill. jobName plus jobGroup form the composite
	 * primary key.
	 */
	public static EiBlockMeta getJobMeta() {
		EiBlockMeta meta = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("jobName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("任务编号");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("jobPriority");
		eiColumn.setDescName("任务优先级");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("jobGroup");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("任务分组编号");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("className");
		eiColumn.setDescName("类名");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("jobDesc");
		eiColumn.setDescName("任务描述");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("jobLinkMan");
		eiColumn.setDescName("联系人");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("executeTimeThreshold");
		eiColumn.setDescName("执行时间阀值");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("jobData");
		eiColumn.setDescName("任务参数");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("isTriggerDefine");
		eiColumn.setDescName("是否已定义触发器");
		meta.addMeta(eiColumn);
		return meta;
	}

	/**
	 * Column layout for trigger rows, keyed by triggerName plus triggerGroup and matching the keys
	 * written by trigger2Map. timesTriggered is written by trigger2Map but has no column here.
	 */
	public static EiBlockMeta getTriggerMeta() {
		EiBlockMeta meta = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("triggerName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("任务定时触发编号");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("triggerGroup");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("任务定时触发分组编号");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("jobName");
		eiColumn.setDescName("任务编号");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("jobGroup");
		eiColumn.setDescName("任务分组编号");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("triggerDesc");
		eiColumn.setDescName("描述");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("startTime");
		eiColumn.setDescName("开始时间");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("endTime");
		eiColumn.setDescName("结束时间");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("previousFireTime");
		eiColumn.setDescName("前次触发时间");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("nextFireTime");
		eiColumn.setDescName("下次触发时间");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("runTime");
		eiColumn.setDescName("已运行时间");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("triggerType");
		eiColumn.setDescName("触发类型");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("cronExpression");
		eiColumn.setDescName("cron表达式");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("repeatInterval");
		eiColumn.setDescName("简单触发重复间隔(ms)");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("repeatCount");
		eiColumn.setDescName("简单触发重复次数");
		meta.addMeta(eiColumn);
		return meta;
	}

	/**
	 * Column layout for job run log rows; these use underscore names rather than the camel-case
	 * keys of the other blocks, with sid as the only primary key.
	 */
	public static EiBlockMeta getJoblogMeta() {
		EiBlockMeta meta = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("sid");
		eiColumn.setDescName("序列号");
		eiColumn.setPrimaryKey(true);
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("start_time");
		eiColumn.setDescName("开始时间");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("end_time");
		eiColumn.setDescName("结束时间");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("run_time");
		eiColumn.setDescName("运行时间");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("job_name");
		eiColumn.setDescName("任务编号");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("job_group");
		eiColumn.setDescName("任务分组编号");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("job_desc");
		eiColumn.setDescName("描述");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("trigger_name");
		eiColumn.setDescName("任务定时触发编号");
		meta.addMeta(eiColumn);
		eiColumn = new EiColumn("trigger_group");
		eiColumn.setDescName("任务定时触发分组编号");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("status");
		eiColumn.setDescName("任务状态");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("exe_status");
		eiColumn.setDescName("调用状态");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("exe_info");
		eiColumn.setDescName("执行信息");
		meta.addMeta(eiColumn);

		eiColumn = new EiColumn("exe_msg");
		eiColumn.setDescName("反馈信息");
		meta.addMeta(eiColumn);

		return meta;
	}

	/**
	 * Combines job and trigger columns and then adds sid, which is not marked as a primary key
	 * here. Both parts define jobName and jobGroup, so the result depends on how addMetas handles
	 * repeated column names.
	 */
	public static EiBlockMeta getJobRunMeta() {
		EiBlockMeta meta = getJobMeta();
		meta.addMetas(getTriggerMeta());
		EiColumn eiColumn = new EiColumn("sid");
		eiColumn.setDescName("序列号");
		meta.addMeta(eiColumn);
		return meta;
	}
}
