/*
 * Lists the users who can reach a category through role authorizations of type "T_CAT_SE".
 * getPersons reads filters from row 0 of the query block. It collects authorizations on the
 * category, on each ancestor up the parentid chain and on every descendant. Each authorization's
 * subject is resolved to a role through the workflow SecurityAdapter, and the role's users are
 * filtered by substring match. One row is kept per user id, with role names joined by commas, and
 * returned in a block described by createEiBlockMeta.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.pvm.repository.SecurityAdapter;
import com.renrirex.iplat4j.common.ed.domain.Tedmd91;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEW1202 extends ServiceEPBase {
	
	/**
	 * Fetched from the Spring context when the service is instantiated, so the "wfSecurityAdapter"
	 * bean must exist by then.
	 */
	private SecurityAdapter sa = (SecurityAdapter) SpringApplicationContext.getBean("wfSecurityAdapter");
	
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo){
		String queryBlockId = "inqu_status";
		String resultBlockId = "result";
		String dirType = "T_CAT_SE";
		return this.getPersons(inInfo, queryBlockId, resultBlockId, dirType);
	}

	public EiInfo getPersons(EiInfo inInfo, String queryBlockId, String resultBlockId, String dirType) {
		
		// All filters come from row 0 of the query block; dbid selects the category, and
		// categoryName is only copied into each row's DIRNAME.
		String dbid = inInfo.getCellStr(queryBlockId, 0, "dbid");
		String categoryName = inInfo.getCellStr(queryBlockId, 0, "categoryName");
		String roleName = inInfo.getCellStr(queryBlockId, 0, "roleName");
		String cname = inInfo.getCellStr(queryBlockId, 0, "cname");
		String ename = inInfo.getCellStr(queryBlockId, 0, "ename");
		
		Map hashMap = new HashMap();
		hashMap.put("dbid", dbid);
		hashMap.put("roleName", roleName);
		hashMap.put("cname", cname);
		hashMap.put("ename", ename);
		hashMap.put("objectType", dirType);
		
		Map<String, Map<String, String>> maps = new HashMap<String, Map<String, String>>();
		List<Authorization> authorizations = this.getAuthorizations(dbid);
		String rn = null;
		String cn = null;
		String en = null;
		for(Authorization au : authorizations){
			// The authorization's subject name is looked up as a role; subjects that are not roles
			// return null and are skipped.
			SecurityAdapter.Role role = sa.getRole(au.getSubjectName());
			if(role == null)continue;
			List<SecurityAdapter.User> usrs = role.getUsers();
			for(SecurityAdapter.User usr: usrs){
				// An empty filter is replaced by the candidate's own value, so its contains test
				// is always true; with cname "Li", only users whose name contains "Li" pass.
				rn = StringUtils.defaultIfEmpty(roleName,role.getName());
				cn = StringUtils.defaultIfEmpty(cname,usr.getName());
				en = StringUtils.defaultIfEmpty(ename,usr.getId());
				if(usr.getName().contains(cn) && usr.getId().contains(en) && role.getName().contains(rn)){
					String rns = role.getName();
					// Merges roles per user: existing "A" plus new "B" gives "A,B", while "A"
					// again keeps "A". The check is a substring test on the joined text, so "Adm"
					// after "Admin" is not appended.
					Map existUsr = maps.get(usr.getId());
					if(existUsr != null){
						if(!existUsr.get("ROLENAME").toString().contains(rns))
							rns = existUsr.get("ROLENAME") + "," + rns;
						else
							rns = "" + existUsr.get("ROLENAME");
					}
					
					Map<String,String> map = new HashMap<String,String>();
					map.put("DIRNAME", categoryName);
					map.put("ROLENAME", rns);
					map.put("ENAME", usr.getId());
					map.put("CNAME", usr.getName());
					
					// Keyed by user id, so a later role for the same user replaces the row,
					// carrying the merged role names.
					maps.put(usr.getId(), map);
				}
			}
		}
		
		List list = new ArrayList();
		// Rows follow HashMap iteration order, not role or name order.
		list.addAll( maps.values());
		
		EiInfo eiInfo = new EiInfo();
		EiBlock eiBlock = new EiBlock(resultBlockId);
		eiInfo.addBlock(eiBlock);
		
		eiBlock.setBlockMeta(createEiBlockMeta());
		eiBlock.setRows(list);
		eiInfo.setMsg("查询成功");
		// Status 1 and the message are set even when no rows match.
		eiInfo.setStatus(1);
		return eiInfo;
	}
	
	/**
	 * Gathers authorizations on the category itself, then its ancestors, then its whole subtree;
	 * each manager call reads at most 1000 entries from offset 0.
	 */
	private List<Authorization> getAuthorizations(String categoryId){
		List<Authorization> authorizations = new ArrayList<Authorization>();
		List<Authorization> aus = new ArrayList<Authorization>();
		AuthorizationManager am = new AuthorizationManager();
		//查询当前目录的授权
		authorizations = am.getAuthorizations(null,null,categoryId, 
				"T_CAT_SE",null,0,1000,null);
		aus.addAll(authorizations);
		
		//向上递归查找目录
		this.findParentAuthorizations(categoryId, aus);
		
		//向下递归查找目录
		this.findChildAuthorizations(categoryId, aus);
		
		return aus;
	}
	
	private void findParentAuthorizations(String categoryId, List<Authorization> aus){
		List<Authorization> authorizations = new ArrayList<Authorization>();
		AuthorizationManager am = new AuthorizationManager();
		
		Map params = new HashMap();
		params.put("id", categoryId);
		String stmt = "tedmd91.query";
		List<Tedmd91> ret = dao.query(stmt, params);
		// Requires categoryId to match a row; an empty result makes get(0) throw
		// IndexOutOfBoundsException.
		Tedmd91 category = ret.get(0);
		
		String parentId = category.getParentid();
		// A null or " " parent id marks a top-level category and ends the upward walk.
		if(parentId == null || parentId.equals(" "))return;
		
		authorizations = am.getAuthorizations(null,null,
				parentId, "T_CAT_SE",null,0,1000,null);
		aus.addAll(authorizations);
		
		// Recursion follows the add, so nearer ancestors appear in aus before farther ones.
		this.findParentAuthorizations(parentId, aus);
	}
	
	private void findChildAuthorizations(String categoryId, List<Authorization> aus){
		List<Authorization> authorizations = new ArrayList<Authorization>();
		AuthorizationManager am = new AuthorizationManager();
		
		Map params = new HashMap();
		params.put("parentid", categoryId);
		String stmt = "tedmd91.querybyparentid";
		List<Tedmd91> ret = dao.query(stmt, params);
		String fid;
		// Depth-first: each child's authorizations are added, then its entire subtree, before the
		// next sibling.
		for(Tedmd91 category:ret){
			fid = category.getId();
			authorizations = am.getAuthorizations(null,null,
					fid, "T_CAT_SE",null,0,1000,null);
			aus.addAll(authorizations);
			
			this.findChildAuthorizations(fid, aus);
		}
	}
	
	public EiBlockMeta createEiBlockMeta(){
		// The column names match the keys of the row maps built in getPersons.
		EiBlockMeta eiBlockMeta = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("ROLENAME");
		eiBlockMeta.addMeta(eiColumn);
		eiColumn = new EiColumn("CNAME");
		eiBlockMeta.addMeta(eiColumn);
		eiColumn = new EiColumn("ENAME");
		eiBlockMeta.addMeta(eiColumn);
		eiColumn = new EiColumn("DIRNAME");
		eiBlockMeta.addMeta(eiColumn);
		
		return eiBlockMeta;
	}
}
