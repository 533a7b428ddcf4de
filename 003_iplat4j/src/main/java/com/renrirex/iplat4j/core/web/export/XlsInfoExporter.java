package com.renrirex.iplat4j.core.web.export;

/**
 * Excel导出：每个数据块一个工作表(实现同com.renrirex.iplat4j.export.XlsInfoExporter)
 */
public class XlsInfoExporter extends com.renrirex.iplat4j.export.XlsInfoExporter implements InfoExporter {
}
