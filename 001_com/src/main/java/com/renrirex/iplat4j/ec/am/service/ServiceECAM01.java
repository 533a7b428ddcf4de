/*
 * Manages articles that belong to a column: it creates, lists, reorders, deletes, submits,
 * recalls, audits, publishes, authorizes and exports them. Most batch actions walk the rows of the
 * "result" block, copy each row's ids onto the EiInfo as attributes, and pass it to an ECUtil
 * helper or to another service through SoaManager; they then re-run query so the page receives the
 * refreshed list. Export is a fixed pipeline: pick articles by mode, turn the beans into maps,
 * attach permissions and files, build a folder tree in a per-user temp directory, copy the files,
 * write one XML per article, zip the tree and log the export. The instance flag
 * isExistVedioAndFlash is reset at the start of export and set by convertFilePath while the XML is
 * written, so it only describes the current export on this instance.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Tecam02;
import com.renrirex.iplat4j.common.ec.domain.Tecam03;
import com.renrirex.iplat4j.common.ec.domain.Tecam04;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ec.am.domain.ECAM01;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ec.util.TemplateConstant;
import com.renrirex.iplat4j.eg.utils.EGUtils;
import com.renrirex.iplat4j.el.PlatMessageLogger;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Extends ServiceEPBase and reuses its initLoad and query; the dao used throughout is inherited,
 * not declared here.
 */
public class ServiceECAM01 extends ServiceEPBase {

    /**
     * When true, excuteFileZip drops the last segment from the zip prefix, so each entry keeps the
     * source folder's own name as its top directory (Col/Xml/1.xml instead of Xml/1.xml).
     */
    private static boolean isCreateSrcDir = true;
    public static final String EFFECTENDTIME = "21001231";
    public static final String EFFECTTMIEOFBULLETIN = "30";
    /**
     * Width to which every generated id is left-padded with zeros; a generated "123" becomes
     * "0000000000000123".
     */
    public static final int ID_NUM = 16;
    /**
     * Instance state shared by export and convertFilePath: export clears it before building,
     * convertFilePath sets it when it sees a video or flash reference, and export reads it once
     * the XML files are written.
     */
    private boolean isExistVedioAndFlash = false;

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        Tecam01 bean = new Tecam01();
        // The result block's rows are emptied before the query, so the first page load shows only
        // what query returns for the column taken from inqu_status or nodeId.
        EiInfo outInfo = super.initLoad(inInfo, bean);
        EiBlock block = outInfo.getBlock("result");
        block.setRows(new ArrayList());
        return query(outInfo);
    }

    @Override
    public EiInfo insert(EiInfo inInfo) {
        Tecam01 bean = new Tecam01();
        Tecam02 tecam02 = new Tecam02();
        Tecam03 tecam03 = new Tecam03();
        String articleId = null;
        String operateId = null;
        // The result block gets the article bean's metadata before any row is read, so the cells
        // and fromMap below see the article columns.
        inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(bean.eiMetadata);
        PlatMessageLogger.logMessage("ep.1000", new String[]{"dd", "\u65b0\u589e"});
        String userId = PlatUtils.getUserId();
        int i = 0;
        EiBlock block = inInfo.getBlock("result");
        int rowCount = block.getRowCount();
        String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");
        // Each row becomes one article through three writes: the article record (tecam01), an
        // operation record (tecam02) and the column link with its sort number (tecam03). articleId
        // and i outlive the loop, so only the last row's id is handed back and i equals rowCount
        // after a full pass.
        for (i = 0; i < rowCount; i++) {
            //\u751f\u6210\u6587\u7ae0id
            articleId = ECUtil.generateId("TECAM01");
            // A null id stops the batch with status -1; rows written in earlier iterations are not
            // undone by this method.
            if (articleId == null) {
                inInfo.setMsg("生成id时出错，不能正常增加文章！");
                inInfo.setStatus(-1);
                return inInfo;
            }
            articleId = StringUtils.leftPad(articleId, ID_NUM, "0");
            //获取排序号
            String articleSeq = block.getCellStr(i, "articleSeq");
            // An empty sort number is stored as a single space rather than an empty string.
            if (StringUtils.isEmpty(articleSeq)) {
                articleSeq = " ";
            }
            //保存到文章表
            bean.fromMap(block.getRow(i));
            bean.setArticleId(articleId);
            //设置默认状态：拟稿
            bean.setArticleState("10");
            //设置默认生效时间：当前时间
            bean.setEffectStartTime(DateUtils.curDateStr8());
            //设置默认失效时间
            bean.setEffectEndTime(EFFECTENDTIME);
            //设置默认显示时间为当前时间
            bean.setDisplayTime(DateUtils.curDateStr8());
            //添加文章
            dao.update("tecam01.insert", bean);
            //生成操作信息的id
            operateId = ECUtil.generateId("TECAM02");
            // By the time this check runs, the article for this iteration has already been
            // written.
            if (operateId == null) {
                inInfo.setMsg("生成id时出错，不能正常记录文章的操作信息！");
                inInfo.setStatus(-1);
                return inInfo;
            }
            operateId = StringUtils.leftPad(operateId, ID_NUM, "0");
            //保存到文章操作信息表
            tecam02.setArticleId(articleId);
            tecam02.setOperateId(operateId);
            // The operation record is stored with state "10", the same state set on the article
            // above.
            tecam02.setOperateType("0");
            tecam02.setOperateState("10");
            tecam02.setRecCreator(userId);
            tecam02.setRecCreateTime(DateUtils.curDateTimeStr14());
            dao.insert("tecam02.insert", tecam02);
            // columnId comes from the query header, not from the row, so every row of one call is
            // linked to the same column.
            tecam03.setColumnId(columnId);
            tecam03.setArticleId(articleId);
            tecam03.setArticleSeq(articleSeq);
            dao.insert("tecam03.insert", tecam03);
        }
        //返回到页面的数据
        inInfo.set("articleId", articleId);
        // The count shown is i, which equals the number of rows once the loop has finished.
        inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i), "\u65b0\u589e"});
        return query(inInfo);
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");
        // With no column in the query header, the nodeId attribute is used and written back into
        // inqu_status so the SQL below sees it.
        if (StringUtils.isBlank(columnId)) {
            columnId = inInfo.getString("nodeId");
            inInfo.setCell("inqu_status", 0, "columnId", columnId);
        }
        String recCreateTimeEnd = inInfo.getCellStr("inqu_status", 0, "recCreateTimeEnd");
        // A day-only end date such as yyyyMMdd is extended to yyyyMMdd235959, so a 14-digit
        // creation timestamp from anywhere in that day still falls inside the range.
        if (StringUtils.isNotEmpty(recCreateTimeEnd)) {
            inInfo.setCell("inqu_status", 0, "recCreateTimeEnd", recCreateTimeEnd.concat("235959"));
        }
        // The statement name and the result bean are passed as method params for the base query
        // call that follows.
        inInfo.setMethodParam(MethodParamConstants.sqlName, "ECAM01.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new ECAM01());
        //调用ServiceEPBase下的query
        return super.query(inInfo, true);
    }

    @Override
    public EiInfo update(EiInfo inInfo) {
        EiBlock block = inInfo.getBlock("result");
        ECAM01 bean = new ECAM01();
        int i = 0;
        // Each row's id, sort number and column are set as top-level attributes of inInfo before
        // ECUtil.updateSeq gets it; every iteration overwrites the previous row's values.
        for (i = 0; i < block.getRowCount(); i++) {
            bean.fromMap(block.getRow(i));
            inInfo.set("articleId", bean.getArticleId());
            inInfo.set("articleSeq", bean.getArticleSeq());
            inInfo.set("columnId", bean.getColumnId());
            ECUtil.updateSeq(inInfo);

        }
        inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i), "\u4fee\u6539"});
        return query(inInfo);
    }

    /**
     * Runs submitArticle and then query, so the page gets the refreshed list; submitArticle alone
     * leaves the list untouched.
     */
    public EiInfo submit(EiInfo inInfo) {
        inInfo = submitArticle(inInfo);
        return query(inInfo);
    }

    public EiInfo submitArticle(EiInfo inInfo) {
        EiBlock block = inInfo.getBlock("result");
        Tecam01 bean = new Tecam01();
        // The loop walks the block captured before it, so replacing inInfo with the EiInfo
        // returned by ECUtil.submit does not change which rows are processed.
        for (int i = 0; i < block.getRowCount(); i++) {
            bean.fromMap(block.getRow(i));
            inInfo.set("articleId", bean.getArticleId());
            inInfo = ECUtil.submit(inInfo);
        }
        return inInfo;
    }

    @Override
    public EiInfo delete(EiInfo inInfo) {
        // The result block takes ECAM01's metadata, and each row is copied into the same ECAM01
        // object that is put under "ecam01". That object is refilled for the next row, so
        // deleteByLogic must finish with it within its own iteration.
        ECAM01 ecam01 = new ECAM01();
        inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(ecam01.eiMetadata);
        EiBlock block = inInfo.getBlock("result");
        int rowCount = block.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            ecam01.fromMap(block.getRow(i));
            inInfo.set("ecam01", ecam01);
            ECUtil.deleteByLogic(inInfo);
        }
        return query(inInfo);
    }

    public EiInfo recall(EiInfo inInfo) {
        EiBlock block = inInfo.getBlock("result");
        Tecam01 bean = new Tecam01();
        // Same pattern as submitArticle: the captured block drives the loop, and inInfo is
        // replaced by what ECUtil.recall returns for each row.
        for (int i = 0; i < block.getRowCount(); i++) {
            bean.fromMap(block.getRow(i));
            inInfo.set("articleId", bean.getArticleId());
            inInfo = ECUtil.recall(inInfo);
        }
        return query(inInfo);
    }

    public EiInfo publish(EiInfo inInfo) {
        inInfo = publishArticle(inInfo);
        inInfo = query(inInfo);
        // The success message is built only when the refreshed info does not carry status -1, and
        // its count is the "num" attribute left by publishArticle.
        if (inInfo.getStatus() != -1) {
            inInfo.setMsg(new StringBuilder("\u53d1\u5e03\u6210\u529f\uff01\u5171\u53d1\u5e03\u6587\u7ae0\u3010").append(inInfo.getString("num")).append("\u3011.").toString());
        }
        return inInfo;
    }

    public EiInfo publishArticle(EiInfo inInfo) {
        EiBlock block = inInfo.getBlock("result");
        Tecam01 bean = new Tecam01();
        int num = 0;
        // Each row is released through ECSM01.releaseArticle, and the EiInfo returned by
        // SoaManager.call replaces inInfo. The loop still walks the originally captured block.
        for (int i = 0; i < block.getRowCount(); i++) {
            bean.fromMap(block.getRow(i));
            String articleId = bean.getArticleId();
            inInfo.set("articleId", articleId);
            // When the row has an id, the stored article is read from tecam01 and its content,
            // prefix and suffix are set as attributes for the release call.
            if (articleId != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("articleId", articleId);
                List list = dao.query("tecam01.query", map);
                if (list.size() > 0) {
                    Tecam01 ecam01 = (Tecam01) list.get(0);
                    inInfo.set("articleContent", ecam01.getArticleContent());
                    inInfo.set("articleprefix", ecam01.getArticleprefix());
                    inInfo.set("articlesuffix", ecam01.getArticlesuffix());
                }
            }
            inInfo.set(EiConstant.serviceName, "ECSM01");
            inInfo.set(EiConstant.methodName, "releaseArticle");
            inInfo = SoaManager.call(inInfo);

            // num counts the rows whose release call did not return status -1; with three rows and
            // one failure, num ends at 2.
            if (inInfo.getStatus() != -1) {
                num++;
            }
        }
        inInfo.set("num", num);
        return inInfo;
    }

    public EiInfo audit(EiInfo inInfo) {
        // Runs auditArticle and then query so the page receives the refreshed list.
        inInfo = auditArticle(inInfo);
        return query(inInfo);
    }

    public EiInfo auditArticle(EiInfo inInfo) {
        //获取审核标记：（同意、不同意）0：同意;1：不同意
        String checkTag = inInfo.getString("checkTag");//获取审核标记
        EiBlock block = inInfo.getBlock("result");
        Tecam01 bean = new Tecam01();
        for (int i = 0; i < block.getRowCount(); i++) {
            bean.fromMap(block.getRow(i));
            inInfo.set("articleId", bean.getArticleId());
            // checkTag "0" sets articleState "40" and "1" sets "20"; any other value sets nothing
            // here, so ECUtil.auditArticle sees whatever articleState inInfo already held.
            if (checkTag.equals("0")) {
                inInfo.set("articleState", "40");
            } else if (checkTag.equals("1")) {
                inInfo.set("articleState", "20");
            }
            inInfo = ECUtil.auditArticle(inInfo);
        }
        return inInfo;
    }

    /**获取文章是否被该目录引用
     */
    private boolean getColumn(String columnId, String articleId) {
        HashMap map = new HashMap();
        map.put("sourceColumnId", columnId);
        map.put("articleId", articleId);
        // Returns true as soon as ECAM01.queryRefer finds at least one row for this source column
        // and article.
        List list = dao.query("ECAM01.queryRefer", map);
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the article's current state and chooses the service call that moves it back: recall
     * for STATE_RELEASE1, recede for STATE_AUDIT, ECAM05.reback for state 0, and nothing for the
     * create, denial and publishing states. The calls are built on a new EiInfo, and that new
     * EiInfo is what is returned instead of inInfo.
     */
    public EiInfo setStatusToCreated(EiInfo inInfo) {
        String artId = inInfo.getString("articleId");
        Map map = new HashMap();
        EiInfo info = new EiInfo();
        map.put("articleId", artId);
        List list = dao.query("tecam01.query", map);
        if (list.size() > 0) {
            Tecam01 ecam01 = (Tecam01) list.get(0);
            // The stored state string is parsed so the switch can match the int constants; a
            // stored "00" becomes 0 and reaches the case for 0.
            switch (Integer.parseInt(ecam01.getArticleState())) {
                case TemplateConstant.STATE_RELEASE1_INT:
                    // The article's column is looked up because the called service reads columnId
                    // from inqu_status, just as this class's recall does when it re-runs query.
                    List colList = dao.query("ECAM01.queryColumnID", map);
                    if (colList.size() > 0) {
                        Map col = (Map) colList.get(0);
                        info.setCell("inqu_status", 0, "columnId", (String) col.get("columnId"));
                        // A single result row holding this article makes the called batch method
                        // act on exactly this article.
                        info.addBlock("result").addRow(ecam01);
                        //调用ECAM01.recall
                        info.set(EiConstant.serviceName, "ECAM01");
                        info.set(EiConstant.methodName, "recall");
                        SoaManager.invoke(info);
                    } else {
                        info.setMsg("\u627e\u4e0d\u5230\u5bf9\u5e94\u7684\u6587\u7ae0\uff01");
                        info.setStatus(-1);
                    }
                    break;
                case TemplateConstant.STATE_AUDIT_INT:
                    List colList2 = dao.query("ECAM01.queryColumnID", map);
                    if (colList2.size() > 0) {
                        Map col = (Map) colList2.get(0);
                        info.setCell("inqu_status", 0, "columnId", (String) col.get("columnId"));
                        info.addBlock("result").addRow(ecam01);
                        //调用ECAM01.recede
                        info.set(EiConstant.serviceName, "ECAM01");
                        info.set(EiConstant.methodName, "recede");
                        SoaManager.invoke(info);
                    } else {
                        info.setMsg("\u627e\u4e0d\u5230\u5bf9\u5e94\u7684\u6587\u7ae0\uff01");
                        info.setStatus(-1);
                    }
                    break;
                case 0: // TemplateConstant.STATE_DELETE, "00"
                    info.setCell("inqu_status", 0, "columnId", ((Map) dao.query("ECAM01.queryColumnID", map).get(0)).get("columnId"));
                    info.addBlock("result").addRow(ecam01);
                    //调用ECAM05.reback
                    info.set(EiConstant.serviceName, "ECAM05");
                    info.set(EiConstant.methodName, "reback");
                    SoaManager.invoke(info);
                    break;
                case TemplateConstant.STATE_CREATE_INT:
                    break;
                case TemplateConstant.STATE_DENIAL_INT:
                    break;
                case TemplateConstant.STATE_PUBLISHING_INT:
                    break;
            }
        } else {
            info.setMsg("\u627e\u4e0d\u5230\u5bf9\u5e94\u7684\u6587\u7ae0\uff01");
            info.setStatus(-1);
        }
        return info;
    }

    public EiInfo setStatusToUse(EiInfo inInfo) {
        String artId = inInfo.getString("articleId");
        Map map = new HashMap();
        EiInfo info = new EiInfo();
        map.put("articleId", artId);
        // The column is looked up first; without one, the article itself is never read and status
        // -1 is returned.
        List colList = dao.query("ECAM01.queryColumnID", map);
        if (colList.size() > 0) {
            Map col = (Map) colList.get(0);
            String columnId = (String) col.get("columnId");
            info.setCell("inqu_status", 0, "columnId", columnId);
            List list = dao.query("tecam01.query", map);
            if (list.size() > 0) {
                Tecam01 ecam01 = (Tecam01) list.get(0);
                // The same info, with the column in inqu_status and this article as its only
                // result row, is first sent to this service's release method.
                info.addBlock("result").addRow(ecam01);
                //调用ECAM01.release
                info.set(EiConstant.serviceName, "ECAM01");
                info.set(EiConstant.methodName, "release");
                SoaManager.invoke(info);
                //自动审核 
                if(ECUtil.isAudit(columnId)){
                    info.set("checkTag", "0");
                    info.set(EiConstant.serviceName, "ECAM01");
                    info.set(EiConstant.methodName, "audit");
                    SoaManager.invoke(info);
                }
            } else {
                info.setMsg("\u627e\u4e0d\u5230\u5bf9\u5e94\u7684\u6587\u7ae0\uff01");
                info.setStatus(-1);
            }
        } else {
            info.setMsg("\u627e\u4e0d\u5230\u5bf9\u5e94\u7684\u680f\u76ee\uff01");
            info.setStatus(-1);
        }
        return info;
    }

    /**文章授权服务
     * 
     * @param inInfo
     * @return
     */
    public EiInfo authorize(EiInfo inInfo) {
        // The list for the page is queried first, and outInfo carries that list and the final
        // message; the early error return further down gives back inInfo instead.
        EiInfo outInfo = query(inInfo);
        String typeList = inInfo.getCellStr("inqu_status", 0, "typeList");
        String idList = inInfo.getCellStr("inqu_status", 0, "idList");
        String descList = inInfo.getCellStr("inqu_status", 0, "descList");
        String articleIdList = inInfo.getCellStr("inqu_status", 0, "articleIdList");
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        // The four lists are '#'-joined strings that end with one separator: "A#B#" is cut to
        // "A#B" and split into ["A","B"]. types, ids and descs are matched by position, while
        // articleIds is a separate list. An empty typeList means nothing was chosen and leads to
        // the else branch.
        if (typeList.length() > 0) {

            String[] types = typeList.substring(0, typeList.length() - 1).split("#");
            String[] ids = idList.substring(0, idList.length() - 1).split("#");
            String[] descs = descList.substring(0, descList.length() - 1).split("#");
            String[] articleIds = articleIdList.substring(0, articleIdList.length() - 1).split("#");
            for (int n = 0; n < articleIds.length; n++) {
                //将授权标志isAuthorize设置为1
                HashMap map = new HashMap();
                map.put("articleId", articleIds[n]);
                map.put("isAuthorize", "1");
                map.put("recRevisor", PlatUtils.getUserId());
                map.put("recReviseTime", DateUtils.curDateTimeStr14());
                // The article is flagged as authorized before its user sets are stored, so the
                // flag is set even if a later type check aborts.
                dao.update("ECAM01.updateAuthorizeStatus", map);
                Tecam04 ecam04 = new Tecam04();
                ecam04.setArticleId(articleIds[n]);
                // Every article receives every user set: two articles and three sets give six
                // lookups.
                for (int i = 0; i < types.length; i++) {
                    ecam04.setUserSetId(ids[i]);
                    ecam04.setUserSetType(types[i]);
                    ecam04.setUserSetDesc(descs[i]);
                    // The lookup uses the bean's whole map, and a tecam04 row is inserted only
                    // when that lookup returns no row.
                    List list = dao.query("tecam04.query", ecam04.toMap());
                    if (list.size() == 0) {
                        if (types[i].equals("POST")) {
                            // For POST sets, the security bridge returns the role node: element 0
                            // becomes the label and element 1 the name.
                            String[] str = b.getRoleAuthzNode(ids[i]);
                            ecam04.setRoleOrgLabel(str[0]);
                            ecam04.setRoleOrgName(str[1]);
                        } else if (!types[i].equals("PSTP")) {
                            inInfo.setStatus(-1);
                            inInfo.setMsg("\u4f20\u5165\u7684\u7528\u6237\u96c6\u5408\u7c7b\u578b\u4e0d\u6b63\u786e\uff01");
                            return inInfo;
                        }
                        dao.insert("tecam04.insert", ecam04);
                    }
                }
            }
            // The count in the message is the row count of the result block, not the length of
            // articleIds.
            outInfo.setMsg(new StringBuilder("\u5bf9").append(inInfo.getBlock(EiConstant.resultBlock).getRowCount()).append("\u7bc7\u6587\u7ae0\u6279\u91cf\u6388\u6743\u6210\u529f\uff01").toString()); //授权成功
        } else {
            outInfo.setMsgKey("ep.1001");
            outInfo.setMsg("\u6ca1\u6709\u9009\u62e9\u89d2\u8272\u6216\u89d2\u8272\u7c7b\u578b\uff01");
        }
        return outInfo;
    }

    /**检查文章是否被引用
     * 
     * @param inInfo
     * @return
     */
    public EiInfo checkRefer(EiInfo inInfo) {
        String articleId = null;
        String articleTitle = null;
        //获得当前栏目Id
        String columnId = inInfo.getString("columnId");
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        int rowCount = block.getRowCount();
        // Rows are checked in order and the loop stops at the first article referenced from
        // columnId; articleTitle stays null when no row is referenced.
        for (int i = 0; i < rowCount; i++) {
            HashMap map = (HashMap) block.getRow(i);
            articleId = map.get("articleId").toString();
            boolean flag = getColumn(columnId, articleId);
            if (flag) {
                articleTitle = map.get("articleTitle").toString();
                break;
            }
        }
        inInfo.set("articleTitle", articleTitle);
        return inInfo;
    }

    /**导出文章服务
     * 
     * @param inInfo
     * @return
     */
    public EiInfo export(EiInfo inInfo) {
        String expType = inInfo.getString("expType");
        String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");
        //将是否引用视频和flash文件的标记设置为false
        isExistVedioAndFlash = false;
        // Without a column id nothing is exported and status -1 is returned.
        if (columnId != null && !"".equals(columnId)) {
            try {
                // The column supplies the name used for the export folder and the archive, and the
                // path used by expType "1".
                Teccm01 eccm01 = ECUtil.getColumnById(columnId);

                //下载文件临时目录（导出文件临时目录）
                String tempFile = FrameworkInfo.getText("upload.dir") + "downloadFile_" + PlatUtils.getUserId() + "/";
                //删除之前生成的临时文件
                deleteTempFolder(tempFile);
                // expType "0" selects articles of child columns, "1" all articles under the column
                // path, and "2" the ids passed in the articleIds attribute. Any other value leaves
                // the list empty, which is reported as nothing to download. When expType is empty
                // the whole block is skipped, yet zipFilePath and the success message below are
                // still set.
                if (expType != null && !"".equals(expType)) {
                    //文章列表
                    List articleIdList = new ArrayList();
                    //通过类型查询相关文章

                    //查询当前栏目下级栏目文章
                    if ("0".equals(expType)) {
                        Map map = new HashMap();
                        map.put("columnId", columnId);
                        // Each of the three queries must return ECAM01 beans, because
                        // converBeanToMap casts every element to ECAM01.
                        articleIdList = dao.query("ECAM05.querySonArtiles", map);
                    }
                    //查询当前栏目下所有文章
                    else if ("1".equals(expType)) {
                        Map map = new HashMap();
                        map.put("columnPath", eccm01.getColumnPath());
                        articleIdList = dao.query("ECAM05.queryAllArtiles", map);
                    }
                    //查询界面被选中的文章
                    else if ("2".equals(expType)) {
                        String articleIds = inInfo.getString("articleIds");
                        Map map = new HashMap();
                        map.put("articleIds", articleIds);
                        articleIdList = dao.query("ECAM05.queryArtilesByIds", map);
                    }
                    //将List文章列表转化为Map
                    articleIdList = converBeanToMap(articleIdList);

                    //如果没有符合条件的文章
                    if (articleIdList.size() == 0) {
                        inInfo.setMsg("没有符合条件的文章可供下载！");
                        inInfo.setStatus(-1);
                        return inInfo;
                    }

                    //所有文章的File表
                    Map fileMap = new HashMap();
                    //查询文章的权限列表和关联文件
                    format(articleIdList, fileMap);

                    //创建子目录
                    createFolder(tempFile, eccm01.getColumnName());

                    // The remaining steps depend on their order: format fills fileMap and adds
                    // auths and fileList to each map, the folders must exist before copyFile opens
                    // output files in them, toXml reads the maps from format and sets
                    // isExistVedioAndFlash, and the zip reads the finished folder. webPath's
                    // parent directory is the root that copyFiles puts in front of each stored
                    // file path.
                    String webPath = inInfo.getString("webPath");
                    //将source文件夹下的文件copy到临时目录下
                    copyFiles(fileMap, tempFile, eccm01, webPath);

                    //文章信息转存xml文件到临时文件夹
                    toXml(articleIdList, tempFile, eccm01.getColumnName());

                    //文件压缩(string src_path存放待压缩文件,string archive最终生成压缩包，string compression_desc压缩描述)
                    excuteFileZip(tempFile + eccm01.getColumnName(), tempFile + eccm01.getColumnName() + ".zip", "压缩导出文章");
                    //导出文章记录操作记录文章只做操作日志，不添加到授权列表中
                    insertExportArticleOperateLog(columnId, articleIdList);
                }

                //返回打包的路径
                inInfo.set("zipFilePath", tempFile + eccm01.getColumnName() + ".zip");
                inInfo.setMsg("导出文章成功！");
                // The flag is read only after toXml has passed every article's content and file
                // paths through convertFilePath.
                if (isExistVedioAndFlash) {
                    inInfo.set("exportMsg", "文章中引用了视频和Flash，本次导出不包含视频和Falsh文件");
                }
            } catch (Exception e) {
                e.printStackTrace();
                inInfo.setMsg("导出文章失败！");
                inInfo.setStatus(-1);
            }
            return inInfo;
        } else {
            inInfo.setMsg("请指定栏目！");
            inInfo.setStatus(-1);
            return inInfo;
        }
    }

    /**
     * Copies each ECAM01 bean's fields into a new HashMap under the same names; a null or empty
     * input gives an empty list.
     */
    private List converBeanToMap(List articleIdList) {
        List resultList = new ArrayList();
        if (articleIdList != null && articleIdList.size() > 0) {
            resultList = new ArrayList();
            for (int i = 0; i < articleIdList.size(); i++) {
                Map artMap = new HashMap();
                ECAM01 artBean = (ECAM01) articleIdList.get(i);
                artMap.put("articleId", artBean.getArticleId());//ID
                artMap.put("articleTitle", artBean.getArticleTitle());//标题
                artMap.put("author", artBean.getAuthor());//作者
                artMap.put("source", artBean.getSource());//发稿单位
                artMap.put("articleContent", artBean.getArticleContent());//文章正文
                artMap.put("articleAbstract", artBean.getArticleAbstract());//文章摘要
                artMap.put("subhead", artBean.getSubhead());//副标题信息
                artMap.put("referLink", artBean.getReferLink());//引用链接
                artMap.put("effectEndTime", artBean.getEffectEndTime());//失效时间
                artMap.put("effectStartTime", artBean.getEffectStartTime());//生效时间
                artMap.put("displayTime", artBean.getDisplayTime());//显示时间
                artMap.put("articleState", artBean.getArticleState());//文章状态
                artMap.put("articleType", artBean.getArticleType());//文章类型
                artMap.put("visitedNum", artBean.getVisitedNum());//阅读次数
                artMap.put("attachSecurityLevel", artBean.getAttachSecurityLevel());//附件的安全级别
                artMap.put("contentSecurityLevel", artBean.getContentSecurityLevel());//文章的内容安全级别	
                artMap.put("articleImg", artBean.getArticleImg());//文章配图信息
                artMap.put("isAuthorize", artBean.getIsAuthorize());//文章是否授权访问
                artMap.put("parameterString", artBean.getParameterString());//自定义参数串
                artMap.put("keyWords", artBean.getKeyWords());//文章关键词
                artMap.put("outReferId", artBean.getOutReferId());//文章转载编号
                artMap.put("titleStyle", artBean.getTitleStyle());//标题显示效果
                artMap.put("columnId", artBean.getColumnId());//当前文章所在栏目id
                artMap.put("recCreator", artBean.getRecCreator());//创建人
                artMap.put("articleSeq", artBean.getArticleSeq());//当前文章排序号
                resultList.add(artMap);
            }
            return resultList;
        } else {
            return resultList;
        }
    }

    /**
     * 创建导出用的子目录
     * @param tempFile
     * @param columnName
     */
    private void createFolder(String tempFile, String columnName) {
        //创建xml文件夹
        File xmlFile = new File(tempFile + columnName + "/" + "Xml");
        // mkdirs also creates missing parents, so this first call builds the temp folder and the
        // column folder too; the tree is Xml plus File/attach, flash, image, littleImage and
        // vedio.
        if (!xmlFile.exists()) {
            xmlFile.mkdirs();
        }
        //创建附件文件夹
        File attachFile = new File(tempFile + columnName + "/" + "File/attach");
        if (!attachFile.exists()) {
            attachFile.mkdirs();
        }
        //创建Flash文件夹
        File flashFile = new File(tempFile + columnName + "/" + "File/flash");
        if (!flashFile.exists()) {
            flashFile.mkdirs();
        }
        //创建文章正文中的图片文件夹
        File imageFile = new File(tempFile + columnName + "/" + "File/image");
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }
        //创建缩略图文件夹
        File littleImage = new File(tempFile + columnName + "/" + "File/littleImage");
        if (!littleImage.exists()) {
            littleImage.mkdirs();
        }
        //创建视频文件夹
        File vedioFile = new File(tempFile + columnName + "/" + "File/vedio");
        if (!vedioFile.exists()) {
            vedioFile.mkdirs();
        }
    }

    private void toXml(List articleIdList, String tempPath, String columnName) {
        // Writes one XML per article as Xml/<articleId>.xml in UTF-8. Its root "attributes" holds
        // an "attribute" element with the scalar fields, then "content" and "abstract", and
        // "auths" and "files" only when format found any.
        for (int i = 0; i < articleIdList.size(); i++) {

            Map map = (Map) articleIdList.get(i);

            //document
            Document doc = DocumentHelper.createDocument();
            //根节点增加子节点
            Element root = doc.addElement("attributes");
            //根结点子节点添加属性
            root.addElement("attribute").addAttribute("articleTitle", (String) map.get("articleTitle")).addAttribute("author", (String) map.get("author")).addAttribute("source", (String) map.get("source")).addAttribute("subhead", (String) map.get("subhead")).addAttribute("referLink", (String) map.get("referLink")).addAttribute("effectEndTime", (String) map.get("effectEndTime")).addAttribute("effectStartTime", (String) map.get("effectStartTime")).addAttribute("displayTime", (String) map.get("displayTime")).addAttribute("articleState", (String) map.get("articleState")).addAttribute("articleType", (String) map.get("articleType")).addAttribute("attachSecurityLevel", (String) map.get("attachSecurityLevel")).addAttribute("contentSecurityLevel", (String) map.get("contentSecurityLevel")).addAttribute("articleImg", (String) map.get("articleImg")).addAttribute("isAuthorize", (String) map.get("isAuthorize")).addAttribute("parameterString", (String) map.get("parameterString")).addAttribute("keyWords", (String) map.get("keyWords"))
                    .addAttribute("outReferId", (String) map.get("outReferId")).addAttribute("titleStyle", (String) map.get("titleStyle")).addAttribute("articleSeq", (String) map.get("articleSeq"));
            //根结点添加子节点,文章增加content子节点
            String context = (String) map.get("articleContent");
            // A null body becomes an empty element instead of reaching convertFilePath, which
            // hands its input straight to Pattern.matcher.
            if (context == null) {
                root.addElement("content").addText("");
            } else {
                // Upload links in the body are replaced with the #image#, #littleImage# and
                // #attach# markers, so the XML no longer holds server paths.
                root.addElement("content").addText(convertFilePath((String) map.get("articleContent")));
            }
            String abstractString = (String) map.get("articleAbstract");
            if (abstractString == null) {
                root.addElement("abstract").addText("");
            } else {
                root.addElement("abstract").addText((String) map.get("articleAbstract"));
            }
            //2.权限列表（二级子节点名称：auths）
            List authList = (List) map.get("auths");
            // auths and fileList were put into the map by format; if either list is empty, its
            // element is left out of the XML.
            if (authList != null && authList.size() > 0) {
                Element auths = root.addElement("auths");
                for (int j = 0; j < authList.size(); j++) {
                    Tecam04 tec04 = (Tecam04) authList.get(j);
                    auths.addElement("auth").addAttribute("userSetId", tec04.getUserSetId()).addAttribute("userSetType", tec04.getUserSetType()).addAttribute("userSetDesc", tec04.getUserSetDesc()).addAttribute("roleOrgLabel", tec04.getRoleOrgLabel()).addAttribute("roleOrgName", tec04.getRoleOrgName());
                }
            }
            //相关文件的引用、获取（三级子节点名称：file）
            List artDocFiles = (List) map.get("fileList");
            if (artDocFiles != null && artDocFiles.size() > 0) {
                Element files = root.addElement("files");
                for (int j = 0; j < artDocFiles.size(); j++) {
                    Map t01Bean = (Map) artDocFiles.get(j);
                    // fileSize goes through String.valueOf because the query row may hold a
                    // non-string value. filePath is rewritten with the same markers as the body,
                    // and typeName is always "default". A DD05 log entry is written for each file.
                    files.addElement("file").addAttribute("fileId", (String) t01Bean.get("fileId")).addAttribute("fileName", (String) t01Bean.get("fileName")).addAttribute("fileDes", (String) t01Bean.get("fileDes")).addAttribute("fileSize", String.valueOf(t01Bean.get("fileSize"))).addAttribute("filePath", convertFilePath((String) t01Bean.get("filePath"))).addAttribute("typeName", "default").addAttribute("typeDes", (String) t01Bean.get("typeDes")).addAttribute("parentType", (String) t01Bean.get("parentType"));
                    //手动记录日志，记录DD05：下载文章相关附件
                    ECLGUtils.log((String) t01Bean.get("fileId"), "DD", "DD05");
                }
            }

            //文章内容+配置列表生成xml
            try {
                // A failed save is printed and the loop moves on, so the archive can lack that
                // article's XML while the export still reports success.
                EGUtils.storeDoc(doc, tempPath + columnName + "/Xml/" + (String) map.get("articleId") + ".xml", "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs four patterns over the text in a fixed order, and each rewrite feeds the next pattern.
     * Only the first match of each pattern chooses the marker, and replaceAll then applies that
     * marker to every match of the same pattern.
     */
    private String convertFilePath(String articleContent) {
        //图片文件正则
        String regEx_img = "(src=\")?[\\w/'-]*uploadimage";
        //缩略图正则
        String regEx_littleimg = "(src=\")?[\\w/'-]*littleImage";
        //附件正则
        String regEx_attach = "(href=\")?[\\w/'-]*uploadattach";
        //视频、flash文件正则
        String regEx_vedio = "(" + FrameworkInfo.getText("servicelocal.dir") + ")[\\w/'_-]*(.avi|.wma.|.rmvb|.rm|.mp4|.mid|.3GP|.swf|.flv){1}\"";
        // littleImage runs before image. In src="/a/uploadimage/littleImage/x.jpg" the first
        // pattern matches src="/a/uploadimage/littleImage and gives src="#littleImage#/x.jpg", so
        // no "uploadimage" is left for the image pattern. In the reverse order the result would be
        // src="#image#/littleImage/x.jpg".
        String[] regEx = { regEx_littleimg, regEx_img, regEx_attach, regEx_vedio };
        //正则匹配
        for (int i = 0; i < regEx.length; i++) {
            Pattern p = Pattern.compile(regEx[i]);
            Matcher m = p.matcher(articleContent);
            String str = "";
            String str2 = "";
            //如果存在符合正则要求的字符
            if (m != null && m.find()) {
                str = m.group();
                str2 = m.group(1);
                // Group 1 is the optional src=" or href=" prefix and is null when absent. A plain
                // file path such as /a/uploadimage/b.png therefore becomes #image#/b.png.
                str2 = str2 == null ? "" : str2;
                //如果是引用视频、flash文件，则设置isExistVedioAndFlash为true，显示提示
                if (regEx[i].equals(regEx_vedio)) {
                    isExistVedioAndFlash = true;
                }
                //如果是缩略图正则匹配到的类容			
                if (str.contains("uploadimage/littleImage")) {
                    //把uploadimage/littleImage下的文件全部替换至File/littleImage下
                    articleContent = m.replaceAll(new StringBuilder(String.valueOf(str2)).append("#littleImage#").toString());
                }
                //如果是图片文件正则匹配到的类容，但却不属于littleImage
                else if (str.contains("uploadimage")) {
                    // For example, src="/a/uploadimage/b.png" becomes src="#image#/b.png".
                    articleContent = m.replaceAll(new StringBuilder(String.valueOf(str2)).append("#image#").toString());
                }
                //如果是附件文件正则匹配到的类容
                else if (str.contains("uploadattach")) {
                    // For example, href="/a/uploadattach/c.doc" becomes href="#attach#/c.doc".
                    articleContent = m.replaceAll(new StringBuilder(String.valueOf(str2)).append("#attach#").toString());
                }
            }
        }
        return articleContent;
    }

    private void copyFiles(Map fileMap, String tempPath, Teccm01 eccm01, String webPath) {

        // fileMap is keyed by fileId, so a file used by several articles is copied only once.
        Iterator it = fileMap.keySet().iterator();
        //webpath 的父目录
        String bashPath = webPath.substring(0, webPath.lastIndexOf(File.separator));
        while (it.hasNext()) {

            String key = it.next().toString();
            Map map = (Map) fileMap.get(key);
            //父类别，用于判断文件类别
            String parentType = (String) map.get("parentType");
            String path = (String) map.get("filePath");
            // Only the part after the last '/' is kept, so two source files with the same name go
            // to the same target path.
            String fileName = path.substring(path.lastIndexOf("/") + 1);

            String path2 = "";
            String path3 = "";
            //如果是图片，放入File/image下,并且同时将缩略图放入File/littleImage下
            if ("1".equals(parentType)) {
                path2 = new StringBuilder("File/image/").append(fileName).toString();
                path3 = new StringBuilder("File/littleImage/").append(fileName).toString();
            }//如果是附件，放入File/attach下
            else if ("0".equals(parentType)) {
                path2 = new StringBuilder("File/attach/").append(fileName).toString();
            }
            //获取要拷贝文件源地址
            String srcPath = new StringBuilder(String.valueOf(bashPath)).append(path).toString();
            //获取要拷贝的文件目的地址
            String desPath = new StringBuilder(String.valueOf(tempPath)).append(eccm01.getColumnName()).append("/").append(path2).toString();
            //文件拷贝(source文件夹下)
            copyFile(srcPath, desPath);

            //如果是图片，同时将缩略图拷贝到File/littleImage下
            if ("1".equals(parentType)) {
                //缩略图源地址
                String srcPath2 = new StringBuilder(String.valueOf(bashPath)).append(path.replace("uploadimage", "uploadimage/littleImage")).toString();
                //获取要拷贝的文件目的地址
                String desPath2 = new StringBuilder(String.valueOf(tempPath)).append(eccm01.getColumnName()).append("/").append(path3).toString();
                // The thumbnail source is the image path with uploadimage replaced by
                // uploadimage/littleImage: ".../uploadimage/a.jpg" becomes
                // ".../uploadimage/littleImage/a.jpg". copyFile skips a missing source, so an
                // image without a thumbnail adds nothing.
                copyFile(srcPath2, desPath2);
            }
        }
    }

    private void format(List fileList, Map map1) {

        // For each article map, stores its tecam04 permission rows under "auths" and its
        // ECAM05.queryFiles rows under "fileList", which toXml reads later. Each file is also put
        // into map1 by fileId, so when two articles share a file the later row wins.
        for (int i = 0; i < fileList.size(); i++) {
            Map m = (Map) fileList.get(i);
            String articleId = (String) m.get("articleId");
            Map map = new HashMap();
            map.put("articleId", articleId);
            //查询文章的权限列表
            List auths = dao.query("tecam04.query", map);
            //再查询文章关联的文件
            List files = dao.query("ECAM05.queryFiles", map);
            m.put("auths", auths);
            m.put("fileList", files);

            for (int j = 0; j < files.size(); j++) {
                map1.put(((Map) files.get(j)).get("fileId"), files.get(j));
            }

        }
    }

    //file copy
    private void copyFile(String sourceFolderFile, String attFolderFile) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // Empty or null paths and a missing source file return without doing anything. An
            // existing target is overwritten, and the target's folder must already exist, because
            // FileOutputStream does not create directories.
            if (sourceFolderFile != null && !"".equals(sourceFolderFile)) {
                if (attFolderFile != null && !"".equals(attFolderFile)) {
                    File sourceFile = new File(sourceFolderFile);
                    if (sourceFile.exists()) {
                        fis = new FileInputStream(sourceFile);
                        File attFile = new File(attFolderFile);
                        fos = new FileOutputStream(attFile);
                        int temp = 0;

                        // Each pass writes only the temp bytes actually read into the 8092-byte
                        // buffer, so the last partial read is copied exactly.
                        byte[] buff = new byte[8092];
                        while ((temp = fis.read(buff)) != -1) {
                            fos.write(buff, 0, temp);
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // The IOException is rethrown unchecked so that export's catch block ends the export
            // with status -1.
            throw new RuntimeException(ex);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }
    }

    //file zip
    private void excuteFileZip(String src, String archive, String comment) {
        FileOutputStream fos = null;
        CheckedOutputStream csum = null;
        ZipOutputStream zos = null;
        BufferedOutputStream out = null;
        try {
            // Stream chain: file, then CRC32-checked stream, then ZipOutputStream, then a
            // BufferedOutputStream; zip writes file bytes through the buffered stream into the
            // current zip entry.
            fos = new FileOutputStream(archive);
            csum = new CheckedOutputStream(fos, new CRC32());
            zos = new ZipOutputStream(csum);
            // Entry names are encoded in GBK, a setting that Apache Ant's ZipOutputStream allows.
            zos.setEncoding("GBK");
            out = new BufferedOutputStream(zos);
            zos.setComment(comment);
            // Method 8 is the ZIP deflate method, and level 9 is its strongest compression.
            zos.setMethod(8);
            zos.setLevel(9);
            File srcFile = new File(src);
            // A missing source, or an empty directory, is rejected with FileNotFoundException,
            // which is rethrown unchecked below.
            if (!srcFile.exists() || (srcFile.isDirectory() && srcFile.list().length == 0)) {
                throw new FileNotFoundException("\u538b\u7f29\u6587\u4ef6\u76ee\u5f55\u6216\u8005\u6587\u4ef6\u4e0d\u5b58\u5728...");
            }
            // Backslashes become '/' so the prefix can be cut from the paths built in zip, which
            // normalizes its paths the same way.
            src = src.replaceAll("\\\\", "/");
            String prefixDir = null;
            if (srcFile.isFile()) {
                prefixDir = src.substring(0, src.lastIndexOf("/") + 1);
            } else {
                // For a directory, one trailing '/' is ensured: "/tmp/d/Col" gives "/tmp/d/Col/".
                prefixDir = new StringBuilder(String.valueOf(src.replaceAll("/$", ""))).append("/").toString();
            }
            // Unless the prefix is just "/", its last segment is dropped: "/tmp/d/Col/" becomes
            // "/tmp/d/", so entries start with "Col/".
            if (prefixDir.indexOf("/") != prefixDir.length() - 1 && isCreateSrcDir) {
                prefixDir = prefixDir.replaceAll("[^/]+/$", "");
            }
            // \u83b7\u53d6\u5904\u7406\u6587\u4ef6\u7684\u8def\u5f84
            zip(zos, out, srcFile, prefixDir);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds srcFile to the archive and recurses into directories; entry names are the normalized
     * absolute path with prefixDir removed.
     */
    private void zip(ZipOutputStream zos, BufferedOutputStream bo, File srcFile, String prefixDir) {

        BufferedInputStream bi = null;
        try {
            ZipEntry zipEntry = null;
            //\u85b0\u6e90\u6587\u4ef6/\u4e34\u65f6\u6587\u4ef6\u7684\u540d\u5b57\u3001\u76ee\u5f55\u540d\u5b57
            String filePath = srcFile.getAbsolutePath().replaceAll("\\\\", "/").replaceAll("//", "/");

            if (srcFile.isDirectory()) {
                filePath = filePath.replaceAll("/$", "");
                filePath = new StringBuilder(String.valueOf(filePath)).append("/").toString();
            }
            //\u76f8\u5bf9\u4e8e\u538b\u7f29\u76ee\u5f55\u7684\u8def\u5f84
            String entryName = filePath.replace(prefixDir, "").replaceAll("/$", "");

            // \u5904\u7406\u6587\u4ef6\u5939
            if (srcFile.isDirectory()) {
                // An empty name occurs when the prefix covers the whole directory path; no entry
                // is written then, but its children are still added.
                if (!"".equals(entryName)) {
                    zipEntry = new ZipEntry(new StringBuilder(String.valueOf(entryName)).append("/").toString());
                    zos.putNextEntry(zipEntry);
                }
                // \u5982\u679c\u6e90\u6587\u4ef6\u4e0b\u9762\u8fd8\u6709\u5176\u4ed6\u76ee\u5f55\uff0c\u5219\u9012\u5f52
                File[] srcFiles = srcFile.listFiles();
                for (int i = 0; i < srcFiles.length; i++) {
                    zip(zos, bo, srcFiles[i], prefixDir);
                }
            } else {
                bi = new BufferedInputStream(new FileInputStream(srcFile));
                // \u8f6c\u6362\u4e3a\u76f8\u5bf9\u8def\u5f84
                zipEntry = new ZipEntry(entryName);
                zos.putNextEntry(zipEntry);

                byte[] buffer = new byte[1024];
                int readCount = bi.read(buffer);
                while (readCount != -1) {
                    bo.write(buffer, 0, readCount);
                    readCount = bi.read(buffer);
                }
                // The flush pushes buffered bytes into this entry before the next putNextEntry
                // starts another one.
                bo.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //删除临时目录
    private void deleteTempFolder(String folderPath) {
        // Deletes the contents first, because File.delete does not remove a directory that is not
        // empty.
        delAllFile(folderPath);
        File myFilePath = new File(folderPath);
        myFilePath.delete();

    }

    /**
     * 删除指定文件夹下所有文件
     * 
     * @param path
     *            文件夹完整绝对路径
     */
    private boolean delAllFile(String path) {
        // Returns false, and deletes nothing, for a missing path or a plain file; otherwise it
        // returns true only when at least one subfolder was removed, so a folder holding only
        // files also gives false.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // The path is joined with File.separator unless it already ends with one.
            if (path.endsWith(File.separator)) {
                temp = new File(new StringBuilder(String.valueOf(path)).append(tempList[i]).toString());
            } else {
                temp = new File(new StringBuilder(String.valueOf(path)).append(File.separator).append(tempList[i]).toString());
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // 先删除文件夹里面的文件
                delAllFile(new StringBuilder(String.valueOf(path)).append("/").append(tempList[i]).toString());
                // 再删除空文件夹
                delFolder(new StringBuilder(String.valueOf(path)).append("/").append(tempList[i]).toString());
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除文件夹及里面文件
     * 
     * @param folderPath
     */
    private void delFolder(String folderPath) {
        try {
            // 删除完里面所有内容
            delAllFile(folderPath);
            String filePath = folderPath;
            filePath = filePath.toString();
            File myFilePath = new File(filePath);
            // 删除空文件夹
            myFilePath.delete();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 导出文章操作记录操作记录文章只做操作日志，不添加到授权列表中
     * 
     * @param columnId
     * @param articleIdList
     */
    private void insertExportArticleOperateLog(String columnId, List articleIdList) {
        if (articleIdList != null && articleIdList.size() > 0) {
            Tecam02 articleOperateBean = new Tecam02();

            String operateId = null;
            // Each exported article gets an AA16 log entry and a tecam02 row with operation type
            // "12" and the article's current state. The same bean is reused, and every field it
            // writes is set again on each pass.
            for (int i = 0; i < articleIdList.size(); i++) {
                Map article = (Map) articleIdList.get(i);
                String articleId = (String) article.get("articleId");
                articleOperateBean.setArticleId(articleId);
                ECLGUtils.log(articleId, "AA", "AA16");
                //生成文章操作信息id
                operateId = ECUtil.generateId("TECAM02");
                operateId = StringUtils.leftPad(operateId, ID_NUM, "0");//转化为16位id
                articleOperateBean.setOperateId(operateId);
                //操作信息类型：导出操作
                articleOperateBean.setOperateType("12");
                //操作信息状态
                articleOperateBean.setOperateState((String) article.get("articleState"));
                articleOperateBean.setRecCreator(PlatUtils.getUserId());
                articleOperateBean.setRecCreateTime(DateUtils.curDateTimeStr14());

                dao.insert("tecam02.insert", articleOperateBean);
            }
        }
    }
}
