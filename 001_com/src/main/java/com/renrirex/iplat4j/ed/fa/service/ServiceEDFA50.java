/*
 * Loads and saves one user's choice of display controls. initLoad puts the login name in the
 * "inqu_status" block and then runs two queries through the same inInfo and bean, which produce
 * the "selected" and "unSelected" blocks. When nothing is selected yet, it moves rows whose must
 * flag is "1" from the unselected list to the selected one. saveSelected deletes the user's stored
 * rows, then inserts each row of the "selected" block stamped with the user and the current time.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA51;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.List;
import java.util.Map;

public class ServiceEDFA50 extends ServiceEPBase {

	private static String INQUERY_BLOCK_ID="inqu_status";

	private static String MUST_FLAG = "1";

	/**
	 * 初始化显示控件
	 */
	@Override
	@SuppressWarnings("unchecked")
	public EiInfo initLoad(EiInfo inInfo) {
		TEDFA51 tedfa51 = new TEDFA51();
		// 获得当前用户信息
		String userId = String.valueOf(UserSession.getLoginName());
		// Set before both queries, which share this inInfo and its inqu_status block.
		inInfo.setCell(INQUERY_BLOCK_ID, 0, "userId", userId);
		// 获得已选列表服务
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA51.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,tedfa51);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, "selected");
		EiInfo outInfoSelected = super.query(inInfo, true);
		
		EiBlock selected = outInfoSelected.getBlock("selected");
		
		// Each setMethodParam overwrites the value left by the first query, so the output block
		// and statement name must be switched before the second query runs.
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, "unSelected");
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA51.getUnDefineList");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,tedfa51);
		
		EiInfo outInfoUnSelected = super.query(inInfo, true);
		
		EiBlock unSelected = outInfoUnSelected.getBlock("unSelected");
		
		inInfo.addBlock(selected);
		inInfo.addBlock(unSelected);
		// 如果已选择列表为空的情况下，向已选列表块中添加必选条件域中选中的数据
		if(selected.getRowCount()==0){
			
			List rows = unSelected.getRows();
			
			for(int i = 0; i < unSelected.getRowCount(); i++) {
				
				tedfa51.fromMap(unSelected.getRow(i));
				
				// Example: with rows A (flag "1") and B (flag "0"), A is added to selected and
				// removed here, leaving only B unselected.
				if(tedfa51.getItemMustFlag().trim().equals(MUST_FLAG)){
					
					selected.addRow(tedfa51);
					// 在可选部分列表删除必选的条目
					rows.remove(i);
					// Removing row i shifts the next row into index i, and stepping back keeps it
					// from being skipped; getRowCount is read again on each pass.
					i--;
				}
			}
		}
		
		inInfo.setMsgByKey("ep.2001", new String[] {String.valueOf(UserSession.getLoginName())});
		
		return inInfo;
	}
	
	/**
	 * 保存已选择的控件
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public EiInfo saveSelected(EiInfo inInfo) {
		TEDFA51 tedfa51 = new TEDFA51();
		
		Map param = inInfo.getAttr();
		
		String userId = String.valueOf(UserSession.getLoginName());
		param.put("userId", userId);
		// 删除DB中已有的配置数据
		dao.delete("EDFA51.deleteDefine", param);
		int i = 0;
		for(i=0;i<inInfo.getBlock("selected").getRowCount();i++){
			tedfa51.fromMap(inInfo.getBlock("selected").getRow(i));
			tedfa51.setRecCreator(userId);
			tedfa51.setRecCreateTime(DateUtils.curDateTimeStr14());
			tedfa51.setRecRevisor(" ");
			tedfa51.setRecReviseTime(" ");
			tedfa51.setUserId(userId);
			dao.update("tedfa51.insert", tedfa51);
		}
		
		return inInfo;
	}

}
