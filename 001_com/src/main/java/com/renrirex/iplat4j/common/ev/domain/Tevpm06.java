/*
 * Holds one row of a menu-node record as fourteen string fields and moves it between a key/value
 * map and the object. The constructor registers a column descriptor for every field in the
 * inherited eiMetadata. toMap then looks each descriptor up by the same name when it formats a
 * value, so a field's column name and map key must be spelled alike in initMetaData, fromMap and
 * toMap. fromMap reads the map back into the fields and passes each field's current value as the
 * default, so earlier values stay in place for keys it cannot fill.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tevpm06  extends DaoEPBase{
	/**
	 * Every field starts as a single space rather than null, so a fresh object has a non-null
	 * value for each column and for each fromMap default.
	 */
	private String portalId = " ";	// 门户标识
	private String treeEname = " ";	// 节点树英文名
	private String nodeEname = " ";	// 节点英文名
	private String menuType = " ";	// 菜单类型
	private String menuCname = " ";	// 菜单中文名
	private String nodeType = " ";	// 节点类型
	private String menuUrl = " ";	// 菜单地址
	private String nodeSortId = " ";	// 节点排序标识
	private String ssoSystemId = " ";	// 单点登录系统标识
	private String recCreator  = " ";	// 记录创建责任者
	private String recCreateTime  = " ";	// 记录创建时刻
	private String recRevisor  = " ";	// 记录修改责任者
	private String recReviseTime  = " ";	// 记录修改时刻
	private String archiveFlag  = " ";	// 归档标记
			
	/**
	 * Adds fourteen columns to eiMetadata in field order, one per field; the constructor runs it,
	 * and every getMeta lookup in toMap relies on it.
	 */
	public void initMetaData(){
		EiColumn column = null;
		
		column = new EiColumn("portalId");
		// portalId, treeEname and nodeEname are the only columns marked as primary key, so
		// together they identify a row.
		column.setPrimaryKey(true);
		column.setFieldLength(50);
		column.setDescName("门户标识");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("treeEname");
		column.setPrimaryKey(true);
		column.setFieldLength(50);
		column.setDescName("节点树英文名");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("nodeEname");
		column.setPrimaryKey(true);
		column.setFieldLength(50);
		column.setDescName("节点英文名");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("menuType");
		// Length 1 is also used for nodeType and archiveFlag, so each of these holds a single
		// character.
		column.setFieldLength(1);
		column.setDescName("菜单类型");
		eiMetadata.addMeta(column);
			
		column = new EiColumn("menuCname");
		column.setFieldLength(100);
		column.setDescName("菜单中文名");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("nodeType");
		column.setFieldLength(1);
		column.setDescName("节点类型");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("menuUrl");
		// menuUrl is the widest column at 1000; the creator and revisor columns take 256 and the
		// two time columns 14.
		column.setFieldLength(1000);
		column.setDescName("菜单地址");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("nodeSortId");
		column.setFieldLength(50);
		column.setDescName("节点排序标识");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("ssoSystemId");
		column.setFieldLength(50);
		column.setDescName("单点登录系统标识");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("recCreator");
		column.setFieldLength(256);
		column.setDescName("记录创建责任者");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("recCreateTime");
		column.setFieldLength(14);
		column.setDescName("记录创建时刻");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("recRevisor");
		column.setFieldLength(256);
		column.setDescName("记录修改责任者");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("recReviseTime");
		column.setFieldLength(14);
		column.setDescName("记录修改时刻");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("archiveFlag");
		column.setFieldLength(1);
		column.setDescName("归档标记");
		eiMetadata.addMeta(column);
		
	}
	
	/**
	 * Building the metadata here means the descriptors exist before toMap can pass
	 * eiMetadata.getMeta(name) for any field.
	 */
	public Tevpm06(){
		initMetaData();
	}
	
	public String getPortalId(){
		return this.portalId ;    	
    }					

	/**
	 * Setters store the value as given, with no trim, length check or null guard, so a null set
	 * here replaces the single-space default.
	 */
	public void setPortalId(String portalId) {
		this.portalId = portalId;
	}
	
	public String getTreeEname(){
		return this.treeEname ;    	
    }					

	public void setTreeEname(String treeEname) {
		this.treeEname = treeEname;
	}
	
	public String getNodeEname(){
		return this.nodeEname ;    	
    }					

	public void setNodeEname(String nodeEname) {
		this.nodeEname = nodeEname;
	}
	
	public String getMenuType(){
		return this.menuType ;    	
    }					

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}
	
	public String getMenuCname(){
		return this.menuCname ;    	
    }					

	public void setMenuCname(String menuCname) {
		this.menuCname = menuCname;
	}
	
	public String getNodeType(){
		return this.nodeType ;    	
    }					

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	
	public String getMenuUrl(){
		return this.menuUrl ;    	
    }					

	public void setMenuUrl(String menuUrl) {
		this.menuUrl = menuUrl;
	}
	
	public String getNodeSortId(){
		return this.nodeSortId ;    	
    }					

	public void setNodeSortId(String nodeSortId) {
		this.nodeSortId = nodeSortId;
	}
	
	public String getSsoSystemId(){
		return this.ssoSystemId ;    	
    }					

	public void setSsoSystemId(String ssoSystemId) {
		this.ssoSystemId = ssoSystemId;
	}
	
	public String getRecCreator (){
		return this.recCreator  ;    	
    }					

	public void setRecCreator (String recCreator ) {
		this.recCreator  = recCreator ;
	}
	
	public String getRecCreateTime(){
		return this.recCreateTime ;    	
    }					

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}
	
	public String getRecRevisor (){
		return this.recRevisor  ;    	
    }					

	public void setRecRevisor (String recRevisor ) {
		this.recRevisor  = recRevisor ;
	}
	
	public String getRecReviseTime(){
		return this.recReviseTime ;    	
    }					

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	
	public String getArchiveFlag (){
		return this.archiveFlag  ;    	
    }					

	public void setArchiveFlag (String archiveFlag ) {
		this.archiveFlag  = archiveFlag ;
	}
	
	/**
	 * Copies fourteen known keys from aMap and ignores any others; a null aMap throws
	 * NullPointerException at the first get. Each value goes through StringUtils.toString and then
	 * defaultIfEmpty, with the current field as the default. For example, a map holding only
	 * portalId and menuCname supplies values for those two, and the other twelve setters each get
	 * their field's existing value, a single space on a fresh object.
	 */
	public void fromMap(Map aMap) {		
							
		setPortalId(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("portalId")), portalId));
					
						
		setTreeEname(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("treeEname")), treeEname));
					
						
		setNodeEname(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("nodeEname")), nodeEname));
					
						
		setMenuType(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("menuType")), menuType));
					
						
		setMenuCname(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("menuCname")), menuCname));
					
						
		setNodeType(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("nodeType")), nodeType));
					
						
		setMenuUrl(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("menuUrl")), menuUrl));
					
						
		setNodeSortId(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("nodeSortId")), nodeSortId));
					
						
		setSsoSystemId(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("ssoSystemId")), ssoSystemId));
					
						
		setRecCreator (StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("recCreator")), recCreator ));
					
						
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("recCreateTime")), recCreateTime));
					
						
		setRecRevisor (StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("recRevisor")), recRevisor ));
					
						
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("recReviseTime")), recReviseTime));
					
						
		setArchiveFlag (StringUtils.defaultIfEmpty(StringUtils.toString(aMap.get("archiveFlag")), archiveFlag ));
					
					
	}

	
	/**
	 * Builds a new HashMap on each call, with one entry per column under the same keys that
	 * fromMap reads.
	 */
	public Map toMap(){
		Map map = new HashMap();
						
		// Each key string is used twice, as map key and as metadata lookup name, so renaming a
		// column means changing both here as well as the addMeta call and the fromMap key.
		map.put("portalId", StringUtils.toString(portalId,eiMetadata.getMeta("portalId")));
			
						
		map.put("treeEname", StringUtils.toString(treeEname,eiMetadata.getMeta("treeEname")));
			
						
		map.put("nodeEname", StringUtils.toString(nodeEname,eiMetadata.getMeta("nodeEname")));
			
						
		map.put("menuType", StringUtils.toString(menuType,eiMetadata.getMeta("menuType")));
			
						
		map.put("menuCname", StringUtils.toString(menuCname,eiMetadata.getMeta("menuCname")));
			
						
		map.put("nodeType", StringUtils.toString(nodeType,eiMetadata.getMeta("nodeType")));
			
						
		map.put("menuUrl", StringUtils.toString(menuUrl,eiMetadata.getMeta("menuUrl")));
			
						
		map.put("nodeSortId", StringUtils.toString(nodeSortId,eiMetadata.getMeta("nodeSortId")));
			
						
		map.put("ssoSystemId", StringUtils.toString(ssoSystemId,eiMetadata.getMeta("ssoSystemId")));
			
						
		map.put("recCreator", StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator")));
			
						
		map.put("recCreateTime", StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime")));
			
						
		map.put("recRevisor", StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor")));
			
						
		map.put("recReviseTime", StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime")));
			
						
		map.put("archiveFlag", StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag")));
			
				
		// The map is new storage, so putting or removing entries in it does not change this
		// object's fields.
		return map;
	}
};
