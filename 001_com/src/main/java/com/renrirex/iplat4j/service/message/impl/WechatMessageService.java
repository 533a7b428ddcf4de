/*
 * Queues outbound messages of type WECHAT onto a shared pool of 30 threads, after stamping each
 * with the project code and a signature built from the project name and app key. Both send
 * overloads go through innerSend, which rejects messages that already hold the reserved signature
 * key and then submits a SendTask. Each task sends through the message service and logs the
 * outcome whether or not the send throws. The service and logger are looked up in the Spring
 * context when they were not injected. The pool is static, so every instance shares it; init
 * builds it when this listener sees its own context refreshed, and stop shuts it down, so init
 * must run before any send.
 */
package com.renrirex.iplat4j.service.message.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.security.util.EncrypUtil;
import com.renrirex.iplat4j.service.message.MessageService;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.util.Assert;

/**
 * 外部服务消息发送服务
 *
 */
public class WechatMessageService implements ApplicationListener, ApplicationContextAware{

    private final static String MESSAGETYPE = "WECHAT";
    private final int maxThreadCount = 30;
    /**
     * Shared by all instances; null until init runs, and set back to null by stop.
     */
    private static ExecutorService EXECUTOR_SERVICE = null;
    /**
     * Field name in the EiInfo that carries the signature; callers may not use it themselves.
     */
    private final static String SIGNKEY = "$$sign_for_wechat_message$$";

    private ApplicationContext applicationContext;


    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    MessageService msgService;
    JmsMessageLogger msgLogger;

    /**
     * 获取消息服务对象
     * @return
     */
    public MessageService getMsgService() {
        return msgService;
    }

    /**
     * 设置消息服务对象
     * @param msgService
     */
    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }

    /**
     * 设置消息日志
     * @param msgLogger
     */
    public void setMsgLogger(JmsMessageLogger msgLogger) {
        this.msgLogger = msgLogger;
    }

    /**
     * 发送消息
     * @param messageInfo
     * @throws Exception
     */
    public void send(EiInfo messageInfo) throws Exception {
        innerSend(messageInfo,false);
    }


    /**
     *
     * @param messageInfo 消息实体
     * @param reply 是否有回复消息
     * @throws Exception
     */
    public void send(EiInfo messageInfo,boolean reply) throws Exception {
        innerSend(messageInfo,reply);
    }

    /**
     * 发送消息
     * @param messageInfo
     * @param reply
     * @throws Exception
     */
    protected void innerSend(EiInfo messageInfo,boolean reply)throws Exception {
        messageInfo.set("service.sourceAppCode", FrameworkInfo.getProjectEname());
        Assert.notNull(messageInfo, "MessageCreator must not be null");
        // Any content already under the reserved key is refused, so a caller cannot supply its own
        // signature.
        if(StringUtils.hasContent(messageInfo.getString(SIGNKEY))){
            throw new Exception("the key "+SIGNKEY+" is reserved by system,please use another name!!");
        }
        String projectEname = FrameworkInfo.getProjectEname();
        String weChatKey = FrameworkInfo.getWeChatAppkey();
        // The signature is computed over the project name followed directly by the app key, e.g.
        // project "abc" and key "k1" give "abck1".
        messageInfo.set(SIGNKEY, EncrypUtil.codedSignature(projectEname + weChatKey));
        // Sending is asynchronous: the call returns once the task is queued, and failures show up
        // only in the log and stack trace, not to the caller.
        EXECUTOR_SERVICE.submit(new SendTask(messageInfo,reply));
    }

    /**
     * 监听spring 容器刷新事件
     * @param event
     */
    public void onApplicationEvent(ApplicationEvent event) {
        if (event instanceof org.springframework.context.event.ContextRefreshedEvent) {
            ContextRefreshedEvent cfe = (ContextRefreshedEvent) event;
            // Reacts only to the refresh of the context this bean was given, so refresh events
            // from other contexts do not rebuild the pool.
            if (cfe.getApplicationContext() == this.applicationContext) {
                System.out.println("[weChat service ] init...");
                this.init();
            }
        }
    }

    class SendTask implements Runnable {

        private EiInfo messageInfo;
        private boolean reply;

        public SendTask(EiInfo messageInfo,boolean reply) {
            this.messageInfo = messageInfo;
            this.reply = reply;
        }

        public synchronized void run() {
            boolean success = true;
            String messageId = null;
            try {
                // If send throws, messageId stays null and the logger receives that null.
                messageId = getMessageService().send(MESSAGETYPE, messageInfo,reply);
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            } finally {
                // Placed in finally so every attempt is logged with its success flag.
                getMsgLogger().logSendMessage(messageId, null, MESSAGETYPE,messageInfo, success);
            }
        }
    }

    /**
     * 获取消息服务
     * @return
     */
    protected MessageService getMessageService(){
        // Lazy lookup when no MessageService was injected; the bean is cast to JmsMessageService.
        if(msgService == null){
            msgService = (JmsMessageService)SpringApplicationContext.getBean("jmsMessageService");
        }
        return msgService;
    }
    /**
     * 获取消息日志记录
     * @return
     */
    protected JmsMessageLogger getMsgLogger(){
        if(msgLogger == null){
            msgLogger = (JmsMessageLogger)SpringApplicationContext.getBean("jmsMessageLogger");
        }
        return msgLogger;
    }

    /**
     * Stops this service.
     */
    public synchronized void stop() {
        if (EXECUTOR_SERVICE != null) {
            try {
                System.out.println("try stopping the service pool......");
                EXECUTOR_SERVICE.shutdownNow();
                // Polls once a second until every running task has ended; shutdownNow interrupts
                // running tasks and removes queued ones, so those messages are not sent.
                while (!EXECUTOR_SERVICE.isTerminated()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Clearing the field lets a later init create a fresh pool.
                EXECUTOR_SERVICE = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void init() {
        // Stopping first means a repeated refresh replaces the pool rather than leaving the old
        // one running beside a new one.
        stop();
        if (EXECUTOR_SERVICE == null) {
            EXECUTOR_SERVICE = Executors.newFixedThreadPool(maxThreadCount);
        }
    }

}
