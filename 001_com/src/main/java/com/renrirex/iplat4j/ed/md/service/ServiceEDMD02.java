/*
 * Maintains Tedmd02 records for a grid. initLoad and query delegate to the base service. Insert,
 * update and delete first stamp the incoming "result" block with Tedmd02 metadata and apply its
 * rows, then rerun query on the same EiInfo, so the caller receives the list as it stands after
 * the writes.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmd02;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

public class ServiceEDMD02 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEDMD02.class);
	
	public EiInfo initLoad(EiInfo inInfo){
		Tedmd02 tedmd02=new Tedmd02();
		EiInfo outInfo=super.initLoad(inInfo, tedmd02);
		return outInfo;
	}
	
	public EiInfo query(EiInfo inInfo){
		Tedmd02 teedm02=new Tedmd02();
		// The base query receives the statement name and the row bean as method params rather than
		// as arguments.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDMD02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, teedm02);
		EiInfo outInfo=super.query(inInfo, true);
		return outInfo;
	}
	
	@SuppressWarnings("unchecked")
	public EiInfo insert(EiInfo inInfo){
		
		Tedmd02 tedmd02=new Tedmd02();
		// Metadata is attached before any row is read. The single bean is then refilled by fromMap
		// for each row and passed to the DAO.
		inInfo.getBlock("result").setBlockMeta(tedmd02.eiMetadata);
		
		int i=0;
		
		EiBlock eiBlock=inInfo.getBlock("result");
		int rowcount=eiBlock.getRowCount();
		for(i=0;i<rowcount;i++){
			tedmd02.fromMap(eiBlock.getRow(i));
			dao.update("tedmd02.insert",tedmd02);
		}
		// Rerunning query on the request returns the refreshed list.
		return query(inInfo);
	}
	@SuppressWarnings("unchecked")
	public EiInfo update(EiInfo inInfo){
		
		Tedmd02 tedmd02=new Tedmd02();
		inInfo.getBlock("result").setBlockMeta(tedmd02.eiMetadata);
		
		int i=0;
		
		EiBlock eiBlock=inInfo.getBlock("result");
		int rowcount=eiBlock.getRowCount();
		for(i=0;i<rowcount;i++){
			tedmd02.fromMap(eiBlock.getRow(i));
			dao.update("tedmd02.update",tedmd02);
		}
		return query(inInfo);
	}
	@SuppressWarnings("unchecked")
	public EiInfo delete(EiInfo inInfo){
		Tedmd02 tedmd02=new Tedmd02();
		// Unlike insert and update, which call the DAO row by row, delete names its statement
		// through EiConstant.sqlName and leaves the row loop to the base class.
		inInfo.set(EiConstant.sqlName, "tedmd02.delete");
		inInfo.getBlock("result").setBlockMeta(tedmd02.eiMetadata);
		super.delete(inInfo);
		return query(inInfo);
	}
	
}
