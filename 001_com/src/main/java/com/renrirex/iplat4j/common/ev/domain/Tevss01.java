/*
 * Holds one row of a system record as six string fields keyed by systemId, and converts it to and
 * from a key/value map. The constructor fills the inherited eiMetadata with a descriptor per
 * field, and toMap looks these up by name while formatting each value. fromMap reads the same
 * names back and keeps a field's current value as the default for keys it cannot fill.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tevss01  extends DaoEPBase{
	/**
	 * Fields start as a single space, not null, and on a fresh object that space is the default
	 * fromMap passes for each key.
	 */
	private String systemId = " ";	// 系统标识
	private String systemName = " ";	// 系统名称
	private String systemLogoninUrl = " ";	// 系统登录地址
	private String systemLogonoutUrl = " ";	// 系统退出地址
	private String userParameter = " ";	// 用户参数
	private String passwordParameter = " ";	// 口令参数
			
	/**
	 * Registers six columns; systemId is the only primary key, so that one value identifies a row.
	 */
	public void initMetaData(){
		EiColumn column = null;
		
		column = new EiColumn("systemId");
		column.setPrimaryKey(true);
		column.setFieldLength(50);
		column.setDescName("系统标识");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("systemName");
		column.setFieldLength(100);
		column.setDescName("系统名称");
		eiMetadata.addMeta(column);
		
		// The login and logout URL columns are both 500 long, the widest here.
		column = new EiColumn("systemLogoninUrl");
		column.setFieldLength(500);
		column.setDescName("系统登录地址");
		eiMetadata.addMeta(column);
			
		column = new EiColumn("systemLogonoutUrl");
		column.setFieldLength(500);
		column.setDescName("系统退出地址");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("userParameter");
		column.setFieldLength(50);
		column.setDescName("用户参数");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("passwordParameter");
		column.setFieldLength(50);
		column.setDescName("口令参数");
		eiMetadata.addMeta(column);
		
	}
	
	/**
	 * Building the metadata in the constructor means the descriptors exist before toMap looks them
	 * up.
	 */
	public Tevss01(){
		initMetaData();
	}
	
	public String getSystemId(){
		return this.systemId ;    	
    }					

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	
	public String getSystemName(){
		return this.systemName ;    	
    }					

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	
	public String getSystemLogoninUrl(){
		return this.systemLogoninUrl ;    	
    }					

	public void setSystemLogoninUrl(String systemLogoninUrl) {
		this.systemLogoninUrl = systemLogoninUrl;
	}
	
	public String getSystemLogonoutUrl(){
		return this.systemLogonoutUrl ;    	
    }					

	public void setSystemLogonoutUrl(String systemLogonoutUrl) {
		this.systemLogonoutUrl = systemLogonoutUrl;
	}
	
	public String getUserParameter(){
		return this.userParameter ;    	
    }					

	public void setUserParameter(String userParameter) {
		this.userParameter = userParameter;
	}
	
	public String getPasswordParameter(){
		return this.passwordParameter ;    	
    }					

	public void setPasswordParameter(String passwordParameter) {
		this.passwordParameter = passwordParameter;
	}
	
	/**
	 * Reads six keys from aMap and ignores others; a null map throws NullPointerException on the
	 * first get. For example, {systemId=S1} supplies S1 for systemId, and the other five setters
	 * receive their fields' current values as defaults.
	 */
	public void fromMap(Map aMap) {		
							
		setSystemId(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("systemId")), systemId));
					
						
		setSystemName(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("systemName")), systemName));
					
						
		setSystemLogoninUrl(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("systemLogoninUrl")), systemLogoninUrl));
					
						
		setSystemLogonoutUrl(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("systemLogonoutUrl")), systemLogonoutUrl));
					
						
		setUserParameter(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("userParameter")), userParameter));
					
						
		setPasswordParameter(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("passwordParameter")), passwordParameter));
					
					
	}

	
	/**
	 * Returns a fresh HashMap with one entry per column under the same keys fromMap reads, each
	 * value formatted together with its column descriptor.
	 */
	public Map toMap(){
		Map map = new HashMap();
						
		map.put("systemId", StringUtils.toString(systemId,eiMetadata.getMeta("systemId")));
			
						
		map.put("systemName", StringUtils.toString(systemName,eiMetadata.getMeta("systemName")));
			
						
		map.put("systemLogoninUrl", StringUtils.toString(systemLogoninUrl,eiMetadata.getMeta("systemLogoninUrl")));
			
						
		map.put("systemLogonoutUrl", StringUtils.toString(systemLogonoutUrl,eiMetadata.getMeta("systemLogonoutUrl")));
			
						
		map.put("userParameter", StringUtils.toString(userParameter,eiMetadata.getMeta("userParameter")));
			
						
		map.put("passwordParameter", StringUtils.toString(passwordParameter,eiMetadata.getMeta("passwordParameter")));
			
				
		return map;
	}
};
