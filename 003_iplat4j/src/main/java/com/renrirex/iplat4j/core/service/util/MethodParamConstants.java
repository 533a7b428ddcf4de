/*
 * Holds the string keys for method parameters: output and input data blocks, a DAO base bean, SQL
 * and count-SQL names, copyProperty, block metadata and a query block, plus edfa51-prefixed keys
 * for form, function, user and input and output fields.
 */
package com.renrirex.iplat4j.core.service.util;

/***
 * 方法参数常量
 * 
 */
public class MethodParamConstants {
	/**
	 * Each value here repeats its field name exactly, while the edfa51 keys below join the prefix
	 * to the rest with an underscore.
	 */
	public static String outDataBlock = "outDataBlock";
	public static String daoEPBaseBean = "daoEPBaseBean";
	public static String sqlName = "sqlName";
	public static String copyProperty = "copyProperty";
	public static String eiBlockMeta = "eiBlockMeta";
	public static String queryBlock = "queryBlock";
	public static String inDataBlock = "inDataBlock";
	public static String countSqlName = "countSqlName";
	/**
	 * edfa51参数 表单id
	 */
	public static String edfa51FormEname = "edfa51_formEname";
	/**
	 * edfa51参数 功能id
	 */
	public static String edfa51FuncId = "edfa51_funcId";
	/**
	 * edfa51参数 用户id
	 */
	public static String edfa51UserId = "edfa51_userId";
	/**
	 * edfa51参数 输入字段
	 */
	public static String edfa51EiBlockMetaIn = "edfa51_eiBlockMetaIn";
	/**
	 * edfa51参数 输出字段
	 */
	public static String edfa51EiBlockMetaOut = "edfa51_eiBlockMetaOut";
}
