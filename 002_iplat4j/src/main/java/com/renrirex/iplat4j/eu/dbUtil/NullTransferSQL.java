/*
 * Implements every transfer-SQL operation shown here by returning an empty string. Table creation,
 * comment, column, default and primary-key changes, type mapping and the char, number, blob and
 * clob type names all yield no text. TTACompareDBManager hands an instance of this class to the
 * rule when comparing, so no DDL comes out of that path.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.List;

public class NullTransferSQL extends AbstractTransferSQL {

	@Override
	public String creatTable(List onlyLeftTableList) {
		return "";
	}

	@Override
	public String modifyComment(TableMapping leftTableMapping,
			TableMapping rightTableMapping) {
		return "";
	}

	@Override
	public String addColumn(TableMapping leftTableMapping,
			TableMapping rightTableMapping) {
		return "";
	}

	@Override
	public String modifyColumnType(String columnName,
			TableMapping leftTableMapping, TableMapping rightTableMapping) {
		return "";
	}

	@Override
	public String modifyColumnLength(String columnName,
			TableMapping leftTableMapping, TableMapping rightTableMapping) {
		return "";
	}

	@Override
	public String modifyColumnNullable(String columnName,
			TableMapping leftTableMapping, TableMapping rightTableMapping) {
		return "";
	}

	@Override
	public String modifyColumnComment(String columnName,
			TableMapping leftTableMapping, TableMapping rightTableMapping) {
		return "";
	}

	@Override
	public String modifyColumnDefault(String columnName,
			TableMapping leftTableMapping, TableMapping rightTableMapping) {
		return "";
	}

	@Override
	public String modifyPK(TableMapping leftTableMapping,
			TableMapping rightTableMapping) {
		return "";
	}

	@Override
	public String getFieldTypeByColumnType(String columnType) {
		return "";
	}

	@Override
	public String getCharType() {
		return "";
	}

	@Override
	public String getNumberType() {
		return "";
	}

	@Override
	public String getBlobType() {
		return "";
	}

	@Override
	public String getClobType() {
		return "";
	}

}
