/*
 * Writes an HSSFWorkbook to the named file, creating or overwriting it, and logs failures instead
 * of throwing.
 */
package com.renrirex.iplat4j.util.transform.impl;

import com.renrirex.iplat4j.util.transform.DataWriter;

import java.io.FileOutputStream;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class XlsDataWriter implements DataWriter
{

    // logger
    private static final Logger logger = Logger
            .getLogger(XlsDataWriter.class);

    public void writeData(Object obj, String fileName)
    {
        // A null object returns before the file is opened, so an existing file is left untouched.
        if (obj == null)
        {
            return;
        }
        FileOutputStream fileOut = null;
        try
        {
            fileOut = new FileOutputStream(fileName);
        }
        catch (Exception ex)
        {
            logger.error("writeData error with fileName: " + fileName + "--" + ex);
            return;
        }
        // obj must be an HSSFWorkbook; any other type throws ClassCastException, which is logged
        // here after the file has already been created or emptied by the open above.
        try
        {
            ((HSSFWorkbook) obj).write(fileOut);
            // The stream is closed only after a successful write.
            fileOut.close();
        }
        catch (Exception ex)
        {
            logger.error("writeData error with fileName: " + fileName + "--" + ex);
        }
    }
}
