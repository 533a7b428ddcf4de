package com.renrirex.ieasyflow.pvm.model;

/**
 * How execution proceeds: inline, through a stored job, or through an exclusive job.
 */
public enum Continuation {

  /**
   * continuation through a method provided with a variables map that has to be
   * filled with data that needs to be stored in the case of asynchrony.
   */
  SYNCHRONOUS,

  /**
   * Continuation through preparation method and storage of a job.
   */
  ASYNCHRONOUS,

  /**
   * Continuation through preparation method and storage of an exclusive job.
   */
  EXCLUSIVE;

}
