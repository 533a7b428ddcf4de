/*
 * Manages the authorizations a user group (userset) holds under operation OPT_ES00: it lists them
 * page by page and revokes the selected ones. Both methods read the group name from the "label"
 * cell of the query block's first row. An empty or missing label, or the root value "$", means no
 * group is selected, so nothing is revoked and an empty list is returned. delete revokes each row
 * of the result block through the authorization manager and then calls query, so the caller gets
 * the refreshed list with delete's status and message.
 */
package com.renrirex.iplat4j.es.pr.service;

import com.renrirex.iplat4j.common.es.domain.Tespr10;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.platform.core.security.authorization.IAuthorizationManager;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.UsersetNotExistException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户组授权
 *
 */

public class ServiceESPR10 extends ServiceEPBase {
	/**
	 * Compared with equals, so only the exact one-character label "$" counts as the root.
	 */
	public static final String ROOTSTR = "$";
	/**
	 * 根据EIBlock和IBaseBean的初始化，创建页面数据
	 * @param inInfo 输入参数
	 * @return EiInfo 返回结果
	 */
    @SuppressWarnings("unchecked")
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Passes a fresh Tespr10 so the base initLoad builds the page from that bean.
		Tespr10 bean = new Tespr10();
		return super.initLoad(inInfo, bean);
    }
	
	/**
	 * 删除 返回字段数据
	 * @param inInfo 输入参数
	 * @return  EiInfo 返回结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EiInfo delete(EiInfo inInfo) {
		List<?> rows = (List<?>)inInfo.getBlock(EiConstant.resultBlock).getRows();
		// Status starts at 1 and becomes -1 only in the catch block; any exception stops the
		// remaining rows from being revoked.
		int _status = 1;
		String _msgKey = null;		
		String[] _msgParam = null;
		//执行删除操作
		try {
			Tespr10 bean = new Tespr10();
			IAuthorizationManager am = SecurityFactory.getInstance().getAuthorizationManager();
			String name = ROOTSTR;
			EiBlock qBlock = inInfo.getBlock(EiConstant.queryBlock);
			if(qBlock!=null) {
				name = (String) qBlock.getRow(0).get("label");
				if(!"".equals(name) && name!=null && !ROOTSTR.equals(name)){
					for (Iterator<?> it = rows.iterator(); it.hasNext();) {
						Map<?,?> res = (Map<?,?>) it.next();
						// The single bean is refilled from each row before its name and type are
						// read for the revoke call.
						bean.fromMap(res);
						am.revokeUserset(name, bean.getName(), bean.getType(), "OPT_ES00");
					}
				}
			}
			_msgKey = "es.1000";
			// Reports rows.size(), the number of rows received, so three selected rows give "删除记录
			// 3".
			_msgParam = new String[] {"删除记录 "+ rows.size(),"删除"};
		} catch (Exception e) {
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[] {"删除记录", e.getMessage()};
		}
		// query runs after the try/catch, so the refreshed list is returned even on failure; its
		// message is then replaced by delete's own.
		EiInfo outInfo = query(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsgByKey(_msgKey, _msgParam);
		return outInfo;
	}
	
	/**
	 * 根据查询条件查询记录
	 * @param inInfo ei的数据结构
	 * @return  EiInfo 返回结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EiInfo query(EiInfo inInfo) {
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		// Offset and limit come from the request's paging attributes and go straight to the
		// authorization manager.
		int offset = queryMap.getOffset();
		int limit = queryMap.getLimit();
		String name = ROOTSTR;
		List<Object> auths = new ArrayList<Object>();
		int count = 0;
		EiBlock qBlock = inInfo.getBlock(EiConstant.queryBlock);
		if(qBlock!=null) {
			name = (String) qBlock.getRow(0).get("label");			
			IAuthorizationManager am = SecurityFactory.getInstance().getAuthorizationManager();
			if(!"".equals(name) && name!=null){
				// With the root selected, count stays 0 and auths stays empty, so message ep.1001
				// is set below.
				if(ROOTSTR.equals(name)) {
					if (queryMap.isShowCount()) {
						queryMap.setCount(count);
					}
				}else {
					// An unknown group raises UsersetNotExistException, which is swallowed. auths
					// stays empty and count 0, giving the same output as no selection.
					try {
						auths = am.getUsersetAuthorizations(name, "OPT_ES00", offset, limit, null);
						if (queryMap.isShowCount()) {
							count = am.getUsersetAuthorizationCount(name, "OPT_ES00");
							queryMap.setCount(count);
						}
					} catch (UsersetNotExistException e) {
					}
				}
				// Each raw map is replaced in place by a Tespr10, so the rows match the block
				// metadata set below.
				int n = auths.size();
				for (int i = 0; i < n; i++) {
					Tespr10 u = new Tespr10();
					u.fromMap((Map<?,?>) auths.get(i));
					auths.set(i, u);
				}
			}
		}
		Tespr10 bean = new Tespr10();
		EiInfo outInfo = new EiInfo();
		// Echoes the query block and attributes back so the page keeps its filter.
		outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
		outInfo.setAttr(inInfo.getAttr());
		queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
		outInfo.getBlock(EiConstant.resultBlock).setRows(auths);
		EiBlockMeta meta = bean.eiMetadata;
		outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);

		// count is set only when the count flag is on; without that flag even a non-empty page
		// reports ep.1001.
		if (count == 0) {
			outInfo.setMsgByKey("ep.1001", null);
		} else {
			outInfo.setMsgByKey("ep.2000", new String[] { String.valueOf(count) });
		}
		return outInfo;
	}
}
