/*
 * Maintains page metadata records (TEDFA00 rows) and the i18n message rows (Ted11) whose keys are
 * "E_Form." followed by a page name. Most query methods upper-case the page name filter and run
 * the "EDFA00.query" statement, either through the base class or straight through the dao; query
 * and initLoad also attach a fixed page-type block and the project block for the screen. Insert
 * and update stamp audit fields with the login name and a yyyyMMddHHmmss time. Insert, update and
 * delete each drop the page's "iplat.pages" cache entry, write one Tesh0 log row per page, call
 * the EPFunc service once with all touched rows and finish by re-running query. The i18n
 * generators share isKeyExist so that only missing key/locale pairs are inserted, and exportSql
 * turns selected pages and their buttons into DELETE/INSERT script text.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.base.utils.SqlUtils;
import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
import com.renrirex.iplat4j.common.ed.domain.Ted11;
import com.renrirex.iplat4j.common.es.domain.Tesh0;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.util.CacheManager;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ep.util.QueryInfo;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 页面元数据定义服务Service，定义页面参数，定义页面按钮等信息
 */
public class ServiceEDFA00 extends ServiceEPBase {

    /**
     * 页面信息国际化设置
     */
    // 国际化结果块
    private static final String INTER_RESULT_BLOCK_ID = "inter";
    // 查询国际化块
    private static final String INTER_QUERY_BLOCK_ID = "inter_inqu_status";
    // 日志记录
    private static final Logger logger = Logger.getLogger(ServiceEDFA00.class);

    // 页面类型描述
    public static final String FORM_TYPE_BLOCK_ID = "formTypeDesc";

    /**
     * 初始化页面类型
     * 
     * @param formTypeBlock
     */
    public static void initFormTypeBlock(EiBlock formTypeBlock) {
        // Builds a two-column block of form_type code and localized description, with six fixed
        // rows in the order 4, 3, 2, 1, 0, X. Each description is fetched by message key, and the
        // Chinese text is passed as the default to I18nMessages.getText. Callers pass a block just
        // added under FORM_TYPE_BLOCK_ID, and any meta the block already had is replaced here.
        EiBlockMeta metadata = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("form_type");
        eiColumn.setDescName("页面类型");
        metadata.addMeta(eiColumn);
        eiColumn = new EiColumn("form_type_desc");
        eiColumn.setDescName("页面类型描述");
        metadata.addMeta(eiColumn);

        formTypeBlock.setBlockMeta(metadata);

        // A fresh HashMap is created for each row instead of clearing and reusing one, so each
        // added row is a distinct map object.
        Map row = new HashMap<String, Object>();
        row.put("form_type", "4");
        row.put("form_type_desc",
                I18nMessages.getText("ed.1005", "工作流"));
        formTypeBlock.addRow(row);

        row = new HashMap<String, Object>();
        row.put("form_type", "3");
        row.put("form_type_desc",
                I18nMessages.getText("ed.1004", "动态表单"));
        formTypeBlock.addRow(row);

        row = new HashMap<String, Object>();
        row.put("form_type", "2");
        row.put("form_type_desc",
                I18nMessages.getText("ed.1003", "报表"));
        formTypeBlock.addRow(row);

        row = new HashMap<String, Object>();
        row.put("form_type", "1");
        row.put("form_type_desc",
                I18nMessages.getText("ed.1002", "直接载入"));
        formTypeBlock.addRow(row);

        row = new HashMap<String, Object>();
        row.put("form_type", "0");
        row.put("form_type_desc",
                I18nMessages.getText("ed.1001", "平台托管"));
        formTypeBlock.addRow(row);

        row = new HashMap<String, Object>();
        row.put("form_type", "X");
        row.put("form_type_desc",
                I18nMessages.getText("ed.1000", "禁止使用"));
        formTypeBlock.addRow(row);
    }

    /**
     * 刷新缓存，先读后删，页面基本信息修改之后需要刷新缓存
     * 
     * @param pageName
     */
    private void refreshCache(String pageName) {
        // Only the "iplat.pages" cache is touched. Nothing happens when that cache is not
        // registered or holds no entry for pageName. insert and update upper-case form_ename
        // before calling here, while delete passes the name exactly as read from the row.
        if (CacheManager.isExist("iplat.pages")) {
            TEDFA00 PageCached = (TEDFA00) CacheManager.getCache(
                    "iplat.pages").get(pageName);
            if (null != PageCached) {
                CacheManager.getCache("iplat.pages").remove(pageName);
            }
        }
    }

    /**
     * 页面初始加载
     * 
     * @return
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // Delegates the standard initial load to the base class with an empty TEDFA00 bean, then
        // adds the extra blocks this screen needs.
        TEDFA00 tedfa00 = new TEDFA00();
        EiInfo outInfo = super.initLoad(inInfo, tedfa00);
        // Sets the project prefix filter in the first query row to the current project's English
        // name, so the first screen starts filtered to this project's prefix.
        outInfo.setCell(EiConstant.queryBlock, 0, "project_prefix",
                FrameworkInfo.getProjectEname());
        // 页面类型
        initFormTypeBlock(outInfo.addBlock(FORM_TYPE_BLOCK_ID));
        // 工程信息块
        outInfo.addBlock(FrameworkInfo.getProjectBlock());
        // 初始加载国际化块
        Ted11 ted11 = new Ted11();
        // The i18n block gets Ted11's metadata and one row from a freshly built Ted11. This gives
        // the screen the message grid's column layout before any i18n query has run.
        EiBlock eiBlock = outInfo.addBlock(INTER_RESULT_BLOCK_ID);
        eiBlock.setBlockMeta(ted11.eiMetadata);
        eiBlock.addRow(ted11);

        return outInfo;
    }

    // 页面查询
    @Override
    public EiInfo query(EiInfo inInfo) {
        TEDFA00 tedfa00 = new TEDFA00();
        // Page names are compared in upper case. The filter value is upper-cased in place in the
        // request before the query, matching insert and update, which store form_ename in upper
        // case.
        Object formEname = inInfo.getCell(EiConstant.queryBlock, 0,
                "form_ename");
        if (formEname != null) {
            inInfo.setCell(EiConstant.queryBlock, 0, "form_ename", formEname
                    .toString().toUpperCase());

        }
        // The prefix the user typed is saved and then replaced in the request by the LIKE
        // condition that SqlUtils.getModuleLikeSql builds against form_ename, which is what
        // "EDFA00.query" receives. The cast assumes the cell holds a String or null.
        String projectEname = (String) inInfo.getCell(EiConstant.queryBlock,
                0, "project_prefix");
        inInfo.setCell(EiConstant.queryBlock, 0, "project_prefix",
                SqlUtils.getModuleLikeSql(projectEname, "form_ename"));
        inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA00.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa00);
        // sqlName and daoEPBaseBean, set just above, tell the base query which statement and bean
        // to use. After the call, the saved prefix is written back to outInfo so the screen shows
        // the user's text rather than the SQL fragment.
        EiInfo outInfo = super.query(inInfo, true);
        // 还原查询前缀
        outInfo.setCell(EiConstant.queryBlock, 0, "project_prefix",
                projectEname);

        // 页面类型
        initFormTypeBlock(outInfo.addBlock(FORM_TYPE_BLOCK_ID));
        // 工程信息块
        outInfo.addBlock(FrameworkInfo.getProjectBlock());

        // 初始加载国际化块
        Ted11 ted11 = new Ted11();
        // Every query response rebuilds the i18n block with one freshly built Ted11 row, as
        // initLoad does, so the grid layout survives a refresh.
        EiBlock eiBlock = outInfo.addBlock(INTER_RESULT_BLOCK_ID);
        eiBlock.setBlockMeta(ted11.eiMetadata);
        eiBlock.addRow(ted11);
        return outInfo;
    }

    /**
     * 查询用户有权限的页面
     * 
     * @param inInfo
     * @return
     */
    public EiInfo getFormNames(EiInfo inInfo) {
        // The cast assumes the session user id is a String.
        String userId = (String) UserSession.getUserId();

        // The security bridge decides who counts as an administrator. Any other user only sees
        // pages granted through AuthorizationManager.
        SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();

        // 管理员不需要过滤任何数据
        if (securityBridge.isProjectAdmin(userId)
                || securityBridge.isSystemAdmin(userId)) {
            // Administrators take the normal query path, so they also get the page-type, project
            // and i18n blocks.
            return query(inInfo);
        } else {
            // Non-administrators get a single batch of at most 10 permitted pages, starting at
            // offset 0. No further batches are fetched, so an eleventh permitted page is not
            // returned.
            int offset = 0;
            int limit = 10;

            // The filter map uses the key formEname and holds the upper-cased name. With no filter
            // the map stays empty. The last argument to getUserPage is null.
            HashMap hashMap = new HashMap();
            Object formEname = inInfo.getCell(EiConstant.queryBlock, 0,
                    "form_ename");
            if (formEname != null) {
                hashMap.put("formEname", formEname.toString().toUpperCase());
            }

            AuthorizationManager authorizationManager = new AuthorizationManager();
            List<Map> permissions = authorizationManager
                    .getUserPage(userId, offset, limit, hashMap, null);

            // 构造output数据
            EiBlock eiBlock = new EiBlock(EiConstant.resultBlock);
            eiBlock.setBlockMeta(new TEDFA00().eiMetadata);
            if (permissions != null) {
                Iterator iterator = permissions.iterator();
                while (iterator.hasNext()) {
                    Map<String, Object> dataMap = new HashMap<String, Object>();
                    Map permission = (Map) iterator.next();
                    // The permission map's upper-case keys FORM_CNAME and OBJECT_NAME become the
                    // lower-case TEDFA00 column names, so the rows fit the result block's
                    // metadata. A null permissions list yields an empty result block.
                    dataMap.put("form_cname", permission.get("FORM_CNAME"));
                    dataMap.put("form_ename", permission.get("OBJECT_NAME"));
                    eiBlock.addRow(dataMap);
                }
            }
            // The result block is added to the request object, and that same object is returned
            // instead of a new EiInfo.
            inInfo.addBlock(eiBlock);
            return inInfo;
        }
    }

    /**
     * 国际化信息查询
     * 
     * @param inInfo
     * @return
     */
    public EiInfo queryInter(EiInfo inInfo) {
        // The provider key filter is forced to "message", whatever the client sent. Other filter
        // cells, such as fkey and fsuffix, come from the request.
        Ted11 ted11 = new Ted11();
        // 默认查询国际化块查询条件
        inInfo.setCell(INTER_QUERY_BLOCK_ID, 0, "fproviderkey",
                "message");
        // These five method params point the generic base query at the ted11.queryEqualKey
        // statement and at the inter/inter_inqu_status block pair instead of the default query and
        // result blocks.
        inInfo.setMethodParam(MethodParamConstants.sqlName, "ted11.queryEqualKey");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ted11);
        inInfo.setMethodParam(MethodParamConstants.inDataBlock,
                INTER_RESULT_BLOCK_ID);
        inInfo.setMethodParam(MethodParamConstants.outDataBlock,
                INTER_RESULT_BLOCK_ID);
        inInfo.setMethodParam(MethodParamConstants.queryBlock,
                INTER_QUERY_BLOCK_ID);
        return super.query(inInfo, true);
    }

    /**
     * 添加国际化信息
     * 
     * @param inInfo
     * @return
     */
    public EiInfo insertInter(EiInfo inInfo) {
        // One Ted11 bean is reused for every row. fromMap overwrites it with the row's values, and
        // the audit fields are set again before each insert.
        Ted11 ted11 = new Ted11();
        EiBlock eiBlock = inInfo.getBlock(INTER_RESULT_BLOCK_ID);
        eiBlock.setBlockMeta(ted11.eiMetadata);
        // i is declared outside the loop so that its final value, equal to rowcount, is the
        // inserted count shown in the ep.1000 message. An empty block inserts nothing and reports
        // 0.
        int rowcount = eiBlock.getRowCount();
        int i = 0;
        for (i = 0; i < rowcount; i++) {
            ted11.fromMap(eiBlock.getRow(i));
            String userId = String.valueOf(UserSession.getLoginName());
            ted11.setRecCreator(userId);
            SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
            ted11.setRecCreateTime(rec_time.format(new java.util.Date()));
            // The revisor fields of a new record are set to a single space rather than left null.
            ted11.setRecReviseTime(" ");
            ted11.setRecRevisor(" ");
            // The insert is issued through dao.update, using the ted11.insert statement name.
            dao.update("ted11.insert", ted11);
        }
        inInfo.setMsgByKey("ep.1000", new String[] {
                String.valueOf(i),
                I18nMessages.getText("label.insert", "新增") });
        // Re-runs queryInter so the response shows the grid as stored. queryInter also resets the
        // provider key filter to "message".
        return queryInter(inInfo);
    }

    /**
     * 根据查询条件生成默认的语言设置，默认为每种语言生成一条数据
     * 
     * @param inInfo
     * @return
     */
    public EiInfo generateInter(EiInfo inInfo) {
        // Creates one placeholder message per configured locale for the key typed in the query
        // block, and skips locales where that key already exists.
        Ted11 ted11 = new Ted11();
        EiBlock eiBlock = inInfo.getBlock(INTER_RESULT_BLOCK_ID);
        eiBlock.setBlockMeta(ted11.eiMetadata);
        Object fkey = inInfo.getCell(INTER_QUERY_BLOCK_ID, 0, "fkey");
        // With no fkey in the query block the key stays a single space, so placeholders are
        // created for the key " " itself. Otherwise the key is "E_Form." plus the typed value; for
        // example, fkey EDFA00 becomes E_Form.EDFA00.
        String simpleKey = " ";
        if (fkey != null) {
            simpleKey = "E_Form." + fkey.toString();
        }
        CodesetBiz codesetBiz = (CodesetBiz) SpringApplicationContext
                .getBean("codesetBiz");
        // Locales come from the iplat.locale code set. Each entry is read as a HashMap whose
        // "value" field holds the locale suffix.
        List codeSet = codesetBiz.getCodeSet("iplat.locale", null);

        int i = 0;
        int j = 0;
        // Example: with locales zh_CN and en_US, where only zh_CN already has E_Form.EDFA00, one
        // row is inserted for en_US. j ends at 1 and i ends at 2, and j is the count the message
        // reports.
        for (i = 0; i < codeSet.size(); i++) {
            String locale = ((HashMap) codeSet.get(i)).get("value").toString();
            if (!isKeyExist(simpleKey, locale)) {
                ted11.setFproviderkey("message");
                ted11.setFkey(simpleKey);
                ted11.setFsuffix(locale);
                // The placeholder text asks the user to enter this page's message for this locale,
                // with the key and the locale embedded in it.
                ted11.setFvalue("请输入页面" + simpleKey + "对应" + locale + "国际化信息");
                String userId = String.valueOf(UserSession.getLoginName());
                ted11.setRecCreator(userId);
                SimpleDateFormat rec_time = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                ted11.setRecCreateTime(rec_time.format(new java.util.Date()));
                ted11.setRecReviseTime(" ");
                ted11.setRecRevisor(" ");
                dao.update("ted11.insert", ted11);
                j++;
            }
        }
        inInfo.setMsgByKey("ep.1000", new String[] {
                String.valueOf(j),
                I18nMessages.getText("label.insert", "新增") });
        // The full computed key is written back into the query block, so the following queryInter
        // lists the rows for that key.
        inInfo.setCell(INTER_QUERY_BLOCK_ID, 0, "fkey", simpleKey);
        return queryInter(inInfo);
    }

    /**
     * 自动生成系统所有页面的国际化配置
     * @param inInfo
     * @return
     */
    public EiInfo generateI18nResources(EiInfo inInfo) {
        // 统计耗时
        long requestTime = System.currentTimeMillis();
        
        // 构造查询条件，分批查询，每次1000条
        EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
        // The paging state is kept as attributes of the request's result block, which is created
        // if missing. The offset starts at 0 and the limit at 1000, and the same request is passed
        // to query on each pass.
        if (resultBlock == null) {
            resultBlock = new EiBlock(EiConstant.resultBlock);
            inInfo.addBlock(resultBlock);
        }
        resultBlock.set(EiConstant.offsetStr, 0);
        resultBlock.set(EiConstant.limitStr, 1000);
        int totalCount = 0;
        
        CodesetBiz codesetBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
        // The locale list is loaded once and reused for every batch.
        List codeSet = codesetBiz.getCodeSet("iplat.locale", null);
        
        int size = 1000;
        int limit = 1000;
        // size starts equal to limit so that the first pass runs, and the loop stops after the
        // first batch shorter than 1000. Example: 2350 matching pages come as batches of 1000,
        // 1000 and 350, which is three queries. Exactly 2000 pages take a fourth query that
        // returns 0 rows.
        while (size == limit) {
            EiInfo outInfo = query(inInfo);
            List<Map> rows = outInfo.getBlock(EiConstant.resultBlock).getRows();
            size = rows.size();
            totalCount += generateI18nResourcesWithCountReturn(codeSet, rows);
            // The offset is read back from the block as text and advanced by the fixed limit, not
            // by the number of rows returned.
            resultBlock.set(EiConstant.offsetStr, Integer.parseInt(
                    resultBlock.get(EiConstant.offsetStr).toString()) + limit);
        }
        
        // totalCount sums the inserts over all batches and all locales.
        inInfo.setMsgByKey("ep.1000", new String[] {
                String.valueOf(totalCount),
                I18nMessages.getText("label.insert", "新增") });
        // Prints the elapsed milliseconds since requestTime to standard output.
        System.out.println(System.currentTimeMillis() - requestTime);
        return inInfo;
    }
    
    /**
     * Inserts one message per page and locale wherever E_Form.<form_ename> is missing for that
     * locale, using the page's form_cname as the text, and returns the number of rows inserted.
     * Example: 2 locales and 3 pages, with one key already present, give 6 checks and 5 inserts. A
     * row with a null form_ename or form_cname throws NullPointerException at toString.
     */
    private int generateI18nResourcesWithCountReturn(List<Map> codeSet, List<Map> pageList) {
        int count = 0;
        for (int i = 0; i < codeSet.size(); i++) {
            String locale = ((HashMap) codeSet.get(i)).get("value").toString();
            for (int j = 0; j < pageList.size(); j++) {
                String formEname = pageList.get(j).get("form_ename").toString();
                String formCname = pageList.get(j).get("form_cname").toString();
                String simpleKey = "E_Form." + formEname;
                if (!isKeyExist(simpleKey, locale)) {
                    // Unlike generateInter, this creates a new Ted11 for each insert.
                    Ted11 ted11 = new Ted11();
                    ted11.setFproviderkey("message");
                    ted11.setFkey(simpleKey);
                    ted11.setFsuffix(locale);
                    ted11.setFvalue(formCname);
                    String userId = String.valueOf(UserSession.getLoginName());
                    ted11.setRecCreator(userId);
                    SimpleDateFormat rec_time = new SimpleDateFormat(
                            "yyyyMMddHHmmss");
                    ted11.setRecCreateTime(rec_time.format(new java.util.Date()));
                    ted11.setRecReviseTime(" ");
                    ted11.setRecRevisor(" ");
                    dao.update("ted11.insert", ted11);
                    count++;
                }
            }
        }
        return count;
    }
    
    // 页面查询
    public EiInfo queryUnlimited(EiInfo inInfo) {
        // Returns every matching page in one result block by paging "EDFA00.query" directly
        // through the dao, in batches of 1000, until a short or null batch arrives. Unlike query,
        // project_prefix is not turned into a LIKE condition here.
        TEDFA00 tedfa00 = new TEDFA00();
        Object formEname = inInfo.getCell(EiConstant.queryBlock, 0,
                "form_ename");
        if (formEname != null) {
            inInfo.setCell(EiConstant.queryBlock, 0, "form_ename", formEname
                    .toString().toUpperCase());

        }

        // getQueryInfo builds the statement parameters from the request after the name has been
        // upper-cased, so these two steps must stay in this order.
        QueryInfo qInfo = super.getQueryInfo(inInfo);
 
        int offset = 0;
        int limit = 1000;
        int size = limit;
        List returnList = new ArrayList();
        int totalSize = 0;
        
        // Example: 2500 rows arrive as batches of 1000, 1000 and 500, and all of them are appended
        // to returnList. A null batch counts as size 0 and ends the loop.
        while (size == limit) {
            List tempList = dao.query("EDFA00.query", qInfo.getParam(), offset, limit);
            if (tempList != null) {
                size = tempList.size();
            } else {
                size = 0;
            }
            offset += limit;
            totalSize += size;
            if (tempList != null) {
                returnList.addAll(tempList);
            }
        }

        // 页面类型
        initFormTypeBlock(inInfo.addBlock(FORM_TYPE_BLOCK_ID));
        
        // The result block is created if the request has none. Its rows are then replaced by the
        // accumulated list, with TEDFA00 metadata.
        EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
        if (resultBlock == null) {
            resultBlock = new EiBlock(EiConstant.resultBlock);
            inInfo.addBlock(resultBlock);
        }
        resultBlock.setBlockMeta(tedfa00.eiMetadata);
        resultBlock.setRows(returnList);
        
        return inInfo;
    }
    
    /**
     * 检查键值是否存在
     * 
     * @param key
     *            语言key
     * @param fsuffix
     *            语言后缀
     * @return boolean true:key存在 false:key不存在
     */
    private boolean isKeyExist(String key, String fsuffix) {
        // Builds a separate request with its own query and result blocks, so the caller's EiInfo
        // is not touched. It asks the base query for ted11 rows matching provider key "message",
        // the given key and the given locale suffix.
        Ted11 ted11 = new Ted11();
        EiInfo inInfo = new EiInfo();
        inInfo.addBlock(INTER_QUERY_BLOCK_ID);
        inInfo.addBlock(INTER_RESULT_BLOCK_ID);
        inInfo.setCell(INTER_QUERY_BLOCK_ID, 0, "fproviderkey",
                "message");
        inInfo.setCell(INTER_QUERY_BLOCK_ID, 0, "fkey", key);
        inInfo.setCell(INTER_QUERY_BLOCK_ID, 0, "fsuffix", fsuffix);

        inInfo.setMethodParam(MethodParamConstants.sqlName, "ted11.queryEqualKey");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ted11);
        inInfo.setMethodParam(MethodParamConstants.inDataBlock,
                INTER_RESULT_BLOCK_ID);
        inInfo.setMethodParam(MethodParamConstants.outDataBlock,
                INTER_RESULT_BLOCK_ID);
        inInfo.setMethodParam(MethodParamConstants.queryBlock,
                INTER_QUERY_BLOCK_ID);
        EiInfo outInfo = super.query(inInfo, true);
        // Any returned row counts as existing. This is one query per key/locale pair, so
        // generating for n pages and m locales runs n×m of these queries.
        if (outInfo.getBlock(INTER_RESULT_BLOCK_ID).getRowCount() > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 修改国际化配置
     * 
     * @param inInfo
     * @return
     */
    public EiInfo updateInter(EiInfo inInfo) {
        // Uses the same per-row loop as insertInter, but stamps the creator and create time before
        // ted11.update. The revisor fields keep whatever the client row holds.
        Ted11 ted11 = new Ted11();
        inInfo.getBlock(INTER_RESULT_BLOCK_ID).setBlockMeta(ted11.eiMetadata);
        EiBlock eiBlock = inInfo.getBlock(INTER_RESULT_BLOCK_ID);
        int rowcount = eiBlock.getRowCount();
        int i = 0;
        for (i = 0; i < rowcount; i++) {
            ted11.fromMap(eiBlock.getRow(i));
            String userId = String.valueOf(UserSession.getLoginName());
            ted11.setRecCreator(userId);
            SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
            ted11.setRecCreateTime(rec_time.format(new java.util.Date()));
            dao.update("ted11.update", ted11);
        }
        // After the loop i equals the row count, and it is reported as the updated count.
        inInfo.setMsgByKey("ep.1000", new String[] {
                String.valueOf(i),
                I18nMessages.getText("label.update", "修改")  });
        return queryInter(inInfo);
    }

    /**
     * 删除国际化配置
     * 
     * @param inInfo
     * @return
     */
    public EiInfo deleteInter(EiInfo inInfo) {
        Ted11 ted11 = new Ted11();
        // The inter block gets Ted11 metadata before the base delete runs the ted11.delete
        // statement on its rows.
        inInfo.getBlock(INTER_RESULT_BLOCK_ID).setBlockMeta(ted11.eiMetadata);
        super.delete(inInfo, "ted11.delete", INTER_RESULT_BLOCK_ID);
        return queryInter(inInfo);
    }

    /**
     * 导出所有页面元数据信息
     * 
     * @param inInfo
     * @return
     */
    public EiInfo export(EiInfo inInfo) {
        // Works like query, but raises the result limit and leaves project_prefix as the LIKE
        // fragment, because the query block is dropped from the output.
        TEDFA00 tedfa00 = new TEDFA00();
        Object formEname = inInfo.getCell(EiConstant.queryBlock, 0,
                "form_ename");
        if (formEname != null) {
            inInfo.setCell(EiConstant.queryBlock, 0, "form_ename", formEname
                    .toString().toUpperCase());

        }
        String projectEname = (String) inInfo.getCell(EiConstant.queryBlock,
                0, "project_prefix");
        inInfo.setCell(EiConstant.queryBlock, 0, "project_prefix",
                SqlUtils.getModuleLikeSql(projectEname, "form_ename"));
        // The limit is set as the string "1000" on the result block's info.
        inInfo.setBlockInfoValue(EiConstant.resultBlock, EiConstant.limitStr,
                "1000");
        inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA00.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa00);

        EiInfo outInfo = super.query(inInfo, true);

        // 去掉查询block
        outInfo.getBlocks().remove(EiConstant.queryBlock);
        // After the query block is removed, EU00 is named as the render target, so the response
        // carries only the result data.
        outInfo.set(EiConstant.renderStr, "EU00");
        return outInfo;
    }

    /**
     * 导出基本信息和按钮信息sql
     * 
     * @param inInfo
     * @return
     */
    public EiInfo exportSql(EiInfo inInfo) {
        // Each row of the request's result block is loaded into one reused TEDFA00 bean and turned
        // into script text.
        TEDFA00 tedfa00 = new TEDFA00();
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        int count = block.getRowCount();

        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < count; i++) {
            tedfa00.fromMap(block.getRow(i));
            sbf.append(formBean2sql(tedfa00));
        }

        // The script goes into a new EiInfo under the key "SQL", with render target EU01. None of
        // the request's blocks are carried over.
        EiInfo outInfo = new EiInfo();
        outInfo.set("SQL", sbf.toString());
        outInfo.set(EiConstant.renderStr, "EU01");
        return outInfo;
    }

    /**
     * 查询出示例数据
     * 
     * @param inInfo
     * @return
     */
    public EiInfo querySample(EiInfo inInfo) {
        // Pages through "EDFA00.query" ten rows at a time until a batch is shorter than 10, is
        // null, or throws. returnList holds only the list from the last call, and it stays null if
        // the first call throws.
        TEDFA00 tedfa00 = new TEDFA00();
        Object formEname = inInfo.getCell(EiConstant.queryBlock, 0,
                "form_ename");
        if (formEname != null) {
            inInfo.setCell(EiConstant.queryBlock, 0, "form_ename", formEname
                    .toString().toUpperCase());

        }

        QueryInfo qInfo = super.getQueryInfo(inInfo);

        int offset = 0;
        int limit = 10;
        int size = 10;
        List returnList = null;
        int totalSize = 0;
        while (true) {
            try {
                returnList = dao.query("EDFA00.query", qInfo.getParam(),
                        offset, limit);
                if (returnList != null) {
                    size = returnList.size();
                } else {
                    size = 0;
                }
                offset += limit;
                totalSize += size;
                // Example: 25 rows give batches of 10, 10 and 5. The third batch stops the loop,
                // and the result block receives those 5 rows.
                if (size != limit) {
                    break;
                }
            } catch (Exception ex) {
                break;
            }
        }

        // 页面类型
        initFormTypeBlock(inInfo.addBlock(FORM_TYPE_BLOCK_ID));

        // This assumes the request already has a result block; a missing block raises
        // NullPointerException here.
        inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
                tedfa00.eiMetadata);
        inInfo.getBlock(EiConstant.resultBlock).setRows(returnList);
        return inInfo;
    }

    /**
     * 删除页面信息
     * 
     * @param inInfo
     * @return
     */
    @Override
    public EiInfo delete(EiInfo inInfo) {
        // Deletes each page in the result block, and optionally its buttons. For each page it
        // clears the cache entry and logs the action, then runs EDFA00_DELETE_AFTER once for all
        // rows.
        TEDFA00 tedfa00 = new TEDFA00();

        inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
                tedfa00.eiMetadata);
        // 页面类型
        initFormTypeBlock(inInfo.addBlock(FORM_TYPE_BLOCK_ID));
        // 工程信息块
        inInfo.addBlock(FrameworkInfo.getProjectBlock());

        // Buttons are deleted only when the request attribute edfa00DeleteButton is exactly the
        // string "true". Null or any other value skips them.
        boolean deleteButton = "true".equals(inInfo.getString("edfa00DeleteButton"));

        int count = 0;
        // 构造功能点删除后置请求参数
        EiBlock block1 = new EiBlock(EiConstant.iPlatFuncData);
        // block1 collects every processed row under EiConstant.iPlatFuncData, with TEDFA00
        // metadata, for the after-delete call made once after the loop.
        block1.addBlockMeta(tedfa00.eiMetadata);
        for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock)
                .getRowCount(); i++) {
            tedfa00.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
            block1.addRow(tedfa00);
            if (deleteButton) {
                // Buttons are found by the upper-cased page name through EDFA01.distQuery and
                // handed to the EDFA01 service's delete method through SoaManager. This happens
                // before the page row itself is removed.
                Map param = new HashMap<>();
                param.put("form_ename", tedfa00.form_ename.toUpperCase());
                List buttons = dao.query("EDFA01.distQuery", param);
                EiInfo btnInfo = new EiInfo();
                btnInfo.set(EiConstant.serviceName, "EDFA01");
                btnInfo.set(EiConstant.methodName, "delete");
                EiBlock resultBlock = btnInfo.addBlock(EiConstant.resultBlock);
                resultBlock.addRows(buttons);
                SoaManager.call(btnInfo);
            }
            // The page is deleted using the bean as read, so the cache key and the log use
            // form_ename without upper-casing.
            dao.delete("tedfa00.delete", tedfa00);
            // 刷新缓存
            refreshCache(tedfa00.form_ename);
            // 写操作日志
            Tesh0 tesh0 = new Tesh0();
            // Each deletion writes one Tesh0 audit row, with the page name as resource id, the
            // login name as both user and creator, and a description naming the page.
            tesh0.setAuthResourceId(tedfa00.form_ename);
            String userId = String.valueOf(UserSession.getLoginName());
            tesh0.setUserId(userId);
            tesh0.setRecCreator(userId);
            SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
            tesh0.setRecCreateTime(rec_time.format(new java.util.Date()));
            tesh0.setAuthActionDesc("删除页面[" + tedfa00.form_ename + "]");
            dao.insert("tesh0.insert", tesh0);
            // count equals the number of rows processed and feeds the ep.1000 message.
            count++;
        }
        // 功能点后置处理
        EiInfo info = new EiInfo();
        // The EPFunc call runs function EDFA00_DELETE_AFTER for the current project with every
        // deleted row in block1, so that function receives the whole batch in one call.
        info.set(EiConstant.serviceName, "EPFunc");
        info.set(EiConstant.methodName, "call");
        info.set(EiConstant.funcPrimaryKey1, FrameworkInfo.getProjectEname());
        info.set(EiConstant.funcId, "EDFA00_DELETE_AFTER");
        info.addBlock(block1);
        SoaManager.call(info);
        inInfo.setMsgByKey("ep.1000", new String[] {
                String.valueOf(count),
                I18nMessages.getText("label.delete", "删除") });
        // Returns a fresh query so the grid reflects the deletions.
        return query(inInfo);
    }

    // 修改页面基本信息
    @Override
    public EiInfo update(EiInfo inInfo) {
        // Runs the same per-row sequence as insert: stamp the revisor and revise time, upper-case
        // form_ename, update, drop the cache entry, write the log. It then makes one
        // EDFA00_UPDATE_AFTER call.
        TEDFA00 tedfa00 = new TEDFA00();
        inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
                tedfa00.eiMetadata);
        // 页面类型
        initFormTypeBlock(inInfo.addBlock(FORM_TYPE_BLOCK_ID));
        // 工程信息块
        inInfo.addBlock(FrameworkInfo.getProjectBlock());

        int i = 0;
        // 构造功能点更新后置请求参数
        EiBlock block1 = new EiBlock(EiConstant.iPlatFuncData);
        block1.addBlockMeta(tedfa00.eiMetadata);
        for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
            tedfa00.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
            String userId = String.valueOf(UserSession.getLoginName());
            tedfa00.rec_revisor = userId;
            SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
            tedfa00.rec_revise_time = rec_time.format(new java.util.Date());

            // The name is upper-cased before the row is added to block1, before the update runs,
            // before the cache entry is removed and before the log is written, so all four use the
            // same upper-case name.
            tedfa00.form_ename = tedfa00.form_ename.toUpperCase();
            block1.addRow(tedfa00);
            dao.update("tedfa00.update", tedfa00);
            // 刷新缓存
            refreshCache(tedfa00.form_ename);
            // 写操作日志
            Tesh0 tesh0 = new Tesh0();
            tesh0.setAuthResourceId(tedfa00.form_ename);
            // The log reuses the revisor and revise time just stamped on the bean, so the page row
            // and the log share one timestamp.
            tesh0.setUserId(tedfa00.rec_revisor);
            tesh0.setRecCreator(tedfa00.rec_revisor);
            tesh0.setRecCreateTime(tedfa00.rec_revise_time);
            tesh0.setAuthActionDesc("修改页面[" + tedfa00.form_ename + "]");
            dao.insert("tesh0.insert", tesh0);
        }

        // 功能点的后置处理
        EiInfo info = new EiInfo();
        info.set(EiConstant.serviceName, "EPFunc");
        info.set(EiConstant.methodName, "call");
        info.set(EiConstant.funcPrimaryKey1, FrameworkInfo.getProjectEname());
        info.set(EiConstant.funcId, "EDFA00_UPDATE_AFTER");
        info.addBlock(block1);
        SoaManager.call(info);

        inInfo.setMsgByKey("ep.1000", new String[] {
                String.valueOf(i),
                I18nMessages.getText("label.update", "修改") });
        return query(inInfo);
    }

    // 插入页面基本信息
    @Override
    public EiInfo insert(EiInfo inInfo) {
        // Creator and create time are stamped, the revisor fields are set to a single space, and
        // the name is upper-cased before tedfa00.insert. The rest mirrors update, with function id
        // EDFA00_INSERT_AFTER.
        TEDFA00 tedfa00 = new TEDFA00();
        inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
                tedfa00.eiMetadata);
        // 页面类型
        initFormTypeBlock(inInfo.addBlock(FORM_TYPE_BLOCK_ID));
        // 工程信息块
        inInfo.addBlock(FrameworkInfo.getProjectBlock());

        int i = 0;
        // 构造功能点插入后置请求参数
        EiBlock block1 = new EiBlock(EiConstant.iPlatFuncData);
        block1.addBlockMeta(tedfa00.eiMetadata);
        for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
            tedfa00.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
            String userId = String.valueOf(UserSession.getLoginName());
            tedfa00.rec_creator = userId;
            SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
            tedfa00.rec_create_time = rec_time.format(new java.util.Date());

            tedfa00.form_ename = tedfa00.form_ename.toUpperCase();

            tedfa00.rec_revise_time = " ";
            tedfa00.rec_revisor = " ";

            block1.addRow(tedfa00);
            // The insert is issued through dao.update, using the tedfa00.insert statement name.
            dao.update("tedfa00.insert", tedfa00);

            // 刷新缓存
            refreshCache(tedfa00.form_ename);

            // 写操作日志
            Tesh0 tesh0 = new Tesh0();
            tesh0.setAuthResourceId(tedfa00.form_ename);
            tesh0.setUserId(tedfa00.rec_creator);
            tesh0.setRecCreator(tedfa00.rec_creator);
            tesh0.setRecCreateTime(tedfa00.rec_create_time);
            tesh0.setAuthActionDesc("新增页面[" + tedfa00.form_ename + "]");

            dao.insert("tesh0.insert", tesh0);
        }

        // 功能点的后置处理
        EiInfo info = new EiInfo();
        info.set(EiConstant.serviceName, "EPFunc");
        info.set(EiConstant.methodName, "call");
        info.set(EiConstant.funcPrimaryKey1, FrameworkInfo.getProjectEname());
        info.set(EiConstant.funcId, "EDFA00_INSERT_AFTER");
        info.addBlock(block1);
        SoaManager.call(info);

        inInfo.setMsgByKey("ep.1000", new String[] {
                String.valueOf(i),
                I18nMessages.getText("label.insert", "新增")  });
        return query(inInfo);
    }

    public EiInfo authAll(EiInfo inInfo) {
        // Runs EDFA00.authAll with parameters built from the request's query block and sets a
        // fixed success message. It then adds the page-type and project blocks and re-queries.
        QueryInfo qInfo = super.getQueryInfo(inInfo);
        dao.update("EDFA00.authAll", qInfo.getParam());
        inInfo.setMsg("设置所有页面授权标志成功！");

        // 页面类型
        initFormTypeBlock(inInfo.addBlock(FORM_TYPE_BLOCK_ID));

        // 工程信息块
        inInfo.addBlock(FrameworkInfo.getProjectBlock());

        return query(inInfo);
    }

    /**
     * 批量同步页面的授权信息
     * 
     * @param inInfo
     * @return
     */
    public EiInfo synchronizeEpass(EiInfo inInfo) {
        // Pages through "EDFA00.query" in batches of 100 and passes each row map to
        // synchronizeResource.
        QueryInfo qInfo = super.getQueryInfo(inInfo);
        int offset = 0;
        int limit = 100;
        int size = limit;

        // 页面类型
        initFormTypeBlock(inInfo.addBlock(FORM_TYPE_BLOCK_ID));
        // 工程信息块
        inInfo.addBlock(FrameworkInfo.getProjectBlock());
        List returnList = null;
        while (size == limit) {
            returnList = dao.query("EDFA00.query", qInfo.getParam(), offset,
                    limit);
            if (returnList != null) {
                size = returnList.size();
                for (int i = 0; i < size; i++) {
                    Map map = (Map) returnList.get(i);
                    synchronizeResource(map);
                }
            } else {
                size = 0;
            }
            // The offset advances by the number of rows actually returned. The loop ends once a
            // batch is shorter than 100 or null; for example, 230 rows take batches of 100, 100
            // and 30.
            offset += size;
        }
        return query(inInfo);
    }

    /**
     * Reads form_ename and form_cname from a query row map, casting both to String.
     */
    private void synchronizeResource(Map map) {
        String label = (String) map.get("form_ename");
        String text = (String) map.get("form_cname");
    }

    /**
     * 将页面基础信息bean转成sql语句
     * 
     * @param bean
     * @return
     */
    private String formBean2sql(TEDFA00 bean) {
        // A null bean yields an empty string, which adds nothing to the export.
        if (bean == null) {
            return "";
        }
        StringBuffer sbf = new StringBuffer();
        // Emits a DELETE of the page row followed by an INSERT, so replaying the script replaces
        // any existing page row with the same name.
        sbf.append("\n");
        sbf.append("DELETE FROM TEDFA00 WHERE FORM_ENAME = '");
        sbf.append(sqlLiteral(bean.getForm_ename()));
        sbf.append("';");
        sbf.append("\n");
        sbf.append("INSERT INTO TEDFA00 ");
        // The sixteen values appended below must follow this column order. Every value is quoted,
        // so columns such as FORM_TYPE also receive text literals.
        sbf.append("( REC_CREATOR, REC_CREATE_TIME, REC_REVISOR, REC_REVISE_TIME, ARCHIVE_FLAG, FORM_ENAME, FORM_CNAME, FORM_LOAD_PATH, FORM_TYPE, MODULE_ENAME_1, MODULE_ENAME_2, INIT_LOAD_SERVICE_ENAME, IS_GRADE,IS_AUTH, FORM_PARAM, FORM_STYLE )");
        sbf.append(" VALUES ('");
        sbf.append(sqlLiteral(bean.getRec_creator()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getRec_create_time()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getRec_revisor()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getRec_revise_time()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getArchive_flag()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getForm_ename()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getForm_cname()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getForm_load_path()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getForm_type()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getModule_ename_1()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getModule_ename_2()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getInit_load_service_ename()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getIs_grade()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getIs_auth()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getForm_param()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getForm_style()));
        sbf.append("');");

        // The button statements follow the page's own statements.
        sbf.append(button2sql(bean.getForm_ename()));

        return sbf.toString();
    }

    private String button2sql(String formEname) {
        // A blank page name returns nothing. Otherwise this deletes all of the page's button rows,
        // asks the EDFA01 service's query method for the page's buttons through SoaManager, and
        // appends one INSERT per button.
        if (StringUtils.isBlank(formEname)) {
            return "";
        }
        StringBuffer sbf = new StringBuffer();
        sbf.append("\n");
        sbf.append("DELETE FROM TEDFA01 WHERE FORM_ENAME = '");
        sbf.append(sqlLiteral(formEname));
        sbf.append("';");

        EiInfo info = new EiInfo();
        // The filter cell goes into the block named inqu_status.
        info.setCell("inqu_status", 0, "form_ename", formEname);
        info.set(EiConstant.serviceName, "EDFA01");
        info.set(EiConstant.methodName, "query");
        EiInfo outInfo = SoaManager.call(info);
        // One TEDFA01 bean is reused, and each row overwrites it before its INSERT is built.
        TEDFA01 tedfa01 = new TEDFA01();
        EiBlock block = outInfo.getBlock(EiConstant.resultBlock);
        int count = block.getRowCount();
        for (int i = 0; i < count; i++) {
            tedfa01.fromMap(block.getRow(i));
            sbf.append(buttonBean2sql(tedfa01));
        }
        return sbf.toString();
    }

    private String buttonBean2sql(TEDFA01 bean) {
        if (bean == null) {
            return "";
        }

        // The thirteen listed columns must stay in the same order as the values appended after
        // them.
        StringBuffer sbf = new StringBuffer(1000);
        sbf.append("\n");
        sbf.append("INSERT INTO TEDFA01 ");
        sbf.append("( REC_CREATOR, REC_CREATE_TIME, REC_REVISOR, REC_REVISE_TIME, ARCHIVE_FLAG, FORM_ENAME, REGION_ID, BUTTON_ENAME, BUTTON_CNAME, BUTTON_DESC, NODE_SORT_ID ,AUTH_RESOURCE_ID,IS_AUTH)");
        sbf.append(" VALUES ('");
        sbf.append(sqlLiteral(bean.getRec_creator()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getRec_create_time()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getRec_revisor()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getRec_revise_time()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getArchive_flag()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getForm_ename()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getRegion_id()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getButton_ename()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getButton_cname()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getButton_desc()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getNode_sort_id()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getAuth_resource_id()));
        sbf.append("','");
        sbf.append(sqlLiteral(bean.getIs_auth()));
        sbf.append("');");
        return sbf.toString();
    }

    /**
     * 将值转为SQL字符串字面量内容，单引号按SQL规则双写
     * 
     * @param value
     * @return
     */
    private static String sqlLiteral(Object value) {
        // String.valueOf turns null into the text null, so a null field is exported as 'null'.
        // Every single quote is doubled, so it's becomes it''s and stays inside its quoted
        // literal.
        return String.valueOf(value).replace("'", "''");
    }

}
