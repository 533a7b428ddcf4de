/*
 * Manages theme records through the tecth00 SQL statements and the template files kept in each
 * theme's EC/File/module folder. The query, update, delete and insert overrides fix the "result"
 * block meta from a fresh Tecth00 bean and delegate to ServiceEPBase. The last three end with
 * query, which hands back a fresh "result" block and sets defaultThemeEname through
 * getDefaultTheme. setDefaultTheme rewrites isDefault on every row and saves it through update.
 * editTheme reads one template file, while updateTemplate writes new content to a timestamped
 * temporary folder and passes it to ECTMUtils.TemplateCopy. Both resolve the theme folder through
 * getTemplateFilePath, and every path is checked by comparing canonical paths.
 */
package com.renrirex.iplat4j.ec.th.service;

import com.renrirex.iplat4j.common.ec.domain.Tecth00;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.ec.tm.utils.ECTMUtils;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.TxtReader;
import com.renrirex.iplat4j.ec.util.TxtWriter;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * SITE主题模块查询服务，实现查询、新增、修改、删除功能
 */
public class ServiceECTH00 extends ServiceEPBase{
	
	
	/**
	 * 初始化查询
	 * @param inInfo  传入的inInfo对象
	 * @return   返回的outInfo对象
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tecth00 ecth00 = new Tecth00();
		EiInfo outInfo = super.initLoad(inInfo, ecth00);
		// The "defaultTheme" block lists every theme from tecth00.query with no filter, next to
		// whatever super.initLoad put in outInfo.
		EiBlock eiBlock = new EiBlock("defaultTheme");
		eiBlock.setBlockMeta(ecth00.eiMetadata);
		List returnList = dao.query(
				"tecth00.query", new HashMap());
		eiBlock.addRows(returnList);
		outInfo.addBlock(eiBlock);
		return outInfo;
	}
	
	/**
	 * 初始查询inInfo对象
	 * @param inInfo  传入的inInfo对象
	 * @return   返回的outInfo对象
	 */
	@Override
	public EiInfo query(EiInfo inInfo){
		Tecth00 ecth00 = new Tecth00();
		// sqlName picks the statement and daoEPBaseBean supplies the bean whose metadata the base
		// query uses for the returned rows.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tecth00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,ecth00);
		EiInfo outInfo = super.query(inInfo,true);
		// getDefaultTheme reads the "result" block of outInfo, so it must run after the base query
		// has filled that block.
		getDefaultTheme(outInfo);
		return outInfo;
	}
	
	/**
	 * 设置默认主题
	 * @param inInfo  传入的inInfo对象
	 * @return   返回的outInfo对象
	 */
	public EiInfo setDefaultTheme(EiInfo inInfo){
		Tecth00 bean = new Tecth00();
		String themeEname = inInfo.getString("defaultThemeEname");
		EiInfo outInfo = new EiInfo();
		EiBlock eiBlock = new EiBlock("result");
		eiBlock.setBlockMeta(bean.eiMetadata);
		// Each theme whose themeEname equals the given name gets "1" and every other gets "0", so
		// an unknown or null name clears the default on all rows.
		List retList = dao.query("tecth00.query", new HashMap());
		for(int i=0;i<retList.size();i++){
			bean = (Tecth00)retList.get(i);
			if(bean.getThemeEname().equals(themeEname)){
				bean.setIsDefault("1");
			}else{
				bean.setIsDefault("0");
			}
			eiBlock.addRow(bean);
		}
		outInfo.addBlock(eiBlock);
		// update saves every row through tecth00.update and returns a fresh query, so the caller
		// sees the new default.
		return update(outInfo);
	}
	
	/**
	 * 获取默认主题
	 * @param inInfo  传入的inInfo对象
	 * @return   返回的outInfo对象
	 */
	public EiInfo getDefaultTheme(EiInfo inInfo){
		EiBlock block = inInfo.getBlock("result");
		// The first row with isDefault "1" sets the name and stops the loop; earlier rows only set
		// "" for a moment. For isDefault 0,1,1 the name of row 1 is used. With no rows the
		// attribute is not set at all.
		for(int i=0;i<block.getRowCount();i++){
			if(block.getCellStr(i,"isDefault").equals("1")){
				String defaultThemeEname = block.getCellStr(i,"themeEname");
				inInfo.set("defaultThemeEname", defaultThemeEname);
				break;
			}else{
				inInfo.set("defaultThemeEname", "");
			}
		}
		return inInfo;
	}
	
	/**
	 * 主题编辑
	 * @param inInfo  传入的inInfo对象
	 * @return   返回的outInfo对象
	 */
	public EiInfo editTheme(EiInfo inInfo) {
		String themeEname = inInfo.getString("themeEname");
		String templateFilePath = this.getTemplateFilePath(themeEname);
		String templateTypeId = inInfo.getString("templateTypeId");
		String templateType = "";
		// Ids 0, 1 and 3 map to site, column and article. Any other id keeps templateType "",
		// which only matches a file whose name starts with its last dot, such as ".html".
		if (templateTypeId.equals("0")) {
			templateType = "site";
		}else if (templateTypeId.equals("1")) {
			templateType = "column";
		}else if (templateTypeId.equals("3")) {
			templateType = "article";
		}else{
			inInfo.setMsg("读取模板类型错误！");
		}
		try {
			File folder = new File(templateFilePath);
			File[] files = folder.listFiles();
			String templateContent = null;
			inInfo.addBlock("templateInfo");
			String nameStr = "";
			for (int i = 0; files!=null && i < files.length; i++) {
				File file = files[i];
				String fileName = file.getName();
				int temp = fileName.lastIndexOf(".");
				if (temp != -1) {
					// nameStr is the name without its last extension, e.g. "site.html" gives
					// "site", which is compared with the template type.
					nameStr = fileName.substring(0, temp);
				}
				if (nameStr.equals(templateType)) {
					templateContent = TxtReader.loadStringFromFile(file, "UTF-8");
					// The templateInfo block gets a single templateContent column, and row 0 holds
					// the whole file read as UTF-8.
					EiColumn eiColumn = new EiColumn("templateContent");
					EiBlockMeta eiMetadata = new EiBlockMeta();
					eiMetadata.addMeta(eiColumn);
					inInfo.getBlock("templateInfo").addBlockMeta(eiMetadata);
					inInfo.getBlock("templateInfo").setCell(0, "templateContent", templateContent);
					inInfo.set("fileName", fileName);
					inInfo.set("suffix", ".html");
					break;
				}
			}
			// This message is also set when no file matched, so it does not prove that
			// templateInfo holds content.
			inInfo.setMsg("读取模板文件成功！");
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.setMsg("读取模板文件异常！");
		}
		return inInfo;
	}

	/**
	 * 主题更新
	 * @param inInfo  传入的inInfo对象
	 * @return   返回的outInfo对象
	 */
	public EiInfo updateTemplate(EiInfo inInfo) {
		String templateFileName = inInfo.getString("templateFileName");
		String templateContent = inInfo.getString("templateContent");
		String themeEname = inInfo.getString("themeFileEname");
		String realTemplatePath = getTemplateFilePath(themeEname);
		// The temporary copy goes under ectemplate.path, in EC/File/module/<theme>/<timestamp>/,
		// apart from the real folder under the web content path.
		String tempModulePath = new StringBuilder(String.valueOf(FrameworkInfo.getText("ectemplate.path")))
				.append("EC/File/module/").toString();
		String tempFliePath = new StringBuilder(tempModulePath).append(themeEname).append("/")
				.append(DateUtils.curDateTimeStr14()).append("/").toString();
		File dirFile = new File(tempFliePath);
		File templateFile = new File(new StringBuilder(tempFliePath).append(templateFileName).toString());
		// This rejects a theme that resolves outside the module root, a null file name, and a file
		// name that leaves the timestamp folder or resolves onto it: "../x.html" leaves it, and ""
		// resolves onto it. Status and message are set before the throw so the caller can read
		// them.
		if (!isWithin(new File(tempModulePath), dirFile) || templateFileName == null
				|| !isWithin(dirFile, templateFile) || isSamePath(dirFile, templateFile)) {
			inInfo.setMsg("模板文件路径错误");
			inInfo.setStatus(-1);
			throw new RuntimeException("模板文件路径错误");
		}
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			dirFile.mkdirs();
		}
		try {
			// createNewFile leaves an existing file in place; saveToFile then writes the content
			// as UTF-8.
			templateFile.createNewFile();
			TxtWriter.saveToFile(templateContent, templateFile, "UTF-8");
		} catch (Exception e) {
			inInfo.setMsg("临时模板文件创建失败");
			inInfo.setStatus(-1);
			throw new RuntimeException("临时模板文件创建失败"); 
		}
		ECTMUtils.TemplateCopy(tempFliePath, templateFileName, realTemplatePath);
		return inInfo;
	}

	private String getTemplateFilePath(String themeEname) {
		String webPath = "";
		try {
			webPath = TemplateUtils.getWebContentPath();
			// A web path such as "/C:/app/" loses its leading slash and becomes "C:/app/", so it
			// can be used as a Windows path.
			if (webPath.matches("/[A-Za-z]:.*")) webPath = webPath.substring(1);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PlatException("项目路径获取异常! Path:"+webPath);
		}
		String modulePath = new StringBuilder(webPath).append("EC/File/module").append("/").toString();
		String templateFilePath = new StringBuilder(modulePath).append(themeEname).append("/").toString();
		// A theme name such as "../x" resolves outside the module folder and is refused with a
		// PlatException.
		if (!isWithin(new File(modulePath), new File(templateFilePath))) {
			throw new PlatException("主题路径错误! Path:"+templateFilePath);
		}
		return templateFilePath;
	}

	/**
	 * Canonical paths resolve ".." and links. The base itself counts as inside. The added
	 * separator stops "/a/mod" from matching "/a/module2". An IO failure returns false, which
	 * callers treat as a rejection.
	 */
	private boolean isWithin(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * An IO failure returns true, and updateTemplate treats that as a bad path.
	 */
	private boolean isSamePath(File first, File second) {
		try {
			return first.getCanonicalPath().equals(second.getCanonicalPath());
		} catch (IOException e) {
			return true;
		}
	}
	
	/**
	 * 基本修改
	 * @param inInfo  传入的inInfo对象
	 * @return   返回的outInfo对象
	 */
	@Override
	public EiInfo update(EiInfo inInfo){
		Tecth00 ecth00 = new Tecth00();
		// Replacing the block meta makes the base update map the row columns by the Tecth00
		// definition.
		inInfo.getBlock("result").setBlockMeta(ecth00.eiMetadata);
		super.update(inInfo, "tecth00.update");
		return this.query(inInfo);
		
	}
	
	/**
	 * 基本删除
	 * @param inInfo  传入的inInfo对象
	 * @return   返回的outInfo对象
	 */
	@Override
	public EiInfo delete(EiInfo inInfo){
		Tecth00 ecth00 = new Tecth00();
		inInfo.getBlock("result").setBlockMeta(ecth00.eiMetadata);
		EiBlock block = inInfo.getBlock("result");
		int rowCount = block.getRowCount();
		// The default name comes from the caller's "select-0-defaultThemeEname" attribute. The
		// first row that is the default or is used by a site (ECSM01.querySitebyThemeEname returns
		// rows) ends the method with status -1 and the message in both msg and "conflict".
		// super.delete runs only once every row has passed.
		String defaultThemeEname = (String)inInfo.get("select-0-defaultThemeEname");
		for(int i=0;i<rowCount;i++){
			ecth00.fromMap(block.getRow(i));
			String themeEname = ecth00.getThemeEname();
			if(defaultThemeEname.equals(themeEname)){
				inInfo.setStatus(-1);
				inInfo.set("conflict", "主题"+themeEname+"为默认主题，不能被删除！");
				inInfo.setMsg("主题"+themeEname+"为默认主题，不能被删除！");
				return this.query(inInfo);
			}else{
				HashMap map = new HashMap();
				map.put("themeEname", themeEname);
				List list = dao.query("ECSM01.querySitebyThemeEname", map);
				if(list.size()>0){
					inInfo.setStatus(-1);
					inInfo.set("conflict", "主题"+themeEname+"已被站点使用，不能被删除！");
					inInfo.setMsg("主题"+themeEname+"已被站点使用，不能被删除！");
					return this.query(inInfo);
				}
			}
		}
		inInfo.set("conflict", "模板删除成功！");
		super.delete(inInfo);
		return this.query(inInfo);
	}
	
	/**
	 * 基本新增
	 * @param inInfo  传入的inInfo对象
	 * @return   返回的outInfo对象
	 */
	@Override
	public EiInfo insert(EiInfo inInfo){
		Tecth00 ecth00 = new Tecth00();
		inInfo.getBlock("result").setBlockMeta(ecth00.eiMetadata);
		// Only row 0 is marked non-default, so a new theme never becomes the default on insert.
		inInfo.getBlock("result").setCell(0, "isDefault", "0");
		try {
			super.insert(inInfo);
			if(inInfo.getStatus()==-1){
				// "conflict" mirrors the message whether the insert passed or failed; an exception
				// sets status -1 and falls through to the refreshing query.
				inInfo.set("conflict", inInfo.getMsg());
			}
			inInfo.set("conflict", inInfo.getMsg());
		} catch (Exception e) {
			inInfo.setStatus(-1);
			inInfo.set("conflict", inInfo.getMsg());
		}
		return this.query(inInfo);
	}
	
}
