/*
 * Loads the named file into an HSSFWorkbook and returns it, or logs and returns null when the file
 * cannot be opened or parsed.
 */
package com.renrirex.iplat4j.util.transform.impl;

import com.renrirex.iplat4j.util.transform.DataReader;

import java.io.FileInputStream;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class XlsDataReader implements DataReader
{

    // logger
    private static final Logger logger = Logger
            .getLogger(XlsDataReader.class);

    /**
     * <p>
     * 返回HSSFWorkbook.
     * </p>
     */
    public Object readData(String fileName)
    {
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(fileName);
        }
        catch (Exception ex)
        {
            logger.error("readData error with fileName: " + fileName + "--" + ex);
            return null;
        }
        try
        {
            // The constructor reads the stream to its end, so the file can be closed at once while
            // the workbook stays in memory.
            HSSFWorkbook wb = new HSSFWorkbook(fis);
            fis.close();
            return wb;
        }
        catch (Exception ex)
        {
            // Parse failures give null with the same message as open failures.
            logger.error("readData error with fileName: " + fileName + "--" + ex);
            return null;
        }
    }
}
