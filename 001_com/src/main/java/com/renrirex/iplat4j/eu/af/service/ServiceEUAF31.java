/*
 * Maintains EUAF09 rows, each tied to a projectEname, and looks up a storage server address by
 * project and password. query runs the paged EUAF09.query through the base class, then adds
 * usedSpace and freeSpace to each row from a second summary query. insert, update and delete run
 * one named statement per row of the result block and end by returning a fresh query. Passwords
 * arrive in pwd and are stored coded in password, and getServerAddress codes its input with the
 * same user manager before matching.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.eu.af.domain.EUAF09;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.UserManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEUAF31 extends ServiceEPBase{
	
	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#initLoad(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return this.query(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		EUAF09 euaf09=new EUAF09();
		inInfo.setMethodParam(MethodParamConstants.sqlName,"EUAF09.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,euaf09);
		EiInfo outInfo=super.query(inInfo, true);
		// The summary is read once with no filter and matched to the page rows in memory, so a row
		// whose projectEname has no summary entry gets no usedSpace or freeSpace.
		List<Map> sumlist=dao.query("EUAF09.querySum", new HashMap());
		for(Object result:outInfo.getBlock(EiConstant.resultBlock).getRows()){
			Map bean=((Map)result);
			for(Object sum:sumlist){
				Map map=(Map)sum;
				if(!((String)map.get("projectEname")).equals((String)bean.get("projectEname"))){
					continue;
				}
				// String.valueOf lets any numeric type from the database become a BigDecimal. For
				// example, totalSpace 100 and total 30 give usedSpace 30 and freeSpace 70.
				BigDecimal usedSpace=new BigDecimal(String.valueOf(map.get("total")));
				BigDecimal totalSpace=new BigDecimal(String.valueOf(bean.get("totalSpace")));
				bean.put("usedSpace", usedSpace);
				bean.put("freeSpace",totalSpace.subtract(usedSpace) );
			}
		}
		return outInfo;
	}
	
	@Override
	public EiInfo insert(EiInfo inInfo) {
		SeqGeneraterFacade seqGeneraterFacade=(SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");
		try {
			for (int i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
				EUAF09 euaf09=new EUAF09();
				// Each row is copied into a fresh bean and then gets its own APPLY_NO sequence
				// number keyed by today's date, a creation timestamp and the current login name.
				euaf09.fromMap(inInfo.getBlock("result").getRow(i));
				//申请编号
				euaf09.setApplyNum(seqGeneraterFacade.getNextValue("APPLY_NO", 3,   
						DateUtils.curDateStr8(), ""));
				euaf09.setRecCreateTime(DateUtils.curDateTimeStr14());
				euaf09.setRecCreator(UserSession.getLoginName());
				//密码加密
				IUserManager um = SecurityFactory.getInstance().getUserManager();
				// Only a non-blank pwd is coded into password; a blank one leaves password as the
				// row supplied it.
				if(!"".equals(euaf09.getPwd().trim())){
					String password = ((UserManager)um).codedPassword(euaf09.getPwd());
					euaf09.setPassword(password);
				}
				dao.insert("EUAF09.insert", euaf09);
			}

		} catch(Exception e){
			// A failure stops the loop and rows already passed to dao are not undone here. The
			// caller gets status -1 and the exception text, followed by a re-query.
			inInfo.setMsg("新增失败!"+e.getMessage());
			inInfo.setStatus(-1);
		}
		return this.query(inInfo);
	}
	
	@Override
	public EiInfo update(EiInfo inInfo) {
		try {
			for (int i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
				EUAF09 euaf09=new EUAF09();
				euaf09.fromMap(inInfo.getBlock("result").getRow(i));
				
				//密码加密
				IUserManager um = SecurityFactory.getInstance().getUserManager();
				if(!"".equals(euaf09.getPwd().trim())){
					String password = ((UserManager)um).codedPassword(euaf09.getPwd());
					euaf09.setPassword(password);
				}
				dao.insert("EUAF09.update", euaf09);
			}
			inInfo = this.query(inInfo);
			inInfo.setMsg("修改成功!");
		} catch(Exception e){
			inInfo.setMsg("修改失败!"+e.getMessage());
			inInfo.setStatus(-1); 
		}
		return this.query(inInfo);
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {	 
		try {
			for (int i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
				EUAF09 euaf09=new EUAF09();
				euaf09.fromMap(inInfo.getBlock("result").getRow(i));
				dao.insert("EUAF09.delete", euaf09);
			}
			inInfo = this.query(inInfo);
			inInfo.setMsg("删除成功!");
		} catch(Exception e){
			inInfo.setMsg("删除失败!"+e.getMessage());
			inInfo.setStatus(-1); 
		}
		return this.query(inInfo);
	}
	
	/**
	 * 根据租户，获取存储节点地址
	 * @param inInfo (projectEname, password)
	 * @return 存储节点地址及文件大小上限
	 */
	public static EiInfo getServerAddress(EiInfo inInfo) {
		// A static method has no injected dao, so the bean is fetched from the Spring context.
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		String projectEname = (String)inInfo.get("inqu_status-0-projectEname"); 
		String password = (String)inInfo.get("inqu_status-0-password");
		String serverAddress=null;
		BigDecimal fileMaxSize=new BigDecimal(-1);
		Map map=new HashMap();
		map.put("projectEname", projectEname);
		IUserManager um = SecurityFactory.getInstance().getUserManager();
		password = ((UserManager)um).codedPassword(password);
		map.put("password", password);
		List<EUAF09> rlist=dao.query("EUAF09.queryConfig", map);
		// Only the first matching config row is used. With none, serverAddress stays null and
		// fileMaxSize stays -1 in the returned inInfo.
		if(rlist.size()>0) {
			serverAddress=rlist.get(0).getServerAddress();
			fileMaxSize=rlist.get(0).getFileMaxSize();
		}
		inInfo.set("serverAddress", serverAddress);
		inInfo.set("fileMaxSize", fileMaxSize);
		return inInfo;
	}
}
