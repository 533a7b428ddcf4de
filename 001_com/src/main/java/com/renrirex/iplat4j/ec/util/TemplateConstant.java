/*
 * Shared constants for the template publishing code: short string codes for node, template, unit,
 * access and publish types; HTML comment placeholders such as <!--TITLE--> that templates carry;
 * and default HTML fragments that contain those placeholders. The fragments hold the placeholder
 * text literally rather than referring to the constants, so any change to a placeholder value must
 * be repeated in every fragment that contains it. Many code sets reuse the same small digit
 * strings, so a value such as "1" only has a meaning together with the set it was taken from.
 */
package com.renrirex.iplat4j.ec.util;

public class TemplateConstant {
	public static String defaultTemplateSuffix = ".html"; // 默认模板后缀名
	
	/**
	 * Page codes listed for site level and for column level; a code may sit in both arrays, for
	 * example ECCM01 and ECAM06.
	 */
	public static String[] SITE_PAGES = { "ECCM01", "ECSM02", "ECAM06",
			"ECSM08", "ECSM06", "ECAM05", "ECAM09" };
	public static String[] COLUMN_PAGES = { "ECAM01", "ECCM01", "ECAM06",
			"ECSM08", "ECCM06", "ECCM06", "ECAM05", "ECPM03" };

	public static String ARTICLE_LINK_KEYWORD = "M_"; // 连接细览页URL的关键字

	public static String DEFAULT_IMG = "/EF/Images/ecDefaultImg.jpg"; // 默认图片路径

	/**
	 * Three characters long, so a split on it must use the whole "@@@"; SEPARATOR further down is
	 * a different, one-character delimiter.
	 */
	public static String PARASPLIT = "@@@"; // 模板参数分隔符

	public static final String MD5_key = "IPLAT4J";

	/**
	 * Sixteen characters, the same length as STYLEID_LENGTH; it differs from DEFAULT_TEMP_OBJ_ID
	 * only in where the zeros stop, so the two must not be swapped.
	 */
	public static final String ANONY_SITE_ID = "0000000099999999";

	public static final String ANONY_DO="1";

	public static final String ANONY_NOT="0";

	/**
	 * A letter code set; TEMP_OBJ_TYPE_* below uses digits instead, so a node type cannot be
	 * passed where a template object type is expected.
	 */
	public static final String NODE_TYPE_SITE = "s";
	public static final String NODE_TYPE_COLUMN = "c";
	public static final String NODE_TYPE_ARTICLE = "a";

	public static final String TEMP_OBJ_TYPE_SITE = "0";
	public static final String TEMP_OBJ_TYPE_COLUMN = "1";
	public static final String TEMP_OBJ_TYPE_Article = "2";

	/**
	 * Its values "0" to "2" are the same strings as TEMP_OBJ_TYPE_* and PARENT_TYPE_*, so the
	 * value alone does not tell which set it belongs to.
	 */
	public static final String TEMP_TYPE_SITEMAIN = "0"; // 站点
	public static final String TEMP_TYPE_COLUMNMAIN = "1"; // 栏目综合
	public static final String TEMP_TYPE_COLUMNLIST = "2"; // 栏目列表
	public static final String TEMP_TYPE_ARTICLE = "3"; // 文章

	public static final String PARENT_TYPE_SITE = "0";
	public static final String PARENT_TYPE_COLUMN = "1";

	public static final String DEFAULT_TEMP_OBJ_ID = "0000000999999999";

	/**
	 * These three codes and PARAM_ERROR take "1" to "4" with no overlap, so together they form one
	 * range of result codes.
	 */
	public static final String SITE_IS_NOT_ANONY = "1";
	public static final String COLUMN_IS_NOT_ANONY = "2";
	public static final String ARTICLE_IS_NOT_ANONY = "3";

	public static final String PARAM_ERROR = "4";

	/**
	 * Four distinct codes, "1" to "4".
	 */
	public static final String NODE_POINTED = "1";
	public static final String NODE_SUB_POINTED = "2";
	public static final String NODE_CURRENT = "3";
	public static final String NODE_SUB_CURRENT = "4";

	public static final String ACCESS_RULE_NEW = "1";
	public static final String ACCESS_RULE_POP = "2";

	public static final String INCLUDE_UNDER_YES = "1";
	public static final String INCLUDE_UNDER_NO = "0";

	public static final String PAGE_YES = "1";
	public static final String PAGE_NO = "0";

	/**
	 * Same values as COLUMN_NORMAL and COLUMN_CLOSE.
	 */
	public static final String STATE_NORMAL = "0";
	public static final String STATE_CLOSE = "1";

	public static final String COLUMN_NORMAL = "0";
	public static final String COLUMN_CLOSE = "1";

	public static final String SHOW_UNDER_YES = "1";
	public static final String SHOW_UNDER_NO = "0";

	/**
	 * Placeholders are HTML comments, so any left unreplaced stay invisible in a browser; these
	 * site ones are lower case, unlike the upper-case column ones below.
	 */
	public static final String SITE_NAME = "<!--sitename-->";
	public static final String SITE_URL = "<!--siteurl-->";

	public final static String COLUMN_NAME = "<!--COLUMNNAME-->";
	public final static String COLUMN_URL = "<!--COLUMNLINK-->";
	public final static String COLUMN_IMAGE = "<!--COLUMNIMAGE-->";
	public final static String COLUMN_HEADER = "<!--COLUMNSTART-->";
	public final static String COLUMN_ENDER = "<!--COLUMNEND-->";
	/**
	 * PRE plus a suffix plus COLUMN_IMAGE_POST builds a numbered placeholder, for example PRE +
	 * "2" + POST gives <!--COLUMNIMAGE-2-->.
	 */
	public final static String COLUMN_IMAGE_PRE = "<!--COLUMNIMAGE-";
	public final static String COLUMN_IMAGE_POST = "-->";

	/**
	 * Upper-case placeholders; these are the ones the fixed fragments below contain, and they
	 * differ from the lower-case article set, for example <!--TITLE--> versus <!--articletitle-->.
	 */
	public final static String TITLE = "<!--TITLE-->";
	public static final String SUB_TITLE = "<!--SUBTITLE-->";
	public final static String KEYWORDS = "<!--KEYWORDS-->";
	public final static String TITLE_LINK = "<!--TITLELINK-->";
	public final static String REF_LINK = "<!--REFLINK-->";
	public final static String TITLE_START = "<!--TITLESTART-->";
	public final static String TITLE_END = "<!--TITLEEND-->";
	public final static String DISPLAY_TIME = "<!--DISPLAYTIME-->";
	public final static String TITLE_IMAGE = "<!--TITLEIMAGE-->";

	public final static String ABSTRACT = "<!--ABSTRACT-->";

	public final static String PUBLIC_NAME = "<!--NAME-->";
	public final static String PUBLIC_LINK = "<!--LINK-->";

	public final static String CONTENT = "<!--CONTENT-->";
	public final static String SOURSE = "<!--SOURSE-->";
	public final static String AUTHOR = "<!--AUTHOR-->";
	public final static String VISITED = "<!--VISITED-->";
	public final static String COMMENT = "<!--COMMENT-->";
	public final static String PRINT = "<!--PRINT-->";
	public final static String CLOSE = "<!--CLOSE-->";
	public static final String ARTICLEIMAGE = "<!--ARTICLEIMAGE-->";
	public static final String ARTICLE_TITLE = "<!--articletitle-->";
	public static final String ARTICLE_TITLE_SHORT = "<!--articletitleshort-->";
	public static final String ARTICLE_LINKTITLE = "<!--articlelinktitle-->";
	public static final String ARTICLE_LINKTITLE_SHORT = "<!--articlelinktitleshort-->";
	public static final String ARTICLE_CONTENT = "<!--articlecontent-->";
	public static final String ARTICLE_KEYWORDS = "<!--articlekeywords-->";
	public static final String ARTICLE_BRIEF = "<!--articlebrief-->";
	public static final String ARTICLE_URL = "<!--articleurl-->";
	public static final String ARTICLE_IMAGE = "<!--articleimage-->";
	public static final String ARTICLE_AUTHOR = "<!--articleauthor-->";
	public static final String ARTICLE_SOURCE = "<!--articlesource-->";
	public static final String ARTICLE_HITS = "<!--articlehits-->";
	public static final String ARTICLE_COMMENT = "<!--articlecomment-->";
	public static final String ARTICLE_CLOSE = "<!--articleclose-->";
	public static final String ARTICLE_PRINT = "<!--articleprint-->";
	public static final String ARTICLE_BEFORE = "<!--before-->";
	public static final String ARTICLE_AFTER = "<!--after-->";
	/**
	 * One placeholder per date part and width, so a template picks the format by choosing the
	 * token.
	 */
	public static final String ARTICLE_DISPLAYTIME_YEAR4 = "<!--year4-->";
	public static final String ARTICLE_DISPLAYTIME_YEAR2 = "<!--year2-->";
	public static final String ARTICLE_DISPLAYTIME_MONTH2 = "<!--month2-->";
	public static final String ARTICLE_DISPLAYTIME_MONTH1 = "<!--month1-->";
	public static final String ARTICLE_DISPLAYTIME_DAY2 = "<!--day2-->";
	public static final String ARTICLE_DISPLAYTIME_DAY1 = "<!--day1-->";

	/**
	 * Opening and closing markers of a block; the closing one differs only by the slash.
	 */
	public static final String SUBFOR_HEAD = "<!--SUBFOR-->";
	public static final String SUBFOR_END = "<!--/SUBFOR-->";

	/**
	 * A plain horizontal rule, not a comment placeholder, so every "<hr />" in content matches it;
	 * PAGE_LINK and PAGE_NUM are the slots inside SEARCH_TURNPAGE.
	 */
	public static final String PAGE_CUT = "<hr />";
	public static final String PAGE_LINK = "<!--link-->";
	public static final String PAGE_NUM = "<!--pageNum-->";

	/**
	 * Holds TITLE, SOURSE, AUTHOR, DISPLAYTIME, VISITED, ABSTRACT, CONTENT, COMMENT, PRINT and
	 * CLOSE as literal text, so renaming one of those constants leaves this fragment with the old
	 * placeholder.
	 */
	public static final String ART_CONTENT_DEF_STYLE = "<table width='100%'><span id='print'><tr><td width='100%' align='center' "
			+ "style='font-size:26px; font:bold; font-family:\u9ed1\u4f53;'>"
			+ "<br><font color='#97120B'>"
			+ "<!--TITLE-->"
			+ "</font></td></tr><tr><td align=center>"
			+ "<hr width='90%' stlyle='height:1px;color=\"#999999\";'>"
			+ "<font color='#999999'>"
			+ "\u6765\u6e90\uff1a"
			+ "<!--SOURSE-->"
			+ "\u3000\u3000\u4f5c\u8005\uff1a"
			+ "<!--AUTHOR-->"
			+ "\u3000\u3000\u53d1\u5e03\u65f6\u95f4\uff1a"
			+ "<!--DISPLAYTIME-->"
			+ "\u3000\u3000\u6d4f\u89c8\u6b21\u6570\uff1a"
			+ "<!--VISITED-->"
			+ "</td></TR><tr><td>"
			+ "<!--ABSTRACT-->"
			+ "</td></TR><TR><td>"
			+ "<!--CONTENT-->"
			+ "</TD></TR></span><tr><td align=center>"
			+ "<!--COMMENT-->"
			+ " "
			+ "<!--PRINT-->"
			+ " "
			+ "<!--CLOSE-->"
			+ "</td></TR></TABLE>";

	/**
	 * _WARMMESG_ is a bare token, not an HTML comment, so it shows as visible text if it is not
	 * replaced.
	 */
	public static final String ART_CONTENT_WARM_STYLE = "<table  width='100%' >"
			+ "<tr>"
			+ "<td width='100%' align=center><FONT SIZE='5' COLOR='#FF0000'><B>"
			+ "_WARMMESG_" + "</B></FONT></td>" + "</tr>" + "</table>";

	/**
	 * Each copy starts with "->", so joining two filled copies gives a chain such as
	 * "-><a…>A</a>-><a…>B</a>"; it uses the PUBLIC_LINK and PUBLIC_NAME placeholders.
	 */
	public static final String NAVI_STYLE = "-><a href='<!--LINK-->'><!--NAME--></a>";
	/**
	 * Contains COLUMN_HEADER, COLUMN_URL, COLUMN_NAME and COLUMN_ENDER as literal text.
	 */
	public final static String COL_LINK_STYLE = "<table><tr><td nowap width=1>"
			+ "<!--COLUMNSTART-->" + "</td><td>"
			+ "<a href='<!--COLUMNLINK-->' target='_blank'>" + "<!--COLUMNNAME-->" + "</a>"
			+ "</td><td nowap width=1>" + "<!--COLUMNEND-->"
			+ "</TD></TR></TABLE>";

	/**
	 * Title link in the first row; the ABSTRACT row spans all three columns of the row above.
	 */
	public static final String BULLETIN_STYLE = "<table><tr>"
			+ "<td nowap width=1></td>"
			+ "<td>"
			+ "<a href='<!--TITLELINK-->' target='_blank' style='font-size:12px;'><!--TITLE--></a>"
			+ "</td>" + "<td nowap width=1></TD>" + "</TR>" + "<tr>"
			+ "<td width='' colspan='3'><!--ABSTRACT--></td>" + "</tr>"
			+ "</TABLE>";
	// Title link
	public static final String TITLE_LINK_STYLE = "<table><tr>"
			+ "<td nowap width=1>" + "<!--TITLESTART-->" + "</td>"
			+ "<td><a href='<!--TITLELINK-->' target='_blank' style='font-size:12px;'><!--TITLE--></a></td>"
			+ "<td nowap width=1><!--TITLEEND--></TD>" + "</TR>" + "</TABLE>";

	/**
	 * Its slots <!--url-->, <!--title--> and <!--abstract--> are lower case and match none of the
	 * placeholder constants here.
	 */
	public static final String SEARCH_UNIT_STYLE = "<TABLE width='100%'  border='0' cellpadding='0' cellspacing='0'>"
			+ "<TR><TD align=left style='padding-top:5px;'><A href='<!--url-->' target='_blank' style='font-size:12px;'><!--title--></A></TD></TR>"
			+ "<TR><TD align=left style='padding-bottom:5px;padding-top:1px;' valign=top><!--abstract--></TD></TR>"
			+ "</TABLE>";

	/**
	 * Fills PAGE_LINK and PAGE_NUM; for page 3 the visible text is "[3]" padded with non-breaking
	 * spaces.
	 */
	public final static String SEARCH_TURNPAGE = "<a href='<!--link-->' style='font-size: 12px;color: #000000;line-height: 25px;text-decoration: none;'>"
			+ "&nbsp;[<!--pageNum-->]&nbsp;</a>";
	/**
	 * Its slots <!--totalNum-->, <!--totalPageN-->, <!--recordList--> and <!--trunPageRegion-->
	 * have no constants here, so they must be matched by their literal text.
	 */
	public final static String SEARCH_WHOLE = " <table width='100%' border='0' cellspacing='0' cellpadding='0'>"
			+ "<tr>"
			+ "<td height='35' align='center' valign='middle'>"
			+ "<table width='613'>"
			+ "<tr>"
			+ "<td>\u641c\u7d22\u7ed3\u679c\u627e\u5230\u76f8\u5173\u7f51\u9875\u7ea6<!--totalNum-->\u7bc7\uff0c\u5171<!--totalPageN-->\u9875</td>"
			+ "</tr>" + "</table>" + "</td>" + "</tr>" + "<tr>"
			+ "<td height='30' align='center'>" + "<table width='613' "
			+ "border='0' cellpadding='0' cellspacing='4'>"

			+ "<!--recordList--><tr>"
			+ "<td height='20' >&nbsp;</td>"
			+ "</tr>"
			+ "</table>"
			+ "</td>"
			+ "</tr>"
			+ "<tr><td align='center'> <table width='613'><tr>"
			+ "<td><!--trunPageRegion--> </td>" + "</tr>" + "</table></td></tr></table>";

	/**
	 * Same markup as TITLE_LINK_STYLE, but it is a separate string, so editing one does not change
	 * the other.
	 */
	public static final String OTHER_ARTICLE_STYLE = "<table><tr>"
			+ "<td nowap width=1>" + "<!--TITLESTART-->" + "</td>"
			+ "<td><a href='<!--TITLELINK-->' target='_blank' style='font-size:12px;'><!--TITLE--></a></td>"
			+ "<td nowap width=1><!--TITLEEND--></TD>" + "</TR>" + "</TABLE>";

	public static final String EDIT_MODULE = "edit_1_plus_1";

	// title信息时，字段分割符
	public static final String SEPARATOR = "@";

	// style的长度
	public static final int STYLEID_LENGTH = 16;

	// STYLE可配置单元摘要的最大长度，避免文章摘要太长对页面布局影响
	public static final int ABSTRACT_LENGTH = 100;

	// STYLE可配置单元摘要最大长度，避免空白部分过大
	public static final int DEFAULT_WORD_LENGTH = 20;

	// 模板单元类别
	public static final String TEMP_UNIT_TYPE_STATIC = "1"; // 固定不变单元

	public static final String TEMP_UNIT_TYPE_COLLINK = "2"; // 导航单元

	public static final String TEMP_UNIT_TYPE_TITLELINK = "3"; // 连接单元

	public static final String TEMP_UNIT_TYPE_NAVI = "4";// 导航地址

	public static final String TEMP_UNIT_TYPE_ARTICLE = "5"; // 文章单元

	public static final String TEMP_UNIT_TYPE_BULLETIN = "6"; // 公告单元

	public static final String TEMP_UNIT_TYPE_IMGLINK = "7";// 图片连接单元

	public static final String TEMP_UNIT_TYPE_QUERY = "8"; // 查询信息单元

	public static final String TEMP_UNIT_TYPE_SEARCH = "9";// 搜索单元

	public static final String TEMP_UNIT_TYPE_PORTAL = "10";// portal门户单元

	public static final String TEMP_UNIT_TYPE_VOTE = "11";// 投票单元

	public static final String TEMP_UNIT_TYPE_VISITEDCOUNT = "12";// 点击量

	// 搜索模板左下角的翻页
	public static final String STYLE_TYPE_SEARCH_TURNPAGE = "91";
	// 搜索结果总数
	public static final String STYLE_TYPE_SEARCH_TOTAL = "92";
	// 相关文章的查询引擎
	public static final String STYLE_TYPE_REL_ARTICLE = "7";
	
	//入口页面
	public static final String Template_Entry_Page = "ECTM40";
	
	//指定具体用户入口页面
	public static final String Template_PERMIT_Entry_Page = "ECTM20";
	
	//是否静态发布
	public static final String StaticRelease_YES = "1";
	public static final String StaticRelease_NOT = "0";

	public static final String indexSiteColumn = "index";

	/**
	 * The temporary directory name is the normal one with an underscore prefix, "content" becoming
	 * "_content".
	 */
	public static final String dirStaticFile = "content";
	public static final String tempDirStaticFile = "_content";

	// 公告的栏目英文标识
	public static final String GONGGAO = "gonggao";
	// 首页栏目英文标识
	public static final String HOMESITE = "homeSite";
	// 搜索的栏目英文标识
	public static final String SEARCH = "search";
	// 首页的模板主题文件名称
	public static final String THEME_FILE_SITE = "site.jsp";
	// 栏目页面的模板主题文件名称
	public static final String THEME_FILE_COLUMN = "column.jsp";
	// 文章细览页的模板主题文件名称
	public static final String THEME_FILE_ARTICLE = "article.jsp";

	/**
	 * The script runs the search on a click or on Enter (keyCode 13). For the keyword abc it
	 * builds "title:abc:0:or$content:abc:0:or$abstract:abc:0:or", applies encodeURI twice, and
	 * opens the search page under a relative path that writes dirStaticFile, HOMESITE and SEARCH
	 * out literally.
	 */
	public static final String SEARCH_ENTRY_HTML = "<table border='0' cellspacing='1' cellpadding='0' width='100%' align='center' height='40'><tbody><tr align='center'><td height='42' valign='top' align='right'><input id='keyWord' class='searchtextbox' width='100' onkeypress='keyPressLogin()' style='height: 18px' name='keyWord' type='text' /><input type='button' style='width: 40px; height: 22px; font-size: 10px; padding-top: 2px' value='\u641c \u7d22' onclick='search();'/></td></tr></tbody></table>"
			+ "<script language='JavaScript' type='text/JavaScript'>"
			+ "\r keyPressLogin = function(e) { var event= window.event || e;  if(event.keyCode==13) { search();}}"
			+ "\r function search() {var keyWord = document.getElementById('keyWord').value; var searchString = 'title:'+keyWord+':0:or$'+'content:'+keyWord+':0:or$'+'abstract:'+keyWord+':0:or';searchString=encodeURI(encodeURI(searchString)); window.open('../../content/homeSite/search/index.html?searchString='+searchString);}"
			+ "\r </script>";

	// 发布状态
	public static final String STATE_CREATE = "10";
	/**
	 * Each publish state has a string form and an int form with the same numeric value, for
	 * example "30" and 30; the int form of STATE_RELEASE is STATE_RELEASE1_INT.
	 */
	public static final int STATE_CREATE_INT = 10;
	public static final String STATE_DENIAL = "20";
	public static final int STATE_DENIAL_INT = 20;
	public static final String STATE_AUDIT = "30";
	public static final int STATE_AUDIT_INT = 30;
	public static final String STATE_PUBLISHING = "40";
	public static final int STATE_PUBLISHING_INT = 40;
	public static final String STATE_RELEASE = "50";
	public static final int STATE_RELEASE1_INT = 50;
	/**
	 * Two characters, so as a string it does not equal "0"; it has no int twin, and parsed as a
	 * number it gives 0, below STATE_CREATE_INT.
	 */
	public static final String STATE_DELETE = "00";

	// 发布操作
	// 创建
	public static final String OPERATE_CREATE = "0";
	// 编辑
	public static final String OPERATE_EDIT = "1";
	// 发布
	public static final String OPERATE_PUBLISH = "2";
	// 提交审核
	public static final String OPERATE_SUBMIT = "3";
	// 撤回
	public static final String OPERATE_RECALL = "4";
	// 审核通过
	public static final String OPERATE_AUDITING = "5";
	// 打回
	public static final String OPERATE_RECEDE = "6";
	// 重置为未发布状态（伪删除）
	public static final String OPERATE_DELETE = "7";
	// 还原到编辑状态（伪删除后）
	public static final String OPERATE_REVERT = "8";
	// 创建并提交
	public static final String OPERATE_CREATE_SUBMIT = "9";
	// 更新排序
	public static final String OPERATE_UPDATE_SEQ = "10";
	// 导出
	public static final String OPERATE_EXPORT = "12";
}
