/*
 * Builds a lazily expanded tree of organizations, their posts and usersets for the inherited
 * TreeService. getTopNodes returns the root organizations. Every node map it or getChildNodes
 * returns has a label of the form "<key>^<type>", and that label comes back as p when the node is
 * expanded. getChildNodes splits off the type to decide whether to list sub-organizations plus
 * posts, or nested usersets. initMetaData declares the columns these node maps fill.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.platform.core.security.base.AuthorizationNodeNotExistException;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 机构岗位树形展现
 */
public class ServiceESUTTR13 extends TreeService {
	/**
	 * Type code for organization nodes, appended after '^' in their labels; it is the only code
	 * that getChildNodes expands into sub-organizations and posts.
	 */
	private static final String ORGNODE = "1";
	
	/**
	 * Type code for post nodes; getChildNodes sends this code to the userset branch, like every
	 * code other than ORGNODE.
	 */
	private static final String ROLENODE = "2";
	
	/**
	 * Type code for userset nodes, written by toGroupNode.
	 */
	private static final String GROUPNODE = "3";
	
	
	/**
	 * 判断是否可管理
	 * @param org
	 * @param user
	 * @return
	 */
	protected boolean canAdmin(String org, String user) {
		String selfOrg = org;
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// 从当前机构开始，到最后一个机构层次
		while (true) {
			// Each pass tests the current organization and then climbs to its parent. The loop
			// returns false as soon as that parent is reported as a top node, so a top node is
			// never tested unless it was the starting organization.
			if (canAdminDirectly(selfOrg, user)) {
				return true;
			}
			selfOrg = b.getParentAuthzNode(selfOrg);
			
			if(b.isTopAuthzNode(selfOrg)){//上级机构为顶级机构时结束
				 return false;
			}
		}
	}
	
	private boolean canAdminDirectly(String org, String user) {
		return true;
	}
	@Override
	public List getChildNodes(String p) {
		List<Map> ret = new ArrayList<Map>();
		List<Map> node4Roles = new ArrayList<Map>();
		// p must contain '^'. For "D01^1", nodeType is "1" and p becomes "D01". Without '^',
		// lastIndexOf gives -1 and substring(0, -1) throws StringIndexOutOfBoundsException. The
		// type is matched case-insensitively.
		String nodeType = p.substring(p.lastIndexOf("^") + 1, p.length());
		p = p.substring(0, p.lastIndexOf("^"));
		 // 机构类型
        if (nodeType.equalsIgnoreCase(ORGNODE)) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String user = b.getSessionUserName();
		// Computed once for p and copied into the admin flag of every post node listed under p.
		boolean admin = canAdmin(p, user);
		
		List<ESOrganization> orgs;
		try {
			// 查询当前机构直接下属机构
			orgs = b.getSubAuthzNodes(p, 0, -1);
		} catch (AuthorizationNodeNotExistException e) {
			// An unknown organization yields an empty list before any post lookup is made.
			return ret;
		}
		for (Iterator it = orgs.iterator(); it.hasNext();) {
			ESOrganization org = (ESOrganization) it.next();
			ret.add(toNode(org));
		}
        // 获取机构赋予的岗位信息
		String project = FrameworkInfo.getProjectEname();
		List<ESPost> roles = b.getProjectRoles(project, p, 0, -1);
            for (Iterator it = roles.iterator(); it.hasNext();) {
                    ESPost role = (ESPost) it.next();
                    // 重新封装一个MAP对应于ESPost
                    node4Roles.add(toNode(role, admin));
            }
          //对node4Roles集合按照节点的名称排序
            Collections.sort(node4Roles, new Comparator() {
				// Labels include the "^2" suffix, so posts sort by post label in case-sensitive
				// String order.
				public int compare(Object o1, Object o2) {
					Map map1 = (Map) o1;
					Map map2 = (Map) o2;
					String lb1 = (String) map1.get("label");
					String lb2 = (String) map2.get("label");
					return lb1.compareTo(lb2);
				}
			});
            
            //机构放下面  岗位放上面
            for(int i=0; i<ret.size(); i++){
            	// Sub-organizations are appended after the sorted posts and keep the bridge's
            	// order, so posts show above organizations.
            	node4Roles.add( ret.get(i));
            }
		
        }
        else{
        	//清单组
         	IUsersetManager  usm = SecurityFactory.getInstance().getUsersetManager();
        	//根据机构ID 获取清单组
        	List<Userset>  groups =  usm.getNestedUsersets(p, null, 0, -1, null);
        	//封装为map
        	for(int i=0; i<groups.size(); i++){
        		// Reached for every type other than "1", so post nodes as well as userset nodes
        		// expand into the usersets nested under the key p.
        		Userset group = groups.get(i);
        		node4Roles.add(toGroupNode(group));
        	}
        	
        }
		return node4Roles;
	}

	
	public List getTopNodes() {
		List<Map> ret = new ArrayList<Map>();
		SecurityBridge b = SecurityBridgeFactory.getBridge();

		// 根据Epass集成，获取登录项目的所属机构
		String root = EpassProjectGetter.getProjectOrganization();
		// 未经过Epass集成
		List<ESOrganization> orgs = null;
		// Without an Epass project organization, the bridge's top nodes are the roots. Otherwise
		// the children of that organization are the roots, and the organization itself is not
		// shown.
		if (root == null) {
			// 直接从 IAuthorizationManager 中返回TopNodes
			orgs = b.getTopAuthzNodes(0, -1);
		} else {
			// 经过Epass集成时，通过Epass得到的登录项目所属机构，获取该机构的子机构
			orgs = b.getSubAuthzNodes(root, 0, -1);
		}
		for (Iterator it = orgs.iterator(); it.hasNext();) {
			ESOrganization org = (ESOrganization) it.next();
			ret.add(toNode(org));
		}
		return ret;
	}

	/**
	 * 机构封装
	 * @param org
	 * @return
	 */
	protected Map toNode(ESOrganization org) {
		Map map = new HashMap();
		// The label carries the "^1" suffix that getChildNodes parses, while id holds the bare
		// organization label.
		map.put("label", org.getLabel() + "^" + ORGNODE);
		map.put("id", org.getLabel());
		map.put("text", org.getName());
		map.put("leaf", "0");
		map.put("type",ORGNODE);
		map.put("admin", "1");
		return map;
	}
	/**
	 * 清单组封装
	 * @param us 清单组 对象
	 * @return
	 */
	protected Map toGroupNode(Userset us) {
		Map map = new HashMap();
		map.put("label", us.getName()+ "^" + GROUPNODE);
		map.put("id", us.getName());
		map.put("text", us.getDisplayName());
		map.put("admin", "1");
		map.put("leaf", "0");
		map.put("type", GROUPNODE);//3为清单组
		map.put("imagePath", "./EF/Images/group.gif");
		return map;
	}
	/**
	 * 岗位封装，加上admin标志（是否可管理）
	 * @param post
	 * @param admin
	 * @return
	 */
	protected Map toNode(ESPost post, boolean admin) {
		Map map = new HashMap();
		map.put("label", post.getPostLabel() + "^" + ROLENODE);
		map.put("id", post.getPostTypeLabel());
		String postName = post.getPostName();
		// Drops everything up to the first ']': "[HR]Clerk" becomes "Clerk". A name with no ']'
		// gives indexOf -1 and is kept whole.
		map.put("text", postName.substring(postName.indexOf("]") + 1));
		map.put("leaf", "0");
		map.put("type", ROLENODE);
		map.put("admin", admin?"1":"0");
		map.put("imagePath", "./EF/Images/efgrid_add_row.png");
		return map;
	}
	@Override
	public EiBlockMeta initMetaData() {
		// Declares one column per node map key; leaf is typed as a number column, and every column
		// is marked non-nullable.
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
