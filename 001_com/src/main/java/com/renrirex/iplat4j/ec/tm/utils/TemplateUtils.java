/*
 * Static helpers for a site/column/article content system, used by template rendering and static
 * publishing. Lookups go through named queries on the Spring "dao" bean. List queries cap their
 * page size at MAX_QUERY_COUNT. The permission-aware variants fall back to collecting the
 * visitable columns and matching articles by column-path prefix. Static publishing runs
 * recursively down a site or column tree. It fetches each rendered page over HTTP from this
 * server, rewrites root-relative links into relative ones, writes a per-user temporary file, then
 * copies it to the final location. Column paths are "#"-separated, with the site ID first and the
 * column's own ID last.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Tecam03;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecdm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ec.domain.Tecth00;
import com.renrirex.iplat4j.common.ec.domain.Tectm06;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ec.cm.domain.ECCM01;
import com.renrirex.iplat4j.ec.tm.domain.ECTM03;
import com.renrirex.iplat4j.ec.tm.domain.ECTM05;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ec.util.TemplateConstant;
import com.renrirex.iplat4j.ec.util.VisitPermitUtil;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.sso.SSOCredential;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;
import com.renrirex.iplat4j.util.remote.proxy.HttpInvokeServiceProxy;
import com.renrirex.iplat4j.util.remote.proxy.ServiceProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Every member is static; the public constructor exists so getWebContentPath can create an
 * instance and reach the class's code source.
 */
public class TemplateUtils {
  public TemplateUtils() {
    super();
  }

  /**
   * Looks up the bean named "dao" on every call instead of caching it; many methods below repeat
   * the same lookup inline.
   */
  private static Dao getDao() {
    return (Dao) SpringApplicationContext.getBean("dao");
  }

  /***
   * 缺省每次查询最大条数
   */
  public static final int MAX_QUERY_COUNT = 1000;

  /**
   * These configuration values are read once, when the class loads; remoteOperate turns cluster
   * sync on only when isCluster equals "on" (ignoring case) and clusterLocations is not blank.
   */
  public static final String isAuth = FrameworkInfo.getText("ectemplate.auth");
  public static final String isCluster = FrameworkInfo.getText("ectemplate.cluster");
  public static final String clusterLocations = FrameworkInfo.getText("cluster.locations");
  /**
   * Separator used to split clusterLocations into one base URL per remote node.
   */
  public static final String locationSep = ";";
  /**
   * remote and templateDisp become the path appended to each cluster base URL, giving base +
   * "/remoting/TemplateService".
   */
  public static final String remote = "remoting";
  public static final String templateDisp = "TemplateService";

  /**
   * Values accepted in the oper argument of remoteOperate, compared ignoring case; any other value
   * contacts each node but does nothing on it.
   */
  public static final String template_add = "add";
  public static final String template_update = "update";

  private static final Logger logger = LoggerFactory.getLogger(TemplateUtils.class);

  /**
   * Matches on both alias and site ID, because the same column alias can exist in different sites;
   * when no row is found an empty Teccm01 is returned rather than null, so callers see null
   * fields, not a null object.
   */
  public static Teccm01 getColumnByAlias(String columnAlias, String siteId) {
    Map map = new HashMap();
    map.put("columnAlias", columnAlias);
    map.put("siteId", siteId);
    Dao dao = getDao();
    List list = dao.query("ECCM01.queryColumnByAlias", map);
    Teccm01 eccm01 = new Teccm01();
    if (list != null && list.size() > 0) {
      eccm01 = (Teccm01) list.get(0);
    }
    return eccm01;
  }

  // 根据站点别名获取站点
  public static Tecsm01 getSiteByAlias(String alias) {
    // Returns the first matching site, or an empty Tecsm01 (never null) when the alias is unknown.
    Map map = new HashMap();
    map.put("siteAlias", alias);
    Dao dao = getDao();
    List list = dao.query("ECSM01.querySiteByAlias", map);
    Tecsm01 ecsm01 = new Tecsm01();
    if (list != null && list.size() > 0) {
      ecsm01 = (Tecsm01) list.get(0);
    }
    return ecsm01;
  }

  /**
   * Asks the ECTM03 service for the template file name of the node and turns its suffix into a
   * file extension.
   */
  public static String getSuffix(String nodeId, String nodeType, String templateType) {
    EiInfo info = new EiInfo();
    info.set("nodeId", nodeId);
    info.set("nodeType", nodeType);
    info.set("templateType", templateType);
    info.set(EiConstant.serviceName, "ECTM03");
    info.set(EiConstant.methodName, "getTemplateFileNameBySomething");
    EiInfo outInfo = SoaManager.call(info);
    // A failed call (status -1) or a blank suffix falls back to
    // TemplateConstant.defaultTemplateSuffix; otherwise a dot is prepended, so a suffix "html"
    // yields ".html".
    if (outInfo.getStatus() == -1 || StringUtils.isBlank(outInfo.getString("suffix"))) {
      return TemplateConstant.defaultTemplateSuffix;
    } else {
      return new StringBuilder(".").append(outInfo.getString("suffix")).toString();
    }
  }

  /**
   * Resolves a request path to IDs: the first segment is the site alias and, when there are more
   * segments after it, the second is the column alias; keys are added to the result only when
   * found, so the map may be empty.
   */
  public static Map getSiteColOneByPath(String path) {
    // 先取站点
    Map resultMap = new HashMap();
    // The path must start with "/": "/site/news/page".split("/") gives ["", "site", "news",
    // "page"], so temp[1] is the site alias; a path with no "/" throws
    // ArrayIndexOutOfBoundsException here.
    String[] temp = path.split("/");
    String siteA = temp[1];
    Map map = new HashMap();
    map.put("siteAlias", siteA);
    Dao dao = getDao();
    List siteList = dao.query("ECSM01.querySiteAlias", map);
    if (siteList != null && siteList.size() > 0) {
      resultMap.put("siteId", ((Map) siteList.get(0)).get("siteId"));
      map.put("siteId", ((Map) siteList.get(0)).get("siteId"));
    }
    String colA = "";
    // At least four parts are needed, so "/site/news/page" yields a column but "/site/page" does
    // not; if the site was not found the column query still runs, without a siteId key.
    if (temp.length > 3) {
      // 取栏目
      colA = temp[2];
      map.put("columnAlias", colA);
      List colList = dao.query("ECCM01.queryColumnAlias", map);
      if (colList != null && colList.size() > 0) {
        Map colMap = (Map) colList.get(0);
        resultMap.put("colId", colMap.get("columnId"));
      }
    }
    return resultMap;
  }

  /**
   * Builds the article URL as column link + article ID + template suffix, e.g.
   * "/app/content/site/news/" + "123" + ".html"; the column comes from getColumnIdbyArticleId, so
   * a source column takes precedence.
   */
  public static String getArticleLinkById(String articleId) {
    String columnId = getColumnIdbyArticleId(articleId);
    String link =
        new StringBuilder(String.valueOf(getColumnLink(columnId))).append(articleId).append(getSuffix(articleId, "a", "3"))
            .toString();
    return link;
  }

  /**
   * Same link with a month folder inserted before the file name; articles with a blank publish
   * time keep the plain link.
   */
  public static String getArticleMonthLinkById(String articleId) {
    String link = getArticleLinkById(articleId);
    Tecam01 ecam01 = getArticleById(articleId);
    if (!StringUtils.isBlank(ecam01.getPublishTime())) {
      // The first six characters of the publish time are taken as the month, so the time must be
      // at least six characters long; ".../news/123.html" becomes ".../news/" +
      // ARTICLE_LINK_KEYWORD + those six characters + "/123.html".
      int num = link.lastIndexOf("/");
      String month = ecam01.getPublishTime().substring(0, 6);
      return new StringBuilder(String.valueOf(link.substring(0, num))).append("/")
          .append(TemplateConstant.ARTICLE_LINK_KEYWORD).append(month).append(link.substring(num, link.length())).toString();
    }
    return link;
  }

  /**
   * Pages through a column's articles using that column's own retrieval condition and order
   * clause, passed as text in condiSql and orderBy; the column must exist, since list.get(0) is
   * called without a size check.
   */
  public static List getArticlesByColId(String columnID, int offset, int num) {
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    List list = null;
    map.put("columnId", columnID);// 取到某一个栏目的信息
    list = dao.query("teccm01.query", map);
    Teccm01 eccm01 = new Teccm01();
    eccm01 = (Teccm01) list.get(0);
    eccm01.getColumnPath();
    // Both column fields are trimmed, so they must not be null.
    String condiSql = eccm01.getRetrievalConditionSql().trim();
    String orderSql = eccm01.getOrderCondition().trim();
    HashMap map1 = new HashMap();
    map1.put("columnId", columnID);
    map1.put("currentDate", currentDate);
    map1.put("currentTime", DateUtils.curDateTimeStr14());
    map1.put("condiSql", condiSql);
    map1.put("orderBy", orderSql);
    // 查询条数不超过最大值
    if (num > MAX_QUERY_COUNT) {
      num = MAX_QUERY_COUNT;
    }
    return dao.query("ECTM04.getArticles", map1, offset, num);
  }

  /**
   * Unlike getArticlesByColId this does not read the column row, so no column-specific condition
   * or order clause is passed; ordering is whatever ECTM04.getArticlesDesc defines.
   */
  public static List getArticlesDesc(String columnID, int offset, int num) {
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    map.put("currentTime", DateUtils.curDateTimeStr14());
    map.put("columnId", columnID);// 取到某一个栏目的信息
    map.put("currentDate", currentDate);
    // 查询条数不超过最大值
    if (num > MAX_QUERY_COUNT) {
      num = MAX_QUERY_COUNT;
    }
    return dao.query("ECTM04.getArticlesDesc", map, offset, num);
  }

  /**
   * The count query is read as a single Integer in the first row; num only bounds the rows
   * fetched, and 0 is returned when the query yields nothing.
   */
  public static int getArticleCountByColId(String columnID, int num) {
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    map.put("columnId", columnID);// 取到某一个栏目的信息
    map.put("currentDate", currentDate);
    // 查询条数不超过最大值
    if (num > MAX_QUERY_COUNT) {
      num = MAX_QUERY_COUNT;
    }
    List list = dao.query("ECTM04.getArticleCount", map, 0, num);
    int count = 0;
    if (list != null && list.size() > 0) {
      count = (Integer) list.get(0);
    }
    return count;
  }

  /**
   * Same inputs as getArticlesByColId, but the order clause goes under the key "orderSql" because
   * that is the key this statement reads.
   */
  public static List getPopArticlesByColId(String columnID, int offset, int num) {
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    List list = null;
    map.put("columnId", columnID);// 取到某一个栏目的信息
    list = dao.query("teccm01.query", map);

    Teccm01 eccm01 = new Teccm01();
    eccm01 = (Teccm01) list.get(0);
    eccm01.getColumnPath();
    String condiSql = eccm01.getRetrievalConditionSql().trim();
    String orderSql = eccm01.getOrderCondition().trim();
    HashMap map1 = new HashMap();
    map1.put("columnId", columnID);
    map1.put("currentDate", currentDate);
    map1.put("currentTime", DateUtils.curDateTimeStr14());
    map1.put("condiSql", condiSql);
    map1.put("orderSql", orderSql);
    // 查询条数不超过最大值
    if (num > MAX_QUERY_COUNT) {
      num = MAX_QUERY_COUNT;
    }
    return dao.query("ECTM04.getPopArticles", map1, offset, num);
  }


  /**
   * Fetches at most one row (offset 0, count 1), still returned as a list, which is empty when the
   * column has no current article.
   */
  public static List getOneArticleByColId(String columnID) {
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    map.put("columnId", columnID);// 取到某一个栏目的信息
    map.put("currentDate", currentDate);
    return dao.query("ECTM04.getArticlesByColId", map, 0, 1);
  }

  /**
   * Passes the column's path instead of its ID, together with its condition and order text, to
   * ECTM04.getAllArticles; the column must exist.
   */
  public static List getAllArticlesByColId(String columnID, int offset, int limit) {
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    // 查询条数不超过最大值
    if (limit > MAX_QUERY_COUNT) {
      limit = MAX_QUERY_COUNT;
    }
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    List list = null;
    map.put("columnId", columnID);// 取到某一个栏目的信息
    list = dao.query("teccm01.query", map);
    Teccm01 eccm01 = new Teccm01();
    eccm01 = (Teccm01) list.get(0);
    String condiSql = eccm01.getRetrievalConditionSql().trim();
    String orderSql = eccm01.getOrderCondition().trim();
    String columnPath = eccm01.getColumnPath();
    map.put("columnPath", columnPath);
    map.put("currentDate", currentDate);
    map.put("currentTime", DateUtils.curDateTimeStr14());
    map.put("condiSql", condiSql);
    map.put("orderBy", orderSql);
    list = dao.query("ECTM04.getAllArticles", map, offset, limit);
    return list;
  }

  /**
   * 按权限取所有文章
   * 
   * @param columnID 栏目ID
   * @param offset 起始位置
   * @param limit 获取个数
   * @return 列表
   */
  public static List getAllArticlesByColIdWithPerm(String columnID, int offset, int limit) {
    // A user who may visit the column gets the plain result; otherwise only the topmost visitable
    // descendants are collected and their articles are matched by path prefix.
    List columnList = new ArrayList();
    if (curUserHasPerm(columnID, "column", ECUtil.VISIT)) {
      return getAllArticlesByColId(columnID, offset, limit);
    }

    columnList = getChildren(columnList, columnID, ECUtil.VISIT);
    return getAllArticlesByParentCol(columnList, offset, limit, "ECTM04.getAllArticlesWithPerm");
  }

  /**
   * 取所有父栏目下面的所有文章
   * 
   * @param columnList 栏目列表
   * @param offset 起始位置
   * @param limit 获取个数
   * @param sql sql语句(查count还是list都由sql语句控制)
   * @return 文章列表
   */
  public static List getAllArticlesByParentCol(List columnList, int offset, int limit, String sql) {
    // Builds an OR of path-prefix LIKE tests, one per column, and runs the given statement with
    // it; the same builder serves list and count statements.
    List list = new ArrayList();
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    // 查询条数不超过最大值
    if (limit > MAX_QUERY_COUNT) {
      limit = MAX_QUERY_COUNT;
    }
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    String columnPathSql = "";
    if (columnList != null) {
      for (int i = 0; i < columnList.size(); i++) {
        Teccm01 bean = (Teccm01) columnList.get(i);
        String columnPath = bean.getColumnPath();
        // Single quotes in a path are doubled for the SQL literal; for paths "S#1" and "S#2" the
        // text becomes " C.COLUMN_PATH LIKE 'S#1%' OR C.COLUMN_PATH LIKE 'S#2%' OR".
        columnPathSql =
            new StringBuilder(String.valueOf(columnPathSql)).append(" C.COLUMN_PATH LIKE '")
                .append(StringUtils.replace(columnPath, "'", "''")).append("%' OR").toString();
      }
    }
    // An empty or null column list leaves the text empty, so no query runs and an empty list is
    // returned; otherwise the last two characters, the trailing "OR", are cut off.
    if (columnPathSql.length() > 3) {
      columnPathSql = columnPathSql.substring(0, columnPathSql.length() - 2);
      HashMap map = new HashMap();
      map.put("columnPathSql", columnPathSql);
      map.put("currentDate", currentDate);
      map.put("currentTime", DateUtils.curDateTimeStr14());
      list = dao.query(sql, map, offset, limit);
    }
    return list;
  }

  /**
   * 取所有父栏目下面的所有文章(带条件和排序)
   * 
   * @param columnList 栏目列表
   * @param offset 起始位置
   * @param limit 获取个数
   * @param sql sql语句(查count还是list都由sql语句控制)
   * @param condiSql 条件语句
   * @param orderSql 排序语句
   * @return 文章列表
   */
  public static List getAllArticlesByParentCol(List columnList, int offset, int limit, String sql, String condiSql,
      String orderSql) {
    // Same prefix-OR construction as the four-argument form, but the caller's condition and order
    // clauses are passed through and no currentTime key is set.
    List list = new ArrayList();
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    // 查询条数不超过最大值
    if (limit > MAX_QUERY_COUNT) {
      limit = MAX_QUERY_COUNT;
    }
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    String columnPathSql = "";
    if (columnList != null) {
      for (int i = 0; i < columnList.size(); i++) {
        Teccm01 bean = (Teccm01) columnList.get(i);
        String columnPath = bean.getColumnPath();
        columnPathSql =
            new StringBuilder(String.valueOf(columnPathSql)).append(" C.COLUMN_PATH LIKE '")
                .append(StringUtils.replace(columnPath, "'", "''")).append("%' OR").toString();
      }
    }
    if (columnPathSql.length() > 3) {
      columnPathSql = columnPathSql.substring(0, columnPathSql.length() - 2);
      HashMap map = new HashMap();
      map.put("columnPathSql", columnPathSql);
      map.put("currentDate", currentDate);
      map.put("condiSql", condiSql);
      map.put("orderSql", orderSql);
      list = dao.query(sql, map, offset, limit);
    }
    return list;
  }

  /**
   * 取所有父栏目下面的所有文章(带条件)
   * 
   * @param columnList 栏目列表
   * @param offset 起始位置
   * @param limit 获取个数
   * @param sql sql语句(查count还是list都由sql语句控制)
   * @param condiSql 条件语句
   * @return 文章列表
   */
  public static List getAllArticlesByParentColCondi(List columnList, int offset, int limit, String sql, String condiSql) {
    // Prefix-OR variant that passes only a condition clause, trimmed, so condiSql must not be null
    // when any column is given.
    List list = new ArrayList();
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    // 查询条数不超过最大值
    if (limit > MAX_QUERY_COUNT) {
      limit = MAX_QUERY_COUNT;
    }
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    String columnPathSql = "";
    if (columnList != null) {
      for (int i = 0; i < columnList.size(); i++) {
        Teccm01 bean = (Teccm01) columnList.get(i);
        String columnPath = bean.getColumnPath();
        columnPathSql =
            new StringBuilder(String.valueOf(columnPathSql)).append(" C.COLUMN_PATH LIKE '")
                .append(StringUtils.replace(columnPath, "'", "''")).append("%' OR").toString();
      }
    }
    if (columnPathSql.length() > 3) {
      columnPathSql = columnPathSql.substring(0, columnPathSql.length() - 2);
      HashMap map = new HashMap();
      map.put("columnPathSql", columnPathSql);
      map.put("currentDate", currentDate);
      map.put("condiSql", condiSql.trim());
      list = dao.query(sql, map, offset, limit);
    }
    return list;
  }

  /**
   * Counts articles under the column's path; the result is the Integer in the first row, or 0 when
   * there is none.
   */
  public static int getAllArticleCountByColId(String columnID, int limit) {
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    // 查询条数不超过最大值
    if (limit > MAX_QUERY_COUNT) {
      limit = MAX_QUERY_COUNT;
    }
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    List list = null;
    map.put("columnId", columnID);// 取到某一个栏目的信息
    list = dao.query("teccm01.query", map);
    Teccm01 eccm01 = new Teccm01();
    eccm01 = (Teccm01) list.get(0);
    String columnPath = eccm01.getColumnPath();
    map.put("columnPath", columnPath);
    map.put("currentDate", currentDate);
    list = dao.query("ECTM04.getAllArticleCount", map, 0, limit);
    int count = 0;
    if (list != null && list.size() > 0) {
      count = (Integer) list.get(0);
    }
    return count;
  }

  /**
   * 按权限取文章数量
   * 
   * @param columnID 栏目ID
   * @param limit 取个数
   * @return 数量
   */
  public static int getAllArticleCountByColIdWithPerm(String columnID, int limit) {
    // For a user without direct visit permission, the count is taken over the visitable descendant
    // columns via the count statement, which again returns the number in its first row.
    List columnList = new ArrayList();
    if (curUserHasPerm(columnID, "column", ECUtil.VISIT)) {
      return getAllArticleCountByColId(columnID, limit);
    }
    columnList = getChildren(columnList, columnID, ECUtil.VISIT);
    List list = getAllArticlesByParentCol(columnList, 0, limit, "ECTM04.getAllArticlesCountWithPerm");
    int count = 0;
    if (list != null && list.size() > 0) {
      count = (Integer) list.get(0);
    }
    return count;
  }

  /**
   * Like getAllArticlesByColId but uses ECTM04.getAllPopArticles and passes the order clause under
   * "orderSql".
   */
  public static List getAllPopArticlesByColId(String columnID, int offset, int limit) {
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    // 查询条数不超过最大值
    if (limit > MAX_QUERY_COUNT) {
      limit = MAX_QUERY_COUNT;
    }
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    List list = null;
    map.put("columnId", columnID);// 取到某一个栏目的信息
    list = dao.query("teccm01.query", map);
    Teccm01 eccm01 = new Teccm01();
    eccm01 = (Teccm01) list.get(0);
    String columnPath = eccm01.getColumnPath();
    String condiSql = eccm01.getRetrievalConditionSql().trim();
    String orderSql = eccm01.getOrderCondition().trim();
    map.put("columnPath", columnPath);
    map.put("currentDate", currentDate);
    map.put("currentTime", DateUtils.curDateTimeStr14());
    map.put("condiSql", condiSql);
    map.put("orderSql", orderSql);
    list = dao.query("ECTM04.getAllPopArticles", map, offset, limit);
    return list;
  }

  /**
   * 查询某一栏目下的所有文章,按文章排序.
   * 
   * @param columnID 栏目ID
   * @param offset 起始位置
   * @param limit 获取个数
   * @return 文章列表
   */
  public static List getAllPopArticlesByColIdNew(String columnID, int offset, int limit) {
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    // 查询条数不超过最大值
    if (limit > MAX_QUERY_COUNT) {
      limit = MAX_QUERY_COUNT;
    }
    // Unlike getAllPopArticlesByColId, only the path and date are passed, so the statement runs
    // without the column's condition, order or currentTime values.
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    List list = null;
    map.put("columnId", columnID);// 取到某一个栏目的信息
    list = dao.query("teccm01.query", map);
    Teccm01 eccm01 = new Teccm01();
    eccm01 = (Teccm01) list.get(0);
    String columnPath = eccm01.getColumnPath();
    map.put("columnPath", columnPath);
    map.put("currentDate", currentDate);
    list = dao.query("ECTM04.getAllPopArticles", map, offset, limit);
    return list;
  }

  /**
   * 按权限查出来所有文章
   * 
   * @param columnID 栏目ID
   * @param offset 起始位置
   * @param limit 获取个数
   * @return 文章列表
   */
  public static List getAllPopArticlesByColIdWithPerm(String columnID, int offset, int limit) {
    // Permission fallback for the pop listing; both branches return plain lists from different
    // statements, so the row shapes depend on those statements.
    List columnList = new ArrayList();
    if (curUserHasPerm(columnID, "column", ECUtil.VISIT)) {
      return getAllPopArticlesByColId(columnID, offset, limit);
    }
    columnList = getChildren(columnList, columnID, ECUtil.VISIT);
    return getAllArticlesByParentCol(columnList, offset, limit, "ECTM04.getAllPopArticlesWithPermList");

  }

  /**
   * Site-wide article page with the count capped at 1000; no site row is read, so siteId goes to
   * the statement unchecked.
   */
  public static List getArticlesBySiteId(String siteId, int offset, int limit) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    String currentDate = DateUtils.curDateStr8();
    HashMap map = new HashMap();
    map.put("siteId", siteId);
    map.put("currentDate", currentDate);
    map.put("currentTime", DateUtils.curDateTimeStr14());
    // 查询条数不超过最大值
    if (limit > MAX_QUERY_COUNT) {
      limit = MAX_QUERY_COUNT;
    }
    return dao.query("ECTM04.getArticlesBySiteID", map, offset, limit);
  }

  /**
   * 根据权限取站点下的所有文章(带分页)
   * 
   * @param siteId 站点ID
   * @param offset 起始位置
   * @param limit 查询个数
   * @return 列表
   */
  public static List getArticlesBySiteIdWithPerm(String siteId, int offset, int limit) {
    // 获取用户ID
    String userId = PlatUtils.getUserId();
    // 站点不是匿名且没有站点权限，需要判断子栏目
    if (!TemplateUtils.siteIsAnony(siteId) && !TemplateUtils.hasPermission(userId, siteId, ECUtil.STATION, ECUtil.VISIT)) {
      // Only columns that are anonymous or visitable, or their nearest such descendants, are kept,
      // and articles are then matched by path prefix.
      List resultList = getSitePermChild(siteId, ECUtil.VISIT);
      // 按有权限的栏目查询文章
      return getAllArticlesByParentCol(resultList, offset, limit, "ECTM04.getAllArticlesWithPerm");
    }
    // 站点是匿名或者有站点权限，直接返回该站点下所有文章
    return TemplateUtils.getArticlesBySiteId(siteId, offset, limit);
  }

  /**
   * Site-wide count read from the first row as an Integer; limit only bounds how many rows the DAO
   * returns.
   */
  public static int getArticleCountBySiteId(String siteId, int limit) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    HashMap map = new HashMap();
    map.put("siteId", siteId);
    map.put("currentDate", currentDate);
    // 查询条数不超过最大值
    if (limit > MAX_QUERY_COUNT) {
      limit = MAX_QUERY_COUNT;
    }
    List list = dao.query("ECTM04.getArticleCountBySiteID", map, 0, limit);
    int count = 0;
    if (list != null && list.size() > 0) {
      count = (Integer) list.get(0);
    }
    return count;
  }

  /**
   * 按权限取站点下文章数量
   * 
   * @param siteId 站点ID
   * @param limit 查询个数
   * @return 数量
   */
  public static int getArticleCountBySiteIdWithPerm(String siteId, int limit) {

    // 获取用户ID
    String userId = PlatUtils.getUserId();
    // 站点不是匿名且没有站点权限，需要判断子栏目
    if (!TemplateUtils.siteIsAnony(siteId) && !TemplateUtils.hasPermission(userId, siteId, ECUtil.STATION, ECUtil.VISIT)) {
      // 取得有权限的栏目
      List resultList = getSitePermChild(siteId, ECUtil.VISIT);
      // 按有权限的栏目查询文章数量
      List list = getAllArticlesByParentCol(resultList, 0, limit, "ECTM04.getAllArticlesCountWithPerm");
      // The count statement returns its total in the first row; an empty result counts as 0.
      int count = 0;
      if (list != null && list.size() > 0) {
        count = (Integer) list.get(0);
      }
      return count;
    }
    return TemplateUtils.getArticleCountBySiteId(siteId, limit);
  }

  /**
   * Site-wide pop listing; the caller's limit is capped at 1000.
   */
  public static List getPopArticlesBySiteId(String siteId, int offset, int limit) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    String currentDate = DateUtils.curDateStr8();
    HashMap map = new HashMap();
    map.put("siteId", siteId);
    map.put("currentDate", currentDate);
    map.put("currentTime", DateUtils.curDateTimeStr14());
    // 查询条数不超过最大值
    if (limit > MAX_QUERY_COUNT) {
      limit = MAX_QUERY_COUNT;
    }
    return dao.query("ECTM04.getPopArticlesBySiteID", map, offset, limit);
  }

  /**
   * 根据权限取出站点下所有文章
   * 
   * @param siteId 站点ID
   * @param offset 起始位置
   * @param limit 获取个数
   * @return 列表
   */
  public static List getPopArticlesBySiteIdWithPerm(String siteId, int offset, int limit) {
    // 获取用户ID
    String userId = PlatUtils.getUserId();
    // 站点不是匿名且没有站点权限，需要判断子栏目
    if (!TemplateUtils.siteIsAnony(siteId) && !TemplateUtils.hasPermission(userId, siteId, ECUtil.STATION, ECUtil.VISIT)) {
      // 取得有权限的栏目
      List resultList = getSitePermChild(siteId, ECUtil.VISIT);
      // 按有权限的栏目查询文章
      return getAllArticlesByParentCol(resultList, offset, limit, "ECTM04.getAllPopArticlesWithPerm");
    }
    // 直接返回该站点下所有文章
    return TemplateUtils.getPopArticlesBySiteId(siteId, offset, limit);
  }

  /**
   * Takes at most one row (offset 0, count 1) from ECTM04.getArticlesAllBySiteID.
   */
  public static List getOneArticleBySiteId(String siteId) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    String currentDate = DateUtils.curDateStr8();
    HashMap map = new HashMap();
    map.put("siteId", siteId);
    map.put("currentDate", currentDate);
    return dao.query("ECTM04.getArticlesAllBySiteID", map, 0, 1);
  }

  /**
   * Returns the raw result list; addArticleHitcount uses it to read the current visit count.
   */
  public static List getArticlebyArtId(String articleId) {
    HashMap map = new HashMap();
    map.put("articleId", articleId);
    Dao dao = getDao();
    return dao.query("tecam01.query", map);
  }

  /**
   * Returns the first row, or an empty Tecam01 (never null) for an unknown ID, so callers such as
   * getArticleMonthLinkById see null fields.
   */
  public static Tecam01 getArticleById(String articleId) {
    HashMap map = new HashMap();
    Tecam01 ecam01 = new Tecam01();
    Dao dao = getDao();
    map.put("articleId", articleId);
    List list = dao.query("tecam01.query", map);
    if (list != null && list.size() > 0) {
      ecam01 = (Tecam01) list.get(0);
    }
    return ecam01;
  }


  /**
   * node has the form "type@id"; a type starting with "s" queries the site, "c" the column, and
   * "a" the column holding the article. Any other type returns null, and a node without "@" throws
   * ArrayIndexOutOfBoundsException.
   */
  public static List getColumn(String node) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    List list = null;
    String[] array = node.split("@");
    if (array[0].startsWith("s")) {
      // 站点节点，查询站点
      map.put("siteId", array[1]);
      list = dao.query("tecsm01.query", map);
    } else if (array[0].startsWith("c")) {
      // 栏目节点，查询栏目
      map.put("columnId", array[1]);
      list = dao.query("teccm01.query", map);
    } else if (array[0].startsWith("a")) {
      // 文章节点，查询文章所在栏目
      String columnId = getColumnIdbyArticleId(array[1]);
      map.put("columnId", columnId);
      list = dao.query("teccm01.query", map);
    }
    return list;
  }

  /**
   * 获取节点下的子栏目信息.
   * 
   * @param node 节点(类型@ID)
   * @param num 获取个数
   * @return 栏目列表
   */
  public static List getColumns(String node, int num) {
    // Child query keyed by parent: "s@1" asks for columns with parentType "0" under site 1, "c@5"
    // for parentType "1" under column 5, and "a@9" for children of article 9's column. Other types
    // leave parentType unset.
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    List list = null;
    String[] array = node.split("@");
    map.put("parentId", array[1]);
    if (array[0].startsWith("s")) {
      // 站点节点，取站点下的栏目
      map.put("parentType", "0");
    } else if (array[0].startsWith("c")) {
      // 栏目节点，取子栏目
      map.put("parentType", "1");
    } else if (array[0].startsWith("a")) {
      // 文章节点，取文章所在栏目的子栏目
      String columnId = getColumnIdbyArticleId(array[1]);
      map.put("parentId", columnId);
      map.put("parentType", "1");
    }
    // 查询条数不超过最大值
    if (num > MAX_QUERY_COUNT) {
      num = MAX_QUERY_COUNT;
    }
    list = dao.query("ECTM04.getColumns", map, 0, num);
    return list;
  }


  /**
   * Returns the style code of the first style row, or null when the ID is unknown; only styleId is
   * used in the lookup.
   */
  public static String getStyle(String styleId, String unitTypeId) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    List list = null;
    Tectm06 ectm06 = new Tectm06();
    map.put("styleId", styleId);
    list = dao.query("ECTM06.query", map);
    if (list.size() != 0) {
      ectm06 = (Tectm06) list.get(0);
      return ectm06.getStyleCode();
    } else {
      return null;
    }
  }

  /**
   * Both columnId and siteId are set to objId, so whichever statement runs finds its key. Type "a"
   * first resolves the article's column, and any other type leaves list null, so the result is
   * null.
   */
  public static String getBulletinColumnId(String objId, String objType) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    List list = null;
    map.put("columnId", objId);
    map.put("siteId", objId);
    if (objType.equalsIgnoreCase("c")) {
      list = dao.query("ECTM04.getBulletinColumnsByColumn", map);
    } else if (objType.equalsIgnoreCase("s")) {
      list = dao.query("ECTM04.getBulletinColumnsBySite", map);
    } else if (objType.equalsIgnoreCase("a")) {
      objId = getColumnIdbyArticleId(objId);
      map.put("columnId", objId);
      list = dao.query("ECTM04.getBulletinColumnsByColumn", map);
    }
    Teccm01 eccm01 = new Teccm01();
    if (list != null && list.size() > 0) {
      eccm01 = (Teccm01) list.get(0);
      return eccm01.getColumnId();
    }
    return null;
  }

  /**
   * Prefers the article's source column and falls back to the column it is filed in; "" is
   * returned when the article has no row.
   */
  public static String getColumnIdbyArticleId(String articleId) {
    // 有来源栏目时取来源栏目，否则取所在栏目
    String columnId = "";
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    map.put("articleId", articleId);
    List list = dao.query("ECAM01.queryColumnID", map);
    if (list != null && list.size() > 0) {
      Map resultMap = (HashMap) list.get(0);
      String sourceColumnId = (String) resultMap.get("sourceColumnId");
      columnId = (String) resultMap.get("columnId");
      // A source column of "" or a single space counts as absent; the single space covers a blank
      // value stored as one space.
      if (!sourceColumnId.equals(" ") && !sourceColumnId.equals("")) {
        columnId = sourceColumnId;
      }
    }
    return columnId;
  }

  /**
   * Returns "COGNOS" when the column's type is "2" or its site's type is "1", and "COMMON"
   * otherwise, including when the column or its site is not found.
   */
  public static String getColumnTypebyColumnId(String columnId) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    map.put("columnId", columnId);
    List list = dao.query("teccm01.query", map);
    Teccm01 eccm01 = new Teccm01();
    if (list != null && list.size() > 0) {
      eccm01 = (Teccm01) list.get(0);
    } else {
      return "COMMON";
    }

    if (eccm01.getColumnType().equals("2")) {
      return "COGNOS";
    } else {
      map.clear();
      map.put("siteId", eccm01.getSiteId());
      list = dao.query("tecsm01.query", map);
      if (list != null && list.size() > 0) {
        Tecsm01 ecsm01 = (Tecsm01) list.get(0);
        if (ecsm01.getSiteType().equals("1")) {
          return "COGNOS";
        } else {
          return "COMMON";
        }
      }
    }
    return "COMMON";
  }

  /**
   * Direct children only (parentType "1" means a column parent); getChildren recurses over this
   * one level at a time.
   */
  public static List getsonColumnbyColumnId(String columnId) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    map.put("parentId", columnId);
    map.put("parentType", "1");
    return dao.query("ECAM01.queryColumn", map);
  }

  /**
   * url生产器,用于relativePath和静态发布连接页面.
   * 
   * @param passPermit 权限许过标识,进入后台操作将跳过此验证
   * @param efFormEname 业务ID
   * @param nodeId 节点ID
   * @param nodeType 节点类型
   * @param templateType 模板类型
   * @param parentId 父节点ID
   * @return
   */
  public static String urlCreater(boolean passPermit, String efFormEname, String nodeId, String nodeType,
      String templateType, String parentId) {
    // The key source is nodeId, nodeType, templateType and parentId joined with
    // TemplateConstant.PARASPLIT; the five-argument overload passes "" as parentId, so the joined
    // text ends with a separator.
    String url =
        new StringBuilder(String.valueOf(nodeId)).append(TemplateConstant.PARASPLIT).append(nodeType)
            .append(TemplateConstant.PARASPLIT).append(templateType).append(TemplateConstant.PARASPLIT).append(parentId)
            .toString();
    // The joined string goes through MD5.encrypt with a fixed second argument, and the result is
    // URL-encoded so it survives as a query parameter; the receiving action must rebuild the same
    // four-part string to match the key.
    String key = MD5.encrypt(url, "IPLAT4J");
    key = URLEncoder.encode(key);// 将MD5加密后的字符串进行URL编码，以免部分情况下在两个系统间传递过程中出现乱码的情况。
    return new StringBuilder("/DispatchAction.do?efFormEname=").append(efFormEname).append("&key=").append(key)
        .append("&passPermit=").append(passPermit).toString();
  }

  /**
   * url生产器,用于relativePath和静态发布连接页面.
   * 
   * @param passPermit 权限许过标识,进入后台操作将跳过此验证
   * @param efFormEname 业务ID
   * @param nodeId 节点ID
   * @param nodeType 节点类型
   * @param templateType 模板类型
   * @return
   */
  public static String urlCreater(boolean passPermit, String efFormEname, String nodeId, String nodeType,
      String templateType) {
    // parentId is "", which still adds a trailing PARASPLIT, so the key differs from the one
    // urlCreater4Door builds for the same node.
    return urlCreater(passPermit, efFormEname, nodeId, nodeType, templateType, "");
  }

  /**
   * 用于处理静态发布等脱离Action的URL生成.
   * 
   * @param efFormEname 业务ID
   * @param nodeId 节点ID
   * @param nodeType 节点类型
   * @param templateType 模板类型
   * @return
   */
  public static String urlCreater4Door(String efFormEname, String nodeId, String nodeType, String templateType) {
    // Differs from urlCreater in several ways: only three parts are joined, the result has no
    // leading "/", the key is not URL-encoded, and no passPermit parameter is added.
    String url =
        new StringBuilder(String.valueOf(nodeId)).append(TemplateConstant.PARASPLIT).append(nodeType)
            .append(TemplateConstant.PARASPLIT).append(templateType).toString();
    // 权限过滤，将验证参数加密。
    return new StringBuilder("DispatchAction.do?efFormEname=").append(efFormEname).append("&key=").append(MD5.encrypt(url, "IPLAT4J"))
        .toString();
  }

  /**
   * Reads the stored count and writes back count + 1 in a separate update; nothing happens for an
   * unknown article.
   */
  public static void addArticleHitcount(String artId) {
    List list = getArticlebyArtId(artId);
    if (list != null && list.size() > 0) {
      Tecam01 ecam01 = (Tecam01) list.get(0);
      int hitCount = ecam01.getVisitedNum().intValue() + 1;
      Integer value = new Integer(hitCount);
      HashMap hm = new HashMap();
      hm.put("articleId", artId);
      hm.put("visitedNum", value);
      Dao dao = (Dao) SpringApplicationContext.getBean("dao");
      dao.update("ECTM04.a_visitcount", hm);
    }
  }

  /**
   * Same read-then-write increment for a site; the query map is reused, so the update gets siteId
   * and visitedNum.
   */
  public static void addSiteHitcount(String siteId) {
    HashMap hm = new HashMap();
    hm.put("siteId", siteId);
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    List list = dao.query("tecsm01.query", hm);
    if (list != null && list.size() > 0) {
      Tecsm01 tecsm01 = (Tecsm01) list.get(0);
      int hitcount = tecsm01.getVisitedNum().intValue() + 1;
      Integer value = new Integer(hitcount);
      hm.put("visitedNum", value);
      dao.update("ECTM04.s_visitcount", hm);
    }
  }

  /**
   * Same read-then-write increment for a column, written through ECTM04.c_visitcount.
   */
  public static void addColumnHitcount(String columnId) {
    HashMap hm = new HashMap();
    hm.put("columnId", columnId);
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    List list = dao.query("teccm01.query", hm);
    if (list != null && list.size() > 0) {
      Teccm01 teccm01 = (Teccm01) list.get(0);
      int hitcount = teccm01.getVisitedNum().intValue() + 1;
      Integer value = new Integer(hitcount);
      hm.put("visitedNum", value);
      dao.update("ECTM04.c_visitcount", hm);
    }
  }

  /**
   * 判断文章标题是否需要截取,截取后添加后缀.
   * 
   * @param title 文章标题
   * @param length 截取长度
   * @param pefix 截取后附加后缀
   */

  public static String subString(String title, int length, String pefix) {
    // Cuts to the first length characters and appends the suffix only when the title is longer, so
    // subString("abcdef", 4, "...") gives "abcd..." and a title of exactly four characters is
    // returned unchanged.
    String strNew = null;
    if (title.length() > length) {
      strNew = new StringBuilder(String.valueOf(title.substring(0, length))).append(pefix).toString();
    } else {
      strNew = title;
    }
    return strNew;
  }

  /**
   * 不处理风格，分离出<!--SUBFOR-->与<!--/SUBFOR-->之间的脚本及其前后部分，预处理使用
   * 
   * @param style
   * @return
   */

  public static String[] getScriptInSubfor(String style) {
    // Returns [before, inside, after] for a style holding exactly one SUBFOR block, and null
    // otherwise, which includes no markers, an end marker at index 0 and two opening markers.
    String[] styleScript = new String[3];
    int headIndex = style.indexOf("<!--SUBFOR-->");
    int endIndex = style.indexOf("<!--/SUBFOR-->");
    if ((headIndex >= 0) && (endIndex > 0)) {
      // 是SUBFOR区域的模板，做预处理
      String[] styleTemp = style.split("<!--SUBFOR-->");
      if (styleTemp.length == 2) {
        styleScript[0] = styleTemp[0];
        String[] endTemp = styleTemp[1].split("<!--/SUBFOR-->");
        styleScript[1] = endTemp[0];
        // String.split drops trailing empty strings, so "…B<!--/SUBFOR-->" with nothing after
        // yields one part, and the after section is set to "".
        if (endTemp.length == 1) {
          styleScript[2] = "";
        } else {
          styleScript[2] = endTemp[1];
        }
      } else {
        return null;
      }
    } else {
      return null;
    }
    return styleScript;
  }

  /**
   * 获取日期格式.
   * 
   * @param date 20060819.
   * @return 2006.
   */
  public static String getConvertDateY4(String date) {
    // The date getters expect an 8-digit yyyyMMdd string and do no checking; a shorter string
    // throws StringIndexOutOfBoundsException.
    return date.substring(0, 4);
  }

  /**
   * 获取日期格式.
   * 
   * @param date 20060819.
   * @return 06.
   */
  public static String getConvertDateY2(String date) {
    return date.substring(2, 4);
  }

  /**
   * 获取日期格式.
   * 
   * @param date 20060819.
   * @return 08.
   */
  public static String getConvertDateM2(String date) {

    return date.substring(4, 6);
  }

  /**
   * 获取日期格式.
   * 
   * @param date 20060819.
   * @return 8
   */
  public static String getConvertDateM1(String date) {
    String month = date.substring(4, 6);
    // Drops one leading zero, so "08" becomes "8"; "10" and "12" stay as they are.
    month = month.startsWith("0") ? month.substring(1) : month;
    return month;
  }

  /**
   * 获取日期格式.
   * 
   * @param date 20060819.
   * @return 19.
   */
  public static String getConvertDateD2(String date) {

    return date.substring(6, 8);
  }

  /**
   * 获取日期格式.
   * 
   * @param date 20060804.
   * @return 4.
   */
  public static String getConvertDateD1(String date) {
    // Same one-zero strip applied to the day digits; "04" becomes "4" and "19" stays "19".
    String month = date.substring(6, 8);
    month = month.startsWith("0") ? month.substring(1) : month;
    return month;
  }

  /**
   * Two-step lookup: the browser template binding from ECTM05 gives a template instance ID, which
   * is then resolved in ECTM03. Returns file name, definition, type and instance IDs, or null when
   * either step finds nothing.
   */
  public static Map getTempInfo(HashMap map) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    List list = dao.query("ECTM05.query4browser", map);
    if (list.size() > 0) {
      ECTM05 ectm05 = (ECTM05) list.get(0);
      String tempInsId = ectm05.getTemplateInsId();
      Map insIdMap = new HashMap();
      insIdMap.put("templateInsId", tempInsId);
      list = dao.query("ECTM03.getTemplateFromInsId", insIdMap);
      if (list.size() > 0) {
        ECTM03 ectm03 = (ECTM03) list.get(0);
        Map result = new HashMap();
        result.put("templateFilename", ectm03.getTemplateFilename());
        result.put("templateDefId", ectm03.getTemplateDefId());
        result.put("templateTypeId", ectm03.getTemplateTypeId());
        result.put("templateInsId", ectm03.getTemplateInsId());
        return result;
      }
    }
    return null;
  }

  /**
   * objId is treated as a site ID. The theme is the site's own theme name, or the system default
   * when that is blank. Errors come back as status -1 with a message rather than as an exception.
   */
  public static EiInfo getDefaultTempInfo(final Map map) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    EiInfo outInfo = new EiInfo();
    Map map1 = new HashMap();
    // 此处应该查询站点不是栏目
    map1.put("siteId", map.get("objId"));
    List list = dao.query("ECSM01.query", map1);
    if (list != null && list.size() > 0) {
      Tecsm01 ecsm01 = (Tecsm01) list.get(0);
      String themeId = ecsm01.getThemeEname();
      if (StringUtils.isBlank(themeId)) {
        Tecth00 ecth00 = ECUtil.getDefaultTheme();
        if (ecth00 == null) {
          outInfo.setStatus(-1);
          outInfo.setMsg("默认主题查询出错！");
          return outInfo;
        }
        themeId = ecth00.getThemeEname();
      }
      outInfo.set("themeId", themeId);
    } else {
      outInfo.setStatus(-1);
      outInfo.setMsg("查询站点信息出错！");
    }
    return outInfo;
  }

  /**
   * 将标题标签中的样式添加到标题的前段中
   * 
   * @param title 标题字符串
   * @param font 标题标签字符串
   * @return 构造以后的但标题样式和样式标签
   */
  public static String genTitleStyle(String title, String font) {
    // font is expected to hold an opening font tag followed by "</font>": for font "<font
    // color=red></font>" and title "T" the result is "<font color=red>T</font>". Without a closing
    // tag the title is returned unchanged.
    if (!StringUtils.isBlank(font)) {
      int index = font.indexOf("</font>");
      if (index != -1) {
        title = new StringBuilder(String.valueOf(font.substring(0, index))).append(title).append("</font>").toString();
      }
    }
    return title;
  }

  /**
   * A non-blank reference link overrides the title link.
   */
  public static String realLink(String titleLink, String refLink) {
    if (StringUtils.isNotBlank(refLink)) {
      return refLink;
    }
    return titleLink;
  }

  /**
   * Parses an 8-character date, adds days via DateUtils and returns it in the same 8-character
   * form.
   */
  public static String getAfterDateStr(String dateStr, int days) {
    Date date1 = DateUtils.toDate8(dateStr);
    Date date2 = DateUtils.addDays(date1, days);
    return DateUtils.toDateStr8(date2);
  }

  /**
   * Grant order: user "admin", then a fixed site ID when nodeType matches ECUtil.STATION ignoring
   * case, then a named resource check, then a node grant check; userId and nodeId must not be
   * null.
   */
  public static boolean hasPermission(String userId, String nodeId, String nodeType, String permissionType) {
    if (userId.equals("admin")) {
      return true;
    }
    if ((nodeId.equals("0000000099999999")) && (nodeType.equalsIgnoreCase(ECUtil.STATION))) {
      return true;
    }
    // Long type names are shortened to the one-letter codes used in resource IDs and node grants;
    // any other nodeType is used as it is.
    if (nodeType.equals(ECUtil.STATION)) {
      nodeType = "s";
    } else if (nodeType.equals("column")) {
      nodeType = "c";
    }
    // Resource ID is permissionType_type_nodeId, so visit permission on column 100500 gives
    // "ecpermitVisit_c_100500".
    String resId = new StringBuilder(String.valueOf(permissionType)).append("_").append(nodeType).append("_").append(nodeId).toString();
    // resId 类似：ecpermitVisit_c_100500
    boolean usersetHasPermission = ECUtil.hasPermission(resId, userId);
    if (usersetHasPermission) {
      return true;
    } else {
      // Only "ecpermitVisit" (mapped to "V") and "ecpermit" (mapped to "M") have a grant code; any
      // other type is checked with "".
      String perType = "";
      if (permissionType.equals("ecpermitVisit")) {
        perType = "V";
      } else if (permissionType.equals("ecpermit")) {
        perType = "M";
      }
      boolean userHasPermission = VisitPermitUtil.hasNodeGrant(userId, nodeId, nodeType, perType);
      if (userHasPermission) {
        return true;
      }
    }
    return false;
  }

  /**
   * 当前登陆用户对某节点是否有权访问
   * 
   * @param nodeId 节点ID （目前认为类型要么为站点，要么为栏目）
   * @param nodeType 节点类型
   * @param permissionType 权限类型
   * @return
   */
  public static boolean curUserHasPerm(String nodeId, String nodeType, String permissionType) {
    // The checks run from cheapest and broadest to narrowest: admin, the fixed site ID, site
    // rules, ancestor columns, then the column itself. A blank nodeId, or a nodeType other than
    // site or "column", yields false.
    String userId = PlatUtils.getUserId();
    // admin 通过
    if (userId.equals("admin")) {
      return true;
    }
    // 根站点，始终有权限
    if ((nodeId.equals("0000000099999999")) && (nodeType.equalsIgnoreCase(ECUtil.STATION))) {
      return true;
    }
    if (!StringUtils.isBlank(nodeId)) {

      // 对象是站点
      if (nodeType.equalsIgnoreCase(ECUtil.STATION)) {
        if (TemplateUtils.siteIsAnony(nodeId) || TemplateUtils.hasPermission(userId, nodeId, nodeType, permissionType)) {
          // 匿名站点或者有站点权限 可以访问
          return true;
        }
        // 对象是栏目
      } else if (nodeType.equalsIgnoreCase("column")) {
        // 先取出站点ID
        String siteId = TemplateUtils.getSiteIdByColumnId(nodeId);
        // 站点是匿名或者有站点权限，就可以访问子栏目
        if (TemplateUtils.siteIsAnony(siteId) || TemplateUtils.hasPermission(userId, siteId, ECUtil.STATION, permissionType)) {
          return true;
        }
        // 先判断祖先栏目是否有权限
        if (pureAncestorHasPerm(nodeId, userId, permissionType)) {
          return true;
        }
        // 祖先都没有权限，判断本身栏目权限
        if (TemplateUtils.columnIsAnony(nodeId) || TemplateUtils.hasPermission(userId, nodeId, nodeType, permissionType)) {
          return true;
        }
      }
    }
    // 无权限
    return false;
  }

  /**
   * The path's first part is the site ID, so only the later parts become column beans; path
   * "S#c1#c2" gives beans c1 and c2, ending with the column itself. A column with no row has a
   * null path, and split then throws NullPointerException.
   */
  public static List getAncestorList(String columnId) {
    List columnList = new ArrayList();
    String columnPath = getColumnPath(columnId);
    String[] columns = columnPath.split("#");
    // 从1开始，因为0不是栏目
    for (int i = 1; i < columns.length; i++) {
      Teccm01 bean = new Teccm01();
      bean.setColumnId(columns[i]);
      columnList.add(bean);
    }
    return columnList;
  }

  /**
   * Returns null when the column is not found; getAncestorList and getColumnAliasPath depend on
   * this.
   */
  public static String getColumnPath(String columnId) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    map.put("columnId", columnId);
    List columnList = dao.query("teccm01.query", map);
    String columnPath = null;
    if (columnList != null && columnList.size() > 0) {
      Teccm01 bean = (Teccm01) columnList.get(0);
      columnPath = bean.getColumnPath();
    }
    return columnPath;
  }

  /**
   * Builds "/alias1/alias2" from the path parts after the site ID, skipping aliases stored as a
   * single space; a missing column gives "".
   */
  public static String getColumnAliasPath(String columnId) {
    String columnPath = getColumnPath(columnId);
    String columnAliasPath = "";
    if (columnPath != null) {
      String[] colList = columnPath.split("#");
      String[] aliasList = new String[colList.length];
      for (int i = 1; i < colList.length; i++) {
        // Each ancestor column is fetched separately, so a path with n columns costs n queries.
        aliasList[i] = getColumnByColumnId(colList[i]).getColumnAlias();
        if (!aliasList[i].equals(" ")) {
          columnAliasPath = new StringBuilder(String.valueOf(columnAliasPath)).append("/").append(aliasList[i]).toString();
        }
      }
    } else {
      return columnAliasPath;
    }
    return columnAliasPath;
  }

  /**
   * An unknown site gives an empty bean, so the result is then null.
   */
  public static String getSiteAliasBySiteId(String siteId) {
    return getSiteById(siteId).getSiteAlias();
  }

  /**
   * Returns the first site row, or an empty Tecsm01 (never null) when none matches.
   */
  public static Tecsm01 getSiteById(String siteId) {
    HashMap map = new HashMap();
    map.put("siteId", siteId);
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    List siteList = dao.query("tecsm01.query", map);
    Tecsm01 bean = new Tecsm01();
    if (siteList != null && siteList.size() > 0) {
      bean = (Tecsm01) siteList.get(0);
    }
    return bean;
  }


  /**
   * Drops the last entry, which is the column itself because paths end with the column's own ID,
   * leaving only true ancestors.
   */
  public static List getAncestorExceptSelf(String columnId) {
    List columnList = getAncestorList(columnId);
    if (columnList != null && columnList.size() > 0) {
      // 除自己
      columnList.remove(columnList.size() - 1);
    }
    return columnList;
  }

  // 判断栏目及其祖先栏目中是否能通过
  public static boolean AncestorHasPerm(String columnId, String userId, String permissionType) {
    // Includes the column itself in the test; pureAncestorHasPermWithSelf below performs the same
    // test.
    List columnList = getAncestorList(columnId);
    return permThrough(columnList, userId, permissionType);
  }

  // 判断栏目除本身的祖先栏目中是否能通过
  public static boolean pureAncestorHasPerm(String columnId, String userId, String permissionType) {
    List columnList = getAncestorExceptSelf(columnId);
    return permThrough(columnList, userId, permissionType);
  }

  // 判断栏目及其祖先栏目中有无拥有权限的栏目
  public static boolean pureAncestorHasPermWithSelf(String columnId, String userId, String permissionType) {
    List columnList = getAncestorList(columnId);
    return permThrough(columnList, userId, permissionType);
  }

  /**
   * Passes at the first column that is anonymous or granted, checked in list order from the
   * topmost ancestor; a null or empty list yields false.
   */
  public static boolean permThrough(List columnList, String userId, String permissionType) {
    Teccm01 bean = new Teccm01();
    if (columnList != null && columnList.size() > 0) {
      for (int i = 0; i < columnList.size(); i++) {
        bean = (Teccm01) columnList.get(i);
        if (!TemplateUtils.columnIsAnony(bean.getColumnId())) {
          if (TemplateUtils.hasPermission(userId, bean.getColumnId(), "column", permissionType)) {
            return true;
          }
        } else {
          return true;
        }
      }
      return false;
    }
    return false;
  }

  /**
   * 在只有站点权限的情况下，获取站点下所有有权限的栏目信息
   * 
   * @param siteId 站点ID
   * @param permissionType 权限类型
   * @return eccm栏目对象列表
   */
  public static List getSitePermChild(String siteId, String permissionType) {
    // Starts from the site's top-level columns; getColumns is called with -1, which is below the
    // cap and goes to the DAO unchanged.
    String site = new StringBuilder("s@").append(siteId).toString();
    List columnList = getColumns(site, -1);
    List resultList = new ArrayList();
    if (columnList != null) {
      for (int i = 0; i < columnList.size(); i++) {
        Teccm01 bean = (Teccm01) columnList.get(i);
        // 获取这个栏目下所有有权限的子栏目，如果该栏目本身就匿名或者有权限，返回其本身
        resultList.addAll(getPermchild(bean, permissionType));
      }
      return resultList;
    }
    return resultList;
  }

  /**
   * 获取该栏目下所有有权限的栏目
   * 
   * @param eccm01 栏目对象
   * @param permissionType 栏目权限类型
   * @return 栏目列表
   */
  public static List getPermchild(Teccm01 eccm01, String permissionType) {
    // A visitable column stands for its whole subtree, because article queries match by path
    // prefix, so only when it is not visitable are its descendants searched.
    List resultList = new ArrayList();
    String columnId = eccm01.getColumnId();
    String userId = PlatUtils.getUserId();
    // 如果栏目本身不匿名且没权限
    if (!TemplateUtils.columnIsAnony(columnId) && !TemplateUtils.hasPermission(userId, columnId, "column", permissionType)) {
      // 递归取有权限的子栏目
      resultList = getChildren(resultList, columnId, permissionType);
    } else {
      resultList.add(eccm01);
    }
    return resultList;
  }

  /**
   * Depth-first walk that adds each visitable child and descends only into children that are not
   * visitable. resultList is mutated and returned, so callers must pass a list they own.
   */
  public static List getChildren(List resultList, String columnId, String permissionType) {
    String userId = PlatUtils.getUserId();
    List childrenList = TemplateUtils.getsonColumnbyColumnId(columnId);
    for (int i = 0; i < childrenList.size(); i++) {
      Teccm01 bean = (Teccm01) childrenList.get(i);
      if (!TemplateUtils.columnIsAnony(bean.getColumnId()) && !TemplateUtils.hasPermission(userId, bean.getColumnId(), "column", permissionType)) {
        // 非匿名并且没有权限，递归对它的子栏目判断是否有权限
        resultList = getChildren(resultList, bean.getColumnId(), permissionType);
      } else {
        // 有权限就直接加入返回列表
        resultList.add(bean);
      }
    }
    return resultList;
  }

  public static String getParentColumnIdByColumnId(String columnId) {
    Teccm01 bean = TemplateUtils.getColumnByColumnId(columnId);
    return bean.getParentId();
  }

  public static String getSiteIdByColumnId(String columnId) {
    Teccm01 bean = TemplateUtils.getColumnByColumnId(columnId);
    return bean.getSiteId();
  }

  public static boolean siteIsAnony(String siteId) {
    HashMap map = new HashMap();
    map.put("siteId", siteId);
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    List siteList = dao.query("tecsm01.query", map);
    Tecsm01 bean = new Tecsm01();
    if (siteList != null && siteList.size() > 0) {
      bean = (Tecsm01) siteList.get(0);
      String anony = bean.getIsAnony();
      if (anony.equals("1")) {
        return true;
      }
    }
    return false;
  }

  public static boolean columnIsAnony(String columnId) {
    Teccm01 bean = TemplateUtils.getColumnByColumnId(columnId);
    String anony = bean.getIsAnony();
    if (anony.equals("1")) {
      return true;
    }
    return false;
  }

  public static Teccm01 getColumnByColumnId(String columnId) {
    HashMap map = new HashMap();
    map.put("columnId", columnId);
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    List columnList = dao.query("teccm01.query", map);
    Teccm01 bean = new Teccm01();
    if (columnList != null && columnList.size() > 0) {
      bean = (Teccm01) columnList.get(0);
    }
    return bean;
  }

  // 按权限过滤站点或栏目列表
  public static List listFilter(List list, String permissionType) {
    // Sites are checked one by one. For columns, the site and ancestor test runs only on the first
    // column met and its result is reused. When that test passes, the whole input list is returned
    // unfiltered, so this assumes every column shares the first one's site and ancestors.
    String userId = PlatUtils.getUserId();
    List resultList = new ArrayList();
    // 标志作用，站点及祖先栏目权限只需判断一次
    boolean hasPerm = true;

    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        Object object = list.get(i);
        // 对象为站点的情况
        if (object instanceof Tecsm01) {
          Tecsm01 bean = (Tecsm01) object;
          if (TemplateUtils.curUserHasPerm(bean.getSiteId(), ECUtil.STATION, permissionType)) {
            resultList.add(bean);
          }
        } else if (object instanceof Teccm01) {
          // 对象为栏目
          Teccm01 bean = (Teccm01) object;
          String siteId = bean.getSiteId();

          // Once the shared test has failed, hasPerm stays false and each later column is judged
          // only on its own anonymous flag or permission.
          if (hasPerm) {
            // 站点是匿名的或者本身就有权限，那就能访问它下面的所有栏目
            if (TemplateUtils.siteIsAnony(siteId) || TemplateUtils.hasPermission(userId, siteId, ECUtil.STATION, permissionType)) {
              return list;
            }
            // 判断祖先栏目是否有权限
            if (TemplateUtils.pureAncestorHasPerm(bean.getColumnId(), userId, permissionType)) {
              return list;
            }
            hasPerm = false;
          }
          if (TemplateUtils.columnIsAnony(bean.getColumnId()) || TemplateUtils.hasPermission(userId, bean.getColumnId(), "column", permissionType)) {
            resultList.add(bean);
          }
        }
      }
      return resultList;
    }
    return resultList;
  }

  /**
   * Reads the article's filing row in tecam03 directly, ignoring any source column; returns null
   * when none exists.
   */
  public static String getDirectColumnIdByArtId(String articleId) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    map.put("articleId", articleId);
    List list = dao.query("tecam03.query", map);
    Tecam03 bean = null;
    String columnId = null;
    if (list != null && list.size() > 0) {
      bean = (Tecam03) list.get(0);
      columnId = bean.getColumnId();
    }
    return columnId;
  }

  /**
   * Pushes template add or update operations to each node listed in cluster.locations, only when
   * clustering is "on". A failing node does not stop the others: failures are collected and raised
   * together as one PlatException at the end.
   */
  public static void remoteOperate(List fileNames, String uploadPath, String oldJsp, String oper) {
    // 模板是否同步
    if (isCluster.equalsIgnoreCase("on") && StringUtils.isNotBlank(clusterLocations)) {
      String[] locations = clusterLocations.split(locationSep);
      ServiceProxy proxy = new HttpInvokeServiceProxy();
      // 集中管理异常信息
      StringBuffer excepMsg = new StringBuffer();
      String target = "target"; // 远程系统加密模板参数
      String authenType = "CodedPwd"; // 模板鉴权方式
      String userName = PlatUtils.getUserId();// 远程系统登陆用户名
      SSOCredential credentialChecker = (SSOCredential) SpringApplicationContext.getBean(authenType);
      // The same composed credential, for the current user and the target "target", is sent to
      // every node as p_password, and p_authen names the scheme "CodedPwd".
      String cre = credentialChecker.composeCredential(userName, target);// 远程系统登陆密码

      for (int i = 0; i < locations.length; i++) {
        String locationApp = locations[i];
        if (StringUtils.isNotBlank(clusterLocations) && locationApp.trim().toLowerCase().startsWith("http://")) {
          // 向远程系统进行模板操作
          String serviceUrl =
              new StringBuilder(String.valueOf(locationApp)).append("/").append(TemplateUtils.remote).append("/").append(
                  TemplateUtils.templateDisp).append("?p_username=").append(userName).append("&p_password=").append(cre).append("&p_authen=").append(
                  authenType).toString();
          try {
            TemplateService templateservice = (TemplateService) proxy.getService(TemplateService.class, serviceUrl);
            if (oper.equalsIgnoreCase(TemplateUtils.template_add)) {
              templateservice.addTemplate(fileNames, uploadPath);
            } else if (oper.equalsIgnoreCase(TemplateUtils.template_update)) {
              templateservice.updateTempalte(fileNames, uploadPath, oldJsp);
            }
          } catch (Exception e) {
            // Only the exception text is logged; the message lists each failed node on its own
            // line, separated by "<br>".
            logger.error(e.toString());
            excepMsg.append(new StringBuilder(String.valueOf(locationApp)).append("模板操作失败;<br>").toString());
          }
        }
      }
      if (excepMsg.length() > 0) {
        throw new PlatException(excepMsg.toString());
      }
    }
  }

  /**
   * 获取当前主机所在操作系统的实际路径名.
   * 
   * @return 获取当前主机所在操作系统的实际路径名.
   */
  public static String getWebContentPath() {
    // The "ecweb.path" setting takes precedence. Without it, the class's code source location is
    // cut before "WEB-INF", so ".../webapp/WEB-INF/classes/" gives ".../webapp/". A path with no
    // "WEB-INF" is returned whole.
    String folder = FrameworkInfo.getText("ecweb.path");
    if (StringUtils.isNotBlank(folder)) {
      return folder;
    }
    String path = new TemplateUtils().getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
    int index = path.indexOf("WEB-INF");
    if (index != -1) {
      path = path.substring(0, index);
    }
    return path;
  }

  public static String getProjectPath() {
    return TemplateInitInfo.getContextPath();
  }

  /**
   * Column URL = site link + alias path + "/", for example "/app/content/site" + "/news" + "/".
   */
  public static String getColumnLink(String columnId) {
    return new StringBuilder(String.valueOf(getSiteLink(getSiteIdByColumnId(columnId)))).append(getColumnAliasPath(columnId)).append("/").toString();
  }

  public static String getSiteLink(String siteId) {
    String url = "";
    // The session's context path is used when a request is bound; otherwise the "serviceUrl"
    // setting is used, for example during background publishing.
    if (UserSession.getContextPath() == null) {
      url = FrameworkInfo.getText("serviceUrl");
    } else {
      url = UserSession.getContextPath();
    }
    return new StringBuilder(String.valueOf(getProjectNameByContextPath(url))).append("/").append("content").append("/").append(
        getSiteAliasBySiteId(siteId)).toString();
  }

  /**
   * 用于静态发布对$contextPath$的替换
   * 
   * @param url a标签href链接
   * @return
   */
  public static String replaceContextPath(String url) {
    // Same context source as getSiteLink. When url begins with "$contextPath$", every occurrence
    // is replaced by the project name; other urls are returned unchanged.
    String getContextPath = "";
    if (UserSession.getContextPath() == null) {
      getContextPath = FrameworkInfo.getText("serviceUrl");
    } else {
      getContextPath = UserSession.getContextPath();
    }
    String path;
    if (url.startsWith("$contextPath$")) {
      path = url.replace("$contextPath$", getProjectNameByContextPath(getContextPath));
    } else {
      path = url;
    }
    return path;
  }

  /**
   * Keeps the text from the last "/": "srv/app" gives "/app" and a value with no slash gives "". A
   * null input returns the placeholder "$contextPath$" itself.
   */
  public static String getProjectNameByContextPath(String contextPath) {
    if (contextPath == null) {
      return "$contextPath$";
    }
    int lastIndex = contextPath.lastIndexOf("/");
    if (lastIndex == -1) {
      return "";
    }
    return contextPath.substring(lastIndex);
  }

  /**
   * Reads every article of the column in pages of MAX_QUERY_COUNT, with the incremental or full
   * statement chosen by isIncre.
   */
  public static List getAllArticlesByColId(String columnId, boolean isIncre) {
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    List list = null;
    map.put("columnId", columnId);// 取到某一个栏目的信息
    map.put("currentDate", currentDate);
    int offset = 0;
    int limit = MAX_QUERY_COUNT;
    int size = MAX_QUERY_COUNT;
    // 每次最多取MAX_QUERY_COUNT条，循环获取全部文章
    List resultList = new ArrayList();
    // A full page means more may follow: 2350 rows come as 1000, 1000 and 350, then the loop
    // stops. Exactly 2000 rows cost a third, empty page.
    while (size == MAX_QUERY_COUNT) {
      if (isIncre) {
        list = dao.query("ECTM04.getIncreArticles", map, offset, limit);
      } else {
        list = dao.query("ECTM04.getArticles", map, offset, limit);
      }
      if (list != null) {
        size = list.size();
      } else {
        size = 0;
      }
      offset += limit;
      resultList.addAll(list);
    }
    return resultList;
  }

  /**
   * 获取栏目下可发布的文章(可增量).
   * 
   * @param columnId 栏目ID.
   * @param isIncre 是否增量.
   * @return 文章列表.
   */
  public static List getReleaseArticlesByColId(String columnId, boolean isIncre) {
    // 获取当前日期
    String currentDate = DateUtils.curDateStr8();
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    HashMap map = new HashMap();
    List list = null;
    map.put("columnId", columnId);// 取到某一个栏目的信息
    map.put("currentDate", currentDate);

    // The isIncre key is added only when true, so for a full release the statement sees the key as
    // absent.
    if (isIncre) {
      map.put("isIncre", isIncre);
    }
    list = dao.query("ECTM04.getReleaseArticles", map);
    return artilceStateFilter(list, columnId);
  }

  /**
   * 按站点配置的发布状态过滤所得到的文章列表.
   * 
   * @param articleList 文章列表.
   * @param columnId 栏目ID.
   * @return 结果文章列表.
   */

  private static List artilceStateFilter(final List articleList, final String columnId) {
    // Keeps only articles whose state occurs in the site's release-state text. The column and its
    // site are loaded only when the list is non-empty.
    List rList = articleList;
    List resultList = new ArrayList();
    if (rList.size() > 0) {
      Teccm01 eccm01 = ECUtil.getColumnById(columnId);
      Tecsm01 ecsm01 = ECUtil.getSiteById(eccm01.getSiteId());
      String releaseStates = ecsm01.getArticleReleaseStates();
      for (int i = 0; i < rList.size(); i++) {
        Tecam01 ecam01 = (Tecam01) rList.get(i);
        // This is a substring test: a state "1" passes whenever the site's states string contains
        // "1" anywhere.
        if (releaseStates.contains(ecam01.getArticleState())) {
          resultList.add(rList.get(i));
        }
      }

      return resultList;

    }
    return resultList;
  }


  /**
   * 文章静态发布规则.
   * 
   * @param inInfo 入参.
   * @return 结果信息.
   */
  public static EiInfo publishArticle(EiInfo inInfo) {
    // Publishes one article page to <web content path>/content/... and records the article ID
    // under key "a" in inInfo, even when static output is turned off.
    String articleId = inInfo.getString("articleId");
    String contextPath = getWebContentPath();
    String url = "";
    if (UserSession.getContextPath() == null) {
      url = FrameworkInfo.getText("serviceUrl");
    } else {
      url = UserSession.getContextPath();
    }
    String articleFile = getArticleMonthLinkById(articleId);

    // Strips the leading project name and "/" from the link, so "/app/content/site/news/x.html"
    // becomes "content/site/news/x.html" before it is joined to the web content path.
    articleFile =
        articleFile
            .substring(new StringBuilder(String.valueOf(getProjectNameByContextPath(url))).append("/").toString()
                .length());
    inInfo.set("nodeType", "a");
    inInfo.set("templateTypeId", "3");
    inInfo.set("filename", new StringBuilder(String.valueOf(contextPath)).append(articleFile).toString());
    inInfo.set("objId", articleId);
    String isStaticRelease = inInfo.getString("isStaticRelease");

    // Only the value "0" turns static output off; a null or any other value generates the file.
    if (!"0".equals(isStaticRelease)) {
      inInfo.set("publishArticle", "true");
      inInfo = getTemplateStaticContent(inInfo);
    }
    // 记录已处理的文章ID
    addCount(inInfo, articleId, "a");
    return inInfo;
  }

  /**
   * 全站发布规则
   * 
   * @param eiInfo 入参
   * @return 结果
   * @throws Exception
   */
  public static EiInfo makeSiteColume(EiInfo eiInfo) throws Exception {
    // Recursive tree publish. For a column node its releasable articles are published first; then
    // each child column is published with its alias appended. Finally this node's own index page
    // is written to alias + "/index" + suffix. The same EiInfo is passed through all levels, so
    // the "a", "c" and "s" ID lists grow across the whole tree.
    String alias = eiInfo.getString("alias");
    String objId = eiInfo.getString("objId");
    String nodeType = eiInfo.getString("nodeType");

    String templateTypeId = eiInfo.getString("templateTypeId");
    boolean isMainOnly = "true".equalsIgnoreCase(eiInfo.getString("isMainOnly"));
    boolean isIncre = "true".equalsIgnoreCase(eiInfo.getString("isIncre"));
    String isStaticRelease = eiInfo.getString("isStaticRelease");
    List artils = null;
    // Articles are published only for column nodes; a site node goes straight to its child
    // columns.
    if ("c".equals(nodeType)) {
      artils = getReleaseArticlesByColId(objId, isIncre);
    }
    if (artils != null) {

      for (int i = 0; i < artils.size(); i++) {

        Tecam01 ecam01 = (Tecam01) artils.get(i);
        String articleId = ecam01.getArticleId();
        eiInfo.set("articleId", articleId);
        // ECUtil.publish runs before the static file is written. A -1 status from either step
        // stops the whole walk immediately and is returned to the top caller.
        eiInfo = ECUtil.publish(eiInfo);
        if (eiInfo.getStatus() == -1) {
          return eiInfo;
        }
        eiInfo = publishArticle(eiInfo);
        if (eiInfo.getStatus() == -1) {
          return eiInfo;
        }

      }
    }
    String objType = "";
    // Maps node type to the parentType used by ECCM01.queryList, "0" for a site and "1" for a
    // column; any other type passes "".
    if (nodeType.equals("s")) {
      objType = "0";
    } else if (nodeType.equals("c")) {
      objType = "1";
    }
    Map map = new HashMap();
    map.put("parentId", objId);
    map.put("parentType", objType);
    Dao dao = getDao();

    List ls = dao.query("ECCM01.queryList", map);

    for (int i = 0; i < ls.size(); i++) {

      ECCM01 eccm01 = (ECCM01) ls.get(i);
      String columnId = eccm01.getColumnId();
      String columnAlias = eccm01.getColumnAlias();// 子栏目的别名
      if (StringUtils.isNotBlank(columnAlias)) {
        // Children overwrite alias, objId, nodeType and templateTypeId in the shared EiInfo; the
        // local copies taken at entry are written back before this node's own page is rendered.
        eiInfo.set("alias", new StringBuilder(String.valueOf(alias)).append("/").append(columnAlias).toString());
        eiInfo.set("objId", columnId);
        eiInfo.set("nodeType", "c");
        eiInfo.set("templateTypeId", "1");
        eiInfo.set("isMainOnly", false);
        eiInfo.set("isIncre", isIncre);
        eiInfo = makeSiteColume(eiInfo);
        if (eiInfo.getStatus() == -1) {
          return eiInfo;
        }
      } else {
        // A child without an alias has no folder name, so the whole publish stops with status -1
        // and the column's name in the message.
        eiInfo.setStatus(-1);
        eiInfo.setMsg(new StringBuilder("栏目").append(eccm01.getColumnName()).append("别名为空，无法静态发布！").toString());
        return eiInfo;
      }


    }
    if (!"0".equals(isStaticRelease)) {
      String suffix = getSuffix(objId, nodeType, templateTypeId);
      eiInfo.set("filename",
          new StringBuilder(String.valueOf(alias)).append("/").append("index").append(suffix).toString());
      eiInfo.set("objId", objId);
      eiInfo.set("nodeType", nodeType);
      eiInfo.set("templateTypeId", templateTypeId);
      eiInfo = getTemplateStaticContent(eiInfo);
    }

    // 记录已处理的节点ID
    addCount(eiInfo, objId, nodeType);
    if (eiInfo.getStatus() == -1 || isMainOnly) {
      return eiInfo;
    }
    return eiInfo;

  }

  /**
   * 根据获取的静态化资源,产生静态资源.
   * 
   * 
   * @param inInfo 入参.
   * @return 结果信息.
   */
  private synchronized static EiInfo getTemplateStaticContent(final EiInfo inInfo) {
    // Synchronized, so only one page is generated at a time in this JVM, which keeps temp-file
    // writes from overlapping. Rendering goes through the running web app: the page is fetched
    // over HTTP from this server through ECTM40 with passPermit set to true.
    String objId = inInfo.getString("objId");
    String nodeType = inInfo.getString("nodeType");
    String templateTypeId = inInfo.getString("templateTypeId");
    String filename = inInfo.getString("filename");

    // filename must contain "/"; the parent folder is created before anything is fetched.
    String FileUrl = filename.substring(0, filename.lastIndexOf("/"));
    ECTMUtils.makeDir(FileUrl);

    String url = TemplateUtils.urlCreater(true, "ECTM40", objId, nodeType, templateTypeId);
    String publishArticle = inInfo.getString("publishArticle");
    if ("true".equals(publishArticle)) {
      url = new StringBuilder(String.valueOf(url)).append("&publishArticle=true").toString();
    }
    try {
      if (UserSession.getContextPath() == null) {
        url = new StringBuilder("http://").append(FrameworkInfo.getText("serviceUrl")).append(url).toString();
      } else {
        url = new StringBuilder("http://").append(UserSession.getContextPath()).append(url).toString();
      }
      URL requestUrl = new URL(url);
      HttpURLConnection con = (HttpURLConnection) requestUrl.openConnection();
      con.connect();
      ByteArrayOutputStream fileout = new ByteArrayOutputStream();
      byte[] bytes = new byte[1024];
      int len = 0;
      // getInputStream is called again on each pass; HttpURLConnection returns the same stream
      // each time, so the loop reads the body through to its end.
      while ((len = con.getInputStream().read(bytes)) != -1) {
        fileout.write(bytes, 0, len);
      }
      fileout.flush();

      // The body is decoded as UTF-8 regardless of the response's declared charset.
      String str = new String(fileout.toByteArray(), "UTF-8");
      str =
          str.replaceAll("\"EC/DM/ECDM0104.jsp", new StringBuilder("\"").append(TemplateUtils.getProjectPath()).append("/EC/DM/ECDM0104.jsp").toString());
      str =
          str.replaceAll("'EC/DM/ECDM0104.jsp", new StringBuilder("'").append(TemplateUtils.getProjectPath()).append("/EC/DM/ECDM0104.jsp").toString());
      // 针对静态化页面中相对路径进行替换
      String regEx_html = "\"/[\\w/]+[\\w]\\.";
      // The two passes handle root-relative links in double and single quotes; the pattern matches
      // a quote, "/", word characters and slashes, then a word character before a dot, e.g.
      // "\"/app/js/x." in "\"/app/js/x.js\"".
      str = replaceRelativePath(str, filename, regEx_html);
      regEx_html = "'/[\\w/]+[\\w]\\.";
      str = replaceRelativePath(str, filename, regEx_html);
      // 门户单元不进行发布
      str =
          str.replaceAll("<iframe name=.*nodeId=[\\d]*&portalId=.*iframe>",
              "<p><font color='ff0000'>此处设置了门户单元，不支持静态发布</font></p>");

      // 项目名含iplat时在页面前注入CONTEXT_PATH
      if (FrameworkInfo.getProjectCname().indexOf("iplat") != -1) {
        // When the project's display name contains "iplat", a script setting CONTEXT_PATH to the
        // project path is placed before the page content.
        str = new StringBuilder("<script>CONTEXT_PATH=\"").append(getProjectPath()).append("\";</script>").append(str).toString();
      }
      // Every "content" in the path becomes "_content_<userId>", giving each user a separate temp
      // copy. The final file is produced afterwards by fileCopy.
      String tempFileName =
          filename.replace("content", new StringBuilder("_content_").append(PlatUtils.getUserId()).toString()); // "_content"
                                                                // 为标记，以示与最终发布文件区分开
      String tempDir = tempFileName.substring(0, tempFileName.lastIndexOf("/"));

      ECTMUtils.makeDir(tempDir);
      ECTMUtils.writeFile(tempFileName, str, "UTF-8");
      // 生成文件后，将文件复制给最终发布文件目录
      fileCopy(tempFileName, filename);
      fileout.close();

    } catch (FileNotFoundException e) {
      // HttpURLConnection throws FileNotFoundException for a missing page, such as a 404, which is
      // reported as the node's template being missing, with the site, column or article title in
      // the message.
      e.printStackTrace();
      inInfo.setStatus(-1);
      String type = "文章";
      String title = "";
      if ("s".equals(nodeType)) {
        type = "站点";
        Tecsm01 ecsm01 = getSiteById(objId);
        title = ecsm01.getSiteName();
      } else if ("c".equals(nodeType)) {
        type = "栏目";
        Teccm01 eccm01 = getColumnByColumnId(objId);
        title = eccm01.getColumnName();
      } else {
        Tecam01 ecam01 = getArticleById(objId);
        title = ecam01.getArticleTitle();
      }
      inInfo.setMsg(new StringBuilder(String.valueOf(type)).append("'").append(title).append("'对应的模板文件在当前系统中不存在！").toString());
      return inInfo;
    } catch (Exception e) {
      // 文件操做出错
      e.printStackTrace();
      // Any other failure leaves status -1 with a generic message; the stack trace goes to
      // standard error.
      inInfo.setStatus(-1);
      inInfo.setMsg("生成静态文件出错,请查询相关日志！");
      return inInfo;
    }
    return inInfo;
  }

  /**
   * 将节点ID记录到入参中对应节点类型的列表.
   * 
   * @param info 入参.
   * @param nodeId 节点ID.
   * @param nodeType 节点类型.
   * @return 结果信息.
   */
  private static EiInfo addCount(EiInfo info, final String nodeId, final String nodeType) {
    // Appends nodeId to the list stored under the node-type key ("a", "c" or "s"), creating it on
    // first use, so callers can read back which nodes were processed.
    if (info.get(nodeType) == null) {
      info.set(nodeType, new ArrayList());
    }
    List list = (List) info.get(nodeType);
    list.add(nodeId);
    info.set(nodeType, list);
    return info;
  }

  /**
   * Splits the page at each match of the pattern and pairs every match with the text that follows
   * it. Each match is rewritten relative to the output file. The page is returned unchanged when
   * there is no match or when the counts do not line up, and also when any exception occurs.
   */
  private static String replaceRelativePath(String inputString, String filePath, String regEx_html) {
    try {
      // 定义HTML标签的正则表达式
      Pattern p_html = Pattern.compile(regEx_html);
      // 按此标签 分割各项字符串
      String[] solidcontent = p_html.split(inputString);

      // 定义子单元内容的存储数组
      String[] templateunit = null;
      // n pieces give n-1 gaps, and one match is stored per gap.
      if (solidcontent.length > 1) {
        templateunit = new String[solidcontent.length - 1];
      }

      // 提取子单元内容 匹配字符串的模式类
      Matcher m_html = p_html.matcher(inputString);
      int i;
      for (i = 0; (m_html != null) && (templateunit != null) && m_html.find() && i < templateunit.length; i++) {
        templateunit[i] = m_html.group();
      }

      // 子单元内容的存储数组为空时不做替换
      if (templateunit == null) {
        return inputString;
      }

      // 子单元内容组合
      if (i == templateunit.length) {
        String staticContent = solidcontent[0];
        for (i = 0; i < templateunit.length; i++) {
          // filePath is re-cut at "/content" on every pass, so the app path prefix added just
          // after it does not pile up from one match to the next.
          filePath = filePath.substring(filePath.indexOf("/content"));
          if (!getProjectPath().equals("")) {
            String contentPath = UserSession.getContextPath();
            if (contentPath == null) {
              contentPath = FrameworkInfo.getText("serviceUrl");
            }
            filePath = new StringBuilder(String.valueOf(contentPath.substring(contentPath.indexOf("/")))).append(filePath).toString();
          }
          filePath = filePath.replace("//", "/");
          templateunit[i] = templateunit[i].replace("//", "/");

          // The leading quote is removed before comparing and then written back in front of the
          // relative result.
          String result = getRelativePath(filePath, templateunit[i].substring(1));
          staticContent =
              new StringBuilder(String.valueOf(staticContent)).append(templateunit[i].substring(0, 1)).append(result).append(solidcontent[i + 1]).toString();
        }
        return staticContent;
      } else {
        return inputString;
      }
    } catch (Exception e) {
      if (logger.isErrorEnabled()) {
        logger.error(new StringBuilder("替换相对路径: ").append(e.getMessage()).toString(), e);
      }
    }
    return inputString;
  }

  /**
   * 根据静态化页面路径,得到页面中脚本取相对路径应该为.
   * 
   * @param sourcePath 当前静态化页面路径
   * @param desPath 页面urlHtml中的相对路径
   * @return 相对路径
   * */
  private static String getRelativePath(String sourcePath, String desPath) {
    // Both paths are split on "/", and their common leading parts are counted. For each remaining
    // folder in the source, "../" is emitted, followed by the target's remaining parts. Example:
    // source "/app/content/s/n/a.html" and target "/app/EF/x." share "", "app"; source folders
    // content, s, n give "../../..", and the result is "../../../EF/x.".
    String[] source = sourcePath.split("/");
    String[] des = desPath.split("/");

    int i = 0;
    for (i = 0; (i < source.length) && (i < des.length) && source[i].equals(des[i]); i++) { // 找到第一个不相同的字符
    }

    String result = "";
    for (int j = i; j < source.length - 1; j++) { // 向上找,源文件有几层目录就添加几个../，因为去掉最后的文件名称
      result = new StringBuilder(String.valueOf(result)).append("../").toString();
    }
    // The trailing "/" is dropped; when the page sits in the shared folder, the result starts from
    // ".".
    if (result.length() > 0) {
      result = result.substring(0, result.length() - 1);
    } else {
      result = ".";
    }
    // Applies only when even the first parts differ, meaning the paths do not start alike, and the
    // source's second part is "content".
    if ((i == 0) && (source.length > 1) && source[1].equals("content")) {
      // 源文件和目标文件根目录不同时
      result = new StringBuilder(String.valueOf(result)).append("..").toString();
    }
    for (int j = i; j < des.length; j++) {
      result = new StringBuilder(String.valueOf(result)).append("/").append(des[j]).toString();
    }
    return result;
  }

  /**
   * 继承 获取文章排序 各个栏目文章和辅栏目文章.
   * 
   * @param columnId 栏目ID
   * @param ConditionSql 条件语句
   * @return 文章列表
   */
  public static List getArticleList(String columnId, String ConditionSql) {
    // Oracle-style SQL assembled as text and run through ECTM04.getAllArticlesWithColum. ART_TYPE
    // is '1' for an article filed in its own source column, '2' for one taken from another column,
    // and '3' for rows added by the column's retrieval condition.
    String sql = " select A.*,decode(b.column_id, b.source_column_id, '1', '2') ART_TYPE, b.source_column_id,(select t.column_name from TECCM01 t where b.source_column_id=t.column_id) ";
    sql =
        new StringBuilder(String.valueOf(sql)).append(" from TECCM01 C, TECAM03 B, TECAM01 A WHERE C.COLUMN_ID = B.COLUMN_ID AND A.ARTICLE_ID = B.ARTICLE_ID ").toString();
    String retrievalConditionSql = "";
    String orderCondition = "";
    Map map = new HashMap();
    map.put("columnId", columnId);
    Dao dao = getDao();
    List list = dao.query("ECCM01.query", map);
    if (list.size() > 0) {
      ECCM01 eccm01 = (ECCM01) list.get(0);
      retrievalConditionSql = eccm01.getRetrievalConditionSql();
      orderCondition = eccm01.getOrderCondition();
    }
    // With a non-blank retrieval condition, a second branch unions in same-site articles matching
    // that condition; the column ID is quote-doubled before it is embedded. The condition text is
    // appended as it is.
    if (!"".equals(retrievalConditionSql.trim())) {
      sql =
          new StringBuilder(String.valueOf(sql)).append(" union all select A.*, '3', C.COLUMN_ID,c.column_name from TECCM01 C, TECAM03 B, TECAM01 A WHERE C.COLUMN_ID = B.COLUMN_ID AND A.ARTICLE_ID = B.ARTICLE_ID and C.Site_Id = (select Site_Id from TECCM01 where COLUMN_ID = '").append(StringUtils.replace(columnId, "'", "''")).append("') ").toString();
      sql = new StringBuilder(String.valueOf(sql)).append(retrievalConditionSql).toString();
    }
    Map map1 = new HashMap();
    map1.put("fromSql", sql);
    map1.put("condiSql", ConditionSql);// 继承时用到,传递取某一栏目有没有继承的条件
    // The column's order clause is passed only when non-blank.
    if (!"".equals(orderCondition.trim())) {
      map1.put("orderSql", orderCondition);// 获取文章排序
    }
    return dao.query("ECTM04.getAllArticlesWithColum", map1);
  }

  public static String getArticleListSql(List columnList) {
    // Builds one select per column that has a non-blank retrieval condition, each prefixed with "
    // union ", so a non-empty result begins with " union ". Columns without a condition contribute
    // nothing.
    String sql = "";
    if (columnList != null) {
      for (int i = 0; i < columnList.size(); i++) {
        Teccm01 bean = (Teccm01) columnList.get(i);
        String condiSql = bean.getRetrievalConditionSql().trim();
        if (!"".equals(condiSql)) {
          String sql1 =
              " select A.* from TECCM01 C, TECAM03 B, TECAM01 A WHERE C.COLUMN_ID = B.COLUMN_ID AND A.ARTICLE_ID = B.ARTICLE_ID ";
          sql1 = new StringBuilder(String.valueOf(sql1)).append(condiSql).toString();
          sql = new StringBuilder(String.valueOf(sql)).append(" union ").append(sql1).toString();
        }
      }
      return sql;
    }
    return sql;
  }

  /**
   * Copies a file, or a directory recursively. A missing source is reported on standard output and
   * skipped, and IO errors are printed rather than thrown.
   */
  public static void fileCopy(String srcPath, String destPath) {
    File file = new File(srcPath);
    if (!file.exists()) {
      System.out.println(new StringBuilder(String.valueOf(srcPath)).append("  Not Exists. ").toString());
      return;
    }
    File fileb = new File(destPath);
    if (file.isFile()) {
      FileInputStream fis = null;
      FileOutputStream fos = null;
      try {
        fis = new FileInputStream(file);
        fos = new FileOutputStream(fileb);
        // The whole file is read into one buffer of its size with a single read call, so the
        // buffer size is limited to int range.
        byte[] bb = new byte[(int) file.length()];
        fis.read(bb);
        fos.write(bb);
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        try {
          fis.close();
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    } else if (file.isDirectory()) {
      if (!fileb.exists()) {
        fileb.mkdir();
      }
      // Child paths are joined with "\\", so nested names are formed with a backslash separator.
      String[] fileList = file.list();
      for (int i = 0; i < fileList.length; i++) {
        TemplateUtils.fileCopy(new StringBuilder(String.valueOf(srcPath)).append("\\").append(fileList[i]).toString(),
            new StringBuilder(String.valueOf(destPath)).append("\\").append(fileList[i]).toString());
      }
    }
  }

  /**
   * 获得链接字符串.
   * 
   * @param nodeId 节点ID.
   * @return String 链接.
   */
  public static String getAliaString(String nodeId) {
    // Turns a column's path into an alias prefix: "S#c1#c2" gives site alias + "/" + c1 alias +
    // "/" + c2 alias + "/". An unknown column gives "".
    String str = "";
    Map map = new HashMap();
    map.put("columnId", nodeId);
    Dao dao = getDao();
    List list0 = dao.query("teccm01.query", map);
    if (list0.size() > 0) {
      Teccm01 eccm01 = (Teccm01) list0.get(0);
      String columnpath = eccm01.getColumnPath();
      String[] ids = columnpath.split("#");
      String id = "";
      for (int i = 0; i < ids.length; i++) {
        id = ids[i];
        if (i == 0) {
          map.put("siteId", id);
          List list1 = dao.query("tecsm01.query", map);
          if (list1.size() > 0) {
            Tecsm01 ecsm01 = (Tecsm01) list1.get(0);
            str = new StringBuilder(String.valueOf(str)).append(ecsm01.getSiteAlias()).append("/").toString();
          }
        } else {
          map.put("columnId", id);
          List list1 = dao.query("teccm01.query", map);
          if (list1.size() > 0) {
            Teccm01 eccm02 = (Teccm01) list1.get(0);
            str = new StringBuilder(String.valueOf(str)).append(eccm02.getColumnAlias()).append("/").toString();
          }

        }
      }
      return str;
    }
    return str;
  }

  /**
   * 得到上传资源的路径.
   * 
   * @param img 图片ID
   * @return String 路径.
   */
  public static String getImgPath(String img) {
    // A missing file record maps to the default image path. With "ecSaveMode" equal to "1", the
    // stored path is prefixed with the "servicelocal.dir" setting.
    String filePath = "";
    Tecdm01 ecdm01 = ECUtil.getFileById(img);
    String ecSaveMode = FrameworkInfo.getText("ecSaveMode");
    if (ecdm01 == null) {
      filePath = "/EF/Images/ecDefaultImg.jpg";
    } else {
      filePath = ecdm01.getFilePath();
      if ("1".equals(ecSaveMode)) {
        filePath = new StringBuilder(String.valueOf(FrameworkInfo.getText("servicelocal.dir"))).append(filePath).toString();
      }
    }
    return filePath;
  }

}
