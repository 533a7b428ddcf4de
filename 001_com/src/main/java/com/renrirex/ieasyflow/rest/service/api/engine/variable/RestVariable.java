package com.renrirex.ieasyflow.rest.service.api.engine.variable;

/**
 * A variable as exchanged through the REST api, filled and read by RestVariableConverters.
 */
public class RestVariable {
}
