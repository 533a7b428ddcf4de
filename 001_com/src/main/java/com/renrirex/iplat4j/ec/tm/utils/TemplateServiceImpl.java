/*
 * Copies uploaded template files into the web application's module folder and removes them again.
 * Add and delete build the target folder the same way: the web root from getWebPath plus the part
 * of uploadPath from "/EC/File/module/" up to its last slash. Update is a delete followed by an
 * add.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import java.io.File;
import java.util.List;

/**
 * 模板管理实现类
 */
public class TemplateServiceImpl implements TemplateService {

	/**
	 * 添加页面
	 * 
	 * @param fileNames 模板名
	 * @param uploadPath 模板所属的模板分类路径
	 */
	public void addTemplate(List fileNames, String uploadPath) {
		String file_srcname = null;
		String webPath = getWebPath();
		// uploadPath must contain "/EC/File/module/" or substring throws; e.g.
		// "/data/EC/File/module/news/" gives midPath "/EC/File/module/news".
		int startIndex = uploadPath.indexOf("/EC/File/module/");
		int endIndex = uploadPath.lastIndexOf("/");
		String midPath = uploadPath.substring(startIndex, endIndex);
		webPath += midPath + "/";
		for (int i = 0; i < fileNames.size(); i++) {
			file_srcname = fileNames.get(i).toString();
			ECTMUtils.TemplateCopy(uploadPath, file_srcname, webPath);
			String ext = file_srcname.substring(file_srcname.lastIndexOf(".")+1,file_srcname.length());
			// Zip files are copied like the rest and then also handed to dealWithZip in the same
			// target folder.
			if(ext.equalsIgnoreCase("zip")){
				ECTMUtils.dealWithZip(webPath,file_srcname);
			}
		}
	}

	/**
	 * 删除页面
	 * 
	 * @param oldFileNames 旧模板名
	 * @param uploadPath 模板所属的模板分类路径
	 */
	public void deleteTemplate(String oldFileNames, String uploadPath) {
		String webPath = getWebPath();
		int startIndex = uploadPath.indexOf("/EC/File/module/");
		int endIndex = uploadPath.lastIndexOf("/");
		String midPath = uploadPath.substring(startIndex, endIndex);
		webPath += midPath + "/";
		File oldJsp = new File(webPath + oldFileNames);
		if (oldJsp.exists()) {
			oldJsp.delete();//删除文件
		}
	}

	/**
	 * 更新页面
	 * 
	 * @param fileNames 新模板名
	 * @param oldJsp 旧模板名
	 * @param uploadPath 模板所属的模板分类路径
	 */
	public void updateTempalte(List fileNames, String uploadPath, String oldJsp) {
		deleteTemplate(oldJsp, uploadPath);
		addTemplate(fileNames, uploadPath);
	}
	
	/**
	 * 获取web文件路径
	 * @return web文件路径
	 */
	private String getWebPath(){
		String path = getClass().getProtectionDomain().getCodeSource().getLocation().getPath(); 
		// The web root is the code-source path up to WEB-INF, with a leading slash before a drive
		// letter dropped; e.g. /C:/app/WEB-INF/classes/ becomes C:/app/. Without WEB-INF the full
		// path is kept.
		int index = path.indexOf("WEB-INF"); 
		if(index != -1){
			path = path.substring(path.matches("^/[A-Za-z]:.*") ? 1 : 0, index);
		}
		return path;
	}
}
