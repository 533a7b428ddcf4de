/*
 * Holds one message-mapping record as fourteen public fields, with a column description for each
 * field in the inherited eiMetadata. The constructor sets blank defaults and then calls
 * initMetaData. fromMap overwrites fields from a map and keeps the current value as the fallback
 * for each key. toMap turns the fields back into a new map, formatting each value with the length
 * and scale registered for its column. Both directions turn a blank group name into null.
 */
package com.renrirex.iplat4j.ea.sql;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class T_DC_MSG_MAPPING_INFO extends DaoEPBase {

  	/**
  	 * Each field name matches the column name that initMetaData registers and the key that fromMap
  	 * and toMap use, so a rename has to be made in all four places.
  	 */
  	public String fd_message_code;
  	public String fd_message_handler_name;
  	/**
  	 * This is the only numeric field; the other thirteen are Strings.
  	 */
  	public java.lang.Integer fd_message_state;
  	public String fd_message_desc;
  	public String fd_message_group_name;
  	public String fd_message_type;
  	public String fd_business_module;
  	public String fd_business_function;
  	public String fd_business_para_one;
  	public String fd_business_para_two;
  	public String fd_business_para_three;
  	public String fd_business_para_four;
  	public String fd_business_para_five;
  	public String fd_business_para_six;

	/**
	 * Registers one column per field, marking only fd_message_code as primary key. toMap reads
	 * each column's field length and scale back by name from these entries, so every field it
	 * writes needs a column registered under the same name. The constructor calls this once, after
	 * setting the defaults.
	 */
	public void initMetaData(){
		EiColumn eiColumn;
	    eiColumn = new EiColumn("fd_message_code");	      	
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("消息号");
        eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("fd_message_handler_name");	      	
		eiColumn.setFieldLength(500);
		eiColumn.setDescName("消息处理器");
        eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("fd_message_state");	      	
		// Type "N" with scale 0 and length 4 describes a whole number of up to four digits. toMap
		// passes that length and scale along for this field.
		eiColumn.setType("N");	
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(4);
		eiColumn.setDescName("状态");
        eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("fd_message_desc");	      	
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("描述");
        eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("fd_message_group_name");	      	
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("分组");
        eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("fd_message_type");	      	
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("类型");
        eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("fd_business_module");	      	
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("业务模块");
        eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("fd_business_function");	      	
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("业务逻辑");
        eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("fd_business_para_one");	      	
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("业务参数1");
        eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("fd_business_para_two");	      	
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("业务参数2");
        eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("fd_business_para_three");	      	
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("业务参数3");
        eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("fd_business_para_four");	      	
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("业务参数4");
        eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("fd_business_para_five");	      	
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("业务参数5");
        eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("fd_business_para_six");	      	
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("业务参数6");
        eiMetadata.addMeta(eiColumn);	
	}
	  	
	/**
	 * Each String field starts as a single space and the state starts at 0. fromMap uses these
	 * values as fallbacks, so a map that lacks a key leaves the default in place. initMetaData
	 * runs last, so the metadata exists before any toMap call reads it.
	 */
	public  T_DC_MSG_MAPPING_INFO(){
	  super();
	  fd_message_code=" ";
	  fd_message_handler_name=" ";
	  fd_message_state=new java.lang.Integer(0);
	  fd_message_desc=" ";
	  fd_message_group_name=" ";
	  fd_message_type=" ";
	  fd_business_module=" ";
	  fd_business_function=" ";
	  fd_business_para_one=" ";
	  fd_business_para_two=" ";
	  fd_business_para_three=" ";
	  fd_business_para_four=" ";
	  fd_business_para_five=" ";
	  fd_business_para_six=" ";
	  initMetaData();
	}
	  	
	/**
	 * The getters and setters store and return values as given. They do not check values against
	 * the metadata lengths; only toMap applies those.
	 */
	public String getFd_message_code(){
	  return fd_message_code;
	}
	
	public void setFd_message_code(String fd_message_code){
	  this.fd_message_code = fd_message_code;
	}
	  	
	public String getFd_message_handler_name(){
	  return fd_message_handler_name;
	}
	
	public void setFd_message_handler_name(String fd_message_handler_name){
	  this.fd_message_handler_name = fd_message_handler_name;
	}
	  	
	public java.lang.Integer getFd_message_state(){
	  return fd_message_state;
	}
	
	public void setFd_message_state(java.lang.Integer fd_message_state){
	  this.fd_message_state = fd_message_state;
	}
	  	
	public String getFd_message_desc(){
	  return fd_message_desc;
	}
	
	public void setFd_message_desc(String fd_message_desc){
	  this.fd_message_desc = fd_message_desc;
	}
	  	
	public String getFd_message_group_name(){
	  return fd_message_group_name;
	}
	
	public void setFd_message_group_name(String fd_message_group_name){
	  this.fd_message_group_name = fd_message_group_name;
	}
	  	
	public String getFd_message_type(){
	  return fd_message_type;
	}
	
	public void setFd_message_type(String fd_message_type){
	  this.fd_message_type = fd_message_type;
	}
	  	
	public String getFd_business_module(){
	  return fd_business_module;
	}
	
	public void setFd_business_module(String fd_business_module){
	  this.fd_business_module = fd_business_module;
	}
	  	
	public String getFd_business_function(){
	  return fd_business_function;
	}
	
	public void setFd_business_function(String fd_business_function){
	  this.fd_business_function = fd_business_function;
	}
	  	
	public String getFd_business_para_one(){
	  return fd_business_para_one;
	}
	
	public void setFd_business_para_one(String fd_business_para_one){
	  this.fd_business_para_one = fd_business_para_one;
	}
	  	
	public String getFd_business_para_two(){
	  return fd_business_para_two;
	}
	
	public void setFd_business_para_two(String fd_business_para_two){
	  this.fd_business_para_two = fd_business_para_two;
	}
	  	
	public String getFd_business_para_three(){
	  return fd_business_para_three;
	}
	
	public void setFd_business_para_three(String fd_business_para_three){
	  this.fd_business_para_three = fd_business_para_three;
	}
	  	
	public String getFd_business_para_four(){
	  return fd_business_para_four;
	}
	
	public void setFd_business_para_four(String fd_business_para_four){
	  this.fd_business_para_four = fd_business_para_four;
	}
	  	
	public String getFd_business_para_five(){
	  return fd_business_para_five;
	}
	
	public void setFd_business_para_five(String fd_business_para_five){
	  this.fd_business_para_five = fd_business_para_five;
	}
	  	
	public String getFd_business_para_six(){
	  return fd_business_para_six;
	}
	
	public void setFd_business_para_six(String fd_business_para_six){
	  this.fd_business_para_six = fd_business_para_six;
	}
	  
	/**
	 * Each value is cast to String before use. An entry that holds any other type, including a
	 * number for fd_message_state, throws ClassCastException, and every field set before that
	 * entry keeps its new value. Each setter gets either the map value or, through defaultIfEmpty,
	 * the field's current value.
	 */
	public void fromMap(Map map) {

		setFd_message_code(StringUtils.defaultIfEmpty((String) map.get("fd_message_code"), fd_message_code));
		setFd_message_handler_name(StringUtils.defaultIfEmpty((String) map.get("fd_message_handler_name"), fd_message_handler_name));
		// The state is parsed from its String form with toInteger, and the current state is the
		// fallback.
		setFd_message_state(NumberUtils.toInteger((String) map.get("fd_message_state"), fd_message_state));
		setFd_message_desc(StringUtils.defaultIfEmpty((String) map.get("fd_message_desc"), fd_message_desc));
		// The group name takes its value as the others do, and then one more step follows.
		String grp = StringUtils.defaultIfEmpty((String) map.get("fd_message_group_name"), fd_message_group_name);
		// A result that is blank after trimming is stored as null instead. For example, " " trims
		// to length 0 and becomes null. That leaves a blank group as null, not as spaces.
		if (grp != null && grp.trim().length() == 0) {
			grp = null;
		}
		setFd_message_group_name(grp);
		setFd_message_type(StringUtils.defaultIfEmpty((String) map.get("fd_message_type"), fd_message_type));
		setFd_business_module(StringUtils.defaultIfEmpty((String) map.get("fd_business_module"), fd_business_module));
		setFd_business_function(StringUtils.defaultIfEmpty((String) map.get("fd_business_function"), fd_business_function));
		setFd_business_para_one(StringUtils.defaultIfEmpty((String) map.get("fd_business_para_one"), fd_business_para_one));
		setFd_business_para_two(StringUtils.defaultIfEmpty((String) map.get("fd_business_para_two"), fd_business_para_two));
		setFd_business_para_three(StringUtils.defaultIfEmpty((String) map.get("fd_business_para_three"), fd_business_para_three));
		setFd_business_para_four(StringUtils.defaultIfEmpty((String) map.get("fd_business_para_four"), fd_business_para_four));
		setFd_business_para_five(StringUtils.defaultIfEmpty((String) map.get("fd_business_para_five"), fd_business_para_five));
		setFd_business_para_six(StringUtils.defaultIfEmpty((String) map.get("fd_business_para_six"), fd_business_para_six));
	}
	
	/**
	 * Builds a new HashMap on each call with all fourteen keys. Each value is run through
	 * StringUtils.toString together with the field length and scale read from eiMetadata, so the
	 * output is shaped by the column definitions in initMetaData.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("fd_message_code", StringUtils.toString(fd_message_code, eiMetadata.getMeta("fd_message_code").getFieldLength(), eiMetadata
				.getMeta("fd_message_code").getScaleLength()));
		map.put("fd_message_handler_name", StringUtils.toString(fd_message_handler_name, eiMetadata.getMeta("fd_message_handler_name").getFieldLength(), eiMetadata
				.getMeta("fd_message_handler_name").getScaleLength()));
		// The Integer state goes through the same formatter as the Strings, using length 4 and
		// scale 0.
		map.put("fd_message_state", StringUtils.toString(fd_message_state, eiMetadata.getMeta("fd_message_state").getFieldLength(), eiMetadata
				.getMeta("fd_message_state").getScaleLength()));
		map.put("fd_message_desc", StringUtils.toString(fd_message_desc, eiMetadata.getMeta("fd_message_desc").getFieldLength(), eiMetadata
				.getMeta("fd_message_desc").getScaleLength()));
		String grp = StringUtils.toString(fd_message_group_name, eiMetadata.getMeta("fd_message_group_name").getFieldLength(), eiMetadata
				.getMeta("fd_message_group_name").getScaleLength());
		// The same blank-to-null rule as in fromMap applies, so the map carries null for a blank
		// group. The value is checked after formatting, so blanks that formatting produces also
		// become null.
		if (grp != null && grp.trim().length() == 0) {
			grp = null;
		}
		map.put("fd_message_group_name", grp);
		map.put("fd_message_type", StringUtils.toString(fd_message_type, eiMetadata.getMeta("fd_message_type").getFieldLength(), eiMetadata
				.getMeta("fd_message_type").getScaleLength()));
		map.put("fd_business_module", StringUtils.toString(fd_business_module, eiMetadata.getMeta("fd_business_module").getFieldLength(), eiMetadata
				.getMeta("fd_business_module").getScaleLength()));
		map.put("fd_business_function", StringUtils.toString(fd_business_function, eiMetadata.getMeta("fd_business_function").getFieldLength(), eiMetadata
				.getMeta("fd_business_function").getScaleLength()));
		map.put("fd_business_para_one", StringUtils.toString(fd_business_para_one, eiMetadata.getMeta("fd_business_para_one").getFieldLength(), eiMetadata
				.getMeta("fd_business_para_one").getScaleLength()));
		map.put("fd_business_para_two", StringUtils.toString(fd_business_para_two, eiMetadata.getMeta("fd_business_para_two").getFieldLength(), eiMetadata
				.getMeta("fd_business_para_two").getScaleLength()));
		map.put("fd_business_para_three", StringUtils.toString(fd_business_para_three, eiMetadata.getMeta("fd_business_para_three").getFieldLength(), eiMetadata
				.getMeta("fd_business_para_three").getScaleLength()));
		map.put("fd_business_para_four", StringUtils.toString(fd_business_para_four, eiMetadata.getMeta("fd_business_para_four").getFieldLength(), eiMetadata
				.getMeta("fd_business_para_four").getScaleLength()));
		map.put("fd_business_para_five", StringUtils.toString(fd_business_para_five, eiMetadata.getMeta("fd_business_para_five").getFieldLength(), eiMetadata
				.getMeta("fd_business_para_five").getScaleLength()));
		map.put("fd_business_para_six", StringUtils.toString(fd_business_para_six, eiMetadata.getMeta("fd_business_para_six").getFieldLength(), eiMetadata
				.getMeta("fd_business_para_six").getScaleLength()));
		// The caller owns the returned map; putting into or removing from it leaves this object's
		// fields unchanged.
		return map;
	}
}
