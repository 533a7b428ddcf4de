/*
 * Derives default query, insert, update and delete method definitions for one service from an
 * EiInfo whose result block lists EI definition rows. The constructor runs init, which finds the
 * inquiry and result blocks with EDUtils and then reads each column's attribute sub-block to fill
 * six EiBlocks held in fields. The composite methods later wrap these blocks into separate EiInfo
 * parameter sets. Result columns feed the query fields and, for the maintenance table, the insert,
 * update and delete lists, while inquiry columns feed the query conditions; both passes share one
 * table-alias numbering.
 */
package com.renrirex.iplat4j.ed.util;

import com.renrirex.iplat4j.common.ed.domain.Tedbl02;
import com.renrirex.iplat4j.common.ed.domain.Tedbl06;
import com.renrirex.iplat4j.common.ed.domain.Tedbl07;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceGenerator {
	private EiInfo info;

	private String serviceEname;

	private EiBlock queryFieldBlock;

	private EiBlock queryConditionBlock;

	private EiBlock insertFieldBlock;

	private EiBlock updateFieldBlock;

	private EiBlock updateConditionBlock;

	private EiBlock deleteConditionBlock;

	/**
	 * Name of the first table seen in a result column; only columns of this table take part in
	 * insert, update and delete.
	 */
	private String maintainerTable  =null;

	/**
	 * Next alias number to hand out; it grows by one for each new table.
	 */
	private int tableAliasIndex = 0;

	/**
	 * Maps each table name to its alias number in order of first appearance across both passes.
	 */
	private Map queryTables = new HashMap();

	private boolean initialized = false;

	/**
	 * Becomes true once any maintenance-table column is marked as primary key, that is, once
	 * update and delete have at least one where condition.
	 */
	private boolean hasPrimaryKey = false;

	public ServiceGenerator(EiInfo info, String serviceEname) {
		this.info = info;
		this.serviceEname = serviceEname;
		init();
	}

	private void init() {
		// The result block must exist, since its rows are read without a null check.
		EiBlock block = info.getBlock(EiConstant.resultBlock);
		// 获取所有的ei定义行
		List eiRows = block.getRows();

		Tedbl06 edbl06 = new Tedbl06();
		Tedbl07 edbl07 = new Tedbl07();

		// Field blocks use the method-field metadata and where blocks use the condition metadata,
		// so rows added later follow those layouts.
		queryFieldBlock = new EiBlock("field");
		queryFieldBlock.setBlockMeta(edbl06.eiMetadata);

		queryConditionBlock = new EiBlock("where");
		queryConditionBlock.setBlockMeta(edbl07.eiMetadata);

		insertFieldBlock = new EiBlock("field");
		insertFieldBlock.setBlockMeta(edbl06.eiMetadata);

		updateFieldBlock = new EiBlock("field");
		updateFieldBlock.setBlockMeta(edbl06.eiMetadata);

		updateConditionBlock = new EiBlock("where");
		updateConditionBlock.setBlockMeta(edbl07.eiMetadata);

		deleteConditionBlock = new EiBlock("where");
		deleteConditionBlock.setBlockMeta(edbl07.eiMetadata);
		initialized = true;

		Map inquResultBlockInfo = EDUtils.getInquResultBlockInfo(eiRows);
		int inquBlockSeqNo = Integer.parseInt(inquResultBlockInfo
				.get("inquBlockSeqNo").toString());
		int resultBlockSeqNo = Integer.parseInt(inquResultBlockInfo
				.get("resultBlockSeqNo").toString());

		// Scanning starts at the list position equal to the result block's seqNo, or 0 when it is
		// -1; only EIColumn rows whose parent is the result block are used.
		for (int i = Math.max(resultBlockSeqNo, 0); i < eiRows.size(); i++) {
			Map eiRow = (Map) eiRows.get(i);
			String type = (String) eiRow.get("eiType");
			int parentSeqNo = Integer.parseInt(eiRow.get("parentSeqNo")
					.toString());
			if ("EIColumn".equals(type) && parentSeqNo == resultBlockSeqNo) {
				String subBlockName = (String) eiRow.get("blockName");

				// Each column row names a sub-block whose rows are attribute name/value pairs; a
				// column without such a block is skipped.
				EiBlock b = info.getBlock(subBlockName);
				if (b == null)
					continue;
				Map fieldRecord = (new Tedbl06()).toMap(); // 域记录

				List fieldList = b.getRows();
				boolean isMaintainerTable = false;
				boolean isPrimaryKey = false;

				for (int j = 0; j < fieldList.size(); j++) {
					Map fieldMap = (Map) fieldList.get(j);
					String eiAttrName = (String) fieldMap.get("eiAttrName");
					String eiAttrValue = (String) fieldMap.get("eiAttrValue");
					// A TableName value also fixes the maintenance table on first sight and gets
					// an alias the first time that table appears.
					if ("TableName".equals(eiAttrName)) {
						fieldRecord.put("tableName", eiAttrValue);
						if (maintainerTable == null) { // 记录第一个表名为维护表
							maintainerTable = eiAttrValue;
						}
						if (eiAttrValue.equals(maintainerTable)) {
							isMaintainerTable = true;
						}

						if (queryTables.containsKey(eiAttrValue)) {
						} else {
							queryTables.put(eiAttrValue, tableAliasIndex++);
						}
					} else if ("Name".equals(eiAttrName)) {
						fieldRecord.put("fieldColumnName", eiAttrValue);
					} else if ("FieldName".equals(eiAttrName)) {
						fieldRecord.put("fieldName", eiAttrValue);
					} else if ("DataType".equals(eiAttrName)) {
						// DataType and FieldType both write fieldType, so whichever comes later in
						// the attribute rows wins.
						fieldRecord.put("fieldType", eiAttrValue);
					} else if ("PrimaryKey".equals(eiAttrName)) {
						// Matches "true" in any case and with surrounding spaces, e.g. " TRUE ".
						if ("true".equals(eiAttrValue.trim().toLowerCase())) {
							// 主键字段在修改和删除时作为where条件
							isPrimaryKey = true;
						}
					} else if ("FieldType".equals(eiAttrName)) {
						fieldRecord.put("fieldType", eiAttrValue);
					}
				}

				// Each column sub-block must name its table; without a TableName attribute there
				// is no alias entry, and unboxing the missing index throws.
				String tableName = (String) fieldRecord.get("tableName");
				int index = (Integer) queryTables.get(tableName);
				// Alias 0 becomes "t" and later ones "t1", "t2"; e.g. tables A, B, A yield t, t1,
				// t.
				fieldRecord.put("tableAlias",
						"t" + (index == 0 ? "" : index));
				fieldRecord.put("serviceEname", serviceEname);

				fieldRecord.put("methodEname", "query");
				// The query row keeps the original map, while the insert, update and delete rows
				// below are copies, so setting their methodEname and operator does not alter the
				// query row.
				queryFieldBlock.addRow(fieldRecord);
				// 如果是维护表内字段定义，加入insert/update/delete的域列表中
				if (isMaintainerTable) {
					Map record = clone(fieldRecord);
					record.put("methodEname", "insert");
					insertFieldBlock.addRow(record);

					// Key columns become equality where conditions for update and delete and are
					// left out of the update field list, so an update sets only non-key columns.
					if (isPrimaryKey) {
						// update/delete操作中只能根据主键操作
						hasPrimaryKey = true;

						record = clone(fieldRecord);
						record.put("methodEname", "update");
						// 默认条件规则为equal,and,Normal
						record.put("operator", "=");
						record.put("conditionLink", "AND");
						record.put("conditionType", "Normal");
						// edbl07 is reused for every key row; fromMap followed by toMap reshapes
						// the record into the condition layout.
						edbl07.fromMap(record);
						updateConditionBlock.addRow(edbl07.toMap());

						record = clone(fieldRecord);
						record.put("methodEname", "delete");
						// 默认条件规则为equal,and,Normal
						record.put("operator", "=");
						record.put("conditionLink", "AND");
						record.put("conditionType", "Normal");

						edbl07.fromMap(record);
						deleteConditionBlock.addRow(edbl07.toMap());
					} else {
						// 非主键字段，只能加入修改域列表中
						record = clone(fieldRecord);
						record.put("methodEname", "update");
						updateFieldBlock.addRow(record);
					}
				}
			}
		}

		// Runs after the result pass, so tables seen only in conditions get higher alias numbers
		// than all result tables.
		for (int i = inquBlockSeqNo; i < eiRows.size(); i++) {
			Map eiRow = (Map) eiRows.get(i);
			String type = (String) eiRow.get("eiType");
			int parentSeqNo = Integer.parseInt(eiRow.get("parentSeqNo")
					.toString());
			if ("EIColumn".equals(type) && parentSeqNo == inquBlockSeqNo) {
				String subBlockName = (String) eiRow.get("blockName");
				EiBlock b = info.getBlock(subBlockName);
				if (b == null)
					continue;
				// Inquiry columns read only the table, column, field name and data type;
				// PrimaryKey and FieldType are not considered here.
				Map fieldRecord = (new Tedbl07()).toMap(); // 条件记录

				List fieldList = b.getRows();

				for (int j = 0; j < fieldList.size(); j++) {
					Map fieldMap = (Map) fieldList.get(j);
					String eiAttrName = (String) fieldMap.get("eiAttrName");
					String eiAttrValue = (String) fieldMap.get("eiAttrValue");
					if ("TableName".equals(eiAttrName)) {
						fieldRecord.put("tableName", eiAttrValue);
						if (queryTables.containsKey(eiAttrValue)) {
						} else {
							queryTables.put(eiAttrValue, tableAliasIndex++);
						}
					} else if ("Name".equals(eiAttrName)) {
						fieldRecord.put("fieldColumnName", eiAttrValue);
					} else if ("FieldName".equals(eiAttrName)) {
						fieldRecord.put("fieldName", eiAttrValue);
					} else if ("DataType".equals(eiAttrName)) {
						fieldRecord.put("fieldType", eiAttrValue);
					}
				}

				String tableName = (String) fieldRecord.get("tableName");
				int index = (Integer) queryTables.get(tableName);
				fieldRecord.put("tableAlias",
						"t" + (index == 0 ? "" : index));
				fieldRecord.put("serviceEname", serviceEname);

				fieldRecord.put("methodEname", "query");
				// 默认条件规则为equal,and,Normal
				fieldRecord.put("operator", "=");
				fieldRecord.put("conditionLink", "AND");
				fieldRecord.put("conditionType", "Normal");

				queryConditionBlock.addRow(fieldRecord);
			}
		}
	}

	/**
	 * 生成map的克隆数据，它的主要作用是避免同一个Map中记录被修改后影响到其他的地方
	 */
	private Map clone(Map fieldRecord) {
		// A shallow copy: the values are shared, but keys can be set on each map independently.
		return new HashMap(fieldRecord);
	}

	/**
	 * Builds the query parameter set: a one-row result block describing the method with
	 * method-table metadata, the query field and condition blocks, and empty order_by and group_by
	 * blocks.
	 */
	public EiInfo compositeQueryInfo() {
		if (!initialized) {
			init();
		}
		EiBlock qrBlock = new EiBlock(EiConstant.resultBlock);
		qrBlock.setCell(0, "serviceEname", serviceEname);
		qrBlock.setCell(0, "methodEname", "query");
		qrBlock.setCell(0, "methodCname", "查询");
		qrBlock.setCell(0, "methodDesc", " ");
		qrBlock.setCell(0, "methodType", "SELECT");
		qrBlock.setCell(0, "methodInputEi", "info");
		qrBlock.setCell(0, "methodOutputEi", "info");

		qrBlock.setBlockMeta(new Tedbl02().eiMetadata);

		EiInfo paramInfo = new EiInfo();
		paramInfo.addBlock(qrBlock);
		paramInfo.addBlock(queryFieldBlock);
		paramInfo.addBlock(queryConditionBlock);

		paramInfo.addBlock(new EiBlock("order_by"));
		paramInfo.addBlock(new EiBlock("group_by"));

		return paramInfo;
	}

	/**
	 * Same shape as the query set, but with the insert fields and an empty where block, since an
	 * insert takes no conditions.
	 */
	public EiInfo compositeInsertInfo() {
		if (!initialized) {
			init();
		}
		EiBlock irBlock = new EiBlock(EiConstant.resultBlock);
		irBlock.setCell(0, "serviceEname", serviceEname);
		irBlock.setCell(0, "methodEname", "insert");
		irBlock.setCell(0, "methodCname", "新增");
		irBlock.setCell(0, "methodDesc", " ");
		irBlock.setCell(0, "methodType", "INSERT");
		irBlock.setCell(0, "methodInputEi", "info");
		irBlock.setCell(0, "methodOutputEi", "info");
		irBlock.setBlockMeta(new Tedbl02().eiMetadata);

		EiInfo paramInfo = new EiInfo();
		paramInfo.addBlock(irBlock);
		paramInfo.addBlock(insertFieldBlock);

		paramInfo.addBlock(new EiBlock("where"));
		paramInfo.addBlock(new EiBlock("order_by"));
		paramInfo.addBlock(new EiBlock("group_by"));

		return paramInfo;
	}

	/**
	 * Pairs the non-key maintenance fields with the primary-key conditions; when hasPrimaryKey is
	 * false the where block has no rows.
	 */
	public EiInfo compositeUpdateInfo() {
		if (!initialized) {
			init();
		}
		EiBlock urBlock = new EiBlock(EiConstant.resultBlock);
		urBlock.setCell(0, "serviceEname", serviceEname);
		urBlock.setCell(0, "methodEname", "update");
		urBlock.setCell(0, "methodCname", "修改");
		urBlock.setCell(0, "methodDesc", " ");
		urBlock.setCell(0, "methodType", "UPDATE");
		urBlock.setCell(0, "methodInputEi", "info");
		urBlock.setCell(0, "methodOutputEi", "info");
		urBlock.setBlockMeta(new Tedbl02().eiMetadata);

		EiInfo paramInfo = new EiInfo();
		paramInfo.addBlock(urBlock);
		paramInfo.addBlock(updateFieldBlock);

		paramInfo.addBlock(updateConditionBlock);
		paramInfo.addBlock(new EiBlock("order_by"));
		paramInfo.addBlock(new EiBlock("group_by"));

		return paramInfo;
	}

	/**
	 * Delete carries an empty field block and only the primary-key conditions.
	 */
	public EiInfo compositeDeleteInfo() {
		if (!initialized) {
			init();
		}
		EiBlock drBlock = new EiBlock(EiConstant.resultBlock);
		drBlock.setCell(0, "serviceEname", serviceEname);
		drBlock.setCell(0, "methodEname", "delete");
		drBlock.setCell(0, "methodCname", "删除");
		drBlock.setCell(0, "methodDesc", " ");
		drBlock.setCell(0, "methodType", "DELETE");
		drBlock.setCell(0, "methodInputEi", "info");
		drBlock.setCell(0, "methodOutputEi", "info");
		drBlock.setBlockMeta(new Tedbl02().eiMetadata);

		EiInfo paramInfo = new EiInfo();
		paramInfo.addBlock(drBlock);
		paramInfo.addBlock(new EiBlock("field"));

		paramInfo.addBlock(deleteConditionBlock);
		paramInfo.addBlock(new EiBlock("order_by"));
		paramInfo.addBlock(new EiBlock("group_by"));

		return paramInfo;
	}

	/**
	 * Lets callers check whether update and delete have any key condition before using those sets.
	 */
	public boolean hasPrimaryKey() {
		return hasPrimaryKey;
	}
}
