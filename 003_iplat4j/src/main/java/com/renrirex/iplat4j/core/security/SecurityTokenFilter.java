/*
 * Guards selected services against cross-site and repeated submissions with per-session one-time
 * tokens. getSecurityToken issues a token and stores it as a key in an LRULinkedHashMap held in
 * the session under efSecurityTokenKey. doFilterInternal derives a service.method key from the
 * request URI; when that key matches a configured regex, the request must carry a token that is
 * still in that map. Form requests consume their token, so a second submit of a checked form is
 * rejected, while service requests may reuse theirs. One lock per filter instance guards every put
 * and remove on the session maps.
 */
package com.renrirex.iplat4j.core.security;

import com.renrirex.iplat4j.core.cache.LRULinkedHashMap;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.log.xeye.util.PlatGenerator;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.filter.OncePerRequestFilter;

public class SecurityTokenFilter extends OncePerRequestFilter {
	
	/**
	 * Regex strings for the service.method keys to check; initFilterBean compiles them into
	 * patterns once, so a later setServices call does not change an initialized filter.
	 */
	private List<String> services;
	private List<Pattern> patterns;
	/**
	 * URI fragments matched with contains(), tested in the order dispatch or web, then EiService,
	 * then service; the first match decides how the service key and the request kind are read.
	 */
	private String dispatchActionURL= "/DispatchAction.do";
	private String webURL = "/web";
	private String eiServiceURL = "/EiService";
	private String serviceUrl = "/service";
	/**
	 * One name serves as the session attribute, the request parameter and the request header that
	 * carry the token.
	 */
	private String efSecurityTokenKey = "efSecurityToken";
	/**
	 * Passed to each session's LRULinkedHashMap when getSecurityToken creates it.
	 */
	private int maxTokenCount = 10000;
	/**
	 * A single lock for the filter instance, shared by all sessions, that serialises the map
	 * updates in getSecurityToken and doFilterInternal.
	 */
	private final Lock lock = new ReentrantLock();
    private volatile SecureRandom numberGenerator = null;
	
	public void setDispatchActionURL(String dispatchActionURL) {
		this.dispatchActionURL = dispatchActionURL;
	}

	public void setEiServiceURL(String eiServiceURL) {
		this.eiServiceURL = eiServiceURL;
	}

	public void setEfSecurityTokenKey(String efSecurityTokenKey) {
		this.efSecurityTokenKey = efSecurityTokenKey;
	}

	public void setServices(List<String> services) {
		this.services = services;
	}

	public void setMaxTokenCount(int maxTokenCount) {
		this.maxTokenCount = maxTokenCount;
	}

	/**
	 * A bad regex makes Pattern.compile throw PatternSyntaxException here, at startup rather than
	 * per request.
	 */
	@Override
	protected void initFilterBean() throws ServletException {
		super.initFilterBean();
		if (services != null) {
			patterns = new ArrayList<Pattern>(services.size());
			for (String regex : services) {
				patterns.add(Pattern.compile(regex));
			}
		}
	}
	
	/**
	 * Reached when a checked request has no token, or when a service request's token is unknown.
	 * It stores message key ES010 and its texts as request attributes and forwards to
	 * /EP/EP01.jsp; doFilterInternal then returns without calling the chain. Protected, so a
	 * subclass can respond differently.
	 */
	protected void onCSRFDetected(HttpServletRequest request,HttpServletResponse response, FilterChain chain) throws ServletException, IOException{
		request.setAttribute("iplat_msgKey", "ES010");
		request.setAttribute("iplat_msg", "对不起,访问被禁止!");
		request.setAttribute("iplat_msgDetail", "该请求无法直接通过链接访问!");
		request.getRequestDispatcher("/EP/EP01.jsp").forward(
				request, response);
		response.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED); // 412
	}
	
	/**
	 * Reached when a checked form request carries a token no longer in the session map, which is
	 * what a second submit of the same form produces; same flow as onCSRFDetected with key ES011.
	 */
	protected void onDuplicateSubmitDetected(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException{
		request.setAttribute("iplat_msgKey", "ES011");
			request.setAttribute("iplat_msg", "对不起,访问被禁止!");
			request.setAttribute("iplat_msgDetail", "该请求无法重复提交!");
			request.getRequestDispatcher("/EP/EP01.jsp").forward(
					request, response);
			response.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED); // 412
	}
	
	/**
	 * Lowercases the key before each full-string match, so a pattern must match the lowercase
	 * form; e.g. EU01.query is tested as eu01.query. Returns false when no services were
	 * configured.
	 */
	protected boolean needCheck(String serviceKey) {
		if (patterns != null) {
			for (Pattern p : patterns) {
				if (p.matcher(serviceKey.toLowerCase()).matches()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Creates the session if needed, installs the token map on first use, and records the new
	 * token as a key with a null value; the token must come back in a later request's
	 * efSecurityTokenKey parameter or header to pass the check.
	 */
	public String getSecurityToken(HttpServletRequest request){
	    String seq = PlatGenerator.generate().toString();
		HttpSession session = request.getSession();
		LRULinkedHashMap tokenCache = (LRULinkedHashMap) session.getAttribute(efSecurityTokenKey);
		if(tokenCache == null){
			tokenCache = new LRULinkedHashMap(maxTokenCount);
			session.setAttribute(efSecurityTokenKey, tokenCache);
		}
		lock.lock();
		try {
			tokenCache.put(seq, null);
		} finally {
			lock.unlock();
		}
		return seq;
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request,
			HttpServletResponse response, FilterChain chain) throws ServletException,
			IOException {
		if (request instanceof HttpServletRequest) {
			String serviceKey = null;
			String method = null;
			// Defaults to a form request; only the EiService and service branches can switch it
			// off.
			boolean isFormRequest = true;
			HttpServletRequest r = request;
			if(r.getRequestURI().contains(dispatchActionURL) || r.getRequestURI().contains(webURL)){//判断是否是表单过来的请求还是服务过来的请求
				// The key stays null unless both the service and the method parameters are
				// present.
				String service = r.getParameter(EiConstant.serviceName);
				method = r.getParameter(EiConstant.methodName);
				if (service != null && method != null) {
					serviceKey = service + "." + method;
				}
			}else if(r.getRequestURI().contains(eiServiceURL)){
				// With both parameters present, the request is treated as a service call.
				String service = r.getParameter("service");
				method = r.getParameter("method");
				if (service != null && method != null) {
					serviceKey = service + "." + method;
					isFormRequest = false;
				}
			}else if(r.getRequestURI().contains(serviceUrl)){
					// For /app/service/S_EU01/query, the text after the slash of /service is
					// service/S_EU01/query, which splits into three parts: service S_EU01, method
					// query, a service request. Exactly four parts make it a form request, and two
					// or fewer leave the key null.
					String uri = r.getRequestURI();
					String serviceContext = uri.substring(uri.indexOf(serviceUrl)+1, uri.length());
					String[] serviceContexts = serviceContext.split("/");
					if(serviceContexts.length>2){
						String service = serviceContexts[1];
						method = serviceContexts[2];
						if(serviceContexts.length == 4){
							isFormRequest = true;
						}else {
							isFormRequest = false;
						}
							serviceKey = service + "." + method;
					}	
			}
			// The parameter takes precedence over a header of the same name.
			String tokenFromRequest = r.getParameter(efSecurityTokenKey);
			if (tokenFromRequest == null) {
				tokenFromRequest = r.getHeader(efSecurityTokenKey);
			}
			LRULinkedHashMap tokenCache = null;
			// delete security token
			HttpSession session = r.getSession(false);
			if (session != null) {
				tokenCache = (LRULinkedHashMap) session.getAttribute(efSecurityTokenKey);
				// Only requests whose derived key matches a configured pattern are checked; other
				// requests pass, but a form request may still consume a token below.
				if (serviceKey != null && needCheck(serviceKey)) {
					if(!isFormRequest){//服务方的请求
						// For service requests, a missing token and an unknown token both count as
						// cross-site requests.
						if (tokenFromRequest == null || tokenCache == null || !tokenCache.containsKey(tokenFromRequest)) {
							onCSRFDetected(r, response, chain);
							return;
						}
					}else{//表单过来的请求
						if (tokenFromRequest == null){//正常的请求不会为空
							onCSRFDetected(r, response, chain);
							return;
						}else if (tokenCache == null || !tokenCache.containsKey(tokenFromRequest)) {
							onDuplicateSubmitDetected(r, response, chain);
							return;
						}
					}
				}
				
				// Form requests remove their token whether or not they were checked, making it
				// single-use; tokens used by service requests stay in the map.
				if(tokenCache !=null && isFormRequest) {
					lock.lock();
					try {
						tokenCache.remove(tokenFromRequest);
					} finally {
						lock.unlock();
					}
				}
			}
		}
		chain.doFilter(request, response);
	}
}
