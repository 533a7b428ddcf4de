package com.renrirex.iplat4j.eu.af.config;

import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.eu.af.domain.EUAF01;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the upload root and temp paths plus the per-folder paths built from EUAF01 rows. The dao
 * must be set before getFilePathList is called.
 */
public class ConfigManager {
	private String filePath;// 上传文件保存路径
	private String tempFilePath;// 上传文件临时保存路径
	private List<String> filePathList = new ArrayList<String>();// 各文件夹的保存路径
	private Dao dao;
	
	
	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}
	
	/**
	 * @param tempFilePath the tempFilePath to set
	 */
	public void setTempFilePath(String tempFilePath) {
		this.tempFilePath = tempFilePath;
	}
	
	/**
	 * @return the tempFilePath
	 */
	public String getTempFilePath() {
		return tempFilePath;
	}
	
	/**
	 * @return the filePathList
	 */
	public List<String> getFilePathList() {
		if (this.filePathList==null) {
			this.filePathList = new ArrayList<String>();
		}
		// Each call clears the list and rebuilds it from the current folder rows.
		this.filePathList.clear();
		List<EUAF01> folders = dao.query("EUAF01.query", new HashMap());
		for (int i=0;i<folders.size();i++) {
			EUAF01 euaf01 = folders.get(i);
			// The path is the upload root, the platform separator, then the folder's code (the
			// folder FileUpLoadManager stores its uploads in), e.g. "/data" and "docs" give "/data/docs".
			filePathList.add(this.getFilePath()+File.separator+euaf01.getFileCode());
		}
		
		return this.filePathList;
	}

	/**
	 * @param dao the dao to set
	 */
	public void setDao(Dao dao) {
		this.dao = dao;
	}

	/**
	 * @return the dao
	 */
	public Dao getDao() {
		return dao;
	}

	

}
