/*
 * Runs a named no-argument method on every InitAfterContextStart bean once its own Spring context
 * has finished refreshing, then logs a banner and the framework version. Spring supplies the
 * context through setApplicationContext before events arrive. The stored reference is compared
 * with the event's context, and destroy clears it and releases Resources.
 */
package com.renrirex.iplat4j.core.ioc.spring;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.Resources;

import java.lang.reflect.Method;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * 项目运行时，在初始化时运行
 * 事件： spring 容器初始化完成后调用此方法
 */
public class PlatApplicationContextInitializer implements 
        ApplicationListener, ApplicationContextAware, DisposableBean {
    
    // 日志记录器
    private static final Logger logger = LoggerFactory.getLogger(PlatApplicationContextInitializer.class);
    
    // 保存应用上下文
    private ApplicationContext applicationContext;
    // 需要加载的初始化程序名称
    private String initMethodName = "init";
    
    /**
     * 设置需要加载的初始化程序名称，初始程序必须是无参的方法
     * @param initMethodName 加载的方法名称
     */
    public void setInitMethodName(String initMethodName) {
        // The method is looked up with getMethod, so it must be public; it may be declared in a
        // superclass.
        this.initMethodName = initMethodName;
    }
    
    /**
     * bean加载（实现ApplicationListener的加载接口）
     */
    public void onApplicationEvent(ApplicationEvent event) {
        // 判断是否是加载上下文
        if (event instanceof ContextRefreshedEvent) {
            ContextRefreshedEvent cfe = (ContextRefreshedEvent) event;
            // The identity check skips refresh events published by other contexts, such as a
            // parent or child, so the init methods run only for this bean's own context, once per
            // refresh.
            if (cfe.getApplicationContext() == this.applicationContext) {  
                // 调用所有InitAfterContextStart类型的beans中的初始化方法
                Map<String,InitAfterContextStart> beans = applicationContext.getBeansOfType(InitAfterContextStart.class);
        		System.out.println("[SpringApplicationContext] init beans after context started...");
                if(beans != null){
                    for(Map.Entry<String, InitAfterContextStart> entry : beans.entrySet()){
                        try {
                            logger.info("[SpringApplicationContext] init bean ["+entry.getKey()+"]");
                            Object bean = entry.getValue();
                            // Reflection means the bean need not declare the method through an
                            // interface; a bean without it throws NoSuchMethodException, which is
                            // logged.
                            Method initMethod = bean.getClass().getMethod(this.initMethodName);
                            initMethod.invoke(bean);
                        } catch (Exception e) {
                            // Failures are logged for each bean, and the loop continues with the
                            // remaining beans.
                            logger.error(e.getMessage(), e);
                        }
                    }
                }
                logger.info("[SpringApplicationContext] init beans finished.");
                logger.info("\n     _ ____  __      __  __ __      __   _    _______\n"+
		    			    "   (_) __ \\/ /___ _/ /_/ // /     / /  | |  / / ___/\n"+
		    			    "  / / /_/ / / __ `/ __/ // /___  / /   | | / / __ \\ \n"+
		    			    " / / ____/ / /_/ / /_/__  __/ /_/ /    | |/ / /_/ / \n"+
		    			    "/_/_/   /_/\\__,_/\\__/  /_/  \\____/     |___/\\____/  \n"+
		    			    "                                                     ");
		    	logger.info("[PlatApplicationContextInitializer] iPlat core version is "+FrameworkInfo.getVersion());
            } 
        }
    }
    
    /**
     * 设置应用上下文
     * @param applicationContext 应用上下文
     * @throws BeansException 上下文信息错误
     */
    public void setApplicationContext(ApplicationContext applicationContext)  
            throws BeansException {  
        this.applicationContext = applicationContext;  
    }

    /**
     * 清除动作
     */
    public void destroy() throws Exception {  
        applicationContext = null;
        // 清除资源
        Resources.destroy();
    }
}
