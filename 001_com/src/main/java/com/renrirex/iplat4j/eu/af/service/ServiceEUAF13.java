/*
 * Maintains a tree of EUAF04 nodes: query lists nodes by id, insert and update write a node from
 * request fields, and delete removes a node only when it has no children. Each structural change
 * calls updateParent to recompute the parent's isLeaf flag, so insert and delete must finish their
 * own dao call first. insert, update and delete catch every exception, set status -1 and the
 * root-cause message on the EiInfo, and return it instead of throwing.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.domain.EUAF04;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEUAF13 extends ServiceEPBase {

    private static final Log logger = LogFactory
        .getLog(ServiceEUAF13.class);

    /**
     * The facade is fetched from the Spring context on each call.
     */
    protected SeqGeneraterFacade getSeqGeneraterFacade() {

        return (SeqGeneraterFacade) SpringApplicationContext
            .getBean("edSeqGeneraterFacade");
    }

    public EiInfo initLoad(EiInfo inInfo) {
        EiInfo outInfo = super.initLoad(inInfo, new EUAF04());//初始化加载界面的信息
        return outInfo;
    }

    public EiInfo query(EiInfo inInfo) {

        // The criteria block is added under the name "node_block", the same name passed to
        // super.query for its block arguments.
        inInfo.addBlock(generateNodeBlock(inInfo));
        EiInfo out = super.query(inInfo, "EUAF04.query", new EUAF04(), false,
            null, "node_block", "node_block", "node_block");

        return out;
    }

    /**
     * Holds one row whose "id" comes from the request's "nodeId", at offset 0 with a limit of
     * 1000.
     */
    private EiBlock generateNodeBlock(EiInfo info) {
        EiBlock formsBlock = new EiBlock("node_block");
        formsBlock.set(EiConstant.offsetStr, 0);
        formsBlock.set(EiConstant.limitStr, 1000);
        EUAF04 euaf04 = new EUAF04();
        formsBlock.addBlockMeta(euaf04.eiMetadata);
        formsBlock.setCell(0, "id", info.get("nodeId"));
        return formsBlock;
    }

    // 增加节点
    public EiInfo insert(EiInfo inInfo) {
        String loginId = UserSession.getLoginName();
        EUAF04 euaf04 = null;
        try {
            euaf04 = new EUAF04();
            // New ids come from the "TEUAF04" sequence and are echoed back as "beanId" so the
            // caller can find the new node.
            long beanId = getSeqGeneraterFacade().getNextValue("TEUAF04");
            inInfo.set("beanId", beanId);
            euaf04.setId(beanId);
            // A missing or non-numeric parentId throws here, and the catch turns it into status -1
            // before anything is inserted.
            euaf04.setParentId(Long.valueOf(String.valueOf(inInfo.get("parentId"))));
            euaf04.setTitle(String.valueOf(inInfo.get("title")));
            euaf04.setKey(String.valueOf(inInfo.get("key")));
            euaf04.setDocNo(String.valueOf(inInfo.get("docNo")));
            // An empty author is stored as a single space; String.valueOf turns an absent value
            // into the text "null", which is stored unchanged.
            euaf04
                .setAuthor(String.valueOf(inInfo.get("author")).length() == 0 ? " "
                    : String.valueOf(inInfo.get("author")));
            euaf04.setPageNo(String.valueOf(inInfo.get("pageNo")));
            euaf04
                .setInfoContent(String.valueOf(inInfo.get("infoContent")).length() == 0 ? " "
                    : String.valueOf(inInfo.get("infoContent")));
            euaf04.setRecCreateTime(DateUtils
                .toDateTimeStr14(new Date()));
            euaf04.setRecCreator(loginId);
            // A new node has no children yet, so it starts as a leaf.
            euaf04.setIsLeaf("1");

            dao.insert("EUAF04.insert", euaf04);
            // Runs after the insert; the parent becomes a non-leaf because it now has at least
            // this child.
            updateParent(String.valueOf(inInfo.get("parentId")), inInfo,
                "insert");
            inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(1),
                ""});
        } catch (Exception e) {
            logger.error("error", e);
            inInfo.setStatus(-1);
            inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
        }
        return inInfo;
    }

    // 更新节点
    public EiInfo update(EiInfo inInfo) {
        String loginId = UserSession.getLoginName();
        EUAF04 euaf04 = null;
        try {
            euaf04 = new EUAF04();
            // Update reuses the incoming "id" instead of drawing a sequence value. updateParent is
            // not called here, so neither the old nor the new parent's isLeaf flag changes when
            // parentId changes.
            long beanId = Long.valueOf(String.valueOf(inInfo.get("id")));
            inInfo.set("beanId", beanId);
            euaf04.setId(beanId);
            euaf04.setParentId(Long.valueOf(String.valueOf(inInfo.get("parentId"))));
            euaf04.setTitle(String.valueOf(inInfo.get("title")));
            euaf04.setKey(String.valueOf(inInfo.get("key")));
            euaf04.setDocNo(String.valueOf(inInfo.get("docNo")));
            euaf04
                .setAuthor(String.valueOf(inInfo.get("author")).length() == 0 ? " "
                    : String.valueOf(inInfo.get("author")));
            euaf04.setPageNo(String.valueOf(inInfo.get("pageNo")));
            euaf04
                .setInfoContent(String.valueOf(inInfo.get("infoContent")).length() == 0 ? " "
                    : String.valueOf(inInfo.get("infoContent")));
            euaf04.setRecReviseTime(DateUtils
                .toDateTimeStr14(new Date()));
            euaf04.setRecRevisor(loginId);

            dao.update("EUAF04.update", euaf04);
            inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(1),
                ""});
        } catch (Exception e) {
            logger.error("error", e);
            inInfo.setStatus(-1);
            inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
        }
        return inInfo;
    }
    // 更新父节点
    @SuppressWarnings("unchecked")
    public void updateParent(String pid, EiInfo inInfo, String method) {
        // Sets the isLeaf flag of node pid. After a delete, it counts the remaining children with
        // parentId pid and gives "0" if any remain, "1" otherwise; for any other method value the
        // flag is "0". For example, deleting the only child of node 7 leaves no rows for parentId
        // 7, so node 7 becomes "1". pid must parse as a long, and exceptions propagate to the
        // caller's catch.
        EUAF04 euaf04 = null;
        Map param = new HashMap();
        List list = new ArrayList();
        param.put("parentId", pid);
        String leaf;
        if ("delete".equals(method)) {
            list = dao.query("EUAF04.query", param);
            if (list.size() > 0) {
                leaf = "0";
            } else {
                leaf = "1";
            }
        } else {
            leaf = "0";
        }

        euaf04 = new EUAF04();
        euaf04.setId(Long.valueOf(pid));
        euaf04.setIsLeaf(leaf);

        dao.update("EUAF04.updateParent", euaf04);
        inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(1),
            ""});
    }

    // 删除节点
    @SuppressWarnings("unchecked")
    public EiInfo delete(EiInfo inInfo) {
        EUAF04 euaf04 = null;
        Map param = new HashMap();// 判断该节点是否有子节点，无则将删除
        List list = new ArrayList();
        // nodeVal is the node to delete; used as parentId, it finds that node's children.
        param.put("parentId", String.valueOf(inInfo.get("nodeVal")));
        String message = "";
        try {
            list = dao.query("EUAF04.query", param);
            // Only childless nodes are removed. Otherwise the failure message is returned and
            // nothing changes, but the status is not set to -1, so callers must read the message.
            if(list.size() == 0){
                euaf04 = new EUAF04();
                euaf04.setId(Long.valueOf(String.valueOf(inInfo.get("nodeVal"))));
                dao.delete("EUAF04.delete", euaf04);
                // Runs after the delete so the child count reflects the removal; the caller must
                // supply parentVal, because the node's parent is not read from the database.
                updateParent(String.valueOf(inInfo.get("parentVal")), inInfo,
                        "delete");
            } else {
                message = "失败，该节点存在子节点，不能执行删除操作！";
            }
            inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(1),
                message});
        } catch (Exception e) {
            logger.error("error", e);
            inInfo.setStatus(-1);
            inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
        }
        return inInfo;
    }
}
