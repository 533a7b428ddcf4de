/*
 * Backs the publishing step of the article workflow, following the same pattern as the approval
 * service. initLoad resolves a task id to its process instance, the linked article through
 * tecam08, the current node name and the outgoing transitions. submit publishes the article
 * through ECAM01.publishArticle and then advances the task, with the same EiInfo serving as both
 * request and carrier of the result status. The task moves to the chosen transition only if
 * release leaves the status other than -1, so a missing article or a failed publish holds it in
 * place.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Tecam08;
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

/**
 * @category 查询文章信息及工作流发布信息的类（发布）
 */
public class ServiceECAM0205 extends ServiceEPBase {
	
    private static Logger logger = LoggerFactory.getLogger(ServiceECAM0205.class);
    
    /**
     * 根据任务ID加载关联文章信息、当前节点名称及后续流转步骤
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // Long.parseLong throws on a non-numeric task id; only a blank one is reported as an error
        // here.
        String taskId = inInfo.getString("inqu_status-0-taskid");
        if (!StringUtils.isBlank(taskId)) {
            //根据任务ID查询流程ID
            Task task = WorkflowManager.getTask(Long.parseLong(taskId));
            long processId = task.getProcessInstanceId();
            Map map = new HashMap();
            map.put("processid", processId);
            // Only the first tecam08 row for the process instance is used.
            List resultList = this.dao.query("tecam08.query", map);
            Tecam08 tecam08 = new Tecam08();
            if (resultList != null && resultList.size() > 0) {
                tecam08 = (Tecam08) resultList.get(0);
                //根据流程ID获取文章ID
                String articleId = tecam08.getArticleId();
                //根据文章ID，调用ecam02服务，获取文章信息
                inInfo.setCell("inqu_status", 0, "articleId", articleId);
                // inInfo is reused as the ECAM02 request carrying the articleId cell, and the
                // returned outInfo is what the page gets.
                inInfo.set(EiConstant.serviceName, "ECAM02");
                inInfo.set(EiConstant.methodName, "query");
                EiInfo outInfo = SoaManager.call(inInfo);
                //根据任务ID，获取当前节点名称信息
                outInfo.set("activityName", task.getActivityName());
                //根据任务ID，获取后续步骤名称信息
                List transitions = WorkflowManager.getSubsequentTransitions(Long.parseLong(taskId));
                // One Name/DisplayName row per outgoing transition; an empty list adds no
                // NextTransitions block.
                if (transitions != null) {
                    EiBlock tranblock = new EiBlock("NextTransitions");
                    List lstArr = new ArrayList();
                    for (int i = 0; i < transitions.size(); i++) {
                        Transition transition = (Transition) transitions.get(i);
                        Map map2 = new HashMap();
                        map2.put("Name", transition.getName());
                        map2.put("DisplayName", transition.getDisplayName());
                        lstArr.add(map2);
                        tranblock.setRows(lstArr);
                        outInfo.addBlock(tranblock);
                    }
                }
                // The current user id is returned as the handling person.
                outInfo.set("inqu_status-0-person", PlatUtils.getUserId());
                return outInfo;
            } else {
                // Status -1 with a message signals failure to the caller.
                inInfo.setStatus(-1);
                inInfo.setMsg("流程ID错误！");
                logger.error("流程ID错误！");
                return inInfo;
            }
        } else {
            inInfo.setStatus(-1);
            inInfo.setMsg("任务ID错误！");
            logger.error("任务ID错误！");
            return inInfo;
        }
    }
    
	public EiInfo submit(EiInfo inInfo) {

		String userId = PlatUtils.getUserId();
		String next_transition = inInfo.getString("next_transition");
		String approve_message = inInfo.getString("approve_message");

		// 工作流处理
		String taskIdStr = inInfo.getString("inqu_status-0-taskid");
		// A blank task id skips all processing and returns inInfo unchanged, with no error status.
		if (!StringUtils.isBlank(taskIdStr)) {
			// 1、 获取任务信息
			long taskId = Long.parseLong(taskIdStr);
			Task task = WorkflowManager.getTask(taskId);
			String activityName = task.getActivityName();

			// 2、发布文章
			String articleId = getArticleId(task);
			// Unlike the approval service, the chosen transition is not checked here; release
			// needs only the article id, and next_transition goes straight to
			// WorkflowManager.submit.
			this.release(inInfo, articleId);

			// 3 进入下一个流程节点处理
			if (inInfo.getStatus() != -1) {
				// Runs only after a successful publish, moving the task along next_transition with
				// approve_message.
				WorkflowManager.submit(taskId, userId, next_transition, approve_message, null);
			}
		}
		return inInfo;
	}
	/**
	 * 根据任务ID获取到关联文章ID
	 */
	private String getArticleId(Task task) {
		// Returns null when no tecam08 row matches the process instance; release turns that into
		// an error status.
		long processId = task.getProcessInstanceId();
		Map map = new HashMap();
		map.put("processid", processId);
		List resultList = this.dao.query("tecam08.query", map);
		Tecam08 tecam08 = new Tecam08();
		if (resultList != null && resultList.size() > 0) {
			tecam08 = (Tecam08) resultList.get(0);
			return tecam08.getArticleId();
		}
		return null;
	}

	/**
	 * 调用ECAM01服务发布文章
	 */
	private void release(EiInfo inInfo, String articleId) {
		// A null article id from a missing tecam08 row is reported with the same message as an
		// article that does not exist.
		if (StringUtils.isBlank(articleId)) {
			inInfo.setStatus(-1);
			inInfo.setMsg("文章ID错误！");
			logger.error("文章ID错误！");
			return;
		}
		Map map = new HashMap();
		map.put("articleId", articleId);
		List lst = this.dao.query("tecam01.query", map);
		// 查询结果为null或size=0，说明文章不存在
		if (lst != null && lst.size() != 0) {
			// The article rows go into the result block with Tecam01 metadata, which is the input
			// ECAM01.publishArticle reads.
			EiBlock block = inInfo.addBlock(EiConstant.resultBlock);
			block.setBlockMeta(new Tecam01().eiMetadata);
			block.setRows(lst);

			inInfo.set(EiConstant.serviceName, "ECAM01");
			inInfo.set(EiConstant.methodName, "publishArticle");
			EiInfo outInfo = SoaManager.call(inInfo);
			// The service's status is copied back so that submit can decide whether to advance the
			// workflow.
			inInfo.setStatus(outInfo.getStatus());
			inInfo.setMsg(outInfo.getMsg());
			
		} else {
			inInfo.setStatus(-1);
			inInfo.setMsg("文章ID错误！");
			logger.error("文章ID错误！");
			return ;
		}
	}
	
}
