/*
 * Appends each log object's toString plus CRLF to a daily file in a configured directory.
 * afterPropertiesSet must run first: it reads the directory, prefix, application and module names,
 * creates the directory and today's file, and sets the init flag. Until then log only echoes the
 * object to standard output and drops it. When the date changes, log switches fileName to the new
 * day's name before writing.
 */
package com.renrirex.iplat4j.core.log;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class LogUtils implements InitializingBean {

	private static final Logger logger = LoggerFactory.getLogger(LogUtils.class);

	private static String app = "default";

	private static String module = "default";

	/**
	 * Replaced in afterPropertiesSet by the configured path, falling back to this same value when
	 * the property is empty.
	 */
	private static String fileDir = "./apps/logs";

	/**
	 * Null until afterPropertiesSet runs; log reads it only after the init flag is set.
	 */
	private static String fileName;

	/**
	 * Overwritten in afterPropertiesSet; an empty property gives "" rather than this default.
	 */
	private static String filePrex = "iplat.elk.";

	private static boolean logOn = true;

	private static boolean inited = false;

	// 不记录dao层sql日志
	private static boolean sqlOn = false;

	public static String getApp() {
		return app;
	}

	public static void setApp(String app) {
		LogUtils.app = app;
	}

	public static String getModule() {
		return module;
	}

	public static void setModule(String module) {
		LogUtils.module = module;
	}

	private static String jobFileDir = "/apps/logs/defaultJobLogdir";

	public static String getJobFileDir() {
		return jobFileDir;
	}

	public static void log(final Object logObject) {
		// Entries logged before initialization are printed to standard output and not written to
		// any file.
		if (!inited) {
			System.out.println("调用链elk日志还未初始化完成");
			System.out.println("初始化时准备输出日志内容:" + logObject.toString());
			return;
		}
		
		if (sqlOn) {
			try {
				// Objects that are not a Map throw ClassCastException here, which is swallowed, so
				// the SQL echo is skipped but the file write below still happens.
				Map map = (Map) logObject;
				if (map.get("x_sq") != null) {
					logger.info("sql语句:" + map.get("x_sq").toString());
				}
				if (map.get("db.statement") != null) {
					logger.info("sql语句:" + map.get("db.statement").toString());
				}
				if (map.get("x_p") != null) {
					logger.info("参数:" + map.get("x_p").toString());
				}
			} catch (Exception e) {
			}
		}

		if (logOn) {
			FileOutputStream outputStream = null;
			BufferedOutputStream bufferedOutputStream = null;
			FileWriter fw = null;
			try {
				String tempFileName = fileName;
				String file = fileDir + "/" + fileName;

				// 日期变化后切换到当天的日志文件
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String now = filePrex + sdf.format(new Date()) + ".log";
				// Rotation happens only when the current name splits into exactly three parts on
				// "-", as a hyphen-free prefix followed by the yyyy-MM-dd date does, and that name
				// differs from today's. The new name is stored in the static field, so later calls
				// write to the new file.
				if (tempFileName.split("-").length == 3 && !tempFileName.equals(now)) {
					fileName = now;
					file = fileDir + "/" + now;
				}
				// Opened in append mode and closed on every call; FileOutputStream creates the
				// file if it is missing.
				outputStream = new FileOutputStream(new File(file), true);
				bufferedOutputStream = new BufferedOutputStream(outputStream);
				// getBytes uses the platform default charset.
				bufferedOutputStream.write((logObject + "\r\n").getBytes());
				bufferedOutputStream.flush();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
					if (bufferedOutputStream != null) {
						bufferedOutputStream.close();
					}
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
	}

	@Override
	public void afterPropertiesSet() {
		// Properties come from PlatApplicationContext, so the context must already hold them when
		// this bean initializes.
		fileDir = PlatApplicationContext.getProperty(LoggerConstants.PLATLOG_FILEPATH_PROPERTY);
		filePrex = PlatApplicationContext.getProperty(LoggerConstants.PLATLOG_FILEPREX_PROPERTY);
		app = FrameworkInfo.getProjectEname();
		module = PlatApplicationContext.getProperty("moduleName");
		if (!StringUtils.isNotEmpty(fileDir)) {
			fileDir = "./apps/logs";
		}
		if (!StringUtils.isNotEmpty(filePrex)) {
			filePrex = "";
		}

		if (logOn) {
			File files = new File(fileDir);
			if (!files.exists()) {
				files.mkdirs();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Today's file name is built the same way as in the rotation check in log, so the
			// names stay comparable.
			fileName = filePrex + sdf.format(new Date()) + ".log";
			String file = fileDir + "/" + fileName;
			files = new File(file);

			if (!files.exists()) {
				try {
					files.createNewFile();
				} catch (IOException e) {
					// A failure is only logged; the flag below is still set, and each later log
					// call tries to open the file again.
					logger.error("the directory :" + file + " is not exist.");
					logger.error(e.getMessage(), e);
				}
			}
		}
		// From here on log writes to the file instead of printing to standard output.
		inited = true;
	}

}
