/*
 * Renders the body of a single article, or of the leading article of a column or site, as HTML
 * built from a stored template whose placeholder comments are swapped for article fields.
 * createUnit picks the article from the node type, checks access through the isPassAuth chain
 * (admin roles, security level, site and column permissions, then per-article post rules), and
 * hands the article to either the plain renderer or the iframe renderer. The plain renderer splits
 * content into client-side pages, adds comment, print and close buttons, and adds previous/next
 * links from the sequence map held in ServiceECEV01. When the template enables it, a table of
 * articles sharing the keywords is appended.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Tecam04;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ec.ev.service.ServiceECEV01;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.pm.domain.ECPM01;
import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.er.cg.util.ParaObject;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 具体解析，包括卸载列表或正文的实现类.
 * 
 */
public class TemplateArticleUnit implements TemplateUnit {
	/**
	 * Level used when an article or a user has no stored security level, so both sides of the
	 * numeric comparison always have a value.
	 */
	private static String default_security_level = "1";
	/**
	 * Namespace used in the Cognos sign-on parameters unless the site's sync parameters give a
	 * non-blank admin_namespace.
	 */
	private static String defaultNameSpace = "ldap2";
	/**
	 * Value of the template's article-like status that turns on the related-articles table.
	 */
	private static final String ARTICLE_STATUS_ENABLE = "1";
	@Override
	public String createUnit(ECTM04 ectm04, String nodeId, String nodeType) {
		// A style carried on the template tag wins; only when it is blank is the stored article
		// content style loaded.
		String style = ectm04.getStyleFromTag();
		String artHtml = "";
		String NO_PERMIT = "<table  width='100%' ><tr><td width='100%' align=center><FONT SIZE='5' COLOR='#FF0000'><B>_WARMMESG_</B></FONT></td></tr></table>";
		NO_PERMIT = StringUtils.replace(NO_PERMIT, "_WARMMESG_", "对不起，您没有访问文章正文的权限！");
		String NO_ARTICLE = "<table  width='100%' ><tr><td width='100%' align=center><FONT SIZE='5' COLOR='#FF0000'><B>_WARMMESG_</B></FONT></td></tr></table>";
		NO_ARTICLE = StringUtils.replace(NO_ARTICLE, "_WARMMESG_", "当前没有可用文章!");
		if (StringUtils.isBlank(style)) {
			style = getArticleContentStyle(ectm04);
		}
		//分页函数
		String pagingScript ="<script type='text/javascript'> "
			+"function trunToPage(pageNum) {"
				+"var oldHref = window.location.href;\t"
				+"var temp = oldHref.split(\"&\")[0]; window.location.href = temp+\"&pageNum=\"+pageNum; } "
				+"var getElementsByName = function(tag, name){ var returns = document.getElementsByName(name); if(returns.length > 0) return returns;returns = new Array(); var e = document.getElementsByTagName(tag); for(var i = 0; i < e.length; i++){ if(e[i].getAttribute(\"name\") == name){ returns[returns.length] = e[i];}} return returns; }; " 
				+"displayPage = function(pages){ for(var i = 0; i < getElementsByName(\"div\",\"page\").length; i++){ getElementsByName(\"div\",\"page\")[i].style.display=\"none\"; } "
				+"getElementsByName(\"div\",\"page\")[pages].style.display=\"\"; "
				+"for(var i = 0; i < getElementsByName(\"span\",\"spanId\").length; i++){ getElementsByName(\"span\",\"spanId\")[i].innerHTML=\"<a href='javascript:displayPage(\"+i+\")'>\"+(i+1)+\"</a>\";}"
				+" getElementsByName(\"span\",\"spanId\")[pages].innerHTML=\"<div class='active'>\"+(pages+1)+\"</div>\";} </script>";
		// The paging script goes in front of the template, and the CSS is later put in front of
		// that, so the final order is CSS, script, then template.
		style = new StringBuilder(pagingScript).append(style).toString();
		//css样式
		String cssStyle = "<style type=\"text/css\">.pagination ul{border:0; margin:0; padding:0;float:left; position:relative; left:50%;}.pagination ul li{float:left; position:relative; right:50%;list-style-type:none;}#pagination-flickr a{"+
		"border:solid 1px #DDDDDD;"+
		"margin-right:2px;"+
		"}"+
		"#pagination-flickr .previous-off,#pagination-flickr .next-off {"+
		"color:#666666;"+
		"display:block;"+
		"float:left;"+
		"font-weight:bold;"+
		"padding:3px 4px;"+
		"}"+
		"#pagination-flickr .next a,#pagination-flickr .previous a {"+
		"font-weight:bold;"+
		"border:solid 1px #FFFFFF;"+
		"}"+
		"#pagination-flickr .active{"+
		"color:#ff0084;"+
		"font-weight:bold;"+
		"display:block;"+
		"float:left;"+
		"padding:4px 6px;"+
		"}"+
		"#pagination-flickr a:link,#pagination-flickr a:visited {"+
		"color:#0063e3;"+
		"display:block;"+
		"float:left;"+
		"padding:3px 6px;"+
		"text-decoration:none;"+
		"}"+
		"#pagination-flickr a:hover{"+
		"border:solid 1px #666666;"+
		"}"+
		"</style>";
		// The CSS rules target the ul with id pagination-flickr and the pagination class that the
		// default pager in getCommonArticleString emits.
		style = new StringBuilder(cssStyle).append(style).toString();

		List list = null;
		String articleType = "";
		// "a" loads the article by its own id with no node-level check here, since isPassAuth
		// below still decides access. Any node type other than a, c or s leaves the list null and
		// yields the no-article message.
		if (nodeType.equalsIgnoreCase("a")) {// 文章
			list = TemplateUtils.getArticlebyArtId(nodeId);
			articleType = ECUtil.getArticleTypebyArticleId(nodeId);
		} else if (nodeType.equalsIgnoreCase("c")) {// 当前栏目下要闻
			// Column and site requests are refused before any article is loaded when the user
			// lacks visit permission on that node.
			if (!TemplateUtils.curUserHasPerm(nodeId, "column",
					ECUtil.VISIT)) {
				return NO_PERMIT;
			}
			list = TemplateUtils.getOneArticleByColId(nodeId);
			articleType = TemplateUtils.getColumnTypebyColumnId(nodeId);
		} else if (nodeType.equalsIgnoreCase("s")) {// 站点要闻
			if (!TemplateUtils.curUserHasPerm(nodeId, ECUtil.STATION,
					ECUtil.VISIT)) {
				return NO_PERMIT;
			}
			list = TemplateUtils.getOneArticleBySiteId(nodeId);
			// For a site the type comes from the chosen article, whereas for a column it comes
			// from the column itself.
			if (list != null && list.size() > 0) {
				String articleId = ((Tecam01) list.get(0)).getArticleId();
				articleType = ECUtil.getArticleTypebyArticleId(articleId);
			}
		}
		if (list != null && list.size() > 0) {
			Tecam01 ecam01 = (Tecam01) list.get(0);
			// Only the first row is rendered. Failing the access chain gives the no-permission
			// message, not the no-article one.
			boolean flag = isPassAuth(ecam01);
			if (flag) {
				// COGNOS articles are shown as an iframe of their reference link; every other
				// type, including a null type, goes through the template renderer.
				if(articleType!=null&&articleType.equals("COGNOS")){
					artHtml = getCognosArticleString(style,ecam01);
				}else{
					artHtml = getCommonArticleString(ectm04, style,ecam01);
				}
				String keys = ecam01.getKeyWords();
				// Related articles are added only when the template enables them and the article
				// has non-blank keywords. The keywords are split on single spaces, so "a  b" gives
				// the three terms "a", "", "b".
				if(ARTICLE_STATUS_ENABLE.equals(ectm04.getArticleLikeStatus()) && keys != null && keys.trim().length() !=0){
					Map param = new HashMap();
					// Default of 10 related rows when the template sets no count.
					int displayRow = 10;
					if(ectm04.getArticleDisplayRows() != null){
						displayRow =  ectm04.getArticleDisplayRows().intValue();
					}
					param.put("rows", findArticleLike(Arrays.asList(keys.split(" ")), displayRow, ecam01.getArticleId()));
					param.put("ext", ectm04);
					// Default style id for the related list when the template names none.
					String articleLikeStyleId = "0000000000000701"; 
					if(ectm04.getArticleLikeStyleId() != null){
						articleLikeStyleId = ectm04.getArticleLikeStyleId();
					}
					// This overwrites the content style id on the caller's template object so that
					// getArticleContentStyle loads the related-list style. The article body was
					// already rendered above, so it is unaffected.
					ectm04.setArticleContentStyleId(articleLikeStyleId);
					param.put("style", getArticleContentStyle(ectm04));
					// The template field read through getImgWidth is used as the date pattern, as
					// in getCommonArticleString.
					param.put("dateFormat", ectm04.getImgWidth());
					return new StringBuilder(artHtml).append(exportHtml(param)).toString();
				}
			} else {
				artHtml = NO_PERMIT;
			}
		} else {
			artHtml = NO_ARTICLE;
		}
		return artHtml;
	}
	/**
	 * 当前用户是否有权访问指定的article.
	 * 
	 * @param articleId
	 * @return
	 */
	public static boolean isPassAuth(String articleId) {
		// A missing article is refused rather than treated as open.
		List list = TemplateUtils.getArticlebyArtId(articleId);
		if (list != null && list.size() > 0) {
			return isPassAuth((Tecam01) list.get(0));
		}
		return false;
	}

	/**
	 * 当前用户是否有权访问指定的article.
	 * 
	 * @param ecam01
	 * @return
	 */
	private static boolean isPassAuth(Tecam01 ecam01) {
		String userId = PlatUtils.getUserId();
		boolean flag = false;
		// 判断是否是超级管理员
		SecurityBridge secBridge = SecurityBridgeFactory.getBridge();

		// Project and system admins skip every further check, including the security level.
		if (secBridge.isProjectAdmin(userId) || secBridge.isSystemAdmin(userId)) {
			flag = true;
		} else {
			// 安全级别判断
			flag = isPassSecurityLevelAuthorize(ecam01);
			if (flag == true) {
				String articleId = ecam01.getArticleId();
				String columnId = TemplateUtils
						.getColumnIdbyArticleId(articleId);
				String siteId = TemplateUtils.getSiteIdByColumnId(columnId);
				// 判断是否匿名站点
				if (TemplateUtils.siteIsAnony(siteId)) {
					flag = true;
				} else if (TemplateUtils.hasPermission(userId, siteId,
						ECUtil.STATION, ECUtil.VISIT)) {
					flag = true;
				} else {
					// 判断栏目权限
					if (TemplateUtils.pureAncestorHasPermWithSelf(columnId,
							userId, ECUtil.VISIT)) {
						flag = true;
					} else {
						// Articles not flagged "1" for authorization are open to anyone who passed
						// the level check.
						if (ecam01.getIsAuthorize() != null
								&& ecam01.getIsAuthorize().equals("1")) {
							// 判断文章发布要求
							flag = isPassArticleAuthorize(ecam01);
						} else {
							flag = true;
						}
					}
				}
			}
		}

		return flag;
	}

	/**
	 * 获取文章模板
	 * 
	 * @param ectm04
	 * @return
	 */
	private static String getArticleContentStyle(Tectm04 ectm04) {
		String articleContentStyleId = ectm04.getArticleContentStyleId();
		// Loads the style for the given id with type code "5"; a null result falls back to the
		// built-in layout below.
		String articleContentStyle = TemplateUtils.getStyle(
				articleContentStyleId, "5");
		if (articleContentStyle == null) {
			//最简单的样式
			articleContentStyle = "<table width='100%'><span id='print'><tr><td width='100%' align='center' style='font-size:26px; font:bold; font-family:黑体;'><br><font color='#97120B'><!--TITLE--></font></td></tr><tr><td align=center><hr width='90%' stlyle='height:1px;color=\"#999999\";'>"
					+ "<font color='#999999'>来源：<!--SOURSE-->　　作者：<!--AUTHOR-->　　发布时间：<!--DISPLAYTIME-->　　浏览次数：<!--VISITED--></td></TR><tr><td><!--ABSTRACT--></td></TR><TR><td><!--CONTENT--></TD></TR>"
					+ "</span><tr><td align=center><!--COMMENT--> <!--PRINT--> <!--CLOSE--></td></TR></TABLE>";
		}
		return articleContentStyle;
	}

	/**
	 * 判断是否通过安全级别判断的审核.
	 * 
	 * @param ecam01
	 * @return
	 */
	private static boolean isPassSecurityLevelAuthorize(Tecam01 ecam01) {

		// 获取当前用户安全级别
		String userLevel = getUserSecurityLevel(PlatUtils.getUserId());
		// 获取文章安全级别
		String contentLevel = getArtSecurityLevel(ecam01.getArticleId());
		// Levels are compared as integers, e.g. user "2" against article "3" fails and "3" against
		// "3" passes. A non-numeric stored level makes parseInt throw NumberFormatException.
		int userAuth = Integer.parseInt(userLevel);
		int contentAuth = Integer.parseInt(contentLevel);
		if (userAuth >= contentAuth)
			return true;
		else
			return false;
	}

	/**
	 * 获取文章安全级别.
	 * 
	 * @param articleId
	 * @return
	 */
	private static String getArtSecurityLevel(String articleId) {
		Map ecam = null;
		EiInfo info = new EiInfo();
		info.setCell("inqu_status", 0, "articleId", articleId);
		info.set(EiConstant.serviceName, "ECAM02");
		info.set(EiConstant.methodName, "query");
		EiInfo outInfo = SoaManager.call(info);
		// Reads the first row of the ECAM02 query result; a blank contentSecurityLevel falls back
		// to the default level.
		ecam = outInfo.getBlock("result").getRow(0);
		String contentLevel = (String) ecam.get("contentSecurityLevel");
		if (StringUtils.isBlank(contentLevel))
			contentLevel = default_security_level;
		return contentLevel;
	}

	/**
	 * 取运营端用户安全级别的方法
	 * 
	 * @param userId
	 * @return
	 */
	private static String getUserSecurityLevel(String userId) {
		String userLevel;
		final EiInfo info = new EiInfo();
		info.setCell("inqu_status", 0, "fuserid", userId);
		info.set(EiConstant.serviceName, "ECPM01");
		info.set(EiConstant.methodName, "query");
		final EiInfo outInfo = SoaManager.call(info);
		final List resultList = outInfo.getBlock("result").getRows();
		// No ECPM01 row for the user, or a row with a null or blank level, both give the default
		// level.
		if (resultList.size() == 0) {
			userLevel = default_security_level;
		} else {
			ECPM01 ecpm01 = new ECPM01();
			ecpm01.fromMap((Map) outInfo.getBlock("result").getRows()
					.get(0));
			userLevel = ecpm01.getSecurityLevel();
		}
		if (userLevel == null || userLevel.trim().equals("")) {
			userLevel = default_security_level;
		}
		return userLevel;

	}

	/**
	 * 判断文章指定权限是否通过。
	 * 
	 * @param ecam01
	 * @return
	 */
	private static boolean isPassArticleAuthorize(Tecam01 ecam01) {
		String articleId = ecam01.getArticleId();
		return isPassArticleAuthorize(articleId);
	}
	/**
	 * 判断文章指定权限是否通过。
	 * @param articleId
	 * @return
	 */
	public static boolean isPassArticleAuthorize(String articleId) {
		// Gathers the article's allowed posts (userSetType POST) and post types (PSTP) from
		// tecam04, then compares them with the current user's roles in this project.
		boolean flag = false;
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		Map map = new HashMap();
		map.put("articleId", articleId);
		map.put("userSetType", "POST");
		List roleList = dao.query("tecam04.query", map);
		map.put("userSetType", "PSTP");
		List roleTypeList = dao.query("tecam04.query", map);
		Tecam04 role;
		Tecam04 roleType;
		ESPost esPost;
		String userId = PlatUtils.getUserId();
		// The anonymous user is always refused here, although both queries above have already run.
		if (userId.equals(EiConstant.anonymous)) {
			return false;
		}
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		List esPosts = bridge.getUserRoles(userId,
				FrameworkInfo.getProjectEname());

		// Returns true on the first role whose post label matches a POST entry or whose post type
		// label matches a PSTP entry; with no match, or no roles, the result is false.
		for (int i = 0; i < esPosts.size() && !flag; i++) {
			esPost = (ESPost) esPosts.get(i);
			for (int j = 0; j < roleList.size() && !flag; j++) {
				role = (Tecam04) roleList.get(j);
				if (esPost.getPostLabel().equals(role.getUserSetId())) {
					return true;
				}
			}
			for (int j = 0; j < roleTypeList.size() && !flag; j++) {
				roleType = (Tecam04) roleTypeList.get(j);
				if (esPost.getPostTypeLabel().equals(roleType.getUserSetId())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 通过模板标签获取新闻的字符串.
	 * 
	 * @param ectm04
	 * @param style
	 * @param ecam01
	 * @return
	 */
	private static String getCommonArticleString(
			ECTM04 ectm04, String style, Tecam01 ecam01) {
		
		// StringUtils.replace replaces every occurrence, so a placeholder repeated in the template
		// is filled at each spot.
		style = StringUtils.replace(style, "<!--TITLE-->", ecam01
				.getArticleTitle());
		style = StringUtils.replace(style, "<!--SOURSE-->", ecam01.getSource());
		style = StringUtils.replace(style, "<!--AUTHOR-->", ecam01.getAuthor());
		style = StringUtils.replace(style, "<!--SUBTITLE-->", ecam01
				.getSubhead());
		style = StringUtils.replace(style, "<!--KEYWORDS-->", ecam01
				.getKeyWords());

		EiInfo info = new EiInfo();
		info.set("nodeID", ecam01.getArticleId());
		// The visit count is read for this article id under node type "AA".
		info.set("nodeType", "AA");
		style = StringUtils.replace(style, "<!--VISITED-->", String
				.valueOf(ECLGUtils.getCountOfVisit(info)));

		String Abstract = StringUtils.defaultString(ecam01.getArticleAbstract());
		// The abstract is cut to its first 100 characters; a null abstract becomes an empty
		// string.
		if (Abstract.length() > 100) {
			Abstract = Abstract.substring(0, 100);
		}

		style = StringUtils.replace(style, "<!--ABSTRACT-->", Abstract);
		String img=ecam01.getArticleImg();
		String imgId="";
		ECUtil.getSiteByArtId(ecam01.getArticleId());
		imgId = TemplateUtils.getImgPath(img);
		style = StringUtils.replace(style, "<!--ARTICLEIMAGE-->",imgId);
		String dateFormat = ectm04.getImgWidth();
		String _displayTime = ecam01.getDisplayTime();
		Date displayTime = null;
		if (StringUtils.isBlank(dateFormat)) {
			// Without a pattern on the template the time is shown as yyyy-MM-dd HH:mm:ss.
			dateFormat = "yyyy-MM-dd HH:mm:ss";
		}
		if (!StringUtils.isBlank(_displayTime)) {
			try {
				// Display time is stored as a 14-digit timestamp. If parsing fails the stack trace
				// is printed and the raw stored string is shown unformatted.
				displayTime = DateUtils.toDateTime14(_displayTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		style = StringUtils.replace(style, "<!--DISPLAYTIME-->", displayTime == null ? _displayTime : DateUtils.toDateStr(
				displayTime, dateFormat));
		// 正文按<hr />分页显示
		String Content = new StringBuilder("<div name=\"page\">").append(ecam01.getArticleContent()).append("</div>").toString();
		// The content is wrapped in a page div before splitting, so the last piece is at least
		// "</div>" and a trailing separator still counts. Example: "A<hr />B" becomes two pieces,
		// so pageCount is 2.
		int pageCount = Content.split("<hr />").length;
		// Each separator closes the current page and opens a hidden one, so only the first page
		// shows until displayPage is called.
		Content = StringUtils.replace(Content, "<hr />", "</div><div name=\"page\"style=\"display:none\">");
		if( pageCount > 1 ){
			String PageStyle ="";
			for(int i=0;i<pageCount;i++){
				// A non-empty title-link style on the template is used as the pager item template,
				// with <!--link--> and <!--pageNum--> filled per page and no ul wrapper. Otherwise
				// a default list is built whose first item is marked active.
				String trunPageStyle = ectm04.getTitlelinkstyle();
				if(trunPageStyle!=null && !"".equals(trunPageStyle) ){
					trunPageStyle = StringUtils.replace(trunPageStyle, "<!--link-->", "javascript:displayPage("+i+")");
					trunPageStyle = StringUtils.replace(trunPageStyle, "<!--pageNum-->", String.valueOf(i+1));
					PageStyle=new StringBuilder(PageStyle).append(trunPageStyle).toString();
				}else{
					if(i==0){
						PageStyle=new StringBuilder(PageStyle).append("<li><span id=\"spanId\" name=\"spanId\"><div class=\"active\">1</div></span></li>").toString();
					}else{
						PageStyle=new StringBuilder(PageStyle).append("<li><span id=\"spanId\" name=\"spanId\"><a href=\"javascript:javascript:displayPage(").append(i).append(")\">").
						append(i+1).
						append("</a></span></li>").toString();
					}
					// The default items are wrapped in the ul that the injected CSS styles once
					// the last item is added.
					if(i==pageCount-1){
						PageStyle=new StringBuilder("<ul id=\"pagination-flickr\">").append(PageStyle).append("</ul>").toString();
					}
				}
			}
			PageStyle=new StringBuilder("<div width=\"100%\"><p><center>").
			append("<div id=\"div_currpage\" class=\"pagination\">&nbsp;&nbsp;").
			append(PageStyle).
			append("&nbsp;&nbsp;</div>").
			append("</center></p></div>").toString();
			Content = new StringBuilder(Content).append(PageStyle).toString();
		}
		style = StringUtils.replace(style, "<!--CONTENT-->", Content);
		//评论
		String url = "";
		if(UserSession.getContextPath()==null){
			url = FrameworkInfo.getText("serviceUrl");
		}else{
			url = UserSession.getContextPath();
		}
		// A comment button appears when the article state is 40 or higher or the template limit is
		// "true"; otherwise the placeholder is cleared. A non-numeric state makes valueOf throw.
		int ststus = Integer.valueOf(ecam01.getArticleState());
		if(ststus>=40 || "true".equals(ectm04.getLimit())){
			style = StringUtils.replace(style, "<!--COMMENT-->",
					new StringBuilder("<input type='button' value='评论' onclick = \"javascript:comment('").append(ecam01.getArticleId())
					.append("')\">").append("<script type=\"text/javascript\">")
					.append("function comment(id){ window.open(\"").append("http://")
					.append(url)
					.append("/DispatchAction.do?efFormEname=ECAF02&serviceName=ECAF02&methodName=query&articleId=\"+id);")
					.append("}").append("</script>").toString());
		}else{
			style = StringUtils.replace(style, "<!--COMMENT-->", "");
		}
		// The print script swaps the page body for the print region plus the print object, prints,
		// then restores the saved body.
		style = StringUtils.replace(style, "<!--PRINT-->",
				new StringBuilder("<input type='button' value='打印' onclick = \"javascript:page_print()\">")
				.append("<script type=\"text/javascript\">")
				.append("function page_print(){")
				.append("var oldHtml=document.body.innerHTML;")
				.append("var prinRegion=document.getElementById('print').innerHTML;")
				.append("document.body.innerHTML='<table>'+prinRegion+'</table>';")
				.append("var root=document.createElement('div');")
				.append(" root.innerHTML='").append(TemplateInitInfo.getPrintObject()).append("';")
				.append("document.body.appendChild(root); window.print();")
				.append("document.body.innerHTML=oldHtml;}</script>").toString());
		style = StringUtils.replace(style, "<!--CLOSE-->",
		"<input type='button' value='关闭' onclick = \"javascript:page_close()\">"+
		"<script type=\"text/javascript\">"+
		"function page_close(){"+
			"window.close();"+
		"}</script>");
		// 增加前后文章
		String qp = ectm04.getUserTitlePrefix();
		// qp holds the column id and the article's sequence joined by ServiceECEV01.splitStr; the
		// map in ServiceECEV01.listMap for that column is keyed the same way.
		if (!StringUtils.isBlank(qp)) {
			String[] pqArray = qp.split(ServiceECEV01.splitStr);
			String colId = pqArray[0];
			int artSeq = Integer.valueOf(pqArray[1]).intValue();
			int before = artSeq - 1;
			int after = artSeq + 1;
			Map artMap = (Map) ServiceECEV01.listMap.get(colId);
			String beforeLink;
			// Sequence 0 has no previous article, so the link becomes "#". Example: sequence 2
			// looks up key column + splitStr + 1 and links to it with that qp appended.
			if (before >= 0) {
				String beforeArtId = (String) artMap.get(colId
						+ ServiceECEV01.splitStr + before);
				if (!StringUtils.isBlank(beforeArtId)) {
					beforeLink = TemplateUtils
							.getArticleLinkById(beforeArtId);
					beforeLink += ("?qp=" + colId + ServiceECEV01.splitStr + before);
					style = StringUtils.replace(style, "<!--before-->",
							beforeLink);
				} else {
				style = StringUtils.replace(style, "<!--before-->", "#");
				}
			} else {
				style = StringUtils.replace(style, "<!--before-->", "#");
			}

			String afterLink;
			// The next link exists only when the next sequence is below the map size, e.g.
			// sequence 4 in a five-entry map gets "#". A missing or blank id in the map also gives
			// "#".
			if (after <= artMap.size() - 1) {
				String afterArtId = (String) artMap.get(colId
						+ ServiceECEV01.splitStr + after);
				if (!StringUtils.isBlank(afterArtId)) {
					afterLink = TemplateUtils.getArticleLinkById(afterArtId);
					afterLink += ("?qp=" + colId + ServiceECEV01.splitStr + after);
					style = StringUtils.replace(style, "<!--after-->",
							afterLink);
				} else {
					style = StringUtils.replace(style, "<!--after-->", "#");
				}
			} else {
				style = StringUtils.replace(style, "<!--after-->", "#");
			}
			
		}
		return style;
	}

	private static String getCognosArticleString(String style, Tecam01 ecam01) {
		String link = ecam01.getReferLink();
		String srcLink = "";
		// A blank reference link shows a message instead of an iframe.
		if (link != null && link.length()>0 && !link.trim().equals("")) { // 如果有内部链接需要替换
			// Sign-on parameters are appended only to links that already have a query string,
			// since they begin with "&".
			if (link.indexOf("?") == -1) {
				srcLink = link;
			} else {
				srcLink = link + formateSSOString(ecam01.getArticleId());
			}
			String paraString = ecam01.getParameterString();
			if (paraString != null && paraString.length() > 0) {
				paraString = formateParaString(paraString);
				// The parameter string joins with "?" or "&" depending on whether the link has a
				// query yet, e.g. "r" plus "a=1" becomes "r?a=1" while "r?x=1" becomes
				// "r?x=1&a=1".
				if (srcLink.indexOf("?") == -1) {
					srcLink += "?" + paraString;
				} else
					srcLink += "&" + paraString;
			}
			return new StringBuilder("<iframe src='").append(srcLink).append("' width='100%' height='100%' frameborder='0'></iframe>").toString();
		} else {
			String Content = "<table  width='100%' ><tr><td width='100%' align=center><FONT SIZE='5' COLOR='#FF0000'><B>_WARMMESG_</B></FONT></td></tr></table>";
			Content = StringUtils.replace(Content, "_WARMMESG_", "没有有效的引用链接!");
			return Content;
		}
	}

	
	private static String formateSSOString(String articleId){
		String synParameter = ECUtil.getSiteByArtId(articleId).getSynParameter();
		String nameSpace = defaultNameSpace;
		// The site's sync parameters are parsed as a query string; their admin_namespace replaces
		// the default only when it is non-blank.
		if(synParameter!=null && !synParameter.trim().equals("")){
			String synNameSpace = getQueryInfomation(synParameter).getAdmin_namespace() ;
			if(synNameSpace==null || synNameSpace.trim().equals("")) {
				//do nothing
			}else{
				nameSpace = synNameSpace;
			}
		}
		String userName = (String)PlatUtils.GetEpassUserInfo().get("userName");
		String passWord = (String)PlatUtils.GetEpassUserInfo().get("passWord");
		return new StringBuilder("&CAMNamespace=").
			append(nameSpace).
			append("&CAMUsername=").
			append(userName).
			append("&CAMPassword=").
			append(passWord).
			toString();
	}

	private static String formateParaString(String paraString) {
		// Fills #userId# with the current user id and #sysTime# with the current 8-character date
		// string; both are matched as regular expressions by replaceAll.
		paraString = paraString.replaceAll("#userId#", PlatUtils.getUserId());
		paraString = paraString.replaceAll("#sysTime#", DateUtils.curDateStr8());
		return paraString;
	}
	/**
	 * 分析输入的参数，并生成一个参数的对象.
	 * 
	 * @param queryString
	 * @return
	 */
	public static ParaObject getQueryInfomation(String queryString) {

		HashMap map = new HashMap();
		// Pieces without "=" are ignored. For a duplicate key the later piece overwrites the
		// earlier one, and keys never seen leave their ParaObject fields null.
		String[] temp = queryString.split("&");
		if (temp.length > 0) {
			for (int i = 0; i < temp.length; i++) {
				if (temp[i].indexOf("=") != -1) {
					String tempKey = temp[i].split("=")[0];
					// The limit of -1 keeps a trailing empty value, so "ip=" yields "" and is
					// skipped as blank instead of throwing on a missing element.
					String tempValue = temp[i].split("=", -1)[1];

					if (StringUtils.isBlank(tempKey)
							|| StringUtils.isBlank(tempValue))
					{
						// 传进的queryString参数有问题,继续循环
						continue;
					}
					else if (tempKey.equals("searchPath")) // 特殊处理
					{
						// searchPath keeps everything after its 11-character "searchPath=" prefix,
						// so "searchPath=/a=b" stores "/a=b" where the plain split would give
						// "/a".
						map.put(tempKey, temp[i].substring(11));
					}
					else
					{
						map.put(tempKey, tempValue);
					}
				}
			}
		}
		ParaObject paraObj = new ParaObject();
		paraObj.setAdmin_userName((String) map.get("admin_userName"));
		paraObj.setAdmin_namespace((String) map.get("admin_namespace"));
		paraObj.setAdmin_pwd((String) map.get("admin_pwd"));
		paraObj.setIp((String) map.get("ip"));
		paraObj.setPort((String) map.get("port"));
		paraObj.setSearchPath((String) map.get("searchPath"));
		paraObj.setUrl_prefix((String) map.get("url_prefix"));
		return paraObj;
	}
	private List findArticleLike(List keywords, int rownum,
			String articleId) {
		Map param = new HashMap();
		param.put("keywords", keywords);
		param.put("articleId", articleId);
		Dao delegator = (Dao) SpringApplicationContext
				.getBean("dao");
		// Fetches at most rownum rows from offset 0 matching any of the keywords; the current
		// article id is passed along with them.
		return delegator.query("ECAM01.queryArtLike", param, 0, rownum);
	}
	public String exportHtml(Map param) {
		StringBuffer html = new StringBuffer();
		html.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >\n");
		List rows = (List) param.get("rows");
		Tectm04 ext = (Tectm04) param.get("ext");
		String style = (String) param.get("style");
		// The related list falls back to yyyy-MM-dd HH:mm:ss when no pattern is given.
		String dateFormat = param.get("dateFormat") == null ? "yyyy-MM-dd HH:mm:ss" : param.get("dateFormat").toString();
		for (int i = 0; i < rows.size(); i++) {
			String styles = style;
			Tecam01 row = (Tecam01) rows.get(i);
			html.append("<tr>\n");
			html.append("<td>\n");
			StringBuffer context = new StringBuffer("");
			context.append(defaultIfEmpty((row.getArticleTitle()), ""));
			// Titles are shortened to 20 characters unless the template sets a display word count;
			// TemplateUtils.subString adds "..." when it shortens.
			int length = 20;
			if (ext.getArticleDisplayWords() != null) {
				length = ext.getArticleDisplayWords();
			}
			if (context.toString().length() > length) {
				String subString = context.toString().trim()
						.substring(0, length);
				context.delete(0, context.length()).append(subString);
			}
			String title = row.getArticleTitle();
			title = TemplateUtils.subString(title, length, "...");
			styles = StringUtils.replace(styles, "<!--TITLE-->",
					defaultIfEmpty(title, ""));
			String link = TemplateUtils.getArticleLinkById(row
					.getArticleId());
			styles = StringUtils.replace(styles, "<!--TITLELINK-->", link);
			String author = row.getAuthor();
			styles = StringUtils.replace(styles, "<!--AUTHOR-->",
					defaultIfEmpty(author, ""));
			String source = row.getSource();
			styles = StringUtils.replace(styles, "<!--SOURSE-->",
					defaultIfEmpty(source, ""));
			String articleAbstract = row.getArticleAbstract();
			styles = StringUtils.replace(styles, "<!--ABSTRACT-->",
					defaultIfEmpty(articleAbstract, ""));
			String subtitle = row.getSubhead();
			styles = StringUtils.replace(styles, "<!--SUBTITLE-->",
					defaultIfEmpty(subtitle, ""));
			String keywords = row.getKeyWords();
			styles = StringUtils.replace(styles, "<!--KEYWORDS-->",
					defaultIfEmpty(keywords, ""));
			String prefixStr = defaultIfEmpty(row.getArticleprefix(), "");
			styles = StringUtils.replace(styles, "<!--TITLESTART-->",
					prefixStr);
			String suffixStr = defaultIfEmpty(row.getArticlesuffix(), "");
			styles = StringUtils
					.replace(styles, "<!--TITLEEND-->", suffixStr);
			// A missing display time becomes an empty string and is shown as-is; otherwise it is
			// parsed as yyyyMMddHHmmss and formatted with the pattern.
			String _displayTime = defaultIfEmpty(row.getDisplayTime(), "");
			Date displayTime = null;
			if (!StringUtils.isBlank(_displayTime)
					&& !StringUtils.isBlank(dateFormat)) {
				displayTime = DateUtils.toDate(_displayTime, "yyyyMMddHHmmss");
			}
			styles = StringUtils.replace(styles, "<!--DISPLAYTIME-->",displayTime == null ? _displayTime : DateUtils
					.toDateStr(displayTime, dateFormat));
			styles = StringUtils.replace(styles, "<!--REFLINK-->", defaultIfEmpty(row.getReferLink(),""));
			// Paragraph tags are removed from each filled row so every entry stays inside its own
			// table cell.
			styles = StringUtils.replace(styles, "<p>","");//清除html包含的<p>
			styles = StringUtils.replace(styles, "</p>", "");//清除html包含的</p>			
			html.append(styles);
			html.append("</td>\n");
			html.append("</tr>\n");
		}
		html.append("</table>\n");
		return html.toString();
	}
	public String defaultIfEmpty(String value, String defaultStr){
		// Only null and the empty string take the default; a whitespace-only value is returned
		// unchanged.
		return value != null && value.length() != 0 ? value : defaultStr;
	}
	private static String transformStr(String text){
		text=StringUtils.replace(text, "<p>", "");
		text=StringUtils.replace(text, "</p>", "");

		StringBuffer sb =new StringBuffer();
		sb.append("<div style=\"white-space:nowrap;\">");
		sb.append(text);
		sb.append("</div>");
		return  sb.toString();
	}
	private static boolean isNumeric(String str){ 
		Pattern pattern = Pattern.compile("[0-9]+"); 
		return pattern.matcher(str).matches();    
	}
}
