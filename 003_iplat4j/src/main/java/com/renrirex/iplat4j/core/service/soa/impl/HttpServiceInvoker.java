/*
 * Sends an EiInfo request to a remote service as an HTTP form POST and parses the JSON reply back
 * into an EiInfo. invoke asks resolveURL for the address, then builds the service, method and
 * eiinfo fields, plus k when encryption is on. It then chooses timeouts, runs the request, checks
 * the status and parses the body. With encryption on, each call makes a fresh DES key, sends it
 * RSA-encrypted, and uses that same key to decrypt the reply. Every exception is caught and
 * returned as an EiInfo message, and the client made for the call is closed in finally.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.security.util.Crypto;
import com.renrirex.iplat4j.core.service.soa.XInvoker;
import com.renrirex.iplat4j.core.util.ExceptionUtil;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HTTP服务调用
 **/
public class HttpServiceInvoker implements XInvoker {

    /**
     * Shared by all instances; invoke uses it to record failures.
     */
    public static Logger logger = LogManager.getLogger(HttpServiceInvoker.class);

    /**
     * Charset for the url-encoded form body.
     */
    private static final String UTF_8 = "UTF-8";
    /**
     * 目标地址配置项前缀
     */
    private static String configResourcePrefix = "httpServiceIp";

    /**
     * Socket响应超时时间
     */
    private static final String KEY_SO_TIMEOUT = "iplat.http.httpSoTimeout";

    /**
     * 连接超时时间
     */
    private static final String KEY_CONNECTION_TIMEOUT = "iplat.http.httpConnectionTimeout";

    /**
     * Socket响应超时时间
     */
    private int defaultSoTimeout = 30000;

    /**
     * 连接超时时间
     */
    private int defaultConnectionTimeout = 30000;

    /**
     * 是否对请求参数加密
     */
    private boolean encrypt = false;

    /**
     * 远程服务路径
     */
    private String servicePath = "EiService";

    /**
     * Sent on every request as the sourceAppCode attribute; it stays null if never set.
     */
    private String sourceAppCode;

    /**
     * resolveURL appends this path to the resolved base address.
     */
    public void setServicePath(String servicePath) {
        this.servicePath = servicePath;
    }

    public void setSourceAppCode(String sourceAppCode) {
        this.sourceAppCode = sourceAppCode;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    /**
     * Switches both request encoding and response decoding, so the remote side must run in the
     * same mode.
     */
    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }


    @Override
    public EiInfo invoke(EiInfo info) {
        // A new client is made for each call and closed in finally, so connections are not reused
        // between calls.
        CloseableHttpClient httpClient = HttpClients.createDefault();
        String serviceName = info.getString(EiConstant.serviceName);
        String methodName = info.getString(EiConstant.methodName);
        try {
            // A target with no configured address throws here, and the catch below turns that into
            // an error EiInfo.
            String url = resolveURL(info);
            HttpPost postMethod = new HttpPost(url);

            String eventId = info.getString(EiConstant.eventId);
            // When an event id is present, the call goes to the event service's call method; these
            // replaced names also appear in any error message.
            if (StringUtils.hasContent(eventId)) {
                serviceName = FrameworkInfo.getEventServiceName();
                methodName = "call";
            }

            List<NameValuePair> params = new ArrayList<>();
            addParam("service", serviceName, params);
            addParam("method", methodName, params);

            // This must run after resolveURL, which reads this attribute; removing it keeps the
            // routing target out of the sent payload.
            info.getAttr().remove("soaRemoteTarget");
            info.set("sourceAppCode", sourceAppCode);
            info.set("__version__", "1.0");
            String eiInfo = null;
            String k = null;
            String key = null;

            if (encrypt) {
                // 随机生成8位可打印ASCII字符(!到~)的DES密钥，经RSA加密后随请求发送
                SecureRandom random = new SecureRandom();
                StringBuilder sb = new StringBuilder(8);
                for (int i = 0; i < 8; i++)
                    sb.append((char) ('!' + random.nextInt(94)));
                key = sb.toString();
                k = Crypto.encryptRSA(key);
                addParam("k", k, params);
                eiInfo = EiInfoParserFactory.getParser("json").transform(info).toString();
                addParam("eiinfo", Crypto.encryptDES(eiInfo, key), params);
            } else {
                eiInfo = EiInfoParserFactory.getParser("json").toString(info);
                addParam("eiinfo", eiInfo, params);
            }

            // Zero means no override on this request. The property is tried next, and if it is
            // missing or not numeric, parseInt throws and the 30000 ms default is used.
            int soTimeout = info.getInt("soTimeout");
            if (soTimeout == 0) {
                try {
                    soTimeout = Integer.parseInt(PlatApplicationContext.getProperty(KEY_SO_TIMEOUT));
                } catch (Exception e) {
                    soTimeout = defaultSoTimeout;
                }
            }
            int connectionTimeout = info.getInt("connectionTimeout");
            if (connectionTimeout == 0) {
                try {
                    connectionTimeout = Integer.parseInt(PlatApplicationContext.getProperty(KEY_CONNECTION_TIMEOUT));
                } catch (Exception e) {
                    connectionTimeout = defaultConnectionTimeout;
                }
            }
            // All values are in milliseconds; connectionTimeout limits both the connection-pool
            // wait and the TCP connect, and soTimeout limits socket reads.
            RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(connectionTimeout).setSocketTimeout(soTimeout).setConnectTimeout
                    (connectionTimeout).build();

            postMethod.setConfig(requestConfig);
            postMethod.setEntity(new UrlEncodedFormEntity(params, UTF_8));

            HttpResponse httpResponse = httpClient.execute(postMethod);

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Any status other than exactly 200, including other 2xx codes, becomes an exception
            // handled by the catch below.
            if (statusCode != 200) {
                throw new PlatException("远程调用失败[" + statusCode + "][" + httpResponse.getStatusLine().getReasonPhrase() + "]");
            }

            HttpEntity responseEntity = httpResponse.getEntity();
            // With no charset given, EntityUtils uses the charset the entity declares, or
            // ISO-8859-1 if none is declared.
            String postResult = EntityUtils.toString(responseEntity);
            // The reply is decrypted with the key made for this request; key is null only in plain
            // mode, where it is not used.
            return EiInfoParserFactory.getParser("json").parse(encrypt ? Crypto.decryptDES(postResult, key) : postResult);
        } catch (Exception e) {
            logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
            EiInfo ret = new EiInfo();
            // The message arguments are "service.method" and the root cause text, so callers must
            // read the returned message instead of catching an exception.
            ret.setMsgByKey("ep.0011", new String[]{serviceName + "." + methodName, ExceptionUtil.getRootCauseMessage(e)});
            return ret;
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                // A failure to close is only logged and does not replace the result already
                // returned.
                logger.error(e);
            }
        }
    }

    private String resolveURL(EiInfo info) {
        String target = info.getString("soaRemoteTarget");
        String url = target;
        // A target starting with http is used as the base address itself; any other target is a
        // name looked up as a property, e.g. target abc reads httpServiceIp.abc.
        if (!target.startsWith("http")) {
            url = PlatApplicationContext.getProperty(configResourcePrefix + "." + target);
            if (!StringUtils.isNotEmpty(url))
                throw new PlatException("未找到目标[" + target + "]地址！");
        }
        // A base ending in / gets EiService appended directly; otherwise /EiService is added, so
        // exactly one slash separates the two.
        if (url.endsWith("/"))
            return url + servicePath;
        return url + "/" + servicePath;
    }

    private void addParam(String key, String value, List<NameValuePair> params) {
        // Parameters go into the form body in the order they are added.
        params.add(new BasicNameValuePair(key, value));
    }

}
