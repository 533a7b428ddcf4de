/*
 * Maintains TEDPI10 node rows, where a row whose node_ename equals another row's tree_ename acts
 * as that row's parent. Query, insert, update and delete go through the ServiceBase helpers and
 * the dao with named SQL statements. Every response that lists nodes also gets a nodeTypeDesc
 * block that maps node_type codes 1 (page) and 2 (directory) to labels. Insert and delete keep the
 * parent's node_type in step with whether it still has children. They find the parent through
 * checkIsExist and count its children through isExistNode.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.common.ed.domain.TEDPI10;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.util.QueryInfo;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEDPI10 extends ServiceBase {
    
    /**
     * Receives the full stack trace in the catch blocks, while logger2 below gets only the root
     * cause message.
     */
    private static final Log logger = LogFactory.getLog(ServiceEDPI10.class);
    
    private static final Logger logger2 = LoggerFactory.getLogger(ServiceEDPI10.class);
    
    /**
     * Request block that carries the rows to insert, update or delete; its meta is replaced by the
     * TEDPI10 meta before the rows are read.
     */
    private final String DATA_BLOCK_ID = "result";
    
    private final String NODE_TYPE_BLOCK_ID = "nodeTypeDesc";

    // 初始化类型Block
    private void initTreeTypeBlock(EiBlock nodeTypeBlock) {
        // Fills the block with two fixed rows, code 1 for a leaf node or page and code 2 for a
        // directory, with labels looked up by i18n key and Chinese fallbacks; delete and insert
        // write these same codes into the parent's node_type.
        EiBlockMeta metadata = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("node_type");
        eiColumn.setDescName("类型");
        metadata.addMeta(eiColumn);
        eiColumn = new EiColumn("node_type_desc");
        eiColumn.setDescName("类型定义");
        metadata.addMeta(eiColumn);
        nodeTypeBlock.setBlockMeta(metadata);
        Map row = new HashMap();
        row.put("node_type", 1);
        row.put("node_type_desc", I18nMessages.getText("label.EDLeafNode", "节点/页面"));
        nodeTypeBlock.addRow(row);
        row = new HashMap();
        row.put("node_type", 2);
        row.put("node_type_desc", I18nMessages.getText("label.EDTreeNode", "目录"));
        nodeTypeBlock.addRow(row);
    }

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        TEDPI10 tedpi10 = new TEDPI10();
        EiInfo outInfo = super.initLoad(inInfo, tedpi10);
        // The type block is added after the base load so the client can show labels for the
        // node_type codes.
        this.initTreeTypeBlock(outInfo.addBlock(NODE_TYPE_BLOCK_ID));
        return outInfo;
    }
    
    public EiInfo query(EiInfo inInfo) {
        TEDPI10 tedpi10 = new TEDPI10();
        EiInfo outInfo = super.query(inInfo, "EDPI10.query", tedpi10);
        this.initTreeTypeBlock(outInfo.addBlock(NODE_TYPE_BLOCK_ID));
        return outInfo;
    }

    @Override
    public EiInfo delete(EiInfo inInfo) {
        // The parent comes from the query status block, not from the rows, so every row in one
        // call is checked against the same parent.
        String tree_ename = inInfo.getCellStr("inqu_status", 0, "tree_ename");
        TEDPI10 tedpi10 = new TEDPI10();
        // The parent is null when no row is found, e.g. for a node under root.
        List<TEDPI10> parents = checkIsExist(tree_ename);
        TEDPI10 parent = parents.isEmpty() ? null : parents.get(0);
        // 将数据对象的元数据设置到请求块中
        inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tedpi10.eiMetadata);
        int i = 0;
        EiBlock eiBlock = inInfo.getBlock(DATA_BLOCK_ID);
        int rowcount = eiBlock.getRowCount();
        try {
            for (i = 0; i < rowcount; i++) {
                // 依次将请求信息的数据放入数据对象
                tedpi10.fromMap(eiBlock.getRow(i));
                List<Map> list = new ArrayList<>();
                list.add(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
                // A node whose name is the tree of other rows still has children; throwing ends
                // the loop, the catch sets status -1 with the root cause text, and rows earlier in
                // the loop have already been passed to dao.delete.
                if (isExistNode(tedpi10.getNode_ename())) {
                    throw new Exception("删除失败，请先删除[" + tedpi10.getNode_cname() + "]子节点！");
                }
                // The audit text is appended only when exactly one row was removed; 0 or several
                // leave the message unchanged.
                if (1 == dao.delete("tedpi10.delete", tedpi10)) {
                    String msg = AdminUtil.translate("TEDPI10", list, inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(), "delete");
                    inInfo.setMsg(inInfo.getMsg() + " " + msg);
                }                
                 // 清除节点视图类型
                boolean isExistNode = isExistNode(tree_ename);
                if (!isExistNode && parent != null) {
                    parent.setNode_type(1);
                    dao.update("tedpi10.update", parent);
                }
            }
            // Reached only when the loop finishes, so i equals rowcount here.
            inInfo.setMsgByKey("ep.1000", new String[] { String
                    .valueOf(i), I18nMessages.getText("label.delete", "删除") });
        } catch (Exception e) {
            logger.error("error", e);
            inInfo.setStatus(-1);
            logger2.log(ExceptionUtils.getRootCauseMessage(e));
            inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
        }
        return inInfo;
    }

    public EiInfo update(EiInfo inInfo) {
        TEDPI10 tedpi10 = new TEDPI10();
        inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tedpi10.eiMetadata);  
        this.initTreeTypeBlock(inInfo.addBlock(NODE_TYPE_BLOCK_ID));
           int i = 0; 
        for (; i < inInfo.getBlock(DATA_BLOCK_ID).getRowCount(); i++) {
            // Each row is stamped with the login name and the current time from DateUtils before
            // the base update writes all rows in one call.
            String user = String.valueOf(UserSession.getLoginName());
            inInfo.getBlock(DATA_BLOCK_ID).setCell(i, "rec_revisor", user);
            inInfo.getBlock(DATA_BLOCK_ID).setCell(i, "rec_revise_time",
                    DateUtils.curDateTimeStr14());
        }

        EiInfo outInfo = super.update(inInfo, "tedpi10.update");

        // The ep.1000 message is set on inInfo, while the audit text is appended to the message of
        // the outInfo returned by the base update.
        inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
                I18nMessages.getText("label.update", "修改") });
        String msg = AdminUtil.translate("TEDPI10", inInfo
                .getBlock(EiConstant.resultBlock).getRows(), inInfo
                .getBlock(EiConstant.resultBlock).getBlockMeta(), "update");
        outInfo.setMsg(outInfo.getMsg() + " " + msg);

        return outInfo;
    }

    public EiInfo insert(EiInfo inInfo) {
        TEDPI10 tedpi10 = new TEDPI10();
        inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tedpi10.eiMetadata);
        this.initTreeTypeBlock(inInfo.addBlock(NODE_TYPE_BLOCK_ID));
        EiInfo outInfo = null;
        // Same parent lookup as in delete, done once from inqu_status before any row is written.
        String tree_ename = inInfo.getCellStr("inqu_status", 0, "tree_ename");
        // The parent is null when no row is found, e.g. for the first node of an empty tree.
        List<TEDPI10> parents = checkIsExist(tree_ename);
        TEDPI10 parent = parents.isEmpty() ? null : parents.get(0);
        int i = 0;
        try {
            // All rows are validated and stamped first and nothing is inserted until the loop
            // ends, so an early return below writes no rows and leaves the parent unchanged.
            for (; i < inInfo.getBlock(DATA_BLOCK_ID).getRowCount(); i++) {
                tedpi10.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(i));
                String user = String.valueOf(UserSession.getLoginName());
                // A node may not name its own tree; a null tree_ename throws here and ends in the
                // catch below with status -1.
                if (tedpi10.getTree_ename().equals(tedpi10.getNode_ename())) {
                    // Row numbers in the message are 1-based, so a failure on the first row
                    // reports 1.
                    inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), "新增",
                            "页面代码与节点/页面代码相同，添加失败！" });
                    return inInfo;
                }
                // checkNodeEname is true only when the table has no row with this tree and node
                // name pair yet.
                if (!checkNodeEname(tedpi10.getTree_ename(), tedpi10.getNode_ename())) {
                    inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), "新增",
                            "节点/页面代码重复，添加失败！" });
                    return inInfo;
                }
                inInfo.getBlock(DATA_BLOCK_ID).setCell(i, "rec_creator", user);
                inInfo.getBlock(DATA_BLOCK_ID).setCell(i, "rec_create_time", DateUtils.curDateTimeStr14());
                inInfo.getBlock(DATA_BLOCK_ID).setCell(i, "rec_revisor", " ");
                inInfo.getBlock(DATA_BLOCK_ID).setCell(i, "rec_revise_time", " ");
                inInfo.getBlock(DATA_BLOCK_ID).setCell(i, "archive_flag", " ");
            }
            outInfo = super.insert(inInfo, "tedpi10.insert");
            String msg = AdminUtil.translate("TEDPI10", inInfo.getBlock(EiConstant.resultBlock).getRows(), inInfo
                    .getBlock(EiConstant.resultBlock).getBlockMeta(), "insert");
            inInfo.setMsg(inInfo.getMsg() + " " + msg);
            // 增加类型设为目录
            boolean isExistNode = isExistNode(tree_ename);
            if (isExistNode && parent != null) {
                parent.setNode_type(2);
                dao.update("tedpi10.update", parent);
            }
            inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.insert", "新增") });
            return inInfo;
        } catch (Exception e) {
            logger.error("error", e);
            inInfo.setStatus(-1);
            logger2.log(ExceptionUtils.getRootCauseMessage(e));
            inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
        }
        return inInfo;
    }

    /**
     * Fetches every match of EDPI10.query in pages of 1000 instead of one page. For example, 2500
     * matches give pages of 1000, 1000 and 500, and the short page stops the loop; exactly 2000
     * matches need a third, empty query to stop it.
     */
    public EiInfo queryUnlimited(EiInfo inInfo) {
        // 数据模型对象
        TEDPI10 tedpi10 = new TEDPI10();
        // 获取查询条件信息对象
        QueryInfo qInfo = super.getQueryInfo(inInfo);
        // 数据库查询-可分页
        int offset = 0;// 偏移量
        int limit = 1000;// 每次执行SQL查询的最大量
        int size = 1000;// 获取这次执行的SQL查询的结果集合大小
        List returnList = new ArrayList();
        List tempList = null;
        int totalSize = 0;
        while (size == limit) {
            tempList = dao.query("EDPI10.query", qInfo.getParam(), offset, limit);
            // A null page counts as empty and ends the loop.
            if (tempList != null) {
                size = tempList.size();
            } else {
                size = 0;
            }
            offset = offset + limit;
            totalSize = totalSize + size;
            if (tempList != null) {
                returnList.addAll(tempList);
            }
        }
        this.initTreeTypeBlock(inInfo.addBlock(NODE_TYPE_BLOCK_ID));
     // 生成DataBloc块
        EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
        // The result block is created only when the request has none; either way its meta and rows
        // are replaced by the full result.
        if (null == resultBlock) {
            resultBlock = new EiBlock(EiConstant.resultBlock);
            inInfo.addBlock(resultBlock);
        }
        resultBlock.setBlockMeta(tedpi10.eiMetadata);
        
        // 列表转成BLOCK
        resultBlock.setRows(returnList);
        // 返回结果生成
        return inInfo;
    }
    
    /**
     * True when EDPI10.checkQuery finds no row for this tree and node name pair, meaning the pair
     * is still free.
     */
    public boolean checkNodeEname(String tree_ename, String node_ename) {
        Map<String, String> map = new HashMap<>();
        map.put("node_ename", node_ename);
        map.put("tree_ename", tree_ename);
        List list = dao.query("EDPI10.checkQuery", map);
        return list.size() == 0;
    }

    /**
     * True when at least one row lists the given name as its tree, meaning that node has children.
     */
    public boolean isExistNode(String tree_ename) {
        Map<String, String> map = new HashMap<>();
        map.put("tree_ename", tree_ename);
        List list = dao.query("EDPI10.query", map);
        return list.size() != 0;
    }

    /**
     * Returns the rows whose node_ename equals the given tree name, reading null or empty as root;
     * callers take the first row as the parent node.
     */
    public List<TEDPI10> checkIsExist(String tree_ename) {
        String projectEname = FrameworkInfo.getProjectEname();
        if (null == tree_ename || tree_ename.equals("")) {
            tree_ename = "root";
        }
        HashMap hashMap = new HashMap();
        // Every value is looked up as a node name, so "root" (and a project that is not itself a
        // node) has no parent row.
        if (tree_ename.equals("root")) {
            hashMap.put("node_ename", tree_ename);
        } else if (tree_ename.equals(projectEname)) {
            hashMap.put("node_ename", projectEname);
        } else {
            hashMap.put("node_ename", tree_ename);
        }
        return dao.query("tedpi10.query", hashMap);
    }

}
