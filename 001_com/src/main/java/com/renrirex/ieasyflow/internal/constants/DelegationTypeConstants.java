/*
 * Three delegation type values, by User, by Process or by Activity, kept as plain strings.
 */
package com.renrirex.ieasyflow.internal.constants;

/**
 * 委托类型定义
 * 
 */
public class DelegationTypeConstants {
  public final static String UserType = "User";
  public final static String ProcessType = "Process";
  public final static String ActivityType = "Activity";
}
