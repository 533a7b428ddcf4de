/*
 * Manages table-header records: it loads three directory lists (project, first-level module,
 * second-level module) for cascading selectors, and it queries headers after upper-casing the name
 * filters. It inserts, updates and deletes header rows, stamping audit columns and appending the
 * text returned by AdminUtil.translate to the reply message. delete refuses to run while body rows
 * still exist, whereas cmpdelete removes the header, body and index rows in one call. importTable
 * hands each row to EDMDImporter.importTable separately and then re-runs query so the reply shows
 * the new list.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.service.util.MethodParamConstants;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.domain.EDDBT0;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ed.pi.domain.EDPI01;
import com.renrirex.iplat4j.ed.pi.domain.EDPI02;
import com.renrirex.iplat4j.ed.pi.domain.EDPI03;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDDBT0 extends ServiceBase {

	/**
	 * Block names under which initLoad and the query* methods return the three directory lists.
	 */
	private final String BLOCK_PROJECT = "project";
	private final String BLOCK_MODULE_1 = "module1";
	private final String BLOCK_MODULE_2 = "module2";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDDBT0 eddbt0 = new EDDBT0();
		EiInfo outInfo = super.initLoad(inInfo, eddbt0);
		// 一级目录
		Map map = new HashMap();
		// The same empty map is used for all three lists, so the first page load gets every entry
		// unfiltered.
		List<EDPI01> list = dao.query("EDPI01.query", map);
		outInfo.addRows(BLOCK_PROJECT, list);
		// 二级目录
		List<EDPI02> list2 = dao.query("EDPI02.query", map);
		outInfo.addRows(BLOCK_MODULE_1, list2);
		// 三级目录
		List<EDPI03> list3 = dao.query("EDPI03.query", map);
		outInfo.addRows(BLOCK_MODULE_2, list3);
		return outInfo;
	}

	public EiInfo queryProjectEname(EiInfo inInfo) {
		Map map = new HashMap();
		List<EDPI01> list = dao.query("EDPI01.query", map);
		inInfo.addRows(BLOCK_PROJECT, list);

		return inInfo;
	}

	public EiInfo querymoduleEname1(EiInfo inInfo) {
		Map map = new HashMap();
		// Filters the first-level module list by the project chosen in the first row of
		// inqu_status.
		map.put("projectEname", inInfo.getString("inqu_status-0-projectEname"));
		List<EDPI02> list = dao.query("EDPI02.query", map);
		inInfo.addRows(BLOCK_MODULE_1, list);

		return inInfo;

	}

	public EiInfo querymoduleEname2(EiInfo inInfo) {
		Map map = new HashMap();
		// Filters the second-level module list by the first-level module chosen in inqu_status.
		map.put("moduleEname_1", inInfo.getString("inqu_status-0-moduleEname_1"));
		List<EDPI03> list = dao.query("EDPI03.query", map);
		inInfo.addRows(BLOCK_MODULE_2, list);

		return inInfo;

	}

	/**
	 * 表头查询
	 */
	public EiInfo query(EiInfo inInfo) {
		return queryMethod(inInfo, "EDDBT0.query");
	}

	private EiInfo queryMethod(EiInfo inInfo, String sql) {
		// insert stores table names in upper case, so the filter is upper-cased to match them.
		Object tableEname = inInfo.getCell(EiConstant.queryBlock, 0, "tableEname");
		if (tableEname != null) {
			inInfo.setCell(EiConstant.queryBlock, 0, "tableEname", tableEname.toString().toUpperCase());
		}

		Map rows = inInfo.getRow(EiConstant.queryBlock, 0);
		// The query row's "note" value is copied, upper-cased, into moduleEname; when note is
		// absent, moduleEname is left as the client sent it.
		String moduleEname = (String) rows.get("note");
		if (moduleEname != null) {
			inInfo.setCell(EiConstant.queryBlock, 0, "moduleEname", moduleEname.toString().toUpperCase());
		}

		
		// These method params tell ServiceBase.query which SQL statement and which bean metadata
		// to use.
		inInfo.setMethodParam(MethodParamConstants.sqlName, sql);
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new EDDBT0());
		EiInfo outInfo = super.query(inInfo, true);
		return outInfo;

	}

	public EiInfo queryModelTable(EiInfo inInfo) {
		EiInfo outInfo = queryMethod(inInfo, "EDDBT0.queryModelTable");
		EDDBT1 eddbt1 = new EDDBT1();
		// Adds an empty "item" block with EDDBT1 metadata so the reply already carries the body
		// columns.
		EiBlock cblock = new EiBlock("item");
		cblock.setBlockMeta(eddbt1.eiMetadata);
		outInfo.addBlock(cblock);
		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		EDDBT0 eddbt0 = new EDDBT0();
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		block.setBlockMeta(eddbt0.eiMetadata);
		// Every row is checked before anything is deleted, so one header that still has body rows
		// aborts the whole batch with status -1.
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			eddbt0.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			Map param = new HashMap();
			param.put("tableEname", eddbt0.getTableEname().toUpperCase());
			List table_body = dao.query("EDDBT1.query", param);
			if (table_body.size() > 0) {
				inInfo.setStatus(-1);
				inInfo.setMsg("表头" + eddbt0.getTableEname().toUpperCase() + "存在对应的表体信息，请先删除对应表体数据");
				return inInfo;
			}

		}
		super.delete(inInfo, "EDDBT0.delete");

		// The audit text is appended after the base delete message.
		String msg = AdminUtil.translate("TEDDBT0", block.getRows(), block.getBlockMeta(), "delete");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		return inInfo;
	}

	/**
	 * 判断能否删除该数据
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo check(EiInfo inInfo) {

		EiInfo outInfo = new EiInfo();
		int count = 0;
		int tcount = 0;
		String flag = "true";

		String projectEname = inInfo.getString("projectEname");
		String tableEname = inInfo.getString("tableEname");

		HashMap map = new HashMap();
		map.put("projectEname", projectEname);
		map.put("tableEname", tableEname);

		// 判断是否存在引用表头
		List list = dao.query("EDDBT0.countRef", map);
		// Each count is read from the first element of its result; a nonzero value in either count
		// makes the flag "false".
		count = (Integer) list.get(0);

		// 判断是否存在模版文件
		List t_List = dao.query("EDDBT0.countTemplate", map);
		tcount = (Integer) t_List.get(0);

		if (count != 0 || tcount != 0) {
			flag = "false";
		}

		// A new EiInfo is returned, so the caller receives only the flag.
		outInfo.set("flag", flag);

		return outInfo;
	}

	/**
	 * 比较删除
	 * 
	 * @param inInfo
	 */
	public EiInfo cmpdelete(EiInfo inInfo) {
		EDDBT0 eddbt0 = new EDDBT0();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(eddbt0.eiMetadata);
		// The same result rows drive three deletes: header, then body, then index rows, with none
		// of the body-row check that delete performs.
		super.delete(inInfo, "EDDBT0.delete");
		super.delete(inInfo, "EDDBT0.deleteDBT1");
		super.delete(inInfo, "EDDBT0.deleteDBI0");
		return inInfo;
	}

	/**
	 * 新增数据
	 * 
	 * @param inInfo
	 *            EiInfo
	 * @return EiInfo
	 */
	public EiInfo insert(EiInfo inInfo) {

		// 构造表头实体类
		EDDBT0 eddbt0 = new EDDBT0();
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		block.setBlockMeta(eddbt0.eiMetadata);

		// 声明局部变量
		int i = 0;
		int count = block.getRowCount();
		// 获取当前用户ID
		String userId = String.valueOf(UserSession.getLoginName());

		// 对表头进行insert
		for (i = 0; i < count; i++) {
			eddbt0.fromMap(block.getRow(i));
			// Null or empty names are left unchanged.
			if (null != eddbt0.getTableEname() && !"".equals(eddbt0.getTableEname())) {
				eddbt0.setTableEname(eddbt0.getTableEname().toUpperCase());
			}
			// On the first duplicate the method returns before super.insert, so no row of the
			// batch is stored; the message gives the 1-based row, e.g. "3" for the third row.
			if (!checkCount(eddbt0)) {
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), "新增", "无法添加记录，该表头在项目中已经存在!" });
				return inInfo;
			}
			// The bean is not passed to super.insert, so the upper-cased name and audit values
			// must be written back into the block rows.
			inInfo.getBlock("result").setCell(i, "tableEname", eddbt0.getTableEname());
			inInfo.getBlock("result").setCell(i, "recCreator", userId);
			inInfo.getBlock("result").setCell(i, "recCreateTime", DateUtils.curDateTimeStr14());
			inInfo.getBlock("result").setCell(i, "recRevisor", " ");
			inInfo.getBlock("result").setCell(i, "recReviseTime", " ");
			inInfo.getBlock("result").setCell(i, "archiveFlag", " ");

		}
		// After the loop, i equals the row count and is used for the success message.
		super.insert(inInfo, "EDDBT0.insert");

		// 返回消息
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });

		// newTableEname is dropped from both the rows and the metadata before translate builds its
		// text.
		List<Map> rows = block.getRows();
		for (Map map : rows) {
			map.remove("newTableEname");
		}

		EiBlockMeta eiBlockMeta = block.getBlockMeta();
		eiBlockMeta.removeMeta("newTableEname");
		String msg = AdminUtil.translate("TEDDBT0", rows, eiBlockMeta, "insert");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);

		return inInfo;
	}

	/**
	 * 判断该表头是否已经在项目中存在
	 * 
	 * @param eddbt0
	 * @return
	 */
	private boolean checkCount(EDDBT0 eddbt0) {
		// true means no existing header matches the bean, so the row may be inserted.
		int count = super.count("EDDBT0.checkCount", eddbt0);

		return count == 0;
	}

	/**
	 * 基础信息修改
	 * 
	 * @param inInfo
	 *            EiInfo
	 * @return EiInfo
	 */
	public EiInfo update(EiInfo inInfo) {
		// 构造表头实体类
		EDDBT0 eddbt0 = new EDDBT0();
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		block.setBlockMeta(eddbt0.eiMetadata);
		// 声明局部变量
		int i = 0;
		int count = block.getRowCount();
		// 获取当前用户ID
		String userId = String.valueOf(UserSession.getLoginName());
		// Rows are updated one at a time. The first exception stops the loop with status -1 and
		// skips the audit message.
		try {
			// 对表头进行update
			for (i = 0; i < count; i++) {

				eddbt0.fromMap(block.getRow(i));
				eddbt0.setRecRevisor(userId);
				eddbt0.setRecReviseTime(DateUtils.curDateTimeStr14());
				eddbt0.setArchiveFlag(" ");
				dao.update("EDDBT0.update", eddbt0);
			}

		} catch (Exception sqlex) {
			inInfo.setStatus(-1);
			inInfo.setMsg("无法修改记录!");

			return inInfo;
		}

		// 返回消息
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });

		List<Map> rows = block.getRows();
		for (Map map : rows) {
			map.remove("newTableEname");
		}
		EiBlockMeta eiBlockMeta = block.getBlockMeta();
		eiBlockMeta.removeMeta("newTableEname");
		String msg = AdminUtil.translate("TEDDBT0", rows, eiBlockMeta, "update");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		return inInfo;
	}

	/**
	 * 导入表头数据
	 * 
	 * @param inInfo
	 *            EiInfo
	 * @return EiInfo
	 */
	public EiInfo importTable(EiInfo inInfo) {
		// 构造表实体类
		EDDBT0 eddbt0 = new EDDBT0();
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		block.setBlockMeta(eddbt0.eiMetadata);

		List<String[]> errors = new ArrayList<String[]>();
		int i = 0;
		int count = block.getRowCount();
		int failCount = 0;
		for (i = 0; i < count; i++) {
			// Each row goes to the importer in its own EiInfo through callNewTx. A failure is
			// counted and recorded as a name/message pair, and the loop continues with the next
			// row.
			EiInfo info = new EiInfo();
			Map table = block.getRow(i);
			eddbt0.fromMap(table);
			info.addBlock(EiConstant.resultBlock).addRow(table);
			info.set(EiConstant.serviceName, "EDMDImporter");
			info.set(EiConstant.methodName, "importTable");
			try {
				XLocalManager.callNewTx(info);
			} catch (Exception e) {
				failCount++;
				String[] error = { eddbt0.getTableEname(), e.getMessage() };
				errors.add(error);
			}
		}
		// For example, 5 rows with 2 failures gives "[3]" imported and "[2]" failed, followed by
		// each error on its own <br> line.
		EiInfo out = query(inInfo);
		if (failCount == 0) {
			out.setMsg("成功导入[" + i + "]张表");
		} else {
			StringBuilder b = new StringBuilder();
			for (String[] error : errors) {
				b.append("<br>");
				b.append(error[0] + ": " + error[1]);
			}
			out.setMsg("成功导入[" + (i - failCount) + "]张表，[" + failCount + "]张表导入失败，原因如下：" + b.toString());
		}
		return out;
	}

	/**
	 * 查询表头模版引用的表体以及字段
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryMTItems(EiInfo inInfo) {
		// 数据库表定义信息查询有关
		EDDBT1 eddbt1 = new EDDBT1();
		// Points ServiceBase.query at the item and item_inqu_status blocks instead of the default
		// result and query blocks.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDDBT1.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eddbt1);
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, "item");
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, "item");
		inInfo.setMethodParam(MethodParamConstants.queryBlock, "item_inqu_status");
		return super.query(inInfo, true);
	}

}
