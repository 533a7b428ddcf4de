/*
 * Holds the body of an example message with one field of each basic type. The columns defined in
 * initMetaData give each field's length and scale. toMap turns the fields into strings shaped by
 * that metadata, and fromMap reads them back. The constructor builds the metadata, so every
 * instance is ready for toMap without further setup.
 */
package com.renrirex.iplat4j.ee.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Telegram body of the example message Y40001: one field of each type, laid out by the column
 * lengths (TeleUtils.bean2Str / str2Bean).
 */
public class TEE504 extends DaoEPBase {

    /**
     * A blank string and zero numbers as defaults keep every field non-null, so toMap has a value
     * to format even when fromMap never set one.
     */
    private String typeString = " ";
    private Integer typeInteger = new Integer(0);
    private Long typeLong = new Long(0);
    private Float typeFloat = new Float(0);
    private Double typeDouble = new Double(0);

    /**
     * The string takes 10, the integer 8 and the long 16; float and double take 8 and 16 with two
     * decimals each, and the five lengths add up to 58.
     */
    public void initMetaData() {
        EiColumn column = new EiColumn("typeString");
        column.setFieldLength(10);
        column.setDescName("字符串");
        eiMetadata.addMeta(column);
        addNumber("typeInteger", 8, 0, "整数");
        addNumber("typeLong", 16, 0, "长整数");
        addNumber("typeFloat", 8, 2, "单精度");
        addNumber("typeDouble", 16, 2, "双精度");
    }

    /**
     * Declares one numeric column of type N with the given total length and decimal places; for
     * example typeFloat gets length 8 and scale 2.
     */
    private void addNumber(String name, int length, int scale, String desc) {
        EiColumn column = new EiColumn(name);
        column.setType("N");
        column.setFieldLength(length);
        column.setScaleLength(scale);
        column.setDescName(desc);
        eiMetadata.addMeta(column);
    }

    public TEE504() {
        initMetaData();
    }

    public String getTypeString() {
        return typeString;
    }
    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }
    public Integer getTypeInteger() {
        return typeInteger;
    }
    public void setTypeInteger(Integer typeInteger) {
        this.typeInteger = typeInteger;
    }
    public Long getTypeLong() {
        return typeLong;
    }
    public void setTypeLong(Long typeLong) {
        this.typeLong = typeLong;
    }
    public Float getTypeFloat() {
        return typeFloat;
    }
    public void setTypeFloat(Float typeFloat) {
        this.typeFloat = typeFloat;
    }
    public Double getTypeDouble() {
        return typeDouble;
    }
    public void setTypeDouble(Double typeDouble) {
        this.typeDouble = typeDouble;
    }

    /**
     * The string, integer and long each pass the field's current value as the fallback to the
     * conversion.
     */
    public void fromMap(Map map) {
        setTypeString(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("typeString")), typeString));
        setTypeInteger(NumberUtils.toInteger(StringUtils.toString(map.get("typeInteger")), typeInteger));
        setTypeLong(NumberUtils.toLong(StringUtils.toString(map.get("typeLong")), typeLong));
        // Float and double go through BigDecimal and change only when the result is not null;
        // floatValue rounds to the nearest float, so a value such as 0.1 is not held exactly.
        BigDecimal number = NumberUtils.toBigDecimal(map.get("typeFloat"));
        if (number != null) {
            setTypeFloat(new Float(number.floatValue()));
        }
        number = NumberUtils.toBigDecimal(map.get("typeDouble"));
        if (number != null) {
            setTypeDouble(new Double(number.doubleValue()));
        }
    }

    /**
     * Each value is rendered with its own column metadata, and the result is keyed by field name.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("typeString", StringUtils.toString(typeString, eiMetadata.getMeta("typeString")));
        map.put("typeInteger", StringUtils.toString(typeInteger, eiMetadata.getMeta("typeInteger")));
        map.put("typeLong", StringUtils.toString(typeLong, eiMetadata.getMeta("typeLong")));
        map.put("typeFloat", StringUtils.toString(typeFloat, eiMetadata.getMeta("typeFloat")));
        map.put("typeDouble", StringUtils.toString(typeDouble, eiMetadata.getMeta("typeDouble")));
        return map;
    }
}
