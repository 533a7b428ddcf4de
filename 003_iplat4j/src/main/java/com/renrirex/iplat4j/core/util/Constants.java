package com.renrirex.iplat4j.core.util;

/**
 * <pre>
 *      자주 사용되는 값 상수화
 * </pre>
 */
public interface Constants {

    /** 디폴트 조회 블록명 */
    public static final String DEFAULT_QUERY_BLOCK = "inqu";

    /** 실패 코드 (insert) */
    public static final String E_INSERT_FAILED = "1";

    /** 실패 코드 (update) */
    public static final String E_UPDATE_FAILED = "2";

    /** 실패 코드 (delete) */
    public static final String E_DELETE_FAILED = "3";

    /** 실패 코드 (query) */
    public static final String E_QUERY_FAILED = "4";

    /** Insert 성공 */
    public static final String INSERT_SUCCESS = "5";

    /** Update 성공 */
    public static final String UPDATE_SUCCESS = "6";

    /** Delete 성공 */
    public static final String DELETE_SUCCESS = "7";

    /** Query 성공 */
    public static final String QUERY_SUCCESS = "8";

    /** 파일 구분자 */
    public static final String SEPARATOR = "!@";

    /*************************************************************
     * 컬럼 명
     *************************************************************/

    /** 담당 소속부서조직레벨 */
    public static final String D_ORG_CODE = "d_orgCode";

    /** 담당 소속부서직위 */
    public static final String D_POSITION = "d_position";

    /** 담당 소속부서직위(이름) */
    public static final String D_POSITION_CN = "d_position_cn";

    /** 담당 소속부서부문 */
    public static final String D_DEPT = "d_dept";

    /** 담당 소속부서부문(이름) */
    public static final String D_DEPT_CN = "d_dept_cn";

    /** 담당 소속부서부문 HeadID */
    public static final String D_ROOT_DEPT_ID = "d_root_dept_id";

    /**
     * Column names for the original and delegating users; the map keys must match the statement
     * columns exactly.
     */
    public static final String ORIGINAL_USER_NAME = "original_user_name";
    

    public static final String ORIGINAL_USER = "original_user";

    public static final String DELEGATE_USER_NAME = "delegate_user_name";
    
    /** 재물표GDPL발 부서부문 */
    public static final String O_ORG_CODE = "o_orgCode";
    /**
     * Column keys with the o_ prefix, paired with the d_ constants above.
     */
    public static final String O_POSITION = "o_position";
    public static final String O_POSITION_CN = "o_position_cn";
    public static final String O_DEPT = "o_dept";
    public static final String O_DEPT_CN = "o_dept_cn";
    public static final String O_ROOT_DEPT_ID = "o_root_dept_id";

    
    //conf 配置常量    
    public static final String PROVIDER_CONFIG = "dbConfigProvider";
    
    /**
     * Key under PROVIDER_CONFIG that CommonFileExporter reads as the export root directory;
     * filePath is appended to it.
     */
    public static final String EXPORT_ROOT_PATH = "exportRootPath";

    /**
     * Key under the same provider naming the root directory for temporary files.
     */
    public static final String TEMP_FILE_ROOT_PATH = "tempFileRootPath";

}
