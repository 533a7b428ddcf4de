/*
 * Receives service calls over HTTP, turns the JSON input into an EiInfo, runs it through
 * XLocalManager (by service and method name) or XServiceManager (by service id), and returns the
 * resulting EiInfo as JSON. The entry points are a raw JSON body at the base path, a
 * service/method path taking a JSON body or a form field, and a service-id path. They share
 * helpers: cryptEiInfo decodes an optionally encrypted body and fixes its version,
 * parseOutInfoByVersion stamps the version and trace id on the result, and getErrorString builds
 * failure text. Handlers clear the thread-bound UserSession data before a call and set PlatEye's
 * global user id. The two handlers that build an XEyeEntity pass it to PlatEye.linkTrace in a
 * finally block, so it is linked whether the call succeeds or fails.
 */
package com.renrirex.iplat4j.core.web.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ProjectInfo;
import com.renrirex.iplat4j.core.data.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.json.EiInfoJSONParser;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.license.LicenseStub;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.security.util.Crypto;
import com.renrirex.iplat4j.core.security.util.StringFilterUtil;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;
import com.renrirex.iplat4j.core.service.soa.util.RemoteService4MUtils;
import com.renrirex.iplat4j.core.service.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>Description: 中央SOA服务分发Control </p>
 */
@RestController
@RequestMapping(value = "/service")
public class ServiceDispatchController {
    protected static final Logger logger = LoggerFactory.getLogger(ServiceDispatchController.class);
    /**
     * 处理方法,接收中央SOA服务分发请求。<br>
     * 入参（必需）：[{json格式}]
     * 出参（必需）：[{json格式}]
     */
    @RequestMapping(method = RequestMethod.POST, produces = {"text/json;charset=UTF-8"})
    public String handlePost(@RequestBody String inJsonString, HttpServletRequest request) {
        // Declared outside the try so the catch and finally can mark it. It stays null if parsing
        // fails before the entity is built, and linkTrace then receives null.
        XEyeEntity xEyeEntity = null;
        try {
            setGloableUserId(request);
            JSONObject inJsonObj = JSON.parseObject(inJsonString);
            EiInfo outInfo = new EiInfo();
            // Removes data left on this thread by an earlier request before the caller's session
            // context is applied.
            UserSession.getData().clear();
            String userId = null;
            userId = RemoteService4MUtils.getMoblieUserId(request);//nullable
            // The object returned here, not the original parse, is the one reserialised and parsed
            // into EiInfo below.
            inJsonObj = UserSession.processUserSessionContext(inJsonObj);
            if (logger.isInfoEnabled()) {
                logger.info("REST00001-rest消息接收,json【" + inJsonString + "】");
            }
            String eiInfoVersion = EiInfoJSONParser.getVersionFromJson(inJsonObj);
            inJsonString = inJsonObj.toString();
            EiInfo inInfo = EiInfo.parseJSONString(inJsonString);
            xEyeEntity = initResponseXyeEntity(request, inInfo);
            inInfo.set("soaRemoteTarget", null);
            //如果传入为空，就自动生成一个服务调用标识
            Object uuid = inInfo.get(EiConstant.UUID);
            if (uuid == null || uuid.toString().trim().isEmpty()) {
                // A missing or blank UUID, such as "  ", is replaced with a freshly generated hex
                // id, so each call on this path carries an identifier.
                uuid = UUIDHexIdGenerator.generate().toString();
                inInfo.set(EiConstant.UUID, uuid);
            }
            //去掉临时数据（含调用方路由的远程标记：这里收到的调用在本程序执行）
            inInfo = SoaUtils.removeAttrKey(inInfo, "soaRemoteTarget");
            inInfo = SoaUtils.removeAttrKey(inInfo, "$$remote$$");
            String serviceName = inInfo.getString(EiConstant.serviceName);
            String methodName = inInfo.getString(EiConstant.methodName);
            // The name pair takes precedence: when both are present, any serviceId in the body is
            // ignored.
            if (StringUtils.isNotEmpty(serviceName) && StringUtils.isNotEmpty(methodName)) {
                xEyeEntity.set("x_sn", serviceName);
                xEyeEntity.set("x_mdn", serviceName + "." + methodName);
                try {
                    outInfo = XLocalManager.call(inInfo);
                } catch (Exception e) {
                    // A failing local call is turned into status -1 plus a message naming the
                    // service, method, exception message and cause. The response is still the
                    // normal EiInfo JSON.
                    outInfo.setStatus(-1);
                    outInfo.setMsg("业务服务" + serviceName + "的方法" + methodName + "调用失败:" +
                            e.getMessage() + ",错误原因:" + e.getCause());
                    logger.error(e.getMessage(), e);
                }
            } else {
                String serviceId = inInfo.getString(EiConstant.serviceId);
                //去掉临时数据
                inInfo = SoaUtils.removeAttrKey(inInfo, "soaRemoteTarget");
                inInfo = SoaUtils.removeAttrKey(inInfo, "$$event$$");
                // With neither the name pair nor a serviceId, the PlatException reaches the outer
                // catch and the reply becomes {"errorMsg":...}.
                if (!StringUtils.isNotEmpty(serviceId)) {
                    throw new PlatException("需要在传入json中指定调用服务代码serviceId，或者调用的服务servcieName、methodName");
                }
                xEyeEntity.set("x_sid", serviceId);
                try {
                    if(userId != null) {
                        inInfo.set("userId", userId);
                    }
                    outInfo = XServiceManager.call(inInfo);
                } catch (Exception e) {
                    // No message is set in this branch, so only the status marks the failure.
                    outInfo.setStatus(-1);
                    logger.error(e.getMessage(), e);
                }
            }
            outInfo.setTraceId(PlatEye.getTraceId());
            // Copies a -1 status into the trace entity so the linked trace records the failure and
            // its message.
            if (outInfo.getStatus() == -1) {
                xEyeEntity.setStatus("-1");
                xEyeEntity.setErrorMsg(outInfo.getMsg());
            }
            String returnStr = parseOutInfoByVersion(eiInfoVersion, outInfo);
            logger.info("远程XService消息处理完毕");
            UserSession.getData().clear();
            return returnStr;
        } catch (Exception ex) {
            logger.error("远程XService调用错误" + ex.getMessage(), ex);
            UserSession.getData().clear();
            if (xEyeEntity != null) {
                xEyeEntity.setStatus("-1");
                xEyeEntity.setErrorMsg(ex.getMessage());
            }
            return "{\"errorMsg\":\"" + ex.getMessage() + "\"}";
        }finally {
            // Runs on success and failure alike, so the trace entity is always linked, even when
            // it is null.
            PlatEye.linkTrace(xEyeEntity);
        }
    }

    /**
     * The path's service and method names overwrite any in the body. The body may be encrypted;
     * cryptEiInfo handles that.
     */
    @RequestMapping(value = "/{serviceName}/{methodName}", method = RequestMethod.POST,
            consumes = "application/json", produces = { "text/json;charset=UTF-8" })
    public String dispatchService(@PathVariable(value = "serviceName") String serviceName,
                                  @PathVariable(value = "methodName") String methodName,
                                  HttpServletRequest request,
                                  @RequestBody String eiInfoStr) {
        String returnStr = "";
        // The check applies only when a non-empty __token header is sent, and then it must equal
        // the requested session id. On a mismatch, a status -1 EiInfo is returned and no service
        // is called.
        if(!StringUtils.isEmpty(request.getHeader("__token")) && !request.getHeader("__token").equals(request.getRequestedSessionId())){
            EiInfo outInfo = new EiInfo();
            outInfo.setStatus(-1);
            outInfo.setMsg("票据过期或请求不合法，请刷新页面或获取合法权限！");

            returnStr = outInfo.toJSONString();
        }else{
            UserSession.getData().clear();
            // Copies web session data into UserSession before the call. UserSession.service2Web
            // copies it back once a result is returned.
            UserSession.web2Service(request);
            // The license directory is set to the real path of /WEB-INF on every request.
            LicenseStub.setLicenseDir(request.getSession().getServletContext().getRealPath("/WEB-INF"));
            setGloableUserId(request);
            String errorMessage = null;
            try{

                request.setCharacterEncoding("UTF-8");
                String userId = null;
                userId = RemoteService4MUtils.getMoblieUserId(request);//nullable
                boolean isDubboService = false;
                if (logger.isInfoEnabled()) {
                    logger.info("Service Name : " + serviceName);
                    logger.info("Method  Name : " + methodName);
                    logger.info("Ei Info : " + eiInfoStr);
                }
                EiInfo inInfo = cryptEiInfo(request, eiInfoStr);
                String eiInfoVersion = inInfo.getString("__version__");
                inInfo.set(EiConstant.serviceName, serviceName);
                inInfo.set(EiConstant.methodName, methodName);
                if(userId != null) {
                    inInfo.set("userId", userId);
                }
                StringFilterUtil stringFilterUtil = PlatApplicationContext.getBean("stringFilterUtil", StringFilterUtil.class);
                EiBlock queryBlock = inInfo.getBlock(EiConstant.queryBlock);
                // Only the first row of the query block is filtered. Each String value whose key
                // is not in the no-check list is replaced by the result of jsCheck for this
                // service.
                if (queryBlock != null && queryBlock.getRowCount() > 0) {
                    Map row = queryBlock.getRow(0);
                    Iterator<Map.Entry> it = row.entrySet().iterator();
                    while(it.hasNext()) {
                        Map.Entry entry = it.next();
                        Object value = entry.getValue();
                        Object key = entry.getKey();
                        if (key != null && value != null && key instanceof String &&
                                value instanceof String && !stringFilterUtil.isNoCheckParams(key.toString())) {
                            value = stringFilterUtil.jsCheck(value.toString(), serviceName);
                            row.put(key, value);
                        }
                    }

                }
                EiInfo outInfo = XLocalManager.call(inInfo);
                // Session data is copied back and cleared only when the call returns a result.
                if (outInfo != null) {
                    UserSession.service2Web(request);
                    UserSession.getData().clear();
                }
                returnStr = parseOutInfoByVersion(eiInfoVersion, outInfo);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                // returnStr is still empty here, so the text comes entirely from the exception.
                // Unlike the service-id handler, it is returned as plain text rather than wrapped
                // in errorMsg JSON.
                returnStr = getErrorString(returnStr, e);
                errorMessage = returnStr;
            } finally {
                if (errorMessage != null) {
                    logger.error(errorMessage);
                }
            }
        }
        return returnStr;
    }

    @RequestMapping(value = "/{serviceName}/{methodName}/form", method = RequestMethod.POST,
            consumes = "application/x-www-form-urlencoded;charset=UTF-8", produces = { "text/json;charset=UTF-8" })
    public String dispatchServiceByPostForm(@PathVariable(value = "serviceName") String serviceName,
                                            @PathVariable(value = "methodName") String methodName,
                                            HttpServletRequest request,
                                            @RequestParam(value = "eiinfo") String eiInfoStr
    ) {

        try {
            // The eiinfo field is URL-decoded as UTF-8 before dispatch. If decoding throws
            // UnsupportedEncodingException, the string is used as received.
            eiInfoStr = URLDecoder.decode(eiInfoStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(e.getMessage(), e);
        }
        if (logger.isInfoEnabled()) {
            logger.info("Service Name : " + serviceName);
            logger.info("Method  Name : " + methodName);
            logger.info("Ei Info : " + eiInfoStr);
        }
        setGloableUserId(request);
        // Delegates to the JSON handler, which repeats the logging and global user id setup and
        // applies the __token check.
        return dispatchService(serviceName, methodName, request, eiInfoStr);

    }

    @RequestMapping(value = "/{serviceId}", method = RequestMethod.POST , produces = {"text/json;charset=UTF-8"})
    public String dispatchService (@PathVariable(value = "serviceId") String serviceId,
                                   HttpServletRequest request,
                                   @RequestBody String eiInfoStr) {
        UserSession.getData().clear();
        UserSession.web2Service(request);
        LicenseStub.setLicenseDir(request.getSession().getServletContext().getRealPath("/WEB-INF"));
        //设置全局用户ID
        setGloableUserId(request);
        String ret = "";
        String errorMessage = null;
        XEyeEntity xEyeEntity = null;
        try {
            request.setCharacterEncoding("UTF-8");
            String userId = null;
            userId = RemoteService4MUtils.getMoblieUserId(request);//nullable
            boolean isDubboService = false;
            if (logger.isInfoEnabled()) {
                logger.info("Service Id : " + serviceId);
                logger.info("Ei Info : " + eiInfoStr);
            }
            EiInfo inInfo = null;
            EiInfo outInfo = null;
            inInfo = cryptEiInfo(request, eiInfoStr);
            //存入内部变量，方便调用链追踪
            inInfo.set("__resProjectEname__", inInfo.getString("resProjectEname"));
            inInfo.set("__resAppEname__", inInfo.getString("resAppEname"));
            xEyeEntity = initResponseXyeEntity(request, inInfo);
            String eiInfoVersion = inInfo.getString("__version__");
            // The service id from the path overwrites any serviceId in the body.
            inInfo.set(EiConstant.serviceId, serviceId);
            if(userId != null) {
                inInfo.set("userId", userId);
            }
            outInfo = XServiceManager.call(inInfo);
            if (outInfo != null) {
                UserSession.service2Web(request);// 把session内容返回给web;
                UserSession.getData().clear();
                // A returned status -1 counts as a failure for logging and tracing, but the reply
                // is still the normal EiInfo JSON.
                if (outInfo.getStatus() == -1) {
                    errorMessage = outInfo.getMsg();
                }
            }
            ret = parseOutInfoByVersion(eiInfoVersion, outInfo);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            UserSession.getData().clear();
            ret = getErrorString(ret, e);
            // Exceptions are returned as {"errorMsg":"..."}, with the text from getErrorString
            // between the quotes.
            ret = "{\"errorMsg\":\"" + ret + "\"}";
            errorMessage = ret;
        }finally {
            if (errorMessage != null) {
                logger.error(errorMessage);
                if (xEyeEntity != null) {
                    xEyeEntity.setStatus("-1");
                    xEyeEntity.setErrorMsg(errorMessage);
                }
            }
            PlatEye.linkTrace(xEyeEntity);
        }
        return ret;
    }

    /**
     * When request parameter k is present, RSA-decrypting it gives the DES key used to decrypt the
     * body; otherwise the body is parsed as plain JSON. A __context__ entry is applied to
     * UserSession and removed so it does not reach the EiInfo. Only a version of exactly "2.0" is
     * kept, and any other or missing version becomes "1.0". The result is stored as __version__,
     * which the callers read back.
     */
    private EiInfo cryptEiInfo(HttpServletRequest request, String eiInfoStr) {
        //k可能为null
        String k = request.getParameter("k");
        String key = null;
        String inJsonStr = null;
        if (k != null) {
            key = Crypto.decryptRSA(k);
            inJsonStr = Crypto.decryptDES(eiInfoStr, key);
        } else {
            inJsonStr = eiInfoStr;
        }
        JSONObject inJsonObj = JSON.parseObject(inJsonStr);
        if (inJsonObj.containsKey("__context__")) {
            UserSession.getUserSessionContext(inJsonObj);
            inJsonObj.remove("__context__");
        }
        String eiInfoVersion = EiInfoJSONParser.getVersionFromJson(inJsonObj);
        inJsonStr = inJsonObj.toString();
        EiInfo inInfo = EiInfo.parseJSONString(inJsonStr);
        //如果不是2.0的版本，一概按1.0来处理
        if (!"2.0".equals(eiInfoVersion)) {
            eiInfoVersion = "1.0";
        }
        inInfo.set("__version__", eiInfoVersion);
        //设置调用链ID
        inInfo.setTraceId(PlatEye.getTraceId());
        return inInfo;
    }

    /**
     * Both branches serialise the same way; only the stored __version__ differs. A null version,
     * possible from handlePost where the version is not normalised, gives "1.0".
     */
    private String parseOutInfoByVersion(String version, EiInfo outInfo) {
        //设置调用链ID
        outInfo.setTraceId(PlatEye.getTraceId());
        if ("2.0".equals(version)) {
            outInfo.set("__version__","2.0");
            return outInfo.toJSONString();
        }
        outInfo.set("__version__","1.0");
        return outInfo.toJSONString();
    }
    /**
     * The incoming ret is overwritten. For a PlatException, the localised text is used, followed
     * by "$$$" and the detail message when its return object is an EiInfo; for example, "failed"
     * with detail "D" becomes "failed$$$D". For other exceptions, the cause's toString is used if
     * there is a cause, otherwise the exception's own toString.
     */
    private String getErrorString(String ret, Exception e) {
        //提示信息
        if (e instanceof PlatException) {
            PlatException platEx = (PlatException) e;
            ret = I18nMessages.getText(platEx);
            //添加故障信息
            Object info = platEx.getReturnObj();
            if (info instanceof EiInfo) {
                ret += "$$$" + ((EiInfo) info).getDetailMsg();
            }
        } else {
            ret = e.getCause() != null ? e.getCause().toString() : e.toString();
        }
        return ret;
    }

    private void setGloableUserId(HttpServletRequest request) {
        // A non-empty __userId header wins; otherwise the global user id falls back to
        // UserSession's login name.
        String globalUserId = request.getHeader("__userId");
        if (StringUtils.isNotEmpty(globalUserId)) {
            PlatEye.setGlobalUserId(globalUserId);
        } else {
            PlatEye.setGlobalUserId(UserSession.getLoginName());
        }
    }

    /**
     * Records the caller's remote address, the serviceId, the caller project and application from
     * the internal __res keys, and this program's project and component names. In handlePost these
     * __res keys are filled only if the body itself carries them.
     */
    private XEyeEntity initResponseXyeEntity(HttpServletRequest request, EiInfo info) {
        XEyeEntity xEyeEntity = new XEyeEntity("0207");
        xEyeEntity.set("x_rip", request.getRemoteAddr());
        xEyeEntity.set("x_sid", info.getString("serviceId"));
        xEyeEntity.set("x_r_pjn", info.getString("__resProjectEname__"));
        xEyeEntity.set("x_r_mn", info.getString("__resAppEname__"));
        xEyeEntity.set("x_t_pjn", FrameworkInfo.getProjectEname());
        xEyeEntity.set("x_t_mn", ProjectInfo.getComponentName());
        return xEyeEntity;
    }

}
