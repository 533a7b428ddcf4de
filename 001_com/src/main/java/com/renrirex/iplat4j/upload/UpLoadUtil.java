/*
 * Holds the shared keys and type names of the upload component. Its static helpers read
 * directories and the download charset from the message resource, strip a path down to its file
 * name, build the select for a file's blob column, and empty a directory.
 */
package com.renrirex.iplat4j.upload;

import com.renrirex.iplat4j.core.resource.Resources;

import java.io.File;

/**
 * 上传组件所用工具类
 */
public class UpLoadUtil{	
	/**
	 * 下载时的的获取文件编码方式
	 * */
	public static String downLoadFileEncode = "download.fileEncode";
	
	/**
	 * 定义数据库连接池用于controlBean向数据库插入文件时所用。
	 * */
	public static String dataSource = "cleanDataSource";
	
	/**
	 * 上传文件错误信息键值
	 */
	public final static String UPLOAD_MESSAGE = "upload_message";
	
	/**
	 * 数据库配置信息
	 * */
	public static final String ORACLE = "ORACLE";
	public static final String MYSQL = "MYSQL";
	public static final String SQLSERVER = "SQLSERVER";
	public static final String POSTGRESQL = "POSTGRESQL";
	public static final String DB2 = "DB2";
	/**
	 * 上传方式类型
	 * */
	public static final String UPLOAD_TO_STREAM = "uploadToStream";
	public static final String UPLOAD_TO_SERVER = "uploadToServer";
	public static final String UPLOAD_TO_DB = "uploadToDB";
	public static final String UPLOAD_TO_DB_SERVER = "uploadToDBServer";
	
	/**
	 * 下载方式类型
	 * */
	public static final String DOWNLOAD_FROME_DB_TO_CLIENT = "downloadFromDBToClient";
	public static final String DOWNLOAD_FROM_DB_TO_CLIENT = "downloadFromDBToClient";
	public static final String DOWNLOAD_FROM_DB_TO_SERVER = "downloadFromDBToServer";
	public static final String DOWNLOAD_FROM_DB_TO_SERVER_CLIENT = "downloadFromDBToServerClient";
	public static final String DOWNLOAD_FROM_SERVER_TO_CLIENT = "downloadFromServerToClient";
	
	/**
	 * 资源中的key值
	 * */
	public static final String uploadFileKeepedDir="updownload.uploadfilekeepeddir";
	public static final String uploadTempFileKeepedDir="updownload.uploadtempfilekeepeddir";	
	
	public static String getUploadFileKeepedDir(){
		String dir = Resources.getValue("message",uploadFileKeepedDir);
		// A missing setting becomes an empty string, never null.
		if(dir==null){dir="";};
		return dir;
	}
	public static String getTempUploadFileKeepedDir(){
		String dir = Resources.getValue("message",uploadTempFileKeepedDir);	
		if(dir==null){dir="";};
		return dir;
	}
	
	/**
	 * 获取资源文件中下载文件的编码方式
	 * */
	public static String getDownLoadFileEncode(){
	
		String fileEncode = Resources.getValue("message",downLoadFileEncode);
		// Falls back to GBK when the key is absent.
		if(fileEncode==null){
			fileEncode = "GBK";
		}
		return fileEncode;
	}
	
	/**
	 * 取出文件名
	 * */
	public static String takeOutFileName(String filePath){
		// Backslashes become slashes first, so C:\dir\a.txt becomes C:/dir/a.txt, pos is 6 and
		// a.txt is returned. A path whose only slash is at index 0 comes back unchanged.
		filePath = filePath.replaceAll("\\\\","/");
		int pos = filePath.lastIndexOf("/");
		if(pos>0) filePath = filePath.substring(pos+1);

		return filePath;
	}

	public static String beanToSQL(FileUploadBean bean){
		String sql=null;
		// Returns null when the keys, the blob column or the table name is null or empty.
		if(bean.getTableKeys()==null || bean.getTableKeys().equals(""))return sql;
		if(bean.getTableBlobName()==null ||bean.getTableBlobName().equals(""))return sql;
		if(bean.getTableName()==null ||bean.getTableName().equals(""))return sql;		

		// For example, blob column content, table t and keys id=1,ver=2 give select content from t
		// where id=1 and ver=2. The uploadType must be non-null here, and for update is added for
		// the two database upload types.
		sql ="select "+ bean.getTableBlobName()+ " from " + bean.getTableName() + " where "+ keysToSQL(bean.getTableKeys());
		//上传至数据库时需锁定所选行
		if(bean.getUploadType().equals(UpLoadUtil.UPLOAD_TO_DB) ||bean.getUploadType().equals(UpLoadUtil.UPLOAD_TO_DB_SERVER)){
		  sql +=" for update";
		}
		return sql;
	}
	
	public static String keysToSQL(String keys){
		String subsql=null;
		if(keys==null || keys.equals("")) return subsql;
		// Every comma becomes and, so keys are expected as name=value conditions separated by
		// commas.
		subsql = keys.replaceAll(",", " and ");
		return subsql;
	}

	public  static boolean delFiles(String path){
		try{
			File Dir = new File(path);
			String []fileNameList = Dir.list();
			for(int i=0;i<fileNameList.length;i++){
				// path is joined to each name with no separator, so it must end with one. Only
				// files one level deep are deleted, and failed deletes are ignored. A directory
				// that cannot be listed makes list return null, which ends in the catch and
				// returns false.
				String filePath = path + fileNameList[i];
				File tempFile = new File(filePath);
				tempFile.delete();
			}
			return true;
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
}
