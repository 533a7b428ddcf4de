/*
 * Service that saves, loads, updates and deletes form-designer pages sent as EiInfo. insertForm
 * validates the submission and then writes a page row, a row for each button and field, and the
 * whole EiInfo as text in EDMD00. queryForm reads that text back and turns it into an EiInfo.
 * deleteForm and updateForm first check that the page exists and that the caller may act on it as
 * its creator. updateForm removes the old rows, runs insertForm again and restores the original
 * creator fields. Failures come back with status -1 and a message; success uses status 1.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.df.domain.EDDF01;
import com.renrirex.iplat4j.ed.fa.util.DesignerContextUtil;
import com.renrirex.iplat4j.ed.md.EiInfoConverter;
import com.renrirex.iplat4j.ed.md.domain.EDMD00;
import com.renrirex.iplat4j.ed.util.EDUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.PlatUtils;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceEDMD10 extends ServiceEPBase {
	/**
	 * Object type stored on EDMD00 rows, so form configs are matched by name plus this type.
	 */
	private final static String TYP_FORM = "TYP_FORM";

	public EiInfo insertForm(EiInfo info) {
		// An expired session returns the platform's login-required EiInfo before anything is read.
		if (PlatUtils.isSessionExpired()) {
			return PlatUtils.needLoginInfo();
		}
		if (EDUtils.hasControlNameEmpty(info)) {
			return this.ReturnFailEiInfo("存在标识为空的节点");
		}
		EiBlock resultBlock = info.getBlock(EiConstant.resultBlock);
		if ((resultBlock == null) || (resultBlock.getRowCount() == 0)) {
			return this.ReturnFailEiInfo("没有需要提交的表单!");
		}
		// The form name is taken from the first row of the result block.
		String formName = (String) resultBlock.getRow(0).get("formName");
		String moduleName = info.get("FirstModule").toString();
		// A non-blank SecondModule replaces FirstModule as the required prefix.
		if ((info.getString("SecondModule") != null) && (!info.getString("SecondModule").trim().equals(""))) {
			moduleName = info.getString("SecondModule").toString();
		}
		// The name must be the module name plus exactly two more characters. Module "EDMD" accepts
		// "EDMD10" (length 6 = 4 + 2) but rejects "EDMD1" and "EDMD100".
		if ((!formName.startsWith(moduleName)) || (formName.length() != moduleName.length() + 2)) {
			return this.ReturnFailEiInfo("表单标识必须以模块标识开头加上两位编号，请重新命名!");
		}
		// 首先: 检查页面是否已经存在
		Map map = new HashMap();
		map.put("form_ename", formName);
		// An existing page row with this name rejects the insert; count is reused below as a match
		// counter.
		int count = dao.query("EDFA00.queryOne", map).size();
		if (count > 0) {
			return this.ReturnFailEiInfo("当前界面已经存在，请重新命名!");
		} else {

			// 1、处理 页面基本表
			TEDFA00 edfa00 = new TEDFA00();
			// 获得页面 特性 block， 包括窗口名称，窗口标题
			String attrBlockName = resultBlock.getRow(0).get("blockName").toString();
			// The attribute block is the one named by the first result row's blockName.
			EiBlock attrBlock = info.getBlock(attrBlockName);

			// count 用作计数器，从而在找到2个属性时提前退出
			count = 0;
			// Name sets form_ename and DisplayName sets form_cname. The counter counts matches,
			// not distinct attributes, so two Name rows also reach 2 and end the scan.
			Iterator iter = attrBlock.getRows().iterator();
			while (iter.hasNext()) {
				Map element = (Map) iter.next();
				String attrName = (String) element.get("controlAttrName");
				if ("Name".equals(attrName)) {
					edfa00.setForm_ename((String) element.get("controlAttrValue"));
					count += 1;
				}
				if ("DisplayName".equals(attrName)) {
					edfa00.setForm_cname((String) element.get("controlAttrValue"));
					count += 1;
				}
				if (count == 2) {
					break;
				}
			}
			// Fixed style and type codes are set for every form created here.
			edfa00.setForm_style("00");
			edfa00.setForm_type("3");
			edfa00.setModule_ename_1((String) info.get("FirstModule"));
			// 默认的二级标识为 '空'
			edfa00.setModule_ename_2(" ");
			String sModule = info.getString("SecondModule");
			// Characters 3–4 of SecondModule become the second module code: "EDMD" gives "MD". A
			// value only three characters long passes this check but makes substring(2, 4) throw
			// StringIndexOutOfBoundsException.
			if ((sModule != null) && (sModule.trim().length() > 2)) {
				edfa00.setModule_ename_2(sModule.substring(2, 4));
			}
			edfa00.setRec_creator(UserSession.getLoginName());
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			edfa00.setRec_create_time(rec_time.format(new Date()));
			// 进行插入 tedfa00
			dao.insert("tedfa00.insert", edfa00);

			// 2、进行页面按钮及字段处理
			// 处理的关键是知道这个按钮属于哪个分区，以及排序顺序
			Map regionIndex = new HashMap();
			// Separate sequence counters are kept for numeric, short-character and long-character
			// fields, each starting at 1.
			int numericSeqNo = 1;
			int shortCharSeqNo = 1;
			int longCharSeqNo = 1;
			Iterator iter2 = resultBlock.getRows().iterator();
			while (iter2.hasNext()) {
				Map element = (Map) iter2.next();
				if (element.get("controlType").toString().equals("FormButton")) {
					TEDFA01 edfa01 = new TEDFA01();
					edfa01.setForm_ename(formName);
					edfa01.setButton_ename((String) element.get("controlName"));
					String region = (String) element.get("controlParentName");
					edfa01.setRegion_id(region);
					edfa01.setButton_cname(DesignerContextUtil.getPropertyValue("DisplayName",
							info.getBlock(element.get("blockName").toString())));
					if (!regionIndex.containsKey(region)) {
						regionIndex.put(region, 0);
					}
					int idx = (Integer) regionIndex.get(region);
					// Zero-padded to two digits, so the third button in a region gets "02".
					edfa01.setNode_sort_id(String.format("%1$02d", idx));
					idx += 1;
					regionIndex.put(region, idx);
					dao.insert("tedfa01.insert", edfa01);
				} else if (element.get("controlType").toString().equals("FormField")) {
					// Each field property is read from the block named by this row's blockName.
					boolean isPrimaryKey = Boolean.parseBoolean(DesignerContextUtil.getPropertyValue("IsPrimaryKey",
							info.getBlock(element.get("blockName").toString())));
					EDDF01 eddf01 = new EDDF01();
					eddf01.setFormEname(formName);
					eddf01.setFieldName(DesignerContextUtil.getPropertyValue("Name", info.getBlock(element.get("blockName").toString())));
					eddf01.setFieldCname(DesignerContextUtil.getPropertyValue("DisplayName",
							info.getBlock(element.get("blockName").toString())));
					boolean status = Boolean.parseBoolean(DesignerContextUtil.getPropertyValue("IsInUse",
							info.getBlock(element.get("blockName").toString())));
					String fieldLength = DesignerContextUtil.getPropertyValue("FieldLength",
							info.getBlock(element.get("blockName").toString()));
					String fieldType = DesignerContextUtil.getPropertyValue("FieldType",
							info.getBlock(element.get("blockName").toString()));
					eddf01.setFieldType(fieldType);
					int length = 0;
					try {
						// A missing or non-integer FieldLength aborts with a failure. Rows
						// inserted earlier in this call are not removed here.
						length = Integer.parseInt(fieldLength);
					} catch (Exception e) {
						return this.ReturnFailEiInfo("字段长度需设置为整数");
					}
					if (status) {
						eddf01.setStatus("1");// 使用状态，未使用为0，使用为1
					} else {
						eddf01.setStatus("0");
					}
					// A primary key gets type "ID" and a blank sequence number, and uses no
					// counter.
					if (isPrimaryKey) {
						eddf01.setFieldType("ID");// 主键类型
						eddf01.setSeqNo(" ");// 主键序号
						eddf01.setIsPk("1");// 是否为主键，字段是否主键为1
					} else {
						// Example: character fields of lengths 50, 200 and 80 get C/1, T/1 and
						// C/2. A type starting with neither N nor C keeps its own value and gets
						// no sequence number.
						if (fieldType.startsWith("N")) {
							eddf01.setFieldType("N");// 数字类型
							eddf01.setSeqNo(numericSeqNo + "");
							numericSeqNo += 1;
						} else if (fieldType.startsWith("C")) {
							if (length > 100) {
								eddf01.setFieldType("T");// 长字型
								eddf01.setSeqNo(longCharSeqNo + "");
								longCharSeqNo += 1;
							} else {
								eddf01.setFieldType("C");// 短字符型
								eddf01.setSeqNo(shortCharSeqNo + "");
								shortCharSeqNo += 1;
							}
						}
						eddf01.setIsPk("0");// 是否为主键，字段是否主键为0
					}
					dao.insert("EDDF01.insert", eddf01);
				}
			}

			// 3、处理 存储在 EDMD00 的记录, config 为 页面 config
			EDMD00 bean = new EDMD00();
			bean.setObjectName(formName);
			bean.setObjectType(TYP_FORM);
			// The entire request EiInfo is serialized; queryForm rebuilds it with fromString.
			String config = EiInfoConverter.INSTANCE.toString(info);
			bean.setObjectConfig(config);
			dao.insert("EDMD00.insert", bean);

			EiInfo out = new EiInfo();
			out.setStatus(1);
			EiInfoUtil.setInsertSuccessMsg(out, false);
			return out;
		}
	}

	public EiInfo queryForm(EiInfo info) {
		// Expects a query block whose first row has formName.
		String formName = (String) info.getBlock(EiConstant.queryBlock).getRow(0).get("formName");
		Map param = new HashMap();
		param.put("objectName", formName);
		param.put("objectType", TYP_FORM);
		List formList = dao.query("EDMD00.query", param);
		// Uses the first matching config row; an empty result throws IndexOutOfBoundsException.
		EDMD00 formBean = (EDMD00) formList.get(0);
		EiInfo outInfo = EiInfoConverter.INSTANCE.fromString(formBean.getObjectConfig());
		outInfo.set("isExist", "1");

		Map recUserInfo = getFormCreator(formName);
		if (recUserInfo != null) {
			outInfo.set("recCreator", recUserInfo.get("rec_creator"));
			// 返回待编辑的表单内容时刻，附上其创建者信息
		} else {
			// isExist is set back to "0" when the page row is gone, even though a config was
			// found.
			outInfo.set("isExist", "0");
		}

		return outInfo;
	}

	public EiInfo deleteForm(EiInfo info) {
		if (PlatUtils.isSessionExpired()) {
			return PlatUtils.needLoginInfo();
		}

		EiBlock resultBlock = info.getBlock(EiConstant.resultBlock);
		if ((resultBlock == null) || (resultBlock.getRowCount() == 0)) {
			return this.ReturnFailEiInfo("没有需要删除的表单!");
		}

		String formName = (String) resultBlock.getRow(0).get("formName");
		Map paramMap = new HashMap();
		paramMap.put("formEname", formName);
		List list = dao.query("EDDF00.count", paramMap);
		// The first query row holds the count of process rows that use this form; any nonzero
		// count blocks deletion.
		int count = Integer.parseInt(list.get(0).toString());
		if (count > 0) {
			return this.ReturnFailEiInfo("包含表单的流程正在流转中，表单不能被删除!");
		}

		Map recUserInfoMap = getFormCreator(formName);
		if (recUserInfoMap == null) {
			return this.ReturnFailEiInfo("界面" + formName + "不存在，无法删除");
		}
		// Only a caller that PlatUtils accepts for the recorded creator may delete.
		if (!PlatUtils.isOperationPermitted((String) recUserInfoMap.get("rec_creator"))) {
			return this.ReturnFailEiInfo("您不是此页面的创建者，不能对其进行删除操作");
		}

		deleteForm(formName);
		EiInfo out = new EiInfo();
		out.setStatus(1);
		EiInfoUtil.setDeleteSuccessMsg(out, false);
		return out;
	}

	/**
	 * 删除 EDMD00 记录／界面基本表／meta 按钮／字段表
	 */
	private void deleteForm(String formName) {
		// 1、删除 EDMD00 表记录
		EDMD00 bean = new EDMD00();
		// Removes this form's rows from EDMD00, the page table, the meta-button table and the
		// field table. Both deleteForm(EiInfo) and updateForm use this.
		bean.setObjectName(formName);
		bean.setObjectType(TYP_FORM);
		dao.delete("EDMD00.delete", bean);
		Map<String, String> map = new HashMap<String, String>();
		map.put("form_ename", formName);
		// 2、删除 界面基本表 tedfa00
		dao.delete("tedfa00.delete", map);
		// 3、删除 meta 按钮以及字段记录
		dao.delete("EDFA02.deleteMetaDataButtons", map);
		dao.delete("EDDF01.delete", map);
	}

	private Map getFormCreator(String formName) {
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("form_ename", formName);
		// Returns the page row (with rec_creator and rec_create_time) or null when no page has
		// this name.
		List ret = dao.query("EDFA00.queryOne", queryMap);
		if (!ret.isEmpty()) {
			return (Map) ret.get(0);
		} else {
			return null;
		}
	}

	private EiInfo ReturnFailEiInfo(String msg) {
		EiInfo info = new EiInfo();
		// Status -1 marks failure; updateForm relies on a negative status to detect a failed
		// insert.
		info.setStatus(-1);
		info.setMsg(msg);
		return info;
	}

	public EiInfo updateForm(EiInfo info) {
		if (PlatUtils.isSessionExpired()) {
			return PlatUtils.needLoginInfo();
		}
		EiBlock resultBlock = info.getBlock(EiConstant.resultBlock);
		if ((resultBlock == null) || (resultBlock.getRowCount() == 0)) {
			return this.ReturnFailEiInfo("没有需要提交的表单页面!");
		}

		String formName = (String) resultBlock.getRow(0).get("formName");
		Map recUserInfoMap = getFormCreator(formName);
		if (recUserInfoMap == null) {
			return this.ReturnFailEiInfo("表单页面" + formName + "不存在，无法保存修改");
		}
		if (!PlatUtils.isOperationPermitted((String) recUserInfoMap.get("rec_creator"))) {
			return this.ReturnFailEiInfo("您不是此表单页面的创建者，不能对其进行编辑操作");
		}

		/**
		 * 编辑页面的思路：首先删除之前表单按钮信息，再插入新的表单按钮信息 表单的基本信息当然也可以先删除，再插入
		 */

		// 1、 先删除旧表单
		deleteForm(formName);
		// insertForm repeats every check, including the name format. Its exists check passes
		// because the page row was just deleted. If it fails, the old rows are already removed and
		// its failure EiInfo is returned as it is.
		EiInfo out = insertForm(info);
		if (out.getStatus() >= 0) {
			// 如果插入成功的话，将修改之前的创建者信息写回，并记录修改者
			Map updateMap = new HashMap();
			updateMap.put("form_ename", formName);
			// insertForm stamped the current user as creator, so the original creator and creation
			// time are written back and the current user is recorded as reviser.
			updateMap.put("recCreator", recUserInfoMap.get("rec_creator"));
			updateMap.put("recCreateTime", recUserInfoMap.get("rec_create_time"));
			updateMap.put("recRevisor", UserSession.getLoginName());
			updateMap.put("recReviseTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			dao.update("EDFA02.updateViewUpdater", updateMap);
			out.setStatus(1);
			EiInfoUtil.setUpdateSuccessMsg(out, false);
		}
		else {
			return out;
		}
		return out;
	}
}
