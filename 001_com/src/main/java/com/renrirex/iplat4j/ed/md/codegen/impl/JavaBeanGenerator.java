/*
 * Generates a Java domain class from model metadata with the "TP_Domain" template: preProcess sets
 * the package before the base processing, and postProcess sets the output path and clears the
 * content when there is no .crud$data block.
 */
package com.renrirex.iplat4j.ed.md.codegen.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.codegen.CodeGenerator;
import com.renrirex.iplat4j.ed.md.codegen.CodeGeneratorBase;

/**
 * Java领域Bean代码生成
 */
public class JavaBeanGenerator extends CodeGeneratorBase {

	/**
	 * 设置包名
	 */
	protected void preProcess(EiInfo meta) {
		// moduleEname1 and moduleEname2 must both be present. Example: "ED"/"MD" with a sub-module
		// gives "com.renrirex.<project>.ed.md.domain".
		String module1 = meta.getString("moduleEname1").toLowerCase();
		String module2 = meta.getString("moduleEname2").toLowerCase();

		String project = FrameworkInfo.getProjectEnameByModule(module1);

		String pkg = "com.renrirex." + project + "." + module1 + "." +
			(hasSubModule(meta) ? module2 + "." : "") + "domain";

		meta.set("package", pkg); // 包名

		super.preProcess(meta);
	}
	
	public String getTemplateType() {
		return "java";
	}

	protected String getTemplateName(EiInfo meta) {
		return "TP_Domain";
	}

	protected void postProcess(EiInfo meta, CodeGenerator.Code code) {
		super.postProcess(meta, code);

		String model = meta.getString("modelEname");
		String module1 = meta.getString("moduleEname1").toLowerCase();
		String module2 = meta.getString("moduleEname2").toLowerCase();

		String project = FrameworkInfo.getProjectEnameByModule(module1);

		// Example: the same modules with model "Tedmd06" give
		// "<project>/src/com/renrirex/<project>/ed/md/domain/Tedmd06.java".
		String pkg = project + "/src/com/renrirex/" + project + "/" + module1 + "/" +
			(hasSubModule(meta) ? module2 + "/" : "") + "domain/" + model;
		code.setPath(pkg + ".java");
		
		// Null content makes CodeManagerImpl skip writing the file and log a warning.
		if (meta.getBlock(".crud$data") == null) {
			code.setContent(null);
		}
	}
}
