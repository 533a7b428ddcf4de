package com.renrirex.iplat4j.core.web.export;

import com.renrirex.iplat4j.core.ei.EiBlock;

/**
 * 数据导出输出接口类
 * 
 *
 */
public interface InfoExporter {
	
	//导出标识key
	public static final String EXPORT_FLAG_ATTR ="_eiExportFlag";	
	//导出文件类型
	public static final String EXPORT_FILETYPE_ATTR ="_eiExportFiletype";
	//导出数据块名称
	public static final String EXPORT_BLOCKNAME_ATTR ="_eiExportBlockname";
	//导出数据EiInfo
	public static final String EXPORT_DATA_ATTR ="_eiExportData";
	//文件名称
	public static final String EXPORT_FILE_NAME = "_eiExportFileName";
	//调用服务
	public static final String EXPORT_SERVICE_NAME = "_eiExportServiceName";
	//调用方法名称
	public static final String EXPORT_METHOD_NAME  = "_eiExportMethodName";
	//数据查询参数
	public static final String EXPORT_QUERY_INFO = "_eiExportQueryEiInfo";
	
	
	/**
	 * <p>Description: 输出导出文件对象</p>
	 * @param block  业务块EiBlock数据
	 * @return Object
	 */
	public Object exportData(EiBlock block);
}
