/*
 * Configures two logging back ends when the web application starts. It first configures the
 * framework's own logger and then log4j. For each one, a servlet context init parameter is
 * resolved to a URL, and a default URL is used when the parameter is absent or cannot be resolved.
 * When neither URL exists, it only prints a notice and that back end is not initialized. Shutdown
 * does nothing.
 */
package com.renrirex.iplat4j.logging.config;

import com.renrirex.iplat4j.logging.log4j.Log4jManager;
import com.renrirex.iplat4j.logging.log4j.Log4jUtils;

import java.io.FileNotFoundException;
import java.net.URL;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.util.ResourceUtils;
import org.springframework.util.SystemPropertyUtils;
import org.springframework.web.util.WebUtils;

/*
 * web容器加载初始化动作
 */
public class LoggerInitializingListener implements ServletContextListener {
	/**
	 * This is the servlet context init parameter that holds the location of the logger
	 * configuration.
	 */
	private final String LOGGER_CONFIG_LOCATION = "loggerConfigLocation"; // 日志配置位置参数名


	@Override
	public void contextInitialized(ServletContextEvent event) {
	    // The framework logger is configured before log4j.
	    initLogger(event.getServletContext());
	    initLog4j(event.getServletContext());
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}

	private void initLogger(ServletContext servletContext) {
        String configLocation = servletContext.getInitParameter(LOGGER_CONFIG_LOCATION);//加载到到配置位置
        URL configResourceUrl = resolve(servletContext,configLocation);//得到配置位置引用对象
        // A null URL here covers both a missing init parameter and a location that could not be
        // found.
        if(configResourceUrl == null){//默认加载配置
            configResourceUrl = ConfiguratorHolder.getDefaultConfigurationURL();
        }
        if(configResourceUrl == null){//配置不存在
            System.out.println("[iPlat4j] logger configuration file NOT found");
        }else{
            System.out.println("[iPlat4j] initilize logger with configuration file" + configResourceUrl.getPath());
            ConfiguratorHolder.initialize(configResourceUrl);//初始化配置管理器
        }
	}
	
	private void initLog4j(ServletContext servletContext) {
        // Follows the same steps as initLogger, but uses the "log4jConfigLocation" parameter and
        // falls back to the log4j default URL.
        String configLocation = servletContext.getInitParameter("log4jConfigLocation");//加载到到配置位置
        URL configResourceUrl = resolve(servletContext,configLocation);//得到配置位置引用对象
        if(configResourceUrl == null){//默认加载配置
            configResourceUrl = Log4jUtils.getDefaultConfigurationURL();
        }
        if(configResourceUrl == null){//配置不存在
            System.out.println("[iPlat4j] log4j configuration file NOT found");
        }else{
            System.out.println("[iPlat4j] initilize log4j with configuration file" + configResourceUrl.getPath());
            Log4jManager.initialize(configResourceUrl);//初始化日志管理器
        }
	}
	
	/*
	 * 得到配置位置
	 */
	private URL resolve(ServletContext servletContext,String path) {
		
        // ${...} placeholders are replaced from system properties. A location that is not a URL or
        // "classpath:" form is treated as a path inside the web application and converted to a
        // real file path. A FileNotFoundException from either step is swallowed, and null is
        // returned so the caller falls back to its default.
        if(path == null){
            return null;
        }
        URL configResourceUrl = null;
        try{
            String location = SystemPropertyUtils.resolvePlaceholders(path);//配置系统属性
            if(!ResourceUtils.isUrl(location)){//URL资源判断
                location = WebUtils.getRealPath(servletContext,location);//得到真实位置
            }
            configResourceUrl = ResourceUtils.getURL(location);//得到URL引用对象
        }catch(FileNotFoundException e){
            //Ignore the file not found exception.
        }
        
		return configResourceUrl;
	}
}
