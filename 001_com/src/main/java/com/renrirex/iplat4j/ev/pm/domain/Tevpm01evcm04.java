package com.renrirex.iplat4j.ev.pm.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Joined view of a user's page template settings; every field starts as a single space, so an
 * unset field is a space, never null.
 */
public class Tevpm01evcm04 extends DaoEPBase {

	private String userId = " ";
	private String templateId = " ";
	private String pageLayout = " ";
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
	 * Column order and lengths here drive toMap formatting; userId is the only key column.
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
		// pageLayout and the two portlet flags allow a single character.
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("页面布局");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("templateName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模板名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("bgcolor");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("背景颜色");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("bgpicUrl");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("背景图片地址");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fontColor");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字体颜色");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fontSize");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字体大小");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fontType");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字体类型");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("portletColor");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("Portlet颜色");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("portletBorderFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("Portlet边框标记");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("portletImageFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("Portlet图标标记");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("templateStyleurl");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("模板效果图地址");
		eiMetadata.addMeta(eiColumn);
		
		
	}
	
	/**
	 * Metadata must be built here since toMap looks up each column by name.
	 */
	public Tevpm01evcm04() {
		this.initMetaData();
	}
	/**
	 * userId
	 * @return the userId property of type String
	 */
	public String getUserId() {
		return userId;
	}
	
	/**
	 * userId
	 * @param userId - userId attribute of type String
	 */
	public void setUserId(String userId){
		this.userId = userId;
	}
	
	/**
	 * templateId
	 * @return the templateId property of type String
	 */
	public String getTemplateId() {
		return templateId;
	}
	
	/**
	 * templateId
	 * @param templateId - templateId attribute of type String
	 */
	public void setTemplateId(String templateId){
		this.templateId = templateId;
	}
	
	/**
	 * pageLayout
	 * @return the pageLayout property of type String
	 */
	public String getPageLayout() {
		return pageLayout;
	}
	
	/**
	 * pageLayout
	 * @param pageLayout - pageLayout attribute of type String
	 */
	public void setPageLayout(String pageLayout){
		this.pageLayout = pageLayout;
	}
	
	/**
	 * templateName
	 * @return the templateName property of type String
	 */
	public String getTemplateName() {
		return templateName;
	}
	
	/**
	 * templateName
	 * @param templateName - templateName attribute of type String
	 */
	public void setTemplateName(String templateName){
		this.templateName = templateName;
	}
	
	/**
	 * bgcolor
	 * @return the bgcolor property of type String
	 */
	public String getBgcolor() {
		return bgcolor;
	}
	
	/**
	 * bgcolor
	 * @param bgcolor - bgcolor attribute of type String
	 */
	public void setBgcolor(String bgcolor){
		this.bgcolor = bgcolor;
	}
	
	/**
	 * bgpicUrl
	 * @return the bgpicUrl property of type String
	 */
	public String getBgpicUrl() {
		return bgpicUrl;
	}
	
	/**
	 * bgpicUrl
	 * @param bgpicUrl - bgpicUrl attribute of type String
	 */
	public void setBgpicUrl(String bgpicUrl){
		this.bgpicUrl = bgpicUrl;
	}
	
	/**
	 * fontColor
	 * @return the fontColor property of type String
	 */
	public String getFontColor() {
		return fontColor;
	}
	
	/**
	 * fontColor
	 * @param fontColor - fontColor attribute of type String
	 */
	public void setFontColor(String fontColor){
		this.fontColor = fontColor;
	}
	
	/**
	 * fontSize
	 * @return the fontSize property of type String
	 */
	public String getFontSize() {
		return fontSize;
	}
	
	/**
	 * fontSize
	 * @param fontSize - fontSize attribute of type String
	 */
	public void setFontSize(String fontSize){
		this.fontSize = fontSize;
	}
	
	/**
	 * fontType
	 * @return the fontType property of type String
	 */
	public String getFontType() {
		return fontType;
	}
	
	/**
	 * fontType
	 * @param fontType - fontType attribute of type String
	 */
	public void setFontType(String fontType){
		this.fontType = fontType;
	}
	
	/**
	 * portletColor
	 * @return the portletColor property of type String
	 */
	public String getPortletColor() {
		return portletColor;
	}
	
	/**
	 * portletColor
	 * @param portletColor - portletColor attribute of type String
	 */
	public void setPortletColor(String portletColor){
		this.portletColor = portletColor;
	}
	
	/**
	 * portletBorderFlag
	 * @return the portletBorderFlag property of type String
	 */
	public String getPortletBorderFlag() {
		return portletBorderFlag;
	}
	
	/**
	 * portletBorderFlag
	 * @param portletBorderFlag - portletBorderFlag attribute of type String
	 */
	public void setPortletBorderFlag(String portletBorderFlag){
		this.portletBorderFlag = portletBorderFlag;
	}
	
	/**
	 * portletImageFlag
	 * @return the portletImageFlag property of type String
	 */
	public String getPortletImageFlag() {
		return portletImageFlag;
	}
	
	/**
	 * portletImageFlag
	 * @param portletImageFlag - portletImageFlag attribute of type String
	 */
	public void setPortletImageFlag(String portletImageFlag){
		this.portletImageFlag = portletImageFlag;
	}
	
	/**
	 * templateStyleurl
	 * @return the templateStyleurl property of type String
	 */
	public String getTemplateStyleurl() {
		return templateStyleurl;
	}
	
	/**
	 * templateStyleurl
	 * @param templateStyleurl - templateStyleurl attribute of type String
	 */
	public void setTemplateStyleurl(String templateStyleurl){
		this.templateStyleurl = templateStyleurl;
	}
	
	/**
	 * 从map读取属性
	 */
	public void fromMap(Map map) {
		setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userId")),
				userId));
		setTemplateId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateId")),
				templateId));
		setPageLayout(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("pageLayout")),
				pageLayout));
		setTemplateName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateName")),
				templateName));
		setBgcolor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("bgcolor")),
				bgcolor));
		setBgpicUrl(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("bgpicUrl")),
				bgpicUrl));
		setFontColor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fontColor")),
				fontColor));
		setFontSize(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fontSize")),
				fontSize));
		setFontType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fontType")),
				fontType));
		setPortletColor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletColor")),
				portletColor));
		setPortletBorderFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletBorderFlag")),
				portletBorderFlag));
		setPortletImageFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletImageFlag")),
				portletImageFlag));
		setTemplateStyleurl(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateStyleurl")),
				templateStyleurl));
	}

	/**
	 * 转换为map
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("userId",StringUtils.toString(userId,
				eiMetadata.getMeta("userId")));
		map.put("templateId",StringUtils.toString(templateId,
				eiMetadata.getMeta("templateId")));
		map.put("pageLayout",StringUtils.toString(pageLayout,
				eiMetadata.getMeta("pageLayout")));
		map.put("templateName",StringUtils.toString(templateName,
				eiMetadata.getMeta("templateName")));
		map.put("bgcolor",StringUtils.toString(bgcolor,
				eiMetadata.getMeta("bgcolor")));
		map.put("bgpicUrl",StringUtils.toString(bgpicUrl,
				eiMetadata.getMeta("bgpicUrl")));
		map.put("fontColor",StringUtils.toString(fontColor,
				eiMetadata.getMeta("fontColor")));
		map.put("fontSize",StringUtils.toString(fontSize,
				eiMetadata.getMeta("fontSize")));
		map.put("fontType",StringUtils.toString(fontType,
				eiMetadata.getMeta("fontType")));
		map.put("portletColor",StringUtils.toString(portletColor,
				eiMetadata.getMeta("portletColor")));
		map.put("portletBorderFlag",StringUtils.toString(portletBorderFlag,
				eiMetadata.getMeta("portletBorderFlag")));
		map.put("portletImageFlag",StringUtils.toString(portletImageFlag,
				eiMetadata.getMeta("portletImageFlag")));
		map.put("templateStyleurl",StringUtils.toString(templateStyleurl,
				eiMetadata.getMeta("templateStyleurl")));
		return map;
	}

}
