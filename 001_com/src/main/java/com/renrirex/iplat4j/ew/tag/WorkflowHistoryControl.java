/*
 * JSP tag that renders a process's approval history from an EiInfo as one small HTML table per
 * step, all wrapped in a single div. doEndTag reads the step count from the HistoryCount
 * attribute, then fetches blocks named H0 up to H(count-1) and hands the first row of each to
 * printHistory. printHistory writes seven named fields, each passed through escapeHtml before
 * output. processId only decides whether anything is written at all.
 */
package com.renrirex.iplat4j.ew.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class WorkflowHistoryControl extends TagSupport {


	private static final long serialVersionUID = 1L;
	
	private EiInfo historyList;
	private String processId;
	private String contextPath;
	private String serviceName;
	

	/**
	 * @return Returns the historyList.
	 */
	public EiInfo getHistoryList() {
		return historyList;
	}

	/**
	 * @param historyList The historyList to set.
	 */
	public void setHistoryList(EiInfo historyList) {
		this.historyList = historyList;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	@Override
	public int doEndTag() throws JspException {

		JspWriter out = pageContext.getOut();
		// Nothing is written, not even the div, when processId is null or blank or no history was
		// set.
		if ((processId == null)||(("").equals(processId.trim()))||(historyList==null)) {
			return EVAL_PAGE;
		}
		try {
			int count = historyList.getInt("HistoryCount");
			// A count of zero likewise writes nothing.
			if(0==count){
				return EVAL_PAGE;
			}else{
				out.print("<div title='历史跟踪'>");
				for(int i=0; i<count; i++){
					// With a count of 3, this reads blocks H0, H1 and H2. If getBlock returns null
					// for one of them, getRow throws.
					EiBlock block = historyList.getBlock("H"+i);
					// Only row 0 of each block is shown.
					printHistory(out, block.getRow(0));
					out.print("<tr></tr>");
				}
				out.print("</div>");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	/**
	 * Lays out the fields Completer, ActivityName, EndTime and ProcessIns on the first row, and
	 * Comment, TransitionName and LastExecutor on the second. A key absent from the map prints as
	 * the text "null".
	 */
	private void printHistory(JspWriter out, Map history)throws IOException{
		out.println("<table border='2' width=\"830\" height=\"60\" ><tr><td nowrap width=\"10%\">审批人:</td><td width=\"10%\">");
		out.print(escapeHtml(history.get("Completer")));
		out.print("</td><td nowrap width=\"10%\">流程活动：</td><td width=\"10%\">");
		out.print(escapeHtml(history.get("ActivityName")));
		out.print("</td><td nowrap width=\"10%\">审批时间:</td><td width=\"20%\">");
		out.print(escapeHtml(history.get("EndTime")));
		out.print("</td><td nowrap width=\"10%\">流程实例：</td><td width=\"20%\">");
		out.print(escapeHtml(history.get("ProcessIns")));
		out.print("</td></tr><tr><td nowrap width=\"10%\">审批意见:</td><td width=\"20%\">");
		out.print(escapeHtml(history.get("Comment")));
		out.print("</td><td nowrap width=\"10%\">审批路径：</td><td width=\"20%\">");
		out.print(escapeHtml(history.get("TransitionName")));
		out.print("</td><td nowrap width=\"10%\">上一步提交人:</td><td width=\"20%\">");
		out.print(escapeHtml(history.get("LastExecutor")));
		out.print("</td></tr><tr><td></td></tr></table>");
	}

	/**
	 * String.valueOf turns null into "null" before escaping. The five HTML-special characters
	 * become entities, so "a<b" becomes "a&lt;b", and all other characters are copied unchanged.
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

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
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
}
