/*
 * Holds the outcome of a task: the total record count, the successful count and the failure
 * results. All three are set once in the constructor and only read afterwards through getters.
 */
package com.renrirex.iplat4j.base.handler;

import com.renrirex.iplat4j.core.data.sql.handler.HandleResult;

/**
 * 任务的执行结果
 */
public class TaskResult {

    private int total = 0;

    private int success = 0;

    /**
     * Failure results exactly as the caller passed them; the constructor makes sure this is never
     * null.
     */
    private HandleResult[] message = null;

    /**
     * 构造函数
     * 
     * @param totalC
     *      总记录数
     * @param successC
     *      成功的记录数
     * @param msgs
     *      首先出现的几个失败记录
     * 
     */
    public TaskResult(int totalC, int successC, HandleResult[] msgs) {
        // Rejects a null array so that getResults never returns null; an empty array is accepted.
        if (msgs == null) {
            throw new IllegalArgumentException("messages can NOT be NULL");
        }
        total = totalC;
        success = successC;
        message = msgs;
    }

    /**
     * 获取失败的记录信息.
     * 
     * @return
     *      失败的记录信息
     */
    public HandleResult[] getResults() {
        return this.message;
    }

    /**
     * 获取已经成功的记录数目
     * 
     * @return
     *      已经成功的记录数目
     */
    public int getSuccess() {
        return this.success;
    }

    /**
     * 获取需要执行的记录总数
     * 
     * @return
     *      需要执行的记录总数
     */
    public int getTotal() {
        return this.total;
    }

}
