/*
 * Serves an iWebOffice client from stored attachments. getFile loads the message from the request
 * and accepts only a POST that carries the DBSTEP marker and an OPTION of LOADFILE or SAVEFILE.
 * LOADFILE sends back the attachment's file. SAVEFILE writes the sent body over the file through
 * replaceFile. Attachment records come from the fileUpLoadManager bean, which is fetched from
 * Spring once and shared by every static method.
 */
package com.renrirex.iplat4j.eu.iWebOffice;

import DBstep.iMsgServer2000;

import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.eu.af.config.ConfigManager;
import com.renrirex.iplat4j.eu.af.config.FileUpLoadManager;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * 设计说明：此类为iWebOffice提供服务器上文件的读取与保存。
 * 
 */
public class IWebOfficeUtil {
	private static Logger logger=LoggerFactory.getLogger(IWebOfficeUtil.class);
	
	private static FileUpLoadManager fileUpLoadManager= (FileUpLoadManager) SpringApplicationContext.getBean("fileUpLoadManager");
	/**
	 * 按OPTION读取（LOADFILE）或保存（SAVEFILE）服务器上的文件
	 * 
	 * @param request
	 * @param response
	 */
	public static void getFile(HttpServletRequest request,
			HttpServletResponse response){
		iMsgServer2000 MsgObj = new iMsgServer2000(); // 创建消息对象
		// The request must be loaded into MsgObj before any GetMsgByName call can return its
		// fields.
		MsgObj.Load(request); // 初始化消息对象
		String mOption = MsgObj.GetMsgByName("OPTION"); // 获取OPTION值
		// 验证请求合法性
		if (request.getMethod().trim().toLowerCase().equals("post")
				&& MsgObj.GetMsgByName("DBSTEP").equalsIgnoreCase("DBSTEP")
				&& mOption != null && (mOption.equalsIgnoreCase("LOADFILE") || mOption.equalsIgnoreCase("SAVEFILE"))) {

				if (mOption.equalsIgnoreCase("LOADFILE")) {
					String mRecordID = MsgObj.GetMsgByName("RECORDID");
					File file = getFile(mRecordID);
					// A missing RECORDID reaches here as a null file, so it gets the same "not
					// found" reply as a path that does not exist.
					if (file == null || !file.isFile() || !file.exists()) {
						MsgObj.MsgError("文件不存在!");
						MsgObj.Send(response);
						return;
					}

					try {
						MsgObj.MsgFileLoad(file.getPath());
						MsgObj.SetMsgByName("STATUS", "打开成功!");
						// On success an empty error text is sent together with the STATUS message.
						MsgObj.MsgError("");
						MsgObj.Send(response);
					} catch (Exception e) {
						e.printStackTrace();
						MsgObj.MsgError("文件打开失败！");
						MsgObj.Send(response);
					}
				} else {
					String mRecordID = MsgObj.GetMsgByName("RECORDID");

					byte[] fileData = MsgObj.MsgFileBody();

					// replaceFile closes this stream after the copy completes.
					ByteArrayInputStream inputStream = new ByteArrayInputStream(fileData);
					try {
						replaceFile(mRecordID, inputStream);
						MsgObj.SetMsgByName("STATUS", "保存成功!");
						MsgObj.MsgError("");
						MsgObj.Send(response);

					} catch (Exception e) {						
						// The client receives replaceFile's own message, for example "您要修改的附件不存在"
						// when no attachment record matches the id.
						MsgObj.MsgError(e.getLocalizedMessage());
						MsgObj.Send(response);
					}
				}
		} else{
			MsgObj.MsgError("错误的请求类型!");
			MsgObj.Send(response);
		}
	}
	
	
	//获取文件类型
	public static String getFileType( String attachmentId){
		// Returns "" when the id is null or no record exists. Otherwise it returns a dot plus
		// extName, so "doc" becomes ".doc". A record without extName gives ".null" because of the
		// string concatenation.
		String fileType = "";

		if (attachmentId != null) {
			Map EUAF03= fileUpLoadManager.getAttachment(attachmentId);
			if (EUAF03 != null) {
				String extName= EUAF03.get("extName")+"";
				fileType=new StringBuilder(".").append(extName).toString();
				
			}
		}
		
		
		return fileType;
	}
	//更新附件
	public static void updateFile(PageContext pageContext){
		fileUpLoadManager.updateAttatchment(pageContext);
	}
	
	
	/**
	 * 设计说明：用传入的数据流替换附件对应的文件，文件位于模板根目录下的附件目录中。
	 */
	public static void replaceFile( String attachmentId ,InputStream in) throws Exception{
		FileOutputStream fos=null; 
		Map EUAF03= fileUpLoadManager.getAttachment(attachmentId);
		if (EUAF03!= null) {
			// Appending "" turns a missing entry into the text "null" inside the path.
			String chgName= EUAF03.get("chgName")+"";		
			String dir= EUAF03.get("dir")+"";	
			try {
				
								
				//文件的存放目录
				String fileAbPath =new StringBuilder(String.valueOf(getDirName(true))).append(
						File.separator).append(dir).append(
								File.separator).append(chgName).toString();
				File file= new File(fileAbPath);
				if (file.exists()) {
					file.delete();
				}
				 fos= new FileOutputStream(fileAbPath);
				 int size = -1;
		         byte [] data = new byte[1024];
		         //写入文件
		         while((size=in.read(data))!=-1){
                     fos.write(data,0,size);
                 }
		         fos.close();
		         in.close();
		               
			}catch (IOException e) {
				e.printStackTrace();
				logger.error("附件不存在,修改失败");
				throw new Exception("附件不存在,修改失败");
			}catch(IllegalStateException e){
				logger.error("附件上传转换失败");
				throw new Exception("附件上传转换失败");			
			}			
		}else{			
			throw new Exception("您要修改的附件不存在");
		}
	}
	
   
	/**
	 * 设计说明：得到保存文件的根目录，isTemp为true时取模板根路径配置，
	 * 	否则取临时文件路径。
	 * @param isTemp
	 * @return
	 */
	private static String getDirName(boolean isTemp) {
		   // configManager is fetched on every call but is used only when isTemp is false.
		   ConfigManager configManager= (ConfigManager) SpringApplicationContext.getBean("configManager");
	       String path;
	       if (isTemp) {
	    	   path=Resources.getValue("iPlatConfig", "iplat.ew.templateRootPath");
	       }else{
	    	   path=configManager.getTempFilePath();
	       }	      
			return path;
	   }
	
	/**
	 * 根据附件id获取文件
	 */
	private static File getFile(String attachmentId) {
		File file = null;
		if (attachmentId != null) {
			// The File may not exist on disk; getFile's LOADFILE branch checks this before using
			// it.
			String path=fileUpLoadManager.getFilePath(attachmentId);
			file= new File(path);
		}		
		return file;
	}
}
