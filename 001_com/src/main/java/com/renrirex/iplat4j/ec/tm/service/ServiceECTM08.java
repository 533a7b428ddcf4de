/*
 * Maintains template styles and the replaceable elements of template unit types. Style rows go
 * through query, insert, update, save and delete on the result block. insert fills each new
 * style's code with default HTML for the unit type chosen in the query block. Before deleting,
 * delete asks citationOpinion whether layout units still point at the style. Element rows use a
 * separate element_result block, which initLoad declares and queryElement fills, and each element
 * change ends with queryElement so the page gets fresh rows.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm06;
import com.renrirex.iplat4j.common.ec.domain.Tectm07;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECTM08 extends ServiceEPBase {
	
	/**
	 * Shared by initLoad and queryElement so that the block the page declares and the block later
	 * filled carry the same id.
	 */
	private final String ELEMENT_RESULT_BLOCK_ID = "element_result";
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tectm06 ectm06 = new Tectm06();		
		EiInfo outInfo = super.initLoad(inInfo, ectm06);
		//增加显示元素的结果集
		Tectm07 ectm07 = new Tectm07();
		// Declared empty with element metadata so the page can lay out the element grid before any
		// element query runs.
		EiBlock eiBlock = outInfo.addBlock(ELEMENT_RESULT_BLOCK_ID);
		eiBlock.setBlockMeta(ectm07.eiMetadata);
		return outInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		Tectm06 ectm06 = new Tectm06();		
		// Sets the result block's row limit to 1000 for this query.
		inInfo.set(EiConstant.resultBlock+EiConstant.separator
				+ EiConstant.limitStr,"1000");
		inInfo.setMethodParam(MethodParamConstants.sqlName,"ECTM06.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,ectm06);
		return super.query(inInfo, true);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public EiInfo insert(EiInfo inInfo){
		// 先取EIBlock及block的行数
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		int rowCount = block.getRowCount();
		Tectm06 ectm06 = new Tectm06();
		for (int i = 0; i < rowCount; i++) {
			String styleId = ECUtil.generateId("TECTM06");
			// A null id ends the whole insert with status -1, and rows inserted in earlier passes
			// are kept.
			if ( styleId == null  ) {
				inInfo.setMsg("生成id时出错，不能正常新增模板样式！");
				inInfo.setStatus(-1);
				return inInfo;
			}
			// Pads the generated id with zeros on the left to 16 characters, so "123" becomes
			// "0000000000000123".
			styleId = StringUtils.leftPad(styleId, 16, "0");
			ectm06.fromMap(block.getRow(i));
			ectm06.setStyleId(styleId);
			// The unit type comes from row 0 of the query block, not from the submitted row, so
			// every row in the batch gets the same type and default code. A null or non-numeric
			// type makes Integer.parseInt throw.
			String styleCodeTemp = getDefaultUnitTypeCode((String) inInfo.getCell("inqu_status",0,"templateUnitType"));
			if ( styleCodeTemp == null ){
				// Types without default markup, such as 8, get a single space instead of null.
				styleCodeTemp = " ";
			}
			ectm06.setStyleCode(styleCodeTemp);
			ectm06.setTemplateUnitType((String)inInfo.getCell("inqu_status",0,"templateUnitType"));
			this.dao.insert("tectm06.insert", ectm06);
		}
		
		// Queries again with the same request so the page shows the new rows; the message reports
		// the submitted row count.
		EiInfo outInfo = query(inInfo);
		outInfo.setMsg("对" + rowCount + "条记录新增操作成功!");
		return outInfo;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public EiInfo delete(EiInfo inInfo) {
		// 先取block及block的行数
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		Tectm06 ectm06 = new Tectm06();
		int rowCount = block.getRowCount();
		// Every row is checked before any is deleted, so one referenced style cancels the whole
		// batch.
		for (int i = 0; i < rowCount; i++) {
			ectm06.fromMap(block.getRow(i));
			// A row with a blank style id ends the method here with a fresh query and a success
			// message; no row is deleted, not even rows checked before it.
			if( "".equals(ectm06.getStyleId().trim()) ){
				EiInfo outInfo = query(inInfo);
				outInfo.setMsg("对一条记录删除操作已成功!");
				return outInfo;
			}
			
			//判断样式是否被使用
			if( citationOpinion(ectm06) ){
				inInfo.setStatus(-1);
				inInfo.setMsg("样式[" + ectm06.getStyleName() + "]已被使用，所有删除操作已失败!");
				return inInfo;
			}
		}
		
		ectm06 = new Tectm06();
		// All rows of the result block go to tectm06.delete in one base-class call, after the
		// block meta is reset to the style metadata.
		inInfo.set(EiConstant.sqlName,"tectm06.delete");
		inInfo.getBlock("result").setBlockMeta(ectm06.eiMetadata);
		super.delete(inInfo);
		return query(inInfo);
	}
	
	@Override
	public EiInfo update(EiInfo inInfo) {
		
			Tectm06 ectm06 = new Tectm06();
		
			inInfo.setMethodParam(MethodParamConstants.sqlName,"tectm06.update");
			inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,ectm06);
			super.update(inInfo,true);
			
		return query(inInfo);
	}
	
	public EiInfo save(EiInfo inInfo) {
		// Works on top-level request values rather than block rows; a null or empty code is stored
		// as a single space.
		String styleId = (String) inInfo.get("styleId");
		String styleCode = (String) inInfo.get("styleCode");
		if ( styleCode == null || "".equals(styleCode)  ) {
			styleCode = " ";
		}
		
		Map map = new HashMap();
		map.put("styleId", styleId);
		map.put("styleCode", styleCode);
		
		this.dao.update("ECTM06.update",map);
		
		// Writes classId into the query block's type filter so the following query lists the
		// styles of that unit type.
		inInfo.setCell(EiConstant.queryBlock, 0, "templateUnitType", inInfo.get("classId"));
		EiInfo outInfo= query(inInfo);
		outInfo.setMsg("保存成功!");
		return outInfo;
	}
	
	/**
	 * 将单元类型转换为布局单元查询所用的类型
	 * @param type
	 * @return
	 */
	private String getTemplateUnitType(String type){
		// Maps style types onto the types the layout units use: 7 becomes 5, 91 and 92 become 9,
		// and any other value is returned unchanged.
		if ( "7".equals(type) ){
			type = "5";
		}else if ( "91".equals(type) || "92".equals(type)){
			type = "9";
		}
		
		return type;
	}
	

	/**
	 * 样式引用关系检测
	 * @param ectm06 样式
	 * @return 是否已被引用
	 */
	@SuppressWarnings("unchecked")
	protected boolean citationOpinion( Tectm06 ectm06 ){
		
		String typeUnitType = ectm06.getTemplateUnitType();
		
		Map map = new HashMap();
		// The filter uses the mapped type, so a style of type 91 is looked up among units of type
		// 9.
		map.put("templateUnitType", getTemplateUnitType(typeUnitType));
		
		int templateUnitType = Integer.parseInt(typeUnitType);
		
    	// Each case names the unit column that holds a style of this type. The default case adds
    	// no style key, so the map then carries only the type.
    	switch ( templateUnitType ){
    		case 2://2-栏目链接   
    			map.put("columnLinkStyleId", ectm06.getStyleId() );
    			break;
    		case 3://3-标题链接 
    			map.put("titleLinkStyleId", ectm06.getStyleId() );
    			break;
    		case 4://4-当前位置导航 
    			map.put("presentPositionNaviStyleId", ectm06.getStyleId() );
    			break;
    		case 5://5-文章内容  
    			map.put("articleContentStyleId", ectm06.getStyleId() );
    			break;
    		case 6://6-标题链接及简要介绍 
    			map.put("titleLinkStyleId", ectm06.getStyleId() );
    			break;
    		case 7://7-文章链接列表 
    			map.put("articleLikeStyleId", ectm06.getStyleId() );
    			break;
    		case 9://9-搜索结果列表区 
    			map.put("searchUnitStyleId", ectm06.getStyleId() );
    			break;
    		case 91://91-搜索结果列表记录
    			map.put("articleContentStyleId", ectm06.getStyleId() );
    			break;
    		case 92://92-搜索结果分页区
    			map.put("presentPositionNaviStyleId", ectm06.getStyleId() );
    			break;
    		default:
    			
    			break;
    	}
    	
			// Any returned row counts as a reference.
			List list = this.dao.query("ECTM04.queryUnitType", map);
			if ( list.size() > 0 ){
				return true;
			}
			
			//如果为搜索结果列表记录类型，再按文章链接列表样式检查一次
			if ( "91".equals(templateUnitType+"") ){
				map.put("articleLikeStyleId", ectm06.getStyleId() );
				list = this.dao.query("ECTM04.queryUnitType", map);
				if ( list.size() > 0 ){
					return true;
				}
			}
		
		return false;	
	}
	
	/**
	 * 取默认值
	 * @param type
	 * @return
	 */
	protected String getDefaultUnitTypeCode( String type ){
		
		String defaultUnitTypeCode = null;
    	// Integer.parseInt throws NumberFormatException for a null or non-numeric type.
    	int typeCode = Integer.parseInt(type);
    	// Each case returns HTML markup whose <!--NAME--> comments are placeholders. Types without
    	// a case, such as 1 or 8, yield null.
    	switch ( typeCode ){
    		case 2://2-栏目链接         
    			defaultUnitTypeCode = 
    				"<table><tr><td nowap width=1><!--COLUMNSTART--></td>" +
    				"<td><a href='<!--COLUMNLINK-->' target='_blank'><!--COLUMNNAME--></a></td>" +
    				"<td nowap width=1><!--COLUMNEND--></TD></TR></TABLE>";
    			break;
    		case 3://3-标题链接  
    			defaultUnitTypeCode = 
    				"<table><tr><td nowap width=1><!--TITLESTART--></td>" +
    				"<td><a href='<!--TITLELINK-->' target='_blank' style='font-size:12px;'><!--TITLE--></a></td>" +
    				"<td nowap width=1><!--TITLEEND--></TD></TR></TABLE>";
    			break;
    		case 4://4-当前位置导航 
    			defaultUnitTypeCode = 
    				"-><a href='<!--LINK-->'><!--NAME--></a>";
    			break;
    		case 5://5-文章内容  
    			defaultUnitTypeCode = 
    				"<table width='100%'>" +
    					"<span id='print'>" +
							    	"<tr><td width='100%' align='center' style='font-size:26px; font:bold; font-family:黑体;'><br><font color='#97120B'><!--TITLE--></font></td></tr>" +
							    	"<tr><td align=center><hr width='90%' stlyle='height:1px;color=\"#999999\";'><font color='#999999'>来源：<!--SOURSE-->　　作者：<!--AUTHOR-->　　发布时间：<!--DISPLAYTIME-->　　浏览次数：<!--VISITED--></td></TR>" +
							    	"<tr><td><!--ABSTRACT--></td></TR>" +
							    	"<TR><td><!--CONTENT--></TD></TR>" +
							    "</span>" +
							    "<tr><td align=center><!--COMMENT--> <!--PRINT--> <!--CLOSE--></td></TR>" +
    	    	    		"</TABLE>";
    			break;
    		case 6://6-标题链接及简要介绍  
    			defaultUnitTypeCode = 
    				"<table><tr><td nowap width=1></td>" +
    					"<td><a href='<!--TITLELINK-->' target='_blank' style='font-size:12px;'><!--TITLE--></a></td>" +
    					"<td nowap width=1></TD></TR><tr><td width='' colspan='3'><!--ABSTRACT--></td></tr></TABLE>";
    			break;
    		case 7://7-文章链接列表：
    			defaultUnitTypeCode = 
    				"<table><tr><td nowap width=1><!--TITLESTART--></td>" +
    				"<td><a href='<!--TITLELINK-->' target='_blank' style='font-size:12px;'><!--TITLE--></a></td>" +
    				"<td nowap width=1><!--TITLEEND--></TD></TR></TABLE>";
    			break;
    		case 9://9-搜索结果列表区  
    			defaultUnitTypeCode = 
    				"<TABLE width='100%'  border='0' cellpadding='0' cellspacing='0'>" +
    					"<TR><TD align=left style='padding-top:5px;'><A href='<!--url-->' target='_blank' style='font-size:12px;'><!--title--></A></TD></TR>" +
    					"<TR><TD align=left style='padding-bottom:5px;padding-top:1px;' valign=top><!--abstract--></TD></TR>" +
		    		"</TABLE>";
    			break;
    		case 91://91-搜索结果列表记录
    			defaultUnitTypeCode = 
    				"<a href='<!--link-->' style='font-size: 12px;color: #000000;line-height: 25px;text-decoration: none;'>&nbsp;[<!--pageNum-->]&nbsp;</a>";
    			break;
    		case 92://92-搜索结果分页区
    			defaultUnitTypeCode = 
    				" <table width='100%' border='0' cellspacing='0' cellpadding='0'>" +
    						"<tr>" +
    							"<td height='35' align='center' valign='middle'>" +
    								"<table width='613'>" +
    									"<tr>" +
    										"<td>搜索结果找到相关网页约<!--totalNum-->篇，共<!--totalPageN-->页</td>" +
    									"</tr>" +
    								"</table>" +
    							"</td>" +
    						"</tr>" +
    						"<tr>" +
    							"<td height='30' align='center'>" +
    								"<table width='613' border='0' cellpadding='0' cellspacing='4'><!--recordList--><tr><td height='20' >&nbsp;</td></tr></table>" +
    							"</td>" +
    						"</tr>" +
    						"<tr>" +
    							"<td align='center'> <table width='613'><tr><td><!--trunPageRegion--> </td></tr></table>" +
    		    			"</td>" +
    						"</tr>" +
    					"</table>";
    			break;
    		default:
    			break;
    	}
    	
    	return defaultUnitTypeCode;
	}
	
	public EiInfo insertElement(EiInfo inInfo){
		Tectm07 ectm07 = new Tectm07();
		
		// The id is generated before the request values are read; a null id returns status -1
		// without inserting anything.
		String elementId = ECUtil.generateId("TECTM07");
		String elementName = inInfo.getString("elementName");
		String elementCode = inInfo.getString("elementCode");
		String templateUnitType = inInfo.getString("templateUnitType");
		
		if ( elementId == null ) {
			inInfo.setMsg("生成id时出错，不能正常新增可替换元素！");
			inInfo.setStatus(-1);
			return inInfo;
		}
			
		// Pads the id with zeros to 16 characters, the same way insert does for styles.
		elementId = StringUtils.leftPad(elementId, 16, "0");
		ectm07.setElementId(elementId);
		ectm07.setTemplateUnitType(templateUnitType);
		ectm07.setElementCode(elementCode);
		ectm07.setElementName(elementName);
		
		this.dao.insert("tectm07.insert", ectm07);	
		
	    // queryElement filters on the request's elementId and templateUnitType, so the list is
	    // narrowed by any elementId the request carried.
	    return queryElement(inInfo);
	}
	
	public EiInfo deleteElement(EiInfo inInfo){
		String elementId = inInfo.getString("elementId");
		Map map = new HashMap();
		map.put("elementId", elementId);
		
		this.dao.delete("tectm07.delete",map);	
		
		// Clearing the id lets queryElement list all elements of the request's unit type instead
		// of filtering on the deleted one.
		inInfo.set("elementId", null);
		return queryElement(inInfo);
	}
	
	public EiInfo updateElement(EiInfo inInfo){
		String elementId = inInfo.getString("elementId");
		String elementCode = inInfo.getString("elementCode");
		
		Map map = new HashMap();
		
		map.put("elementId", elementId);
		map.put("elementCode", elementCode);
	
		// The map carries only the id and code, so the name and unit type are not passed to the
		// update.
		this.dao.update("ECTM07.update", map);	
		
		// Cleared for the same reason as in deleteElement, so the refreshed list is not limited to
		// the updated element.
		inInfo.set("elementId", null);
		
	    return queryElement(inInfo);
	}
	
	public EiInfo queryElement(EiInfo inInfo){
		String elementId = inInfo.getString("elementId");
		String templateUnitType = inInfo.getString("templateUnitType");
		Map map = new HashMap();
		map.put("elementId", elementId);
		map.put("templateUnitType", templateUnitType);
		List rows = this.dao.query("ECTM07.query",map);
		// A new element_result block with element metadata holds the rows; it is added to the
		// request info, which is returned as the response.
		EiBlock block = new EiBlock(ELEMENT_RESULT_BLOCK_ID);
		Tectm07 ectm07 = new Tectm07();
		block.setBlockMeta(ectm07.eiMetadata);
		block.setRows(rows);
		
		inInfo.addBlock(block);
		return inInfo;
	}
}
