/*
 * Holds one user's home-page setting row as eight string fields and describes those columns to the
 * framework through eiMetadata. The constructor registers the column metadata, and toMap reads
 * that metadata back to format each value by its declared length and scale. So the names
 * registered in initMetaData must match the keys used in fromMap and toMap. fromMap copies values
 * in from a map and toMap copies them out to a new one; neither writes to storage.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <br>
 * <b>功能：</b>用户首选项表(项目成员主页设置表)Tevpm01<br>
 * <b>功能：</b>用户首选项表(项目成员主页设置表)Tevpm01操作类<br>
 * <b>用法：</b>Tevpm01类对象只负责记录一项用户首选项(项目成员主页设置表)Tevpm01信息，并不进行数据的持久化处理<br>
 * 
 */
public class Tevpm01 extends DaoEPBase {
	
	/**
	 * Every field starts as a single space rather than null, so an object that was never filled
	 * still returns non-null strings, and fromMap hands these back as its fallback values.
	 */
	private String userId = " ";
	private String templateId = " ";
	private String pageLayout = " ";
	private String recCreateTime = " ";
	private String recCreator = " ";
	private String recReviseTime = " ";
	private String recRevisor = " ";
	private String archiveFlag = " ";

	/**
	 * Registers one EiColumn per field, in field order, and userId is the only one marked as
	 * primary key. The lengths set here are 256 for the user and person columns, 14 for the two
	 * time columns, 50 for the template and 1 for layout and archive flag; toMap reads them back.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("userId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("用户标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("templateId");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模板标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("pageLayout");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("页面布局");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * 构造方法：用户首选项表(项目成员主页设置表)Tevpm01。
	 */
	public Tevpm01() {
		// Metadata has to be in place before toMap runs, because toMap looks up every column by
		// name; registering it here gives each instance its own set.
		initMetaData();
	}
	
	/**
	 * getter:userId
	 * 用户标识
	 * @return userId
	 */
	public String getUserId() {
		return this.userId;
	}

	/**
	 * setter:userId
	 * 用户标识
	 * @param userId 用来给userId赋值
	 */
	
	public void  setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * getter:templateId
	 * 模板标识
	 * @return templateId
	 */
	public String getTemplateId() {
		return this.templateId;
	}

	/**
	 * setter:templateId
	 * 模板标识
	 * @param templateId 用来给templateId赋值
	 */
	
	public void  setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	
	/**
	 * getter:pageLayout
	 * 页面布局
	 * @return pageLayout
	 */
	public String getPageLayout() {
		return this.pageLayout;
	}

	/**
	 * setter:pageLayout
	 * 页面布局
	 * @param pageLayout 用来给pageLayout赋值
	 */
	
	public void  setPageLayout(String pageLayout) {
		this.pageLayout = pageLayout;
	}
	
	/**
	 * getter:recCreateTime
	 * 记录创建时刻
	 * @return recCreateTime
	 */
	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	/**
	 * setter:recCreateTime
	 * 记录创建时刻
	 * @param recCreateTime 用来给recCreateTime赋值
	 */
	
	public void  setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}
	
	/**
	 * getter:recCreator
	 * 记录创建责任者
	 * @return recCreator
	 */
	public String getRecCreator() {
		return this.recCreator;
	}

	/**
	 * setter:recCreator
	 * 记录创建责任者
	 * @param recCreator 用来给recCreator赋值
	 */
	
	public void  setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}
	
	/**
	 * getter:recReviseTime
	 * 记录修改时刻
	 * @return recReviseTime
	 */
	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	/**
	 * setter:recReviseTime
	 * 记录修改时刻
	 * @param recReviseTime 用来给recReviseTime赋值
	 */
	
	public void  setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	
	/**
	 * getter:recRevisor
	 * 记录修改责任者
	 * @return recRevisor
	 */
	public String getRecRevisor() {
		return this.recRevisor;
	}

	/**
	 * setter:recRevisor
	 * 记录修改责任者
	 * @param recRevisor 用来给recRevisor赋值
	 */
	
	public void  setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}
	
	/**
	 * getter:archiveFlag
	 * 归档标记
	 * @return archiveFlag
	 */
	public String getArchiveFlag() {
		return this.archiveFlag;
	}

	/**
	 * setter:archiveFlag
	 * 归档标记
	 * @param archiveFlag 用来给archiveFlag赋值
	 */
	
	public void  setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}
	
	
	/**
	 * Each entry is cast to String, so a non-String value under one of these keys throws
	 * ClassCastException. The field's current value is handed to defaultIfEmpty as the default, so
	 * an absent or empty entry keeps what the field already held; on a new object that is the
	 * single space.
	 */
	public void fromMap(Map map) {
		setUserId(StringUtils.defaultIfEmpty((String) map.get("userId"),
				userId));
		setTemplateId(StringUtils.defaultIfEmpty((String) map.get("templateId"),
				templateId));
		setPageLayout(StringUtils.defaultIfEmpty((String) map.get("pageLayout"),
				pageLayout));
		setRecCreateTime(StringUtils.defaultIfEmpty((String) map.get("recCreateTime"),
				recCreateTime));
		setRecCreator(StringUtils.defaultIfEmpty((String) map.get("recCreator"),
				recCreator));
		setRecReviseTime(StringUtils.defaultIfEmpty((String) map.get("recReviseTime"),
				recReviseTime));
		setRecRevisor(StringUtils.defaultIfEmpty((String) map.get("recRevisor"),
				recRevisor));
		setArchiveFlag(StringUtils.defaultIfEmpty((String) map.get("archiveFlag"),
				archiveFlag));
	}

	/**
	 * Builds a fresh HashMap with the same eight keys. Each value goes through
	 * StringUtils.toString with the field length and scale that initMetaData registered for that
	 * column. getMeta is looked up by the key string, so each string here must equal a name
	 * registered in initMetaData.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put(
				"userId",
				StringUtils.toString(userId,eiMetadata.getMeta("userId").getFieldLength(),
						eiMetadata.getMeta("userId").getScaleLength()));
		map.put(
				"templateId",
				StringUtils.toString(templateId,eiMetadata.getMeta("templateId").getFieldLength(),
						eiMetadata.getMeta("templateId").getScaleLength()));
		map.put(
				"pageLayout",
				StringUtils.toString(pageLayout,eiMetadata.getMeta("pageLayout").getFieldLength(),
						eiMetadata.getMeta("pageLayout").getScaleLength()));
		map.put(
				"recCreateTime",
				StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime").getFieldLength(),
						eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put(
				"recCreator",
				StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator").getFieldLength(),
						eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put(
				"recReviseTime",
				StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime").getFieldLength(),
						eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put(
				"recRevisor",
				StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor").getFieldLength(),
						eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put(
				"archiveFlag",
				StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag").getFieldLength(),
						eiMetadata.getMeta("archiveFlag").getScaleLength()));
		return map;
	}
}
