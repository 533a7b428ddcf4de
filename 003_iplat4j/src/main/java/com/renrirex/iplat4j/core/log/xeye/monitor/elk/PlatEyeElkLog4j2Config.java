/*
 * Attaches appenders to a named log4j2 logger at runtime and detaches them again. doConfig builds
 * a layout from logPattern, then starts a PlatLogAppender named after the class and, when
 * consoleOn is set, a console appender. It swaps these in for the logger config's current
 * appenders, registers the logger and pushes the change to the context. stop removes the appender
 * and the logger by the same name. fomartFileName expands date placeholders in a path. Every
 * setting is a static field, so a setter called on any instance changes them for all instances.
 */
package com.renrirex.iplat4j.core.log.xeye.monitor.elk;

import com.renrirex.iplat4j.core.log.PlatLogAppender;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

public class PlatEyeElkLog4j2Config {
	
	/**日志文件地址.*/

    private static String fileName = "./apps/logs/iplat.$$[date:yyyy-MM-dd].log";

    /**
     * When true, doConfig also adds a console appender that uses the same layout.
     */
    private static boolean consoleOn=false;
    
    private static String filePath;
    
	/**日志文件内容格式.*/

    private static String logPattern = "%d{yyyy-MM-dd HH:mm:ss} %-5level [%thread][%file:%line] - %msg%ns";
    /**
     * prefix and endfix mark where a date pattern starts and ends inside a file name, for
     * fomartFileName.
     */
    private static String prefix="$$[date:";
    private static String endfix="]";
	/**
	 * Attaches a newly created appender to the logger named className.
	 */
	
		@SuppressWarnings("unchecked")
		public void doConfig(String className){
			//get the context
			LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
			Configuration config = ctx.getConfiguration();
			
			//create the layout
			Layout layout = PatternLayout.newBuilder()
									     .withPattern(logPattern)
									     .withConfiguration(config)
									     .build();
			
			//create our appender
			Appender appender = PlatLogAppender.createAppender(
					className,
					null, 
					layout, 
					false);
			// The appender is started before it is added to the configuration and to the logger.
			appender.start();
			config.addAppender(appender);
			Appender appenderTemp = null;
			if(consoleOn){
				appenderTemp = ConsoleAppender.createDefaultAppenderForLayout(layout);
				appenderTemp.start();
				config.addAppender(appenderTemp);
			}
			//obtain a reference to our reference
			AppenderRef ref = AppenderRef.createAppenderRef("File", null, null);
			AppenderRef[] refs  = new AppenderRef[] { ref };
			
			// Log4j2 returns the nearest configured ancestor when className has no config of its
			// own, and falls back to the root config at the top.
			LoggerConfig loggerConfig = config.getLoggerConfig(className);
			
			// On a root fallback, a separate non-additive logger at Level.ALL is created so that
			// the root's appenders are left as they are. A non-root ancestor returned by the
			// lookup is used as is, and the lines below clear that ancestor's appenders.
			if("ROOT".equalsIgnoreCase(loggerConfig.toString())){
				loggerConfig = LoggerConfig.createLogger("false",Level.ALL,
						 className, "true", refs, null, config, null );
			}
				// Removes every existing appender so that only the ones made here are left on this
				// logger config.
				Map<String, Appender> appenders=loggerConfig.getAppenders();
				for(String appId:appenders.keySet()){
					loggerConfig.removeAppender(appId);
				}
				loggerConfig.addAppender(appender, null, null);
				if(appenderTemp != null){
					loggerConfig.addAppender(appenderTemp, null, null);
				}
				// Registers the config under className. updateLoggers then applies the change to
				// live loggers.
				config.addLogger(className, loggerConfig);
			
			ctx.updateLoggers(config);
		}
	
	/**
	 * Stops and removes the appender and logger named className.
	 */
	
		@SuppressWarnings("unchecked")
		public void stop(String className){
			//get the context
			LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
			Configuration config = ctx.getConfiguration();
			//remove the old appender
			config.getAppender(className).stop();
			config.getLoggerConfig(className).removeAppender(className);
			config.removeLogger(className);
			// Rebinds the live loggers so that they stop using the removed logger config.
			ctx.updateLoggers();
		}
		/**
		 * 格式化的文件地址
		 * @param fileName
		 * @return String
		 */
		public String fomartFileName(String fileName){
			String dateFormat = null;
			// Example: "./apps/logs/iplat.$$[date:yyyy-MM-dd].log" gives beginIndex just after the
			// 8-character prefix. tempFileName is then "yyyy-MM-dd].log" and endIndex is 10, so
			// the date pattern is "yyyy-MM-dd". The result is "./apps/logs/iplat." followed by
			// today's date and ".log".
			if(fileName.contains(prefix)){
				int beginIndex=fileName.indexOf(prefix)+prefix.length();
			    String tempFileName=fileName.substring(beginIndex);
			    // A prefix that has no endfix after it gives -1 here, and the substring then
			    // throws StringIndexOutOfBoundsException. An invalid date pattern makes
			    // SimpleDateFormat throw IllegalArgumentException.
			    int endIndex=tempFileName.indexOf(endfix);
			    dateFormat=tempFileName.substring(0,endIndex);
			    SimpleDateFormat sFormat = new SimpleDateFormat(dateFormat);   
			    dateFormat = sFormat.format(new Date());	
			    fileName=fileName.substring(0, beginIndex-prefix.length())+dateFormat+fileName.substring(beginIndex+endIndex+endfix.length());
			    // The call recurses so that each later placeholder in the same name is expanded
			    // too. It stops once no prefix is left.
			    fileName=fomartFileName(fileName);
			}
			return fileName;
		}
		/**
		 * Writes the static field, and doConfig does not read it. The other setters below also
		 * write static fields shared by all instances.
		 */
		public void setFileName(String fileName) {
			PlatEyeElkLog4j2Config.fileName = fileName;
		}
				

		public void setPrefix(String prefix) {
			PlatEyeElkLog4j2Config.prefix = prefix;
		}

		public void setEndfix(String endfix) {
			PlatEyeElkLog4j2Config.endfix = endfix;
		}

		public void setConsoleOn(boolean consoleOn) {
			PlatEyeElkLog4j2Config.consoleOn = consoleOn;
		}
		
		public void setLogPattern(String logPattern) {
			PlatEyeElkLog4j2Config.logPattern = logPattern;
		}
		
}
