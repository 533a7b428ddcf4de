/*
 * Builds a navigation tree of table and view definitions, four levels deep: projects, the modules
 * under each project, a fixed "table" and "view" category under each module, and then table and
 * view leaves. Each node's label is its path, with the parts joined by the separator and a
 * one-letter level prefix in front (P, M, T or V), so the label holds everything the next query
 * needs. getChildNodes splits an incoming label and picks a query by its prefix. getParentNode
 * rebuilds the parent label from the prefix, or looks up a bare table or view name. getNodes finds
 * nodes by exact English name, and initMetaData declares the columns that the node maps carry.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.common.ed.domain.Teddbt0;
import com.renrirex.iplat4j.common.ed.domain.Teddbt3;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEDDBTT extends TreeService {// 表定义：树

	private static String PROJECT = "P";
	private static String MODULE = "M";
	private static String TABLE = "T";
	private static String VIEW = "V"; // 视图

	/**
	 * The value is passed to String.split, which reads it as a regular expression, so a separator
	 * such as "|" or "." would have to be escaped. getParentNode writes "@" directly in places, so
	 * it must change too if this value changes.
	 */
	protected String getSeparator() {
		
		return "@";
	}

	@Override
	@SuppressWarnings("unchecked")
	public List getChildNodes(String path) {
		List list = new ArrayList();

		if (StringUtils.isEmpty(path))
			return list;

		// For example, "M@ED@ED" splits into ["M", "ED", "ED"]: the level prefix, the project and
		// the module.
		String[] names = path.split(getSeparator());

		if (names == null || names.length < 2)
			return list;

		// A project node's children are its modules. Each row's label is rewritten to
		// M@project@label, so expanding that module later gives the MODULE branch its project and
		// module parts.
		if (names[0].equals(PROJECT)) { // P@DBDESIGN3

			Map map = new HashMap();
			map.put("projectEname", names[1]);

			list = dao.query("EDPI02.getNodes", map);

			for (int i = 0; i < list.size(); ++i) {
				map = (HashMap) list.get(i);
				map.put("label", MODULE + getSeparator() + map.get("project")
						+ getSeparator() + map.get("label"));
				// The display text puts the key in brackets before the name, as "[key]text".
				map.put("text",
						"[" + map.get("key") + "]" + map.get("text"));
			}
		} else if (names[0].equals(MODULE)) { // M@ED@ED

			Map map = new HashMap();
			map.put("projectEname", names[1]);
			map.put("moduleEname", names[2]);

			// A module has no queried children, only two fixed category nodes whose labels carry
			// project and module forward, e.g. T@ED@ED and V@ED@ED.
			map.put("label", TABLE + getSeparator() + names[1] + getSeparator()
					+ names[2]);
			map.put("text", "表");
			map.put("key", "table");
			list.add(map);
			
			map = new HashMap();
			map.put("label", VIEW + getSeparator() + names[1] + getSeparator()
					+ names[2]);
			map.put("text", "视图");
			map.put("key", "view");
			list.add(map);
			
		} else {

			Map map = new HashMap();
			// Table and view category paths need all three parts; with fewer, an empty list is
			// returned.
			if (names.length < 3)
				return list;

			map.put("projectEname", names[1]);
			map.put("moduleEname", names[2]);

			if (names[0].equals(TABLE)) {
				list = dao.query("EDDBT0.getNodes", map);

				String project = "";
				for (int i = 0; i < list.size(); ++i) {
					map = (HashMap) list.get(i);

					// The query's "ref" column holds a referenced project name. It is moved to
					// "project", and "ref" becomes the flag "T" or "F". A row with ref "P2" and
					// key "TAB" shows as "[P2/TAB]remark".
					project = (String) map.get("ref");
					map.put("type", "table");
					
					if (!StringUtils.isBlank(project)) {
						map.put("project", project);
						map.put("ref", "T");
						map.put("text", "[" + project + "/" + map.get("key")
								+ "]" + map.get("text"));
					} else {
						map.put("ref", "F");
						map.put("text", "[" + map.get("key") + "]"
								+ map.get("text"));
					}
				}
			}else if(names[0].equals(VIEW)){
				// This query returns Teddbt3 beans, not maps, so a new map is built per view. Each
				// one is marked as a leaf with ref "F", and its label is the bare view name that
				// getParentNode later resolves.
				list = dao.query("EDDBT3.query", map);
				List rlist = new ArrayList();
				for(int i=0;i<list.size();i++){
					Teddbt3 bean = (Teddbt3)list.get(i);
					
					map = new HashMap();
					map.put("project",bean.getProjectEname());
					map.put("key", bean.getUnittbEname());
					
					map.put("text", "["+bean.getUnittbEname()+"]"+bean.getUnittbRemark());
					map.put("label", bean.getUnittbEname());
					map.put("type", "view");
					map.put("leaf", "1");
					map.put("ref", "F");
					rlist.add(map);
				}
				return rlist;
			}
		}
		return list;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List getTopNodes() {
		String curProj = "";
		// Since getAllTop returns true here, curProj stays empty. A subclass that returns false
		// limits the top-level query to the fixed project name.
		if (!getAllTop()) {
			curProj = "IPLAT";
		}
		
		Map map = new HashMap();
		map.put("projectEname", curProj);
		List list = dao.query("EDPI01.getNodes", map);

		for (int i = 0; i < list.size(); ++i) {
			map = (HashMap) list.get(i);
			// A top label is P@project, which getChildNodes reads as a project path.
			map.put("label", PROJECT + getSeparator() + map.get("project"));

			map.put("text", "[" + map.get("key") + "]" + map.get("text"));
		}

		return list;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List getNodes(String field, String childKey) {
		if (StringUtils.trim(childKey).length() == 0)
			return null;

		// The key is upper-cased so it matches table names, which DbUtil.updateTableDef
		// upper-cases before saving.
		childKey = childKey.toUpperCase();
		List CategoryList = new ArrayList();// 返回记录
		Map nodeMap = new HashMap();
		Map map = new HashMap();
		// 根据英文名来进行查询
		map.put("tableEname", childKey);
		List tableList = dao.query("teddbt0.query", map);
		for (int i = 0; i < tableList.size(); i++) {
			nodeMap.put("label", ((Teddbt0) tableList.get(i)).getTableEname());
			CategoryList.add(nodeMap);
		}
		//再在视图表中进行查找
		map.put("unittbEname", childKey);
		List viewlist = dao.query("teddbt3.query",map);
		for(int j=0; j<viewlist.size(); j++){
			nodeMap.put("label", ((Teddbt3)viewlist.get(j)).getUnittbEname());
			CategoryList.add(nodeMap);
		}
		
		// When neither tables nor views match, this returns null, not an empty list.
		if (CategoryList.size() <= 0) {
			return null;
		}

		return CategoryList;
	}

	@Override
	public Object getParentNode(String path) {
		Map lableMap = new HashMap();
		String parentlabel = "";
		String[] names = path.split(getSeparator());
		List list = new ArrayList();
		// Parents are worked out from the label alone where possible. A P node has no parent, and
		// an M label maps to its P label.
		if (names[0].equals(PROJECT)) {
			return null;
		} else if (names[0].equals(MODULE)) {
			parentlabel = PROJECT + "@" + names[1];
		} else if(names[0].equals(TABLE)||names[0].equals(VIEW)){
			// A category label swaps only its prefix: T@ED@ED becomes M@ED@ED.
			parentlabel = MODULE + path.substring(1);
		} else {// 获取parentnode，即是modul
			// Any other path is a bare leaf name. It is looked up first as a table, then as a
			// view, and the first match gives the T or V category label. If neither matches, the
			// result is null.
			Map map = new HashMap();
			map.put("tableEname", path);
			Teddbt0 teddbt0 = new Teddbt0();
			List tableList = dao.query("teddbt0.query", map);
			if (tableList.size() > 0) {
				teddbt0 = (Teddbt0) tableList.get(0);
				parentlabel = TABLE + "@" + teddbt0.getProjectEname() + "@"
						+ teddbt0.getModuleEname();
			}else{
				//从视图中查
				Teddbt3 teddbt3 = new Teddbt3();
				map.put("unittbEname", path);
				List viewList = dao.query("teddbt3.query", map);
				if(viewList.size()>0){
					teddbt3 = (Teddbt3)viewList.get(0);
					parentlabel = VIEW+"@"+teddbt3.getProjectEname()+"@"+teddbt3.getModuleEname();
				}else{
					return null;
				}
			}
		}
		lableMap.put("label", parentlabel);
		return lableMap;
	}

	/**
	 * This hook is read by getTopNodes; returning false narrows the top level to one project.
	 */
	protected boolean getAllTop() {
		return true;
	}

	@Override
	public EiBlockMeta initMetaData() {
		// Declares seven string columns (label, text, leaf, ref, project, key, type), and leaf
		// alone is typed as a number.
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
		eiColumn = new EiColumn("type");
		eiColumn.setDescName("type");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
}
