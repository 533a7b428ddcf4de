/*
 * Renders a tab container. For tag version "2.0", the start tag writes an opening div carrying the
 * tab id, lastRange, eftabWidth and the raw etc text after whatever markPostion returns. The end
 * tag then closes that div and adds a script calling eftab.show with the same id. For any other
 * version, nothing is written at the start, and the end tag emits only the script with the id
 * prefixed by "ef_tab_". When action is set, it is passed to eftab.show as a second quoted
 * argument.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFLocatorBase;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFWidget;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

/**
 * 功能描述:多页签控件
 */
@TagInfoAnnotation(tagName="EFTab",desc="多页签控件")
public class TagEFTab extends TagEFLocatorBase implements ITagEFWidget{
	
	@TagAttrInfoAnnotation(attrDesc="标签ID", attrPrior = "0", attrRequired = true)
	private String tabId = null;

	@TagAttrInfoAnnotation(attrDesc="回调函数")
	private String action = null;

	@TagAttrInfoAnnotation(attrDesc="设置与标签页平行的边框线长度")
	private String lastRange = "98%";

	@TagAttrInfoAnnotation(attrDesc="设置这个标签页区域的宽度")
	private String eftabWidth = "100%";
	
	@TagAttrInfoAnnotation(attrDesc="其它的html属性、事件")
	private String etc = "";

	/**
	 * 2.0版本时向输出流中写出页签容器的开始标记
	 */
	@Override
	public int doStartTag() throws JspException {
		try {
			// The version match ignores case, so "2.0" is the only value that takes the div path.
			if(this.getTagVersion().equalsIgnoreCase("2.0")){
				JspWriter out = pageContext.getOut();
				StringBuffer inputStr = new StringBuffer();
				// The buffer is replaced by markPostion's result, so the div is appended after
				// whatever that returns.
				inputStr = this.markPostion();
				// Values go into the single-quoted attributes unchanged.
				inputStr.append("<div id='" + tabId + "'" + " lastRange='" + lastRange + "' "
						+ " eftabWidth='" + eftabWidth + "' "
						);
				if(etc != null)
				{
					// etc is trimmed and lands directly after the trailing space of the eftabWidth
					// attribute.
					inputStr.append(etc.trim());
				}
				inputStr.append(" >");
				out.println(inputStr);
				System.out.println(inputStr);
			}
			return Tag.EVAL_PAGE;
		} catch (Exception e) {
			e.printStackTrace();
			throw new JspException(e);
		}
	}

	/**
	 * 写出结束标记及显示页签的脚本
	 */
	@Override
	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		StringBuffer inputStr = new StringBuffer();
		try {
			// The id passed here matches the div id written by doStartTag for the same version.
			if(this.getTagVersion().equalsIgnoreCase("2.0")){
				inputStr.append("</div>");
				inputStr.append("<script type=\"text/javascript\">");
				if(this.getAction() == null){
					inputStr.append("\neftab.show(\"" + this.getTabId() + "\");");
				}else{
					inputStr.append("\neftab.show(\"" + this.getTabId() + "\",\"" + this.getAction()+"\");");
				}
				inputStr.append("</script>");
				out.print(inputStr);
			}else{
				out.println("<script type=\"text/javascript\">");
				if(this.getAction() == null){
					// For example, tabId "main" produces eftab.show("ef_tab_main").
					out.println("\neftab.show(\"ef_tab_" + this.getTabId() + "\");");
				}else{
					out.println("\neftab.show(\"ef_tab_" + this.getTabId() + "\",\"" + this.getAction()+"\");");
				}
				out.println("</script>");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Tag.EVAL_PAGE;
	}

	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getEftabWidth() {
		return eftabWidth;
	}
	public void setEftabWidth(String eftabWidth) {
		this.eftabWidth = eftabWidth;
	}
	public String getLastRange() {
		return lastRange;
	}
	public void setLastRange(String lastRange) {
		this.lastRange = lastRange;
	}
	public String getTabId() {
		return tabId;
	}
	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	@Override
	public String getEtc() {
		return etc;
	}
	@Override
	public void setEtc(String etc) {
		this.etc = etc;
	}

}
