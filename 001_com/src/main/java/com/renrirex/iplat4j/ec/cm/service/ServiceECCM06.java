/*
 * Maintains column synchronization records: each main record in teccm06 gets a generated synId,
 * and its column links live in separate teccm07 rows keyed by that synId. The current column and
 * sync type are read from the inqu_status block. Insert and update write the main row first and
 * then the links, while delete removes the links before the main row. The sync type decides
 * whether the current column is stored as the source or the destination of each link. Every write
 * method ends by calling query, so the caller gets the refreshed list back.
 */
package com.renrirex.iplat4j.ec.cm.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm07;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.cm.domain.ECCM06;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECCM06 extends ServiceEPBase {

	/**
	 * 日志对象
	 */
	private static final Logger logger = LoggerFactory.getLogger(ServiceECCM01.class);

	/**
	 * 同步方式：同步（当前栏目为源栏目）
	 */
	private static final String SYN_TYPE_SYNC = "0";
	/**
	 * 同步方式：汇总（当前栏目为目标栏目）
	 */
	private static final String SYN_TYPE_COLLECT = "1";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		ECCM06 eccm06 = new ECCM06();
		EiInfo outInfo = super.initLoad(inInfo, eccm06);
		// The page opens with the list already filled, using the EiInfo returned by the base
		// initLoad.
		return query(outInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		ECCM06 eccm06 = new ECCM06();

		// On first load inqu_status has no columnId, so the tree's nodeId is used instead and
		// written back so that later calls see it.
		String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");
		if (StringUtils.isBlank(columnId)) {
			columnId = inInfo.getString("nodeId");
			inInfo.setCell("inqu_status", 0, "columnId", columnId);
		}

		// 组装查询参数
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECCM06.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eccm06);
		// Caps the result block at 1000 rows.
		inInfo.set(EiConstant.resultBlock + EiConstant.separator + EiConstant.limitStr, "1000");

		return super.query(inInfo, true);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		String synType = inInfo.getString("inqu_status-0-synType");
		String columnId = inInfo.getString("inqu_status-0-columnId");
		ECCM06 eccm06 = new ECCM06();
		eccm06.fromMap(inInfo.getBlock("insert").getRow(0));
		// The same synId goes into the main row and into every link row written by insertRelation.
		String synId = ECUtil.generateId("TECCM06");
		eccm06.setSynType(synType);
		eccm06.setSynId(synId);
		eccm06.setColumnId(columnId);
		dao.insert("teccm06.insert", eccm06);
		insertRelation(inInfo, synId);
		return query(inInfo);
	}

	/**
	 * 按同步方式写入栏目关联记录
	 * 
	 * @param inInfo
	 * @param synId
	 */
	private void insertRelation(EiInfo inInfo, String synId) {
		String synType = inInfo.getString("inqu_status-0-synType");
		String columnId = inInfo.getString("inqu_status-0-columnId");
		EiBlock block = inInfo.getBlock("relation");
		Map map = new HashMap();
		for (int i = 0; i < block.getRowCount(); i++) {
			Teccm07 eccm07 = new Teccm07();
			map = block.getRow(i);
			eccm07.setSynId(synId);
			// Type 0 (sync) stores the current column as the source and each relation row's
			// columnId as the destination. Type 1 (collect) does the reverse. Any other type still
			// inserts the row, but neither column setter is called. Every relation row must carry
			// a columnId, since toString is called on it.
			if (SYN_TYPE_SYNC.equals(synType)) {
				eccm07.setSrcColumnId(columnId);
				eccm07.setDesColumnId(map.get("columnId").toString());
			} else if (SYN_TYPE_COLLECT.equals(synType)) {
				eccm07.setSrcColumnId(map.get("columnId").toString());
				eccm07.setDesColumnId(columnId);
			}
			dao.insert("teccm07.insert", eccm07);
		}
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		Map map = new HashMap();
		Iterator rIter = inInfo.getBlock("result").getRows().iterator();
		while (rIter.hasNext()) {
			map = (Map) rIter.next();
			// For each selected result row the links are deleted before the main row, and a row
			// without a synId throws before anything for that row is removed.
			String synId = map.get("synId").toString();
			deleteRelation(synId);
			dao.delete("ECCM06.delete", map);

		}
		return query(inInfo);
	}

	/**
	 * 删除同步标识对应的栏目关联记录
	 * 
	 * @param synId
	 */
	private void deleteRelation(String synId) {
		Map map = new HashMap();
		map.put("synId", synId);
		dao.delete("ECCM07.delete", map);
	}

	/**
	 * Returns the links of one synId in a fresh relation block. The sync type picks which
	 * statement runs, matching the source and destination roles used in insertRelation, and the
	 * block gets display names for its four columns.
	 */
	public EiInfo queryCM07(EiInfo inInfo) {
		String synId = inInfo.getString("synId");
		String synType = inInfo.getString("synType");
		EiInfo outInfo = new EiInfo();
		Map map = new HashMap();
		map.put("synId", synId);
		map.put("synType", synType);
		List resultlist = null;
		if (SYN_TYPE_SYNC.equals(synType)) {
			resultlist = this.dao.query("ECCM07.queryFF", map);
		} else if (SYN_TYPE_COLLECT.equals(synType)) {
			resultlist = this.dao.query("ECCM07.queryHZ", map);
		}

		outInfo.addBlock("relation").addRows(resultlist);
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("synId");
		eiColumn.setDescName("栏目同步标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("columnId");
		eiColumn.setDescName("所选栏目");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("columnName");
		eiColumn.setDescName("栏目名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("columnCategory");
		eiColumn.setDescName("栏目类型");
		eiMetadata.addMeta(eiColumn);
		outInfo.getBlock("relation").addBlockMeta(eiMetadata);
		return outInfo;
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		String columnId = inInfo.getString("inqu_status-0-columnId");
		String synType = inInfo.getString("inqu_status-0-synType");
		ECCM06 eccm06 = new ECCM06();
		eccm06.fromMap(inInfo.getBlock("insert").getRow(0));
		eccm06.setColumnId(columnId);
		eccm06.setSynType(synType);
		dao.update("ECCM06.update", eccm06);
		// Links are replaced as a whole: every row for the synId is deleted first, then the
		// relation block is written again, so rows dropped on the page disappear.
		deleteRelation(eccm06.getSynId());
		insertRelation(inInfo, eccm06.getSynId());
		return query(inInfo);
	}

}
