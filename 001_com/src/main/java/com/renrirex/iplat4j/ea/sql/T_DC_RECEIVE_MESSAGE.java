/*
 * Holds one received-message record and converts it between typed fields and a map of strings
 * keyed by column name. The constructor runs initMetaData, which registers each column's type and
 * lengths in the inherited eiMetadata, and toMap later reads those lengths. fromMap parses strings
 * back into fields, passing the current field values as fallbacks. The body byte array becomes
 * text and back using the encoding from the Spring bean teleReceive_xcom, or GBK when that bean
 * reports none. In both directions a blank group name is stored as null.
 */
package com.renrirex.iplat4j.ea.sql;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.tele.receive.impl.TeleReceiveXcomImpl;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 接收消息
 */
public class T_DC_RECEIVE_MESSAGE extends DaoEPBase {
	/**
	 * The non-null defaults, 0 and a single space, are the values fromMap passes as fallbacks; the
	 * receive time starts null.
	 */
	public Long    fd_message_id = new Long(0L);  // 消息序列号
	public String  fd_message_code = " ";  // 消息号
	/**
	 * Raw bytes with no default; when null, toMap puts a null body entry rather than a '%'-wrapped
	 * string.
	 */
	public byte[]  fd_message_body;  // 消息体
	public Integer fd_message_state = new Integer(0);  // 状态
	public String  fd_message_state_info = " ";  // 状态描述
	public Date    fd_message_receive_time;  // 接受时间
	public String  fd_message_group_name = " ";  // 分组

	/**
	 * Registers one entry per field under the same names toMap passes to getMeta, so a column
	 * formatted in toMap needs a matching entry here. Only fd_message_id is marked primary key;
	 * the body and receive time get no length settings.
	 */
	public void initMetaData() {
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("fd_message_id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(12);
		eiColumn.setDescName("消息流水号");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fd_message_code");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("消息号");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fd_message_body");
		eiColumn.setDescName("消息体");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fd_message_state");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(4);
		eiColumn.setDescName("状态");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fd_message_state_info");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("状态描述");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fd_message_receive_time");
		eiColumn.setDescName("接受时间");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fd_message_group_name");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("分组");
		eiMetadata.addMeta(eiColumn);
	}

	public T_DC_RECEIVE_MESSAGE() {
		initMetaData();
	}

	public Long getFd_message_id() {
		return fd_message_id;
	}
	
	public void setFd_message_id(Long value) {
		fd_message_id = value;
	}

	public String getFd_message_code() {
		return fd_message_code;
	}
	
	public void setFd_message_code(String value) {
		fd_message_code = value;
	}

	public byte[] getFd_message_body() {
		return fd_message_body;
	}
	
	public void setFd_message_body(byte[] value) {
		fd_message_body = value;
	}

	public Integer getFd_message_state() {
		return fd_message_state;
	}
	
	public void setFd_message_state(Integer value) {
		fd_message_state = value;
	}

	public String getFd_message_state_info() {
		return fd_message_state_info;
	}
	
	public void setFd_message_state_info(String value) {
		fd_message_state_info = value;
	}

	public Date getFd_message_receive_time() {
		return fd_message_receive_time;
	}
	
	public void setFd_message_receive_time(Date value) {
		fd_message_receive_time = value;
	}

	public String getFd_message_group_name() {
		return fd_message_group_name;
	}
	
	public void setFd_message_group_name(String value) {
		fd_message_group_name = value;
	}

	public void fromMap(Map map) {
		// Each numeric and text conversion is given the field's current value as its fallback.
		setFd_message_id(NumberUtils.toLong((String)map.get("fd_message_id"), fd_message_id));
		setFd_message_code(StringUtils.defaultIfEmpty((String)map.get("fd_message_code"), fd_message_code));
		String temp = (String)map.get("fd_message_body");
		// A body wrapped in '%' on both ends, as toMap produces, is unwrapped first, so "%ABC%"
		// becomes "ABC" and a round trip gives back the same bytes. A single "%" also passes this
		// test and becomes an empty body.
		if (temp != null && temp.indexOf('%') == 0 && temp.lastIndexOf('%') == temp.length() - 1) {
			temp = temp.substring(1, Math.max(1, temp.length() - 1));
		}
		byte[] value = null;
		try {

			// The encoding is looked up through the Spring context on every call; if the bean is
			// not a TeleReceiveXcomImpl, the cast throws ClassCastException, which the catch below
			// does not handle.
			TeleReceiveXcomImpl teleReceiveXcomImpl = (TeleReceiveXcomImpl) SpringApplicationContext.getBean("teleReceive_xcom");
			String encoding = teleReceiveXcomImpl.getEncoding();

			if (temp != null) {
				// A null text leaves value null, so the body is cleared rather than kept.
				value = temp.getBytes(encoding != null ? encoding : "GBK");
			}


		} catch (UnsupportedEncodingException e) {
			// An unsupported encoding name is only printed; value is still null here, so the body
			// is set to null.
			e.printStackTrace();
		}
		setFd_message_body(value);
		setFd_message_state(NumberUtils.toInteger((String)map.get("fd_message_state"), fd_message_state));
		setFd_message_state_info(StringUtils.defaultIfEmpty((String)map.get("fd_message_state_info"), fd_message_state_info));
		setFd_message_receive_time(DateUtils.toDateTime((String)map.get("fd_message_receive_time")));
		// A blank result, including the fallback single space, is turned into null below; for
		// example "   " is stored as null.
		String groupName = StringUtils.defaultIfEmpty((String)map.get("fd_message_group_name"), fd_message_group_name);
		if (groupName != null && groupName.trim().length() == 0){
			groupName = null;
		}
		setFd_message_group_name(groupName);
	}

	public Map toMap() {
		Map map = (Map) new HashMap();
		
		// Numeric and text fields are formatted with the field and scale lengths registered in
		// initMetaData, e.g. 12 and 0 for the id.
		map.put("fd_message_id", StringUtils.toString(fd_message_id, eiMetadata.getMeta("fd_message_id").getFieldLength(), eiMetadata.getMeta("fd_message_id").getScaleLength()));
		map.put("fd_message_code", StringUtils.toString(fd_message_code, eiMetadata.getMeta("fd_message_code").getFieldLength(), eiMetadata.getMeta("fd_message_code").getScaleLength()));
		String value = null;
		try {

			TeleReceiveXcomImpl teleReceiveXcomImpl = (TeleReceiveXcomImpl) SpringApplicationContext.getBean("teleReceive_xcom");
			String encoding = teleReceiveXcomImpl.getEncoding();

			if (fd_message_body != null) {
				// The decoded text gets one '%' on each end, and fromMap strips exactly one from
				// each end, so bytes decoding to ABC go out as "%ABC%".
				value = "%" +new String(fd_message_body, encoding != null ? encoding : "GBK") + "%";         //模糊查询

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("fd_message_body", value);
		map.put("fd_message_state", StringUtils.toString(fd_message_state, eiMetadata.getMeta("fd_message_state").getFieldLength(), eiMetadata.getMeta("fd_message_state").getScaleLength()));
		map.put("fd_message_state_info", StringUtils.toString(fd_message_state_info, eiMetadata.getMeta("fd_message_state_info").getFieldLength(), eiMetadata.getMeta("fd_message_state_info").getScaleLength()));
		map.put("fd_message_receive_time", StringUtils.toString(DateUtils.toDateTimeStr(fd_message_receive_time), eiMetadata.getMeta("fd_message_receive_time").getFieldLength(), eiMetadata.getMeta("fd_message_receive_time").getScaleLength()));
		// A blank result, such as from the default single space, is put as null, matching fromMap.
		String groupName = StringUtils.toString(fd_message_group_name, eiMetadata.getMeta("fd_message_group_name").getFieldLength(), eiMetadata.getMeta("fd_message_group_name").getScaleLength());
		if (groupName != null && groupName.trim().length() == 0){
			groupName = null;
		}
		map.put("fd_message_group_name", groupName);

		return map;
	}
}
