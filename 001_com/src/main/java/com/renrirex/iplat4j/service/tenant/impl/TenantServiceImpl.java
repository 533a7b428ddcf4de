/*
 * Sends data to another tenant as a message. The shorter shareData overloads pass null for the ids
 * they lack to the full one. The full overload fills those in, stamps five routing keys into the
 * EiInfo and hands it to messageService, which must be set before any call.
 */
package com.renrirex.iplat4j.service.tenant.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.service.message.MessageService;
import com.renrirex.iplat4j.service.tenant.TenantService;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.Assert;

public class TenantServiceImpl implements TenantService {
	private MessageService messageService;
	private String destination = "iplatcloud";
	/**
	 * Preferred default for both the source and the target app when the caller leaves them empty.
	 */
	private String appId;
	private String messageType = "SHARE_DATA_P1";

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
	public void shareData(String targetTenantId, String funcId, EiInfo data) {
		shareData(targetTenantId, null, funcId, data, null, null);
	}

	@Override
	public void shareData(String targetTenantId, String targetAppId,
			String funcId, EiInfo data) {
		shareData(targetTenantId, targetAppId, funcId, data, null, null);
	}

	@Override
	public void shareData(String targetTenantId, String targetAppId,
			String funcId, EiInfo data, String srcTenantId, String srcAppId) {
		// Spring Assert throws IllegalArgumentException before anything is changed. hasText also
		// rejects whitespace-only text.
		Assert.hasText(targetTenantId, "'targetTenantId' must not be empty!");
		Assert.hasText(funcId, "'funcId' must not be empty!");
		Assert.notNull(data, "'data' must not be null!");

		// Falls back from the argument to appId and then to the project name. isEmpty only catches
		// null and "", so "  " is kept as given.
		if (StringUtils.isEmpty(srcAppId)) {
			srcAppId = appId;
			if (StringUtils.isEmpty(srcAppId)) {
				srcAppId = FrameworkInfo.getProjectEname();
				Assert.hasText(srcAppId,
						"'appId' not defined or ProjectEname is empty!");
			}
		}

		// Uses the same fallback chain as the source app, so by default the data goes to this same
		// app inside the target tenant.
		if (StringUtils.isEmpty(targetAppId)) {
			targetAppId = appId;
			if (StringUtils.isEmpty(targetAppId)) {
				targetAppId = FrameworkInfo.getProjectEname();
				Assert.hasText(targetAppId,
						"'appId' not defined or ProjectEname is empty!");
			}
		}

		if (StringUtils.isEmpty(srcTenantId)) {
			// Needs a tenant in the calling thread's UserSession, or the assertion below fails.
			srcTenantId = UserSession.getTenantId();// 获取当前租户
			Assert.hasText(srcTenantId,
					"can not get current tenantId from UserSession!");
		}

		// The keys are set on the caller's own EiInfo object, replacing any values already stored
		// under these names.
		data.set("service.tenant.srcTenantId", srcTenantId);
		data.set("service.tenant.srcAppId", srcAppId);
		data.set("service.tenant.targetTenantId", targetTenantId);
		data.set("service.tenant.targetAppId", targetAppId);
		data.set("service.tenant.funcId", funcId);

		// Destination and message type default to the field values unless the setters changed
		// them.
		messageService.send(destination, messageType, data);
	}
}
