/*
 * Lists the log files known to the "platformLogArchiver" bean and submits one of them for
 * archiving. listLogs turns each LogFile into a grid row with its name, archiving flag and
 * archiving time, plus an empty "archive" column. archiveLog sets the requested archive type on
 * the bean and then asks it to archive the named file. Any failure is reported through the message
 * and a status of -1.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.el.PlatformLogArchiver;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询归档
 */
public class ServiceEL0201 extends ServiceEPBase {
	public EiInfo listLogs(EiInfo inInfo){
		List logFileList = new ArrayList();
		List fileList = new ArrayList();
		PlatformLogArchiver archiver = (PlatformLogArchiver) SpringApplicationContext.getBean("platformLogArchiver");
		logFileList = archiver.getLogFiles();
		for(int i=0; i<logFileList.size(); i++){
			PlatformLogArchiver.LogFile file = (PlatformLogArchiver.LogFile)logFileList.get(i);
			//单独处理文件名，反应到前台。
			Map entry = new HashMap();
			entry.put("name",file.name);
			entry.put("archiving",file.archiving);
			entry.put("archivingTime",file.archivingTime);
			// This empty value fills the "archive" column declared in the metadata, so every row
			// has that key.
			entry.put("archive","");
			fileList.add(entry);
		}
		
		inInfo.addBlock(EiConstant.resultBlock).setRows(fileList);
        inInfo.getBlock(EiConstant.resultBlock).addBlockMeta(getLogFileMetaData());			
		// The message uses key ep.1000 with the row count and the localized "query" label.
		inInfo.setMsgByKey("ep.1000", new String[] {
				String.valueOf(fileList.size()), I18nMessages.getText("label.query", "查询") });
		return inInfo;
	}
	/**
	 * 按归档类型归档指定的日志文件
	 */
	public EiInfo archiveLog(EiInfo inInfo){
		try{
			String logfileName = inInfo.getString("fileName");
			String archiveType = inInfo.getString("archiveType");
	        PlatformLogArchiver archiver = (PlatformLogArchiver) SpringApplicationContext.getBean("platformLogArchiver");
	        // The archive type is set on the bean before archive is called, so the archive run
	        // uses whatever type was set last.
	        archiver.setArchiveType(archiveType);
	    	archiver.archive(logfileName);
			inInfo.setMsg("已提交后台归档文件！");
		}catch(Exception e){
			e.printStackTrace();
			inInfo.setMsg(e.getMessage());
			// Status -1 marks the failure for the caller. The exception text becomes the message.
			inInfo.setStatus(-1);
		}
		
		return inInfo;
	}
	/**
	 * Returns the input unchanged.
	 */
	public EiInfo testLog(EiInfo inInfo){
		return inInfo;
	}

	private EiBlockMeta getLogFileMetaData() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("日志文件名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("archiving");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("是否正在归档");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("archivingTime");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("归档时间");
		eiMetadata.addMeta(eiColumn);
		// Unlike the other columns, "archive" gets no field length.
		eiColumn = new EiColumn("archive");
		eiColumn.setDescName("归档");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
	
}
