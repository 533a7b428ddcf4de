/*
 * Feeds each item of a source, optionally filtered by a condition, to one handler and gathers the
 * failures of single items into a TaskResult. Options set beforehand decide whether a failure
 * stops the run or is skipped, and how many failures keep their full exception. A handler must be
 * set before execute is called. The message list is reused and cleared on each run, so one
 * instance serves one run at a time.
 */
package com.renrirex.iplat4j.base.handler;

import com.renrirex.iplat4j.base.condition.Condition;
import com.renrirex.iplat4j.base.store.Source;
import com.renrirex.iplat4j.core.data.sql.handler.HandleResult;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 执行任务
 */
public class ExecutionTask {
	private static Logger logger = LoggerFactory.getLogger(ExecutionTask.class);

	// OPT_*
	/**
	 * EXCEPTION处理选项
	 * 
	 * @see #EXCEPTION_RESUME
	 * @see #EXCEPTION_QUIT
	 */
	public static final String OPT_EXCEPTION = "OPT_EXCEPTION";

	/**
	 * EXCEPTION处理选项值 当异常出现时，终止执行
	 * 
	 * @see #OPT_EXCEPTION
	 * @see #EXCEPTION_RESUME
	 */
	public static final Integer EXCEPTION_QUIT = new Integer(2);

	/**
	 * EXCEPTION处理选项值 当异常出现时，继续执行
	 * 
	 * @see #OPT_EXCEPTION
	 * @see #EXCEPTION_QUIT
	 */
	public static final Integer EXCEPTION_RESUME = new Integer(1);

	// EXP_*
	/**
	 * 异常详细报告选项
	 */
	public static final String EXP_REPORT = "EXP_REPORT";

	/**
	 * Option values are keyed by the OPT_ and EXP_ names and are read once at the start of each
	 * execute.
	 */
	private Map myOptions = new HashMap();

	private ObjectHandler defaultHandler = null;

	private List myMessages = new ArrayList();

	/**
	 * 设置选项
	 * 
	 * @param opt
	 *            选项名
	 * @param val
	 *            选项值
	 */
	public void setOption(String opt, Object val) {
		myOptions.put(opt, val);
	}

	/**
	 * 获取选项值
	 * 
	 * @param opt
	 *            选项名
	 * @return 选项值
	 */
	public Object getOption(String opt) {
		return myOptions.get(opt);
	}

	/**
	 * 设置对象处理器
	 * 
	 * @param handler
	 *            处理器
	 */
	public void setHandler(ObjectHandler handler) {
		this.defaultHandler = handler;
	}

	/**
	 * 执行
	 * 
	 * @param src
	 *            数据源
	 */
	public TaskResult execute(Source src) {
		Iterator it = src.getItems();
		return execute(it);
	}

	/**
	 * 执行
	 * 
	 * @param src
	 *            数据源
	 * @param cond
	 *            执行条件
	 */
	public TaskResult execute(Source src, Condition cond) {
		Iterator it = src.getItems(cond);
		return execute(it);
	}

	public TaskResult execute(Iterator iterator) {
		int total = 0;
		int expCount = 0;

		myMessages.clear();

		// Any value other than EXCEPTION_RESUME, including no option at all, stops the run at the
		// first failure.
		Object resumeOpt = myOptions.get(ExecutionTask.OPT_EXCEPTION);
		boolean resume = ExecutionTask.EXCEPTION_RESUME.equals(resumeOpt);

		// This is the number of failures that keep their Throwable; it must be an Integer or the
		// cast fails.
		Integer expRep = (Integer) myOptions.get(ExecutionTask.EXP_REPORT);

		while (iterator.hasNext()) {
			Object node = null;
			try {
				// The count goes up before next, so an item whose retrieval throws still counts
				// toward total, and its position appears in the message.
				total++;
				node = iterator.next();
				this.defaultHandler.handle(node);
			} catch (Throwable ex) {
				expCount++;
				logger.warn(ex.getMessage(), ex);

				String message = null;
				if (node == null) {
					message = new StringBuilder("获取第").append(total)
							.append("个节点发生异常").toString();
				} else {
					message = new StringBuilder("处理第").append(total)
							.append("个节点发生异常").toString();
				}
				HandleResult result = new HandleResult(
						HandleResult.STATUS_FAILURE);

				// With EXP_REPORT set to 2, the first two failures carry their exception, while
				// the third gets only the text with the exception message appended in braces.
				if (expRep == null || expCount <= expRep.intValue()) {
					result.setThrowable(ex);
					result.setMessage(message);
				} else {
					result.setMessage(new StringBuilder(message).append("{")
							.append(ex.getMessage()).append("}").toString());
				}
				myMessages.add(result);
				if (resume) {
					continue;
				} else {
					break;
				}
			}
		}

		// Successes are total minus failures; after a quit, items never read are not counted.
		TaskResult result = new TaskResult(total, total - expCount,
				(HandleResult[]) myMessages.toArray(new HandleResult[0]));

		return result;
	}

}
