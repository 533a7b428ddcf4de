/*
 * Keeps the field list of a function model (EDMD10 rows, split into condition and data fields) in
 * step with the model it points to through EDMD09 and EDMD04. query loads the function's rows into
 * condition and data blocks, plus lookup blocks for validations, controls, properties and function
 * models. updateCondition and updateData write edited rows back and then re-run query. diffCheck
 * compares the function's fields with the model's fields and returns add and delete rows in a diff
 * block. synchronize consumes such a diff block, inserting or deleting EDMD10 rows, so the meaning
 * of each diff row's fieldId is shared between those two methods.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmd03;
import com.renrirex.iplat4j.common.ed.domain.Tedmd04;
import com.renrirex.iplat4j.common.ed.domain.Tedmd06;
import com.renrirex.iplat4j.common.ed.domain.Tedmd08;
import com.renrirex.iplat4j.common.ed.domain.Tedmd10;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ed.md.domain.DiffBean;
import com.renrirex.iplat4j.ed.md.domain.EDMD09;
import com.renrirex.iplat4j.ef.domain.IdValueBean;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.ExceptionUtil;
import com.renrirex.iplat4j.util.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ServiceEDMD46 extends ServiceEPBase {

    /**
     * Model type for a model that has both a condition model and a data model.
     */
    private static final String COMBINE = "2";

    /**
     * Used both as the data model type and as the detailType of data fields in EDMD10 and diff
     * rows.
     */
    private static final String DATA = "1";

    /**
     * Used both as the condition model type and as the detailType of condition fields in EDMD10
     * and diff rows.
     */
    private static final String CONDITION = "0";

    /**
     * Status values written by diffCheck and read by synchronize to choose between deleting and
     * inserting.
     */
    private static final String STATUS_DELETE = "0";

    private static final String STATUS_ADD = "1";

    private static final String FUNC_MODEL_BLOCK = "funcModelBlock";

    private static final String PROPERTIES_BLOCK = "propertiesBlock";

    private static final String CONTROLS_BLOCK = "controlsBlock";

    private static final String VALIDATES_BLOCK = "validatesBlock";

    private static final String CONDITION_BLOCK = "condition";

    private static final String DATA_BLOCK = "data";

    private static final String DIFF_BLOCK = "diff";

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        return query(inInfo);
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        // The funcId comes from the first row of the inqu_status block.
        String funcId = inInfo.getString("inqu_status-0-funcId");

        Tedmd10 tedmd10 = new Tedmd10();

        // Null, empty or blank funcId returns empty condition and data blocks with lookup blocks
        // filled, so the page can still render its drop-downs.
        if (funcId == null || StringUtils.isEmpty(funcId.trim())){
            inInfo.setMsgKey("ep.1001");
            inInfo.setMsg(I18nMessages.getText("ep.1001"));

            inInfo.addBlock("condition");
            inInfo.addBlock("data");
            EiBlock conditionBlock = inInfo.getBlock("condition");
            EiBlock dataBlock = inInfo.getBlock("data");

            conditionBlock.setBlockMeta(tedmd10.eiMetadata);
            dataBlock.setBlockMeta(tedmd10.eiMetadata);

            inInfo.setBlock(generateValidatesBlock());
            inInfo.setBlock(generateControlsBlock());
            inInfo.setBlock(generatePropertiesBlock());
            inInfo.setBlock(generateFuncModelBlock());

            inInfo.addBlock(DIFF_BLOCK);

            return inInfo;
        }else{
            try {
                // The parse result is discarded; it only rejects ids that are not numeric. Such
                // ids return status -1 and get no blocks at all.
                Integer.parseInt(funcId);
            } catch (NumberFormatException e) {
                inInfo.setStatus(-1);
                inInfo.setMsg("请从下拉列表中选择功能模型");
                return inInfo;
            }
        }
        EiBlock conditionBlock = inInfo.getBlock(CONDITION_BLOCK);
        EiBlock dataBlock = inInfo.getBlock(DATA_BLOCK);

        // Existing blocks are reused but emptied, so rows posted by the client (for example after
        // updateConfig) are replaced by the stored rows.
        if (conditionBlock == null){
            conditionBlock = inInfo.addBlock(CONDITION_BLOCK);
        }else{
            conditionBlock.getRows().clear();
        }

        if (inInfo.getBlock(DATA_BLOCK) == null){
            dataBlock = inInfo.addBlock(DATA_BLOCK);
        }else{
            dataBlock.getRows().clear();
        }
        conditionBlock.setBlockMeta(tedmd10.eiMetadata);
        dataBlock.setBlockMeta(tedmd10.eiMetadata);

        inInfo.setBlock(generateValidatesBlock());
        inInfo.setBlock(generateControlsBlock());
        inInfo.setBlock(generatePropertiesBlock());
        inInfo.setBlock(generateFuncModelBlock());
        inInfo.addBlock(DIFF_BLOCK);

        Map parameters = new HashMap();
        parameters.put("funcId", funcId);

        List fields = dao.query("EDMD10.query", parameters);

        int count = 0;

        // Rows whose detailType is neither "0" nor "1" are dropped and not counted.
        for (Object item : fields) {
            tedmd10 = (Tedmd10) item;

            if (tedmd10.getDetailType().equals(CONDITION)){
                conditionBlock.addRow(tedmd10);
                count++;
            }else if (tedmd10.getDetailType().equals(DATA)){
                dataBlock.addRow(tedmd10);
                count++;
            }
        }

        // The count message is set only while status is still 0, so an error message that
        // updateConfig has already set is kept when it calls back into query.
        if (inInfo.getStatus() == 0){
            inInfo.setMsgByKey("ep.2000",new String[]{String.valueOf(count)});
        }

        return inInfo;
    }

    /**
     * Fills the function model drop-down from EDMD09.queryForSelect, using IdValueBean columns and
     * no query parameters.
     */
    private EiBlock generateFuncModelBlock() {
        EiBlock funcModelBlock = new EiBlock(FUNC_MODEL_BLOCK);
        funcModelBlock.addBlockMeta(new IdValueBean().eiMetadata);
        List list = dao.query("EDMD09.queryForSelect",null);
        funcModelBlock.addRows(list);
        return funcModelBlock;
    }

    /**
     * Builds a block with a numeric id column and a text description column, filled with EDMD011
     * rows whose propType is "1".
     */
    private EiBlock generateValidatesBlock() {
        EiBlock validatesBlock = new EiBlock(VALIDATES_BLOCK);
        EiColumn column = new EiColumn("id");
        column.setType("N");
        validatesBlock.addMeta(column);

        column = new EiColumn("description");
        column.setType("C");
        validatesBlock.addMeta(column);

        Map param = new HashMap();
        param.put("propType","1");
        List validates = dao.query("EDMD011.query", param);
        validatesBlock.setRows(validates);
        return validatesBlock;
    }

    /**
     * The literal block name has the same value as CONTROLS_BLOCK. Rows come from tedmd02.query
     * with no parameters.
     */
    private EiBlock generateControlsBlock() {
        EiBlock controlsBlock = new EiBlock("controlsBlock");
        EiColumn column = new EiColumn("id");
        column.setType("N");
        controlsBlock.addMeta(column);
        column = new EiColumn("cnName");
        column.setType("C");
        controlsBlock.addMeta(column);
        List controls = dao.query("tedmd02.query", null);
        controlsBlock.setRows(controls);
        return controlsBlock;
    }

    /**
     * Uses Tedmd03 metadata for the columns and all EDMD03 rows as data.
     */
    private EiBlock generatePropertiesBlock() {
        EiBlock attributesBlock = new EiBlock(PROPERTIES_BLOCK);
        Tedmd03 tedmd03 = new Tedmd03();
        attributesBlock.setBlockMeta(tedmd03.eiMetadata);
        List attributes = dao.query("EDMD03.query", null);
        attributesBlock.setRows(attributes);
        return attributesBlock;
    }

    /**
     * Writes the condition block rows back to EDMD10, then reloads.
     */
    public EiInfo updateCondition(EiInfo inInfo){
        return updateConfig(inInfo, CONDITION_BLOCK);
    }

    /**
     * Writes the data block rows back to EDMD10, then reloads.
     */
    public EiInfo updateData(EiInfo inInfo){
        return updateConfig(inInfo, DATA_BLOCK);
    }

    private EiInfo updateConfig(EiInfo inInfo,String inDataBlock) {
        // i is declared outside the loop so the catch can report the failing row as i + 1. For
        // example, with 3 rows and a failure on the third, i is 2 and the message says row 3. On
        // success i equals the row count.
        int i = 0;
        try {
            // Each row is updated on its own; when row i fails, rows before it have already been
            // sent to the DAO and the loop stops.
            for (i = 0; i < inInfo.getBlock(inDataBlock).getRowCount(); i++) {
                dao.update("EDMD10.update", inInfo.getBlock(inDataBlock).getRow(i));
            }
            inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),I18nMessages.getText("label.update","修改")});
        } catch (Exception ex) {
            inInfo.setMsgByKey("ep.0002",new String[]{String.valueOf(i + 1),I18nMessages.getText("label.update","修改"),ExceptionUtil.getRootCauseMessage(ex)});
            inInfo.setDetailMsg(ex.toString());
            inInfo.setStatus(-1);
        }

        // The method always finishes by running query on the same EiInfo. query re-reads
        // inqu_status-0-funcId and replaces the posted rows with the stored ones.
        return query(inInfo);
    }

    public EiInfo diffCheck(EiInfo inInfo){
        EiInfo outInfo = new EiInfo();
        // Here funcId is read from the top-level attribute, not from inqu_status.
        String funcId = inInfo.getString("funcId");

        if (StringUtils.isEmpty(funcId)){
            outInfo.setMsgKey("ep.1001");
            outInfo.setMsg(I18nMessages.getText("ep.1001"));
            // An empty funcId returns without a diff block.
            return outInfo;
        }

        EiBlock diffBlock = new EiBlock(DIFF_BLOCK);
        diffBlock.addBlockMeta(new DiffBean().eiMetadata);
        outInfo.addBlock(diffBlock);

        Map parameters = new HashMap();
        parameters.put("funcId", funcId);

        List fields = dao.query("EDMD10.query", parameters);

        // Function fields are keyed as modelItemId_fieldEname. Model fields are keyed as
        // id_fieldEname, so a function field matches when its modelItemId equals the model field's
        // id and the names are equal. For example, model field 12 "amount" gives "12_amount". If
        // that field is renamed, it shows up as one add and one delete.
        Map<String,Tedmd10> condFuncFields = new HashMap<String, Tedmd10>();
        Map<String,Tedmd10> dataFuncFields = new HashMap<String, Tedmd10>();

        for (Object item : fields) {
            Tedmd10 tedmd10 = (Tedmd10) item;

            if (tedmd10.getDetailType().equals(CONDITION)){
                condFuncFields.put(tedmd10.getModelItemId() + "_" + tedmd10.getFieldEname(),tedmd10);
            }else if (tedmd10.getDetailType().equals(DATA)){
                dataFuncFields.put(tedmd10.getModelItemId() + "_" + tedmd10.getFieldEname(),tedmd10);
            }
        }

        Long condModelId;
        Long dataModelId;
        Tedmd04 tedmd04;
        Map<String,Tedmd06> dataModelFields = new HashMap<String, Tedmd06>();
        Map<String,Tedmd08> condModelFields = new HashMap<String, Tedmd08>();

        Map funcParam = new HashMap();
        funcParam.put("id",funcId);
        // The funcId is passed as the EDMD09 id. Only the first returned row is used.
        List funcList = dao.query("EDMD09.query",funcParam);
        if (funcList.size() == 0){
            outInfo.setStatus(-1);
            outInfo.setMsg("功能模型或其对应的领域模型不存在");
            return outInfo;
        }
        EDMD09 edmd09 = (EDMD09)funcList.get(0);
        Long modelId = edmd09.getModelId();

        Map modelParam = new HashMap();
        modelParam.put("id",modelId);
        List modelList = dao.query("EDMD04.query",modelParam);
        if (modelList.size() == 0){
            outInfo.setStatus(-1);
            outInfo.setMsg("领域模型信息不存在!");
            return outInfo;
        }
        tedmd04 = (Tedmd04)modelList.get(0);
        // COMBINE loads both field sets. DATA and CONDITION load one set each. Any other model
        // type leaves both maps empty, so every function field is reported as deleted.
        if (tedmd04.getModelType().equals(COMBINE)){
            condModelId = tedmd04.getCondModelId();
            dataModelId = tedmd04.getDataModelId();

            dataModelFields = getDataModelFields(dataModelId);
            condModelFields = getCondModelFields(condModelId);
        }else if (tedmd04.getModelType().equals(DATA)){
            dataModelId = modelId;
            dataModelFields = getDataModelFields(dataModelId);
        }else if (tedmd04.getModelType().equals(CONDITION)){
            condModelId = modelId;
            condModelFields = getCondModelFields(condModelId);
        }

        // keySet returns views backed by the maps. The differences below are therefore computed on
        // fresh HashSet copies (temp), because removeAll on a view would remove entries from the
        // maps themselves.
        Set<String> dataModelFieldEnames = dataModelFields.keySet();
        Set<String> dataFuncFieldEnames = dataFuncFields.keySet();
        Set<String> condModelFieldEnames = condModelFields.keySet();
        Set<String> condFuncFieldEnames = condFuncFields.keySet();

        Set<String> temp = new HashSet<String>();

        // Model keys minus function keys are fields to add. The reverse difference, computed next,
        // gives fields to delete.
        temp.addAll(dataModelFieldEnames);
        temp.removeAll(dataFuncFieldEnames);
        List<String> addedDataFieldsInModel = new ArrayList<String>();
        addedDataFieldsInModel.addAll(temp);

        temp = new HashSet<String>();
        temp.addAll(dataFuncFieldEnames);
        temp.removeAll(dataModelFieldEnames);
        List<String> deletedDataFieldsInModel = new ArrayList<String>();
        deletedDataFieldsInModel.addAll(temp);

        temp = new HashSet<String>();
        temp.addAll(condModelFieldEnames);
        temp.removeAll(condFuncFieldEnames);
        List<String> addedCondFieldsInModel = new ArrayList<String>();
        addedCondFieldsInModel.addAll(temp);

        temp = new HashSet<String>();
        temp.addAll(condFuncFieldEnames);
        temp.removeAll(condModelFieldEnames);
        List<String> deletedCondFieldsInModel = new ArrayList<String>();
        deletedCondFieldsInModel.addAll(temp);

        //add data fields
        for (String field : addedDataFieldsInModel) {
            Tedmd06 tedmd06 = dataModelFields.get(field);
            DiffBean diffBean = new DiffBean();
            diffBean.setFuncId(Long.parseLong(funcId));
            diffBean.setFieldId(tedmd06.getId());
            diffBean.setFieldEname(tedmd06.getFieldEname());
            diffBean.setFieldCname(tedmd06.getFieldCname());
            diffBean.setSeqId(tedmd06.getSeqId());
            diffBean.setStatus(STATUS_ADD);
            diffBean.setType(DATA);
            diffBlock.addRow(diffBean);
        }

        //delete data fields
        for (String field : deletedDataFieldsInModel) {
            Tedmd10 tedmd10 = dataFuncFields.get(field);
            DiffBean diffBean = new DiffBean();
            diffBean.setFuncId(Long.parseLong(funcId));
            diffBean.setFieldId(tedmd10.getId());
            diffBean.setFieldEname(tedmd10.getFieldEname());
            diffBean.setFieldCname(tedmd10.getFieldCname());
            diffBean.setSeqId(tedmd10.getSeqId());
            diffBean.setStatus(STATUS_DELETE);
            diffBean.setType(DATA);
            diffBlock.addRow(diffBean);
        }

        //add condition fields
        for (String field : addedCondFieldsInModel) {
            Tedmd08 tedmd08 = condModelFields.get(field);
            DiffBean diffBean = new DiffBean();
            diffBean.setFuncId(Long.parseLong(funcId));
            diffBean.setFieldId(tedmd08.getId());
            diffBean.setFieldEname(tedmd08.getFieldEname());
            diffBean.setFieldCname(tedmd08.getFieldCname());
            diffBean.setSeqId(tedmd08.getSeqId());
            diffBean.setStatus(STATUS_ADD);
            diffBean.setType(CONDITION);
            diffBlock.addRow(diffBean);
        }

        //delete condition fields
        for (String field : deletedCondFieldsInModel) {
            Tedmd10 tedmd10 = condFuncFields.get(field);
            DiffBean diffBean = new DiffBean();
            diffBean.setFuncId(Long.parseLong(funcId));
            diffBean.setFieldId(tedmd10.getId());
            diffBean.setFieldEname(tedmd10.getFieldEname());
            diffBean.setFieldCname(tedmd10.getFieldCname());
            diffBean.setSeqId(tedmd10.getSeqId());
            diffBean.setStatus(STATUS_DELETE);
            diffBean.setType(CONDITION);
            diffBlock.addRow(diffBean);
        }

        // The diff block is returned in a new EiInfo, so none of the input blocks are carried
        // over.
        outInfo.setMsg("差异比较完成");

        return outInfo;
    }

    /**
     * Loads the data model's fields (EDMD06) by modelId, keyed as id_fieldEname to match the
     * function-field keys built in diffCheck.
     */
    private Map<String, Tedmd06> getDataModelFields(Long dataModelId) {
        Map<String,Tedmd06> dataModelFields = new HashMap<String, Tedmd06>();
        Map param = new HashMap();
        param.put("modelId",dataModelId);
        Tedmd06 tedmd06 = new Tedmd06();
        List tedmd06s = dao.query("EDMD06.query",param);
        for (Object item : tedmd06s) {
            tedmd06 = (Tedmd06) item;
            dataModelFields.put(tedmd06.getId()+"_"+tedmd06.getFieldEname(),tedmd06);
        }
        return dataModelFields;
    }

    /**
     * Same as getDataModelFields, but for condition model fields from EDMD08.
     */
    private Map<String, Tedmd08> getCondModelFields(Long condModelId) {
        Map<String,Tedmd08> condModelFields = new HashMap<String, Tedmd08>();
        Map param = new HashMap();
        param.put("modelId",condModelId);
        Tedmd08 tedmd08 = new Tedmd08();
        List tedmd08s = dao.query("EDMD08.query",param);
        for (Object item : tedmd08s) {
            tedmd08 = (Tedmd08)item;

            condModelFields.put(tedmd08.getId() + "_" + tedmd08.getFieldEname(),tedmd08);
        }
        return condModelFields;
    }

    public EiInfo synchronize(EiInfo inInfo) {
        // The sequence generator is looked up from the Spring context on each call and supplies
        // the ids of new EDMD10 rows.
        SeqGeneraterFacade seqGeneraterFacade = (SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");

        String userId = String.valueOf(UserSession.getLoginName());
        EiInfo outInfo = new EiInfo();
        // Expects the diff block in the layout diffCheck produces: status "1" or "0", type "1" or
        // "0", and fieldId meaning as described there.
        EiBlock diffBlock = inInfo.getBlock(DIFF_BLOCK);

        try {
            for (int i = 0; i < diffBlock.getRowCount(); i++) { //遍历所有差异
                DiffBean diffBean = new DiffBean();
                diffBean.fromMap(diffBlock.getRow(i));

                Long funcId = diffBean.getFuncId();
                String type = diffBean.getType();
                String status = diffBean.getStatus();
                // Rows whose status is neither "1" nor "0" are skipped.
                if (status.equals(STATUS_ADD)){
                    Tedmd10 tedmd10 = new Tedmd10();
                    Long tedmd10Id = seqGeneraterFacade.getNextValue("TEDMD10");

                    tedmd10.setId(tedmd10Id);
                    tedmd10.setFuncId(funcId);
                    // For add rows, fieldId is the model field id, so it becomes modelItemId. This
                    // keeps the row's key consistent with the key diffCheck uses on the next
                    // comparison.
                    tedmd10.setModelItemId(diffBean.getFieldId());
                    tedmd10.setDetailType(type);
                    tedmd10.setFieldEname(diffBean.getFieldEname());
                    tedmd10.setFieldCname(diffBean.getFieldCname());
                    tedmd10.setSeqId(diffBean.getSeqId());
                    // New fields get layout values of 1 for column span, column, group and row;
                    // they can be edited later through updateCondition or updateData.
                    tedmd10.setColSpan(1L);
                    tedmd10.setColumnNo(1L);
                    tedmd10.setGroupNo(1L);
                    tedmd10.setRowNo(1L);
                    tedmd10.setRecCreator(userId);
                    // The creation time is a 14-character date-time string from DateUtil.
                    tedmd10.setRecCreateTime(DateUtil.curDateTimeStr14());

                    dao.insert("EDMD10.insert",tedmd10);
                }else if (status.equals(STATUS_DELETE)){
                    // For delete rows, fieldId is the EDMD10 row id, not a model field id.
                    Long id = diffBean.getFieldId();
                    Map deleteParam = new HashMap();
                    deleteParam.put("id",id);
                    dao.delete("EDMD10.delete",deleteParam);
                }
            }
        } catch (Exception e) {
            outInfo.setStatus(-1);
            outInfo.setMsg("同步失败!");
            outInfo.setDetailMsg(e.getMessage());
            return outInfo;
        }

        // Unlike updateConfig, this method returns a fresh EiInfo and does not re-run query.
        outInfo.setMsg("同步成功");
        return outInfo;
    }

}
