/*
 * Loads and saves the search unit settings (type "9") of one Tectm04 row, using block "result9".
 * initLoad sets the type and lets getStyleList run ECTMUtils.getUnitTypeCode for "9", "91" and
 * "92". It then builds the block with getBlock and fills row 0; a row of another type is replaced
 * by a new Tectm04 carrying default search-box markup. updateSearchUnitInterface writes the values
 * back through one of two update statements, chosen by the "area" value, and logs with "MU08".
 * Several cells reuse Tectm04 fields named for other purposes, and both methods must keep the same
 * mapping.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.ECTMUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.NumberUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ServiceECTM1009 extends ServiceEPBase {

	/**
	 * 用户搜索模版
	 */
	public static final String SEARCH_TEMPLATE_TYPE = "5";

	/**
	 * 初始化加载
	 * @param inInfo EiInfo
	 * @return EiInfo
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tectm01 ectm01 = new Tectm01();
		EiInfo outInfo = super.initLoad(inInfo, ectm01);
		String templateUnitInsId = inInfo.getString("templateUnitInsId");

		HashMap hm = new HashMap();
		hm.put("templateUnitInsId", templateUnitInsId);
		List list = dao.query("tectm04.query", hm);
		Tectm04 ectm04 = new Tectm04();

		if (list.size() == 1) {
			ectm04 = (Tectm04) list.get(0);
			// getStyleList's first getUnitTypeCode call relies on this "9" already being in
			// outInfo.
			outInfo.set("templateUnitType", "9");
			getStyleList(outInfo);

			EiBlock block9 = getBlock(outInfo);

			block9.setCell(0, "templateUnitInsId", templateUnitInsId);
			if (!("9".equals(ectm04.getTemplateUnitType()))) {
				ectm04 = new Tectm04();
				// The default markup is a keyword box and button. Its script, on click or Enter,
				// opens the site search page with the keyword searched in title, content and
				// abstract. The same string is the save fallback in updateSearchUnitInterface.
				ectm04.setStaticUnitHtmlContent("<table border='0' cellspacing='1' cellpadding='0' width='100%' align='center' height='40'><tbody><tr align='center'><td height='42' valign='top' align='right'><input id='keyWord' class='searchtextbox' width='100' onkeypress='keyPressLogin()' style='height: 18px' name='keyWord' type='text' /><input type='button' style='width: 40px; height: 22px; font-size: 10px; padding-top: 2px' value='搜 索' onclick='search();'/></td></tr></tbody></table><script language='JavaScript' type='text/JavaScript'>\r keyPressLogin = function(e) { var event= window.event || e;  if(event.keyCode==13) { search();}}\r "
						+ "function search() {var keyWord = document.getElementById('keyWord').value; var searchString = 'title:'+keyWord+':0:or$'+'content:'+keyWord+':0:or$'+'abstract:'+keyWord+':0:or';searchString=encodeURI(encodeURI(searchString)); window.open('../../content/homeSite/search/index.html?searchString='+searchString);}"
						+ "\r </script>");
			}
			block9.setCell(0, "staticUnitHtmlContent", ectm04.getStaticUnitHtmlContent());
			block9.setCell(0, "unitStyleId", ectm04.getSearchUnitStyleId());
			// The pagination and layout cells are read from article and navigation fields:
			// pageCurStyleId from articleContentStyleId, pageNCurStyleId from articleLikeStyleId,
			// totalStyleId from presentPositionNaviStyleId, and showLines from articleDisplayRows.
			block9.setCell(0, "pageCurStyleId", ectm04.getArticleContentStyleId());
			block9.setCell(0, "pageNCurStyleId", ectm04.getArticleLikeStyleId());
			block9.setCell(0, "totalStyleId", ectm04.getPresentPositionNaviStyleId());
			block9.setCell(0, "showLines", ectm04.getArticleDisplayRows());
			
			// columnLinkStyleId is written only when non-blank, so a blank stored value leaves the
			// cell unset.
			if(!StringUtils.isBlank(ectm04.getColumnLinkStyleId())){
				block9.setCell(0, "columnLinkStyleId", ectm04.getColumnLinkStyleId());
			}
		}
		return outInfo;
	}

	/**
	 * Adds "result9" on the Tectm04 metadata plus five labelled display columns; initLoad fills
	 * row 0 afterwards.
	 */
	private EiBlock getBlock(EiInfo outInfo) {
		EiBlock block9 = outInfo.addBlock("result9");
        block9.setBlockMeta((new Tectm04()).eiMetadata);
        EiColumn eiColumn1 = new EiColumn("unitStyleId");
        eiColumn1.setDescName("结果集样式");
        block9.addMeta(eiColumn1);
        EiColumn eiColumn2 = new EiColumn("pageCurStyleId");
        eiColumn2.setDescName("翻页当前页样式");
        block9.addMeta(eiColumn2);
        EiColumn eiColumn3 = new EiColumn("pageNCurStyleId");
        eiColumn3.setDescName("翻页非当前页样式");
        block9.addMeta(eiColumn3);
        EiColumn eiColumn4 = new EiColumn("totalStyleId");
        eiColumn4.setDescName("布局样式");
        block9.addMeta(eiColumn4);
        EiColumn eiColumn5 = new EiColumn("showLines");
        eiColumn5.setDescName("显示行数");
        block9.addMeta(eiColumn5);

		return block9;
	}

	/**
	 * Calls getUnitTypeCode with outInfo once for each type code: "9", then "91", then "92". The
	 * final set restores "9", so outInfo leaves with the unit's own type.
	 */
	private void getStyleList(EiInfo outInfo) {
		ECTMUtils.getUnitTypeCode(outInfo);
		outInfo.set("templateUnitType", "91");
		ECTMUtils.getUnitTypeCode(outInfo);
		outInfo.set("templateUnitType", "92");
		ECTMUtils.getUnitTypeCode(outInfo);
        outInfo.set("templateUnitType", "9");
	}

	public EiInfo updateSearchUnitInterface(EiInfo inInfo) {
		String area = inInfo.getString("area");

		Tectm04 ectm04 = new Tectm04();
		// 取得输入的搜索模版信息
		EiBlock block = inInfo.getBlock("result9");
		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		ectm04.setTemplateUnitType("9");
		ectm04.setSearchUnitStyleId((String) inInfo.get("unitStyleId"));// 搜索结果集样式

		// Reads the HTML and the column link style as flat "result9-0-..." values rather than
		// through the block. Blank HTML falls back to the same default markup initLoad uses.
		if(StringUtils.isBlank(inInfo.getString("result9-0-staticUnitHtmlContent"))){
			ectm04.setStaticUnitHtmlContent("<table border='0' cellspacing='1' cellpadding='0' width='100%' align='center' height='40'><tbody><tr align='center'><td height='42' valign='top' align='right'><input id='keyWord' class='searchtextbox' width='100' onkeypress='keyPressLogin()' style='height: 18px' name='keyWord' type='text' /><input type='button' style='width: 40px; height: 22px; font-size: 10px; padding-top: 2px' value='搜 索' onclick='search();'/></td></tr></tbody></table><script language='JavaScript' type='text/JavaScript'>\r keyPressLogin = function(e) { var event= window.event || e;  if(event.keyCode==13) { search();}}\r "
					+ "function search() {var keyWord = document.getElementById('keyWord').value; var searchString = 'title:'+keyWord+':0:or$'+'content:'+keyWord+':0:or$'+'abstract:'+keyWord+':0:or';searchString=encodeURI(encodeURI(searchString)); window.open('../../content/homeSite/search/index.html?searchString='+searchString);}"
					+ "\r </script>");
		}else{
			ectm04.setStaticUnitHtmlContent(inInfo.getString("result9-0-staticUnitHtmlContent"));
		}
		ectm04.setColumnLinkStyleId(inInfo.getString("result9-0-columnLinkStyleId"));
		if(area.equals("5")){// area为5时写入样式id和行数，否则清空
			// Reverses the initLoad mapping, putting the pagination and layout style ids back into
			// the article and navigation fields.
			ectm04.setArticleContentStyleId((String) inInfo.get("pageCurStyleId"));
			ectm04.setArticleLikeStyleId((String) inInfo.get("pageNCurStyleId"));
			ectm04.setPresentPositionNaviStyleId((String) inInfo.get("totalStyleId"));
			ectm04.setArticleDisplayRows(NumberUtils.toInteger((String) inInfo.get("showLines")));
			dao.update("ECTM04.updateSearchUnitInterface", ectm04);
		} else {
			// Cleared fields are saved as a single space and 0 rows, through
			// "ECTM04.updateSearchUnitEntry" instead of the interface statement.
			ectm04.setArticleContentStyleId(" ");
			ectm04.setArticleLikeStyleId(" ");
			ectm04.setPresentPositionNaviStyleId(" ");
			ectm04.setArticleDisplayRows(0);
			dao.update("ECTM04.updateSearchUnitEntry", ectm04);
		}

		// Logs after whichever update branch ran, only once that update has returned.
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU08");

		return inInfo;
	}

}
