/*
 * A persistence entity with twelve String fields: five record audit columns plus a service name, a
 * method name and further method attributes. The constructor runs initMetaData, which adds one
 * EiColumn per field to the inherited eiMetadata. toMap hands each field to StringUtils.toString
 * together with its whole column description, so every name used there must have been registered
 * first. fromMap converts each map value with StringUtils.toString instead of casting it, then
 * falls back to the current field value.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tedbl02 extends DaoEPBase{

	/**
	 * Every field starts as a single space, so a new instance gives fromMap a non-null fallback
	 * and gives toMap a value to format.
	 */
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String archiveFlag = " ";
	private String serviceEname = " ";
	private String methodEname = " ";
	private String methodCname = " ";
	private String methodDesc = " ";
	private String methodType = " ";
	private String methodInputEi = " ";
	private String methodOutputEi = " ";

	/**
	 * 数据持久化实体元数据初始化
	 */
	public void initMetaData(){
		// The lengths set here are what toMap hands on with each column: 256 for the creator and
		// revisor, 14 for the two time columns and 1 for archiveFlag.
		EiColumn c = new EiColumn("recCreator");
		c.setFieldLength(256);
		c.setDescName("记录创建责任者");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("recCreateTime");
		c.setFieldLength(14);
		c.setDescName("记录创建时间");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("recRevisor");
		c.setFieldLength(256);
		c.setDescName("记录修改责任者");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("recReviseTime");
		c.setFieldLength(14);
		c.setDescName("记录修改时刻");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("archiveFlag");
		c.setFieldLength(1);
		c.setDescName("归档标记");
		this.eiMetadata.addMeta(c);
		// serviceEname and methodEname are both flagged as primary key, so a record is identified
		// by the pair. For example, the same methodEname under two different serviceEname values
		// makes two distinct records.
		c = new EiColumn("serviceEname");
		c.setPrimaryKey(true);
		c.setFieldLength(40);
		c.setDescName("业务逻辑服务英文名");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("methodEname");
		c.setPrimaryKey(true);
		c.setFieldLength(18);
		c.setDescName("业务逻辑方法英文名");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("methodCname");
		c.setFieldLength(40);
		c.setDescName("业务逻辑方法中文名");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("methodDesc");
		c.setFieldLength(100);
		c.setDescName("业务逻辑方法描述");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("methodType");
		c.setFieldLength(10);
		c.setDescName("业务逻辑方法类型");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("methodInputEi");
		c.setFieldLength(40);
		c.setDescName("业务逻辑方法输入消息契约");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("methodOutputEi");
		c.setFieldLength(40);
		c.setDescName("业务逻辑方法输出消息契约");
		this.eiMetadata.addMeta(c);
	}

	/**
	 * Metadata must be registered before any toMap call, because toMap fetches each field's
	 * EiColumn from eiMetadata by name.
	 */
	public Tedbl02(){
		initMetaData();
	}

	public String getRecCreator(){
		return recCreator;
	}

	public void setRecCreator(String recCreator){
		this.recCreator = recCreator;
	}

	public String getRecCreateTime(){
		return recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime){
		this.recCreateTime = recCreateTime;
	}


	public String getRecRevisor(){
		return recRevisor;
	}

	public void setRecRevisor(String recRevisor){
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime(){
		return recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime){
		this.recReviseTime = recReviseTime;
	}

	public String getArchiveFlag(){
		return archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag){
		this.archiveFlag = archiveFlag;
	}

	public String getServiceEname(){
		return serviceEname;
	}

	public void setServiceEname(String serviceEname){
		this.serviceEname = serviceEname;
	}

	public String getMethodEname(){
		return methodEname;
	}

	public void setMethodEname(String methodEname){
		this.methodEname = methodEname;
	}

	public String getMethodCname(){
		return methodCname;
	}

	public void setMethodCname(String methodCname){
		this.methodCname = methodCname;
	}

	public String getMethodDesc(){
		return methodDesc;
	}

	public void setMethodDesc(String methodDesc){
		this.methodDesc = methodDesc;
	}

	public String getMethodType(){
		return methodType;
	}

	public void setMethodType(String methodType){
		this.methodType = methodType;
	}

	public String getMethodInputEi(){
		return methodInputEi;
	}

	public void setMethodInputEi(String methodInputEi){
		this.methodInputEi = methodInputEi;
	}

	public String getMethodOutputEi(){
		return methodOutputEi;
	}

	public void setMethodOutputEi(String methodOutputEi){
		this.methodOutputEi = methodOutputEi;
	}




	/**
	 * Each map value goes through StringUtils.toString before defaultIfEmpty, with the field's
	 * current value as the fallback. A partial map therefore supplies only the keys it contains,
	 * and every other field is offered its present value.
	 */
	@Override
	public void fromMap(Map map) {
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), this.archiveFlag));
		setServiceEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceEname")), this.serviceEname));
		setMethodEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodEname")), this.methodEname));
		setMethodCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodCname")), this.methodCname));
		setMethodDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodDesc")), this.methodDesc));
		setMethodType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodType")), this.methodType));
		setMethodInputEi(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodInputEi")), this.methodInputEi));
		setMethodOutputEi(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodOutputEi")), this.methodOutputEi));
	}

	/**
	 * Each field is passed with its complete EiColumn rather than a separate length and scale. The
	 * twelve keys here must match the names registered in initMetaData.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();

		map.put("recCreator", StringUtils.toString(this.recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, eiMetadata.getMeta("archiveFlag")));
		map.put("serviceEname", StringUtils.toString(this.serviceEname, eiMetadata.getMeta("serviceEname")));
		map.put("methodEname", StringUtils.toString(this.methodEname, eiMetadata.getMeta("methodEname")));
		map.put("methodCname", StringUtils.toString(this.methodCname, eiMetadata.getMeta("methodCname")));
		map.put("methodDesc", StringUtils.toString(this.methodDesc, eiMetadata.getMeta("methodDesc")));
		map.put("methodType", StringUtils.toString(this.methodType, eiMetadata.getMeta("methodType")));
		map.put("methodInputEi", StringUtils.toString(this.methodInputEi, eiMetadata.getMeta("methodInputEi")));
		map.put("methodOutputEi", StringUtils.toString(this.methodOutputEi, eiMetadata.getMeta("methodOutputEi")));

		return map;
	}
}
