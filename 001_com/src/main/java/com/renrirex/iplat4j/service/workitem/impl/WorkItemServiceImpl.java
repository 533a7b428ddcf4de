/*
 * Completes a WorkItem with defaults, turns its bean properties into one row of a "workitem"
 * EiBlock and sends it through messageService. Missing names are looked up through the security
 * bridge. Source app and tenants come from configuration or UserSession. The send time is replaced
 * on every call.
 */
package com.renrirex.iplat4j.service.workitem.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.service.message.MessageService;
import com.renrirex.iplat4j.service.workitem.WorkItem;
import com.renrirex.iplat4j.service.workitem.WorkItemService;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.util.Assert;

public class WorkItemServiceImpl implements WorkItemService {
	private MessageService messageService;
	private String destination = "iplatcloud";
	private String appId;
	private String messageType = "WORK_ITEM";
	/**
	 * Built lazily on the first call from that item's property keys, then shared by every later
	 * call and every block sent.
	 */
	private EiBlockMeta workItemMeta;

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	@Override
	public void createWorkItem(WorkItem workItem) {
		Assert.notNull(workItem, "workitem must not be null!");
		Assert.hasText(workItem.getTitle(), "'title' must not be empty!");
		Assert.hasText(workItem.getAssignee(), "'assignee' must not be empty!");

		// A missing assignee display name is looked up from the assignee id through the security
		// bridge.
		if (StringUtils.isEmpty(workItem.getAssigneeName())) {
			String userId = workItem.getAssignee();
			String displayName = SecurityBridgeFactory.getBridge()
					.getUserDisplayName(userId);
			workItem.setAssigneeName(displayName);
		}

		// 补充数据
		if (StringUtils.isEmpty(workItem.getSrcApp())) {
			// Same fallback as the tenant service: appId first, then the project name, which must
			// not be empty.
			String srcAppId = appId;
			if (StringUtils.isEmpty(srcAppId)) {
				srcAppId = FrameworkInfo.getProjectEname();
				Assert.hasText(srcAppId,
						"'appId' not defined or ProjectEname is empty!");
			}
			workItem.setSrcApp(srcAppId);
		}

		// Needs a tenant in the current thread's UserSession, or the assertion fails.
		if (StringUtils.isEmpty(workItem.getSrcTenant())) {
			String srcTenantId = UserSession.getTenantId();// 获取当前租户
			Assert.hasText(srcTenantId,
					"can not get current tenantId from UserSession!");
			workItem.setSrcTenant(srcTenantId);
		}

		if (StringUtils.isEmpty(workItem.getSender())) {
			// The login name may itself be empty, which the next check allows for.
			workItem.setSender(UserSession.getLoginName()); // 获取当前登录名
		}

		// Looks up the sender name only when a sender id exists, so no lookup runs on an empty id.
		if (StringUtils.isEmpty(workItem.getSenderName())
				&& !StringUtils.isEmpty(workItem.getSender())) {
			String userId = workItem.getSender();
			String displayName = SecurityBridgeFactory.getBridge()
					.getUserDisplayName(userId);
			workItem.setSenderName(displayName);
		}

		if (StringUtils.isEmpty(workItem.getTargetTenant())) {
			// Unlike the source tenant, this default is not asserted and may stay empty.
			workItem.setTargetTenant(UserSession.getTenantId());
		}

		workItem.setSendTime(DateUtils.curDateTimeStr19());

		EiInfo data = new EiInfo();
		Map row = null;
		try {
			// BeanUtils.describe maps each readable property, including "class", to a string
			// value, which then becomes the row.
			row = BeanUtils.describe(workItem);
		} catch (Exception e) {
			throw new PlatException("can not convert workitem to Eiinfo", e);
		}

		EiBlock block = data.addBlock("workitem");
		// The first caller's row keys define the columns, and the lock keeps two first callers
		// from both building the metadata.
		if (workItemMeta == null) {
			synchronized (this) {
				if (workItemMeta == null) {
					workItemMeta = new EiBlockMeta();
					for (Object key : row.keySet()) {
						workItemMeta.addMeta(new EiColumn(key.toString()));
					}
				}
			}
		}

		for (Object entryObj : row.entrySet()) {
			Map.Entry entry = (Map.Entry) entryObj;
			// Null property values are replaced with empty strings in the row map itself before it
			// is added.
			if (entry.getValue() == null) {
				entry.setValue("");
			}
		}

		block.setBlockMeta(workItemMeta);
		block.addRow(row);
		messageService.send(destination, messageType, data);
	}
}
