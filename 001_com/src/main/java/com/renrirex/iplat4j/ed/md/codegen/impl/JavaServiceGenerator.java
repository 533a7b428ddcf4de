/*
 * Generates a Java service class for a form. preProcess stores a lower-cased package name under
 * "package" in the metadata before the shared step runs. postProcess then puts the file in a
 * "service" folder under the project's src tree, named "Service" plus the form name. Both steps
 * look up the project name from the first module name.
 */
package com.renrirex.iplat4j.ed.md.codegen.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.codegen.CodeGeneratorBase;

/**
 * 
 * @ClassName: JavaServiceGenerator
 * @Description: 服务生成器
 */
public class JavaServiceGenerator extends CodeGeneratorBase {
	@Override
	protected void preProcess(EiInfo meta) {
		String moduleEname1 = meta.getString("moduleEname1").toLowerCase();
		// Both module names are lower-cased even when there is no sub-module, so a null value here
		// would make toLowerCase throw.
		String moduleEname2 = meta.getString("moduleEname2").toLowerCase();
		String projectEname = FrameworkInfo.getProjectEnameByModule(moduleEname1);
		// Module names are lower-cased so the package is lower case, e.g. "com.renrirex." +
		// project + ".ab.cd".
		String packageName = "com.renrirex." + projectEname + "." + moduleEname1;
		if (hasSubModule(meta)) {
			packageName += "." + moduleEname2;
		}
		meta.set("package", packageName);
		super.preProcess(meta);
	}

	@Override
	protected void postProcess(EiInfo meta, Code code) {
		super.postProcess(meta, code);
		String formEname = meta.getString("formEname");
		String moduleEname1 = meta.getString("moduleEname1").toLowerCase();
		String moduleEname2 = meta.getString("moduleEname2").toLowerCase();
		String projectEname = FrameworkInfo.getProjectEnameByModule(moduleEname1);
		// Only the module folders are lower-cased, not the form name: form "ABCD01" in modules
		// "ab"/"cd" gives ".../ab/cd/service/ServiceABCD01".
		String path = projectEname + "/src/com/renrirex/" + projectEname + "/" + moduleEname1 + "/" + (hasSubModule(meta) ? moduleEname2 + "/" : "") + "service" + "/" + "Service" + formEname;
		code.setPath(path + ".java");
	}

	@Override
	public String getTemplateType() {
		return "service";
	}
}
