/*
 * Keeps the item dictionary: handleItemAdd looks an item up through isExistItem and, when it is
 * absent, numbers it with getItemSeq and inserts it with the audit fields filled in. Every
 * database call gets the Dao bean from the Spring context through getDao.
 */
package com.renrirex.iplat4j.ei.it.util;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ei.it.domain.EIIT00;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.List;

public class EIITUtils {
	
	/**
	 * Floor for item sequence numbers; getItemSeq never returns less than this.
	 */
	public static final int ITEM_SEQ = 100;	
	
	private static Dao getDao(){
		
		return (Dao) SpringApplicationContext.getBean("dao");
		
	}

	
	/**
	 * 检查Item的状态
	 * 
	 * @param bean
	 * @return -1
	 */
	public static int checkItemStatus(EIIT00 bean){
		return -1;
	}
	/**
	 * 判断ITEM数据字典是否已存在，存在时将已有的ItemSeq写回bean
	 * 
	 * @param bean
	 * @return false-不存在；true-已存在
	 */
	public static boolean isExistItem(EIIT00 bean){
		
		List list = getDao().query("EIIT00.getExistItem", bean);
		
		if(list == null || list.size() == 0){
			
			return false;
		}else{
			// Only the first match is used, and writing its seq into bean lets handleItemAdd
			// return it directly.
			bean.setItemSeq(((EIIT00)list.get(0)).getItemSeq());
			return true;
		}
		
	}
	/**
	 * 如果不存在则新增;如果存在则返回ItemSeq
	 * 
	 * @param bean
	 * @return 
	 */
	public static int handleItemAdd(EIIT00 bean){
		
		if(isExistItem(bean)){
			
			return bean.getItemSeq();
		}else{
			
			int seq = getItemSeq();
			
			String userId = String.valueOf(UserSession.getLoginName());
			
			bean.setItemSeq(seq);
			
			bean.setRecCreator(userId);
			
			bean.setRecCreateTime(DateUtils.curDateTimeStr14());
			
			bean.setRecRevisor(" ");
			
			bean.setRecReviseTime(" ");
			
			bean.setItemEname(bean.getItemEname().toUpperCase());
			getDao().insert("teiit00.insert", bean);
			
			return bean.getItemSeq();
		}
		
	}
	/**
	 * 获取itemSeq
	 * 
	 * @return
	 */
	public static int getItemSeq(){
		
		List seq = getDao().query("EIIT00.queryItemSeq", "");
		
		int itemSeq = ITEM_SEQ;
		
		// For example, a query result of 150 gives 151, while null or a value below 100, such as
		// 80, keeps the result at 100.
		if(seq.get(0) != null && Integer.parseInt(seq.get(0).toString()) >= ITEM_SEQ){
			itemSeq = Integer.parseInt(seq.get(0).toString());
			itemSeq = itemSeq + 1;
		}
		
		return itemSeq;
	}

}
