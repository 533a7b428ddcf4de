/*
 * Configures data-model master records and seeds their detail tables. insert writes each result
 * row with creator and time, then calls generateField, which runs the EDDBT1 query service for the
 * model's project and table. For each returned column, generateField writes one EDMD21 item row
 * and one EDMD22 condition row. delete removes EDMD22 and EDMD21 rows before the EDMD20 row. The
 * write methods end in query, which adds project and table option blocks plus the empty item,
 * condition and sort blocks the page uses.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.domain.EDDBT0;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ed.md.domain.EDMD20;
import com.renrirex.iplat4j.ed.md.domain.EDMD21;
import com.renrirex.iplat4j.ed.md.domain.EDMD22;
import com.renrirex.iplat4j.ed.pi.domain.EDPI01;
import com.renrirex.iplat4j.ee.dm.utils.EEDMUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据模型主表配置的service
 */
public class ServiceEDMD20 extends ServiceEPBase {
	/**
	 * The item, condition and sort block names match those read by ServiceEDMD21 and
	 * ServiceEDMD22.
	 */
	private final String BLOCK_PROJECT = "project";
	private final String BLOCK_TABLE = "table";
	private final String RELATED_ITEM_BLOCK = "relatedItem";
	private final String IRRELATED_ITEM_BLOCK = "noRelatedItem";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// On first load the result block starts empty; the option blocks and empty detail blocks
		// have the same names as those query adds.
		EiInfo outInfo = super.initLoad(inInfo, new EDMD20());
		outInfo.addBlock(new EiBlock(EiConstant.resultBlock));
		outInfo.addBlock(EEDMUtils.generateBlock(BLOCK_PROJECT, new EDPI01(),
				"EDPI01.query"));
		outInfo.addBlock(EEDMUtils.generateBlock(BLOCK_TABLE, new EDDBT0(),
				"EDDBT0.queryTableWithoutRefer"));
		outInfo.addBlock(RELATED_ITEM_BLOCK);
		outInfo.addBlock(IRRELATED_ITEM_BLOCK);
		outInfo.addBlock("queryCondition");
		outInfo.addBlock("sortCondition");
		return outInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		// The base query fills the result block; the option and detail blocks are rebuilt on every
		// call, so each response carries them.
		EiInfo outInfo = super.query(inInfo, "EDMD20.query", new EDMD20());
		outInfo.addBlock(EEDMUtils.generateBlock(BLOCK_PROJECT, new EDPI01(),
				"EDPI01.query"));
		outInfo.addBlock(EEDMUtils.generateBlock(BLOCK_TABLE, new EDDBT0(),
				"EDDBT0.queryWithoutReferTable"));
		outInfo.addBlock(RELATED_ITEM_BLOCK);
		outInfo.addBlock(IRRELATED_ITEM_BLOCK);
		outInfo.addBlock("queryCondition");
		outInfo.addBlock("sortCondition");

		return outInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		EDMD20 edmd20 = new EDMD20();
		// Metadata from EDMD20 is set on the result block before its rows are read into the single
		// bean reused for every row.
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				edmd20.eiMetadata);
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		int rowcount=eiBlock.getRowCount();
		int i=0;
		for (;i < rowcount; i++) {
			edmd20.fromMap(eiBlock.getRow(i));
			// 这里设置登录人员
			String userId = String.valueOf(UserSession.getLoginName());
			edmd20.setRecCreator(userId);
			// 设置当前时间
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			edmd20.setRecCreateTime(rec_time.format(new Date()));
			// The insert SQL id is run through dao.update.
			dao.update("EDMD20.insert", edmd20);

			// 新增时自动生成所有字段到EDMD21,查询到所有条件到EDMD22
			String dataModelEname = edmd20.getDataModelEname();
			String projectEname = edmd20.getProjectEname();
			String tableEname = edmd20.getTableEname();
			// Fields and conditions are generated inside the loop, so each master row gets its
			// detail rows right after it is written.
			generateField(dataModelEname, projectEname, tableEname);
		}
		// After the loop i equals rowcount, so the message reports how many rows were written; for
		// example, 3 rows give "3" plus the action word.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "插入" });
		return query(inInfo);
	}

	public EiInfo update(EiInfo inInfo) {
		EDMD20 edmd20 = new EDMD20();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				edmd20.eiMetadata);
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		int rowcount=eiBlock.getRowCount();
		int i=0;
		for (;i < rowcount; i++) {
			edmd20.fromMap(eiBlock.getRow(i));
			// 这里设置更新人员
			String userId = String.valueOf(UserSession.getLoginName());
			edmd20.setRecRevisor(userId);
			// 设置修改时间
			SimpleDateFormat rev_time = new SimpleDateFormat("yyyyMMddHHmmss");
			edmd20.setRecReviseTime(rev_time.format(new Date()));

			dao.update("EDMD20.update", edmd20);
		}
		// As in insert, i holds the number of rows updated when the message is built.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "修改" });
		return query(inInfo);
	}

	public EiInfo delete(EiInfo inInfo) {
		// Child rows in EDMD22 and then EDMD21 are deleted before the master row, all from the
		// same input info.
		super.delete(inInfo, "EDMD22.deleteAll");
		super.delete(inInfo, "EDMD21.deleteAll");
		// Only the last delete's result is kept and passed on to query.
		inInfo = super.delete(inInfo, "EDMD20.delete");
		return query(inInfo);
	}

	public EiInfo getTableOfProject(EiInfo inInfo) {
		// Returns a new EiInfo holding only the table block. projectEname is read as a plain
		// attribute of the request, not as a block cell.
		EiInfo outInfo = new EiInfo();
		EiBlock eiBlock = outInfo.addBlock(BLOCK_TABLE);
		EDDBT0 eddbt0 = new EDDBT0();
		eiBlock.setBlockMeta(eddbt0.eiMetadata);
		String projectEname = inInfo.getString("projectEname");
		Map map = new HashMap();
		map.put("projectEname", projectEname);
		List tableList = dao.query("EDDBT0.queryWithoutReferTable", map);
		eiBlock.setRows(tableList);
		// The count in the message is fixed at 1, whatever number of tables came back.
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(1), "表信息" });
		return outInfo;
	}

	/**
	 * 自动生成所有字段到EDMD21,查询到所有条件到EDMD22
	 * 
	 * @param dataModelEname
	 * @param projectEname
	 * @param tableEname
	 */
	private void generateField(String dataModelEname, String projectEname,
			String tableEname) {
		EiInfo queryInfo = new EiInfo();
		queryInfo.addBlock(new EiBlock(EiConstant.queryBlock));
		queryInfo.addBlock(new EiBlock(EiConstant.resultBlock));
		// Conditions use the block-row-column key form and name row 0 of inqu_status.
		queryInfo.set("inqu_status-0-projectEname", projectEname);
		queryInfo.set("inqu_status-0-tableEname", tableEname);
		// Setting the service and method names routes the call through SoaManager to the EDDBT1
		// query service, instead of through this class's dao.
		queryInfo.set(EiConstant.serviceName, "EDDBT1");
		queryInfo.set(EiConstant.methodName, "query");
		queryInfo = SoaManager.invoke(queryInfo);
		List list = queryInfo.getBlock(EiConstant.resultBlock).getRows();
		EDDBT1 eddbt1 = new EDDBT1();
		// j counts only primary-key columns, while seqNo counts every column. For columns A(PK),
		// B, C(PK), seqNo is 1, 2, 3 and sortSeqNo is 1 and 2.
		int j = 1;
		for (int i = 0; i < list.size(); i++) {
			EDMD21 edmd21 = new EDMD21();
			eddbt1.fromMap((Map) list.get(i));
			edmd21.setDataModelEname(dataModelEname);
			edmd21.setItemSeq(eddbt1.getItemSeq());
			edmd21.setSeqNo(i + 1);
			// 对于主键默认生成升序排序字段
			if ("PK".equals(eddbt1.getTableIndexType().trim())) {
				edmd21.setIsSortField("Y");
				edmd21.setSortType("ASC");
				edmd21.setSortSeqNo(Integer.toString(j));
				j++;
			}
			Map row = (Map) list.get(i);
			EDMD22 edmd22 = new EDMD22();
			// The condition starts from the raw column row, takes its names from itemEname and
			// itemCname, and defaults to an AND-linked, Normal, "=" test.
			edmd22.fromMap(row);
			edmd22.setDataModelEname(dataModelEname);
			edmd22.setQueryConditionEname(row.get("itemEname").toString());
			edmd22.setQueryConditionCname(row.get("itemCname").toString());
			edmd22.setConditionLink("AND");
			edmd22.setConditionType("Normal");
			edmd22.setOperator("=");
			// Sharing seqNo with the item keeps each column's item and condition in the same
			// order.
			edmd22.setSeqNo(edmd21.getSeqNo());
			dao.insert("EDMD22.insert", edmd22);
			dao.update("EDMD21.insertItem", edmd21);
		}
	}

	/**
	 * 根据查询块中的条件查询referProjectEname
	 * 
	 * @param inInfo
	 * @return 结果块中包含referProjectEname
	 */
	public EiInfo getReferProjectEname(EiInfo inInfo) {
		// Only row 0 of the query block is passed as the SQL parameters.
		Map queryData = inInfo.getBlock(EiConstant.queryBlock).getRow(0);
		List<Map> result = dao.query("EDMD20.getReferProjectEname", queryData);
		inInfo.addBlock(EiConstant.resultBlock);
		// With no match, an empty result block is still added; with several matches, only the
		// first is used.
		if (!result.isEmpty()) {
			inInfo.set("result-0-referProjectEname", result.get(0).get(
					"referProjectEname"));
		}
		return inInfo;
	}

	/**
	 * 根据项目和表的英文名查询出所有字段及其在数据库中的索引类型
	 * 
	 * @param projectEname
	 * @param tableEname
	 * @return 包含字段信息的同时还包含数据库信息数据
	 */
	private List getItems(String projectEname, String tableEname) {
		// Loads the table's columns with the result block's limit set to -1. For each column it
		// runs teddbi0.query and copies tableIndexType from the matching index row onto that
		// column's map.
		EDDBT1 bean = new EDDBT1();
		EiInfo inInfo = new EiInfo();
		inInfo.setCell(EiConstant.queryBlock, 0, "projectEname", projectEname);
		inInfo.setCell(EiConstant.queryBlock, 0, "tableEname", tableEname);

		EiBlock eiBlock = new EiBlock(EiConstant.resultBlock);
		eiBlock.set(EiConstant.limitStr, -1);
		inInfo.addBlock(eiBlock);
		EiInfo outInfo = super.query(inInfo, "EDDBT1.query", bean, false, null,
				EiConstant.queryBlock, EiConstant.resultBlock,
				EiConstant.resultBlock, null);
		EiBlock block1 = outInfo.getBlock("result");
		List items = block1.getRows();

		for (int i = 0; i < items.size(); i++) {
			Map item = (Map) items.get(i);
			// The itemSeq condition on the shared inInfo is overwritten on each pass, so each
			// index query uses only the current column.
			inInfo.setCell(EiConstant.queryBlock, 0, "itemSeq", item
					.get("itemSeq"));
			inInfo.setMethodParam(MethodParamConstants.sqlName, "teddbi0.query");
			inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
			outInfo = super.query(inInfo, true);
			block1 = outInfo.getBlock("result");
			List indexList = block1.getRows();
			for (int j = 0; j < indexList.size(); j++) {
				Map dbi0 = (Map) indexList.get(j);
				// A match needs the column's itemSeq to equal the index row's itemSeq converted to
				// text.
				if (item.get("itemSeq").equals(dbi0.get("itemSeq").toString())) {
					item.put("tableIndexType", dbi0.get("tableIndexType")
							.toString());
					items.set(i, item);
				}
			}
		}
		return items;
	}
}
