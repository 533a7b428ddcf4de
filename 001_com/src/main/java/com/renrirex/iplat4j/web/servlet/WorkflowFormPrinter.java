/*
 * Exports a workflow form as an Excel file download, for both GET and POST. The process instance
 * comes from procInstId, or from the task given by taskId. The form is the one on the process's
 * start activity, and its data id is the process variable keyed by the form name. The form's
 * template is filled with the form data, the process sequence id under __processId and the
 * approval history under __reviews. The workbook is then streamed as an attachment. A
 * PlatException is thrown when the template id is blank or its file path cannot be found.
 */
package com.renrirex.iplat4j.web.servlet;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.md.formbuilder.ExcelUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.eu.af.config.FileUpLoadManager;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * 流程表单打印servlet
 *
 */
public class WorkflowFormPrinter extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPrint(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPrint(req, resp);
	}

	private void doPrint(HttpServletRequest req, HttpServletResponse resp) {
		Long processId = null;
		// procInstId wins; otherwise taskId must be present, since Long.parseLong(null) throws
		// NumberFormatException.
		String param = req.getParameter("procInstId");
		if (param != null) {
			processId = Long.parseLong(param);
		} else {
			processId = WorkflowManager.getTask(Long.parseLong(req.getParameter("taskId"))).getProcessInstanceId();
		}
		String formName = WorkflowManager.getStartActivity(WorkflowManager.getProcessInstance(processId).getProcessDefinitionName()).getFormResourceName();
		String dataId = (String) WorkflowManager.getVariables(processId).get(formName);
		String fileId = FbUtils.getBasicFormByName(formName).getTemplateFileId();
		if (fileId == null || fileId.trim().length() == 0) {
			throw new PlatException("未添加打印模板");
		} else {
			FileUpLoadManager fileUpLoadManager = (FileUpLoadManager) SpringApplicationContext.getBean("fileUpLoadManager");
			String filePath = fileUpLoadManager.getFilePath(fileId);
			if (filePath == null) {
				throw new PlatException("模板已被删除");
			}
			try {
				Map<String, Object> data = FbUtils.loadPrintData(formName, dataId);
				data.put("__processId", WorkflowManager.getProcessInstance(processId).getSequenceId());
				
				//添加流程节点审批状态
				EiInfo in = new EiInfo();
				in.set("procInstId", processId.toString());
				in.set(EiConstant.serviceName, "EW04");
				in.set(EiConstant.methodName, "getHistoryTaskList");
				EiInfo out = SoaManager.call(in);
				// Approval history rows come from the histasksResult block of
				// EW04.getHistoryTaskList for this process.
				data.put("__reviews", out.getBlock("histasksResult").getRows());
				
				Workbook hssfWorkbook = ExcelUtils.parse(filePath, data);
				resp.setContentType("application/vnd.ms-excel");
				// The filename is formName, '-', the first six characters of dataId, then the
				// template's extension from its last '.' (char 46). For example, form "leave",
				// dataId "abc123xyz" and a template ending "t.xls" give "leave-abc123.xls". dataId
				// must have at least six characters.
				resp.setHeader("Content-Disposition", new StringBuilder("attachment;filename=").append(formName).append('-').append(dataId.substring(0, 6)).append(filePath.substring(filePath.lastIndexOf(46))).toString());
				hssfWorkbook.write(resp.getOutputStream());
			} catch (IOException e) {
				// I/O failures, including writing to the response, surface as PlatException with
				// the same message.
				throw new PlatException(e.getMessage());
			}
		}
	}
}
