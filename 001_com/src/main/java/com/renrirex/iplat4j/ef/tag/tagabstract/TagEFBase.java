/*
 * Base tag handler that holds the version attribute and resolves the UI version that subclasses
 * branch on.
 */
package com.renrirex.iplat4j.ef.tag.tagabstract;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEF;

import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;

/**
 * 标签库基类.
 */
public abstract class TagEFBase extends TagSupport implements ITagEF{
	
	/**
	 * UI版本号（1.0、2.0）
	 */
	public String version = "";
	
	/**
	 * 取得版本号属性的getter方法。
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * 设置版本号属性的setter方法。
	 * @param version 版本
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 得到使用标签对应的UI版本（1.0、2.0）。
	 */
	public String getTagVersion(){
		// Resolution order: the version attribute if not blank, then the page-scope contextVersion
		// attribute if not null (an empty string is returned as is), then the global UIVersion
		// setting if not blank, else 1.0.
		if(StringUtils.isBlank(version)){
			// 在PageContext中取得UI版本
			String contextVersion = (String) pageContext.getAttribute("contextVersion");
			if(contextVersion == null){
				// PageContext中没有，在全局配置中取得
				String global = FrameworkInfo.getText("UIVersion");
				if(StringUtils.isBlank(global)){
					// 全局配置中没配置，默认返回1.0版本
					return "1.0";
				}else{
					return global;
				}
			}else{
				return contextVersion;
			}
		}else{
			return version;
		}
	}
	
}
