/*
 * Holds one message record plus an operate time, version and description, and converts it between
 * typed fields and a map of strings keyed by column name. The constructor fills the inherited
 * eiMetadata through initMetaData, and toMap reads field and scale lengths from it for each column
 * it formats. fromMap parses the map back with current values as fallbacks. The body bytes pass
 * through text using the encoding of the Spring bean teleReceive_xcom, or GBK when that is null.
 * The body is wrapped in '%' on the way out and unwrapped on the way in, and blank group names
 * become null both ways.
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

public class T_DC_RECEIVE_MESSAGE_BACK extends DaoEPBase {
	/**
	 * The non-null defaults are the values fromMap passes as fallbacks for numeric and text
	 * entries; the two dates start null.
	 */
	public Long    fd_message_id = new Long(0L);  // 消息序列号
	public String  fd_message_code = " ";  // 消息号
	/**
	 * Null means no body; toMap then emits a null entry instead of a '%'-wrapped string.
	 */
	public byte[]  fd_message_body;  // 消息体
	public Integer fd_message_state = new Integer(0);  // 状态
	public String  fd_message_state_info = " ";  // 状态描述
	public Date    fd_message_receive_time;  // 接受时间
	public String  fd_message_group_name = " ";  // 分组
	public Date    fd_message_operate_time;  // 操作时间
	/**
	 * Formatted by toMap with field length 6 and scale 0 from its metadata entry.
	 */
	public Integer fd_message_operate_version = new Integer(0);  // 操作版本
	public String  fd_message_operate_info = " ";  // 操作描述

	/**
	 * Registers one entry per field under the names toMap looks up, so each column toMap formats
	 * must be added here first. No entry is marked primary key and every description is empty; the
	 * numeric columns are the id (length 12), state (4) and operate version (6), each with scale
	 * 0.
	 */
	public void initMetaData() {
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("fd_message_id");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(12);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fd_message_code");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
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
		
		eiColumn = new EiColumn("fd_message_receive_time");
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
		eiColumn.setFieldLength(6);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fd_message_operate_info");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	}

	public T_DC_RECEIVE_MESSAGE_BACK() {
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


	public Date getFd_message_operate_time() {
		return fd_message_operate_time;
	}
	
	public void setFd_message_operate_time(Date value) {
		fd_message_operate_time = value;
	}


	public Integer getFd_message_operate_version() {
		return fd_message_operate_version;
	}
	
	public void setFd_message_operate_version(Integer value) {
		fd_message_operate_version = value;
	}


	public String getFd_message_operate_info() {
		return fd_message_operate_info;
	}
	
	public void setFd_message_operate_info(String value) {
		fd_message_operate_info = value;
	}


	public void fromMap(Map map) {
		// Each numeric and text conversion is passed the field's current value as its fallback, so
		// the result can depend on what the object held before the call.
		setFd_message_id(NumberUtils.toLong((String)map.get("fd_message_id"), fd_message_id));
		setFd_message_code(StringUtils.defaultIfEmpty((String)map.get("fd_message_code"), fd_message_code));
		String temp = (String)map.get("fd_message_body");
		// Same '%' unwrapping as the base record: "%ABC%" becomes "ABC". A lone "%" becomes an
		// empty body here as well.
		if (temp != null && temp.indexOf('%') == 0 && temp.lastIndexOf('%') == temp.length() - 1) {     //模糊查询处理
			temp = temp.substring(1, Math.max(1, temp.length() - 1));
		}
		byte[] value = null;
		try {

			// The bean is fetched on every call; if it is not a TeleReceiveXcomImpl, the cast
			// throws ClassCastException, which the catch below does not handle.
			TeleReceiveXcomImpl teleReceiveXcomImpl = (TeleReceiveXcomImpl) SpringApplicationContext.getBean("teleReceive_xcom");
			String encoding = teleReceiveXcomImpl.getEncoding();

			if (temp != null) {
				// Text is encoded with the bean's encoding, or GBK when that is null; a null text
				// leaves value null.
				value = temp.getBytes(encoding != null ? encoding : "GBK");
			}


		} catch (UnsupportedEncodingException e) {
			// Only UnsupportedEncodingException is caught; it is printed, and the body is then set
			// to null because value was never assigned.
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
		
		// Operate time is parsed with toDateTime to match toDateTimeStr in toMap, as receive time
		// is.
		setFd_message_operate_time(DateUtils.toDateTime((String)map.get("fd_message_operate_time")));
		// Operate version and info use the same current-value fallback as state and state info.
		setFd_message_operate_version(NumberUtils.toInteger((String)map.get("fd_message_operate_version"), fd_message_operate_version));
		setFd_message_operate_info(StringUtils.defaultIfEmpty((String)map.get("fd_message_operate_info"), fd_message_operate_info));
	}

	public Map toMap() {
		Map map = (Map) new HashMap();
		
		// Each numeric or text value is formatted with the lengths from its metadata entry, e.g.
		// 12 and 0 for the id.
		map.put("fd_message_id", StringUtils.toString(fd_message_id, eiMetadata.getMeta("fd_message_id").getFieldLength(), eiMetadata.getMeta("fd_message_id").getScaleLength()));

		map.put("fd_message_code", StringUtils.toString(fd_message_code, eiMetadata.getMeta("fd_message_code").getFieldLength(), eiMetadata.getMeta("fd_message_code").getScaleLength()));

		String value = null;
		try {

			// Uses the same encoding lookup as fromMap, so a body converted out and back uses one
			// charset as long as the bean's encoding stays the same between the calls.
			TeleReceiveXcomImpl teleReceiveXcomImpl = (TeleReceiveXcomImpl) SpringApplicationContext.getBean("teleReceive_xcom");
			String encoding = teleReceiveXcomImpl.getEncoding();

			if (fd_message_body != null) {
				// For example, bytes that decode to ABC are put as "%ABC%"; fromMap strips one '%'
				// from each end.
				value = "%" +new String(fd_message_body, encoding != null ? encoding : "GBK") +"%"; //模糊查询
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("fd_message_body", value);


		map.put("fd_message_state", StringUtils.toString(fd_message_state, eiMetadata.getMeta("fd_message_state").getFieldLength(), eiMetadata.getMeta("fd_message_state").getScaleLength()));

		map.put("fd_message_state_info", StringUtils.toString(fd_message_state_info, eiMetadata.getMeta("fd_message_state_info").getFieldLength(), eiMetadata.getMeta("fd_message_state_info").getScaleLength()));

		map.put("fd_message_receive_time", StringUtils.toString(DateUtils.toDateTimeStr(fd_message_receive_time), eiMetadata.getMeta("fd_message_receive_time").getFieldLength(), eiMetadata.getMeta("fd_message_receive_time").getScaleLength()));
		
		// A blank group name, such as the default single space, is put as null rather than as
		// spaces.
		String groupName = StringUtils.toString(fd_message_group_name, eiMetadata.getMeta("fd_message_group_name").getFieldLength(), eiMetadata.getMeta("fd_message_group_name").getScaleLength());
		if (groupName != null && groupName.trim().length() == 0){
			groupName = null;
		}
		map.put("fd_message_group_name", groupName);
		// Operate time is formatted the same way as receive time: a null date is handed to
		// toDateTimeStr unchanged, and the result goes through the metadata lengths.
		map.put("fd_message_operate_time", StringUtils.toString(DateUtils.toDateTimeStr(fd_message_operate_time), eiMetadata.getMeta("fd_message_operate_time").getFieldLength(), eiMetadata.getMeta("fd_message_operate_time").getScaleLength()));
		map.put("fd_message_operate_version", StringUtils.toString(fd_message_operate_version, eiMetadata.getMeta("fd_message_operate_version").getFieldLength(), eiMetadata.getMeta("fd_message_operate_version").getScaleLength()));

		map.put("fd_message_operate_info", StringUtils.toString(fd_message_operate_info, eiMetadata.getMeta("fd_message_operate_info").getFieldLength(), eiMetadata.getMeta("fd_message_operate_info").getScaleLength()));

		return map;
	}
}
