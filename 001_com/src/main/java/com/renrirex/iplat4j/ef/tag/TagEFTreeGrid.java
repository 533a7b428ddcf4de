package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFLocatorBase;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFDatabinding;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFWidget;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

/**
 * 树型列表标签
 */
@TagInfoAnnotation(tagName = "EFTreeGrid", desc = "")
public class TagEFTreeGrid extends TagEFLocatorBase implements ITagEFWidget,
		ITagEFDatabinding {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(TagEFTreeGrid.class);
	@TagAttrInfoAnnotation(attrDesc = "数据块ID", attrPrior = "0", attrRequired = true)
	protected String blockId;
	@TagAttrInfoAnnotation(attrDesc = "子节点前缀，用来与其他的class区分")
	protected String childPrefix = "child-of-";
	@TagAttrInfoAnnotation(attrDesc = "点击字的时候是否展开")
	protected String clickableNodeNames;
	@TagAttrInfoAnnotation(attrDesc = "是否可折叠")
	protected String expandable;
	@TagAttrInfoAnnotation(attrDesc = "子节点图标与文字距离")
	protected String indent;
	@TagAttrInfoAnnotation(attrDesc = "初始状态")
	protected String initialState;
	@TagAttrInfoAnnotation(attrDesc = "一列以树形展开")
	protected String treeColumn = "0";

	private List columns = new ArrayList();
	private String[] column_Names = null;
	private String s_displayColumn = null;// 需要格式化的列
	private Map m_DisplayTypes = new HashMap();// 需要格式化的列的displayType
												// 类型map
	private Map m_Formats = new HashMap();// 需要格式化的列的format map

	private String showColumns = null; // 展示列
	private String isSeq = null; // 是否显示序号列
	private EiInfo infoData = null;
	private List<Object> list = new ArrayList<Object>();

	@TagAttrInfoAnnotation(attrDesc = "其它的html属性、事件")
	private String etc = "";
	private String bindId = "";

	public TagEFTreeGrid() {
		
	}

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = StringUtils.trim(blockId);
	}

	public String getChildPrefix() {
		return childPrefix;
	}

	public void setChildPrefix(String childPrefix) {
		this.childPrefix = StringUtils.trim(childPrefix);
	}

	public String getClickableNodeNames() {
		return clickableNodeNames;
	}

	public void setClickableNodeNames(String clickableNodeNames) {
		this.clickableNodeNames = clickableNodeNames;
	}

	public String getExpandable() {
		return expandable;
	}

	public void setExpandable(String expandable) {
		this.expandable = expandable;
	}

	public String getIndent() {
		return indent;
	}

	public void setIndent(String indent) {
		this.indent = indent;
	}

	public String getInitialState() {
		return initialState;
	}

	public void setInitialState(String initialState) {
		this.initialState = initialState;
	}

	public String getTreeColumn() {
		return treeColumn;
	}

	public void setTreeColumn(String treeColumn) {
		this.treeColumn = treeColumn;
	}

	public String getShowColumns() {
		return showColumns;
	}

	public void setShowColumns(String showColumns) {
		this.showColumns = showColumns;
	}

	public void addColumn(EiColumn column) {
		this.columns.add(column);
	}

	public String getIsSeq() {
		return isSeq;
	}

	public void setIsSeq(String isSeq) {
		this.isSeq = isSeq;
	}

	public int doStartTag() throws JspException {
		try {
			infoData = (EiInfo) TagUtils.getInstance().lookup(pageContext,
					"ei", null, null);
			// 判断版本信息
			if(getTagVersion().equalsIgnoreCase("2.0")){
				JspWriter out = pageContext.getOut();
				StringBuffer inputStr = new StringBuffer();
				inputStr = markPostion();
				try {
					out.println(inputStr);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			logger.error("无法获取eiinfo信息! " + e);
		}
		return EVAL_PAGE;
	}

	public int doEndTag() throws JspException {
		try {
			if (infoData != null) {
				EiBlock block = infoData.getBlock(blockId);

				JspWriter out = pageContext.getOut();

				if (block == null) {
					out.println("<script language=javascript>");
					out.print("alert(\"TreeGrid的block不存在，请检查数据\");");
					out.println("</script>");
					return SKIP_BODY;
				}

				EiBlockMeta meta = block.getBlockMeta();

				getAllRows(block);
				// Columns added through addColumn take precedence; only when none were added are
				// they taken from showColumns, or else from every meta column, and names unknown
				// to the meta are skipped.
				if (columns != null && columns.size() == 0) {
					String names = meta.getMetaNames();
					String[] s_names = names.split(",");

					if (StringUtils.isNotEmpty(showColumns)) {
						String[] showColumn_names = showColumns.split(",");
						for (int i = 0; i < showColumn_names.length; i++) {
							EiColumn column = meta.getMeta(showColumn_names[i]);
							if (column != null) {
								columns.add(column);
							}
						}
					} else {
						for (int i = 0; i < s_names.length; i++) {
							EiColumn column = meta.getMeta(s_names[i]);
							if (column != null) {
								columns.add(column);
							}
						}
					}
				}

				column_Names = new String[columns.size()];
				for (int i = 0; i < columns.size(); i++) {
					EiColumn column = (EiColumn) columns.get(i);
					column_Names[i] = column.getName();
					String displayType = column.getDisplayType();
					// Only non-string columns that also have a formatter are formatted; all others
					// are printed as their escaped raw value.
					if (displayType != null
							&& !displayType.equalsIgnoreCase("string")) {
						String format = column.getFormatter();
						if (format != null) {
							// s_displayColumn starts as null, so the string begins with "null";
							// that is harmless because lookups search for the bracketed name, e.g.
							// "[amount]".
							s_displayColumn = s_displayColumn + "["
									+ column_Names[i] + "],";
							m_DisplayTypes.put(column_Names[i], displayType);
							m_Formats.put(column_Names[i], format);
						}
					}
				}

				renderTreeGrid(out, list);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			_release();
			throw new JspException(e);
		}

		// Tag handlers may be pooled and reused, so state is reset after each render, and also
		// before a failure is thrown.
		_release();

		return SKIP_BODY;
	}

	/**
	 * Flattens the tree depth first: each top row is followed at once by all its descendants, so
	 * list order matches the table order treeTable expects. A row with leaf "0" names the block
	 * holding its children by its own label; that block must exist or getRowCount throws a
	 * NullPointerException. Rows that point back to an ancestor recurse without end.
	 */
	private void getAllRows(EiBlock block) {
		for (int i = 0; i < block.getRowCount(); i++) {
			String label = block.getCellStr(i, "label");
			String leaf = block.getCellStr(i, "leaf");
			Map row = block.getRow(i);
			// Only top-level rows get this marker; renderTreeGrid uses it to leave out the
			// child-of class and to pad the tree column. The row map from the block itself is
			// changed.
			row.put("treegrid_top",true);
			list.add(row);
			if ("0".equals(leaf)) {
				this.getSubTree(infoData.getBlock(label));
			}
		}
	}

	/**
	 * Same walk as getAllRows but without the top marker, so these rows are rendered as children
	 * of their parent cell.
	 */
	private void getSubTree(EiBlock block) {
		for (int i = 0; i < block.getRowCount(); i++) {
			String label = block.getCellStr(i, "label");
			String leaf = block.getCellStr(i, "leaf");
			Map row = block.getRow(i);
			list.add(row);
			if ("0".equals(leaf)) {
				this.getSubTree(infoData.getBlock(label));
			}
		}
	}

	public void renderTreeGrid(JspWriter out, List list) throws IOException {
		StringBuilder sb = new StringBuilder();

		sb.append("<table width=100% cellpadding=0 cellspacing=0 class=\"")
				.append("ef_tree_grid_class" + "\" ");
		if (etc != null) {
			sb.append(etc.trim());
		}
		sb.append("><thead><tr class=tableColumnHeadings>");

		// 如果需要序列号列
		if ("true".equals(isSeq)) {
			sb.append("<th>序号</th>");
		}
		// 显示列头
		for (int i = 0; i < columns.size(); i++) {
			EiColumn column = (EiColumn) columns.get(i);
			// Reassigns the same names doEndTag already stored, so column_Names must already hold
			// at least columns.size() entries.
			column_Names[i] = column.getName();
			String cname = column.getDescName();
			if (cname == null || cname.equals("")) {
				cname = column.getName();
			}

			sb.append("<th ");

			if (column.getWidth() != 20)
				sb.append("width=\"" + column.getWidth() + "\"");

			sb.append(">" + cname + "</th>");
		}

		sb.append("</tr></thead><tbody>");
		
		// 输出数据行
		for (int i = 0; i < list.size(); i++) {
			String trclass = "tableRow0";
			Map map = (Map) list.get(i);
			// equals(true) compares against Boolean.TRUE, which is what getAllRows stores.
			if (map.get("treegrid_top")!=null && map.get("treegrid_top").equals(true)) {
				sb.append("<tr " + "id='" + escapeHtml(map.get("label")) + "' class='"
						+ trclass + "'\">");
			} else {
				sb.append("<tr " + "id='" + escapeHtml(map.get("label")) + "' class='"
						+ childPrefix + escapeHtml(map.get("parent")) + " " + trclass
						+ "'\">");
			}

			// 如果需要序列号列
			if ("true".equals(isSeq)) {
				// The sequence number starts at 0 and counts rows in flattened order, children
				// included.
				sb.append("<td>" + i + "</td>");
			}

			// 显示数据
			for (int j = 0; j < column_Names.length; j++) {
				Object obj = map.get(column_Names[j]);
				String td = "<td>";
				if (map.get("treegrid_top")!=null && map.get("treegrid_top").equals(true)
						&& j == Integer.parseInt(treeColumn)) {
					td = "<td style='padding-left:25px;'>";
				}
				if (obj == null) {
					sb.append(td + "</td>");
				} else {
					if (s_displayColumn != null
							&& s_displayColumn.indexOf("[" + column_Names[j]
									+ "]") > -1) {
						String formatValue = formatByColumn(obj,
								column_Names[j]);

						sb.append(td + escapeHtml(formatValue) + "</td>");
					} else {
						sb.append(td + escapeHtml(obj) + "</td>");
					}
				}
			}

			sb.append("</tr>");
		}
		sb.append("</tbody></table>");
		out.print(sb.toString());

		// 输出JS
		out.print("<script type=\"text/javascript\">");
		out.print("var opts = new Object();");
		
		// These option values are written into the script as they are; clickableNodeNames,
		// expandable, indent and treeColumn go unquoted and must therefore be JavaScript literals
		// such as true or 19.
		if (!StringUtils.isEmpty(childPrefix))
			out.print("opts.childPrefix = \"" + this.childPrefix+"\";");

		if (!StringUtils.isEmpty(clickableNodeNames))
			out.print("opts.clickableNodeNames = " + this.clickableNodeNames
					+ ";");
		
		if (!StringUtils.isEmpty(expandable))
			out.print("opts.expandable = " + this.expandable + ";");
		
		if (!StringUtils.isEmpty(initialState))
			out.print("opts.initialState = \"" + this.initialState+"\";");
		
		if (!StringUtils.isEmpty(indent))
			out.print("opts.indent = " + this.indent + ";");
		
		if (!StringUtils.isEmpty(treeColumn))
			out.print("opts.treeColumn = " + this.treeColumn + ";");

		out.print("$(document).ready(function() {"
				+ "$(\".ef_tree_grid_class\").treeTable(opts);" + "})" + "");
		out.print("</script>");
	}

	/**
	 * A null value renders as the text "null". The single quote is also encoded because ids and
	 * classes are written in single-quoted attributes.
	 */
	private static String escapeHtml(Object value) {
		return StringEscapeUtils.escapeHtml(String.valueOf(value)).replace(
				"'", "&#39;");
	}

	private void _release() {
		blockId = null;
		childPrefix = "child-of-";
		clickableNodeNames = null;
		expandable = null;
		indent = null;
		initialState = null;
		treeColumn = "0";
		list = new ArrayList<Object>();
		columns = new ArrayList();
		column_Names = null;
		s_displayColumn = null;// 需要格式化的列
		m_DisplayTypes = new HashMap();// 需要格式化的列的displayType类型map
		m_Formats = new HashMap();// 需要格式化的列的format map
		infoData = null;
	}

	private String formatByColumn(Object obj, String columnName) {
		String value = "";

		String displayType = (String) m_DisplayTypes.get(columnName);
		String format = (String) m_Formats.get(columnName);

		if (format == null)
			format = "yyyy-MM-dd";

		// Strings of 19 or more characters are read from their first 19, e.g. "2020-01-02
		// 03:04:05.0" is cut to "2020-01-02 03:04:05" before being reformatted.
		if ((displayType != null) && displayType.equals("date")) {
			value = String.valueOf(obj);
			if (obj instanceof Date) {
				value = DateUtils.toDateStr((Date) obj, format);
			} else if (value.length() >= 19) {
				Date date = DateUtils.toDateTime19(value.substring(0, 19));
				value = DateUtils.toDateStr(date, format);
			} else {
				// Shorter values are tried as java.util.Date, then as java.sql.Date, and are
				// otherwise printed unchanged.
				try {
					Date date = (Date) obj;
					value = DateUtils.toDateStr(date, format);
				} catch (Exception e) {
					try {
						java.sql.Date date_sql = (java.sql.Date) obj;
						Date date = new Date(date_sql.getTime());
						value = DateUtils.toDateStr(date, format);
					} catch (Exception e1) {
						value = String.valueOf(obj);
					}
				}
			}

		} else if (displayType.equals("BigDecimal")) {
			String dataStr = String.valueOf(obj).trim();
			DecimalFormat df = new DecimalFormat(format);
			// A blank value is formatted as zero, and text that is not numeric throws
			// NumberFormatException.
			value = df.format(new BigDecimal((dataStr.length() > 0) ? dataStr
					: "0"));
		} else {
			value = String.valueOf(obj);
		}

		return value;
	}

	@Override
	public String getBindId() {
		return this.bindId;
	}

	@Override
	public void setBindId(String BindId) {
		this.bindId = BindId;
		// Binding also sets the block that is rendered, so a later bindId replaces blockId and the
		// other way round.
		this.blockId = BindId;
	}

	@Override
	public String getEtc() {
		return this.etc;
	}

	@Override
	public void setEtc(String etc) {
		this.etc = etc;
	}
}
