package com.renrirex.iplat4j.core.soa.util;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.EiInfoUtils;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.util.StringFilterUtil;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**
 * SOA工具类
 * 
 * @Description: SOA工具类
 *               <p>
 *               负责serviceName和url路径的转换
 *               </p>
 */
public class SoaUtils {

	/**
	 * 取得服务名称serviceName
	 * 
	 * @param eiInfo
	 * @return
	 */
	public static String getServiceName(final EiInfo eiInfo) {
		return eiInfo.getString(EiConstant.serviceName);
	}

	/**
	 * 取得方法名称methodName
	 * 
	 * @param eiInfo
	 * @return
	 */
	public static String getMethodName(final EiInfo eiInfo) {
		return eiInfo.getString(EiConstant.methodName);
	}

	/**
	 * 从url串中分割服务名称serviceName
	 * 
	 * @param target
	 * @return
	 */
	public static String getServiceName(final String target) {
		// 如果包含"/"，说明是URL路径
		if (target.indexOf("/") > 0) {
			// For "lbo/ApoBusiTestSvc.list", this takes the text after the last "/" and then drops
			// the last "." part, giving "ApoBusiTestSvc".
			String serviceName = StringUtils.substringAfterLast(target, "/"); // 例如：lbo/ApoBusiTestSvc.list
			serviceName = StringUtils.substringBeforeLast(serviceName, "."); // ApoBusiTestSvc
			return serviceName;
		} else
			// 如果不包含"/"，说明是serviceName
			return StringUtils.substringBeforeLast(target, "."); // lbo.ApoBusiTestSvc
	}

	/**
	 * 从url串中分割方法名称methodName
	 * 
	 * @param target
	 * @return
	 */
	public static String getMethodName(final String target) {
		return StringUtils.substringAfterLast(target, ".");
	}

	/**
	 * 根据服务名称serviceName转换URL串
	 * 
	 * @param target
	 *            如：lbo.ApoBusiTestSvc.list
	 * @return
	 */
	public static String getUrlPath(final String target) {
		// Example: "lbo/ApoBusiTestSvc.list" gives base path "lbo/", service "ApoBusiTestSvc" and
		// method "list", so the result is "lbo/ApoBusiTestSvc_list.jsp".
		String serviceName = getServiceName(target);
		String methodName = getMethodName(target);
		String basePath = StringUtils.substringBefore(target, serviceName);

		// With no "." in the target the method is empty and the path ends in serviceName + ".jsp".
		if (StringUtils.isEmpty(methodName))
			return basePath + serviceName + ".jsp";
		else
			return basePath + serviceName + "_" + methodName + ".jsp";
	}

	/**
	 * Request转换EiInfo
	 * 
	 * @param request
	 * @return
	 */
	public static EiInfo request2EiInfo(final HttpServletRequest request) {
		EiInfo eiInfo = new EiInfo();

		String efFormEname=request.getParameter("efFormEname");
		StringFilterUtil filter = (StringFilterUtil)SpringApplicationContext.getBean("StringFilterUtil");
		Enumeration paramNames = request.getParameterNames();
		while (paramNames.hasMoreElements()) {
			String key = (String) paramNames.nextElement();
			String[] value = request.getParameterValues(key);
			if (value != null) {
				// Each value, one or several, goes through the same filters. Result-block values are
				// passed through jsCheck; a query-block value that fails the SQL check is stored as ""
				// and marks the EiInfo status -1, and the loop still goes on to the rest of the
				// parameters.
				for (int i = 0; i < value.length; i++) {
					if(key.startsWith(EiConstant.resultBlock))
						value[i] = filter.jsCheck(value[i],efFormEname);
					if(key.contains(EiConstant.queryBlock) && !filter.isSqlValidate(value[i],efFormEname)){
						eiInfo.setStatus(-1);
						value[i] ="";
					}
				}
				// A parameter with several values is stored as an array.
				eiInfo.set(key, value.length > 1 ? value : value[0]);
			}
		}
		return eiInfo;
	}
	

	/**
	 * Throws PlatException when eiInfo is null or when it has no service name.
	 */
	public static void ValidateEiInfo(final EiInfo eiInfo) {
		if (eiInfo == null)
			throw new PlatException("E_Soa_NullEiInfo");

		String serviceName = eiInfo.getString(EiConstant.serviceName);
		if (StringUtils.isEmpty(serviceName))
			throw new PlatException("E_Soa_ServiceNameNotfound");
	}
	
	public static JSONObject convertJson(EiInfo eiInfo) {
		return JSONObject.fromObject(EiInfoUtils.toMap(eiInfo));
	}	


}
