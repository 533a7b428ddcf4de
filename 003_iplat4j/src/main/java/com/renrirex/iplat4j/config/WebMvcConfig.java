/*
 * Maps the site root to a server-side forward to the configured default target URL, ahead of the
 * other handler mappings.
 */
package com.renrirex.iplat4j.config;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

	@Override
	public void addViewControllers(ViewControllerRegistry registry) {
		// A value of index, for example, gives the view name forward:/index; HIGHEST_PRECEDENCE
		// makes this mapping win for the root path.
		String defaultTargetUrl = PlatApplicationContext.getProperty("iplat.core.security.filter.authentication.defaultTargetUrl");
		registry.addViewController("/").setViewName("forward:/" + defaultTargetUrl);
		registry.setOrder(Ordered.HIGHEST_PRECEDENCE);

	}

}
