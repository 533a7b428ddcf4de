/*
 * Serves the job-event maintenance screen: query, insert, update and delete pass rows of the
 * "result" block through TJobJobevent beans to the eb01.* statements, and every write ends by
 * re-running query so the caller gets the refreshed list. load and unload look up a job event by
 * class name, then start or stop its schedule through JobManager. JobManager's static pool map,
 * keyed by class name, is the shared record of which jobs are running. Each successful start or
 * stop also records the new load state through JobBo. The numeric result becomes the message on a
 * fresh query.
 */
package com.renrirex.iplat4j.eb.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.eb.domain.TJobJobevent;
import com.renrirex.iplat4j.ed.service.ServiceED10;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.vfj.job.handler.JobManager;
import com.renrirex.vfj.job.jobschedule.bean.JobBean;
import com.renrirex.vfj.job.jobschedule.bo.JobBo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEB01 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceED10.class);
	

	@Override
	public EiInfo initLoad(EiInfo info){
		TJobJobevent jobEvent = new TJobJobevent();
		EiInfo outInfo = super.initLoad(info, jobEvent);
		
		return outInfo;
	}
	
	@Override
	public EiInfo query(EiInfo info) {
		TJobJobevent jobEvent = new TJobJobevent();
		EiInfo outInfo = new EiInfo();
		try {
			// If the lookup throws, the error is only logged and outInfo stays the empty EiInfo
			// created above, which then falls into the no-records branch below.
			outInfo = query(info, "eb01.query", jobEvent);		
		} catch (Exception e) {
			logger.error(e);
		}
		if (outInfo.getBlock("result") != null && outInfo.getBlock("result").getRowCount() > 0) {
			// A non-blank message already on outInfo is kept; only a blank one is replaced with
			// the success text.
			if (outInfo.getMsg() == null || outInfo.getMsg().trim().length() == 0) {
				outInfo.setMsg("查询成功");
			}
		} else {
			outInfo.setMsg("没有符合查询条件的记录");
		}
		return outInfo;
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		TJobJobevent jobEvent = new TJobJobevent();
		
		inInfo.getBlock("result").setBlockMeta(jobEvent.eiMetadata);
		int i = 0;
		// One statement call per row; i is declared outside the loop so that afterwards it equals
		// the row count, e.g. three rows leave i = 3 and the message reports 3 added records, zero
		// rows report 0.
		for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
			   jobEvent = new TJobJobevent();
			   jobEvent.fromMap(inInfo.getBlock("result").getRow(i));
			   // Inserts go through dao.update; the eb01.insert statement name selects the actual
			   // SQL.
			   dao.update("eb01.insert",jobEvent);
			   inInfo.setMsg("插入成功");
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		// Returns a fresh query built from the same inInfo, so the list reloads with the new rows.
		return query(inInfo);
	}

	@Override
	public EiInfo delete(EiInfo inInfo){
		TJobJobevent jobEvent = new TJobJobevent();
		
		inInfo.getBlock("result").setBlockMeta(jobEvent.eiMetadata);

		super.delete(inInfo, "eb01.delete");
		return query(inInfo);
	}
	@Override
	public EiInfo update(EiInfo inInfo) {
		TJobJobevent jobEvent = new TJobJobevent();
		inInfo.getBlock("result").setBlockMeta(jobEvent.eiMetadata);
		int i = 0;
		// Same per-row pattern as insert; the final i is the number of rows updated and fills the
		// ep.1000 message.
		for(i = 0; i < inInfo.getBlock("result").getRowCount();i++){
			jobEvent = new TJobJobevent();
			jobEvent.fromMap(inInfo.getBlock("result").getRow(i));
			dao.update("eb01.update",jobEvent);
		}
		inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),"修改"});
        return query(inInfo);
	}
	@SuppressWarnings("rawtypes")
	public EiInfo load(EiInfo inInfo) {
		// className must be present in inInfo; this line is outside the try, so a missing value
		// throws to the caller rather than producing a message.
		String className = inInfo.get("className").toString();
		TJobJobevent jobEvent = new TJobJobevent();
		EiInfo outInfo = new EiInfo();
		String msg = "";
		
		try {
			Map paraMap = new HashMap();
			paraMap.put("fclassname", className);
			List jobList = dao.query("eb01.getjobevent", paraMap);
			// Only the first matching job event is used; an empty result throws here, is caught
			// below, and leaves msg empty.
			jobEvent = (TJobJobevent) jobList.get(0);
			
			int nRet = startJobTask(jobEvent);
		
			
			if (nRet == 1) {
				msg = "任务" + className + "已经被加载了，不能重复加载！";
			}
			
			if (nRet == 2) {
				msg = "类" + className + "没有找到，无法加载任务！";
			}
			
			if (nRet == 3) {
				msg = "类" + className + "没有实现Job接口，无法加载!";
			}
			
			if (nRet == 4) {
				msg = "类" + className + "为抽象类或接口,无法加载！";
			}
			
			if (nRet == 0) {
				msg = "任务" + className + "加载成功!";
			}
			
			if (nRet == -1) {
				msg = "任务" + className + "加载失败!";
			}

		} catch (Exception e) {
			logger.error(e);	
		}
		// The list is re-queried even after a failure, and the load message replaces whatever
		// message query produced.
		outInfo = query(inInfo);
		outInfo.setMsg(msg);
		return outInfo;
			
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public EiInfo unload(EiInfo inInfo) {
		String className = inInfo.get("className").toString();
		
		TJobJobevent jobEvent = new TJobJobevent();
		EiInfo outInfo = new EiInfo();
		String msg = "";
		
		try {
			Map paraMap = new java.util.HashMap();
			paraMap.put("fclassname", className);
			List jobList = dao.query("eb01.getjobevent", paraMap);
			jobEvent = (TJobJobevent) jobList.get(0);
		
			int nRet = stopJobTask(jobEvent);
			// Code 1 covers both a job whose open flag is 0 and one missing from JobManager.pool.
			if (nRet == 1) {
				msg = "任务" + className + "还没有被加载，不能卸载！";
			}
			
			if (nRet == 0) {
				msg =  "任务" + className + "卸载成功!";
			}
			
			if (nRet == -1) {
				msg = "任务" + className + "卸载失败!";
			}

		
		} catch (Exception e) {
			logger.error(e);	
		}
		outInfo = query(inInfo);
		outInfo.setMsg(msg);
		return outInfo;

	}

	/**
	 * Fills the caller's JobBean from the job-event fields; open flag and operation type are
	 * unboxed to int.
	 */
	private void CopyJobEventToBean(TJobJobevent jobEvent, JobBean jobBean) {
		if (jobEvent == null) {
			jobEvent = new TJobJobevent();
		}
		
		if (jobBean == null)
		{
			jobBean = new JobBean();
		}
		
		jobBean.setClassName(jobEvent.getFclassname());
		jobBean.setDelay(jobEvent.getFdelay());
		jobBean.setJobDesc(jobEvent.getFdesc());
		jobBean.setOpenFlag(jobEvent.getFopenflag().intValue());
		jobBean.setOptType(jobEvent.getFdotype().intValue());
		jobBean.setBeginDate(jobEvent.getFbegintime());
		jobBean.setPeriod(jobEvent.getFperiod());
	}


	// 返回 0 成功，1 已加载，2 类不存在，3 未实现Job接口，4 抽象类或接口，-1 失败
	private int startJobTask(TJobJobevent jobEvent)
	{
		JobBean jobBean = new JobBean();
		CopyJobEventToBean(jobEvent, jobBean);
		String className = jobBean.getClassName();


		// A class name already in JobManager.pool counts as loaded, so the same job is not
		// scheduled twice.
		if (JobManager.pool.get(className) != null)
		{
			return 1;
		}

		int opt = jobBean.getOptType();
		
		
		try
		{
			JobBo jobBo = new JobBo();
			
				// opt selects the timing: 1, 3 and 5 start at beginDate while 2, 4 and 6 start
				// after delay; 1 and 2 pass no period, 3 and 4 add period, 5 and 6 use
				// scheduleAtFixedRate with period.
				switch (opt)
				{
				case 1:
					JobManager.getInstance().schedule(className,jobBean.getBeginDate());
					break;

				
				case 2:
					JobManager.getInstance().schedule(className,jobBean.getDelay());
					break;
				case 3:
					JobManager.getInstance().schedule(className,jobBean.getBeginDate(),jobBean.getPeriod());
					break;
				case 4:
					JobManager.getInstance().schedule(className,jobBean.getDelay(),jobBean.getPeriod());
					break;
				case 5:
					JobManager.getInstance().scheduleAtFixedRate(className,jobBean.getBeginDate(),jobBean.getPeriod());
					break;
				case 6:
					JobManager.getInstance().scheduleAtFixedRate(className,jobBean.getDelay(),jobBean.getPeriod());
					break;
				
				
				// Any other opt value schedules nothing but still reaches updateLoadField and
				// returns 0.
				default:
					break;
				}
				// Load flag 1 and the current time are recorded only after scheduling returns; an
				// exception from schedule skips this.
				jobBo.updateLoadField(className, 1,new java.util.Date());
			
				
		
			return 0;
		}catch(ClassNotFoundException e)
		{
			// The three exception types map to codes 2, 3 and 4; any other exception is logged and
			// gives -1.
			return 2;
		}
		catch(ClassCastException ee)
		{
			return 3;
		}
		catch(InstantiationException eee)
		{
			return 4;
		}
		catch (Exception e)
		{
			logger.error(e);
			return -1;
		}
	
		
	}
	
	// 返回 0 成功，1 未加载，-1 失败
	private int stopJobTask(TJobJobevent jobEvent)
	{
		String className = jobEvent.getFclassname();
		int openflag = jobEvent.getFopenflag().intValue();
		// An open flag of 0 returns 1 at once, without consulting JobManager.pool.
		if (openflag == 0)
		{
			return 1;
		}
		
		try
		{
			JobBo jobBo = new JobBo();
			if (JobManager.pool.get(className) == null)
			{
				return 1;
			}
			
			// The schedule is cancelled before the pool entry is removed and load flag 0 with a
			// null time is stored; a failure in a later step returns -1 after earlier steps have
			// already run.
			JobManager.getInstance().cancelSchedule(className);
			JobManager.pool.remove(className);		
			
			jobBo.updateLoadField(className, 0,null);	
			return 0;		
		}
		catch(Exception e)
		{
			logger.error(e);
			return -1;
		}

	}
}
