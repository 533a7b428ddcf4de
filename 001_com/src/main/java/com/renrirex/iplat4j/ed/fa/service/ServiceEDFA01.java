/*
 * Serves a page that maintains button records and the message resources tied to them. Searches run
 * the "EDFA01.query" statement through the base service, with the form and button names in the
 * request upper-cased first. insert, update and delete each write the result rows, add a row to
 * the authorization log per record, drop the affected pages from the "iplat.elems" cache, pass the
 * changed rows to an "EPFunc" after-hook, and end by re-running query. A second block, "inter",
 * holds rows of provider "message"; the *Inter methods read or write it and then re-list it
 * through queryInter. generateInter and generateI18nResources add one message per locale from the
 * "iplat.locale" code set and skip any key and locale pair that already exists.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.base.utils.SqlUtils;
import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
import com.renrirex.iplat4j.common.ed.domain.Ted11;
import com.renrirex.iplat4j.common.es.domain.Tesh0;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.util.CacheManager;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ep.util.QueryInfo;
import com.renrirex.iplat4j.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ServiceEDFA01 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEDFA01.class);
	
	// 国际化信息数据块标识
	private static final String INTER_RESULT_BLOCK_ID = "inter";
	/**
	 * Query block whose first row carries the conditions for the message search in queryInter;
	 * generateInter also reads the button key from its "fkey" cell.
	 */
	private static final String INTER_QUERY_BLOCK_ID = "inter_inqu_status";
	
	/**
	 * 刷新缓存
	 * 
	 * @param pagesName
	 */
	private void refreshCache(String[] pagesName) {
		// 更新缓存定义表
		if (CacheManager.isExist("iplat.elems")) {
			// The values are nested HashMaps keyed by page name, and the cast below depends on
			// that; each given page name is removed from every inner map.
			Map cache = CacheManager.getCache("iplat.elems");
			for (Map.Entry<String, HashMap> entry : (Set<Map.Entry<String, HashMap>>) cache.entrySet()) {
				for (String pageName : pagesName) {
					if (entry.getValue().get(pageName) != null) {
						entry.getValue().remove(pageName);
					}
				}
			}
		}
	}
	

	/**
	 * 功能：页面初始功能查询
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		TEDFA01 tedfa01 = new TEDFA01();
		// The base initLoad takes its result metadata from the TEDFA01 bean.
		EiInfo outInfo = super.initLoad(inInfo, tedfa01);

		// 装载项目前缀
		outInfo.setCell("inqu_status", 0, "project_prefix", FrameworkInfo.getProjectEname());

		// 装载项目
		outInfo.addBlock(FrameworkInfo.getProjectBlock());
		
		// 国际化请求数据块
		Ted11 ted11 = new Ted11();
		// Adds an "inter" block with Ted11 metadata and one blank Ted11 row, so the response has
		// the message block's columns before any message search runs.
		EiBlock inter_result_block = outInfo.addBlock(INTER_RESULT_BLOCK_ID);
		inter_result_block.setBlockMeta(ted11.eiMetadata);
		inter_result_block.addRow(ted11);

		return outInfo;
	}

	public EiInfo authAll(EiInfo inInfo) {
		// 自动资源授权
		QueryInfo qInfo = super.getQueryInfo(inInfo);
		// Runs the EDFA01.authAll statement with parameters built from the request's search
		// conditions, then returns a fresh search carrying message key ed.0001.
		dao.update("EDFA01.authAll", qInfo.getParam());
		inInfo.setMsgKey("ed.0001");
		
		// 装载项目
		inInfo.addBlock(FrameworkInfo.getProjectBlock());

		return this.query(inInfo);
	}
	
	/**
	 * 装载后台服务的显示
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		TEDFA01 tedfa01 = new TEDFA01();
		
		// form_ename， button_ename 大写
		Object formObj = inInfo.getCell("inqu_status", 0, "form_ename");
		Object btnObj = inInfo.getCell("inqu_status", 0, "button_ename");
		if (formObj != null) {
			inInfo.setCell("inqu_status", 0, "form_ename", formObj.toString().toUpperCase());
		}
		if (btnObj != null) {
			inInfo.setCell("inqu_status", 0, "button_ename", btnObj.toString().toUpperCase());
		}

		// 可能会使用项目前缀，拼接project_prefix
		String projectEname = (String) inInfo.getCell(EiConstant.queryBlock, 0, "project_prefix");
		inInfo.setCell(EiConstant.queryBlock, 0, "project_prefix",
				SqlUtils.getModuleLikeSql(projectEname, "form_ename"));

		// The statement name and bean tell the base query which SQL to run and which metadata to
		// give the result block.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa01);
		EiInfo outInfo = super.query(inInfo, true);

		// 恢复项目前缀，在后台服务方法中显示
		outInfo.setCell(EiConstant.queryBlock, 0, "project_prefix", projectEname);
		// 装载项目
		outInfo.addBlock(FrameworkInfo.getProjectBlock());
		
		// 国际化请求数据块
		Ted11 ted11 = new Ted11();
		// Same blank "inter" block as initLoad, so the message columns survive every search.
		EiBlock inter_result_block = outInfo.addBlock(INTER_RESULT_BLOCK_ID);
		inter_result_block.setBlockMeta(ted11.eiMetadata);
		inter_result_block.addRow(ted11);
		
		return outInfo;
	}
	
	/**
	 * 查询useful国际化信息
	 * @param inInfo 请求数据
	 * @return 服务结果
	 */
	public EiInfo queryInter(EiInfo inInfo) {
		Ted11 tedll = new Ted11();		
		
		// Forces the provider key to "message", so only message resources are listed whatever the
		// caller sent.
		inInfo.setCell(INTER_QUERY_BLOCK_ID, 0, "fproviderkey", "message");
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ted11.queryEqualKey");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedll);
		// The message search reads and writes the "inter" block and takes its conditions from
		// "inter_inqu_status" rather than from the default blocks.
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, INTER_RESULT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, INTER_RESULT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.queryBlock, INTER_QUERY_BLOCK_ID);
		EiInfo outInfo = super.query(inInfo, true);
		
		return outInfo;
	}
	
	/**
	 * 新增useful国际化信息
	 * @param inInfo 请求数据
	 * @return 服务结果
	 */
	public EiInfo insertInter(EiInfo inInfo) {
		Ted11 tedll = new Ted11();		
		// Metadata is set before the rows are read, so fromMap maps the columns as Ted11 fields.
		inInfo.getBlock(INTER_RESULT_BLOCK_ID).setBlockMeta(tedll.eiMetadata);
		EiBlock inter = inInfo.getBlock(INTER_RESULT_BLOCK_ID);
		int rowcount = inter.getRowCount();
		int i = 0;
		// One Ted11 object is reused and refilled from each row; after the loop i equals rowcount.
		for (i = 0; i < rowcount; i++) {
			tedll.fromMap(inter.getRow(i));		
			// 更改人、更改时间、创建人、创建时间
			String opxid = String.valueOf(UserSession.getLoginName());
			tedll.setRecCreator(opxid);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			tedll.setRecCreateTime(sdf.format(new Date()));
			// Revisor fields are set to a single space rather than left unset.
			tedll.setRecReviseTime(" ");
			tedll.setRecRevisor(" ");
			dao.update("ted11.insert", tedll);
		}
		// Reports i rows inserted; for example, three rows in "inter" give a count of 3.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.insert", "新增") });
		
		return this.queryInter(inInfo);
	}
	
	/**
	 * 自动生成国际化资源
	 * @param inInfo
	 * @return
	 */
	public EiInfo generateInter(EiInfo inInfo) {
		Ted11 tedll = new Ted11();
		EiBlock inter = inInfo.getBlock(INTER_RESULT_BLOCK_ID);
		inter.setBlockMeta(tedll.eiMetadata);

		// 获得按钮当前页面项目
		Object keBtnEname = inInfo.getCell(INTER_QUERY_BLOCK_ID, 0, "fkey");
		// With no "fkey" in the query block the key stays a single space; otherwise "EDFA01.ADD"
		// becomes "E_Btn.EDFA01.ADD".
		String fkey = " ";
		if (keBtnEname != null) {
			fkey = "E_Btn." + keBtnEname.toString();
		}
		// 获取所有语种
		CodesetBiz codesetBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
		// Each code-set entry is one locale, and its "value" becomes the resource suffix.
		List<Map> labelList = codesetBiz.getCodeSet("iplat.locale", null);
		int j = 0;
		for (int i = 0; i < labelList.size(); i++) {
			String suffix = ((HashMap) labelList.get(i)).get("value").toString();
			// 判断是否已经在资源表ted11中
			if (this.isKeyExist(fkey, suffix)) { // 如果已经存在就不再添加
				continue;
			}
			tedll.setFproviderkey("message");
			tedll.setFkey(fkey);
			tedll.setFsuffix(suffix);
			// The inserted text is a placeholder that asks the user to enter the button's message
			// for this locale.
			tedll.setFvalue("请输入按钮" + fkey + "对应" + suffix + "国际化信息");
			// 更改人、更改时间、创建人、创建时间
			String opxid = String.valueOf(UserSession.getLoginName());
			tedll.setRecCreator(opxid);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			tedll.setRecCreateTime(sdf.format(new Date()));
			tedll.setRecReviseTime(" ");
			tedll.setRecRevisor(" ");
			dao.update("ted11.insert", tedll);
			// j counts only the rows actually inserted, not every locale tried.
			j++;
		}

		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(j), I18nMessages.getText("label.insert", "新增") });
		// Writes the prefixed key back, so the following queryInter searches for the rows just
		// generated.
		inInfo.setCell(INTER_QUERY_BLOCK_ID, 0, "fkey", fkey);
		return this.queryInter(inInfo);
	}
	
	/**
	 * 批量生成国际化资源
	 */
	public EiInfo generateI18nResources(EiInfo inInfo) {
		long start = System.currentTimeMillis();
		
		// The base query reads paging from the result block, so offset 0 and limit 1000 are placed
		// there before the first pass.
		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		if (resultBlock == null) {
			resultBlock = new EiBlock(EiConstant.resultBlock);
			inInfo.addBlock(resultBlock);
		}
		resultBlock.set(EiConstant.offsetStr, 0);
		resultBlock.set(EiConstant.limitStr, 1000);
		
		int total = 0;
		CodesetBiz codesetBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
		List<Map> labelList = codesetBiz.getCodeSet("iplat.locale", null);
		int rowCount = 1000;
		int limit = 1000;
		// Repeats while a page comes back full. With 2500 buttons the pages hold 1000, 1000 and
		// 500 rows, and the short third page ends the loop; with exactly 2000, a third query
		// returns 0 rows.
		while (rowCount == limit) {
			// Each pass goes through query, so the upper-casing and prefix handling run again on
			// the same request.
			EiInfo outInfo = this.query(inInfo);
			EiBlock block = outInfo.getBlock(EiConstant.resultBlock);
			List<Map> rows = block.getRows();
			rowCount = rows.size();
			
			total += this.generateI18nResourcesWithCountReturn(labelList, rows);
			
			// The offset is read back from the block and moved forward by one page before the next
			// search.
			int offset = Integer.parseInt(resultBlock.get(EiConstant.offsetStr).toString());
			offset += limit;
			resultBlock.set(EiConstant.offsetStr, offset);
		}
		
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(total), I18nMessages.getText("label.insert", "新增") });
		
		return inInfo;
	}
	
	/**
	 * 生成资源同时返回条数。
	 */
	private int generateI18nResourcesWithCountReturn(List<Map> languages, List<Map> rows) {
		int count = 0;
		// Every locale and row pair is checked with its own lookup query; 3 locales and a full
		// page of 1000 rows make 3000 lookups.
		for (int i = 0; i < languages.size(); i++) {
			String suffix = ((HashMap) languages.get(i)).get("value").toString();
			
			for (int j = 0; j < rows.size(); j++) {
				// A row missing form_ename, button_ename or button_cname throws
				// NullPointerException at toString.
				String projectName = rows.get(j).get("form_ename").toString();
				String buttonEname = rows.get(j).get("button_ename").toString();
				String buttonCname = rows.get(j).get("button_cname").toString();
				// Keys take the form "E_Btn.<form_ename>.<button_ename>", and the button's Chinese
				// name becomes the first text for every locale.
				String fkey = "E_Btn." + projectName + "." + buttonEname;
				
				if (!this.isKeyExist(fkey, suffix)) {
					Ted11 ted11 = new Ted11();
					ted11.setFproviderkey("message");
					ted11.setFkey(fkey);
					ted11.setFsuffix(suffix);
					ted11.setFvalue(buttonCname);
					// 更改人、更改时间、创建人、创建时间
					String opxid = String.valueOf(UserSession.getLoginName());
					ted11.setRecCreator(opxid);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					ted11.setRecCreateTime(sdf.format(new Date()));
					ted11.setRecReviseTime(" ");
					ted11.setRecRevisor(" ");
					dao.update("ted11.insert", ted11);
					count++;
				}
			}
		}
		
		return count;
	}

	public EiInfo queryUnlimited(EiInfo inInfo) {
		TEDFA01 tedfa01 = new TEDFA01();
		
		// form_ename， button_ename 大写
		Object formObj = inInfo.getCell("inqu_status", 0, "form_ename");
		Object btnObj = inInfo.getCell("inqu_status", 0, "button_ename");
		if (formObj != null) {
			inInfo.setCell("inqu_status", 0, "form_ename", formObj.toString().toUpperCase());
		}
		if (btnObj != null) {
			inInfo.setCell("inqu_status", 0, "button_ename", btnObj.toString().toUpperCase());
		}
		
		// The parameters are built once, after upper-casing, and reused for every page.
		QueryInfo fuzzyQueryInfo = super.getQueryInfo(inInfo);
		
		int offset = 0;
		int limit = 1000;
		int rowCount = 1000;
		int total = 0;
		List returnEis = new ArrayList();
		// Fetches 1000 rows at a time and stops on a short page or a null result, so every
		// matching row is gathered in returnEis.
		while (rowCount == limit) {
			List<TEDFA01> tempEis = dao.query("EDFA01.query", fuzzyQueryInfo.getParam(), offset, limit);
			if (tempEis != null) {
				rowCount = tempEis.size();
			} else {
				rowCount = 0;
			}
			offset += limit;
			total += rowCount;
			if (tempEis != null) {
				returnEis.addAll(tempEis);
			} 
			
		}
		
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		if (block == null) {
			block = new EiBlock(EiConstant.resultBlock);
			inInfo.addBlock(block);
		}
		// The result block is created if missing, and its rows are replaced by everything
		// gathered.
		block.setBlockMeta(tedfa01.eiMetadata);
		block.setRows(returnEis);
		
		return inInfo;
	}

	/**
	 * 判断资源表中是否存在 相应的资源
	 * 
	 * @param fkey
	 * @param flocale
	 * @return true 存在，</br>
	 *         false 不存在
	 */
	private boolean isKeyExist(String fkey, String flocale) {
		// True when at least one ted11 row matches provider "message", the key and the suffix.
		EiInfo outInfo = this.queryExistResources(fkey, flocale);
		// 资源表中已经存在表对应的资源
		if (outInfo.getBlock(EiConstant.resultBlock).getRowCount() > 0) {
			return true;
		}
		return false;
	}
	
	private EiInfo queryExistResources(String fkey, String flocale) {
		Ted11 tedll = new Ted11();
		// A new EiInfo is built for the lookup, so the caller's blocks and method parameters are
		// left untouched.
		EiInfo inInfo = new EiInfo();
		inInfo.addBlock(EiConstant.queryBlock);
		inInfo.addBlock(EiConstant.resultBlock);
		inInfo.setCell(EiConstant.queryBlock, 0, "fproviderkey", "message");
		inInfo.setCell(EiConstant.queryBlock, 0, "fkey", fkey);
		inInfo.setCell(EiConstant.queryBlock, 0, "fsuffix", flocale);
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ted11.queryEqualKey");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedll);
		return super.query(inInfo, true);
	}

	/**
	 * 修改useful国际化信息
	 * @param inInfo 请求数据
	 * @return 服务结果
	 */
	public EiInfo updateInter(EiInfo inInfo) {
		Ted11 tedll = new Ted11();		
		// Ted11 metadata is set on "inter" before reading, as in insertInter, and the same bean is
		// reused for each row.
		inInfo.getBlock(INTER_RESULT_BLOCK_ID).setBlockMeta(tedll.eiMetadata);
		
		EiBlock inter = inInfo.getBlock(INTER_RESULT_BLOCK_ID);
		int rowcount = inter.getRowCount();
		int i = 0;
		for (i = 0; i < rowcount; i++) {
			tedll.fromMap(inter.getRow(i));		
			// 更改人、更改时间、创建人、创建时间
			String opxid = String.valueOf(UserSession.getLoginName());
			tedll.setRecCreator(opxid);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			tedll.setRecCreateTime(sdf.format(new Date()));
			// Each row is written with the "ted11.update" statement; the count in the message is
			// the number of rows in "inter".
			dao.update("ted11.update", tedll);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.update", "修改") });
		
		return this.queryInter(inInfo);
	}
	
	/**
	 * 删除useful国际化信息
	 * @param inInfo 请求数据
	 * @return
	 */
	public EiInfo deleteInter(EiInfo inInfo) {
		Ted11 tedll = new Ted11();		
		inInfo.getBlock(INTER_RESULT_BLOCK_ID).setBlockMeta(tedll.eiMetadata);
		

		// The base delete removes each row of the "inter" block with the "ted11.delete" statement.
		super.delete(inInfo, "ted11.delete", INTER_RESULT_BLOCK_ID);
		
		return this.queryInter(inInfo);
	}
	
	/* 导出数据表格 */
	public EiInfo export(EiInfo inInfo) {
		TEDFA01 tedfa01 = new TEDFA01();
		// form_ename大写
		Object formObj = inInfo.getCell("inqu_status", 0, "form_ename");
		if (formObj != null) {
			inInfo.setCell("inqu_status", 0, "form_ename", formObj.toString().toUpperCase());
		}
		// The export reads at most 1000 rows; the query block is then removed so that only the
		// results are returned.
		inInfo.setBlockInfoValue(EiConstant.resultBlock, EiConstant.limitStr, "1000");
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa01);
		EiInfo outInfo = super.query(inInfo, true);
		// 去除查询条件
		outInfo.getBlocks().remove(EiConstant.queryBlock);
		// 设置输出渲染方式
		outInfo.set(EiConstant.renderStr, "EU00");
		return outInfo;
	}
	

	@Override
	public EiInfo delete(EiInfo inInfo) {
		TEDFA01 tedfa01 = new TEDFA01();
		// The result rows are read as TEDFA01 records; svcDataBlock collects each one for the
		// after-hook.
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedfa01.eiMetadata);

		// 装载项目
		inInfo.addBlock(FrameworkInfo.getProjectBlock());

		int count = 0;
		EiBlock svcDataBlock = new EiBlock(EiConstant.iPlatFuncData);
		svcDataBlock.addBlockMeta(tedfa01.eiMetadata);
		// One page name is kept per row so the cache can be cleared once all rows are deleted.
		String[] pagesName = new String[inInfo.getBlock(EiConstant.resultBlock).getRowCount()];
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			tedfa01.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			svcDataBlock.addRow(tedfa01);
			pagesName[i] = tedfa01.getForm_ename();
			dao.delete("tedfa01.delete", tedfa01);
			// 更新授权表
			Tesh0 tesh0 = new Tesh0();
			// Each deletion adds a log row keyed by button_ename, recording the current login and
			// "form.button" in the description.
			tesh0.setAuthResourceId(tedfa01.button_ename);
			// 创建人
			String creator = String.valueOf(UserSession.getLoginName());
			tesh0.setUserId(creator);
			tesh0.setRecCreator(creator);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			tesh0.setRecCreateTime(sdf.format(new Date()));
			tesh0.setAuthActionDesc("删除按钮[" + tedfa01.form_ename + "." + tedfa01.button_ename + "]");
			dao.insert("tesh0.insert", tesh0);
			count++;
		}
		// The cache is refreshed only after every row has been deleted and logged.
		this.refreshCache(pagesName);

		EiInfo info = new EiInfo();
		// Calls the EPFunc "call" service with function id EDFA01_DELETE_AFTER and the project
		// name, passing every deleted row.
		info.set(EiConstant.serviceName, "EPFunc");
		info.set(EiConstant.methodName, "call");
		info.set(EiConstant.funcPrimaryKey1, FrameworkInfo.getProjectEname());
		info.set(EiConstant.funcId, "EDFA01_DELETE_AFTER");

		info.addBlock(svcDataBlock);
		SoaManager.call(info);

		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(count), I18nMessages.getText("label.delete", "删除") });
		return this.query(inInfo);
	}

	///////////////////////////////////////////////////////////////////
	// 修改资源 update
	///////////////////////////////////////////////////////////////////
	@Override
	public EiInfo update(EiInfo inInfo) {

		TEDFA01 tedfa01 = new TEDFA01();
		// Uses the literal "result" block name; rows are read as TEDFA01.
		inInfo.getBlock("result").setBlockMeta(tedfa01.eiMetadata);

		// 装载项目
		inInfo.addBlock(FrameworkInfo.getProjectBlock());
		
		EiBlock svcDataBlock = new EiBlock(EiConstant.iPlatFuncData);
		svcDataBlock.addBlockMeta(tedfa01.eiMetadata);
		String[] pagesName = new String[inInfo.getBlock("result").getRowCount()];
		int i = 0;
		for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
			tedfa01.fromMap(inInfo.getBlock("result").getRow(i));
			// The page name is taken from the row as sent, before any change is made.
			pagesName[i] = tedfa01.getForm_ename();

			// 最后修改人
			String opxid = String.valueOf(UserSession.getLoginName());
			tedfa01.rec_revisor = opxid;
			// 最后修改时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// region_id is then upper-cased, so a row without region_id throws
			// NullPointerException.
			tedfa01.rec_revise_time = sdf.format(new Date());
			// 区域默认大写
			tedfa01.region_id = tedfa01.region_id.toUpperCase();

			// The row is added after it is stamped, so the after-hook receives the revisor and
			// revise time.
			svcDataBlock.addRow(tedfa01);

			dao.update("tedfa01.update", tedfa01);

			// 更新授权表
			Tesh0 tesh0 = new Tesh0();
			tesh0.setAuthResourceId(tedfa01.button_ename);
			// The log row reuses the revisor and revise time just set on the record.
			tesh0.setUserId(tedfa01.rec_revisor);
			tesh0.setRecCreator(tedfa01.rec_revisor);
			tesh0.setRecCreateTime(tedfa01.rec_revise_time);
			tesh0.setAuthActionDesc("修改按钮[" + tedfa01.form_ename + "." + tedfa01.button_ename + "]");
			dao.insert("tesh0.insert", tesh0);
		}
		this.refreshCache(pagesName);
		// 调用修改后的特殊逻辑 : 自定义服务
		EiInfo info = new EiInfo();
		info.set(EiConstant.serviceName, "EPFunc");
		info.set(EiConstant.methodName, "call");
		info.set(EiConstant.funcPrimaryKey1, FrameworkInfo.getProjectEname());
		// The after-hook for updates uses function id EDFA01_UPDATE_AFTER.
		info.set(EiConstant.funcId, "EDFA01_UPDATE_AFTER");

		info.addBlock(svcDataBlock);
		SoaManager.call(info);

		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.update", "修改") });
		return this.query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		TEDFA01 tedfa01 = new TEDFA01();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedfa01.eiMetadata);
		// 装载项目
		inInfo.addBlock(FrameworkInfo.getProjectBlock());
		
		EiBlock svcDataBlock = new EiBlock(EiConstant.iPlatFuncData);
		svcDataBlock.addBlockMeta(tedfa01.eiMetadata);
		String[] pagesName = new String[inInfo.getBlock("result").getRowCount()];
		int i = 0;
		for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
			tedfa01.fromMap(inInfo.getBlock("result").getRow(i));
			// The page name is stored before form_ename is upper-cased, so the cache is cleared
			// under the name as sent.
			pagesName[i] = tedfa01.form_ename;
			// 创建人
			String creator = String.valueOf(UserSession.getLoginName());
			tedfa01.rec_creator = creator;
			// 创建时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			tedfa01.rec_create_time = sdf.format(new Date());
			// form_ename, region_id and button_ename are upper-cased; a null value in any of them
			// throws NullPointerException.
			tedfa01.form_ename = tedfa01.form_ename.toUpperCase();
			tedfa01.rec_revise_time = " ";
			tedfa01.rec_revisor = " ";
			tedfa01.region_id = tedfa01.region_id.toUpperCase();
			tedfa01.button_ename = tedfa01.button_ename.toUpperCase();
			svcDataBlock.addRow(tedfa01);

			// The insert goes through dao.update with the "tedfa01.insert" statement.
			dao.update("tedfa01.insert", tedfa01);

			// 更新授权表
			Tesh0 tesh0 = new Tesh0();
			tesh0.setAuthResourceId(tedfa01.button_ename);
			tesh0.setUserId(tedfa01.rec_creator);
			tesh0.setRecCreator(tedfa01.rec_creator);
			tesh0.setRecCreateTime(tedfa01.rec_create_time);
			tesh0.setAuthActionDesc("新增按钮[" + tedfa01.form_ename + "." + tedfa01.button_ename + "]");
			// The log row takes its creator and time from the new record.
			dao.insert("tesh0.insert", tesh0);
		}
		this.refreshCache(pagesName);

		EiInfo info = new EiInfo();
		info.set(EiConstant.serviceName, "EPFunc");
		info.set(EiConstant.methodName, "call");
		info.set(EiConstant.funcPrimaryKey1, FrameworkInfo.getProjectEname());
		// The after-hook for inserts uses function id EDFA01_INSERT_AFTER.
		info.set(EiConstant.funcId, "EDFA01_INSERT_AFTER");

		info.addBlock(svcDataBlock);
		SoaManager.call(info);
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.insert", "新增") });
		return this.query(inInfo);
	}

	
	public EiInfo synchronizeEpass(EiInfo inInfo) {
		QueryInfo fuzzyQueryInfo = super.getQueryInfo(inInfo);
		
		int offset = 0;
		int limit = 100;
		// Pages of 100 rows; offset moves forward by the rows actually returned, and a short or
		// null page ends the loop.
		int rowCount = limit;
		List<Map> list = null;
		while (rowCount == limit) {
			list = dao.query("EDFA01.query", fuzzyQueryInfo.getParam(), offset, limit);
			if (list != null) {
				int size = list.size();
				rowCount = size;
				
				for (int i = 0; i < size; i++) {
					Map map = list.get(i);
					// Each row map is passed to synchronizeElement in turn.
					synchronizeElement(map);
				}
			} else {
				rowCount = 0;
			}
			offset += rowCount;
		}

		return this.query(inInfo);
	}
	
	private void synchronizeElement(Map map) {
		String element = (String) map.get("button_ename");
		String name = (String) map.get("button_cname");
		String url = (String) map.get("form_ename");
		
		// Returns at once when button_ename has no content.
		if (!StringUtils.hasContent(element)) {
			return;
		}
	}
}
