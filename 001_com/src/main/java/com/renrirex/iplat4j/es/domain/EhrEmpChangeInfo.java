/*
 * Holds one employee change record: company, employee, previous and current organisation and post,
 * change date, change type and a processing flag. The constructor registers thirteen EI columns
 * under the same names as the fields. fromMap and toMap use those names as keys to move values
 * between the fields and a map. toMap also looks up each column's metadata by that name, so a
 * field, its map key and its column name must stay identical when one is renamed or added.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EhrEmpChangeInfo extends DaoEPBase {

	/**
	 * eiMetadata is inherited from DaoEPBase. When this record backs a block filled by
	 * ESXlsReader, spreadsheet columns are matched to these names in the metadata's key iteration
	 * order.
	 */
	public void initMetaData(){
		EiColumn eiColumn;
		//公司
		eiColumn = new EiColumn("orgCode");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("公司");
		eiMetadata.addMeta(eiColumn);
		//公司名称
		eiColumn = new EiColumn("orgName");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("公司名称");
		eiMetadata.addMeta(eiColumn);
		//工号
		eiColumn = new EiColumn("empCode");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("工号");
		eiMetadata.addMeta(eiColumn);
		//姓名
		eiColumn = new EiColumn("empName");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("姓名");
		eiMetadata.addMeta(eiColumn);
		//原机构
		eiColumn = new EiColumn("oldOrgCode");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("原机构");
		eiMetadata.addMeta(eiColumn);
		//原机构名称
		eiColumn = new EiColumn("oldOrgName");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("原机构名称");
		eiMetadata.addMeta(eiColumn);
		//原岗位
		eiColumn = new EiColumn("oldPosCode");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("原岗位");
		eiMetadata.addMeta(eiColumn);
		//现机构
		eiColumn = new EiColumn("newOrgCode");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("现机构");
		eiMetadata.addMeta(eiColumn);
		//现机构名称
		eiColumn = new EiColumn("newOrgName");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("现机构名称");
		eiMetadata.addMeta(eiColumn);
		//现岗位
		eiColumn = new EiColumn("newPosCode");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("现岗位");
		eiMetadata.addMeta(eiColumn);
		//变动日期
		eiColumn = new EiColumn("changeDate");
		eiColumn.setDescName("变动日期");
		eiMetadata.addMeta(eiColumn);
		//变动类型
		eiColumn = new EiColumn("changeType");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("变动类型");
		eiMetadata.addMeta(eiColumn);	
		//处理标志
		eiColumn = new EiColumn("dealFlag");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("处理标志");
		eiMetadata.addMeta(eiColumn);
	}

	public EhrEmpChangeInfo() {
		super();
		// The columns must be registered here, after super(), before toMap is called, because
		// toMap reads each column's metadata.
		initMetaData();
	}

	

	/**
	 * String fields start as a single space rather than null, and fromMap falls back to the
	 * current value, so a key absent from the map leaves " " in place.
	 */
	private String orgCode = " ";

	private String orgName = " ";
	
	private String empCode = " ";
	
	private String empName = " ";
	
	private String oldOrgCode = " ";
	
	private String oldOrgName = " ";
	
	private String oldPosCode = " ";
	
	private String newOrgCode = " ";
	
	private String newOrgName = " ";

	private String newPosCode = " ";
	
	/**
	 * changeDate alone has no initial value and stays null until it is set.
	 */
	private String changeDate ;
	
	private String changeType = " ";
	
	private String dealFlag = " ";
	
	
	
	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getOldOrgCode() {
		return oldOrgCode;
	}

	public String getOldOrgName() {
		return oldOrgName;
	}

	public void setOldOrgCode(String oldOrgCode) {
		this.oldOrgCode = oldOrgCode;
	}

	public void setOldOrgName(String oldOrgName) {
		this.oldOrgName = oldOrgName;
	}

	public String getOldPosCode() {
		return oldPosCode;
	}

	public void setOldPosCode(String oldPosCode) {
		this.oldPosCode = oldPosCode;
	}

	public String getNewOrgCode() {
		return newOrgCode;
	}

	public String getNewOrgName() {
		return newOrgName;
	}

	public void setNewOrgCode(String newOrgCode) {
		this.newOrgCode = newOrgCode;
	}

	public void setNewOrgName(String newOrgName) {
		this.newOrgName = newOrgName;
	}

	public String getNewPosCode() {
		return newPosCode;
	}

	public void setNewPosCode(String newPosCode) {
		this.newPosCode = newPosCode;
	}

	public String getChangeDate() {
		return changeDate;
	}

	public void setChangeDate(String changeDate) {
		this.changeDate = changeDate;
	}

	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	public String getDealFlag() {
		return dealFlag;
	}

	public void setDealFlag(String dealFlag) {
		this.dealFlag = dealFlag;
	}

	@Override
	public void fromMap(Map map) {
		setOrgCode(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("orgCode")), orgCode));
		setOrgName(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("orgName")), orgName));
		setEmpCode(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("empCode")), empCode));
		setEmpName(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("empName")), empName));
		setOldOrgCode(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("oldOrgCode")), oldOrgCode));
		setOldOrgName(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("oldOrgName")), oldOrgName));
		setOldPosCode(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("oldPosCode")), oldPosCode));
		setNewOrgCode(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("newOrgCode")), newOrgCode));
		setNewOrgName(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("newOrgName")), newOrgName));
		setNewPosCode(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("newPosCode")), newPosCode));
		// Because changeDate may still be null, its fallback here can be null rather than a space.
		setChangeDate(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("changeDate")), changeDate));
		setChangeType(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("changeType")), changeType));
		setDealFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("dealFlag")), dealFlag));
	}

	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("orgCode", StringUtils.toString(orgCode, eiMetadata.getMeta("orgCode")));
		map.put("orgName", StringUtils.toString(orgName, eiMetadata.getMeta("orgName")));
		map.put("empCode", StringUtils.toString(empCode, eiMetadata.getMeta("empCode")));
		map.put("empName", StringUtils.toString(empName, eiMetadata.getMeta("empName")));
		map.put("oldOrgCode", StringUtils.toString(oldOrgCode, eiMetadata.getMeta("oldOrgCode")));
		map.put("oldOrgName", StringUtils.toString(oldOrgName, eiMetadata.getMeta("oldOrgName")));
		map.put("oldPosCode", StringUtils.toString(oldPosCode, eiMetadata.getMeta("oldPosCode")));
		map.put("newOrgCode", StringUtils.toString(newOrgCode, eiMetadata.getMeta("newOrgCode")));
		map.put("newOrgName", StringUtils.toString(newOrgName, eiMetadata.getMeta("newOrgName")));
		map.put("newPosCode", StringUtils.toString(newPosCode, eiMetadata.getMeta("newPosCode")));
		map.put("changeDate", StringUtils.toString(changeDate, eiMetadata.getMeta("changeDate")));
		map.put("changeType", StringUtils.toString(changeType, eiMetadata.getMeta("changeType")));
		map.put("dealFlag", StringUtils.toString(dealFlag, eiMetadata.getMeta("dealFlag")));
		return map;
	}

	public String getEmpName() {
		return empName;
	}

	/**
	 * setEmpName and setOrgName sit after toMap, but fromMap uses them like the other setters.
	 */
	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	
	
}
