/*
 * Generates an SQL map from the "TP_Dao" template for a model rather than a form. preProcess
 * stores a lower-cased package ending in "domain" under "package" before the shared step runs.
 * postProcess writes the result to a "sql" folder under the project's src tree, named after the
 * model. The output is emptied when the metadata has no ".crud$data" block.
 */
package com.renrirex.iplat4j.ed.md.codegen.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.codegen.CodeGeneratorBase;

/**
 * 
 * @ClassName: SqlMapGenerator
 * @Description: Dao和Sqlmap生成器
 */
public class SqlMapGenerator extends CodeGeneratorBase {
	@Override
	protected void preProcess(EiInfo meta) {
		String moduleEname1 = meta.getString("moduleEname1").toLowerCase();
		String moduleEname2 = meta.getString("moduleEname2").toLowerCase();
		String projectEname = FrameworkInfo.getProjectEnameByModule(moduleEname1);
		String packageName = "com.renrirex." + projectEname + "." + moduleEname1 + "." + (hasSubModule(meta) ? moduleEname2 + "." : "") + "domain";
		meta.set("package", packageName);
		super.preProcess(meta);
	}

	@Override
	public String getTemplateType() {
		return "sqlmap";
	}

	@Override
	protected String getTemplateName(EiInfo meta) {
		return "TP_Dao";
	}

	@Override
	protected void postProcess(EiInfo meta, Code code) {
		super.postProcess(meta, code);
		String modelEname = meta.getString("modelEname");
		String moduleEname1 = meta.getString("moduleEname1").toLowerCase();
		String moduleEname2 = meta.getString("moduleEname2").toLowerCase();
		String projectEname = FrameworkInfo.getProjectEnameByModule(moduleEname1);
		// The file name is the model name with its case kept, e.g. model "TabA" gives
		// ".../ab/sql/TabA.xml".
		String path = projectEname + "/src/com/renrirex/" + projectEname + "/" + moduleEname1 + "/" + (hasSubModule(meta) ? moduleEname2 + "/" : "") + "sql"
				+ "/" + modelEname;
		code.setPath(path + ".xml");
		// Only the content is cleared and the path stays set, so a model with no CRUD data yields
		// a Code whose content is null.
		if (meta.getBlock(".crud$data") == null) {
			code.setContent(null);
		}
	}
}
