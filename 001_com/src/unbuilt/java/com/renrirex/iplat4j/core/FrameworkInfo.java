/*
 * Static, lazily filled holder of project-wide settings: the current project name comes from
 * ProjectInfo, and most other values are message keys built as "<project>.<setting>" and read
 * through I18nMessages or the "message" resource provider. Project and prefix lookups share two
 * maps, one from project to its prefix list and one from prefix to project, which getProjectConfig
 * fills the first time getProjectEnameByModule, getProjectPrefix, getProjectModuleList or
 * getProjectList runs. Report, help, database and project-block values are cached in static fields
 * once loaded, while the name and type text getters read their message again on every call.
 * Boolean switches parse a string and fall back to a fixed default when it is empty.
 */
package com.renrirex.iplat4j.core;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class FrameworkInfo {

	private static final Logger logger = Logger
			.getLogger(FrameworkInfo.class);

	private static final String PLAT_PROJECT="iplat4j";
	
	/**
	 * Returned by getVersion when the package manifest carries no Implementation-Version.
	 */
	private static String defaultVersion="3.9";

	private static String projectEname = null;
	private static String projectCname=null;
	
	private static String projectType=null;
	private static String projectTypeDesc=null;
	
	private static Boolean catchExceptionFlag=null;
	
	private static String reportUrl=null;
	private static String reportUserName=null;
	private static String reportPassWord=null;
	private static String reportDir=null;
	
	public static String appType = "N/A";
	
	public static String currentID="";
	public static String node_uuid="";
	
	/**
	 * Rows built by getProjectConfig: empty in single-project mode, one map per project with a
	 * prefix in multiple mode.
	 */
	private static List projectList=null;
	/**
	 * Same rows plus, in single-project mode, one row made up for the current project; filled by
	 * getProjectListifEmpty.
	 */
	private static List projectListifEmplty=null;
	private static EiBlock projectBlock=null;
	/**
	 * Project name to its upper-cased prefix list in configured order; getProjectPrefix takes the
	 * first entry as the default.
	 */
	private static Map<String, List<String>> projectPrefixMap=new HashMap<String, List<String>>();
	/**
	 * Upper-cased prefix to owning project; when two projects list the same prefix, the one
	 * processed later wins.
	 */
	private static Map<String, String> prefixProjectMap=new HashMap<String, String>();
	private static String helpUrl=null;
	private static String helpType=null;
	private static String dbName = null;
	private static String dbUserName = null;
	
	/**
	 * Resource provider name passed to Resources.getValue for the switches that are not read
	 * through I18nMessages.
	 */
	private static String messageResourceProvider = "message";
	public static String serverIp = null;
	public static int serverPort = 0;
	public static String serverContext = null;

	public static String libPath=null;
	
	private static String weChatAppkey =null;
	/**
	 * 获取平台相应模块的版本号
	 */
	public static String getVersion() {
		// Implementation-Version comes from the manifest of the jar holding this package; without
		// it the value is null, hence the fallback.
		String version = FrameworkInfo.class.getPackage()
				.getImplementationVersion();
		if ((version == null) || (version.equals(""))) {
			version = defaultVersion;
		}

		return version;
	}

	public static String getText(String key) {
		if (projectEname==null){
			getProjectEname();
		}
		return I18nMessages.getText(projectEname+"."+key);
	}

	public static String getWeChatAppkey() {
		if (weChatAppkey==null){
			// First access to ProjectInfo runs its static initializer, which loads the project
			// bundle; a null key keeps this field null and is re-read on the next call.
			weChatAppkey = ProjectInfo.weChatAppKey;
		}
		return weChatAppkey;
	}
	
	
	public static String getProjectEname() {
		if (projectEname==null) {
			// Copied once from ProjectInfo; while that is null every caller re-reads it, and keys
			// concatenated with it contain the text "null".
			projectEname = ProjectInfo.projectName;
		}
		return projectEname;
	}
	

	public static String getCatchException(){
		if (projectEname==null){
			getProjectEname();
		}
		return (String) I18nMessages.getText(projectEname+".catchException");
	}
	
	public static boolean catchException(){
		// Exceptions are caught unless the setting reads "false" in any case; a missing or empty
		// value means true.
		String catchException = getCatchException();
		if(StringUtils.isNotEmpty(catchException)){
			if(catchException.equalsIgnoreCase("false"))
				return false;
			else 
				return true;
		}
		else{
			return true;
		}
	}
	
	public static boolean formLog(){
		// Same rule as catchException: only "false" turns form logging off.
		String formLog = getFormLog();
		if(StringUtils.isNotEmpty(formLog)){
			if(formLog.equalsIgnoreCase("false"))
				return false;
			else 
				return true;
		}
		else{
			return true;
		}
	}
	
	private static String getFormLog(){
		if (projectEname==null) {
			getProjectEname();
		}
		return I18nMessages.getText(projectEname+".formLog");
	}
	
	public static boolean isInternational(){
		// Opposite default to catchException: only "true" enables it, and empty or any other text
		// gives false; read through Resources, not I18nMessages.
		String international=getInternational();
		if (StringUtils.isNotEmpty(international)){
			if (international.equalsIgnoreCase("true")){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	private static String getInternational(){
		if (projectEname==null) {
			getProjectEname();
		}
		String isInternationalKey = projectEname+".isInternational";
		return Resources.getValue(messageResourceProvider, isInternationalKey);
	}
	
	public static String getDefaultLanguage(){
		if (projectEname==null) {
			getProjectEname();
		}
		String defaultLanguageKey = projectEname+".defaultLanguage";
		return Resources.getValue(messageResourceProvider, defaultLanguageKey);
	}
	
	public static String getPlatProjectEname() {
		return PLAT_PROJECT;
	}

	public static String getPlatSchema() {
		String platSchema =  ProjectInfo.platSchema;
		return platSchema;
	}
	/**
	 * 各项目自定义的appname
	 * @return
	 */
	public static String getProjectAppName() {
		String appName =  ProjectInfo.appName;
		return appName;
	}
	
	public static String getProjectAppTopDomain() {
		String appTopDomain =  ProjectInfo.appTopDomain;
		return appTopDomain;
	}
	/**
	 * 各项目独立使用的session cookie名
	 * @return
	 */
	public static String getSessionCookieName() {
		String sessionCookieName =  ProjectInfo.sessionCookieName;
		return sessionCookieName;
	}
	
	
	/**
	 * Any module starting with E in either case belongs to the platform; otherwise a two-character
	 * prefix match is tried, then a one-character one, then the current project, then the platform
	 * name. With prefixes {"BC"->"p1", "B"->"p2"}, "bcxx" gives p1, "bdxx" gives p2 and "cdxx"
	 * gives the current project. Only one- and two-character prefixes can match here, and
	 * moduleName needs at least two characters or substring throws.
	 */
	public static String getProjectEnameByModule(String moduleName)  {
		
		// Called to fill prefixProjectMap as a side effect; the returned rows are not used here.
		if(projectList==null){
			projectList=getProjectConfig();
		}
		char preChar = moduleName.toUpperCase().charAt(0);
		//以E开头的模块属于平台
		if(preChar=='E'){
			return PLAT_PROJECT;
		}
		String prefixOfLength2=moduleName.substring(0,2).toUpperCase();
		String project_ename=prefixProjectMap.get(prefixOfLength2);		
		if(!StringUtils.isEmpty(project_ename)){
			return project_ename;
		}else{
			project_ename=prefixProjectMap.get(String.valueOf(preChar));
			if(StringUtils.isEmpty(project_ename)){
				if (projectEname==null) {
					getProjectEname();
				}
				// No prefix matched: fall back to the current project, or to the platform name
				// when that is null or empty.
				project_ename=projectEname;
				
				if(projectEname==null||projectEname.equals("")){
					project_ename=PLAT_PROJECT;
				}
				return project_ename;
			}else{
				return project_ename;
			}
		}
	}
	
	public static String getProjectCname() {
			if (projectEname==null){
				getProjectEname();
			}
			// Re-read on every call, overwriting projectCname; getProjectifEmpty relies on this
			// call to set the field.
			projectCname=I18nMessages.getText(projectEname);
		return projectCname;
	}
	public static String getProjectType() {
			if (projectEname==null){
				getProjectEname();
			}
			// Also re-read on each call, from "<project>.type" and below from
			// "<project>.type.desc".
			projectType=I18nMessages.getText(projectEname+".type");
		return projectType;
	}
	
	public static String getProjectTypeDesc() {
			if (projectEname==null){
				getProjectEname();
			}
			projectTypeDesc=I18nMessages.getText(projectEname+".type.desc");
		return projectTypeDesc;
	}
	
	//界面提示内容
	public static String getProjectHint() {
		if (projectEname==null){
			getProjectEname();
		}
		String projectHint=I18nMessages.getText(projectEname+".hint");
		return projectHint;
	}
	
	
	public static String getReportUrl() {
		// Each report getter reloads all four values while its own field is null, so a value that
		// stays null causes a reload on every call to its getter.
		if(reportUrl==null){
			getReportConfig();
		}
		return reportUrl;
	}
	
	public static String getReportDir() {
		if( reportDir ==null){
			getReportConfig();
		}
		return reportDir;
	}
	
	public static String getReportUserName() {
		if( reportUserName ==null){
			getReportConfig();
		}
		return reportUserName;
	}
	
	public static String getReportPassWord() {
		if( reportPassWord ==null){
			getReportConfig();
		}
		return reportPassWord;
	}
	
	/**
	 * Loads url, dir, username and password together from the "<project>.report.*" keys.
	 */
	private static void getReportConfig() {
		if(projectEname==null) {
			getProjectEname();
		}
		reportUrl=I18nMessages.getText(projectEname+".report.url");
		reportDir=I18nMessages.getText(projectEname+".report.dir");
		reportUserName=I18nMessages.getText(projectEname+".report.username");
		reportPassWord=I18nMessages.getText(projectEname+".report.password");
	}
	
	public static String getProjectPrefix() {
		String project = getProjectEname();
		return FrameworkInfo.getProjectPrefix(project);
	}
	
	
	//以配置的第一个前缀为工程的默认前缀
	public static String getProjectPrefix(String ename) {
		if(projectList==null){
			projectList=getProjectConfig();
		}
		String prefix = "";
		List<String> prefixes = projectPrefixMap.get(ename);
		if (prefixes!=null&&!prefixes.isEmpty()){
			prefix = prefixes.get(0).toUpperCase();
		}
		return prefix;
	}
	
	public static List<String> getProjectModuleList(String ename){
		if(projectList==null){
			projectList=getProjectConfig();
		}
		// Returns the list held in projectPrefixMap itself, so a caller's changes affect later
		// lookups; unknown projects get the immutable Collections.EMPTY_LIST.
		List<String> ret = projectPrefixMap.get(ename);
		if (ret==null){
			return Collections.EMPTY_LIST;
			
		}
		return ret;
	}
	public static List getProjectList() {		
		if(projectList==null){
			projectList=getProjectConfig();
		}
		return projectList;
	}

	/**
	 * Cached after the first call; in single-project mode the config rows are empty, so one row
	 * for the current project is appended.
	 */
	public static List getProjectListifEmpty() {
		if(projectListifEmplty==null){
			projectListifEmplty=getProjectifEmpty();
		}
		return projectListifEmplty;
	}
	
	public static EiBlock getProjectBlock() {	
		// Built once; rows come from getProjectList, so in single-project mode the block has its
		// three columns but no rows.
		if (projectBlock!=null){
			return projectBlock;
		}
		EiBlock block=new EiBlock("projectBlock");
		EiBlockMeta metadata = new EiBlockMeta();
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

		projectBlock=block;
		return block;
	}	
	
	private static List getProjectifEmpty(){
		// Calls getProjectConfig again, which rebuilds the rows and puts the same entries into
		// both prefix maps; that call also sets projectEname before it is used in the key below.
		List list = getProjectConfig();
		String multiple = I18nMessages.getText(projectEname +".multiple");
		if (StringUtils.isEmpty(multiple)||multiple.equalsIgnoreCase("false")){
			Map<String,String> map = new HashMap<String,String>();
			if (projectEname==null) {
				getProjectEname();
			}
			if (projectCname==null) {
				getProjectCname();
			}			
			map.put("projectEname", projectEname);
			map.put("projectCname", projectCname);
			// projectPrefix holds the project name, the same way getProjectConfig fills that
			// column in multiple mode.
			map.put("projectPrefix", projectEname);
			list.add(map);
		}
		return list;		
		
	}
	
	/**
	 * Splits on commas, trims and upper-cases each token: "a1, b2" gives ["A1","B2"]; null gives
	 * an empty list and an empty string gives one empty token.
	 */
	private static List<String> getPrefixList(String prefix) {
		List<String> ret = new ArrayList<String>();
		if (prefix != null) {
			String[] tokens = prefix.split(",");
			for (String token : tokens) {
				ret.add(token.trim().toUpperCase());
			}
		}

		return ret;
	}
	
	/**
	 * Two modes keyed by "<project>.multiple". When it is unset, empty or "false", only the
	 * current project's "<project>.prefix" is registered and no rows are returned. Otherwise
	 * "<project>.namelist" lists project names; each name with a non-empty "<name>.prefix" becomes
	 * a row and registers its prefixes, and names without a prefix are skipped.
	 */
	private static List getProjectConfig() {
		
		if (projectEname==null) {
			getProjectEname();
		}
		List list=new ArrayList();		
		String multiple = I18nMessages.getText(projectEname+".multiple");
		if (StringUtils.isEmpty(multiple)||multiple.equalsIgnoreCase("false")){
			String prefix = I18nMessages.getText(projectEname+".prefix");
			List<String> prefixList = getPrefixList(prefix);
			projectPrefixMap.put(projectEname, prefixList);
			for(String _prefix : prefixList) {
				prefixProjectMap.put(_prefix.toUpperCase(),projectEname);
			}
		}else{		
			String nameList = I18nMessages.getText(projectEname+".namelist");
			if (StringUtils.isEmpty(nameList)) {
				return list;
			}
			// Names are not trimmed, so "aa, bb" looks up " bb.prefix" with a leading space.
			String[] names = nameList.split(",");
			for (int i=0;i<names.length;i++){
				String name=names[i];
				String prefix = I18nMessages.getText(name+".prefix");
				if(!StringUtils.isEmpty(prefix)){
					String cname = I18nMessages.getText(name);
					// Display name falls back to the project name when no message exists for it.
					if (StringUtils.isEmpty(cname)){
						cname=name;
					}				
					Map<String,String> map = new HashMap<String,String>();
					map.put("projectEname", name);
					map.put("projectCname", cname);
					map.put("projectPrefix", name);
					list.add(map);
					List<String> prefixList = getPrefixList(prefix);
					projectPrefixMap.put(name, prefixList);
					for(String _prefix : prefixList) {
						prefixProjectMap.put(_prefix.toUpperCase(),name);
					}
				}				
			}
		}
		return list;
	
	}
	
	// 帮助文档url
	public static String getHelpUrl() {
		if(helpUrl==null){
			getHelpConfig();
		}
		return helpUrl;
	}
	
	/**
	 * 帮助文档的连入方式
	 * @return
	 */
	public static String getHelpType() {
		if(helpType==null){
			getHelpConfig();
		}
		return helpType;
	}
	
	/**
	 * Both help values load together; each getter reloads only while its own field is null.
	 */
	private static void getHelpConfig() {
		if(projectEname==null) {
			getProjectEname();
		}
		helpUrl=I18nMessages.getText(projectEname+".help.url");
		helpType=I18nMessages.getText(projectEname+".help.type");
	}

	/**
	 * Unlike most getters, these keys are global and not prefixed with the project name.
	 */
	public static String getInfoGenDir() {
		return I18nMessages.getText("infogen.dir");
	}	
	public static String getLicenseDir() {
		return I18nMessages.getText("license.dir");
	}
	
	public static String getLicenseCode() {		
		return I18nMessages.getText("license.code");
	}
	
	/**
	 * Cached only once non-null: the product name is read from a connection taken from the Spring
	 * bean "namedSqlDao", and the connection goes back to the dao in finally; on failure the error
	 * is logged, null is returned and the next call tries again.
	 */
	public static String getDBType(){
		if (dbName!=null){
			return dbName;
		}
		NamedSqlDao dao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
		Connection con = dao.getDbConnection();
		if (con != null) {			
			try{
				DatabaseMetaData meta = con.getMetaData();
				dbName = meta.getDatabaseProductName();
			} catch (Exception e) {
				logger.error("获取数据库信息时出错："+e);
			} finally {
				if(con!=null){
					try {
						dao.closeDbConnection(con);
					} catch (Exception e) {
						logger.error("无法正常释放数据库连接！："+e);
					}
				}
			}
		}
		return dbName;
	}
	
	/**
	 * Same pattern as getDBType, caching the user name from the connection metadata.
	 */
	public static String getDBUserName(){
		if (dbUserName!=null){
			return dbUserName;
		}
		NamedSqlDao dao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
		Connection con = dao.getDbConnection();
		if (con != null) {			
			try{
				DatabaseMetaData meta = con.getMetaData();
				dbUserName = meta.getUserName();
			} catch (Exception e) {
				logger.error("获取数据库信息时出错："+e);
			} finally {
				if(con!=null){
					try {
						dao.closeDbConnection(con);
					} catch (Exception e) {
						logger.error("无法正常释放数据库连接！："+e);
					}
				}
			}
		}
		return dbUserName;
	}
	
	public static String getEnterpriseName(){		
		return ProjectInfo.enterpriseName;
	}
	
	//验证码开关
	public static boolean isCaptchaEnabled(){
		// Off unless "<project>.captcha" reads "true" in any case.
		if (projectEname==null) {
			getProjectEname();
		}
		String key = projectEname+".captcha";
		String captcha = Resources.getValue(messageResourceProvider, key);
		if(StringUtils.isNotEmpty(captcha)){
			if(captcha.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		}
		else
			return false;
	}
	public static String getWelcomeName(){
		if (projectEname==null){
			getProjectEname();
		}
		String key = projectEname+".welcomeName";
		String welcomeName = "loginname";  //默认显示loginname
		// Any non-null value, even an empty one, replaces the "loginname" default.
		if(Resources.getValue(messageResourceProvider, key)!=null){
			welcomeName = Resources.getValue(messageResourceProvider, key);  //配置了则使用配置值
		}
		return welcomeName;
	}
	
	public static String getAuthorizeSubject(){
		if (projectEname==null){
			getProjectEname();
		}
		String key = projectEname+".authorizeSubject";
		String authorizeSubject = "user";  //默认以用户为单位授权
		String authorizeSubjectValue = Resources.getValue(messageResourceProvider, key);
		// Unlike getWelcomeName, a blank value keeps the "user" default.
		if(authorizeSubjectValue!=null&&!"".equals(authorizeSubjectValue.trim())){
			authorizeSubject = authorizeSubjectValue;  //配置了则使用配置值
		}
		return authorizeSubject;
	}
	
	public static String getAppType(){
		return appType;
	}
	
	public static boolean isDistributed() {
		// JVM system property: -Diplat.distributed=TRUE enables it, and an absent value or any
		// other text gives false.
		String distributed= System.getProperty("iplat.distributed");
		if (!StringUtils.isEmpty(distributed)&&"true".equalsIgnoreCase(distributed)) {
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isAppendLogId() {	
		// Off unless "<project>.appendLogId" is "true"; isProxy below follows the same rule with
		// "<project>.isProxy".
		if (projectEname==null){
			getProjectEname();
		}
		String key = projectEname+".appendLogId";
		String appendLogId = Resources.getValue(messageResourceProvider, key);
		if(StringUtils.isNotEmpty(appendLogId)){
			if(appendLogId.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		}
		else{
			return false;
		}
		
	}
	
	
	public static boolean isProxy() {	
		if (projectEname==null){
			getProjectEname();
		}
		String key = projectEname+".isProxy";
		String isProxy = Resources.getValue(messageResourceProvider, key);
		if(StringUtils.isNotEmpty(isProxy)){
			if(isProxy.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		}
		else{
			return false;
		}
	}
}
