/*
 * Holds the platform's error codes as string constants, and the value of each one is exactly its
 * own name. A code can therefore be logged, compared or passed along as plain text without any
 * lookup table. The class is final and has only static members, so callers refer to the codes
 * directly instead of creating or extending it.
 */
package com.renrirex.iplat4j.core.exception;

public final class PlatExceptionConstants {
	/**
	 * E_Plat_BadInput 错误的输入。
	 * 
	 * 常见的错误是输入参数无法转换成对应的内部格式。
	 */
	public static final String E_Plat_BadInput = "E_Plat_BadInput";
	/**
	 * E_Plat_ChildDataExist 该组织下级别中有子节点数据存在，无法删除
	 */
	public static final String E_Plat_ChildDataExist = "E_Plat_ChildDataExist";
	/**
	 * E_Plat_DatabaseError 数据库错误。
	 * 
	 * 数据库错误的详细原因，需要看具体的错误内容。
	 */
	public static final String E_Plat_DatabaseError = "E_Plat_DatabaseError";
	/**
	 * E_Plat_DatetimeFormatError 日期时间格式错误
	 */
	public static final String E_Plat_DatetimeFormatError = "E_Plat_DatetimeFormatError";
	/**
	 * E_Plat_FileError 文件错误。
	 * 
	 * 出现这个错误的原因一般是权限不够，或者输入的内容不满足要求。
	 */
	public static final String E_Plat_FileError = "E_Plat_FileError";
	/**
	 * E_Plat_ForeignKeyNotFound 外键未找到。
	 * 
	 * 需要更改不存在外键的输入。
	 */
	public static final String E_Plat_ForeignKeyNotFound = "E_Plat_ForeignKeyNotFound";
	/**
	 * E_Plat_ObjectAlreadyExists 对应UNIQUE KEY错误。
	 * 
	 * 添加数据不满足唯一的要求。
	 */
	public static final String E_Plat_ObjectAlreadyExists = "E_Plat_ObjectAlreadyExists";
	/**
	 * E_Plat_ObjectDescribeMap 无法找到描述文件对象
	 */
	public static final String E_Plat_ObjectDescribeMap = "E_Plat_ObjectDescribeMap";
	/**
	 * E_Plat_ObjectNotFound 对应对象未找到。
	 */
	public static final String E_Plat_ObjectNotFound = "E_Plat_ObjectNotFound";
	/**
	 * E_Plat_ParameterError 参数错误。
	 */
	public static final String E_Plat_ParameterError = "E_Plat_ParameterError";
	/**
	 * E_Plat_PrimarykeyNotDefine 主键未定义
	 */
	public static final String E_Plat_PrimarykeyNotDefine = "E_Plat_PrimarykeyNotDefine";
	/**
	 * E_Plat_PrimarykeyNotFound 主键未找到。
	 * 
	 * 如果是有外键的情况，需要先保存外一侧的表数据。
	 */
	public static final String E_Plat_PrimarykeyNotFound = "E_Plat_PrimarykeyNotFound";

	/**
	 * E_Plat_ResourceNotFound 资源未找到。
	 */
	public static final String E_Plat_ResourceNotFound = "E_Plat_ResourceNotFound";
	/**
	 * E_Plat_Timeout 操作超时。
	 * 
	 * 操作超出了允许的时间范围。
	 */
	public static final String E_Plat_Timeout = "E_Plat_Timeout";

	/**
	 * E_Plat_Unauthorized 未认证。
	 * 
	 * 用户没有被认证，或者输入的用户信息不正确。
	 */
	public static final String E_Plat_Unauthorized = "E_Plat_Unauthorized";

	/**
	 * E_Plat_UnsupportedMethod 方法不支持 访问的方法，在当前环境下不支持。
	 */
	public static final String E_Plat_UnsupportedMethod = "E_Plat_UnsupportedMethod";

	/**
	 * Code for a class that cannot be found. As with every constant here, the string equals the
	 * field name, so renaming one without the other breaks any match on the text.
	 */
	public static final String E_Plat_ClassNotFound = "E_Plat_ClassNotFound";
	
	/**
	 * Code for a form whose ename is null.
	 */
	public static final String E_Plat_FormEnameNULL = "E_Plat_FormEnameNULL";
	
	/**
	 * This and the next three codes each name one kind of failed operation: update, insert, delete
	 * or query. They are separate from the general E_Plat_DatabaseError code.
	 */
	public static final String E_Plat_UpdateError = "E_Plat_UpdateError";
	
	public static final String E_Plat_InsertError = "E_Plat_InsertError";
	
	public static final String E_Plat_DeleteError = "E_Plat_DeleteError";
	
	public static final String E_Plat_QueryError = "E_Plat_QueryError";
	
	/**
	 * Code for a license error. Like the six codes above it, it is documented only by its name.
	 */
	public static final String E_Plat_LicenseError = "E_Plat_LicenseError";

}
