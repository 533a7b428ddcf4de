/*
 * Serves a lazily expanded tree of form categories and published forms. getTopNodes asks for the
 * root, which is marked by a single space. getChildNodes merges the categories whose parent id
 * matches with the forms in status P filed under the same id. Category nodes carry their id as
 * label and leaf 0, so a client can pass that label back to expand them; form nodes carry the form
 * name and leaf 1. Every node also holds a JSON string of its record's fields under data.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmd90;
import com.renrirex.iplat4j.common.ed.domain.Tedmd91;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class ServiceEDMD9001 extends TreeService {

	private static final String DATA = "data";
	private static final String OPEN_ICON = "oIcon";
	private static final String CLOSED_ICON = "cIcon";
	private static final String HIDE_ICON = "hideIcon";
	private static final String DELIM = "*";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	/*
	 * 根节点、目录节点
	 */
	private List getCategoryById(String id) {
		// Builds one branch node per child category of id. The JSON in data is what the client
		// gets about the category, while label is the key used for the next expansion.
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("parentid", id);
		
		List<Tedmd91> categoryList = dao.query("tedmd91.querybyparentid", parameter);
		List returnList = new ArrayList();
		
		for (int i = 0; i < categoryList.size(); i++) {
			Map<String, Object> json = new HashMap<String, Object>();
			Tedmd91 map = categoryList.get(i);
			json.put("dbid", map.getId());
			json.put("displayname", map.getDisplayname());
			json.put("name", map.getName());
			json.put("parentid", map.getParentid());
			json.put("state", map.getState());
			json.put("desc", map.getDescription());
			// A new mapper is made per row. A serialisation failure is rethrown unchecked and
			// propagates out of getChildNodes, so one bad row fails the whole expansion.
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> tnode = new HashMap<String, String>();
			tnode.put("label", map.getId());
			tnode.put("text", map.getDisplayname());
			tnode.put("leaf", "0");
			try {
				tnode.put("data", mapper.writeValueAsString(json));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			returnList.add(tnode);
		}
		return returnList;
	}
	
	/*
	 * 末端节点---表单
	 */
	private List getFormNodesById(String id) {
		// Lists the forms whose category id equals id and whose status is P. The label is the form
		// name; the uuid appears only inside data.
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("categoryId", id);
		//只显示发布状态的表单
		parameter.put("status", "P");
		
		List<Tedmd90> formList = dao.query("tedmd90.query",parameter);
		List returnList = new ArrayList();
		
		for (int i = 0; i < formList.size(); i++) {
			Map<String, Object> json = new HashMap<String, Object>();
			Tedmd90 map = formList.get(i);
			json.put("dbid", map.getUuid());
			json.put("displayname", map.getCname());
			json.put("name", map.getName());
			json.put("categoryid", map.getCategoryId());
			json.put("state", map.getStatus());
			json.put("desc", map.getDescription());
			
			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> tnode = new HashMap<String, String>();
			tnode.put("label", map.getName());
			tnode.put("text", map.getCname());
			tnode.put("leaf", "1");
			try {
				tnode.put("data", mapper.writeValueAsString(json));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			returnList.add(tnode);
		}
		return returnList;
	}

	@Override
	public List getChildNodes(String parent) {
		// null and $ both mean the root, whose parent id is stored as a single space; e.g.
		// getChildNodes("$") queries parentid " ".
		if (parent == null || parent.equals("$")) {
			parent = " ";
		}
		List returnList = new ArrayList();
		// Categories are added before forms, so branches are listed ahead of leaves under the same
		// parent.
		returnList.addAll(getCategoryById(parent));
		returnList.addAll(getFormNodesById(parent));
		return returnList;
	}

	@Override
	public List getTopNodes() {
		return getChildNodes(" ");
	}

	@Override
	public EiBlockMeta initMetaData() {
		// Declares eight columns, with leaf typed as a number; the nodes built here fill only
		// label, text, leaf and data.
		EiBlockMeta eiMetadata = new EiBlockMeta();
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

		eiColumn = new EiColumn("leaf");
		eiColumn.setDescName("leaf");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ref");
		eiColumn.setDescName("ref");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("project");
		eiColumn.setDescName("project");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("key");
		eiColumn.setDescName("key");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn(OPEN_ICON);
		eiColumn.setDescName(OPEN_ICON);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn(CLOSED_ICON);
		eiColumn.setDescName(CLOSED_ICON);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		return eiMetadata;
	}

}
