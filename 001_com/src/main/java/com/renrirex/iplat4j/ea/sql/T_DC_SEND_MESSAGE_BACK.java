/*
 * Maps a message record that has the same seven columns as T_DC_SEND_MESSAGE plus an operate time,
 * an operate version and operate info between typed fields and a string map. The constructor
 * registers the column metadata, fromMap parses strings into the fields, and toMap formats them
 * back using the registered field and scale lengths. The body is text wrapped in percent signs and
 * converted with the charset of the "teleSend_xcom" bean, or GBK if it reports none. No column
 * here is flagged as primary key.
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

public class T_DC_SEND_MESSAGE_BACK extends DaoEPBase {
	/**
	 * Non-null defaults serve as the fallback values fromMap keeps when an entry is missing or
	 * empty; the body and both dates start as null.
	 */
	public Long fd_message_id = new Long(0);
	public String fd_message_code = " ";
	public byte[] fd_message_body;
	public Integer fd_message_state = new Integer(0);
	public String fd_message_state_info = " ";
	public Date fd_message_send_time;
	public String fd_message_group_name = " ";
	public Date fd_message_operate_time;
	/**
	 * Defaults to 0 and is parsed with the current value as fallback, so a missing entry leaves
	 * the version unchanged.
	 */
	public Integer fd_message_operate_version = new Integer(0);
	public String fd_message_operate_info = " ";

	/**
	 * Registers metadata for all ten fields by name; toMap fetches each by the same name, so
	 * renaming a column means changing both places.
	 */
	public void initMetaData(){
		EiColumn eiColumn;
			eiColumn = new EiColumn("fd_message_id");
			// Unlike T_DC_SEND_MESSAGE, fd_message_id is not marked as primary key here.
			eiColumn.setType("N");
			eiColumn.setScaleLength(0);
			eiColumn.setFieldLength(12);
			eiColumn.setDescName("");
			eiMetadata.addMeta(eiColumn);
			eiColumn = new EiColumn("fd_message_code");
			eiColumn.setFieldLength(100);
			eiColumn.setDescName("");
			eiMetadata.addMeta(eiColumn);
			// The body column has no type or length, and toMap does not read its metadata.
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
			eiColumn = new EiColumn("fd_message_operate_time");
			eiColumn.setDescName("");
			eiMetadata.addMeta(eiColumn);
			eiColumn = new EiColumn("fd_message_operate_version");
			eiColumn.setType("N");
			eiColumn.setScaleLength(0);
			// The operate version allows six digits, wider than the four allowed for state.
			eiColumn.setFieldLength(6);
			eiColumn.setDescName("");
			eiMetadata.addMeta(eiColumn);
			eiColumn = new EiColumn("fd_message_operate_info");
			eiColumn.setFieldLength(100);
			eiColumn.setDescName("");
			eiMetadata.addMeta(eiColumn);
	}
	public T_DC_SEND_MESSAGE_BACK(){
		super();
		// Metadata must be registered at construction because toMap reads the lengths from it on
		// every call.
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

	public Date getFd_message_operate_time() {
		return this.fd_message_operate_time;
	}

	public void setFd_message_operate_time(Date fd_message_operate_time) {
		this.fd_message_operate_time=fd_message_operate_time;
	}

	public Integer getFd_message_operate_version() {
		return this.fd_message_operate_version;
	}

	public void setFd_message_operate_version(Integer fd_message_operate_version) {
		this.fd_message_operate_version=fd_message_operate_version;
	}

	public String getFd_message_operate_info() {
		return this.fd_message_operate_info;
	}

	public void setFd_message_operate_info(String fd_message_operate_info) {
		this.fd_message_operate_info=fd_message_operate_info;
	}


	/**
	 * Each entry is cast to String; numeric and text fields fall back to their current values when
	 * an entry is missing or empty, while both dates get no fallback.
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
		// Removes the '%' pair that toMap adds, e.g. "%xy%" becomes "xy"; with a lone "%" Math.max
		// stops the end index falling below the start, giving "".
		if(strfd_message_body!=null && strfd_message_body.indexOf('%')==0 && strfd_message_body.lastIndexOf('%')==strfd_message_body.length()-1){
			strfd_message_body=strfd_message_body.substring(1,Math.max(1,strfd_message_body.length()-1));
		}
		
		byte[] fd_message_body=null;
		try {
			// Looks up the charset on each call through the Spring bean; a null encoding means
			// GBK, the same rule toMap uses, which keeps the body bytes unchanged across a round
			// trip.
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
			// A charset the JVM does not support leaves the body null after printing the stack
			// trace; the remaining fields are still parsed.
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
		// Whitespace-only names, including the " " fallback, are stored as null.
		if(strfd_message_group_name!=null && strfd_message_group_name.trim().length()==0){
			strfd_message_group_name=null;
		}
		this.setFd_message_group_name(strfd_message_group_name);
		//Date
		this.setFd_message_operate_time(DateUtils.toDateTime((String)map.get("fd_message_operate_time")));
		//Integer
		this.setFd_message_operate_version(NumberUtils.toInteger((String)map.get("fd_message_operate_version"),this.getFd_message_operate_version()));
		//String
		this.setFd_message_operate_info(StringUtils.defaultIfEmpty((String)map.get("fd_message_operate_info"),this.getFd_message_operate_info()));

		
	}

	@Override
	public Map toMap(){
		// Builds a new map of String values on each call; only the body and group name can be put
		// as null.
		Map map = new HashMap();
		//Long
		map.put("fd_message_id", StringUtils.toString(this.getFd_message_id(),this.eiMetadata.getMeta("fd_message_id").getFieldLength(),this.eiMetadata.getMeta("fd_message_id").getScaleLength()));
		//String
		map.put("fd_message_code", StringUtils.toString(this.getFd_message_code(),this.eiMetadata.getMeta("fd_message_code").getFieldLength(),this.eiMetadata.getMeta("fd_message_code").getScaleLength()));
		//byte[]
		String strfd_message_body=null;
		try {
			// Uses the same charset rule as fromMap, so text it writes, such as "%xy%", decodes
			// back to the same bytes.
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
			// If the charset is unsupported the body entry is null and no exception escapes.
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
		// A blank group name is put as null, matching what fromMap stores.
		if(strfd_message_group_name!=null && strfd_message_group_name.trim().length()==0){
			strfd_message_group_name=null;
		}
		map.put("fd_message_group_name", strfd_message_group_name);
		//Date
		map.put("fd_message_operate_time", StringUtils.toString(DateUtils.toDateTimeStr(this.getFd_message_operate_time()),this.eiMetadata.getMeta("fd_message_operate_time").getFieldLength(),this.eiMetadata.getMeta("fd_message_operate_time").getScaleLength()));
		//Integer
		map.put("fd_message_operate_version", StringUtils.toString(this.getFd_message_operate_version(),this.eiMetadata.getMeta("fd_message_operate_version").getFieldLength(),this.eiMetadata.getMeta("fd_message_operate_version").getScaleLength()));
		//String
		map.put("fd_message_operate_info", StringUtils.toString(this.getFd_message_operate_info(),this.eiMetadata.getMeta("fd_message_operate_info").getFieldLength(),this.eiMetadata.getMeta("fd_message_operate_info").getScaleLength()));

		// The three operate entries are formatted without a blank-to-null step, so they keep
		// whatever StringUtils.toString returns.
		return map;
	}

}
