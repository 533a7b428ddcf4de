/*
 * Works like the other cascade service, but it passes queryList a one-element key array instead of
 * metadata. Level 0 keys the rows by tree_ename and level 1 by node_cname, each shown as a single
 * column. The block takes the last key's name, and rows are dropped unless every key is non-blank.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.cascade.CascadeSelect;

import java.util.List;
import java.util.Map;

public class ServiceEDPI10Cascade3 extends CascadeSelect {

	@SuppressWarnings("rawtypes")
	@Override
	public EiInfo queryEiInfo(List list, Map rMap) {
		String rtRootKey = list.get(list.size() - 1).toString();
		// Single key name handed to queryList; it stays empty for levels above 1.
		String[] cnRootKey = { "" };

		// 根据列表长度界定当前查询级联表格深度
		int cascadeLevel = list.size() - 1;
		// 返回查询结果
		EiInfo rsInfo = new EiInfo();
		EiBlock rsBlock = null;
		EiBlockMeta rsMeta = new EiBlockMeta();
		EiColumn rsColumn = null;
		List aa = null;
		aa = dao.query("EDPI10.query", rMap);

		switch (cascadeLevel) {
		case 0:
			cnRootKey[0] = "tree_ename";

			rsColumn = new EiColumn("tree_ename");
			rsColumn.setDescName("节点树英文名");
			rsMeta.addMeta(rsColumn);

			break;
		case 1:
			cnRootKey[0] = "node_cname";

			rsColumn = new EiColumn("node_cname");
			rsColumn.setDescName("节点中文名");
			rsMeta.addMeta(rsColumn);

			break;

		}
		// 返回创建blockID为rtRootKey的rsBlock结果集
		rsInfo.addBlock(rtRootKey);
		rsBlock = rsInfo.getBlock(rtRootKey);
		rsBlock.setBlockMeta(rsMeta);
		// 调用queryList按key生成结果行
		List querylist = queryList(aa, cnRootKey);
		// 判断当前key列表数据是否全部选择
		boolean escapeFlag = true;
		// One blank key, such as the last in ["PI", " "], is enough to clear the rows, because
		// trim makes whitespace count as blank.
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
		// count follows the rows actually set, so it is 0 whenever a key was blank.
		rsInfo.set("count", Integer.valueOf(querylist.size()));
		rsInfo.setMsg("获取信息成功！");
		return rsInfo;
	}

}
