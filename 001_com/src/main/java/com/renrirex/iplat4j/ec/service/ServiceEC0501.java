/*
 * Copies uploaded style, script and image files into a site's images folder. The upload first sits
 * in a per-user temp folder under upload.dir. Its target is webPath + "content/" + the site alias
 * + "/images". A zip is unpacked next to itself and walked by copyZipImages, which copies matching
 * files into the target. A single css, js or image file is copied directly. isInsideFolder keeps
 * both the temp path and the target path from resolving outside their folders. Any exception turns
 * into a failure message with status -1.
 */
package com.renrirex.iplat4j.ec.service;

import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.am.service.UploadUtil;
import com.renrirex.iplat4j.ec.tm.utils.ECTMUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.upload.FileUploadBean;
import com.renrirex.iplat4j.util.PlatUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ServiceEC0501 extends UploadUtil{
	static Logger logger = LoggerFactory.getLogger(ServiceEC0501.class);
	public ServiceEC0501() {
	}
	
	public EiInfo importImages(EiInfo inInfo){
		
		FileUploadBean bean = (FileUploadBean) inInfo.get("bean");
		String nodeId = inInfo.getString("nodeId");
		String webPath = inInfo.getString("webPath");
    	try {
    		// The user id in the folder name gives each user a separate temp folder; toFilePath
    		// ends with "/" so names can be appended directly.
    		String tempUploadPath = "uploadImages_" + PlatUtils.getUserId();
    		String toFilePath = FrameworkInfo.getText("upload.dir") + tempUploadPath + "/";
    		Tecsm01 ecsm01 = ECUtil.getSiteById(nodeId);
    		String uploadPath = webPath+"content/" + ecsm01.getSiteAlias() +"/images";
    		
    		List fileNameList = bean.getUploadFileNames();
    		String fileName = null;
    		if(fileNameList != null && fileNameList.size() > 0){
    			// Only the first uploaded file name is handled; any further names are ignored.
    			fileName = (String)fileNameList.get(0);
    		}
    		// Canonical resolution catches names that climb out of the temp folder: with
    		// toFilePath "/up/uploadImages_u1/" the name "../a.zip" resolves to "/up/a.zip", which
    		// lacks the folder prefix, so an IOException is thrown.
    		if(fileName != null && !isInsideFolder(new File(toFilePath), new File(toFilePath, fileName))){
    			throw new IOException("Invalid upload file name: " + fileName);
    		}
    		// The returned extension is compared case-insensitively with dotted forms such as
    		// ".zip".
    		String extName = checkFile(fileName);
			if(".zip" .equalsIgnoreCase(extName)){
				// The folder name drops the last extension, e.g. "theme.zip" becomes "theme" and
				// is unpacked into toFilePath + "theme".
				int lastPoint = fileName.lastIndexOf(".");
				String zipForderName = fileName.substring(0, lastPoint);
				String zipPath = toFilePath + fileName;
				unZipFile(zipPath, toFilePath + zipForderName);
				File folder = new File(toFilePath + zipForderName);
				File[] files = folder.listFiles();
				// listFiles returns null when the folder is absent or unreadable, which the loop
				// condition guards against.
				for(int i=0;files != null && i<files.length;i++ ){
					File file = files[i];
					copyZipImages(file,uploadPath);
				}
			}else if(".css".equalsIgnoreCase(extName) || ".js".equalsIgnoreCase(extName) ||
					".jpg".equalsIgnoreCase(extName) || ".png".equalsIgnoreCase(extName) || 
					".bmp".equalsIgnoreCase(extName) || ".gif".equalsIgnoreCase(extName) || ".jpeg".equalsIgnoreCase(extName)){
				File ufolder = new File(uploadPath);
				// The same containment check is applied to the destination, since fileName is
				// joined onto uploadPath too.
				if (!isInsideFolder(ufolder, new File(uploadPath, fileName))) {
					throw new IOException("Invalid upload file name: " + fileName);
				}
				// mkdirs also creates any missing parent folders of the site images folder.
				if (!ufolder.exists() || !ufolder.isDirectory()) {
				    ufolder.mkdirs();
				}
				ECTMUtils.fileCopy(toFilePath + fileName, uploadPath+"/"+fileName);
			}
			// The temp folder is deleted only after copying finished without an exception.
			deleteTempDir(new File(toFilePath));
			inInfo.setMsg("上传成功！");
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.setMsg("上传失败！");
			// Status -1 marks the upload as failed for the caller.
			inInfo.setStatus(-1);
		} 
		return inInfo;
	}
	
	/**
     * 
     * @description 递归的检索压缩包中的css、js和图片
     * @param file  压缩包拷贝出来之后对应的File对象
     * @param uploadPath 上传路径
     */
    public void copyZipImages(File file,String uploadPath){
    	// Directories are recursed into; matching files are all copied straight into uploadPath
    	// under their own names, without their subfolder path.
    	if(file.isDirectory()){
    		File[] files = file.listFiles();
    		for(int i=0;files!=null && i<files.length;i++){
    			File tmpfile = files[i];
    			copyZipImages(tmpfile,uploadPath);
    		}
    	}else if(file.isFile()){
    		String _extName = checkFile(file.getName());
    		if(".css".equalsIgnoreCase(_extName) || ".js".equalsIgnoreCase(_extName) ||
					".jpg".equalsIgnoreCase(_extName) || ".png".equalsIgnoreCase(_extName) || 
					".bmp".equalsIgnoreCase(_extName) || ".gif".equalsIgnoreCase(_extName) || 
					".jpeg".equalsIgnoreCase(_extName)){
    			File ufolder = new File(uploadPath);
				if (!ufolder.exists() || !ufolder.isDirectory()) {
				    ufolder.mkdirs();
				}
				ECTMUtils.fileCopy(file.getAbsolutePath(), uploadPath+"/"+file.getName());
    		}
    	}
    }

    /**
     * Canonical paths resolve "." and ".." segments; matching the base plus a separator means
     * "/a/bc" is not counted as inside "/a/b".
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
    	String basePath = base.getCanonicalPath();
    	String targetPath = target.getCanonicalPath();
    	return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

}
