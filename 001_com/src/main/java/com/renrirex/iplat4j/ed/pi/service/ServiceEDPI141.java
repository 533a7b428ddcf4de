/*
 * Builds the logged-in user's menu tree as an EiInfo where each block is named after a parent
 * label and holds that parent's child rows, with top-level rows in block "$". query sends system
 * or project administrators to the inherited queryAll and everyone else to queryMenuAuth.
 * parseMenu files the rows, filters page rows by authorization in one of two modes and prunes
 * directories left empty. sortTopMenu then orders the top level.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceEDPI141 extends ServiceEDPI12 {
	
	/**
	 * The statement gets only the login name, and the rows are filtered in always-show mode.
	 */
	protected EiInfo queryMenuAuth(EiInfo inInfo) {
		String curUser = UserSession.getLoginName();
		EiInfo outInfo = new EiInfo();
		Map params = new HashMap();
		params.put("user", curUser);
		String stmt = "Security.queryMenuAuth";
		List ret = dao.query(stmt,params);
		parseMenu(outInfo,ret);
		return outInfo;
	}
	
	/**包含菜单授权信息*/
	private void parseMenu(EiInfo outInfo,List ret, boolean alwaysShowNoAuth) {
		String project = FrameworkInfo.getProjectEname();
		boolean isI18n = FrameworkInfo.isInternational();
		for (int i = 0; i < ret.size(); i++) {
			Map node = (Map) ret.get(i);
			String blockName = (String) node.get("parent");
			// A row whose parent is "root" or the current project name is a top-level entry, so it
			// lands in block "$".
			if ("root".equals(blockName) || project.equals(blockName)) {
				blockName = "$";
			}
			EiBlock block = outInfo.getBlock(blockName);
			if (block == null) {
				block = outInfo.addBlock(blockName);
				block.addBlockMeta(initMetaData());
				outInfo.addBlock(block);
			}
			String leaf = node.get("leaf").toString();
			String label = (String) node.get("label");
			String is_auth = (String)node.get("is_auth");
			String object_name = (String) node.get("object_name");
			// Every row also gets a block named after its own label, so the pruning pass below can
			// tell whether a row still has a subtree.
			EiBlock b = outInfo.getBlock(label);
			if (b == null) {
				b = outInfo.addBlock(label);
				b.addBlockMeta(initMetaData());
				outInfo.addBlock(b);
			}
			// A leaf value of "0" marks a directory row, which is always added and only checked
			// later by pruning. Any other value is a page, whose own block is flagged leaf_block
			// so it survives pruning even with no rows.
			if ("0".equals(leaf)) {
				if (isI18n)
					i18nMessageTreeItem(node);

				block.addRow(node);
			} else {
				b.set("leaf_block", "true");
				boolean showNode = false;
				if (alwaysShowNoAuth) {//是否显示无权限的节点
					//节点无需授权或当前用户有权限时显示
					showNode = !"true".equals(is_auth) || label.equals(object_name);
				} else {
					//is_auth与当前用户是否有该菜单权限一致时显示
					showNode = !("true".equals(is_auth) ^ label.equals(object_name));
				}
				// In strict mode a page is hidden when is_auth is "true" but object_name differs
				// from its label. It is also hidden when is_auth is not "true" but object_name
				// equals its label.
				if (showNode) {
					if(isI18n)
						i18nMessageTreeItem(node);
					block.addRow(node);
				}
			}
		}
		Map blocks = outInfo.getBlocks();
		// Removing an empty directory block orphans that directory's row in its parent, which may
		// then empty the parent, so passes repeat until one changes nothing. For example, a hidden
		// page P under B under A first empties B, then B's row is dropped from A, and then A is
		// dropped.
		while (true) {
			boolean modified = false;
			List blocksToBeRemoved = new ArrayList();
			for (Iterator it = blocks.keySet().iterator(); it.hasNext();) {
				Object blockName = it.next();
				EiBlock b = (EiBlock) blocks.get(blockName);
				List rows = b.getRows();
				List rowsToBeRemoved = new ArrayList();
				for (Iterator rIt = rows.iterator(); rIt.hasNext();) {
					Map row = (Map) rIt.next();
					if (!blocks.containsKey(row.get("label"))) {
						rowsToBeRemoved.add(row);
						modified = true;
					}
				}
				for (Iterator rIt = rowsToBeRemoved.iterator(); rIt.hasNext();) {
					rows.remove(rIt.next());
				}
				// 删除没有子节点的非页面叶子节点
				Object leafBlock = b.get("leaf_block");
				// Page blocks flagged leaf_block are kept even with zero rows, so rows pointing at
				// visible pages are never pruned.
				if (!"true".equals(leafBlock)) {
					if (b.getRowCount() == 0) {
						blocksToBeRemoved.add(blockName);
						modified = true;
					}
				}
			}
			for (Iterator it = blocksToBeRemoved.iterator(); it.hasNext();) {
				blocks.remove(it.next());
			}
			if (!modified)
				break;
		}
		sortTopMenu(outInfo, project);
	}

	@SuppressWarnings("unchecked")
	void sortTopMenu(EiInfo outInfo, final String project){
		EiBlock rootBlock = outInfo.getBlock("$");
		if(rootBlock != null){
			List rows = rootBlock.getRows();
			if(rows != null){
				// Rows whose parent is the project name move ahead of all others. Collections.sort
				// is stable, so each group keeps query order, and null rows sort first.
				Collections.sort(rows,new Comparator(){
					
					public int compare(Object o1, Object o2) {
						if(o1 == null || o2 == null){
							return	o1 == o2 ? 0 : (o1 == null ? -1 : 1);
						}
						String tree1 = (String)((Map)o1).get("parent");
						String tree2 = (String)((Map)o2).get("parent");
						if(tree1.equals(tree2)){
							return 0;
						}else{
							return project.equals(tree1) ? -1: 1;
						}
					}
				});
			}
		}
	}

	/**
	 * Always-show mode keeps pages that need no authorization as well as pages the user holds.
	 */
	protected void parseMenu(EiInfo outInfo,List ret) {
		parseMenu(outInfo, ret, true);
	}
	
	
	/**
	 * Strict mode, used by the operations and tenant subclasses.
	 */
	protected void parseMenuInOP(EiInfo outInfo,List ret) {
		parseMenu(outInfo, ret, false);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		SecurityBridge b2 = SecurityBridgeFactory.getBridge();
		String curUser = UserSession.getLoginName();
		// Administrators skip filtering. super.queryAll is the ServiceEDPI12 version, so this call
		// does not come back through the override below.
		if(b2.isSystemAdmin(curUser) || b2.isProjectAdmin(curUser)){
			return super.queryAll(inInfo);
		}else{
			return queryMenuAuth(inInfo);
		}
	}

	@Override
	public EiInfo queryAll(EiInfo inInfo) {	
		// Routes queryAll through query, so both entry points apply the same administrator check.
		return query(inInfo);
	}
	
}
