/*
 * Builds a lazily expanded navigation tree of projects, modules, sub-modules, views, service
 * groups and services. Each node carries a path whose first '@'-separated segment is its type code
 * and whose remaining segments are its ancestors' keys. getTopNodes returns the project roots, and
 * getChildNodes splits an expanded node's path and dispatches on the type code to one builder.
 * Some levels come from dao queries, while module and sub-module nodes expand into fixed in-memory
 * folders for sub-modules, views and service groups. Each builder writes child paths in the shape
 * the next dispatch parses, so path shapes and type codes must change together.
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

public class ServiceEDT0 extends TreeService {
	private static final String NAME_V_GROUP = "服务组";
	private static final String NAME_V_VIEW = "界面";
	private static final String NAME_V_MODULE_2 = "子模块";

	private static final String PROJECT_IMAGE = "project.png";
	private static final String MODULE_IMAGE = "module.png";
	private static final String V_MODULE2_IMAGE = "v_module2.png";
	private static final String V_VIEW_IMAGE = "v_view.png";
	private static final String V_GROUP_IMAGE = "v_group.png";
	private static final String SERVICE_IMAGE = "service.png";
	private static final String GROUP_IMAGE = "group.png";
	private static final String MODULE2_IMAGE = "module2.png";
	private static final String VIEW_IMAGE = "view.png";

	/**
	 * Type codes used as the first path segment and as node type; getChildNodes has no branch for
	 * S or V, so those nodes expand to an empty list.
	 */
	private static String PROJECT = "P";// 项目
	private static String MODULE = "M";// 模块
	private static String MODULE2 = "M2";// 子模块
	private static String V_MODULE2 = "VM2";// 虚拟子模块
	private static String V_VIEW = "VV";// 虚拟界面
	private static String V_GROUP = "VG";// 虚拟服务组
	private static String GROUP = "G";// 服务组
	private static String SERVICE = "S";// 服务
	private static String VIEW = "V";// 界面
	/**
	 * Column metadata, taken from an EDT0 instance on the first initMetaData call and reused
	 * afterwards.
	 */
	private EiBlockMeta meta = null;

	@Override
	public List getChildNodes(String path) {
		List list = new ArrayList();
		// An empty or null path, or one with no segment after the type code, has no children, e.g.
		// "P" alone splits to one element and yields an empty list.
		if (StringUtils.isEmpty(path)) {
			return list;
		}
		String[] names = path.split(getSeparator());
		if (names == null) {
			return list;
		}
		if (names.length < 2) {
			return list;
		}
		String nodeType = names[0];
		if (PROJECT.equals(nodeType)) {
			return getChildNodesOfProject(names);
		} else if (MODULE.equals(nodeType)) {
			return getChildNodesOfModule(names);
		} else if (V_MODULE2.equals(nodeType)) {
			return getChildNodesOfVirtualModule2(names);
		} else if (MODULE2.equals(nodeType)) {
			return getChildNodesOfModule2(names);
		} else if (V_VIEW.equals(nodeType)) {
			return getChildNodesOfVirtualView(names);
		} else if (V_GROUP.equals(nodeType)) {
			return getChildNodesOfVirtualGroup(names);
		} else if (GROUP.equals(nodeType)) {
			return getChildNodesOfGroup(names);
		}
		return list;
	}

	/**
	 * Expands G@project@module@service or G@project@module@module2@service: four segments mean no
	 * sub-module, and five or more put the sub-module at index 3 and the service at index 4.
	 * Without a sub-module, module2 stays a single space.
	 */
	private List getChildNodesOfGroup(String[] names) {
		if (names.length < 4) {
			return Collections.EMPTY_LIST;
		}
		String project = names[1];
		String module = names[2];
		String module2 = " ";
		String service = " ";
		if (names.length == 4) {
			service = names[3];
		} else {
			module2 = names[3];
			service = names[4];
		}
		Map param = new HashMap();
		param.put("service", service);
		// Only the service key filters the query; project and module are copied onto the rows
		// afterwards.
		List list = dao.query("EDT0.getServiceNodes", param);
		for (int i = 0; i < list.size(); i++) {
			EDT0 m2 = (EDT0) list.get(i);
			m2.setProject(project);
			m2.setModule(module);
			m2.setModule2(module2);
			// Display text prefixes the label in brackets, e.g. label "S1" and text "Query" give
			// "[S1]Query".
			m2.setText("[" + m2.getLabel() + "]" + m2.getText());
			m2.setPath(SERVICE + this.getSeparator() + project + this.getSeparator() + module);
			// The sub-module segment goes into the child path only when the parent path had one,
			// so the placeholder space never appears in a path.
			if (names.length > 4) {
				m2.setPath(m2.getPath() + this.getSeparator() + module2);
			}
			m2.setPath(m2.getPath() + this.getSeparator() + service + this.getSeparator() + m2.getLabel());
			m2.setType(SERVICE);
			m2.setImage(SERVICE_IMAGE);
		}
		return list;

	}

	private List getChildNodesOfVirtualGroup(String[] names) {
		if (names.length < 3) {
			return Collections.EMPTY_LIST;
		}
		String project = names[1];
		String module = names[2];
		String module2 = names.length == 3 ? " " : names[3];
		String module_param = names.length == 3 ? module : module2;
		Map param = new HashMap();
		param.put("module", module_param);
		List list = dao.query("EDT0.getServiceGroupNodes", param);
		for (int i = 0; i < list.size(); i++) {
			EDT0 sg = (EDT0) list.get(i);
			sg.setProject(project);
			sg.setModule(module);
			sg.setModule2(module2);
			sg.setText("[" + sg.getLabel() + "]" + sg.getText());
			sg.setPath(GROUP + this.getSeparator() + project + this.getSeparator() + module);
			if (names.length > 3) {
				sg.setPath(sg.getPath() + this.getSeparator() + module2);
			}
			sg.setPath(sg.getPath() + this.getSeparator() + sg.getLabel());
			sg.setType(GROUP);
			sg.setImage(GROUP_IMAGE);
		}
		return list;
	}

	/**
	 * Expands P@project into module nodes M@project@label, each storing its label as its module
	 * key.
	 */
	private List getChildNodesOfProject(String[] names) {
		if (names.length < 2) {
			return Collections.EMPTY_LIST;
		}
		HashMap param = new HashMap();
		param.put("projectEname", names[1]);
		List list = dao.query("EDT0.getModuleNodes", param);
		for (int i = 0; i < list.size(); i++) {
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

	private List getChildNodesOfVirtualView(String[] names) {
		if (names.length < 3) {
			return Collections.EMPTY_LIST;
		}
		String project = names[1];
		String module = names[2];
		String module2 = names.length == 3 ? " " : names[3];
		String module2_param = module2;
		// The module2 query value is characters 2 and 3 of the sub-module key when it has at least
		// four characters, e.g. "ABCD" gives "CD". Shorter keys are passed whole, and with no
		// sub-module the value is a single space.
		if (module2.length() >= 4) {
			module2_param = module2.substring(2, 4);
		}
		Map param = new HashMap();
		param.put("module", module);
		param.put("module2", module2_param);
		List list = dao.query("EDT0.getViewNodes", param);
		for (int i = 0; i < list.size(); i++) {
			EDT0 m2 = (EDT0) list.get(i);
			m2.setProject(project);
			m2.setModule(module);
			m2.setModule2(module2);
			m2.setPath(VIEW + this.getSeparator() + project + this.getSeparator() + module);
			if (names.length > 3) {
				m2.setPath(m2.getPath() + this.getSeparator() + module2);
			}
			m2.setPath(m2.getPath() + this.getSeparator() + m2.getLabel());
			m2.setText("[" + m2.getLabel() + "]" + m2.getText());
			m2.setType(VIEW);
			m2.setImage(VIEW_IMAGE);
		}
		return list;
	}

	/**
	 * Expands M2@project@module@module2 into two in-memory folders, views and service groups.
	 * Their paths keep the sub-module as a fourth segment, so the view and group builders filter
	 * by it.
	 */
	private List getChildNodesOfModule2(String[] names) {
		if (names.length < 4) {
			return Collections.EMPTY_LIST;
		}
		List ret = new ArrayList(2);
		String project = names[1];
		String module = names[2];
		String module2 = names[3];
		EDT0 vv = new EDT0();
		vv.setLabel(V_VIEW);
		vv.setProject(project);
		vv.setModule(module);
		vv.setModule2(module2);
		vv.setPath(V_VIEW + getSeparator() + project + getSeparator() + module + getSeparator() + module2);
		vv.setText(NAME_V_VIEW);
		vv.setType(V_VIEW);
		vv.setImage(V_VIEW_IMAGE);
		ret.add(vv);
		EDT0 vg = new EDT0();
		vg.setLabel(V_GROUP);
		vg.setProject(project);
		vg.setModule(module);
		vg.setModule2(module2);
		vg.setPath(V_GROUP + getSeparator() + project + getSeparator() + module + getSeparator() + module2);
		vg.setText(NAME_V_GROUP);
		vg.setType(V_GROUP);
		vg.setImage(V_GROUP_IMAGE);
		ret.add(vg);
		return ret;

	}

	/**
	 * Expands VM2@project@module by querying that project's and module's sub-modules; each becomes
	 * M2@project@module@label with its label as sub-module key.
	 */
	private List getChildNodesOfVirtualModule2(String[] names) {
		if (names.length < 3) {
			return Collections.EMPTY_LIST;
		}
		String project = names[1];
		String module = names[2];
		Map param = new HashMap();
		param.put("projectEname", project);
		param.put("moduleEname", module);
		List list = dao.query("EDT0.getModule2Nodes", param);
		for (int i = 0; i < list.size(); i++) {
			EDT0 m2 = (EDT0) list.get(i);
			m2.setProject(project);
			m2.setModule(module);
			m2.setModule2(m2.getLabel());
			m2.setPath(
					MODULE2 + getSeparator() + m2.getProject() + getSeparator() + m2.getModule() + getSeparator() + m2.getLabel());
			m2.setText("[" + m2.getLabel() + "]" + m2.getText());
			m2.setType(MODULE2);
			m2.setImage(MODULE2_IMAGE);
		}
		return list;
	}

	/**
	 * Expands M@project@module into three fixed folders with no database access: sub-modules,
	 * views and service groups, in that order. Their three-segment paths tell the view and group
	 * builders that no sub-module applies.
	 */
	private List getChildNodesOfModule(String[] names) {
		if (names.length < 3) {
			return Collections.EMPTY_LIST;
		}
		List ret = new ArrayList(3);
		String project = names[1];
		String module = names[2];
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
		vv.setLabel(V_VIEW);
		vv.setProject(project);
		vv.setModule(module);
		vv.setPath(V_VIEW + getSeparator() + project + getSeparator() + module);
		vv.setText(NAME_V_VIEW);
		vv.setType(V_VIEW);
		vv.setImage(V_VIEW_IMAGE);
		ret.add(vv);
		EDT0 vg = new EDT0();
		vg.setLabel(V_GROUP);
		vg.setProject(project);
		vg.setModule(module);
		vg.setPath(V_GROUP + getSeparator() + project + getSeparator() + module);
		vg.setText(NAME_V_GROUP);
		vg.setType(V_GROUP);
		vg.setImage(V_GROUP_IMAGE);
		ret.add(vg);
		return ret;
	}

	/**
	 * Roots are the projects matching the framework's project name in upper case; each gets path
	 * P@label and bracketed-label display text.
	 */
	@Override
	public List getTopNodes() {
		Map param = new HashMap();
		param.put("projectEname", FrameworkInfo.getProjectEname().toUpperCase());
		List list = dao.query("EDT0.getProjectNodes", param);
		for (int i = 0; i < list.size(); i++) {
			EDT0 edt0 = (EDT0) list.get(i);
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
		if (meta == null) {
			EDT0 bean = new EDT0();
			meta = bean.eiMetadata;
		}
		return meta;
	}

	protected boolean getAllTop() {
		return true;
	}

	/**
	 * Separator for building and splitting every path; split treats it as a regex, in which '@' is
	 * an ordinary character.
	 */
	protected String getSeparator() {
		return "@";
	}

}
