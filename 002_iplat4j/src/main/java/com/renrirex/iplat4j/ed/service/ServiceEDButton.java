/*
 * Looks up button records for a form through EDFA01.query, matching form and button names exactly,
 * and returns them in the same EiInfo under "list" with a count message; with no rows only the
 * message is set.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;

import java.util.HashMap;
import java.util.List;

public class ServiceEDButton extends ServiceBase {
	/**
	 * 根据传入的formName和ButtonName查询按钮信息
	 * @param inInfo
	 */
	public EiInfo getButton(EiInfo inInfo) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("form_ename_equals", inInfo.getString("formEname"));
		map.put("button_ename_equals", inInfo.getString("buttonEname"));
		List list = dao.query("EDFA01.query", map);
		if (list == null || list.isEmpty()) {
			inInfo.setMsg("未查询到记录");
		} else {
			inInfo.set("list", list);
			inInfo.setMsg("返回" + list.size() + "条记录");
		}
		return inInfo;
	}
}
