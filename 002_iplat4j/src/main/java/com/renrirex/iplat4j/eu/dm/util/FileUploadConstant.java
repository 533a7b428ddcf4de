package com.renrirex.iplat4j.eu.dm.util;

/**
 * 文档管理(EUDM)的目录与文档所属的项目、模块，以及目录树的虚拟根节点
 */
public class FileUploadConstant {

	/** 文档所属项目 */
	public static final String PROJECT_NAME = "EU";

	/** 文档所属模块 */
	public static final String MODULE_NAME = "DM";

	/** 目录树虚拟根节点，顶层目录的上级标识 */
	public static final String VIRTUAL_ROOT = "root";
}
