/*
 * Exposes a Quartz Scheduler as EiInfo-based operations covering job definitions, triggers,
 * currently running executions, the scheduler's lifecycle and status, and a LOGGING table read and
 * written through a NamedSqlDao bean. Most operations read rows from a named block of the incoming
 * EiInfo (rjob, rtrigger, rjobrun, rjoblog), act on the shared scheduler once per row, and append
 * a localized result message to that same EiInfo before returning it. List operations page with
 * the block's offset and limit and write their rows back into that block. The scheduler must be
 * injected before init or any scheduler operation runs, since none of them checks it for null.
 */
package com.renrirex.iplat4j.job.quartz;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.job.JobService;
import com.renrirex.iplat4j.util.DateUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerMetaData;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;

/**
 * One instance holds three settings, all set through the setters at the end: the scheduler, the
 * DAO bean name and the log table prefix.
 */
public class JobServiceQuartzImpl implements JobService {

	private Log log = LogFactory.getLog(JobServiceQuartzImpl.class);
    /**
     * Injected through setScheduler. init and every job, trigger, run and schedule method use it
     * without a null check, so it must be set first.
     */
    private Scheduler scheduler;
    /**
     * This is a Spring bean name, not a DAO. jobLogList, jobLogDelete and getExecutedCount resolve
     * it through SpringApplicationContext on each call, so a change made with setNamedSqlDao takes
     * effect on the next call.
     */
    private String namedSqlDao       = "namedSqlDao";  //默认dao持久层约定为namedSqlDao
    /**
     * Concatenated in front of LOGGING to name the log table in the SQL text of the three log
     * methods. With the default value the table is QRTZ_LOGGING.
     */
    private String tablePrefix = "QRTZ_"; //与quartz表名一致

    /**
     * Starts the scheduler through scheduleStart with a throwaway EiInfo. A start failure is
     * therefore only logged, and the message set on that EiInfo is discarded.
     */
    public void init() {
    	EiInfo eiInfo = new EiInfo();
    	scheduleStart(eiInfo);
    }    
    /**
     * 创建任务
     * 输入：rjob
     * <br/>===列定义===
     * <br/>jobName 任务名
     * <br/>className 执行Job类名
     */
    public EiInfo jobCreate(EiInfo eiInfo) {
        // In the first pass, each row is converted only to see whether its class loads. A
        // ClassNotFoundException is printed and the row still goes on to the creation pass, where
        // a repeated failure is reported by the ClassNotFoundException handler.
        EiBlock block = eiInfo.getBlock("rjob");
        List    list  = block.getRows();
        //检测类是否合法
        for (int i = 0; i < list.size(); i++) {
            Map    m         = (Map) list.get(i);
            //检测类是否存在
            try {
                QuartzHelper.Map2JobDetail(m);
            } catch (ClassNotFoundException e) {
            	e.printStackTrace();
            }
        }
        //批量创建
        for (int i = 0; i < list.size(); i++) {
            Map    m         = (Map) list.get(i);
            String jobName   = (String)m.get("jobName");
            //重名检测
            try {
                // The duplicate check is made only in the DEFAULT group. A name that is found
                // raises a SchedulerException, which the catch below turns into a PlatException.
                // That stops the remaining rows, while rows added before it stay registered.
                JobDetail jobDetail = scheduler.getJobDetail(jobName, "DEFAULT");
                if (jobDetail != null)
                    throw new SchedulerException(I18nMessages.getText("label.EJDuplicateJobExists","已经存在同名的任务定义,请重新命名!"));
                //创建
                jobDetail = QuartzHelper.Map2JobDetail(m);
                // With replace set to true, addJob would overwrite a stored job of the same name.
                // The check above is what keeps creation from overwriting.
                scheduler.addJob(jobDetail, true);
                eiInfo.addMsg(I18nMessages.getText("label.EJCreateJob","创建任务")+"("+jobName+")"+I18nMessages.getText("label.successful","成功")+"!");
            } catch (SchedulerException e) {
            	log.error("jobCreate error:"+e);
                eiInfo.addMsg(I18nMessages.getText("label.EJCreateJob","创建任务")+"("+jobName+")"+I18nMessages.getText("label.failure","失败")+"!"+e.toString());
                // Rethrowing after addMsg aborts the whole batch, and this path never reaches the
                // return of the EiInfo.
                throw new PlatException(I18nMessages.getText("label.EJCreateJob","创建任务")+"("+jobName+")"+I18nMessages.getText("label.failure","失败")+"!"+e.toString());
            } catch (ClassNotFoundException e) {
            	log.error("jobCreate error:"+e);
            	// A missing class is reported with the row's className, and the loop continues
            	// with the next row. This differs from the scheduler failure above, which aborts.
            	String className   = (String)m.get("className");
                eiInfo.addMsg(I18nMessages.getText("label.EJCreateJob","创建任务")+"("+jobName+")"+I18nMessages.getText("label.failure","失败")+","+I18nMessages.getText("label.class","类")+"["+className+"]未找到!");
            }
            
        }
        return eiInfo;
    }

    /*
     * 输入：
     * rjob
     * ---列定义---
     * jobName 任务名
     */
    public EiInfo jobDelete(EiInfo eiInfo) {
        // Each row's jobName is removed from the DEFAULT group. A failure on one row is recorded
        // as a message and the loop moves on, so a batch can partly succeed.
        EiBlock block = eiInfo.getBlock("rjob");
        List    list  = block.getRows();
        for (int i = 0; i < list.size(); i++) {
            Map m = (Map) list.get(i);
            String jobName   = (String)m.get("jobName");
            try {
                scheduler.deleteJob(jobName, "DEFAULT");
                eiInfo.addMsg(I18nMessages.getText("label.EJDeleteJob","删除任务")+"("+jobName+")"+I18nMessages.getText("label.successful","成功")+"!");
            } catch (SchedulerException e) {
            	log.error(e);
                eiInfo.addMsg(I18nMessages.getText("label.EJDeleteJob","删除任务")+"("+jobName+")"+I18nMessages.getText("label.failure","失败")+"!"+e.toString());
            }
        }
        return eiInfo;
    }

    /*
     * 输入：
     * rjob
     * ---列定义---
     * jobName 任务名
     */
    public EiInfo jobUnschdule(EiInfo eiInfo) {
        EiBlock block = eiInfo.getBlock("rjob");
        List    list  = block.getRows();
        for (int i = 0; i < list.size(); i++) {
            Map m = (Map) list.get(i);
            String jobName   = (String)m.get("jobName");
            try {
                // Collects every trigger that points at the job in the DEFAULT job group, whatever
                // trigger group each one belongs to. It unschedules them one by one, using each
                // trigger's own name and group. An exception part way through leaves the triggers
                // before it already removed.
                Trigger[] triggers            = scheduler.getTriggersOfJob(jobName, "DEFAULT");
                for (int j = 0; j < triggers.length; j++) {
                    String triggerName  = triggers[j].getName();
                    String triggerGroup = triggers[j].getGroup();
                    scheduler.unscheduleJob(triggerName, triggerGroup);
                }
                eiInfo.addMsg(I18nMessages.getText("label.EJJob","任务")+"("+jobName+")"+I18nMessages.getText("label.EJDeleteTriggerSuccessful","删除其触发器成功!"));
            } catch (SchedulerException e) {
            	log.error(e);
                eiInfo.addMsg(I18nMessages.getText("label.EJJob","任务")+"("+jobName+")"+I18nMessages.getText("label.EJDeleteTriggerFailure","删除其触发器失败!")+e.toString());
            }
        }
        return eiInfo;
    }

    /*
     * 即时执行输入：
     * rjob
     * ---列定义---
     * jobName 任务名
     */
    public EiInfo jobExecute(EiInfo eiInfo) {
        EiBlock block = eiInfo.getBlock("rjob");
        List    list  = block.getRows();
        for (int i = 0; i < list.size(); i++) {
            Map m = (Map) list.get(i);
            String jobName   = (String)m.get("jobName");
            try {
            
                // Each request gets a one-shot SimpleTrigger named jobName_ plus a millisecond
                // value one second ahead plus the row index, starting two seconds ahead plus the
                // index. For example, a clock of 5000 on row 0 gives the name job_6000 and a start
                // of 7000. Row 1 naming the same job in the same millisecond gives job_6001, so
                // repeated names in one batch do not collide.
                long   time        = System.currentTimeMillis() + 1000+i; 
                String now         = String.valueOf(time);
                Date   startDate   = new Date(System.currentTimeMillis() + 2000+i);
                Trigger trigger    = new SimpleTrigger(jobName + "_" + now,Scheduler.DEFAULT_GROUP,startDate);
                trigger.setJobName(jobName);
                trigger.setJobGroup(Scheduler.DEFAULT_GROUP);
                // Records who asked for the run under the exeInfo key of the trigger's data map,
                // so the job can read it when it fires. The values come from the UserSession of
                // the calling thread.
                String userId      = String.valueOf(UserSession.getUserId());
                String loginName   = UserSession.getLoginName();
                String ipaddress   = UserSession.getIpaddress();
                String exeInfo     = "userId:"+userId
				+"  loginName:"+loginName
				+"  ipaddress:"+ipaddress;
		        trigger.getJobDataMap().put("exeInfo",exeInfo);
		        // The flag must be exactly the string true. Then the request EiInfo itself, the
		        // same object this loop keeps adding messages to, is stored in the trigger's data
		        // map under a fixed key.
		        Object jobExecuteParam=eiInfo.get("jobExecuteParam");
		        //jobExecuteParam为true时将eiInfo作为参数传给任务
		        if("true".equals(jobExecuteParam))
		            trigger.getJobDataMap().put("_$jobExecuteParam$_",eiInfo);
                // The trigger already names its job, so only the trigger is registered. If no such
                // job is stored in the DEFAULT group the scheduler rejects the call, and that is
                // reported for this row only.
                scheduler.scheduleJob(trigger);
                eiInfo.addMsg(I18nMessages.getText("label.EJExecutingJob","立即执行任务")+"("+jobName+")"+I18nMessages.getText("label.EJApplySuccessful","申请成功!"));
            } catch (SchedulerException e) {
            	log.error(e);
                eiInfo.addMsg(I18nMessages.getText("label.EJExecutingJob","立即执行任务")+"("+jobName+")"+I18nMessages.getText("label.EJApplyFailure","申请失败!")+e.toString());
            }
        }
        return eiInfo;
    }

    /*
     * 任务列表输入：
     * qjob
     * jobName 任务名
     * 
     * 任务列表输出：
     * rjob
     * ---列定义---
     * jobName 任务名
     * jobGroup 任务组
     * jobPriority 优先级
     * isTriggerDefine 是否有trigger定义
     */
    public EiInfo jobList(EiInfo eiInfo) {
        // The rjob block is reused when present so that its paging attributes are read; otherwise
        // a new one is created. A limit read as zero is replaced by EiConstant.defaultLimit.
        EiBlock block = eiInfo.getBlock("rjob");
        if(block==null)
        {
    		block=new EiBlock("rjob");
    	}
        block.setBlockMeta(QuartzHelper.getJobMeta());
        int    limit       = block.getInt(EiConstant.limitStr);
        if (limit == 0) limit = EiConstant.defaultLimit;
        int    offset      = block.getInt(EiConstant.offsetStr);
        block.getString(EiConstant.isCountFlag);
        block.getString(EiConstant.orderByStr);
        //按jobName过滤
        EiBlock block_q = eiInfo.getBlock("qjob");
        // Only row 0 of qjob is read. A missing or empty jobName there turns the filter off. A
        // non-empty value keeps job names that contain it as a substring; for example, the filter
        // rep keeps daily_report and report2.
        String jobName_q = "";
        if(block_q!=null)
        {
        	Map map = block_q.getRow(0);
        	jobName_q = (String)map.get("jobName");
        	
        }
        // no counts rows added to the block, and offset_no counts matching names skipped. The
        // offset applies after filtering and runs across all groups in the order the scheduler
        // returns them. With offset 20 and limit 10, matches 1 to 20 are skipped, 21 to 30 are
        // added, and both loops stop.
        int    no          = 0;
        int    offset_no   = 0;
        try {
            String[] jobGroups = scheduler.getJobGroupNames();
            for (int i = 0; i < jobGroups.length; i++) {
                String   jobGroup = jobGroups[i];
                String[] jobNames = scheduler.getJobNames(jobGroup);
                for (int j = 0; j < jobNames.length; j++) {
                	if(jobName_q!=null && !jobName_q.equals("") && StringUtils.indexOf(jobNames[j], jobName_q)<0)//未包含
                	{
                		continue;
                	}
                	//偏移量
                	if(offset_no<offset)
                	{
                		offset_no++;
                		continue;
                	}
                    String jobName = jobNames[j];
                    JobDetail jobDetail = new JobDetail();
                    try {
                        jobDetail = scheduler.getJobDetail(jobName, jobGroup);
                        Map    m    = QuartzHelper.jobDetail2Map(jobDetail);
                        // isTriggerDefine is stored as the string true or false, depending on
                        // whether at least one trigger points at the job.
                        boolean isTriggerDefine = scheduler.getTriggersOfJob(jobName, jobGroup).length > 0;
                        m.put("isTriggerDefine", String.valueOf(isTriggerDefine));
                        scheduler.getPausedTriggerGroups();
                        block.addRow(m);
                    } catch (SchedulerException e) {
                    	// A job whose detail cannot be read still yields a row holding only
                    	// jobName and jobGroup. That row counts toward the limit like any other
                    	// row.
                    	log.error("jobList error:"+e);
                        eiInfo.addMsg(I18nMessages.getText("label.EJJobInList","列表中的任务")+":["+jobName+"-"+jobGroup+"]"+I18nMessages.getText("label.error","错误")+"! ");
                	    eiInfo.addDetailMsg(I18nMessages.getText("label.EJJobInList","列表中的任务")+":["+jobName+"-"+jobGroup+"]"+I18nMessages.getText("label.error","错误")+"! "+e.toString());
                        Map    m = new HashMap();
                        m.put("jobName", jobName);
                        m.put("jobGroup", jobGroup);
                        block.addRow(m);
                    }
                    if (++no >= limit) break;
                }
                if (no >= limit) break;
            }
            // The success message is set even when some jobs above produced error rows. Only a
            // failure while listing groups or names reaches the outer catch.
            eiInfo.setMsg(I18nMessages.getText("label.EJJobListSuccessful","任务列表成功!"));
        } catch (SchedulerException e) {
            log.error("jobList error:"+e);
        	eiInfo.setMsg(I18nMessages.getText("label.EJJobListFailure","任务列表失败!")+e.toString());
        }
        eiInfo.setBlock(block);
    	return eiInfo;
    }

    /*
     * 修改输入：
     * rjob
     * ---列定义---
     * jobName  任务名
     */
    public EiInfo jobUpdate(EiInfo eiInfo) {
        // Unlike jobCreate, there is no duplicate or class pre-check. addJob with replace set to
        // true overwrites the stored definition of the same name or adds it if absent. A failing
        // row is reported without stopping the batch.
        EiBlock block = eiInfo.getBlock("rjob");
        List    list  = block.getRows();
        for (int i = 0; i < list.size(); i++) {
            Map    m         = (Map) list.get(i);
            String jobName   = (String)m.get("jobName");
            try {
                JobDetail jobDetail = QuartzHelper.Map2JobDetail(m);
                scheduler.addJob(jobDetail, true);
                eiInfo.addMsg(I18nMessages.getText("label.EJEditJob","编辑任务")+"("+jobName+")"+I18nMessages.getText("label.successful","成功")+"!");
            } catch (SchedulerException e) {
            	log.error(e);
                eiInfo.addMsg(I18nMessages.getText("label.EJEditJob","编辑任务")+"("+jobName+")"+I18nMessages.getText("label.failure","失败")+"!"+e.toString());
            } catch (ClassNotFoundException e) {
            	log.error(e);
                eiInfo.addMsg(I18nMessages.getText("label.EJEditJob","编辑任务")+"("+jobName+")"+I18nMessages.getText("label.failure","失败")+"!"+e.toString());
            }
        }
        return eiInfo;
    }

    public EiInfo scheduleStandby(EiInfo eiInfo) {
        try {

            // Standby stops triggers from firing but keeps jobs and triggers stored. scheduleStart
            // resumes firing.
            scheduler.standby();
            eiInfo.setMsg(I18nMessages.getText("label.EJPauseJobScheduleSuccessful","任务调度器暂停成功!"));
        } catch (SchedulerException e) {
        	log.error(e);
        	eiInfo.setMsg(I18nMessages.getText("label.EJPauseJobScheduleFailure","任务调度器暂停失败!")+e.toString());
        }
        return eiInfo;
    }

    public EiInfo scheduleStart(EiInfo eiInfo) {
        try {
            // Called by init and by callers resuming after scheduleStandby. Errors become the
            // message instead of propagating.
            scheduler.start();
            eiInfo.setMsg(I18nMessages.getText("label.EJStartJobScheduleSuccessful","任务调度器启动成功!"));
        } catch (SchedulerException e) {
        	log.error(e);
        	eiInfo.setMsg(I18nMessages.getText("label.EJStartJobScheduleFailure","任务调度器启动失败!")+e.toString());
        }
        return eiInfo;
    }

    /*
     * 输出：
     * ---列定义---
     * schedulerInstanceId
     * schedulerName
     * version
     * summary
     * runningSince
     * threadPoolSize
     * currentlyExecutingJobs
     * numJobsExecuted
     * isInStandbyMode
     * isStarted
     * isShutdown
     */
    public EiInfo scheduleStatus(EiInfo eiInfo) {
        try {
            SchedulerMetaData meta;
            // All figures except currentlyExecutingJobs come from one metadata snapshot.
            // currentlyExecutingJobs is read afterwards from the scheduler's live list. Every
            // value is stored as a string attribute of the EiInfo.
            meta = scheduler.getMetaData();
            String  schedulerInstanceId = meta.getSchedulerInstanceId();
            String  schedulerName       = meta.getSchedulerName();
            String  version             = meta.getVersion();
            String  summary             = meta.getSummary();
            String  runningSince        = DateUtils.toDateTimeStr(meta.runningSince());
            int     threadPoolSize      = meta.getThreadPoolSize();
            int     numJobsExecuted     = meta.numJobsExecuted();
            boolean isInStandbyMode     = meta.isInStandbyMode();
            boolean isStarted           = meta.isStarted();          
            boolean isShutdown          = meta.isShutdown();
            int     currentlyExecutingJobs = scheduler.getCurrentlyExecutingJobs().size();
            
            eiInfo.set("schedulerInstanceId", schedulerInstanceId);
            eiInfo.set("schedulerName", schedulerName);
            eiInfo.set("version", version);
            eiInfo.set("summary", summary);
            eiInfo.set("runningSince", runningSince);
            eiInfo.set("threadPoolSize", String.valueOf(threadPoolSize));
            eiInfo.set("currentlyExecutingJobs", String.valueOf(currentlyExecutingJobs));
            eiInfo.set("numJobsExecuted", String.valueOf(numJobsExecuted));
            eiInfo.set("isInStandbyMode", String.valueOf(isInStandbyMode));
            eiInfo.set("isStarted", String.valueOf(isStarted));
            eiInfo.set("isShutdown", String.valueOf(isShutdown));

            eiInfo.setMsg(I18nMessages.getText("label.EJQueryJobScheduleStatusSuccessful","查询当前任务调度器状态成功!"));
        } catch (SchedulerException e) {
            log.error(e);
            eiInfo.setMsg(I18nMessages.getText("label.EJQueryJobScheduleStatusFailure","查询当前任务调度器状态失败!"));
            eiInfo.addDetailMsg(e.toString());
        }
        return eiInfo;
    }

    /*
     * 输入：
     * waitJobComplete
     */
    public EiInfo scheduleShutdown(EiInfo eiInfo) {
        // Only the exact string true makes shutdown wait for running jobs to finish. Anything
        // else, including a missing value, shuts down without waiting. A Quartz scheduler that has
        // been shut down cannot be started again, so a later scheduleStart fails.
        String waitJobComplete = eiInfo.getString("waitJobComplete");
        try {
            if (waitJobComplete != null && waitJobComplete.equals("true"))
            {
            	scheduler.shutdown(true);
            }
            else
            {
            	scheduler.shutdown();
            }
            eiInfo.setMsg(I18nMessages.getText("label.EJStopJobScheduleSuccessful","任务调度器停止成功!"));
        } catch (SchedulerException e) {
        	log.error(e);
        	eiInfo.setMsg(I18nMessages.getText("label.EJStopJobScheduleFailure","任务调度器停止失败!")+e.toString());
        }
        return eiInfo;
    }

    /*
     * 输入：
     * rjobrun
     * ---列定义---
     * triggerName 触发名称
     */
    public EiInfo jobRunCancel(EiInfo eiInfo) {
        // This removes the named trigger from the DEFAULT trigger group, which ends future firings
        // of that trigger. An execution already in progress is not interrupted.
        EiBlock block = eiInfo.getBlock("rjobrun");
        List    list  = block.getRows();
        for(int i = 0; i < list.size(); i++) {
            Map m = (Map) list.get(i);
            String  triggerName = (String)m.get("triggerName");
            try {
                scheduler.unscheduleJob(triggerName,Scheduler.DEFAULT_GROUP);
                 eiInfo.addMsg(I18nMessages.getText("label.EJCancelCurrentJobSuccessful","当前运行定时任务(job)取消成功")+":"+triggerName);
            } catch (SchedulerException e) {
            	log.error(e);
                eiInfo.addMsg(I18nMessages.getText("label.EJCancelCurrentJobFailure","当前运行定时任务(job)取消失败")+":"+triggerName);
                eiInfo.addDetailMsg(e.toString());
            }
        }
        return eiInfo;
    }

    /*
     * 列表输出：
     * rjobrun
     * ---列定义---
     * sid 及trigger、job的各列
     */
    public EiInfo jobRunList(EiInfo eiInfo) {
        // Paging is applied in memory to the scheduler's list of currently executing jobs, in the
        // order the scheduler returns them. Skipped entries are counted before they are read.
        EiBlock block = eiInfo.getBlock("rjobrun");
    	if(block==null)
    	{
    		block=new EiBlock("rjobrun");
    	}
        block.setBlockMeta(QuartzHelper.getJobMeta());
        int    limit       = block.getInt(EiConstant.limitStr);
        if (limit == 0) limit = EiConstant.defaultLimit;
        int    offset      = block.getInt(EiConstant.offsetStr);
        block.getString(EiConstant.isCountFlag);
        block.getString(EiConstant.orderByStr);
        int no = 0;
        int offset_no = 0;
        block.setBlockMeta(QuartzHelper.getJobRunMeta());
        try {
            List<JobExecutionContext> jobs = (List<JobExecutionContext>) scheduler.getCurrentlyExecutingJobs();
            for(int i = 0; i < jobs.size(); i++) {
            	//偏移量
            	if(offset_no<offset)
            	{
            		offset_no++;
            		continue;
            	}
                // sid is the hash code of the execution context object, so it labels the row for
                // display only. The cancel, pause and resume methods take triggerName instead.
                JobExecutionContext jec = jobs.get(i);
                int    sid                 = jec.hashCode();
                Trigger trigger            = jec.getTrigger();
                Map    triggerMap          = QuartzHelper.trigger2Map(trigger);
                JobDetail  jobDetail          = jec.getJobDetail();
                Map    jobMap              = QuartzHelper.jobDetail2Map(jobDetail);
                // Job fields are merged after trigger fields, so wherever both maps share a key
                // the job's value wins.
                triggerMap.putAll(jobMap);
                triggerMap.put("sid",String.valueOf(sid));
                block.addRow(triggerMap);
                if (++no >= limit) break;
            }
            eiInfo.addMsg(I18nMessages.getText("label.EJQueryCurrentJobSuccessful","当前运行定时任务(job)查询成功!"));
        } catch (SchedulerException e) {
        	log.error(e);
            eiInfo.addMsg(I18nMessages.getText("label.EJQueryCurrentJobFailure","当前运行定时任务(job)查询失败!")+e.toString());
        }
        eiInfo.setBlock(block);
    	return eiInfo;   
    }

    /*
     * 输入：
     * rjobrun
     * ---列定义---
     * triggerName 触发名称
     */
    public EiInfo jobRunPause(EiInfo eiInfo) {
        EiBlock block = eiInfo.getBlock("rjobrun");
        List    list  = block.getRows();
        for (int i = 0; i < list.size(); i++) {
            Map m = (Map) list.get(i);
            String triggerName   = (String)m.get("triggerName");
            try {
                // Pausing acts on the trigger in the DEFAULT group: its future firings wait until
                // jobRunResume, while a run already started goes on.
                scheduler.pauseTrigger(triggerName, Scheduler.DEFAULT_GROUP);
                eiInfo.addMsg(I18nMessages.getText("label.EJPauseCurrentJobSuccessful","当前运行定时任务(job)暂停成功")+":"+triggerName);
            } catch (SchedulerException e) {
            	log.error(e);
                eiInfo.addMsg(I18nMessages.getText("label.EJPauseCurrentJobFailure","当前运行定时任务(job)暂停失败")+":"+triggerName);
                eiInfo.addDetailMsg(e.toString());
            }
        }
        return eiInfo;
    }

    /*
     * 输入：
     * rjobrun
     * ---列定义---
     * triggerName 触发名称
     */
    public EiInfo jobRunResume(EiInfo eiInfo) {
        EiBlock block = eiInfo.getBlock("rjobrun");
        List    list  = block.getRows();
        for (int i = 0; i < list.size(); i++) {
            Map m = (Map) list.get(i);
            String triggerName   = (String)m.get("triggerName");
            try {
                scheduler.resumeTrigger(triggerName, Scheduler.DEFAULT_GROUP);
                eiInfo.addMsg(I18nMessages.getText("label.EJRestartCurrentJobSuccessful","当前运行定时任务(job)重启成功")+":"+triggerName);
            } catch (SchedulerException e) {
            	log.error(e);
                eiInfo.addMsg(I18nMessages.getText("label.EJRestartCurrentJobFailure","当前运行定时任务(job)重启失败")+":"+triggerName+e.toString());
            }
        }
        return eiInfo;
    }

    /*
     * 列表输入：
     * qjoblog
     * ---列定义---
     * jobName 任务名
     * 
     * 列表输出：
     * rjoblog
     */
    public EiInfo jobLogList(EiInfo eiInfo) {
        EiBlock block = eiInfo.getBlock("rjoblog");
        if(block==null)
    	{
    		block=new EiBlock("rjoblog");
    	}
        block.setBlockMeta(QuartzHelper.getJoblogMeta());
        int    limit       = block.getInt(EiConstant.limitStr);
        if (limit == 0) limit = EiConstant.defaultLimit;
        int    offset      = block.getInt(EiConstant.offsetStr);
        block.getString(EiConstant.isCountFlag);
        block.getString(EiConstant.orderByStr);
        int    no          = 0;
        int    offset_no   = 0;
        try {
            NamedSqlDao namedSqlDao = (NamedSqlDao)SpringApplicationContext.getBean(getNamedSqlDao());    
            //如果有jobName输入条件则进行过滤;否则查全部
            String sql = "";
            Map values    = new HashMap();
            Map types     = new HashMap();
            EiBlock qjoblog   = eiInfo.getBlock("qjoblog");
            if(qjoblog!=null&&qjoblog.getRowCount()>0){
            	String q_jobName = (String)qjoblog.getCell(0, "jobName");
            	if(q_jobName==null || q_jobName.equals("")){
            		sql = "SELECT * FROM "+tablePrefix+"LOGGING ORDER BY START_TIME DESC";
            	}else{
            		sql = "SELECT * FROM "+tablePrefix+"LOGGING WHERE job_Name=:jobName ORDER BY START_TIME DESC";
            	    types.put("jobName", "string");
                    values.put("jobName", q_jobName);
            	}
            }else{
            	sql = "SELECT * FROM "+tablePrefix+"LOGGING ORDER BY START_TIME DESC";
            }
            
            // Offset and limit are passed to the DAO, so paging happens in the query rather than
            // in the loop below. Each result is a DynaBean, which BeanUtils.describe turns into a
            // map read by the column keys below.
            List   joblogs = namedSqlDao.queryForList(sql,values,types,offset,limit);
            for(int i=0;i<joblogs.size();i++){
            	DynaBean joblog = (DynaBean)joblogs.get(i);
            	Map m = BeanUtils.describe(joblog);
            	String jobName = (String)m.get("job_name");
            	String jobGroup = (String)m.get("job_group");
            	 // Description and priority are added only when a job of that name is still stored
            	 // in the DEFAULT group. Log rows for jobs no longer stored keep just the logged
            	 // columns.
            	 JobDetail jobDetail = scheduler.getJobDetail(jobName, Scheduler.DEFAULT_GROUP);
            	 if(jobDetail!=null){
            		 String jobDesc  = jobDetail.getDescription();
            		 Map mapDetail  = QuartzHelper.jobDetail2Map(jobDetail);
            		 m.put("job_desc", jobDesc);
            		 m.put("jobPriority", mapDetail.get("jobPriority"));
            	 }
            	 //format time
            	 long startTime = 0;
            	 // Times are epoch milliseconds. A missing start_time leaves 0, so the row shows
            	 // time zero and a run time measured from it.
            	 if(m.get("start_time")!=null){
            	     startTime = Long.parseLong(String.valueOf(m.get("start_time")));
            	 }
            	 long endTime = 0;
            	 if(m.get("end_time")!=null){
            	     endTime = Long.parseLong(String.valueOf(m.get("end_time")));
            	 }
            	 // A run with no end time (null or 0) is treated as still running and measured up
            	 // to now. For example, start 10000 and end 13500 gives 3500 ms, which
            	 // DateUtils.toDateTime formats. end_time is reformatted only when positive;
            	 // otherwise the raw value stays in the row.
            	 long runTime = System.currentTimeMillis()-startTime;
            	 if(endTime>0)
            	     runTime = endTime-startTime;
            	 m.put("start_time", DateUtils.toDateTimeStr(new Date(startTime)));
            	 if(endTime>0)
            	     m.put("end_time", DateUtils.toDateTimeStr(new Date(endTime)));
            	 m.put("run_time", DateUtils.toDateTime(runTime));
            	 block.addRow(m);
            }
            eiInfo.addMsg(I18nMessages.getText("label.EJQueryJobLogSuccessful","任务日志(joblog)查询成功!"));
        } catch (Exception e) {
        	log.error(e);
            eiInfo.addMsg(I18nMessages.getText("label.EJQueryJobLogFailure","任务日志(joblog)查询失败!")+e.toString());
        }
        eiInfo.setBlock(block);
    	return eiInfo;  
    }

    /*
     * 输入：
     * rjoblog
     * ---列定义---
     * sid sid
     */
    public EiInfo jobLogDelete(EiInfo eiInfo) {
        EiBlock block = eiInfo.getBlock("rjoblog");
        List    list  = block.getRows();
        for (int i = 0; i < list.size(); i++) {
            Map	  m = (Map) list.get(i);
            String  sid       = (String)m.get("sid");
            try {
                // The DAO bean is looked up inside the loop, so a missing bean fails each row
                // separately with its own message.
                NamedSqlDao namedSqlDao = (NamedSqlDao)SpringApplicationContext.getBean(getNamedSqlDao());    
                //转义单引号，防止sid拼入SQL时被注入
                if (StringUtils.contains(sid, "\\"))
                    throw new IllegalArgumentException("sid: " + sid);
                // The sid is placed inside single quotes with each embedded quote doubled, so a'b
                // becomes 'a''b'. A backslash makes the row fail through the
                // IllegalArgumentException above, caught below for that row only. A null sid
                // passes both StringUtils calls and is concatenated as the text null.
                String sql = "DELETE FROM "+tablePrefix+"LOGGING WHERE SID='"+StringUtils.replace(sid, "'", "''")+"'";
                namedSqlDao.executeSql(sql);
                eiInfo.addMsg(I18nMessages.getText("label.EJDeleteJobLog","删除任务日志")+"("+sid+")"+I18nMessages.getText("label.successful","成功")+"!");
            } catch (Exception e) {
            	log.error(e);
                eiInfo.addMsg(I18nMessages.getText("label.EJDeleteJobLog","删除任务日志")+"("+sid+")"+I18nMessages.getText("label.failure","失败")+"!"+e.toString());
            }
        }
        return eiInfo;
    }

    /*
     * 输入：
     * jobName 任务名
     * 输出：
     * executedCount 任务日志中该任务的执行次数
     */
    public EiInfo getExecutedCount(EiInfo eiInfo) {
        // Counts the LOGGING rows whose job_Name equals the jobName attribute, which is bound as a
        // parameter. A missing bean or a query error sets status -1, puts the exception text in
        // the message, and leaves executedCount unset.
        String jobName = eiInfo.getString("jobName");
        try {
            NamedSqlDao namedSqlDao = (NamedSqlDao)SpringApplicationContext.getBean(getNamedSqlDao());
            Map values = new HashMap();
            Map types  = new HashMap();
            values.put("jobName", jobName);
            types.put("jobName", "string");
            int count = namedSqlDao.queryForInt("SELECT COUNT(*) FROM "+tablePrefix+"LOGGING WHERE job_Name=:jobName", values, types);
            eiInfo.set("executedCount", String.valueOf(count));
        } catch (Exception e) {
            log.error(e);
            eiInfo.setStatus(-1);
            eiInfo.addMsg(e.toString());
        }
        return eiInfo;
    }

    /*
     * 创建输入：
     * rtrigger
     * ---列定义---
     * triggerName
     */
    public EiInfo triggerCreate(EiInfo eiInfo) {
        // Each row is turned into a trigger by QuartzHelper and scheduled, so its job must already
        // be stored. Either failure type adds messages and then throws a PlatException, stopping
        // at that row while earlier triggers stay scheduled. Only the parse failure also sets
        // status -1.
        EiBlock block = eiInfo.getBlock("rtrigger");
        List    list  = block.getRows();
        for (int i = 0; i < list.size(); i++) {
            Map	  m           = (Map) list.get(i);
            String  triggerName = (String)m.get("triggerName");
            try {
                Trigger trigger = QuartzHelper.Map2Trigger(m);
                scheduler.scheduleJob(trigger);
                eiInfo.addMsg(I18nMessages.getText("label.add","增加")+"trigger("+triggerName+")"+I18nMessages.getText("label.successful","成功")+"!");
            } catch (SchedulerException e) {
            	log.error(e);
                eiInfo.addMsg(I18nMessages.getText("label.add","增加")+"trigger("+triggerName+")"+I18nMessages.getText("label.failure","失败")+"!");
                eiInfo.addDetailMsg(e.toString());
            	throw new PlatException(I18nMessages.getText("label.add","增加")+"trigger("+triggerName+")"+I18nMessages.getText("label.failure","失败")+"!");
            } catch (ParseException e) {
            	log.error(e);
                eiInfo.setStatus(-1);
                eiInfo.addMsg(I18nMessages.getText("label.add","增加")+"trigger("+triggerName+")"+I18nMessages.getText("label.failure","失败")+"!");
                eiInfo.addDetailMsg(e.toString());
                throw new PlatException(I18nMessages.getText("label.add","增加")+"trigger("+triggerName+")"+I18nMessages.getText("label.failure","失败")+"!");
            }
        }
        return eiInfo;
    }

    /*
     * 输入：
     * rtrigger
     * ---列定义---
     * triggerName
     */
    public EiInfo triggerDelete(EiInfo eiInfo) {
        // Triggers are found by name in the DEFAULT group only. Each failing row is recorded and
        // the loop continues.
        EiBlock block = eiInfo.getBlock("rtrigger");
        List    list  = block.getRows();
        for (int i = 0; i < list.size(); i++) {
            Map	m             = (Map) list.get(i);
            String  triggerName   = (String)m.get("triggerName");
            
            try {
                scheduler.unscheduleJob(triggerName,Scheduler.DEFAULT_GROUP);
                eiInfo.addMsg(I18nMessages.getText("label.delete","删除")+"trigger("+triggerName+")"+I18nMessages.getText("label.successful","成功")+"!");
            } catch (SchedulerException e) {
            	log.error(e);
                eiInfo.addMsg(I18nMessages.getText("label.delete","删除")+"trigger("+triggerName+")"+I18nMessages.getText("label.failure","失败")+"!");
                eiInfo.addDetailMsg(e.toString());
            }
        }
        return eiInfo;
    }

    /*
     * 列表输入：
     * qtrigger
     * jobName 任务名
     * 
     * 列表输出：
     * rtrigger
     * 
     * 注：
     * qtrigger为输入条件查询筛选用，其中存在jobName列即可
     */
    public EiInfo triggerList(EiInfo eiInfo) {
        // Two modes exist. Without a jobName in row 0 of qtrigger, every trigger of every group is
        // listed. With one, only the triggers of the job with exactly that name in the DEFAULT job
        // group are listed, unlike the substring match of jobList.
        EiBlock block = eiInfo.getBlock("rtrigger");
        if(block==null)
    	{
    		block=new EiBlock("rtrigger");
    	}
        block.setBlockMeta(QuartzHelper.getJobMeta());
        int    limit       = block.getInt(EiConstant.limitStr);
        if (limit == 0) limit = EiConstant.defaultLimit;
        int    offset      = block.getInt(EiConstant.offsetStr);
        block.getString(EiConstant.isCountFlag);
        block.getString(EiConstant.orderByStr);
        
        //按jobName过滤
        EiBlock block_q = eiInfo.getBlock("qtrigger");
        String jobName_q = "";
        if(block_q!=null)
        {
        	Map map = block_q.getRow(0);
        	jobName_q = (String)map.get("jobName");
        	
        }
        // Offset and limit count triggers across groups as in jobList. In the filtered branch a
        // single break is enough, because there are no group loops to leave.
        int    no          = 0;
        int    offset_no   = 0;
        block.setBlockMeta(QuartzHelper.getTriggerMeta());
        try {
        	if(jobName_q==null || jobName_q.equals(""))
        	{
                String[] triggerGroups = scheduler.getTriggerGroupNames();
                for (int i = 0; i < triggerGroups.length; i++) {
                    String[] triggersInGroup = scheduler.getTriggerNames(triggerGroups[i]);
                    for (int j = 0; j < triggersInGroup.length; j++) {
                    	//偏移量
                    	if(offset_no<offset)
                    	{
                    		offset_no++;
                    		continue;
                    	}
                        Trigger trigger     = scheduler.getTrigger(triggersInGroup[j], triggerGroups[i]);
                        Map     m           = QuartzHelper.trigger2Map(trigger);
                        block.addRow(m);
                        if (++no >= limit) break;
                    }
                    if (no >= limit) break;
                }
        	}else{
        		//查询
                Trigger[] triggers = scheduler.getTriggersOfJob(jobName_q,Scheduler.DEFAULT_GROUP);
                for (int j = 0; j < triggers.length; j++) {
                	//偏移量
                	if(offset_no<offset)
                	{
                		offset_no++;
                		continue;
                	}
                    Map     m           = QuartzHelper.trigger2Map(triggers[j]);
                    block.addRow(m);
                    if (++no >= limit) break;
                } 
        	}
            eiInfo.setMsg(I18nMessages.getText("label.EJListTriggerSuccussful","列表trigger成功!"));
        } catch (SchedulerException e) {
        	log.error(e);
            eiInfo.setMsg(I18nMessages.getText("label.EJListTriggerFailure","列表trigger失败!"));
            eiInfo.addDetailMsg(e.toString());
        }
        eiInfo.setBlock(block);
    	return eiInfo;
    }

    /*
     * 列表输入（eiInfo属性）：
     * jobName  任务名
     * jobGroup  任务组
     *
     * 列表输出：
     * rtrigger
     */
    public EiInfo triggerListByJob(EiInfo eiInfo) {
        // Always builds a new rtrigger block with no paging, replacing any rtrigger block the
        // request carried. jobName and jobGroup come from EiInfo attributes, so any job group can
        // be queried, unlike triggerList.
        EiBlock block = new EiBlock("rtrigger");
        try {
            String jobName = eiInfo.getString("jobName");
            String jobGroup = eiInfo.getString("jobGroup");
            block.setBlockMeta(QuartzHelper.getTriggerMeta());
            Trigger[] triggers = scheduler.getTriggersOfJob(jobName,jobGroup);
            for (int i = 0; i < triggers.length; i++) {
                Map m = QuartzHelper.trigger2Map(triggers[i]);
                block.addRow(m);
            }
            eiInfo.addMsg(I18nMessages.getText("label.EJDefineTriggerListSuccussful","任务触发定义(trigger)列表成功!"));
        } catch (SchedulerException e) {
        	log.error(e);
            eiInfo.addMsg(I18nMessages.getText("label.EJDefineTriggerListFailure","任务触发定义(trigger)列表失败!"));
            eiInfo.addDetailMsg(e.toString());
        }
        eiInfo.setBlock(block);
    	return eiInfo;
    }

    /*
     * 修改输入：
     * rtrigger
     * triggerName  
     */        
    public EiInfo triggerUpdate(EiInfo eiInfo) {
        // Replaces each trigger by unscheduling its name from the DEFAULT group and then
        // scheduling the rebuilt one. A parse error is raised before anything is removed. A
        // scheduling error after the unschedule leaves the old trigger gone. Either error throws a
        // PlatException and ends the batch, with earlier rows already applied.
        EiBlock block = eiInfo.getBlock("rtrigger");
        List    list  = block.getRows();
        for (int i = 0; i < list.size(); i++) {
            Map    m = (Map) list.get(i);
            try {
                Trigger trigger = QuartzHelper.Map2Trigger(m);
                scheduler.unscheduleJob(trigger.getName(),Scheduler.DEFAULT_GROUP);
                scheduler.scheduleJob(trigger);
                eiInfo.addMsg(I18nMessages.getText("label.EJEditTriggerSuccessful","任务触发定义(trigger)编辑成功")+":"+trigger.getFullName());
            } catch (SchedulerException e) {
            	log.error(e);
            	String triggerName = (String)m.get("triggerName");
                
                eiInfo.addMsg(I18nMessages.getText("label.EJEditTriggerFailure","任务触发定义(trigger)编辑失败")+":"+triggerName);
                eiInfo.addDetailMsg(e.toString());
            	throw new PlatException(I18nMessages.getText("label.EJEditTriggerFailure","任务触发定义(trigger)编辑失败")+":"+triggerName+"");
            
            } catch (ParseException e) {
            	log.error(e);
            	String triggerName = (String)m.get("triggerName");
                 
                eiInfo.addMsg(I18nMessages.getText("label.EJEditTriggerFailure","任务触发定义(trigger)编辑失败")+":"+triggerName);
                eiInfo.addDetailMsg(e.toString());
            	throw new PlatException(I18nMessages.getText("label.EJEditTriggerFailure","任务触发定义(trigger)编辑失败")+":"+triggerName+"");
            }
        }
        return eiInfo;
    }
  

    /**
     * Bean accessors used for wiring. setScheduler must run before init.
     */
    public Scheduler getScheduler() {
		return scheduler;
	}
	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}
	public String getNamedSqlDao() {
		return namedSqlDao;
	}
	public void setNamedSqlDao(String namedSqlDao) {
		this.namedSqlDao = namedSqlDao;
	}
	public String getTablePrefix() {
		return tablePrefix;
	}
	public void setTablePrefix(String tablePrefix) {
		this.tablePrefix = tablePrefix;
	}
}
