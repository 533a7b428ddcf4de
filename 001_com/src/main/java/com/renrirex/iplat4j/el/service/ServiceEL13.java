/*
 * Serves paged queries over recorded exceptions held in the Container bean named "expItemStore".
 * The query map gives an optional date range, an exception type, a service id, and the offset and
 * limit. These become a ThrowableItemCondition, and each matching item becomes a row with its
 * class, its minute-precision time, message, traces and service id. initLoad simply runs query.
 * Column labels come from i18n keys with Chinese defaults.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.base.store.Container;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.logging.ThrowableItem;
import com.renrirex.iplat4j.logging.store.ThrowableItemCondition;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异常映射处理服务
 */
public class ServiceEL13 extends ServiceEPBase {
	
	/**
	 * This is one day in milliseconds, 86,400,000. It pushes the end date forward.
	 */
	private static final long DAYMS = 24 * 3600 *1000L; //毫秒
	/**
	 * SimpleDateFormat is not thread-safe, and this instance is shared by all calls, so formatting
	 * is synchronized on it.
	 */
	private static SimpleDateFormat CREDENTIAL_FORMAT = new SimpleDateFormat("yyyyMMddHHmm");
	private static Logger logger = LoggerFactory.getLogger(ServiceEL13.class);
	public static final String EXCPTION_STORE_NAME= "expItemStore";
	private List  loadExceptionItem(Container store,QueryMap queryInfo )
	{
		List eItems = new ArrayList();
		String sDateStr =  (String)queryInfo.get("startDate");
		String eDateStr =(String)queryInfo.get("endDate");
		
		String clz =(String)queryInfo.get("exceptionType");
		String service= (String)queryInfo.get("servId");
		// A blank service id becomes null so the condition receives null instead of an empty
		// string.
		if(service!=null && service.trim().length() == 0 )
		{
			service = null;
		}
		 Date sDate = null;
		 if(StringUtils.hasContent(sDateStr))
         {
			sDate =  DateUtils.toDate(sDateStr);
         }
		 Date eDate = null;
		 // The end date is moved forward one day so an end date at the start of a day covers that
		 // whole day. If toDate returns null, there is no upper bound.
		 if(StringUtils.hasContent(eDateStr))
         {
			 Date tmpDate =  DateUtils.toDate(eDateStr);
			 if(tmpDate!=null)
			 {
				 long absMS = tmpDate.getTime() + DAYMS;
				 eDate = new Date(absMS);
			 }
         }
		int offset = queryInfo.getOffset();
		int limit = queryInfo.getLimit();
		ThrowableItemCondition condition = new ThrowableItemCondition(sDate, eDate, clz, service);
		
		// The store does the filtering and the paging itself, so only the requested page comes
		// back.
		Object[] items = store.getItems(condition, offset, limit);
		
        for(int i=0;i<items.length;i++)
        {
        	ThrowableItem item = (ThrowableItem)items[i];
        	Map map = new HashMap();
        	map.put("exceptionType", item.getClazz());
        	String minuteStr;
        	synchronized (CREDENTIAL_FORMAT) {
        		minuteStr = CREDENTIAL_FORMAT.format(item.getTime());
        	}
        	// The time is formatted as yyyyMMddHHmm, for example 202x-style digits down to the
        	// minute with no separators.
        	map.put("time", minuteStr);
        	map.put("exceptionInfo", item.getMessage());
        	map.put("exceptionTrace", item.getTraces());
        	map.put("servId", item.getServId());
        	// Inserting at index i on a list built from empty is the same as appending, so the
        	// store's order is kept.
        	eItems.add(i,map);
        }
		return eItems;
	}
	
	@Override
    public EiInfo initLoad(EiInfo inInfo)
    {
        return query(inInfo);

    }
	@Override
    public EiInfo query(EiInfo inInfo)
    {
        Container exceptionStore = (Container)SpringApplicationContext.getBean(EXCPTION_STORE_NAME);
        QueryMap queryInfo = QueryMap.getQueryMap(inInfo); 
        List result = this.loadExceptionItem(exceptionStore, queryInfo);
        EiInfo outInfo = new EiInfo();
        // The response is a new EiInfo that copies the caller's query block and attributes before
        // the result block is added.
        outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
        outInfo.setAttr(inInfo.getAttr());
        outInfo.addBlock(EiConstant.resultBlock);
        queryInfo.setEiInfo(outInfo, EiConstant.resultBlock);
        outInfo.getBlock(EiConstant.resultBlock).setRows(result);
        // The localized success text gets a trailing newline.
        outInfo.setMsg(I18nMessages.getText("label.ELQuerySuccessful", "查询成功")+"\n");
        queryInfo.setEiInfo(outInfo, EiConstant.resultBlock);
        // The metadata is set last, replacing any metadata the result block carried.
        outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(this.initMetaData());
        return outInfo;
    }
	/**
	 * Defines the five result columns, each labelled through an i18n key with a Chinese default.
	 * The servId column uses the key suffix "serverId".
	 */
	public EiBlockMeta initMetaData()
	{
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("time");
		eiColumn.setDescName(I18nMessages.getText("E_Col.EL13.time", "时间"));
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("exceptionType");
		eiColumn.setDescName(I18nMessages.getText("E_Col.EL13.exceptionType", "异常类型"));
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("exceptionInfo");
		eiColumn.setDescName(I18nMessages.getText("E_Col.EL13.exceptionInfo", "异常信息"));
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("exceptionTrace");
		eiColumn.setDescName(I18nMessages.getText("E_Col.EL13.exceptionTrace", "异常堆栈"));
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("servId");
		eiColumn.setDescName(I18nMessages.getText("E_Col.EL13.serverId", "调用编号"));
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
}
