/*
 * JSP tag that writes one table cell per workflow transition in tranDefList, each holding a
 * button, and then a final cell with a return button. Nothing from the tag body is used, and all
 * output happens in doEndTag. Each transition button calls the page's workItemSubmit with a
 * DispatchAction URL and the transition name. The return button calls doSubmit with a URL that
 * starts with contextPath.
 */
package com.renrirex.iplat4j.ew.tag;

import com.renrirex.ieasyflow.engine.Transition;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 *输出待办项
 */     

public class WorkItemControl extends TagSupport{

	private static final long serialVersionUID = 1L;
	
	protected String name;
	protected String type;
	protected String onclick;
	private String contextPath;
	private List tranDefList;
	private String serviceName;
	
     public void setContextPath(String path){
		contextPath = path;
	}
	
	public void setTranDefList(List tdl){
		tranDefList = tdl;
	}
	
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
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
            // tranDefList must be set before the end tag runs. A null list throws
            // NullPointerException, which the IOException handler below does not catch.
            Iterator it = tranDefList.iterator(); 
            while(it.hasNext()) {
     
			     // Every element must be a Transition, or the cast throws ClassCastException.
			     Transition td =(Transition)it.next();
				 out.println("<td>");
				 out.print("<input name=\"");
				 out.print(td.getName());
				 out.print("\" type=\"button\" class=\"button\" value=\"");
				 out.print(td.getDisplayName());	
			     // serviceName and the transition name go through escapeJsAttr because each ends
			     // up inside a single-quoted script string that sits inside a double-quoted
			     // onclick attribute.
			     out.print("\" onclick=\"workItemSubmit('" +
				         "/DispatchAction.do?serviceName="+WorkflowOperationControl.escapeJsAttr(serviceName)+"&methodName=updateProjectInfo&efFormEname=EWWI00',");
				 out.println("'"+WorkflowOperationControl.escapeJsAttr(td.getName())+"')\">&nbsp;&nbsp;&nbsp;&nbsp;");
				 out.println("</td>");
		}
		out.println("<td>");
		out.print("<input name=\"returnWorkList\" type=\"button\" class=\"button\" value=\"返回");
		out.print("\" onclick=\"doSubmit('");
		out.print(contextPath);
		out.print("/DispatchAction.do?efFormEname=EWWI00&serviceName=EWWI00&methodName=getWorkItemList')\"/>");
		out.println("</td>");
		return EVAL_PAGE;     
        } 
		catch(IOException e) {
            // A write failure is only printed, and the page still carries on through EVAL_PAGE.
            e.printStackTrace();
        }
        return EVAL_PAGE;     
    }     	
 }
