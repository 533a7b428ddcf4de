/*
 * Runs one ObjectHandler over every item of an iterator and reports the counts plus a HandleResult
 * for each failure. The items come from a Source, optionally narrowed by a Condition, or from an
 * iterator passed in directly. Options set beforehand through setOption decide whether a failure
 * stops the run and how much detail later failures keep. The failure list is instance state that
 * is cleared at the start of each run. A handler must be set before execute; otherwise each handle
 * call throws a NullPointerException, which is recorded like any other failure.
 */
package com.renrirex.iplat4j.core.data.sql.handler;

import com.renrirex.iplat4j.core.data.sql.condition.Condition;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.store.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @title: 数据处理任务
 */
public class ExecutionTask {
	private static final Logger logger = LoggerFactory.getLogger(ExecutionTask.class);
	/** 异常处理方式选项 */
	public static final String OPT_EXCEPTION 	= "OPT_EXCEPTION";
	/** 异常处理方式：退出（quit and return） */
	public static final Integer EXCEPTION_QUIT 	= 2;
	/** 异常处理方式：继续（resume） */
	public static final Integer EXCEPTION_RESUME= 1;
	
	/** 异常报告控制 */
	public static final String EXP_REPORT 		= "EXP_REPORT";
	
	/**
	 * Keyed by OPT_EXCEPTION and EXP_REPORT; each execute(Iterator) run reads them once, before
	 * the loop starts.
	 */
	private Map myOptions = new HashMap();	
	private ObjectHandler defaultHandler = null;
	
	/** 异常信息 */
	private List myMessages = new ArrayList();
	
	
	public void setOption(String opt, Object val){
		myOptions.put(opt, val);
	}
	
	public Object getOption(String opt){
		return myOptions.get(opt);		
	}
	
	/**
	 * 设定默认处理器
	 * @param handler
	 */
	public void setHandler(ObjectHandler handler){
		defaultHandler = handler;
	}
	
	public TaskResult execute( Source src ){
		Iterator it =  src.getItems();
		return execute(it);
	}

	public TaskResult execute( Source src, Condition cond ){
		Iterator it =  src.getItems(cond);
		return execute(it);
	}
	
	public TaskResult execute(Iterator iterator){
		int total = 0;
		int expCount = 0;
		myMessages.clear();
		
		Object resumeOpt = myOptions.get(OPT_EXCEPTION);
		// Only the Integer 1 resumes; a missing option or any other value stops the loop after the
		// first failure.
		boolean resume = EXCEPTION_RESUME.equals(resumeOpt) ? true :  false;
		
		// Number of failures that keep their Throwable; with 2, failures one and two keep the
		// exception and the third onward keep only its message text.
		Integer expRep = (Integer) myOptions.get(EXP_REPORT);
				
		
		while(iterator.hasNext()){
			Object node = null;
			try {
				// Counted before next(), so an item whose fetch throws still counts toward total.
				total ++;
				node = iterator.next();
				
				// 处理节点
				defaultHandler.handle(node);	
			} catch (Throwable ex) {
				expCount ++;
				logger.warn(ex.getMessage(),ex);
				String message;
				// A null node means next() threw before a node was obtained, so the fetch message
				// is used. The boolean that handle returns is ignored, and only a thrown exception
				// counts as a failure.
				if(node == null){
					message = "获取第"+total+"个节点发生异常";
				}else{
					message = "处理第"+total+"个节点发生异常";
				}
				
				HandleResult result = new HandleResult(HandleResult.STATUS_FAILURE);
				if(expRep != null && expCount > expRep){
					// 简单异常信息
					result.setMessage(message + "{"+ex.getMessage()+"}");
				}else{
					result.setThrowable(ex);
					result.setMessage(message);
				}
				myMessages.add(result);
				// 异常退出
				if(!resume) break;
			}
		}
		
		// success is total minus failures, so stopping at the third item's failure gives total 3,
		// success 2 and one result; toArray builds a new array, so the next run's clear() leaves
		// it untouched.
		return new TaskResult(total, total - expCount, (HandleResult[])myMessages.toArray(new HandleResult[0]));
	}
}
