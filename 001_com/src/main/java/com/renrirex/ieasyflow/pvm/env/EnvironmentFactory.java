package com.renrirex.ieasyflow.pvm.env;

import java.io.Serializable;

/**
 * a virtual environment provided by the process engine to all code running
 * inside.
 * 
 */
public interface EnvironmentFactory extends Context, Serializable {

  /**
   * Each call yields an environment for the caller to use; close() belongs to the factory itself.
   */
  EnvironmentImpl openEnvironment();

  void close();
}
