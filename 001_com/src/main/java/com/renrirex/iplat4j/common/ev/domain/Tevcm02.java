/*
 * Holds one portlet metadata row: id, name, content type, address, resource type, source, single
 * sign-on system id, creation and revision audit fields, an archive flag and a parameter field.
 * The constructor registers thirteen columns in eiMetadata, with portletId as primary key. toMap
 * reads each column's field length and scale back out to format the value. Unlike the other domain
 * classes here, fromMap casts map values to String instead of converting them, and toMap passes
 * length and scale as numbers rather than the column object. Every map key equals the field name,
 * so toMap output can be passed to fromMap.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ORM mapping of table Tevcm02
 * Portlet 元数据信息表
 */
@SuppressWarnings("all")
public class Tevcm02 extends DaoEPBase {

	/**
	 * Every field starts as a single space, so a value that fromMap never fills reaches toMap as "
	 * " and serves as the fallback in later fromMap calls.
	 */
	private String portletId = " "; // Portlet标识
	private String portletName = " "; // Portlet名称
	private String portletContentType = " "; // Portlet内容类型
	private String portletUrl = " "; // Portlet地址
	private String portletResourceType = " "; // Portlet资源类型
	private String portletSource = " "; // Portlet来源
	private String ssoSystemId = " "; // 单点登录系统标识
	/**
	 * The time columns are declared 14 long and the person columns 256; the values are plain
	 * strings, so no date format is checked in this class.
	 */
	private String recCreateTime = " "; // 记录创建时刻
	private String recCreator = " "; // 记录创建责任者
	private String recReviseTime = " "; // 记录修改时刻
	private String recRevisor = " "; // 记录修改责任者
	/**
	 * archiveFlag and charParameter are both declared 1 long, and nothing in this class restricts
	 * which character they hold.
	 */
	private String archiveFlag = " "; // 归档标记
	private String charParameter = " "; // 个性参数

	/**
	 * 初始化各字段的元数据信息
	 * 
	 */
	public void initMetaData() {
		EiColumn column;
		// Column names must equal the map keys in fromMap and toMap, because toMap fetches field
		// length and scale by name.
		column = new EiColumn("portletId");
		// portletId is the only one of the thirteen columns that calls setPrimaryKey.
		column.setPrimaryKey(true);
		column.setFieldLength(50);
		column.setDescName( "Portlet标识");
		eiMetadata.addMeta(column);
		column = new EiColumn("portletName");
		column.setFieldLength(50);
		column.setDescName( "Portlet名称");
		eiMetadata.addMeta(column);
		column = new EiColumn("portletContentType");
		column.setFieldLength(50);
		column.setDescName( "Portlet内容类型");
		eiMetadata.addMeta(column);
		column = new EiColumn("portletUrl");
		// portletUrl gets the widest column at 1000, while portletSource, archiveFlag and
		// charParameter are declared one character long.
		column.setFieldLength(1000);
		column.setDescName( "Portlet地址");
		eiMetadata.addMeta(column);
		column = new EiColumn("portletResourceType");
		column.setFieldLength(10);
		column.setDescName( "Portlet资源类型");
		eiMetadata.addMeta(column);
		column = new EiColumn("portletSource");
		column.setFieldLength(1);
		column.setDescName( "Portlet来源");
		eiMetadata.addMeta(column);
		column = new EiColumn("ssoSystemId");
		column.setFieldLength(50);
		column.setDescName( "单点登录系统标识");
		eiMetadata.addMeta(column);
		column = new EiColumn("recCreateTime");
		column.setFieldLength(14);
		column.setDescName( "记录创建时刻");
		eiMetadata.addMeta(column);
		column = new EiColumn("recCreator");
		column.setFieldLength(256);
		column.setDescName( "记录创建责任者");
		eiMetadata.addMeta(column);
		column = new EiColumn("recReviseTime");
		column.setFieldLength(14);
		column.setDescName( "记录修改时刻");
		eiMetadata.addMeta(column);
		column = new EiColumn("recRevisor");
		column.setFieldLength(256);
		column.setDescName( "记录修改责任者");
		eiMetadata.addMeta(column);
		column = new EiColumn("archiveFlag");
		column.setFieldLength(1);
		column.setDescName( "归档标记");
		eiMetadata.addMeta(column);
		column = new EiColumn("charParameter");
		column.setFieldLength(1);
		column.setDescName( "个性参数");
		eiMetadata.addMeta(column);
	}

	public Tevcm02() {
		// Metadata must be registered here, because toMap calls getFieldLength and getScaleLength
		// on every column it looks up.
		initMetaData();
	}

	/**
	 * 获取Portlet标识
	 */
	public String getPortletId() {
		return this.portletId;
	}

	/**
	 * 设置Portlet标识
	 */
	public void setPortletId(String portletId) {
		this.portletId = portletId;
	}

	/**
	 * 获取Portlet名称
	 */
	public String getPortletName() {
		return this.portletName;
	}

	/**
	 * 设置Portlet名称
	 */
	public void setPortletName(String portletName) {
		this.portletName = portletName;
	}

	/**
	 * 获取Portlet内容类型
	 */
	public String getPortletContentType() {
		return this.portletContentType;
	}

	/**
	 * 设置Portlet内容类型
	 */
	public void setPortletContentType(String portletContentType) {
		this.portletContentType = portletContentType;
	}

	/**
	 * 获取Portlet地址
	 */
	public String getPortletUrl() {
		return this.portletUrl;
	}

	/**
	 * 设置Portlet地址
	 */
	public void setPortletUrl(String portletUrl) {
		this.portletUrl = portletUrl;
	}

	/**
	 * 获取Portlet资源类型
	 */
	public String getPortletResourceType() {
		return this.portletResourceType;
	}

	/**
	 * 设置Portlet资源类型
	 */
	public void setPortletResourceType(String portletResourceType) {
		this.portletResourceType = portletResourceType;
	}

	/**
	 * 获取Portlet来源
	 */
	public String getPortletSource() {
		return this.portletSource;
	}

	/**
	 * 设置Portlet来源
	 */
	public void setPortletSource(String portletSource) {
		this.portletSource = portletSource;
	}

	/**
	 * 获取单点登录系统标识
	 */
	public String getSsoSystemId() {
		return this.ssoSystemId;
	}

	/**
	 * 设置单点登录系统标识
	 */
	public void setSsoSystemId(String ssoSystemId) {
		this.ssoSystemId = ssoSystemId;
	}

	/**
	 * 获取记录创建时刻
	 */
	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	/**
	 * 设置记录创建时刻
	 */
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	/**
	 * 获取记录创建责任者
	 */
	public String getRecCreator() {
		return this.recCreator;
	}

	/**
	 * 设置记录创建责任者
	 */
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	/**
	 * 获取记录修改时刻
	 */
	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	/**
	 * 设置记录修改时刻
	 */
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * 获取记录修改责任者
	 */
	public String getRecRevisor() {
		return this.recRevisor;
	}

	/**
	 * 设置记录修改责任者
	 */
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	/**
	 * 获取归档标记
	 */
	public String getArchiveFlag() {
		return this.archiveFlag;
	}

	/**
	 * 设置归档标记
	 */
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * 获取个性参数
	 */
	public String getcharParameter() {
		return this.charParameter;
	}

	/**
	 * 设置个性参数
	 */
	public void setcharParameter(String charParameter) {
		this.charParameter = charParameter;
	}

	/**
	 * 从Map中取值
	 * 
	 */
	@Override
	public void fromMap(Map map) {
		// Each value is cast straight to String, so a map entry of another type, such as a number,
		// throws ClassCastException. A missing key yields null, which the cast allows, and the
		// current value is passed as the fallback.
		this.setPortletId(StringUtils.defaultIfEmpty((String) map.get("portletId"),
				this.portletId));
		this.setPortletName(StringUtils.defaultIfEmpty((String) map.get("portletName"),
				this.portletName));
		this.setPortletContentType(StringUtils.defaultIfEmpty((String) map
				.get("portletContentType"), this.portletContentType));
		this.setPortletUrl(StringUtils.defaultIfEmpty((String) map.get("portletUrl"),
				this.portletUrl));
		this.setPortletResourceType(StringUtils.defaultIfEmpty((String) map
				.get("portletResourceType"), this.portletResourceType));
		this.setPortletSource(StringUtils.defaultIfEmpty((String) map.get("portletSource"),
				this.portletSource));
		this.setSsoSystemId(StringUtils.defaultIfEmpty((String) map.get("ssoSystemId"),
				this.ssoSystemId));
		this.setRecCreateTime(StringUtils.defaultIfEmpty((String) map.get("recCreateTime"),
				this.recCreateTime));
		this.setRecCreator(StringUtils.defaultIfEmpty((String) map.get("recCreator"),
				this.recCreator));
		this.setRecReviseTime(StringUtils.defaultIfEmpty((String) map.get("recReviseTime"),
				this.recReviseTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty((String) map.get("recRevisor"),
				this.recRevisor));
		this.setArchiveFlag(StringUtils.defaultIfEmpty((String) map.get("archiveFlag"),
				this.archiveFlag));
		this.setcharParameter(StringUtils.defaultIfEmpty((String) map.get("charParameter"),
				this.charParameter));
	}

	/**
	 * 将数据存入Map
	 * 
	 */
	@Override
	public Map toMap() {
		// A fresh HashMap is built on each call, with thirteen entries keyed exactly as fromMap
		// reads them.
		Map map = new HashMap();
		// Each entry fetches its column twice, once for field length and once for scale; no column
		// in this class sets a scale, so each passes EiColumn's default.
		map.put("portletId", StringUtils.toString(this.portletId, eiMetadata
				.getMeta("portletId").getFieldLength(), eiMetadata.getMeta(
				"portletId").getScaleLength()));
		map.put("portletName", StringUtils.toString(this.portletName,
				eiMetadata.getMeta("portletName").getFieldLength(), eiMetadata
						.getMeta("portletName").getScaleLength()));
		map.put("portletContentType", StringUtils.toString(
				this.portletContentType, eiMetadata.getMeta(
						"portletContentType").getFieldLength(), eiMetadata
						.getMeta("portletContentType").getScaleLength()));
		// For example, portletUrl is passed with field length 1000 taken from its column.
		map.put("portletUrl", StringUtils.toString(this.portletUrl, eiMetadata
				.getMeta("portletUrl").getFieldLength(), eiMetadata.getMeta(
				"portletUrl").getScaleLength()));
		map.put("portletResourceType", StringUtils.toString(
				this.portletResourceType, eiMetadata.getMeta(
						"portletResourceType").getFieldLength(), eiMetadata
						.getMeta("portletResourceType").getScaleLength()));
		map.put("portletSource", StringUtils.toString(this.portletSource,
				eiMetadata.getMeta("portletSource").getFieldLength(), eiMetadata
						.getMeta("portletSource").getScaleLength()));
		map.put("ssoSystemId", StringUtils.toString(this.ssoSystemId, eiMetadata
				.getMeta("ssoSystemId").getFieldLength(), eiMetadata.getMeta(
				"ssoSystemId").getScaleLength()));
		// recCreateTime is passed with field length 14 from its column, the same width as
		// recReviseTime.
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime,
				eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata
						.getMeta("recCreateTime").getScaleLength()));
		map.put("recCreator", StringUtils.toString(this.recCreator, eiMetadata
				.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta(
				"recCreator").getScaleLength()));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime,
				eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata
						.getMeta("recReviseTime").getScaleLength()));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, eiMetadata
				.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta(
				"recRevisor").getScaleLength()));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, eiMetadata
				.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta(
				"archiveFlag").getScaleLength()));
		// charParameter is passed with field length 1, the same as portletSource and archiveFlag.
		map.put("charParameter", StringUtils.toString(this.charParameter,
				eiMetadata.getMeta("charParameter").getFieldLength(), eiMetadata
						.getMeta("charParameter").getScaleLength()));
		// A new field has to be added here, in fromMap and in initMetaData, since none of the
		// three is derived from the others.
		return map;
	}

}
