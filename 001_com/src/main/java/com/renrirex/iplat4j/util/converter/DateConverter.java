/*
 * Converts values to java.util.Date for Commons BeanUtils once init() registers this instance with
 * ConvertUtils for the Date class. Date inputs are returned as they are. Strings are trimmed and
 * tried against each pattern in formats in order, and the first pattern that parses wins. Null,
 * blank or unmatched strings fall back to the default chosen by setDefaultStr, or raise
 * ConversionException when no default is set. setDefaultFormat has to be called before
 * setDefaultStr, because a fixed default date is parsed with defaultFormat at that moment.
 */
package com.renrirex.iplat4j.util.converter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

/**
 * 将字符串映射为日期的转换器
 */
public final class DateConverter implements Converter {
    private static final Logger logger =
            Logger.getLogger(DateConverter.class);
    private static final int CURRENTDATE = 1;
    private static final int DEFAULTDATE = 2;
    private static final int NODEFAULT = 0;
    private Object defaultValue = null;
    /**
     * Holds NODEFAULT, CURRENTDATE or DEFAULTDATE and is changed only by setDefaultStr; NODEFAULT
     * makes missing or unmatched input an error.
     */
    private int useDefault = NODEFAULT;
    /**
     *     日期格式可写多个，按照先后顺序来匹配
     */
    private String[] formats = {"yyyy-MM-dd"};
    private String defaultStr;
    private String defaultFormat;

    public DateConverter() {
    }

    public void init() {
        // Tell the converter factory to use this class instead of the
        // default converter
        ConvertUtils.register(this, java.util.Date.class);
    }


    /**
     * The type argument is ignored. Any input that is neither a Date nor a String throws, even
     * when a default is configured.
     */
    public Object convert(Class type, Object value) {
        if (value == null) {
            if (useDefault != NODEFAULT) {
                return getDefaultDate();
            } else {
                throw new ConversionException("No value specified");
            }
        }

        if (value instanceof java.util.Date) {
            return (value);
        }
        if (value instanceof String) {
            String valueStr = StringUtils.trim(value.toString());
            if (StringUtils.isEmpty(valueStr)) {
                if (useDefault != NODEFAULT) {
                    return getDefaultDate();
                } else {
                    throw new ConversionException("No value specified");
                }
            }

            // parse if there are formats
            for (int i = 0; i < formats.length; i++) {
                // SimpleDateFormat is lenient by default, so with yyyy-MM-dd the input 2020-13-01
                // parses as 1 January 2021 and no later pattern is tried.
                try {
                    SimpleDateFormat sdFormat =
                            new SimpleDateFormat(formats[i]);
                    return sdFormat.parse(valueStr);
                } catch (Exception e) {
                    if (logger.isInfoEnabled()) {
                        logger.info("输入的字符串" + valueStr + "与格式" +
                                formats[i] + "不匹配");
                        logger.info(e);
                    }
                }
            }
            if (useDefault != NODEFAULT) {
                return getDefaultDate();
            } else {

                logger.error("输入的字符串格式不匹配!");
                throw new ConversionException("输入的字符串格式不匹配!");
            }
        } else { // 类型不匹配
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

    public void setDefaultStr(String defaultStr) {
        this.defaultStr = defaultStr;
        // An empty string turns defaults off. "currentdate", in any case, means a fresh current
        // time at each conversion. Any other text is parsed once, here, into a fixed date.
        if (StringUtils.isEmpty(defaultStr)) {
            useDefault = NODEFAULT;
        } else if (defaultStr.equalsIgnoreCase("currentdate")) {
            useDefault = CURRENTDATE;
        } else {
            try {
                SimpleDateFormat sdFormat =
                        new SimpleDateFormat(defaultFormat);
                defaultValue = sdFormat.parse(defaultStr);
            } catch (Exception e) {
                logger.error(ExceptionUtils.getRootCauseMessage(e));
                // 获取日期失败，采用当前时间作为默认值
                defaultValue = new java.util.Date();
            }
            // DEFAULTDATE is set even when parsing failed, so the time captured in the catch block
            // is then returned on every conversion instead of a fresh one.
            useDefault = DEFAULTDATE;
        }
    }

    /**
     * Only reached when useDefault is not NODEFAULT, so the else branch is the CURRENTDATE case.
     */
    private Object getDefaultDate() {
        if (useDefault == DEFAULTDATE) {
            return defaultValue;
        } else {
            return new java.util.Date();
        }
    }
}
