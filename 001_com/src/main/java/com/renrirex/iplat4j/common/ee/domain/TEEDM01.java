/*
 * Holds one message code and its count as two string fields and registers them as columns of the
 * inherited eiMetadata when constructed; fromMap and toMap move both values between a map and the
 * fields under the field names.
 */
package com.renrirex.iplat4j.common.ee.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Row of the telegram monitor: a message code and how many telegrams carry it.
 */
public class TEEDM01 extends DaoEPBase {

    private String fdMessageCode = " ";	// 电文号
    /**
     * The count is kept and registered as a 10-character string, not a number, so any arithmetic
     * needs the caller to parse it first.
     */
    private String countNum = " ";	// 电文数量

    public void initMetaData() {
        EiColumn column;
        column = new EiColumn("fdMessageCode");
        column.setPrimaryKey(true);
        column.setFieldLength(20);
        column.setDescName("电文号");
        eiMetadata.addMeta(column);
        column = new EiColumn("countNum");
        column.setFieldLength(10);
        column.setDescName("电文数量");
        eiMetadata.addMeta(column);
    }

    public TEEDM01() {
        initMetaData();
    }

    public String getFdMessageCode() {
        return fdMessageCode;
    }
    public void setFdMessageCode(String fdMessageCode) {
        this.fdMessageCode = fdMessageCode;
    }
    public String getCountNum() {
        return countNum;
    }
    public void setCountNum(String countNum) {
        this.countNum = countNum;
    }

    /**
     * An empty or missing entry leaves the field as it was, since the current value is the
     * fallback.
     */
    public void fromMap(Map map) {
        setFdMessageCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fdMessageCode")), fdMessageCode));
        setCountNum(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("countNum")), countNum));
    }

    public Map toMap() {
        Map map = new HashMap();
        map.put("fdMessageCode", StringUtils.toString(fdMessageCode, eiMetadata.getMeta("fdMessageCode")));
        map.put("countNum", StringUtils.toString(countNum, eiMetadata.getMeta("countNum")));
        return map;
    }
}
