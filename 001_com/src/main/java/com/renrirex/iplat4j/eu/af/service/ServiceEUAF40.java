/*
 * Maintains a folder tree of EUAF11 records, where each node carries a dotted treeId path built
 * from zero-padded file ids. insert draws each new fileId from the EUAF11 sequence, places the
 * node under the parent chosen by the query block's treeId, and marks that parent as a non-leaf.
 * delete removes rows and marks the parent as a leaf again, while update stamps the revisor
 * fields. Folder codes are checked against existing rows before each insert or update. Every write
 * ends by calling query, which turns the selected node's id into its treeId path with a trailing
 * dot.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.domain.EUAF11;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEUAF40 extends ServiceEPBase {
	private static final Log logger = LogFactory.getLog(ServiceEUAF40.class);
	/**
	 * The sequence facade is looked up from the Spring context on each call rather than held in a
	 * field.
	 */
	protected SeqGeneraterFacade getSeqGeneraterFacade() {
		return (SeqGeneraterFacade) SpringApplicationContext
				.getBean("edSeqGeneraterFacade");
	}
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo, new EUAF11());
	}
	/**
	 * 删除记录，并更新父节点的叶子状态
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		
		EUAF11 sysattach = new EUAF11();
		EiBlock resultBlock = inInfo.getBlock("result");
		
		// Each row of the result block is one node to remove, and the final message reports
		// rows.size() as the number deleted.
		List<Map> rows = resultBlock.getRows();
		for (Map row : rows) {
			String fileId = row.get("fileId")!=null?row.get("fileId").toString():null; 
			String fileName = row.get("fileName")!= null?row.get("fileName").toString():null; 
			
			Map paramsMap = new HashMap();
			paramsMap.put("parentId", fileId);
			List<EUAF11> children = dao.query("EUAF11.queryChildren", paramsMap);
			
			paramsMap = new HashMap();
			paramsMap.put("fileId", fileId);
			
			//删除
			String treeId = row.get("treeId") != null ?row.get("treeId").toString():null;
			dao.delete("EUAF11.delete", row);
			if(treeId != null){
				//修改父级节点状态
				paramsMap = new HashMap();
				treeId = treeId.trim();
				// The parent path is the child path minus its last segment; for example,
				// 000003.000017 gives 000003. A path with no dot is top-level and has no parent to
				// update.
				if(treeId.lastIndexOf(".") > 0){
					paramsMap.put("treeId", treeId.substring(0, treeId.lastIndexOf(".")));
					List<EUAF11> parentList = dao.query("EUAF11.query", paramsMap);
					// Only an exact single match on the parent path is updated.
					if(parentList.size() == 1){
						EUAF11 parent = parentList.get(0);
						parent.setIsLeaf("1");
						dao.update("EUAF11.update", parent);
					}
				}	
			}
		
		}
		
		EiInfo eiInfo = query(inInfo);
		eiInfo.setMsg(new StringBuilder("成功删除").append(rows.size()).append("条记录").toString());
		return eiInfo;
	}
	
	
	/**
	 * 查询记录,重写query()增加尾缀:树节点结束标识符
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		EUAF11 euaf11=new EUAF11();
		// On entry, the treeId cell holds a node's fileId. It is overwritten in the caller's info
		// with that node's treeId plus a trailing dot, for example 000003., before the paged query
		// runs.
		String treeId = inInfo.getCellStr(EiConstant.queryBlock, 0, "treeId");
		if (StringUtils.isNotEmpty(treeId)) {
			HashMap hashMap = new HashMap();
			hashMap.put("fileId", treeId);
			List<EUAF11> euaf01List = dao.query("EUAF11.query",hashMap);
			//如果未找到 不能取[0]
			EUAF11 parent = euaf01List.get(0);
			inInfo.setCell(EiConstant.queryBlock, 0, "treeId", (String.valueOf(parent.getTreeId()))+".");
		}
		return super.query(inInfo, "EUAF11.query", euaf11.eiMetadata);
	}
	
	
	@Override
	public EiInfo update(EiInfo inInfo) {
		// The login name comes from the thread-bound UserSession and is stamped on every updated
		// row together with the current time.
		String loginId = UserSession.getLoginName();
		EiBlock eb = inInfo.getBlock("result");
		List list = eb.getRows();
		Iterator it = list.iterator();
		EUAF11 euaf11 = null;
		try {
			while (it.hasNext()) {
				Map p = (Map) it.next();
				euaf11 = new EUAF11();
				euaf11.fromMap(p);
				euaf11.setRecReviseTime(DateUtils.toDateTimeStr14(new Date()));
				euaf11.setRecRevisor(loginId);
				
				// The row's own fileId is passed to checkFolderCode as attachId, whereas insert
				// passes an empty id so that key is left out.
				if(!this.checkFolderCode(euaf11.getFileCode(), euaf11.getFileId())){
					// Throwing ends the loop, so rows after a duplicate code are not updated,
					// while rows before it have already been written.
					throw new Exception("文件夹代码重复，更新失败！");
				}
				
				dao.update("EUAF11.update", euaf11);
				inInfo.setMsgByKey("ep.1000",
						new String[] { String.valueOf(1), "" });
			}
		} catch (Exception e) {
			// Failures are not rethrown. They are reported in the returned info as status -1 with
			// the root-cause message, and query still runs.
			logger.error("error", e);
			inInfo.setStatus(-1);
			System.out.println(ExceptionUtils.getRootCauseMessage(e));
			inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
		}
		return query(inInfo);
	}
	
	@Override
	public EiInfo insert(EiInfo inInfo) {
		
		EiBlock eb = inInfo.getBlock("result");
		// The treeId cell here carries the parent's fileId. It is read before query rewrites that
		// cell into a path.
		String parentId = inInfo.getCellStr(EiConstant.queryBlock, 0, "treeId");
		EUAF11 parent = null;
		if (StringUtils.isNotEmpty(parentId)) {
			HashMap hashMap = new HashMap();
			hashMap.put("fileId", parentId);
			List<EUAF11> euaf01List = dao.query("EUAF11.query",hashMap);
			//如果未找到 不能取[0]
			parent = euaf01List.get(0);
		}
		String loginId = UserSession.getLoginName();
		List list = eb.getRows();
		Iterator it = list.iterator();
		EUAF11 euaf11 = null;
		try {
			while (it.hasNext()) {
				Map p = (Map) it.next();
				euaf11 = new EUAF11();
				euaf11.fromMap(p);
				
				// Each row gets a fresh id from the EUAF11 sequence, replacing any fileId sent in
				// the row.
				euaf11.setFileId(this.getSeqGeneraterFacade().getNextValue("EUAF11")+"");
				
				euaf11.setRecCreateTime(DateUtils.toDateTimeStr14(new Date()));
				euaf11.setRecCreator(loginId);
				if(parent != null){
					// A child path is the parent treeId, a dot, and the id padded to six digits;
					// for example, parent 000003 and id 17 give 000003.000017. Ids above 999999
					// keep all their digits.
					euaf11.setParentId(parent.getFileId());
					//assemble treeId;
					euaf11.setTreeId((String.valueOf(parent.getTreeId()))+"."+String.format("%06d", Long.valueOf(euaf11.getFileId())));
				}
				else{
					// A root node's path is just its padded id, for example 000017.
					euaf11.setTreeId(String.format("%06d", Long.valueOf(euaf11.getFileId())));
				}
				//set leaf true
				euaf11.setIsLeaf("1");
				
				//判断文件夹代码是否重复
				if(!this.checkFolderCode(euaf11.getFileCode(), "")){
					throw new Exception("文件夹代码重复，添加失败！");
				}
				
				dao.insert("EUAF11.insert", euaf11);
				inInfo.setMsgByKey("ep.1000",
						new String[] { String.valueOf(1), "" });
			}
			//修改父级节点状态
			if(list.size()>0 && parent!=null){
				parent.setIsLeaf("0");
				dao.update("EUAF11.update", parent);					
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
	 * 判断文件夹代码是否存在数据库
	 */
	public boolean checkFolderCode(String code, String id){
		Map<String ,String> map = new HashMap<String,String>();
		map.put("folderCode", code);
		// An empty id means a new record, so attachId is left out of the filter.
		if(!"".equals(id))
			map.put("attachId", id);
		
		List<EUAF11> list = dao.query("EUAF11.query", map);
		// True means no EUAF11 row matched the code.
		return list.size() == 0 ? true : false;
	}
	
}
