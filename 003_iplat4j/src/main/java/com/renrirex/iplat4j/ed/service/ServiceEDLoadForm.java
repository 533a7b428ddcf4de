/*
 * Loads page definitions and per-page button lists for the UI, mainly through the page-info loader
 * from IplatBridgeFactory, and packs the results into EiInfo blocks. When default element access
 * is off, retrieveButton hands the call to retrieveButton2, which checks each flagged button with
 * EFPermissionChecker. Otherwise retrieveButton marks every button visible and caches the list per
 * login name and page in "iplat.button". Buttons are grouped into one block per region_id, and
 * every block shares the static metadata from getMetaData. retrieveFormInfo and
 * retrieveFormInfoWithoutEx read a TEDForm from the "iplat.page" cache or the loader, fill the
 * cache on a miss, and return it in a "formInfo" block. query normalises the search filter before
 * delegating.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.common.ed.domain.TEDForm;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.IplatBridgeFactory;
import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.data.sql.SqlUtils;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.security.AuthorizationService;
import com.renrirex.iplat4j.core.security.util.EFPermissionChecker;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

public class ServiceEDLoadForm extends ServiceBase {

    private static final Logger logger = LoggerFactory.getLogger(ServiceEDLoadForm.class);

    /**
     * Column layout shared by every button block; filled once by getMetaData.
     */
    private static EiBlockMeta eiMetadata = null;

    /**
     * Built on the first call and kept in the static field, so later calls and all blocks reuse
     * one instance; button_ename is the primary key and button_status has no length or
     * description.
     */
    public EiBlockMeta getMetaData() {
        if (eiMetadata != null) {
            return eiMetadata;
        }
        eiMetadata = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("button_ename");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("按钮英文名");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("button_cname");
        eiColumn.setFieldLength(32);
        eiColumn.setDescName("按钮中文");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("button_status");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("button_desc");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("按钮描述");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("uri");
        eiColumn.setFieldLength(64);
        eiColumn.setDescName("资源地址");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("layout");
        eiColumn.setFieldLength(32);
        eiColumn.setDescName("样式");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("position");
        eiColumn.setFieldLength(32);
        eiColumn.setDescName("位置");
        eiMetadata.addMeta(eiColumn);
        return eiMetadata;
    }

    /**
     * 判断缓存中是否不存在
     */
    private boolean notExist(String subject, String pageName) {
        // True when the login name has no page map yet or that map has no entry for the page; it
        // reads the cache without checking that it exists, so it is only reached after isExist
        // succeeded (see the short-circuit in retrieveButton).
        return CacheManager.getCache("iplat.button").get(subject) == null || ((HashMap) CacheManager.getCache("iplat" +
                ".button").get(subject)).get(pageName) == null;
    }

    /**
     * 更新cache
     */
    private void updateElemCache(String subject, String pageName, Object value) {
        // The cache is two levels, login name to a HashMap of page name to button list; the inner
        // map is created on the first page stored for a user, and nothing is stored when the cache
        // is not configured.
        boolean useCacheElem = CacheManager.isExist("iplat.button");
        if (useCacheElem) {
            if (CacheManager.getCache("iplat.button").get(subject) == null) {
                CacheManager.getCache("iplat.button").put(subject, new HashMap());
            }
            ((HashMap) CacheManager.getCache("iplat.button").get(subject)).put(pageName, value);
        }
    }

    /**
     * 缓存中获取存储elem的list
     */
    private List getElemFromCache(String subject, String pageName) {
        // Assumes both levels are present, which holds only after notExist has returned false.
        return (List) ((HashMap) CacheManager.getCache("iplat.button").get(subject)).get(pageName);
    }

    public EiInfo retrieveButton(EiInfo inInfo) {
        boolean defaultAccess = false;
        boolean useCacheElem = CacheManager.isExist("iplat.button");

        // With default access off, the method name is rewritten and the same inInfo is dispatched
        // through XLocalManager, so retrieveButton2 produces the result instead.
        if (!((AuthorizationService) PlatApplicationContext.getBean("authorizationService")).isElemDefaultAccess()) {
            inInfo.set(EiConstant.methodName, "retrieveButton2");//分配到2方法执行
            return XLocalManager.call(inInfo);
        }

        String curUser = UserSession.getLoginName();
        String pageName = inInfo.getName();
        String errorMessage = null;
        StringBuilder buttonListStr = new StringBuilder();
        StringBuilder authListstr = new StringBuilder();

        XEyeEntity xEyeEntity = new XEyeEntity("0401");
        try {
            xEyeEntity.setInvokeInfo("获取用户按钮授权,loginName[" + UserSession.getLoginName() + "]页面pageName[" + pageName + "]");
            long start_time = System.currentTimeMillis();
            EiInfo outInfo = new EiInfo();
            Map param = new HashMap();
            param.put("form_ename", pageName);

            // The loader is queried before the cache check; on a cache hit this result is replaced
            // by the cached list.
            List buttonResult = IplatBridgeFactory.getPageInfoLoader().retrieveButton(param);
            if (!useCacheElem || notExist(curUser, pageName)) {
                param.put("user", curUser);
                // The list is stored by reference, so the button_status values the loop writes
                // into its maps below end up in the cached entries too.
                updateElemCache(curUser, pageName, buttonResult);
            } else {
                buttonResult = getElemFromCache(curUser, pageName);
            }
            // Example: buttons "add" in region "r1" and "del" in region "r2" give blocks r1 and
            // r2, buttonListStr "add,del" and authListstr "1,1".
            for (int i = 0; i < buttonResult.size(); i++) {
                Map buttonInfoMap = (Map) buttonResult.get(i);
                String regionId = (String) buttonInfoMap.get("region_id");
                EiBlock buttonBlock = outInfo.getBlock(regionId);
                // 将按钮放到对应的块中
                if (buttonBlock == null) {
                    buttonBlock = outInfo.addBlock(regionId);
                    buttonBlock.setBlockMeta(this.getMetaData());
                }

                //设置按钮状态为可见
                buttonInfoMap.put("button_status", "1");// 设置默认为可访问

                authListstr.append(buttonInfoMap.get("button_status"));
                // The comma goes only between items, so the last entry has no trailing separator.
                if (i < buttonResult.size() - 1) {
                    authListstr.append(",");
                }
                buttonListStr.append(buttonInfoMap.get("button_ename"));
                if (i < buttonResult.size() - 1) {
                    buttonListStr.append(",");
                }
                buttonBlock.addRow(buttonInfoMap);
            }

            long period = (System.currentTimeMillis() - start_time);
            String logStr = "====ES filter [" + pageName + "] button cost [" + period + "]";
            if (logger.isInfoEnabled()) {
                logger.info(logStr);
            }

            return outInfo;
        } catch (Exception e) {
            // Recording the message lets the finally block mark the trace as failed; the caller
            // gets a PlatException naming the page instead of the original exception.
            errorMessage = ExceptionUtils.getRootCauseMessage(e);
            logger.error("获取页面的按钮信息时出错! 页面名称:" + pageName);
            logger.error(ExceptionUtils.getRootCauseMessage(e));
            throw new PlatException(I18nMessages.getText("ef.GetButtonInformationError", "获取页面的按钮信息时出错! 页面名称:")
                    + pageName);
        } finally {//异常以及正常处理都会调用finally，记录链路信息
            // Runs on success and on failure; after a failure the lists hold only the buttons
            // handled before the exception.
            xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo() + "按钮button列表[" + buttonListStr + "],授权auth列表[" + authListstr + "]");
            if (errorMessage != null) {
                xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo() + "调用报错!错误信息" + errorMessage);
                xEyeEntity.setStatus("-1");
                xEyeEntity.setErrorMsg(errorMessage);
            }

            PlatEye.linkTrace(xEyeEntity);
        }
    }


    /**
     * 通过掉表的方式获取按钮信息--》通过授权组件的accessButton获取按钮是否授权：1，代表授权，0代表不授权
     */
    public EiInfo retrieveButton2(EiInfo inInfo) {
        String pageName = inInfo.getName();


        try {
            EiInfo outInfo = new EiInfo();
            Map param = new HashMap();
            param.put("form_ename", pageName);

            List buttonResult = IplatBridgeFactory.getPageInfoLoader().retrieveButton2(param);

            if (logger.isInfoEnabled()) {
                logger.info("filterout unauthorized Buttons [" + buttonResult.size());
            }

            // Timing starts after the loader call, so the logged cost covers only the per-button
            // loop.
            long start_time = System.currentTimeMillis();
            for (int i = 0; i < buttonResult.size(); i++) {
                Map buttonInfoMap = (Map) buttonResult.get(i);
                String regionId = (String) buttonInfoMap.get("region_id");
                String elemLabel = (String) buttonInfoMap.get("button_ename");
                String isAuth = (String) buttonInfoMap.get("isAuth");//是否授权组件授权
                EiBlock buttonBlock = outInfo.getBlock(regionId);
                // 将按钮放到对应的块中
                if (buttonBlock == null) {
                    buttonBlock = outInfo.addBlock(regionId);
                    // 设置Metadata
                    buttonBlock.setBlockMeta(this.getMetaData());
                }

                // Any isAuth other than "1" or "true", null included, leaves the button visible
                // without a permission check; e.g. isAuth "true" with accessButton false gives
                // button_status "0".
                if (!("1".equals(isAuth) || "true".equals(isAuth))) {
                    buttonInfoMap.put("button_status", "1");// 设置为可访问
                } else {
                    boolean ok = EFPermissionChecker.accessButton(pageName, elemLabel);
                    buttonInfoMap.put("button_status", ok ? "1" : "0");
                }
                buttonBlock.addRow(buttonInfoMap);
            }

            long period = (System.currentTimeMillis() - start_time);
            String logStr = "====ES filter [" + pageName + "] button cost [" + period + "]";
            logger.info(logStr);
            // 当处理按钮结束时，输入日志
            if (logger.isInfoEnabled()) {
                logger.info(logStr);
            }
            return outInfo;
        } catch (Exception e) {
            logger.error("获取页面的按钮信息时出错! 页面名称:" + pageName, e);
            logger.error(ExceptionUtils.getRootCauseMessage(e));
            throw new PlatException(I18nMessages.getText("ef.GetButtonInformationError", "获取页面的按钮信息时出错! 页面名称:")
                    + pageName);
        }
    }

    /**
     * 获取指定页面信息
     */
    public EiInfo retrieveFormInfo(EiInfo inInfo) {
        boolean useCachePage = CacheManager.isExist("iplat.page");
        EiInfo outInfo = new EiInfo();
        TEDForm tedfa00 = null;
        // //////TODO 缓存加载page信息 begin
        String qFormEname = inInfo.getName();
        // The assignment inside the condition leaves tedfa00 set on a cache hit, which is why the
        // then-branch is empty.
        if (useCachePage && (tedfa00 = (TEDForm) CacheManager.getCache("iplat.page").get(qFormEname)) != null) {

        } else {
            Map inquParamsMap = new HashMap();
            inquParamsMap.put("form_ename", qFormEname);
            List formResult = new ArrayList();
            try {
                formResult = getFormResultList(inquParamsMap);
                if (useCachePage && formResult != null && !formResult.isEmpty()) {
                    // Only non-empty results are cached, so an unregistered page is looked up in
                    // the loader on every call.
                    CacheManager.getCache("iplat.page").put(qFormEname, formResult.get(0));
                }
            } catch (Exception e) {
                logger.error("获取页面信息时出错! 页面名称:" + qFormEname, e);
                logger.error(ExceptionUtils.getRootCauseMessage(e));
                throw new PlatException(I18nMessages.getText("ef.GetPageInformationError", "获取页面信息时出错! 页面名称:") + qFormEname);
            }

            // An empty or null result means the page is not registered, reported as error ep.0010.
            if (formResult == null || formResult.isEmpty()) {
                throw new PlatException("错误代码ep.0010:画面资源[" + qFormEname + "]未登记");
            }
            tedfa00 = (TEDForm) formResult.get(0);

        }
        // //////TODO 缓存加载page信息 end
        // X类型的画面不允许加载
        if ("X".equals(tedfa00.getForm_type())) {
            throw new PlatException("ep.0012", new String[]{qFormEname});
        }
        // The description is written onto the incoming inInfo, not onto outInfo.
        inInfo.setDescName(tedfa00.getForm_cname());
        outInfo.addBlock("formInfo");
        // The block layout comes from the TEDForm's own eiMetadata, so the single row matches its
        // fields.
        outInfo.getBlock("formInfo").setBlockMeta(tedfa00.eiMetadata);
        outInfo.getBlock("formInfo").addRow(tedfa00);
        return outInfo;
    }

    /**
     * Same lookup as retrieveFormInfo, but names longer than 10 characters and unknown pages
     * return a message instead of throwing, and "X" forms are not refused; loader failures still
     * throw.
     */
    public EiInfo retrieveFormInfoWithoutEx(EiInfo inInfo) {
        EiInfo outInfo = new EiInfo();
        TEDForm tedfa00;
        boolean useCachePage = CacheManager.isExist("iplat.page");
        String qFormEname = inInfo.getName();
        if (qFormEname.length() > 10) {
            outInfo.setMsg("该资源非平台画面资源");
            return outInfo;
        }
        // //////TODO 缓存加载page信息 begin
        if (useCachePage && (tedfa00 = (TEDForm) CacheManager.getCache("iplat.page").get(qFormEname)) != null) {

        } else {
            Map inquParamsMap = new HashMap();
            inquParamsMap.put("form_ename", qFormEname);
            List formResult = null;
            try {
                formResult = getFormResultList(inquParamsMap);
                if (useCachePage && formResult != null && !formResult.isEmpty()) {
                    CacheManager.getCache("iplat.page").put(qFormEname, formResult.get(0));
                }
            } catch (Exception e) {
                logger.error("获取页面信息时出错! 页面名称:" + qFormEname, e);
                logger.error(ExceptionUtils.getRootCauseMessage(e));
                throw new PlatException(I18nMessages.getText("ef.GetPageInformationError", "获取页面信息时出错! 页面名称:") + qFormEname);
            }
            if (formResult == null || formResult.isEmpty()) {
                outInfo.setMsg("没有查找到页面");
                return outInfo;
            }
            tedfa00 = (TEDForm) formResult.get(0);

        }

        // //////TODO 缓存加载page信息 end
        inInfo.setDescName(tedfa00.getForm_cname());
        outInfo.addBlock("formInfo");
        outInfo.getBlock("formInfo").setBlockMeta(tedfa00.eiMetadata);
        outInfo.getBlock("formInfo").addRow(tedfa00);
        return outInfo;
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        EiInfo outInfo = new EiInfo();
        // Reads form_ename from row 0 of the query block; when it is present, it is upper-cased
        // before the query.
        Object formEname = inInfo.getCell(EiConstant.queryBlock, 0, "form_ename");
        if (formEname != null) {
            inInfo.setCell(EiConstant.queryBlock, 0, "form_ename", formEname.toString().toUpperCase());
        }
        String projectEname = FrameworkInfo.getProjectEname();
        // Adds a project_prefix filter that SqlUtils builds from the lower-cased project name and
        // the form_ename column.
        inInfo.setCell(EiConstant.queryBlock, 0, "project_prefix", SqlUtils.getModuleLikeSql(projectEname.toLowerCase()
                , "form_ename"));
        outInfo = IplatBridgeFactory.getPageInfoLoader().query(inInfo);
        return outInfo;
    }

    /**
     * Returns the loader's raw list typed as List<TEDForm>; both form lookups cast its first
     * element to TEDForm.
     */
    public List<TEDForm> getFormResultList(Map param) {
        List formResult = IplatBridgeFactory.getPageInfoLoader().getFormResultList(param);
        return formResult;
    }
}
