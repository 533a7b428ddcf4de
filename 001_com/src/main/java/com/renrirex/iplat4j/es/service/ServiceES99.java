/*
 * Serves the user list page with online-user totals. Both methods build the same query-block
 * metadata from Tes00 plus two extra columns, so a change in one must be made in the other. query
 * runs ES99.query and then appends a "total" block holding one Tes99 row of online counts.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes00;
import com.renrirex.iplat4j.common.es.domain.Tes99;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.security.util.OnlineUserUtils;

public class ServiceES99 extends ServiceEPBase {

	public EiInfo initLoad(EiInfo inInfo) {
		// 初始化queryBlock
		Tes00 tes00 = new Tes00();
		// The extra userCname and orgCode columns extend Tes00's metadata for the query block.
		EiColumn eiColumn = new EiColumn("userCname");
		eiColumn.setDescName("用户名称");
		tes00.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("orgCode");
		eiColumn.setDescName("组织机构");
		tes00.eiMetadata.addMeta(eiColumn);
		EiInfo outInfo = super.initLoad(inInfo, tes00);

		// 初始化Block
		Tes99 tes99 = new Tes99();
		// Declares the empty "total" block with Tes99 metadata, so the page knows its columns
		// before the first query.
		outInfo.addBlock("total").setBlockMeta(tes99.eiMetadata);

		return outInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		// 初始化queryBlock
		Tes00 tes00 = new Tes00();
		EiColumn eiColumn = new EiColumn("userCname");
		eiColumn.setDescName("用户名称");
		tes00.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("orgCode");
		eiColumn.setDescName("组织机构");
		tes00.eiMetadata.addMeta(eiColumn);

		inInfo.setMethodParam(MethodParamConstants.sqlName, "ES99.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tes00);
		// Guarantees row 0 in the query block, whether it is missing or empty.
		if (inInfo.getBlock(EiConstant.queryBlock) == null) {
			inInfo.addBlock(EiConstant.queryBlock).addRow();
		} else  if ( inInfo.addBlock(EiConstant.queryBlock).getRowCount() == 0) {
			inInfo.addBlock(EiConstant.queryBlock).addRow();
		}

		// 查询用户
		EiInfo outInfo = super.query(inInfo,true);

		// 查询在线人数：重复、不重复
		Tes99 tes99 = new Tes99();

		EiBlock totalBlock = new EiBlock("total");
		totalBlock.setBlockMeta(tes99.eiMetadata);

		// The count with true fills the duplicated figure and the count with false fills the
		// distinct one.
		int duplicated = OnlineUserUtils.getOnlineUserCount(true);
		int distinct = OnlineUserUtils.getOnlineUserCount(false);
		tes99.setOnlineDuplicated(String.valueOf(duplicated));
		tes99.setOnlineDistinct(String.valueOf(distinct));
		// The total block always holds exactly one row, stored as strings.
		totalBlock.addRow(tes99);
		outInfo.addBlock(totalBlock);
		return outInfo;
	}
}
