/*
 * Renders one grid column's cells as HTML. Each property getter first looks in the page-supplied
 * custom map and, when the key is missing, falls back to the meta column. genCellNode reads the
 * display type, formatted value and alignment, then hands them to genBaseInnerHtml and wraps the
 * result in a cell div. The custom map and meta column are set through setters, and rendering
 * reads them.
 */
package com.renrirex.iplat4j.ef;

import com.renrirex.iplat4j.core.ei.EiColumn;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 表格中的一列，描述列中的属性
 */
@SuppressWarnings("unchecked")
public class EfColumn {

	private Map customColumn = null; // 用于页面自定义的列对象
	private EiColumn eiColumn = null; // 用于meta中定义的列对象
	private boolean existinmeta = true; // 标记是否存在与meta。如果不存在，相关属性从customcolumn中取得

	/**
	 * A custom width such as "120" is parsed as an int. A result of zero or less, e.g. custom "0",
	 * becomes the default 96.
	 */
	public int getWidth() {
		int width = 0;
		if (customColumn != null && (customColumn.get("width") != null)) {
			width = Integer.parseInt(customColumn.get("width").toString());
		} else {
			width = eiColumn.getWidth();
		}
		if (width <= 0) {
			width = 96;
		}
		return width;
	}

	/**
	 * A custom "primaryKey" value is cast to Boolean, so it must be stored as a Boolean rather
	 * than a String. Without that key the meta column must be set.
	 */
	public boolean isTypeFix() {
		// 主键列视为固定列
		if (customColumn != null && customColumn.get("primaryKey") != null) {
			return ((Boolean) customColumn.get("primaryKey"))
					.equals(new Boolean(true));
		}
		return eiColumn.isPrimaryKey();
	}

	/**
	 * Only the exact text "true" counts as visible, so "TRUE" or "1" yields false.
	 */
	public boolean isVisible() {
		if (customColumn != null && customColumn.get("visible") != null) {
			return customColumn.get("visible").toString().equals("true");
		}
		return eiColumn.isVisible();
	}

	public Map getCustomColumn() {
		return customColumn;
	}

	public void setCustomColumn(Map customColumn) {
		this.customColumn = customColumn;
	}

	public EiColumn getEiColumn() {
		return eiColumn;
	}

	public void setEiColumn(EiColumn eiColumn) {
		this.eiColumn = eiColumn;
	}

	public boolean isExistinmeta() {
		return existinmeta;
	}

	public void setExistinmeta(boolean existinmeta) {
		this.existinmeta = existinmeta;
	}

	/*
	 * 列显示的样式
	 */
	public String getDisplayType() {
		if (customColumn != null && customColumn.get("displayType") != null) {
			return customColumn.get("displayType").toString();
		} else if (eiColumn != null && eiColumn.getDisplayType() != null) {
			return eiColumn.getDisplayType();
		} else {
			return "text"; //默认是text类型
		}
	}

	// 列显示的编辑属性
	public String getEditor() {
		if (customColumn != null && (customColumn.get("editor") != null)) {
			return customColumn.get("editor").toString();
		}
		return eiColumn.getEditor();
	}

	// 获得格式化的字符串
	public String getFormatString() {
		// A combo editor suppresses even a present formatter, so the value is shown unformatted.
		// The stored editor must equal the String "combo".
		if (customColumn != null && (customColumn.get("formatter") != null)) {
			// formatter存在，且如果客户页面上将编辑方式设置为下拉框，将不使用formatter处理
			if (customColumn.get("editor") != null
					&& customColumn.get("editor").equals("combo")) {
				return null;
			}
			return customColumn.get("formatter").toString();
		}
		return eiColumn.getFormatter();
	}

	// 获得对于的格式化数据值
	public String getFormattedDisplay(String value) {

		// 先将换行替换为&nbsp;
		value = replaceCR(value, "&nbsp;");

		// 如果没有格式化表达式，直接返回原来的字符串值
		String format_str = getFormatString();
		// With format "#,##0.00", the value "1234.5" becomes "1,234.50". Text that BigDecimal
		// cannot parse is returned unchanged, including the " " that replaceCR gives for null.
		if (format_str != null) {
			// 将数字格式化
			NumberFormat formatter = new DecimalFormat(format_str);
			try {
				return formatter.format(new BigDecimal(value));
			} catch (NumberFormatException e) {
				return value;
			}
		}
		return value;
	}

	/**
	 * The replacement is trimmed before use. Each pass rescans from the start, so every "\r\n"
	 * pair is replaced, but a lone "\n" or "\r" is kept.
	 */
	public String replaceCR(String destStr, String replaceStr) {
		replaceStr = replaceStr.trim();
		if (destStr == null)
			return " ";
		int index = destStr.indexOf("\r\n");
		while (index != -1) {
			destStr = destStr.substring(0, index) + replaceStr
					+ destStr.substring(index + 2);
			index = destStr.indexOf("\r\n");
		}
		return destStr;
	}

	// 获得列显示的对齐方式
	public String getAlign() {
		if (customColumn != null && (customColumn.get("align") != null)) {
			return customColumn.get("align").toString();
		} else {
			return eiColumn.getAlign();
		}
	}

	/**
	 * 格式化一个表格中的指定单元格。
	 */

	public String genCellNode(String col_value, String grid_id, int row_index,
			int col_index, boolean enable) {

		String div_html = "";
		String display_type = this.getDisplayType();
		String display_value = this.getFormattedDisplay(col_value); // 显示格式
		String div_align = this.getAlign();

		// The raw value is passed alongside the formatted one, because callbacks and image sources
		// need the unformatted data.
		String innerHtml = this.genBaseInnerHtml(display_type, col_value,
				display_value, grid_id, row_index, col_index, enable);

		// Left alignment, or none, is the default, so no align attribute is written.
		if (div_align == null || div_align.equals("left")) {
			div_html = "<div efVal='' class='ef-grid-cell' style='position:relative;' >"
					+ innerHtml + "</div>";
		} else {
			div_html = "<div efVal='' class='ef-grid-cell'  style='position:relative;' align='"
					+ div_align + "' >" + innerHtml + "</div>";
		}

		return div_html;
	}

	// 生成基本的内部html支持。对于特别定制的流程，请重载此方法。
	public String genBaseInnerHtml(String display_type, String col_value,
			String display_value, String grid_id, int row_index,
			int col_index, boolean enable) {
		// A key column always renders as a hyperlink and uses the fixed-cell callback, whatever
		// display type was requested.
		String html = "";
		// 定制客户端回调函数名称，如果是固定列，将调用另外的回调函数。
		String callback = this.isTypeFix() ? "efgrid_onFixCellClick"
				: "efgrid_onDataCellClick";
		// 如果是固定列，显示使用超级链接
		if (this.isTypeFix()) {
			display_type = "hyperlink";
		}

		if (display_type.equals("text")) {
			html = display_value;
		} else if (display_type.equals("checkbox")) {
			html = "<input hidefocus='-1' type='checkbox' "
					+ (enable ? "" : "disabled=true ") + "/>";
		} else if (display_type.equals("hyperlink")) {
			// The raw value is JavaScript-escaped into the callback arguments, while the link text
			// shows the formatted value.
			html = "<a href='#' onclick=\"efform.evalFunction('" + callback
					+ "', '" + grid_id + "', " + row_index + ", " + col_index
					+ ", '" + StringEscapeUtils.escapeJavaScript(col_value) + "');return false;\">" + display_value
					+ "</a>";
		} else if (display_type.equals("textbutton")) {
			html = "<input class='buttonClass' type='button' value='"
					+ display_value.replace("'", "&#39;") + "' onclick=\"efform.evalFunction('"
					+ callback + "', '" + grid_id + "', " + row_index + ", "
					+ col_index + ", '" + StringEscapeUtils.escapeJavaScript(col_value) + "');\"/>";
		} else if (display_type.equals("image")) {
			// The raw value serves as the image source, with single quotes turned into entities so
			// the attribute is not cut short.
			html = "<span><img src='"
					+ col_value.replace("'", "&#39;")
					+ "' onclick=\"efform.evalFunction('"
					+ callback
					+ "', '"
					+ grid_id
					+ "', "
					+ row_index
					+ ", "
					+ col_index
					+ ", '"
					+ StringEscapeUtils.escapeJavaScript(col_value) + "');\"/></span>";
		} else {
			// Unrecognised display types fall back to plain formatted text.
			html = display_value;
		}

		return html;
	}
	
	public static void main(String[] args) {

		double amount = 2192.01554;

		// Prints "$2,192.016": DecimalFormat rounds half-even to three decimals, and the thousands
		// separator uses the last group size of three.
		DecimalFormat formatter = new DecimalFormat("$#,###,##0.000");

		System.out.println("The Decimal Value is:"
				+ formatter.format(new BigDecimal("2192.01554")));
	}
}
