/*
 * Edits the items and sort settings of one data model. The query methods read their conditions
 * from the "currentDataModel" block and fill a named result block. The write methods map each row
 * of one block onto an EDMD21 bean and run one SQL id per row, then return a query that refreshes
 * a block.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.domain.EDMD21;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.List;
import java.util.Map;

/**
 * 数据条目列表增删改查的service
 */
public class ServiceEDMD21 extends ServiceEPBase {
	private final String RELATED_ITEM_BLOCK = "relatedItem";
	private final String IRRELATED_ITEM_BLOCK = "noRelatedItem";
	private final String SORT_ITEM_BLOCK = "sortCondition";
	private final String CURRENT_DATA_MODEL = "currentDataModel";

	/**
	 * Rejects the whole batch if any selected row has tableIndexType exactly "PK": it sets status
	 * -1 and a message, and deletes nothing. Rows with an empty or missing index type pass the
	 * check.
	 */
	public EiInfo deleteItem(EiInfo inInfo) {

		EiBlock relatedItemBlock = inInfo.getBlock(RELATED_ITEM_BLOCK);
		List relatedItems = relatedItemBlock.getRows();

		for (int i = 0; i < relatedItems.size(); i++) {
			Map map = (Map) relatedItems.get(i);
			if (map.get("tableIndexType") != null
					&& !"".equals(map.get("tableIndexType").toString())) {
				String tableIndexType = map.get("tableIndexType").toString();
				if ("PK".equals(tableIndexType)) {
					inInfo.setMsg("主键字段不能删除！");
					inInfo.setStatus(-1);
					return queryItem(inInfo);
				}
			}
		}
		// Deletion runs only after every row has passed the check, and either path returns the
		// refreshed related items.
		super.delete(inInfo, "EDMD21.deleteItem", RELATED_ITEM_BLOCK);
		return queryItem(inInfo);
	}

	/**
	 * Results go back into the related-item block, which is also the block deleteItem and
	 * addSortConditions read.
	 */
	public EiInfo queryItem(EiInfo inInfo) {
		EDMD21 edmd21 = new EDMD21();
		return query(inInfo, "EDMD21.queryItem", edmd21, false, null,
				CURRENT_DATA_MODEL, RELATED_ITEM_BLOCK, RELATED_ITEM_BLOCK,
				null);
	}

	public EiInfo querySortItems(EiInfo inInfo) {
		EDMD21 edmd21 = new EDMD21();
		return query(inInfo, "EDMD21.querySortItems", edmd21, false,
				null, CURRENT_DATA_MODEL, SORT_ITEM_BLOCK, SORT_ITEM_BLOCK,
				null);
	}

	/**
	 * 查询当前数据模型的未关联项
	 * 
	 * @param inInfo
	 * @return 未关联项列表
	 */
	public EiInfo queryIrrelatedItems(EiInfo inInfo) {
		EDMD21 edmd21 = new EDMD21();
		return query(inInfo, "EDMD21.queryIrrelatedItems", edmd21,
				false, null, CURRENT_DATA_MODEL, IRRELATED_ITEM_BLOCK,
				IRRELATED_ITEM_BLOCK, null);
	}

	/**
	 * Each row of the unrelated block is inserted as an item. The method then re-queries the
	 * unrelated block, not the related one.
	 */
	public EiInfo importItems(EiInfo inInfo) {
		EiBlock itemsBlock = inInfo.getBlock(IRRELATED_ITEM_BLOCK);
		List<Map> items = itemsBlock.getRows();
		for (int i = 0; i < items.size(); i++) {
			Map row = items.get(i);
			EDMD21 edmd21 = new EDMD21();
			edmd21.fromMap(row);
			dao.insert("EDMD21.insertItem", edmd21);
		}
		return queryIrrelatedItems(inInfo);
	}

	/**
	 * Each row goes through dao.update with the deleteSortConditions SQL id; no dao delete is
	 * called. The sort block is refreshed afterwards.
	 */
	public EiInfo deleteSortConditions(EiInfo inInfo) {
		EiBlock itemsBlock = inInfo.getBlock(SORT_ITEM_BLOCK);
		List<Map> items = itemsBlock.getRows();
		for (int i = 0; i < items.size(); i++) {
			Map row = items.get(i);
			EDMD21 edmd21 = new EDMD21();
			edmd21.fromMap(row);
			dao.update("EDMD21.deleteSortConditions", edmd21);
		}
		return querySortItems(inInfo);
	}

	/**
	 * Rows come from the related-item block, and that block, not the sort block, is refreshed.
	 */
	public EiInfo addSortConditions(EiInfo inInfo) {
		EiBlock itemsBlock = inInfo.getBlock(RELATED_ITEM_BLOCK);
		List<Map> items = itemsBlock.getRows();
		for (int i = 0; i < items.size(); i++) {
			Map row = items.get(i);
			EDMD21 edmd21 = new EDMD21();
			edmd21.fromMap(row);
			dao.update("EDMD21.addSortConditions", edmd21);
		}
		return queryItem(inInfo);
	}

	/**
	 * Rows are read from, and refreshed into, the sort block.
	 */
	public EiInfo updateSortConditions(EiInfo inInfo) {
		EiBlock itemsBlock = inInfo.getBlock(SORT_ITEM_BLOCK);
		List<Map> items = itemsBlock.getRows();
		for (int i = 0; i < items.size(); i++) {
			Map row = items.get(i);
			EDMD21 edmd21 = new EDMD21();
			edmd21.fromMap(row);
			dao.update("EDMD21.updateSortConditions", edmd21);
		}
		return querySortItems(inInfo);
	}
}
