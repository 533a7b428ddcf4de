/*
 * Declares operations that produce generated code lists or SQL text for a module identified by its
 * id.
 */
package com.renrirex.iplat4j.ed.md.codegen;

import java.util.List;

public interface CodeManager {
	public List genFormCode(long moduleId,String[] typeArr);
	/**
	 * 生成Form（表单）代码
	 */
	public List genFormCode2(long moduleId,String[] typeArr);
	public List genModelCode(long moduleId,String[] typeArr);
	public String genSqlCode(long moduleId);
}
