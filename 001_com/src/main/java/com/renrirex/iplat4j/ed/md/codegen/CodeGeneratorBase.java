/*
 * Generates source text for one code type by merging a Velocity template with a form's metadata.
 * generate runs a fixed sequence: the preProcess hook, adding helper entries to the metadata,
 * resolving a template name from the form template, loading that template from the classpath,
 * merging, and wrapping the text in a Code before the postProcess hook. Subclasses supply
 * getTemplateType, which becomes the file extension segment of the template path, and may override
 * the hooks or the name lookup.
 */
package com.renrirex.iplat4j.ed.md.codegen;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.common.CommonUtil;
import com.renrirex.iplat4j.ed.util.TemplateConstant;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.StringWriter;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

public abstract class CodeGeneratorBase implements CodeGenerator {
	/**
	 * 获得模板类型。即代码类型
	 * @return
	 */
	public abstract String getTemplateType();
	/**
	 * Default no-op hook; it runs before the helper keys below are set, so values it stores under
	 * those keys are overwritten.
	 */
	protected void preProcess(EiInfo meta){
	}
	protected void postProcess(EiInfo meta,Code code){
	}
	/**
	 * 生成代码
	 */
	public Code generate(EiInfo meta) {
		preProcess(meta);
		//是否存在子模块
		meta.set("hasSubModule",hasSubModule(meta));
		// The metadata object is both input and output: these keys are added to it and remain
		// after generation.
		meta.set("date",DateUtils.toDateTimeStr(DateUtils.curDate()));
		meta.set("math",Math.class);
		meta.set("frameworkInfo",FrameworkInfo.class);
		meta.set("utility",CommonUtil.class);
		meta.set("templateHome",TemplateConstant.TEMPLATE_BASE_DIR+"designer/");
		// For example, formTemplate "A" with template type "java" resolves to the name "TP_A" and
		// the path base + "designer/TP_A.java.vm".
		String tName=getTemplateName(meta);
		VelocityContext ctx=new VelocityContext();
		ctx.put("meta", meta);
		Template t=getTemplate(tName);
		// 1000 is only the initial buffer size; the writer grows as needed.
		StringWriter writer=new StringWriter(1000);
		// A merge failure is reported to the caller as a RuntimeException.
		try {
			t.merge(ctx, writer);
			
		} catch (Exception e) {
			// Any merge failure is rethrown unchecked with the template name, so postProcess is
			// skipped.
			throw new RuntimeException("Template merge failed: " + tName, e);
		}
		Code c=new Code();
		c.setContent(writer.toString());
		postProcess(meta,c);
		return c;
	}
	

	/**
	 * 根据表单模板获得模板名称
	 * @param meta
	 * @return
	 */
	protected String getTemplateName(EiInfo meta){
		// StringBuilder appends a null value as the text "null", giving "TP_null" when
		// formTemplate is absent.
		return new StringBuilder("TP_")
			.append(meta.getString("formTemplate")).toString();
	}
	
	protected boolean hasSubModule(EiInfo meta){
		String subModuleName=meta.getString("moduleEname2");
		// A name of only whitespace counts as no sub-module.
		if(subModuleName!=null&&subModuleName.trim().length()>0){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 根据模板名称获得模板对象
	 * @param name
	 * @return
	 */
	protected Template getTemplate(String name){
		
		// 初始化模板引擎
		Properties p = new Properties();
		// A new engine is built on every call, configured to load templates from the classpath.
		p.put("file.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		VelocityEngine ve = new VelocityEngine();
		try {
			ve.init(p);
		} catch (Exception e) {
			// Initialization errors are only printed, so execution continues to the template
			// lookup below.
			e.printStackTrace();
		}

		Template t = null;
		try {
			// 要加载的模板, Velocity 会在classpath中寻找模板
			t = ve.getTemplate(TemplateConstant.TEMPLATE_BASE_DIR+"designer/"+name+"."+getTemplateType()+".vm", "UTF-8");
		} catch (ResourceNotFoundException e) {
			// couldn't find the template
			throw new RuntimeException("Template not found: " + name, e);
		} catch (ParseErrorException e) {
			// syntax error : problem parsing the template
			throw new RuntimeException("Template parse error: " + name, e);
		} catch (Exception e) {
			// something else went wrong
			throw new RuntimeException("Template load failed: " + name, e);
		}
		return t;
	}

	
	
}
