/*
 * Generates a form's JavaScript file. preProcess adds nothing to the shared step, and postProcess
 * places the file beside the JSP under the project's web folder, using the same module and form
 * path with a "js" extension.
 */
package com.renrirex.iplat4j.ed.md.codegen.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.codegen.CodeGeneratorBase;

/**
 * 
 * @ClassName: JavascriptGenerator
 * @Description: Javascript生成器
 */
public class JavascriptGenerator extends CodeGeneratorBase {
	@Override
	protected void preProcess(EiInfo meta) {
		super.preProcess(meta);
	}

	@Override
	protected void postProcess(EiInfo meta, Code code) {
		super.postProcess(meta, code);
		String formEname = meta.getString("formEname");
		String moduleEname1 = meta.getString("moduleEname1");
		String moduleEname2 = meta.getString("moduleEname2");
		String projectEname = FrameworkInfo.getProjectEnameByModule(moduleEname1);
		String path = projectEname + "/web/" + moduleEname1 + "/" + (hasSubModule(meta) ? moduleEname2 + "/" : "") + formEname;
		// Module names keep their given case here, unlike in the service and SQL map generators.
		code.setPath(path + "." + getTemplateType());
	}

	@Override
	public String getTemplateType() {
		return "js";
	}
}
