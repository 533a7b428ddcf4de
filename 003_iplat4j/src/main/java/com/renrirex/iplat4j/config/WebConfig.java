/*
 * Registers the platform's servlet filters and session listener with Spring Boot, and builds the
 * framework info bean with its service loader. The diagnose, session and error-page filters are
 * all created as beans, but their direct registrations are disabled so the container does not
 * install them by itself. The session filter runs instead through a delegating proxy that finds it
 * by bean name, and the session listener shares that same filter instance.
 */
package com.renrirex.iplat4j.config;

import com.renrirex.iplat4j.core.FrameworkInfoConfiguration;
import com.renrirex.iplat4j.core.IServiceLoader;
import com.renrirex.iplat4j.core.ServiceLoaderBdasImpl;
import com.renrirex.iplat4j.core.web.filter.DiagnoseFilter;
import com.renrirex.iplat4j.core.web.filter.PlatSessionWebFilter;
import com.renrirex.iplat4j.core.web.listener.PlatSessionListener;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletListenerRegistrationBean;
import org.springframework.boot.web.servlet.support.ErrorPageFilter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.filter.DelegatingFilterProxy;

@Configuration
public class WebConfig {

	/**
	 * Defaults to false when the property is absent; the value is passed on to the session filter.
	 */
	@Value("${iplat.core.cache.stickySession:false}")
	private boolean stickySession;

	@Bean
	DiagnoseFilter diagnoseFilterBean() {
		return new DiagnoseFilter();
	}

	/**
	 * Disabled so Spring Boot does not put the filter into the servlet chain; the bean can still
	 * be injected elsewhere, such as into the security configuration.
	 */
	@Bean
	public FilterRegistrationBean registrationiagnoseFilterBean(DiagnoseFilter filter) {
		FilterRegistrationBean registration = new FilterRegistrationBean(filter);
		registration.setEnabled(false);
		return registration;
	}

	@Bean
	IServiceLoader iServiceLoader() {
		return new ServiceLoaderBdasImpl();
	}

	/**
	 * DependsOn makes the platApplicationContext bean get created first. Calling iServiceLoader()
	 * here goes through the configuration proxy, so it returns the loader bean rather than a new
	 * instance.
	 */
	@Bean
	@DependsOn("platApplicationContext")
	FrameworkInfoConfiguration frameworkInfoConfiguration() {
		FrameworkInfoConfiguration frameworkInfoConfiguration = new FrameworkInfoConfiguration();
		frameworkInfoConfiguration.setServiceLoader(iServiceLoader());
		return frameworkInfoConfiguration;
	}

	@Bean
	PlatSessionWebFilter platSessionFilter() {
		PlatSessionWebFilter platSessionWebFilter = new PlatSessionWebFilter();
		platSessionWebFilter.setSessionCacheName("iplat.session.user");
		platSessionWebFilter.setStickySession(stickySession);
		platSessionWebFilter.setTouchOnAccess(false);
		return platSessionWebFilter;
	}

	/**
	 * Disabled because the filter is installed through the DelegatingFilterProxy below; enabling
	 * this too would add it to the chain a second time.
	 */
	@Bean
	public FilterRegistrationBean registrationPlatSessionWebFilter(PlatSessionWebFilter filter) {
		FilterRegistrationBean registration = new FilterRegistrationBean(filter);
		registration.setEnabled(false);
		return registration;
	}

	/**
	 * Gives the listener the same filter bean that the proxy delegates to, so both act on one
	 * instance.
	 */
	@Bean
	public ServletListenerRegistrationBean<PlatSessionListener> platSessionListener(PlatSessionWebFilter filter) {
		PlatSessionListener listener = new PlatSessionListener();
		listener.setFilter(filter);
		return new ServletListenerRegistrationBean(listener);
	}

	@Bean
	public FilterRegistrationBean registrationPlatSessionFilterDelegatingFilterProxy() {
		// The name must match the bean method platSessionFilter, because the proxy resolves its
		// target by that name; setTargetFilterLifecycle passes init and destroy calls on to the
		// target bean.
		DelegatingFilterProxy delegatingFilterProxy = new DelegatingFilterProxy("platSessionFilter");
		delegatingFilterProxy.setTargetFilterLifecycle(true);
		FilterRegistrationBean registrationBean = new FilterRegistrationBean(delegatingFilterProxy);
		// Lower order values run earlier, so this filter runs before any registered filter whose
		// order is above -104.
		registrationBean.setOrder(-104);
		return registrationBean;
	}

	@Bean
	public ErrorPageFilter errorPageFilter() {
		return new ErrorPageFilter();
	}

	/**
	 * Turns off the registration of Spring Boot's ErrorPageFilter but keeps the bean defined.
	 */
	@Bean
	public FilterRegistrationBean disableSpringBootErrorFilter(ErrorPageFilter filter) {
		FilterRegistrationBean filterRegistrationBean = new FilterRegistrationBean();
		filterRegistrationBean.setFilter(filter);
		filterRegistrationBean.setEnabled(false);
		return filterRegistrationBean;
	}

}
