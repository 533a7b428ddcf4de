/*
 * Applies the same load-and-save pattern as the title-link service, for template unit type "7" and
 * block "result7". initLoad fills row 0 from the single Tectm04 row found for templateUnitInsId,
 * blanking the settings of a row of another type. updateImgLink writes the block back through
 * "ECTM04.updateImgLink" and logs with "MU07".
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.ECTMUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;

public class ServiceECTM1007 extends ServiceEPBase {
	/**
	 * 初始化 图片链接模版单元
	 * 
	 * @param inInfo EiInfo
	 * @return EiInfo
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {

		Tectm01 ectm01 = new Tectm01();
		EiInfo outInfo = super.initLoad(inInfo, ectm01);

		String templateUnitInsId = inInfo.getString("templateUnitInsId");

		// 填入图片链接信息
		HashMap hm = new HashMap();
		hm.put("templateUnitInsId", templateUnitInsId);
		List list = dao.query("tectm04.query", hm);
		Tectm04 ectm04 = new Tectm04();

		if (list.size() == 1) {
			ectm04 = (Tectm04) list.get(0);

			EiBlock block7 = outInfo.addBlock("result7");

			// Block metadata is set twice, and the second call uses the metadata of the row
			// returned by the query. Unlike the title-link service, no extra display columns or
			// getUnitTypeCode call are added here.
			block7.setBlockMeta((new Tectm04()).eiMetadata);

			block7.setBlockMeta(ectm04.eiMetadata);

			block7.setCell(0, "templateUnitInsId", templateUnitInsId);
			block7.setCell(0, "templateUnitType", ectm04
					.getTemplateUnitType());

			// Id and stored type were already written above. A row of another type is replaced by
			// a new Tectm04, so the remaining cells show that object's values.
			if (!("7".equals(ectm04.getTemplateUnitType()))) {
				ectm04 = new Tectm04();
			}

			// 图片链接信息来源组织
			block7.setCell(0, "titleLinkContentSourceMode", ectm04
					.getTitleLinkContentSourceMode());

			if (ectm04.getTitleLinkContentSourceMode() != null
			          && ectm04.getTitleLinkContentSourceMode().equalsIgnoreCase(
			                  "1")) {
				block7.setCell(0, "titleLinkSpecColumn", ectm04
						.getTitleLinkSpecColumn());
				block7.setCell(0, "titleLinkSpecColumnName", ECTMUtils
						.getNodeName(ectm04.getTitleLinkSpecColumn()));
			} else {
				block7.setCell(0, "titleLinkSpecColumn", "");
				block7.setCell(0, "titleLinkSpecColumnName", "");
			}
			// 标题字数
			block7.setCell(0, "titleLinkDisplayWords", ectm04.getTitleLinkDisplayWords());
			// 显示图片数量
			block7.setCell(0, "titleLinkDisplayRows", ectm04.getTitleLinkDisplayRows());
			// 图片高度
			block7.setCell(0, "imgHeight", ectm04
					.getImgHeight());
			// 图片宽度
			block7.setCell(0, "imgWidth", ectm04
					.getImgWidth());
		}

		return outInfo;
	}

	public EiInfo updateImgLink(EiInfo inInfo) {

		Tectm04 ectm04 = new Tectm04();
		// 取得输入的 图片链接信息
		EiBlock block = inInfo.getBlock("result7");

		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		// The type is always forced to "7" on save, whatever the loaded row held. The "@null"
		// trimming below works as in the title-link service, e.g. "12@null" becomes "12".
		ectm04.setTemplateUnitType("7");

		ectm04.setTitleLinkContentSourceMode(block.getCellStr(0,
				"titleLinkContentSourceMode"));
		if (block.getCellStr(0, "titleLinkContentSourceMode").equalsIgnoreCase(
				"1")) {
			String column = block.getCellStr(0, "titleLinkSpecColumn");
			if (column.indexOf("@null") > 0) {
				ectm04.setTitleLinkSpecColumn(column.substring(0, column
						.indexOf("@null")));
			} else {
				ectm04.setTitleLinkSpecColumn(column);
			}
		} else {
			ectm04.setTitleLinkSpecColumn("");
		}
		// A blank title length saves as 0. The image count has no blank check, so an empty
		// titleLinkDisplayRows cell makes Integer.valueOf throw NumberFormatException.
		if (!(block.getCellStr(0, "titleLinkDisplayWords").trim()
				.equalsIgnoreCase(""))) {
			ectm04.setTitleLinkDisplayWords(Integer.valueOf(
					block.getCellStr(0, "titleLinkDisplayWords")).intValue());
		} else {
			ectm04.setTitleLinkDisplayWords(0);
		}
		ectm04.setTitleLinkDisplayRows(Integer.valueOf(block.getCellStr(0,
				"titleLinkDisplayRows")));


		ectm04.setImgHeight(block.getCellStr(0, "imgHeight"));
		ectm04.setImgWidth(block.getCellStr(0, "imgWidth"));

		dao.update("ECTM04.updateImgLink", ectm04);

		// Runs only after the update returns without throwing.
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU07");

		return inInfo;
	}

}
