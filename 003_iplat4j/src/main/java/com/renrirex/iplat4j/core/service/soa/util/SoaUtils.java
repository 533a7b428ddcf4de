/*
 * Helpers for SOA request handling. They read service and method names from an EiInfo or from a
 * target string, and map a target to a JSP path. They turn servlet request parameters into an
 * EiInfo, optionally starting from an EiInfo held in the cache for large POST data. They also
 * check that the required names are present, convert an EiInfo to JSON and remove attr keys.
 */
package com.renrirex.iplat4j.core.service.soa.util;

import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.EiInfoUtils;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;

import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * Soa服务工具类
 *
 */
public class SoaUtils {
    private static final Logger logger = LoggerFactory.getLogger(SoaUtils.class);

    /**
     * 获取服务名
     *
     * @param eiInfo 服务名所在EiInfo对象
     * @return 服务名
     */
    public static String getServiceName(EiInfo eiInfo) {
        return eiInfo.getString(EiConstant.serviceName);
    }

    /**
     * 获取方法名
     *
     * @param eiInfo 方法名所在EiInfo对象
     * @return 方法名
     */
    public static String getMethodName(EiInfo eiInfo) {
        return eiInfo.getString(EiConstant.methodName);
    }

    /**
     * 从字符串形式目标服务调用路径中提取调用服务名 : 目标服务名称
     *
     * @param target String,如：cps/ep/toStart 或 cps/ep/toStart.do
     * @return String, 服务名称, 如： toStart
     */
    public static String getServiceName(String target) {
        // 远程调用服务目标可能包含路径
        if (target.indexOf("/") > 0) {
            // For "cps/ep/toStart.do" this gives "toStart.do", and the next line gives "toStart".
            // A target with no "." stays whole.
            String serviceName = StringUtils.substringAfterLast(target, "/");
            return StringUtils.substringBeforeLast(serviceName, ".");
        }
        // Reached when there is no "/", or when the only "/" is at index 0: "/toStart.do" gives
        // "/toStart".
        return StringUtils.substringBeforeLast(target, ".");
    }

    /**
     * 从字符串形式目标服务调用路径中提取方法名
     *
     * @param target 目标调用字符串
     * @return 方法名, 如："toList"
     */
    public static String getMethodName(String target) {
        // Commons-lang returns "" when there is no ".", so "toStart" has an empty method name.
        return StringUtils.substringAfterLast(target, ".");
    }

    /**
     * 通过服务调用目标路径得到对应的url页面路径
     *
     * @param target 目标服务调用
     * @return url信息
     */
    public static String getUrlPath(String target) {
        String serviceName = getServiceName(target);
        String methodName = getMethodName(target);
        // basePath is the text before the first place the service name appears. So
        // "cps/ep/toStart.do" gives "cps/ep/toStart_do.jsp", and "cps/ep/toStart" gives
        // "cps/ep/toStart.jsp".
        String basePath = StringUtils.substringBefore(target, serviceName);
        return StringUtils.isEmpty(methodName) ? basePath + serviceName + ".jsp" : basePath + serviceName + "_" + methodName + ".jsp";
    }

    /**
     * 构造EiInfo对象
     *
     * @param request request对象
     */
    private static EiInfo buildRequestEiInfo(HttpServletRequest request, EiInfo eiInfo) {
        Enumeration<String> paramNames = request.getParameterNames();
        while (paramNames.hasMoreElements()) {
            String paramName = paramNames.nextElement();
            // 取得参数的值，同名参数可能不止一个值
            String[] paramValue = request.getParameterValues(paramName);
            // A name with several values is stored as the String[]; one value is stored as a plain
            // String.
            if (paramValue == null)
                continue;
            if (paramValue.length > 1) {
                eiInfo.set(paramName, paramValue);
            } else {
                eiInfo.set(paramName, paramValue[0]);
            }
        }
        // Every EiInfo built here gets the current PlatEye trace id.
        String traceId = PlatEye.getTraceId();
        eiInfo.setTraceId(traceId);
        return eiInfo;
    }

    /**
     * 将HttpServletRequest对象转换为EiInfo对象
     *
     * @param request request对象
     * @return EiInfo对象
     */
    public static EiInfo request2EiInfo(HttpServletRequest request) {
        EiInfo eiInfo = new EiInfo();
        eiInfo = buildRequestEiInfo(request, eiInfo);
        return eiInfo;
    }


    /**
     * 将HttpServletRequest对象转换为EiInfo对象，兼容POST请求，通过唯一标识符在缓存中取到服务端放入的EiInfo对象
     *
     * @param request request对象
     * @param doPost  是否POST请求
     * @return EiInfo对象
     */
    public static EiInfo request2EiInfo(HttpServletRequest request, boolean doPost) {
        EiInfo eiInfo = new EiInfo();
        // The "__post__" parameter holds the key under which the server stored an EiInfo in the
        // "iplat.web.eu0001" cache. Request parameters are then set on top of that EiInfo.
        if (doPost && null != request.getParameter("__post__")) {
            Map cache = CacheManager.getCache("iplat.web.eu0001");
            String cacheKey = String.valueOf(request.getParameter("__post__"));
            // 判断数据类型
            try {
                // A cached value that is not an EiInfo is ignored and left in the cache. A
                // matching EiInfo is removed, so each key can be used only once.
                if (cache.get(cacheKey) instanceof EiInfo) {
                    eiInfo = (EiInfo) cache.get(cacheKey);
                    cache.remove(cacheKey);
                }
            } catch (Exception e) {
                // On error the EiInfo obtained so far is kept and parameters are still added.
                logger.error("打开画面时，POST大批数据时出错", e);
            }
        }
        return buildRequestEiInfo(request, eiInfo);
    }

    /**
     * 验证EiInfo对象
     *
     * @param eiInfo EiInfo对象
     */
    public static void ValidateEiInfo(EiInfo eiInfo) {
        if (eiInfo == null) {
            throw new PlatException("E_Soa_NullEiInfo:传入EiInfo对象为null");
        }
    }

    /**
     * 验证本地化调用 服务和方法名是否正确
     *
     * @param eiInfo EiInfo对象
     */
    public static void validateEiInfo4LocalInvoker(EiInfo eiInfo) {
        // Checks in order for a null EiInfo, an empty serviceName and an empty methodName, each
        // with its own error code.
        ValidateEiInfo(eiInfo);
        String serviceName = eiInfo.getString(EiConstant.serviceName);
        if (StringUtils.isEmpty(serviceName)) {
            throw new PlatException("E_Soa_ServiceNameNotfound:没有传入服务名serviceName");
        }
        String methodName = eiInfo.getString(EiConstant.methodName);
        if (StringUtils.isEmpty(methodName)) {
            throw new PlatException("E_Soa_MethodNotfound:没有传入方法名methodName");
        }
    }


    /**
     * 将EiInfo对象转换为json
     *
     * @param eiInfo EiInfo对象
     * @return json数据
     */
    public static JSONObject convertJson(EiInfo eiInfo) {

        // Goes through EiInfoUtils.toMap, so the JSON shape follows that map.
        return new JSONObject(EiInfoUtils.toMap(eiInfo));
    }

    //  把attr中需要处理的key从EiInfo中移除
    public static EiInfo removeAttrKey(EiInfo eiInfo, String key) {
        // A null EiInfo or attr map is accepted without error; the same instance is returned.
        if (eiInfo != null) {
            Map attr = eiInfo.getAttr();
            if (attr != null) {
                if (attr.containsKey(key)) {
                    attr.remove(key);
                }
            }
        }
        return eiInfo;
    }

}
