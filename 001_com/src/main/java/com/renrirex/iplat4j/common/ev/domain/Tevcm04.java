/*
 * Holds one record of seventeen columns keyed by templateId (sixteen strings plus the Integer
 * portletDistance) and converts it to and from a Map keyed by column name. The constructor
 * registers a column definition per field in the inherited eiMetadata. toMap hands each field's
 * whole EiColumn to StringUtils.toString, so that metadata must exist before toMap runs. fromMap
 * first turns every map value into a string with StringUtils.toString, then keeps the field's
 * current value as fallback, parsing portletDistance through NumberUtils.toInteger instead. String
 * fields start as a single space and portletDistance as 0.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tevcm04 extends DaoEPBase {
	/**
	 * String fields start as a single space rather than null, and that space is the fallback
	 * fromMap passes for each of them on a new instance.
	 */
	private String templateId = " ";
	private String templateName = " ";
	private String bgcolor = " ";
	private String bgpicUrl = " ";
	private String fontColor = " ";
	private String fontSize = " ";
	private String fontType = " ";
	private String portletColor = " ";
	private String portletBorderFlag = " ";
	private String portletImageFlag = " ";
	private String templateStyleurl = " ";
	/**
	 * The only non-String field; it starts at a non-null zero, which fromMap passes to
	 * NumberUtils.toInteger as the fallback on a new instance.
	 */
	private Integer portletDistance = new Integer(0);
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String archiveFlag = " ";

	/**
	 * Registers one EiColumn per field in declaration order, each named like its field. fromMap
	 * and toMap use the same strings as map keys and lookup names, so a column rename has to touch
	 * all three. templateId alone is flagged as primary key.
	 */
	public void initMetaData() {
		EiColumn column = null;

		column = new EiColumn("templateId");
		column.setPrimaryKey(true);
		column.setFieldLength(50);
		column.setDescName("模板标识");
		eiMetadata.addMeta(column);

		column = new EiColumn("templateName");
		column.setFieldLength(50);
		column.setDescName("模板名称");
		eiMetadata.addMeta(column);

		column = new EiColumn("bgcolor");
		column.setFieldLength(50);
		column.setDescName("背景颜色");
		eiMetadata.addMeta(column);

		column = new EiColumn("bgpicUrl");
		// bgpicUrl and templateStyleurl are both 100 long, twice the 50 used for the name, color
		// and font columns.
		column.setFieldLength(100);
		column.setDescName("背景图片地址");
		eiMetadata.addMeta(column);

		column = new EiColumn("fontColor");
		column.setFieldLength(50);
		column.setDescName("字体颜色");
		eiMetadata.addMeta(column);

		column = new EiColumn("fontSize");
		column.setFieldLength(50);
		column.setDescName("字体大小");
		eiMetadata.addMeta(column);

		column = new EiColumn("fontType");
		column.setFieldLength(50);
		column.setDescName("字体类型");
		eiMetadata.addMeta(column);

		column = new EiColumn("portletColor");
		column.setFieldLength(50);
		column.setDescName("Portlet颜色");
		eiMetadata.addMeta(column);

		column = new EiColumn("portletBorderFlag");
		// portletBorderFlag, portletImageFlag and archiveFlag are each one character wide.
		column.setFieldLength(1);
		column.setDescName("Portlet边框标记");
		eiMetadata.addMeta(column);

		column = new EiColumn("portletImageFlag");
		column.setFieldLength(1);
		column.setDescName("Portlet图标标记");
		eiMetadata.addMeta(column);

		column = new EiColumn("templateStyleurl");
		column.setFieldLength(100);
		column.setDescName("模板效果图地址");
		eiMetadata.addMeta(column);

		// portletDistance is the only column given a type, numeric "N", and an explicit scale of 0
		// with length 2, matching its Integer field. Every other column keeps EiColumn's default
		// type.
		column = new EiColumn("portletDistance");
		column.setType("N");
		column.setScaleLength(0);
		column.setFieldLength(2);
		column.setDescName("Portlet间距");
		eiMetadata.addMeta(column);

		column = new EiColumn("recCreator");
		column.setFieldLength(256);
		column.setDescName("记录创建责任者");
		eiMetadata.addMeta(column);

		column = new EiColumn("recCreateTime");
		column.setFieldLength(14);
		column.setDescName("记录创建时刻");
		eiMetadata.addMeta(column);

		column = new EiColumn("recRevisor");
		column.setFieldLength(256);
		column.setDescName("记录修改责任者");
		eiMetadata.addMeta(column);

		column = new EiColumn("recReviseTime");
		column.setFieldLength(14);
		column.setDescName("记录修改时刻");
		eiMetadata.addMeta(column);

		column = new EiColumn("archiveFlag");
		column.setFieldLength(1);
		column.setDescName("归档标记");
		eiMetadata.addMeta(column);

	}

	/**
	 * Builds the metadata per instance; toMap reads it back by column name for every field.
	 */
	public Tevcm04() {
		initMetaData();
	}

	/**
	 * templateId
	 */
	public String getTemplateId() {
		return this.templateId;
	}

	/**
	 * templateId
	 */
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	/**
	 * templateName
	 */
	public String getTemplateName() {
		return this.templateName;
	}

	/**
	 * templateName
	 */
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	/**
	 * bgcolor
	 */
	public String getBgcolor() {
		return this.bgcolor;
	}

	/**
	 * bgcolor
	 */
	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}
	/**
	 * bgpicUrl
	 */
	public String getBgpicUrl() {
		return this.bgpicUrl;
	}

	/**
	 * bgpicUrl
	 */
	public void setBgpicUrl(String bgpicUrl) {
		this.bgpicUrl = bgpicUrl;
	}
	/**
	 * fontColor
	 */
	public String getFontColor() {
		return this.fontColor;
	}

	/**
	 * fontColor
	 */
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	/**
	 * fontSize
	 */
	public String getFontSize() {
		return this.fontSize;
	}

	/**
	 * fontSize
	 */
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
	/**
	 * fontType
	 */
	public String getFontType() {
		return this.fontType;
	}

	/**
	 * fontType
	 */
	public void setFontType(String fontType) {
		this.fontType = fontType;
	}
	/**
	 * portletColor
	 */
	public String getPortletColor() {
		return this.portletColor;
	}

	/**
	 * portletColor
	 */
	public void setPortletColor(String portletColor) {
		this.portletColor = portletColor;
	}
	/**
	 * portletBorderFlag
	 */
	public String getPortletBorderFlag() {
		return this.portletBorderFlag;
	}

	/**
	 * portletBorderFlag
	 */
	public void setPortletBorderFlag(String portletBorderFlag) {
		this.portletBorderFlag = portletBorderFlag;
	}
	/**
	 * portletImageFlag
	 */
	public String getPortletImageFlag() {
		return this.portletImageFlag;
	}

	/**
	 * portletImageFlag
	 */
	public void setPortletImageFlag(String portletImageFlag) {
		this.portletImageFlag = portletImageFlag;
	}
	/**
	 * templateStyleurl
	 */
	public String getTemplateStyleurl() {
		return this.templateStyleurl;
	}

	/**
	 * templateStyleurl
	 */
	public void setTemplateStyleurl(String templateStyleurl) {
		this.templateStyleurl = templateStyleurl;
	}
	/**
	 * portletDistance
	 */
	public Integer getPortletDistance() {
		return this.portletDistance;
	}

	/**
	 * portletDistance
	 */
	public void setPortletDistance(Integer portletDistance) {
		this.portletDistance = portletDistance;
	}
	/**
	 * recCreator
	 */
	public String getRecCreator() {
		return this.recCreator;
	}

	/**
	 * recCreator
	 */
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}
	/**
	 * recCreateTime
	 */
	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	/**
	 * recCreateTime
	 */
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}
	/**
	 * recRevisor
	 */
	public String getRecRevisor() {
		return this.recRevisor;
	}

	/**
	 * recRevisor
	 */
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}
	/**
	 * recReviseTime
	 */
	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	/**
	 * recReviseTime
	 */
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	/**
	 * archiveFlag
	 */
	public String getArchiveFlag() {
		return this.archiveFlag;
	}

	/**
	 * archiveFlag
	 */
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Each map value goes through StringUtils.toString before use instead of a cast, so a
	 * non-String value such as a Number reaches the conversion rather than failing a cast the way
	 * Tevcm03's fromMap would. String fields pass the converted value to defaultIfEmpty with the
	 * field's current value as fallback. For example, a map holding only templateId and
	 * templateName gives every other field its existing value as fallback.
	 */
	@Override
	public void fromMap(Map map) {
		this.setTemplateId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateId")),this.templateId));
		this.setTemplateName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateName")),this.templateName));
		this.setBgcolor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("bgcolor")),this.bgcolor));
		this.setBgpicUrl(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("bgpicUrl")),this.bgpicUrl));
		this.setFontColor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fontColor")),this.fontColor));
		this.setFontSize(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fontSize")),this.fontSize));
		this.setFontType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fontType")),this.fontType));
		this.setPortletColor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletColor")),this.portletColor));
		this.setPortletBorderFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletBorderFlag")),this.portletBorderFlag));
		this.setPortletImageFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletImageFlag")),this.portletImageFlag));
		this.setTemplateStyleurl(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateStyleurl")),this.templateStyleurl));
		// The one numeric step: the string form of the entry is handed to NumberUtils.toInteger
		// with the current Integer as fallback, which is 0 on a new instance.
		this.setPortletDistance(NumberUtils.toInteger(StringUtils.toString(map.get("portletDistance")),this.portletDistance));
		this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),this.recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),this.recCreateTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),this.recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")),this.recReviseTime));
		this.setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),this.archiveFlag));
	}

	/**
	 * Builds a new HashMap with one entry per field. Each value is formatted by
	 * StringUtils.toString together with the whole EiColumn registered under the same name, so
	 * length, scale and type all travel with the call. Every key here must match a name registered
	 * in initMetaData, since getMeta is looked up by that literal string.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("templateId",StringUtils.toString(this.templateId,eiMetadata.getMeta("templateId")));
		map.put("templateName",StringUtils.toString(this.templateName,eiMetadata.getMeta("templateName")));
		map.put("bgcolor",StringUtils.toString(this.bgcolor,eiMetadata.getMeta("bgcolor")));
		map.put("bgpicUrl",StringUtils.toString(this.bgpicUrl,eiMetadata.getMeta("bgpicUrl")));
		map.put("fontColor",StringUtils.toString(this.fontColor,eiMetadata.getMeta("fontColor")));
		map.put("fontSize",StringUtils.toString(this.fontSize,eiMetadata.getMeta("fontSize")));
		map.put("fontType",StringUtils.toString(this.fontType,eiMetadata.getMeta("fontType")));
		map.put("portletColor",StringUtils.toString(this.portletColor,eiMetadata.getMeta("portletColor")));
		map.put("portletBorderFlag",StringUtils.toString(this.portletBorderFlag,eiMetadata.getMeta("portletBorderFlag")));
		map.put("portletImageFlag",StringUtils.toString(this.portletImageFlag,eiMetadata.getMeta("portletImageFlag")));
		map.put("templateStyleurl",StringUtils.toString(this.templateStyleurl,eiMetadata.getMeta("templateStyleurl")));
		// The Integer field goes through the same formatting call as the strings. It is the only
		// entry whose column carries the "N" type and scale 0 set in initMetaData.
		map.put("portletDistance",StringUtils.toString(this.portletDistance,eiMetadata.getMeta("portletDistance")));
		map.put("recCreator",StringUtils.toString(this.recCreator,eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime",StringUtils.toString(this.recCreateTime,eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor",StringUtils.toString(this.recRevisor,eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime",StringUtils.toString(this.recReviseTime,eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag",StringUtils.toString(this.archiveFlag,eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
