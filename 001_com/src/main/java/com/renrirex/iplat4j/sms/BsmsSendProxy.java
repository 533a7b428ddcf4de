package com.renrirex.iplat4j.sms;

/**
 * Remote interface for sending messages and reading their status; every call can throw
 * RemoteException.
 */
public interface BsmsSendProxy extends java.rmi.Remote {

    /**
     * 发送消息
     *
     * @param mobileNumber 目标手机号码组
     * @param message 消息文本
     * @param priority 消息优先级
     * @param option 发送选项
     * @param identity 用户标识
     * @return 批号标识messageId
     */
    public long sendMessage(java.lang.String[] mobileNumber,
                            java.lang.String message, int priority, int option,
                            java.lang.String identity) throws java.rmi.RemoteException;

    /**
     * 获取反馈消息
     *
     * @param hold 提取选项
     * @param identity 用户标识
     * @return 反馈消息
     */
    public com.renrirex.iplat4j.sms.model.ReplyMessage[] getReplyMessage(
            boolean hold, java.lang.String identity)
            throws java.rmi.RemoteException;

    /**
     * 根据流水号groupindex批量提取发送状态
     *
     * @param groupindex 消息包流水号
     * @param identity 用户标识
     * @return 消息批次的发送状态
     */
    public com.renrirex.iplat4j.sms.model.SentState[] getAllSentStatus(
            long groupindex, java.lang.String identity)
            throws java.rmi.RemoteException;

    /**
     * 根据流水号groupindex和sequenceid提取特定消息的发送状态
     *
     * @param groupindex 消息包流水号
     * @param sequenceid 消息流水号
     * @param identity 用户标识
     * @return 消息的发送状态
     */
    public com.renrirex.iplat4j.sms.model.SentState getSentStatus(
            long groupindex, long sequenceid, java.lang.String identity)
            throws java.rmi.RemoteException;
}
