/*
 * A PostgreSQL writer that keeps the bean from its constructor, while execute writes nothing and
 * returns false on every call.
 */
package com.renrirex.iplat4j.upload.uploadtodbimpl;

import com.renrirex.iplat4j.upload.FileUploadBean;
import com.renrirex.iplat4j.upload.UpLoadToDB;

import java.io.InputStream;
import java.sql.Connection;

public class UpLoadToPostgresqlDB implements UpLoadToDB{
	FileUploadBean fileuploadbean=null;
	 public UpLoadToPostgresqlDB(FileUploadBean bean){
		 this.fileuploadbean = bean;
	 }
	public boolean execute(InputStream input, Connection con) throws Exception{
		//TODO:add postgresql insert function
		return false;
	}
}
