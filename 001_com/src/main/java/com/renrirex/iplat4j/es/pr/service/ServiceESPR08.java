/*
 * Serves a tree of user groups to a tree widget, one level per request. query reads the "node"
 * parameter: with none it returns a single root row labelled "$", and with a node id it returns
 * that node's child groups. Every row is a map of parent, label, text and leaf, placed in a block
 * named after the requested node and described by initMetaData. The security userset manager
 * supplies all group data.
 */
package com.renrirex.iplat4j.es.pr.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.UsersetNotExistException;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceESPR08 extends TreeService{
		
	/**
	 * With no "node" parameter, p stays "$", so the block is named "$" and holds only the root
	 * row. An explicit "$" instead goes to getChildNodes and lists the top-level groups.
	 */
	public EiInfo query(EiInfo inInfo) {
		QueryMap queryInfo = QueryMap.getQueryMap(inInfo);
		Object tn = queryInfo.get("node");
		String p = "$";
		if (tn != null) {
			p = (String) tn;
		}
		List children = new ArrayList();
		if(tn==null){
			children = getTopNodes();
		}else{
			children = getChildNodes(p);
		}
		EiInfo outInfo = new EiInfo();
		EiBlock block = outInfo.addBlock(p);
		block.setBlockMeta(initMetaData());
		block.setRows(children);
		return outInfo;
	}

	@Override
	public List getTopNodes() {
		// The root's label "$" is the key that getChildNodes matches to list top-level groups, and
		// leaf "0" lets the widget expand it.
		Map root = new HashMap();
		root.put("parent", "");
		root.put("label", "$");
		root.put("text", "所有角色");
		root.put("leaf", "0");
		List rootNode=new ArrayList();
		rootNode.add(root);
		return rootNode;
	}

	@Override
	public List getChildNodes(String p) {
		IUsersetManager usm= SecurityFactory.getInstance().getUsersetManager();
		List result = new ArrayList();
		// Fetches every userset in one page (offset 0, size equal to the total count). It keeps
		// those whose type is "Group" and for which isNestedUserset returns false.
		if("$".equals(p)){
			int allChildCount = usm.getUsersetCount(null);
			List allChilds = usm.getUsersets(null, 0, allChildCount, null);
			for(int i = 0;i<allChildCount;i++){
				Userset userset =(Userset) allChilds.get(i);
				if(!usm.isNestedUserset(userset.getName())&&"Group".equals(userset.getUsersetType())){
					Map child = new HashMap();
					child.put("parent", p);
					child.put("label", userset.getName());
					child.put("text", userset.getDisplayName());
					// leaf is "0" when isUsersetNested is true and "1" otherwise.
					child.put("leaf", usm.isUsersetNested(userset.getName())?"0":"1");
					result.add(child);
				}
			}
			return result;
		}else{
			try{
				int childCount = usm.getNestedUsersetCount(p, null);
				List childs = usm.getNestedUsersets(p, null, 0, childCount, null);
				for(int j=0;j<childCount;j++){
					Userset userset =(Userset) childs.get(j);
					if("Group".equals(userset.getUsersetType())){
						Map child = new HashMap();
						child.put("parent", p);
						child.put("label", userset.getName());
						child.put("text", userset.getDisplayName());
						child.put("leaf", usm.isUsersetNested(userset.getName())?"0":"1");
						result.add(child);
					}
				}
				return result;
			}catch(UsersetNotExistException e){
				return result;
			}
		}
	}

	@Override
	public Object getParentNode(String p) {
		
		return null;
	}
	@Override
	public EiBlockMeta initMetaData() {
		// Declares three non-nullable, non-key columns: label, text and leaf, with leaf typed as a
		// number.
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
		return eiMetadata;
	}
	
}
