/*
 * Handles referencing articles into another column. initLoad opens with an empty result block, and
 * isRefer reports whether a column allows its articles to be referenced. refer writes one tecam03
 * row per selected article, linking it to the target column and to the column it first came from,
 * and logs each reference. getSourceColumn resolves that first column from existing tecam03 rows,
 * so referencing an already referenced article still points back to the original source.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam03;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.am.domain.ECAM01;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.dao.DataIntegrityViolationException;

public class ServiceECAM04 extends ServiceEPBase {
	
	/**
	 * 初始化页面，结果块置为空
	 * @param inInfo
	 * @return EiInfo
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		ECAM01 bean = new ECAM01();
	    // The output is built from the ECAM01 bean and its rows are then cleared, so the page
	    // opens with nothing listed.
	    EiInfo outInfo = super.initLoad(inInfo, bean);
	    EiBlock block = outInfo.getBlock("result");
	    block.setRows(new ArrayList());
	    return outInfo;
	}
	
	/**
	 * 引用文章时调用此方法
	 * 向Tecam03表中插入文章ID、栏目ID、原文栏目ID
	 * 添加日志
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo refer(EiInfo inInfo) {
			
			// ecam01 and bean are reused for every row; all four fields set on bean are
			// overwritten each pass, so no value carries over between articles.
			ECAM01 ecam01 = new ECAM01();
			Tecam03 bean = new Tecam03();
			String sourceColumnId = inInfo.getCellStr("inqu_status", 0, "columnId");
			
			String referColumnId =inInfo.getCellStr("inqu_status", 0, "referColumnId");
			
			String articleId = null;
			EiBlock block = inInfo.getBlock("result");
			int rowCount = block.getRowCount();

			try {
				// Any exception stops the loop at the failing row; rows handled before it have
				// already been inserted and logged.
				for (int i = 0; i < rowCount; i++) {
					ecam01.fromMap(block.getRow(i));
					articleId = ecam01.getArticleId();
					bean.setArticleId(articleId);
					bean.setColumnId(referColumnId);		//目标栏目ID
					//获取ID对应的源头ID，当文章被两次引用，则取第一次的栏目id
					bean.setSourceColumnId(getSourceColumn(sourceColumnId,articleId));
					// Every reference is stored with sequence "1".
					bean.setArticleSeq("1");
					dao.insert("tecam03.insert", bean);
					//记录日志
					ECLGUtils.log(articleId, "AA", "AA11");
				}
			} catch (Exception sqlex) {
				// A DataIntegrityViolationException, such as a duplicate key, also sets conflict
				// to "true" so the page can tell it apart from other failures, which set only
				// status -1.
				if (sqlex instanceof DataIntegrityViolationException) {
					inInfo.set("conflict", "true");
					inInfo.setStatus(-1);
					return inInfo;
				}
				inInfo.setStatus(-1);
			}

			return inInfo;
	}
	
	/**
	 * 取原始栏目ID
	 * 已有记录的原始栏目ID为空时取自身，
	 * 否则取第一次引用的ID（只引用一次，所以可直接取sourceColumnId）
	 * @param columnId
	 * @param articleId
	 * @return String
	 */
	private String getSourceColumn(String columnId, String articleId) {
		HashMap map = new HashMap();
		Tecam03 bean = new Tecam03();
		String sourceColumn = null;
		map.put("columnId", columnId);
		map.put("articleId", articleId);
		// Example: for article A read from column C1, an existing row with sourceColumnId C0
		// yields C0, while no row or a blank sourceColumnId yields C1.
		List list = dao.query("tecam03.query", map);
		sourceColumn = columnId;
		if (list.size() > 0) {
			bean = (Tecam03) list.get(0);
			if (bean.getSourceColumnId() == null || bean.getSourceColumnId().trim().equals(""))
				sourceColumn = columnId;
			else
				sourceColumn = bean.getSourceColumnId();
		}
		return sourceColumn;
	}	
	
	/**
	 * 判断该栏目下文章是否能被引用
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo isRefer(EiInfo inInfo) {
		String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");
		Teccm01 bean = new Teccm01();
		HashMap map = new HashMap();
		map.put("columnId", columnId);
		List list = dao.query("teccm01.query", map);
		// When the column has no teccm01 row, isRefer is not set at all.
		if (list.size() > 0) {
			bean = (Teccm01) list.get(0);
			String isRefer = bean.getIsRefer();
			inInfo.set("isRefer", isRefer);
		}
		return inInfo;
	}	
}
