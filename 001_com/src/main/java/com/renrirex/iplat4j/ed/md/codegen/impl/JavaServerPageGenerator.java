/*
 * Generates a form's JSP page. Before the shared generation step it stores a relative script path
 * under "jsPath" in the metadata; afterwards it sets the output path under the project's web
 * folder. Both paths are built from the first module name, then the second module name only when
 * hasSubModule holds, then the form name.
 */
package com.renrirex.iplat4j.ed.md.codegen.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.codegen.CodeGeneratorBase;

/**
 * 
 * @ClassName: JavaServerPageGenerator
 * @Description: JSP页面生成器
 */
public class JavaServerPageGenerator extends CodeGeneratorBase {
	@Override
	protected void preProcess(EiInfo meta) {
		String formEname = meta.getString("formEname");
		String moduleEname1 = meta.getString("moduleEname1");
		String moduleEname2 = meta.getString("moduleEname2");
		String path = moduleEname1 + "/" + (hasSubModule(meta) ? moduleEname2 + "/" : "") + formEname
				;
		// For example, modules "ab" and "cd" with a sub-module and form "ABCD01" give
		// "./ab/cd/ABCD01.js".
		meta.set("jsPath", "./"+path + ".js");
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
		// This runs after super.postProcess, so this path replaces any path set there; the
		// extension comes from getTemplateType, giving ".jsp".
		code.setPath(path + "." + getTemplateType());
	}

	@Override
	public String getTemplateType() {
		return "jsp";
	}
}
