/*
 * Answers directory-tree and directory-list requests. Each query is pinned to the configured
 * project and module, then passed to ServiceBase.query with EUDM01 as the row type.
 * queryCategoryTree loads the children of one node into a block named after that node. queryDir
 * runs a separate statement against the standard query block.
 */
package com.renrirex.iplat4j.eu.dm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.util.MethodParamConstants;
import com.renrirex.iplat4j.eu.dm.domain.EUDM01;
import com.renrirex.iplat4j.eu.dm.util.FileUploadConstant;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class ServiceEUDM00 extends ServiceBase {

	private String projectName = FileUploadConstant.PROJECT_NAME;

	private String moduleName = FileUploadConstant.MODULE_NAME;

	/**
	 * @description: 获取左侧树.
	 * @param inInfo 输入信息
	 * @return EiInfo 返回指定节点的子节点
	 */
	public EiInfo queryCategoryTree(EiInfo inInfo) {

		EUDM01 eudm01 = new EUDM01();
		
		// The node to expand arrives in the query status block; when it is blank, the children of
		// FileUploadConstant.VIRTUAL_ROOT are queried instead.
		String parentId = inInfo.getString("inqu_status-0-node");
		if (StringUtils.isBlank(parentId)) {
			parentId = FileUploadConstant.VIRTUAL_ROOT;
		}
		// These values overwrite anything the request sent, so a client cannot query another
		// project or module.
		inInfo.set("inqu_status-0-projectEname", projectName);
		inInfo.set("inqu_status-0-moduleEname", moduleName);
		inInfo.set("inqu_status-0-parentId", parentId);

		// Results go to a block named after the parent id, created if the request lacks it, so
		// expanding node "A" fills block "A" and leaves other nodes' blocks alone.
		EiBlock eiBlock = inInfo.getBlock(parentId);

		if (null == eiBlock) {
			eiBlock = new EiBlock(parentId);
			inInfo.addBlock(eiBlock);
		}

		// Caps the block at 1000 rows.
		eiBlock.set(EiConstant.limitStr, 1000);

		HashMap params = new HashMap(8);
		params.put(MethodParamConstants.sqlName, "EUDM01.queryChildren");
		params.put(MethodParamConstants.queryBlock, EiConstant.queryBlock);
		params.put(MethodParamConstants.daoEPBaseBean, eudm01);
		params.put(MethodParamConstants.inDataBlock, parentId);
		params.put(MethodParamConstants.outDataBlock, parentId);

		return super.query(inInfo, params);
	}

	/**
	 * @description: 查询目录.
	 * @param inInfo 输入信息
	 * @return EiInfo 查询结果
	 */
	public EiInfo queryDir(EiInfo inInfo) {
		// Like the tree query, this overwrites any project and module sent by the client with the
		// configured ones.
		inInfo.setCell(EiConstant.queryBlock, 0, "projectEname", projectName);
		inInfo.setCell(EiConstant.queryBlock, 0, "moduleEname", moduleName);
		return super.query(inInfo, "EUDM01.queryDir", new EUDM01());
	}

}
