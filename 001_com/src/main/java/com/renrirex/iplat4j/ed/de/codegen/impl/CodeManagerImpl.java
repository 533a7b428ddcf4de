/*
 * Generates one source file for a configured page. The first generateFile looks up the page's
 * template type with the EDDE10.queryTemplet statement and delegates to the second. The second
 * picks the CodeScanner registered for that type in templateTypes, reads the page JSON, lets the
 * scanner build the parameter map and renders the template into the target file. Each failure
 * before rendering returns an EiInfo with status -1 and no genFileName.
 */
package com.renrirex.iplat4j.ed.de.codegen.impl;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.de.codegen.CodeScanner;
import com.renrirex.iplat4j.ed.de.codegen.ICodeManager;
import com.renrirex.iplat4j.ed.de.util.EDDEUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *<p>Description: 代码生成管理实现类
 *			
 */
public class CodeManagerImpl implements ICodeManager {
	private static final Log logger = LogFactory.getLog(CodeManagerImpl.class);
	/**
	 * Resolved once from the Spring context when the class is initialised, so the bean named dao
	 * must exist before this class is first used.
	 */
	private static Dao dao = (Dao)SpringApplicationContext.getBean("dao");
	private Map templateTypes; 
	public void setTemplateTypes(Map templateTypes) {
		this.templateTypes = templateTypes;
	}


	@Override
	public EiInfo generateFile(String fileType, String saveDir, String pageName) {
		EiInfo outInfo = new EiInfo();
		//获得模板类型
		String tempType = getTemptypeOfPage(pageName);
		outInfo = generateFile(tempType,fileType,pageName, saveDir);
		return outInfo;
	}

	@Override
	public EiInfo generateFile(String tempType, String fileType,
			String pageName,String saveDir) {
		EiInfo outInfo = new EiInfo();
		Map pamramMap = new HashMap();
		String templateName = "";
		String fileUrl = "";
		
		// templateTypes must be set before generating. It maps a template type name to its
		// scanner, and the empty type that getTemptypeOfPage returns for an unknown page finds a
		// scanner only if one is registered under the empty string.
		CodeScanner scanner = (CodeScanner) templateTypes.get(tempType);
		if (scanner == null) {
			//没有对应的模板生成方式
			outInfo.setStatus(-1);
			return outInfo;
		}
		String pageJsonStr = EDDEUtil.getJsonStrByPageNo(pageName);//读取配置信息page.json
		if (pageJsonStr.equals("")) {
			//获得json为空，表示页面没有配置信息
			outInfo.setStatus(-1);
			return outInfo;
			
		}
		//获得了配置信息
		JSONObject jsonObj = JSONObject.fromObject(pageJsonStr);
		if (JSONUtils.isNull(jsonObj)) {
			//获得JSON对象为null,出错误了
			outInfo.setStatus(-1);
			return outInfo;
		}
		
		pamramMap.clear();
		pamramMap = scanner.scanParams(fileType,jsonObj);//扫描参数
		//某中模板中，特定代码的模板
		templateName = new StringBuilder(String.valueOf(tempType)).append("_").append(fileType).append(".vm").toString();
		if (pamramMap.get("fileName") != null) {			
			String fileDir = EDDEUtil.formFileDir(saveDir, fileType, pamramMap);
			// fileName is appended directly to the directory string from formFileDir, with no
			// separator added here.
			fileUrl = new StringBuilder(String.valueOf(fileDir)).append(pamramMap.get("fileName").toString()).toString();
		}else{
			//模板文件名为null
			outInfo.setStatus(-1);
			return outInfo;
		}
		int status = EDDEUtil.genFile(pamramMap, templateName, fileUrl);
		outInfo.set("genFileName", fileUrl);
		outInfo.setStatus(status);
		return outInfo;
	}

	/**
	 * 获得模板类型
	 * @param pageName
	 * @return 模板类型
	 */
	private String getTemptypeOfPage(String pageName){
		String templetEname = "";
		Map map = new HashMap();
		map.put("formEname", pageName);
		List pageList = dao.query("EDDE10.queryTemplet",map);
		// Only the first matching row is used. With no rows, the empty string is returned.
		if (pageList.size() > 0) {
			templetEname = ((Map)pageList.get(0)).get("templetEname").toString();
		}
		return templetEname;
		
	}
}
