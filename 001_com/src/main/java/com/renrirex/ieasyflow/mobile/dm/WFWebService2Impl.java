/*
 * Serves a mobile client through XML strings: each entry point parses the request XML, calls the
 * workflow engine, builds a response DOM and serializes it back to a string. `performTaskList`
 * pages a user's open or completed work items. `performLoadTask` returns one item's form fields,
 * sub-table rows, attachments, available actions and audit comments. `performExecuteTask` submits,
 * returns or adds signers for a task, based on `ems_action`. The field names that
 * `performLoadTask` emits (`ems_action`, `nextStep1`, `nextStep2` and the `choiceValue` keys) are
 * the values `performExecuteTask` reads back. All calls share one static parser, transformer and
 * date format, each used under a lock.
 */
package com.renrirex.ieasyflow.mobile.dm;

import com.renrirex.ieasyflow.dao.HistoryTaskDAO;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.activity.ReturnActivity;
import com.renrirex.ieasyflow.engine.activity.ReturnsSetting;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.history.model.HistoryTaskImpl;
import com.renrirex.ieasyflow.pvm.svc.HistoryServiceImpl;
import com.renrirex.ieasyflow.pvm.svc.TaskServiceImpl;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.EnumControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.FormName;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFUpload;
import com.renrirex.iplat4j.eu.af.config.FileUpLoadManager;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 移动服务实现类
 * 
 * 
 */
public class WFWebService2Impl {
	/**
	 * A `DocumentBuilder` is not thread-safe, so each use synchronizes on it. Because DOCTYPE
	 * declarations are disallowed, a request containing one fails to parse with a `SAXException`.
	 */
	private static final DocumentBuilder BUILDER;
	/**
	 * Identity transformer shared by all calls and serialized through a lock on itself in `toXml`.
	 */
	private static final Transformer TRANSFORMER;
	/**
	 * A `SimpleDateFormat` is not thread-safe, so `formatDate` guards it with the class lock.
	 */
	private static SimpleDateFormat dateFmt;

	static {
		// If the parser or transformer cannot be built, the `RuntimeException` escapes the static
		// initializer and the class cannot be loaded.
		try {
			DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
			fact.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			BUILDER = fact.newDocumentBuilder();
			TRANSFORMER = TransformerFactory.newInstance().newTransformer();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	}

	private static Document createDocument() {
		synchronized (BUILDER) {
			return BUILDER.newDocument();
		}
	}

	private static String formatDate(Date date) {
		synchronized (WFWebService2Impl.class) {
			return dateFmt.format(date);
		}
	}

	private static String toXml(Document doc) {
		StringWriter out = new StringWriter();
		try {
			synchronized (TRANSFORMER) {
				TRANSFORMER.transform(new DOMSource(doc), new StreamResult(out));
			}
			return out.toString();
		} catch (TransformerException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Malformed XML surfaces as a checked `SAXException` to the caller. The `IOException` from
	 * reading the in-memory string is wrapped unchecked.
	 */
	private static Document fromXml(String xml) throws SAXException {

		try {
			synchronized (BUILDER) {
				return BUILDER.parse(new InputSource(new StringReader(xml)));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Returns only the value of the first child node of the single matching element. It returns
	 * null when the tag is absent or empty, and throws `IllegalStateException` when the tag
	 * appears more than once anywhere in the document.
	 */
	private static String getTextValue(Document doc, String tagName) {
		NodeList nodes = doc.getElementsByTagName(tagName);
		if (nodes.getLength() > 1) {
			throw new IllegalStateException();
		}
		return nodes.getLength() == 0 || nodes.item(0).getFirstChild() == null ? null : nodes.item(0).getFirstChild().getNodeValue();
	}

	/**
	 * A null value produces an empty element. The child is returned so callers can add attributes,
	 * as the audit loop does.
	 */
	private static Element appendTextValue(Element parent, String tagName, String value) {
		Document doc = parent.getOwnerDocument();
		Element child = (Element) parent.appendChild(doc.createElement(tagName));
		if (value != null) {
			child.appendChild(doc.createTextNode(value));
		}
		return child;
	}

	/**
	 * Maps engine states to client codes: completed gives "5", open gives "8" for a collaborator
	 * task and "2" otherwise, and any other state also gives "2".
	 */
	private static String getTaskState(Task t) {
		String state = t.getState();
		return "completed".equals(state) ? "5" : "open".equals(state) ? ("collaborator".equals(t.getTaskType()) ? "8" : "2") : "2";
	}

	/**
	 * 查询任务列表
	 * 
	 * @param xmlData
	 *            请求XML，含 state（RUNNING:待办 5:已办）、length、page
	 * @param userId
	 *            当前用户登录ID
	 */
	public static String performTaskList(String xmlData, String userId) throws Exception {
		// The `length` and `page` values must be present and numeric, otherwise `parseInt` throws.
		// `page` is used as a row offset, not a page number.
		Document req = fromXml(xmlData);
		String state = getTextValue(req, "state");
		int length = Integer.parseInt(getTextValue(req, "length"));
		int offset = Integer.parseInt(getTextValue(req, "page"));
		Document resp = createDocument();
		Element root = (Element) resp.appendChild(resp.createElement("root"));
		Element list = (Element) root.appendChild(resp.createElement("list"));
		// 取信息；
		int row = 0;
		if ("RUNNING".equals(state)) {
			TaskService ts = new TaskServiceImpl();
			for (Task t : ts.findPersonalTasks(userId, "1")) {
				// 跳过非待办或已办
				if (state != null && ("RUNNING".equals(state) && !"open".equals(t.getState()) || "5".equals(state) && !"completed".equals(t.getState()))) {
					continue;
				}
				HistoryProcessInstance pi = WorkflowManager.getProcessInstance(t.getProcessInstanceId());
				// Tasks whose process instance cannot be found are skipped and never counted in
				// `row`.
				if (pi == null)
					continue;
				// 再过滤实际需要的offset、length信息；
				if (++row < offset || row - offset > length)
					continue;
				Element workItem = (Element) list.appendChild(resp.createElement("Workitem"));
				workItem.setAttribute("rownum", String.valueOf(row - offset));
				appendTextValue(workItem, "workitemid", String.valueOf(t.getId()));
				appendTextValue(workItem, "name", t.getActivityDisplayName());
				appendTextValue(workItem, "starteddate", formatDate(t.getStartTime()));
				appendTextValue(workItem, "completeddate", null);
				appendTextValue(workItem, "state", getTaskState(t));
				appendTextValue(workItem, "activityinstanceid", String.valueOf(t.getActivityInstanceId()));
				appendTextValue(workItem, "processinstanceid", pi.getSequenceId());
				appendTextValue(workItem, "processdefinitionid", pi.getProcessDefinitionName());
				appendTextValue(workItem, "processname", pi.getProcessDefinitionDisplayName());
				appendTextValue(workItem, "activityDefinitionId", t.getActivityName());
				// `String.valueOf` and `StringBuilder.append` both render a null assignee id or
				// name as "null", e.g. "null-null".
				appendTextValue(workItem, "startuser", new StringBuilder(String.valueOf(t.getAssignee())).append('-').append(t.getAssigneeName()).toString());
				appendTextValue(workItem, "processdesc", pi.getDesc());
				appendTextValue(workItem, "readadvise", null);
			}
		} else if ("5".equals(state)) {
			HistoryService hs = new HistoryServiceImpl();
			// Completed items come from history. Their state is fixed at "5", `activityinstanceid`
			// is empty, and start and end dates are null-checked before formatting.
			for (HistoryTask t : hs.getHistoryTasks(userId, "1")) {
				HistoryProcessInstance pi = WorkflowManager.getProcessInstance(t.getProcessInstanceId());
				if (pi == null)
					continue;
				// 再过滤实际需要的offset、length信息；
				if (++row < offset || row - offset > length)
					continue;
				Element workItem = (Element) list.appendChild(resp.createElement("Workitem"));
				workItem.setAttribute("rownum", String.valueOf(row - offset));
				appendTextValue(workItem, "workitemid", String.valueOf(t.getId()));
				appendTextValue(workItem, "name", t.getActivityDisplayName());
				appendTextValue(workItem, "starteddate", t.getStartTime() == null ? null : formatDate(t.getStartTime()));
				appendTextValue(workItem, "completeddate", t.getEndTime() == null ? null : formatDate(t.getEndTime()));
				appendTextValue(workItem, "state", "5");
				appendTextValue(workItem, "activityinstanceid", "");
				appendTextValue(workItem, "processinstanceid", pi.getSequenceId());
				appendTextValue(workItem, "processdefinitionid", pi.getProcessDefinitionName());
				appendTextValue(workItem, "processname", pi.getProcessDefinitionDisplayName());
				appendTextValue(workItem, "activityDefinitionId", t.getActivityName());
				appendTextValue(workItem, "startuser", new StringBuilder(String.valueOf(t.getAssignee())).append('-').append(t.getAssigneeName()).toString());
				appendTextValue(workItem, "processdesc", pi.getDesc());
				appendTextValue(workItem, "readadvise", null);
			}
		}
		// `nextPage` is non-zero only when some row was counted past the window. For example,
		// offset 11 and length 10 with 25 rows give 11/10+2 = 3; if no rows fall past the window
		// it is 0.
		appendTextValue(root, "nextPage", String.valueOf(row - offset > length ? (offset / length + 2) : 0));
		appendTextValue(root, "resultDataTime", null);
		appendTextValue(root, "rowCount", String.valueOf(row));
		appendTextValue(root, "resultDataDesc", null);
		appendTextValue(root, "resultDataType", "1");
		return toXml(resp);
	}

	/**
	 * Calls the platform service EW04 method `getHistoryTaskList` through `SoaManager` for the
	 * process instance. It returns the rows of block `histasksResult`, whose `comment`,
	 * `completer` and `endTime` keys feed the audit section.
	 */
	private static List<Map<String, String>> loadAudits(long processId) {
		EiInfo in = new EiInfo();
		in.set("procInstId", String.valueOf(processId));
		in.set(EiConstant.serviceName, "EW04");
		in.set(EiConstant.methodName, "getHistoryTaskList");
		EiInfo out = SoaManager.call(in);
		return out.getBlock("histasksResult").getRows();
	}

	/**
	 * Only the first subsequent transition is inspected; a decision type of "1" means the next
	 * step is chosen by rule rather than by the user. A null or empty transition list gives false.
	 */
	private static boolean transByCondition(Task t) {
		List<Transition> transitions = WorkflowManager.getSubsequentTransitions(t.getId());
		if (transitions != null && transitions.size() > 0 && transitions.get(0).getDecisionType().equals("1")) {
			return true;
		}
		return false;
	}

	/**
	 * Upload controls are skipped here because their files are listed under `attachs`. Enum
	 * controls become a select with `viewType` 2 and everything else an input with `viewType` 1.
	 * The label is the Chinese name, or the English name if that is null, followed by a full-width
	 * colon.
	 */
	private static void loadComponents(Element page, Map<String, Object> data,List<? extends DataControlHandler> ctrls ){
		Document doc=page.getOwnerDocument();
		for (DataControlHandler ctrl : ctrls) {
				if (ctrl instanceof EFUpload) {
					continue;
				}
				Element component = (Element) page.appendChild(doc.createElement("component"));
				component.setAttribute("type", ctrl instanceof EnumControlHandler ? "select" : "input");
				component.setAttribute("viewType",	ctrl instanceof EnumControlHandler ? "2" : "1");
				appendTextValue(component, "name", ctrl.getEName());
				appendTextValue(component,"fielddesc",new StringBuilder(String.valueOf(ctrl.getCName() != null ? ctrl.getCName() : ctrl.getEName())).append("：").toString());
				appendTextValue(component, "value", ctrl.getDisplayText(data));

			}
	}
	/**
	 * 加载任务数据
	 *
	 * @param xmlData
	 *            请求XML，含工作项ID workitemid（待办、已办均可）
	 * @param userId
	 *            当前用户登录ID
	 */
	public static String performLoadTask(String xmlData, String userId) throws Exception {
		Document req = fromXml(xmlData);
		long taskId = Long.parseLong(getTextValue(req, "workitemid"));
		// The live task is looked up first; only if it is not found is the id treated as a history
		// task, so both open and completed items can be loaded.
		Task task = WorkflowManager.getTask(taskId);
		HistoryTask htask = null;
		if (task == null) {
			htask = WorkflowManager.getHistoryTask(taskId);
		}
		long procIntId = task != null ? task.getProcessInstanceId() : htask.getProcessInstanceId();
		// The form is the one attached to the process definition's start activity. The process
		// variable named after that form holds the id of the record to load.
		String formName = WorkflowManager.getStartActivity(WorkflowManager.getProcessInstance(procIntId).getProcessDefinitionName()).getFormResourceName();
		String dataId = (String) WorkflowManager.getVariables(procIntId).get(formName);
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		FormName fname = FormName.parseName(formName);
		Document resp = createDocument();
		Element root = (Element) resp.appendChild(resp.createElement("root"));
		Element page = (Element) root.appendChild(resp.createElement("page"));
		page.setAttribute("metaModule", formName);
		page.setAttribute("metaName", fname.getTableName());
		page.setAttribute("action", "3");
		page.setAttribute("title", FbUtils.getBasicFormByName(formName).getCname());
		// 加载基本表单字段
		List<DataControlHandler> ctrls = form.getDataControls();
		Map<String, Object> data =FbUtils.loadFormData(fname, ctrls, dataId);
		loadComponents(page, data, ctrls);
		// 加载子表
		List<EFDataGrid> grids = form.getDataGrids();
		if (grids.size() > 0) {
			Element subpages = (Element) root.appendChild(resp.createElement("subpages"));
			for (EFDataGrid grid : grids) {
				// Each row of each grid becomes its own `subpage`, all using the grid's table name
				// and title.
				for(Map<String,Object> gdata: FbUtils.loadGridData(fname, grid, dataId)){
					Element subpage = (Element) subpages.appendChild(resp.createElement("subpage"));
					subpage.setAttribute("metaModule", formName);
					subpage.setAttribute("metaName", grid.getTableName(fname));
					subpage.setAttribute("action", "3");
					subpage.setAttribute("title", grid.getCName()==null?"":grid.getCName());
					loadComponents(subpage, gdata,grid.getColumns());
				}			
			}
		}
		root.appendChild(resp.createElement("linkDocs"));
		// 填充file附件
		String appAddress = Resources.getValue("appAddressConfig", "iplat.appAddress");
		if (StringUtils.isEmpty(appAddress)) {
			LoggerFactory.getLogger(WFWebService2Impl.class).error("应用地址未配置");
			throw new PlatException("应用地址未配置");
		}
		appAddress += "/EU/AF/EUAF06.jsp?attachmentId=";
		Element attachs = (Element) root.appendChild(resp.createElement("attachs"));
		// For each upload control that holds a document id in the main form data, the file manager
		// returns a JSON array. Each element becomes an `attach` whose URL is the application
		// address plus the file's `attachmentID`.
		for (DataControlHandler ctrl : form.getDataControls()) {
			if (ctrl instanceof EFUpload) {
				String documentId = (String) data.get(ctrl.getEName());
				if (StringUtils.isEmpty(documentId)) {
					continue;
				}
				FileUpLoadManager fm = (FileUpLoadManager) SpringApplicationContext.getBean("fileUpLoadManager");
				ObjectMapper mapper = new ObjectMapper();
				ArrayNode files = (ArrayNode) mapper.readTree(fm.getFilesInfo(documentId, null));
				Iterator<JsonNode> it = files.getElements();
				while (it.hasNext()) {
					Element attach = (Element) attachs.appendChild(resp.createElement("attach"));
					ObjectNode node1 = (ObjectNode) it.next();
					appendTextValue(attach, "fileName", node1.get("fileName").getValueAsText());
					appendTextValue(attach, "fileUrl", new StringBuilder(String.valueOf(appAddress)).append(node1.get("attachmentID").getValueAsText()).toString());
				}
			}
		}
		// 填充可选动作
		if (task != null && task.getState().equals("open")) {
			ActivityDefinition act = WorkflowManager.getActivity(taskId);
			ReturnsSetting rs = act.getReturnsSetting();
			Element wfaction = (Element) root.appendChild(resp.createElement("wfaction"));
			Element next = resp.createElement("component");
			next.setAttribute("id", "ems_nextStep");
			next.setAttribute("type", "select");
			appendTextValue(next, "name", "nextStep1");
			appendTextValue(next, "fielddesc", "下一步");
			// Choices are encoded as "name,displayName;" per transition. With a rule-based
			// transition there is one "condition" choice, and `performExecuteTask` then passes a
			// null transition.
			if (!transByCondition(task)) {
				StringBuilder sb = new StringBuilder();
				for (Transition t : WorkflowManager.getSubsequentTransitions(taskId)) {
					sb.append(t.getName()).append(',').append(t.getDestination().getDisplayName()).append(';');
				}
				appendTextValue(next, "choiceValue", sb.toString());
			} else {
				appendTextValue(next, "choiceValue", "condition,基于规则进行转移;");
			}
			Element back = null;
			// `Appointed` with at least one target lists each target as "key,displayName;", and
			// `Last` offers a single "prev" choice. A disabled setting or any other type leaves
			// `back` null, so `ems_action` offers only the next step.
			if (rs != null && rs.isEnabled()) {
				if ("Appointed".equals(rs.getType()) && rs.getReturnsActivities().size() > 0) {
					back = resp.createElement("component");
					back.setAttribute("id", "ems_backStep");
					back.setAttribute("type", "select");
					appendTextValue(back, "name", "nextStep2");
					appendTextValue(back, "fielddesc", "回退");
					StringBuilder sb = new StringBuilder();
					for (Map.Entry<String, ReturnActivity> entry : rs.getReturnsActivities().entrySet()) {
						sb.append(entry.getKey()).append(',').append(entry.getValue().getActivityDisplayName()).append(';');
					}
					appendTextValue(back, "choiceValue", sb.toString());
				} else if ("Last".equals(rs.getType())) {
					back = resp.createElement("component");
					back.setAttribute("id", "ems_backStep");
					back.setAttribute("type", "select");
					appendTextValue(back, "name", "nextStep2");
					appendTextValue(back, "fielddesc", "回退");
					appendTextValue(back, "choiceValue", "prev,回退到上一步;");
				}
			}
			// The `ems_action` selector is appended before the next and back components, fixing
			// their order inside `wfaction`.
			Element component = (Element) wfaction.appendChild(resp.createElement("component"));
			component.setAttribute("type", "select");
			appendTextValue(component, "name", "ems_action");
			appendTextValue(component, "fielddesc", "步骤动作");
			appendTextValue(component, "choiceValue", new StringBuilder("ems_nextStep,执行下一步;").append(back == null ? "" : "ems_backStep,执行回退;").toString());
			wfaction.appendChild(next);
			if (back != null) {
				wfaction.appendChild(back);
			}
		}
		// 填充审核意见
		Element aduits = (Element) root.appendChild(resp.createElement("aduits"));
		// Audit comments are loaded for both live and completed items. Each becomes an `aduit`
		// element carrying the completer and end time as attributes.
		for (Map<String, String> audit : loadAudits(procIntId)) {
			Element child = appendTextValue(aduits, "aduit", audit.get("comment"));
			child.setAttribute("user", audit.get("completer"));
			child.setAttribute("time", audit.get("endTime"));
		}
		return toXml(resp);
	}

	/**
	 * 完成任务，按请求中的动作 ems_action 执行下一步、回退或加签
	 * 
	 * @param xmlData
	 *            请求XML，含 workitemid、advise（审核意见）、ems_action、nextStep1、receiver（加签处理人，分号分割）
	 * @param userId
	 *            登录ID
	 */
	public static String performExecuteTask(String xmlData, String userId) throws Exception {
		Document req = fromXml(xmlData);
		Document resp = createDocument();
		long taskId = Long.parseLong(getTextValue(req, "workitemid"));
		String comment = getTextValue(req, "advise");
		// The task and its activity definition are fetched before branching, because the next-step
		// branch needs the task and the back-step branch needs the activity's return settings.
		Task task=WorkflowManager.getTask(taskId);
		ActivityDefinition act = WorkflowManager.getActivity(taskId);
		String action=getTextValue(req, "ems_action");
		// `ems_nextStep` and `ems_backStep` are the only named actions; any other value, including
		// a missing one, falls through to adding signers.
		if("ems_nextStep".equals(action)){
			// A collaborator task is closed rather than submitted. Its history record is then
			// stamped with the current time and the completer from `UserSession`, not with the
			// `userId` parameter.
			if("collaborator".equals(task.getTaskType())){
				WorkflowManager.getTaskService().closeTask(taskId);
				
				HistoryTaskDAO historyTaskDAO = new HistoryTaskDAO();
				HistoryTask hisTask = historyTaskDAO.getHistoryTask(taskId);
				HistoryTaskImpl historyTaskImpl = (HistoryTaskImpl) hisTask;
				historyTaskImpl.setEndTime(DateHelper.getCurrentDate());
				historyTaskImpl.setCompleter((String) UserSession.getUserId());
				historyTaskDAO.updateHistoryTask(historyTaskImpl);
			}else{
				// When the next step is rule-based, the user's `nextStep1` choice is ignored and a
				// null transition is passed to `submit`.
				String transition = transByCondition(task) ? null : getTextValue(req, "nextStep1");
				try{
				  WorkflowManager.submit(taskId, userId, transition, comment, null);
				}catch(Exception ex){
				  ex.printStackTrace();
				  throw ex;
			    }
			}
		}else if("ems_backStep".equals(action)){
			ReturnsSetting rs=act.getReturnsSetting();
			// `Appointed` returns to the activity key sent in `nextStep2`; any other return type
			// goes back through `returns` without a target.
			if("Appointed".equals(rs.getType())){
				WorkflowManager.returnsTo(taskId, getTextValue(req, "nextStep2"), userId, comment);
			}else{
				WorkflowManager.returns(taskId, userId, comment);
			}			
		}else{
			// 加签
			for (String receiver : getTextValue(req, "receiver").split(";")) {
				WorkflowManager.addTask(taskId, receiver, true);
			}
		}
	
		// The response always reports true; failures in the branches above reach the caller as
		// exceptions instead.
		Element root = (Element) resp.appendChild(resp.createElement("root"));
		appendTextValue(root, "result", String.valueOf(true));
		appendTextValue(root, "resultDesc", null);
		return toXml(resp);

	}
}
