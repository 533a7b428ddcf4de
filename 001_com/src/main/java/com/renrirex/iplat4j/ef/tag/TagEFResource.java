/*
 * Writes a script that hands localised texts to the page's resource object. doStartTag does
 * nothing and doEndTag does all the work: keys is split on semicolons, each key's text is fetched
 * from I18nMessages, and the key and text pairs go into one JSON object passed to
 * resource.setResource.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFDatabindingBase;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

/**
 * 显示多文种支持的JS代码变量
 */
@TagInfoAnnotation(tagName = "EFResource", desc = "")
public class TagEFResource extends TagEFDatabindingBase {

	private static final Logger LOGGER = Logger.getLogger(TagEFResource.class);
	
	private static final String SEPERATOR = ";";

	// 资源串，多个用;隔开
	String keys;

	public String getKeys() {
		return keys;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	public int doStartTag() throws JspException {

		return EVAL_PAGE;
	}

	public int doEndTag() throws JspException {

		// keys must not be null; for example, "a;b" yields one JSON entry for a and one for b.
		String[] key = keys.split(SEPERATOR);
		JSONObject jo = new JSONObject();

		for (int i = 0; i < key.length; i++) {
			String value = I18nMessages.getText(key[i]);
			jo.put(key[i], value);
		}
		
		try {
			JspWriter out = pageContext.getOut();
			out.println("<script type=\"text/javascript\">");
			out.println("resource.setResource(" + jo + ");\n");
			out.println("</script>");
		} catch (Exception e) {
			// Write failures are logged, then rethrown as JspException.
			LOGGER.error(e.getMessage(), e);
			throw new JspException(e);
		}
		return SKIP_BODY;

	}
}
