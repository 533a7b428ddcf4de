/*
 * Reads the export parameters of an HTTP request and fills in defaults for the file type, block
 * name and file name. It then builds the export file object: it calls the named service with the
 * parsed query EiInfo, takes the requested block from the reply and hands it to the exporter bean
 * chosen by file type. Failures leave a message in the user session instead of throwing.
 */
package com.renrirex.iplat4j.core.web.export;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * 导出请求的参数(见InfoExporter的参数名)：导出标识、文件名、文件类型，以及取数据的服务、方法、查询EiInfo(JSON)和数据块名。
 */
public class ExportUtils {

	private static final String DEFAULT_FILE_TYPE = "xls";

	private static final String EXPORT_ERROR_MSG = "exportErrorMsg";

	public static boolean isExport(HttpServletRequest request) {
		return "true".equalsIgnoreCase(request.getParameter(InfoExporter.EXPORT_FLAG_ATTR));
	}

	public static String getExportFileType(HttpServletRequest request) {
		String fileType = request.getParameter(InfoExporter.EXPORT_FILETYPE_ATTR);
		// A blank or missing type falls back to xls; a given type is used exactly as sent, case
		// included, so it also decides the exporter bean name.
		return StringUtils.isBlank(fileType) ? DEFAULT_FILE_TYPE : fileType;
	}

	/**
	 * 导出文件名，缺省为"数据块名.文件类型"
	 */
	public static String getExportFileName(HttpServletRequest request) {
		String fileName = request.getParameter(InfoExporter.EXPORT_FILE_NAME);
		if (StringUtils.isBlank(fileName)) {
			// With no name, block or type in the request, this gives the result block name
			// followed by ".xls".
			fileName = getBlockName(request) + "." + getExportFileType(request);
		}
		return fileName;
	}

	/**
	 * 调用导出服务取得数据块，由"文件类型+InfoExporter"的Bean(如xlsInfoExporter)生成导出文件对象；
	 * 服务失败或没有该数据块时返回null，错误信息放入会话属性exportErrorMsg
	 */
	public static Object getExportData(HttpServletRequest request) {
		String queryInfo = request.getParameter(InfoExporter.EXPORT_QUERY_INFO);
		EiInfo inInfo = StringUtils.isBlank(queryInfo) ? new EiInfo()
				: EiInfoParserFactory.getParser("json").parse(queryInfo);
		inInfo.set(EiConstant.serviceName, request.getParameter(InfoExporter.EXPORT_SERVICE_NAME));
		inInfo.set(EiConstant.methodName, request.getParameter(InfoExporter.EXPORT_METHOD_NAME));
		EiInfo outInfo = XLocalManager.call(inInfo);
		String blockName = getBlockName(request);
		EiBlock block = outInfo == null ? null : outInfo.getBlock(blockName);
		// A negative status counts as a failure even when the block exists; the service's own
		// message is preferred, and the missing-block text is used only when that message is
		// blank.
		if (outInfo == null || outInfo.getStatus() < 0 || block == null) {
			String msg = outInfo == null ? null : outInfo.getMsg();
			setErrorMsg(StringUtils.isBlank(msg) ? "No data block [" + blockName + "] to export" : msg);
			return null;
		}
		InfoExporter exporter = (InfoExporter) PlatApplicationContext.getBean(getExportFileType(request) + "InfoExporter");
		return exporter.exportData(block);
	}

	private static String getBlockName(HttpServletRequest request) {
		String blockName = request.getParameter(InfoExporter.EXPORT_BLOCKNAME_ATTR);
		return StringUtils.isBlank(blockName) ? EiConstant.resultBlock : blockName;
	}

	private static void setErrorMsg(String msg) {
		// With no session map, the message is dropped without notice.
		Map inSession = UserSession.getInSession();
		if (inSession != null) {
			inSession.put(EXPORT_ERROR_MSG, msg);
		}
	}
}
