/*
 * Holds one user set (a class code, its display name, an identity and a description) as a
 * DaoEPBase bean and converts it to and from a map keyed by the KEY_ constants. Each constructor
 * registers the four column definitions first, because toMap looks up metadata under those same
 * keys to format each value. fromMap reads the same keys back. The three-argument constructor
 * fills the fields only for the POST, PSTP and GROP types.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ESUserClass extends DaoEPBase {

    public static final String CLAZZ_USER = "USER"; //用户类别
    public static final String CLAZZ_POST = "POST"; // 角色
    public static final String CLAZZ_PSTP = "PSTP"; // 角色类型
    public static final String CLAZZ_GROP = "GROP"; // 群组

    public static final String CLAZZ_POST_DISPLAY = "角色";
    public static final String CLAZZ_PSTP_DISPLAY = "角色类型";
    public static final String CLAZZ_GROP_DISPLAY = "群组";

    public static final String KEY_CLAZZ = "clazz";
    public static final String KEY_CLAZZ_NAME = "clazzName";
    public static final String KEY_IDENTITY = "identity";
    public static final String KEY_DESC = "desc";

    private String clazz = " "; //用户集合类型：USER/POST/PSTP/GROP
    private String clazzName = " "; //用户集合类型名称
    private String identity = " "; //用户集合标识
    private String desc = " "; //用户集合描述

    public ESUserClass() {
        initMetaData();
    }

    /**
     * Any other type, including USER and null, matches no branch, so name and desc are dropped and
     * all four fields stay a single space; for example new ESUserClass("a", "b", "USER") leaves
     * identity as " ".
     */
    public ESUserClass(String name, String desc, String type) {
        this();
        if (CLAZZ_POST.equals(type)) {
            clazz = CLAZZ_POST;
            clazzName = CLAZZ_POST_DISPLAY;
            this.identity = name;
            this.desc = desc;
        } else if (CLAZZ_PSTP.equals(type)) {
            clazz = CLAZZ_PSTP;
            clazzName = CLAZZ_PSTP_DISPLAY;
            this.identity = name;
            this.desc = desc;
        } else if (CLAZZ_GROP.equals(type)) {
            clazz = CLAZZ_GROP;
            clazzName = CLAZZ_GROP_DISPLAY;
            this.identity = name;
            this.desc = desc;
        }
    }

    /**
     * Each field's current value is passed as the fallback to defaultIfEmpty, so an empty entry
     * under a KEY_ constant leaves that field as it was, which is a single space on a fresh bean.
     */
    @Override
    public void fromMap(Map map) {
        this.clazz = StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get(KEY_CLAZZ)), this.clazz);
        this.clazzName = StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get(KEY_CLAZZ_NAME)), this.clazzName);
        this.identity = StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get(KEY_IDENTITY)), this.identity);
        this.desc = StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get(KEY_DESC)), this.desc);
    }

    @Override
    public Map toMap() {
        Map map = new HashMap();
        map.put(KEY_CLAZZ, StringUtils.toString(clazz, eiMetadata.getMeta(KEY_CLAZZ)));
        map.put(KEY_CLAZZ_NAME, StringUtils.toString(clazzName, eiMetadata.getMeta(KEY_CLAZZ_NAME)));
        // Concatenating with "" turns a null identity into the text "null" before formatting; the
        // other three fields are passed as they are.
        map.put(KEY_IDENTITY, StringUtils.toString(identity + "", eiMetadata.getMeta(KEY_IDENTITY)));
        map.put(KEY_DESC, StringUtils.toString(desc, eiMetadata.getMeta(KEY_DESC)));

        return map;
    }

    /**
     * Registered lengths are 14 for the class, class name and identity columns and 100 for the
     * description; clazz and clazzName carry the same descriptive label.
     */
    public void initMetaData() {
        EiColumn eiColumn = new EiColumn(KEY_CLAZZ);
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("用户集合类型");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn(KEY_CLAZZ_NAME);
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("用户集合类型");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn(KEY_IDENTITY);
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("用户集合标识");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn(KEY_DESC);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("用户集合描述");
        eiMetadata.addMeta(eiColumn);
    }

    public String getClazz() {
        return clazz;
    }


    public String getIdentity() {
        return identity;
    }


    public String getDesc() {
        return desc;
    }


}
