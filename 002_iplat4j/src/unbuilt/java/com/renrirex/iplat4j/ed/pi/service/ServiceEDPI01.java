/*
 * Builds a lazily expanded navigation tree of projects and two levels of modules. getTopNodes
 * supplies one fixed root node. Each getChildNodes call splits the parent label on "@" and uses
 * its prefix ("root", "P" or "M1") to pick a DAO query for the next level. Each returned node's
 * label carries the prefix for the following call. initMetaData describes the node columns and
 * caches them in a field.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 架构导航ServiceEDPI01
 */
public class ServiceEDPI01 extends TreeService {
	
	/**
	 * Null until the first initMetaData call, then reused.
	 */
	private EiBlockMeta eiMetadata = null;
	
	public List getTopNodes() {
		//取树的第一层：root【项目模块树】
		HashMap<String, String> map = new HashMap<String, String>();
		List<HashMap> list = new ArrayList<HashMap>();
		
		map.put("label", "root");
		map.put("text", "【root】项目模块树");
		map.put("leaf", "0");
		map.put("key", "root");
		map.put("nodeType", "root");
		map.put("expanded", "true");
		
		list.add(map);
		
		return list;
	}

	public List getChildNodes(String p) {
		List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
		// A label such as "P@demo" splits into ["P", "demo"], so names[0] picks the branch and
		// names[1] is the query parameter.
		String[] names = p.split(this.getSeparator());
		final String ROOT = "root";
		final String PROJECT = "P";
		
		if(ROOT.equals(names[0])){
			HashMap<String, String> params = new HashMap<String, String>();
			list = dao.query("EDPI01.getNodes", params);
			for(HashMap<String,String> map : list){
				// Writes "P@<project>" so that expanding this node takes the project branch below.
				map.put("label", PROJECT+getSeparator()+map.get("project"));
				map.put("text", "【"+map.get("key")+"】"+map.get("text"));
				map.put("nodeType", "project");
			}
		}
		
		final String MODULE1 = "M1";
		if(names[0].equals(PROJECT)){
			HashMap<String, String> params = new HashMap<String,String>();
			params.put("projectEname", names[1]);
			list = dao.query("EDPI02.getNodes", params);
			for(HashMap<String,String> map : list){
				// "M1@<module1>" routes the next expansion to the second-level module query.
				map.put("label", MODULE1+getSeparator()+map.get("module1"));
				map.put("text", "【"+map.get("key")+"】"+map.get("text"));
				map.put("nodeType", "module1");
			}
		}
		
		if(names[0].equals(MODULE1)){
			HashMap<String, String> params = new HashMap<String,String>();
			params.put("moduleEname_1", names[1]);
			list = dao.query("EDPI03.getNodes", params);
			// These nodes get no new label, so no branch handles their expansion. A prefix that
			// matches no branch returns the empty list.
			for(HashMap<String,String> map : list){
				map.put("text", "【"+map.get("key")+"】"+map.get("text"));
				map.put("nodeType", "module2");
				map.put("icon", "../iplatui/img/file5.png");
			}
		}
		
		return list;
	}

	public EiBlockMeta initMetaData() {
		// Built only once per service instance.
		if (eiMetadata == null) {
			eiMetadata = new EiBlockMeta();

			EiColumn column = new EiColumn("label");
			column.setDescName("label");
			column.setNullable(false);
			column.setPrimaryKey(false);
			eiMetadata.addMeta(column);

			column = new EiColumn("text");
			column.setDescName("text");
			column.setNullable(false);
			column.setPrimaryKey(false);
			eiMetadata.addMeta(column);

			column = new EiColumn("imagePath");
			column.setDescName("imagePath");
			column.setNullable(false);
			column.setPrimaryKey(false);
			eiMetadata.addMeta(column);

			column = new EiColumn("leaf");
			column.setDescName("leaf");
			column.setType(EiConstant.COLUMN_TYPE_NUMBER);
			column.setNullable(false);
			column.setPrimaryKey(false);
			eiMetadata.addMeta(column);
		}
		return eiMetadata;
	}
	
	private String getSeparator() {
		return "@";
	}

	
}
