/*
 * Servlet filter that rewrites friendly site addresses into internal dispatcher forwards. doFilter
 * removes the context path, lets upload and image paths through the chain, forwards common
 * static-asset suffixes as they are, and splits the rest on "/" so that element 2 holds a site
 * alias. The alias "homeSite" goes to dealPublicPages. Any other alias is looked up through the
 * dao and then served either as a released file (dealStaticPages) or as a generated ECTM40 page
 * (dealDynamicPages). Those helpers read their inputs from request attributes, so doFilter must
 * set the attributes before calling them, and failures forward to dafaulturl with a "msg"
 * attribute.
 */
package com.renrirex.iplat4j.ec.util;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class UrlFilter implements Filter{
	/**
	 * Target for the home site's root and index pages; searchUrl differs only in templateType and
	 * may get a query tail appended.
	 */
	private final String loginUrl = "/DispatchAction.do?efFormEname=ECTM40&nodeId=0000000099999999&nodeType=s&templateType=0";
	private final String searchUrl = "/DispatchAction.do?efFormEname=ECTM40&nodeId=0000000099999999&nodeType=s&templateType=1";
	String dafaulturl="/EC/SM/ECSM99.jsp";
	/**
	 * Looked up from the Spring context when the filter instance is constructed, so that context
	 * must already be available at that point.
	 */
	Dao dao=(Dao)SpringApplicationContext.getBean("dao");
 
	@Override
	public void destroy() {
		
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest httprequest=(HttpServletRequest)request;
		HttpServletResponse httpresponse=(HttpServletResponse)response;
		String uri=httprequest.getRequestURI().toString();
		String path=httprequest.getContextPath().toString();	//  path:  /EC
		// Drops the context path plus the following slash; the ECDM0104 and upload checks below
		// use this form, while later steps use the slash-prefixed uri.
		String pathInfo =uri.substring(path.length()+1);
		if (pathInfo.endsWith("EC/DM/ECDM0104.jsp")) {
			httprequest.getRequestDispatcher("/EC/DM/ECDM0104.jsp").forward(httprequest, httpresponse);
		} else if (pathInfo.contains("/images/") || pathInfo.contains("/uploadimage/")|| pathInfo.contains("/uploadattach/") || pathInfo.contains("/logo/")) {
			chain.doFilter(request, response);
		} else {
			HashMap map = new HashMap();
			String msg = "输入地址有误，请重新输入";
			// With a root context path of "", indexOf returns 0 and uri stays unchanged.
			int idx = uri.indexOf(path);
			if(idx != -1){
				uri = uri.substring(idx + path.length());
			}
			if (uri.endsWith(".js") || uri.endsWith(".gif") || uri.endsWith(".jpg")|| uri.endsWith(".png") || uri.endsWith(".bmp") || uri.endsWith(".jpeg") || uri.endsWith(".css") || uri.endsWith(".swf")) {	
				httprequest.getRequestDispatcher(uri).forward(httprequest, httpresponse);
				return;
			}
			// The leading slash makes element 0 empty, and split drops trailing empty strings, so
			// "/x/ecsm01/" and "/x/ecsm01" both give length 3.
			String[] uriArry = uri.split("/");
			if (uriArry.length < 3) {
				httprequest.setAttribute("msg", msg);
				httprequest.getRequestDispatcher(dafaulturl).forward(httprequest,httpresponse);
			} else {
				String siteAlias = uriArry[2];		//	站点别名，如：ecsm01
				if (siteAlias.equals("homeSite")) {
					httprequest.setAttribute("uriArry", uriArry);
					dealPublicPages(httprequest, httpresponse);
				} else {
					String[] uriArryNew = null;
					map.put("siteAlias", siteAlias);
					// The first row returned by the alias query is used, and it must carry siteId
					// and isStaticRelease.
					List list = dao.query("ECSM01.queryAlias", map);
					try {
						if (list.size() > 0) {					//站点存在
							map = (HashMap) list.get(0);
							String siteId = (String) map.get("siteId");
							String isView = httprequest.getParameter("isView");
							// A preview request (isView=true) or a site whose isStaticRelease is
							// not "1" is rendered dynamically; otherwise the released file is
							// served.
							if (((!StringUtils.isBlank(isView)) && "true".equalsIgnoreCase(isView)) || !map.get("isStaticRelease").equals("1")) {
								httprequest.setAttribute("uri", uri);
								httprequest.setAttribute("uriArry", uriArry);
								httprequest.setAttribute("siteId", siteId);
								httprequest.setAttribute("pathInfo", pathInfo);
								dealDynamicPages(httprequest, httpresponse);
							} else {												// 静态页面
								httprequest.setAttribute("uri", uri);
								httprequest.setAttribute("msg", msg);
								httprequest.setAttribute("uriArry", uriArry);
								dealStaticPages(httprequest, httpresponse);
								msg = (String) httprequest.getAttribute("msg");
							}
						} else {								//站点不存在
							msg = new StringBuilder("站点").append(siteAlias).append("不存在，请重新输入").toString();
							httprequest.setAttribute("msg", msg);
							httprequest.getRequestDispatcher(dafaulturl).forward(httprequest,httpresponse);
						}
					} catch (Exception e) {
						e.printStackTrace();
						httprequest.setAttribute("msg", msg);
						httprequest.getRequestDispatcher(dafaulturl).forward(httprequest,httpresponse);
					}
				}
			}
		}
		
		
	}

	
	/**
	 * Maps home-site paths by segment count, for example /x/homeSite or /x/homeSite/index.html to
	 * loginUrl, and /x/homeSite/search&k=v to searchUrl + "&k=v"; anything unmatched falls back to
	 * dafaulturl.
	 */
	private void dealPublicPages(HttpServletRequest httprequest, HttpServletResponse httpresponse) throws ServletException, IOException {
		String[] uriArry = (String[])httprequest.getAttribute("uriArry");
		String url = dafaulturl;								// 如果不能解析，跳转到找不到路径的系统错误页面
		if(uriArry.length == 3){
			url = loginUrl;
		} else if(uriArry.length==4&&uriArry[3].startsWith("index.")){
			url = loginUrl;
		} else if(uriArry.length==4&&(uriArry[3].indexOf("search") ==0 )){	
			url = searchUrl;
			if (uriArry[3].length() > "search".length()){
				String substr = uriArry[3].substring("search".length());
				// Only a tail that starts with "&" is appended, so "searchfoo" is rejected instead
				// of being glued onto the query.
				if(substr.indexOf("&")==0){
					url = url + substr;
				} else{
					url = dafaulturl;
				}
			}
		}else if(uriArry.length==5&&uriArry[3].equals("search")&&(uriArry[4].indexOf("index.")==0)){	
			url = searchUrl;
			// The cut is always 10 characters ("index.html"), whatever extension the segment
			// actually has; with no "&" tail the bare searchUrl is kept.
			if (uriArry[4].length() > "index.html".length()){
				String substr = uriArry[4].substring("index.html".length());
				if(substr.indexOf("&")==0){
					url = url + substr;
				}
			}
		}
		httprequest.getRequestDispatcher(url).forward(httprequest, httpresponse);
	}

	/**
	 * Serves a pre-generated file: directory-like addresses get "index" plus a template suffix,
	 * and the file must exist under the web content path, otherwise the "not released" message is
	 * shown.
	 */
	private void dealStaticPages(HttpServletRequest httprequest,HttpServletResponse httpresponse) throws ServletException, IOException {
		String uri = (String)httprequest.getAttribute("uri");
		String msg = (String)httprequest.getAttribute("msg");
		String[] uriArry = (String[])httprequest.getAttribute("uriArry");
		if (uri == null || uri.trim().length() == 0) {
			return;
		}
		String page = uri;
		// True for paths without any dot, e.g. "/x/ecsm01/news" becomes "/x/ecsm01/news/index" +
		// the column's suffix.
		if(IsNode(uri)&&uri.indexOf(".") == -1){		
			if(page.charAt(page.length()-1)!='/'){
				page = page + "/";
			}
			String suffix = null;
			Tecsm01 ecsm01 = TemplateUtils.getSiteByAlias(uriArry[2]);
			// Three segments means the site root, so the suffix comes from the site's own
			// template; otherwise it comes from the column named by the last segment.
			if(uriArry.length == 3){
				suffix = TemplateUtils.getSuffix(ecsm01.getSiteId(), "s", "0");	
			} else {
				Teccm01 eccm01 = TemplateUtils.getColumnByAlias(uriArry[uriArry.length - 1],ecsm01.getSiteId());
				suffix = TemplateUtils.getSuffix(eccm01.getColumnId(), "c", "c");
			}
			page = page + "index" + suffix;
		}
		if(page.length()>1){
			// substring(1) removes the leading slash so the page joins the content root as a
			// relative path.
			String filenname = TemplateUtils.getWebContentPath()+ page.substring(1);
			File file = new File(filenname);
			if(!file .exists()){
				msg = "您所要访问的内容不存在，或者未静态发布";
				httprequest.setAttribute("msg", msg);
				httprequest.getRequestDispatcher(dafaulturl).forward(httprequest,httpresponse);
			} else{
				httprequest.getRequestDispatcher(page).forward(httprequest, httpresponse);
			}
		}else{
			httprequest.getRequestDispatcher(page).forward(httprequest, httpresponse);
		}
	}

	/**
	 * Builds an ECTM40 dispatcher URL whose node id, node type and template type depend on whether
	 * the path names the site, a column or an article.
	 */
	private void dealDynamicPages(HttpServletRequest httprequest,HttpServletResponse httpresponse) throws ServletException, IOException {
		String uri = (String)httprequest.getAttribute("uri");
		String[] uriArry = (String[])httprequest.getAttribute("uriArry");
		String siteId = (String)httprequest.getAttribute("siteId");
		String pathInfo = (String)httprequest.getAttribute("pathInfo");
		String parentId = null;
		String templateTypeId = "0";                    
		String nodeType = "s";								
		String nodeId = "";
		String area = "1";
		/*
		 * 判断是站点，节点还是文章
		 */
		if(IsSite(uriArry)){
			nodeType = "s";
			nodeId = siteId;
			area = "1";
		} else if(uriArry.length>3){
			String colAlias =null;
			if(IsNode(uri)){	
				// For ".../news/index.html" the column is the segment before the index file; for
				// ".../news" it is the last segment.
				if(uriArry[uriArry.length-1].indexOf("index.")!=-1){
					colAlias = uriArry[uriArry.length-2];
				}else{
					colAlias = uriArry[uriArry.length-1];
				}
				templateTypeId = "1";
				nodeType = "c";
				area = "2";
			} else{
				colAlias = uriArry[uriArry.length-2];
				if( colAlias.startsWith(TemplateConstant.ARTICLE_LINK_KEYWORD) )
				{
					 // When the parent segment starts with the article-link keyword, element 2 is
					 // removed and the new element 2 is used as the column alias.
					 String[] uriArryNew = ECUtil.removeElement(uriArry, 2);
					 uriArry = uriArryNew;
					 colAlias = uriArryNew[2];
				} 
				templateTypeId = "3";
				nodeType = "a";
				nodeId = uriArry[uriArry.length-1];
				area = "4";
				// The article id is the last segment without its extension, e.g. "123.html" gives
				// "123".
				int idx = nodeId.lastIndexOf(".");
				if(idx!=-1){
					nodeId = nodeId.substring(0, idx);
				}
			}
			HashMap mapcol = new HashMap();
			mapcol.put("columnAlias", colAlias);
			mapcol.put("siteId", siteId);
			List listcol = dao.query("ECCM01.queryCoAlias", mapcol);
			if(listcol .size() >0 ){
				mapcol = (HashMap) listcol.get(0);
				String columnId = (String) mapcol.get("columnId");
				// Reference comparison matches here because templateTypeId only ever holds the
				// literals assigned above; if no column row is found, nodeId or parentId keeps its
				// earlier value.
				if(templateTypeId == "1"){
					nodeId = columnId;
				} else if(templateTypeId == "3"){
					parentId = columnId;
				}
			}
		}	
		boolean passPermit = false;
		// Permission checks are bypassed only for a preview by a user who is not the anonymous
		// user.
		if("true".equalsIgnoreCase(httprequest.getParameter("isView")) && !PlatUtils.getUserId().equalsIgnoreCase(EiConstant.anonymous)){			//如果是登录用户预览的话
			passPermit = true;
		}
		String url = TemplateUtils.urlCreater(passPermit,"ECTM40", nodeId, nodeType, templateTypeId,parentId);
		httprequest.getRequestDispatcher(url+"&pathInfo="+pathInfo).forward(httprequest,httpresponse);
	}
	
	/**
	 * Returns false only for a path with a dot but no "index.", such as ".../12.html"; ".../news"
	 * and ".../news/index.html" both count as nodes.
	 */
	private boolean IsNode(String uri){
		if(uri.lastIndexOf("index.")==-1&&uri.lastIndexOf(".")!=-1){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * The site root is either three segments or a fourth segment containing "index.".
	 */
	private boolean IsSite(String[] uri){
		if(uri.length == 3){
			return true;
		} else if(uri.length == 4&&uri[3].indexOf("index.")!=-1){
			return true;
		}
		return false;
	}

	@Override
	public void init(FilterConfig arg0) throws ServletException {
	
	}
	

}
