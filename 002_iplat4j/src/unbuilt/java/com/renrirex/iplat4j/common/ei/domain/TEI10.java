/*
 * Carries one row of ten columns, keyed jointly by blockMetaName and itemSeq, and converts that
 * row to and from maps. The constructor registers each column's metadata in the inherited
 * eiMetadata. fromMap takes each map value as a String and falls back to the field's current
 * value. toMap formats each field using the field length and scale it reads back from the column
 * registered under the same name.
 */
package com.renrirex.iplat4j.common.ei.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Two columns, blockMetaName and itemSeq, are flagged as primary key, so a row is identified by
 * the pair rather than by either one alone.
 */
public class TEI10 extends DaoEPBase {

    private String blockMetaName = " "; /*元数据对象标识*/
    /**
     * Starts at 0 and is the fallback passed to NumberUtils.toInteger in fromMap.
     */
    private Integer itemSeq = new Integer(0); /*字段索引号*/
    private String itemEname = " "; /*字段英文名*/
    private String itemDisplayCname = " "; /*字段显示中文名*/
    private String itemMustFlag = " "; /*必须项标记*/
    private String recCreator = " "; /*创建人*/
    private String recCreateTime = " "; /*创建时间*/
    private String recRevisor = " "; /*修改人*/
    private String recReviseTime = " "; /*修改时间*/
    private String archiveFlag = " "; /*归档标记*/

    /**
     * initMetaData has to run here, because toMap reads getFieldLength and getScaleLength from
     * each registered column and calls them on whatever getMeta returns.
     */
    public TEI10() {
        initMetaData();
    }

    @Override
    public void initMetaData() {

        EiColumn eiColumn = null;

        // blockMetaName is the first half of the composite key and sets no type or scale, so it
        // keeps EiColumn's defaults for those.
        eiColumn = new EiColumn("blockMetaName");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(30);
        eiColumn.setDescName("元数据对象标识");
        eiMetadata.addMeta(eiColumn);

        // itemSeq is the only numeric column ("N", scale 0, length 9) and the second half of the
        // composite key.
        eiColumn = new EiColumn("itemSeq");
        eiColumn.setPrimaryKey(true);
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(9);
        eiColumn.setDescName("字段索引号");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemEname");
        eiColumn.setFieldLength(50);
        eiColumn.setDescName("字段英文名");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemDisplayCname");
        eiColumn.setFieldLength(50);
        eiColumn.setDescName("字段显示中文名");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemMustFlag");
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("必须项标记");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recCreator");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("创建人");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recCreateTime");
        eiColumn.setFieldLength(17);
        eiColumn.setDescName("创建时间");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recRevisor");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("修改人");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recReviseTime");
        eiColumn.setFieldLength(17);
        eiColumn.setDescName("修改时间");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("archiveFlag");
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("归档标记");
        eiMetadata.addMeta(eiColumn);

    }

    public String getBlockMetaName() {
        return blockMetaName;
    }

    public void setBlockMetaName(String blockMetaName) {
        this.blockMetaName = blockMetaName;
    }

    public Integer getItemSeq() {
        return itemSeq;
    }

    public void setItemSeq(Integer itemSeq) {
        this.itemSeq = itemSeq;
    }

    public String getItemEname() {
        return itemEname;
    }

    public void setItemEname(String itemEname) {
        this.itemEname = itemEname;
    }

    public String getItemDisplayCname() {
        return itemDisplayCname;
    }

    public void setItemDisplayCname(String itemDisplayCname) {
        this.itemDisplayCname = itemDisplayCname;
    }

    public String getItemMustFlag() {
        return itemMustFlag;
    }

    public void setItemMustFlag(String itemMustFlag) {
        this.itemMustFlag = itemMustFlag;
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

    public String getArchiveFlag() {
        return archiveFlag;
    }

    public void setArchiveFlag(String archiveFlag) {
        this.archiveFlag = archiveFlag;
    }

    /**
     * Each value is cast straight to String, so an entry holding any other non-null type, such as
     * an Integer for itemSeq, throws ClassCastException. Because the setters run in order, any
     * fields assigned before the failing line keep their new values. The current field value is
     * passed as the default for each key.
     */
    @Override
    public void fromMap(Map map) {
        this.setBlockMetaName(StringUtils.defaultIfEmpty((String) map.get("blockMetaName"), this.blockMetaName));
        // itemSeq has to arrive as text; NumberUtils.toInteger receives the current Integer as its
        // fallback.
        this.setItemSeq(NumberUtils.toInteger((String) map.get("itemSeq"), this.itemSeq));
        this.setItemEname(StringUtils.defaultIfEmpty((String) map.get("itemEname"), this.itemEname));
        this.setItemDisplayCname(StringUtils.defaultIfEmpty((String) map.get("itemDisplayCname"), this.itemDisplayCname));
        this.setItemMustFlag(StringUtils.defaultIfEmpty((String) map.get("itemMustFlag"), this.itemMustFlag));
        this.setRecCreator(StringUtils.defaultIfEmpty((String) map.get("recCreator"), this.recCreator));
        this.setRecCreateTime(StringUtils.defaultIfEmpty((String) map.get("recCreateTime"), this.recCreateTime));
        this.setRecRevisor(StringUtils.defaultIfEmpty((String) map.get("recRevisor"), this.recRevisor));
        this.setRecReviseTime(StringUtils.defaultIfEmpty((String) map.get("recReviseTime"), this.recReviseTime));
        this.setArchiveFlag(StringUtils.defaultIfEmpty((String) map.get("archiveFlag"), this.archiveFlag));

    }

    /**
     * Unlike a call that takes the whole EiColumn, each call here passes the column's field length
     * and scale length as separate arguments. For example, itemSeq is formatted with length 9 and
     * scale 0, and blockMetaName with length 30 and the default scale. Every key here must name a
     * column registered in initMetaData, because the getMeta result is dereferenced twice.
     */
    @Override
    public Map toMap() {
        Map map = new HashMap();
        map.put("blockMetaName", StringUtils.toString(this.blockMetaName, this.eiMetadata.getMeta("blockMetaName")
                .getFieldLength(), this.eiMetadata.getMeta("blockMetaName")
                .getScaleLength()));
        map.put("itemSeq", StringUtils.toString(this.itemSeq, this.eiMetadata.getMeta("itemSeq")
                .getFieldLength(), this.eiMetadata.getMeta("itemSeq")
                .getScaleLength()));
        map.put("itemEname", StringUtils.toString(this.itemEname, this.eiMetadata.getMeta("itemEname")
                .getFieldLength(), this.eiMetadata.getMeta("itemEname")
                .getScaleLength()));
        map.put("itemDisplayCname", StringUtils.toString(this.itemDisplayCname, this.eiMetadata.getMeta("itemDisplayCname")
                .getFieldLength(), this.eiMetadata.getMeta("itemDisplayCname")
                .getScaleLength()));
        map.put("itemMustFlag", StringUtils.toString(this.itemMustFlag, this.eiMetadata.getMeta("itemMustFlag")
                .getFieldLength(), this.eiMetadata.getMeta("itemMustFlag")
                .getScaleLength()));
        map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")
                .getFieldLength(), this.eiMetadata.getMeta("recCreator")
                .getScaleLength()));
        map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")
                .getFieldLength(), this.eiMetadata.getMeta("recCreateTime")
                .getScaleLength()));
        map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")
                .getFieldLength(), this.eiMetadata.getMeta("recRevisor")
                .getScaleLength()));
        map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")
                .getFieldLength(), this.eiMetadata.getMeta("recReviseTime")
                .getScaleLength()));
        map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")
                .getFieldLength(), this.eiMetadata.getMeta("archiveFlag")
                .getScaleLength()));
        // A new HashMap is built on every call and carries all ten keys that fromMap reads.
        return map;
    }

}
