/*
 * Writes the toString() text of any object to the named file, creating or overwriting it, and logs
 * failures instead of throwing.
 */
package com.renrirex.iplat4j.util.transform.impl;

import com.renrirex.iplat4j.util.transform.DataWriter;

import java.io.FileOutputStream;

import org.apache.log4j.Logger;

public class TxtDataWriter implements DataWriter, com.renrirex.iplat4j.core.util.transform.DataWriter
{

    // logger
    private static final Logger logger = Logger
            .getLogger(TxtDataWriter.class);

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
            // If the file cannot be opened nothing is written.
            return;
        }
        try
        {
            // getBytes() encodes with the platform default charset; the stream is closed only
            // after a successful write.
            fileOut.write(obj.toString().getBytes());
            fileOut.close();
        }
        catch (Exception ex)
        {
            logger.error("writeData error with fileName: " + fileName + "--" + ex);
        }
    }
}
