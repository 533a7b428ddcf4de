/*
 * Maintains template definitions: initLoad and query list tectm01 rows through ECTM01.query, and
 * delete removes definitions row by row, refusing at the first template that already has
 * instances. parse passes uploaded files to ECTMUtils for a new or an updated template.
 * onLineEditValid and uploadValid run ECTMUtils.getUnitInfo on a template file, report the result
 * in "validMsg", and then delete that file. checkTemplateName reports whether a name is still
 * free.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm02;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.ECTMUtils;
import com.renrirex.iplat4j.ec.util.TxtWriter;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.upload.FileUploadBean;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceECTM01 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tectm01 tectm01 = new Tectm01();
		return super.initLoad(inInfo, tectm01);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		Tectm01 tectm01 = new Tectm01();
		Tectm02 tectm02 = new Tectm02();
		// The result block gets the tectm01 metadata before rows are read, so fromMap can map each
		// row onto the entity.
		inInfo.getBlock("result").setBlockMeta(tectm01.eiMetadata);
		EiBlock block = inInfo.getBlock("result");
		int rowCount = block.getRowCount();
		boolean tag = true;
		String template_id = null;
		// Both entity objects are reused across rows; fromMap and the setters overwrite them for
		// each row.
		for (int i = 0; i < rowCount; i++) {
			tectm01.fromMap(block.getRow(i));
			template_id = tectm01.getTemplateDefId();
			tectm02.setTemplateDefId(template_id);
			tectm02.setTemplateUnitDefId("");
			tectm02.setTemplateUnitDefName("");		
			//1.判断 模版中是否有模版实例 如果有则不能删除 否则可以删除（删除后的库识别是根据 templateDefId, )
			if (checkTemplate(template_id)) {
				tag = false;
				break;
			}
			dao.delete("tectm01.delete", tectm01);
			dao.delete("ECTM02.deleteTemplateTriggerUnit",tectm02);
			ECLGUtils.log(template_id,"MM","MM02");
		}
		//如果 删除成功 执行查询操作
		if (tag) {
			inInfo.set("conflict", "模板删除成功！");
			// On success the list is re-queried, so the response carries the refreshed rows.
			return this.query(inInfo);
		} else {
			inInfo.setStatus(-1);
			inInfo.set("conflict", "模板已生成过模板实例，不能删除！");
			//删除失败消息
			inInfo.setMsg("模板删除失败");
			return inInfo;
		}
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		Tectm01 tectm01 = new Tectm01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECTM01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tectm01);
		return super.query(inInfo, true);
	}

	// 判断是否关联模版 templateId
	private boolean checkTemplate(String template_id) {
		HashMap map = new HashMap();
		map.put("templateDefId", template_id);

		// Any row returned by ECTM03.query for the template id means instances exist and blocks
		// deletion.
		List templateList = dao.query("ECTM03.query", map);
		if (templateList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 解析上传模板文件
	 * 
	 * @param inInfo
	 */
	@SuppressWarnings("unchecked")
	public EiInfo parse(EiInfo inInfo) {
		FileUploadBean bean = (FileUploadBean) inInfo.get("bean");

		String uploadPath = inInfo.getString("uploadPath");
		String fileclassid = inInfo.getString("fileclassid");
		String templateDefId = inInfo.getString("templateDefId");
		String webPath = inInfo.getString("webPath");
		List fileNames = bean.getUploadFileNames();
		// 上传解析结果
		String returnStr = null;
		// 元数据对象
		Tectm01 tectm01 = new Tectm01();
		// 设置基本不变的量
		tectm01.setTemplateTypeId(fileclassid);
		tectm01.setTemplateDefId(templateDefId);
		// The literal string "null" selects the new-template branch with creator and create time;
		// any other id updates that template and records only the revisor.
		if (templateDefId.equals("null")) {
			// 新增模板上传文件
			tectm01.setRecCreator(UserSession.getLoginName());
			tectm01.setRecCreateTime(DateUtils.curDateTimeStr14());
			returnStr = ECTMUtils.uploadParse(fileNames, uploadPath, tectm01,
					webPath);
		} else {
			// 更新模板上传文件
			tectm01.setRecRevisor(UserSession.getLoginName());
			returnStr = ECTMUtils.updateParse(fileNames, uploadPath, tectm01,
					webPath);
		}

		inInfo.set("returnStr", returnStr);

		return inInfo;
	}

	/**
	 * <p>
	 * 功能描述：在线编辑的模版格式校验
	 * </p>
	 */
	public EiInfo onLineEditValid(EiInfo inInfo) {

		// The file path is base + type id + "/" + defName + ".jsp".
		String basePath = FrameworkInfo.getText("ectemplate.path")
				+ "EC/File/module/";
		String uploadPath = basePath;
		String templateContent = inInfo.getString("templateContent");
		String templateTypeId = inInfo.getString("templateTypeId");
		String defName = inInfo.getString("defName");
		String uploadFileName = defName + ".jsp";
		uploadPath = uploadPath + templateTypeId + "/";
		File dirFile = new File(uploadPath);
		File uploadFile = new File(uploadPath + uploadFileName);
		// Both checks are needed: the type folder must lie under the base, and the file under the
		// type folder. For example, defName "../../x" resolves to a canonical file outside the
		// type folder and is rejected.
		if (!isWithin(new File(basePath), dirFile) || !isWithin(dirFile, uploadFile)) {
			inInfo.setStatus(-1);
			inInfo.setMsg("模板校验失败!");
			inInfo.set("validMsg", "模板校验失败:模板名称或类型不正确");
			return inInfo;
		}
		if (!dirFile.exists() && !dirFile.isDirectory()) {
			dirFile.mkdirs();
		}
		try {
			// The content is written to a real file only because getUnitInfo reads from a path;
			// the file is deleted again on both the success and the exception path.
			uploadFile.createNewFile();
			TxtWriter.saveToFile(templateContent, uploadFile, "UTF-8");
			Map<String, Object> map = ECTMUtils.getUnitInfo(uploadPath
					+ uploadFileName);
			if (map.get("message") == null) {
				inInfo.setMsg("模板校验成功!");
				inInfo.set("validMsg", "模板校验成功!");
			} else {
				inInfo.setMsg("模板校验失败!");
				inInfo.set("validMsg", "模板校验失败:" + map.get("message").toString());
			}

			if (uploadFile.exists()) {
				uploadFile.delete();
			}
		} catch (Exception e) {
			inInfo.setMsg(e.getMessage());
			if (uploadFile.exists()) {
				uploadFile.delete();
			}

		}

		return inInfo;
	}

	/**
	 * <p>
	 * 功能描述：上传的模版格式校验
	 * </p>
	 */
	@SuppressWarnings("unchecked")
	public EiInfo uploadValid(EiInfo inInfo) {

		String uploadPath = inInfo.getString("uploadPath");
		FileUploadBean bean = (FileUploadBean) inInfo.get("bean");
		List fileNames = bean.getUploadFileNames();
		String templateFileName = "";
		// Only the first uploaded name is validated; with no names the path is the upload folder
		// itself.
		if (fileNames.size() > 0) {
			templateFileName = fileNames.get(0).toString();
		}

		File uploadFile = new File(uploadPath + templateFileName);
		try {
			Map<String, Object> map = ECTMUtils.getUnitInfo(uploadPath
					+ templateFileName);
			if (map.get("message") == null) {
				inInfo.setMsg("模板校验成功!");
				inInfo.set("validMsg", "模板校验成功!");
			} else {
				inInfo.setMsg("模板校验失败!");
				inInfo.set("validMsg", "模板校验失败:" + map.get("message").toString());
			}

			if (uploadFile.exists()) {
				uploadFile.delete();
			}
		} catch (Exception e) {
			inInfo.setMsg(e.getMessage());
			if (uploadFile.exists()) {
				uploadFile.delete();
			}
		}

		return inInfo;
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. The separator is appended so that a
	 * sibling sharing the prefix fails: base "/t/mod" gives prefix "/t/mod/", which "/t/module/x"
	 * does not start with. An IOException counts as outside.
	 */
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
	 * 在线编辑输入模板名称，判断模版名称是否重复，false为重复，true为不重复
	 */
	public EiInfo checkTemplateName(EiInfo inInfo) {
		String fileName = inInfo.getString("fileName");
		// lastIndexOf returns -1 when there is no separator, so index becomes 0 and the whole name
		// is kept.
		int index = fileName.lastIndexOf(File.separator) + 1;
		Map map = new HashMap();
		map.put("templateDefName", fileName.substring(index));
		int result = dao.count("ECTM01.countTemplateDefName", map);
		// A count of 0 means the name is unused and gives flag "true".
		if (result == 0) {
			inInfo.set("flag", "true");
		} else {
			inInfo.set("flag", "false");
		}
		return inInfo;
	}
}
