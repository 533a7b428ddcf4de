/*
 * One row of file metadata bound to its column descriptions. The constructor registers the column
 * metadata in the inherited eiMetadata. fromMap fills the fields from a map, keeping the current
 * value whenever an entry is missing or empty. toMap writes each field back under the same keys,
 * formatted by its column's metadata. Because both methods use the same keys, a map from toMap can
 * be fed back into fromMap.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One attachment (file) record of the content management: its type, path on disk and size.
 */
public class Tecdm01 extends DaoEPBase {

    /**
     * Every text field starts as a single blank, not null, and fromMap falls back to that blank
     * for entries that are missing or empty.
     */
    private String fileId = " ";	// 文件标识
    private String fileName = " ";	// 文件名称
    private String fileDes = " ";	// 文件描述
    private String filePath = " ";	// 文件路径
    /**
     * The size starts at zero and serves as the fallback when fromMap finds no usable number.
     */
    private Long fileSize = new Long(0);	// 文件大小
    private String typeId = " ";	// 类别标识
    private String recCreator = " ";	// 记录创建者
    private String recCreateTime = " ";	// 记录创建时间
    private String recRevisor = " ";	// 记录修改者
    private String recReviseTime = " ";	// 记录修改时间

    /**
     * Registers one column per field, in field order, with its length and display name. toMap
     * later looks each column up by the same name, so a column renamed here must be renamed there
     * too.
     */
    public void initMetaData() {
        EiColumn column;
        column = new EiColumn("fileId");
        // fileId is the only column marked as key.
        column.setPrimaryKey(true);
        column.setFieldLength(16);
        column.setDescName("文件标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("fileName");
        column.setFieldLength(100);
        column.setDescName("文件名称");
        eiMetadata.addMeta(column);
        column = new EiColumn("fileDes");
        column.setFieldLength(200);
        column.setDescName("文件描述");
        eiMetadata.addMeta(column);
        column = new EiColumn("filePath");
        column.setFieldLength(256);
        column.setDescName("文件路径");
        eiMetadata.addMeta(column);
        column = new EiColumn("fileSize");
        // A numeric column with scale 0, so it holds whole numbers of up to 16 digits.
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(16);
        column.setDescName("文件大小");
        eiMetadata.addMeta(column);
        column = new EiColumn("typeId");
        column.setFieldLength(16);
        column.setDescName("类别标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("recCreator");
        column.setFieldLength(16);
        column.setDescName("记录创建者");
        eiMetadata.addMeta(column);
        column = new EiColumn("recCreateTime");
        // Both record times have room for 14 characters.
        column.setFieldLength(14);
        column.setDescName("记录创建时间");
        eiMetadata.addMeta(column);
        column = new EiColumn("recRevisor");
        column.setFieldLength(16);
        column.setDescName("记录修改者");
        eiMetadata.addMeta(column);
        column = new EiColumn("recReviseTime");
        column.setFieldLength(14);
        column.setDescName("记录修改时间");
        eiMetadata.addMeta(column);
    }

    /**
     * The metadata must be registered before toMap runs, since toMap reads the column metadata for
     * every field.
     */
    public Tecdm01() {
        initMetaData();
    }

    public String getFileId() {
        return fileId;
    }
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public String getFileDes() {
        return fileDes;
    }
    public void setFileDes(String fileDes) {
        this.fileDes = fileDes;
    }
    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public Long getFileSize() {
        return fileSize;
    }
    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
    public String getTypeId() {
        return typeId;
    }
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
    public String getRecCreator() {
        return recCreator;
    }
    public void setRecCreator(String recCreator) {
        this.recCreator = recCreator;
    }
    public String getRecCreateTime() {
        return recCreateTime;
    }
    public void setRecCreateTime(String recCreateTime) {
        this.recCreateTime = recCreateTime;
    }
    public String getRecRevisor() {
        return recRevisor;
    }
    public void setRecRevisor(String recRevisor) {
        this.recRevisor = recRevisor;
    }
    public String getRecReviseTime() {
        return recReviseTime;
    }
    public void setRecReviseTime(String recReviseTime) {
        this.recReviseTime = recReviseTime;
    }

    /**
     * Each entry is read as text. An entry that is missing or empty leaves the field unchanged;
     * for example, fileName "" keeps the current " ".
     */
    public void fromMap(Map map) {
        setFileId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fileId")), fileId));
        setFileName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fileName")), fileName));
        setFileDes(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fileDes")), fileDes));
        setFilePath(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("filePath")), filePath));
        // The size is parsed from text, with the current size passed as the fallback value.
        setFileSize(NumberUtils.toLong(StringUtils.toString(map.get("fileSize")), fileSize));
        setTypeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("typeId")), typeId));
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
    }

    /**
     * Builds a new map on each call, holding one entry per registered column under the keys
     * fromMap reads.
     */
    public Map toMap() {
        Map map = new HashMap();
        // Each value is rendered through its column's metadata, so the registered type and length
        // shape the text.
        map.put("fileId", StringUtils.toString(fileId, eiMetadata.getMeta("fileId")));
        map.put("fileName", StringUtils.toString(fileName, eiMetadata.getMeta("fileName")));
        map.put("fileDes", StringUtils.toString(fileDes, eiMetadata.getMeta("fileDes")));
        map.put("filePath", StringUtils.toString(filePath, eiMetadata.getMeta("filePath")));
        map.put("fileSize", StringUtils.toString(fileSize, eiMetadata.getMeta("fileSize")));
        map.put("typeId", StringUtils.toString(typeId, eiMetadata.getMeta("typeId")));
        map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
        map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
        map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
        map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
        return map;
    }
}
