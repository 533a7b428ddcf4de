package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Row bean whose key is the two columns codesetCode and projectName; projectName is declared
 * ninth, not next to codesetCode. Every field starts as a single space, so unset columns never go
 * out as null.
 */
public class Tedcm00 extends DaoEPBase {
	private String codesetCode = " "; // 代码分类编号[FieldMeta [fieldName=codesetCode, fieldLength=64, descName=代码分类编号, isPrimaryKey=true]]
	private String codesetName = " "; // 代码分类名称[FieldMeta [fieldName=codesetName, fieldLength=255, descName=代码分类名称, isPrimaryKey=false]]
	private String codesetEname = " "; // 代码分类英文名称[FieldMeta [fieldName=codesetEname, fieldLength=64, descName=代码分类英文名称, isPrimaryKey=false]]
	private String codesetType = " "; // 代码类型[FieldMeta [fieldName=codesetType, fieldLength=64, descName=代码类型, isPrimaryKey=false]]
	private String codesetHierarchy = " "; // 代码管理层级[FieldMeta [fieldName=codesetHierarchy, fieldLength=64, descName=代码管理层级, isPrimaryKey=false]]
	private String codesetUrl = " "; // 对应URL[FieldMeta [fieldName=codesetUrl, fieldLength=255, descName=对应URL, isPrimaryKey=false]]
	private String gbCode = " "; // 国标编号[FieldMeta [fieldName=gbCode, fieldLength=16, descName=国标编号, isPrimaryKey=false]]
	private String remark = " "; // 备注[FieldMeta [fieldName=remark, fieldLength=255, descName=备注, isPrimaryKey=false]]
	private String projectName = " "; // 应用系统[FieldMeta [fieldName=projectName, fieldLength=32, descName=应用系统, isPrimaryKey=true]]
	private String recCreator = " "; // 记录创建责任者[FieldMeta [fieldName=recCreator, fieldLength=256, descName=记录创建责任者, isPrimaryKey=false]]
	/**
	 * A String here, so fromMap can read it from the map. Its metadata length is 14, the same as
	 * recReviseTime.
	 */
	private String recCreateTime = " "; // 记录创建时刻[FieldMeta [fieldName=recCreateTime, fieldLength=14, descName=记录创建时刻, isPrimaryKey=false]]
	private String recRevisor = " "; // 记录修改责任者[FieldMeta [fieldName=recRevisor, fieldLength=256, descName=记录修改责任者, isPrimaryKey=false]]
	private String recReviseTime = " "; // 记录修改时刻[FieldMeta [fieldName=recReviseTime, fieldLength=14, descName=记录修改时刻, isPrimaryKey=false]]
	/**
	 * One character wide in metadata (length 1), so a value longer than one character does not fit
	 * this column's declared length.
	 */
	private String archiveFlag = " "; // 归档标记[FieldMeta [fieldName=archiveFlag, fieldLength=1, descName=归档标记, isPrimaryKey=false]]

	/**
	 * 设定元数据
	 */
	public void initMetaData() {
		// codesetCode and projectName are the only columns marked as primary key. Both flags must
		// stay set for the key to match the field comments, which list isPrimaryKey=true for the
		// same two fields.
		EiColumn eiColumn = new EiColumn("codesetCode");// 代码分类编号
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("代码分类编号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("codesetName");// 代码分类名称
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("代码分类名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("codesetEname");// 代码分类英文名称
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("代码分类英文名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("codesetType");// 代码类型
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("代码类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("codesetHierarchy");// 代码管理层级
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("代码管理层级");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("codesetUrl");// 对应URL
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("对应URL");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("gbCode");// 国标编号
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("国标编号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("remark");// 备注
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("备注");
		eiMetadata.addMeta(eiColumn);

		// The second key column sits after the descriptive columns. The order of these addMeta
		// calls sets the metadata column order, so moving this block changes that order without
		// changing the key.
		eiColumn = new EiColumn("projectName");// 应用系统
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("应用系统");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreator");// 记录创建责任者
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");// 记录创建时刻
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recRevisor");// 记录修改责任者
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recReviseTime");// 记录修改时刻
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("archiveFlag");// 归档标记
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);

	}

	/**
	 * 构造函数
	 */
	public Tedcm00() {
		// Metadata is built per instance before any use, because toMap reads the field length and
		// scale of each column from eiMetadata by name. A column not registered here would make
		// that lookup fail in toMap.
		initMetaData();
	}

	/**
	 * 
	 * method comment getCodesetCode
	 * 描述 获得代码分类编号
	 * @return the codesetCode
	 */
	public String getCodesetCode() {
		return this.codesetCode;
	}

	/**
	 * 
	 * method comment setCodesetCode
	 * 描述 设置代码分类编号
	 * @param codesetCode the codesetCode to set
	 */
	public void setCodesetCode(String codesetCode) {
		this.codesetCode = codesetCode;
	}

	/**
	 * 
	 * method comment getCodesetName
	 * 描述 获得代码分类名称
	 * @return the codesetName
	 */
	public String getCodesetName() {
		return this.codesetName;
	}

	/**
	 * 
	 * method comment setCodesetName
	 * 描述 设置代码分类名称
	 * @param codesetName the codesetName to set
	 */
	public void setCodesetName(String codesetName) {
		this.codesetName = codesetName;
	}

	/**
	 * 
	 * method comment getCodesetEname
	 * 描述 获得代码分类英文名称
	 * @return the codesetEname
	 */
	public String getCodesetEname() {
		return this.codesetEname;
	}

	/**
	 * 
	 * method comment setCodesetEname
	 * 描述 设置代码分类英文名称
	 * @param codesetEname the codesetEname to set
	 */
	public void setCodesetEname(String codesetEname) {
		this.codesetEname = codesetEname;
	}

	/**
	 * 
	 * method comment getCodesetType
	 * 描述 获得代码类型
	 * @return the codesetType
	 */
	public String getCodesetType() {
		return this.codesetType;
	}

	/**
	 * 
	 * method comment setCodesetType
	 * 描述 设置代码类型
	 * @param codesetType the codesetType to set
	 */
	public void setCodesetType(String codesetType) {
		this.codesetType = codesetType;
	}

	/**
	 * 
	 * method comment getCodesetHierarchy
	 * 描述 获得代码管理层级
	 * @return the codesetHierarchy
	 */
	public String getCodesetHierarchy() {
		return this.codesetHierarchy;
	}

	/**
	 * 
	 * method comment setCodesetHierarchy
	 * 描述 设置代码管理层级
	 * @param codesetHierarchy the codesetHierarchy to set
	 */
	public void setCodesetHierarchy(String codesetHierarchy) {
		this.codesetHierarchy = codesetHierarchy;
	}

	/**
	 * 
	 * method comment getCodesetUrl
	 * 描述 获得对应URL
	 * @return the codesetUrl
	 */
	public String getCodesetUrl() {
		return this.codesetUrl;
	}

	/**
	 * 
	 * method comment setCodesetUrl
	 * 描述 设置对应URL
	 * @param codesetUrl the codesetUrl to set
	 */
	public void setCodesetUrl(String codesetUrl) {
		this.codesetUrl = codesetUrl;
	}

	/**
	 * 
	 * method comment getGbCode
	 * 描述 获得国标编号
	 * @return the gbCode
	 */
	public String getGbCode() {
		return this.gbCode;
	}

	/**
	 * 
	 * method comment setGbCode
	 * 描述 设置国标编号
	 * @param gbCode the gbCode to set
	 */
	public void setGbCode(String gbCode) {
		this.gbCode = gbCode;
	}

	/**
	 * 
	 * method comment getRemark
	 * 描述 获得备注
	 * @return the remark
	 */
	public String getRemark() {
		return this.remark;
	}

	/**
	 * 
	 * method comment setRemark
	 * 描述 设置备注
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 
	 * method comment getProjectName
	 * 描述 获得应用系统
	 * @return the projectName
	 */
	public String getProjectName() {
		return this.projectName;
	}

	/**
	 * 
	 * method comment setProjectName
	 * 描述 设置应用系统
	 * @param projectName the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * 
	 * method comment getRecCreator
	 * 描述 获得记录创建责任者
	 * @return the recCreator
	 */
	public String getRecCreator() {
		return this.recCreator;
	}

	/**
	 * 
	 * method comment setRecCreator
	 * 描述 设置记录创建责任者
	 * @param recCreator the recCreator to set
	 */
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	/**
	 * 
	 * method comment getRecCreateTime
	 * 描述 获得记录创建时刻
	 * @return the recCreateTime
	 */
	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	/**
	 * 
	 * method comment setRecCreateTime
	 * 描述 设置记录创建时刻
	 * @param recCreateTime the recCreateTime to set
	 */
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	/**
	 * 
	 * method comment getRecRevisor
	 * 描述 获得记录修改责任者
	 * @return the recRevisor
	 */
	public String getRecRevisor() {
		return this.recRevisor;
	}

	/**
	 * 
	 * method comment setRecRevisor
	 * 描述 设置记录修改责任者
	 * @param recRevisor the recRevisor to set
	 */
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	/**
	 * 
	 * method comment getRecReviseTime
	 * 描述 获得记录修改时刻
	 * @return the recReviseTime
	 */
	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	/**
	 * 
	 * method comment setRecReviseTime
	 * 描述 设置记录修改时刻
	 * @param recReviseTime the recReviseTime to set
	 */
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * 
	 * method comment getArchiveFlag
	 * 描述 获得归档标记
	 * @return the archiveFlag
	 */
	public String getArchiveFlag() {
		return this.archiveFlag;
	}

	/**
	 * 
	 * method comment setArchiveFlag
	 * 描述 设置归档标记
	 * @param archiveFlag the archiveFlag to set
	 */
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * 将Map的值设置到类中
	 * @param map 参数列表
	 */
	@Override
	public void fromMap(Map map) {
		// Each field keeps its current value when the map lacks the key or holds an empty string,
		// so a partial map changes only the fields it names. Any entry present must be a String,
		// or the cast throws ClassCastException.
		setCodesetCode(StringUtils.defaultIfEmpty((String) map.get("codesetCode"), this.codesetCode)); // 代码分类编号
		setCodesetName(StringUtils.defaultIfEmpty((String) map.get("codesetName"), this.codesetName)); // 代码分类名称
		setCodesetEname(StringUtils.defaultIfEmpty((String) map.get("codesetEname"), this.codesetEname)); // 代码分类英文名称
		setCodesetType(StringUtils.defaultIfEmpty((String) map.get("codesetType"), this.codesetType)); // 代码类型
		setCodesetHierarchy(StringUtils.defaultIfEmpty((String) map.get("codesetHierarchy"), this.codesetHierarchy)); // 代码管理层级
		setCodesetUrl(StringUtils.defaultIfEmpty((String) map.get("codesetUrl"), this.codesetUrl)); // 对应URL
		setGbCode(StringUtils.defaultIfEmpty((String) map.get("gbCode"), this.gbCode)); // 国标编号
		setRemark(StringUtils.defaultIfEmpty((String) map.get("remark"), this.remark)); // 备注
		// A map without projectName leaves the key part at its current value, which is " " on a
		// fresh instance, so a row built from an incomplete map still has a non-null key.
		setProjectName(StringUtils.defaultIfEmpty((String) map.get("projectName"), this.projectName)); // 应用系统
		setRecCreator(StringUtils.defaultIfEmpty((String) map.get("recCreator"), this.recCreator)); // 记录创建责任者
		// Unlike Ted11, both record times here are Strings and are read from the map like every
		// other column, so a supplied create time replaces the stored one.
		setRecCreateTime(StringUtils.defaultIfEmpty((String) map.get("recCreateTime"), this.recCreateTime)); // 记录创建时刻
		setRecRevisor(StringUtils.defaultIfEmpty((String) map.get("recRevisor"), this.recRevisor)); // 记录修改责任者
		setRecReviseTime(StringUtils.defaultIfEmpty((String) map.get("recReviseTime"), this.recReviseTime)); // 记录修改时刻
		setArchiveFlag(StringUtils.defaultIfEmpty((String) map.get("archiveFlag"), this.archiveFlag)); // 归档标记
	}

	/**
	 * 转换到Map
	 * @return Map
	 */
	@Override
	public Map toMap() {
		// Every column is always put, so the map has fourteen entries whether or not a field was
		// ever set. Each value goes through StringUtils.toString with the length and scale from
		// metadata, for example 64 for codesetCode and 1 for archiveFlag.
		Map map = new HashMap();
		map.put("codesetCode", StringUtils.toString(codesetCode, eiMetadata.getMeta("codesetCode").getFieldLength(), eiMetadata.getMeta("codesetCode").getScaleLength())); // 代码分类编号
		map.put("codesetName", StringUtils.toString(codesetName, eiMetadata.getMeta("codesetName").getFieldLength(), eiMetadata.getMeta("codesetName").getScaleLength())); // 代码分类名称
		map.put("codesetEname", StringUtils.toString(codesetEname, eiMetadata.getMeta("codesetEname").getFieldLength(), eiMetadata.getMeta("codesetEname").getScaleLength())); // 代码分类英文名称
		map.put("codesetType", StringUtils.toString(codesetType, eiMetadata.getMeta("codesetType").getFieldLength(), eiMetadata.getMeta("codesetType").getScaleLength())); // 代码类型
		map.put("codesetHierarchy", StringUtils.toString(codesetHierarchy, eiMetadata.getMeta("codesetHierarchy").getFieldLength(), eiMetadata.getMeta("codesetHierarchy").getScaleLength())); // 代码管理层级
		map.put("codesetUrl", StringUtils.toString(codesetUrl, eiMetadata.getMeta("codesetUrl").getFieldLength(), eiMetadata.getMeta("codesetUrl").getScaleLength())); // 对应URL
		map.put("gbCode", StringUtils.toString(gbCode, eiMetadata.getMeta("gbCode").getFieldLength(), eiMetadata.getMeta("gbCode").getScaleLength())); // 国标编号
		map.put("remark", StringUtils.toString(remark, eiMetadata.getMeta("remark").getFieldLength(), eiMetadata.getMeta("remark").getScaleLength())); // 备注
		// The key column projectName uses the length 32 registered in initMetaData. That value and
		// the fieldLength=32 in the field comment have to change together.
		map.put("projectName", StringUtils.toString(projectName, eiMetadata.getMeta("projectName").getFieldLength(), eiMetadata.getMeta("projectName").getScaleLength())); // 应用系统
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength())); // 记录创建责任者
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength())); // 记录创建时刻
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength())); // 记录修改责任者
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength())); // 记录修改时刻
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta("archiveFlag").getScaleLength())); // 归档标记
		return map;
	}
}
