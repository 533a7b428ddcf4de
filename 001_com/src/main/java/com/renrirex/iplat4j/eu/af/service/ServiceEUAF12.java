/*
 * Lists EUAF03 file rows matched by file name and opens output streams under a configured
 * directory. query builds a one-row criteria block, runs "EUAF03.queryTxt" through the base class,
 * and adds the ConfigManager directory to the result as "path".
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.config.ConfigManager;
import com.renrirex.iplat4j.eu.af.domain.EUAF03;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ServiceEUAF12 extends ServiceEPBase {

	private String getDirName(boolean isTemp) {
		ConfigManager configManager = (ConfigManager) SpringApplicationContext
				.getBean("configManager");
		// 获取文件存放地址
		String path;
		if (isTemp) {
			path = configManager.getFilePath();
		} else {
			path = configManager.getTempFilePath();
		}
		return path;
	}

	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo, new EUAF03());
	}

	public EiInfo query(EiInfo info) {
		String path = getDirName(true);
		info.addBlock(generateBlock(info));
		EiInfo out = super.query(info, "EUAF03.queryTxt", new EUAF03(), false, null,
				"datablock", "datablock", "datablock");
		out.set("path", path);
		return out;
	}

	/**
	 * Paging is fixed at offset 0 with a limit of 1000, and the only criterion cell is the
	 * incoming "fileName".
	 */
	private EiBlock generateBlock(EiInfo info) {
		EiBlock formsBlock = new EiBlock("datablock");
		formsBlock.set(EiConstant.offsetStr, 0);
		formsBlock.set(EiConstant.limitStr, 1000);
		EUAF03 euaf03 = new EUAF03();
		formsBlock.addBlockMeta(euaf03.eiMetadata);
		formsBlock.setCell(0, "fileName", info.get("fileName"));
		return formsBlock;
	}
	
	/**
	 * The caller's "path" (empty when absent) comes first and the configured directory string is
	 * appended after it. If the file cannot be opened, the stack trace is printed and null is
	 * returned.
	 */
	public OutputStream getSwfStream(EiInfo info){
		String path = info.get("path") == null ? "" : info.get("path").toString();
		String setVal = getDirName(true);
		path = path + setVal;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return out;
	}
	
}
