/*
 * Supplies a lazily loaded tree of projects, modules, sub-modules and forms: getTopNodes returns
 * the project nodes, and getChildNodes decodes a clicked node's path to choose which children to
 * build. Each path is a type code followed by the project, module and optional sub-module, joined
 * by the separator, so a node carries everything its children's query needs. Real levels come from
 * EDT0 queries through dao and get their text rewritten as "[label]text". The module and
 * sub-module levels also get virtual grouping nodes built in memory, whose paths send the next
 * expansion to the matching query.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.ed.domain.EDT0;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEDT1 extends TreeService {
	private static final String NAME_V_MODULE_2 = "子模块"; 
	private static final String NAME_V_FORM = "表单";
	
	private static final String PROJECT_IMAGE = "project.png";
	private static final String MODULE_IMAGE = "module.png";
	private static final String V_MODULE2_IMAGE = "v_module2.png";
	private static final String MODULE2_IMAGE = "module2.png";
	private static final String V_FORM_IMAGE = "v_form.png";
	private static final String FORM_IMAGE = "form.png";
	
	/**
	 * Type codes are the first path segment and pick the branch in getChildNodes; FORM has no
	 * branch, so form nodes are leaves and expanding one yields an empty list.
	 */
	private static String PROJECT = "P";
	private static String MODULE = "M";
	private static String MODULE2 = "M2";
	private static String V_MODULE2 = "VM2";
	private static String V_FORM = "VF";
	private static String FORM = "F";

	/**
	 * Filled on the first call to initMetaData and returned unchanged afterwards.
	 */
	private EiBlockMeta meta = null;

	@Override
	public List getChildNodes(String path) {
		List list = new ArrayList();
		if (StringUtils.isEmpty(path))
			return list;
		// "P@DEMO" splits into ["P", "DEMO"]; a path with nothing after the type code gives fewer
		// than two parts and an empty list.
		String[] names = path.split(getSeparator());
		if (names == null || names.length < 2)
			return list;
		
		String nodeType = names[0];
		
		if (PROJECT.equals(nodeType)) {
			return getChildNodesOfProject(names);
		} else if (MODULE.equals(nodeType)) {
			return getChildNodesOfModule(names);
		} else if (V_MODULE2.equals(nodeType)) {
			return getChildNodesOfVirtualModule2(names);
		} else if (MODULE2.equals(nodeType)) {
			return getChildNodesOfModule2(names);
		} else if (V_FORM.equals(nodeType)) {
			return getChildNodesOfVirtualForm(names);
		}
		
		return list;
	}

	private List getChildNodesOfVirtualForm(String[] names) {
		if (names.length < 3)
			return Collections.EMPTY_LIST;
		
		String project = names[1];
		String module = names[2];
		// Exactly three parts means the virtual form sits directly under a module, so module2 is a
		// single space, used both in the query and on the nodes.
		String module2 = (names.length == 3) ? " " : names[3];
		String module2_param = module2;
		// A sub-module shorter than four characters, including the single space, is queried
		// unchanged; "ABCD" would be queried as "CD".
		if (module2.length() >= 4) {
			//取子模块的第3、4位作为查询参数
			module2_param = module2.substring(2, 4);
		}
		
		Map param = new HashMap();
		param.put("module", module);
		param.put("module2", module2_param);
		List list = dao.query("EDT0.getFormNodes", param);
		for (int i = 0; i < list.size(); i ++) {
			EDT0 m2 = (EDT0) list.get(i);
			m2.setProject(project);
			m2.setModule(module);
			m2.setModule2(module2);
			m2.setPath(FORM + getSeparator() + project + getSeparator() + module);
			// The sub-module segment is added only when the parent path had one, so form paths
			// follow their parent, e.g. F@P1@M1@F01 or F@P1@M1@S1@F01.
			if (names.length > 3) {
				m2.setPath(m2.getPath() + getSeparator() + module2);
			}
			m2.setPath(m2.getPath() + getSeparator() + m2.getLabel());
			m2.setText("[" + m2.getLabel() + "]" + m2.getText());
			m2.setType(FORM);
			m2.setImage(FORM_IMAGE);
		}
		return list;
	}

	private List getChildNodesOfProject(String[] names) {
		if (names.length < 2)
			return Collections.EMPTY_LIST;
		HashMap param = new HashMap();
		param.put("projectEname", names[1]);
		
		List list = dao.query("EDT0.getModuleNodes", param);
		for (int i = 0; i < list.size(); i ++) {
			EDT0 edt0 = (EDT0) list.get(i);
			edt0.setProject(names[1]);
			edt0.setModule(edt0.getLabel());
			edt0.setPath(MODULE + getSeparator() + edt0.getProject() + getSeparator() + edt0.getLabel());
			edt0.setText("[" + edt0.getLabel() + "]" + edt0.getText());
			edt0.setType(MODULE);
			edt0.setImage(MODULE_IMAGE);
		}
		
		return list;
	}

	private List getChildNodesOfModule2(String[] names) {
		if (names.length < 4)
			return Collections.EMPTY_LIST;
		
		List ret = new ArrayList(2);
		String project = names[1];
		String module = names[2];
		String module2 = names[3];
		
		// A sub-module's only child is a virtual form node whose four-part path makes
		// getChildNodesOfVirtualForm filter forms by that sub-module.
		EDT0 vv = new EDT0();
		vv.setLabel(V_FORM);
		vv.setProject(project);
		vv.setModule(module);
		vv.setModule2(module2);
		vv.setPath(V_FORM + getSeparator() + project + getSeparator() + module + getSeparator() + module2);
		vv.setText(NAME_V_FORM);
		vv.setType(V_FORM);
		vv.setImage(V_FORM_IMAGE);
		ret.add(vv);
		
		return ret;
	}

	private List getChildNodesOfVirtualModule2(String[] names) {
		if (names.length < 3)
			return Collections.EMPTY_LIST;
		
		String project = names[1];
		String module = names[2];
		
		Map param = new HashMap();
		param.put("projectEname", project);
		param.put("moduleEname", module);
		List list = dao.query("EDT0.getModule2Nodes", param);
		for (int i = 0; i < list.size(); i ++) {
			EDT0 m2 = (EDT0) list.get(i);
			
			m2.setProject(project);
			m2.setModule(module);
			// Each row's label becomes the sub-module code carried by its path and module2.
			m2.setModule2(m2.getLabel());
			m2.setPath(MODULE2 + getSeparator() + m2.getProject() + getSeparator() + m2.getModule() + getSeparator() + m2.getLabel());
			m2.setText("[" + m2.getLabel() + "]" + m2.getText());
			m2.setType(MODULE2);
			m2.setImage(MODULE2_IMAGE);
		}
		return list;
	}

	private List getChildNodesOfModule(String[] names) {
		if (names.length < 3)
			return Collections.EMPTY_LIST;
		
		List ret = new ArrayList(3);
		String project = names[1];
		String module = names[2];
		
		// Both children of a module are built without a query: one lists its sub-modules, the
		// other lists forms with no sub-module segment.
		EDT0 vm2 = new EDT0();
		vm2.setLabel(V_MODULE2);
		vm2.setProject(project);
		vm2.setModule(module);
		vm2.setPath(V_MODULE2 + getSeparator() + project + getSeparator() + module);
		vm2.setText(NAME_V_MODULE_2);
		vm2.setType(V_MODULE2);
		vm2.setImage(V_MODULE2_IMAGE);
		ret.add(vm2);
		
		EDT0 vv = new EDT0();
		vv.setLabel(V_FORM);
		vv.setProject(project);
		vv.setModule(module);
		vv.setPath(V_FORM + getSeparator() + project + getSeparator() + module);
		vv.setText(NAME_V_FORM);
		vv.setType(V_FORM);
		vv.setImage(V_FORM_IMAGE);
		ret.add(vv);
		
		return ret;
	}
	
	@Override
	public List getTopNodes() {
		Map param = new HashMap();
		param.put("projectEname", FrameworkInfo.getProjectEname().toUpperCase());
		List list = dao.query("EDT0.getProjectNodes", param);
		for (int i = 0; i < list.size(); i ++) {
			EDT0 edt0 = (EDT0) list.get(i);
			// A project node's label is also its project code, so the path "P@label" feeds
			// getChildNodesOfProject.
			edt0.setProject(edt0.getLabel());
			edt0.setPath(PROJECT + getSeparator() + edt0.getLabel());
			edt0.setText("[" + edt0.getLabel() + "]" + edt0.getText());
			edt0.setType(PROJECT);
			edt0.setImage(PROJECT_IMAGE);
		}
		return list;
	}

	@Override
	public EiBlockMeta initMetaData() {
		if (meta != null) {
			return meta;
		} else {
			EDT0 bean = new EDT0();
			meta = bean.eiMetadata;
			return meta;
		}
	}
	
	/**
	 * Used both to join path segments and as the split pattern in getChildNodes; String.split
	 * treats it as a regular expression, so a replacement with special meaning would need
	 * escaping.
	 */
	protected String getSeparator() {
		return "@";
	} 

}
