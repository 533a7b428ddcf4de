/*
 * Stores files in a remote service obtained as the Spring bean "StorageService", whose download,
 * storage and delete methods are found by reflection once in the constructor. Writes call storage
 * and return the UUID it gives back, while reads fetch CloudRes.getStoreUrl() plus the UUID over
 * HTTP. Appending reads the whole existing file, joins the new data and stores a new file under
 * the same tenant, application and name, which yields a new UUID. tempFileName carries a name from
 * a read to the next appending write.
 */
package com.renrirex.iplat4j.service.store.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.service.store.FileStoreService;
import com.renrirex.iplat4j.service.store.res.CloudRes;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * 
 * cloud(Storage)文件存储服务实现。<br>
 * 封装存储对应的服务获取存储文件信息
 * CloudRes.getCloudPlatStoreId()-->租户ID
 * FrameworkInfo.getProjectEname()-->应用服务名称
 */
public class CloudFileStoreService implements FileStoreService {

	
	/**
	 * Set in the constructor, which throws if the bean is null, so the storageService != null
	 * checks pass for any constructed instance.
	 */
	private Object storageService;
	private final String DEFAULT_CHARSET="UTF-8";
	/**
	 * Per instance, not per call: a name parsed from a download response stays here until an
	 * appending writeFile takes it and resets it to null, so calls on one instance see each
	 * other's value.
	 */
	private String tempFileName=null;
	
	/**
	 * 存储服务的反射方法
	 */
	private Method downloadMethod;
	private Method storageMethod;
	private Method deleteMethod;

	/**
	 * getDeclaredMethod searches only the bean's runtime class with these exact parameter types:
	 * download(String), storage with five Strings and an InputStream, and delete(String). Any
	 * lookup failure is wrapped in a PlatException, so construction fails instead of leaving a
	 * service without its methods.
	 */
	public CloudFileStoreService() {
		
		storageService = SpringApplicationContext.getBean("StorageService");
		if (this.storageService == null) {
			throw new PlatException("Storage service init error:is applicationContext-dubbo.xml missing?");
		}
		try {
			this.downloadMethod = storageService.getClass().getDeclaredMethod("download", new Class[] { String.class });
			this.storageMethod = storageService.getClass().getDeclaredMethod("storage", new Class[] { String.class, String.class, String.class, String.class, String.class, InputStream.class });
			this.deleteMethod = storageService.getClass().getDeclaredMethod("delete", new Class[] {String.class });
		} catch (Exception e) {
			throw new PlatException("invalid storage service?",e);
		}
	}
	/**
	 * 获取文件名称
	 */
	private void getFileName(String headerValue){
		//headerValue格式:attachment; filename={文件名称}
		String[] headers =  headerValue.split("\\;");
		// Scans the ';'-separated parts of the header value. tempFileName changes only when a part
		// starts with "filename" and its '=' split has more than two pieces; otherwise the earlier
		// value stays.
		for(int i=0; i<headers.length; i++){
			if(headers[i].startsWith("filename")){
				String[] map = headers[i].split("=");
				if(map.length > 2){
					tempFileName = map[1];	
				}
			}
		}
		
	}
	
	/**
	 * 将文件名称分隔为文件名称和扩展名
	 */
	private String[] filenameSpliter(String fileName){
		// For example, "archive.tar.gz" gives {"archive.tar", ".gz"} and "readme" gives {"readme",
		// ""}. "notes." gives {"notes", ""} because split drops the empty last piece while
		// lastIndexOf still cuts at the dot.
		String[] filesplits = fileName.split("\\.");
		   int lastPos = fileName.lastIndexOf(".");
		   //获取扩展名，获取失败返回空
		   String fileFormat ="";
		   String fileCata = fileName;
		   //文件名称分隔完成
		   if(filesplits.length>1){
			   fileFormat = "."+ filesplits[filesplits.length-1];
			   //文件名为a.b.c.txt，则fileCata = a.b.c,fileFormat=.txt
		   }
		   if(lastPos != -1)
			   fileCata = fileName.substring(0, lastPos);
		return new String[]{fileCata,fileFormat};

	}

	/**
	 * Existence is judged only by whether download throws. A call that returns normally, even with
	 * null, counts as present, and any exception counts as absent.
	 */
	public boolean fileExists(String fileUUID) {
		if (this.storageService != null) {
			try {
				this.downloadMethod.invoke(this.storageService, fileUUID);
				
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 分离本地路径，返回{租户ID, 应用名称, 文件名称}
	 */
	@SuppressWarnings("null")
	public String[]  getFile(String fileUUID) {
		if (this.storageService != null) {
			try {
				 String remoteLocalUrl = (String)this.downloadMethod.invoke(this.storageService,fileUUID);
				 if(remoteLocalUrl==null)
					 return null;
				 // Slashes are turned into backslashes so both separators split alike. For
				 // example, "/store/t1/app1/a.txt" becomes ["", "store", "t1", "app1", "a.txt"]
				 // and the method returns {"t1", "app1", "a.txt"}.
				 remoteLocalUrl = remoteLocalUrl.replaceAll("\\/", "\\\\");
				 String[] fileSpliter = remoteLocalUrl.split("\\\\");
				// A path with fewer than five pieces throws inside the try and yields null, the
				// same as a null result or an invocation error.
				return new String[]{fileSpliter[2],fileSpliter[3],fileSpliter[4]};				
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	@Deprecated
	public long fileLength(String fileName) {
		throw new PlatException("method not supported");
		
	}

	@Deprecated
	public void copyFile(String fileName, String newFileName) {
		throw new PlatException("method not supported");

	}

	/**
	 * Fetches the file with a plain HTTP GET and never calls the storage bean; the bean only
	 * guards entry. Any failure gives an empty list.
	 */
	public List<String> readFile(String fileUUID, String charset) {
		List<String> ret=new ArrayList<String>();
		String retString=null;
		if (this.storageService != null) {
			try {
			   
			   String remoteUrl=CloudRes.getStoreUrl()+fileUUID;
			   HttpClient client = new HttpClient();  
			   GetMethod method = new GetMethod();  
			   // The true argument marks the string as already escaped, so the UUID is added to
			   // the base URL without further encoding.
			   URI remoteURI=new URI(remoteUrl,true,"UTF-8");
			   method.setURI(remoteURI); 			  
			   client.executeMethod(method); 
			  
			   if (method.getStatusCode() == HttpStatus.SC_OK) {
				   Header contentType=method.getResponseHeader("Content-Type");
				   // The response charset is used only when Content-Type states "charset="
				   // explicitly. Otherwise the caller's charset decodes the body, so a body sent
				   // as "text/plain" and read with "GBK" is decoded as GBK.
				   String remoteCharset=(contentType!=null&&contentType.getValue()!=null&&contentType.getValue().toLowerCase().contains("charset="))?method.getResponseCharSet():null;
				   if(!StringUtils.hasContent(remoteCharset))
					   remoteCharset=charset;
				   InputStream is = method.getResponseBodyAsStream();
				   Header content = method.getResponseHeader("Content-Disposition");
				   // A response without Content-Disposition makes getValue throw, which the catch
				   // below turns into an empty list even with status 200.
				   String headerValue = content.getValue();
				   //获取文件名
				   this.getFileName(headerValue);
				   ByteArrayOutputStream baos=new ByteArrayOutputStream();
				   int i=-1;
				   // The body is copied one byte at a time and decoded only once it is complete,
				   // so a multi-byte character is never split.
				   while((i=is.read())!=-1){
					   baos.write(i);
				   }   
				   byte[] outputByte=baos.toByteArray();                      
			       retString=new String(outputByte,remoteCharset);
			       StringReader stringReader=new StringReader(retString);
			       BufferedReader bufferReader=new BufferedReader(stringReader);
			       String line=null;
			       // readLine accepts \n, \r and \r\n, so separators are dropped and a final
			       // separator adds no empty line.
			       while((line= bufferReader.readLine())!=null){
			    	   ret.add(line);
			       }
			      return ret; 
			   }else {
				   // Thrown inside the try and caught just below, so a non-200 status ends as a
				   // printed stack trace and an empty list, not as an exception to the caller.
				   throw new PlatException("HTTP connect fails: url:"+remoteUrl);
				}							
				
			} catch (Exception e) {
	             e.printStackTrace();			
			}
		}
		return ret;
	}
	/**
	 * Same fetch as the line form but returns the raw bytes. It also sets tempFileName, and any
	 * failure, including a non-200 status, yields null.
	 */
	public byte[] readFile(String fileUUID) {
		byte[] retByte=null;
		
		if (this.storageService != null) {
			try {
			   
			   String remoteUrl=CloudRes.getStoreUrl()+fileUUID;
			   HttpClient client = new HttpClient();  
			   GetMethod method = new GetMethod();  
			   URI remoteURI=new URI(remoteUrl,true,"UTF-8");
			   method.setURI(remoteURI); 			  
			   client.executeMethod(method); 
			  
			   if (method.getStatusCode() == HttpStatus.SC_OK) {
				   InputStream is = method.getResponseBodyAsStream();
				   Header content = method.getResponseHeader("Content-Disposition");
				   String headerValue = content.getValue();
				   //获取文件名
				   this.getFileName(headerValue);
				   ByteArrayOutputStream baos=new ByteArrayOutputStream();
				   int i=-1;
				   while((i=is.read())!=-1){
					   baos.write(i);
				   }
			      return baos.toByteArray();
			   }else {
				   throw new PlatException("HTTP connect fails: url:"+remoteUrl);
				}												
			} catch (Exception e) {
	             e.printStackTrace();	
	             return retByte;
			}
		}		
		return retByte;
	}

	@Deprecated
	public BufferedReader newReader(String fileName, String charset) {
		throw new PlatException("method not supported");
	}

	/**
	 * Like the other deprecated methods here (length, copy, reader, writer and streams), this
	 * always throws PlatException.
	 */
	@Deprecated
	public InputStream newInputStream(String fileName) {
		throw new PlatException("method not supported");
	}
    /**
     * 以当前租户和用户创建文件，返回文件UUID。
     * 租户或用户为空时使用默认租户ID和应用服务名称。
     */
	public String createFile(String fileName,InputStream inputStream) {
		String uuid=null;
		if (this.storageService != null) {
			// Tenant and user come from the current thread's UserSession. A null or empty value
			// falls back to CloudRes.getCloudPlatStoreId() or FrameworkInfo.getProjectEname()
			// respectively.
			String tenantId=UserSession.getTenantId();
			String userName=(String)UserSession.getUserId();
			if(tenantId==null||"".equals(tenantId)){
				 tenantId=CloudRes.getCloudPlatStoreId();
				 }
			if(userName==null||"".equals(userName)){
				userName=FrameworkInfo.getProjectEname();
			}		
			uuid=this.createFile(fileName, tenantId,  userName, inputStream);
		}
		return uuid;
	}
	/**
	 * 调用存储服务保存文件，参数依次为:
	 * 租户ID
	 * 应用名称(两次)
	 * 文件名称
	 * 文件后缀
	 * 流数据
	 */
	private String createFile(String fileName,String tenantId,String userName,InputStream inputStream){
		String uuid = null;
		String[]  spliter= this.filenameSpliter(fileName);
		try {
			// Base name and extension come from filenameSpliter, so "a.txt" is sent as "a" and
			// ".txt". A failed invocation is printed and the method returns null.
			uuid=(String)this.storageMethod.invoke(this.storageService, new Object[]{tenantId,userName,userName,spliter[0],spliter[1],inputStream});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uuid;
	}
	

	public String createFile(String fileName, List<String> lines, String charset) {
		String uuid=null;
		if(charset==null){
			charset=DEFAULT_CHARSET;
		}
		if (this.storageService != null) {
			 // Every line, the last included, is ended with \r\n before encoding, so {"x","y"} is
			 // stored as "x\r\ny\r\n". A null charset means UTF-8.
			 StringWriter sw=new StringWriter();
			 for(String line:lines){
				 sw.append(line);
				 sw.append("\r\n");
			 }
			 byte[] inputByte=null;
			 try {
				inputByte=sw.toString().getBytes(charset);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			 InputStream inputStream=new ByteArrayInputStream(inputByte);
			String tenantId=UserSession.getTenantId();
			String userName=(String)UserSession.getUserId();
			if(tenantId==null||"".equals(tenantId)){
				 tenantId=CloudRes.getCloudPlatStoreId();
				 }
			if(userName==null||"".equals(userName)){
				userName=FrameworkInfo.getProjectEname();
			}
			uuid=this.createFile(fileName, tenantId,userName, inputStream);
			return uuid;
		}
		return uuid;
	}
	

	public String writeFile(String fileUUID, List<String> lines,String charset, boolean append) {
		if (append) {
				// getFile supplies the tenant, application and name the rewritten file is stored
				// under. An unknown UUID throws PlatException, and the returned value is the UUID
				// of the newly created file.
				String[] fileInfo=this.getFile(fileUUID);
			   if(fileInfo!=null){
				   String fileName=null;
				   // A name left by an earlier read on this instance replaces the UUID as the read
				   // key and is then cleared, though the readFile call below may set it again.
				   if(tempFileName!=null){
					   fileName=tempFileName;
					   tempFileName=null;
				   }else{
					   fileName=fileUUID;
				   }
				   // readFile returns an empty list on any fetch failure, in which case only the
				   // new lines are stored.
				   List<String> rets=this.readFile(fileName, charset);
				   StringWriter sw=new StringWriter();
				   for(String ret:rets){
					   sw.append(ret);
					   sw.append("\r\n");					  
				   }
				   for(String line:lines){
					   sw.append(line);
					   sw.append("\r\n");
				   }
				   List<String> inputLines=new ArrayList<String>();
				   inputLines.add(sw.toString());
				   byte[] inputByte=null;
				   try {
					inputByte=sw.toString().getBytes(charset);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				 InputStream inputStream=new ByteArrayInputStream(inputByte);
				  String uuid=this.createFile(fileInfo[2],fileInfo[0],fileInfo[1], inputStream);
				  return uuid;
			   }else {
				   throw new PlatException("file "+fileUUID+"not exists");
			}

		} else {
			// Without append, fileUUID serves as the new file's name and a fresh file is created
			// under the session's tenant and user.
			return this.createFile(fileUUID, lines, charset);
		}
	}

	public String writeFile(String fileUUID, byte[] data, boolean append) {
		if (append) {
			String[] fileInfo=this.getFile(fileUUID);
		   if(fileInfo!=null){
			   String fileName=null;
			   if(tempFileName!=null){
				   fileName=tempFileName;
				   tempFileName=null;
			   }else{
				   fileName=fileUUID;
			   }
			  byte[] ret=this.readFile(fileName);
			  ByteArrayOutputStream baos=new ByteArrayOutputStream();
			  byte[] inputByte=null;
			  try {
				baos.write(ret);
				baos.write(data);
				inputByte=baos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
				 InputStream inputStream=new ByteArrayInputStream(inputByte);
				  // As in the line form, the old bytes followed by data become a new file whose
				  // UUID is returned.
				  String uuid=this.createFile(fileInfo[2], fileInfo[0],fileInfo[1], inputStream);
				  return uuid;
		   }else {
			   throw new PlatException("file "+fileUUID+"not exists");
		}
		} else { //非追加，直接创建
			InputStream inputStream=new ByteArrayInputStream(data);
			// fileUUID becomes the name of the new file, which is stored under the session's
			// tenant and user.
			return this.createFile(fileUUID, inputStream);
		}
	}

	@Deprecated
	public BufferedWriter newWriter(String fileName, String charset,boolean append) {
		throw new PlatException("method not supported");
	}

	@Deprecated
	public OutputStream newOutputStream(String fileName, boolean append) {
		throw new PlatException("method not supported");
	}

	public void deleteFile(String fileUUID) {
		if (this.storageService != null) {
		   try {
			   // Any exception from delete is printed and swallowed, so the caller cannot tell
			   // whether the file was removed.
			   this.deleteMethod.invoke(this.storageService, fileUUID);
		   } catch (Exception e) {
			   e.printStackTrace();
		   }			
		}
	}
}
