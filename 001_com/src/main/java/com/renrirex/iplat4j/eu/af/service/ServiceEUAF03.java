/*
 * Services the EUAF03 file records: listing by folder, editing, deleting through the
 * fileUpLoadManager bean, a cleanup delegated to FileUploadUtil, and turning a list of record ids
 * into display names. delete and update both finish by re-running query.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ed.util.FileUploadUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.config.FileUpLoadManager;
import com.renrirex.iplat4j.eu.af.domain.EUAF03;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
* @Description: 文件上传Service实现
*/
public class ServiceEUAF03 extends ServiceEPBase { 
	private static final Log logger = LogFactory.getLog(ServiceEUAF03.class);

	/**
	 * 数据模型编码生成器
	 */
	protected SeqGeneraterFacade getSeqGeneraterFacade() {
		return (SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");
	}

	/**
	 * 数据初始化
	 * @param inInfo
	 * @return
	 */
	public EiInfo initLoad(EiInfo inInfo){	
		return super.initLoad(inInfo,new EUAF03());
	}

	/**
	 * 查询方法 
	 * @param inInfo
	 * @return
	 */
	public EiInfo query(EiInfo inInfo) {

        EUAF03 teuaf03 = new EUAF03();
        String fileId = inInfo.getCellStr(EiConstant.queryBlock,0,"fileId");
		HashMap hashMap = null;
		// An empty fileId is replaced with a single space, so the query block always carries a
		// value for the base query.
		if (StringUtils.isEmpty(fileId)) {
			inInfo.setCell(EiConstant.queryBlock,0,"fileId", " ");
		}
		return super.query(inInfo,"EUAF03.query",teuaf03.eiMetadata);
	}

	public EiInfo cleanDocument(EiInfo inInfo) {
		// Returns the request unchanged; all the work is in FileUploadUtil.
		FileUploadUtil.cleanDocument();
		return inInfo;
		
	}
	
	/**
	 * 删除方法
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo delete(EiInfo inInfo) {
		EiBlock resultBlock = inInfo.getBlock("result");
		List<Map> rows = resultBlock.getRows();
		FileUpLoadManager fileUpLoadManager = (FileUpLoadManager) SpringApplicationContext.getBean("fileUpLoadManager");
		for (Map row : rows) {
			// String.valueOf turns a missing id into the text "null" rather than null.
			fileUpLoadManager.deleteAttachment(String.valueOf(row.get("id")));
		}

		return query(inInfo);
	}	

	/**
	 * 更新方法
	 * @param inInfo
	 * @return
	 */
	public EiInfo update(EiInfo inInfo){
		super.update(inInfo,"EUAF03.update",EiConstant.resultBlock);	
		return query(inInfo);
	}
	
	public EiInfo queryFileNames(EiInfo info) {
		Map<String, String> names = new HashMap<String, String>();
		EiInfo out = new EiInfo();
		// fileIds is comma-separated, e.g. "3,7"; each id is looked up on its own and mapped to
		// "name.ext" from the first matching row, ids with no row are left out, and an empty or
		// missing list gives an empty map under "fileNames".
		String ids = info.getString("fileIds");
		if (StringUtils.isNotEmpty(ids)) {
			String[] ss;
			int length = (ss = ids.split(",")).length;
			for (int i = 0; i < length; i++) {
				String id = ss[i];
				Map<String, Object> params = new HashMap();
				params.put("id", id);
				List<EUAF03> l = dao.query("EUAF03.query", params);
				if (l.size() != 0) {
					names.put(id, l.get(0).getFileName() + "." + l.get(0).getExtName());
				}
			}
		}
		out.set("fileNames", names);
		
		return out;
	}
	
	

}
