/*
 * Static helpers for admin configuration services: stamping audit columns on result-block rows,
 * refreshing a named cache through a local service call, and pushing changed rows to a translation
 * event. They also deep-copy lists, build a quoted module-name list and send resource rows to a
 * synchronize service. A list filled by repeated transformList calls can be passed to
 * resourceSynchronize, which sends it as the "result" block of a service call. The static DAO is
 * fetched from the Spring context when the class loads, so the context must be ready before first
 * use.
 */
package com.renrirex.iplat4j.ed.util;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.soa.XEventManager;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminUtil extends ServiceBase{
	private static final Logger logger = LoggerFactory.getLogger(AdminUtil.class);
	
	/**
	 * Resolved once at class load and kept apart from the dao inherited from ServiceBase; the
	 * static query methods here use this one.
	 */
	private static Dao dao = (Dao) PlatApplicationContext.getBean("dao");
	
	
	/**
	 * Reuses the caller's EiInfo for the EPCacheManager.refreshCache call, so cacheName,
	 * serviceName and methodName are overwritten in it. The message is saved first and restored
	 * afterwards, and the EiInfo returned by the call is ignored.
	 */
	public static void cleanCache(EiInfo inInfo, String cacheName){		
    	//调用清缓存的方法
    	String msg = inInfo.getMsg();
    	inInfo.set("cacheName", cacheName);
    	inInfo.set(EiConstant.serviceName, "EPCacheManager");
    	inInfo.set(EiConstant.methodName, "refreshCache");
    	XLocalManager.call(inInfo);
    	inInfo.setMsg(msg);      
    }
	
	/**
	 * Fills audit columns for row i of the result block on insert: creator and a 14-character
	 * timestamp from DateUtils, revisor fields set to a single space and archiveFlag "0".
	 * String.valueOf turns a null login name into the text "null".
	 */
	public static void insertCreateUser(int i,EiInfo inInfo) {
		//创建用户ID
		inInfo.getBlock(EiConstant.resultBlock).setCell(i, "recCreator",String.valueOf(UserSession.getLoginName()));
		//创建时间
		inInfo.getBlock(EiConstant.resultBlock).setCell(i, "recCreateTime", DateUtils.curDateTimeStr14());
		//修改人
		inInfo.getBlock(EiConstant.resultBlock).setCell(i, "recRevisor", " ");
		//修改时间
		inInfo.getBlock(EiConstant.resultBlock).setCell(i, "recReviseTime", " ");
		//归档标记
		inInfo.getBlock(EiConstant.resultBlock).setCell(i, "archiveFlag", "0");		
		
	 }
	
	/**
	 * Update counterpart: only the revisor and revise time of row i are overwritten, and the
	 * creator fields stay as they are.
	 */
	public static void insertUpdateUser(int i,EiInfo inInfo) {
		//修改人
		inInfo.getBlock(EiConstant.resultBlock).setCell(i, "recRevisor",String.valueOf(UserSession.getLoginName()));
		//修改时间
		inInfo.getBlock(EiConstant.resultBlock).setCell(i, "recReviseTime", DateUtils.curDateTimeStr14());
		
	 }
	
	/**
	   * admin工配平台数据转译容器
	   * 
	   * @param tableEname
	   *            表名
	   * @param blockList
	   *            数据集
	   * @param meta
	   *            EiBlockMeta
	   * @param operation
	   *            操作：insert、update(包含增量更新和全量更新)、delete
	   */
	  public static String translate(String tableEname, List blockList, EiBlockMeta meta, String operation) {
	    // Translation runs only when this property is exactly "on"; otherwise a warning is logged
	    // and the one-space default message is returned.
	    String isTranslate = PlatApplicationContext.getProperty("bdas.ed.ed.translate");
	    String retMsg = " ";
	    if ("on".equals(isTranslate)) {
	      EiInfo inInfo = new EiInfo();
	      inInfo.set(EiConstant.eventId, AdminConstant.ADMIN_TRANSLATE_EVENT);
	      inInfo.set("project", PlatApplicationContext.getProperty("ed.translate.target.project"));
	      inInfo.set("componentEname", PlatApplicationContext.getProperty("ed.translate.target.component"));
	      inInfo.set("table", tableEname);
	      EiBlock block = new EiBlock(tableEname);
	      block.setRows(blockList);
	      block.setBlockMeta(meta);
	      block.set("operation", operation);
	      block.set("isPlatSchema", AdminConstant.IS_PLAT_SCHEMA);
	      inInfo.setBlock(block);
	      EiInfo returnInfo = XEventManager.call(inInfo);
	      // Set to the failure text before the reply is inspected, so every path except a positive
	      // status ends with this message.
	      retMsg = "数据同步失败!";
	      if (returnInfo.getStatus() < 0) {
	        logger.error(returnInfo.getMsg());
	      } else if (returnInfo.get("message") != null && returnInfo.get("message") instanceof java.util.List
	          && ((List) returnInfo.get("message")).size() > 0) {
	        // Only the first entry of the "message" list is read. Its "status" must be a numeric
	        // string: "1" leads to success, while "0" or "-1" lead to failure. A null or
	        // non-numeric status throws NumberFormatException out of this method.
	        int status = Integer.parseInt((String) ((Map) ((List) returnInfo.get("message")).get(0)).get("status"));
	        
	        if (status > 0) {
	          String message = ((String) ((Map) ((List) returnInfo.get("message")).get(0)).get("message"));
	          logger.info(message);
	          retMsg = "数据同步成功!";
	        } else {
	          String message = ((String) ((Map) ((List) returnInfo.get("message")).get(0)).get("message"));
	          logger.error(message);
	        }
	      } else {
	        logger.error("返回值不符合预期");
	      }
	    } else {
	      logger.warn("**************数据同步未开启**************");
	    }
	
	    return retMsg;
	  }
	  
	  
	  /**
	   * Copies a list by serialising it to a byte array and reading it back, so every element must
	   * be Serializable. On any exception the error is logged and the empty new list is returned
	   * instead.
	   */
	  public static List deepClone(List src) {
	    List dest = new ArrayList();
		    try {
		      ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		      ObjectOutputStream out = new ObjectOutputStream(byteOut);
		      out.writeObject(src);
		      ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
		      ObjectInputStream in = new ObjectInputStream(byteIn);
		      dest = (List) in.readObject();
		    } catch (Exception e) {
		    	logger.error(e);
		    }
	    return dest;
	  }
	  
	  /**
	   * 根据项目获取模块信息
	   */
	  public static String initModuleEname1s(String projectEname) {
	    HashMap<String, String> queryMap = new HashMap<String, String>();
	    queryMap.put("projectEname", projectEname);
	    // Builds comma-separated single-quoted names, e.g. rows A and B give 'A','B'. The trailing
	    // comma is removed only when something was appended, so no rows give an empty string.
	    List<HashMap> list = dao.query("EDPI02.query", queryMap);
	    String mmoduleEname1s = "";
	    StringBuilder str = new StringBuilder();
	    for (HashMap m : list) {
	      str.append("'" + m.get("moduleEname_1") + "',");
	    }
	
	    if (StringUtils.isNotEmpty(str.toString())) {
	      mmoduleEname1s = str.substring(0, str.length() - 1);
	    }
	    return mmoduleEname1s;
	  }
	  
	  /**
	   * Appends exactly one map per call, chosen by the request's serviceName: a form page, a
	   * button as form.button, an event or a service. Any other serviceName still appends an empty
	   * map.
	   */
	  public static void transformList(EiInfo inInfo, int i, List<Map> list) {
	    Map<String,String> maps = new HashMap<String,String>();
	    String serviceName = inInfo.getString("serviceName");
	    if ("EDFA00".equals(serviceName)) {
	      maps.put("resourceEname", (String) inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("form_ename"));
	      maps.put("type", AdminConstant.XS_RES_TYPE_PAGE);
	      maps.put("recRevisor", String.valueOf(UserSession.getLoginName()));
	    }
		if ("EDFA01".equals(serviceName)) {
		      maps.put("resourceEname", inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("form_ename") + "." +  inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("button_ename"));
		      maps.put("type", AdminConstant.XS_RES_TYPE_BUTTON);
		      maps.put("recRevisor", String.valueOf(UserSession.getLoginName()));
		      
		}
		if ("XM00".equals(serviceName)) {
		      maps.put("resourceEname", (String) inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("eventId"));
		      maps.put("type", AdminConstant.XS_RES_TYPE_EVENT);
		      maps.put("recRevisor", String.valueOf(UserSession.getLoginName()));
		}
		if ("XM01".equals(serviceName)) {
		      maps.put("resourceEname", (String) inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("serviceId"));
		      maps.put("type", AdminConstant.XS_RES_TYPE_SERVICE);	
		      maps.put("recRevisor", String.valueOf(UserSession.getLoginName()));
		}
		
		list.add(maps);
	}
	
	/**
	 * Calls the given service with list as its "result" block. On a negative status the caller's
	 * EiInfo takes the returned message and status -1; otherwise inInfo is left untouched.
	 */
	public static void resourceSynchronize(EiInfo inInfo, List list,String serviceId) {
		EiInfo eiInfo = new EiInfo();
	    eiInfo.set(EiConstant.serviceId, serviceId);
	    EiBlock eiBlock = new EiBlock("result");
		eiBlock.setRows(list);
	    eiInfo.setBlock(eiBlock);
	    EiInfo outInfo = XServiceManager.call(eiInfo);
	    if (outInfo.getStatus() < 0) {
	      inInfo.setMsg(outInfo.getMsg());
	      inInfo.setStatus(-1);
	    }
	}

}
