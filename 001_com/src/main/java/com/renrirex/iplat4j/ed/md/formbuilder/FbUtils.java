/*
 * Static helpers that turn a stored form definition into rendered HTML, EiInfo data blocks and SQL
 * against the form's tables. A definition is read as JSON text by form name (loadFormData) and
 * wrapped in a Form. Its data controls describe the columns of the main table, and its data grids
 * describe child tables. Main and child rows are joined by one UUID column value. Reads, inserts,
 * updates and deletes build SQL text from control property names and run it through the Spring
 * jdbcTemplate bean, while rendering passes an EiInfo through a page context to Form.renderHtml.
 * Smaller helpers read table dictionaries, compile an iBatis sql map from a DOM, keep button
 * descriptors and read configuration values.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.common.ed.domain.Tedmd90;
import com.renrirex.iplat4j.common.ed.domain.Tedmd92;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.dao.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.FakeJspPageContext;
import com.renrirex.iplat4j.ed.util.SelectBiz;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.PageContext;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.w3c.dom.Document;

public class FbUtils {

  /**
   * Result type of getDBType, chosen by a substring match on the database type reported by
   * namedSqlDao; Unknown covers every other value.
   */
  public enum DBType {
    ORACLE, DB2, MySQL, Unknown
  }

  /**
   * Key looked up in the "message" resources by getSchemalName.
   */
  public static final String FORM_SCHEMAL_NAME = "iplat.ew.formSchemalName";

  /**
   * Reads the tedmd90 rows for the name through the dao bean and returns the stored definition
   * text of the single match; zero or several matches both raise a PlatException.
   */
  public static String loadFormData(String formName) {
    Dao dao = (Dao) SpringApplicationContext.getBean("dao");
    Map<String, Object> params = new HashMap<String, Object>(1);
    params.put("name", formName);
    List<?> results = dao.query("tedmd90.loadData", params);
    if (results.size() != 1) {
      throw new PlatException("表单【" + formName + "】不存在！");
    }
    Tedmd90 form = (Tedmd90) results.get(0);
    return form.getData();
  }

  /**
   * 获取表单的物理表编号
   * 
   * @param formName 表单名称
   * @return 如果当前表单的物理表编号被设置，则返回设置的物理表编号；否则返回表单名称。
   */
  public static String getPhsicalTableKey(String formName) {
    Tedmd90 form = getBasicFormByName(formName);
    if (form == null) {
      return formName;
    } else if (form.getTableId() == null || "".equals(form.getTableId().trim())) {
      return formName;
    } else {
      return form.getTableId();
    }
  }

  /**
   * 根据名称获得基础表单对象
   * 
   * @param name
   *          表单名称
   */
  public static Tedmd90 getBasicFormByName(String name) {
    Map<String, Object> parameter = new HashMap<String, Object>();
    parameter.put("name", name);
    // Uses tedmd90.queryByName through DaoAccess rather than the dao bean; when several rows
    // match, the first is returned instead of raising an error.
    List formList = DaoAccess.query("tedmd90.queryByName", parameter);
    if (formList == null || formList.size() == 0)
      return null;

    return (Tedmd90) formList.get(0);
  }

  /**
   * Puts only the readonly flag in the config; no operation or remove bar flags are set.
   */
  public static String renderReadonly(Form form, EiInfo info) {
    Map<String, Object> config = new HashMap<String, Object>();
    config.put("readonly", true);
    return _render(config, form, info, null, null);
  }

  /**
   * Default editable rendering: operationBar and removeBar are set, and _render supplies empty
   * field settings and a FakeJspPageContext.
   */
  public static String render(Form form, EiInfo info) {
    Map<String, Object> renderConfig = new HashMap<String, Object>();
    renderConfig.put("operationBar", true);
    renderConfig.put("removeBar", true);
    return _render(renderConfig, form, info, null, null);
  }

  /**
   * Same flags as render(Form, EiInfo), plus per-field settings keyed by field name; a null map is
   * rejected here even though _render would accept one.
   */
  public static String render(Form form, EiInfo info, Map<String, FieldSetting> extSettings) {
    if (extSettings == null) {
      throw new IllegalArgumentException();
    }
    Map<String, Object> renderConfig = new HashMap<String, Object>();
    renderConfig.put("operationBar", true);
    renderConfig.put("removeBar", true);
    return _render(renderConfig, form, info, extSettings, null);
  }

  /**
   * 输出表单内容。
   */
  public static String render(Map<String, Object> config, Form form, EiInfo info) {
    if (config == null) {
      throw new IllegalArgumentException();
    }
    return _render(config, form, info, null, null);
  }

  /**
   * For rendering inside a real JSP; both config and context are required.
   */
  public static String render(Map<String, Object> config, Form form, EiInfo info, PageContext context) {
    if (config == null || context == null) {
      throw new IllegalArgumentException();
    }
    return _render(config, form, info, null, context);
  }

  /**
   * Shared path of all render overloads. A null argument is replaced by an empty map or a
   * FakeJspPageContext. The initial EiInfo is stored as page attribute "ei" and a fresh map as
   * "inputStatus" before Form.renderHtml writes into a StringWriter, whose text is returned. An
   * IOException from rendering is rethrown unchecked.
   */
  private static String _render(Map<String, Object> config, Form form, EiInfo initInfo,
      Map<String, FieldSetting> extSettings, PageContext context) {
    StringWriter html = new StringWriter();
    if (config == null) {
      config = new HashMap<String, Object>(0);
    }
    if (context == null) {
      context = new FakeJspPageContext();
    }
    if (extSettings == null) {
      extSettings = new HashMap<String, FieldSetting>(0);
    }
    try {
      // On a caller-supplied context these calls replace any existing page-scope "ei" and
      // "inputStatus" attributes.
      context.setAttribute("ei", initInfo);
      context.setAttribute("inputStatus", new HashMap());
      form.renderHtml(config, context, html, extSettings);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return html.toString();
  }

  /**
   * Metadata named after the grid, holding the EiColumns of every grid column.
   */
  public static EiBlockMeta genEiMeta(EFDataGrid grid) {
    return genEiMeta(grid.getColumns(), grid.getGridName());
  }

  /**
   * Builds metadata with each extra name first, as a column of type "N", followed by every
   * EiColumn each control reports, in control order. For extras ("a","b") and two controls with
   * one column each, the meta holds four columns: a, b, then the two control columns.
   */
  public static EiBlockMeta genEiMeta(Collection<? extends DataControlHandler> ctrls, String blockName, String... extras) {
    EiColumn col = null;
    EiBlockMeta meta = new EiBlockMeta(blockName);
    for (String extra : extras) {
      col = new EiColumn(extra);
      col.setType("N");
      meta.addMeta(col);
    }
    for (DataControlHandler ctrl : ctrls) {
      for (EiColumn ccol : ctrl.getEiColumns()) {
        meta.addMeta(ccol);
      }
    }
    return meta;
  }

  /**
   * Fills info for a new, empty form: with no name and no data id, loadData writes only default
   * values, so form must not be null here.
   */
  public static void initRenderInfo(Form form, EiInfo info, String formBlock) {
    loadData(null, null, null, form, info, formBlock);
  }

  /**
   * One map per row of the grid's child table whose UUID equals dataId.
   */
  public static List<Map<String, Object>> loadGridData(FormName fname, EFDataGrid grid, String dataId) {
    return loadData(grid.getQualifiedTableName(fname), grid.getColumns(), dataId);
  }

  /**
   * Returns an empty map when nothing matches and only the first row when several match, whereas
   * the EiInfo-filling loadData rejects duplicates.
   */
  public static Map<String, Object> loadFormData(FormName fname, List<DataControlHandler> ctrls, String dataId) {
    List<Map<String, Object>> rows = loadData(fname.getQualifiedTableName(), ctrls, dataId);
    return rows.size() == 0 ? new HashMap<String, Object>(0) : rows.get(0);
  }

  /**
   * Same as the full overload with no field settings.
   */
  public static void loadData(FormName fname, String dataId, Form form, EiInfo info, String formBlock) {
    loadData(fname, dataId, null, form, info, formBlock);
  }

  /**
   * 
   * @param fname
   *          表单名称（含命名空间）
   * @param dataId
   *          可为null
   * @param form
   *          可以为null，由fname加载
   * @param info
   *          目标
   * @param formBlock
   *          表单字段输出的EiBlock，为null时使用EiConstant.resultBlock
   */
  public static void loadData(FormName fname, String dataId, Map<String, FieldSetting> extSettings, Form form,
      EiInfo info, String formBlock) {
    // A data id needs a form name to locate the table. Without an id, fname is only needed when
    // form is null.
    if (dataId != null && fname == null) {
      throw new IllegalArgumentException();
    }
    if (formBlock == null) {
      formBlock = EiConstant.resultBlock;
    }
    if (form == null) {
      if (fname == null) {
        throw new IllegalArgumentException();
      }
      form = new Form(JSONObject.fromObject(loadFormData(fname.toString())));
    }

    List<DataControlHandler> ctrls = form.getDataControls();
    Map<String, Object> defaults = null;

    EiBlock block = new EiBlock(genEiMeta(ctrls, formBlock));
    info.setBlock(block);

    // The single form row comes from one of three sources: the stored row for dataId, empty
    // strings when the id matches nothing, or defaults for a new record.
    if (dataId != null) {
      List<Map<String, Object>> rows = loadData(fname.getQualifiedTableName(), ctrls, dataId);
      if (rows.size() == 1) {
        defaults = new HashMap<String, Object>(rows.get(0).size());
        // Field settings are attached to each control before toEiInfo turns the database row into
        // values in defaults.
        for (DataControlHandler ctrl : ctrls) {
          if (extSettings != null) {
            FieldSetting setting = extSettings.get(ctrl.getEName());
            ctrl.setFieldSetting(setting);
          }
          ctrl.toEiInfo(rows.get(0), defaults);
        }
      } else if (rows.size() > 1) {
        // Main and child rows are keyed by UUID, so more than one match for dataId is treated as a
        // duplicate id.
        throw new RuntimeException("UUID重复：" + dataId + "@" + fname.getQualifiedTableName());
      } else {
        // An unknown id yields a row of empty strings keyed by field name instead of an error.
        defaults = new HashMap<String, Object>(ctrls.size());
        for (DataControlHandler ctrl : ctrls) {
          defaults.put(ctrl.getEName(), "");
        }
      }
    } else {
      if (extSettings != null) {
        defaults = new HashMap<String, Object>(ctrls.size());
        for (DataControlHandler ctrl : ctrls) {
          FieldSetting setting = extSettings.get(ctrl.getEName());
          ctrl.setFieldSetting(setting);
          // When the setting's default is null or empty, the control's own defaults go through
          // toEiInfo; otherwise the setting's value is put unconverted.
          if (setting == null || StringUtils.isEmpty(setting.getDefaultValue())) {
            ctrl.toEiInfo(ctrl.getDefaultValues(), defaults);
          } else {
            defaults.put(ctrl.getEName(), setting.getDefaultValue());
          }
        }
      } else {
        defaults = new HashMap<String, Object>();
        for (DataControlHandler ctrl : ctrls) {
          ctrl.toEiInfo(ctrl.getDefaultValues(), defaults);
        }
      }
    }
    block.addRow(defaults);

    // sb collects the grid names comma-separated, for example "g1,g2", and is stored under
    // "__grids" once every grid block is added.
    StringBuilder sb = new StringBuilder();
    for (EFDataGrid grid : form.getDataGrids()) {
      if (sb.length() > 0) {
        sb.append(',');
      }
      sb.append(grid.getGridName());
      block = new EiBlock(genEiMeta(grid));
      info.addBlock(block);
      // Every grid block is added to info, but it only receives rows when a data id is given; for
      // a new record it stays empty.
      if (dataId != null) {
        List<Column> columns = grid.getColumns();
        for (Map<String, Object> data : loadData(grid.getQualifiedTableName(fname), grid.getColumns(), dataId)) {
          Map<String, Object> row = new HashMap<String, Object>();
          for (Column col : columns) {
            col.toEiInfo(data, row);
          }
          block.addRow(row);
        }
      }
    }

    info.set("__grids", sb.toString());
  }

  /**
   * Same flow as loadData(String, String), except that each value passes through getExcelValue to
   * give its text form. Main fields are keyed by field name, and each grid appears as a list of
   * row maps under its grid name. When no main row matches, the main fields are absent while the
   * grid lists are still present, possibly empty.
   */
  public static Map<String, Object> loadPrintData(String formName, String dataId) {
    FormName fname = FormName.parseName(formName);
    Form form = new Form(JSONObject.fromObject(loadFormData(fname.toString())));

    List<? extends DataControlHandler> ctrls = form.getDataControls();
    List<Map<String, Object>> data = loadData(fname.getQualifiedTableName(), ctrls, dataId);
    Map<String, Object> result = new HashMap<String, Object>();

    if (data.size() > 1) {
      throw new RuntimeException("UUID重复：" + dataId + "@" + fname.getQualifiedTableName());
    } else if (data.size() == 1) {
      Map<String, Object> values = data.get(0);
      for (DataControlHandler ctrl : ctrls) {
        result.put(ctrl.getEName(), ctrl.getExcelValue(values));
      }
    }

    for (EFDataGrid grid : form.getDataGrids()) {
      List<? extends Column> columns = grid.getColumns();
      List<Map<String, Object>> gridData = new ArrayList<Map<String, Object>>();
      result.put(grid.getGridName(), gridData);

      for (Map<String, Object> row : loadData(grid.getQualifiedTableName(fname), columns, dataId)) {
        Map<String, Object> textRow = new HashMap<String, Object>(columns.size());
        for (Column col : columns) {
          textRow.put(col.getEName(), col.getExcelValue(row));
        }
        gridData.add(textRow);
      }
    }
    return result;
  }

  /**
   * Values are copied unchanged from the loaded rows by field name; duplicates of dataId raise an
   * error, as in loadPrintData.
   */
  public static Map<String, Object> loadData(String formName, String dataId) {
    FormName fname = FormName.parseName(formName);
    Form form = new Form(JSONObject.fromObject(loadFormData(fname.toString())));

    List<? extends DataControlHandler> ctrls = form.getDataControls();
    List<Map<String, Object>> data = loadData(fname.getQualifiedTableName(), ctrls, dataId);
    Map<String, Object> result = new HashMap<String, Object>();

    if (data.size() > 1) {
      throw new RuntimeException("UUID重复：" + dataId + "@" + fname.getQualifiedTableName());
    } else if (data.size() == 1) {
      Map<String, Object> values = data.get(0);
      for (DataControlHandler ctrl : ctrls) {
        result.put(ctrl.getEName(), values.get(ctrl.getEName()));
      }
    }

    for (EFDataGrid grid : form.getDataGrids()) {
      List<? extends Column> columns = grid.getColumns();
      List<Map<String, Object>> gridData = new ArrayList<Map<String, Object>>();
      result.put(grid.getGridName(), gridData);

      for (Map<String, Object> row : loadData(grid.getQualifiedTableName(fname), columns, dataId)) {
        Map<String, Object> textRow = new HashMap<String, Object>(columns.size());
        for (Column col : columns) {
          textRow.put(col.getEName(), row.get(col.getEName()));
        }
        gridData.add(textRow);
      }
    }
    return result;
  }

  /**
   * Selects UUID plus one column per control property, each aliased with its quoted original name.
   * For example, properties title and amount on table T give SELECT UUID as "uuid",TITLE AS
   * "title",AMOUNT AS "amount" FROM T WHERE UUID=?. Each result row is handed to every control's
   * load, which fills the row map, so the map's keys are decided by the controls.
   */
  private static List<Map<String, Object>> loadData(final String tableName, final List<? extends DataControlHandler> ctrls,
      final String dataId) {
    final List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

    JdbcTemplate jdbc = (JdbcTemplate) SpringApplicationContext.getBean("jdbcTemplate");
    jdbc.query(new PreparedStatementCreator() {
      public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT UUID as \"uuid\"");
        for (int i = 0; i < ctrls.size(); ++i) {
          for (String propName : ctrls.get(i).getProperties()) {
            sql.append(',').append(propName.toUpperCase()).append(" AS \"").append(propName).append('"');
          }
        }
        // Table and column names are concatenated into the SQL text; only dataId is bound as a
        // parameter.
        sql.append(" FROM ").append(tableName).append(" WHERE UUID=?");
        PreparedStatement ps = conn.prepareStatement(sql.toString());
        ps.setString(1, dataId);
        return ps;
      }
    }, new RowCallbackHandler() {
      public void processRow(ResultSet rs) throws SQLException {
        Map<String, Object> row = new HashMap<String, Object>(ctrls.size());
        for (DataControlHandler ctrl : ctrls) {
          ctrl.load(rs, row);
        }
        result.add(row);
      }
    });

    return result;
  }

  /**
   * Deletes the rows of each grid's child table first and then the main row, all by the same UUID.
   * The form definition is loaded by name when form is null.
   */
  public static void deleteFormData(FormName fname, Form form, String uuid) {
    if (form == null) {
      form = new Form(JSONObject.fromObject(loadFormData(fname.toString())));
    }
    for (EFDataGrid grid : form.getDataGrids()) {
      deleteFormData(grid.getQualifiedTableName(fname), uuid);
    }
    deleteFormData(fname.getQualifiedTableName(), uuid);
  }

  /**
   * Generates a new hex UUID, inserts row 0 of formBlock into the main table, and then inserts
   * each grid block found in info into its child table under that UUID, which is returned. A grid
   * whose block or rows are null is skipped.
   */
  public static String insertFormData(FormName fname, Form form, String formBlock, EiInfo info) {
    String uuid = UUIDHexIdGenerator.generate().toString();
    if (form == null) {
      form = new Form(JSONObject.fromObject(loadFormData(fname.toString())));
    }

    List<Map<String, String>> values = new ArrayList<Map<String, String>>();
    values.add(info.getRow(formBlock, 0));
    insertFormData(fname.getQualifiedTableName(), uuid, form.getDataControls(), values);

    for (EFDataGrid grid : form.getDataGrids()) {
      if (info.getBlock(grid.getGridName()) != null && info.getBlock(grid.getGridName()).getRows() != null) {
        insertFormData(grid.getQualifiedTableName(fname), uuid, grid.getColumns(), info.getBlock(grid.getGridName())
            .getRows());
      }
    }

    return uuid;
  }

  /**
   * Column names come from the keys of getDBColumns, while the placeholder count comes from
   * getProperties and the bound values from getJdbcValues. These must agree in count and order for
   * each control. For example, one control with properties a and b gives INSERT INTO T(UUID,A,B)
   * VALUES(?,?,?). Each map in values becomes one batch entry with the same UUID.
   */
  private static void insertFormData(final String tableName, final String uuid, final List<? extends DataControlHandler> ctrls,
      final List<Map<String, String>> values) {
    JdbcTemplate jdbc = (JdbcTemplate) SpringApplicationContext.getBean("jdbcTemplate");

    StringBuilder sql = new StringBuilder();
    sql.append("INSERT INTO ").append(tableName).append("(UUID");
    for (DataControlHandler ctrl : ctrls) {
      for (Map.Entry<String, String> column : ctrl.getDBColumns().entrySet()) {
        sql.append(',').append(column.getKey().toUpperCase());
      }
    }
    sql.append(") VALUES(?");
    for (int i = 0; i < ctrls.size(); ++i) {
      for (int j = 0; j < ctrls.get(i).getProperties().length; ++j) {
        sql.append(",?");
      }
    }
    sql.append(')');

    jdbc.batchUpdate(sql.toString(), new BatchPreparedStatementSetter() {
      public int getBatchSize() {
        return values.size();
      }

      public void setValues(PreparedStatement ps, int index) throws SQLException {
        int psIndex = 1;
        // Parameter 1 is the UUID; the remaining parameters follow control order and then each
        // control's value order.
        ps.setString(psIndex++, uuid);
        Map<String, String> valueMap = values.get(index);
        for (int i = 0; i < ctrls.size(); ++i) {
          for (Object value : ctrls.get(i).getJdbcValues(valueMap).values()) {
            ps.setObject(psIndex++, value);
          }
        }
      }
    });
  }

  /**
   * Updates the main row in place and returns its update count, which is 0 when no row has dataId.
   * Form is loaded by name when it is null.
   */
  public static int updateFormData(FormName fname, Form form, String formBlock, String dataId, EiInfo info) {
    if (form == null) {
      form = new Form(JSONObject.fromObject(loadFormData(fname.toString())));
    }

    Map<String, String> row = info.getRow(formBlock, 0);
    int updateCount = updateFormData(fname.getQualifiedTableName(), form.getDataControls(), dataId, row);

    // Grid rows are replaced, not merged: every child row under dataId is deleted and the
    // submitted rows are inserted again under the same id. Grids whose block is absent from info
    // are left untouched.
    for (EFDataGrid grid : form.getDataGrids()) {
      if (info.getBlock(grid.getGridName()) == null) {
        continue;
      }
      deleteFormData(grid.getQualifiedTableName(fname), dataId);
      insertFormData(grid.getQualifiedTableName(fname), dataId, grid.getColumns(), info.getBlock(grid.getGridName())
          .getRows());
    }

    return updateCount;
  }

  /**
   * Removes every row of tableName whose UUID equals dataId and returns the count; used for both
   * main and child tables.
   */
  private static int deleteFormData(final String tableName, final String dataId) {
    JdbcTemplate jdbc = (JdbcTemplate) SpringApplicationContext.getBean("jdbcTemplate");
    return jdbc.update(new PreparedStatementCreator() {
      public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ").append(tableName).append(" WHERE UUID=?");
        PreparedStatement ps = conn.prepareStatement(sql.toString());
        ps.setObject(1, dataId);
        return ps;
      }
    });
  }

  /**
   * With no controls there is nothing to SET, so the database is not touched and 1 is returned,
   * which updateFormData then reports as its count.
   */
  private static int updateFormData(final String tableName, final List<DataControlHandler> ctrls, final String dataId,
      final Map<String, String> valueMap) {
    if (ctrls.size() == 0) {
      return 1;
    }

    JdbcTemplate jdbc = (JdbcTemplate) SpringApplicationContext.getBean("jdbcTemplate");
    return jdbc.update(new PreparedStatementCreator() {
      public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ").append(tableName).append(" SET ");
        // Emits one PROP=? pair per property in control order. For example, controls [a,b] and [c]
        // give SET A=?,B=?,C=? WHERE UUID=?. Values are bound in the same order from
        // getJdbcValues, with dataId last.
        for (int i = 0; i < ctrls.size(); ++i) {
          if (i > 0) {
            sql.append(',');
          }
          DataControlHandler ctrl = ctrls.get(i);
          String[] properties = ctrl.getProperties();
          for (int j = 0; j < properties.length; ++j) {
            if (j > 0) {
              sql.append(',');
            }
            sql.append(properties[j].toUpperCase()).append("=?");
          }
        }
        sql.append(" WHERE UUID=?");

        PreparedStatement ps = conn.prepareStatement(sql.toString());
        int psIndex = 1;
        for (int i = 0; i < ctrls.size(); ++i) {
          for (Object value : ctrls.get(i).getJdbcValues(valueMap).values()) {
            ps.setObject(psIndex++, value);
          }
        }
        ps.setObject(psIndex++, dataId);

        return ps;
      }
    });
  }

  /**
   * Looks up dictionary definition id in tedmd92 and uses the first match. Type "1" builds a
   * select of the value and label columns from the configured table: value column ID, label NAME,
   * table T and condition X=1 give select ID as "value",NAME as "label" from T where X=1. Any
   * other type returns the stored SQL text unchanged.
   */
  public static String getTableDictSql(String tableDictId) {
    Map<String, Object> parameter = new HashMap<String, Object>();
    parameter.put("id", tableDictId);
    List dictList = DaoAccess.query("tedmd92.query", parameter);
    Tedmd92 tableDict = (Tedmd92) dictList.get(0);
    String sql = "";
    String type = tableDict.getType();
    if (type.equals("1")) {
      // 表格
      sql = "select " + tableDict.getValueColumnName() + " as \"value\"," + tableDict.getLabelColumnName() + " as \"label\""
          + " from " + tableDict.getTableName();
      String condition = tableDict.getCondition();
      // A condition that is null or exactly one space adds no where clause.
      if (condition != null && !condition.equals(" ")) {
        sql += " where " + condition;
      }
    } else {
      sql = tableDict.getSql();
    }
    return sql;
  }

  /**
   * Runs the dictionary SQL through selectBiz and returns the label of the first row whose value
   * equals itemValue. A null list or no match gives an empty string. Matching uses equals on the
   * row's value object, so a value that is not a String never equals the String itemValue.
   */
  public static String getTableDictItemLabel(String tableDictId, String itemValue) {
    String sql = getTableDictSql(tableDictId);
    // 获取 selectBiz 对象
    SelectBiz select = (SelectBiz) SpringApplicationContext.getBean("selectBiz");
    List list = select.getSelect(sql);
    if (list != null) {
      // 查找与值对应的标签
      for (int i = 0; i < list.size(); i++) {
        Map valueLabelPair = (Map) list.get(i);
        if (valueLabelPair.get("value").equals(itemValue)) {
          return (String) valueLabelPair.get("label");
        }
      }
      return "";
    } else
      return "";
  }

  /**
   * Returns value-to-label pairs in query order, with both sides converted by toString. A repeated
   * value keeps its first position but takes the last label, as LinkedHashMap.put does.
   */
  public static Map<String, String> getTableDictItems(String tableDictId) {
    String sql = getTableDictSql(tableDictId);

    // 获取 selectBiz 对象
    SelectBiz select = (SelectBiz) SpringApplicationContext.getBean("selectBiz");
    List list = select.getSelect(sql);
    Map<String, String> itemMap = new LinkedHashMap<String, String>();
    if (list != null) {
      // 保存选项Items
      for (int i = 0; i < list.size(); i++) {
        Map valueLabelPair = (Map) list.get(i);
        itemMap.put(valueLabelPair.get("value").toString(), valueLabelPair.get("label").toString());
      }
      return itemMap;
    } else
      return itemMap;
  }

  /**
   * Writes the DOM to a temporary file, copying the document's DOCTYPE public and system ids, so
   * the document must have a DOCTYPE. It then builds an iBatis config that points at the file's
   * URI with statement namespaces enabled and returns every mapped statement the resulting client
   * holds. The temporary file is deleted once building ends, whether it succeeded or failed.
   */
  public static List loadDynSqlMap(Document sqlMapXml) {
    File temp = null;
    SqlMapClientImpl sqlMap = null;
    try {
      temp = File.createTempFile("__sqlmap", ".xml");

      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, sqlMapXml.getDoctype().getPublicId());
      transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, sqlMapXml.getDoctype().getSystemId());
      transformer.transform(new DOMSource(sqlMapXml), new StreamResult(temp));

      StringBuilder configXml = new StringBuilder();
      configXml
          .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
          .append(
              "<!DOCTYPE sqlMapConfig PUBLIC \"-//iBatis.com//DTD SQL Map Config 2.0//EN\" \"http://www.iBatis.com/dtd/sql-map-config-2.dtd\">")
          .append("<sqlMapConfig>").append("<settings useStatementNamespaces=\"true\"/>").append("<sqlMap url=\"")
          .append(temp.toURI()).append("\"/>").append("</sqlMapConfig>");
      sqlMap = (SqlMapClientImpl) SqlMapClientBuilder.buildSqlMapClient(new StringReader(configXml.toString()));
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      if (temp != null) {
        temp.delete();
      }
    }

    List result = new ArrayList();
    // Statement names are taken from the client's delegate, and each one is looked up to collect
    // the mapped statement object.
    Iterator it = sqlMap.delegate.getMappedStatementNames();
    while (it.hasNext()) {
      result.add(sqlMap.getMappedStatement((String) it.next()));
    }

    return result;
  }

  /**
   * Seven-column metadata for a button block, with button_ename as the primary key; addButton
   * fills rows with the same keys.
   */
  private static EiBlock createButtonDesc(String blockId) {
    EiBlockMeta meta = new EiBlockMeta(blockId);
    EiColumn col = null;
    col = new EiColumn("button_ename");
    col.setCname("按钮英文名");
    col.setPrimaryKey(true);
    meta.addMeta(col);
    col = new EiColumn("button_cname");
    col.setCname("按钮中文");
    meta.addMeta(col);
    col = new EiColumn("button_status");
    col.setCname(" ");
    meta.addMeta(col);
    col = new EiColumn("uri");
    col.setCname("资源地址");
    meta.addMeta(col);
    col = new EiColumn("layout");
    col.setCname("样式");
    meta.addMeta(col);
    col = new EiColumn("position");
    col.setCname("位置");
    meta.addMeta(col);
    col = new EiColumn("button_desc");
    col.setCname("按钮描述");
    meta.addMeta(col);

    return new EiBlock(meta);
  }

  /**
   * Button descriptors are kept as JSON under EF_FORM_BUTTON_DESC in info. The JSON is parsed, or
   * an empty EiInfo is started, and a row is appended to the upper-cased blockId block, which is
   * created if missing. The whole description is then written back as JSON. Adding the same name
   * twice gives two rows.
   */
  public static void addButton(EiInfo info, String blockId, String name, String text) {
    String btnJson = info.getString(EiConstant.EF_FORM_BUTTON_DESC);
    EiInfo desc = btnJson == null ? new EiInfo() : Json2EiInfo.parse(btnJson);
    blockId = blockId.toUpperCase();

    EiBlock block = desc.getBlock(blockId);
    if (block == null) {
      block = createButtonDesc(blockId);
      desc.addBlock(block);
    }

    Map<String, Object> row = new HashMap<String, Object>();
    row.put("button_ename", name);
    row.put("button_cname", text);
    row.put("button_status", "1");
    row.put("uri", "");
    row.put("layout", "");
    row.put("position", "");
    row.put("button_desc", text);

    block.addRow(row);

    info.set(EiConstant.EF_FORM_BUTTON_DESC, EiInfo2Json.toJsonString(desc));
  }

  /**
   * Builds {fieldName: {isQueryField, isGridField, queryType}} for each control that has a
   * management config; queryType holds the enum name and is present only for query fields. A later
   * control with the same name replaces the earlier entry.
   */
  public static ObjectNode getManagementConfigs(List<DataControlHandler> controls) {
    ObjectMapper mapper = new ObjectMapper();
    ObjectNode configs = mapper.createObjectNode();
    for (DataControlHandler ctrl : controls) {
      ManagementConfig conf = ctrl.getManagementConfig();
      if (conf == null) {
        continue;
      }
      ObjectNode jsconf = mapper.createObjectNode();
      jsconf.put("isQueryField", conf.isQueryField());
      jsconf.put("isGridField", conf.isGridField());
      if (conf.isQueryField()) {
        jsconf.put("queryType", conf.getQueryType().name());
      }
      configs.put(ctrl.getEName(), jsconf);
    }
    return configs;
  }

  public static String getSchemalName() {
    return getSchemalName("");
  }

  /**
   * A non-empty configured value wins; otherwise defaultName is returned, with null or empty
   * turned into "".
   */
  public static String getSchemalName(String defaultName) {
    String schemalName = Resources.getValue("message", FORM_SCHEMAL_NAME);
    if (StringUtils.isNotEmpty(schemalName)) {
      return schemalName;
    } else {
      return StringUtils.defaultIfEmpty(defaultName, "");
    }
  }

  /**
   * Lower-cases the reported type and tests db2, then oracle, then mysql; the first substring
   * found decides the result.
   */
  public static DBType getDBType() {
    NamedSqlDao dao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
    String db = dao.getDbType().toLowerCase();
    if (db.indexOf("db2") != -1) {
      return DBType.DB2;
    } else if (db.indexOf("oracle") != -1) {
      return DBType.ORACLE;
    } else if (db.indexOf("mysql") != -1) {
      return DBType.MySQL;
    } else {
      return DBType.Unknown;
    }
  }

  /**
   * Joins with commas and no spaces: {"a","b"} gives "a,b", and a null or empty array gives "".
   */
  public static String join(String[] ss) {
    if (ss == null || ss.length == 0) {
      return "";
    }
    StringBuilder sb = new StringBuilder(ss[0]);
    for (int i = 1; i < ss.length; ++i) {
      sb.append(',').append(ss[i]);
    }
    return sb.toString();
  }
}
