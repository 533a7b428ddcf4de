/*
 * Maintains data dictionary rows, each keyed by owner, table and column. Query uppercases the
 * three filter fields in inqu_status row 0 before running EDFA80.query. Each write loops over the
 * result block's rows, fills one reused Tedfa80 from each row, runs its statement through the dao,
 * sets a row-count message and then reruns query. prepare returns its input unchanged.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.Tedfa80;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 增删改查数据字典功能
 * 
 * 
 */
public class ServiceEDFA80 extends ServiceEPBase {

	private static Log logger = LogFactory.getLog(ServiceEDFA80.class);
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tedfa80 model = new Tedfa80();
		EiInfo outInfo = super.initLoad(inInfo, model);
		return this.prepare(outInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		Tedfa80 model = new Tedfa80();
		// Each filter cell is written back uppercased, so values typed in lower case still match
		// the stored keys.
		String owner = inInfo.getCellStr("inqu_status",0,"owner");
		String tableName = inInfo.getCellStr("inqu_status",0,"tableName");
		String columnName = inInfo.getCellStr("inqu_status",0,"columnName");
		inInfo.setCell("inqu_status",0,"owner",owner.toUpperCase());
		inInfo.setCell("inqu_status",0,"tableName",tableName.toUpperCase());
		inInfo.setCell("inqu_status",0,"columnName",columnName.toUpperCase());

		EiInfo outInfo = super.query(inInfo, "EDFA80.query", model);
		return this.prepare(outInfo);
	}
	
	@Override
	public EiInfo insert(EiInfo inInfo) {
		Tedfa80 model = new Tedfa80();
			
		// j ends equal to the row count (three rows leave j = 3) and stays 0 for an empty block;
		// it fills the message's count.
		int j=0;
		for (int i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
			model.fromMap(inInfo.addBlock("result").getRow(i));
			// Key fields are uppercased on insert so stored keys share the case of the uppercased
			// query filters.
			model.setOwner(model.getOwner().toUpperCase());
			model.setColumnName(model.getColumnName().toUpperCase());
			model.setTableName(model.getTableName().toUpperCase());
			
			dao.insert("EDFA80.insert", model);
			j = i + 1;
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(j), "新增" });
		EiInfo outInfo = query(inInfo);					//保存后重新查询
		return outInfo;
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		Tedfa80 model = new Tedfa80();
		int j=0;
		for (int i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
			// Unlike insert, update passes fields through in the case they arrive.
			model.fromMap(inInfo.addBlock("result").getRow(i));
			dao.insert("EDFA80.update", model);
			j = i + 1;
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(j), "修改" });
		EiInfo outInfo = query(inInfo);					//保存后重新查询
		return outInfo;
	}


	@Override
	public EiInfo delete(EiInfo inInfo) {
		Tedfa80 model = new Tedfa80();
		
		int j=0;
		for (int i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
			model.fromMap(inInfo.addBlock("result").getRow(i));
			dao.insert("EDFA80.delete", model);
			j = i + 1;
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(j), "删除" });
		EiInfo outInfo = query(inInfo);					//删除后重新查询
		return outInfo;
	}
	
	
	private EiInfo prepare(EiInfo inInfo){
		return inInfo;
	}

}
