/*
 * Extends the Tecam01 record with six string columns for content-audit listings: column ID,
 * auditer, creation time, creator, reference flag and article order. The constructor registers
 * their metadata, and fromMap and toMap move these columns to and from maps after the parent has
 * handled its own fields. Three getter/setter pairs override Tecam01's, so those values are held
 * in this class's fields.
 */
package com.renrirex.iplat4j.ec.am.domain;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

/**
 * 自定义DAO：内容审核 
 */
public class ECAM01 extends Tecam01 {
	//默认值
	private String columnId=" ";		//栏目ID
	/**
	 * Each field starts as a single space, which fromMap passes to defaultIfEmpty as the fallback.
	 */
	private String auditer=" ";			//审核人
	private String recCreateTime=" ";	//创建时间
	private String recCreator=" ";		//录入人
	private String isRefer=" ";			//是否引用
	private String articleSeq=" ";				//文章排序标识	
	
	//初始化元数据
	@Override
	public void initMetaData() {		
		// Parent columns are registered first; the columns below are appended to the same
		// eiMetadata.
		super.initMetaData();
		//栏目ID
		EiColumn eiColumn =new EiColumn("columnId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("栏目ID");
		eiMetadata.addMeta(eiColumn);
		//排序标识
		eiColumn = new EiColumn("articleSeq");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章排序标识");
		eiMetadata.addMeta(eiColumn);
		//审核人
		eiColumn=new EiColumn("auditer");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("审核人");
		eiMetadata.addMeta(eiColumn);
		//创建时间
		eiColumn=new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("创建时间");
		eiMetadata.addMeta(eiColumn);
		//录入人
		eiColumn=new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("录入人");
		eiMetadata.addMeta(eiColumn);
		//是否引用
		eiColumn=new EiColumn("isRefer");
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("是否引用");
		eiMetadata.addMeta(eiColumn);
	}	
	
	/**
	 * 构造函数
	 */
	public ECAM01() {
		// Registers the metadata that toMap looks up for every value.
		initMetaData();
	}
	/**
	 * 栏目ID
	 * @return
	 */
	public String getColumnId() {
		return columnId;
	}
	/**
	 * 栏目ID
	 */
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	/**
	 * 审核人
	 * @return
	 */
	@Override
	public String getAuditer() {
		return auditer;
	}
	/**
	 * 审核人
	 */
	@Override
	public void setAuditer(String auditer) {
		this.auditer = auditer;
	}
	/**
	 * 创建时间
	 * @return
	 */
	@Override
	public String getRecCreateTime() {
		return recCreateTime;
	}
	/**
	 * 创建时间
	 */
	@Override
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}
	
	/**
	 * 录入人
	 * @return
	 */
	@Override
	public String getRecCreator() {
		return recCreator;
	}
	/**
	 * 录入人
	 */
	@Override
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}
	/**
	 * 是否引用
	 * @return
	 */
	public String getIsRefer() {
		return isRefer;
	}
	/**
	 * 是否引用
	 */
	public void setIsRefer(String isRefer) {
		this.isRefer = isRefer;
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
		// The parent fills its fields first; the calls below then set this class's fields,
		// including the overridden auditer, recCreateTime and recCreator.
		super.fromMap(map);
		// Each map value is converted with StringUtils.toString and given to defaultIfEmpty, with
		// the field's present value as the fallback.
		setColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnId")), columnId));
		setAuditer(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("auditer")), auditer));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setIsRefer(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isRefer")), isRefer));
		setArticleSeq(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleSeq")), articleSeq));
		
	}
	
	@Override
	public Map toMap() {
		// These entries go on top of the parent's map; where a key is already present, put
		// replaces it with this class's field value.
		Map map = super.toMap();
		// getMeta must find each name here, so any key added to this method also needs a column
		// registered in initMetaData.
		map.put("columnId", StringUtils.toString(columnId, eiMetadata.getMeta("columnId")));
		map.put("auditer", StringUtils.toString(auditer, eiMetadata.getMeta("auditer")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("isRefer", StringUtils.toString(isRefer, eiMetadata.getMeta("isRefer")));
		map.put("articleSeq", StringUtils.toString(articleSeq, eiMetadata.getMeta("articleSeq")));

		return map;
	}
}
