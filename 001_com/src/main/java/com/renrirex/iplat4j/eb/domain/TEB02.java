/*
 * Holds one row of five columns (a class name, begin and end time strings, a numeric result and
 * error text) and converts it to and from a string-keyed Map. The constructor runs initMetaData,
 * which registers a column entry for each field in the inherited eiMetadata. toMap later looks
 * those entries up by the same names to get each field's length and scale, so a column added in
 * one method needs a matching entry in the other. fromMap passes each field's current value as the
 * fallback for its key.
 */
package com.renrirex.iplat4j.eb.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class TEB02 extends DaoEPBase {

 /**
  * Strings start as a single space and fresult as 0, so a new object has a value for every column,
  * and these are the fallbacks the first fromMap call passes.
  */
 public String		fclassname =" " ;
 public String		fbegintime =" " ;
 public String		fendtime =" " ;
 public Integer		fresult =new Integer(0) ;
 public String		ferrinfo =" " ;

	public void initMetaData() {
		EiColumn eiColumn = new EiColumn( "fclassname" );
		  eiColumn.setFieldLength(255);
		eiColumn.setDescName( "" );
		eiMetadata.addMeta( eiColumn );
		

		eiColumn = new EiColumn( "fbegintime" );
		  eiColumn.setFieldLength(50);
		eiColumn.setDescName( "" );
		eiMetadata.addMeta( eiColumn );
		

		eiColumn = new EiColumn( "fendtime" );
		  eiColumn.setFieldLength(50);
		eiColumn.setDescName( "" );
		eiMetadata.addMeta( eiColumn );
		

		// fresult is the only numeric column here, with scale 0 and length 1; toMap passes exactly
		// these two values when it converts fresult to a string.
		eiColumn = new EiColumn( "fresult" );
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		  eiColumn.setFieldLength(1);
		eiColumn.setDescName( "" );
		eiMetadata.addMeta( eiColumn );
		

		eiColumn = new EiColumn( "ferrinfo" );
		  eiColumn.setFieldLength(255);
		eiColumn.setDescName( "" );
		eiMetadata.addMeta( eiColumn );
		
	}

	/**
	 * Metadata must be registered before toMap runs, because toMap reads length and scale through
	 * eiMetadata.getMeta for every field.
	 */
	public TEB02() {
		initMetaData();
	}

	public String getFclassname() {
		return fclassname;
	}
	public void setFclassname(String fclassname) {
		this.fclassname = fclassname;
	}
	public String getFbegintime() {
		return fbegintime;
	}
	public void setFbegintime(String fbegintime) {
		this.fbegintime = fbegintime;
	}
	public String getFendtime() {
		return fendtime;
	}
	public void setFendtime(String fendtime) {
		this.fendtime = fendtime;
	}
	public Integer getFresult() {
		return fresult;
	}
	public void setFresult(Integer fresult) {
		this.fresult = fresult;
	}
	public String getFerrinfo() {
		return ferrinfo;
	}
	public void setFerrinfo(String ferrinfo) {
		this.ferrinfo = ferrinfo;
	}
	
	/**
	 * Every value is cast to String, so a map holding another type under one of these keys throws
	 * ClassCastException; for a missing key the conversion receives null along with the field's
	 * current value.
	 */
	public void fromMap(Map map) {
		setFclassname( StringUtils.defaultIfEmpty((String) map.get( "fclassname" ),fclassname ));
		setFbegintime( StringUtils.defaultIfEmpty((String) map.get( "fbegintime" ),fbegintime ));
		setFendtime( StringUtils.defaultIfEmpty((String) map.get( "fendtime" ),fendtime ));
		setFresult(  NumberUtils.toInteger( (String) map.get( "fresult" ),fresult ));
		setFerrinfo( StringUtils.defaultIfEmpty((String) map.get( "ferrinfo" ),ferrinfo ));
	}

	public Map toMap() {
		Map map = new HashMap();
		map.put("fclassname", StringUtils.toString(fclassname,
				eiMetadata.getMeta("fclassname").getFieldLength(),
				eiMetadata.getMeta("fclassname").getScaleLength()));
		map.put("fbegintime", StringUtils.toString(fbegintime,
				eiMetadata.getMeta("fbegintime").getFieldLength(),
				eiMetadata.getMeta("fbegintime").getScaleLength()));
		map.put("fendtime", StringUtils.toString( fendtime,
				eiMetadata.getMeta("fendtime").getFieldLength(),
				eiMetadata.getMeta("fendtime").getScaleLength()));
		map.put("fresult", StringUtils.toString(fresult,
				eiMetadata.getMeta("fresult").getFieldLength(),
				eiMetadata.getMeta("fresult").getScaleLength()));
		map.put("ferrinfo", StringUtils.toString(ferrinfo,
				eiMetadata.getMeta("ferrinfo").getFieldLength(),
				eiMetadata.getMeta("ferrinfo").getScaleLength()));

        return map;
	}

}
