/*
 * Writes the page's EiInfo into a script block as JSON at most once per page. doStartTag finds the
 * ei object, falling back to an empty EiInfo, and reads the ei_exported flag. doEndTag emits __ei,
 * the parsed __eiInfo and a _getEi accessor, then sets the flag in page scope so later instances
 * of this tag on the page print nothing.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFDatabindingBase;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

@TagInfoAnnotation(
        tagName = "EiInfo",
        desc = ""
)
public class TagEiInfo extends TagEFDatabindingBase {

	private static final long serialVersionUID = 8924796708427446824L;
	private static final Logger LOGGER = Logger.getLogger(TagEiInfo.class);
	private boolean exported = false;
	private EiInfo eiInfo = null;

	private static final String EI_EXPORTED = "ei_exported";
	
	public int doStartTag() throws JspException {

		/*只把第一个tageiink当做输出位置*/
		try {
			eiInfo = (EiInfo) TagUtils.getInstance().lookup(pageContext, "ei", null, null);
			if (eiInfo == null) {
				eiInfo = new EiInfo();
			}
		} catch (Exception e) {
			LOGGER.error("Can not get EiInfo data from page context", e);
		}

		try {
			// Reset on every start so a reused handler does not keep an earlier page's flag; a
			// failed lookup leaves it false.
			exported = false;
			Boolean b =  (Boolean) TagUtils.getInstance().lookup(pageContext, EI_EXPORTED, null, null);
			if(b!=null){
				exported=b.booleanValue();
			}
		} catch (Exception e) {

		}
		return SKIP_BODY;
	}
	public int doEndTag() throws JspException {
		try {

			JspWriter out = pageContext.getOut();
			if(!exported){
				out.println("<script type=\"text/javascript\">");
				out.println("var __ei="+EiInfo2Json.toJsonString(eiInfo)+";\n");
				out.println("var __eiInfo=Json2EiInfo.prototype.parseJsonObject(__ei);\n");
				out.println("function _getEi(){ return __eiInfo; }\n");
				
				// Same key as EI_EXPORTED, which doStartTag reads.
				pageContext.setAttribute("ei_exported", Boolean.TRUE);
			
				out.println("</script>");
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}
}
