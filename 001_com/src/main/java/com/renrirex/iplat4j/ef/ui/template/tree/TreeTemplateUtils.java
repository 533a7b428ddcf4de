package com.renrirex.iplat4j.ef.ui.template.tree;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ef.ui.command.SurfCommand;
import com.renrirex.iplat4j.ef.ui.menu.Menu;
import com.renrirex.iplat4j.ef.ui.menu.MenuLeaf;
import com.renrirex.iplat4j.ef.ui.menu.MenuNode;
import com.renrirex.iplat4j.ef.ui.template.tree.impl.TreeTemplateItemMaker;
import com.renrirex.iplat4j.ef.ui.template.tree.impl.TreeTemplateItemMakerImpl;
import com.renrirex.iplat4j.ef.ui.tree.Tree;
import com.renrirex.iplat4j.ef.ui.tree.TreeModel;
import com.renrirex.iplat4j.ef.ui.tree.TreeNode;

import java.util.List;

/**
 * Provides some utility method for merge mechanism.
 */
public class TreeTemplateUtils {

	/**
	 * One shared maker serves every call to newTreeTemplate.
	 */
	private static TreeTemplateItemMaker maker = new TreeTemplateItemMakerImpl();
	
	/**
	 * create a new TreeTemplate instance.
	 * @return a TreeTemplate object.
	 */
	public static TreeTemplate newTreeTemplate() {
		return maker.createMenu();
	}
	
	/**
	 * add the items of a menu template into an existing menu object. <br/>
	 * - if the given MASTER is null, the MERGER not handle anything<br/>
	 * - if MERGER is null, the same MASTER returned.<br/> 
	 * @param master the master menu object
	 * @param merger the menu template
	 * @return the result
	 */
	public static Menu merge(Menu master, TreeTemplate merger) {
		// A null master is returned as null and a null merger leaves master untouched; either way
		// nothing is added.
		if(master != null && merger != null) {
			//add each top-level item
			List list = merger.getItems();
			for(int i = 0; i < list.size(); i ++) {
				TreeTemplateItem item = (TreeTemplateItem)list.get(i);
				if(item.isLeaf()) {
					TreeTemplateLeaf templateLeaf = (TreeTemplateLeaf)item;
					// Items are appended in template order; no check for an existing item with the
					// same name is made.
					MenuLeaf leaf = master.addMenuLeaf(item.getLabel(), item.getName());
					String linkUrl = templateLeaf.getLinkURL();
				    // Each merged leaf gets a new SurfCommand built from its link URL; a null URL
				    // is passed on unchanged.
				    leaf.setCommand(new SurfCommand(null, linkUrl));
				}else {
					TreeTemplateNode templateNode = (TreeTemplateNode)item;
					MenuNode node = master.addMenuNode(templateNode.getLabel(), templateNode.getName());
					// Recurses into the new node's submenu, so the template depth is copied in
					// full.
					mergeNode(node.getMenu(), templateNode);
				}
			}
			return master;
		}else {
			return master;
		}
	}
	
	/**
	 * add the sub-items of a template node into a menu, recursively
	 * @param master the menu to add into
	 * @param merger the template node whose sub-items are added
	 */
	private static void mergeNode(Menu master, TreeTemplateNode merger) {
		List list = merger.getSubItems();
		for(int i = 0; i < list.size(); i ++) {
			TreeTemplateItem item = (TreeTemplateItem)list.get(i);
			if(item.isLeaf()) {
				TreeTemplateLeaf templateLeaf = (TreeTemplateLeaf)item;
				MenuLeaf leaf = master.addMenuLeaf(item.getLabel(), item.getName());
				String linkUrl = templateLeaf.getLinkURL();
			    leaf.setCommand(new SurfCommand(null, linkUrl));
			}else {
				TreeTemplateNode templateNode = (TreeTemplateNode)item;
				MenuNode node = master.addMenuNode(templateNode.getLabel(), templateNode.getName());
				mergeNode(node.getMenu(), templateNode);
			}
		}
	}
	
	/**
     * add the items of a menu template into an existing tree object. <br/>
     * - if the given master is null, the MERGER not handle anything<br/>
     * - if MERGER is null, the same MASTER returned.<br/> 
     * @param master the master menu tree object
     * @param merger the menu template
     * @return the result
	 */
	public static Tree merge(Tree master, TreeTemplate merger) {
	    if(master != null && merger != null) {
	        //add each top-level item
	        List list = merger.getItems();
	    	for(int i = 0; i < list.size(); i ++) {
	    		TreeTemplateItem item = (TreeTemplateItem)list.get(i);
	    		// All of the item's features are copied before "link" is set, so a leaf's link URL
	    		// overrides any feature called "link".
	    		TreeNode tmpNode = master.addNode(item.getLabel(), item.getName(), item.isLeaf());
	    		String[] props = item.getAllFeatures();
	    		for(int p = 0; p < props.length; p ++) {
	    			tmpNode.setProperty(props[p], item.getProperty(props[p]));
	    		}
	    		if(item.isLeaf()) {
	    			TreeTemplateLeaf templateLeaf = (TreeTemplateLeaf)item;
	    			tmpNode.setProperty("link", templateLeaf.getLinkURL());
	    		}else {
	    			TreeTemplateNode templateNode = (TreeTemplateNode)item;
	    			// Child items go into the new node's subtree, recursing to any depth.
	    			mergeNode(tmpNode.getSubTree(), templateNode);
	    		}
	    	}
	    	return master;
	    }else {
	        return master;
	    }
	    
	}
	
	private static void mergeNode(TreeModel model, TreeTemplateNode mergeNode) {
		List list = mergeNode.getSubItems();
    	for(int i = 0; i < list.size(); i ++) {
    		TreeTemplateItem item = (TreeTemplateItem)list.get(i);
    		TreeNode tmpNode = model.addNode(item.getLabel(), item.getName(), item.isLeaf());
    		String[] props = item.getAllFeatures();
    		for(int p = 0; p < props.length; p ++) {
    			tmpNode.setProperty(props[p], item.getProperty(props[p]));
    		}
    		if(item.isLeaf()) {
    			TreeTemplateLeaf templateLeaf = (TreeTemplateLeaf)item;
    			tmpNode.setProperty("link", templateLeaf.getLinkURL());
    		}else {
    			TreeTemplateNode templateNode = (TreeTemplateNode)item;
    			mergeNode(tmpNode.getSubTree(), templateNode);
    		}
    	}
	}
	
	
	/**
	 * Cached per class loader; not synchronized, so concurrent first calls may each load the
	 * template.
	 */
	private static TreeTemplate treeTemplate = null;
	
	// lazily loads the "root" template from the menu template factory bean
	public static TreeTemplate getSysNavigatorTemplate(){
     		if(treeTemplate==null){
     		    // The bean name and the "root" identifier must exist in the Spring context, or
     		    // loading fails.
     		    TreeTemplateFactory factory = (TreeTemplateFactory)SpringApplicationContext.getBean("daoMenuTemplateFactory");
	        	treeTemplate = factory.getTreeTemplate("root");
     		}
     		return treeTemplate;
	}
	
	public static TreeTemplate reloadSysNavigatorTemplate(){
		// Clears the cache so the next load reads the template from the factory again.
		treeTemplate = null;
		return getSysNavigatorTemplate();
	}

}
