/*
 * Describes one reported problem by message, the resource and line/column position where it arose,
 * a severity string and the throwable behind it.
 */
package com.renrirex.ieasyflow.pvm.xml;

/**
 * 问题清单，针对parse 和 validation
 */
public interface Problem {

  String getMsg();

  String getResource();

  int getLine();

  int getColumn();

  String getSeverity();

  Throwable getCause();

}
