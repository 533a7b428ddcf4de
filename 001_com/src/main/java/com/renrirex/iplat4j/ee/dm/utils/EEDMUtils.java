/*
 * Builds data blocks for screens such as drop-down lists by pairing a bean's column metadata with
 * the rows of a named query.
 */
package com.renrirex.iplat4j.ee.dm.utils;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.DaoEPBase;

import java.util.HashMap;

/**
 * 画面辅助方法
 */
public class EEDMUtils {

	/**
	 * 生成下拉框等使用的数据块：列信息取自bean，数据为sqlName无条件查询的全部记录
	 * 
	 * @param blockId 块名
	 * @param bean 提供列信息的实体
	 * @param sqlName 查询的SQL名
	 * @return 数据块
	 */
	public static EiBlock generateBlock(String blockId, DaoEPBase bean, String sqlName) {
		EiBlock block = new EiBlock(blockId);
		block.setBlockMeta(bean.eiMetadata);
		// An empty parameter map is passed, so the statement runs with no conditions and every row
		// it returns is added to the block.
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		block.addRows(dao.query(sqlName, new HashMap()));
		return block;
	}
}
