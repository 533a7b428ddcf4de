/*
 * Shared constants for REST messaging: integer status codes for sending a message and for
 * executing it, Integer codes for sync versus async type, and string keys for extension fields and
 * for entries in returned information. Status values follow a sign rule: 0 means ready, positive
 * means done or under way, negative means failure.
 */
package com.renrirex.iplat4j.ep;

/**
 * @description  REST常量定义类
 */
public class RestConstants
{
  /**
   * @description    EP消息数据存储处理状态：0准备发送 >0大于零处理成功 <0小于零异常
   */
  public static final int REST_READY_TO_SEND = 0;//准备处理
  public static final int REST_SEND_SUCCESSFUL = 1;//发送成功
  public static final int REST_SEND_FAILURE1 = -1;//发送失败
  public static final int REST_SEND_FAILURE2 = -2;//失败业务失败
  public static final int REST_SEND_FAILURE3 = -3;//失败业务异常
  /**
   * 2 marks a send still in progress, kept apart from 1 for success.
   */
  public static final int REST_SEND_PROCESS = 2;//发送中
  /**
   * @description    EP消息数据存储处理状态：0准备执行 >0大于零处理成功 <0小于零异常
   */
  public static final int REST_READY_TO_EXE = 0;//准备处理
  public static final int REST_EXE_SUCCESSFUL = 1;//处理成功
  public static final int REST_EXE_FAILURE1 = -1;//处理失败
  public static final int REST_EXE_FAILURE2 = -2;//处理失败业务失败
  public static final int REST_EXE_FAILURE3 = -3;//处理失败业务异常
  /**
   * Mirrors REST_SEND_PROCESS, using 2 for execution in progress.
   */
  public static final int REST_EXE_PROCESS = 2;//处理中
  /**
   * @description    EP消息类型：同步异步
   */
  public static final Integer REST_TYPE_SYNC = 0;
  public static final Integer REST_TYPE_ASYNC = 1;
  /**
   * Keys for five extension fields, numbered 1 to 5.
   */
  public static final String REST_MESSAGE_EXT1 = "restMessageExt1";
  public static final String REST_MESSAGE_EXT2 = "restMessageExt2";
  public static final String REST_MESSAGE_EXT3 = "restMessageExt3";
  public static final String REST_MESSAGE_EXT4 = "restMessageExt4";
  public static final String REST_MESSAGE_EXT5 = "restMessageExt5";

  //返回信息中的处理状态代码
  public final static String REST_STATUS="restStatus";
  //返回信息中的http返回代码
  public final static String HTTP_STATUS="httpStatus";

  /**
   * Key for the return code in returned information, alongside restStatus and httpStatus.
   */
  public final static String RETURN_CODE="returnCode";
  //返回信息中的处理异常
  public final static String EXCEPTION="Exception";
}
