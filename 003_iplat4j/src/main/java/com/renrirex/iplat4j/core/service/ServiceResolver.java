package com.renrirex.iplat4j.core.service;

/**
 * 服务解析器.
 * 
 */
public interface ServiceResolver {

	/**
	 * 根据EI中的SVC字段, module, service，得到具体的服务类.
	 * 
	 * @param client
	 * @param moduleName
	 * @param serviceName
	 * @return
	 */
	Object resolveServiceBean(String client, String moduleName, String serviceName);

}
