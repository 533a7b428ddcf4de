/*
 * Answers event and microservice lookups over EiInfo. Each method reads the "param" map from the
 * input, runs one named DAO query with it, and returns a new EiInfo holding the rows under a fixed
 * key with status 1, or status -1 with a message when anything throws. getService first checks the
 * "iplat.remoteService" cache by serviceId and, after a database query, stores the first row
 * there.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ServiceEDEventManage extends ServiceBase {
	
	/**
	 * 根据事件内部id查询该事件对应的微服务的入参
	 */
	public EiInfo getServiceParams(EiInfo eiInfo){
		// Created before the try so the catch can still set status -1 and the error text on it
		// when reading the map or the query fails.
		EiInfo outInfo = new EiInfo();
		try {
			Map queryMap = eiInfo.getMap("param");
			List<Map> serviceParamList = this.dao.query("EDService.getPara", queryMap);
			outInfo = new EiInfo();
			outInfo.set("serviceParamList",serviceParamList);
			outInfo.setStatus(1);
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.setMsg("查询ED_XM_PARAM出错："+e.getMessage());
		}
		return outInfo;
	}
	
    // Runs "EDDubbo.getService" with the caller's param map and returns the rows under
    // "serviceList", with the same status convention as the other methods.
    public EiInfo getServiceForDubbo(EiInfo eiInfo){
        EiInfo outInfo = new EiInfo();
        try {
            Map paraMap = eiInfo.getMap("param");
            List<Map> serviceList =  this.dao.query("EDDubbo.getService",paraMap);
            outInfo = new EiInfo();
            outInfo.set("serviceList",serviceList);
            outInfo.setStatus(1);
        } catch (Exception e) {
            outInfo.setStatus(-1);
            outInfo.setMsg("通过serviceName查询ED_XM_PARAM出错："+e.getMessage());
        }
        return outInfo;
    }
	
	/**
	 * 根据微服务内部id查询该微服务对应的事件内部id
	 */
	public EiInfo geteventIdList(EiInfo eiInfo){
		EiInfo outInfo = new EiInfo();
		try {
			Map paraMap = eiInfo.getMap("param");
			List<Map> eventIdList = this.dao.query("EDService.queryFunc",paraMap);
			outInfo = new EiInfo();
			outInfo.set("eventIdList",eventIdList);
			outInfo.setStatus(1);
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.setMsg("查询ED_XM_SERVICE、ED_XM_EVENT_SERVICE_RELA、ED_XM_EVENT出错："+e.getMessage());
		}
		return outInfo;
	}
	
	public EiInfo getService(EiInfo eiInfo){
		EiInfo outInfo = new EiInfo();
		List<Map> serviceList = new ArrayList<Map>();

		Map cache = CacheManager.getCache("iplat.remoteService");
		try {
			Map paraMap = eiInfo.getMap("param");
			// A missing "param" map or "serviceId" key throws NullPointerException here, which the
			// catch turns into status -1.
			String serviceId = paraMap.get("serviceId").toString();
			// Only an empty string reaches this check, because a null value has already failed in
			// toString above.
			if(StringUtils.isEmpty(serviceId)){
				throw new PlatException("传入的serviceId信息不能为空！");
			}
			// 缓存中已有该微服务时直接返回
			if(cache != null){
				// A non-empty cached entry is returned as a one-element list without touching the
				// database.
				Map servcieMap = (Map)cache.get(serviceId);
				if(MapUtils.isNotEmpty(servcieMap)){
					serviceList.add(servcieMap);
					outInfo.set("serviceList",serviceList);
					outInfo.setStatus(1);
					return outInfo;
				}
			}
			// Cache miss or no cache: the database result is what the caller gets.
			serviceList =  this.dao.query("EDService.getService",paraMap);
			outInfo = new EiInfo();
			outInfo.set("serviceList",serviceList);
			if(cache != null){
				Map servcieMap = (Map)cache.get(serviceId);
				// serviceList.get(0) throws IndexOutOfBoundsException when the query finds no
				// rows, so an unknown serviceId ends with status -1 rather than an empty list.
				if(MapUtils.isEmpty(servcieMap)){
					servcieMap = serviceList.get(0);
					cache.put(serviceId,servcieMap);
				}
			}
			outInfo.setStatus(1);
		} catch (Exception e) {
			outInfo.setStatus(-1);
			// getExceptionMsg is used here where the other methods use e.getMessage().
			String msg = PlatException.getExceptionMsg(e);
			outInfo.setMsg("查询微服务出错："+msg);
		}
		return outInfo;
	}
	
	/**
	 * 查询事件路由信息
	 */
	public EiInfo getEventRouteParams(EiInfo eiInfo){
		EiInfo outInfo = new EiInfo();
		try {
			Map queryMap = eiInfo.getMap("param");
			List<Map> eventParamList = this.dao.query("EDEvent.queryEventRouteInfo", queryMap);
			outInfo = new EiInfo();
			outInfo.set("eventRouteParamsInfo",eventParamList);
			outInfo.setStatus(1);
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.setMsg("查询事件路由信息出错："+e.getMessage());
		}
		return outInfo;
	}	
}
