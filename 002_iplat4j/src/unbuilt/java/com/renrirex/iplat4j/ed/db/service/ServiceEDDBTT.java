/*
 * Builds a navigation tree of projects, modules, tables and views. Each node's label encodes its
 * path as a type prefix and names joined by "@": "P@proj", "M1@proj@m1", "M2@proj@m1@m2",
 * "T@proj@m1[@m2]" and "V@proj@m1[@m2]". getChildNodes splits a label and picks the query from its
 * prefix. getParentNode rebuilds the parent label from the child's label, or for a bare table or
 * view name, looks up its project and module. getNodes finds tables and views by name for search.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.common.ed.domain.TEDDBT0;
import com.renrirex.iplat4j.common.ed.domain.TEDDBT3;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Title: 数据库表字典预览</p>
 * <p>Description: 
 * 数据库表字典预览,导航树
 * 以及表、视图数据的查询
 * </p>
 */
public class ServiceEDDBTT extends TreeService {

	
	/**
	 * Label prefixes; getChildNodes and getParentNode branch on the first label segment matching
	 * one of these.
	 */
	private static String PROJECT = "P";
	
	private static String MODULE1 = "M1";
	
	private static String MODULE2 = "M2";
	
	private static String TABLE = "T";
	
	private static String VIEW = "V";
	
	/**
	 * 返回当前选中节点的孩子节点
	 * 
	 * */
	public List getChildNodes(String p) {
		List list = new ArrayList();
		
		if(StringUtils.isEmpty(p)){
			return list;
		}
		
		// The separator is used as a regex for split; "@" has no special meaning there.
		String[] names = p.split(getSeparator());
		if(names==null||names.length<2){
			//没有子节点
			return list;
		}
		
		if(names[0].equals(PROJECT)){
			//当前为根节点,查询过程
			Map map = new HashMap();
			map.put("projectEname", names[1]);
			list = dao.query("EDPI02.getNodes",map);
			for(int i=0;i<list.size();i++){
				map = (HashMap)list.get(i);
				// For project "PRJ" and key label "A", the child label becomes "M1@PRJ@A".
				map.put("label", MODULE1+getSeparator()+map.get("project")+getSeparator()+map.get("label"));
				map.put("text", "["+map.get("key")+"]"+map.get("text"));
			}
		} else if (names[0].equals(MODULE1)) {
			//过程集同时返回当前过程集关联的表集合
			Map map = new HashMap();
			map.put("projectEname", names[1]);
			map.put("moduleEname_1", names[2]);
			list = dao.query("EDPI03.getNodes", map);
			if(list.size()!=0){
				for(int i =0;i<list.size();i++){
					map = (HashMap)list.get(i);
					// Gives "M2@PRJ@A@B"; leaf "0" marks these nodes as expandable.
					map.put("label", MODULE2+getSeparator()+map.get("project")+getSeparator()+map.get("moduleEname_1")+getSeparator()+map.get("label"));
					map.put("text", "["+map.get("key")+"]"+map.get("text"));
					map.put("leaf", "0");
				}
			}else if(list.size() == 0){//如果不存在二级模块，则直接显示表名与视图
				// With no second-level modules, the first-level module directly shows the table
				// and view folder nodes.
				list = getTableList(list, names);
			}
		} else if(names[0].equals(MODULE2)){
	        list = getTableList(list, names);
		} else {
			//表、视图可能存在三级模块
			Map map = new HashMap();
			// Only T and V labels get here; a length of 3 means no second-level module, so
			// moduleEname_2 is set to an empty string.
			if (names.length < 3) {
				return list;
			} else if(names.length==4){
				map.put("moduleEname_1", names[2]);
				map.put("moduleEname_2", names[3]);
			}else{
				map.put("moduleEname_1", names[2]);
				map.put("moduleEname_2", "");
			}
			
			if (names[0].equals(TABLE)) {//获取表
				list = dao.query("EDDBT0.getNodes", map);
				String project = "";
				for(int i =0;i<list.size();i++){
					map = (HashMap)list.get(i);
					project = (String)map.get("ref");
					map.put("type", "table");
					// A non-blank ref value is treated as the owning project: ref becomes "T" and
					// the text is shown as "[proj/KEY]remark"; otherwise ref is "F".
					if(!StringUtils.isBlank(project)){
						map.put("project", project);
						map.put("ref", "T");
						map.put("text", "["+project+"/"+map.get("key")+"]"+map.get("text"));
					}else{
						map.put("ref", "F");
						map.put("text", "["+map.get("key")+"]"+map.get("text"));
					}
				}
			} else if (names[0].equals(VIEW)) {//获取视图
				// View rows come back as TEDDBT3 beans, so new node maps are built, all marked as
				// leaves, and returned in place of the bean list.
				list = dao.query("EDDBT3.query",map);
				List<Map> rlist = new ArrayList();
				for(int i =0;i<list.size();i++){
					TEDDBT3 bean = (TEDDBT3)list.get(i);
					map = new HashMap();
					map.put("project", bean.getProjectEname());
					map.put("key", bean.getUnittbEname());
					map.put("text", "["+bean.getUnittbEname()+"]"+bean.getUnittbRemark());
					map.put("label", bean.getUnittbEname());
					map.put("type", "view");
					map.put("leaf", "1");
					map.put("ref", "F");
					rlist.add(map);
				}
				return rlist;
			}else{
				return list;
			}
		}
		
		return list;
	}
	
	/**
	 * 获得表与视图集合的公共方法
	 * @return
	 */
	public List getTableList(List list,String[] names){
		// Adds two folder nodes to the given list, one for tables and one for views, keeping the
		// second-level module when the label has one. For names {"M2","PRJ","A","B"} the labels
		// become "T@PRJ@A@B" and "V@PRJ@A@B".
		Map map = new HashMap();
		map.put("projectEname", names[1]);
		map.put("moduleEname", names[2]);
		if(names.length==4){
			map.put("moduleEname2",names[3]);
			map.put("label", TABLE+getSeparator()+names[1]+getSeparator()+names[2]+getSeparator()+names[3]);
		}else{
			map.put("label", TABLE+getSeparator()+names[1]+getSeparator()+names[2]);
		}
		map.put("text", "表");
		map.put("key", "table");
		list.add(map);
		
		map = new HashMap();
		if(names.length==4){
			map.put("moduleEname2",names[3]);
			map.put("label", VIEW+getSeparator()+names[1]+getSeparator()+names[2]+getSeparator()+names[3]);
		}else{
			map.put("label", VIEW+getSeparator()+names[1]+getSeparator()+names[2]);
		}
		map.put("text", "视图");
		map.put("key", "view");
		list.add(map);
		return list;
	}
	
	/**
	 * 
	 * 返回根结点,即一级目录
	 * @return List
	 * */
	public List getTopNodes() {
		String curProj = "";
		// getAllTop returns true here, so the project filter stays empty; a subclass returning
		// false limits the roots to one fixed project name.
		if(!getAllTop()){
			curProj = "IPLAT4J";
		}
		
		HashMap map = new HashMap();
		map.put("projectEname", curProj);
		List list = dao.query("EDPI01.getNodes", map);
		for(int i =0;i<list.size();i++){
			map = (HashMap)list.get(i);
			// A root for project "PRJ" is labelled "P@PRJ", which getChildNodes later splits.
			map.put("label", PROJECT+getSeparator()+map.get("project"));
			map.put("text", "["+map.get("key")+"]"+map.get("text"));
		}
		
		return list;
	}

	/** 
	 * 按名称查询匹配的表与视图节点
	 * @param field 未使用
	 * @param childKey 表名或视图名
	 * */
	public List getNodes(String field, String childKey) {
		if (StringUtils.trim(childKey).length() == 0) {
			return null;
		}
		// Names are upper-cased before both lookups.
		childKey = childKey.toUpperCase();
		List CategoryList = new ArrayList();
		Map nodeMap = new HashMap();
		Map map = new HashMap();
		
		map.put("tableEname", childKey);
		List tableList = dao.query("teddbt0.query",map);
		for(int i=0;i<tableList.size();i++){
			nodeMap = new HashMap();
			nodeMap.put("label", ((TEDDBT0)tableList.get(i)).getTableEname());
			CategoryList.add(nodeMap);
		}
		// The same map is reused, so the view query also receives the tableEname entry.
		map.put("unittbEname", childKey);
		List viewlist = dao.query("teddbt3.query", map);
		for(int j =0;j<viewlist.size();j++){
			nodeMap = new HashMap();
			nodeMap.put("label", ((TEDDBT3)viewlist.get(j)).getUnittbEname());
			CategoryList.add(nodeMap);
		}
 
        // Returns null rather than an empty list when nothing matches.
        if(CategoryList.size()<=0){
			return null;
		}else{
			return CategoryList;
		}
        
	}

	//该方法返回上一级的节点
	/**
	 * 实现返回父节点信息
	 * */
	public Object getParentNode(String p) {
		Map lableMap = new HashMap(); 
		
		String parentlabel = "";
		
		String[] names = p.split(getSeparator());
		List list = new ArrayList();
		if(names[0].equals(PROJECT)){
			return null;
		} else if(names[0].equals(MODULE1)){
			parentlabel = PROJECT+"@"+names[1];
		} else if(names[0].equals(TABLE)||names[0].equals(VIEW)){
			// Replaces the one-letter prefix with "M1": "T@PRJ@A" becomes "M1@PRJ@A".
			parentlabel = MODULE1+p.substring(1);
		} else {//对于子节点处理
			Map map = new HashMap();
			// Any other label is taken as a bare table name, and the view table is checked only
			// when no table matches.
			map.put("tableEname", p);
			TEDDBT0 teddbt0 = new TEDDBT0();
			List tableList = dao.query("teddbt0.query",map);
			if(tableList.size()>0){
				teddbt0 = (TEDDBT0)tableList.get(0);
				parentlabel = TABLE+"@"+teddbt0.getProjectEname()+"@"+teddbt0.getModuleEname_1();
			}else{//判定该孩子节点是否属于视图下的
				TEDDBT3 teddbt3 = new TEDDBT3();
				map.put("unittbEname", p);
				List viewList = dao.query("teddbt3.query",map);
				if(viewList.size()>0){
					teddbt3 = (TEDDBT3)viewList.get(0);
					parentlabel = VIEW+"@"+teddbt3.getProjectEname()+"@"+teddbt3.getModuleEname();
				}else{
					//既不是表也不是视图,没有父节点
					return null;
				}
			}
		}
	   lableMap.put("label", parentlabel);
	   return lableMap;
	}
	
	//表树表达
	public EiBlockMeta initMetaData(){
		// Seven tree columns, all non-nullable and none a primary key; only leaf is numeric.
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

	/**
	 * 返回所有项目
	 */
	protected boolean getAllTop(){
		return true;
	}
	
	/**
	 * @return 参数分隔符，用于区分不同的层次
	 */
	protected String getSeparator(){
		// getParentNode builds parent labels with a literal "@", so a subclass changing this
		// separator also changes how labels are split but not how those parent labels are built.
		return "@";
	}
	
	
}
