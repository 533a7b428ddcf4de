/*
 * Holds the string keys that name service method parameters; in the first group each value equals
 * its field name, so callers can refer to a parameter by constant instead of repeating the
 * literal.
 */
package com.renrirex.iplat4j.ep.util;

public class MethodParamConstants {

    // 服务方法参数名称
    public static String outDataBlock = "outDataBlock";
    public static String daoEPBaseBean = "daoEPBaseBean";
    public static String sqlName = "sqlName";
    public static String copyProperty = "copyProperty";
    public static String eiBlockMeta = "eiBlockMeta";
    public static String queryBlock = "queryBlock";
    public static String inDataBlock = "inDataBlock";
    public static String countSqlName = "countSqlName";

    /**
     * These keys carry an edfa51_ prefix and so differ from their field names, e.g. edfa51FuncId
     * holds "edfa51_funcId".
     */
    public static String edfa51FormEname = "edfa51_formEname";
    public static String edfa51FuncId = "edfa51_funcId";
    public static String edfa51UserId = "edfa51_userId";
    public static String edfa51EiBlockMetaIn = "edfa51_eiBlockMetaIn";
    public static String edfa51EiBlockMetaOut = "edfa51_eiBlockMetaOut";
}
