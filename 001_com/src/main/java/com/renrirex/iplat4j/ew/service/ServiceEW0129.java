/*
 * Maintains ted11 rows through the inherited EP service plumbing and serves internationalised
 * message text. Insert, update and delete write the rows of the result block and then call query,
 * so each change answers with the refreshed list and an ep message key. getI18nMessages and
 * getMultiResources look up text through I18nMessages. export reloads all matching rows for the
 * EU00 renderer.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.iplat4j.common.ed.domain.Ted11;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.ibatis.IbatisDaoUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.QueryInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 工作流服务
 */
public class ServiceEW0129 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEW0129.class);

	private static final String SEPERATOR = ";";
	private static final String I18N_RESOURCES = "i18nResources";
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo, new Ted11());
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		Ted11 ted11 = new Ted11();
		EiInfo outInfo = new EiInfo();
		try {
			// If the inherited query throws, the exception is logged and the empty EiInfo is kept,
			// which falls into the no-rows branch below.
			outInfo = super.query(inInfo, "ted11.query", ted11);
		} catch (Exception e) {
			logger.error(e);
		}
		// The message key is ep.1001 when there are no result rows. Otherwise it is ep.1003,
		// unless a message is already set.
		if (outInfo.getBlock("result") == null
				|| outInfo.getBlock("result").getRowCount() <= 0) {
			outInfo.setMsgKey("ep.1001");
		} else {
			if (outInfo.getMsg() == null || outInfo.getMsg().trim().length() == 0)
				outInfo.setMsgKey("ep.1003");
		}
		return outInfo;
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		Ted11 ted11 = new Ted11();
		try {
			inInfo.getBlock("result").setBlockMeta(ted11.eiMetadata);
		} catch (Exception e) {
			logger.error(e);
		}
		inInfo.getBlock("result").setBlockMeta(ted11.eiMetadata);
		int i = 0;
		// One ted11 bean is reused for every row, and fromMap overwrites it each time. Creator
		// fields are stamped with the login name and a yyyyMMddHHmmss timestamp, and the revisor
		// fields are set to a single space before ted11.insert runs through dao.update.
		for (; i < inInfo.getBlock("result").getRowCount(); i++) {
			ted11.fromMap(inInfo.getBlock("result").getRow(i));

			String userId = String.valueOf(UserSession.getLoginName());
			ted11.setRecCreator(userId);
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			ted11.setRecCreateTime(rec_time.format(new Date()));
			ted11.setRecReviseTime(" ");
			ted11.setRecRevisor(" ");

			super.dao.update("ted11.insert", ted11);
		}
		// i ends at the row count, so the message reports how many rows were inserted.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
				I18nMessages.getText("label.insert", "新增") });
		return query(inInfo);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		Ted11 ted11 = new Ted11();
		inInfo.getBlock("result").setBlockMeta(ted11.eiMetadata);
		super.delete(inInfo, "ted11.delete");
		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		Ted11 ted11 = new Ted11();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(ted11.eiMetadata);

		int i = 0;
		// Only the revisor fields are stamped here; the creator fields keep what the incoming row
		// carries.
		for (; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			ted11.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));

			String userId = String.valueOf(UserSession.getLoginName());
			ted11.setRecRevisor(userId);
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			ted11.setRecReviseTime(rec_time.format(new Date()));

			super.dao.update("ted11.update", ted11);
		}
		inInfo.setMsgByKey(
				"ep.1000",
				new String[] {
						String.valueOf(i),
						I18nMessages.getText("label.update",
								I18nMessages.getText("label.update", "修改")) });
		return query(inInfo);
	}

	/**
	 * Description:得到国际化消息资源文件消息 传递参数：交互关键字interkey 返回参数：国际化消息value
	 */
	public EiInfo getI18nMessages(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String key = "";
		String defaultvalue = "";
		if (inInfo.get("interkey") != null) {
			key = inInfo.get("interkey").toString();
			outInfo.set("interkey", key);
		}
		if (inInfo.get("defaultvalue") != null) {
			defaultvalue = inInfo.get("defaultvalue").toString();
		}
		// An empty or absent interkey leaves value unset in the reply. Otherwise getText receives
		// defaultvalue, which is an empty string unless one was sent.
		if (!key.equals("")) {
			String value = "";
			value = I18nMessages.getText(key, defaultvalue);
			outInfo.set("value", value);
		}
		return outInfo;
	}

	public EiInfo getMultiResources(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		EiBlock i18nBlock = new EiBlock(I18N_RESOURCES);
		outInfo.setBlock(i18nBlock);
		// When internationalisation is off, the reply holds only an empty i18nResources block plus
		// the International and Locale values.
		if (FrameworkInfo.isInternational()) {
			Object keys = inInfo.get("keys");
			if(keys != null){
				// keys is split on semicolons. For example, "a.b;c.*" gives a direct lookup of a.b
				// and a pattern c.% whose matching resource keys are each resolved. Empty texts
				// are left out of the block.
				String[] keysArray = ((String)keys).split(SEPERATOR);
				for(int i = 0; i < keysArray.length; ++i){
					String key = keysArray[i];	
					/* 关键字中的*作为通配符，按匹配的资源键逐个取值 */
					String key2 = key.replaceAll("\\*", "%");
					if(!key2.equals(key)){
						List<String> ks = I18nMessages.getResourceKeys(key2);
						if(ks != null){
							Iterator<String> it = ks.iterator();
							while(it.hasNext()){
								String k = it.next();
								String value = I18nMessages.getText(k, "");
								if(!value.equals("")){
									i18nBlock.set(k, value);
								}
							}
						}
					}else{
						String value = I18nMessages.getText(key, "");
						if(!value.equals("")){
							i18nBlock.set(key, value);
						}
					}
				}
			}
		}
		outInfo.set("International", FrameworkInfo.isInternational());
		outInfo.set("Locale", UserSession.getLocale());
		return outInfo;
	}
	
	public EiInfo export(EiInfo inInfo) {
		Ted11 ted11 = new Ted11();	
		QueryInfo qInfo = super.getQueryInfo(inInfo);
		// Parameters come from the request's query settings. Reaching 5000 rows aborts the export
		// with status -1 and a message, and no block is built.
		List result = IbatisDaoUtils.getAllResult(dao, "ted11.query",
				500, qInfo.getParam(), 5000);	
		
		if(result.size() >= 5000){
			inInfo.setStatus(-1);
			inInfo.setMsg("导出的记录数超过5000，可能会导致内存溢出，所以停止导出，可以考虑设置查询条件导出符合条件的数据！");
			return inInfo;
		}
		
		// Status and record columns are removed from the metadata so they are not exported. The
		// query block is dropped and renderStr is set to EU00.
		EiBlockMeta bm = ted11.eiMetadata;
		bm.removeMeta("fstatus");
		bm.removeMeta("recCreator");
		bm.removeMeta("recCreateTime");
		bm.removeMeta("recRevisor");
		bm.removeMeta("recReviseTime");		
		bm.removeMeta("archiveFlag");
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(bm);
		inInfo.getBlock(EiConstant.resultBlock).setRows(result);
		
		inInfo.getBlocks().remove(EiConstant.queryBlock);
		inInfo.set(EiConstant.renderStr,"EU00");
		
		return inInfo;
	}
}
