/*
 * Renders links to site columns or to a site itself as HTML, filling a link template once per
 * node. createUnit first returns the closed-state marker if the specified or current node is not
 * normal. It then loads nodes according to the source mode, optionally filters them by visit
 * right, and writes either a single site cell or a rows-by-cols grid of column cells. replaceLOGO,
 * transformStr and getColumnLinkStyle supply numbered logo images, wrapped prefix and postfix
 * text, and the default template.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;
import com.renrirex.iplat4j.ec.util.ECUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TemplateColLinkUnit implements TemplateUnit {

	/**
	 * The imgHeight and imgWidth properties act as flags here: "true" in imgHeight drops all table
	 * markup, and a non-blank imgWidth is an alternative template for the current node.
	 */
	@Override
	public String createUnit(ECTM04 ectm04, String nodeId,
			String nodeType) {
		String noLayout = ectm04.getImgHeight();
		String useCurNodeStyle = ectm04.getImgWidth();
		StringBuffer sb = new StringBuffer();
		String columnlinkstyle = ectm04.getStyleFromTag();
		if (StringUtils.isBlank(columnlinkstyle)) {
			columnlinkstyle = getColumnLinkStyle(ectm04);
		}
		int rows = ectm04.getColumnLinkDisplayRows();
		int cols = ectm04.getColumnLinkDisplayCols();
		int length = ectm04.getColumnLinkDisplayWords();
		String sourceMode = ectm04.getColumnLinkContentSourceMod() == null ? "" : ectm04.getColumnLinkContentSourceMod();
		String node = ectm04.getColumnLinkSpecColumn();

		// The specified column is kept as "type@id"; array[1] is the id and array[0] the type, so
		// "c@12" checks node 12 of type "c".
		if (node != null && node.length()>0) {
			String[] array = node.split("@");
			if(!ECUtil.isNormal(array[1], array[0])){
				return ECUtil.STATE_CLOSE;
			}
		}else{
			if(nodeId!=null && nodeType!=null){
				if(!ECUtil.isNormal(nodeId, nodeType)){
					return ECUtil.STATE_CLOSE;
				}
			}
		}
		// Prefix and postfix texts lose their <p> tags and are wrapped so they do not break across
		// lines.
		String start = ectm04.getColumnLinkPrefixString();
		if (start == null) {
			start = "";
		}else{
			start = transformStr(start);
		}
		String end = ectm04.getColumnLinkPostfixString();
		if (end == null) {
			end = "";
		}else{
			end = transformStr(end);
		}

		if (columnlinkstyle != null) {
			sb.append("true".equals(noLayout) ? "" :"<table width='100%' height='100%'>");
			int num = 0;
			Teccm01 eccm01 = new Teccm01();
			Tecsm01 ecsm01 = new Tecsm01();
			List list = null;

			// Modes 1 and 2 use the specified node, and modes 3 and 4 the current one; 2 and 4
			// call getColumns with a limit of cols*rows. Any other mode leaves the list null.
			if (sourceMode.equalsIgnoreCase("1")) {
				list = TemplateUtils.getColumn(node);
			} else if (sourceMode.equalsIgnoreCase("2")) {
				list = TemplateUtils.getColumns(node, cols * rows);
			} else if (sourceMode.equalsIgnoreCase("3")) {
				list = TemplateUtils.getColumn(nodeType + "@" + nodeId);
			} else if (sourceMode.equalsIgnoreCase("4")) {
				list = TemplateUtils.getColumns(nodeType + "@" + nodeId, cols
						* rows);
			}
			// When TemplateUtils.isAuth is "false", the list is filtered by the visit right before
			// rendering.
			if (TemplateUtils.isAuth.equalsIgnoreCase("false")) {
				list = TemplateUtils.listFilter(list, ECUtil.VISIT);
			}
			if (list != null && list.size() > 0) {
				String style = columnlinkstyle;
				// A site node renders one cell for its site record and ignores rows and cols.
				if ((sourceMode.equalsIgnoreCase("1") && node.split("@")[0]
						.startsWith("s"))
						|| (sourceMode.equalsIgnoreCase("3") && nodeType
								.equalsIgnoreCase("s"))) {
					sb.append("true".equals(noLayout) ? "" :"<tr><td>");
					ecsm01 = (Tecsm01) list.get(0);
					if (!StringUtils.isBlank(useCurNodeStyle)
							&& StringUtils.equals(nodeId, ecsm01.getSiteId())) {
						style = useCurNodeStyle;
					}
					String suffix = TemplateUtils.getSuffix(ecsm01
							.getSiteId(), "s", "0");
					String link = TemplateUtils.getSiteLink(ecsm01
							.getSiteId())
							+ "/" + "index" + suffix;
					style = StringUtils.replace(style, "<!--COLUMNLINK-->",
							link);
					String sitename = ecsm01.getSiteName();
					sitename = TemplateUtils.subString(sitename, length, "...");
					style = StringUtils.replace(style, "<!--COLUMNNAME-->",
							sitename);
					style = StringUtils.replace(style, "<!--COLUMNSTART-->",
							start);
					style = StringUtils.replace(style, "<!--COLUMNEND-->",
							end);
					// The plain image placeholder is replaced before replaceLOGO runs, because it
					// starts with the same prefix that replaceLOGO scans for.
					style = StringUtils.replace(style, "<!--COLUMNIMAGE-->", "");
					style = replaceLOGO(style, ecsm01.getSiteId(), "s");

					sb.append(style);
					sb.append("true".equals(noLayout) ? "" :"</td></tr>");
				} else {
					// num counts cells across all rows, so rows=2 and cols=3 place at most six
					// columns, and rendering stops early when the list is shorter.
					for (int i = 0; i < rows; i++) {
						for (int j = 0; j < cols && num < list.size()
								&& num < cols * rows; num++, j++) {
							eccm01 = (Teccm01) list.get(num);
							if (!"true".equals(noLayout)) {
								if ((num % cols) == 0) {
									sb.append("<tr>");
								}
								// Cells share the width equally with integer division: cols=3
								// gives 33% each.
								sb
										.append("<td style='width:"
												+ (100 / cols) + "%'>");
							}
							// The alternative template applies only to the cell whose column id
							// equals nodeId; every other cell restarts from the base template.
							if (StringUtils.isBlank(useCurNodeStyle)
									|| !StringUtils.equals(nodeId, eccm01.getColumnId())) {
								style = columnlinkstyle;
							} else {
								style = useCurNodeStyle;
							}
							style = StringUtils.replace(style,
									"<!--COLUMNSTART-->", start);
							String suffix = TemplateUtils.getSuffix(eccm01
									.getColumnId(), "c", "1");
							String link = TemplateUtils.getColumnLink(eccm01
									.getColumnId())
									+ "index" + suffix;
							style = StringUtils.replace(style,
									"<!--COLUMNLINK-->", link);
							String columnname = eccm01.getColumnName();
							columnname = TemplateUtils.subString(columnname,
									length, "...");
							style = StringUtils.replace(style,
									"<!--COLUMNNAME-->", columnname);
							style = StringUtils.replace(style,
									"<!--COLUMNEND-->", end);
							String pm03_imgId = "";
							pm03_imgId = TemplateUtils.getImgPath(eccm01.getColumnImg());
							style = StringUtils.replace(style,
									"<!--COLUMNIMAGE-->", pm03_imgId);

							style = replaceLOGO(style, eccm01.getColumnId(), "c");

							sb.append(style);
							if(!"true".equals(noLayout)){
								sb.append("</td>");
								// A row closes after every cols cells; with fewer nodes than a
								// full row, the last row is left without its closing tag.
								if (((num + 1) % cols) == 0) {
									sb.append("</tr>");
								}
							}
						}
					}
				}
			} else {
				// An empty or null list gives one empty row, or nothing at all when layout is off.
				sb.append("true".equals(noLayout) ? "" : "<tr><td></td></tr>");
			}
			sb.append("true".equals(noLayout) ? "" :"</table>");
			return sb.toString();
		}
		return columnlinkstyle;
	}

	// Replaces every <!--COLUMNIMAGE-seq--> placeholder with the path of the node's logo of that sequence.
	private static String replaceLOGO(String style, String nodeId, String nodeType) {
		int s_pos = style.indexOf("<!--COLUMNIMAGE-");
		int p_pos = style.indexOf("-->", s_pos);
		// Each pass takes the sequence between the prefix and the next "-->", so
		// "<!--COLUMNIMAGE-2-->" asks for logo 2; the loop ends when no prefix or no "-->" is
		// left.
		while (s_pos >= 0 && p_pos > 0) {
			String logoSeq = style.substring(s_pos
					+ "<!--COLUMNIMAGE-".length(), p_pos);
			String pm03_img = ECUtil.getImage(nodeId, nodeType, logoSeq)
					.getLogoPath();
			String pm03_imgId = "";
			pm03_imgId = TemplateUtils.getImgPath(pm03_img);

			style = StringUtils.replace(style,
					"<!--COLUMNIMAGE-" + logoSeq + "-->",
					pm03_imgId);
			s_pos = style.indexOf("<!--COLUMNIMAGE-");
			p_pos = style.indexOf("-->", s_pos);
		}
		return style;
	}
	/**
	 * Null or empty input gives an empty string; otherwise "<p>x</p>" becomes x inside a nowrap
	 * div.
	 */
	private static String transformStr(String str){
		if(str == null){
			return "";
		}
		if("".equals(str)){
			return "";
		}
		str = StringUtils.replace(str, "<p>", "");
		str = StringUtils.replace(str, "</p>", "");
		StringBuilder sb = new StringBuilder();
		sb.append("<div style=\"white-space:nowrap;\">");
		sb.append(str);
		sb.append("</div>");
		return sb.toString();
		
	}
	/**
	 * Looks up the column-link style of type "2" and falls back to a prefix, link and postfix
	 * table.
	 */
	private String getColumnLinkStyle(Tectm04 ectm04) {
		String columnlinkstyleid = ectm04.getColumnLinkStyleId();
		String columnlinkstyle = TemplateUtils.getStyle(columnlinkstyleid, "2");
		if (columnlinkstyle == null) {
			columnlinkstyle = "<table>" + "<tr>" + "<td nowap width=1>"
					+ "<!--COLUMNSTART-->" + "</td>" + "<td>"
					+ "<a href='<!--COLUMNLINK-->' target='_blank'>"
					+ "<!--COLUMNNAME-->" + "</a>" + "</td>" + "<td nowap width=1>"
					+ "<!--COLUMNEND-->" + "</TD>" + "</TR>" + "</TABLE>";
		}
		return columnlinkstyle;
	}
}
