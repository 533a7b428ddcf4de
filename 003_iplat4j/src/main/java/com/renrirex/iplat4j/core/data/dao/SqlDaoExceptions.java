package com.renrirex.iplat4j.core.data.dao;

/**
 * <pre>
 * SQL数据库访问异常号
 * </pre>
 * 
 */
public class SqlDaoExceptions {
	/** 创建异常 */
	public static final String E_DAO_CREATE_ERROR = "E_DAO_CreateError";

	/** 删除异常 */
	public static final String E_DAO_DELETE_ERROR = "E_DAO_DeleteError";

	/** 执行异常 */
	public static final String E_DAO_EXECUTE_ERROR = "E_DAO_ExecuteError";

	/** 更新异常 */
	public static final String E_DAO_UPDATE_ERROR = "E_DAO_UpdateError";

	/** 空值 */
	public static final String E_DAO_BLANK_DATA = "E_DAO_BlankData";

	/** 未查找到主键 */
	public static final String E_DAO_NOT_FOUNDPK = "E_DAO_NotFoundPk";
}
