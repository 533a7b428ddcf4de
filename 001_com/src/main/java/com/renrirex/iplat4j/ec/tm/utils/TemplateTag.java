/*
 * A JSP tag that writes one template unit into the page. doStartTag reads template and node ids
 * from request parameters, parses an optional searchString into a search map, loads the unit with
 * TemplateMain.unitBeInsed, and appends its HTML from TemplateMain.getUnitInnerHtml. In the design
 * mode "edit_1_plus_1" the HTML is wrapped in a dashed, clickable div that opens the ECTM10
 * editor; in any other mode it is written bare. The first request also records the context path,
 * host and port in TemplateInitInfo.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;
import com.renrirex.iplat4j.eg.es.domain.EGES01;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;

public class TemplateTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;
	/**
	 * Unit instance id; doStartTag throws JspException when it is empty.
	 */
	private String id = null;
	private String name = null;

	public int doStartTag() throws JspException {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		String mode = request.getParameter("mode");
		if(mode == null){
			mode = "";
		}

		String tempDefId = request.getParameter("tempDefId");	//模板主版页定义ID号
		String tempInsId = request.getParameter("tempInsId");	//模板主版页实例ID号
		String nodeId = request.getParameter("nodeId");	//节点ID号
		String nodeType = request.getParameter("nodeType");	//节点类型
		String area = request.getParameter("area");
		String isSearchResult = request.getParameter("isSearchResult");
		
		Map searchMap = getSearchMap(request);		//搜索参数
		UserSession.web2Service(request);
		// These are filled only while the context path is still null, so the first request's
		// values are kept for later calls.
		if (TemplateInitInfo.getContextPath() == null) { 		
			TemplateInitInfo.setContextPath(request.getContextPath());
			TemplateInitInfo.setIp(request.getServerName());
			TemplateInitInfo.setPort(request.getServerPort());
		}
		JspWriter writer = pageContext.getOut();
		if (StringUtils.isEmpty(this.id)) {
			JspException jspException = new JspException("错误！未指定id");
			throw jspException;			
		}	
		//如果由模板设计页面调用
		StringBuffer sb = new StringBuffer();
		// A missing mode became "" above, so this comparison never sees null.
		if(mode.equals("edit_1_plus_1")){	//设计时
			sb = new StringBuffer("<div id='");
			sb.append(this.id); //单元实例id(设计区域标示)	
			sb.append("' name='");
			sb.append(this.name);	//单元名(设计区域标示)
			//收集该单位待显示的数据信息
			ECTM04 ectm04 = TemplateMain.unitBeInsed(this.id, tempDefId, tempInsId);
			// A blank unit instance id means no instance exists yet, so the div shows an alert
			// instead of the editor link; request values in the link pass through encodeParam.
			if(!ectm04.getTemplateUnitInsId().trim().equalsIgnoreCase("")){	//替换 
				//模板替换
				sb.append("' onmouseover=javascript: onclick='window.open(\""+TemplateInitInfo.getContextPath()+"/DispatchAction.do?"
						+"efFormEname=ECTM10&isSearchResult="+encodeParam(isSearchResult)+"&area="+encodeParam(area)+"&nodeId="+encodeParam(nodeId)+"&nodeType="
						+encodeParam(nodeType)+"&unitid="+encodeParam(ectm04.getTemplateUnitInsId())+"\","
						+"\"new\",\"width=700px,height=600px,scrollbars=yes,resizable=yes\")'"
						+" style='border-color:#FF0000;cursor:hand; border-style:dashed;"
						+" border-width:1px; width:99%; height:50px'>");	
			}else{	//未生成单元实例
						sb.append("' onclick='alert(\"错误！该可编辑区域未生成模板实例单元！\")'"
						+" style='border-color:#FF0000;cursor:hand; border-style:dashed; border-width:1px; width:99%; height:99%'>");
			}
			//取正文信息
			if(!ectm04.getTemplateUnitType().trim().equalsIgnoreCase("")){
				// Type "5" units take the qp and publishArticle parameters and type "4" units take
				// parentId before rendering; the display branch below repeats this.
				if ("5".equalsIgnoreCase(ectm04.getTemplateUnitType().trim())) {
					ectm04.setUserTitlePrefix(request.getParameter("qp"));
					ectm04.setLimit(request.getParameter("publishArticle"));
				}
				if ("4".equalsIgnoreCase(ectm04.getTemplateUnitType().trim())) {
					ectm04.setCurrentPage(request.getParameter("parentId"));
				}
				sb.append(TemplateMain.getUnitInnerHtml(ectm04, nodeId, nodeType,searchMap));
			}else{	//尚未设置正文
				sb.append("<font color='ff0000'>"+this.name);
				sb.append(":尚未设置</font>");				
			}
			sb.append("</div>");
			try {
				// TEMPLATE.js is loaded from an absolute URL built from the request's host, port
				// and context path, with http fixed as the scheme.
				String servAddr = "http://" + request.getServerName() + ":" + request.getServerPort() 
				+ request.getContextPath();
				writer.print("<script type=\"text/javascript\" src='"+servAddr+"/EC/TM/TEMPLATE.js'></script>");
				writer.print(sb.toString());
			} catch (IOException e) {
				JspException jspException = new JspException("");
				throw jspException;
			}
		}else{	//显示页面时
			//收集该单位待显示的数据信息 
			ECTM04 ectm04 = TemplateMain.unitBeInsed(this.id, tempDefId, tempInsId);
			if(!ectm04.getTemplateUnitType().trim().equalsIgnoreCase("")){
				if ("5".equalsIgnoreCase(ectm04.getTemplateUnitType().trim())) {
					ectm04.setUserTitlePrefix(request.getParameter("qp"));
					ectm04.setLimit(request.getParameter("publishArticle"));
				}
				if ("4".equalsIgnoreCase(ectm04.getTemplateUnitType().trim())) {
					ectm04.setCurrentPage(request.getParameter("parentId"));
				}
				sb.append(TemplateMain.getUnitInnerHtml(ectm04, nodeId, nodeType,searchMap));
			}else{
				sb.append("");
			}
			try {
				writer.print(sb.toString());
			} catch (IOException e) {
				JspException jspException = new JspException("");
				throw jspException;
			}
		}
		// EVAL_BODY_BUFFERED has the container evaluate the tag body into a buffer; doEndTag then
		// continues the page.
		return BodyTagSupport.EVAL_BODY_BUFFERED;
	}
	
	/**
	 * 生成按钮链接前,获取相关信息
	 * @param request 请求
	 * @return 查询参数map
	 */
	private Map getSearchMap(HttpServletRequest request){
		Map searchMap = null;
		//获取所有的查询条件参数
		String searchString = request.getParameter("searchString");
		if(searchString == null){	//第一次打开页面时
			return null;
		}else{
			try {
				searchString = URLDecoder.decode(searchString,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		//获取页面页号
		String pageNum = request.getParameter("pageNum");
		List searchParamList = new ArrayList();
		// searchString holds entries split by "$", each in the form "field:value:exact:mode".
		// Splitting with -1 keeps trailing empty fields, so an empty mode still gives four parts.
		// More than four parts means the value holds colons, so it is taken from after the first
		// colon to the second-to-last, e.g. "title:a:b:1:and" gives value "a:b", exact "1", mode
		// "and". Entries with fewer than four parts make the index reads below throw.
		String [] params = searchString.split("\\$");
		for(int i=0;i<params.length;i++){
			String [] param = params[i].split(":", -1);
			if(param.length > 4){	//查询值中含有冒号时,首尾字段之间的内容均为查询值
				int modeSep = params[i].lastIndexOf(':');
				int exactSep = params[i].lastIndexOf(':', modeSep - 1);
				String value = params[i].substring(params[i].indexOf(':') + 1, exactSep);
				param = new String[]{param[0], value, param[param.length - 2], param[param.length - 1]};
			}
			EGES01 EGES01 = new EGES01();
			EGES01.setField(param[0]);
			EGES01.setParam(param[1]);
			// Only "1" sets exact; any other value leaves the bean's default.
			if("1".equals(param[2])){
				EGES01.setExact(true);
			}
			EGES01.setMode(param[3]);
			// Entries with an empty value are dropped, so searchParamList can be empty while
			// searchMap is not null.
			if(param[1] != null && !"".equals(param[1])){
				searchParamList.add(EGES01);
			}
		}	
		searchMap = new HashMap();
		searchMap.put("searchParamList", searchParamList);
		searchMap.put("pageNum", pageNum);
		
		return searchMap;
	}
	
	/**
	 * 对链接参数值进行URL编码
	 * @param value 参数值
	 * @return 编码后的参数值
	 */
	private String encodeParam(String value) {
		// A null value becomes the text "null", the same text plain string concatenation would
		// produce.
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
	
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
