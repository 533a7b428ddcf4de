/*
 * Compares a built form's fields with the columns of its table. getTable makes one row per form
 * column, keyed by upper-cased name, holding fieldName and expectedType. It then reads the column
 * metadata of a SELECT * on the form's table to add dbType, adding rows for columns the form
 * lacks. The LinkedHashMap keeps form fields first and table-only columns after them. If the table
 * query fails, only form fields are returned.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.FormName;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.ResultSetExtractor;

public class ServiceEDMD93 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// The empty result block uses the same three columns that getTable fills.
		inInfo.addBlock(new EiBlock(genMeta()));
		return inInfo;
	}

	private EiBlockMeta genMeta() {
		EiBlockMeta result = new EiBlockMeta(EiConstant.resultBlock);
		result.addMeta(new EiColumn("fieldName"));
		result.addMeta(new EiColumn("expectedType"));
		result.addMeta(new EiColumn("dbType"));
		return result;
	}

	public EiInfo getTable(EiInfo info) {
		final FormName fname = FormName.parseName(info.getString("formName"));
		Form form = new Form(JSONObject.fromObject(info.getString("formData")));
		// field to field infomation map
		final Map<String, Map<String, String>> fields = new LinkedHashMap<String, Map<String, String>>();
		for (DataControlHandler ctrl : form.getDataControls()) {
			for (Map.Entry<String, String> entry : ctrl.getDBColumns().entrySet()) {
				HashMap<String, String> row = new HashMap<String, String>();
				String name = entry.getKey().toUpperCase();
				row.put("fieldName", name);
				row.put("expectedType", entry.getValue());
				fields.put(name, row);
			}
		}

		try {
			JdbcTemplate jdbc = (JdbcTemplate) SpringApplicationContext.getBean("jdbcTemplate");
			jdbc.query(new PreparedStatementCreator() {
				public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
					return conn.prepareStatement("SELECT * FROM " + fname.getQualifiedTableName());
				}
			}, new ResultSetExtractor() {
				// Only the result set metadata is read; no row is fetched, and the return value is
				// ignored.
				public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
					ResultSetMetaData meta = rs.getMetaData();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						String name = meta.getColumnName(i).toUpperCase();
						// The UUID column gets no dbType and no table-only row, though a form
						// field named UUID still keeps its row.
						if (name.equals("UUID")) { // remove UUID column
							continue;
						}
						Map<String, String> row = fields.get(name);
						// A column with no form field gets a row without expectedType.
						if (row == null) {
							row = new HashMap<String, String>();
							row.put("fieldName", name);
							fields.put(name, row);
						}
						// A row that shows dbType but no expectedType came from the table only; a
						// row with expectedType but no dbType came from the form only.
						row.put("dbType", meta.getColumnTypeName(i));
					}
					return null;
				}
			});
		} catch (Exception e) {
			// ignore exception, only the form fields are returned then
		}

		// Rows are emitted in map order: form fields, then table-only columns.
		EiBlock block = new EiBlock(genMeta());
		for (Map<String, String> row : fields.values()) {
			block.addRow(row);
		}
		EiInfo out = new EiInfo();
		out.addBlock(block);
		return out;
	}

}
