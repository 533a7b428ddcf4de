/*
 * Provides the initial load and a query for an EL0012 bean, both passed to the inherited base
 * methods. The query names the SQL statement EL0010.queryUserInvokes and passes the bean as the
 * DAO bean. It also sets a result limit of 100 on the input and on the output. A static helper
 * fills a caller-supplied block with two fixed access-type rows, each holding a code and its
 * description.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.el.domain.EL0012;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEL0012 extends ServiceEPBase{

	private static final Logger logger = Logger
			.getLogger(ServiceEL0012.class);

	public static final String COUNT_TYPE_BLOCK_ID = "countTypeDesc";

	/**
	 * The column metadata is set before any rows are added, so that each row's two keys match the
	 * declared columns.
	 */
	public static void initCountTypeBlock(EiBlock countTypeBlock) {
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("count_type");
		eiColumn.setDescName("访问类型");
		metadata.addMeta(eiColumn);

		eiColumn = new EiColumn("count_type_desc");
		eiColumn.setDescName("访问类型描述");
		metadata.addMeta(eiColumn);

		countTypeBlock.setBlockMeta(metadata);
		Map row = new HashMap();
		row.put("count_type", "0100");
		row.put("count_type_desc", "访问页面");
		countTypeBlock.addRow(row);

		row = new HashMap();
		row.put("count_type", "0101");
		row.put("count_type_desc", "访问服务");
		countTypeBlock.addRow(row);
	}

	public EiInfo initLoad(EiInfo inInfo) {
		EL0012 bean = new EL0012();
		return super.initLoad(inInfo, bean);
	}

	public EiInfo query(EiInfo inInfo) {
		EL0012 bean = new EL0012();
		inInfo.setMethodParam(MethodParamConstants.sqlName,
				"EL0010.queryUserInvokes");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		// The limit is set on the input as the string "100" but on the output as the integer 100.
		inInfo.set("result-limit", Integer.toString(100));
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.set("inqu_status-limit", 100);
		return outInfo;
	}
}
