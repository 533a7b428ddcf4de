package com.renrirex.iplat4j.ed.de.codegen;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * Builds one source file for a page from its page.json settings and returns the result status in
 * an EiInfo.
 */
public interface ICodeManager {

	/**
	 * 根据页面号和文件类型生成代码
	 *@param fileType
	 *@param saveDir
	 *@param pageNo
	 * @return 文件路径
	 */
	public EiInfo generateFile(String fileType,String saveDir,String pageNo);
	
	
	/**
	 * 
	 * @param templetName模板名
	 * @param fileType文件类型
	 * @param pageName页面号
	 * @param savePath保存路径
	 * @return
	 */
	public EiInfo generateFile(String templetName,String fileType,String pageName,String savePath);
}
