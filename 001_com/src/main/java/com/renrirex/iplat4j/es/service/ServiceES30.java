/*
 * Maintains the organization tree held by the security bridge and the roles attached to its nodes.
 * query pages the child nodes of the "parent" organization, or of the project's root organization,
 * or of the top level, into the result block and adds an empty role block. insert, delete and
 * update map result-block rows to ESOrganization and apply top- or sub-level commands or bridge
 * updates through the shared execute, which re-queries afterwards. queryRole pages the roles of
 * one selected organization, optionally recursive, and moveOrg re-parents nodes through
 * AuthorizationTreeManager.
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
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateSubOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateTopOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteSubOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteTopOrganization;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.platform.core.security.authorizationtree.AuthorizationTreeManager;
import com.renrirex.platform.core.security.base.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

public class ServiceES30 extends ServiceEPBase {
	/**
	 * Query-map key holding the label of the organization whose children are shown or edited.
	 */
	private static final String PARENT_ORG = "parent";
	/**
	 * Id of the block carrying role rows, used by both query and queryRole.
	 */
	private static final String ROLE_RESULT_BLOCK_ID = "role";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Initial load is just a query; with no parent given it lists below the project's root
		// organization or at the top level.
		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		try {
			// The empty ESOrganization is used only for its eiMetadata.
			DaoEPBase bean = map2target(new HashMap());
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = queryTarget(queryMap);
			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			// queryTarget has already set the total count on queryMap before the map is written
			// out to the result block here.
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);

			int count = targets.size();
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] { count + "" });
			}

			// An empty role block with ESPost columns is added so the reply already has the block
			// that queryRole fills with rows.
			ESPost role = new ESPost();
			EiBlock eiBlock = outInfo.addBlock(ROLE_RESULT_BLOCK_ID);
			eiBlock.setBlockMeta(role.eiMetadata);

			return outInfo;
		} catch (Exception e) {
			String msg = e.getClass().getName() + " - " + e.getMessage();
			inInfo.setMsgByKey("es.0003", new String[] {
					I18nMessages.getText("label.query", "查询"), msg });
		}
		return inInfo;
	}

	public EiInfo queryRole(EiInfo inInfo) {
		// The organization comes from the selectedOrgLabel value of the inqu_status block, while
		// the messages below name the query map's parent value.
		Object selectedOrgLabel = inInfo.get("inqu_status-0-selectedOrgLabel");
		String parent = selectedOrgLabel == null ? null : selectedOrgLabel
				.toString();
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		EiInfo outInfo = new EiInfo();

		try {
			List ret = new ArrayList();
			int totalCount = 0;
			if (parent == null) {
				outInfo.setMsg(I18nMessages.getText("label.ESOrgLabelNotPassedIn","组织机构标签未传入"));
				return outInfo;
			}
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			FrameworkInfo.getProjectEname();

			Filter filter = new Filter();
			Object objRecursive = queryMap.get("recursive");
			// recursive must be a Boolean when present; any other type throws ClassCastException,
			// which ends in the ep.0001 message.
			boolean recursive = objRecursive == null ? false
					: ((Boolean) objRecursive).booleanValue();
			// The recursive bridge calls are used when the flag is true and the plain ones
			// otherwise; either way totalCount is the whole match count and pageCount only this
			// page, e.g. 45 and 20 with a limit of 20.
			if (recursive) {
				ret = b.getProjectRecursiveRoles(parent, filter, queryMap
						.getOffset(), queryMap.getLimit());
				totalCount = b.getProjectRecursiveRoleCount(parent, filter);
			} else {
				ret = b.getProjectRoles(parent, filter, queryMap.getOffset(),
						queryMap.getLimit());
				totalCount = b.getProjectRoleCount(parent, filter);
			}
			int pageCount = ret.size();

			if (pageCount == 0) {
				outInfo
						.setMsgByKey("es.1001", new String[] { (String) queryMap
								.get(PARENT_ORG) });
			} else {
				outInfo.setMsgByKey("es.2001", new String[] {
						(String) queryMap.get(PARENT_ORG),
						String.valueOf(totalCount), String.valueOf(pageCount) });
			}

			// 设置结果集block
			outInfo.addBlock(ROLE_RESULT_BLOCK_ID).setRows(ret);
			outInfo.getBlock(ROLE_RESULT_BLOCK_ID).addBlockMeta(
					new ESPost().eiMetadata);
			
			// The total is set on queryMap before setEiInfo writes the map to the role block.
			queryMap.setCount(totalCount);
			queryMap.setEiInfo(outInfo, ROLE_RESULT_BLOCK_ID);
			return outInfo;
		} catch (Exception e) {
			// Errors report the root cause message, with the full exception text as detail.
			outInfo.setMsgByKey("ep.0001",new String[]{ ExceptionUtils.getRootCauseMessage(e)});
			outInfo.setDetailMsg(e.toString());			
			return outInfo;
		}
	}

	@Override
	public EiInfo insert(final EiInfo inInfo) {
		return execute(I18nMessages.getText("label.add", "添加"), inInfo,
				new ESCallback() {
					@Override
					public void execute(Object target, QueryMap qm)
							throws Exception {
						ESOrganization eOrg = (ESOrganization) target;

						// A blank or missing parent means the rows are created as top-level
						// organizations.
						String parentOrg = getParentOrgName(qm);

						if (parentOrg == null) {
							// 添加顶层机构
							Command cmd = new CreateTopOrganization(
									eOrg.getLabel(), eOrg.getName(), eOrg
											.getDesc());
							CommandInvoker.invoke(cmd);
						} else {
							Command cmd = new CreateSubOrganization(parentOrg,
									eOrg.getLabel(), eOrg.getName(), eOrg
											.getDesc());
							CommandInvoker.invoke(cmd);
						}

						// The create commands take only label, name and description, so fax, tel,
						// post code, location and account are stored afterwards by
						// updateAuthzNode.
						SecurityBridge b = SecurityBridgeFactory.getBridge();
						b.updateAuthzNode(eOrg.getLabel(), eOrg.getName(), eOrg
								.getDesc(), eOrg.getFax(), eOrg.getTel(), eOrg
								.getPostCode(), eOrg.getLocation(), eOrg
								.getAccount());
					}
				});
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.delete", "删除"), inInfo,
				new ESCallback() {
					@Override
					public void execute(Object target, QueryMap qm)
							throws Exception {
						ESOrganization eOrg = (ESOrganization) target;
						String toDel = eOrg.getLabel();

						// The parent label chooses between the top-level and sub-level delete
						// commands.
						String parentOrg = getParentOrgName(qm);
						if (parentOrg == null) {
							Command cmd = new DeleteTopOrganization(toDel);
							CommandInvoker.invoke(cmd);
						} else {
							Command cmd = new DeleteSubOrganization(parentOrg,
									toDel);
							CommandInvoker.invoke(cmd);
						}
					}
				});
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.update", "修改"), inInfo,
				new ESCallback() {
					@Override
					public void execute(Object target, QueryMap qm)
							throws Exception {
						ESOrganization eOrg = (ESOrganization) target;

						SecurityBridge b = SecurityBridgeFactory.getBridge();
						// Unlike insert, this overload also passes sort index and organization
						// type.
						b.updateAuthzNode(eOrg.getLabel(), eOrg.getName(), eOrg
								.getDesc(), eOrg.getFax(), eOrg.getTel(), eOrg
								.getPostCode(), eOrg.getLocation(), eOrg
								.getSortIndex(), eOrg.getAccount(), eOrg
								.getOrgType());
					}
				});
	}

	/**
	 * Applies the callback to each result-block row in order; the first exception ends the loop
	 * and later rows are skipped. query then rebuilds the reply, and status and message are set
	 * after it to replace query's row-count message.
	 */
	protected EiInfo execute(String opt, final EiInfo inInfo,
			final ESCallback callback) {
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
			_msgParam = new String[] {
					opt + I18nMessages.getText("label.record", "记录"),
					e.getClass().getName() + " - " + e.getMessage() };
		}
		EiInfo out = query(inInfo);
		out.setStatus(_status);
		out.setMsgByKey(_msgKey, _msgParam);
		return out;
	}

	protected List getTargets(EiInfo inInfo) {
		List ret = new ArrayList();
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
		ESOrganization eOrg = new ESOrganization();
		eOrg.fromMap(map);
		return eOrg;
	}

	/**
	 * 根据父机构标签，分页查询其下的机构
	 * 
	 * @param queryMap
	 * @return 当前页的机构列表
	 * @throws Exception
	 */
	private List queryTarget(QueryMap queryMap) throws Exception {
		String parentOrg = getParentOrgName(queryMap);

		// 如果parent不存在，则取系统的最根部机构
		String virtual = parentOrg;
		// Fallback order: explicit parent first, then the project's organization from
		// EpassProjectGetter, then the top level when both are null.
		if (virtual == null) {
			String root = EpassProjectGetter.getProjectOrganization();
			if (root != null) {
				virtual = root;
			}
		}

		SecurityBridge b = SecurityBridgeFactory.getBridge();
		if (virtual == null) {
			// The count is fetched apart from the page, so setCount records the total while
			// getOffset and getLimit pick one page.
			int count = b.getTopAuthzNodeCount();
			queryMap.setCount(count);
			return b.getTopAuthzNodes(queryMap.getOffset(), queryMap.getLimit());
		} else {
			int count = b.getSubAuthzNodeCount(virtual);
			queryMap.setCount(count);
			return b.getSubAuthzNodes(virtual, queryMap.getOffset(), queryMap
					.getLimit());
		}
	}

	private String getParentOrgName(QueryMap queryMap) {
		String parent = (String) queryMap.get(PARENT_ORG);
		if (StringUtils.hasContent(parent)) {
			return parent;
		} else {
			return null;
		}
	}

	public EiInfo moveOrg(EiInfo inInfo) {
		int _status = 1;
		String _msgKey = null;
		String[] _msgParam = null;
		_msgKey = "es.1000";
		AuthorizationTreeManager treeManager = new AuthorizationTreeManager();
		String parent;
		// Rows to move come from the result block, and the target parent from that block's
		// orgParent attribute.
		EiBlock eiblock = inInfo.getBlock(EiConstant.resultBlock);
		if (eiblock == null) {
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[] { "移动", "内容为空" };
		} else {
			List orgList = eiblock.getRows();
			_msgParam = new String[] { "移动" + orgList.size(), "" };
			parent = (String) eiblock.getAttr().get("orgParent");
			if (orgList == null || parent == null) {
				_status = -1;
				_msgKey = "es.0003";
				_msgParam = new String[] { "移动", "参数不全" };
			} else {
				// An empty parent means the project level, named by the project ename.
				if ("".equals(parent)) {
					parent = FrameworkInfo.getProjectEname();
				}
				// Moves run one at a time; on the first refused move the loop stops with a message
				// that a node cannot move into its own sub-organization, and rows before it have
				// already been moved.
				for (Iterator iterator = orgList.iterator(); iterator.hasNext();) {
					Map k = (Map) iterator.next();
					String s = (String) k.get("label");
					// 移动失败时停止后续移动
					if (!treeManager.moveAuthorizationNode(s, parent)) {
						_status = -1;
						_msgKey = "es.0003";
						_msgParam = new String[] { "移动", "不能移动到子机构中" };
						break;
					}
				}

			}
		}
		// Unlike the other operations, moveOrg does not re-query; the client gets back its own
		// inInfo with the status and message set.
		inInfo.setStatus(_status);
		inInfo.setMsgByKey(_msgKey, _msgParam);
		return inInfo;
	}
	
}
