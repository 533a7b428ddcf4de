/*
 * Renders a server-defined form on the client. doEndTag fetches the form definition and its saved
 * data through two service calls, then writes a script block that parses both replies and hands
 * the definition to a client-side EFFormRender bound to paintId. Tag attributes take priority over
 * request parameters: autoFormEname falls back to the efFormEname parameter, and processInstanceID
 * falls back to the ID parameter.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * 表单渲染(统一入口标签)
 * 
 */
@TagInfoAnnotation(tagName = "EFFormRender", desc = "")
public class TagEFFormRender extends TagEFWidgetBase
{

	private static final long serialVersionUID = 4737631648951381536L;

	/**
	 * @return the autoFormEname
	 */
	public String getAutoFormEname() {
		return autoFormEname;
	}

	/**
	 * @param autoFormEname the autoFormEname to set
	 */
	public void setAutoFormEname(String autoFormEname) {
		this.autoFormEname = autoFormEname;
	}

	/**
	 * @return the processInstanceID
	 */
	public String getProcessInstanceID() {
		return processInstanceID;
	}

	/**
	 * @param processInstanceID the processInstanceID to set
	 */
	public void setProcessInstanceID(String processInstanceID) {
		this.processInstanceID = processInstanceID;
	}

	/**
	 * 表单英文名
	 */
	private String autoFormEname=null;
	
	/**
	 * 流程ID
	 */
	private String processInstanceID=null;
	
	/**
	 * 绘制ID
	 */
	@TagAttrInfoAnnotation(attrDesc = "绘制ID",attrPrior="0",attrRequired = true)
	private String paintId="";

	


	public String getPaintId() {
		return paintId;
	}

	public void setPaintId(String paintId) {
		this.paintId = paintId;
	}

	/**
	 * 标签开始
	 */
	public int doStartTag() throws JspException 
	{
		// Nothing is written at the start; all output is produced in doEndTag.
		return EVAL_PAGE;
	}
	
	/**
	 * 标签结束
	 */
	public int doEndTag() throws JspException
	{
		try
		{
			// Local copies keep the request-parameter fallbacks from being written back into the
			// tag's fields.
			String autoFormEname = this.autoFormEname;
			String processInstanceID = this.processInstanceID;
			//如果设置了这个属性，使用设置的属性值，而不是url带来的属性值
			if(autoFormEname == null || autoFormEname.equals("")){
				// In this branch the request must carry efFormEname, because toString is called on
				// the parameter value.
				autoFormEname=pageContext.getRequest().getParameter("efFormEname").toString();
			}
			if((processInstanceID == null || processInstanceID.equals(""))&&pageContext.getRequest().getParameter("ID")!=null){
				processInstanceID=pageContext.getRequest().getParameter("ID").toString();
			}
			JspWriter out = pageContext.getOut();
			//------------------获取表单
			
			EiInfo info=new EiInfo();
			// First call: service EDMD10, method queryForm, with the form name in row 0 of the
			// query block; its reply describes the form.
			info.setCell(EiConstant.queryBlock, 0, "formName", autoFormEname);
			info.set(EiConstant.serviceName, "EDMD10");
			info.set(EiConstant.methodName, "queryForm");
			EiInfo outInfo=SoaManager.call(info);
			
			
			//-------------获取表单数据
			EiInfo uidataInfo=new EiInfo();
			// Second call: service EDDF02, method query, keyed by form name and data id; its reply
			// holds the saved field values.
			uidataInfo.setCell(EiConstant.queryBlock, 0, "form_ename", autoFormEname);
			uidataInfo.setCell(EiConstant.queryBlock, 0, "data_id", processInstanceID);
			uidataInfo.set(EiConstant.serviceName, "EDDF02");
			uidataInfo.set(EiConstant.methodName, "query");
			EiInfo uidataOutInfo=SoaManager.call(uidataInfo);
			// Without a data id the result rows are cleared, so a new form starts empty while the
			// definition still comes through.
			if(processInstanceID==null||processInstanceID.equals("")){
				uidataOutInfo.getBlock(EiConstant.resultBlock).getRows().clear();
			}

			out.println("<script type=\"text/javascript\">");
			// Each reply is embedded as a JSON literal and parsed in the browser into an EiInfo.
			out.println("var __uiei="+toScriptJson(outInfo)+";\n");
			out.println("var __uiEiInfo=Json2EiInfo.prototype.parseJsonObject(__uiei);\n");
			out.println("var __uidataei="+toScriptJson(uidataOutInfo)+";\n");
			out.println("var __uiDataEiInfo=Json2EiInfo.prototype.parseJsonObject(__uidataei);\n");
			// Reads loginname from the session and calls toString on it, so that session attribute
			// has to be present.
			out.println("efform.setStatus(0,'欢迎您"+pageContext.getSession().getAttribute("loginname").toString()+"','EP-2001');\n");	
			// paintId is the only constructor argument of the client-side renderer.
			out.println("\n var render = new EFFormRender(\""+paintId+"\");");
			out.println("\n render.init(__uiEiInfo);");
			out.println("</script>");

		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, including a missing parameter or session value, surfaces as a
			// JspException.
			throw new JspException(e);
		}
		return SKIP_BODY;
	}
	
	/**
	 * 将EiInfo转换为可嵌入script块的JSON文本
	 */
	private static String toScriptJson(EiInfo info) {
		return String.valueOf(EiInfo2Json.toJsonString(info)).replace("<", "\\u003c");
	}

}
