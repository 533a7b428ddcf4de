/*
 * Reports the most-visited articles by running "ECAM00.queryMostPopularNews" through the base
 * query, optionally capped at a requested newsCount. The paging limit is shrunk before the query
 * so the last page stops at newsCount, and it is restored afterwards. The result block is given
 * the column metadata from initMetaData.
 */
package com.renrirex.iplat4j.ec.sa.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

/**
 * 
 * 网站分析-最受读者欢迎的文章
 * 
 */
public class ServiceECSA05 extends ServiceEPBase {

	/**
	 * Builds the result columns shown to the client, with seq and vistiedNum typed as numbers so
	 * they display as numeric values.
	 */
	protected  EiBlockMeta initMetaData()
	{
		EiBlockMeta eiMetaData = new EiBlockMeta();
		EiColumn seq = new EiColumn("seq");
		seq.setDescName("序号");
		seq.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiMetaData.addMeta(seq);
		
		EiColumn siteColumn = new EiColumn("siteName");
		siteColumn.setDescName("站点");
		eiMetaData.addMeta(siteColumn);
		
		EiColumn columnColumn = new EiColumn("columnName");
		columnColumn.setDescName("栏目");
		eiMetaData.addMeta(columnColumn);
		
		EiColumn titleColumn = new EiColumn("articleTitle");
		titleColumn.setDescName("标题");
		eiMetaData.addMeta(titleColumn);
		
		EiColumn visitednumColumn = new EiColumn("vistiedNum");
		visitednumColumn.setDescName("访问量");
		visitednumColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiMetaData.addMeta(visitednumColumn);
		
		return eiMetaData;
	}
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {

		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECAM00.queryMostPopularNews");

		String endDate = inInfo.getCellStr(EiConstant.queryBlock, 0, "endDate");
		if (endDate != null && !"".equals(endDate.trim())) {
			inInfo.setCell(EiConstant.queryBlock, 0, "endDate", endDate+"235959");
		}
		
		// A missing or unparsable newsCount becomes -1, which disables the cap and leaves the
		// limit untouched.
		int newsCount = ECUtil.getInteger(inInfo.getCell(EiConstant.queryBlock, 0, "newsCount"),-1);
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		int limit = block.getInt(EiConstant.limitStr);

		int displayCount = limit;
		
		if(newsCount > 0) {
			int offset = block.getInt(EiConstant.offsetStr);
			// Example: with newsCount 25, limit 10 and offset 20, displayCount is 5 and the limit
			// becomes 5. At offset 30, displayCount is -5, so the limit is set to 1 and that
			// fetched row is dropped below.
			if(offset + limit > newsCount) {
				displayCount = newsCount - offset;
				if(displayCount > 0) {
					block.set(EiConstant.limitStr, String.valueOf(displayCount));
				}
				else
					block.set(EiConstant.limitStr, "1");
			}
		}
		
		EiInfo outInfo = super.query(inInfo, true);
		EiBlock queryBlock = outInfo.getBlock(EiConstant.queryBlock);
		queryBlock.setCell(0, "endDate", endDate);

		EiBlock resultBlock = outInfo.getBlock(EiConstant.resultBlock);
		resultBlock.setBlockMeta(initMetaData());
		// Restores the original page size so the client keeps paging with it, not with the
		// shrunken limit.
		resultBlock.set(EiConstant.limitStr, String.valueOf(limit));
		
		if(displayCount <= 0) {

			// No rows exist within the cap on this page, so the result is emptied and message
			// "ep.1001" is set.
			resultBlock.setRows(null);
			outInfo.setMsgByKey("ep.1001", null);

		}
		
		if(newsCount > 0) {
			String isCount = resultBlock.getString(EiConstant.isCountFlag);
			// When counting is on, a total above newsCount is reported as newsCount. For example,
			// 100 matches with newsCount 25 show 25.
			if(isCount != null && isCount.equals("true")) {
				int count = resultBlock.getInt(EiConstant.countStr);
				if(newsCount < count)
					resultBlock.set(EiConstant.countStr, String.valueOf(newsCount));
			}
		}

		return outInfo;
	}
}
