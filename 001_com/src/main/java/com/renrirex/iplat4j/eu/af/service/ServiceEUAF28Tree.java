/*
 * Builds the nodes of a category tree from EUAF01 records and marks each node with whether a given
 * role is authorized on it. The EiInfo overloads read the role id from the request attribute
 * "param" into the curRoleId field, then call the matching string overload. As a result, the field
 * carries state from one call to the next on the same instance. getChildNodes loads the children
 * of a label, fetches the role's T_DC_SE authorizations, keeps those that name one of these
 * children, and returns maps with text, leaf, label and isAuth.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.eu.af.domain.EUAF01;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEUAF28Tree extends TreeService{

    private EiBlockMeta eiMetadata = null;
    /**
     * Holds the role id between calls. It starts empty and only the EiInfo overloads set it, so
     * the string overloads use whatever role was set last.
     */
    private String curRoleId="";

	@Override
	public List getTopNodes(EiInfo info) {
    	curRoleId = getCurRoleId(info);
		return getTopNodes();
	}
	@Override
	public List getTopNodes() {
        // Top nodes are the children of the root, reached through the empty-label case in
        // getChildNodes.
        List rootNodes = this.getChildNodes("");
        List all = new ArrayList();
        all.addAll(rootNodes);
        return all;
	}
	@Override
	public List getChildNodes(EiInfo info, String p) {
    	curRoleId = getCurRoleId(info);
		return getChildNodes(p);
	}
	
	@Override
	public List getChildNodes(String parentLabel) {

        Map params = new HashMap();

        // An empty label or "$" means the root, whose children are stored with a parentId of a
        // single space.
        if (StringUtils.isEmpty(parentLabel) || parentLabel.equals("$")) {
        	parentLabel = " ";
        }
        params.put("parentId", parentLabel);

        String stmt = "EUAF01.queryChildren";

        List<EUAF01> ret = dao.query(stmt, params);
        
        int offset=0;
        int limit=1000;
        // Only the first 1000 of the role's authorizations are fetched (offset 0, limit 1000).
        List authorizations = new AuthorizationManager().getAuthorizations(curRoleId, null, null, "T_DC_SE", null, offset, limit,null);
        List categoryList = new ArrayList();
        EUAF01 category;
        for(Object o:authorizations){
        	Authorization authorization=(Authorization)o;
        	if ("T_DC_SE".equals(authorization.getObjectType())){
        		for(Object obj:ret){
        			category=(EUAF01)obj;
        	        // The break keeps each authorization in the list at most once. For example,
        	        // authorizations on A and C with children A and B leave only A, so A gets
        	        // isAuth "1" and B gets "0".
        	        if (category.getFileId().equals(authorization.getObjectName())){
        	        	categoryList.add(authorization);
        	        	break;
        	        }
        		}
        		
        	}
        		
        }
        
        List authorized = new ArrayList();
        Map node;
        for (EUAF01 euaf01 : ret) {
            node = new HashMap();
            node.put("text", euaf01.getFileName());
            node.put("leaf", euaf01.getIsLeaf());
            node.put("label", euaf01.getFileId());
            node.put("isAuth", isAuthrized(euaf01.getFileId(),categoryList));
            
            authorized.add(node);
        }
        return authorized;
	}
	
	 /**
	  * Scans the list in order and returns "1" if any kept authorization names the category,
	  * otherwise "0".
	  */
	 private String isAuthrized(String catId,List<Authorization> categoryList){
		 for(Authorization authorization:categoryList){
			 if (authorization.getObjectName().equals(catId)){
				 return "1";
			 }
		 }
		 return "0";
		 
	 }


	@Override
	public EiBlockMeta initMetaData() {
        // The metadata is built once per instance and reused on later calls.
        if (eiMetadata == null) {
            eiMetadata = new EiBlockMeta();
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
            eiColumn = new EiColumn("imagePath");
            eiColumn.setDescName("imagePath");
            eiColumn.setNullable(false);
            eiColumn.setPrimaryKey(false);
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("leaf");
            eiColumn.setDescName("leaf");
            eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
            eiColumn.setNullable(false);
            eiColumn.setPrimaryKey(false);
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("isAuth");
            eiColumn.setDescName("isAuth");
            eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
            eiColumn.setNullable(false);
            eiColumn.setPrimaryKey(false);
            eiMetadata.addMeta(eiColumn);       
        }
        return eiMetadata;
	}

    private String getCurRoleId(EiInfo info) {
    	// Returns null when the attribute "param" is absent.
    	String curRoleId= (String) info.getAttr().get("param");

        return curRoleId;
    }	
}
