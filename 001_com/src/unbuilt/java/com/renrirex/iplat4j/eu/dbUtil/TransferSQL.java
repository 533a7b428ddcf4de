/*
 * Declares how SQL is produced to bring a right-side table in line with a left-side one. Each
 * method takes TableMapping objects, or one column name plus both mappings, and returns a String.
 * The methods cover creating tables, adding columns, changing a column's type, length,
 * nullability, comment or default, changing the table comment, and changing the primary key.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.List;

public interface TransferSQL {
    /**
     * The parameter is a raw List, so the compiler does not check its element type.
     */
    public String creatTable(List tableMappings);// 在右侧创建表

    /**
     * 修改表的注释
     */
    public String modifyComment(TableMapping leftTable, TableMapping rightTable);

    /**
     * 在右侧增加字段
     * 
     * @param leftTable
     * @param rightTable
     * @return
     */
    public String addColumn(TableMapping leftTable, TableMapping rightTable);

    /**
     * 修改字段的类型
     */
    public String modifyColumnType(String columnName, TableMapping leftTable, TableMapping rightTable);

    /*
     * 字段长度
     */
    public String modifyColumnLength(String columnName, TableMapping leftTable, TableMapping rightTable);// 字段的长度

    /*
     * 字段是否可以为空
     */
    public String modifyColumnNullable(String columnName, TableMapping leftTable, TableMapping rightTable);

    /*
     * 字段的中文注释
     */
    public String modifyColumnComment(String columnName, TableMapping leftTable, TableMapping rightTable);

    /**
     * 主键的变化
     */
    public String modifyPK(TableMapping leftTable, TableMapping rightTable);
    
    /**
     * 修改默认值
     * @param columnName
     * @param leftTable
     * @param rightTable
     * @return
     */
    public String modifyColumnDefault(String columnName, TableMapping leftTable, TableMapping rightTable);

}
