/*
 * Keeps designer definitions for pages (views), service groups and services, each saved as a
 * serialized EiInfo config in EDMD00 under an object type, beside rows in the EDFA or EDBL tables.
 * Insert methods check the session, the result block, the naming rule and uniqueness, then write
 * the table rows and finally the EDMD00 config. Update and delete methods first look up the
 * creator, which serves as both the existence check and the permission source. Updates of pages
 * and service groups delete and then reinsert. Query methods return the stored config, or hand the
 * request to another service through SoaManager when no config row exists.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
import com.renrirex.iplat4j.common.ed.domain.Tedbl00;
import com.renrirex.iplat4j.common.ed.domain.Tedbl02;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.fa.util.DesignerContextUtil;
import com.renrirex.iplat4j.ed.md.EiInfoConverter;
import com.renrirex.iplat4j.ed.md.domain.EDMD00;
import com.renrirex.iplat4j.ed.util.EDUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.PlatUtils;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEDMD00 extends ServiceEPBase {
    /**
     * Object type tags written to EDMD00.objectType; pages and service groups are keyed by their
     * own name, while TYP_SDAO entries use the composite key "group.method".
     */
    private static final String TYP_PAGE = "TYP_PAGE";
    private static final String TYP_SVCG = "TYP_SVCG";
    private static final String TYP_SDAO = "TYP_SDAO";

    private static final Logger logger = Logger.getLogger(ServiceEDMD00.class);

    /**
     * Only row 0 of the result block is used, so one request deletes one view; a missing EDFA00
     * row or a non-creator user ends the call with a -1 status before anything is removed.
     */
    public EiInfo deleteView(EiInfo info){
        if(PlatUtils.isSessionExpired()){
            return PlatUtils.needLoginInfo();
        }
        EiBlock resultBlock = info.getBlock(EiConstant.resultBlock);
        if(resultBlock == null || resultBlock.getRowCount() == 0){
            return ReturnFailEiInfo("没有需要删除的界面!");
        }
        String viewName = (String) resultBlock.getRow(0).get("viewName");

        Map recUserInfoMap = getViewCreator(viewName);
        if(recUserInfoMap == null){
            return ReturnFailEiInfo("界面"+viewName+"不存在，无法删除");
        }
        if(!PlatUtils.isOperationPermitted((String) recUserInfoMap.get("rec_creator"))){
            return ReturnFailEiInfo("您不是此页面的创建者，不能对其进行删除操作");
        }

        deleteView(viewName);
        EiInfo out = new EiInfo();
        out.setStatus(1);
        EiInfoUtil.setDeleteSuccessMsg(out,false);
        return out;
    }

    /**
     * Removes the TYP_PAGE config from EDMD00, the form row from tedfa00 and its button metadata
     * through EDFA02, all keyed by the view name; updateView reuses it to clear the old definition
     * before reinserting.
     */
    private void deleteView(String viewName){
        EDMD00 EDMD00 = new EDMD00();
        EDMD00.setObjectName(viewName);
        EDMD00.setObjectType(TYP_PAGE);
        dao.delete("EDMD00.delete",EDMD00);

        Map map = new HashMap();
        map.put("form_ename", viewName);
        dao.delete("tedfa00.delete", map);
        dao.delete("EDFA02.deleteMetaDataButtons", map);
    }

    /**
     * Returns the first EDFA00 row as a raw map, so callers read snake_case keys such as
     * rec_creator and rec_create_time; null means the view is not registered and is treated as
     * "does not exist".
     */
    private Map getViewCreator(String viewName){
        Map queryMap = new HashMap();
        queryMap.put("form_ename", viewName);
        List<Map> ret = dao.query("EDFA00.queryOne", queryMap);
        if(!ret.isEmpty()) {
        	return ret.get(0);
        }
        return null;
    }

    public EiInfo insertView(EiInfo info){
        if(PlatUtils.isSessionExpired()){
            return PlatUtils.needLoginInfo();
        }
        if(EDUtils.hasControlNameEmpty(info)){
            return ReturnFailEiInfo("存在标识为空的节点");
        }

        EiBlock resultBlock = info.getBlock(EiConstant.resultBlock);
        if(resultBlock == null || resultBlock.getRowCount() == 0){
            return ReturnFailEiInfo("没有需要提交的界面!");
        }

        String viewName = (String) resultBlock.getRow(0).get("viewName");

        // SecondModule overrides FirstModule only when it is present and not blank after trimming;
        // otherwise the first-level module is the naming prefix.
        String moduleName = info.get("FirstModule").toString();
        if(info.getString("SecondModule") != null && !"".equals(info.getString("SecondModule").trim())){
            moduleName = info.getString("SecondModule").toString();
        }

        // Only the prefix and the total length are checked: with module "EDMD", "EDMD01" passes
        // (length 6 = 4 + 2), while "EDMD1" and "EDMD001" are rejected; the two trailing
        // characters are not checked to be digits.
        if(!viewName.startsWith(moduleName) || (viewName.length() != moduleName.length()+2)){
            return ReturnFailEiInfo("界面标识必须以模块标识开头加上两位编号，请重新命名!");
        }

        Map map = new HashMap();
        map.put("form_ename", viewName);
        // Any existing EDFA00 row with this name blocks the insert, which is why updateView must
        // delete the view before calling this method.
        int count = dao.query("EDFA00.queryOne", map).size();

        if(count > 0 ){
            return ReturnFailEiInfo("当前界面已经存在，请重新命名!");
        }

        TEDFA00 edfa00 = new TEDFA00();
        // The attribute block is named by row 0's blockName; form_ename and form_cname are taken
        // from its Name and DisplayName attributes, not from viewName itself.
        String attrBlockName = resultBlock.getRow(0).get("blockName").toString();
        EiBlock attrBlock = info.getBlock(attrBlockName);

        // Counts matches so the scan can stop once two attributes have been taken; if one is
        // absent the whole block is scanned and that field stays unset.
        int find = 0;
        for(Object attrObj : attrBlock.getRows()){
            Map attr = (Map) attrObj;
            String attrName = (String) attr.get("controlAttrName");
            if("Name".equals(attrName)){
                edfa00.setForm_ename((String) attr.get("controlAttrValue"));
                find++;
            }
            if("DisplayName".equals(attrName)){
                edfa00.setForm_cname((String) attr.get("controlAttrValue"));
                find++;
            }
            // 已找到 Name和DisplayName
            if(find == 2) break;
        }

        edfa00.setForm_style("01");
        edfa00.setForm_type("0");

        edfa00.setModule_ename_1((String) info.get("FirstModule"));
        // A single space stands in for "no second-level module" when SecondModule is absent or too
        // short.
        edfa00.setModule_ename_2(" ");
        
       
        String sModule = info.getString("SecondModule");
        // Characters at index 2 and 3 of the untrimmed value are stored, e.g. SecondModule "EDMD"
        // gives module_ename_2 "MD".
        if(sModule != null && sModule.trim().length()>2){
            edfa00.setModule_ename_2(sModule.substring(2,4));
        }

        edfa00.setRec_creator(UserSession.getLoginName());
        SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
        // Timestamps are 14-digit strings such as 20xx…HHmmss with no separators; a new
        // SimpleDateFormat is built per call.
        edfa00.setRec_create_time(rec_time.format(new Date()));

        dao.insert("tedfa00.insert", edfa00);

        // Maps each parent region to the next sort number, so numbering restarts at zero for every
        // region and follows the row order of the result block.
        Map regionIndex = new HashMap();
        for (Object node : resultBlock.getRows()) {
            Map ctrl = (Map)node;
            String ctrlType = ctrl.get("controlType").toString();
            // LayoutButton类型 全部加入到 tedfa01 中
            if (ctrlType.equals("LayoutButton")) {
                TEDFA01 edfa01 = new TEDFA01();
                edfa01.setForm_ename(viewName);
                edfa01.setButton_ename((String) ctrl.get("controlName"));
                String region = (String) ctrl.get("controlParentName");
                edfa01.setRegion_id(region);
                
                // 按钮中文名取自按钮属性块中的 DisplayName
                edfa01.setButton_cname(DesignerContextUtil.getPropertyValue("DisplayName", info.getBlock((ctrl.get("blockName").toString()))));
                if (!regionIndex.containsKey(region)) {
                    regionIndex.put(region, 0);
                }
                int idx = (Integer)regionIndex.get(region);
                // Zero-pads to two digits: the first button of a region gets "00", the third "02".
                edfa01.setNode_sort_id(String.format("%1$02d", idx));
                idx++;
                regionIndex.put(region, idx);
                dao.insert("tedfa01.insert", edfa01);
            }
        }

        EDMD00 EDMD00 = new EDMD00();
        EDMD00.setObjectName(viewName);
        EDMD00.setObjectType(TYP_PAGE);
        // The whole incoming EiInfo is serialized, not only the result block, so queryView can
        // rebuild the full designer state from this one string.
        String config = EiInfoConverter.INSTANCE.toString(info);
        EDMD00.setObjectConfig(config);
        dao.insert("EDMD00.insert",EDMD00);
        EiInfo out = new EiInfo();
        out.setStatus(1);
        EiInfoUtil.setInsertSuccessMsg(out,false);
        return out;
    }

    /**
     * Reads row 0 of the query block; when an EDMD00 config exists it is deserialized and returned
     * with isExist "1" and the creator, but isExist drops to "0" if the EDFA00 row is missing even
     * though the config is still returned.
     */
    public EiInfo queryView(EiInfo info) {
        EiBlock queryBlock = info.getBlock(EiConstant.queryBlock);
        String viewName = (String) queryBlock.getRow(0).get("viewName");
        Map param = new HashMap();
        param.put("objectName", viewName);
        param.put("objectType", TYP_PAGE);
        List<EDMD00> list = dao.query("EDMD00.query", param);
        if(!list.isEmpty()){
            EDMD00 jsonBean = list.get(0);
            EiInfo outInfo = EiInfoConverter.INSTANCE.fromString(jsonBean.getObjectConfig());
            outInfo.set("isExist", "1");
            
            Map recUserInfo = getViewCreator(viewName);
            if(recUserInfo != null){
                outInfo.set("recCreator", recUserInfo.get("rec_creator"));
            }else{
                outInfo.set("isExist", "0");
            }
            return outInfo;
        }

        // 如果EDMD00中没有查询到数据，则从的EDFA相关表中查询
        info.set(EiConstant.serviceName,"EDFA03");
        info.set(EiConstant.methodName,"query");
        return SoaManager.invoke(info);
    }

    /**
     * All validation failures go through here with status -1; updateView and updateServiceGroup
     * detect a failed insert by checking for a negative status.
     */
    private EiInfo ReturnFailEiInfo(String msg){
        EiInfo info = new EiInfo();
        info.setStatus(-1);
        info.setMsg(msg);
        return info;
    }

    /**
     * Permission and existence are checked before anything is deleted, and the original creator
     * and create time are read now so they can be restored after insertView stamps the current
     * user as creator.
     */
    public EiInfo updateView(EiInfo info){
        if(PlatUtils.isSessionExpired()){
            return PlatUtils.needLoginInfo();
        }
        EiBlock resultBlock = info.getBlock(EiConstant.resultBlock);
        if(resultBlock == null || resultBlock.getRowCount() == 0){
            return ReturnFailEiInfo("没有需要提交的界面!");
        }

        String viewName = (String) resultBlock.getRow(0).get("viewName");

        Map recUserInfoMap = getViewCreator(viewName);
        if(recUserInfoMap == null){
            return ReturnFailEiInfo("界面"+viewName+"不存在，无法保存修改");
        }
        if(!PlatUtils.isOperationPermitted((String) recUserInfoMap.get("rec_creator"))){
            return ReturnFailEiInfo("您不是此界面的创建者，不能对其进行编辑操作");
        }

        // Deletion must come first because insertView rejects a name that still exists in EDFA00;
        // insertView then repeats every naming and uniqueness check on the new content.
        deleteView(viewName);
        EiInfo out = insertView(info);
        // A failed insert's result is returned as is, without the update stamps below.
        if( out.getStatus() < 0 ){
            return out;
        }

        // Writes back the original creator and create time and records the current user and time
        // as revisor, keyed by form_ename.
        Map updateMap = new HashMap();
        updateMap.put("form_ename", viewName);
        updateMap.put("recCreator", recUserInfoMap.get("rec_creator"));
        updateMap.put("recCreateTime", recUserInfoMap.get("rec_create_time"));
        updateMap.put("recRevisor", UserSession.getLoginName());
        SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
        updateMap.put("recReviseTime", rec_time.format(new Date()));
        dao.update("EDFA02.updateViewUpdater", updateMap);

        out.setStatus(1);
        EiInfoUtil.setUpdateSuccessMsg(out,false);
        return out;
    }

    /**
     * Unlike insertView, the result-block check runs before the empty-control-name check, and the
     * module prefix comes from the single "Module" entry.
     */
    public EiInfo insertServiceGroup(EiInfo info){
        if(PlatUtils.isSessionExpired()){
            return PlatUtils.needLoginInfo();
        }
        EiBlock resultBlock = info.getBlock(EiConstant.resultBlock);
        if(resultBlock == null || resultBlock.getRowCount() == 0){
            return ReturnFailEiInfo("没有需要提交的服务组!");
        }
        if(EDUtils.hasControlNameEmpty(info)){
            return ReturnFailEiInfo("存在标识为空的节点");
        }
        String serviceEname = (String) resultBlock.getRow(0).get("serviceEname");
        String moduleName = info.get("Module").toString();
        // Same rule as for views: module "EDBL" accepts "EDBL01" but rejects "EDBL1" or "EDBL001".
        if(!serviceEname.startsWith(moduleName) || (serviceEname.length() != moduleName.length()+2)){
            return ReturnFailEiInfo("服务组标识必须以模块标识开头加上两位编号，请重新命名!");
        }
        Map map = new HashMap();
        map.put("serviceEname", serviceEname);
        // Uniqueness is checked against EDBL00 by serviceEname; updateServiceGroup deletes that
        // row first so this check passes.
        int count = dao.query("EDBL00.query", map).size();
        if(count > 0 ){
            return ReturnFailEiInfo("当前服务组已经存在，请重新命名!");
        }

        Tedbl00 tedbl00 = new Tedbl00();
        tedbl00.setModuleEname(info.getString("Module"));
        tedbl00.setServiceEname(serviceEname);

        String attrBlockName = resultBlock.getRow(0).get("blockName").toString();
        EiBlock attrBlock = info.getBlock(attrBlockName);

        // Service group attributes use the eiAttrName/eiAttrValue keys, not the controlAttr keys
        // used for views; the first DisplayName found supplies the Chinese name.
        for(Object attrObj : attrBlock.getRows()){
            Map attr = (Map) attrObj;
            String attrName = (String) attr.get("eiAttrName");
            if("DisplayName".equals(attrName)){
                tedbl00.setServiceCname((String) attr.get("eiAttrValue"));
                break;
            }
        }

        tedbl00.setRecCreator(UserSession.getLoginName());
        SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
        tedbl00.setRecCreateTime(rec_time.format(new Date()));
        dao.insert("EDBL00.insert", tedbl00);

        // 保存服务组的完整配置
        EDMD00 EDMD00 = new EDMD00();
        EDMD00.setObjectName(serviceEname);
        EDMD00.setObjectType(TYP_SVCG);
        String config = EiInfoConverter.INSTANCE.toString(info);
        EDMD00.setObjectConfig(config);
        dao.insert("EDMD00.insert",EDMD00);
        EiInfo out = new EiInfo();
        out.setStatus(1);
        EiInfoUtil.setInsertSuccessMsg(out,false);
        return out;
    }

    /**
     * Creator keys here are camelCase (recCreator, recCreateTime) because they come from
     * Tedbl00.toMap rather than a raw query map.
     */
    public EiInfo updateServiceGroup(EiInfo info){
        if(PlatUtils.isSessionExpired()){
            return PlatUtils.needLoginInfo();
        }
        EiBlock resultBlock = info.getBlock(EiConstant.resultBlock);
        if(resultBlock == null || resultBlock.getRowCount() == 0){
            return ReturnFailEiInfo("没有需要提交的服务组!");
        }
        String serviceEname = (String) resultBlock.getRow(0).get("serviceEname");

        Map recUserInfoMap = getServiceGroupCreator(serviceEname);
        if(recUserInfoMap == null){
            return ReturnFailEiInfo("服务组"+serviceEname+"不存在，无法保存修改");
        }
        if(!PlatUtils.isOperationPermitted((String) recUserInfoMap.get("recCreator"))){
            return ReturnFailEiInfo("您不是此服务组的创建者，不能对其进行编辑操作");
        }

        // Passing false keeps the group's services, so both their EDMD00 configs and their EDBL02
        // rows survive the rewrite of the group itself.
        deleteServiceGroup(serviceEname,false);
        EiInfo outInfo = insertServiceGroup(info);
        if( outInfo.getStatus() < 0 ){
            return outInfo;
        }

        Map updateMap = new HashMap();
        updateMap.put("serviceEname", serviceEname);
        updateMap.put("recCreator", recUserInfoMap.get("recCreator"));
        updateMap.put("recCreateTime", recUserInfoMap.get("recCreateTime"));
        updateMap.put("recRevisor", UserSession.getLoginName());
        SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
        updateMap.put("recReviseTime", rec_time.format(new Date()));
        dao.update("EDBL03.updateServiceGroupUpdater", updateMap);

        // The status is left as set by insertServiceGroup, which is 1 on this path.
        EiInfoUtil.setUpdateSuccessMsg(outInfo,false);
        return outInfo;

    }

    /**
     * Returns the first matching Tedbl00 converted to a map, or null when the group is unknown;
     * every service-level method uses it both as an existence check and to decide permission.
     */
    private Map getServiceGroupCreator(String serviceEname){
        Map queryMap = new HashMap();
        queryMap.put("serviceEname", serviceEname);
        List<Tedbl00> ret = dao.query("EDBL00.query", queryMap);
        if(!ret.isEmpty()) {
        	return ret.get(0).toMap();
        }
        return null;
    }

    /**
     * Always removes the group's TYP_SVCG config and EDBL00 row; with deleteService true it also
     * deletes, through EDMD00.deleteAll, TYP_SDAO configs for the name with a trailing dot (e.g.
     * "EDBL01."), matching the "group.method" keys written by insertService, and the group's
     * EDBL02 rows.
     */
    private void deleteServiceGroup(String serviceEname, boolean deleteService) {
        EDMD00 EDMD00 = new EDMD00();
        EDMD00.setObjectName(serviceEname);
        EDMD00.setObjectType(TYP_SVCG);
        dao.delete("EDMD00.delete", EDMD00);
        Map map = new HashMap();
        map.put("serviceEname", serviceEname);
        dao.delete("EDBL00.delete", map);
        if(deleteService){
            EDMD00.setObjectName(serviceEname + ".");
            EDMD00.setObjectType(TYP_SDAO);
            dao.delete("EDMD00.deleteAll", EDMD00);
            dao.delete("EDBL02.deleteall", map);
        }
    }

    /**
     * Deleting a group cascades to its services by calling the private overload with true.
     */
    public EiInfo deleteServiceGroup(EiInfo info){
        if(PlatUtils.isSessionExpired()){
            return PlatUtils.needLoginInfo();
        }
        EiBlock resultBlock = info.getBlock(EiConstant.resultBlock);
        if(resultBlock == null || resultBlock.getRowCount() == 0){
            return ReturnFailEiInfo("没有需要删除的服务组!");
        }
        String serviceEname = (String) resultBlock.getRow(0).get("serviceEname");

        Map recUserInfoMap = getServiceGroupCreator(serviceEname);
        if(recUserInfoMap == null){
            return ReturnFailEiInfo("服务组"+serviceEname+"不存在，无法删除");
        }
        if(!PlatUtils.isOperationPermitted((String) recUserInfoMap.get("recCreator"))){
            return ReturnFailEiInfo("您不是此服务组的创建者，不能对其进行删除操作");
        }

        deleteServiceGroup(serviceEname,true);

        EiInfo out = new EiInfo();
        out.setStatus(1);
        EiInfoUtil.setDeleteSuccessMsg(out,false);
        return out;
    }

    /**
     * Same flow as queryView, with the group's creator from EDBL00; when no TYP_SVCG config exists
     * the request is handed to EDBL03.query.
     */
    public EiInfo queryServiceGroup(EiInfo info){
        EiBlock queryBlock = info.getBlock(EiConstant.queryBlock);
        String serviceEname = (String) queryBlock.getRow(0).get("serviceEname");
        Map param = new HashMap();
        param.put("objectName", serviceEname);
        param.put("objectType", TYP_SVCG);
        List<EDMD00> list = dao.query("EDMD00.query", param);
        if(!list.isEmpty()){
            EDMD00 sgBean = list.get(0);
            EiInfo outInfo = EiInfoConverter.INSTANCE.fromString(sgBean.getObjectConfig());
            outInfo.set("isExist", "1");

            Map recUserInfo = getServiceGroupCreator(serviceEname);
            if(recUserInfo != null){
                outInfo.set("recCreator", recUserInfo.get("recCreator"));
            }else{
                outInfo.set("isExist", "0");
            }

            return outInfo;
        }

        info.set(EiConstant.serviceName, "EDBL03");
        info.set(EiConstant.methodName, "query");
        return SoaManager.invoke(info);
    }

    /**
     * Permission for a service comes from the creator of its owning service group, not from the
     * service itself.
     */
    public EiInfo insertService(EiInfo info){
        if(PlatUtils.isSessionExpired()){
            return PlatUtils.needLoginInfo();
        }
        EiBlock resultBlock = info.getBlock(EiConstant.resultBlock);
        if(resultBlock == null || resultBlock.getRowCount() == 0){
            return ReturnFailEiInfo("没有需要提交的服务!");
        }
        String serviceEname = (String) resultBlock.getRow(0).get("serviceEname");
        String methodEname = (String) resultBlock.getRow(0).get("methodEname");

        Map recUserInfoMap = getServiceGroupCreator(serviceEname);
        if(recUserInfoMap == null){
            return ReturnFailEiInfo("服务组"+serviceEname+"不存在，无法保存修改");
        }
        if(!PlatUtils.isOperationPermitted((String) recUserInfoMap.get("recCreator"))){
            return ReturnFailEiInfo("您不是服务组"+serviceEname+"的创建者，不能对其进行添加服务操作");
        }

        Map map = new HashMap();
        map.put("serviceEname", serviceEname);
        int count = dao.query("EDBL00.query", map).size();
        if(count == 0){
            return ReturnFailEiInfo("服务组["+serviceEname+"]不存在，不能在服务组["+serviceEname+"]下添加服务");
        }

        Tedbl02 tedbl02 = new Tedbl02();
        // The EDBL02 row is filled directly from row 0 of the result block, then the creator and
        // create time are overwritten with the current user and time.
        tedbl02.fromMap(resultBlock.getRow(0));
        tedbl02.setRecCreator(UserSession.getLoginName());
        SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
        tedbl02.setRecCreateTime(rec_time.format(new Date()));
        dao.insert("EDBL02.insert", tedbl02);

        EDMD00 EDMD00 = new EDMD00();
        // The config key joins group and method with a dot, e.g. "EDBL01.query", which is the form
        // that deleteServiceGroup and queryService rely on.
        EDMD00.setObjectName(serviceEname + "." + methodEname);
        EDMD00.setObjectType(TYP_SDAO);
        String config = EiInfoConverter.INSTANCE.toString(info);
        EDMD00.setObjectConfig(config);
        dao.insert("EDMD00.insert",EDMD00);
        EiInfo out = new EiInfo();
        out.setStatus(1);
        EiInfoUtil.setInsertSuccessMsg(out,false);
        return out;
    }

    /**
     * Like insertService, permission comes from the owning group's creator; the EDBL02 row gets
     * revisor fields from the current user and time.
     */
    public EiInfo updateService(EiInfo info){
        if(PlatUtils.isSessionExpired()){
            return PlatUtils.needLoginInfo();
        }
        EiBlock resultBlock = info.getBlock(EiConstant.resultBlock);
        if(resultBlock == null || resultBlock.getRowCount() == 0){
            return ReturnFailEiInfo("没有需要提交的服务!");
        }

        String serviceEname = (String) resultBlock.getRow(0).get("serviceEname");
        String methodEname = (String) resultBlock.getRow(0).get("methodEname");

        Map recUserInfoMap = getServiceGroupCreator(serviceEname);
        if(recUserInfoMap == null){
            return ReturnFailEiInfo("服务组"+serviceEname+"不存在，无法保存修改");
        }
        if(!PlatUtils.isOperationPermitted((String) recUserInfoMap.get("recCreator"))){
            return ReturnFailEiInfo("您不是此服务所属服务组的创建者，不能对其进行编辑操作");
        }

        Tedbl02 tedbl02 = new Tedbl02();
        tedbl02.fromMap(resultBlock.getRow(0));
        tedbl02.setRecRevisor(UserSession.getLoginName());
        SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
        tedbl02.setRecReviseTime(rec_time.format(new Date()));
        dao.insert("EDBL02.update", tedbl02);

        // Replaces the config by deleting the old TYP_SDAO entry and inserting the newly
        // serialized request under the same composite key.
        deleteService(serviceEname,methodEname);
        EDMD00 EDMD00 = new EDMD00();
        EDMD00.setObjectName(serviceEname + "." + methodEname);
        EDMD00.setObjectType(TYP_SDAO);
        String config = EiInfoConverter.INSTANCE.toString(info);
        EDMD00.setObjectConfig(config);
        dao.insert("EDMD00.insert",EDMD00);
        EiInfo out = new EiInfo();
        out.setStatus(1);
        EiInfoUtil.setUpdateSuccessMsg(out,false);
        return out;
    }

    /**
     * Removes only the EDMD00 config for "group.method"; the EDBL02 row is left for the caller,
     * since updateService keeps it and the public delete removes it.
     */
    private void deleteService(String serviceEname, String methodEname){
        EDMD00 EDMD00 = new EDMD00();
        EDMD00.setObjectName(serviceEname + "." + methodEname);
        EDMD00.setObjectType(TYP_SDAO);
        dao.delete("EDMD00.delete", EDMD00);
    }

    /**
     * Removes both the TYP_SDAO config and the EDBL02 row matched on serviceEname and methodEname;
     * only row 0 of the result block is used.
     */
    public EiInfo deleteService(EiInfo info){
        if(PlatUtils.isSessionExpired()){
            return PlatUtils.needLoginInfo();
        }
        EiBlock resultBlock = info.getBlock(EiConstant.resultBlock);
        if(resultBlock == null || resultBlock.getRowCount() == 0){
            return ReturnFailEiInfo("没有需要删除的服务!");
        }
        String serviceEname = (String) resultBlock.getRow(0).get("serviceEname");
        String methodEname = (String) resultBlock.getRow(0).get("methodEname");

        Map recUserInfoMap = getServiceGroupCreator(serviceEname);
        if(recUserInfoMap == null){
            return ReturnFailEiInfo("服务组"+serviceEname+"不存在，无法删除");
        }
        if(!PlatUtils.isOperationPermitted((String) recUserInfoMap.get("recCreator"))){
            return ReturnFailEiInfo("您不是此服务所属服务组的创建者，不能对其进行删除操作");
        }

        deleteService(serviceEname,methodEname);
        Map map = new HashMap();
        map.put("serviceEname", serviceEname);
        map.put("methodEname", methodEname);
        dao.delete("EDBL02.delete", map);

        EiInfo out = new EiInfo();
        out.setStatus(1);
        EiInfoUtil.setDeleteSuccessMsg(out,false);
        return out;
    }

    /**
     * Looks up the config under "group.method" and reports the group's creator; without a config
     * row the request goes to EDBL05.query.
     */
    public EiInfo queryService(EiInfo info) {
        EiBlock queryBlock = info.getBlock(EiConstant.queryBlock);
        String serviceEname = (String) queryBlock.getRow(0).get("serviceEname");
        String methodEname = (String) queryBlock.getRow(0).get("methodEname");

        Map param = new HashMap();
        param.put("objectName", serviceEname + "." + methodEname);
        param.put("objectType", TYP_SDAO);

        List<EDMD00> list = dao.query("EDMD00.query", param);
        if(!list.isEmpty()){
            EDMD00 sBean = list.get(0);
            EiInfo outInfo = EiInfoConverter.INSTANCE.fromString(sBean.getObjectConfig());
            outInfo.set("isExist", "1");

            Map recUserInfo = getServiceGroupCreator(serviceEname);
            if(recUserInfo != null){
                outInfo.set("recCreator", recUserInfo.get("recCreator"));
            }else{
                outInfo.set("isExist", "0");
            }

            return outInfo;
        }

        info.set(EiConstant.serviceName, "EDBL05");
        info.set(EiConstant.methodName, "query");
        return SoaManager.invoke(info);
    }
}
