/*
 * Turns a call request into a RestEntity01 record and writes it, in a new transaction, through the
 * insert and update methods of the EPDao service. invoke serializes the request to JSON as the
 * record body. For async requests, such as those from RESTGroup.addREST, it only inserts the
 * record. For sync requests it inserts the record, runs invokeRest and updates the record.
 * invokeMultiThreads runs invokeRest once for each row of a block on a fixed thread pool and waits
 * until all have finished.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.service.soa.XInvoker;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.service.soa.constant.RestConstants;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.ed.domain.RestEntity01;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * rest服务调用
 **/
public class RestServiceInvoker implements XInvoker {

    private static final Logger logger = LogManager.getLogger(RestServiceInvoker.class);
    /**
     * 报文包装标志
     */
    public static final String WRAPPER = "__wrapper__";

    public static final String KEY_sourceAppCode = "sourceAppCode";
    public static final String KEY_password = "password";
    public static final String KEY_serviceId = "serviceId";
    public static final String KEY_msgToken = "msgToken";
    public static final String KEY_msgSendTime = "msgSendTime";
    public static final String KEY_msgBody = "msgBody";
    public static final String KEY_returnCode = "returnCode";

    /**
     * rest调用Content-Type
     */
    private static final String CONTENT_TYPE = "application/json";

    /**
     * 字符编码
     */
    private static final String UTF_8 = "UTF-8";

    /**
     * Resource provider id that resolveURL uses to look up a base URL when the target does not
     * start with http.
     */
    private static final String resourceProvider = "dbConfigProvider";

    /**
     * Rest服务的调用路径
     */
    private String restPath = "RestService";

    private String sourceAppCode;

    /**
     * When this has content, resolveURL uses it in place of soaRemoteTarget and returns it without
     * appending restPath.
     */
    private String proxy = null;

    /**
     * 是否对请求参数加密
     */
    private boolean encrypt = false;

    /**
     * 连接超时配置
     */
    private int defaultConnectionTimeout = 10000;
    /*Socket响应超时时间  */
    private int defaultSoTimeout = 10000;
    private Dao dao;
    /*用户登录密码 */
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Dao getDao() {
        return dao;
    }

    public void setDao(Dao dao) {
        this.dao = dao;
    }

    public void setRestPath(String restPath) {
        this.restPath = restPath;
    }

    public void setSourceAppCode(String sourceAppCode) {
        this.sourceAppCode = sourceAppCode;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }


    /**
     * UUID and sourceAppCode are written onto the caller's info before the target and eventId
     * check. If that check throws PlatException, both keys stay on the info.
     */
    @Override
    public EiInfo invoke(EiInfo info) {
        String soaRemoteTarget = info.getString("soaRemoteTarget");
        String eventId = info.getString(EiConstant.eventId);
        // Each call gets a fresh UUID, even calls made with the same info object.
        String uuid = UUID.randomUUID().toString();
        info.set("UUID", uuid);
        info.set(KEY_sourceAppCode, sourceAppCode);
        EiInfo outInfo = new EiInfo();
        if (!StringUtils.hasContent(soaRemoteTarget) || !StringUtils.hasContent(eventId)) {
            throw new PlatException("调用异常，必须指定远程调用地址和方法名");
        }
        String sendTime = DateUtils.curDateMselStr17();
        // The JSON is built after UUID and sourceAppCode are set, so both are part of the stored
        // body.
        String json = EiInfoParserFactory.getParser("json").toString(info);
        RestEntity01 bean = new RestEntity01();
        String body = json;
        // A body wrapped in percent signs loses them: "%{\"a\":1}%" becomes "{\"a\":1}". A body
        // with no leading % is left as it is.
        if (body != null && body.indexOf('%') == 0 && body.lastIndexOf('%') == (body.length() - 1)) {
            body = body.substring(1, body.length() - 1);
        }
        byte[] bodyBs = null;
        try {
            // If encoding fails, the error is logged and the record body is set to null.
            bodyBs = body == null ? null : body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
        }

        bean.setRestMessageBody(bodyBs);
        bean.setRestMessageRemoteTarget(soaRemoteTarget);
        bean.setRestMessageFuncId(eventId);
        bean.setRestMessageSourceAppCode(sourceAppCode);
        bean.setRestMessageSendTime(sendTime);
        bean.setRestMessageState(RestConstants.REST_READY_TO_SEND);
        bean.setRestMessageOperateStart(" "); //提供默认值
        bean.setRestMessageOperateEnd(" ");  //提供默认值
        bean.setRestMessageOperateCount(0);
        bean.setRestMessageOperateResult(" ");//提供默认值
        // Sets a placeholder return body; the try block below replaces it with the same text
        // encoded as UTF-8.
        bean.setRestMessageReturnBody("default".getBytes());

        //处理调用参数的扩展信息
        String restMessageExt1 = info.getString(RestConstants.REST_MESSAGE_EXT1);
        // Each of the five extension fields is copied only when it is present and not
        // whitespace-only; otherwise the record keeps its own value.
        if (restMessageExt1 != null && !"".equals(restMessageExt1.trim())) {
            bean.setRestMessageExt1(restMessageExt1);
        }
        String restMessageExt2 = info.getString(RestConstants.REST_MESSAGE_EXT2);
        if (restMessageExt2 != null && !"".equals(restMessageExt2.trim())) {
            bean.setRestMessageExt2(restMessageExt2);
        }
        String restMessageExt3 = info.getString(RestConstants.REST_MESSAGE_EXT3);
        if (restMessageExt3 != null && !"".equals(restMessageExt3.trim())) {
            bean.setRestMessageExt3(restMessageExt3);
        }
        String restMessageExt4 = info.getString(RestConstants.REST_MESSAGE_EXT4);
        if (restMessageExt4 != null && !"".equals(restMessageExt4.trim())) {
            bean.setRestMessageExt4(restMessageExt4);
        }
        String restMessageExt5 = info.getString(RestConstants.REST_MESSAGE_EXT5);
        if (restMessageExt5 != null && !"".equals(restMessageExt5.trim())) {
            bean.setRestMessageExt5(restMessageExt5);
        }

        try {
            bean.setRestMessageReturnBody("default".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
        }

        String async = info.getString("$$async$$");
        // Only the exact string "true" takes the async path; a missing flag or any other value
        // runs the call synchronously.
        if (async != null && "true".equals(async)) {
            String msg = "异步Rest调用成功";
            // The async result is status 1 with a success message if the insert succeeds, or -1
            // with the exception message if it fails; no REST call is made on this path.
            int status = 1;
            try {
                //如果是异步直接添加记录，返回执行结果
                bean.setRestMessageType(RestConstants.REST_TYPE_ASYNC);
                XLocalManager.callNewTx(bean2EiInfo(bean, "insertEMRS01"));
            } catch (Exception e) {
                logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
                msg = e.getMessage();
                status = -1;
            }
            outInfo.setMsg(msg);
            outInfo.setStatus(status);

        } else {
            //同步调用：1.添加记录，执行调用，2.根据调用返回，更新执行结果
            bean.setRestMessageType(RestConstants.REST_TYPE_SYNC);
            // Here, unlike the async path, an insert failure is not caught, so it propagates and
            // both invokeRest and the update are skipped. The update writes the same bean after
            // invokeRest, so whatever invokeRest sets on it is stored.
            XLocalManager.callNewTx(bean2EiInfo(bean, "insertEMRS01"));
            outInfo = invokeRest(bean);
            XLocalManager.callNewTx(bean2EiInfo(bean, "updateEMRS01"));
        }
        return outInfo;
    }

    /**
     * Puts the bean as the one row of the query block and names the EPDao method to run,
     * insertEMRS01 or updateEMRS01, for XLocalManager.callNewTx.
     */
    private EiInfo bean2EiInfo(RestEntity01 bean, String method) {
        EiInfo beanInfo = new EiInfo();
        beanInfo.addBlock(EiConstant.queryBlock).addRow(bean);
        beanInfo.set(EiConstant.serviceName, "EPDao");
        beanInfo.set(EiConstant.methodName, method);
        return beanInfo;
    }

    /**
     * 启用多线程调用
     */
    public EiInfo invokeMultiThreads(EiInfo inInfo) {
        // A ThreadNum of 0 or less falls back to a pool of 10 threads.
        int threadNum = inInfo.getInt("ThreadNum");
        if (threadNum <= 0) {
            threadNum = 10;
        }
        String blockId = inInfo.getString("BlockId");
        // A missing or empty BlockId falls back to the result block.
        if (null == blockId || "".equals(blockId)) {
            blockId = EiConstant.resultBlock;
        }

        ExecutorService exec = Executors.newFixedThreadPool(threadNum);
        // Each row map is copied into a new RestEntity01 and queued as its own task; the method
        // returns the same inInfo it received.
        List list = inInfo.getBlock(blockId).getRows();
        for (int index = 0; index < list.size(); index++) {
            RestEntity01 bean = new RestEntity01();
            bean.fromMap((Map) list.get(index));
            invokeTask task = new invokeTask(bean);
            exec.execute(task);
        }
        // shutdown accepts no new tasks but lets queued ones finish. The loop then checks once a
        // second until all tasks are done, so the caller blocks until every row has run; an
        // interrupt is logged and the wait goes on.
        exec.shutdown();

        while (!exec.isTerminated()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
            }
        }
        return inInfo;
    }

    /**
     * 执行rest调用，当前为空实现
     */
    public EiInfo invokeRest(RestEntity01 bean) {
        // Returns a new, empty EiInfo, which the sync path of invoke returns as its result.
        return new EiInfo();
    }

    private String resolveURL(EiInfo info) {
        String target = info.getString("soaRemoteTarget");
        if (StringUtils.hasContent(proxy))
            target = proxy;
        String url = target;

        if (!target.startsWith("http")) {
            url = Resources.getValue(resourceProvider, target);
            if (url == null) {
                throw new PlatException("未找到目标[" + target + "]地址！");
            }
        }

        // With a proxy, the literal or looked-up URL is returned as it is.
        if (StringUtils.hasContent(proxy))
            return url;
        if (url.endsWith("/"))
            return url + restPath;
        return url + "/" + restPath;
    }

    /**
     * 构造多线程实现类
     *
     */
    class invokeTask implements Runnable {
        private RestEntity01 restEntity01 = null;

        public invokeTask(RestEntity01 task) {
            this.restEntity01 = task;
        }

        /**
         * Runs on a pool thread; the result of invokeRest is discarded.
         */
        @Override
        public void run() {
            invokeRest(restEntity01);
        }
    }
}
