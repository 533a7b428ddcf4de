/*
 * Maps one message record between typed Java fields and a map of strings, with column metadata for
 * the id, code, body, state, state info, send time and group name. The constructor registers that
 * metadata, fromMap parses a string map into the fields, and toMap formats the fields back into
 * strings using the registered field and scale lengths. The byte body travels as text wrapped in
 * percent signs and is converted with the charset of the "teleSend_xcom" bean, or GBK when that
 * bean reports none. Blank group names become null in both directions.
 */
package com.renrirex.iplat4j.ea.sql;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.tele.send.impl.TeleSendXcomImpl;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class T_DC_SEND_MESSAGE extends DaoEPBase {
	/**
	 * These non-null starting values double as the fallbacks that fromMap passes to NumberUtils
	 * and StringUtils, so a missing map entry keeps 0 or " " on a new object.
	 */
	public Long fd_message_id = new Long(0);
	public String fd_message_code = " ";
	/**
	 * No default, so the body stays null until set or filled by fromMap.
	 */
	public byte[] fd_message_body;
	public Integer fd_message_state = new Integer(0);
	public String fd_message_state_info = " ";
	public Date fd_message_send_time;
	public String fd_message_group_name = " ";

	/**
	 * Registers one EiColumn per field, and toMap later looks each one up by name for its field
	 * and scale lengths, so a new field needs an entry here with exactly the same name.
	 */
	public void initMetaData(){
		EiColumn eiColumn;
			eiColumn = new EiColumn("fd_message_id");
			// fd_message_id is the only column flagged as primary key in this class.
			eiColumn.setPrimaryKey(true);
			eiColumn.setType("N");
			eiColumn.setScaleLength(0);
			eiColumn.setFieldLength(12);
			eiColumn.setDescName("");
			eiMetadata.addMeta(eiColumn);
			eiColumn = new EiColumn("fd_message_code");
			eiColumn.setFieldLength(100);
			eiColumn.setDescName("");
			eiMetadata.addMeta(eiColumn);
			// The body column gets no type or length, and toMap builds its text by hand instead of
			// reading this metadata.
			eiColumn = new EiColumn("fd_message_body");
			eiColumn.setDescName("");
			eiMetadata.addMeta(eiColumn);
			eiColumn = new EiColumn("fd_message_state");
			eiColumn.setType("N");
			eiColumn.setScaleLength(0);
			eiColumn.setFieldLength(4);
			eiColumn.setDescName("");
			eiMetadata.addMeta(eiColumn);
			eiColumn = new EiColumn("fd_message_state_info");
			eiColumn.setFieldLength(100);
			eiColumn.setDescName("");
			eiMetadata.addMeta(eiColumn);
			eiColumn = new EiColumn("fd_message_send_time");
			eiColumn.setDescName("");
			eiMetadata.addMeta(eiColumn);
			eiColumn = new EiColumn("fd_message_group_name");
			eiColumn.setFieldLength(100);
			eiColumn.setDescName("");
			eiMetadata.addMeta(eiColumn);
	}
	public T_DC_SEND_MESSAGE(){
		super();
		// Must run in the constructor, since toMap reads the field and scale lengths of these
		// entries from eiMetadata.
		initMetaData();
	}
	public Long getFd_message_id() {
		return this.fd_message_id;
	}

	public void setFd_message_id(Long fd_message_id) {
		this.fd_message_id=fd_message_id;
	}

	public String getFd_message_code() {
		return this.fd_message_code;
	}

	public void setFd_message_code(String fd_message_code) {
		this.fd_message_code=fd_message_code;
	}

	public byte[] getFd_message_body() {
		return this.fd_message_body;
	}

	public void setFd_message_body(byte[] fd_message_body) {
		this.fd_message_body=fd_message_body;
	}

	public Integer getFd_message_state() {
		return this.fd_message_state;
	}

	public void setFd_message_state(Integer fd_message_state) {
		this.fd_message_state=fd_message_state;
	}

	public String getFd_message_state_info() {
		return this.fd_message_state_info;
	}

	public void setFd_message_state_info(String fd_message_state_info) {
		this.fd_message_state_info=fd_message_state_info;
	}

	public Date getFd_message_send_time() {
		return this.fd_message_send_time;
	}

	public void setFd_message_send_time(Date fd_message_send_time) {
		this.fd_message_send_time=fd_message_send_time;
	}

	public String getFd_message_group_name() {
		return this.fd_message_group_name;
	}

	public void setFd_message_group_name(String fd_message_group_name) {
		this.fd_message_group_name=fd_message_group_name;
	}


	/**
	 * Values are read as Strings, so a non-String entry fails the cast; id, code, state and state
	 * info keep their current value when their entry is missing or empty.
	 */
	@Override
	public void fromMap(Map map){
		//Long
		this.setFd_message_id(NumberUtils.toLong((String)map.get("fd_message_id"),this.getFd_message_id()));
		//String
		this.setFd_message_code(StringUtils.defaultIfEmpty((String)map.get("fd_message_code"),this.getFd_message_code()));
		//byte[]
		//去掉前后的百分号
		String strfd_message_body=(String)map.get("fd_message_body");
		// Strips one leading and one trailing '%', undoing toMap, e.g. "%abc%" gives "abc"; for a
		// lone "%" both indexes are 0, and Math.max keeps the end at 1 so substring(1,1) yields ""
		// rather than throwing.
		if(strfd_message_body!=null && strfd_message_body.indexOf('%')==0 && strfd_message_body.lastIndexOf('%')==strfd_message_body.length()-1){
			strfd_message_body=strfd_message_body.substring(1,Math.max(1,strfd_message_body.length()-1));
		}
		
		byte[] fd_message_body=null;
		try {
			// Uses the same charset lookup as toMap, so a body written by toMap reads back as the
			// same bytes; a null encoding falls back to GBK.
			String encoding=((TeleSendXcomImpl)SpringApplicationContext.getBean("teleSend_xcom")).getEncoding();
			if (strfd_message_body==null){
				fd_message_body=null;
			}else{
				if(encoding==null){
					fd_message_body=strfd_message_body.getBytes("GBK");
				}else{
					fd_message_body=strfd_message_body.getBytes(encoding);
				}
			}
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset name is not rethrown; the body is set to null and the rest of
			// the map is still read.
			fd_message_body=null;
			e.printStackTrace();
		}
		this.setFd_message_body(fd_message_body);
		//Integer
		this.setFd_message_state(NumberUtils.toInteger((String)map.get("fd_message_state"),this.getFd_message_state()));
		//String
		this.setFd_message_state_info(StringUtils.defaultIfEmpty((String)map.get("fd_message_state_info"),this.getFd_message_state_info()));
		//Date
		this.setFd_message_send_time(DateUtils.toDateTime((String)map.get("fd_message_send_time")));
		//String
		String strfd_message_group_name=StringUtils.defaultIfEmpty((String)map.get("fd_message_group_name"),this.getFd_message_group_name());
		// A whitespace-only name, including the " " default returned when the entry is missing,
		// becomes null, so after fromMap the group name is never blank.
		if(strfd_message_group_name!=null && strfd_message_group_name.trim().length()==0){
			strfd_message_group_name=null;
		}
		this.setFd_message_group_name(strfd_message_group_name);

		
	}

	@Override
	public Map toMap(){
		// Every value is put as a String, or null for a null body or a blank group name.
		Map map = new HashMap();
		//Long
		map.put("fd_message_id", StringUtils.toString(this.getFd_message_id(),this.eiMetadata.getMeta("fd_message_id").getFieldLength(),this.eiMetadata.getMeta("fd_message_id").getScaleLength()));
		//String
		map.put("fd_message_code", StringUtils.toString(this.getFd_message_code(),this.eiMetadata.getMeta("fd_message_code").getFieldLength(),this.eiMetadata.getMeta("fd_message_code").getScaleLength()));
		//byte[]
		String strfd_message_body=null;
		try {
			// Turns the bytes into text with the same charset rule as fromMap and wraps them in
			// '%', e.g. the bytes of "abc" become "%abc%".
			String encoding=((TeleSendXcomImpl)SpringApplicationContext.getBean("teleSend_xcom")).getEncoding();
			if (this.getFd_message_body()==null){
				strfd_message_body=null;
			}else{
				if(encoding==null){
					strfd_message_body="%"+new String(this.getFd_message_body(),"GBK")+"%";
				}else{
					strfd_message_body="%"+new String(this.getFd_message_body(),encoding)+"%";
				}
			}
		} catch (UnsupportedEncodingException e) {
			// On an unsupported charset the body entry is null rather than an exception.
			strfd_message_body=null;
			e.printStackTrace();
		}
		map.put("fd_message_body", strfd_message_body);
		
		//Integer
		map.put("fd_message_state", StringUtils.toString(this.getFd_message_state(),this.eiMetadata.getMeta("fd_message_state").getFieldLength(),this.eiMetadata.getMeta("fd_message_state").getScaleLength()));
		//String
		map.put("fd_message_state_info", StringUtils.toString(this.getFd_message_state_info(),this.eiMetadata.getMeta("fd_message_state_info").getFieldLength(),this.eiMetadata.getMeta("fd_message_state_info").getScaleLength()));
		//Date
		map.put("fd_message_send_time", StringUtils.toString(DateUtils.toDateTimeStr(this.getFd_message_send_time()),this.eiMetadata.getMeta("fd_message_send_time").getFieldLength(),this.eiMetadata.getMeta("fd_message_send_time").getScaleLength()));
		//String
		String strfd_message_group_name=StringUtils.toString(this.getFd_message_group_name(),this.eiMetadata.getMeta("fd_message_group_name").getFieldLength(),this.eiMetadata.getMeta("fd_message_group_name").getScaleLength());
		// A result that trims to empty is stored as null, mirroring fromMap.
		if(strfd_message_group_name!=null && strfd_message_group_name.trim().length()==0){
			strfd_message_group_name=null;
		}
		map.put("fd_message_group_name", strfd_message_group_name);

		return map;
	}

}
