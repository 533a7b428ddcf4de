/*
 * Writes an uploaded stream into an Oracle BLOB column in three steps. First clearBlobSql resets
 * the column to EMPTY_BLOB() for the keyed row. Then beanToSQL selects that column, with FOR
 * UPDATE for upload types. Finally the stream is copied into the selected BLOB through its own
 * output stream. All four resources are closed in the finally block, and close errors are ignored
 * or only printed.
 */
package com.renrirex.iplat4j.upload.uploadtodbimpl;

import com.renrirex.iplat4j.upload.FileUploadBean;
import com.renrirex.iplat4j.upload.UpLoadToDB;
import com.renrirex.iplat4j.upload.UpLoadUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class UpLoadToOracleDB implements UpLoadToDB{
	private FileUploadBean fileuploadbean = null;
	public UpLoadToOracleDB(FileUploadBean bean){
		 this.fileuploadbean = bean;
	 }
	public boolean execute(InputStream input, Connection con) throws Exception{
		OutputStream outStream = null;
		Statement st = null;
		ResultSet rs = null;
		boolean flag = false;
		try{
			String sql = beanToSQL(fileuploadbean);
			st = con.createStatement();
			String cleanSql = clearBlobSql(fileuploadbean);
			// Emptying the column first means the bytes written from position 1 replace the whole
			// old value, with no tail of a longer earlier value left behind.
			st.executeUpdate(cleanSql);
			rs = st.executeQuery(sql);
			// Only the first matching row is written. If no row matches, nothing is written and
			// flag still becomes true.
			if (rs.next()){
					Blob blob = rs.getBlob(fileuploadbean.getTableBlobName());
					outStream = blob.setBinaryStream(1L);
					// Copies in 1024-byte chunks, so a 2500-byte file is written as 1024, 1024 and
					// 452 bytes before read returns -1.
					byte[] b = new byte[1024];
					int len = 0;
					while((len = input.read(b)) != -1){
						outStream.write(b,0,len);
					}
					outStream.flush();
					outStream.close();
					// Setting the stream to null stops the finally block from flushing and closing
					// it a second time.
					outStream = null;
			}
			flag = true;
		}catch (Exception sqle) {
			sqle.printStackTrace();
			flag = false;
			throw new Exception(sqle.getMessage());
		}finally{
			try{
				if(input != null){
					input.close();
				}
			}catch(IOException ioe){}
			try{
				if(outStream != null){
					outStream.flush();
					outStream.close();
				}
			}catch(IOException ioe){}
			try{
				if(rs != null){
					rs.close();
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			try{
				if(st != null){
					st.close();
				}
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
		}
		
		return flag;
	}
	//生成查询blob字段语句
	public String beanToSQL(FileUploadBean bean){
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
		sql = "select " + bean.getTableBlobName() + " from " + bean.getTableName() + " where " + 
				UpLoadUtil.keysToSQL(bean.getTableKeys());
		//如果是上传,需要锁表
		if(bean.getUploadType().equals("uploadToDB") || bean.getUploadType().equals("uploadToDBServer")){
			// Only the uploadToDB and uploadToDBServer types add FOR UPDATE, which locks the
			// selected row for the write that follows; other types get a plain select.
			sql += " for update";
		}
		return sql;
	}
	//生成清空blob字段的sql语句,写入前将Blob字段初始化为空
	public String clearBlobSql(FileUploadBean bean){
		// Uses the same null-on-missing-field rule as beanToSQL, over the same keyed WHERE clause.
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
		sql = "update " + bean.getTableName() + " set " + bean.getTableBlobName() + "=EMPTY_BLOB() " +
				" where " + UpLoadUtil.keysToSQL(bean.getTableKeys());
		return sql;
	}
}
