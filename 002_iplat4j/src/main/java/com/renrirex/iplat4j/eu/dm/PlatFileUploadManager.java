/*
 * Uploads, downloads, streams, zips and deletes documents for JSP pages, reading every input from
 * the request parameters of a PageContext. Metadata storage and path resolution go through the
 * injected IFileUploader, so setFileUploader must be called before the other methods. The "bcloud"
 * and "pcloud" locations are handled by remote service calls through XServiceManager instead. Temp
 * documents (docTag "__temp__") are addressed by raw file path and checked with isUnderRoot, while
 * stored documents are looked up by docId to get realPath and chgName. Single and zipped downloads
 * both end in httpDownload, and each generated zip is deleted two hours later on the shared
 * scheduled executor.
 */
package com.renrirex.iplat4j.eu.dm;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ProjectInfo;
import com.renrirex.iplat4j.core.data.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.util.ComplexFile;
import com.renrirex.iplat4j.ed.db.util.CompressUtil;
import com.renrirex.iplat4j.eu.dm.util.FileUploadConfigUtil;
import com.renrirex.iplat4j.eu.dm.util.FileUploadConstant;
import com.renrirex.iplat4j.eu.dm.util.IFileUploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import net.sf.json.JSONObject;

import org.apache.commons.fileupload.disk.DiskFileItem;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

/**
 * 文件上传工具类，主要负责文件（包括图片）的添加、下载和删除，删除以文件id为条件。
 * 该类调用IFileUploader接口的具体实现类完成文件信息的操作.
 * 
 */
public class PlatFileUploadManager {
    
    /** The Constant logger. */
    private static final Logger logger = LoggerFactory.getLogger(PlatFileUploadManager.class); 
    
    
    /** The image list. */
    private final String[] IMAGE_LIST = { "bmp", "gif", "jpg", "jpeg", "tiff", "png" };
    
    /**
     * Shared by every call on this instance: cleanZip schedules its delayed zip deletions here.
     * The pool is created with 100 core threads.
     */
    ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(100);
    
    /** The zip path. */
    //压缩包存放目录
    private String zipPath = "zipArchive";
    
    /** The file uploader. */
    private IFileUploader fileUploader;
    
    public IFileUploader getFileUploader() {
        return fileUploader;
    }

    /**
     * Sets the file uploader.
     *
     * @param fileUploader the new file uploader
     */
    public void setFileUploader(IFileUploader fileUploader) {
        // Every method that resolves paths, reads records or runs isUnderRoot dereferences this
        // field, so it must be set before any of them is used.
        this.fileUploader = fileUploader;
    }

    /**
     * 上传文件.
     *
     * @param pageContext the page context
     * @return the string
     * @throws Exception the exception
     */
    public String uploadFile(PageContext pageContext) throws Exception {
        
        // Built once, outside the file loop, so with several files each file's fields overwrite
        // the previous file's values in this same object before its service call.
        EiInfo eiInfo = new EiInfo();
        CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver();
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        
        //文件保存目录路径
        String dirEname = request.getParameter("path");
        
        //文件标记
        String docTag = request.getParameter("docTag");  
        
        //文件存储方式
        String fileLocation = request.getParameter("fileLocation");
        
        //文件标签ename
        String ename = request.getParameter("ename");
        
        // The docTag "__temp__" switches local storage to a plain file path kept under the
        // original name, with no database record.
        boolean isTemp = "__temp__".equals(docTag) ? true : false;
        
        // Runs before getUserId so that the user id is taken from this request.
        UserSession.web2Service(request);
         String loginId = UserSession.getUserId();
        
        JSONObject documentJSON = new JSONObject();
        
        // Parses the multipart body; ename is the form field whose files are processed below.
        MultipartHttpServletRequest multipartRequest =  multipartResolver.resolveMultipart(request);
        
        // The request must carry at least one file under ename; otherwise get returns null and the
        // iterator call below throws NullPointerException.
        List commonsMultipartFileList=multipartRequest.getMultiFileMap().get(ename);
        
         // Every iteration writes into the same documentJSON, so with several files the returned
         // string holds the values of the last file.
         for(Iterator multiFileIterator  = commonsMultipartFileList.iterator(); multiFileIterator.hasNext();){
             
             CommonsMultipartFile multipartFile = (CommonsMultipartFile) multiFileIterator.next();
             String docName = multipartFile.getOriginalFilename();
             Long docSize = multipartFile.getSize();
             
             // For cloud storage the file bytes are Base64-encoded and sent inside the request
             // info, with docTag passed as groupId and the fixed file type "EFUploadFile".
             if("bcloud".equals(fileLocation)||"pcloud".equals(fileLocation)){
                 eiInfo.set("appCode", ProjectInfo.getComponentName());
                 eiInfo.set("projectEname", FrameworkInfo.getProjectEname());
                 eiInfo.set("createName", loginId);
                 eiInfo.set("fileName", docName);
                 eiInfo.set("groupId" , docTag);
                 eiInfo.set("fileType", "EFUploadFile");
                        
                 DiskFileItem diskFileItem = (DiskFileItem)multipartFile.getFileItem();
                 InputStream inputStream = diskFileItem.getInputStream();  
                 String base64FromInputStream = FileUploadConfigUtil.getBase64FromInputStream(inputStream);
                 eiInfo.set("uploadFile", base64FromInputStream);
             }

             String docId = null;
             // Computed for every file, but only the non-temp local branch uses it, as the name
             // the bytes are stored under.
             String chgName = fileUploader.transformFileName(docName);
        
            // Any non-empty location other than "local" takes the remote branch. A null or empty
            // location, or "local", stores the file on disk.
            if(StringUtils.isNotEmpty(fileLocation) && !"local".equals(fileLocation)) {
                
                EiInfo outInfo = new EiInfo();
                
                if("bcloud".equals(fileLocation)){
                    eiInfo.set(EiConstant.serviceId, "S_BE_AW_05");
                 } else if ("pcloud".equals(fileLocation)){
                     eiInfo.set(EiConstant.serviceId, "S_BE_AW_11");
                 }
                 
                // The service reply supplies docId, url and groupId for the JSON below.
                outInfo = XServiceManager.call(eiInfo);

                // A failed call (status -1) raises PlatException with the service message, which
                // ends the whole upload.
                if(outInfo.getStatus() == -1) {
                    throw new PlatException(outInfo.getMsg());
                }
                 
                if(outInfo.getStatus() == -1) {
                    documentJSON.put("status","-1");
                    documentJSON.put("errorMsg", outInfo.getMsg());
                } else {
                    documentJSON.put("status","1");
                }
                
                // Absent reply values become empty strings, so these three keys are always present
                // in the JSON.
                documentJSON.put("docId", outInfo.getString("docId")==null?"":outInfo.getString("docId"));
                documentJSON.put("docUrl", outInfo.getString("url")==null?"":outInfo.getString("url"));
                documentJSON.put("groupId", outInfo.getString("groupId")==null?"":outInfo.getString("groupId"));
                documentJSON.put("docName", docName);
                documentJSON.put("docSize", docSize);
                // The extension keeps its dot: "report.pdf" gives ".pdf", and a name with no '.'
                // gives "".
                documentJSON.put("docType", docName.lastIndexOf('.') < 0 ? "" : docName.substring(docName.lastIndexOf('.')));
            }else {
                if(isTemp) {
                    // The full target path is checked, so a docName such as "../x" that resolves
                    // outside the uploader root is rejected before any directory is created.
                    if(!isUnderRoot(dirEname + "/" + docName)) {
                        throw new PlatException("文件路径不合法");
                    }
                    //创建目录
                    File dir = new File(dirEname);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    } 
                  
                    // The returned docId here is only the original name. The full path in docUrl
                    // is what downloadFile and deleteFile expect as docId when docTag is
                    // "__temp__".
                    String attachmentName = dirEname + "/" + docName;
                    multipartFile.transferTo(new File(attachmentName));
                    //返回文件信息
                    documentJSON.put("docId", docName);
                    documentJSON.put("docTag", docTag);
                    documentJSON.put("author", loginId);
                    documentJSON.put("uploadTime", DateUtils.toDateTimeStr14(new Date()));
                    documentJSON.put("docUrl", attachmentName);
                } else {
                    //获取文件保存相对目录下的文件目录path及相应的ID  dirId
                    Map<String,String> pathMap = fileUploader.getRealPath(dirEname);
                    String dirId = pathMap.get("dirId");
                    String realPath = pathMap.get("path");
    
                    //创建目录
                    File dir = new File(realPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    } 
                   
                    //生成文件ID
                    docId = UUIDHexIdGenerator.generate().toString();
                    
                    //把文件名、文件路径、上传人、上传日期等上传， 并把这些信息保存到同步到本地数据库的数据表中
                    Map map = new HashMap();
                    map.put("docId", docId);
                    map.put("dirId", dirId);
                    map.put("docTag", docTag);
                    map.put("docName", docName);
                    //在数据表中保存 转换后生成的外部名字
                    map.put("chgName", chgName);
                   
                    map.put("docSize", docSize);
                    map.put("recCreator", loginId);
                    map.put("recCreateTime", DateUtils.curDateTimeStr14());
                    
                    // The record is saved before the bytes are written. If transferTo then fails,
                    // the record already exists with no file behind it.
                    fileUploader.uploadDoc(map);
                   
                    // Bytes are stored under chgName. The original name stays in the record as
                    // docName and becomes the download name.
                    String attachmentName = realPath + '/' + chgName;
                    multipartFile.transferTo(new File(attachmentName));
                    
                    //返回文件信息
                    documentJSON.put("docId", docId);
                    documentJSON.put("docTag", docTag);
                    documentJSON.put("author", loginId);
                    documentJSON.put("uploadTime", DateUtils.toDateTimeStr14(new Date()));
                    documentJSON.put("docUrl", attachmentName);
                }
            }
        }
        return documentJSON.toString();
    }
    
    /**
     * 下载文件.
     * @param pageContext the page context
     * @throws Exception the exception
     */      
    public void downloadFile(PageContext pageContext) throws Exception{
        
        HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        
        String downloadFileName="";
        
        String filePath = "";
        String docId = request.getParameter("docId");
        
        // The temp flag decides whether docId is a file path or a database key.
        boolean isTemp = "__temp__".equals(request.getParameter("docTag")) ? true : false;
        
        if(isTemp){
            // For temp documents the docId parameter is a filesystem path, so it must resolve
            // under the uploader root.
            if(!isUnderRoot(docId)) {
                throw new PlatException("文件路径不合法");
            }
            filePath = docId;
            String[] paths = filePath.split("/");
            String chgName = paths[paths.length-1];
            // The shown name is the text after the first underscore of the last path segment:
            // "tmp/abc_report.pdf" gives "report.pdf". With no underscore, indexOf returns -1 and
            // the whole segment is kept.
            downloadFileName = chgName.substring((chgName.indexOf("_") + 1));
        }else{
            // For stored documents the path is realPath + "/" + chgName, and the name comes from
            // docName.
            Map document = fileUploader.getDocument(docId);
            downloadFileName= document.get("docName").toString();
            String chgName= document.get("chgName").toString();
            String docPath = document.get("realPath").toString();
            filePath = docPath + "/" + chgName;
        }
        
        httpDownload(response, filePath, downloadFileName);
       
    }
    
    /**
     * The output stream is opened first, then the file. A missing file throws
     * FileNotFoundException before any header is set.
     */
    private void httpDownload(HttpServletResponse response,
            String filePath,String downloadFileName) throws Exception {
        //创建文件对象
        File file = new File(filePath);
        
        //把要下载的文件转换为流形式、设置所有输出流数据为二进制
        try(ServletOutputStream outputStream = response.getOutputStream()){
            try(FileInputStream fileInputStream = new FileInputStream(file)){
                // URLEncoder turns spaces into '+', which is replaced by "%20", so "my file.txt"
                // is sent as "my%20file.txt" in the filename* parameter.
                downloadFileName = URLEncoder.encode(downloadFileName, "UTF-8");
                downloadFileName = downloadFileName.replaceAll("\\+","%20");
                 
                // Clears any buffered body and headers before the attachment headers are set. This
                // throws IllegalStateException if the response is already committed.
                response.reset();
                response.setContentType("application/octet-stream");
                //拼装下载的文件名称  
                response.setHeader("Content-Disposition", "attachment;filename*=utf-8''"+downloadFileName);
                //对文件进行读写操作
                byte[] buff = new byte[1024];
                int i;
                // Copies the file in 1024-byte chunks until read returns -1 at end of file.
                while((i=fileInputStream.read(buff))>0){
                    //设置输出流文件写入位置
                    outputStream.write(buff,0,i);
                }
            
            }
        }
    }
    
    /**
     * 获取图片.
     *
     * @param pageContext the page context
     * @throws Exception the exception
     */
    public void getImage(PageContext pageContext) throws Exception{
        HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
      
        //获取文件标识信息
        String docId = request.getParameter("docId");
       
        // The stored path is rebuilt as realPath + "/" + chgName, the same way downloadFile builds
        // it.
        Map document = fileUploader.getDocument(docId);
        String docName= document.get("docName").toString();
        String chgName= document.get("chgName").toString();
        String docPath = document.get("realPath").toString();

        String filePath = docPath + "/" + chgName;
        //清空输出流
        response.reset();
        //向客户端完成图片的输出
        ServletOutputStream outputStream = response.getOutputStream();
         
        // The type is the text after the last dot: "Photo.JPG" gives "JPG". It is lowercased only
        // for the list check, so the content type sent is "image/JPG". A name with no dot yields
        // the whole name.
        String imageType = docName.substring(docName.lastIndexOf(".")+1);
        //非图片类文件直接返回
        if(StringUtils.isNotEmpty(docName) && indexOf(IMAGE_LIST, imageType.toLowerCase()) > -1){
            //设置页面信息
            response.setContentType("image/"+imageType);
            //不缓存图片数据
            response.setHeader("ragma", "No-cache");
            // These headers ask the client not to cache the image.
            response.setHeader("Cache-Control", "no-cache");
            response.setDateHeader("Expires", 0);
            //根据文件路径创建文件对象
            File file = new File(filePath);

            try(//根据文件路径创建文件输入流对象
                    FileInputStream fileInputStream = new FileInputStream(file)){
                 

                byte[] buff = new byte[1024];
                int i;
                while((i=fileInputStream.read(buff))>0){
                    //设置输出流文件写入位置
                    outputStream.write(buff,0,i);
                }
                 
            }catch (IOException e) {
                // An IOException during the copy is logged and not rethrown, and the finally block
                // still flushes and closes the stream.
                logger.error("下载文件在服务器中不存在", e);
            } finally {

                outputStream.flush();
                outputStream.close();
                }
        }else{
            outputStream.flush();
            outputStream.close();
        }
    }
    
    /**
     * Index of.
     *
     * @param imageList the image list
     * @param imageType the image type
     * @return the int
     */
    private int indexOf(String[] imageList, String imageType) {
        // Case-sensitive linear search that returns the first exact match, or -1.
        int ret = -1;
        int length = imageList.length;
        for (int i = 0; i < length; i++) {
            if (imageList[i].equals(imageType)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * 下载多个文件并打包成一个文件压缩包.
     *
     * @param pageContext the page context
     * @throws Exception the exception
     */
    public void downloadFiles(PageContext pageContext) throws Exception{
        
        HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        
       //打包指定ID的文件
        String docIds = request.getParameter("docIds");
        //打包同一文件标记下的文件
        String docTag = request.getParameter("docTag");
      
        java.util.List<ComplexFile> fileList = new ArrayList<>();
        
        // The set merges the ids from docIds and docTag, so a document named in both is zipped
        // once. The order in the archive follows the HashSet, not the request.
        Set<String> docSet = new HashSet<>();
        
        if(StringUtils.isNotEmpty(docIds)) {
            String[] ids = docIds.split(",");
            docSet.addAll(Arrays.asList(ids));
        }
        
        if(StringUtils.isNotEmpty(docTag)) {
            // Passes a null orderBy, leaving the ordering to the uploader.
            List docInfo = getDocByTag(docTag, null);
            for (Object o : docInfo) {
                Map<String, String> doc = (Map<String, String>) o;
                docSet.add(doc.get("docId"));
            }
        }
        
        for (String docId : docSet) {
            // getComplexFileById throws for any missing file, so one absent file fails the whole
            // request before a zip is written.
            fileList.add(getComplexFileById(docId));
        }
        
        // The zero-length array only gives toArray its element type.
        ComplexFile[] files = new ComplexFile[0];
        
        
       //根目录绝对路径
        String rootPath = fileUploader.getRootPath();
        
       //压缩文件路径
        String zipPath = rootPath +"/" + getZipPath() + "/";
        
       //压缩文件名称
        String zipFileName = DateUtils.curDateMselStr17() +  ".zip" ; 

        zipPath = zipPath + zipFileName;
        
        CompressUtil.compressComplexFiles2Zip(fileList.toArray(files),zipPath);
        httpDownload(response,zipPath,zipFileName);

        //下载完毕，删除压缩文件
        cleanZip(zipPath);
        
    }

    /**
     * Gets the doc by tag.
     *
     * @param docTag the doc tag
     * @param orderBy the order by
     * @return the doc by tag
     */
    public List getDocByTag(String docTag, String orderBy) {
        
        // Query map for the uploader: the tag, the optional order and the project name.
        Map<String,String> docMap = new HashMap<>(8);
        docMap.put("docTag", docTag);
        docMap.put("orderBy", orderBy);
        //本地文件查询需要传入项目英文名称
        docMap.put("projectEname", FileUploadConstant.PROJECT_NAME);

        List docList = fileUploader.getDocumentList(docMap);

        return docList;
    }

    /**
     * Gets the complex file by id.
     *
     * @param docId the doc id
     * @return the complex file by id
     */
    private ComplexFile getComplexFileById(String docId) {
        
        Map document = fileUploader.getDocument(docId);
        String chgName= document.get("chgName").toString();
        String docName= document.get("docName").toString();
        String docPath = document.get("realPath").toString();
        // The path is docPath + chgName with no separator between them, so realPath must end with
        // one for this to name the stored file.
        String filePath = docPath + chgName;
        
         //根据文件路径创建文件对象
        File file = new File(filePath);
        if(file.exists()) {
            return new ComplexFile(file, docName);
        }
        else{
            // A missing file is wrapped in PlatException, carrying the full path in the message.
            throw new PlatException(new FileNotFoundException(filePath + "不存在"));
        }
    }
    
    /**
     * Gets the zip path.
     *
     * @return the zip path
     */
    private String getZipPath() {
        
        //"zipArchiv 压缩文件在数据库中对应的逻辑路径"
        fileUploader.getZipArchiveDir(zipPath);
        // Returns the field: "zipArchive" by default, or whatever setZipPath last stored.
        return zipPath ;
    }
    
    /**
     * Sets the zip path.
     *
     * @param path the new zip path
     */
    public void setZipPath(String path){
        zipPath = path;
    }
    
    /**
     * Clean zip.
     *
     * @param zipPath the zip path
     */
    private void cleanZip(String zipPath) {
        
        // The existence check runs now, and the delete runs later on the executor.
        final File zip = new File(zipPath);
        
        //如果文件存在就删除
        if(zip.exists()) {

            // The boolean result of delete is discarded, so a failed deletion leaves the zip in
            // place silently.
            Runnable runnable = new Runnable() {
                
                @Override
                public void run() {
                    
                    zip.delete();
                }
            };
            //异步处理，延迟两小时，删除压缩包
            scheduledExecutorService.schedule(runnable, 7200, TimeUnit.SECONDS);
        }
    }

    /**
     * 下载文件
     * 
     * @param pageContext pageContext
     * @throws Exception 异常
     */      
    public void downloadFileFromServer(PageContext pageContext) throws Exception{
        HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
         //文件全路径（包含文件名）
        String filePath = request.getParameter("filePath");
         //文件名称（下载文件显示名称）
        String downLoadFileName = request.getParameter("downLoadFileName");
        // The path comes straight from the request, so it is served only if its canonical form
        // lies under the uploader root.
        if(!isUnderRoot(filePath)) {
            throw new PlatException("文件路径不合法");
        }
        
        httpDownload(response,filePath,downLoadFileName);
    }
    /**
     * 删除文件
     * 
     * @param pageContext pageContext
     * @return boolean
     */
    public boolean deleteFile(PageContext pageContext) {
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        String docId = request.getParameter("docId");
        String docTag = request.getParameter("docTag");
        String fileLocation = request.getParameter("fileLocation");
        // Cloud deletion sends docId in row 0 of the result block with the current user id.
        // Service status -1 maps to false.
        if("bcloud".equals(fileLocation)||"pcloud".equals(fileLocation)){
            EiInfo inInfo  = new EiInfo();
            inInfo.setCell(EiConstant.resultBlock, 0, "docId", docId);
            inInfo.set("userId",UserSession.getUserId());
            inInfo.set(EiConstant.serviceId, "S_BE_AW_10");
            EiInfo outInfo = XServiceManager.call(inInfo);
            if(outInfo.getStatus() == -1) {
                return false;
            }else {
                return true;
            }
            
        }else {
            String filePath = docId;
            boolean isTemp = "__temp__".equals(docTag) ? true : false;
            if(isTemp) {
                // && short-circuits, so nothing is deleted when the path resolves outside the
                // root.
                return isUnderRoot(filePath) && deleteDoc(filePath);
            }else {
                Map document = fileUploader.getDocument(docId);
                String chgName= document.get("chgName").toString();
                String docPath = document.get("realPath").toString();
                // The path is docPath + chgName with no separator, as in getComplexFileById.
                filePath = docPath + chgName;
                //删除数据库中保存的文件表数据
                if(fileUploader.deleteDocById(docId) > 0) {
                    return deleteDoc(filePath);
                }else {
                    return false;
                }
            }
        }
        
    }

    /**
     * 删除本地文件
     * 
     * @param filePath filePath
     * @return boolean
     */
    public boolean deleteDoc(String filePath) {
        //根据文件路径创建文件对象
        File file = new File(filePath);
        // Returns false both for a missing file and for a failed delete.
        if(file.exists() && file.delete()){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * 根据docTag删除本地文件
     * 
     * @param docTag docTag
     * @return boolean
     */
    public boolean deleteDocByTag(String docTag) {
        return false;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. Appending the
     * separator means root "/data/root" rejects "/data/root2/x". It also means the root directory
     * itself does not pass, and any IOException yields false.
     */
    private boolean isUnderRoot(String path) {
        try {
            String root = new File(fileUploader.getRootPath()).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(root);
        } catch (IOException e) {
            return false;
        }
    }
   
      
    /**
     * Same lookup as getComplexFileById, but returns the bare File; a missing file throws
     * PlatException.
     */
    public File getFileById(String docId){

        Map document = fileUploader.getDocument(docId);
        String chgName= document.get("chgName").toString();
        String docPath = document.get("realPath").toString();
        String filePath = docPath + chgName;

         //根据文件路径创建文件对象
        File file = new File(filePath);
        if(file.exists()) {
            return file;
        }
        else {
            throw new PlatException(new FileNotFoundException(filePath + "不存在"));
        }
    }
    
    /**
     * Serializes the uploader's record map for docId to JSON.
     */
    public String getDocJSONById(String docId) {
        return StringUtils.toJSONString(getDocById(docId));
    }
    
    public Map getDocById(String docId) {
        return fileUploader.getDocument(docId);
    }
    
    /**
     * Local lookup by tag through the uploader, with an optional ordering.
     */
    public String getDocJSONByTag(String docTag, String orderBy) {
        List docList = getDocByTag(docTag, orderBy);
        return StringUtils.toJSONString(docList);
    }
    
    /**
     * Remote lookup by groupId through service S_BE_AW_12. On a failed status or a missing result
     * block it serializes an empty list.
     */
    public String getDocJSONByTag(String docTag) throws PlatException {
        List docList = new ArrayList();
        EiInfo eiInfo = new EiInfo();
        eiInfo.set("groupId", docTag);
        eiInfo.set(EiConstant.serviceId, "S_BE_AW_12");
        eiInfo =  XServiceManager.call(eiInfo);
        if(eiInfo.getStatus() == -1) {
            return StringUtils.toJSONString(docList);
        }
        if(eiInfo.getBlock(EiConstant.resultBlock) == null) {
            return StringUtils.toJSONString(docList);
        }
        // Each service row is renamed into the local record shape: resCname becomes docName, resId
        // becomes docId and url becomes realPath. Every row must carry fileSize, since its
        // toString feeds a BigDecimal.
        List<Map> list = eiInfo.getBlock(EiConstant.resultBlock).getRows();
        for(int i = 0; i < list.size(); i++) {
            Map map = new HashMap();
            Map param = list.get(i);
            map.put("recCreator", param.get("recCreator"));
            map.put("recCreateTime", param.get("recCreateTime"));
            map.put("docName", param.get("resCname"));
            map.put("docId", param.get("resId"));
            map.put("realPath", param.get("url"));
            map.put("docSize", new BigDecimal(param.get("fileSize").toString()));
            map.put("docTag", docTag);
            map.put("recRevisor", param.get("recRevisor"));
            docList.add(map);
        }
        return StringUtils.toJSONString(docList);
    }
    
}
