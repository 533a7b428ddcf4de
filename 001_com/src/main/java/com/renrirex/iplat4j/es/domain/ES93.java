/*
 * Holds one employee record as 26 string fields plus one numeric level id, and describes each
 * field as a named column in the inherited metadata. The constructor registers those columns
 * first. toMap then reads each column back by name for the field's length and scale when it builds
 * its output map. fromMap goes the other way: it reads each field under the same key and passes
 * the field's current value as the second argument to a helper. Keys, field names and column names
 * must stay identical across initMetaData, fromMap and toMap, because each method finds its
 * entries by that shared string.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 员工信息
 */
public class ES93 extends DaoEPBase {

    /**
     * Primary key column, registered with length 16. Like every String field here, it starts as a
     * single space rather than null, so getters return a non-null value until a setter stores
     * something else.
     */
    private String empCode = " "; // 工号
    private String empName = " "; // 姓名全称
    /**
     * Has no inline label. Its column is registered with the description 班制 and length 16.
     */
    private String shift = " ";
    /**
     * Registered with setVisible(false). Of the first ten fields, only this one, posiLevelId and
     * posiLevel carry that call.
     */
    private String posiFixedMemTypeCode = " "; // 定员类型编码
    private String performancePosiId = " "; // 岗位编码
    private String performancePosi = " "; // 岗位名称
    /**
     * The only non-String field. It starts at 0, fromMap reads it through NumberUtils.toLong
     * instead of the string helper, and it is the only column given type "N" and an explicit scale
     * of 0.
     */
    private Long posiLevelId = new Long(0); // 岗级编码
    private String posiLevel = " "; // 岗级名称
    private String orgCode = " ";// 机构编码
    private String orgName = " ";// 机构名称
    
    /**
     * Every field from here down to major is registered with setVisible(false), except idcardNo,
     * which lacks that call.
     */
    private String empNamePinyin = " "; // 姓名拼音
    private String empNameAb = " "; // 姓名简拼
    private String everUsedName = " "; // 曾用名
    private String gender = " "; // 性别
    /**
     * Among the personal-detail fields, the only one whose column is not hidden in initMetaData.
     */
    private String idcardNo = " "; // 证件号码
    private String idcardType = " "; // 证件类型
    private String nation = " "; // 民族
    private String nativePlace= " "; // 籍贯
    private String party= " "; // 政治面貌
    private String workStatus= " "; // 在职状态
    private String companyTel= " "; // 单位电话 
    private String email= " "; // 电子邮箱
    private String currentDuty = " "; // 当前职称
    private String currentSkillLevel = " "; // 当前技能等级
    private String educationBackground = " "; // 全日制学历
    private String degree = " "; // 全日制学位
    private String major = " "; // 全日制专业

	/**
	 * Registers one column per field, 27 in all, into the inherited eiMetadata. toMap looks each
	 * column up by the exact field name, so a new field needs a column added here under the same
	 * key it uses in toMap and fromMap.
	 */
	public void initMetaData() {

		// The only column flagged as primary key.
		EiColumn eiMeta1 = new EiColumn("empCode");
		eiMeta1.setFieldLength(16);
		eiMeta1.setDescName("工号");
		eiMeta1.setPrimaryKey(true);
		this.eiMetadata.addMeta(eiMeta1);
		
		EiColumn empNameMeta = new EiColumn("empName");
		empNameMeta.setFieldLength(32);
		empNameMeta.setDescName("姓名全称");
		this.eiMetadata.addMeta(empNameMeta);

		EiColumn orgCodeMeta = new EiColumn("orgCode");
		orgCodeMeta.setFieldLength(16);
		orgCodeMeta.setDescName("机构编码");
		this.eiMetadata.addMeta(orgCodeMeta);
		
		EiColumn orgNameMeta = new EiColumn("orgName");
		orgNameMeta.setFieldLength(100);
		orgNameMeta.setDescName("机构名称");
		this.eiMetadata.addMeta(orgNameMeta);
			
		// The description 班制 is set only here; the field declaration has no matching comment.
		EiColumn shiftMeta = new EiColumn("shift");
        shiftMeta.setFieldLength(16);
        shiftMeta.setDescName("班制");
        this.eiMetadata.addMeta(shiftMeta);

		EiColumn posiFixedMemTypeCodeMeta = new EiColumn("posiFixedMemTypeCode");
		posiFixedMemTypeCodeMeta.setFieldLength(16);
		posiFixedMemTypeCodeMeta.setDescName("定员类型编码");
		posiFixedMemTypeCodeMeta.setVisible(false);
		this.eiMetadata.addMeta(posiFixedMemTypeCodeMeta);

		EiColumn performancePosiIdMeta = new EiColumn("performancePosiId");
		performancePosiIdMeta.setFieldLength(20);
		performancePosiIdMeta.setDescName("岗位编码");
		this.eiMetadata.addMeta(performancePosiIdMeta);

		EiColumn performancePosiMeta = new EiColumn("performancePosi");
		performancePosiMeta.setFieldLength(60);
		performancePosiMeta.setDescName("岗位名称");
		this.eiMetadata.addMeta(performancePosiMeta);

		// Declared numeric with type code "N", scale 0 and length 20. toMap passes these three
		// values back when it formats the Long.
		EiColumn posiLevelIdMeta = new EiColumn("posiLevelId");
		posiLevelIdMeta.setType("N");
		posiLevelIdMeta.setScaleLength(0);
		posiLevelIdMeta.setFieldLength(20);
		posiLevelIdMeta.setDescName("岗级编码");
		posiLevelIdMeta.setVisible(false);
		this.eiMetadata.addMeta(posiLevelIdMeta);

		EiColumn posiLevelMeta = new EiColumn("posiLevel");
		posiLevelMeta.setFieldLength(60);
		posiLevelMeta.setDescName("岗级名称");
		posiLevelMeta.setVisible(false);
		this.eiMetadata.addMeta(posiLevelMeta);

		EiColumn empNamePinyinMeta = new EiColumn("empNamePinyin");
		empNamePinyinMeta.setFieldLength(64);
		empNamePinyinMeta.setDescName("姓名拼音");
		empNamePinyinMeta.setVisible(false);
		this.eiMetadata.addMeta(empNamePinyinMeta);

		EiColumn empNameAbMeta = new EiColumn("empNameAb");
		empNameAbMeta.setFieldLength(64);
		empNameAbMeta.setDescName("姓名简拼");
		empNameAbMeta.setVisible(false);
		this.eiMetadata.addMeta(empNameAbMeta);

		EiColumn everUsedNameMeta = new EiColumn("everUsedName");
		everUsedNameMeta.setFieldLength(32);
		everUsedNameMeta.setDescName("曾用名");
		everUsedNameMeta.setVisible(false);
		this.eiMetadata.addMeta(everUsedNameMeta);

		EiColumn genderMeta = new EiColumn("gender");
		// Length 2 is the shortest registered column.
		genderMeta.setFieldLength(2);
		genderMeta.setDescName("性别");
		genderMeta.setVisible(false);
		this.eiMetadata.addMeta(genderMeta);

		EiColumn idcardNoMeta = new EiColumn("idcardNo");
		idcardNoMeta.setFieldLength(32);
		idcardNoMeta.setDescName("证件号码");
		this.eiMetadata.addMeta(idcardNoMeta);

		EiColumn idcardTypeMeta = new EiColumn("idcardType");
		idcardTypeMeta.setFieldLength(16);
		idcardTypeMeta.setDescName("身份证件类型");
		idcardTypeMeta.setVisible(false);
		this.eiMetadata.addMeta(idcardTypeMeta);

		EiColumn nationMeta = new EiColumn("nation");
		nationMeta.setFieldLength(16);
		nationMeta.setDescName("民族");
		nationMeta.setVisible(false);
		this.eiMetadata.addMeta(nationMeta);

		EiColumn nativePlaceMeta = new EiColumn("nativePlace");
		nativePlaceMeta.setFieldLength(16);
		nativePlaceMeta.setDescName("籍贯");
		nativePlaceMeta.setVisible(false);
		this.eiMetadata.addMeta(nativePlaceMeta);

		EiColumn partyMeta = new EiColumn("party");
		partyMeta.setFieldLength(16);
		partyMeta.setDescName("政治面貌");
		partyMeta.setVisible(false);
		this.eiMetadata.addMeta(partyMeta);

		EiColumn workStatusMeta = new EiColumn("workStatus");
		workStatusMeta.setFieldLength(16);
		workStatusMeta.setDescName("在职状态");
		workStatusMeta.setVisible(false);
		this.eiMetadata.addMeta(workStatusMeta);

		EiColumn companyTelMeta = new EiColumn("companyTel");
		companyTelMeta.setFieldLength(32);
		companyTelMeta.setDescName("单位电话");
		companyTelMeta.setVisible(false);
		this.eiMetadata.addMeta(companyTelMeta);

		EiColumn emailMeta = new EiColumn("email");
		// Length 128 is the longest registered column; orgName's 100 comes next.
		emailMeta.setFieldLength(128);
		emailMeta.setDescName("电子邮箱");
		emailMeta.setVisible(false);
		this.eiMetadata.addMeta(emailMeta);

		EiColumn currentDutyMeta = new EiColumn("currentDuty");
		currentDutyMeta.setFieldLength(16);
		currentDutyMeta.setDescName("当前职称");
		currentDutyMeta.setVisible(false);
		this.eiMetadata.addMeta(currentDutyMeta);

		EiColumn currentSkillLevelMeta = new EiColumn("currentSkillLevel");
		currentSkillLevelMeta.setFieldLength(16);
		currentSkillLevelMeta.setDescName("当前技能等级");
		currentSkillLevelMeta.setVisible(false);
		this.eiMetadata.addMeta(currentSkillLevelMeta);

		EiColumn educationBackgroundMeta = new EiColumn("educationBackground");
		educationBackgroundMeta.setFieldLength(16);
		educationBackgroundMeta.setDescName("全日制学历");
		educationBackgroundMeta.setVisible(false);
		this.eiMetadata.addMeta(educationBackgroundMeta);

		EiColumn degreeMeta = new EiColumn("degree");
		degreeMeta.setFieldLength(16);
		degreeMeta.setDescName("全日制学位");
		degreeMeta.setVisible(false);
		this.eiMetadata.addMeta(degreeMeta);

		EiColumn majorMeta = new EiColumn("major");
		majorMeta.setFieldLength(16);
		majorMeta.setDescName("全日制专业");
		majorMeta.setVisible(false);
		this.eiMetadata.addMeta(majorMeta);
}

    /**
     * toMap reads lengths from the metadata, so the constructor registers the columns before any
     * field conversion can happen.
     */
    public ES93() {
	initMetaData();
    }

    /**
     * The getters and setters here and after toMap are plain field accessors. Setters store the
     * argument as given, with no length check; the registered lengths come into play only in
     * toMap. fromMap calls these setters, so any logic added to a setter also changes how fromMap
     * stores values.
     */
    public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getShift() {
		return shift;
	}

	public void setShift(String shift) {
		this.shift = shift;
	}

	public String getPosiFixedMemTypeCode() {
		return posiFixedMemTypeCode;
	}

	public void setPosiFixedMemTypeCode(String posiFixedMemTypeCode) {
		this.posiFixedMemTypeCode = posiFixedMemTypeCode;
	}

	public String getPerformancePosiId() {
		return performancePosiId;
	}

	public void setPerformancePosiId(String performancePosiId) {
		this.performancePosiId = performancePosiId;
	}

	public String getPerformancePosi() {
		return performancePosi;
	}

	public void setPerformancePosi(String performancePosi) {
		this.performancePosi = performancePosi;
	}

	public Long getPosiLevelId() {
		return posiLevelId;
	}

	public void setPosiLevelId(Long posiLevelId) {
		this.posiLevelId = posiLevelId;
	}

	public String getPosiLevel() {
		return posiLevel;
	}

	public void setPosiLevel(String posiLevel) {
		this.posiLevel = posiLevel;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

    /**
     * Precondition: map is non-null, and each value under these keys is a String or absent,
     * because every value is cast with (String). Any other type, such as a Long under posiLevelId,
     * throws ClassCastException at the cast. The 27 calls touch separate fields, so their order
     * does not matter.
     */
    @Override
    public void fromMap(Map map) {
		// Trace for a map holding only empCode "E001": every other lookup here yields null. The
		// helper receives that null together with the field's current value, for example " " for
		// shift on a fresh object.
		setShift(StringUtils.defaultIfEmpty((String) map.get("shift"), shift));
		setPosiFixedMemTypeCode(StringUtils.defaultIfEmpty((String) map.get("posiFixedMemTypeCode"), posiFixedMemTypeCode));
		setPerformancePosiId(StringUtils.defaultIfEmpty((String) map.get("performancePosiId"), performancePosiId));
		setPerformancePosi(StringUtils.defaultIfEmpty((String) map.get("performancePosi"), performancePosi));
		// The raw string is parsed by NumberUtils.toLong with the current Long as second argument;
		// on a fresh object that argument is 0.
		setPosiLevelId(NumberUtils.toLong((String) map.get("posiLevelId"), posiLevelId));
		setPosiLevel(StringUtils.defaultIfEmpty((String) map.get("posiLevel"), posiLevel));
		setOrgCode(StringUtils.defaultIfEmpty((String) map.get("orgCode"), orgCode));
		setOrgName(StringUtils.defaultIfEmpty((String) map.get("orgName"), orgName));
		setEmpCode(StringUtils.defaultIfEmpty((String) map.get("empCode"), empCode));
		setEmpName(StringUtils.defaultIfEmpty((String) map.get("empName"), empName));
		setEmpNamePinyin(StringUtils.defaultIfEmpty((String) map.get("empNamePinyin"), empNamePinyin));
		setEmpNameAb(StringUtils.defaultIfEmpty((String) map.get("empNameAb"), empNameAb));
		setEverUsedName(StringUtils.defaultIfEmpty((String) map.get("everUsedName"), everUsedName));
		setGender(StringUtils.defaultIfEmpty((String) map.get("gender"), gender));
		setIdcardNo(StringUtils.defaultIfEmpty((String) map.get("idcardNo"), idcardNo));
		setIdcardType(StringUtils.defaultIfEmpty((String) map.get("idcardType"), idcardType));
		setNation(StringUtils.defaultIfEmpty((String) map.get("nation"), nation));
		setNativePlace(StringUtils.defaultIfEmpty((String) map.get("nativePlace"), nativePlace));
		setParty(StringUtils.defaultIfEmpty((String) map.get("party"), party));
		setWorkStatus(StringUtils.defaultIfEmpty((String) map.get("workStatus"), workStatus));
		setCompanyTel(StringUtils.defaultIfEmpty((String) map.get("companyTel"), companyTel));
		setEmail(StringUtils.defaultIfEmpty((String) map.get("email"), email));
		setCurrentDuty(StringUtils.defaultIfEmpty((String) map.get("currentDuty"), currentDuty));
		setCurrentSkillLevel(StringUtils.defaultIfEmpty((String) map.get("currentSkillLevel"),currentSkillLevel));
		setEducationBackground(StringUtils.defaultIfEmpty((String) map.get("educationBackground"), educationBackground));
		setDegree(StringUtils.defaultIfEmpty((String) map.get("degree"), degree));
		setMajor(StringUtils.defaultIfEmpty((String) map.get("major"), major));
    }

    /**
     * Builds a new HashMap with 27 entries, one per registered column. Each value comes from
     * StringUtils.toString applied to the field plus that column's length and scale. Keys equal
     * both the field and column names, so they are the same keys fromMap reads.
     */
    @Override
    public Map toMap() {
	Map map = new HashMap();
	// Example: empCode is formatted with its length 16, empName below with 32 and orgName with
	// 100. Only posiLevelId had its scale set explicitly (0); the other columns pass whatever
	// scale EiColumn holds by default.
	map.put("empCode", StringUtils.toString(empCode, eiMetadata.getMeta("empCode").getFieldLength(), eiMetadata.getMeta("empCode").getScaleLength()));
	map.put("shift", StringUtils.toString(shift, eiMetadata.getMeta("shift").getFieldLength(), eiMetadata.getMeta("shift").getScaleLength()));
	map.put("posiFixedMemTypeCode", StringUtils.toString(posiFixedMemTypeCode, eiMetadata.getMeta("posiFixedMemTypeCode").getFieldLength(), eiMetadata.getMeta("posiFixedMemTypeCode").getScaleLength()));
	map.put("performancePosiId", StringUtils.toString(performancePosiId, eiMetadata.getMeta("performancePosiId").getFieldLength(), eiMetadata.getMeta("performancePosiId").getScaleLength()));
	map.put("performancePosi", StringUtils.toString(performancePosi, eiMetadata.getMeta("performancePosi").getFieldLength(), eiMetadata.getMeta("performancePosi").getScaleLength()));
	// Passes a Long rather than a String, together with length 20 and scale 0 from its column.
	map.put("posiLevelId", StringUtils.toString(posiLevelId, eiMetadata.getMeta("posiLevelId").getFieldLength(), eiMetadata.getMeta("posiLevelId").getScaleLength()));
	map.put("posiLevel", StringUtils.toString(posiLevel, eiMetadata.getMeta("posiLevel").getFieldLength(), eiMetadata.getMeta("posiLevel").getScaleLength()));
	map.put("orgCode", StringUtils.toString(orgCode, eiMetadata.getMeta("orgCode").getFieldLength(), eiMetadata.getMeta("orgCode").getScaleLength()));
	map.put("orgName", StringUtils.toString(orgName, eiMetadata.getMeta("orgName").getFieldLength(), eiMetadata.getMeta("orgName").getScaleLength()));
	map.put("empName", StringUtils.toString(empName,eiMetadata.getMeta("empName").getFieldLength(), eiMetadata.getMeta("empName").getScaleLength()));
	map.put("empNamePinyin", StringUtils.toString(empNamePinyin,eiMetadata.getMeta("empNamePinyin").getFieldLength(), eiMetadata.getMeta("empNamePinyin").getScaleLength()));
	map.put("empNameAb", StringUtils.toString(empNameAb,eiMetadata.getMeta("empNameAb").getFieldLength(), eiMetadata.getMeta("empNameAb").getScaleLength()));
	map.put("everUsedName", StringUtils.toString(everUsedName,eiMetadata.getMeta("everUsedName").getFieldLength(), eiMetadata.getMeta("everUsedName").getScaleLength()));
	map.put("gender", StringUtils.toString(gender,eiMetadata.getMeta("gender").getFieldLength(), eiMetadata.getMeta("gender").getScaleLength()));
	map.put("idcardNo", StringUtils.toString(idcardNo,eiMetadata.getMeta("idcardNo").getFieldLength(), eiMetadata.getMeta("idcardNo").getScaleLength()));
	map.put("idcardType", StringUtils.toString(idcardType,eiMetadata.getMeta("idcardType").getFieldLength(), eiMetadata.getMeta("idcardType").getScaleLength()));
	map.put("nation", StringUtils.toString(nation,eiMetadata.getMeta("nation").getFieldLength(), eiMetadata.getMeta("nation").getScaleLength()));
	map.put("nativePlace", StringUtils.toString(nativePlace,eiMetadata.getMeta("nativePlace").getFieldLength(), eiMetadata.getMeta("nativePlace").getScaleLength()));
	map.put("party", StringUtils.toString(party,eiMetadata.getMeta("party").getFieldLength(), eiMetadata.getMeta("party").getScaleLength()));
	map.put("workStatus", StringUtils.toString(workStatus,eiMetadata.getMeta("workStatus").getFieldLength(), eiMetadata.getMeta("workStatus").getScaleLength()));
	map.put("companyTel", StringUtils.toString(companyTel,eiMetadata.getMeta("companyTel").getFieldLength(), eiMetadata.getMeta("companyTel").getScaleLength()));
	map.put("email", StringUtils.toString(email,eiMetadata.getMeta("email").getFieldLength(), eiMetadata.getMeta("email").getScaleLength()));
	map.put("currentDuty", StringUtils.toString(currentDuty,eiMetadata.getMeta("currentDuty").getFieldLength(), eiMetadata.getMeta("currentDuty").getScaleLength()));
	map.put("currentSkillLevel", StringUtils.toString(currentSkillLevel,eiMetadata.getMeta("currentSkillLevel").getFieldLength(), eiMetadata.getMeta("currentSkillLevel").getScaleLength()));
	map.put("educationBackground", StringUtils.toString(educationBackground,eiMetadata.getMeta("educationBackground").getFieldLength(), eiMetadata.getMeta("educationBackground").getScaleLength()));
	map.put("degree", StringUtils.toString(degree,eiMetadata.getMeta("degree").getFieldLength(), eiMetadata.getMeta("degree").getScaleLength()));
	map.put("major", StringUtils.toString(major,eiMetadata.getMeta("major").getFieldLength(), eiMetadata.getMeta("major").getScaleLength()));
	
	// The map is allocated fresh on each call, so callers can add or remove entries without
	// touching the entity's fields.
	return map;
    }

	/**
	 * Accessors for the personal-detail fields declared from empNamePinyin on.
	 */
	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	public String getCurrentDuty() {
		return currentDuty;
	}

	public void setCurrentDuty(String currentDuty) {
		this.currentDuty = currentDuty;
	}

	public String getCurrentSkillLevel() {
		return currentSkillLevel;
	}

	public void setCurrentSkillLevel(String currentSkillLevel) {
		this.currentSkillLevel = currentSkillLevel;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getEducationBackground() {
		return educationBackground;
	}

	public void setEducationBackground(String educationBackground) {
		this.educationBackground = educationBackground;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmpNameAb() {
		return empNameAb;
	}

	public void setEmpNameAb(String empNameAb) {
		this.empNameAb = empNameAb;
	}

	public String getEmpNamePinyin() {
		return empNamePinyin;
	}

	public void setEmpNamePinyin(String empNamePinyin) {
		this.empNamePinyin = empNamePinyin;
	}

	public String getEverUsedName() {
		return everUsedName;
	}

	public void setEverUsedName(String everUsedName) {
		this.everUsedName = everUsedName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIdcardNo() {
		return idcardNo;
	}

	public void setIdcardNo(String idcardNo) {
		this.idcardNo = idcardNo;
	}

	public String getIdcardType() {
		return idcardType;
	}

	public void setIdcardType(String idcardType) {
		this.idcardType = idcardType;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public String getParty() {
		return party;
	}

	public void setParty(String party) {
		this.party = party;
	}

	public String getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}
}
