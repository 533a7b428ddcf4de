/*
 * Maps one database row, a keyed record carrying long, string, decimal, date-text and text value
 * columns plus audit columns, onto a DaoEPBase entity. The constructor registers one EiColumn per
 * field in the inherited eiMetadata, and toMap later reads those columns back by name to get each
 * field's length and scale when formatting it. fromMap copies string values from a map into the
 * fields, keeping the current value wherever the map gives nothing usable. toMap turns every field
 * back into a string keyed by the same column names, so the two methods round-trip through one
 * shared set of keys.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Each field has a matching column registered in initMetaData and a matching key in fromMap and
 * toMap; adding a field means touching all three places with the same name, or toMap will look up
 * metadata that was never registered.
 */
public class Tewwf02 extends DaoEPBase {
	/**
	 * Numeric fields start at 0 and string fields at a single space rather than null, so toMap and
	 * the fallbacks in fromMap always have a value to work with on a fresh instance.
	 */
	private Long dbid =  new Long( 0 );
	private String fclass =  " " ;
	private Long dbversion =  new Long( 0 );
	private String key =  " " ;
	private String converter =  " " ;
	/**
	 * Declared as Integer, unlike the other whole-number fields, which is why fromMap uses
	 * toInteger for it; its column allows a single digit.
	 */
	private Integer hist =  new Integer( 0 );
	private Long execution =  new Long( 0 );
	private Long task =  new Long( 0 );
	private Long lob =  new Long( 0 );
	private Long longValue =  new Long( 0 );
	private String stringValue =  " " ;
	/**
	 * Held as BigDecimal, not double, so the eight decimal places declared for this column are
	 * kept exactly.
	 */
	private BigDecimal doubleValue =  new BigDecimal("0");
	private String dateValue =  " " ;
	private String textValue =  " " ;
	private String classname =  " " ;
	private Long exesys =  new Long( 0 );
	private String recCreator =  " " ;
	/**
	 * Typed Object and seeded with a space string, so it can hold whatever value fromMap or a
	 * setter supplies; the column declares a length of 14.
	 */
	private Object recCreateTime =  " " ;
	private String recRevisor =  " " ;
	private Object recReviseTime =  " " ;
	private String archiveFlag = " ";

	
	
	/**
	 * Builds the column list in the order the fields are declared; setType("N") marks the numeric
	 * columns, and each column's field and scale lengths are what toMap later uses to format the
	 * matching field.
	 */
	public void initMetaData(){
		EiColumn eiColumn = null; 
	            		/*dbid*/
		eiColumn = new EiColumn("dbid");
		// dbid is the only column flagged as primary key, so it is the one that identifies a row.
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*fclass*/
		eiColumn = new EiColumn("fclass");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*dbversion*/
		eiColumn = new EiColumn("dbversion");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*key*/
		eiColumn = new EiColumn("key");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*converter*/
		eiColumn = new EiColumn("converter");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*hist*/
		eiColumn = new EiColumn("hist");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*execution*/
		eiColumn = new EiColumn("execution");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*task*/
		eiColumn = new EiColumn("task");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*lob*/
		eiColumn = new EiColumn("lob");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(19);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*longValue*/
		eiColumn = new EiColumn("longValue");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*stringValue*/
		eiColumn = new EiColumn("stringValue");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*doubleValue*/
		eiColumn = new EiColumn("doubleValue");
		eiColumn.setType("N");
		// Scale 8 within a field length of 20 leaves 12 places before the decimal point for
		// doubleValue.
		eiColumn.setScaleLength(8);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*dateValue*/
		eiColumn = new EiColumn("dateValue");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*textValue*/
		eiColumn = new EiColumn("textValue");
		// textValue is the only column given no field length, so it keeps whatever default
		// EiColumn has.
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*classname*/
		eiColumn = new EiColumn("classname");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*exesys*/
		eiColumn = new EiColumn("exesys");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	            		/*recCreator*/
		eiColumn = new EiColumn("recCreator");		
		eiColumn.setFieldLength(256);		
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
	            		/*recCreateTime*/
		eiColumn = new EiColumn("recCreateTime");		
		eiColumn.setFieldLength(14);		
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
	            		/*recRevisor*/
		eiColumn = new EiColumn("recRevisor");		
		eiColumn.setFieldLength(256);		
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
	            		/*recReviseTime*/
		eiColumn = new EiColumn("recReviseTime");		
		eiColumn.setFieldLength(14);		
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);	  
	            		/*archiveFlag*/
		eiColumn = new EiColumn("archiveFlag");		
		eiColumn.setFieldLength(1);		
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);	 
	}
	
    /**
     * constructor 
     */
    public Tewwf02() {
    	// Metadata must exist before toMap runs, because every line there looks its column up by
    	// name.
    	initMetaData();
    }
    
    
    public Long getDbid() {
		return this.dbid;
    }

	public void setDbid(Long dbid) {
		this.dbid = dbid;
	}

    public String getFclass() {
		return this.fclass;
    }

	public void setFclass(String fclass) {
		this.fclass = fclass;
	}

    public Long getDbversion() {
		return this.dbversion;
    }

	public void setDbversion(Long dbversion) {
		this.dbversion = dbversion;
	}

    public String getKey() {
		return this.key;
    }

	public void setKey(String key) {
		this.key = key;
	}

    public String getConverter() {
		return this.converter;
    }

	public void setConverter(String converter) {
		this.converter = converter;
	}

    public Integer getHist() {
		return this.hist;
    }

	public void setHist(Integer hist) {
		this.hist = hist;
	}

    public Long getExecution() {
		return this.execution;
    }

	public void setExecution(Long execution) {
		this.execution = execution;
	}

    public Long getTask() {
		return this.task;
    }

	public void setTask(Long task) {
		this.task = task;
	}

    public Long getLob() {
		return this.lob;
    }

	public void setLob(Long lob) {
		this.lob = lob;
	}

    public Long getLongValue() {
		return this.longValue;
    }

	public void setLongValue(Long longValue) {
		this.longValue = longValue;
	}

    public String getStringValue() {
		return this.stringValue;
    }

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

    public BigDecimal getDoubleValue() {
		return this.doubleValue;
    }

	public void setDoubleValue(BigDecimal doubleValue) {
		this.doubleValue = doubleValue;
	}

    public String getDateValue() {
		return this.dateValue;
    }

	public void setDateValue(String dateValue) {
		this.dateValue = dateValue;
	}

    public String getTextValue() {
		return this.textValue;
    }

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

    public String getClassname() {
		return this.classname;
    }

	public void setClassname(String classname) {
		this.classname = classname;
	}

    public Long getExesys() {
		return this.exesys;
    }

	public void setExesys(Long exesys) {
		this.exesys = exesys;
	}
  
    public String getRecCreator() {
    	return this.recCreator;
    }

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

    public Object getRecCreateTime() {
    	return this.recCreateTime;
    }

	public void setRecCreateTime(Object recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

    public String getRecRevisor() {
    	return this.recRevisor;
    }

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

    public Object getRecReviseTime() {
    	return this.recReviseTime;
    }

	public void setRecReviseTime(Object recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	
	/**
	 * A String argument binds to this overload at compile time and an Object argument to the one
	 * above; both write the same field.
	 */
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	
    public String getArchiveFlag() {
    	return this.archiveFlag;
    }

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	@Override
	public void fromMap(Map map){
        // Each value is cast to String before conversion, so a non-String value under one of these
        // keys throws ClassCastException; the field's current value is passed as the fallback, so
        // a second fromMap call only overwrites keys it can use.
        this.setDbid(NumberUtils.toLong((String)map.get("dbid"), this.dbid));
        this.setFclass(StringUtils.defaultIfEmpty((String)map.get("fclass"), this.fclass));
        this.setDbversion(NumberUtils.toLong((String)map.get("dbversion"), this.dbversion));
        this.setKey(StringUtils.defaultIfEmpty((String)map.get("key"), this.key));
        this.setConverter(StringUtils.defaultIfEmpty((String)map.get("converter"), this.converter));
        // hist goes through toInteger, not toLong, to match its Integer field.
        this.setHist(NumberUtils.toInteger((String)map.get("hist"), this.hist));
        this.setExecution(NumberUtils.toLong((String)map.get("execution"), this.execution));
        this.setTask(NumberUtils.toLong((String)map.get("task"), this.task));
        this.setLob(NumberUtils.toLong((String)map.get("lob"), this.lob));
        this.setLongValue(NumberUtils.toLong((String)map.get("longValue"), this.longValue));
        this.setStringValue(StringUtils.defaultIfEmpty((String)map.get("stringValue"), this.stringValue));
        // The decimal column is read as BigDecimal with the current doubleValue as fallback, so
        // scale is not lost in conversion.
        this.setDoubleValue(NumberUtils.toBigDecimal((String)map.get("doubleValue"), this.doubleValue));
        this.setDateValue(StringUtils.defaultIfEmpty((String)map.get("dateValue"), this.dateValue));
        this.setTextValue(StringUtils.defaultIfEmpty((String)map.get("textValue"), this.textValue));
        this.setClassname(StringUtils.defaultIfEmpty((String)map.get("classname"), this.classname));
        this.setExesys(NumberUtils.toLong((String)map.get("exesys"), this.exesys));
        // Unlike the columns above, the audit strings go through StringUtils.toString instead of a
        // cast, so any value type can be passed without a ClassCastException.
        this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), this.recCreator));
        // The create and revise times are taken from the map as they are, and keep their current
        // values when the key is missing.
        this.setRecCreateTime(map.get("recCreateTime") != null ? map.get("recCreateTime") : this.recCreateTime);
        this.setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), this.recRevisor));
        // The revise time is read the same way, and with an Object value this call binds to the
        // Object overload of setReviseTime.
        this.setRecReviseTime(map.get("recReviseTime") != null ? map.get("recReviseTime") : this.recReviseTime);
        // archiveFlag uses the same toString path as the other audit strings, with the current
        // flag as fallback.
        this.setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), this.archiveFlag));
    }
	
	@Override
	public Map toMap(){
		// Builds a fresh HashMap on each call, so callers can change the result without touching
		// the entity.
		Map<String, Object> map = new HashMap<String, Object>();
		// Each field is formatted with the length and scale of its own column; for dbid that is
		// length 20 and scale 0, and for doubleValue length 20 and scale 8.
		map.put("dbid",StringUtils.toString(this.dbid, eiMetadata.getMeta("dbid").getFieldLength(), eiMetadata.getMeta("dbid").getScaleLength()));
		map.put("fclass",StringUtils.toString(this.fclass, eiMetadata.getMeta("fclass").getFieldLength(), eiMetadata.getMeta("fclass").getScaleLength()));
		map.put("dbversion",StringUtils.toString(this.dbversion, eiMetadata.getMeta("dbversion").getFieldLength(), eiMetadata.getMeta("dbversion").getScaleLength()));
		map.put("key",StringUtils.toString(this.key, eiMetadata.getMeta("key").getFieldLength(), eiMetadata.getMeta("key").getScaleLength()));
		map.put("converter",StringUtils.toString(this.converter, eiMetadata.getMeta("converter").getFieldLength(), eiMetadata.getMeta("converter").getScaleLength()));
		map.put("hist",StringUtils.toString(this.hist, eiMetadata.getMeta("hist").getFieldLength(), eiMetadata.getMeta("hist").getScaleLength()));
		map.put("execution",StringUtils.toString(this.execution, eiMetadata.getMeta("execution").getFieldLength(), eiMetadata.getMeta("execution").getScaleLength()));
		map.put("task",StringUtils.toString(this.task, eiMetadata.getMeta("task").getFieldLength(), eiMetadata.getMeta("task").getScaleLength()));
		map.put("lob",StringUtils.toString(this.lob, eiMetadata.getMeta("lob").getFieldLength(), eiMetadata.getMeta("lob").getScaleLength()));
		map.put("longValue",StringUtils.toString(this.longValue, eiMetadata.getMeta("longValue").getFieldLength(), eiMetadata.getMeta("longValue").getScaleLength()));
		map.put("stringValue",StringUtils.toString(this.stringValue, eiMetadata.getMeta("stringValue").getFieldLength(), eiMetadata.getMeta("stringValue").getScaleLength()));
		map.put("doubleValue",StringUtils.toString(this.doubleValue, eiMetadata.getMeta("doubleValue").getFieldLength(), eiMetadata.getMeta("doubleValue").getScaleLength()));
		map.put("dateValue",StringUtils.toString(this.dateValue, eiMetadata.getMeta("dateValue").getFieldLength(), eiMetadata.getMeta("dateValue").getScaleLength()));
		map.put("textValue",StringUtils.toString(this.textValue, eiMetadata.getMeta("textValue").getFieldLength(), eiMetadata.getMeta("textValue").getScaleLength()));
		map.put("classname",StringUtils.toString(this.classname, eiMetadata.getMeta("classname").getFieldLength(), eiMetadata.getMeta("classname").getScaleLength()));
		map.put("exesys",StringUtils.toString(this.exesys, eiMetadata.getMeta("exesys").getFieldLength(), eiMetadata.getMeta("exesys").getScaleLength()));
		// The audit columns pass their whole EiColumn rather than separate length and scale
		// values, through a different toString overload.
		map.put("recCreator", StringUtils.toString(this.recCreator,eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime,eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor,eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime,eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag,eiMetadata.getMeta("archiveFlag")));
		// The map holds one entry per registered column under the same keys fromMap reads, so its
		// output can be fed back into fromMap.
		return map;
	}
}
