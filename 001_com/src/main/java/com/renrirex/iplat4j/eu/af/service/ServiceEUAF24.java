/*
 * Manages EUAF05 tree nodes. Each node has an id, a parentId, an isLeaf flag of "1" or "0", and a
 * treeId that is a dotted path of ids such as ".12.34.". insert draws each id from the EUAF05
 * sequence, builds the path under the node selected in the query block and flags that parent as
 * non-leaf. delete stops at the first node that has children; otherwise it flags the single record
 * found by the shortened path as a leaf. insert and update reject a duplicate ename through
 * checkFolderCode. Every write ends by calling query, which turns the selected node id into that
 * node's path before the base query runs.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.domain.EUAF05;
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

public class ServiceEUAF24 extends ServiceEPBase {

	private static final Log logger = LogFactory.getLog(ServiceEUAF24.class);
	
	/**
	 * 序列生成器
	 */
	protected SeqGeneraterFacade getSeqGeneraterFacade() {
		// Looks up the Spring bean edSeqGeneraterFacade on every call; insert uses it to draw one
		// new id per row from the EUAF05 sequence.
		return (SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");
	}
	
	 /**
	   * 初始化加载方法
	   * @param inInfo
	   */
	 	@Override
		public EiInfo initLoad(EiInfo inInfo) {
		
		    EiInfo outInfo = super.initLoad(inInfo, new EUAF05());
			
			return outInfo;
		}
	 	
	    @Override
	    public EiInfo delete(EiInfo inInfo) {
	        EUAF05 euatinfo = new EUAF05();
	        EiBlock eb= inInfo.getBlock("result");	        
	        List<Map> rows = eb.getRows();	        
	        List<EUAF05> list = null;
	        EiInfo eiinfo = null;
	        String treeId = null;
			String id = null;
			String cname = null;
			// This cell holds the id of the currently selected node, not a path. It is read once
			// before the loop so that each deleted row can be compared with it.
			String currentTreeId = inInfo.getCellStr(EiConstant.queryBlock, 0, "treeId");
	        for (Map row : rows) {
	        	 id = row.get("id") != null ? row.get("id").toString() : null;
	        	 cname = row.get("cname") != null ? row.get("cname").toString() : null;
	        	 Map queryParams = new HashMap();
	 			 queryParams.put("parentId", id);
	 			 list = dao.query("EUAF05.queryChildren", queryParams);
	 			 // A node with any children ends the whole request: the method re-queries, sets
	 			 // status -1 and returns. Rows handled earlier in this loop have already been
	 			 // deleted by then.
	 			 if (list.size()>0) {
	 				 eiinfo = this.query(inInfo);
				     eiinfo.setStatus(-1);
		        	 eiinfo.setMsg("节点["+cname+"]下存在子节点！请先删除其下的内容！");
		        	 return eiinfo;
	 			 }
				 //更新父节点
	        	 treeId = row.get("treeId") != null ? row.get("treeId").toString() : null;
	        	 dao.delete("EUAF05.delete", row);
	        	 // 判断父节点下是否还有节点 如无 则更新isLeaf 为 "1" 代表叶子节点
	        	 if (treeId != null) {
	        		 queryParams = new HashMap();
	        		 treeId =  treeId.trim();
	        		 if (treeId.lastIndexOf(".") > 0) {
	        		 	// Drops the last path segment. For ".12.34." the last dot is at index 6
	        		 	// and the one before it at index 3, so the key is ".12.", the parent's
	        		 	// path. For a top-level ".12." the key becomes ".".
	        		 	queryParams.put("treeId",treeId.substring(0, treeId.lastIndexOf(".", treeId.lastIndexOf(".") -1 )+1));
	        		} else {
	        			// A treeId whose only dot is at index 0, or that has no dot, has no parent
	        			// to update. The selected-node cell is cleared and the loop moves on.
	        			inInfo.setCell(EiConstant.queryBlock, 0, "treeId", "");
	        			continue;
	        		}
	        		 
	        		 list = dao.query("EUAF05.query",queryParams);
	        		 if (list.size()==1) {
	        			 euatinfo = list.get(0);
		        		 // If the deleted node was the selected one, the selection moves to the
		        		 // record just found, so the final query looks up an id that still exists.
		        		 if(id.equals(currentTreeId)){
		        			 inInfo.setCell(EiConstant.queryBlock, 0, "treeId", euatinfo.getId());
		        		 }
		        		 euatinfo.setIsLeaf("1");
		        		 dao.update("EUAF05.update", euatinfo);
	        		 }
	        		 
	        		
	        	 }
	        }
	        eiinfo = this.query(inInfo);
	        eiinfo.setMsg("成功删除"+rows.size()+"条记录");
	        return eiinfo;
	    }
	    
		 @Override
		 public EiInfo query(EiInfo inInfo) {
		       EUAF05 euatinfo = new EUAF05();
		       String treeId = inInfo.getCellStr(EiConstant.queryBlock, 0, "treeId");
		       // A selected node id is replaced by that node's stored treeId plus "_"; for
		       // example, a node with path ".12.34." gives ".12.34._". The id must exist, because
		       // get(0) is read. The cell is rewritten in place, so afterwards inInfo holds a path
		       // rather than an id.
		       if(StringUtils.isNotEmpty(treeId)){
		    	   Map<String,Object> map = new HashMap<String,Object>();
		    	   map.put("id", treeId);
		    	   List<EUAF05> list = dao.query("EUAF05.query",map);
		    	   EUAF05 parent = list.get(0);
		    	   inInfo.setCell(EiConstant.queryBlock, 0, "treeId", parent.getTreeId()+"_");
		       }
	       
	       return super.query(inInfo, "EUAF05.query", euatinfo.eiMetadata);
			 
		 }
		 
		 @Override
		 public EiInfo update(EiInfo inInfo){
	         String loginId = UserSession.getLoginName();
	         EiBlock eb = inInfo.getBlock("result");
	         List list = eb.getRows();
	         Iterator it = list.iterator();
	         EUAF05 euaf05 = null;
	         try {
	             while (it.hasNext()) {
	                 Map p = (Map) it.next();
	                 euaf05 = new EUAF05();
	                 euaf05.fromMap(p);
                	 euaf05.setArchiveFlag(DateUtils.toDateTimeStr14(new Date()));
                	 euaf05.setRecRevisor(loginId);
                	 // The row's own id is passed so that checkFolderCode adds it as attachId. A
                	 // match throws, and the catch sets status -1 with the root-cause message.
                	 // Rows before the failing one stay updated.
                	 boolean bl = checkFolderCode(euaf05.getEname(),euaf05.getId());
                	 if(!bl){
                		 throw new Exception("节点编号重复，更新失败！");
                	 }
                	 dao.update("EUAF05.update", euaf05);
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
	     @Override
	     public EiInfo insert(EiInfo inInfo){
	    	 EiBlock eb = inInfo.getBlock("result");
	         // The query block's selected node id names the parent. When it is empty, every row
	         // becomes a top-level node.
	         String parentId = inInfo.getCellStr(EiConstant.queryBlock, 0, "treeId");
	         EUAF05 parent = null;
	         if(StringUtils.isNotEmpty(parentId)){
	        	 Map<String,Object> map = new HashMap<String,Object>();
	             map.put("id", parentId);
	             List<EUAF05> list = dao.query("EUAF05.query",map);
	             parent = list. get(0);
	         }
	         String loginId =  UserSession.getLoginName();
	         List list = eb.getRows();
	         Iterator it = list.iterator();
	         EUAF05 euaf05 = null;
	         try {
	     		while (it.hasNext()) {
	                 Map p = (Map) it.next();
	                 euaf05 = new EUAF05();
	                 euaf05.fromMap(p);
	                 euaf05.setId(getSeqGeneraterFacade().getNextValue("EUAF05")+"");
	                 euaf05.setRecCreateTime(DateUtils.toDateTimeStr14(new Date()));
	                 euaf05.setRecCreator(loginId);
	               if(parent!=null){
	            	   euaf05.setParentId(parent.getId());
	            	   // A child's path is the parent's path plus the numeric id and a dot; for
	            	   // example, parent ".12." and id "34" give ".12.34.".
	            	   euaf05.setTreeId(parent.getTreeId()+Long.valueOf(euaf05.getId())+".");
	               }else{
	            	   // A top-level row gets "." + id + ".", such as ".34.", and no parentId.
	            	   euaf05.setTreeId(String.format("."+euaf05.getId())+".");
	               }
	                 euaf05.setIsLeaf("1");
	        	     // An empty id means no attachId is sent, so any existing record with the same
	        	     // ename counts as a duplicate.
	        	     boolean bl = checkFolderCode(euaf05.getEname(),"");
	            	 if(!bl){
	            		 throw new Exception("节点编号重复，添加失败！");
	            	 }
	                  dao.insert("EUAF05.insert", euaf05);
	                 inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(1), "" });
	              }
	              // The parent is flagged non-leaf once, after all rows are inserted. If a
	              // duplicate throws partway through the loop, this step is skipped.
	              if(list.size()>0&&parent!=null){
	          	    parent.setIsLeaf("0");
	          	    dao.update("EUAF05.update", parent);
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
	      *  校验节点编号是否已存在
	      *  参数 id 表示修改的数据，可为空
	      */
	     public boolean checkFolderCode(String code,String id){
	    	 // Returns true only when EUAF05.query finds no record for the code. A non-empty id is
	    	 // also sent, as attachId.
	    	 Map map = new HashMap();
	    	 map.put("fileCode", code);
	    	 if(!"".equals(id)){
	    		 map.put("attachId", id);
	    	 }
	    	 List list = dao.query("EUAF05.query", map);
	         if(list.size()==0){
	        	 return true;
	         }else{
	        	 return false;
	         }
	     }
	   /**
	    * 在服务器磁盘上创建目录
	    */
	  public void createFile(String mkdirName) {
	       try {
	          File dirFile = new File(mkdirName);
	          boolean bFile = false;
	          if (!dirFile.exists()){
	        	  // mkdir creates only the last path level, so the parent directory must already
	        	  // exist. Failures are printed, not rethrown.
	        	  bFile = dirFile.mkdir();
	        	  System.out.println(bFile);
	          }
	       } catch(Exception err) {
	          System.err.println("节点创建发生异常");
	          err.printStackTrace();
	       }
	     }
}
