/*
 * Resolves which template instance and file apply to a site, column or article. initLoad and query
 * hand Tectm01/Tectm03 beans and a named SQL statement to ServiceEPBase. getTemplateFileName and
 * getTemplateFileNameByInsId are single lookups by object or by instance id.
 * getTemplateFileNameBySomething walks from article to column to site until a relation row exists.
 * If none is found, it falls back to TemplateUtils.getDefaultTempInfo; otherwise it resolves the
 * instance's definition, file name and suffix.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm03;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.tm.domain.ECTM03;
import com.renrirex.iplat4j.ec.tm.domain.ECTM05;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceECTM03 extends ServiceEPBase {
	
	@SuppressWarnings("unused")
	private static final Logger logger = Logger
			.getLogger(ServiceECTM01.class);
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tectm01 ectm01 = new Tectm01();
		return super.initLoad(inInfo, ectm01);
	}

	
	@Override
	public EiInfo query(EiInfo inInfo) {
		
		// 设置sql语句名称
		Tectm03 ectm03 = new Tectm03();
		// The base query takes the SQL name and the result bean from these method params rather
		// than from arguments.
		inInfo.setMethodParam(MethodParamConstants.sqlName,
				"ECTM03.queryByTemplateTypeId");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,
				ectm03);
		
		return super.query(inInfo, true);
	}
	
	

	
	
	
	/**
	 * 按对象和模板类型获取模板实例id和名字
	 * @param inInfo
	 * @return
	 */
	public  EiInfo   getTemplateFileName(EiInfo inInfo){
		
		// Results go into a new EiInfo holding only these two keys, not into inInfo. Only the
		// first row counts, and no match yields empty strings.
		EiInfo outInfo= new EiInfo();
		
		String  objId=inInfo.getString("objId");
		String  templateTypeId=inInfo.getString("templateTypeId");
		String  objType=inInfo.getString("objType");
		
		
		
		Map<String, Object> map=new HashMap<String, Object>();	
		map.put("objId", objId);
		map.put("templateTypeId", templateTypeId);
		map.put("objType", objType);
		// objType is passed as received, without the s/c mapping used by
		// getTemplateFileNameBySomething.
		List list=dao.query("ECTM03.getTemplateFileName", map);
		
		
		
		if(list.size()>0)
		{
			Tectm03 ectm03=(Tectm03)list.get(0);
			outInfo.set("templateInsId", ectm03.getTemplateInsId());
			outInfo.set("templateInsName", ectm03.getTemplateInsName());
		}
		else{
			outInfo.set("templateInsId", "");
			outInfo.set("templateInsName", "");
		}
			

		return outInfo;
		
	}
	
	
	
	  public   EiInfo  getTemplateFileNameByInsId(EiInfo inInfo)
	  {	    
		   Map<String, Object> hm = null;
		   ECTM03 ectm03 = new ECTM03();		  
		   // Results are written back onto inInfo. Only the message tells found from not found;
		   // the status is left as is.
		   String  templateInsId=(String)inInfo.get("templateInsId");
		   hm = new HashMap<String, Object>();
			  hm.put("templateInsId", templateInsId);	
			List list = dao.query(
					"ECTM03.getTemplateFromInsId", hm);
			if (list.size() > 0) {
					ectm03 = (ECTM03) list.get(0);
					inInfo.set("templateFilename", ectm03.getTemplateFilename());
					inInfo.set("templateDefId", ectm03.getTemplateDefId());
					inInfo.set("templateTypeId", ectm03.getTemplateTypeId());
					inInfo.setMsg("打开设置页面！");
				    return inInfo;
			}
			else{				    
				    inInfo.setMsg("找不到对应的模板文件！");
				    return inInfo;
			}	
		
		 
	  }
	  
	  
	  
	  
	  
   
   public   EiInfo  getTemplateFileNameBySomething(EiInfo inInfo)
   {
	    String nodeId = inInfo.getString("nodeId");
		String templateType = inInfo.getString("templateType");
		String nodeType = inInfo.getString("nodeType");
		String parentId = inInfo.getString("parentId");
		// Codes are mapped before any check: "s" to "0", "c" to "1", and anything else to "2". A
		// null nodeType throws NullPointerException inside getTmepObjType.
		nodeType = getTmepObjType(nodeType);
		
		// templateType is the only parameter checked; status -1 marks the error.
		if (templateType == null) {
			inInfo.setStatus(-1);
			inInfo.setMsg("模板类型不能为空！");			
			return inInfo;
		}
		List list = new ArrayList();
		HashMap map = new HashMap();
		map.put("objId", nodeId);
		map.put("objType", nodeType);
		map.put("templateTypeId", templateType);
		
		if(nodeType.equals("0")){ //站点
			list=dao.query("ECTM05.query4browser", map);
			if (list.size() == 0)
			{
				// getDefaultTempInfo's result replaces inInfo, so the caller receives that object,
				// not the request.
				inInfo = TemplateUtils.getDefaultTempInfo(map);				
				return inInfo;
			}
		}
		else if(nodeType.equals("1")){ //栏目
			list=dao.query("ECTM05.query4browser", map);
			//如果本栏目没有设置模板，就查它所属于的站点的模板，本栏目为栏目
			if(list.size()==0){
				Map siteMap = new HashMap();
				siteMap.put("columnId", nodeId);				
				List siteL = dao.query("ECCM01.queryPath", siteMap);
				if(siteL.size()==0){
					inInfo.setStatus(-1);					
					inInfo.setMsg("找不到对应的站点！");
					return inInfo;
				}				
				Teccm01 eccm01 = (Teccm01)siteL.get(0);
				map.put("objId", eccm01.getSiteId());
				map.put("objType", "0");
				list=dao.query("ECTM05.query4browser", map);
				if (list.size() == 0)
				{
					inInfo = TemplateUtils.getDefaultTempInfo(map);					
					return inInfo;
				}	
			}
		}
		else {//文章页
			list=dao.query("ECTM05.query4browser", map);
			//如果本文章没有设置模板，就查它所属栏目的模板，再查所属站点的模板
			if(list.size()==0){
				// parentId serves as the column id when present; otherwise the column is looked up
				// from the article id.
				String colId = parentId;
				if (StringUtils.isBlank(colId)) {
					colId = TemplateUtils.getColumnIdbyArticleId(nodeId);
				}
				map.put("objId", colId);
				map.put("objType", "1");
				list=dao.query("ECTM05.query4browser", map);	
				
				
				
				if(list.size()==0){
					String siteId=TemplateUtils.getSiteIdByColumnId(colId);
					map.put("objId", siteId);
					map.put("objType", "0");
					list=dao.query("ECTM05.query4browser", map);	
					
					if (list.size() == 0)
					{
						// By this point map holds the site tried last, so the default is looked up
						// for that site.
						inInfo = TemplateUtils.getDefaultTempInfo(map);
						
						return inInfo;
					}						
					
				}
				
				
			}
			
			
		}
		
		
		
		// The first relation row's instance id is resolved again through
		// ECTM03.getTemplateFromInsId. The output keys (tempDefId, tempFileName, tempInsId,
		// suffix, templateType) differ from those of getTemplateFileNameByInsId. If that lookup is
		// empty, inInfo returns with no keys or message.
		if (list.size() > 0) {
			ECTM05 ectm05 = (ECTM05) list.get(0);
			String tempInsId = ectm05.getTemplateInsId();
			Map insIdMap = new HashMap();
			insIdMap.put("templateInsId", tempInsId);
			list = dao.query(
					"ECTM03.getTemplateFromInsId", insIdMap);
			if (list.size() > 0) {
				ECTM03 ectm03 = (ECTM03) list.get(0);
				inInfo.set("tempDefId", ectm03.getTemplateDefId());
				inInfo.set("tempFileName", ectm03.getTemplateFilename());
				inInfo.set("tempInsId", tempInsId);
				inInfo.set("suffix", ectm03.getSuffix());
				inInfo.set("templateType", ectm03.getTemplateTypeId());
			}			
		}
		
		
		return inInfo;
   }
	
   /**
    * Null input throws, since equals is called on nodeType.
    */
   private String getTmepObjType(String nodeType) {
		if (nodeType.equals("s"))
			return "0";
		else if (nodeType.equals("c")) {
			return "1";
		}
		return "2";
   }
   
}
