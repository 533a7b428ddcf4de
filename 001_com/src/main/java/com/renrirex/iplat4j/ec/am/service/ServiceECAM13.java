/*
 * Makes sure a workflow category named "EC" exists and presents it as the only top node of a tree.
 * initLoad looks the category up through the DAO. When it is missing, initLoad builds a one-row
 * "categoryInfo" insert record stamped with the current user and time and sends it to the EW00
 * service's saveCategoryInfo through SoaManager. getTopNodes uses the same lookup and wraps the
 * category in a node map from getNode. That map carries label, text, a leaf flag, four permission
 * flags from SecurityManager, and the category fields serialized as JSON under "data".
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.ieasyflow.pvm.repository.SecurityManager;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager.Action;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager.Target;
import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ew.service.ServiceEW0000;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class ServiceECAM13 extends ServiceEW0000 {
	
	private static final String DELIM = "*";
	
	/**
	 * Both the lookup and the creation record use this name, so an existing category is only found
	 * if its stored name matches exactly.
	 */
	private static final String CATEORY_NAME="EC";

	@Override
	public EiInfo initLoad(EiInfo eiInfo) { 
		// The category is created only when the lookup returns null; if more than one row matches,
		// getCategoryByName throws and initLoad fails.
		Tewwd04 tewwd04 = getCategoryByName(CATEORY_NAME);
		if (tewwd04 == null) {
			EiInfo info = new EiInfo();
			tewwd04 = new Tewwd04();
			info.setCell("categoryInfo", 0, "operateMode", "insert");
			info.setCell("categoryInfo", 0, "name", CATEORY_NAME);
			info.setCell("categoryInfo", 0, "displayname", "内容管理");
			info.setCell("categoryInfo", 0, "desc", "内容管理");
			info.setCell("categoryInfo", 0, "parentid", " ");
			info.setCell("categoryInfo", 0, "recRevisor", PlatUtils.getUserId());
			info.setCell("categoryInfo", 0, "recReviseTime", DateUtils.curDateTimeStr14());
			tewwd04.fromMap(info.getBlock("categoryInfo").getRow(0));
			info.set(EiConstant.serviceName, "EW00");
			info.set(EiConstant.methodName, "saveCategoryInfo");
			// The insert goes to EW00.saveCategoryInfo through the SOA layer; the incoming eiInfo
			// is returned unchanged whether or not a category was created.
			info = SoaManager.call(info);
		}
		return eiInfo;
	}
	
	@Override
	public List getTopNodes(EiInfo inInfo) {
		Tewwd04 tewwd04 = getCategoryByName(CATEORY_NAME);
		// Callers receive null, not an empty list, when the category does not exist.
		if(tewwd04 == null)
			return null;
		List returnList = new ArrayList();
		returnList.add(getNode(tewwd04));
		return returnList;
	}
	
	private Tewwd04 getCategoryByName(String name){
		Map parameter = new HashMap();
		parameter.put("name", name);
		List CategoryList = this.dao.query("ECAM13.query", parameter);
		// Zero rows gives null, exactly one row gives that record, and two or more throw
		// IllegalArgumentException naming the category.
		if(CategoryList.size() <= 0)
			return null;
		if(CategoryList.size()>1)
			throw new IllegalArgumentException(new StringBuilder().append("More than one Category with name:").append(name).toString());
		else{
			return (Tewwd04)CategoryList.get(0);
		}
	}
	
	
	public Map getNode(Tewwd04 tewwd04) {
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("dbid", tewwd04.getDbid());
		json.put("displayname", tewwd04.getDisplayname());
		json.put("name", tewwd04.getName());
		json.put("parentid", tewwd04.getParentid());
		json.put("state", tewwd04.getState());
		json.put("desc", tewwd04.getDesc());

		ObjectMapper mapper = new ObjectMapper();
		
		Map<String,String> tnode=new HashMap<String,String>();

		tnode.put("label", tewwd04.getDbid());
		tnode.put("text", tewwd04.getDisplayname());
		// Every node built here has leaf set to "0".
		tnode.put("leaf", "0");
		SecurityManager sm = SecurityManager.getInstance();
		// Each flag asks SecurityManager about the category's dbid: CREATE on DESIGN, then CREATE,
		// DELETE and UPDATE on CATEGORY. The booleans are stored as "true" or "false" strings
		// because the node map holds only strings.
		boolean cpAuth = sm.isAllowed(Action.CREATE,
				Target.DESIGN, tewwd04.getDbid());
		tnode.put("cpAuth", cpAuth+"");
		boolean ccAuth = sm.isAllowed(Action.CREATE,
				Target.CATEGORY, tewwd04.getDbid());
		tnode.put("ccAuth", ccAuth+"");
		boolean dcAuth = sm.isAllowed(Action.DELETE,
				Target.CATEGORY, tewwd04.getDbid());
		tnode.put("dcAuth", dcAuth+"");
		boolean ucAuth = sm.isAllowed(Action.UPDATE,
				Target.CATEGORY, tewwd04.getDbid());
		tnode.put("ucAuth", ucAuth+"");
		
		try {
			// Jackson's checked serialization exception is rethrown as a RuntimeException, so
			// callers do not have to declare it.
			tnode.put("data", mapper.writeValueAsString(json));
		} catch (Exception e) {

			throw new RuntimeException(e);
		}

		return tnode;
	}
}
