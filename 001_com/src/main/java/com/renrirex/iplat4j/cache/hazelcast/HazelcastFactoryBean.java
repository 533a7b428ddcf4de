/*
 * A Spring factory bean that exposes either a Hazelcast client or a cluster member as a
 * HazelcastInstance. init first shuts down any earlier instance through destroy. It then builds a
 * client from a properties file or from built-in defaults, or a member from a classpath XML file
 * whose instance name is the bean name. getObject and destroy find the member by that name, so
 * setBeanName must run before init in member mode. init prints failures instead of throwing them,
 * so getObject can return null afterwards.
 */
package com.renrirex.iplat4j.cache.hazelcast;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ProjectInfo;
import com.hazelcast.client.ClientConfig;
import com.hazelcast.client.ClientConfigBuilder;
import com.hazelcast.client.HazelcastClient;
import com.hazelcast.config.ClasspathXmlConfig;
import com.hazelcast.config.Config;
import com.hazelcast.config.GroupConfig;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.ServletException;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;

public class HazelcastFactoryBean implements FactoryBean, BeanNameAware {
	private String configFile = "resources/hazelcast/hazelcast.xml";
	private String clientConfigFile = "resources/hazelcast/hazelcast-client.properties";
	private boolean useClient = true;
	private HazelcastClient client;

	/**
	 * The group name defaults to the project name, a dot, and the project type.
	 */
	private String groupName = ProjectInfo.projectName+"."+ProjectInfo.projectType;//默认组名=项目名.项目类型
	private String groupPassword = ProjectInfo.platSchema;	
	private String beanName;
	private boolean shutdownAll = false;

	public void setClientConfigFile(String clientConfigFile) {
		this.clientConfigFile = clientConfigFile;
	}

	public void setUseClient(boolean useClient) {
		this.useClient = useClient;
	}

	public void setShutdownAll(boolean shutdownAll) {
		this.shutdownAll = shutdownAll;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupPassword(String groupPassword) {
		this.groupPassword = groupPassword;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	public synchronized void init() {
		try {
			destroy();
			if (useClient) {
				ClientConfig clientConfig;
				// Without a properties file the client allows 3 initial connection attempts and 5
				// reconnection attempts.
				if (clientConfigFile == null) {
					clientConfig = new ClientConfig();
					clientConfig.setUpdateAutomatic(true);
					clientConfig.setInitialConnectionAttemptLimit(3);
					clientConfig.setReconnectionAttemptLimit(5);
				} else {
					//parse clientConfigFile 
					try {
						clientConfig = new ClientConfigBuilder(clientConfigFile).build();
					} catch (IOException e) {
						// The wrapped error is caught by the outer catch below and only printed.
						throw new ServletException(e);
					}
				}
				//创建客户端实例
				client = HazelcastClient.newHazelcastClient(clientConfig);
			} else {
				Config cfg = new ClasspathXmlConfig(configFile);
				// 配置 Hazelcast实例ID
				cfg.setInstanceName(beanName);
				GroupConfig groupConfig = cfg.getGroupConfig();
				//为避免冲突，非分布式项目采用"LOCAL-"加随机UUID为组名
				groupConfig.setName(FrameworkInfo.isDistributed() ? groupName
						: "LOCAL-" + UUID.randomUUID().toString().toUpperCase());
				groupConfig.setPassword(groupPassword);

				// create a Hazelcast Instance
				Hazelcast.newHazelcastInstance(cfg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void destroy() {
		// destroy picks the same instance that getObject would return for the current mode.
		HazelcastInstance instance = useClient?client:Hazelcast.getHazelcastInstanceByName(beanName);
		if (instance != null && instance.getLifecycleService().isRunning()) {
			// shutdownAll stops every Hazelcast member in this JVM, and only in member mode.
			// Otherwise just this instance shuts down.
			if (shutdownAll && !useClient) {
				Hazelcast.shutdownAll();
			} else {
				instance.getLifecycleService().shutdown();
			}
		}
	}

	public Object getObject() throws Exception {
		if (useClient) {
			return client;
		}
		return Hazelcast.getHazelcastInstanceByName(beanName);
	}

	public Class getObjectType() {
		return HazelcastInstance.class;
	}

	/**
	 * Spring caches the single object returned here, so a later init does not replace a reference
	 * it has already handed out.
	 */
	public boolean isSingleton() {
		return true;
	}

	public void setBeanName(String name) {
		beanName = name;
	}

}
