/*
 * Holds one portlet's settings within a portal as a record keyed by portalId plus portletId, on
 * top of the platform's DaoEPBase. The constructor runs initMetaData, which registers one EiColumn
 * per field in the inherited eiMetadata, giving its length, description and key role. fromMap
 * copies values in from a map keyed by field name, and toMap writes each field back out, formatted
 * with that field's registered column metadata. Because toMap looks each column up by name, the
 * metadata must be in place first, and the constructor guarantees that.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tevpm04 extends DaoEPBase {

	/**
	 * Every String field starts as a single space instead of null, so a fresh instance hands
	 * non-null values to toMap and to fromMap, which uses the current value as its fallback.
	 */
	private String portalId = " ";

	private String portletId = " ";

	private String portletTabs = " ";

	private String portletName = " ";

	/**
	 * This is the only numeric field; it starts at 0 and pairs with the "N" column declared for it
	 * in initMetaData.
	 */
	private Long portletPosition = new Long(0);

	private String recCreateTime = " ";

	private String recCreator = " ";

	private String recReviseTime = " ";

	private String recRevisor = " ";

	private String archiveFlag = " ";

	private String borderFlag = " ";

	private String titleFontColor = " ";

	private String titleFontSize = " ";

	private String titleFontType = " ";

	private String imageFlag = " ";

	private String bgcolor = " ";

	private String contentFontColor = " ";

	private String contentFontSize = " ";

	private String contentFontType = " ";

	private String contentRows = " ";

	private String height = " ";

	private String dynamicValue = " ";

	private String portletRowPosition = " ";
	
    /**
     * 初始化实体类元数据信息
     */
    public void initMetaData(){
        // One variable is reused for all 23 columns: each new EiColumn is configured and added
        // before the next replaces it, in the same order as the fields.
        EiColumn column = null;
        //主键
        column = new EiColumn("portalId");
        // The two primary-key columns, portalId and portletId, together form a composite key;
        // either one alone does not identify a row.
        column.setPrimaryKey(true);
        column.setFieldLength(50);
        column.setDescName("门户标识");
        eiMetadata.addMeta(column);
        //主键
        column = new EiColumn("portletId");
        column.setPrimaryKey(true);
        column.setFieldLength(50);
        column.setDescName("Portlet标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("portletTabs");
        column.setFieldLength(500);
        column.setDescName("Portlet TAB标识串");
        eiMetadata.addMeta(column);
        column = new EiColumn("portletName");
        column.setFieldLength(50);
        column.setDescName("Portlet名称");
        eiMetadata.addMeta(column);
        // Only this column sets a type: "N" with scale 0 and length 16 describes a whole number,
        // which matches the Long field behind it.
        column = new EiColumn("portletPosition");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(16);
        column.setDescName("Portlet位置");
        eiMetadata.addMeta(column);
        column = new EiColumn("recCreateTime");
        column.setFieldLength(14);
        column.setDescName("记录创建时刻");
        eiMetadata.addMeta(column);
        column = new EiColumn("recCreator");
        column.setFieldLength(256);
        column.setDescName("记录创建责任者");
        eiMetadata.addMeta(column);
        column = new EiColumn("recReviseTime");
        column.setFieldLength(14);
        column.setDescName("记录修改时刻");
        eiMetadata.addMeta(column);
        column = new EiColumn("recRevisor");
        column.setFieldLength(256);
        column.setDescName("记录修改责任者");
        eiMetadata.addMeta(column);
        // The flag columns (archiveFlag, borderFlag, imageFlag) are all one character long, while
        // most other text columns allow 50.
        column = new EiColumn("archiveFlag");
        column.setFieldLength(1);
        column.setDescName("归档标记");
        eiMetadata.addMeta(column);
        column = new EiColumn("borderFlag");
        column.setFieldLength(1);
        column.setDescName("边框标记");
        eiMetadata.addMeta(column);
        column = new EiColumn("titleFontColor");
        column.setFieldLength(50);
        column.setDescName("标题字体颜色");
        eiMetadata.addMeta(column);
        column = new EiColumn("titleFontSize");
        column.setFieldLength(50);
        column.setDescName("标题字体大小");
        eiMetadata.addMeta(column);
        column = new EiColumn("titleFontType");
        column.setFieldLength(50);
        column.setDescName("标题字体类型");
        eiMetadata.addMeta(column);
        column = new EiColumn("imageFlag");
        column.setFieldLength(1);
        column.setDescName("图标标记");
        eiMetadata.addMeta(column);
        column = new EiColumn("bgcolor");
        column.setFieldLength(50);
        column.setDescName("背景颜色");
        eiMetadata.addMeta(column);
        column = new EiColumn("contentFontColor");
        column.setFieldLength(50);
        column.setDescName("内容字体颜色");
        eiMetadata.addMeta(column);
        column = new EiColumn("contentFontSize");
        column.setFieldLength(50);
        column.setDescName("内容字体大小");
        eiMetadata.addMeta(column);
        column = new EiColumn("contentFontType");
        column.setFieldLength(50);
        column.setDescName("内容字体类型");
        eiMetadata.addMeta(column);
        // The content row count is kept as a two-character string, not as a number, so it is not
        // typed "N" like portletPosition.
        column = new EiColumn("contentRows");
        column.setFieldLength(2);
        column.setDescName("内容行数");
        eiMetadata.addMeta(column);
        // The height is also a string column, eight characters long, and is not checked or parsed
        // anywhere in this class.
        column = new EiColumn("height");
        column.setFieldLength(8);
        column.setDescName("Portlet高度");
        eiMetadata.addMeta(column);
        column = new EiColumn("dynamicValue");
        column.setFieldLength(256);
        column.setDescName("动态参数串");
        eiMetadata.addMeta(column);
        // The row position is a 16-character string column, unlike portletPosition, which is
        // numeric.
        column = new EiColumn("portletRowPosition");
        column.setFieldLength(16);
        column.setDescName("Portlet行位置");
        eiMetadata.addMeta(column);
    }

    /**
     * initMetaData runs here so that every instance has its column metadata before toMap looks
     * columns up by name. Calling it a second time would register the columns again.
     */
    public Tevpm04(){
        initMetaData();
    }

    public String getPortalId() {
        return portalId;
    }

    /**
     * The setters store whatever they are given without checks, null included, which replaces the
     * single-space default. fromMap assigns every field through them.
     */
    public void setPortalId(String portalId) {
        this.portalId = portalId;
    }

    public String getPortletId() {
        return portletId;
    }

    public void setPortletId(String portletId) {
        this.portletId = portletId;
    }

    public String getPortletTabs() {
        return portletTabs;
    }

    public void setPortletTabs(String portletTabs) {
        this.portletTabs = portletTabs;
    }

    public String getPortletName() {
        return portletName;
    }

    public void setPortletName(String portletName) {
        this.portletName = portletName;
    }

    public Long getPortletPosition() {
        return portletPosition;
    }

    /**
     * This setter accepts null as well, which would replace the initial 0 with no value.
     */
    public void setPortletPosition(Long portletPosition) {
        this.portletPosition = portletPosition;
    }

    public String getRecCreateTime() {
        return recCreateTime;
    }

    public void setRecCreateTime(String recCreateTime) {
        this.recCreateTime = recCreateTime;
    }

    public String getRecCreator() {
        return recCreator;
    }

    public void setRecCreator(String recCreator) {
        this.recCreator = recCreator;
    }

    public String getRecReviseTime() {
        return recReviseTime;
    }

    public void setRecReviseTime(String recReviseTime) {
        this.recReviseTime = recReviseTime;
    }

    public String getRecRevisor() {
        return recRevisor;
    }

    public void setRecRevisor(String recRevisor) {
        this.recRevisor = recRevisor;
    }

    public String getArchiveFlag() {
        return archiveFlag;
    }

    public void setArchiveFlag(String archiveFlag) {
        this.archiveFlag = archiveFlag;
    }

    public String getBorderFlag() {
        return borderFlag;
    }

    public void setBorderFlag(String borderFlag) {
        this.borderFlag = borderFlag;
    }

    public String getTitleFontColor() {
        return titleFontColor;
    }

    public void setTitleFontColor(String titleFontColor) {
        this.titleFontColor = titleFontColor;
    }

    public String getTitleFontSize() {
        return titleFontSize;
    }

    public void setTitleFontSize(String titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public String getTitleFontType() {
        return titleFontType;
    }

    public void setTitleFontType(String titleFontType) {
        this.titleFontType = titleFontType;
    }

    public String getImageFlag() {
        return imageFlag;
    }

    public void setImageFlag(String imageFlag) {
        this.imageFlag = imageFlag;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getContentFontColor() {
        return contentFontColor;
    }

    public void setContentFontColor(String contentFontColor) {
        this.contentFontColor = contentFontColor;
    }

    public String getContentFontSize() {
        return contentFontSize;
    }

    public void setContentFontSize(String contentFontSize) {
        this.contentFontSize = contentFontSize;
    }

    public String getContentFontType() {
        return contentFontType;
    }

    public void setContentFontType(String contentFontType) {
        this.contentFontType = contentFontType;
    }

    public String getContentRows() {
        return contentRows;
    }

    public void setContentRows(String contentRows) {
        this.contentRows = contentRows;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getDynamicValue() {
        return dynamicValue;
    }

    public void setDynamicValue(String dynamicValue) {
        this.dynamicValue = dynamicValue;
    }

    public String getPortletRowPosition() {
        return portletRowPosition;
    }

    public void setPortletRowPosition(String portletRowPosition) {
        this.portletRowPosition = portletRowPosition;
    }


    /**
     * Each field is read by its own name from the map, turned into a string, and handed to a
     * helper together with the field's current value as the default. A key that is missing or
     * empty therefore leaves that field as it was. A null map fails on the first map.get call.
     */
    @Override
    public void fromMap(Map map) {
       // If the map has no "portalId" entry, the fallback is the current portalId, such as the
       // initial " ", so the key part stays the same.
       setPortalId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portalId")),this.portalId));
       setPortletId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletId")),this.portletId));
       setPortletTabs(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletTabs")),this.portletTabs));
       setPortletName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletName")),this.portletName));
       // The position is parsed to a Long, again with the current value as the default. For
       // example, "3" gives 3L, while a missing key keeps the old value, which is 0 on a new
       // instance.
       setPortletPosition(NumberUtils.toLong(StringUtils.toString(map.get("portletPosition")),this.portletPosition));
       setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),this.recCreateTime));
       setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),this.recCreator));
       setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")),this.recReviseTime));
       setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),this.recRevisor));
       setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),this.archiveFlag));
       setBorderFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("borderFlag")),this.borderFlag));
       setTitleFontColor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("titleFontColor")),this.titleFontColor));
       setTitleFontSize(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("titleFontSize")),this.titleFontSize));
       setTitleFontType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("titleFontType")),this.titleFontType));
       setImageFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("imageFlag")),this.imageFlag));
       setBgcolor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("bgcolor")),this.bgcolor));
       setContentFontColor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("contentFontColor")),this.contentFontColor));
       setContentFontSize(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("contentFontSize")),this.contentFontSize));
       setContentFontType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("contentFontType")),this.contentFontType));
       setContentRows(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("contentRows")),this.contentRows));
       setHeight(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("height")),this.height));
       setDynamicValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dynamicValue")),this.dynamicValue));
       // The map keys read here are the same names used in initMetaData and toMap; renaming a
       // field means changing all three places together.
       setPortletRowPosition(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletRowPosition")),this.portletRowPosition));

    }

    @Override
    public Map toMap() {
        // A new HashMap is built on every call, so callers can change it without affecting this
        // object. It ends up with 23 entries, one per column.
        Map map = new HashMap();
        // Each value is formatted by StringUtils.toString with the column metadata fetched by the
        // same name. A key that does not match a name registered in initMetaData would pass
        // whatever getMeta returns for an unknown name.
        map.put("portalId",StringUtils.toString(portalId,eiMetadata.getMeta("portalId") ));
        map.put("portletId",StringUtils.toString(portletId,eiMetadata.getMeta("portletId") ));
        map.put("portletTabs",StringUtils.toString(portletTabs,eiMetadata.getMeta("portletTabs") ));
        map.put("portletName",StringUtils.toString(portletName,eiMetadata.getMeta("portletName") ));
        // The Long position goes through the same formatting call as the strings, together with
        // its "N" metadata of scale 0.
        map.put("portletPosition",StringUtils.toString(portletPosition,eiMetadata.getMeta("portletPosition") ));
        map.put("recCreateTime",StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime") ));
        map.put("recCreator",StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator") ));
        map.put("recReviseTime",StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime") ));
        map.put("recRevisor",StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor") ));
        map.put("archiveFlag",StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag") ));
        map.put("borderFlag",StringUtils.toString(borderFlag,eiMetadata.getMeta("borderFlag") ));
        map.put("titleFontColor",StringUtils.toString(titleFontColor,eiMetadata.getMeta("titleFontColor") ));
        map.put("titleFontSize",StringUtils.toString(titleFontSize,eiMetadata.getMeta("titleFontSize") ));
        map.put("titleFontType",StringUtils.toString(titleFontType,eiMetadata.getMeta("titleFontType") ));
        map.put("imageFlag",StringUtils.toString(imageFlag,eiMetadata.getMeta("imageFlag") ));
        map.put("bgcolor",StringUtils.toString(bgcolor,eiMetadata.getMeta("bgcolor") ));
        map.put("contentFontColor",StringUtils.toString(contentFontColor,eiMetadata.getMeta("contentFontColor") ));
        map.put("contentFontSize",StringUtils.toString(contentFontSize,eiMetadata.getMeta("contentFontSize") ));
        map.put("contentFontType",StringUtils.toString(contentFontType,eiMetadata.getMeta("contentFontType") ));
        map.put("contentRows",StringUtils.toString(contentRows,eiMetadata.getMeta("contentRows") ));
        map.put("height",StringUtils.toString(height,eiMetadata.getMeta("height") ));
        map.put("dynamicValue",StringUtils.toString(dynamicValue,eiMetadata.getMeta("dynamicValue") ));
        map.put("portletRowPosition",StringUtils.toString(portletRowPosition,eiMetadata.getMeta("portletRowPosition") ));

        // Keys match those that fromMap reads, so passing this map to another instance's fromMap
        // copies the values through the same field names.
        return map;
    }
}
