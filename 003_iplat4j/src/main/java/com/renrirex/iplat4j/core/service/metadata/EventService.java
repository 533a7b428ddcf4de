package com.renrirex.iplat4j.core.service.metadata;

import java.util.List;
import java.util.Map;

/**
 * 事件服务接口
 */
public interface EventService {
	
	/**
	 * 判断当前提交的事件是否存在对应的服务流水
	 */
	public boolean containsEventId(String eventId);
	
	/**
	 * 获取当前提交事件对应的服务流水
	 * @param eventId 事件id
	 * @return List<Map> 事件对应的服务流水
	 */
	public List<Map> getServiceList(String eventId);
	
	/**
	 * 获取事件路由
	 * @param eventId 事件id
	 * @return List<Map> 事件路由
	 */
	public List<Map> getEventRouteList(String eventId);
	
	/**
	 * 获取服务参数
	 * @param serviceId 服务id
	 * @return Map 服务参数
	 */
	public Map getServiceParam(String serviceId);

	/**
	 * 通过服务id获取服务信息
	 * @param serviceId 服务id
	 * @return Map 服务信息
	 */
	public Map getService(String serviceId);
	
	/**
	 * 获取公共服务
	 * @param serviceId 服务id
	 * @return Map  公共服务信息
	 */
	public Map getPublicService(String serviceId);
	
}
