/*
 * Renders a data-grid control of a generated form as a tree of EF grid tags, writing the markup to
 * a supplied Writer. The grid's JSON settings hold a columns array. getColumns turns each entry
 * into a nested G-prefixed column handler, chosen by reflection from the entry's type, and each
 * handler builds and runs one column tag under the shared TagEFGrid, with option tags for combo
 * columns. The outer renderHtml wraps the Writer in a fake JSP page context and prepares the grid
 * tag. It then renders every column between grid.doStartTag and grid.doEndTag and appends a script
 * that shows the grid's region. Workflow field settings are looked up by grid name, and for each
 * column by grid name plus column name; they can force the grid or a column to be read-only, or
 * hide some column types.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.FormName;
import com.renrirex.iplat4j.ef.tag.TagEFCodeOption;
import com.renrirex.iplat4j.ef.tag.TagEFColumn;
import com.renrirex.iplat4j.ef.tag.TagEFComboColumn;
import com.renrirex.iplat4j.ef.tag.TagEFGrid;
import com.renrirex.iplat4j.ef.tag.TagEFOption;
import com.renrirex.iplat4j.ef.tag.TagEFTreeInputColumn;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 数据表格类(type=gef)
 * <p>
 * <br/>类型(type) : gef<br/>
 * <br/>英文名(ename) : 用于生产物理列名<br/>
 * <br/>中文名(cname) : 用于前台展现(不填采用英文名)<br/>
 * <br/>密级(level) : ed.md公共支持<br/>
 * <br/>模型名(modelName) : 该属性不需要配置，平台自动生成模型类名<br/>
 * <br/>表格列设置(columns) : 该表单下具体放置的表格字段
 * <ul><li>包含表格各列的参数</li></ul>
 * </p>
 * <ul><li>英文名(ename) : 数据列的英文名，用于生产物理列名</li>
 *      <li>中文名(cname) : 数据列的中文名，用于前台展现(不填采用英文名)</li>
 *      <li>列类型(type) : 模型管理支持类型</li>
 *      <li>数据字典编码(codename) : 在选定列类型后不能为空(字典类型、字典编号、编辑列表)</li>
 *      <li>数据字典过虑码(condition) : 在选定字典代码后需要的搜索条件</li>
 *      <li>列的标签长度(size) : 显示的长度</li>
 *      <li>排列顺序(index) : 列的顺序</li>
 *      <li>长度(length) : 类型最大长度</li>
 *      <li>正则表达(validateType) : text和textarea可以使用</li>
 *      <li>默认值(value) : 在新增行时生效</li>
 *      <li>是否隐藏(isVisible) : 当前列是否需要隐藏</li>
 *      <li>是否冻结(isFix) : 是否不允许拉动滚动轴</li>
 *      <li>是否必填(required) : 列的值是否为空</li>
 * </ul>
 */
public class EFDataGrid extends AbstractControlHandler {
    /**
     * Contract that every nested column handler meets, so the grid can render columns without
     * knowing their concrete type. The three-argument render also receives that column's workflow
     * FieldSetting, which may be null; the grid's renderHtml calls only that form.
     */
    public static interface Column extends DataControlHandler {
    	String getColumnName();
    	void renderHtml(PageContext pageContext, TagEFGrid gridparent  ) throws JspException;
    	void renderHtml(PageContext pageContext, TagEFGrid gridparent,FieldSetting fs) throws JspException;
    }
    
    
    /**
	 * 下拉框实现
	 *<br/>类型(type) :EFDataDict
	 * <p>
	 * <br/>英文名(ename): 该字段对应数据库形成的字段名(唯一)
	 * <br/>中文名(cname): 前台展现的名称(不填采用英文名)
	 * <br/>密级(level): 拥有该状态数据的密级
	 * <br/>单复选(multi): 复选为true,单选为false
	 * <br/>数据字典编码(codename) : 在选定字典代码后不能为空(指字典code)
	 * <br/>数据字典过虑码(condition) : 在选定字典代码后需要的搜索条件
	 * <br/>列的标签长度(size) : 显示的长度
	 * <br/>排列顺序(index) : 列的顺序
	 * <br/>默认值(value) : 在新增行时生效
	 * <br/>是否必填(required): 该字段在数据库中能否为空
	 * <br/>是否冻结(isFix): 是否不允许拉动滚动轴
	 * <br/>下拉值：用于设置下拉框列表项（多选时值以“|”分隔）
	 * </p>
	 */
	public static class GEFDataDict extends EFDataDict implements Column {
		
		/**
		 * createColumnHandler finds this constructor by reflection through its exact (JSONObject,
		 * JSONObject) signature, so changing the parameters breaks creation of this column type.
		 */
		public GEFDataDict(final JSONObject global, final JSONObject settings) {
			super(global, settings);
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#getColumnName()
		 */
		@Override
		public String getColumnName() {
			// Falls back to the English name when getCName gives null; for example, a blank cname
			// with ename AMOUNT yields the header AMOUNT.
			final String cname = getCName();
			return cname != null ? cname : getEName();
		}
		
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataDict#getCName()
		 */
		@Override
		public String getCName() { // 要浮现出配置的“列名”
			// A blank cname is mapped to null so that getColumnName's fallback applies; settings
			// here is this column's own JSON entry.
			final String cname = settings.optString("cname");
			return isNotEmpty(cname) ? cname : null;
		}
		
		/**
		 * Read-only when the workflow display is "readonly" or the column's readOnly flag is true;
		 * the config map is never consulted, which is why the renders pass null for it.
		 */
		@Override
		protected boolean isReadonly(final  Map<String, Object> config,final FieldSetting setting) {
			if ((setting != null && "readonly".equals(setting.getDisplay())) 
					|| settings.optBoolean("readOnly", false)) {
				return true;
			}
			return false;
		}
		
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#renderHtml(javax.servlet.jsp.PageContext, com.renrirex.iplat4j.ef.tag.TagEFGrid, com.renrirex.ieasyflow.engine.activity.FieldSetting)
		 */
		@Override
		public void renderHtml(final PageContext pageContext, final TagEFGrid gridparent,final FieldSetting fs)
				throws JspException {
			// Dictionary values render as a combo column, and a code option tag nested inside it
			// supplies the options.
			final TagEFComboColumn col = new TagEFComboColumn();
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setVersion("2.0");
			// The tag takes the freeze flag as a string, so isFix true becomes "yes" and false or
			// absent becomes "no".
			col.setFix(settings.optBoolean("isFix",false)?"yes":"no");
			if (this.isReadonly(null, fs) ) {
				col.setReadonly(true);
			}else{
				col.setReadonly(false);
			}
			// Width is set only for a non-blank size. A non-numeric size such as "80px" makes
			// Integer.parseInt throw NumberFormatException, which is not a JspException and so
			// escapes the grid's catch.
			String s = settings.optString("size");
			if(s!=null && s.trim().length()>0) {
				col.setWidth(Integer.parseInt(s));
			}
			// The code option tag is created and run after col.doStartTag and before col.doEndTag,
			// with col as its parent, so it acts inside this still-open column as a nested JSP tag
			// would.
			col.doStartTag();
				final TagEFCodeOption cop = new TagEFCodeOption();
				cop.setPageContext(pageContext);
				cop.setParent(col);
				cop.setVersion("2.0");
				// The dictionary code and its filter condition come from the inherited dictionary
				// settings; the tag resolves the option list from them.
				cop.setCodeName(getCodename());
				cop.setCondition(getCondition());
				cop.doStartTag();
				cop.doEndTag();
				// Only the child option tag is released here; the column tag is closed with
				// doEndTag.
				cop.release();
			col.doEndTag();
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#renderHtml(javax.servlet.jsp.PageContext, com.renrirex.iplat4j.ef.tag.TagEFGrid)
		 */
		@Override
		public void renderHtml(final PageContext pageContext, final TagEFGrid gridparent)
				throws JspException {
			final TagEFComboColumn col = new TagEFComboColumn();
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setVersion("2.0");
			col.setFix(settings.optBoolean("isFix",false)?"yes":"no");
			// Without a workflow setting, read-only comes straight from the column's "readonly"
			// key, and isReadonly is not used.
			col.setReadonly(settings.optBoolean("readonly", false));
			String s = settings.optString("size");
			if(s!=null && s.trim().length()>0) {
				col.setWidth(Integer.parseInt(s));
			}
			col.doStartTag();
				final TagEFCodeOption cop = new TagEFCodeOption();
				cop.setPageContext(pageContext);
				cop.setParent(col);
				cop.setVersion("2.0");
				cop.setCodeName(getCodename());
				cop.setCondition(getCondition());
				cop.doStartTag();
				cop.doEndTag();
				cop.release();
			col.doEndTag();
		}
		
		
	}
	
	/**
	 * 日期选择实现
	 * <br/>类型(type) :EFInputDate
	 * <p>
	 * <br/>英文名(ename): 该字段对应数据库形成的字段名(唯一)
	 * <br/>中文名(cname): 前台展现的名称(不填采用英文名)
	 * <br/>密级(level): 拥有该状态数据的密级
	 * <br/>日期格式(model): 选择日期后对应的格式(date日期格式;datetime日期+时间格式)
	 * <br/>列的标签长度(size) : 显示的长度
	 * <br/>排列顺序(index) : 列的顺序
	 * <br/>默认值(value) : 在新增行时生效
	 * <br/>是否隐藏(isVisible): 字段在界面上是否显示
	 * <br/>是否只读(readOnly): 字段在界面上是否只读
	 * <br/>是否必填(required): 该字段在数据库中能否为空
	 * <br/>是否冻结(isFix): 是否不允许拉动滚动轴
	 * </p>
	 */
	public static class GEFInputDate extends EFInputDate implements Column {
		
		/**
		 * Must keep the (JSONObject, JSONObject) signature that createColumnHandler looks up by
		 * reflection.
		 */
		public GEFInputDate(final JSONObject global, final JSONObject settings) {
			super(global, settings);
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#getColumnName()
		 */
		@Override
		public String getColumnName() {
			final String cname = getCName();
			return cname != null ? cname : getEName();
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFInputDate#getCName()
		 */
		@Override
		public String getCName() { // 要浮现出配置的“列名”
			final String cname = settings.optString("cname");
			return isNotEmpty(cname) ? cname : null;
		}
		
		/**
		 * Same read-only rule as the other columns: workflow display "readonly" or the readOnly
		 * setting; config is ignored.
		 */
		@Override
		protected boolean isReadonly(final Map<String, Object> config, final FieldSetting setting) {
			if ((setting != null && "readonly".equals(setting.getDisplay()))
					|| settings.optBoolean("readOnly", false)) {
				return true;
			}
			return false;
		}
		
		/**
		 * With a workflow setting, the column is hidden when display is "hide" or isVisible is
		 * false, so a workflow can hide a column but cannot show one the settings hide. Without a
		 * setting, only isVisible counts, and it defaults to true.
		 */
		protected boolean isVisible(final Map<String, Object> config, final FieldSetting setting) {
			if (setting != null) {
				if ("hide".equals(setting.getDisplay())||!settings.optBoolean("isVisible", true)) {
					return false;
				}else{
					return true;
				}
			}
			return settings.optBoolean("isVisible", true);
		}
		
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#renderHtml(javax.servlet.jsp.PageContext, com.renrirex.iplat4j.ef.tag.TagEFGrid, com.renrirex.ieasyflow.engine.activity.FieldSetting)
		 */
		public void renderHtml(
				final PageContext pageContext, final TagEFGrid gridparent, final FieldSetting fs)
				throws JspException {
			// Dates use a plain column whose edit type is fixed to "date"; the display format
			// comes from getDateFormat.
			final TagEFColumn col = new TagEFColumn();
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setVersion("2.0");
			col.setEditType("date");
			col.setFormatString(getDateFormat());
			col.setFix(settings.optBoolean("isFix",false)?"yes":"no");
			// The configured value becomes the default for newly added rows; when none is
			// configured, an empty string is passed.
			col.setDefaultValue(settings.optString("value", ""));
			// The workflow setting fs feeds both visibility and read-only here, while the
			// two-argument render reads the settings alone.
			if (isVisible(null, fs) ) {
				col.setVisible(true);
			}else{
				col.setVisible(false);
			}
			if (this.isReadonly(null, fs) ) {
				col.setReadonly(true);
			}else{
				col.setReadonly(false);
			}
			String s = settings.optString("size");
			if(s!=null && s.trim().length()>0) {
				col.setWidth(Integer.parseInt(s));
			}
			// Nullable is only ever switched off; when required is absent or false, the tag keeps
			// its own default.
			if (settings.optBoolean("required",false)) {
                col.setNullable(false);
            }
			// A date column has no child tags, so its end tag follows its start tag directly.
			col.doStartTag();
			col.doEndTag();
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#renderHtml(javax.servlet.jsp.PageContext, com.renrirex.iplat4j.ef.tag.TagEFGrid)
		 */
		@Override
		public void renderHtml(final PageContext pageContext, final TagEFGrid gridparent)
				throws JspException {
			final TagEFColumn col = new TagEFColumn();
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setVersion("2.0");
			col.setEditType("date");
			col.setFormatString(getDateFormat());
			col.setFix(settings.optBoolean("isFix",false)?"yes":"no");
			col.setDefaultValue(settings.optString("value", ""));
			// Visibility and read-only come straight from the isVisible and readonly keys, with no
			// workflow override.
			col.setVisible(settings.optBoolean("isVisible",true));
			col.setReadonly(settings.optBoolean("readonly",false));
			String s = settings.optString("size");
			if(s!=null && s.trim().length()>0) {
				col.setWidth(Integer.parseInt(s));
			}
			if (settings.optBoolean("required",false)) {
                col.setNullable(false);
            }
			col.doStartTag();
			col.doEndTag();
		}
		
		
	}
	
	/**
	 * 日期选择实现
	 * <br/>类型(type) :EFInputDateTime
	 * <p>
	 * <br/>英文名(ename): 该字段对应数据库形成的字段名(唯一)
	 * <br/>中文名(cname): 前台展现的名称(不填采用英文名)
	 * <br/>密级(level): 拥有该状态数据的密级
	 * <br/>日期格式(model): 选择日期后对应的格式(date日期格式;datetime日期+时间格式)
	 * <br/>列的标签长度(size) : 显示的长度
	 * <br/>排列顺序(index) : 列的顺序
	 * <br/>默认值(value) : 在新增行时生效
	 * <br/>是否隐藏(isVisible): 字段在界面上是否显示
	 * <br/>是否只读(readOnly): 字段在界面上是否只读
	 * <br/>是否必填(required): 该字段在数据库中能否为空
	 * <br/>是否冻结(isFix): 是否不允许拉动滚动轴
	 * </p>
	 */
	public static class GEFInputDateTime extends EFInputDateTime implements Column {
		
		/**
		 * Must keep the (JSONObject, JSONObject) signature that createColumnHandler looks up by
		 * reflection.
		 */
		public GEFInputDateTime(final JSONObject global, final JSONObject settings) {
			super(global, settings);
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#getColumnName()
		 */
		@Override
		public String getColumnName() {
			final String cname = getCName();
			return cname != null ? cname : getEName();
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFInputDateTime#getCName()
		 */
		@Override
		public String getCName() { // 要浮现出配置的“列名”
			final String cname = settings.optString("cname");
			return isNotEmpty(cname) ? cname : null;
		}
		
		/**
		 * Read-only when the workflow display is "readonly" or the readOnly setting is true;
		 * config is not consulted.
		 */
		@Override
		protected boolean isReadonly(final Map<String, Object> config,final FieldSetting setting) {
		    if ((setting != null && "readonly".equals(setting.getDisplay()))
				    || settings.optBoolean("readOnly", false)) {
			    return true;
		    }
		    return false;
	    }
		
		/**
		 * A workflow "hide" or isVisible false hides the column; without a workflow setting,
		 * isVisible alone decides and defaults to true.
		 */
		protected boolean isVisible(final Map<String, Object> config,final FieldSetting setting) {
			if (setting != null) {
				if ("hide".equals(setting.getDisplay())||!settings.optBoolean("isVisible", true)) {
					return false;
				}else{
					return true;
				}
			}
			return settings.optBoolean("isVisible", true);
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#renderHtml(javax.servlet.jsp.PageContext, com.renrirex.iplat4j.ef.tag.TagEFGrid, com.renrirex.ieasyflow.engine.activity.FieldSetting)
		 */
		public void renderHtml(
				final PageContext pageContext, final TagEFGrid gridparent,final FieldSetting fs)
				throws JspException {
			// Matches the date column except that the edit type is fixed to "datetime".
			final TagEFColumn col = new TagEFColumn();
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setVersion("2.0");
			col.setEditType("datetime");
			col.setFormatString(getDateFormat());
			col.setFix(settings.optBoolean("isFix",false)?"yes":"no");
			col.setDefaultValue(settings.optString("value", ""));
			// Like the date column's three-argument render, this one applies isVisible, so
			// workflow "hide" settings take effect here.
			if (isVisible(null, fs) ) {
				col.setVisible(true);
			}else{
				col.setVisible(false);
			}
			if (this.isReadonly(null, fs) ) {
				col.setReadonly(true);
			}else{
				col.setReadonly(false);
			}
			String s = settings.optString("size");
			if(s!=null && s.trim().length()>0) {
				col.setWidth(Integer.parseInt(s));
			}
			// Required columns are marked non-nullable; otherwise nullability is left to the tag.
			if (settings.optBoolean("required",false)) {
                col.setNullable(false);
            }
			col.doStartTag();
			col.doEndTag();
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#renderHtml(javax.servlet.jsp.PageContext, com.renrirex.iplat4j.ef.tag.TagEFGrid)
		 */
		@Override
		public void renderHtml(final PageContext pageContext, final TagEFGrid gridparent)
				throws JspException {
			// Two-argument form: visibility and read-only come from the settings keys only.
			final TagEFColumn col = new TagEFColumn();
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setVersion("2.0");
			col.setEditType("datetime");
			col.setFormatString(getDateFormat());
			col.setFix(settings.optBoolean("isFix",false)?"yes":"no");
			col.setDefaultValue(settings.optString("value", ""));
			col.setVisible(settings.optBoolean("isVisible",true));
			col.setReadonly(settings.optBoolean("readonly",false));
			String s = settings.optString("size");
			if(s!=null && s.trim().length()>0) {
				col.setWidth(Integer.parseInt(s));
			}
			if (settings.optBoolean("required",false)) {
                col.setNullable(false);
            }
			col.doStartTag();
			col.doEndTag();
		}
		
		
	}
	
	
	
	
	/**
	 * 下拉框实现
	 *<br/>类型(type) :EFInputPulldown
	 * <p>
	 * <br/>英文名(ename): 该字段对应数据库形成的字段名(唯一)
	 * <br/>中文名(cname): 前台展现的名称(不填采用英文名)
	 * <br/>密级(level): 拥有该状态数据的密级
	 * <br/>单复选(multi): 复选为true,单选为false
	 * <br/>数据字典编码(codename) : 在选定字典代码后不能为空(指字典code)
	 * <br/>数据字典过虑码(condition) : 在选定字典代码后需要的搜索条件
	 * <br/>列的标签长度(size) : 显示的长度
	 * <br/>排列顺序(index) : 列的顺序
	 * <br/>默认值(value) : 在新增行时生效
	 * <br/>是否必填(required): 该字段在数据库中能否为空
	 * <br/>是否冻结(isFix): 是否不允许拉动滚动轴
	 * <br/>下拉值：用于设置下拉框列表项（多选时值以“|”分隔）
	 * </p>
	 */
	public static class GEFInputPulldown extends EFInputPulldown implements Column {
		
		/**
		 * Must keep the (JSONObject, JSONObject) signature that createColumnHandler looks up by
		 * reflection.
		 */
		public GEFInputPulldown(final JSONObject global, final JSONObject settings) {
			super(global, settings);
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#getColumnName()
		 */
		@Override
		public String getColumnName() {
			final String cname = getCName();
			return cname != null ? cname : getEName();
		}
		
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFInputPulldown#getCName()
		 */
		@Override
		public String getCName() { // 要浮现出配置的“列名”
			final String cname = settings.optString("cname");
			return isNotEmpty(cname) ? cname : null;
		}
		
		/**
		 * True for workflow display "readonly" or a true readOnly setting; config is ignored.
		 */
		@Override
		protected boolean isReadonly(final Map<String, Object> config, final FieldSetting setting) {
			if ((setting != null && "readonly".equals(setting.getDisplay()))
					|| settings.optBoolean("readOnly", false)) {
				return true;
			}
			return false;
		}
		
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#renderHtml(javax.servlet.jsp.PageContext, com.renrirex.iplat4j.ef.tag.TagEFGrid, com.renrirex.ieasyflow.engine.activity.FieldSetting)
		 */
		@Override
		public void renderHtml(final PageContext pageContext, final TagEFGrid gridparent,final FieldSetting fs)
				throws JspException {
			// Pull-down values render as a combo column with one explicit option tag per
			// configured entry, instead of a dictionary lookup.
			final TagEFComboColumn col = new TagEFComboColumn();
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setVersion("2.0");
			col.setFix(settings.optBoolean("isFix",false)?"yes":"no");
			if (this.isReadonly(null, fs) ) {
				col.setReadonly(true);
			}else{
				col.setReadonly(false);
			}
			String s = settings.optString("size");
			if(s!=null && s.trim().length()>0) {
				col.setWidth(Integer.parseInt(s));
			}
			col.doStartTag();
			// Each entry from getOptions becomes one option, with the key as the stored value and
			// the map value as the label; for example, the entry "1" to "Yes" gives value 1
			// labelled Yes. Options appear in the map's iteration order, and an empty map gives a
			// combo with no options.
			final Map<String,String> keyValueMap = getOptions(); 
			for(final Map.Entry<String,String> entry : keyValueMap.entrySet() ) {
				final TagEFOption sopt = new TagEFOption();
				sopt.setPageContext(pageContext);
				sopt.setParent(col);
				sopt.setVersion("2.0");
				sopt.setLabel(entry.getValue());
				sopt.setValue(entry.getKey());
				// Each option tag runs while the column tag is open and has col as its parent, so
				// it joins this column's option list.
				sopt.doStartTag();
				sopt.doEndTag();
				sopt.release();
			}
			col.doEndTag();
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#renderHtml(javax.servlet.jsp.PageContext, com.renrirex.iplat4j.ef.tag.TagEFGrid)
		 */
		@Override
		public void renderHtml(final PageContext pageContext, final TagEFGrid gridparent)
				throws JspException {
			final TagEFComboColumn col = new TagEFComboColumn();
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setVersion("2.0");
			col.setFix(settings.optBoolean("isFix",false)?"yes":"no");
			// The two-argument form takes read-only from the "readonly" key alone.
			col.setReadonly(settings.optBoolean("readonly",false));
			String s = settings.optString("size");
			if (s != null && s.trim().length() > 0) {
				col.setWidth(Integer.parseInt(s));
			}
			col.doStartTag();
			final Map<String,String> keyValueMap = getOptions();
			for(final Map.Entry<String,String> entry : keyValueMap.entrySet() ) {
				final TagEFOption sopt = new TagEFOption();
				sopt.setPageContext(pageContext);
				sopt.setParent(col);
				sopt.setVersion("2.0");
				sopt.setLabel(entry.getValue());
				sopt.setValue(entry.getKey());
				sopt.doStartTag();
				sopt.doEndTag();
				sopt.release();
			}
			col.doEndTag();
		}
		
		
	}

	

	/**
	 * 文本实现
	 * <br/>类型(type) :EFInputText
	 * <p>
	 * <br/>英文名(ename): 该字段对应数据库形成的字段名(唯一)
	 * <br/>中文名(cname): 前台展现的名称(不填采用英文名)
	 * <br/>密级(level): 拥有该状态数据的密级
	 * <br/>字段长度(length): 该字段在数据库中的长度
	 * <br/>正则表达(validateType): 对填入的数据格式化又称规则
	 * <br/>默认值(value): 在新增行时生效
	 * <br/>列的标签长度(size) : 显示的长度
	 * <br/>排列顺序(index) : 列的顺序
	 * <br/>是否隐藏(isVisible): 字段在界面上是否显示
	 * <br/>是否只读(readOnly): 字段在界面上是否只读
	 * <br/>是否必填(required): 该字段在数据库中能否为空
	 * <br/>是否冻结(isFix): 是否不允许拉动滚动轴
	 * </p>
	 */
	public static class GEFInputText extends EFInputText implements Column {
		
		/**
		 * Must keep the (JSONObject, JSONObject) signature that createColumnHandler looks up by
		 * reflection.
		 */
		public GEFInputText(final JSONObject global, final JSONObject settings) {
			super(global, settings);
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#getColumnName()
		 */
		@Override
		public String getColumnName() {
			final String cname = getCName();
			return cname != null ? cname : getEName();
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFInputText#getCName()
		 */
		@Override
		public String getCName() { // 要浮现出配置的“列名”
			final String cname = settings.optString("cname");
			return isNotEmpty(cname) ? cname : null;
		}
		
		
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#renderHtml(javax.servlet.jsp.PageContext, com.renrirex.iplat4j.ef.tag.TagEFGrid)
		 */
		public void renderHtml(
				final PageContext pageContext, final TagEFGrid gridparent)
				throws JspException {
			// Text columns use a plain column, and several optional tag attributes are copied only
			// when they are configured.
			final TagEFColumn col = new TagEFColumn();
			String optVal = null;
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setFix(settings.optBoolean("isFix",false)?"yes":"no");
			col.setDefaultValue(settings.optString("value", ""));
			col.setVisible(settings.optBoolean("isVisible",true));
			// The maximum input length comes from the inherited getLength, which is the field's
			// configured length.
			col.setMaxLength(getLength());
			col.setReadonly(settings.optBoolean("readonly",false));
			String s = settings.optString("size");
			if(s!=null && s.trim().length()>0) {
				col.setWidth(Integer.parseInt(s));
			}
			col.setVersion("2.0");
	        // Nullability is the inverse of isRequired with no config, so a required field yields
	        // a column that rejects empty values.
	        col.setNullable(!isRequired( null ));
            // A validation type is applied only when getValidateType returns non-null; otherwise
            // the tag does no pattern check.
            optVal = getValidateType();  // 验证字串
            if (optVal != null) {
                col.setValidateType(optVal);  
            }
            // sumType, editType and formatString are copied only when non-empty, so unset keys
            // keep the tag's defaults; unlike the date columns, a text column's edit type can be
            // chosen in the settings.
            optVal = settings.optString("sumType");
            if(isNotEmpty(optVal)) {
                col.setSumType( optVal);
			}
            optVal = settings.optString("editType");
            if(isNotEmpty(optVal)) {
                col.setEditType( optVal);
			}
            optVal = settings.optString("formatString");
            if(isNotEmpty(optVal)) {
                col.setFormatString( optVal);
			}
			col.doStartTag();
			col.doEndTag();
		}



		/**
		 * Read-only for workflow display "readonly" or a true readOnly setting; config is ignored.
		 */
		@Override
		protected boolean isReadonly(final Map<String, Object> config, final FieldSetting setting) {
			if ((setting != null && "readonly".equals(setting.getDisplay()))
					|| settings.optBoolean("readOnly", false)) {
				return true;
			}
			return false;
		}
		
		
		/**
		 * With a workflow setting, display "hide" or isVisible false hides the column; without
		 * one, isVisible decides and defaults to true.
		 */
		protected boolean isVisible(final Map<String, Object> config,final FieldSetting setting) {
			if (setting != null) {
				if ("hide".equals(setting.getDisplay())||!settings.optBoolean("isVisible", true)) {
					return false;
				}else{
					return true;
				}
			}
			return settings.optBoolean("isVisible", true);
		}
		
	    /**
		 * @param pageContext 
		 * @param gridparent 
		 * @param fs 
		 * @throws JspException 
		 * 
		 * @see com.renrirex.iplat4j.ef.tag.TagEFGrid
		 */
		@Override
		public void renderHtml(
				final PageContext pageContext,
				final TagEFGrid gridparent, final FieldSetting fs)
				throws JspException {
			// Same attributes as the two-argument form, except that visibility and read-only go
			// through isVisible and isReadonly with the workflow setting fs.
			final TagEFColumn col = new TagEFColumn();
			String optVal = null;
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setFix(settings.optBoolean("isFix",false)?"yes":"no");
			col.setDefaultValue(settings.optString("value", ""));
			if (isVisible(null, fs) ) {
				col.setVisible(true);
			}else{
				col.setVisible(false);
			}
			col.setMaxLength(getLength());
			if (this.isReadonly(null, fs) ) {
				col.setReadonly(true);
			}else{
				col.setReadonly(false);
			}
			String s = settings.optString("size");
			if(s!=null && s.trim().length()>0) {
				col.setWidth(Integer.parseInt(s));
			}
			col.setVersion("2.0");
            // Nullability ignores fs and comes only from the column's required setting.
            col.setNullable(!isRequired( null ));
            optVal = getValidateType();  // 验证字串
            if (optVal != null) {
                col.setValidateType(optVal);  
            }
            optVal = settings.optString("sumType");
            if(isNotEmpty(optVal)) {
                col.setSumType( optVal);
			}
            optVal = settings.optString("editType");
            if(isNotEmpty(optVal)) {
                col.setEditType( optVal);
			}
            optVal = settings.optString("formatString");
            if(isNotEmpty(optVal)) {
                col.setFormatString( optVal);
			}
			col.doStartTag();
			col.doEndTag();
		}
		
		
	}
	
	/**
	 * 表格字典实现实现类型
	 * <br/>类型(type)：EFTableDict
	 * <p>
	 * <br/>英文名(ename): 该字段对应数据库形成的字段名(唯一)
	 * <br/>中文名(cname): 前台展现的名称(不填采用英文名)
	 * <br/>密级(level): 拥有该状态数据的密级
	 * <br/>单复选(multi): 复选为true,单选为false
	 * <br/>数据字典编码(codename) : 在选定字典代码后不能为空
	 * <br/>数据字典过虑码(condition) : 在选定字典代码后需要的搜索条件
	 * <br/>列的标签长度(size) : 显示的长度
	 * <br/>排列顺序(index) : 列的顺序
	 * <br/>默认值(value) : 在新增行时生效
	 * <br/>字典分组(group): 字典分组放缓
	 * <br/>是否必填(required): 该字段在数据库中能否为空
	 * <br/>是否冻结(isFix): 是否不允许拉动滚动轴
	 * </p>
	 */
	public static class GEFTableDict extends EFTableDict implements Column {
		
		/**
		 * Must keep the (JSONObject, JSONObject) signature that createColumnHandler looks up by
		 * reflection.
		 */
		public GEFTableDict(final JSONObject global, final JSONObject settings) {
			super(global, settings);
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#getColumnName()
		 */
		@Override
		public String getColumnName() {
			final String cname = getCName();
			return cname != null ? cname : getEName();
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFTableDict#getCName()
		 */
		@Override
		public String getCName() { // 要浮现出配置的“列名”
			final String cname = settings.optString("cname");
			return isNotEmpty(cname) ? cname : null;
		}
		
		/**
		 * True for workflow display "readonly" or a true readOnly setting; config is ignored.
		 */
		@Override
		protected boolean isReadonly(final Map<String, Object> config, final FieldSetting setting) {
			if ((setting != null && "readonly".equals(setting.getDisplay()))
					|| settings.optBoolean("readOnly", false)) {
				return true;
			}
			return false;
		}
		
		
		/**
		 * @param pageContext
		 *            页面上下文。
		 * @param gridparent
		 *            列所在的表格。
		 * @param fs 
		 * @throws JspException
		 *             处理过程中的错误。
		 */
		@Override
		public void renderHtml(final PageContext pageContext, final TagEFGrid gridparent,final FieldSetting fs)
				throws JspException {
			// A table dictionary renders as a combo column whose options come from a code option
			// tag with overridden option loading.
			final TagEFComboColumn col = new TagEFComboColumn();
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setVersion("2.0");
			col.setFix(settings.optBoolean("isFix",false)?"yes":"no");
			if (this.isReadonly(null, fs) ) {
				col.setReadonly(true);
			}else{
				col.setReadonly(false);
			}
			String s = settings.optString("size");
			if(s!=null && s.trim().length()>0) {
				col.setWidth(Integer.parseInt(s));
			}
			col.doStartTag();
			// The anonymous subclass overrides getOptions to build the list from the table
			// dictionary named by getDictId; codename and condition are not set on this tag.
			final TagEFCodeOption cop = new TagEFCodeOption(){ 
				@Override
				protected List<Map<String, String>> getOptions() {
					// GEFTableDict.this is needed because inside the anonymous tag class a bare
					// this would refer to the tag, not the column handler.
					final Map<String,String> options = FbUtils.getTableDictItems( GEFTableDict.this.getDictId() );
					final List<Map<String, String>> result = new LinkedList<Map<String, String>>();
					for(final Map.Entry<String, String> entry : options.entrySet() ) {
						// Each item becomes a two-key map holding "label" from the item's value
						// and "value" from its key; for example, the entry A to Active gives label
						// Active and value A. The LinkedList keeps the dictionary map's iteration
						// order.
						final Map<String, String> nentry = new HashMap<String, String>(2);
						nentry.put("label", entry.getValue());
						nentry.put("value", entry.getKey());
						result.add(nentry );
					}
					return result;
				}
			};
			cop.setPageContext(pageContext);
			cop.setParent(col);
			cop.setVersion("2.0");
			// The overridden tag runs inside the open column, just like the dictionary column's
			// code option.
			cop.doStartTag();
			cop.doEndTag();
			cop.release();
			col.doEndTag();
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#renderHtml(javax.servlet.jsp.PageContext, com.renrirex.iplat4j.ef.tag.TagEFGrid)
		 */
		@Override
		public void renderHtml(final PageContext pageContext, final TagEFGrid gridparent)
				throws JspException {
			final TagEFComboColumn col = new TagEFComboColumn();
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setVersion("2.0");
			col.setFix(settings.optBoolean("isFix",false)?"yes":"no");
			// The two-argument form takes read-only from the "readonly" key with no workflow
			// override.
			col.setReadonly(settings.optBoolean("readonly", false));
			String s = settings.optString("size");
			if (s != null && s.trim().length() > 0) {
				col.setWidth(Integer.parseInt(s));
			}
			col.doStartTag();
			final TagEFCodeOption cop = new TagEFCodeOption() {
				@Override
				protected List<Map<String, String>> getOptions() {
					// Option loading is the same as in the three-argument render; a change to one
					// should be mirrored in the other.
					final Map<String, String> options = FbUtils.getTableDictItems(GEFTableDict.this.getDictId());
					final List<Map<String, String>> result = new LinkedList<Map<String, String>>();
					for (final Map.Entry<String, String> entry : options.entrySet()) {
						final Map<String, String> nentry = new HashMap<String, String>(2);
						nentry.put("label", entry.getValue());
						nentry.put("value", entry.getKey());
						result.add(nentry);
					}
					return result;
				}
			};
			cop.setPageContext(pageContext);
			cop.setParent(col);
			cop.setVersion("2.0");
			cop.doStartTag();
			cop.doEndTag();
			cop.release();
			col.doEndTag();
		}
		
	}
	
	
	/**
	 * 菜单树选择实现实现类型
	 * <br/>类型(type) :EFTreeInput
	 * <p>
	 * <br/>英文名(ename): 该字段对应数据库形成的字段名(唯一)
	 * <br/>中文名(cname): 前台展现的名称(不填采用英文名)
	 * <br/>密级(level): 拥有该状态数据的密级
	 * <br/>模型名(modelName): 对应模型菜单树Id
	 * <br/>列的标签长度(size): 显示的长度
	 * <br/>树根节点(treetext): 树根节点名称
	 * <br/>排列顺序(index) : 列的顺序
	 * <br/>是否动态刷新(isRefresh): 是否每次点击均刷新菜单
	 * <br/>树形类型(treeType): 单selection多树点checkbox
	 * <br/>树形标签(treelabel): 树属性：名称|值|名称2|值2
	 * <br/>是否必填(required): 该字段在数据库中能否为空
	 * <br/>是否冻结(isFix): 是否不允许拉动滚动轴
	 * </p>
	 */
	public static class GEFTreeInput extends EFTreeInput implements Column {
		
		/**
		 * Must keep the (JSONObject, JSONObject) signature that createColumnHandler looks up by
		 * reflection.
		 */
		public GEFTreeInput(final JSONObject global, final JSONObject settings) {
			super(global, settings);
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid.Column#getColumnName()
		 */
		@Override
		public String getColumnName() {
			final String cname = getCName();
			return cname != null ? cname : getEName();
		}
		
		/* (non-Javadoc)
		 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.EFTreeInput#getCName()
		 */
		@Override
		public String getCName() { // 要浮现出配置的“列名”
			final String cname = settings.optString("cname");
			return isNotEmpty(cname) ? cname : null;
		}
		
		/**
		 * The tree column's model name is taken from the column's modelName setting; an absent key
		 * yields an empty string.
		 */
		@Override
		protected String getSerivceName() {
			return settings.optString("modelName");
		}
		
		/**
		 * True for workflow display "readonly" or a true readOnly setting; config is ignored.
		 */
		@Override
		protected boolean isReadonly(final Map<String, Object> config, final FieldSetting setting) {
			if ((setting != null && "readonly".equals(setting.getDisplay()))
					|| settings.optBoolean("readOnly", false)) {
				return true;
			}
			return false;
		}
		
		/**
		 * @param pageContext
		 *            页面上下文。
		 * @param gridparent
		 *            列所在的表格。
		 * @throws JspException
		 *             处理过程中的错误。
		 */
		@Override
		public void renderHtml(final PageContext pageContext,
				final TagEFGrid gridparent) throws JspException {
			// Tree selections render as a tree input column driven by the model name, tree type,
			// label and root caption.
			final TagEFTreeInputColumn col = new TagEFTreeInputColumn();
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setVersion("2.0");
			col.setFix(settings.optBoolean("isFix", false) ? "yes" : "no");
			col.setReadonly(settings.optBoolean("readonly", false));
			String s = settings.optString("size");
			if (s != null && s.trim().length() > 0) {
				col.setWidth(Integer.parseInt(s));
			}
			col.setModelName(getSerivceName());
			// isRefresh defaults to false; sorting is switched on for every tree column.
			col.setIsRefresh(settings.optBoolean("isRefresh", false));
			col.setNullable(!isRequired(null));
			col.setSort(true);
			// treeType defaults to 0 and treelabel to an empty string when absent, and the root
			// caption has a fixed fallback text.
			col.setTreeType(settings.optInt("treeType", 0));
			col.setLabel(settings.optString("treelabel", ""));
			col.setRootNodeName(settings.optString("treetext", "根节点"));
			col.doStartTag();
			col.doEndTag();
		}
		
		
		@Override
		public void renderHtml(final PageContext pageContext,
				final TagEFGrid gridparent, final FieldSetting fs) throws JspException {
			final TagEFTreeInputColumn col = new TagEFTreeInputColumn();
			col.setPageContext(pageContext);
			col.setParent(gridparent);
			col.setEname(this.getEName());
			col.setCname(this.getColumnName());
			col.setVersion("2.0");
			col.setFix(settings.optBoolean("isFix", false) ? "yes" : "no");
			// Only read-only depends on the workflow setting here; nullability still comes from
			// the column's required setting.
			if (this.isReadonly(null, fs) ) {
				col.setReadonly(true);
			}else{
				col.setReadonly(false);
			}
			String s = settings.optString("size");
			if (s != null && s.trim().length() > 0) {
				col.setWidth(Integer.parseInt(s));
			}
			col.setModelName(getSerivceName());
			col.setIsRefresh(settings.optBoolean("isRefresh", false));
			col.setNullable(!isRequired(null));
			col.setSort(true);
			col.setTreeType(settings.optInt("treeType", 0));
			col.setLabel(settings.optString("treelabel", ""));
			col.setRootNodeName(settings.optString("treetext", "根节点"));
			col.doStartTag();
			col.doEndTag();
		}
	}

	
	/**
	 * 获取控件(想要有处理逻辑的在此方新增控件)
	 * 按类型名反射创建内部类 G+type 的实例
	 */
	private static Column createColumnHandler(final String type,final JSONObject global, final JSONObject settings) {
		
		// Builds the binary name of a nested class; for example, type EFInputText gives the
		// canonical name of EFDataGrid plus "$GEFInputText". For this top-level class the
		// canonical name equals the binary name, so Class.forName accepts it. A new column type
		// therefore needs a nested class named G plus its type.
		try {
			final Class<?> clz = Class.forName(EFDataGrid.class.getCanonicalName()+"$G"+type);
			return (Column) clz.getDeclaredConstructor(JSONObject.class, JSONObject.class).newInstance(global,settings);
		} catch (final Exception e) {
			// An unknown type, a class lacking the (JSONObject, JSONObject) constructor, or one
			// that does not implement Column (the cast sits inside the try) is rethrown as an
			// unchecked RuntimeException wrapping the cause.
			throw new RuntimeException(e);
		}
	}
	
	
	
	public EFDataGrid(final JSONObject global, final JSONObject settings) {
		super(global, settings);
	}
	
	
	/**
	 * Appends the upper-cased grid name to the form's table name; for example, form table T_ORDER
	 * with grid ename items gives T_ORDER_ITEMS. The form part is not changed, and a null grid
	 * name throws NullPointerException.
	 */
	public String getQualifiedTableName(final FormName fname) {
		return fname.getQualifiedTableName() + '_' + getGridName().toUpperCase();
	}
	
	public String getTableName(final FormName fname) {
		return fname.getTableName() + '_' + getGridName().toUpperCase();
	}
	
	/**
	 * The grid name is the control's ename. It also keys the block-id fallback, the grid's
	 * workflow setting, the table names and the region id.
	 */
	public String getGridName() {
		return getEName();
	}
	
	/**
	 * A blank cname becomes null; the result is used as the grid title.
	 */
	@Override
	public String getCName() { // 要浮现出配置的“列名”
		final String cname = settings.optString("cname");
		return isNotEmpty(cname) ? cname : null;
	}
	
	
	/**
	 * Creates fresh handlers on every call, in the order of the JSON array; a missing or empty
	 * columns array gives an empty list.
	 */
	public List<Column> getColumns() {
		final List<Column> result = new ArrayList<Column>();
		final JSONArray columns = settings.optJSONArray("columns");
		if (columns == null || columns.isEmpty()) {
			return result;
		}
		for(int i = 0;i<columns.size();i++){
			final JSONObject col = columns.getJSONObject(i);
			// Each handler gets the shared global JSON and its own column object as settings. The
			// column's "type" selects the class, and an entry without a type fails at getString.
			result.add(createColumnHandler(col.getString("type"), global, col));
		}
		return result;
	}
	
	/**
	 * Convenience form with no config; the block id never depends on config in the override below.
	 */
	public String getBlockId() {
		return getBlockId(null);
	}
	
	@Override
	protected String getBlockId(final Map<String, Object> config) {
		// A non-blank blockId from langSettings takes precedence; otherwise the grid name is the
		// block id.
		final String blockId = langSettings.optString("blockId");
		return blockId != null && blockId.trim().length() > 0 ? blockId : getGridName();
	}
	
	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.ed.md.formbuilder.handler.AbstractControlHandler#renderHtml(java.util.Map, javax.servlet.jsp.PageContext, java.io.Writer, java.util.Map)
	 */
	@Override
	public void renderHtml(
			final Map<String, Object> config,
			final PageContext pageContext,
			final Writer out, final Map<String, FieldSetting> extSettings) throws IOException {
		final String gridName = getGridName();
		// A missing or blank grid name writes an inline message instead of a grid and returns
		// before touching the page's EiInfo.
		if (gridName == null || gridName.trim().length() == 0) {
			out.write("<p>数据表格表格名为空</p>");
			return ;
		}
		
		// The grid and column tags all receive fakectx, which is built around a writer wrapping
		// out, so their output is directed at out.
		final FakeJspWriter writer = new FakeJspWriter(out);
		// The grid-level workflow setting is keyed by grid name and is null when no extSettings
		// map is given.
		final FieldSetting setting = extSettings == null ? null: extSettings.get(this.getGridName() );
		final FakeJspPageContext fakectx = new FakeJspPageContext(pageContext, writer);
		// An EiInfo must be stored under the page attribute "ei"; a null attribute throws
		// NullPointerException at the next line.
		final EiInfo ei =(EiInfo)pageContext.getAttribute("ei");
		// When the form button description is null or blank, it is seeded with an empty JSON
		// object; a non-blank value is left unchanged.
		if (ei.getString(EiConstant.EF_FORM_BUTTON_DESC)==null||ei.getString(EiConstant.EF_FORM_BUTTON_DESC).trim().length()==0){
			ei.set(EiConstant.EF_FORM_BUTTON_DESC, "{}");
		}
		final TagEFGrid grid = new TagEFGrid();
		grid.setPageContext(fakectx);
		// A null parent makes the grid the outermost tag of this rendering.
		grid.setParent(null);
		grid.setBlockId( getBlockId(config) );
		// config must be non-null. A gridTagVersion entry must be a String or the cast throws;
		// without one, the version is "2.0".
		grid.setVersion(config.containsKey("gridTagVersion") ? (String) config.get("gridTagVersion") : "2.0");
		grid.setAutoDraw("no");
		grid.setAjax(true);
		grid.setTitle(this.getCName());
		// The style accumulates into one string. For example, with navigationBar true and nothing
		// else set, it ends as
		// overflow:hidden;width:100%;navigationBar:true;operationBar:false;removeBar:false;modelXlsBar:false;
		String style = "overflow:hidden;width:100%;";
		
		// A read-only grid is both marked read-only and disabled; otherwise neither setter is
		// called.
		if (this.isReadonly(config, setting) ) {
			grid.setReadonly(true);
			grid.setEnable(false);
		}
		
		// autoHeight is added for a workflow read-only display, or when config holds Boolean.TRUE
		// under autoHeight; a string "true" does not count.
		if ( (setting != null && "readonly".equals(setting.getDisplay()) ) 
				|| Boolean.TRUE.equals(config.get("autoHeight")) ) {
			style += "autoHeight:true;";
		}
		// Each of the four bar flags is written explicitly, so an absent or non-Boolean config
		// value is written as false.
		for( final String prop : new String[]{ "navigationBar", "operationBar", "removeBar","modelXlsBar" } ) {
			style += prop + ':' + Boolean.TRUE.equals(config.get(prop) ) + ';';
		}
		
		grid.setStyle(style);
		
		
		// beginControl runs before any grid output and endControl after it. If a tag throws
		// JspException, it is rethrown unchecked and endControl is not reached.
		beginControl(out, setting);
		try {
			grid.doStartTag();
			
			FieldSetting fs = null;
			// Each column's workflow setting is keyed as grid ename, a dot, then column ename, for
			// example items.AMOUNT; a missing key gives null and the column falls back to its own
			// settings.
			for(final Column col : getColumns()){
				fs = extSettings == null ? null : extSettings.get(this.getEName() + "." + col.getEName());
				col.renderHtml(fakectx, grid, fs);
			}
			grid.doEndTag();
		} catch (final JspException e) {
			throw new RuntimeException(e);
		}
		endControl(out);
		// <div id="ef_region_mainingrid" res-title="主表列表" style="height:200px;">
		final String regionName = "ef_region_" + getGridName().toLowerCase();
		final StringBuilder sb = new StringBuilder();
		sb.append("<script type=\"text/javascript\">")
			.append("efregion.show(\"").append(regionName).append("\");")
			.append("</script>");
		out.write(sb.toString());	
	}
	
}
