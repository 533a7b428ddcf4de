/*
 * Maintains a data model's query-condition rows. insert, update and delete each pass the
 * "queryCondition" block to the base class, then re-query it using the "currentDataModel"
 * conditions carried in the returned info.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.domain.EDMD22;
import com.renrirex.iplat4j.ep.ServiceEPBase;

/**
 * 数据检索字段表增删改查的service
 */
public class ServiceEDMD22 extends ServiceEPBase {
	private final String CONDITION_ITEM_BLOCK = "queryCondition";
	private final String CURRENT_DATA_MODEL = "currentDataModel";

	/**
	 * Conditions come from currentDataModel, and results fill queryCondition, the same block the
	 * write methods take their rows from.
	 */
	public EiInfo queryConditionItems(EiInfo inInfo) {
		EDMD22 edmd22 = new EDMD22();
		return query(inInfo, "EDMD22.query", edmd22, false, null,
				CURRENT_DATA_MODEL, CONDITION_ITEM_BLOCK, CONDITION_ITEM_BLOCK,
				null);
	}

	public EiInfo insert(EiInfo inInfo) {
		EiInfo outInfo = super.insert(inInfo, "EDMD22.insert", new EDMD22(),
				false, CONDITION_ITEM_BLOCK);
		return queryConditionItems(outInfo);
	}

	public EiInfo update(EiInfo inInfo) {
		EiInfo outInfo = super.update(inInfo, "EDMD22.update", new EDMD22(),
				false, CONDITION_ITEM_BLOCK);
		return queryConditionItems(outInfo);
	}

	public EiInfo delete(EiInfo inInfo) {
		EiInfo outInfo = super.delete(inInfo, "EDMD22.delete", new EDMD22(),
				false, CONDITION_ITEM_BLOCK);
		return queryConditionItems(outInfo);
	}
}
