/*
 * Maintains the folder tree stored as EUAF01 rows: the rows of each request's "result" block are
 * inserted, updated or deleted, and each of these operations ends by re-running query so the
 * caller gets the refreshed list. A folder's treeId is its ancestors' ids joined by dots, and
 * query filters on a folder's treeId plus a dot. isLeaf is kept on parents as children are added
 * and removed, and folder codes are checked for duplicates before each insert or update.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.domain.EUAF01;
import com.renrirex.iplat4j.eu.af.domain.EUAF02;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
* @Description: 文件上传Service实现
*/
public class ServiceEUAF01 extends ServiceEPBase { 
	private static final Log logger = LogFactory.getLog(ServiceEUAF01.class);
	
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
		return super.initLoad(inInfo, new EUAF01());
	}

	/**
	 * 文件上传Domain的删除方法
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo delete(EiInfo inInfo) {
		EUAF01 teuaf01 = new EUAF01();
		EiBlock resultBlock = inInfo.getBlock("result");
		List<Map> rows = resultBlock.getRows();
		
		for (Map ei : rows) {
			String pkId = ei.get("fileId")!=null ? ei.get("fileId").toString() : null;
			String fileName = ei.get("fileName")!=null ? ei.get("fileName").toString() : null;
			
			HashMap paramsMap = new HashMap();
			paramsMap.put("parentId", pkId);
			List<EUAF01> childList = dao.query("EUAF01.queryChildren", paramsMap);
			
			paramsMap = new HashMap();
			paramsMap.put("fileId", pkId);
			List<EUAF02> fileList = dao.query("EUAF02.query", paramsMap);
			
			// A folder is deleted only if it has no child folders and no EUAF02 file rows; the
			// first row that fails this returns the refreshed query with status -1, and rows
			// earlier in the loop stay deleted.
			if ( (childList.size() > 0) || (fileList.size() > 0) ) {
				EiInfo eiInfo = query(inInfo);
				eiInfo.setStatus(-1);
				eiInfo.setMsg(new StringBuilder("目录[").append(fileName).append("]下存在子目录或文件！请先删除其下的内容！").toString());
				return eiInfo;
			} 
			
            String treeId = ei.get("treeId")!=null ? ei.get("treeId").toString() : null;
			dao.delete("EUAF01.delete", ei);
			
			//更新叶子节点的信息
			if (treeId != null) {
				paramsMap = new HashMap();
				treeId = treeId.trim();
				// The parent's treeId is everything before the last dot, e.g. "000001.000042"
				// gives "000001"; a top-level id is skipped.
				if (treeId.lastIndexOf(".")>0) {
					paramsMap.put("treeId", treeId.substring(0,treeId.lastIndexOf(".")));
					
					List<EUAF01> parentList = dao.query("EUAF01.query", paramsMap);
					// The parent is changed only when exactly one row matches that treeId; it is
					// then marked as a leaf.
					if (parentList.size()==1) {
						EUAF01 teuaf01_i = parentList.get(0);
						teuaf01_i.setIsLeaf("1");
						dao.update("EUAF01.update", teuaf01_i);
					}
				}	
			}
			
		}

		EiInfo eiInfo = query(inInfo);
		eiInfo.setMsg(new StringBuilder("成功删除").append(rows.size()).append("条记录").toString());
		
		return eiInfo;
	}

	/**
	 * 文件上传Domain的查询方法
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo query(EiInfo inInfo) {
		EUAF01 teuaf01 = new EUAF01();
		// The query block's treeId cell holds a folder's fileId; it is swapped for that folder's
		// treeId plus a trailing dot, e.g. "000001.", before the base query runs. An id with no
		// matching row makes get(0) throw IndexOutOfBoundsException.
		String treeId = inInfo.getCellStr(EiConstant.queryBlock, 0, "treeId");
		if (StringUtils.isNotEmpty(treeId)) {
			HashMap hashMap = new HashMap();
			hashMap.put("fileId", treeId);
			
			List<EUAF01> euaf01List = dao.query("EUAF01.query", hashMap);
			
			EUAF01 parent = euaf01List.get(0);
			
			inInfo.setCell(EiConstant.queryBlock, 0, "treeId", parent.getTreeId()+".");
		}

		return super.query(inInfo, "EUAF01.query", teuaf01.eiMetadata);
	}

	/**
	 * 文件上传Domain的更新方法
	 * 
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public EiInfo update(EiInfo inInfo) {
		String loginId = UserSession.getLoginName();
		EiBlock eb = inInfo.getBlock("result");
		List list = eb.getRows();
		Iterator it = list.iterator();
		EUAF01 teuaf01 = null;
		try {
			while (it.hasNext()) {
				Map p = (Map) it.next();
				teuaf01 = new EUAF01();
				teuaf01.fromMap(p);
				
				teuaf01.setRecReviseTime(DateUtils.toDateTimeStr14(new Date()));
				teuaf01.setRecRevisor(loginId);
				// The row's own fileId is passed as attachId to the duplicate check; any exception
				// stops the loop, leaving earlier rows updated, and is reported as status -1 with
				// its root cause message.
				if (!this.checkFolderCode(teuaf01.getFileCode(), teuaf01.getFileId())) {
					throw new Exception("文件夹代码重复，更新失败！");
				}
				dao.update("EUAF01.update", teuaf01);
				inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(1), "" });
			}

			
		} catch (Exception e) {
			logger.error("error", e);
			inInfo.setStatus(-1);
			System.out.println(ExceptionUtils.getRootCauseMessage(e));
			inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
		}
		return query(inInfo);
	}

	/**
	 * 文件上传Domain的插入方法
	 * 
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public EiInfo insert(EiInfo inInfo) {
		EiBlock eb = inInfo.getBlock("result");
		String parentId = inInfo.getCellStr(EiConstant.queryBlock, 0, "treeId");
		EUAF01 parent = null;
		
		if (StringUtils.isNotEmpty(parentId)) {
			HashMap hashMap = new HashMap();
			hashMap.put("fileId", parentId);
			
			List<EUAF01> euaf01List = dao.query("EUAF01.query", hashMap);
			
			// The parent is resolved once, outside the try, so an unknown id throws here rather
			// than setting status -1.
			parent = euaf01List.get(0);
		}
		
		String loginId = UserSession.getLoginName();
		List list = eb.getRows();
		Iterator it = list.iterator();
		EUAF01 teuaf01 = null;
		try {
			while (it.hasNext()) {
				Map p = (Map) it.next();
				teuaf01 = new EUAF01();
				teuaf01.fromMap(p);
				teuaf01.setFileId(getSeqGeneraterFacade().getNextValue("EUAF01")+"");
				teuaf01.setRecCreateTime(DateUtils.toDateTimeStr14(new Date()));
				teuaf01.setRecCreator(loginId);
				if (parent!=null) {
					teuaf01.setParentId(parent.getFileId());
					// treeId is the parent's treeId, a dot and the new id zero-padded to six
					// digits, e.g. parent "000001" and id 42 give "000001.000042"; a top-level
					// folder gets "000042". Longer ids are not cut.
					teuaf01.setTreeId(parent.getTreeId()+"."+String.format("%06d", Long.valueOf(teuaf01.getFileId())));
				} else {
					teuaf01.setTreeId(String.format("%06d", Long.valueOf(teuaf01.getFileId())));
				}
				teuaf01.setIsLeaf("1");
				if (!this.checkFolderCode(teuaf01.getFileCode(), "")) {
					throw new Exception("文件夹代码重复，添加失败！");
				}
				dao.insert("EUAF01.insert", teuaf01);
				inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(1), "" });
			}
			
			// The parent loses its leaf flag only after every row has been inserted without error.
			if (list.size()>0 && parent!=null) {
				parent.setIsLeaf("0");
				dao.update("EUAF01.update", parent);
			}
		} catch (Exception e) {
			logger.error("error", e);
			inInfo.setStatus(-1);
			System.out.println(ExceptionUtils.getRootCauseMessage(e));
			inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
		}

		return query(inInfo);
	}
	
	public boolean checkFolderCode(String code, String id){
		Map<String, String> map =new HashMap<String, String>();
		map.put("folderCode", code);
		
		// An empty id, as insert passes, leaves attachId out of the query; the code counts as free
		// only when no row matches.
		if (!"".equals(id)) {
			map.put("attachId", id);
		}
		
		List list =	dao.query("EUAF01.query", map);
		return (list.size()==0);
	}
	
	public void createFile(String mkdirName) {
		try {
	        File dirFile = new File(mkdirName); 
	        boolean bFile = false;

	        if (!dirFile.exists()) {  
	            // mkdir creates only the last folder level and returns false if a parent is
	            // missing; an existing folder is left alone.
	            bFile = dirFile.mkdir(); 
	            System.out.println(bFile);  
	        }  
	    } catch (Exception err) { 
	        System.err.println("文件夹创建发生异常");  
	        err.printStackTrace();  

	    }
	}	
	
}
