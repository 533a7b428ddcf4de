/*
 * Builds the workflow engine's Spring context once, deploys a leave process from an XML string and
 * inspects the deployed model. The tests cover the activity graph and its behaviours, the choice
 * of outgoing transition by rule or by name, and the rejection of broken definitions. Each test
 * deploys its own copy through deploy. executionIn builds a bare execution placed at a named
 * activity, holding a days variable, so that the choice of transition can be checked directly.
 */
package com.renrirex.ieasyflow.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renrirex.ieasyflow.internal.activity.EndActivity;
import com.renrirex.ieasyflow.internal.activity.ManualActivity;
import com.renrirex.ieasyflow.internal.activity.StartActivity;
import com.renrirex.ieasyflow.pvm.model.ActivityImpl;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;
import com.renrirex.ieasyflow.pvm.repository.DeployerManager;
import com.renrirex.ieasyflow.pvm.repository.DeploymentImpl;
import com.renrirex.iplat4j.common.ew.domain.Tewwf02;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.io.ClassPathResource;

/**
 * Deploying a process definition through the engine's services as the Spring context joins them,
 * and the choice of the way out of an activity. An instance taken through its tasks on the database
 * is in WorkflowRunTest.
 */
public class WorkflowDefinitionTest {

	/**
	 * The approve activity leaves by rule: days<=3 goes straight to end and days>3 goes to
	 * director, so end has two incoming transitions. The < and > signs are XML-escaped inside the
	 * attribute values.
	 */
	private static final String LEAVE = "<WorkflowProcess Id=\"leave.1\" Name=\"leave\" Version=\"1\" Status=\"published\">"
			+ "<Extras><Form Value=\"EWLEAVE\"/></Extras><Activities>"
			+ "<Start Id=\"a1\" Name=\"apply\"><Transition Name=\"submit\" DecisionType=\"ByName\" To=\"a2\"/></Start>"
			+ "<Manual Id=\"a2\" Name=\"approve\">"
			+ "<Transition Name=\"agree\" DecisionType=\"ByRule\" Condition=\"days&lt;=3\" To=\"a9\"/>"
			+ "<Transition Name=\"refer\" DecisionType=\"ByRule\" Condition=\"days&gt;3\" To=\"a3\"/></Manual>"
			+ "<Manual Id=\"a3\" Name=\"director\"><Transition Name=\"agree\" DecisionType=\"ByName\" To=\"a9\"/></Manual>"
			+ "<End Id=\"a9\" Name=\"end\" DisplayName=\"End\"/></Activities></WorkflowProcess>";

	@BeforeClass
	public static void engineContext() {
		GenericXmlApplicationContext context = new GenericXmlApplicationContext();
		PropertySourcesPlaceholderConfigurer settings = new PropertySourcesPlaceholderConfigurer();
		settings.setLocation(new ClassPathResource("application.properties"));
		settings.setEnvironment(context.getEnvironment()); // IPLAT4J_DB_PORT of the settings, for the scheduler's job store
		// The placeholder configurer is added before the XML files are loaded and refreshed, so
		// that placeholders in them resolve from application.properties.
		context.addBeanFactoryPostProcessor(settings);
		context.load("classpath:spring/framework/applicationContext.xml", "classpath:spring/framework/applicationContext-quartz.xml",
				"classpath:spring/framework/applicationContext-ieasyflow.xml");
		context.refresh();
		// Registering the refreshed context with SpringApplicationContext lets code that looks
		// beans up statically find them.
		new SpringApplicationContext(null, 0).setApplicationContext(context);
	}

	private static ProcessDefinitionImpl deploy(String xml) {
		DeploymentImpl deployment = (DeploymentImpl) ProcessEngineDelegation.getRepositoryService()
				.createDeployment().addResourceFromString("leave.1", xml);
		// Deploying parses and checks the definition; the parsed definition is then read from the
		// deployment's objects under the resource name leave.1.
		new DeployerManager().deploy(deployment);
		return (ProcessDefinitionImpl) deployment.getObjects().get("leave.1");
	}

	private static ExecutionImpl executionIn(ProcessDefinitionImpl definition, String activityName, long days) {
		ExecutionImpl execution = new ExecutionImpl();
		execution.setProcessDefinition(definition);
		execution.setActivity(definition.findActivity(activityName));
		Tewwf02 row = new Tewwf02();
		row.setKey("days");
		// The variable is created with the type name long under the key days, which the conditions
		// of LEAVE read.
		execution.createVariable(row, Long.valueOf(days), "long", false);
		return execution;
	}

	@Test
	public void deploysADefinitionFromStartThroughATaskToItsEnd() {
		ProcessDefinitionImpl definition = deploy(LEAVE);

		ActivityImpl start = definition.getInitial();
		assertEquals("apply", start.getName());
		assertTrue(start.getActivityBehaviour() instanceof StartActivity);
		ActivityImpl approve = (ActivityImpl) start.findOutgoingTransition("submit").getDestination();
		assertEquals("approve", approve.getName());
		assertTrue(approve.getActivityBehaviour() instanceof ManualActivity);
		ActivityImpl end = (ActivityImpl) approve.findOutgoingTransition("agree").getDestination();
		assertTrue(end.getActivityBehaviour() instanceof EndActivity);
		assertEquals(2, end.getIncomingTransitions().size());
		// a task without a form of its own shows the form of its process
		assertEquals("EWLEAVE", WorkflowManager.getActivityDefinition(approve).getFormResourceName());
	}

	@Test
	public void choosesTheWayOutByConditionOrByName() {
		ProcessDefinitionImpl definition = deploy(LEAVE);

		// With days 2 the days<=3 rule holds and the way leads to end; with days 5 the days>3 rule
		// holds and it leads to director; no name is passed, so the choice is made by rule.
		assertEquals("end", WorkflowManager.getTransition(executionIn(definition, "approve", 2), null).getDestination().getName());
		assertEquals("director", WorkflowManager.getTransition(executionIn(definition, "approve", 5), null).getDestination().getName());
		ExecutionImpl atStart = executionIn(definition, "apply", 0);
		// At apply the transition is ByName, so the name submit selects it.
		assertSame(definition.findActivity("approve"), WorkflowManager.getTransition(atStart, "submit").getDestination());
		try {
			// director has only an agree transition, so reject must fail with EasyflowException.
			WorkflowManager.getTransition(executionIn(definition, "director", 0), "reject");
			fail("a name that no transition has");
		} catch (EasyflowException expected) {
		}
	}

	@Test
	public void refusesADefinitionWithoutStartOrWithADanglingTransition() {
		// The first copy turns the Start into a Manual, leaving no start activity; the second
		// points refer at a7, an id that no activity has.
		String[] broken = { LEAVE.replace("<Start Id=\"a1\" Name=\"apply\">", "<Manual Id=\"a1\" Name=\"apply\">").replace("</Start>", "</Manual>"),
				LEAVE.replace("To=\"a3\"", "To=\"a7\"") };
		for (String xml : broken) {
			try {
				deploy(xml);
				fail("deployed " + xml);
			} catch (PlatbpmException expected) {
			}
		}
	}
}
