/*
 * Lists the users who are authorized, through their roles, on a directory node or on any of its
 * ancestors or descendants. query fixes the query block "minqu_status", the result block
 * "workflowManagerResult" and the object type "T_DC_SE", then calls getPersons. getPersons gathers
 * authorizations through getAuthorizations, which combines the node's own with recursive parent
 * and child lookups over EUAF01. It then maps each subject name to a role and that role's users
 * with the workflow SecurityAdapter. Users are filtered, merged into one row per user id and
 * returned under the four columns from createEiBlockMeta.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.ieasyflow.pvm.repository.SecurityAdapter;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.domain.EUAF01;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEUAF29 extends ServiceEPBase{

	/**
	 * The workflow security adapter bean is resolved once, when the service is constructed.
	 * getPersons uses it to map authorization subjects to roles.
	 */
	private SecurityAdapter sa = (SecurityAdapter) SpringApplicationContext.getBean("wfSecurityAdapter");
	/**
	 * 初始化加载方法
	 * 
	 * @param inInfo
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {

		EiInfo eiInfo = super.initLoad(inInfo);
		eiInfo.addBlock("workflowManagerResult");

		return eiInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo){
		String queryBlockId = "minqu_status";
		String resultBlockId = "workflowManagerResult";
		String dirType = "T_DC_SE";	
		return getPersons(inInfo,queryBlockId,resultBlockId,dirType);
	}
	
	/**
	 * 获得授权人
	 * @param inInfo
	 * @param queryBlockId
	 * @param resultBlockId
	 * @param dirType
	 * @return
	 */
	public EiInfo getPersons(EiInfo inInfo,String queryBlockId,String resultBlockId,String dirType){
		String dbid = inInfo.getCellStr(queryBlockId,0,"dbid");
		String fileName = inInfo.getCellStr(queryBlockId,0,"fileName");
		String roleName = inInfo.getCellStr(queryBlockId,0,"roleName");
		String cname = inInfo.getCellStr(queryBlockId,0,"cname");
		String ename = inInfo.getCellStr(queryBlockId,0,"ename");
		Map hashMap = new HashMap();
		hashMap.put("dbid", dbid);
		hashMap.put("roleName", roleName);
		hashMap.put("cname", cname);
		hashMap.put("ename", ename);
		hashMap.put("objectType", dirType);
		HashMap<String, Map<String, String>> maps = new HashMap<String, Map<String, String>>();
		// Covers the node itself, all its ancestors and all its descendants. A role authorized on
		// several of these nodes is visited once per authorization.
		List<Authorization> authorizations = getAuthorizations(dbid);//获取当前目录下的所有授权
		String rn = null;
		String cn = null;
		String en = null;
		for(Authorization au:authorizations){
			SecurityAdapter.Role role = sa.getRole(au.getSubjectName());
			// Subjects that the adapter does not resolve to a role are skipped.
			if(role==null){
				continue;
			}
			List<SecurityAdapter.User> usrs = role.getUsers();
			for(SecurityAdapter.User usr:usrs){
				// An empty filter falls back to the value being compared, so its contains test
				// passes; for example, cname "" gives cn = usr.getName(). Non-empty filters match
				// as substrings.
				rn = StringUtils.defaultIfEmpty(roleName, role.getName());//为空使用默认值
				cn = StringUtils.defaultIfEmpty(cname, usr.getName());
				en = StringUtils.defaultIfEmpty(ename, usr.getId());
				if(usr.getName().contains(cn)&&usr.getId().contains(en)&&role.getName().contains(rn)){
					String rns = role.getName();
					Map existUsr = maps.get(usr.getId());
					if(existUsr!=null){
						// Rows are keyed by user id and roles are merged: a user seen in R1 and
						// then R2 gets "R1,R2", and seeing R1 again leaves that unchanged. The
						// test is a substring check, so an existing "R12" already counts as
						// containing "R1".
						if(!existUsr.get("ROLENAME").toString().contains(rns)){
							rns = existUsr.get("ROLENAME")+","+rns;
						}else{
							rns = existUsr.get("ROLENAME")+"";
						}
					}
					Map<String, String> map = new HashMap<String, String>();
					// DIRNAME is the fileName from the query block on every row, not the directory
					// where the authorization was found.
					map.put("DIRNAME", fileName);
					map.put("ROLENAME", rns);
					map.put("ENAME", usr.getId());
					map.put("CNAME", usr.getName());
					maps.put(usr.getId(), map);
				}
			}
		}
		List list = new ArrayList();
		list.addAll(maps.values());
		// The result is returned in a new EiInfo, not in inInfo, with status 1.
		EiInfo eiInfo = new EiInfo();
		EiBlock eiBlock = new EiBlock(resultBlockId);
		eiInfo.addBlock(eiBlock);
		eiBlock.setBlockMeta(createEiBlockMeta());
		eiBlock.setRows(list);
		eiInfo.setMsg("查询成功");
		eiInfo.setStatus(1);
		return eiInfo;
	}
	
	/**
	 * 获取某个目录ID下的所有授权的信息，(递归查找父亲和孩子)
	 * @param fileId
	 * @return
	 */
	private List<Authorization> getAuthorizations(String fileId){
		List<Authorization> authorizations = new ArrayList<Authorization>();
		List<Authorization> aus = new ArrayList<Authorization>();
		AuthorizationManager am = new AuthorizationManager();
		authorizations = am.getAuthorizations(null, null, fileId, "T_DC_SE",null, 0, 1000,null);//获取当前目录下的授权
		aus.addAll(authorizations);
		findParentAuthorizations(fileId,aus);//获取当前目录的所有父目录的授权
		findChildAuthorizations(fileId,aus);//获取当前目录的所有子目录的授权
		return aus;
	}
	
	/**
	 * 递归查找所有父目录的授权信息
	 * @param fileId
	 * @param aus
	 */
	private void findParentAuthorizations(String fileId,List<Authorization> aus){
		List<Authorization> authorizations = new ArrayList<Authorization>();
		AuthorizationManager am = new AuthorizationManager();
		Map params = new HashMap();
		params.put("fileId", fileId);	
        String stmt = "EUAF01.query";
        List<EUAF01> ret = dao.query(stmt, params);
        // The fileId must exist, because get(0) is read. Recursion stops at a parentId that is
        // null or a single space, which marks the root.
        EUAF01 category = ret.get(0);
        String parentId = category.getParentId();
        if(parentId==null||parentId.equals(" ")){return ;}
		// Each ancestor level adds up to 1000 of its authorizations before the search moves one
		// level up.
		authorizations = am.getAuthorizations(null, null, parentId, "T_DC_SE",null, 0, 1000,null);
		aus.addAll(authorizations);
		findParentAuthorizations(parentId,aus);
	}
	
	/**
	 * 递归查找所有子目录的授权信息
	 * @param fileId
	 * @param aus
	 */
	private void findChildAuthorizations(String fileId,List<Authorization> aus){
		List<Authorization> authorizations = new ArrayList<Authorization>();
		AuthorizationManager am = new AuthorizationManager();
		Map params = new HashMap();
		params.put("parentId", fileId);	
        String stmt = "EUAF01.queryChildren";
        List<EUAF01> ret = dao.query(stmt, params);
        // Walks the whole subtree depth-first: each child's authorizations are added before its
        // own children are visited.
        for(EUAF01 category:ret){
        	String fid = category.getFileId();
        	authorizations = am.getAuthorizations(null, null, fid, "T_DC_SE",null, 0, 1000,null);
        	aus.addAll(authorizations);
        	findChildAuthorizations(fid,aus);
        }
	}
	
	public EiBlockMeta createEiBlockMeta() {
		EiBlockMeta eiBlockMeta = new EiBlockMeta();
		eiBlockMeta.addMeta(new EiColumn("ROLENAME"));
		eiBlockMeta.addMeta(new EiColumn("CNAME"));
		eiBlockMeta.addMeta(new EiColumn("ENAME"));
		eiBlockMeta.addMeta(new EiColumn("DIRNAME"));
		return eiBlockMeta;
	}

}
