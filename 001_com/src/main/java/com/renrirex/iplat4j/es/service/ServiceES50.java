/*
 * Lists the roles, role types and groups that hold a given permission, and grants or revokes that
 * permission for the rows selected in the result block. insert and delete each pass an ESCallback
 * to execute, which converts every result row into an ESUserClass through getTargets and
 * map2target and runs the callback once per row with the shared QueryMap. After the commands run,
 * execute calls query to rebuild the listing and then puts its own status and message on it. query
 * gets its rows from queryTarget, which asks the SecurityBridge and keeps only entries that pass
 * isMapped.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESElement;
import com.renrirex.iplat4j.es.domain.ESUserClass;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantGroupAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantRoleAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantRoleElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantRolePageAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantRoleTypeAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantRoleTypeElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantRoleTypePageAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRolePageAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleTypeAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleTypeElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleTypePageAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * 授权管理，用户类窗体服务
 *
 */
public class ServiceES50 extends ServiceEPBase {

	private static Logger logger = LoggerFactory.getLogger(ServiceES50.class);

	/**
	 * 对result块中的每个对象调用Callback执行需要授权的操作
	 * 
	 * 
	 * @param opt：           添加、修改、删除等操作
	 * @param inInfo
	 * @param callback
	 * @return
	 */
	public EiInfo execute(String opt, EiInfo inInfo, ESCallback callback) {

		// 状态指示
		int _status = 1;

		// The key and parameters are filled on the success path or the failure path. They are
		// applied to the re-queried output only at the end, so they replace the row-count message
		// that query sets.
		String _msgKey = null;

		String[] _msgParam = null;

		try {

			// 获取QueryMap与targets列表
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);

			// 从result块获取被操作的权限标识
			List targets = getTargets(inInfo);

			// 列表
			for (int i = 0; i < targets.size(); i++) {
				Object t = targets.get(i);
				// Rows are handled in order. An exception from any callback stops the loop at that
				// row, and rows already handled keep their effect because nothing here reverses
				// them.
				callback.execute(t, queryMap);
			}

			// 设置成功信息
			_msgKey = "es.1000";
			// For example, three selected rows on an add give the parameters "3" and the localized
			// add label.
			_msgParam = new String[] { new StringBuilder().append(targets.size()).toString(), opt };

		} catch (Exception e) {

			logger.error(e.getMessage(), e);

			// -1 marks failure and 1 marks success; the same value is set on the re-queried
			// output.
			_status = -1;
			// 设置异常信息
			_msgKey = "es.0003";
			_msgParam = new String[] {
					new StringBuilder().append(opt).append(I18nMessages.getText("label.record", "记录")).toString(),
					new StringBuilder().append(e.getClass().getName()).append(" - ").append(e.getMessage()).toString() };
		}

		// 调用查询方法
		EiInfo out = query(inInfo);

		// 对处理
		out.setStatus(_status);
		// The re-query runs whether or not the callbacks failed, so the caller always gets a fresh
		// listing.
		out.setMsgByKey(_msgKey, _msgParam);

		return out;
	}

	public EiInfo initLoad(EiInfo inInfo) {
		// The first load uses the same listing logic as a normal query.
		return query(inInfo);
	}

	/**
	 * 窗体查询
	 */
	public EiInfo query(EiInfo inInfo) {

		try {

			// The ESUserClass built from an empty map is used only to reach its eiMetadata, which
			// becomes the column description of the result block.
			DaoEPBase bean = map2target(new HashMap());

			// 获取Query条件
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);

			// 查询结果，返回基类列表
			List targets = queryTarget(queryMap);

			// 输出数据块
			EiInfo outInfo = new EiInfo();

			// 返回值初始化
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());

			// 设置分页数据
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			// setEiInfo runs first so that the result block exists on outInfo before its rows and
			// metadata are set.
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);

			// 设置元数据
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);

			// 设置状态信息
			int count = targets.size();
			// An empty result uses the no-data message; otherwise the message carries the row
			// count, for example "5".
			if (count == 0) {
				// 查询失败，表示没有数据
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] { new StringBuilder().append(count).toString() });
			}
			return outInfo;

		} catch (Exception e) {

			String msg = new StringBuilder().append(e.getClass().getName()).append(" - ").append(e.getMessage())
					.toString();
			inInfo.setMsgByKey("es.0003", new String[] { I18nMessages.getText("label.query", "查询"), msg });
			// On failure the input info is returned with an error message; its status is not
			// changed here.
			return inInfo;
		}
	}

	/**
	 * insert/update.
	 * 
	 * @param inInfo : EiInfo
	 * @return EiInfo
	 */
	public EiInfo insert(final EiInfo inInfo) {
		return this.execute(I18nMessages.getText("label.add", "添加"), inInfo, new ESCallback() {

			// Grants the permissions listed in the "authorize" query value to the user class in
			// the row; the row's class picks the command family: POST, PSTP or GROP.
			public void execute(Object object, QueryMap queryMap) throws Exception {
				ESUserClass euc = (ESUserClass) object;
				String euClazz = euc.getClazz();
				String identity = euc.getIdentity();

				// 继承
				String inherit = (String) queryMap.get("inheritance");

				// 授权列表
				String targets = (String) queryMap.get("authorize");

				// 分隔授权列表
				StringTokenizer tokenizer = new StringTokenizer(targets, ",\n\r");
				// Tokens are split on commas and line breaks; "TYP_ELEM|FORM1.SAVE" gives the type
				// TYP_ELEM and the target FORM1.SAVE.
				while (tokenizer.hasMoreTokens()) {

					// [ , \n\r]TYP_PAGE|________.xxxx[,]
					String s_token = tokenizer.nextToken().trim();
					int idx = s_token.indexOf('|');

					// A token without '|', or one that starts with '|', has idx of 0 or less and
					// is ignored.
					if (idx > 0) {

						String type = s_token.substring(0, idx);
						String target = s_token.substring(idx + 1);

						// 授权对象非空
						if (target == null || target.trim().length() == 0)
							continue;

						Command cmd = null;

						if ("TYP_PAGE".equals(type)) {

							if ("POST".equals(euClazz)) {
								cmd = new GrantRolePageAccess(identity, target);
							} else if ("PSTP".equals(euClazz)) {
								cmd = new GrantRoleTypePageAccess(identity, target);
							} else if ("GROP".equals(euClazz)) {
								cmd = new GrantGroupAccess(identity, target, type);
							}

							// Only the presence of "inheritance" matters, not its value. When it
							// is present, every button the bridge reports for the page is granted
							// as well.
							if (inherit != null) {

								// 同时授权页面下级节点，该处只是页面的按钮
								SecurityBridge b = SecurityBridgeFactory.getBridge();

								Iterator itElems = b.getButtons(target, 0, -1).iterator();

								while (itElems.hasNext()) {

									Command elemCmd = null;

									ESElement elem = (ESElement) itElems.next();

									// Element names join the page and the button label, so page
									// FORM1 with button SAVE gives FORM1.SAVE.
									String elemName = new StringBuilder().append(target).append(".")
											.append(elem.getLabel()).toString();

									if ("POST".equals(euClazz)) {
										elemCmd = new GrantRoleElemAccess(identity, elemName);
									} else if ("PSTP".equals(euClazz)) {
										elemCmd = new GrantRoleTypeElemAccess(identity, elemName);
									} else if ("GROP".equals(euClazz)) {
										elemCmd = new GrantGroupAccess(identity, elemName, type);
									}

									// Button grants run directly through execute() and happen
									// before the page's own command is invoked below.
									if (elemCmd != null)
										elemCmd.execute();
								}
							}

						} else if ("TYP_ELEM".equals(type)) {

							if ("POST".equals(euClazz)) {
								cmd = new GrantRoleElemAccess(identity, target);
							} else if ("PSTP".equals(euClazz)) {
								cmd = new GrantRoleTypeElemAccess(identity, target);
							} else if ("GROP".equals(euClazz)) {
								cmd = new GrantGroupAccess(identity, target, type);
							}

						} else {

							// Any type other than page or element is passed on as the type
							// argument of the general grant commands.
							if ("POST".equals(euClazz)) {
								cmd = new GrantRoleAccess(identity, target, type);
							} else if ("PSTP".equals(euClazz)) {
								cmd = new GrantRoleTypeAccess(identity, target, type);
							} else if ("GROP".equals(euClazz)) {
								cmd = new GrantGroupAccess(identity, target, type);
							}
						}

						// A class other than POST, PSTP or GROP leaves cmd null, so the token is
						// skipped without error.
						if (cmd != null) {
							CommandInvoker.invoke(cmd);
						}
					}
				}
			}
		});
	}

	/**
	 * 删除.
	 * 
	 * @param inInfo : EiInfo
	 * @return EiInfo
	 */
	public EiInfo delete(final EiInfo inInfo) {

		return this.execute(I18nMessages.getText("label.delete", "删除"), inInfo, new ESCallback() {

			// Target and type come from the query map, not from the row, so the same permission is
			// revoked from every selected row.
			public void execute(Object object, QueryMap queryMap) throws Exception {

				// 授权列表
				String target = (String) queryMap.get("target");

				String type = (String) queryMap.get("type");

				// 非空对象
				if (target != null && target.trim().length() > 0) {

					ESUserClass euc = (ESUserClass) object;
					String euClazz = euc.getClazz();
					String identity = euc.getIdentity();

					Command cmd = null;

					// Only POST and PSTP produce revoke commands; other classes leave cmd null and
					// nothing is revoked for that row.
					if ("TYP_PAGE".equals(type)) {

						if ("POST".equals(euClazz)) {
							cmd = new RevokeRolePageAccess(identity, target);
						} else if ("PSTP".equals(euClazz)) {
							cmd = new RevokeRoleTypePageAccess(identity, target);
						}

					} else if ("TYP_ELEM".equals(type)) {

						if ("POST".equals(euClazz)) {
							cmd = new RevokeRoleElemAccess(identity, target);
						} else if ("PSTP".equals(euClazz)) {
							cmd = new RevokeRoleTypeElemAccess(identity, target);
						}

					} else {

						if ("POST".equals(euClazz)) {
							cmd = new RevokeRoleAccess(identity, target, type);
						} else if ("PSTP".equals(euClazz)) {
							cmd = new RevokeRoleTypeAccess(identity, target, type);
						}
					}

					if (cmd != null) {
						CommandInvoker.invoke(cmd);
					}
				}
			}
		});
	}

	/**
	 * 将result块的每行数据转换为操作对象列表
	 * 
	 * @param inInfo : EiInfo
	 * @return
	 */
	protected List getTargets(EiInfo inInfo) {

		// Every result row is turned into an operation object in row order, and inserted and
		// changed rows are treated alike.
		List ret = new ArrayList();

		// 取实体块数据
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);

		int newRowCount = rBlock.getRowCount();
		for (int i = 0; i < newRowCount; i++) {

			// 取第i行对象信息，无论是修改还是插入，均作为更新处理
			Map row = rBlock.getRow(i);
			Object tg = this.map2target(row);
			ret.add(tg);

		}
		return ret;// 结果block的所有行数据
	}

	public DaoEPBase map2target(Map map) {

		// Each row becomes an ESUserClass filled through fromMap, so the callbacks can read its
		// class and identity.
		ESUserClass euc = new ESUserClass();
		euc.fromMap(map);

		return euc;
	}

	/**
	 * Looks up which user classes hold the permission "target" of the given "type" and sets the
	 * query count to the filtered size for paging.
	 */
	public List queryTarget(QueryMap queryMap) {

		try {

			String identity = (String) queryMap.get("target");

			String type = (String) queryMap.get("type");

			String classDesc = (String) queryMap.get("classDesc");

			// Without a type there is nothing to look up; the count is set to 0 so the paging data
			// shows an empty result.
			if (type == null) {

				// no targets
				queryMap.setCount(0);

				return new ArrayList();
			}

			SecurityBridge b = SecurityBridgeFactory.getBridge();

			// 查询已授权的角色、角色类型、组的名称
			List ret = b.getAuthorizedUserClasses(identity, type);

			// 过滤当前项目角色
			List retFilterd = new ArrayList();

			// 当前项目
			String project = FrameworkInfo.getProjectEname();

			// 过滤项目
			Iterator it = ret.iterator();
			while (it.hasNext()) {

				ESUserClass uc = (ESUserClass) it.next();

				// Entries that fail the project and description check are dropped before counting,
				// so the count matches the rows returned.
				if (isMapped(classDesc, project, uc)) {
					retFilterd.add(uc);
				}
			}

			// 结果数量
			queryMap.setCount(retFilterd.size());

			return retFilterd;

		} catch (Exception e) {
			// Any lookup failure is rethrown as IllegalStateException carrying only the message,
			// which query catches and reports.
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * 判断角色所属项目与描述是否获取权限用的一致
	 * 
	 * @param classDesc
	 * @param project
	 * @param uc
	 * @return
	 */
	private boolean isMapped(String classDesc, String project, ESUserClass uc) {

		SecurityBridge b = SecurityBridgeFactory.getBridge();

		// An entry passes only if its identity is a role type of the current project. A blank
		// classDesc accepts all such entries; otherwise the entry's description must contain
		// classDesc, for example "Admin" matches "System Admin".
		if (b.isProjectRoleType(project, uc.getIdentity())) {

			// 描述为空时不过滤，否则按描述包含关系过滤
			if (classDesc == null || "".equals(classDesc.trim())) {
				return true;
			} else if (uc.getDesc().indexOf(classDesc) >= 0) {
				return true;
			}
		}

		return false;
	}
}
