/*
 * Holds one row of parameter-definition data as string fields and describes those fields to the
 * framework through the inherited eiMetadata. The constructor registers one column entry per
 * field, and both conversion methods rely on it. fromMap copies values in from a map keyed by
 * field name, and toMap copies them out, formatting each value with the length and scale
 * registered under the same name. Every field starts as a single space rather than null, and six
 * of the columns are flagged as primary key.
 */
package com.renrirex.iplat4j.ed.bl.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends DaoEPBase and fills its eiMetadata. Beyond that, the only state is the nineteen string
 * fields below, and each one has a matching metadata entry in initMetaData.
 */
public class TEDBL12 extends DaoEPBase{

	//功能标识
	private String funcId=" ";
	//主键1
	private String primary_key_1=" ";
	//主键2
	private String primary_key_2=" ";
	
	//主键3
	private String primary_key_3=" ";
	//参数输入输出类型
	private String paraInOutType=" ";
	//参数内容
	private String paraContext=" ";
	//参数数据类型
	private String paraDataType=" ";
	//参数必须项标记
	private String paraMustFlag=" ";
	//参数描述
	private String paraDesc=" ";
	//参数排序标识
	private String paraSortId=" ";
	//参数显示方式
	private String paraDisplayMode=" ";
	//参数选择配置
	private String paraChoiceKey=" ";
	//参数默认值
	private String paraDefaultValue=" ";
	//参数只读标识
	private String paraReadonly=" ";
	//记录创建责任者
	private String recCreator=" ";
	//记录创建时刻
	private String recCreateTime=" ";
	//记录修改责任者
	private String recRevisor=" ";
	//记录修改时刻
	private String recReviseTime=" ";
	//归档标记
	private String archiveFlag=" ";

	/**
	 * Registers one EiColumn per field in eiMetadata, keyed by the exact field name. toMap later
	 * fetches each entry by that same literal string, so renaming a field means changing the name
	 * here, in fromMap and in toMap together. Only the first six entries set primary key; the rest
	 * set just a length and a description.
	 */
	public void initMetaData(){
		EiColumn eiColumn=new EiColumn("funcId");
		eiColumn.setPrimaryKey(true);
		// funcId and the three primary_key columns share length 30, which toMap passes on when it
		// formats their values.
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("功能标识");
		eiMetadata.addMeta(eiColumn);

		EiColumn eiColumn_x1=new EiColumn("primary_key_1");
		eiColumn_x1.setPrimaryKey(true);
		eiColumn_x1.setFieldLength(30);
		eiColumn_x1.setDescName("主键1");
		eiMetadata.addMeta(eiColumn_x1);
		
		
		EiColumn eiColumn_x2=new EiColumn("primary_key_2");
		eiColumn_x2.setPrimaryKey(true);
		eiColumn_x2.setFieldLength(30);
		eiColumn_x2.setDescName("主键2");
		eiMetadata.addMeta(eiColumn_x2);

		
		EiColumn eiColumn_x3=new EiColumn("primary_key_3");
		eiColumn_x3.setPrimaryKey(true);
		eiColumn_x3.setFieldLength(30);
		eiColumn_x3.setDescName("主键3");
		eiMetadata.addMeta(eiColumn_x3);
		
		// paraInOutType is a one-character column, yet it is still flagged as key. With funcId,
		// the three primary_key fields and paraContext, it makes six flagged columns.
		EiColumn eiColumn_x=new EiColumn("paraInOutType");
		eiColumn_x.setPrimaryKey(true);
		eiColumn_x.setFieldLength(1);
		eiColumn_x.setDescName("参数输入输出类型");
		eiMetadata.addMeta(eiColumn_x);

		EiColumn eiColumn_x4=new EiColumn("paraContext");
		eiColumn_x4.setPrimaryKey(true);
		eiColumn_x4.setFieldLength(30);
		eiColumn_x4.setDescName("参数内容");
		eiMetadata.addMeta(eiColumn_x4);

		// From here on no column is flagged as key. Lengths range from 1 for the single-character
		// columns to 100 for paraDesc, paraChoiceKey and paraDefaultValue.
		EiColumn eiColumn_x5=new EiColumn("paraDataType");
		eiColumn_x5.setFieldLength(1);
		eiColumn_x5.setDescName("参数数据类型");
		eiMetadata.addMeta(eiColumn_x5);

		EiColumn eiColumn_x6=new EiColumn("paraMustFlag");
		eiColumn_x6.setFieldLength(1);
		eiColumn_x6.setDescName("参数必须项标记");
		eiMetadata.addMeta(eiColumn_x6);

		EiColumn eiColumn_x7=new EiColumn("paraDesc");
		eiColumn_x7.setFieldLength(100);
		eiColumn_x7.setDescName("参数描述");
		eiMetadata.addMeta(eiColumn_x7);

		EiColumn eiColumn_x8=new EiColumn("paraSortId");
		eiColumn_x8.setFieldLength(10);
		eiColumn_x8.setDescName("参数排序标识");
		eiMetadata.addMeta(eiColumn_x8);

		EiColumn eiColumn_x9=new EiColumn("paraDisplayMode");
		eiColumn_x9.setFieldLength(1);
		eiColumn_x9.setDescName("参数显示方式");
		eiMetadata.addMeta(eiColumn_x9);

		EiColumn eiColumn_x10=new EiColumn("paraChoiceKey");
		eiColumn_x10.setFieldLength(100);
		eiColumn_x10.setDescName("参数选择配置");
		eiMetadata.addMeta(eiColumn_x10);

		EiColumn eiColumn_x11=new EiColumn("paraDefaultValue");
		eiColumn_x11.setFieldLength(100);
		eiColumn_x11.setDescName("参数默认值");
		eiMetadata.addMeta(eiColumn_x11);

		EiColumn eiColumn_x12=new EiColumn("paraReadonly");
		eiColumn_x12.setFieldLength(10);
		eiColumn_x12.setDescName("参数只读标识");
		eiMetadata.addMeta(eiColumn_x12);

		// The four record columns come in pairs: the two person columns get length 256 and the two
		// time columns get length 14.
		EiColumn eiColumn_x13=new EiColumn("recCreator");
		eiColumn_x13.setFieldLength(256);
		eiColumn_x13.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn_x13);

		EiColumn eiColumn_x14=new EiColumn("recCreateTime");
		eiColumn_x14.setFieldLength(14);
		eiColumn_x14.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn_x14);

		EiColumn eiColumn_x15=new EiColumn("recRevisor");
		eiColumn_x15.setFieldLength(256);
		eiColumn_x15.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn_x15);

		EiColumn eiColumn_x16=new EiColumn("recReviseTime");
		eiColumn_x16.setFieldLength(14);
		eiColumn_x16.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn_x16);

		// The local variable suffix jumps to 21, but only the string passed to EiColumn matters,
		// because toMap looks entries up by that name.
		EiColumn eiColumn_x21=new EiColumn("archiveFlag");
		eiColumn_x21.setFieldLength(1);
		eiColumn_x21.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn_x21);
	}

	
	/**
	 * Metadata is built per instance in the constructor, so each object has a filled eiMetadata
	 * before fromMap or toMap can be called on it; toMap reads a length from it for every field.
	 */
	public TEDBL12(){
		initMetaData();
	}
	

	/**
     * 功能标识
     */		
	public String getFuncId() {
		// These accessors store and return the reference exactly as given, with no trimming or
		// length check. A setter can therefore put null or an overlong string into a field, and
		// the registered length is consulted only in toMap.
		return this.funcId;
	}	
	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}


    /**
     * 参数输入输出类型
     */		
	public String getParaInOutType() {
		return this.paraInOutType;
	}	
	public void setParaInOutType(String paraInOutType) {
		this.paraInOutType = paraInOutType;
	}


    /**
     * 参数内容
     */		
	public String getParaContext() {
		return this.paraContext;
	}	
	public void setParaContext(String paraContext) {
		this.paraContext = paraContext;
	}


    /**
     * 参数数据类型
     */		
	public String getParaDataType() {
		return this.paraDataType;
	}	
	public void setParaDataType(String paraDataType) {
		this.paraDataType = paraDataType;
	}


    /**
     * 参数必须项标记
     */		
	public String getParaMustFlag() {
		return this.paraMustFlag;
	}	
	public void setParaMustFlag(String paraMustFlag) {
		this.paraMustFlag = paraMustFlag;
	}


    /**
     * 参数描述
     */		
	public String getParaDesc() {
		return this.paraDesc;
	}	
	public void setParaDesc(String paraDesc) {
		this.paraDesc = paraDesc;
	}


    /**
     * 参数排序标识
     */		
	public String getParaSortId() {
		return this.paraSortId;
	}	
	public void setParaSortId(String paraSortId) {
		this.paraSortId = paraSortId;
	}


    /**
     * 参数显示方式
     */		
	public String getParaDisplayMode() {
		return this.paraDisplayMode;
	}	
	public void setParaDisplayMode(String paraDisplayMode) {
		this.paraDisplayMode = paraDisplayMode;
	}


    /**
     * 参数选择配置
     */		
	public String getParaChoiceKey() {
		return this.paraChoiceKey;
	}	
	public void setParaChoiceKey(String paraChoiceKey) {
		this.paraChoiceKey = paraChoiceKey;
	}


    /**
     * 参数默认值
     */		
	public String getParaDefaultValue() {
		return this.paraDefaultValue;
	}	
	public void setParaDefaultValue(String paraDefaultValue) {
		this.paraDefaultValue = paraDefaultValue;
	}


    /**
     * 参数只读标识
     */		
	public String getParaReadonly() {
		return this.paraReadonly;
	}	
	public void setParaReadonly(String paraReadonly) {
		this.paraReadonly = paraReadonly;
	}


    /**
     * 记录创建责任者
     */		
	public String getRecCreator() {
		return this.recCreator;
	}	
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}


    /**
     * 记录创建时刻
     */		
	public String getRecCreateTime() {
		return this.recCreateTime;
	}	
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}


    /**
     * 记录修改责任者
     */		
	public String getRecRevisor() {
		return this.recRevisor;
	}	
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}


    /**
     * 记录修改时刻
     */		
	public String getRecReviseTime() {
		return this.recReviseTime;
	}	
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}


    /**
     * 归档标记
     */		
	public String getArchiveFlag() {
		return this.archiveFlag;
	}	
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Reads each of the nineteen keys from the map, casts the value to String and passes it to
	 * defaultIfEmpty with the field's current value as the fallback. A key absent from the map
	 * makes get return null, and that null is what reaches defaultIfEmpty. A value that is present
	 * but not a String, such as an Integer under paraSortId, throws ClassCastException at its
	 * cast, and the fields assigned on the lines before it stay changed.
	 */
	public void fromMap(Map objectMap){
		// The current value is read before the setter runs, so the fallback is the old value; on a
		// new object, for example, funcId's fallback is the single space.
		setFuncId(StringUtils.defaultIfEmpty((String)objectMap.get("funcId"),this.funcId));
		setPrimary_key_1(StringUtils.defaultIfEmpty((String)objectMap.get("primary_key_1"),this.primary_key_1));
		setPrimary_key_2(StringUtils.defaultIfEmpty((String)objectMap.get("primary_key_2"),this.primary_key_2));
		setPrimary_key_3(StringUtils.defaultIfEmpty((String)objectMap.get("primary_key_3"),this.primary_key_3));
		setParaInOutType(StringUtils.defaultIfEmpty((String)objectMap.get("paraInOutType"),this.paraInOutType));
		setParaContext(StringUtils.defaultIfEmpty((String)objectMap.get("paraContext"),this.paraContext));
		setParaDataType(StringUtils.defaultIfEmpty((String)objectMap.get("paraDataType"),this.paraDataType));
		setParaMustFlag(StringUtils.defaultIfEmpty((String)objectMap.get("paraMustFlag"),this.paraMustFlag));
		setParaDesc(StringUtils.defaultIfEmpty((String)objectMap.get("paraDesc"),this.paraDesc));
		setParaSortId(StringUtils.defaultIfEmpty((String)objectMap.get("paraSortId"),this.paraSortId));
		setParaDisplayMode(StringUtils.defaultIfEmpty((String)objectMap.get("paraDisplayMode"),this.paraDisplayMode));
		setParaChoiceKey(StringUtils.defaultIfEmpty((String)objectMap.get("paraChoiceKey"),this.paraChoiceKey));
		setParaDefaultValue(StringUtils.defaultIfEmpty((String)objectMap.get("paraDefaultValue"),this.paraDefaultValue));
		setParaReadonly(StringUtils.defaultIfEmpty((String)objectMap.get("paraReadonly"),this.paraReadonly));
		setRecCreator(StringUtils.defaultIfEmpty((String)objectMap.get("recCreator"),this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty((String)objectMap.get("recCreateTime"),this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty((String)objectMap.get("recRevisor"),this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty((String)objectMap.get("recReviseTime"),this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty((String)objectMap.get("archiveFlag"),this.archiveFlag));
	
	}
	/**
	 * Builds a new HashMap on each call, with one entry per field under the same key that fromMap
	 * reads. Each value goes through StringUtils.toString with the length and scale of its
	 * eiMetadata entry: for example, length 1 for paraInOutType and 100 for paraDesc. initMetaData
	 * never sets a scale, so whatever value EiColumn holds by default is what gets passed.
	 */
	public Map toMap(){
		Map objectMap = new HashMap();
		// getMeta is called twice per column with the literal name, so a name that initMetaData
		// did not register leaves no entry to read the length from.
		objectMap.put("funcId",StringUtils.toString(funcId,eiMetadata.getMeta("funcId").getFieldLength(),eiMetadata.getMeta("funcId").getScaleLength()));
		objectMap.put("primary_key_1",StringUtils.toString(primary_key_1,eiMetadata.getMeta("primary_key_1").getFieldLength(),eiMetadata.getMeta("primary_key_1").getScaleLength()));
		objectMap.put("primary_key_2",StringUtils.toString(primary_key_2,eiMetadata.getMeta("primary_key_2").getFieldLength(),eiMetadata.getMeta("primary_key_2").getScaleLength()));
		objectMap.put("primary_key_3",StringUtils.toString(primary_key_3,eiMetadata.getMeta("primary_key_3").getFieldLength(),eiMetadata.getMeta("primary_key_3").getScaleLength()));
		objectMap.put("paraInOutType",StringUtils.toString(paraInOutType,eiMetadata.getMeta("paraInOutType").getFieldLength(),eiMetadata.getMeta("paraInOutType").getScaleLength()));
		objectMap.put("paraContext",StringUtils.toString(paraContext,eiMetadata.getMeta("paraContext").getFieldLength(),eiMetadata.getMeta("paraContext").getScaleLength()));
		objectMap.put("paraDataType",StringUtils.toString(paraDataType,eiMetadata.getMeta("paraDataType").getFieldLength(),eiMetadata.getMeta("paraDataType").getScaleLength()));
		objectMap.put("paraMustFlag",StringUtils.toString(paraMustFlag,eiMetadata.getMeta("paraMustFlag").getFieldLength(),eiMetadata.getMeta("paraMustFlag").getScaleLength()));
		objectMap.put("paraDesc",StringUtils.toString(paraDesc,eiMetadata.getMeta("paraDesc").getFieldLength(),eiMetadata.getMeta("paraDesc").getScaleLength()));
		objectMap.put("paraSortId",StringUtils.toString(paraSortId,eiMetadata.getMeta("paraSortId").getFieldLength(),eiMetadata.getMeta("paraSortId").getScaleLength()));
		objectMap.put("paraDisplayMode",StringUtils.toString(paraDisplayMode,eiMetadata.getMeta("paraDisplayMode").getFieldLength(),eiMetadata.getMeta("paraDisplayMode").getScaleLength()));
		objectMap.put("paraChoiceKey",StringUtils.toString(paraChoiceKey,eiMetadata.getMeta("paraChoiceKey").getFieldLength(),eiMetadata.getMeta("paraChoiceKey").getScaleLength()));
		objectMap.put("paraDefaultValue",StringUtils.toString(paraDefaultValue,eiMetadata.getMeta("paraDefaultValue").getFieldLength(),eiMetadata.getMeta("paraDefaultValue").getScaleLength()));
		objectMap.put("paraReadonly",StringUtils.toString(paraReadonly,eiMetadata.getMeta("paraReadonly").getFieldLength(),eiMetadata.getMeta("paraReadonly").getScaleLength()));
		objectMap.put("recCreator",StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator").getFieldLength(),eiMetadata.getMeta("recCreator").getScaleLength()));
		objectMap.put("recCreateTime",StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime").getFieldLength(),eiMetadata.getMeta("recCreateTime").getScaleLength()));
		objectMap.put("recRevisor",StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor").getFieldLength(),eiMetadata.getMeta("recRevisor").getScaleLength()));
		objectMap.put("recReviseTime",StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime").getFieldLength(),eiMetadata.getMeta("recReviseTime").getScaleLength()));
		objectMap.put("archiveFlag",StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag").getFieldLength(),eiMetadata.getMeta("archiveFlag").getScaleLength()));
		
		return objectMap;
	}


	/**
	 * These accessors keep the underscore names of the three primary_key fields, and fromMap calls
	 * the setters by exactly these names when it fills those columns.
	 */
	public String getPrimary_key_1() {
		return primary_key_1;
	}


	public void setPrimary_key_1(String primary_key_1) {
		this.primary_key_1 = primary_key_1;
	}


	public String getPrimary_key_2() {
		return primary_key_2;
	}


	public void setPrimary_key_2(String primary_key_2) {
		this.primary_key_2 = primary_key_2;
	}


	public String getPrimary_key_3() {
		return primary_key_3;
	}


	public void setPrimary_key_3(String primary_key_3) {
		this.primary_key_3 = primary_key_3;
	}	
	
}
