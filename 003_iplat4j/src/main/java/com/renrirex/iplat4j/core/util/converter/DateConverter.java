/*
 * Turns strings into java.util.Date for Commons BeanUtils by trying SimpleDateFormat patterns in
 * order. Null, blank or unparseable input yields either a default or a ConversionException,
 * depending on the mode setDefaultStr sets. Set defaultFormat before setDefaultStr; init then
 * registers the instance as the Date converter.
 */
package com.renrirex.iplat4j.core.util.converter;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public final class DateConverter implements Converter {
	private static final Logger logger = LoggerFactory.getLogger(DateConverter.class);
	private static final int CURRENTDATE = 1;
	private static final int DEFAULTDATE = 2;
	private static final int NODEFAULT = 0;
	/**
	 * Fixed date parsed by setDefaultStr; it is read only in DEFAULTDATE mode.
	 */
	private Object defaultValue = null;
	private int useDefault = NODEFAULT; // 0表示没有缺省值，1 表示用服务器当前时间，2表示自定义

	// 这个格式数组，根据格式的复杂的程序排列
	private String[] formats = { "yyyy-MM-dd" };
	private String defaultStr;
	private String defaultFormat;

	public void init() {
		ConvertUtils.register(this, Date.class);
	}

	/**
	 * Any type other than null, Date or String throws, even when a default is set.
	 */
	@Override
	public Object convert(@SuppressWarnings("rawtypes") Class type, Object value) {
		if (value == null) {
			if (useDefault != NODEFAULT)
				return getDefaultDate();
			else
				throw new ConversionException("No value specified");
		} else if (value instanceof Date) {
			return (value);
		} else if (value instanceof String) {
			String valueStr = StringUtils.trim(value.toString());
			if (StringUtils.isEmpty(valueStr)) {
				if (useDefault != NODEFAULT)
					return getDefaultDate();
				else
					throw new ConversionException("No value specified");
			}
			// The first pattern that parses wins. DateFormat.parse accepts a leading match and
			// ignores trailing text, so a value with a time part parses under a date-only pattern
			// and loses the time; put longer patterns first.
			for (int i = 0; i < formats.length; i++) {
				try {
					SimpleDateFormat sdFormat = new SimpleDateFormat(formats[i]);
					return (sdFormat.parse(valueStr));
				} catch (ParseException e) {
					// should be ignored. 因为这里的for设计，先天形成的异常抛出。
					if(logger.isInfoEnabled()){
						logger.info("输入的字符串" + valueStr + "与格式" + formats[i] + "不匹配");
						logger.info(e);
					}
				}
			}
			if (useDefault != NODEFAULT)
				return getDefaultDate();
			else {
				logger.error("输入的字符串格式不匹配!");
				throw new ConversionException("输入的字符串格式不匹配!");
			}
		} else {
			throw new ConversionException("希望的传入类型为string!");
		}
	}

	public String[] getFormats() {
		return formats;
	}

	public void setFormats(String[] formats) {
		this.formats = formats;
	}

	public String getDefaultFormat() {
		return defaultFormat;
	}

	public void setDefaultFormat(String defaultFormat) {
		this.defaultFormat = defaultFormat;
	}

	public String getDefaultStr() {
		return defaultStr;
	}

	/**
	 * An empty string keeps NODEFAULT, "currentdate" in any case gives the time of each
	 * conversion, and anything else is parsed once into a fixed default.
	 */
	public void setDefaultStr(String defaultStr) {
		this.defaultStr = defaultStr;
		if (StringUtils.isEmpty(defaultStr)) {
			useDefault = NODEFAULT;
		} else if ("currentdate".equalsIgnoreCase(defaultStr)) {
			useDefault = CURRENTDATE;
		} else {
			try {
				// Reads defaultFormat as it stands now, so it must be set before this call.
				SimpleDateFormat sdFormat = new SimpleDateFormat(defaultFormat);
				defaultValue = sdFormat.parse(defaultStr);
			} catch (ParseException e) {
				logger.error(ExceptionUtils.getRootCauseMessage(e));
				// On failure the fixed default is the time of this call, not the time of each
				// conversion.
				defaultValue = new Date();
			}
			useDefault = DEFAULTDATE;
		}
	}

	private Object getDefaultDate() {
		if (useDefault == DEFAULTDATE)
			return defaultValue;
		else
			return new Date();
	}
}
