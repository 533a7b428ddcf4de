/*
 * Sends an EiInfo to a remote service as an HTTP POST and turns the reply back into an EiInfo.
 * invoke calls resolveURL to build the endpoint from the info's soaRemoteTarget attribute, then
 * posts the service and method names with the JSON form of the info. In encrypt mode that JSON is
 * DES-encrypted under a fresh random key, which is itself sent RSA-encrypted as "k". Timeouts come
 * from the info, then the message resources, then the field defaults. Exceptions are caught and
 * returned as an EiInfo carrying message ep.0011, not rethrown.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.soa.SoaInvoker;
import com.renrirex.iplat4j.security.util.Crypto;
import com.renrirex.iplat4j.util.ExceptionUtil;
import com.renrirex.iplat4j.util.StringUtils;

import java.security.SecureRandom;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpServiceInvoker implements SoaInvoker {

	private static final String UTF_8 = "UTF-8";

	private static String messageResourceProvider = "message";

	private int defaultSoTimeout = 10000;

	private int defaultConnectionTimeout = 10000;

	/**
	 * When true, the request body is sent encrypted and the response body is expected to be
	 * DES-encrypted with the same per-call key.
	 */
	private boolean encrypt = false;

	private String servicePath = "EiService";

	/**
	 * Written into every outgoing info; stays null until the setter is called.
	 */
	private String sourceAppCode;

	public HttpServiceInvoker() {

	}

	public void setServicePath(String servicePath) {
		this.servicePath = servicePath;
	}

	public void setSourceAppCode(String sourceAppCode) {
		this.sourceAppCode = sourceAppCode;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	@Override
	public EiInfo invoke(EiInfo info) {
		PostMethod method = new PostMethod();
		String serviceName = info.getString(EiConstant.serviceName);
		String methodName = info.getString(EiConstant.methodName);
		try {
			// Must run before soaRemoteTarget is removed below, because resolveURL reads that
			// attribute.
			String url = resolveURL(info);
			method.setURI(new URI(url, true, UTF_8));
			// 按功能号调用时改为调用EPFunc.call
			String funcId = info.getString(EiConstant.funcId);
			if (StringUtils.hasContent(funcId)) {
				serviceName = "EPFunc";
				methodName = "call";
			}
			method.addParameter("service", serviceName);
			method.addParameter("method", methodName);

			// Dropped only after the URL is resolved, so the target attribute is not sent to the
			// remote side.
			info.getAttr().remove("soaRemoteTarget");
			info.set("sourceAppCode", sourceAppCode);
			String key = null;
			if (encrypt) {
				SecureRandom random = new SecureRandom();
				StringBuilder sb = new StringBuilder(8);
				// Each character is '!' plus 0..93, so the key is 8 printable ASCII characters in
				// the range 33 to 126.
				for (int i = 0; i < 8; i++) {
					sb.append((char) ('!' + random.nextInt(94)));
				}
				key = sb.toString();
				String k = Crypto.encryptRSA(key);
				method.addParameter("k", k);
				String json = EiInfo2Json.toJsonString(info);
				method.addParameter("eiinfo", Crypto.encryptDES(json, key));
			} else {
				method.addParameter("eiinfo", EiInfo2Json.toJsonString(info));
			}

			int soTimeout = info.getInt("soTimeout");
			// Zero counts as unset, so the resource value or the 10000 ms default applies; a
			// missing or non-numeric resource value falls back to the default.
			if (soTimeout == 0) {
				try {
					soTimeout = Integer.parseInt(Resources.getValue(
							messageResourceProvider, "httpSoTimeout"));
				} catch (Exception e) {
					soTimeout = defaultSoTimeout;
				}
			}

			int connectionTimeout = info.getInt("connectionTimeout");
			if (connectionTimeout == 0) {
				try {
					connectionTimeout = Integer.parseInt(Resources.getValue(
							messageResourceProvider,
							"httpConnectionTimeout"));
				} catch (Exception e) {
					connectionTimeout = defaultConnectionTimeout;
				}
			}

			HttpClient client = new HttpClient();
			client.getHttpConnectionManager().getParams()
					.setSoTimeout(soTimeout);
			client.getHttpConnectionManager().getParams()
					.setConnectionTimeout(connectionTimeout);
			client.executeMethod(method);
			if (method.getStatusCode() != 200) {
				throw new PlatException(new StringBuilder("远程调用失败[")
						.append(method.getStatusCode()).append("][")
						.append(method.getStatusText()).append("]").toString());
			} else {
				String charset = method.getResponseCharSet();
				if (!StringUtils.hasContent(charset)) {
					charset = UTF_8;
				}
				String json = new String(method.getResponseBody(), charset);
				// Reuses the key from the request, so the encrypt flag must not change between
				// sending and parsing.
				return Json2EiInfo.parse(encrypt ? Crypto
						.decryptDES(json, key) : json);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 发送失败
			EiInfo ret = new EiInfo();
			// serviceName here is "EPFunc" only if the failure came after the funcId switch;
			// String.valueOf keeps a null name from throwing.
			ret.setMsgByKey("ep.0011", new String[] {
					new StringBuilder(String.valueOf(serviceName)).append(".")
							.append(methodName).toString(),
					ExceptionUtil.getRootCauseMessage(e) });
			return ret;
		} finally {
			// Runs on both success and failure, so the connection is released even when an
			// exception becomes an error EiInfo.
			method.releaseConnection();
		}
	}

	private String resolveURL(EiInfo info) {
		String target = info.getString("soaRemoteTarget");
		String url = target;
		if (!target.startsWith("http")) {
			url = Resources.getValue("appAddressConfig", target);
			if (url == null) {
				throw new PlatException(new StringBuilder("未找到目标[")
						.append(target).append("]地址！").toString());
			}
		}
		if (url.endsWith("/")) {
			return new StringBuilder(String.valueOf(url)).append(servicePath)
					.toString();
		} else {
			return new StringBuilder(String.valueOf(url)).append("/")
					.append(servicePath).toString();
		}
	}
}
