/*
 * Serves the lazy tree of the page designer: each query call answers one expanded node with its
 * child rows, which are pages at the top, a page's regions below it and a region's buttons below
 * that. Node labels carry the path down, "<formEname>-page" for pages and
 * "<regionId>-region-<formEname>" for regions. getChildNodes splits a label on "-" to pick the
 * level and the keys for the next query. The field formEname is state shared across calls on the
 * same instance: a page expansion sets it and a region expansion reads it when its label has no
 * page part.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.domain.Tedmd52;
import com.renrirex.iplat4j.ed.md.domain.Tedmd53;
import com.renrirex.iplat4j.ed.md.domain.Tedmd54;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 页面设计器页面树ERP服务层
 * 定义ERP的业务处理逻辑，负责、事务处理、状态管理
 *
 */
public class ServiceEDMD5301 extends ServiceEPBase {

	/** 节点标识：树节点标签 */
	protected static final String NODE_LABEL = "label";
	/** 节点标识：树节点文本 */
	protected static final String NODE_TEXT = "text";
	/** 节点标识：是否叶节点 */
	protected static final String NODE_LEAF = "leaf";
	/** 节点标识：节点类型 */
	protected static final String NODE_TYPE = "type";
	/** 节点标识：树节点标志 */
	protected static final String NODE_TAG = "tag";
	/** 节点类型：页面 */
	private static final String TYPE_PAGE = "page";
	/** 节点类型：区域 */
	private static final String TYPE_REGION = "region";
	/** 节点类型：按钮 */
	private static final String TYPE_BUTTON = "button";
	
	/** 叶节点标识 */
	protected static final String LEAF_NODE_FLAG = "1";
	/** 树节点标识 */
	protected static final String TREE_NODE_FLAG = "0";
	
	/**
	 * 由于查询按钮需要页面标识，因此先试探性地，在查询区域的同时
	 *保留一个当前的页面标识，供查询按钮使用
	 */
	private String formEname = "";
	
	/**
	 *  获取下级节点
	 * 
	 * @param 节点label
	 * @return 下级子节点列表
	 **/ 
	public List getChildNodes(String node) 
	{
		// Example: "ED01-page" splits to ["ED01","page"] and "7-region-ED01" to
		// ["7","region","ED01"]; the first part is the key and the second names the level.
		String[] nodeGroup = node.split("-");

		return getTypesOfSubNodes(nodeGroup);
	}
	
	/**
	 * 根据分割开的父节点内容，取得子节点列表
	 * @param nodeGroup
	 * @return
	 */
	private List getTypesOfSubNodes(String[] nodeGroup) 
	{
		// A label with no "-" has length 1 and yields no children. A button label such as
		// "12-button" passes this check but matches neither branch, so buttons also reach the
		// empty list at the end.
		if (nodeGroup.length > 1) 
		{
			Map <String,String>map = new HashMap<String,String>();

			String type = nodeGroup[1];
			
			//页面层
			if (TYPE_PAGE.equals(type)) 
			{
				// The page is appended to each region label so that a later region expansion can
				// filter buttons by its own page.
				formEname = nodeGroup[0];
				map.put("formEname", nodeGroup[0]);
				List regions = dao.query("EDMD53.query", map);
				
				// Regions become non-leaf nodes, and the loop then rewrites each label in place,
				// so "7-region" becomes "7-region-ED01" for page ED01.
				List regionNodes = transforRegionToTreeNodes(regions);
				for (Object regionNode : regionNodes) 
				{
					Map nodeMap = (Map) regionNode;
					nodeMap.put(NODE_LABEL, nodeMap.get(NODE_LABEL) + "-" + nodeGroup[0]);
				}
				return regionNodes;
			}
			//查询区域层
			else if (TYPE_REGION.equals(type)) 
			{
				// formEname comes from the region label ("<regionId>-region-<formEname>"); a label
				// without it falls back to the last page expanded.
				map.put("formEname", nodeGroup.length > 2 ? nodeGroup[2] : formEname);
				// Buttons are filtered by both the region id and the page, since the query map
				// carries both keys.
				map.put("regionId", nodeGroup[0]);
				List regions = dao.query("EDMD54.query", map);
				
				return transforButtonToTreeNodes(regions);
			}
		}
		
		return new ArrayList();
	}

	/**
	 * 将区域转换为树节点
	 * @param regions
	 * @return
	 */
	private List transforRegionToTreeNodes(List regions) 
	{
		List<Map> treeNodes = new ArrayList<Map>();
		for (int i = 0;i < regions.size();i++) 
		{
			Tedmd53 edmd53 = (Tedmd53)regions.get(i);

			Map <String,String>map = new HashMap<String,String>();

			// The label "<regionId>-region" is what getTypesOfSubNodes later splits; the page part
			// is appended by the caller, not here.
			map.put(NODE_LABEL,String.valueOf(edmd53.getRegionId())+"-"+TYPE_REGION);
			map.put(NODE_TEXT, "区域" + "-" + edmd53.getRegionEname());
			// Regions are marked non-leaf ("0") so the tree offers them for expansion.
			map.put(NODE_LEAF,TREE_NODE_FLAG);
			map.put(NODE_TYPE,TYPE_REGION);
			
			treeNodes.add(map);
		}
		return treeNodes;
	}
	
	/**
	 * 将button转换为树节点
	 * @param regions
	 * @return
	 */
	private List transforButtonToTreeNodes(List regions) 
	{
		List<Map> treeNodes = new ArrayList<Map>();
		for (int i = 0;i < regions.size();i++) 
		{
			Tedmd54 edmd54 = (Tedmd54)regions.get(i);

			Map <String,String>map = new HashMap<String,String>();

			// Button labels end in "-button", a type getTypesOfSubNodes has no branch for, and the
			// leaf flag "1" keeps the tree from asking for their children.
			map.put(NODE_LABEL,String.valueOf(edmd54.getId())+"-"+TYPE_BUTTON);
			map.put(NODE_TEXT, "按钮" + "-" + edmd54.getButtonEname() + "["
			+ edmd54.getButtonCname() + "]");
			map.put(NODE_LEAF,LEAF_NODE_FLAG);
			map.put(NODE_TYPE,TYPE_BUTTON);
			
			treeNodes.add(map);
		}
		return treeNodes;
	}
	
	/**
	 * 初始顶层节点，树应用对象名称和描述
	 * @return
	 */
	public List getTopNodes() 
	{
		List<Map> cpylist = new LinkedList<Map>();
		
		List forms = dao.query("EDMD52.query", null);
		for (int i = 0;i < forms.size();i++) 
		{
			Tedmd52 edmd52 = (Tedmd52)forms.get(i);

			Map <String,String>map = new HashMap<String,String>();

			// All forms are read with no filter, and each becomes a non-leaf page node whose label
			// feeds the page branch of getTypesOfSubNodes. The literals "page" and "0" below equal
			// TYPE_PAGE and TREE_NODE_FLAG.
			map.put(NODE_LABEL,edmd52.getFormEname()+"-"+TYPE_PAGE);
			map.put(NODE_TEXT,edmd52.getFormEname() + "-" + edmd52.getFormCname());
			map.put(NODE_TYPE,"page");
			map.put(NODE_LEAF,"0");
			
			cpylist.add(map);
		}
		return cpylist;
	}

	/**
	 * 根据node查询，node为父节点唯一标识，如果node=$,则表示需要查询目录层
	 * @param EiInfo，包含有key=node的Object对象，标识父节点唯一值
	 * @return 树节点
	 */
	@Override
	public EiInfo query(EiInfo inInfo) 
	{
		QueryMap queryInfo = QueryMap.getQueryMap(inInfo);
		String node = (String) queryInfo.get("node");
		
		List children = new ArrayList();
		// A missing node is treated as "$", the root request, so the first load returns the page
		// list.
		if (node == null) 
		{
			node = "$";
		}
		if ("$".equals(node)) 
		{ // 刚进入时查所有根节点
			children = getTopNodes();
		} 
		else 
		{ // 查询node下的所有子节点
			children = getChildNodes(node);
		}
		EiInfo outInfo = new EiInfo();
		// The result block is named after the requested node label, so the response names the
		// parent its rows belong to. Its rows are the maps built above, keyed by the four meta
		// columns.
		EiBlock block = outInfo.addBlock(node);
		block.setBlockMeta(initMetaData());
		block.setRows(children);
		return outInfo;
	}
	
	/**
	 * 初始化树形展示数据元数据
	 */
	public EiBlockMeta initMetaData() 
	{
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("label");
		eiColumn.setDescName("label");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 1 end*/
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("text");
		eiColumn.setDescName("text");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 2 end*/
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("type");
		eiColumn.setDescName("type");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 3 end*/
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("leaf");
		eiColumn.setDescName("leaf");
		// Only leaf is given a type, a number; the other three columns set none.
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 4 end*/
		eiMetadata.addMeta(eiColumn);
		
		return eiMetadata;
	}
}
