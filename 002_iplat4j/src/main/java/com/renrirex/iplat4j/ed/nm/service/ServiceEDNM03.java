/*
 * Supplies a lazily loaded three-level tree of projects, components and component versions.
 * getTopNodes returns one expanded root node. getChildNodes takes the label of the node being
 * expanded, splits it on the separator and uses the prefix to choose the query for the next level,
 * giving each child a label that encodes its own prefix and key for the next call. initMetaData
 * builds the column metadata once and keeps it in a field.
 */
package com.renrirex.iplat4j.ed.nm.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceEDNM03 extends TreeService {

	private EiBlockMeta eiMetadata = null;

	@Override
	/**
	 * 获取顶级节点
	 */
	public List getTopNodes() {
		HashMap<String, String> map = new HashMap<String, String>();
		List<HashMap> list = new ArrayList<HashMap>();
		map.put("label", "root");
		map.put("text", "【root】组件版本树");
		map.put("leaf", "0");
		map.put("key", "root");
		map.put("nodeType", "root");
		// 树的默认展开：需要给展开的节点添加属性"expanded":"true"
		map.put("expanded", "true");
		list.add(map);
		return list;
	}
	
	@Override
	/**
	 * 获取孩子节点列表
	 */
	public List getChildNodes(String p) {
		List<HashMap<String, String>> list = new ArrayList<>();
		// Labels take the form "prefix@key", so "P@demo" gives ["P", "demo"]; the root label has
		// no separator and yields only ["root"], so names[1] is read only for prefixed labels.
		String[] names = p.split(getSeparator());
		final String PROJECT = "P";
		final String ROOT = "root";
		if (names[0].equals(ROOT)) {
			//  根节点下挂载项目节点
			HashMap<String, String> params = new HashMap<>();
			list = this.dao.query("EDPI01.getNodes", params);
			for (HashMap<String, String> map : list) {
				// Rewrites the label so expanding this node later reaches the project branch with
				// the project name in names[1].
				map.put("label", PROJECT + getSeparator() + map.get("project"));
				map.put("text", "【" + map.get("key") + "】" + map.get("text"));
				map.put("nodeType", "project");
			}			
			return list;
		}
		
		final String CMPT = "C";
		if (names[0].equals(PROJECT)) {
			//  获取项目下挂载的组件节点
			HashMap<String, String> params = new HashMap<>();
			params.put("projectEname", names[1]);
			list = this.dao.query("EDNM03.getNodes", params);
			for (HashMap<String, String> map : list) {
				map.put("label", CMPT + getSeparator() + map.get("cmptEname"));
				map.put("text", "【" + map.get("key") + "】" + map.get("text"));
				map.put("nodeType", "cmpt");
			}
		}
		if (names[0].equals(CMPT)) {
			//  获取组件下挂载的组件版本
			HashMap<String, String> params = new HashMap<>();
			params.put("cmptEname", names[1]);
			list = this.dao.query("EDNM05.getNodes", params);
			for (HashMap<String, String> map : list) {
				// Version rows keep the label and text returned by the query unchanged.
				map.put("nodeType", "version");
			}
		}

		// A prefix that matches no branch returns the empty list created at the start.
		return list;
	}
	@Override
	public EiBlockMeta initMetaData() {
		// Built on the first call only; later calls reuse the same four-column metadata.
		if (eiMetadata == null) {
			eiMetadata = new EiBlockMeta();
			EiColumn eiColumn = new EiColumn("label");
			eiColumn.setDescName("label");
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);

			eiColumn = new EiColumn("text");
			eiColumn.setDescName("text");
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);

			eiColumn = new EiColumn("imagePath");
			eiColumn.setDescName("imagePath");
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);

			eiColumn = new EiColumn("leaf");
			eiColumn.setDescName("leaf");
			eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);
		}
		return eiMetadata;
	}

	/**
	 * Used both to split incoming labels and to build child labels, so the two always agree.
	 */
	private String getSeparator() {
		return "@";
	}
}
