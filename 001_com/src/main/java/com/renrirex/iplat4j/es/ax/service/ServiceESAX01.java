/*
 * Builds a downloadable export of the data a request selects. The query's DataType picks an
 * ImexType, which supplies the node source, the per-item converter and an optional header.
 * FileType picks the StreamType that writes those items. The whole result is written into memory
 * and returned on the EiInfo as an input stream, together with a file name and a render code; any
 * failure sets an error render code and a message instead.
 */
package com.renrirex.iplat4j.es.ax.service;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.converter.impl.ConverterChain;
import com.renrirex.iplat4j.base.converter.impl.String2Array;
import com.renrirex.iplat4j.base.store.StreamType;
import com.renrirex.iplat4j.base.store.StreamTypeGlobal;
import com.renrirex.iplat4j.base.store.StreamWriter;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.imex.DataImexGlobal;
import com.renrirex.iplat4j.security.imex.ImexType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

/**
 * Service - EU02:数据导出.
 */
public class ServiceESAX01 extends ServiceEPBase {

	/**
	 * 初始化加载
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		return initLoad(inInfo,null,null);	
	}
	/**
	 * EU02:数据导出
	 * */
	@SuppressWarnings("unchecked")
	public EiInfo export(EiInfo inInfo) {
		try {
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			// DataType selects the ImexType and is also the base of the download file name.
			String exType = (String) queryMap.get("DataType");
			String fileType = (String) queryMap.get("FileType");
			
			StreamType streamType=StreamTypeGlobal.getStreamType(fileType);
			
			
			/***************************************
			 * 根据数据需求得到Imex
			 ***************************************/
			ImexType imex = DataImexGlobal.getImexType(exType);
			// 判断Imex对应的导入类型，设置不同的每条数据的Convertor
			ItemConverter converter = imex.getConverter();
			Object head = null;
			// Only the exact, case-sensitive string TXT takes the chain branch; a null FileType
			// fails here at the latest and is reported through the catch block.
			if (fileType.equals("TXT")) {
				// TXT导出时先经String2Array转换，再交给Imex的Convertor
				String2Array toString = new String2Array();
				// The chain replaces converter, so the writer below receives both steps as one
				// converter; no header row is built on this path.
				ConverterChain chain = new ConverterChain();
				chain.chainConverter(toString).chainConverter(converter);
				converter = chain;
			} else {
				// 其他导出类型仅需要为首行添加Header即可
				if (imex.getHeader() != null) {
					// The header goes through the same converter as the data items, so it is
					// written in the same form as every row.
					head = converter.parse(imex.getHeader());
				}
			}

			/****************************************
			 * 导出数据，并根据IMex生成相应的Convertor进行构建
			 ***************************************/
			ByteArrayOutputStream os=new ByteArrayOutputStream();
			// The whole export is buffered in memory as UTF-8 before anything is returned.
			final StreamWriter sWriter = streamType.newWriter(os, converter,"UTF-8");
            Iterator plainNodes = imex.getNodeSource().getSatisfiedNodes(queryMap);
            // The header must be added before the node iterator so that it is written as the first
            // record.
            if (head != null) {
                sWriter.add(head);
            }
            sWriter.add(plainNodes);
            // Flushing must happen before os.toByteArray(), or output still held by the writer
            // could be missing from the download.
            sWriter.flush();
            
            ByteArrayInputStream is=new ByteArrayInputStream(os.toByteArray());
    		
            inInfo.set("DOWNLOAD", is);
    		// For example, DataType ES25 with a stream type whose default suffix is csv gives the
    		// file name ES25.csv.
    		inInfo.set("FILENAME", exType+"."+streamType.getDefaultSuffix());
			inInfo.set(EiConstant.renderStr, "EU02");
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from the steps above ends here; the method still returns normally,
			// with EU400 instead of EU02 and a message made from the exception class and its text.
			inInfo.set(EiConstant.renderStr, "EU400");
			String msg=e.getClass().getName()+" - "+e.getMessage();
			inInfo.setMsgByKey("es.0003", new String[]{"查询",msg});
		}
		return inInfo;
	}
	
}
