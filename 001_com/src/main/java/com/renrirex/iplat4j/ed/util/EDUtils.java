/*
 * Static helpers for the ED module: finding the inquiry and result blocks in a flat list of EI
 * definition rows, stamping maintenance fields on a record before insert, reading the maintenance
 * fields of a view, service or service method through the Dao, and checking a result block for
 * blank control or EI names. The methods share no state. ServiceGenerator uses
 * getInquResultBlockInfo to learn which rows hold query conditions and which hold result columns.
 */
package com.renrirex.iplat4j.ed.util;

import com.renrirex.iplat4j.common.ed.domain.Tedbl02;
import com.renrirex.iplat4j.common.ed.domain.Tedbl03;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.fa.domain.EDFA02;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EDUtils {
	/**
	 * 根据结果信息集合获取输入和输出eiblock信息
	 * 
	 * @param eiRows
	 *            Map 查询得到的结果列表
	 * @return 包含输入输出eiblock信息的map
	 */
	public static Map getInquResultBlockInfo(List eiRows) {
		// The returned map always carries all four keys; a block that is not found keeps seqNo -1
		// and an empty name.
		Map map = new HashMap();
		int infoSeqNo = -1;
		int inquBlockSeqNo = -1;
		int resultBlockSeqNo = -1;
		boolean isInfoBlockFound = false;
		int eiBlocksCount = 0;
		String type, name;
		int seqNo, parentSeqNo;
		String infoBlockName = "";
		String inquBlockName = "";
		String resultBlockName = "";
		// Rows are read in list order, and a block counts only if its parentSeqNo equals the seqNo
		// of the first EIInfo row; e.g. rows (0, EIInfo), (1, EIBlock, parent 0, "inqu"), (2,
		// EIColumn, parent 1), (3, EIBlock, parent 0, "result") give inquBlockSeqNo 1 and
		// resultBlockSeqNo 3.
		for (int i = 0; i < eiRows.size(); i++) {
			Map eiRow = (Map) eiRows.get(i);
			name = (String) eiRow.get("eiName");
			type = (String) eiRow.get("eiType");
			// Every row of any type must carry numeric seqNo and parentSeqNo values, or toString
			// or parseInt throws.
			seqNo = Integer.parseInt(eiRow.get("seqNo").toString());

			parentSeqNo = Integer.parseInt(eiRow.get("parentSeqNo").toString());
			// Only the first EIInfo row counts; later ones fall through both branches and are
			// ignored.
			if (!isInfoBlockFound && "EIInfo".equals(type)) {
				infoSeqNo = seqNo;
				isInfoBlockFound = true;
			} else if (isInfoBlockFound && "EIBlock".equals(type) && parentSeqNo == infoSeqNo) {
				eiBlocksCount++;
				// The first top-level block is taken as the inquiry block and the second as the
				// result block; a third ends the scan because nothing more is needed.
				if (eiBlocksCount == 1) {
					inquBlockSeqNo = seqNo;
					inquBlockName = name;
				} else if (eiBlocksCount == 2) {
					resultBlockSeqNo = seqNo;
					resultBlockName = name;
				} else {
					break;
				}
			}
		}
		map.put("inquBlockSeqNo", inquBlockSeqNo);
		map.put("resultBlockSeqNo", resultBlockSeqNo);
		map.put("inquBlockName", inquBlockName);
		map.put("resultBlockName", resultBlockName);
		return map;
	}

	/**
	 * 将记录的维护信息加入待插入的数据库的记录中
	 */
	public static void injectRecordInfo(Map record, String user) {
		// Mutates the caller's map in place; the revise, revisor and archive fields get a single
		// space rather than null.
		record.put("recCreator", user);
		// The pattern yields 14 digits of local time, year through second, with no separators.
		SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
		record.put("recCreateTime", rec_time.format(new Date()));
		record.put("recReviseTime", " ");
		record.put("recRevisor", " ");
		record.put("archiveFlag", " ");
	}

	/**
	 * 获取视图/服务维护信息创建者,创建,修改者，修改时间
	 * @param eiName 名称
	 * @param type 类型 V-视图 G-服务
	 * @param dao Dao
	 * @return 维护信息，未找到时为null
	 */
	public static Map getRecInfo(String eiName, String type, Dao dao){
		// map holds the query parameters, and resultMap is returned only when a row is found.
		Map map = new HashMap();
		Map resultMap = new HashMap();
		// type must not be null because equals is called on it; any value other than V or G
		// returns null.
		if(type.equals("V")){
			map.put("viewName", eiName);
			List list = dao.query("EDFA02.query", map);
			// Only the first matching row is used, and it is cast to the domain class, so the
			// named query must return that type.
			if (list.size() > 0) {
				EDFA02 eda02 = (EDFA02) list.get(0);
				resultMap.put("recCreator", eda02.getRecCreator());
				resultMap.put("recCreateTime", eda02.getRecCreateTime());
				resultMap.put("recRevisor", eda02.getRecRevisor());
				resultMap.put("recReviseTime", eda02.getRecReviseTime()); 
				return resultMap;
			}
		}else if(type.equals("G")){
			map.put("serviceEname", eiName);
			List list = dao.query("EDBL03.query", map);
			if (list.size() > 0) {
				Tedbl03 eda03 = (Tedbl03) list.get(0);
				resultMap.put("recCreator", eda03.getRecCreator());
				resultMap.put("recCreateTime", eda03.getRecCreateTime());
				resultMap.put("recRevisor", eda03.getRecRevisor());
				resultMap.put("recReviseTime", eda03.getRecReviseTime()); 
				return resultMap;
			}
		}
		return null;
	}
	/**
	 * 获取服务方法维护信息创建者，创建时间，修改者，修改时间
	 * @param map 查询条件，其中type为 V-视图 G-服务 S-服务方法
	 * @return 维护信息，未找到时为null
	 */
	public static Map getRecUserInfo(Map map,Dao dao){
		// The caller's map is passed unchanged as the query parameters, so it must hold both type
		// and whatever key the chosen query filters on.
		Map resultMap = new HashMap();
		String type = (String) map.get("type");
		// Same V and G lookups as getRecInfo, plus S for a service method; a null type throws,
		// while an unknown type or an empty result returns null.
		if (type.equals("V")) {
			List list = dao.query("EDFA02.query", map);
			if (list.size() > 0) {
				EDFA02 eda02 = (EDFA02) list.get(0);
				resultMap.put("recCreator", eda02.getRecCreator());
				resultMap.put("recCreateTime", eda02.getRecCreateTime());
				resultMap.put("recRevisor", eda02.getRecRevisor());
				resultMap.put("recReviseTime", eda02.getRecReviseTime()); 
				return resultMap;
			}
		} else if (type.equals("G")) {
			List list = dao.query("EDBL03.query", map);
			if (list.size() > 0) {
				Tedbl03 eda03 = (Tedbl03) list.get(0);
				resultMap.put("recCreator", eda03.getRecCreator());
				resultMap.put("recCreateTime", eda03.getRecCreateTime());
				resultMap.put("recRevisor", eda03.getRecRevisor());
				resultMap.put("recReviseTime", eda03.getRecReviseTime()); 
				return resultMap;
			}
		} else if (type.equals("S")) {
			List list = dao.query("EDBL02.query", map);
			if (list.size() > 0) {
				Tedbl02 eda02 = (Tedbl02) list.get(0);
				resultMap.put("recCreator", eda02.getRecCreator());
				resultMap.put("recCreateTime", eda02.getRecCreateTime());
				resultMap.put("recRevisor", eda02.getRecRevisor());
				resultMap.put("recReviseTime", eda02.getRecReviseTime()); 
				return resultMap;
			}
		}
		return null;
	}
	
	
	/**
	 * 验证控件名称或ei名称是否为空白
	 */
	public static boolean hasControlNameEmpty(EiInfo ei) {
		// Returns true at the first row whose controlName or eiName is present but blank after
		// trimming; null values do not count as blank, and a missing or empty result block gives
		// false.
		EiBlock eb = ei.getBlock(EiConstant.resultBlock);
		if (eb != null) {
			List rows = eb.getRows();
			if (rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					Map map = (Map) rows.get(i);
					Object controlName = map.get("controlName"); 
					Object eiName = map.get("eiName");// 页面ei名称
					if (controlName != null && controlName.toString().trim().equals("")) {
						return true;
					}
					if (eiName != null && eiName.toString().trim().equals("")) {
						return true;
					}
				}
			} else {
				return false;
			}
		}
		return false;
	}

}
