/*
 * Unchecked exception that keeps its message both as the standard message and in a public,
 * settable field. Only the single-message constructor logs that message at info level.
 */
package com.renrirex.ieasyflow.engine;

import org.apache.log4j.Logger;

/**
 * EasyflowException表示是统一的异常
 * 
 */
public class EasyflowException extends RuntimeException {
  private static final long serialVersionUID = 1L;
  /** 日志Logger. */
  private static final Logger logger = Logger.getLogger(EasyflowException.class);
  public String exceptionMsg = "";

  public EasyflowException() {
  }

  public EasyflowException(String exceptionMsg) {
    super(exceptionMsg);
    this.exceptionMsg = exceptionMsg;
    logger.info(exceptionMsg);
  }

  /**
   * exceptionMsg keeps its initial "" here, so getExceptionMsg returns "" while getMessage returns
   * msg; nothing is logged.
   */
  public EasyflowException(String msg, Throwable cause) {
    super(msg);
    super.initCause(cause);
  }

  public String getExceptionMsg() {
    return exceptionMsg;
  }

  public void setExceptionMsg(String exceptionMsg) {
    this.exceptionMsg = exceptionMsg;
  }
}
