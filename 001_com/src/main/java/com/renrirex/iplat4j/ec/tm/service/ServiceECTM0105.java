/*
 * Backs the online template editor. initLoad either prepares an empty insert form or loads an
 * existing template's text from the served web folder. InsertTemplate and updateTemplate first
 * write the edited text to a local module folder under ectemplate.path, then pass that file to
 * ECTMUtils.uploadParse or updateParse with the web folder as the deploy target. Every file path
 * built from request input passes isWithin checks before anything is read or written.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.tm.utils.ECTMUtils;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.TxtReader;
import com.renrirex.iplat4j.ec.util.TxtWriter;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * <p>功能描述：在线编辑</p>
 */
public class ServiceECTM0105 extends ServiceEPBase {
	/**
	 * Evaluated once when the class loads, so a later change to ectemplate.path is not picked up
	 * until the class is reloaded.
	 */
	static final String uploadPath = FrameworkInfo.getText("ectemplate.path") + "EC/File/module/";

	/**
	 * <p>功能描述：模板在线编辑初始化</p>
	 * 
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo){

		String opflag = inInfo.getString("opflag");
		// The null check lets a missing opflag fall through to loading an existing template.
		if(opflag != null && opflag.equals("insertTemplate")){
			this.initInsertParam(inInfo);
			return inInfo;
		}
		getTemplate(inInfo);
		return inInfo;
	}
	
	private void initInsertParam(EiInfo inInfo)
	{
		String templateTypeId = inInfo.getString("templateTypeId");
		String defName = inInfo.getString("defName");
		inInfo.addBlock("result");
		// Row 0 echoes the type and name back so the form can submit them with the new content.
		inInfo.getBlock("result").setCell(0,"templateTypeId",templateTypeId);
		inInfo.getBlock("result").setCell(0,"defName",defName);
		inInfo.setMsg("请输入待新增模板内容");
	}
	
	/**
	 * <p>功能描述：新增模板内容并保存</p>
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo InsertTemplate(EiInfo inInfo){
		String templateContent = inInfo.getString("templateContent");
		String templateTypeId = inInfo.getString("templateTypeId");
		String defName = inInfo.getString("defName");
		String nodeId = inInfo.getString("nodeId");
		String nodeType = inInfo.getString("nodeType");
		String suffix = inInfo.getString("suffix");
		
		java.util.Map map = new java.util.HashMap();
		map.put("templateDefName", defName);
		List list = dao.query("ECTM01.query", map);
		// Any row returned for this name counts as a duplicate, and nothing is written.
		if(list.size()>0){
			inInfo.setMsg("已存在相同名称的模板，请重新输入模板名称。");
			inInfo.setStatus(-1);
			return inInfo;
		}
		String uploadFileName = defName+".jsp";
		String webPath = getTemplateFilePath(templateTypeId);
		String localUploadPath =  uploadPath+templateTypeId+"/";
		File dirFile = new File(localUploadPath);
		File uploadFile = new File(localUploadPath + uploadFileName);
		// Rejects a type id or name that would resolve outside the module base or the type folder,
		// e.g. defName "../x".
		if(!isWithin(new File(uploadPath), dirFile) || !isWithin(dirFile, uploadFile)){
			inInfo.setMsg("模板名称或模板类型不正确，请重新输入。");
			inInfo.setStatus(-1);
			return inInfo;
		}
		if(!dirFile.exists() && !dirFile.isDirectory()){
			dirFile.mkdirs();
		}
		try {
			uploadFile.createNewFile();
			TxtWriter.saveToFile(templateContent, uploadFile, "UTF-8");//写入模板文件到本地
			// A blank suffix is stored as a single space, never as empty or null.
			if(StringUtils.isBlank(suffix)){
            	suffix=" ";
            }
			//将模板文件保存到部署目录
			List fileNames = new ArrayList();
			fileNames.add(uploadFileName);
			Tectm01 tectm01 = new Tectm01();
			tectm01.setNodeType(nodeType);
			tectm01.setSuffix(suffix);
			tectm01.setNodeId(nodeId);
			tectm01.setTemplateTypeId(templateTypeId);
			tectm01.setTemplateDefName(defName);
			tectm01.setRecCreator(UserSession.getLoginName());
			tectm01.setRecCreateTime(DateUtils.curDateTimeStr14());
			tectm01.setRecRevisor(UserSession.getLoginName());
			tectm01.setRecReviseTime(DateUtils.curDateTimeStr14());
			String parseMsg = ECTMUtils.uploadParse(fileNames, localUploadPath , tectm01, webPath);
			// Success is detected only by the parse message containing "成功"; any other message
			// marks the insert as failed.
			if(parseMsg.contains("成功")){
				inInfo.setMsg("模板新增成功！");
			}else{
				inInfo.setStatus(-1);
				inInfo.setMsg("模板新增失败！");
			}
		} catch (Exception e) {
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
			// Only the exception path removes the local file; a file whose parse merely reported
			// failure stays on disk.
			if (uploadFile.exists()) {
				uploadFile.delete();
			}
		}
		
		return inInfo;
	}
	
	/**
	 * <p>功能描述：查询模板内容并显示</p>
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo getTemplate(EiInfo inInfo){
		String fileName = inInfo.getString("fileName");
		String templateTypeId = inInfo.getString("templateTypeId");
		String webPath = getTemplateFilePath(templateTypeId);
		// The name is resolved against the web folder, not the local upload folder used by the
		// writers.
		fileName = webPath +fileName;
		File templateFile = new File(fileName);
		String templateContent = null;
		// The first check guards templateTypeId against the local base; the second keeps the
		// requested file inside the web type folder.
		if(!isWithin(new File(uploadPath), new File(uploadPath + templateTypeId + "/"))
				|| !isWithin(new File(webPath), templateFile)){
			inInfo.setMsg("读取模板文件异常！");
			return inInfo;
		}
		
		try {
			templateContent = TxtReader.loadStringFromFile(templateFile, "UTF-8");
			inInfo.addBlock("result");
			inInfo.getBlock("result").setCell(0,"fileName",inInfo.getString("fileName"));
			inInfo.getBlock("result").setCell(0,"templateTypeId",inInfo.getString("templateTypeId"));
			inInfo.getBlock("result").setCell(0,"templateDefId",inInfo.getString("templateDefId"));
			inInfo.getBlock("result").setCell(0,"templateContent",templateContent);
			// Declares a templateContent column on the result block so the content cell is
			// described in the block metadata.
			EiBlockMeta eiMetadata = new EiBlockMeta();
			EiColumn eiColumn = null;
			eiColumn = new EiColumn("templateContent");
			eiMetadata.addMeta(eiColumn);
			inInfo.getBlock("result").addBlockMeta(eiMetadata);
			
			inInfo.setMsg("读取模板文件成功！");
		} catch (Exception e) {
		    e.printStackTrace();
			inInfo.setMsg("读取模板文件异常！");
		}
		
		return inInfo;
	}
	
	private String getTemplateFilePath(String templateTypeId){
		// the folder the CMS pages are served from (ecweb.path, else the web root above WEB-INF)
		String strRealPath = TemplateUtils.getWebContentPath();
		// For type "news" this yields the web content path + "/EC/File/module/news/".
		return  strRealPath + "/EC/File/module" + "/" + templateTypeId + "/";
	}
	
	private static boolean isWithin(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * <p>功能描述：更新模板内容并保存</p>
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo updateTemplate(EiInfo inInfo){
		String templateDefId = inInfo.getString("templateDefId");
		String templateContent = inInfo.getString("templateContent");
		String nodeType = inInfo.getString("nodeType");
		String suffix = inInfo.getString("suffix");
		String templateDefName = inInfo.getString("templateDefName");
		java.util.Map param = new java.util.HashMap();
		param.put("templateDefId", templateDefId);
		List list = dao.query("tectm01.query", param);
		Tectm01 tectm01 = new Tectm01();
		if (list != null && list.size() > 0) {
			// Only the first matching row is used, cast directly to Tectm01.
			tectm01 = (Tectm01)list.get(0);
			// A non-blank templateDefName renames the template; the file below is named after the
			// new name, and the file under the old name is not removed here.
			if(!StringUtils.isBlank(templateDefName)){
				tectm01.setTemplateDefName(templateDefName);				
			}
			String localUploadPath = uploadPath+tectm01.getTemplateTypeId() +"/";
			String newFileName = tectm01.getTemplateDefName()+".jsp";
			String webPath = getTemplateFilePath(tectm01.getTemplateTypeId() );

			File dirFile = new File(localUploadPath);
			//更新模板内容到原本地文件
			File templateFile = new File(localUploadPath+newFileName);
			if(!isWithin(new File(uploadPath), dirFile) || !isWithin(dirFile, templateFile)){
				inInfo.setMsg("模板名称不正确！请重新检查！");
				inInfo.setStatus(-1);
				// Failures here set the status and message and then throw, so the caller gets the
				// exception, not the returned inInfo.
				throw new RuntimeException("模板名称不正确！请重新检查！");
			}
			// Unlike the other writers, this test uses ||, so the folder is also created when the
			// path exists but is not a directory.
			if(!dirFile.exists() || !dirFile.isDirectory()){
				dirFile.mkdirs();
			}
			try {
				templateFile.createNewFile();
				TxtWriter.saveToFile(templateContent, templateFile, "UTF-8");
			} catch (Exception e) {
				inInfo.setMsg("临时模板文件创建失败");
				inInfo.setStatus(-1);
				throw new RuntimeException("临时模板文件创建失败");
			}
			List fileNames = new ArrayList();
			fileNames.add(newFileName);
			if(StringUtils.isBlank(suffix)){
				suffix=" ";
			}
			// A fresh entity carries only the fields updateParse should apply, not the whole
			// stored row.
			Tectm01 updateTectm01 = new Tectm01();
			updateTectm01.setNodeType(nodeType);
			updateTectm01.setSuffix(suffix);
			updateTectm01.setTemplateDefId(templateDefId);
			updateTectm01.setRecRevisor(UserSession.getLoginName());
			updateTectm01.setTemplateDefName(tectm01.getTemplateDefName());
			//解析模板并保存模板元数据信息
			String parseMsg = ECTMUtils.updateParse(fileNames, localUploadPath, updateTectm01, webPath);
			if(parseMsg.contains("成功")){
				inInfo.setMsg("模板更新成功！");
			}else{
				inInfo.setStatus(-1);
				inInfo.setMsg("模板更新失败！");
			}
		} else {
			inInfo.setMsg("模板定义标识不正确！请重新检查！");
			inInfo.setStatus(-1);
			throw new RuntimeException("模板定义标识不正确！请重新检查！");
		}
		
		return inInfo;
	}
	
}
