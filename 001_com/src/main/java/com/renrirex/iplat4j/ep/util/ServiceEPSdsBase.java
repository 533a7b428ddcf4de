/*
 * Service base that, once Spring has set its properties, points the inherited dao field at the
 * bean named dao2, replacing whatever dao it held before.
 */
package com.renrirex.iplat4j.ep.util;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.springframework.beans.factory.InitializingBean;

public class ServiceEPSdsBase extends ServiceEPBase implements InitializingBean{

    @Override
	public void afterPropertiesSet() throws Exception {
        this.dao = (Dao) SpringApplicationContext.getBean("dao2");
    }
    
}
