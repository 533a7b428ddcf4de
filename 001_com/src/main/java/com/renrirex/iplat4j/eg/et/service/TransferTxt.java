/*
 * Converts every .txt file under the txtDir directory, including subdirectories, into a numbered
 * XML file in xmlDir for indexing. Each file yields four EGET01 fields: file name, path, full text
 * and a short abstract. EGUtils turns these into a dom4j document and saves it as UTF-8. The
 * target directory is prepared first, and the source files are deleted only after a run in which
 * no file failed.
 */
package com.renrirex.iplat4j.eg.et.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.eg.et.domain.EGET01;
import com.renrirex.iplat4j.eg.utils.EGUtils;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;

/**
 * 从Txt文件转化到XML
 *
 */
public class TransferTxt implements ITransferToXml {
	private static Logger logger = LoggerFactory.getLogger(TransferTxt.class);	
	
	/**
	 * 将所有txt文件转化为xml文件
	 * @param inInfo - txtDir和xmlDir
	 * @return
	 */
	public EiInfo transferToXml(EiInfo inInfo) {
		// txt源文件
		String txtDir = inInfo.getString("txtDir");
		File sourceFileDir = new File(txtDir);
		// 源路径不存在,则直接退出
		if(!sourceFileDir.isDirectory()) {
			logger.error("源路径不存在:"+txtDir);
			return inInfo;
		}
		// 创建存储xml路径的目录
		String destFileDir = inInfo.getString("xmlDir");
		File destXmlDir = new File(destFileDir);
		if(!destXmlDir.isDirectory())
			destXmlDir.mkdir();
		else if(destXmlDir.isDirectory()){
			// The target is emptied so that no XML from an earlier run remains beside the new
			// numbered files.
			EGUtils.delAllFile(destXmlDir.getPath());
		}
		
		List txtList = new ArrayList();
		// 找出目录下所有文件,包括子目录
		txtList = getAllFiles(sourceFileDir,txtList);
		
		List egetList = new ArrayList();
		boolean allConverted = true;
		for(int i=0;i<txtList.size();i++) {
			String fileName = i+".xml";
			try {
				egetList = createEGETList((File)txtList.get(i));
				Document doc = EGUtils.createDoc(egetList);	
				EGUtils.storeDoc(doc,destXmlDir.getPath()+ "/" + fileName,"UTF-8");
			}catch(IOException ex) {
				allConverted = false;
				if(logger.isErrorEnabled()) {
					logger.error(ex.getMessage(),ex);
				}
			}
		}
		// 删除源文件夹下的文件
		if(allConverted) {
			// Source files are removed only when every file was converted, so a run that failed
			// can be repeated with the same input.
			EGUtils.delAllFile(txtDir);
		}
		
		return inInfo;
	}
	
	/**
	 * 递归的寻找当前文件夹下的所有txt文件
	 * @param txtFileDir - 当前txt文件夹
	 * @param fileList - 存储List
	 * @return txt文件List
	 */
	private List getAllFiles(File txtFileDir,List fileList) {
		File[] textFiles = txtFileDir.listFiles();

		for(int i=0;i<textFiles.length;i++) {
			String name = textFiles[i].getName();
			// The extension is the text after the last dot, compared without case; for a name with
			// no dot, lastIndexOf returns -1 and the whole name is compared.
			String end = name.substring(name.lastIndexOf(".")+1,name.length());
			if(textFiles[i].isFile() && end.equalsIgnoreCase("txt")) {
				fileList.add(textFiles[i]);
			}else if(textFiles[i].isDirectory()) {
				// Subdirectories are searched depth-first and add to the same list, so files are
				// numbered in traversal order.
				getAllFiles(textFiles[i],fileList);
			}
		}

		return fileList;
	}

	/**
	 * 创建doc所需要的List,
	 * 其中包含了相应field所需要的信息
	 * @param file - 当前文件
	 * @return 当前File相应的field(filename,path,content,abstract)等List
	 */
	private List createEGETList(File file) throws IOException{
		List egetList = new ArrayList();
		
		// Files are decoded as GB2312, whatever encoding they were written in.
		String content = FileReaderAll(file.getAbsolutePath(),"GB2312");
		// ---------------------fileName-------------
		EGET01 fileNameET = new EGET01();
		fileNameET.setName("fileName");
		fileNameET.setValue(file.getName());
		fileNameET.setStored("YES");
		fileNameET.setIndexed("ANALYZED");
		egetList.add(fileNameET);
		// --------------------filePath--------------
		EGET01 filePathET = new EGET01();
		filePathET.setName("path");
		filePathET.setValue(file.getAbsolutePath());
		filePathET.setStored("YES");
		// The path is stored for display but not indexed, so it cannot be searched.
		filePathET.setIndexed("NO");
		egetList.add(filePathET);
		// --------------------fileContent----------
		EGET01 fileContent = new EGET01();
		fileContent.setName("content");
		fileContent.setValue(content);
		fileContent.setStored("NO");
		fileContent.setIndexed("ANALYZED");
		egetList.add(fileContent);
		// ---------------------fileAbstract--------
		EGET01 fileAbstract = new EGET01();
		String abstractString = null;
		// Content over 100 characters is cut to EGUtils.ABSTRACT_LENGTH characters with "..."
		// appended; shorter content becomes the abstract unchanged.
		if(content.length()>100) {
			abstractString = content.substring(0,EGUtils.ABSTRACT_LENGTH)+"...";
		}else {
			abstractString = content;
		}
		fileAbstract.setName("abstract");
		fileAbstract.setValue(abstractString);
		fileAbstract.setStored("YES");
		fileAbstract.setIndexed("ANALYZED");
		egetList.add(fileAbstract);
		
		return egetList;
	}
	
	/**
	 * 读取文件的所有内容
	 * @param FileName - 文件路径
	 * @param charset - 读取编码
	 * @return 文件中的字符串
	 */
	private String FileReaderAll(String FileName, String charset) throws IOException { 
        BufferedReader reader = new BufferedReader(new InputStreamReader( 
                                 new FileInputStream(FileName), charset)); 
        String line = new String(); 
        String temp = new String(); 
		 
        // readLine drops line terminators and the lines are joined with no separator, so lines
        // "ab" and "cd" become "abcd".
        while ((line = reader.readLine()) != null) 
        { 
            temp += line; 
        } 
		reader.close(); 
        return temp; 
    } 
}
