package com.renrirex.ieasyflow.rest.service.api.engine.variable;

/**
 * Converter that can be used for variables, declaring the type of variable in its {@link #getRestTypeName()} method.
 * 
 */
public interface RestVariableConverter {

  /**
   * @return The type name, used in the REST api to define variables with.
   */
  String getRestTypeName();

  /**
   * Defines the target-type used for the converter.
   */
  Class<?> getVariableType();

  /**
   * Returns the variable value taken from the given {@link RestVariable}.
   */
  Object getVariableValue(RestVariable result);

  /**
   * Converts the given source value into the given {@link RestVariable}.
   */
  void convertVariableValue(Object sourceValue, RestVariable result);

}
