package com.renrirex.ieasyflow.pvm.job;

/**
 * A job that continues an execution asynchronously.
 */
public abstract class MessageImpl extends JobImpl {
  /**
   * Adds nothing to JobImpl; concrete subclasses supply execute.
   */
  private static final long serialVersionUID = 1L;
}
