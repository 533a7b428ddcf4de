/*
 * Configures the Spring Security chain for the platform's web pages. Static resource patterns
 * bypass security entirely, and the chain applies only to a fixed set of page paths plus any
 * patterns listed in a property named after the project. Within the chain, the listed anonymous
 * URLs are open and every other matched request needs the VERIFIED role. Platform filters for
 * session, token, diagnosis, form login and remember-me are inserted at set positions. All
 * injected collaborators are required beans, so the context will not start without them.
 */
package com.renrirex.iplat4j.config;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.security.SecurityTokenFilter;
import com.renrirex.iplat4j.core.security.UserSessionFilter;
import com.renrirex.iplat4j.core.security.web.PlatformAccessDeniedHandler;
import com.renrirex.iplat4j.core.security.web.PlatformAuthenticationProcessingFilter;
import com.renrirex.iplat4j.core.security.web.PlatformRememberMeAuthenticationFilter;
import com.renrirex.iplat4j.core.security.web.PlatformWebAuthenticationDetailsSource;
import com.renrirex.iplat4j.core.web.filter.DiagnoseFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.security.web.session.ConcurrentSessionFilter;
import org.springframework.security.web.session.SessionManagementFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.OrRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * Lower order values are consulted first, so this adapter's chain comes after any adapter that
 * keeps the default order of 100.
 */
@Configuration
@Order(101)
public class WebSecurityConfiguration extends WebSecurityConfigurerAdapter {
    private final Logger logger = LogManager.getLogger(WebSecurityConfiguration.class);

    @Autowired
    protected PlatformWebAuthenticationDetailsSource authenticationDetailsSource;

    @Autowired
    protected HttpSessionSecurityContextRepository securityContextRepository;

    @Autowired
    protected PlatformAccessDeniedHandler accessDeniedHandler;

    @Autowired
    protected UserSessionFilter userSessionFilter;
    @Autowired
    protected SecurityTokenFilter securityTokenFilter;

    @Autowired
    protected ConcurrentSessionFilter concurrentSessionFilter;

    @Autowired
    protected LoginUrlAuthenticationEntryPoint authenticationProcessingFilterEntryPoint;
    @Autowired
    protected PlatformAuthenticationProcessingFilter authenticationProcessingFilter;

    @Autowired
    protected PlatformRememberMeAuthenticationFilter rememberMeAuthenticationFilter;

    @Autowired
    protected DiagnoseFilter diagnoseFilter;

    @Override
    public void configure(WebSecurity web) {
        // Requests matching these patterns skip the security filter chain, so no authentication or
        // security context is applied to them.
        web.ignoring()
                .antMatchers("/**/*.js", "/**/*.css", "/**/*.ico", "/**/*.git", "/**/*.jpg", "/**/*.png", "/**/*.zip",
                        "/**/*.json", "/**/*.bmp", "/**/*.ttf", "/**/*.woff", "/**/*.woff2");
    }

    @Override
    protected void configure(HttpSecurity http) {
        logger.debug("Using iPlat configure(HttpSecurity). ");
        try {
            // The chain handles only requests that match at least one of these patterns; it does
            // not secure any other request.
            List<RequestMatcher> requestMatchers = new ArrayList<RequestMatcher>();
            requestMatchers.add(new AntPathRequestMatcher("/web/**"));
            requestMatchers.add(new AntPathRequestMatcher("/"));
            requestMatchers.add(new AntPathRequestMatcher("/login"));
            // A null method matches any HTTP method, and false makes the pattern match
            // case-insensitively.
            requestMatchers.add(new AntPathRequestMatcher("/**.jsp", null, false));
            requestMatchers.add(new AntPathRequestMatcher("/**.html", null, false));
            String interceptorUrl = PlatApplicationContext
                    .getProperty(FrameworkInfo.getProjectEname() + ".security.interceptor.url");
            if (StringUtils.isNotEmpty(interceptorUrl)) {
                String[] interceptorUrls = interceptorUrl.split(",");
                Arrays.asList(interceptorUrls).forEach(iu -> requestMatchers.add(new AntPathRequestMatcher(iu)));
            }
            // Authorization rules are checked in order, so the anonymous URLs must come before
            // anyRequest; hasRole checks for the ROLE_VERIFIED authority. CSRF protection is off,
            // and only the same origin may frame the pages. The token and diagnose filters run
            // before UsernamePasswordAuthenticationFilter, and the user session filter runs after
            // SessionManagementFilter. The anonymous key tags the tokens created for
            // unauthenticated requests. Requests without authentication go to the shared entry
            // point, and denied requests go to the platform handler.
            http.requestMatcher(new OrRequestMatcher(requestMatchers)).httpBasic()
                    .authenticationDetailsSource(authenticationDetailsSource)
                    .authenticationEntryPoint(authenticationProcessingFilterEntryPoint)

                    .and().authorizeRequests().antMatchers(AnonymousUrls.getUrls()).permitAll() // 加载的不需要登陆可访问的页面
                    .regexMatchers(".*/web/.*").hasRole("VERIFIED").anyRequest()
                    .hasRole("VERIFIED")

                    .and().csrf().disable().headers().frameOptions().sameOrigin()

                    .and().securityContext().securityContextRepository(securityContextRepository)

                    .and().addFilter(concurrentSessionFilter)
                    .addFilterBefore(securityTokenFilter, UsernamePasswordAuthenticationFilter.class)
                    .addFilterBefore(this.diagnoseFilter, UsernamePasswordAuthenticationFilter.class)
                    .addFilter(authenticationProcessingFilter)
                    .addFilter(rememberMeAuthenticationFilter).anonymous().key("foobar")// 在没有身份验证时，安排一个Authentication对象被填充
                    .and().sessionManagement()

                    .and().addFilterAfter(userSessionFilter, SessionManagementFilter.class).exceptionHandling()
                    .accessDeniedHandler(this.accessDeniedHandler)
                    .authenticationEntryPoint(authenticationProcessingFilterEntryPoint);

        } catch (Exception e) {
            // The HttpSecurity builder calls declare Exception, which this override cannot throw,
            // so any failure is rethrown unchecked with its cause kept.
            throw new IllegalStateException("Failed to configure HttpSecurity", e);
        }
    }

}
