/*
 * Holds one row of twelve columns and converts it to and from a Map keyed by column name. Five of
 * the columns are marked as primary key: a function id, three key parts and a sequence number. The
 * others are a service name, a method name and audit fields for creator, reviser, their times and
 * an archive flag. The constructor calls initMetaData to register each column's length, scale and
 * key role on the inherited eiMetadata. toMap later reads those lengths back by column name, and
 * fromMap parses string values into the fields.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends DaoEPBase, whose eiMetadata field every metadata call in this class registers into and
 * reads from.
 */
public class Tedbl11 extends DaoEPBase {
	/** 功能标识 */
	private String funcId = " ";
	/** 主键1 */
	private String primaryKey1 = " ";
	/** 主键2 */
	private String primaryKey2 = " ";
	/** 主键3 */
	private String primaryKey3 = " ";
	/** 序号 */
	private Integer seqNo = new Integer(0);
	/** 业务逻辑服务英文名 */
	private String serviceEname = " ";
	/** 业务逻辑方法英文名 */
	private String methodEname = " ";
	/** 记录创建责任者 */
	private String recCreator = " ";
	/** 记录创建时刻 */
	private String recCreateTime = " ";
	/** 记录修改责任者 */
	private String recRevisor = " ";
	/** 记录修改时刻 */
	private String recReviseTime = " ";
	/** 归档标记 */
	private String archiveFlag = " ";

	/**
	 * Registers the five key columns first, in the order funcId, primaryKey1, primaryKey2,
	 * primaryKey3, seqNo, then the eight other columns. The name strings given to EiColumn are the
	 * same keys toMap looks up with getMeta, so renaming a column means changing it here, in
	 * fromMap and in toMap together.
	 */
	public void initMetaData() {
		EiColumn metaCol = new EiColumn("funcId");
		metaCol.setPrimaryKey(true);
		metaCol.setFieldLength(30);
		metaCol.setDescName("功能标识");
		this.eiMetadata.addMeta(metaCol);

		metaCol = new EiColumn("primaryKey1");
		metaCol.setPrimaryKey(true);
		metaCol.setFieldLength(30);
		metaCol.setDescName("主键1");
		this.eiMetadata.addMeta(metaCol);

		metaCol = new EiColumn("primaryKey2");
		metaCol.setPrimaryKey(true);
		metaCol.setFieldLength(30);
		metaCol.setDescName("主键2");
		this.eiMetadata.addMeta(metaCol);
		
		metaCol = new EiColumn("primaryKey3");
		metaCol.setPrimaryKey(true);
		metaCol.setFieldLength(30);
		metaCol.setDescName("主键3");
		this.eiMetadata.addMeta(metaCol);

		// seqNo is the only column given type "N" and an explicit scale (0), with length 6; the
		// other columns keep whatever type and scale EiColumn starts with.
		metaCol = new EiColumn("seqNo");
		metaCol.setPrimaryKey(true);
		metaCol.setType("N");
		metaCol.setScaleLength(0);
		metaCol.setFieldLength(6);
		metaCol.setDescName("序号");
		this.eiMetadata.addMeta(metaCol);

		metaCol = new EiColumn("serviceEname");
		metaCol.setFieldLength(40);
		metaCol.setDescName("业务逻辑服务英文名");
		this.eiMetadata.addMeta(metaCol);

		metaCol = new EiColumn("methodEname");
		metaCol.setFieldLength(18);
		metaCol.setDescName("业务逻辑方法英文名");
		this.eiMetadata.addMeta(metaCol);

		// The two person columns allow length 256, while the two time columns below allow 14 and
		// archiveFlag only 1.
		metaCol = new EiColumn("recCreator");
		metaCol.setFieldLength(256);
		metaCol.setDescName("记录创建责任者");
		this.eiMetadata.addMeta(metaCol);

		metaCol = new EiColumn("recCreateTime");
		metaCol.setFieldLength(14);
		metaCol.setDescName("记录创建时刻");
		this.eiMetadata.addMeta(metaCol);

		metaCol = new EiColumn("recRevisor");
		metaCol.setFieldLength(256);
		metaCol.setDescName("记录修改责任者");
		this.eiMetadata.addMeta(metaCol);

		metaCol = new EiColumn("recReviseTime");
		metaCol.setFieldLength(14);
		metaCol.setDescName("记录修改时刻");
		this.eiMetadata.addMeta(metaCol);

		metaCol = new EiColumn("archiveFlag");
		metaCol.setFieldLength(1);
		metaCol.setDescName("归档标记");
		this.eiMetadata.addMeta(metaCol);

	}

	/**
	 * Metadata must be registered before toMap runs, because toMap reads each column's field
	 * length and scale from eiMetadata by name.
	 */
	public Tedbl11(){
		initMetaData();
	}
	/**
	 * 获取 功能标识
	 */
	public String getFuncId() {
	    return this.funcId;
	}

	/**
	 * 设置 功能标识
	 * @param funcId
	 */
	public void setFuncId(String funcId) {
		// Like every setter here, this stores the argument as given, including null, with no check
		// against the length registered in initMetaData.
		this.funcId=funcId;
	}
	/**
	 * 获取 主键1
	 */
	public String getPrimaryKey1() {
	    return this.primaryKey1;
	}

	/**
	 * 设置 主键1
	 * @param primaryKey1
	 */
	public void setPrimaryKey1(String primaryKey1) {
		this.primaryKey1=primaryKey1;
	}
	/**
	 * 获取 主键2
	 */
	public String getPrimaryKey2() {
	    return this.primaryKey2;
	}

	/**
	 * 获取 主键3
	 */
	public String getPrimaryKey3() {
	    return this.primaryKey3;
	}

	/**
	 * 设置 主键2
	 * @param primaryKey2
	 */
	public void setPrimaryKey2(String primaryKey2) {
		this.primaryKey2=primaryKey2;
	}

	/**
	 * 设置 主键3
	 * @param primaryKey3
	 */
	public void setPrimaryKey3(String primaryKey3) {
		this.primaryKey3=primaryKey3;
	}
	/**
	 * 获取 序号
	 */
	public Integer getSeqNo() {
	    return this.seqNo;
	}

	/**
	 * 设置 序号
	 * @param seqNo
	 */
	public void setSeqNo(Integer seqNo) {
		this.seqNo=seqNo;
	}
	/**
	 * 获取 业务逻辑服务英文名
	 */
	public String getServiceEname() {
	    return this.serviceEname;
	}

	/**
	 * 设置 业务逻辑服务英文名
	 * @param serviceEname
	 */
	public void setServiceEname(String serviceEname) {
		this.serviceEname=serviceEname;
	}
	/**
	 * 获取 业务逻辑方法英文名
	 */
	public String getMethodEname() {
	    return this.methodEname;
	}

	/**
	 * 设置 业务逻辑方法英文名
	 * @param methodEname
	 */
	public void setMethodEname(String methodEname) {
		this.methodEname=methodEname;
	}
	/**
	 * 获取 记录创建责任者
	 */
	public String getRecCreator() {
	    return this.recCreator;
	}

	/**
	 * 设置 记录创建责任者
	 * @param recCreator
	 */
	public void setRecCreator(String recCreator) {
		this.recCreator=recCreator;
	}
	/**
	 * 获取 记录创建时刻
	 */
	public String getRecCreateTime() {
	    return this.recCreateTime;
	}

	/**
	 * 设置 记录创建时刻
	 * @param recCreateTime
	 */
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime=recCreateTime;
	}
	/**
	 * 获取 记录修改责任者
	 */
	public String getRecRevisor() {
	    return this.recRevisor;
	}

	/**
	 * 设置 记录修改责任者
	 * @param recRevisor
	 */
	public void setRecRevisor(String recRevisor) {
		this.recRevisor=recRevisor;
	}
	/**
	 * 获取 记录修改时刻
	 */
	public String getRecReviseTime() {
	    return this.recReviseTime;
	}

	/**
	 * 设置 记录修改时刻
	 * @param recReviseTime
	 */
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime=recReviseTime;
	}
	/**
	 * 获取 归档标记
	 */
	public String getArchiveFlag() {
	    return this.archiveFlag;
	}

	/**
	 * 设置 归档标记
	 * @param archiveFlag
	 */
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag=archiveFlag;
	}

	/**
	 * Reads each column by the same name used in initMetaData and passes the current field value
	 * as the fallback argument, so the defaults or earlier-set values are what the helpers fall
	 * back to. Any value in the map that is not a String throws ClassCastException at its cast.
	 */
	public void fromMap(Map map) {
		this.setFuncId(StringUtils.defaultIfEmpty((String)map.get("funcId"), funcId));
		this.setPrimaryKey1(StringUtils.defaultIfEmpty((String)map.get("primaryKey1"), primaryKey1));
		this.setPrimaryKey2(StringUtils.defaultIfEmpty((String)map.get("primaryKey2"), primaryKey2));
		this.setPrimaryKey3(StringUtils.defaultIfEmpty((String)map.get("primaryKey3"), primaryKey3));
		// seqNo is expected as a String in the map and is converted by NumberUtils.toInteger with
		// the current seqNo as fallback; an Integer stored under "seqNo" would fail the cast
		// rather than be accepted.
		this.setSeqNo(NumberUtils.toInteger((String)map.get("seqNo"), seqNo));
		this.setServiceEname(StringUtils.defaultIfEmpty((String)map.get("serviceEname"), serviceEname));
		this.setMethodEname(StringUtils.defaultIfEmpty((String)map.get("methodEname"), methodEname));
		this.setRecCreator(StringUtils.defaultIfEmpty((String)map.get("recCreator"), recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty((String)map.get("recCreateTime"), recCreateTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty((String)map.get("recRevisor"), recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty((String)map.get("recReviseTime"), recReviseTime));
		this.setArchiveFlag(StringUtils.defaultIfEmpty((String)map.get("archiveFlag"), archiveFlag));
	}

	/**
	 * Builds a new raw HashMap on each call, one entry per column, each value passed through
	 * StringUtils.toString with that column's field length and scale taken from eiMetadata.
	 */
	public Map toMap() {
		Map map = new HashMap();

		// Each column does two getMeta lookups, one for field length and one for scale; for funcId
		// that is length 30 with the scale EiColumn started with.
		map.put("funcId", StringUtils.toString(funcId,
		eiMetadata.getMeta("funcId").getFieldLength(),eiMetadata.getMeta("funcId").getScaleLength()));
		map.put("primaryKey1", StringUtils.toString(primaryKey1,
		eiMetadata.getMeta("primaryKey1").getFieldLength(),eiMetadata.getMeta("primaryKey1").getScaleLength()));
		map.put("primaryKey2", StringUtils.toString(primaryKey2,
		eiMetadata.getMeta("primaryKey2").getFieldLength(),eiMetadata.getMeta("primaryKey2").getScaleLength()));
		map.put("primaryKey3", StringUtils.toString(primaryKey3,
		eiMetadata.getMeta("primaryKey3").getFieldLength(),eiMetadata.getMeta("primaryKey3").getScaleLength()));
		// The Integer seqNo goes through the same conversion, using length 6 and scale 0 from its
		// metadata.
		map.put("seqNo", StringUtils.toString(seqNo,
		eiMetadata.getMeta("seqNo").getFieldLength(),eiMetadata.getMeta("seqNo").getScaleLength()));
		map.put("serviceEname", StringUtils.toString(serviceEname,
		eiMetadata.getMeta("serviceEname").getFieldLength(),eiMetadata.getMeta("serviceEname").getScaleLength()));
		map.put("methodEname", StringUtils.toString(methodEname,
		eiMetadata.getMeta("methodEname").getFieldLength(),eiMetadata.getMeta("methodEname").getScaleLength()));
		map.put("recCreator", StringUtils.toString(recCreator,
		eiMetadata.getMeta("recCreator").getFieldLength(),eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recCreateTime", StringUtils.toString(recCreateTime,
		eiMetadata.getMeta("recCreateTime").getFieldLength(),eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor", StringUtils.toString(recRevisor,
		eiMetadata.getMeta("recRevisor").getFieldLength(),eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime", StringUtils.toString(recReviseTime,
		eiMetadata.getMeta("recReviseTime").getFieldLength(),eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put("archiveFlag", StringUtils.toString(archiveFlag,
		eiMetadata.getMeta("archiveFlag").getFieldLength(),eiMetadata.getMeta("archiveFlag").getScaleLength()));
		// Later changes to the returned map do not reach this object's fields, which change only
		// through the setters or fromMap.
		return map;

	}

}
