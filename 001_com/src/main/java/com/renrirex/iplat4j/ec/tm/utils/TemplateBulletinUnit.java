/*
 * Renders a bulletin block of article links as HTML, normally wrapped in a scrolling marquee.
 * createUnit picks a per-article template, either the one carried by the unit or a stored style
 * with a built-in fallback. It parses the marquee direction from that template to choose the
 * column count and the article query, fills each article's placeholders, lays the cells out in
 * table rows, and can append a "more" link to the column page. getImgPath, getTitleStyle and
 * getDirection are helpers that createUnit alone calls.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Tecdm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TemplateBulletinUnit implements TemplateUnit {

	/**
	 * Returns the whole unit markup; the template's script parts, when present, replace the
	 * default marquee wrapper.
	 */
	@Override
	public String createUnit(ECTM04 ectm04, String nodeId, String nodeType) {
		StringBuffer sb = new StringBuffer();
		String titlelinkstyle = ectm04.getStyleFromTag();
		// A blank template from the tag falls back to the stored title-link style.
		if (StringUtils.isBlank(titlelinkstyle)) {
			titlelinkstyle = getTitleStyle(ectm04);
		}

		// When a script is found, element 0 is written once before the table, and element 1
		// becomes the per-article template when the array has exactly three entries; a null result
		// means the default marquee is used.
		String[] styleScript = TemplateUtils.getScriptInSubfor(titlelinkstyle);
		String scrollDirec = null;
		// Direction is parsed only for scripted templates, so scrollDirec stays null with the
		// default marquee.
		if (styleScript != null) {
			scrollDirec = getDirection(titlelinkstyle);
		}

		int rows = ectm04.getTitleLinkDisplayRows();
		int colNum = 0;
		// Horizontal scrolling puts every article in one row: rows=3 with "left" gives colNum 3,
		// while "up", "down" or null gives colNum 1, one article per row.
		if (scrollDirec != null && !scrollDirec.equals("up") && !scrollDirec.equals("down")) {
			colNum = rows;
		} else {
			colNum = 1;
		}
		int length = ectm04.getTitleLinkDisplayWords();
		String more = ectm04.getTitleLinkMoreString();
		if (more == null) {
			more = "";
		}
		if (styleScript == null) {
			sb.append("<marquee behavior='SCROLL' direction='UP'  height='200' width='800' scrollamount='1'  hspace='0'   vspace='0'   loop='INFINITE'  scrolldelay='100'>"
					+ "<table width='200'>");
		}
		if (styleScript != null && styleScript[0] != null) {
			sb.append(styleScript[0] + "<table width='200'>");
		}
		Tecam01 ecam01 = new Tecam01();
		List list = null;
		String bulletin_columnId = TemplateUtils.getBulletinColumnId(nodeId, nodeType);
		// "down" and "right" use the descending query; "up", "left" and the null default use
		// getArticlesByColId.
		if (scrollDirec != null && !scrollDirec.equals("up") && !scrollDirec.equals("left")) {
			list = TemplateUtils.getArticlesDesc(bulletin_columnId, 0, rows);
		} else {
			list = TemplateUtils.getArticlesByColId(bulletin_columnId, 0, rows);
		}
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// The template is copied fresh for each article because the replacements below
				// overwrite its placeholders.
				String style = titlelinkstyle;
				if (styleScript != null && styleScript.length == 3) {
					style = styleScript[1];
				}
				ecam01 = (Tecam01) list.get(i);
				String refLink;
				String title;
				String abs;
				String img;
				String imgId;
				// With colNum 3, <tr> opens at i=0 and i=3, and the check after the cell closes it
				// at i=2 and i=5.
				if ((i % colNum) == 0) {
					sb.append("<tr>");
				}
				sb.append("<td>");
				refLink = ecam01.getReferLink();
				String link = TemplateUtils.getArticleMonthLinkById(ecam01.getArticleId());
				style = StringUtils.replace(style, "<!--TITLELINK-->", link);
				style = StringUtils.replace(style, "<!--REFLINK-->", TemplateUtils.realLink(link, refLink));

				title = ecam01.getArticleTitle();
				// Titles longer than the configured word count are cut and end with "...".
				title = TemplateUtils.subString(title, length, "...");
				String font = ecam01.getTitleStyle();
				title = TemplateUtils.genTitleStyle(title, font);
				style = StringUtils.replace(style, "<!--TITLE-->", title);
				abs = ecam01.getArticleAbstract();
				if (abs == null) {
					abs = "";
				}
				style = StringUtils.replace(style, "<!--ABSTRACT-->", abs);
				// The date pattern is read from the unit's imgWidth property and falls back to a
				// full timestamp pattern when blank.
				String dateFormat = ectm04.getImgWidth();
				String _displayTime = ecam01.getDisplayTime();
				Date displayTime_ = null;
				if (StringUtils.isBlank(dateFormat)) {
					dateFormat = "yyyy-MM-dd HH:mm:ss";
				}
				// If the display time is blank or fails to parse, the raw stored string is written
				// unchanged.
				if (!StringUtils.isBlank(_displayTime)) {
					try {
						displayTime_ = DateUtils.toDateTime14(_displayTime);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				style = StringUtils.replace(style, "<!--DISPLAYTIME-->",
						displayTime_ == null ? _displayTime : DateUtils.toDateStr(displayTime_, dateFormat));

				style = StringUtils.replace(style, "<!--SOURSE-->", ecam01.getSource());
				style = StringUtils.replace(style, "<!--AUTHOR-->", ecam01.getAuthor());
				style = StringUtils.replace(style, "<!--SUBTITLE-->", ecam01.getSubhead());
				style = StringUtils.replace(style, "<!--KEYWORDS-->", ecam01.getKeyWords());
				img = ecam01.getArticleImg();
				imgId = "";
				imgId = getImgPath(img);
				style = StringUtils.replace(style, "<!--TITLEIMAGE-->", imgId);
				sb.append(style);
				sb.append("</td>");
				if (((i + 1) % colNum) == 0) {
					sb.append("</tr>");
				}
			}
		} else {
			// A null article list still yields a single empty row, so the table is never empty.
			sb.append("<tr><td></td></tr>");
		}
		sb.append("</table></marquee>");

		// The "more" link is added only when articles were queried and a label is configured.
		if (list != null && !more.equalsIgnoreCase("")) {
			String suffix = TemplateUtils.getSuffix(bulletin_columnId, "c", "1");
			sb.append("<table width='100%'><tr><td width='100%' align='right'><a href='"
					+ TemplateUtils.getColumnLink(bulletin_columnId) + "index" + suffix + "'>" + more
					+ "</a></td></tr></table>");
		}
		return sb.toString();
	}

	/**
	 * Resolves an image file id to its stored path, or to the default image when no file record is
	 * found.
	 */
	private static String getImgPath(String img) {
		String pm03_imgId;
		Tecdm01 ecdm01 = ECUtil.getFileById(img);
		String filePath = "";
		filePath = ecdm01 == null ? "../EF/Images/ecDefaultImg.jpg" : ecdm01.getFilePath();
		pm03_imgId = filePath;
		return pm03_imgId;
	}

	/**
	 * Looks up the title-link style of type "6" and falls back to a title-plus-abstract table.
	 */
	private String getTitleStyle(Tectm04 ectm04) {
		String titlelinkstyleid = ectm04.getTitleLinkStyleId();
		String titlelinkstyle = TemplateUtils.getStyle(titlelinkstyleid, "6");
		if (titlelinkstyle == null) {
			titlelinkstyle = "<table>" + "<tr>" + "<td nowap width=1>" + "</td>" + "<td>"
					+ "<a href='<!--TITLELINK-->' target='_blank' style='font-size:12px;'><!--TITLE-->" + "</a>"
					+ "</td>" + "<td nowap width=1>" + "</TD>" + "</TR>" + "<tr>" + "<td width='' colspan='3'>"
					+ "<!--ABSTRACT-->" + "</td>" + "</tr>" + "</TABLE>";
		}
		return titlelinkstyle;
	}

	/**
	 * @return java.lang.String
	 * @param titlestyle java.lang.String
	 * @功能: 获取marquee的滚动方向，默认是向左(left)
	 */
	private String getDirection(String titlestyle) {
		// The tag is lowercased first, so "DIRECTION='UP'" is matched and yields "up".
		String titlelinkstyle = titlestyle.toLowerCase();
		int startIndex = titlelinkstyle.indexOf("<marquee");
		String direction = "left";
		String tempdir = null;
		if (startIndex != -1) {
			int endIndex = titlelinkstyle.indexOf(">", startIndex);
			if (endIndex != -1) {
				String marqueeLable = titlelinkstyle.substring(startIndex, endIndex);
				int directIndex = marqueeLable.indexOf("direction");
				if (directIndex != -1) {
					int equalIndex = marqueeLable.indexOf("=", directIndex);
					if (equalIndex != -1) {
						// The value is the first non-empty space-separated token after '='; for
						// `<marquee direction = 'up'>` that token is 'up'.
						String tempStr = marqueeLable.substring(equalIndex + 1);
						String[] tempArr = tempStr.split(" ");
						for (int i = 0; i < tempArr.length; i++) {
							if (tempArr[i].trim().length() > 0) {
								tempdir = tempArr[i];
								break;
							}
						}
						// Surrounding quotes are stripped; an unclosed quote leaves the default
						// "left".
						if (tempdir.startsWith("\"")) {
							int dQuotIndex = tempdir.indexOf("\"", 1);
							if (dQuotIndex != -1) {
								direction = tempdir.substring(1, dQuotIndex);
							}
						} else if (tempdir.startsWith("'")) {
							int quotIndex = tempdir.indexOf("'", 1);
							if (quotIndex != -1) {
								direction = tempdir.substring(1, quotIndex);
							}
						} else {
							direction = tempdir;
						}
						// Any value other than the four marquee directions is reported as "left".
						if (direction != null && (direction.equals("left") || direction.equals("right")
								|| direction.equals("down") || direction.equals("up"))) {
							return direction;
						} else {
							return "left";
						}
					}
				}
			}
		}
		return direction;
	}
}
