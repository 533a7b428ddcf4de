/*
 * Turns an EiInfo or a single EiBlock into Excel output by delegating to the Spring bean named
 * "xlsInfoExporter". The Object overload dispatches by runtime type. The EiInfo path builds one
 * HSSFWorkbook and passes every block to the exporter with a running index. The EiBlock path
 * returns whatever the exporter's one-argument exportData yields. Null input gives null.
 */
package com.renrirex.iplat4j.eu.dm.util;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.transform.DataParser;
import com.renrirex.iplat4j.core.web.export.InfoExporter;
import com.renrirex.iplat4j.core.web.export.XlsInfoExporter;

import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * EU本地原始XLS文件解析类(处理EXCEL数据)
 *
 */
public class XlsDataParser implements DataParser {

	private static final Logger logger = LoggerFactory
			.getLogger(XlsDataParser.class);

	/**
	 * The casts make the compiler pick the typed overloads. Any type other than EiInfo or EiBlock
	 * logs a warning and returns null.
	 */
	public Object parseData(Object obj) {
		if (obj == null) {
			return null;
		} else if (obj instanceof EiInfo) {
			return parseData((EiInfo) obj);
		} else if (obj instanceof EiBlock) {
			return parseData((EiBlock) obj);
		} else {
			logger.warn("不支持的对象格式,希望传入的是EiInfo或者EiBlock对象.");
			return null;
		}
	}
	
	public Object parseData(EiInfo info) {
		if (info == null) {
			return null;
		}
		XlsInfoExporter exporter = (XlsInfoExporter)PlatApplicationContext.getBean("xlsInfoExporter");
		HSSFWorkbook wb = new HSSFWorkbook();
		// j starts at 0 and grows after each block, so the first block gets index 0, the second 1,
		// and so on, in the key order of the blocks map.
		int j = 0;
		for (Iterator i = info.getBlocks().keySet().iterator(); i.hasNext(); j++) {
			String blockId = (String) i.next();
			EiBlock block = info.getBlock(blockId);
			exporter.exportData(block, wb, j);
		}
		return wb;
	}
	
	public Object parseData(EiBlock block) {
		if (block == null) {
			return null;
		}
		// The result is typed Object here, so it is not necessarily a workbook.
		InfoExporter exporter = (InfoExporter)PlatApplicationContext.getBean("xlsInfoExporter");
		return exporter.exportData(block);
	}

}
