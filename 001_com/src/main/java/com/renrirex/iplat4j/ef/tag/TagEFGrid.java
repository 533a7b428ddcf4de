/*
 * Renders one EI block as a client-side grid: a JSP tag whose output is mostly a script that
 * builds an efgrid object and configures it. doStartTag clears the column lists and, for tag
 * version 2.0, writes the container divs. While the body runs, nested tags pass column and
 * column-group maps in through addColumn and addColumnGroup. doEndTag reads the "ei" EiInfo and
 * the form button description from the page context, turns the collected columns and the style
 * attribute into JSON, and prints the setter calls; in quickShow mode it also pre-renders the rows
 * as HTML tables. _release then resets most attributes, so the calls must run in the order start,
 * column adds, end.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.LangUtils;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.ef.EfColumn;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFLocatorBase;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFDatabinding;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFWidget;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.collections.map.LinkedMap;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

/**
 * <p>
 * Title:EFGrid tag
 * </p>
 * <p>
 * Description: 在Ef页面对EI Block中数据，进行表格方式的展示
 * </p>
 *
 */
@TagInfoAnnotation(tagName="EFGrid",desc="展示页面数据")
public class TagEFGrid extends TagEFLocatorBase implements ITagEFWidget,ITagEFDatabinding
{
	private static final long serialVersionUID = 9036741279952389862L;
	private static final Logger LOGGER = Logger.getLogger(TagEFGrid.class);

	/**
	 * Parsed in doEndTag from the EF_FORM_BUTTON_DESC string of the page EiInfo; its blocks are
	 * the button regions that buttonBarId is matched against, and getDataDesc reads button rows
	 * from it.
	 */
	private EiInfo formDesc = null;
	public final static String DEFAULT_PAINTID_PREFIX = "ef_grid_" ;

	@TagAttrInfoAnnotation(attrDesc="数据块ID",attrPrior="0" ,attrRequired=true)
	private String blockId  = null;
	/**
	 * When left empty, doEndTag sets it to DEFAULT_PAINTID_PREFIX plus blockId, so "result" paints
	 * into "ef_grid_result".
	 */
	@TagAttrInfoAnnotation(attrDesc="数据需要展示的div层id")
	private String paintId= null;
	@TagAttrInfoAnnotation(attrDesc="是否可操作")
	private boolean enable  = true;
	@TagAttrInfoAnnotation(attrDesc="")
	private boolean lazyLoad  = false;
	/**
	 * Only sent to the client together with setLazyLoad, so it has no effect unless lazyLoad is
	 * true.
	 */
	@TagAttrInfoAnnotation(attrDesc="")
	private boolean useBuffer  =  true ; // lazyload 时,是否需要使用buffer机制;
	/**
	 * Only the value "quickShow", and only when ajax is false, makes doEndTag pre-render row HTML
	 * on the server.
	 */
	@TagAttrInfoAnnotation(attrDesc="快速展示的方式展示信息")
	private String showMode = "";
	/**
	 * Maps added by addColumn; each needs a "name" entry, and reBuildColumns and reBuildData write
	 * a "pos" entry into each map itself.
	 */
	private List customColumns = new ArrayList();
	/**
	 * Compared in reBuildData against "no", "false" and "override"; any other value merges block
	 * metadata with the custom columns.
	 */
	@TagAttrInfoAnnotation(attrDesc="是否自动展示该块中的所有列的数据")
	private String autoDraw = "no";
	@TagAttrInfoAnnotation(attrDesc="")
	private String groupField = "";
	@TagAttrInfoAnnotation(attrDesc="")
	private String rowDetailDivID = "";
	@TagAttrInfoAnnotation(attrDesc="")
	private boolean enableColumnSetter = false;
	@TagAttrInfoAnnotation(attrDesc="是否可编辑")
	private boolean readonly = false;
	@TagAttrInfoAnnotation(attrDesc="是否采用ajax交互")
	private boolean ajax = false;
	@TagAttrInfoAnnotation(attrDesc="")
	private boolean frontSort = false;
	@TagAttrInfoAnnotation(attrDesc="服务名",attrPrior="0" ,attrRequired=true)
	private String serviceName = "";
	@TagAttrInfoAnnotation(attrDesc="查询参数",attrPrior="0" ,attrRequired=true)
	private String queryMethod = "query";
	@TagAttrInfoAnnotation(attrDesc="style属性")
	private String style = "";

	private EiInfo eiInfo = null;
	private ArrayList dataColumns = new ArrayList();
	private ArrayList fixColumns = new ArrayList();
	private ArrayList columnsGroup = new ArrayList();

	/**
	 * The value "none" keeps setSumType out of the script; any other text is passed through
	 * unchanged.
	 */
	@TagAttrInfoAnnotation(attrDesc="是否采用合计总计")
	private String sumType= "none";
	@TagAttrInfoAnnotation(attrDesc="是否可以配置为单页查询全部记录")
	private boolean canPageAll = false;
	/**
	 * Written into the script without quotes, so it must be a valid JavaScript expression such as
	 * "[10,20,50]"; the empty default prints setPageSizes() with no argument.
	 */
	@TagAttrInfoAnnotation(attrDesc="")
	private String pageSizes = "" ;
	@TagAttrInfoAnnotation(attrDesc="是否需要控制导出xls文件的内容")
	private String xlsExportMode = "";

	@TagAttrInfoAnnotation(attrDesc="")
	private String buttonBarId="" ;
	@TagAttrInfoAnnotation(attrDesc="个性配置工具栏的显示位置")
	private String toolBarPosition ="";
	@TagAttrInfoAnnotation(attrDesc="")
	private String buttonBarPosition ="";

	@TagAttrInfoAnnotation(attrDesc="标题")
	private String title = null;
	@TagAttrInfoAnnotation(attrDesc="其它的html属性、事件")
	private String etc = "";
	/**
	 * When blank, getBindId falls back to blockId; setBindId sets both fields to the same value.
	 */
	@TagAttrInfoAnnotation(attrDesc="数据绑定ID",supportVersion="2.0")
	private String bindId = "";
	
	private String cssStyle = "";
	private String editStyle = "";

	public String getCssStyle() {
		return cssStyle;
	}
	public void setCssStyle(String cssStyle) {
		this.cssStyle = cssStyle;
	}
	/**
	 * @return the editStyle
	 */
	public String getEditStyle() {
		return editStyle;
	}
	/**
	 * @param editStyle the editStyle to set
	 */
	public void setEditStyle(String editStyle) {
		this.editStyle = editStyle;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the toolBarPosition
	 */
	public String getToolBarPosition() {
		return toolBarPosition;
	}
	/**
	 * @param toolBarPosition the toolBarPosition to set
	 */
	public void setToolBarPosition(String toolBarPosition) {
		this.toolBarPosition = toolBarPosition;
	}
	/**
	 * @return the buttonBarId
	 */
	public String getButtonBarId() {
		return buttonBarId;
	}
	/**
	 * @param buttonBarId the buttonBarId to set
	 */
	public void setButtonBarId(String buttonBarId) {
		this.buttonBarId = buttonBarId;
	}
	/**
	 * @return the buttonBarPosition
	 */
	public String getButtonBarPosition() {
		return buttonBarPosition;
	}
	/**
	 * @param buttonBarPosition the buttonBarPosition to set
	 */
	public void setButtonBarPosition(String buttonBarPosition) {
		this.buttonBarPosition = buttonBarPosition;
	}
	/**
	 * @return the blockId
	 */
	public String getBlockId() {
		return this.blockId;
	}
	/**
	 * Name of the page-level JavaScript variable that holds the grid, e.g. paintId
	 * "ef_grid_result" gives "__grid_ef_grid_result"; doEndTag defaults paintId before it calls
	 * this.
	 */
	private String getParamName(){
		return "__grid_" + this.paintId;
	}
	public void setBlockId(String componentId) {
		this.blockId = componentId;
	}
	/**
	 * @return the xlsExportMode
	 */
	public String getXlsExportMode() {
		return xlsExportMode;
	}
	/**
	 * @param xlsExportMode the xlsExportMode to set
	 */
	public void setXlsExportMode(String xlsExportMode) {
		this.xlsExportMode = xlsExportMode;
	}
	/**
	 * @return the readonly
	 */
	public boolean isReadonly() {
		return readonly;
	}
	/**
	 * @param readonly the readonly to set
	 */
	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}
	/**
	 * @return the enable
	 */
	public boolean isEnable() {
		return enable;
	}

	/**
	 * @return the pageSizes
	 */
	public String getPageSizes() {
		return pageSizes;
	}

	/**
	 * @param pageSizes the pageSizes to set
	 */
	public void setPageSizes(String pageSizes) {
		this.pageSizes = pageSizes;
	}

	/**
	 * @param enable the enable to set
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	/**
	 * @return the autoDraw
	 */
	public String getAutoDraw() {
		return autoDraw;
	}
	/**
	 * @param autoDraw the autoDraw to set
	 */
	public void setAutoDraw(String autoDraw) {
		// Lowercased so that "No", "FALSE" or "Override" match the lowercase comparisons in
		// reBuildData; a null argument throws NullPointerException.
		this.autoDraw = autoDraw.toLowerCase();
	}
	/**
	 * @return the ajax
	 */
	public boolean isAjax() {
		return ajax;
	}
	/**
	 * @param ajax the ajax to set
	 */
	public void setAjax(boolean ajax) {
		this.ajax = ajax;
	}
	/**
	 * @return the paintId
	 */
	public String getPaintId() {
		return paintId;
	}
	/**
	 * @param paintId the paintId to set
	 */
	public void setPaintId(String paintId) {
		this.paintId = paintId;
	}
	/**
	 * @return the queryMethod
	 */
	public String getQueryMethod() {
		return queryMethod;
	}
	/**
	 * @param queryMethod the queryMethod to set
	 */
	public void setQueryMethod(String queryMethod) {
		this.queryMethod = queryMethod;
	}
	/**
	 * @return the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}
	/**
	 * @param serviceName the serviceName to set
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	/**
	 * @return the style
	 */
	public String getStyle() {
		return style;
	}
	/**
	 * @param style the style to set
	 */
	public void setStyle(String style) {
		this.style = style;
	}
	/**
	 * @return the showMode
	 */
	public String getShowMode() {
		return showMode;
	}
	/**
	 * @param showMode the showMode to set
	 */
	public void setShowMode(String showMode) {
		this.showMode = showMode;
	}
	/**
	 * @return the frontSort
	 */
	public boolean isFrontSort() {
		return frontSort;
	}
	/**
	 * @param frontSort the frontSort to set
	 */
	public void setFrontSort(boolean frontSort) {
		this.frontSort = frontSort;
	}
	/**
	 * @return the lazyLoad
	 */
	public boolean isLazyLoad() {
		return lazyLoad;
	}
	/**
	 * @param lazyLoad the lazyLoad to set
	 */
	public void setLazyLoad(boolean lazyLoad) {
		this.lazyLoad = lazyLoad;
	}
	/**
	 * @return the useBuffer
	 */
	public boolean isUseBuffer() {
		return useBuffer;
	}
	/**
	 * @param useBuffer the useBuffer to set
	 */
	public void setUseBuffer(boolean useBuffer) {
		this.useBuffer = useBuffer;
	}
	/**
	 * @return the sumType
	 */
	public String getSumType() {
		return sumType;
	}
	/**
	 * @param sumType the sumType to set
	 */
	public void setSumType(String sumType) {
		this.sumType = sumType;
	}
	/**
	 * @return the groupField
	 */
	public String getGroupField() {
		return groupField;
	}
	/**
	 * @param groupField the groupField to set
	 */
	public void setGroupField(String groupField) {
		this.groupField = groupField;
	}
	/**
	 * @return the rowDetailDivID
	 */
	public String getRowDetailDivID() {
		return rowDetailDivID;
	}
	/**
	 * @param rowDetailDivID the rowDetailDivID to set
	 */
	public void setRowDetailDivID(String rowDetailDivID) {
		this.rowDetailDivID = rowDetailDivID;
	}
	/**
	 * @return the enableColumnSetter
	 */
	public boolean getEnableColumnSetter() {
		return enableColumnSetter;
	}
	/**
	 * @param enableColumnSetter the enableColumnSetter to set
	 */
	public void setEnableColumnSetter(boolean enableColumnSetter) {
		this.enableColumnSetter = enableColumnSetter;
	}
	/**
	 * @return the canPageAll
	 */
	public boolean isCanPageAll() {
		return canPageAll;
	}
	/**
	 * @param canPageAll the canPageAll to set
	 */
	public void setCanPageAll(boolean canPageAll) {
		this.canPageAll = canPageAll;
	}
	@Override
	public int doStartTag() throws JspException {
		// The lists are cleared so that columns gathered by an earlier use of this instance do not
		// leak into this grid before the body's addColumn calls run.
		this.customColumns.clear();
		this.dataColumns.clear();
		this.fixColumns.clear();
		this.columnsGroup.clear();
		if(getTagVersion().equalsIgnoreCase("2.0")){
			JspWriter out = this.pageContext.getOut();
			StringBuffer inputStr=new StringBuffer(); 
			inputStr=markPostion();
			// The outer region div scrolls, and the inner div is the paint target whose id matches
			// the one the efgrid script receives: paintId when it is set, otherwise "ef_grid_"
			// plus blockId.
			inputStr.append("<div id=\"ef_region_"+this.getBlockId()+"\" title='记录集' style=\"overflow:scroll\" ");
			// The etc text is appended raw inside the opening tag, so it must already be valid
			// attribute markup.
			if(etc!=null){
				inputStr.append(etc.trim());
			}
			inputStr.append(" >");
			inputStr.append("<div ");
			if(StringUtils.isNotBlank(this.getPaintId())){
				inputStr.append(" id=\"" + this.getPaintId() + "\" ");
			}else{
				inputStr.append(" id=\"ef_grid_"+this.getBlockId()+"\" " );
			}
			if(this.title!=null){
				inputStr.append(" title=\"" + title + "\" ");
			}
			if(StringUtils.isNotBlank(getCssStyle())){
				inputStr.append("style=\""+getCssStyle().trim()+"\"");
			}
			inputStr.append("></div> ");
			inputStr.append("</div> ");
			// A write failure is only printed here and not rethrown, so the tag still goes on to
			// evaluate its body.
			try {
				out.println(inputStr);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 6;
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			// A missing "ei" attribute gives an empty EiInfo, so the later lookups run against
			// empty data rather than null.
			eiInfo = (EiInfo) TagUtils.getInstance().lookup(this.pageContext, "ei", null, null);
			if (eiInfo == null) {
				eiInfo = new EiInfo();
			}
			// Any failure to look up or parse is logged, and formDesc keeps the value it had
			// before, which leaves the button bar branch off when that value is null.
			formDesc = Json2EiInfo.parse(eiInfo.getString(EiConstant.EF_FORM_BUTTON_DESC));
		} catch (Exception e) {
			LOGGER.error("Can not get EiInfo data from page context", e);
		}
		// 如果paintId为空,那么paintId就是ef_grid_blockId
		if (StringUtils.isEmpty(paintId))
			paintId = new StringBuilder(DEFAULT_PAINTID_PREFIX).append(blockId).toString();
		boolean buttonBarFlag = false;
		try {

			if (formDesc != null) {
				// The button bar is drawn only when buttonBarId, compared without case, names one
				// of the blocks in formDesc; the block keys come back as one comma-joined string
				// and are split here.
				if (buttonBarId.trim().length() != 0) {
					String s_region_names = LangUtils.getMapKeys(formDesc.getBlocks());
					String[] region_names = StringUtils.split(s_region_names, ",");
					for (int i = 0; i < region_names.length; i++) {
						if (buttonBarId.equalsIgnoreCase(region_names[i])) {
							buttonBarFlag = true;
							break;
						}
					}
				}
			}
			String custom_columns = reBuildColumns();
			String styleConfig = rebuildStyleConfig();
			JspWriter out = this.pageContext.getOut();
			out.println("<script type=\"text/javascript\">");
			String param = getParamName();
			out.println("var " + param + " = new efgrid( \"" + blockId + "\",\"" + paintId + "\" );");
			out.println(param + ".setToolBarPosition(\"" + toolBarPosition + "\");");
			if (buttonBarFlag) {
				out.println(param + ".setButtonBarId(\"" + buttonBarId + "\");");
				out.println(param + ".setButtonBarPosition(\"" + buttonBarPosition + "\");");
				// Defines a global function paintButtonBar_<paintId> that builds the button bar on
				// demand, fills it from the matching formDesc block looked up by the upper-cased
				// id, and paints it into an element id built from blockId and the lowercased
				// buttonBarId; blockId "result" with buttonBarId "Btns" gives
				// "ef_grid_resultbtns__buttonbar".
				String function = "paintButtonBar_" + paintId + " = function(){";
				out.println(function);
				String name_str = "ef_grid_" + buttonBarId.toLowerCase() + "_buttonbar";
				out.println("var " + name_str + " = new efbuttonbar();");

				out.println(name_str + ".buttonCount = " + formDesc.getBlock(buttonBarId.toUpperCase()).getRowCount() + ";");
				out.println(getDataDesc(buttonBarId.toUpperCase(), name_str));
				out.println(name_str + ".paint(\"ef_grid_" + blockId + buttonBarId.toLowerCase() + "__buttonbar\");}");
			}
			// 重新处理下页面传递过来的data结构
			out.println("var custom_cols = " + custom_columns + ";");

			// Server-side pre-render: reBuildData must run first, since reBuildHtml reads the
			// dataColumns and fixColumns it fills. Element 0 of the result is the fixed table and
			// element 1 is the data table, each already a quoted JavaScript string literal.
			if (showMode.equals("quickShow") && !ajax) {
				reBuildData();
				System.out.println("dataColumns:" +dataColumns.size());
				System.out.println("fixColumns:" +fixColumns.size());
				ArrayList Fix_Data = reBuildHtml();
				out.println("var fix_html_str = " + Fix_Data.get(0).toString() + ";");
				out.println("var data_html_str = " + Fix_Data.get(1).toString() + ";");
				out.println(param + ".setFixHtml(fix_html_str);");
				out.println(param + ".setDataHtml(data_html_str);");
				out.println(param + ".setShowMode(\"" + showMode.trim().toLowerCase() + "\");");
			}
			if (!sumType.equals("none")) {
				out.println(param + ".setSumType(\"" + sumType + "\");");
			}
			if (frontSort) {
				out.println(param + ".setFrontSort(" + frontSort + ");");
			}
			out.println(param + ".setEnable(" + enable + ");");
			out.println(param + ".setReadonly(" + readonly + ");");
			out.println(param + ".setAjax(" + ajax + ");");
			out.println(param + ".setCanPageAll(" + canPageAll + ");");
			if (lazyLoad) {
				out.println(param + ".setLazyLoad(" + lazyLoad + ");");
				out.println(param + ".setUseBuffer(" + useBuffer + ");");
			}
			if (enableColumnSetter) {
				out.println(param + ".setEnableColumnSetter(" + enableColumnSetter + ");");
			}
			if (!editStyle.equals("")) {
				out.println(param + ".setEditStyle('" + editStyle + "');");
			}
			if (!groupField.equals("")) {
				out.println(param + ".setGroupField('" + groupField + "');");
			}
			if (!rowDetailDivID.equals("")) {
				out.println(param + ".setRowDetailDivID('" + rowDetailDivID + "');");
			}
			// Values from here on are concatenated into string literals without escaping, so
			// quotes inside serviceName, queryMethod or the bar ids would end the literal.
			out.println(param + ".setAutoDraw('" + autoDraw + "');");
			out.println(param + ".setServiceName(\"" + serviceName + "\");");
			out.println(param + ".setQueryMethod(\"" + queryMethod + "\");");
			out.println(param + ".setCustomColumns(custom_cols);");
			out.println(param + ".setXlsExportMode(\"" + getXlsExportMode() + "\");");
			out.println(param + ".setButtonBarId(\"" + buttonBarId + "\");");
			out.println(param + ".setButtonBarPosition(\"" + buttonBarPosition + "\");");
			// rebuildStyleConfig keeps every value as a string, so a style attribute
			// "personalBar:true" produces the exact text searched for here.
			if (styleConfig.indexOf("\"personalBar\":\"true\"") != -1) {
				// 对grid对象添加originCustomCols属性
				out.println(param + ".originCustomCols = " + custom_columns+ ";");
				out.println(param + ".setPersonalColumns(custom_cols,_getEi());");
			}
			// setData and setStyle are emitted before paint, and paint itself waits for the
			// document ready event, so the target div written by doStartTag or by the page already
			// exists.
			out.println(param + ".setData(_getEi());");
			out.println(param + ".setPageSizes(" + pageSizes + ");");
			out.println(param + ".setStyle(" + styleConfig + ");");
			out.println("$(document).ready(function () { ");
			out.println("  " + param + ".paint();");
			out.println("  });");
			out.println("</script>");

		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new JspException(e);
		}
		// Reset only after the script has been written; on the exception path above, _release is
		// not reached.
		this._release();
		return 0;
	}

	/**
	 * Called by nested tags during the body; the map needs a "name" entry, which reBuildColumns
	 * uses as its key in groupIndex.
	 */
	public void addColumnGroup(Map columnGroup) {
		this.columnsGroup.add(columnGroup);
	}

	/**
	 * Called by nested column tags during the body; order of calls sets each column's "pos" and
	 * the order of columns in the custom metas.
	 */
	public void addColumn(Map custom) {
		this.customColumns.add(custom);
	}

	/**
	 * Resets attributes to their field defaults and replaces the lists with new ones. showMode,
	 * style, title, etc, buttonBarId, groupField and the other fields not listed here keep their
	 * values.
	 */
	private void _release() {
		this.blockId = null;
		this.paintId = null;
		this.enable = true;
		this.customColumns = new ArrayList();
		this.autoDraw = "no";
		this.readonly = false;
		this.ajax = false;
		this.serviceName = "";
		this.queryMethod = "query";
		this.frontSort = false;
		this.lazyLoad = false;
		this.useBuffer = true;
		this.sumType = "none";
		this.dataColumns = new ArrayList();
		this.fixColumns = new ArrayList();
		this.columnsGroup = new ArrayList();
		this.canPageAll = false;
	}

	/**
	 * @Method: generate the html string as the grid
	 */
	private ArrayList reBuildHtml() {
		// Builds two HTML tables row by row: the fixed table holds the fixed columns, starting
		// with the row check column, and the data table holds the scrolling columns plus a
		// trailing 100% filler cell, which is why cols is the data column count plus one.
		Date date = new Date();
		long start = date.getTime();
		ArrayList htmlList = new ArrayList();
		EiBlock blockData = eiInfo.getBlock(blockId);
		int dataColCount = this.dataColumns.size();
		int fixColCount = this.fixColumns.size();
		int rowCount = blockData.getRowCount();
		EfColumn efColumn;
		boolean enable = this.isEnable();
		StringBuffer dataSb = new StringBuffer();
		StringBuffer fixSb = new StringBuffer();

		dataSb.append("\"<TABLE " + "class='ef-grid-table' " + " id='" + this.getPaintId() + "__data_table' hidefocus ");
		dataSb.append("style='table-layout:fixed;' cellspacing = 1 cellpadding = 1 cols=" + (dataColCount + 1) + ">");

		fixSb.append("\"<TABLE " + "class='ef-grid-table' " + " id='" + this.getPaintId() + "__fix_table' hidefocus " + "STYLE='table-layout:fixed;' cellspacing = 1 cellpadding = 1>");

		String col_str;
		String styleStr = this.rebuildStyleConfig();
		String c_tr = "<TR class=tableCurrentRow >";
		for (int i = 0; i < rowCount; i++) {
			// Rows alternate classes by parity, so row 3 gets tableRow1 (3 & 1 = 1) and row 4 gets
			// tableRow0; row 0 instead gets tableCurrentRow when the style attribute sets
			// initSelect to true.
			String n_tr = "<TR class=tableRow" + (i & 1) + ">";
			if (i == 0 && styleStr.indexOf("\"initSelect\":\"true\"") != -1) {
				dataSb.append(c_tr);
				fixSb.append(c_tr);
			} else {
				dataSb.append(n_tr);
				fixSb.append(n_tr);
			}

			for (int j = 0; j < dataColCount; j++) {
				efColumn = (EfColumn) this.dataColumns.get(j);
				col_str = "<TD nowrap";
				col_str += (" style=' width:" + efColumn.getWidth() + "px; height:24px;' ");
				// Cell text is HTML-escaped in getTDCellValue, turned into markup by genCellNode,
				// and the whole TD is then JavaScript-escaped so it can sit inside the
				// double-quoted string opened at the start of the table.
				col_str += ">" + efColumn.genCellNode(this.getTDCellValue(i, j), this.paintId, i, j, this.isEnable()) + "</TD>";
				dataSb.append(StringEscapeUtils.escapeJavaScript(col_str));
			}
			dataSb.append("<TD width=100%><div>&nbsp;</div></TD></TR>");

			for (int j = 0; j < fixColCount; j++) {
				efColumn = (EfColumn) this.fixColumns.get(j);
				col_str = "<TD ";
				col_str += (" style=' width:" + efColumn.getWidth() + "px; height:24px;' ");
				col_str += " >" + efColumn.genCellNode(this.getTFCellValue(i, j), this.paintId, i, j, this.isEnable()) + "</TD>";
				fixSb.append(StringEscapeUtils.escapeJavaScript(col_str));
			}
			fixSb.append("</TR>");

		}
		// The closing quote matches the one opened with each TABLE, so each buffer is a complete
		// JavaScript string literal for doEndTag to assign.
		dataSb.append("</TABLE>\"");
		fixSb.append("</TABLE>\"");
		htmlList.add(fixSb);
		htmlList.add(dataSb);
		long end = new Date().getTime();

		System.out.println("GenerateHTML Time:::::::::::" + (end - start));
		return htmlList;

	}

	/**
	 * Returns a single space for columns that are not in the block metadata, such as the row check
	 * column; otherwise the HTML-escaped cell text at row i for the column's ename.
	 */
	private String getTDCellValue(int i, int j) {
		EfColumn efColumn = (EfColumn) this.dataColumns.get(j);
		if (!efColumn.isExistinmeta())
			return " ";
		String ename = efColumn.getEiColumn().getEname();
		EiBlock blockData = eiInfo.getBlock(blockId);
		return StringEscapeUtils.escapeHtml(blockData.getCellStr(i, ename));

	}

	/**
	 * Same lookup as getTDCellValue, but indexes fixColumns, so j counts positions in the fixed
	 * table.
	 */
	private String getTFCellValue(int i, int j) {
		EfColumn efColumn = (EfColumn) this.fixColumns.get(j);
		if (!efColumn.isExistinmeta())
			return " ";
		String ename = efColumn.getEiColumn().getEname();
		EiBlock blockData = eiInfo.getBlock(blockId);
		return StringEscapeUtils.escapeHtml(blockData.getCellStr(i, ename));
	}

	/**
	 * Fills fixColumns and dataColumns for quickShow. A synthetic "_rowcheck" column always comes
	 * first in fixColumns: a 20px checkbox when enabled, a 1px text cell otherwise, and marked as
	 * not in meta so its cells render a space.
	 */
	private void reBuildData() {
		EfColumn efColumn;
		// 加入check列
		EiColumn choose = new EiColumn("_rowcheck");
		choose.setDisplayType(this.isEnable() ? "checkbox" : "text");
		choose.setPrimaryKey(false);
		choose.setDescName("");
		choose.setVisible(true);
		choose.setReadonly(false);
		choose.setWidth(this.isEnable() ? 20 : 1);

		efColumn = new EfColumn();
		efColumn.setEiColumn(choose);
		efColumn.setExistinmeta(false);
		this.fixColumns.add(efColumn);

		EiBlock blockData = eiInfo.getBlock(this.blockId);
		// 获取原始的metas
		Map metas = blockData.getBlockMeta().getMetas();
		Map customColumn;
		ArrayList customMetas;

		// customIndex maps each column name to its position in insertion order; when a name
		// repeats, the later position replaces the earlier one, while customMetas still holds both
		// maps.
		Map customIndex = new LinkedMap();
		customMetas = new ArrayList();
		Map meta;

		for (int i = 0, customColumnCount = customColumns.size(); i < customColumnCount; i++) {
			meta = (Map) customColumns.get(i);
			meta.put("pos", new Integer(i));
			customIndex.put(meta.get("name").toString(), new Integer(i));
			customMetas.add(meta);
		}

		// With "no" or "false", only the custom columns are shown, in their declared order; a name
		// missing from the block metadata gets a fresh EiColumn carrying the custom descName, and
		// its cells render as blanks.
		if (this.autoDraw.equals("no") || (this.autoDraw.equals("false"))) {
			// 采用custom_cols,必须全量列出所有的信息
			for (int i = 0, customMetaCount = customMetas.size(); i < customMetaCount; i++) {
				efColumn = new EfColumn();
				Map custom_setting = (Map) customMetas.get(i);
				String key = custom_setting.get("name").toString();
				EiColumn originEiColumn = (EiColumn) metas.get(key);
				if (originEiColumn == null) {
					efColumn.setExistinmeta(false);
					originEiColumn = new EiColumn(key);
					if (custom_setting.get("descName") != null)
						originEiColumn.setDescName(custom_setting.get("descName").toString());
				}
				efColumn.setCustomColumn(custom_setting);
				efColumn.setEiColumn(originEiColumn);
				// Fixed columns are always kept; other columns go to the data table only when
				// visible, so a hidden non-fixed column is dropped here.
				if (efColumn.isTypeFix()) {
					this.fixColumns.add(efColumn);
				} else if (!efColumn.isTypeFix() && efColumn.isVisible()) {
					this.dataColumns.add(efColumn);
				}

			}
		} else {
			// Merge mode walks the block metadata in its own order and attaches a custom map
			// wherever the names match. With metas {a, b} and custom columns [b, c], the result is
			// a, then b with its settings, then c appended below unless autoDraw is "override".
			String indexName, key;
			Integer ind, index;
			ArrayList customKeys = new ArrayList();
			for (Iterator keyIt = metas.keySet().iterator(); keyIt.hasNext(); ) {
				key = (String) keyIt.next();
				ind = (Integer) customIndex.get(key);
				customColumn = ind != null ? (Map) customMetas.get(ind.intValue()) : null;
				efColumn = new EfColumn();
				efColumn.setCustomColumn(customColumn);
				efColumn.setEiColumn((EiColumn) metas.get(key));
				if (ind != null)
					customKeys.add(key);
				if (efColumn.isTypeFix()) {
					this.fixColumns.add(efColumn);
				} else if (!efColumn.isTypeFix() && efColumn.isVisible()) {
					this.dataColumns.add(efColumn);
				}
			}
			if (!autoDraw.equals("override")) {
				for (Iterator indexIt = customIndex.keySet().iterator(); indexIt.hasNext(); ) {
					indexName = (String) indexIt.next();
					if (customKeys.indexOf(indexName) < 0) {
						index = (Integer) customIndex.get(indexName);
						efColumn = new EfColumn();
						efColumn.setCustomColumn((Map) customMetas.get(index));
						efColumn.setExistinmeta(false);
						efColumn.setEiColumn(new EiColumn(indexName));
						if (efColumn.isTypeFix()) {
							this.fixColumns.add(efColumn);
						} else if (!efColumn.isTypeFix() && efColumn.isVisible()) {
							this.dataColumns.add(efColumn);
						}
					}
				}
			}

		}

	}

	/**
	 * Produces {"index": name to pos, "metas": [...], "groupIndex": name to pos, "columnGroups":
	 * [...]}; the pos written into each map is the same value reBuildData writes later, so the two
	 * agree.
	 */
	private String reBuildColumns() {
		JSONObject cols = new JSONObject();
		JSONObject index = new JSONObject();
		JSONArray metas = new JSONArray();
		Map meta;
		for (int i = 0, customColumnCount = customColumns.size(); i < customColumnCount; i++) {
			meta = (Map) customColumns.get(i);
			meta.put("pos", new Integer(i));
			index.put(meta.get("name").toString(), new Integer(i));
			metas.add(i, meta);
		}
		cols.put("index", index);
		cols.put("metas", metas);

		JSONObject groupIndex = new JSONObject();
		JSONArray columnGroups = new JSONArray();
		Map group;
		for (int i = 0, columnsGroupCount = columnsGroup.size(); i < columnsGroupCount; i++) {
			group = (Map) columnsGroup.get(i);
			group.put("pos", new Integer(i));
			groupIndex.put(group.get("name").toString(), new Integer(i));
			columnGroups.add(i, group);
		}
		cols.put("groupIndex", groupIndex);
		cols.put("columnGroups", columnGroups);

		return cols.toString();

	}

	/**
	 * Parses the style attribute as "key:value" pairs separated by semicolons, so
	 * "toolBar:true;height:300px" gives {"toolBar":"true","height":"300px"}. A piece with no
	 * colon, more than one colon ("a:b:c") or an empty side is skipped, and toolBar defaults to
	 * "false" when absent.
	 */
	private String rebuildStyleConfig() {
		JSONObject style_config = new JSONObject();
		String[] confs = style.split("[\\x3B]");
		String[] conf;
		for (int i = 0, count = confs.length; i < count; i++) {
			conf = confs[i].split("[\\x3A]");
			if ((conf.length == 2) && (!StringUtils.isEmpty(conf[0])) && (!StringUtils.isEmpty(conf[1]))) {
				style_config.put(conf[0].trim(), conf[1].trim());
			}
		}
		//默认工具栏设置
		if (!style_config.containsKey("toolBar")) {
			style_config.put("toolBar", "false");
		}
		return style_config.toString();

	}

	/**
	 * Emits "<buttonbar_name>.buttonData = [[ename,cname,status],...];" from the region's rows;
	 * each value is JavaScript-escaped and quoted, and the flags guard removal of the trailing
	 * comma, so zero rows give "[];". With formDesc null it returns an empty string.
	 */
	public String getDataDesc(String region_name, String buttonbar_name) {
		StringBuffer buffer = new StringBuffer();
		boolean row_print = false;
		boolean col_print = false;
		if (this.formDesc != null) {
			buffer.append(buttonbar_name + ".buttonData = [");
			for (int i = 0; i < this.formDesc.getBlock(region_name).getRowCount(); i++) {

				buffer.append("[");
				String[] col_names = new String[]{"button_ename", "button_cname", "button_status"};
				for (int j = 0; j < col_names.length; j++) {
					String field_value = " ";

					String column_name = col_names[j];
					field_value = this.formDesc.getBlock(region_name).getCell(i, column_name).toString();
					buffer.append("\"");
					buffer.append(StringEscapeUtils.escapeJavaScript(field_value));
					buffer.append("\",");
					col_print = true;
				}
				if (col_print)
					buffer.deleteCharAt(buffer.length() - 1);
				col_print = false;
				buffer.append("],");
				row_print = true;
			}
			if (row_print)
				buffer.deleteCharAt(buffer.length() - 1);
			row_print = false;
			buffer.append("];");
		}
		return buffer.toString();
	}
	@Override
	public String getEtc() {
		return etc;
	}

	@Override
	public void setEtc(String etc) {
		this.etc = etc;
	}
	/**
	 * Falls back to blockId when bindId is blank and stores that value, so later calls return it
	 * even if blockId changes.
	 */
	@Override
	public String getBindId() {
		if(StringUtils.isNotBlank(bindId)){
			return bindId;
		}else{
			this.bindId = this.blockId;
			return bindId;
		}
	}

	@Override
	public void setBindId(String bindId) {
		this.bindId = bindId;
		this.blockId = bindId;
	}
}
