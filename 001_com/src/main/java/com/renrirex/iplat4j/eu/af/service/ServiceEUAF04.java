/*
 * Stores uploaded multipart files under a folder resolved from a code and records each one as an
 * EUAF03 row. The folder path is built from a configured base directory and the folder name found
 * for the code.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.config.ConfigManager;
import com.renrirex.iplat4j.eu.af.domain.EUAF01;
import com.renrirex.iplat4j.eu.af.domain.EUAF03;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.PageContext;

import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

public class ServiceEUAF04 extends ServiceEPBase {

	
	public String getFilePath(String code, boolean isTemp){
		String path = this.getDirName(isTemp);
		// The base is joined directly to the folder name, so it must end in a separator; with no
		// match the base alone is returned.
		List<EUAF01> list = dao.query("EUAF01.queryPath", code);
		if (list.size()>0) {
			path = path+ list.get(0).getFileName()+"/";
		}
		return path;
	}
	
	public String getDirName(boolean isTemp){
		String path="";
		ConfigManager configManager=(ConfigManager)SpringApplicationContext.getBean("configManager");
		if (isTemp) {
			path=configManager.getFilePath();
		} else {
			path=configManager.getTempFilePath();
		}
		return path;
	}
	
	public void uploadFile(PageContext pageContext,String code) throws IOException {
		ServletRequest request = pageContext.getRequest();
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		Iterator fileNames = multipartRequest.getFileNames();
		String filePath = this.getFilePath(code, true);
		while (fileNames.hasNext()) {
			String name = (String) fileNames.next();
			CommonsMultipartFile multipartFile = (CommonsMultipartFile) multipartRequest.getFile(name);
			// Strips any client-side directory part, e.g. "C:\docs\plan.v2.doc" becomes
			// "plan.v2.doc".
			String originalFileName = baseName(multipartFile.getOriginalFilename());
			// 设置文件对应的附加 信息
			String fileName = originalFileName;
			String extName = "";
			int index = originalFileName.lastIndexOf(".");
			// The name is split at the last dot only when that dot is past index 0, so
			// "plan.v2.doc" gives "plan.v2" and "doc", while ".profile" keeps the whole name and
			// an empty extension.
			if (index > 0) {
				fileName = originalFileName.substring(0, index);
				extName = originalFileName.substring(index + 1, originalFileName.length());
			}
			// 设置的文件数据库表对象			
			String chgName = System.currentTimeMillis() + fileName;
			multipartFile.transferTo(new File(filePath + chgName));
		
			EUAF03 teuaf03 = new EUAF03();

			teuaf03.setChgName(chgName);
			teuaf03.setFileName(fileName);
			teuaf03.setExtName(extName);
		
			dao.insert(teuaf03);			
		}		
	}

	private static String baseName(String name) {
		if (name == null) {
			return "";
		}
		int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return cut >= 0 ? name.substring(cut + 1) : name;
	}
}
