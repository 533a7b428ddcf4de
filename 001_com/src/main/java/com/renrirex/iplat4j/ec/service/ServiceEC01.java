/*
 * Backs column management. initLoad lists the sites with siteState "0", keeps only those the
 * caller has permission for, and adds them as label/value rows in block "siteList1" next to the
 * query result. Permission checks use a Spring bean named permitfilter when one exists and
 * ECUtil.hasPermission otherwise. query lists columns through "ECCM01.query". whetherUseWork
 * reports whether the column named by nodeId has its workflow switched on.
 */
package com.renrirex.iplat4j.ec.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目管理的begin事件
 */
public class ServiceEC01 extends ServiceEPBase {
	public ServiceEC01() {
		super();
	}

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tecsm01 ecsm01 = new Tecsm01();
		EiBlock codeBlock = new EiBlock("siteList1");
		// Forces the siteState search condition to "0" in row 0 of inqu_status before the site
		// query runs.
		inInfo.setCell("inqu_status", 0, "siteState", "0");
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSM01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecsm01);
		// Sets the result block's row limit to "1000", so at most that many sites are read and
		// filtered.
		inInfo.set(new StringBuilder(String.valueOf(EiConstant.resultBlock)).append(EiConstant.separator)
				.append(EiConstant.limitStr).toString(), "1000");
		EiInfo outInfo = super.query(inInfo, true);

		List list = outInfo.getBlock("result").getRows();
		String label = null;
		String value = null;
		List codeSetList = new ArrayList();

		IPermitFilter permitfilter = null;
		
		// If looking up the bean throws, the stack trace is printed and permitfilter stays null,
		// so ECUtil.hasPermission decides for every site.
		try {
			if (SpringApplicationContext.containsBean("permitfilter")) {
				permitfilter = (IPermitFilter) SpringApplicationContext.getBean("permitfilter");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		for (int i = 0; i < list.size(); i++) {
			HashMap map = (HashMap) list.get(i);
			String siteId = (String) map.get("siteId");
			boolean hasPermit = false;
			if(permitfilter!=null){
				hasPermit = permitfilter.hasPermission(siteId);
			}else {
				hasPermit = ECUtil.hasPermission(siteId);			
			}
			
			// Only permitted sites become rows; if none pass, siteList1 is added with its two
			// columns and no rows.
			if (hasPermit) {
				label = (String) map.get("siteName");
				value = siteId;
				HashMap codeSetMap = new HashMap();
				codeSetMap.put("value", value);
				codeSetMap.put("label", label);
				codeSetList.add(codeSetMap);
			}
		}

		EiColumn eiColumn = new EiColumn("label");
		eiColumn.setType("C");
		codeBlock.addMeta(eiColumn);

		eiColumn = new EiColumn("value");
		eiColumn.setType("C");
		codeBlock.addMeta(eiColumn);
		codeBlock.setRows(codeSetList);
		outInfo.addBlock(codeBlock);
		return outInfo;

	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		Teccm01 eccm01 = new Teccm01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECCM01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eccm01);
		return super.query(inInfo, true);
	}
	
	public EiInfo whetherUseWork(EiInfo inInfo){
		Teccm01 eccm01 = new Teccm01();
		String nodeId = inInfo.getString("nodeId");
		// A blank nodeId or an unmatched column leaves eccm01 empty, so useWorkFlow becomes "N";
		// only an exact "Y" on the column sets "Y".
		if (null != nodeId && !nodeId.trim().equals("")) {
			Map map = new HashMap();
			map.put("columnId", nodeId);
			List lst = dao.query("teccm01.query", map);
			if (lst != null && lst.size() > 0) {
				eccm01 = (Teccm01) lst.get(0);
			}
		}
		if("Y".equals(eccm01.getUseWorkflow())){
			inInfo.set("useWorkFlow", "Y");
		}else{
			inInfo.set("useWorkFlow", "N");
		}
		return inInfo;
	}

}
