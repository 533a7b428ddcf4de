/*
 * Passes selected Log4j events on to LogUtils, and can append single lines to a file. Log4j builds
 * the appender through createAppender and then calls append for each event. A message qualifies
 * only when its formatted text starts with the marker "@*#" and the event carries exactly one
 * non-null parameter. That parameter, whether a Map or any other object, goes to LogUtils.log.
 * toJobHandlerLog is a separate helper that opens, writes and closes the target file on each call.
 */
package com.renrirex.iplat4j.core.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Log4j configurations refer to this appender by the element name "TextArea".
 */
@Plugin(name = "TextArea", category = "Core", elementType = "appender", printObject = true)
public class PlatLogAppender extends AbstractAppender {

	private static final org.apache.logging.log4j.Logger logger = LogManager.getLogger(PlatLogAppender.class);
	
	private String[] level={"DEBUG","WARN","INFO","ERROR"};
	
	private String leaf = "T";
	
	private final String FORMATE_STR="yyyy-MM-dd hh:mm:ss";
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd");
	
	
	protected PlatLogAppender(String name, Filter filter, Layout<? extends Serializable> layout,
			boolean ignoreExceptions) {
		super(name, filter, layout, ignoreExceptions);
	}

	@Override
	public void append(LogEvent logEvent) {
	    Object[] params = null;
	    String logIdTemp = null;
	    String logId = null;
	    String className = "";
		try {
		    params = logEvent.getMessage().getParameters();
            className = logEvent.getLoggerName();
            logIdTemp = logEvent.getMessage().getFormattedMessage();
            // The contains check ensures the text is at least three characters long, so
            // substring(0,3) cannot throw. For example, "@*#A12" yields logId "A12", while "x@*#"
            // is rejected because the marker is not at the start.
            if (logIdTemp.contains("@*#") && ("@*#").equals(logIdTemp.substring(0,3))){
                logId = logIdTemp.substring(3);
            }
        } catch (Exception e) {
            // messages that cannot be read are ignored
        }
		// logId serves only as a gate; its value is not passed to LogUtils.
		if (logId != null){
			Object logs = null;
			// Events with zero or several parameters, or a single null one, leave logs null and
			// are dropped.
			if (params.length == 1 && params[0] != null && params[0] instanceof Map){
				logs = (Map<String, Object>)params[0];
			}else if (params.length == 1 && params[0] != null){
				logs = params[0];
			}
			if (logs != null) {
				try {
		            LogUtils.log(logs);
		        } catch (Exception e) {
		            // A failure inside LogUtils is reported on this class's own logger and is not
		            // rethrown.
		            logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
		        }
			}
		}
		
	}
	// appends the content as one line (UTF-8) to the given file
    public void toJobHandlerLog(String fileName, String content) {
        FileOutputStream fos = null;
        OutputStreamWriter osw  = null;
        BufferedWriter bw  = null;
        try {
        	//write
            fos = new FileOutputStream(new File(fileName),true);
            // The stream opens in append mode, so each call adds to the end of the file, creating
            // it if absent, and writes UTF-8 text ending in CRLF.
            osw = new OutputStreamWriter(fos,"UTF-8");
            bw = new BufferedWriter(osw);
            bw.write(content+"\r\n");
            bw.flush();
        }catch (IOException e){
            // Write errors are logged and not thrown, so callers cannot tell whether the line was
            // stored.
            logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
        }finally {
            try {
				if (bw!=null) bw.close();
	            if (fos!=null) fos.close();
	            if (osw!=null) osw.close();    
            } catch (IOException e) {
            	logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
            }
        }
    }
    
	/**
	 * This method creates an instance of the log4j plugin.
	 *
	 * @param name           The name to label this Appender as.
	 * @param filter         filter to set (can be some nulls)
	 * @param layout         The pattern layout to use (can be some nulls)
	 * @param ignoreExceptions <code>true</code> or <code>false</code>.
	 *
	 * @return configured <code>PlatLogAppender</code> with the configuration
	 *         parameters set.
	 */
	@PluginFactory
	public static PlatLogAppender createAppender(@PluginAttribute("name") String name,
											  @PluginElement("Filter") final Filter filter,
											  @PluginElement("Layout") Layout<? extends Serializable> layout,
											  @PluginAttribute("ignoreExceptions") boolean ignoreExceptions) {

		// Without a name Log4j gets null back and no appender is created.
		if (name == null) {
			LOGGER.error("Error");
			return null;
		}

		// With no Layout element in the configuration, Log4j's default pattern layout is used.
		if (layout == null) {
			layout = PatternLayout.createDefaultLayout();
		}
		
		return new PlatLogAppender(name, filter, layout, ignoreExceptions);
	}
	
	/**
	 * The id is the sum of a random int and the current epoch milliseconds.
	 */
	public Long gerId() {
		Random r = new Random();
		return r.nextInt() + System.currentTimeMillis() ;
	}
}
