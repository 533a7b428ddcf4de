/*
 * Persists workflow process definitions across four tables through DaoAccess: tewwd00 holds the
 * process, tewwd01 activities, tewwd02 data fields and tewwd03 transitions. It also rebuilds them
 * as XML and keeps parsed ProcessDefinitionImpl objects in a shared static cache. For deployment,
 * save(NewDeployment) parses each string resource and hands a WorkflowProcess root, or an
 * mxGraphModel converted by MxGraphAdapter, to save(String, Element), which inserts the process
 * row and then its activities, transitions and data fields. Reading runs the other way: read
 * either returns the stored mxGraph XML or assembles a WorkflowProcess document from the rows, and
 * SchemaChange reshapes it so transitions sit inside their source activity. The find methods look
 * up a row and reuse the cached definition while its deployment time still matches; otherwise they
 * reload, redeploy through DeployerManager and cache the result.
 */
package com.renrirex.ieasyflow.pvm.repository;

import com.renrirex.ieasyflow.common.constant.AcitivityDefinitionXmlNodeConstants;
import com.renrirex.ieasyflow.common.constant.ProcessDefinitionXmlNodeConstants;
import com.renrirex.ieasyflow.common.constant.TransitionDefinitionXmlNodeConstants;
import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.NewDeployment;
import com.renrirex.ieasyflow.engine.RepositoryAccess;
import com.renrirex.ieasyflow.internal.constants.ActivitySchemaConstants;
import com.renrirex.ieasyflow.internal.constants.ActivityTypeMap;
import com.renrirex.ieasyflow.internal.constants.DataFieldSchemaConstants;
import com.renrirex.ieasyflow.internal.constants.ProcessSchemaConstants;
import com.renrirex.ieasyflow.internal.constants.TransitionSchemaConstants;
import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.common.ew.domain.Tewwd01;
import com.renrirex.iplat4j.common.ew.domain.Tewwd02;
import com.renrirex.iplat4j.common.ew.domain.Tewwd03;
import com.renrirex.iplat4j.core.resource.I18nMessages;

import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class RepositoryAccessThirdImpl implements RepositoryAccess{

	/**
	 * Replaced by a new DeployerManager each time findProcessDefinitionByTewwd00 has to redeploy,
	 * so it holds the manager used by this instance's latest reload.
	 */
	protected DeployerManager deployerManager;
	
	/**
	 * Static, so every instance shares one cache of deployed definitions keyed by process
	 * definition id. A synchronized map, so concurrent puts and gets are safe.
	 */
	private static Map<String, ProcessDefinitionImpl> definitionMap = Collections.synchronizedMap(new HashMap<String, ProcessDefinitionImpl>());

	/**
	 * Keys the cache by the definition's own id, so adding a definition whose id is already
	 * present replaces the older entry; this is how a redeployed definition supersedes a stale
	 * one.
	 */
	public void addDefinition(ProcessDefinitionImpl definition) {
		definitionMap.put(definition.getId(), definition);
	}

	/**
	 * Returns null when the id was never cached; findProcessDefinitionByTewwd00 treats that as the
	 * signal to load and deploy.
	 */
	public ProcessDefinitionImpl getDefinition(String processDefinitionId) {
		return definitionMap.get(processDefinitionId);
	}
	
	/**
	 * Stores every string resource of the deployment as a process definition and returns null
	 * rather than an id.
	 */
	@Override
	public String save(NewDeployment deployment) {

		// The deployment must be a DeploymentImpl; this cast sits before the try block, so another
		// implementation fails with an unwrapped ClassCastException.
		DeploymentImpl deploymentImpl = (DeploymentImpl) deployment;

		SAXReader saxReader = new SAXReader();
		String resourceName = null;
		String definition = null;

		try {
			// deployment XML comes from outside; do not resolve external entities
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			for (Iterator<String> it = deploymentImpl.getStringResourceNames()
					.iterator(); it.hasNext();) {
				// The resource name is only used to fetch the content; the process id that gets
				// saved comes from the XML itself.
				resourceName = it.next();
				definition = deploymentImpl.getString(resourceName);

				StringReader sreader = new StringReader(definition);
				Document document = saxReader.read(sreader);
				Element root = document.getRootElement();
				String nodeName = root.getName();
				// The root element decides the format. A WorkflowProcess document is saved with no
				// mxGraph source, so its Mxgraph column gets the single-space placeholder and
				// load2 later falls back to rebuilding XML from rows.
				if(nodeName.equals("WorkflowProcess")){
					save(null, root);
				} else if(nodeName.equals("mxGraphModel")){
					// An mxGraphModel is first converted to a process element. The raw mxGraph
					// text is passed along, so it is kept in the Mxgraph column for load2 to
					// return unchanged.
					save(definition, MxGraphAdapter.getProcessDefinition(definition));
				} else {
					throw new RuntimeException("unknown root element: " + nodeName);
				}
			}
		} catch (Exception e) {
			// Every failure in the loop, including the unknown-root case above, reaches the caller
			// as a RuntimeException wrapping the original cause.
			throw new RuntimeException(e);
		}
		return null;
	}

	/**
	 * Returns a deployment with one resource named by the id. Its content is always the XML
	 * rebuilt from table rows, never the stored mxGraph text.
	 */
	@Override
	public NewDeployment load(String deploymentId) {
		String definition = read(deploymentId, true);
		DeploymentImpl deployment = new DeploymentImpl();
		deployment.addResourceFromString(deploymentId, definition);
		return deployment;
	}
	
	/**
	 * Same as load, except that read returns the stored mxGraph XML when that column is non-blank,
	 * so the resource can be in either format; save(NewDeployment) accepts both.
	 */
	@Override
	public NewDeployment load2(String deploymentId) {
		String definition = read(deploymentId, false);
		DeploymentImpl deployment = new DeploymentImpl();
		deployment.addResourceFromString(deploymentId, definition);
		return deployment;
	}

	/**
	 * Removes the process row, then the activity, transition and data field rows carrying the same
	 * process id, each through a separate DaoAccess call.
	 */
	@Override
	public void delete(String deploymentId) {
		deleteWorkFlow(deploymentId);
		deleteActivities(deploymentId);
		deleteTransitions(deploymentId);
		deleteVariables(deploymentId);
	}
	
	/**
	 * Resolves a name to its latest definition row through the DAO, then shares the
	 * cache-or-deploy path with findProcessDefinitionById. A missing row raises EasyflowException
	 * with text from I18nMessages under the not-exist key, and the searched key is appended to the
	 * supplied message.
	 */
	@Override
	public ProcessDefinitionImpl findProcessDefinitionByKey(
			String processDefinitionKey) {

		ProcessDefinitionDAO dao = new ProcessDefinitionDAO();

		Tewwd00 tewwd00 = dao
				.getLatestProcessDefinitionByName(processDefinitionKey);
		if (tewwd00 == null) {
			throw new EasyflowException(
					I18nMessages.getText(
							"E_Plat_BPM_Process_Definition_NoExistError",
							"该流程定义不存在,可能被删除或覆盖！流程编号为:"
									+ processDefinitionKey));
		} else {
			return findProcessDefinitionByTewwd00(tewwd00);
		}
	}
	

	/**
	 * Same flow as findProcessDefinitionByKey, but the row is looked up by definition id, so it
	 * yields that exact definition rather than the latest of a name.
	 */
	@Override
	public ProcessDefinitionImpl findProcessDefinitionById(
			String processDefinitionId) {
		ProcessDefinitionDAO dao = new ProcessDefinitionDAO();

		Tewwd00 tewwd00 = dao
				.getProcessDefinitionByDefID(processDefinitionId);
		if (tewwd00 == null) {
			throw new EasyflowException(
					I18nMessages.getText(
							"E_Plat_BPM_Process_Definition_NoExistError",
							"该流程定义不存在,可能被删除或覆盖！流程定义ID为:"
									+ processDefinitionId));
		} else {
			return findProcessDefinitionByTewwd00(tewwd00);
		}
	}
	
	
	/**
	 * Returns the cached definition for the row's id while its deployment time matches the row's
	 * deploytime; otherwise it loads the rebuilt XML, deploys it and caches the result.
	 */
	private ProcessDefinitionImpl findProcessDefinitionByTewwd00(
			Tewwd00 tewwd00) {
		String id = tewwd00.getProcessDefId();
		ProcessDefinitionImpl definition = getDefinition(id);
		// The row's deploytime string is parsed with DateHelper and compared with the cached
		// object's deployment time. If the same id was saved again with a different deploy time,
		// the stale cached object is rebuilt and replaced.
		if((definition == null)
				|| !DateHelper.String2Date(tewwd00.getDeploytime()).equals(definition.getDeploymentTime())){
			// Uses load, not load2, so deployment always works from the WorkflowProcess XML
			// rebuilt from rows.
			NewDeployment deployment = load(id);
			DeploymentImpl deploymentImpl = (DeploymentImpl) deployment;
			deployerManager = new DeployerManager();
			
			deployerManager.deploy(deploymentImpl);

			// This local map is the deployment's own output and shadows the static cache of the
			// same name.
			Map<String, Object> definitionMap = deploymentImpl.getObjects();
			// Exactly one deployed object is accepted; zero objects or several both raise
			// EasyflowException.
			if (definitionMap.size() != 1){
				throw new EasyflowException(
						"can not support for deploying more than one definition now");
			}

			// The single object must be stored under the row's process id; any other key leaves
			// definition null, and "deploy error" is raised.
			definition = (ProcessDefinitionImpl) definitionMap.get(id);
			if(definition == null){
				throw new EasyflowException("deploy error");
			}

			// Once cached, the next lookup with an unchanged deploytime skips the reload.
			addDefinition(definition);
		}
		
		return definition;
    }

	/**
	 * The tewwd00 statement takes the parameter processDefId, while the activity, transition and
	 * variable deletes below take fProcessDefId.
	 */
	private static void deleteWorkFlow(String processDefId) {

		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("processDefId", processDefId);
		DaoAccess.delete("tewwd00.deleteforxmltest", paraMap);
	}

	private static void deleteActivities(String processDefId) {

		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("fProcessDefId", processDefId);
		DaoAccess.delete("tewwd01.deleteforxmltest", paraMap);
	}

	private static void deleteTransitions(String processDefId) {

		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("fProcessDefId", processDefId);
		DaoAccess.delete("tewwd03.deleteforxmltest", paraMap);
	}

	private static void deleteVariables(String processDefId) {

		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("fProcessDefId", processDefId);
		DaoAccess.delete("tewwd02.deleteforxmltest", paraMap);
	}

	/**
	 * Rebuilds a definition as XML from its rows. With oldXml false, a non-blank stored mxGraph
	 * string is returned directly; otherwise a WorkflowProcess document is assembled and then
	 * reshaped by SchemaChange.
	 */
	public String read(String processDefId, boolean oldXml) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("processDefId", processDefId);
		List result = DaoAccess.query("tewwd00.query", param);

		// Exactly one row must match; none or several both abort with a RuntimeException.
		if (result == null || result.size() != 1) {
			throw new RuntimeException(
					"Can't find the wanted process definition");
		}

		Tewwd00 tewwd00 = (Tewwd00) result.get(0);
		
		if(!oldXml){
			String mxGraphXml = tewwd00.getMxgraph();
			// Blank counts as absent because saveProcess stores a single space when there is no
			// mxGraph source.
			if((mxGraphXml != null) && (mxGraphXml.trim().length() > 0)){
				return mxGraphXml;
			}
		}

		// Children are added here as DataFields, Transitions, Activities; SchemaChange later
		// rebuilds them in another order with transitions nested.
		Document doc = DocumentHelper.createDocument();
		Element processDefinitionElement = doc
				.addElement(ProcessSchemaConstants.WorkflowProcess);

		setProcessDefinition(processDefinitionElement, tewwd00);

		Element variablesElement = processDefinitionElement
				.addElement(ProcessSchemaConstants.DataFields);

		// The same parameter map is reused for the three child queries, cleared first so only
		// fProcessDefId is passed.
		param.clear();
		param.put("fProcessDefId", processDefId);
		result = DaoAccess.query("tewwd02.query", param);
		setProcessVariables(variablesElement, result);

		Element transitionsElement = processDefinitionElement
				.addElement(ProcessSchemaConstants.Transitions);

		param.clear();
		param.put("fProcessDefId", processDefId);
		result = DaoAccess.query("tewwd03.query", param);
		setTransitions(transitionsElement, result);

		Element activitiesElement = processDefinitionElement
				.addElement(ProcessSchemaConstants.Activities);

		param.clear();
		param.put("fProcessDefId", processDefId);
		result = DaoAccess.query("tewwd01.query", param);
		setActivities(activitiesElement, result);

		return SchemaChange(doc.asXML());
	}

	/**
	 * Rewrites the flat document from read into the nested form that save(String, Element)
	 * consumes. The result holds Extras if present, then Activities with each activity containing
	 * copies of the transitions that start at it, then Transitions holding only those with no
	 * begin activity, then DataFields. The input string is reparsed, so the work is done on fresh
	 * nodes.
	 */
	private String SchemaChange(String xml) {
		try {
			SAXReader saxReader = new SAXReader();
			StringReader sreader = new StringReader(xml);
			Document document = saxReader.read(sreader);
			Element root = document.getRootElement();
			Element processExtras = root
					.element(ProcessSchemaConstants.Extras);
			Element activities = root
					.element(ProcessSchemaConstants.Activities);
			Element transitions = root
					.element(ProcessSchemaConstants.Transitions);
			List activityList = activities.elements();
			List transitionList = transitions
					.elements(TransitionSchemaConstants.Transition);

			Document newDoc = DocumentHelper.createDocument();
			// The copy keeps the root's attributes and children; the loop below strips every child
			// element so only the process attributes remain.
			Element processDefinitionElement = root.createCopy();
			// 剪去无用的子节点
			List elements = processDefinitionElement.elements();
			// Walks from the last index down, so that as the list shrinks with each removal, the
			// indices still to visit keep pointing at elements.
			for (int i = elements.size(); i > 0; i--) {
				processDefinitionElement.remove((Element) elements.get(i - 1));
			}

			// 增加Extras子节点
			if (processExtras != null) {
				processDefinitionElement.add(processExtras.createCopy());
			}

			// DataFields is copied now but appended last, after Activities and Transitions.
			Element variablesElement = root.element(
					ProcessSchemaConstants.DataFields).createCopy();
			Element activitiesElement = processDefinitionElement
					.addElement(ProcessSchemaConstants.Activities);
			Element transitionsElement = processDefinitionElement
					.addElement(ProcessSchemaConstants.Transitions);
			// Every transition is compared with every activity. Example: transition T1 with
			// BeginActivityId A2 becomes a child copy of activity A2.
			for (Object e : activityList) {
				Element activity = ((Element) e).createCopy();
				String activityId = activity
						.attributeValue(ActivitySchemaConstants.Id);
				for (Object e1 : transitionList) {
					Element transition = ((Element) e1).createCopy();
					String id = transition.attributeValue("BeginActivityId");
					if (id.equals(activityId)) {
						activity.add(transition);
					}
				}
				activitiesElement.add(activity);
			}

			// Process-level transitions were stored with a single-space begin id, which trims to
			// empty, so they come back here rather than under an activity.
			for (Object e2 : transitionList) {
				Element transition = ((Element) e2).createCopy();
				String id = transition.attributeValue("BeginActivityId");
				if (id == null || id.trim().length() == 0) {
					transitionsElement.add(transition);
				}
			}

			processDefinitionElement.add(variablesElement);

			newDoc.add(processDefinitionElement);

			return newDoc.asXML();
		} catch (DocumentException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Turns each tewwd01 row into an activity element, with attributes from the row, position
	 * values from the stored PositionInfo XML and the stored Extras element when present. A null
	 * list or parent leaves everything unchanged.
	 */
	private void setActivities(Element activitiesElement, List tewwd01List) {
		if (activitiesElement == null || tewwd01List == null) {
			return;
		}
		for (int i = 0; i < tewwd01List.size(); i++) {
			Tewwd01 tewwd01 = (Tewwd01) tewwd01List.get(i);
			// The stored type is mapped to an element name through ActivityTypeMap. A type with no
			// mapping becomes the element name itself, which matches saveActivities storing the
			// tag name as the type.
			String activityElementName = ActivityTypeMap
					.getDB2ElementName().get(tewwd01.getFType());
			if (activityElementName == null) {
				activityElementName = tewwd01.getFType();
			}
			Element activityElement = activitiesElement
					.addElement(activityElementName);
			activityElement.addAttribute(ActivitySchemaConstants.Id, tewwd01
					.getFNodeDefId());
			activityElement.addAttribute(ActivitySchemaConstants.Name, tewwd01
					.getFName());
			activityElement.addAttribute(ActivitySchemaConstants.DisplayName,
					tewwd01.getFDisplayname());
			activityElement.addAttribute(ActivitySchemaConstants.Form,
					tewwd01.getFWorkAddress());

			// Only 0 and 1 are accepted. saveActivities writes only those two values, but any
			// other stored value aborts the rebuild.
			if (tewwd01.getFIsdeffered().longValue() == 0) {
				activityElement.addAttribute(
						ActivitySchemaConstants.IsDeffered, "false");
			} else if (tewwd01.getFIsdeffered().longValue() == 1) {
				activityElement.addAttribute(
						ActivitySchemaConstants.IsDeffered, "true");
			} else {
				throw new RuntimeException("unknown IsDeffered value");
			}

			activityElement.addAttribute(
					ActivitySchemaConstants.HandleType, tewwd01
							.getFWorkitemHandleType().toString());
			activityElement.addAttribute(
					ActivitySchemaConstants.Description, tewwd01.getFDesc());
			// PositionX, PositionY and ZIndex are attributes of the single PositionInfo element
			// written by saveActivities and are copied back onto the activity.
			Document document = getDocument(tewwd01.getFPositiontinfo());
			Element p = document.getRootElement();
			activityElement.addAttribute(ActivitySchemaConstants.PositionX, p
					.attributeValue(AcitivityDefinitionXmlNodeConstants.PositionX));
			activityElement.addAttribute(ActivitySchemaConstants.PositionY, p
					.attributeValue(AcitivityDefinitionXmlNodeConstants.PositionY));
			activityElement.addAttribute(ActivitySchemaConstants.ZIndex, p
					.attributeValue(AcitivityDefinitionXmlNodeConstants.ZIndex));

			// The single-space placeholder for no Extras trims to empty and is skipped.
			if (tewwd01.getFXmls() != null
					&& tewwd01.getFXmls().trim().length() > 0) {
				document = getDocument(tewwd01.getFXmls());
				activityElement.add(document.getRootElement());
			}
		}
	}

	/**
	 * Turns each tewwd03 row into a Transition element. The begin node is restored as the
	 * BeginActivityId attribute that SchemaChange uses for nesting, and the geometry comes from
	 * the stored PositionInfo XML.
	 */
	private void setTransitions(Element transitionsElement, List tewwd03List) {
		if (transitionsElement == null || tewwd03List == null) {
			return;
		}
		for (int i = 0; i < tewwd03List.size(); i++) {
			Tewwd03 tewwd03 = (Tewwd03) tewwd03List.get(i);
			Element transitionElement = transitionsElement
					.addElement(TransitionSchemaConstants.Transition);

			transitionElement.addAttribute(TransitionSchemaConstants.Id,
					tewwd03.getFTransitionDefId());
			transitionElement.addAttribute(TransitionSchemaConstants.Name,
					tewwd03.getFTransitionName());
			transitionElement.addAttribute(
					TransitionSchemaConstants.DisplayName, tewwd03
							.getFTransitionDisplayname());
			transitionElement.addAttribute(
					TransitionSchemaConstants.ConditionName, tewwd03
							.getFConditionName());
			transitionElement.addAttribute(
					TransitionSchemaConstants.Condition, tewwd03
							.getFCondition());

			// Stored 0 maps back to ByName and 1 to ByRule, the reverse of saveTransitions; any
			// other value aborts.
			if (tewwd03.getFTransitionType().longValue() == 0) {
				transitionElement.addAttribute(
						TransitionSchemaConstants.DecisionType,
						TransitionSchemaConstants.ByName);
			} else if (tewwd03.getFTransitionType().longValue() == 1) {
				transitionElement.addAttribute(
						TransitionSchemaConstants.DecisionType,
						TransitionSchemaConstants.ByRule);
			} else {
				throw new RuntimeException("unknown transition type");
			}

			transitionElement.addAttribute("BeginActivityId", tewwd03
					.getFBeginNodeId());
			transitionElement
					.addAttribute(TransitionSchemaConstants.To, tewwd03
							.getFEndNodeId());

			// All ten geometry values, LineType included, come from the one PositionInfo element
			// that saveTransitions wrote.
			Document document = getDocument(tewwd03.getFPositiontinfo());
			Element p = document.getRootElement();
			transitionElement.addAttribute(TransitionSchemaConstants.TurnPoint1Y, p
					.attributeValue(TransitionDefinitionXmlNodeConstants.TurnPoint1Y));
			transitionElement.addAttribute(TransitionSchemaConstants.ZIndex, p
					.attributeValue(TransitionDefinitionXmlNodeConstants.ZIndex));
			transitionElement.addAttribute(TransitionSchemaConstants.TurnPoint2X, p
					.attributeValue(TransitionDefinitionXmlNodeConstants.TurnPoint2X));
			transitionElement.addAttribute(TransitionSchemaConstants.EndPointX, p
					.attributeValue(TransitionDefinitionXmlNodeConstants.EndPointX));
			transitionElement.addAttribute(TransitionSchemaConstants.TurnPoint2Y, p
					.attributeValue(TransitionDefinitionXmlNodeConstants.TurnPoint2Y));
			transitionElement.addAttribute(TransitionSchemaConstants.EndPointY, p
					.attributeValue(TransitionDefinitionXmlNodeConstants.EndPointY));
			transitionElement.addAttribute(TransitionSchemaConstants.BeginPointX, p
					.attributeValue(TransitionDefinitionXmlNodeConstants.BeginPointX));
			transitionElement.addAttribute(TransitionSchemaConstants.TurnPoint1X, p
					.attributeValue(TransitionDefinitionXmlNodeConstants.TurnPoint1X));
			transitionElement.addAttribute(TransitionSchemaConstants.BeginPointY, p
					.attributeValue(TransitionDefinitionXmlNodeConstants.BeginPointY));
			transitionElement.addAttribute(TransitionSchemaConstants.LineType, p
					.attributeValue(TransitionDefinitionXmlNodeConstants.LineType));
		}
	}

	/**
	 * Writes one DataField element per tewwd02 row; there is no extra XML or position data to
	 * restore for these.
	 */
	private void setProcessVariables(Element variablesElement, List tewwd02List) {
		if (tewwd02List == null || variablesElement == null) {
			return;
		}
		for (int i = 0; i < tewwd02List.size(); i++) {
			Tewwd02 tewwd02 = (Tewwd02) tewwd02List.get(i);
			Element activityElement = variablesElement
					.addElement(DataFieldSchemaConstants.DataField);
			activityElement.addAttribute(DataFieldSchemaConstants.Id, tewwd02
					.getFRelevantDataDefId());
			activityElement.addAttribute(DataFieldSchemaConstants.Name, tewwd02
					.getFRelevantDataName());
			activityElement.addAttribute(DataFieldSchemaConstants.DataType,
					tewwd02.getFRelevantDataType());
			activityElement.addAttribute(DataFieldSchemaConstants.InitialValue,
					tewwd02.getFRelevantDefault());
			activityElement.addAttribute(DataFieldSchemaConstants.Description,
					tewwd02.getFDesc());
		}
	}

	/**
	 * Copies the process row's columns onto the root element, then restores canvas size, zoom and
	 * Extras.
	 */
	private void setProcessDefinition(Element processDefinitionElement,
			Tewwd00 tewwd00) {
		processDefinitionElement.addAttribute(
				ProcessSchemaConstants.Id, tewwd00.getProcessDefId());
		processDefinitionElement.addAttribute(
				ProcessSchemaConstants.Name, tewwd00.getName());
		processDefinitionElement.addAttribute(
				ProcessSchemaConstants.DisplayName, tewwd00.getDisplayname());
		processDefinitionElement.addAttribute(
				ProcessSchemaConstants.Description, tewwd00.getDesc());
		processDefinitionElement.addAttribute(
				ProcessSchemaConstants.Category, tewwd00.getCategory());
		processDefinitionElement.addAttribute(
				ProcessSchemaConstants.DeployTime, tewwd00.getDeploytime());
		processDefinitionElement.addAttribute(
				ProcessDefinitionXmlNodeConstants.Author, tewwd00.getAuthor());
		processDefinitionElement.addAttribute(
				ProcessSchemaConstants.Version, tewwd00.getVersion());

		// Any state other than exactly "published" is reported as draft.
		if (tewwd00.getState().equals("published")) {
			processDefinitionElement.addAttribute(
					ProcessSchemaConstants.Status, "published");
		} else {
			processDefinitionElement.addAttribute(
					ProcessSchemaConstants.Status, "draft");
		}

		// The process PositionInfo holds Width, Height and ZoomIndex. A missing ZoomIndex is
		// reported as "1", the same default saveProcess applies.
		Document document = getDocument(tewwd00.getPositiontinfo());
		Element p = document.getRootElement();
		String Width = p.attributeValue(ProcessSchemaConstants.Width);
		String Height = p.attributeValue(ProcessSchemaConstants.Height);
		String ZoomIndex = p.attributeValue(ProcessSchemaConstants.ZoomIndex);
		if (ZoomIndex != null) {
			processDefinitionElement.addAttribute(
					ProcessSchemaConstants.ZoomIndex, ZoomIndex);
		} else {
			processDefinitionElement.addAttribute(
					ProcessSchemaConstants.ZoomIndex, "1");
		}
		processDefinitionElement.addAttribute(
				ProcessSchemaConstants.Width, Width);
		processDefinitionElement.addAttribute(
				ProcessSchemaConstants.Height, Height);
		// The Extras XML is parsed and its root appended, which creates the Extras child that
		// SchemaChange looks for.
		if (tewwd00.getXmls() != null && tewwd00.getXmls().trim().length() > 0) {
			document = getDocument(tewwd00.getXmls());
			processDefinitionElement.add(document.getRootElement());
		}
	}

	/**
	 * Parses a stored XML fragment and surfaces parse errors as RuntimeException.
	 */
	private Document getDocument(String xmlStr) {
		SAXReader saxReader = new SAXReader();
		Document document = null;
		// An XML declaration is prefixed only when the text does not already start with one.
		if (!xmlStr.startsWith("<?xml")) {
			xmlStr = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>"
					+ xmlStr;
		}
		StringReader sreader = new StringReader(xmlStr);

		try {
			document = saxReader.read(sreader);
		} catch (DocumentException e) {
			throw new RuntimeException(e);
		}

		return document;
	}
	
	
    /**
     * Inserts the process row first, then activities (each followed by its nested transitions),
     * then process-level transitions, then data fields. All of them are keyed by the process
     * element's Id attribute, which is also returned. Missing Activities, Transitions or
     * DataFields sections are skipped, and any failure is rethrown as RuntimeException.
     */
    public String save(String mxGraphXml, Element processElement) {
		try{
			saveProcess(mxGraphXml, processElement);
			String processDefId = processElement.attributeValue(ProcessSchemaConstants.Id);
			
			Element e1 = processElement.element(ProcessSchemaConstants.Activities);
			if(e1 != null){
				saveActivities(e1.elements(), processDefId);
			}
			
			e1 = processElement.element(ProcessSchemaConstants.Transitions);
			if(e1 != null){
				// Process-level transitions have no source activity, so a single space is stored
				// as their begin node id; SchemaChange recognizes it later because it trims to
				// empty.
				saveTransitions(e1
						.elements(TransitionSchemaConstants.Transition), processDefId,
						" ");
			}
			
			e1 = processElement.element(ProcessSchemaConstants.DataFields);
			if(e1 != null){
				saveProcessVariables(e1
						.elements(DataFieldSchemaConstants.DataField),
						processDefId);
			}
			
			return processDefId;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
    }
    

	
	/**
	 * Builds and inserts the tewwd00 row from the root element's attributes.
	 */
	private void saveProcess(String mxGraphXml, Element processElement){
		
		String Id = processElement.attributeValue(ProcessSchemaConstants.Id);
		String Name = processElement.attributeValue(ProcessSchemaConstants.Name);
		String DisplayName = processElement.attributeValue(ProcessSchemaConstants.DisplayName);
		String Desc = processElement.attributeValue(ProcessSchemaConstants.Description);
		String Category = processElement.attributeValue(ProcessSchemaConstants.Category);
		String CreateTime = processElement.attributeValue(ProcessSchemaConstants.DeployTime);
		String Author = processElement.attributeValue(ProcessSchemaConstants.Author);
		String Version = processElement.attributeValue(ProcessSchemaConstants.Version);
		String CreateStatus = processElement.attributeValue(ProcessSchemaConstants.Status);
		String Width = processElement.attributeValue(ProcessSchemaConstants.Width);
		String Height = processElement.attributeValue(ProcessSchemaConstants.Height);
		String ZoomIndex = processElement.attributeValue(ProcessSchemaConstants.ZoomIndex);
		
		Tewwd00 tewwd00 = new Tewwd00();

		tewwd00.setProcessDefId(Id);
		tewwd00.setName(Name);
		tewwd00.setDisplayname(getNullString(DisplayName));
		tewwd00.setCategory(getNullString(Category));
		
		// Width, Height and ZoomIndex are stored together as a small PositionInfo XML document in
		// one column, with a missing ZoomIndex stored as "1".
		Element p = DocumentHelper.createDocument().addElement("PositionInfo");
		p.addAttribute(ProcessSchemaConstants.Width, Width);
		p.addAttribute(ProcessSchemaConstants.Height, Height);
		if(ZoomIndex != null){
			p.addAttribute(ProcessSchemaConstants.ZoomIndex, ZoomIndex);
		} else {
			p.addAttribute(ProcessSchemaConstants.ZoomIndex, "1");
		}
		tewwd00.setPositiontinfo(p.getDocument().asXML());
		
		tewwd00.setDeploytime(CreateTime);
		tewwd00.setAuthor(getNullString(Author));
		tewwd00.setVersion(Version);
		// Status is required: null or blank throws before anything is inserted.
		if ((CreateStatus == null) || (CreateStatus.trim().length() == 0)) {
			throw new RuntimeException("ProcessDefinition's CreateStatus was null");
		}
		// The comparison is case-sensitive, so "Published", for example, is saved as draft.
		if (CreateStatus.equals("published")) {
			tewwd00.setState("published");
		} else {
			tewwd00.setState("draft");
		}

		tewwd00.setDesc(getNullString(Desc));
		// The whole Extras element is stored as XML text so that setProcessDefinition can parse it
		// and attach it again.
		if(processElement.element(ProcessSchemaConstants.Extras) != null){
			tewwd00.setXmls(processElement.element(ProcessSchemaConstants.Extras).asXML());
		} else {
			tewwd00.setXmls(" ");
		}
		tewwd00.setMxgraph(mxGraphXml != null ? mxGraphXml : " ");
		try {
			DaoAccess.insert("tewwd00.insert", tewwd00);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	

	/**
	 * Inserts one tewwd01 row per child of Activities, and right after each one, the transitions
	 * nested in that activity. Every child element counts as an activity, whatever its tag.
	 */
	private void saveActivities(List<Element> activityElementList, String processDefId) {
		if (activityElementList == null){
			return;
		}

		for(int i = 0; i < activityElementList.size(); i ++){
			Element activityElement = activityElementList.get(i);
			
			String Id = activityElement.attributeValue(ActivitySchemaConstants.Id);
			String ActivityName = activityElement.attributeValue(ActivitySchemaConstants.Name);
			String ActivityDisplayName = activityElement.attributeValue(ActivitySchemaConstants.DisplayName);
			// The tag name itself is stored as the type, so the activity's kind is carried only by
			// the tag.
			String Type = activityElement.getName();
			String PositionX = activityElement.attributeValue(ActivitySchemaConstants.PositionX);
			String PositionY = activityElement.attributeValue(ActivitySchemaConstants.PositionY);
			String ZIndex = activityElement.attributeValue(ActivitySchemaConstants.ZIndex);
			String WorkAddress = activityElement.attributeValue(ActivitySchemaConstants.Form);
			String IsDeffered = activityElement.attributeValue(ActivitySchemaConstants.IsDeffered);
			String WorkItemHandleType = activityElement.attributeValue(ActivitySchemaConstants.HandleType);
			String Desc = activityElement.attributeValue(ActivitySchemaConstants.Description);
			
			Tewwd01 tewwd01 = new Tewwd01();
			tewwd01.setFNodeDefId(Id);
			tewwd01.setFProcessDefId(processDefId);
			tewwd01.setFName(ActivityName);
			tewwd01.setFDisplayname(getNullString(ActivityDisplayName));
			tewwd01.setFDesc(getNullString(Desc));
			// Matching ignores case; a missing or unrecognized value is stored as 0, just like
			// "false".
			if ("false".equalsIgnoreCase(IsDeffered)) {
				tewwd01.setFIsdeffered(new Long(0));
			} else if ("true".equalsIgnoreCase(IsDeffered)) {
				tewwd01.setFIsdeffered(new Long(1));
			} else {
				tewwd01.setFIsdeffered(new Long(0));
			}

			tewwd01.setFType(Type);

			// The work address type is always 0 and is not read from the XML.
			tewwd01.setFWorkAddressType(new Long(0));
			// A WorkAddress with null or all blank spaces is stored as " ".
			tewwd01.setFWorkAddress(getNullString(WorkAddress));

			// When present, the handle type must be numeric; a non-numeric value throws
			// NumberFormatException, which save(String, Element) rewraps. An absent value means 0.
			if (WorkItemHandleType != null) {
				tewwd01.setFWorkitemHandleType(Long
						.parseLong(WorkItemHandleType));
			} else {
				tewwd01.setFWorkitemHandleType(new Long(0));
			}
			
			// PositionX, PositionY and ZIndex go into one PositionInfo XML document, which
			// setActivities reads back.
			Element p = DocumentHelper.createDocument().addElement("PositionInfo");
			p.addAttribute(ActivitySchemaConstants.PositionX, PositionX);
			p.addAttribute(ActivitySchemaConstants.PositionY, PositionY);
			p.addAttribute(ActivitySchemaConstants.ZIndex, ZIndex);
			tewwd01.setFPositiontinfo(p.getDocument().asXML());

			// The timeout flag and timeout are always 0, and the timeout policy is always a single
			// space, since getNullString turns "" into " "; none of these comes from the XML.
			tewwd01.setFSetTimeOut(new Long(0));
			tewwd01.setFTimeOut(new Long(0));
			tewwd01.setFTimeOutPolicy(getNullString(""));

			if(activityElement.element(ActivitySchemaConstants.Extras) != null){
				tewwd01.setFXmls(activityElement.element(ActivitySchemaConstants.Extras).asXML());
			} else {
				tewwd01.setFXmls(" ");
			}
			
			try {
				DaoAccess.insert("tewwd01.insert", tewwd01.toMap());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			// Transitions nested in this activity are saved with its Id as their begin node,
			// whatever BeginActivityId attribute they carry.
			saveTransitions(activityElement.elements(
							TransitionSchemaConstants.Transition),
							processDefId, Id);
		}
	}

	/**
	 * Inserts one tewwd03 row per element. The begin node comes from the caller's beginId rather
	 * than the element, and the end node from the To attribute.
	 */
	private void saveTransitions(List<Element> transitionElementList, String processDefId, String beginId) {
		if (transitionElementList == null){
			return;
		}

		for(int i = 0; i < transitionElementList.size(); i ++){
			Element transitionElement = transitionElementList.get(i);
			
			String Id = transitionElement.attributeValue(TransitionSchemaConstants.Id);
			String TransitionName = transitionElement.attributeValue(TransitionSchemaConstants.Name);
			String TransitionDisplayName = transitionElement.attributeValue(TransitionSchemaConstants.DisplayName);
			String ConditionName = transitionElement.attributeValue(TransitionSchemaConstants.ConditionName);
			String Condition = transitionElement.attributeValue(TransitionSchemaConstants.Condition);
			String LineType = transitionElement.attributeValue(TransitionSchemaConstants.LineType);
			String BeginActivityId = beginId;
			String EndActivityId = transitionElement.attributeValue(TransitionSchemaConstants.To);
			String BeginPointX = transitionElement.attributeValue(TransitionSchemaConstants.BeginPointX);
			String BeginPointY = transitionElement.attributeValue(TransitionSchemaConstants.BeginPointY);
			String EndPointX = transitionElement.attributeValue(TransitionSchemaConstants.EndPointX);
			String EndPointY = transitionElement.attributeValue(TransitionSchemaConstants.EndPointY);
			String TurnPoint1X = transitionElement.attributeValue(TransitionSchemaConstants.TurnPoint1X);
			String TurnPoint1Y = transitionElement.attributeValue(TransitionSchemaConstants.TurnPoint1Y);
			String TurnPoint2X = transitionElement.attributeValue(TransitionSchemaConstants.TurnPoint2X);
			String TurnPoint2Y = transitionElement.attributeValue(TransitionSchemaConstants.TurnPoint2Y);
			String TransitionType = transitionElement.attributeValue(TransitionSchemaConstants.DecisionType);
			String ZIndex = transitionElement.attributeValue(TransitionDefinitionXmlNodeConstants.ZIndex);
			
			Tewwd03 tewwd03 = new Tewwd03();
			tewwd03.setFTransitionDefId(Id);
			tewwd03.setFProcessDefId(processDefId);
			tewwd03.setFTransitionName(TransitionName);
			tewwd03.setFTransitionDisplayname(getNullString(TransitionDisplayName));

			// DecisionType must be ByName (stored as 0) or ByRule (stored as 1); anything else
			// aborts the save.
			if (TransitionType.equals(TransitionSchemaConstants.ByName)) {
				tewwd03.setFTransitionType(new Long(0));
			} else if (TransitionType.equals(TransitionSchemaConstants.ByRule)) {
				tewwd03.setFTransitionType(new Long(1));
			} else {
				throw new RuntimeException("unknown TransitionType");
			}

			tewwd03.setFConditionName(getNullString(ConditionName));
			tewwd03.setFCondition(getNullString(Condition));
			
			tewwd03.setFBeginNodeId(BeginActivityId);
			tewwd03.setFEndNodeId(EndActivityId);

			// Geometry and LineType share one PositionInfo XML column, and setTransitions reads
			// the same ten attributes back.
			Element p = DocumentHelper.createDocument().addElement("PositionInfo");
			p.addAttribute(TransitionSchemaConstants.TurnPoint1Y, TurnPoint1Y);
			p.addAttribute(TransitionSchemaConstants.ZIndex, ZIndex);
			p.addAttribute(TransitionSchemaConstants.TurnPoint2X, TurnPoint2X);
			p.addAttribute(TransitionSchemaConstants.EndPointX, EndPointX);
			p.addAttribute(TransitionSchemaConstants.TurnPoint2Y, TurnPoint2Y);
			p.addAttribute(TransitionSchemaConstants.EndPointY, EndPointY);
			p.addAttribute(TransitionSchemaConstants.BeginPointX, BeginPointX);
			p.addAttribute(TransitionSchemaConstants.TurnPoint1X, TurnPoint1X);
			p.addAttribute(TransitionSchemaConstants.BeginPointY, BeginPointY);
			p.addAttribute(TransitionSchemaConstants.LineType, LineType);
			tewwd03.setFPositiontinfo(p.getDocument().asXML());

			try {
				DaoAccess.insert("tewwd03.insert", tewwd03.toMap());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Inserts one tewwd02 row per DataField element. Name and type are stored as given, while the
	 * default value and description get the blank placeholder.
	 */
	private void saveProcessVariables(List<Element> variableElementList, String processDefId) {
		if (variableElementList == null){
			return;
		}

		for(int i = 0; i < variableElementList.size(); i ++){
			Element variableElement = variableElementList.get(i);
			
			String Id = variableElement.attributeValue(DataFieldSchemaConstants.Id);
			String Name = variableElement.attributeValue(DataFieldSchemaConstants.Name);
			String Type = variableElement.attributeValue(DataFieldSchemaConstants.DataType);
			String Default = variableElement.attributeValue(DataFieldSchemaConstants.InitialValue);
			String Desc = variableElement.attributeValue(DataFieldSchemaConstants.Description);
			
			Tewwd02 tewwd02 = new Tewwd02();
			tewwd02.setFRelevantDataDefId(Id);
			tewwd02.setFProcessDefId(processDefId);
			tewwd02.setFRelevantDataName(Name);
			tewwd02.setFRelevantDataType(Type);

			tewwd02.setFRelevantDefault(getNullString(Default));
			tewwd02.setFDesc(getNullString(Desc));
			
			try {
				DaoAccess.insert("tewwd02.insert", tewwd02.toMap());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Normalizes absent text to a single space: null, "" and "   " all become " ", and any other
	 * string is returned unchanged. The Xmls and Mxgraph readers in this class test
	 * trim().length() > 0, so the placeholder reads back as empty.
	 */
	private String getNullString(String str) {
		return (str == null) || (str.trim().length() == 0) ? " " : str;
	}
	
}
