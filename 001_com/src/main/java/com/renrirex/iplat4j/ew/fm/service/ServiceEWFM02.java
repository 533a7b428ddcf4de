/*
 * Serves a workflow management page through three service calls that each take an EiInfo. initLoad
 * adds an empty "result" block, getProcessRelevantForm finds the form resource tied to a process,
 * and queryProcess builds a paged grid of the latest published process versions. Before running
 * the process query, queryProcess reads the form table into two maps keyed by process name. It
 * then uses those maps to attach to each listed process the forms whose form_param names it.
 */
package com.renrirex.iplat4j.ew.fm.service;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.engine.ProcessDefinition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWFM02 extends ServiceEPBase{
	
	/**
	 * Returns the input with an empty "result" block added; queryProcess reads offset and limit
	 * from a block of that name.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		EiBlock bfBlock = new EiBlock("result");
		inInfo.addBlock(bfBlock);
		return inInfo;
	}

       /**
        * The start activity is looked up by processDefName, but the fallback definition is looked
        * up by processDefId, so callers need to set both. When the start activity's form is null
        * or blank, the process definition's form is used, and the result is returned as "formName"
        * on the same EiInfo.
        */
       public EiInfo getProcessRelevantForm(EiInfo inInfo){ 
        String processDefId = (String)inInfo.get("processDefId");
        
        String processDefName = (String)inInfo.get("processDefName");
         ActivityDefinition startAct = WorkflowManager.getStartActivity(processDefName);
         String formName = startAct.getFormResourceName();
         if(formName == null || formName.trim().length() == 0){
              ProcessDefinition pd = WorkflowManager.getRepositoryAccess().findProcessDefinitionById(processDefId);
               formName = pd.getFormResourceName(); 
         }
        inInfo.set("formName",formName);

        return inInfo;
       }
	
	/**
	 * 查询流程占用的表单
	 */
    public EiInfo queryProcess(EiInfo inInfo) {
        EiInfo outInfo = new EiInfo();
        String categoryId = (String) inInfo.get("inqu_status-0-categoryId");
        // A null or empty category becomes a single space before it is passed as the "category"
        // query parameter.
        categoryId = StringUtils.defaultIfEmpty(categoryId, " ");
        String name = (String) inInfo.get("inqu_status-0-name");
        EiBlock block = inInfo.getBlock("result"); // 获取分页空间
        Map map = new HashMap();
        // Only form records whose form_type is "4" are scanned for links to a process.
        map.put("form_type", "4");
        List<Map> formList = dao.query("EDFA00.query", map);
        String form_ename="";
        String formEnameStr="";
        HashMap<String,String> formsMap = new HashMap<String,String>();
        HashMap<String, String> formEnameMap=new HashMap<String,String>();
        for(Map map1: formList){
            String form_param=map1.get("form_param").toString();
            // Forms whose trimmed form_param is empty or does not contain "processDefinitionName"
            // are not linked to any process.
            if(StringUtils.isNotEmpty(form_param.trim()) && form_param.contains("processDefinitionName")){
                // Only the part after the first "=" is kept as the process name, so a form_param
                // like "processDefinitionName=leave" maps the form to "leave"; a value with no "="
                // maps it to "".
                String[] form_params=form_param.split("=");
                form_ename=form_params.length > 1 ? form_params[1].trim() : "";
                // The label uses form_cname when present, otherwise form_ename, followed by
                // form_ename in parentheses; for example, cname "Leave" and ename "LV01" give
                // "Leave(LV01)".
                formEnameStr=(null==map1.get("form_cname") ? map1.get("form_ename"):map1.get("form_cname"))+"("+map1.get("form_ename").toString()+")";
                // Several forms naming the same process are joined with commas, so formsMap holds
                // "Leave(LV01),Trip(TR02)" and formEnameMap holds "'LV01','TR02'".
                if(formsMap.get(form_ename) != null){
                    formsMap.put(form_ename,formsMap.get(form_ename)+","+formEnameStr);
                    formEnameMap.put(form_ename,formEnameMap.get(form_ename)+","+"'"+map1.get("form_ename").toString()+"'");
                }else{
                    formsMap.put(form_ename, formEnameStr);
                    formEnameMap.put(form_ename,"'"+map1.get("form_ename").toString()+"'");
                }
            }
        }
        try {
            int offset = 0;
            int limit = 10;
            EiBlock inEiBlock = inInfo.getBlock("result");
            // Paging defaults to offset 0 and limit 10 only when the request has no "result"
            // block; otherwise both values are read from that block's attributes.
            if (inEiBlock != null) {
                Map attr = inEiBlock.getAttr();
                offset = (Integer) attr.get("offset");
                limit = (Integer) attr.get("limit");
            }
            Map<String, Object> parameter = new HashMap<String, Object>();
            parameter.put("category", categoryId);
            parameter.put("name", name);
            // Fetches only the current page; the same statement runs again below without offset
            // and limit to get the total row count.
            List processList = DaoAccess.query("tewwd00.queryLastPublishedVersion", parameter, offset, limit);
            block = new EiBlock("result");
            EiColumn colId = new EiColumn("ProcessDefinitionId");
            EiColumn colName = new EiColumn("ProcessDefinitionName");
            EiColumn colDisplayName = new EiColumn("ProcessDefinitionDisplayName");
            EiColumn colVersion = new EiColumn("ProcessVersion");
            EiColumn colStatus = new EiColumn("ProcessStatus");
            EiColumn colDesc = new EiColumn("ProcessDefinitionDescription");
            block.addMeta(colId);
            block.addMeta(colName);
            block.addMeta(colDisplayName);
            block.addMeta(colVersion);
            block.addMeta(colStatus);
            block.addMeta(colDesc);
            block.getBlockMeta().addMeta(new EiColumn("form_names"));//表单名称
            block.getBlockMeta().addMeta(new EiColumn("formEnames"));//表单英文名
            // The size of the unpaged result becomes "count", or 0 when the query returns null.
            List list = DaoAccess.query("tewwd00.queryLastPublishedVersion", parameter);
            if (list != null) {
                block.set("count", list.size());
            } else {
                block.set("count", 0);
            }
            block.set("offset", offset);
            block.set("limit", limit);
            // 获取流程信息
            for (int i = 0; i < processList.size(); i++) {
                Tewwd00 item1 = (Tewwd00) processList.get(i);
                Map<String, Object> parameter1 = new HashMap<String, Object>();
                parameter1.put("name", item1.getName());
                parameter1.put("version", item1.getVersion());
                // Each paged row is queried again by name and version, and the first match
                // supplies the row values.
                Tewwd00 item = (Tewwd00) DaoAccess.query("tewwd00.query", parameter1).get(0);
                Map<String, Object> row = new HashMap<String, Object>();
                row.put("ProcessDefinitionId", item.getProcessDefId());
                row.put("ProcessDefinitionName", item.getName());
                row.put("ProcessDefinitionDisplayName", item.getDisplayname());
                // The version is shown with a "V" prefix; for example, version 3 becomes "V3".
                row.put("ProcessVersion", "V" + item.getVersion());
                String status = item.getState();
                // Only the exact state "published" is shown as published (已发布); null or any other
                // state is shown as unpublished (未发布).
                if (status != null && status.equals("published")) {
                    status = "已发布";
                } else {
                    status = "未发布";
                }
                row.put("ProcessStatus", status);
                row.put("ProcessDefinitionDescription", item.getDesc());
                // Both form columns stay null for a process that no form_param names.
                row.put("form_names", formsMap.get(item.getName()));
                row.put("formEnames", formEnameMap.get(item.getName()));
                block.addRow(row);
            }
            outInfo.setBlock(block);
            outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
        } catch (Exception e) {
            e.printStackTrace();
            outInfo.set("ProcessReturnValue", "ProcessReturnException");
        }
        return outInfo;
    }
	
}
