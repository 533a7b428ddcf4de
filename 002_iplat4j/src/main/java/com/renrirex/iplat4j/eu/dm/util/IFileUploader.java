package com.renrirex.iplat4j.eu.dm.util;

import java.util.List;
import java.util.Map;

/**
 * 文件上传的存储实现：保存文档信息、按目录取存储路径、查询和删除文档
 */
public interface IFileUploader {

	/** 生成文件的存储名 */
	String transformFileName(String docName);

	/** 取目录对应的存储路径(path)及目录标识(dirId) */
	Map<String, String> getRealPath(String dirEname);

	/** 保存文档信息 */
	void uploadDoc(Map docInfo);

	/** 按文档标识取文档信息(docName、chgName、realPath等) */
	Map getDocument(String docId);

	/** 按条件查询文档信息 */
	List getDocumentList(Map param);

	/** 删除文档信息，返回删除的记录数 */
	int deleteDocById(String docId);

	/** 文件存储的根路径 */
	String getRootPath();

	/** 准备打包下载用的目录 */
	void getZipArchiveDir(String zipPath);
}
