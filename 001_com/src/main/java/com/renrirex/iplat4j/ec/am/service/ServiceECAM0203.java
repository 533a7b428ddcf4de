/*
 * Handles workflow tasks for article approval. initLoad goes from a task id to its process
 * instance, then through TECAM08 to the article, loads the article by calling ECAM02.query and
 * lists the task's next transitions. submit first commits the article through ECAM01.submitArticle
 * and submits the workflow task only when that succeeded. Failures are reported on the input
 * EiInfo with status -1 and a message.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Tecam03;
import com.renrirex.iplat4j.common.ec.domain.Tecam08;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECAM0203 extends ServiceEPBase {
	/**
	 * NEEDAUDIT and NOTAUDIT are matched against transition names; SHOULDAUDIT is matched against
	 * a column's isAudit value.
	 */
	public final String NEEDAUDIT = "needAudit";//审批的值
	public final String NOTAUDIT = "notAudit";//发布的值
	public final String SHOULDAUDIT = "1";//栏目定义表的审核的值
	private static Logger logger = LoggerFactory
			.getLogger(ServiceECAM0203.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		String taskId = inInfo.getString("inqu_status-0-taskid");//任务ID
		if(!StringUtils.isBlank(taskId)){
			// The task id must be numeric, since Long.parseLong throws otherwise.
			Task task = WorkflowManager.getTask(Long.parseLong(taskId));
			long processId = task.getProcessInstanceId();//流程ID
			Map map = new HashMap();
			map.put("processid", processId);
			List resultList = dao.query("tecam08.query", map);

			Tecam08 tecam08 = new Tecam08();
			if(resultList != null && resultList.size() > 0){
				tecam08 = (Tecam08) resultList.get(0);
				String articleId = tecam08.getArticleId();
				inInfo.setCell("inqu_status", 0, "articleId", articleId);
				
				//放入查询信息的一些需要信息
				inInfo.set(EiConstant.serviceName,"ECAM02");
				inInfo.set(EiConstant.methodName,"query");
				EiInfo outInfo = SoaManager.call(inInfo);
				
				outInfo.set("activityName", task.getActivityName());
				
				// Transitions are added in order until one fits the column's audit setting. A
				// "needAudit" transition in an audited column, or a "notAudit" one in a column
				// without audit, clears the list and becomes the only row. For transitions
				// [reject, needAudit] in an audited column the block ends with only needAudit.
				List transitions = WorkflowManager.getSubsequentTransitions(Long.parseLong(taskId));
				if(transitions != null){
					EiBlock tranblock = new EiBlock("NextTransitions");
					List lstArr = new ArrayList();
					for(int i = 0;i < transitions.size(); i++){
						Transition transition =  (Transition) transitions.get(i);
						Map map2 = new HashMap();
						//key 为转换名称的名字，值为转换名字
						map2.put("Name", transition.getName());
						//需要显示的值
						map2.put("DisplayName", transition.getDisplayName());
						// needAudit runs its queries again on each pass through the loop.
						if(NEEDAUDIT.equals(transition.getName()) && needAudit(articleId)){
							lstArr.clear();
							lstArr.add(map2);
							tranblock.setRows(lstArr);
							outInfo.addBlock(tranblock);
							break;
						}else if(NOTAUDIT.equals(transition.getName())&&!needAudit(articleId)){
							lstArr.clear();
							lstArr.add(map2);
							tranblock.setRows(lstArr);
							outInfo.addBlock(tranblock);
							break;
						}
						lstArr.add(map2);
						tranblock.setRows(lstArr);
						outInfo.addBlock(tranblock);
					}
				}
				//写任务参与者信息
				outInfo.set("inqu_status-0-person", PlatUtils.getUserId());
				return outInfo;
			}else{
				inInfo.setStatus(-1);
				inInfo.setMsg("流程ID错误！");
				//记录日志：
				logger.error("流程ID错误！");
				return inInfo;
			}
		}else{
			inInfo.setStatus(-1);
			inInfo.setMsg("任务ID错误！");
			//记录日志：
			logger.error("任务ID错误！");
			return inInfo;
		}
	}
	/**
	 * 提交任务
	 * @param inInfo
	 * <br>"inqu_status-0-taskid"对应的任务ID
	 * <br>"next_transition"下一步转换的条件
	 * <br>"approve_message"说明
	 * @return
	 */
	public EiInfo submit(EiInfo inInfo) {
		String userId = PlatUtils.getUserId();
		String next_transition = inInfo.getString("next_transition");
		String approve_message = inInfo.getString("approve_message");
		String taskIdStr = inInfo.getString("inqu_status-0-taskid");
		// A blank task id returns the input unchanged, with no error status.
		if(!StringUtils.isBlank(taskIdStr)) {
			long taskId = Long.parseLong(taskIdStr);
			Task task = WorkflowManager.getTask(taskId);
			//获得文章ID
			String articleId = getArticleId(task);
			//提交文章
			commit(inInfo, articleId);
			// The workflow step moves on only when the article commit left no error status.
			if(inInfo.getStatus() != -1){
				WorkflowManager.submit(taskId, userId, next_transition, approve_message, null);
			}
		}
		return inInfo;
	}

	/**
	 * Returns the article id of the first TECAM08 row for the task's process instance, or null
	 * when there is none.
	 */
	private String getArticleId(Task task) {
		long processId = task.getProcessInstanceId();//流程ID
		Map map = new HashMap();
		map.put("processid", processId);
		List resultList = dao.query("tecam08.query", map);
		Tecam08 tecam08;
		if(resultList!=null && resultList.size() > 0){
			tecam08 = (Tecam08) resultList.get(0);
			return tecam08.getArticleId();	
		}else{
			return null;
		}
		
	}
	
	/**
	 * 提交文章，里面主要是修改文章状态
	 * @param inInfo
	 * @param articleId
	 */
	private void commit(EiInfo inInfo,String articleId){
		// The article must exist in both TECAM01 and TECAM03; each missing case sets the same
		// error.
		if(StringUtils.isBlank(articleId)){
			inInfo.setStatus(-1);
			inInfo.setMsg("文章ID错误！");
			//记录日志：
			logger.error("文章ID错误！");
			return ;
		}
		Map map = new HashMap();
		map.put("articleId", articleId);
		List lst = dao.query("tecam01.query", map);
		if(lst == null || lst.size() == 0){
			inInfo.setStatus(-1);
			inInfo.setMsg("文章ID错误！");
			//记录日志：
			logger.error("文章ID错误！");
			return ;
		}
		List lst2 = dao.query("tecam03.query", map);
		if(lst2 == null || lst2.size() == 0){
			inInfo.setStatus(-1);
			inInfo.setMsg("文章ID错误！");
			//记录日志：
			logger.error("文章ID错误！");
			return ;
		}
		Tecam03 tecam03 = (Tecam03) lst2.get(0);
		// The article's column id is added, and its TECAM01 rows are set as the result block.
		// ECAM01.submitArticle is then called with them, and an error status it returns is copied to inInfo.
		inInfo.setCell("inqu_status", 0, "columnId", tecam03.getColumnId());
		//增加结果集的block
		EiBlock block = inInfo.addBlock(EiConstant.resultBlock);
		block.setBlockMeta(new Tecam01().eiMetadata);
		block.setRows(lst);
		//放入查询信息的一些需要信息
		inInfo.set(EiConstant.serviceName,"ECAM01");
		inInfo.set(EiConstant.methodName,"submitArticle");
		EiInfo outInfo = SoaManager.call(inInfo);
		// A null reply or a negative status marks the commit failed, using the reply's message
		// when there is one.
		if(outInfo == null || outInfo.getStatus() < 0){
			inInfo.setStatus(-1);
			inInfo.setMsg(outInfo == null ? "文章提交失败！" : outInfo.getMsg());
			logger.error("文章提交失败！");
		}
	}

	
	/**
	 * 根据一个文章ID获得该文章所在栏目是否需要审核
	 * @param articleId　文章ID
	 * @return
	 *			true 需要审批<br>
	 *			false 不需要审批
	 */
	private boolean needAudit(String articleId){
		//查询文章属于的栏目
		Map map = new HashMap();
		map.put("articleId", articleId);
		Tecam03 tecam03 = new Tecam03();
		List lst = dao.query("tecam03.query", map);
		if(lst != null && lst.size() > 0){
			tecam03 = (Tecam03) lst.get(0);
			if(StringUtils.isBlank(tecam03.getColumnId())){
				return false;
			}
			//查询栏目配置
			map.put("columnId", tecam03.getColumnId());
			lst = dao.query("teccm01.query", map);
			if(lst != null && lst.size() > 0){
				Teccm01 teccm01 = (Teccm01) lst.get(0);
				if(SHOULDAUDIT.equals(teccm01.getIsAudit())){
					return true;
				}
				return false;
			}
		}
		// A missing article row, blank column id or missing column row all count as no audit
		// needed.
		return false;
	}
	
}
