/*
 * Maintains platform user accounts from grid rows. insert, update and delete read the result
 * block's rows and apply each row to the user manager from SecurityFactory. Each then calls query,
 * so the response carries a refreshed page. query builds a Filter from the first query-block row,
 * can count matches, fetches one page of users and returns them as Tespr00 beans with the bean's
 * metadata.
 */
package com.renrirex.iplat4j.es.pr.service;

import com.renrirex.iplat4j.common.es.domain.Tespr00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceESPR00 extends ServiceEPBase{
	
	public EiInfo initLoad(EiInfo inInfo){
		Tespr00 bean = new Tespr00();
		return super.initLoad(inInfo,bean);
	}
	
	public EiInfo insert(EiInfo inInfo){
		List rows = inInfo.getBlock(EiConstant.resultBlock).getRows();
		Tespr00 bean = new Tespr00();
		
		IUserManager um = SecurityFactory.getInstance().getUserManager();
		for(Iterator it = rows.iterator(); it.hasNext();) {
			// One bean is refilled from each row map before its fields are read.
			bean.fromMap((Map)it.next());
			// The bean's name is passed as both the first and third argument; the returned user is
			// completed below and saved by updateUser.
			User user = um.createUser(bean.getName(),bean.getDisplayName(),bean.getName());
			
			String valid = bean.getValid();
			// Any valid value other than the string "0" becomes 1.
			user.setValid(valid.equals("0")?0:1);
			
			String expireDate = bean.getExpireDate();
			if(StringUtils.hasContent(expireDate))
				user.setExpireDate(expireDate+" 00:00:00");
			String pwdExpireDate = bean.getPwdExpireDate();
			if(StringUtils.hasContent(pwdExpireDate))
				user.setPwdExpireDate(pwdExpireDate+" 00:00:00");
			um.updateUser(user);
		}
		
		return query(inInfo);
	}
	
	public EiInfo update(EiInfo inInfo){
		List rows = inInfo.getBlock(EiConstant.resultBlock).getRows();
		Tespr00 bean = new Tespr00();
		IUserManager um = SecurityFactory.getInstance().getUserManager();
		for(Iterator it = rows.iterator(); it.hasNext();) {
			bean.fromMap((Map)it.next());
			// Rows are matched to existing users by name. Display name and dates change only when
			// the row has content for them, while valid is always rewritten.
			User user = um.getUser(bean.getName());
			
			String displayName = bean.getDisplayName();
			if(StringUtils.hasContent(displayName))
				user.setDisplayName(displayName);
			
			String valid = bean.getValid();
			user.setValid(valid.equals("0")?0:1);
			
			String expireDate = bean.getExpireDate();
			if(StringUtils.hasContent(expireDate))
				user.setExpireDate(expireDate);
			String pwdExpireDate = bean.getPwdExpireDate();
			if(StringUtils.hasContent(pwdExpireDate))
				user.setPwdExpireDate(pwdExpireDate);
			um.updateUser(user);
		}
		
		return query(inInfo);
	}
	
	public EiInfo delete(EiInfo inInfo){
		List rows = inInfo.getBlock(EiConstant.resultBlock).getRows();
		Tespr00 bean = new Tespr00();
		IUserManager um = SecurityFactory.getInstance().getUserManager();
		for(Iterator it = rows.iterator(); it.hasNext();) {
			bean.fromMap((Map)it.next());
			um.deleteUser(bean.getName());
		}
		return query(inInfo);
	}
	
	public EiInfo query(EiInfo inInfo){
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		int offset = queryMap.getOffset();
		int limit = queryMap.getLimit();
		
		Filter f = new Filter();
		EiBlock qBlock = inInfo.getBlock(EiConstant.queryBlock);
		if(qBlock!=null){
			// Every column of the first query row becomes a filter entry; with no query block the
			// filter stays empty.
			f.putAll(qBlock.getRow(0));
		}
		
		IUserManager um = SecurityFactory.getInstance().getUserManager();
		// The total is looked up only when the paging map asks for it.
		if(queryMap.isShowCount()){
			int count = um.getUserCount(f);
			queryMap.setCount(count);
		}
		
		List users = um.getUsers(f,offset,limit,null);
		//序列化：userToMap 转换为 bean
		int n = users.size();
		for(int i = 0; i< n; i++){
			Tespr00 u = new Tespr00();
			// The list is rewritten in place, so the same List becomes the result rows.
			u.fromMap((Map)users.get(i));
			users.set(i,u);
		}
		
		Tespr00 bean = new Tespr00();
		EiInfo outInfo = new EiInfo();
		outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
		outInfo.setAttr(inInfo.getAttr());
		// The next lines read the result block back from outInfo after this call.
		queryMap.setEiInfo(outInfo,EiConstant.resultBlock);
		outInfo.getBlock(EiConstant.resultBlock).setRows(users);
		EiBlockMeta meta = bean.eiMetadata;
		outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
		
		return outInfo;
	}
}
