/*
 * Authenticates users from a login form, and in automatic mode also for any request whose
 * p_username differs from the user in the security context, then redirects, forwards or passes the
 * request on. doFilter first copies the configured sessionKeys parameters into the session and
 * into the current token's properties. It then checks authenticationRequest and
 * requireAuthentication. When authentication is needed it rebuilds the session, builds an
 * IpAuthenticationToken from the credentials plus a map of request and session data, and hands it
 * to the AuthenticationManager; the result or failure goes to the security context, login logging,
 * post handlers and remember-me services, all wrapped in a diagnostic job. Only login-URL requests
 * are redirected or forwarded; every other request continues down the chain.
 */
package com.renrirex.iplat4j.security;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.el.PlatMessageLogger;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerContext;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.exp.IllegalPasswordException;
import com.renrirex.iplat4j.util.AuthorizationUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import nl.bitwalker.useragentutils.UserAgent;

import org.acegisecurity.Authentication;
import org.acegisecurity.AuthenticationException;
import org.acegisecurity.AuthenticationManager;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.event.authentication.InteractiveAuthenticationSuccessEvent;
import org.acegisecurity.ui.AbstractProcessingFilter;
import org.acegisecurity.ui.WebAuthenticationDetails;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.util.Assert;

import java.util.Base64;

/**
 * 基于Acegi Authentication的过滤器，收集用户登陆信息进行用户身份认证
 * 在认证完成后将后续的请求转发到指定的首页
 * 如果认证失败，将请求转入给定的失败页面
 */
public class AuthenticationProcessingFilter extends AbstractProcessingFilter {
    private static Logger logger = LoggerFactory.getLogger(AuthenticationProcessingFilter.class);

    /**
     * Form parameter names read by the obtain* methods and attemptAuthentication; p_base64 set to
     * "on" makes obtainPassword read p_password_encoded instead of p_password.
     */
    public static final String IPLAT4J_SECURITY_FORM_USERNAME_KEY = "p_username";
    public static final String IPLAT4J_SECURITY_FORM_PASSWORD_KEY = "p_password";
    public static final String IPLAT4J_SECURITY_FORM_BASE64_ENCODED_KEY="p_base64";
    public static final String IPLAT4J_SECURITY_FORM_ENCODED_PASSWORD_KEY="p_password_encoded";
    public static final String IPLAT4J_SECURITY_FORM_AUTHEN_KEY = "p_authen";
    public static final String IPLAT4J_SECURITY_FORM_CREDENTIAL_KEY="p_credential";
    public static final String IPLAT4J_SECURITY_FORM_POST_KEY ="p_post";
    
    
    /**
     * Request attribute names under which a failed login's exception and submitted username are
     * stored before the failure page is forwarded to.
     */
    public static final String AuthenticationException="AuthenticationException";
    public static final String AuthenticationUser="AuthenticationUser";
    

    /**
     * Default for filterProcessesUrl; authenticationRequest matches the context path plus this
     * value as a suffix of the request URI.
     */
    private static final String DEFAULT_LOGIN_URL = "/login";
    	
    /**
     * Raw list whose elements onSuccessfulAuthentication casts to AuthenticationPostHandler, so
     * each element must be of that type; setPostHandlers replaces the whole list.
     */
    private List postHandlers = new ArrayList();//保存登陆后处理的之后对用，用于扩充
   
    /** 用户身份认证 **/
    private AuthenticationManager authenticationManager;
    /**
     * Keys are fully qualified exception class names and values are failure URLs; starts empty,
     * and redirectIfAuthenticationFailed falls back to authenticationFailureUrl when there is no
     * entry.
     */
    private Properties exceptionMappings = new Properties();
    private String filterProcessesUrl = DEFAULT_LOGIN_URL ;//过滤器处理的URI
    
    /**
     * Chosen by redirectIfAuthenticationSuccess only when no saved pre-login URL applies and the
     * authorize subject is none of "org", "role", "account" or "jobId"; afterPropertiesSet
     * requires it even when those other URLs are set.
     */
    private String defaultTargetUrl; //认证成功后转向此页面。默认从session重获取
    private String defaultOrgUrl;
    private String defaultRoleUrl;
    private String defaultJobIdUrl;
    private String defaultProxyUrl; //代理用户登录成功转到的URL
    private String defaultAccountUrl; //按账套配置
    /**
     * When true, the pre-login URL from obtainFullRequestUrl is ignored and the proxy or
     * subject-based choice always decides the target.
     */
    private boolean alwaysUseDefaultTargetUrl = false;/** 是否始终使用defaultTargetUrl，即在session中找不到登录之前请求的地址时， 不进行定向到登录前的页面 **/
    
    /**
     * Used as a RequestDispatcher forward path, so it must resolve inside this web application;
     * afterPropertiesSet requires it.
     */
    private String authenticationFailureUrl;/** 认证失败后定向的地址 **/   
    
    private String userName;/** 存储登阈用户名**/ 
    
    /**
     * When true, requireAuthentication can start authentication on any URL, not just the login
     * URL.
     */
    private boolean automaticAuthentication = false;/** 自动认证模式：标志是否由外部应用完成认证 **/    
    
    /**
     * Parameter names whose values are copied into the session and the token properties on every
     * request that carries them; null turns that step off.
     */
    private List<String> sessionKeys; //保存于session中的key集合    

    /**
     * Startup check: the three URLs must be non-empty and the manager and remember-me services
     * non-null, otherwise Spring's Assert throws IllegalArgumentException and the bean fails to
     * initialize.
     */
    public void afterPropertiesSet() throws Exception {
        Assert.hasLength(this.filterProcessesUrl, "filterProcessesUrl must be specified");
        Assert.hasLength(this.defaultTargetUrl, "defaultTargetUrl must be specified");
        Assert.hasLength(this.authenticationFailureUrl, "authenticationFailureUrl must be specified");
        Assert.notNull(this.authenticationManager, "authenticationManager must be specified");
        Assert.notNull(this.getRememberMeServices());
    }
    /**
     * 实现Filter的doFilter
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        if (logger.isDebugEnabled()) {
        	logger.debug("AuthenticationProcessingFilter acted on HTTP request " + httpRequest.getRequestURI() + "?" + httpRequest.getQueryString());
        }
        // auRequest is true for the login URL; auRequire is true only in automatic mode for a
        // p_username that differs from the context user. Both are computed before the session-key
        // step below changes anything.
        boolean auRequest=authenticationRequest(httpRequest);
        boolean auRequire = requireAuthentication(httpRequest);
        //若需缓存key不为空，则获取并更新
        if(sessionKeys!=null){
            // Runs on every request, not just logins. The container has already decoded the
            // parameter, and URLDecoder decodes it again, e.g. a value received as "a+b" is stored
            // as "a b", and a stray '%' as in "50%" makes URLDecoder throw
            // IllegalArgumentException.
            Map paramsMap = request.getParameterMap();
            for (String key:sessionKeys){
            	if(paramsMap.containsKey(key)){
            		HttpSession session = httpRequest.getSession();
                    //将前台的参数转码，防止乱码出现
                    String sessionValue = URLDecoder.decode(request.getParameter(key)!=null?request.getParameter(key).toString():"","UTF-8");
                    session.setAttribute(key, sessionValue);
                    // The cast requires any Authentication in the context to be an
                    // IpAuthenticationToken; another type there throws ClassCastException.
                    IpAuthenticationToken token = (IpAuthenticationToken) SecurityContextHolder.getContext().getAuthentication();
                    if(token!=null){
                        // The token's own map is updated and set back, so code reading the token's
                        // properties later in this request sees the new value.
                        Map prop = token.getProperties();
                        prop.put(key,sessionValue);
                        token.setProperties(prop);
                    }
            	}
            }    
            // Runs after the session attributes are updated, so the service-side session receives
            // the new values.
            UserSession.web2Service(httpRequest); //同步web容器的session到service中
        }              
        // errorMessage stays null unless an AuthenticationException is caught, and finally uses
        // that to pick between ending the job normally and recording an error.
        DiagnosticJob log = null;
		String errorMessage = null;
        //如果http请求 是“确认用户密码”的 URL ，则进行用户认证
        if (auRequest || auRequire) {       	
            if (logger.isInfoEnabled()) {
            	logger.info("AuthenticationProcessingFilter authenticate user with HTTP request " + httpRequest.getRequestURI());
            }
            //重新构造httpSession
            changeSession(httpRequest);
            String userName=request.getParameter(IPLAT4J_SECURITY_FORM_USERNAME_KEY);
            String userAgent = httpRequest.getHeader("user-agent");
    		UserAgent agent = new UserAgent(userAgent); 
    		String browser = agent.getBrowser().getName();
    		String os = agent.getOperatingSystem().getName(); 
            try {                	
            	// The job records username, p_authen value, client address, browser and OS; any
            	// exception other than AuthenticationException propagates, and finally still ends
            	// the job as normal because errorMessage is null.
            	log = Diagnostics.start(DiagnosticJobType._0300_USER_AUTHEN,userName,request.getParameter(IPLAT4J_SECURITY_FORM_AUTHEN_KEY),UserSession.getRemoteAddr(request),browser,os);
            	onPreAuthentication(httpRequest, httpResponse);                    
            	Authentication authResult = attemptAuthentication(httpRequest);                    
            	successfulAuthentication(httpRequest, httpResponse, authResult);                                    
            	// Automatic authentication is not redirected: the request continues down the chain
            	// with the new authentication in place.
            	if (auRequest) {
            		redirectIfAuthenticationSuccess(httpRequest, httpResponse);
            	} 
             }catch (AuthenticationException failed) {
            	// The root-cause message feeds Diagnostics.error in finally.
            	errorMessage = ExceptionUtils.getRootCauseMessage(failed);
                unsuccessfulAuthentication(httpRequest, httpResponse, failed);
                // Exposed as request attributes so the forwarded failure page can show them; for
                // automatic authentication the request continues down the chain with an empty
                // context.
                request.setAttribute(AuthenticationException, failed);
                userName=obtainUsername(httpRequest);                    
                request.setAttribute(AuthenticationUser, userName);
                if (auRequest) {
                	redirectIfAuthenticationFailed(httpRequest, httpResponse, failed);
                }
            } finally {
            	if (errorMessage != null) {
            		Diagnostics.error(log,errorMessage);
            	}else{
            		Diagnostics.end(log,null);
            	}
            }
        }
        //如果进入的是登陆请求，那么上面的请求会引起定向，不再进入此行
        if (auRequest) {
        	return;
        }
        // a page refused for the password policy (EpassAuthorizationService.canAccessPage) leads to ES23, which it
        // leaves open, where the user sets a new password
        try {
        	// Only IllegalPasswordException is turned into a redirect; any other exception from
        	// the chain propagates.
        	chain.doFilter(request, response);
        } catch (IllegalPasswordException e) {
        	sendRedirect(httpRequest, httpResponse, "/DispatchAction.do?efFormEname=ES23");
        }
    }

    /**
     * Stores the result in the security context first, then logs the login and runs post handlers,
     * then tells remember-me services, and publishes an InteractiveAuthenticationSuccessEvent only
     * if an event publisher is set. It never redirects; doFilter decides that.
     */
    protected void successfulAuthentication(HttpServletRequest request, HttpServletResponse response, Authentication authResult)
        throws IOException {
        if (logger.isDebugEnabled()) {
        	logger.debug("Authentication success: " + authResult.toString());
        }
        SecurityContextHolder.getContext().setAuthentication(authResult);
        if (logger.isDebugEnabled()) {
        	logger.debug("Updated SecurityContextHolder to contain the following Authentication: '" + authResult + "'");
        }
        onSuccessfulAuthentication(request, response, authResult);
        getRememberMeServices().loginSuccess(request, response, authResult);
        if (this.eventPublisher != null) {
            eventPublisher.publishEvent(new InteractiveAuthenticationSuccessEvent(authResult, this.getClass()));
        }
    }
    
    /**
     * 重建新的HttpSession对象，防范Session Fixation Attack
     * @param request
     *          HttpServletRequest
     */
    protected void changeSession(HttpServletRequest request){
    	// Snapshots every attribute before invalidate because an invalidated session can no longer
    	// be read, then puts the copies into a new session, so the session id changes while its
    	// contents stay. With no current session a new one is simply created; callers reach it
    	// again through request.getSession().
    	HttpSession oldSession = request.getSession(false);
    	HttpSession newSession = null;
    	if(oldSession != null){
    		Map<String, Object> temp = new HashMap<String,Object>();
    		for(Enumeration e = oldSession.getAttributeNames();e!=null && e.hasMoreElements();){
    			String name = (String)e.nextElement();
    			Object value = oldSession.getAttribute(name);
    			temp.put(name,value);
    		}
    		oldSession.invalidate();
    		newSession = request.getSession();
    		for(Map.Entry<String,Object> stringObjectEntry:temp.entrySet()){
    			newSession.setAttribute(stringObjectEntry.getKey(),stringObjectEntry.getValue());
    		}
    	}else{
    		newSession = request.getSession();
    	}
    }

    protected void redirectIfAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response)
    throws IOException {
        // obtainFullRequestUrl returns the URL saved in the session before login was demanded, or
        // null when none was saved.
        String targetUrl = alwaysUseDefaultTargetUrl ? null : obtainFullRequestUrl(request);
        if (targetUrl == null) 
        {
        	String authorizeSubject=null;
            // Proxy mode wins over the authorize subject. With subject "org", a user for whom
            // isExceptUsersLoginByOrg returns true fails the first test, matches none of the
            // others and lands on defaultTargetUrl instead of defaultOrgUrl.
            if (FrameworkInfo.isProxy()) {
                targetUrl = defaultProxyUrl;
            }else{ //获取登录类型，是按机构、角色或账套登录
                authorizeSubject=FrameworkInfo.getAuthorizeSubject();
                if ("org".equals(authorizeSubject) && !AuthorizationUtils.isExceptUsersLoginByOrg(request.getParameter(IPLAT4J_SECURITY_FORM_USERNAME_KEY)))
        		{
            		targetUrl=defaultOrgUrl;
        		}else if ("role".equals(authorizeSubject))
        		{
        			targetUrl=defaultRoleUrl;
        		}else if ("account".equals(authorizeSubject))
        		{
        			targetUrl=defaultAccountUrl;
        		}else if("jobId".equals(authorizeSubject)){
					targetUrl=defaultJobIdUrl;
				}else{
                    targetUrl = getDefaultTargetUrl();				
				}                
            }
        }
        if (logger.isDebugEnabled()) {
        	logger.debug("Redirecting to target URL from HTTP Session (or default): " + targetUrl);
        }
        sendRedirect(request, response, targetUrl);
    }


    protected void unsuccessfulAuthentication(HttpServletRequest request, HttpServletResponse response, AuthenticationException failed)  
        throws IOException {
        // Clears the context so the request continues unauthenticated, then stores the exception
        // in the session under Acegi's last-exception key, ignoring any error while doing so,
        // before logging the failure and notifying remember-me services.
        SecurityContextHolder.getContext().setAuthentication(null);
        if (logger.isDebugEnabled()) {
        	logger.debug("Authentication request failed, Updated SecurityContextHolder to contain null Authentication: " + failed.toString());
        }
        try {
        	request.getSession().setAttribute(AbstractProcessingFilter.ACEGI_SECURITY_LAST_EXCEPTION_KEY, failed);
        } catch (Exception webrequest) {
        }
        onUnsuccessfulAuthentication(request, response, failed);
        getRememberMeServices().loginFail(request, response);
    }

    protected void redirectIfAuthenticationFailed(HttpServletRequest request, HttpServletResponse response, AuthenticationException failed)
    throws IOException, ServletException {
        // Lookup is by exact class name with no superclass search: a mapping for
        // org.acegisecurity.BadCredentialsException does not cover its subclasses. A forward, not
        // a redirect, keeps the request attributes set in doFilter.
        String failureUrl = exceptionMappings.getProperty(failed.getClass().getName(), authenticationFailureUrl);
        request.getRequestDispatcher(failureUrl).forward(request, response);
    }

    protected boolean requireAuthentication(HttpServletRequest request) {
        // Example: in automatic mode with context user "u1", p_username "u2" gives true, "u1"
        // gives false, and a missing or empty parameter gives false; an empty context with a
        // non-empty name gives true.
        if (!this.automaticAuthentication) {
        	return false;
        }
        String user = this.obtainUsername(request);        
        if(user.length()>0){//如果 用户名不为空
        	Authentication authen = SecurityContextHolder.getContext().getAuthentication();
        	if(authen==null)//后台sesession 中如果没有authen对象 则请求认证
        	{
        		return true;
        	}else{//sessionUser 与 httpRequestSsoUser 用户不相等，则重新进行认证
            	String sessionUser =authen.getName();
            	boolean isSame = user.equals(sessionUser);
                if (logger.isDebugEnabled()) {
                	logger.debug("Current Session User is " + sessionUser + ", while SSO user " + user);
                }
            	return !isSame;                        		
        	}
        }else{
        	return false;
        }
    }

   protected boolean authenticationRequest(HttpServletRequest request) {
	   // Cuts path parameters such as ";jsessionid=X" before the suffix test, so with context
	   // "/app" the URI "/app/login;jsessionid=X" becomes "/app/login" and matches. Because the
	   // test is endsWith, "/app/x/app/login" matches too.
	   String uri = request.getRequestURI();
	   int pathParamIndex = uri.indexOf(';');
	   if (pathParamIndex > 0) {
		   // strip everything from the first semi-colon
		   uri = uri.substring(0, pathParamIndex);
	   }
	   return (uri.endsWith(request.getContextPath() + this.filterProcessesUrl));   	
    }

    /**
     * 利用IpAuthenticationToken进行认证。
     * 并通过authenticationManager.authenticate认证，默认由AuthenticationManage进行认证
     */
    public Authentication attemptAuthentication(HttpServletRequest request)  throws AuthenticationException {   	
    	// The token carries the p_authen value, client address, user-agent header, this server's
    	// address:port plus context path, all request parameters, all session attributes and any
    	// configured session keys; the manager's result is returned, and its
    	// AuthenticationException goes to doFilter's catch.
    	IpAuthenticationToken authRequest = null;
    	Map prop = new HashMap();
    	String username = obtainUsername(request);
        String password = obtainPassword(request);
        String agentInfo= request.getHeader("user-agent") ;
        String authen=request.getParameter(IPLAT4J_SECURITY_FORM_AUTHEN_KEY);
        // Stays "localhost" when the local host can't be resolved.
        String loginEndInfo = "localhost";
        try {
        	 InetAddress addr = InetAddress.getLocalHost();
        	 String ip = addr.getHostAddress().toString();
        	 loginEndInfo = ip + ":" + request.getLocalPort() + request.getContextPath();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} // 获得登录时的应用服务器信息
        //将浏览器信息加入properties对象
        prop.put("Authentication", authen);
        prop.put("IPADDR", UserSession.getRemoteAddr(request));
        prop.put("HEADER", agentInfo);
        prop.put("LOGINEND",loginEndInfo);
        //将请求参数和HttpSession的属性添加到map中
        Map requestMap=new HashMap();
        for (Enumeration e=request.getParameterNames();e.hasMoreElements();){
        	String key=(String)e.nextElement();
        	// getParameter keeps only the first value of a parameter that was sent more than once.
        	requestMap.put(key, request.getParameter(key));
        }
        prop.put("REQUEST_PARAMETERS", requestMap);
        
        Map sessionAttr=new HashMap();
        // getSession creates a session if none exists; when called from doFilter it is the session
        // just rebuilt by changeSession.
        for (Enumeration e=request.getSession().getAttributeNames();e.hasMoreElements();){
        	String key=(String)e.nextElement();
        	sessionAttr.put(key, request.getSession().getAttribute(key));
        }
        prop.put("SESSION_ATTRIBUTES", sessionAttr);
        //保存当前请求的sessionKeys字段至prop
        if(sessionKeys!=null){
            Map paramsMap = request.getParameterMap();
            for (String key:sessionKeys){
            	if(paramsMap.containsKey(key)){
                    String sessionValue = request.getParameter(key);                    
                    prop.put(key,sessionValue);
            	}
            }
        }  
    	//IpAuthenticationToken 附加传递对应的ip地址
		authRequest = new IpAuthenticationToken(username, password, prop);
        // WebAuthenticationDetails captures the request's remote address and session id for the
        // manager and later listeners.
        authRequest.setDetails(new WebAuthenticationDetails(request));
        Authentication ret=this.getAuthenticationManager().authenticate(authRequest);
        return ret;
    }

    /**
     * 各登录后处理类进行登录信息记录
     */
    protected void onSuccessfulAuthentication(HttpServletRequest request, HttpServletResponse response, Authentication authen) throws IOException {
    	// The user and IP are put into the logger context only while this one message is written,
    	// then removed.
    	LoggerContext.put("LOG_USER", authen.getName());//日志上下文中用户名
    	LoggerContext.put("LOG_IP", UserSession.getRemoteAddr(request));//日志上下文中Ip地址
        PlatMessageLogger.logAuthLoginInfo("登陆系统");
        LoggerContext.remove("LOG_IP");//清除日志上下文中Ip地址
        LoggerContext.remove("LOG_USER");//清除日志上下文中用户名
    	// Handlers run in list order; one that throws is logged and the rest still run, so a
    	// handler cannot undo a successful login.
    	for(int i=0;i < postHandlers.size();i++){
    		AuthenticationPostHandler handler =(AuthenticationPostHandler)postHandlers.get(i);
    		try{
    			handler.handle(request,response,authen,true);
    		}catch(Exception e){
    			logger.log("登录后处理["+handler.getDescription()+"]发生异常",e);
    		}
    	}
    }

    protected void onUnsuccessfulAuthentication(HttpServletRequest request, HttpServletResponse response, AuthenticationException failed )  throws IOException {        
    	// The username comes from the authentication request attached to the exception.
    	LoggerContext.put("LOG_USER", failed.getAuthentication().getName());//日志上下文中用户名
    	LoggerContext.put("LOG_IP", UserSession.getRemoteAddr(request));//日志上下文中Ip地址
    	PlatMessageLogger.logAuthLoginInfo("登陆失败");
        LoggerContext.remove("LOG_IP");//清除日志上下文中Ip地址
        LoggerContext.remove("LOG_USER");//清除日志上下文中用户名
    }

    /**
     * 从request中获取用户密码
     *
     * @param request so that request attributes can be retrieved
     *
     * @return the password that will be presented in the  <code>Authentication</code> request token to the
     *         <code>AuthenticationManager</code>
     */
    protected String obtainPassword(HttpServletRequest request) {
    	// When p_base64 is exactly "on", p_password_encoded is MIME-Base64 decoded and turned into
    	// a String with the platform default charset, e.g. "cGFzcw==" gives "pass"; undecodable
    	// input yields null. Otherwise p_password is returned, with a missing one becoming "".
    	String isBase64Encoded=request.getParameter(IPLAT4J_SECURITY_FORM_BASE64_ENCODED_KEY);
    	if (("on".equals(isBase64Encoded)))
    	{
    		String encodedPassword=request.getParameter(IPLAT4J_SECURITY_FORM_ENCODED_PASSWORD_KEY);
    		try {
				return new String(Base64.getMimeDecoder().decode(encodedPassword));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
    		return null;
    	}else
    	{
    		String pwd=request.getParameter(IPLAT4J_SECURITY_FORM_PASSWORD_KEY);
    		if (pwd==null) pwd="";
    		return pwd;    		    		
    	}
    }

    /**
     * 从request中获取用户名
     *
     * @param request so that request attributes can be retrieved
     *
     * @return the username that will be presented in the  <code>Authentication</code> request token to the
     *         <code>AuthenticationManager</code>
     */
    protected String obtainUsername(HttpServletRequest request) {
    	// Never returns null, which requireAuthentication relies on when it calls length().
    	String name=request.getParameter(IPLAT4J_SECURITY_FORM_USERNAME_KEY);
    	if (name==null)
    		name="";
    	
        return name;
    }
    
    // 获取 SSO 用户请求过来的 授权码 credential
    protected String obtainCredential(HttpServletRequest request) {
    	// A missing credential becomes an empty string rather than null.
    	String cd=request.getParameter(IPLAT4J_SECURITY_FORM_CREDENTIAL_KEY);
    	if (cd==null) cd="";
        return cd;
    }
    
    
    /**
     * Replaces the whole list; each element must be an AuthenticationPostHandler.
     */
    public void setPostHandlers(List list) {
    	postHandlers=list;
    }
    
    /**
     * Returns the constant even after setFilterProcessesUrl changes the URL this filter actually
     * matches.
     */
    public String getDefaultFilterProcessesUrl() {
        return DEFAULT_LOGIN_URL;
    }

    public void setDefaultTargetUrl(String defaultTargetUrl) {
        Assert.isTrue(defaultTargetUrl.startsWith("/") | defaultTargetUrl.startsWith("http"),
        		"defaultTarget must start with '/' or with 'http(s)'");
        this.defaultTargetUrl = defaultTargetUrl;
    }

    public String getDefaultTargetUrl(){
        return defaultTargetUrl;
    }
    
    public void setDefaultOrgUrl(String defaultOrgUrl){
    	this.defaultOrgUrl=defaultOrgUrl;
    }
    
    public void setDefaultRoleUrl(String defaultRoleUrl){
    	this.defaultRoleUrl=defaultRoleUrl;
    }
    
    public void setDefaultProxyUrl(String defaultProxyUrl){
    	this.defaultProxyUrl=defaultProxyUrl;
    }

    public void setDefaultAccountUrl(String defaultAccountUrl){
    	this.defaultAccountUrl=defaultAccountUrl;
    }
    public void setDefaultJobIdUrl(String defaultJobIdUrl){
    	this.defaultJobIdUrl=defaultJobIdUrl;
    }
    
    public void setAlwaysUseDefaultTargetUrl(boolean alwaysUseDefaultTargetUrl) {
        this.alwaysUseDefaultTargetUrl = alwaysUseDefaultTargetUrl;
    }

    public boolean isAlwaysUseDefaultTargetUrl(){
        return alwaysUseDefaultTargetUrl;
    }

    /**
     * Read by authenticationRequest on every request and must be non-empty per afterPropertiesSet.
     */
    public void setFilterProcessesUrl(String filterProcessesUrl) {
        this.filterProcessesUrl = filterProcessesUrl;
    }

    public String getFilterProcessesUrl() {
        return filterProcessesUrl;
    }

    public void setAuthenticationFailureUrl(String authenticationFailureUrl) {
        this.authenticationFailureUrl = authenticationFailureUrl;
    }

    public String getAuthenticationFailureUrl() {
        return authenticationFailureUrl;
    }

    public void setAuthenticationManager(AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    /**
     * Used by attemptAuthentication for every authentication.
     */
    public AuthenticationManager getAuthenticationManager() {
        return authenticationManager;
    }

	public boolean isAutomaticAuthentication() {
		return automaticAuthentication;
	}

	/**
	 * Enables requireAuthentication's check for a changed or missing context user.
	 */
	public void setAutomaticAuthentication(boolean automaticAuthentication) {
		this.automaticAuthentication = automaticAuthentication;
	}
    
	/**
	 * Null turns off session-key copying in both doFilter and attemptAuthentication.
	 */
	public void setSessionKeys(List<String> sessionKeys){
		this.sessionKeys =sessionKeys;
	}
}
