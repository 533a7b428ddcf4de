/*
 * Fallback generator that renders nothing: it returns a Code with empty content and a path built
 * from the form or model name plus the code type.
 */
package com.renrirex.iplat4j.ed.md.codegen.impl;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.codegen.CodeGenerator;

/**
 * 
 * @ClassName: UnsupportedCodeGenerator
 * @Description: 不支持的代码生成器
 */
public class UnsupportedCodeGenerator implements CodeGenerator{
	/**
	 * A single shared instance, which works because the generator holds no state.
	 */
	public final static CodeGenerator INSTANCE = new UnsupportedCodeGenerator();
	@Override
	public Code generate(EiInfo meta) {
		String codeType = (String) meta.get("codeType");
		String formEname = (String) meta.get("formEname");
		String modelEname = (String) meta.get("modelEname");
		codeType = (codeType==null) ? "" : "." +codeType;
		String name = (formEname==null?modelEname:formEname);
		// For example, form "ABCD01" with codeType "jsp" gives "ABCD01.jsp.unsupported"; with no
		// names and no type the path is "code.unsupported".
		name = (name==null?"code":name) + codeType + ".unsupported";
		Code code = new Code();
		code.setPath(name);
		code.setContent("");
		return code;
	}
}
