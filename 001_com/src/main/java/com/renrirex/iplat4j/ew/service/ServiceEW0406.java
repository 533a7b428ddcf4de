/*
 * Lists organisations, one level of the hierarchy at a time, as orgCode and orgName rows in an org
 * block. query reads the parent, code and name filters from the first inqu_status row. It fetches
 * that parent's child nodes from the security bridge, or the top level when no parent is given,
 * and keeps only the nodes that pass isAdaptedOrg. initLoad makes sure a selectValues block exists
 * before running the same query.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceEW0406 extends ServiceEPBase{

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiBlock eiBlock = inInfo.getBlock("selectValues");
		if(eiBlock==null)
			eiBlock = inInfo.addBlock("selectValues");

		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo info) {
		String parent = info.getString("inqu_status-0-parent");
		String orgCode = info.getString("inqu_status-0-orgCode");
		String orgName = info.getString("inqu_status-0-orgName");
		EiBlock eiBlock = info.getBlock("org");
		if(eiBlock == null)
			eiBlock = info.addBlock("org");
		EiColumn eicol1 = new EiColumn("orgCode");
		eicol1.setDescName("组织编码");
		EiColumn eicol2 = new EiColumn("orgName");
		eicol2.setDescName("组织名称");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		
		List orgs = null;
		// With no parent, the configured project organisation is used as the root when it exists;
		// only without it are the top-level nodes listed.
		if(parent == null){
			String root = EpassProjectGetter.getProjectOrganization(); 
			if(root == null){
				orgs = b.getTopAuthzNodes(0, -1);
			}else{
				orgs = b.getSubAuthzNodes(root, 0, -1);
			}
		}else{
			orgs = b.getSubAuthzNodes(parent, 0, -1);
		}
		Iterator it = orgs.iterator();
		while(it.hasNext()){
			// Each node is cast to ESOrganization; its label becomes orgCode and its name becomes
			// orgName.
			ESOrganization org = (ESOrganization)it.next();
			if(isAdaptedOrg(orgCode, orgName, org)){
				Map row = new HashMap();
				row.put("orgCode", org.getLabel());
				row.put("orgName", org.getName());
				eiBlock.addRow(row);
			}
		}
		return info;
	}
	
	/**
	 * A null filter places no constraint, and a set filter matches by substring, with a missing
	 * label or name treated as empty. Example: code A1 with no name accepts the label XA12; adding
	 * the name Sales also requires the name to contain Sales.
	 */
	private boolean isAdaptedOrg(String queryOrgCode, String queryOrgName, ESOrganization org){
		if(queryOrgCode == null && queryOrgName == null)
			return true;
		if(queryOrgCode == null && queryOrgName != null){
			if(StringUtils.defaultIfEmpty(org.getName(), "").contains(queryOrgName))
				return true;
		}
		if(queryOrgCode != null && queryOrgName == null){
			if(StringUtils.defaultIfEmpty(org.getLabel(), "").contains(queryOrgCode))
				return true;
		}
		if(queryOrgCode != null && queryOrgName != null){
			if(StringUtils.defaultIfEmpty(org.getLabel(), "").contains(queryOrgCode)
					&& StringUtils.defaultIfEmpty(org.getName(), "").contains(queryOrgName))
				return true;
		}
		return false;
	}
}
