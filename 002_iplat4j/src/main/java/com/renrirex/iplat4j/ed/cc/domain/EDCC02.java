/*
 * Holds one configuration-environment record and registers its columns with the inherited
 * eiMetadata, so the record can be filled from a map and written back to one. The constructor runs
 * initMetaData, which adds a column with length and descriptive name for each field and flags
 * configEnvId as the only key. fromMap moves values from a string-keyed map into the fields
 * through the setters, keeping a field's current value as the fallback. toMap builds a new map,
 * formatting each field with the length and scale of the column registered under the same name.
 * The name strings used in initMetaData, fromMap and toMap therefore have to match exactly,
 * underscores included.
 */
package com.renrirex.iplat4j.ed.cc.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every String field starts as a single space rather than null, so a fresh instance passed
 * straight to toMap hands non-null values to StringUtils.toString.
 */
public class EDCC02 extends DaoEPBase {
	
	/**   
	 配置环境标识     
	 */
	private String configEnvId=" ";
	/**   
	 配置环境中文名     
	 */
	private String configEnvCname=" ";
	/**   
	 项目     
	 */
	private String project=" ";
	/**   
	 一级模块     
	 */
	private String moduleEname_1=" ";
	/**   
	 二级模块     
	 */
	private String moduleEname_2=" ";
	/**   
	 环境     
	 */
	private String projectEnv=" ";
	/**   
	 创建人     
	 */
	private String recCreator=" ";
	/**   
	 创建时间     
	 */
	private String recCreateTime=" ";
	/**   
	 修改人     
	 */
	private String recRevisor=" ";
	/**   
	 修改时间     
	 */
	private String recReviseTime=" ";
	/**   
	 归档标记     
	 */
	private String archiveFlag=" ";
	
	public EDCC02() {
		// initMetaData runs before any caller can use the object, so getMeta lookups in toMap find
		// their columns on every instance built through this constructor.
		initMetaData();
	}
	
	/** 初始化元数据信息  */
	public void initMetaData() {
		// The same local is reassigned for each column; addMeta is called before each
		// reassignment, so every configured column reaches the metadata.
		EiColumn column=null;
		//Field=configEnvId.
		column=new EiColumn("configEnvId");
		// configEnvId is the only column given the primary-key flag, so it alone identifies a
		// record among these columns.
		column.setPrimaryKey(true);
		column.setFieldLength(50);
		column.setDescName("配置环境标识");
		eiMetadata.addMeta(column);
		//Field=configEnvCname.
		column=new EiColumn("configEnvCname");
		// The lengths set in this method are read back by toMap through getFieldLength, so they
		// shape how each value is formatted in the output map.
		column.setFieldLength(255);
		column.setDescName("配置环境中文名");
		eiMetadata.addMeta(column);
		//Field=project.
		column=new EiColumn("project");
		column.setFieldLength(255);
		column.setDescName("项目");
		eiMetadata.addMeta(column);
		//Field=moduleEname_1.
		column=new EiColumn("moduleEname_1");
		column.setFieldLength(50);
		column.setDescName("一级模块");
		eiMetadata.addMeta(column);
		//Field=moduleEname_2.
		column=new EiColumn("moduleEname_2");
		column.setFieldLength(50);
		column.setDescName("二级模块");
		eiMetadata.addMeta(column);
		//Field=version.
		column=new EiColumn("version");
		column.setFieldLength(255);
		column.setDescName("版本");
		eiMetadata.addMeta(column);
		//Field=projectEnv.
		column=new EiColumn("projectEnv");
		// projectEnv is registered with length 256, which toMap passes on when formatting that
		// field.
		column.setFieldLength(256);
		column.setDescName("环境");
		eiMetadata.addMeta(column);
		//Field=recCreator.
		column=new EiColumn("recCreator");
		column.setFieldLength(16);
		column.setDescName("创建人");
		eiMetadata.addMeta(column);
		//Field=recCreateTime.
		column=new EiColumn("recCreateTime");
		column.setFieldLength(17);
		column.setDescName("创建时间");
		eiMetadata.addMeta(column);
		//Field=recRevisor.
		column=new EiColumn("recRevisor");
		column.setFieldLength(16);
		column.setDescName("修改人");
		eiMetadata.addMeta(column);
		//Field=recReviseTime.
		column=new EiColumn("recReviseTime");
		column.setFieldLength(17);
		column.setDescName("修改时间");
		eiMetadata.addMeta(column);
		//Field=archiveFlag.
		column=new EiColumn("archiveFlag");
		column.setFieldLength(1);
		column.setDescName("归档标记");
		eiMetadata.addMeta(column);
	}
	
	/** 字段值设置函数   */
	//Field=configEnvId.
	public String getConfigEnvId()
	{
		return configEnvId;
	}
	
	public void setConfigEnvId(String configEnvId)
	{
		// Setters assign the argument unchanged, including null; no column length is checked at
		// this point.
		this.configEnvId=configEnvId;
	}
	//Field=configEnvCname.
	public String getConfigEnvCname()
	{
		return configEnvCname;
	}
	
	public void setConfigEnvCname(String configEnvCname)
	{
		this.configEnvCname=configEnvCname;
	}
	//Field=project.
	public String getProject()
	{
		return project;
	}
	
	public void setProject(String project)
	{
		this.project=project;
	}
	//Field=moduleEname_1.
	public String getModuleEname_1()
	{
		return moduleEname_1;
	}
	
	public void setModuleEname_1(String moduleEname_1)
	{
		this.moduleEname_1=moduleEname_1;
	}
	//Field=moduleEname_2.
	public String getModuleEname_2()
	{
		return moduleEname_2;
	}
	
	public void setModuleEname_2(String moduleEname_2)
	{
		this.moduleEname_2=moduleEname_2;
	}
	//Field=projectEnv.
	public String getProjectEnv()
	{
		return projectEnv;
	}
	
	public void setProjectEnv(String projectEnv)
	{
		this.projectEnv=projectEnv;
	}
	//Field=recCreator.
	public String getRecCreator()
	{
		return recCreator;
	}
	
	public void setRecCreator(String recCreator)
	{
		this.recCreator=recCreator;
	}
	//Field=recCreateTime.
	public String getRecCreateTime()
	{
		return recCreateTime;
	}
	
	public void setRecCreateTime(String recCreateTime)
	{
		this.recCreateTime=recCreateTime;
	}
	//Field=recRevisor.
	public String getRecRevisor()
	{
		return recRevisor;
	}
	
	public void setRecRevisor(String recRevisor)
	{
		this.recRevisor=recRevisor;
	}
	//Field=recReviseTime.
	public String getRecReviseTime()
	{
		return recReviseTime;
	}
	
	public void setRecReviseTime(String recReviseTime)
	{
		this.recReviseTime=recReviseTime;
	}
	//Field=archiveFlag.
	public String getArchiveFlag()
	{
		return archiveFlag;
	}
	
	public void setArchiveFlag(String archiveFlag)
	{
		this.archiveFlag=archiveFlag;
	}
	
	/** 实体属性值从MAP中获取  */
	public void fromMap(Map map) {
		// Each map value is cast to String, so a value of another type under these keys throws
		// ClassCastException. A missing key gives null from get. The field's present value is the
		// fallback given to defaultIfEmpty, a single space on a fresh instance or whatever an
		// earlier call left there.
		this.setConfigEnvId(StringUtils.defaultIfEmpty((String)map.get("configEnvId"),this.configEnvId));
		this.setConfigEnvCname(StringUtils.defaultIfEmpty((String)map.get("configEnvCname"),this.configEnvCname));
		this.setProject(StringUtils.defaultIfEmpty((String)map.get("project"),this.project));
		// Keys with underscores, such as moduleEname_1 and moduleEname_2, must appear in the
		// incoming map in exactly this form to be picked up.
		this.setModuleEname_1(StringUtils.defaultIfEmpty((String)map.get("moduleEname_1"),this.moduleEname_1));
		this.setModuleEname_2(StringUtils.defaultIfEmpty((String)map.get("moduleEname_2"),this.moduleEname_2));
		this.setProjectEnv(StringUtils.defaultIfEmpty((String)map.get("projectEnv"),this.projectEnv));
		this.setRecCreator(StringUtils.defaultIfEmpty((String)map.get("recCreator"),this.recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty((String)map.get("recCreateTime"),this.recCreateTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty((String)map.get("recRevisor"),this.recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty((String)map.get("recReviseTime"),this.recReviseTime));
		this.setArchiveFlag(StringUtils.defaultIfEmpty((String)map.get("archiveFlag"),this.archiveFlag));
	}
	/** 实体对象转换为MAP  */
	public Map toMap() {
		// The map is created fresh on each call and holds only the keys put below, so it is
		// independent of the entity after return.
		Map map=new HashMap<>();
		// Each field is formatted by StringUtils.toString with its registered field length and
		// scale length. The column is fetched twice from eiMetadata by the same key that is used
		// in the map.
		map.put("configEnvId",StringUtils.toString(this.configEnvId,this.eiMetadata.getMeta("configEnvId").getFieldLength(),this.eiMetadata.getMeta("configEnvId").getScaleLength()));
		map.put("configEnvCname",StringUtils.toString(this.configEnvCname,this.eiMetadata.getMeta("configEnvCname").getFieldLength(),this.eiMetadata.getMeta("configEnvCname").getScaleLength()));
		map.put("project",StringUtils.toString(this.project,this.eiMetadata.getMeta("project").getFieldLength(),this.eiMetadata.getMeta("project").getScaleLength()));
		map.put("moduleEname_1",StringUtils.toString(this.moduleEname_1,this.eiMetadata.getMeta("moduleEname_1").getFieldLength(),this.eiMetadata.getMeta("moduleEname_1").getScaleLength()));
		map.put("moduleEname_2",StringUtils.toString(this.moduleEname_2,this.eiMetadata.getMeta("moduleEname_2").getFieldLength(),this.eiMetadata.getMeta("moduleEname_2").getScaleLength()));
		map.put("projectEnv",StringUtils.toString(this.projectEnv,this.eiMetadata.getMeta("projectEnv").getFieldLength(),this.eiMetadata.getMeta("projectEnv").getScaleLength()));
		map.put("recCreator",StringUtils.toString(this.recCreator,this.eiMetadata.getMeta("recCreator").getFieldLength(),this.eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recCreateTime",StringUtils.toString(this.recCreateTime,this.eiMetadata.getMeta("recCreateTime").getFieldLength(),this.eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor",StringUtils.toString(this.recRevisor,this.eiMetadata.getMeta("recRevisor").getFieldLength(),this.eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime",StringUtils.toString(this.recReviseTime,this.eiMetadata.getMeta("recReviseTime").getFieldLength(),this.eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put("archiveFlag",StringUtils.toString(this.archiveFlag,this.eiMetadata.getMeta("archiveFlag").getFieldLength(),this.eiMetadata.getMeta("archiveFlag").getScaleLength()));
		return map;
	}
}
