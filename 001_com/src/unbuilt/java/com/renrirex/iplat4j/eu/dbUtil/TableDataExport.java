/*
 * Turns the rows of one table into a text SQL script. viewTableData2Str runs a select built from
 * the table name and where clause, and getPorpertyMappingList reads each column's name and type
 * name from the result metadata. dataTostring then writes a banner, a delete using the same where
 * clause, one INSERT per row and a closing commit. getColumnValueStr renders each value by type,
 * and text values pass through convert, which calls convertValue once per special character, with
 * transfer choosing the replacement expression.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class TableDataExport {

	public TableDataExport() {
	}

	/**
	 * 将数据用insert脚本的形式输出
	 * 
	 * @param conn
	 * @param tableName
	 * @param whereSql
	 * @return
	 * @throws SQLException
	 */
	public String viewTableData2Str(Connection conn, String tableName,
			String whereSql) throws SQLException {

		String str = "";
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			// whereSql is appended after a space exactly as given, so it must be empty or a full
			// clause such as "where ID = 1"; the same text is reused in the script's delete line.
			String sql = "Select * from " + tableName + " " + whereSql;
			System.out.println("TableDataExport.viewTableData2Str() executeQuery sql:"+sql);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			// The order of this list fixes the order of both the column names and the values in
			// every INSERT.
			List porpertyMappingList = getPorpertyMappingList(rsmd);
			str = dataTostring(tableName, whereSql, rs, porpertyMappingList);

		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getCause() instanceof SQLException) {
				throw (SQLException) e.getCause();
			}
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	private String dataTostring(String tableName, String whereSql,
			ResultSet rs, List porpertyMappingList) {
		StringBuffer sbf = new StringBuffer();
		sbf.append(builtTableHead(tableName));
		// The delete comes before the inserts, so running the script replaces the rows matched by
		// the where clause instead of adding copies of them.
		sbf.append("delete from " + tableName + " " + whereSql + ";\n");

		try {
			while (rs.next()) {
				sbf.append("INSERT INTO " + tableName + " (");

				for (int k = 0; k < porpertyMappingList.size(); k++) {
					ColumnMapping mapping = (ColumnMapping) porpertyMappingList
							.get(k);
					String columnName = mapping.getColumnName();
					// "DESC" 为关键字，要加上双引号，否则执行insert语句会报错
					columnName = dealCol(columnName);
					
					// The last column closes the name list and opens the values, so columns A and
					// B give "A, B) values (".
					if (k == porpertyMappingList.size() - 1) {
						sbf.append(columnName + ") values (");
					} else {
						sbf.append(columnName + ", ");
					}
				}

				for (int i = 0; i < porpertyMappingList.size(); i++) {
					ColumnMapping mapping = (ColumnMapping) porpertyMappingList
							.get(i);
					String columnName = mapping.getColumnName();
					String columnType = mapping.getColumnType();
					// Every value is read as a string by column name; the column type decides its
					// quoting later.
					String value = rs.getString(columnName);

					int columnCount = porpertyMappingList.size();
					String colStr = getColumnValueStr(i, columnCount, columnType, value);
					sbf.append(colStr);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// Wrapped so that viewTableData2Str can unwrap it back into an SQLException.
			throw new RuntimeException(e);
		}
		// The commit is written even when no rows match, so an empty result still yields banner,
		// delete and commit.
		sbf.append("commit;\n");
		sbf.append("\n");
		sbf.append("\n");
		return sbf.toString();
	}

	protected String dealCol(String colName) {
		// "DESC" 为关键字，要加上双引号，否则执行insert语句会报错
		if(colName.equalsIgnoreCase("DESC")){
			return "\""+colName+"\"";
		}
		return colName;
	}

	private String builtTableHead(String tableName) {
		StringBuffer sbf = new StringBuffer();
		sbf.append("/*==============================================================*/\n");
		int strLength = "/*==============================================================*/\n"
				.length();
		int stepSize = strLength - "/*=========表:".length()
				- tableName.length() - "*/\n".length();
		String fillStr = "";
		for (int i = 0; i < stepSize - 1; i++) {
			fillStr += "=";
		}
		sbf.append("/*=========表:" + tableName + fillStr + "*/\n");

		// Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.f, which is embedded in the
		// banner's third line.
		String theTime = new Timestamp(System.currentTimeMillis()).toString();
		sbf.append("/*=========" + theTime
				+ "==============================*/\n");

		sbf.append("/*==============================================================*/\n");
		return sbf.toString();
	}

	/**
	 * 
	 * @param index
	 * @param columnCount
	 * @param columnType
	 *            type
	 * @param value
	 *            new values
	 * @return
	 */
	private String getColumnValueStr(int index, int columnCount, String columnType,
			String value) {
		String outDataV;
		// Checked first, so a null of any column type becomes the bare keyword null.
		if (value == null) {
			outDataV = "null";
		} else if (columnType.equals("NUMBER")) {
			outDataV = value;
		} else if (columnType.equals("DATE") || columnType.equals("TIMESTAMP")) {
			// A value longer than 10 characters (longer than a bare year-month-day) becomes a
			// TIMESTAMP literal, while a value of exactly 10 characters becomes a DATE literal.
			outDataV = (value.length() > 10 ? "TIMESTAMP '" : "DATE '") + convert(value) + "'";
		} else {
			// VARCHAR2, VARCHAR and any other type are quoted as text
			outDataV = "'" + convert(value) + "'";
		}
		// the last column closes the values list
		return outDataV + (index == columnCount - 1 ? ");\n" : ", ");
	}

	/**
	 * 传入String，检查其中是否有需要转换的特殊字符，如有进行转换，并添加分隔符
	 * 
	 * @param value
	 * @return 处理过分隔符后的内容
	 */
	protected String convert(String value) {
		// Quotes are doubled first because the later replacements insert quotes of their own that
		// must stay as they are.
		String temp = value;
		// for '
		temp = convertValue(temp, "'");
		temp = convertValue(temp, "&");
		// for \n
		temp = convertValue(temp, "\n");
		// for \r
		temp = convertValue(temp, "\r");

		return temp;
	}

	protected String convertValue(String value, String ch) {

		String opt = "";
		// A single quote is doubled inside the literal; any other character splits it, so "a&b"
		// becomes a'||'&'||'b, which inside the outer quotes reads 'a'||'&'||'b'.
		if (!ch.equals("'")) {
			String chr = transfer(ch);
			opt = "'||" + chr + "||'";
		} else {
			opt = "''";
		}
		// 用||来分割
		int pointer = value.indexOf(ch);
		String part = "";
		String tempString = "";
		// Each pass keeps the text before the match plus the replacement, then skips one character
		// past the match, since ch is always one character long.
		while (pointer > -1) {
			part = value.substring(0, pointer);
			tempString += part;
			tempString += opt;
			value = value.substring(pointer + 1);
			pointer = value.indexOf(ch);
		}
		tempString += value;
		return tempString;
	}

	/**
	 * 处理特殊符合的转化
	 * 
	 * @param chr
	 * @return
	 */
	protected String transfer(String chr) {
		// "&" becomes its own quoted literal, and newline and carriage return become chr(10) and
		// chr(13); any other string is returned unchanged.
		if (chr.equals("&")) {
			chr = "'" + "&" + "'";
		} else if (chr.equals("\n")) {
			chr = "chr(10)";
		} else if (chr.equals("\r")) {
			chr = "chr(13)";
		}
		return chr;
	}

	/**
	 * 将数据库字段属性对应到sql的数据类型 用ColumnMapping对象的list返回
	 * 
	 * @param rsmd
	 * @return ColumnMapping 对象的list
	 * @throws SQLException
	 */
	protected List getPorpertyMappingList(ResultSetMetaData rsmd)
			throws SQLException {
		List columnMapList = new ArrayList();
		int columnCount = rsmd.getColumnCount();
		// JDBC metadata columns are numbered from 1.
		for (int i = 1; i <= columnCount; i++) {
			ColumnMapping mapping = new ColumnMapping();
			mapping.setColumnName(rsmd.getColumnName(i));
			// The database type name is later matched exactly against "NUMBER", "DATE" and
			// "TIMESTAMP"; any other name is quoted as text.
			mapping.setColumnType(rsmd.getColumnTypeName(i));
			columnMapList.add(mapping);
		}

		return columnMapList;
	}

}
