/*
 * Holds one user record as twelve string fields, plus column metadata that the constructor builds
 * by calling initMetaData into the eiMetadata inherited from DaoEPBase. fromMap copies values in
 * from a map and toMap copies them out again. Both look up entries by the same string keys that
 * initMetaData registers as column names, and those keys match the field names. Adding a field
 * therefore means a new field, an accessor pair, an EiColumn block, and one line in each of
 * fromMap and toMap, all using the same key.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tuser extends DaoEPBase  {
	/**
	 * Every field starts as a single space rather than null. A record that is built but never
	 * filled still passes non-null values to toMap, and fromMap has a non-null fallback unless a
	 * setter has stored null.
	 */
	private String uuid = " ";	//客户UUID 

	private String userId = " ";	//用户名 

	private String userName = " ";	//用户姓名 

	private String userAddress = " ";	//用户地址 

	private String userCityCode = " ";	//城市编码 

	private String userContacts = " ";	//联系人 

	private String userTelephone = " ";	//联系电话 

	private String userFax = " ";	//传真电话 

	private String userEmail = " ";	//邮箱 

	private String customerId = " ";	//客户ID
	private String customerName = " ";	//客户名称

	private String userWebsiteAddress = " ";	//网址 

	/**
	 * Registers one EiColumn per field, in the same order as the fields are declared. Only uuid is
	 * marked as the primary key. Field lengths are 64 for uuid; 192 for userCityCode, customerId
	 * and customerName; and 150 for the other eight. Every description name is a single space.
	 */
	public void initMetaData(){
		// The variable eiColumn is reused, but each block assigns a fresh EiColumn before addMeta.
		// A later block therefore never changes a column that was already added.
		EiColumn eiColumn = new EiColumn("uuid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userId");
		eiColumn.setFieldLength(150);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userName");
		eiColumn.setFieldLength(150);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userAddress");
		eiColumn.setFieldLength(150);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userCityCode");
		eiColumn.setFieldLength(192);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userContacts");
		eiColumn.setFieldLength(150);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userTelephone");
		eiColumn.setFieldLength(150);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userFax");
		eiColumn.setFieldLength(150);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userEmail");
		eiColumn.setFieldLength(150);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("customerId");
		eiColumn.setFieldLength(192);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("customerName");
		eiColumn.setFieldLength(192);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userWebsiteAddress");
		eiColumn.setFieldLength(150);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Metadata has to exist before toMap runs, because toMap fetches each column with getMeta.
	 * Calling initMetaData here guarantees this for every instance.
	 */
	public Tuser(){
		initMetaData();
	}

	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAddress() {
		return userAddress;
	}
	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getUserCityCode() {
		return userCityCode;
	}
	public void setUserCityCode(String userCityCode) {
		this.userCityCode = userCityCode;
	}

	public String getUserContacts() {
		return userContacts;
	}
	public void setUserContacts(String userContacts) {
		this.userContacts = userContacts;
	}

	public String getUserTelephone() {
		return userTelephone;
	}
	public void setUserTelephone(String userTelephone) {
		this.userTelephone = userTelephone;
	}

	public String getUserFax() {
		return userFax;
	}
	public void setUserFax(String userFax) {
		this.userFax = userFax;
	}

	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName){
		this.customerName = customerName;
	}
	public String getUserWebsiteAddress() {
		return userWebsiteAddress;
	}
	public void setUserWebsiteAddress(String userWebsiteAddress) {
		this.userWebsiteAddress = userWebsiteAddress;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void fromMap(Map map) {
		// uuid, the primary key column, is read from the map like any other field. Loading a map
		// can therefore change the record's key.
		setUuid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("uuid")),uuid));
		setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userId")),userId));
		setUserName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userName")),userName));
		setUserAddress(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userAddress")),userAddress));
		setUserCityCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userCityCode")),userCityCode));
		setUserContacts(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userContacts")),userContacts));
		setUserTelephone(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userTelephone")),userTelephone));
		setUserFax(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userFax")),userFax));
		setUserEmail(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userEmail")),userEmail));
		setCustomerId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("customerId")),customerId));
		setCustomerName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("customerName")),customerName));
		setUserWebsiteAddress(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userWebsiteAddress")),userWebsiteAddress));
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Map toMap(){
		Map map = new HashMap();
		// Each field is converted together with its own EiColumn, fetched by name from eiMetadata.
		// The name here must be exactly the one registered in initMetaData, or getMeta is asked
		// for a column that was never added.
		map.put("uuid",StringUtils.toString(uuid,eiMetadata.getMeta("uuid")));
		map.put("userId",StringUtils.toString(userId,eiMetadata.getMeta("userId")));
		map.put("userName",StringUtils.toString(userName,eiMetadata.getMeta("userName")));
		map.put("userAddress",StringUtils.toString(userAddress,eiMetadata.getMeta("userAddress")));
		map.put("userCityCode",StringUtils.toString(userCityCode,eiMetadata.getMeta("userCityCode")));
		map.put("userContacts",StringUtils.toString(userContacts,eiMetadata.getMeta("userContacts")));
		map.put("userTelephone",StringUtils.toString(userTelephone,eiMetadata.getMeta("userTelephone")));
		map.put("userFax",StringUtils.toString(userFax,eiMetadata.getMeta("userFax")));
		map.put("userEmail",StringUtils.toString(userEmail,eiMetadata.getMeta("userEmail")));
		map.put("customerId",StringUtils.toString(customerId,eiMetadata.getMeta("customerId")));
		map.put("customerName",StringUtils.toString(customerName,eiMetadata.getMeta("customerName")));
		// This is the last of the twelve entries. Every field declared in the class has a matching
		// key in this map.
		map.put("userWebsiteAddress",StringUtils.toString(userWebsiteAddress,eiMetadata.getMeta("userWebsiteAddress")));
		return map;
	}

}
