/*
 * Runs a named data service over a request: MetadataDynamicServiceConvertor turns the request's
 * query and input blocks into an operate request, and a new MetaDataDataAccessCenter executes it.
 * In the answer, the block named result then gets the caller's output block name as its metadata
 * block id.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 基于元数据的动态服务接口封装
 * 
 * @see MetaDataDataAccessCenter
 * 
 */
public class MetadataDynamicServiceAccessor implements IDynamicServiceAccessor{

	@Override
	public EiInfo operate(EiInfo inInfo, String dataServiceEname) {
		// The defaults read conditions from the query block and take both input and output data
		// from the result block.
		return operate(inInfo, dataServiceEname, EiConstant.queryBlock, EiConstant.resultBlock, EiConstant.resultBlock);
	}

	@Override
    public EiInfo operate(EiInfo inInfo, String dataServiceEname,
            String queryBlock, String inDataBlock, String outDataBlock) {
		MetadataDynamicServiceConvertor convertor = new MetadataDynamicServiceConvertor();
        EiInfo operateInfo = convertor.convert(inInfo, dataServiceEname, queryBlock, inDataBlock);
        
        IDataAccessCenter dac = new MetaDataDataAccessCenter();
        EiInfo outInfo = dac.operate(operateInfo);
        EiBlock operateBlock = outInfo.getBlock(MetaDataDataAccessCenter.OUTPUT_BLOCK);
        operateBlock.getBlockMeta().setBlockId(outDataBlock);

        return outInfo;
    }
}
