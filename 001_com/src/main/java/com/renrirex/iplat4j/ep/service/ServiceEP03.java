/*
 * Serves diagnostic information about the running platform. The database product name, URL and
 * user are read once from JDBC metadata when the class loads. getInfo adds JVM memory, the
 * framework version and a "license" block to these. Other methods look up a Spring bean by name
 * and find the location a class was loaded from. The database fields are static, so every getInfo
 * call reuses the values captured at class load.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.license.LicenseStub;
import com.renrirex.vfj.info.SystemInfo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceEP03 extends ServiceEPBase {
    private static final Logger logger = Logger.getLogger(ServiceEP03.class);

    @Override
    public EiInfo initLoad(EiInfo inParam) {
        return super.initLoad(inParam);
    }

    /**
     * These empty defaults stay in place if no connection is obtained or reading the metadata
     * throws.
     */
    private static String dbName = "";
    private static String dbUrl = "";
    private static String dbUserName = "";

    static {
        Connection con = null;

        // Runs once at class load, so the "namedSqlDao" bean must already be in the Spring context
        // when this class is first used.
        NamedSqlDao dao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
        con = dao.getDbConnection();
        if(con != null)
        {
            try {
                DatabaseMetaData meta = con.getMetaData();
                dbName = meta.getDatabaseProductName();
                dbUrl = meta.getURL();
                dbUserName = meta.getUserName();
            } catch (Exception e) {
                logger.error("获取数据库信息时出错："+e);
            }finally{
                // The connection is released even when reading the metadata fails, and a failure
                // to close is only logged.
                if(con != null){
                    try {
                        dao.closeDbConnection(con);

                    } catch (Exception e) {
                        logger.error("无法正常释放数据库连接！："+e);
                    }
                }
            }

        }
    }

    public EiInfo getInfo(EiInfo inInfo) {

        // Starts from getVMInfo's new EiInfo, so nothing in inInfo is carried into the result.
        EiInfo outInfo = this.getVMInfo(inInfo);

        outInfo.set("dbName", dbName);
        outInfo.set("dbUrl", dbUrl);
        outInfo.set("dbUserName", dbUserName);
        outInfo.set("serverVersion", FrameworkInfo.getVersion());
        outInfo =getLicenseInfo(outInfo);
        return outInfo;
    }

    private EiInfo getLicenseInfo(EiInfo outInfo) {

        EiBlock block = outInfo.addBlock("license");
        // The first element equal to "0" marks a valid license, and the second is the readable
        // text, whose newlines become <br> for HTML display.
        String[] ret = LicenseStub.getLicenseInfo();
        block.set("valid", "0".equals(ret[0]));
        block.set("allInfo", ret[1].replace("\n", "<br>"));
        return outInfo;
    }


    public EiInfo getVMInfo(EiInfo inInfo){
        SystemInfo sysInfo = new SystemInfo();

        EiInfo outInfo = new EiInfo();

        // Values are strings with a KB suffix, for example 524288 becomes "524288KB".
        outInfo.set("freeMemory" , "" + sysInfo.getFreeMemoryKB() + "KB");
        outInfo.set("totalMemory",  "" + sysInfo.getTotalMemoryKB() + "KB");


        return outInfo;
    }

    public EiInfo getBean(EiInfo inInfo){
        String name = "";
        EiInfo outInfo = new EiInfo();
        // These defaults, "否" and empty strings, are returned for a blank name or a name with no
        // bean. A bean that is found replaces them with "是", its class and its toString.
        outInfo.set("EP03defineFlag", "否");
        outInfo.set("EP03classInfo", "");
        outInfo.set("EP03beanInfo", "");

        name = inInfo.getString("EP03beanName");

        if(StringUtils.isBlank(name))
        {
            return outInfo;
        }

        if(SpringApplicationContext.containsBean(name)){
            Object bean = SpringApplicationContext.getBean(name);
            if(bean != null)
            {
                outInfo.set("EP03defineFlag", "是");
                outInfo.set("EP03classInfo", bean.getClass().toString());
                outInfo.set("EP03beanInfo", bean.toString());
            }
        }

        return outInfo;
    }

    public EiInfo getCodeSource(EiInfo inInfo){
        String name = "";
        String codeSourceInfo = "";
        EiInfo outInfo = new EiInfo();

        name = inInfo.getString("EP03className");

        try{
            // A null name makes Class.forName throw NullPointerException. A class with no code
            // source, such as a JDK core class, makes getLocation fail the same way. Both are
            // caught by the general branch and give "无法获取类载入路径信息".
            Class clazz = Class.forName(name);
            codeSourceInfo = clazz.getProtectionDomain().getCodeSource().getLocation().toString();
        }catch(java.lang.ClassNotFoundException e)
        {
            logger.error("ClassNotFoundException for className:"+name);
            logger.error("异常信息:"+e);
            codeSourceInfo = "无法找到类";
        }catch(Exception e)
        {
            logger.error("Exception for className:"+name);
            logger.error("异常信息:"+e);
            codeSourceInfo = "无法获取类载入路径信息";
        }

        outInfo.set("EP03codeSource", codeSourceInfo);

        return outInfo;
    }

}
