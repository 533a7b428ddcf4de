/*
 * Edits form records held in the fresult block and the button records held in bresult. Each
 * operation is passed to the EDFA00 service for forms or the EDFA01 service for buttons through
 * SoaManager.call. The inqu_status block carries the query condition. For forms the caller
 * supplies it. For buttons it is built from row 0 of button_inqu_status, or from the first form
 * row that query returns.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

public class ServiceEDFA02 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEDFA02.class);
	
	/**
	 * Row 0 of this block is the condition that EDFA01 reads; the button methods fill its
	 * form_ename before each call.
	 */
	private final String INQUERY_BLOCK_ID = "inqu_status";
	private final String BUTTON_QUERY_BLOCK_ID = "button_inqu_status";
	private final String FORM_RESULT_ID = "fresult";
	private final String BUTTON_RESULT_ID = "bresult";
	private final String FORM_TYPE_BLOCK_ID = "formTypeDesc";
	
	public ServiceEDFA02() {
    }

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#initLoad(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	public EiInfo initLoad(final EiInfo pInInfo) {
		// Blank records add one empty row and their eiMetadata, so the page gets column
		// definitions before any query runs.
		TEDFA00 fresultBlock = new TEDFA00();
		TEDFA01 bresultBlock = new TEDFA01();
		
		EiInfo outInfo = super.initLoad(pInInfo);
		
		outInfo.addBlock(FORM_RESULT_ID).addRow(fresultBlock);
		outInfo.getBlock(FORM_RESULT_ID).setBlockMeta(fresultBlock.eiMetadata);
		
		outInfo.addBlock(BUTTON_RESULT_ID).addRow(bresultBlock);
		outInfo.getBlock(BUTTON_RESULT_ID).setBlockMeta(bresultBlock.eiMetadata);
		
		// The formTypeDesc block is filled by ServiceEDFA00.initFormTypeBlock, which is shared
		// with that service.
		ServiceEDFA00.initFormTypeBlock(outInfo.addBlock(FORM_TYPE_BLOCK_ID));
		
		return outInfo;
	}
	
	public EiInfo query(final EiInfo pInInfo) {
		
		// The incoming info is reused, so the caller's inqu_status goes to EDFA00 unchanged, and
		// the result comes back in fresult.
		pInInfo.set(EiConstant.serviceName, "EDFA00");
		pInInfo.set(EiConstant.methodName, "query");
		pInInfo.setMethodParam(MethodParamConstants.inDataBlock, FORM_RESULT_ID);
		pInInfo.setMethodParam(MethodParamConstants.outDataBlock, FORM_RESULT_ID);
		
		EiInfo outInfo = SoaManager.call(pInInfo);
		
		// With no form rows, bresult is returned with metadata only, so the button grid still has
		// its columns.
		if (outInfo.getBlock("fresult").getRowCount() <= 0) {
			TEDFA01 bresultBlock = new TEDFA01();
			outInfo.addBlock(BUTTON_RESULT_ID).setBlockMeta(bresultBlock.eiMetadata);
			return outInfo;
		}  
		
		// A fresh EiInfo is used so that only the first form row becomes the button condition; if
		// three forms match, buttons are fetched for the first one alone.
		EiInfo inInfoButton = new EiInfo();
		
		EiBlock buttonBlock = inInfoButton.addBlock(INQUERY_BLOCK_ID);
		
		buttonBlock.setBlockMeta(outInfo.getBlock(FORM_RESULT_ID).getBlockMeta());
		buttonBlock.addRow(outInfo.getBlock(FORM_RESULT_ID).getRow(0));
		
		inInfoButton.set(EiConstant.serviceName, "EDFA01");
		inInfoButton.set(EiConstant.methodName, "query");
		inInfoButton.setMethodParam(MethodParamConstants.inDataBlock, BUTTON_RESULT_ID);
		inInfoButton.setMethodParam(MethodParamConstants.outDataBlock, BUTTON_RESULT_ID);
		
		EiInfo outInfoButton = SoaManager.call(inInfoButton);
		
		// The button result block is added into the form result, so one response carries both
		// grids.
		outInfo.addBlock(outInfoButton.getBlock(BUTTON_RESULT_ID));
		
		return outInfo;
	}
	
	
	public EiInfo queryButton(final EiInfo pInInfo) {
		// form_ename is copied from row 0 of button_inqu_status into row 0 of inqu_status, so the
		// EDFA01 query filters on the form chosen in the button panel.
		pInInfo.setCell(INQUERY_BLOCK_ID, 0, "form_ename", pInInfo.getCell(BUTTON_QUERY_BLOCK_ID, 0, "form_ename"));
		pInInfo.set(EiConstant.serviceName, "EDFA01");
		pInInfo.set(EiConstant.methodName, "query");
		pInInfo.setMethodParam(MethodParamConstants.inDataBlock, BUTTON_RESULT_ID);
		pInInfo.setMethodParam(MethodParamConstants.outDataBlock, BUTTON_RESULT_ID);
		
		EiInfo outInfo = SoaManager.call(pInInfo);
		
		return outInfo;
	}

	
	public EiInfo updateForm(final EiInfo pInInfo) {
		// No inDataBlock parameter is set here. The block's meta id is changed to
		// EiConstant.resultBlock and the block is set back into pInInfo, so the edited rows reach
		// EDFA00 under that id; results return in fresult.
		EiBlock dataBlock = pInInfo.getBlock(FORM_RESULT_ID);
		dataBlock.getBlockMeta().setBlockId(EiConstant.resultBlock);
		pInInfo.setBlock(dataBlock);
		
		pInInfo.set(EiConstant.serviceName, "EDFA00");
		pInInfo.set(EiConstant.methodName, "update");
		pInInfo.setMethodParam(MethodParamConstants.outDataBlock, FORM_RESULT_ID);
		
		EiInfo outInfo = SoaManager.call(pInInfo);
		
		return outInfo;
	}
	
	
	/**
	 * Same hand-over as updateForm, but EDFA00 runs delete.
	 */
	public EiInfo deleteForm(final EiInfo pInInfo) {
		
		EiBlock dataBlock = pInInfo.getBlock(FORM_RESULT_ID);
		dataBlock.getBlockMeta().setBlockId(EiConstant.resultBlock);
		pInInfo.setBlock(dataBlock);
		
		pInInfo.set(EiConstant.serviceName, "EDFA00");
		pInInfo.set(EiConstant.methodName, "delete");
		pInInfo.setMethodParam(MethodParamConstants.outDataBlock, FORM_RESULT_ID);
		
		EiInfo outInfo = SoaManager.call(pInInfo);
		
		return outInfo;
	}
	
	
	/**
	 * Same hand-over as updateForm, but EDFA00 runs insert.
	 */
	public EiInfo insertForm(final EiInfo pInInfo) {
		
		EiBlock dataBlock = pInInfo.getBlock(FORM_RESULT_ID);
		dataBlock.getBlockMeta().setBlockId(EiConstant.resultBlock);
		pInInfo.setBlock(dataBlock);
		
		pInInfo.set(EiConstant.serviceName, "EDFA00");
		pInInfo.set(EiConstant.methodName, "insert");
		pInInfo.setMethodParam(MethodParamConstants.outDataBlock, FORM_RESULT_ID);
		
		EiInfo outInfo = SoaManager.call(pInInfo);
		
		return outInfo;	
	}
	
	
	public EiInfo updateButton(final EiInfo pInInfo) {
		// The form_ename copy comes first so the EDFA01 call also has the owning form's key in
		// inqu_status.
		pInInfo.setCell(INQUERY_BLOCK_ID, 0, "form_ename", pInInfo.getCell(BUTTON_QUERY_BLOCK_ID, 0, "form_ename"));
		
		// bresult is passed on under EiConstant.resultBlock, in the same way as in updateForm.
		EiBlock dataBlock = pInInfo.getBlock(BUTTON_RESULT_ID);
		dataBlock.getBlockMeta().setBlockId(EiConstant.resultBlock);
		pInInfo.setBlock(dataBlock);
		
		pInInfo.set(EiConstant.serviceName, "EDFA01");
		pInInfo.set(EiConstant.methodName, "update");
		pInInfo.setMethodParam(MethodParamConstants.outDataBlock, BUTTON_RESULT_ID);
		
		EiInfo outInfo = SoaManager.call(pInInfo);
		
		return outInfo;
	}
	
	
	/**
	 * Same steps as updateButton, but EDFA01 runs delete.
	 */
	public EiInfo deleteButton(final EiInfo pInInfo) {		
		pInInfo.setCell(INQUERY_BLOCK_ID, 0, "form_ename", pInInfo.getCell(BUTTON_QUERY_BLOCK_ID, 0, "form_ename"));
		
		EiBlock dataBlock = pInInfo.getBlock(BUTTON_RESULT_ID);
		dataBlock.getBlockMeta().setBlockId(EiConstant.resultBlock);
		pInInfo.setBlock(dataBlock);
		
		pInInfo.set(EiConstant.serviceName, "EDFA01");
		pInInfo.set(EiConstant.methodName, "delete");
		pInInfo.setMethodParam(MethodParamConstants.outDataBlock, BUTTON_RESULT_ID);
		
		EiInfo outInfo = SoaManager.call(pInInfo);
		
		return outInfo;
	}

	
	/**
	 * Same steps as updateButton, but EDFA01 runs insert.
	 */
	public EiInfo insertButton(final EiInfo pInInfo) {
		pInInfo.setCell(INQUERY_BLOCK_ID, 0, "form_ename", pInInfo.getCell(BUTTON_QUERY_BLOCK_ID, 0, "form_ename"));

		EiBlock dataBlock = pInInfo.getBlock(BUTTON_RESULT_ID);
		dataBlock.getBlockMeta().setBlockId(EiConstant.resultBlock);
		pInInfo.setBlock(dataBlock);
		
		pInInfo.set(EiConstant.serviceName, "EDFA01");
		pInInfo.set(EiConstant.methodName, "insert");
		pInInfo.setMethodParam(MethodParamConstants.outDataBlock, BUTTON_RESULT_ID);
		
		EiInfo outInfo = SoaManager.call(pInInfo);
		
		return outInfo;
	}
	

}
