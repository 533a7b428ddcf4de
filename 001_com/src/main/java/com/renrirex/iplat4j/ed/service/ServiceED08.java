/*
 * Serves a tree of records over EiInfo blocks, with the real work done by the base class using the
 * shared ed08 bean and the ED08 statement names. query fills in a parent condition, taken from a
 * "column:value" Filter attribute or defaulting to root, and so lists one level of the tree at a
 * time. insert and update stamp audit columns on every result row before writing, and every write
 * then re-queries so the caller gets fresh rows. initLoad and query also attach a NodeTypes block
 * for the tree widget.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.domain.ED08;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class ServiceED08 extends ServiceEPBase {
	/**
	 * Shared by every method; only initLoad calls initMetaData on it, and the other methods pass
	 * it on as is.
	 */
	ED08 ed08 = new ED08();

	public EiInfo initLoad(EiInfo inInfo) {

		ed08.initMetaData();
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ed08);

		EiInfo outInfo = super.initLoad(inInfo, ed08);

		outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(ed08.eiMetadata);
		/* 树结构点类型,树节点必须是含有NodeTypes节点 */
		outInfo.addBlock(nodeTypesBlock());
		return outInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		/* 添加查询条件中的维度 */
		EiBlock queryBlock = inInfo.getBlock(EiConstant.queryBlock);
		if (queryBlock == null) {
			queryBlock = new EiBlock(EiConstant.queryBlock);
			inInfo.addBlock(queryBlock);
		}
		EiBlock rb = inInfo.getBlock(EiConstant.resultBlock);
		// Filter holds "column:value", e.g. "ParentName:abc" splits into ["ParentName", "abc"] and
		// becomes a query condition.
		if ((rb != null) && rb.getAttr().containsKey("Filter")) {
			Object f = rb.getAttr().get("Filter");
			if (f != null && !f.equals("")) {
				String[] filter = ((String) rb.getAttr().get("Filter"))
						.split(":");
				// Creates the first condition row when none exists, otherwise merges into row 0 so
				// existing conditions are kept.
				if (queryBlock.getRowCount() == 0) {
					Map row = new HashMap();
					row.put(filter[0], filter[1]);
					queryBlock.addRow(row);
				} else {
					queryBlock.getRow(0).put(filter[0], filter[1]);
				}
			}
		}

		/* 添加父节点为root的条件 */
		if (queryBlock.getRowCount() == 0) {
			Map row = new HashMap();
			row.put("ParentName", "root");
			queryBlock.addRow(row);
		}
		EiInfo outInfo = super.query(inInfo, "ED08.query", ed08);
		/* 树结构点类型,树节点必须是含有NodeTypes节点 */
		outInfo.addBlock(nodeTypesBlock());
		return outInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		int rowcount = resultBlock.getRowCount();
		String user = "anonymou";
		for (int i = 0; i < rowcount; i++) {
			if (user.length() > 8) {
				user = user.substring(0, 8);
			}

			resultBlock.getRow(i).put("Creator", user);
			resultBlock.getRow(i).put("CreateTime",
					DateUtils.curDateTimeStr14());
			// Blank placeholders fill the revision columns, and empty or absent ArchiveFlag and
			// Link become a single space.
			resultBlock.getRow(i).put("Revisor", " ");
			resultBlock.getRow(i).put("ReviseTime", " ");
			if ((!resultBlock.getRow(i).containsKey("ArchiveFlag"))
					|| "".equals(resultBlock.getRow(i).get("ArchiveFlag"))) {
				resultBlock.getRow(i).put("ArchiveFlag", " ");
			}
			if ((!resultBlock.getRow(i).containsKey("Link"))
					|| "".equals(resultBlock.getRow(i).get("Link"))) {
				resultBlock.getRow(i).put("Link", " ");
			}
		}

		super.insert(inInfo, "ED08.insert");
		// Calls the base query directly, so unlike query() the result gets no root default and no
		// NodeTypes block.
		return super
				.query(inInfo, "ED08.query", ed08);
	}

	public EiInfo update(EiInfo inInfo) {
		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		int rowcount = resultBlock.getRowCount();
		String user = "anonymou";
		for (int i = 0; i < rowcount; i++) {
			if (user.length() > 8) {
				user = user.substring(0, 8);
			}

			resultBlock.getRow(i).put("Revisor", user);
			resultBlock.getRow(i).put("ReviseTime",
					DateUtils.curDateTimeStr14());
			HashMap row = (HashMap) resultBlock.getRow(i);
			// Rows that lack Creator get blank creation columns and the same ArchiveFlag and Link
			// defaults as insert; rows with Creator keep their values.
			if (!row.containsKey("Creator")) {
				resultBlock.getRow(i).put("Creator", " ");
				resultBlock.getRow(i).put("CreateTime", " ");
				if ((!resultBlock.getRow(i).containsKey("ArchiveFlag"))
						|| "".equals(resultBlock.getRow(i).get("ArchiveFlag"))) {
					resultBlock.getRow(i).put("ArchiveFlag", " ");
				}
				if ((!resultBlock.getRow(i).containsKey("Link"))
						|| "".equals(resultBlock.getRow(i).get("Link"))) {
					resultBlock.getRow(i).put("Link", " ");
				}
			}
		}

		super.update(inInfo, "ED08.update");
		return super
				.query(inInfo, "ED08.query", ed08);
	}

	public EiInfo delete(EiInfo inInfo) {
		super.delete(inInfo, "ED08.delete");
		// Re-queries after the delete so the response lists the remaining rows.
		return super.query(inInfo, "ED08.query", ed08);
	}

	private EiBlock nodeTypesBlock() {
		EiBlock b = new EiBlock("NodeTypes");
		EiColumn col = new EiColumn("TypeID");
		col.setType("STRING");
		b.addMeta(col);
		col = new EiColumn("TypeText");
		col.setType("STRING");
		b.addMeta(col);

		List maps = new ArrayList();

		Map map = new HashMap();
		// TypeID "0" labels a branch (tree) node and "1" a leaf node.
		map.put("TypeID", "0");
		map.put("TypeText", "树节点");
		maps.add(map);
		map = new HashMap();
		map.put("TypeID", "1");
		map.put("TypeText", "叶子节点");
		maps.add(map);

		b.addRows(maps);

		return b;
	}
}
