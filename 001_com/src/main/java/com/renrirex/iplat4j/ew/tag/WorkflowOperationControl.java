/*
 * JSP tag that renders the approval form for the current work item from the EiInfo in processInfo.
 * The form can include an opinion textarea with the approver's name, a "next step" select built
 * from NextTransitions rows, and a "return to" select built from PreActivities rows. A submit
 * button and an optional return button call the page's submit_onclick and returns_onclick with
 * processName and taskId. doEndTag does all output through printOperation. The package-visible
 * escapeJsAttr is also used by WorkItemControl.
 */
package com.renrirex.iplat4j.ew.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class WorkflowOperationControl extends TagSupport {
	private static final long serialVersionUID = 1L;
	//标签内容需要的contextpath，serviceName等属性
	private String contextPath;
	private String serviceName;
	private EiInfo processInfo;// 获取当前工作项的流程信息
	private String processName;
	private String taskId;
	public void setContextPath(String path){
		contextPath = path;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public EiInfo getProcessInfo() {
		return processInfo;
	}

	public void setProcessInfo(EiInfo info) {
		this.processInfo = info;
	}

	public String getContextPath() {
		return contextPath;
	}

	public String getServiceName() {
		return serviceName;
	}
	public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    /**
    * 结束标签
    */

    public int doEndTag() throws JspException {
       JspWriter out = pageContext.getOut();
       try {
    	   printOperation(out);
       }catch (IOException e) {
    	   e.printStackTrace();
       }
       return EVAL_PAGE;
    }

    private void printOperation(JspWriter out)throws IOException{
    	out.print("<table width='80%'>");
    	// The opinion box and approver row appear only when processInfo carries a non-null
    	// workItemId.
    	if((processInfo != null)&&(processInfo.get("workItemId") != null)){
        	out.print("<tr><td >审批意见:</td><td><input name='approve_message' type='textarea'");
        	out.print("cols='90' rows='6' ></input>");
        	out.print("</td><tr><td>审批人:</td><td>");
        	// The approver shown is the login name held in the current thread's UserSession.
        	out.print(UserSession.getLoginName()+"</td></tr>");
    	}
    	out.print("<tr><td>下一步:</td><td><select name='next_transition'>");
    	// The next_transition select is always written. Without a NextTransitions block it holds
    	// one empty option, so the form submits an empty value.
    	if((processInfo != null)&&(processInfo.getBlock("NextTransitions") != null)){
    		EiBlock block = processInfo.getBlock("NextTransitions");
    		for(int i=0; i<block.getRowCount(); i++){
    			Map temp = block.getRow(i);
    			// Each option's value is the row's Name and its label is the DisplayName, both
    			// HTML-escaped.
    			out.print("<option value='"+escapeHtml(temp.get("Name"))+"'>"+escapeHtml(temp.get("DisplayName"))+"</option>");
    		}
    		out.print("</select></td></tr>");
    	}else{
    		out.print("<option value=''></option>");
    		out.print("</select></td></tr>");
    	}
    	if(processInfo != null){
    		EiBlock block = processInfo.getBlock("PreActivities");
    			// The return row needs a PreActivities block with at least one row. The same test
    			// governs the return button further down, so the select and the button appear
    			// together.
    			if((block != null)&&(block.getRowCount() >0)){
    				out.print("<tr><td>退回至:</td><td><select name='return_transition'>");
    				for(int i=0; i<block.getRowCount(); i++){
    					Map temp = block.getRow(i);
    					out.print("<option value='"+escapeHtml(temp.get("Name"))+"'>"+escapeHtml(temp.get("DisplayName"))+"</option>");
    				}
    				out.print("</select></td></tr>");
    			}
    	}
    	// The submit button is always written. A null processName or taskId reaches the script as
    	// the text "null".
    	out.print("<tr><td><input id='submit_button' onclick=\"submit_onclick('"+ escapeJsAttr(processName) +"','" + escapeJsAttr(taskId) +"')\" type='button' value='提交'></td>");
    	if(processInfo != null){
    		if((processInfo.getBlock("PreActivities") != null)&&(processInfo.getBlock("PreActivities").getRowCount() > 0)){
    			out.print("<td><input type='button' value='退回' onclick=\"returns_onclick('" + escapeJsAttr(processName) + "','" + escapeJsAttr(taskId) + "')\">"
    					+"</td>");
    		}
    	}
    	out.print("</tr></table>");
    }

    /**
     * Escapes in two stages: first for a single-quoted script string, then for HTML because the
     * string sits inside a double-quoted attribute. For example, O'Neil becomes O\'Neil and then
     * O\&#39;Neil. The browser decodes the entity back to O\'Neil before running the script.
     */
    static String escapeJsAttr(Object value) {
    	String s = String.valueOf(value);
    	StringBuffer sb = new StringBuffer(s.length());
    	for (int i = 0; i < s.length(); i++) {
    		char c = s.charAt(i);
    		switch (c) {
    			case '\\': sb.append("\\\\"); break;
    			case '\'': sb.append("\\'"); break;
    			case '"': sb.append("\\\""); break;
    			case '\n': sb.append("\\n"); break;
    			case '\r': sb.append("\\r"); break;
    			// U+2028 and U+2029 are escaped because older script engines treat them as line
    			// ends inside string literals.
    			case '\u2028': sb.append("\\u2028"); break;
    			case '\u2029': sb.append("\\u2029"); break;
    			default: sb.append(c);
    		}
    	}
    	return escapeHtml(sb.toString());
    }

    /**
     * Same entity mapping as the one in WorkflowHistoryControl; null becomes the text "null".
     */
    private static String escapeHtml(Object value) {
    	String s = String.valueOf(value);
    	StringBuffer sb = new StringBuffer(s.length());
    	for (int i = 0; i < s.length(); i++) {
    		char c = s.charAt(i);
    		switch (c) {
    			case '<': sb.append("&lt;"); break;
    			case '>': sb.append("&gt;"); break;
    			case '&': sb.append("&amp;"); break;
    			case '"': sb.append("&quot;"); break;
    			case '\'': sb.append("&#39;"); break;
    			default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
