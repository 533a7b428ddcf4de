/*
 * Reads and rewrites the item rows of one table, keyed by row 0 of inqu_status. query splices each
 * used module's items into the table's own rows at the module's position, renumbers the rows,
 * appends index types and passes the result to EIIT00.setCheckResult. update deletes every row
 * matched by the filter and inserts the submitted rows again, keeping one placeholder row per
 * distinct module.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.common.ed.domain.Teddbi0;
import com.renrirex.iplat4j.common.ed.domain.Teddbt1;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceEDDBT1 extends ServiceEPBase {
    private static final Logger logger = Logger.getLogger(ServiceEDDBT1.class);

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        EDDBT1 bean = new EDDBT1();
        EiInfo outInfo = super.initLoad(inInfo, bean);
        // Clears the result rows, so the first load shows no items.
        outInfo.setRows(EiConstant.resultBlock, null);
        return outInfo;
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        EDDBT1 bean = new EDDBT1();

        // Raises the result limit to 1000 rows for this query.
        inInfo.set("result-limit", Integer.toString(1000));
        inInfo.setMethodParam(MethodParamConstants.sqlName, "EDDBT1.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
        EiInfo outInfo = super.query(inInfo, true);
        EiBlock block = outInfo.getBlock("result");
        //查询模块并查询返回模块项
        List modelList = dao.query("EDDBT1.queryModelofTable", inInfo.getRow("inqu_status", 0));
        if (modelList != null && modelList.size() > 0) {
            List list = new ArrayList();
            // i is shared across all modules, so each table row is copied once.
            int i = 0, end = 0;
            int count = block.getRowCount();
            for (int j = 0; j < modelList.size(); j++) {
                Map map = (HashMap) modelList.get(j);
                end = Integer.parseInt(map.get("tableItemSeq").toString());
                for (; i < count; i++) {
                    // For example, rows with seq 1, 2 and 5 and a module at 3 give: rows 1 and 2,
                    // then the module items, then row 5 from the tail loop.
                    if (Integer.parseInt(block.getCellStr(i, "tableItemSeq")) < end) {
                        list.add(block.getRow(i));
                    } else
                        break;
                }
                List modelItems = dao.query("EDDBT1.queryModelItems", map);
                if (modelItems != null && modelItems.size() > 0) {
                    list.addAll(modelItems);
                }
            }
            // Adds the rows that come after the last module.
            for (; i < count; i++)
                list.add(block.getRow(i));

            block.setRows(list);
        }

        //读取表索引设置
        if (block.getRowCount() > 0) {
            List indexList = dao.query("teddbi0.query", inInfo.getRow("inqu_status", 0));
            for (int i = 0; i < block.getRowCount(); i++) {
                Map itemMap = block.getRow(i);
                //序列
                itemMap.put("tableItemSeq", Integer.toString(i + 1));
                for (int j = 0; j < indexList.size(); j++) {
                    Teddbi0 dbi0 = (Teddbi0) indexList.get(j);
                    if (itemMap.get("itemSeq").equals(dbi0.getItemSeq().toString())) {
                        // Each matching index record adds its type followed by a space, so an item
                        // in two indexes shows both types.
                        itemMap.put("tableIndexType", itemMap.get("tableIndexType") + dbi0.getTableIndexType() + " ");
                    }
                }
            }
            outInfo.set(EiConstant.serviceName, "EIIT00");
            outInfo.set(EiConstant.methodName, "setCheckResult");
            // The output is replaced by the EIIT00 result. When there are no rows, that call is
            // skipped.
            outInfo = SoaManager.call(outInfo);
            return outInfo;
        }
        return outInfo;
    }

    @Override
    public EiInfo update(EiInfo inInfo) {
        Teddbt1 bean = new Teddbt1();
        inInfo.getBlock("result").setBlockMeta(bean.eiMetadata);

        EiBlock block = inInfo.getBlock("result");
        int count = block.getRowCount();
        String userId = String.valueOf(UserSession.getLoginName());
        String curTime = DateUtils.curDateTimeStr14();

        //删除原有数据
        dao.delete("EDDBT1.delete", inInfo.getRow("inqu_status", 0));
        int i = 0;
        int k = 0;//记录实际插入的记录数（用于排序）
        List modelNames = new ArrayList();
        String modelTableEname = "";
        for (i = 0, k = 0; i < count; i++) {
            bean = new Teddbt1();
            bean.fromMap(block.getRow(i));
            modelTableEname = bean.getModelTableEname();
            //是否为模块
            if (!StringUtils.isBlank(modelTableEname)) {
                //相同模块
                if (modelNames.contains(modelTableEname))
                    continue;

                //不同模块
                bean.setItemSeq(new Integer(modelNames.size()));
                // Only the first row of each module reaches this point. Its itemSeq is its index
                // among distinct modules, so the first module gets 0. For example, rows A, M, M,
                // B, N insert A=1, M=2 (itemSeq 0), B=3 and N=4 (itemSeq 1).
                bean.setProjectEname(inInfo.getBlock("inqu_status").getRow(0).get("projectEname").toString());

                modelNames.add(modelTableEname);
            }
            //插入该记录
            bean.setTableItemSeq(new Integer(++k));
            //最近修改人和时间为空
            bean.setRecCreator(userId);
            // The time is read once, so every inserted row shares the same create time.
            bean.setRecCreateTime(curTime);
            bean.setRecRevisor(" ");
            bean.setRecReviseTime(" ");
            dao.insert("teddbt1.insert", bean);
        }
        // i counts the skipped duplicate module rows too, so the message reports the submitted
        // rows rather than k.
        inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i), "修改"});
        return query(inInfo);
    }

}
