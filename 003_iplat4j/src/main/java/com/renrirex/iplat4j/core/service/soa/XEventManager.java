/*
 * Routes event calls through the shared router bean. call and callAsync set EVENT_KEY, and for
 * callAsync also ASYNC_KEY, to "true" on the given EiInfo and pass it to XRouter.invoke.
 * sendMessage wraps the whole input as JSON in a new EiInfo addressed to the S_EM_SEND_MESSAGE
 * service and sends it through XServiceManager.call.
 */
package com.renrirex.iplat4j.core.service.soa;

import com.renrirex.iplat4j.core.data.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.util.StringUtils;

/**
 * 事件广播调用入口管理类。
 * 
 * 
 */
public class XEventManager {

    /**
     * Resolved in the static initializer, so the xRouter bean must already be available when this
     * class is first loaded.
     */
    private static XRouter xRouter = (XRouter)PlatApplicationContext.getBean(SoaConstants.SOAROUTER);

    public XEventManager() {

    }

    /**
     * 事件调用。标记为事件调用后交由路由器同步执行；调用不成功，上层负责异常处理。
     * 
     * <pre>
     * <B>注意：它在当前请求线程中执行.</B>
     * <b>适宜：
     * 执行时间非常短的调用，推送逻辑，或通知操作等。
     * 
     * <b>不适宜：
     * 导出数据，批量数据，执行时间较长，执行时，请使用{@link #callAsync}。 
     * 
     * @param eiInfo 输入参数，其中eventId为必要参数
     * @return EiInfo输出参数
     */
    public static EiInfo call(EiInfo eiInfo) {
        // Flags are the string "true", not booleans, and they are set on the caller's own object,
        // so they remain on it after the call.
        eiInfo.set(SoaConstants.EVENT_KEY, "true");
        return xRouter.invoke(eiInfo);
    }

    /**
     * 异步事件调用。标记为事件调用及异步调用后交由路由器执行。如果调用不成功，上层负责异常处理。
     * 
     * <pre>
     * <B>注意：它在异步线程中执行。</B>
     * <b>适宜：
     * 执行时间长的调用，例如导出数据，批量数据，等。
     * 
     * <B>不适宜：
     * 少量数据取回，响应迅速要求的调用，以及对执行的异常问题需要客户端处理的调用，此时请使用{@link #call}同步调用。 
     * 
     * @param eiInfo 输入参数，其中eventId为必要参数
     * @return EiInfo输出参数
     */
    public static EiInfo callAsync(EiInfo eiInfo) {
        eiInfo.set(SoaConstants.EVENT_KEY, "true");
        eiInfo.set(SoaConstants.ASYNC_KEY, "true");
        return xRouter.invoke(eiInfo);
    }

    /**
     * 发送消息，将输入EiInfo作为消息体，通过S_EM_SEND_MESSAGE服务发送。
     */
    public static EiInfo sendMessage(EiInfo eiInfo) {
        String eventId = eiInfo.getString(EiConstant.eventId);
        // A null or empty eventId fails at once: status -1, an error message, and the input
        // returned without calling any service.
        if(!StringUtils.isNotEmpty(eventId)) {
            eiInfo.setStatus(-1);
            eiInfo.setMsg("ep.0011:没有传入事件编号eventId");
        }else {
            EiInfo sendInfo = new EiInfo();
            // body
            String msgBody = eiInfo.toJSONString();
            // The whole input, including its eventId and $ext3$, is serialised to JSON and stored
            // as the message body.
            sendInfo.set("messageBody",msgBody);
            // 事件编号
            sendInfo.set(EiConstant.eventId,eventId);
            // 消息唯一标识符
            sendInfo.set("id",UUIDHexIdGenerator.generate().toString());
            // 事件服务名
            sendInfo.set(EiConstant.serviceId,"S_EM_SEND_MESSAGE");
            // 发送端地址名称
            if(PlatApplicationContext.getAllProperties().containsKey("moduleName")){
                // The sender address is added only when the platform properties contain
                // moduleName.
                sendInfo.set("_sendAddress",PlatApplicationContext.getProperty("moduleName"));
            }
            
            //业务唯一键
            if(org.apache.commons.lang.StringUtils.isNotBlank(eiInfo.getString("$ext3$"))){
                // The business key is copied to the top level only when it is not blank, in
                // addition to its copy inside the JSON body.
                sendInfo.set("$ext3$",eiInfo.getString("$ext3$"));
            }

            // The send service's result replaces eiInfo, so the caller receives that reply and not
            // the input.
            eiInfo = XServiceManager.call(sendInfo);
        }
        return eiInfo;
    }

}
