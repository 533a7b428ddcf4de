/*
 * Service methods that report on the environment through EiInfo: how long a fixed SQL query takes,
 * the OS name and version, and the JDK version from system properties. getMiddlewareInfo finds
 * CATALINA_HOME in the environment, runs the version script under it, and reads the version line
 * from the output.
 */
package com.renrirex.iplat4j.ep.mx.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 
 * Description : 中间件信息相关的类
 *
 */
public class ServiceEPMX01 extends ServiceEPBase {

	private static final String SQLTEST="SELECT 1 FROM iplat.TED10"; //sql语句
	
	/**
	 * Desc	:SQL查询耗时测试
	 * @param inInfo
	 * @return
	 */
	public EiInfo callSimpleService(EiInfo inInfo){
		// effort is the elapsed milliseconds of one query through the namedSqlDao bean; on any
		// failure status is set to -1 and effort is not set, while on success status is left as it
		// came in.
		try {
			long start = System.currentTimeMillis();
			NamedSqlDao dao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
			dao.queryForList(SQLTEST);
			long end = System.currentTimeMillis();
			inInfo.set("effort", end-start);
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.setStatus(-1);
		} 
		
		return inInfo;
	}
	
	/**
	 * 获得操作系统信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo getOperateSystemInfo(EiInfo inInfo){
		Properties prop = System.getProperties();
		// These system properties may be null, and the null is then stored as it is.
		String os = prop.getProperty("os.name");
		String version = prop.getProperty("os.version");
		inInfo.set("name", os);
		inInfo.set("version", version);
		return inInfo;
	}
	
	
	
	/**
	 *jdk版本
	 *@Param 
	 *@retrun
	 */
	public EiInfo getJDKVersion(EiInfo inInfo){
		Properties prop = System.getProperties();
		String jdkVersion = prop.getProperty("java.version");
		inInfo.set("jdkVersion", jdkVersion);
		return inInfo;
	}
	
	/**
	 *获取tomcat的版本号
	 *@Param
	 *@return:EiInfo
	 */
	
	private EiInfo getMiddlewareInfo(EiInfo inInfo) {
		boolean isWindows = false;
		// Writes name and version into inInfo as well, and the name decides between the .bat and
		// .sh script.
		EiInfo outInfo = getOperateSystemInfo(inInfo);
		if(outInfo.getString("name").startsWith("Windows")){
			isWindows = true;
		}
		String tomcatHome = "";
		Map m = System.getenv();
		Iterator it = m.keySet().iterator();
		while(it.hasNext()){
			String key = (String) it.next();
			if (key.equals("CATALINA_HOME")) {
				tomcatHome = m.get(key).toString();
				if(isWindows){
					tomcatHome += "\\bin\\version.bat";
				}else{
					tomcatHome += "/bin/version.sh";
				}
				try {
					Process process = Runtime.getRuntime().exec(tomcatHome);
					process.waitFor();
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					// ready() is checked once after the process has ended; a line such as
					// "Version:x" stores the text after the first colon as tomcat_version.
					if (reader.ready()) {
						String line;
						while ((line = reader.readLine()) != null) {
							if(line.startsWith("Version")){
								String[] version = line.split(":");
								if(version.length>1){
									inInfo.set("tomcat_version", version[1]);
								}
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			}
		}
		// Stays an empty string when CATALINA_HOME is not set.
		inInfo.set("tomcatHome", tomcatHome);
		return inInfo;
	}
	
}
