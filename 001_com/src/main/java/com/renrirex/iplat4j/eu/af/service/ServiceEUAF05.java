/*
 * Builds page data for a screen. initLoad takes the base load result for EUAF03, then fills an
 * "all" block with a one-column layout and a single row. saveFileInfo hands a request's docId to
 * FileUploadUtil in three calls.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.util.FileUploadUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.domain.EUAF03;

import java.util.HashMap;

public class ServiceEUAF05 extends ServiceEPBase {
	
	public ServiceEUAF05() {
	}

	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outinfo = super.initLoad(inInfo,new EUAF03());
		loadBlockInfo(outinfo);
		return outinfo;
	}
	
	public void loadBlockInfo(EiInfo info) {
		EiBlock block = info.getBlock("all");
		// Reuses an existing "all" block, so the row is appended to it rather than replacing it. A
		// new block is created and registered only when none is present.
		if (block == null) {
			block = new EiBlock("all");
			info.addBlock(block);
		}

		// 设置元数据
		EiBlockMeta eiMetadata = new EiBlockMeta();

		// 创建列
		EiColumn eiColumn = new EiColumn("documentId");

		eiColumn.setCname("文档ID");// 设置列中文描述
		eiColumn.setWidth(100);// 设置显示宽度

		// 将列添加至块中
		eiMetadata.addMeta(eiColumn);

		block.setBlockMeta(eiMetadata);

		HashMap hashMap = new HashMap();
		hashMap.put("documentId", "12");

		// 添加一行数据
		block.addRow(hashMap);
	}

	/**
	 * 保存附件信息
	 * @param info
	 * @return
	 */
	public EiInfo saveFileInfo(EiInfo info) {
		// Throws NullPointerException when the request has no docId entry.
		String docId = info.get("docId").toString();
		FileUploadUtil.submitFileInfo(docId,"keyq","summary","author");
		FileUploadUtil.refDocument(docId);
		FileUploadUtil.cleanDocument();
		return info;
	}

	
	
}
