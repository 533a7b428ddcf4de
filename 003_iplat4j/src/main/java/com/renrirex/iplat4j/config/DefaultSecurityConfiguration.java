/*
 * Wires the platform's form login, remember-me and session control into Spring Security beans,
 * reading URLs, keys and limits from platform properties through PlatApplicationContext. A request
 * picked out by requiresAuthenticationRequestMatcher enters authenticationProcessingFilter, which
 * authenticates through platAuthenticationManager. The result goes to
 * platformAuthenticationPostHandlerAdapter, which serves as success handler, failure handler and
 * session strategy at once. The remember-me filter hands its results to the same adapter. One
 * SessionRegistryService is shared by the concurrent session filter, the concurrency-limit
 * strategy and the registering strategy, so all three see the same sessions per user.
 */
package com.renrirex.iplat4j.config;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.security.AuthenticationPostHandler;
import com.renrirex.iplat4j.core.security.SecurityTokenFilter;
import com.renrirex.iplat4j.core.security.UserSessionFilter;
import com.renrirex.iplat4j.core.security.authentication.PlatSavedRequestAwareAuthenticationSuccessHandler;
import com.renrirex.iplat4j.core.security.authentication.PlatformAuthenticationPostHandlerAdapter;
import com.renrirex.iplat4j.core.security.authentication.PlatformAuthenticationProvider;
import com.renrirex.iplat4j.core.security.authentication.PlatformRegisterSessionAuthenticationStrategy;
import com.renrirex.iplat4j.core.security.authentication.PlatformTokenBasedRememberMeServices;
import com.renrirex.iplat4j.core.security.authentication.ServiceAuthenticationEntryPoint;
import com.renrirex.iplat4j.core.security.login.AuthenticationPlatPostHandler;
import com.renrirex.iplat4j.core.security.login.LocalePostHandler;
import com.renrirex.iplat4j.core.security.login.UserNameRestrictor;
import com.renrirex.iplat4j.core.security.password.UacPasswordEncoder;
import com.renrirex.iplat4j.core.security.service.PlatformUserDetailsService;
import com.renrirex.iplat4j.core.security.session.SessionRegistryService;
import com.renrirex.iplat4j.core.security.web.PlatformAccessDeniedHandler;
import com.renrirex.iplat4j.core.security.web.PlatformAuthenticationProcessingFilter;
import com.renrirex.iplat4j.core.security.web.PlatformRememberMeAuthenticationFilter;
import com.renrirex.iplat4j.core.security.web.PlatformSessionFixationProtectionStrategyFactoryBean;
import com.renrirex.iplat4j.core.security.web.PlatformWebAuthenticationDetailsSource;
import com.renrirex.iplat4j.core.security.web.SSORequestMatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.security.authentication.AnonymousAuthenticationProvider;
import org.springframework.security.authentication.AuthenticationTrustResolverImpl;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.RememberMeAuthenticationProvider;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.ExceptionMappingAuthenticationFailureHandler;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;
import org.springframework.security.web.authentication.session.ConcurrentSessionControlAuthenticationStrategy;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.security.web.savedrequest.HttpSessionRequestCache;
import org.springframework.security.web.session.ConcurrentSessionFilter;
import org.springframework.security.web.session.SimpleRedirectSessionInformationExpiredStrategy;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.OrRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * Security configuration for iplat4j.
 *
 */
@Configuration
// 在frameworkInfoConfiguration类之后初始化
@DependsOn("frameworkInfoConfiguration")
@EnableWebSecurity
public class DefaultSecurityConfiguration {

	/**
	 * Logger for DefaultSecurityConfiguration class
	 */
	private final Logger logger = LogManager
			.getLogger(DefaultSecurityConfiguration.class);

	@Bean
	protected UserSessionFilter userSessionFilter() {
		return new UserSessionFilter();
	}

	@Bean
	public FilterRegistrationBean registrationUserSessionFilter(
			UserSessionFilter filter) {
		FilterRegistrationBean registration = new FilterRegistrationBean(
				filter);
		// Spring Boot adds every Filter bean to the servlet container by default. A disabled
		// registration stops that, so this filter does not run as a standalone container filter
		// for every request.
		registration.setEnabled(false);
		return registration;
	}

	/**
	 * A request starts login processing when either matcher accepts it: the Ant path pattern from
	 * the filterProcessesUrl property, or the SSORequestMatcher built with "p_authen".
	 * OrRequestMatcher stops at the first match.
	 */
	@Bean
	protected OrRequestMatcher requiresAuthenticationRequestMatcher() {
		return new OrRequestMatcher(new RequestMatcher[] {
				new AntPathRequestMatcher(PlatApplicationContext
						.getProperty("iplat.core.security.filter.authentication.filterProcessesUrl")),
				new SSORequestMatcher("p_authen") });
	}

	@Bean
	protected AnonymousAuthenticationProvider anonymousAuthenticationProvider() {
		// AnonymousAuthenticationProvider accepts an anonymous token only if the token was built
		// with the same key string. Any code that creates anonymous tokens for this manager must
		// therefore use "foobar", or the provider rejects the token.
		return new AnonymousAuthenticationProvider("foobar");
	}

	@Bean
	protected PlatformUserDetailsService userDetailsService() {
		return new PlatformUserDetailsService();
	}

	@Bean
	protected UacPasswordEncoder platformPasswordEncoder() {
		return new UacPasswordEncoder();
	}

	@Bean
	protected UserNameRestrictor userNameRestrictor() {
		// Takes the raw illegalLoginNameChar property string; platformAuthenticationProvider
		// installs this restrictor as its only login restrictor.
		return new UserNameRestrictor(PlatApplicationContext.getProperty("iplat.core.security.illegalLoginNameChar"));
	}

	@Bean
	protected RememberMeAuthenticationProvider rememberMeAuthenticationProvider() {
		// The key must equal the one passed to rememberMeServices, and both read the same
		// property. Tokens made with a different key fail this provider's key check.
		return new RememberMeAuthenticationProvider(
				PlatApplicationContext.getProperty("iplat.core.security.filter.rememberMeKey"));
	}

	@Bean
	protected PlatformWebAuthenticationDetailsSource authenticationDetailsSource() {
		return new PlatformWebAuthenticationDetailsSource();
	}

	@Bean
	protected SimpleRedirectSessionInformationExpiredStrategy informationExpiredStrategy() {
		// When the shared session registry marks a session expired, ConcurrentSessionFilter
		// redirects that session's next request to this URL.
		return new SimpleRedirectSessionInformationExpiredStrategy(
				PlatApplicationContext.getProperty("iplat.core.security.filter.session.expiredUrl"));
	}

	@Bean
	protected SessionRegistryService sessionRegistry() {
		// Both cache names are derived from projectName and projectEnv. For example, "demo" and
		// "dev" give "iplat.sr-demo-dev" and "iplat.usr-demo-dev". A missing property is
		// concatenated as the text "null".
		SessionRegistryService sessionRegistryService = new SessionRegistryService();
		sessionRegistryService
				.setSessionRegistryCacheName("iplat.sr-" + PlatApplicationContext.getProperty("projectName") + "-"
						+ PlatApplicationContext.getProperty("projectEnv"));
		sessionRegistryService.setUserSessionRegistryCacheName(
				"iplat.usr-" + PlatApplicationContext.getProperty("projectName") + "-"
						+ PlatApplicationContext.getProperty("projectEnv"));
		sessionRegistryService.setEnabled(true);
		return sessionRegistryService;
	}

	@Bean
	protected SessionAuthenticationStrategy sessionFixationProtectionStrategy() {
		// The factory is created here and getObject is called once; only the strategy it returns
		// becomes a bean.
		return new PlatformSessionFixationProtectionStrategyFactoryBean()
				.getObject();
	}

	@Bean
	protected AuthenticationPostHandler authenticationPlatPostHandler() {
		// The adapter runs this handler first and localePostHandler second, in the order they are
		// added to its list.
		AuthenticationPlatPostHandler authenticationPlatPostHandler = new AuthenticationPlatPostHandler();
		authenticationPlatPostHandler.setSessionCacheName("iplat.relogin.session");
		return authenticationPlatPostHandler;
	}

	@Bean
	protected AuthenticationPostHandler localePostHandler() {
		return new LocalePostHandler();
	}

	@Bean
	protected HttpSessionRequestCache requestCache() {
		// Keeps the request that was interrupted by login in the HTTP session.
		// authenticationSuccessHandler reads it from there to send the user back after login.
		return new HttpSessionRequestCache();
	}

	@Bean
	protected AuthenticationFailureHandler authenticationFailureHandler() {
		ExceptionMappingAuthenticationFailureHandler exceptionMappingAuthenticationFailureHandler = new ExceptionMappingAuthenticationFailureHandler();
		// The mapping is looked up by the exception's exact class name, so subclasses of
		// CredentialsExpiredException fall through to the default failure URL.
		exceptionMappingAuthenticationFailureHandler
				.setExceptionMappings(Collections.singletonMap(
						"org.springframework.security.authentication.CredentialsExpiredException",
						"/DispatchAction.do?efFormEname=ES23&inqu_status-0-render=ES00"));
		// With useForward on, the default failure URL is reached by a server-side forward instead
		// of a redirect.
		exceptionMappingAuthenticationFailureHandler.setUseForward(true);
		exceptionMappingAuthenticationFailureHandler.setDefaultFailureUrl(PlatApplicationContext
				.getProperty("iplat.core.security.filter.authentication.defaultFailureUrl"));
		return exceptionMappingAuthenticationFailureHandler;
	}

	@Bean
	protected PlatformAuthenticationProcessingFilter authenticationProcessingFilter(
			OrRequestMatcher requiresAuthenticationRequestMatcher,
			PlatformAuthenticationPostHandlerAdapter platformAuthenticationPostHandlerAdapter,
			ProviderManager platAuthenticationManager,
			PlatformWebAuthenticationDetailsSource authenticationDetailsSource,
			PlatformTokenBasedRememberMeServices rememberMeServices) {
		PlatformAuthenticationProcessingFilter platformAuthenticationProcessingFilter = new PlatformAuthenticationProcessingFilter();
		// The adapter is set as success handler, failure handler and session strategy, so every
		// step after authentication goes through that one object.
		platformAuthenticationProcessingFilter
				.setRequiresAuthenticationRequestMatcher(requiresAuthenticationRequestMatcher);
		platformAuthenticationProcessingFilter.setAuthenticationSuccessHandler(platformAuthenticationPostHandlerAdapter);
		platformAuthenticationProcessingFilter.setAuthenticationFailureHandler(platformAuthenticationPostHandlerAdapter);
		// Credentials are read from the p_username and p_password request parameters.
		platformAuthenticationProcessingFilter.setUsernameParameter("p_username");
		platformAuthenticationProcessingFilter.setPasswordParameter("p_password");
		platformAuthenticationProcessingFilter.setAuthenticationManager(platAuthenticationManager);
		platformAuthenticationProcessingFilter.setAuthenticationDetailsSource(authenticationDetailsSource);
		platformAuthenticationProcessingFilter
				.setSessionAuthenticationStrategy(platformAuthenticationPostHandlerAdapter);
		// Giving the filter the remember-me services lets a successful form login set the
		// remember-me cookie.
		platformAuthenticationProcessingFilter.setRememberMeServices(rememberMeServices);
		// Turns off the filter's POST-only check.
		platformAuthenticationProcessingFilter.setPostOnly(false);
		return platformAuthenticationProcessingFilter;
	}

	@Bean
	public FilterRegistrationBean registrationPlatformAuthenticationProcessingFilter(
			PlatformAuthenticationProcessingFilter filter) {
		FilterRegistrationBean registration = new FilterRegistrationBean(
				filter);
		registration.setEnabled(false);
		return registration;
	}

	/**
	 * Several parameters share a type: two AuthenticationPostHandler and three
	 * SessionAuthenticationStrategy beans. Spring resolves them by matching each parameter name to
	 * a bean method name, so renaming either side breaks injection with an ambiguous-bean error.
	 */
	@Bean
	protected PlatformAuthenticationPostHandlerAdapter platformAuthenticationPostHandlerAdapter(
			AuthenticationPostHandler authenticationPlatPostHandler,
			AuthenticationPostHandler localePostHandler,
			SessionAuthenticationStrategy concurrentSessionControlAuthenticationStrategy,
			SessionAuthenticationStrategy sessionFixationProtectionStrategy,
			SessionAuthenticationStrategy registerSessionAuthenticationStrategy,
			AuthenticationSuccessHandler authenticationSuccessHandler,
			AuthenticationFailureHandler authenticationFailureHandler) {
		List<AuthenticationPostHandler> authenticationPostHandlers = new ArrayList<AuthenticationPostHandler>();
		authenticationPostHandlers.add(authenticationPlatPostHandler);
		authenticationPostHandlers.add(localePostHandler);

		PlatformAuthenticationPostHandlerAdapter platformAuthenticationPostHandlerAdapter = new PlatformAuthenticationPostHandlerAdapter();
		// The strategies are listed as concurrency check, fixation protection, then registration.
		// The limit counts sessions already in the registry before the new one is added, and the
		// session is registered after fixation protection may have changed its id.
		platformAuthenticationPostHandlerAdapter
				.setSessionAuthenticationStrategies(Arrays.asList(
						concurrentSessionControlAuthenticationStrategy,
						sessionFixationProtectionStrategy, registerSessionAuthenticationStrategy));
		platformAuthenticationPostHandlerAdapter.setAuthenticationPostHandlers(authenticationPostHandlers);
		// The adapter wraps a single success handler and a single failure handler, each passed as
		// a one-element list.
		platformAuthenticationPostHandlerAdapter.setAuthenticationSuccessHandlers(
				Collections.singletonList(authenticationSuccessHandler));
		platformAuthenticationPostHandlerAdapter.setAuthenticationFailureHandlers(
				Collections.singletonList(authenticationFailureHandler));
		return platformAuthenticationPostHandlerAdapter;
	}

	@Bean
	protected PlatformAuthenticationProvider platformAuthenticationProvider(PlatformUserDetailsService userDetailsService,
			UacPasswordEncoder platformPasswordEncoder, UserNameRestrictor userNameRestrictor) {
		PlatformAuthenticationProvider platformAuthenticationProvider = new PlatformAuthenticationProvider();
		platformAuthenticationProvider.setUserDetailsService(userDetailsService);
		// The authenticated principal is kept as the user name string, not as the loaded user
		// details object.
		platformAuthenticationProvider.setForcePrincipalAsString(true);
		platformAuthenticationProvider.setPasswordEncoder(platformPasswordEncoder);
		platformAuthenticationProvider.setLoginRestrictors(Collections.singletonList(userNameRestrictor));
		// An unknown user name surfaces as its own exception instead of being turned into a
		// generic bad-credentials failure, so the failure handler can tell the two apart.
		platformAuthenticationProvider.setHideUserNotFoundExceptions(false);
		return platformAuthenticationProvider;
	}

	@Bean
	protected AuthenticationTrustResolverImpl authenticationTrustResolver() {
		return new AuthenticationTrustResolverImpl();
	}

	@Bean
	protected PlatformTokenBasedRememberMeServices rememberMeServices(UacPasswordEncoder platformPasswordEncoder,
			PlatformWebAuthenticationDetailsSource authenticationDetailsSource,
			PlatformUserDetailsService userDetailsService) {
		// The key comes from the same rememberMeKey property as rememberMeAuthenticationProvider.
		// The request parameter that asks for remember-me, and the cookie name, also come from
		// properties.
		PlatformTokenBasedRememberMeServices platformTokenBasedRememberMeServices = new PlatformTokenBasedRememberMeServices(
				PlatApplicationContext.getProperty("iplat.core.security.filter.rememberMeKey"), userDetailsService);
		platformTokenBasedRememberMeServices.setPasswordEncoder(platformPasswordEncoder);
		platformTokenBasedRememberMeServices
				.setParameter(PlatApplicationContext.getProperty("iplat.core.security.filter.rememberMeParameter"));
		platformTokenBasedRememberMeServices
				.setCookieName(PlatApplicationContext.getProperty("iplat.core.security.filter.rememberMeCookieName"));
		platformTokenBasedRememberMeServices.setAuthenticationDetailsSource(authenticationDetailsSource);
		return platformTokenBasedRememberMeServices;
	}

	@Bean
	protected ConcurrentSessionFilter concurrentSessionFilter(SessionRegistryService sessionRegistry,
			SimpleRedirectSessionInformationExpiredStrategy informationExpiredStrategy) {
		// Checks each request's session against the shared registry and applies
		// informationExpiredStrategy when the session has been marked expired.
		return new ConcurrentSessionFilter(sessionRegistry,
				informationExpiredStrategy);
	}

	@Bean
	public FilterRegistrationBean registrationConcurrentSessionFilter(
			ConcurrentSessionFilter filter) {
		FilterRegistrationBean registration = new FilterRegistrationBean(
				filter);
		registration.setEnabled(false);
		return registration;
	}

	@Bean
	protected SessionAuthenticationStrategy concurrentSessionControlAuthenticationStrategy(
			SessionRegistryService sessionRegistry) {
		ConcurrentSessionControlAuthenticationStrategy concurrentSessionControlAuthenticationStrategy = new ConcurrentSessionControlAuthenticationStrategy(
				sessionRegistry);
		// Only the exact string "true" turns this on; null, "TRUE" or any other value leaves it
		// off. When it is off, a login over the limit expires the user's least recently used
		// session instead of failing.
		concurrentSessionControlAuthenticationStrategy.setExceptionIfMaximumExceeded(
				"true".equals(PlatApplicationContext.getProperty("iplat.core.security.filter.session.exceptionIfMaximumExceeded")));
		// Integer.parseInt throws when the property is missing or not a whole number, which fails
		// bean creation at startup. For example, "1" allows one session per user, and -1 means no
		// limit.
		concurrentSessionControlAuthenticationStrategy.setMaximumSessions(
				Integer.parseInt(PlatApplicationContext.getProperty("iplat.core.security.filter.session.maximumSessions")));
		return concurrentSessionControlAuthenticationStrategy;
	}

	@Bean
	protected SecurityTokenFilter securityTokenFilter() {
		return new SecurityTokenFilter();
	}

	@Bean
	public FilterRegistrationBean registrationSecurityTokenFilter(
			SecurityTokenFilter filter) {
		FilterRegistrationBean registration = new FilterRegistrationBean(
				filter);
		registration.setEnabled(false);
		return registration;
	}

	@Bean
	protected SessionAuthenticationStrategy registerSessionAuthenticationStrategy(
			SessionRegistryService sessionRegistry) {
		// Records each newly authenticated session in the shared registry. Without this, the
		// concurrency limit and the expiry filter would not see the session.
		return new PlatformRegisterSessionAuthenticationStrategy(
				sessionRegistry);
	}

	@Bean
	protected LoginUrlAuthenticationEntryPoint authenticationProcessingFilterEntryPoint() {
		// Unauthenticated requests that need login are redirected to loginFormUrl, since forward
		// is off, and are not forced onto HTTPS.
		LoginUrlAuthenticationEntryPoint loginUrlAuthenticationEntryPoint = new LoginUrlAuthenticationEntryPoint(
				PlatApplicationContext
						.getProperty("iplat.core.security.filter.authentication.loginFormUrl"));
		loginUrlAuthenticationEntryPoint.setForceHttps(false);
		loginUrlAuthenticationEntryPoint.setUseForward(false);
		return loginUrlAuthenticationEntryPoint;
	}

	@Bean
	protected AuthenticationSuccessHandler authenticationSuccessHandler(HttpSessionRequestCache requestCache) {
		PlatSavedRequestAwareAuthenticationSuccessHandler platSavedRequestAwareAuthenticationSuccessHandler = new PlatSavedRequestAwareAuthenticationSuccessHandler();
		// After login, the user is sent to the request saved in requestCache if one exists,
		// otherwise to defaultTargetUrl.
		platSavedRequestAwareAuthenticationSuccessHandler.setRequestCache(requestCache);
		platSavedRequestAwareAuthenticationSuccessHandler.setDefaultTargetUrl(
				PlatApplicationContext.getProperty("iplat.core.security.filter.authentication.defaultTargetUrl"));
		return platSavedRequestAwareAuthenticationSuccessHandler;
	}

	@Bean
	protected PlatformAccessDeniedHandler accessDeniedHandler() {
		// Requests from authenticated users who lack access are handled with the accessWarningUrl
		// property.
		return new PlatformAccessDeniedHandler(
				PlatApplicationContext
						.getProperty("iplat.core.security.filter.authorization.accessWarningUrl"));
	}

	@Bean
	protected HttpSessionSecurityContextRepository securityContextRepository(
			AuthenticationTrustResolverImpl authenticationTrustResolver) {
		HttpSessionSecurityContextRepository httpSessionSecurityContextRepository = new HttpSessionSecurityContextRepository();
		// The trust resolver tells the repository which authentications are anonymous or
		// remember-me when it stores the security context in the session.
		httpSessionSecurityContextRepository.setTrustResolver(authenticationTrustResolver);
		// Stops the session id from being encoded into URLs, so the session is carried only by
		// cookie.
		httpSessionSecurityContextRepository.setDisableUrlRewriting(true);
		return httpSessionSecurityContextRepository;
	}

	@Bean
	protected PlatformRememberMeAuthenticationFilter rememberMeAuthenticationFilter(
			ProviderManager platAuthenticationManager, PlatformTokenBasedRememberMeServices rememberMeServices,
			PlatformAuthenticationPostHandlerAdapter platformAuthenticationPostHandlerAdapter) {
		// The adapter is passed to the constructor and also set as success handler, so cookie
		// logins go through the same post-login steps as form logins.
		PlatformRememberMeAuthenticationFilter platformRememberMeAuthenticationFilter = new PlatformRememberMeAuthenticationFilter(
				platAuthenticationManager, rememberMeServices, platformAuthenticationPostHandlerAdapter);
		platformRememberMeAuthenticationFilter
				.setAuthenticationSuccessHandler(platformAuthenticationPostHandlerAdapter);
		return platformRememberMeAuthenticationFilter;
	}

	@Bean
	public FilterRegistrationBean registrationPlatformRememberMeAuthenticationFilter(
			PlatformRememberMeAuthenticationFilter filter) {
		FilterRegistrationBean registration = new FilterRegistrationBean(
				filter);
		registration.setEnabled(false);
		return registration;
	}

	@Bean
	protected ProviderManager platAuthenticationManager(AnonymousAuthenticationProvider anonymousAuthenticationProvider,
			PlatformAuthenticationProvider platformAuthenticationProvider,
			RememberMeAuthenticationProvider rememberMeAuthenticationProvider) {
		// ProviderManager tries providers in list order and uses the first one that supports the
		// token type. Anonymous, form-login and remember-me tokens each go to their own provider.
		ProviderManager providerManager = new ProviderManager(Arrays.asList(
				anonymousAuthenticationProvider,
				platformAuthenticationProvider, rememberMeAuthenticationProvider));
		// Keeps the credentials in the Authentication after success, so later handlers can still
		// read them.
		providerManager.setEraseCredentialsAfterAuthentication(false);
		return providerManager;
	}

	@Bean
	protected ServiceAuthenticationEntryPoint serviceAuthenticationEntryPoint() {
		return new ServiceAuthenticationEntryPoint();
	}
}
