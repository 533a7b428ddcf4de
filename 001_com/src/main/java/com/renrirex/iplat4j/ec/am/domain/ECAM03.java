/*
 * Extends Tecam01 with one article-order column. It is registered in metadata at 16 characters and
 * copied into and out of maps after the parent's fields.
 */
package com.renrirex.iplat4j.ec.am.domain;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

/**
 * 自定义DAO：文章属性管理
 */
public class ECAM03 extends Tecam01 {
	//默认值
	private String articleSeq=" ";					//文章排序标识
	
	//初始化元数据
	@Override
	public void initMetaData() {
		super.initMetaData();
		//文章排序标识
		EiColumn eiColumn = new EiColumn("articleSeq");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章排序标识");
		eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * 构造函数
	 */
	public ECAM03() {
		initMetaData();
	}

	/**
	 * 文章排序标识
	 * @return
	 */
	public String getArticleSeq() {
		return articleSeq;
	}

	/**
	 * 文章排序标识
	 * @param articleSeq
	 */
	public void setArticleSeq(String articleSeq) {
		this.articleSeq = articleSeq;
	}

	@Override
	public void fromMap(Map map) {
		super.fromMap(map);
		// The field's current value, a single space on a new bean, is defaultIfEmpty's fallback
		// here.
		setArticleSeq(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleSeq")), articleSeq));
	}
	
	@Override
	public Map toMap() {
		Map map = super.toMap();
		// The metadata looked up here exists because the constructor ran initMetaData.
		map.put("articleSeq", StringUtils.toString(articleSeq, eiMetadata.getMeta("articleSeq")));
		return map;
	}
}
