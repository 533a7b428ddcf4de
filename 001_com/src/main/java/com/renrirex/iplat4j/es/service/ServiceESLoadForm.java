/*
 * Supplies per-page UI data: the page's buttons with an enabled status for the current user, and
 * the page's definition record. retrieveButton reads a private elemDefaultAccess flag from the
 * authorizationService bean by reflection. When that flag is true, it reroutes the request through
 * SoaManager to retrieveButton2, which checks each button with EFPermissionChecker; otherwise it
 * picks a query and a cache key from the admin check and FrameworkInfo's authorize subject. Both
 * paths group button rows into one block per region_id, and every such block shares the static
 * column meta built by getMetaData. Button lists are cached in "iplat.elems" as subject to (page
 * to list), and page records in "iplat.pages" by page name.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.util.CacheManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.EFPermissionChecker;
import com.renrirex.iplat4j.util.AuthorizationUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class ServiceESLoadForm extends ServiceEPBase {
  private static final Logger logger      = LoggerFactory
          .getLogger(ServiceESLoadForm.class);


  /**
   * Evaluated once per instance at construction, so a cache registered later is not used by that
   * instance.
   */
  private boolean             useCachePage = CacheManager.isExist("iplat.pages");
  private boolean             useCacheElem = CacheManager.isExist("iplat.elems");


  /**
   * Static and shared by every instance; it stays null until the first getMetaData call fills it.
   */
  private static EiBlockMeta eiMetadata = null;


  
  /**
   * Builds the seven-column button meta on the first call, with button_ename as primary key, and
   * returns the stored object on every later call.
   */
  public EiBlockMeta getMetaData(){
	  if (eiMetadata!=null){
		  return eiMetadata;
	  }else{
		  EiBlockMeta meta = new EiBlockMeta();
			
			//按钮英文名
			EiColumn column = new EiColumn("button_ename");
			column.setPrimaryKey(true);
			column.setFieldLength(16);
			column.setDescName("按钮英文名");
			meta.addMeta(column); 
			
			//按钮中文
			column = new EiColumn("button_cname");
			column.setFieldLength(32);
			column.setDescName("按钮中文");
			meta.addMeta(column); 
			
			//按钮状态
			column = new EiColumn("button_status");
			// Has no length or description; retrieveButton and retrieveButton2 write "1" or "0"
			// into this column for each row.
			meta.addMeta(column); 
			
			//按钮描述
			column = new EiColumn("button_desc");
			column.setFieldLength(100);
			column.setDescName("按钮描述");
			meta.addMeta(column); 
			
			//控件的uri
			column = new EiColumn("uri");
			column.setFieldLength(64);
			column.setDescName("资源地址");
			meta.addMeta(column);
			
			//控件的样式
			column = new EiColumn("layout");
			column.setFieldLength(32);
			column.setDescName("样式");
			meta.addMeta(column);
			
			//控件的位置
			column = new EiColumn("position");
			column.setFieldLength(32);
			column.setDescName("位置");
			meta.addMeta(column);
			// Stored statically, so every region block in every response points at this same meta
			// object.
			eiMetadata = meta;
			return meta;
	  }
  }
  
  
  
  

  /**
   * Calls getCache unguarded, so callers test useCacheElem first and rely on && short-circuiting.
   * A cached empty list is not null, so it counts as present and stops further queries for that
   * page.
   */
  private boolean notExist(String subject, String pageName) {
      if (CacheManager.getCache("iplat.elems").get(subject) == null
              || ((HashMap) CacheManager.getCache("iplat.elems").get(subject)).get(pageName) == null) {
          return true;
      }
      return false;
  }


  /**
   * Creates the inner per-subject map on the first write; does nothing when the elem cache is
   * absent.
   */
  private void updateElemCache(String subject, String pageName, Object value) {
      if (useCacheElem) {
          if (CacheManager.getCache("iplat.elems").get(subject) == null)
              CacheManager.getCache("iplat.elems").put(subject, new HashMap());
          ((HashMap) CacheManager.getCache("iplat.elems").get(subject)).put(pageName, value);
      }
  }


  /**
   * Precondition: notExist(subject, pageName) is false, otherwise the cast map is null and this
   * throws.
   */
  private List getElemFromCache(String subject, String pageName) {
      return (List) ((HashMap) CacheManager.getCache("iplat.elems").get(subject)).get(pageName);
  }


  /**
   * Resolves the page's buttons for the logged-in user, using cache or DAO per authorize subject,
   * and marks each row's button_status. Timing is written to the log, and the comma lists are
   * written to Diagnostics.
   */
  public EiInfo retrieveButton(EiInfo inInfo) {
      boolean defaultAccess = false;
      Object authService = SpringApplicationContext.getBean("authorizationService");
      try {
          // If the field is missing, defaultAccess stays false and the subject-based path runs.
          // Any other failure, such as a null bean, becomes a PlatException.
          Field elemDefaultAccess = authService.getClass()
                  .getDeclaredField("elemDefaultAccess");
          elemDefaultAccess.setAccessible(true);
          defaultAccess = (Boolean) elemDefaultAccess.get(authService);
      } catch (NoSuchFieldException e) {
          e.printStackTrace();
      } catch (Exception e1) {
          throw new PlatException(e1);
      }
      if (defaultAccess) {
          // Overwrites the method name on the same inInfo, so the SOA call goes to retrieveButton2
          // with the same page name; Diagnostics is not started on this path.
          inInfo.set(EiConstant.methodName, "retrieveButton2");
          return SoaManager.call(inInfo);
      }

      String curUser = UserSession.getLoginName();
      String pageName = inInfo.getName();

      SecurityBridge bridge = SecurityBridgeFactory.getBridge();

      DiagnosticJob log = null;
      String errorMessage = null;
      StringBuilder buttonListStr = new StringBuilder();
      StringBuilder authListstr = new StringBuilder();

      try {
          // Opened before any lookup; the finally block closes it with end or error depending on
          // whether errorMessage was set.
          log = Diagnostics.start(DiagnosticJobType._0401_BUTTON_AUTHZ, UserSession.getLoginName(),
                  pageName);

          long startTime = System.currentTimeMillis();
          EiInfo outInfo = new EiInfo();

          Map param = new HashMap();
          param.put("form_ename", pageName);

          List buttonResult = new ArrayList();

          // Admins skip subject filtering: they get every button from ESLoadForm.queryButton,
          // cached under the fixed key "admin".
          boolean isAdmin = bridge.isSystemAdmin(curUser) || bridge.isProjectAdmin(curUser);
          String authorizeSubject = FrameworkInfo.getAuthorizeSubject();

          if (isAdmin) {
              if (useCacheElem && !notExist("admin", pageName)) {
                  buttonResult = getElemFromCache("admin", pageName);
              } else {
                  buttonResult = dao.query("ESLoadForm.queryButton", param);
                  updateElemCache("admin", pageName, buttonResult);
              }
          } else if ("user".equals(authorizeSubject)) {
              if (useCacheElem && !notExist(curUser, pageName)) {
                  buttonResult = getElemFromCache(curUser, pageName);
              } else {
                  param.put("user", curUser);
                  buttonResult = dao.query("Security.queryButtonAuth", param);
                  updateElemCache(curUser, pageName, buttonResult);
              }
          } else if ("role".equals(authorizeSubject)) {
              // A missing role becomes "", so every user without a role shares the cache entry
              // keyed "".
              String role = StringUtils.defaultIfEmpty(
                      (String) UserSession.getInSessionProperty("role"), "");
              if (useCacheElem && !notExist(role, pageName)) {
                  buttonResult = getElemFromCache(role, pageName);
              } else {
                  param.put("userset", role);
                  buttonResult = dao.query("Security.queryButtonAuthByPost", param);
                  updateElemCache(role, pageName, buttonResult);
              }
          } else if ("org".equals(authorizeSubject)) {
              param.put("user", curUser);
              // Users excepted from org login are queried and cached per user. Everyone else is
              // keyed by user and org together, e.g. user "u1" in org "A1" gives key "u1:A1".
              boolean ignore = AuthorizationUtils.isExceptUsersLoginByOrg(curUser);
              if (ignore) {
                  if (useCacheElem && !notExist(curUser, pageName)) {
                      buttonResult = getElemFromCache(curUser, pageName);
                  } else {
                      buttonResult = dao.query("Security.queryButtonAuth", param);
                      updateElemCache(curUser, pageName, buttonResult);
                  }
              } else {
                  String org = StringUtils.defaultIfEmpty(
                          (String) UserSession.getInSessionProperty("org"), "");
                  if (useCacheElem && !notExist(curUser + ":" + org, pageName)) {
                      buttonResult = getElemFromCache(curUser + ":" + org, pageName);
                  } else {
                      param.put("orgCode", org);
                      buttonResult = dao.query("Security.queryButtonAuthByOrg", param);
                      updateElemCache(curUser + ":" + org, pageName, buttonResult);
                  }
              }
          } else if ("account".equals(authorizeSubject)) {
              String account = StringUtils.defaultIfEmpty(
                      (String) UserSession.getInSessionProperty("account"), "");
              // Keyed by the account value alone, although the query also filters by user, so
              // users on the same account read one cached list.
              if (useCacheElem && !notExist(account, pageName)) {
                  buttonResult = getElemFromCache(account, pageName);
              } else {
                  param.put("user", curUser);
                  param.put("account", account);
                  buttonResult = dao.query("Security.queryButtonAuthByAccount", param);
                  updateElemCache(account, pageName, buttonResult);
              }
          } else if ("jobId".equals(authorizeSubject)) {
              String jobId = StringUtils.defaultIfEmpty(
                      (String) UserSession.getInSessionProperty("jobId"), "");
              if (useCacheElem && !notExist(jobId, pageName)) {
                  buttonResult = getElemFromCache(jobId, pageName);
              } else {
                  param.put("userset", jobId);
                  buttonResult = dao.query("Security.queryButtonAuthByPost", param);
                  updateElemCache(jobId, pageName, buttonResult);
              }
          }

          // Rows here may be the same map objects held in the elem cache, so the status written
          // below also lands in cached rows; it is recomputed on every call.
          for (int i = 0; i < buttonResult.size(); i++) {
              Map buttonInfoMap = (Map) buttonResult.get(i);
              String regionId = (String) buttonInfoMap.get("region_id");
              // The first row of each region creates that region's block; later rows of the same
              // region reuse it.
              EiBlock buttonBlock = outInfo.getBlock(regionId);
              if (buttonBlock == null) {
                  buttonBlock = outInfo.addBlock(regionId);
                  buttonBlock.setBlockMeta(this.getMetaData());
              }
              buttonInfoMap.put("button_status", "1");
              if (!isAdmin) {
                  String is_auth = (String) buttonInfoMap.get("is_auth");
                  String object_name = (String) buttonInfoMap.get("object_name");

                  // A non-admin button is disabled only when is_auth is "true" and object_name is
                  // null or blank; e.g. is_auth "true" with object_name "  " gives "0", while
                  // is_auth "false" gives "1".
                  if ("true".equals(is_auth)
                          && (object_name == null || "".equals(object_name.trim()))) {
                      buttonInfoMap.put("button_status", "0");
                  }
              }
              // Builds two parallel comma lists for Diagnostics, e.g. buttons B1, B2, B3 with
              // statuses 1, 0, 1 give "1,0,1" and "B1,B2,B3".
              authListstr.append(buttonInfoMap.get("button_status"));
              if (i < (buttonResult.size() - 1)) {
                  authListstr.append(",");
              }

              buttonListStr.append(buttonInfoMap.get("button_ename"));
              if (i < (buttonResult.size() - 1)) {
                  buttonListStr.append(",");
              }

              buttonBlock.addRow(buttonInfoMap);
          }
          long period = System.currentTimeMillis() - startTime;

          String logStr = "====ES filter [" + pageName + "] button cost [" + period + "]";
          if (logger.isInfoEnabled()) logger.info(logStr);

          return outInfo;
      } catch (Exception e) {
          // Must be set before the throw so the finally block records an error instead of a normal
          // end.
          errorMessage = ExceptionUtils.getRootCauseMessage(e);
          logger.error("获取页面的按钮信息时出错! 页面名称:" + pageName);
          logger.error(ExceptionUtils.getRootCauseMessage(e));
          throw new PlatException(I18nMessages.getText("ef.GetButtonInformationError",
                  "获取页面的按钮信息时出错! 页面名称:") + pageName);
      } finally {
          if (errorMessage == null)
              Diagnostics.end(log, null, null, null, buttonListStr.toString(),
                      authListstr.toString());
          else Diagnostics.error(log, errorMessage, null, null, buttonListStr.toString(),
                  authListstr.toString());
      }
  }


  /**
   * Lists every button of the page with no caching and sets button_status per
   * EFPermissionChecker.accessButton: "1" when allowed, "0" otherwise.
   */
  public EiInfo retrieveButton2(EiInfo inInfo) {
      String pageName = inInfo.getName();
      try {
          EiInfo outInfo = new EiInfo();
          Map param = new HashMap();
          param.put("form_ename", pageName);
          List buttonResult = dao.query("ESLoadForm.queryButton", param);
          if (logger.isInfoEnabled())
              logger.info("filterout unauthorized Buttons [" + buttonResult.size());
          // Started after the query, so the logged cost covers only the permission loop.
          long startTime = System.currentTimeMillis();

          for (int i = 0; i < buttonResult.size(); i++) {
              Map buttonInfoMap = (Map) buttonResult.get(i);
              String regionId = (String) buttonInfoMap.get("region_id");
              String elemLabel = (String) buttonInfoMap.get("button_ename");
              EiBlock buttonBlock = outInfo.getBlock(regionId);
              if (buttonBlock == null) {
                  buttonBlock = outInfo.addBlock(regionId);
                  buttonBlock.setBlockMeta(this.getMetaData());
              }
              boolean ok = EFPermissionChecker.accessButton(pageName, elemLabel);
              buttonInfoMap.put("button_status", ok ? "1" : "0");
              buttonBlock.addRow(buttonInfoMap);
          }

          long period = System.currentTimeMillis() - startTime;

          String logStr = "====ES filter [" + pageName + "] button cost [" + period + "]";

          System.out.println(logStr);

          if (logger.isInfoEnabled()) logger.info(logStr);

          return outInfo;
      } catch (Exception e) {
          logger.error("获取页面的按钮信息时出错! 页面名称:" + pageName);
          logger.error(ExceptionUtils.getRootCauseMessage(e));
          throw new PlatException(I18nMessages.getText("ef.GetButtonInformationError",
                  "获取页面的按钮信息时出错! 页面名称:") + pageName);
      }
  }


  /**
   * Returns the page's definition record in a "formInfo" block, taking it from the page cache or
   * else from the first row of tedfa00.query. An empty result throws ep.0010, and form_type "X"
   * throws ep.0012.
   */
  public EiInfo retrieveFormInfo(EiInfo inInfo) {
      List formResult;
      EiInfo outInfo = new EiInfo();

      String q_form_ename = inInfo.getName();
      
      TEDFA00 tedfa00 = null;
      // Only a non-null cached record counts as a hit; a miss always goes to the DAO.
      if (useCachePage && (TEDFA00) CacheManager.getCache("iplat.pages").get(q_form_ename) != null) {
          tedfa00 = (TEDFA00) CacheManager.getCache("iplat.pages").get(q_form_ename);
      } else {
          Map inqu_params_map = new HashMap();
          inqu_params_map.put("form_ename", q_form_ename);
          try {
              formResult = dao.query("tedfa00.query", inqu_params_map);
              // Only the first row is cached, and empty results are not, so an unknown page is
              // queried again on every call.
              if (useCachePage && formResult != null && !formResult.isEmpty())
                  CacheManager.getCache("iplat.pages").put(q_form_ename,
                      formResult.get(0));
          } catch (Exception e) {
              logger.error("获取页面信息时出错! 页面名称:" + q_form_ename, e);
              logger.error(ExceptionUtils.getRootCauseMessage(e));
              throw new PlatException(I18nMessages.getText("ef.GetPageInformationError",
                      "获取页面信息时出错! 页面名称:") + q_form_ename);
          }
          
          if (formResult == null || formResult.size() <= 0) {
              throw new PlatException("ep.0010", new String[] { q_form_ename });
          }

          tedfa00 = (TEDFA00) formResult.get(0);
      }
      
      // Checked after the cache lookup, so a cached record of type "X" still throws on every
      // request.
      if ("X".equals(tedfa00.form_type)) {
          throw new PlatException("ep.0012", new String[] { q_form_ename });
      }
      
      // Written onto the incoming inInfo, not outInfo.
      inInfo.setDescName(tedfa00.form_cname);

      outInfo.addBlock("formInfo");
      // The block uses the record's own meta, and the record itself is added as the single row.
      outInfo.getBlock("formInfo").setBlockMeta(tedfa00.eiMetadata);
      outInfo.getBlock("formInfo").addRow(tedfa00);

      return outInfo;
  }

  /**
   * Same lookup as retrieveFormInfo, but it returns null instead of throwing for over-long names
   * or unknown pages. A failed query or form_type "X" still throws.
   */
  public EiInfo retrieveFormInfoWithoutEx(EiInfo inInfo) {

      EiInfo outInfo = new EiInfo();
      String q_form_ename = inInfo.getName();
      // Names longer than 10 characters return null before any cache or DB access, e.g. an
      // 11-character name. A null name throws here.
      if (q_form_ename.length() > 10) {
          return null;
      }
      TEDFA00 tedfa00 = null;

      if (useCachePage && (TEDFA00) CacheManager.getCache("iplat.pages").get(q_form_ename) != null) {
          tedfa00 = (TEDFA00) CacheManager.getCache("iplat.pages").get(q_form_ename);
      } else {
          Map inqu_params_map = new HashMap();
          inqu_params_map.put("form_ename", q_form_ename);
          List formResult = null;
          try {
              formResult = dao.query("tedfa00.query", inqu_params_map);
              if (useCachePage && formResult != null && !formResult.isEmpty())
                  CacheManager.getCache("iplat.pages").put(q_form_ename,
                      formResult.get(0));
          } catch (Exception e) {
              logger.error("获取页面信息时出错! 页面名称:" + q_form_ename, e);
              logger.error(ExceptionUtils.getRootCauseMessage(e));
              throw new PlatException(I18nMessages.getText("ef.GetPageInformationError",
                      "获取页面信息时出错! 页面名称:") + q_form_ename);
          }

          if (formResult == null || formResult.size() <= 0) {
              return null;
          }

          tedfa00 = (TEDFA00) formResult.get(0);
      }

      if ("X".equals(tedfa00.form_type)) {
          throw new PlatException("ep.0012", new String[] { q_form_ename });
      }

      inInfo.setDescName(tedfa00.form_cname);

      outInfo.addBlock("formInfo");
      outInfo.getBlock("formInfo").setBlockMeta(tedfa00.eiMetadata);
      outInfo.getBlock("formInfo").addRow(tedfa00);

      return outInfo;
  }
}
