/*
 * Imports an internationalization resource row, keyed by provider key, key and suffix. Provider
 * key and key are required and throw IllegalArgumentException when null or empty, while an empty
 * suffix becomes a single space. isKeyExist counts matching rows with the ted11.queryEqualKey
 * statement. A match sends an UpdateInterResource command, otherwise an InsertInterResource
 * command, both through CommandInvoker, and handle returns false.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.InsertInterResource;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateInterResource;

import java.util.HashMap;
import java.util.Map;

/**
 * 国际化资源导入Handler
 *
 */
public class InterResourceHandler implements ObjectHandler {

	@Override
	public String getDesc() {
		return "国际化资源导入";
	}

	@Override
	public boolean handle(Object target) {
		Record node = (Record) target;
		String providerKey = node.getProperty("INTER_PROVIDERKEY");
		String key = node.getProperty("INTER_KEY");
		String suffix = node.getProperty("INTER_SUFFIX");
		String no = node.getProperty("INTER_NO");
		String value = node.getProperty("INTER_VALUE");
		String desc =node.getProperty("INTER_DESC");
		if(providerKey == null || "".equals(providerKey)){
			throw new IllegalArgumentException("提供者键值为空");
		}
		if(key == null || "".equals(key)){
			throw new IllegalArgumentException("资源信息键为空");
		}
		// Null and empty suffixes both become " ", so they match the same stored resource in the
		// lookup and the write.
		if(suffix == null || "".equals(suffix)){
			suffix = " ";
		}
		
		if(isKeyExist(providerKey,key,suffix)){
			UpdateInterResource updateCmd = new UpdateInterResource(providerKey,key,suffix,no,value,desc);
			CommandInvoker.invoke(updateCmd);
		}else{
			InsertInterResource insertCmd = new InsertInterResource(providerKey,key,suffix,no,value,desc);
			CommandInvoker.invoke(insertCmd);
		}
		return false;
	}
	/**
	 * 判断资源在数据库中是否存在
	 */
	private boolean isKeyExist(String providerKey,String key,String suffix){
		// The map keys are the parameter names used by the count statement, and any count above
		// zero counts as existing.
		Map countMap = new HashMap();
		countMap.put("fproviderkey",providerKey);
		countMap.put("fkey",key);
		countMap.put("fsuffix",suffix);
		// The dao is fetched from Spring on every call rather than held in a field.
		Dao dao = (Dao)SpringApplicationContext.getBean("dao");
		int count = dao.count("ted11.queryEqualKey",countMap);
		if(count > 0) return true;
		return false;
		
	}
}
