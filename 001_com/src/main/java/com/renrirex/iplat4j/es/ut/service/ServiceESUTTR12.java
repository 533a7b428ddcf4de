/*
 * Builds a tree of user groups from the platform userset manager. getTopNodes loads every group
 * and keeps those that have no parent userset. getChildNodes lists the Group-type usersets nested
 * under a given name. Each group becomes a map through toGroupNode with type 3, a group icon and
 * leaf 0, matching the columns in initMetaData. getParentNode instead asks the SecurityBridge for
 * the parent authorization node and returns null at the project level.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IGroupManager;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceESUTTR12 extends TreeService {
	/**
	 * the type of group node
	 */
	private static final String GROUPNODE="3";
	
	/**
	 * 获取指定节点下的所有子节点
	 * @param p 节点id值
	 */
	public List getChildNodes(String p) {
		List ret = new ArrayList();
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		Filter filter=new Filter();
		// Restricts the nested usersets to those whose UsersetType is Group.
		filter.put("UsersetType", "Group");
		// Offset 0 and limit -1 are passed, and each result must be a Userset.
		List groups=usm.getNestedUsersets(p, filter, 0, -1, null);
		for (int i=0;i<groups.size();i++) {
			Userset group = (Userset) groups.get(i);
			ret.add(toGroupNode(group));
		}
		return ret;
	}	

	public List getTopNodes() {
		List ret = new ArrayList();
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		IGroupManager gm = SecurityFactory.getInstance().getGroupManager();
		/**
		 * first,find all the groups
		 */
		List allGroups = gm.getGroups(null, 0,-1,null);
		/**
		 * second,index all the root group nodes
		 */
		for(int i=0;i<allGroups.size();i++){
			Userset group=(Userset) allGroups.get(i);
		    // A group with zero parent usersets is a root; one parent-count call is made per
		    // group, so the cost grows with the number of groups.
		    if(usm.getParentUsersetCount(group.getName(),null)==0){
		    	ret.add(toGroupNode(group));
		    }
        }

		return ret;
	}

	protected Map toGroupNode(Userset us) {
		Map map = new HashMap();
		// The group name serves as both label and id, and the display name becomes the node text.
		map.put("label", us.getName());
		map.put("id", us.getName());
		map.put("text", us.getDisplayName());
		map.put("admin", "1");
		map.put("leaf", "0");
		map.put("imagePath", "./EF/Images/group.gif");
		map.put("type", GROUPNODE);
		return map;
	}

	
	public Object getParentNode(String p) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String label="";
		String displayname="";
		if (p == null || "".equals(p)){
			return null;
		}else  if(FrameworkInfo.getProjectEname().equals(p)){
			return null;
		}else{
			// The parent lookup goes through the SecurityBridge authorization nodes, not the
			// userset manager that supplies the children.
			label=b.getParentAuthzNode(p);
			try {
				// If the display name lookup fails, the stack trace is printed and the node keeps
				// an empty text.
				displayname=b.getAuthzNodeDisplayName(label);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(FrameworkInfo.getProjectEname().equals(label)){
				return null;
			}
			Map map = new HashMap();
			map.put("label", label);
			map.put("text", displayname);
			map.put("admin","1");
			return map;	
		}
	}	

	
	
	@Override
	public EiBlockMeta initMetaData() {
		// Declares seven non-null columns, one for each key that toGroupNode sets, with leaf typed
		// as a number.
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
		
		eiColumn = new EiColumn("id");
		eiColumn.setDescName("id");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("leaf");
		eiColumn.setDescName("leaf");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("type");
		eiColumn.setDescName("type");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("admin");
		eiColumn.setDescName("admin");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("imagePath");
		eiColumn.setDescName("imagePath");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		return eiMetadata;
	}

}
