/*
 * Lists, adds and removes members of the project administrator user set. Queries read the group's
 * members through the user set manager with optional name filters and map each User into an ESUser
 * row for the result block. Insert and delete both go through execute, which turns every row of
 * the incoming result block into an ESUser and hands it to a callback. After that, execute always
 * re-runs the query, so the response carries the current member list together with the operation's
 * status and message. Permission checks use the login name stored in UserSession.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.EHRUserUtils;
import com.renrirex.iplat4j.security.util.SecurityForEqmsx;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.User;
import com.renrirex.platform.core.security.userset.IUsersetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 项目管理员管理服务类
 * 
 */
public class ServiceES81 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		try {
			// An empty ESUser is built only to supply the block metadata that describes the result
			// columns.
			DaoEPBase bean = map2target(new HashMap());
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = queryTarget(queryMap);
			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			// Copies paging information from the query map into the result block before the rows
			// are set.
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			int count = targets.size();
			if (count == 0)
				outInfo.setMsgByKey("ep.1001", null);
			else
				outInfo.setMsgByKey("ep.2000", new String[] { count + "" });
			return outInfo;
		} catch (Exception e) {
			String msg = e.getClass().getName() + " - " + e.getMessage();
			inInfo.setMsgByKey("es.0003", new String[] { "查询", msg });
			return inInfo;
		}
	}

	/**
	 * 查询指定项目管理员
	 * 
	 * @param queryMap
	 * @return
	 * @throws Exception
	 */
	public List queryTarget(QueryMap queryMap) throws Exception {
		SecurityFactory f = SecurityFactory.getInstance();
		IUsersetManager usm = f.getUsersetManager();
		// filter
		String loginName = (String) queryMap.get("loginName");
		String displayName = (String) queryMap.get("displayName");
		Filter filter = new Filter();
		// Each filter key is added only when its value is non-null. With no criteria, the whole
		// admin group is paged.
		if (loginName != null)
			filter.put("Name", loginName);
		if (displayName != null)
			filter.put("DisplayName", displayName);
		String adminGroup1 = SecurityForEqmsx.getProjectAdminGroup();
		// Offset and limit come from the request, so paging is done by the user set manager.
		List admins = usm.getUsersOfUserset(adminGroup1, filter, queryMap.getOffset(), queryMap.getLimit(), null);
		List ret = new ArrayList();
		Iterator it = admins.iterator();
		while (it.hasNext()) {
			User user = (User) it.next();
			ret.add(toESUser(user));
		}
		return ret;
	}

	/**
	 * 转换为ESUser
	 * 
	 * @param user
	 * @return
	 */
	private ESUser toESUser(User user) {
		String orgName = EHRUserUtils.getUserOrgName(user.getName());
		// The organisation name comes from a separate lookup by login name. The valid flag is true
		// only when getValid() returns 1.
		return new ESUser(user.getName(), user.getDisplayName(), user.getIDNumber(), user.getOrgCode(), orgName, user
				.getEmail(), user.getBusinessPhone(), user.getMobilePhone(), user.getValid() == 1);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		return execute("添加", inInfo, new ESCallback() {
			@Override
			public void execute(Object target, QueryMap qm) throws Exception {
				ESUser eUser = (ESUser) target;
				String user = eUser.getLoginName();
				SecurityBridge b = SecurityBridgeFactory.getBridge();
				SecurityFactory f = SecurityFactory.getInstance();
				IUsersetManager usm = f.getUsersetManager();
				String sessionUser = UserSession.getLoginName();
				// Adding requires the session user to be a project administrator or a system
				// administrator.
				if (!b.isProjectAdmin(sessionUser) && !b.isSystemAdmin(sessionUser)) {
					throw new Exception("当前用户[" + sessionUser + "]不是系统管理员");
				}
				String adminGroup1 = SecurityForEqmsx.getProjectAdminGroup();
				// A null login name or an unknown user is rejected, and so is a user who is
				// already a member. Any of these throws and stops the whole batch in execute.
				if (user != null && b.isUserExists(user)) {
					if (usm.isMemberOfUserset(adminGroup1, user)) {
						throw new Exception("用户[" + user + "]已是成员，不能重复添加");
					} else {
						usm.addMember(adminGroup1, user);
					}
				} else {
					throw new Exception("用户[" + user + "]不存在");
				}
			}
		});
	}

	/**
	 * 删除
	 * 
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		return execute("删除", inInfo, new ESCallback() {
			@Override
			public void execute(Object target, QueryMap qm) throws Exception {
				SecurityBridge b = SecurityBridgeFactory.getBridge();
				String sessionUser = UserSession.getLoginName();
				// Removal is allowed only when the session user is a project administrator.
				if (!b.isProjectAdmin(sessionUser)) {
					throw new Exception("当前用户[" + sessionUser + "]不是系统管理员");
				}
				ESUser eUser = (ESUser) target;
				String user = eUser.getLoginName();
				// Rows without a login name are skipped without error.
				if (user != null) {
					String adminGroup1 = SecurityForEqmsx.getProjectAdminGroup();
					SecurityFactory f = SecurityFactory.getInstance();
					IUsersetManager usm = f.getUsersetManager();
					usm.removeMember(adminGroup1, user);
				}
			}
		});
	}

	public EiInfo execute(String opt, EiInfo inInfo, ESCallback callback) {
		int _status = 1;
		String _msgKey = null;
		String[] _msgParam = null;
		try {
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = getTargets(inInfo);
			// Rows are handed to the callback in block order, and the first exception ends the
			// loop. Rows before it have already been applied by the time the error message is
			// built.
			for (int i = 0; i < targets.size(); i++) {
				Object t = targets.get(i);
				callback.execute(t, queryMap);
			}
			_msgKey = "es.1000";
			// The success message reports the number of submitted rows and the operation name.
			_msgParam = new String[] { targets.size() + "", opt };
		} catch (Exception e) {
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[] { opt + "记录", e.getMessage() };
		}
		// Re-querying after the change means the response always shows the group's current
		// membership, even when the operation failed.
		EiInfo out = query(inInfo);
		out.setStatus(_status);
		out.setMsgByKey(_msgKey, _msgParam);
		return out;
	}

	/**
	 * 从结果块中取出待处理的记录
	 * 
	 * @param inInfo
	 * @return
	 */
	protected List getTargets(EiInfo inInfo) {
		List ret = new ArrayList();
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		int oldRowCount = 0;
		int newRowCount = rBlock.getRowCount();
		// Starting at zero, every row in the result block is converted. An empty block gives an
		// empty list, and execute then reports zero rows.
		for (int i = oldRowCount; i < newRowCount; ++i) {
			Map row = rBlock.getRow(i);
			Object tg = map2target(row);
			ret.add(tg);
		}
		return ret;
	}

	/**
	 * map to target
	 * 
	 * @param map
	 * @return
	 */
	public DaoEPBase map2target(Map map) {
		ESUser eUser = new ESUser();
		eUser.fromMap(map);
		return eUser;
	}
}
