/*
 * Loads and saves the settings of one article content template unit, a type "5" row in tectm04,
 * including its optional like feature. initLoad fills a one-row block "result5" when exactly one
 * row matches the request's templateUnitInsId. In every case it also adds block "result511", which
 * lists the like icon styles through findArticleLikeStyleId. updateArticleContent reads result5
 * plus a top-level unitStyleId, fills blank numeric fields with defaults, writes through
 * ECTM04.updateArticleContent and logs the change.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.common.ec.domain.Tectm06;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.ECTMUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板单元服务类: 文章内容单元
 */
public class ServiceECTM1005 extends ServiceEPBase {
	
	/**
	 * Status value that switches on the like fields; initLoad compares it with the stored
	 * articleLikeStatus.
	 */
	private String enableArticleStatus = "1";// 启用点赞功能： 是

	/**
	 * 初始化查询方法
	 * 
	 * @param inInfo
	 *            输入参数
	 * @return ei_info : 输出参数.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tectm01 ectm01 = new Tectm01();
		EiInfo outInfo = super.initLoad(inInfo, ectm01);
		String templateUnitInsId = inInfo.getString("templateUnitInsId");

		// 查询文章内容单元配置项
		Map<String, String> hm = new HashMap<String, String>();
		hm.put("templateUnitInsId", templateUnitInsId);

		List<Tectm04> list = (List<Tectm04>) this.dao.query("tectm04.query", hm);
		EiColumn col = null;
		EiBlock block5 = null;

		Tectm04 ectm04 = new Tectm04();
		if (list.size() == 1) {
			ectm04 = list.get(0);
			// 创建文章内容单元配置项
			outInfo.set("templateUnitType", "5");// 文章内容单元
			
			block5 = outInfo.addBlock("result5");
			ECTMUtils.getUnitTypeCode(outInfo); 
			block5.setBlockMeta(new Tectm04().eiMetadata);
			col = new EiColumn("unitStyleId");
			col.setDescName("样式");
			block5.addMeta(col);

			block5.setCell(0, "templateUnitInsId", templateUnitInsId);
			block5.setCell(0, "templateUnitType", ectm04.getTemplateUnitType());
			// For a row whose stored type is not "5", the stored type is still shown, but style
			// and like fields are read from a fresh Tectm04.
			if ("5".equals(ectm04.getTemplateUnitType()) == false) {
				ectm04 = new Tectm04();
			}
			block5.setCell(0, "unitStyleId", ectm04.getArticleContentStyleId());
			
			// 判断是否启用点赞功能，如果未启用则不显示相关点赞信息
			if (enableArticleStatus.equals(ectm04.getArticleLikeStatus())) {
				block5.setCell(0, "articleDisplayRows",ectm04.getArticleDisplayRows());	
				block5.setCell(0, "articleDisplayWords",ectm04.getArticleDisplayWords());
				block5.setCell(0,"articleLikeStyleId", ectm04.getArticleLikeStyleId());
			}
			block5.setCell(0, "articleLikeStatus",ectm04.getArticleLikeStatus());
		}
		
		// 获取文章内容单元的点赞图标样式集合
		findArticleLikeStyleId(outInfo);
		return outInfo;
	}

	/**
	 * 更新文章内容单元配置信息数据
	 * 
	 * @param inInfo
	 *            输入参数
	 * @return inInfo
	 */
	public EiInfo updateArticleContent(EiInfo inInfo) {
		Tectm04 ectm04 = new Tectm04();
		EiBlock block = inInfo.getBlock("result5");
		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		ectm04.setTemplateUnitType("5");
		ectm04.setArticleContentStyleId((String) inInfo.get("unitStyleId"));
		
		// An empty or whitespace-only cell falls back to 20 words. Any other text must parse as an
		// integer, or Integer.valueOf throws NumberFormatException; for example " " gives 20 and
		// "35" gives 35.
		if (block.getCellStr(0, "articleDisplayWords").trim().equalsIgnoreCase("") == false) {
			ectm04.setArticleDisplayWords(Integer.valueOf(block.getCellStr(0,
					"articleDisplayWords")));
		} else {
			ectm04.setArticleDisplayWords(Integer.valueOf(String.valueOf(20)));
		}

		// The same rule applies to the row count, with a default of 10.
		if (block.getCellStr(0, "articleDisplayRows").trim().equalsIgnoreCase("") == false) {
			ectm04.setArticleDisplayRows(Integer.valueOf(block.getCellStr(0,"articleDisplayRows")));
		} else {
			ectm04.setArticleDisplayRows(10);
		}
		
		ectm04.setArticleLikeStyleId(block.getCellStr(0,"articleLikeStyleId"));
		// A missing status cell leaves articleLikeStatus unset on the record passed to the update.
		if(block.getCellStr(0, "articleLikeStatus") != null){
			ectm04.setArticleLikeStatus(block.getCellStr(0, "articleLikeStatus"));
		}

		// 文章内容单元 修改
		this.dao.update("ECTM04.updateArticleContent", ectm04);
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU04");
		
		return inInfo;
	}
	
	/**
	 * 获取文章内容单元点赞图标样式信息
	 * @param inInfo 输入参数
	 * @return inInfo, 含点赞图标样式Block "result511"
	 */
	private EiInfo findArticleLikeStyleId(EiInfo inInfo) {
		Map map = new HashMap();
		// Type "7" selects the like units, whose rows supply the icon style choices.
		map.put("templateUnitType", "7"); // 查询模板单元类型为：点赞单元
		
		List result = this.dao.query("ECTM06.query", map);
		EiBlock eiBlock = new EiBlock(new Tectm06().eiMetadata);
		eiBlock.setRows(result);
		// The page reads this style list under block id result511.
		eiBlock.getBlockMeta().setBlockId("result511");//获取文章内容单元的点赞图标样式LIST
		
		// 添加文章内容单元的点赞图标Block
		inInfo.addBlock(eiBlock); 

		return inInfo;
	}
}
