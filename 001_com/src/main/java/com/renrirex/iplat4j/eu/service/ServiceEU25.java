/*
 * Serves an address book in which each contact is an EU26 header row and its details are EU25 rows
 * sharing the same contactid. query pages through contacts with an optional name filter, limit and
 * offset. For every contact returned it adds a block named after its contactid that holds that
 * contact's detail rows. save replaces a contact outright: it deletes any existing header and
 * details, then inserts them again from the request. systemContactsQuery defines its own column
 * metadata and reads from a different statement, without adding detail blocks.
 */
package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.eu.domain.EU20;
import com.renrirex.iplat4j.eu.domain.EU25;
import com.renrirex.iplat4j.eu.domain.EU26;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 通讯录
 */
public class ServiceEU25 extends ServiceEPBase {
	private static Log logger = LogFactory.getLog(ServiceEU25.class);

	/**
	 * The base initLoad result is discarded, and query runs on the original inInfo.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		super.initLoad(inInfo);
		return this.query(inInfo);
	}

	/**
	 * The name is copied under the key "inqu_status-0-name", but only when it has content.
	 */
	public EiInfo query(EiInfo inInfo) {

		String name = inInfo.getString("name");
		String offset = inInfo.getString("offset");
		String limit = inInfo.getString("limit");
		if(StringUtils.hasContent(name)){
			inInfo.set("inqu_status-0-name",name);
		}
		EU26 eu26 = new EU26();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EU26.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eu26);
		// Limit and offset are set only when present, and showCount asks the base query to return
		// the total count.
		EiBlock inResultBlock = inInfo.addBlock(EiConstant.resultBlock);
		if(StringUtils.hasContent(limit)){
			inResultBlock.set(EiConstant.limitStr,limit);
		}
		if(StringUtils.hasContent(offset)){
			inResultBlock.set(EiConstant.offsetStr,offset);
		}
		inResultBlock.set("showCount",true);
		EiInfo outinfo =  super.query(inInfo, true);
		EiBlock outResultBlock =  outinfo.getBlock(EiConstant.resultBlock);
		
		
		// Issues one extra DAO query per contact, so a page of 10 contacts costs 11 queries and
		// adds 10 blocks. Each row map itself serves as the parameters for "EU25.query".
		for(int i = 0;i<outResultBlock.getRowCount();i++){
			Map map = outResultBlock.getRow(i);
			List listUserDetail =  dao.query("EU25.query", map);
			outinfo.addBlock(StringUtils.toString(map.get("contactid"))).addBlockMeta(new EU25().eiMetadata);
			outinfo.getBlock(StringUtils.toString(map.get("contactid"))).setRows(listUserDetail);
		}
		
		return outinfo;
	}

	/**
	 * Works like query but filters by contactid, with no paging or name filter.
	 */
	public EiInfo getContactDetail(EiInfo inInfo) {

		inInfo.set("inqu_status-0-contactid", inInfo.getString("contactid"));
		
		EU26 eu26 = new EU26();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EU26.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eu26);
		EiInfo outinfo = super.query(inInfo, true);

		EiBlock resultBlock = outinfo.getBlock(EiConstant.resultBlock);
		for (int i = 0; i < resultBlock.getRowCount(); i++) {
			Map map = resultBlock.getRow(i);
			List listUserDetail = dao.query("EU25.query", map);
			outinfo.addBlock(StringUtils.toString(map.get("contactid"))).addBlockMeta(new EU25().eiMetadata);
			outinfo.getBlock(StringUtils.toString(map.get("contactid"))).setRows(listUserDetail);
		}

		return outinfo;
	}
    
	/**
	 * A blank contactid gets a new UUID hex id. An existing contactid first has its details and
	 * header deleted, so saving replaces the contact rather than updating it.
	 */
	public EiInfo save(EiInfo inInfo) {
		
		String contactid;
		if (!StringUtils.hasContent(inInfo.getString("contactid"))) {
			contactid = UUIDHexIdGenerator.generate().toString();
		} else {
			contactid = inInfo.getString("contactid");
			this.deleteInfo(contactid);
		}
	
		EU26 eu26 = new EU26();
		eu26.setContactid(contactid);
		eu26.setGroupname(inInfo.getString("groupname"));
		eu26.setName(inInfo.getString("name"));
		eu26.setNickname(inInfo.getString("nickname"));
		eu26.setPhoto(inInfo.getString("photo"));
		dao.insert("EU26.insert", eu26);
		
		// One EU25 is reused, and each row's sortindex is its position. Both loops count from 0,
		// so 2 result rows and 2 detail rows get sortindex values 0, 1, 0, 1.
		EU25 eu25 = new EU25();
		int i = 0;
		
		if(inInfo.getBlock(EiConstant.resultBlock)!=null){
			for (; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
				eu25.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
				eu25.setContactid(contactid);
				eu25.setSortindex(StringUtils.toString(i));
				dao.insert("EU25.insert", eu25);
			}
		}
		
		if(inInfo.getBlock("detail")!=null){
			for (i = 0; i < inInfo.getBlock("detail").getRowCount(); i++) {
				eu25.fromMap(inInfo.getBlock("detail").getRow(i));
				eu25.setContactid(contactid);
				eu25.setSortindex(StringUtils.toString(i));
				dao.insert("EU25.insert", eu25);
			}
		}
	
		EiInfo outInfo = new EiInfo();
		outInfo.set("contactid", contactid);
		// i holds the count from the last loop that ran. With 3 result rows and 2 detail rows the
		// message says 2, and with no detail block it says 3.
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.insert", "新增") });
		// query reads no contactid, name, limit or offset from outInfo, so the refreshed list is
		// the unfiltered default page.
		return query(outInfo);
	}

	/**
	 * Details are deleted before the header, both keyed only by contactid.
	 */
	private void deleteInfo(String contonctid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("contactid", contonctid);
		
		dao.delete("EU25.delete", map);
		dao.delete("EU26.delete", map);
	
	}

	/**
	 * Only the EU26 header rows are updated, and the detail rows stay untouched.
	 */
	public EiInfo update(EiInfo inInfo) {
		EU26 eu26 = new EU26();
		int i = 0;
		for (; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			eu26.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			dao.update("EU26.update", eu26);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.update", "修改") });
		return query(inInfo);
	}

	/**
	 * The reported count is always 1, whatever the deletes affected.
	 */
	public EiInfo delete(EiInfo inInfo) {
		String contactID = inInfo.getString("contactid");
		Map params = new HashMap();
		params.put("contactid", contactID);
		int i = 0;
		dao.delete("EU25.delete", params);
		dao.delete("EU26.delete", params);
		i++;
		EiInfo outInfo = new EiInfo();
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.delete", "\u9352\u72bb\u6ace") });
		return query(outInfo);
	}
	
	/**
	 * Column metadata is built here because no bean is passed. Four columns get a field length of
	 * 256, and email keeps its default.
	 */
	public EiInfo systemContactsQuery(EiInfo inInfo) {
		EiBlockMeta eiBlockMeta = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("contactid");
		eiColumn.setFieldLength(256);
		eiBlockMeta.addMeta(eiColumn);
		
		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(256);
		eiBlockMeta.addMeta(eiColumn);
		 
		eiColumn = new EiColumn("nickname");
		eiColumn.setFieldLength(256);
		eiBlockMeta.addMeta(eiColumn);
		
		eiColumn = new EiColumn("phone");
		eiColumn.setFieldLength(256);
		eiBlockMeta.addMeta(eiColumn);
		 
		eiColumn = new EiColumn("email");
		eiBlockMeta.addMeta(eiColumn);
		
		String name = inInfo.getString("name");
		String offset = inInfo.getString("offset");
		String limit = inInfo.getString("limit");
		if(StringUtils.hasContent(name)){
			inInfo.set("inqu_status-0-name",name);
		}
		EU26 eu26 = new EU26();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EU26.querySystemContacts");
		inInfo.setMethodParam(MethodParamConstants.eiBlockMeta, eiBlockMeta);
		EiBlock inResultBlock = inInfo.addBlock(EiConstant.resultBlock);
		if(StringUtils.hasContent(limit)){
			inResultBlock.set(EiConstant.limitStr,limit);
		}
		if(StringUtils.hasContent(offset)){
			inResultBlock.set(EiConstant.offsetStr,offset);
		}
		inResultBlock.set("showCount",true);
		return  super.query(inInfo, true);
	}


}
