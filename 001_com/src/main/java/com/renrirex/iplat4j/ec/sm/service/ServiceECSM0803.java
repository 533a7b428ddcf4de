/*
 * Imports a zip of template files, in the layout ServiceECSM08 exports, into a chosen site or
 * column node. importTemplate unpacks the first uploaded file inside a per-user temp folder.
 * uploadFiles turns each name#type#suffix#filename entry into a Tectm01 record through
 * ECTMUtils.uploadParse, and isInsideDir keeps each target path under the module directory.
 */
package com.renrirex.iplat4j.ec.sm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.am.service.UploadUtil;
import com.renrirex.iplat4j.ec.tm.utils.ECTMUtils;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.upload.FileUploadBean;
import com.renrirex.iplat4j.util.PlatUtils;
import com.renrirex.iplat4j.util.util.DateUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ServiceECSM0803 extends UploadUtil{
	static Logger logger = LoggerFactory.getLogger(ServiceECSM0803.class);
	
	public EiInfo importTemplate(EiInfo inInfo) {
		FileUploadBean bean = (FileUploadBean) inInfo.get("bean");
		String nodeId = inInfo.getString("nodeId");
		String nodeType = inInfo.getString("nodeType");
		String webPath = inInfo.getString("webPath");
		try{
			// The temp folder, e.g. upload.dir + uploadTemplate_<userId>/, is where the zip is
			// read and unpacked, and it is removed after a successful import.
			String tempUploadPath = "uploadTemplate_" + PlatUtils.getUserId();//临时上传文件夹名称
			String toFilePath = FrameworkInfo.getText("upload.dir") + tempUploadPath + "/";
			List fileNameList = bean.getUploadFileNames();
			String fileName = null;
			if(fileNameList!=null && fileNameList.size()>0){
				fileName = (String) fileNameList.get(0);
			}
			// Only the first uploaded file is examined; the value checkFile returns for its name
			// must equal .zip, ignoring case, or the call ends with status -1.
			String zipStr = checkFile(fileName);
			if(!".zip".equalsIgnoreCase(zipStr)){
				inInfo.setStatus(-1);
				inInfo.setMsg("上传的文件必须是Zip文件！");// 提示消息信息
				return inInfo;
			}
			String zipPath = toFilePath + "/" + fileName;
			//解压上传的zip包
			unZipFile(zipPath,toFilePath);
			//文件夹名称
			int lastPoint = fileName.lastIndexOf(".");
			String zipForderName = fileName.substring(0,lastPoint);
			//处理文件存入数据库并上传
			uploadFiles(toFilePath+zipForderName,webPath,nodeId, nodeType);//上传文件到指定节点下
			//删除临时文件夹
			deleteTempDir(new File(toFilePath));
			inInfo.setMsg("导入模板成功！");// 提示消息信息
			
		}catch(Exception e){
			e.printStackTrace();
			inInfo.setMsg("导入模板失败！");// 提示消息信息
			inInfo.setStatus(-1);
		}
		return inInfo;
	}
	
	private String uploadFiles(String uploadPath,String webPath,String nodeId,String nodeType) throws Exception{
		String msg = "";
		File folder = new File(uploadPath);
		File[] files = folder.listFiles();
		// listFiles returns null for a folder that does not exist or cannot be read; the null test
		// then skips the loop.
		for(int i=0;files!=null && i<files.length;i++){
			File file = files[i];
			String[] fileName = file.getName().split("#");
			String file_srcname = file.getName();
			String ext = file_srcname.substring(file_srcname.lastIndexOf("."),file_srcname.length());
			Tectm01 ectm01 = new Tectm01();
			// 文件名格式：模板名#模板类型#后缀#模板文件名
			if(fileName.length<4){
				throw new PlatException(file_srcname+"文件名格式错误，解析失败!");
			}
			File moduleDir = new File(webPath+"/EC/File/module/");
			// The type and filename parts form the final path under the module directory; a part
			// such as ../ that resolves outside it is rejected like a badly formed name.
			if(!isInsideDir(moduleDir, new File(moduleDir, fileName[1] + File.separator + fileName[3]))){
				throw new PlatException(file_srcname+"文件名格式错误，解析失败!");
			}
			ectm01.setNodeId(nodeId);
			ectm01.setNodeType(nodeType);
			ectm01.setTemplateDefName(fileName[0]);
			ectm01.setTemplateTypeId(fileName[1]);
			ectm01.setSuffix(fileName[2]);//后缀，扩展名
			ectm01.setTemplateFilename(fileName[3]);
			ectm01.setRecCreator(UserSession.getLoginName());
			ectm01.setRecCreateTime(DateUtil.curDateTimeStr14());
			// The file is renamed in place to <templateDefName><ext>, and that single name is
			// passed to uploadParse with module/<typeId>/ as the target folder.
			File srcfile = new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf(File.separator)+1)+ectm01.getTemplateDefName()+ext);//给文件重命名
			file.renameTo(srcfile);
			List fileNames = new ArrayList();
			fileNames.add(ectm01.getTemplateDefName()+ext);
			ECTMUtils.uploadParse(fileNames, uploadPath+"/", ectm01, 
					webPath+"/EC/File/module/" + ectm01.getTemplateTypeId() + "/");//解析入库
		}
		// msg is never changed, so the result is always an empty string.
		return msg;
	}
	
	private static boolean isInsideDir(File baseDir, File target) throws IOException{
		String basePath = baseDir.getCanonicalPath();
		// Canonical paths resolve .. and symbolic links first; the trailing separator keeps a
		// sibling such as .../module2 from matching the prefix .../module.
		if(!basePath.endsWith(File.separator)){
			basePath = basePath + File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}
}
