/*
 * Gives a code generator base the "sqlmap" template type and one fixed template name.
 */
package com.renrirex.iplat4j.ed.md.codegen.impl;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.codegen.CodeGeneratorBase;

public class SqlGenerator extends CodeGeneratorBase {

	@Override
	public String getTemplateType() {
		return "sqlmap";
	}
	
	@Override
	protected String getTemplateName(EiInfo meta) {
		// Ignores meta, so every call returns this same name.
		return "_dao_query";
	}
	
}
