/*
 * Builds the result of a cascade-select query for the current user's bookmarks on a form. It puts
 * the session user name and the `efFormEname` value into the caller's map, then runs
 * `EDFA83.query` through the inherited dao. The rows go into a block named by the last entry of
 * the level list. Column metadata is added only for a two-entry list.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.cascade.CascadeSelect;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.List;
import java.util.Map;

public class ServiceEDFACascade extends CascadeSelect {

	/**
	 * 查询当前用户在当前表单下的书签信息
	 * 
	 * @param list
	 *            - 级联层级，最后一项为结果块名
	 * @param map
	 *            - 查询参数
	 * @return
	 */
	public EiInfo queryEiInfo(List list, Map map) {
		// An empty list makes this `list.get(-1)` and throws.
		String blockName = list.get(list.size() - 1).toString();
		List querylist = null;
		String[] key = { "", "", "" };
		// For a list of two entries, index is 1, the only case that defines columns; any other
		// size leaves the block meta empty.
		int index = list.size() - 1;
		EiInfo info = new EiInfo();
		EiBlockMeta meta = new EiBlockMeta();
		EiColumn eiColumn = null;
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// These puts change the caller's map, so its keys are overwritten and stay set after the
		// call.
		map.put("userId", b.getSessionUserName());
		map.put("formEname", map.get("efFormEname"));
		querylist = super.dao.query("EDFA83.query", map);
		switch (index) {
		case 1:
			key[0] = "markId";
			key[1] = "markName";
			key[2] = "memo";
			eiColumn = new EiColumn("markId");
			eiColumn.setDescName("书签序号");
			meta.addMeta(eiColumn);
			eiColumn = new EiColumn("markName");
			eiColumn.setDescName("书签名称");
			meta.addMeta(eiColumn);
			eiColumn = new EiColumn("memo");
			eiColumn.setDescName("备注");
			meta.addMeta(eiColumn);
			break;
		}
		info.addBlock(blockName);
		EiBlock block1 = info.getBlock(blockName);
		block1.setBlockMeta(meta);
		block1.setRows(querylist);
		info.set("count", Integer.valueOf(querylist.size()));
		info.setMsg("获取信息成功！");
		return info;
	}

}
