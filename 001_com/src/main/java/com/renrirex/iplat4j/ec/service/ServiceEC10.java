/*
 * Builds the EC menu tree by overriding the inherited menu-auth query and menu parser.
 * queryMenuAuth loads menu rows for the login user and passes them to parseMenu. parseMenu files
 * each row into a block named after its parent and makes a block for every label. Non-leaf rows
 * are always kept; leaf rows are kept only when the authorization check allows. A repeated pruning
 * pass then drops rows whose label has no block and non-leaf blocks left empty, until a pass
 * changes nothing.
 */
package com.renrirex.iplat4j.ec.service;

import com.renrirex.iplat4j.base.utils.SqlUtils;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pi.service.ServiceEDPI141;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceEC10 extends ServiceEDPI141 {
	@Override
    protected EiInfo queryMenuAuth(EiInfo inInfo) {
        String curUser = UserSession.getLoginName();
        String project = FrameworkInfo.getProjectEname();
        // The LIKE fragment on node_ename comes from the framework project name, while project and
        // root are passed as the literal "EC".
        String project_prefix = SqlUtils.getModuleLikeSql(project, "node_ename");
        Map params = new HashMap();
        params.put("user", curUser);
        params.put("project", "EC");
        params.put("root", "EC");
        params.put("project_prefix", project_prefix);
        String stmt = "Security.queryMenuAuthByProject";
        List ret = this.dao.query(stmt, params);
        EiInfo outInfo = new EiInfo();
        this.parseMenu(outInfo, ret);
        return outInfo;
    }
	
	@Override
	protected void parseMenu(EiInfo outInfo, List ret) {
        FrameworkInfo.getProjectEname();
        boolean isI18n = FrameworkInfo.isInternational();
        
        for (int i = 0; i < ret.size(); ++i) {
            Map node = (Map) ret.get(i);
            String blockName = (String) node.get("parent");
            if("EC".equals(blockName)){
            	blockName = "EC";
            }
            
            EiBlock block = outInfo.getBlock(blockName);
            if (block == null) {
                block = outInfo.addBlock(blockName);
                block.addBlockMeta(initMetaData());
                outInfo.addBlock(block);
            }
            
            String leaf = node.get("leaf").toString();
            String label = (String) node.get("label");
            String is_auth = (String) node.get("is_auth");
            String object_name = (String) node.get("object_name");
            // Every node also owns a block under its own label; its row survives pruning only
            // while that block exists.
            EiBlock b = outInfo.getBlock(label);
            if (b == null) {
                b = outInfo.addBlock(label);
                b.addBlockMeta(initMetaData());
                outInfo.addBlock(b);
            }
            
            // Rows with leaf "0" are always added to the parent block. Otherwise the node's own
            // block is marked leaf_block so pruning keeps it, and the row is added only when
            // is_auth is not "true" or label equals object_name.
            if ("0".equals(leaf)) {
                if (isI18n) {
                    i18nMessageTreeItem(node);
                }
                block.addRow(node);
            } else {
                b.set("leaf_block", "true");
                // 如果是功能节点，去掉非权限内的功能
                if (!"true".equals(is_auth) || label.equals(object_name)) {
                    if (isI18n) {
                        i18nMessageTreeItem(node);
                    }
                    block.addRow(node);
                }
            }
        }
        
        // 移除无效EiBlock
        Map blocks = outInfo.getBlocks();
        // Removing a block can empty its parent, so passes repeat. For A→B→C with C empty: pass 1
        // drops block C, pass 2 drops row C and the now empty B, pass 3 drops row B and A, and
        // pass 4 changes nothing and ends.
        while (true) {
            boolean modified = false;
            List blocksToBeRemoved = new ArrayList();
            for (Iterator it = blocks.keySet().iterator(); it.hasNext();) {
                Object blockName = it.next();
                EiBlock b = (EiBlock) blocks.get(blockName);
                // remove invalid rows
                List rows = b.getRows();
                List rowsToBeRemoved = new ArrayList();
                for (Iterator rIt = rows.iterator(); rIt.hasNext();) {
                    Map row = (Map) rIt.next();
                    // A row is dropped when no block is named by its label.
                    if (!blocks.containsKey(row.get("label"))) {
                        rowsToBeRemoved.add(row);
                        modified = true;
                    }
                }
                // Rows are collected first and removed afterwards, so the list is not changed
                // while its iterator is in use.
                for (Iterator rIt = rowsToBeRemoved.iterator(); rIt.hasNext();) {
                    rows.remove(rIt.next());
                }
                Object leafBlock = b.get("leaf_block");

                // Blocks marked leaf_block are kept even with no rows; only unmarked empty blocks
                // are removed.
                if (!"true".equals(leafBlock) && b.getRowCount() == 0) {
                    blocksToBeRemoved.add(blockName);
                    modified = true;
                }
            }
            // Blocks are removed after the key loop, so the map is not changed while its key set
            // is iterated.
            for (Iterator it = blocksToBeRemoved.iterator(); it.hasNext();) {
                blocks.remove(it.next());
            }
            if (!modified) {
                break;
            }
        }
    }
}
