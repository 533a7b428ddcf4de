/*
 * Stores an uploaded stream in one binary column of an existing row. beanToSQL turns the bean
 * given to the constructor into an UPDATE with one placeholder, and execute binds the stream
 * there, runs the update, then closes the stream and the statement on success and on failure
 * alike.
 */
package com.renrirex.iplat4j.upload.uploadtodbimpl;

import com.renrirex.iplat4j.upload.FileUploadBean;
import com.renrirex.iplat4j.upload.UpLoadToDB;
import com.renrirex.iplat4j.upload.UpLoadUtil;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class UpLoadToMySqlDB implements UpLoadToDB{
	
	FileUploadBean fileuploadbean=null;
	 public UpLoadToMySqlDB(FileUploadBean bean){
		 this.fileuploadbean = bean;
	 }
	public boolean execute(InputStream input, Connection con) throws Exception{
		PreparedStatement prest = null;
		boolean flag = true;
		try{
			prest = con.prepareStatement(beanToSQL(fileuploadbean));
			prest.setBinaryStream(1,input);
			prest.executeUpdate();
			flag = true;
		}catch (Exception sqle) {
			sqle.printStackTrace();
			flag = false;
			// The original exception is replaced by a new one holding only its message, so callers
			// see either true or an exception, never false.
			throw new Exception(sqle.getMessage());
		}
		finally{
			try{
				if(input!=null){
					input.close();
				}
			}catch(IOException ioe){
				ioe.printStackTrace();
			}
			try{
				if(prest!=null){
					prest.close();
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
		}
		return flag;
	}
	
	//生成SQL语句
	public String beanToSQL(FileUploadBean bean){
		// Yields null when the keys, blob column or table name is null or empty; otherwise the
		// form is update T set C =? where followed by UpLoadUtil.keysToSQL of the keys.
		String sql = null;
		if (bean.getTableKeys()==null || bean.getTableKeys().equals("")){
			return sql;
		}
		if (bean.getTableBlobName()==null || bean.getTableBlobName().equals("")){
			return sql;
		}        
		if (bean.getTableName()==null || bean.getTableName().equals("")){
			return sql;
		}
		sql = "update "+bean.getTableName()+" set "+ bean.getTableBlobName() +" =? where " + UpLoadUtil.keysToSQL(bean.getTableKeys());
		return sql;
	}
}
