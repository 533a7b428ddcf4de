/*
 * Serializable holder of a Date execution time plus job description and exception strings, kept as
 * package-visible fields with no accessors.
 */
package com.renrirex.ieasyflow.pvm.jobexecutor;

import java.io.Serializable;
import java.util.Date;

public class JobHistoryEntry implements Serializable {

  private static final long serialVersionUID = 1L;
  
  Date executionTime;
  String jobDescription;
  String exception;

}
