/*
 * Serves a file-record screen. initLoad returns an empty result block, and query runs
 * ECDM01.queryFile through the base query. delete takes each result row, prefixes the upload.dir
 * setting to its stored path, and deletes that file only when its canonical path lies inside the
 * upload directory.
 */
package com.renrirex.iplat4j.ec.dm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecdm01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.io.File;
import java.io.IOException;

public class ServiceECDMTT extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tecdm01 tecdm01=new Tecdm01();
		EiInfo outInfo=super.initLoad(inInfo, tecdm01);
		EiBlock block=outInfo.getBlock("result");
		//对于初始界面，不希望在查询数据库之后找到记录，所以应该在这里将找到的记录清除掉
		block.setRows(null);
		return outInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		
		Tecdm01 tecdm01=new Tecdm01();
		/*仅设置数据操作类以及执行的sql名称，其他的采用默认值*/
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECDM01.queryFile");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tecdm01);
		EiInfo outInfo=super.query(inInfo,true);
		return outInfo;
	}
	
	/**
	 * 删除文件
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		Tecdm01 tecdm01=new Tecdm01();
		EiBlock block=inInfo.getBlock("result");
		int rowNum=block.getRowCount();
		String filePath = null;
		File file = null;
		int i=0;
		/*
		 * 先从配置文件读取服务器端文件的保存路径
		 */
		String basePath = FrameworkInfo.getText("upload.dir");
		for (i=0;i<rowNum;i++)
		{
			tecdm01.fromMap(block.getRow(i));
			filePath = tecdm01.getFilePath();
			filePath = basePath + filePath;
			file =  new File(filePath);
			if (isUnderBase(basePath, file)) {
				file.delete();
			}
			// A row is removed whenever no file exists afterwards, even if it was already missing;
			// an existing file outside the base keeps its row.
			if(!file.exists()){
				//只有在本地的文件删除成功后，才删除数据库中的相应记录
				dao.delete("tecdm01.delete", tecdm01);
			}
		}
		
		// After the loop, i equals rowNum, so the message counts every row, not only those
		// deleted.
		inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),"删除"});
		return query(inInfo);
	}

	private static boolean isUnderBase(String basePath, File file) {
		try {
			// A null base becomes "", which resolves to the working directory.
			String base = new File(basePath == null ? "" : basePath).getCanonicalPath();
			// The trailing separator stops "/up" from matching "/upload2/x".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
