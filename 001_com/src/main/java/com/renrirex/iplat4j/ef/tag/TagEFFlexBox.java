/*
 * Renders a JSP autocomplete dropdown as a div plus a script that calls jQuery's flexbox on it.
 * doStartTag looks up the request data object named "ei" and stores it in infoData. For tag
 * version 2.0 it also writes a label column and opens a content wrapper div. doEndTag reads that
 * same infoData to find the bound field's current key and, through a row lookup in a data block,
 * its display text. It then writes the container div, closes the wrapper for 2.0, and emits the
 * flexbox call with only the options that differ from the tag's defaults. Because doEndTag depends
 * on state set in doStartTag, the two must run in that order, and _release resets several
 * attributes after each render.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFLocatorBase;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFDatabinding;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFWidget;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.taglib.TagUtils;

/**
 * 智能感知下拉框
 * 
 */
@TagInfoAnnotation( 
		tagName = "EFFlexBox",
		desc = "智能感知下拉框"
)
public class TagEFFlexBox extends TagEFLocatorBase implements ITagEFWidget,
		ITagEFDatabinding {

	/**
	 * Receives the errors from the "ei" lookup and from writing output; neither error stops the
	 * page.
	 */
	private static final Log log = LogFactory.getLog(TagEFFlexBox.class);

	/**
	 * Used only when dataUrl is empty, to build the relative ./EiService URL that becomes the data
	 * source.
	 */
	@TagAttrInfoAnnotation(attrDesc = "服务名",attrPrior="0",attrRequired=true)
	private String serviceName;
	@TagAttrInfoAnnotation(attrDesc = "方法名",attrPrior="0",attrRequired=true)
	private String methodName;
	/**
	 * Takes precedence over serviceName and dataBlockId as the flexbox data source.
	 */
	@TagAttrInfoAnnotation(attrDesc = "数据url")
	private String dataUrl;

	@TagAttrInfoAnnotation(attrDesc = "google搜索")
	private boolean showArrow=true;
	@TagAttrInfoAnnotation(attrDesc = "下拉提示结果")
	private boolean showResults=true;
	/**
	 * Written to the script whenever it is non-empty, so the default message is always sent unless
	 * the attribute is set to an empty string.
	 */
	@TagAttrInfoAnnotation(attrDesc = "无查询结果时，在输入框下面一行的位置出现的提示信息")
	private String noResultsText="没有匹配的记录!";
	/**
	 * Emitted only when it differs from 200; for example, width=300 adds "width:300," to the
	 * options.
	 */
	@TagAttrInfoAnnotation(attrDesc = "宽度")
	private int width=200;
	/**
	 * Emitted only when positive; the default 0 leaves the option out.
	 */
	@TagAttrInfoAnnotation(attrDesc = "最大显示行信息")
	private int maxVisibleRows=0;
	@TagAttrInfoAnnotation(attrDesc = "输入信息提示水印")
	private String watermark="";
	@TagAttrInfoAnnotation(attrDesc = "每行显示的格式")
	private String resultTemplate="";
	@TagAttrInfoAnnotation(attrDesc = "设置")
	private String method = "post";
	@TagAttrInfoAnnotation(attrDesc = "是否根据最佳匹配结果自动填充输入框")
	private boolean autoCompleteFirstMatch=false;
	@TagAttrInfoAnnotation(attrDesc = "最佳匹配结果")
	private boolean selectFirstMatch=true;
	@TagAttrInfoAnnotation(attrDesc = "是否")
	private boolean allowInput=true;
	/**
	 * Emitted only when it differs from 100.
	 */
	@TagAttrInfoAnnotation(attrDesc = "延迟查询")
	private int queryDelay=100;
	/**
	 * Emitted only when it differs from 1.
	 */
	@TagAttrInfoAnnotation(attrDesc = "最小字符数")
	private int minChars=1;
	@TagAttrInfoAnnotation(attrDesc = "是否高亮匹配信息")
	private boolean highlightMatches=true;
	@TagAttrInfoAnnotation(attrDesc = "校验是否高亮匹配信息表达式")
	private String highlightMatchesRegExModifier="i";
	@TagAttrInfoAnnotation(attrDesc = "")
	private String arrowQuery="";
	
	/**
	 * Emitted only when it differs from 32768.
	 */
	@TagAttrInfoAnnotation(attrDesc = "最大隐藏字节")
	private int maxCacheBytes=32768;//指定最大缓存字节数
	/**
	 * Row key whose value becomes the initial display text of the matched row; it is also passed
	 * to the script, and _release resets it to "name".
	 */
	@TagAttrInfoAnnotation(attrDesc = "显示的字段名")
	private String displayValue="name";
	/**
	 * Row key compared with the bound cell value when searching dataBlockId; _release resets it to
	 * "id".
	 */
	@TagAttrInfoAnnotation(attrDesc = "隐藏字段名")
	private String hiddenValue="id";
	/**
	 * Overwritten in doEndTag by the matched row's display text when that text is non-blank.
	 */
	@TagAttrInfoAnnotation(attrDesc = "初始值")
	private String initialValue="";
	/**
	 * Overwritten in doEndTag by the bound field's value from infoData when that value is
	 * non-blank.
	 */
	@TagAttrInfoAnnotation(attrDesc = "初始值")
	private String initialKey = null;
	// 是否使用paging对象
	@TagAttrInfoAnnotation(attrDesc = "是否使用paging对象")
	private boolean paging = false;
	// 分页
	@TagAttrInfoAnnotation(attrDesc = "分页")
	private int pageSize = 10;
	// 是否现显示
	@TagAttrInfoAnnotation(attrDesc = "是否现显示")
	private boolean showSummary = true;
	// Summary 样式
	@TagAttrInfoAnnotation(attrDesc = "Summary 样式 ")
	private String summaryTemplate = "显示{start}-{end}/{total}条.";
	// 其它的html属性、事件
	@TagAttrInfoAnnotation(attrDesc = "其它的html属性、事件")
	private String etc = "";
	
	
	/**
	 * First part of the composite field name and of the element id; _release sets it back to null
	 * after each render.
	 */
	@TagAttrInfoAnnotation(attrDesc = "输入框三段式中的 块名",attrPrior="0",attrRequired=true)
	private String blockId = null;
	/**
	 * Block whose rows are searched for the initial display text; when neither dataUrl nor
	 * serviceName is set, the script filters this block in the page through __ei.
	 */
	@TagAttrInfoAnnotation(attrDesc = "下拉框中对应eiinfo中的块名",attrPrior="0",attrRequired=true)
	private String dataBlockId = null; // 绑定的块名
	@TagAttrInfoAnnotation(attrDesc = "")
	private boolean displayAll = false;
	@TagAttrInfoAnnotation(attrDesc = "字段英文名",attrPrior="0",attrRequired=true)
	private String ename = null;
	/**
	 * Optional middle part of the composite field name; it is skipped when empty.
	 */
	@TagAttrInfoAnnotation(attrDesc = "字段数据行信息",attrPrior="0",attrRequired=true)
	private String row = null;
	/**
	 * Set by doStartTag from the "ei" lookup and read by doEndTag; if it stays null, no initial
	 * key or value is taken from data.
	 */
	private EiInfo infoData = null; // 获取输入的infodata
	@TagAttrInfoAnnotation(attrDesc = "")
	private String detailInfo=null;
	/**
	 * Emitted inside single quotes, so the script receives it as a string value.
	 */
	@TagAttrInfoAnnotation(attrDesc = "下拉框中的数据被选择时触发的函数")
	private String onSelect = null; //下拉框中的数据被选择时触发的函数
	/**
	 * @param onSelect the onSelect to set
	 */
	public void setOnSelect(String onSelect) {
		this.onSelect = onSelect;
	}

	/**
	 * @return the onSelect
	 */
	public String getOnSelect() {
		return onSelect;
	}

	/**
	 * @return the initialKey
	 */
	public String getInitialKey() {
		return initialKey;
	}

	/**
	 * @param initialKey
	 *            the initialKey to set
	 */
	public void setInitialKey(String initialKey) {
		this.initialKey = initialKey;
	}

	
	public String getDetailInfo() {
		return detailInfo;
	}

	
	public void setDetailInfo(String detailInfo) {
		this.detailInfo = detailInfo;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public boolean isShowArrow() {
		return showArrow;
	}

	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}

	public boolean isShowResults() {
		return showResults;
	}

	public void setShowResults(boolean showResults) {
		this.showResults = showResults;
	}

	public String getNoResultsText() {
		return noResultsText;
	}

	public void setNoResultsText(String noResultsText) {
		this.noResultsText = noResultsText;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getMaxVisibleRows() {
		return maxVisibleRows;
	}

	public void setMaxVisibleRows(int maxVisibleRows) {
		this.maxVisibleRows = maxVisibleRows;
	}

	public String getWatermark() {
		return watermark;
	}

	public void setWatermark(String watermark) {
		this.watermark = watermark;
	}

	public String getResultTemplate() {
		return resultTemplate;
	}

	public void setResultTemplate(String resultTemplate) {
		this.resultTemplate = resultTemplate;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public boolean isAutoCompleteFirstMatch() {
		return autoCompleteFirstMatch;
	}

	public void setAutoCompleteFirstMatch(boolean autoCompleteFirstMatch) {
		this.autoCompleteFirstMatch = autoCompleteFirstMatch;
	}

	public boolean isSelectFirstMatch() {
		return selectFirstMatch;
	}

	public void setSelectFirstMatch(boolean selectFirstMatch) {
		this.selectFirstMatch = selectFirstMatch;
	}

	public boolean isAllowInput() {
		return allowInput;
	}

	public void setAllowInput(boolean allowInput) {
		this.allowInput = allowInput;
	}

	public int getQueryDelay() {
		return queryDelay;
	}

	public void setQueryDelay(int queryDelay) {
		this.queryDelay = queryDelay;
	}

	public int getMinChars() {
		return minChars;
	}

	public void setMinChars(int minChars) {
		this.minChars = minChars;
	}

	public boolean isHighlightMatches() {
		return highlightMatches;
	}

	public void setHighlightMatches(boolean highlightMatches) {
		this.highlightMatches = highlightMatches;
	}

	public String getHighlightMatchesRegExModifier() {
		return highlightMatchesRegExModifier;
	}

	public void setHighlightMatchesRegExModifier(
			String highlightMatchesRegExModifier) {
		this.highlightMatchesRegExModifier = highlightMatchesRegExModifier;
	}

	public String getArrowQuery() {
		return arrowQuery;
	}

	public void setArrowQuery(String arrowQuery) {
		this.arrowQuery = arrowQuery;
	}

	public int getMaxCacheBytes() {
		return maxCacheBytes;
	}

	public void setMaxCacheBytes(int maxCacheBytes) {
		this.maxCacheBytes = maxCacheBytes;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public String getHiddenValue() {
		return hiddenValue;
	}

	public void setHiddenValue(String hiddenValue) {
		this.hiddenValue = hiddenValue;
	}

	public String getInitialValue() {
		return initialValue;
	}

	public void setInitialValue(String initialValue) {
		this.initialValue = initialValue;
	}

	public boolean isPaging() {
		return paging;
	}

	public void setPaging(boolean paging) {
		this.paging = paging;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public boolean isShowSummary() {
		return showSummary;
	}

	public void setShowSummary(boolean showSummary) {
		this.showSummary = showSummary;
	}

	public String getSummaryTemplate() {
		return summaryTemplate;
	}

	public void setSummaryTemplate(String summaryTemplate) {
		this.summaryTemplate = summaryTemplate;
	}

	@Override
	public String getEtc() {
		return etc;
	}

	@Override
	public void setEtc(String etc) {
		this.etc = etc;
	}

	public String getDataBlockId() {
		return dataBlockId;
	}

	public void setDataBlockId(String dataBlockId) {
		this.dataBlockId = dataBlockId;
	}

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public EiInfo getInfoData() {
		return infoData;
	}

	public void setInfoData(EiInfo infoData) {
		this.infoData = infoData;
	}

	public boolean isDisplayAll() {
		return displayAll;
	}

	public void setDisplayAll(boolean displayAll) {
		this.displayAll = displayAll;
	}

	@Override
	public int doStartTag() throws JspException {
		try {

			// Fetches the bean named "ei" with no property and no scope argument; if the lookup
			// throws, the catch below logs it and rendering goes on.
			infoData = (EiInfo) TagUtils.getInstance().lookup(pageContext, "ei",
					null, null);

			StringBuffer sBuf = new StringBuffer();
			JspWriter out = pageContext.getOut();
			if(getTagVersion().equalsIgnoreCase("2.0")){
				
				// Derives the label text from the column metadata of blockId/ename; any failure
				// along that chain, including a null infoData or a missing block, gives the
				// placeholder text instead.
				if (cname == null) {
					try {
						cname = infoData.getBlock(getBlockId())
								.getBlockMeta().getMeta(getEname()).getCname();
					} catch (Exception e) {
						cname = "未知列名";
					}
				}
				
				//1. 初始化定位标签
				sBuf = markPostion();
				/** *****************************initial label**************************** */
				String labelWrapDiv = getBindId() + "_"+"labelWrapDiv";
				// Both wrapper ids come from getBindId(), so a bindId of X gives X_labelWrapDiv
				// and X_contentWrapDiv.
				String contentWrapDiv = getBindId() + "_"+"contentWrapDiv";
				
				// The label and widget widths both come from ratio through TagEFConstants, so the
				// label and the box share one row.
				sBuf.append("<div id='" + labelWrapDiv + "' style='float:left;width:" + 
						TagEFConstants.getLabelWidth(ratio)	+ "' class='text' >\n ");
				sBuf.append( cname + "\n </div> \n");
				
				/** *****************************initial content**************************** */		
				sBuf.append(" <div id='"+contentWrapDiv+"' style='float:left;width:"+TagEFConstants.getWidgetWidth(ratio) +"' class='textbox'> ");			
				// The content wrapper div is still open at this point; doEndTag writes the
				// matching </div> only when the version is 2.0, so both methods must agree on the
				// version check.
				out.println(sBuf.toString());
			}
			
		}catch(Exception e){
			// Any failure here is logged and swallowed, so doEndTag still renders the widget,
			// possibly without a label.
			log.error("无法获取eiinfo信息! "+e);
		}
		return 6;
	}

	/**
	 * Render the flexbox container and its initialization script.
	 */
	@Override
	public int doEndTag() throws JspException {
		// Filled from infoData: cellKey is the bound field's stored value and cellValue is the
		// display text from the matching data-block row.
		String cellKey=null; //数据中的id 
		String cellValue=null; //数据中的name
		JspWriter out = pageContext.getOut();

		StringBuffer ret = new StringBuffer();
		try {
			// name joins the parts with EiConstant.separator and serves as the infoData key and
			// the sid attribute; dataName joins them with "_" for the DOM id. For example, blockId
			// "inqu", row "0" and ename "code" give dataName "inqu_0_code", and with no row it
			// becomes "inqu_code".
			String name = "";
			String dataName = "";
			if (!StringUtils.isEmpty(blockId)) {
				name += blockId + EiConstant.separator;
				dataName += blockId + "_";
			}
			if (!StringUtils.isEmpty(row)) {
				name += row + EiConstant.separator;
				dataName += row + "_";
			}
			if (!StringUtils.isEmpty(ename)) {
				name += ename;
				dataName += ename;
			}
			if(infoData != null){
				// The field's current value, stored under the composite name, becomes the key to
				// preselect.
				cellKey = (String) infoData.get(name);
				// A linear scan stops at the first row whose hiddenValue equals cellKey; rows with
				// blank ids are skipped, and when no row matches, cellValue stays null.
				if(StringUtils.isNotBlank(dataBlockId)){
					EiBlock block = infoData.getBlock(dataBlockId);
					if(block != null && cellKey != null){
						int count = block.getRowCount();
						for(int i=0;i<count;i++){
							Map rec = block.getRow(i);
							String id = (String) rec.get(hiddenValue);
							if(StringUtils.isNotBlank(id) && id.equals(cellKey)){
								cellValue = (String) rec.get(displayValue);
								break;
							}
						}
					}
				}
			}
			// Only non-blank data overrides the attributes, so an initialKey or initialValue set
			// on the tag survives when the data holds nothing.
			if(StringUtils.isNotBlank(cellKey)){
				setInitialKey(cellKey);
			}
			if(StringUtils.isNotBlank(cellValue)){
				setInitialValue(cellValue);
			}
			// The plugin targets this empty div by dataName, while sid keeps the separator-joined
			// field name.
			ret.append("<div id='" + dataName + "' sid='" + name + "' style='z-Index:1000'></div>");
			// Closes the content wrapper that doStartTag opened for version 2.0.
			if(getTagVersion().equalsIgnoreCase("2.0")){
				ret.append("</div>");		
			}					
			ret.append("<script language='javascript'>");
			// Chooses the data source in this order: explicit URL, then service URL, then the
			// in-page __ei data filtered by dataBlockId.
			if (StringUtils.isNotEmpty(dataUrl)) {
				ret.append("$('#" + dataName + "').flexbox('" + dataUrl + "',{");
			} else if (StringUtils.isNotEmpty(serviceName)) {
				// For example, serviceName "S1" with no methodName gives
				// "./EiService?service=S1&method=query".
				String url = "./EiService?service=" + serviceName;
				if (StringUtils.isNotEmpty(methodName)) {
					url += "&method=" + methodName;
				} else {
					url += "&method=query";
				}
				ret.append("$('#" + dataName + "').flexbox('" + url + "',{");
			} else if (StringUtils.isNotEmpty(dataBlockId)) {
				// 如果提供了dataBlockId，就直接在页面中
				// 进行数据的过滤
				ret.append("$('#" + dataName + "').flexbox(__ei,{");
			}
			// Each option is appended with a trailing comma, and booleans appear only when they
			// differ from their defaults, which keeps the literal short.
			if (!showResults) {
				ret.append("showResults:false,");
			}
			if (StringUtils.isNotEmpty(noResultsText)) {
				ret.append("noResultsText:'" + noResultsText + "',");
			}
			if (width != 200) {
				ret.append("width:" + width + ",");
			}
			if (maxVisibleRows > 0) {
				ret.append("maxVisibleRows:" + maxVisibleRows + ",");
			}
			if (StringUtils.isNotEmpty(watermark)) {
				ret.append("watermark:'" + watermark + "',");
			}
			if (StringUtils.isNotEmpty(resultTemplate)) {
				ret.append("resultTemplate:'" + resultTemplate + "',");
			}
			// The default "post" is always emitted unless method is set to empty.
			if (StringUtils.isNotEmpty(method)) {
				ret.append("method:'" + method + "',");
			}
			if (autoCompleteFirstMatch) {
				ret.append("autoCompleteFirstMatch:true,");
			}
			if (!selectFirstMatch) {
				ret.append("selectFirstMatch:false,");
			}
			if (queryDelay != 100) {
				ret.append("queryDelay:" + queryDelay + ",");
			}
			if (minChars != 1) {
				ret.append("minChars:" + minChars + ",");
			}
			if (!highlightMatches) {
				ret.append("highlightMatches:false,");
			}
			if (StringUtils.isNotEmpty(highlightMatchesRegExModifier)) {
				ret.append("highlightMatchesRegExModifier:'"
						+ highlightMatchesRegExModifier + "',");
			}
			if (StringUtils.isNotEmpty(arrowQuery)) {
				ret.append("arrowQuery:'" + arrowQuery + "',");
			}
			if (maxCacheBytes != 32768) {
				ret.append("maxCacheBytes:" + maxCacheBytes + ",");
			}
			if (StringUtils.isNotEmpty(displayValue)) {
				ret.append("displayValue:'" + displayValue + "',");
			}
			if (StringUtils.isNotEmpty(hiddenValue)) {
				ret.append("hiddenValue:'" + hiddenValue + "',");
			}
			if (StringUtils.isNotEmpty(detailInfo)) {
				ret.append("detailInfo:'" + detailInfo + "',");
			}
			// 初始值可能来自数据块，需转义后写入脚本字符串
			if (StringUtils.isNotEmpty(initialValue)) {
				ret.append("initialValue:'" + StringEscapeUtils.escapeJavaScript(initialValue) + "',");
			}
			if (StringUtils.isNotEmpty(initialKey)) {
				ret.append("initialKey:'" + StringEscapeUtils.escapeJavaScript(initialKey) + "',");
			}
			if(StringUtils.isNotEmpty(onSelect)){
				ret.append("onSelect:'" + onSelect + "',");
			}
			// Appended verbatim as further option text, so it must already be valid "key:value"
			// syntax.
			if (StringUtils.isNotEmpty(etc)) {
				ret.append(etc + ",");
			}
			if (StringUtils.isNotEmpty(dataBlockId)) {
				ret.append("dataBlockId:'" + dataBlockId + "',");
			}
			if (displayAll) {
				ret.append("displayAll:true,");
			}
			// allowInput is always written and carries no trailing comma, which closes the comma
			// left by every earlier option.
			if (!allowInput) {
				ret.append("allowInput:false");
			} else {
				ret.append("allowInput:true");
			}
			// With pageSize 10 and the default template this adds ",paging:
			// {summaryTemplate:'显示{start}-{end}/{total}条.',pageSize: 10}"; pageSize comes last and
			// carries no comma.
			if (paging) {
				ret.append(",paging: {");
				if (!showSummary) {
					ret.append("showSummary: false,");
				}
				if (StringUtils.isNotEmpty(summaryTemplate)) {
					ret.append("summaryTemplate:'" + summaryTemplate + "',");
				}
				ret.append("pageSize: " + pageSize);
				ret.append("}");
			}
			ret.append("});");
			ret.append("</script>");
			out.println(ret);

		} catch (IOException e) {
			// Only an IOException from writing is caught here; after it is logged, _release still
			// runs.
			log.error(e);
		}
		// The handler instance may be reused, so resetting these fields keeps one render's data
		// from leaking into the next.
		_release();
		return Tag.SKIP_BODY;
	}

	/**
	 * Restores a subset of attributes to their declared defaults, except serviceName, which
	 * becomes "" rather than null.
	 */
	private void _release() {
		blockId = null;
		serviceName = "";
		displayValue = "name";
		hiddenValue = "id";
		initialValue = "";
		initialKey = null;
		cname = null;
		etc = "";
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}


	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	
	@TagAttrInfoAnnotation(attrDesc="数据绑定ID",supportVersion="2.0")
	private String bindId = null;
	@TagAttrInfoAnnotation(attrDesc = "字段中文名",attrPrior="0",attrRequired=true)
	private String cname = null;
	/**
	 * Passed to TagEFConstants to split the row between the label and the widget; it is only used
	 * in the version 2.0 layout.
	 */
	@TagAttrInfoAnnotation(attrDesc = "lable与select的宽度比例(version2.0)",attrDefault="1:2" ,supportVersion="2.0")
	private String ratio="1:2";
	/**
	 * An explicit bindId wins; otherwise the id is composed from blockId, row and ename the same
	 * way doEndTag builds name.
	 */
	@Override
	public String getBindId() {
		if (StringUtils.isNotBlank(bindId)) {
			return bindId;
		}
		String bindId = "";
		if (!StringUtils.isEmpty(blockId)) {
			bindId += blockId + EiConstant.separator;
		}
		if (!StringUtils.isEmpty(row)) {
			bindId += row + EiConstant.separator;
		}
		if (!StringUtils.isEmpty(ename)) {
			bindId += ename;
		}
		return bindId;
	}

	/**
	 * The value is split with String.split, which reads the separator as a regular expression.
	 * Three parts set blockId, row and ename; two parts set blockId and ename; any other count
	 * stores the whole string as ename.
	 */
	@Override
	public void setBindId(String bindId) {
		this.bindId=bindId;
		
		if(StringUtils.isEmpty(bindId)) return;
		String[] s_key = bindId.split(EiConstant.separator);
		
		if (s_key.length == 3) {
			this.setBlockId(s_key[0]);
			this.setRow(s_key[1]);
			this.setEname(s_key[2]);
		} else if (s_key.length == 2) {
			this.setBlockId(s_key[0]);
			this.setEname(s_key[1]);
		} else {
			this.setEname(bindId);
		}		
	}

}
