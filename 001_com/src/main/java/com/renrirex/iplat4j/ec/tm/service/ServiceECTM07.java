/*
 * Serves a screen that lists the template instances of one template definition. query takes the
 * definition id from the request, stores it as the query-block filter and runs the ECTM03 list
 * statement. delete removes each selected instance and its unit rows unless a node still counts
 * the instance, then lists the same definition again.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm03;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.tm.domain.ECTM03;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.HashMap;
import java.util.List;

public class ServiceECTM07 extends ServiceEPBase {
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {	
		Tectm03 ectm03 = new Tectm03();
		return super.initLoad(inInfo, ectm03);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		ECTM03 ectm03 = new ECTM03();
		String templateDefId = inInfo.getString("templateDefId");
		// Copies the top-level id into row 0 of inqu_status, which is where the list statement
		// takes its filter.
		inInfo.set("inqu_status"+"-"+ 0 +"-"+"templateDefId",templateDefId);
		inInfo.setMethodParam(MethodParamConstants.sqlName,"ECTM03.queryTemplateList");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,ectm03);
		inInfo.set(EiConstant.resultBlock+EiConstant.separator+ EiConstant.limitStr,"1000");
		
		return super.query(inInfo, true);
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {		
		
		ECTM03 ectm03 = new ECTM03();
		String templateInsId = "";
		HashMap map = new HashMap();
		
		inInfo.getBlock("result").setBlockMeta(ectm03.eiMetadata);
		EiBlock block = inInfo.getBlock("result");
		int rowCount = block.getRowCount();
		for(int i = 0; i < rowCount; i ++){
			ectm03.fromMap(block.getRow(i));
			templateInsId = ectm03.getTemplateInsId();
			map.put("templateInsId", templateInsId);	
			
			// A count above zero means the instance is still referenced, so the loop stops there;
			// rows handled in earlier passes stay deleted.
			List list = this.dao.query("ECTM07.countInsID", map);
			if (list != null && list.size() > 0){
				int count = ((Integer)list.get(0)).intValue();
				if (count > 0) {
					inInfo.setMsg("有模版实例被节点引用，不能删除");
					inInfo.setStatus(-1);
					break;
				}
			
					ectm03.fromMap(block.getRow(i));
					this.dao.delete("ECTM07.deleteIns",ectm03);
					this.dao.delete("ECTM07.deleteInsUnit",ectm03);					
			}
			else{
				inInfo.setMsg("删除错误！");
				inInfo.setStatus(-1);
			}			
			
		}
		
		// Taken from the first submitted row so that the query after the delete shows the same
		// definition.
		String templateDefId = block.getCellStr(0, "templateDefId");
		inInfo.set("templateDefId",templateDefId );	
		return this.query(inInfo);
		}
}
