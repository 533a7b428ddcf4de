/*
 * Serves the template management screen for a site or column node: it lists a node's templates,
 * stores uploaded template files as new or revised records, deletes templates that have no
 * instances yet, and packs selected template files into a zip. The node id and a type code ("s"
 * for site, "c" for column) travel in the inqu_status block. query writes them back into that
 * block, so later calls, including the refresh after delete, keep the same node. Export names each
 * file name#type#suffix#filename, the layout ServiceECSM0803 splits on to rebuild the records.
 */
package com.renrirex.iplat4j.ec.sm.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm02;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.domain.ECTM01;
import com.renrirex.iplat4j.ec.tm.utils.ECTMUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.upload.FileUploadBean;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECSM08 extends ServiceEPBase {
	private static Logger logger = LoggerFactory
			.getLogger(ServiceECSM08.class);

	/**
	 * Passed unchanged as the last argument of the ECUtil.excuteFileZip call in exportTemplate;
	 * nothing in this class assigns it.
	 */
	private static boolean isCreateSrcDir = true;

	public EiInfo initLoad(EiInfo inInfo) {
		 Tectm01 ectm01 = new Tectm01();
		 EiInfo outInfo = super.initLoad(inInfo,ectm01);
		 // The added inqu_status row carries nodeId and nodeType forward so the next query can
		 // read its filter from the block.
		 outInfo.addBlock("inqu_status");
		 outInfo.getBlock("inqu_status").setCell(0, "nodeId", inInfo.getString("nodeId"));
		 outInfo.getBlock("inqu_status").setCell(0, "nodeType", inInfo.getString("nodeType"));
		 return outInfo;
	 }

	public EiInfo query(EiInfo inInfo) {
		ECTM01 ectm01 = new ECTM01();
		// The node is read from inqu_status first, falling back to the top-level nodeId/nodeType;
		// a fallback value is written back into the block so the base query and the response use
		// the same filter.
		String nodeType = inInfo.getString("inqu_status-0-nodeType");
		String nodeId = inInfo.getString("inqu_status-0-nodeId");
		// Creating the block here gives the setCell calls below a block to write into when the
		// caller sent only top-level values.
		if(!inInfo.getBlocks().containsKey("inqu_status")){
			inInfo.addBlock("inqu_status");
		}
		if (nodeType == null) {
			nodeType = inInfo.getString("nodeType");
			inInfo.getBlock("inqu_status").setCell(0, "nodeType", nodeType);
		}
		if (nodeId == null) {
			nodeId = inInfo.getString("nodeId");
			inInfo.getBlock("inqu_status").setCell(0, "nodeId", nodeId);
		}
		// The node type picks the SQL statement; any other value, including null, ends the call
		// with status -1 before the database is queried.
		if ("s".equals(nodeType)) {
			inInfo.setMethodParam(MethodParamConstants.sqlName,
					"ECTM01.queryFromSite");
		} else if ("c".equals(nodeType)) {
			inInfo.setMethodParam(MethodParamConstants.sqlName,
					"ECTM01.queryFromColumn");
		} else {
			inInfo.setStatus(-1);
			inInfo.setMsg("节点类型获取失败!");
			return inInfo;
		}
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ectm01);

		EiInfo outInfo = super.query(inInfo, true);

		// conflict carries the message set by delete, so the list reloaded after a deletion shows
		// it.
		outInfo.set("conflict", inInfo.getString("conflict"));
		outInfo.set("inqu_status-0-nodeId", nodeId);
		outInfo.set("inqu_status-0-nodeType", nodeType);
		return outInfo;
	}

	public EiInfo parse(EiInfo inInfo) {
		FileUploadBean bean = (FileUploadBean) inInfo.get("bean");
		String uploadPath = inInfo.getString("uploadPath");
		String webPath = inInfo.getString("webPath");
		List fileNames = bean.getUploadFileNames();

		Tectm01 tectm01 = new Tectm01();
		tectm01.setTemplateDefId(inInfo.getString("templateDefId"));
		tectm01.setTemplateTypeId(inInfo.getString("templateTypeId"));
		tectm01.setTemplateFilename(inInfo.getString("templateFileName"));
		tectm01.setTemplateDefName(inInfo.getString("templateDefName"));
		tectm01.setNodeId(inInfo.getString("nodeId"));
		tectm01.setNodeType(inInfo.getString("nodeType"));

		// A blank suffix is stored as a single space rather than an empty value.
		if (StringUtils.isBlank(inInfo.getString("suffix"))) {
			tectm01.setSuffix(" ");
		} else {
			tectm01.setSuffix(inInfo.getString("suffix"));
		}
		tectm01.setRecRevisor(UserSession.getLoginName());
		tectm01.setRecReviseTime(DateUtils.curDateTimeStr14());
		String returnStr = null;

		// The id arrives as text, so both blank and the literal "null" mean no record yet: that
		// branch stamps the creator fields and calls uploadParse, while any other id goes to
		// updateParse; either result is returned as returnStr.
		if ("null".equals(tectm01.getTemplateDefId())
				|| (StringUtils.isBlank(tectm01.getTemplateDefId()))) {
			tectm01.setRecCreator(UserSession.getLoginName());
			tectm01.setRecCreateTime(DateUtils.curDateTimeStr14());
			returnStr = ECTMUtils.uploadParse(fileNames, uploadPath, tectm01,
					webPath);

		} else {
			returnStr = ECTMUtils.updateParse(fileNames, uploadPath, tectm01,
					webPath);
		}
		inInfo.set("returnStr", returnStr);
		return inInfo;
	}

	 public EiInfo delete(EiInfo inInfo){
		 Tectm01 ectm01 = new Tectm01();
		 Tectm02 ectm02 = new Tectm02();
		 // Binding Tectm01 metadata lets each row be mapped into the same reused ectm01 bean.
		 inInfo.getBlock("result").setBlockMeta(ectm01.eiMetadata);
		 EiBlock block = inInfo.getBlock("result");
		 int rowCount = block.getRowCount();
		 boolean tag=true;
		 String template_id = null;
		 for(int i=0;i<rowCount;i++){
			 ectm01.fromMap(block.getRow(i));
			 template_id = ectm01.getTemplateDefId();
			 ectm02.setTemplateDefId(template_id);
			 // Only the template id carries a value; unit id and name are emptied before the
			 // trigger-unit delete.
			 ectm02.setTemplateUnitDefId("");
			 ectm02.setTemplateUnitDefName("");
			 // The loop stops at the first template that has instances; rows before it have
			 // already been deleted and logged, and the rows after it are left untouched.
			 if(checkTemplate(template_id)){
				 tag=false;
				 break;
			 }
			 dao.delete("tectm01.delete", ectm01);
			 dao.delete("ECTM02.deleteTemplateTriggerUnit", ectm02);
			 ECLGUtils.log(template_id, "MM", "MM02");
		 }
		 // On success the list is reloaded through query with the success text in conflict; on a
		 // conflict, status -1 and the message are returned without reloading.
		 if(tag){
			 inInfo.set("conflict", "模板删除成功！");
			 return query(inInfo);
		 }else{
			 inInfo.setStatus(-1);
			 inInfo.set("conflict", "模板已生成过模板实例，不能删除！");
			 inInfo.setMsg("模板已生成过模板实例，不能删除！");
		 }
		 return inInfo;
	 } 
	 
	 /**
	  * Returns true when ECTM03.query finds any row for the template id, which delete treats as
	  * the template having instances.
	  */
	 private boolean checkTemplate(String template_id){
		 HashMap map = new HashMap();
		 map.put("templateDefId", template_id);
		 List templateList = dao.query("ECTM03.query", map);
		 if(templateList.size()>0){
			 return true;
		 }
		 return false;
	 }
	 
	 /**
	  * 导出模板
	  */
	 public EiInfo exportTemplate(EiInfo inInfo){
		 String nodeId = inInfo.getCellStr("inqu_status", 0, "nodeId");
		 String nodeType = inInfo.getCellStr("inqu_status", 0, "nodeType");
		 String expType = inInfo.getString("expType");
		 String path = inInfo.getString("path");
		 Tecsm01 ecsm01 = null;
		 Teccm01 eccm01 = null;
		String exportFolderName = "";
		if(StringUtils.isBlank(nodeId) || StringUtils.isBlank(nodeType)){
			inInfo.setMsg("节点信息获取失败！");// 提示消息信息
			inInfo.setStatus(-1);
			return inInfo;
		}
		 try{
			 //临时导出文件目录
			String tempFolder = FrameworkInfo.getText("upload.dir") + "downloadTemplate_" + PlatUtils.getUserId() + "/";
			ECUtil.deleteTempFolder(tempFolder);//删除该目录下文件
				// The export folder and zip are named after the site or column name.
				if("s".equals(nodeType)){//站点
					ecsm01 = ECUtil.getSiteById(nodeId);
					exportFolderName = ecsm01.getSiteName();
				}else if("c".equals(nodeType)){//栏目
					eccm01 = ECUtil.getColumnById(nodeId);
					exportFolderName = eccm01.getColumnName();
				}
			 // A blank expType returns after the node lookup with no message and no status change.
			 if(StringUtils.isBlank(expType)){
				 return inInfo;
			 }
			 List templates = new ArrayList();
			 // expType 0 selects by nodeId and nodeType, 1 by nodeId only, 2 by the templateIds
			 // string; any other value leaves the list empty and ends in the nothing-to-export
			 // error.
			 if("0".equals(expType)){
				 Map map = new HashMap();
				 map.put("nodeId", nodeId);
				 map.put("nodeType", nodeType);
				 templates = dao.query("ECSM08.querySonTemplates", map);
				 
			 }else if("1".equals(expType)){
				 Map map = new HashMap();
				 map.put("nodeId", nodeId);
				 templates = dao.query("ECSM08.queryAllTemplates", map);

			 }else if("2".equals(expType)){
				 String templateIds = inInfo.getString("templateIds");
				 Map map = new HashMap();
				 map.put("templateIds", templateIds);
				 templates = dao.query("ECSM08.queryTemplateByIds", map);
			 }
			 if(templates.size()==0){
				inInfo.setMsg("没有符合条件的模板可供导出！");// 提示消息信息
				inInfo.setStatus(-1);
				return inInfo;
			}
			File fileFolder = new File(tempFolder+exportFolderName+"/");// 创建一个文件夹
			if(!fileFolder.exists()){
				fileFolder.mkdirs();
			}
			// count is the number of source files actually found; a non-zero count zips the folder
			// to <folder>.zip beside it and returns that path, while zero returns an empty
			// zipFilePath without setting status -1.
			int count =  templateCopy(templates, path, tempFolder+exportFolderName);
			if(count!=0){
				ECUtil.excuteFileZip(tempFolder+exportFolderName, tempFolder+exportFolderName+".zip", "压缩导出模板",isCreateSrcDir);// 源文件路径、目标文件路径、压缩包名称
				inInfo.set("zipFilePath", tempFolder+exportFolderName+".zip");//文件zip路径
				inInfo.setMsg("导出模板成功！");// 提示消息信息
				return inInfo;
				
			}else{
				inInfo.set("zipFilePath", "");//文件zip路径
				inInfo.setMsg("模板文件获取失败，无模板导出！");// 提示消息信息
				return inInfo;
			}
			 }catch(Exception e){
				 e.printStackTrace();
				inInfo.setMsg("导出文模板失败！");// 提示消息信息
				inInfo.setStatus(-1);
				return inInfo;
			 }
	 }
	 
	 /**
	  * 复制文件并计数
	  * @param templates 模板列表
	  * @param srcPath 源根路径
	  * @param destPath 目标路径
	  * @return 复制的文件数
	  */
	 private int templateCopy(List templates,String srcPath,String destPath){
		 int copycount=0;
		 for(int i=0;i<templates.size();i++){
			 Map map = (Map) templates.get(i);
			 Tectm01 ectm01 = new Tectm01();
			 ectm01.fromMap(map);
			 // The source is <srcPath>/EC/File/module/<typeId>/<filename>. The copy's name keeps
			 // name, type, suffix and filename: name home, type T1, suffix .html, file a.html
			 // gives home#T1#.html#a.html.
			 String templateFilePath=srcPath+"/EC/File/module/"+ ectm01.getTemplateTypeId() + 
						"/" + ectm01.getTemplateFilename();//源路径
			 String fileName = ectm01.getTemplateDefName()+"#"+ectm01.getTemplateTypeId()+"#"+ectm01.getSuffix()+"#"+ectm01.getTemplateFilename();//要重命名的文件名称
			 File tmpFile = new File(templateFilePath);
			 // Templates whose source file is missing are skipped and not counted.
			 if(tmpFile.exists()){
				 copycount++;
				 ECTMUtils.fileCopy(templateFilePath, destPath+"/"+fileName);
			 }
		 }
		 return copycount;
	 }
}
