/*
 * Looks up event and service metadata. Each lookup builds an EiInfo request naming the event
 * service and an operation, runs it through XLocalManager, and reads the rows of the result block.
 * getService instead calls a remote REST invoker when develop mode is "on". getPublicService
 * queries service S_BE_AZ_00 through XServiceManager with an equality condition on resEname.
 */
package com.renrirex.iplat4j.core.service.metadata.impl;

import com.renrirex.iplat4j.common.ed.domain.Tedxm00;
import com.renrirex.iplat4j.config.DevelopModelConfig;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.metadata.EventService;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;
import com.renrirex.iplat4j.core.service.soa.impl.XInvokerRemoteRestImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
  * 事件服务处理
 */
public class EventServiceImpl implements EventService {

	
	/**
	 * 判断当前提交的事件是否存在对应的服务流水
	 */
	@Override
	public boolean containsEventId(String eventId) {
		// Returns true only when getServiceList gives a non-null, non-empty list.
		List eventIdList = this.getServiceList(eventId);
		if(null!=eventIdList && !eventIdList.isEmpty()){
			return true;
		}
		return false;
				     
	}
	
	
	/**
	 * 获取当前提交事件对应的服务流水
	 */
	@Override
	public List<Map> getServiceList(String eventId) {
		// The service name comes from FrameworkInfo and the method name selects the operation.
		// getEventRouteList and getServiceParam follow the same pattern.
		EiInfo inInfo = new EiInfo();
		inInfo.set("serviceEventId", eventId);
		inInfo.set(EiConstant.serviceName, FrameworkInfo.getEventServiceName());
		inInfo.set(EiConstant.methodName, "getServiceList");
		EiInfo outInfo = XLocalManager.call(inInfo);
		return outInfo.getBlock(EiConstant.resultBlock).getRows();
	}
	
	
	/**
	 * 获取事件路由
	 */
	@Override
	public List<Map> getEventRouteList(String eventId) {
		
		EiInfo inInfo = new EiInfo();
		inInfo.set("serviceEventId", eventId);
		inInfo.set(EiConstant.serviceName, FrameworkInfo.getEventServiceName());
		inInfo.set(EiConstant.methodName, "getEventRouteList");
		EiInfo outInfo = XLocalManager.call(inInfo);
		return outInfo.getBlock(EiConstant.resultBlock).getRows();
	}


	/**
	 * 获取服务参数
	 */
	@Override
	public Map getServiceParam(String serviceId) {
		EiInfo inInfo = new EiInfo();
		inInfo.set("serviceId", serviceId);
		inInfo.set(EiConstant.serviceName, FrameworkInfo.getEventServiceName());
		inInfo.set(EiConstant.methodName, "getParaList");
		EiInfo outInfo = XLocalManager.call(inInfo);
		// Rows are read as Tedxm00 beans. Each row maps its param key to its default value, and
		// for a repeated key the later row wins. With no rows the result is an empty map, never
		// null.
		List<Tedxm00> serviceParamList = outInfo.getBlock(EiConstant.resultBlock).getRows();
		Map serviceParam = new HashMap();
		if(null!=serviceParamList && !serviceParamList.isEmpty()){
			for (Tedxm00 bean : serviceParamList) {
				serviceParam.put(bean.getParamKey(), bean.getParamDefValue()) ;
			}
		}
		return serviceParam;
	}


	/**
	 * 通过服务id获取服务信息
	 */
	@Override
	public Map getService(String serviceId) {
		// Stays null when no rows come back. Otherwise only the first row is returned.
		Map returnMap = null;
		EiInfo inInfo = new EiInfo();
		inInfo.set("serviceId", serviceId);
		EiInfo outInfo = new EiInfo();
		List<Map> rows = new ArrayList<Map>();
		// In develop mode the lookup goes through the "soaInvokerRestServiceProxy" bean to the
		// configured remote URL, calling service S_ED_53 with the serviceId in "param".
		if("on".equals(DevelopModelConfig.getDevelopModel())){
			XInvokerRemoteRestImpl xInvokerRemoteRest = (XInvokerRemoteRestImpl) PlatApplicationContext.getBean("soaInvokerRestServiceProxy");
			EiInfo eiInfo = new EiInfo();
			Map param = new HashMap();
			param.put("serviceId", serviceId);
			eiInfo.set("param", param);
			eiInfo.set(EiConstant.serviceId, "S_ED_53");
			eiInfo.set("$$url$$", "true");
			eiInfo.set("soaRemoteTarget", DevelopModelConfig.getRemoteUrl());
			outInfo = xInvokerRemoteRest.invoke(eiInfo);
			// A status of 1 means success, and the rows are read from the "serviceList" attribute.
			// Any other status throws PlatException with the remote message.
			if(outInfo.getStatus() == 1){
				rows = (List<Map>) outInfo.get("serviceList");				
			}else{
				throw new PlatException(outInfo.getMsg());
			}
		}else{
			inInfo.set(EiConstant.serviceName, FrameworkInfo.getEventServiceName());
			inInfo.set(EiConstant.methodName, "getService");
			outInfo = XLocalManager.call(inInfo);
			rows = outInfo.getBlock(EiConstant.resultBlock).getRows();
		}
		if(!rows.isEmpty()){
			returnMap = rows.get(0);
		}
		return returnMap;
	}
	
	
	/**
	 * 获取公共服务
	 * @param serviceId 服务id
	 * @return Map  公共服务信息
	 */
	@Override
	public Map getPublicService(String serviceId){
		Map returnMap = null;

        EiInfo info = new EiInfo();


        // The query asks for resources of type "service".
        info.set("resType", "service");


        List conditionList = new ArrayList();

        // The single condition matches resEname equal to serviceId. The conditions are sent as a
        // list of property/value/operator maps.
        Map conditionMap = new HashMap();
        conditionMap.put("property", "resEname");
        conditionMap.put("value", serviceId);
        conditionMap.put("operator", "eq");
        conditionList.add(conditionMap);


        info.set("condition", conditionList);

        info.set(EiConstant.serviceId, "S_BE_AZ_00");
        EiInfo resultOutInfo = XServiceManager.call(info);

        List<Map> resultList = (List<Map>) resultOutInfo.
        getBlock(EiConstant.resultBlock).getRows();
        // Returns the first match, or null if nothing matched.
        if(!resultList.isEmpty()){
			returnMap = resultList.get(0);
		}
		return returnMap;
	}

}
