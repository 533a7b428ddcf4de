/*
 * Utilities for building a full-text index source. At class load the Lucene analyzer is taken from
 * the Spring bean "analyzer", and IKAnalyzer is used when that bean is absent. The class also
 * looks up default field attributes, which are cached in a static map, and style codes through the
 * dao. createDoc turns EGET01 rows into a dom4j "source-data" XML document, and storeDoc writes
 * that document to disk. delAllFile clears the files under a directory tree. The analyzer field
 * and the attribute cache are static state shared by all callers.
 */
package com.renrirex.iplat4j.eg.utils;

import com.renrirex.iplat4j.common.ec.domain.Tectm06;
import com.renrirex.iplat4j.common.eg.domain.Tegei01;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.eg.et.domain.EGET01;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.wltea.analyzer.lucene.IKAnalyzer;

public class EGUtils {

	private static final Logger logger = LoggerFactory.getLogger(EGUtils.class);	
	/**
	 * 配置项，是否需要删除生成文件目录下的所有文件
	 */
	public static final String deleteDestFiles="TRUE";
	
	/**
	 * lucene的相关常量
	 */
	public static final String TYPE="string";
	public static final String INDEXED="ANALYZED";
	public static final String STORED="NO";
	public static final String TERM_VECTOR="NO";
	
	/**
	 * 获取analyzer的bean，没有配置的话采用默认分词器IKAnalyzer
	 */
	public static Analyzer analyzer=null;
	static{
		// The lookup runs once, when the class loads. If the context has no such bean or throws,
		// the exception is logged at info level and analyzer stays null.
		try{
			analyzer= (Analyzer)SpringApplicationContext.getBean("analyzer");
		}catch(Exception e){
			logger.info("没有配置'analyzer'对应的bean！",e);
		}
		
	}
	
	/**
	 *生成的摘要的长度
	 */
	public static int ABSTRACT_LENGTH=100;

	/**
	 * Maps a field name to its Tegei01 row and is filled by getDefaultAttri. Only hits are stored,
	 * so a field with no row is queried again on every call.
	 */
	public static Map defaultAttriMap=new HashMap();
	
		
	
	/**获取分词器
	 * @return 配置的分词器，未配置时为新建的IKAnalyzer
	 */
	public static Analyzer getAnalyzer(){
		Analyzer analyzer = EGUtils.analyzer;
		// When no bean was found, each call builds a new IKAnalyzer, and the static field stays
		// null.
		if(analyzer==null){
			analyzer=new IKAnalyzer();
		}
		return analyzer;
		
	}
	/**
	 * 获取缺省属性信息
	 * 
	 * @param fieldname
	 *            字段名
	 * @return Tegei01
	 */
	
	public static Tegei01 getDefaultAttri(String fieldname) {
		if(defaultAttriMap.get(fieldname)==null){
			Dao dao = (Dao) SpringApplicationContext.getBean("dao");
			Map map =new HashMap();
			map.put("fieldName", fieldname);
			List list=dao.query("tegei01.query", map);
			if (list != null && list.size() > 0) {
				// Only the first row is used when the query returns several.
				Tegei01 egei01=(Tegei01)list.get(0);
				defaultAttriMap.put(fieldname, egei01);
				return egei01;
			} else {
				return null;
			}
		}else{
			return (Tegei01)defaultAttriMap.get(fieldname);
		}
		
	}
	
	
	/**
	 * 将XMl存为文件 
	 *
	 * @param doc
	 *            Document对象
	 * @param filename
	 *            XML文件路径
	 * @param charset
	 *            编码集
	 * @throws IOException
	 */
    public static void storeDoc(Document doc, String filename,String charset) throws IOException {


        // Text is encoded with the caller's charset, and the pretty-print format adds indentation
        // and line breaks.
        Writer out = new OutputStreamWriter(new FileOutputStream(filename), charset);

       OutputFormat format = OutputFormat.createPrettyPrint(); //获得XML格式 

       XMLWriter writer = new XMLWriter(out, format); 
       writer.write(doc); 
       // Closing the stream flushes the buffered XML into the file.
       out.close(); 


    }

	
	/**
	 * 生成索引文档对象Document
	 * 
	 * @param list
	 * @return Document
	 * @throws IOException
	 */
	public static Document createDoc(List list) throws IOException {
		// 构造Document对象
		Document doc = DocumentHelper.createDocument();
		// With an empty list the document has no root element, and both branches return the same
		// doc.
		if (list.size() > 0) {
			Element root = doc.addElement("source-data");
			for (int i = 0; i < list.size(); i++) {
				EGET01 eget01 = (EGET01) list.get(i);
				// Each row becomes one <field name type stored indexed termVector> element whose
				// text is the row's value. For example, three rows give three field children under
				// source-data.
				root.addElement("field").addAttribute("name",
						eget01.getName()).addAttribute("type",
						eget01.getType()).addAttribute("stored",
						eget01.getStored()).addAttribute("indexed",
						eget01.getIndexed()).addAttribute("termVector",
						eget01.getTermVector()).addText(
						eget01.getValue());
			}
			return doc;
		}else{
			return doc;
		}

	}	

	public static void delAllFile(String filePath) {
		File file = new File(filePath);

		// listFiles returns null when the path is not a readable directory, and then nothing is
		// deleted.
		File[] fileList = file.listFiles();
		String dirPath = null;
		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isFile())
					fileList[i].delete();
				// The recursion empties subdirectories but deletes only files, so the directories
				// themselves remain.
				if (fileList[i].isDirectory()) {
					dirPath = fileList[i].getPath();
					delAllFile(dirPath);
				}
			}
		}

		// This is logged once for every directory visited, including those reached by recursion.
		logger.info("目录" + filePath + "下的原有索引文件删除完成");

	}
	
	
	/**
	 *
	 * 根据styleId找到对应的styleCode
	 * @param styleId
	 * @return String
	 */
	
	public static String getStyle(String styleId){
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		// An empty string is returned when no tectm06 row matches, so the caller never receives
		// null.
		String style="";
		Map map=new HashMap();
		map.put("styleId", styleId);
		List list=dao.query("tectm06.query", map);
		if (list != null && list.size() > 0) {
			Tectm06 ectm06=(Tectm06)(list.get(0));
			style=ectm06.getStyleCode();
		}
		return style;
		
	}
	
	
	
}
