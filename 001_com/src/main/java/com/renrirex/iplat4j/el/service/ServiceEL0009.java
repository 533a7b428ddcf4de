/*
 * Answers a screen cost query. It normalises the start and end dates in the first query row
 * through toDate10 and toDateStr8, then runs EL0009.query with that row as parameters. The
 * resulting list fills the result block, and each row gets a 1-based id. Metadata built by
 * BuildCostEiMeta labels the columns. A message key then reports an empty result or the number of
 * rows found.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.List;
import java.util.Map;

public class ServiceEL0009 extends ServiceEPBase {

	private static Logger logger = LoggerFactory.getLogger(ServiceEL0009.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {

		return super.initLoad(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {

		EiInfo outInfo = new EiInfo();

		Map params = inInfo.getBlock(EiConstant.queryBlock).getRow(0);

		// A row without startdate or enddate fails here with a NullPointerException, so both
		// values are required.
		params.put("startdate", DateUtils.toDateStr8(DateUtils.toDate10(params.get("startdate").toString())));
		params.put("enddate", DateUtils.toDateStr8(DateUtils.toDate10(params.get("enddate").toString())));

		List costList = dao.query("EL0009.query", params);

		EiBlock resultBlock = outInfo.addBlock(EiConstant.resultBlock);

		resultBlock.setRows(costList);
		outInfo.getBlock(EiConstant.resultBlock).addBlockMeta(BuildCostEiMeta());
		for (int i = 0; i < resultBlock.getRowCount(); i++) {
			resultBlock.getRow(i).put("id", i + 1);
		}
		// Zero rows selects ep.1001; otherwise ep.2000 carries the size as its argument.
		if (costList.size() == 0)
			outInfo.setMsgByKey("ep.1001", null);
		else
			outInfo.setMsgByKey("ep.2000", new String[] { String.valueOf(costList.size()) });

		return outInfo;
	}

	private EiBlockMeta BuildCostEiMeta() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("id");
		eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("formename");
		eiColumn.setDescName("画面编码");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("formcname");
		eiColumn.setDescName("画面名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("cost");
		// Cost is given type N and a scale length of 0, so the average has no digits after the
		// point.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setDescName("平均时间");
		eiMetadata.addMeta(eiColumn);


		return eiMetadata;
	}
}
