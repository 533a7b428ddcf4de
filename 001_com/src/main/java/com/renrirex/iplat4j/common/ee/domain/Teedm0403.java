/*
 * Holds the accountNo and accountName columns and moves them between fields and a Map, using the
 * same lengths as the matching columns in Teedm0401. Here accountNo is flagged as primary key,
 * whereas Teedm0401 keys on pkId. The constructor registers both columns before fromMap or toMap
 * can be used.
 */
package com.renrirex.iplat4j.common.ee.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Teedm0403 extends DaoEPBase{
	private String  accountNo = " ";
	private String  accountName = " ";

	
	public void initMetaData() {
		EiColumn _eiColumn;
		_eiColumn = new EiColumn("accountNo");
		// Marking accountNo as primary key makes it the record's identity in this class's
		// metadata; its length of 20 matches the accountNo column of Teedm0401.
		_eiColumn.setPrimaryKey(true);
		_eiColumn.setFieldLength(20);
		_eiColumn.setDescName("帐号");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("accountName");
		_eiColumn.setFieldLength(100);
		_eiColumn.setDescName("户名");
		eiMetadata.addMeta(_eiColumn);
	}

	public Teedm0403(){
		initMetaData();
	}
/**	
	* @return　accountNo
	*/
	public String getAccountNo(){
		return accountNo; 
	}
	/**
	* accountNo 
	* @param accountNo
	*/
	public void setAccountNo(String accountNo){
		this.accountNo = accountNo;
	}
/**	
	* @return　accountName
	*/
	public String getAccountName(){
		return accountName; 
	}
	/**
	* accountName 
	* @param accountName
	*/
	public void setAccountName(String accountName){
		this.accountName = accountName;
	}

	/**
	* @param map
	*/
	public void fromMap(Map map){
		setAccountNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("accountNo")),accountNo));
		setAccountName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("accountName")),accountName));
    }
		 
	/**
	* @return Map
	*/
	public Map toMap(){
		Map map = new HashMap();
		map.put("accountNo",StringUtils.toString(accountNo,eiMetadata.getMeta("accountNo")));
		map.put("accountName",StringUtils.toString(accountName,eiMetadata.getMeta("accountName")));
		return map;
	}

}
