/*
 * Writes a log4j logger's level and appender names as a 'log4j.logger.<name>' entry in a
 * Properties object, in the log4j properties format, and saves the whole set to a configured file.
 * The file must be set through setExtConfigFile before anything is saved or loaded. File errors
 * are printed and rethrown as IllegalStateException.
 */
package com.renrirex.iplat4j.logging.log4j.impl;

import com.renrirex.iplat4j.logging.log4j.CategoryDTO;
import com.renrirex.iplat4j.logging.log4j.Log4jExtConfigurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;

/**
 * 使用properties文件格式并存放在文件系统中来存放配置信息。
 */
public class PropertyLog4jExtConfigurator implements Log4jExtConfigurator {

    private File extConfigFile = null;

    private Properties extProperties = new Properties();

    public void setExtConfigFile(File file) {
        this.extConfigFile = file;
    }

    public CategoryDTO[] getCategories() {

        return null;
    }

    public void removeCategory(CategoryDTO category) {

    }

    public void setCategory(CategoryDTO category) {

    }

    private void setCategory(Logger logger) {
        // For logger 'com.x' at INFO with appenders A and B, this produces the entry
        // log4j.logger.com.x=INFO, A, B.
        String configName = new StringBuilder("log4j.logger.")
            .append(logger.getName()).toString();
        StringBuffer buffer = new StringBuffer();
        buffer.append(logger.getLevel().toString());
        for(Enumeration appenderEnum = logger.getAllAppenders(); appenderEnum
            .hasMoreElements();) {
            Appender appender = (Appender)appenderEnum.nextElement();
            buffer.append(", ").append(appender.getName());
        }
        extProperties.put(configName, buffer.toString());
        // Every change rewrites the whole file from extProperties, replacing its previous content.
        savePropertyToFile(extProperties, extConfigFile);
    }

    private void loadPropertyFromFile(Properties props, File file) {
        try {

            InputStream is = new FileInputStream(file);
            extProperties.load(is);
            is.close();

        } catch(Exception e) {
            e.printStackTrace();
            // Checked I/O failures reach callers unchecked, with the cause's class and message in
            // the text but not the cause itself.
            throw new IllegalStateException(e.getClass() + ":" + e.getMessage());
        }
    }

    private void savePropertyToFile(Properties props, File file) {
        try {

            OutputStream os = new FileOutputStream(file);
            props.store(os, null);
            os.close();

        } catch(Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e.getClass() + ":" + e.getMessage());
        }
    }
}
