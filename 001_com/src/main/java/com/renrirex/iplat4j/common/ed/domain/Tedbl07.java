/*
 * Holds one row of condition settings, keyed by service name, method name and sequence number, and
 * moves it between typed fields and a plain Map. The constructor calls initMetaData to register a
 * column description for each field in the eiMetadata inherited from DaoEPBase. toMap later looks
 * those descriptions up by name, so registration has to happen before toMap runs. fromMap reads
 * values under the same key names toMap writes, with each field's current value passed as the
 * fallback. A Map produced by toMap can therefore be fed to fromMap on another instance.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every String field starts as a single space and seqNo starts as 0, so an object that is built
 * and never filled still gives non-null values to fromMap as fallbacks and to toMap as input.
 */
public class Tedbl07  extends DaoEPBase{

	//记录创建责任者
	private String recCreator = " ";

	//记录创建时间
	private String recCreateTime = " ";

	//记录修改责任者
	private String recRevisor = " ";

	//记录修改时刻
	private String recReviseTime = " ";

	//归档标记
	private String archiveFlag = " ";

	//业务逻辑服务英文名
	private String serviceEname = " ";

	//业务逻辑方法英文名
	private String methodEname = " ";

	//数据表标识
	private String tableName = " ";

	//数据表别名
	private String tableAlias = " ";

	//字段标识
	private String fieldName = " ";

	//字段类型
	private String fieldType = " ";

	//字段列标识
	private String fieldColumnName = " ";

	//操作符
	private String operator = " ";

	//条件连接逻辑符
	private String conditionLink = " ";

	//条件类型
	private String conditionType = " ";

	//条件值
	private String conditionValue = " ";

	//条件值标记
	private String conditionValueFlag = " ";

	//自定义条件标记
	private String conditionContentFlag = " ";

	//自定义条件
	private String conditionContent = " ";

	//序号
	private Integer seqNo = new Integer(0);


	/**
	 * Registers twenty-three columns, in order: the twenty stored fields, then maxLength,
	 * minLength and precision. Those last three have metadata here but no field, accessor or Map
	 * key in this class. Each entry sets a length and a Chinese description; a column without
	 * setType keeps whatever type EiColumn gives it by default.
	 */
	public void initMetaData(){
		EiColumn eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时间");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);

		// serviceEname, methodEname and seqNo are the three columns marked as primary key, so
		// together they identify a row.
		eiColumn = new EiColumn("serviceEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(40);
		eiColumn.setDescName("业务逻辑服务英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("methodEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("业务逻辑方法英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("tableName");
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("数据表标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("tableAlias");
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("数据表别名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldName");
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("字段标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldType");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("字段类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldColumnName");
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("字段列标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("operator");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("操作符");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("conditionLink");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("条件连接逻辑符");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("conditionType");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("条件类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("conditionValue");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("条件值");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("conditionValueFlag");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("条件值标记");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("conditionContentFlag");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("自定义条件标记");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("conditionContent");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("自定义条件");
		eiMetadata.addMeta(eiColumn);

		// This is the only column given a type ("N"); a length of 6 with scale 0 means no
		// fractional part, which fits the Integer field.
		eiColumn = new EiColumn("seqNo");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(6);
		eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);

		// These three columns exist only in metadata: fromMap never reads them and toMap never
		// writes them, so a value for them in a Map passed to fromMap is ignored.
		eiColumn = new EiColumn("maxLength");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("最大长度");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("minLength");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("最小长度");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("precision");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("精度");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Metadata is built in the constructor rather than on demand, so every instance is ready for
	 * toMap as soon as it exists.
	 */
	public Tedbl07(){
		initMetaData();
	}

	public String getRecCreator(){
		return this.recCreator;
	}				
	/**
	 * Setters store the argument as given, including null or text longer than the registered field
	 * length; nothing is checked against eiMetadata here.
	 */
	public void setRecCreator(String recCreator){
		this.recCreator = recCreator;
	}

	public String getRecCreateTime(){
		return this.recCreateTime;
	}				
	public void setRecCreateTime(String recCreateTime){
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor(){
		return this.recRevisor;
	}				
	public void setRecRevisor(String recRevisor){
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime(){
		return this.recReviseTime;
	}				
	public void setRecReviseTime(String recReviseTime){
		this.recReviseTime = recReviseTime;
	}

	public String getArchiveFlag(){
		return this.archiveFlag;
	}				
	public void setArchiveFlag(String archiveFlag){
		this.archiveFlag = archiveFlag;
	}

	public String getServiceEname(){
		return this.serviceEname;
	}				
	public void setServiceEname(String serviceEname){
		this.serviceEname = serviceEname;
	}

	public String getMethodEname(){
		return this.methodEname;
	}				
	public void setMethodEname(String methodEname){
		this.methodEname = methodEname;
	}

	public String getTableName(){
		return this.tableName;
	}				
	public void setTableName(String tableName){
		this.tableName = tableName;
	}

	public String getTableAlias(){
		return this.tableAlias;
	}				
	public void setTableAlias(String tableAlias){
		this.tableAlias = tableAlias;
	}

	public String getFieldName(){
		return this.fieldName;
	}				
	public void setFieldName(String fieldName){
		this.fieldName = fieldName;
	}

	public String getFieldType(){
		return this.fieldType;
	}				
	public void setFieldType(String fieldType){
		this.fieldType = fieldType;
	}

	public String getFieldColumnName(){
		return this.fieldColumnName;
	}				
	public void setFieldColumnName(String fieldColumnName){
		this.fieldColumnName = fieldColumnName;
	}

	public String getOperator(){
		return this.operator;
	}				
	public void setOperator(String operator){
		this.operator = operator;
	}

	public String getConditionLink(){
		return this.conditionLink;
	}				
	public void setConditionLink(String conditionLink){
		this.conditionLink = conditionLink;
	}

	public String getConditionType(){
		return this.conditionType;
	}				
	public void setConditionType(String conditionType){
		this.conditionType = conditionType;
	}

	public String getConditionValue(){
		return this.conditionValue;
	}				
	public void setConditionValue(String conditionValue){
		this.conditionValue = conditionValue;
	}

	public String getConditionValueFlag(){
		return this.conditionValueFlag;
	}				
	public void setConditionValueFlag(String conditionValueFlag){
		this.conditionValueFlag = conditionValueFlag;
	}

	public String getConditionContentFlag(){
		return this.conditionContentFlag;
	}				
	public void setConditionContentFlag(String conditionContentFlag){
		this.conditionContentFlag = conditionContentFlag;
	}

	public String getConditionContent(){
		return this.conditionContent;
	}				
	public void setConditionContent(String conditionContent){
		this.conditionContent = conditionContent;
	}

	public Integer getSeqNo(){
		return this.seqNo;
	}			
	/**
	 * Accepts null; toMap then passes that null on to StringUtils.toString.
	 */
	public void setSeqNo(Integer seqNo){
		this.seqNo = seqNo;
	}


	/**
	 * Copies values from mp into the fields, using the key names toMap writes. Each value is first
	 * turned into text by StringUtils.toString, so non-String values such as numbers are accepted.
	 * The field's current value is passed as the fallback, which on a fresh object is the initial
	 * single space (or 0 for seqNo). Keys not listed here, including maxLength, minLength and
	 * precision, are not read.
	 */
	public void fromMap(Map mp){
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("recCreator")),recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("recCreateTime")),recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("recRevisor")),recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("recReviseTime")),recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("archiveFlag")),archiveFlag));
		setServiceEname(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("serviceEname")),serviceEname));
		setMethodEname(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("methodEname")),methodEname));
		setTableName(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("tableName")),tableName));
		setTableAlias(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("tableAlias")),tableAlias));
		setFieldName(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("fieldName")),fieldName));
		setFieldType(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("fieldType")),fieldType));
		setFieldColumnName(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("fieldColumnName")),fieldColumnName));
		setOperator(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("operator")),operator));
		setConditionLink(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("conditionLink")),conditionLink));
		setConditionType(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("conditionType")),conditionType));
		setConditionValue(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("conditionValue")),conditionValue));
		setConditionValueFlag(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("conditionValueFlag")),conditionValueFlag));
		setConditionContentFlag(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("conditionContentFlag")),conditionContentFlag));
		setConditionContent(StringUtils.defaultIfEmpty(StringUtils.toString(mp.get("conditionContent")),conditionContent));
		// seqNo is the one value parsed back into a number. Its text goes to NumberUtils.toInteger
		// with the current seqNo as the default, instead of to defaultIfEmpty.
		setSeqNo(NumberUtils.toInteger(StringUtils.toString(mp.get("seqNo")),seqNo));
	}

	/**
	 * Builds a new HashMap with one entry for each of the twenty stored fields. Each value is
	 * formatted by StringUtils.toString, which is given the field together with that column's
	 * EiColumn from eiMetadata, so the length, type and scale set in initMetaData are passed
	 * along. The three metadata-only columns get no entry.
	 */
	public Map toMap() {
		Map mp = new HashMap();
		// The name looked up in eiMetadata must exactly match the one registered in initMetaData;
		// renaming a column in one place and not the other hands StringUtils.toString a different
		// or absent description.
		mp.put("recCreator",StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator")));
		mp.put("recCreateTime",StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime")));
		mp.put("recRevisor",StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor")));
		mp.put("recReviseTime",StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime")));
		mp.put("archiveFlag",StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag")));
		mp.put("serviceEname",StringUtils.toString(serviceEname,eiMetadata.getMeta("serviceEname")));
		mp.put("methodEname",StringUtils.toString(methodEname,eiMetadata.getMeta("methodEname")));
		mp.put("tableName",StringUtils.toString(tableName,eiMetadata.getMeta("tableName")));
		mp.put("tableAlias",StringUtils.toString(tableAlias,eiMetadata.getMeta("tableAlias")));
		mp.put("fieldName",StringUtils.toString(fieldName,eiMetadata.getMeta("fieldName")));
		mp.put("fieldType",StringUtils.toString(fieldType,eiMetadata.getMeta("fieldType")));
		mp.put("fieldColumnName",StringUtils.toString(fieldColumnName,eiMetadata.getMeta("fieldColumnName")));
		mp.put("operator",StringUtils.toString(operator,eiMetadata.getMeta("operator")));
		mp.put("conditionLink",StringUtils.toString(conditionLink,eiMetadata.getMeta("conditionLink")));
		mp.put("conditionType",StringUtils.toString(conditionType,eiMetadata.getMeta("conditionType")));
		mp.put("conditionValue",StringUtils.toString(conditionValue,eiMetadata.getMeta("conditionValue")));
		mp.put("conditionValueFlag",StringUtils.toString(conditionValueFlag,eiMetadata.getMeta("conditionValueFlag")));
		mp.put("conditionContentFlag",StringUtils.toString(conditionContentFlag,eiMetadata.getMeta("conditionContentFlag")));
		mp.put("conditionContent",StringUtils.toString(conditionContent,eiMetadata.getMeta("conditionContent")));
		// seqNo is passed as an Integer, together with the numeric column description registered
		// for it (type "N", scale 0).
		mp.put("seqNo",StringUtils.toString(seqNo,eiMetadata.getMeta("seqNo")));
		return mp;
	}

}
