/*
 * Answers which workflow categories and process definitions a user may see. getUserCategories
 * first reads a platform setting through an SOA call. When authorization is off or the user is
 * admin, it returns every category; otherwise it keeps categories whose name matches a TYP_CATE
 * resource the user holds. The ById methods filter children of a category, or definitions in one
 * category, through the SecurityManager READ check. getUserCategoriesByCateIdAndObjectType matches
 * authorizations of one object type to category dbids.
 */
package com.renrirex.ieasyflow.internal;

import com.renrirex.ieasyflow.dao.CategoryDAO;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.AuthorizationQuery;
import com.renrirex.ieasyflow.pvm.util.StringUtil;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;
import com.renrirex.platform.core.security.resource.Resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AuthorizationQueryImpl implements AuthorizationQuery {

	@Override
	public List getUserCategories(String userName, int offset, int limit) {
		EiInfo eiInfo = new EiInfo();
		// Asks service ED11's query method for the iplat.ew.auth key; the answer comes back in
		// result-0-fvalue.
		eiInfo.set("inqu_status-0-fproviderkey", "message");
		eiInfo.set("inqu_status-0-fkey", "iplat.ew.auth");
		eiInfo.set(EiConstant.serviceName, "ED11");
		eiInfo.set(EiConstant.methodName,"query");
		EiInfo outInfo = SoaManager.call(eiInfo);
		String authFlag = (String)outInfo.get("result-0-fvalue");
		CategoryDAO categorydao = new CategoryDAO();
		List allCategories = categorydao.getAllCategoryInfo();
		// A missing, empty or "false" flag (any case) disables filtering; the admin user gets
		// every category whatever the flag.
		if(StringUtil.isNullOrEmpty(authFlag) || authFlag.equalsIgnoreCase("false") || userName.equals("admin")){
			return allCategories;
		}else{
			AuthorizationManager authmgr = new AuthorizationManager();
			// offset and limit page the permission list, not the returned categories.
			List userPers = authmgr.getUserPermissions(userName, "OPT_ES00", offset, limit, null);
			List list = new ArrayList();
			for(Iterator iterator = userPers.iterator(); iterator.hasNext();){
				Resource resource = (Resource)iterator.next();
				if("TYP_CATE".equals(resource.getResourceType())){
					Iterator iterator1 = allCategories.iterator();
					// Stops at the first category whose name equals the resource name, so each
					// matching resource adds at most one category.
					do{
						if(!iterator1.hasNext())
							break;
						Tewwd04 temResult = (Tewwd04)iterator1.next();
						if(temResult.getName().equals(resource.getName())){
							list.add(temResult);
							break;
						}
					}while(true);
				}
			}
			return list;
		}
	}

	@Override
	public List getUserProcessDefinitions(String userName, int offset,
			int limit) {		
		return null;
	}	
	
	@Override
	public List getUserCategoriesById(String userName, String id, int offset,
			int limit) {
		CategoryDAO categorydao = new CategoryDAO();
		List<Tewwd04> allCategories = categorydao.getCategoryInfoByParentId(id);
		List<Tewwd04> result = new ArrayList<Tewwd04>();
		
		com.renrirex.ieasyflow.pvm.repository.SecurityManager sm = com.renrirex.ieasyflow.pvm.repository.SecurityManager.getInstance();
		for(Tewwd04 cat : allCategories){
			// userName, offset and limit are unused; visibility depends only on the
			// SecurityManager READ check against the category dbid.
			if(sm.isAllowed(com.renrirex.ieasyflow.pvm.repository.SecurityManager.Action.READ, 
							com.renrirex.ieasyflow.pvm.repository.SecurityManager.Target.CATEGORY, 
							cat.getDbid())){
				result.add(cat);
			}
		}
		return result;
	}

	@Override
	public List getUserProcessDefinitionsById(String userName, String categoryId,
			int offset, int limit) {
		ProcessDefinitionDAO pdDao = new ProcessDefinitionDAO();
		List<Tewwd00> pds = pdDao.getProcessDefByCategoryId(categoryId);
		List<Tewwd00> result = new ArrayList<Tewwd00>();
		
		com.renrirex.ieasyflow.pvm.repository.SecurityManager sm = com.renrirex.ieasyflow.pvm.repository.SecurityManager.getInstance();
		for(Tewwd00 pd : pds){
			// Filters by the SecurityManager READ check on each process definition id, as
			// getUserCategoriesById does for categories; userName, offset and limit are unused.
			if(sm.isAllowed(com.renrirex.ieasyflow.pvm.repository.SecurityManager.Action.READ, 
							com.renrirex.ieasyflow.pvm.repository.SecurityManager.Target.DESIGN, 
							pd.getProcessDefId())){
				result.add(pd);
			}
		}
		return result;
	}
	
	@Override
	public List getUserCategoriesByCateIdAndObjectType(String userName, String cateId, 
			String objectType, int offset,int limit) {
		CategoryDAO categorydao = new CategoryDAO();
		List allCategories = categorydao.getCategoryInfoByParentId(cateId);
		AuthorizationManager authmgr = new AuthorizationManager();
		// Fetches the user's authorizations for this object type, paged by offset and limit,
		// before the category match.
		List authorizations = authmgr.getAuthorizations(userName, null, null, objectType, null, offset, limit, null);
		List list = new ArrayList();
		for(Iterator iterator = authorizations.iterator(); iterator.hasNext();){
			Authorization authorization = (Authorization)iterator.next();
			// Keeps only authorizations of the requested type; each one's objectName is compared
			// with category dbids, and a match adds the first equal category.
			if(objectType.equals(authorization.getObjectType())){
				Iterator iterator1 = allCategories.iterator();
				do{
					if(!iterator1.hasNext())
						break;
					Tewwd04 temResult = (Tewwd04)iterator1.next();
					if(temResult.getDbid().equals(authorization.getObjectName())){
						list.add(temResult);
						break;
					}
				}while(true);
			}
		}
		return list;
	}

}
