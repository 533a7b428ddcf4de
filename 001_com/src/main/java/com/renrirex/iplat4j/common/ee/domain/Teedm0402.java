/*
 * Holds three columns, with the same names, lengths and labels that Teedm0401 also registers, and
 * moves them between fields and a Map. The constructor registers the columns in eiMetadata through
 * initMetaData; fromMap fills fields with each current value as the defaultIfEmpty fallback, and
 * toMap formats each field against its registered column. No column here is flagged as primary
 * key.
 */
package com.renrirex.iplat4j.common.ee.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Teedm0402 extends DaoEPBase{
	private String  sumMethodId = " ";
	private String  sumMethodCname = " ";
	private String  iseback = " ";

	
	/**
	 * Unlike Teedm0401, no column gets a type or a primary-key flag; each gets only a length and a
	 * label.
	 */
	public void initMetaData() {
		EiColumn _eiColumn;
		_eiColumn = new EiColumn("sumMethodId");
		_eiColumn.setFieldLength(2);
		_eiColumn.setDescName("结算方式");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("sumMethodCname");
		_eiColumn.setFieldLength(50);
		_eiColumn.setDescName("结算方式名称");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("iseback");
		_eiColumn.setFieldLength(1);
		_eiColumn.setDescName("是否提回电子回单");
		eiMetadata.addMeta(_eiColumn);
	}

	public Teedm0402(){
		initMetaData();
	}
/**	
	* @return　sumMethodId
	*/
	public String getSumMethodId(){
		return sumMethodId; 
	}
	/**
	* sumMethodId 
	* @param sumMethodId
	*/
	public void setSumMethodId(String sumMethodId){
		this.sumMethodId = sumMethodId;
	}
/**	
	* @return　sumMethodCname
	*/
	public String getSumMethodCname(){
		return sumMethodCname; 
	}
	/**
	* sumMethodCname 
	* @param sumMethodCname
	*/
	public void setSumMethodCname(String sumMethodCname){
		this.sumMethodCname = sumMethodCname;
	}
/**	
	* @return　iseback
	*/
	public String getIseback(){
		return iseback; 
	}
	/**
	* iseback 
	* @param iseback
	*/
	public void setIseback(String iseback){
		this.iseback = iseback;
	}

	/**
	* @param map
	*/
	public void fromMap(Map map){
		// A value that defaultIfEmpty treats as empty leaves the field at its prior value, which
		// on a fresh record is a single space.
		setSumMethodId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sumMethodId")),sumMethodId));
		setSumMethodCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sumMethodCname")),sumMethodCname));
		setIseback(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("iseback")),iseback));
    }
		 
	/**
	* @return Map
	*/
	public Map toMap(){
		// Keys here must match the names registered in initMetaData for getMeta to return the
		// column.
		Map map = new HashMap();
		map.put("sumMethodId",StringUtils.toString(sumMethodId,eiMetadata.getMeta("sumMethodId")));
		map.put("sumMethodCname",StringUtils.toString(sumMethodCname,eiMetadata.getMeta("sumMethodCname")));
		map.put("iseback",StringUtils.toString(iseback,eiMetadata.getMeta("iseback")));
		return map;
	}

}
