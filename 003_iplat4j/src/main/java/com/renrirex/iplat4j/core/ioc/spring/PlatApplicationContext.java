/*
 * Loads layered .properties settings into one shared static Properties table and into JVM system
 * properties, and gives static access to the Spring context for bean lookups. initProjectConfig
 * drives the load in this order: the project's application.properties, then module-config files
 * from the core jar, other jars and classpath directories, then values from a pluggable database
 * loader, then the directory module-config.properties. A later source replaces earlier values for
 * the same key, but keys that were already system properties before loading keep their original
 * values. Spring publishes the context through setApplicationContext, and the static getters wait
 * until it is set.
 */
package com.renrirex.iplat4j.core.ioc.spring;

import com.renrirex.iplat4j.core.exception.PlatException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.PropertyPlaceholderHelper;
import org.springframework.util.ResourceUtils;

/**
 * 用于获取Spring应用上下文（上下文），以供程序使用Spring Bean
 */

@Component  
@Lazy(false)
public class PlatApplicationContext implements ApplicationContextAware,  
                                              DisposableBean {  
    // 模块配置文件名称
    public static final String MODULE_CONFIG = "module-config";
    // 项目配置文件名称
    public static final String PROJECTS_CONFIG = "application";
    // 系统配置文件属性文件名称的后缀
    public static final String PROPERTIES_SUFFIX = ".properties";
    /**
     * Appended to a resource name to form a wildcard such as module-config-*.properties, which
     * matches module-config-iplat4j-core.properties among others.
     */
    public static final String MODULES_SUFFIX = "-*";
    // iPlat核心包的名称后缀
    public static final String CORE_SUFFIX = "-iplat4j-core";
    // 多项目使用资源的前缀
    public static final String CLASS_PATH_PREFIX = "classpath*:";
    
    // 日志记录器
    private static final Logger logger = LogManager.getLogger(PlatApplicationContext.class);
    // 声明一个静态变量保存
    private static volatile ApplicationContext CONTEXT;
    // 所有配置
    private static Map<String, ProjectConfig> loadedProjectConfigs = new HashMap<String, ProjectConfig>();
    /**
     * Merged view of every loaded key; getProperty, replacePlaceholders and both getters below
     * read this one table.
     */
    private static Properties properties = new Properties();
    //自定义数据库配置属性读取类名称
    private static String propertiesLoaderClassName = "com.renrirex.iplat4j.core.ioc.spring.DatabaseProperties";
    
    /**
     * 取配置项
     * @param key key值
     * @return 配置项值
     */
    public static String getProperty(String key) {
	// containsKey looks only at this table, so a key that exists only as a system property or
	// environment variable yields the empty string here, even though replacePlaceholders would
	// resolve it.
	if (properties.containsKey(key)) {
	    // The stored value is itself resolved, so nested placeholders expand: with a=x-${b} and
	    // b=1, getProperty("a") returns x-1.
	    return replacePlaceholders("${" + key + "}");
	} else {
	    return "";
	}
    }
    
	/**
	 * Resolves every ${NAME} and ${NAME:default} inside the given text, not just a single key: against the loaded
	 * properties, then the JVM's system properties and the environment, as the Spring context resolves the settings.
	 */
	public static String replacePlaceholders(String key) {
		// The arguments are the prefix, the suffix, the separator before a default value, and true
		// so that a name with no value anywhere stays in the text as ${name} instead of raising an
		// error.
		PropertyPlaceholderHelper propertyPlaceholderHelper = new PropertyPlaceholderHelper("${", "}", ":", true);
		return propertyPlaceholderHelper.replacePlaceholders(key, name -> properties.getProperty(name, System.getProperty(name, System.getenv(name))));
	}
	
    /**
     * 取所有配置项
     * @return 配置项
     */
    public static Map getAllProperties() {
	    // Returns the live table, not a copy, so changes made by a caller are seen by getProperty.
	    return properties;
    }
    
    /**
     * 取所有配置项
     * @return 配置项
     */
    public static Properties getAllPropertiesObject() {
	    return properties;
    }
    
    /**
     * 设置自定义数据库配置属性读取类名称，用于重设默认配置，需要在频繁使用前设置
     * @param propertiesLoaderClassName
     */
    public static void setPropertiesLoaderClassName(String propertiesLoaderClassName){
        // The name is only read when initDbConfig runs, so it must be set before initProjectConfig
        // for it to take effect.
        PlatApplicationContext.propertiesLoaderClassName = propertiesLoaderClassName;
    }
    
    /**
     * 取Spring应用上下文（上下文环境）
     * @return
     */
    public static ApplicationContext getApplicationContext() {  
        // Blocks the calling thread until setApplicationContext has stored a context.
        waitApplicationContext();
	    return CONTEXT;  
    }  
	
    /**
     * 设置Spring应用上下文（上下文环境）
     */
    public void setApplicationContext(ApplicationContext applicationContext)  
            throws BeansException {  
        // A null context is only logged, and any context stored earlier stays in place.
        if(applicationContext == null){//如果传入null值，记录错误日志
            Exception e = new NullPointerException("Trying set null context to PlatApplicationContext!");
            logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
        }else{//初始化值
            // CONTEXT is volatile, so threads looping in waitApplicationContext see this write.
            CONTEXT = applicationContext;  
            logger.info("[PlatApplicationContext] context is "+applicationContext.getId());
        }
    }
    
    /**
     * 从数据库读取系统配置
     */
    protected static void initDbConfig(Map<String,String> savedSystemProperties){
        try {
        	logger.info("[CONFIG] config datbase resources:");
    		// The named class must implement IPropertiesLoader and have a public no-argument
    		// constructor for newInstance and the cast to succeed.
    		Class propertiesLoaderClass = Class.forName(propertiesLoaderClassName);
    		IPropertiesLoader propertiesLoader = (IPropertiesLoader) propertiesLoaderClass.newInstance();
    		Properties databaseProperties = propertiesLoader.getProps();
    		// Database values enter the shared table here; loadPropertiesToConfig then restores
    		// any key that was a system property before loading started.
    		CollectionUtils.mergePropertiesIntoMap(databaseProperties, properties);
    		// The null URL marks these entries in loadedProjectConfigs as coming from the database
    		// rather than from a file.
    		loadPropertiesToConfig(null, databaseProperties, savedSystemProperties);
        }catch (Exception e) {
    		 // Any failure, including a missing loader class, is logged and not rethrown, so
    		 // startup continues with the file settings only.
    		 logger.error(e.getMessage(), e);
		}
    }
    
    /**
     * 取bean的名称
     * @param name bean的名称
     * @return bean
     */
    public static Object getBean(String name) {
        try {
            return getApplicationContext().getBean(name);
        }
        catch (Exception e) {
        	logger.error(e.getMessage(), e);
        	// Each lookup method here treats failures the same way: any exception, including a
        	// missing bean, becomes a PlatException with the E_Spring_BeansException code and the
        	// requested name as its argument.
        	throw new PlatException(SpringException.E_Spring_BeansException, new String[]{name}, e);
        }
    }
    
    /**
     * 取指定类的对象
     * @param name 对象的名称
     * @param requiredType 类的类型（一般用类或接口）
     * @return 类类型的实例
     */
    public static <T> T getBean(String name, Class<T> requiredType) {
        try {
            return getApplicationContext().getBean(name, requiredType);
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new PlatException(SpringException.E_Spring_BeansException, new String[]{name}, e);
        }
    }
    
    /**
     * 取指定类型的所有对象列表
     * @param clz 类的类型
     * @return 指定类型的实例列表
     */
    public static Map getBeansOfType(Class clz) {
        try {
            return getApplicationContext().getBeansOfType(clz);
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new PlatException(SpringException.E_Spring_BeansException, new String[]{clz.getName()}, e);
        }
    }
    
    /**
     * 判断bean是否在上下文中配置
     * @param name bean的名称
     * @return true 包含, false 不包含
     */
    public static boolean containsBean(String name) {
    	try {
    		return getApplicationContext().containsBean(name);
    	} catch (Exception e) {
    		logger.error(e.getMessage(), e);
    		throw new PlatException(SpringException.E_Spring_BeansException, new String[]{name}, e);
    	}
    }
    
    /**
     * 取项目配置
     */
    public static void initProjectConfig(){
    	// 保存当前系统属性，已存在的系统属性不被配置文件覆盖
		Properties properties = System.getProperties();
		// The copy is taken once, before any file is read, so values that loading itself writes to
		// system properties are not protected and a later source can still replace them.
		Map<String,String> savedSystemProperties = new HashMap<String,String>();
		for(Object key : properties.keySet()){
			savedSystemProperties.put((String)key, properties.getProperty((String)key));
		}
		
        // 首先加载application系统配置（主项目配置）
        initConfig(PROJECTS_CONFIG, false,savedSystemProperties);
        // 首先加载各module配置（各模块配置）
        initConfig(MODULE_CONFIG, true,savedSystemProperties);
        // 数据库配置读取（根据配置文件读取数据库配置数据）
        initDbConfig(savedSystemProperties);
        // 加载module或application配置（主工程及其module中在需要优先级的内容）
        initConfig(MODULE_CONFIG, false,savedSystemProperties);
        
        // Keys are sorted only so that the summary log lists them in a stable order.
        List<String> keys = new ArrayList<String>(loadedProjectConfigs.keySet());
        Collections.sort(keys);
        logger.info("[CONFIG] Config load completed!Result is:");
        for(String key : keys){
            logger.info("[CONFIG] "+loadedProjectConfigs.get(key));
        }
    }
    
    
    /**
     * 初始化，加载配置文件
     * @param resourceName 配置文件前缀
     * @param loadModule 是否一次加载module配置（module-config-*的配置）
     */
    protected static void initConfig(final String resourceName, boolean loadModule,Map<String,String> savedSystemProperties) {
        // With loadModule true every matching resource on the classpath is gathered; with false
        // only the first match is loaded, and only when it lies in a directory rather than a jar.
        try {
        	String resourceFullName = resourceName+PROPERTIES_SUFFIX;
        	// 取当前线程的上下文ClassLoader
        	ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
    		// getResource returns only the first match on the classpath.
    		URL projectConfig = contextClassLoader.getResource(resourceFullName);
    		
    		if(resourceFullName.equals(PROJECTS_CONFIG+PROPERTIES_SUFFIX)){
				logger.info("[CONFIG] config ["+resourceFullName+"] projectConfigUrl = "+(projectConfig == null ? "null" : projectConfig.toString()));
				logger.info("[CONFIG] config ["+resourceFullName+"] is Jar Url?" + (projectConfig != null && ResourceUtils.isJarURL(projectConfig) ? "true" : "false"));
    		}
    		// A match inside a jar is discarded here, so projectConfig is non-null only for a file
    		// in a classpath directory, such as the project's own classes folder.
    		if(projectConfig != null && !ResourceUtils.isJarURL(projectConfig)){
    			logger.info("[CONFIG] config: "+projectConfig.getPath());
    		}else{
    			projectConfig = null;
    			logger.info("[CONFIG] config ["+resourceFullName+"] NOT FOUND!");
    		}
        	
            if(loadModule){
            	URL coreConfig = null;
            	List<URL> moduleConfigs = new ArrayList<URL>();
                // 直接放在classpath下（未打包到jar中）的配置文件
                List<URL> unpackedConfigs = new ArrayList<URL>();
        		
            	// getResources returns every copy of the exact file name, for example
            	// module-config.properties found in several jars.
            	Enumeration<URL> resourceEnumeration = contextClassLoader.getResources(resourceFullName);
            	// 加载jar包中相应的配置，用于读取jar包（增加了读取包含文件夹情况的jar包
            	PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver() {
            		// Turns a plain file URL of a jar, such as file:/app/lib/a.jar, into
            		// jar:file:/app/lib/a.jar!/ so the jar's entries can be searched; if that URL
            		// is malformed the error is logged and the plain URL is used.
            		protected Resource convertClassLoaderURL(URL url) {
            			// file协议的jar文件转换为jar协议的资源
            			if("file".equals(url.getProtocol()) && (url.getFile().endsWith(".jar"))){
            				try {
								return new UrlResource("jar", url + "!/");
							} catch (MalformedURLException ex) {
								logger.error(ex.getMessage(), ex);
							}
            			}
            			return new UrlResource(url);
            		}
            		
            		// After the normal directory scan, also searches the jars in a lib directory
            		// beside a classes directory, so /app/WEB-INF/classes leads to
            		// /app/WEB-INF/lib, and adds matches found in each *.jar there.
            		@Override
            		protected Set<Resource> doFindPathMatchingFileResources(Resource rootDirResource, String subPattern) throws IOException {
            			// 解析所有jar包中项目配置信息 
            			Set<Resource> matches = super.doFindPathMatchingFileResources(rootDirResource, subPattern);
            			try{
            				File rootDir = rootDirResource.getFile();
            				
            				// 如果是classes目录，去掉classes目录，扫描lib
            				if(rootDir.getAbsolutePath().endsWith("/classes")){
                				// Replaces the trailing /classes with /lib; the next check does
                				// the same for Windows paths that use backslashes.
                				rootDir = new File(rootDir.getAbsolutePath().substring(0,rootDir.getAbsolutePath().lastIndexOf("/classes"))+"/lib");
            				}
            				if(rootDir.getAbsolutePath().endsWith("\\classes")){
                				rootDir = new File(rootDir.getAbsolutePath().substring(0,rootDir.getAbsolutePath().lastIndexOf("\\classes"))+"\\lib");
            				}
            				// If no such directory exists, only the normal scan results are
            				// returned.
            				if (rootDir.isDirectory()) {
                				logger.info("[CONFIG] config doFindPathMatchingJarResources rootDir: "+rootDir.getAbsolutePath());
            					Set<Resource> containedJARs = doFindMatchingFileSystemResources(
            						rootDir, "*.jar");
            					for (Resource jar : containedJARs) {
            						// 在jar包中查找匹配的资源
            						Set<Resource> matchingResourcesFoundInJar = doFindPathMatchingJarResources(
            							convertClassLoaderURL(jar.getURL()), jar.getURL(),
            							subPattern);
            						if (matchingResourcesFoundInJar != null
            								&& !matchingResourcesFoundInJar.isEmpty()) {
            							for (Resource resource : matchingResourcesFoundInJar) {
                							logger.info("[CONFIG] config doFindPathMatchingJarResources resource: "+resource.getURL());
            							}
            							matches.addAll(matchingResourcesFoundInJar);
            						}
            					}
            				}
            			} catch (IOException ex) {
            				// Errors here are logged only, so the scan keeps the matches found so
            				// far.
            				logger.error(ex.getMessage(), ex);
            			}
            			return matches;
            		}
            	};
            	// 扫描classpath*和相应的classpath*module-config-*的资源
            	Resource[] rootResources = resolver.getResources(CLASS_PATH_PREFIX);
                for (Resource rootResource : rootResources) {
                	logger.info("[CONFIG] config classpath*: resources: "+rootResource.getURL());
                }
            	// The pattern finds numbered module files such as
            	// module-config-iplat4j-core.properties in all classpath roots, including jars
            	// reached through the resolver above.
            	Resource[] moduleProps = resolver.getResources(CLASS_PATH_PREFIX+resourceName+MODULES_SUFFIX+PROPERTIES_SUFFIX);

            	// 合并 getResources(classpath*)和 getResources(classpath*-*)的结果
            	List<URL> resources = new ArrayList<URL>();
            	
                while (resourceEnumeration.hasMoreElements()) { 
                	URL url = resourceEnumeration.nextElement();
                	logger.info("[CONFIG] config "+resourceFullName+" resources: "+url.getPath());
                	resources.add(url);
                }
                for (Resource resource : moduleProps) { 
                	logger.info("[CONFIG] config classpath*:"+resourceName+MODULES_SUFFIX+PROPERTIES_SUFFIX+" resources: "+resource.getURL());
                	resources.add(resource.getURL());
                }
                
                // Location of the jar or directory that holds this class, used to tell the core
                // jar apart from module jars.
                URL coreURL = PlatApplicationContext.class.getProtectionDomain().getCodeSource().getLocation();
                
                // 遍历所有配置文件
                for (URL resource : resources) {
                	// 如果配置文件和project配置相同，跳过
                	if(!resource.equals(projectConfig)){
                    	// The directory copy held in projectConfig is skipped because
                    	// initProjectConfig loads it separately in its final loadModule false
                    	// call.
                    	if(ResourceUtils.isJarURL(resource)){
                        	// 获取module配置文件的包位置
                        	URL resourceJar = ResourceUtils.extractJarFileURL(resource);
                        	// A file counts as core only when it sits in the same jar as this
                        	// class and its path contains module-config-iplat4j-core; any other
                        	// jar entry counts as a module file.
                        	URL coreJar = ResourceUtils.extractJarFileURL(coreURL);
                        	// 如果是核心包，加载核心包
                        	if(resourceJar.equals(coreJar) && resource.getFile().contains(MODULE_CONFIG+CORE_SUFFIX)){
                        		logger.info("[CONFIG] config(core) "+resourceName+": "+ResourceUtils.getFile(resourceJar).getName());
                        		// If several entries qualify, the last one seen is kept.
                        		coreConfig = resource;
                        	}
                        	// 如果是module包，添加到module配置文件的列表中，等待统一加载
                        	else{
                        		logger.info("[CONFIG] config(module) "+resourceName+": "+ResourceUtils.getFile(resourceJar).getName());
                        		moduleConfigs.add(resource);
                        	}
                        }
                        else{
                        	logger.info("[CONFIG] config(unpacked) "+resource+": "+resource.getPath());
                        	// Files from classpath directories are loaded after all jars, so they
                        	// override jar settings.
                        	unpackedConfigs.add(resource);
                        }
                	}
                }
                // 加载核心配置文件
                if(coreConfig != null){
                    // 核心配置最先加载，可被后续配置覆盖
                	loadConfig(coreConfig,savedSystemProperties);
                }else{
                    logger.info("[CONFIG] core config not loaded!");
                }
                // 遍历加载module配置文件
                for(URL config : moduleConfigs){
            		// Module jars load in discovery order, so for a shared key the later jar wins.
            		loadConfig(config,savedSystemProperties);
                }
                
                // 解包的配置文件，直接在classpath下的配置，把这些配置文件放到最后加载
                for(URL config : unpackedConfigs){
            		loadConfig(config,savedSystemProperties);
                }
            }
            else{
            	// 加载项目配置
            	if(projectConfig != null){
            		loadConfig(projectConfig,savedSystemProperties);
            	}
            }
        } catch (IOException e) {
        	logger.error(e.getMessage(), e);
        	// Read failures stop the loading and reach the caller as a PlatException.
        	throw new PlatException(e);
		}
    }
    
    /**
     * loadConfig 加载
     * @param configURL
     * @param savedSystemProperties
     * @throws IOException
     */
    protected static void loadConfig(URL configURL, Map<String,String> savedSystemProperties) throws IOException{
    	logger.info("[CONFIG] load config: "+configURL.getPath());
        // The stream is opened before the try, so a failure to open propagates as an IOException
        // without reaching the finally block.
        InputStream is = new UrlResource(configURL).getInputStream();
        Properties props = new Properties();
        try {
        	props.load(is);
        	// Merged before the system-property check, which puts back the value of a kept system property.
        	properties.putAll(props);
        } finally {
        	if (is != null) {
            	is.close();
        	}
    	}
    	// Runs after the stream is closed, on the values just read.
    	loadPropertiesToConfig(configURL, props, savedSystemProperties);
    }
    
    /**
     * loadProperties 加载
     * @param configURL
     * @param props
     */
    protected static void loadPropertiesToConfig(URL configURL, Properties props,Map<String,String> savedSystemProperties){
    	// loadedProjectConfigs is replaced per key, so it ends up holding the last source seen for
    	// each key.
    	for (Map.Entry entry : props.entrySet()) {
            String key = (String) entry.getKey();
            
	    	// 保存配置内容
        	if(savedSystemProperties.containsKey(key)){
            	// Records the preserved system value with a null source URL and writes it back
            	// into the shared table, undoing the caller's merge for this key.
            	ProjectConfig pc = new ProjectConfig(key,savedSystemProperties.get(key),null);
            	loadedProjectConfigs.put(key, pc);
            	properties.put(key, savedSystemProperties.get(key));
        	}
        	else{
            	// Otherwise the file value wins and is also copied into the JVM system properties,
            	// where later System.getProperty calls and placeholder lookups see it.
            	String value = (String) entry.getValue();
	            ProjectConfig pc = new ProjectConfig(key,value,configURL);
	            loadedProjectConfigs.put(key, pc);
	            // 打印日志
	            logger.info("[CONFIG] "+key+" = "+value);
	            // 覆盖系统值
	            System.setProperty(key, value);
        	}
        }
    }
    
    private static void waitApplicationContext() {
    	// Loops without sleeping until another thread stores a context, and returns at once if one
    	// is already set.
    	while (CONTEXT == null) {
    		;
    	}
    }
    

    /**
     * After this, getApplicationContext and the bean getters wait again until a new context is
     * set.
     */
    public void destroy() throws Exception {  
        // 清除上下文环境
        CONTEXT = null;  
    }

}
