/*
 * Holds the shared codes and keys for REST call records: send and execution state codes, the sync
 * or async call type, extension field keys, result keys, HTTP exception codes and short log keys.
 */
package com.renrirex.iplat4j.core.service.soa.constant;

/**
 * rest静态常量定义
 **/
public class RestConstants {

    /**
     * rest 发送状态标识
     */
    public static final int REST_READY_TO_SEND = 0;
    /**
     * The send codes and the execution codes share values: 0 ready, 1 success, 2 in progress, and
     * -1 to -3 for the failure kinds.
     */
    public static final int REST_SEND_SUCCESSFUL = 1;
    public static final int REST_SEND_FAILURE1 = -1;
    public static final int REST_SEND_FAILURE2 = -2;
    public static final int REST_SEND_FAILURE3 = -3;
    public static final int REST_SEND_PROCESS = 2;

    /**
     * rest 执行状态标识
     */
    public static final int REST_READY_TO_EXE = 0;//待执行
    /**
     * 4 is the only execution code with no matching send code.
     */
    public static final int REST_WAITNG_FOR_RESULT = 4;   //待确认执行结果
    public static final int REST_EXE_SUCCESSFUL = 1;//成功
    public static final int REST_EXE_FAILURE1 = -1;//失败1
    public static final int REST_EXE_FAILURE2 = -2;//失败2
    public static final int REST_EXE_FAILURE3 = -3;//失败3
    public static final int REST_EXE_PROCESS = 2;  //执行中 处理中

    /**
     * rest调用执行类型
     */
    public static final Integer REST_TYPE_SYNC = 0;  //0为同步
    /**
     * Unlike the int state codes, these are boxed Integers. RestServiceInvoker passes them to
     * setRestMessageType to mark a record as sync or async.
     */
    public static final Integer REST_TYPE_ASYNC = 1; //1为异步

    /**
     * rest调用时需要传递的报文扩展字段
     */
    public static final String REST_MESSAGE_EXT1 = "restMessageExt1";
    /**
     * RestServiceInvoker reads these keys from the request EiInfo and copies each value onto the
     * record only when it is present and not blank.
     */
    public static final String REST_MESSAGE_EXT2 = "restMessageExt2";
    public static final String REST_MESSAGE_EXT3 = "restMessageExt3";
    public static final String REST_MESSAGE_EXT4 = "restMessageExt4";
    public static final String REST_MESSAGE_EXT5 = "restMessageExt5";

    /**
     * rest调用结果返回信息
     */
    public static final String REST_STATUS = "restStatus"; //rest_status

    public static final String HTTP_STATUS = "httpStatus"; //rest返回结果httpStatus
    public static final String RETURN_CODE = "returnCode"; // 原始的返回结果returnCode
    public static final String EXCEPTION = "Exception";       // 异常信息


    /**
     * 调用 rest http异常时的http.REST_STATUS 错误编码
     */
    public static final Integer SOCKET_TIMEOUT_EXCEPTION_CODE = -2001;
    /**
     * These codes sit in the -2000 range, so they cannot be mistaken for the -1 to -3 state codes.
     */
    public static final Integer CONNECTION_TIMEOUT_EXCEPTION_CODE = -2002;
    public static final Integer CONNECTION_EXCEPTION_CODE = -2003;
    public static final Integer OTHER_EXCEPTION_CODE = -2000;


    // for log
    public static final String LOG_KEY_URL="x_url";
    /**
     * Short keys for log entries: URL, socket and connection timeouts, REST status, status text
     * and HTTP status code.
     */
    public static final String LOG_KEY_SOCKET_TIMEOUT = "x_sto";
    public static final String LOG_KEY_CONNECTION_TIMEOUT = "x_cto";
    public static final String LOG_KEY_REST_STATUS = "x_rs";
    public static final String LOG_KEY_STATUS_TEXT ="x_stx";
    public static final String LOG_KEY_HTTP_STATUS_CODE = "x_hsc";

}
