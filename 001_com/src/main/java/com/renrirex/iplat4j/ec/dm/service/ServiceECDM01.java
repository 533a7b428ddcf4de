/*
 * Manages document types (Tecdm02 rows in block "result") and documents (Tecdm01 rows in block
 * "result1") through the base service's DAO. Type writes reject a name already used under the same
 * parent, and type deletes reject types that still have documents. File changes require the
 * current user to be the stored creator, and disk paths must resolve inside the configured upload
 * or web directories. Most write methods set "flag" to "false" and status -1 on rejection;
 * otherwise they set an ep.1000 count message and return a fresh query or queryFile result.
 */
package com.renrirex.iplat4j.ec.dm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecdm01;
import com.renrirex.iplat4j.common.ec.domain.Tecdm02;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.GenGraphic;
import com.renrirex.iplat4j.util.PlatUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECDM01 extends ServiceEPBase {
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tecdm02 tecdm02=new Tecdm02();
		// The base load works on the type bean; an empty "result1" block carrying the document
		// metadata is added so both grids receive their column definitions.
		EiInfo outInfo=super.initLoad(inInfo, tecdm02);
		Tecdm01 tecdm01=new Tecdm01();
		EiBlock resultBlock=outInfo.addBlock("result1");
		resultBlock.setBlockMeta(tecdm01.eiMetadata);
		return outInfo;
	}
	@Override
	public EiInfo query(EiInfo inInfo) {
		
		Tecdm02 tecdm02=new Tecdm02();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECDM01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tecdm02);
		// Types are read with ECDM01.query; "result1" again gets only the document metadata, not
		// document rows.
		EiInfo outInfo=super.query(inInfo,true);
		Tecdm01 tecdm01=new Tecdm01();
		EiBlock resultBlock=outInfo.addBlock("result1");
		resultBlock.setBlockMeta(tecdm01.eiMetadata);
		return outInfo;
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {
		Tecdm02 tecdm02=new Tecdm02();
		EiBlock block=inInfo.getBlock("result");
		int rowNum=block.getRowCount();
		String typeId=null;
		String flag="true";
		int i;
		// The loop stops at the first type that still has documents. Earlier rows are already
		// deleted and logged, so with three rows where the second is in use, one delete happens
		// and flag becomes "false".
		for (i=0;i<rowNum;i++)
		{
			tecdm02.fromMap(block.getRow(i));
			typeId=tecdm02.getTypeId();
			if(!check(typeId))
			{
				//若被使用，则不删除
				flag="false";
				break;
			}
			dao.delete("tecdm02.delete", tecdm02);
			ECLGUtils.log(typeId,"DT","DT03");
		}
		
		inInfo.set("flag",flag);
		if (flag.equals("true"))
		{
		// Only reached when no row was rejected, so i equals rowNum here.
		inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),"删除"});
		return query(inInfo);
		}
		else	
		{
			inInfo.setStatus(-1);
			return inInfo;
		}
	}

	/**
	 * 删除文件
	 */
	public EiInfo deleteFile(EiInfo inInfo) {
		Tecdm01 tecdm01=new Tecdm01();
		EiBlock block=inInfo.getBlock("result1");
		int rowNum=block.getRowCount();
		String filePath = null;
		File file = null;
		int i=0;
		/*
		 * 先从配置文件读取服务器端文件的保存路径
		 */
		String basePath = FrameworkInfo.getText("upload.dir");
		String flag="true";
		// Each row must pass isArticleCreator; the first row that fails stops the loop, and i is
		// then its index for the ep.0006 message.
		for (i=0;i<rowNum;i++)
		{
			tecdm01.fromMap(block.getRow(i));
			if(!isArticleCreator(tecdm01)){
				flag="false";
				break;
			}
			EiInfo pathInfo = new EiInfo();
			pathInfo.set("fileId", tecdm01.getFileId());
			// getFilePath looks up the stored relative path by fileId, and the configured base is
			// prefixed to it, e.g. "/data/up" + "/a/b.doc".
			filePath = getFilePath(pathInfo).getString("filePath");
			filePath = basePath + filePath;
			file =  new File(filePath);
			// Containment is checked on canonical paths, so a stored path whose ".." segments
			// leave the base is not deleted.
			if (isUnderBase(basePath, file)) {
				file.delete();
			}
			// The record is removed only when no file remains on disk; a file left outside the
			// base keeps its record.
			if(!file.exists()){
				//只有在本地的文件删除成功后，才删除数据库中的相应记录
				dao.delete("tecdm01.delete", tecdm01);
			}
			ECLGUtils.log(tecdm01.getFileId(),"DD","DD03");
		}
		
		inInfo.set("flag",flag);
		if (flag.equals("true")){
			inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),"删除"});
		return queryFile(inInfo);
		}else{
			inInfo.setStatus(-1);
			inInfo.setMsgByKey("ep.0006", new String[] {String.valueOf(i), "权限不够"});
			return inInfo;
		}
		
	}
	
	//若该类型下存在文档，则不会删除
	private boolean check(String typeId)
	{
		// Returns false as soon as ECDM01.queryFile finds any document for this typeId.
		Map map=new HashMap();
		map.put("typeId",typeId);
		List fileList=new ArrayList();
		fileList=dao.query("ECDM01.queryFile",map);
		if (fileList.size()>0)
		return false;
		return true;
	}
	
	@Override
	public EiInfo update(EiInfo inInfo) {
		
		Tecdm02 tecdm02=new Tecdm02();
		// One parentType, taken from the query conditions, is applied to every edited row.
		String parentType = inInfo.getCellStr("inqu_status", 0, "parentType");
		int i=0;
		String typeId=null;
		String tag=null;
		EiBlock block=inInfo.getBlock("result");
		int rowNum=block.getRowCount();
		boolean flag=true;
		for (i=0;i<rowNum;i++)
		{
			tecdm02.fromMap(block.getRow(i));
			typeId=tecdm02.getTypeId();
			tag=checkSame(tecdm02.getTypeName(),parentType);
			// checkSame gives the id of a type with this name under the parent. Renaming conflicts
			// only when that id belongs to another type; a row keeping its own name matches its
			// own id and passes.
			if (tag!=null&&typeId.equals(tag)==false)
			{
			flag=false;
			break;
			}
			tecdm02.setTypeId(typeId);
			tecdm02.setParentType(parentType);
			dao.update("tecdm02.update", tecdm02);
			ECLGUtils.log(typeId,"DT","DT02");
		}
		
		if (flag==false)
		{
			inInfo.set("flag","false");
			inInfo.setStatus(-1);
			return inInfo;
		}
		
		inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),"修改"});		
		return query(inInfo);
		
	}
	
	/*修改文档信息*/
	public EiInfo updateFile(EiInfo inInfo) {
		
		
		EiBlock resultBlock=inInfo.getBlock("result1");
		Tecdm01 tecdm01=new Tecdm01();
		String flag="true";
		// All rows are checked for authorship before anything is written, so one failing row
		// leaves every row unchanged.
		for (int i=0;i<resultBlock.getRowCount();i++)
		{
			tecdm01.fromMap(resultBlock.getRow(i));
			if(!isArticleCreator(tecdm01)){
				flag="false";
				break;
			}
		}
		
		inInfo.set("flag",flag);
		if (flag.equals("true")){
		inInfo.set(MethodParamConstants.outDataBlock, "result1");
		inInfo.set(EiConstant.sqlName, "tecdm01.update");
		EiBlock block=inInfo.getBlock("result1");
		block.setBlockMeta(tecdm01.eiMetadata);
		super.update(inInfo, "tecdm01.update", "result1");
		for (int i=0;i<resultBlock.getRowCount();i++)
		{
			ECLGUtils.log(resultBlock.getCellStr(i, "fileId"),"DD","DD02");
		}
		return queryFile(inInfo);
		}else{
			inInfo.setStatus(-1);
			inInfo.setMsgByKey("ep.0011", new String[] { String.valueOf(resultBlock.getRowCount()), "权限不够" });
			return inInfo;
		}
	}
	
	@Override
	public EiInfo insert(EiInfo inInfo) {
		EiInfo outInfo=inInfo;
		String parentType = inInfo.getCellStr("inqu_status", 0, "parentType");
		int i=0;
		
		EiBlock block=inInfo.getBlock("result");
		int rowNum=block.getRowCount();
		// Each row gets a fresh bean, handed to insertType through the "tecdm02" attribute;
		// insertType returns the same EiInfo, so a "false" flag set by any row persists while
		// later rows are still attempted.
		for (i=0;i<rowNum;i++)
		{
			Tecdm02 tecdm02=new Tecdm02();
			tecdm02.fromMap(block.getRow(i));
			tecdm02.setParentType(parentType);
			outInfo.set("tecdm02",tecdm02);
			outInfo=insertType(outInfo);
		}
		
		if (outInfo.getString("flag")!=null&&outInfo.getString("flag").equals("false"))
		{
			outInfo.setStatus(-1);
			return outInfo;
		}
		outInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),"新增"});		
		return query(outInfo);
		
	}
	
	/*生成一个典型的EI，建立一个文档类型*/
	public EiInfo insertType(EiInfo inInfo) {

		// The generated id is left-padded with zeros to 16 characters, e.g. "42" becomes fourteen
		// zeros followed by "42". A null id sets a message and status -1 but no flag.
		String typeId=ECUtil.generateId("TECDM01");
		if (typeId==null)
		{
			inInfo.setMsg("生成id时出错，不能正常新增文档类型！");
			inInfo.setStatus(-1);
			return inInfo;
		}
		typeId=StringUtils.leftPad(typeId, 16, "0");
		
		Tecdm02 tecdm02=(Tecdm02)inInfo.get("tecdm02");
		// The insert happens only when no type with this name exists under the parent; otherwise
		// only flag "false" is set.
		if (checkSame(tecdm02.getTypeName(),tecdm02.getParentType())==null)
		{
		tecdm02.setTypeId(typeId);
		dao.insert("tecdm02.insert", tecdm02);
		ECLGUtils.log(typeId,"DT","DT01");
		return inInfo;
		}
		
		inInfo.set("flag","false");
		return inInfo;
		
	}
	
	/**
	 * Returns the first matching row's typeId as a string, or null when there is no match.
	 */
	private String checkSame(String typeName,String parentType)
	{
		Map m=new HashMap();
		m.put("typeName",typeName);
		m.put("parentType",parentType);
		List resultTable=dao.query("ECDM01.queryType", m);
		if(resultTable.size()>0){
			m = (HashMap) resultTable.get(0);
			return m.get("typeId").toString();
		}
		 return null;
	}

	
	/**
	 * 查询文件
	 */
	public EiInfo queryFile(EiInfo inInfo) {
		
		Tecdm01 tecdm01=new Tecdm01();
		// Conditions come from "inqu1_status" and rows go to "result1", keeping document queries
		// apart from the type grid's blocks.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECDM01.queryFile");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tecdm01);
		inInfo.setMethodParam(MethodParamConstants.queryBlock,
				"inqu1_status");
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, "result1");
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, "result1");
		EiInfo outInfo = new EiInfo();
		outInfo = super.query(inInfo, true);
		return outInfo;
	}

	/**
	 * 通过文件Id获取文件路径
	 */
	public EiInfo getFilePath(EiInfo inInfo) {
		Tecdm01 tecdm01 = new Tecdm01();
		/* 传入的文件Id */
		String fileId = inInfo.getString("fileId");
		Map map = new HashMap();
		map.put("fileId", fileId);
		// With several matches the first row is used; with none, the empty new bean's path is
		// returned.
		List resultTable = dao.query("ECDM01.queryFile", map);
		if (resultTable.size() > 0) {
			tecdm01 = (Tecdm01) resultTable.get(0);
		}

		EiInfo outInfo = new EiInfo();
		outInfo.set("filePath", tecdm01.getFilePath());
		return outInfo;
	}

	/**
	 * 生成缩略图
	 */
	public EiInfo createImg(EiInfo inInfo) {
		// Only the string "true" triggers thumbnail creation; the attribute is then rewritten as a
		// Boolean.
		String isChecked = inInfo.get("isChecked").toString();
		if (isChecked.equals("true")) {
			inInfo.set("isChecked", true); 
			String fileId = inInfo.get("fileId").toString();
			String fileName = inInfo.get("fileName").toString();
			String filePath = inInfo.get("filePath").toString();
			String ecSaveMode = FrameworkInfo.getText("ecSaveMode");
			String uploadRelaPath = inInfo.get("uploadRelaPath").toString();
			// In save mode "1", uploadRelaPath0 replaces uploadRelaPath, and filePath is later
			// treated as relative to it.
			if ("1".equals(ecSaveMode)) {
				uploadRelaPath =inInfo.getString("uploadRelaPath0");
			}
			int width = Integer.parseInt(inInfo.get("width").toString());
			int height = Integer.parseInt(inInfo.get("height").toString());
			try {
				String littleImagePath = uploadRelaPath + File.separator
						+ "littleImage/";
				File little = new File(littleImagePath);
				// Every failure inside this try, including these containment checks, surfaces only
				// as the failure message.
				if (!isUnderUploadOrWeb(little)) {
					throw new IOException("缩略图目录不在上传或网站目录下: " + littleImagePath);
				}
				if (!little.exists()) {
					little.mkdirs();
				}
				String pathlocal = filePath;
				if ("1".equals(ecSaveMode)) {
					pathlocal = uploadRelaPath + pathlocal;
				}
				// The thumbnail is named fileId_fileName inside littleImage, e.g. "7_a.png".
				String pathNew = littleImagePath + fileId + "_" + fileName;
				if (!isUnderUploadOrWeb(new File(pathlocal)) || !isUnderBase(littleImagePath, new File(pathNew))) {
					throw new IOException("图片或缩略图不在上传或网站目录下: " + pathlocal);
				}

				GenGraphic.transferGraphic(pathlocal, pathNew, width, height);
				inInfo.setMsg("生成缩略图成功!");
			} catch (Exception e) {
				inInfo.setMsg("系统出现异常,缩略图生成失败!");
				e.printStackTrace();
			}
		} else {
			inInfo.set("isChecked", false);
		}
		return inInfo;
	}
	
	private static boolean isUnderBase(String basePath, File file) {
		try {
			String base = new File(basePath == null ? "" : basePath).getCanonicalPath();
			// A trailing separator is appended so that base "/data/up" does not accept
			// "/data/upload2/x"; any IOException counts as outside.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/** 文档的文件放在上传目录(upload.dir)或网站目录(ecweb.path)下 */
	private static boolean isUnderUploadOrWeb(File file) {
		return isUnderBase(FrameworkInfo.getText("upload.dir"), file) || isUnderBase(TemplateUtils.getWebContentPath(), file);
	}

	/**
	 * Authorship comes from the stored record, not from the submitted row: the fileId must be
	 * present, must match exactly one row, and that row's recCreator must equal the current user
	 * id.
	 */
	private boolean isArticleCreator(Tecdm01 ar) {
		if (ar.getFileId() == null) {
			return false;
		}
		Map map = new HashMap();
		map.put("fileId", ar.getFileId());
		List resultTable = dao.query("ECDM01.queryFile", map);
		if (resultTable.size() != 1) {
			return false;
		}
		Tecdm01 stored = (Tecdm01) resultTable.get(0);
		if (stored.getRecCreator() != null
				&& stored.getRecCreator().equals(PlatUtils.getUserId())) {
			return true;
		} else {
			return false;
		}
	}	
}
