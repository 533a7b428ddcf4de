/*
 * Manages the field rows (body) of a table definition. query loads the stored rows, totals them
 * and splices in the fields of each referenced model table at that model's position. It then
 * renumbers the rows, appends index types from teddbi0, and passes the result to
 * EIIT00.setCheckResult. update replaces the table's whole body: it deletes by the query row and
 * then re-inserts each row with new positions, keeping only one row per referenced model table.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.common.ed.domain.TEDDBI0;
import com.renrirex.iplat4j.common.ed.domain.TEDDBT1;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.service.util.MethodParamConstants;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceEDDBT1 extends ServiceBase {

    // 获得日志记录器
    private static final Logger logger = Logger.getLogger(ServiceEDDBT1.class);

    /**
     * 初始化请求
     * 
     * @param inInfo
     *            EiInfo
     * @return EiInfo
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // 构造EDDBT1实体类,保存查询条件的值
        EDDBT1 bean = new EDDBT1();
        // 调用ServiceBase的initLoad方法
        EiInfo outInfo = super.initLoad(inInfo, bean);
        // Clears the result rows so the page opens with an empty grid.
        outInfo.setRows(EiConstant.resultBlock, null);
        return outInfo;
    }

    /**
     * 基础信息查询
     * 
     * @param inInfo
     *            EiInfo
     * @return EiInfo
     */
    public EiInfo query(EiInfo inInfo) {

        EDDBT1 bean = new EDDBT1();
        inInfo.setMethodParam(MethodParamConstants.sqlName, "EDDBT1.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
        Map m = new HashMap();
        // Sets the result block's limit attribute to 100 before ServiceBase.query reads the block.
        m.put("limit", 100);
        inInfo.getBlock(EiConstant.resultBlock).setAttr(m);
        EiInfo outInfo = super.query(inInfo, true);
        String seq = inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "itemSeq");
        Integer itemseq = null;
        try {
            // A missing or non-numeric itemSeq is logged and left null in the count bean.
            itemseq = Integer.parseInt(seq);
        } catch (Exception e) {
            logger.error(e);
        }
        bean.setItemSeq(itemseq);
        bean.setProjectEname(inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "projectEname"));
        bean.setTableEname(inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "tableEname"));
        bean.setItemEname(inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "itemEname"));
        
        int cot = super.count("EDDBT1.count", bean);
        // The total from the count query is stored in the result block info as a string, apart
        // from the returned rows.
        outInfo.setBlockInfoValue("result", "count", String.valueOf(cot));

        // 获取数据
        EiBlock block = outInfo.getBlock("result");
        // Splices model items between stored rows. With rows at positions 1, 2, 4, 5 and a model
        // at 3, rows 1 and 2 are added, then the model's items, and finally rows 4 and 5. Because
        // i never moves back, the models must come in ascending tableItemSeq order.
        List modelList = dao.query("EDDBT1.queryModelofTable", inInfo.getRow("inqu_status", 0));
        if (modelList != null && modelList.size() > 0) {
            List list = new ArrayList();
            int i = 0, end = 0, count = block.getRowCount();
            for (int j = 0; j < modelList.size(); j++) {
                Map map = (HashMap) modelList.get(j);
                end = Integer.parseInt(map.get("tableItemSeq").toString());
                for (; i < count; i++) {
                    if (Integer.parseInt(block.getCellStr(i, "tableItemSeq")) < end) {
                        list.add(block.getRow(i));
                    } else {
                        break;
                    }
                }
                // 查询模板内容
                List modelItems = dao.query("EDDBT1.queryModelItems", map);
                if (modelItems != null && modelItems.size() > 0) {
                    list.addAll(modelItems);
                }
            }
            // 添加最后一个模板之后的数据
            for (; i < count; i++) {
                list.add(block.getRow(i));
            }
            block.setRows(list);
        }

        // 单独调用索引中的类型
        if (block.getRowCount() > 0) {
            List indexList = dao.query("teddbi0.query", inInfo.getRow("inqu_status", 0));
            for (int i = 0; i < block.getRowCount(); i++) {
                Map itemMap = block.getRow(i);
                // Positions are rewritten as 1..n after splicing, so the shown order has no gaps.
                itemMap.put("tableItemSeq", Integer.toString(i + 1));

                for (int j = 0; j < indexList.size(); j++) {
                    TEDDBI0 dbi0 = (TEDDBI0) indexList.get(j);
                    // For every index entry with the same itemSeq, its type and a trailing space
                    // are appended to tableIndexType.
                    if (itemMap.get("itemSeq").equals(dbi0.getItemSeq().toString())) {
                        itemMap.put("tableIndexType", itemMap.get("tableIndexType") + dbi0.getTableIndexType() + " ");
                    }
                }

            }

            // 设置模型是否存在
            outInfo.set(EiConstant.serviceName, "EIIT00");
            outInfo.set(EiConstant.methodName, "setCheckResult");
            outInfo = XLocalManager.call(outInfo);

        }

        return outInfo;
    }

    /**
     * 表体更新
     * 
     * @param inInfo
     *            EiInfo
     * @return EiInfo
     */
    public EiInfo update(EiInfo inInfo) {
        // 构造表体实体类
        TEDDBT1 bean = new TEDDBT1();
        inInfo.getBlock("result").setBlockMeta(bean.eiMetadata);
        EiBlock block = inInfo.getBlock("result");
        // 声明局部变量
        int i = 0;
        int count = block.getRowCount();
        // 获取当前用户ID
        String userId = String.valueOf(UserSession.getLoginName());
        // 获取当前系统时间
        String curTime = DateUtils.curDateTimeStr14();
        // 处理表体逻辑
        Map map = inInfo.getRow("inqu_status", 0);
        // All existing rows matching the query row are deleted first, and the loop below
        // re-inserts the submitted rows; the delete is logged through translate.
        dao.delete("EDDBT1.delete", map);
        List list = new ArrayList();
        list.add(map);
        String msg = AdminUtil.translate("TEDDBT1", list, block.getBlockMeta(), "delete");
        logger.info("********" + msg + "********");
        try {
            // 对表体进行insert
            i = 0;
            int k = 0;
            List modelNames = new ArrayList();
            String modelTableEname = "";
            for (; i < count; i++) {
                bean = new TEDDBT1();
                bean.fromMap(block.getRow(i));
                modelTableEname =bean.getModelTableEname();
                // The first row naming a model table is stored with itemSeq equal to the number of
                // distinct models seen before it (0, 1, …), and later rows with the same model are
                // skipped.
                if (!StringUtils.isBlank(modelTableEname)) {
                    if (!modelNames.contains(modelTableEname)) {
                        bean.setItemSeq(new Integer(modelNames.size()));
                        bean.setProjectEname(inInfo.getBlock("inqu_status").getRow(0).get("projectEname").toString());
                        modelNames.add(bean.getModelTableEname());
                    } else {
                        continue;
                    }
                }
                // k counts only inserted rows, so rows A, M1, M1 again, B get positions 1, 2,
                // none, 3.
                bean.setTableItemSeq(new Integer(++k));
                bean.setRecCreator(userId);
                bean.setRecCreateTime(curTime);
                bean.setRecRevisor(" ");
                bean.setRecReviseTime(" ");
                dao.insert("teddbt1.insert", bean);
                List<Map> l = new ArrayList<Map>();
                l.add(bean.toMap());
                AdminUtil.translate("TEDDBT1", l, bean.eiMetadata, "insert");
            }
        } catch (Exception sqlex) {
            // An exception stops further inserts and returns status -1; the delete above has
            // already run by then.
            inInfo.setStatus(-1);
            inInfo.setMsg("无法更新记录!");
            logger.error(sqlex);
            return inInfo;
        }
        // 返回消息
        inInfo.setMsgByKey("ep.1000", new String[] {String.valueOf(i), "修改"});

        return inInfo;
    }
}
