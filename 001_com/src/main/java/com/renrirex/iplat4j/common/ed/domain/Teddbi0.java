/*
 * Holds one row whose columns, by their registered descriptions, detail a database index: three
 * key columns name the project, table and index, two integer columns give positions, and the rest
 * hold index type, sort type and the same audit columns as Tedcm01. The constructor registers
 * column metadata in the inherited eiMetadata, and toMap reads it back per column. fromMap fills
 * the fields from a Map by the same twelve names. Unlike Tedcm01, fromMap first turns every map
 * value into text with StringUtils.toString and parses the two numeric columns with NumberUtils,
 * and toMap passes each column's EiColumn itself to StringUtils.toString.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Teddbi0 extends DaoEPBase{

   private String recCreator=" " ;private String recCreateTime=" " ;private String recRevisor=" " ;
   private String recReviseTime=" " ;private String archiveFlag=" " ;private String projectEname=" " ;
   private String tableEname=" " ;private String indexEname=" " ;private String tableIndexType=" " ;
   /**
    * indexSeq and itemSeq start at 0 rather than a space; as Integer objects they can also hold
    * null if a setter stores one.
    */
   private Integer indexSeq=new Integer(0) ;private Integer itemSeq=new Integer(0) ;private String itemSortType=" " ;

    /**
     * 初始化该DO的元数据.
     */
    public Teddbi0(){
        // Registration has to happen here, before any toMap call, because toMap fetches every
        // column's EiColumn from eiMetadata.
        initMetaData();
    }

    /**
     * 初始化元数据.
     */
    public void initMetaData() {
       EiColumn eiColumn;
       
       //数据库索引明细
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

      eiColumn = new EiColumn("projectEname");
      // projectEname, tableEname and indexEname together form the key, so one index name may
      // repeat across tables or projects as long as the triple differs.
      eiColumn.setPrimaryKey(true);
      eiColumn.setFieldLength(250);
      eiColumn.setDescName("项目英文名");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("tableEname");
      eiColumn.setPrimaryKey(true);
      eiColumn.setFieldLength(30);
      eiColumn.setDescName("系统数据结构表英文名");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("indexEname");
      eiColumn.setPrimaryKey(true);
      eiColumn.setFieldLength(40);
      eiColumn.setDescName("数据库索引英文名称");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("tableIndexType");
      eiColumn.setFieldLength(3);
      eiColumn.setDescName("数据库表索引类型");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("indexSeq");
      // This column gets type "N" with scale 0 and length 9, the only columns here with a type
      // set; toMap hands these settings on through the EiColumn.
      eiColumn.setType("N");
      eiColumn.setScaleLength(0);
      eiColumn.setFieldLength(9);
      eiColumn.setDescName("索引内字段顺序号");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("itemSeq");
      eiColumn.setType("N");
      eiColumn.setScaleLength(0);
      eiColumn.setFieldLength(9);
      eiColumn.setDescName("字段索引号");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("itemSortType");
      eiColumn.setFieldLength(1);
      eiColumn.setDescName("索引内数据项排序类型");
      eiMetadata.addMeta(eiColumn);

    }

    public String getRecCreator() {
        return recCreator;
    }

    public void setRecCreator(String value) {
        recCreator=value;
    }

    public String getRecCreateTime() {
        return recCreateTime;
    }

    public void setRecCreateTime(String value) {
        recCreateTime=value;
    }

    public String getRecRevisor() {
        return recRevisor;
    }

    public void setRecRevisor(String value) {
        recRevisor=value;
    }

    public String getRecReviseTime() {
        return recReviseTime;
    }

    public void setRecReviseTime(String value) {
        recReviseTime=value;
    }

    public String getArchiveFlag() {
        return archiveFlag;
    }

    public void setArchiveFlag(String value) {
        archiveFlag=value;
    }

    public String getProjectEname() {
        return projectEname;
    }

    public void setProjectEname(String value) {
        projectEname=value;
    }

    public String getTableEname() {
        return tableEname;
    }

    public void setTableEname(String value) {
        tableEname=value;
    }

    public String getIndexEname() {
        return indexEname;
    }

    public void setIndexEname(String value) {
        indexEname=value;
    }

    public String getTableIndexType() {
        return tableIndexType;
    }

    public void setTableIndexType(String value) {
        tableIndexType=value;
    }

    public Integer getIndexSeq() {
        return indexSeq;
    }

    public void setIndexSeq(Integer value) {
        indexSeq=value;
    }

    public Integer getItemSeq() {
        return itemSeq;
    }

    public void setItemSeq(Integer value) {
        itemSeq=value;
    }

    public String getItemSortType() {
        return itemSortType;
    }

    public void setItemSortType(String value) {
        itemSortType=value;
    }

    /**
     * 从map中填充该对象.
     */
	public void fromMap(Map map) {
		// Each value goes through StringUtils.toString before use, so numbers or other non-String
		// map values are accepted instead of failing a cast; the current field value is the
		// fallback given to defaultIfEmpty.
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("archiveFlag")), archiveFlag));
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("projectEname")), projectEname));
		setTableEname(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("tableEname")), tableEname));
		setIndexEname(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("indexEname")), indexEname));
		setTableIndexType(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("tableIndexType")), tableIndexType));
		// The map value is turned into text and then parsed by NumberUtils.toInteger, with the
		// current indexSeq given as its fallback; for example, an Integer 3 and a String "3" in
		// the map both reach toInteger as text.
		setIndexSeq(NumberUtils.toInteger(StringUtils.toString(map
				.get("indexSeq")), indexSeq));
		setItemSeq(NumberUtils.toInteger(StringUtils.toString(map
				.get("itemSeq")), itemSeq));
		setItemSortType(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("itemSortType")), itemSortType));
   }

    /**
     * 该对象转换成map.
     */
    @SuppressWarnings("unchecked")
	public Map toMap() {
    	// All twelve keys are written every time, even for fields that were never set; the
    	// EiColumn from eiMetadata is passed as it is, so each name must be one registered in
    	// initMetaData.
    	Map map = new HashMap();
    	map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
    	map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
    	map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
    	map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
    	map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
    	map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
    	map.put("tableEname", StringUtils.toString(tableEname, eiMetadata.getMeta("tableEname")));
    	map.put("indexEname", StringUtils.toString(indexEname, eiMetadata.getMeta("indexEname")));
    	map.put("tableIndexType", StringUtils.toString(tableIndexType, eiMetadata.getMeta("tableIndexType")));
    	// The Integer fields go through the same StringUtils.toString call as the text fields,
    	// together with their numeric column metadata.
    	map.put("indexSeq", StringUtils.toString(indexSeq, eiMetadata.getMeta("indexSeq")));
    	map.put("itemSeq", StringUtils.toString(itemSeq, eiMetadata.getMeta("itemSeq")));
    	map.put("itemSortType", StringUtils.toString(itemSortType, eiMetadata.getMeta("itemSortType")));
        return map;
    }
}
