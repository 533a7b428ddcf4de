/*
 * Manages the logged-in user's list of form entries in tes10, the same records favorites adds.
 * query, queryByProject, insert, update, delete and favorites all set the current login name as
 * userId before reaching the DAO. insert, update and delete end by calling query, so the caller
 * receives the refreshed list. Form English names are upper-cased on insert and in the query
 * filter so the two match.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes10;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceES10 extends ServiceEPBase {

	private final String DATA_BLOCK_ID = "result";

	private final String INQUERY_BLOCK_ID = "inqu_status";

	public EiInfo initLoad(EiInfo inInfo) {
		Tes10 domain = new Tes10();
		return super.initLoad(inInfo, domain);
	}

	public EiInfo query(EiInfo inInfo) {

		Tes10 domain = new Tes10();
		Object obj = inInfo.getCell(INQUERY_BLOCK_ID, 0, "formEname");

		// Only a non-null formEname filter is rewritten; an absent one stays absent.
		if (obj != null) {
			inInfo.setCell(INQUERY_BLOCK_ID, 0, "formEname", obj.toString()
					.toUpperCase());
		}

		// String.valueOf turns a null login name into the text "null" rather than throwing.
		String userId = String.valueOf(UserSession.getLoginName());
		inInfo.setCell(INQUERY_BLOCK_ID, 0, "userId", userId);

		EiInfo outInfo = super.query(inInfo, "ES10.query", domain);

		return outInfo;
	}

	public EiInfo queryByProject(EiInfo inInfo) {
		inInfo.setCell(INQUERY_BLOCK_ID, 0, "projectEname", FrameworkInfo
				.getProjectEname());
		String userId = String.valueOf(UserSession.getLoginName());
		inInfo.setCell(INQUERY_BLOCK_ID, 0, "userId", userId);

		// The metadata lists only these three columns for the result block, instead of a domain's
		// full column set.
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn column = new EiColumn("formEname");
		column.setDescName("画面英文名");
		metadata.addMeta(column);
		column = new EiColumn("formCname");
		column.setDescName("画面中文名");
		metadata.addMeta(column);
		column = new EiColumn("nodeSortId");
		column.setDescName("节点排序标识");
		metadata.addMeta(column);

		// Caps the result block at 1000 rows.
		inInfo.set(EiConstant.resultBlock + EiConstant.separator
				+ EiConstant.limitStr, "1000");
		EiInfo outInfo = super.query(inInfo, "ES10.queryByProject", metadata);

		EiBlock resultBlock = outInfo.getBlock(EiConstant.resultBlock);
		List list = resultBlock.getRows();
		for (int i = 0; i < list.size(); i++) {
			Map page = (Map) list.get(i);
			// A row with a null formEname or formCname throws a NullPointerException here.
			String formEname = page.get("formEname").toString();
			String formCname = page.get("formCname").toString();

			// Looks up text under the key "E_Form." plus formEname, for example E_Form.ES10,
			// passing the stored formCname as the fallback argument.
			String text = I18nMessages.getText("E_Form." + formEname, formCname);
			page.put("formCname", text);
		}
		return outInfo;
	}

	public EiInfo delete(EiInfo inInfo) {
		EiBlock dataBlock = inInfo.getBlock(DATA_BLOCK_ID);
		if (dataBlock != null) {
			String userId = String.valueOf(UserSession.getLoginName());
			for (int i = 0; i < dataBlock.getRowCount(); i++) {
				// Every row gets the current userId before the delete, so the delete statement
				// receives the caller's id rather than any id sent with the row.
				dataBlock.getRow(i).put("userId", userId);
			}
		}
		super.delete(inInfo);

		return this.query(inInfo);
	}

	public EiInfo update(EiInfo inInfo) {
		Tes10 domain = new Tes10();
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(domain.eiMetadata);

		// j is declared outside the loop so its final value, the row count, can be reported in the
		// ep.1000 message.
		int j = 0;
		for (j = 0; j < inInfo.getBlock(DATA_BLOCK_ID).getRowCount(); j++) {

			// One domain object is reused for every row; fromMap refills it before each DAO call.
			domain.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(j));

			String userId = String.valueOf(UserSession.getLoginName());

			domain.setRecRevisor(userId);
			domain.setRecCreateTime(DateUtils.curDateTimeStr14());
			domain.setUserId(userId);
			dao.update("tes10.update", domain);
		}

		inInfo.setMsgByKey("ep.1000", new String[] {
				String.valueOf(j),
				I18nMessages.getText("label.update", "\u66f4\u65b0"), });

		return this.query(inInfo);
	}

	public EiInfo insert(EiInfo inInfo) {
		Tes10 domain = new Tes10();
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(domain.eiMetadata);
		int j = 0;
		for (j = 0; j < inInfo.getBlock(DATA_BLOCK_ID).getRowCount(); j++) {

			domain.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(j));

			String userId = String.valueOf(UserSession.getLoginName());

			domain.setRecCreator(userId);
			domain.setRecCreateTime(DateUtils.curDateTimeStr14());
			domain.setRecRevisor(" ");
			domain.setRecReviseTime(" ");
			// getFormEname must not be null here, or toUpperCase throws and the remaining rows are
			// not written.
			domain.setFormEname(domain.getFormEname().toUpperCase());
			domain.setUserId(userId);

			dao.update("tes10.insert", domain);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(j), "新增" });

		return this.query(inInfo);
	}
	
	/**
	 * 加入收藏
	 * @param inInfo	EiInfo对象
	 */
	public EiInfo favorites(EiInfo inInfo){
		String efFormEname = (String) inInfo.get("efFormEname");
		String projectEname = FrameworkInfo.getProjectEname();
		String userId = String.valueOf(UserSession.getLoginName());
		
		Map params = new HashMap();
		params.put("formEname", efFormEname);
		params.put("projectEname", projectEname);
		params.put("userId", userId);
		
		// If the same form, project and user already come back from tes10.query, status is set to
		// -1 and nothing is inserted; otherwise one row is added with blank revisor fields.
		List list = dao.query("tes10.query", params);
		if(list!=null && list.size()>0){
			inInfo.setStatus(-1);
		}else{
			Tes10 domain = new Tes10();
						
			domain.setRecCreator(userId);
			domain.setFormEname(efFormEname);
			domain.setProjectEname(projectEname);
			domain.setRecCreateTime(DateUtils.curDateTimeStr14());
			domain.setRecRevisor(" ");
			domain.setRecReviseTime(" ");
			domain.setFormEname(efFormEname);
			domain.setUserId(userId);

			dao.insert("tes10.insert", domain);
		}
		return inInfo;
	}
}
