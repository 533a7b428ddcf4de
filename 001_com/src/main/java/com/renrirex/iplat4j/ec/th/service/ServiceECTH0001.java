/*
 * Holds two upload handlers built on UploadUtil. Each takes the first file name from the
 * FileUploadBean in "bean", checks its extension, and reports failure through status -1 and a
 * message. uploadThemeFile unzips the archive inside a per-user folder under upload.dir, passes
 * each top-level entry to fileCopy into bashPath/EC/File/module, and then deletes that folder.
 * parse copies the files of an upload folder to realPath plus templateFileName, but only after
 * isUnderUploadDir and isPlainName accept the folder and the name.
 */
package com.renrirex.iplat4j.ec.th.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.am.service.UploadUtil;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.upload.FileUploadBean;
import com.renrirex.iplat4j.util.PlatUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题管理服务类，实现文件上传，解压，模板文件的复制
 */
public class ServiceECTH0001  extends UploadUtil{
	
	static Logger logger = LoggerFactory.getLogger(ServiceECTH0001.class);
	
	/**
	 * 上传文件
	 * @param inInfo
	 * @return inInfo
	 */
	public EiInfo uploadThemeFile(EiInfo inInfo) {
		FileUploadBean bean = (FileUploadBean) inInfo.get("bean");
		String themeEname = inInfo.getString("themeEname");
		String bashPath = inInfo.getString("bashPath");
		try{
			// The folder name includes the current user id, so each user's temporary files sit in
			// their own folder under upload.dir.
			String tempUploadPath = "uploadFile_"+PlatUtils.getUserId();	
			
			String toFilePath = FrameworkInfo.getText("upload.dir") + tempUploadPath + "/";
			
			String uploadPath = bashPath + "/EC" + "/File" + "/module";
			
			List fileNameList = bean.getUploadFileNames();
			
			String fileName = null;
			// Only the first uploaded name is used; with no files, fileName stays null and goes to
			// checkFile as null.
			if (fileNameList != null && fileNameList.size() > 0) {
				fileName = (String)fileNameList.get(0);
			}
			String extName = this.checkFile(fileName);
			// Calling equalsIgnoreCase on the literal accepts ".ZIP" and turns a null extension
			// into a rejection instead of an exception.
			if (!".zip".equalsIgnoreCase(extName)) {
				inInfo.setStatus(-1);
				inInfo.setMsg("上传的文件必须是Zip文件！");
				return inInfo;
			}
			
			
			// A null theme name passes this check; a name such as "a/b" or ".." is refused before
			// anything is unzipped.
			if (themeEname != null && !isPlainName(themeEname)) {
				inInfo.setStatus(-1);
				inInfo.setMsg("主题名称不合法！");
				return inInfo;
			}
			String themeForderPath = toFilePath+themeEname;
			
			String zipPath = toFilePath + fileName;
			
			// The archive is read from toFilePath plus fileName and unpacked into a folder named
			// after the theme in the same per-user folder.
			unZipFile(zipPath, themeForderPath);
			
			File folder = new File(themeForderPath);
			File[] files = folder.listFiles();
			//将解压文件复制到项目路径下
			for (int i = 0; files!=null && i < files.length; i++) {
				File file = files[i];
				
				//创建文件夹
				File dirFile = new File(uploadPath + "/" + file.getName());
				// The test is true only when nothing exists at the path, because a missing path is
				// never a directory, so existing folders are reused.
				if((!dirFile.exists()) && (!dirFile.isDirectory())){
					dirFile.mkdirs();
				}
				this.fileCopy(file.getAbsolutePath(), uploadPath + "/" +file.getName());
			}
			//删除此次上传临时产生的文件及目录、解压文件
			this.deleteTempDir(new File(toFilePath));
			inInfo.setMsg("上传成功！");
		}catch (Exception e) {
			e.printStackTrace();
			inInfo.setMsg("上传失败！");
			inInfo.setStatus(-1);
		}
		return inInfo;
	}
	
	private boolean validateFileFolder(String path) {
		boolean flag = false;
		
		List tempList = null;
		if(path != null && !"".equals(path)) {
			File file = new File(path);
			if(file.exists()) {
				tempList = new ArrayList();
				String[] files = file.list();
				for(String name: files) {
					tempList.add(name);
				}
				
				if(tempList.contains("Images") && tempList.contains(".jsp")) {
					flag = true;
				}
			}
		}
		return flag;
	}
	
	/**
	 * 文件解析
	 * @param inInfo
	 * @return inInfo
	 */
	public EiInfo parse(EiInfo inInfo){
		FileUploadBean bean = (FileUploadBean) inInfo.get("bean");
		String tempFliePath = inInfo.getString("uploadPath");
		String realTemplatePath = inInfo.getString("realPath");
		//上传文件名
		String templateFileName = inInfo.getString("templateFileName");
		inInfo.getString("themeEname");
		String returnStr = null;
		try{
			List fileNameList = bean.getUploadFileNames();
			
			String fileName = null;
			if (fileNameList != null && fileNameList.size() > 0) {
				fileName = (String)fileNameList.get(0);
			}
			String extName = this.checkFile(fileName);
			if (".jsp".equalsIgnoreCase(extName)) {
				// The upload folder must resolve below upload.dir, and a non-null templateFileName
				// must be a bare name. A failure throws, and the catch below turns it into "上传失败！"
				// with status -1.
				if (!isUnderUploadDir(tempFliePath) || (templateFileName != null && !isPlainName(templateFileName))) {
					throw new IllegalArgumentException("invalid path");
				}
				File dirFile = new File(tempFliePath);
				if((!dirFile.exists()) || (!dirFile.isDirectory())){
					dirFile.mkdirs();
				}
				dirFile = new File(realTemplatePath);
				if((!dirFile.exists()) && (!dirFile.isDirectory())){
					dirFile.mkdirs();
				}
				
				File folder = new File(tempFliePath);
				File[] files = folder.listFiles();
				
				for (int i = 0; files!=null && i < files.length; i++) {
					File file = files[i];
					// Every listed file is copied to the same target path, so with several files
					// each copy writes to realTemplatePath plus templateFileName.
					this.fileCopy(file.getAbsolutePath(), realTemplatePath+templateFileName);
				}
				//删除此次上传临时产生的文件及目录、解压文件
				this.deleteTempDir(new File(tempFliePath));
				returnStr = "上传成功！";
			}else{
				inInfo.setStatus(-1);
				returnStr = "上传的必须是jsp格式的文件！";
			}
		}catch (Exception e) {
			e.printStackTrace();
			returnStr = "上传失败！";
			inInfo.setStatus(-1);
		}
		// The outcome goes back in the "returnStr" attribute, not through setMsg.
		inInfo.set("returnStr", returnStr);
		return inInfo;
	}
	
	private static boolean isPlainName(String name) {
		// File.getName returns the name unchanged only when it holds no separator, so "a/b" gives
		// "b" and is refused; ".." is refused explicitly.
		return name.equals(new File(name).getName()) && !"..".equals(name);
	}
	
	private static boolean isUnderUploadDir(String path) throws IOException {
		String base = new File(FrameworkInfo.getText("upload.dir")).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// Requiring base plus separator refuses upload.dir itself and sibling folders with longer
		// names; IOException reaches the caller's catch.
		return target.startsWith(base + File.separator);
	}
	
}
