/*
 * Serves a paged list of process definitions, showing the last published version for each category
 * and name filter. initLoad adds an empty "result" block for the page to fill. queryProcess builds
 * a new "result" block with the count, offset and limit the client needs for paging. It also sets
 * ProcessReturnValue to report success or failure.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEW01 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {

		EiBlock bfBlock = new EiBlock("result");
		inInfo.addBlock(bfBlock);
		return inInfo;
	}

	public EiInfo queryProcess(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// Only categoryId and name feed the query. categoryId defaults to "" when empty, and name
		// is passed as given.
		String categoryId = (String)inInfo.get("inqu_status-0-categoryId");
		categoryId = StringUtils.defaultIfEmpty(categoryId, "");
		String name = (String)inInfo.get("inqu_status-0-name");
		String displayName = (String)inInfo.get("inqu_status-0-displayName");
		String status = (String)inInfo.get("inqu_status-0-status");
		String version = (String)inInfo.get("inqu_status-0-version");
		String desc = (String)inInfo.get("inqu_status-0-desc");
		EiBlock block = inInfo.getBlock("result");
		//将查询信息的封装成EiBlock
		try {
			//获取客户端查询页面传递过来的offset和limit请求
			int offset =0;
			int limit=10;
			EiBlock  inEiBlock=inInfo.getBlock("result");
				// Paging defaults to offset 0 and limit 10 when no result block is sent. If the
				// block exists but lacks offset or limit, unboxing the null throws and the
				// exception path is taken.
				if(inEiBlock != null){
					 Map map = inEiBlock.getAttr();
					 offset = (Integer)map.get("offset");
					 limit= (Integer)map.get("limit");
				}
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("category", categoryId);
			parameter.put("name", name);
			List processList = DaoAccess.query("tewwd00.queryLastPublishedVersion",parameter,offset,limit);
			//组装EiBlock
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
			//前台分页要用传递一个总记数信息
			List list = DaoAccess.query("tewwd00.queryLastPublishedVersion",parameter);
			if(list != null ){
				block.set("count", list.size());
			}else{
				block.set("count", 0);
			}
			block.set("offset", offset);
			block.set("limit", limit);
			for (int i = 0; i < processList.size(); i++) {
				Tewwd00 item1 = (Tewwd00) processList.get(i);
				Map<String, Object> parameter1 = new HashMap<String, Object>();
				parameter1.put("name", item1.getName());
				parameter1.put("version", item1.getVersion());
				// The paged row is used only for its name and version. The full record comes from
				// the first match of a second lookup, and an empty result there throws and sends
				// the request to the exception path.
				Tewwd00 item = (Tewwd00)(DaoAccess.query("tewwd00.query", parameter1)).get(0);
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("ProcessDefinitionId", item.getProcessDefId());
				row.put("ProcessDefinitionName", item.getName());
				row.put("ProcessDefinitionDisplayName", item.getDisplayname());
				row.put("ProcessVersion", "V"+item.getVersion());
				status = item.getState();
				// Only "published" maps to the published label. A null or any other state is shown
				// as unpublished.
				if(status != null && status.equals("published")){
					status = "已发布";
				}else{
					status = "未发布";
				}
				row.put("ProcessStatus", status);
				row.put("ProcessDefinitionDescription", item.getDesc());
				block.addRow(row);
			}
			outInfo.setBlock(block);
			outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
			return outInfo;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, no result block is set, and the caller must check ProcessReturnValue.
			outInfo.set("ProcessReturnValue", "ProcessReturnException");
		}
		return outInfo;
	}
}
