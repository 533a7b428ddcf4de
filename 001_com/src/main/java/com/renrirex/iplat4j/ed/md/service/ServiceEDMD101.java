/*
 * Manages form definitions for a form designer, kept in two tables: basic forms in tedmd90 (screen
 * block "bfResult") and query forms in tedmdb0 (block "qfResult"). Listing, updating and deleting
 * go through the ServiceEPBase helpers. Publishing registers a page record through a ServiceEDFA00
 * that shares this service's dao and sets status "P". Stopping sets published rows to "D" and
 * passes them to ServiceEDFA00.delete. Other methods load, save and test a form's JSON design
 * through FbUtils, render it for workflow activities, and edit query-form configuration after
 * evicting that form's cached iBatis statements.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.common.ed.domain.Tedcm00;
import com.renrirex.iplat4j.common.ed.domain.Tedmd90;
import com.renrirex.iplat4j.common.ed.domain.Tedmdb0;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.ibatis.SqlMapDao;
import com.renrirex.iplat4j.ed.fa.service.ServiceEDFA00;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.EnumControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.FormName;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.JsonNodeFactory;
import org.codehaus.jackson.node.ObjectNode;

public class ServiceEDMD101 extends ServiceEPBase {
	private static final Logger logger = Logger
			.getLogger(ServiceEDMD101.class);

	/**
	 * Constructor<br>
	 */
	public ServiceEDMD101() {
	}

	/**
	 * 初始化查询数据<br>
	 * Default Query Action
	 * <p>
	 * 
	 * @param inInfo
	 *            传入的EiInfo对象
	 * @return 通过ei方式查询到的EiInfo对象
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		// Delegates to query, so the first screen load shows the same query-form list as a normal
		// search.
		return query(inInfo);
	}

	/**
	 * 查询数据<br>
	 * Default Query Action
	 * <p>
	 * 
	 * @param inInfo
	 *            传入的EiInfo对象
	 * @return 通过ei方式查询到的EiInfo对象
	 */
	public EiInfo query(EiInfo inInfo) {
		logger.debug("query(EiInfo) - start");

		//固定页面类型为2
		inInfo.setCell("qfinqu_status", 0, "pageType", "2");
		EiInfo outInfo;
		// Reads the conditions from row 0 of "qfinqu_status", where pageType was fixed to "2" just
		// above, and returns the matching tedmdb0 rows in block "qfResult".
		outInfo = super.query(inInfo, "tedmdb0.query", new Tedmdb0(), false,
				(new Tedmdb0()).eiMetadata, "qfinqu_status", "qfResult",
				"qfResult");

		logger.debug("query(EiInfo) - end");
		return outInfo;
	}

	public EiInfo queryBasicForm(EiInfo inInfo) {
		logger.debug("query(EiInfo) - start");

		String categoryId = inInfo.getString("bfinqu_status-0-categoryId");
		// The isGlobalQuery cell must be present, because getString returning null makes this
		// equals call throw. queryQueryForm uses "1".equals instead and treats a missing flag as
		// not global.
		boolean isGlobalQuery = inInfo.getString("bfinqu_status-0-isGlobalQuery").equals("1");

		// A global query clears categoryId so the statement searches every category. The value
		// saved at the start is put back after the query, so the screen keeps the category that
		// was selected.
		if (isGlobalQuery) { // 如果是全局查询
			inInfo.setCell("bfinqu_status", 0, "categoryId", null);
		}

		EiInfo outInfo;
		outInfo = super.query(inInfo, "tedmd90.query", new Tedmd90(), false,
				(new Tedmd90()).eiMetadata, "bfinqu_status", "bfResult",
				"bfResult");

		outInfo.setCell("bfinqu_status", 0, "categoryId", categoryId);

		logger.debug("query(EiInfo) - end");
		return outInfo;
	}

	/**
	 * Returns null when the name is usable, or else an error message. A null FormName counts as a
	 * name that breaks the naming rule. "tedmd90.nameCount" gives the number of rows with this
	 * name. On insert any existing row is a duplicate. On update the edited row counts itself, so
	 * a count of 1 passes and 2 fails.
	 */
	private String validateBFormName(FormName formName, boolean isInsert) {
		String errMsg = null;
		if (formName == null) {
			errMsg = "表单名不符合平台规范！四位或六位：两位大写字母+两位数字，或四位大写字母+两位数字";
			return errMsg;
		}
		Map map = new HashMap();
		map.put("name", formName.toString());
		int nameCount = Integer.parseInt(dao.query("tedmd90.nameCount", map)
				.get(0).toString());
		// && binds tighter than ||, so the test reads (isInsert && nameCount > 0) || (!isInsert &&
		// nameCount > 1).
		if (isInsert && nameCount > 0 || !isInsert && nameCount > 1) {
			errMsg = "表单英文名重复！";
			return errMsg;
		}
		return errMsg;
	}
	
	/**
	 * Same check as validateBFormName, run against tedmdb0. saveFormInfo calls it with isInsert
	 * true, so any existing row with the same name rejects the new one.
	 */
	private String validateQFormName(FormName formName, boolean isInsert) {
		String errMsg = null;
		if (formName == null) {
			errMsg = "表单名不符合平台规范！四位或六位：两位大写字母+两位数字，或四位大写字母+两位数字";
			return errMsg;
		}
		Map map = new HashMap();
		map.put("name", formName.toString());
		int nameCount = Integer.parseInt(dao.query("tedmdb0.nameCount", map)
				.get(0).toString());
		if (isInsert && nameCount > 0 || !isInsert && nameCount > 1) {
			errMsg = "表单英文名重复！";
			return errMsg;
		}
		return errMsg;
	}

	/**
	 * 更新数据库<br>
	 * 
	 * @param inInfo
	 *            传入的EiInfo对象参数
	 * @return outInfo 通过ei方式处理后的EiInfo对象<br>
	 */
	public EiInfo updateBasicForm(EiInfo inInfo) {
		logger.debug("update(EiInfo) - start");

		// Writes the changed rows of block "bfResult" to tedmd90 through the inherited update
		// helper.
		EiInfo outInfo = super.update(inInfo, "tedmd90.update", new Tedmd90(),
				false, "bfResult");

		logger.debug("update(EiInfo) - end");
		return outInfo;
	}

	/**
	 * 删除一个或多个表单数据。
	 * <p>
	 * 
	 * @param inInfo
	 *            输入的EiInfo对象
	 * @return 执行删除成功与否的消息
	 */
	public EiInfo deleteBasicForm(EiInfo inInfo) {
		logger.debug("delete(EiInfo) - start");
		EiBlock block = inInfo.getBlock("bfResult");
		List<?> list = block.getRows();
		List<FormName> forms = new ArrayList<FormName>();
		// Before the tedmd90 rows are deleted, each row not in status "D" has its tedfa00 page
		// record looked up and removed. Rows already stopped are skipped here but are still
		// deleted below.
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			String status = (String) map.get("status");
			if (status.equals("D"))
				continue;
			forms.add(FormName.parseName((String) map.get("name")));
			String name = (String) map.get("name");
			// form_ename is added to the row map itself, so the same map serves as the parameter
			// object for both tedfa00 statements.
			map.put("form_ename", name);
			List tedfa00List = dao.query("tedfa00.query", map);
			if (tedfa00List != null && tedfa00List.size() > 0) {
				dao.delete("tedfa00.delete", map);
			}
		}

		// Deletes every row of "bfResult" from tedmd90, including the "D" rows that the loop
		// skipped.
		EiInfo outInfo = super.delete(inInfo, "tedmd90.delete",
				new Tedmd90(), false, "bfResult");
		logger.debug("delete(EiInfo) - end");

		return outInfo;
	}

	/**
	 * 发布多条表单配置记录到tedfa00表。
	 * <p>
	 * 
	 * @param inInfo
	 *            传入的EiInfo对象
	 * @return 发布信息是否成功的消息
	 */
	public EiInfo publishBasicForm(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock("bfResult");
		List resultList = block.getRows();
		List mapList = new ArrayList();
		for (int i = 0; i < resultList.size(); i++) {
			Map map = (Map) resultList.get(i);
			String name = (String) map.get("name");
			String cname = (String) map.get("cname");
			String status = (String) map.get("status");
			// Rows that are already published are set aside so they are neither inserted into the
			// page table again nor updated.
			if ("P".equals(status)) {
				mapList.add(map);
				continue;
			}

			map.put("form_ename", name);
			// If any unpublished row already has a page record, the whole call returns status -1
			// before anything is written. Maps changed earlier in the loop are left changed in
			// inInfo.
			List list = dao.query("tedfa00.query", map);
			if (list != null && list.size() > 0) {
				inInfo.setStatus(-1);
				inInfo.setMsg("页面信息管理页面已存在该记录！");
				return inInfo;
			}
			
			// Fills the columns that ServiceEDFA00 needs: page type "3" and load path EW0402.jsp.
			// The status becomes "P", which the final update writes back to tedmd90.
			map.put("form_cname", cname);
			map.put("form_type", "3");
			map.put("form_load_path", "/EW/EW0402.jsp");
			map.put("form_style", "00");
			map.put("status", "P");
		}

		// Takes the already-published rows out of resultList before the "bfResult" rows are read
		// again for the insert and the update.
		if (mapList.size() > 0)
			resultList.removeAll(mapList);

		// 插入数据到页面表EDFA00
		EiInfo edfaInfo = new EiInfo();
		// ServiceEDFA00.insert reads its rows from a block named "result", so the prepared rows
		// are copied into a new EiInfo under that name. The dao is passed along so both services
		// use the same data access.
		EiBlock edfaBlock = edfaInfo.addBlock("result");
		edfaBlock.addRows(inInfo.getBlock("bfResult").getRows());
		ServiceEDFA00 edfa00 = new ServiceEDFA00();
		edfa00.setDao(dao);
		edfa00.insert(edfaInfo);
		edfaInfo = null;
		// Saves the new "P" status of the published rows to tedmd90.
		return super.update(inInfo, "tedmd90.update",
				new Tedmd90(), false, "bfResult");
	}

	/**
	 * Works like queryBasicForm but on tedmdb0. It also fixes pageType to "2", as query does,
	 * before reading the category flags.
	 */
	public EiInfo queryQueryForm(EiInfo inInfo) {
		logger.debug("query(EiInfo) - start");

		//固定页面类型为2
		inInfo.setCell("qfinqu_status", 0, "pageType", "2");
		
		String categoryId = inInfo.getString("qfinqu_status-0-categoryId");
		boolean isGlobalQuery = "1".equals(inInfo
				.getString("qfinqu_status-0-isGlobalQuery"));

		if (isGlobalQuery) { // 如果是全局查询
			inInfo.setCell("qfinqu_status", 0, "categoryId", null);
		}

		EiInfo outInfo;
		outInfo = super.query(inInfo, "tedmdb0.query", new Tedmdb0(), false,
				(new Tedmdb0()).eiMetadata, "qfinqu_status", "qfResult",
				"qfResult");

		outInfo.setCell("qfinqu_status", 0, "categoryId", categoryId);

		logger.debug("query(EiInfo) - end");
		return outInfo;
	}
	
	/**
	 * 停用一个或多个已发布的表单。
	 * <p>
	 * 
	 * @param inInfo
	 *            输入的EiInfo对象
	 * @return 执行停用成功与否的消息
	 */
	public EiInfo stopBasicForm(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock("bfResult");
		List<?> resultList = block.getRows();
		for (int i = 0; i < resultList.size(); i++) {
			Map map = (Map) resultList.get(i);
			String name = (String) map.get("name");
			String status = (String) map.get("status");
			// Only published rows change: each one gets form_ename for the page-table key and
			// status "D".
			if (!"P".equals(status)) {
				continue;
			}
			map.put("form_ename", name);
			map.put("status", "D");
		}

		// Every "bfResult" row goes to ServiceEDFA00.delete under block "result", including rows
		// that were not published. The status changes are then saved to tedmd90 below.
		EiInfo edfaInfo = new EiInfo();
		EiBlock edfaBlock = edfaInfo.addBlock("result");
		edfaBlock.addRows(inInfo.getBlock("bfResult").getRows());
		ServiceEDFA00 edfa00 = new ServiceEDFA00();
		edfa00.setDao(dao);
		edfa00.delete(edfaInfo);
		edfaInfo = null;
		EiInfo outInfo = super.update(inInfo, "tedmd90.update",
				new Tedmd90(), false, "bfResult");

		return outInfo;
	}

	/**
	 * 加载表单的数据信息。
	 * <p>
	 * 
	 * @param inInfo
	 *            输入的EiInfo对象，其中formName参数指定表单名。
	 * @return 表单数据信息
	 * @see FormName
	 */
	public EiInfo loadForm(EiInfo inInfo) {
		logger.debug("loadForm(EiInfo) - start");

		// The design JSON for the named form comes back trimmed on the same inInfo. When FbUtils
		// returns null, an empty string is sent instead.
		String formName = inInfo.getString("formName");
		String formData = FbUtils.loadFormData(formName);
		inInfo.set("formData", (formData == null ? "" : formData.trim()));
		logger.debug("loadForm(EiInfo) - end");
		return inInfo;
	}

	/**
	 * Counts the rows in the form's own data table, found through FormName's qualified table name.
	 * The form name must parse: parseName sits outside the try, so a null result is not caught
	 * there. Any failure of the count query leaves count at 0.
	 */
	public EiInfo getDataCount(EiInfo inInfo) {
		String formName = inInfo.getString("formName");
		Map<String, String> args = new HashMap<String, String>(1);
		args.put("tableName",
				FormName.parseName(formName).getQualifiedTableName());
		int count = 0;
		try {
			count = (Integer) dao.query("tedmd90.dataCount", args).get(0);
		} catch (Exception e) {

		}

		EiInfo outInfo = new EiInfo(); // 创建新的EiInfo
		outInfo.set("count", count);
		return outInfo;
	}

	/**
	 * 加载数据字典数据。
	 * <p>
	 * 
	 * @param inInfo
	 *            输入的EiInfo对象
	 * @return 数据字典信息
	 */
	public EiInfo loadDataDict(EiInfo inInfo) {
		logger.debug("loadDataDict(EiInfo) - start");
		List tedcm00List = new ArrayList();
		String currentProject = FrameworkInfo.getProjectEname();
		Map map = new HashMap();
		map.put("currentProject", currentProject);
		// Lists the codesets of the current project with the "EDCM00.likeQuery" statement.
		List list = dao.query("EDCM00.likeQuery", map);

		if (list != null && list.size() > 0) {
			// Collects every codeset whose items come back empty from codesetBiz. The empty ones
			// are removed after the loop rather than during it, so only codesets with at least one
			// item reach dictData.
			for (int i = 0; i < list.size(); i++) {
				Tedcm00 tedcm00 = (Tedcm00) list.get(i);
				String codesetCode = tedcm00.getCodesetCode();
				CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext
						.getBean("codesetBiz");
				List itemCodeList = codeBiz.getCodeSet(codesetCode, null);
				if (itemCodeList.size() == 0) {
					tedcm00List.add(tedcm00);
				}
			}
			if (tedcm00List != null && tedcm00List.size() > 0) {
				list.removeAll(tedcm00List);
			}
		}
		inInfo.set("dictData", list);
		logger.debug("loadDataDict(EiInfo) - end");
		return inInfo;
	}

	/**
	 * 加载数据字典数据项目。
	 * <p>
	 * 
	 * @param inInfo
	 *            输入的EiInfo对象
	 * @return 数据字典项
	 */
	public EiInfo loadDataDictItem(EiInfo inInfo) {
		logger.debug("loadDataDict(EiInfo) - start");
		String codeName = (String) inInfo.get("codeName");
		String condition = (String) inInfo.get("condition");
		CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext
				.getBean("codesetBiz");
		// Passes the request's codeName and condition straight to CodesetBiz.getCodeSet and
		// returns the item list as dictItemData.
		List list = codeBiz.getCodeSet(codeName, condition);
		inInfo.set("dictItemData", list);

		logger.debug("loadDataDict(EiInfo) - end");
		return inInfo;
	}

	/**
	 * 保存表单的数据信息。
	 * <p>
	 * 
	 * @param inInfo
	 *            输入的EiInfo对象，其中formId参数指定表单ID；formData参数指定了表单数据。
	 * @return
	 * @see FormName
	 */
	public EiInfo saveForm(EiInfo inInfo) {
		// Stores the design JSON in the data column of the tedmd90 row whose uuid is formId, and
		// returns an empty EiInfo.
		logger.debug("saveForm(EiInfo) - start");
		EiInfo outInfo = new EiInfo(); // 创建新的EiInfo
		Tedmd90 form = new Tedmd90();

		String formName = inInfo.getString("formName");
		String formData = inInfo.getString("formData");

		form.setUuid(inInfo.getString("formId"));
		form.setData(formData);
		dao.update("tedmd90.saveData", form);
		logger.debug("saveForm(EiInfo) - end");
		return outInfo;
	}

	/**
	 * 测试表单设计，验证表单数据信息是否能够成功地生成SQL并执行。
	 * <p>
	 * 
	 * @param inInfo
	 *            输入的EiInfo对象，其中form参数指定了表单设计的JSONObject对象字符串。
	 * @return
	 */
	public EiInfo validateFormData(EiInfo inInfo) {
		// Checks the design by inserting a real record into the form's data table, using the
		// values in inInfo's result block, and then deleting that record by the returned id. If
		// the insert throws, the exception reaches the caller and nothing is left to delete.
		FormName fname = FormName.parseName(inInfo.getString("formName"));
		Form form = new Form(JSONObject.fromObject(inInfo.get("form")));
		// create one record for test
		String dataId = FbUtils.insertFormData(fname, form,
				EiConstant.resultBlock, inInfo);
		FbUtils.deleteFormData(fname, form, dataId);
		EiInfo outInfo = new EiInfo();
		outInfo.setMsg("OK");
		return outInfo;
	}

	/**
	 * 按流程活动的字段设置渲染表单HTML。
	 * 
	 * @param inInfo
	 *            输入的EiInfo对象
	 */
	public EiInfo wfFormInitialize(EiInfo inInfo) {
		String processId = inInfo.getCellStr("inqu_status", 0, "processId");
		String taskId = inInfo.getCellStr("inqu_status", 0, "taskId");
		String formName = inInfo.getCellStr("inqu_status", 0, "formName");

		String dataId = null;
		ActivityDefinition act = null;

		// A null taskId means the process is being started, so the start activity of processName
		// supplies the field settings. Otherwise the task's own activity does.
		if (taskId == null) { // 表示流程是第一次启动
			String processName = inInfo.getCellStr("inqu_status", 0,
					"processName");
			act = WorkflowManager.getStartActivity(processName);
		} else {
			act = WorkflowManager.getActivity(Long.parseLong(taskId));
		}

		// 读取activities中的field
		List<FieldSetting> settings = act.getFieldSettings();
		Map<String, FieldSetting> settingMap = new HashMap<String, FieldSetting>();
		if (settings != null && settings.size() > 0) {
			// Field settings are indexed by field name, so FbUtils can look up each field's
			// setting. If two settings share a name, the later one wins.
			for (FieldSetting setting : settings) {
				settingMap.put(setting.getName(), setting);
			}
		}

		// The record id is read from the process variable named after the form. With no processId,
		// dataId stays null when loadData is called.
		if (processId != null && processId.length() > 0) {
			dataId = (String) WorkflowManager.getVariables(
					Long.parseLong(processId)).get(formName);
		}
		Form form = new Form(JSONObject.fromObject(FbUtils
				.loadFormData(formName)));
		FbUtils.loadData(FormName.parseName(formName), dataId, settingMap, form,
				inInfo, EiConstant.resultBlock);
		// Renders the form with the same settings map used for loading, and returns the HTML as
		// "__html".
		String html = FbUtils.render(form, inInfo, settingMap);
		inInfo.set("__html", html);
		return inInfo;
	}

	public EiInfo wfReadonlyFormInitialize(EiInfo inInfo) {
		// processId is required and must be numeric, or Long.parseLong throws. The form name is
		// not taken from the request; it comes from the start activity of the process's
		// definition.
		Long processId = Long.parseLong(inInfo.getCellStr("inqu_status", 0,
				"processId"));
		String formName = null;
		String dataId = null;
		ActivityDefinition start = WorkflowManager
				.getStartActivity(WorkflowManager.getProcessInstance(processId)
						.getProcessDefinitionName());
		formName = start.getFormResourceName();
		dataId = (String) WorkflowManager.getVariables(processId).get(formName);
		Form form = new Form(JSONObject.fromObject(FbUtils
				.loadFormData(formName)));
		FbUtils.loadData(FormName.parseName(formName), dataId, form, inInfo,
				EiConstant.resultBlock);
		// Loads the data without field settings and renders every field read-only.
		String html = FbUtils.renderReadonly(form, inInfo);
		inInfo.set("__html", html);
		return inInfo;
	}

	/**
	 * 取得表单字段。
	 * <p>
	 * 
	 * @param inInfo
	 *            输入的EiInfo对象，其中formName参数指定表单名。
	 * @return
	 * @see FormName
	 */
	public EiInfo getFormFields(EiInfo inInfo) {
		// Builds a result block with one name/type row for each data control, giving its EName and
		// SQL type. Each data grid adds a row with its grid name and the type "DataGrid".
		Form form = new Form(JSONObject.fromObject(FbUtils
				.loadFormData(inInfo.getString("formName"))));
		Map<String, String> row = null;
		EiInfo outInfo = new EiInfo();
		EiBlockMeta meta = new EiBlockMeta(EiConstant.resultBlock);
		meta.addMeta(new EiColumn("name"));
		meta.addMeta(new EiColumn("type"));
		EiBlock blk = new EiBlock(meta);
		outInfo.addBlock(blk);
		for (DataControlHandler ctrl : form.getDataControls()) {
			row = new HashMap<String, String>(2);
			row.put("name", ctrl.getEName());
			row.put("type", ctrl.getSQLType());
			blk.addRow(row);
		}
		for (EFDataGrid grid : form.getDataGrids()) {
			row = new HashMap<String, String>(2);
			row.put("name", grid.getGridName());
			row.put("type", "DataGrid");
			blk.addRow(row);
		}
		return outInfo;
	}

	/**
	 * 插入表单基础信息。
	 * <p>
	 * 
	 * @param inInfo
	 * 输入的EiInfo对象
	 * @return 表单基础信息
	 */
	public EiInfo saveFormInfo(EiInfo inInfo) {
		
		// Stamps the record with the login name and the current time in yyyyMMddHHmmss form, a
		// 14-digit string. The same stamp is used for both creation and revision time.
		String userId = String.valueOf(UserSession.getLoginName());
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		
		String formType = (String) inInfo.get("formInfo-0-formType");
		String categoryId = (String) inInfo.get("formInfo-0-categoryId");
		String name = (String) inInfo.get("formInfo-0-name");
		if(name!=null){
			// The name is upper-cased before parsing, so a lower-case entry of an otherwise valid
			// name passes the naming rule.
			name = name.toUpperCase();
		}
		String printTemplate = (String) inInfo.get("formInfo-0-printTemplate");
		String cname = (String) inInfo.get("formInfo-0-cname");
		String description = (String) inInfo.get("formInfo-0-description");

		FormName fname = FormName.parseName(name);
		// A malformed or duplicate name aborts the call with a PlatException before anything is
		// inserted.
		String validateMsg = validateQFormName(fname, true);
		if (validateMsg != null) {
			throw new PlatException(validateMsg);
		}

		Tedmdb0 tedmdb0 = new Tedmdb0();
		tedmdb0.setCategoryId(categoryId);
		tedmdb0.setName(name);
		tedmdb0.setCname(cname);
		tedmdb0.setDescription(description);
		tedmdb0.setUuid(UUIDHexIdGenerator.generate().toString());
		tedmdb0.setRecCreator(userId);
		tedmdb0.setRecCreateTime(recCreateTimeStr);
		tedmdb0.setRecReviseTime(recCreateTimeStr);
		dao.insert("tedmdb0.insert", tedmdb0);

		// Returns the refreshed query-form list, which also goes through query's fixed pageType
		// "2".
		return query(inInfo);
	}
	
	/**
	 * The name is parsed and then rendered back with toString before FbUtils loads it. A name that
	 * fails to parse throws here, and getFormFieldsJson catches that.
	 */
	private Form loadForm(String formName) {
		FormName fname = FormName.parseName(formName);
		return new Form(JSONObject.fromObject(FbUtils.loadFormData(fname
				.toString())));
	}

	/**
	 * Builds the per-field JSON description from the control's Chinese name and the enum name of
	 * its data type.
	 */
	private ObjectNode createDesc(DataControlHandler ctrl) {
		JsonNodeFactory nodeFactory = JsonNodeFactory.instance;
		ObjectNode ctrlDesc = nodeFactory.objectNode();
		ctrlDesc.put("cname", ctrl.getCName());
		ctrlDesc.put("dataType", ctrl.getDataType().name());
		return ctrlDesc;
	}

	/**
	 * 取得表单字段。
	 * <p>
	 * 
	 * @param inInfo
	 *            输入的EiInfo对象，其中formName参数指定表单名。
	 * @return
	 * @see FormName
	 */
	public EiInfo getFormFieldsJson(EiInfo inInfo) {
		// Any failure while loading the form answers "{}" instead of raising an error.
		String formName = inInfo.getString("formName");
		List<? extends DataControlHandler> ctrls = null;
		try {
			ctrls = loadForm(formName).getDataControls();
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.set("fieldsJson", "{}");
			return inInfo;
		}
		JsonNodeFactory nodeFactory = JsonNodeFactory.instance;
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = nodeFactory.objectNode();
		for (DataControlHandler ctrl : ctrls) {
			// Single-select enum controls always get an entry, with their options added.
			// Multi-select enums fall through and, like every other control, are kept only when
			// their data type is String or Number. For example a Number field AGE becomes
			// "AGE":{"cname":...,"dataType":"Number"}.
			if (ctrl instanceof EnumControlHandler) {
				EnumControlHandler ec = (EnumControlHandler) ctrl;
				if (!ec.isMultiple()) {
					ObjectNode desc = createDesc(ec);
					desc.put("options", mapper.valueToTree(ec.getOptions()));
					node.put(ctrl.getEName(), desc);
					continue;
				}
			}
			if (ctrl.getDataType() == NaturalDataType.String
					|| ctrl.getDataType() == NaturalDataType.Number) {
				node.put(ctrl.getEName(), createDesc(ctrl));
			}
		}
		inInfo.set("fieldsJson", node.toString());
		return inInfo;
	}

	/**
	 * 修改配置信息。
	 * <p>
	 * 
	 * @param inInfo
	 *            输入的EiInfo对象
	 * @return
	 */
	public EiInfo updateFormConfigData(EiInfo inInfo) {
		logger.debug("updateFormConfigData(EiInfo) - start");
		String formId = inInfo.getString("formId");
		
		// 修改配置信息
		HashMap hashMap = new HashMap();
		hashMap.put("uuid", formId);
		// Loads the stored record by uuid to read its old querydata. list.get(0) throws if no row
		// has that id.
		List<Tedmdb0> list = dao.query("tedmdb0.query", hashMap);
		Tedmdb0 queryForm = list.get(0);
		JSONObject queryDataObj = JSONObject.fromObject(queryForm.getQuerydata());
		
		// Evicts the statements registered under this form's namespace before the new SQL is
		// saved, so none built from the old configuration stays in the SqlMapClient.
		clearSqlMap(formId);
		
		Tedmdb0 form = new Tedmdb0();
		String querydata = inInfo.getString("querydata");
		// 保存查询表格里的统计合计字段信息
		if(queryDataObj.containsKey("statColumns")){
			JSONObject jsonObject = JSONObject.fromObject(querydata);
			Object statColumns = queryDataObj.get("statColumns");
			jsonObject.put("statColumns", statColumns);
			querydata = jsonObject.toString();
		}
		String listdata = inInfo.getString("listdata");
		form.setUuid(formId);
        form.setSql(inInfo.getString("sql"));
        form.setQuerydata(querydata);
        form.setListdata(listdata);

        String userId = String.valueOf(UserSession.getLoginName());
        SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
        String recCreateTimeStr = recCreateTime.format(new Date());
        form.setRecReviseTime(recCreateTimeStr);
        form.setRecRevisor(userId);
        
		dao.update("tedmdb0.updateFormConfigData", form);
		
		// 修改参数信息
		Map parameters = new HashMap();
		parameters.put("formId", formId);
		// Parameters are replaced wholesale: every tedmdb1 row of the form is deleted, then the
		// rows in inInfo are inserted.
		dao.delete("tedmdb1.delete", parameters);
		
		EiInfo outInfo = super.insert(inInfo, "tedmdb1.insert");
		logger.debug("updateFormConfigData(EiInfo) - end");
		return outInfo;
	}
	
	/**
	 * 修改查询表格的统计合计字段信息。
	 * <p>
	 * 
	 * @param inInfo
	 *            输入的EiInfo对象
	 * @return
	 */
	public EiInfo updateFormColumnData(EiInfo inInfo) {
		// Changes only the statColumns key of the stored querydata. The update is made on the
		// loaded row, so its sql and listdata are written back unchanged. inInfo is returned as it
		// came in.
		logger.debug("updateFormConfigData(EiInfo) - start");
		String formId = inInfo.getString("formId");
		clearSqlMap(formId);
		HashMap hashMap = new HashMap();
		hashMap.put("uuid", formId);
		List<Tedmdb0> list = dao.query("tedmdb0.query", hashMap);
		Tedmdb0 form = list.get(0);
		String querydata = form.getQuerydata();
		JSONObject queryDataObj = JSONObject.fromObject(querydata);
		queryDataObj.put("statColumns", inInfo.get("statColumns"));
		form.setQuerydata(queryDataObj.toString());
        String userId = String.valueOf(UserSession.getLoginName());
        SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
        String recCreateTimeStr = recCreateTime.format(new Date());
        form.setRecReviseTime(recCreateTimeStr);
        form.setRecRevisor(userId);
		dao.update("tedmdb0.updateFormConfigData", form);
		
		HashMap params = new HashMap();
		params.put("formId", formId);
		
		logger.debug("updateFormConfigData(EiInfo) - end");
		return inInfo;
	}

	
	/**
	 * Reaches into the iBatis SqlMapClientImpl held by the dao, so the dao must be a SqlMapDao.
	 * Names are removed through the iterator's own remove, which avoids a
	 * ConcurrentModificationException while walking the statement names. Every name starting with
	 * the namespace that ServiceEDMDC1 derives from the uuid is dropped.
	 */
	private void clearSqlMap(String uuid){
		SqlMapClientImpl sqlMapClientImpl = (SqlMapClientImpl) ((SqlMapDao)dao).getSqlMapClientTemplate().getSqlMapClient();
		SqlMapExecutorDelegate executeDelegate = sqlMapClientImpl.delegate;
		String ns = ServiceEDMDC1.getSqlNamespace(uuid);
		Iterator it = executeDelegate.getMappedStatementNames();
		while (it.hasNext()) {
			if(((String)it.next()).startsWith(ns)){
                it.remove();   
			}
		}
	}
	
	/**
	 * 发布多条表单配置记录到tedfa00表。
	 * <p>
	 * 
	 * @param inInfo
	 *            传入的EiInfo对象
	 * @return 发布信息是否成功的消息
	 */
	public EiInfo publishQueryForm(EiInfo inInfo) {
		// Mirrors publishBasicForm for query forms. The page record gets type "0", load path
		// EDMD104.jsp and init service EDMD104, and the "P" status is written back through
		// tedmdb0.update. Here too, one unpublished row that already has a page record stops the
		// whole call with status -1.
		EiBlock block = inInfo.getBlock("qfResult");
		List resultList = block.getRows();
		List mapList = new ArrayList();
		for(int i = 0; i < resultList.size(); i++){
			Map map = (Map)resultList.get(i);
			String name = (String)map.get("name");
			String cname = (String)map.get("cname");
			String status = (String)map.get("status");
			if("P".equals(status)){
				mapList.add(map);
				continue;
			}
			
			map.put("form_ename", name);
			List list = dao.query("tedfa00.query", map);
			if(list != null && list.size() > 0){
				inInfo.setStatus(-1);
				inInfo.setMsg("页面信息管理页面已存在该记录！");
				return inInfo;
			}
			
			map.put("form_cname", cname);
			map.put("form_type", "0");
			map.put("form_load_path", "/ED/MD/EDMD104.jsp");
			map.put("form_style", "00");
			map.put("init_load_service_ename", "EDMD104");
			map.put("status", "P");
		}
		
		if(mapList.size() > 0)
			resultList.removeAll(mapList);
		
		//插入数据到页面表EDFA00
		EiInfo edfaInfo = new EiInfo();
		EiBlock edfaBlock = edfaInfo.addBlock("result");
		edfaBlock.addRows(inInfo.getBlock("qfResult").getRows());
		ServiceEDFA00 edfa00 = new ServiceEDFA00();
		edfa00.setDao(dao);
		edfa00.insert(edfaInfo);
		edfaInfo = null;
		return super.update(inInfo, "tedmdb0.update", new Tedmdb0(), false, "qfResult");
	}

}
