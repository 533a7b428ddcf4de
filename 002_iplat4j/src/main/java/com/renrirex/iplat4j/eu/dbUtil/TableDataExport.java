/*
 * Turns the rows of one table, chosen by a caller-given filter, into SQL script text: a banner
 * comment block, a delete with the same filter, one INSERT per row and a closing commit.
 * viewTableData2Str runs the query and reads each column's name and type name from the result
 * metadata into ColumnMapping objects. dataTostring walks the rows and uses that one list both for
 * the column names and to fetch each value by name. getColumnValueStr picks the literal form from
 * the type name, and convert rewrites quotes, ampersands and line breaks so each value stays
 * inside its quoted literal.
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

/**
 * 表数据导出.
 * 将表数据导出为字符串（delete 与 INSERT 语句）
 */
public class TableDataExport {
    /**
     * whereSql is appended verbatim after the table name, so it must be empty or a whole clause
     * such as "where ID > 10"; the same text goes into the generated delete, so the script deletes
     * exactly the rows it then reinserts.
     */
    public String viewTableData2Str(Connection conn, String tableName, String whereSql) throws SQLException {
        String str = "";
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "Select * from " + tableName + " " + whereSql;
            System.out.println("TableDataExport.viewTableData2Str() executeQuery sql:" + sql);
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            // 取得结果表的列对象
            List porpertyMappingList = this.getPorpertyMappingList(rsmd);
            str = this.dataTostring(tableName, whereSql, rs, porpertyMappingList);
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            // dataTostring wraps read errors in a RuntimeException; unwrapping the cause here lets
            // callers still receive the SQLException.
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

    /**
     * 处理数据结果集
     *
     * @param porpertyMappingList 列元数据列表
     */
    private String dataTostring(String tableName, String whereSql, ResultSet rs, List porpertyMappingList) {
        StringBuffer sbf = new StringBuffer();
        sbf.append(this.builtTableHead(tableName));
        sbf.append("delete from " + tableName + " " + whereSql + ";\n");
        ColumnMapping mapping;
        try {
            // The column list is written again for each row, so every INSERT stands alone; with no
            // rows the result is just the banner, the delete and the commit.
            while (rs.next()) {
                sbf.append("INSERT INTO " + tableName + " (");
                for (int k = 0; k < porpertyMappingList.size(); k++) {
                    mapping = (ColumnMapping) porpertyMappingList.get(k);
                    String columnName = mapping.getColumnName(); // 字段英文名称
                    columnName = dealCol(columnName);
                    // The last column closes the name list and opens the values, e.g. columns A
                    // and B give "INSERT INTO T (A, B) values (".
                    if (k == porpertyMappingList.size() - 1) {
                        sbf.append(columnName + ") values (");
                    } else {
                        sbf.append(columnName + ", ");
                    }
                }

                for (int i = 0; i < porpertyMappingList.size(); i++) {
                    mapping = (ColumnMapping) porpertyMappingList.get(i);
                    String columnName = mapping.getColumnName(); // 字段英文名称
                    String columnType = mapping.getColumnType(); //字段类型
                    String value = rs.getString(columnName);
                    int columnCount = porpertyMappingList.size();
                    // getColumnValueStr appends its own separator: ", " between values, and ");"
                    // plus a newline after the last one.
                    sbf.append(this.getColumnValueStr(i, columnCount, columnType, value));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        sbf.append("commit;\n");
        sbf.append("\n");
        sbf.append("\n");
        return sbf.toString();
    }

    /**
     * 判断是否是 关键字，如果是，则在其两端加 引号
     */
    protected String dealCol(String colName) {
        // Only DESC is quoted; the match ignores case, but the name keeps its own case inside the
        // double quotes.
        if (colName.equalsIgnoreCase("DESC")) {
            return "\"" + colName + "\"";
        }
        return colName;
    }

    /**
     * 建立表头注释
     *
     * @param tableName 表名
     * @return 返回表头注释
     */
    private String builtTableHead(String tableName) {
        StringBuffer sbf = new StringBuffer();
        sbf.append("/*==============================================================*/\n");
        int strLength = "/*==============================================================*/\n".length();
        // The title line gets stepSize - 1 '=' characters of padding, so it ends one character
        // shorter than the banner line; a name long enough to make stepSize 1 or less gets no
        // padding at all.
        int stepSize = strLength - "/*=========表:".length() - tableName.length() - "*/\n".length();
        String fillStr = "";
        for (int i = 0; i < (stepSize - 1); i++) {
            fillStr = fillStr + "=";
        }
        sbf.append("/*=========表:" + tableName + fillStr + "*/\n");
        String theTime = new Timestamp(System.currentTimeMillis()).toString();
        sbf.append("/*=========" + theTime + "==============================*/\n");
        sbf.append("/*==============================================================*/\n");
        return sbf.toString();
    }


    /**
     * 根据列类型 将值 转为串
     */
    private String getColumnValueStr(int index, int columnCount, String columnType, String value) {
        String outDataV;
        // A null of any type is written as a bare null; type names from getColumnTypeName are
        // compared exactly and case-sensitively, so types such as CHAR or CLOB fall through to the
        // quoted-text branch.
        if (value == null) {
            outDataV = "null";
        } else if (columnType.equals("NUMBER")) {
            outDataV = value;
        } else if (columnType.equals("DATE") || columnType.equals("TIMESTAMP")) {
            // A value longer than ten characters, the length of yyyy-mm-dd, is taken to carry a
            // time and gets a TIMESTAMP literal; a bare ten-character date gets DATE.
            outDataV = (value.length() > 10 ? "TIMESTAMP '" : "DATE '") + this.convert(value) + "'";
        } else {
            // VARCHAR2, VARCHAR and any other type are quoted as text
            outDataV = "'" + this.convert(value) + "'";
        }
        // the last column closes the values list
        return outDataV + (index == columnCount - 1 ? ");\n" : ", ");
    }

    /**
     * 字符串 输出 编码
     */
    protected String convert(String value) {
        // The quote pass must run first, because the later passes insert '||...||' pieces whose
        // quotes would otherwise be doubled too. Example: a'b&c plus a newline becomes
        // a''b'||'&'||'c'||chr(10)||', which the caller then wraps in quotes.
        String temp = this.convertValue(value, "'");
        temp = this.convertValue(temp, "&");
        temp = this.convertValue(temp, "\n");
        temp = this.convertValue(temp, "\r");
        return temp;
    }

    /**
     * 字符转换处理
     */
    protected String convertValue(String value, String ch) {
        String opt = "";
        if (!ch.equals("'")) {
            String chr = transfer(ch);
            opt = "'||" + chr + "||'";
        } else {
            opt = "''";
        }
        // Each occurrence is cut out by skipping pointer + 1 characters, which assumes ch is one
        // character long; with no occurrence the value is returned unchanged, and e.g. x&y with
        // "&" becomes x'||'&'||'y.
        int pointer = value.indexOf(ch);
        String part = "";
        String tempString = "";
        while (pointer > -1) {
            part = value.substring(0, pointer);
            tempString = tempString + part + opt;
            value = value.substring(pointer + 1);
            pointer = value.indexOf(ch);
        }
        tempString = tempString + value;
        return tempString;
    }

    /**
     * 转码单字处理
     */
    protected String transfer(String chr) {
        if (chr.equals("&")) {
            chr = "'&'";
        } else if (chr.equals("\n")) {
            chr = "chr(10)";
        } else if (chr.equals("\r")) {
            chr = "chr(13)";
        }
        return chr;
    }

    /**
     * 取得结果表的列属性对象
     *
     * @param rsmd 表的列元数据对象
     * @return 返回列属性对象的链表
     */
    protected List getPorpertyMappingList(ResultSetMetaData rsmd) throws SQLException {
        // JDBC metadata columns are numbered from 1, so list index 0 holds column 1.
        List columnMapList = new ArrayList();
        int columnCount = rsmd.getColumnCount();
        for (int i = 1; i <= columnCount; i++) {
            ColumnMapping mapping = new ColumnMapping();
            mapping.setColumnName(rsmd.getColumnName(i));
            mapping.setColumnType(rsmd.getColumnTypeName(i));
            columnMapList.add(mapping);
        }
        return columnMapList;
    }

}
