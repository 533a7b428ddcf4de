/*
 * Backs a form-designer screen for two kinds of form records: basic forms stored through tedmd90
 * statements and query forms stored through tedmdb0, plus their categories through tedmd91. A
 * basic form's JSON definition is turned into a Form, whose data controls and grids drive the
 * creation, widening and dropping of physical tables over JdbcTemplate and the dao. Publishing and
 * stopping a form add or remove page records through ServiceEDFA00 and then write the new status
 * back to tedmd90. Workflow methods pick field settings from the activity definitions and read the
 * data row id from process variables, then hand the form and its data to FbUtils for HTML
 * rendering. Other methods return field lists, code-set dictionaries and an admin flag to the
 * designer.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.ieasyflow.engine.FormService;
import com.renrirex.ieasyflow.engine.ProcessDefinition;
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
import com.renrirex.iplat4j.ed.md.formbuilder.DbColumn;
import com.renrirex.iplat4j.ed.md.formbuilder.EnumControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.FormName;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryFormUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid;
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

/**
 * Service entry point. Each public method takes the request EiInfo and returns an EiInfo,
 * sometimes the same object after it has been changed in place. The inherited dao runs the named
 * statements.
 */
public class ServiceEDMD90 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEDMD90.class);


	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// The empty result blocks give the page both grids, basic forms and query forms, before
		// any query has run.
		EiBlock bfBlock = new EiBlock("bfResult");
		EiBlock qfBlock = new EiBlock("qfResult");
		inInfo.addBlock(bfBlock);
		inInfo.addBlock(qfBlock);
		return inInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
        logger.debug("query(EiInfo) - start");

        // The basic-form query reads its conditions from bfinqu_status and fills bfResult. The
        // query-form query then reads qfinqu_status and fills qfResult.
        EiInfo outInfo = super.query(inInfo,"tedmd90.query", new Tedmd90(), false, new Tedmd90().eiMetadata, "bfinqu_status", "bfResult", "bfResult");
        // pageType "1" is written into inInfo's query-form conditions before the second query, so
        // the tedmdb0 query always filters on page type 1.
        inInfo.setCell("qfinqu_status",0,"pageType","1");
        // Only the qfResult block of the second result is taken, so outInfo keeps the status and
        // message of the first query.
        outInfo.addBlock(super.query(inInfo, "tedmdb0.query", new Tedmdb0(), false, new Tedmdb0().eiMetadata, "qfinqu_status", "qfResult", "qfResult").getBlock("qfResult"));

        logger.debug("query(EiInfo) - end");
        return outInfo;
	}

	public EiInfo queryBasicForm(EiInfo inInfo) {
		logger.debug("query(EiInfo) - start");
		String categoryId = inInfo.getString("bfinqu_status-0-categoryId");
		// A null or empty categoryId becomes "" so that the value written back to the response is
		// never null.
		categoryId = StringUtils.defaultIfEmpty(categoryId, "");
		inInfo.setCell("bfinqu_status", 0, "categoryId", categoryId);
		boolean isGlobalQuery = inInfo.getString("bfinqu_status-0-isGlobalQuery").equals("1");
		// For a global query the category condition is cleared to null before the query runs. It
		// is restored on the output afterwards, so the page keeps its selected category.
		if (isGlobalQuery) {
			inInfo.setCell("bfinqu_status", 0, "categoryId", null);
		}
		EiInfo outInfo = super.query(inInfo, "tedmd90.query", new Tedmd90(), false, new Tedmd90().eiMetadata, "bfinqu_status", "bfResult", "bfResult");
		outInfo.setCell("bfinqu_status",0,"categoryId", categoryId);

		logger.debug("query(EiInfo) - end");
		return outInfo;
	}

	/**
	 * 删除表单及其各数据表格对应的数据表(drop table)
	 *
	 * @param fname	表单名
	 * @param form	表单定义
	 */
	private void deleteTable(FormName fname, Form form) {
		// The argument map is reused. tableName is overwritten for each grid table and then for
		// the main table.
		Map<String, Object> sqlarg = new HashMap<String, Object>(1);
		List<EFDataGrid> grids = form.getDataGrids();
		// Grid tables are dropped before the form's main table. Each drop is attempted on its own,
		// and any exception is swallowed, so one failure does not stop the others.
		for (EFDataGrid grid : grids) {
			sqlarg.put("tableName", grid.getQualifiedTableName(fname));
			try {
				dao.update("tedmd90.deleteDataTable", sqlarg);
			} catch (Exception e) {
				// 表可能不存在，忽略
			}
		}
		sqlarg.put("tableName", fname.getQualifiedTableName());
		try {
			dao.update("tedmd90.deleteDataTable", sqlarg);
		} catch (Exception e) {
			// 表可能不存在，忽略
		}
	}

	/**
	 * 新建一张 表名为tableName的数据表(create table)
	 *
	 * @param tableName
	 *            表名
	 * @param controls
	 *            列
	 * @param pkConstraint
	 *            是否需要 uuid主键约束
	 */
	private void createTable(final String tableName, final List<? extends DataControlHandler> controls, final boolean pkConstraint) {
		JdbcTemplate jdbc = (JdbcTemplate) SpringApplicationContext.getBean("jdbcTemplate");
		jdbc.update(new PreparedStatementCreator() {
			public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
				StringBuilder sql = new StringBuilder();
				// The statement has the shape CREATE TABLE name(UUID VARCHAR(64) NOT NULL,COL
				// TYPE,...). Column names are upper-cased and the types are taken verbatim from
				// getDBColumns. For example, one control with the column {amount: NUMBER(10)}
				// appends ",AMOUNT NUMBER(10)".
				sql.append("CREATE TABLE ").append(tableName).append("(UUID VARCHAR(64) NOT NULL");
				for (DataControlHandler ctrl : controls) {
					for (Map.Entry<String, String> column : ctrl.getDBColumns().entrySet()) {
						sql.append(',').append(column.getKey().toUpperCase()).append(' ').append(column.getValue());
					}
				}
				// Only the form's main table gets UUID as its primary key. reconstructTable
				// creates grid tables with pkConstraint false.
				if (pkConstraint) {
					sql.append(",PRIMARY KEY (UUID)");
				}
				sql.append(')');
				return conn.prepareStatement(sql.toString());
			}
		});
	}

	/**
	 * 重建物理表（删除原有物理表，然后根据建立的的格式重建物理表）
	 * @param fname	表单名
	 * @param form	表单定义
	 */
	private void reconstructTable(FormName fname, Form form) {
		// Dropping first means all existing rows in the main table and in every grid table are
		// lost. The tables are then rebuilt purely from the current definition.
		deleteTable(fname, form);

		for (EFDataGrid grid : form.getDataGrids()) {
			createTable(grid.getQualifiedTableName(fname), grid.getColumns(), false);
		}
		createTable(fname.getQualifiedTableName(), form.getDataControls(), true);
	}
	
	/**
	 * 更新物理表（不删除，只更新）
	 * @param fname
	 * @param form
	 */
	private void updateTable(FormName fname, Form form) {
		// Grid tables are handled before the main table, and only columns missing from each table
		// are added. Existing columns are never dropped or retyped.
		for (EFDataGrid grid : form.getDataGrids()) {
			alterTable(grid.getQualifiedTableName(fname), grid.getColumns());
		}
		alterTable(fname.getQualifiedTableName(), form.getDataControls());
	}
	
	/**
	 * 在tableName代表的表上追加controls中表示的列
	 * @param tableName
	 * @param controls
	 */
	private void alterTable(final String tableName, final List<? extends DataControlHandler> controls) {
		// The existing column names come from the keys of a metadata lookup on the table. Each
		// control column is added only when its upper-cased name is not already in that list, so
		// the match is case-sensitive against those keys.
		List<String> columns = this.getColumnsFromTable(tableName);
		JdbcTemplate jdbc = (JdbcTemplate) SpringApplicationContext.getBean("jdbcTemplate");
		for (DataControlHandler ctrl : controls) {
			for (final Map.Entry<String, String> column : ctrl.getDBColumns().entrySet()) {
				if(!columns.contains(column.getKey().toUpperCase())){
					// One ALTER TABLE ... add COL TYPE statement is issued for each missing
					// column. A failure on one column leaves earlier additions in place and stops
					// the remaining ones.
					jdbc.update(new PreparedStatementCreator() {
						public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
							StringBuilder sql = new StringBuilder();
							sql.append("ALTER TABLE ").append(tableName).append(" add ").append(column.getKey().toUpperCase()).append(' ').append(column.getValue());
							return conn.prepareStatement(sql.toString());
						}
					});
				}
			}
		}
	}
	
	/**
	 * Column names are read by running "select * from" the table through
	 * QueryFormUtils.getDbColumns with no arguments, and the keys of the returned map are
	 * collected.
	 */
	public List<String> getColumnsFromTable(String tableName){
		List<String> columns = new ArrayList<String>();
		String sql = new StringBuilder("select * from ").append(tableName).toString();
		Map<String, DbColumn> cls = QueryFormUtils.getDbColumns(sql, null);
		columns.addAll(cls.keySet());
		return columns;
	}

	/**
	 * Checks a basic-form name for create or rename. A null FormName gets the naming-rule message.
	 * Otherwise the name's existing count is read from tedmd90.nameCount, and null is returned
	 * when the name is acceptable.
	 */
	private String validateBFormName(FormName formName, boolean isInsert) {
		String errMsg = null;
		if (formName == null) {
			errMsg = "表单名不符合平台规范！四位或六位：两位大写字母+两位数字，或四位大写字母+两位数字";
			return errMsg;
		}
		Map map = new HashMap();
		map.put("name", formName.toString());
		int nameCount = Integer.parseInt(dao.query("tedmd90.nameCount", map).get(0).toString());
		// On insert, any existing record with the name is a conflict. On update, one match is
		// allowed because it is the record itself, while two or more is a conflict. For example, a
		// count of 1 fails an insert but passes an update.
		if ((isInsert && (nameCount > 0)) || (!isInsert && (nameCount > 1))) {
			errMsg = "表单已存在！";
			return errMsg;
		}
		return errMsg;
	}

	/**
	 * Applies the same rules as validateBFormName, but counts names among the query forms through
	 * tedmdb0.nameCount.
	 */
	private String validateQFormName(FormName formName, boolean isInsert) {
		String errMsg = null;
		if (formName == null) {
			errMsg = "表单名不符合平台规范！四位或六位：两位大写字母+两位数字，或四位大写字母+两位数字";
			return errMsg;
		}
		Map map = new HashMap();
		map.put("name", formName.toString());
		int nameCount = Integer.parseInt(dao.query("tedmdb0.nameCount", map).get(0).toString());
		if ((isInsert && (nameCount > 0)) || (!isInsert && (nameCount > 1))) {
			errMsg = "表单已存在！";
			return errMsg;
		}
		return errMsg;
	}

	/**
	 * 更新
	 *
	 * @param inInfo
	 * @return
	 */
	public EiInfo updateBasicForm(EiInfo inInfo) {
		logger.debug("update(EiInfo) - start");

		// Persists every changed row of bfResult with the tedmd90.update statement. No name
		// validation or table change happens here.
		EiInfo outInfo = super.update(inInfo, "tedmd90.update", new Tedmd90(), false, "bfResult");

		logger.debug("update(EiInfo) - end");
		return outInfo;
	}

	/**
	 * 删除
	 *
	 * @param inInfo
	 * @return
	 */
	public EiInfo deleteBasicForm(EiInfo inInfo) {
		logger.debug("delete(EiInfo) - start");

		EiInfo outInfo = new EiInfo();
		EiBlock block = inInfo.getBlock("bfResult");
		List<?> list = block.getRows();
		List<FormName> forms = new ArrayList<FormName>();
		// Rows are checked in order. The first basic form (designType "0") whose table is
		// referenced by another form stops the method with status -1 before any tedmd90 row is
		// deleted. Page-record deletions already issued for earlier rows in the loop are not
		// undone here.
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			if (map.get("designType").equals("0")) {
				int isRef = this.isRefrencedTable((String) map.get("name"));
				if (isRef == 1) {
					outInfo.setStatus(-1);
					outInfo.setMsg("有被引用的基础表，不能进行删除操作！");
					return outInfo;
				}
			}
			String status = (String) map.get("status");
			// Only rows whose status is not "D" have their page records looked up and removed. The
			// page record is keyed by form_ename, which is set to the form name.
			if (!status.equals("D")) {
				forms.add(FormName.parseName((String) map.get("name")));
				String name = (String) map.get("name");
				map.put("form_ename", name);
				List tedfa00List = dao.query("tedfa00.query", map);
				if (tedfa00List != null && tedfa00List.size() > 0) {
					dao.delete("tedfa00.delete", map);
				}
			}
		}

		// The definition rows are deleted through tedmd90.delete. The physical tables are not
		// dropped by this method.
		outInfo = super.delete(inInfo, "tedmd90.delete", new Tedmd90(), false, "bfResult");

		logger.debug("delete(EiInfo) - end");
		return outInfo;
	}

	/**
	 * Returns 1 when tedmd90.queryRefTables finds at least one form with designType "1" built on
	 * the given table id, and 0 otherwise.
	 */
	public int isRefrencedTable(String tableId) {
		int isRef = 0;
		Map map = new HashMap();
		map.put("tableId", tableId);
		map.put("designType", "1");
		List tables = dao.query("tedmd90.queryRefTables", map);
		if (tables.size() > 0) {
			isRef = 1;
		}
		return isRef;
	}

	/**
	 * Joins with commas and no spaces. For example, ["AB01","CD02"] becomes "AB01,CD02". A null or
	 * empty list gives "".
	 */
	private String join(List<String> l){
		if(l == null || l.size() == 0){
			return "";
		}
		StringBuilder sb = new StringBuilder(l.get(0));
		for(int i = 1; i < l.size(); i++){
			sb.append(',').append(l.get(i));
		}
		return sb.toString();
	}
	
	public EiInfo publishBasicForm(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock("bfResult");
		List resultList = block.getRows();
		List mapList = new ArrayList();
		List<String> noTable = new ArrayList<String>();
		// Rows already in status "P" are set aside to be dropped later. Every other row is checked
		// for a physical table and for an existing page record, then filled with the page fields
		// that ServiceEDFA00 expects and marked "P".
		for (int i = 0; i < resultList.size(); i++) {
			Map map = (Map) resultList.get(i);
			String name = (String) map.get("name");
			String cname = (String) map.get("cname");
			String status = (String) map.get("status");
			String designType = (String) map.get("designType");
			String tableId = (String) map.get("tableId");
			if ("P".equals(status)) {
				mapList.add(map);
			} else {
				// Forms with designType "1" use another form's table, so only their own-table
				// counterparts are required to have a created table.
				if(!"1".equals(designType) && !isTableCreated(FormName.parseName(name))){
					noTable.add(name);
				}
				map.put("form_ename", name);
				List list = dao.query("tedfa00.query", map);
				if (list != null && list.size() > 0) {
					// An existing page record stops the method at once with status -1. Rows
					// earlier in the list may already have been given the page fields in inInfo,
					// but nothing has been written yet.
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
		// The table check is reported only after the loop, so the message lists every form in the
		// batch whose table is missing.
		if(noTable.size() > 0){
			inInfo.setStatus(-1);
			inInfo.setMsg(new StringBuilder("页面[").append(join(noTable)).append("]的数据库表未创建！").toString());
			return inInfo;
		}
		if (mapList.size() > 0) {
			// Already-published rows are removed from the row list so they are neither inserted as
			// pages again nor updated.
			resultList.removeAll(mapList);
		}
		EiInfo edfaInfo = new EiInfo();
		EiBlock edfaBlock = edfaInfo.addBlock("result");
		// The remaining bfResult rows are copied into a "result" block, because
		// ServiceEDFA00.insert reads that block. The same rows, now with status "P", are then
		// persisted through tedmd90.update.
		edfaBlock.addRows(inInfo.getBlock("bfResult").getRows());

		ServiceEDFA00 edfa00 = new ServiceEDFA00();
		edfa00.setDao(dao);
		edfa00.insert(edfaInfo);
		edfaInfo = null;
		return super.update(inInfo, "tedmd90.update", new Tedmd90(), false, "bfResult");
	}

	public EiInfo stopBasicForm(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock("bfResult");
		List resultList = block.getRows();
		for (int i = 0; i < resultList.size(); i++) {
			Map map = (Map) resultList.get(i);
			String name = (String) map.get("name");
			String status = (String) map.get("status");
			// Only published rows get status "D" and the form_ename key. All rows of the block are
			// still passed to ServiceEDFA00.delete and then to the tedmd90 update.
			if ("P".equals(status)) {
				map.put("form_ename", name);
				map.put("status", "D");
			}
		}
		EiInfo edfaInfo = new EiInfo();
		EiBlock edfaBlock = edfaInfo.addBlock("result");
		edfaBlock.addRows(inInfo.getBlock("bfResult").getRows());

		ServiceEDFA00 edfa00 = new ServiceEDFA00();
		edfa00.setDao(dao);
		edfa00.delete(edfaInfo);
		edfaInfo = null;
		return super.update(inInfo, "tedmd90.update", new Tedmd90(), false, "bfResult");

	}

	public EiInfo loadForm(EiInfo inInfo) {
		logger.debug("loadForm(EiInfo) - start");
		String formName = inInfo.getString("formName");
		String formData = FbUtils.loadFormData(formName);
		// A form with no stored definition gives "" instead of null. Surrounding whitespace is
		// trimmed.
		inInfo.set("formData", formData == null ? "" : formData.trim());
		logger.debug("loadForm(EiInfo) - end");
		return inInfo;
	}

	public EiInfo linkProcess(EiInfo inInfo) {
		String formName = inInfo.getString("formName");
		String processDefId = inInfo.getString("processDefId");
		FormService formService = WorkflowManager.getFormService();
		// The form is looked up through the workflow engine's FormService by name, and only its
		// process definition id is changed before it is saved back.
		Tedmd90 form = formService.getFormByName(formName);
		form.setProcessDefId(processDefId);
		formService.updateForm(form);
		return inInfo;
	}

	public EiInfo getDataCount(EiInfo inInfo) {
		String formName = inInfo.getString("formName");
		Map<String, String> args = new HashMap<String, String>(1);
		// The form name is parsed into its qualified table name before the count statement runs.
		args.put("tableName", FormName.parseName(formName).getQualifiedTableName());
		int count = 0;
		try {
			// Any failure, including a missing table, leaves count at 0.
			count = (Integer) dao.query("tedmd90.dataCount", args).get(0);
		} catch (Exception e) {
		}
		EiInfo outInfo = new EiInfo();
		outInfo.set("count", count);
		return outInfo;
	}

	public EiInfo getFormRelevantProcess(EiInfo inInfo) {
		FormService formService = WorkflowManager.getFormService();
		String formId = inInfo.getString("formId");
		// The form's linked process definition id is resolved to its name through the repository.
		// Both are returned so the page can show the link.
		String processDefId = formService.getFormById(formId).getProcessDefId();// 获取动态表单关联流程Id
		String processDefName = WorkflowManager.getRepositoryAccess().findProcessDefinitionById(processDefId).getName();
		EiInfo outInfo = new EiInfo();
		outInfo.set("processDefId", processDefId);
		outInfo.set("processDefName", processDefName);

		return outInfo;
	}

	/**
	 * 显示当前项目下含有代码项的代码集
	 *
	 * @param inInfo
	 * @return 代码集列表（dictData）
	 */
	public EiInfo loadDataDict(EiInfo inInfo) {
		logger.debug("loadDataDict(EiInfo) - start");
		List tedcm00List = new ArrayList();

		List list;
		String currentProject = FrameworkInfo.getProjectEname();
		Map map = new HashMap();
		map.put("currentProject", currentProject);
		// Lists the current project's code sets through EDCM00.likeQuery. Then each code set is
		// asked for its items through the codesetBiz bean, and sets with zero items are removed
		// from the list before it is returned as dictData.
		list = dao.query("EDCM00.likeQuery", map);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Tedcm00 tedcm00 = (Tedcm00) list.get(i);
				String codesetCode = tedcm00.getCodesetCode();
				CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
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
	 * 根据代码集的名称来查询某项代码集的详细信息
	 *
	 * @param inInfo
	 *            codeName condition
	 * @return codeBiz.getCodeSet(codeName, condition) 代码集的详细信息
	 */
	public EiInfo loadDataDictItem(EiInfo inInfo) {
		logger.debug("loadDataDict(EiInfo) - start");

		String codeName = (String) inInfo.get("codeName");
		String condition = (String) inInfo.get("condition");
		CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
		// codeName and condition are passed straight through. Either may be null when the request
		// omits it.
		List list = codeBiz.getCodeSet(codeName, condition);
		inInfo.set("dictItemData", list);

		logger.debug("loadDataDict(EiInfo) - end");
		return inInfo;
	}

	/**
	 * 判断根据表单参数生成表名为tableName的表是否已经创建
	 */
	private boolean isTableCreated(FormName fname) {
		// A local NamedSqlDao bean is used here and hides the inherited dao field.
		NamedSqlDao dao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
		try {
			// Existence is probed by counting rows. Any exception, not only a missing table, makes
			// the method report false.
			dao.queryForInt(new StringBuilder("SELECT COUNT(*) FROM ").append(fname.getQualifiedTableName()).toString());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 保存表单内容
	 *
	 * @param inInfo
	 * @return 空内容
	 */
	public EiInfo saveForm(EiInfo inInfo) {
		logger.debug("saveForm(EiInfo) - start");

		EiInfo outInfo = new EiInfo();
		Tedmd90 form = new Tedmd90();
		String formName = inInfo.getString("formName");
		String formData = inInfo.getString("formData");

		// The definition JSON is written to the tedmd90 record whose uuid is formId, and nothing
		// else on the record changes. clearSqlMap is called only after that write.
		form.setUuid(inInfo.getString("formId"));
		form.setData(formData);
		dao.update("tedmd90.saveData", form);
        ServiceEDMDC2.clearSqlMap(dao,formName);

		logger.debug("saveForm(EiInfo) - end");
		return outInfo;
	}

	/**
	 * 重建物理表
	 */
	public EiInfo reconstructTables(EiInfo inInfo){
		logger.debug("updateTables(EiInfo) - start");
		EiInfo outInfo = new EiInfo();
		String formName = inInfo.getString("formName");
		String formData = inInfo.getString("formData");
		// The request flag __noSave set to "true" skips saving, so the tables are built from
		// formData without storing it as the definition.
		if(!"true".equals(inInfo.getString("__noSave"))){
			this.saveForm(inInfo);
		}
		// This always drops and recreates the tables, so existing data is lost. Afterwards the
		// record is marked as owning its own table.
		reconstructTable(FormName.parseName(formName), new Form(JSONObject.fromObject(formData)));
		String formId = inInfo.getString("formId");
		updateDesignType(formId);
		outInfo.setMsg("OK");
		logger.debug("updateTables(EiInfo) - end");
		return outInfo;
	}
	/**
	 * 创建或更新物理表
	 *
	 * @param inInfo
	 * @return 消息为"OK"的结果
	 */
	public EiInfo updateTables(EiInfo inInfo) {
		logger.debug("updateTables(EiInfo) - start");

		EiInfo outInfo = new EiInfo();
		String formName = inInfo.getString("formName");
		String formData = inInfo.getString("formData");
		if(!"true".equals(inInfo.getString("__noSave"))){
			this.saveForm(inInfo);
		}
		FormName fn = FormName.parseName(formName);
		// An existing main table is only widened with missing columns, which keeps its data. A
		// missing one triggers a full rebuild of the main and grid tables. Only the main table's
		// existence is tested.
		if(isTableCreated(fn)){
			updateTable(fn, new Form(JSONObject.fromObject(formData)));
		}else{
			reconstructTable(fn, new Form(JSONObject.fromObject(formData)));
		}
		String formId = inInfo.getString("formId");

		updateDesignType(formId);

		outInfo.setMsg("OK");

		logger.debug("updateTables(EiInfo) - end");
		return outInfo;
	}

	/**
	 * Loads the tedmd90 record by uuid and sets its tableId to its own name and its designType to
	 * "0". This marks the form as backed by its own table and not by another form's table.
	 */
	private void updateDesignType(String formId) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("uuid", formId);
		List formList = dao.query("tedmd90.query", parameter);
		Tedmd90 form = (Tedmd90) formList.get(0);
		form.setTableId(form.getName());
		form.setDesignType("0");
		dao.update("tedmd90.update", form);
	}

	/**
	 * 校验表单数据能否写入数据表（试插入后再删除）
	 *
	 * @param inInfo
	 *            inInfo 输入信息
	 * @return 消息为"OK"的结果，失败时抛出异常
	 */
	public EiInfo validateFormData(EiInfo inInfo) {
		FormName fname = FormName.parseName(inInfo.getString("formName"));
		Form form = new Form(JSONObject.fromObject(inInfo.get("form")));
		EiInfo outInfo = new EiInfo();
		try {
			// A trial row is inserted from the result block and deleted again by the returned id.
			// Only DataAccessException is wrapped in PlatException; other exceptions propagate
			// unchanged.
			String dataId = FbUtils.insertFormData(fname, form, EiConstant.resultBlock, inInfo);
			FbUtils.deleteFormData(fname, form, dataId);
			outInfo.setMsg("OK");
		} catch (DataAccessException e) {
			throw new PlatException("数据库操作失败", e);
		}
		return outInfo;
	}

	/**
	 * 工作流初始化
	 *
	 * @param inInfo
	 * @return
	 */
	public EiInfo wfFormInitialize(EiInfo inInfo) {
		String processId = inInfo.getCellStr("inqu_status", 0, "processId");
		String taskId = inInfo.getCellStr("inqu_status", 0, "taskId");
		String formName = inInfo.getCellStr("inqu_status", 0, "formName");
		String dataId = null;
		ActivityDefinition act = null;
		List<FieldSetting> settings = null;

		// 构造列类型域映射
		if (taskId == null) {
			// 拟稿
			String processName = inInfo.getCellStr("inqu_status", 0, "processName");
			act = WorkflowManager.getStartActivity(processName);
			settings = act.getFieldSettings();
		} else {
			// 审批
			act = WorkflowManager.getActivity(Long.parseLong(taskId));
			settings = act.getFieldSettings();
			// When the task activity defines no field settings, every field of the form is shown
			// read-only.
			if (settings == null || settings.size() == 0) {
				settings = this.getReadOnlyFormFieldSettings(formName);
			}
		}
		// Settings are indexed by field name for the loader and renderer. If two settings share a
		// name, the later one wins.
		Map<String, FieldSetting> settingMap = new HashMap<String, FieldSetting>();
		if (settings != null && settings.size() > 0) {
			for (FieldSetting setting : settings) {
				settingMap.put(setting.getName(), setting);
			}
		}

		// 从流程变量映射到实际表单表单名
		if (processId != null && processId.length() > 0) {
			dataId = (String) WorkflowManager.getVariables(Long.parseLong(processId)).get(
					FbUtils.getPhsicalTableKey(formName));
		}

		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		// Data is loaded into inInfo's result block under the setting map. The rendered HTML is
		// returned in __html.
		FbUtils.loadData(FormName.parseName(formName), dataId, settingMap, form, inInfo, EiConstant.resultBlock);
		String html = FbUtils.render(form, inInfo, settingMap);
		inInfo.set("__html", html);
		return inInfo;
	}

	/**
	 * 根据流程ID加载只读表单
	 *
	 * @param inInfo
	 * @return
	 */
	public EiInfo wfReadonlyFormInitialize(EiInfo inInfo) {
		Long processId = Long.parseLong(inInfo.getCellStr("inqu_status", 0, "processId"));
		String formName = null;
		String dataId = null;
		String processDefinitionName = WorkflowManager.getProcessInstance(processId).getProcessDefinitionName();
		ProcessDefinition processDef = WorkflowManager.getProcessDefinition(processDefinitionName);

		// The form name is taken from the first non-blank source in this order: the process
		// definition, then its start activity, then the process instance.
		formName = processDef.getFormResourceName();
		if (formName == null || formName.trim().equals("")) {
			ActivityDefinition start = WorkflowManager.getStartActivity(processDefinitionName);
			formName = start.getFormResourceName();
		}

		if (formName == null || formName.trim().equals("")) {
			formName = WorkflowManager.getProcessInstance(processId).getForm();
		}
		// The resolved name is converted to its physical table key. That key serves both as the
		// process-variable name for the data id and as the name under which the form definition is
		// loaded.
		formName = FbUtils.getPhsicalTableKey(formName);
		dataId = (String) WorkflowManager.getVariables(processId).get(formName);
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		FbUtils.loadData(FormName.parseName(formName), dataId, form, inInfo, EiConstant.resultBlock);
		String html = FbUtils.renderReadonly(form, inInfo);
		inInfo.set("__html", html);
		return inInfo;
	}

	/**
	 * Builds read-only settings: one per data control, one per grid with type "DataGrid", and one
	 * per grid column. Column settings use the bare column name, without the grid prefix that
	 * getFormFields adds.
	 */
	public List<FieldSetting> getReadOnlyFormFieldSettings(String formName) {
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		List<FieldSetting> fss = new ArrayList<FieldSetting>();
		FieldSetting fs;

		for (DataControlHandler ctrl : form.getDataControls()) {
			fs = new FieldSetting();
			fs.setName(ctrl.getEName());
			fs.setType(ctrl.getSQLType());
			fs.setDisplay("readonly");
			fss.add(fs);
		}

		for (EFDataGrid grid : form.getDataGrids()) {
			fs = new FieldSetting();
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
	 * 获取表单字段信息
	 *
	 * @param inInfo
	 * @return
	 */
	public EiInfo getFormFields(EiInfo inInfo) {
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(inInfo.getString("formName"))));
		Map<String, String> row = null;
		EiInfo outInfo = new EiInfo();
		EiBlockMeta meta = new EiBlockMeta(EiConstant.resultBlock);
		meta.addMeta(new EiColumn("ename"));
		meta.addMeta(new EiColumn("cname"));
		meta.addMeta(new EiColumn("type"));
		EiBlock blk = new EiBlock(meta);
		outInfo.addBlock(blk);
		// Each data control becomes one row with its name, caption and SQL type. Each grid adds
		// one "DataGrid" row followed by its columns.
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
				// Grid column names are qualified as grid.column, for example ORDERS.QTY, and
				// captions are qualified the same way. String.valueOf turns a null grid name into
				// "null".
				row.put("ename", new StringBuilder(String.valueOf(grid.getGridName())).append(".").append(col.getEName()).toString());
				row.put("cname", new StringBuilder(String.valueOf(grid.getCName())).append(".").append(col.getCName()).toString());
				row.put("type", col.getSQLType());
				blk.addRow(row);
			}
		}
		return outInfo;
	}

	/**
	 * 保存单个表单定义的记录
	 *
	 * @param inInfo
	 * @return
	 */
	public EiInfo saveFormInfo(EiInfo inInfo) {
		// The login name is recorded as creator. The timestamp is a 14-digit yyyyMMddHHmmss
		// string, used for both the create and revise times.
		String userId = String.valueOf(UserSession.getLoginName());
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());

		String formType = (String) inInfo.get("formInfo-0-formType");
		String categoryId = (String) inInfo.get("formInfo-0-categoryId");
		String name = (String) inInfo.get("formInfo-0-name");
		if (name != null) {
			name = name.toUpperCase();
		}
		String printTemplate = (String) inInfo.get("formInfo-0-printTemplate");
		String templateFileId = (String) inInfo.get("formInfo-0-templateFileId");
		String cname = (String) inInfo.get("formInfo-0-cname");
		String description = (String) inInfo.get("formInfo-0-description");
		String pageType = (String) inInfo.get("formInfo-0-pageType");
		String tableId = (String) inInfo.get("formInfo-0-tableId");
		String designType = "1";
		// designType "0" means the form owns its table, which is the case when tableId is blank or
		// equals the upper-cased form name. Any other tableId makes it "1", a form built on
		// another form's table.
		if(tableId == null || tableId.trim().equals("") || tableId.equals(name)){
			designType = "0";
		}

		FormName fname = FormName.parseName(name);
		// formType "1" inserts a basic form and formType "2" inserts a query form. Any other value
		// inserts nothing but still returns the refreshed lists.
		if ("1".equals(formType)) {
			String validateMsg = this.validateBFormName(fname, true);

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
			tedmd90.setTableId(tableId);
			tedmd90.setDesignType(designType);
			// A form built on another table starts with a copy of that form's stored definition,
			// loaded by name through tedmd90.loadData. If no such form exists, the data is left
			// unset.
			if(designType.equals("1")){
				Map<String, Object> params = new HashMap<String, Object>(1);
				params.put("name", tableId);
				List<?> results = dao.query("tedmd90.loadData", params);
				if (results != null && results.size() > 0) {
					Tedmd90 rfForm = (Tedmd90) results.get(0);
					tedmd90.setData(rfForm.getData());
				}
			}
			dao.insert("tedmd90.insert", tedmd90);
		}

		if ("2".equals(formType)) {
			String validateMsg = this.validateQFormName(fname, true);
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
		// Re-runs query so the response carries both refreshed grids, filtered by the conditions
		// already in inInfo.
		return this.query(inInfo);
	}

	public EiInfo updateBForm(EiInfo inInfo) {
		String userId = String.valueOf(UserSession.getLoginName());
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());

		String uuid = (String) inInfo.get("formInfo-0-uuid");
		String categoryId = (String) inInfo.get("formInfo-0-categoryId");
		String name = (String) inInfo.get("formInfo-0-name");
		if (name != null) {
			name = name.toUpperCase();
		}
		String status = (String) inInfo.get("formInfo-0-status");
		String printTemplate = (String) inInfo.get("formInfo-0-printTemplate");
		String templateFileId = (String) inInfo.get("formInfo-0-templateFileId");
		String cname = (String) inInfo.get("formInfo-0-cname");
		String description = (String) inInfo.get("formInfo-0-description");

		FormName fname = FormName.parseName(name);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("uuid", uuid);
		List formList = dao.query("tedmd90.query", parameter);
		Tedmd90 tedmd90 = (Tedmd90) formList.get(0);
		// Uniqueness is checked as an insert only when the name changes. Keeping the same name
		// tolerates the record's own match.
		String validateMsg = this.validateBFormName(fname, name != null && !name.equals(tedmd90.getName()));
		if (validateMsg != null) {
			throw new PlatException(validateMsg);
		}

		tedmd90.setCategoryId(categoryId);
		tedmd90.setName(name);
		tedmd90.setStatus(status);
		tedmd90.setPrintTemplate(printTemplate);
		tedmd90.setTemplateFileId(templateFileId);
		tedmd90.setCname(cname);
		tedmd90.setDescription(description);
		tedmd90.setRecRevisor(userId);
		tedmd90.setRecReviseTime(recCreateTimeStr);
		// Fields not set here, such as tableId, designType and data, keep the values loaded from
		// the record.
		dao.insert("tedmd90.update", tedmd90);
		return inInfo;
	}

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
		String validateMsg = this.validateBFormName(fname, true);
		if (validateMsg != null) {
			throw new PlatException(validateMsg);
		}

		Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("uuid", uuid);
		// The source record is loaded by uuid, and its definition JSON is copied into a new
		// record. The new record gets a fresh uuid and starts in status "D".
		List<?> results = dao.query("tedmd90.loadData", params);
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
		tedmd90.setStatus("D");

		dao.insert("tedmd90.insert", tedmd90);
		return inInfo;
	}

	/**
	 * 保存单个类别定义的记录
	 *
	 * @param inInfo
	 * @return
	 */
	public EiInfo saveCategoryInfo(EiInfo inInfo) {
		// operateMode "insert" creates a category. Any other value updates the record identified
		// inside the categoryInfo block.
		String operatemode = (inInfo.get("categoryInfo-0-operateMode")).toString();

		// 获取前端传过来的一个区域数据并封装成bean
		Tedmd91 tedmd91 = (Tedmd91) EiInfoUtil.getBean(inInfo, "categoryInfo", 0, Tedmd91.class);
		if (operatemode != null && operatemode.equals("insert"))// 新建
		{
			// A null parent id is stored as a single space.
			String parentid = tedmd91.getParentid() == null ? " " : tedmd91.getParentid();
			tedmd91.setParentid(parentid);

			String userId = String.valueOf(UserSession.getLoginName());
			tedmd91.setRecCreator(userId);

			SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
			String recCreateTimeStr = recCreateTime.format(new Date());
			tedmd91.setRecCreateTime(recCreateTimeStr);
			tedmd91.setRecReviseTime(recCreateTimeStr);
			tedmd91.setRecRevisor(userId);

			tedmd91.setId(UUIDHexIdGenerator.generate().toString());
			dao.insert("tedmd91.insert", tedmd91);
		} else // 修改
		{
			String userId = String.valueOf(UserSession.getLoginName());
			tedmd91.setRecRevisor(userId);

			SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
			tedmd91.setRecReviseTime(recReviseTime.format(new Date()));

			dao.update("tedmd91.update", tedmd91);
		}
		return inInfo;
	}

	/**
	 * 查看单个类别定义的记录，返回前台用于显示
	 *
	 * @param inInfo
	 * @return
	 */

	public EiInfo viewCategoryInfo(EiInfo inInfo) {
		String categoryId = (inInfo.get("categoryInfo-0-categoryId")).toString();

		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("id", categoryId);
		List CategoryList = dao.query("tedmd91.query", parameter);
		// No match returns null instead of an EiInfo. More than one match throws, because the id
		// is expected to be unique.
		if (CategoryList.size() <= 0) {
			return null;
		} else if (CategoryList.size() > 1) {
			throw new IllegalArgumentException(new StringBuilder("More than one Category with id:").append(categoryId)
					.toString());
		}

		Tedmd91 category = (Tedmd91) CategoryList.get(0);
		List list = new ArrayList();
		list.add(category);

		inInfo.getBlock("categoryInfo").addBlockMeta(new Tedmd91().eiMetadata);
		// The single category replaces the rows of the categoryInfo block so the page can show it.
		inInfo.addBlock("categoryInfo").setRows(list);

		return inInfo;
	}

	/**
	 * 删除类别表Tedmd91的记录
	 *
	 * @param inInfo
	 * @return
	 */
	public EiInfo deleteCategory(EiInfo inInfo) {
		String categoryId = (inInfo.get("categoryid")).toString();
		// A blank categoryid deletes nothing. The request is returned unchanged in either case.
		if (categoryId != null && !categoryId.equals("")) {
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("id", categoryId);
			dao.delete("tedmd91.delete", parameter);
		}
		return inInfo;
	}

	/**
	 * 根据表单名得到JavaBean类Form
	 *
	 * @param formName
	 * @return
	 */
	private Form loadForm(String formName) {
		// The name is normalized through FormName before the definition is loaded. A form with no
		// stored definition or bad JSON fails inside the Form constructor or the JSON parser.
		FormName fname = FormName.parseName(formName);
		return new Form(JSONObject.fromObject(FbUtils.loadFormData(fname.toString())));
	}

	/**
	 * 生成数据控件的描述信息
	 *
	 * @param ctrl
	 *            数据控件
	 * @return 描述信息
	 */
	private ObjectNode createDesc(DataControlHandler ctrl) {
		JsonNodeFactory nodeFactory = JsonNodeFactory.instance;
		ObjectNode ctrlDesc = nodeFactory.objectNode();
		ctrlDesc.put("cname", ctrl.getCName());
		// dataType is the enum constant name, for example "String" or "Number".
		ctrlDesc.put("dataType", ctrl.getDataType().name());
		return ctrlDesc;
	}

	/**
	 * 从表单中解析出单选枚举、字符串和数字类型的字段，以字段名为键生成包含中文描述（cname）、
	 * 数据类型（dataType）及枚举选项（options）的JSON，放入fieldsJson
	 *
	 * @param inInfo
	 *            输入表单名称 formName
	 * @return 含fieldsJson的EiInfo
	 */
	public EiInfo getFormFieldsJson(EiInfo inInfo) {
		String formName = inInfo.getString("formName");
		List<? extends DataControlHandler> ctrls = null;
		try {
			ctrls = this.loadForm(formName).getDataControls();
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.set("fieldsJson", "{}");
			return inInfo;
		}
		JsonNodeFactory nodeFactory = JsonNodeFactory.instance;
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = nodeFactory.objectNode();

		for (DataControlHandler ctrl : ctrls) {
			if (ctrl instanceof EnumControlHandler) {
				EnumControlHandler ec = (EnumControlHandler) ctrl;
				// Single-select enum fields also carry their options list. Multi-select enums fall
				// through and are included only if their data type is String or Number.
				if (!ec.isMultiple()) {
					ObjectNode desc = this.createDesc(ec);
					// 将OptionsItem的List转换为ArrayNode
					desc.put("options", mapper.valueToTree(ec.getOptions()));
					node.put(ctrl.getEName(), desc);
					continue;
				}
			}
			if (ctrl.getDataType() == NaturalDataType.String || ctrl.getDataType() == NaturalDataType.Number) {
				node.put(ctrl.getEName(), this.createDesc(ctrl));
			}
		}
		// The result maps each field name to its description. For example,
		// {"AMOUNT":{"cname":"...","dataType":"Number"}}.
		inInfo.set("fieldsJson", node.toString());
		return inInfo;
	}

	public EiInfo getRootNodeAuth(EiInfo inInfo) {
		SecurityAdapter sa = (SecurityAdapter) SpringApplicationContext.getBean("wfSecurityAdapter");
		SecurityAdapter.User user = sa.getUser((String) UserSession.getUserId());
		boolean cpAuth = user.isAdmin();
		// The workflow user's admin flag is returned as the string "true" or "false".
		inInfo.set("cpAuth", "" + cpAuth);
		return inInfo;
	}
}
