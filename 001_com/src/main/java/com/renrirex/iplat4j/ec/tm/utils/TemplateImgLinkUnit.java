/*
 * Renders an image slideshow unit as HTML, with optional description panels and inline JavaScript
 * that rotates the slides. Articles come from a configured column (source mode "1") or from the
 * current node's column, and the caller's visit permission is checked only when
 * TemplateUtils.isAuth is "false". Slide divs id_portal_imgNewN, nav items id_portal_navLinkN and
 * description divs testN must share the same index N, because the script shows and hides all three
 * together. The hidden input num tells the script how many slides exist. ECUtil.STATE_CLOSE is
 * returned instead of HTML when the configured column or the current node fails ECUtil.isNormal.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;

public class TemplateImgLinkUnit implements TemplateUnit {

	@Override
	public String createUnit(ECTM04 ectm04, String nodeId, String nodeType) {
		
		StringBuffer sb = new StringBuffer();
		int mv_width = Integer.parseInt(ectm04.getImgWidth());
		int mv_height = Integer.parseInt(ectm04.getImgHeight());
		int text_height = 20;
		int swf_height = mv_height + text_height; 
		String descLayout = ectm04.getArtCount();
		String style = ectm04.getStyleFromTag();
		
		String pics = "";
		String links = "";
		String texts = "";
		int rows = ectm04.getTitleLinkDisplayRows();
		int length = ectm04.getTitleLinkDisplayWords();
		
		String sourceMode = ectm04.getTitleLinkContentSourceMode();
		String column = ectm04.getTitleLinkSpecColumn();
		// The spec has the form type@id, for example "c@123", and is checked as isNormal("123",
		// "c"), with the id first.
		if (column != null && column.length() > 0) {
			String[] array = column.split("@");
			if (!ECUtil.isNormal(array[1], array[0])) {
				return ECUtil.STATE_CLOSE;
			}
		}
		// A blank nodeId skips this check, but it still reaches the lookups below.
		if (nodeId != null && nodeId.length() > 0 && !ECUtil.isNormal(nodeId,nodeType)) {
			return ECUtil.STATE_CLOSE;
		}
		Tecam01 ecam01 = new Tecam01();
		List list = null;
		// In mode "1" only a spec whose type part starts with "c" loads articles. With any other
		// spec, list stays null and the output is just an empty table.
		if (sourceMode.equalsIgnoreCase("1")) {
			if (column.split("@")[0].startsWith("c")) {
				column = column.split("@")[1];
				// The permission check runs only when isAuth equals "false", ignoring case. If it
				// fails, list stays null and no slides are output. Any other isAuth value loads
				// the articles unchecked.
				if (TemplateUtils.isAuth.equalsIgnoreCase("false")) {
					if (TemplateUtils.curUserHasPerm(column,"column",ECUtil.VISIT)) {
						list = TemplateUtils.getArticlesByColId(column,0,rows);
					}
				} else {
					list = TemplateUtils.getArticlesByColId(column,0,rows);
				} 
			}
		} else {
			// Site nodes ("s") load nothing. Article nodes ("a") are first replaced by the id of
			// their column, so articles from the same column are shown.
			if (!nodeType.equalsIgnoreCase("s")) {
				if (nodeType.equalsIgnoreCase("a")) {
					nodeId = TemplateUtils.getColumnIdbyArticleId(nodeId);
				}
				if (TemplateUtils.isAuth.equalsIgnoreCase("false")) {
					if (TemplateUtils.curUserHasPerm(nodeId,"column",ECUtil.VISIT)) {
						list = TemplateUtils.getArticlesByColId(nodeId,0,rows);
					}
				} else {
					list = TemplateUtils.getArticlesByColId(nodeId,0,rows);
				}
			}
		}
		sb.append("<table width='100%'>");
		if (list != null && list.size() > 0) {
			// The inline script reads this value into newsNum to know how many slides to cycle
			// through.
			sb.append("<input id='num' value='"+list.size()+"' type='hidden'/>");
			sb.append("<tr><td>");
			sb.append("<div id='id_portal_imgNews' style='position:relative;text-align:left;width:"+mv_width+"px;height:"+mv_height+"px'>");
			for (int i = 0; i < list.size(); i++) {
				ecam01 = (Tecam01) list.get(i);
				String title = ecam01.getArticleTitle();
				// With a limit of 10, a 15-character title becomes its first 10 characters plus
				// "...". A limit of 0 blanks the title entirely on the next check.
				if (length != 0 && title.length() > length) {
					title = title.substring(0,length)+"...";
				}
				if (length ==0 ) {
					title = "";
				}
				title = escapeText(title);
				String img = ecam01.getArticleImg();
				String str = "<div id='<!--divId-->' style='display:none;position:absolute;'> ";
				str += "<a href='<!--imgLink-->' target='_blank'><img alt='<!--imgTitle-->' src='<!--imgUrl-->' style='border:0;<!--imgWidth--><!--imgHeight-->'></img></a>";
				str += "<div style='text-align:center; margin-top:5px;'><a href='<!--imgLink-->' style='display:block;color:#000;text-decoration:none;font-size:14px;font-weight:bold;text-align:center;' target='_blank'><!--imgTitle--></a></div>";
				str += "</div>";
				
				// The placeholders contain no regex metacharacters, so replaceAll matches them
				// literally. The counter starts at 1, matching the 1-based index used by the
				// script.
				str = str.replaceAll("<!--divId-->", "id_portal_imgNew"+(i+1));
				str = str.replaceAll("<!--imgLink-->", TemplateUtils.getArticleMonthLinkById(ecam01.getArticleId()));
				str = str.replaceAll("<!--imgUrl-->", TemplateUtils.getImgPath(img));
				// 标题按字面替换，避免其中的 $ 或 \ 被当作分组引用
				str = str.replaceAll("<!--imgTitle-->", Matcher.quoteReplacement(title));
				str = str.replaceAll("<!--imgWidth-->", "width:"+String.valueOf(mv_width)+"px;");
				str = str.replaceAll("<!--imgHeight-->", "height:"+String.valueOf(mv_height)+"px;");
				sb.append(str);
			}
			// Each numbered link calls pp_portal_selectPicNew with the same 1-based index as its
			// slide.
			sb.append("<div id='id_portal_navLinks' style='position:absolute;display:block;right:3px;bottom:2px;'><ul>");
			for (int i = 0; i < list.size(); i++) {
				String str = "<li id='id_portal_navLink"+(i+1)+"' style='display:inline;text-align:center;background-color:#333; width:15px; margin-left:1px;'>";
				str += "<a href='javascript:void(0)' onclick='pp_portal_selectPicNew("+(i+1)+")' style='color:#fff; text-align:center; text-decoration: none;'>"+(i+1)+"</a>";
				str += "</li>";
				sb.append(str);
			}
			sb.append("</ul></div>");
			
			// Layout "none" still emits empty testN divs, because the script looks them up by id
			// on every switch.
			if (descLayout != null && "none".equals(descLayout)) {
				for (int i=0;i<list.size();i++) {
					String str = "<div id='test"+(i+1)+"' style='display:none;'>";
					str += "</div>";
					sb.append(str);
				}
			} else {
				// "vertical" starts a new row below the slides. Any other value, including null,
				// puts the descriptions in a half-width cell beside them.
				if ("vertical".equals(descLayout)) {
					sb.append("</td></tr><tr><td>");
				} else {
					sb.append("</td><td valign='top' width='50%'>");
				}
				for (int i = 0; i < list.size(); i++) {
					ecam01 = (Tecam01) list.get(i);
					String str = "";
					if (style != null) {
						str = style;
					} else {
						str = "<table width='100%'><tr><td align='center' style='font-size:18px; font:bold; font-family:黑体;'><font color='#668B8B'><!--TITLE--></br></font></td></TR>" +
						"<tr><td><!--ABSTRACT--></td></TR></TABLE>";
					}
					// The style template, or the default table when getStyleFromTag is null, is
					// wrapped in a hidden testN div. Vertical layout adds a 15px top margin.
					str = "<div id='test"+(i+1)+"' style='display:none;"+("vertical".equals(descLayout)?"margin:15px 0px 0px 0px'":"'")+">"+str;
					str += "</div>";
					// The date pattern is taken from getNodeId and falls back to "yyyy-MM-dd" when
					// blank.
					String dateFormat = ectm04.getNodeId();
					String _displayTime = ecam01.getDisplayTime();
					Date displayTime = null;
					if(StringUtils.isBlank(dateFormat)) dateFormat = "yyyy-MM-dd";
					
					// If the 14-character timestamp cannot be parsed, the stack trace is printed
					// and the raw string is substituted for DISPLAYTIME.
					if (!StringUtils.isBlank(_displayTime)) {
						try {
							displayTime = DateUtils.toDateTime14(_displayTime);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					str = StringUtils.replace(str, "<!--TITLE-->", escapeText(ecam01.getArticleTitle()));
					str = StringUtils.replace(str, "<!--SUBTITLE-->", escapeText(ecam01.getSubhead()));
					str = StringUtils.replace(str, "<!--KEYWORDS-->", escapeText(ecam01.getKeyWords()));
					String link = TemplateUtils.getArticleMonthLinkById(ecam01.getArticleId());
					str = StringUtils.replace(str, "<!--TITLELINK-->", link);
					str = StringUtils.replace(str, "<!--REFLINK-->", TemplateUtils.realLink(link, ecam01.getReferLink()));
					str = StringUtils.replace(str, "<!--DISPLAYTIME-->", displayTime==null ? _displayTime : DateUtils.toDateStr(displayTime,dateFormat));
					String img = ecam01.getArticleImg();
					str = StringUtils.replace(str, "<!--TITLEIMAGE-->", TemplateUtils.getImgPath(img));
					str = StringUtils.replace(str, "<!--ABSTRACT-->", ecam01.getArticleAbstract());
					sb.append(str);
				}
			}
			sb.append("</td></tr>");
			
			// selectPicNew(o) shows slide o, turns its nav item red and hides the others.
			// changePicNew wraps the counter, so with 3 slides it shows 1, 2, 3, then 4 > 3 resets
			// to 1. Every slide starts hidden, so nothing is visible until the first 3000 ms tick.
			String js = "<script type='text/javascript'> var newsNum = 0; var nn = 1; function pp_portal_selectPicNew(o) { for(var i=1; i<=newsNum; i++) { var newsId = \"id_portal_imgNew\" + i; " +
					"if(o==i) {document.getElementById(newsId).style.display=\"block\"; document.getElementById(\"id_portal_navLink\"+i).style.background=\"red\"; " +
					"document.getElementById(\"test\"+i).style.display=\"block\"; } else { document.getElementById(newsId).style.display=\"none\"; document.getElementById(\"id_portal_navLink\"+i).style.background=\"#333\"; " +
					"document.getElementById(\"test\"+i).style.display=\"none\";} } nn=o; } function pp_portal_changePicNew() { if(nn>newsNum) nn=1; pp_portal_selectPicNew(nn);nn++;} " +
					"function pp_portal_picNew_auto() { pp_portal_picNew_autoTask = setInterval('pp_portal_changePicNew()', 3000); }</script>";
			// This script runs after the slides and the num input have been appended, so
			// getElementById finds them.
			js += "<script type='text/javascript'> newsNum = document.getElementById('num').value;pp_portal_picNew_auto();</script>";
			sb.append(js);
		}
		sb.append("</table>");
		return sb.toString();
	}

	/**
	 * The ampersand is replaced first so the entities added afterwards are not escaped twice. For
	 * example, "a<b" becomes "a&lt;b". A null title returns null.
	 */
	private static String escapeText(String text) {
		if (text == null) {
			return null;
		}
		String result = StringUtils.replace(text, "&", "&amp;");
		result = StringUtils.replace(result, "<", "&lt;");
		result = StringUtils.replace(result, ">", "&gt;");
		result = StringUtils.replace(result, "\"", "&quot;");
		result = StringUtils.replace(result, "'", "&#39;");
		return result;
	}

}
