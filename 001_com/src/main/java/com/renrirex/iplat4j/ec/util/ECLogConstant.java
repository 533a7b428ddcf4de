/*
 * Holds message templates for logging operations on sites, columns, articles, document types,
 * documents, templates and template units. Each template has exactly one {0} placeholder, written
 * in java.text.MessageFormat syntax, for the name of the object acted on.
 */
package com.renrirex.iplat4j.ec.util;

public class ECLogConstant {

    /**
     * 站点操作
     */
    public static final String SITE_CREATE = "增加站点 【{0}】";
    /**
     * With MessageFormat, SITE_MODIFY and the argument "Home" give the prefix followed by Home
     * inside the 【】 brackets.
     */
    public static final String SITE_MODIFY = "修改站点 【{0}】";
    public static final String SITE_DELETE = "删除站点 【{0}】";
    
    /**
     * 栏目操作
     */
    public static final String COLUMN_CREATE = "增加栏目 【{0}】";
    public static final String COLUMN_MODIFY = "修改栏目 【{0}】";
    public static final String COLUMN_DELETE = "删除栏目 【{0}】"; 
    /**
     * Merge and move are logged with one name only, so the placeholder cannot hold both the source
     * and the target.
     */
    public static final String COLUMN_MERGE = "合并栏目 【{0}】";
    public static final String COLUMN_MOVE = "转移栏目 【{0}】";
    
    /**
     * 文章操作
     */
    public static final String ARTICLE_CREATE = "增加文章 【{0}】";
    public static final String ARTICLE_MODIFY = "编辑文章 【{0}】";
    public static final String ARTICLE_DELETE = "删除文章 【{0}】";
    /**
     * Kept apart from ARTICLE_DELETE so that removing a referenced copy shows as its own log
     * message.
     */
    public static final String ARTICLE_DELETE_REFER = "删除引用文章 【{0}】";
    public static final String ARTICLE_RELEASE = "发布文章 【{0}】";
    public static final String ARTICLE_RECALL = "撤稿文章 【{0}】";
    public static final String ARTICLE_AUDITING = "审核文章 【{0}】";
    public static final String ARTICLE_RECEDE = "退回文章 【{0}】";
    public static final String ARTICLE_REBACK = "还原文章 【{0}】";
    /**
     * ARTICLE_REAL_DELETE differs from ARTICLE_DELETE, whose deletion ARTICLE_REBACK can restore.
     */
    public static final String ARTICLE_REAL_DELETE = "彻底删除文章 【{0}】";
    public static final String ARTICLE_REFER = "引用文章 【{0}】";
    public static final String ARTICLE_VISIT = "访问文章 【{0}】";
    
    /**
     * 资源库操作
     */
    public static final String DOCTYPE_CREATE = "增加文档类别 【{0}】";
    public static final String DOCTYPE_MODIFY = "修改文档类别 【{0}】";
    public static final String DOCTYPE_DELETE = "删除文档类别 【{0}】";
    
    /**
     * The document constants mirror the DOCTYPE triple but apply to the documents themselves.
     */
    public static final String DOC_CREATE = "增加文档 【{0}】";
    public static final String DOC_MODIFY = "修改文档 【{0}】";
    public static final String DOC_DELETE = "删除文档 【{0}】";
    
    /**
     * 模板操作
     */
    /** 模板 */
    public static final String TEMPLATE_UPLOAD = "模板上传 【{0}】";
    public static final String TEMPLATE_DELETE = "模板删除 【{0}】";
    /** 模板实例 */
    public static final String TEMPLATE_INSTANCE_CREATE = "模板实例新建 【{0}】";
    public static final String TEMPLATE_INSTANCE_SELECT = "模板实例选择 【{0}】";
    public static final String TEMPLATE_INSTANCE_UNDO = "模板实例撤销 【{0}】";
    
    /**
     * The “” quote marks in these unit names are not ASCII apostrophes, so MessageFormat does not
     * treat them as quoting and prints them as they are.
     */
    public static final String TEMPLATE_SET_UNIT_TITLE = "设置“标题链接”模板单元 【{0}】";
    public static final String TEMPLATE_SET_UNIT_COLUMN = "设置“栏目链接”模板单元 【{0}】";
    public static final String TEMPLATE_SET_UNIT_STATIC = "设置“静态单元”模板单元 【{0}】";
    public static final String TEMPLATE_SET_UNIT_POSITION = "设置“当前位置”模板单元 【{0}】";
    public static final String TEMPLATE_SET_UNIT_MAIN = "设置“文章正文”模板单元 【{0}】";
    public static final String TEMPLATE_SET_UNIT_BULLETIN = "设置“公告”模板单元 【{0}】";
    public static final String TEMPLATE_SET_UNIT_IMG = "设置“图片新闻”模板单元 【{0}】";
    public static final String TEMPLATE_SET_UNIT_SEARCH = "设置“搜索单元”模板单元 【{0}】";
    
}
