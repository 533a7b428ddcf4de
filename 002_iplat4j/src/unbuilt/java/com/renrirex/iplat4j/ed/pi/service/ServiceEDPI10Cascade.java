/*
 * Answers a cascading select over the node tree. The length of the key list sets the level: level
 * 0 offers tree_ename, and level 1 offers node_ename with node_cname. CascadeSelect's queryList
 * turns the EDPI10.query rows into rows of those columns. The result block is named after the last
 * key, and it gets rows only when every key is non-blank.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.cascade.CascadeSelect;

import java.util.List;
import java.util.Map;

public class ServiceEDPI10Cascade extends CascadeSelect {

	public EiInfo queryEiInfo(List list, Map map) {
		// The list must not be empty, since list.get(-1) would throw. For example, keys ["PI", ""]
		// give level 1 and block name "", and the blank key later empties the rows.
		String rtRootKey = list.get(list.size() - 1).toString();
		// 返回查询结果
		int cascadeLevel = list.size() - 1;
		EiInfo rsInfo = new EiInfo();
		EiBlock rsBlock = null;
		EiBlockMeta rsMeta = new EiBlockMeta();
		EiColumn rsColumn = null;
		List aa = null;
		aa = dao.query("EDPI10.query", map);
		// Levels above 1 leave the meta without columns.
		switch (cascadeLevel) {
		case 0: // 父代码

			rsColumn = new EiColumn("tree_ename");
			rsColumn.setDescName("节点树英文名");
			rsMeta.addMeta(rsColumn);
			break;
		case 1: // 明细码

			rsColumn = new EiColumn("node_ename");
			rsColumn.setDescName("节点英文名");
			rsMeta.addMeta(rsColumn);

			rsColumn = new EiColumn("node_cname");
			rsColumn.setDescName("节点中文名");
			rsMeta.addMeta(rsColumn);

			break;
		}
		// 返回创建blockID为rtRootKey的rsBlock结果集
		rsInfo.addBlock(rtRootKey);
		rsBlock = rsInfo.getBlock(rtRootKey);
		rsBlock.setBlockMeta(rsMeta);
		// 调用queryList按元数据生成结果行
		List querylist = queryList(aa, rsMeta);
		// 判断当前key列表数据是否全部选择
		boolean escapeFlag = true;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).toString().trim().equals("")) {
				escapeFlag = false;
			}
		}
		if (!escapeFlag) {
			querylist.clear();
			rsBlock.setRows(querylist);
		} else {
			rsBlock.setRows(querylist);
		}
		// count is the number of rows actually returned, so it is 0 whenever a key was blank.
		rsInfo.set("count", Integer.valueOf(querylist.size()));
		rsInfo.setMsg("获取信息成功！");
		return rsInfo;
	}
}
