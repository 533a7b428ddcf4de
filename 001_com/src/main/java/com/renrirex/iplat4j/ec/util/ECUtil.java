/*
 * Static helpers for a portal content system: numeric ID issuing from a counter table, site,
 * column, article and file lookups through a Spring-provided Dao, and permission checks through
 * the security bridge. The article operations (save, submit, publish, audit, reorder, recall,
 * delete) change the article row and then, in most paths, record an operation row and a log entry.
 * Every operation row gets an ID from generateId, left-padded to ID_NUM characters with ID_INI.
 * Save, submit and publish then call updateArticleRelation, which runs the sync and collect
 * strategies that copy or link the article into other columns. Zip and recursive folder-deletion
 * helpers for temporary files complete the class.
 */
package com.renrirex.iplat4j.ec.util;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Tecam02;
import com.renrirex.iplat4j.common.ec.domain.Tecam03;
import com.renrirex.iplat4j.common.ec.domain.Tecam05;
import com.renrirex.iplat4j.common.ec.domain.Tecam07;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Teccm09;
import com.renrirex.iplat4j.common.ec.domain.Tecdm01;
import com.renrirex.iplat4j.common.ec.domain.Tecdm02;
import com.renrirex.iplat4j.common.ec.domain.Tecpm02;
import com.renrirex.iplat4j.common.ec.domain.Tecpm03;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ec.domain.Tecth00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ec.am.domain.ECAM01;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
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
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Deflater;

import org.apache.commons.lang.StringUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 门户站点管理工具类,封装工具方法，主要为生成id,getDao
 */
public class ECUtil {

    /**
     * Shared by generateId, which logs failed counter reads and writes, and by Html2Text, which
     * logs a failed tag strip.
     */
    private static final Logger logger = LoggerFactory.getLogger(ECUtil.class);

    /**
     * Resource type handed to the security bridge by hasPermission(resId, userId), together with
     * the OPT_ES00 operation.
     */
    public static final String TYPE_CONTENT = "TYPE_EC";

    /** 系统常量定义 */

    public static final int MAX_QUERY_COUNT = 1000;
    /** 常用全局变量 */
    public static final String SITE = "site";

    public static final String COMMONSITE = "0";
    public static final String COGNOSSITE = "1";
    public static final String COLUMN = "column";
    public static final String COMMONCOLUMN = "0";
    public static final String BULLETIN = "1";
    public static final String BULLETINCHN = "公告";
    public static final String COGNOSCOLUMN = "2";
    public static final String SEPARATOR = "#";
    public static final String SITETYPE = "0";
    public static final String COLUMNTYPE = "1";
    // 模块常量定义
    public static String STATION = "station";
    public static String CSTATION = "站点";
    public static String CCOLUMN = "栏目";
    public static String MANAGE = "manage";
    public static String VISIT = "ecpermitVisit";
    public static String CMANAGE = "管理";
    public static String TEMPLATE = "template";
    public static String CTEMPLATE = "模板设置";
    public static String AUDIT = "audit";
    public static String CAUDIT = "审核";
    public static String ARTICLEMANAGE = "articlemanage";
    public static String CARTICLEMANAGE = "文章管理";

    /** ID相关定义 */
    // ID种子
    public static final String ID_INI = "0";

    // ID长度
    public static final int ID_NUM = 16;

    /************** 系统权限 **************/

    // 权限编号
    public static final String SRESID = "sresId";
    // 权限名称
    public static final String SRESNAME = "sresName";
    // 权限名称 国际化编号
    public static final String CRESID = "cresId";
    // 权限名称 汉字描述
    public static final String CRESNAME = "cresName";
    // syn id
    public static final String SYNID_ID_GENERATE = "TECCM06";
    // 站点id
    public static final String SITE_ID_GENERATE = "TECSM01";
    // 轨迹id
    public static final String TRAND_ID_GENERATE = "TECSM06";
    // 栏目id
    public static final String COLUMN_ID_GENERATE = "TECCM01";
    // 检索条件id
    public static final String RETRIEVAL_CONDITION_ID_GENERATE = "TECCM08";
    // article id
    public static final String ARTICLE_ID_GENERATE = "TECAM01";
    // portal id
    public static final String PORTAL_ID_GENERATE = "TEVCM08";
    // portal node id
    public static final String PORTALLNODE_ID_GENERATE = "TEVCM05";
    // 评论id
    public static final String COMMENT_ID_GENERATE = "TECAF01";
    // 文章操作id
    public static final String ARTICLE_OPT_ID_GENERATE = "TECAM02";
    // 文档类型id
    public static final String DOC_TYPE_ID_GENERATE = "TECDM01";
    // 文档id
    public static final String DOC_ID_GENERATE = "TECDM02";
    // 模板定义id
    public static final String TEMPLATE_DEF_ID_GENERATE = "TECTM01";
    // 模板单元定义id
    public static final String TEMPLATE_UNIT_DEF_ID_GENERATE = "TECTM02";
    // 模板实例id
    public static final String TEMPLATE_INS_ID_GENERATE = "TECTM03";
    // 模板单元实例id
    public static final String TEMPLATE_UNIT_INS_ID_GENERATE = "TECTM04";
    // 模板元素和对象关系id
    public static final String INS_OBJ_REL_ID_GENERATE = "TECTM05";
    // 风格定义id
    public static final String TEMPLATE_STYLE_ID_GENERATE = "TECTM06";
    // 风格元素定义id
    public static final String STYLE_ELEMENT_ID_GENERATE = "TECTM07";
    // 布局id
    public static final String LAYOUT_ID_GENERATE = "TEVCM06";
    // 布局模版栏目id
    public static final String LAYOUT_COLUMN_ID_GENERATE = "TEVCM07";
    // 主题id
    public static final String THEMA_ID_GENERATE = "TEVCM01";
    // 消息id
    public static final String MESSAGE_ID_GENERATE = "TECMM01";
    // logoid
    public static final String LOGO_ID_GENERATE = "TECPM03";
    // 调查问卷id
    public static final String QUESTIONNAIRE_ID_GENERATE = "TECQM01";
    // 调查问卷问题id
    public static final String QUESTION_ID_GENERATE = "TECQM02";
    // 调查问卷问题候选项id
    public static final String SELECTION_ID_GENERATE = "TECQM03";
    // 调查问卷问题回答id
    public static final String ANSWER_ID_GENERATE = "TECQM04";
    // 文章口径id
    public static final String EXT_ID_GENERATE = "TECAM06";
    // 可管理文章状态
    public static final String ARTICLE_AUTHORIZED = "1";
    // 普通站点或普通栏目
    public static final String TYPE_COMMON = "COMMON";
    // cognos域下的站点或栏目
    public static final String TYPE_COGNOS = "COGNOS";
    // 栏目或站点的状态，关闭状态
    public static final String STATE_CLOSE = StringUtils
            .replace(
                    "<table  width='100%' ><tr><td width='100%' align=center><FONT SIZE='5' COLOR='#FF0000'><B>_WARMMESG_</B></FONT></td></tr></table>",
                    "_WARMMESG_", "所在节点已经处于关闭状态，不能查看该节点下的任何内容！");

    /**
     * Built once at class load from the same HTML template as STATE_CLOSE, with a different
     * message put in place of the _WARMMESG_ placeholder.
     */
    public static final String NODE_NOAUTH = StringUtils
            .replace(
                    "<table  width='100%' ><tr><td width='100%' align=center><FONT SIZE='5' COLOR='#FF0000'><B>_WARMMESG_</B></FONT></td></tr></table>",
                    "_WARMMESG_", "没有访问该节点的权限，不能查看该节点下的任何内容！");

    // 下载临时文件夹
    public static final String DOWNLOAD_FOLDER = "downloadFile_";
    // 从fck上传文件时的上传文件夹
    public static final String UPLOAD_FOLDER = "uploadFile_";
    // 下载临时文件夹
    public static final String TEMPLATE_DOWNLOAD_FOLDER = "downloadTemplate_";
    // 从fck上传文件时的上传文件夹
    public static final String TEMPLATE_UPLOAD_FOLDER = "uploadTemplate_";
    // 从fck上传图片时的上传文件夹
    public static final String IMAGES_UPLOAD_FOLDER = "uploadImages_";
    // 同步节点类型：同步文章
    public static final String SYN_TYPE_SYNC = "0";
    // 同步节点类型：汇总文章
    public static final String SYN_TYPE_COLLECT = "1";
    // 文章同步方式：复制
    public static final String SYN_MODE_COPY = "10";
    // 文章同步方式：引用
    public static final String SYN_MODE_QUOTE = "30";
    // 栏目分类标识：普通
    public static final String COLUMN_CATEGORY_TYPE_NORMAL = "00";
    // 栏目分类标识：图片新闻
    public static final String COLUMN_CATEGORY_TYPE_IMG = "04";
    // 栏目分类标识：头条新闻
    public static final String COLUMN_CATEGORY_TYPE_HEADLINE = "02";
    // 栏目分类标识：虚栏目
    public static final String COLUMN_CATEGORY_TYPE_VIRTUAL = "01";
    // 站点/栏目授权默认组织
    public static final String DEFAULT_ORG_FOR_GRANT = "defaultOrg";
    // 问卷是否匿名： 是
    public static final String QUESTIONNAIRE_ANONY = "1";
    // 问卷是否匿名： 否
    public static final String QUESTIONNAIRE_NOTANONY = "0";
    // 问卷状态 失效
    public static final String QUESTIONNAIRE_STATE_INVALID = "0";
    // 问卷状态 有效
    public static final String QUESTIONNAIRE_STATE_VALID = "1";
    // 使用限制 限制
    public static final String QUESTIONNAIRE_LIMIT = "1";
    // 使用限制 不限制
    public static final String QUESTIONNAIRE_NOTLIMIT = "0";
    // 扩展文章扩展口径分类类型 字符型
    public static final String EXT_TYPE_CHAR = "01";
    // 扩展文章扩展口径分类类型 日期型
    public static final String EXT_TYPE_DATE = "02";
    // 扩展文章扩展口径分类类型 枚举型
    public static final String EXT_TYPE_ENUM = "03";
    // 使用流程
    public static final String USE_WORKFLOW = "Y";
    // 不使用流程
    public static final String NOT_USE_WORKFLOW = "N";

    /**
     * get dao for iplat4j dao
     * 
     * @return dao
     */
    private static Dao getDao() {
        // Looks up the bean named "dao" on every call instead of caching it, so the Spring context
        // must be running before any query helper in this class is used.
        return (Dao) SpringApplicationContext.getBean("dao");
    }

    /**
     * 取默认主题
     * 
     * @return
     */
    public static Tecth00 getDefaultTheme() {
        // Filters on isDefault = "1" and takes the first row, so if several themes carry the flag
        // the query's own ordering decides which one wins; no match gives null.
        Map map = new HashMap();
        map.put("isDefault", "1");
        List defaultList = getDao().query("ECTH00.query", map);
        if (defaultList != null && defaultList.size() > 0) {
            return (Tecth00) defaultList.get(0);
        }
        return null;
    }

    /**
     * @param fileId
     */
    public static Tecdm01 getFile(String fileId) {
        // Looks up the file by fileId with no blank check, so a null or empty ID still goes to the
        // query; returns the first row or null.
        Map map = new HashMap();
        map.put("fileId", fileId);
        List list = getDao().query("tecdm01.query", map);
        if (list != null && list.size() > 0)
            return (Tecdm01) list.get(0);
        else
            return null;
    }

    /**
     * @param nodeId
     * @param nodeType
     * @param logoSeq
     * @return
     */
    public static Tecpm03 getImage(String nodeId, String nodeType, String logoSeq) {
        // Never returns null: when no logo row matches the node, type and sequence, a fresh empty
        // Tecpm03 comes back, so callers must test its fields instead.
        Map map = new HashMap();
        map.put("nodeId", nodeId);
        map.put("nodeType", nodeType);
        map.put("logoSeq", logoSeq);
        List list = getDao().query("ECPM03.queryImgFileId", map);
        Tecpm03 pm03 = new Tecpm03();
        if (list != null && list.size() > 0)
            pm03 = (Tecpm03) list.get(0);
        return pm03;
    }

    /**
     * @param columnId
     * @return
     */
    public static boolean isAudit(String columnId) {
        // Reads the column's isAudit flag; only the exact string "1" counts as requiring audit,
        // and submit uses this to choose between state "30" and "40".
        Teccm01 bean = new Teccm01();
        HashMap map = new HashMap();
        map.put("columnId", columnId);
        List list = getDao().query("teccm01.query", map);
        if (list.size() > 0)
            bean = (Teccm01) list.get(0);

        String isAudit = bean.getIsAudit();
        if (isAudit.equals("1"))
            return true;
        else
            return false;
    }

    /**
     * Builds a "|"-separated list of page resources the current user may not open, using
     * SITE_PAGES for node type "s" and COLUMN_PAGES for "c"; any other type checks no pages and
     * gives "". Example: pages A, B, C with B and C denied builds "B|C|", which is trimmed to
     * "B|C".
     */
    public static String getUnPermitPages(String nodeType) {
        String[] pages = new String[0];
        String ret = "";
        if ("s".equals(nodeType))
            pages = TemplateConstant.SITE_PAGES;
        else if ("c".equals(nodeType))
            pages = TemplateConstant.COLUMN_PAGES;

        for (int i = 0; i < pages.length; i++) {
            if (!hasPagePermission(pages[i]))
                ret += pages[i] + "|";
        }
        // When nothing is denied the admin lookup is skipped and the empty string is returned at
        // once.
        if ("".equals(ret))
            return ret;

        // Project and system administrators get "" even though some pages failed the page check;
        // for everyone else the trailing "|" is cut off.
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        if (b.isProjectAdmin(PlatUtils.getUserId()) || b.isSystemAdmin(PlatUtils.getUserId()))
            return "";
        else
            return ret.substring(0, ret.length() - 1);
    }

    /**
     * 判断用户对页面是否有页面权限
     * 
     * @param resId
     * @return
     */
    private static boolean hasPagePermission(String resId) {
        // Pages that the bridge does not treat as authorizable are open to everyone; the others
        // are checked as TYP_PAGE resources with the OPT_ES00 operation for the current user.
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        if (!b.isPageAuthorizable(resId)) {
            return true;
        }
        return b.hasPermission(PlatUtils.getUserId(), resId, "TYP_PAGE", "OPT_ES00");
    }

    /**
     * @param resId
     * @param userId
     * @return
     */
    public static boolean hasPermission(String resId, String userId) {
        // Any exception from the bridge lookup or the check is printed and turned into false, so a
        // failing security layer reads as "no permission".
        try {
            SecurityBridge b = SecurityBridgeFactory.getBridge();
            return b.hasPermission(userId, resId, TYPE_CONTENT, "OPT_ES00");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 返回下一个id（未补零），出错或无记录时返回null
     * 
     * @return
     */
    public static synchronized String generateId(String id_generate) {

        // Reads the counter row whose recId is the given key, adds one, writes it back and returns
        // the new value without padding. Example: stored "41" becomes "42", which callers pad to
        // "0000000000000042". The method is synchronized on the class, so calls within one JVM
        // cannot read the same value.
        Dao dao = getDao();
        Map map = new HashMap();
        map.put("recId", id_generate);
        List idList = null;
        // A query failure, such as a missing table, is logged and gives null instead of an
        // exception.
        try {
            idList = dao.query("tecpm02.query", map);
        } catch (Exception e) {
            logger.error("查询id记录表出错，请检查是否有该表！", e);
            return null;
        }

        long num = 0;
        String id = ID_INI;
        // Without an existing counter row the method returns null; the row is not created here, so
        // it must exist before IDs for that key can be issued.
        if (idList != null && idList.size() > 0 && idList.get(0) != null) {
            Tecpm02 ecpm02 = (Tecpm02) idList.get(0);
            // A non-numeric recValue makes parseLong throw NumberFormatException, which is not
            // caught here and reaches the caller.
            num = Long.parseLong(ecpm02.getRecValue());
            // A negative stored value returns null and leaves the row unchanged.
            if (num >= 0) {
                num += 1;
            } else {
                return null;
            }

            // The update map still holds recId from the query, now joined by recName and the new
            // value.
            map.put("recName", ecpm02.getRecName());
            map.put("recValue", String.valueOf(num));
            // If the write fails null is returned, so the incremented number is never handed out.
            try {
                dao.update("tecpm02.update", map);
            } catch (Exception e) {
                logger.error("更新id记录表出错！", e);
                return null;
            }

            id = String.valueOf(num);
            return id;
        }

        return null;
    }

    /**
     * 
     * @param str
     * @param defaultValue
     * @return
     */
    public static int getInteger(Object str, int defaultValue) {
        // Parses str.toString(); any failure, including a null str or text such as "abc", returns
        // defaultValue, while "12" gives 12.
        try {
            return Integer.parseInt(str.toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 获取权限资源id
     * 
     * @param objType
     * @param id
     * @param resType
     * @return
     */
    public static String getPermitResId(String objType, String id, String resType) {
        // Joins the three parts with underscores, e.g. ("site", "001", "manage") gives
        // "site_001_manage".
        StringBuffer sb = new StringBuffer(objType);
        sb.append("_").append(id).append("_").append(resType);

        return sb.toString();
    }

    /**
     * @param objType
     * @param name
     * @param resTypeName
     * @return
     */
    public static String getPermitResName(String objType, String name, String resTypeName) {
        // Concatenates with no separator, e.g. ("站点", "新闻", "管理") gives "站点新闻管理".
        StringBuffer sb = new StringBuffer(objType);
        sb.append(name).append(resTypeName);

        return sb.toString();
    }

    /**
     * @param articleId
     * @return
     */
    public static String getArticleTypebyArticleId(String articleId) {
        // Finds the article's column through TemplateUtils and hands over to
        // getArticleTypebyColumnId.
        String columnId = TemplateUtils.getColumnIdbyArticleId(articleId);
        HashMap map = new HashMap();
        return getArticleTypebyColumnId(columnId);
    }

    /**
     * @param columnId
     * @return
     */
    public static String getArticleTypebyColumnId(String columnId) {
        // Gives TYPE_COGNOS when the column's own type is "2" or, failing that, when the site
        // holding the column has siteType "1"; otherwise, or when no column row exists,
        // TYPE_COMMON. Example: a column of type "0" in a site of type "1" is COGNOS.
        Map map = new HashMap();
        map.put("columnId", columnId);
        Dao dao = getDao();
        List columnList = dao.query("ECAM01.queryColumnType", map);
        if (columnList.size() > 0) {
            // The first row is cast straight to String, so the statement must select one plain
            // value per row.
            String columnType = (String) columnList.get(0);
            if (columnType.equals("2")) {
                return TYPE_COGNOS;
            } else {
                // The site lookup runs only for non-"2" column types, since a "2" column is
                // already COGNOS.
                List siteList = dao.query("ECAM01.querySiteByColId", map);
                if (siteList.size() > 0) {
                    Tecsm01 ecsm01 = (Tecsm01) siteList.get(0);
                    if (ecsm01.getSiteType().equals("1"))
                        return TYPE_COGNOS;
                }
            }
        }
        return TYPE_COMMON;
    }

    /**
     * Walks article to column to site through three lookups; if the column or site row is missing,
     * an empty Tecsm01 is returned instead of null.
     */
    public static Tecsm01 getSiteByArtId(String artId) {
        String columnId = TemplateUtils.getColumnIdbyArticleId(artId);
        Map map = new HashMap();
        map.put("columnId", columnId);
        Dao dao = getDao();
        List list = dao.query("teccm01.query", map);
        if (list.size() > 0) {
            Teccm01 teccm01 = (Teccm01) list.get(0);
            map.clear();
            map.put("siteId", teccm01.getSiteId());
            list = dao.query("tecsm01.query", map);
            if (list.size() > 0) {
                return (Tecsm01) list.get(0);
            }
        }
        return new Tecsm01();
    }

    /**
     * 判断节点是否是正常
     * 
     * @param nodeId
     * @param nodeType
     * @return true 正常，false 关闭
     */
    public static boolean isNormal(String nodeId, String nodeType) {
        // Picks the site lookup by the first letter of nodeType: "a" looks up by article, "c" by
        // column and anything else treats nodeId as a site ID. Only a site state of "1" counts as
        // closed, so a column or article is reported closed when its site is, and a missing site
        // or null state counts as normal.
        Map map = new HashMap();
        List list = new ArrayList();
        Dao dao = getDao();
        // 文章的情况
        if (nodeType.startsWith("a")) {
            map.put("articleId", nodeId);
            list = dao.query("ECAM01.querySiteByArticle", map);
        } else if (nodeType.startsWith("c")) {
            map.put("columnId", nodeId);
            list = dao.query("ECSM01.querySiteByColumn", map);
        } else {
            map.put("siteId", nodeId);
            list = dao.query("tecsm01.query", map);
        }

        if (list != null && list.size() > 0) {
            Tecsm01 ecsm01 = (Tecsm01) list.get(0);
            String state = ecsm01.getSiteState();
            // 站点状态为"1"时表示关闭
            if (state != null) {
                if (state.equals("1"))
                    return false;
            }
        }
        return true;
    }

    /**
     * Queries the direct child columns of a site (nodeType "s", parentType "0") or of a column
     * ("c", parentType "1"); any other type queries with no parentType. Each returned row map is
     * changed in place to gain a "link" entry, so the rows must be HashMaps with a non-null
     * columnId.
     */
    public List<HashMap> getDirectColumnsByParent(String nodeId, String nodeType) {
        HashMap map = new HashMap();
        map.put("id", nodeId);
        List list = new ArrayList();
        if (nodeType.equals("s")) {
            map.put("parentType", "0");
        }
        if (nodeType.equals("c")) {
            map.put("parentType", "1");
        }
        list = getDao().query("ECEV01.queryColumn", map);
        String id = "";
        String suffix = "";
        String link = "";
        for (int i = 0; i < list.size(); i++) {
            map = (HashMap) list.get(i);
            id = map.get("columnId").toString();
            suffix = TemplateUtils.getSuffix(id, "c", "1");
            // The link is the column's link from TemplateUtils, then "index", then the suffix
            // TemplateUtils gives for this column with arguments "c" and "1".
            link = TemplateUtils.getColumnLink(id) + "index" + suffix;
            map.put("link", link);
        }

        return list;
    }

    /**
     * Queries the articles directly under a column and adds a "link" entry to each row map in
     * place, taken from TemplateUtils for the row's articleId.
     */
    public List<HashMap> getDirectArticlesByColumn(String nodeId) {
        HashMap map = new HashMap();
        map.put("id", nodeId);
        List list = new ArrayList();
        list = getDao().query("ECEV01.queryArticle", map);
        String id = "";
        for (int i = 0; i < list.size(); i++) {
            map = (HashMap) list.get(i);
            id = map.get("articleId").toString();
            map.put("link", TemplateUtils.getArticleLinkById(id));
        }
        return list;
    }

    /**
     * Converts the first matching Tecam01 to a map and adds its "link"; returns null when the
     * article does not exist.
     */
    public HashMap getArticleById(String nodeId) {
        List list = new ArrayList();
        Map articleMap = new HashMap();
        articleMap.put("articleId", nodeId);
        list = getDao().query("tecam01.query", articleMap);
        HashMap map = new HashMap();
        if (list.size() > 0) {
            map = (HashMap) ((Tecam01) list.get(0)).toMap();
            map.put("link", TemplateUtils.getArticleLinkById(nodeId));
            return map;
        }
        return null;
    }

    /**
     * 根据栏目id获取Teccm01对象
     * 
     * @param columnId
     * @return
     */
    public static Teccm01 getColumnById(String columnId) {
        // A null or empty ID returns null without querying; a missing row also gives null.
        Teccm01 eccm01 = null;
        if (columnId == null || "".equals(columnId))
            return eccm01;

        Map param = new HashMap();
        param.put("columnId", columnId);
        List list = getDao().query("teccm01.query", param);
        if (list != null && list.size() > 0) {
            eccm01 = (Teccm01) list.get(0);
        }

        return eccm01;
    }

    /**
     * 根据站点id获取Tecsm01对象
     * 
     * @param siteId
     * @return
     */
    public static Tecsm01 getSiteById(String siteId) {
        // Same pattern as getColumnById: a null or empty ID skips the query, and a missing row
        // gives null.
        Tecsm01 ecsm01 = null;
        if (siteId == null || "".equals(siteId))
            return ecsm01;

        Map param = new HashMap();
        param.put("siteId", siteId);

        List list = getDao().query("tecsm01.query", param);
        if (list != null && list.size() > 0) {
            ecsm01 = (Tecsm01) list.get(0);
        }

        return ecsm01;
    }

    /**
     * insert or update a info to TECAM01,TECAM03
     * 
     * @param inInfo
     *            information for saving
     * @return outInfo
     */
    public static EiInfo saveOne(EiInfo inInfo) {
        // 判断是insert or update
        String articleId = inInfo.getCellStr("inqu_status", 0, "articleId");
        // A blank articleId in inqu_status selects the insert path with a new bean; otherwise the
        // stored article is loaded and the incoming row is overlaid on it.
        Tecam01 ecam01 = null;
        List list = null;
        if (StringUtils.isBlank(articleId)) {
            ecam01 = new Tecam01();
        } else {
            Map mapId = new HashMap();
            mapId.put("articleId", articleId);
            list = getDao().query("tecam01.query", mapId);
            if (list.size() > 0) {
                ecam01 = (Tecam01) list.get(0);
            }
        }

        // The first row of the "result" block supplies the article fields, and the three time
        // fields are then rewritten through DateUtils into the 14-character datetime string form
        // when present.
        Map map = inInfo.getBlock("result").getRow(0);
        ecam01.fromMap(map);
        String displayTime = ecam01.getDisplayTime();
        if (!StringUtils.isBlank(displayTime)) {
            ecam01.setDisplayTime(DateUtils.toDateTimeStr14(DateUtils.toDateTime(displayTime)));
        }
        String topStartTime = ecam01.getTopStartTime();
        if (!StringUtils.isBlank(topStartTime)) {
            ecam01.setTopStartTime(DateUtils.toDateTimeStr14(DateUtils.toDateTime(topStartTime)));
        }
        String topEndTime = ecam01.getTopEndTime();
        if (!StringUtils.isBlank(topEndTime)) {
            ecam01.setTopEndTime(DateUtils.toDateTimeStr14(DateUtils.toDateTime(topEndTime)));
        }
        // Prefix and suffix go through validateStr, while the content is read from a top-level
        // attribute of the info rather than from the result row.
        ecam01.setArticleprefix(validateStr(inInfo.getString("articleprefix")));
        ecam01.setArticlesuffix(validateStr(inInfo.getString("articlesuffix")));
        ecam01.setArticleContent(inInfo.getString("articleContent"));
        // 取得操作ID
        String operateId = generateId(ECUtil.ARTICLE_OPT_ID_GENERATE);
        // No database write has happened yet at this point, so a failed operation ID stops the
        // whole save cleanly with status -1.
        if (operateId == null) {
            inInfo.setMsg("生成id时出错，不能正常记录文章操作！");
            inInfo.setStatus(-1);
            return inInfo;
        }
        operateId = StringUtils.leftPad(operateId, ECUtil.ID_NUM, ECUtil.ID_INI);
        //记录文章操作
        Tecam02 ecam02 = new Tecam02();
        // On the insert path this is still the blank incoming ID; it is replaced at the insert
        // step once the new article ID exists.
        ecam02.setArticleId(articleId);
        ecam02.setOperateId(operateId);
        ecam02.setRecCreator(PlatUtils.getUserId());
        ecam02.setRecCreateTime(DateUtils.curDateTimeStr14());
        if (StringUtils.isBlank(articleId)) {
            // The new article ID is drawn after the operation ID, so when it fails here the
            // operation counter has already moved on.
            articleId = generateId(ECUtil.ARTICLE_ID_GENERATE);
            if (articleId == null) {
                inInfo.setMsg("生成id时出错，不能正常增加文章！");
                inInfo.setStatus(-1);
                return inInfo;
            }
            articleId = StringUtils.leftPad(articleId, ECUtil.ID_NUM, ECUtil.ID_INI);
            ecam01.setArticleId(articleId);
            // New articles start in state "10" and their operation row is recorded as type "0"
            // with state "10".
            ecam01.setArticleState("10");
            ecam01.setRecCreator(PlatUtils.getUserId());
            ecam01.setRecCreateTime(DateUtils.curDateTimeStr14());
            getDao().update("tecam01.insert", ecam01);
            //更新文章口径
            saveExtAttrInfo(inInfo.getBlock("extAttr"), articleId);
            //记录文章操作
            ecam02.setArticleId(articleId);
            ecam02.setOperateType("0");
            ecam02.setOperateState("10");
            getDao().insert("tecam02.insert", ecam02);
            //更新文章栏目关系表
            Tecam03 ecam03 = new Tecam03();
            ecam03.setColumnId(inInfo.getCellStr("inqu_status", 0, "columnId"));
            ecam03.setArticleId(articleId);
            String seq = inInfo.getCellStr("result", 0, "articleSeq");
            // A blank sequence is stored as a single space rather than an empty string; the update
            // path below does the same.
            if (StringUtils.isBlank(seq)) {
                ecam03.setArticleSeq(" ");
            } else {
                ecam03.setArticleSeq(seq);
            }
            getDao().insert("tecam03.insert", ecam03);
            // Strategies run with operation type "0", which is also written on any copies; a
            // failure here returns status -1, while the same failure in the update path throws
            // PlatException instead.
            try {
                ECUtil.updateArticleRelation(articleId, "0");
            } catch (Exception e) {
                inInfo.setMsg("分发汇总操作异常！");
                inInfo.setStatus(-1);
                return inInfo;
            }
            //写日志
            ECLGUtils.log(articleId, "AA", "AA01");
        } else {
            //更新文章
            ecam01.setArticleId(articleId);
            ecam01.setRecRevisor(PlatUtils.getUserId());
            ecam01.setRecReviseTime(DateUtils.curDateTimeStr14());
            getDao().update("tecam01.update", ecam01);
            //更新文章口径
            saveExtAttrInfo(inInfo.getBlock("extAttr"), articleId);
            //记录文章操作
            ecam02.setOperateType("1");
            // The operation state for an update comes from the articleState in the incoming result
            // row, not from the stored article.
            ecam02.setOperateState(inInfo.getCellStr("result", 0, "articleState"));
            getDao().insert("tecam02.insert", ecam02);
            //更新文章栏目关系表
            String articleSeq = inInfo.getCellStr("result", 0, "articleSeq");
            String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");
            Map mapS = new HashMap();
            mapS.put("columnId", columnId);
            mapS.put("articleId", articleId);
            if (StringUtils.isBlank(articleSeq)) {
                mapS.put("articleSeq", " ");
            } else {
                mapS.put("articleSeq", articleSeq);
            }
            // The sequence update is keyed by column and article, so only this article's placement
            // in the given column is reordered.
            getDao().update("ECAM01.updateSeq", mapS);
            try {
                ECUtil.updateArticleRelation(articleId, "1");
            } catch (Exception e) {
                throw new PlatException("分发汇总操作异常！");
            }
            //写日志
            ECLGUtils.log(articleId, "AA", "AA02");
        }

        // Puts the final article ID on the info so a caller of the insert path can read the newly
        // generated ID.
        inInfo.set("articleId", articleId);

        // 保存文章与文档关系
        ECUtil.saveArticleDocRelation(articleId, inInfo);

        return inInfo;
    }

    /**
     * 保存文章扩展口径信息
     * 
     * @param extBlock
     * @param articleId
     */
    private static void saveExtAttrInfo(EiBlock extBlock, String articleId) {
        // A missing or empty block leaves stored attributes untouched; otherwise all rows for the
        // article are deleted and each block row is inserted, so the block is a full replacement.
        // Example: three rows replace whatever was stored before.
        if (extBlock == null || extBlock.getRows().size() <= 0)
            return;

        List<Map> extList = extBlock.getRows();

        Map map = new HashMap();
        map.put("articleId", articleId);
        getDao().delete("ECAM07.delete", map);

        for (int i = 0; i < extList.size(); i++) {
            Tecam07 ecam07 = new Tecam07();
            ecam07.fromMap(extList.get(i));
            ecam07.setArticleId(articleId);
            getDao().insert("tecam07.insert", ecam07);
        }
    }

    /**
     * 提交文章
     * 
     * @param inInfo
     * @return outInfo
     */
    public static EiInfo submit(EiInfo inInfo) {
        // The new state is "30" when the column requires audit and "40" otherwise; the operation
        // row is type "3" and strategies run with "3".
        String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");
        String articleId = inInfo.getString("articleId");

        String status = "30";
        if (!isAudit(columnId)) {
            status = "40";
        }

        // 更新文章状态
        Tecam01 ecam01 = new Tecam01();
        ecam01.setArticleId(articleId);
        ecam01.setArticleState(status);
        ecam01.setRecRevisor(PlatUtils.getUserId());
        ecam01.setRecReviseTime(DateUtils.curDateTimeStr14());
        // ECAM01.update receives a bean holding only the ID, state, revisor and revise time.
        getDao().update("ECAM01.update", ecam01);

        // 生成操作id
        String operateId = generateId(ECUtil.ARTICLE_OPT_ID_GENERATE);
        // The state update has already been issued before the ID is drawn, so a null ID returns
        // status -1 with the state changed and no operation row.
        if (operateId == null) {
            inInfo.setMsg("生成id时出错，不能正常记录文章操作！");
            inInfo.setStatus(-1);
            return inInfo;
        }
        operateId = StringUtils.leftPad(operateId, ECUtil.ID_NUM, ECUtil.ID_INI);

        // 生成操作记录
        Tecam02 ecam02 = new Tecam02();
        ecam02.setArticleId(articleId);
        ecam02.setOperateId(operateId);
        ecam02.setOperateType("3");
        ecam02.setOperateState(status);
        ecam02.setRecCreator(PlatUtils.getUserId());
        ecam02.setRecCreateTime(DateUtils.curDateTimeStr14());
        getDao().insert("tecam02.insert", ecam02);
        
        try {
            ECUtil.updateArticleRelation(articleId, "3");
        } catch (Exception e) {
            inInfo.setMsg("分发汇总操作异常！");
            inInfo.setStatus(-1);
            return inInfo;
        }

        // 写日志
        ECLGUtils.log(articleId, "AA", "AA07");

        return inInfo;
    }

    /**
     * 发布文章
     * 
     * @param inInfo
     * @return
     */
    public static EiInfo publish(EiInfo inInfo) {
        // Publishing always sets state "50" and stamps the current user and time as publisher and
        // revisor; the operation row is type "2".
        String articleId = inInfo.getString("articleId");

        String status = "50";

        // 更新文章状态
        Tecam01 ecam01 = new Tecam01();
        ecam01.setArticleId(articleId);
        ecam01.setArticleState(status);
        ecam01.setRecRevisor(PlatUtils.getUserId());
        ecam01.setRecReviseTime(DateUtils.curDateTimeStr14());
        ecam01.setPublisher(PlatUtils.getUserId());
        ecam01.setPublishTime(DateUtils.curDateTimeStr14());
        getDao().update("ECAM01.updatePublish", ecam01);

        // 生成操作id
        String operateId = generateId(ECUtil.ARTICLE_OPT_ID_GENERATE);
        // As in submit, the publish update has already run when a failed ID returns status -1.
        if (operateId == null) {
            inInfo.setMsg("生成id时出错，不能正常记录文章操作！");
            inInfo.setStatus(-1);
            return inInfo;
        }
        operateId = StringUtils.leftPad(operateId, ECUtil.ID_NUM, ECUtil.ID_INI);

        // 生成操作记录
        Tecam02 ecam02 = new Tecam02();
        ecam02.setArticleId(articleId);
        ecam02.setOperateId(operateId);
        ecam02.setOperateType("2");
        ecam02.setOperateState(status);
        ecam02.setRecCreator(PlatUtils.getUserId());
        ecam02.setRecCreateTime(DateUtils.curDateTimeStr14());
        getDao().insert("tecam02.insert", ecam02);
        
        try {
            // Strategies run with type "2", so copies made during publish get an operation row of
            // that type.
            ECUtil.updateArticleRelation(articleId, "2");
        } catch (Exception e) {
            inInfo.setMsg("分发汇总操作异常！");
            inInfo.setStatus(-1);
            return inInfo;
        }

        // 写日志
        ECLGUtils.log(articleId, "AA", "AA04");

        return inInfo;
    }

    /**
     * 审核文章
     * 
     * @param inInfo
     * @return
     */
    public static EiInfo auditArticle(EiInfo inInfo) {
        // The resulting state comes from the caller's articleState, so approval or rejection is
        // decided upstream; the operation row is type "5" and no strategies run here.
        String articleId = inInfo.getString("articleId");
        String articleState = inInfo.getString("articleState");

        // 更新文章
        Tecam01 ecam01 = new Tecam01();
        ecam01.setArticleId(articleId);
        ecam01.setAuditer(PlatUtils.getUserId());
        ecam01.setAuditTime(DateUtils.curDateTimeStr14());
        ecam01.setArticleState(articleState);
        ecam01.setRecRevisor(PlatUtils.getUserId());
        ecam01.setRecReviseTime(DateUtils.curDateTimeStr14());
        getDao().update("ECAM01.updateAudit", ecam01);

        // 生成操作id
        String operateId = generateId(ECUtil.ARTICLE_OPT_ID_GENERATE);
        if (operateId == null) {
            inInfo.setMsg("生成id时出错，不能正常记录文章操作！");
            inInfo.setStatus(-1);
            return inInfo;
        }
        operateId = StringUtils.leftPad(operateId, ECUtil.ID_NUM, ECUtil.ID_INI);

        // 记录操作
        Tecam02 tecam02 = new Tecam02();
        tecam02.setArticleId(articleId);
        tecam02.setOperateId(operateId);
        tecam02.setOperateType("5");
        tecam02.setOperateState(articleState);
        tecam02.setRecCreator(PlatUtils.getUserId());
        tecam02.setRecCreateTime(DateUtils.curDateTimeStr14());
        getDao().insert("tecam02.insert", tecam02);

        // 写日志
        ECLGUtils.log(articleId, "AA", "AA06");

        return inInfo;
    }

    /**
     * 更新文章的顺序号
     * 
     * @param inInfo
     * @return
     */
    public static EiInfo updateSeq(EiInfo inInfo) {
        // Writes the new sequence for the article in the given column, then records an operation
        // of type "10" whose state is copied from the article's current state.
        String articleId = inInfo.getString("articleId");
        String articleSeq = inInfo.getString("articleSeq");
        String columnId = inInfo.getString("columnId");

        // 更新文章
        HashMap map = new HashMap();
        map.put("columnId", columnId);
        map.put("articleId", articleId);
        map.put("articleSeq", articleSeq);
        map.put("recRevisor", PlatUtils.getUserId());
        map.put("recReviseTime", DateUtils.curDateTimeStr14());
        getDao().update("ECAM01.updateSeq", map);

        // 生成操作id
        String operateId = generateId(ECUtil.ARTICLE_OPT_ID_GENERATE);
        if (operateId == null) {
            inInfo.setMsg("生成id时出错，不能正常记录文章的操作信息！");
            inInfo.setStatus(-1);
            return inInfo;
        }
        operateId = StringUtils.leftPad(operateId, ECUtil.ID_NUM, ECUtil.ID_INI);

        // 记录文章操作
        Tecam02 tecam02 = new Tecam02();
        tecam02.setArticleId(articleId);
        tecam02.setOperateId(operateId);
        tecam02.setOperateType("10");
        String state = getArticleState(articleId);
        // If the article row is missing, getArticleState gives null and the operation state is
        // left unset.
        if (state != null) {
            tecam02.setOperateState(state);
        }
        tecam02.setRecCreator(PlatUtils.getUserId());
        tecam02.setRecCreateTime(DateUtils.curDateTimeStr14());
        getDao().insert("tecam02.insert", tecam02);

        // 写日志
        ECLGUtils.log(articleId, "AA", "AA15");

        return inInfo;
    }

    /**
     * 文章撤稿
     * 
     * @param inInfo
     * @return
     */
    public static EiInfo recall(EiInfo inInfo) {
        // Recalling sets state "20" and records operation type "4"; no strategies are run for a
        // recall.
        String articleId = inInfo.getString("articleId");
        String status = "20";

        // 更新文章状态
        Tecam01 ecam01 = new Tecam01();
        ecam01.setArticleId(articleId);
        ecam01.setArticleState(status);
        ecam01.setRecRevisor(PlatUtils.getUserId());
        ecam01.setRecReviseTime(DateUtils.curDateTimeStr14());
        getDao().update("ECAM01.update", ecam01);

        // 生成操作id
        String operateId = generateId(ECUtil.ARTICLE_OPT_ID_GENERATE);
        if (operateId == null) {
            inInfo.setMsg("生成id时出错，不能正常记录文章的操作信息！");
            inInfo.setStatus(-1);
            return inInfo;
        }
        operateId = StringUtils.leftPad(operateId, ECUtil.ID_NUM, ECUtil.ID_INI);

        // 记录文章操作
        Tecam02 tecam02 = new Tecam02();
        tecam02.setArticleId(articleId);
        tecam02.setOperateId(operateId);
        tecam02.setOperateType("4");
        tecam02.setOperateState(status);
        tecam02.setRecCreator(PlatUtils.getUserId());
        tecam02.setRecCreateTime(DateUtils.curDateTimeStr14());
        getDao().insert("tecam02.insert", tecam02);

        // 写日志
        ECLGUtils.log(articleId, "AA", "AA05");

        // 发布接口,用于文章内容页的删除
        IArticlePublish articlePublish = null;
        // The "articlepublish" bean is optional: a missing bean or any error while revoking is
        // swallowed, so the recall still succeeds without a publish module.
        try {
            articlePublish = (IArticlePublish) SpringApplicationContext.getBean("articlepublish");
            if (articlePublish != null) {
                articlePublish.revokeArticle(articleId);
            }
        } catch (Exception e) {
            // 没有发布接口
        }
        return inInfo;
    }

    /**
     * 删除文章
     * 
     * @param inInfo
     * @return
     */
    public static EiInfo deleteByLogic(EiInfo inInfo) {
        // Reads the ECAM01 bean put on the info under "ecam01". A non-blank isRefer deletes only
        // the tecam03 row matching the bean and logs AA12; otherwise the article itself moves to
        // state "00" with operation type "7" and log AA03.
        ECAM01 ecam01 = (ECAM01) inInfo.get("ecam01");
        if (ecam01.getIsRefer() != null && !ecam01.getIsRefer().trim().equals("")) {
            // 删除文章栏目关系表
            getDao().delete("tecam03.delete", ecam01);

            // 写日志
            ECLGUtils.log(ecam01.getArticleId(), "AA", "AA12");
        } else {
            // 更新文章状态
            ecam01.setArticleState("00");
            ecam01.setRecRevisor(PlatUtils.getUserId());
            ecam01.setRecReviseTime(DateUtils.curDateTimeStr14());
            // The same bean that came in is updated, so its key fields must already identify the
            // article.
            getDao().update("ECAM01.update", ecam01);

            // 生成操作id
            String operateId = ECUtil.generateId(ECUtil.ARTICLE_OPT_ID_GENERATE);
            if (operateId == null) {
                inInfo.setMsg("生成id时出错，不能正常记录文章操作！");
                inInfo.setStatus(-1);
                return inInfo;
            }
            operateId = StringUtils.leftPad(operateId, ECUtil.ID_NUM, ECUtil.ID_INI);

            // 生成操作记录
            Tecam02 tecam02 = new Tecam02();
            tecam02.setArticleId(ecam01.getArticleId());
            tecam02.setOperateId(operateId);
            tecam02.setOperateType("7");
            tecam02.setOperateState("00");
            tecam02.setRecCreator(PlatUtils.getUserId());
            tecam02.setRecCreateTime(DateUtils.curDateTimeStr14());
            getDao().insert("tecam02.insert", tecam02);

            // 写日志
            ECLGUtils.log(ecam01.getArticleId(), "AA", "AA03");
        }
        return inInfo;
    }

    /**
     * 得到文章状态
     * 
     * @param articleId
     * @return articleState
     */
    public static String getArticleState(String articleId) {
        // Returns the state of the first matching article, or null when none exists.
        HashMap map = new HashMap();
        map.put("articleId", articleId);
        List artList = getDao().query("tecam01.query", map);
        if (artList != null && artList.size() > 0) {
            Tecam01 bean = (Tecam01) artList.get(0);
            return bean.getArticleState();
        }
        return null;
    }

    /**
     * @param str
     * @return
     */
    private static String validateStr(String str) {
        // Null or empty input becomes ""; text holding "null" after its first character also
        // becomes "", e.g. "abc null" gives "".
        if (str == null || "".equals(str))
            return "";
        if (str.indexOf("null") > 0)
            return "";
        else
            return str;
    }

    /**
     * 保存文章与文档关系
     * 
     * @param articleId
     * @param inInfo
     */
    private static void saveArticleDocRelation(String articleId, EiInfo inInfo) {
        // Links the article to each uploaded file ID in the comma-separated fileIdStr attribute
        // and to the image ID in the result row's articleImg. Each link is inserted only when a
        // tecam05 query finds none, so saving the same article again adds no duplicates. A blank
        // article ID or null info does nothing.
        if (articleId == null || "".equals(articleId) || inInfo == null) {
            return;
        }

        String fckUpFileIds = inInfo.getString("fileIdStr");// 此处名称从页面传入时，为fileIdStr
        String upImgIds = inInfo.getCellStr("result", 0, "articleImg");
        List tc5List = null;
        Map tc5Map = null;
        if (fckUpFileIds != null && !"".equals(fckUpFileIds)) { // fck附件with文章的关系关联
            Tecam05 tc05 = new Tecam05();
            // Example: "a,b" gives two lookups; "a,,b" also yields an empty ID between the commas,
            // while trailing empty pieces are dropped by split.
            String[] fids = fckUpFileIds.split(",");
            for (int i = 0; i < fids.length; i++) {
                tc5Map = new HashMap();
                tc5Map.put("articleId", articleId);
                tc5Map.put("fileId", fids[i]);
                tc5List = getDao().query("tecam05.query", tc5Map);
                if (tc5List == null || tc5List.size() == 0) { // 关联不存在时才新增
                    // One Tecam05 instance is reused across the loop; both fields are reset before
                    // each insert.
                    tc05.setArticleId(articleId);
                    tc05.setFileId(fids[i]);
                    getDao().insert("tecam05.insert", tc05);
                }
            }
        }

        if (upImgIds != null && !"".equals(upImgIds)) { // 选择了文章图片时，维护文章与图片的关系
            Map tc5MapParm = new HashMap();
            tc5MapParm.put("articleId", articleId);
            // The whole articleImg value is used as one file ID, without splitting on commas.
            tc5MapParm.put("fileId", upImgIds);
            tc5List = getDao().query("tecam05.query", tc5MapParm);
            if (tc5List == null || tc5List.size() == 0) { // 关联不存在时才新增
                Tecam05 tc5 = new Tecam05();
                tc5.setArticleId(articleId);
                tc5.setFileId(upImgIds);
                getDao().insert("tecam05.insert", tc5);
            }
        }

    }

    /**
     * remove element from string array
     * 
     * @param a
     *            string array
     * @param index
     *            index of removed element
     * @return result string array
     */
    public static String[] removeElement(String[] a, int index) {
        // Returns a new array one shorter and leaves the input unchanged. Example: {"a","b","c"}
        // with index 1 copies "a", then "c", giving {"a","c"}; an index outside 0..length-1
        // throws.
        int len = a.length;
        if (index < 0 || index >= len) {
            throw new RuntimeException("需要删除的元素超过数组范围！");
        }
        String[] result = new String[len - 1];
        System.arraycopy(a, 0, result, 0, index);
        System.arraycopy(a, index + 1, result, index, len - index - 1);
        return result;
    }

    /**
     * @param articleId
     * @throws Exception 
     */
    public static void updateArticleRelation(String articleId, String operatType) throws Exception {
        // 取得文章相关的同步策略
        List<Map> strategy = ECUtil.getStrategyByArticleId(articleId);
        // The operation type is carried through to the operation rows of any copies made by the
        // strategies.
        ECUtil.executeStrategy(strategy, articleId, operatType);
    }

    /**
     * 按文章id取得策略
     * 
     * @param articleId
     * @return
     */
    private static List<Map> getStrategyByArticleId(String articleId) {
        // Sync strategies come first and collect strategies are appended, so the list returned by
        // the first query must accept addAll.
        Map map = new HashMap();
        map.put("articleId", articleId);

        // 取得文章同步策略
        List<Map> strategy = getDao().query("ECCM06.querySyncStrategy", map);

        // 取得文章汇总策略
        strategy.addAll(getDao().query("ECCM06.queryCollectStrategy", map));

        return strategy;
    }

    /**
     * 执行策略
     * 
     * @param strategy
     * @param articleId
     */
    public static void executeStrategy(List<Map> strategy, String articleId, String operatType) throws Exception {
        // Keeps only strategies whose condition matches the article, fetches the detail rows of
        // all survivors in one query, then handles each row by its synType. Sync rows always run;
        // collect rows run only when their source column is the article's own column. With no
        // surviving strategies the detail list is empty and nothing runs.
        Map strategyMap = new HashMap();
        List<Map> strategyFilter = new ArrayList<Map>();
        List<Map> strategyDetail = null;

        // 过滤条件
        for (int i = 0; i < strategy.size(); i++) {
            strategyMap = strategy.get(i);
            // 检查策略有效性
            if (ECUtil.isStrategyValid(strategyMap, articleId)) {
                strategyFilter.add(strategyMap);
            }
        }
        // 取得策略明细
        strategyDetail = ECUtil.getStrategyDetial(strategyFilter);

        // 文章原所属栏目Id
        String columnId = TemplateUtils.getColumnIdbyArticleId(articleId);

        // 执行策略
        for (int j = 0; j < strategyDetail.size(); j++) {
            Map tmp = strategyDetail.get(j);
            // Each detail row is dispatched by the type of its own strategy (synType of the row).
            if (SYN_TYPE_SYNC.equals(tmp.get("synType"))) {
                ECUtil.articleSync(tmp, articleId, operatType);
            } else if (SYN_TYPE_COLLECT.equals(tmp.get("synType"))) {
                if (columnId.equals(tmp.get("srcColumnId"))) {
                    ECUtil.articleCollect(tmp, articleId, operatType);
                }
            }
        }
    }

    /**
     * 检查策略有效性
     * 
     * @param strategy
     * @param articleId
     */
    private static boolean isStrategyValid(Map strategy, String articleId) {
        // A missing or blank conditionSql makes the strategy apply to every article; otherwise the
        // fragment and the article ID go to ECAM01.countValid, and a count of 0 rejects the
        // strategy.
        boolean flag = true;
        String conditionSql = null;
        if (strategy != null && strategy.containsKey("conditionSql")) {
            conditionSql = strategy.get("conditionSql").toString();
        }
        if (StringUtils.isBlank(conditionSql)) {
            return flag;
        }

        Map map = new HashMap();
        map.put("conditionSql", conditionSql);
        map.put("articleId", articleId);
        // 检查策略过滤条件
        if (getDao().count("ECAM01.countValid", map) == 0) {
            flag = false;
        }
        return flag;
    }

    /**
     * 文章同步
     * 
     * @param strategy
     * @param articleId
     */
    private static void articleSync(Map strategy, String articleId, String operatType) throws Exception {
        // Returns early when the target column's category rejects the article. In copy mode ("10")
        // the article is copied once, the source-to-copy mapping is stored in teccm09 and later
        // runs reuse the stored copy; the copy's source column is set to a single space. Other
        // modes, such as quote ("30"), place the original article and keep its source column. The
        // placement uses sequence "1" and is inserted only when ECAM03.count finds no identical
        // row.
        String desColumnId = null;
        String srcColumnId = null;
        String msg = null;
        String newArticleId = null;
        desColumnId = strategy.get("desColumnId").toString();
        srcColumnId = strategy.get("srcColumnId").toString();
        Tecam03 ecam03 = new Tecam03();
        ecam03.setArticleId(articleId);
        ecam03.setSourceColumnId(srcColumnId);

        // 验证栏目类型，目标栏目不接受该文章时返回
        if (!checkColumnType(strategy, articleId)) {
        	return;
        }

        // 若同步方式为复制，判断文章是否已经复制
        if (SYN_MODE_COPY.equals(strategy.get("synMode"))) {
            if (!isExistArticleCopy(articleId, desColumnId)) {
                // copy article
                newArticleId = copyArticle(articleId, operatType);
                Teccm09 eccm09 = new Teccm09();
                eccm09.setSrcColumnId(srcColumnId);
                eccm09.setDesColumnId(desColumnId);
                eccm09.setSrcArticleId(articleId);
                eccm09.setDesArticleId(newArticleId);
                getDao().insert("teccm09.insert", eccm09);
                // 定位到复制后的文章
                ecam03.setArticleId(newArticleId);
            } else {
                Teccm09 eccm09 = getArticleMapping(articleId, desColumnId);
                ecam03.setArticleId(eccm09.getDesArticleId());
            }
            ecam03.setSourceColumnId(" ");
        }
        // 插入文章定位信息
        ecam03.setColumnId(desColumnId);
        ecam03.setArticleSeq("1");
        int count = getDao().count("ECAM03.count", ecam03);
        if (count == 0) {
            getDao().insert("tecam03.insert", ecam03);
        }
    }

    /**
     * 文章汇总
     * 
     * @param strategy
     * @param articleId
     */
    private static void articleCollect(Map strategy, String articleId, String operatType) throws Exception {
        // Works like articleSync but skips the column-category check and places the article with a
        // blank sequence of a single space.
        String desColumnId = null;
        String srcColumnId = null;
        String msg = null;
        String newArticleId = null;
        desColumnId = strategy.get("desColumnId").toString();
        srcColumnId = strategy.get("srcColumnId").toString();
        Tecam03 ecam03 = new Tecam03();
        ecam03.setArticleId(articleId);
        ecam03.setSourceColumnId(srcColumnId);

        // 若同步方式为复制，判断文章是否已经复制
        if (SYN_MODE_COPY.equals(strategy.get("synMode"))) {
            if (!isExistArticleCopy(articleId, desColumnId)) {
                // copy article
                newArticleId = copyArticle(articleId, operatType);
                Teccm09 eccm09 = new Teccm09();
                eccm09.setSrcColumnId(srcColumnId);
                eccm09.setDesColumnId(desColumnId);
                eccm09.setSrcArticleId(articleId);
                eccm09.setDesArticleId(newArticleId);
                getDao().insert("teccm09.insert", eccm09);
                // 定位到复制后的文章
                ecam03.setArticleId(newArticleId);
            } else {
                Teccm09 eccm09 = getArticleMapping(articleId, desColumnId);
                ecam03.setArticleId(eccm09.getDesArticleId());
            }
            ecam03.setSourceColumnId(" ");
        }
        // 插入文章定位信息
        ecam03.setColumnId(desColumnId);
        ecam03.setArticleSeq(" ");
        int count = getDao().count("ECAM03.count", ecam03);
        if (count == 0) {
            getDao().insert("tecam03.insert", ecam03);
        }
    }

    /**
     * 取得文章策略明细
     * 
     * @param strategy
     * @return
     */
    private static List<Map> getStrategyDetial(List<Map> strategy) {
        // Joins the synId of each strategy with commas, e.g. ids 5, 7 and 9 give "5,7,9", and
        // passes the buffer itself as allSynId; an empty input returns an empty list without
        // querying.
        List<Map> strategyDetailMap = new ArrayList<Map>();
        if (strategy.size() <= 0) {
            return strategyDetailMap;
        }

        StringBuffer allSynId = new StringBuffer();
        for (int i = 0; i < strategy.size(); i++) {
            Map tmp = strategy.get(i);
            if (i == 0) {
                allSynId.append(tmp.get("synId"));
            } else {
                allSynId.append(",").append(tmp.get("synId"));
            }
        }
        // 取得文章策略明细
        Map map = new HashMap();
        map.put("allSynId", allSynId);
        strategyDetailMap = getDao().query("ECCM07.queryStrategyDetail", map);

        return strategyDetailMap;
    }

    /**
     * article copy
     * 
     * @param articleId
     * @return newArticleId
     */
    private static String copyArticle(String articleId, String operatType) throws Exception {
        // Draws a new padded article ID, copies the stored row under it through
        // ECAM01.copyArticle, then reloads the copy so its state can be written on the operation
        // row. Either ID failure throws PlatException, which the article operations catch around
        // updateArticleRelation.
        Map map = new HashMap();
        String newArticleId = generateId(ECUtil.ARTICLE_ID_GENERATE);
        if (newArticleId == null) {
            throw new PlatException("生成id时出错，不能正常增加文章！");
        }

        newArticleId = StringUtils.leftPad(newArticleId, ECUtil.ID_NUM, ECUtil.ID_INI);
        // 复制文章基本信息
        map.put("articleId", articleId);
        map.put("newArticleId", newArticleId);
        getDao().insert("ECAM01.copyArticle", map);

        // 记录文章操作
        Tecam01 ecam01 = new Tecam01();
        map.put("articleId", newArticleId);
        List qResult = getDao().query("ECAM01.queryArt", map);
        if (qResult != null && qResult.size() > 0) {
            ecam01 = (Tecam01) qResult.get(0);
        }

        // 取得操作ID
        String operateId = generateId(ECUtil.ARTICLE_OPT_ID_GENERATE);
        if (operateId == null) {
            throw new PlatException("生成id时出错，不能正常记录文章操作！");
        }
        operateId = StringUtils.leftPad(operateId, ECUtil.ID_NUM, ECUtil.ID_INI);
        Tecam02 ecam02 = new Tecam02();
        ecam02.setArticleId(newArticleId);
        ecam02.setOperateId(operateId);
        ecam02.setRecCreator(PlatUtils.getUserId());
        ecam02.setRecCreateTime(DateUtils.curDateTimeStr14());
        ecam02.setOperateType(operatType);
        // If the reload finds nothing, the state comes from an empty bean.
        ecam02.setOperateState(ecam01.getArticleState());
        getDao().insert("tecam02.insert", ecam02);

        return newArticleId;
    }

    /**
     * 判断文章是否已经复制
     * 
     * @param articleId
     * @param columnId
     * @return
     */
    private static boolean isExistArticleCopy(String articleId, String columnId) {
        // A copy exists when teccm09 holds at least one mapping for this source article and target
        // column.
        Boolean flag = false;
        Map map = new HashMap();
        map.put("srcArticleId", articleId);
        map.put("desColumnId", columnId);
        if (getDao().count("ECCM09.count", map) > 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * 用源文章的内容更新复制出的文章
     * 
     * @param eccm09
     */
    private static void updateArticle(Teccm09 eccm09) {
        // Reloads the source article, swaps in the copy's ID and updates that row, so the copy
        // takes the source's current field values; nothing happens if the source is gone.
        Tecam01 ecam01 = new Tecam01();
        Map map = new HashMap();
        map.put("articleId", eccm09.getSrcArticleId());
        List articleList = getDao().query("ECAM01.queryArt", map);
        if (articleList != null && articleList.size() > 0) {
            ecam01 = (Tecam01) articleList.get(0);
            ecam01.setArticleId(eccm09.getDesArticleId());
            getDao().update("tecam01.update", ecam01);
        }

    }

    /**
     * 得到文章镜像关系
     * 
     * @param articleId
     * @param columnId
     * @return eccm09
     */
    private static Teccm09 getArticleMapping(String articleId, String columnId) {
        // Returns the first mapping or null; articleSync and articleCollect call it only after
        // isExistArticleCopy found one.
        Teccm09 eccm09 = null;
        Map map = new HashMap();
        map.put("srcArticleId", articleId);
        map.put("desColumnId", columnId);
        List resultList = getDao().query("ECCM09.query", map);
        if (resultList != null && resultList.size() > 0) {
            eccm09 = (Teccm09) resultList.get(0);
        }
        return eccm09;
    }

    /**
     * 验证栏目类型，栏目类型为普通类型或相应类型的文章时返回true
     * 
     * @param strategy
     * @return flag
     */
    private static boolean checkColumnType(Map strategy, String articleId) {
        // Virtual columns ("01") reject every article; image-news columns ("04") take only
        // articles whose isImgNews is "1"; headline columns ("02") take only isHeadlineNews "1";
        // any other category accepts. Example: a headline column and an article with
        // isHeadlineNews "0" give false, so the sync is skipped.
        boolean flag = true;
        
        Tecam01 ecam01 = new Tecam01();
        
        Map map = new HashMap();
        map.put("articleId", articleId);
        List list = getDao().query("tecam01.query", map);
        if(list.size()>0){
        	ecam01 = (Tecam01)list.get(0);
        }
        
        // 目标栏目Id
        String desColumnId = strategy.get("desColumnId").toString();
        // 取得栏目信息
        Teccm01 eccm01 = getColumnById(desColumnId);
        // 栏目类型为虚拟栏目时，不能同步过去
        if (COLUMN_CATEGORY_TYPE_VIRTUAL.equals(eccm01.getColumnCategory())) {
            flag = false;
        } else if (COLUMN_CATEGORY_TYPE_IMG.equals(eccm01.getColumnCategory())) {
            // 图片新闻栏目，若文章不是图片新闻，则后续操作不进行，直接返回
            if (!ecam01.getIsImgNews().equals("1")) {
                flag = false;
            }
        } else if (COLUMN_CATEGORY_TYPE_HEADLINE.equals(eccm01.getColumnCategory())) {
            // 头条新闻栏目，若文章不是头条新闻，则后续操作不进行，直接返回
            if (!ecam01.getIsHeadlineNews().equals("1")) {
                flag = false;
            }
        }

        return flag;
    }

    /**
     * 压缩文件
     * 
     * @param src
     *            源目录或文件
     * @param archive
     *            压缩包文件名
     * @param comment
     *            注释
     * @param isCreateSrcDir
     *            是否在压缩包中保留源目录
     */
    public static void excuteFileZip(String src, String archive, String comment, boolean isCreateSrcDir) {
        // The stream chain is file, then a CRC32 checksum wrapper, then the zip stream with GBK
        // entry names at best compression, then a buffer that all file data goes through. A
        // missing source or empty directory raises FileNotFoundException, and every I/O failure is
        // rethrown as RuntimeException.
        FileOutputStream fos = null;
        CheckedOutputStream csum = null;
        ZipOutputStream zos = null;
        BufferedOutputStream out = null;

        try {
            fos = new FileOutputStream(archive);
            csum = new CheckedOutputStream(fos, new CRC32());
            zos = new ZipOutputStream(csum);
            zos.setEncoding("GBK");
            out = new BufferedOutputStream(zos);
            zos.setComment(comment);

            zos.setMethod(ZipOutputStream.DEFLATED);
            zos.setLevel(Deflater.BEST_COMPRESSION);

            File srcFile = new File(src);
            if (!srcFile.exists() || (srcFile.isDirectory() && srcFile.list().length == 0)) {
                throw new FileNotFoundException("压缩文件目录或者文件不存在...");
            }
            // Backslashes become forward slashes so the prefix handling below works on Windows
            // paths too.
            src = srcFile.getAbsolutePath().replaceAll("\\\\", "/");
            String prefixDir = null;
            if (srcFile.isFile()) {
                // For a single file the prefix is its parent folder, so the entry is just the file
                // name: "/tmp/a/b.txt" gives prefix "/tmp/a/" and entry "b.txt".
                prefixDir = src.substring(0, src.lastIndexOf("/") + 1);
            } else {
                // For a directory the prefix is the directory itself with one trailing slash, e.g.
                // "/tmp/a" gives "/tmp/a/", so entries are relative to its inside.
                prefixDir = src.replaceAll("/$", "") + "/";
            }
            // When the source folder should appear in the archive and the prefix has more than one
            // slash, its last segment is dropped: "/tmp/a/" becomes "/tmp/", so entries start with
            // "a/". A bare "/" prefix is left alone.
            if (prefixDir.indexOf("/") != prefixDir.length() - 1 && isCreateSrcDir) {
                prefixDir = prefixDir.replaceAll("[^/]+/$", "");
            }
            zip(zos, out, srcFile, prefixDir);
            // Closing the outer buffer closes the whole chain and finishes the archive.
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * 目录文件递归压缩
     * 
     * @param zos
     * @param bo
     * @param srcFile
     * @param prefixDir
     *            条目名中要去掉的路径前缀
     */
    private static void zip(ZipOutputStream zos, BufferedOutputStream bo, File srcFile, String prefixDir) {

        // Recursively writes srcFile and, for folders, everything under them, naming each entry by
        // its normalised path with prefixDir removed.
        try {
            ZipEntry zipEntry = null;
            // Separators are normalised and doubled slashes collapsed so the path can be matched
            // against the prefix built in excuteFileZip.
            String filePath = srcFile.getAbsolutePath().replaceAll("\\\\", "/").replaceAll("//", "/");
            if (srcFile.isDirectory()) {
                filePath = filePath.replaceAll("/$", "") + "/";
            }
            // The trailing slash is dropped from the name, so the top folder itself ends up with
            // an empty name.
            String entryName = filePath.replace(prefixDir, "").replaceAll("/$", "");

            if (srcFile.isDirectory()) {
                // The empty-named top folder gets no entry; every other folder gets one ending in
                // "/", which keeps empty folders in the archive.
                if (!"".equals(entryName)) {
                    zipEntry = new ZipEntry(entryName + "/");
                    zos.putNextEntry(zipEntry);
                }
                // 递归文件夹
                File[] srcFiles = srcFile.listFiles();
                // listFiles gives null for an unreadable folder, in which case the loop throws and
                // the call fails.
                for (int i = 0; i < srcFiles.length; i++) {
                    zip(zos, bo, srcFiles[i], prefixDir);
                }
                return;
            }

            BufferedInputStream bi = new BufferedInputStream(new FileInputStream(srcFile));
            zipEntry = new ZipEntry(entryName);
            zos.putNextEntry(zipEntry);
            int readCount = 0;
            byte[] buffer = new byte[1024];
            // File bytes are copied in 1024-byte chunks through bo, which wraps zos, so the flush
            // that follows pushes the buffered tail into the current entry before the next
            // putNextEntry.
            for (readCount = bi.read(buffer); readCount != -1; readCount = bi.read(buffer)) {
                bo.write(buffer, 0, readCount);
            }
            bo.flush();
            bi.close();
            return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * 删除目录及其中所有内容
     * 
     * @param folderPath
     */
    public static void deleteTempFolder(String folderPath) {
        // Empties the folder through delAllFile, then removes the folder itself; the result of
        // delete is not checked, and a missing path simply results in no deletion.
        delAllFile(folderPath); // 删除完里面所有内容
        String filePath = folderPath;
        File myFilePath = new File(filePath);
        myFilePath.delete(); // 删除空文件夹
    }

    /**
     * 删除目录中的文件和目录文件夹
     * 
     * @param path
     * @return
     */
    private static boolean delAllFile(String path) {
        // Deletes plain files directly and clears and removes subfolders through delFolder.
        // Returns true only when at least one subfolder was found; a missing path or a non-folder
        // gives false.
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
            // The separator is added only when the path does not already end with one, so "dir/"
            // and "dir" build the same child paths.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Child paths here are built with "/" rather than File.separator.
                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的所有文件
                delFolder(path + "/" + tempList[i]);// 再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除目录
     */
    private static void delFolder(String folderPath) {
        // Empties the folder and deletes it; any exception is printed and swallowed so one failing
        // folder does not stop its caller's loop.
        try {
            delAllFile(folderPath); // 删除完里面所有内容
            String filePath = folderPath;
            filePath = filePath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete(); // 删除空文件夹

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文档信息
     * 
     * @param fileId
     * @return Tecdm01
     */
    public static Tecdm01 getFileById(String fileId) {
        // A blank ID returns null without querying; otherwise the first matching row or null.
        Tecdm01 ecdm01 = null;
        if (StringUtils.isBlank(fileId)) {
            return ecdm01;
        }

        Map param = new HashMap();
        param.put("fileId", fileId);
        List list = getDao().query("tecdm01.query", param);

        if (list != null && list.size() > 0) {
            ecdm01 = (Tecdm01) list.get(0);
        }

        return ecdm01;
    }

    /**
     * 根据文档类型名称得到其ID，没有则新建
     * 
     * @param parentType
     *            父类型
     * @param typeName
     *            文档类型名称
     * @return 文档类型ID
     */
    public static String getFileTypeIdByName(String parentType, String typeName) {
        // A blank type name becomes "default" and a blank parent type throws PlatException. An
        // existing type with that name under the parent returns its ID; otherwise a new type is
        // created with a padded ID from the TECDM01 counter and logged as DT01. Example: ("p1",
        // "") with no "default" under p1 creates one and returns its new ID.
        String fileTypeId = "";
        if (StringUtils.isBlank(typeName)) {
            // 如果传入的文档类型名称为空，设其为默认类型
            typeName = "default";
        }
        if (StringUtils.isBlank(parentType)) {
            throw new PlatException("文档类型获取失败!");
        }

        HashMap map = new HashMap();
        map.put("typeName", typeName);
        map.put("parentType", parentType);
        List typeList = getDao().query("ECDM01.queryType", map);

        if (typeList.size() > 0) {
            map = (HashMap) typeList.get(0);
            fileTypeId = map.get("typeId").toString();
        } else {
            Tecdm02 ecdm02 = new Tecdm02();
            ecdm02.setTypeName(typeName);
            ecdm02.setParentType(parentType);
            String typeId = generateId(DOC_TYPE_ID_GENERATE);
            if (typeId == null) {
                throw new PlatException("生成ID出错，不能新建文档类型!");
            }
            typeId = StringUtils.leftPad(typeId, ID_NUM, ID_INI);
            ecdm02.setTypeId(typeId);

            getDao().insert("tecdm02.insert", ecdm02);
            ECLGUtils.log(typeId, "DT", "DT01");
            fileTypeId = typeId;
        }

        return fileTypeId;
    }

    /**
     * 查询所有站点
     * 
     * @param inInfo
     *            EiInfo
     * @return List
     */
    public static List<Tecsm01> getAllSite(EiInfo inInfo) {
        // Each blank filter is left out of the map so the query does not constrain that field;
        // with all four blank every site is returned.
        Dao dao = getDao();
        String siteState = inInfo.getString("siteState");
        String siteType = inInfo.getString("siteType");
        String isAnony = inInfo.getString("isAnony");
        String isStaticRelease = inInfo.getString("isStaticRelease");
        Map map = new HashMap();
        if (StringUtils.isNotBlank(siteState)) {
            map.put("siteState", siteState);
        }
        if (StringUtils.isNotBlank(siteType)) {
            map.put("siteType", siteType);
        }
        if (StringUtils.isNotBlank(isAnony)) {
            map.put("isAnony", isAnony);
        }
        if (StringUtils.isNotBlank(isStaticRelease)) {
            map.put("isStaticRelease", isStaticRelease);
        }
        return dao.query("ECSM01.queryAllSite", map);
    }

    /**
     * 查询站点下的栏目
     * 
     * @param inInfo
     *            EiInfo（nodeId为站点id）
     * @return List
     */
    public static List<Teccm01> getAllColumnsBySiteId(EiInfo inInfo) {
        // nodeId is read as the site ID; every filter, the site included, is optional and is left
        // out when blank.
        Dao dao = getDao();
        Map map = new HashMap();
        String siteId = inInfo.getString("nodeId");
        String isAnony = inInfo.getString("isAnony");
        String isRefer = inInfo.getString("isRefer");
        String isAudit = inInfo.getString("isAudit");
        String columnType = inInfo.getString("columnType");
        if (StringUtils.isNotBlank(siteId)) {
            map.put("siteId", siteId);
        }
        if (StringUtils.isNotBlank(isAnony)) {
            map.put("isAnony", isAnony);
        }
        if (StringUtils.isNotBlank(isRefer)) {
            map.put("isRefer", isRefer);
        }
        if (StringUtils.isNotBlank(isAudit)) {
            map.put("isAudit", isAudit);
        }
        if (StringUtils.isNotBlank(columnType)) {
            map.put("columnType", columnType);
        }
        List allColumnsList = dao.query("ECCM01.getAllColumnsBySiteId", map);
        return allColumnsList;
    }

    /**
     * 查询栏目下所有文章（已发布）
     * 
     * @param inInfo
     *            EiInfo
     * @return EiInfo
     */
    public static EiInfo getArticleByColumnId(EiInfo inInfo) {
        // Returns one page of published articles (state "50") from a column. Paging comes from the
        // "limit" and "offset" attributes of the incoming result block, defaulting to 10 and 0. A
        // blank columnId runs no query and gives count 0.
        String columnId = inInfo.getString("columnId");
        Dao dao = getDao();
        int limit = 10;
        int offset = 0;
        EiInfo outInfo = new EiInfo();
        if (inInfo.getBlocks().containsKey("result")) {
            outInfo.addBlock(inInfo.getBlock("result"));
        } else {
            outInfo.addBlock("result");
        }
        EiBlock eiblock = inInfo.getBlock("result");
        if (eiblock != null) {
            Map map = eiblock.getAttr();
            if (map.containsKey("limit") && map.get("limit") != null) {
                // A non-numeric limit or offset makes parseInt throw NumberFormatException out of
                // this method.
                limit = Integer.parseInt(map.get("limit").toString());
            }
            if (map.containsKey("offset") && map.get("offset") != null) {
                offset = Integer.parseInt(map.get("offset").toString());
            }
        }
        // Caps the page size, e.g. a requested limit of 5000 becomes 1000.
        if (limit > MAX_QUERY_COUNT) {
            limit = MAX_QUERY_COUNT;
        }
        List list = null;
        int countAll = 0;
        if (StringUtils.isNotBlank(columnId)) {
            Map param = new HashMap();
            param.put("columnId", columnId);
            param.put("articleState", "50");

            list = dao.query("ECAM01.queryPublichedArticlesByColumnId", param, offset, limit);
            // The same statement serves both the page and the total count, so count reflects all
            // matching articles, not only the returned page.
            countAll = dao.count("ECAM01.queryPublichedArticlesByColumnId", param);
        }
        ECAM01 ecam01 = new ECAM01();
        // The result block gets the ECAM01 metadata before rows are added and before limit, offset
        // and count are set on it.
        outInfo.addBlock("result").addBlockMeta(ecam01.eiMetadata);
        if (list != null) {
            outInfo.getBlock("result").addRows(list);
        }
        outInfo.getBlock("result").set("limit", limit);
        outInfo.getBlock("result").set("offset", offset);
        outInfo.getBlock("result").set("count", countAll);
        return outInfo;
    }

    /**
     * 获取栏目以及所有子栏目
     * 
     * @param columnId
     * @return
     */
    public static List<Teccm01> getAllColumnsById(String columnId) {
        // A blank ID returns an empty list without querying; otherwise the statement returns the
        // column with its sub-columns.
        Dao dao = getDao();
        List<Teccm01> list = new ArrayList<Teccm01>();
        if (StringUtils.isNotBlank(columnId)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("columnId", columnId);
            list = dao.query("ECCM01.queryWithSubColumnsById", map);
        }
        return list;
    }

    /**
     * Removes every tag with one case-insensitive pattern; a null input makes the matcher throw,
     * which is logged and gives "".
     */
    public static String Html2Text(String inputString) {
        String htmlStr = inputString; // 含html标签的字符串
        String textStr = "";
        Pattern p_html;
        Matcher m_html;
        try {
            // Removes everything between angle brackets; entities such as &amp; are left as they
            // are.
            String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll(""); // 过滤html标签

            textStr = htmlStr;
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error("Html2Text: " + e.getMessage(), e);
            }
        }
        return textStr;// 返回文本字符串
    }

    /**
     * 站点访问权限判断，站点或其任一栏目有权限即返回true
     * 
     * @param siteId
     *            站点id
     * @return flag
     */
    public static Boolean hasPermission(String siteId) {
        // Asks the ECPM02 hasPermission service about the site first and only falls back to
        // checking the site's columns one by one when the answer is not "true". Only the exact
        // string "true" counts, the first column granted ends the loop, and a site with no columns
        // gives false.
        Boolean flag = false;
        EiInfo tmpInfo = null;
        EiInfo qInfo = new EiInfo();
        qInfo.set("nodeId", siteId);
        qInfo.set("nodeType", "s");
        qInfo.set(EiConstant.serviceName, "ECPM02");
        qInfo.set(EiConstant.methodName, "hasPermission");
        tmpInfo = SoaManager.call(qInfo);

        if (!"true".equals(tmpInfo.getString("hasPermission"))) {
            // The site query info is reused as the column filter: its nodeId serves as the siteId
            // and the other filters are unset, so all of the site's columns are checked.
            List<Teccm01> columnList = getAllColumnsBySiteId(qInfo);
            for (int j = 0; j < columnList.size(); j++) {
                qInfo = new EiInfo();
                qInfo.set("nodeId", columnList.get(j).getColumnId());
                qInfo.set("nodeType", "c");
                qInfo.set(EiConstant.serviceName, "ECPM02");
                qInfo.set(EiConstant.methodName, "hasPermission");
                tmpInfo = SoaManager.call(qInfo);
                if ("true".equals(tmpInfo.getString("hasPermission"))) {
                    flag = true;
                    return flag;
                }
            }
            flag = false;
            return flag;
        } else {
            flag = true;
            return flag;
        }
    }
}
