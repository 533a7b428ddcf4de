/*
 * Accepts event calls posted as JSON to /event/{eventId}, turns the body into an EiInfo, runs it
 * through XEventManager and returns the result as JSON text. Each request is keyed by a UUID taken
 * from the input or generated. When the cache iplat.msm.eventInvokerCache exists, it holds a
 * placeholder while the event runs and the final JSON afterwards, so a repeated UUID receives the
 * stored text instead of causing a second call. UserSession data is cleared on entry and on both
 * exit paths.
 */
package com.renrirex.iplat4j.core.web.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.data.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.ei.parser.json.EiInfoJSONParser;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.service.soa.XEventManager;
import com.renrirex.iplat4j.core.service.soa.util.RemoteService4MUtils;
import com.renrirex.iplat4j.core.service.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 消息分发分发器
 */
@RestController
@RequestMapping("/event")
public class EventDispatchController {
    private static final Logger logger = LogManager.getLogger(EventDispatchController.class);

    /**
     * A failure inside the event call becomes an EiInfo with status -1. Any other failure returns
     * a small JSON object with errorMsg instead of raising an HTTP error.
     */
    @RequestMapping(value = "/{eventId}", method = RequestMethod.POST, produces = "text/json;charset=UTF-8")
    public String handleEventPost(@PathVariable("eventId") String eventId,
                              @RequestBody String inJsonString, HttpServletRequest request) {
        try {
            Map cache;
            // The cache is optional; without it every request is executed, even when a UUID
            // repeats.
            boolean isCacheExist = CacheManager.isExist("iplat.msm.eventInvokerCache");
            if(isCacheExist){
                cache = CacheManager.getCache("iplat.msm.eventInvokerCache");
            }else{
                cache = null;
            }
        	UserSession.getData().clear();
            String returnStr = new String();

            // [获取/设置用户相关信息]
            String userId = null;
            // Read from the request now, and set on inInfo later only when non-null.
            userId = RemoteService4MUtils.getMoblieUserId(request);
            JSONObject inJsonObj = JSON.parseObject(inJsonString);
            inJsonObj = UserSession.processUserSessionContext(inJsonObj);
            EiInfo inInfo = null;
            // 根据输入参数的版本设置返回参数的版本,如果为2.0版则返回2.0,如果为其他则都返回1.0
            String version = EiInfoJSONParser.getVersionFromJson(inJsonObj);
            // [获取请求参数]
            inJsonString = inJsonObj.toString();
            inInfo = EiInfoParserFactory.getParser("json").parse(inJsonString);
            Object uuid = inInfo.get(EiConstant.UUID);
            // A blank or whitespace-only UUID counts as missing.
            if (uuid == null || uuid.toString().trim().isEmpty()) {
                // 如果请求参数中没有UUID则生成一个UUID
                uuid = UUIDHexIdGenerator.generate().toString();
                inInfo.set(EiConstant.UUID, uuid);
            }
            if (logger.isInfoEnabled()) {
                Map map = new HashMap();
                map.put("jsonString", inJsonString);
                map.put("uuid", uuid);
                logger.info("REST00001-rest消息接收", map);
            }

            // [执行服务]
            EiInfo outInfo = new EiInfo();
            // A known UUID returns the cached text without calling the event, and that text may
            // still be the placeholder while the first request runs. For example, a second POST
            // with the same UUID at that moment gets {"msg":"event under processing"}.
            if (cache != null && cache.containsKey(uuid)) {
                returnStr = String.valueOf(cache.get(uuid));
            } else {
                if(cache != null){
                    cache.put(uuid, "{\"msg\":\"event under processing\"}");
                }
                    inInfo.set(EiConstant.eventId, eventId);
                    try {
                        // The attribute keys soaRemoteTarget and $$event$$ sent by the caller are
                        // stripped before the event call.
                        inInfo = SoaUtils.removeAttrKey(inInfo, "soaRemoteTarget");
                        inInfo = SoaUtils.removeAttrKey(inInfo, "$$event$$");
                        if(userId != null){
                            inInfo.set("userId", userId);
                        }
                        outInfo = XEventManager.call(inInfo);
                    } catch (Exception e) {
                        logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
                        outInfo.setStatus(-1);
                        outInfo.setMsg("业务功能ID"+eventId+"调用失败:"+e.getMessage());
                        logError(e);
                    }
                    // 将EYE的traceId放入到返回信息中
                    outInfo.setTraceId(PlatEye.getTraceId());
                    // 根据请求参数设置版本号,并转换成JSON格式的字符串
                    if ("2.0".equals(version)) {
                        outInfo.set("__version__", "2.0");
                        returnStr = EiInfoParserFactory.getParser("json").toString(outInfo);
                    } else {
                        outInfo.set("__version__", "1.0");
                        returnStr = EiInfoParserFactory.getParser("json").toString(outInfo);
                    }
                    if (logger.isInfoEnabled()) {
                        Map map = new HashMap();
                        map.put("status", outInfo.getStatus());
                        map.put("returnJson", returnStr);
                        logger.info("REST00002-rest消息处理完毕", map);
                    }
                    // Replaces the placeholder so that later repeats of this UUID receive the real
                    // response.
                    if(cache != null){
                        cache.put(uuid, returnStr);
                    }
            }
            // 清理UserSession
            UserSession.getData().clear();
            // 返回数据

            return returnStr;

        } catch (Exception ex) {
            // Outer failures, such as a body fastjson cannot parse, bypass the cache and return
            // errorMsg taken from the exception message.
            logError(ex);
            UserSession.getData().clear();
            return "{\"errorMsg\":\"" + ex.getMessage() + "\"}";
        }
    }

    private void logError(Exception e) {
        // The detail map is built only when error logging is enabled; it records the exception,
        // its cause and its message under code REST00003.
        if (logger.isErrorEnabled()) {
            Map map = new HashMap();
            map.put("Exception", e);
            map.put("Exception Cause", e.getCause());
            map.put("Exception Message", e.getMessage());
            logger.info("REST00003-rest错误", map);
        }
    }

}
