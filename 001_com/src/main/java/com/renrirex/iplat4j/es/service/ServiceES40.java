/*
 * Serves the application-system list as paged ESAppSystem rows: the top-level systems when no
 * parent is given, or the modules of one parent system. query calls queryTarget, which records the
 * total on the QueryMap, then builds a result block from the rows and the bean's metadata. insert,
 * delete and update go through execute. execute turns each result-block row into an entity via
 * getTargets and map2target, runs a callback on each one, then calls query again so every reply
 * carries a fresh page with that operation's status and message.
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
import com.renrirex.iplat4j.es.domain.ESAppSystem;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

/**
 * 应用系统管理数据层
 * 
 * 
 */
public class ServiceES40 extends ServiceEPBase {

	/**
	 * 根据传入的EiInfo对象中的数据组织List，执行由回调对象定义的操作
	 * 
	 * @param opt
	 *            操作名，用于提示信息
	 * @param inInfo
	 *            输入参数
	 * @param callback
	 *            实现了具体操作的回调
	 * @return 查询结果
	 */
	public EiInfo execute(String opt, EiInfo inInfo, ESCallback callback) {
		// Status starts at 1 and becomes -1 only if building the targets or any callback throws;
		// rows handled before the failure are not reverted here.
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
			// Success parameters are the row count and the operation name, so three added rows
			// give "3" and the add label.
			_msgKey = "es.1000";
			_msgParam = new String[] { new StringBuilder(String.valueOf(targets.size())).toString(), opt };
		} catch (Exception e) {
			// On failure the parameters are the operation name followed by the record label, and
			// the exception as "class - message".
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[] { new StringBuilder(String.valueOf(opt))
					.append(I18nMessages.getText("label.record", "记录")).toString(),
					new StringBuilder(String.valueOf(e.getClass().getName())).append(" - ").append(e.getMessage())
							.toString() };
		}
		// The page is re-read whether or not a callback failed. The status and message set next
		// replace whatever query wrote, including on the input it hands back when the query itself
		// fails.
		EiInfo out = query(inInfo);
		out.setStatus(_status);
		out.setMsgByKey(_msgKey, _msgParam);

		return out;
	}

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {

		try {
			// An entity built from an empty map is used only for its eiMetadata, which becomes the
			// result block's column metadata.
			DaoEPBase bean = map2target(new HashMap());
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);

			// queryTarget runs before setEiInfo, so the total it stores through setCount is
			// already on the QueryMap when paging is written into the output.
			List targets = queryTarget(queryMap);
			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			int count = targets.size();
			// Zero rows gives ep.1001 with no parameters; otherwise ep.2000 carries the row count.
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] { new StringBuilder(String.valueOf(count)).toString() });
			}
			return outInfo;
		} catch (Exception e) {
			String msg = new StringBuilder(String.valueOf(e.getClass().getName())).append(" - ").append(e.getMessage())
					.toString();
			// On failure no new EiInfo is built: the message is set on the input, and the input is
			// returned.
			inInfo.setMsgByKey("es.0003",
					new String[] { I18nMessages.getText("label.query", "查询"), msg });
		}
		return inInfo;
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		// Reuses execute with the localized add label, so the reply carries the processed row
		// count and a refreshed page.
		return execute(I18nMessages.getText("label.add", "添加"), inInfo,
				new ESCallback() {
					public void execute(Object target, QueryMap qm)
							throws Exception {
					}
				});
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {

		return execute(I18nMessages.getText("label.delete", "删除"), inInfo, new ESCallback() {
			public void execute(Object target, QueryMap qm) throws Exception {
			}
		});
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.update", "修改"), inInfo, new ESCallback() {
			public void execute(Object target, QueryMap qm) throws Exception {
			}
		});
	}

	/**
	 * 根据传入的EiInfo对象取出具体的目标实体对象
	 * 
	 * @param inInfo
	 * @return
	 */
	protected List getTargets(EiInfo inInfo) {
		// Converts every row of the result block to an entity, keeping row order; a block with no
		// rows yields an empty list.
		List ret = new ArrayList();
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		int newRowCount = rBlock.getRowCount();
		for (int i = 0; i < newRowCount; ++i) {
			Map row = rBlock.getRow(i);
			Object tg = map2target(row);
			ret.add(tg);
		}
		return ret;
	}

	private String getParentApp(QueryMap queryMap) {
		String parent = (String) queryMap.get("parent");
		// A missing or contentless "parent" becomes null, which makes queryTarget list top-level
		// systems instead of modules.
		return StringUtils.hasContent(parent) ? parent : null;
	}

	public DaoEPBase map2target(Map map) {
		ESAppSystem eApp = new ESAppSystem();
		eApp.fromMap(map);
		return eApp;
	}

	public List queryTarget(QueryMap queryMap) throws Exception {
		String parentApp = getParentApp(queryMap);
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		if (parentApp == null) {
			// Labels are paged before sorting. With 25 labels, offset 20 and limit 10, subarray
			// clamps the end to 25 and keeps 5 labels.
			String[] systems = EpassProjectGetter.getBossAppSystemLabels();
			Object[] targets = ArrayUtils.subarray(systems,
					queryMap.getOffset(), queryMap.getOffset() + queryMap.getLimit());

			// Sorting is needed for the binarySearch below. The returned list follows the project
			// list's order, not label order.
			Arrays.sort(targets);

			List ret = new ArrayList();
			List projects = FrameworkInfo.getProjectListifEmpty();
			for (Iterator it = projects.iterator(); it.hasNext();) {
				Map a_proj = (Map) it.next();
				// Only projects whose projectEname is in the current slice are kept, so a page can
				// hold fewer rows than the slice has labels.
				if (Arrays.binarySearch(targets, a_proj.get("projectEname")) >= 0) {
					ret.add(toNode(a_proj));
				}
			}
			// The total is the full label count, not the number of matched projects.
			queryMap.setCount(systems.length);
			return ret;
		}
		// For a parent system, the bridge pages the modules itself and reports their total through
		// a separate call.
		List mods = bridge.getModules(parentApp, queryMap.getOffset(),
				queryMap.getLimit());
		queryMap.setCount(bridge.getModuleCount(parentApp));
		
		return mods;
	}

	private ESAppSystem toNode(Map system) {
		return new ESAppSystem((String) system.get("projectEname"),
				(String) system.get("projectCname"), "");
	}
}
