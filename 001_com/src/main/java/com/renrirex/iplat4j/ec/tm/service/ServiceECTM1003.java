/*
 * Loads and saves the settings of one template unit row (Tectm04), selected by templateUnitInsId,
 * for unit type "3". initLoad runs the base load with a Tectm01 and queries "tectm04.query". Only
 * when exactly one row comes back does it build the "result3" block and fill its row 0.
 * updateTitleLink reads row 0 of "result3", plus a few top-level inInfo values, into a new
 * Tectm04. It fills defaults for blank numeric cells, updates through "ECTM04.updateTitleLink" and
 * logs the change. Both methods rely on the same cell names, so a renamed cell must change in
 * both.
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

import java.util.HashMap;
import java.util.List;

public class ServiceECTM1003 extends ServiceEPBase {


	/**
	 * Returns the base initLoad output, extended with a "result3" block only when the query finds
	 * exactly one row for templateUnitInsId.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {

		Tectm01 ectm01 = new Tectm01();
		EiInfo outInfo = super.initLoad(inInfo, ectm01);
		String templateUnitInsId = inInfo.getString("templateUnitInsId");

		// 填入标题链接信息
		HashMap hm = new HashMap();
		hm.put("templateUnitInsId", templateUnitInsId);
		List list = dao.query("tectm04.query", hm);
		Tectm04 ectm04 = new Tectm04();

		// With zero rows or several rows nothing below runs, so an unknown id gives back only the
		// base output with no "result3" block.
		if (list.size() == 1) {
			ectm04 = (Tectm04) list.get(0);

			// templateUnitType is set on outInfo before ECTMUtils.getUnitTypeCode receives
			// outInfo, so that call is made with type "3" in place of any incoming value.
			outInfo.set("templateUnitType", "3");
			ECTMUtils.getUnitTypeCode(outInfo); 
			EiBlock block3 = outInfo.addBlock("result3");

			// Starts from a fresh Tectm04's metadata and appends three labelled display columns,
			// including the "Hd" prefix and suffix columns that row 0 fills at the end.
			block3.setBlockMeta((new Tectm04()).eiMetadata);
			EiColumn eiColumn = new EiColumn("unitStyleId");
			eiColumn.setDescName("样式");
			block3.addMeta(eiColumn);
			eiColumn = new EiColumn("userTitlePrefixHd");
			eiColumn.setDescName("标题前缀");
			block3.addMeta(eiColumn);
			eiColumn = new EiColumn("userTitleSuffixHd");
			eiColumn.setDescName("标题后缀");
			block3.addMeta(eiColumn);



			// Id and stored type are written before the type check, so they keep the row's real
			// values even when the other cells are blanked.
			block3.setCell(0, "templateUnitInsId", templateUnitInsId);
			block3.setCell(0, "templateUnitType", ectm04
					.getTemplateUnitType());

			// A row of another type, e.g. "7", is swapped for a new Tectm04, so every later cell
			// shows that empty object's values instead of the other type's settings.
			if (!("3".equals(ectm04.getTemplateUnitType()))) {
				ectm04 = new Tectm04();
			}

			// 样式
			block3.setCell(0, "unitStyleId", ectm04.getTitleLinkStyleId());

			// 信息来源组织
			block3.setCell(0, "titleLinkContentSourceMode", ectm04
					.getTitleLinkContentSourceMode());

			// The null check guards equalsIgnoreCase. The column id and its name from
			// ECTMUtils.getNodeName are shown only for source mode "1"; otherwise both cells get
			// empty strings.
			if (ectm04.getTitleLinkContentSourceMode() != null
					&& ectm04.getTitleLinkContentSourceMode().equalsIgnoreCase(
							"1")) {
				block3.setCell(0, "titleLinkSpecColumn", ectm04
						.getTitleLinkSpecColumn());
				block3.setCell(0, "titleLinkSpecColumnName", ECTMUtils
						.getNodeName(ectm04.getTitleLinkSpecColumn()));
			} else {
				block3.setCell(0, "titleLinkSpecColumn", "");
				block3.setCell(0, "titleLinkSpecColumnName", "");
			}

			// 显示条数
			block3.setCell(0, "titleLinkDisplayRows", ectm04
					.getTitleLinkDisplayRows());

			// 显示列数
			block3.setCell(0, "titleLinkDisplayCols", ectm04
					.getTitleLinkDisplayCols());

			// 标题字数
			block3.setCell(0, "titleLinkDisplayWords", ectm04
					.getTitleLinkDisplayWords());


			// 标题前缀串
			block3.setCell(0, "titleLinkPrefixString", ectm04.getTitleLinkPrefixString());
			// 标题前缀有效天数
			block3.setCell(0, "titleLinkPrefixEffectDays", ectm04.getTitleLinkPrefixEffectDays());
			// 标题后缀串
			block3.setCell(0, "titleLinkPostfixString", ectm04.getTitleLinkPostfixString());
			// 标题后缀有效天数
			block3.setCell(0, "titleLinkPostfixEffectDays", ectm04.getTitleLinkPostfixEffectDays());
			// 更多显示串
			block3.setCell(0, "titleLinkMoreString", ECTMUtils.validateStr(ectm04.getTitleLinkMoreString()));
			// 页面显示条数
			block3.setCell(0, "titleLinkPageDisplayNum", ectm04.getTitleLinkPageDisplayNum());
			// 访问权限规则
			block3.setCell(0, "titleLinkAccessRule", ectm04.getTitleLinkAccessRule());
			// 是否包含子节点的内容
			block3.setCell(0, "titleLinkIsIncludeUnder", ectm04.getTitleLinkIsIncludeUnder());
			// 是否分页
			block3.setCell(0, "titleLinkIsPage", ectm04.getTitleLinkIsPage());
			// 是否显示子节点
			block3.setCell(0, "titleLinkIsShowUnder", ectm04.getTitleLinkIsShowUnder());

			// 前缀
			block3.setCell(0, "userTitlePrefixHd", ectm04.getUserTitlePrefix());
			// 后缀
			block3.setCell(0, "userTitleSuffixHd", ectm04.getUserTitleSuffix());

			// 图片栏宽度
			block3.setCell(0, "imgWidth",
					ectm04.getImgWidth());
		}

		return outInfo;
	}

	/**
	 * 更新标题链接信息
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo updateTitleLink(EiInfo inInfo) {
		// Builds a new Tectm04 from scratch, so any field not set here reaches the update
		// statement with a new object's value; the type is always forced to "3".
		Tectm04 ectm04 = new Tectm04();
		// 取得输入的标题链接信息
		EiBlock block = inInfo.getBlock("result3");

		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		ectm04.setImgWidth(block.getCellStr(0, "imgWidth"));
		ectm04.setTemplateUnitType("3");
		// The style id, and the prefix and suffix further down, are read as top-level inInfo
		// values, not from the "result3" block that initLoad filled.
		ectm04.setTitleLinkStyleId((String) inInfo.get("unitStyleId"));
		ectm04.setTitleLinkContentSourceMode(block.getCellStr(0,
				"titleLinkContentSourceMode"));
		if (block.getCellStr(0, "titleLinkContentSourceMode").equalsIgnoreCase(
				"1")) {
			String column = block.getCellStr(0, "titleLinkSpecColumn");
			// Cuts a trailing "@null" marker, so "12@null" becomes "12". A value starting with
			// "@null" (index 0) is kept whole because the test is > 0.
			if (column.indexOf("@null") > 0) {
				ectm04.setTitleLinkSpecColumn(column.substring(0, column
						.indexOf("@null")));
			} else {
				ectm04.setTitleLinkSpecColumn(column);
			}
		} else {
			ectm04.setTitleLinkSpecColumn("");
		}
		// Blank or all-space cells fall back to defaults: rows 20, columns 1, words 20, page size
		// 20, and prefix and suffix days 10. A non-blank value is parsed untrimmed, so " 5" throws
		// NumberFormatException.
		if (!(block.getCellStr(0, "titleLinkDisplayRows").trim()
				.equalsIgnoreCase(""))) {
			ectm04.setTitleLinkDisplayRows(Integer.valueOf(block.getCellStr(0,
					"titleLinkDisplayRows")));
		} else {
			ectm04.setTitleLinkDisplayRows(Integer.valueOf("20"));
		}
		if (!(block.getCellStr(0, "titleLinkDisplayCols").trim()
				.equalsIgnoreCase(""))) {
			ectm04.setTitleLinkDisplayCols(Integer.valueOf(block.getCellStr(0,
					"titleLinkDisplayCols")));
		} else {
			ectm04.setTitleLinkDisplayCols(Integer.valueOf("1"));
		}
		if (!(block.getCellStr(0, "titleLinkDisplayWords").trim()
				.equalsIgnoreCase(""))) {
			ectm04.setTitleLinkDisplayWords(Integer.valueOf(block.getCellStr(0,
					"titleLinkDisplayWords")));
		} else {
			ectm04.setTitleLinkDisplayWords(Integer.valueOf("20"));
		}

		if (!(block.getCellStr(0, "titleLinkPageDisplayNum").trim()
				.equalsIgnoreCase(""))) {
			ectm04
					.setTitleLinkPageDisplayNum(Integer.valueOf(block.getCellStr(0,
							"titleLinkPageDisplayNum")));
		} else {
			ectm04
					.setTitleLinkPageDisplayNum(Integer.valueOf("20"));
		}

		// Prefix and suffix strings pass through ECTMUtils.validateStr on save. The more-string is
		// stored raw here and only passed through validateStr when initLoad reads it.
		String prefixStr =ECTMUtils.validateStr(block.getCellStr(0, "titleLinkPrefixString"));
		ectm04.setTitleLinkPrefixString(prefixStr);
		if (!(block.getCellStr(0, "titleLinkPrefixEffectDays").trim()
				.equalsIgnoreCase(""))) {
			ectm04.setTitleLinkPrefixEffectDays(Integer.valueOf(block.getCellStr(0,
					"titleLinkPrefixEffectDays")));
		} else {
			ectm04.setTitleLinkPrefixEffectDays(Integer.valueOf("10"));
		}
		String posfixStr =ECTMUtils.validateStr(block.getCellStr(0, "titleLinkPostfixString"));
		ectm04.setTitleLinkPostfixString(posfixStr);
		if (!(block.getCellStr(0, "titleLinkPostfixEffectDays").trim()
				.equalsIgnoreCase(""))) {
			ectm04.setTitleLinkPostfixEffectDays(Integer.valueOf(block.getCellStr(0,
					"titleLinkPostfixEffectDays")));
		} else {
			ectm04.setTitleLinkPostfixEffectDays(Integer.valueOf("10"));
		}

		ectm04.setTitleLinkMoreString(block.getCellStr(0, "titleLinkMoreString"));

		ectm04.setTitleLinkIsIncludeUnder(block.getCellStr(0,"titleLinkIsIncludeUnder"));

		ectm04.setTitleLinkIsPage(block.getCellStr(0, "titleLinkIsPage"));

		ectm04.setTitleLinkIsShowUnder(block.getCellStr(0, "titleLinkIsShowUnder"));

		ectm04.setTitleLinkAccessRule(block.getCellStr(0, "titleLinkAccessRule"));
		// 前缀后缀
		ectm04.setUserTitlePrefix((String) inInfo.get("userTitlePrefix"));
		ectm04.setUserTitleSuffix((String) inInfo.get("userTitleSuffix"));


		// Logging with "MU" and "MU02" follows the update, so it is skipped if the update throws.
		dao.update("ECTM04.updateTitleLink", ectm04);

		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU02");

		return inInfo;
	}

}
