/*
 * Holds framework and project settings in static state and answers lookups for the rest of the
 * program. Most getters read keys through PlatApplicationContext.getProperty, first making sure
 * projectEname is loaded from ProjectInfo. Several cache their first result in a static field, so
 * later changes to the source are not seen while that field is non-null. Project and module
 * queries are forwarded to an IServiceLoader: the one injected through setServiceLoader, or the
 * one from IplatBridgeFactory when none is set. Database name and user are read once from JDBC
 * metadata over a connection borrowed from the namedSqlDao bean, then kept.
 */
package com.renrirex.iplat4j.core;

import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.Resources;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * 基础框架配置信息管理
 * 动态服务接口调用通过IServiceLoader实现
 */
public class FrameworkInfo {
	private final static Logger logger = LoggerFactory.getLogger(FrameworkInfo.class);
	
	/**
	 * 框架基础工程
	 */
	public static final String I_PLAT_PROJECT = "iplat4j";
	
	/**
	 * 兼容旧版本回调服务
	 */
	public static final String X_SERVICE_PROJECT = "xservices";
	
	public static final String DEFAULT_PROJECT_PACKAGE = "com.renrirex";
	
	/**
	 * 默认工程：iplat4j和xservices
	 */
	public static final String[] DEFAUTL_PROJECTS={I_PLAT_PROJECT,X_SERVICE_PROJECT};
	
	/**
	 * 服务载入器类名配置参数名
	 */
	public static final String SERVICE_LOADER_KEY="iplat.core.serviceLoader";

	
	/**
	 * 租户启用配置项
	 */
	public static final String TENANT_ENABLE_KEY = "iplat.core.tenant.enable";
	
	///////////////////////////////////////////////////////////////////////////
	//服务器相关信息
	/////////////////////////////////////////////////////////////////////////
	public static String appType="N/A";//应用主类型
	/**
	 * Public mutable server details; no code in this class assigns them.
	 */
	public static String currentID = "";   
	public static String node_uuid = "";//本地UUID
	public static String serverIp = null;
	public static int serverPort = 0;
	public static String serverContext = null;
	public static String libPath = null;
	
	/**
	 * Fallback returned by getVersion when the package manifest carries no usable
	 * Implementation-Version.
	 */
	private static String defaultVersion="6";
	private static String projectEname = null;
	private static String projectCname = null;
	private static String projectPackage = null;
	private static String projectType = null;
	private static String projectTypeDesc = null;
	private static Boolean catchExceptionFlag = null;
	private static String reportUrl = null;
	private static String reportUserName = null;
	private static String reportPassWord= null;
	private static String reportDir= null;
	private static EiBlock projectBlock = null;
	/**
	 * Cache for getProjectListifEmpty; it is filled on the first call and never reset here.
	 */
	private static List projectListifEmplty=null;
	private static String helpUrl=null;
	private static String helpType=null;
	private static String dbName=null;
	private static String dbUserName = null;
	private static Boolean enableTenant = null;
	/**
	 * Default event service name, kept until FrameworkInfoConfiguration.afterPropertiesSet
	 * replaces it with that bean's non-null value, whose own default is EDService.
	 */
	private static String eventServiceName="XMEvent";
	private static String formLoadServiceName="EDLoadForm";
	/**
	 * 服务网关载入器--单例
	 */
	private static IServiceLoader serviceLoader ;
	
	/**
	 * 配置信息提供程序Bean id
	 */
	private static String configResourceProvider ="dbConfigProvider";
	/**
	 * Resource provider name that getAuthorizeSubject passes to Resources.getValue.
	 */
	private static String messageResourceProvider = "message";
	private static String weChatAppkey = null;

	public static String getEventServiceName() {
		return eventServiceName;
	}
	/**
	 * Protected so that FrameworkInfoConfiguration, in the same package, can push its configured
	 * value during bean initialisation.
	 */
	protected static void setEventServiceName(String eventServiceName) {
		FrameworkInfo.eventServiceName = eventServiceName;
	}
	/**
	 * Returns the injected loader when set. Otherwise it asks IplatBridgeFactory on every call
	 * without storing the result, so every forwarding method below depends on one of the two being
	 * available.
	 */
	public static IServiceLoader getServiceLoader() {
		if (serviceLoader==null)
			return IplatBridgeFactory.getServiceLoader();
		else
			return serviceLoader;
	}
	protected static void setServiceLoader(IServiceLoader serviceLoader) {
		FrameworkInfo.serviceLoader = serviceLoader;
	}
	public static String getFormLoadServiceName() {
		return formLoadServiceName;
	}
	protected static void setFormLoadServiceName(String formLoadServiceName) {
		FrameworkInfo.formLoadServiceName = formLoadServiceName;
	}
	/**
	 * Reads Implementation-Version from the manifest entry for this class's package; a null or
	 * empty value falls back to defaultVersion.
	 */
	public static String getVersion() {

		String version = FrameworkInfo.class.getPackage().getImplementationVersion();		
		if (version == null||"".equals(version)) {
			version = defaultVersion;
		}
		return version;
	}
	
	/**
	 * 获取工程配置文件信息
	 * 
	 * @param key
	 * @return
	 */
	public static String getText(String key){
		// Loads projectEname before the lookup; the key itself is used as given, not prefixed with
		// the project name.
		if (projectEname == null) {
			getProjectEname();
		}
		
		String returnValue = PlatApplicationContext.getProperty(key);
		
		// A missing key yields an empty string, never null, so callers need no null check.
		if(returnValue == null){
			returnValue = "";
		}	
		return returnValue;
	}
	
	/**
	 * 工程客户端appKey(微信服务号/微信公众号公用)
	 * 
	 * @return
	 */
	public static String getWeChatAppkey() {
		// Cached only once non-null; while ProjectInfo.weChatAppKey is null, each call reads it
		// again.
		if (weChatAppkey == null) {
			weChatAppkey = ProjectInfo.weChatAppKey;
		}
		return weChatAppkey;
	}

	/**
	 * 工程名称
	 * 
	 * @return
	 */
	public static String getProjectEname() {
		// Every lazy check of projectEname in this class funnels through here; the value stays
		// cached once ProjectInfo.projectName is non-null.
		if (projectEname == null) {
			projectEname = ProjectInfo.projectName;
		}
		return projectEname;
	}
	
	/**
	 * 是否catch异常
	 * 
	 * @return
	 */
	public static String getCatchException() {
		if (projectEname == null) {
			getProjectEname();
		}
		return PlatApplicationContext.getProperty("catchException");
	}
	
	/**
	 * 是否catch异常
	 * 
	 * @return
	 */
	public static boolean catchException() {
		// Defaults to true. Only a non-empty value equal to false, ignoring case, turns it off; a
		// missing key, "", "no" or "false " with a trailing space all give true.
		String catchException = getCatchException();
		if (StringUtils.isNotEmpty(catchException) && "false".equalsIgnoreCase(catchException)) {
			return false;
		}
		return true;
	}
	
	/**
	 * 是否FormLog
	 * 
	 * @return
	 */
	public static boolean formLog() {
		// Same rule as catchException, applied to the formLog key.
		String formLog = getFormLog();
		if (StringUtils.isNotEmpty(formLog) && "false".equalsIgnoreCase(formLog)) {
			return false;
		}
		return true;
	}
	
	/**
	 * 是否FormLog
	 * 
	 * @return
	 */
	private static String getFormLog() {
		if (projectEname == null) {
			getProjectEname();
		}
		return PlatApplicationContext.getProperty("formLog");
	}
	
	/**
	 * Opposite default: only "true" in any case enables it, and a missing or any other value gives
	 * false.
	 */
	public static boolean isInternational() {
		String international = getInternational();
		if (StringUtils.isNotEmpty(international) && "true".equalsIgnoreCase(international)) {
			return true;
		}
		return false;
	}
	
	private static String getInternational() {
		if (projectEname == null) {
			getProjectEname();
		}
		String isInternationalKey = "isInternational";
		return PlatApplicationContext.getProperty(isInternationalKey);
	}
	
	public static String getDefaultLanguage() {
		if(projectEname == null){
			getProjectEname();
		}
		String defaultLanguageKey = "defaultLanguage";
		return PlatApplicationContext.getProperty(defaultLanguageKey);
	}

	/**
	 * 框架基础工程名
	 * 
	 * @return
	 */
	public static String getPlatProjectEname() {
		return I_PLAT_PROJECT;
	}
	
	public static String getPlatSchema(){
		return ProjectInfo.platSchema;
	}
	
	/**
	 * 获取当前项目的appName
	 * @return 当前项目的appName
	 */
	public static String getProjectAppName() {
		return ProjectInfo.appName;
	}
	
	/**
	 * 获取当前项目的appTopDomain
	 * @return 当前项目的appTopDomain
	 */
	public static String getProjectAppTopDomain() {
		return ProjectInfo.appTopDomain;
	}
	
	/**
	 * 获取当前项目的sessionCookieName
	 * @return 当前项目的sessionCookieName
	 */
	public static String getSessionCookieName() {
		return ProjectInfo.sessionCookieName;
	}
	
	public static String getProjectEnameByModule(String moduleName) {
		return getServiceLoader().getProjectEnameByModule(moduleName);
	}
	/**
	 * 工程中文名
	 * 
	 * @return
	 */
	public static String getProjectCname() {
		// Not cached for reading: every call rereads the property and overwrites projectCname,
		// which getProjectifEmpty then uses directly.
		if (projectEname == null)
			getProjectEname();

		// The key is prefixed with the project name; for example, projectEname abc reads
		// abc.projectCname.
		String project_cname = PlatApplicationContext.getProperty(projectEname
				+ ".projectCname");
		projectCname = project_cname;
		return projectCname;
	}
	
	/**
	 * 工程运行环境
	 * 
	 * @return
	 */
	public static String getProjectType() {
		if (projectEname == null)
			getProjectEname();

		// Taken from ProjectInfo rather than from the property source; each call overwrites
		// projectType.
		String project_type = ProjectInfo.getProjectEnv();
		projectType = project_type;
		return projectType;
	}

	/**
	 * 工程运行环境描述
	 * 
	 * @return
	 */
	public static String getProjectTypeDesc() {
		if (projectEname == null)
			getProjectEname();

		String project_type_desc = PlatApplicationContext
				.getProperty("projectEnv.desc");
		projectTypeDesc = project_type_desc;
		return projectTypeDesc;
	}

	/**
	 * 获取系统状态条消息hint
	 * 
	 * @return
	 */
	public static String getProjectHint() {
		if (projectEname == null)
			getProjectEname();
		String projectHint = PlatApplicationContext.getProperty("hint");

		return projectHint;
	}

	/**
	 * 报表URL
	 * 
	 * @return
	 */
	public static String getReportUrl() {
		// Each report getter loads all four report values together when its own field is null. A
		// key missing from configuration leaves its field null, so that getter reloads on every
		// call.
		if (reportUrl == null)
			getReportConfig();

		return reportUrl;
	}
	
	/**
	 * 报表文件路径
	 * 
	 * @return
	 */
	public static String getReportDir() {
		if (reportDir == null)
			getReportConfig();

		return reportDir;
	}
	
	/**
	 * 报表用户名
	 * 
	 * @return
	 */
	public static String getReportUserName() {
		if (reportUserName == null)
			getReportConfig();

		return reportUserName;
	}
	
	/**
	 * 报表密码
	 * 
	 * @return
	 */
	public static String getReportPassWord() {
		if (reportPassWord == null)
			getReportConfig();

		return reportPassWord;
	}
	
	/**
	 * Sets all four fields in one pass, so a reload triggered by one getter also refreshes the
	 * other three.
	 */
	private static void getReportConfig() {
		if (projectEname == null)
			getProjectEname();
		
		reportUrl = PlatApplicationContext.getProperty("report.url");
		reportDir = PlatApplicationContext.getProperty("report.dir");
		reportUserName = PlatApplicationContext.getProperty("report.username");
		reportPassWord =PlatApplicationContext.getProperty("report.password");
	}
	
	/**
	 * 工程前缀
	 * 
	 * @return
	 */
	public static String getProjectPrefix() {
		String project = getProjectEname();
		return getProjectPrefix(project);
	}

	/**
	 * 工程前缀
	 * 
	 * @param ename
	 * @return
	 */
	public static String getProjectPrefix(String ename) {
		return getServiceLoader().getProjectPrefix(ename);
	}
	
	/**
	 * 工程下的所有模块
	 * 
	 * @param ename
	 * @return
	 */
	public static List<String> getProjectModuleList(String ename){
		return getServiceLoader().getProjectModuleList(ename);
	}
	
	/**
	 * 所有工程
	 * 
	 * @return
	 */
	public static List getProjectList() {
		return getServiceLoader().getProjectList();
	}

	/**
	 * 所有工程(工程列表不会为空)
	 * 
	 * @return
	 */
	public static List getProjectListifEmpty() {
		// Built once, and the same list object is returned to all later callers.
		if (projectListifEmplty == null) {
			projectListifEmplty = getProjectifEmpty();
		}
		return projectListifEmplty;
	}

	/**
	 * 工程列表
	 */
	public static EiBlock getProjectBlock() {
		// Cached after the first build, so the rows reflect getProjectList only at that moment.
		if (projectBlock != null) {
			return projectBlock;
		}
		EiBlock block = new EiBlock("projectBlock");
		EiBlockMeta metadata = new EiBlockMeta();
		// These column names match the map keys that getProjectifEmpty puts into its row for the
		// current project.
		EiColumn eiColumn = new EiColumn("projectEname");
		eiColumn.setDescName("工程英文名");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("projectCname");
		eiColumn.setDescName("工程中文名");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("projectPrefix");
		eiColumn.setDescName("工程前缀");
		metadata.addMeta(eiColumn);

		block.setBlockMeta(metadata);
		block.setRows(getProjectList());

		projectBlock = block;

		return block;
	}

	/**
	 * 工程列表(工程列表不会为空)
	 * 
	 * @return
	 */
	private static List getProjectifEmpty() {
		// The current-project row is appended to the very list object the loader returns, not to a
		// new list.
		List list = getServiceLoader().getProjectList();

		// Single-project mode is the default. When multiple is missing, empty or false, the
		// current project is added; any other value leaves the loader's list as it is.
		String multiple = PlatApplicationContext.getProperty("multiple");
		if(StringUtils.isEmpty(multiple) || "false".equalsIgnoreCase(multiple)){
			HashMap map = new HashMap();
			if (projectEname == null)
				getProjectEname();
			if (projectCname == null)
				getProjectCname();
			map.put("projectEname", projectEname);
			map.put("projectCname", projectCname);
			// In single-project mode the prefix is simply the project's English name.
			map.put("projectPrefix", projectEname);
			
			list.add(map);
		}

		return list;
	}

	/**
	 * 工程包
	 * 
	 * @return
	 */
	public static String getProjectPackage(String projectName) {
		String projectPackagePrefix=null;
		// Only the current project can get a package from ProjectInfo; any other name, or null,
		// gets "com.renrirex".
		if(projectName!=null && projectName.equals(getProjectEname()))
			projectPackagePrefix=ProjectInfo.projectPackage;
		// This also covers the current project when ProjectInfo.projectPackage is null.
		if(projectPackagePrefix==null) 
			projectPackagePrefix=DEFAULT_PROJECT_PACKAGE;
		
		return projectPackagePrefix;
	}

	/**
	 * 获取help url
	 * 
	 * @return
	 */
	public static String getHelpUrl() {
		// Like the report getters, both help values load together, and a key missing from
		// configuration keeps triggering reloads.
		if (helpUrl == null)
			getHelpConfig();

		return helpUrl;
	}
	
	/**
	 * 获取help 帮助文档类型（pdf、html）
	 * 
	 * @return
	 */
	public static String getHelpType() {
		if (helpType == null)
			getHelpConfig();

		return helpType;
	}
	
	private static void getHelpConfig() {
		if (projectEname == null)
			getProjectEname();
		
		helpUrl = PlatApplicationContext.getProperty("help.url");
		helpType =PlatApplicationContext.getProperty("help.type");
	}
	
	/**
	 * 补丁生成器路径
	 * 
	 * @return
	 */
	public static String getInfoGenDir() {
		return PlatApplicationContext.getProperty("infogen.dir");
	}
	
	/**
	 * license路径
	 * 
	 * @return
	 */
	public static String getLicenseDir() {
		return PlatApplicationContext.getProperty("license.dir");
	}
	
	/**
	 * license工程编码
	 * 
	 * @return
	 */
	public static String getLicenseCode() {
		return PlatApplicationContext.getProperty("license.code");
	}
	
	/**
	 * 数据库类型
	 * 
	 * @return
	 */
	public static String getDBType(){
		// A cached product name skips the database round trip. A null result, from no connection
		// or a metadata error, is tried again on the next call.
		if (dbName != null)
			return dbName ;
		
		// Borrows a connection from the namedSqlDao bean; the finally block hands it back through
		// closeDbConnection whether or not reading metadata succeeds.
		NamedSqlDao dao = (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao");
		Connection con = dao.getDbConnection();
		if (con != null) {
			try {
				DatabaseMetaData meta = con.getMetaData();
				dbName = meta.getDatabaseProductName();
				
			} catch (SQLException e) {
				// Errors are logged, not thrown, so callers must cope with a null database name.
				logger.error("获取数据库信息时出错："+e);
			}finally{
				try {
					dao.closeDbConnection(con);
				} catch (Exception e) {
					logger.error("无法正常释放数据库连接！："+e);
				}
			}
		}
		return dbName;
	}
	
	/**
	 * 数据库用户名
	 * 
	 * @return
	 */
	public static String getDBUserName(){
		// Same borrow, read and release sequence as getDBType, caching the JDBC user name instead.
		if (dbUserName != null)
			return dbUserName ;
		
		NamedSqlDao dao = (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao");
		Connection con = dao.getDbConnection();
		if (con != null) {
			try {
				DatabaseMetaData meta = con.getMetaData();
				dbUserName = meta.getUserName();
				
			} catch (SQLException e) {
				logger.error("获取数据库信息时出错："+e);
			}finally{
				try {
					dao.closeDbConnection(con);
				} catch (Exception e) {
					logger.error("无法正常释放数据库连接！："+e);
				}
			}
		}
		return dbUserName;
	}

	/**
	 * 获取企业名称
	 * 
	 * @return
	 */
	public static String getEnterpriseName() {
		return ProjectInfo.enterpriseName;
	}
	
	/**是否开启验证码
	 * @return boolean
	 */
	public static boolean isCaptchaEnabled() {
		String captchaKey="iplat.core.security.captcha";
		// A JVM system property with this key overrides configuration entirely. Only the exact
		// value on enables, so a system property set to true or ON returns false without
		// consulting the captcha key.
		if(System.getProperties().containsKey(captchaKey)){
			return "on".equals(System.getProperty(captchaKey));
		}
		
		if (projectEname == null) {
			getProjectEname();
		}
		String key = "captcha";
		String captcha = PlatApplicationContext.getProperty(key);
		// The fallback uses a different vocabulary: here true in any case enables.
		if (StringUtils.isNotEmpty(captcha) && "true".equalsIgnoreCase(captcha)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取登陆提示语
	 * 
	 * @return
	 */
	public static String getWelcomeName() {
		if (projectEname == null) {
			getProjectEname();
		}
		String key = "welcomeName";
		return PlatApplicationContext.getProperty(key);
	}

	public static String getAuthorizeSubject(){
		if (projectEname==null){
			getProjectEname();
		}
		// For example, projectEname abc gives the key abc.authorizeSubject, which is looked up in
		// the message resources rather than the property source.
		String key = projectEname+".authorizeSubject";
		String authorizeSubject = "user";  //默认以用户为单位授权
		String authorizeSubjectValue = Resources.getValue(messageResourceProvider, key);
		// A null or whitespace-only value keeps the default user; any other value is returned
		// untrimmed.
		if(authorizeSubjectValue!=null&&!"".equals(authorizeSubjectValue.trim())){
			authorizeSubject = authorizeSubjectValue;  //配置了则使用配置值
		}
		return authorizeSubject;
	}

	public static String getAppType() {
		return appType;
	}
	
	public static boolean isDistributed() {
		String distributed = PlatApplicationContext.getProperty("iplat.session.distributed");
		// Only true in any case enables distributed sessions, and this key is read without loading
		// projectEname first.
		if (StringUtils.isEmpty(distributed) || !"true".equalsIgnoreCase(distributed)) {
			return false;
		}
		return true;
	}

	/**
	 * 获取是否追加日志唯一标识LogID
	 * @return
	 */
	public static boolean isAppendLogId() {
		if (projectEname == null) {
			getProjectEname();
		}
		String key = "appendLogId";
		String appendLogId = PlatApplicationContext.getProperty(key);
		// Same true-only rule as isInternational; isProxy below follows it as well.
		if (StringUtils.isNotEmpty(appendLogId) && "true".equalsIgnoreCase(appendLogId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取当前配置文件是否为代理项目
	 * @return
	 */
	public static boolean isProxy() {
		if (projectEname == null) {
			getProjectEname();
		}
		String key = "isProxy";
		String isProxy = PlatApplicationContext.getProperty(key);
		if (StringUtils.isNotEmpty(isProxy) && "true".equalsIgnoreCase(isProxy)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 根据模块获取模块全名：classanme+方法名
	 * 
	 * @param serviceName 裸模块名
	 * @return 返回模块全名classname+method 如果返回空字符串表示没有找到，本名即为全名，如果返回带点方法名，可以直接调用
	 */
	public static String getClassLoadName(String serviceName) {
		return getServiceLoader().getClassLoadName(serviceName);
	}
	
	/**
	 * 根据模块名获取模块所属项目，主要是用于api发布页面的 父菜单节点
	 * @param serviceName
	 * @return
	 */
	public static String getProviderProjectByServiceName(String serviceName) {
		return getServiceLoader().getProviderProjectByServiceName(serviceName);
	}
	
	/**
	 * 根据模块名获取模块所属模块名，主要是用于api发布页面的 子菜单节点名
	 * @param serviceName
	 * @return
	 */
	public static String getProviderModuleByModuleName(String serviceName) {
		return getServiceLoader().getProviderModuleByModuleName(serviceName);
	}
	
	/**
	 * 根据模块全名获得模块对应sqlMap文件路径， 去资源中查找数据特定配置
	 * @param namespaceId
	 * @return
	 */
	public static String getSqlMapPath(String namespaceId) {
		return getServiceLoader().getSqlMapPath(namespaceId);
	}
	
	public static String getPlatStaticURL(HttpServletRequest request) {
		String context = request.getContextPath();
		String iPlatStaticURL = PlatApplicationContext.getProperty("iplat.ui.static.url");
		// A blank configured URL, including whitespace only, falls back to the request's context
		// path; a configured one is returned as is, regardless of the request.
		if (StringUtils.isBlank(iPlatStaticURL)) {
			iPlatStaticURL = context;
		}
		
		return iPlatStaticURL;
	}
	
	public static String getPlatWebContext(HttpServletRequest request) {
		String context = request.getContextPath();
		String iPlatContext = PlatApplicationContext.getProperty("iplat.service.context");
		// Same fallback as getPlatStaticURL, using the iplat.service.context key.
		if (StringUtils.isBlank(iPlatContext)) {
			iPlatContext = context;
		}
		
		return iPlatContext;
	}
	
	/**
	 * 判断租户功能是否启用
	 * @return boolean
	 */
	public static boolean getEnableTenant() {
		// Read once and cached as a Boolean. Only the exact value on enables tenants, and later
		// configuration changes are not seen.
		if(enableTenant == null) {
			enableTenant = "on".equals(PlatApplicationContext.getProperty(TENANT_ENABLE_KEY));
		}
		
		return enableTenant;
	}
}
