/*
 * Collects shared keys, numeric defaults and code values that other code uses to name data blocks,
 * query paging parameters, status and error codes, authorization and delegation flags, session
 * attributes and configured file paths. Every member is an interface field, so each is implicitly
 * public, static and final. The string and int values are compile-time constants inlined into the
 * classes that read them, so changing one takes effect only where callers are recompiled. Several
 * names share one value, so code that checks a block id by value cannot tell those names apart.
 */
package com.renrirex.iplat4j.util.util;

import java.math.BigDecimal;

public interface Constants {

    /**
     * Page size of 10, distinct from DEFAULT_LIMIT further down, which is 100; the two differ by a
     * factor of ten, so picking the wrong one changes the batch size tenfold.
     */
    public static final int DEFAULT_QUERY_LIMIT = 10;

    public static final String DEFAULT_QUERY_BLOCK = "inqu";

    public static final String DEFAULT_INPUT_BLOCK = "in";


    /**
     * Same value as EDIT_QUERY_BLOCK, so either name selects the one block id "inqu_edit".
     */
    public static final String EDIT_BLOCK = "inqu_edit";

    public static final String EDIT_QUERY_BLOCK = "inqu_edit";

    /**
     * RESULT2_BLOCK, DEFAULT_RESULT2_BLOCK and RUSULT_BLOCK_2 all equal "result2"; changing one
     * without the others would split references to that block across two ids.
     */
    public static final String RESULT2_BLOCK = "result2";

    public static final String EDIT_RESULT3_BLOCK = "result3";

    public static final String INQU_RESULT="inqu_result";
    /**
     * 缺省数据块Block Id
     */
    public static final String DEFAULT_RESULT_BLOCK = "result";

    /**
     * The four QUERY_PARAM keys are the parameter names limit, offset, count and orderBy; as
     * strings they must match exactly, including the capital B in orderBy.
     */
    public static final String QUERY_PARAM_LIMIT = "limit";

    public static final String QUERY_PARAM_OFFSET = "offset";

    public static final String QUERY_PARAM_COUNT = "count";

    public static final String QUERY_PARAM_ORDERBY = "orderBy";

    /**
     * 明细数据块Block Id
     */
    public static final String DEFAULT_REL_BLOCK = "rel";

    /**
     * 明细数据块Block Id
     */
    public static final String DEFAULT_DETAIL_BLOCK = "detail";

    /**
     * 查询页面状态块
     */
    public static final String DEFAULT_INQU_STATUS_BLOCK = "inqu_status";

    /**
     * 编辑页面状态块
     */
    public static final String DEFAULT_EDIT_STATUS_BLOCK = "edit_status";
    
	public static final String PLSC_STATUS="plsc_status";
	/**
	 * 初始化覆盖数据块--数据状态控制
	 */
	public static final String IN_STATUS_BLOCK = "in_status";

    /**
     * 状态结果块Block Id
     */
    public static final String DEFAULT_RESULT2_BLOCK = "result2";

    /**
     * 编辑用Block Id
     */
    public static final String CUSTOM_EDIT_BLOCK = "edit";
    /**
     * 老资源导入比对用Block Id
     */
    public static final String CUSTOM_OLDRES_BLOCK = "oldres";
    
    /**
     * 新资源导入比对用Block Id
     */
    public static final String CUSTOM_NEWRES_BLOCK = "newres";
    /**
     * 隐藏编辑用Block Id
     */
    public static final String CUSTOM_HIDDEN_BLOCK = "hidden";
    
    /**
     * 停用标志用Block--AAAP01
     */
    public static final String STOPFLAG_RESULT_BLOCK = "AAAP01";
    /**
     * 字段排序用Block--AAAP02
     */
    public static final String FIELDSORT_RESULT_BLOCK = "AAAP02";
    
    /**
     * 查询控件排序用Block--TAAAP03
     */
    public static final String TAAAP03_RESULT_BLOCK = "taaap03";
    
    /**
     * 多语言管理Block--TAAAP04
     */
    public static final String TAAAP04_RESULT_BLOCK="taaap04";
    
    /**
     * 模块排序用Block--TAAAP05
     */
    public static final String TAAAP05_RESULT_BLOCK = "taaap05";

    /**
     * 结果2Block
     */
    public static final String RUSULT_BLOCK_2="result2";
    /**
     * 错误码
     */
    public static final String E_INSERT_FAILED = "1"; // 插入失败
    /**
     * Failure codes run from "1" to "4" and the success codes below from "5" to "8", so no value
     * is shared and one status string identifies both the operation and its outcome.
     */
    public static final String E_UPDATE_FAILED = "2"; // 更新失败
    public static final String E_DELETE_FAILED = "3"; // 删除失败
    public static final String E_QUERY_FAILED = "4"; // 查询失败

    /**
     * 状态码
     */
    public static final String INSERT_SUCCESS = "5"; // 新增成功
    public static final String UPDATE_SUCCESS = "6"; // 修改成功
    public static final String DELETE_SUCCESS = "7"; // 删除成功
    public static final String QUERY_SUCCESS = "8"; // 查询成功

    /**
     * Built from strings without a fraction, these have scale 0; BigDecimal.equals also compares
     * scale, so 0.00 does not equal BIGDECIMAL_0 while compareTo returns 0.
     */
    public static final BigDecimal BIGDECIMAL_0 = new BigDecimal("0");
    public static final BigDecimal BIGDECIMAL_POSITIVE_1 = new BigDecimal("1");
    public static final BigDecimal BIGDECIMAL_NEGATIVE_1 = new BigDecimal("-1");
    //公共的每次查询批次大小
    public static final int DEFAULT_LIMIT=100;
    
    public static final String ATAT_SUCCESS_STATUS="校验处理完毕";

    /**
     * The separator is the two characters "!@"; neither is a regular-expression metacharacter, so
     * it can be passed to String.split unescaped.
     */
    public static final String  SEPARATOR="!@";

    public static final String  SUCCESS_DATA = "successData";

    public static final String  ERROR_DATA = "errorData";

    /**
     * These _NAME constants are plain field names; COMPANY_CODE, COMPANY_CODE_CN and
     * ACCT_PERIOD_NO further down append "_session" to the same words, so the two sets never
     * collide as keys.
     */
    public static final String COMPANY_CODE_NAME = "companyCode";

    public static final String COMPANY_CODE_CN_NAME = "companyCodeCn";

    public static final String ACCT_PERIOD_NO_NAME = "acctPeriodNo";


    /*
     * 成本中心数据权限使用结果字段
     * */
    public static final String COST_CENTER_NAME = "costCenter";

    /*
     * 授权标志
     * 0 全部
     * 1 本级+下级
     * 2 本级
     *
     * */

    public static final String AUTH_FLAG_ALL = "0";
    /**
     * Flags are digit strings "0" to "2", not ints, so they match only by string comparison.
     */
    public static final String AUTH_FLAG_SON = "1";
    public static final String AUTH_FLAG_SELF = "2";

    /*
     * 委托状态
     * 0 禁用
     * 1 正常
     * 2 已删除
     *
     * */

    public static final String  DELEGATION_STATUS_ABLE = "1";
    /**
     * Declared out of numeric order: ABLE is "1" and UNABLE is "0", so the digit does not follow
     * declaration order.
     */
    public static final String  DELEGATION_STATUS_UNABLE = "0";
    public static final String  DELEGATION_STATUS_DELETED = "2";

    /**
     * The D_ keys and the O_ keys below use identical suffixes, so each D_ entry has an O_
     * counterpart differing only in its prefix letter.
     */
    public static final String D_ORG_CODE = "d_orgCode";
    public static final String D_POSITION = "d_position";
    public static final String D_POSITION_CN = "d_position_cn";
    public static final String D_DEPT = "d_dept";
    public static final String D_DEPT_CN = "d_dept_cn";
    public static final String D_ROOT_DEPT_ID = "d_root_dept_id";


    /**
     * These keys use snake_case, unlike the camelCase field-name constants above, so each spelling
     * must be copied exactly rather than derived from another key.
     */
    public static final String ORIGINAL_USER_AUTH = "original_user_auth";
    public static final String ORIGINAL_USER_NAME = "original_user_name";
    public static final String ORIGINAL_USER = "original_user";
    public static final String DELEGATE_USER = "delegate_user";
    public static final String DELEGATE_USER_NAME = "delegate_user_name";

    public static final String O_ORG_CODE = "o_orgCode";
    public static final String O_POSITION = "o_position";
    public static final String O_POSITION_CN = "o_position_cn";
    public static final String O_DEPT = "o_dept";
    public static final String O_DEPT_CN = "o_dept_cn";
    public static final String O_ROOT_DEPT_ID = "o_root_dept_id";


    /**
     * Value is COMPANY_CODE_NAME plus "_session"; keep the two in step if either is renamed.
     */
    public static final String COMPANY_CODE = "companyCode_session";

    public static final String COMPANY_CODE_CN = "companyCodeCn_session";

    public static final String ACCT_PERIOD_NO = "acctPeriodNo_session";
    /**
     * 国际化message
     */
    public static final String PROVIDER_MESSAGE="message";
    /**
     * 导出根路径
     */
    public static final String EXPORT_ROOT_PATH="exportRootPath";
    /**
     * 临时文件路径
     */
    public static final String TEMP_FILE_ROOT_PATH="tempFileRootPath";
    /**
     * eai文件路径
     */
    public static final String EAI_FILE_ROOT_PATH="eaiFileRootPath";
    /**
     * eai导出根路径
     */
    public static final String EAI_EXPORT_ROOT_PATH="eaiExportRootPath";
}
