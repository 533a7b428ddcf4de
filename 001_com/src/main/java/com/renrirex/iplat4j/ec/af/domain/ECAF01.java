/*
 * Adds an article title to a Tecaf01 record: the constructor registers its column metadata,
 * fromMap reads it after the parent's fields, and toMap writes it into the parent's map.
 */
package com.renrirex.iplat4j.ec.af.domain;

import com.renrirex.iplat4j.common.ec.domain.Tecaf01;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

public class ECAF01 extends Tecaf01 {
	
	private String articleTitle = " ";
	
	@Override
	public void initMetaData() {
		super.initMetaData();
		EiColumn eiColumn = new EiColumn("articleTitle");
		// The field length is 1 even though titles are longer. toMap does not format the value
		// by this metadata.
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("所属文章标题");
		eiMetadata.addMeta(eiColumn);
	}
	
	public ECAF01(){
		initMetaData();
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}
	
	
	/**使用fromMap填充数据到VO对象*/
	@Override
	public void fromMap(Map map) {
		super.fromMap(map);
		// A missing or empty map entry keeps the current title, initially " ", instead of clearing
		// it.
		this.setArticleTitle(StringUtils.defaultIfEmpty(StringUtils.toString(
				map.get("articleTitle")),this.articleTitle));
	}
	/**使用toMap序列化对象*/
	@Override
	public Map toMap() {
		Map map = super.toMap();
		// The cast to Object selects that toString overload.
		map.put("articleTitle", StringUtils.toString((Object)this.articleTitle));
		return map;
	}
}
