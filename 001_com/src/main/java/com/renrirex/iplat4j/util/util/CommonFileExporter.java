/*
 * Exports the rows of one named DAO query to a delimited text file in pages, then copies the
 * finished file into a backup folder. Callers set dao, sqlName, fileName and filePath first.
 * export takes its query parameters from the request's inqu block and appends each page through
 * FileUtil.listToFile. It closes the writers and only then calls backup. Subclasses can override
 * validate, which receives each page just before it is written.
 */
package com.renrirex.iplat4j.util.util;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommonFileExporter {
	public static final Log log = LogFactory.getLog(CommonFileExporter.class);
	protected Dao dao;
	protected String sqlName;
	protected String fileName;
	/**
	 * Subdirectory under the exportRootPath resource value; getFilePath joins the two into the
	 * real directory.
	 */
	protected String filePath;
	
	
	public Dao getDao() {
		return dao;
	}
	public void setDao(Dao dao) {
		this.dao = dao;
	}
	public String getSqlName() {
		return sqlName;
	}
	public void setSqlName(String sqlName) {
		this.sqlName = sqlName;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFilePath() {
		return Resources.getValue("message", "exportRootPath") + File.separator + filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	/**
	 * rewrite by yourself,check or change list data.
	 * @param list
	 * @return
	 */
	protected EiInfo validate(Object list){
		return null;
	};
	
	public void export(EiInfo inInfo) throws Exception{
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;
		Map queryMap = new HashMap();
		int totalSize = 0;
		try {
			log.info("\u6587\u4ef6\u5bfc\u51fa\u5f00\u59cb:"+new Date());
			EiBlock eiBlock = inInfo.getBlock("inqu");
			if (eiBlock != null){
				queryMap = eiBlock.getRow(0);
			}
			List list = null;
			File file = FileUtil.create(getFilePath(),this.fileName);
			// Opened in append mode, so rows are added after anything the file already holds.
			fos = new FileOutputStream(file,true);
			osw = new OutputStreamWriter(fos);
			bw = new BufferedWriter(osw);
			int x = 0;
			int n = 500;	//分页大小
			int m = 500;	//实际返回数
			// A page shorter than n means the data is exhausted. With 1200 rows the pages hold
			// 500, 500 and 200, and the loop stops after the third. With exactly 1000 rows a
			// fourth query is needed, and its empty result ends the loop.
			while(m == n){
				list = dao.query(sqlName, queryMap,x,n);
				if (list != null){
					m = list.size();
					log.info("list.size=[" + list.size() + "]");
				}else{
					m = 0;
				}
				validate(list);
				x += n;
				totalSize += m;
				
				// Read on every page; a blank value falls back to the !@ delimiter.
				String separator = inInfo.getString("SEPARATOR");
				if(StringUtils.isBlank(separator)){
					separator = "!@";
				}
				FileUtil.listToFile(list, bw, separator);
			}
		} catch (Exception e) {
			log.info("\u6587\u4ef6\u5012\u51fa\u51fa\u9519\uff1a",e);
			throw e;
		}finally{
			if (bw != null)
				bw.close();
			if (osw != null)
				osw.close();
			if (fos != null)
				fos.close();
			log.info("\u6587\u4ef6\u5bfc\u51fa\u7ed3\u675f\uff0c\u5171\u5bfc\u51fa\u6570\u636e[ " +  totalSize + " ]\u6761:" + new Date());
		}
		// Runs only after the streams are closed, so the copy holds the complete file; a backup
		// failure is logged and does not fail the export.
		try{
			this.backup();
		}catch (Exception e) {
			log.info("Backup error:",e);
		}
		
	}
	
	public void backup(){
		try{
			File file = new File(this.getFilePath()
					+ File.separator
					+ this.fileName);
			// A missing export file means no copy. Otherwise the copy goes to a backup subfolder
			// beside the file, named after it plus the DateUtils.curDateTimeStr14 suffix.
			if(file.exists()){
				String newFileName = this.fileName +  "."
						+ DateUtils.curDateTimeStr14();
				String directory = this.getFilePath()+ File.separator
				+"backup";
				FileUtil.copyTo(file, directory, newFileName);
			}
		}catch (Exception e) {
			log.info("\u5907\u4efd\u6587\u4ef6\u51fa\u9519:",e);
		}
	}

}
