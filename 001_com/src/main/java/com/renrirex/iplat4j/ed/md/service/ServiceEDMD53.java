/*
 * Manages the regions of a transaction window and copies a window's form and button data into
 * platform records. initLoad gives the client empty metadata rows for buttons and parameters, plus
 * a function grid. query and queryRegion read regions, and queryRegion also calls the EDMD17
 * service through SoaManager to fetch parameters. insert, update and delete go through the
 * ServiceEPBase helpers; update first fills in the function type of the first row. synchronize
 * deletes a form's platform rows and rebuilds them from EDMD52 and EDMD54 data by calling EDFA00
 * and then EDFA01.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmd13;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ed.md.common.CommonUtil;
import com.renrirex.iplat4j.ed.md.domain.EDMD09;
import com.renrirex.iplat4j.ed.md.domain.Tedmd17;
import com.renrirex.iplat4j.ed.md.domain.Tedmd53;
import com.renrirex.iplat4j.ed.md.domain.Tedmd54;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: ServiceEDMD53</p>
 */

public class ServiceEDMD53 extends ServiceEPBase {

    /**
     * 初始化按钮、参数及函数网格的块
     */
    @Override
    public EiInfo initLoad(EiInfo info) {
        // The "button" and "args" blocks each get one row from a freshly built domain object, so
        // the client has their column metadata; "funcgrid" gets metadata only and no rows.
        EiInfo outInfo = super.initLoad(info);
        Tedmd54 edmd54 = new Tedmd54();
        EiBlock eiBlock = outInfo.addBlock("button");
        eiBlock.setBlockMeta(edmd54.eiMetadata);
        eiBlock.addRow(edmd54);
        Tedmd17 edmd17 = new Tedmd17();
        EiBlock argBlock = outInfo.addBlock("args");
        argBlock.setBlockMeta(edmd17.eiMetadata);
        argBlock.addRow(edmd17);
        EiBlock block = new EiBlock("funcgrid");
        block.addBlockMeta(new EDMD09().eiMetadata);
        outInfo.addBlock(block);
        return outInfo;
    }

    /**
     * 根据交易窗口查询该交易窗口包含的区域
     * @param info	交易窗口的信息
     */
    @Override
    public EiInfo query(EiInfo info) {
        // Rows whose funcCname is null get an empty string, so the client receives "" rather than
        // a missing value.
        info = super.query(info, "EDMD53.query", new Tedmd53());
        List<Map> list = info.getBlock(EiConstant.resultBlock).getRows();
        for (int i = 0; i < list.size(); i++) {
            Map tedmd53 = list.get(i);
            if (tedmd53.get("funcCname") == null) {
                tedmd53.put("funcCname", "");
            }
        }
        return info;
    }

    /**
     * 查询指定区域的信息，并通过EDMD17查询其参数
     */
    public EiInfo queryRegion(EiInfo info) {
        // These values come from the top-level attributes of info and are copied into row 0 of the
        // query block, so the region query and the EDMD17 call filter on the same regionId,
        // formEname and formId.
        String regionId = info.getString("regionId");
        String formEname = info.getString("formEname");
        String formId = info.getString("formId");
        info.setCell(EiConstant.queryBlock, 0, "regionId", regionId);
        info.setCell(EiConstant.queryBlock, 0, "formEname", formEname);
        info.setCell(EiConstant.queryBlock, 0, "formId", formId);
        EiInfo nInfo = new EiInfo();
        nInfo.set(EiConstant.serviceName, "EDMD17");
        nInfo.set(EiConstant.methodName, "query");
        nInfo.addBlock(info.getBlock(EiConstant.queryBlock));
        // The EDMD17 request carries the query block built above, and its "args" block is given a
        // limit of 100.
        nInfo.addBlock("args").set("limit", 100);

        // Regions are queried locally before the remote call; the "args" block from the EDMD17
        // reply is then added to info, so the caller gets both regions and parameters.
        info = this.query(info);

        nInfo = SoaManager.invoke(nInfo);
        info.addBlock(nInfo.getBlock("args"));
        return info;
    }

    private void bindingBlocks(EiInfo info) {
        bindingFunctionBlock(info);
    }

    private void bindingFunctionBlock(EiInfo info) {
        String regionID = info.getString("regionId");
        // The region type is read from row 0 of the result block, which must already be filled,
        // for example by query. queryParam turns it into the filter for EDMD53.queryFunc.
        String regionType = info.getCellStr(EiConstant.resultBlock, 0, "regionType");
        Map<String, Object> param = queryParam(regionID, regionType);
        List funcs = dao.query("EDMD53.queryFunc", param);

        EiBlock funcBlock = new EiBlock("funcBlock");
        EiBlockMeta metas = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("id");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("函数ID");
        // Only id and funcEname carry a "pos" setting (0 and 1); funcCname has none.
        eiColumn.set("pos", "0");
        metas.addMeta(eiColumn);
        eiColumn = new EiColumn("funcEname");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("模板ID");
        eiColumn.set("pos", "1");
        metas.addMeta(eiColumn);
        eiColumn = new EiColumn("funcCname");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("函数名称");
        metas.addMeta(eiColumn);
        funcBlock.setBlockMeta(metas);
        funcBlock.setRows(funcs);
        info.addBlock(funcBlock);
    }

    private Map<String, Object> queryParam(String regionID, String regionType) {
        Map<String, Object> param = new HashMap();
        // Example: regionType "0" gives {moduleType: "1"}, "1" gives {funcType: "0"} and "2" gives
        // {funcType: "1"}; null or any other value gives an empty map.
        if ("0".equals(regionType))
            param.put("moduleType", "1");
        else if ("1".equals(regionType))
            param.put("funcType", "0");
        else if ("2".equals(regionType))
            param.put("funcType", "1");
        return param;
    }

    /**
     * 在交易窗口中插入一个区域
     */
    @Override
    public EiInfo insert(EiInfo info) {
        //生成ID
        info = CommonUtil.GenerateKeyValueForEiInfo(info, EiConstant.resultBlock, "TEDMD14", "regionId");
        // The id generated from sequence TEDMD14 is written into the result rows as regionId before insert; an
        // empty EiInfo is returned, not the inserted rows.
        super.insert(info, "EDMD53.insert", new Tedmd53(), true, EiConstant.resultBlock);
        return new EiInfo();
    }

    /**
     * 在交易窗口中删除区域
     */
    @Override
    public EiInfo delete(EiInfo info) {
        // As with insert, an empty EiInfo is returned rather than the affected rows.
        super.delete(info, "EDMD53.delete");
        return new EiInfo();
    }

    @Override
    public EiInfo update(EiInfo info) {
        // The function type must be in place before the update keys are generated and the base
        // update runs.
        completeFunctionTypeValue(info);
        CommonUtil.GenerateUpdateKeyValueForEiInfo(info, EiConstant.resultBlock);
        EiInfo outInfo = super.update(info, "EDMD53.update", new Tedmd53(), true, EiConstant.resultBlock);
        return  outInfo;
    }

    private void completeFunctionTypeValue(EiInfo info) {
        // Only the first result row is looked up and updated; other rows keep whatever funcType
        // they carry, and an empty block leaves nothing changed.
        String funcId = info.getCellStr(EiConstant.resultBlock, 0, "funcId");
        String funcType = this.getFuncionType(funcId);
        List list = info.getBlock(EiConstant.resultBlock).getRows();
        if (list.size() > 0) {
            Map map = (Map) list.get(0);
            map.put("funcType", funcType);
        }
    }

    private String getFuncionType(String funcId) {
        Map<String, Long> param = new HashMap();
        // Long.parseLong throws NumberFormatException when funcId is null or not numeric, so row 0
        // needs a numeric funcId. If no EDMD09 record matches, "-1" is returned and stored as the
        // type.
        param.put("id", Long.parseLong(funcId));
        List funcs = dao.query("EDMD09.query", param);
        if (funcs.size() > 0) {
            EDMD09 function = (EDMD09) funcs.get(0);
            return function.getFuncType();
        }
        return "-1";
    }

    public EiInfo synchronizeAll(EiInfo info) {
        EiInfo pInfo = new EiInfo();
        List forms = info.getBlock(EiConstant.resultBlock).getRows();
        // One pInfo is reused for every form, and its formEname is overwritten on each pass. Forms
        // are synchronized one after another, and the success message is set only once the loop
        // ends.
        for (int i = 0; i < forms.size(); i++) {
            Map form = (Map) forms.get(i);
            String formEname = (String) form.get("formEname");
            pInfo.set("formEname", formEname);
            this.synchronize(pInfo);
        }

        info.setMsg("同步成功!");
        return info;
    }

    public EiInfo synchronize(EiInfo info) {
        EiInfo outInfo = new EiInfo();
        String formEname = info.getString("formEname");
        Map<String, String> param = new HashMap();
        // Existing platform form and button rows keyed by form_ename are deleted first, so
        // rebuilding does not create duplicates.
        param.put("form_ename", formEname);
        dao.delete("tedfa00.delete", param);
        dao.delete("EDMD54.deletePlatButtons", param);
        this.synchronizeToPlatMetaData(formEname);
        return outInfo;
    }

    private void synchronizeToPlatMetaData(String formEname) {
        // The form record is inserted before its buttons.
        this.synchronizeToPlatForms(formEname);
        this.synchronizeToPlatButtons(formEname);
    }

    private void synchronizeToPlatButtons(String formEname) {
        Map<String, String> param = new HashMap();
        param.put("formEname", formEname);
        List buttons = dao.query("EDMD54.query", param);
        // Each EDMD54 button becomes its own EDFA01 insert call. The region ename is sent as
        // region_id, the description is a single space, and is_auth is fixed to "true".
        for (int i = 0; i < buttons.size(); i++) {
            Tedmd54 edmd54 = (Tedmd54) buttons.get(i);
            EiInfo info = new EiInfo();
            info.set(EiConstant.serviceName, "EDFA01");
            info.set(EiConstant.methodName, "insert");
            EiBlock rBlock = info.addBlock(EiConstant.resultBlock);
            Map button = new HashMap();
            button.put("form_ename", edmd54.getFormEname());
            button.put("button_ename", edmd54.getButtonEname());
            button.put("region_id", edmd54.getRegionEname());
            button.put("button_cname", edmd54.getButtonCname());
            button.put("button_desc", " ");
            button.put("node_sort_id", edmd54.getNodeSortId());
            button.put("is_auth", "true");
            rBlock.addRow(button);
            SoaManager.invoke(info);
        }
    }

    private void synchronizeToPlatForms(String formEname) {
        Map<String, String> param = new HashMap();
        param.put("formEname", formEname);
        List forms = dao.query("EDMD52.queryOne", param);
        // Only the first EDMD52.queryOne record is used. If there is none, no form is inserted,
        // but synchronizeToPlatButtons still runs. form_type is always sent as "0".
        if (forms.size() > 0) {
            Tedmd13 bean = (Tedmd13) forms.get(0);
            EiInfo info = new EiInfo();
            info.set(EiConstant.serviceName, "EDFA00");
            info.set(EiConstant.methodName, "insert");
            EiBlock rBlock = info.addBlock(EiConstant.resultBlock);
            Map form = new HashMap();
            form.put("form_ename", bean.getFormEname());
            form.put("form_cname", bean.getFormCname());
            form.put("form_type", "0");
            form.put("module_ename_1", bean.getModuleEname1());
            form.put("module_ename_2", bean.getModuleEname2());
            form.put("is_auth", "true");
            rBlock.addRow(form);
            SoaManager.invoke(info);
        }
    }


}
