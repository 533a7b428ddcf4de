/*
 * Manages a Log4j configuration whose per-category overrides survive reloads. The synchronized
 * getInstance creates one instance lazily, using a URL set earlier by initialize or else the
 * default classpath lookup. The constructor takes the Log4jExtConfigurator bean from Spring if
 * exactly one exists, otherwise an in-memory one, and then refreshes. refresh reloads the file,
 * replaces the appender factory and reapplies every stored category. resetCategory applies and
 * stores a single category, while removals clear the loggers and then refresh.
 */
package com.renrirex.iplat4j.logging.log4j;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.logging.log4j.appender.AppenderFactory;
import com.renrirex.iplat4j.logging.log4j.impl.MemLog4jExtConfigurator;

import java.net.URL;
import java.util.Map;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Log4j特化管理器，Log4j系统初始化时可以使用缺省的配置，如果需要根据设置信息进行一些调度，
 * 比如Appender需要根据设置来自动绑定等
 */
public class Log4jManager {
	private static URL selfUrl = null;
	public synchronized static Log4jManager getInstance() {
		if(SELF == null)  {
            if(selfUrl == null) { //如果没有设定URL，则使用缺省值
                selfUrl = Log4jUtils.getDefaultConfigurationURL();
            }
            //初始化Log4j
            org.apache.log4j.Logger.getRootLogger();
			SELF = new Log4jManager(selfUrl);
		}
		return SELF;
	}
    
    /**
     * Has an effect only before the first getInstance, because the URL is read just when SELF is
     * created.
     */
    public static void initialize(URL url) {
        selfUrl = url;
    }
	
	/**
	 * Null until the first getInstance call creates the manager.
	 */
	public static Log4jManager SELF ;
	
	private URL url = null;
	private Log4jExtConfigurator extMgr = new MemLog4jExtConfigurator();
	private AppenderFactory appenderFactory = null;
	
	private Log4jManager() {
		this(Log4jUtils.getDefaultConfigurationURL());
	}
	private Log4jManager(URL url) {
		Map extentions = SpringApplicationContext
			.getBeansOfType(Log4jExtConfigurator.class);
		// More than one bean is rejected; zero beans keep the in-memory default.
		if(extentions.size() > 1 ) {
			throw new IllegalStateException("multiple beans of " +
            		"Log4jExtConfigurator configured!");
		}
		if(extentions.size() == 1) { 
			Object obj = extentions.values().toArray()[0] ;
			extMgr = (Log4jExtConfigurator) obj ;
		}
		
		this.url = url;
		// refresh needs url and extMgr to be set first; a null URL makes the reload throw
		// IllegalStateException.
		refresh();
	}
	
	/**
	 * 对于日志分类的设定直接修改Log4j设置，并将设定信息保存到扩展管理器中，
	 * 以便刷新配置后重新加载
	 */
	public void resetCategory(CategoryDTO cate) {
		//设定Log4j的处理器
		initializeLog4jWith(cate);
		//将设定信息保持到扩展管理器中
		extMgr.setCategory(cate);
	}
	/**
	 * Removing a category clears its logger's level and appenders; the whole configuration is
	 * then reloaded from the file and the remaining categories are reapplied.
	 */
	public void removeCategory(CategoryDTO cate) {
		extMgr.removeCategory(cate);
		clearLogger(cate);
		refresh();
	}
	public void removeCategories(CategoryDTO [] cates) {
		for(int i = 0 ; i < cates.length ; i++) {
			extMgr.removeCategory(cates[i]);
			clearLogger(cates[i]);
		}
		refresh();
	}
	/**
	 * 重新读入设定类别
	 */
	public void refresh() {
		//如何保证日志分类的原子性呢？会不会存在Log4j读取日志设定，而同时其他线程修改了扩展配置信息？
		Log4jUtils.reloadConfiguration(url);
		//在清空所有的Logger后，系统的Root记录器等系统分类记录器也没有了，需要设定
		appenderFactory = new AppenderFactory();
		// Reloading the file drops earlier logger settings, so each stored category is reapplied
		// on top of the file configuration.
		CategoryDTO [] cates = extMgr.getCategories();
		for(int i = 0 ; i < cates.length; i++) {
			initializeLog4jWith(cates[i]);
		}
	}
	private void clearLogger(CategoryDTO cate) {
		Logger logger = Logger.getLogger(cate.getName());
		logger.setLevel(null);
		logger.removeAllAppenders();
	}
	/**
	 * The level falls back to the logger's current level when the text is not a known level name
	 * (e.g. "DEBUG" sets DEBUG, an unknown word keeps the old level); existing appenders are
	 * replaced by the factory's, so refresh must have created appenderFactory first.
	 */
	private void initializeLog4jWith(CategoryDTO cate) {
		Logger newLogger = Logger.getLogger(cate.getName());
		//如果设置有问题，则还是使用原来级别
		newLogger.setLevel(toLevel(cate.getLevel(),newLogger.getLevel()));
		//删除原来的附属记录器
		newLogger.removeAllAppenders();
		Appender appender = appenderFactory.getAppender(cate.getAppender());
		newLogger.addAppender(appender);		
	}
	/**
	 * 扩展配置器的管理部分，若Spring中配置了Log4jExtConfigurator则使用该配置器，
	 * 否则使用缺省的内存实现
	 */
	public void setExtConfigurator(Log4jExtConfigurator extMgr) {
		// Swapping the configurator does not refresh; categories applied from the old one stay in
		// effect until the next refresh.
		this.extMgr = extMgr;
	}
	public Log4jExtConfigurator getExtConfigurator() {
		return this.extMgr;
	}
	public AppenderFactory getAppenderFactory() {
		return appenderFactory;
	}
    public void setConfigURL(URL url){
        this.url = url;
    }
    protected URL getConfigURL(){
        return this.url;
    }
	
	  private Level toLevel(String level, Level defaultLevel) {
	  return Log4jUtils.toLevel(level, defaultLevel);
	  }

}
