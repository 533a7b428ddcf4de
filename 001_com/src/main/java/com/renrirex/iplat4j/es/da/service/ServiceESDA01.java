/*
 * Serves the list and edit actions for Tesda01 records. initLoad and query fill the inqu_status,
 * result, authGroupType and project blocks of the response. insert, update and delete change rows
 * of the result block through the dao and then call query, so every response carries the refreshed
 * list. The authGroupType block is a fixed four-row code table rebuilt on each response, and each
 * written row is stamped with the current login name and a yyyyMMddHHmmss timestamp.
 */
package com.renrirex.iplat4j.es.da.service;

import com.renrirex.iplat4j.base.utils.SqlUtils;
import com.renrirex.iplat4j.common.es.domain.Tesda01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceESDA01 extends ServiceEPBase {
	private static final Logger logger = Logger
			.getLogger(ServiceESDA01.class);
	public static String INQUERY_BLOCK_ID = "inqu_status";                // inquiry区名称

	/**
	 * Block holding the rows to list or edit; insert, update and delete read their input rows from
	 * it.
	 */
	public static String DATA_BLOCK_ID = "result";
	public static String AUTH_GROUP_TYPE_BLOCK_ID = "authGroupType";

	/**
	 * Fills the given block with two described columns and four code rows, 0 to 3, each pairing an
	 * authGroupType code with its display text. The metadata is set before the rows so the rows
	 * land in described columns.
	 */
	public static void initAuthGroupTypeBlock(EiBlock authGroupTypeBlock){
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("authGroupType");
		eiColumn.setDescName("结构类型");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("authGroupTypeDesc");
		eiColumn.setDescName("类型描述");
		metadata.addMeta(eiColumn);
		authGroupTypeBlock.setBlockMeta(metadata);
		Map row = new HashMap<>();
		row.put("authGroupType","0");
		row.put("authGroupTypeDesc","组织机构");
		authGroupTypeBlock.addRow(row);
		row = new HashMap<>();
		row.put("authGroupType","1");
		row.put("authGroupTypeDesc","角色");
		authGroupTypeBlock.addRow(row);
		row = new HashMap<>();
		row.put("authGroupType","2");
		row.put("authGroupTypeDesc","角色类型");
		authGroupTypeBlock.addRow(row);
		row = new HashMap<>();
		row.put("authGroupType","3");
		row.put("authGroupTypeDesc","人员ID");
		authGroupTypeBlock.addRow(row);
	}

	/**
	 * Runs the base first load with an empty Tesda01 as model, then presets project_prefix in row
	 * 0 of the inquiry block to the current project name, so the page starts scoped to that
	 * project.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tesda01 tesda01 = new Tesda01();
		//调用基类的初始化查询
		EiInfo outInfo =  super.initLoad(inInfo,tesda01);
		outInfo.setCell(INQUERY_BLOCK_ID,0,"project_prefix", FrameworkInfo.getProjectEname());
		initAuthGroupTypeBlock(outInfo.addBlock(AUTH_GROUP_TYPE_BLOCK_ID));
		outInfo.addBlock(FrameworkInfo.getProjectBlock());
		return  outInfo;
	}
	/**
	 * Rewrites the inquiry row in place before the base query: form_ename is upper-cased, and
	 * project_prefix is swapped for the fragment SqlUtils.getModuleLikeSql builds against
	 * AUTH_RESOURCE_ID. The raw prefix is kept in projectEname and written back into the output
	 * afterwards, so the page gets back the value it sent rather than the fragment.
	 */
	public EiInfo query(EiInfo inInfo){

		Tesda01 tesda01 = new Tesda01();
		//转大写
		Object formEname = inInfo.getCell(INQUERY_BLOCK_ID, 0, "form_ename");
		if(formEname!=null){
			inInfo.setCell(INQUERY_BLOCK_ID,0,"form_ename",formEname.toString().toUpperCase());
		}
		String projectEname = (String) inInfo.getCell(INQUERY_BLOCK_ID, 0, "project_prefix");
		inInfo.setCell(INQUERY_BLOCK_ID, 0, "project_prefix", SqlUtils.getModuleLikeSql(projectEname,"AUTH_RESOURCE_ID"));
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ESDA01.query");
		//设置领域模型类
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,tesda01);
		//调用基类的查询
		EiInfo outInfo =  super.query(inInfo,true);
		outInfo.setCell(INQUERY_BLOCK_ID,0,"project_prefix",projectEname);
		initAuthGroupTypeBlock(outInfo.addBlock(AUTH_GROUP_TYPE_BLOCK_ID));
		outInfo.addBlock(FrameworkInfo.getProjectBlock());
		return outInfo;
	}
	/**
	 * Puts the Tesda01 metadata on the result block so the base delete can read its rows, then
	 * returns a fresh query so the response lists what remains.
	 */
	public EiInfo delete(EiInfo inInfo){
		Tesda01 tesda01 = new Tesda01();
		//EiBlock设置元数据的信息
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tesda01.eiMetadata);
		inInfo.addBlock(FrameworkInfo.getProjectBlock());

		super.delete(inInfo);
		return query(inInfo);
	}
	public EiInfo update(EiInfo inInfo){
		Tesda01 tesda01 = new Tesda01();
		//EiBlock设置元数据的信息
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tesda01.eiMetadata);
		initAuthGroupTypeBlock(inInfo.addBlock(AUTH_GROUP_TYPE_BLOCK_ID));
		inInfo.addBlock(FrameworkInfo.getProjectBlock());
		// i lives outside the loop because its final value, the number of rows written, feeds the
		// message below; with an empty result block it stays 0 and no dao call is made.
		int i=0;
		for(i=0;i<inInfo.getBlock(DATA_BLOCK_ID).getRowCount();i++){
			tesda01.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(i));
			// Each row gets the login name from the current thread's session and the present time
			// as a 14-digit string, year through second.
			String userId = String.valueOf(UserSession.getLoginName());
			tesda01.setRecRevisor(userId);
			SimpleDateFormat rec_time  = new SimpleDateFormat("yyyyMMddHHmmss");
			tesda01.setRecReviseTime(rec_time.format(new Date()));
			dao.update("tesda01.update",tesda01);

		}
		// ep.1000 receives the row count and the action word, so three rows give the arguments "3"
		// and 更新.
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),"更新"});
		return query(inInfo);
	}

	/**
	 * Mirrors update but stamps the creator fields, and sets revisor and revise time to a single
	 * space so a new row carries a placeholder rather than a revision stamp.
	 */
	public EiInfo insert(EiInfo inInfo){
		Tesda01 tesda01 = new Tesda01();
		//EiBlock设置元数据的信息
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tesda01.eiMetadata);
		initAuthGroupTypeBlock(inInfo.addBlock(AUTH_GROUP_TYPE_BLOCK_ID));
		inInfo.addBlock(FrameworkInfo.getProjectBlock());
		int i=0;
		for(i=0;i<inInfo.getBlock(DATA_BLOCK_ID).getRowCount();i++){
			tesda01.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			tesda01.setRecCreator(userId);
			SimpleDateFormat rec_time  = new SimpleDateFormat("yyyyMMddHHmmss");
			tesda01.setRecCreateTime(rec_time.format(new Date()));
			tesda01.setRecReviseTime(" ");
			tesda01.setRecRevisor(" ");
			dao.insert("tesda01.insert",tesda01);

		}
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),"新增"});
		return query(inInfo);
	}
}
