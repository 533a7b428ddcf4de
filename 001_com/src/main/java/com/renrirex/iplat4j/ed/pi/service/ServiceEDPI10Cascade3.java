/*
 * Same cascading-select lookup over EDPI10.query rows as the two-column variant, but each level
 * offers a single column. Size 1 offers tree_ename and size 2 offers node_cname. The inherited
 * queryList is given that column's name instead of the block metadata.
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
    @Override
    public EiInfo queryEiInfo(List list, Map map) {
        // 此名称是页面联动中的 outputdata
        String blockName = list.get(list.size() - 1).toString();
        // One-element array holding the name of the column to extract; it stays "" when the list
        // is longer than two elements.
        String[] key = { "" };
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
            key[0] = "tree_ename";
            eiColumn = new EiColumn("tree_ename");
            eiColumn.setDescName("节点树英文名");
            meta.addMeta(eiColumn);
            break;
        case 1:
            key[0] = "node_cname";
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
        // This queryList call takes the column names in key rather than the metadata, so the rows
        // hold only that one column.
        querylist = queryList(aa, key);
        boolean flag = true;
        // A blank element anywhere in list empties the result, giving count 0.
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
