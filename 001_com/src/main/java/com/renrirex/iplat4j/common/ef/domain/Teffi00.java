/*
 * Holds one screenshot record: the user, the page name, a time, and large and small images each
 * kept as raw bytes and as Base64 text, plus two spare text fields. The constructor registers one
 * column description per field in the inherited eiMetadata, and toMap later looks those
 * descriptions up by the same keys, so the key strings must match in initMetaData, fromMap and
 * toMap. fromMap copies values in from a loosely typed map and toMap builds a new map from the
 * fields. Text fields start as a single space and the byte arrays start as null.
 */
package com.renrirex.iplat4j.common.ef.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面截图信息
 */
public class Teffi00 extends DaoEPBase {
    /* 用户名 */
    private String fi_user = " ";
    /* 页面英文名 */
    private String form_ename = " ";
    /* 截图时间 */
    private String fi_time = " ";
    /* 截图大图片文件 */
    private byte[] bimg_file = null;
    /* 截图大图Base64编码 */
    private String bimg_data = " ";
    /* 截图小图片文件 */
    private byte[] simg_file = null;
    /* 截图小图Base64编码 */
    private String simg_data = " ";
    /* 预留扩展字段1 */
    private String fi_ext1 = " ";
    /* 预留扩展字段2 */
    private String fi_ext2 = " ";

    /**
     * 初始化元数据信息
     */
    public void initMetaData() {
        // Registers the nine columns under the same names as the fields; each EiColumn is built,
        // configured, then added, and the eiColumn variable is reused for the next one.
        EiColumn eiColumn = new EiColumn("fi_user");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("用户名");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("form_ename");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("页面英文名");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("fi_time");
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("截图时间");
        eiMetadata.addMeta(eiColumn);

        // The four image columns get no field length, unlike the text columns (256, 10 and 14), so
        // whatever eiMetadata does when no length is set applies to them.
        eiColumn = new EiColumn("bimg_file");
        eiColumn.setDescName("截图大图片文件");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("bimg_data");
        eiColumn.setDescName("截图大图Base64编码");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("simg_file");
        eiColumn.setDescName("截图小图片文件");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("simg_data");
        eiColumn.setDescName("截图小图Base64编码");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("fi_ext1");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("预留扩展字段1");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("fi_ext2");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("预留扩展字段2");
        eiMetadata.addMeta(eiColumn);

    }

    public Teffi00() {
        // Metadata must exist before toMap runs, because toMap reads each column description
        // through eiMetadata.getMeta.
        initMetaData();
    }

    public String getFi_user() {
        return fi_user;
    }

    public void setFi_user(String fiUser) {
        this.fi_user = fiUser;
    }

    public String getForm_ename() {
        return form_ename;
    }

    public void setForm_ename(String formEname) {
        this.form_ename = formEname;
    }

    public String getFi_time() {
        return fi_time;
    }

    public void setFi_time(String fiTime) {
        this.fi_time = fiTime;
    }

    public byte[] getBimg_file() {
        return bimg_file;
    }

    public void setBimg_file(byte[] bimgFile) {
        this.bimg_file = bimgFile;
    }

    public String getBimg_data() {
        return bimg_data;
    }

    public void setBimg_data(String bimgData) {
        this.bimg_data = bimgData;
    }

    public byte[] getSimg_file() {
        return simg_file;
    }

    public void setSimg_file(byte[] simgFile) {
        this.simg_file = simgFile;
    }

    public String getSimg_data() {
        return simg_data;
    }

    public void setSimg_data(String simgData) {
        this.simg_data = simgData;
    }

    public String getFi_ext1() {
        return fi_ext1;
    }

    public void setFi_ext1(String fiExt1) {
        this.fi_ext1 = fiExt1;
    }

    public String getFi_ext2() {
        return fi_ext2;
    }

    public void setFi_ext2(String fiExt2) {
        this.fi_ext2 = fiExt2;
    }

    /**
     * 将map中的数据转换到当前数据容器中
     * 
     * @param map
     *            map
     */
    @Override
    @SuppressWarnings("rawtypes")
    public void fromMap(Map map) {

        // Each text field is read from the map by its column name and turned into a string, with
        // the field's current value passed as the fallback; a missing key therefore gives the
        // fallback path rather than replacing the value outright.
        setFi_user(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fi_user")), this.fi_user));
        setForm_ename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_ename")), this.form_ename));
        setFi_time(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fi_time")), this.fi_time));
        // The byte-array fields are set to their own current values, so the map's bimg_file and
        // simg_file entries are never read here.
        setBimg_file(this.bimg_file);
        setBimg_data(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("bimg_data")), this.bimg_data));
        setSimg_file(this.simg_file);
        setSimg_data(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("simg_data")), this.simg_data));
        setFi_ext1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fi_ext1")), this.fi_ext1));
        setFi_ext2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fi_ext2")), this.fi_ext2));

    }

    /**
     * 将当前数据容器中的数据导入到map容器中
     * 
     * @return map
     */
    @Override
    @SuppressWarnings("rawtypes")
    public Map toMap() {
        // Builds a new HashMap on every call, so changes to the returned map do not reach this
        // object's fields.
        Map map = new HashMap();
        // Each text value is passed together with its column description, so the string in the map
        // depends on that metadata as well as on the field.
        map.put("fi_user", StringUtils.toString(fi_user, eiMetadata.getMeta("fi_user")));
        map.put("form_ename", StringUtils.toString(form_ename, eiMetadata.getMeta("form_ename")));
        map.put("fi_time", StringUtils.toString(fi_time, eiMetadata.getMeta("fi_time")));
        // The two image entries take the column description from getMeta, so the byte arrays
        // themselves are not placed in the map.
        map.put("bimg_file", eiMetadata.getMeta("bimg_file"));
        map.put("bimg_data", StringUtils.toString(bimg_data, eiMetadata.getMeta("bimg_data")));
        map.put("simg_file", eiMetadata.getMeta("simg_file"));
        map.put("simg_data", StringUtils.toString(simg_data, eiMetadata.getMeta("simg_data")));
        map.put("fi_ext1", StringUtils.toString(fi_ext1, eiMetadata.getMeta("fi_ext1")));
        map.put("fi_ext2", StringUtils.toString(fi_ext2, eiMetadata.getMeta("fi_ext2")));

        return map;
    }
}
