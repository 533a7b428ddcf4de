/*
 * Turns each message received through the dexpt layer into a platform service call. handle reads
 * the mapping info from the context's data map and the received message, then packs code, body and
 * mapping into a new EiInfo. The EiInfo's service and method names come from the mapping's
 * business module and function, and it is dispatched with SoaManager.callNewTx. The called service
 * answers through the eaiResultCode entry, which handle copies, with the service message, into the
 * context's receive result. Failure paths write -1, or the code carried back by a PlatException.
 */
package com.renrirex.iplat4j.ea;

import com.renrirex.dexpt.ReceiveMessage;
import com.renrirex.dexpt.ext.MessageContextHandler;
import com.renrirex.dexpt.ext.MessageMappingInfo;
import com.renrirex.dexpt.ext.ReceiveMessageContext;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

/**
 * 接收消息适配器。
 */
public class MessageHandler implements MessageContextHandler {
    
    private static final Logger logger = Logger.getLogger(MessageHandler.class);

    public void handle(ReceiveMessageContext ctx) {
        if (logger.isDebugEnabled()) {
            logger.debug("MessageHandler begin：");
        }
        // Both guards below return early with code -1 and a message. No service is called unless
        // this key holds the mapping and a message is present.
        MessageMappingInfo mappingInfo = (MessageMappingInfo) ctx.getDataMap().get("MESSAGE_MAPPING_INFO");
        if (mappingInfo == null) {
            logger.error("无法获取MessageMappingInfo信息！");
            ctx.getReceiveResult().setResultCode(-1);
            ctx.getReceiveResult().setResultMessage("无法获取MessageMappingInfo信息！");
            return;
        }
        ReceiveMessage msg = ctx.getReceiveMessage();
        if (msg == null) {
            logger.error("无法获取msg信息！");
            ctx.getReceiveResult().setResultCode(-1);
            ctx.getReceiveResult().setResultMessage("无法获取msg信息！");
            return;
        }
        EiInfo inInfo = new EiInfo();
        
        inInfo.set(EiConstant.eaiMessageCode, msg.getCode());
        if (logger.isDebugEnabled()) {
            logger.debug("获取messageCode："+msg.getCode());
        }
        
        inInfo.set(EiConstant.eaiMessageBody, msg.getBody());
        if (logger.isDebugEnabled()) {
            logger.debug("获取messageCode："+msg.getCode());
        }
        
        // The mapping alone selects which service and method receive the message. The mapping
        // object also travels along, so the target can read it, as processEasy in ServiceEA0000
        // does.
        inInfo.set(EiConstant.serviceName, mappingInfo.getBusinessModule());
        inInfo.set(EiConstant.methodName, mappingInfo.getBusinessFunction());
        inInfo.set(EiConstant.eaiMappingInfo, mappingInfo);
        try {
            
            inInfo = SoaManager.callNewTx(inInfo);

            int resultCode = inInfo.getInt(EiConstant.eaiResultCode);
            // 结果码为0时按成功处理
            if (resultCode == 0) {
                // Both 0 and 1 therefore reach the receive result as 1, while any other value,
                // such as -1, passes through unchanged.
                resultCode = 1;
            }
            ctx.getReceiveResult().setResultCode(resultCode);
            ctx.getReceiveResult().setResultMessage(inInfo.getMsg());
        } catch (PlatException ex) {
            logger.error("SoaManager.invoke 出错："+ex);
            // A PlatException may carry the service's EiInfo. When it does, its result code (or -1
            // if it has none) and its message are reported. Otherwise the localized text of the
            // exception is used.
            EiInfo returnInfo = (EiInfo) ex.getReturnObj();
            if (returnInfo != null) {
                if (returnInfo.get(EiConstant.eaiResultCode) != null) {
                    ctx.getReceiveResult().setResultCode(returnInfo.getInt(EiConstant.eaiResultCode));
                } else {
                    ctx.getReceiveResult().setResultCode(-1);
                }
                ctx.getReceiveResult().setResultMessage(returnInfo.getMsg());
            } else {
                ctx.getReceiveResult().setResultCode(-1);
                ctx.getReceiveResult().setResultMessage(I18nMessages.getText(ex));
            }
        
        } catch (Exception ex) {
            logger.error("SoaManager.invoke 出错："+ex);
            ctx.getReceiveResult().setResultCode(-1);
            // Other exceptions report only the root cause's message, not the full chain.
            ctx.getReceiveResult().setResultMessage(ExceptionUtils.getRootCauseMessage(ex));
        } 
        if (logger.isDebugEnabled()) {
            logger.debug("MessageHandler end!");
        }
    }
}
