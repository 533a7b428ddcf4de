/*
 * Exports an EiInfo or EiBlock to Excel form using the exporter bean named "xlsInfoExporter" from
 * the Spring application context. For an EiInfo, a new HSSFWorkbook is created and every block is
 * passed to the exporter with that workbook and a running index, and the workbook is returned. For
 * a single block, the exporter's own result is returned unchanged. Other types are logged and give
 * null.
 */
package com.renrirex.iplat4j.util.transform.impl;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.export.InfoExporter;
import com.renrirex.iplat4j.export.XlsInfoExporter;
import com.renrirex.iplat4j.util.transform.DataParser;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class XlsDataParser implements DataParser
{

    // logger
    private static final Logger logger = Logger
            .getLogger(XlsDataParser.class);

    public Object parseData(Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        if (obj instanceof EiInfo)
        {
            return this.parseData((EiInfo) obj);
        }
        else if (obj instanceof EiBlock)
        {
            return this.parseData((EiBlock) obj);
        }
        else
        {
            logger.warn("不支持的对象格式,希望传入的是EiInfo或者EiBlock对象.");
            return null;
        }
    }

    /**
     * <p>
     * 解析EiInfo，生成HSSFWorkbook对象.
     * </p>
     * 
     * @param info
     * @return
     */
    public Object parseData(EiInfo info)
    {
        if (info == null)
        {
            return null;
        }
        // The bean is looked up on every call rather than held in a field.
        XlsInfoExporter exporter = (XlsInfoExporter) SpringApplicationContext
                .getBean("xlsInfoExporter");
        HSSFWorkbook wb = new HSSFWorkbook();
        String blockId = null;
        EiBlock block = null;
        // Zero-based count of blocks exported so far: the first block goes with 0, the second with
        // 1, following the key order of getBlocks().
        int j = 0;
        //循环赋值
        Iterator i = info.getBlocks().keySet().iterator();
        while (i.hasNext())
        {
            blockId = (String) i.next();
            block = info.getBlock(blockId);
            exporter.exportData(block, wb, j);
            j++;
        }
        // An EiInfo with no blocks yields a workbook on which the exporter was never called.
        return wb;
    }

    /**
     * <p>
     * 解析EiBlock对象.
     * </p>
     * 
     * @param block
     * @return
     */
    public Object parseData(EiBlock block)
    {
        if (block == null)
        {
            return null;
        }
        // The single-block path needs only exportData(block), so the bean is cast to the
        // InfoExporter interface.
        InfoExporter exporter = (InfoExporter) SpringApplicationContext
                .getBean("xlsInfoExporter");
        return exporter.exportData(block);
    }
}
