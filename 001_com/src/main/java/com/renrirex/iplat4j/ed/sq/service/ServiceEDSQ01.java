/*
 * Saves a named query for the current user and page: saveQuery flattens the request's own
 * attributes, each listed block's attributes and every block cell into elementId/elementValue
 * maps, then stores them under one search sequence number. SaveSearchName runs before the inserts,
 * reusing the sequence of an earlier query with the same user, page and name after deleting its
 * rows, or allocating the next number, and records a tedsq01 row. ListToSource then inserts each
 * element into tedsq02 with that sequence, and the reply holds "insert" or "update" under "info".
 */
package com.renrirex.iplat4j.ed.sq.service;

import com.renrirex.iplat4j.common.ed.domain.Tedsq01;
import com.renrirex.iplat4j.core.BaseObject;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceEDSQ01  extends ServiceEPBase{		
	private final int PRJ_SEQ=0;
	public EiInfo saveQuery(EiInfo inInfo){		
			String blockids = inInfo.getBlockIds();
			// Each comma-separated id must name a block in inInfo, since its metadata and rows are
			// read below.
			String []blockidArray = blockids.split(",");
			String efFormEname = inInfo.getString("efFormEname");
			
			//所有的元素
			List sourceList = new ArrayList();
			EiBlock block=null;
			//块的行数
			int num=0;
			String columns="",column="";
			String []columnArray = null;
			//组合的名字
			String triExpress = "";
			String info = null;
			// Block数组中的元素
			HashMap map = new HashMap();
			// 查询序号和更新状态
			HashMap infoMap = new HashMap();
			// 块中的所有元素
			List blockAttr = new ArrayList();
			// 组合的名字和值
			HashMap hmap = null;
			String searchname = inInfo.getString(EiConstant.SEARCHNAME).trim();
			List attrList = new ArrayList();
			// A null block id makes getAttr apply the check filter to these top-level attributes.
			attrList = getAttr(inInfo, null);
			//队列中的查询序号
			Integer searchSeq = new Integer(0);
			if(attrList.size()>0){
				for(int i=0; i<attrList.size(); i++){
					map = (HashMap) attrList.get(i);
					//队列里的一个元素
					sourceList.add(map);
				}
			}
			if(searchname != null){
				infoMap = SaveSearchName(searchname, efFormEname);
				//取出存储在队列中序号
				searchSeq = (Integer) infoMap.get("seq");
				//取出info
				info = infoMap.get("info").toString();
			}
				for(int m=0; m<blockidArray.length; m++){
					String blockid = blockidArray[m];
					block = inInfo.getBlock(blockid);
					blockAttr = getAttr(block, blockid);
					if(blockAttr.size()>0){
						for(int i=0; i<blockAttr.size(); i++){
							map = (HashMap) blockAttr.get(i);
							sourceList.add(map);
						}
					}
					num = block.getRowCount();
					//块的属性
					columns = block.getBlockMeta().getMetaNames();
					columnArray = columns.split(",");
					for(int i=0; i<num; i++){					
						map = (HashMap) block.getRow(i);//返回block的第i行的数据								
						for(int j=0; j<columnArray.length; j++){
							column = columnArray[j];							
							triExpress = genExpress(blockid, i, column);
							hmap = new HashMap();
							hmap.put("elementId", triExpress);
							// Missing or empty cells are stored as a single space.
							hmap.put("elementValue", defaultValue(map.get(column)));
							//块的一个元素
							sourceList.add(hmap);
						}						
					}				
				}
			ListToSource(sourceList, searchSeq);//inInfo中的所有元素，包括块
			EiInfo outInfo = new EiInfo();
			outInfo.set("info", info);
		return outInfo;		
	}

	//将列表中的数据写入tedsq02表中。
	private void ListToSource(List sourceList, Integer searchSeq) {
		HashMap map = new HashMap();
		for(int i=0; i<sourceList.size(); i++){
			map = (HashMap) sourceList.get(i);
			// Empty maps are skipped; the rest get searchSeq put into them in place before
			// insertion.
			if(map.size()>0){			
				map.put("searchSeq", searchSeq);
				dao.insert("tedsq02.insert", map);
			}
		}
		
	}	
	//得到inInfo或block中属性的名称和值
	private List getAttr(BaseObject obj, String blockid){
		// Splitting an empty key list gives one empty string, which the loop skips.
		String attrs = obj.getAttrKeys();
		String []attrArray = attrs.split(",");
		String attr = "";
		List attrList = new ArrayList(); 
		HashMap attrMap = (HashMap) obj.getAttr();
		for(int i=0; i<attrArray.length; i++){
			HashMap map = new HashMap();
			attr = attrArray[i];
			//判断是不是空串
			if(attr.equals("")){
				continue;
			}else{
				// The object type and blockid must agree: an EiInfo with null blockid is filtered
				// by check, an EiBlock with an id gets keys like "result-limit", and other
				// combinations add nothing.
				if((obj instanceof EiInfo) && blockid==null){
					if(check(attr)){
						map.put("elementId", attr);
						map.put("elementValue", defaultValue(attrMap.get(attr)));
						attrList.add(map);
					}
				} else if ((obj instanceof EiBlock) && blockid!=null){
					//组合的名称
					map.put("elementId", genExpress(blockid, attr));
					map.put("elementValue", defaultValue(attrMap.get(attr)));
					attrList.add(map);
				}				
			}			
		}	
		return attrList;
	}
	//判断元素的值，如果为空则返回空格
	private Object defaultValue(Object value){
		if(value==null||value.equals("")){
			return " ";
		}else {
			return value;
		}
	}
	//筛选不合要求的元素
	private boolean check(String attr){
		// Excludes the service name, method name, efFormEname and search name keys; every other
		// key passes.
		if(attr.equals(EiConstant.serviceName)||attr.equals(EiConstant.methodName)||
			attr.equals("efFormEname")||attr.equals(EiConstant.SEARCHNAME))
			return false;
		return true;
	}
	
	// block中的元素的key由Blockid+"-"+rowID+"-"+ename组成；
	private String genExpress(String blockid, int rowId, String ename){
		return blockid + "-"+rowId + "-"+ename;
	}
	
	//block属性的key由blockid+"-"+attr组成；
	private String genExpress(String blockid, String attr){
		return blockid + "-"+ attr;
	}
	//保存查询名称 返回在队列中的序 
	private HashMap SaveSearchName(String searchName, String efFormEname){		
		// Appending "" turns a null login name into the string "null".
		String userId = UserSession.getLoginName() + "";
		//通过条件，返回在队列中的序 号和更新状态info
		HashMap map = clearSource(userId, efFormEname, searchName);
		//得到在队列中的序号
		Integer searchSeq = (Integer) map.get("seq");
		Tedsq01 bean = new Tedsq01();
		bean.setPageNo(efFormEname);
		bean.setSearchName(searchName);		
		bean.setSearchSeq(searchSeq);
		bean.setUserId(userId);
		dao.insert("tedsq01.insert", bean);
		return map;
	}
	//取得查询序号，已存在时删除旧记录
	private HashMap clearSource(String userId, String efFormEname, String searchName){
		HashMap map = new HashMap();
		String info = null;
		Tedsq01 bean = new Tedsq01();
		map.put("userId", userId);
		map.put("pageNo", efFormEname);
		map.put("searchName", searchName);
		//判断是否为新增还是修改
		List searchSeq = dao.query("EDSQ01.getSeq", map);	
		//序号
		Integer seq;
		if(searchSeq.size() == 0){
			seq = new Integer(getPrjSeq());
			info = "insert";
		} 
		else { 
			bean = (Tedsq01) searchSeq.get(0);			
			seq = bean.getSearchSeq();
			info = "update";
			map.clear();
			map.put("searchSeq", seq);
			// Rows under the reused sequence are deleted before SaveSearchName inserts the new
			// tedsq01 row.
			dao.delete("EDSQ01.delete", map);
			dao.delete("tedsq01.delete", map);
		}
		map.clear();
		map.put("seq", seq);
		map.put("info", info);
		return map;	
	}
	//获得 新增序号
	private int getPrjSeq(){
		List seq = dao.query("EDSQ01.querySeq", "");
		int searchSeq = 0; 
		// The first row is read as the current highest sequence: 41 yields 42, while a null or
		// negative value yields 0.
		if(seq.get(0) != null && Integer.parseInt(seq.get(0).toString())>=0){
			searchSeq =  Integer.parseInt(seq.get(0).toString());
			searchSeq++;
		}		
		return searchSeq;
	}
	
}
