/*
 * Gathers runtime and platform details for a diagnostics view. A static block reads the database
 * product name, URL and user name once, when the class is initialised, through a connection taken
 * from the namedSqlDao bean. getInfo combines those stored values with memory figures, the JNDI
 * flag, the framework version and a license block. getBean and getCodeSource answer lookups for a
 * named Spring bean and a class. Each reply is built in a new EiInfo rather than by editing the
 * request.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.SystemInfo;
import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.data.datasource.JndiCheckUtils;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.license.LicenseStub;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

import java.sql.Connection;
import java.sql.DatabaseMetaData;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;

public class ServiceEP03 extends ServiceEPBase {

	private static final Logger logger = LoggerFactory.getLogger(ServiceEP03.class);
	//连接的数据库信息
	private static String dbName = "";
	/**
	 * These static fields are shared by every instance and written only by the static block; they
	 * stay empty strings when no connection is returned or reading the metadata throws.
	 */
	private static String dbUrl = "";
	private static String dbUserName = "";
 
	// 静态块初始化数据库连接信息
	static {
		// Runs on first use of the class, so the namedSqlDao bean must already exist in the
		// application context by then.
		NamedSqlDao dao = (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao");
		Connection con = dao.getDbConnection();
		if (con != null) {
			try {
				DatabaseMetaData meta = con.getMetaData();
				dbName = meta.getDatabaseProductName();
				dbUrl = meta.getURL();
				dbUserName = meta.getUserName();
			} catch (Exception e) {
				logger.error("获取数据库信息时出错："+e);
			} finally {
				// Closing inside finally releases the connection even when a metadata read has
				// failed; an error while closing is only logged.
				try {
					dao.closeDbConnection(con);
				} catch (Exception e) {
					logger.error("无法正常释放数据库连接！："+e);
				}
			}
		}
	}
	
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	public EiInfo getInfo(EiInfo info) {
		EiInfo outInfo = new EiInfo();
		SystemInfo sysInfo = new SystemInfo();
		// Memory values go out as text with a "KB" suffix, not as numbers.
		outInfo.set("freeMemory", sysInfo.getFreeMemoryKB() + "KB");
		outInfo.set("totalMemory", sysInfo.getTotalMemoryKB() + "KB");
		outInfo.set("dbName", dbName);
		outInfo.set("dbUrl", dbUrl);
		outInfo.set("dbUserName", dbUserName);
		outInfo.set("dbJndi", JndiCheckUtils.isJndi()?"是":"否");
		outInfo.set("serverVersion", FrameworkInfo.getVersion());
        // 获取授权信息
		EiBlock block = outInfo.addBlock("license");
		// valid is true only when element 0 equals "0"; newlines in element 1 become <br> so the
		// text shows line breaks as HTML.
		String[] ret = LicenseStub.getLicenseInfo();
        block.set("valid", "0".equals(ret[0]));
        block.set("allInfo", ret[1].replace("\n", "<br>"));
		return outInfo;
	}

    public EiInfo getBean(EiInfo info) {
        EiInfo outInfo = new EiInfo();
        // Defaults keep these keys in the reply when the name is blank or unknown; EP03beanDefine
        // is set only once the name is found in the context.
        outInfo.set("EP03defineFlag", "否");
        outInfo.set("EP03classInfo", "");
        outInfo.set("EP03beanInfo", "");

        String name = info.getString("EP03beanName");
        // isBlank covers null, empty and whitespace-only names before the context is asked.
        if (!StringUtils.isBlank(name) && PlatApplicationContext.containsBean(name)) {
            Object bean = PlatApplicationContext.getBean(name);
            if (bean != null) {
                outInfo.set("EP03defineFlag", "是");
                outInfo.set("EP03classInfo", bean.getClass().toString());
                outInfo.set("EP03beanInfo", bean.toString());
                // The cast exposes the bean factory, which holds the BeanDefinition whose resource
                // description names where the bean was declared.
                ConfigurableApplicationContext cac = (ConfigurableApplicationContext)PlatApplicationContext.getApplicationContext();
                ConfigurableListableBeanFactory fac = cac.getBeanFactory();
                BeanDefinition define = fac.getBeanDefinition(name);
                bean = PlatApplicationContext.getBean(name);
                outInfo.set("EP03beanDefine", define.getResourceDescription());
            } else {
                outInfo.set("EP03beanDefine", "N/A");
            }
        }
        return outInfo;
    }


    @SuppressWarnings("all")
    public EiInfo getCodeSource(EiInfo info) {
	    EiInfo outInfo = new EiInfo();
        String name = info.getString("EP03className");
        String codeSourceInfo = "";
        try {
            // Bootstrap classes such as java.lang.String have no code source, so the resulting
            // NullPointerException falls to the second catch and reports the generic message.
            Class clazz = Class.forName(name);
            codeSourceInfo = clazz.getProtectionDomain().getCodeSource().getLocation().toString();
        } catch (ClassNotFoundException e) {
            logger.error("ClassNotFoundException for className:"+name);
            logger.error("异常信息:"+e);
            codeSourceInfo = "无法找到类";
        } catch (Exception e) {
            logger.error("Exception for className:"+name);
            logger.error("异常信息:"+e);
            codeSourceInfo = "无法获取类载入路径信息";
        }
        outInfo.set("EP03codeSource", codeSourceInfo);
	    return outInfo;
    }

}
