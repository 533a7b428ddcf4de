/*
 * Provides the service calls behind the form management pages: listing, creating, updating,
 * copying, publishing, stopping and deleting basic form records, managing form categories,
 * rebuilding the database tables a form definition describes, and rendering forms inside workflow
 * tasks. Requests and replies travel in EiInfo blocks, and most list operations read and write the
 * shared "bfResult" block, whose row field "status" ("P" for published, "D" otherwise) decides
 * what publishBasicForm, stopBasicForm and deleteBasicForm do with each row. Form definitions are
 * JSON text loaded through FbUtils and wrapped in Form, and physical table names come from
 * FormName.getQualifiedTableName. updateTables stores the definition through saveForm, unless told
 * not to, before it drops and recreates the tables, so the saved JSON and the table layout are
 * built from the same formData.
 */
package com.renrirex.iplat4j.ew.fm.service;

import com.renrirex.ieasyflow.engine.FormService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.ieasyflow.pvm.repository.SecurityAdapter;
import com.renrirex.iplat4j.common.ed.domain.Tedcm00;
import com.renrirex.iplat4j.common.ed.domain.Tedmd90;
import com.renrirex.iplat4j.common.ed.domain.Tedmd91;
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
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.fa.service.ServiceEDFA00;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.EnumControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.FormName;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid;
import com.renrirex.iplat4j.ed.md.service.ServiceEDMDC2;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.JsonNodeFactory;
import org.codehaus.jackson.node.ObjectNode;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;

public class ServiceEWFM00 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEWFM00.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiBlock bfBlock = new EiBlock("bfResult");
		inInfo.addBlock(bfBlock);
		return inInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		logger.debug("query(EiInfo) - start");
		// Runs the tedmd90.query statement with conditions from the "bfinqu_status" block and puts
		// the matching rows into "bfResult"; saveFormInfo also returns through this method.
		EiInfo outInfo = super.query(inInfo, "tedmd90.query", new Tedmd90(),
				false, new Tedmd90().eiMetadata, "bfinqu_status", "bfResult",
				"bfResult");
		logger.debug("query(EiInfo) - end");
		return outInfo;
	}

	/**
	 * 提供查询表单列表的方法。根据表单的分类来查找表单的列表
	 * 
	 * @param inInfo
	 *            EiInfo
	 * @return EiInfo
	 */
	public EiInfo queryBasicForm(EiInfo inInfo) {
		logger.debug("query(EiInfo) - start");
		String categoryId = inInfo.getString("bfinqu_status-0-categoryId");
		// An empty or missing category is normalised to "" and written back so the query condition
		// is never left unset.
		categoryId = StringUtils.defaultIfEmpty(categoryId, "");
		inInfo.setCell("bfinqu_status", 0, "categoryId", categoryId);
		//是否是概览查询
		boolean isGlobalQuery = inInfo.getString(
				"bfinqu_status-0-isGlobalQuery").equals("1");
		// For an overview query ("1"), the category condition is cleared to null before querying,
		// so the filter does not depend on the selected category.
		if(isGlobalQuery){
			inInfo.setCell("bfinqu_status", 0, "categoryId", null);
		}
		EiInfo outInfo = super.query(inInfo, "tedmd90.query", new Tedmd90(),
				false, new Tedmd90().eiMetadata, "bfinqu_status", "bfResult",
				"bfResult");
		// 将原来的值重新置回
		outInfo.setCell("bfinqu_status", 0, "categoryId", categoryId);
		logger.debug("query(EiInfo) - end");
		return outInfo;
	}

	/**
	 * Runs tedmd90.deleteDataTable for each grid table and then for the main table, reusing one
	 * argument map whose "tableName" entry is overwritten each time; a failure on one table is
	 * ignored so the remaining tables are still processed.
	 */
	private void deleteTable(FormName fname, Form form) {
		Map<String, Object> sqlarg = new HashMap<String, Object>(1);
		List<EFDataGrid> grids = form.getDataGrids();
		for (EFDataGrid grid : grids) {
			sqlarg.put("tableName", grid.getQualifiedTableName(fname));
			try {
				dao.update("tedmd90.deleteDataTable", sqlarg);
			} catch (Exception e) {
			}
		}

		sqlarg.put("tableName", fname.getQualifiedTableName());
		try {
			dao.update("tedmd90.deleteDataTable", sqlarg);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds and runs a CREATE TABLE statement: a leading "UUID VARCHAR(64) NOT NULL" column, then
	 * one column per entry of every control's getDBColumns map, with the key upper-cased as the
	 * column name and the value used verbatim as its type. For example, controls giving
	 * {name=VARCHAR(20)} and {age=INTEGER} with pkConstraint true produce "CREATE TABLE T(UUID
	 * VARCHAR(64) NOT NULL,NAME VARCHAR(20),AGE INTEGER,PRIMARY KEY (UUID))".
	 */
	private void createTable(final String tableName,
			final List<? extends DataControlHandler> controls,
			final boolean pkConstraint) {
		JdbcTemplate jdbc = (JdbcTemplate) SpringApplicationContext
				.getBean("jdbcTemplate");
		// The SQL is assembled inside the PreparedStatementCreator so it runs on the connection
		// JdbcTemplate supplies for this update.
		jdbc.update(new PreparedStatementCreator() {
			public PreparedStatement createPreparedStatement(
					Connection conn) throws SQLException {
				StringBuilder sql = new StringBuilder();
				sql.append("CREATE TABLE ").append(tableName).append(
						"(UUID VARCHAR(64) NOT NULL");
				for (DataControlHandler ctrl : controls) {
					for (Map.Entry<String, String> column : ctrl.getDBColumns()
							.entrySet()) {
						sql.append(',').append(column.getKey().toUpperCase())
								.append(' ').append(column.getValue());
					}
				}
				// updateTable passes true only for the main form table, so grid tables get no
				// primary key and their UUID column may hold repeated values.
				if (pkConstraint) {
					sql.append(",PRIMARY KEY (UUID)");
				}
				sql.append(')');
				return conn.prepareStatement(sql.toString());
			}
		});
	}

	/**
	 * Clears the old tables through deleteTable first, then creates one table per data grid and
	 * finally the main table with its UUID primary key.
	 */
	private void updateTable(FormName fname, Form form) {
		deleteTable(fname, form);
		for (EFDataGrid grid : form.getDataGrids()) {
			createTable(grid.getQualifiedTableName(fname), grid.getColumns(),
					false);
		}
		createTable(fname.getQualifiedTableName(), form.getDataControls(), true);
	}

	/**
	 * Returns null when the name is acceptable, otherwise a message. A null FormName means
	 * parseName rejected the format. On insert, any existing tedmd90 row with the name is a clash.
	 * On update, the record being edited already carries the name, so only a count above 1 is a
	 * clash: a count of 1 passes on update but fails on insert.
	 */
	private String validateBFormName(FormName formName, boolean isInsert) {
		String errMsg = null;
		if (formName == null) {
			errMsg = "表单名不符合平台规范！四位或六位：两位大写字母+两位数字，或四位大写字母+两位数字";
			return errMsg;
		}

		Map map = new HashMap();
		map.put("name", formName.toString());
		// The count statement returns a single value, which is converted through toString so it
		// parses whatever numeric type the DAO hands back.
		int nameCount = Integer.parseInt(this.dao.query("tedmd90.nameCount",
				map).get(0).toString());

		if (((isInsert) && (nameCount > 0)) || ((!isInsert) && (nameCount > 1))) {
			errMsg = "表单已存在！";
			return errMsg;
		}
		return errMsg;
	}

	/**
	 * Same rule as validateBFormName, but counts names in the tedmdb0 table that saveFormInfo uses
	 * for formType "2".
	 */
	private String validateQFormName(FormName formName, boolean isInsert) {
		String errMsg = null;
		if (formName == null) {
			errMsg = "表单名不符合平台规范！四位或六位：两位大写字母+两位数字，或四位大写字母+两位数字";
			return errMsg;
		}

		Map map = new HashMap();
		map.put("name", formName.toString());
		int nameCount = Integer.parseInt(this.dao.query("tedmdb0.nameCount",
				map).get(0).toString());

		if (((isInsert) && (nameCount > 0)) || ((!isInsert) && (nameCount > 1))) {
			errMsg = "表单已存在！";
			return errMsg;
		}
		return errMsg;
	}

	/**
	 * 更新基础表单基本信息。
	 * 
	 * @param inInfo
	 *            EiInfo
	 * @return EiInfo
	 */
	public EiInfo updateBasicForm(EiInfo inInfo) {
		logger.debug("update(EiInfo) - start");
		// Writes the edited rows of "bfResult" back with the tedmd90.update statement.
		EiInfo outInfo = super.update(inInfo, "tedmd90.update", new Tedmd90(),
				false, "bfResult");
		logger.debug("update(EiInfo) - end");
		return outInfo;
	}

	/**
	 * 删除基础表单或一批基础表单
	 * 
	 * @param inInfo
	 *            EiInfo
	 * @return EiInfo
	 */
	public EiInfo deleteBasicForm(EiInfo inInfo) {
		// For each row whose status is not "D", any matching tedfa00 page record, looked up by
		// form_ename equal to the form name, is deleted first. After that, every row in "bfResult"
		// is deleted from tedmd90 through the base delete.
		logger.debug("delete(EiInfo) - start");
		EiBlock block = inInfo.getBlock("bfResult");

		List<?> list = block.getRows();
		
		List<FormName> forms = new ArrayList<FormName>();
		
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			
			String status =  (String) map.get("status");
			
			// Rows in status "D" skip the tedfa00 lookup; stopBasicForm sets "D" after passing
			// rows to ServiceEDFA00.delete, and copyBForm creates copies in "D".
			if(!status.equals("D")){
				forms.add(FormName.parseName((String) map.get("name")));
				
				String name = (String)map.get("name");
				
				// form_ename is written into the row map itself, which is the key the tedfa00
				// statements use.
				map.put("form_ename", name);
				
				List tedfa00List = this.dao.query("tedfa00.query", map);
				
				if ((tedfa00List != null) && (tedfa00List.size() > 0)) {
					this.dao.delete("tedfa00.delete", map);
				}
			}
		}

		EiInfo outInfo = super.delete(inInfo, "tedmd90.delete", new Tedmd90(),
				false, "bfResult");
		logger.debug("delete(EiInfo) - end");
		return outInfo;
	}

	/**
	 * Joins with bare commas: ["AB01","CD02"] gives "AB01,CD02", and a null or empty list gives
	 * "".
	 */
	private String join(List<String> names) {
		if ((names == null) || (names.size() == 0)) {
			return "";
		}

		StringBuilder sb = new StringBuilder(names.get(0));
		for (int i = 1; i < names.size(); i++) {
			sb.append(',').append(names.get(i));
		}
		return sb.toString();
	}

	/**
	 * 发布一批表单
	 * 
	 * @param inInfo
	 *            EiInfo
	 * @return EiInfo
	 */
	public EiInfo publishBasicForm(EiInfo inInfo) {
		// Publishes the rows of "bfResult". Rows already in "P" are set aside and skipped. Each
		// other row must have its table already created and must not already have a tedfa00 page
		// record. It is then filled with the page fields (type "3", the EDMD9F.jsp load path,
		// style "00") and marked "P". The remaining rows are inserted through ServiceEDFA00, and
		// the "P" status is then written to tedmd90.
		EiBlock block = inInfo.getBlock("bfResult");

		List resultList = block.getRows();
		
		//已发布的记录
		List mapList = new ArrayList();
		List<String> noTable = new ArrayList();
		for (int i = 0; i < resultList.size(); i++) {
			Map map = (Map) resultList.get(i);
			String name = (String) map.get("name");
			String cname = (String) map.get("cname");
			
			String status = (String) map.get("status");
			
			if("P".equals(status)){
				mapList.add(map);
			}else{
				// A missing table does not stop the loop, so every unpublishable name is collected
				// and reported together below.
				if (!isTableCreated(FormName.parseName(name))) {
					noTable.add(name);
				}
				
				map.put("form_ename", name);
				//页面信息管理页面中，已经存在该记录的
				List list = this.dao.query("tedfa00.query", map);

				if ((list != null) && (list.size() > 0)) {
					// An existing page record aborts the whole batch with status -1 before
					// anything is written, even though earlier rows have already been filled in
					// memory.
					inInfo.setStatus(-1);
					inInfo.setMsg("页面信息管理页面已存在该记录！");
					return inInfo;
				}
				map.put("form_cname", cname);
				map.put("form_type", "3");
				map.put("form_load_path", "/ED/MD/EDMD9F.jsp");
				map.put("form_style", "00");
				
				map.put("status", "P");
			}
			
		}
		// With forms AB01 and CD02 lacking tables, the message lists "AB01,CD02" inside the
		// brackets, the status is -1 and nothing is written.
		if (noTable.size() > 0) {
			inInfo.setStatus(-1);
			inInfo.setMsg(new StringBuilder().append("页面[").append(
					join(noTable)).append("]的数据库表未创建！").toString());
			return inInfo;
		}

		if (mapList.size() > 0) {
			// Rows that were already "P" are removed from resultList before the rows of "bfResult"
			// are handed on to the insert and the update.
			resultList.removeAll(mapList);
		}
		
		EiInfo edfaInfo = new EiInfo();
		
		EiBlock edfaBlock = edfaInfo.addBlock("result");
		
		edfaBlock.addRows(inInfo.getBlock("bfResult").getRows());
		
		ServiceEDFA00 edfa00 = new ServiceEDFA00();
		
		// The ServiceEDFA00 instance is created directly and given this service's DAO, so its
		// insert runs through the same DAO as the tedmd90 update that follows.
		edfa00.setDao(this.dao);
		
		edfa00.insert(edfaInfo); 
		
		edfaInfo=null;
		
		return super.update(inInfo, "tedmd90.update", new Tedmd90(), false, "bfResult");
		
	}

	/**
	 * 停用一批已发布的表单
	 * 
	 * @param inInfo
	 *            EiInfo
	 * @return EiInfo
	 */
	public EiInfo stopBasicForm(EiInfo inInfo) {
		// Rows in status "P" get form_ename set and are switched to "D". Every row of "bfResult"
		// is then passed to ServiceEDFA00.delete whatever its status, and the new statuses are
		// written to tedmd90.
		EiBlock block = inInfo.getBlock("bfResult");

		List resultList = block.getRows();

		for (int i = 0; i < resultList.size(); i++) {
			@SuppressWarnings("rawtypes")
			Map map = (Map) resultList.get(i);

			String name = (String) map.get("name");

			String status = (String) map.get("status");

			if ("P".equals(status)) {
				map.put("form_ename", name);  
				
				map.put("status", "D");
			}

		}

		EiInfo edfaInfo = new EiInfo();

		EiBlock edfaBlock = edfaInfo.addBlock("result");

		edfaBlock.addRows(inInfo.getBlock("bfResult").getRows());

		ServiceEDFA00 edfa00 = new ServiceEDFA00();

		edfa00.setDao(this.dao);

		edfa00.delete(edfaInfo);

		edfaInfo = null;

		return super.update(inInfo, "tedmd90.update", new Tedmd90(),
				false, "bfResult");
	}

	/**
	 * 加载指定基础表单
	 * 
	 * @param inInfo
	 *            EiInfo
	 * @return EiInfo
	 */
	public EiInfo loadForm(EiInfo inInfo) {
		logger.debug("loadForm(EiInfo) - start");
		// A null definition becomes "" and any other value is trimmed, so "formData" is always set
		// to a string.
		String formData = FbUtils.loadFormData(inInfo.getString("formName"));
		inInfo.set("formData", formData == null ? "" : formData.trim());
		logger.debug("loadForm(EiInfo) - end");
		return inInfo;
	}

	/**
	 * 建立基础表单与流程定义的关联 注意：原先设置关联的流程定义将被覆盖
	 * 
	 * @param inInfo
	 *            EiInfo
	 * @return EiInfo
	 */
	public EiInfo linkProcess(EiInfo inInfo) {
		String formName = inInfo.getString("formName");
		String processDefId = inInfo.getString("processDefId");
		FormService formService = WorkflowManager.getFormService();
		// The form is fetched by name through the workflow FormService, and its processDefId is
		// replaced before updateForm stores it.
		Tedmd90 form = formService.getFormByName(formName);
		form.setProcessDefId(processDefId);
		formService.updateForm(form);
		return inInfo;
	}

	public EiInfo getDataCount(EiInfo inInfo) {
		String formName = inInfo.getString("formName");
		Map<String, String> args = new HashMap<String, String>(1);
		// The count runs against the form's main table name derived by FormName.
		args.put("tableName", FormName.parseName(formName)
				.getQualifiedTableName());
		int count = 0;
		// Any exception from the count leaves count at 0, so the caller receives 0 both for an
		// empty table and for a failed query.
		try {
			count = (Integer) this.dao.query("tedmd90.dataCount", args).get(0);
		} catch (Exception e) {
		}
		EiInfo outInfo = new EiInfo();
		outInfo.set("count", count);
		return outInfo;
	}

	/**
	 * 根据表单id获取相关联的流程
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo getFormRelevantProcess(EiInfo inInfo) {
		FormService formService = WorkflowManager.getFormService();
		String formId = inInfo.getString("formId");
		// The form is looked up by id, then its process definition by the stored processDefId, and
		// both the id and the definition name are returned.
		String processDefId = formService.getFormById(formId)
				.getProcessDefId();
		String processDefName = WorkflowManager.getRepositoryAccess()
				.findProcessDefinitionById(processDefId).getName();
		EiInfo outInfo = new EiInfo();
		outInfo.set("processDefId", processDefId);
		outInfo.set("processDefName", processDefName);
		return outInfo;
	}

	/**
	 * 基础表单加载数据字典名
	 * 
	 * @param inInfo
	 */
	public EiInfo loadDataDict(EiInfo inInfo) {
		logger.debug("loadDataDict(EiInfo) - start");
		List tedcm00List = new ArrayList();
		// Loads the code sets matched for the current project by EDCM00.likeQuery and drops those
		// for which codesetBiz returns no items. For example, three matches with one empty set
		// leave two entries in "dictData".
		String currentProject = FrameworkInfo.getProjectEname();
		Map map = new HashMap();
		map.put("currentProject", currentProject);
		List list = this.dao.query("EDCM00.likeQuery", map);
		if ((list != null) && (list.size() > 0))
		{	 
			for (int i = 0; i < list.size(); i++) {
				Tedcm00 tedcm00 = (Tedcm00) list.get(i);
				String codesetCode = tedcm00.getCodesetCode();
				CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
				// A null condition is passed here, the same argument slot that loadDataDictItem
				// fills from the request.
				List itemCodeList = codeBiz.getCodeSet(codesetCode, null);
				if (itemCodeList.size() == 0) {
					tedcm00List.add(tedcm00);
				}
			}
			if ((tedcm00List != null) && (tedcm00List.size() > 0)) {
				// The empty sets are collected first and removed after the loop, so the list is
				// not changed while it is being indexed.
				list.removeAll(tedcm00List);
			}
		}
		inInfo.set("dictData", list);
		logger.debug("loadDataDict(EiInfo) - end");
		return inInfo;
	}

	/**
	 * 数据字典加载 选择某一个数据字典，选择后，在表格中显示该数据字典名下所有的值
	 * 
	 * @param inInfo
	 */
	public EiInfo loadDataDictItem(EiInfo inInfo) {
		logger.debug("loadDataDict(EiInfo) - start");
		String codeName = (String) inInfo.get("codeName");
		String condition = (String) inInfo.get("condition");
		CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
		// Returns the items of the named code set, filtered by the optional "condition" value, in
		// "dictItemData".
		List list = codeBiz.getCodeSet(codeName, condition);
		inInfo.set("dictItemData", list);
		logger.debug("loadDataDict(EiInfo) - end");
		return inInfo;
	}

	/**
	 * check if table has been created in db。
	 * 
	 * @param fname
	 * @return
	 */
	private boolean isTableCreated(FormName fname) {
		// Uses the "namedSqlDao" bean, shadowing the dao field. A successful SELECT COUNT(*) on
		// the qualified table name means the table exists; any exception is taken as "not
		// created".
		NamedSqlDao dao = (NamedSqlDao) SpringApplicationContext
				.getBean("namedSqlDao");
		try {
			dao.queryForInt("SELECT COUNT(*) FROM "
					+ fname.getQualifiedTableName());
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 保存表单定义数据
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo saveForm(EiInfo inInfo) {
		logger.debug("saveForm(EiInfo) - start");
		EiInfo outInfo = new EiInfo();
		Tedmd90 form = new Tedmd90();
		String formName = inInfo.getString("formName");
		String formData = inInfo.getString("formData");
		// The row is addressed by "formId", so the caller must send the uuid of the tedmd90 record
		// as well as the form name and data.
		form.setUuid(inInfo.getString("formId"));
		form.setData(formData);
		this.dao.update("tedmd90.saveData", form);
		// Called with the form name after the new definition is written, passing this service's
		// DAO.
		ServiceEDMDC2.clearSqlMap(this.dao, formName);
		logger.debug("saveForm(EiInfo) - end");
		return outInfo;
	}

	public EiInfo updateTables(EiInfo inInfo) {
		logger.debug("updateTables(EiInfo) - start");
		EiInfo outInfo = new EiInfo();
		String formName = inInfo.getString("formName");
		String formData = inInfo.getString("formData");
		// Saving is skipped only when "__noSave" is exactly "true"; any other value, including a
		// missing one, saves the definition before the tables are rebuilt.
		if (!"true".equals(inInfo.getString("__noSave")))
			saveForm(inInfo);
		// The tables are rebuilt from the request's formData rather than from the stored record,
		// so the same JSON drives both steps.
		updateTable(FormName.parseName(formName), new Form(JSONObject
				.fromObject(formData)));
		outInfo.setMsg("OK");
		logger.debug("updateTables(EiInfo) - end");
		return outInfo;
	}

	/**
	 * 数据验证。通过试插入并删除数据，验证表单数据能否保存到数据库
	 * 
	 * @param inInfo
	 *            EiInfo
	 * @return EiInfo
	 */
	public EiInfo validateFormData(EiInfo inInfo) {
		// Proves that the submitted data fits the table by inserting it from the result block and
		// deleting the inserted row by its returned id. "OK" means both steps succeeded.
		// DataAccessException is rethrown as PlatException; other exceptions propagate unchanged.
		FormName fname = FormName.parseName(inInfo.getString("formName"));
		Form form = new Form(JSONObject.fromObject(inInfo.get("form")));
		EiInfo outInfo = new EiInfo();
		try {
			String dataId = FbUtils.insertFormData(fname, form,
					EiConstant.resultBlock, inInfo);
			FbUtils.deleteFormData(fname, form, dataId);
			outInfo.setMsg("OK");
			return outInfo;
		} catch (DataAccessException e) {
			throw new PlatException("数据库操作失败", e);
		}
	}

	/**
	 * 根据流程实例和任务加载表单数据及字段设置，并渲染为html
	 * 
	 * @params: inInfo
	 * 
	 * @return:
	 */
	public EiInfo wfFormInitialize(EiInfo inInfo) {
		// All three keys are read from row 0 of "inqu_status"; taskId decides whether a running
		// task or the process start is rendered.
		String processId = inInfo.getCellStr("inqu_status", 0, "processId");
		String taskId = inInfo.getCellStr("inqu_status", 0, "taskId");
		String formName = inInfo.getCellStr("inqu_status", 0, "formName");

		String dataId = null;
		ActivityDefinition act = null;
		List<FieldSetting> settings = null;
		// Before a process starts, the start activity is looked up by process name, and settings
		// stay null, so the field-setting map below is empty.
		if (taskId == null) {// 工作流未启动，只显示流程第一个表单
			String processName = inInfo.getCellStr("inqu_status", 0,
					"processName");

			act = WorkflowManager.getStartActivity(processName);
		} else {
			act = WorkflowManager.getActivity(Long.parseLong(taskId));
			settings = act.getFieldSettings();

			// A task whose activity defines no field settings falls back to showing every field of
			// the form read-only.
			if (settings == null || settings.size() == 0) {
				settings = getReadOnlyFormFieldSettings(formName);
			}
		}

		// Settings are keyed by field name; when two settings share a name, the later one wins.
		Map<String, FieldSetting> settingMap = new HashMap<String, FieldSetting>();
		if (settings != null && settings.size() > 0) {
			for (FieldSetting setting : settings) {
				settingMap.put(setting.getName(), setting);
			}
		}

		// The data row id is the process variable named after the form. Without a processId,
		// dataId stays null when the form data is loaded.
		if (processId != null && processId.length() > 0) {
			dataId = (String) WorkflowManager.getVariables(
					Long.parseLong(processId)).get(formName);
		}

		Form form = new Form(JSONObject.fromObject(FbUtils
				.loadFormData(formName)));

		FbUtils.loadData(FormName.parseName(formName), dataId, settingMap, form,
				inInfo, EiConstant.resultBlock);

		// 将表单渲染为html
		String html = FbUtils.render(form, inInfo, settingMap);
		inInfo.set("__html", html);

		return inInfo;
	}

	/**
	 * 根据表单交互组件，自动加载数据，并将其只读化显示
	 * 
	 * @params: inInfo
	 * 
	 * @return:
	 */
	public EiInfo wfReadonlyFormInitialize(EiInfo inInfo) {
		// The processId cell is required, because Long.parseLong throws NumberFormatException when
		// it is null or not a number.
		Long processId = Long.parseLong(inInfo.getCellStr("inqu_status", 0,"processId"));

		String formName = null;
		String dataId = null;

		ActivityDefinition start = WorkflowManager
				.getStartActivity(WorkflowManager.getProcessInstance(processId)
						.getProcessDefinitionName());

		// The form shown is the one attached to the process's start activity, and its data id
		// comes from the process variable of the same name.
		formName = start.getFormResourceName();
		dataId = (String) WorkflowManager.getVariables(processId).get(formName);

		Form form = new Form(JSONObject.fromObject(FbUtils
				.loadFormData(formName)));

		FbUtils.loadData(FormName.parseName(formName), dataId, form, inInfo,
				EiConstant.resultBlock);

		String html = FbUtils.renderReadonly(form, inInfo);

		inInfo.set("__html", html);

		return inInfo;
	}

	/**
	 * Produces one read-only setting per data control, then for each grid a "DataGrid" setting
	 * followed by one setting per column. Column names are not prefixed with the grid name, so a
	 * field NAME and a grid G with column QTY yield NAME, G, QTY.
	 */
	public List<FieldSetting> getReadOnlyFormFieldSettings(String formName) {
		Form form = new Form(JSONObject.fromObject(FbUtils
				.loadFormData(formName)));

		List<FieldSetting> fss = new ArrayList<FieldSetting>();

		for (DataControlHandler ctrl : form.getDataControls()) {
			FieldSetting fs = new FieldSetting();
			fs.setName(ctrl.getEName());
			fs.setType(ctrl.getSQLType());
			fs.setDisplay("readonly");
			fss.add(fs);
		}

		for (EFDataGrid grid : form.getDataGrids()) {
			FieldSetting fs = new FieldSetting();
			fs.setName(grid.getGridName());
			fs.setType("DataGrid");
			fs.setDisplay("readonly");
			fss.add(fs);

			for (EFDataGrid.Column col : grid.getColumns()) {
				FieldSetting fsg = new FieldSetting();
				fsg.setName(col.getEName());
				fsg.setType(col.getSQLType());
				fsg.setDisplay("readonly");
				fss.add(fsg);
			}
		}

		return fss;
	}

	/**
	 * 根据表单定义，获取所有表单字段
	 * 
	 * @param inInfo
	 *            <ul>
	 *            <li>formName - 表单名称</li>
	 *            </ul>
	 * @return
	 *         <ul>
	 *         <li>result - 字段列表。可用键值：ename、cname、type</li>
	 *         </ul>
	 */
	public EiInfo getFormFields(EiInfo inInfo) {
		// Builds a result block with ename, cname and type for each data control, then for each
		// grid a "DataGrid" row followed by its columns. Column names are prefixed with the grid's
		// names, so grid G (cname "Items") with column QTY (cname "Qty") yields "G.QTY" and
		// "Items.Qty".
		Form form = new Form(JSONObject.fromObject(FbUtils
				.loadFormData(inInfo.getString("formName"))));

		Map<String, String> row = null;

		EiInfo outInfo = new EiInfo();
		EiBlockMeta meta = new EiBlockMeta(EiConstant.resultBlock);
		meta.addMeta(new EiColumn("ename"));
		meta.addMeta(new EiColumn("cname"));
		meta.addMeta(new EiColumn("type"));
		EiBlock blk = new EiBlock(meta);
		outInfo.addBlock(blk);

		for (DataControlHandler ctrl : form.getDataControls()) {
			row = new HashMap<String, String>(2);
			row.put("ename", ctrl.getEName());
			row.put("cname", ctrl.getCName());
			row.put("type", ctrl.getSQLType());
			blk.addRow(row);
		}

		for (EFDataGrid grid : form.getDataGrids()) {
			row = new HashMap<String, String>(2);
			row.put("ename", grid.getGridName());
			row.put("cname", grid.getCName());
			row.put("type", "DataGrid");
			blk.addRow(row);

			for (EFDataGrid.Column col : grid.getColumns()) {
				row = new HashMap<String, String>(2);
				row.put("ename", grid.getGridName() + "." + col.getEName());
				row.put("cname", grid.getCName() + "." + col.getCName());
				row.put("type", col.getSQLType());
				blk.addRow(row);
			}
		}

		return outInfo;
	}

	// ////////////////////////////////////////////////
	// 基础表单保存,在表单信息管理之中
	// ////////////////////////////////////////////////
	public EiInfo saveFormInfo(EiInfo inInfo) {
		// Creation and revision times are taken from the same 14-digit yyyyMMddHHmmss string, so a
		// new record starts with both equal.
		String userId = String.valueOf(UserSession.getLoginName());
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		String formType = (String) inInfo.get("formInfo-0-formType");
		String categoryId = (String) inInfo.get("formInfo-0-categoryId");
		String name = (String) inInfo.get("formInfo-0-name");
		// The name is upper-cased before parsing and validation, so a lowercase name such as
		// "ab01" is checked and stored as "AB01".
		if (name != null)
			name = name.toUpperCase();
		String printTemplate = (String) inInfo.get("formInfo-0-printTemplate");
		String templateFileId = (String) inInfo
				.get("formInfo-0-templateFileId");
		String cname = (String) inInfo.get("formInfo-0-cname");
		String description = (String) inInfo.get("formInfo-0-description");
		String pageType = (String) inInfo.get("formInfo-0-pageType");
		FormName fname = FormName.parseName(name);
		// formType "1" creates a tedmd90 basic form and "2" creates a tedmdb0 record with a page
		// type; any other value inserts nothing but still returns the query result.
		if ("1".equals(formType)) {

			String validateMsg = validateBFormName(fname, true);
			if (validateMsg != null) {
				throw new PlatException(validateMsg);
			}
			Tedmd90 tedmd90 = new Tedmd90();
			tedmd90.setCategoryId(categoryId);
			tedmd90.setName(name);
			tedmd90.setPrintTemplate(printTemplate);
			tedmd90.setTemplateFileId(templateFileId);
			tedmd90.setCname(cname);
			tedmd90.setDescription(description);
			tedmd90.setUuid(UUIDHexIdGenerator.generate().toString());
			tedmd90.setRecCreator(userId);
			tedmd90.setRecCreateTime(recCreateTimeStr);
			tedmd90.setRecReviseTime(recCreateTimeStr);
			dao.insert("tedmd90.insert", tedmd90);
		}
		if ("2".equals(formType)) {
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
			tedmdb0.setPageType(pageType);
			dao.insert("tedmdb0.insert", tedmdb0);
		}
		// Returns a fresh tedmd90 listing built from the request's "bfinqu_status" conditions.
		return query(inInfo);
	}

	/**
	 * 基础表单更新
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo updateBForm(EiInfo inInfo) {
		String userId = String.valueOf(UserSession.getLoginName());
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		String uuid = (String) inInfo.get("formInfo-0-uuid");
		String categoryId = (String) inInfo.get("formInfo-0-categoryId");
		String name = (String) inInfo.get("formInfo-0-name");
		if (name != null)
			name = name.toUpperCase();
		String status = (String) inInfo.get("formInfo-0-status");
		String printTemplate = (String) inInfo.get("formInfo-0-printTemplate");
		String templateFileId = (String) inInfo
				.get("formInfo-0-templateFileId");
		String cname = (String) inInfo.get("formInfo-0-cname");
		String description = (String) inInfo.get("formInfo-0-description");
		FormName fname = FormName.parseName(name);

		// Validated as an update, so the record's own existing name counts once without being
		// reported as a duplicate.
		String validateMsg = validateBFormName(fname, false);
		if (validateMsg != null) {
			throw new PlatException(validateMsg);
		}
		Tedmd90 tedmd90 = new Tedmd90();
		tedmd90.setCategoryId(categoryId);
		tedmd90.setName(name);
		tedmd90.setStatus(status);
		tedmd90.setPrintTemplate(printTemplate);
		tedmd90.setTemplateFileId(templateFileId);
		tedmd90.setCname(cname);
		tedmd90.setDescription(description);
		tedmd90.setUuid(uuid);
		// Only revisor fields are set; the creator fields are not touched by this update.
		tedmd90.setRecRevisor(userId);
		tedmd90.setRecReviseTime(recCreateTimeStr);
		this.dao.insert("tedmd90.update", tedmd90);
		return inInfo;
	}

	/**
	 * 复制一个基础表单
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo copyBForm(EiInfo inInfo) {
		String userId = String.valueOf(UserSession.getLoginName());
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		String uuid = (String) inInfo.get("formInfo-0-uuid");
		String categoryId = (String) inInfo.get("formInfo-0-categoryId");
		String name = (String) inInfo.get("formInfo-0-name");
		String cname = (String) inInfo.get("formInfo-0-cname");
		String description = (String) inInfo.get("formInfo-0-description");
		String printTemplate = (String) inInfo.get("formInfo-0-printTemplate");
		FormName fname = FormName.parseName(name);
		// The copy's name must be free, exactly as for a new form.
		String validateMsg = validateBFormName(fname, true);
		if (validateMsg != null) {
			throw new PlatException(validateMsg);
		}
		Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("uuid", uuid);
		// The source record is loaded by the uuid in "formInfo" and its stored definition data is
		// copied to the new record.
		List<?> results = this.dao.query("tedmd90.loadData", params);
		Tedmd90 form = (Tedmd90) results.get(0);

		Tedmd90 tedmd90 = new Tedmd90();
		tedmd90.setCategoryId(categoryId);
		tedmd90.setName(name);
		tedmd90.setCname(cname);
		tedmd90.setDescription(description);
		tedmd90.setUuid(UUIDHexIdGenerator.generate().toString());
		tedmd90.setRecCreator(userId);
		tedmd90.setRecCreateTime(recCreateTimeStr);
		tedmd90.setRecReviseTime(recCreateTimeStr);
		tedmd90.setData(form.getData());
		tedmd90.setPrintTemplate(printTemplate);
		// The copy gets a new UUID and status "D", so it must be published separately.
		tedmd90.setStatus("D");
		this.dao.insert("tedmd90.insert", tedmd90);
		return inInfo;
	}

	// ////////////////////////////////////////////////
	// 表单分类保存，在表单信息管理之中
	// ////////////////////////////////////////////////
	public EiInfo saveCategoryInfo(EiInfo inInfo) {

		// operateMode "insert" creates a category with a new id and full creator/revisor stamps;
		// any other value updates the existing category and stamps only the revisor.
		String operatemode = inInfo.get("categoryInfo-0-operateMode")
				.toString();
		Tedmd91 tedmd91 = (Tedmd91) EiInfoUtil.getBean(inInfo, "categoryInfo",
				0, Tedmd91.class);
		// 插入
		if (operatemode != null && (operatemode.equals("insert"))) {

			// A missing parent id is stored as a single space rather than null.
			String parentid = (tedmd91.getParentid() == null) ? " " : tedmd91
					.getParentid();
			tedmd91.setParentid(parentid);
			String userId = String.valueOf(UserSession.getLoginName());
			tedmd91.setRecCreator(userId);
			SimpleDateFormat recCreateTime = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String recCreateTimeStr = recCreateTime.format(new Date());
			tedmd91.setRecCreateTime(recCreateTimeStr);
			tedmd91.setRecReviseTime(recCreateTimeStr);
			tedmd91.setRecRevisor(userId);
			tedmd91.setId(UUIDHexIdGenerator.generate().toString());
			this.dao.insert("tedmd91.insert", tedmd91);
		} else {
			// 更新
			String userId = String.valueOf(UserSession.getLoginName());
			tedmd91.setRecRevisor(userId);
			SimpleDateFormat recReviseTime = new SimpleDateFormat(
					"yyyyMMddHHmmss");

			tedmd91.setRecReviseTime(recReviseTime.format(new Date()));
			this.dao.update("tedmd91.update", tedmd91);
		}
		return inInfo;
	}

	public EiInfo viewCategoryInfo(EiInfo inInfo) {
		// No matching category returns null instead of inInfo; more than one match throws
		// IllegalArgumentException; exactly one is placed in "categoryInfo" together with the
		// Tedmd91 metadata.
		String categoryId = inInfo.get("categoryInfo-0-categoryId").toString();
		Map<String, Object> parameter = new HashMap();
		parameter.put("id", categoryId);
		List CategoryList = this.dao.query("tedmd91.query", parameter);
		if (CategoryList.size() <= 0) {
			return null;
		}
		if (CategoryList.size() > 1) {
			throw new IllegalArgumentException(
					new StringBuilder().append("More than one Category with id:")
							.append(categoryId).toString());
		}
		Tedmd91 category = (Tedmd91) CategoryList.get(0);
		List list = new ArrayList();
		list.add(category);
		inInfo.getBlock("categoryInfo").addBlockMeta(new Tedmd91().eiMetadata);
		inInfo.addBlock("categoryInfo").setRows(list);
		return inInfo;
	}

	public EiInfo deleteCategory(EiInfo inInfo) {
		// The delete runs only for a non-empty "categoryid".
		String categoryId = inInfo.get("categoryid").toString();
		if ((categoryId != null) && (!(categoryId.equals("")))) {
			Map<String, Object> parameter = new HashMap();
			parameter.put("id", categoryId);
			this.dao.delete("tedmd91.delete", parameter);
		}
		return inInfo;
	}

	/**
	 * 加载指定基础表单对象
	 * 
	 * @param formName
	 *            表单名称
	 * @return Form
	 */
	private Form loadForm(String formName) {
		// The name goes through FormName.parseName and back to a string before the definition is
		// loaded.
		FormName fname = FormName.parseName(formName);

		return new Form(JSONObject.fromObject(FbUtils.loadFormData(fname
				.toString())));
	}

	/**
	 * Builds a JSON object with the control's cname and the name() of its NaturalDataType;
	 * getFormFieldsJson adds "options" for single-choice enum controls.
	 */
	private ObjectNode createDesc(DataControlHandler ctrl) {
		JsonNodeFactory nodeFactory = JsonNodeFactory.instance;
		ObjectNode ctrlDesc = nodeFactory.objectNode();
		ctrlDesc.put("cname", ctrl.getCName());
		ctrlDesc.put("dataType", ctrl.getDataType().name());
		return ctrlDesc;
	}

	/**
	 * 根据表单名称获取表单存在的字段信息 包含单选下拉框字段及字符串、数值类型字段
	 * 
	 * @param inInfo
	 *            EiInfo, 包含表单名称参数 <br>
	 *            formName 表单名称
	 * @return EiInfo 含有JSON格式的字段信息 <br>
	 *         fieldsJson JSON格式字段信息 <br>
	 */
	public EiInfo getFormFieldsJson(EiInfo inInfo) {
		// Maps each field's ename to a descriptor. Any failure while loading the form yields "{}".
		// Single-choice enum controls are always included, with their options serialised by
		// ObjectMapper. Multi-choice enums and all other controls are included only when their
		// data type is String or Number, and every other control is left out.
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
		ObjectNode node = nodeFactory.objectNode();
		ObjectMapper mapper = new ObjectMapper();
		for (DataControlHandler ctrl : ctrls) {
			if ((ctrl instanceof EnumControlHandler)) {
				EnumControlHandler ec = (EnumControlHandler) ctrl;
				if (!(ec.isMultiple())) {
					ObjectNode desc = createDesc(ec);
					desc.put("options", mapper.valueToTree(ec.getOptions()));

					node.put(ctrl.getEName(), desc);
					// The continue keeps the enum descriptor with options from being overwritten
					// by the plain String/Number branch below.
					continue;
				}
			}
			if ((ctrl.getDataType() == NaturalDataType.String)
					|| (ctrl.getDataType() == NaturalDataType.Number)) {
				node.put(ctrl.getEName(), createDesc(ctrl));
			}
		}
		inInfo.set("fieldsJson", node.toString());
		return inInfo;
	}

	/**
	 * 判断当前用户是否是工作流管理员
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo getRootNodeAuth(EiInfo inInfo) {
		SecurityAdapter sa = (SecurityAdapter) SpringApplicationContext
				.getBean("wfSecurityAdapter");
		// The current user's admin flag comes from the "wfSecurityAdapter" bean and is returned as
		// the text "true" or "false" in "cpAuth".
		boolean cpAuth = sa.getUser((String) UserSession.getUserId()).isAdmin();

		inInfo.set("cpAuth", new StringBuilder().append(cpAuth).toString());
		return inInfo;
	}
	
}
