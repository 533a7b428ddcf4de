/*
 * Turns one database table into a chain of linked design records: a data model and its fields, a
 * condition model and its fields, a combo model joining the two, detail and grid function models,
 * a page built from the MasterDetail template, and buttons for each page region. getTableFields
 * reads the column list from JDBC metadata, and importModel sends each record set to a platform
 * service through SoaManager.call. Each step needs ids returned by earlier steps, so the order of
 * calls is fixed. Any step whose reply has status -1 stops the import with a PlatException.
 */
package com.renrirex.iplat4j.ed.md;

import com.renrirex.iplat4j.common.ed.domain.Tedmd04;
import com.renrirex.iplat4j.common.ed.domain.Tedmd06;
import com.renrirex.iplat4j.common.ed.domain.Tedmd08;
import com.renrirex.iplat4j.common.ed.domain.Tedmd09;
import com.renrirex.iplat4j.common.ed.domain.Tedmd13;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.db.domain.EDDBT0;
import com.renrirex.iplat4j.ed.md.common.CommonUtil;
import com.renrirex.iplat4j.ed.md.domain.Tedmd50;
import com.renrirex.iplat4j.ed.md.domain.Tedmd52;
import com.renrirex.iplat4j.ed.md.domain.Tedmd53;
import com.renrirex.iplat4j.ed.md.domain.Tedmd54;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelImporter {
	/**
	 * Builds one map per column with keys itemEname, itemCname (from REMARKS), tableIndexType
	 * ("PK" or empty), itemType and itemLen, in the order the driver returns the columns; an
	 * unmatched table gives an empty list.
	 */
	public static List<Map> getTableFields(String projectEname, String schema, String tableEname) {
		List list = new ArrayList();
		NamedSqlDao dao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
		Connection con = null;
		try {
			con = dao.getDbConnection();
			DatabaseMetaData meta = con.getMetaData();
			// Catalog and schema are passed as null, so columns of same-named tables in other
			// schemas can come back, and tableEname acts as a JDBC name pattern; the trimmed,
			// case-insensitive check below keeps only rows for the requested schema and table.
			ResultSet rs = meta.getColumns(null, null, tableEname, null);
			Map primaryKeys = null;
			while (rs.next()) {
				String tableSchema = rs.getString("TABLE_SCHEM");
				String tableName = rs.getString("TABLE_NAME");
				if(!schema.trim().equalsIgnoreCase(tableSchema) || !tableEname.trim().equalsIgnoreCase(tableName)) {
					continue;
				}
				// Primary keys are loaded once, on the first matching column, using the schema and
				// table names exactly as the driver reported them; if no column matches, the map
				// stays null and is never read.
				if(primaryKeys == null) {
					primaryKeys = new HashMap();
					ResultSet krs = meta.getPrimaryKeys(null, tableSchema, tableName);
					while(krs.next()) {
						primaryKeys.put(krs.getString("COLUMN_NAME"), "");
					}
					krs.close();
				}
				String columnName = rs.getString("COLUMN_NAME");
				int dataType = rs.getInt("DATA_TYPE");
				int size = rs.getInt("COLUMN_SIZE");
				String type = "C";
				String len = "";
				// Numeric JDBC types become "N" with length "size" or "size,scale", so
				// DECIMAL(12,2) gives "12,2" and DECIMAL(12,0) gives "12"; every other type, dates
				// included, becomes "C" with just the column size.
				switch(dataType) {
					case Types.BIGINT:
					case Types.NUMERIC:
					case Types.DECIMAL:
					case Types.INTEGER:
					case Types.FLOAT:
					case Types.DOUBLE:
						type = "N";
						int d = rs.getInt("DECIMAL_DIGITS");
						if(d==0) {
							len = ""+size;
						} else {
							len = ""+size+","+d;
						}
						break;
					default:
						type = "C";
						len = ""+size;
				}
				Map column = new HashMap();
				column.put("itemEname", columnName);
				String comment = rs.getString("REMARKS");
				column.put("itemCname", comment);
				// The key set holds primary key column names exactly as the driver returned them,
				// so the match is case-sensitive.
				column.put("tableIndexType", primaryKeys.containsKey(columnName) ? "PK" : "");
				column.put("itemType", type);
				column.put("itemLen", len);
				list.add(column);
				System.out.println("[COLUMN]: "+column);
			}
			rs.close();
		} catch (SQLException e) {
			throw new PlatException(e);
		} finally {
			dao.closeDbConnection(con);
		}
		return list;
	}

	/**
	 * Needs the table's project, upper-cased name, Chinese name and schema from the EDDBT0 row;
	 * each service reply is read from row 0 of the result block.
	 */
	public static void importModel(EDDBT0 table) {
		String projectEname = table.getProjectEname();
		String tableEname = table.getTableEname().toUpperCase();
		String tableCname = table.getTableCname();

		// The name is upper-cased before this check, so a lowercase "t" prefix also passes; five
		// characters are required because the two module codes below take characters 2-5 of the
		// name.
		if(tableEname.length() < 5 || !tableEname.startsWith("T")) {
			throw new PlatException("表命名不符合规范!");
		}

		// Example: TEDMD15 gives model name EDMD15, first module ED and second module MD; with
		// TED01X the second code "01" is not two capitals and becomes a single space.
		String modelEname = tableEname.substring(1);
		String moduleEname1 = modelEname.substring(0,2);
		String moduleEname2 = modelEname.substring(2,4);
		if(!Character.isUpperCase(moduleEname2.charAt(0)) || !Character.isUpperCase(moduleEname2.charAt(1))) {
			moduleEname2 = " ";
		}

		EiInfo info = new EiInfo();
		EiBlock b = info.addBlock(EiConstant.resultBlock);
		Tedmd04 model = new Tedmd04();
		model.setModelEname(modelEname);
		model.setModelCname("数据模型["+tableCname+"]");
		model.setModelType("1");
		model.setModuleEname1(moduleEname1);
		model.setModuleEname2(moduleEname2);
		b.addRow(model);
		info.set(EiConstant.serviceName, "EDMD41");
		info.set(EiConstant.methodName, "insert");
		// The new model's id is read from the "id" cell of row 0 of the reply; it becomes the
		// modelId of every data field and later the combo model's dataModelId.
		EiInfo out = SoaManager.call(info);
		if(out.getStatus()==-1) {
			throw new PlatException("创建数据模型失败["+out.getMsg()+"]!");
		}
		Long dataModelId = Long.parseLong(out.getBlock(EiConstant.resultBlock).getCellStr(0, "id"));

		// Columns are read once and reused for both the data fields and the condition fields, so
		// both lists have the same columns in the same order.
		List<Map> fields = getTableFields(projectEname, table.getSchema(), tableEname);
		info = new EiInfo();
		// The model id is sent both as this inqu_status parameter and on every field row.
		info.set("inqu_status-0-modelId", dataModelId.toString());
		b = info.addBlock(EiConstant.resultBlock);
		for(Map row : fields) {
			Tedmd06 bean = new Tedmd06();
			bean.setModelId(dataModelId);
			bean.setTableName(tableEname);
			bean.setFieldEname((String)row.get("itemEname"));
			bean.setFieldCname((String)row.get("itemCname"));
			// tableIndexType is either "PK" or empty, so only key columns get isPrimaryKey "1".
			if("PK".equals(((String)row.get("tableIndexType")).trim())) {
				bean.setIsPrimaryKey("1");
			} else {
				bean.setIsPrimaryKey("0");
			}
			bean.setFieldType((String)row.get("itemType"));
			bean.setFieldLen((String)row.get("itemLen"));
			b.addRow(bean);
			System.out.println("["+tableEname+"]: "+bean.toMap());
		}
		info.set(EiConstant.serviceName, "EDMD42");
		info.set(EiConstant.methodName, "insert");
		out = SoaManager.call(info);
		if(out.getStatus()==-1) {
			throw new PlatException("创建数据模型字段失败["+out.getMsg()+"]!");
		}

		info = new EiInfo();
		b = info.addBlock(EiConstant.resultBlock);
		model = new Tedmd04();
		model.setModelEname(modelEname+".cond");
		model.setModelCname("条件模型["+tableCname+"]");
		model.setModelType("0");
		model.setModuleEname1(moduleEname1);
		model.setModuleEname2(moduleEname2);
		b.addRow(model);
		info.set(EiConstant.serviceName, "EDMD41");
		info.set(EiConstant.methodName, "insert");
		out = SoaManager.call(info);
		if(out.getStatus()==-1) {
			throw new PlatException("创建条件模型失败["+out.getMsg()+"]!");
		}
		Long condModelId = Long.parseLong(out.getBlock(EiConstant.resultBlock).getCellStr(0, "id"));

		info = new EiInfo();
		info.set("inqu_status-0-modelId", condModelId.toString());
		b = info.addBlock(EiConstant.resultBlock);
		for(Map row : fields) {
			Tedmd08 bean = new Tedmd08();
			bean.setModelId(condModelId);
			bean.setTableName(tableEname);
			bean.setFieldEname((String)row.get("itemEname"));
			bean.setFieldCname((String)row.get("itemCname"));
			bean.setFieldType((String)row.get("itemType"));
			bean.setFieldLen((String)row.get("itemLen"));
			bean.setCondFlag("1");
			bean.setOperateLogic("AND");
			// Character columns are matched with like and all others with eq; every condition
			// field is joined with AND.
			if("C".equals(((String)row.get("itemType")).trim())) {
				bean.setOperateSymbol("like");
			} else {
				bean.setOperateSymbol("eq");
			}
			b.addRow(bean);
			System.out.println("["+tableEname+"]: "+bean.toMap());
		}
		info.set(EiConstant.serviceName, "EDMD43");
		info.set(EiConstant.methodName, "insert");
		out = SoaManager.call(info);
		if(out.getStatus()==-1) {
			throw new PlatException("创建条件模型字段失败["+out.getMsg()+"]!");
		}

		info = new EiInfo();
		b = info.addBlock(EiConstant.resultBlock);
		model = new Tedmd04();
		model.setModelEname(modelEname+".combo");
		model.setModelCname("组合模型["+tableCname+"]");
		model.setModelType("2");
		model.setModuleEname1(moduleEname1);
		model.setModuleEname2(moduleEname2);
		// The combo model refers to both models created above, which is why it can only be
		// inserted after both ids are known.
		model.setDataModelId(dataModelId);
		model.setCondModelId(condModelId);
		b.addRow(model);
		info.set(EiConstant.serviceName, "EDMD41");
		info.set(EiConstant.methodName, "insert");
		out = SoaManager.call(info);
		if(out.getStatus()==-1) {
			throw new PlatException("创建组合模型失败["+out.getMsg()+"]!");
		}
		Long comboModelId = Long.parseLong(out.getBlock(EiConstant.resultBlock).getCellStr(0, "id"));

		info = new EiInfo();
		b = info.addBlock(EiConstant.resultBlock);
		// The same maxCol value is also sent with the page insert below.
		info.set("maxCol", "3");
		Tedmd09 func = new Tedmd09();
		func.setFuncEname(modelEname+".detail");
		func.setFuncCname("功能模型["+tableCname+"][单记录]");
		func.setFuncType("0");
		func.setModelId(comboModelId);
		func.setModuleEname1(moduleEname1);
		func.setModuleEname2(moduleEname2);
		b.addRow(func);
		Tedmd09 func2 = new Tedmd09();
		func2.setFuncEname(modelEname+".grid");
		func2.setFuncCname("功能模型["+tableCname+"][多记录]");
		func2.setFuncType("1");
		func2.setModelId(comboModelId);
		func2.setModuleEname1(moduleEname1);
		func2.setModuleEname2(moduleEname2);
		b.addRow(func2);
		info.set(EiConstant.serviceName, "EDMD45");
		info.set(EiConstant.methodName, "insert");
		out = SoaManager.call(info);
		if(out.getStatus()==-1) {
			throw new PlatException("创建功能模型失败["+out.getMsg()+"]!");
		}
		// The insert reply is not used for ids; the same request is sent again as
		// queryNewInserted, and rows are matched by funcEname to set the ids of func and func2. An
		// id stays null if no row has the expected name.
		info.set(EiConstant.serviceName, "EDMD45");
		info.set(EiConstant.methodName, "queryNewInserted");
		out = SoaManager.call(info);
		for(Map row : (List<Map>)out.getBlock(EiConstant.resultBlock).getRows()) {
			if((modelEname+".detail").equals(row.get("funcEname"))) {
				func.setId(Long.parseLong((String)row.get("id")));
			}
			if((modelEname+".grid").equals(row.get("funcEname"))) {
				func2.setId(Long.parseLong((String)row.get("id")));
			}
		}

		Dao dao = (Dao)SpringApplicationContext.getBean("dao");

		Map parameters = new HashMap();
		// Only the first MasterDetail template found is used for the page.
		parameters.put("templetNo","MasterDetail");
		List temps = dao.query("EDMD50.query", parameters);
		if(temps.isEmpty()) {
			throw new PlatException("未找到主明细模板(MasterDetail)!");
		}
		Tedmd50 temp = (Tedmd50)temps.get(0);

		info = new EiInfo();
		b = info.addBlock(EiConstant.resultBlock);
		info.set("maxCol", "3");
		Tedmd52 form = new Tedmd52();
		form.setFormEname(modelEname);
		form.setFormCname("页面["+tableCname+"]");
		form.setTempletId(temp.getId());
		form.setModuleEname1(moduleEname1);
		form.setModuleEname2(moduleEname2);
		b.addRow(form);
		info.set(EiConstant.serviceName, "EDMD52");
		info.set(EiConstant.methodName, "insert");
		out = SoaManager.call(info);
		if(out.getStatus()==-1) {
			throw new PlatException("创建页面失败["+out.getMsg()+"]!");
		}

		//再查询一次以取得新插入的页面
		Map param = new HashMap();
		param.put("formEname",modelEname);
		List forms = dao.query("EDMD52.queryOne", param);
		if(forms.isEmpty()) {
			throw new PlatException("页面["+modelEname+"]不存在!");
		}
		Tedmd13 insertedForm = (Tedmd13)forms.get(0);

		param = new HashMap();
		param.put("formId",insertedForm.getId());
		// Each region of the new page is bound to a function model and gets buttons that call the
		// service named after the model.
		List<Tedmd53> formRegions = dao.query("EDMD53.query", param);

		info = new EiInfo();
		b = info.addBlock(EiConstant.resultBlock);
		for(Tedmd53 formRegion : formRegions) {
			Long funcId;
			String funcType;
			// Region type "0" uses the detail function and gets a QUERY button, "1" uses the
			// detail function and gets INSERT and UPDATE, and any other type uses the grid
			// function and gets DELETE.
			if(formRegion.getRegionType().equals("0")) {
				funcId = func.getId();
				funcType = func.getFuncType();
				Tedmd54 queryBtn = new Tedmd54();
				queryBtn.setFormId(insertedForm.getId());
				queryBtn.setFormEname(modelEname);
				queryBtn.setRegionId(formRegion.getRegionId());
				queryBtn.setRegionEname(formRegion.getRegionEname());
				queryBtn.setButtonEname("QUERY");
				queryBtn.setButtonCname("查询");
				queryBtn.setServiceEname(modelEname);
				queryBtn.setMethodEname("query");
				b.addRow(queryBtn);
			} else if(formRegion.getRegionType().equals("1")) {
				funcId = func.getId();
				funcType = func.getFuncType();
				Tedmd54 insertBtn = new Tedmd54();
				insertBtn.setFormId(insertedForm.getId());
				insertBtn.setFormEname(modelEname);
				insertBtn.setRegionId(formRegion.getRegionId());
				insertBtn.setRegionEname(formRegion.getRegionEname());
				insertBtn.setButtonEname("INSERT");
				insertBtn.setButtonCname("新增");
				insertBtn.setServiceEname(modelEname);
				insertBtn.setMethodEname("insert");
				b.addRow(insertBtn);
				Tedmd54 updateBtn = new Tedmd54();
				updateBtn.setFormId(insertedForm.getId());
				updateBtn.setFormEname(modelEname);
				updateBtn.setRegionId(formRegion.getRegionId());
				updateBtn.setRegionEname(formRegion.getRegionEname());
				updateBtn.setButtonEname("UPDATE");
				updateBtn.setButtonCname("修改");
				updateBtn.setServiceEname(modelEname);
				updateBtn.setMethodEname("update");
				b.addRow(updateBtn);
			} else {
				funcId = func2.getId();
				funcType = func2.getFuncType();
				Tedmd54 deleteBtn = new Tedmd54();
				deleteBtn.setFormId(insertedForm.getId());
				deleteBtn.setFormEname(modelEname);
				deleteBtn.setRegionId(formRegion.getRegionId());
				deleteBtn.setRegionEname(formRegion.getRegionEname());
				deleteBtn.setButtonEname("DELETE");
				deleteBtn.setButtonCname("删除");
				deleteBtn.setServiceEname(modelEname);
				deleteBtn.setMethodEname("delete");
				b.addRow(deleteBtn);
			}
			// Each region is updated in the database right away, while its buttons are only
			// collected in the block and inserted after the loop.
			formRegion.setFuncId(funcId);
			formRegion.setFuncType(funcType);
			dao.update("EDMD53.update", formRegion.toMap());
		}
		// CommonUtil receives the button block, TEDMD15 and the id column before the rows are
		// inserted one at a time with EDMD54.insert.
		CommonUtil.GenerateKeyValueForEiInfo(info, EiConstant.resultBlock, "TEDMD15", "id");
		for(Object row : info.getBlock(EiConstant.resultBlock).getRows()) {
			dao.insert("EDMD54.insert", row);
		}

		System.out.println("import complete: ["+tableEname+"]!");
	}
}
