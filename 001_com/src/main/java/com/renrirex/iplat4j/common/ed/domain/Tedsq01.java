/*
 * Holds one record keyed by an integer searchSeq, together with userId, pageNo and searchName, and
 * converts it to and from a map. The constructor registers the four columns in the inherited
 * eiMetadata before setting defaults. fromMap merges map entries over the current values, and
 * toMap formats each field with the field length and scale stored for its column.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Row entity keyed by searchSeq alone. Unlike the other entities here, its toMap passes length
 * and scale explicitly.
 */
public class Tedsq01 extends DaoEPBase 
{


	/**
	 * Numeric with scale 0 and length 8, so it holds whole numbers of up to eight digits. It
	 * starts at 0.
	 */
	private Integer searchSeq;
	private String userId;
	/**
	 * Held as a String and registered without type N, so fromMap copies it as text without
	 * parsing.
	 */
	private String pageNo;
	private String searchName;

	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("searchSeq");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("查询名索引号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userId");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("用户名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("pageNo");
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("页面号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("searchName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("查询名称");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * initMetaData must run after super() and before toMap is used, since toMap reads length and
	 * scale from these columns.
	 */
	public Tedsq01(){
		super();
		initMetaData();


		this.searchSeq=new Integer(0);

		this.userId=" ";

		this.pageNo=" ";

		this.searchName=" ";
	}

	public Integer getSearchSeq() {
		return this.searchSeq;
	}
	public void setSearchSeq(Integer searchSeq) {
		this.searchSeq = searchSeq;
	}

	public String getUserId() {
		return this.userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPageNo() {
		return this.pageNo;
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getSearchName() {
		return this.searchName;
	}
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	/**
	 * Each map value is converted to String via StringUtils.toString. A null or empty entry
	 * keeps the current value.
	 */
	public void fromMap(Map requestInfo){

		// searchSeq is the only field parsed through NumberUtils.toInteger; the other three use
		// defaultIfEmpty, each with its current value as the fallback.
		this.setSearchSeq( NumberUtils.toInteger(StringUtils.toString(requestInfo.get("searchSeq")), this.searchSeq ));
		this.setUserId( StringUtils.defaultIfEmpty(StringUtils.toString(requestInfo.get("userId")), this.userId ));
		this.setPageNo( StringUtils.defaultIfEmpty(StringUtils.toString(requestInfo.get("pageNo")), this.pageNo ));
		this.setSearchName( StringUtils.defaultIfEmpty(StringUtils.toString(requestInfo.get("searchName")), this.searchName ));
	}

	public Map toMap(){
		Map responseInfo = new HashMap();
		// Length and scale come from the metadata registered in initMetaData, so changing
		// setFieldLength there changes the formatting here. getMeta is called twice per field,
		// once for each value.
		responseInfo.put("searchSeq", StringUtils.toString( this.searchSeq, eiMetadata.getMeta("searchSeq").getFieldLength(), eiMetadata.getMeta("searchSeq").getScaleLength() ));
		responseInfo.put("userId", StringUtils.toString( this.userId, eiMetadata.getMeta("userId").getFieldLength(), eiMetadata.getMeta("userId").getScaleLength() ));
		responseInfo.put("pageNo", StringUtils.toString( this.pageNo, eiMetadata.getMeta("pageNo").getFieldLength(), eiMetadata.getMeta("pageNo").getScaleLength() ));
		responseInfo.put("searchName", StringUtils.toString( this.searchName, eiMetadata.getMeta("searchName").getFieldLength(), eiMetadata.getMeta("searchName").getScaleLength() ));
		return responseInfo;
	}

}
