/*
 * Holds a customer record of nine fields that moves between a map and typed fields. The
 * constructor registers a column for each field in the inherited metadata. fromMap reads map
 * entries into the fields, and toMap writes them back, formatting each String field with the
 * lengths stored in that metadata. The three int fields skip that formatting and go into the map
 * as Integer objects.
 */
package com.renrirex.iplat4j.ef.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tef00 extends DaoEPBase {

	private String name;
	private String displayName;
	private String gender;
	private int nationality;
	private String ssnumber;
	private int customerLevel;
	private String registryDate;
	/**
	 * Kept as a String even though its column is declared numeric with type N. Its length and
	 * scale reach StringUtils.toString only in toMap.
	 */
	private String salary;
	private int IsVIP;

	public Tef00() {
		this.initMetaData();
	}

	/**
	 * 定义实体的元数据
	 */
	public void initMetaData() {
		// toMap looks up each column added here by the same key through getMeta, so renaming a key
		// means changing both places.
		EiColumn eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("姓名拼音");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("displayName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("中文名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("gender");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("性别");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("nationality");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("国籍");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ssnumber");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("社会安全账号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("customerLevel");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("客户级别");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("registryDate");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("注册日期");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("salary");
		eiColumn.setType("N");
		// 设置数字类型的整数位数及小数位数
		eiColumn.setFieldLength(10);
		eiColumn.setScaleLength(6);
		eiColumn.setDescName("薪水");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("IsVIP");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("是否VIP");
		eiMetadata.addMeta(eiColumn);
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getRegistryDate() {
		return registryDate;
	}

	public void setRegistryDate(String registryDate) {
		this.registryDate = registryDate;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSsnumber() {
		return ssnumber;
	}

	public void setSsnumber(String ssnumber) {
		this.ssnumber = ssnumber;
	}

	@Override
	public void fromMap(Map map) {
		this.setName(StringUtils.defaultIfEmpty((String) map.get("name"),
				this.name));
		this.setDisplayName(StringUtils.defaultIfEmpty(
				(String) map.get("displayName"), this.displayName));
		this.setGender(StringUtils.defaultIfEmpty((String) map.get("gender"),
				this.gender));
		// A null entry becomes null, and the current value is passed in text form as the default.
		// For a current value of 0 that default is "0", which parses back to 0. Text that is not
		// an integer makes Integer.parseInt throw NumberFormatException.
		this
				.setNationality(Integer.parseInt(StringUtils.defaultIfEmpty(
						map.get("nationality") == null ? null : map.get(
								"nationality").toString(), String
								.valueOf(nationality))));
		this.setSsnumber(StringUtils.defaultIfEmpty((String) map
				.get("ssnumber"), this.ssnumber));

		// Unlike nationality, these two entries get no null handling. The map must hold both keys,
		// because calling toString on a missing value throws NullPointerException, and each value
		// must parse as an int.
		this.setCustomerLevel(Integer.parseInt(map.get("customerLevel")
				.toString()));
		this.setIsVIP(Integer.parseInt(map.get("IsVIP").toString()));

		this.setRegistryDate(StringUtils.defaultIfEmpty((String) map
				.get("registryDate"), this.registryDate));

		this.setSalary(StringUtils.defaultIfEmpty((String) map.get("salary"),
				this.salary));
	}

	@Override
	public Map toMap() {
		Map map = new HashMap();

		map.put("name", StringUtils.toString(name, eiMetadata
				.getMeta("name").getFieldLength(), eiMetadata.getMeta("name")
				.getScaleLength()));

		map.put("displayName", StringUtils.toString(displayName, eiMetadata
				.getMeta("displayName").getFieldLength(), eiMetadata.getMeta(
				"displayName").getScaleLength()));

		map.put("gender", StringUtils.toString(gender, eiMetadata.getMeta(
				"gender").getFieldLength(), eiMetadata.getMeta("gender")
				.getScaleLength()));
		
		// The int fields are boxed as they are and bypass StringUtils.toString, so the lengths set
		// for their columns in initMetaData are not used here.
		map.put("nationality", new Integer(nationality));
		map.put("IsVIP", new Integer(IsVIP));

		map.put("ssnumber", StringUtils.toString(ssnumber, eiMetadata.getMeta(
				"ssnumber").getFieldLength(), eiMetadata.getMeta("ssnumber")
				.getScaleLength()));

		map.put("customerLevel", new Integer(customerLevel));

		map.put("registryDate", StringUtils.toString(registryDate, eiMetadata
				.getMeta("registryDate").getFieldLength(), eiMetadata.getMeta(
				"registryDate").getScaleLength()));

		// Formatted with the field length 10 and scale 6 that initMetaData gives the salary
		// column.
		map.put("salary", StringUtils.toString(salary, eiMetadata.getMeta(
				"salary").getFieldLength(), eiMetadata.getMeta("salary")
				.getScaleLength()));

		return map;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getIsVIP() {
		return IsVIP;
	}

	public void setIsVIP(int isVIP) {
		IsVIP = isVIP;
	}
	
	public void setCustomerLevel(int customerLevel) {
		this.customerLevel = customerLevel;
	}

	public void setNationality(int nationality) {
		this.nationality = nationality;
	}
}
