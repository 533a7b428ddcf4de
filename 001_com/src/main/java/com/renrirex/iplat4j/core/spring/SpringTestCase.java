/*
 * JUnit 3 base class whose setUp makes sure the shared Spring context exists before each test, so
 * subclasses can fetch beans through getBean.
 */
package com.renrirex.iplat4j.core.spring;

import junit.framework.TestCase;

public abstract class SpringTestCase extends TestCase { 
	 
	/**   
	* 测试用例运行之前被调用   
	*/ 
	@Override
	protected void setUp() { 
		SpringApplicationContext.getApplicationContext(); 
	} 
	
	/**   
	* 测试用例运行之后被调用   
	*/ 
	@Override
	protected void tearDown() { 
		
	} 
	
	/**   
	* 获取spring配置文件中的bean   
	* @param beanName spring配置文件中定义的beanid   
	* @return 配置的bean类   
	*/ 
	public Object getBean(String beanName) { 
		return SpringApplicationContext.getBean(beanName);
	} 

}
