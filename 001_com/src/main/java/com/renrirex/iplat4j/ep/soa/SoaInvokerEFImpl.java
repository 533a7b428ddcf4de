/*
 * Routes a SOA call, named by serviceName and methodName in an EiInfo, to a Spring bean and
 * registers that bean on first use. The bean name is "Service" plus the service name. When the
 * context lacks it, getClassLoadName derives the class from the service's subsystem and project,
 * and a bean definition with a dao property is registered and fetched under a lock. The method is
 * then found by reflection as methodName(EiInfo) and invoked, and any failure is logged and
 * rethrown as a PlatException.
 */
package com.renrirex.iplat4j.ep.soa;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.impl.AbstactSoaInvokerImpl;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.util.NameParser;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 未注册的Service按需注册到Spring容器后调用，考虑到可能瞬间会产生大量的Service请求对象，注册时加锁进行控制
 * 
 */
public class SoaInvokerEFImpl extends AbstactSoaInvokerImpl {

    private static final Logger logger = Logger.getLogger(SoaInvokerEFImpl.class);
    /**
     * Per-instance lock that joins bean registration and its first getBean into one step.
     */
    private Object lock = new Object();

    public SoaInvokerEFImpl() {

    }

    /**
     * Builds the class name by convention: for service name S, NameParser gives the subsystem,
     * FrameworkInfo maps that to a project, and the result is
     * com.renrirex.<project>.<subsystem>.service.ServiceS.
     */
    public static String getClassLoadName(String serviceName, String methodName) {

        String subSystemName = NameParser.getServicePackageName(serviceName);
        String projectName = FrameworkInfo.getProjectEnameByModule(subSystemName);
        return new StringBuilder("com.renrirex.").append(projectName).append(".").append(subSystemName).append(".service.Service")
                .append(serviceName).toString();
    }

    @Override
    public EiInfo invoke(EiInfo inInfo) {

        ConfigurableApplicationContext applicationContext = null;
        String serviceName = inInfo.getString(EiConstant.serviceName);
        String methodName = inInfo.getString(EiConstant.methodName);

        String logStr = new StringBuilder("****SoaRouter Invoke [").append(serviceName).append(".").append(methodName).append("][")
                .append(new SimpleDateFormat("HHmmssSSS").format(new Date())).append("] start...").toString();
        if (logger.isInfoEnabled()) {
            logger.info(logStr);
        }
        // A missing service name fails at once, while a missing method name defaults to execute.
        if (StringUtils.isEmpty(serviceName)) {
            throw new PlatException("E_Soa_ServiceNameNotfound");
        }

        String serviceFullName = new StringBuilder("Service").append(serviceName).toString();
        if (StringUtils.isEmpty(methodName)) {
            methodName = "execute";
        }

        Class appServiceClass = null;
        Object appServiceInstance = null;
        try {
            applicationContext = (ConfigurableApplicationContext) SpringApplicationContext.getApplicationContext();

            if (!applicationContext.containsBeanDefinition(serviceFullName)) {
                /**
                 * 注册Bean时进行同步操作
                 */
                long bf = System.currentTimeMillis();

                MutablePropertyValues properties = new MutablePropertyValues();
                // 要添加的属性值
                properties.addPropertyValue("dao", new StringBuilder(String.valueOf(serviceName)).append("Dao, autoLimit, autoCount").toString());

                // If no class exists at the derived name, Class.forName throws and the catch below
                // reports ep.0011.
                appServiceClass = Class.forName(SoaInvokerEFImpl.getClassLoadName(serviceName, methodName));

                RootBeanDefinition definition = new RootBeanDefinition(appServiceClass, null, properties);
                DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory) applicationContext.getBeanFactory();
                synchronized (lock) {
                    beanFactory.registerBeanDefinition(serviceFullName, definition);
                    appServiceInstance = SpringApplicationContext.getBean(serviceFullName);
                }
                long period = System.currentTimeMillis() - bf;
                logStr = new StringBuilder("----init Add Service[").append(serviceName).append(".").append(methodName).append("] cost [")
                        .append(period).append("]").toString();
                if (logger.isInfoEnabled()) {
                    logger.info(logStr);
                }
            } else {
                appServiceInstance = SpringApplicationContext.getBean(serviceFullName);
            }

            // execute method
            Method appServiceMethod = appServiceInstance.getClass().getMethod(methodName, EiInfo.class);
            EiInfo outInfo = (EiInfo) appServiceMethod.invoke(appServiceInstance, inInfo);
            logStr = new StringBuilder("****SoaRouter [").append(serviceName).append(".").append(methodName).append("][")
                    .append(new SimpleDateFormat("HHmmssSSS").format(new Date())).append("] end!").toString();

            if (logger.isInfoEnabled()) {
                logger.info(logStr);
            }
            return outInfo;
        } catch (Exception e) {
            logStr = new StringBuilder("****SoaRouter[").append(serviceName).append(".").append(methodName).append("][")
                    .append(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())).append("] error!").toString();
            logger.error(logStr, e);

            // Reflection wraps exceptions from the service in InvocationTargetException. A
            // PlatException cause is therefore rethrown unchanged, keeping the application's own
            // message.
            if (e.getCause() != null && e.getCause() instanceof PlatException) {
                // 解开应用异常。
                throw (PlatException) e.getCause();
            }

            // Other errors set ep.0011 on inInfo with the service name and the root-cause text.
            // The cause's text, or else the exception's, goes in the detail message, and inInfo
            // travels inside the thrown PlatException.
            Object[] args = new String[] { (String) inInfo.get(EiConstant.serviceName), ExceptionUtil.getRootCauseMessage(e) };
            inInfo.setMsgByKey("ep.0011", args);
            if (e.getCause() != null) {
                inInfo.setDetailMsg(e.getCause().toString());
            } else {
                inInfo.setDetailMsg(e.toString());
            }
            throw new PlatException("ep.0011", args, e, inInfo);
        }
    }

}
