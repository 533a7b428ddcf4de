/*
 * Looks up event, service, service-event relation and service parameter records. Each method
 * copies one or two request fields from the incoming EiInfo into a query map, runs a named DAO
 * query and writes the result back into the same EiInfo. When rows come back, they go under "list"
 * and the message reports the row count. On a null or empty result only the message is set, so
 * "list" keeps whatever the caller sent.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;

import java.util.HashMap;
import java.util.List;

public class ServiceEDXservice extends ServiceBase {

  /**
   * 根据eventId获取事件信息
   */
  public EiInfo getEvent(EiInfo inInfo) {
    HashMap<String, String> queryMap = new HashMap<String, String>();
    // The request field is read as "event_id" but passed under "eventId_equals"; each query key
    // must match the name its mapped statement reads.
    queryMap.put("eventId_equals", inInfo.getString("event_id"));
    List list = dao.query("EDXM00.query", queryMap);
    if (list != null && !list.isEmpty()) {
      inInfo.set("list", list);
      inInfo.setMsg("返回" + list.size() + "条记录");
    } else {
      inInfo.setMsg("未查询到记录");
    }
    return inInfo;
  }

  /**
   * 根据eventId和serviceId获取服务-事件关系
   */
  public EiInfo getServiceEventRela(EiInfo inInfo) {
    HashMap<String, String> queryMap = new HashMap<String, String>();
    // Unlike the other lookups, this one passes plain "eventId" and "serviceId" keys without the
    // "_equals" suffix; a missing request field puts null into the map.
    queryMap.put("eventId", inInfo.getString("event_id"));
    queryMap.put("serviceId", inInfo.getString("service_id"));
    List list = dao.query("EDXM03.queryRela", queryMap);
    if (list != null && !list.isEmpty()) {
      inInfo.set("list", list);
      inInfo.setMsg("返回" + list.size() + "条记录");
    } else {
      inInfo.setMsg("未查询到记录");
    }
    return inInfo;
  }

  /**
   * 根据serviceId服务编号获取服务注册信息
   */
  public EiInfo getService(EiInfo inInfo) {
    String serviceId = inInfo.getString("service_id");
    HashMap<String, String> queryMap = new HashMap<String, String>();
    queryMap.put("serviceId_equals", serviceId);
    List list = this.dao.query("EDXM01.query", queryMap);
    if (list != null && !list.isEmpty()) {
      inInfo.set("list", list);
      inInfo.setMsg("返回" + list.size() + "条记录");
    } else {
      inInfo.setMsg("未查询到记录");
    }

    return inInfo;
  }

  /**
   * 根据paramId获取服务参数
   */
  public EiInfo getServiceParam(EiInfo inInfo) {
    HashMap<String, String> queryMap = new HashMap<String, String>();
    // This lookup reads camel-case "paramId" from the request, where the other three read
    // underscored names.
    queryMap.put("paramId_equals", inInfo.getString("paramId"));
    List list = this.dao.query("EDXM02.query", queryMap);
    if (list != null && !list.isEmpty()) {
      inInfo.set("list", list);
      inInfo.setMsg("返回" + list.size() + "条记录");
    } else {
      inInfo.setMsg("未查询到记录");
    }

    return inInfo;
  }

}
