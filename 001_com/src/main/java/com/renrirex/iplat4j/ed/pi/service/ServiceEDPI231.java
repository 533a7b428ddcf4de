/*
 * Builds the menu tree as one EiInfo block per node. Administrators get the inherited query. Other
 * users get rows from "EDPI22.queryMenuAuth": each row goes into the block named by its parent,
 * and a block is also created for its own label. A pruning loop then drops rows whose node has no
 * block and non-leaf blocks left empty, repeating until a pass changes nothing.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceEDPI231 extends ServiceEDPI141{
	
	/**
	 * Holds the metadata built by the most recent initMetaData call.
	 */
	EiBlockMeta eiMetadata;

	@Override
	public EiInfo query(EiInfo inInfo) {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		String curUser = UserSession.getLoginName();
		boolean isSystemAdmin = bridge.isSystemAdmin(curUser);
		boolean isProjectAdmin = bridge.isProjectAdmin(curUser);
		if (!isSystemAdmin && !isProjectAdmin) {
			EiInfo outInfo = new EiInfo();
			String project = FrameworkInfo.getProjectEname();// 获取项目英文名称

			Map params = new HashMap();
			params.put("user", curUser);
			String stmt = "EDPI22.queryMenuAuth";
			List ret = dao.query(stmt, params);

			for (int i = 0; i < ret.size(); i++) {
				Map node = (Map) ret.get(i);
				String blockName = (String) node.get("parent");
				// Parents "root" and the project's English name both map to the top block "$".
				if( "root".equals(blockName) || project.equals(blockName) ) {
					blockName = "$";
				}
				EiBlock block = outInfo.getBlock(blockName);
				if( block == null ) {
					block = outInfo.addBlock(blockName);
					block.addBlockMeta(this.initMetaData());
					outInfo.addBlock(block);
				}
				
				String leaf = node.get("leaf").toString();
				String label = (String) node.get("label");
				String is_auth = (String) node.get("is_auth");
				String object_name = (String) node.get("object_name");
	
				EiBlock b = outInfo.getBlock(label);
				if( b == null ) {
					b = outInfo.addBlock(label);
					b.addBlockMeta(this.initMetaData());
					outInfo.addBlock(b);
				}
				
				// Non-leaf rows are always added to their parent's block. Leaf rows are added only
				// when they need no authorisation or their label equals object_name.
				if( "0".equals(leaf) ) {
					block.addRow(node);
				}
				else {
					// The marker keeps a page's own block from being pruned even though that block
					// never gets rows.
					b.set("leaf_block", "true");	
					if( !"true".equals(is_auth) || label.equals(object_name) ) {
						block.addRow(node);
					}
				}
			}
			
			Map blocks = outInfo.getBlocks();
			// The loop repeats because pruning cascades. For example, a menu M under root whose
			// only page is hidden leaves block M empty, so pass one removes block M. Pass two
			// removes row M from "$", and also "$" itself if it is now empty. Pass three changes
			// nothing and the loop stops.
			while( true ) {
				boolean modified = false;
				List blocksToBeRemoved = new ArrayList();
				for( Iterator it = blocks.keySet().iterator(); it.hasNext(); ) {
					Object blockName = it.next();
					EiBlock b = (EiBlock) blocks.get(blockName);
					List rows = b.getRows();
					// Rows and blocks are collected first and removed after iteration, to avoid
					// ConcurrentModificationException.
					List rowsToBeRemoved = new ArrayList();
					for( Iterator rIt = rows.iterator(); rIt.hasNext(); ) {
						Map row = (Map) rIt.next();
						// A row survives only while a block named by its label exists.
						if( !blocks.containsKey(row.get("label")) ) {
							rowsToBeRemoved.add(row);
							modified = true;
						}
					}
					
					for( Iterator rIt = rowsToBeRemoved.iterator(); rIt.hasNext(); ) {
						rows.remove(rIt.next());
					}
					
					Object leafBlock = b.get("leaf_block");
					// Blocks marked leaf_block are never removed, even with no rows; other blocks
					// emptied earlier in this same pass are removed now.
					if( !"true".equals(leafBlock) && b.getRowCount() == 0 ) {
						blocksToBeRemoved.add(blockName);
						modified = true;
					}
				}
				for( Iterator it = blocksToBeRemoved.iterator(); it.hasNext(); ) {
					blocks.remove(it.next());
				}
				if( !modified ) {
					break;
				}
			}

			return outInfo;
		} else {
			// Administrators take the inherited query unchanged.
			return super.query(inInfo);
		}
	}
	
	@Override
	public EiBlockMeta initMetaData(){
		// Adds a nodeParam column to the inherited metadata and keeps the result in the field.
		eiMetadata = super.initMetaData();
		EiColumn eiColumn = new EiColumn("nodeParam");
		eiColumn.setDescName("nodeParam");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
}
