/*
 * Builds a Lucene index from a directory of XML files. createIndex opens one IndexWriter for the
 * whole run and, per file, calls iterateWholeXML, which parses the file and turns each child of
 * the root into an EGET01 through getEGET01; generateField then maps each EGET01 to a Lucene
 * Field, and all fields of one file form one Document. Blank attribute values are filled from
 * EGUtils.getDefaultAttri, and the XML directory is passed to EGUtils.delAllFile only after the
 * writer has closed without error.
 */
package com.renrirex.iplat4j.eg.ei.service;

import com.renrirex.iplat4j.common.eg.domain.Tegei01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.eg.et.domain.EGET01;
import com.renrirex.iplat4j.eg.utils.EGUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.dom4j.Attribute;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 导入XML生成索引的服务类.
 * 
 */
public class ServiceEGEI01 extends ServiceEPBase {

	private static Logger logger = LoggerFactory.getLogger(ServiceEGEI01.class);

	/**
	 * 读取EiInfo中XML路径创建索引.
	 * 接受参数:
	 * 1.xmlDir XML所在目录 
	 * 2.indexDir 创建索引后存储路径 
	 * @param inInfo 含xmlDir和indexDir
	 * @return inInfo
	 * @throws IOException 写索引失败时
	 */
	public EiInfo createIndex(EiInfo inInfo) throws IOException {
		// A missing or non-directory xmlDir returns status -1 with a message before any index
		// directory is touched.
		File xmlDir = new File(inInfo.getString("xmlDir"));// 获得存放xml文件的目录
		if (!xmlDir.isDirectory()) {
			inInfo.setMsg("指定的xml路径不存在" + inInfo.getString("xmlDir"));
			inInfo.setStatus(-1);
			return inInfo;
		}
		String indexDir =inInfo.getString("indexDir");
		File destIndexDir = new File(indexDir);
		if (!destIndexDir.isDirectory()) {// 如果索引所在目录不存在
			// mkdir creates only the last path level, so the parent of indexDir must already
			// exist.
			destIndexDir.mkdir();// 创建新目录
		}
		Analyzer analyzer = EGUtils.getAnalyzer();
		// The true flag makes a new index, replacing any existing index in destIndexDir.
		IndexWriter writer = new IndexWriter(destIndexDir, analyzer, true);
		try {
		// Every listed entry is parsed as XML, subdirectories included; one file that fails to
		// parse aborts the run with an IOException, and since delAllFile comes after the try
		// block, the XML files then stay in place.
		File[] xmlFiles = xmlDir.listFiles();// 获得目录下所有的文件(listFiles()返回的是一个文件数组)
		Document document;// document的一个实例，用来建立索引文件，与结果输出xml相对应
		EGET01 singleField; // xml相对应的循环对象
		List fieldList; // 保存该xml所有信息的数组，用来循环
		for (int n = 0; n < xmlFiles.length; n++) {
			File xmlFile = xmlFiles[n];
			String xmlFilePath = xmlFile.getPath();
			document = new Document();
			fieldList = iterateWholeXML(xmlFilePath); // 将xml的所有项返回给fieldList数组类型
			if (fieldList == null) {
				throw new IOException("XML文件解析失败: " + xmlFilePath);
			}
			for (int i = 0; i < fieldList.size(); i++) {
				singleField = (EGET01) fieldList.get(i);// 获得数组（类）中对应xml的第几个节点
				document.add(generateField(singleField)); // 添加xml每一个节点内容
			}
			// One Lucene document per XML file, holding one field per child element of its root.
			writer.addDocument(document);// 写入文件
			if (logger.isErrorEnabled()) {
				logger.info("文件" + xmlFilePath + "创建索引完成");
			}
		}
		writer.optimize();// 优化
		} finally {
			// Closing in finally releases the writer even when a file fails, before the exception
			// propagates.
			writer.close();
		}
		// 删除该目录下的所有内容
		EGUtils.delAllFile(xmlDir.getPath());
		return inInfo;
	}

	/**
	 * 初始化XML文件中的信息,将该文件信息存放在数据对象ET中返回.
	 * 
	 * @param fileName xml
	 *            文件地址
	 * @return 数组(类)
	 */
	@SuppressWarnings("unchecked")
	private List iterateWholeXML(String fileName) {
		SAXReader saxReader = new SAXReader();
		// 不解析外部实体
		try {
			// External general and parameter entities and external DTD loading are turned off; if
			// the parser rejects a feature, the SAXException is only logged and parsing goes on.
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			logger.error(e.getMessage(), e);
		}
		List fieldList = new ArrayList(); // 保存文件信息的类
		try {
			// Only direct children of the root are read, in document order; a DocumentException is
			// logged and gives null, which createIndex turns into an IOException.
			org.dom4j.Document document = saxReader.read(new File(fileName));
			Element root = document.getRootElement();
			Iterator iter = root.elementIterator();
			while (iter.hasNext()) {
				Element element = (Element) iter.next();
				fieldList.add(getEGET01(element));
			}
			return fieldList;
		} catch (DocumentException e) {
			logger.error(e.getMessage(), e);
			fieldList = null;
		}
		return fieldList;
	}

	/**
	 * 获得指定xml的信息与数据对象相对应.
	 * 
	 * @param element XML节点
	 * @return EGET01对象
	 */
	private EGET01 getEGET01(Element element) {
		EGET01 fieldET = new EGET01();
		Attribute nameAttr = element.attribute("name"); // 获得xml的节点name属性
		// An element without a name attribute yields an EGET01 with none of its fields set.
		if (nameAttr != null) {
			/* 获得节点name属性的值,如:content */
			String nameValue = nameAttr.getValue();
			fieldET.setName(nameValue);// 将节点name的属性值存到EGET01对象中
			Tegei01 defaultEgei01 = EGUtils.getDefaultAttri(nameValue); // 获得该字段的默认属性配置
			Attribute typeAttr = element.attribute("type"); // 获得特定节点的属性，如：type
			// The default applies only when the attribute is present but blank, and an absent
			// attribute sets nothing; the same holds for stored, indexed and termVector. For
			// type="" with a default configured, the default field type is used; with no type
			// attribute at all, setType is not called.
			if (typeAttr != null) { // 如果节点有type属性
				String typeValue = typeAttr.getValue();// 获得type属性值
				if (!StringUtils.isBlank(typeValue)) {// 如果XML中指定了type
					fieldET.setType(typeValue);
				} else if (defaultEgei01 != null) {// 如果XML中type为空
					fieldET.setType(defaultEgei01.getFieldType()); // 使用默认的字段类型
				}
			}
			Attribute storedAttr = element.attribute("stored");
			if (storedAttr != null) {
				String storedValue = storedAttr.getValue();
				if (!StringUtils.isBlank(storedValue)) {
					fieldET.setStored(storedValue);
				} else if (defaultEgei01 != null) {
					fieldET.setStored(defaultEgei01.getStored());
				}
			}
			Attribute indexedAttr = element.attribute("indexed");
			if (indexedAttr != null) {
				String indexedValue = indexedAttr.getValue();
				if (!StringUtils.isBlank(indexedValue)) {
					fieldET.setIndexed(indexedValue);
				} else if (defaultEgei01 != null) {
					fieldET.setIndexed(defaultEgei01.getIndexed());
				}
			}
			Attribute termVectorAttr = element.attribute("termVector");
			if (termVectorAttr != null) {
				String termVectorValue = termVectorAttr.getValue();
				if (!StringUtils.isBlank(termVectorValue)) {
					fieldET.setTermVector(termVectorValue);
				} else if (defaultEgei01 != null) {
					fieldET.setTermVector(defaultEgei01.getTermVector());
				}
			}
			fieldET.setValue(element.getText());// 将NODE值存到EGET01对象中
		}
		return fieldET;
	}

	/**
	 * 组织索引域格式.
	 * 
	 * @param eget01 字段信息
	 * @return 索引域
	 */
	private Field generateField(EGET01 eget01) {
		// 根据xml的设置是否要建索引，是否要存储原文等等来设置field
		Field.Store stored = Field.Store.NO;
		// Store is NO unless the text is COMPRESS or YES in any case, so "yes" stores the value
		// and "maybe" does not.
		String storedString = eget01.getStored();
		if (!StringUtils.isBlank(storedString)) {
			if (storedString.equalsIgnoreCase("COMPRESS")) {
				stored = Field.Store.COMPRESS;
			} else if (storedString.equalsIgnoreCase("YES")) {
				stored = Field.Store.YES;
			}
		}
		Field.Index indexed = null;
		// Indexed values are matched case-sensitively; any other non-blank value, such as
		// "analyzed", falls back to ANALYZED, and a blank one leaves indexed null.
		if (eget01.getIndexed().equals("ANALYZED")) {
			indexed = Field.Index.ANALYZED;
		} else if (eget01.getIndexed().equals("ANALYZED_NO_NORMS")) {
			indexed = Field.Index.ANALYZED_NO_NORMS;
		} else if (eget01.getIndexed().equals("NO")) {
			indexed = Field.Index.NO;
		} else if (eget01.getIndexed().equals("NOT_ANALYZED")) {
			indexed = Field.Index.NOT_ANALYZED;
		} else if (eget01.getIndexed().equals("NOT_ANALYZED_NO_NORMS")) {
			indexed = Field.Index.NOT_ANALYZED_NO_NORMS;
		} else {
			if (!eget01.getIndexed().trim().equals("")) {
				indexed = Field.Index.ANALYZED;
			}
		}
		Field.TermVector termVector = null;
		// Term vectors follow the same pattern, except that an unrecognised non-blank value falls
		// back to NO.
		if (eget01.getTermVector().equals("NO")) {
			termVector = Field.TermVector.NO;
		} else if (eget01.getTermVector().equals("WITH_OFFSETS")) {
			termVector = Field.TermVector.WITH_OFFSETS;
		} else if (eget01.getTermVector().equals("WITH_POSITIONS")) {
			termVector = Field.TermVector.WITH_POSITIONS;
		} else if (eget01.getTermVector().equals("WITH_POSITIONS_OFFSETS")) {
			termVector = Field.TermVector.WITH_POSITIONS_OFFSETS;
		} else if (eget01.getTermVector().equals("YES")) {
			termVector = Field.TermVector.YES;
		} else {
			if (!eget01.getTermVector().trim().equals("")) {
				termVector = Field.TermVector.NO;
			}
		}
		return new Field(eget01.getName(), eget01.getValue(), stored, indexed,
				termVector);
	}
}
