/*
 * Manages membership of one user set, chosen by the "label" field of the first query-block row,
 * where "$" stands for no set. insert and delete add or remove the user id of each result row. Any
 * exception is turned into status -1 with message key es.0003. Both methods then call query, so
 * the grid is refreshed before their own status and message replace the ones query set. query
 * builds a name and display-name filter, counts and pages the set's users, and returns them as
 * Tespr05 beans.
 */
package com.renrirex.iplat4j.es.pr.service;

import com.renrirex.iplat4j.common.es.domain.Tespr05;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceESPR05 extends ServiceEPBase{
	
	public EiInfo initLoad(EiInfo inInfo){
		Tespr05 bean = new Tespr05();
		return super.initLoad(inInfo,bean);
	}
	
	public EiInfo insert(EiInfo inInfo){
		List rows = inInfo.getBlock(EiConstant.resultBlock).getRows();
		int _status = 1;
		String _msgKey = null;
		String _msgParam[] = null;
		try{
			Tespr05 bean = new Tespr05();
			
			IUsersetManager usetm = SecurityFactory.getInstance().getUsersetManager();
			// "$" is kept when no query block arrives, and is then passed as it stands to
			// addMember.
			String usersetName = "$";
			EiBlock qBlock = inInfo.getBlock(EiConstant.queryBlock);
			if(qBlock!=null){
				usersetName =(String) qBlock.getRow(0).get("label");
			}
			for(Iterator it = rows.iterator(); it.hasNext();) {
				bean.fromMap((Map)it.next());
				// An exception stops the loop at that row and skips straight to the catch block.
				usetm.addMember(usersetName,bean.getUserId());
			}
			_msgKey = "es.1000";
			// On success the message carries the number of submitted rows appended to the action
			// label.
			_msgParam = new String[]{"添加记录 "+rows.size(),"添加"};
		}catch(Exception e){
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[]{"添加记录",e.getMessage()};
		}
		// query runs after the try block, so a refreshed page is returned even on failure; its
		// message is then overwritten below.
		EiInfo outInfo = query(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsgByKey(_msgKey,_msgParam);
		return outInfo;
	}
	
	public EiInfo delete(EiInfo inInfo){
		List rows = inInfo.getBlock(EiConstant.resultBlock).getRows();
		int _status = 1;
		String _msgKey = null;
		String _msgParam[] = null;
		try{
			Tespr05 bean = new Tespr05();
			IUsersetManager usetm = SecurityFactory.getInstance().getUsersetManager();
			String usersetName = "$";
			EiBlock qBlock = inInfo.getBlock(EiConstant.queryBlock);
			if(qBlock!=null){
				usersetName =(String) qBlock.getRow(0).get("label");
			}
			for(Iterator it = rows.iterator(); it.hasNext();) {
				bean.fromMap((Map)it.next());
				usetm.removeMember(usersetName,bean.getUserId());
			}
			_msgKey = "es.1000";
			_msgParam = new String[]{"删除记录 "+rows.size(),"删除"};
		}catch(Exception e){
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[]{"删除记录",e.getMessage()};
		}
		EiInfo outInfo = query(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsgByKey(_msgKey,_msgParam);
		return outInfo;
	}
	
	public EiInfo query(EiInfo inInfo){
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		int offset = queryMap.getOffset();
		int limit = queryMap.getLimit();
		
		Filter f = new Filter();
		String usersetName = "$";
		EiBlock qBlock = inInfo.getBlock(EiConstant.queryBlock);
		if(qBlock!=null){
			usersetName =(String) qBlock.getRow(0).get("label");
			// The grid's userId and userCname fields become the Name and DisplayName filter keys;
			// an absent field adds no condition.
			Object userNameObj=qBlock.getRow(0).get("userId");
			if(userNameObj!=null)
				f.put("Name",userNameObj.toString());
			Object userDisplayNameObj=qBlock.getRow(0).get("userCname");
			if(userDisplayNameObj!=null)
				f.put("DisplayName",userDisplayNameObj.toString());
		}
		IUsersetManager usetm = SecurityFactory.getInstance().getUsersetManager();
		int count = 0;
		if(queryMap.isShowCount()){
			// With no set chosen, the count stays 0 and the manager is not called.
			if(!"$".equals(usersetName))
				count = usetm.getUserCountOfUserset(usersetName,f);
			queryMap.setCount(count);
		}
		
		List users = new ArrayList();
		// Likewise, the rows stay an empty list when the name is "$".
		if(!"$".equals(usersetName))
			users = usetm.getUsersOfUserset(usersetName,f,offset,limit,null);
		//序列化：userToMap 转换为 bean
		int n = users.size();
		for(int i = 0; i< n; i++){
			Tespr05 u = new Tespr05();
			// fromUserMap, not fromMap, reads the manager's user maps here.
			u.fromUserMap((Map)users.get(i));
			users.set(i,u);
		}
		
		Tespr05 bean = new Tespr05();
		EiInfo outInfo = new EiInfo();
		outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
		outInfo.setAttr(inInfo.getAttr());
		queryMap.setEiInfo(outInfo,EiConstant.resultBlock);
		outInfo.getBlock(EiConstant.resultBlock).setRows(users);
		EiBlockMeta meta = bean.eiMetadata;
		outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
		
		// count is filled only when showCount is set, so without it ep.1001 is chosen even when
		// rows are returned.
		if(count == 0){
			outInfo.setMsgByKey("ep.1001",null);
		}else{
			outInfo.setMsgByKey("ep.2000",new String[]{String.valueOf(count)});
		}
		
		return outInfo;
	}
}
