/*
 * Renders a form-builder definition to HTML: the JSON in "formData" becomes a Form, render info is
 * prepared in the result block, and the HTML is returned under "__html".
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import net.sf.json.JSONObject;

public class ServiceEDMD91 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	public EiInfo renderForm(EiInfo inInfo) {
		String formData = inInfo.getString("formData");

		Form form = new Form(JSONObject.fromObject(formData));
		FbUtils.initRenderInfo(form, inInfo, EiConstant.resultBlock);
		String html = "";
		// Rendering happens only for non-empty input; otherwise "__html" is an empty string.
		if (formData != null && formData.length() > 0) {
			html = FbUtils.render(form, inInfo);
		} 
		// Clearing the field keeps the submitted JSON out of the returned EiInfo.
		inInfo.set("formData", null);
		inInfo.set("__html", html);
		return inInfo;
	}
}
