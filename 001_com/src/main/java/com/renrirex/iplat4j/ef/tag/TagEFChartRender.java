/*
 * Renders a chart into a JSP page. doEndTag gets an EiInfo either by calling the service named by
 * serviceName and methodName or from the page-context attribute "ei". It then takes the block
 * named by blockId, that block's "efChart" object, and the FusionChart Spring bean whose name is
 * chartType. The chart XML is the root element built by generateChartRoot, then the bean's toXml
 * body, then a closing tag. That XML goes into the page as a div plus an inline script that
 * creates the chart and renders it into the div.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ef.chart.ChartUtils;
import com.renrirex.iplat4j.ef.chart.EfChart;
import com.renrirex.iplat4j.ef.chart.fusionChart.FusionChart;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

/**
 * 图形化组件
 * 
 */
@TagInfoAnnotation(tagName = "EFChartRender", desc = "图形化控件")
public class TagEFChartRender extends TagEFWidgetBase {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(TagEFChartRender.class);
	@TagAttrInfoAnnotation(attrDesc = "ID", attrPrior = "0", attrRequired = true)
	private String id;
	@TagAttrInfoAnnotation(attrDesc = "图形化类型", attrPrior = "0", attrRequired = true)
	private String chartType = "Column2D";
	@TagAttrInfoAnnotation(attrDesc = "数据块ID", attrPrior = "0", attrRequired = true)
	private String blockId;
	@TagAttrInfoAnnotation(attrDesc = "宽度")
	private String width = "600";
	@TagAttrInfoAnnotation(attrDesc = "高度")
	private String height = "400";
	/**
	 * Both branches of doEndTag assign this field on every call, so a value given through
	 * setEiInfo is replaced before it is used.
	 */
	private EiInfo eiInfo;
	@TagAttrInfoAnnotation(attrDesc = "对齐方式")
	private String align = "center";
	@TagAttrInfoAnnotation(attrDesc = "对数据过滤条件")
	private String queryParam;
	@TagAttrInfoAnnotation(attrDesc = "服务名")
	private String serviceName;
	@TagAttrInfoAnnotation(attrDesc = "方法名")
	private String methodName;
	/**
	 * These chart root attributes, when not blank, take precedence over the matching value carried
	 * by the EfChart in the block.
	 */
	private String caption;
	private String xAxisName;
	private String yAxisName;
	private String showValues;
	private String numberPrefix;
	private String numberSuffix;
	private String showPercentValues;
	
	@Override
	public int doEndTag() throws JspException {
		// The service path needs both names; with either one blank, the data comes from the page's
		// "ei" attribute instead.
		if(!StringUtils.isBlank(serviceName) && !StringUtils.isBlank(methodName)){
			EiInfo info = new EiInfo();
			info.set(EiConstant.serviceName, serviceName);
			info.set(EiConstant.methodName, methodName);
			// The block id goes to the service under "dataBlockIdKey", and the same id is used
			// below to read the block from the reply.
			info.set("dataBlockIdKey", blockId);
			if(!StringUtils.isBlank(queryParam)){
				// queryParam is applied only when present; its expected format is whatever
				// ChartUtils.bind2Info parses.
				ChartUtils.bind2Info(info, queryParam);
			}
			eiInfo = SoaManager.call(info);
		}else{
			eiInfo = (EiInfo) TagUtils.getInstance().lookup(this.pageContext,"ei", null, null);
		}
		// A null EiInfo from either source is a hard error, whereas a missing block only logs and
		// renders nothing.
		if (eiInfo == null) {
			logger.error("无法获取EiInfo信息!");
			throw new JspException("无法获取eiinfo信息!");
		}
		EiBlock eiBlock = eiInfo.getBlock(blockId);
		if (eiBlock == null) {
			logger.error(("无法获取指定的block信息!--" + blockId));
			return SKIP_BODY;
		}
		// Checking first keeps getBean from being called with an unknown name; the page shows a
		// plain message instead of a chart.
		if(!SpringApplicationContext.containsBean(chartType)){
			JspWriter out = pageContext.getOut();
			try {
				out.println("不支持的图形类型！");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return SKIP_BODY;
		}
		
		FusionChart fc = (FusionChart)SpringApplicationContext.getBean(chartType);
		EfChart efChart = (EfChart)eiBlock.get("efChart");
		if(efChart == null){
			logger.error("block中无法获取efChart对象信息!");
			throw new JspException("block中无法获取efChart对象信息!");
		}
		// 生成xml数据
		String xmlData = generateChartRoot(efChart)+fc.toXml(efChart) + "</chart>";
		String filePath = fc.getFile();
		JspWriter out = pageContext.getOut();
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("<div id='" + this.id + "'  align='"+align+"'/>");
			sb.append("<script>");
			// The chart object's id is the tag id plus "_chart", which keeps it distinct from the
			// div id that render receives below.
			sb.append("var myChart1 = new FusionCharts('"+filePath+"', '"+this.id+"_chart', '"+this.width+"', '"+this.height+"');");
			// escapeJavaScript lets the XML sit inside the double-quoted script string: quotes and
			// line breaks are escaped, so a " becomes \".
			sb.append("myChart1.setXMLData(\""+StringEscapeUtils.escapeJavaScript(xmlData)+"\"); ");
			sb.append("myChart1.render(\"" + this.id + "\");");
			sb.append("</script>");
			out.println(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}

		return SKIP_BODY;
	}
	
	
	/**
	 * 生成图形化根节点
	 * @param efChart
	 * @return
	 */
	private StringBuffer generateChartRoot(EfChart efChart){
		// Builds only the opening tag; the caller appends the body and "</chart>".
		StringBuffer sb = new StringBuffer();
		sb.append("<").append("chart ");
		//生成根节点处的主要参数
		generateRootParam(sb, "caption", caption, efChart.getCaption());
		generateRootParam(sb, "xAxisName", xAxisName, efChart.getXAxisName());
		generateRootParam(sb, "yAxisName", yAxisName, efChart.getYAxisName());
		generateRootParam(sb, "showValues", showValues, efChart.getShowValues());
		generateRootParam(sb, "numberPrefix", numberPrefix, efChart.getNumberPrefix());
		generateRootParam(sb, "numberSuffix", numberSuffix, efChart.getNumberSuffix());
		generateRootParam(sb, "showPercentValues", showPercentValues, efChart.getShowPercentValues());
		//生成根节点处的其他参数
		if(!StringUtils.isBlank(etc)){
			sb.append(etc).append(" ");	
		}else if(!StringUtils.isBlank(efChart.getEtc())){
			sb.append(efChart.getEtc()).append(" ");	
		}
		sb.append(">");
		return sb;
	}
	
	/**
	 * 生成根节点参数，标签属性优先于数据块中的值
	 * @param sb
	 * @param paramName
	 * @param tagValue
	 * @param dataValue
	 */
	private void generateRootParam(StringBuffer sb,String paramName,String tagValue,String dataValue){
		// The tag value wins over the data value. For example, tagValue "Sales" with dataValue
		// "Q1" gives caption='Sales'; when both are blank the attribute is omitted entirely.
		if(!StringUtils.isBlank(tagValue)){
			sb.append(paramName).append("='").append(tagValue).append("' ");
		}else if(!StringUtils.isBlank(dataValue)){
			sb.append(paramName).append("='").append(dataValue).append("' ");
		}
	}

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}


	public String getChartType() {
		return chartType;
	}


	public void setChartType(String chartType) {
		this.chartType = chartType;
	}


	public String getHeight() {
		return height;
	}


	public void setHeight(String height) {
		this.height = height;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getWidth() {
		return width;
	}


	public void setWidth(String width) {
		this.width = width;
	}


	public String getAlign() {
		return align;
	}


	public void setAlign(String align) {
		this.align = align;
	}


	public String getMethodName() {
		return methodName;
	}


	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}


	public String getServiceName() {
		return serviceName;
	}


	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}


	public String getCaption() {
		return caption;
	}


	public void setCaption(String caption) {
		this.caption = caption;
	}


	public EiInfo getEiInfo() {
		return eiInfo;
	}


	public void setEiInfo(EiInfo eiInfo) {
		this.eiInfo = eiInfo;
	}


	public String getNumberPrefix() {
		return numberPrefix;
	}


	public void setNumberPrefix(String numberPrefix) {
		this.numberPrefix = numberPrefix;
	}


	public String getNumberSuffix() {
		return numberSuffix;
	}


	public void setNumberSuffix(String numberSuffix) {
		this.numberSuffix = numberSuffix;
	}


	public String getShowPercentValues() {
		return showPercentValues;
	}


	public void setShowPercentValues(String showPercentValues) {
		this.showPercentValues = showPercentValues;
	}


	public String getShowValues() {
		return showValues;
	}


	public void setShowValues(String showValues) {
		this.showValues = showValues;
	}


	public String getXAxisName() {
		return xAxisName;
	}


	public void setXAxisName(String axisName) {
		xAxisName = axisName;
	}


	public String getYAxisName() {
		return yAxisName;
	}


	public void setYAxisName(String axisName) {
		yAxisName = axisName;
	}


	public String getQueryParam() {
		return queryParam;
	}


	public void setQueryParam(String queryParam) {
		this.queryParam = queryParam;
	}


	/**
	 * The binding id is also used as the data block id, so bindId and blockId name the same block.
	 */
	@Override
	public void setBindId(String bindId) {
		this.bindId = bindId;
		setBlockId(bindId);
	}

	
}
