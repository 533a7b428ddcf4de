/*
 * Renders a paging bar for a data block by emitting client-side script, all of it in doEndTag. It
 * first looks up an EiInfo under "ei". When the tag version is 2.0 it opens a positioned wrapper
 * div. It then writes a script that builds an efFormPage object, sets its ajax flag, data, method
 * and service, and calls show(). After output the block, form, method and wrap-div attributes are
 * nulled, so each use of a reused instance must set them again.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFLocatorBase;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFWidget;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

@TagInfoAnnotation(tagName="EFPageBar",desc="")
public class TagEFPageBar extends TagEFLocatorBase implements ITagEFWidget{

	private boolean frontSort = false;
	
	/** 方法名. */
	@TagAttrInfoAnnotation(attrDesc="方法名",attrPrior="0",attrRequired=true)
	private String methodName = "query";
	
	/** 服务名. */
	@TagAttrInfoAnnotation(attrDesc="服务名",attrPrior="0",attrRequired=true)
	private String serviceName = "";
	
	/** 数据块id. */
	@TagAttrInfoAnnotation(attrDesc="数据块ID",attrPrior="0",attrRequired=true)
	private String blockId = "";
	
	/** 表格id. */
	@TagAttrInfoAnnotation(attrDesc="表格ID",attrPrior="0",attrRequired=true)
	private String formId = "";
	
	/** 所需填充的对象页面标签id. */
	@TagAttrInfoAnnotation(attrDesc="")
	private String wrapDiv = "";

	/** 是否为Ajax方式. */
	private boolean isAjax = false;
	
	/**
	 * Filled in doEndTag from the page-context attribute "ei"; the emitted script takes its data
	 * from _getEi() on the client, not from this field.
	 */
	private EiInfo eiInfo = null;
	
	/**
	 * Joins blockId and wrapDiv into the script variable name, e.g. blockId "result" and wrapDiv
	 * "bar" give result_bar.
	 */
	private String seperator = "_";

	@TagAttrInfoAnnotation(attrDesc="其它的html属性、事件")
	private String etc = "";
	
	private static final Logger LOGGER = Logger.getLogger(TagEFGrid.class);
	
	@Override
	public int doStartTag() throws JspException {
		// The bar itself is written entirely in doEndTag; starting output is left to the base
		// class.
		return super.doStartTag();
	}
	
	@Override
	public int doEndTag() throws JspException {
		try{
			// With a null scope the lookup searches page, request, session and application scope
			// in turn. If nothing is found a blank EiInfo is used, and a lookup failure is only
			// logged so rendering continues.
			eiInfo = (EiInfo) TagUtils.getInstance().lookup(pageContext,"ei",null,null);
			if(eiInfo==null)
				eiInfo = new EiInfo();
		}catch(Exception e){
			LOGGER.error("Can not get EiInfo data from page context",e);
		}
		
		try {
			/// 页面栏对象名称
			String pageBar = new StringBuilder(String.valueOf(blockId)).append(seperator).append(this.wrapDiv).toString();

			JspWriter out = this.pageContext.getOut();

			// The position mark and wrapper div are only written for version 2.0, and the closing
			// div below is guarded by the same test so the markup stays balanced.
			if(this.getTagVersion().equalsIgnoreCase("2.0")){
				String mark = this.markPostion().toString();
				out.println(mark);
				out.println(new StringBuilder(" <div  id='").append(this.wrapDiv).append("' ").toString());
				// etc is raw attribute text spliced into the div's opening tag before it is closed
				// with '>'.
				if(this.etc!=null){
					out.print(this.etc.trim());
				}
				out.print(" >");
			}
			
			out.println("<script type=\"text/javascript\">");
			/// 首先构造页面栏对象
			out.println(new StringBuilder("var ").append(pageBar).append(" = new efFormPage( \"").append(this.blockId).append("\",\"").append(this.formId).append("\",\"").append(this.wrapDiv).append(" \");").toString());
			
			/// 调用setEiInfo设置EiInfo数据
			if(this.isAjax==true){
				// Written only when isAjax is true; otherwise no setAjax call appears in the
				// script.
				out.println(new StringBuilder(pageBar).append(".setAjax(true);").toString());
			}
			out.println(new StringBuilder(pageBar).append(".setEiInfo(_getEi());").toString());
			
			 /// 设置页面栏提交方法 
			if(StringUtils.isNotEmpty(this.methodName)){
				// An empty or null method name writes no call. Because _release nulls methodName,
				// a reused instance loses the "query" default unless the attribute is set again.
				out.println(new StringBuilder(pageBar).append(".setMethodName(\"").append(this.methodName).append("\");").toString());
			}
			/// 设置页面栏提交服务
			if(StringUtils.isNotEmpty(this.serviceName)){
				out.println(new StringBuilder(pageBar).append(".setServiceName(\"").append(this.serviceName).append("\");").toString());
			}
			// show() is written after every setter call, so the object is configured by the time
			// it renders.
			out.println(new StringBuilder(pageBar).append(".show();").toString());
			out.println("</script>");
			if(this.getTagVersion().equalsIgnoreCase("2.0"))
				out.print("</div>");
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			// On a write failure the error is logged and rethrown wrapped, and _release below is
			// not reached.
			throw new JspException(e);
		}
		_release();
		return SKIP_BODY;
	}
	
	/**
	 * 清空成员变量
	 */
	private void _release(){
		// Only the block, form, method and wrap-div settings are cleared here.
		this.blockId=null;
		this.formId=null;
		this.methodName=null;
		this.blockId=null;
		this.formId=null;
		this.wrapDiv=null;
	}
	
	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getWrapDiv() {
		return wrapDiv;
	}

	public void setWrapDiv(String wrapDiv) {
		this.wrapDiv = wrapDiv;
	}

	public boolean isAjax() {
		return isAjax;
	}

	public void setAjax(boolean isAjax) {
		this.isAjax = isAjax;
	}

	public EiInfo getEiInfo() {
		return eiInfo;
	}
	public void setEiInfo(EiInfo eiInfo) {
		this.eiInfo = eiInfo;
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
