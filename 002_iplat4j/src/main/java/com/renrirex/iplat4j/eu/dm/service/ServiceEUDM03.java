/*
 * Serves document-category lookups scoped to a fixed project and module name taken from
 * FileUploadConstant. queryCategoryTree loads the children of one tree node into a block named
 * after that node. queryDir runs a directory query on the standard query block. Both methods
 * delegate the actual query to the base service.
 */
package com.renrirex.iplat4j.eu.dm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.service.util.MethodParamConstants;
import com.renrirex.iplat4j.eu.dm.domain.EUDM01;
import com.renrirex.iplat4j.eu.dm.util.FileUploadConstant;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class ServiceEUDM03 extends ServiceEPBase {
	private String projectName = FileUploadConstant.PROJECT_NAME;
	private String moduleName = FileUploadConstant.MODULE_NAME;
	public EiInfo queryCategoryTree(EiInfo inInfo) {
		EUDM01 eudm01 = new EUDM01();
		String parentId = inInfo.getString("inqu_status-0-node");
		// A missing or blank node id means the tree's top level, so the children of the virtual
		// root are fetched instead.
		if(StringUtils.isBlank(parentId)) {
			parentId = FileUploadConstant.VIRTUAL_ROOT;
		}
		inInfo.set("inqu_status-0-projectEname",projectName);
		inInfo.set("inqu_status-0-moduleEname",moduleName);
		inInfo.set("inqu_status-0-parentId",parentId);
		// Results go into a block keyed by the node id, so each expanded node gets its own block.
		// The block is created here if the request did not already carry it.
		EiBlock b = inInfo.getBlock(parentId);
		if(null==b){
			b = new EiBlock(parentId);
			inInfo.addBlock(b);
		}
		// Caps the rows returned for one node at 1000.
		b.set(EiConstant.limitStr,1000);
        HashMap params = new HashMap<>(8);
        //设置ibatis sql的名称
        params.put(MethodParamConstants.sqlName, "EUDM01.queryChildren");
        //设置查询块的名称
        params.put(MethodParamConstants.queryBlock,EiConstant.queryBlock);
        //设置数据对象的名称
        params.put(MethodParamConstants.daoEPBaseBean,eudm01);
        //设置输入数据块的名称
        params.put(MethodParamConstants.inDataBlock,parentId);
        //设置输出数据块的名称
        params.put(MethodParamConstants.outDataBlock,parentId);
		return super.query(inInfo,params);
	}

	public EiInfo queryDir(EiInfo inInfo){
		// Row 0 of the query block is given the same project and module scope as the tree query.
		inInfo.setCell(EiConstant.queryBlock,0,"projectEname",projectName);
		inInfo.setCell(EiConstant.queryBlock,0,"moduleEname",moduleName);
		return super.query(inInfo, "EUDM01.queryDir", new EUDM01());
	}

}
