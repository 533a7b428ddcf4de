/*
 * Draws a chart as a server-generated image. doEndTag gets an EiInfo either by calling the
 * configured service and method, or, when either is empty, by looking up "ei" through Struts
 * TagUtils, then takes the block named by blockId and the "efChart" object inside it. chartType
 * names a Spring bean of type FreeChart, which builds the JFreeChart and stores it, returning the
 * name used in an img URL served by servlet/DisplayChart. A missing EiInfo or efChart throws a
 * JspException; a missing block or an unknown chart type ends the tag without a chart.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ef.chart.ChartUtils;
import com.renrirex.iplat4j.ef.chart.EfChart;
import com.renrirex.iplat4j.ef.chart.freeChart.FreeChart;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;
import org.jfree.chart.JFreeChart;

@TagInfoAnnotation(tagName = "EFFreeChartRender", desc = "")
public class TagEFFreeChartRender extends TagEFWidgetBase
{
	private static final long serialVersionUID = 1L;
	
	private static final Logger logger = Logger.getLogger(TagEFChartRender.class);
	
	/**
	 * 标识ID
	 */
	@TagAttrInfoAnnotation(attrDesc = "标识ID",attrPrior="0",attrRequired = true)
	private String id;
	
	/**
	 * 图形类型
	 */
	@TagAttrInfoAnnotation(attrDesc = "图形类型")
	private String chartType = "MsColumnChart";
	
	/**
	 * 数据块ID
	 */
	@TagAttrInfoAnnotation(attrDesc = "数据块ID",attrPrior="0",attrRequired = true)
	private String blockId;

	/**
	 * 宽度
	 */
	@TagAttrInfoAnnotation(attrDesc = "宽度")
	private String width = "600";

	/**
	 * 高度
	 */
	@TagAttrInfoAnnotation(attrDesc = "高度")
	private String height = "400";
	
	
    /**
     * Holds the EiInfo obtained in the latest doEndTag.
     */
    private EiInfo eiInfo;

	
    /**
     * 显示位置
     */
    @TagAttrInfoAnnotation(attrDesc = "显示位置")
    private String align="center";
    
    
    /**
     * A service is called only when both serviceName and methodName are non-empty; both default to
     * empty, so the page's "ei" object is used unless both are set.
     */
    @TagAttrInfoAnnotation(attrDesc = "服务名",attrPrior="0",attrRequired = true)
	private String serviceName = "";
	
	@TagAttrInfoAnnotation(attrDesc = "方法名",attrPrior="0",attrRequired = true)
	private String methodName = "";
	
	/**
	 * Optional; when non-empty it is bound into the request EiInfo through ChartUtils.bind2Info.
	 */
	@TagAttrInfoAnnotation(attrDesc = "查询参数",attrPrior="0",attrRequired = true)
	private String queryParam = "";


	/**
	 * 标签结束
	 */
	public int doEndTag() throws JspException 
	{
		if(!serviceName.equals("") && !methodName.equals("")){
			EiInfo info = new EiInfo();
			info.set(EiConstant.serviceName, serviceName);
			info.set(EiConstant.methodName, methodName);
			// blockId is sent along under the key dataBlockIdKey.
			info.set("dataBlockIdKey",blockId);
			if(!queryParam.equals("")){
				ChartUtils.bind2Info(info,queryParam);
			}
			eiInfo = SoaManager.call(info);			
		}else{
			//直接从jsp页面获取内置EIINFO对象
			eiInfo = (EiInfo) TagUtils.getInstance().lookup(pageContext, "ei", null, null);
		}

		// Covers both sources: a service returning null and an absent "ei" attribute.
		if(eiInfo == null)
		{
			logger.error("无法获取EiInfo信息!");
			throw new JspException("无法获取eiinfo信息!");
		}

		EiBlock eiBlock = eiInfo.getBlock(blockId);
		// A missing block is only logged and ends the tag without output, unlike a missing
		// efChart, which throws.
		if(eiBlock == null) 
		{
			logger.error("无法获取指定的block信息!--" + blockId);
			return SKIP_BODY;
		}
			
		
		// chartType must be the bean name of a FreeChart implementation, including the default
		// MsColumnChart; an unknown name prints a message into the page instead of a chart.
		if(!SpringApplicationContext.containsBean(chartType))
		{
			JspWriter out = pageContext.getOut();
			try
			{
				out.println("不支持的图形类型！");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return SKIP_BODY;
		}
		
		
		
		FreeChart fc = (FreeChart)SpringApplicationContext.getBean(chartType);
		
		// The chart description is stored in the block under the key "efChart".
		EfChart efChart = (EfChart) eiBlock.get("efChart");
		
		if(efChart == null)
		{
			logger.error("block中无法获取efChart对象信息!");
			throw new JspException("block中无法获取efChart对象信息!");
		}
			
	
		JspWriter out = pageContext.getOut();
	
		JFreeChart chart = null;
			
		try 
		{
			chart = fc.genJFreeChart(efChart, eiInfo);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Only the message is kept in the JspException; the stack trace is printed beforehand.
			throw new JspException(e.getMessage());
		}

		// Receives the session and the page output wrapped in a PrintWriter, and returns the
		// stored image name.
		String imagePath = fc.createJFreeChart(pageContext.getSession(), new PrintWriter(pageContext.getOut()), chart);

		// The URL is relative to the current page; for example, image name chart1.png gives
		// servlet/DisplayChart?filename=chart1.png.
		String graphURL    = "servlet/DisplayChart?filename=" + imagePath;
	

		try
		{
			// id is used on both the wrapping div and the img; width and height go into the img
			// unquoted.
			out.println("<div id='" + id + "' " + " align='" + align + "'>");
			out.println("<img src=\"" + graphURL + "\" id=" + id + " width=" + width + " height="  + height + " border=0 >");
			out.println("</div>");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return SKIP_BODY;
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

	public String getQueryParam() {
		return queryParam;
	}

	public void setQueryParam(String queryParam) {
		this.queryParam = queryParam;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	/**
	 * Parses "a=1&b=2" into a one-element list holding the map {a=1, b=2}. Pieces that do not
	 * split into exactly two parts, such as "c" or "a=1=2", are dropped, and a repeated key keeps
	 * its last value.
	 */
	private List str2Map(String text) {
		String[] strArry = text.split("&");
		List list = new ArrayList();
		HashMap map = new HashMap();
		for (int i = 0; i < strArry.length; i++) {
			String[] keyValue = strArry[i].split("=");
			if(keyValue.length == 2) {
				map.put(keyValue[0], keyValue[1]);
			}
		}
		list.add(map);
		return list;
	}

	/**
	 * Uses the same scheme with ',' between pairs and ':' inside each pair: "k:v,x:y" gives {k=v,
	 * x=y}, returned as the map itself.
	 */
	private Map attr2Map(String text) {
		Map map = new HashMap();
		String[] strArray = text.split(",");
		for(int i = 0; i < strArray.length; i++) {
			String[] keyValue = strArray[i].split(":");
			if(keyValue.length ==2 ) {
				map.put(keyValue[0], keyValue[1]);
			}
		}
		return map;
	}

	/**
	 * Also sets blockId, so a bindId attribute selects the data block.
	 */
	public void setBindId(String bindId) {
		this.bindId = bindId;
		this.setBlockId(bindId);
	}
	
}
