/*
 * Maintains the administrators of the organization given by the "parent" query condition. query
 * asks the hierarchy administrator manager for the administrators' login names, pages them with
 * the query map's offset and limit, and turns each into an ESUser row through the security bridge.
 * insert and delete share execute, which turns each row of the result block into an ESUser and
 * runs the supplied callback to add or remove that user as administrator. execute then runs query
 * again so the reply shows the new list, with one status and message for the whole batch.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.HierachyAdministratorManager;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddOrganizationAdministrator;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteOrganizationAdministrator;
import com.renrirex.iplat4j.util.PartitionableIterator;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机构管理员维护
 *
 */
public class ServiceES34 extends ServiceEPBase {
	// 查询条件中的组织机构标签
	private static final String PARENT_ORG = "parent";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// The initial load is a plain query; without parent it returns an empty list.
		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		try{
			Map map = new HashMap();
			// An empty ESUser is built only to supply the column metadata of the result block.
			DaoEPBase bean = map2target(map);
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = queryTarget(queryMap);
			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			// Called after queryTarget, which has already set the administrator total on the query
			// map.
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			// count is the row count of this page, not the total: an organization with 12
			// administrators and limit 10 reports 10.
			int count = targets.size();
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] { (new StringBuilder())
						.append(count).toString() });
			}
			return outInfo;
		}catch (Exception e) {
			String msg = (new StringBuilder()).append(e.getClass().getName())
					.append(" - ").append(e.getMessage()).toString();
			// On failure the incoming EiInfo is returned, carrying message es.0003 built from the
			// exception's class and message.
			inInfo
					.setMsgByKey("es.0003", new String[] {
							I18nMessages.getText("label.query","查询"), msg
							});
		}
		
		return inInfo;
	}
	
	@Override
	public EiInfo insert(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.insert","添加"), inInfo, new ESCallback() {

			@Override
			public void execute(Object target, QueryMap qm) throws Exception {
				ESUser eUser = (ESUser) target;
				// The organization comes from the query conditions and is the same for every row,
				// while the login name comes from each row's ESUser.
				String parent = (String) qm.get(PARENT_ORG);
				Command cmd = new AddOrganizationAdministrator(parent, eUser.getLoginName(),dao);
				CommandInvoker.invoke(cmd);
			}
		});
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.delete","删除"), inInfo, new ESCallback() {

			@Override
			public void execute(Object target, QueryMap qm) throws Exception {
				ESUser eUser = (ESUser) target;
				String parent = (String) qm.get(PARENT_ORG);
				Command cmd = new DeleteOrganizationAdministrator(parent, eUser.getLoginName(),dao);
				CommandInvoker.invoke(cmd);
			}
		});
	}

	protected EiInfo execute(String opt, EiInfo inInfo, ESCallback callback) {
		int _status = 1;
		String _msgKey = null;
		String _msgParam[] = null;
		try {
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = getTargets(inInfo);
			// Targets run in order; the first exception stops the loop, changes already made stay,
			// and the whole batch is reported as failed.
			for (int i = 0; i < targets.size(); i++) {
				Object t = targets.get(i);
				callback.execute(t, queryMap);
			}

			_msgKey = "es.1000";
			// For example, 3 rows added give es.1000 with "3" and the operation label.
			_msgParam = (new String[] {
					(new StringBuilder()).append(targets.size()).toString(),
					opt });
		} catch (Exception e) {
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = (new String[] {
					(new StringBuilder()).append(opt)
							.append(I18nMessages.getText("label.record","记录")).toString()
							, (new StringBuilder()).append(e.getClass()
							.getName()).append(" - ").append(e.getMessage())
							.toString() });
		}
		// query runs even after a failure so the reply shows the current list; its own message is
		// then replaced by the batch status and message.
		EiInfo out = query(inInfo);
		out.setStatus(_status);
		out.setMsgByKey(_msgKey, _msgParam);

		return out;
	}

	protected List getTargets(EiInfo inInfo) {
		List ret = new ArrayList();
		// The rows acted on are those sent back in the result block, each turned into an ESUser
		// through fromMap.
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		int newRowCount = rBlock.getRowCount();
		for (int i = 0; i < newRowCount; i++) {
			Map row = rBlock.getRow(i);
			Object tg = map2target(row);
			ret.add(tg);
		}
		return ret;
	}

	private DaoEPBase map2target(Map map) {
		ESUser eUser = new ESUser();
		eUser.fromMap(map);
		return eUser;
	}

	private List queryTarget(QueryMap queryMap) throws Exception {
		List targets = new ArrayList();
		String parent = (String) queryMap.get(PARENT_ORG);
		// Without a parent nothing is looked up, and the count on the query map is left unchanged.
		if (StringUtils.hasContent(parent)) {
				HierachyAdministratorManager gm =	HierachyAdministratorManager.getInstance();
			
				List admins = gm.getAdministrators(parent);
				// The full administrator count is set before paging, so the pager sees the total.
				queryMap.setCount(admins.size());
				// Iteration is bounded by the offset and limit given to PartitionableIterator.
				PartitionableIterator pIt = new PartitionableIterator(admins, queryMap.getOffset(), queryMap.getLimit());
				SecurityBridge b = SecurityBridgeFactory.getBridge();
				while (pIt.hasNext()) {
					String user = (String) pIt.next();
					ESUser eu = (ESUser) b.getUser(user);
					// Login names the bridge cannot resolve are dropped, so a page can hold fewer
					// rows than the limit while the count still includes them.
					if (eu != null) {
						targets.add(eu);
					}
				}
				return targets;
		}
		return targets;
	}
}
