/*
 * Builds a tree over a template directory on disk, whose root is the configured file path joined
 * with the FB.FORMTEMPLATE.PATH message text. Each node's label is the entry's path relative to
 * that root, and getChildNodes takes such a label back as parent to list the next level.
 * Directories become branches with leaf 0, and files become leaves with leaf 1.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.eu.af.config.ConfigManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDMD9002 extends TreeService {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}
	
	/**
	 * Resolved once per instance from the configManager bean and the message text. Labels below
	 * are made by cutting this string out of each child's path.
	 */
	private String prePath = ((ConfigManager)SpringApplicationContext.getBean("configManager")).getFilePath() + I18nMessages.getText("FB.FORMTEMPLATE.PATH");
	
	@Override
	public List getChildNodes(String parent) {
		if (parent == null || parent.equals("$")) {
			parent = " ";
		}
		System.err.println(I18nMessages.getText("FB.FORMTEMPLATE.PATH"));
		File templates = new File(prePath);
		// A non-blank parent is appended to the root and must still resolve inside it; otherwise
		// an empty list is returned, e.g. for a parent of ../x.
		if(!parent.trim().equals("")){
			File base = templates;
			templates = new File(prePath + parent);
			if(!isWithin(base, templates)){
				return new ArrayList();
			}
		}
		List returnList = new ArrayList();
		
		for(File f : templates.listFiles()){
			Map<String, String> tnode = new HashMap<String, String>();
			// With prePath /data/tpl/, the child /data/tpl/a gets label a, and getChildNodes("a")
			// then lists /data/tpl/a.
			tnode.put("label", f.getPath().replace(prePath, ""));
			tnode.put("text", f.getName());
			tnode.put("leaf", f.isFile()?"1":"0");
			System.err.println(tnode);
			returnList.add(tnode);
		}
		
		return returnList;
	}

	private static boolean isWithin(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// Canonical paths resolve .. and links. The trailing separator keeps /data/tpl2 from
			// matching a base of /data/tpl, and an IOException counts as outside.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public List getTopNodes() {
		return getChildNodes(" ");
	}

	@Override
	public EiBlockMeta initMetaData() {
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
