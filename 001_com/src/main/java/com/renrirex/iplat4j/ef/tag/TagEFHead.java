/*
 * Writes the opening and closing of an HTML head element for a JSP page. doStartTag emits meta
 * tags and an optional title. When includeDefault is "TRUE" it also emits a document.domain
 * script, the framework script, a script derived from the servlet path and the theme stylesheet
 * links built by getCssFile. The body is then included as-is, and doEndTag closes the head. A
 * request-scope "cssFile" attribute records that the stylesheets were written.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFMarkupBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

@TagInfoAnnotation(tagName = "EFHead", desc = "")
public class TagEFHead extends TagEFMarkupBase {

	private static final long serialVersionUID = 6427003720314785213L;

	@TagAttrInfoAnnotation(attrDesc = "标题")
	private String title = null;

	/**
	 * 根据样式名称返回相应的样式文件引用标签
	 * @param userInterfaceStyle 用户样式
	 * @param forceUIStyle 强制使用的样式，优先级高，在此值有效时将直接使用此值
	 * @return
	 */
	public static String getCssFile(String userInterfaceStyle, Object forceUIStyle) {
		// A non-empty forceUIStyle wins, otherwise a non-empty session style, otherwise "default",
		// which maps to the styleApple/Grey folder. E.g. ("blue", null) gives "blue", ("blue",
		// "red") gives "red" and (null, "") gives styleApple/Grey.
		String css_file = "";
		
		//默认样式
		String chooseUI = "default";
		
		//强制样式
		String _forceUIStyle = null;
		if( forceUIStyle != null ){
			// toString lets any object serve as the forced style, such as the raw value read from
			// EiInfo.
			_forceUIStyle = forceUIStyle.toString();
		}
		
		//确定需要使用的样式
		if( _forceUIStyle != null && _forceUIStyle.length() > 0 ){
			chooseUI = _forceUIStyle;
		}
		else if( userInterfaceStyle != null && userInterfaceStyle.length() > 0 ){
			chooseUI = userInterfaceStyle;
		}
		
		String cssPath = null;
		if( chooseUI.equals("default") ){
			cssPath = "styleApple/Grey";
		}
		else{
			cssPath = chooseUI;

		}

		// The path goes into a single-quoted href, and commons-lang escapeHtml does not escape
		// apostrophes, so escapeAttribute also turns them into &#39;.
		cssPath = escapeAttribute(cssPath);

		// Both stylesheets, the jQuery UI one and the framework theme, come from the same
		// ./EF/Themes/<cssPath>/ folder.
		css_file += "    <link href='./EF/Themes/"+cssPath+"/jquery-ui.custom.css' rel='stylesheet' type='text/css' />\n";
		css_file += "    <link href='./EF/Themes/"+cssPath+"/iplat-ui-theme-2.0.css' rel='stylesheet' type='text/css' />\n";

		return css_file;
	}

	private static String escapeAttribute(String value) {
		return StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
	}
	
	public int doStartTag() throws JspException {

		JspWriter out = pageContext.getOut();
		StringBuffer inputStr = new StringBuffer();

		inputStr.append("  <head> \n ");
		inputStr.append("    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" /> \n ");
		inputStr.append("    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n ");
		if (title != null) {
			inputStr.append("    <title>" + title + "</title>\n");
		}

		try {
			if (includeDefault != null
					&& includeDefault.equalsIgnoreCase("TRUE")) {

				// 设置页面域名
				String domain = FrameworkInfo.getProjectAppTopDomain();
				// Only a domain with a leading dot triggers the script, and the dot is stripped,
				// e.g. ".corp.test" becomes "corp.test". The generated try/catch shows an alert if
				// the browser rejects the value.
				if( domain != null && domain.startsWith(".") ){
					domain = domain.substring(1);
					inputStr.append("    <script type=\"text/javascript\">\n");
					inputStr.append("        try {\n");
					inputStr.append("            document.domain = '"+domain+"';\n");
					inputStr.append("        } catch (ex) {\n");
					inputStr.append("            alert('domain not valid["+domain+"]');\n");
					inputStr.append("        }\n");
					inputStr.append("    </script>\n");
				}
				
				inputStr.append("    <script type=\"text/javascript\" src=\"./EF/iplat-ui-2.0.js\"></script>\n");
				
				// 引入与当前页面路径对应的脚本（去掉路径末字符）
				String src = ((HttpServletRequest) pageContext.getRequest()).getServletPath();
				if(!StringUtils.isBlank(src)){
					// Drops the last character of the servlet path and prefixes "." so the script
					// sits beside the page, e.g. "/demo/AB01.jsp" becomes "./demo/AB01.js".
					src = "." + src.substring(0, src.length() - 1);
					inputStr.append("    <script type=\"text/javascript\" src=\"" + src + "\"></script>\n");					
				}

				//样式文件
				//以这个标志位判断是否已经加过样式文件
				if( pageContext.getAttribute("cssFile") == null ){
					
					//“__forceUIStyle”表单值和“userInterfaceStyle”会话值同时存在时，以“__forceUIStyle”为准
					//当第一种设置不存在时，再根据第二种方式进行设置
					
					//表单值
					EiInfo _ei = (EiInfo) pageContext.getRequest().getAttribute("ei");
					// The form value comes from the EiInfo stored as request attribute "ei"; the
					// session value is read next.
					Object forceUIStyle = _ei.get("__forceUIStyle");
					//会话值
					String userInterfaceStyle = (String) pageContext.getSession().getAttribute("userInterfaceStyle");
					
					String _css_file = getCssFile(userInterfaceStyle, forceUIStyle);
					inputStr.append(_css_file);
					pageContext.setAttribute("cssFile", true, PageContext.REQUEST_SCOPE);//设置标记
				}

			}

			// The whole head prefix is written in one call. An IOException is only printed, and
			// the tag still includes its body.
			out.println(inputStr);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			StringBuffer inputStr = new StringBuffer();
			// Closes the head opened by doStartTag.
			inputStr.append("  </head> \n ");
			out.println(inputStr);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return EVAL_PAGE;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
