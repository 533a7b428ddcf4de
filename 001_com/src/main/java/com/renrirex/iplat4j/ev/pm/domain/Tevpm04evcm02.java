/*
 * Holds one row of portlet display settings as 24 string fields, and describes each field as an
 * EiColumn in the inherited eiMetadata. It converts that row to and from a Map keyed by the column
 * names. The constructor registers the metadata first, because toMap looks up each column's meta
 * by name to format its value. fromMap passes each field's current value as the fallback for the
 * matching map entry, so the result depends on what the object already holds. A field name, its
 * metadata name and its map key are the same string, and all three must be changed together.
 */
package com.renrirex.iplat4j.ev.pm.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every column is kept as a String, including numeric-looking ones such as contentRows and height,
 * so no parsing or range check happens anywhere in this class.
 */
public class Tevpm04evcm02 extends DaoEPBase {
    /**
     * Every field starts as a single space rather than null. An untouched column therefore still
     * returns a non-null String from its getter and supplies a non-null fallback in fromMap.
     */
    private String portalId=" "; // 门户标识
    /**
     * Together with portalId, this forms the two-part primary key declared in initMetaData; these
     * are the only two columns flagged that way.
     */
    private String portletId= " "; // Portlet标识
	
	
	private String portletTabs= " "; // Portlet TAB标识串
    private String portletName= " "; // Portlet名称
    private String portletPosition= " "; // Portlet位置
	private String portletRowPosition= " "; // Portlet行位置
	
    private String borderFlag= " "; //边框标记
    private String titleFontColor= " "; //标题字体颜色
    private String titleFontSize= " "; //标题字体大小
    private String titleFontType= " "; //标题字体类型
    private String imageFlag= " "; //图标标记
    private String bgcolor= " "; //背景颜色
    
    private String contentFontColor= " "; //内容字体颜色
    private String contentFontSize= " "; //内容字体大小
    private String contentFontType= " "; //内容字体类型
    private String contentRows= " "; // 内容行数
    /**
     * initMetaData gives this a field length of 8, but the value stays text and nothing here
     * checks that it holds a number.
     */
    private String height= " "; // Portlet高度
    
    private String portletContentType= " "; //Portlet内容类型
    private String portletUrl= " "; // Portlet地址
    private String portletResourceType= " "; // Portlet资源类型
    private String portletSource= " "; // Portlet来源
    private String ssoSystemId= " "; // 单点登录系统标识
    /**
     * initMetaData declares this column with a field length of 1. It is the only column that
     * fromMap reads by a direct cast and that toMap formats from length and scale.
     */
    private String charParameter= " "; // 个性参数
    private String dynamicValue= " "; // 动态参数串
	
	/**
	 * Registers one EiColumn per field on eiMetadata, which comes from DaoEPBase, setting a field
	 * length and a display name for each. The names given here are the ones toMap passes to
	 * eiMetadata.getMeta, so a column dropped or renamed here no longer matches its lookup there.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("portalId");	
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("门户标识");
		eiMetadata.addMeta(eiColumn);
		// The local is reassigned to a new EiColumn for each column, so later setter calls never
		// touch an instance already passed to addMeta.
		eiColumn = new EiColumn("portletId");		
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("Portlet标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("portletTabs");
		eiColumn.setFieldLength(500);
		eiColumn.setDescName("Portlet TAB标识串");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("portletName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("Portlet名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("portletPosition");
		// This is one of six single-character columns, together with portletRowPosition,
		// borderFlag, imageFlag, portletSource and charParameter.
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("Portlet位置");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("portletRowPosition");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("Portlet行位置");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("borderFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("边框标记");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("titleFontColor");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("标题字体颜色");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("titleFontSize");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("标题字体大小");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("titleFontType");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("标题字体类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("imageFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("图标标记");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("bgcolor");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("背景颜色");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("contentFontColor");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("内容字体颜色");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("contentFontSize");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("内容字体大小");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("contentFontType");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("内容字体类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("contentRows");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("内容行数");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("height");
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("Portlet高度");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("portletContentType");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("Portlet内容类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("portletUrl");
		// At 1000 this is the longest declared length, ahead of portletTabs at 500 and portalId
		// and dynamicValue at 256.
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("Portlet地址");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("portletResourceType");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("Portlet资源类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("portletSource");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("Portlet来源");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ssoSystemId");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("单点登录系统标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("charParameter");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("个性参数");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("dynamicValue");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("动态参数串");
		eiMetadata.addMeta(eiColumn);
	}
	/**
	 * Builds the metadata as soon as the object exists, so toMap can resolve every column by name.
	 * The fields keep their single-space defaults until setters or fromMap change them.
	 */
	public Tevpm04evcm02() { 

		this.initMetaData();
	}

    public String getPortalId() {
		return portalId;
	}
	/**
	 * Setters store the value exactly as given, with no length check against the metadata and no
	 * replacement of null. A null set here is what fromMap later offers as the fallback and what
	 * toMap formats.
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
    public String getPortletPosition() {
		return portletPosition;
	}
	public void setPortletPosition(String portletPosition) {
		this.portletPosition = portletPosition;
	}
    
    /**
     * Returns the stored height text unchanged; pairs with setHeight below.
     */
    public String getheight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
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
    
    public String getPortletContentType() {
		return portletContentType;
	}
	public void setPortletContentType(String portletContentType) {
		this.portletContentType = portletContentType;
	}
    public String getPortletUrl() {
		return portletUrl;
	}
	public void setPortletUrl(String portletUrl) {
		this.portletUrl = portletUrl;
	}
    public String getPortletResourceType() {
		return portletResourceType;
	}
	public void setPortletResourceType(String portletResourceType) {
		this.portletResourceType = portletResourceType;
	}
    public String getPortletSource() {
		return portletSource;
	}
	public void setPortletSource(String portletSource) {
		this.portletSource = portletSource;
	}
    public String getSsoSystemId() {
		return ssoSystemId;
	}
	public void setSsoSystemId(String ssoSystemId) {
		this.ssoSystemId = ssoSystemId;
	}
    public String getcharParameter() {
		return charParameter;
	}
	public void setcharParameter(String charParameter) {
		this.charParameter = charParameter;
	}
    
    public String getPortletRowPosition() {
	return portletRowPosition;
}
public void setPortletRowPosition(String portletRowPosition) {
	this.portletRowPosition = portletRowPosition;
}
    
    public String getDynamicValue() {
		return dynamicValue;
	}
	public void setDynamicValue(String dynamicValue) {
		this.dynamicValue = dynamicValue;
	}
	@Override
	public void fromMap(Map map) {
		// Each line reads and writes only its own field, so the order of these lines creates no
		// dependency between columns.
		setPortalId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portalId")),this.portalId));
		setPortletId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletId")),this.portletId));
		setPortletTabs(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletTabs")),this.portletTabs));
		setPortletName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletName")),this.portletName));
		setPortletPosition(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletPosition")),this.portletPosition));
		setPortletRowPosition(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletRowPosition")),this.portletRowPosition));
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
		setPortletContentType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletContentType")),this.portletContentType));
		setPortletUrl(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletUrl")),this.portletUrl));
		setPortletResourceType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletResourceType")),this.portletResourceType));
		setPortletSource(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletSource")),this.portletSource));
		setSsoSystemId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ssoSystemId")),this.ssoSystemId));
		// This entry is cast straight to String instead of going through StringUtils.toString. The
		// map must therefore hold a String or null under this key, or the cast throws
		// ClassCastException before the remaining column is read.
		setcharParameter(StringUtils.defaultIfEmpty((String) map.get("charParameter"),this.charParameter));
		// Runs last, so if the cast above throws, dynamicValue keeps its previous value while
		// every column before it has already been updated.
		setDynamicValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dynamicValue")),this.dynamicValue));
	}
    
	@Override
	public Map toMap() {
		Map map = new HashMap();
		// The meta is looked up by the same string used as the map key, so the key and the
		// metadata name must stay identical.
		map.put("portalId",StringUtils.toString(portalId,eiMetadata.getMeta("portalId")));
		map.put("portletId",StringUtils.toString(portletId,eiMetadata.getMeta("portletId")));
		map.put("portletTabs",StringUtils.toString(portletTabs,eiMetadata.getMeta("portletTabs")));
		map.put("portletName",StringUtils.toString(portletName,eiMetadata.getMeta("portletName")));
		map.put("portletPosition",StringUtils.toString(portletPosition,eiMetadata.getMeta("portletPosition")));
		map.put("portletRowPosition",StringUtils.toString(portletRowPosition,eiMetadata.getMeta("portletRowPosition")));
		map.put("height",StringUtils.toString(height,eiMetadata.getMeta("height")));
		map.put("borderFlag",StringUtils.toString(borderFlag,eiMetadata.getMeta("borderFlag")));
		map.put("titleFontColor",StringUtils.toString(titleFontColor,eiMetadata.getMeta("titleFontColor")));
		map.put("titleFontSize",StringUtils.toString(titleFontSize,eiMetadata.getMeta("titleFontSize")));
		map.put("titleFontType",StringUtils.toString(titleFontType,eiMetadata.getMeta("titleFontType")));
		map.put("imageFlag",StringUtils.toString(imageFlag,eiMetadata.getMeta("imageFlag")));
		map.put("bgcolor",StringUtils.toString(bgcolor,eiMetadata.getMeta("bgcolor")));   
		map.put("contentFontColor",StringUtils.toString(contentFontColor,eiMetadata.getMeta("contentFontColor")));	
		map.put("contentFontSize",StringUtils.toString(contentFontSize,eiMetadata.getMeta("contentFontSize")));		
		map.put("contentFontType",StringUtils.toString(contentFontType,eiMetadata.getMeta("contentFontType")));	
		map.put("contentRows",StringUtils.toString(contentRows,eiMetadata.getMeta("contentRows")));   
		map.put("portletContentType",StringUtils.toString(portletContentType,eiMetadata.getMeta("portletContentType")));	
		map.put("portletUrl",StringUtils.toString(portletUrl,eiMetadata.getMeta("portletUrl")));   
		map.put("portletResourceType",StringUtils.toString(portletResourceType,eiMetadata.getMeta("portletResourceType")));
		map.put("portletSource",StringUtils.toString(portletSource,eiMetadata.getMeta("portletSource")));
		map.put("ssoSystemId",StringUtils.toString(ssoSystemId,eiMetadata.getMeta("ssoSystemId")));
		// This column is formatted from the meta's field length and scale length, passed as
		// separate arguments. The meta is dereferenced directly here, so the charParameter column
		// must stay registered in initMetaData for this call to work.
		map.put("charParameter",StringUtils.toString(charParameter,eiMetadata.getMeta("charParameter").getFieldLength(),eiMetadata.getMeta("charParameter").getScaleLength()));
	    // dynamicValue goes back to the shared pattern of passing the whole meta object, like
	    // every column except charParameter.
	    map.put("dynamicValue",StringUtils.toString(dynamicValue,eiMetadata.getMeta("dynamicValue")));
		return map;
	}
}
