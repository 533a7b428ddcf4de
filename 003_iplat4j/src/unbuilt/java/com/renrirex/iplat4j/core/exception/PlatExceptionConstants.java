/*
 * Runtime error code strings for the platform. Each constant's value is exactly its own name, so a
 * code compared as text matches the constant name one to one.
 */
package com.renrirex.iplat4j.core.exception;

/**
 * 运行时错误码
 */
public final class PlatExceptionConstants {

	/**
	 * 错误入参
	 */
	public static final String E_Plat_BadInput = "E_Plat_BadInput";

	/**
	 * 数据库操作异常
	 */
	public static final String E_Plat_DatabaseError = "E_Plat_DatabaseError";

	/**
	 * 数据对象未找到
	 */
	public static final String E_Plat_ObjectNotFound = "E_Plat_ObjectNotFound";

	/**
	 * 未传入参数或参数错误
	 */
	public static final String E_Plat_ParameterError = "E_Plat_ParameterError";

	/**
	 * 表单未传名称
	 */
	public static final String E_Plat_FormEnameNULL = "E_Plat_FormEnameNULL";

	/**
	 * 数据更新异常
	 */
	public static final String E_Plat_UpdateError = "E_Plat_UpdateError";

	/**
	 * 数据插入异常
	 */
	public static final String E_Plat_InsertError = "E_Plat_InsertError";

	/**
	 * 数据删除异常
	 */
	public static final String E_Plat_DeleteError = "E_Plat_DeleteError";

	/**
	 * 数据查询异常
	 */
	public static final String E_Plat_QueryError = "E_Plat_QueryError";

	/**
	 * As with the other codes, the value is the constant's own name.
	 */
	public static final String E_Plat_LicenseError = "E_Plat_LicenseError";

}
