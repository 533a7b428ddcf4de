/*
 * Static helpers around Log4j. They reload configuration from a URL, choosing the XML or
 * properties parser by path suffix, locate the default configuration on the classpath, and convert
 * level text. loadAppenderRecords unwraps a delegating appender, then returns either a tail of a
 * file appender's file or a paged DAO query. Results are always a collection of SysLogItem, and
 * the page count is written back to the given Paging.
 */
package com.renrirex.iplat4j.logging.log4j;

import com.renrirex.iplat4j.logging.SysLogItem;
import com.renrirex.iplat4j.logging.log4j.appender.AppenderDelegator;
import com.renrirex.iplat4j.logging.log4j.appender.LogItemDaoAppender;
import com.renrirex.iplat4j.logging.misc.Paging;
import com.renrirex.iplat4j.logging.util.FileUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.Loader;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * 打包的一些Log4j的操作方法
 */
public class Log4jUtils {
    private static final String DEFAULT_CONFIGURATION_FILE = "log4j.properties";
    private final static String DEFAULT_XML_CONFIGURATION_FILE = "log4j.xml";
    /**
     * 利用原有的配置文件重新读入配置信息
     * @throws IllegalStateException  未设置URL
     */
    public static void reloadConfiguration(URL url) {
        if(url == null) {
            throw new IllegalStateException("Log4j Property Configuration URL NOT setted!");
        }
        // Only the URL path is checked, so a path ending in ".xml" goes to DOMConfigurator and
        // anything else to PropertyConfigurator.
        if(url.getPath().endsWith(".xml")) {
            DOMConfigurator.configure(url);
        } else {
            PropertyConfigurator.configure(url);
        }
    }
    
    /**
     * 清空当前的所有配置信息
     */
    public void clearConfiguration() {
        PropertyConfigurator.configure(new Properties());
    }
	/**
	 * 获取缺省配置文件的URL，优先使用XML配置文件
	 */
	public static URL getDefaultConfigurationURL() {
        // The XML file takes precedence; if neither file is found null is returned, and passing
        // that to reloadConfiguration throws.
        URL url = Loader.getResource(DEFAULT_XML_CONFIGURATION_FILE);
        if(url == null) {
            url = Loader.getResource(DEFAULT_CONFIGURATION_FILE);
        }
		return url;
	}
	public static Level toLevel(String level, Level defaultLevel) {
		// Level.toLevel returns defaultLevel for null or unrecognised names.
		return Level.toLevel(level,defaultLevel);
	}
    
    /**
     * 利用Paging信息查找日志记录
     * @param appender 对应的Appender,方便查询
     * @param paging 其中有分页信息，pageCount会在查询后设置共有多少页
     */
    public static Collection loadAppenderRecords(Appender appender, Paging paging) {
    	Appender queryAppender = appender;
        // Only one level of delegation is unwrapped; the delegated appender's type decides how
        // records are read.
        if(appender instanceof AppenderDelegator) { //如果是代理Appender，则查看原始的
        	AppenderDelegator delegator = (AppenderDelegator)appender;
            queryAppender = delegator.getDelegatedAppender();
        }
        if(queryAppender instanceof FileAppender) {
            return getLoggingData((FileAppender)queryAppender, paging);
        } else if(queryAppender instanceof LogItemDaoAppender) {
        	return  getLoggingData((LogItemDaoAppender)queryAppender, paging);
        } else {
            // Unsupported appenders yield a single item carrying a message, reported as one page.
            paging.setPageCount(1);
            return generateReponse("Appender["+appender.getName()+"] NOT Supported!");
        }
    }
    
    private static Collection getLoggingData(LogItemDaoAppender appender, Paging paging) {
    	Map paras = new HashMap();
        // pageIndex is 1-based: page 3 with 20 records per page gives offset 40 and limit 20; the
        // query and count use an empty parameter map.
        int offset = (paging.getPageIndex() - 1) * paging.getRecordSizePerPage();
        int limit = paging.getRecordSizePerPage();
        Collection ls = appender.getDao().query(paras, offset, limit);
        int recordCount = appender.getDao().count(paras);
        if(recordCount <= 0 ) {
            paging.setPageCount(1);
        } else {
            // Ceiling division: 41 records at 20 per page gives 1 + 40/20 = 3 pages; a zero or
            // negative count still reports one page.
            paging.setPageCount(1 + (recordCount - 1)/paging.getRecordSizePerPage());
        }
        return ls;
    }
    
    private static Collection getLoggingData(FileAppender appender, Paging paging) {
        FileAppender fileAppender = appender;
        String fileName = fileAppender.getFile();
        File f = new File(fileName);
        String msg = null;
        // Only a tail of an existing regular file is read, so the result is always one page; a
        // missing file or a directory gives a placeholder text.
        if(f.exists() && !f.isDirectory()) {
            msg = FileUtils.tailFile(fileName, 3000);
        } else {
            msg = "no log file...";
        }
        paging.setPageCount(1);
        return generateReponse("<File: " + fileName + " >\n\n" +  msg);
    }
    
    /**
     * Wraps the text under key "MESSAGE" in one SysLogItem inside a single-element list, so every
     * branch returns the same shape.
     */
    private static Collection generateReponse(String msg) {
        SysLogItem log = new SysLogItem();
        log.put("MESSAGE", msg);
        List rels = new ArrayList();
        rels.add(log);
        return rels;       
    }
}
