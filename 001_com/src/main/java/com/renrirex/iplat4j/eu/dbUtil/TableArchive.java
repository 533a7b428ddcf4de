package com.renrirex.iplat4j.eu.dbUtil;

/**
 * 对一个表建立一个备份表的接口
 *
 */

public interface TableArchive {
	/**
	 * 建立一个表的备份表
	 * @param tableName 表名
	 * @return 建立的结果代码
	 */
	public  int archive(String tableName);
}
