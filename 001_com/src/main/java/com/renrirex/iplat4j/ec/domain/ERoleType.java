/*
 * Converts one role-type record between its string fields and string-keyed maps for the DAO layer
 * it extends. The constructor fills the inherited eiMetadata with eight column descriptors.
 * fromMap copies map entries into the fields through the setters, and toMap builds a fresh map
 * from the fields, looking up each column's registered metadata. The same eight snake_case key
 * strings tie the three methods together, so adding or renaming a column means editing the fields,
 * accessors, initMetaData, fromMap and toMap alike.
 */
package com.renrirex.iplat4j.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

/**
 * Inherits from DaoEPBase the eiMetadata registry that initMetaData fills and toMap reads.
 */
public class ERoleType extends DaoEPBase {

    /**
     * Every field starts as a single space rather than null, so a fresh instance hands toMap's
     * conversion a space for each column no setter or fromMap call has changed.
     */
    private String id = " ";
    private String label = " ";
    private String name = " ";
    private String rec_creator = " ";
    private String rec_create_time = " ";
    private String rec_revisor = " ";
    private String rec_revise_time = " ";
    private String archive_flag = " ";


    /**
     * Registers one EiColumn per field, each flagged as a primary key with a field length of 256
     * and a Chinese description name. The names given to EiColumn are the keys toMap later passes
     * to eiMetadata.getMeta, so the two must match character for character.
     */
    public void initMetaData() {
        EiColumn eiColumn = new EiColumn("id");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("角色ID");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("label");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("角色标签");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("name");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("角色名称");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("rec_creator");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("创建人");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("rec_create_time");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("创建时间");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("rec_revisor");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("修改人");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("rec_revise_time");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("修改时间");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("archive_flag");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);
    }

    /**
     * Calling initMetaData here fills the column registry before fromMap or toMap can run on the
     * new instance.
     */
    public ERoleType() {
        initMetaData();
    }

    public String getArchive_flag() {
        return archive_flag;
    }

    public void setArchive_flag(String archive_flag) {
        this.archive_flag = archive_flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRec_create_time() {
        return rec_create_time;
    }

    public void setRec_create_time(String rec_create_time) {
        this.rec_create_time = rec_create_time;
    }

    public String getRec_creator() {
        return rec_creator;
    }

    public void setRec_creator(String rec_creator) {
        this.rec_creator = rec_creator;
    }

    public String getRec_revise_time() {
        return rec_revise_time;
    }

    public void setRec_revise_time(String rec_revise_time) {
        this.rec_revise_time = rec_revise_time;
    }

    public String getRec_revisor() {
        return rec_revisor;
    }

    public void setRec_revisor(String rec_revisor) {
        this.rec_revisor = rec_revisor;
    }

    /**
     * For each of the eight keys, converts the map entry with StringUtils.toString and passes the
     * field's current value to defaultIfEmpty as the fallback, so that call decides whether an
     * absent or empty entry leaves the field unchanged. Keys are the snake_case column names, e.g.
     * "rec_creator" and not "recCreator", and a null map throws NullPointerException on the first
     * get.
     */
    @Override
    public void fromMap(java.util.Map _values) {
        setId(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("id")), id));
        setLabel(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("label")), label));
        setName(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("name")), name));
        setRec_creator(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("rec_creator")), rec_creator));
        setRec_create_time(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("rec_create_time")), rec_create_time));
        setRec_revisor(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("rec_revisor")), rec_revisor));
        setRec_revise_time(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("rec_revise_time")), rec_revise_time));
        setArchive_flag(StringUtils.defaultIfEmpty(StringUtils.toString(_values.get("archive_flag")), archive_flag));
    }

    /**
     * Returns a new HashMap on each call with the eight snake_case keys; each value comes from
     * StringUtils.toString applied to the field and the metadata registered under the same key in
     * initMetaData.
     */
    @Override
    public java.util.Map toMap() {
        java.util.Map _map = new java.util.HashMap();
        _map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
        _map.put("label", StringUtils.toString(label, eiMetadata.getMeta("label")));
        _map.put("name", StringUtils.toString(name, eiMetadata.getMeta("name")));
        _map.put("rec_creator", StringUtils.toString(rec_creator, eiMetadata.getMeta("rec_creator")));
        _map.put("rec_create_time", StringUtils.toString(rec_create_time, eiMetadata.getMeta("rec_create_time")));
        _map.put("rec_revisor", StringUtils.toString(rec_revisor, eiMetadata.getMeta("rec_revisor")));
        _map.put("rec_revise_time", StringUtils.toString(rec_revise_time, eiMetadata.getMeta("rec_revise_time")));
        _map.put("archive_flag", StringUtils.toString(archive_flag, eiMetadata.getMeta("archive_flag")));
        return _map;
    }
}
