/*
 * Records a reply to a previously sent message. It reads the original message id, status and reply
 * destination from the incoming EiInfo. It then builds one Temmq02 row from these values plus the
 * whole message as UTF-8 JSON. The row is inserted by invoking the EMMQ02 service's insert method
 * through SoaManager. Returns true when the invocation finishes without an exception.
 */
package com.renrirex.iplat4j.service.message.impl.sync;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.em.mq.domain.Temmq02;
import com.renrirex.iplat4j.service.message.MessageHandler;
import com.renrirex.iplat4j.util.util.DateUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 回复消息处理
 */
public class ReplyMessageHandler implements MessageHandler{
    /**
     * Stored result states: "0" when the reply status is "true", "-1" otherwise.
     */
    private static final String SUCCESSSTATE = "0";
    private static final String FAILEDSTATE = "-1";
    private static Logger logger = Logger.getLogger(ReplyMessageHandler.class);
    /***
     * 处理消息主体
    * */

    public boolean handleMessage(String messageType, String messageId,EiInfo messageInfo) {
        String sendMessageId = messageInfo.getString("service.replyMsg");
        String handleStatus = messageInfo.getString("service.replyMsgStatus");
        String replyDest = messageInfo.getString("service.replyDestination");
        // The whole incoming message, not just one block, is serialised and stored as the return
        // body.
        String jsonString = EiInfo2Json.toJsonString(messageInfo);
        try {
            Temmq02 tiusy02 = new Temmq02();
            tiusy02.setResultMessageId(messageId);
            tiusy02.setResultMessageSendTime(DateUtil.curDateTimeStr14());
            tiusy02.setResultMessageRemoteTarget(replyDest);
            tiusy02.setSendMessageId(sendMessageId);
            tiusy02.setResultMessageReturnBody(jsonString.getBytes("UTF-8"));
            // The match is exact and case-sensitive: "TRUE", "false" or any other text maps to
            // FAILEDSTATE. A missing status throws, and the handler then returns false.
            tiusy02.setResultMessageState(handleStatus.equals("true") ? ReplyMessageHandler.SUCCESSSTATE : ReplyMessageHandler.FAILEDSTATE);
            EiInfo info = new EiInfo();
            List rows = new ArrayList();
            rows.add(tiusy02);
            info.addBlock("result2").setRows(rows);
            // Attaches Temmq02's column metadata, taken from a fresh instance, to the block that
            // holds the single row.
            info.getBlock("result2").addBlockMeta(new Temmq02().eiMetadata);
            info.set(EiConstant.serviceName, "EMMQ02");
            info.set(EiConstant.methodName, "insert");
            SoaManager.invoke(info);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            logger.error("handle the reply message failed! message" + messageInfo);
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
