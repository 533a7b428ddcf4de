/*
 * Holds one static Spring ApplicationContext for the whole process and offers static bean lookups
 * over it. CONTEXT is filled when Spring creates an instance of this class and calls
 * setApplicationContext. If no context has done that yet, getApplicationContext builds XML
 * contexts itself under a lock, using the file names stored statically by the constructor. Each
 * lookup failure is printed and rethrown as a PlatException carrying E_Spring_BeansException and
 * the bean or class name.
 */
package com.renrirex.iplat4j.core.spring;

import com.renrirex.iplat4j.core.exception.PlatException;

import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringApplicationContext implements ApplicationContextAware ,
		DisposableBean {

	private static String[] fileNames;
	public static String[] getFileNames() {
		return fileNames;
	}


	private static final ReentrantLock lock = new ReentrantLock();
	
	private static ApplicationContext CONTEXT;
	
	public static ApplicationContext getApplicationContext() {
		if (CONTEXT != null) {
			return CONTEXT;
		}

		try {
			lock.lock();
			// Second check under the lock, because another thread may have set CONTEXT while this
			// one waited.
			if (CONTEXT != null) {
				return CONTEXT;
			}
			System.out.println("[SpringApplicationContext] try init context...");

			// Building a context instantiates its beans, and this sets CONTEXT if one of them is
			// this class; the second context's assignment then replaces the first.
			new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXT);// 会触发this.setApplicationContext方法赋值
			new ClassPathXmlApplicationContext(fileNames);// 会触发this.setApplicationContext方法赋值

			if (CONTEXT == null) {
				throw new Exception("[SpringApplicationContext] applicationContext未被初始化");
			}
			System.out.println("[SpringApplicationContext] It is not Web application");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}

		return CONTEXT;
	}
	
	public SpringApplicationContext(String[] fileNames, long refreshDelay) {
		SpringApplicationContext.fileNames = fileNames;
	}
	
	public static Object getBean(String name) {
		try {
			return getApplicationContext().getBean(name);
		}catch (Exception e) {
			e.printStackTrace();
			throw new PlatException(SpringException.E_Spring_BeansException,
					new String[]{name}, e);
		}
	}
	
	public static Map getBeansOfType(Class clz) {
		try {
			return getApplicationContext().getBeansOfType(clz);
		}catch (Exception e) {
			e.printStackTrace();
			throw new PlatException(SpringException.E_Spring_BeansException,
					new String[]{clz.getName()}, e);
		}
	}
	
	/**
	 * If this bean factory contains a bean definition
	 * with the given name.
	 * @param name
	 * @return
	 */
	public static boolean containsBean(String name) {
		try {
			return getApplicationContext().containsBean(name);
		}catch (Exception e) {
			e.printStackTrace();
			throw new PlatException(SpringException.E_Spring_BeansException,
					new String[]{name}, e);
		}		
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		CONTEXT = applicationContext;
	}

	/**
	 * Cleared on shutdown so that the next getApplicationContext call builds a new context.
	 */
	public void destroy() throws Exception {
		CONTEXT = null;
	}

}
