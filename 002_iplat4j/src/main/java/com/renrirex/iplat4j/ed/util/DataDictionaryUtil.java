/*
 * Turns tree nodes selected in the "table" block into table mappings from DDManager. Each nodeId
 * is split on "@", and its first part picks the level: project, first-level module, second-level
 * module, T, or a single table. A set of names already handled keeps a node from adding tables
 * again when its project or module was expanded earlier.
 */
package com.renrirex.iplat4j.ed.util;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.eu.dbUtil.DDManager;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataDictionaryUtil {
	public static List<TableMapping> getTableMappingList(EiInfo inInfo) {
		List<TableMapping> list = new ArrayList<TableMapping>();
		String pHead = "P";// 项目头
		String m1Head = "M1";// 一级模块头
		String m2Head = "M2";// 二级模块头
		String tHead = "T";// 表头
		DDManager dm = new DDManager();
		// Holds project and module names already expanded. Only a node's ancestors are checked, so
		// duplicates are avoided only when parents come before their children in the block.
		Set nodeSet = new HashSet();
		EiBlock block = inInfo.getBlock("table");
		if (block != null) {
			int count = block.getRowCount();
			for (int i = 0; i < count; i++) {
				String nodeId = block.getCellStr(i,"nodeId");
						String[] names = nodeId.split("@");
					if (names[0].equals(pHead)) {
						String projectName = names[1];
						if (!nodeSet.contains(projectName)) {
							nodeSet.add(projectName);
							List tableMappingList = dm.getTableMappingList(projectName);
							list.addAll(tableMappingList);
						}
							
					} else if (names[0].equals(m1Head)) {
						String projectName = names[1];
						String moduleEname1 = names[2];
						if (!nodeSet.contains(projectName) && !nodeSet.contains(moduleEname1)) {
							nodeSet.add(moduleEname1);
							List tableMappingList = dm.getTableMappingList(projectName,moduleEname1);
							list.addAll(tableMappingList);
						}
						
					}else if (names[0].equals(m2Head) 
							|| names[0].equals(tHead)) {
						String projectName = names[1];
						String moduleEname1 = names[2];
						String moduleEname2 = names[3];
						if (!nodeSet.contains(projectName) 
								&& !nodeSet.contains(moduleEname1) 
								&& !nodeSet.contains(moduleEname2)) {
							nodeSet.add(moduleEname2);
							List tableMappingList = dm.getTableMappingList(projectName,moduleEname1,moduleEname2);
							list.addAll(tableMappingList);
						}
						
					}else if (names[0].equals("Table")) {
						String tableEname = names[1];
						String projectEname = names[3];
						String moduleEname1 = names[4];
						if (names.length > 5) {
							String moduleEname2 = names[5];
							if (nodeSet.contains(moduleEname2)) {
								continue;
							}
						}
						if (nodeSet.contains(projectEname) || nodeSet.contains(moduleEname1)) {
							continue;
						}
						TableMapping tableMapping = dm.getTableMapping(projectEname,tableEname);
						list.add(tableMapping);
					}
					
				}
			}
		
		return list;
	}
}
