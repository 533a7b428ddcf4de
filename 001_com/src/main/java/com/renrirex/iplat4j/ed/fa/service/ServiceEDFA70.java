/*
 * Maintains template records in the tedfa70 table and the file records tied to each of them by
 * gridId in tedfa701. Writes to the main grid set sqlName and attach Tedfa70 metadata to the
 * result block. They then call the base insert, update or delete and re-run query. delete first
 * removes each selected row's file records. queryFile and deleteFile work on the "file" block,
 * using "file_inqu_status" as the query block. isFileExist checks for a template path under the
 * configured template.excel.dir.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.Tedfa70;
import com.renrirex.iplat4j.common.ed.domain.Tedfa701;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.io.File;
import java.util.Map;

public class ServiceEDFA70 extends ServiceEPBase {

	/**
	 * Block ids for the file grid and its conditions, plus the request key that holds a template's
	 * relative path.
	 */
	private final String FILE_QUERY_BLOCK_ID = "file_inqu_status";
	private final String FILE_RESULT_BLOCK_ID = "file";
	private final String TEMPLATE_FILEPATH_STR = "templateFilepath";

	public EiInfo initLoad(EiInfo inInfo) {
		Tedfa70 tedfa70 = new Tedfa70();
		// After the base initLoad prepares the main grid, a "file" block with one blank Tedfa701
		// row is added so the client also gets the file grid's columns.
		EiInfo outInfo = super.initLoad(inInfo, tedfa70);

		Tedfa701 tedfa701 = new Tedfa701();
		EiBlock eiBlock = outInfo.addBlock("file");
		eiBlock.setBlockMeta(tedfa701.eiMetadata);
		eiBlock.addRow(tedfa701);

		return outInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		Tedfa70 tedfa70 = new Tedfa70();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tedfa70.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa70);

		return super.query(inInfo, true);
	}

	public EiInfo delete(EiInfo inInfo) {
		Tedfa70 tedfa70 = new Tedfa70();
		inInfo.set(EiConstant.sqlName, "tedfa70.delete");
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedfa70.eiMetadata);

		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		int rowCount = block.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			Map map = inInfo.getBlock(EiConstant.resultBlock).getRow(i);
			// Each selected row's gridId is passed as the only parameter, which removes that
			// record's file rows before the records themselves are deleted below.
			dao.delete("tedfa701.deleteByGridId", map.get("gridId")); // 删除文件表对应的记录
		}

		super.delete(inInfo);
		return query(inInfo);
	}

	public EiInfo update(EiInfo inInfo) {
		Tedfa70 tedfa70 = new Tedfa70();
		inInfo.set(EiConstant.sqlName, "tedfa70.update");
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedfa70.eiMetadata);

		super.update(inInfo);
		return query(inInfo);
	}

	public EiInfo insert(EiInfo inInfo) {
		Tedfa70 tedfa70 = new Tedfa70();
		inInfo.set(EiConstant.sqlName, "tedfa70.insert");
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedfa70.eiMetadata);

		super.insert(inInfo);
		return query(inInfo);
	}

	/**
	 * 文件的查询
	 * 
	 * @param inInfo
	 */
	public EiInfo queryFile(EiInfo inInfo) {
		Tedfa701 tedfa701 = new Tedfa701();

		// Copies the request's gridId into the query block cell that the file query reads.
		inInfo.set(FILE_QUERY_BLOCK_ID + "-0-gridId", inInfo.getString("gridId"));
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tedfa701.query");// 重载sqlname
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa701);
		// The in, out and query blocks are all redirected, so the base query reads from
		// file_inqu_status and fills the file grid rather than the defaults.
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, FILE_RESULT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, FILE_RESULT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.queryBlock, FILE_QUERY_BLOCK_ID);
		
		return super.query(inInfo, true);
	}
	
	/**
	 * 删除文件记录并重新查询
	 * @param inInfo
	 * @return
	 */
	public EiInfo deleteFile(EiInfo inInfo) {
		Tedfa701 tedfa701 = new Tedfa701();
		inInfo.set(EiConstant.sqlName, "tedfa701.delete");
		inInfo.getBlock(FILE_RESULT_BLOCK_ID).setBlockMeta(tedfa701.eiMetadata);

		// Deletes the rows of the file block with the named statement. queryFile then re-reads the
		// list for the gridId still on inInfo.
		super.delete(inInfo, "tedfa701.delete", FILE_RESULT_BLOCK_ID);
		return queryFile(inInfo);
	}
	
	/**
	 * 判断指定的文件是否存在
	 * @param inInfo
	 * @return
	 */
	public EiInfo isFileExist(EiInfo inInfo) {
		// Plain concatenation, so the configured directory must end with a separator or the
		// relative path start with one: "/tpl/" plus "a.xls" gives "/tpl/a.xls".
		String fileUrl = FrameworkInfo.getText("template.excel.dir") + inInfo.getString(TEMPLATE_FILEPATH_STR);
		System.out.println("fireUrl: " + fileUrl);
		File file = new File(fileUrl);
		EiInfo outInfo = new EiInfo();
		// The result is returned as the string "true" or "false" under fileExist.
		if (file.exists()) {
			outInfo.set("fileExist", "true");
		}else {
			outInfo.set("fileExist", "false");
		}
		System.out.println("fireExist: " + file.exists());
		return outInfo;
	}

}
