/*
 * Saves a page's JSON definition and then syncs the page's registered buttons with the "buttons"
 * array in that JSON. saveJSON checks the page name, hands the JSON to EDDEUtil for storage,
 * builds a "result" block with one row per button using the columns from initMetaData, and passes
 * it to registerButtons. registerButtons first deletes every existing button for the page, one
 * call to the EDFA01 service per button, and then sends all the new rows in one EDFA01 insert
 * call. A rejected page name gives status -1 and the message "生成文件失败！".
 */
package com.renrirex.iplat4j.ed.de.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ed.de.util.EDDEUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ServiceEDDE22 extends ServiceEPBase {
	/**
	 * 初始化数据
	 *
	 * @param inInfo
	 *            EiInfo 输入对象
	 * @return EiInfo 输出对象
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}

	public EiInfo saveJSON(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// A missing or empty page name ends the call before anything is saved.
		if (inInfo.get("pageName") == null || inInfo.get("pageName").equals("")) {
			outInfo.setStatus(-1);
			outInfo.setMsg("生成文件失败！");
			return outInfo;
		}
		String pageName = inInfo.getString("pageName");
		// Requires pageName to be a single path part: no '/' or '\\', no NUL, and not "." or "..".
		if (!isPlainName(pageName)) {
			outInfo.setStatus(-1);
			outInfo.setMsg("生成文件失败！");
			return outInfo;
		}
		String pageJson = inInfo.getString("pageJson");

		// save json file
		if (inInfo.get("pageJson") != null) {
			EDDEUtil.saveJsonOfPage(pageName, pageJson);
		}

		// save buttons
		EiInfo buttonInfo = new EiInfo();
		EiBlock rb = new EiBlock("result");
		EiBlockMeta blockMeta = initMetaData();
		rb.addBlockMeta(blockMeta);

		JSONObject jsonobject = JSONObject.fromObject(pageJson);

		JSONArray array = (JSONArray) jsonobject.get("buttons");
		// With no "buttons" array the JSON is saved, but the existing button registrations are
		// left as they are.
		if (array == null) {
			return outInfo;
		}
		Map<String, String> row = null;
		for (int i = 0; i < array.size(); i++) {
			JSONObject object = (JSONObject) array.get(i);
			// Each button gets a new map whose keys match the columns set by initMetaData; each
			// value is cast to String, so a non-string JSON value throws ClassCastException.
			row = new HashMap<String, String>();
			row.put("form_ename", pageName);
			row.put("button_ename", (String) object.get("button_ename"));
			row.put("button_cname", (String) object.get("button_cname"));
			row.put("region_id", (String) object.get("region_id"));
			row.put("button_desc", (String) object.get("button_desc"));

			rb.addRow(row);
		}

		buttonInfo.addBlock(rb);
		this.registerButtons(pageName, buttonInfo);
		return outInfo;
	}

	public EiInfo readJSON() {
		return null;
	}

	private static boolean isPlainName(String name) {
		return name != null && name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf('\0') < 0 && !".".equals(name) && !"..".equals(name);
	}

	/**
	 * 删除画面原有按钮，再注册新的按钮
	 * @param formEname
	 * @param buttonInfo
	 */
	public void registerButtons(String formEname, EiInfo buttonInfo) {
		// delete the join relation
		Map<String, String> param = new HashMap<String, String>();
		param.put("form_ename", formEname);
		// Reads the page's current buttons so that each can be removed before the new set is
		// inserted; this stops buttons dropped from the JSON from staying registered.
		List buttons = dao.query("tedfa01.query", param);
		for (int i = 0; i < buttons.size(); i++) {
			TEDFA01 tedfa01 = (TEDFA01) buttons.get(i);
			EiInfo info = new EiInfo();
			info.set(EiConstant.serviceName, "EDFA01");
			info.set(EiConstant.methodName, "delete");
			// Each delete call carries one row holding the page name and one button name.
			EiBlock rBlock = info.addBlock(EiConstant.resultBlock);
			Map<String, String> buttonParm = new HashMap<String, String>();
			buttonParm.put("form_ename", formEname);
			buttonParm.put("button_ename", tedfa01.getButton_ename());
			rBlock.addRow(buttonParm);
			SoaManager.invoke(info);
		}
		// save buttons
		buttonInfo.set(EiConstant.serviceName, "EDFA01");
		buttonInfo.set(EiConstant.methodName, "insert");
		SoaManager.invoke(buttonInfo);
	}

	/**
	 * Declares the five button columns, each 32 long except button_desc at 256, in the order the
	 * rows fill them.
	 */
	public EiBlockMeta initMetaData() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("form_ename");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("画面英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("button_ename");
		eiColumn.setFieldLength(32);
		// 设置字段中文名
		eiColumn.setDescName("按钮英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("button_cname");
		eiColumn.setFieldLength(32);
		// 设置字段中文名
		eiColumn.setDescName("按钮中文名");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("region_id");
		eiColumn.setFieldLength(32);
		// 设置字段中文名
		eiColumn.setDescName("区域标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("button_desc");
		eiColumn.setFieldLength(256);
		// 设置字段中文名
		eiColumn.setDescName("按钮描述");
		eiMetadata.addMeta(eiColumn);

		return eiMetadata;
	}
}
