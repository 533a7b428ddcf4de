/*
 * Turns inserted Tewwi01 rows from the "tewwi01.insert" statement into work items and passes them
 * to the work item service from ServiceFactory. Exceptions are printed and never propagate out of
 * afterInsert.
 */
package com.renrirex.iplat4j.service.workitem.impl;

import com.renrirex.iplat4j.common.ew.domain.Tewwi01;
import com.renrirex.iplat4j.dao.ibatis.event.SqlMapInsertListener;
import com.renrirex.iplat4j.service.ServiceFactory;
import com.renrirex.iplat4j.service.workitem.WorkItem;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * <p>
 * Title: 监听流程task创建 -> 发布代办服务
 * </p>
 * 
 */
public class PublishTaskWorkItemListener implements SqlMapInsertListener {
	private String statementName = "tewwi01.insert";

	@Override
	public void afterInsert(String name, Object object) {
		// Any other statement name or object type is ignored.
		if (statementName.equals(name) && object instanceof Tewwi01) {
			Tewwi01 task = (Tewwi01) object;
			try {
				WorkItem workItem = new WorkItem();
				workItem.setAssignee(task.getAssignee());
				workItem.setAssigneeName(task.getAssigneeName());
				workItem.setTitle(task.getDesc());
				workItem.setBody(task.getActivityDisplayName());
				String form = task.getForm();
				if (!StringUtils.isEmpty(form)) {
					// Builds a dispatch link, e.g. form "F1", procinst 10 and dbid 20 give
					// "/DispatchAction.do?efFormEname=F1&inqu_status-0-processid=10&inqu_status-0-taskid=20"
					// plus the source parameter. An empty form leaves the item's form unset.
					form = "/DispatchAction.do?efFormEname=" + form
							+ "&inqu_status-0-processid="
							+ task.getProcinst() + "&inqu_status-0-taskid="
							+ task.getDbid();
					form+="&inqu_status-0-source=iPlatCloud";
					workItem.setForm(form);
				}

				ServiceFactory.getWorkItemService().createWorkItem(workItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
