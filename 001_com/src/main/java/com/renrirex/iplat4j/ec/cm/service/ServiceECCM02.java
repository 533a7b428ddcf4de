/*
 * Moves one or more columns under a new site or column by rewriting their stored paths. A column
 * path is a series of ids, each followed by "#". A top-level column's path starts with its site
 * id, as in "S1#C1#", and a nested column adds its own segment, as in "S1#C1#C2#". transfer reads
 * the target from selectedItem and validates every source before changing anything. It then
 * updates each source's path, parent type, parent id and site, and rewrites the path and site of
 * its subcolumns. query loads one column by id.
 */
package com.renrirex.iplat4j.ec.cm.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.HashMap;
import java.util.List;

public class ServiceECCM02 extends ServiceEPBase{
	private static final Logger logger =  LoggerFactory.getLogger(ServiceECCM02.class);
	private static final String SEPARATOR = "#";
	private static final String SITE="site";
	private static final String COLUMN="column";
	/**
	 * ZERO and ONE serve both as parentType values ("0" for a site parent, "1" for a column
	 * parent) and as infoMsg codes for a rejected move.
	 */
	private static final String ZERO = "0";
	private static final String ONE = "1";
	

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Teccm01 eccm01=new Teccm01();
		// Delegates to the base initLoad with an empty Teccm01 bean.
		EiInfo outInfo=super.initLoad(inInfo, eccm01);
		return outInfo;
	}
	/**
	 * 栏目转移
	 */
	public EiInfo transfer(EiInfo inInfo) {
		String columnIdSource=inInfo.getString("columnId");
		// columnId carries the ids of the source columns, separated by commas.
		String[] columnIdArray=columnIdSource.split(",");
		String columnIdTemp=inInfo.getString("selectedItem");
		// selectedItem has the form "site@<id>" or "column@<id>"; any other prefix leaves the
		// target path null.
		String[] columnIdDest=columnIdTemp.split("@");
		String columnPathDest=null;  //转移目标栏目路径
		String parentType= null;     //转移目标父节点类型
		String parentId=null;	     //转移目标父节点ID
		String siteId = null;		 //转移目标站点号
		if(columnIdDest[0].equals(SITE)){
			// For a site target the path is the site id plus "#", for example "S2" becomes "S2#",
			// and the site id also serves as the parent id and the site id.
			columnPathDest = columnIdDest[1]+SEPARATOR;
			parentType=ZERO;
			parentId = columnIdDest[1];
			siteId = columnIdDest[1];
		}
		if(columnIdDest[0].equals(COLUMN)){
			// For a column target its stored path and site id are reused, and parentType becomes
			// "1".
			Teccm01 beanDest = query(columnIdDest[1]);
			columnPathDest = beanDest.getColumnPath();  
			parentType=ONE;
			parentId = beanDest.getColumnId();
			siteId = beanDest.getSiteId();
		}
		
		//转移目标是栏目是父节点或目录相互交叉，则在前段提示; 先检查全部栏目，有一个不能转移则都不转移
		for(int i=0;i<columnIdArray.length;i++){
			String columnPathSource = query(columnIdArray[i]).getColumnPath();
			String columnPathSourcePre = columnPathSource.substring(0, columnPathSource.length()-1);
			// The trailing "#" is dropped, and then everything up to and including the last
			// remaining "#" is kept, so "S1#C1#C2#" gives the parent path "S1#C1#".
			String columnParentPathSource = columnPathSourcePre.substring(0, columnPathSourcePre.lastIndexOf(SEPARATOR)+1);
			if(columnParentPathSource.equals(columnPathDest)){
				inInfo.set("infoMsg", ZERO);
				return inInfo;
			}
			if(columnPathDest.startsWith(columnPathSource)){
				inInfo.set("infoMsg", ONE);
				return inInfo;
			}
		}
		// A single map is reused and cleared before each DAO call, so keys from the previous
		// statement do not carry over.
		HashMap map = new HashMap<String,Object>();
		for(int i=0;i<columnIdArray.length;i++){
			Teccm01 beanSource = query(columnIdArray[i]);
			String columnPathSource = beanSource.getColumnPath();
			String columnPathSourcePre = columnPathSource.substring(0, columnPathSource.length()-1);
			int indexPath = columnPathSourcePre.lastIndexOf(SEPARATOR);
			String columnParentPathSource = columnPathSourcePre.substring(0, indexPath+1);
			// This is the source's own last segment, for example "C2" from "S1#C1#C2#".
			String columnPostPathSource = columnPathSourcePre.substring(indexPath+1,columnPathSourcePre.length());
			//更新其路径、父节点类型、父节点ID和站点号
			String columnPathNew = columnPathDest + columnPostPathSource + SEPARATOR;
			map.clear();			
			map.put("columnId", columnIdArray[i]);
			map.put("columnPath", columnPathNew);
			map.put("parentType", parentType);
			map.put("parentId", parentId);
			map.put("siteId", siteId);
			dao.update("ECCM01.update", map); 
			//更新其下子栏目路径
			String subColumnPath = null;
			String subColumnId = null ;
			map.clear();
			// Subcolumns are found by the source's old path, which was read before the update
			// above.
			map.put("columnPath", columnPathSource);
			List subcolumnList = dao.query("ECCM01.querySubColumnByPath", map);
			for(int j=0;j<subcolumnList.size();j++){
				HashMap bean = (HashMap)subcolumnList.get(j);
				subColumnId = (String)bean.get("columnId");
				subColumnPath = (String)bean.get("columnPath");
				// Each subcolumn keeps the part of its path after the old parent path, and the
				// target path is put in front of it. For example, "S1#C1#C2#C3#" with old parent
				// "S1#C1#" and target "S2#" becomes "S2#C2#C3#". Only the path and site id change
				// here.
				String tempPath = subColumnPath.substring(columnParentPathSource.length());
				String newColumnPath = columnPathDest + tempPath;
				//更新栏目路径
				map.clear();
				map.put("columnId", subColumnId);
				map.put("columnPath", newColumnPath);
				map.put("siteId", siteId);
				dao.update("ECCM01.updatePath", map);
			}

			logger.log("转移栏目 【{0}】",new String[]{beanSource.getColumnId()});
		}
		return inInfo;
	}
	/**
	 * Returns the first matching row, or a new empty Teccm01 instead of null when nothing matches.
	 */
	private Teccm01 query(String columnID){
		HashMap map = new HashMap();
		map.put("columnId", columnID);
		Teccm01 bean = new Teccm01();
		List columnList = dao.query("teccm01.query", map);
		if(columnList.size()>0){
			bean = (Teccm01)columnList.get(0);
		}
		return bean;
	}
}
