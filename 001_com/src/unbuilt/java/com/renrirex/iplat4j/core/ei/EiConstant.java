/*
 * Shared key names, block names, status codes and query defaults used when reading and writing
 * EiInfo contents. The fields up to soaInvokeProtocol are final constants. The fields from
 * EF_CUR_FORM_ENAME on are not final, so any code can reassign them and every later reader sees
 * the new value. reportPlaceholder "#" is the delimiter EiInfoUtils uses to mark placeholders
 * written as "#name#".
 */
package com.renrirex.iplat4j.core.ei;

public class EiConstant {

  public static final String EF_FORM_ENAME = "efFormEname";

  public static final String EF_FORM_CNAME = "efFormCname";

  public static final String EF_FORM_POPUP = "efFormPopup";

  /**
   * EiInfoUtils.getFormattedStringValue substitutes this marker for each CRLF or LF, so a
   * formatted text value stays on a single line.
   */
  public static final String CARRIAGE_RETURN_IDENTIFIER = "¶¶";
  
  public static final String DEFAULT_DATEFORMAT = "yyyy-mm-dd";

  /**
   * Status pair: 1 signals success and -1 (STATUS_FAILURE) signals failure.
   */
  public static final int STATUS_SUCCESS = 1;

  public static final int STATUS_FAILURE = -1;

  public static final String soaRemoteTarget = "soaRemoteTarget";

  public static final String soaInvokeProtocol = "soaInvokeProtocol";

  /** ********************************************** */
  /** *******ui eiInfo 相关*********** */
  /** ********************************************** */
  public static String EF_CUR_FORM_ENAME = "efCurFormEname";

  public static String EF_FORM_LOAD_PATH = "efFormLoadPath";

  public static String EF_FORM_STYLE = "efFormStyle";

  public static String EF_FORM_INFO_TAG = "efFormInfoTag";

  public static String EF_FORM_BUTTON_DESC = "efFormButtonDesc";

  public static String EF_CUR_BUTTON_ENAME = "efCurButtonEname";

  public static String funcId = "funcId";

  public static String funcPrimaryKey1 = "primaryKey1";

  public static String funcPrimaryKey2 = "primaryKey2";

  public static String funcPrimaryKey3 = "primaryKey3";

  public static String iPlatFuncData = "iPlatFuncData";

  public static String funcReturnValue = "funcReturnValue";

  public static String funcReturnBlock = "funcReturnBlock";

  public static String serviceName = "serviceName";

  public static String methodName = "methodName";

  public static String status = "status";

  public static String sqlName = "sqlName";

  public static String ei = "ei";
  
  public static String eiStr = "eiinfo";

  public static String propertyStr = "property";

  public static String packageName = "packageName";
  //每页最大记录参数
  public static String limitStr = "limit";
  //当前页起始位置参数
  public static String offsetStr = "offset";
  //当前页记录数
  public static String countStr = "count";
  
  public static String isCountFlag = "showCount";
  
  public static String orderByStr = "orderBy";
  
  public static String separator = "-";//分隔符
  
  /**
   * Paging defaults that pair with limitStr and offsetStr: offset 0 is the first row and 10 is the
   * row cap.
   */
  public static int defaultLimit = 10;//默认数据库查询最大记录数
  
  public static int defaultOffset = 0;//默认数据库查询起始行
  
  public static String defaultMethodName = "initLoad"; //默认查询方法
  
  public static String queryBlock = "inqu_status"; 
  
  public static String resultBlock = "result";
  
  public static String requestURL = "reqUrl";
  
  public static String renderStr = "render";
  
  //UI 层传递给Script 层调用的参数
  public static String methodParamObj = "mothodParamObj";

  //Eai消息内容域
  public static String eaiMessageBody = "messageBody";
  //Eai消息代码域
  public static String eaiMessageCode = "messageCode";
  //Eai消息体转化后结果域
  public static String eaiResultCode= "resultCode";
  //Eai服务信息域
  public static String eaiMappingInfo = "mappingInfo";
  //报表登陆用户名
  public static String reportUserName = "username";
  //报表登陆密码
  public static String reportPassWord = "password";
  //报表模板名称
  public static String reportName = "name";
  //占位符
  public static String reportPlaceholder = "#";
  //查询数据字段类型：字符型
  public static String COLUMN_TYPE_CHAR = "C";
  //查询数据字段类型：数字型
  public static String COLUMN_TYPE_NUMBER = "N";
  
  public static String SEARCHNAME="iplat4jSName";
  
  public static String COLUMN_TOTAL_SUM="columnTotalSum";

  /**
   * Key names "inqu_dy" and "inqu_dy_orderby"; the second is the first plus the suffix "_orderby".
   */
  public static String queryConditionBlock = "inqu_dy";
  
  public static String queryOrderBlock = "inqu_dy_orderby";
  
  public static String anonymous ="nameless";

}
