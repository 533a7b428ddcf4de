/*
 * Holds the string codes that logging uses to tag operations. Each operation code is a two-letter
 * node prefix plus a two-digit number, so SITE_CREATE "SS01" starts with NODE_SITE "SS". The class
 * has only public static final String constants, so it carries no state and needs no call order.
 */
package com.renrirex.iplat4j.ec.lg.utils;

/**
 * 日志中用到的编码
 *
 */
public class ECLGConstant {

	/**
	 * 前缀编码
	 */
    public static final String CODE_OPERATE_TYPE="iplat.ec.operateType";
	/**
	 * Node prefixes, each equal to the first two characters of that node's operation codes; for
	 * example, "CC05" begins with "CC".
	 */
	public static final String NODE_SITE = "SS";
	public static final String NODE_COLUMN = "CC";
	public static final String NODE_ARTICLE = "AA";
	public static final String NODE_DOC = "DD";
	public static final String NODE_DOCTYPE = "DT";

	/**
	 * 模版相关的前缀
	 */
	public static final String NODE_TEMPLATE = "MM";
	public static final String NODE_TEMPLATE_UNIT = "MU";
	public static final String NODE_TEMPLATE_INSTANCE = "MI";
	
	/**
	 * 以下为操作类型编码
	 */
    // 站点
	public static final String SITE_VISIT = "SS00";
	public static final String SITE_CREATE = "SS01";
	public static final String SITE_MODIFY = "SS02";
	public static final String SITE_DELETE = "SS03";
	/**
	 * Release is 04 here and for articles, but 06 for columns, because columns use 04 and 05 for
	 * merge and move.
	 */
	public static final String SITE_RELEASE = "SS04";
    // 栏目
	public static final String COLUMN_VISIT = "CC00";
    public static final String COLUMN_CREATE = "CC01";
	public static final String COLUMN_MODIFY = "CC02";
	public static final String COLUMN_DELETE = "CC03";
	public static final String COLUMN_MERGE = "CC04";
	public static final String COLUMN_MOVE = "CC05";
	public static final String COLUMN_RELEASE = "CC06";
    // 文章
	public static final String ARTICLE_VISIT = "AA00";
	public static final String ARTICLE_CREATE = "AA01";
	public static final String ARTICLE_MODIFY = "AA02";
	public static final String ARTICLE_DELETE = "AA03";
	public static final String ARTICLE_RELEASE = "AA04";
	public static final String ARTICLE_RECALL = "AA05";
	public static final String ARTICLE_AUDITING = "AA06";
	public static final String ARTICLE_SUBMIT = "AA07";
	public static final String ARTICLE_REBACK = "AA08";
	public static final String ARTICLE_REAL_DELETE = "AA09";
	/**
	 * Article numbers are not consecutive, since AA11, AA12 and AA14 follow AA09, so codes must be
	 * matched exactly.
	 */
	public static final String ARTICLE_REFER = "AA11";
	public static final String ARTICLE_DELETE_REFER = "AA12";
	public static final String ARTICLE_MOVE = "AA14";
	public static final String ARTICLE_UPDATE_SEQ = "AA15";
	public static final String ARTICLE_EXPORT = "AA16";
	public static final String ARTICLE_IMPORT = "AA17";
    // 文档类型
	public static final String DOCTYPE_CREATE = "DT01";
    public static final String DOCTYPE_MODIFY = "DT02";
	public static final String DOCTYPE_DELETE = "DT03";
	// 文档
    public static final String DOC_CREATE = "DD01";
	public static final String DOC_MODIFY = "DD02";
	public static final String DOC_DELETE = "DD03";
	public static final String DOC_IMPORT = "DD04";
	public static final String DOC_EXPORT = "DD05";
    //模版
	public static final String TEMPLATE_UPLOAD = "MM01";
	public static final String TEMPLATE_DELETE = "MM02";
	public static final String TEMPLATE_UPDATE = "MM03";
	//模版实例
	public static final String TEMPLATE_INSTANCE_CREATE = "MI01";
	public static final String TEMPLATE_INSTANCE_SELECT = "MI02";
	public static final String TEMPLATE_INSTANCE_UNDO = "MI03";
    //模版元素
	public static final String TEMPLATE_SET_UNIT_TITLE = "MU02";
	public static final String TEMPLATE_SET_UNIT_COLUMN = "MU03";
	public static final String TEMPLATE_SET_UNIT_STATIC = "MU06";
	public static final String TEMPLATE_SET_UNIT_POSITION = "MU01";
	public static final String TEMPLATE_SET_UNIT_MAIN = "MU04";
	public static final String TEMPLATE_SET_UNIT_BULLETIN = "MU05";
	public static final String TEMPLATE_SET_UNIT_IMG = "MU07";
	public static final String TEMPLATE_SET_UNIT_SEARCH = "MU08";
	public static final String TEMPLATE_SET_UNIT_PORTAL = "MU10";

}
