/*
 * Lists the buttons of one form page as paged ESElement rows, together with the buttons stored for
 * that form in the EDFA01 table. query strips a "RES_" prefix from the page key and gets the
 * buttons and their total from the security bridge. It also reads the table rows into a "button"
 * block and caches each button's ename-to-cname pair in buttonNameMap. queryButtonName later reads
 * that cache on the same instance, so it finds only names loaded by an earlier query. execute
 * applies a callback to each result row and then re-queries.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESElement;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 页面资源管理数据层
 * 
 * 界面页面资源
 * 
 */
public class ServiceES42 extends ServiceEPBase {
	/**
	 * Maps button ename to cname; filled by query and read by queryButtonName. Entries accumulate
	 * across queries because nothing here removes them, and a later duplicate ename overwrites the
	 * earlier cname.
	 */
	private Map buttonNameMap = new HashMap();
	/**
	 * Last form name computed by query; when it is null or blank, the table lookup is skipped.
	 */
	private String formName = null;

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
		// Status stays 1 unless a step throws; it then becomes -1, with the operation plus "记录"
		// and the exception's class and message as parameters.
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
			_msgParam = new String[] { new StringBuilder(String.valueOf(targets.size())).toString(), opt };
		} catch (Exception e) {
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[] { new StringBuilder(String.valueOf(opt)).append("记录").toString(),
					new StringBuilder(String.valueOf(e.getClass().getName())).append(" - ").append(e.getMessage())
							.toString() };
		}
		// query runs even after a failure, so the reply holds the current page; the status and
		// message set next overwrite those query set.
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
			DaoEPBase bean = map2target(new HashMap());
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			// Stored on the instance before the lookup below that reads it.
			formName = this.getFormName(queryMap);
			List targets = queryTarget(queryMap);
			List buttonList = new ArrayList();
			// A null, empty or whitespace-only form name skips the EDFA01 lookup and leaves the
			// button block empty.
			if (formName != null && formName.trim().length() != 0) {
				Map map = new HashMap();
				map.put("form_ename", this.formName);
				// Each table row yields a button-block row holding only button_ename, while its
				// cname goes only into buttonNameMap.
				List list = dao.query("EDFA01.distQuery", map);
				for (Iterator iter = list.iterator(); iter.hasNext();) {
					Map buttonMap = (Map) iter.next();
					TEDFA01 ted = new TEDFA01();
					ted.fromMap(buttonMap);
					String buttonLabel = ted.getButton_ename();
					HashMap hMap = new HashMap();
					hMap.put("button_ename", buttonLabel);
					buttonList.add(hMap);
					buttonNameMap.put(ted.getButton_ename(), ted.getButton_cname());
				}
			}
			EiInfo outInfo = new EiInfo();
			// The block's meta also declares button_cname, but its rows carry only button_ename.
			outInfo.addBlock("button").setRows(buttonList);
			outInfo.getBlock("button").addBlockMeta(getMeta());
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			// queryTarget has already set the total on the QueryMap, so the paging written here
			// includes it.
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			int count = targets.size();
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] { new StringBuilder(String.valueOf(count)).toString() });
			}
			return outInfo;
		} catch (Exception e) {
			String msg = new StringBuilder(String.valueOf(e.getClass().getName())).append(" - ").append(e.getMessage())
					.toString();
			inInfo.setMsgByKey("es.0003", new String[] { "查询", msg });
		}
		return inInfo;
	}

	/**
	 * 根据传入的EiInfo对象取出具体的目标实体对象
	 * 
	 * @param inInfo
	 * @return
	 */
	protected List getTargets(EiInfo inInfo) {
		// Each result-block row becomes an ESElement, in row order.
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

	private String getFormName(QueryMap queryMap) {
		String parentName = (String) queryMap.get("page");
		// Example: "RES_FORM1" becomes "FORM1". A value without the prefix is returned unchanged,
		// and a missing key gives null.
		if (parentName != null && parentName.length() > 0 && parentName.startsWith("RES_")) {
			parentName = parentName.substring("RES_".length());
		}
		return parentName;
	}

	public DaoEPBase map2target(Map map) {
		ESElement element = new ESElement();
		element.fromMap(map);
		return element;
	}

	public List queryTarget(QueryMap queryMap) throws Exception {
		String res = getFormName(queryMap);
		List eleList = new ArrayList();
		// Only a null name skips the bridge; an empty string still reaches it. The total is set
		// before the page is fetched.
		if (res != null) {
			SecurityBridge bridge = SecurityBridgeFactory.getBridge();
			int count = bridge.getButtonCount(res);
			queryMap.setCount(count);
			return bridge.getButtons(res, queryMap.getOffset(), queryMap.getLimit());
		}
		return eleList;
	}

	public EiInfo queryButtonName(EiInfo inInfo) {
		// The ename comes from the input's "result-0-button_ename" key. The result block must have
		// a row 0 for the put below.
		String ename = (String) inInfo.get("result-0-button_ename");
		String name = (String) this.buttonNameMap.get(ename);

		inInfo.getBlock("result").getRow(0).put("button_cname", name);
		inInfo.getBlock("result").addBlockMeta(getMeta());

		// A name that is missing from the cache or blank gives ep.1001; otherwise ep.2000 reports
		// one match.
		if (name == null || name.trim().length() == 0) {
			inInfo.setMsgByKey("ep.1001", null);
		} else {
			inInfo.setMsgByKey("ep.2000", new String[] { "1" });
		}
		return inInfo;
	}

	// 在前台显示meta
	private EiBlockMeta getMeta() {
		// Two columns, button_ename and button_cname, shared by the button block in query and the
		// result block in queryButtonName.
		EiBlockMeta meta = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("button_ename");
		meta.addMeta(eiColumn);

		EiColumn eiColumn2 = new EiColumn("button_cname");
		meta.addMeta(eiColumn2);
		return meta;
	}

}
