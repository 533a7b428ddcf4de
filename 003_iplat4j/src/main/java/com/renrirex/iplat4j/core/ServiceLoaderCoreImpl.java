/*
 * Maps services, module prefixes and SQL map ids to the project that provides them, and builds
 * class names and SQL map paths from them. On first use, loadProjectConfig reads each project's
 * modules from ModuleResource through readPrefix. That fills three lookup maps keyed by upper-case
 * prefix or by project name, and the volatile projectList is set last as the done flag for every
 * lookup. Lookups try a two-letter prefix first, then a one-letter one, then a default.
 * getClassLoadName and getSqlMapPath resolve the project through FrameworkInfo rather than reading
 * these maps directly.
 */
package com.renrirex.iplat4j.core;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.ModuleResource;
import com.renrirex.iplat4j.core.service.util.NameParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;

public class ServiceLoaderCoreImpl implements IServiceLoader {
	private final Logger logger = LoggerFactory.getLogger(ServiceLoaderCoreImpl.class);
	//存储项目列表
	private volatile List projectList = null;
	//存储 ｜ ename——》模块简写列表  知道项目名，获取模块名
	private Map<String,List<String>> projectPrefixMap = new HashMap<>();
	//存储 ｜ 模块的简写--》ename 知道模块名，获取项目名
	private Map<String,String> prefixProjectMap = new HashMap<>();
	//存储 ｜ 模块的简写--》ename.模块名 知道模块名，获取项目名和模块
	private Map<String,String> prefixProjectModuleMap = new HashMap<>();

	/**
	 * 获取服务提供项目
	 * @param moduleName 根据服务名称服务名的前两个字母（新规）或第一个字母（兼容性）（格式如：AA01）（必填）
	 */
	@Override
	public String getProjectEnameByModule(String moduleName){
		// Read before the maps are loaded and used only as the fallback when neither prefix
		// matches; when it is empty, "iplat4j" is returned instead.
		String projectEname=FrameworkInfo.getProjectEname();
		initProjectConfig();
		//通过moduleName前两个大写字母匹配出服务名数据
		String prefixOfLength2 = moduleName.substring(0, 2).toUpperCase();
		// The substring above needs at least two characters in moduleName; for "AA01" the key
		// tried here is "AA".
		String project_ename = prefixProjectMap.get(prefixOfLength2);
		if(!StringUtils.isEmpty(project_ename)){
			return project_ename;
		}
		// When "AA" has no project, the single letter "A" is tried, which covers prefixes
		// registered as one letter.
		char preChar = moduleName.toUpperCase().charAt(0);//获取服务命名空间首字母,兼容旧版本
		project_ename = prefixProjectMap.get(String.valueOf(preChar));
		if(StringUtils.isEmpty(project_ename)){
			return  StringUtils.isEmpty(projectEname) || "".equals(projectEname)?"iplat4j":projectEname;
		}else{
			return project_ename;
		}
	}
	
	/**
	 * 根据ENAME获取项目的简写
	 */
	@Override
	public String getProjectPrefix(String ename) {
		initProjectConfig();
		// Returns the first prefix registered for the project, in the module order ModuleResource
		// gave, upper-cased; "" when the project has none.
		List<String> prefixes = projectPrefixMap.get(ename);
		if (prefixes != null && !prefixes.isEmpty()) {
			return prefixes.get(0).toUpperCase();
		}
		return "";
	}

	@Override
	public List<String> getProjectModuleList(String ename){
		initProjectConfig();
		// Returns the list held in projectPrefixMap itself, not a copy; a project whose module
		// list was never loaded gets the immutable empty list.
		List<String> ret = projectPrefixMap.get(ename);
		if(ret == null){
			return Collections.EMPTY_LIST;
		}
		return  ret;
	}

	@Override
	public List getProjectList(){
		initProjectConfig();
		// Stays empty in single-project mode, because that branch fills only the maps.
		return projectList;
	}

	/**
	 * 初始化项目配置信息
	 */
	@Override
	public void initProjectConfig(){
		// Every lookup calls this; once the list is set the maps are complete and only read, so the
		// lock is taken only until then.
		if(projectList == null){
			loadProjectConfig();
		}
	}

	private synchronized void loadProjectConfig(){

		// The list is built at most once, under this object's lock, so concurrent first calls wait
		// for the maps to be filled.
		if(projectList == null){
			String projectEname=FrameworkInfo.getProjectEname();
			// Empty or "false" in any case loads just the current project; any other value loads
			// the default projects plus those named in namelist.
			String multiple = PlatApplicationContext.getProperty( "multiple");

			if(StringUtils.isEmpty(multiple)|| "false".equalsIgnoreCase(multiple)){
				readPrefix(projectEname);
				projectList = new ArrayList();
			}else{
				final List<Map> list = new ArrayList<>();

				/*
				 * 获取默认的项目信息
				 */
				List<Map> collect = Stream.of(FrameworkInfo.DEFAUTL_PROJECTS).map(name -> {
					// Every default project reads the same projectCname property and falls back to
					// its own name when it is unset.
					String cname = PlatApplicationContext.getProperty("projectCname");
					if(StringUtils.isEmpty(cname)){
						cname = name;
					}

					Map<String, String> map = new HashMap<>();
					map.put("projectEname", name);
					map.put("projectCname", cname);

					// readPrefix also fills the lookup maps, so when two projects share a prefix
					// the one read later wins, and namelist projects win over defaults.
					String prefix = readPrefix(name);
					// For module prefixes "aa, ab" readPrefix returns "aa,ab", stored here as
					// "AA,AB".
					map.put("projectPrefix", prefix.toUpperCase());
					return map;
				}).collect(Collectors.toList());
				list.addAll(collect);

				/*
				 * 获取扩展的项目信息
				 */
				String nameList = PlatApplicationContext.getProperty( "namelist");
				if(!StringUtils.isEmpty(nameList)){
					// Names are not trimmed, so "a, b" yields " b" with its space; names already
					// among the defaults are skipped, and the rest keep namelist order.
					String[] names = nameList.split(",");
					Stream.of(names)
							.filter(name -> Stream.of(FrameworkInfo.DEFAUTL_PROJECTS)
									.filter(defaultProject -> defaultProject.equals(name)).toArray().length <= 0)
							.forEach(name -> {
						String cname = PlatApplicationContext.getProperty(name+".projectCname");
						if(StringUtils.isEmpty(cname)){
							cname = name;
						}

						Map<String, String> map = new HashMap<>();
						map.put("projectEname", name);
						map.put("projectCname", cname);
						String prefix = readPrefix(name);
						map.put("projectPrefix", prefix.toUpperCase());
						list.add(map);
					});
				}
				projectList = list;
			}
		}

	}

	/**
	 * 获取服务的类加载路径
	 */
	@Override
	public String getClassLoadName(String serviceName) {
		String subSystemName = NameParser.getServicePackageName(serviceName);// 模块名称
		String projectName = FrameworkInfo.getProjectEnameByModule(subSystemName);
		String projectPackagePrefix = null;
		projectPackagePrefix = FrameworkInfo.getProjectPackage(projectName);
		logger.info("加载类路径:服务名【" + serviceName + "】->模块名【" + subSystemName + "】->项目名【"+projectName+"】");
		// If the module name is "AB" and the project is "p", the result is
		// "<package>.p.AB.service.Service" followed by serviceName.
		return projectPackagePrefix + "." + projectName + "." + subSystemName + ".service.Service" + serviceName;
	}

	/**
	 * 根据服务名获得项目名
	 */
	@Override
	public String getProviderProjectByServiceName(String serviceName){

		String subSystemName = NameParser.getServicePackageName(serviceName);// 模块名称
		return getProjectEnameByModule(subSystemName);
	}

	/**
	 * 获取模块
	 * @param serviceName 服务名
	 */
	@Override
	public String getProviderModuleByModuleName(String serviceName){
		//这里模块名默认为GLOBAL,GLOBAL模块下服务无拆分
		String GLOBAL = "GLOBAL";
		initProjectConfig();
		// Uses the same two-letter then one-letter order as getProjectEnameByModule but returns
		// the module ename, or GLOBAL when neither matches; the package name needs at least two
		// characters.
		String subSystemName = NameParser.getServicePackageName(serviceName);
		//获取模块首字母
		char preChar = subSystemName.toUpperCase().charAt(0);
		//获取模块的前两位
		String prefixOfLength2 = subSystemName.substring(0, 2).toUpperCase();
		//通过模块前两位获取模块名
		String moduleProject = prefixProjectModuleMap.get(prefixOfLength2);
		//判断moduleProject是否存在且只有两个数组存在（projectName+moduleName这个模式）
		if(!StringUtils.isEmpty(moduleProject)&&moduleProject.split("\\.").length==2){
			// For a stored value "p.base" this returns "base"; a value that splits into any other
			// number of pieces is not accepted.
			return moduleProject.split("\\.")[1];//moduleProject根据（.）分割后模块名放在第二位
		}
		//通过subSystemName首字母匹配出服务名数据
		moduleProject = prefixProjectModuleMap.get(String.valueOf(preChar));
		//判断moduleProject是否存在且有两个数组存在（projectName+moduleName这个模式）
		if(!StringUtils.isEmpty(moduleProject)&&moduleProject.split("\\.").length==2){
			return moduleProject.split("\\.")[1];
		}else{
			return GLOBAL;
		}
	}

	/**
	 * 获取sqlmapConfig映射路径
	 */
	@Override
	public String getSqlMapPath(String namespaceId) {
		String sqlmapPath;
		String moduleName;
		// "tAB01" gives module "ab" and "common/ab/sql/tAB01.xml"; ids starting with t need at
		// least three characters, all others at least four.
		if(namespaceId.charAt(0)=='t'){//兼容旧的以t开头的sqlmapid
			moduleName = namespaceId.substring(1, 3).toLowerCase();
			sqlmapPath = "common/"+moduleName+"/sql" + "/" + namespaceId + ".xml";
		}else{
			moduleName = namespaceId.substring(0, 2).toLowerCase();
			// 判断sqlid第三位和第四位是否都是大写，如果是，表示有中间路径
			String subModuleName = namespaceId.substring(2, 4);
			// "ABCD01" gives "ab/cd/sql/ABCD01.xml", while "ABc01" has a lower-case fourth letter
			// and gives "ab/sql/ABc01.xml".
			if (Character.isUpperCase(subModuleName.charAt(0))
					&& Character.isUpperCase(subModuleName.charAt(1))) {
				sqlmapPath = ""+ moduleName + "/" + subModuleName.toLowerCase() + "/sql" + "/" + namespaceId
						+ ".xml";
			} else {
				sqlmapPath =  ""+moduleName + "/" + "sql" + "/" + namespaceId + ".xml";
			}
		}

		// With package "a.b" and project "p", "ab/sql/AB01.xml" becomes "a/b/p/ab/sql/AB01.xml".
		String projectName=FrameworkInfo.getProjectEnameByModule(moduleName);
		String packagePath=FrameworkInfo.getProjectPackage(projectName).replace(".", "/");
		sqlmapPath=packagePath + "/" + projectName + "/" + sqlmapPath;
		return sqlmapPath;
	}

	/**
	 * 获取前缀信息
	 *
	 * @param name 项目名称
	 */
	private String readPrefix(String name) {
		List<String> projectPerfixList = new ArrayList<>();
		// 根据项目获取pervix
		List<Map> projectModuleList = getProjectPrefixList(name);
		// When ModuleResource returns null no projectPrefixMap entry is made, so
		// getProjectModuleList returns the empty list for this project.
		if (projectModuleList != null) {
			for (Map prefixMap : projectModuleList) {
				String module = (String) prefixMap.get("moduleEname");
				String perfix = (String) prefixMap.get("modulePrefix");
				if (!StringUtils.isEmpty(perfix)) {
					// prefix有可能是多个，使用，拆分,大写
					List<String> prefixList = getPrefixList(perfix);
					for (String prefixName : prefixList) {
						projectPerfixList.add(prefixName);
						// Keys are upper-case, and the module value has the form "ename.module",
						// which getProviderModuleByModuleName splits on the dot.
						prefixProjectMap.put(prefixName.toUpperCase(), name);
						prefixProjectModuleMap.put(prefixName.toUpperCase(),name+"."+module);
					}
				}
			}
			projectPrefixMap.put(name, projectPerfixList);
		}
		// Joins the prefixes lower-cased with commas: AA and AB give "aa,ab", and an empty list
		// gives "".
		StringBuilder returnPrefix = new StringBuilder();
		for (String prefix : projectPerfixList) {
			returnPrefix.append(prefix.toLowerCase()+",");
		}
		if(returnPrefix.toString().endsWith(",")){
			// 去掉末尾的逗号
			returnPrefix.deleteCharAt(returnPrefix.length() - 1);
		}
		return returnPrefix.toString();
	}

	/**
	 * 根据项目名获取moduleName和prefix
	 *
	 * @param projectEname 项目名称
	 */
	private List<Map> getProjectPrefixList(String projectEname) {
		return ModuleResource.getModulePrefixByProjectEname(projectEname);
	}

	/**
	 * 解析出prefix
	 */
	private List<String> getPrefixList(String prefix) {
		List<String> ret = new ArrayList<>();
		if (prefix != null) {
			String[] tokens = prefix.split(",");
			for (String token : tokens) {
				// " aa, ab " gives AA and AB; an empty token between two commas is kept as an
				// empty prefix.
				ret.add(token.trim().toUpperCase());
			}
		}
		return ret;
	}


}
