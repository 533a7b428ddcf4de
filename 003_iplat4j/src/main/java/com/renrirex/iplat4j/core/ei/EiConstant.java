/*
 * Holds the shared string keys, status codes and defaults that other code reads directly as static
 * fields when it passes form, service, paging, report and EAI parameters. The class has no methods
 * and no state beyond these fields. Fields declared final with constant values, such as the status
 * codes, are compile-time constants that Java copies into each class that uses them. The plain
 * static fields are read at run time, and any code can reassign them, which changes the value
 * every later reader sees.
 */
package com.renrirex.iplat4j.core.ei;

/**
 * Status codes are plain ints: 1 means success, 0 the default, -1 failure and 2 an
 * event-to-service link error, while EXPORT_ERROR is -200. A caller checking for success must
 * compare against STATUS_SUCCESS rather than test for a positive value, because 2 is also
 * positive.
 */
public class EiConstant {
	
	/**
	 * 参数:form表单缩写
	 */
	public static final String EF_FORM_ENAME = "efFormEname";
	
	/**
	 * 参数:form中文名
	 */
	public static final String EF_FORM_CNAME = "efFormCname";
	
	/**
	 * 参数:是否为弹出页面
	 */
	public static final String EF_FORM_POPUP = "efFormPopup";
	
	
	/**
	 * 回车标识符
	 */
	public static final String CARRIAGE_RETURN_IDENTIFIER = "¶¶";
	
	/**
	 * 默认日期格式
	 */
	public static final String DEFAULT_DATEFORMAT = "yyyy-mm-dd";
	
	/**
	 * 返回状态：成功
	 */
	public static final int STATUS_SUCCESS = 1;
	
	/**
	 * 返回状态：默认
	 */
	public static final int STATUS_DEFAULT = 0;
	
	/**
	 * 返回状态：失败
	 */
	public static final int STATUS_FAILURE = -1;
	
	/**
	 * 返回状态：事件与服务关联错误
	 */
	public static final int STATUS_EVENT_SERVICE_RELA_ERROR = 2;
	
	
	//soa使用
	public static final String soaRemoteTarget = "soaRemoteTarget";
	/**
	 * Like soaRemoteTarget, this key has the same text as its field name, "soaInvokeProtocol".
	 */
	public static final String soaInvokeProtocol = "soaInvokeProtocol";
	/**
	 * The key is "serviceType", without the soa prefix, so it names the same entry as any other
	 * code using a plain "serviceType" key.
	 */
	public static final String soaServiceType = "serviceType";
	
	//end soa
	
	
	/**
	 * 参数:当前form表单缩写
	 */
	public static String EF_CUR_FORM_ENAME = "efCurFormEname";
	
	/**
	 * 加载表单的位置
	 */
	public static String	EF_FORM_LOAD_PATH = "efFormLoadPath";
	
	/**
	 * 参数:form页面的显示样式
	 */
	public static String EF_FORM_STYLE = "efFormStyle";
	
	/**
	 * 参数:form页面的info标签
	 */
	public static String EF_FORM_INFO_TAG = "efFormInfoTag";
	
	/**
	 * 参数:form页面的info对象
	 */
	public static String EF_FORM_OBJECT = "efFormObject";
	
	/**
	 * 参数:form页面按钮与描述的绑定关系
	 */
	public static String EF_FORM_BUTTON_DESC = "efFormButtonDesc";
	
	/**
	 * 参数:点击的按钮对应的事件主键
	 */
	public static String EF_CUR_BUTTON_ENAME = "efCurButtonEname";
	
	/**
	 * 参数:表单ID的缩写
	 */
	public static String funcId = "funcId";
	
	/**
	 * 参数:事件ID
	 */
	public static String eventId = "eventId";
	
	/**
	 * 参数:主要用来调用事件的参数
	 */
	public static String funcPrimaryKey1 = "primaryKey1";
	/**
	 * The three primary-key fields carry the keys "primaryKey1" to "primaryKey3", which drop the
	 * func prefix of their field names, so a lookup by field name as text would not match.
	 */
	public static String funcPrimaryKey2 = "primaryKey2";
	/**
	 * defaultLimit 10 and defaultOffset 0 are non-final ints, so offset 0 with limit 10 selects
	 * the first ten rows unless some code assigns new defaults. needCountSqlFlag is the string
	 * "false", which needs an equals check or Boolean.parseBoolean rather than use as a boolean.
	 */
	public static String funcPrimaryKey3 = "primaryKey3";
	
	/**
	 * 参数:表示表单中的数据对象
	 */
	public static String iPlatFuncData = "iPlatFuncData";
	
	/**
	 * 参数:服务的返回值
	 */
	public static String funcReturnValue = "funcReturnValue";
	
	/**
	 * 参数:返回的行
	 */
	public static String funcReturnBlock = "funcReturnBlock";
	
	
	/**
	 * 参数:serviceId:服务编码
	 */
	public static String serviceId = "serviceId";
	
	/**
	 * 参数:serviceName:服务名称
	 */
	public static String serviceName = "serviceName";
	
	/**
	 * 参数:methodName:方法名称
	 */
	public static String methodName = "methodName";
	
	/**
	 * 参数:status:状态
	 */
	public static String status = "status";
	
	/**
	 *查询SQL的ID 
	 */
	public static String sqlName = "sqlName";
	
	/**
	 *传递标识，代表一个Iplat4j的实体对象
	 */
	public static String ei = "ei";
	
	/**
	 *传递标识，代表一个Iplat4j的实体对象
	 */
	public static String eiStr = "eiinfo";
	
	/**
	 *传递标识，代表对象相关某个属性
	 */
	public static String propertyStr = "property";

	/**
	 *传递标识，代表包名
	 */
	public static String packageName = "packageName";
	
	/**
	 * 传递标识，代表分页增加行数用
	 */
	public static String limitStr = "limit";
	
	/**
	 *传递标识，代表分页偏移量用 
	 */
	public static String offsetStr = "offset";
	
	/**
	 * 传递标识，代表总数
	 */
	public static String countStr = "count";
	
	/**
	 *是否显示计数 
	 */
	public static String isCountFlag = "showCount";
	
	/**
	 *排序用 
	 */
	public static String orderByStr = "orderBy";
	
	/**
	 *分隔用 
	 */
	public static String separator = "-";
	
	/**
	 * 默认分页行数
	 */
	public static int defaultLimit = 10;
	
	/**
	 * 默认分页偏移量
	 */
	public static int defaultOffset = 0;
	
	/**
	 * 默认执行方法：initLoad
	 */
	public static String defaultMethodName = "initLoad";
	
	/**
	 * 查询条件的块名称
	 */
	public static String queryBlock = "inqu_status";
	/**
	 * 返回的结果集的块名称
	 */
	public static String resultBlock = "result";
	
	/**
	 * request的前端URL，这是表单的URL
	 */
	public static String requestURL = "reqUrl";
	
	/**
	 * 前端渲染用关键词
	 */
	public static String renderStr = "render";
	
	/**
	 * 方法参数对象
	 */
	public static String methodParamObj = "methodParamObj";
	
	/**
	 * EAI中body块
	 */
	public static String eaiMessageBody = "messageBody";
	
	/**
	 * EAI中messageCode块
	 */
	public static String eaiMessageCode = "messageCode";
	
	/**
	 * EAI中resultCode块
	 */
	public static String eaiResultCode = "resultCode";
	
	/**
	 * EAI中mappingInfo块
	 */
	public static String eaiMappingInfo = "mappingInfo";
	
	/**
	 * ireport用户名称块
	 */
	public static String reportUserName = "username";
	
	/**
	 * ireport用户密码块
	 */
	public static String reportPassWord = "password";
	
	/**
	 * ireport名称块
	 */
	public static String reportName = "name";
	
	/**
	 * ireport占位符
	 */
	public static String reportPlaceholder = "#";
	
	
	/**
	 * 字符类型
	 */
	public static String COLUMN_TYPE_CHAR = "C";
	
	/**
	 * 数字类型
	 */
	public static String COLUMN_TYPE_NUMBER = "N";
	
	/**
	 * 搜索名称
	 */
	public static String SEARCHNAME = "iplat4jSName";
	
	/**
	 * 列合计
	 */
	public static String COLUMN_TOTAL_SUM = "columnTotalSum";
	
	/**
	 * 参数:动态查询条件名称
	 */
	public static String queryConditionBlock = "inqu_dy";
	/**
	 * 参数:动态排序条件名称
	 */
	public static String queryOrderBlock = "inqu_dy_orderby";
	/**
	 * 无名称的匿名类型
	 */
	public static String anonymous = "nameless";
	/**
	 * UUID标识
	 */
	public static String UUID = "UUID";
	
	/**
	 * Excel报表文件导出异常
	 */
	public static final int EXPORT_ERROR = -200;
	
	/**
	 * 是否需要计算的数量
	 */
	public static String needCountSqlFlag = "false";
	
	/**
	 * 行数限制
	 */
	public static String rowLimitStr = "rowLimit";
	
	/**
	 * global user id
	 */
	public static final String GLOBAL_USER_ID = "__userId";

	/**
	 * ef 换前台可以识别的 params 集合名
	 */
	public static final String GLOBAL_PARAMS = "__params";

	/**
	 * 请求类型参数
	 */
	public static final String TRANS_TYPE = "transType";
	
}
