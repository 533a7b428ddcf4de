/*
 * Serves a site keyword search page. search turns request parameters k, s, c, p and st into a row
 * of the "inqu_status" block and repairs the keyword's charset first. searchResult builds search
 * criteria and calls the EGES01 doSearch service through SoaManager. It also loads a result style
 * from tectm06, works out the page count and writes CSS, the result list and a page bar to the JSP
 * writer. Titles, links and summaries pass through escapeMarkup before they go into the HTML.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm06;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ec.tm.utils.TemplateInitInfo;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.eg.es.domain.EGES01;
import com.renrirex.iplat4j.eg.es.domain.EGES02;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 
 * <br>
 * <b>功能：</b>ServiceECTM14<br>
 * 
 */
public class ServiceECTM14 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceECTM14.class);

	/**
	 * 初次加载
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		Tectm01 ectm01 = new Tectm01();
		return super.initLoad(inInfo, ectm01);
	}

	public EiInfo search(EiInfo inInfo) throws UnsupportedEncodingException {
		Tectm01 ectm01 = new Tectm01();
		EiInfo outInfo = super.initLoad(inInfo, ectm01);

		// The request must carry "k", because the charset check that follows calls chars() on the
		// value.
		String keyWord = (String) inInfo.get("k");
		// Re-reads the request string's bytes as UTF-8. This recovers the keyword when the
		// container decoded UTF-8 bytes as ISO-8859-1. A value that was already decoded correctly
		// gets mangled by this step.
		// (Jetty, which runs the program, decodes the query as UTF-8 already: then it holds characters above 255)
		if (keyWord.chars().allMatch(c -> c < 256)) keyWord = new String(keyWord.getBytes("ISO8859_1"), "UTF-8");

		// These are read as given; only the page number gets a default.
		String siteId = (String) inInfo.get("s");
		String columnId = (String) inInfo.get("c");
		String pageNum = (String) inInfo.get("p");
		String searchUnitStyleId = (String) inInfo.get("st");

		// A missing or empty page number becomes "1". Any other value is passed on unchanged, and
		// searchResult later parses it with Integer.parseInt.
		if (pageNum == null || pageNum.equals("")) {
			pageNum = "1";
		}

		// All values go into row 0 of "inqu_status". The repaired keyword is stored twice, under
		// keyWord and keyWord4Search.
		outInfo.addBlock("inqu_status").setCell(0, "keyWord", keyWord);
		outInfo.addBlock("inqu_status").setCell(0, "keyWord4Search", keyWord);
		outInfo.addBlock("inqu_status").setCell(0, "siteId", siteId);
		outInfo.addBlock("inqu_status").setCell(0, "columnId", columnId);
		outInfo.addBlock("inqu_status").setCell(0, "pageNum", pageNum);
		outInfo.addBlock("inqu_status").setCell(0, "searchUnitStyleId",
				searchUnitStyleId);

		return outInfo;
	}

	/**
	 * 检索结果展示
	 * 
	 * @param context
	 * @param pageNum
	 * @param columnId
	 * @param siteId
	 * @param keyword
	 * @param searchUnitStyleId
	 * @throws Exception
	 */
	public void searchResult(PageContext context, String pageNum,
			String columnId, String siteId, String keyword,
			String searchUnitStyleId) throws Exception {
		// Writes the whole page straight to the JSP output and returns nothing. pageNum must parse
		// as an int, and keyword must be non-null because it is compared with equals further down.
		JspWriter out = context.getOut();
		int nowCount = 0;
		int totalCount = 0;
		int pageCount = 0;
		int i_pageNum = Integer.parseInt(pageNum);
		// Twenty results per page; this value drives both the page count and the starting offset
		// below.
		int spanCount = 20;

		String paraments = "";

		List list = new ArrayList();
		EGES01 eges01 = null;
		// A column id takes precedence: when both ids are given, only columnid becomes a criterion
		// and the site id is ignored. This is the only criterion added with mode "and".
		if (!StringUtils.isBlank(columnId)) {
			eges01 = new EGES01();
			eges01.setField("columnid");
			eges01.setParam(columnId);
			eges01.setMode("and");
			list.add(eges01);
		} else if (!StringUtils.isBlank(siteId)) {
			eges01 = new EGES01();
			eges01.setField("siteid");
			eges01.setParam(siteId);
			eges01.setMode("and");
			list.add(eges01);
		}

		// The same keyword is added three times, for content, title and abstract, each as an "or"
		// criterion.
		eges01 = new EGES01();
		eges01.setField("content");
		eges01.setParam(keyword);
		eges01.setMode("or");
		list.add(eges01);

		eges01 = new EGES01();
		eges01.setField("title");
		eges01.setParam(keyword);
		eges01.setMode("or");
		list.add(eges01);

		eges01 = new EGES01();
		eges01.setField("abstract");
		eges01.setParam(keyword);
		eges01.setMode("or");
		list.add(eges01);

		EiInfo inInfo = new EiInfo();

		// Calls EGES01.doSearch with the index directory from the ecindex.dir setting and the
		// requested page. The id field supplies the URL, abstract the summary and title the title.
		inInfo.set(EiConstant.serviceName, "EGES01");
		inInfo.set(EiConstant.methodName, "doSearch");
		inInfo.set("indexDir", FrameworkInfo.getText("ecindex.dir"));
		inInfo.set("searchParms", list);
		inInfo.set("pageNumber", pageNum);
		inInfo.set("urlField", "id");
		inInfo.set("summaryField", "abstract");
		inInfo.set("titleField", "title");

		EiInfo outInfo = SoaManager.call(inInfo);
		// A missing totalNumber counts as zero results; a value that is present must be numeric.
		String totalNumber = outInfo.getString("totalNumber");
		if (totalNumber == null) {
			totalCount = 0;
		} else {
			totalCount = Integer.parseInt(totalNumber);
		}
		// From here list holds the returned entries rather than the criteria, and the table
		// builder reads them as EGES02.
		list = (List) outInfo.get("result");

		// With no tectm06 row for styleId, the style stays a single space, which contains none of
		// the placeholders. Each result then adds only a space to the output.
		String serchUnitStyle = " ";
		Map map = new HashMap();
		map.put("styleId", searchUnitStyleId);
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		List serchUnitStyleList = dao.query("tectm06.query", map);
		if (serchUnitStyleList.size() > 0) {
			serchUnitStyle = ((Tectm06) serchUnitStyleList.get(0))
					.getStyleCode();
		}

		// Rounds up. For 45 results, 45 % 20 = 5, so the count is 45 / 20 + 1 = 3 pages; 40
		// results give exactly 2.
		if (totalCount % spanCount == 0) {
			pageCount = totalCount / spanCount;
		} else {
			pageCount = totalCount / spanCount + 1;
		}

		// A page past the end is clamped to the last one. Page 5 of 3 becomes 3, and nowCount = (3
		// - 1) * 20 = 40. With no results pageCount is 0, so the page becomes 0 and no page bar is
		// written.
		if (pageCount < i_pageNum) {
			i_pageNum = pageCount;
		}
		nowCount = (i_pageNum - 1) * spanCount;

		// Output order is the style block, the result list (only for a non-empty keyword), a
		// 4-pixel spacer, then the page bar when there is at least one result. The style block
		// defines the tb_page class the page bar uses.
		out.println(tableCSS());
		if (!keyword.equals("")) {
			out.println(table4ContextSearchLikeGoogle(totalCount, nowCount,
					spanCount, list, serchUnitStyle));
		}
		out.println(blankTable(4));
		if (totalCount > 0) {
			out.println(sepPage(totalCount, i_pageNum, pageCount, paraments));
		}
	}

	/**
	 * 搜索之后前台页面显示
	 * 
	 * @param totalCount
	 *            --总记录数
	 * @param nowCount
	 *            --当前是第几条记录
	 * @param spanCount
	 *            --每页显示的最大记录数
	 * @param list
	 *            --数据源
	 * @return
	 */
	public String table4ContextSearch(int totalCount, int nowCount,
			int spanCount, List list) {
		// Renders a two-column table of row number and linked title. Rows are numbered from 1, and
		// min(totalCount, spanCount) entries are read by index, so the list must hold at least
		// that many. Title and URL are escaped because they sit inside single-quoted attributes.
		StringBuffer buf = new StringBuffer();
		EGES02 eges02 = new EGES02();

		buf
				.append("\r<TABLE width='100%'  border='0' cellpadding='0' cellspacing='1' class='table_die'>\n");

		buf.append("\r  <TR>\n");
		buf
				.append("\r	<TH background='"
						+ TemplateInitInfo.getContextPath()
						+ "/EF/Images/table_bg.gif' align=center width='50'>编号</TH>\n");
		buf
				.append("\r	<TH background='"
						+ TemplateInitInfo.getContextPath()
						+ "/EF/Images/table_bg.gif' align=left width='93%'>标题</TH>\n");
		buf.append("\r  </TR>\n");

		// With zero results, one row spanning both columns carries the not-found message.
		if (totalCount != 0) {

			for (int i = 0; i < totalCount && i < spanCount; i++) {

				eges02 = (EGES02) list.get(i);
				String url = TemplateUtils.urlCreater(false, "ECTM40", eges02
						.getUrl(), "a", "3");
				buf
						.append("\r  <TR onmouseover=\"this.style.backgroundColor='#ffefbf'\" onmouseout=\"this.style.backgroundColor=''\">\n");
				buf.append("\r    <TD>" + (i + 1) + "</TD>\n");
				buf
						.append("\r    <TD align=left><A class='linkstyle' target=_blank title='"
								+ escapeMarkup(eges02.getTitle())
								+ "' href='"
								+ escapeMarkup(url)
								+ "' >"
								+ escapeMarkup(eges02.getTitle()) + "</A></TD>\n");
				buf.append("\r  </TR>\n");
			}
		} else {
			buf
					.append("\r  <TR><TD colspan=2 height='100'>很抱歉，没有查找到有关信息！</TD></TR>\n");
		}

		buf.append("\r</TABLE>\n");
		return buf.toString();
	}

	/**
	 * 类似于google 搜索之后前台页面显示
	 * 
	 * @param totalCount
	 *            --总记录数
	 * @param nowCount
	 *            --当前是第几条记录
	 * @param spanCount
	 *            --每页显示的最大记录数
	 * @param list
	 *            --数据源
	 * @return
	 */
	public String table4ContextSearchLikeGoogle(int totalCount, int nowCount,
			int spanCount, List list, String serchUnitStyleCode) {
		// Every entry in the list is rendered with no cap from spanCount, so the list is expected
		// to hold one page of results. Each entry starts again from the style code. Then every
		// <!--TITLE-->, <!--LINK--> and <!--ABSTRACT--> marker in it is replaced with the escaped
		// value.
		StringBuffer buf = new StringBuffer();
		EGES02 eges02 = new EGES02();
		buf.append("<table width=100%><tr><td width=100%>");
		if (totalCount != 0) {
			String htmlCode = null;
			for (int i = 0; i < list.size(); i++) {
				eges02 = (EGES02) list.get(i);
				htmlCode = serchUnitStyleCode;
				// The link is getProjectNameByContextPath applied to the session context path,
				// followed by the ECTM40 URL for the entry. defaultString turns a null context
				// path into an empty string.
				String url = TemplateUtils.getProjectNameByContextPath(StringUtils.defaultString(UserSession.getContextPath())) + TemplateUtils.urlCreater(false, "ECTM40", eges02
						.getUrl(), "a", "3");
				htmlCode = StringUtils.replace(htmlCode, "<!--TITLE-->",
						escapeMarkup(eges02.getTitle()));
				htmlCode = StringUtils.replace(htmlCode, "<!--LINK-->",
						escapeMarkup(url));
				htmlCode = StringUtils.replace(htmlCode, "<!--ABSTRACT-->",
						escapeMarkup(eges02.getSummary()));
				buf.append(htmlCode);
			}
		} else {
			// With no results, a suggestion message is written instead of any template output.
			buf
					.append("\r<TABLE width='100%'  border='0' cellpadding='0' cellspacing='0'>\n \r  <TR><TD colspan=2 height='100'>找不到和您的查询相符的内容或信息。<br><br>建议：<br>请检查输入字词有无错误。<br>请换用另外的查询字词。<br>请改用较常见的字词。</TD></TR>\n \r</TABLE>\n");
		}
		buf.append("</td></tr></table>");
		return buf.toString();
	}

	/**
	 * escapeHtml does not encode the apostrophe, so it is replaced with &#39; here. This keeps
	 * values from closing single-quoted attributes.
	 */
	private static String escapeMarkup(String text) {
		// A null text comes back null from both commons-lang calls instead of throwing.
		return StringUtils.replace(StringEscapeUtils.escapeHtml(text), "'",
				"&#39;");
	}

	/**
	 * 搜索之后前台页面显示的CSS
	 * 
	 * @return
	 */
	public static String tableCSS() {
		// Styles links, the .table_die result table and the .tb_page page bar.
		StringBuffer sb = new StringBuffer();
		sb.append("");
		sb
				.append("<style>"
						+ "A:link,A:active {color:#0000FF;text-decoration: underline;}"
						+ "A:hover {color: #0000FF;text-decoration: underline;}"
						+ "A:visited {color: #420299;"
						+ "	text-decoration: underline;}");
		sb.append(".table_die {\n");
		sb.append("\rtext-align: center;\n");
		sb.append("}\n");

		// Uses an Internet Explorer CSS expression to alternate row colours by row index: even
		// rows are white and odd rows #F7F7F7.
		sb
				.append(".table_die tr{BACKGROUND-COLOR: expression((this.sectionRowIndex%2==0)?\"#FFFFFF\":\"#F7F7F7\");\n");
		sb.append("\rtext-align: center;\n");
		sb.append("\rfont-family: \"Verdana\";\n");
		sb.append("\rfont-size: 12px;\n");
		sb.append("\rfont-weight: normal;\n");
		sb.append("\rtext-decoration: none;\n");
		sb.append("\rline-height: 20px;\n");
		sb.append("}\n");
		sb.append(".table_die th{\n");
		sb.append("\rpadding: 2px;\n");
		sb.append("\rbackground-image: url("
				+ TemplateInitInfo.getContextPath() + "/EF/Images/table_bg.gif);\n");
		sb.append("\rline-height: 20px;\n");
		sb.append("}\n");
		sb.append(".table_die td{\n");
		sb.append("\rpadding: 2px;\n");
		sb.append("\rline-height: 16px;\n");
		sb.append("}\n");
		sb.append(".tb_page{\n");
		sb.append("\tborder: 1px solid #cccccc;\n");
		sb.append("\tbackground-color:#fafcfd;\n");
		sb.append("\twidth:100%;\n");
		sb.append("padding:2px;\n");
		sb.append("font-size:14px;\n");
		sb.append("}\n");
		sb.append("</style>\n");
		return sb.toString();
	}

	/**
	 * 搜索之后页面底部的spanPage
	 * 
	 * @param totalCount
	 * @param pageNum
	 * @param pageCount
	 * @param param
	 *            这个参数用不到
	 * @return
	 * @throws Exception
	 */
	public String sepPage(int totalCount, int pageNum, int pageCount,
			String param) throws Exception {

		// Writes a hidden summary input, a first-page link, up to 21 numbered page links and a
		// last-page link. Each link calls numberSelect with its target page number. The current
		// page is shown in red brackets instead of a link.
		StringBuffer buf = new StringBuffer();
		buf.append("<input type='hidden' id='sHidden' value='搜索一下，找到相关网页约"
				+ totalCount + "篇，共" + pageCount + "页'>");
		buf
				.append("<TABLE class=tb_page cellSpacing=0 cellPadding=0 width='100%' border=0 >\n");
		buf.append("\t<TR>\n");
		buf.append("\r<td width='75%' align=right>\n");

		buf
				.append("<a href='#' id='numberSelectStart' onclick='javascript:numberSelect(1)' onmouseout=\"getMouseOut(this.id);\" onmouseover=\"getMouseOver(this.id);\">首页</a>&nbsp;&nbsp;");

		// Near the start (page 10 or lower), the window is stretched to the right. The upper bound
		// x = 21 - pageNum puts the last candidate at page 21, so page 3 of 50 lists pages 1 to
		// 21.
		if ((pageNum - 10) <= 0) {
			for (int x = -10; x <= 10 + (-(pageNum - 10) + 1); x++) {
				if ((pageNum + x) > 0 && (pageNum + x) <= pageCount && x == 0) {
					buf.append("<font color='ff0000'>[&nbsp;<strong>"
							+ pageNum + "</strong>&nbsp;]</font>&nbsp;&nbsp;");
				} else if ((pageNum + x) > 0 && (pageNum + x) <= pageCount
						&& x != 0) {
					buf
							.append("<a href='#' id='numberSelect"
									+ (pageNum + x)
									+ "' onclick='javascript:numberSelect("
									+ (pageNum + x)
									+ ")' onmouseout=\"getMouseOut(this.id);\" onmouseover=\"getMouseOver(this.id);\">"
									+ (pageNum + x) + "</a>&nbsp;&nbsp;");
				}
			}
		} else if ((pageNum + 10) > pageCount) {
			// Near the end, the window is stretched to the left and the first candidate is
			// pageCount - 20. For page 28 of 30, x starts at -10 - 8 = -18, so pages 10 to 30 are
			// listed.
			for (int x = -10 - (pageNum + 10 - pageCount); x <= 10; x++) {
				if ((pageNum + x) > 0 && (pageNum + x) <= pageCount && x == 0) {
					buf.append("<font color='ff0000'>[&nbsp;<strong>"
							+ pageNum + "</strong>&nbsp;]</font>&nbsp;&nbsp;");
				} else if ((pageNum + x) > 0 && (pageNum + x) <= pageCount
						&& x != 0) {
					buf
							.append("<a href='#' id='numberSelect"
									+ (pageNum + x)
									+ "' onclick='javascript:numberSelect("
									+ (pageNum + x)
									+ ")' onmouseout=\"getMouseOut(this.id);\" onmouseover=\"getMouseOver(this.id);\">"
									+ (pageNum + x) + "</a>&nbsp;&nbsp;");
				}
			}
		} else {
			// Otherwise the window is ten pages on either side, so page 25 of 50 lists pages 15 to
			// 35. In every branch, numbers outside 1..pageCount are skipped.
			for (int x = -10; x <= 10; x++) {
				if ((pageNum + x) > 0 && (pageNum + x) <= pageCount && x == 0) {
					buf.append("<font color='ff0000'>[&nbsp;<strong>"
							+ pageNum + "</strong>&nbsp;]</font>&nbsp;&nbsp;");
				} else if ((pageNum + x) > 0 && (pageNum + x) <= pageCount
						&& x != 0) {
					buf
							.append("<a href='#' id='numberSelect"
									+ (pageNum + x)
									+ "' onclick='javascript:numberSelect("
									+ (pageNum + x)
									+ ")' onmouseout=\"getMouseOut(this.id);\" onmouseover=\"getMouseOver(this.id);\">"
									+ (pageNum + x) + "</a>&nbsp;&nbsp;");
				}
			}
		}

		// The last-page link targets pageCount even when that is the current page.
		buf
				.append("<a href='#' id='numberSelectStartEnd' onclick='javascript:numberSelect("
						+ pageCount
						+ ")' onmouseout=\"getMouseOut(this.id);\" onmouseover=\"getMouseOver(this.id);\">末页</a>&nbsp;&nbsp;");

		buf.append("</td>");
		buf.append("\r  </tr>\n");
		buf.append("</table>\n");
		return buf.toString();
	}

	/**
	 * 选择跳转的js
	 * 
	 * @param url
	 * @return
	 */
	public static String jsSelect(String url) {
		// Emits a selectPage function that reads the pageSelect element through document.all. It
		// calls numberSelect only for a non-empty value greater than zero.
		StringBuffer buf = new StringBuffer();
		buf.append("<script type='text/javascript'>\n");
		buf.append("function selectPage(){\n");
		buf.append("\rvar x=document.all('pageSelect').value;\n");
		buf.append("\rif(x!=''&& x>0)\n");
		buf.append("\rnumberSelect(x)\n");
		buf.append("}\n");
		buf.append("</script>\n");
		return buf.toString();
	}

	/**
	 * 留空
	 * 
	 * @param height
	 * @return
	 */
	public static String blankTable(int height) {
		// Builds a one-cell table whose cell height is the given value; searchResult uses it with
		// 4 as a spacer above the page bar.
		StringBuffer buf = new StringBuffer();
		buf
				.append("<TABLE cellSpacing=0 cellPadding=0 width='100%' border=0>\n");
		buf.append("<TBODY>\n");
		buf.append("<TR>\n");
		buf.append("<TD height='" + height + "'>\n");
		buf.append("</TD>\n");
		buf.append("</TR>\n");
		buf.append("</TBODY>\n");
		buf.append("</TABLE>\n");
		return buf.toString();
	}

}
