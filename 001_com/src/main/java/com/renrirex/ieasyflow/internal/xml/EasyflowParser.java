/*
 * Turns an easyflow process XML document into an EasyflowProcessDefinition made of engine model
 * objects. parseDocumentElement reads the root's attributes and its Extras section, then walks the
 * first Activities child. Each activity tag there is matched to a binding that the constructor
 * loaded from the bindings resources. The binding is handed this parser, so it can use the public
 * helpers here for task definitions, sub-processes, extra parameters, events and user code.
 * Transitions are queued on an UnresolvedTransitions object kept on the parse context stack and
 * are linked only after every activity exists.
 */
package com.renrirex.ieasyflow.internal.xml;

import com.renrirex.ieasyflow.engine.PlatbpmException;
import com.renrirex.ieasyflow.engine.activity.ActivityBehaviour;
import com.renrirex.ieasyflow.engine.activity.AppointUsersTactics;
import com.renrirex.ieasyflow.engine.activity.CommentMapSetting;
import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.ieasyflow.engine.activity.ReturnActivity;
import com.renrirex.ieasyflow.engine.activity.ReturnsSetting;
import com.renrirex.ieasyflow.engine.activity.RuntimeParameter;
import com.renrirex.ieasyflow.engine.activity.StartParameter;
import com.renrirex.ieasyflow.engine.activity.SubProcessDescription;
import com.renrirex.ieasyflow.engine.activity.TimeoutSetting;
import com.renrirex.ieasyflow.engine.listener.EventListener;
import com.renrirex.ieasyflow.engine.task.Participant;
import com.renrirex.ieasyflow.engine.task.ParticipantSet;
import com.renrirex.ieasyflow.internal.activity.SubProcessParameter;
import com.renrirex.ieasyflow.internal.activity.bindings.EasyflowBinding;
import com.renrirex.ieasyflow.internal.constants.ActivityParticipantSetSchemaConstants;
import com.renrirex.ieasyflow.internal.constants.ActivitySchemaConstants;
import com.renrirex.ieasyflow.internal.constants.EventSchemaConstants;
import com.renrirex.ieasyflow.internal.constants.ProcessSchemaConstants;
import com.renrirex.ieasyflow.internal.constants.TransitionSchemaConstants;
import com.renrirex.ieasyflow.internal.eventlistener.MessageNotifyEventListener;
import com.renrirex.ieasyflow.internal.log.Log;
import com.renrirex.ieasyflow.internal.model.EasyflowProcessDefinition;
import com.renrirex.ieasyflow.pvm.model.ActivityImpl;
import com.renrirex.ieasyflow.pvm.model.CompositeElementImpl;
import com.renrirex.ieasyflow.pvm.model.EventImpl;
import com.renrirex.ieasyflow.pvm.model.EventListenerReference;
import com.renrirex.ieasyflow.pvm.model.ExpressionCondition;
import com.renrirex.ieasyflow.pvm.model.ObservableElementImpl;
import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;
import com.renrirex.ieasyflow.pvm.model.ScopeElementImpl;
import com.renrirex.ieasyflow.pvm.model.TransitionImpl;
import com.renrirex.ieasyflow.pvm.task.TaskDefinitionImpl;
import com.renrirex.ieasyflow.pvm.util.XmlUtil;
import com.renrirex.ieasyflow.pvm.wire.Descriptor;
import com.renrirex.ieasyflow.pvm.wire.binding.ObjectBinding;
import com.renrirex.ieasyflow.pvm.wire.descriptor.ObjectDescriptor;
import com.renrirex.ieasyflow.pvm.wire.usercode.UserCodeReference;
import com.renrirex.ieasyflow.pvm.wire.xml.WireParser;
import com.renrirex.ieasyflow.pvm.xml.Bindings;
import com.renrirex.ieasyflow.pvm.xml.Parse;
import com.renrirex.ieasyflow.pvm.xml.Parser;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Every instance shares the static bindings parser and wire parser, but each builds its own
 * Bindings in the constructor, so each construction reads the bindings resources from the
 * classpath again.
 */
public class EasyflowParser extends Parser {

	private static final Log log = Log.getLog(EasyflowParser.class.getName());

	/**
	 * Empty, so the constructor passes no schema resources to setSchemaResources.
	 */
	private static final String[] SCHEMA_RESOURCES = { };
	
	/**
	 * Singleton kept as a field, though parseObjectDescriptor and parseDescriptor call
	 * WireParser.getInstance() directly.
	 */
	public static final WireParser wireParser = WireParser.getInstance();


	/**
	 * Each name may resolve to several classpath URLs, and all of them are merged into the same
	 * Bindings.
	 */
	static final String[] DEFAULT_BINDING_RESOURCES = {
			"iPlatBPM.easyflow.bindings.xml", };
	/**
	 * Static and shared by all instances; it only creates a new Parse per resource URL, and the
	 * target Bindings arrives through that parse's context map.
	 */
	static EasyflowBindingsParser easyFlowBindingsParser = new EasyflowBindingsParser();

	/**
	 * Binding categories passed to getBinding: parseActivities looks tags up under the activity
	 * category, and parseOnEvent looks them up under the event listener category.
	 */
	public static final String CATEGORY_ACTIVITY = "activity";
	public static final String CATEGORY_EVENT_LISTENER = "eventlistener";

	/**
	 * Bindings must be filled before any document is parsed, since parseActivities and
	 * parseOnEvent resolve every tag through them.
	 */
	public EasyflowParser() {
		this.parseBindings();
		this.setSchemaResources(SCHEMA_RESOURCES);

	}

	/**
	 * Replaces the inherited bindings with a fresh Bindings and fills it from each default
	 * resource. A resource missing from the classpath is only traced, so its tags are later
	 * unrecognised and skipped rather than failing construction.
	 */
	protected void parseBindings() {
		this.bindings = new Bindings();
		for (String activityResource : DEFAULT_BINDING_RESOURCES) {
			Enumeration<URL> resourceUrls = getResources(activityResource);
			if (resourceUrls.hasMoreElements()) {
				while (resourceUrls.hasMoreElements()) {
					URL resourceUrl = resourceUrls.nextElement();
					log.trace("loading easyflow bindings from resource: "
							+ resourceUrl);
					// Each URL gets its own Parse, with the shared Bindings put in the context map
					// under the key bindings; errors are checked per URL, and the URL is named in
					// the label.
					easyFlowBindingsParser.createParse().setUrl(resourceUrl)
							.contextMapPut("bindings", bindings).execute()
							.checkErrors(
									"easyflow bindings from "
											+ resourceUrl.toString());
				}
			} else {
				log.trace("skipping unavailable easyflow activities resource: "
						+ activityResource);
			}
		}
	}

	/**
	 * Uses the current thread's context class loader, so every classpath entry with that name is
	 * returned; any failure, including a checked IOException, is rethrown as PlatbpmException
	 * naming the resource.
	 */
	protected Enumeration<URL> getResources(String resourceName) {
		ClassLoader classLoader = Thread.currentThread()
				.getContextClassLoader();
		try {
			return classLoader
					.getResources(resourceName);
		} catch (Exception e) {
			throw new PlatbpmException("couldn't get resource urls for "
					+ resourceName, e);
		}
	}

	/**
	 * Returns a list that holds only this one definition. The definition is pushed on the context
	 * stack first, so bindings and helpers can find it while activities are parsed.
	 */
	@Override
	public Object parseDocumentElement(Element documentElement, Parse parse) {
		EasyflowProcessDefinition processDefinition = instantiateNewEasyflowProcessDefinition();
		parse.contextStackPush(processDefinition);
		List<ProcessDefinitionImpl> processDefinitions = new ArrayList<ProcessDefinitionImpl>();
		processDefinitions.add(processDefinition);
		try {
			parseProcessDefinition(documentElement, parse, processDefinition);
			// Only the first child whose local name equals Activities is used; the break means any
			// later one is ignored.
			Element activityElement = null;
			List<Element> elements = XmlUtil.elements(documentElement);
			for (Element nestedElement : elements) {
				String tagName = nestedElement.getLocalName();
				if (ProcessSchemaConstants.Activities.equals(tagName)) {
					activityElement = nestedElement;
					break;
				}
			}
			// parseTransitions finds this object through the context stack and adds each
			// transition to it. Linking waits until all activities exist, so a destination may
			// name an activity that appears later in the document.
			UnresolvedTransitions unresolvedTransitions = new UnresolvedTransitions();
			parse.contextStackPush(unresolvedTransitions);
			if (activityElement != null) {
				parseActivities(activityElement, parse, processDefinition);
			}
			// Runs even when no Activities element was found; the queue is then empty and nothing
			// is resolved.
			resolveTransitionDestinations(parse, processDefinition,
					unresolvedTransitions);
		} finally {
			// Runs in a finally block, so the stack is popped even when parsing throws.
			parse.contextStackPop();
		}
		// A missing start activity is recorded as a problem on the parse rather than thrown, and
		// the definition is still returned.
		if (processDefinition.getInitial() == null) {
			parse.addProblem("no start activity in process", documentElement);
		}
		return processDefinitions;
	}

	/**
	 * Copies root attributes and Extras sub-elements onto the definition, and attaches the
	 * process-level message notifications and event listeners through parseOnEvents before any
	 * activity is parsed. Optional settings that come back null leave the definition's own values
	 * untouched.
	 */
	private void parseProcessDefinition(Element documentElement, Parse parse,
			EasyflowProcessDefinition processDefinition) {

		// parse id
		String id = XmlUtil.attribute(documentElement,
				ProcessSchemaConstants.Id);
		processDefinition.setId(id);

		// parse name
		String name = XmlUtil.attribute(documentElement,
				ProcessSchemaConstants.Name, parse);
		// Name is the only root attribute read with the parse passed in, and the same value serves
		// as both key and name.
		processDefinition.setKey(name);
		processDefinition.setName(name);
		
		// parse display name
		String displayName = XmlUtil.attribute(documentElement,
					ProcessSchemaConstants.DisplayName);
		processDefinition.setDisplayName(displayName);

		// parse description
		String description = XmlUtil.attribute(documentElement,
				ProcessSchemaConstants.Description);
		processDefinition.setDescription(description);

		// parse deployment time
		Date deploymentTime = DateHelper.String2Date(XmlUtil.attribute(
				documentElement, ProcessSchemaConstants.DeployTime));
		// Whatever DateHelper.String2Date returns for the DeployTime text is set with no null
		// check.
		processDefinition.setDeploymentTime(deploymentTime);

		// parse version
		String version = XmlUtil.attribute(documentElement,
				ProcessSchemaConstants.Version);
		if (version != null) {
			processDefinition.setVersion(version);
		}

		// parse status
		String status = XmlUtil.attribute(documentElement,
				ProcessSchemaConstants.Status);
		
		// Matched ignoring case: published clears suspension, draft sets it, and any other value,
		// or none, leaves the definition as it was.
		if ("published".equalsIgnoreCase(status)) {
			processDefinition.setSuspended(false);
		} else if ("draft".equalsIgnoreCase(status)) {
			processDefinition.setSuspended(true);
		}
		

		// parse process form
		String formResourceName = parseProcessForm(documentElement);
		// parseProcessForm never returns null, so a form resource name is always set, possibly an
		// empty string.
		processDefinition.setFormResourceName(formResourceName);
		
		// parse process extra parameters
		Map<String, Object> extendedParameters = parseProcessExtraParameters(documentElement);
		if (extendedParameters != null) {
			processDefinition.setExtendedParameters(extendedParameters);
		}

		// parse event
		this.parseOnEvents(documentElement, parse, processDefinition);

		// parse runtime parameters
		List<RuntimeParameter> runtimeParameters = parseRuntimeParameters(documentElement);
		// parseRuntimeParameters returns a list, never null, so the definition always receives
		// one, empty when Extras or RuntimeParameters is absent.
		if (runtimeParameters != null) {
			processDefinition.setRuntimeParameters(runtimeParameters);
		}

		// parse Timeout Setting
		TimeoutSetting ts = parseTimeoutSetting(documentElement);
		if(ts != null){
			processDefinition.setTimeoutSetting(ts);
		}
		
		
		// parse comment map Settings
		List<CommentMapSetting> commentMaps = this.parseCommentMaps(documentElement);
		// parseCommentMaps never returns null either, giving one setting per child of
		// Extras/CommentMaps in document order.
		if(commentMaps != null){
			processDefinition.setCommentMaps(commentMaps);
		}
		
	}

	/**
	 * Reads actName, actDisplayName, fieldName and fieldDisplayName from every child of
	 * CommentMaps, whatever its tag; with no Extras or no CommentMaps, it gives an empty list.
	 */
	public List<CommentMapSetting> parseCommentMaps(Element element) {
		List<CommentMapSetting> commentMaps = new ArrayList<CommentMapSetting>();
		Element extrasElement = XmlUtil.element(element, ProcessSchemaConstants.Extras);
		if (extrasElement != null) {
			Element CommentMapSettingsElement = XmlUtil.element(extrasElement, "CommentMaps");
			if (CommentMapSettingsElement != null) {
				List<Element> CommentMapSettingElements = XmlUtil.elements(CommentMapSettingsElement);
				for (Element CommentMapSettingElement:CommentMapSettingElements ) {
					String actName = XmlUtil.attribute(CommentMapSettingElement, "actName");
					String actDisplayName = XmlUtil.attribute(CommentMapSettingElement, "actDisplayName");
					String fieldName = XmlUtil.attribute(CommentMapSettingElement, "fieldName");
					String fieldDisplayName = XmlUtil.attribute(CommentMapSettingElement, "fieldDisplayName");
					CommentMapSetting rp = new CommentMapSetting(actName,actDisplayName,fieldName,fieldDisplayName);
					commentMaps.add(rp);
				}
				return commentMaps;
			}
		}
		return commentMaps;
	}
	
	/**
	 * Each child of Extras/RuntimeParameters, whatever its tag, becomes a RuntimeParameter built
	 * from its Type and Value attributes. It serves both the process root and activity elements
	 * through parseTaskDefinition.
	 */
	public List<RuntimeParameter> parseRuntimeParameters(Element element) {
		List<RuntimeParameter> runtimeParameters = new ArrayList<RuntimeParameter>();
		Element extrasElement = XmlUtil.element(element, ProcessSchemaConstants.Extras);
		if (extrasElement != null) {
			Element runtimeParametersElement = XmlUtil.element(extrasElement, "RuntimeParameters");
			if (runtimeParametersElement != null) {
				List<Element> runtimeParameterElements = XmlUtil.elements(runtimeParametersElement);
				for (Element runtimeParameterElement:runtimeParameterElements ) {
					String type = XmlUtil.attribute(runtimeParameterElement, "Type");
					String value = XmlUtil.attribute(runtimeParameterElement, "Value");
					RuntimeParameter rp = new RuntimeParameter(type,value);
					runtimeParameters.add(rp);
				}
				return runtimeParameters;
			}
		}
		return runtimeParameters;
	}
	
	
	/**
	 * Returns null when Extras or TimeoutSetting is absent, so a caller can tell no setting from a
	 * default one; once the element exists, every field is given a value.
	 */
	public TimeoutSetting parseTimeoutSetting(Element element) {
		TimeoutSetting ts = null;
		Element extrasElement = XmlUtil.element(element, ProcessSchemaConstants.Extras);
		if (extrasElement != null) {
			Element timeoutSettingElement = XmlUtil.element(extrasElement, "TimeoutSetting");
			if (timeoutSettingElement != null) {
				ts = new TimeoutSetting();
				String timeoutEnable = XmlUtil.attribute(timeoutSettingElement, "TimeoutEnable");
				String timeUnit = XmlUtil.attribute(timeoutSettingElement, "TimeUnit");
				String timeoutGap = XmlUtil.attribute(timeoutSettingElement, "TimeoutGap");
				String warnGap = XmlUtil.attribute(timeoutSettingElement, "WarnGap");
				// Only the exact lowercase text false disables the timeout; FALSE, any other text
				// or a missing attribute all enable it.
				if(timeoutEnable != null && timeoutEnable.equals("false")){
					ts.setTimeoutEnable(false);
				}else{
					ts.setTimeoutEnable(true);//默认为true
				}
				// An empty or missing TimeUnit falls back to day. Both gaps go through
				// NumberUtils.toLong with 0 passed as the fallback, e.g. TimeoutGap="3" gives 3.
				ts.setTimeUnit(StringUtils.defaultIfEmpty(timeUnit, "day"));
				ts.setTimeoutGap(NumberUtils.toLong(StringUtils.toString(timeoutGap),new Long(0)));
				ts.setWarnGap(NumberUtils.toLong(StringUtils.toString(warnGap),new Long(0)));
			}
		}
		return ts;
	}
	
/**
 * Returns null unless Extras/AppointUsersTactics exists. Enabled is true only for the exact text
 * true, and Type is copied as it is.
 */
public AppointUsersTactics parseAppointUsersTactics(Element element) {
		
		AppointUsersTactics aut = null;
		Element extrasElement = XmlUtil.element(element, ProcessSchemaConstants.Extras);
		
		if (extrasElement != null) {
			Element auSettingElement = XmlUtil.element(extrasElement, "AppointUsersTactics");
			
			if (auSettingElement != null) {
				aut = new AppointUsersTactics();
				String enable = XmlUtil.attribute(auSettingElement, "Enabled");
				String type = XmlUtil.attribute(auSettingElement, "Type");
				aut.setEnable("true".equals(enable));
				aut.setType(type);
			}
		}
		return aut;
	}

	/**
	 * Hook that subclasses can override to supply their own definition subclass;
	 * parseDocumentElement calls it once per document.
	 */
	protected EasyflowProcessDefinition instantiateNewEasyflowProcessDefinition() {
		return new EasyflowProcessDefinition();
	}

	/**
	 * Each queued transition is resolved against the whole definition, in the order it was added,
	 * with the parse passed along.
	 */
	protected void resolveTransitionDestinations(Parse parse,
			ProcessDefinitionImpl processDefinition,
			UnresolvedTransitions unresolvedTransitions) {
		for (UnresolvedTransition unresolvedTransition : unresolvedTransitions.list) {
			unresolvedTransition.resolve(processDefinition, parse);
		}
	}

	/**
	 * Builds one activity per child that has an activity binding. A child without one is logged at
	 * debug level and skipped, so an unknown tag is not a parse problem. Taking a composite
	 * element lets the same loop fill the process or any other composite.
	 */
	public void parseActivities(Element documentElement, Parse parse,
			CompositeElementImpl compositeElement) {
		List<Element> elements = XmlUtil.elements(documentElement);
		for (Element nestedElement : elements) {
			String tagName = nestedElement.getLocalName();
			EasyflowBinding activityBinding = (EasyflowBinding) getBinding(
					nestedElement, CATEGORY_ACTIVITY);
			if (activityBinding == null) {
				log.debug("unrecognized activity: " + tagName);
				continue;
			}
			ActivityImpl activity = compositeElement.createActivity();
			// The new activity sits on top of the context stack while it is parsed, so the binding
			// and helpers such as parseTransitions can reach it; the finally block pops it even on
			// failure.
			parse.contextStackPush(activity);
			try {
				// The type comes from the binding's tag name, not from the element's own tag.
				activity.setType(activityBinding.getTagName());
				activityBinding.parseName(nestedElement, activity, parse);
				activityBinding.parseId(nestedElement, activity, parse);
				activityBinding.parseDisplayName(nestedElement, activity, parse);
				activityBinding
						.parseDescription(nestedElement, activity, parse);
				// Transitions are read before the binding's own parse and are only queued here,
				// not yet linked to their destinations.
				parseTransitions(nestedElement, activity, parse);
				Object parseResult = activityBinding.parse(nestedElement,
						parse, this);
				// A result that is not an ActivityBehaviour, including null, is dropped, and this
				// step gives the activity no behaviour.
				if (parseResult instanceof ActivityBehaviour) {
					ActivityBehaviour activityBehaviour = (ActivityBehaviour) parseResult;
					activity.setActivityBehaviour(activityBehaviour);
				}
				// Event listeners are attached last, after the behaviour.
				parseOnEvents(nestedElement, parse, activity);
			} finally {
				parse.contextStackPop();
			}
		}
	}
	
	/**
	 * Needs an UnresolvedTransitions on the context stack, as pushed in parseDocumentElement. Each
	 * Transition child becomes an outgoing transition of the activity and is queued together with
	 * its element.
	 */
	public void parseTransitions(Element element, ActivityImpl activity,
			Parse parse) {
		List<Element> transitionElements = XmlUtil.elements(element,
				TransitionSchemaConstants.Transition);
		UnresolvedTransitions unresolvedTransitions = parse
				.contextStackFind(UnresolvedTransitions.class);
		for (Element transitionElement : transitionElements) {
			String transitionName = XmlUtil.attribute(transitionElement,
					TransitionSchemaConstants.Name);
			String transitionDisplayName = XmlUtil.attribute(transitionElement,
					TransitionSchemaConstants.DisplayName);
			String decisionType = XmlUtil.attribute(transitionElement,
					TransitionSchemaConstants.DecisionType);
			String condition = XmlUtil.attribute(transitionElement,
					TransitionSchemaConstants.Condition);
			String priorityText = XmlUtil.attribute(transitionElement,
					TransitionSchemaConstants.ConditionName);
			TransitionImpl transition = activity.createOutgoingTransition();
			transition.setName(transitionName);
			transition.setDisplayName(transitionDisplayName);
			// ByName maps to decision type 0 and ByRule to 1; any other value leaves the decision
			// type unset.
			if (TransitionSchemaConstants.ByName.equals(decisionType)) {
				transition.setDecisionType("0");
			} else if (TransitionSchemaConstants.ByRule.equals(decisionType)) {
				transition.setDecisionType("1");
			}
			// A condition object is built for every transition, whether or not it has a Condition
			// attribute.
			ExpressionCondition expressionCondition = new ExpressionCondition(
					condition);
			transition.setCondition(expressionCondition);
			// Priority takes the ConditionName attribute text as it is, with no conversion.
			transition.setPriority(priorityText);
			unresolvedTransitions.add(transition, transitionElement);
		}
	}

	/**
	 * 
	 * 解析任务配置信息
	 * @Title: parseTaskDefinition
	 * @param element
	 * @return  TaskDefinitionImpl
	 */
	public TaskDefinitionImpl parseTaskDefinition(Element element) {
		// Participants come from three places and go into one set in this order: the
		// epassParticipantSet child, then Extras/ActivityParticipants, then Extras/ParticipantSet.
		// This method makes no duplicate check.
		TaskDefinitionImpl taskDefinition = new TaskDefinitionImpl();
		taskDefinition.setFormResourceName(XmlUtil.attribute(element,
				ActivitySchemaConstants.Form));
		// IsDeffered and HandleType change the definition only for the exact texts tested; any
		// other value keeps the definition's default.
		if ("false".equals(XmlUtil.attribute(element,
				ActivitySchemaConstants.IsDeffered))) {
			taskDefinition.setDefferedDistribution(false);
		} else if ("true".equals(XmlUtil.attribute(element,
				ActivitySchemaConstants.IsDeffered))) {
			taskDefinition.setDefferedDistribution(true);
		}

		if ("0".equals(XmlUtil.attribute(element,
				ActivitySchemaConstants.HandleType))) {
			taskDefinition.setTaskHandlingType(0);
		} else if ("1"
				.equals(XmlUtil.attribute(element,
						ActivitySchemaConstants.HandleType))) {
			taskDefinition.setTaskHandlingType(1);
		}

		ParticipantSet participantSet = new ParticipantSet();
		Element participantSetElement = XmlUtil.element(element,
				ActivitySchemaConstants.epassParticipantSet);
		if (participantSetElement != null) {
			for (Participant p : parseParticipants(participantSetElement)) {
				participantSet.addParticipant(p);
			}
		}
		// Set before Extras is read; the later loops add to it through getParticipantSet.
		taskDefinition.setParticipant(participantSet);

		Element extrasElement = XmlUtil.element(element,
				ActivitySchemaConstants.Extras);
		if (extrasElement != null) {
			Element activityParticipantsElement = XmlUtil.element(
					extrasElement, "ActivityParticipants");
			if (activityParticipantsElement != null) {
				List<Element> participantsElements = XmlUtil
						.elements(activityParticipantsElement);
				for (Element participantsElement : participantsElements) {
					Participant participant = new Participant();
					// Here the subject type comes from the ParticipantType attribute and the
					// subject name from XmlUtil.toString of the element, and no subject id is set.
					participant
							.setSubjectType(XmlUtil.attribute(
									participantsElement, "ParticipantType"));
					participant.setSubjectName(XmlUtil
							.toString(participantsElement));
					taskDefinition.getParticipantSet().addParticipant(
							participant);
				}
			}
			Element participantsElement = XmlUtil
					.element(
							extrasElement,
							ActivityParticipantSetSchemaConstants.ParticipantSet);
			if (participantsElement != null) {
				for (Participant p : parseParticipants(participantsElement)) {
					taskDefinition.getParticipantSet().addParticipant(p);
				}
			}

			// returns activity
			Element activitiesReturnsElement = XmlUtil.element(extrasElement,
					"ReturnsActivities");
			if (activitiesReturnsElement != null) {
				// Enabled has three outcomes: exact false, exact true, or any other value, which
				// keeps the ReturnsSetting default.
				ReturnsSetting returnsSetting = new ReturnsSetting();
				if ("false".equals(XmlUtil.attribute(activitiesReturnsElement,
						"Enabled"))) {
					returnsSetting.setEnabled(false);
				} else if ("true".equals(XmlUtil.attribute(
						activitiesReturnsElement, "Enabled"))) {
					returnsSetting.setEnabled(true);
				}
				returnsSetting.setType(XmlUtil.attribute(
						activitiesReturnsElement, "Type"));

				List<Element> activitiesElement = XmlUtil
						.elements(activitiesReturnsElement);
				for (Element activityElement : activitiesElement) {
					ReturnActivity ra = new ReturnActivity();
					ra.setActivityName(XmlUtil.attribute(activityElement,
							"Name"));
					ra.setActivityDisplayName(XmlUtil.attribute(
							activityElement, "DisplayName"));
					ra.setFormName(XmlUtil
							.attribute(activityElement, "FormName"));
					// Keyed by the Name attribute, so a later entry with the same Name replaces an
					// earlier one.
					returnsSetting.getReturnsActivities().put(
							XmlUtil.attribute(activityElement, "Name"), ra);
				}
				taskDefinition.setReturnsSetting(returnsSetting);
			}

			// form field settings
			Element formElement = XmlUtil.element(extrasElement, "Form");
			// Each child of Extras/Form, whatever its tag, yields one FieldSetting in document
			// order; Display and DefaultValue keep their raw attribute text.
			if (formElement != null) {
				List<FieldSetting> fieldSettings = new ArrayList<FieldSetting>();
				List<Element> fieldsElement = XmlUtil.elements(formElement);
				for (Element fieldElement : fieldsElement) {
					FieldSetting fieldSetting = new FieldSetting();
					fieldSetting
							.setName(XmlUtil.attribute(fieldElement, "Name"));
					fieldSetting
							.setType(XmlUtil.attribute(fieldElement, "Type"));
					fieldSetting.setDisplay(XmlUtil.attribute(fieldElement,
							"Display"));
					fieldSetting.setDefaultValue(XmlUtil.attribute(fieldElement,
							"DefaultValue"));
					fieldSettings.add(fieldSetting);
				}
				taskDefinition.setFieldSettings(fieldSettings);
			}
		}

		// These steps run whether or not Extras exists. Runtime parameters get an empty list,
		// while the timeout and appoint-users settings are set to null when their elements are
		// missing.
		taskDefinition.setRuntimeParameters(parseRuntimeParameters(element));
		// timeout setting
		taskDefinition.setTimeoutSetting(parseTimeoutSetting(element));
		
		taskDefinition.setAppointUsersTactics(parseAppointUsersTactics(element));
		
		return taskDefinition;
	}

	/**
	 * 
	 * 解析参与者集合
	 * @Title: parseParticipants
	 * @param participantSetElement
	 * @return  List<Participant>
	 */
	private List<Participant> parseParticipants(Element participantSetElement) {
		// A null element gives an empty list. A missing or blank SortIndex becomes 0; otherwise
		// Long.parseLong is used, so SortIndex="5" gives 5 and non-numeric text throws
		// NumberFormatException.
		List<Participant> participantSet = new ArrayList<Participant>();
		if (participantSetElement != null) {
			List<Element> participantElements = XmlUtil
					.elements(participantSetElement);
			for (Element nestedElement : participantElements) {
				String participantType = XmlUtil.attribute(nestedElement,
						ActivitySchemaConstants.epassType);
				Participant ePassParticipant = new Participant();
				ePassParticipant.setSubjectId(XmlUtil.attribute(nestedElement,
						ActivitySchemaConstants.epassId));
				ePassParticipant.setSubjectName(XmlUtil.attribute(nestedElement,
						ActivitySchemaConstants.epassName));
				String sortIndex = XmlUtil
						.attribute(nestedElement, "SortIndex");
				if (sortIndex == null || "".equals(sortIndex.trim())) {
					ePassParticipant.setSortIndex(new Long(0));
				} else {
					ePassParticipant.setSortIndex(Long.parseLong(sortIndex));
				}

				// User, Role and Post are copied through as the type. PRCESS_INS_STARTER also
				// overwrites the id and name with fixed values. Any other type leaves the subject
				// type unset.
				if ("User".equals(participantType)) {
					ePassParticipant.setSubjectType("User");
				} else if ("Role".equals(participantType)) {
					ePassParticipant.setSubjectType("Role");
				} else if ("Post".equals(participantType)) {
					ePassParticipant.setSubjectType("Post");
				} else if ("PRCESS_INS_STARTER".equals(participantType)) {
					ePassParticipant
							.setSubjectId("PRCESS_INS_STARTER");
					ePassParticipant.setSubjectName("流程启动者");
					ePassParticipant.setSubjectType("PRCESS_INS_STARTER");
				}
				participantSet.add(ePassParticipant);
			}
			return participantSet;
		}
		return participantSet;
	}

	/**
	 * Returns the Value attribute of the form resource element under Extras. It gives an empty
	 * string when Extras or that element is absent, and DOM getAttribute also returns an empty
	 * string for a missing Value, so the result is never null.
	 */
	public String parseProcessForm(Element element) {
		String resourceName = "";
		Element extrasElement = XmlUtil.element(element, ProcessSchemaConstants.Extras);
		if (extrasElement != null) {
			Element formElement = XmlUtil.element(extrasElement,ProcessSchemaConstants.FormResourceName);
			if (formElement != null) {
				return formElement.getAttribute("Value");
			}
		}
		return resourceName;
	}
	
	/**
	 * Returns null, not an empty map, when Extras or ProcessExtraParameters is absent, and
	 * parseProcessDefinition then keeps the existing value. Otherwise it returns the nested
	 * parameter tree as maps.
	 */
	public Map<String, Object> parseProcessExtraParameters(Element element) {
		Map<String, Object> extraParametersMap = null;
		Element extrasElement = XmlUtil.element(element, ProcessSchemaConstants.Extras);
		if (extrasElement != null) {
			Element extraParametersElement = XmlUtil.element(extrasElement, "ProcessExtraParameters");
			if (extraParametersElement != null) {
				extraParametersMap = new HashMap<String, Object>();
				parseExtraParametersCascade(extraParametersMap,extraParametersElement);
			}
		}
		return extraParametersMap;
	}
	
	/**
	 * Same as the process version, but reads ActivityExtraParameters under the activity's Extras.
	 */
	public Map<String, Object> parseActivityExtraParameters(Element element) {
		Map<String, Object> extraParametersMap = null;
		Element extrasElement = XmlUtil.element(element, ActivitySchemaConstants.Extras);
		if (extrasElement != null) {
			Element extraParametersElement = XmlUtil.element(extrasElement, "ActivityExtraParameters");
			if (extraParametersElement != null) {
				extraParametersMap = new HashMap<String, Object>();
				parseExtraParametersCascade(extraParametersMap,extraParametersElement);
			}
		}
		return extraParametersMap;
	}
	
	@SuppressWarnings("unchecked")
	private Map<String, Object> parseExtraParametersCascade(Map<String, Object> pMap,Element element) {
		// Fills pMap recursively from the element's children. Type is matched ignoring case:
		// hashmap nests a new map filled from that child's own children, string stores the Value
		// attribute, and any other type throws. E.g. a hashmap child named a that holds a string
		// child b with Value x yields {a={b=x}}. A repeated Name overwrites the earlier entry.
		List<Element> extraParameterElements = null;
		extraParameterElements = XmlUtil.elements(element);
		for (Element extraParameterElement : extraParameterElements) {
			String type = XmlUtil.attribute(extraParameterElement, "Type");
			String name = XmlUtil.attribute(extraParameterElement, "Name");
			if(type.equalsIgnoreCase("hashmap")){
				Map<String, Object> varMap = new HashMap<String, Object>();
				parseExtraParametersCascade(varMap,extraParameterElement);
				pMap.put(name, varMap);
			}else if(type.equalsIgnoreCase("string")){
				String value = XmlUtil.attribute(extraParameterElement, "Value");
				pMap.put(name, value);
			}else{
				throw new RuntimeException("Unkonwn data type");
			}
		}
		return pMap;
	}

	/**
	 * Any exception raised while reading is rethrown wrapped in a RuntimeException.
	 */
	public List<SubProcessDescription> parseSubProcessDescritpions(Element element) {
		try{
			List<SubProcessDescription> subProcessDescritpionList = new ArrayList<SubProcessDescription>();
			Element extras = XmlUtil.element(element,
					ActivitySchemaConstants.Extras);
			Element subProcesses = XmlUtil.element(extras, "SubProcesses");
			List subProcessElementList = XmlUtil.elements(subProcesses, "SubProcess");
			for (int i = 0; i < subProcessElementList.size(); i++) {
				Element subProcessElement = (Element) subProcessElementList.get(i);
				// One description per SubProcess child; it is added to the result list before its
				// parameter lists are filled.
				SubProcessDescription subProcessDescritpion = new SubProcessDescription();
				String subProcessMode = XmlUtil.attribute(subProcessElement, "InvokeType");
				String IsStay = XmlUtil.attribute(subProcessElement, "IsStay");
				String subProcessName = XmlUtil.attribute(subProcessElement, "SubProcessName");
				subProcessDescritpion.setSubProcessMode(subProcessMode);
				subProcessDescritpion.setSubProcessName(subProcessName);
				// A non-blank IsStay goes through new Boolean(String), which is true only for true
				// ignoring case, so TRUE gives true and yes gives false; a missing or blank value
				// gives false.
				if (IsStay!= null && IsStay.trim().length() > 0)
					subProcessDescritpion.setStopAtStartActivity(new Boolean(IsStay));
				else
					subProcessDescritpion.setStopAtStartActivity(false);
				subProcessDescritpionList.add(subProcessDescritpion);
		
				// Both parameter lists are attached empty first, so a description has non-null
				// lists even when Parameters or StartParameters is absent.
				List<SubProcessParameter> subProcessParameterList = new ArrayList<SubProcessParameter>();
				subProcessDescritpion.setSubProcessParameterList(subProcessParameterList);
				Element parametersElement = XmlUtil.element(subProcessElement, "Parameters");
				if (parametersElement != null) {
					// Every child of Parameters counts, whatever its tag, and each one maps its
					// Variable, SubVariable, Expression and Type attributes.
					List parameterElementList = XmlUtil.elements(parametersElement);
					if (parameterElementList != null) {
						if (parameterElementList != null && parameterElementList.size()> 0) {
							for (int j = 0; j < parameterElementList.size(); j++) {
								Element parameterElement = (Element) parameterElementList.get(j);
								SubProcessParameter spp = new SubProcessParameter();
								spp.setVariableName(XmlUtil.attribute(parameterElement, "Variable"));
								spp.setSubVariableName(XmlUtil.attribute(parameterElement, "SubVariable"));
								spp.setExpression(XmlUtil.attribute(parameterElement, "Expression"));
								spp.setType(XmlUtil.attribute(parameterElement, "Type"));
								subProcessParameterList.add(spp);
							}
						}
					}
				}
				
				List<StartParameter> startParameterList = new ArrayList<StartParameter>();
				subProcessDescritpion.setStartParameterList(startParameterList);
				Element startParameteresElement = XmlUtil.element(subProcessElement, "StartParameters");
				if(startParameteresElement != null){
					List startParameterElementList = XmlUtil.elements(
							startParameteresElement, "StartParameter");
					if(startParameterElementList != null){
						for (int j = 0; j < startParameterElementList.size(); j++) {
							Element startParameterElement = (Element) startParameterElementList.get(j);
							StartParameter sp = new StartParameter();
							// The value is the element's text, trimmed. MustCompleted also uses
							// new Boolean, so a missing attribute gives false.
							String paramValue = XmlUtil.getElementValue(startParameterElement);
							if(paramValue != null)
								paramValue = paramValue.trim();
							sp.setValue(paramValue);	
							sp.setMustCompleted(new Boolean(XmlUtil.attribute(startParameterElement, "MustCompleted")));
							startParameterList.add(sp);
						}
					}
				}
			}
			return subProcessDescritpionList;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * 通过观察者模式,实现节点活动和节点相关事件及监听器结对儿.
	 * @Title: createEvent
	 * @param eventName
	 * @param notifyTypeId
	 * @param notifyTypeName
	 * @param notifyService
	 * @param scopeElement
	 */
	private void createEvent(String eventName, String notifyTypeId,
			String notifyTypeName, String notifyService,
			ScopeElementImpl scopeElement) {
		// Reuses the scope's event of that name when one exists, so several notifications with the
		// same EventType share one event, and each adds its own MessageNotifyEventListener.
		EventImpl event = scopeElement.getEvent(eventName);
		if (event == null) {
			event = scopeElement.createEvent(eventName);
		}
		EventListener eventListener = new MessageNotifyEventListener(
				notifyTypeId, notifyTypeName, notifyService);
		EventListenerReference eventListenerReference = event
				.createEventListenerReference(eventListener);
		// Propagation is always switched off for notification listeners, unlike parseOnEvent,
		// where it follows the element's attribute.
		eventListenerReference.setPropagationEnabled(false);
	}

	/**
	 * Attaches events from two sources under Extras: MessageNotifyServices first, then Events,
	 * where each Event child names its event through the Type attribute. Without Extras, nothing
	 * is attached. It is called for the process root and for every activity.
	 */
	public void parseOnEvents(Element element, Parse parse,
			ScopeElementImpl scopeElement) {
		Element extrasElement = XmlUtil.element(element,
				ActivitySchemaConstants.Extras);
		if (extrasElement != null) {
			// the message notifications (engine/activity/MessageNotifyService) of the process or activity
			Element notifyElement = XmlUtil.element(extrasElement, "MessageNotifyServices");
			// A missing MessageNotifyServices element gives an empty loop instead of needing a
			// separate null check.
			for (Element serviceElement : notifyElement == null ? new ArrayList<Element>()
					: XmlUtil.elements(notifyElement, "MessageNotifyService")) {
				createEvent(XmlUtil.attribute(serviceElement, "EventType"), XmlUtil.attribute(serviceElement, "NotifyTypeId"),
						XmlUtil.attribute(serviceElement, "NotifyTypeName"), XmlUtil.attribute(serviceElement, "NotifyService"), scopeElement);
			}
			Element eventsElement = XmlUtil.element(extrasElement,
					EventSchemaConstants.Events);
			if (eventsElement != null) {
				List<Element> onElements = XmlUtil.elements(eventsElement,
						EventSchemaConstants.Event);
				for (Element onElement : onElements) {
					String eventName = XmlUtil.attribute(onElement,
							EventSchemaConstants.Type, parse);
					this.parseOnEvent(onElement, parse, scopeElement, eventName);
					XmlUtil.element(onElement,
							EventSchemaConstants.Timer);
				}
			}
		}
	}

	/**
	 * A null event name attaches nothing. Otherwise the named event is reused or created, and each
	 * child element is looked up as an event-listener binding.
	 */
	public void parseOnEvent(Element element, Parse parse,
			ObservableElementImpl observableElement, String eventName) {
		if (eventName != null) {
			EventImpl event = observableElement.getEvent(eventName);
			if (event == null) {
				event = observableElement.createEvent(eventName);
			}
			for (Element eventListenerElement : XmlUtil.elements(element)) {
				EasyflowBinding eventBinding = (EasyflowBinding) getBinding(
						eventListenerElement, CATEGORY_EVENT_LISTENER);
				if (eventBinding != null) {
					EventListenerReference eventListenerReference = null;

					Object parseResult = eventBinding.parse(
							eventListenerElement, parse, this);
					// A binding may return a ready listener; any other result is referenced as a
					// Descriptor.
					if (parseResult instanceof EventListener) {
						EventListener eventListener = (EventListener) parseResult;
						eventListenerReference = event
								.createEventListenerReference(eventListener);
					} else {
						Descriptor eventListenerDescriptor = (Descriptor) parseResult;
						eventListenerReference = event
								.createEventListenerReference(eventListenerDescriptor);
					}

					// Propagation changes only when the attribute is present; otherwise the
					// reference keeps its default.
					Boolean propagationEnabled = XmlUtil.attributeBoolean(
							eventListenerElement,
							EventSchemaConstants.Propagation, parse);
					if (propagationEnabled != null) {
						eventListenerReference.setPropagationEnabled(propagationEnabled);
					}

				} else {
					String tagName = eventListenerElement.getLocalName();
					// Unrecognised children are reported as warnings, except condition and Event
					// tags when the observed element is a transition.
					if (!(observableElement instanceof TransitionImpl && ("condition"
							.equals(tagName) || EventSchemaConstants.Event
							.equals(tagName)))) {
						parse.addProblem(
								"unrecognized event listener: " + tagName, null,
								"warning", eventListenerElement);
					}
				}
			}
		}
	}

	/**
	 * Wraps an object descriptor parsed from the element; the cache attribute changes caching only
	 * when it is present.
	 */
	public UserCodeReference parseUserCodeReference(Element element, Parse parse) {
		UserCodeReference userCodeReference = new UserCodeReference();
		ObjectDescriptor objectDescriptor = parseObjectDescriptor(element,
				parse);
		userCodeReference.setDescriptor(objectDescriptor);
		Boolean isCached = XmlUtil
				.attributeBoolean(element, "cache", parse);
		if (isCached != null) {
			userCodeReference.setCached(isCached);
		}
		return userCodeReference;
	}

	/**
	 * Delegates to the wire layer's object binding, passing the WireParser singleton.
	 */
	public ObjectDescriptor parseObjectDescriptor(Element element, Parse parse) {
		return ObjectBinding.parseObjectDescriptor(element, parse, WireParser.getInstance());
	}

	/**
	 * Parses any wire element through the WireParser singleton rather than through this parser's
	 * bindings.
	 */
	public Descriptor parseDescriptor(Element element, Parse parse) {
		return WireParser.getInstance().parseElement(element, parse);
	}

}
