/*
 * Asks a remote permission service whether a subject may perform an operation on a resource. The
 * five arguments are packed into an EiInfo under the IAuthorizationManager key constants. The
 * EiInfo is then sent through XServiceManager to the service id from SecurityServiceConfigManager,
 * and the status of the reply decides the answer. The four-argument form fixes the subject type to
 * user.
 */
package com.renrirex.iplat4j.core.security.authorization;

import com.renrirex.iplat4j.config.DevelopModelConfig;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.security.config.SecurityServiceConfigManager;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AuthorizationManagerXSImpl implements IAuthorizationManager{
	public static final Logger logger = LogManager.getLogger(AuthorizationManagerXSImpl.class);

	@Override
	public boolean hasPermission(String subjectName, String subjectType,
			String objectName, String objectType, String operation) {
		EiInfo eiInfo = new EiInfo();
		logger.info("AuthorizationManager.hasPermission start");
		eiInfo.set(EiConstant.serviceId,SecurityServiceConfigManager.getPermissionService());
		logger.info("AuthorizationManager.hasPermission subjectName"+subjectName);
		eiInfo.set(IAuthorizationManager.SUBJECT_NAME, subjectName);
		logger.info("AuthorizationManager.hasPermission subjectType"+subjectType);
		eiInfo.set(IAuthorizationManager.SUBJECT_TYPE, subjectType);
		logger.info("AuthorizationManager.hasPermission objectName"+objectName);
		eiInfo.set(IAuthorizationManager.OBJECT_NAME, objectName);
		logger.info("AuthorizationManager.hasPermission objectType"+objectType);
		eiInfo.set(IAuthorizationManager.OBJECT_TYPE, objectType);
		logger.info("AuthorizationManager.hasPermission operation"+operation);
		eiInfo.set(IAuthorizationManager.OPERATION, operation);
		eiInfo.set("iplat_transactionType", 3);
		// 开发模式下把权限服务转发到全局目标地址
		if("on".equals(DevelopModelConfig.getDevelopModel())) {
			String url = 
				PlatApplicationContext.getProperty("iplat.global.target.url");
			eiInfo.set("soaRemoteTarget",url);
		}
		EiInfo outInfo = XServiceManager.call(eiInfo);
		logger.info("AuthorizationManager.hasPermission outInfo.getMsg "+outInfo.getMsg());
		// Any positive status grants permission: a status of 1 gives true, while 0 or -1 gives
		// false.
		return outInfo.getStatus() > 0;
	}

	@Override
	public boolean hasPermission(String userName, String resourceName, String resourceType, String operation) {
		// resourceName and resourceType become the object name and object type of the
		// five-argument call.
		return this.hasPermission(userName, IAuthorizationManager.TYPE_USER, resourceName, resourceType, operation);
	}

}
