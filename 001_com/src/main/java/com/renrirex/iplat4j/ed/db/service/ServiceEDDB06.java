/*
 * Backs a database-table definition page. initLoad builds the project and module combo blocks and
 * the column and index grids. For page status 1 (edit) or 2 (copy) it also loads the table header,
 * its columns with template tables expanded, the primary-key flags and one summary row per non-PK
 * index. save writes the header through DbUtil, deletes the stored column and index rows,
 * reinserts them under the upper-cased new name and rebuilds the same grids. showTableItems must
 * fill the column block before setPKIndexItems reads it. The other public methods serve module
 * lists, dictionary lookups, autocomplete, duplicate-column checks and sorting.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.common.ed.domain.Teddbi0;
import com.renrirex.iplat4j.common.ed.domain.Teddbt0;
import com.renrirex.iplat4j.common.ed.domain.Teddbt1;
import com.renrirex.iplat4j.common.ed.domain.Tedpi01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.domain.EDDBT0;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ed.db.util.DbUtil;
import com.renrirex.iplat4j.ed.pi.domain.EDPI02;
import com.renrirex.iplat4j.ei.it.domain.EIIT00;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceEDDB06 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEDDB06.class);
	/**
	 * Block names shared with the page: ITEM_BLOCK carries one row per column and INDEX_BLOCK one
	 * row per non-PK index.
	 */
	private static final String PROJECT_BLOCK = "pjtBlock";
	private static final String MODULE_BLOCK = "moduleBlock";
	private static final String ITEM_BLOCK = "column";
	private static final String INDEX_BLOCK = "index";
	private static final String INDEXITEM_BLOCK = "indexItems";
	private static final String PAGE_STATUS = "pageStatus";

	// 加载数据表定义页面
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDDBT0 eddbt0 = new EDDBT0();
		EiInfo outInfo = super.initLoad(inInfo, eddbt0);

		// 1.下拉框数据：项目名称和模块名称
		initComboxBlock(outInfo);
		// Result rows are reset here, so row 0 holds only what the setCell calls below write.
		outInfo.setRows(EiConstant.resultBlock, null);

		// 2.创建表字段 blockMeta
		EDDBT1 eddbt1 = new EDDBT1();
		EiBlock cblock = new EiBlock(ITEM_BLOCK);
		cblock.setBlockMeta(eddbt1.eiMetadata);
		outInfo.addBlock(cblock);
		// Extra column that setPKIndexItems fills with the string "true" or "false" for each row.
		EiColumn eiColumn = new EiColumn("is_pk");
		eiColumn.setDescName("是否主键");
		cblock.addMeta(eiColumn);

		// 3.表索引定义 blockMeta
		Teddbi0 eddbi0 = new Teddbi0();
		EiBlock iblock = new EiBlock(INDEX_BLOCK);
		iblock.setBlockMeta(eddbi0.eiMetadata);
		outInfo.addBlock(iblock);
		// Extra column that getAllIndexInfo fills with the index's item names joined by commas.
		eiColumn = new EiColumn("items");
		eiColumn.setDescName("索引字段");
		iblock.addMeta(eiColumn);

		// 4.根据页面状态加载数据
		String pageStatus = inInfo.getString(PAGE_STATUS);
		HashMap map = null;
		List modelTableList = new ArrayList();
		List mtableList = new ArrayList();
		String projectId = "";
		String tableId = "";

		// 新增加数据表
		if (Integer.parseInt(pageStatus) == 0) {
			if (inInfo.get("projectId") != null) {
				projectId = inInfo.getString("projectId");
				outInfo.setCell("result", 0, "projectEname", projectId);
				List mlist = this.getDataOfModule(projectId);
				outInfo.getBlock(MODULE_BLOCK).addRows(mlist);
				if (inInfo.get("moduleId") != null) {
					outInfo.setCell("result", 0, "moduleEname", inInfo.getString("moduleId"));
				}
			}
		} else if ((Integer.parseInt(pageStatus) == 1 || Integer.parseInt(pageStatus) == 2) && inInfo.get("projectId") != null
				&& inInfo.get("tableId") != null) {
			// Statuses 1 and 2 need both projectId and tableId. Any other status, or a missing id,
			// returns only the combo blocks and empty grids.
			projectId = inInfo.get("projectId").toString();
			tableId = inInfo.get("tableId").toString();

			map = new HashMap();
			map.put("projectEname", projectId);
			map.put("tableEname", tableId);

			// tableList.get(0) below assumes the table exists; an empty result throws
			// IndexOutOfBoundsException.
			List tableList = dao.query("teddbt0.query", map);

			outInfo.setCell("result", 0, "projectEname", projectId);
			outInfo.setCell("result", 0, "oldProjectEname", projectId);
			outInfo.setCell("result", 0, "tableEname", tableId);
			outInfo.setCell("result", 0, "newTableEname", tableId);
			outInfo.setCell("result", 0, "tableCname", ((Teddbt0) tableList.get(0)).getTableCname());
			outInfo.setCell("result", 0, "moduleEname", ((Teddbt0) tableList.get(0)).getModuleEname());
			outInfo.setCell("result", 0, "schema", ((Teddbt0) tableList.get(0)).getSchema());

			// Copy mode blanks the name, Chinese name, schema and old project, but keeps the
			// project and module. The source table's columns and indexes are still loaded below,
			// so the copy starts with the same layout.
			if (Integer.parseInt(pageStatus) == 2) {
				// 复制数据表
				outInfo.setCell("result", 0, "tableEname", "");
				outInfo.setCell("result", 0, "newTableEname", "");
				outInfo.setCell("result", 0, "tableCname", "");
				outInfo.setCell("result", 0, "schema", "");
				outInfo.setCell("result", 0, "oldProjectEname", "");

			}
			// 数据表对应的模块
			List mlist = this.getDataOfModule(projectId);
			outInfo.getBlock(MODULE_BLOCK).addRows(mlist);
			// 数据表字段定义
			this.showTableItems(cblock, projectId, tableId);
			// 主键索引字段
			this.setPKIndexItems(cblock, projectId, tableId);
			// 表索引信息
			this.getAllIndexInfo(iblock, projectId, tableId);
		}

		// pageStatus is echoed so the page keeps its mode; modeTables is always sent as an empty
		// list.
		outInfo.set(PAGE_STATUS, pageStatus);
		outInfo.set("modeTables", mtableList);
		return outInfo;

	}

	/**
	 * 初始化下拉框数据
	 * 
	 * @param inInfo
	 */
	private void initComboxBlock(EiInfo inInfo) {
		// Every project is loaded into the project block through a query with null parameters. The
		// module block gets metadata only; its rows are added once a project is known.
		Tedpi01 tedpi01 = new Tedpi01();
		EiBlock block = new EiBlock(PROJECT_BLOCK);
		block.setBlockMeta(tedpi01.eiMetadata);
		inInfo.addBlock(block);
		List plist = this.dao.query("tedpi01.query", null);
		block.addRows(plist);
		EDPI02 edpi02 = new EDPI02();
		block = new EiBlock(MODULE_BLOCK);
		block.setBlockMeta(edpi02.eiMetadata);
		inInfo.addBlock(block);
	}

	/**
	 * 根据项目英文名，返回模块列表
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo geModuleOfProject(EiInfo inInfo) {
		// The "module" block is added only when projectEname is given; otherwise an empty EiInfo
		// is returned.
		EiInfo outInfo = new EiInfo();
		EDPI02 edpi02 = new EDPI02();
		EiBlock block = new EiBlock("module");
		block.setBlockMeta(edpi02.eiMetadata);

		if (inInfo.get("projectEname") != null) {
			String projectEname = inInfo.getString("projectEname");
			List moduleList = this.getDataOfModule(projectEname);
			block.setRows(moduleList);
			outInfo.addBlock(block);
		}
		return outInfo;
	}

	/**
	 * 获得模块列表
	 * 
	 * @param projectEname
	 * @return
	 */
	private List getDataOfModule(String projectEname) {
		HashMap map = new HashMap();
		map.put("projectEname", projectEname);
		return this.dao.query("tedpi02.query", map);
	}

	/**
	 * 表模板字段(表名，表字段):在此列表的表，其字段也要正常显示
	 * 
	 * @param projectEname
	 * @param mtableList
	 * @param seq
	 * @return
	 */
	private List getModelTItems(String projectEname, List mtableList, int seq) {
		// Numbers the columns of each listed template table with seq, which keeps counting across
		// tables. For example, seq 5 with two columns in the first table gives 5 and 6, and the
		// next table starts at 7. Each column is also marked type "1" and tagged with its template
		// name.
		HashMap map = new HashMap();
		ArrayList list = new ArrayList();
		EDDBT1 eddbt1 = new EDDBT1();

		for (int i = 0; i < mtableList.size(); i++) {
			String tableEname = ((Map) mtableList.get(i)).get("modelTableEname").toString();
			map.put("projectEname", projectEname);
			map.put("tableEname", tableEname);
			List itemlist = this.dao.query("EDDBT1.query", map);
			for (int j = 0; j < itemlist.size(); j++) {
				eddbt1 = (EDDBT1) itemlist.get(j);
				eddbt1.setTableItemType("1");
				eddbt1.setTableItemSeq(Integer.valueOf(seq));
				eddbt1.setModelTableEname(tableEname);
				seq++;
			}
			list.addAll(itemlist);
		}
		return list;
	}

	/**
	 * 显示表字段列表
	 * 
	 * @param block
	 * @param projectEname
	 * @param tableEname
	 */
	private void showTableItems(EiBlock block, String projectEname, String tableEname) {
		// Each stored row is either type "0", one of the table's own columns found by itemSeq, or
		// type "1", a reference expanded into every column of that template table. pos numbers the
		// output rows from 0 across both kinds. For example, one own column, a three-column
		// template and another own column give positions 0, 1 to 3 and 4.
		Teddbt1 teddbt1 = new Teddbt1();
		EDDBT1 eddbt1 = new EDDBT1();
		int pos = 0;
		HashMap map = new HashMap();
		map.put("projectEname", projectEname);
		map.put("tableEname", tableEname);
		List itemlist = this.dao.query("EDDBT1.queryAllItems", map);
		HashMap itemMap = new HashMap();
		itemMap.put("projectEname", projectEname);
		for (int i = 0; i < itemlist.size(); i++) {
			teddbt1 = (Teddbt1) itemlist.get(i);
			if (teddbt1.getTableItemType().equals("0")) {
				itemMap.put("tableEname", tableEname);
				itemMap.put("itemSeq", teddbt1.getItemSeq());
				// get(0) assumes the own column still exists in EDDBT1.
				eddbt1 = (EDDBT1) dao.query("EDDBT1.query", itemMap).get(0);
				eddbt1.setTableItemSeq(Integer.valueOf(pos));
				block.addRow(eddbt1);
				pos++;
			} else if (teddbt1.getTableItemType().equals("1")) {
				itemMap.put("tableEname", teddbt1.getModelTableEname());
				// itemSeq is removed so the query returns every column of the template; a value
				// left over from an earlier type "0" row would narrow it to one column.
				itemMap.remove("itemSeq");
				List milist = this.dao.query("EDDBT1.query", itemMap);
				for (int j = 0; j < milist.size(); j++) {
					eddbt1 = (EDDBT1) milist.get(j);
					eddbt1.setTableItemType("1");
					eddbt1.setTableItemSeq(Integer.valueOf(pos));
					eddbt1.setModelTableEname(teddbt1.getModelTableEname());
					block.addRow(eddbt1);
					pos++;
				}
			}
		}
	}

	/**
	 * 数据表的主键索引字段
	 * 
	 * @param block
	 * @param projectEname
	 * @param tableEname
	 */
	private void setPKIndexItems(EiBlock block, String projectEname, String tableEname) {
		// The primary-key index is named after the table, for example ORDERS gives ORDERS_PK. The
		// block must already hold the column rows.
		int i = 0;
		EDDBT1 eddbt1 = new EDDBT1();
		HashMap map = new HashMap();
		map.put("projectEname", projectEname);
		map.put("tableEname", tableEname);
		// 主键索引名： 表名_PK
		map.put("indexEname", map.get("tableEname") + "_PK");
		int count = block.getRowCount();
		for (i = 0; i < count; i++) {
			// One bean is reused, and fromMap overwrites its fields for each row before itemSeq is
			// read.
			eddbt1.fromMap(block.getRow(i));
			map.put("itemSeq", eddbt1.getItemSeq());
			List list = this.dao.query("EDDBI0.isInIndex", map);
			if (list.size() > 0) {
				block.getRow(i).put("is_pk", "true");
			} else {
				block.getRow(i).put("is_pk", "false");
			}
		}
	}

	/**
	 * 所有索引列表数据
	 * 
	 * @param block
	 * @param projectEname
	 * @param tableEname
	 */
	private void getAllIndexInfo(EiBlock block, String projectEname, String tableEname) {
		// Groups consecutive rows that share an indexEname into one block row and skips PK rows.
		// For example, rows (IDX_A, seq 1), (IDX_A, seq 2), (IDX_B, seq 3) give row 0 IDX_A with
		// items "N1,N2" and row 1 IDX_B with "N3". Rows of one index must be adjacent in the query
		// result, or that index yields more than one block row.
		HashMap map = new HashMap();
		map.put("projectEname", projectEname);
		map.put("tableEname", tableEname);
		List indexList = this.dao.query("teddbi0.query", map);
		String pname = "";
		String indexItems = "";
		Integer itemseq = null;
		int m = 0;
		for (int i = 0; i < indexList.size(); i++) {
			String indexType = ((Teddbi0) indexList.get(i)).getTableIndexType();
			if (!indexType.equals("PK")) {
				String indexEname = ((Teddbi0) indexList.get(i)).getIndexEname();
				itemseq = ((Teddbi0) indexList.get(i)).getItemSeq();
				if (!pname.equals(indexEname)) {
					// A new index name starts a row, so the items gathered so far are written to
					// the previous row m-1.
					if (m > 0) {
						block.setCell(m - 1, "items", indexItems);
					}
					block.setCell(m, "indexEname", indexEname);
					block.setCell(m, "tableIndexType", indexType);
					// Each itemSeq is resolved to its item name through a separate data-dictionary
					// query.
					indexItems = getItemOfSeq(itemseq).getItemEname();
					pname = indexEname;
					m++;
				} else {
					indexItems = indexItems + "," + getItemOfSeq(itemseq).getItemEname();
				}
			}
		}
		// Writes the items of the last group, which no later name change would flush.
		if (m > 0) {
			block.setCell(m - 1, "items", indexItems);
		}
	}

	/**
	 * 更新表数据(更新图形界面)
	 * 
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {
		// The result block is given Teddbt1 metadata before its rows are read into Teddbt1 beans.
		Teddbt1 bean = new Teddbt1();
		inInfo.getBlock("result").setBlockMeta(bean.eiMetadata);
		EiBlock block = inInfo.getBlock("result");
		int count = block.getRowCount();
		String userId = String.valueOf(UserSession.getLoginName());
		String curTime = DateUtils.curDateTimeStr14();
		
		// teddbt1
		dao.delete("EDDBT1.delete", inInfo.getRow("inqu_status",0));

		int i = 0;
		int k = 0;
		List modelNames = new ArrayList();
		String modelTableEname = "";
		// i counts rows read and k counts rows inserted. For a template table only its first row
		// is kept, with itemSeq set to the template's position among distinct templates. For
		// example, rows A, T.col1, T.col2, B insert A (1), T (itemSeq 0, 2) and B (3).
		for (i = 0, k = 0; i < count; i++) {
			bean = new Teddbt1();
			bean.fromMap(block.getRow(i));
			modelTableEname = bean.getModelTableEname();
			if (!StringUtils.isBlank(modelTableEname)) {// 模板表名不空
				if (modelNames.contains(modelTableEname)) {// 同一模板表只保存一条，item_seq 记录模板表序号
					continue;
				}
				bean.setItemSeq(new Integer(modelNames.size()));
				modelNames.add(modelTableEname);
			}
			bean.setTableItemSeq(new Integer(++k));
			bean.setRecCreator(userId);
			bean.setRecCreateTime(curTime);
			bean.setRecRevisor(" ");
			bean.setRecReviseTime(" ");
			dao.insert("teddbt1.insert", bean);
		}
		// The message reports i, the number of rows read, including skipped template rows.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "修改" });

		return query(inInfo);
	}

	/**
	 * 数据字典里详细的字段信息
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo getDetailOfItem(EiInfo inInfo) {
		// Returns the same EiInfo with a "detail" block holding the dictionary entries that match
		// itemEname.
		EiInfo outInfo = inInfo;
		EiBlock eiBlock = outInfo.addBlock("detail");

		EIIT00 teiit00 = new EIIT00();
		eiBlock.setBlockMeta(teiit00.eiMetadata);
		String itemEname = inInfo.getString("itemEname");
		HashMap map = new HashMap();
		map.put("itemEname", itemEname);
		List itemList = this.dao.query("EIIT00.queryByEname", map);
		eiBlock.setRows(itemList);
		return outInfo;
	}

	/**
	 * 验证项目中表包含的模式表是否相同字段
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo getItemsOfModelT(EiInfo inInfo) {
		// Checks the own columns (type "0") of the given tables. If an itemSeq appears twice, in
		// one table or across tables, flag is "-1" and it returns at once without modelItems.
		// Otherwise flag is "0" and modelItems has one dictionary map per itemSeq, tagged with its
		// table, in HashMap order. If either input is missing, flag is "0" and the list is empty.
		EiInfo outInfo = new EiInfo();
		HashMap itemMap = new HashMap();
		HashMap map = new HashMap();

		if (inInfo.get("projectEname") != null && inInfo.get("tables") != null) {
			String projectEname = inInfo.getString("projectEname");
			List tablelist = (List) inInfo.get("tables");
			map.put("projectEname", projectEname);

			for (int i = 0; i < tablelist.size(); i++) {
				map.put("tableEname", tablelist.get(i).toString());
				List itemList = this.dao.query("teddbt1.query", map);
				for (int j = 0; j < itemList.size(); j++) {
					Teddbt1 teddbt1 = (Teddbt1) itemList.get(j);
					if (teddbt1.getTableItemType().equals("0")) {
						Integer itemSeq = teddbt1.getItemSeq();
						if (!itemMap.containsKey(itemSeq)) {
							itemMap.put(itemSeq, tablelist.get(i).toString());
						} else {
							outInfo.set("flag", "-1");/* 表中相同字段 */
							return outInfo;
						}
					}
				}
			}
		}

		outInfo.set("flag", "0");
		List modellist = new ArrayList();
		if (itemMap.size() > 0) {
			Iterator iterator = itemMap.keySet().iterator();
			while (iterator.hasNext()) {
				Integer itemSeq = (Integer) iterator.next();
				HashMap tmap = new HashMap();
				tmap.put("itemSeq", itemSeq);
				List list = this.dao.query("EIIT00.query", tmap);
				Map imap = ((EIIT00) list.get(0)).toMap();
				imap.put("tableEname", itemMap.get(itemSeq));
				modellist.add(imap);
			}
		}

		outInfo.set("modelItems", modellist);

		return outInfo;
	}

	/**
	 * 根据字段序号获取数据字典字段
	 * 
	 * @param itemSeq
	 * @return
	 */
	private EIIT00 getItemOfSeq(Integer itemSeq) {
		HashMap map = new HashMap();
		map.put("itemSeq", itemSeq);
		List itemList = this.dao.query("EIIT00.query", map);
		// Throws IndexOutOfBoundsException when no dictionary entry has this itemSeq.
		return (EIIT00) itemList.get(0);
	}

	/**
	 * 保存新增或复制的数据表定义
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo save(EiInfo inInfo) {
		String pageStatus = inInfo.getString(PAGE_STATUS);
		EDDBT0 eddbt0 = new EDDBT0();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(eddbt0.eiMetadata);
		eddbt0.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(0));

		// 处理ddbt0表数据
		String oldProjectEname = inInfo.getCellStr(EiConstant.resultBlock, 0, "oldProjectEname");
		// Writes the header row first; DbUtil receives the old project and page status alongside
		// the bean.
		DbUtil.updateTableDef(eddbt0, oldProjectEname, pageStatus);

		HashMap map = new HashMap();
		String projectEname = eddbt0.getProjectEname();
		String tableEname = eddbt0.getTableEname();
		map.put("projectEname", projectEname);
		map.put("tableEname", tableEname);
		// Deletes are keyed by the row's tableEname, while the inserts below use newTableEname, so
		// after a rename the rows under the previous name are removed.
		dao.delete("EDDBT1.delete", map);
		dao.delete("EDDBT0.deleteDBI0", map);

		// 表定义
		String newTableEname = eddbt0.getNewTableEname().toUpperCase();
		// items数据 (表字段定义)
		EiBlock cblock = inInfo.getBlock(ITEM_BLOCK);
		// The map returned by insertTableItem is passed to both index steps, so the columns must
		// be inserted first.
		HashMap<String, Integer> indexMap = DbUtil.insertTableItem(cblock, projectEname, newTableEname);
		// 生成index
		DbUtil.createPKIndex(cblock, projectEname, newTableEname, indexMap);

		// 索引定义
		EiBlock iblock = inInfo.getBlock(INDEX_BLOCK);
		DbUtil.updateTableIndex(iblock, indexMap, projectEname, newTableEname);

		// 设置字段显示数据
		cblock.setRows(null);
		map.put("tableEname", newTableEname);
		this.showTableItems(cblock, projectEname, newTableEname);
		this.setPKIndexItems(cblock, projectEname, newTableEname);
		this.getAllIndexInfo(iblock, projectEname, newTableEname);

		inInfo.setMsg("保存成功！");
		// Status 1 switches the page to edit mode for later saves.
		inInfo.set(PAGE_STATUS, "1");
		return inInfo;
	}

	/**
	 * 数据表字段中包含的表模板字段项
	 * 
	 * @param list
	 * @param projectEname
	 * @param tableEname
	 */
	private void insertTableModelItem(List list, String projectEname, String tableEname) {
		// One bean is reused for every insert. tableItemSeq and itemSeq both run from 0 in list
		// order, and every row is type "1".
		String userId = String.valueOf(UserSession.getLoginName());
		String curTime = DateUtils.curDateTimeStr14();
		int i = 0;
		Teddbt1 teddbt1 = new Teddbt1();
		int count = list.size();

		for (i = 0; i < count; i++) {
			teddbt1.setTableItemSeq(Integer.valueOf(i));

			teddbt1.setItemSeq(Integer.valueOf(i));
			teddbt1.setModelTableEname(list.get(i).toString());
			teddbt1.setTableItemType("1");
			teddbt1.setProjectEname(projectEname);
			teddbt1.setTableEname(tableEname);
			teddbt1.setRecCreator(userId);
			teddbt1.setRecCreateTime(curTime);
			teddbt1.setRecRevisor(" ");
			teddbt1.setRecReviseTime(" ");
			this.dao.insert("teddbt1.insert", teddbt1);
		}
	}


	/**
	 * 删除数据表
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo deleteTable(EiInfo inInfo) {
		// Without both ids nothing is deleted and inInfo is returned with no message.
		if (inInfo.get("projectId") != null && inInfo.get("tableId") != null) {
			String projectEname = inInfo.get("projectId").toString();
			String tableEname = inInfo.get("tableId").toString();

			HashMap map = new HashMap();
			map.put("projectEname", projectEname);
			map.put("tableEname", tableEname);
			// 删除数据表
			this.dao.insert("teddbt0.delete", map);
			inInfo.setMsg("数据表【" + tableEname + "】删除成功！");

		}
		return inInfo;
	}

	/**
	 * 字段英文名智能提示
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo autoSelectItem(EiInfo inInfo) {
		EiInfo outInfo = inInfo;
		EiBlock eiBlock = outInfo.addBlock("result");
		EIIT00 teiit00 = new EIIT00();
		eiBlock.setBlockMeta(teiit00.eiMetadata);
		// The typed prefix is upper-cased before the like-query. With no input the result block
		// stays empty.
		Object itemEname = inInfo.getCell(EiConstant.queryBlock, 0, "itemEname");
		if (itemEname != null) {
			HashMap map = new HashMap();
			map.put("itemEname", itemEname.toString().toUpperCase());
			List itemList = this.dao.query("EIIT00.queryLikeEname", map);
			eiBlock.setRows(itemList);
		}
		return outInfo;
	}

	/**
	 * 字段中文名智能提示
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo autoSelectCname(EiInfo inInfo) {
		EiInfo outInfo = inInfo;
		EiBlock eiBlock = outInfo.addBlock("result");
		EIIT00 teiit00 = new EIIT00();
		eiBlock.setBlockMeta(teiit00.eiMetadata);
		// Unlike autoSelectItem, the Chinese name is passed unchanged.
		Object itemCname = inInfo.getCell(EiConstant.queryBlock, 0, "itemCname");
		if (itemCname != null) {
			HashMap map = new HashMap();
			map.put("itemCname", itemCname);
			List itemList = this.dao.query("EIIT00.queryLikeCname", map);
			eiBlock.setRows(itemList);
		}
		return outInfo;
	}

	// 数据表图形字段列表点击排序
	public EiInfo queryOnSort(EiInfo inInfo) {
		EiInfo outInfo = inInfo;
		String tableEname = inInfo.getCellStr("result", 0, "newTableEname");
		String projectEname = inInfo.getCellStr("result", 0, "projectEname");

		EiBlock cblock = outInfo.getBlock(ITEM_BLOCK);
		EiColumn eiColumn = new EiColumn("is_pk");
		eiColumn.setDescName("是否主键");
		cblock.addMeta(eiColumn);
		// Rows are reloaded from storage rather than taken from the page, then sorted by itemEname
		// ascending. They are reversed when orderByStr ends with "desc".
		showTableItems(cblock, projectEname, tableEname);
		EDDBT1 eddbt1 = null;
		List<String> sortlist = new ArrayList();
		HashMap<String, EDDBT1> columnMap = new HashMap();
		for (int i = 0; i < cblock.getRowCount(); i++) {
			eddbt1 = new EDDBT1();
			eddbt1.fromMap(cblock.getRow(i));
			sortlist.add(eddbt1.getItemEname());
			columnMap.put(eddbt1.getItemEname(), eddbt1);
		}
		Collections.sort(sortlist);
		String orderby = cblock.getString(EiConstant.orderByStr);
		if (orderby.endsWith("desc")) {
			Collections.reverse(sortlist);
		}

		cblock.setRows(null);
		for (int m = 0; m < sortlist.size(); m++) {
			cblock.addRow(columnMap.get(sortlist.get(m)));
		}

		// is_pk is recomputed because the rebuilt rows come from EDDBT1 beans that do not carry
		// the flag.
		this.setPKIndexItems(cblock, projectEname, tableEname);
		return outInfo;
	}

}
