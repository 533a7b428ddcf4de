/*
 * Maintains user groups through the platform security services. query lists either the top-level
 * groups or the usersets nested under the group named by the parent parameter, as ESGroup rows in
 * the result block. insert, delete and update all go through execute. execute turns each
 * result-block row into an ESGroup and invokes one security command per row. It then re-runs
 * query, so the reply carries the refreshed list with the outcome's status and message.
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
import com.renrirex.iplat4j.es.domain.ESGroup;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateSubGroup;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateTopGroup;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteGroup;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateGroup;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IGroupManager;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceES65 extends ServiceEPBase {

	private static final String PARENT_GROUP = "parent";

	public EiInfo initLoad(EiInfo inInfo) {
		return this.query(inInfo);
	}

	/**
	 * 查询用户组数据
	 * 
	 * @param inInfo
	 *            业务传入参数
	 */
	public EiInfo query(EiInfo inInfo) {
		try {
			// 创建一个实例用于获取metadata
			DaoEPBase bean = map2target(new HashMap());
			// 获取查询参数
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			// 获取数据
			List targets = queryTarget(queryMap);

			// 定义outInfo对象
			EiInfo outInfo = new EiInfo();
			// 设置输出参数信息
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			// 将rows加入outInfo
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			// 设置返回信息
			int count = targets.size();
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] { count + "" });
			}

			return outInfo;
		} catch (Exception e) {
			String msg = e.getClass().getName() + " - " + e.getMessage();
			// Any failure, including a paging index out of range, returns inInfo itself with an
			// es.0003 message naming the exception class.
			inInfo.setMsgByKey("es.0003", new String[] { I18nMessages.getText("label.query", "查询"), msg });
			return inInfo;
		}
	}
	
	@Override
	public EiInfo insert(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.add", "添加"), inInfo, new ESCallback() {
			public void execute(Object target, QueryMap qm) throws Exception {
				ESGroup eGroup = (ESGroup) target;

				String parentGroup = getParentGroupName(qm);
				// Without a parent parameter the group is created at the top level; otherwise it
				// is created under that parent, which the query run by execute then lists.
				if (parentGroup == null) {
					Command cmd = new CreateTopGroup(eGroup.getGroupLabel(), eGroup.getGroupName(), eGroup.getGroupDesc());
					CommandInvoker.invoke(cmd);
				} else {
					Command cmd = new CreateSubGroup(parentGroup, eGroup.getGroupLabel(), eGroup.getGroupName(), eGroup.getGroupDesc());
					CommandInvoker.invoke(cmd);
				}
			}
		});
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.delete", "删除"), inInfo, new ESCallback() {
			@Override
			public void execute(Object target, QueryMap qm) throws Exception {
				ESGroup eGroup = (ESGroup) target;
				Command cmd = new DeleteGroup(eGroup.getGroupLabel());
				CommandInvoker.invoke(cmd);
			}
		});
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.update", "修改"), inInfo, new ESCallback() {
			public void execute(Object target, QueryMap qm) throws Exception {
				ESGroup eGroup = (ESGroup) target;
				Command cmd = new UpdateGroup(eGroup.getGroupLabel(), eGroup.getGroupName(), eGroup.getGroupDesc());

				CommandInvoker.invoke(cmd);
			}
		});
	}

	protected EiInfo execute(String opt, EiInfo inInfo, ESCallback callback) {

		// Status starts at 1 and drops to -1 on the first exception; rows before the failing one
		// have already had their commands invoked, and later rows are skipped.
		int _status = 1;
		String _msgKey = null;
		String[] _msgParam = null;
		try {
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = getTargets(inInfo);
			for (int i = 0; i < targets.size(); i++) {
				Object t = targets.get(i);
				callback.execute(t, queryMap);
			}
			_msgKey = "es.1000";
			_msgParam = new String[] { targets.size() + "", opt };
		} catch (Exception e) {
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[] { opt + I18nMessages.getText("label.record", "记录"), e.getClass().getName() + " - " + e.getMessage() };
		}
		// query's own status and message are overwritten here, so the caller sees the outcome of
		// the commands, e.g. es.1000 with the row count and operation name.
		EiInfo out = query(inInfo);
		out.setStatus(_status);
		out.setMsgByKey(_msgKey, _msgParam);
		return out;
	}

	protected List getTargets(EiInfo inInfo) {
		List ret = new ArrayList();
		// Rows to change come from the result block; a missing result block makes getRowCount
		// fail, and execute reports that as es.0003.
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
		ESGroup group = new ESGroup();
		group.fromMap(map);
		return group;
	}

	@SuppressWarnings("unchecked")
	private List queryTarget(QueryMap queryMap) throws Exception {
		String parentGroup = this.getParentGroupName(queryMap);
		String virtual = parentGroup;

		List ret = new ArrayList();
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		IGroupManager gm = SecurityFactory.getInstance().getGroupManager();
		if (virtual == null) {
			// All groups are fetched unpaged, and only those with no parent userset count as
			// top-level, so the total and the page are computed here in memory.
			List allGroups = gm.getGroups(null, 0, -1, null);
			for (int i = 0; i < allGroups.size(); i++) {
				Userset group = (Userset) allGroups.get(i);
				if (usm.getParentUsersetCount(group.getName(), null) == 0) {
					ret.add(toESGroup(group));
				}
			}
			int count = ret.size();
			queryMap.setCount(count);
			int fromIndex = queryMap.getOffset();
			int toIndex = fromIndex + queryMap.getLimit();
			// toIndex is clamped to the count: with 25 top-level groups, offset 20 and limit 10,
			// it drops from 30 to 25, giving five rows; an offset past the count makes subList
			// throw.
			if (count <= toIndex - 1) {
				toIndex = count;
			}
			return ret.subList(fromIndex, toIndex);
		} else {
			// Under a parent, the total and the page both come from the userset manager, using the
			// query's offset and limit.
			int count = usm.getNestedUsersetCount(virtual, null);
			queryMap.setCount(count);
			List groups = usm.getNestedUsersets(virtual, null, queryMap.getOffset(), queryMap.getLimit(), null);
			for (int i = 0; i < groups.size(); i++) {
				Userset group = (Userset) groups.get(i);
				ret.add(toESGroup(group));
			}

			return ret;
		}
	}

	private String getParentGroupName(QueryMap queryMap) {
		String parent = (String) queryMap.get(PARENT_GROUP);
		// A null parent, or one StringUtils.hasContent rejects, yields null, which selects the
		// top-level branch in both query and insert.
		if (StringUtils.hasContent(parent)) {
			return parent;
		}
		return null;
	}

	private ESGroup toESGroup(Userset userset) {
		// The userset's name, display name and description become the ESGroup constructor
		// arguments in that order.
		return new ESGroup(userset.getName(), userset.getDisplayName(), userset.getDesc());
	}
}
