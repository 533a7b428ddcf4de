/*
 * Builds the HTML for one page of a unit's title-link article list and returns it as "pageString".
 * turnPage loads the unit settings into an ECTM04, either from the stored row for
 * templateUnitInsId or from an "ectm04" block. It then computes the paging figures and writes them
 * back onto that object. TemplateTitleLinkUnit.showArticleList and showPageButton build their
 * markup from that object. The method also adds hidden inputs and script tags. escapeAttr escapes
 * every request value placed in a single-quoted attribute.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;
import com.renrirex.iplat4j.ec.tm.utils.TemplateTitleLinkUnit;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class ServiceECTM02 extends ServiceEPBase {
	public EiInfo turnPage(EiInfo inInfo) {
		String templateUnitInsId = inInfo.getString("templateUnitInsId");
		String nodeId = inInfo.getString("nodeId");
		String nodeType = inInfo.getString("nodeType");
		int currentPage = inInfo.getInt("currentPage");

		ECTM04 tectm04 = new ECTM04();
		ECTM04 ectm04 = new ECTM04();
		// A given unit instance id wins over any "ectm04" block. The first queried row is copied
		// via toMap/fromMap, then initialised for the node. With no rows, inInfo comes back
		// unchanged and without "pageString".
		if (templateUnitInsId != null
				&& StringUtils.isNotBlank(templateUnitInsId.trim())) {
			Map<String, Object> mapParam = new HashMap<String, Object>();
			mapParam.put("templateUnitInsId", templateUnitInsId);
			List list = dao.query("tectm04.query", mapParam);
			if (list == null || list.size() <= 0)
				return inInfo;
			tectm04.fromMap(((Tectm04) list.get(0)).toMap());
			ectm04 = TemplateTitleLinkUnit.init(tectm04, nodeId, nodeType);
		} else {
			// With a blank or null id, the settings come from row 0 of the "ectm04" block. If that
			// block is absent, the request is returned untouched.
			if (!inInfo.getBlocks().containsKey("ectm04"))
				return inInfo;
			Map map = inInfo.getBlock("ectm04").getRow(0);
			ectm04.fromMap(map);
		}

		List articleList = TemplateTitleLinkUnit.getArticleList(ectm04);
		int artCount = articleList.size();
		if (ectm04.getTitleLinkDisplayRows().intValue() < artCount)
			artCount = ectm04.getTitleLinkDisplayRows();
		int page_colNum = Integer.parseInt(ectm04.getPageColNum());
		int cols = ectm04.getTitleLinkDisplayCols();
		int totalPageNum = 0;
		// Ceiling division of artCount by page_colNum*cols. For example, artCount 7, page_colNum 3
		// and cols 2 gives 7/6 = 1, remainder 1, so 2 pages. A zero product throws
		// ArithmeticException here.
		if (artCount % (page_colNum * cols) > 0)
			totalPageNum = artCount / (page_colNum * cols) + 1;
		else
			totalPageNum = artCount / (page_colNum * cols);

		int currentRowNum = page_colNum;
		if (totalPageNum == currentPage)
			currentRowNum = artCount - page_colNum * (currentPage - 1);
		// The offset advances by page_colNum per page, so page 3 with page_colNum 3 starts at 6.
		// These setters must run before showPageButton, which builds its link from currentPage,
		// artCount and totalPageNum.
		ectm04.setOffset(String.valueOf((currentPage - 1) * page_colNum));
		ectm04.setTotalPageNum(String.valueOf(totalPageNum));
		ectm04.setArtCount(String.valueOf(artCount));
		ectm04.setCurrentPage(String.valueOf(currentPage));
		// In the block branch this stores the request value, which may be null.
		ectm04.setTemplateUnitInsId(templateUnitInsId);
		StringBuffer sb = new StringBuffer();
		sb = sb.append("<div id = '" + escapeAttr(templateUnitInsId) + "'>");
		sb
				.append("<input type='hidden' id='templateUnitInsId' name='templateUnitInsId' value='"
						+ escapeAttr(templateUnitInsId) + "' />");
		sb.append("<input type='hidden' id='nodeId' name='nodeId' value='"
				+ escapeAttr(nodeId) + "' />");
		sb.append("<input type='hidden' id='nodeType' name='nodeType' value='"
				+ escapeAttr(nodeType) + "' />");
		sb = sb.append(TemplateTitleLinkUnit
				.showArticleList(articleList, ectm04));

		sb.append(showPageButton(ectm04));
		sb.append("</div>");

		// The script tags go after the list and the iframe, with paths prefixed by
		// TemplateUtils.getProjectPath().
		String contextPath = TemplateUtils.getProjectPath();
		sb
				.append("<script type='text/javascript' src='"
						+ contextPath
						+ "/EF/EF.js'></script>");
		sb.append("<script type='text/javascript' src='" + contextPath
				+ "/EF/jQuery/jquery.js'></script>");

		sb.append("<script type='text/javascript' src='" + contextPath
				+ "/EC/TM/ECTM.js'></script>");
		inInfo.set("pageString", sb.toString());
		return inInfo;
	}

	
	/**
	 * The count source is chosen by node type and the include-under flag. "c" nodes count by
	 * column, and other nodes count by site only when the flag is "1", otherwise 0. When
	 * TemplateUtils.isAuth is "false", the permission-aware variants are used. Each query is
	 * limited to rows*cols, and the result is capped at rows.
	 */
	@SuppressWarnings("unused")
	private int getArtCount(ECTM04 ectm04) {
		String nodeId = ectm04.getNodeId();
		String nodeType = ectm04.getNodeType();
		String isIncludeUnder = ectm04.getTitleLinkIsIncludeUnder();
		int cols = ectm04.getTitleLinkDisplayCols();
		int rows = ectm04.getTitleLinkDisplayRows();
		int realRows = 0;
		if ("c".equals(nodeType)) {
			if ("1".equals(isIncludeUnder)) {
				if (TemplateUtils.isAuth.equalsIgnoreCase("false"))
					realRows = TemplateUtils.getAllArticleCountByColIdWithPerm(
							nodeId, rows * cols);
				else
					realRows = TemplateUtils.getAllArticleCountByColId(
							nodeId, rows * cols);
			} else {
				if (TemplateUtils.isAuth.equalsIgnoreCase("false")) {
					if (!TemplateUtils.curUserHasPerm(nodeId, "column",
							ECUtil.VISIT))
						realRows = 0;
					else
						realRows = TemplateUtils.getArticleCountByColId(
								nodeId, rows * cols);
				} else {
					realRows = TemplateUtils.getArticleCountByColId(nodeId,
							rows * cols);
				}
			}
		} else {
			if ("1".equals(isIncludeUnder)) {
				if (TemplateUtils.isAuth.equalsIgnoreCase("false"))
					realRows = TemplateUtils.getArticleCountBySiteIdWithPerm(
							nodeId, rows * cols);
				else
					realRows = TemplateUtils.getArticleCountBySiteId(nodeId,
							rows * cols);
			}

		}

		if (realRows > rows)
			return rows;
		else
			return realRows;
	}

	/**
	 * Null passes through, so the concatenation writes "null". Single quotes become &#39; because
	 * every attribute in this markup is single-quoted.
	 */
	private static String escapeAttr(String value) {
		if (value == null)
			return null;
		return StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
	}

	private StringBuffer showPageButton(ECTM04 ectm04) {
		StringBuffer sb = new StringBuffer();
		// Current page, article count and total pages travel as query parameters to turnPage.jsp
		// inside the iframe.
		String link = "/EC/TM/turnPage.jsp?currentPage="
				+ ectm04.getCurrentPage() + "&artcount=" + ectm04.getArtCount()
				+ "&totalPageNum=" + ectm04.getTotalPageNum();

		// The host comes from UserSession.getContextPath() when set, else from the "serviceUrl"
		// framework text. The scheme is always http.
		if (UserSession.getContextPath() == null)
			link = "http://" + FrameworkInfo.getText("serviceUrl") + link;
		else
			link = "http://" + UserSession.getContextPath() + link;
		sb.append("<iframe id='trunpage' src='" + link
				+ "' width='100%' frameborder='0'></iframe>");
		return sb;
	}
}
