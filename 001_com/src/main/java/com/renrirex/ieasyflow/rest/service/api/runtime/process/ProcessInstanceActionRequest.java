/*
 * Names the action strings that ProcessInstanceResource accepts in a POST body: suspend, resume
 * and end.
 */
package com.renrirex.ieasyflow.rest.service.api.runtime.process;

import com.renrirex.ieasyflow.rest.service.api.RestActionRequest;

public class ProcessInstanceActionRequest extends RestActionRequest {

  public static final String ACTION_SUSPEND = "suspend";
  public static final String ACTION_RESUME = "resume";
  public static final String ACTION_END = "end";

}
