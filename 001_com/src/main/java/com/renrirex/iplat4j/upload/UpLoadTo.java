/*
 * Stores an uploaded stream in the database using a connection from the data source bean named by
 * UpLoadUtil.dataSource. An Oracle, DB2 or MySQL writer is chosen from the JDBC driver name. The
 * work runs in one transaction, committed on success and rolled back on any exception. The input
 * stream and the connection are closed in every case, and the result is the writer's boolean, or
 * false.
 */
package com.renrirex.iplat4j.upload;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.upload.uploadtodbimpl.UpLoadToDB2DB;
import com.renrirex.iplat4j.upload.uploadtodbimpl.UpLoadToMySqlDB;
import com.renrirex.iplat4j.upload.uploadtodbimpl.UpLoadToOracleDB;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class UpLoadTo {
	private FileUploadBean fileuploadbean = null;
	public UpLoadTo(FileUploadBean bean){
		this.fileuploadbean = bean;
	}
	
	public boolean execute(InputStream input){
		Connection con = null;
		DataSource ds = null;
		OutputStream outStream = null;
		UpLoadToDB uploadtodb = null;
        boolean flag = false;
		try{
			ds = (DataSource)SpringApplicationContext.getBean(UpLoadUtil.dataSource);
			con=ds.getConnection();
            // Autocommit is off so the writer's statements commit or roll back together.
            con.setAutoCommit(false);
            // Matching is by substring of the upper-cased driver name, checked in Oracle, DB2,
            // MySQL order. Any other driver leaves no writer, so nothing is written and false is
            // returned.
            if(con.getMetaData().getDriverName().toUpperCase().indexOf(UpLoadUtil.ORACLE)!=-1){
            	uploadtodb = new UpLoadToOracleDB(fileuploadbean);
            }
            else if(con.getMetaData().getDriverName().toUpperCase().indexOf(UpLoadUtil.DB2)!=-1){
            	uploadtodb = new UpLoadToDB2DB(fileuploadbean);
            }
            else if(con.getMetaData().getDriverName().toUpperCase().indexOf(UpLoadUtil.MYSQL)!=-1){
            	uploadtodb = new UpLoadToMySqlDB(fileuploadbean);
            } 
            if(uploadtodb!=null){
                flag= uploadtodb.execute(input,con);
                con.commit();
            }else{
			    flag= false;
			}
		}
		catch(Exception sqle){
			try{
				con.rollback();
			}
			catch(Exception ee){
				ee.printStackTrace();
			}
			sqle.printStackTrace();
			flag= false;
		}
		finally{
			try{
				if(null!=input)input.close();
			}catch(IOException e){}
			try{if(null!=con) con.close();}catch(SQLException sqle){
				sqle.printStackTrace();
			}
		}
		return flag;
	}

}
