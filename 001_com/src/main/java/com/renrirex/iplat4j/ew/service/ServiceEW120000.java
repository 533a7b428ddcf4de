/*
 * Builds a lazily loaded category tree in which each node records whether the current role holds a
 * "T_CAT_SE" authorization on that category. The EiInfo overloads of getTopNodes and getChildNodes
 * first store the role id from the "param" attribute in curRoleId, then call the no-argument
 * versions. Those map the root to parent id " " and call getCategoryById, which reads curRoleId.
 * getCategoryById queries the child categories, matches them against the role's authorizations and
 * returns one map per child. initMetaData declares the node columns.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.CategoryDAO;
import com.renrirex.iplat4j.common.ed.domain.Tedmd91;
import com.renrirex.iplat4j.common.ew.domain.Tew00;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public class ServiceEW120000 extends TreeService {

	/**
	 * Returns the request unchanged, so nothing is loaded on page init.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	/**
	 * 通用树加载
	 * @param inInfo
	 * @return
	 */
	public EiInfo loadDynamicTree(EiInfo inInfo) {
		// The result is a new EiInfo, so nothing from inInfo is carried into the response; it
		// holds only a fresh Tew00 under "orgtree".
		EiInfo outInfo = new EiInfo();
		Tew00 loadTree = new Tew00();
		outInfo.set("orgtree", loadTree);
		return outInfo;
	}

	// 当前角色ID
	private String curRoleId = "";
	
	private static final String DATA = "data";
	/**
	 * OPEN_ICON and CLOSED_ICON double as column names and display names in initMetaData.
	 */
	private static final String OPEN_ICON = "oIcon";
	private static final String CLOSED_ICON = "cIcon";
	private static final String HIDE_ICON = "hideIcon";
	private static final String DELIM = "*";
	/**
	 * Returns the children of category Id as tree-node maps, each flagged with whether curRoleId
	 * is authorized on it; curRoleId must be set beforehand by one of the EiInfo overloads.
	 */
	private List getCategoryById(String Id) {
		// 查询目录
		CategoryDAO cDao = new CategoryDAO();
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("parentid", Id);
		// Top-level categories are fetched with Id " ", as passed in by getChildNodes.
		List<Tedmd91> categories = this.dao.query("tedmd91.querybyparentid", parameter);

		// 查询当前角色的目录授权
		int offset = 0;
		// Only the first 1000 authorizations (offset 0) are fetched, so an authorization beyond
		// that window does not mark its node.
		int limit = 1000;
		List<Authorization> allCategoryAuthority = (new AuthorizationManager())
				.getAuthorizations(this.curRoleId, null, null,
						"T_CAT_SE", null, offset, limit, null);
		List<Authorization> curCategoryAuthority = new ArrayList<Authorization>();
		for (Object o : allCategoryAuthority) {
			Authorization authorization = (Authorization) o;
			// Keeps only entries whose object type is "T_CAT_SE", even after the type was passed
			// to the manager.
			if (!"T_CAT_SE".equals(authorization.getObjectType())) {
				continue;
			}

			// The break adds each authorization at most once, even if several children share its
			// object name.
			for (Tedmd91 category : categories) {
				if (category.getId().equals(authorization.getObjectName())) {
					curCategoryAuthority.add(authorization);
					break;
				}
			}
		}

		List returnList = new ArrayList();

		for (Tedmd91 tedmd91 : categories) {
			// Category fields are serialised to a JSON string and stored under "data" for the
			// client to read back.
			JSONObject json = new JSONObject();
			json.put("dbid", tedmd91.getId());
			json.put("displayname", tedmd91.getDisplayname());
			json.put("name", tedmd91.getName());
			json.put("parentid", tedmd91.getParentid());
			json.put("state", tedmd91.getState());
			json.put("desc", tedmd91.getDescription());

			Map tnode = new HashMap();
			tnode.put("label", tedmd91.getId());
			tnode.put("text", tedmd91.getDisplayname());
			// Leaf is always "0", so every node can be expanded; a category with no children
			// yields an empty list on expand.
			tnode.put("leaf", "0");
			tnode.put("isAuth", isAuthrized(tedmd91.getId(),
					curCategoryAuthority));
			tnode.put("data", json.toString());
			returnList.add(tnode);
		}
		return returnList;
	}

	/**
	 *  查询结果是否在 可授权节点 中
	 * @param catId
	 * @param categoryList
	 * @return "0"-不可授权; "1"-可授权
	 */
	private String isAuthrized(String catId, List<Authorization> categoryList) {
		// Linear match on object name: for catId "A" and a list whose object names are "B","A",
		// the second entry returns "1"; an empty list gives "0".
		for (Authorization authorization : categoryList) {
			if (authorization.getObjectName().equals(catId)) {
				return "1";
			}
		}
		return "0";
	}
	
	@Override
	public List getTopNodes(EiInfo info) {
		// curRoleId must be assigned before delegating, because getCategoryById reads the field
		// rather than a parameter.
		this.curRoleId = getCurRoleId(info);
		return getTopNodes();
	}

	@Override
	public List getChildNodes(EiInfo info, String parent) {
		this.curRoleId = getCurRoleId(info);
		return getChildNodes(parent);
	}
	
	private String getCurRoleId(EiInfo info) {
		// The cast yields null if "param" is absent, and that null is passed on as the role id.
		return (String)info.getAttr().get("param");
	}

	/**
	 * 获取子节点
	 * 
	 * @param parent
	 * @return
	 */
	@Override
	public List getChildNodes(String parent) {
		String id;
		// A null parent or the "$" marker means the root, which is stored with parent id " ".
		if (parent == null || parent.equals("$")) {
			id = " ";
		} else {
			id = parent;
		}
		return getCategoryById(id);
	}

	/**
	 * 获取顶层节点
	 * 
	 * @return
	 */
	@Override
	public List getTopNodes() {
		// " " is not "$", so it passes through getChildNodes unchanged and selects the top-level
		// categories.
		return getChildNodes(" ");
	}

	/**
	 * 定义树的数据结构
	 */
	@Override
	public EiBlockMeta initMetaData() {
		// Declares nine columns, all non-nullable and none a primary key; leaf and isAuth are
		// typed as numbers to carry the "0"/"1" values.
		EiBlockMeta eiMetadata = new EiBlockMeta();

		// label
		EiColumn eiColumn = new EiColumn("label");
		eiColumn.setDescName("label");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		// text
		eiColumn = new EiColumn("text");
		eiColumn.setDescName("text");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		// leaf
		eiColumn = new EiColumn("leaf");
		eiColumn.setDescName("leaf");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		// ref
		eiColumn = new EiColumn("ref");
		eiColumn.setDescName("ref");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		// project
		eiColumn = new EiColumn("project");
		eiColumn.setDescName("project");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		// key
		eiColumn = new EiColumn("key");
		eiColumn.setDescName("key");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		// oIcon
		eiColumn = new EiColumn(OPEN_ICON);
		eiColumn.setDescName(OPEN_ICON);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		// cIcon
		eiColumn = new EiColumn(CLOSED_ICON);
		eiColumn.setDescName(CLOSED_ICON);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		// isAuth
		eiColumn = new EiColumn("isAuth");
		eiColumn.setDescName("isAuth");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		return eiMetadata;
	}

}
