/*
 * Static helpers that read files into objects and write objects to files through Spring beans
 * chosen by file type, plus zip, unzip and file-name helpers. The type is either the explicit
 * argument or the lowercased extension. A bean is looked up as type plus role, such as
 * "xlsDataReader", and "ef_defaultDataReader" is used if that lookup yields null. Reading runs
 * DataReader.readData and then DataGenerator.genData; writing runs DataParser.parseData and then
 * DataWriter.writeData, and the second stage is skipped when the first returns null. Empty
 * arguments are logged and return null or nothing, and the zip helpers also catch and log any
 * exception.
 */
package com.renrirex.iplat4j.util.transform;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class TransformUtils {
	
    private final static Logger logger = Logger
    .getLogger(TransformUtils.class);
	
	//解析对象的bean名称
	private final static String DATAPARSER = "DataParser";
	
	//生成文件的bean名称
	private final static String DATAWRITER = "DataWriter";

	//读取文件的bean名称
	private final static String DATAREADER = "DataReader";
	
	//生成目标对象的bean名称
	private final static String DATAGENERATOR = "DataGenerator";
 
	public final static String TXTFILE = "txt";

	public final static String XLSFILE = "xls";
	
	/**
	 * Used as the type when a name has no extension or the given type is empty, and as the prefix
	 * of fallback bean names.
	 */
	public final static String UNKNOWENFILE = "ef_default";
	
	/**
	 * 转换有关的工具
	 * @param destObj 目标对象
	 * @param fileName 文件名称
	 * @return Object 目标对象的引用
	 */
	public static Object readFile(Object destObj,String fileName) {
		if(StringUtils.isEmpty(fileName)){
			logger.warn("传入的文件名不能为空!");
			return null;
		}
		// For example, "/data/in/Report.XLS" gives the type "xls".
		return readFile(destObj, fileName, getFileType(fileName));
	}
	
	/**
	 * 转换有关的工具
	 * @param destObj 目标对象
	 * @param fileName 文件名称
	 * @param fileType 文件的处理类型,字符串
	 * @return Object 目标对象的引用
	 */
	public static Object readFile(Object destObj,String fileName, String fileType) {
		if(destObj == null){
			logger.warn("对象不能为空");
			return null;		
		}
		if(StringUtils.isEmpty(fileName)){
			logger.warn("传入的文件名不能为空!");
			return null;
		}
		//如果文件过大，则不处理
		if(!acceptFileSize(fileName)){
			logger.warn("传入的文件过大，上限为"+ TransformConstants.fileSize +"字节");
			return null;
		}
		if (StringUtils.isEmpty(fileType)) {
			logger.warn("传入的文件类型为空,采用默认的类型进行处理");
			fileType = UNKNOWENFILE;
		} else {
			// Lowercasing makes "XLS" and "xls" pick the same beans.
			fileType = fileType.toLowerCase();
		}

		//获得DataReader
		DataReader reader = (DataReader) getBean(fileType,DATAREADER);
		//读取文件，获得文件对应的Java对象	
		Object inputSource = reader.readData(fileName);
		//如果读取的文件不为空的话
		if(inputSource != null){
		    //获得DataGenerator
		    DataGenerator generator = (DataGenerator) getBean(fileType,DATAGENERATOR);
		    // The generator receives the target object and the reader's result, and its return
		    // value is what the caller gets.
		    return generator.genData(destObj, inputSource);
		}else{
			return null;
		}
	}

	/**
	 * 根据文件名中的后缀名来进行文件的生成，目前包括txt与xls<BR>
	 * 自定义文件格式的转换，需要自己另行实现
	 * 
	 * @param obj 需要转换的对象
	 * @param fileName 生成的文件名称
	 */
	public static void toFile(Object obj, String fileName){
		if(StringUtils.isEmpty(fileName)){
			logger.warn("传入的文件名不能为空!");
			return ;
		}
		toFile(obj, fileName, getFileType(fileName));
	}
	
	/**
	 * 将一定结构的数据，按照文件类型，转换为文件
	 * 
	 * @param obj 需要转换的对象
	 * @param fileName 生成的文件名称
	 * @param fileType 文件的处理类型,字符串
	 */
	public static void toFile(Object obj, String fileName, String fileType){
		if(obj == null){
			logger.warn("对象不能为空");
			return ;		
		}
		if(StringUtils.isEmpty(fileName)){
			logger.warn("传入的文件名不能为空!");
			return ;
		}
		if (StringUtils.isEmpty(fileType)) {
			logger.warn("传入的文件类型为空,采用默认的类型进行处理");
			fileType = UNKNOWENFILE;
		} else {
			fileType = fileType.toLowerCase();
		}
		//获得DataParser
		DataParser parser = (DataParser) getBean(fileType,DATAPARSER);
		// The parser's result is the intermediate form handed to the writer; null means no file is
		// written.
		Object parseObj = parser.parseData(obj);
		if(parseObj != null){
		    //获得DataWriter
		    DataWriter writer = (DataWriter) getBean(fileType,DATAWRITER);
		    writer.writeData(parseObj,fileName);
		}
	}
	
	/**
	 * 将对象转换为txt文件
	 * @param obj 需要转换的对象
	 * @param fileName 生成的文件名称
	 */
	public static void toTxtFile(Object obj, String fileName){
		toFile(obj,fileName,TXTFILE);
	}
	
	/**
	 * 将对象转换为xls文件
	 * @param obj 需要转换的对象
	 * @param fileName 生成的文件名称
	 */
	public static void toXlsFile(Object obj, String fileName){
		toFile(obj,fileName,XLSFILE);
	} 
	 
	/**
	 * 读取xls文件为对象
	 * @param destObj 目标对象
	 * @param fileName 文件名称
	 * @return Object 对象的引用
	 */
	public static Object readXlsFile(Object destObj,String fileName){
		return readFile(destObj, fileName, XLSFILE);
	}
	
	/**
	 * 读取txt文件为对象
	 * @param destObj 目标对象
	 * @param fileName 文件名称
	 * @return Object 对象的引用
	 */
	public static Object readTxtFile(Object destObj,String fileName){
		return readFile(destObj, fileName, TXTFILE);
	}
	
	/**
	 * 生成一个压缩文件
	 * @param zipFileName 生成的压缩文件
	 * @param fileName 源文件
	 */
	public static String toZipFile(String zipFileName, String fileName){
	    if(StringUtils.isEmpty(zipFileName)){
	    	logger.warn("传入的压缩文件名为空！");
	        return null;
	    }
	    if(StringUtils.isEmpty(fileName)){
	        logger.warn("传入的源文件名为空！");
	        return null;
	    }
		
		int BUFFER = 2048;
		try {
			BufferedInputStream origin = null;
			FileOutputStream dest = new FileOutputStream(zipFileName);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					dest));
			byte data[] = new byte[BUFFER];
			logger.info("Adding: " + fileName);
			FileInputStream fi = new FileInputStream(fileName);
			origin = new BufferedInputStream(fi, BUFFER);
			// The entry keeps only the last path segment, so "a/b/c.txt" is stored as "c.txt".
			ZipEntry entry = new ZipEntry(getFileName(fileName));
			out.putNextEntry(entry);
			int count;
			while ((count = origin.read(data, 0, BUFFER)) != -1) {
				out.write(data, 0, count);
			}
			origin.close();
			// Closing the ZipOutputStream writes the archive's central directory and closes the
			// file stream beneath it.
			out.close();
			// Returns the archive name on success and null after any exception.
			return zipFileName;
		} catch (Exception e) {
			logger.error("压缩文件时出错：" + e);
		}		
		return null;
	}
	
	/**
	 * 将压缩文件解压到一个指定目录下
	 * @param zipFileName 被压缩的文件名
	 * @param dir 目录
	 */
	public static String unZipFile(String zipFileName, String dir){
		if(StringUtils.isEmpty(zipFileName)){
			logger.warn("传入的压缩文件名为空！");
			return null;
		}
	    if(StringUtils.isEmpty(dir)){
	        logger.warn("传入的目录为空！");
	        return null;
	    }
		
		int BUFFER = 2048;
		String fileName = "";
		String name = "";		
		try{
		    BufferedOutputStream dest = null;
			ZipFile zf = new ZipFile(zipFileName);
			Enumeration e = zf.getEntries();
			ZipEntry entry;
			InputStream is = null;
			FileOutputStream fos = null;
			int count;			
			while (e.hasMoreElements()) {
				entry = (ZipEntry) e.nextElement();
				logger.info("Extracting: " + entry);
				byte data[] = new byte[BUFFER];				
				// Entries are flattened to their last segment. A directory entry such as "docs/"
				// yields an empty name and is skipped, and entries with the same last segment
				// overwrite each other.
				name = getFileName(entry.getName());
				if(name == null || name.trim().equals("")){
					continue;
				}
				// dir is joined by plain concatenation, so it must end with a separator:
				// "/tmp/out/" plus "a.txt" gives "/tmp/out/a.txt".
				fileName = dir + name;
				fos = new FileOutputStream(fileName);
				is = zf.getInputStream(entry);
				dest = new BufferedOutputStream(fos, BUFFER);
				while ((count = is.read(data, 0, BUFFER)) != -1) {
					dest.write(data, 0, count);
				}
				dest.flush();
				dest.close();
				is.close();
			}
			zf.close();
			// Returns the path of the last file extracted, or "" when the archive holds no file
			// entries.
			return fileName;
		}catch(Exception e){
			logger.error("解压文件时出错：" + e);
		}
		return null;		
	}


	/**
	 * 生成一个压缩文件
	 * @param zipFileName 生成的压缩文件
	 * @param fileNames 源文件数组
	 */
	public static String toZipFile(String zipFileName, String[] fileNames){
		// Flattens every source to its bare file name, the same as a flag of false.
		return toZipFile(zipFileName,fileNames,false,0);
	}

	/**
	 * 生成一个压缩文件
	 * @param zipFileName 生成的压缩文件
	 * @param fileNames 源文件数组
	 * @param flag 是否根据名称中的"/"或者 "\"来进行压缩，如果为false，则表示将xxx/yyy/zzz/abc.txt压缩为abc.txt，否则，读出"/"或者 "\"出现的次数
	 * @param tag 如果flag为true，则tag为次数的上限
	 */
	public static String toZipFile(String zipFileName, String[] fileNames, boolean flag, int tag){
	    if(StringUtils.isEmpty(zipFileName)){
	    	logger.warn("传入的压缩文件名为空！");
	        return null;
	    }
        if(fileNames == null || fileNames.length == 0){
            logger.warn("传入的源文件名为空！");
        	return null;
        }
		
		int BUFFER = 2048;
		try {
			BufferedInputStream origin = null;
			FileOutputStream dest = new FileOutputStream(zipFileName);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					dest));
			byte data[] = new byte[BUFFER];
			String fileName = "";
			for(int i = 0; i < fileNames.length; i++){
				fileName = fileNames[i];
				logger.info("Adding: " + fileName);
				FileInputStream fi = new FileInputStream(fileName);
				origin = new BufferedInputStream(fi, BUFFER);
		        // Each entry name is cut from the source path by getFileName with the same flag
		        // and tag.
		        ZipEntry entry = new ZipEntry(getFileName(fileName, flag, tag));
			    out.putNextEntry(entry);
				int count;
				while ((count = origin.read(data, 0, BUFFER)) != -1) {
	          	    out.write(data, 0, count);
				}
			    origin.close();
			}
			// The stream is closed only after every source has been added, which finishes the
			// archive.
			out.close();			
			return zipFileName;
		} catch (Exception e) {
			logger.error("压缩文件时出错：" + e);
		}	
		return null;
	}
	
	/**
	 * 获得文件类型
	 * @param fileName 文件名称
	 * @return 文件类型
	 */
	public static String getFileType(String fileName){
		if(StringUtils.isEmpty(fileName)){
			return null;
		}
		// Directories are stripped first, so dots in folder names do not count: "a.b/readme" gives
		// ef_default, and "x.tar.gz" gives "gz".
		String[] names = getFileName(fileName).split("\\.");
		if(names.length < 2){
			return UNKNOWENFILE;
		}
		return names[names.length - 1].toLowerCase();
	}
	
	/**
	 * 获得文件名称
	 * @param fileName 完整路径的文件名称
	 * @return 文件名称
	 */
	public static String getFileName(String fileName){
		return getFileName(fileName,false,0);
	}
	
    /**
     * 获得文件名称
     * @param fileName 完整路径的文件名称
     * @param flag 是否根据名称中的"/"或者 "\"来截取，如果为false，则表示将xxx/yyy/zzz/abc.txt截取为abc.txt，否则，读出"/"或者 "\"出现的次数
     * @param tag 如果flag为true，则tag为次数的上限
     * @return 文件名称
     */
	public static String getFileName(String fileName, boolean flag, int tag){
		if(StringUtils.isEmpty(fileName)){
			return fileName;
		}
		int index = 0, pointer1 = 0, pointer2 = 0;
		// With flag true, the search for "/" starts at index 1 and stops at the (tag+1)-th slash.
		// For "a/b/c/d.txt", tag 0 gives "b/c/d.txt" and tag 1 gives "c/d.txt". If that search
		// ends at -1, backslashes are tried the same way.
		if(flag){
		    for(int i = 0; i <= tag; i++){
			    index = fileName.indexOf("/",index+1);
		    }
		    pointer1 = fileName.lastIndexOf("/");
		}else{
			index = fileName.lastIndexOf("/");
			pointer1 = index;
		}
		if( index != -1){
			return fileName.substring(index+1,fileName.length());
		}		
        if(flag){
            for(int i = 0; i <= tag; i++){
                index = fileName.indexOf("\\",index+1);
            }
            pointer2 = fileName.lastIndexOf("\\");
        }else{
            index = fileName.lastIndexOf("\\");
            pointer2 = index;
        }
		if( index != -1){
			return fileName.substring(index+1,fileName.length());
		}
		// These fallbacks to the last "/" or "\" matter only when flag is true, because with flag
		// false each pointer equals its index, which was already -1.
		if(pointer1 != -1){
			return fileName.substring(pointer1+1,fileName.length());
		}
		if(pointer2 != -1){
			return fileName.substring(pointer2+1,fileName.length());
		}
		return fileName;
	}	
	
	/**
	 * 根据前缀和后缀，获得特定的bean
	 * @param prefix 前缀
	 * @param suffix 后缀
	 * @return 目标对象的引用
	 */
	private static Object getBean(String prefix, String suffix){
		// The bean name is the type followed by the role, for example "txt" plus "DataWriter"
		// gives "txtDataWriter".
		Object obj = SpringApplicationContext.getBean(prefix + suffix);
		if(obj == null){
			return SpringApplicationContext.getBean(UNKNOWENFILE + suffix);
		}else{
			return obj;
		}
	}
	
	/**
	 * 判断文件大小，如果超过上限，则不进行处理
	 * @param fileName 文件名称
	 * @return 文件大小是否在上限之内
	 */
	private static boolean acceptFileSize(String fileName){
		File f = new File(fileName);
		// Files larger than TransformConstants.fileSize bytes are refused, while a file of exactly
		// that size is accepted.
		if(f.length() > TransformConstants.fileSize){
			return false;
		}else{
			return true;
		}
	}
		
}
