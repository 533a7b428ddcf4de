/*
 * Feeds a tree of application systems and their modules. getTopNodes keeps the framework's
 * projects whose projectEname appears among the Epass-authorized system labels, with the login
 * project moved first and "iplat" moved last. Expanding a project passes its label as p to
 * getChildNodes. getChildNodes lists the bridge's modules for p and renames them using the module
 * cname read from EDPI02.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ed.pi.domain.EDPI02;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.es.domain.ESAppSystem;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 授权系统树形展现
 * 选择授权系统，则右边树形控件展现出需要赋予权限的树结构 
 */
public class ServiceESUTTR21 extends TreeService {
	public List getTopNodes() {
		List<Map> projects = FrameworkInfo.getProjectList();
		String[] labels = EpassProjectGetter.getAuthAppSystemLabels();
		// Sorting is required because binarySearch below only works on a sorted array; a project
		// is kept when its projectEname is found.
		Arrays.sort(labels);
		List<Map> ret = new ArrayList<Map>();
		for (Iterator it = projects.iterator(); it.hasNext();) {
			Map a_proj = (Map) it.next();
			if (Arrays.binarySearch(labels, a_proj.get("projectEname")) >= 0) {
				ret.add(toNode(a_proj));
			}
		}
		
		//登录建设系统往前排
		String project = FrameworkInfo.getProjectEname(); 
        // Moves the first node whose trimmed label equals the login project to the front; break
        // stops after one move.
        for(int n=0;n<ret.size();n++){
            Map pMap = ret.get(n);
            if(pMap.get("label").toString().trim().equals(project)){
                ret.remove(pMap);
                ret.add(0, pMap);
                break;
            }
        }
        
      //iplat 往后排
        for(int n=0;n<ret.size();n++){
            Map pMap = ret.get(n);
            if(pMap.get("label").toString().trim().equals("iplat")){
                ret.remove(pMap);
                ret.add(pMap);
                break;
            }
        }

		return ret;
	}

	public List getChildNodes(String p) {
		List<Map> ret = new ArrayList<Map>();
		List<ESAppSystem> mods = SecurityBridgeFactory.getBridge().getModules(p, 0, -1);
		
		//组装数据
		// 从EDPI02表中读取模块信息
		Map params = new HashMap();
		String stmt = "EDPI02.query";
		// Reads every EDPI02 row, since params is empty, once per call rather than once per
		// module.
		List<EDPI02> modelMetas = dao.query(stmt, params);
		
		for (Iterator it = mods.iterator(); it.hasNext();) {
			ESAppSystem mod = (ESAppSystem) it.next();
			for(int i=0; i<modelMetas.size();i++){
				EDPI02 edpi02 = modelMetas.get(i);
				// Matches a module ename to the module label. A non-empty cname renames the module
				// in place: label "ES" with cname "X" becomes "ES【X】". Because the label is
				// reused, a later matching row overrides an earlier one.
				if(edpi02.getModuleEname().equals(mod.getLabel())){
					if(edpi02.getModuleCname()!=null&&!"".equals(edpi02.getModuleCname())){
						mod.setName(mod.getLabel()+"【"+edpi02.getModuleCname()+"】");
					}
				}
			}
			ret.add(toNode(mod));
		}
		return ret;
	}

	private Map toNode(Map system) {
		Map map = new HashMap();
		map.put("label", system.get("projectEname"));
		map.put("text", system.get("projectCname"));
		return map;
	}

	private Map toNode(ESAppSystem system) {
		Map map = new HashMap();
		map.put("label", system.getLabel() );
		map.put("text", system.getName());
		return map;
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
		return eiMetadata;
	}

}
