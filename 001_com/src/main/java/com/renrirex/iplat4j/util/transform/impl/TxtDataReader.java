/*
 * Opens the named file and returns the open FileInputStream, typed as Object, for a generator to
 * read; whoever consumes it must close it.
 */
package com.renrirex.iplat4j.util.transform.impl;

import com.renrirex.iplat4j.util.transform.DataReader;

import java.io.FileInputStream;

import org.apache.log4j.Logger;

public class TxtDataReader implements DataReader
{

    // logger
    private static final Logger logger = Logger
            .getLogger(TxtDataReader.class);

    /**
     * <p>
     * 返回InputStream.
     * </p>
     */
    public Object readData(String fileName)
    {
        try
        {
            FileInputStream fis = new FileInputStream(fileName);
            return fis;
        }
        catch (Exception ex)
        {
            // A missing or unreadable file is logged and gives null, which the generators treat as
            // null input.
            logger.error("readData error with fileName: " + fileName + "--" + ex);
            return null;
        }
    }
}
