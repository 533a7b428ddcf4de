/*
 * Manages the report file records (Ter10) under one report. query lists at most 100 rows. insert
 * and update go through the base class with the ter10 SQL names. delete removes dependent ER12 and
 * ER11 rows, the ter10 row and the report's XML data file, then reloads through queryReport, which
 * forwards the call to service ER10's query via SoaManager.
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.common.er.domain.Ter00;
import com.renrirex.iplat4j.common.er.domain.Ter10;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.er.util.ERUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceER03 extends ServiceEPBase
{
	private static final Logger logger = Logger.getLogger(ServiceER03.class);
	
	public EiInfo initLoad(EiInfo inInfo)
	{
		// Initial metadata comes from Ter00, while query and the write methods use Ter10.
		Ter00 ter00 = new Ter00();
		EiInfo outInfo = super.initLoad(inInfo, ter00);
		logger.warn(ERUtils.getTemplateDir());
		return outInfo;
	}

	public EiInfo query(EiInfo inInfo)
	{
		Ter10 ter10 = new Ter10();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ter10.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ter10);
		// The 100-row limit is set on the result block before the base query reads it.
		inInfo.getBlock(EiConstant.resultBlock).set(EiConstant.limitStr, new Integer(100));
		return super.query(inInfo, true);
	}
	
	public EiInfo delete(EiInfo inInfo)
	{
		Map map = null;
		String path = "";
		File file = null;
		for(int i=0; i<inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++)
		{
			map = inInfo.getBlock(EiConstant.resultBlock).getRow(i);
			// Dependent rows in ER12 and ER11 are deleted by reportFileName before the ter10 row
			// itself.
			dao.delete("ER12.deleteByName", map.get("reportFileName"));
			dao.delete("ER11.deleteByName", map.get("reportFileName"));
			dao.delete("ter10.delete", map.get("reportFileName"));
			// The path is built from literal backslashes: directory "D:\tpl", reportId "R01" and
			// file "F1" give "D:\tpl\data\R01\F1.xml".
			path = new StringBuilder(String.valueOf(ERUtils.getTemplateDir())).append("\\data\\").append(map.get("reportId").toString()).append("\\").append(map.get("reportFileName").toString()).append(".xml").toString();
			file = new File(path);
    		// The file is deleted only if its canonical path lies under the template directory and
    		// it exists.
    		if(isUnderDir(String.valueOf(ERUtils.getTemplateDir()), file) && file.exists())
    		{
    			file.delete();
    		}
		}
		// Reloads through ER10 rather than this class's own query.
		return queryReport(inInfo);
	}

	/**
	 * Canonicalizes both paths and requires the target to start with the base plus a separator, so
	 * a sibling such as /tpl2 under base /tpl fails; an IOException gives false.
	 */
	private static boolean isUnderDir(String baseDir, File file)
	{
		try
		{
			String base = new File(baseDir).getCanonicalPath();
			String target = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public EiInfo update(EiInfo inInfo)
	{
		Ter10 ter10 = new Ter10();
		// Unlike query, the SQL name is set with inInfo.set, not as a method parameter.
		inInfo.set(EiConstant.sqlName, "ter10.update");
		inInfo.getBlock("result").setBlockMeta(ter10.eiMetadata);
		super.update(inInfo);
		return query(inInfo);
	}
	
	public EiInfo insert(EiInfo inInfo)
	{
		Ter10 ter10 = new Ter10();
		inInfo.set(EiConstant.sqlName, "ter10.insert");
		inInfo.getBlock("result").setBlockMeta(ter10.eiMetadata);
		// Returns the base insert result without reloading the list.
		return super.insert(inInfo);
	}
	
	public EiInfo queryReport(EiInfo inInfo)
	{
		// Copies the report keys from the top level into row 0 of the inqu_status block, where
		// ER10's query reads its filter.
		inInfo.set("inqu_status-0-reportId", inInfo.getString("reportId"));
		inInfo.set("inqu_status-0-reportBelongTo", inInfo.getString("reportBelongTo"));
		inInfo.set("inqu_status-0-reportVersion", inInfo.getString("reportVersion"));
		inInfo.set(EiConstant.serviceName, "ER10");
		inInfo.set(EiConstant.methodName, "query");
		return SoaManager.call(inInfo);
	}
}
