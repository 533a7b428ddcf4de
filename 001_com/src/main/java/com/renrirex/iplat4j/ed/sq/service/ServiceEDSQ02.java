/*
 * Serves saved query schemes: header rows (Tedsq01) are listed for the logged-in user, edited or
 * deleted, and a scheme's stored element rows (Tedsq02) are rebuilt into an EiInfo so a page can
 * restore its fields. querySearch writes the user id into inqu_status and defers to query; delete
 * and update also end by re-querying with the same inInfo. getSearch joins getSearchName and
 * getElementByseq, passing each element row through beanToInfo, which decodes the element id into
 * an attribute, a block attribute or a table cell.
 */
package com.renrirex.iplat4j.ed.sq.service;

import com.renrirex.iplat4j.common.ed.domain.Tedsq01;
import com.renrirex.iplat4j.common.ed.domain.Tedsq02;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常用条件查询及维护
 * 
 */
public class ServiceEDSQ02 extends ServiceEPBase {

	/**
	 * @desc: 初始化方法
	 *
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tedsq01 tedsq01 = new Tedsq01();
		EiInfo outInfo = super.initLoad(inInfo, tedsq01);
		// 添加result1块，并设置Tedsq02的元数据
		Tedsq02 tedsq02 = new Tedsq02();
		// Gives the page a result1 block carrying Tedsq02 column metadata and one blank row, next
		// to the Tedsq01 blocks from the base initLoad.
		EiBlock eiBlock = outInfo.addBlock("result1");
		eiBlock.setBlockMeta(tedsq02.eiMetadata);
		eiBlock.addRow(tedsq02);
		return outInfo;
	}

	/**
	 * 查询当前用户保存的查询方案
	 * 
	 * @param inInfo
	 *            查询条件
	 * @return 查询结果
	 */
	public EiInfo querySearch(EiInfo inInfo) {
		// String.valueOf turns a null login name into the text "null", so the filter then matches
		// on that string instead of failing.
		String userId = String.valueOf(UserSession.getLoginName());
		inInfo.setCell("inqu_status", 0, "userId", userId);
		return this.query(inInfo);
	}

	/**
	 * @desc: 分页查询
	 *
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		Tedsq01 tedsq01 = new Tedsq01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDSQ02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedsq01);
		EiInfo outInfo = super.query(inInfo, true);
		// Adds an empty result1 block to the query result.
		outInfo.addBlock("result1");
		return outInfo;
	}// query()

	/**
	 * 删除信息
	 * 除去Tedsq01一条数据外，还要删除tedsq02中与searchSeq相同的属性表
	 * 
	 * @param inInfo
	 *            要删除的数据行
	 * @return 查询结果
	 * 
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		Tedsq01 tedsq01 = new Tedsq01();
		EiBlock block = inInfo.getBlock("result");
		int num = block.getRowCount();
		// One map is reused, its searchSeq overwritten for each row.
		HashMap map = new HashMap();
		for (int i = 0; i < num; i++) {
			tedsq01.fromMap(block.getRow(i));
			map.put("searchSeq", tedsq01.getSearchSeq());
			// Each row runs a delete keyed only by searchSeq, then one with the whole bean.
			dao.delete("EDSQ01.delete", map);
			dao.delete("tedsq01.delete", tedsq01);
		}
		return this.query(inInfo);
	}

	/**
	 * 更新
	 * 
	 * @param inInfo
	 *            update_result:要更新的数据行
	 * @return 查询结果
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {
		Tedsq01 tedsq01 = new Tedsq01();
		// The result block takes Tedsq01 metadata before the base update reads its rows.
		inInfo.getBlock("result").setBlockMeta(tedsq01.eiMetadata);
		super.update(inInfo, "tedsq01.update");
		return query(inInfo);
	}

	/**
	 * @desc:通过seq查找内容
	 *
	 * @param searchSeq
	 * @return
	 */
	private List getElementByseq(Integer searchSeq) {
		List contentList = new ArrayList();
		HashMap map = new HashMap();
		map.put("searchSeq", searchSeq);
		contentList = dao.query("tedsq02.query", map);
		return contentList;
	}

	/**
	 * @desc: 更新界面内容，包含查询块元素内容以及result块
	 *
	 * @param inInfo
	 * @return
	 */
	public EiInfo getSearch(EiInfo inInfo) {
		// 从EiInfo中取出searchSeq
		Integer searchSeq = Integer.valueOf(inInfo.getString("searchSeq"));
		// 根据seq返回searchName
		String searchName = getSearchName(searchSeq);
		// 根据SEQ返回一串内容
		List contentList = getElementByseq(searchSeq);
		Tedsq02 bean = new Tedsq02();
		EiInfo info = new EiInfo();
		// Rows apply in returned order, so a later row with the same element id overwrites an
		// earlier value; an empty list leaves only the search name.
		for (int i = 0; i < contentList.size(); i++) {
			bean = (Tedsq02) contentList.get(i);
			info = beanToInfo(bean, info);
		}
		// searchName
		info.set(EiConstant.SEARCHNAME, searchName);
		return info;
	}

	/**
	 * @desc: 返回保存的查询名称
	 *
	 * @param searchSeq
	 * @return
	 */
	private String getSearchName(Integer searchSeq) {
		String searchName = null;
		List searchList;
		HashMap map = new HashMap();
		map.put("searchSeq", searchSeq);
		searchList = dao.query("EDSQ01.getSearchNameBySeq", map);
		// Only the first match's toString is used; with no match the name stays null.
		if (searchList.size() > 0) {
			searchName = searchList.get(0).toString();
		}
		return searchName;
	}

	/**
	 * @desc: 通过searchSeq获取Tedsq02相应EiInfo对bean
	 *
	 * @param inInfo
	 * @return
	 */
	public EiInfo getSearchInfo(EiInfo inInfo) {
		Tedsq02 bean = new Tedsq02();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tedsq02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		// Conditions are read from table_inqu_status and rows come back in result1.
		inInfo
				.setMethodParam(MethodParamConstants.inDataBlock,
						"result1");
		inInfo.setMethodParam(MethodParamConstants.outDataBlock,
				"result1");
		inInfo.setMethodParam(MethodParamConstants.queryBlock,
				"table_inqu_status");
		return super.query(inInfo, true);
	}

	/**
	 * @desc: bean 与info 相互转化
	 *
	 * @param bean
	 * @param info
	 * @return
	 */
	private EiInfo beanToInfo(Tedsq02 bean, EiInfo info) {
		String elementId = bean.getElementId();
		String elementValue = bean.getElementValue();

		String blockId = null;
		EiBlock block = null;
		String attr = null;
		String column = null;
		EiColumn eiColumn;
		int row = 0;
		new HashMap();
		// Example: "inqu_status-0-userId" has three parts, giving block inqu_status, row 0, column
		// userId; "name" alone sets an info attribute; ids with four or more parts change nothing.
		String[] element = elementId.split("-");
		if (element.length == 1) {
			// 获取属性,和块无关
			attr = element[0];
			info.set(attr, elementValue);
		} else if (element.length == 2) {
			// 获取属性，和块有关，块元素内容通过blockId获取
			blockId = element[0];
			attr = element[1];
			block = info.getBlock(blockId);
			if (block == null) {
				block = info.addBlock(blockId);
			}
			block.set(attr, elementValue);
		} else if (element.length == 3) {
			// 获取表格属性
			blockId = element[0];
			// The middle part must be numeric, else parseInt throws NumberFormatException.
			row = Integer.parseInt(element[1]);
			column = element[2];
			eiColumn = new EiColumn(column);
			block = info.getBlock(blockId);
			if (block == null) {
				block = info.addBlock(blockId);
			}
			block.addMeta(eiColumn);
			block.setCell(row, column, elementValue);
		}
		return info;
	}
}
