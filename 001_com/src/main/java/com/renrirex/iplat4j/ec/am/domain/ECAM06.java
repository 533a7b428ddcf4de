/*
 * Extends the Tecam06 extension-attribute record with an article ID and an attribute value. It
 * adds their metadata in initMetaData and carries both through fromMap and toMap after the
 * parent's fields.
 */
package com.renrirex.iplat4j.ec.am.domain;

import com.renrirex.iplat4j.common.ec.domain.Tecam06;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

/**
 * 自定义DAO:文章 扩展属性信息表 
 * 
 */

public class ECAM06 extends Tecam06{
	
	private String articleId =" ";	//文章ID
    private String extValue =" ";	//属性值
    
    /**
     * 文章ID
     * @return
     */
    public String getArticleId() {
		return articleId;
	}
    
    /**
     * 文章ID
     * @param articleId
     */
    public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getExtValue() {
		return extValue;
	}

	public void setExtValue(String extValue) {
		this.extValue = extValue;
	}

	@Override
	public void initMetaData() {
		// The class declares no constructor that calls this method; parent columns are registered
		// before the two below.
		super.initMetaData();
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("articleId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章ID");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("extValue");
		// The attribute value allows 1000 characters, far wider than the 16 of the article ID.
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("属性值");
		eiMetadata.addMeta(eiColumn);
	}
	
	@Override
	public void fromMap(Map map) {
		super.fromMap(map);
		setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleId")), articleId));
		setExtValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("extValue")), extValue));
	}
	@Override
	public Map toMap() {
		// Both keys are put after the parent's entries and replace any that share the same name.
		Map map = super.toMap();
		map.put("articleId", StringUtils.toString(articleId, eiMetadata.getMeta("articleId")));
		map.put("extValue", StringUtils.toString(extValue, eiMetadata.getMeta("extValue")));
		
		return map;
	}
	
	
}
