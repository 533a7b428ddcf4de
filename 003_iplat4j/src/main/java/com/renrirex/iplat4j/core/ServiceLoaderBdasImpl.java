/*
 * Decides which project owns a service or sqlmap namespace from the leading characters of its
 * name, and builds class names and sqlmap paths from that. The first two characters give the main
 * module. The third and fourth give a submodule when they are an uppercase letter followed by an
 * uppercase letter or a digit. Lookups try the four-character prefix, then the two-character one,
 * and fall back to the current project's ename.
 */
package com.renrirex.iplat4j.core;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;

/**
 * Maps service names to their owning projects by name prefix. The lookup tables fill lazily on
 * first use and are never rebuilt. They are plain instance fields, filled under the lock held by
 * initProjectConfig.
 */
public class ServiceLoaderBdasImpl implements IServiceLoader {
	private final Logger logger = LoggerFactory.getLogger(ServiceLoaderBdasImpl.class);

	/**
	 * Doubles as the initialized flag: initProjectConfig does its work only while this is null. In
	 * single-project mode it stays an empty list.
	 */
	private List projectList = null;
	
	/**
	 * Maps an uppercase module prefix of two or four characters to the owning project ename, e.g.
	 * "ED" to "iplat4j" once the defaults are loaded.
	 */
	private Map<String, String> prefixProjectMap = new HashMap<>();
	private Map<String, List<String>> projectPrefixMap = new HashMap<>(); 
	
	public static final String I_PLAT_PROJECT = "iplat4j";
	public static final String X_SERVICE_PROJECT = "xservices";
	
	/**
	 * Pairs of {project ename, prefix}, registered only in multi-project mode; "BAED" is a
	 * four-character prefix, so it matches services whose first four characters are BAED.
	 */
	private String [][] defaultProjectPrefixs = {{I_PLAT_PROJECT,"ED"},{I_PLAT_PROJECT,"EF"},{I_PLAT_PROJECT,"EP"},{I_PLAT_PROJECT,"EU"},
			{X_SERVICE_PROJECT,"XM"},{X_SERVICE_PROJECT,"EM"},{"BDAS","BAED"}};
	
	@Override
	public String getProjectEnameByModule(String moduleName) {
		initProjectConfig();
		
		String serviceModule = moduleName.toUpperCase();
		serviceModule = moduleName.replace("\\.", "");
		return getProviderProjectByServiceName(serviceModule);
	}

	@Override
	public String getProjectPrefix(String ename) {
		// Not supported by this loader; every call throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public List<String> getProjectModuleList(String ename) {
		initProjectConfig();
		
		// The stored list itself is returned, so changes a caller makes to it change the table; an
		// unknown ename gets the immutable empty list.
		List<String> ret = projectPrefixMap.get(ename);
		if(ret==null){
			return Collections.EMPTY_LIST;
		}
		return ret;
	}

	@Override
	public List getProjectList() {
		initProjectConfig();
		return projectList;
	}

	@Override
	public synchronized void initProjectConfig() {
		if (projectList == null) {
			String projectEname = FrameworkInfo.getProjectEname();
			String multiple = PlatApplicationContext.getProperty("multiple");
			// Multi-project mode is off when the multiple property is empty or equals "false" in
			// any letter case, and then only the current project's modules are read. projectList
			// is assigned after readPrefix, so if that query throws, the next call tries again.
			if (StringUtils.isEmpty(multiple) || "false".equalsIgnoreCase(multiple)) {
				readPrefix(projectEname);
				projectList = new ArrayList();
			} else {
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				projectList = new ArrayList();
				//默认的项目名和前缀
				
				Stream.of(defaultProjectPrefixs).forEach(projectPrefix->{
					String name = projectPrefix[0];
					String cname = PlatApplicationContext.getProperty("projectCname");
					if(StringUtils.isEmpty(cname)){
						cname = name;
					}
					Map<String, String> map = new HashMap<>();
					map.put("projectEname", name);
					map.put("projectCname", cname);
					
					String prefix = projectPrefix[1].toUpperCase();
					prefixProjectMap.put(prefix, name);
					
					List<String> projectPrefixList = projectPrefixMap.containsKey(name) ? 
							projectPrefixMap.get(name):
							new ArrayList();
					projectPrefixList.add(prefix);
					projectPrefixMap.put(name, projectPrefixList);
				});
				
				// namelist is a comma-separated list of project enames; each one's modules are
				// loaded, and it is added to projectList with its projectCname, or with its ename
				// when that property is empty.
				String nameList = PlatApplicationContext.getProperty("namelist");
				if (StringUtils.isEmpty(nameList)) {
					//nameList为空不读取文件
				} else {
					String[] names = nameList.split(",");
					Stream.of(names).forEach(name->{
						String cname = PlatApplicationContext.getProperty(name + ".projectCname");
						if(StringUtils.isEmpty(cname)){
							cname = name;
						}
						Map<String, String> map = new HashMap<>();
						map.put("projectEname", name);
						map.put("projectCname", cname);
						readPrefix(name);
						projectList.add(map);
					});
				}
			}
		}
	}
	
	@Override
	public String getClassLoadName(String serviceName) {
		// For "EDFA01" this is "ed.fa"; for "EDfa01" the third and fourth characters are not
		// valid, so it is just "ed".
		String subSystemName  =getServicePackageName(serviceName);
			String projectName = getProviderProjectByServiceName(serviceName);
			String projectPackagePrefix =null;
				projectPackagePrefix = FrameworkInfo.getProjectPackage(projectName);
			
		logger.info("加载类路径:服务名【" + serviceName + "】->模块名【" + subSystemName + "】->项目名【" + projectName + "】");
		logger.info("项目信息："+projectList);
		logger.info(" prefixProjectMap in getClassLoadName hashcode is:"+System.identityHashCode(prefixProjectMap));
		logger.info("模块---项目信息："+hashMapLog(prefixProjectMap));
		
		// Example: service "EDFA01" in project "iplat4j" with package prefix "com.renrirex" gives
		// "com.renrirex.iplat4j.ed.fa.service.ServiceEDFA01".
		return projectPackagePrefix + "." + projectName + "." + subSystemName + ".service.Service" + serviceName;
	}
	
	@Override
	public String getProviderProjectByServiceName(String serviceName) {
		String projectEname = FrameworkInfo.getProjectEname();
		initProjectConfig();

		String projectModuleName = getProviderProjectName(serviceName);
		if (projectModuleName != null) {
			return projectModuleName;
		} else {
			return projectEname;
		}
	}

	@Override
	public String getProviderModuleByModuleName(String serviceName) {
		initProjectConfig();
		
		// Example: "EDFA01" gives "EDFA", "EDfa01" and "ED1" give "ED", and a one-character name
		// gives null. The four-character prefix keeps the caller's letter case.
		if (serviceName.length() >= 4 && getServiceSubModuleName(serviceName) != null) {
			return serviceName.substring(0, 4);
		} else if (serviceName.length() >= 2) {
			return serviceName.substring(0, 2);
		}
		return null;
	}

	@Override
	public String getSqlMapPath(String namespaceId) {
		String moduleName;
		String fullModuleName;
		String subModuleName;
		// t开头的通参规则: t + 模块编号(2位)；
		// t后加4位或自定义通参：t + 加自定义内容（4位或其他)
		String sqlmapPath;
		// Only a lowercase 't' marks a common namespace; a name starting with 'T' takes the module
		// path below.
		if (namespaceId.charAt(0) == 't') {
			moduleName = namespaceId.substring(1, 3).toLowerCase();
			if(namespaceId.length()>4){
				// Example: "tED01" gives module "ed", full module "ED01" and path
				// "common/ed/sql/tED01.xml"; "tED" uses "ED" as the full module. A common
				// namespace needs at least three characters.
				fullModuleName = namespaceId.substring(1, 5).toUpperCase();
			}else{
				fullModuleName = moduleName.toUpperCase();
			}
			sqlmapPath = "common" + "/" + moduleName + "/sql" + "/" + namespaceId + ".xml";
		} else {
			// Example: "EDFA01" gives "ed/fa/sql/EDFA01.xml" with full module "EDFA"; without a
			// valid submodule the path is "ed/sql/...". Names shorter than four characters throw
			// StringIndexOutOfBoundsException.
			moduleName = namespaceId.substring(0, 2).toLowerCase();
			subModuleName = getServiceSubModuleName(namespaceId);
			fullModuleName= namespaceId.substring(0,4);
			if (subModuleName != null) {
				sqlmapPath = "" + moduleName + "/" + subModuleName.toLowerCase() + "/sql" + "/"
						+ namespaceId + ".xml";
			} else {
				sqlmapPath = "" + moduleName + "/sql" + "/" + namespaceId + ".xml";
			}
		}
		String projectName = FrameworkInfo.getProviderProjectByServiceName(fullModuleName);
		String packagePath = FrameworkInfo.getProjectPackage(projectName);
		// The package's dots become slashes, so with package "com.renrirex" and project "iplat4j"
		// the path becomes "com/renrirex/iplat4j/ed/fa/sql/EDFA01.xml".
		String projectPackagePrefix = packagePath.replace(".", "/");
		sqlmapPath = projectPackagePrefix + "/" + projectName + "/" + sqlmapPath;
		return sqlmapPath;
	}
	
		private String getProviderProjectName(String serviceName) {
			this.initProjectConfig();
			String subModuleName = getServiceSubModuleName(serviceName);
			logger.info("subModuleName:"+subModuleName);
			if (subModuleName != null) {
				// Example: "BAED01" has the valid submodule "ED", so "BAED" is tried first and, in
				// multi-project mode, resolves to BDAS before "BA" is ever checked.
				String prefixOfLength4 = serviceName.substring(0, 4);
				String moduleProject = prefixProjectMap.get(prefixOfLength4);
				logger.info("prefixOfLength4:"+prefixOfLength4+",moduleProject:"+moduleProject);
				if (!StringUtils.isEmpty(moduleProject)) {
					logger.info("prefixOfLength4非空判断[true]");
					return moduleProject;
				}
			}
			// Names shorter than two characters throw here. An empty project value counts as no
			// match, as in the four-character step.
			String prefixOfLength2 = serviceName.substring(0, 2).toUpperCase();
			String moduleProject = prefixProjectMap.get(prefixOfLength2);
			logger.info(" prefixProjectMap in getProviderProjectName:"+hashMapLog(prefixProjectMap));
			logger.info(" prefixProjectMap in getProviderProjectName hashcode is:"+System.identityHashCode(prefixProjectMap));
			logger.info("prefixOfLength2:"+prefixOfLength2+","+" hash:"+prefixOfLength2.hashCode()+",moduleProject:"+moduleProject);
			if (!StringUtils.isEmpty(moduleProject)) {
				logger.info("prefixOfLength4非空判断[true]");
				return moduleProject;
			} 
			
			if (!StringUtils.isEmpty(moduleProject)) {
				return moduleProject;
			}
			
			return null;
		}
	
	private void readPrefix(String name) {
		List<Map> projectModuleList = queryProjectModuleList(name);
		List<String> projectPrefixList = new ArrayList<>();
		if (projectModuleList != null) {
			for (Map _prefixMap : projectModuleList) {
				String module = (String) _prefixMap.get("moduleEname");
				if(!StringUtils.isEmpty(module)){
					// Prefixes are stored uppercase so that lookups by an uppercased prefix find
					// them; a later project with the same module replaces the earlier owner.
					prefixProjectMap.put(module.toUpperCase(),name);
				}
				//针对于项目下的模块清单
				projectPrefixList.add(module);
			}
		}
		// This replaces any list already held for the project, including one built from the
		// defaults; a null query result stores an empty list.
		projectPrefixMap.put(name, projectPrefixList);
	}

	//读取项目下的模块清单
	private List<Map> queryProjectModuleList(String projectEname) {
		return IplatBridgeFactory.getProjectInfoLoader().queryProjectModuleList(projectEname);
	}
	
	//获取主前缀模块名
	private String getServiceModuleName(String serviceName) {
		return serviceName.substring(0, 2).toLowerCase();
	}

	//取出服务名第3、4位作为子模块名，不合法时返回null
	private String getServiceSubModuleName(String serviceName) {
		if (serviceName.length() >= 4) {
			String subModuleName = serviceName.substring(2, 4);
			//子模块须由 [大写+大写] 或 [大写+数字] 组成
			if(!isValidModuleName(subModuleName)) {
				subModuleName = null;
				return subModuleName;
			}else {
				return subModuleName.toLowerCase();
			}
		}
		return null;
	}
	private  boolean isValidModuleName(String moduleName) {
	    boolean result = false;
	    // Example: "FA" and "F1" pass, while "fa" and "1F" do not; the length check guards the
	    // charAt calls.
	    if (moduleName.length() == 2 && Character.isUpperCase(moduleName.charAt(0)) && 
	    		(Character.isUpperCase(moduleName.charAt(1))||Character.isDigit(moduleName.charAt(1)))) {
	      result = true;
	    }
	    return result;
	}
	
	//包名：主模块名，有子模块时为 主模块名.子模块名
	private String getServicePackageName(String serviceName) {
		String moduleName = getServiceModuleName(serviceName); //获取主前缀模块名
		String subModuleName = getServiceSubModuleName(serviceName);
		if (subModuleName == null) {
			return moduleName;
		} else {
			return moduleName + "." + subModuleName;
		}
	}
	
	/**
	 * Renders the map like its toString but adds each key's hashCode, e.g. "{key:ED keyHash:2207
	 * value:iplat4j}"; an empty map gives "{}".
	 */
	private String hashMapLog(Map<String, String> map) {
		 Iterator<Map.Entry<String, String>> i = map.entrySet().iterator();
		    if (!i.hasNext())
		      return "{}";

		    StringBuilder sb = new StringBuilder();
		    sb.append('{');
		    for (; ; ) {
		      Map.Entry<String, String> e = i.next();
		      String key = e.getKey();
		      String value = e.getValue();
		      sb.append("key:"+key +" keyHash:"+key.hashCode());
		      sb.append(" value:" + value);
		      if (!i.hasNext())
		        return sb.append('}').toString();
		      sb.append(',').append(' ');
		    }
		  }
	
	
}
