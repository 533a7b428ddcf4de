/*
 * Serves a GET that reads the formKey path attribute, asks the workflow form service for that form
 * definition and returns it with status 201.
 */
package com.renrirex.ieasyflow.rest.service.api.form;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.internal.form.Form;
import com.renrirex.ieasyflow.rest.service.api.SecuredResource;

import org.restlet.data.Status;
import org.restlet.resource.Get;

public class FormDefinitionResource extends SecuredResource {

  @Get
  public Form getFormDefinition() {

    String formKey = getAttribute("formKey");

    Form form = WorkflowManager.getFormService().getFormDefinition(formKey);

    setStatus(Status.SUCCESS_CREATED);

    return form;
  }

}
