/*
 * Two status values for a delegation record, "Running" and "Finished".
 */
package com.renrirex.ieasyflow.internal.constants;

/**
 * 委托流程状态定义
 * 
 */
public class DelegationStatusConstants {
  public final static String RunStatus = "Running";
  public final static String FinishedStatus = "Finished";
}
