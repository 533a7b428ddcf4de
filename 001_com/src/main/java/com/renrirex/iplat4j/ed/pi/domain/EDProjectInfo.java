/*
 * Builds two EiBlock tables for a project configuration view and caches a few values read back
 * from them. getProjectBlock creates a fixed list of configuration rows, one per key suffix, each
 * with a localized label and a sample value. Its messageContext column is left empty for values to
 * be written in later. getMultiple and getNamelist read those values back by row position.
 * getProjectsBlock uses them to build a list of project names. The getters share the cached
 * fields, so the order of calls matters: getProjectBlock must run before the two readers, and
 * getProjectEname must run before getProjectBlock.
 */
package com.renrirex.iplat4j.ed.pi.domain;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.resource.I18nMessages;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class EDProjectInfo {
	/**
	 * Cached copy of the framework's project name, set only by getProjectEname and read by
	 * getProjectBlock when it builds the Excel template sample path.
	 */
	private String projectEname = null;			//项目英文名
	/**
	 * Cached .multiple value; it is assigned only when getMultiple runs while projectBlock is
	 * non-null, and it can remain null.
	 */
	private String multiple = null;				//是否多项目支持
	/**
	 * Cached comma-separated project names; it is assigned only when getNamelist runs while
	 * projectBlock is non-null.
	 */
	private String namelist = null;				//多项目名称列表
	/**
	 * Holds the block most recently built by getProjectBlock; each call to getProjectBlock
	 * replaces it, so anything written into an earlier instance is no longer read.
	 */
	private EiBlock projectBlock = null;		//项目配置信息的块
	private EiBlock projectsBlock = null;		//项目列表的块
	
	public static final String CONFIG_URL = "configURL";
	//获取项目英文名
	public String getProjectEname(){
		// Queries FrameworkInfo again on every call and overwrites the cached field, so the field
		// always holds the latest value returned.
		projectEname = FrameworkInfo.getProjectEname();
		return projectEname;
	}
	/*
	 * 获取是否多项目支持信息（取自projectBlock第3行）
	 * multiple: true-支持多项目 , false-不支持多项目
	 * */
	public String getMultiple(){
		// projectBlock stays null until getProjectBlock has been called, and in that case the
		// cached field is left unchanged.
		if(projectBlock != null){
			// Reads by row position, and the .multiple row is the fourth row added in
			// getProjectBlock; inserting or removing a row ahead of it changes which row this
			// index reads.
			multiple = projectBlock.getCellStr(3, "messageContext");
			return multiple;
		}
		return null;
	}
	/*
	 * 获取多项目名称（取自projectBlock第4行）
	 * namelist: 以逗号分隔的多个项目名称
	 * */
	public String getNamelist(){
		if(projectBlock != null){
			// Index 4 follows the .multiple row, matching the .namelist row; it depends on the
			// same fixed row order as getMultiple.
			namelist = projectBlock.getCellStr(4, "messageContext");			
			return namelist;	
		}
		return null;
	}
	public EiBlock getProjectBlock(){
		// Creates a fresh block on every call, which discards any messageContext values written
		// into the previous one.
		projectBlock = new EiBlock("projectInfo");
		//显示的meta
		projectBlock.addMeta(new EiColumn("messageConfigURL"));
		projectBlock.addMeta(new EiColumn("messageCname"));
		// This column is declared but no row below puts a value in it, so getMultiple and
		// getNamelist only find what is written into the block after this method returns.
		projectBlock.addMeta(new EiColumn("messageContext"));
		projectBlock.addMeta(new EiColumn("messageSample"));
		//项目中文名
		Map<String,Object> map = new HashMap<String,Object>();
		// The first row has an empty key, while every later key starts with a dot, so each row's
		// key is a suffix and this row stands for the bare entry.
		map.put("messageConfigURL", "" );
		map.put("messageCname", I18nMessages.getText("label.EDProjectCname","项目中文名"));
		map.put("messageSample", "");
		projectBlock.addRow(map);
		//项目类型
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".type" );
		map.put("messageCname", I18nMessages.getText("label.EDProjectType","项目类型"));
		map.put("messageSample", 
		        I18nMessages.getText("label.EDProjectTypeSample","0-开发/1-运行/9-测试"));
		projectBlock.addRow(map);
		//项目类型描述
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".type.desc" );
		map.put("messageCname", I18nMessages.getText("label.EDProjectTypeDesc","项目类型描述"));
		map.put("messageSample", 
		        I18nMessages.getText("label.EDProjectTypeDescSample","开发环境/运行环境/测试环境"));
		projectBlock.addRow(map);
		//是否支持多项目
		map = new HashMap<String,Object>();
		// This row must stay fourth in the order, because getMultiple reads it by position.
		map.put("messageConfigURL", ".multiple" );
		map.put("messageCname", I18nMessages.getText("label.EDIsMultiProjectSupported","是否支持多项目"));
		map.put("messageSample", "true/false");
		projectBlock.addRow(map);
		//多项目列表
		map = new HashMap<String,Object>();
		// This row must stay directly after .multiple, because getNamelist reads it by position.
		map.put("messageConfigURL", ".namelist" );
		map.put("messageCname", I18nMessages.getText("label.EDMultiProjectList","多项目列表"));
		map.put("messageSample", 
		        I18nMessages.getText("label.EDMultiProjectListSample","以逗号分隔的多项目名称"));
		projectBlock.addRow(map);
		//项目模块前缀
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".prefix" );
		map.put("messageCname", I18nMessages.getText("label.EDProjectModulePrefix","项目模块前缀"));
		map.put("messageSample", 
		        I18nMessages.getText("label.EDProjectModulePrefixSample","单字母"));
		projectBlock.addRow(map);
		//首页特别提示内容
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".hint" );
		map.put("messageCname", I18nMessages.getText("label.EDSpecialHintOnIndex","首页特别提示内容"));
		map.put("messageSample", "" );
		projectBlock.addRow(map);
		//帮助文件URL
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".help.url" );
		map.put("messageCname", I18nMessages.getText("label.EDHelpDocUrl"," 帮助文件URL"));
		map.put("messageSample", "e.g. http://203.0.113.10/SIM/");
		projectBlock.addRow(map);
		//帮助文件名的类型后缀
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".help.type" );
		map.put("messageCname", I18nMessages.getText("label.EDHelpDocTypeSuffix","帮助文件名的类型后缀"));
		map.put("messageSample", "e.g. HTML");
		projectBlock.addRow(map);
		//报表链接地址
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".report.url" );
		map.put("messageCname", I18nMessages.getText("label.EDReportUrl","报表链接地址"));
		map.put("messageSample", 
		        "e.g. http://203.0.113.11:7001/sree/Examples?op=Replet&outtype=REPORT&name=");
		projectBlock.addRow(map);
		//报表的存放目录
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".report.dir" );
		map.put("messageCname", I18nMessages.getText("label.EDReportDirectory","报表的存放目录"));
		map.put("messageSample", "e:/report/");
		projectBlock.addRow(map);
		//登陆报表的用户名
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".report.username" );
		map.put("messageCname", I18nMessages.getText("label.EDReportUserName","登陆报表的用户名"));
		map.put("messageSample", "admin");
		projectBlock.addRow(map);
		//登陆报表的密码
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".report.password" );
		map.put("messageCname", I18nMessages.getText("label.EDReportUserPassword","登陆报表的密码"));
		map.put("messageSample", "");
		projectBlock.addRow(map);
		//需要平台捕获DispatchAction中的异常
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".catchException" );
		map.put("messageCname", I18nMessages.getText("label.EDNeedCatchException","需要平台捕获DispatchAction中的异常"));
		map.put("messageSample", "true/false");
		projectBlock.addRow(map);
		//需要平台记录页面访问信息
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".formLog" );
		map.put("messageCname", I18nMessages.getText("label.EDNeedLogAccessInfo","需要平台记录页面访问信息"));
		map.put("messageSample", "true/false");
		projectBlock.addRow(map);
		
		//文件上传保存目录
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".updownload.uploadfilekeepeddir" );
		map.put("messageCname", I18nMessages.getText("label.EDFileDirectory","文件上传保存目录"));
		map.put("messageSample",  "e:/temp/");
		projectBlock.addRow(map);
		//文件上传临时文件保存目录
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".updownload.uploadtempfilekeepeddir" );
		map.put("messageCname", I18nMessages.getText("label.EDTempFileDirectory","文件上传临时文件保存目录"));
		map.put("messageSample",  "e:/tempfile/"); 
		projectBlock.addRow(map);
		//下载的文件编码
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".download.fileEncode" );
		map.put("messageCname", I18nMessages.getText("label.EDDownloadFileEncode","下载的文件编码"));
		map.put("messageSample",  "GBK");
		projectBlock.addRow(map);
		//测试Demo文件保存目录
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".EEDM.tempfile.dir" );
		map.put("messageCname", I18nMessages.getText("label.EDDemoFileDirectory","demo临时文件目录"));
		map.put("messageSample", "e:/testtempfile/");
		projectBlock.addRow(map);
		//信息生成保存目录
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".infogen.dir" );
		map.put("messageCname", I18nMessages.getText("label.EDInfogenDirectory","信息生成的保存目录"));
		map.put("messageSample",  "e:/infogen/");
		projectBlock.addRow(map);
		//首页的界面显示
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".indexPage" );
		map.put("messageCname", I18nMessages.getText("label.EDIndexPage","首页界面显示"));
		map.put("messageSample",  "EP00");
		projectBlock.addRow(map);
		// Excel模板上传保存目录
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".template.excel.dir" );
		map.put("messageCname", I18nMessages.getText("label.EDTemplateExcelDirectory","Excel模板上传保存目录"));
		// Reads the cached projectEname field rather than calling getProjectEname; if that getter
		// has not run yet, the field is null and Java string concatenation inserts the text null,
		// giving C:/null/upload/excel_templates/.
		map.put("messageSample",  "C:/" + projectEname + "/upload/excel_templates/");
		projectBlock.addRow(map);
		// 登录首页选择
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".entryChoice" );
		map.put("messageCname", I18nMessages.getText("label.EDEntryChoice","登录首页选择"));
		map.put("messageSample",  "e.g. normal，static，template");
		projectBlock.addRow(map);
		// license的存放目录
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".license.dir" );
		map.put("messageCname", I18nMessages.getText("label.EDLinceseDirectory","许可证文件和LicenseJDK动态库的部署目录"));
		map.put("messageSample",  "e.g. d:/license/");
		projectBlock.addRow(map);
		// license的产品代码
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".license.code" );
		map.put("messageCname", I18nMessages.getText("label.EDLinceseCode","产品代码"));
		map.put("messageSample",  I18nMessages.getText("label.EDLinceseCodeSample","示例公司许可证管理统一分配"));
		projectBlock.addRow(map);
		// 是否需要国际化
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".isInternational" );
		map.put("messageCname", I18nMessages.getText("label.EDIsInternational","需要国际化"));
		map.put("messageSample",  "false/true");
		projectBlock.addRow(map);
		// 默认语言
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".defaultLanguage" );
		map.put("messageCname", I18nMessages.getText("label.EDDefaultLanguage","默认语言"));
		map.put("messageSample",  I18nMessages.getText("label.EDDefaultLanguageSample","配置项目使用的默认语言，如使用简体中文则填写zh_CN,使用越南文则填写vi"));
		projectBlock.addRow(map);
		// 是否使用登录验证码
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".captcha" );
		map.put("messageCname", I18nMessages.getText("label.EDCaptcha","是否使用登录验证码"));
		map.put("messageSample",  I18nMessages.getText("label.EDCaptchaSample","true/false"));
		projectBlock.addRow(map);
		// 是否使用代理
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".isProxy" );
		map.put("messageCname", I18nMessages.getText("label.EDIsProxy","是否使用代理"));
		map.put("messageSample",  I18nMessages.getText("label.EDIsProxySample","true/false"));
		projectBlock.addRow(map);
		// 欢迎名
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".welcomeName" );
		map.put("messageCname", I18nMessages.getText("label.EDWelcomeName","欢迎名"));
		map.put("messageSample",  I18nMessages.getText("label.EDWelcomeNameSample","loginname/name"));
		projectBlock.addRow(map);
		// 授权主体
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".authorizeSubject" );
		map.put("messageCname", I18nMessages.getText("label.EDAuthorizeSubject","授权主体"));
		map.put("messageSample",  I18nMessages.getText("label.EDAuthorizeSubjectSample","user/role/org/account/jobId"));
		projectBlock.addRow(map);
		
		// http读取超时
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".httpSoTimeout" );
		map.put("messageCname", I18nMessages.getText("label.HttpSoTimeout","HTTP读取超时"));
		map.put("messageSample",  I18nMessages.getText("label.HttpSoTimeoutSample","XXXms"));
		projectBlock.addRow(map);
		// http连接超时
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".httpConnectionTimeout" );
		map.put("messageCname", I18nMessages.getText("label.HttpConnectionTimeout","HTTP连接超时"));
		map.put("messageSample",  I18nMessages.getText("label.HttpConnectionTimeoutSample","XXXms"));
		projectBlock.addRow(map);
		// rest读取超时
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".restSoTimeout" );
		map.put("messageCname", I18nMessages.getText("label.RESTSoTimeout","REST读取超时"));
		map.put("messageSample",  I18nMessages.getText("label.RESTSoTimeoutSample","XXXms"));
		projectBlock.addRow(map);
		// rest连接超时
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".restConnectionTimeout" );
		map.put("messageCname", I18nMessages.getText("label.RESTConnectionTimeout","REST连接超时"));
		map.put("messageSample",  I18nMessages.getText("label.RESTConnectionTimeoutSample","XXXms"));
		projectBlock.addRow(map);
		// 是否在查询SQL后面拼上logId
		map = new HashMap<String,Object>();
		map.put("messageConfigURL", ".appendLogId" );
		map.put("messageCname", I18nMessages.getText("label.EDAppendLogId","是否在查询SQL后面拼上logId"));
		map.put("messageSample", I18nMessages.getText("label.EDAppendLogId", "true/false"));
		projectBlock.addRow(map);
		return projectBlock;
	}
	/*
	 * 获取projects块结构的信息
	 * */
	public EiBlock getProjectsBlock(){
		// Fetches the values only when the cached field is still null; once set, later edits to
		// projectBlock are not re-read here. If projectBlock is also null, the fields stay null
		// and the empty block below is returned.
		if(multiple == null){ 
			getMultiple();
		}
		if(namelist == null){
			getNamelist();
		}
		// Built from scratch on every call with three columns, even when no rows follow.
		projectsBlock = new EiBlock("projects");
		projectsBlock.addMeta(new EiColumn("projectEname"));
		projectsBlock.addMeta(new EiColumn("projectCname"));
		projectsBlock.addMeta(new EiColumn("projectPrefix"));
		//未配置多项目支持时返回空的projects块
		if(StringUtils.isEmpty(multiple) || multiple.equalsIgnoreCase("false") ||
				StringUtils.isEmpty(namelist)){
			return projectsBlock;
		}
		// Splits on commas without trimming. A namelist of ED,EP gives two rows, ED and EP. A
		// namelist of ED, EP gives ED and a name with a leading space. String.split drops trailing
		// empty pieces, so ED, with a trailing comma gives one row, while a leading comma keeps an
		// empty first name.
		String[] names = namelist.split(",");
		for(int i = 0 ; i < names.length ; i++){
			String name = names[i];
			Map<String, Object> map = new HashMap<String, Object>();
			// Only projectEname is filled; projectCname and projectPrefix are declared as columns
			// but get no value in these rows.
			map.put("projectEname", name);
			projectsBlock.addRow(map);
		}
		
		return projectsBlock;
	}
}
