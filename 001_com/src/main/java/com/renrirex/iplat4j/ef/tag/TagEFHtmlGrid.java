/*
 * Renders one EiBlock from the page's EiInfo as an HTML table, with optional paging controls, a
 * row-number column and expandable nested sub-tables. For tag version 2.0, doStartTag writes two
 * wrapper divs and doEndTag closes them. doEndTag does the main work: it loads the block, fixes
 * the column list, records which columns need display formatting, and then calls renderPager,
 * renderGridHeader, renderGridBody and renderGridFooter in that order. Those render methods read
 * shared state (block, columns, column_Names, s_displayColumn and the two format maps), so they
 * only work after doEndTag has filled it. _release clears that state when rendering ends, whether
 * it succeeds or fails.
 */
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

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

/**
 * EF视图HTML记录集组件标签。用于展示数据块数据
 */
@TagInfoAnnotation(tagName = "EFHtmlGrid", desc = "")
public class TagEFHtmlGrid extends TagEFLocatorBase implements ITagEFWidget,
		ITagEFDatabinding {
	private static final long serialVersionUID = 9133811291358370893L;
	private static final Logger LOGGER = Logger
			.getLogger(TagEFHtmlGrid.class);

	@TagAttrInfoAnnotation(attrDesc = "数据块ID", attrPrior = "0", attrRequired = true)
	private String blockId = null;
	@TagAttrInfoAnnotation(attrDesc = "是否自动展示该块中的所有列的数据")
	private String autoDraw = null;
	@TagAttrInfoAnnotation(attrDesc = "显示的列")
	private String showColumns = null;
	@TagAttrInfoAnnotation(attrDesc = "是否采用行序号")
	private String isSeq = null;
	@TagAttrInfoAnnotation(attrDesc = "是否采用翻页处理")
	private String isPager = null;
	@TagAttrInfoAnnotation(attrDesc = "是否渲染内嵌组信息")
	private String isGroup = null;

	/**
	 * Columns to render, in order. If this list is still empty when doEndTag runs, it is filled
	 * from showColumns or from every column in the block meta; columns passed in through addColumn
	 * are kept as they are.
	 */
	private List columns = new ArrayList();
	/**
	 * Column names in the same order as columns. The body rows use them to look up cell values, so
	 * the header and data cells line up.
	 */
	private String[] column_Names = null;
	/**
	 * Holds each formatted column name as "[name],". Body cells look for the bracketed form, so a
	 * column "id" does not match "userid".
	 */
	private String s_displayColumn = null;
	/**
	 * Display type of each formatted column, keyed by column name and read by formatByColumn.
	 */
	private Map m_DisplayTypes = new HashMap();
	/**
	 * Formatter pattern of each formatted column, keyed by column name; a date pattern or a
	 * DecimalFormat pattern, depending on the display type.
	 */
	private Map m_Formats = new HashMap();

	private String title = null;
	/**
	 * Extra attribute text inserted as written into the outer div tag; it is trimmed but not
	 * escaped.
	 */
	private String etc = "";

	@TagAttrInfoAnnotation(attrDesc = "数据绑定ID", supportVersion = "2.0")
	private String bindId = "";

	private String style = "";

	/**
	 * The block being rendered. doEndTag sets it, renderPager and renderGridFooter read its attr
	 * map for paging values, and _release clears it.
	 */
	private EiBlock block = null;

	/**
	 * Writes output only for tag version 2.0: an outer scrolling region div and an inner grid div,
	 * both named after blockId. Returning EVAL_BODY_INCLUDE writes the tag body between this
	 * markup and the grid that doEndTag writes.
	 */
	public int doStartTag() throws JspException {
		if (getTagVersion().equalsIgnoreCase("2.0")) {
			JspWriter out = pageContext.getOut();
			StringBuffer inputStr = new StringBuffer();
			inputStr = markPostion();

			inputStr
					.append("<div id=\"ef_region_" + getBlockId()+""
							+ "\" " + "title='记录集' "
							+ "style=\"overflow:scroll\" ");

			// etc starts as "" but can be set to null, hence the check; its text goes inside the
			// region div's opening tag, before the closing ">".
			if (etc != null) {
				inputStr.append(etc.trim());
			}

			inputStr.append(" >");

			inputStr.append("<div ");
			inputStr.append(" id=\"ef_grid_" + getBlockId() + "\" ");
			if (title != null) {
				inputStr.append(" title=\"" + title + "\" ");
			}

			// style also starts as "", so an empty style="" attribute is written unless style is
			// set to null.
			if (style != null) {
				inputStr.append(" style=\"" + style + "\" ");
			}
			inputStr.append(">");
			try {
				// A write failure is only printed here; the tag still goes on to evaluate its
				// body.
				out.println(inputStr);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 

		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Renders the whole grid once the body is done. The EiInfo is looked up under the page
	 * attribute "ei", and blockId selects the block. Any failure is logged, the state is reset
	 * and it is rethrown as a JspException.
	 */
	public int doEndTag() throws JspException {
		try {
			EiInfo ei = (EiInfo) TagUtils.getInstance().lookup(pageContext,
					"ei", null, null);
			block = ei.getBlock(blockId);
			EiBlockMeta meta = block.getBlockMeta();
			List list = block.getRows();

			JspWriter out = pageContext.getOut();
			
			// When the list is empty, the names in showColumns decide which columns appear and in
			// what order, and any name with no meta entry is dropped. Without showColumns, all
			// meta names are used in meta order.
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
			// 列显示类型
			for (int i = 0; i < columns.size(); i++) {
				EiColumn column = (EiColumn) columns.get(i);
				column_Names[i] = column.getName();
				
				String displayType = column.getDisplayType();
				// Columns with no display type or type "string" get no formatting. A column is
				// also skipped when it has no formatter, so formatByColumn only sees columns that
				// carry both.
				if (displayType != null && !displayType.equalsIgnoreCase("string")) {
					String format = column.getFormatter();
					if (format != null) {
						s_displayColumn += "[" + column_Names[i] + "],";
						m_DisplayTypes.put(column_Names[i], displayType);
						m_Formats.put(column_Names[i], format);
					}
				}
			}
			
			// The pager is written as its own table before the grid table, so it appears above the
			// header row.
			if ("true".equals(isPager)){
				// 渲染翻页信息
				renderPager(out);
			}
			// 渲染thead
			renderGridHeader(out);
			// 渲染tbody
			renderGridBody(out, list);
			// 渲染tfooter
			renderGridFooter(out);
			
			// Closes the inner grid div and the outer region div that doStartTag opened for the
			// same tag version.
			if (getTagVersion().equalsIgnoreCase("2.0")) {
				out.print("</div> ");
				// 容器div结束
				out.print("</div> ");
			} 


		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			_release();
			throw new JspException(e);
		}

		// State is cleared after success too, so a reused tag instance rebuilds its columns and
		// format maps from the next block.
		_release();
		return SKIP_BODY;
	}
	
	/**
	 * Builds the paging toolbar from the block's attr map: limit, offset, showCount and count.
	 * Each button has an enabled image that calls a script function from renderGridFooter and a
	 * disabled image that has no handler; the same element ids are used either way.
	 */
	public void renderPager(JspWriter out) throws IOException {
		final String FIRSTABLE = "<td nowrap=\"nowrap\" align=\"center\" class=\"buttonRegular\">" +
				"<img onclick='goFirst();' " +
				"onmouseover=\"this.style.cursor='pointer';\" " +
				"src=\"./EF/Images/efgrid_page_first.gif\" " +
				"id=\"ef_grid_" + blockId +"_first\" " +
				"style=\"cursor: pointer;\"/></td>";
		final String FIRSTDISABLE = "<td nowrap=\"nowrap\" align=\"center\" class=\"buttonRegular\">" +
				"<img onmouseover=\"this.style.cursor='pointer';\" " +
				"src=\"./EF/Images/efgrid_page_first_disabled.gif\" " +
				"id=\"ef_grid_" + blockId +"_first\" " +
				"style=\"cursor: pointer;\"/></td>";
		final String PREVIOUSABLE = "<td nowrap=\"nowrap\" align=\"center\" class=\"buttonRegular\">" +
				"<img onclick='goPrevious();' " +
				"onmouseover=\"this.style.cursor='pointer';\" " +
				"src=\"./EF/Images/efgrid_page_previous.gif\" " +
				"id=\"ef_grid_" + blockId +"_previous\" " +
				"style=\"cursor: pointer;\"/></td>";
		final String PREVIOUSDISABLE = "<td nowrap=\"nowrap\" align=\"center\" class=\"buttonRegular\">" +
				"<img onmouseover=\"this.style.cursor='pointer';\" " +
				"src=\"./EF/Images/efgrid_page_previous_disabled.gif\" " +
				"id=\"ef_grid_" + blockId +"_previous\" " +
				"style=\"cursor: pointer;\"/></td>";
		final String NEXTABLE = "<td nowrap=\"nowrap\" align=\"center\" class=\"buttonRegular\">" +
				"<img onclick='goNext();' " +
				"onmouseover=\"this.style.cursor='pointer';\" " +
				"src=\"./EF/Images/efgrid_page_next.gif\" " +
				"id=\"ef_grid_" + blockId +"_next\" " +
				"style=\"cursor: pointer;\"/></td>";
		final String NEXTDISABLE = "<td nowrap=\"nowrap\" align=\"center\" class=\"buttonRegular\">" +
				"<img onmouseover=\"this.style.cursor='pointer';\" " +
				"src=\"./EF/Images/efgrid_page_next_disabled.gif\" " +
				"id=\"ef_grid_" + blockId +"_next\" " +
				"style=\"cursor: pointer;\"/></td>";
		final String LASTABLE = "<td nowrap=\"nowrap\" align=\"center\" class=\"buttonRegular\">" +
				"<img onclick='goLast();' " +
				"onmouseover=\"this.style.cursor='pointer';\" " +
				"src=\"./EF/Images/efgrid_page_last.gif\" " +
				"id=\"ef_grid_" + blockId +"_last\" " +
				"style=\"cursor: pointer;\"/></td>";
		final String LASTDISABLE = "<td nowrap=\"nowrap\" align=\"center\" class=\"buttonRegular\">" +
				"<img onmouseover=\"this.style.cursor='pointer';\" " +
				"src=\"./EF/Images/efgrid_page_last_disabled.gif\" " +
				"id=\"ef_grid_" + blockId +"_last\" " +
				"style=\"cursor: pointer;\"/></td>";
		
		StringBuffer psb = new StringBuffer();
		
		Map pageMap = block.getAttr();
		int limit = 10;
		int offset = 0;
		// count stays -1 unless showCount is "true". In that case a "count" entry must be present,
		// and it is shown as the total.
		int count = -1;
		String showCount = "false";
		if (pageMap != null) {
			if (pageMap.get("limit") != null) {
				limit = Integer.valueOf(pageMap.get("limit").toString());
			}
			if (pageMap.get("offset") != null) {
				offset = Integer.valueOf(pageMap.get("offset").toString());
			}
			if (pageMap.get("showCount") != null) {
				showCount = pageMap.get("showCount").toString();
				if ("true".equals(showCount)) {
					count = Integer.valueOf(pageMap.get("count").toString());
				}
			}
		}
		// For example, offset 20 and limit 10 give currentPage 3, maxResult 30 (the end of this
		// page) and resultCount 20 (rows before this page).
		int currentPage = offset / limit + 1;
		int maxResult = currentPage * limit;
		int resultCount = (currentPage - 1) * limit;
		
		psb.append("<table class=\"ef-grid-border\" " +
				"width=\"100%\" cellpadding='0' cellspacing='1'>");
		psb.append("<tr efgridtoptable=\"1\" class=\"tableHeader\">");
		psb.append("<td align=\"right\" efgridtoptable=\"1\" colspan=\"2\">");
		psb.append("<div id=\"ef_grid_" + blockId +"__func_div\" " +
				"style=\"width: 855px; height: 18px;\">");
		psb.append("<table cellspacing='0' cellpadding='1' " +
				"id='ef_grid_" + blockId +"__func_table'>");
		psb.append("<tbody><tr><td/><td><table><tbody><tr>");
		
		// On page 1, First and Previous are always disabled. Next is enabled only when the block
		// returned at least limit rows; for example, 7 rows with limit 10 give 0 + 7 < 10, so Next
		// is disabled. Last can only be enabled when showCount is "true".
		if (currentPage == 1) {
			psb.append(FIRSTDISABLE).append(PREVIOUSDISABLE);
			if ((resultCount + block.getRowCount()) < maxResult) {
				psb.append(NEXTDISABLE);
			} else {
				psb.append(NEXTABLE);
			}
			if ("true".equals(showCount)) {
				if (maxResult > (resultCount + block.getRowCount())) {
					psb.append(LASTDISABLE);
				} else {
					psb.append(LASTABLE);
				}
			} else {
				psb.append(LASTDISABLE);
			}
		} 
		
		// Past page 1, Previous is always enabled and First only when showCount is "true". Since
		// resultCount equals maxResult minus limit, Next stays enabled when the block has at least
		// limit rows, and Last is enabled only when it holds more than limit rows.
		if (currentPage > 1) {
			if ("true".equals(showCount)) {
				psb.append(FIRSTABLE);
			} else {
				psb.append(FIRSTDISABLE);
			}
			psb.append(PREVIOUSABLE);
			if (maxResult > (resultCount + block.getRowCount())) {
				psb.append(NEXTDISABLE);
			} else {
				psb.append(NEXTABLE);
			}
			if (maxResult < (resultCount + block.getRowCount())) {
				psb.append(LASTABLE);
			} else {
				psb.append(LASTDISABLE);
			}
		}
		
		psb.append("</tr></tbody></table></td>");
		psb.append("<td><img src=\"./EF/Images/efgrid_blue_divider.gif\"/></td>");
		// The jump box is filled with the current page number; the goNext, goPrevious and jumpTo
		// scripts read it back as that page.
		psb.append("<td><div style=\"overflow: hidden;\">" +
				"<input id=\"ef_grid_" + blockId +"_jumpto\" size=\"3\" " +
				"class=\"smallinputField\" value=\"" + currentPage + "\"/>" +
				"</div></td>");
		psb.append("<td><img src=\"./EF/Images/efgrid_jump_page.gif\" " +
				"onclick=\"jumpTo()\" " +
				"onmouseover=\"this.style.cursor='pointer';\" " +
				"title=\"按页跳转\" " +
				"id=\"ef_grid_" + blockId +"_jump_img\" " +
				"style=\"cursor: pointer;\"/>" +
				"</td>");
		psb.append("<td><img src=\"./EF/Images/efgrid_blue_divider.gif\"/></td>");
		psb.append("<td><div style=\"overflow: hidden;\">" +
				"<select onchange='limit()' style=\"\" " +
				"class=\"pulldownSmall\" id=\"ef_grid_" + blockId +"_limit\">");
		// Each of the four supported page sizes marks its own option as selected; changing the
		// selection calls the limit() script.
		if (limit == 10) {
			psb.append("<option selected=\"selected\" value=\"10\">10</option>" +
					"<option value=\"20\">20</option>" +
					"<option value=\"50\">50</option>" +
					"<option value=\"100\">100</option>");
		} 
		if (limit == 20) {
			psb.append("<option value=\"10\">10</option>" +
					"<option selected=\"selected\" value=\"20\">20</option>" +
					"<option value=\"50\">50</option>" +
					"<option value=\"100\">100</option>");
		}
		if (limit == 50) {
			psb.append("<option value=\"10\">10</option>" +
					"<option value=\"20\">20</option>" +
					"<option selected=\"selected\" value=\"50\">50</option>" +
					"<option value=\"100\">100</option>");
		}
		if (limit == 100) {
			psb.append("<option value=\"10\">10</option>" +
					"<option value=\"20\">20</option>" +
					"<option value=\"50\">50</option>" +
					"<option selected=\"selected\" value=\"100\">100</option>");
		}
		
		psb.append("</select></div></td>");
		
		psb.append("<td><input type=\"checkbox\" " +
				"onclick='setShowCount();' " +
				"id=\"ef_grid_" + blockId +"_count\" ");
		// With showCount on, the end of the range is capped by the real row total. For example,
		// offset 40, limit 10, count 45 and 5 rows give maxResult 50 > 45, so the text reads from
		// 41 to 45 of 45.
		if ("true".equals(showCount)) {
			psb.append("checked");
			psb.append("/></td>");
			psb.append("<td>\u00a0从\u00a0" + (offset + 1) + "\u00a0至\u00a0" +
					(maxResult > count? (resultCount+block.getRowCount()) : maxResult) +
					"\u00a0共\u00a0" + count +" " +
					"<img src=\"./EF/Images/efgrid_paging_count.gif\"/></td>");
		}else{
			psb.append("/></td>");
			// With showCount off, no total is known, so the range ends at the lesser of maxResult
			// and the rows actually returned, and the total is left empty.
			psb.append("<td>\u00a0从\u00a0" + (offset + 1) + "\u00a0至\u00a0" +
					(maxResult > (resultCount+block.getRowCount()) ? 
							(resultCount+block.getRowCount()) : maxResult) +
					"\u00a0共\u00a0<img src=\"./EF/Images/efgrid_paging_count.gif\"/></td>");
		}
		psb.append("<td><img src=\"./EF/Images/efgrid_blue_divider.gif\"/></td>");

		
		psb.append("</tr></tbody></table></div></td></tr>");
		psb.append("</table>");
		
		out.print(psb.toString());
	}
	

	/**
	 * Opens the grid table, which renderGridFooter closes, and writes the header row. The optional
	 * expand and sequence header cells must come in the same order as the matching cells in
	 * renderGridBody.
	 */
	public  void renderGridHeader(JspWriter out) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb
				.append("<table cellpadding=0 cellspacing=0 style='' class='ef-grid-border'>");
		sb.append("<tr class='tableColumnHeadings ef-header' style=''>");
		
		if ("true".equals(isGroup))
			sb.append("<td><img src=\"./EF/Images/eview_maximize.gif\" title=展开子表数据></td>");
		if ("true".equals(isSeq)){
			sb.append("<td nowrap><b>序号</b></td>");
		}
		for (int i = 0; i < columns.size(); i++) {
			EiColumn column = (EiColumn) columns.get(i);
			column_Names[i] = column.getName();
			String cname = column.getDescName();
			if (cname == null || cname.equals("")) {
				cname = column.getName();
			}
			sb.append("<td nowrap ");
			// A width attribute is written only when the column width differs from 20; width 20
			// leaves the cell width to the browser.
			if(column.getWidth() != 20){
				sb.append("width=\""+column.getWidth()+"\"");
			}
			sb.append(">" + cname + "</td>");
		}

		sb.append("</tr>");
		out.print(sb.toString());
	}

	/**
	 * Writes one table row per block row, with row classes that alternate between tableRow0 and
	 * tableRow1 and switch to rowHighlight while hovered. Every value is passed through
	 * TagUtils.filter for HTML escaping. Columns listed in s_displayColumn are first formatted by
	 * formatByColumn.
	 */
	public  void renderGridBody(JspWriter out, List list) throws IOException {
		
		String trclass = "tableRow0";
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			String s_subgrid = "";
			// The sub-grid is built before its parent row, so the expand cell knows whether to
			// show an icon or a blank cell. The hidden sub-grid row is written right after the
			// parent row.
			if ("true".equals(isGroup))s_subgrid = renderSubGrid(map,"sub"+i);
			if (i % 2 == 0) {
				trclass = "tableRow0";
			} else {
				trclass = "tableRow1";
			}
			
			out.print("<tr class='" + trclass
					+"' onmouseover=\"this.className='rowHighlight'\""+
							" onmouseout=\"this.className='"+trclass+"'\">");
			if ("true".equals(isGroup)){
				if(!"".equals(s_subgrid)){
					out.print("<td><img src=\"./EF/Images/eview_maximize.gif\" onclick=displayEle('sub" + i + "')></td>");
				}else{
					out.print("<td>&nbsp;</td>");
				}
			}

			if ("true".equals(isSeq)){
				// The sequence number is the zero-based row index, so the first row shows 0.
				out.print("<td nowrap><b>" + i + "</b></td>");
			}
			

			for (int j = 0; j < column_Names.length; j++) {
				Object obj = map.get(column_Names[j]);
				// A missing or null value still writes an empty cell, so the row keeps one cell
				// per column.
				if (obj == null) {
					out.print("<td nowrap></td>");
				} else {
					if (s_displayColumn != null
							&& s_displayColumn.indexOf("[" + column_Names[j]
									+ "]") > -1) {
						String formatValue = formatByColumn(obj,
								column_Names[j]);
						out.print("<td nowrap>" + TagUtils.getInstance().filter(formatValue) + "</td>");
					} else {
						out.print("<td nowrap>" + TagUtils.getInstance().filter(String.valueOf(obj)) + "</td>");
					}
				}
			}
			out.print("</tr>");
			
			if(!"".equals(s_subgrid)){
				out.print(s_subgrid);
			}
		}
	}

	
	/**
	 * Builds a hidden table row holding the sub-table from the row's "$subBlock" entry, with every
	 * column of that block's meta, unformatted but escaped. It returns an empty string when there
	 * is no sub-block or it has no rows. idName matches the argument that the parent row's icon
	 * passes to displayEle.
	 */
	public  String renderSubGrid(Map map,String idName){
		StringBuffer sb = new StringBuffer();
		
		EiBlock block = (EiBlock)map.get("$subBlock");
		if(block != null){
			EiBlockMeta meta = block.getBlockMeta();
			List list = block.getRows();
			if(list.size() >0){
				// 跨越展开列、数据列，以及序号列（若有）
				if("true".equals(isSeq)){
					sb.append("<tr id="+idName+" style='display:none'><td colspan="+(column_Names.length + 2)+" align=right>");
				}else{
					sb.append("<tr id="+idName+" style='display:none'><td colspan="+(column_Names.length + 1)+" align=right>");
				}
				sb.append("<table cellpadding=1 cellspacing=1 width=90%><tr class=cascadeSelectHeader>");
				String names = meta.getMetaNames();
				String [] s_names = names.split(",");
				for (int i = 0; i < s_names.length; i++) {
					// Unlike the main header, sub-table headings use getCname, and fall back to
					// the raw meta name when it is empty.
					String cname = meta.getMeta(s_names[i]).getCname();
					if (cname == null || cname.equals("")) {
						cname = s_names[i];
					}
					sb.append("<td nowrap>" + cname + "</td>");
				}
				sb.append("</tr>");

				String trclass = "tableRow0";
				for(int i = 0 ; i<list.size();i++){
					if (i % 2 == 0) {
						trclass = "tableRow0";
					} else {
						trclass = "tableRow1";
					}
					
					sb.append("<tr class='" + trclass
							+"' onmouseover=\"this.className='rowHighlight'\""+
									" onmouseout=\"this.className='"+trclass+"'\">");
					Map map1 = (Map)list.get(i);
					for (int j = 0; j < s_names.length; j++) {
						Object obj = map1.get(s_names[j]);
						if (obj == null) {
							sb.append("<td nowrap></td>");
						} else {
							sb.append("<td nowrap>" + TagUtils.getInstance().filter(String.valueOf(obj)) + "</td>");
						}
					}
					sb.append("</tr>");
				}
				sb.append("</table>");
				sb.append("</td></tr>");
			}

		}			
		return sb.toString();
	}
	
	
	/**
	 * Closes the grid table and, when paging is on, writes the hidden fields and script functions
	 * that the pager buttons call. Each script sets the hidden offset or limit field and submits
	 * the page's first form, so the next request reads blockId-offset, -limit, -showCount and
	 * -count.
	 */
	public  void renderGridFooter(JspWriter out) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb.append("</table>");

		if ("true".equals(isPager)){
			final String SCRIPTSTART = "<script type=\"text/javascript\">";
			final String LIMITFUNC = "var limit = function() { " +
					"var limit = document.getElementById('ef_grid_" + blockId +"_limit').value; " +
					"document.getElementById('" + blockId +"-limit').value = limit; " +
					"document.getElementById('" + blockId +"-offset').value = 0; " +
					"document.forms[0].submit(); }; ";
			final String SHOWCOUNTFUNC = "var setShowCount = function() { " +
					"var isCount = document.getElementById('ef_grid_" + blockId +"_count').checked; " +
					"document.getElementById('" + blockId +"-showCount').value = isCount; }; ";
			// jumpto holds the current page, so offset = jumpto * limit is the start of the next
			// page; for example, page 3 with limit 10 gives offset 30.
			final String GONEXTFUNC = "var goNext = function() { " +
					"var jumpto = document.getElementById('ef_grid_" + blockId +"_jumpto').value; " +
					"if(jumpto == null || jumpto == '' || jumpto == 'undefine') jumpto = 0; " +
					"var limit = document.getElementById('ef_grid_" + blockId +"_limit').value; " +
					"var offset = (parseInt(jumpto)+1-1) * limit; " +
					"document.getElementById('" + blockId +"-offset').value = offset; " +
					"document.forms[0].submit(); }; ";
			// offset = (jumpto - 2) * limit is the start of the previous page; for example, page 3
			// with limit 10 gives offset 10.
			final String GOPREVIOUSFUNC = "var goPrevious = function() { " +
					"var jumpto = document.getElementById('ef_grid_" + blockId +"_jumpto').value; " +
					"if(jumpto == null || jumpto == '' || jumpto == 'undefine') jumpto = 2; " +
					"var limit = document.getElementById('ef_grid_" + blockId +"_limit').value; " +
					"var offset = (parseInt(jumpto)-1-1) * limit; " +
					"document.getElementById('" + blockId +"-offset').value = offset; " +
					"document.forms[0].submit(); }; ";
			// The start of the last non-empty page is used. For example, count 45 with
			// limit 10 gives offset 40. This reads the hidden count field, which is emitted only
			// when count is greater than 0.
			final String GOLASTFUNC = "var goLast = function() { " +
					"var count = document.getElementById('" + blockId +"-count').value; " +
					"var limit = document.getElementById('ef_grid_" + blockId +"_limit').value; " +
					"var pages = Math.ceil(count / limit) - 1; " +
					"var offset = (parseInt(pages)) * limit; " +
					"document.getElementById('" + blockId +"-offset').value = offset; " +
					"document.forms[0].submit(); }; ";
			final String GOFIRSTFUNC = "var goFirst = function() { " +
					"document.getElementById('" + blockId +"-offset').value = 0; " +
					"document.forms[0].submit(); }; ";
			// Page numbers below 1 are ignored; otherwise page n starts at (n - 1) * limit, so
			// page 4 with limit 10 gives offset 30.
			final String JUMPTOFUNC = "var jumpTo = function() { " +
					"var jumpto = document.getElementById('ef_grid_" + blockId +"_jumpto').value; " +
					"if(jumpto < 1) return; " +
					"if(jumpto == null || jumpto == '' || jumpto == 'undefine') jumpto = 2; " +
					"var limit = document.getElementById('ef_grid_" + blockId +"_limit').value; " +
					"var offset = (jumpto-1) * limit; " +
					"document.getElementById('" + blockId +"-offset').value = offset; " +
					"document.forms[0].submit(); }; ";
			final String SCRIPTEND = "</script>";
			// The hidden offset starts at 0, so submitting the form without a paging script
			// requests the first page.
			final String hiddenField = "<INPUT id=\"" + blockId +"-offset\" name=\"" + blockId +"-offset\" type=\"hidden\" value=\"0\"/>";
			sb.append(hiddenField);
			// The hidden limit mirrors the block's limit attribute, or 10 when it has none, which
			// is the same default renderPager uses.
			if (block.getAttr() != null && block.getAttr().get("limit") != null) {
				sb.append("<INPUT id=\"" + blockId +"-limit\" name=\"" + blockId +"-limit\" type=\"hidden\" " +
						"value=\"" + block.getAttr().get("limit").toString() +"\"/>");
			} else {
				sb.append("<INPUT id=\"" + blockId +"-limit\" name=\"" + blockId +"-limit\" type=\"hidden\" value=\"10\"/>");
			}
			if (block.getAttr() != null && block.getAttr().get("showCount") != null) {
				sb.append("<INPUT id=\"" + blockId +"-showCount\" name=\"" + blockId +"-showCount\" type=\"hidden\" " +
						"value=\"" + block.getAttr().get("showCount").toString() +"\"/>");
			} else {
				sb.append("<INPUT id=\"" + blockId +"-showCount\" name=\"" + blockId +"-showCount\" type=\"hidden\" value=\"false\"/>");
			}
			if (block.getAttr() != null && block.getAttr().get("count") != null && Integer.valueOf(block.getAttr().get("count").toString()) > 0 ) {
				sb.append("<INPUT id=\"" + blockId +"-count\" name=\"" +  blockId +"-count\" type=\"hidden\" value=\"" );
				sb.append(block.getAttr().get("count").toString() + "\"/>");
			}
			
			sb.append(SCRIPTSTART);
			sb.append(LIMITFUNC);
			sb.append(SHOWCOUNTFUNC);
			sb.append(GONEXTFUNC);
			sb.append(GOPREVIOUSFUNC);
			sb.append(GOLASTFUNC);
			sb.append(GOFIRSTFUNC);
			sb.append(JUMPTOFUNC);
			sb.append(SCRIPTEND);
		}
		
		// This script is printed before sb, so it comes out ahead of the closing table tag and the
		// paging fields. It shows or hides a sub-grid row by its id.
		if ("true".equals(isGroup)){
			out.print("<script type=text/javascript>");
			out.print("function displayEle(id){");
			out.print("\tvar target=document.getElementById(id);");
			out.print(" if(target.style.display=='none'){");
			out.print(" target.style.display=''");
			out.print(" }else{");
			out.print(" target.style.display='none';");
			out.print(" }}</script>");
		}
		
		out.print(sb.toString());
	}

	/**
	 * Turns a cell value into display text using the column's display type and pattern. Date
	 * columns default to the pattern yyyy-MM-dd when none is stored.
	 */
	private String formatByColumn(Object obj, String columnName) {
		String value = "";
		String displayType = (String) m_DisplayTypes.get(columnName);
		String format = (String) m_Formats.get(columnName);
		if (format == null)
			format = "yyyy-MM-dd";

		if (displayType != null && displayType.equals("date")) {
			value = String.valueOf(obj);
			// Values that are not Date objects and have 19 or more characters are parsed from
			// their first 19 characters as a date-time. Other values are tried as java.util.Date
			// and then java.sql.Date, and otherwise fall back to their plain string.
			if (!(obj instanceof Date) && (value.length()) >= 19) {
				Date date = DateUtils.toDateTime19(value.substring(0, 19));
				value = DateUtils.toDateStr(date, format);
			} else {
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
			// The pattern is a DecimalFormat pattern; for example, "#,##0.00" turns 1234.5 into
			// "1,234.50".
			DecimalFormat df = new DecimalFormat(format);
			// A blank value formats as 0. Non-numeric text makes BigDecimal throw, and doEndTag
			// turns that into a JspException. Display types other than date and BigDecimal yield
			// the plain string.
			value = df.format(new BigDecimal(dataStr.length()>0 ? dataStr : "0"));
		} else {
			value = String.valueOf(obj);
		}
		return value;
	}

	/**
	 * Clears all per-render state and resets the collections to new empty ones, which also drops
	 * columns added through addColumn. title, etc, style and bindId keep their values.
	 */
	private void _release() {
		blockId = null;
		autoDraw = null;
		showColumns = null;
		isSeq = null;
		isPager = null;
		columns = new ArrayList();
		column_Names = null;
		s_displayColumn = null;
		m_DisplayTypes = new HashMap();
		m_Formats = new HashMap();
		block = null;
		isGroup = null;
	}

	/**
	 * @return 返回 blockId。
	 */
	public String getBlockId() {
		return blockId;
	}

	/**
	 * @param blockId
	 *            要设置的 blockId。
	 */
	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}

	/**
	 * Adds a column ahead of doEndTag; a list that is not empty there is used as is instead of
	 * being built from showColumns or the block meta.
	 */
	public void addColumn(EiColumn column) {
		columns.add(column);
	}

	/**
	 * @return Returns the autoDraw.
	 */
	public String getAutoDraw() {
		return autoDraw;
	}

	/**
	 * @param autoDraw
	 *            The autoDraw to set.
	 */
	public void setAutoDraw(String autoDraw) {
		this.autoDraw = autoDraw;
	}

	/**
	 * @return Returns the isPager.
	 */
	public String getIsPager() {
		return isPager;
	}

	/**
	 * @param isPager
	 *            The isPager to set.
	 */
	public void setIsPager(String isPager) {
		this.isPager = isPager;
	}

	/**
	 * @return Returns the isSeq.
	 */
	public String getIsSeq() {
		return isSeq;
	}

	/**
	 * @param isSeq
	 *            The isSeq to set.
	 */
	public void setIsSeq(String isSeq) {
		this.isSeq = isSeq;
	}

	public String getShowColumns() {
		return showColumns;
	}

	public void setShowColumns(String showColumns) {
		this.showColumns = showColumns;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}
	
	
	public String getBindId() {
		// A blank bindId falls back to blockId, and that value is stored, so later calls return it
		// even if blockId changes.
		if (StringUtils.isBlank(bindId)){
			bindId = blockId;
		}
		return bindId;
	}

	public void setBindId(String bindId) {
		// Setting bindId also sets blockId, so when both attributes are given, the setter called
		// last picks the block.
		this.bindId = bindId;
		this.blockId = bindId;
	}

	public String getEtc() {
		return etc;
	}

	public void setEtc(String etc) {
		this.etc = etc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

}
