/*
 * Writes each record of the sourceRecordList parameter, which is a list of EGET01 field
 * descriptions, to an XML file in the xmlDir directory. An existing directory is emptied first,
 * and a missing one is created with mkdir, which makes only the last path level.
 */
package com.renrirex.iplat4j.eg.et.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.eg.utils.EGUtils;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;

/**
 * 将数据库记录转化到XML
 *
 */
public class TransferDB implements ITransferToXml{
	private static Logger logger = LoggerFactory.getLogger(TransferTxt.class);	

	public EiInfo transferToXml(EiInfo inInfo){
		List list = (List)inInfo.get("sourceRecordList");
		String xmlDir = inInfo.getString("xmlDir");
		// 创建存储xml路径的目录
		File destXmlDir = new File(xmlDir);
		if(!destXmlDir.isDirectory())
			destXmlDir.mkdir();
		else if(destXmlDir.isDirectory()){
			EGUtils.delAllFile(destXmlDir.getPath());
		}
		List egetList = new ArrayList();
		
		// Files are named by list position, such as 0.xml and 1.xml; an IOException on one record
		// is logged and the remaining records are still written.
		for(int i=0;i<list.size();i++) {
			// 取出当前记录的egetList
			egetList = (List)list.get(i);
			try {
				Document doc = EGUtils.createDoc(egetList);	
				EGUtils.storeDoc(doc,destXmlDir.getPath()+"/"+i+".xml","UTF-8");
			}catch(IOException ex) {
				if(logger.isErrorEnabled()) {
					logger.error(ex.getMessage(),ex);
				}
			}
		}
		return inInfo;
	}
}
