/*
 * Serves a page's load, query, insert, update and delete requests for the EF00 record type through
 * the ServiceEPBase helpers, and adds two fixed dropdown data sets to the results of load and
 * query. Insert, update and delete each end by running query on the same EiInfo, so the caller
 * gets the reread rows together with the dropdown blocks. GetButtons looks up the buttons
 * registered for a page, marks each with the user's permission, groups them by region and returns
 * the grouping as one JSON string. GetDataTypes returns a single hard-coded sample row.
 */
package com.renrirex.iplat4j.ef.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.ef.domain.Tef00;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.security.util.EFPermissionChecker;
import com.renrirex.iplat4j.security.util.EpassTokenGetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEF00 extends ServiceEPBase {
	public ServiceEF00() {
	}

	/**
	 * Called when service is initially loaded.（页面加载事件）
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// 获取实体类对象。
		Tef00 tef00 = new Tef00();
		// 将实体类对象存放在EiInfo中。
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tef00);
		// 调用父类的initLoad方法。
		EiInfo outInfo = super.initLoad(inInfo, tef00);
		// 创建一个EiBlock存放数据。
		EiBlock nationBlock = new EiBlock("NationalityBlock");

		// 创建下拉框数据：NationalityId为真实值，NationalityText为显示值。
		EiColumn nationTextColumn = new EiColumn("NationalityText");
		nationTextColumn.setType("String");
		EiColumn nationIdColumn = new EiColumn("NationalityId");
		nationIdColumn.setType("String");
		nationBlock.addMeta(nationTextColumn);
		nationBlock.addMeta(nationIdColumn);

		// Each row map uses the column names declared above as keys; the three rows carry the ids
		// "0", "1" and "2".
		Map nationRow1 = new HashMap();
		Map nationRow2 = new HashMap();
		Map nationRow3 = new HashMap();

		nationRow1.put("NationalityText", "魏");
		nationRow1.put("NationalityId", "0");
		nationRow2.put("NationalityText", "蜀");
		nationRow2.put("NationalityId", "1");
		nationRow3.put("NationalityText", "吴");
		nationRow3.put("NationalityId", "2");
		nationBlock.addRow(nationRow1);
		nationBlock.addRow(nationRow2);
		nationBlock.addRow(nationRow3);
		// The block is added after super.initLoad has built outInfo, so it sits beside whatever
		// blocks the base class returned.
		outInfo.addBlock(nationBlock);
		
		//使用静态值创建数据集
		EiBlock genderBlock = new EiBlock("GenderBlock");

		// The gender block has only one column, so the stored value and the displayed text are the
		// same string.
		EiColumn genderColumn = new EiColumn("Gender");
		genderColumn.setType("String");
		genderBlock.addMeta(genderColumn);

		Map genderRow1 = new HashMap();
		Map genderRow2 = new HashMap();

		genderRow1.put("Gender", "男");
		genderRow2.put("Gender", "女");
		genderBlock.addRow(genderRow1);
		genderBlock.addRow(genderRow2);
		outInfo.addBlock(genderBlock);
		return outInfo;
	}

	@Override
	public EiInfo query(EiInfo info) {
		// Read from the request attributes; a null or empty value leaves the count from
		// super.query untouched below.
		String userName = info.getString("Username");
		// 获取实体类对象。
		Tef00 tef00 = new Tef00();
		// 将实体类对象存放在EiInfo中。
		info.setMethodParam(MethodParamConstants.sqlName, "EF00.query");
		info.setMethodParam(MethodParamConstants.daoEPBaseBean, tef00);
		EiInfo outInfo = super.query(info, true);
		// With no session token and a non-empty username other than "admin", the result block's
		// count attribute is overwritten with 11 whatever rows came back: "guest" gives 11, while
		// "admin" keeps the count from super.query.
		if (EpassTokenGetter.getSessionToken() == null && userName != null
				&& !"".equals(userName) && !"admin".equals(userName)) {
			outInfo.getBlock(EiConstant.resultBlock).set("count", new Integer(11));
		}
		// 创建一个EiBlock存放数据。
		EiBlock nationBlock = new EiBlock("NationalityBlock");

		// 创建下拉框数据：NationalityId为真实值，NationalityText为显示值。
		EiColumn nationTextColumn = new EiColumn("NationalityText");
		nationTextColumn.setType("String");
		EiColumn nationIdColumn = new EiColumn("NationalityId");
		nationIdColumn.setType("String");
		nationBlock.addMeta(nationTextColumn);
		nationBlock.addMeta(nationIdColumn);

		Map nationRow1 = new HashMap();
		Map nationRow2 = new HashMap();
		Map nationRow3 = new HashMap();

		nationRow1.put("NationalityText", "魏");
		nationRow1.put("NationalityId", "0");
		nationRow2.put("NationalityText", "蜀");
		nationRow2.put("NationalityId", "1");
		nationRow3.put("NationalityText", "吴");
		nationRow3.put("NationalityId", "2");
		nationBlock.addRow(nationRow1);
		nationBlock.addRow(nationRow2);
		nationBlock.addRow(nationRow3);
		outInfo.addBlock(nationBlock);
		
		//使用静态值创建数据集
		EiBlock genderBlock = new EiBlock("GenderBlock");

		EiColumn genderColumn = new EiColumn("Gender");
		genderColumn.setType("String");
		genderBlock.addMeta(genderColumn);

		Map genderRow1 = new HashMap();
		Map genderRow2 = new HashMap();

		genderRow1.put("Gender", "男");
		genderRow2.put("Gender", "女");
		genderBlock.addRow(genderRow1);
		genderBlock.addRow(genderRow2);
		outInfo.addBlock(genderBlock);
		return outInfo;

	}

	@Override
	public EiInfo delete(EiInfo info) {
		// The delete runs first and query then rereads the rows, and the delete's message and
		// detail are copied onto the query result so the page reports the delete outcome.
		EiInfo outInfo = super.delete(info, "EF00.delete");
		EiInfo out = query(info);
		out.setMsg(outInfo.getMsg());
		out.setDetailMsg(outInfo.getDetailMsg());
		return out;
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		// 获取实体类对象。
		Tef00 tef00 = new Tef00();
		// 设置result块的元数据。
		inInfo.getBlock("result").setBlockMeta(tef00.eiMetadata);
		// 调用父类的update方法。
		super.update(inInfo, "EF00.update");
		// The value returned by super.update is dropped; the caller gets the query result and its
		// message.
		return query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		// 获取实体类对象。
		Tef00 tef00 = new Tef00();
		// 设置result块的元数据。
		inInfo.getBlock("result").setBlockMeta(tef00.eiMetadata);
		// 调用父类的insert方法。
		super.insert(inInfo, "EF00.insert");
		return query(inInfo);
	}

	public EiInfo GetDataTypes(EiInfo info) {
		// The incoming EiInfo is ignored; every call builds a new EiInfo.
		return InitialData();
	}

	private EiInfo InitialData() {
		EiInfo info = new EiInfo();
		EiBlock eiBlock = new EiBlock("SingleGrid");
		EiColumn eicol1 = new EiColumn("RelevantDataId");
		eicol1.setDescName("相关数据Id");
		EiColumn eicol2 = new EiColumn("Name");
		eicol2.setDescName("相关数据名称");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		Map row = new HashMap();
		row.put("RelevantDataId", "11111");
		row.put("Name", "nnnnn");
		eiBlock.addRow(row);
		// The count attribute is set to the string "100" on its own, apart from the single row
		// added.
		eiBlock.set("count", "100");
		info.addBlock(eiBlock);
		return info;
	}

	/**
	 * 页面上所有按钮以及是否有权限的标识
	 */
	public EiInfo GetButtons(EiInfo inInfo) {
		// The EiInfo's name serves both as the form key for the button lookup and as the page
		// passed to the permission check.
		String pageName = inInfo.getName();
		String userName = inInfo.getString("username");
		Map queryMap = new HashMap();
		EiInfo btnInfo = new EiInfo();

		queryMap.put("form_ename", pageName);
		List buttonResult = dao.query("ESLoadForm.queryButton", queryMap);
		for (int i = 0; i < buttonResult.size(); i++) {
			Map buttonInfoMap = (Map) buttonResult.get(i);
			String regionId = (String) buttonInfoMap.get("region_id");
			String elemLabel = (String) buttonInfoMap.get("button_ename");

			// Blocks are made on first sight of a region_id with the button metadata and reused
			// after that, so three buttons in two regions give two blocks.
			EiBlock buttonBlock = btnInfo.getBlock(regionId);
			if (buttonBlock == null) {
				buttonBlock = btnInfo.addBlock(regionId);
				buttonBlock.setBlockMeta(getMetaData());
			}
			boolean ok = EFPermissionChecker.accessButton(userName, pageName,
					elemLabel);
			// ok为按钮是否有权限，有为1，没有为0
			buttonInfoMap.put("button_status", ok ? "1" : "0");
			// The status key is put into the row map returned by the dao before the map is added
			// to the block.
			buttonBlock.addRow(buttonInfoMap);

		}
		EiInfo rnInfo = new EiInfo();
		// The grouped buttons go back as one JSON string under a single key on a new EiInfo, not
		// on inInfo.
		rnInfo.set(EiConstant.EF_FORM_BUTTON_DESC, EiInfo2Json.toJsonString(btnInfo));

		return rnInfo;
	}

	/**
	 * 获取按钮的数据结构
	 */
	public EiBlockMeta getMetaData() {
		// Three columns are declared: button_ename as primary key with length 16, button_cname
		// with length 32, and button_status with no length set.
		EiBlockMeta eiMetadata = null;

		// 指定字段信息
		eiMetadata = new EiBlockMeta();

		EiColumn column = new EiColumn("button_ename");
		column.setPrimaryKey(true);
		column.setFieldLength(16);
		column.setDescName("按钮英文名");
		eiMetadata.addMeta(column);

		column = new EiColumn("button_cname");
		column.setFieldLength(32);
		column.setDescName("按钮中文");
		eiMetadata.addMeta(column);

		column = new EiColumn("button_status");
		eiMetadata.addMeta(column);

		return eiMetadata;

	}

	/**
	 * Runs initLoad with the username "admin", drops the result and prints "x".
	 */
	public static void main(String[] args) {
		ServiceEF00 ri = new ServiceEF00();
		EiInfo info = new EiInfo();
		info.set("Username", "admin");
		info.set("Viewname", "EDFA00");
		ri.initLoad(info);
		System.out.println("x");
	}
}
