/*
 * Copies platform messages into backup tables. backupReveivedMessage maps a received message's
 * teleCode, teleBody, teleResult and teleMsg values onto row 0 of the result block and marks the
 * direction as received. It then re-enters this service's insert through SoaManager.call. insert
 * gives every result row a fresh ID and timestamp from either the send or the receive sequence,
 * chosen by the direction cell. It then writes all rows with the statement for that direction.
 */
package com.renrirex.iplat4j.ea.le.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ea.sql.T_DC_RECEIVE_MESSAGE;
import com.renrirex.iplat4j.ea.sql.T_DC_SEND_MESSAGE;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.List;

public class ServiceEALEBACKUP extends ServiceEPBase {

    /**
     * Row 0 of this block holds the direction flag: "S" selects the send path, and any other value
     * selects the receive path.
     */
    private static String inqueBlock="inqu_status";

    private static String resultBlock="result";

    /*
     * 备份已接收消息
     */
    public EiInfo backupReveivedMessage(EiInfo inInfo) {
        // Only row 0 is filled here, but insert numbers and writes every row already in the result
        // block.
        inInfo.setCell(inqueBlock, 0, "direction", "R");
        inInfo.setCell(resultBlock, 0, "fd_message_code", inInfo.getString("teleCode"));
        inInfo.setCell(resultBlock, 0, "fd_message_body", inInfo.getString("teleBody"));
        inInfo.setCell(resultBlock, 0, "fd_message_state", inInfo.getString("teleResult"));
        inInfo.setCell(resultBlock, 0, "fd_message_state_info", inInfo.getString("teleMsg"));
        inInfo.set(EiConstant.serviceName, "EALEBACKUP");
        inInfo.set(EiConstant.methodName, "insert");
        return SoaManager.call(inInfo);
    }

    /*
     * 将消息备份到备份表中
     */
    @Override
    public EiInfo insert(EiInfo inInfo) {
        T_DC_SEND_MESSAGE sendMessage = new T_DC_SEND_MESSAGE();
        T_DC_RECEIVE_MESSAGE receiveMessage = new T_DC_RECEIVE_MESSAGE();

        // Any value other than "S", including a missing cell, is handled as received, e.g. the "R"
        // set by backupReveivedMessage.
        String direction = inInfo.getCellStr(inqueBlock, 0, "direction");

        // 生成消息编码
        int count = inInfo.getBlock(resultBlock).getRowCount();
        for (int i = 0; i < count; i++) {
            EiBlock block = inInfo.getBlock(resultBlock);
            if ("S".equals(direction)) {
                Long nextMessageId = nextSendMessageId();
                // A null ID leaves the row's ID and time cells untouched instead of failing the
                // loop.
                if (nextMessageId != null) {
                    block.setCell(i, "fd_message_id", StringUtils.toString(nextMessageId));
                    block.setCell(i, "fd_message_send_time", DateUtils.curDateTimeStr19());// 消息发送时间
                }
            } else {
                Long nextMessageId = nextReceiveMessageId();
                if (nextMessageId != null) {
                    block.setCell(i, "fd_message_id", StringUtils.toString(nextMessageId));
                    block.setCell(i, "fd_message_receive_time", DateUtils.curDateTimeStr19());// 消息接收时间
                }
            }
        }
        EiInfo outInfo;
        if ("S".equals(direction)) {
           // Statement and entity follow the same direction test as the loop, so rows numbered
           // from the send sequence go to the send statement and all others to the receive one.
           outInfo = super.insert(inInfo, "ealeBackup.messageSend", sendMessage, true, resultBlock);
           
        } else {
           outInfo = super.insert(inInfo, "ealeBackup.messageBack", receiveMessage, true, resultBlock);
        }
        return outInfo;
    }
    
    /**
     * 获取下一个接收消息ID
     * 
     * @return Long
     */
    private Long nextReceiveMessageId() {
        // Uses the first element of the sequence query; an empty result list makes get(0) throw
        // IndexOutOfBoundsException.
        List aa = dao.query("eareceiveMessage.nextMessageId", null);
        return (Long) aa.get(0);
    }

    /**
     * 获取下一个发送消息ID
     * 
     * @return Long
     */
    private Long nextSendMessageId() {
        List aa = dao.query("easendMessage.nextMessageId", null);
        return (Long) aa.get(0);
    }
}
