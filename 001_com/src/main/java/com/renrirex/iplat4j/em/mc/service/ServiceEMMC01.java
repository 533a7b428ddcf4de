/*
 * Lists the user classes authorized on a target, keeping only those the security bridge counts as
 * role types of the current project. initLoad goes to initQuery, which builds a QueryMap from the
 * request and gets rows from queryTarget. It then packs those rows, with ESUserClass metadata,
 * into a fresh EiInfo. query instead lists Temmc00 definitions through the inherited query.
 */
package com.renrirex.iplat4j.em.mc.service;

import com.renrirex.iplat4j.common.em.domain.Temmc00;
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

/**
 * 用户关联自定消息配置API类。
 * 
 */
public class ServiceEMMC01 extends ServiceEPBase
{
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return initQuery(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) 
	{
		Temmc00 temm = new Temmc00();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "temmc00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, temm);
		return super.query(inInfo, true);
	}
	
	public EiInfo initQuery(EiInfo inInfo) {
		try {
			// A blank ESUserClass built from an empty map is used only to supply eiMetadata for
			// the result block.
			DaoEPBase bean = map2target(new HashMap());
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = queryTarget(queryMap);

			EiInfo outInfo = new EiInfo();
			// The query block and attributes are copied so the caller's filter values return with
			// the results.
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			int count = targets.size();
			// Zero rows gives ep.1001 with no arguments; otherwise ep.2000 gets the count as text,
			// e.g. 3 rows gives "3".
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000",
						new String[] { new StringBuilder(String.valueOf(count))
								.toString() });
			}
			return outInfo;
		} catch (Exception e) {
			String msg = new StringBuilder(String.valueOf(e.getClass().getName())).append(
					" - ").append(e.getMessage()).toString();

			inInfo.setMsgByKey("es.0003", new String[] {
					I18nMessages.getText("label.query", "查询"), msg });
		}
		return inInfo;
	}

	public DaoEPBase map2target(Map map) {
		ESUserClass euc = new ESUserClass();
		euc.fromMap(map);
		return euc;
	}

	public List queryTarget(QueryMap queryMap) {
		try {
			// Without a type the bridge is never called: the count is set to 0 and an empty list
			// returned.
			String identity = (String) queryMap.get("target");
			String type = (String) queryMap.get("type");
			if (type == null) {
				queryMap.setCount(0);
				return new ArrayList();
			}
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			List ret = b.getAuthorizedUserClasses(identity, type);
			List retFilterd = new ArrayList();
			String project = FrameworkInfo.getProjectEname();
			for (Iterator it = ret.iterator(); it.hasNext();) {
				ESUserClass uc = (ESUserClass) it.next();
				// Only user classes whose identity is a role type of this project are kept.
				if (b.isProjectRoleType(project, uc.getIdentity()))
					retFilterd.add(uc);
			}
			// The count reported is the filtered size, not the size of the bridge's full list.
			queryMap.setCount(retFilterd.size());
			return retFilterd;
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
}
