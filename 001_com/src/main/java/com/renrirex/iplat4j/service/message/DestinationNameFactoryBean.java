/*
 * Spring FactoryBean that produces a destination name String from its flags, prefixes and
 * application name. getObject checks the flags in the order default, topic, queue, reply, and the
 * first true flag decides the form of the name. The application name comes from the system
 * property iplat.appName when it is set.
 */
package com.renrirex.iplat4j.service.message;

import org.springframework.beans.factory.FactoryBean;

/**
 * 用于构建Destination（队列和主题），规则：
 * 1. Default=true，代表为系统级队列，名字不用拼接，使用原有名字；
 * 2. Topic=true，则为主题，名称的构成：[TopicPrefix]+'.'+[AppName]+'.'+name
 * 3. Queue=true或Reply=true，则为队列或回复队列，名称的构成：[Prefix]+'.'+[AppName]
 * AppName优先取系统属性iplat.appName，未设置时取appName
 */
public class DestinationNameFactoryBean implements FactoryBean{
	//是否为默认的队列（即系统级的队列），如果是，则名称没有前缀且保持原样
	private boolean isDefault;
	
	//是否为主题
	private boolean isTopic;
	
	//是否为队列
	private boolean isQueue;
	
	//是否回复队列
	private boolean isReply;
	
	//Destination的名称
	private String destinationName;
	
	private String appName;
	
	/**
	 * The three prefixes have defaults and can be overridden by the setters.
	 */
	private String topicPrefix = "Consumer";
	
	private String queuePrefix = "ReceiveQueue";
	
	private String replyPrefix = "ReplyQueue";

	//setter
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setTopic(boolean isTopic) {
        this.isTopic = isTopic;
    }

    public void setQueue(boolean isQueue) {
        this.isQueue = isQueue;
    }
    
    public void setReply(boolean isReply){
    	this.isReply = isReply;
    }
    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setTopicPrefix(String topicPrefix) {
        this.topicPrefix = topicPrefix;
    }

    public void setQueuePrefix(String queuePrefix) {
        this.queuePrefix = queuePrefix;
    }
    
    public void setReplyPrefix(String replyPrefix){
    	this.replyPrefix = replyPrefix;
    }

    public Object getObject() throws Exception {
        // A default destination returns the configured name as is and ignores both the prefixes
        // and the application name.
        if(isDefault){
            return destinationName;
        }
        // With iplat.appName=billing and destinationName "orders", a topic yields
        // "Consumer.billing.orders".
        String clusterName = System.getProperty("iplat.appName");
        if(clusterName==null){
            clusterName = appName;
        }
        if(isTopic){
            return topicPrefix+"."+clusterName+"."+destinationName;
        }
        else if(isQueue){
            // Queue and reply names leave out destinationName, so with app "billing" this gives
            // "ReceiveQueue.billing".
            return queuePrefix+"."+clusterName;
        }else if(isReply){
        	return replyPrefix+"."+clusterName;
        }
	    // Null is returned when none of the four flags is set.
	    return null;
    }

    public Class getObjectType() {
	    return String.class;
    }

    /**
     * As a singleton, Spring caches the first computed name, so later changes to the flags or to
     * the property are not seen.
     */
    public boolean isSingleton() {
	    return true;
    }

}
