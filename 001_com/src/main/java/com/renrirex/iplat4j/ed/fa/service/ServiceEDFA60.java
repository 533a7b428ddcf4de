/*
 * Manages Tedfa60 column-arrangement records. The standard initLoad, query, delete, update and
 * insert methods bind the Tedfa60 metadata to "result", hand the work to the base service, and
 * then re-query. queryInfo, deleteInfo and save are limited to the current project from
 * FrameworkInfo and the login user from UserSession. queryInfo reads that user's rows with a
 * 1000-row limit and deleteInfo removes them. save replaces one grid's layout: it deletes the
 * user's rows for that form and grid, then inserts one row per column in block order.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.Tedfa60;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 列排列信息服务类 
 */
 
public class ServiceEDFA60 extends ServiceEPBase {

	
	public static void main(String args[])
	{
	} 
 
			
			
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tedfa60 tedfa60 = new Tedfa60();	
		// 自动调用init方法
		return super.initLoad(inInfo,tedfa60);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		Tedfa60 tedfa60 = new Tedfa60();
		// 将用户定义信息进行转大写处理
		Object formEname = inInfo.getCell("inqu_status", 0,
				"formEname");
		// The filter is uppercased so that it matches the form names that insert stores in upper
		// case.
		if (formEname != null) {
			inInfo
					.setCell("inqu_status", 0, "formEname", formEname.toString()
							.toUpperCase());
		}

		inInfo.setMethodParam(MethodParamConstants.sqlName, "tedfa60.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa60);
		return super.query(inInfo, true);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		Tedfa60 tedfa60 = new Tedfa60();
		// bind data
		inInfo.getBlock("result").setBlockMeta(tedfa60.eiMetadata);
		 
		super.delete(inInfo);

		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		Tedfa60 tedfa60 = new Tedfa60();
		// bind data
		inInfo.getBlock("result").setBlockMeta(tedfa60.eiMetadata);
		
		super.update(inInfo);
		return query(inInfo);

	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		Tedfa60 tedfa60 = new Tedfa60();
		 
		// formEname to capital string
		Object formEname = inInfo.getCell("result", 0,
				"formEname");
		// Only the formEname of the first result row is converted before the base insert.
		if (formEname != null) {
			inInfo
					.setCell("result", 0, "formEname", formEname.toString()	.toUpperCase());
		}		
		
		// bind data
		inInfo.getBlock("result").setBlockMeta(tedfa60.eiMetadata);
		 
		// default parent eiinfo process
    	super.insert(inInfo);
    	   	 
		return query(inInfo);

	}
	
	/**
	 * query the column info of the current user
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryInfo(EiInfo inInfo)
	{
		Tedfa60 tedfa60 = new Tedfa60();
		String projectEname = FrameworkInfo.getProjectEname();
		String userId = String.valueOf(UserSession.getLoginName());
		// The project and the user are written into row 0 of inqu_status, so EDFA60.query is
		// limited to the caller whatever the client sent.
		inInfo.set("inqu_status-0-projectEname", projectEname);
		inInfo.set("inqu_status-0-userId", userId);		 
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA60.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa60);
		// The result block is given a limit of 1000 rows for this query.
		inInfo.addBlock(EiConstant.resultBlock).set(EiConstant.limitStr,new Integer(1000));
		return super.query(inInfo, true);
	}
	
	
	/**
	 * delete all the column order sequence 
	 * @param inInfo
	 * @return inInfo
	 */
	public EiInfo deleteInfo(EiInfo inInfo)
	{
		Tedfa60 tedfa60 = new Tedfa60();
		String projectEname = FrameworkInfo.getProjectEname();
		String userId = String.valueOf(UserSession.getLoginName());
		inInfo.set("inqu_status-0-projectEname", projectEname);
		inInfo.set("inqu_status-0-userId", userId);
		
		// The first row of the query block, which holds the project and user set above, serves as
		// the delete parameters.
		dao.delete("EDFA60.delete", inInfo.getBlock(EiConstant.queryBlock).getRow(0));
		return inInfo; 
	}


	/**
	 * by formEname and gridId save gridInfo 
	 * formEname 画面英文名
	 * gridId 列表id
	 * @param inInfo
	 * @return inInfo
	 */
	public EiInfo save(EiInfo inInfo)
	{
		EiBlock gridBlock = inInfo.getBlock("result");
		 
		String projectEname = FrameworkInfo.getProjectEname();
		String userId = String.valueOf(UserSession.getLoginName());
		String formEname = inInfo.getString("formEname");
		String gridId = inInfo.getString("gridId");
		
		// delmap is both the delete key and the template that fromMap copies into each new row, so
		// every inserted row carries the same formEname, gridId, userId and projectEname.
		Map<String,Object> delmap = new HashMap<String,Object>();
		delmap.put("formEname", formEname);//画面唯一标识
		delmap.put("gridId", gridId);//列表id
		delmap.put("userId", userId);//用户id
		delmap.put("projectEname", projectEname);//项目英文名
	 
	 	//delete query 			 
		dao.delete("EDFA60.delete",delmap);
		Tedfa60 gridInfo;
		//loop insert		
		int rows = gridBlock.getRowCount();
		for (int i=0;i<rows;i++) 
		{ 
			gridInfo = new Tedfa60();
			gridInfo.fromMap(delmap);
			// columnOrder is the row index, so the block's row order becomes the saved order; the
			// third row gets 2.
			gridInfo.setColumnOrder(new Integer(i));
			// The grid descriptor fields descName, name, isFix, isVisible and width map onto the
			// table's column fields.
			gridInfo.setColumnCname(gridBlock.getCellStr(i,"descName"));
			gridInfo.setColumnEname(gridBlock.getCellStr(i,"name"));
			gridInfo.setColumnIsfix(gridBlock.getCellStr(i,"isFix"));
			gridInfo.setColumnIsvisible(gridBlock.getCellStr(i,"isVisible"));
			gridInfo.setColumnWidth(gridBlock.getCellStr(i,"width"));
			dao.update("tedfa60.insert", gridInfo);			
		}		
		// The input is returned as received; no query is re-run.
		return inInfo;
	}
}
