/*
 * Serves one screen with three grids: "result" filled by EDFA51.query, "uresult" filled by
 * EDFA51.getUnDefineList, and "dresult" filled by EDFA51.queryDefine from the "inqu_define"
 * conditions. Each query writes the session login name into its query block as userId before
 * calling the base query, so the SQL always gets the current user. Each write method loops over
 * its grid's rows and runs one DAO statement per row. It then re-runs the matching query on the
 * same EiInfo, so the caller gets the refreshed grid back. initLoad and queryDefine also attach
 * "forms" and "funcs" blocks fetched from service EDFA53 through SoaManager. getDefine is
 * separate: it reorders and relabels a column meta passed in through method params.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA51;
import com.renrirex.iplat4j.common.ed.domain.TEDFA53;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.el.PlatMessageLogger;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ServiceEDFA51 extends ServiceEPBase{
	private static final Logger logger = Logger.getLogger(ServiceEDFA51.class);
	/**
	 * Block ids shared by the client and these methods: "inqu_status" holds the conditions for the
	 * result and uresult grids, and "inqu_define" holds them for the dresult grid.
	 */
	public static String INQUERY_BLOCK_ID = "inqu_status";
	public static String INQUERY_BLOCK_ID_D = "inqu_define";
	public static String DATA_BLOCK_ID = "result";
	public static String DATA_BLOCK_ID_UD = "uresult";
	public static String DATA_BLOCK_ID_D = "dresult";

	
	public ServiceEDFA51() {

	}

	
	/**
	 * Returns a template response rather than data: it echoes the inqu_define block and adds a
	 * greeting message keyed ep.2001 with the login name. Each grid gets one blank row, so the
	 * client receives its column metadata; result and uresult share the same TEDFA51 instance
	 * whose seqNo is 0.
	 */
	public EiInfo initLoad(EiInfo inInfo){
		TEDFA53 tedfa53 = new TEDFA53();
		TEDFA51 tedfa51 = new TEDFA51();
		tedfa51.setSeqNo(new Integer(0));
		//国际化：取出用户名
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(inInfo.getBlock(INQUERY_BLOCK_ID_D));//查询条件,做返回参数用
		outInfo.setMsgByKey("ep.2001", new String[]{String.valueOf(UserSession.getLoginName())});
		outInfo.addBlock(DATA_BLOCK_ID_D).setBlockMeta(tedfa53.eiMetadata);
		outInfo.getBlock(DATA_BLOCK_ID_D).addRow(tedfa53);
		outInfo.addBlock(DATA_BLOCK_ID).setBlockMeta(tedfa51.eiMetadata);
		outInfo.getBlock(DATA_BLOCK_ID).addRow(tedfa51);
		outInfo.addBlock(DATA_BLOCK_ID_UD).setBlockMeta(tedfa51.eiMetadata);
		outInfo.getBlock(DATA_BLOCK_ID_UD).addRow(tedfa51);	
		outInfo.addBlock(this.getFormsBlock());
		outInfo.addBlock(this.getFuncsBlock());
		return outInfo;
	}
	
	public EiInfo query(EiInfo inInfo) {
		TEDFA51 tedfa51 = new TEDFA51();
		
		String userId = String.valueOf(UserSession.getLoginName());  
		inInfo.setCell(INQUERY_BLOCK_ID, 0, "userId", userId);
		inInfo.setMethodParam(MethodParamConstants.sqlName,"EDFA51.query");//重载sqlname
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,tedfa51);
		// No inDataBlock or outDataBlock param is set here, so whatever the base class uses by
		// default, or whatever an earlier call left on inInfo, decides the blocks.
		return super.query(inInfo, true);
	}


	public EiInfo delete(EiInfo inInfo) {
		TEDFA51 tedfa51 = new TEDFA51();
		// The metadata must be attached before the base delete so the rows of the result block are
		// read with TEDFA51 columns.
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tedfa51.eiMetadata);
		super.delete(inInfo);
		// Re-queries on the same inInfo, which still carries the inqu_status conditions, so the
		// refreshed grid matches the screen's filter.
		return query(inInfo);
	}
	
	public EiInfo update(EiInfo inInfo) {
		TEDFA51 tedfa51 = new TEDFA51();
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tedfa51.eiMetadata);
		
		int i=0;
		for(i=0;i<inInfo.getBlock(DATA_BLOCK_ID).getRowCount();i++){
			// One bean is reused for every row; fromMap overwrites its fields from each row before
			// the audit stamps are applied.
			tedfa51.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(i));//换成了本实体
			String userId = String.valueOf(UserSession.getLoginName());  
			tedfa51.setRecRevisor(userId);
			tedfa51.setRecReviseTime(DateUtils.curDateTimeStr14());
			dao.update("tedfa51.update", tedfa51);

		}
		
		// After the loop, i equals the row count: three rows give message arguments "3" and "更新",
		// and an empty block gives "0" with no DAO call.
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),"更新"});
		
		return query(inInfo);
	}
	// 同时查询已定义和未定义的表
	public EiInfo queryAll(EiInfo inInfo) {
		// Order matters: query runs first because queryUnDefine leaves inDataBlock and
		// outDataBlock set to uresult on inInfo, and query does not reset them.
		EiInfo outInfo = this.query(inInfo);
		EiInfo outInfo2 = this.queryUnDefine(inInfo);
		// Only the uresult block of the second call is kept; it replaces any block of the same id
		// in the first response.
		outInfo.setBlock(outInfo2.getBlock(DATA_BLOCK_ID_UD));
		return outInfo;

	} 
     //  未定义的表
	
	public EiInfo queryUnDefine(EiInfo inInfo) {
		TEDFA51 bean = new TEDFA51();
		String userId = String.valueOf(UserSession.getLoginName());  
		inInfo.setCell(INQUERY_BLOCK_ID, 0, "userId", userId);
		// Redirects both input and output to uresult, so the base query fills that grid instead of
		// the default one.
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, DATA_BLOCK_ID_UD);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, DATA_BLOCK_ID_UD);
		inInfo.setMethodParam(MethodParamConstants.sqlName,"EDFA51.getUnDefineList");//重载sqlname
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,bean);
		EiInfo outInfo = super.query(inInfo, true);
		
		return outInfo;
	}
	
	public EiInfo insert(EiInfo inInfo) {
	
		TEDFA51 tedfa51 = new TEDFA51();
		// Rows to insert are taken from the uresult grid, the list returned by queryUnDefine.
		inInfo.getBlock(DATA_BLOCK_ID_UD).setBlockMeta(tedfa51.eiMetadata);
		PlatMessageLogger.logMessage("ep.1000", new String[]{"dd","新增"});
	    int i=0;
		for(i=0;i<inInfo.getBlock(DATA_BLOCK_ID_UD).getRowCount();i++){
			tedfa51.fromMap(inInfo.getBlock(DATA_BLOCK_ID_UD).getRow(i));//换成了本实体
			String userId = String.valueOf(UserSession.getLoginName());  
			tedfa51.setRecCreator(userId);
			tedfa51.setRecCreateTime(DateUtils.curDateTimeStr14());
			// The reviser fields are overwritten with a single space, so values copied from the
			// row by fromMap, or left over from the previous row, are not stored.
			tedfa51.setRecReviseTime(" ");
			tedfa51.setRecRevisor(" ");
			tedfa51.setUserId(userId);
			// The insert statement is run through dao.update, one call per row.
			dao.update("tedfa51.insert", tedfa51);

		}
		
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),"新增"});
		
		return queryUnDefine(inInfo);
	}
	
	public EiInfo queryDefine(EiInfo inInfo) {
		TEDFA53 tedfa53 = new TEDFA53();
		
		Object formEname = inInfo.getCell(INQUERY_BLOCK_ID_D, 0,
				"formEname");
		if (formEname != null) { // 输入了参数就进行大写化，否则就不能比较了
			inInfo
					.setCell(INQUERY_BLOCK_ID_D, 0, "formEname", formEname
							.toString().toUpperCase());
		}
		String userId = String.valueOf(UserSession.getLoginName());  
		inInfo.setCell(INQUERY_BLOCK_ID_D, 0, "userId", userId);
		
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, DATA_BLOCK_ID_D);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, DATA_BLOCK_ID_D);
		// The conditions are read from inqu_define, the same block whose formEname and userId
		// cells were just set.
		inInfo.setMethodParam(MethodParamConstants.queryBlock, INQUERY_BLOCK_ID_D);
		inInfo.setMethodParam(MethodParamConstants.sqlName,"EDFA51.queryDefine");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,tedfa53);
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.addBlock(this.getFormsBlock());
		outInfo.addBlock(this.getFuncsBlock());
		return outInfo;
	}
	
	public EiInfo insertDefine(EiInfo inInfo) {
		
		TEDFA53 tedfa53 = new TEDFA53();
		// Rows come from dresult with TEDFA53 metadata, but they are copied into a TEDFA51 bean;
		// fields absent from the row keep the bean's previous values.
		inInfo.getBlock(DATA_BLOCK_ID_D).setBlockMeta(tedfa53.eiMetadata);
		PlatMessageLogger.logMessage("ep.1000", new String[]{"dd","新增"});
	    int i=0;
	    TEDFA51 tedfa51 = new TEDFA51();
		for(i=0;i<inInfo.getBlock(DATA_BLOCK_ID_D).getRowCount();i++){
			tedfa51.fromMap(inInfo.getBlock(DATA_BLOCK_ID_D).getRow(i));//换成了本实体
			String userId = String.valueOf(UserSession.getLoginName());  
			tedfa51.setUserId(userId);
			tedfa51.setRecCreateTime(DateUtils.curDateTimeStr14());
			dao.update("EDFA51.insertDefine", tedfa51);
		}
		
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),"新增"});
		
		// The refresh goes through queryDefine, which again upper-cases formEname and sets userId
		// on inInfo.
		return queryDefine(inInfo);
	}
	
	public EiInfo deleteDefine(EiInfo inInfo) {
		
		TEDFA51 tedfa51 = new TEDFA51();
		inInfo.getBlock(DATA_BLOCK_ID_D).setBlockMeta(tedfa51.eiMetadata);

		// The login name is read once and written into every row map in place, so each dao.delete
		// gets userId as one of the row's own parameters.
		String userId = String.valueOf(UserSession.getLoginName());  
	    int i=0;
		for(i=0;i<inInfo.getBlock(DATA_BLOCK_ID_D).getRowCount();i++){
			inInfo.setCell(DATA_BLOCK_ID_D, i, "userId", userId);
			dao.delete("EDFA51.deleteDefine", inInfo.getBlock(DATA_BLOCK_ID_D).getRow(i));

		}

		// i equals the number of rows deleted, which is used as the first message argument.
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),"删除"});
		
		return queryDefine(inInfo);
	}
	
	
	/**
	 * Each call makes one SoaManager call, so initLoad and queryDefine each add a service call for
	 * the forms block and another for the funcs block.
	 */
	private EiBlock getFormsBlock() {
		EiInfo info = new EiInfo();
		info.set(EiConstant.serviceName, "EDFA53");
		info.set(EiConstant.methodName, "getForms");
		EiInfo outInfo = SoaManager.call(info);
		return outInfo.getBlock("forms");
	}

	private EiBlock getFuncsBlock() {
		EiInfo info = new EiInfo();
		// The limit is passed as the string "1000" on the funcs block of the request.
		info.addBlock("funcs").set(EiConstant.limitStr, Integer.toString(1000));
		info.set(EiConstant.serviceName, "EDFA53");
		info.set(EiConstant.methodName, "getFuncs");
		EiInfo outInfo = SoaManager.call(info);
		return outInfo.getBlock("funcs");
	}

	
	/**
	 * Reads EDFA51.getDefineList using the method-param object as parameters. When there are no
	 * rows, the incoming meta is returned unchanged. Otherwise each listed column is moved out of
	 * the incoming meta in list order and relabelled with its cName. Example: inputs a,b,c with
	 * rows (c,"C"),(a,"A") give c labelled C, then a labelled A, then b hidden.
	 */
	public EiInfo getDefine(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		List list = dao.query("EDFA51.getDefineList", inInfo.getMethodParamObj());
		if(list == null || list.size() == 0){
			outInfo.setMethodParam(MethodParamConstants.edfa51EiBlockMetaOut, inInfo.getMethodParam(MethodParamConstants.edfa51EiBlockMetaIn));
			return outInfo;
		}
		String eName ="";
		String cName = "";
		EiBlockMeta outBlockMeta = new EiBlockMeta();
		EiBlockMeta inBlockMeta = (EiBlockMeta)inInfo.getMethodParam(MethodParamConstants.edfa51EiBlockMetaIn);
		for(int i=0;i<list.size();i++){
			// Each row is cast to HashMap and must carry "eName" and "cName" keys.
			HashMap map=(HashMap)list.get(i);
			eName = (String)map.get("eName");
			cName = (String)map.get("cName");
			EiColumn column = inBlockMeta.removeMeta(eName);
			// A listed name with no column in the incoming meta is skipped, so the output never
			// gains columns.
			if (column == null) {
				continue;
			}
			column.setCname(cName);
			outBlockMeta.addMeta(column);
		}
		// After the removals, only the unlisted columns remain; getMetaNames returns their names
		// comma-separated, and the null check covers any name that does not resolve.
		String[] metas = inBlockMeta.getMetaNames().split(",");
		for (int i=0;i<metas.length;i++){
			EiColumn meta = inBlockMeta.getMeta(metas[i]);
			if (meta != null) {
				meta.setVisible(false);
			}
		}
		// The hidden leftovers are appended after the listed columns, which keeps them available
		// but not shown.
		outBlockMeta.addMetas(inBlockMeta);
		
		outInfo.setMethodParam(MethodParamConstants.edfa51EiBlockMetaOut, outBlockMeta);
		return outInfo;
		
	}

}
