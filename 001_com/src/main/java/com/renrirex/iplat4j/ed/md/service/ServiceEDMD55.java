/*
 * Generates source code for designer pages or models and returns it as one zip download.
 * genFormCode and genModelCode take the same path. They read the requested code types, run the
 * CodeManager bean once per selected row of the result block, pool the file paths it returns and
 * pass them to zipFile. zipFile builds the archive in the framework's generation directory and
 * puts an open stream of it on the reply. Every failure path sets a message and status -1 and
 * returns the input EiInfo itself.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmd04;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.md.codegen.CodeManager;
import com.renrirex.iplat4j.ed.md.domain.Tedmd52;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.transform.TransformUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 模型设计器模型表ERP服务层
 * 定义ERP的业务处理逻辑，负责、事务处理、状态管理
 *
 */
public class ServiceEDMD55 extends ServiceEPBase {

	private static final Log logger = LogFactory.getLog(ServiceEDMD55.class);
	
	/**
	 * 生成页面代码
	 */
	public EiInfo genFormCode(EiInfo inInfo) 
	{
		EiBlock formBlock= inInfo.getBlock(EiConstant.resultBlock);
		EiInfo out = inInfo;
		// codeType arrives as a single String when one type is checked and as a String[] when
		// several are, and both are turned into an array. An absent value ends with the "no code
		// type" message.
		Object codeType = inInfo.get("gen_status-0-codeType");
		if (codeType != null) 
		{
			String[] types = null;
			if (codeType.getClass().isArray()) 
			{
				types = (String[])codeType;
			}
			else 
			{
				types = new String[]{(String)codeType};
			}
			
			if (formBlock.getRowCount() > 0) 
			{
				// One entity is reused for all rows: fromMap overwrites it for each row and only
				// its id is passed on, so each row adds its own file list.
				Tedmd52 form = new Tedmd52();
				CodeManager codeManager = (CodeManager)SpringApplicationContext.getBean("codeManager");
				
				List codes = new ArrayList();
				
				for (Iterator it = formBlock.getRows().iterator();it.hasNext();) 
				{
					Map row = (Map)it.next();
					form.fromMap(row);
					codes.addAll(codeManager.genFormCode(form.getId(),types));
				}

				//压缩文件，并下载
				if (zipFile(out,codes,"FORM_CODE_")) 
				{
					out.setMsg("成功生成代码, 代码类型:" + ArrayUtils.toString(types));
					return out;
				}
				else 
				{
					out.setMsg("未生成代码, 不支持生成"+ ArrayUtils.toString(types) + "类型的代码!");
				}
			}
			else 
			{
				out.setMsg("未选择生成代码的页面!");
			}
		}
		else 
		{
			out.setMsg("未选择代码类型!");
		}
		out.setStatus(-1);
		return out;
	}

	/**
	 * 将生成代码压缩并打包下载
	 * @param out
	 * @param codes
	 * @param prefix
	 */
	protected boolean zipFile(EiInfo out,List codes,String prefix) 
	{
		// c counts the "/" and "\\" separators in the designer folder path under the generation
		// directory, e.g. "/gen/designer" gives 2. It is passed as the last argument of toZipFile.
		int c =  StringUtils.countMatches(FrameworkInfo.getInfoGenDir()+"/designer", "/");
		c += StringUtils.countMatches(FrameworkInfo.getInfoGenDir()+"/designer", "\\");
		String zipFileName = FrameworkInfo.getInfoGenDir()+"/"+prefix+DateUtils.curDateTimeStr14()+".zip";
		String[] files = (String[]) codes.toArray(new String[0]);
		// A null path from toZipFile means no archive was produced, and the method returns false.
		String zipCodeFilePath = TransformUtils.toZipFile(zipFileName,files,true,c);
		if(zipCodeFilePath != null) 
		{
			try 
			{
				FileInputStream inputStream = new FileInputStream(zipCodeFilePath);
				// On success the reply carries the opened zip stream under DOWNLOAD, the file name
				// under FILENAME and the render setting, and the caller returns out as the
				// response.
				out.set("DOWNLOAD",inputStream);
				out.set("FILENAME", prefix+DateUtils.curDateTimeStr14()+".zip");
				out.set(EiConstant.renderStr, "EU02");
				return true;
			} 
			catch (FileNotFoundException e) 
			{
				// The stack trace is printed and false is returned, so the caller reports failure
				// instead of throwing.
				e.printStackTrace();
				return false;
			}
		}
		else 
		{
			return false;
		}
	}
	
	/**
	 * 生成模型代码
	 */
	public EiInfo genModelCode(EiInfo inInfo) 
	{
		// Same flow as genFormCode, with Tedmd04 rows, genModelCode and the "MODEL_CODE_" archive
		// prefix.
		EiBlock modelBlock= inInfo.getBlock(EiConstant.resultBlock);
		EiInfo out = inInfo;
		Object codeType = inInfo.get("gen_status-0-codeType");
		if (codeType != null) 
		{
			String[] types = null;
			if (codeType.getClass().isArray()) 
			{
				types = (String[])codeType;
			}
			else 
			{
				types = new String[]{(String)codeType};
			}
			
			if (modelBlock.getRowCount() > 0) 
			{
				Tedmd04 model = new Tedmd04();
				CodeManager codeManager = (CodeManager)SpringApplicationContext.getBean("codeManager");
				
				List codes = new ArrayList();
				
				for (Iterator it = modelBlock.getRows().iterator();it.hasNext();) 
				{
					Map row = (Map)it.next();
					model.fromMap(row);
					codes.addAll(codeManager.genModelCode(model.getId(),types));
				}

				//压缩文件，并下载
				if (zipFile(out,codes,"MODEL_CODE_")) 
				{
					out.setMsg("成功生成代码, 代码类型:" + ArrayUtils.toString(types));
					return out;
				}
				else 
				{
					out.setMsg("未生成代码, 不支持生成"+ ArrayUtils.toString(types) + "类型的代码!");
				}
			}
			else 
			{
				out.setMsg("未选择生成代码的模型!");
			}
		}
		else 
		{
			out.setMsg("未选择代码类型!");
		}
		out.setStatus(-1);
		return out;
	}
}
