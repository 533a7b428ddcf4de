/*
 * Fills EiBlocks with rows read from an HSSFWorkbook, matching each block to the sheet whose name
 * equals the block id in its metadata. For an EiInfo, each block it already holds is filled in
 * turn through the block overload, so sheets with no matching block are ignored. For a block, the
 * sheet's first row is skipped, at most TransformConstants.rowLimit data rows are read, and each
 * row becomes a map from metadata key to cell text built by getCellValue. Null inputs, a block
 * without metadata or a source that is not an HSSFWorkbook give null.
 */
package com.renrirex.iplat4j.util.transform.impl;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.util.transform.DataGenerator;
import com.renrirex.iplat4j.util.transform.TransformConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class XlsDataGenerator implements DataGenerator
{

    // logger
    private static final Logger logger = Logger
            .getLogger(XlsDataGenerator.class);

    public Object genData(Object destObj, Object inputSource)
    {
        if (destObj == null)
        {
            return null;
        }
        if (inputSource == null)
        {
            return null;
        }
        // Only EiInfo and EiBlock are accepted here; DaoEPBase targets fall through to the
        // warning.
        if (destObj instanceof EiInfo)
        {
            return this.genData((EiInfo) destObj, inputSource);
        }
        else if (destObj instanceof EiBlock)
        {
            return this.genData((EiBlock) destObj, inputSource);
        }
        else
        {
            logger.warn("不支持的对象格式,希望传入的是EiInfo或者EiBlock对象.");
            return null;
        }
    }

    /**
     * <p>
     * 生成EiInfo对象.
     * </p>
     * 
     * @param info
     * @param inputSource
     * @return
     */
    public Object genData(EiInfo info, Object inputSource)
    {
        if (info == null || inputSource == null)
        {
            logger.warn("不正确的输入参数");
            return null;
        }
        if (inputSource instanceof HSSFWorkbook)
        {
            Iterator i = info.getBlocks().keySet().iterator();
            while (i.hasNext())
            {
                String blockId = (String) i.next();
                EiBlock block = info.getBlock(blockId);
                // The result is ignored, so a block without metadata or sheet is skipped and the
                // remaining blocks are still filled.
                this.genData(block, inputSource);
            }
            return info;
        }
        else
        {
            logger.error("希望传入的inputSource对象为HSSFWorkbook!");
            return null;
        }
    }

    /**
     * <p>
     * 生成EiBlock对象.
     * </p>
     * 
     * @param block
     * @param inputSource
     * @return
     */
    public Object genData(EiBlock block, Object inputSource)
    {
        if (block == null || inputSource == null)
        {
            logger.warn("不正确的输入参数");
            return null;
        }
        EiBlockMeta meta = block.getBlockMeta();
        // Metadata supplies both the sheet name and the column keys, so nothing can be read
        // without it.
        if (meta == null)
        {
            logger.warn("传入的数据块无元数据信息，无法正确的生成！");
            return null;
        }
        if (inputSource instanceof HSSFWorkbook)
        {
            String blockId = meta.getBlockId();
            HSSFWorkbook wb = (HSSFWorkbook) inputSource;
            HSSFSheet sheet = wb.getSheet(blockId);
            if (sheet == null)
            {
                logger.warn("文件中没有指定名称的sheet，名称－－" + blockId);
                // A missing sheet is not an error: the block is returned unchanged rather than
                // null.
                return block;
            }
            HSSFRow row;
            HSSFCell cell;
            int last, first;
            short j;
            first = sheet.getFirstRowNum();
            last = sheet.getLastRowNum();
            // Caps the row range; if the limit were 1000 and first were 0, last is clamped to
            // 1000, giving data rows 1 to 1000.
            if (last > first + TransformConstants.rowLimit)
            {
                logger.warn("数据行超过最大上限" + TransformConstants.rowLimit
                        + ",多余的数据行将被舍弃，数据块－" + blockId);
                last = first + TransformConstants.rowLimit;
            }
            Map data;
            // Starts one past the first row, which is treated as a header; getLastRowNum is
            // inclusive, hence the <= bound.
            for (int i = (first + 1); i <= last; i++)
            {
                // A fresh map per row keeps rows from sharing entries.
                data = new HashMap();
                row = sheet.getRow(i);
                if (row == null)
                {
                    continue;
                }
                j = 0;
                Iterator keys = meta.getMetas().keySet().iterator();
                while (keys.hasNext())
                {
                    String key = keys.next().toString();
                    // Cells are matched to keys purely by position in the metadata key order, so
                    // sheet column order must follow that order. A missing row (getRow returns
                    // null) is skipped above.
                    cell = row.getCell(j);
                    // A missing cell still puts its key, with a null value.
                    data.put(key, this.getCellValue(cell));
                    j++;
                }
                // Each finished row map is handed to the block.
                block.addRow(data);
            }
            return block;
        }
        else
        {
            logger.error("希望传入的inputSource对象为HSSFWorkbook!");
            return null;
        }
    }

    /**
     * Returns the cell's content as a String, or null when the cell does not exist.
     */
    private String getCellValue(HSSFCell cell)
    {
        if (cell == null)
        {
            return null;
        }
        int cellType = cell.getCellType();
        // 0 is HSSFCell's numeric cell type, 2 formula (read as its cached result) and 4
        // boolean; every other type is read as a string.
        if (cellType == 2)
        {
            // A formula cell is typed by its cached result, so the last computed value is returned
            // rather than the formula text.
            cellType = cell.getCachedFormulaResultType();
        }
        if (cellType == 0)
        {
            //numeric
            return Double.toString(cell.getNumericCellValue());
        }
        if (cellType == 4)
        {
            return String.valueOf(cell.getBooleanCellValue());
        }
        // All remaining types, including blank cells, are read through getStringCellValue.
        return cell.getStringCellValue();
    }
}
