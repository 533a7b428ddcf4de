/*
 * Spring FactoryBean exposing a Hazelcast IMap named after this bean's own name, created on the
 * first getObject and reused afterwards as a singleton.
 */
package com.renrirex.iplat4j.cache.hazelcast;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;

public class HazelcastMapFactoryBean implements FactoryBean,BeanNameAware {

	private HazelcastInstance hazelcast;
	private String beanName;
	private IMap<Object,Object> map;
	public void setHazelcast(HazelcastInstance hazelcast) {
		this.hazelcast = hazelcast;
	}
	@Override
	public void setBeanName(String name) {
		beanName = name;
	}
	@SuppressWarnings("unchecked")
	@Override
	public Object getObject() throws Exception {
		// Checked twice, the second time under the lock, so concurrent first calls fetch the map
		// only once; setHazelcast and setBeanName must have run before this.
		if (map == null) {
			synchronized (this) {
				if (map == null)
					map = hazelcast.getMap(beanName);
			}
		}
		
		return map;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getObjectType() {
		return IMap.class;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

}
