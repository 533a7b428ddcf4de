/*
 * String keys and codes shared by process definition handling. They cover the two creation states
 * stored with a definition, the parameter names carried in request and response objects, and the
 * names of result kinds. Callers put and read values under these keys, so both sides must use the
 * same constant.
 */
package com.renrirex.ieasyflow.common.constant;

public class ProcessDefinitionConstants {

	/**
	 * 流程定义在数据库中的创建状态,一共两种状态：草稿，发布
	 */
	public static final String PROCESS_DEFINITION_CREATESTATUS_DRAFT = "draft";
	/**
	 * Value stored under PROCESS_DEFINITION_CREATESTATUS; draft and published are the only two
	 * states listed.
	 */
	public static final String PROCESS_DEFINITION_CREATESTATUS_PUBLISHED = "published";
	
	/***
	 * 流程定义REQ/RES中实体类中相关属性
	 */
	public static final String PROCESS_DEFINITION_XML_INFO = "ProcessDefinitionXMLInfo";//对应的参数是流程定义XML信息
	public static final String PROCESS_DEFINITION_ID = "ProcessDefinitionId";//对应的参数是流程定义ID
	public static final String PROCESS_DEFINITION_LIST = "ProcessDefinitionList";//对应的参数是流程定义集合
	public static final String PROCESS_DEFINITION_NAME = "ProcessDefinitionName";//对应的参数是流程定义名
	public static final String PROCESS_DEFINITION_VERSION = "ProcessDefinitionVersion";//对应的参数是流程定义版本号
	public static final String PROCESS_DEFINITION_AUTHOR = "ProcessDefinitionAuthor"; //对应的参数是流程定义创建者
	public static final String PROCESS_DEFINITION_CREATETIME = "ProcessDefinitionCreateTime"; //对应的参数是流程定义创建时间
	public static final String PROCESS_DEFINITION_DISPLAY_NAME = "ProcessDefinitionDisplayName";//对应的参数是流程定义显示名
	public static final String PROCESS_DEFINITION_CREATESTATUS = "ProcessDefinitionCreateStatus";//对应的参数是流程定义的状态
	public static final String PROCESS_DEFINITION_DESC = "ProcessDefinitionDescription";//流程定义的描述
	public static final String PROCESS_DEFINITION_CATEGORY = "ProcessDefinitionCategory";//流程定义所属的分类
	public static final String PROCESS_DEFINITION_COUNT = "ProcessDefinitionCount";
	
	/**
	 * 流程定义相关的错误或则正确消息类型
	 */
	public static final String PROCESS_RETURN_VALUE = "ProcessReturnValue";//返回结果值
	/**
	 * Four outcome kinds follow: success, exception, duplicated name and not found.
	 */
	public static final String PROCESS_RETURN_SUCCESS = "ProcessReturnSuccess";//返回操作成功信息
	public static final String PROCESS_RETURN_EXCEPTION = "ProcessReturnException"; //返回操作异常信息
	public static final String PROCESS_RETURN_DUPLICATED = "ProcessReturnDuplicated"; //返回操作重名信息
	public static final String PROCESS_RETURN_NOT_FOUND = "ProcessReturnNotFound";
}
