/*
 * Builds the "current position" breadcrumb for a column or article page by walking from the node
 * up through its parent columns to the site. Each level fills the item style's LINK and NAME
 * placeholders and is prepended, so the output reads from site to node. The style comes from the
 * unit's tag, or else from its stored navigation style, or else from a built-in arrow-and-anchor
 * default. A style that getScriptInSubfor splits into three parts supplies a prefix, a per-item
 * template and a suffix, and the prefix and suffix wrap the whole breadcrumb.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.common.ec.domain.Tecam03;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 当前位置导航
 */
public class TemplateNaviUnit implements TemplateUnit {

	@Override
	public String createUnit(ECTM04 ectm04, String nodeId, String nodeType) {
		
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		String returnValue = "";
		String Style = ectm04.getStyleFromTag();
		if(StringUtils.isBlank(Style)) Style = getStyle(ectm04);
		// The result is a prefix, an item template and a suffix only when the array has exactly
		// three elements. Otherwise the whole style is used as the item template.
		String[] styleScript = TemplateUtils.getScriptInSubfor(Style);
		if (Style != null) {
			List list = null;
			HashMap map = new HashMap();
			boolean flag = true;
			String presentPositionNaviStyle = Style;
			if( styleScript != null && styleScript.length == 3) presentPositionNaviStyle = styleScript[1];
			if (!nodeType.equalsIgnoreCase("s")) {
				if (nodeType.equalsIgnoreCase("a")) {
					// For an article, a non-blank getCurrentPage value is used as the starting
					// column. Otherwise the article's referring column is taken from the first
					// ECAM01.queryRefer row.
					String parentId = ectm04.getCurrentPage();//如果提供了当前页面，导航从该节点开始
					if( !StringUtils.isBlank(parentId))
					{
						nodeId = parentId;
					}else{
						map.put("articleId",nodeId);
						list = dao.query("ECAM01.queryRefer",map);
						Tecam03 ecam03 = new Tecam03();
						ecam03 = (Tecam03) list.get(0);
						nodeId = ecam03.getColumnId();
					}
				}
				// Each pass prepends the current column and moves to its parent. For column B
				// under column A under site S, the output grows from B to A B to S A B. The walk
				// stops once parentType is "0", at which point the parent id is the site.
				while (flag) {
					map.put("columnId",nodeId);
					list = dao.query("teccm01.query",map);
					Teccm01 eccm01 = (Teccm01) list.get(0);
					String suffix = TemplateUtils.getSuffix(eccm01.getColumnId(), "c", "1");
					// Column links end in "index" plus the suffix that getSuffix returns for the
					// column.
					String link = TemplateUtils.getColumnLink(eccm01.getColumnId()) + "index" + suffix;
					String item = StringUtils.replace(presentPositionNaviStyle, "<!--LINK-->", link);
					returnValue = StringUtils.replace(item, "<!--NAME-->", eccm01.getColumnName()) + returnValue;
					nodeId = eccm01.getParentId();
					if (eccm01.getParentType().equalsIgnoreCase("0")) {
						flag = false;
						returnValue = getSiteLinkString(nodeId, presentPositionNaviStyle) + returnValue;
					}
				}
			} else {
				// For a site node, the breadcrumb is only the site link.
				returnValue = getSiteLinkString(nodeId, presentPositionNaviStyle);
			}
		} else {
			returnValue = "";
		}
		if(styleScript != null && styleScript.length == 3) returnValue = styleScript[0] + returnValue + styleScript[2];
		return returnValue;
	}

	/**
	 * Returns an empty string when no site row matches, so the breadcrumb then starts at the top
	 * column.
	 */
	private String getSiteLinkString(String siteId, String presentPositionNaviStyle) {
		
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		HashMap map = new HashMap();
		map.put("siteId",siteId);
		List list = dao.query("tecsm01.query",map);
		String returnValue = "";
		if (list.size() > 0) {
			Tecsm01 ecsm01 = (Tecsm01) list.get(0);
			String suffix = TemplateUtils.getSuffix(ecsm01.getSiteId(), "s", "0");
			String link = TemplateUtils.getSiteLink(ecsm01.getSiteId())
					+ "/" + "index" + suffix;
			returnValue = StringUtils.replace(presentPositionNaviStyle,"<!--LINK-->",link);
			returnValue = StringUtils.replace(returnValue,"<!--NAME-->",ecsm01.getSiteName());
			
		}
		return returnValue;
	}

	/**
	 * Looks up the stored navigation style under style type "4" and falls back to an arrow
	 * followed by a linked name when none is found.
	 */
	private String getStyle(Tectm04 ectm04) {
		String presentPositionNaviStyleId = ectm04.getPresentPositionNaviStyleId();
		String presentPositionNaviStyle = TemplateUtils.getStyle(presentPositionNaviStyleId, "4");
		if (presentPositionNaviStyle == null) {
			presentPositionNaviStyle = "-><a href='<!--LINK-->'><!--NAME--></a>";
		}
		return presentPositionNaviStyle;
	}

}
