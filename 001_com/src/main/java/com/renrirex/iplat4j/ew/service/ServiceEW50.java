/*
 * Lists user classes authorized for a target identity and type, keeping only those the security
 * bridge reports as role types of the current project. initLoad runs initQuery, which builds a
 * QueryMap from the request, calls queryTarget and fills the result block using the metadata of an
 * empty ESUserClass. query instead runs the inherited paged query with statement
 * "tewwd04.querybyname" and Tewwd04 metadata.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.domain.ESUserClass;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceEW50 extends ServiceEPBase {

	public EiInfo initLoad(EiInfo inInfo) {
		// The first page load already performs the bridge lookup through initQuery.
		return initQuery(inInfo);
	}

	public EiInfo query(EiInfo inInfo) {
		Tewwd04 tewwd04 = new Tewwd04();
		// These method parameters tell the inherited query which SQL statement and bean to use.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tewwd04.querybyname");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tewwd04);
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.getBlock("result").setBlockMeta(tewwd04.eiMetadata);
		return outInfo;
	}
	
	public EiInfo initQuery(EiInfo inInfo){
        try {
            // An ESUserClass built from an empty map serves only as a source of block metadata.
            DaoEPBase bean = map2target(new HashMap());
            QueryMap queryMap = QueryMap.getQueryMap(inInfo);
            List targets = queryTarget(queryMap);
            EiInfo outInfo = new EiInfo();
            // Copies the query block and attributes so the returned page keeps its filter values.
            outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
            outInfo.setAttr(inInfo.getAttr());
            queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
            outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
            EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
            int count = targets.size();
            // The message key depends on the count; for 3 targets "ep.2000" receives the argument
            // "3".
            if (count == 0)
                outInfo.setMsgByKey("ep.1001", null);
            else
                outInfo.setMsgByKey("ep.2000", new String[] { (new StringBuilder(String.valueOf(count))).toString() });            
            return outInfo;
        }
        catch (Exception e) {
            // Errors, including the IllegalStateException rethrown by queryTarget, become "class -
            // message" text under "es.0003", and the original inInfo is returned.
            String msg = (new StringBuilder(String.valueOf(e.getClass().getName()))).append(" - ").append(e.getMessage()).toString();
            inInfo.setMsgByKey("es.0003", new String[] {I18nMessages.getText("label.query", "查询"), msg});
            return inInfo;
        }
	}

    public DaoEPBase map2target(Map map) {
        ESUserClass euc = new ESUserClass();
        euc.fromMap(map);
        return euc;
    }
    
    public List queryTarget(QueryMap queryMap) {
        try {
            String identity = (String)queryMap.get("target");
            String type = (String)queryMap.get("type");
            // Without a type, the count is set to 0 and the bridge is never called; a null
            // identity is still passed on when a type is present.
            if (type == null) {
                queryMap.setCount(0);
                return new ArrayList();
            }
            SecurityBridge b = SecurityBridgeFactory.getBridge();
            List ret = b.getAuthorizedUserClasses(identity, type);
            List retFilterd = new ArrayList();
            String project = FrameworkInfo.getProjectEname();
            Iterator it = ret.iterator();
            // Acts as a while-hasNext loop, keeping classes whose identity the bridge treats as a
            // role type of the current project.
            do {
                if (!it.hasNext())
                    break;
                ESUserClass uc = (ESUserClass)it.next();
                if (b.isProjectRoleType(project, uc.getIdentity()))
                    retFilterd.add(uc);
            } while (true);
            // The count reflects the filtered list, not the bridge's raw result.
            queryMap.setCount(retFilterd.size());
            return retFilterd;
        }
        catch (Exception e) {
            // Only the message is kept; the original exception type and cause are dropped.
            throw new IllegalStateException(e.getMessage());
        }
    }

}
