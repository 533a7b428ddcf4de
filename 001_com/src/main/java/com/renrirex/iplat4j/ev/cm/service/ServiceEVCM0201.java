/*
 * Serves the edit form for a single portlet record in tevcm02. initLoad loads an existing record
 * when a portletId is passed. insert and update both hand row 0 of the result block to
 * getCUdateEiInfo, which normalizes the row and writes it through the dao. Before writing, insert
 * and update run impowerPortlet, which scans the result rows for resource type "1" and passes them
 * to portletAuthUtilMethod; that method acts only for the delete method name. Load and write
 * failures are logged and reported through messages, not thrown.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ev.domain.Tevcm02;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.cm.util.EvcmUtil;
import com.renrirex.iplat4j.ev.util.PortalUtil;
import com.renrirex.iplat4j.ev.util.PortletAuthUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceEVCM0201 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEVCM0201.class);
	
	public static final String METHOD_INSERT = "insert";
	public static final String METHOD_UPDATE = "update";
	public static final String METHOD_DELETE = "delete";
	public static final String PORTLET_ID = "portletId";
	public static final String PORTLET_NAME = "portletName";	
	public static final String PORTLET_RESOURCE_TYPE = "portletResourceType";
	public static final String SQL_EVCM02_QUERY = "EVCM02.query";
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		String portletId = null;
		if(!StringUtils.isEmpty(((String)inInfo.get(PORTLET_ID)))){

			portletId = inInfo.get(PORTLET_ID).toString();
			try {
				// Re-reads the id's bytes as UTF-8. This turns a value that arrived decoded as
				// ISO-8859-1 back into the intended characters before it is used as the query key.
				String bytePortletId = new String(portletId.getBytes("ISO8859_1"),"UTF-8");
				Tevcm02 evcm02 = new Tevcm02();
				evcm02.setPortletId(bytePortletId);
				List ret = dao.query("tevcm02.query", evcm02.toMap());
				// When no record matches, no result block is added, so the form opens empty rather
				// than failing.
				if(ret != null && ret.size() > 0){
					EiBlock block = new EiBlock(EiConstant.resultBlock);
					block.setRows(ret);
					inInfo.addBlock(block);
				}
				inInfo.setMsgByKey("ep.2000", new String[]{"1"});
				inInfo.setMsg("请修改所选信息项!");
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}else{
			inInfo.setMsgByKey("ep.2000", new String[]{"0"});
			inInfo.setMsg("请填写新增信息项!");
		}
		// The SSO system block is added in both branches, and also when loading throws.
		inInfo.addBlock(PortalUtil.getSsoSystemBlock("result_system"));
		return inInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		impowerPortlet(inInfo,METHOD_INSERT);
		return getCUdateEiInfo(inInfo, METHOD_INSERT);
	}

	public EiInfo update(EiInfo inInfo) {
		impowerPortlet(inInfo,METHOD_UPDATE);
		return getCUdateEiInfo(inInfo, METHOD_UPDATE);
	}

	/**
	 * Only the first row of the result block is used. A state of "insert" selects the insert path;
	 * any other value selects update.
	 */
	public EiInfo getCUdateEiInfo(EiInfo inInfo, String state) {		
		Tevcm02 evcm02 = new Tevcm02();
		evcm02.fromMap(PortalUtil.takeOutBlank(inInfo.getBlock(EiConstant.resultBlock)).getRow(0));
		
		EiBlock eiBlock = new EiBlock(EiConstant.resultBlock);		
		// Ids are stored lowercased, so "MyPortlet" is written as "myportlet".
		evcm02.setPortletId(evcm02.getPortletId().toLowerCase());
		eiBlock.addRow(evcm02.toMap());
		if (state.equals(METHOD_INSERT)) {
			EvcmUtil.setRecCreate(eiBlock);
			try {
				dao.insert("tevcm02.insert", eiBlock.getRow(0));
				inInfo.setMsg("新增一条记录!");
				inInfo.set("clew", "对一条记录的新增操作成功!");
			} catch (Exception e) {
				logger.error(e.getMessage());
				inInfo.set("clew", " 主键冲突，记录新增失败!");
				inInfo.setMsg("对一条记录的新增操作失败!");
			}
		} else {
			EvcmUtil.setRecRevise(eiBlock);
			try {
				dao.update("tevcm02.update", eiBlock.getRow(0));
				inInfo.set("clew", "操作成功!");
				inInfo.setMsg("对一条记录的修改操作成功!");
			} catch (Exception e) {
				logger.error(e.getMessage());
				inInfo.set("clew", " 主键冲突，记录修改失败!");
				inInfo.setMsg("对一条记录的修改操作失败!");
			}
		}
		return inInfo;
	}
	
	public EiInfo queryPortlet(EiInfo inInfo){
		TEDFA00 tedfa00 = new TEDFA00();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa00);
		EiInfo outInfo=super.query(inInfo,true);
		return outInfo; 
	}

	@SuppressWarnings("unchecked")
	protected void impowerPortlet(EiInfo inInfo,String methodName) {
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		Map map = null;
		String portletId = null;
		String portletName = null;
		String portletResourceType = null;
		int rowCount = block.getRowCount();
		if (rowCount > 0) {
			for (int i = 0; i < rowCount; i++) {
				map = block.getRow(i);
				portletId = (String) map.get(PORTLET_ID);
				portletName = (String) map.get(PORTLET_NAME);
				portletResourceType = (String) map.get(PORTLET_RESOURCE_TYPE);
				// 只处理资源类型为1的栏目
				if(portletResourceType!=null && portletResourceType.equals("1")){
					portletAuthUtilMethod(portletId, portletName, methodName);
				}
			}
		}
	}
	
	/**
	 * Only the delete method name removes the portlet's resource through PortletAuthUtil; other
	 * names do nothing.
	 */
	protected void portletAuthUtilMethod(String portletId,String portletName,String methodName){
		if(methodName.equals(METHOD_DELETE)){
			PortletAuthUtil.deletePortletResource(portletId);
		}
	}

}
