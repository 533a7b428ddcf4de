/*
 * Holds one employee's basic profile as nineteen string fields and converts it to and from maps
 * keyed by field name, for the iPlat4j data layer it extends. The constructor registers an
 * EiColumn for each field in the inherited eiMetadata, with a field length and a Chinese display
 * name. toMap reads each column's field and scale length back from that metadata to format the
 * outgoing value. fromMap reads the same keys from an incoming map and passes each value through
 * its setter, so the metadata names, the map keys and the field names must stay spelled alike.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EhrEmpImportInfo extends DaoEPBase {

	/**
	 * Every field starts as a single space rather than null, so a new object has a non-null value
	 * for each column. fromMap passes this current value as the second argument when a key is
	 * read, so a field keeps its start value unless the map supplies one.
	 */
	private String empCode = " ";	    // 工号
	private String empName = " ";	    // 姓名全称
	private String empNamePinyin = " ";	  // 姓名拼音
	private String empNameAb = " ";	  // 姓名简拼
	private String everUsedName = " ";	  // 曾用名
	private String gender = " ";	  // 性别
	private String idcardNo = " ";	  // 证件号码
	private String idcardType = " ";	  // 身份证件类型
	private String nation = " ";	  // 民族
	private String nativePlace = " ";	  // 籍贯
	private String party = " ";	  // 政治面貌
	private String workStatus = " ";	  // 在职状态
	private String companyTel = " ";	  // 单位电话
	private String email = " ";	  // 电子邮箱
	private String currentDuty = " ";	  // 当前职称
	private String currentSkillLevel = " "; // 当前技能等级
	private String educationBackground = " ";	  // 全日制学历
	private String degree = " ";	  // 全日制学位
	private String major = " ";	  // 全日制专业
	
	/**
	 * Metadata is registered here, before any toMap call can happen, because toMap looks up each
	 * column by name in eiMetadata to get its lengths.
	 */
	public EhrEmpImportInfo() {
		initMetaData();
	}
	
	/**
	   * Iplat4j需要的数据字典描述信息
	   * 
	   */
	  public void initMetaData() {
			// The column variable is reused, but a new EiColumn is created before each addMeta
			// call, so setters on a later column never change an earlier one. No scale length is
			// set on any of these text columns, so toMap receives whatever EiColumn holds when it
			// is not set.
			EiColumn column = new EiColumn("empCode");
			column.setFieldLength(16);
			column.setDescName("工号");
			eiMetadata.addMeta(column);
			column = new EiColumn("empName");
			column.setFieldLength(32);
			column.setDescName("姓名全称");
			eiMetadata.addMeta(column);
			column = new EiColumn("empNamePinyin");
			column.setFieldLength(64);
			column.setDescName("姓名拼音");
			eiMetadata.addMeta(column);
			column = new EiColumn("empNameAb");
			column.setFieldLength(64);
			column.setDescName("姓名简拼");
			eiMetadata.addMeta(column);
			column = new EiColumn("everUsedName");
			column.setFieldLength(32);
			column.setDescName("曾用名");
			eiMetadata.addMeta(column);
			// Gender has the shortest field length, 2, and email, at 128, has the longest; toMap
			// passes these numbers on when it formats the values.
			column = new EiColumn("gender");
			column.setFieldLength(2);
			column.setDescName("性别");
			eiMetadata.addMeta(column);
			column = new EiColumn("idcardNo");
			column.setFieldLength(32);
			column.setDescName("证件号码");
			eiMetadata.addMeta(column);
			column = new EiColumn("idcardType");
			column.setFieldLength(16);
			column.setDescName("身份证件类型");
			eiMetadata.addMeta(column);
			column = new EiColumn("nation");
			column.setFieldLength(16);
			column.setDescName("民族");
			eiMetadata.addMeta(column);
			column = new EiColumn("nativePlace");
			column.setFieldLength(16);
			column.setDescName("籍贯");
			eiMetadata.addMeta(column);
			column = new EiColumn("party");
			column.setFieldLength(16);
			column.setDescName("政治面貌");
			eiMetadata.addMeta(column);
			column = new EiColumn("workStatus");
			column.setFieldLength(16);
			column.setDescName("在职状态");
			eiMetadata.addMeta(column);
			column = new EiColumn("companyTel");
			column.setFieldLength(32);
			column.setDescName("单位电话");
			eiMetadata.addMeta(column);
			column = new EiColumn("email");
			column.setFieldLength(128);
			column.setDescName("电子邮箱");
			eiMetadata.addMeta(column);
			column = new EiColumn("currentDuty");
			column.setFieldLength(16);
			column.setDescName("当前职称");
			eiMetadata.addMeta(column);
			column = new EiColumn("currentSkillLevel");
			column.setFieldLength(16);
			column.setDescName("当前技能等级");
			eiMetadata.addMeta(column);
			column = new EiColumn("educationBackground");
			column.setFieldLength(16);
			column.setDescName("全日制学历");
			eiMetadata.addMeta(column);
			column = new EiColumn("degree");
			column.setFieldLength(16);
			column.setDescName("全日制学位");
			eiMetadata.addMeta(column);
			// Major is the last column registered. A new field needs a column here as well as
			// matching keys in fromMap and toMap, or the toMap lookup by name will not find it.
			column = new EiColumn("major");
			column.setFieldLength(16);
			column.setDescName("全日制专业");
			eiMetadata.addMeta(column);
		}

	// 工号
	public String getEmpCode() {
		return empCode;
	}
	/**
	 * Setters assign without any check, so a null passed here replaces the single-space start
	 * value, and toMap then formats that null.
	 */
	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	// 姓名全称
	public String getEmpName() {
		return empName;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}

	// 姓名拼音
	public String getEmpNamePinyin() {
		return empNamePinyin;
	}
	public void setEmpNamePinyin(String empNamePinyin) {
		this.empNamePinyin = empNamePinyin;
	}

	// 姓名简拼
	public String getEmpNameAb() {
		return empNameAb;
	}
	public void setEmpNameAb(String empNameAb) {
		this.empNameAb = empNameAb;
	}

	// 曾用名
	public String getEverUsedName() {
		return everUsedName;
	}
	public void setEverUsedName(String everUsedName) {
		this.everUsedName = everUsedName;
	}

	// 性别
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}

	// 证件号码
	public String getIdcardNo() {
		return idcardNo;
	}
	public void setIdcardNo(String idcardNo) {
		this.idcardNo = idcardNo;
	}

	// 身份证件类型
	public String getIdcardType() {
		return idcardType;
	}
	public void setIdcardType(String idcardType) {
		this.idcardType = idcardType;
	}

	// 民族
	public String getNation() {
		return nation;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}

	// 籍贯
	public String getNativePlace() {
		return nativePlace;
	}
	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	// 政治面貌
	public String getParty() {
		return party;
	}
	public void setParty(String party) {
		this.party = party;
	}

	// 在职状态
	public String getWorkStatus() {
		return workStatus;
	}
	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}

	// 单位电话
	public String getCompanyTel() {
		return companyTel;
	}
	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	// 电子邮箱
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	// 当前职称
	public String getCurrentDuty() {
		return currentDuty;
	}
	public void setCurrentDuty(String currentDuty) {
		this.currentDuty = currentDuty;
	}

	// 当前技能等级
	public String getCurrentSkillLevel() {
		return currentSkillLevel;
	}
	public void setCurrentSkillLevel(String currentSkillLevel) {
		this.currentSkillLevel = currentSkillLevel;
	}

	// 全日制学历
	public String getEducationBackground() {
		return educationBackground;
	}
	public void setEducationBackground(String educationBackground) {
		this.educationBackground = educationBackground;
	}

	// 全日制学位
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}

	// 全日制专业
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}

	/**
	 * For each key, the value is read from p, cast to String and passed with the field's current
	 * value to StringUtils.defaultIfEmpty, and the result goes through the setter. A key absent
	 * from a standard Map yields null from get. A value of any non-String type throws
	 * ClassCastException at the cast; the fields set on the lines before it keep their new values,
	 * so the object can be left partly updated.
	 */
	@Override
	public void fromMap(Map p) {
		setEmpCode(StringUtils.defaultIfEmpty((String) p.get("empCode"), empCode));
		setEmpName(StringUtils.defaultIfEmpty((String) p.get("empName"), empName));
		setEmpNamePinyin(StringUtils.defaultIfEmpty((String) p.get("empNamePinyin"), empNamePinyin));
		setEmpNameAb(StringUtils.defaultIfEmpty((String) p.get("empNameAb"), empNameAb));
		setEverUsedName(StringUtils.defaultIfEmpty((String) p.get("everUsedName"), everUsedName));
		setGender(StringUtils.defaultIfEmpty((String) p.get("gender"), gender));
		setIdcardNo(StringUtils.defaultIfEmpty((String) p.get("idcardNo"), idcardNo));
		setIdcardType(StringUtils.defaultIfEmpty((String) p.get("idcardType"), idcardType));
		setNation(StringUtils.defaultIfEmpty((String) p.get("nation"), nation));
		setNativePlace(StringUtils.defaultIfEmpty((String) p.get("nativePlace"), nativePlace));
		setParty(StringUtils.defaultIfEmpty((String) p.get("party"), party));
		setWorkStatus(StringUtils.defaultIfEmpty((String) p.get("workStatus"), workStatus));
		setCompanyTel(StringUtils.defaultIfEmpty((String) p.get("companyTel"), companyTel));
		setEmail(StringUtils.defaultIfEmpty((String) p.get("email"), email));
		setCurrentDuty(StringUtils.defaultIfEmpty((String) p.get("currentDuty"), currentDuty));
		setCurrentSkillLevel(StringUtils.defaultIfEmpty((String) p.get("currentSkillLevel"), currentSkillLevel));
		setEducationBackground(StringUtils.defaultIfEmpty((String) p.get("educationBackground"), educationBackground));
		setDegree(StringUtils.defaultIfEmpty((String) p.get("degree"), degree));
		// Fields are filled in the same order as the columns in initMetaData, but no step depends
		// on another, so the order matters only for which fields are already set when a cast
		// fails.
		setMajor(StringUtils.defaultIfEmpty((String) p.get("major"), major));
	}

	/**
	 * Builds a new HashMap on each call, with all nineteen keys. Each value is
	 * StringUtils.toString applied to the field, with the field length and scale length looked up
	 * in eiMetadata under the same key. Because the lookup is by string, each key here has to
	 * match a column name added in initMetaData.
	 */
	@Override
	public Map toMap() {
		Map map_ = new HashMap();
		// Example: empCode is formatted with the field length 16 registered in initMetaData,
		// together with that column's scale length.
		map_.put("empCode", StringUtils.toString(empCode, eiMetadata.getMeta("empCode").getFieldLength(), eiMetadata
				.getMeta("empCode").getScaleLength()));
		map_.put("empName", StringUtils.toString(empName, eiMetadata.getMeta("empName").getFieldLength(), eiMetadata
				.getMeta("empName").getScaleLength()));
		map_.put("empNamePinyin", StringUtils.toString(empNamePinyin, eiMetadata.getMeta("empNamePinyin").getFieldLength(), eiMetadata
				.getMeta("empNamePinyin").getScaleLength()));
		map_.put("empNameAb", StringUtils.toString(empNameAb, eiMetadata.getMeta("empNameAb").getFieldLength(), eiMetadata
				.getMeta("empNameAb").getScaleLength()));
		map_.put("everUsedName", StringUtils.toString(everUsedName, eiMetadata.getMeta("everUsedName").getFieldLength(), eiMetadata
				.getMeta("everUsedName").getScaleLength()));
		map_.put("gender", StringUtils.toString(gender, eiMetadata.getMeta("gender").getFieldLength(), eiMetadata
				.getMeta("gender").getScaleLength()));
		map_.put("idcardNo", StringUtils.toString(idcardNo, eiMetadata.getMeta("idcardNo").getFieldLength(), eiMetadata
				.getMeta("idcardNo").getScaleLength()));
		map_.put("idcardType", StringUtils.toString(idcardType, eiMetadata.getMeta("idcardType").getFieldLength(), eiMetadata
				.getMeta("idcardType").getScaleLength()));
		map_.put("nation", StringUtils.toString(nation, eiMetadata.getMeta("nation").getFieldLength(), eiMetadata
				.getMeta("nation").getScaleLength()));
		map_.put("nativePlace", StringUtils.toString(nativePlace, eiMetadata.getMeta("nativePlace").getFieldLength(), eiMetadata
				.getMeta("nativePlace").getScaleLength()));
		map_.put("party", StringUtils.toString(party, eiMetadata.getMeta("party").getFieldLength(), eiMetadata
				.getMeta("party").getScaleLength()));
		map_.put("workStatus", StringUtils.toString(workStatus, eiMetadata.getMeta("workStatus").getFieldLength(), eiMetadata
				.getMeta("workStatus").getScaleLength()));
		map_.put("companyTel", StringUtils.toString(companyTel, eiMetadata.getMeta("companyTel").getFieldLength(), eiMetadata
				.getMeta("companyTel").getScaleLength()));
		// Email is formatted with its field length of 128, the largest of the nineteen columns.
		map_.put("email", StringUtils.toString(email, eiMetadata.getMeta("email").getFieldLength(), eiMetadata
				.getMeta("email").getScaleLength()));
		map_.put("currentDuty", StringUtils.toString(currentDuty, eiMetadata.getMeta("currentDuty").getFieldLength(), eiMetadata
				.getMeta("currentDuty").getScaleLength()));
		map_.put("currentSkillLevel", StringUtils.toString(currentSkillLevel, eiMetadata.getMeta("currentSkillLevel").getFieldLength(), eiMetadata
				.getMeta("currentSkillLevel").getScaleLength()));
		map_.put("educationBackground", StringUtils.toString(educationBackground, eiMetadata.getMeta("educationBackground").getFieldLength(), eiMetadata
				.getMeta("educationBackground").getScaleLength()));
		map_.put("degree", StringUtils.toString(degree, eiMetadata.getMeta("degree").getFieldLength(), eiMetadata
				.getMeta("degree").getScaleLength()));
		map_.put("major", StringUtils.toString(major, eiMetadata.getMeta("major").getFieldLength(), eiMetadata
				.getMeta("major").getScaleLength()));
		return map_;
	}

}
