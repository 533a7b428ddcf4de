/*
 * Helpers for mobile-office and single-sign-on identity lookups. sendMessage sends an EiInfo to
 * the URL in iplat.mobile.url through the httpServiceInvoker bean; getUserIdByToken uses it to
 * check an access token. getUserIdByCas asks the service at iplat.cas.url directly over HTTP GET.
 * getMoblieUserId reads request headers to choose between the two and returns the user id, or null
 * when no user code is given.
 */
package com.renrirex.iplat4j.core.service.soa.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.soa.impl.HttpServiceInvoker;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class RemoteService4MUtils {

    private static final String KEY_APP_CODE = "appcode";

    private static final Logger logger = LoggerFactory.getLogger(RemoteService4MUtils.class);

    /**
     * 远程调用移动办公应用服务接口
     *
     * @param inInfo
     * @return
     */
    public static EiInfo sendMessage(EiInfo inInfo) {
        // 获取接口地址
        String url4m = PlatApplicationContext.getProperty("iplat.mobile.url");
        HttpServiceInvoker httpServiceInvoker = (HttpServiceInvoker) PlatApplicationContext.getBean("httpServiceInvoker");
        // Both the bean and a non-empty URL are required; otherwise a PlatException is thrown and
        // nothing is sent.
        if (httpServiceInvoker != null && StringUtils.isNotEmpty(url4m)) {
            // This attribute tells HttpServiceInvoker where to send the call.
            inInfo.set("soaRemoteTarget", url4m);
            return httpServiceInvoker.invoke(inInfo);
        } else
            throw new PlatException("没有找到调用移动应用配置");
    }

    public static String getUserIdByCas(String userCode) {
        // A new client is made for each call and is closed in the finally block.
        CloseableHttpClient httpClient = HttpClients.createDefault();
        try {
            // 获取用户账号接口地址
            String url = PlatApplicationContext.getProperty("iplat.cas.url");
            // Adds a "/" only when the base URL lacks one, so exactly one slash comes before
            // checkUserCode; the user code is URL-encoded as UTF-8.
            HttpGet get = new HttpGet((url.endsWith("/") ? url : url + "/") + ("checkUserCode?userCode=" + URLEncoder.encode(userCode, "UTF-8")));
            int timeout;
            try {
                // A missing or non-numeric property falls back to 30000 ms. The same value is used
                // for the connection-request, connect and socket timeouts.
                timeout = Integer.parseInt(PlatApplicationContext.getProperty("iplat.cas.timeout"));
            } catch (Exception e) {
                // 默认30000毫秒
                timeout = 30000;
            }
            RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(timeout).setSocketTimeout(timeout).setConnectTimeout(timeout).build();
            get.setConfig(requestConfig);
            HttpResponse httpResponse = httpClient.execute(get);
            int methodStatusCode = httpResponse.getStatusLine().getStatusCode();
            String methodStatusText = httpResponse.getStatusLine().getReasonPhrase();
            // Any status other than 200 fails at once and the body is not read.
            if (methodStatusCode != 200) {
                throw new PlatException("远程调用失败[" + methodStatusCode + "][" + methodStatusText + "]");
            }
            String retJson = "";
            try {
                retJson = retJson = EntityUtils.toString(httpResponse.getEntity());
                if (StringUtils.isNotEmpty(retJson)) {
                    JSONObject json = JSON.parseObject(retJson);
                    String result = json.getString("result");
                    // Only the exact string "true" counts as success; in that case the userName
                    // field is returned.
                    if ("true".equals(result)) {
                        return json.getString("userName");
                    } else {
                        throw new PlatException("统一认证用户票据验证失败！");
                    }
                } else {
                    throw new PlatException("统一认证用户票据验证接口没有返回信息！");
                }
            } catch (Exception e) {
                logger.error(e);
                throw e;
            }
        } catch (Exception e) {
            logger.error(e);
            throw new PlatException(e);
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                logger.error(e);
            }
        }
    }

    /**
     * 获取用户ID
     *
     * @param appCode
     * @param token
     * @return
     */
    public static String getUserIdByToken(String appCode, String token) throws Exception {
        // Sends appcode and accessToken to MAAM48.verifyAccessToken through sendMessage.
        String userId = null;
        EiInfo inInfo = new EiInfo();
        inInfo.set(EiConstant.serviceName, "MAAM48");
        inInfo.set(EiConstant.methodName, "verifyAccessToken");
        inInfo.set(KEY_APP_CODE, appCode);
        inInfo.set("accessToken", token);
        // 远程调用
        EiInfo outInfo = RemoteService4MUtils.sendMessage(inInfo);
        String errorCode = outInfo.getString("errorcode");
        // An errorcode of "0" means success. Otherwise the message comes from the "msg" attribute,
        // or from the EiInfo message when that attribute is empty.
        if ("0".equals(errorCode)) {
            userId = outInfo.getString("userId");
        } else {
            String msg = outInfo.getString("msg");
            if (!StringUtils.isNotEmpty(msg))
                msg = outInfo.getMsg();
            throw new PlatException("调用返回错误信息:" + msg);
        }
        return userId;
    }

    public static String getMoblieUserId(HttpServletRequest request) throws Exception {
        String userId = null;
        // 1代表通过accessToken获取userId的接入模式
        String accessKeyType = request.getHeader("key");
        // A "key" header equal to "1" selects token mode, which reads the accessToken and appcode
        // headers. Any other value uses the userCode header against CAS.
        if ("1".equals(accessKeyType)) {
            String accessToken = request.getHeader("accessToken");
            String appcode = request.getHeader("appcode");
            userId = getUserIdByToken(appcode, accessToken);
        }
        // 否则是采用BUAP平台的接入模式，传递一个BUAP用户票据过来。
        else {
            String buapUserCode = request.getHeader("userCode");
            // An empty or missing userCode makes no remote call, and null is returned.
            if (org.apache.commons.lang.StringUtils.isNotEmpty(buapUserCode)) {
                userId = getUserIdByCas(buapUserCode);
            }
        }
        return userId;
    }

}
