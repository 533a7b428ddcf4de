/*
 * Declares the contract for producing SQL text from table definitions. Most methods compare a
 * mapping read from XML with one read from the database and return the statement that brings the
 * database in line. creatTable works from a raw list instead, and addTable1 and updateColumn take
 * a caller-supplied StringBuffer and return a StringBuffer.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.List;

/**
 * The column-level modify methods also receive the database type name, which modifyComment,
 * addColumn and modifyPK do not.
 */
public interface TransferSQL {

	/**
	 * 数据表创建SQL
	 * 
	 */
	public String creatTable(List temp);

	/**
	 * 
	 * 表创建完成后进行备注创建
	 * 
	 */
	public String modifyComment(TableMapping tableMapping_XML,
			TableMapping tableMapping_DB);

	/**
	 * 
	 * 表创建完成后进行字段添加
	 */
	public String addColumn(TableMapping tableMapping_XML,
			TableMapping tableMapping_DB);

	/**
	 * 
	 * 更新字段类型
	 */
	public String modifyColumnType(String dataBaseType,
			TableMapping tableMapping_XML, TableMapping tableMapping_DB);

	/**
	 * 
	 * 更新字段长度
	 * 
	 */
	public String modifyColumnLength(String dataBaseType,
			TableMapping tableMapping_XML, TableMapping tableMapping_DB);

	/**
	 * 
	 * 更新字段是否可为空
	 */
	public String modifyColumnNullable(String dataBaseType,
			TableMapping tableMapping_XML, TableMapping tableMapping_DB);

	/**
	 * 
	 * 更新字段备注
	 */
	public String modifyColumnComment(String dataBaseType,
			TableMapping tableMapping_XML, TableMapping tableMapping_DB);

	/**
	 * 
	 * 更新字段默认值
	 */
	public String modifyColumnDefault(String dataBaseType,
			TableMapping tableMapping_XML, TableMapping tableMapping_DB);

	/**
	 * 
	 * 更新主键
	 */
	public String modifyPK(TableMapping tableMapping_XML, TableMapping tableMapping_DB);

	/***************************************************************************
	 * 
	 * 增加表
	 * 
	 */
	public StringBuffer addTable1(List tempList, StringBuffer sBuffer);

	/**************************************************************************
	 * 
	 * 更新表字段
	 * 
	 */
	public StringBuffer updateColumn(List tempList, StringBuffer sBuffer);

}
