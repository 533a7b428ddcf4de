/*
 * Builds the routing root of the REST application. Each request path is matched against the
 * attached URI templates, and the call is handed to an instance of the resource class attached to
 * the matching template.
 */
package com.renrirex.ieasyflow.rest;

import com.renrirex.ieasyflow.rest.service.api.attachment.AttachmentResource;
import com.renrirex.ieasyflow.rest.service.api.form.FormDefinitionResource;
import com.renrirex.ieasyflow.rest.service.api.history.HistoricTaskInstanceCollectionResource;
import com.renrirex.ieasyflow.rest.service.api.runtime.process.ProcessInstanceCreateResource;
import com.renrirex.ieasyflow.rest.service.api.runtime.process.ProcessInstanceResource;
import com.renrirex.ieasyflow.rest.service.api.runtime.task.TaskCollectionResource;
import com.renrirex.ieasyflow.rest.service.api.runtime.task.TaskQueryResource;
import com.renrirex.ieasyflow.rest.service.api.runtime.task.TaskResource;

import org.restlet.Application;
import org.restlet.Restlet;
import org.restlet.routing.Router;

/**
 * The workflow REST API: the resources of rest/service/api under the servlet of web.xml (/rest/*).
 * Bodies and answers are JSON.
 */
public class RestApplication extends Application {

	@Override
	public Restlet createInboundRoot() {
		Router router = new Router(getContext());
		router.attach("/runtime/tasks", TaskCollectionResource.class);
		// Braced parts such as {taskId} are URI template variables. Restlet puts the matched
		// segment into the request attributes under that name, so /runtime/tasks/42 gives taskId
		// "42".
		router.attach("/runtime/tasks/{taskId}", TaskResource.class);
		router.attach("/query/tasks", TaskQueryResource.class);
		router.attach("/runtime/process-instances", ProcessInstanceCreateResource.class);
		router.attach("/runtime/process-instances/{processInstanceId}", ProcessInstanceResource.class);
		router.attach("/history/historic-task-instances", HistoricTaskInstanceCollectionResource.class);
		router.attach("/form/form-definitions/{formKey}", FormDefinitionResource.class);
		router.attach("/attachments", AttachmentResource.class);
		// The router becomes the entry point for every inbound call; a path that matches no
		// template reaches no resource.
		return router;
	}
}
