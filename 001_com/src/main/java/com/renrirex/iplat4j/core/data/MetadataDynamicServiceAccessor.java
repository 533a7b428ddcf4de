/*
 * Runs a data service described by metadata: the request is converted into an EiInfo with an
 * operate block, executed by MetaDataDataAccessCenter, and the result block is renamed to the
 * caller's output block id.
 */
package com.renrirex.iplat4j.core.data;

import com.renrirex.iplat4j.core.data.sql.IDataAccessCenter;
import com.renrirex.iplat4j.core.data.sql.IDynamicServiceAccessor;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 根据元数据表和查询条件访问数据
 *
 */
public class MetadataDynamicServiceAccessor implements IDynamicServiceAccessor{

	/** 
	 * 只从查询块上取参数，结果在result块
	 */
	public EiInfo operate(EiInfo inInfo, String dataServiceEname) {
		// Takes parameters from the query block and uses the result block both as the data input
		// and as the output name.
		return operate(inInfo, dataServiceEname, 
				EiConstant.queryBlock,
				EiConstant.resultBlock ,
				EiConstant.resultBlock);
	}
	
	/**
	 * 指定在输入块上取参数及在输出块返回结果
	 */
	 public EiInfo operate(EiInfo inInfo, String dataServiceEname, 
			 String queryBlock, String inDataBlock, String outDataBlock) {

		MetadataDynamicServiceConvertor convertor = new MetadataDynamicServiceConvertor();
		EiInfo operateInfo = convertor.convert(inInfo, dataServiceEname, queryBlock, inDataBlock);
		
		IDataAccessCenter dac = new MetaDataDataAccessCenter();
		
		EiInfo outInfo = dac.operate(operateInfo);
		
		// The data access center names its output block from ResultBlockId, so this lookup finds
		// it only when that attribute is "result".
		EiBlock operateBlock = outInfo.getBlock(MetaDataDataAccessCenter.OUTPUT_BLOCK); 
		
		// 设置输出数据块名称
		operateBlock.getBlockMeta().setBlockId(outDataBlock);
			
		return outInfo;
	}
}
