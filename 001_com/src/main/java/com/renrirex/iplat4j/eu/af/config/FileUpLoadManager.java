/*
 * Stores attachment files on disk and records them through `dao` as EUAF02 rows, keyed by a
 * sequence id, and EUAF03 rows, whose docId points at an EUAF02 id and whose chgName is the stored
 * name relative to a root directory. The upload paths all follow the same steps: look up the
 * EUAF01 row by code, make sure an EUAF02 id exists, write the bytes, then insert an EUAF03 row
 * with an id from `idGenerator`. The upload paths take multipart requests, byte arrays, Base64
 * text, serialized `Document` lists or a directory listing. Download, delete, overwrite and copy
 * find the file from the attachment row: first root/dir/chgName, then root/fileCode/chgName. `dao`
 * and `idGenerator` must be injected through their setters before any call, while the root
 * directory comes from a Spring bean and a resource key on each call.
 */
package com.renrirex.iplat4j.eu.af.config;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.md.common.SeqBiz;
import com.renrirex.iplat4j.eu.af.domain.Document;
import com.renrirex.iplat4j.eu.af.domain.EUAF01;
import com.renrirex.iplat4j.eu.af.domain.EUAF02;
import com.renrirex.iplat4j.eu.af.domain.EUAF03;
import com.renrirex.iplat4j.eu.af.domain.EUAF06;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.apache.axis.encoding.Base64;
import org.apache.commons.lang.StringUtils;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

public class FileUpLoadManager {
	
	private static Logger logger = LoggerFactory.getLogger(FileUpLoadManager.class);
	
	/**
	 * Separator used both to split an original name into fileName and extName and to join them
	 * back for download names.
	 */
	private final String dot = ".";
	/**
	 * Marker written into EUAF02 fileCode by refDocument; cleanDocument passes the same value to
	 * EUAF02.queryNotRef to pick the documents it deletes.
	 */
	private final String fileRefCode= "1";
	
	/**
	 * Only reachable through its getter and setter; getDirName fetches the "configManager" bean
	 * from Spring instead of reading this field.
	 */
	private ConfigManager configManger;
	private Dao dao;
	//流水号生成
	private SeqBiz idGenerator;
	
	/**
	 * Readonly value that marks an attachment as hidden: updateAttachmentsAsHidden writes it,
	 * getFilesInfo skips rows carrying it, and uploadFile compares the "hide" request parameter
	 * against its text "9".
	 */
	private final int hidden = 9;//文件表示为隐藏了，上传窗口不需要显示

	/**
     * 获取文档路径
     * 
     * @param euaf01对象
     * @param flag true:temp路径 false:正式路径
     * @return String
     */
	 public String getFilePath(EUAF01 euaf01, boolean flag){
		 // A true flag selects the iplat.ew.templateRootPath resource and a false flag selects the
		 // config manager's temp path. With root "/data" and fileCode "A1" the result is
		 // "/data/A1/"; a null euaf01 gives "/data/". The result always ends in a separator, so
		 // callers append relative names directly.
		 String path = getDirName(flag);
		 path += File.separator;
		if(euaf01 != null){
			path += euaf01.getFileCode() + File.separator;
		} 
	    	return path;
	    }
	 /**
	     * 获取EUAF01对象
	     * @param code
	     * @return EUAF01对象
	     */
	    public EUAF01 getEUAF01(String code){
	    	HashMap map = new HashMap();
	    	map.put("fileCode", code);
	    	// Only the first matching row is used; null is returned when the code has no EUAF01
	    	// row, and most callers then fail on getFileId or getFileCode.
	    	List<EUAF01> list = dao.query("EUAF01.queryPath", map);
	    	if(list.size() > 0){
	    		return list.get(0);
	    	}
	    	return null;
	    }
	    
	    /**
	     * 获取EUAF02对象
	     * @param docId
	     * @return EUAF02对象
	     */
	    private List<EUAF02> getEuaf02(String docId){
	    	HashMap map = new HashMap();
	    	map.put("id", docId);
	    	// Returns every EUAF02 row with this id, possibly an empty list; callers that use
	    	// get(0) need the document to exist.
	    	return dao.query("EUAF02.query", map);
	    }
	    
	    /**
	     * 获取EUAF03集合
	     * @param docId
	     * @return EUAF03的集合
	     */
	    public List<EUAF03> getEuaf03List(String docId){
	    	Map map = new HashMap();
	    	map.put("docId", docId);
	    	// Returns all attachments of the document, hidden ones included; getFilesInfo uses the
	    	// same statement but also passes an orderBy value.
	    	return (List<EUAF03>)dao.query("EUAF03.queryAattchments", map);
	    }
	    
	    /**
	     * 临时文档创建方法
	     * @param String documentId
	     * @return documentId
	     */
	    public String createDocment(String documentId,EUAF01 euaf01){

			// The incoming documentId is discarded; the id always comes from the "EUAF02"
			// sequence. euaf01 must be non-null or getFileId throws NullPointerException.
			EUAF02 euaf02 = new EUAF02();
			euaf02.setFileId(euaf01.getFileId());
			long euaf02Id = idGenerator.getNextValue("EUAF02", "", "","");
			euaf02.setId(euaf02Id);
			documentId = String.valueOf(euaf02Id);
			dao.insert("EUAF02.insert", euaf02);
			return documentId;
	    }
	    
	    /**
	     * 若文档不在统计范围之内，则增加到统计表中
	     * @param documentId
	     * @return documentId
	     */
	    public String addDocment(String documentId,EUAF01 euaf01){

			EUAF02 euaf02 = new EUAF02();
			euaf02.setFileId(euaf01.getFileId());
			// Unlike createDocment, this reuses the caller's id, so it must be numeric or
			// Long.valueOf throws NumberFormatException; it is used when a client already holds an
			// id that has no EUAF02 row yet.
			euaf02.setId(Long.valueOf(documentId));
			dao.insert("EUAF02.insert", euaf02);
			return documentId;
	    }
	    
	    /**
	     * 获取本地路径的配置信息
	     * @param flag
	     * @return String
	     */
	    private String getDirName(boolean flag){
	    	
	    	// Looks the bean up on every call, so a change to the configured temp path takes
	    	// effect without re-creating this manager.
	    	ConfigManager configManager = (ConfigManager) SpringApplicationContext.getBean("configManager");
	    	String path;
	    	if (flag){
	    		path = Resources.getValue("iPlatConfig", "iplat.ew.templateRootPath");
	    	}else{
	    		path = configManager.getTempFilePath();
	    	}
	    	return path;
	    }
	    
	    
    /**
     * 文件上传(批量上传)
     * @param pageContext
     * @return String
     * @throws Exception
     */
    public String uploadFile(PageContext pageContext) throws Exception{

    	CommonsMultipartResolver multipartResolver = null;
    	multipartResolver = new CommonsMultipartResolver();
    	HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();  
		String code = request.getParameter("code");
		String documentId = request.getParameter("document_ID");
		String hide = request.getParameter("hide");
		String period = request.getParameter("period");
		// When hide is "9" and a document id is supplied, the document's earlier attachments are
		// marked hidden before the new files are added, so getFilesInfo afterwards lists only this
		// batch.
		if(String.valueOf(hidden).equals(hide)
                     && StringUtils.isNotBlank(documentId)) {//文件表示为隐藏了，上传窗口不需要显示
		    updateAttachmentsAsHidden(documentId);
		}

		// The two substrings expect the date directory text to begin and end with a separator:
		// "/yyyy/M/dd/" gives dateStr "yyyy/M/dd" for parsing and dateDir "yyyy/M/dd/" for
		// building paths. Without that shape, the parse below throws ParseException.
		String oldStr = FileUtils.getFileDirByDate();
    	String dateStr = oldStr.substring(1,oldStr.length()-1);
    	String dateDir = oldStr.substring(1);
    	//当天已过去的毫秒数
    	DateFormat format1 = new SimpleDateFormat("yyyy"+File.separator+"M"+File.separator+"dd");
        Date date = null;
    	date = format1.parse(dateStr);
    	// Milliseconds since local midnight of the parsed day, used as a name prefix; at 10:00:00
    	// this is 36,000,000.
    	Long dateLong = System.currentTimeMillis()-date.getTime();
    	
    	EUAF01 euaf01 = getEUAF01(code);
		// Files go under the template root plus the code's fileCode, not under the temp path.
		String filePath = getFilePath(euaf01, true);
		
    	// The date subdirectory is created on demand; the result of mkdirs is not checked, so a
    	// failure only shows up later when transferTo throws.
    	File dir = new File(filePath + dateDir);   
    	if(!dir.exists()){   
    	    dir.mkdirs();   
    	}
    	String attachmentID = "";
    	String loginId = UserSession.getLoginName();
		 // An empty id gets a fresh EUAF02 row. A supplied id is only inserted when EUAF02.query
		 // counts no row for it, so repeated uploads to one id reuse one document.
		 if(StringUtils.isEmpty(documentId)){
			documentId = createDocment(documentId,euaf01);
		}else{
			Map map = new HashMap();
			map.put("id", documentId);
		    int resultSize = dao.count("EUAF02.query", map);
			if(resultSize<1){
				documentId = addDocment(documentId,euaf01);
			}
	    }
    		
        //解析多部分请求
        MultipartHttpServletRequest multipartRequest = multipartResolver.resolveMultipart(request);
        Iterator fileNames = multipartRequest.getFileNames();
        String uuid = null;
        while(fileNames.hasNext()) {
        	
            String name = (String) fileNames.next();
            CommonsMultipartFile multipartFile = (CommonsMultipartFile) multipartRequest.getFile(name);
            
          //当前的文件的名字
            String originalFileName = multipartFile.getOriginalFilename();
            String fileName = originalFileName;
          //文件大小
            Long fileSize = multipartFile.getSize();
            // A file input left empty arrives with an empty original name; it is skipped before
            // anything is written or inserted.
            if (fileName.equals("")){
				continue;
			}
            String extName = "";
            
            // Requiring index > 0 keeps a leading-dot name such as ".profile" whole with an empty
            // extName, while "a.tar.gz" splits into "a.tar" and "gz".
            int index = originalFileName.lastIndexOf(dot);
            if(index>0) {
            	fileName = originalFileName.substring(0, index);
            	extName = originalFileName.substring(index+1,originalFileName.length());
            }
            String chgName = "";
            // Stored name is dateDir + milliseconds + "_" + hex UUID + "." + extension, relative
            // to filePath; an empty extension leaves a trailing dot. The UUID keeps two files in
            // the same millisecond apart.
            chgName = dateDir + dateLong + "_" + UUIDHexIdGenerator.generate().toString() + dot+extName;

            multipartFile.transferTo(new File(filePath + chgName));
            // A second UUID, separate from the one inside chgName, is stored on the row and
            // returned to the client; deleteAttachmentByIdAndUUid matches on it.
            uuid = UUIDHexIdGenerator.generate().toString();
            EUAF03 euaf03 = new EUAF03();
            euaf03.setChgName(chgName);
            euaf03.setFileName(fileName);
            euaf03.setExtName(extName);
            euaf03.setFileSize(fileSize);
            euaf03.setDocId(Long.valueOf(documentId));
            euaf03.setRecRevisor(loginId);
            // 上传时生成uuid
            euaf03.setUuid(uuid);
            euaf03.setRecReviseTime(DateUtils.toDateTimeStr14(new Date()));
            if(StringUtils.isNotBlank(period)){
            	euaf03.setPeriod(period);
            }
            //EUAF03编号
            long value = idGenerator.getNextValue("EUAF03","","","");
            // Only the id of the last inserted attachment survives the loop. With no non-empty
            // files, attachmentID stays "" and uuid stays null.
            attachmentID = String.valueOf(value);
            euaf03.setId(value);
            dao.insert("EUAF03.insert", euaf03);
        }

        SecurityBridge b = SecurityBridgeFactory.getBridge();
    	String recRevisorName = b.getUserDisplayName(loginId);
    	
    	// Builds the reply by hand: a null uuid is written as the text null inside quotes, and the
    	// values are appended as they are, without going through toJsonText.
    	StringBuffer jsonStr = new StringBuffer().append("{\"attachmentID\":")
		.append("\"").append(attachmentID).append("\",")
		.append("\"documentID\":").append("\"").append(documentId).append("\",")
		.append("\"recRevisor\":").append("\"").append(loginId).append("\",")
		.append("\"recRevisorName\":").append("\"").append(recRevisorName).append("\",")
		.append("\"uuid\":").append("\"").append(uuid).append("\",")
		.append("\"recReviseTime\":").append("\"").append(DateUtils.toDateTimeStr14(new Date())).append("\"}");
    	return jsonStr.toString();
    }
    
	/**
	* 更新文档下所有附件的文件信息
	* @param docId,keyWord,summary,author
	*/
	public void submitFileInfo(String docId,String keyWord,String summary,String author){

	// Writes the same key, summary and author onto every attachment of the document, hidden ones
	// included, with one update per row.
	List<EUAF03> list = getEuaf03List(docId);
	for(EUAF03 euaf03:list){
		euaf03.setKey(keyWord);
		euaf03.setSummary(summary);
		euaf03.setAuthor(author);
		dao.update("EUAF03.updateInfo",euaf03);
	}
	}
	
	/**
	 * 文档下载
	 * 下载前要确定路径的正确性
	 * @param pageContext
	 * @throws Exception
	 */
	public void downLoad(PageContext pageContext) throws Exception{
		HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
    	
		String attachmentId = request.getParameter("attachmentId");
    	// The map comes straight from EUAF03.queryAattchment. String.valueOf turns a missing
    	// column into the text "null", which isNotBlank accepts, so a null extName yields a name
    	// ending in ".null".
    	Map attachment = getAttachment(attachmentId);
    	if(attachment != null){
    		String fileName = String.valueOf(attachment.get("fileName"));
    		String chgName =  String.valueOf(attachment.get("chgName"));
    		String extName =  String.valueOf(attachment.get("extName"));
    		String dir =  String.valueOf(attachment.get("dir"));
    		if(StringUtils.isNotBlank(extName)) {
    			fileName = fileName + dot+extName;
    		}
    		//定义文件流对象
    	    OutputStream outp = null;
    	    FileInputStream in = null;
			//获取文件的绝对路径
    	    try{
    	    	// Tries root/dir/chgName first and falls back to root/fileCode/chgName. The
    	    	// fallback is not checked; when it is also absent, FileInputStream throws
    	    	// FileNotFoundException, which the catch below turns into the generic not-found
    	    	// Exception.
    	    	String filePath = getDirName(true)+File.separator+dir+File.separator+chgName;
    	    	File file = new File(filePath);
    	    	if(!file.exists()){
					filePath = getDirName(true)+File.separator+ String.valueOf(attachment.get("fileCode")) +File.separator+chgName;
					file = new File(filePath);
				}
    	    	in = new FileInputStream(file);//声明定文件下载时的输入流
    	    	// Clears anything already buffered for the response, so the page's own output does
    	    	// not precede the file bytes.
    	    	response.reset();    //清空缓存区域的内容
    	    	outp = response.getOutputStream();
                response.setContentType("application/x-msdownload");
            	// The name is encoded to GB2312 bytes and re-read as ISO-8859-1, so the header
            	// carries those raw bytes unchanged; commas are removed from the name.
            	response.setHeader("Content-Disposition","attachment;filename="+new String(fileName.getBytes("GB2312"),"ISO-8859-1").replaceAll(",", ""));//设置下载框的显示文件名称
                byte[] b = new byte[1024];
            	int i = 0;
            	// Copies in 1 KB chunks until read returns -1.
            	while((i = in.read(b))>0){
            		outp.write(b,0,i);
            	}
    		}catch (IOException e) {    			
    			throw new Exception("下载文件在服务器中不存在");
    		}finally {
    			// Runs on success and on failure, so the file handle is released and the response
    			// output is flushed and closed either way.
    			if(in != null)
    				in.close();
    			if(outp != null){
    				outp.flush();
    				outp.close();
    			}
			}
    	}else{
    		throw new Exception("下载文件在服务器中不存在");
    	}
    	
	}
	
	/**
	 * 删除单个文档，同时删除文件夹下面的硬盘文件
	 * @param attachmentId
	 */
	public void deleteAttachment(String attachmentId){
		Map attachment = getAttachment(attachmentId);
		if(attachment!=null){
    		String chgName =  String.valueOf(attachment.get("chgName"));
    		String extName =  String.valueOf(attachment.get("extName"));
    		String dir =  String.valueOf(attachment.get("dir"));
    		Map map = new HashMap();
    		map.put("id", attachmentId);
    		// The database row is deleted first; the disk file is removed only when that delete
    		// reports at least one row. The caller learns neither outcome, since the method
    		// returns nothing.
    		boolean delSuccess = dao.delete("EUAF03.delete", map)>0;
    		File file = new File(getDirName(true)+File.separator+dir+File.separator+chgName);
    		if (!file.exists()) {
				file = new File(getDirName(true)+File.separator+String.valueOf(attachment.get("fileCode"))+File.separator+chgName);
			}
    		if (delSuccess && file.exists()) {
				delSuccess = file.delete();
			}
		}
	}
	
	/**
	 * 删除文档，根据文档id，在数据库表EUAF03中删除由此文档创建的文档，同时删除文件夹下面的硬盘文件
	 * @param docId
	 * @return boolean
	 */
	public boolean deleteDoc(String docId){
		List<EUAF03> list = getEuaf03List(docId);
		Map attachmentMap = new HashMap();
		try {
			for(EUAF03 euaf03:list){
				// One map is reused, and its "id" entry is overwritten on every pass.
				attachmentMap.put("id", euaf03.getId());
				String chgName = String.valueOf(euaf03.getChgName());
	    		// The path has to be resolved before the row is deleted: getFilePath reads the
	    		// EUAF03 row and would return "" once the row is gone.
	    		String filePath = getFilePath(String.valueOf(euaf03.getId()));
				boolean delSuccess = dao.delete("EUAF03.delete", attachmentMap)>0;
	    		File file = new File(filePath);
	    		if (delSuccess && file.exists()) {
					delSuccess = file.delete();
				}
			}
			HashMap hashMap = new HashMap();
			hashMap.put("id", docId);
			// After the attachments, the document's EUAF02 and EUAF07 rows are removed by the same
			// id. Any exception prints a stack trace and returns false; deletions already done in
			// this method are not reverted here.
			dao.delete("EUAF02.delete", hashMap);
			dao.delete("EUAF07.delete", hashMap);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}

	/**
	 * 将用户之前上传的文件设置为隐藏，便于多文档实例
	 * @param docId
	 * @return boolean
	 */
	public boolean updateAttachmentsAsHidden(String docId) {
		List<EUAF03> list = getEuaf03List(docId);
		try {
			for (EUAF03 euaf03 : list) {
				// A null summary is replaced by a single space before the update. An empty list
				// still returns true.
				euaf03.setReadonly(hidden);
				if (euaf03.getSummary() == null) {
					euaf03.setSummary(" ");// 保存时必须这个字段不为空字符串
				}
				dao.update("EUAF03.updateInfo", euaf03);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	
	/**
	 * 统计文件的个数
	 * @param documentId
	 * @return int
	 */
	public int getFilesCount(String documentId){

		// Counts every attachment row, including hidden ones, so the result can exceed the number
		// of entries in getFilesInfo.
		List<EUAF03> list = getEuaf03List(documentId);
		return list.size();
	}
			

	
	/**
	 * 获取文档下未隐藏附件的信息(JSON数组)
	 * @param documentId
	 * @param orderBy 排序条件
	 * @return String
	 */
	public String getFilesInfo(String documentId, String orderBy){
		Map map = new HashMap();
    	map.put("docId", documentId);
    	map.put("orderBy", orderBy);
		// orderBy is handed to the query unchanged; the statement decides how it is used.
		List<EUAF03> list = dao.query("EUAF03.queryAattchments", map);

		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(EUAF03 euaf03:list){
			// Rows with readonly 9 are left out of the array entirely.
			if(euaf03.getReadonly()==hidden){//文件表示为隐藏了，上传窗口不需要显示
				continue;
			}
			String fileName = euaf03.getFileName();
			String extName = euaf03.getExtName();
			if(StringUtils.isNotBlank(extName)) {
				fileName = fileName + dot+extName;
	    	}
			
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			String recRevisor = euaf03.getRecRevisor();
			String recRevisorName = "";
			if(StringUtils.isNotBlank(recRevisor)) {
				recRevisorName = b.getUserDisplayName(recRevisor);
			}

			
			// String fields go through toJsonText. attachmentID, readOnly, recReviseTime and
			// fileSize are written unquoted, so they must already be valid JSON literals.
			sb.append("{\"fileName\":").append("\"" + toJsonText(fileName) + "\"").append(",")
            .append("\"attachmentID\":").append(euaf03.getId()).append(",")
            .append("\"readOnly\":").append(euaf03.getReadonly()).append(",")
            .append("\"extName\":").append("\"" + toJsonText(euaf03.getExtName()) + "\"").append(",")
            .append("\"recRevisor\":").append("\"" + toJsonText(recRevisor) + "\"").append(",")
            .append("\"recRevisorName\":").append("\"" + toJsonText(recRevisorName) + "\"").append(",")
            .append("\"recReviseTime\":").append(euaf03.getRecReviseTime()).append(",")
            .append("\"fileSize\":").append(euaf03.getFileSize()).append(",")
            .append("\"uuid\":").append("\"" + toJsonText(euaf03.getUuid()) + "\"").append(",")
            .append("\"author\":").append("\"" + toJsonText(StringUtils.isNotBlank(euaf03.getAuthor()) ? euaf03.getAuthor() : "") + "\"").append(",")
            .append("\"summary\":").append("\"" + toJsonText(StringUtils.isNotBlank(euaf03.getSummary()) ? euaf03.getSummary() : "") + "\"").append(",")
            .append("\"key\":").append("\"" + toJsonText(StringUtils.isNotBlank(euaf03.getKey()) ? euaf03.getKey() : "") + "\"").append(",")
            .append("\"period\":").append("\"" + toJsonText(StringUtils.isNotBlank(euaf03.getPeriod()) ? euaf03.getPeriod() : "") + "\"")
            .append("}")
            .append(",");
		}
		// Drops the trailing comma only when at least one object was written; no visible
		// attachment yields "[]".
		if(sb.length()>1) sb.delete(sb.length()-1,sb.length());
        sb.append("]");

		return sb.toString();
	}
	 
	 
	private String toJsonText(Object value){
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer();
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			if(c=='"' || c=='\\'){
				out.append('\\').append(c);
			}else if(c<0x20 || c=='<' || c=='>' || c=='&' || c=='\'' || c==0x2028 || c==0x2029){
				out.append(String.format("\\u%04x", (int)c));
			}else{
				out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	* 保存文档属性
	* @param datas
	*/
	public void saveDocumentInfo(String datas){

		 // Expects records separated by '|', each "id,key,summary,author,readonly", such as
		 // "12,k,s,a,true|13,k2,s2,a2,false". A comma inside a value shifts the fields. split
		 // drops trailing empty fields, so "12,k,s,a," has only four parts and infos[4] throws
		 // ArrayIndexOutOfBoundsException.
		 String[] attachmentInfos =  datas.split("\\|");
	     for(String attachmentInfo:attachmentInfos){
			 EUAF03 euaf03 = new EUAF03();
			 String[] infos = attachmentInfo.split(",");
			 euaf03.setId(Long.valueOf(infos[0]));
	         euaf03.setKey(infos[1]);
	         euaf03.setSummary(infos[2]);
	         euaf03.setAuthor(infos[3]);
	         // Only the text "true" gives 1; anything else gives 0, which also clears a hidden
	         // marker of 9.
	         euaf03.setReadonly("true".equals(infos[4])?1:0);
	         dao.update("EUAF03.updateInfo",euaf03);
	     }
	}
	
	/**
	 * Returns the first raw row map with the keys the other methods read: fileName, chgName,
	 * extName, dir and fileCode. Returns null when there is no row.
	 */
	public Map getAttachment(String attachmentId){
		Map map = new HashMap();
		map.put("id", attachmentId);
		List<Map> list = dao.query("EUAF03.queryAattchment", map);
		if(list.size()>0){
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 修改文档，此方法只是上传一个文件，覆盖硬盘中原来的那个文件
	 * @param pageContext
	 * @return INFO STR
	 */
	public String updateAttatchment(PageContext pageContext){
    	CommonsMultipartResolver multipartResolver = null;
    	multipartResolver = new CommonsMultipartResolver();
    	HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();  
    	
    	String attachmentId = request.getParameter("attachmentId");
    	// The file on disk is overwritten in place; no column of the attachment row, such as size
    	// or name, is updated. An unknown id returns the not-exist message without parsing the
    	// request.
    	Map attachment = getAttachment(attachmentId);
		if(attachment!=null){
			String chgName =  String.valueOf(attachment.get("chgName"));
    		String dir =  String.valueOf(attachment.get("dir"));
			try {
				 CommonsMultipartFile multipartFile = null;
				 //解析多部分请求
		         MultipartHttpServletRequest multipartRequest = multipartResolver.resolveMultipart(request);
				 Iterator fileNames = multipartRequest.getFileNames();
				 while(fileNames.hasNext()) {
			        	
			            multipartFile = (CommonsMultipartFile) multipartRequest.getFile((String) fileNames.next());
			            // The path is resolved inside the loop for every uploaded part, so with
			            // several parts each one overwrites the same file and the last part wins.
			            File file =  new File(getDirName(true)+File.separator+dir+File.separator+chgName);
			            if (!file.exists()) {
							file = new File(getDirName(true)+File.separator+String.valueOf(attachment.get("fileCode"))+File.separator+chgName);
						}
			            multipartFile.transferTo(file);
				 }	
			} catch (IOException e) {
				logger.error("附件不存在,修改失败");
				return "文档修改失败";
			} catch (IllegalStateException e) {
				logger.error("附件上传转换失败");
				return "文档修改失败";
			}
			
			return "文档修改成功";

		}
		return "您要修改的附件不存在";
	}
	
	/**
	 * 获取swf流
	 * @param pageContext
	 */
	public void getSwfStream(PageContext pageContext) throws Exception{
		FileOutputStream out = null;
    	HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		String path = request.getParameter("path");
		// An empty path serves the default SWF under the web application root. Any other path must
		// resolve canonically to a location below the template root plus a separator; otherwise
		// the method returns without writing anything.
		if(path == null || "".equals(path)){
			path = request.getRealPath("/")+"EF/Images/attach/defaultSwf.swf";
		}else if(!new File(path).getCanonicalPath().startsWith(new File(getDirName(true)).getCanonicalPath()+File.separator)){
			System.err.println("文件转换异常，服务器SWF不存在,程序终止！");
			return;
		}
		// Headers are set only after the path check, so a rejected path leaves the response
		// untouched.
		response.reset();    //清空缓存区域的内容
		response.setContentType("application/x-shockwave-flash");
		OutputStream outp = null;
	    FileInputStream in = null;
		try{
    		outp = response.getOutputStream();
    		in = new FileInputStream(path);
    		byte[] b = new byte[1024];
        	int i = 0;
        	while((i = in.read(b))>0){
        		outp.write(b,0,i);
        	}
        	outp.flush();
		}catch (Exception e) {
			System.err.println("文件转换异常，服务器SWF不存在,程序终止！");
		}finally {
			if(in != null)
				in.close();
			if(outp != null)
				outp.close();
		}
	}
	
	/**
	 * 引用文档，同时将EUAF02中的fileCode字段更新
	 * @param docId
	 */
	public void refDocument(String docId){
		 // A blank docId does nothing. Otherwise every EUAF02 row with that id gets fileRefCode,
		 // which excludes it from cleanDocument's EUAF02.queryNotRef selection.
		 if(StringUtils.isNotBlank(docId)) {
				List<EUAF02> list = getEuaf02(docId);
				for(EUAF02 euaf02:list){
					euaf02.setFileCode(fileRefCode);
					dao.insert("EUAF02.update",euaf02);
				}
			}
	}

	/**
	 * 定时清理未引用文档
	 */
	public void cleanDocument(){
		Map map = new HashMap();
    	map.put("fileCode", fileRefCode);
		// Each document the query returns is deleted through deleteDoc, taking its files, EUAF03,
		// EUAF02 and EUAF07 rows with it. A false result from one document does not stop the loop.
		List<EUAF02> list = dao.query("EUAF02.queryNotRef", map);
		for(EUAF02 euaf02:list){
			deleteDoc(euaf02.getId().toString());
		}
	}
	
	/**
	 * 根据附件表外键获取附件List
	 * @param fileId
	 * @return
	 */
	public List<EUAF03> getAttachmentsByFileId(String fileId){
		Map map = new HashMap();
    	map.put("fileId", fileId);
    	return dao.query("EUAF03.query", map);
	}
	
	/**
	 * 根据附件表的PK获取附件真实路径
	 * @param attachmentId
	 * @return
	 */
	public String getFilePath(String attachmentId){
		// Returns "" when the attachment row is missing. The fallback path root/fileCode/chgName
		// is returned without checking that it exists.
		String ret = "";
		Map attachment = getAttachment(attachmentId);
		if(attachment!=null){
			ret = getDirName(true)+File.separator+attachment.get("dir")+File.separator+attachment.get("chgName");
			if(!new File(ret).exists()){
				ret = getDirName(true)+File.separator+attachment.get("fileCode")+File.separator+attachment.get("chgName");
			}
		}
		return ret;
	}
	    
    
	public void setConfigManger(ConfigManager configManger) {
	    	this.configManger = configManger;
	    }

	public ConfigManager getConfigManger() {
	    	return configManger;
	    }

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	public Dao getDao() {
		return dao;
	}

	public void setIdGenerator(SeqBiz idGenerator) {
		this.idGenerator = idGenerator;
	}

	public SeqBiz getIdGenerator() {
		return idGenerator;
	}

/**
 * 导入附件
 * @param attachementDatas
 * @param code
 * @return
 */
	public String importAttachMents(List<Map> attachementDatas,String code){
    	// Always creates a new EUAF02 document, even when attachementDatas is empty. Each map
    	// needs non-null "name" and "path", or toString throws NullPointerException.
    	EUAF01 euaf01 = getEUAF01(code);
		String documentId = createDocment("",euaf01);
		
		for (Map attachementData : attachementDatas) {
			//当前的文件的名字
			String name = attachementData.get("name").toString();
			String path = attachementData.get("path").toString();
			String fileName = name;
			String extName = "";
			
			int index = name.lastIndexOf(dot);
			if(index>0) {
				fileName = name.substring(0, index);
				extName = name.substring(index+1,name.length());
			}
			
			EUAF03 euaf03 = new EUAF03();
			// The given path is stored as chgName as it is; no file is copied, and size, uuid and
			// revisor stay unset.
			euaf03.setChgName(path);
			euaf03.setFileName(fileName);
			euaf03.setExtName(extName);
			euaf03.setDocId(Long.valueOf(documentId));
			euaf03.setRecReviseTime(DateUtils.toDateTimeStr14(new Date()));
			//EUAF03编号
			long value = idGenerator.getNextValue("EUAF03","","","");
			euaf03.setId(value);
			dao.insert("EUAF03.insert", euaf03);
		}
    	return documentId;
    }
	
	/**
	 * 将一个文档从一个文件夹下复制到另一个文件夹中
	 * @param docId，文档表中的主键
     * @param code，目标文件夹的编码
	 * @return
	 */
	public EUAF06 copyDocument(String docId,String code){
		EUAF06 euaf06 = new EUAF06();

		// 新增EUAF02
		List<EUAF02> euaf02List = getEuaf02(docId);
		// get(0) throws IndexOutOfBoundsException when docId has no EUAF02 row. A null euaf01 from
		// an unknown code fails at the next getFileId call; copyAttachments checks for that case
		// explicitly.
		EUAF02 euaf02 = euaf02List.get(0);
		
		//获取目标路径
		EUAF01 euaf01 = getEUAF01(code);
		
		EUAF02 euaf02New = new EUAF02();
		euaf02New.setFileId(euaf01.getFileId());
		long euaf02Id = idGenerator.getNextValue("EUAF02", "", "", "");
		euaf02New.setId(euaf02Id);
		dao.insert("EUAF02.insert", euaf02New);
		euaf06.setEuaf02(euaf02New);
		logger.info("文档赋值成功");
		
		// Source and target roots are root/fileCode of each document's EUAF01 row, or the bare
		// root when that row is missing; the attachment's "dir" column is not consulted here.
		String oldFilePath = getWholePath(euaf02.getFileId());
		String path = getWholePath(euaf02New.getFileId());
		
		// 获取附件
		List<EUAF03> euaf03List = getEuaf03List(docId);
		for (EUAF03 euaf03 : euaf03List) {
			EUAF03 euaf03New = new EUAF03();
			euaf03New.setDocId(euaf02Id);//更新文档ID,一个文档多个附件
			euaf03New.setExtName(euaf03.getExtName());
			euaf03New.setFileName(euaf03.getFileName());

			String chgName = euaf03.getChgName();
			// Keeps the part of chgName before its last separator, normally the date subdirectory,
			// so the copy lands under the same relative subdirectory in the target. A chgName
			// without a separator makes substring(0, -1) throw StringIndexOutOfBoundsException.
			String dir = chgName.substring(0, chgName.lastIndexOf(File.separator));
			// This prefix is milliseconds since the epoch, not since midnight as in the upload
			// methods. Only extName and fileName carry over from the source row; uuid, revisor,
			// size, key, summary and author are not copied.
			String newChgName = dir + File.separator + System.currentTimeMillis() + "_" + UUIDHexIdGenerator.generate().toString() + "."+ euaf03.getExtName();

			euaf03New.setChgName(newChgName);
			euaf03New.setRecReviseTime(DateUtils.toDateTimeStr14(new Date()));

			//oldPath:date/xxx.ext
			String oldPath = oldFilePath + File.separator + chgName;
			String newPath = path + File.separator + newChgName; 
			
			File file = new File(path + File.separator + dir);
			if (!file.exists()) {// 生成目录
				file.mkdirs();
			}
			// The directory is created first because the copy target's parent may not exist in the
			// target root.
			FileUtils.copyFile(oldPath, newPath);//复制文件
			
			//EUAF03编号
			long value = idGenerator.getNextValue("EUAF03","","","");
			euaf03New.setId(value);
			dao.insert("EUAF03.insert", euaf03New);
			euaf06.addEuaf03(euaf03New);// 存入附件
		}
				
		return euaf06;
	}
	
	/**
     * 复制附件
     * @param attachmentIds 附件ID
     * @param code 目标文件夹的编码
	 * @return
	 */
	public EUAF06 copyAttachments(String attachmentIds,String code){
		EUAF06 euaf06 = new EUAF06();
		
		//获取目标路径
		EUAF01 euaf01 = getEUAF01(code);
		// Unlike copyDocument, an unknown code fails fast with PlatException before any row is
		// inserted.
		if(euaf01==null){
			throw new PlatException("编码为:["+code+"]的文件夹不存在!");
		}
		EUAF02 euaf02New = new EUAF02();
		euaf02New.setFileId(euaf01.getFileId());
		long euaf02Id = idGenerator.getNextValue("EUAF02", "", "", "");
		euaf02New.setId(euaf02Id);
		dao.insert("EUAF02.insert", euaf02New);
		euaf06.setEuaf02(euaf02New);
		logger.info("文档赋值成功");
		
		String path = getWholePath(euaf02New.getFileId());
		
		Map map = new HashMap();
    	// The ids string is passed as-is; its expected format is fixed by
    	// EUAF03.queryAattchmentsByIds.
    	map.put("ids", attachmentIds);
    	List<Map> list = dao.query("EUAF03.queryAattchmentsByIds", map);
    	
		// 获取附件
		for (Map euaf03Map : list) {
			EUAF03 euaf03New = new EUAF03();
			euaf03New.setDocId(euaf02Id);//更新文档ID,一个文档多个附件
			
			String extName = (String) euaf03Map.get("extName");
			euaf03New.setExtName(extName);
			euaf03New.setFileName((String)euaf03Map.get("fileName"));

			String chgName = (String) euaf03Map.get("chgName");
			String dir = chgName.substring(0, chgName.lastIndexOf(File.separator));
			String newChgName = dir + File.separator + System.currentTimeMillis() + "_" + UUIDHexIdGenerator.generate().toString() + "."+ extName;

			euaf03New.setChgName(newChgName);
			euaf03New.setRecReviseTime(DateUtils.toDateTimeStr14(new Date()));

			//oldPath:date/xxx.ext
			String oldPath = getDirName(true)+File.separator+euaf03Map.get("dir")+File.separator+chgName;
			String newPath = path + File.separator + newChgName; 
			
			File file = new File(path + File.separator + dir);
			if (!file.exists()) {// 生成目录
				file.mkdirs();
			}
			FileUtils.copyFile(oldPath, newPath);//复制文件
			
			//EUAF03编号
			long value = idGenerator.getNextValue("EUAF03","","","");
			euaf03New.setId(value);
			dao.insert("EUAF03.insert", euaf03New);
			euaf06.addEuaf03(euaf03New);// 存入附件
		}
				
		return euaf06;
	}
	
	/**
	 * 根据fileId获取文件路径
	 * @param fileId EUAF01号(ID)
	 * @return
	 */
	public String getWholePath(String fileId){
		// Returns root + separator + fileCode, or the bare root when the fileId has no EUAF01 row.
		EUAF01 euaf01 = getEuaf01ById(fileId);
		if(euaf01!=null){
			return getDirName(true)+File.separator+euaf01.getFileCode();
		}
		
		return getDirName(true);
	}
	
	/**
	 * 根据EUAF01号获取EUAF01对象
	 * @param fileId
	 * @return
	 */
	private EUAF01 getEuaf01ById(String fileId){
    	HashMap map = new HashMap();
    	map.put("fileId", fileId);
    	List<EUAF01> list = dao.query("EUAF01.query", map);
    	if(list.size() > 0){
    		return list.get(0);
    	}
    	return null;
    }
	
	/**
	 * Builds the chain of EUAF01 fileNames from the topmost ancestor down. A parent "A" without
	 * parentId and a child "B" give "/A/B". Recursion stops at a null parentId or a missing row.
	 */
	private String getFileTreePath(String fileId){
		String ret = "";
		EUAF01 euaf01 = getEuaf01ById(fileId);
		if(euaf01!=null){
			ret += File.separator+euaf01.getFileName();
		}
		if(euaf01!=null && euaf01.getParentId()!=null){
			ret = getFileTreePath(euaf01.getParentId()) + ret;
		}
		return ret;
	}
	
	/**
	 * 文档下载
	 * 下载前要确定路径的正确性
	 * @param pageContext
	 * @param zipType 压缩类型：zip/rar
	 * @throws Exception
	 */
	public void downLoadAsZip(PageContext pageContext, String zipType) throws Exception{
		HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
    	
		String docId = request.getParameter("docId");//取得文档的id
    	//定义文件流对象
	    OutputStream outp = null;
	    FileInputStream in = null;
	    String zipFilePath = "";
	    // Long.valueOf runs before the try block, so a non-numeric docId throws
	    // NumberFormatException and no temporary directory is created. The directory is named
	    // after the document under the template root.
	    String dirPath = getDirName(true)+File.separator+Long.valueOf(docId);
		try{

    	    	FileUtils.createDir(dirPath);
				
	    	    	List<EUAF03> euaf03List = getEuaf03List(docId);
	    	    	List<EUAF02> euaf02 = getEuaf02(docId);
	    	    	// The base directory comes from the document's first EUAF02 row, and each
	    	    	// attachment is read from base/chgName with no dir fallback.
	    	    	String baseDir = getWholePath(euaf02.get(0).getFileId());//库存模板总路径
	    	    	String filePath="";
	    	    	for(EUAF03 euaf03:euaf03List){
	    	    		//文件的绝对路径
	    	    		filePath = baseDir + File.separator +euaf03.getChgName();
	    	    		// Copies use the readable name fileName.extName, so the archive shows the
	    	    		// original names; an empty extName leaves a trailing dot.
	    	    		FileUtils.copyFile(filePath, dirPath + File.separator + euaf03.getFileName()+dot+euaf03.getExtName());
	    	    	}
	    	    	// The archive is written beside the temporary directory as dirPath plus the
	    	    	// zipType extension, and is offered as docId.zipType.
	    	    	zipFilePath = dirPath + dot + zipType;
	    	    	FileUtils.zip(zipFilePath, dirPath);

	    	    	in = new FileInputStream(zipFilePath);//声明定文件下载时的输入流
	    	    	response.reset();    //清空缓存区域的内容
	    	    	outp = response.getOutputStream();
	                response.setContentType("application/x-msdownload");
	            	String zipFileName = docId + dot + zipType;
					response.setHeader("Content-Disposition","attachment;filename="+ new String(zipFileName.getBytes("GB2312"),"ISO-8859-1"));//设置下载框的显示文件名称
	                byte[] b = new byte[1024];
	            	int i = 0;
	            	while((i = in.read(b))>0){
	            		outp.write(b,0,i);
	            	}
	            	in.close();
	            	outp.close();
	            	outp.flush();
	            	
    	}catch (IOException e) {    			
			throw new Exception("下载文件在服务器中不存在");
		}finally {
			//删除相应的临时文件
			File file = new File(zipFilePath);
			FileUtils.delDir(new File(dirPath));
			if(file.exists()){
				file.delete();
			}
		}
	}

    
    /**
     * 上传目标目录(targetDir)下的所有文件 (批量上传)
     * @param targetDir
     * @param code
     * @param documentId
     * @return String
     * @throws Exception
     */
    public String uploadFileByDir(File targetDir, String code, String documentId) throws Exception{

    	String oldStr = FileUtils.getFileDirByDate();
    	String dateStr = oldStr.substring(1,oldStr.length()-1);
    	String dateDir = oldStr.substring(1);
    	//当天已过去的毫秒数
    	DateFormat format1 = new SimpleDateFormat("yyyy"+File.separator+"M"+File.separator+"dd");
        Date date = null;
    	date = format1.parse(dateStr);
    	Long dateLong = System.currentTimeMillis()-date.getTime();
    	
    	EUAF01 euaf01 = getEUAF01(code);
		String filePath = getFilePath(euaf01, true);
		
    	File dir = new File(filePath + dateDir);   
    	if(!dir.exists()){   
    	    dir.mkdirs();   
    	}
    	String loginId = UserSession.getLoginName();
		 // A supplied documentId is used without checking that an EUAF02 row exists for it, unlike
		 // the multipart upload.
		 if(StringUtils.isEmpty(documentId)){
			documentId = createDocment(documentId,euaf01);
		}
    		
        // listFiles returns null when targetDir is not a directory, which throws
        // NullPointerException here; the entries come in no guaranteed order.
        for (File file :targetDir.listFiles()){
        	String originalFileName = file.getName();  //当前的文件的名字
        	String fileName = originalFileName;
        	String extName = "";
        	
        	int index = originalFileName.lastIndexOf(dot);
            if(index>0) {
            	fileName = originalFileName.substring(0, index);
            	extName = originalFileName.substring(index+1,originalFileName.length());
            }
            
            // Same stored-name scheme as the multipart upload; the copy keeps the source file in
            // place.
            String chgName = dateDir + dateLong + "_" + UUIDHexIdGenerator.generate().toString() + dot+extName;
            FileUtils.copyFile(file.getAbsolutePath(), filePath + chgName);
            
            EUAF03 euaf03 = new EUAF03();
            euaf03.setChgName(chgName);
            euaf03.setFileName(fileName);
            euaf03.setExtName(extName);
            euaf03.setDocId(Long.valueOf(documentId));
            euaf03.setRecRevisor(loginId);
            euaf03.setRecReviseTime(DateUtils.toDateTimeStr14(new Date()));

            long value = idGenerator.getNextValue("EUAF03","","","");
            euaf03.setId(value);
            dao.insert("EUAF03.insert", euaf03);
        }
    	return documentId;
    }
    	  
   
	
	/**
	 * 删除单个附件，根据attachmentId和uuid 同时删除文件夹下面的硬盘文件
	 * @param attachmentId
	 * @param uuid
	 */
	public void deleteAttachmentByIdAndUUid(String attachmentId,String uuid){
		Map attachment = getAttachment(attachmentId);
		if(attachment!=null){
    		String chgName =  String.valueOf(attachment.get("chgName"));
    		String extName =  String.valueOf(attachment.get("extName"));
    		String dir =  String.valueOf(attachment.get("dir"));
    		Map map = new HashMap();
    		
    		map.put("id", attachmentId);
    		map.put("uuid", uuid);
    		// The delete needs both id and uuid to match. A wrong uuid deletes no row, and then
    		// the disk file is also kept, because file removal depends on the delete count.
    		boolean delSuccess = dao.delete("EUAF03.delAattchByDocIdAndUuid", map)>0;
    		File file = new File(getDirName(true)+File.separator+dir+File.separator+chgName);
    		if (!file.exists()) {
				file = new File(getDirName(true)+File.separator+String.valueOf(attachment.get("fileCode"))+File.separator+chgName);
			}
    		if (delSuccess && file.exists()) {
				delSuccess = file.delete();
			}
		}
	}
	
	/**
	 * 按文档ID查询相关路径
	 * @param docId
	 */
	public List<String> getRelativePathList(String docId){
		String relativePath = "";
		List attatchments = getEuaf03List(docId);
		List<String> relativePathList = new ArrayList();
		for(int i = 0;i<attatchments.size();i++){
			String attachmentId = String.valueOf(((EUAF03)attatchments.get(i)).getId());
		    Map	attachment = getAttachment(attachmentId);
		    if(attachment!=null){
				relativePath = attachment.get("dir")+File.separator+attachment.get("chgName");
				// The choice depends on whether a file named by docId exists relative to the
				// process working directory; when none does, the fileCode form is used. A missing
				// attachment row repeats the previous entry, so the list always has one entry per
				// attachment.
				if(!new File(docId).exists()){
					relativePath = attachment.get("fileCode")+File.separator+attachment.get("chgName");
				}
		    }
			relativePathList.add(relativePath);
		}
		return relativePathList;
	}
	
	
	   /**
     * 文件上传(byte数组)
     * @param data 
     * @return String
     */
    public String uploadFile(byte[] data,String documentId,String code,String fileName,String fileExtName) throws Exception{
    	
		String oldStr = FileUtils.getFileDirByDate();
    	String dateStr = oldStr.substring(1,oldStr.length()-1);
    	String dateDir = oldStr.substring(1);
    	//当天已过去的毫秒数
    	DateFormat format1 = new SimpleDateFormat("yyyy"+File.separator+"M"+File.separator+"dd");
        Date date = null;
    	date = format1.parse(dateStr);
    	Long dateLong = System.currentTimeMillis()-date.getTime();
    	
    	EUAF01 euaf01 = getEUAF01(code);
		String filePath = getFilePath(euaf01, true);
		
    	File dir = new File(filePath + dateDir);   
    	if(!dir.exists()){   
    	    dir.mkdirs();   
    	}
    	String attachmentID = "";
    	
		 if(StringUtils.isEmpty(documentId)){
			documentId = createDocment(documentId,euaf01);
		}else{
			Map map = new HashMap();
			map.put("id", documentId);
		    int resultSize = dao.count("EUAF02.query", map);
			if(resultSize<1){
				documentId = addDocment(documentId,euaf01);
			}
	    }
    	  
        // Slashes and backslashes are removed from the extension, so "x/pdf" becomes "xpdf" and
        // the name cannot leave the date directory.
        String extName = StringUtils.replaceChars(fileExtName, "/\\", "");
        // No UUID is added here: the only varying part is the millisecond count, so two calls in
        // the same millisecond with the same extension write to the same file name.
        String chgName = dateDir + dateLong + dot+extName;
      //构造输出流  
        FileOutputStream fos = new FileOutputStream(filePath + chgName);  
        // The file size is not stored on the row, and the method returns the document id rather
        // than the new attachment id.
        fos.write(data);  
        fos.close();  
        String uuid = UUIDHexIdGenerator.generate().toString();
        EUAF03 euaf03 = new EUAF03();
        euaf03.setChgName(chgName);
        euaf03.setFileName(fileName);
        euaf03.setExtName(extName);
        euaf03.setDocId(Long.valueOf(documentId));
        euaf03.setUuid(uuid);
        euaf03.setRecReviseTime(DateUtils.toDateTimeStr14(new Date()));

        //EUAF03编号
        long value = idGenerator.getNextValue("EUAF03","","","");
        attachmentID = String.valueOf(value);
        euaf03.setId(value);
        dao.insert("EUAF03.insert", euaf03);

    	return documentId;
    }
    
    public byte[] getAttachmentByAttachmentId(String attachmentId){
    	// A missing attachment gives path "", opening it throws FileNotFoundException, and the
    	// method then returns null after printing the stack trace.
    	String path = getFilePath(attachmentId);
    	File file = new File(path);
    	// 得到读取该文件的文件输入流
    	FileInputStream inputStream = null;
    	byte[] b = null;
    	try {
    		inputStream = new FileInputStream(file);
    		//创建一个字节流与文件长度相同的字节数组
    		b =new byte[(int)file.length()];
    		//读取当前文件的字节流，存放到字节数组中
    		inputStream.read(b);

    	} catch (IOException e) {
    		e.printStackTrace();
    	} finally {
    		try {
    			if(inputStream != null) {
    				inputStream.close();
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	return b;
   }
    
   @SuppressWarnings("unchecked")
   public String uploadFiles(byte[] bytes) throws Exception{
	   String docId = null;
	   ByteArrayInputStream baos = new ByteArrayInputStream(bytes);
   	   // Only classes whose names start with java.lang., java.util., "[" (arrays) or the
   	   // eu.af.domain package are resolved. Any other class in the stream throws
   	   // InvalidClassException before it is loaded.
   	   ObjectInputStream ois = new ObjectInputStream(baos) {
   		   @Override
   		   protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
   			   String name = desc.getName();
   			   if (!(name.startsWith("java.lang.") || name.startsWith("java.util.") || name.startsWith("[")
   					   || name.startsWith("com.renrirex.iplat4j.eu.af.domain."))) {
   				   throw new InvalidClassException(name, "class not allowed");
   			   }
   			   return super.resolveClass(desc);
   		   }
   	   };

	   try {
		   List<Document> fileList = (ArrayList<Document>) ois.readObject();
		   if(fileList.size()>0){
			   for(int i=0;i<fileList.size();i++){
				   Document document = fileList.get(i);
				   byte[] in = document.getIn();
				   String fileCode = document.getFileCode();
				   String fileName = document.getName();
				   String extName = document.getExtName();
				   String documentId = document.getDocId();
				   // The first Document's docId decides the target: an empty one creates a new
				   // document. Every later item is chained to the id that call returned, so the
				   // whole list lands in one document even though each item keeps its own
				   // fileCode.
				   if(i==0){
					   docId = uploadFile(in, documentId, fileCode, fileName, extName);
				   }else{
					   docId = uploadFile(in, docId, fileCode, fileName, extName);
				   }
			   }
			   // An empty list falls through and returns null; the finally block closes both
			   // streams either way.
			   return docId;
		   }
	   } finally {//正常读完或异常退出时关闭输入流
		   if (ois != null) {
			   ois.close();
		   }
		   if (baos != null) {
			   baos.close();
		   }
	   }
	   return docId;
   }
   
   public String uploadFile(String bytesStr,String documentId,String code,String fileName,String fileExtName) throws Exception{
	    String docId = null;
		// A null result from Base64 decoding skips the upload and returns null.
		byte[] bytes = Base64.decode(bytesStr);
		if(bytes!=null){
			docId = uploadFile(bytes, documentId, code, fileName, fileExtName);
		}
    	return docId;
    }
   
   public String uploadFiles(String bytesStr) throws Exception{
	   String docId = null;
		byte[] bytes = Base64.decode(bytesStr);
		if(bytes!=null){
			docId = uploadFiles(bytes);
		}
   	   return docId;
   }
   
   
   public String downloadFile(String attachmentId) throws Exception{
	   String ret = null;
	   String path = getFilePath(attachmentId);
	   // getFilePath returns "" rather than null for a missing row, so the exists check is what
	   // actually yields null here.
	   if(path!=null){
		   File file = new File(path);
		   if(file.exists()){
			   FileInputStream fis = null;
			   StringBuffer sb = new StringBuffer();
			   try {
				   fis = new FileInputStream(file);
				   // The buffer matches the file length; a zero-length file makes read return 0,
				   // so the loop never runs and the result is "". Any exception is printed and
				   // leaves the result null.
				   byte[] buffer = new byte[((int)file.length())];
				   int count;   
				   while ((count=fis.read(buffer)) > 0){
					   sb.append(Base64.encode(buffer));					   
				   }
				   ret = sb.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(fis!=null){
					fis.close();
				}
			}
		   }
	   }
	   return ret;
   }
   
   /**
	 * 文档下载
	 * 下载前要确定路径的正确性
	 * @param pageContext
	 * @throws Exception
	 */
	public void downLoadByAttachmentId(PageContext pageContext) throws Exception{
		HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
    	
		// Unlike downLoad, the id is taken from a request attribute, so the calling code must set
		// "attachmentId" as an attribute before this runs; a parameter alone is not seen.
		String attachmentId = (String)request.getAttribute("attachmentId");
    	Map attachment = getAttachment(attachmentId);
    	if(attachment != null){
    		String fileName = String.valueOf(attachment.get("fileName"));
    		String chgName =  String.valueOf(attachment.get("chgName"));
    		String extName =  String.valueOf(attachment.get("extName"));
    		String dir =  String.valueOf(attachment.get("dir"));
    		if(StringUtils.isNotBlank(extName)) {
    			fileName = fileName + dot+extName;
    		}
    		//定义文件流对象
    	    OutputStream outp = null;
    	    FileInputStream in = null;
			//获取文件的绝对路径
    	    try{
    	    	String filePath = getDirName(true)+File.separator+dir+File.separator+chgName;
    	    	File file = new File(filePath);
    	    	if(!file.exists()){
					filePath = getDirName(true)+File.separator+ String.valueOf(attachment.get("fileCode")) +File.separator+chgName;
					file = new File(filePath);
				}
    	    	in = new FileInputStream(file);//声明定文件下载时的输入流
    	    	response.reset();    //清空缓存区域的内容
    	    	outp = response.getOutputStream();
                response.setContentType("application/x-msdownload");
            	response.setHeader("Content-Disposition","attachment;filename="+new String(fileName.getBytes("GB2312"),"ISO-8859-1").replaceAll(",", ""));//设置下载框的显示文件名称
                byte[] b = new byte[1024];
            	int i = 0;
            	while((i = in.read(b))>0){
            		outp.write(b,0,i);
            	}
    		}catch (IOException e) {    			
    			throw new Exception("下载文件在服务器中不存在");
    		}finally {
    			if(in != null)
    				in.close();
    			if(outp != null){
    				outp.flush();
    				outp.close();
    			}
			}
    	}else{
    		throw new Exception("下载文件在服务器中不存在");
    	}
    	
	}
    
}
