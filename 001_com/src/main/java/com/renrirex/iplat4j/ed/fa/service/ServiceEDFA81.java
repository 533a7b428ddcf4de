/*
 * Copies data dictionary rows. insert reads the rows that match the first query-block row, deletes
 * with the same parameters, reinserts every row it read and reports the count. initLoad runs the
 * base initLoad but returns its own input.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * < 初始化数据字典表信息>

 */
public class ServiceEDFA81 extends ServiceEPBase {
	private static Log logger = LogFactory.getLog(ServiceEDFA81.class);
	@Override
	/**
	 * 方法体：初始化加载
	 * @param: EiInfo inInfo
	 * @return: EiInfo
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		super.initLoad(inInfo);
		return inInfo;
	}	
	
	@Override
	/**
	 * 方法体：新增
	 * @param: EiInfo inInfo
	 * @return: EiInfo
	 */
	public EiInfo insert(EiInfo inInfo) {
		try {
			// Only row 0 of the query block is used as the filter for the read, and the same map
			// is used for the delete.
			Map params = inInfo.getBlock(EiConstant.queryBlock).getRow(0);
			List data = dao.query("EDFA80.queryDict",params);
			if(data!=null&&data.size()!=0){
				// 先删再插
				dao.delete("EDFA80.deleteDict",params);
				for(int i=0;i<data.size();i++){
					dao.insert("tedfa80.insert", data.get(i));
				}
				inInfo.setMsg("成功新增数据字典信息"+data.size()+"条!");
		        return inInfo;
			}else{
				// An empty or null result is reported as status -1 and nothing is deleted.
				inInfo.setStatus(-1);
				inInfo.setMsg("不存在相关的用户和表信息!");
		        return inInfo;
			}
		} catch (Exception e) {
			// Any failure sets status -1 and reports the root cause message; the error is logged
			// at info level.
			logger.info("error", e);
			inInfo.setStatus(-1);
			inInfo.setMsg("初始化数据字典信息失败:"+ExceptionUtils.getRootCauseMessage(e));
		}
        return inInfo;
	}

	
	
}
