/*
 * Maintains user sets of type "Group" under a parent chosen by the "label" field of the first
 * query-block row, where "$" means the top level. insert creates a Group for each row and nests it
 * below a named parent; update rewrites display name and description; delete removes sets by name.
 * Each write turns failures into status -1 and ends by calling query. query picks top-level or
 * nested Groups through the two private helpers, which page them in memory. The helpers store the
 * unpaged total in totalCount, which query reads afterwards for the page count and the result
 * message.
 */
package com.renrirex.iplat4j.es.pr.service;

import com.renrirex.iplat4j.common.es.domain.Tespr09;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.base.UsersetNotExistException;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceESPR09 extends ServiceEPBase{
	
	/**
	 * Shared by the helpers and query. It holds the total from the most recent helper call on this
	 * instance, so a query that skips both helpers reports that earlier value.
	 */
	private int totalCount = 0;
	/**
	 * Fetched once at construction and used by the helpers; the write methods fetch their own
	 * local manager instead.
	 */
	private IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
	
	public EiInfo initLoad(EiInfo inInfo){
		Tespr09 bean = new Tespr09();
		return super.initLoad(inInfo,bean);
	}
	
	public EiInfo insert(EiInfo inInfo){
		List rows = inInfo.getBlock(EiConstant.resultBlock).getRows();
		int _status = 1;
		String _msgKey = null;
		String _msgParam[] = null;
		String name = "$";
		try{
			EiBlock qBlock = inInfo.getBlock(EiConstant.queryBlock);
			if(qBlock!=null){
				name =(String) qBlock.getRow(0).get("label");
				// With a missing or empty label the loop is skipped and the method goes on to the
				// success message.
				if(!"".equals(name)&&name!=null){
					Tespr09 bean = new Tespr09();
					IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
					for(Iterator it = rows.iterator(); it.hasNext();) {
						bean.fromMap((Map)it.next());
						Userset userset = new Userset(bean.getName());
						userset.setDisplayName(bean.getDisplayName());
						userset.setDesc(bean.getDesc());
						// Each new set gets index 0 and the type "Group", the only type the
						// helpers list back.
						userset.setIndex(0);
						userset.setUsersetType("Group");
						usm.createUserset(userset);
						// At the top level the set is created but not nested, which is the case
						// getTopRoles selects.
						if(!"$".equals(name)){
							usm.addNestedUserset(name,bean.getName());
						}
					}
				}
			}
			_msgKey = "es.1000";
			_msgParam = new String[]{"添加记录 "+rows.size(),"添加"};
		}catch(Exception e){
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[]{"添加记录",e.getMessage()};
		}
		EiInfo outInfo = query(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsgByKey(_msgKey,_msgParam);
		return outInfo;
	}
	
	public EiInfo update(EiInfo inInfo){
		List rows = inInfo.getBlock(EiConstant.resultBlock).getRows();
		int _status = 1;
		String _msgKey = null;
		String _msgParam[] = null;
		try{
			Tespr09 bean = new Tespr09();
			IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
			for(Iterator it = rows.iterator(); it.hasNext();) {
				bean.fromMap((Map)it.next());
				Userset userset = usm.getUserset(bean.getName());
				String displayName = bean.getDisplayName();
				// Display name and description are copied as given, even when blank in the row.
				userset.setDisplayName(displayName);
				String desc = bean.getDesc();
				userset.setDesc(desc);
				usm.updateUserset(userset);
			}
			_msgKey = "es.1000";
			_msgParam = new String[]{"更新记录 "+rows.size(),"更新"};
		}catch(Exception e){
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[]{"更新记录",e.getMessage()};
		}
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
			Tespr09 bean = new Tespr09();
			IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
			for(Iterator it = rows.iterator(); it.hasNext();) {
				bean.fromMap((Map)it.next());
				usm.deleteUserset(bean.getName());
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
		String name = "$";
		Filter f = new Filter();
		List usersets = new ArrayList();
		EiBlock qBlock = inInfo.getBlock(EiConstant.queryBlock);
		if(qBlock!=null){
			name =(String) qBlock.getRow(0).get("label");
			// The whole query row, label included, becomes the filter.
			f.putAll(qBlock.getRow(0));
			if(!"".equals(name)&&name!=null){
				// "$" lists sets that are not nested in any other; any other name lists the sets
				// nested under it.
				if("$".equals(name))
					usersets = getTopRoles(f,offset,limit,null);
				else{
					try {
						usersets = getNestedRoles(name,f,offset,limit,null);
					} catch (UsersetNotExistException e) {
						// nothing to do for this exception
					}
				}

				// The count comes from the helper just called, not from a separate count call.
				if(queryMap.isShowCount())
					queryMap.setCount(totalCount);
				//序列化：userSetToMap 转换为 bean
				int n = usersets.size();
				for(int i = 0; i< n; i++){
					Tespr09 u = new Tespr09();
					u.fromMap((Map)usersets.get(i));
					usersets.set(i,u);
				}
			}
		}
		Tespr09 bean = new Tespr09();
		EiInfo outInfo = new EiInfo();
		outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
		outInfo.setAttr(inInfo.getAttr());
		queryMap.setEiInfo(outInfo,EiConstant.resultBlock);
		outInfo.getBlock(EiConstant.resultBlock).setRows(usersets);
		EiBlockMeta meta = bean.eiMetadata;
		outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
		
		if(totalCount == 0){
			outInfo.setMsgByKey("ep.1001",null);
		}else{
			outInfo.setMsgByKey("ep.2000",new String[]{String.valueOf(totalCount)});
		}
		
		return outInfo;
	}
	
	private List getNestedRoles(String parentName, Filter filter,int offset, int limit, SortCondition sort) {
		// The manager's count is used to fetch every nested set in one call. Paging then happens
		// in memory after non-Group sets are dropped.
		int count = usm.getNestedUsersetCount(parentName,filter);
		int toIndex = offset + limit;
		List roles = new ArrayList();
		List result = new ArrayList();
		
		List usersets = usm.getNestedUsersets(parentName,filter,0,count,sort);
		//判断是否为非角色用户组
		for(int i=0;i<usersets.size();i++){
			Userset userset = (Userset)usersets.get(i);
			if("Group".equals(userset.getUsersetType())){
				roles.add(usersets.get(i));
			}
		}
		
		totalCount = roles.size();
		// For example, offset 10, limit 10 and 15 Groups give toIndex 20, which is clipped to 15,
		// so rows 10 to 14 are returned. With 8 Groups the empty list comes back.
		if(totalCount < offset)
			return result;
		if(totalCount < toIndex)
			toIndex = totalCount;
		// subList returns a view of roles, so query's later set calls write through that view.
		result = roles.subList(offset, toIndex);

		return result;
	}
	
	private List getTopRoles(Filter filter, int offset, int limit, SortCondition sort) {
		int count = usm.getUsersetCount(filter);
		int toIndex = offset + limit;
		List roles = new ArrayList();
		List result = new ArrayList();
		
		List usersets = usm.getUsersets(filter,0,count,sort);
		//判断是否为非角色用户组
		for(int i=0;i<usersets.size();i++){
			Userset userset = (Userset)usersets.get(i);
			// isNestedUserset is called once per set, so a Group nested anywhere is left out here.
			if(!usm.isNestedUserset(userset.getName())&&"Group".equals(userset.getUsersetType())){
				roles.add(usersets.get(i));
			}
		}
		
		totalCount = roles.size();
		if(totalCount < offset)
			return result;
		if(totalCount < toIndex)
			toIndex = totalCount;
		// The same clipping applies as in getNestedRoles: toIndex never exceeds the number of
		// top-level Groups.
		result = roles.subList(offset, toIndex);
		
		return result;
	}
}
