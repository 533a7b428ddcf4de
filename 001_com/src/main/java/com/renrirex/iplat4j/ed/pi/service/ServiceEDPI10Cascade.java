/*
 * Supplies option rows for a cascading select over registered nodes. The last element of list
 * names the output block, and the list's size picks the columns. Rows come from EDPI10.query with
 * map as conditions. A list of size 1 offers tree_ename, size 2 offers node_ename and node_cname,
 * and any larger size gets no columns. The rows and column metadata go to the inherited queryList.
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
	@Override
	public EiInfo queryEiInfo(List list, Map map) {
		// 此名称是页面联动中的 outputdata
		String blockName = list.get(list.size() - 1).toString();
		// 序号比较
		int index = list.size() - 1;
		// 建立返回值
		EiInfo info = new EiInfo();

		// 建立meta块
		EiBlockMeta meta = new EiBlockMeta();
		// 创建单列
		EiColumn eiColumn = null;

		List aa = null;

		aa = dao.query("EDPI10.query", map);

		switch (index) {
		case 0:
			eiColumn = new EiColumn("tree_ename");
			eiColumn.setDescName("节点树英文名");
			meta.addMeta(eiColumn);
			break;
		case 1:
			eiColumn = new EiColumn("node_ename");
			eiColumn.setDescName("节点英文名");
			meta.addMeta(eiColumn);

			eiColumn = new EiColumn("node_cname");
			eiColumn.setDescName("节点中文名");
			meta.addMeta(eiColumn);
		}

		// 建立块
		info.addBlock(blockName);
		// 获取块
		EiBlock block = info.getBlock(blockName);
		// 绑定元数据
		block.setBlockMeta(meta);

		List querylist = null;
		querylist = queryList(aa, meta);
		boolean flag = true;
		// If any element of list is blank after trimming, the block is returned empty and count is
		// 0.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).toString().trim().equals("")) {
				flag = false;
			}
		}
		if (flag == false) {
			querylist.clear();
			block.setRows(querylist);
		} else {
			block.setRows(querylist);
		}

		info.set("count", new Integer(querylist.size()));
		info.setMsg("获取信息成功！");

		return info;
	}

}
