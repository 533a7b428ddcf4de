/*
 * Generates MySQL CREATE TABLE scripts in which the primary key, indexes and all comments sit
 * inside the one statement. For each table with columns it writes a banner, then one line per
 * column, an optional PRIMARY KEY line and KEY lines, each ending in ",\n\t". The last comma is
 * then deleted, and the table comment and fixed InnoDB/UTF8 options close the statement.
 * getNumberType, getBlobType and getClobType drive the rules for writing default values.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.List;
import java.util.regex.Pattern;

/**
	*	生成MySQL表创建SQL的类
	*	
	*/
public class MysqlTransferSQL extends AbstractTransferSQL {
	//创建数据表信息
	public String creatTable(List onlyLeftTableList){
		StringBuffer scriptStr = new StringBuffer();
		String patternStr = "/*====================================================*/\n";
		for ( int i = 0 ; i < onlyLeftTableList.size() ; i ++ ){
			TableMapping tableMapping = (TableMapping)onlyLeftTableList.get(i);
			List columnList = tableMapping.getColumnMappingList();
			// A table without columns is skipped before anything is written for it.
			if (columnList == null || columnList.size() <= 0 ){
				continue;
			}

			String tableName = tableMapping.getTableName();//表名

			int strLength = patternStr.length();
			// Same fill rule as the DB2 banner, with a longer prefix. A long name leaves stepSize
			// - 1 at zero or below, and no fill is added.
			int stepSize = strLength - "/*===============创建表:".length() - tableName.length() - "*/\n".length() - 1;

			String fillStr = "";
			for (int m = 0 ; m < stepSize -1 ; m ++){
				fillStr += "=";
			}
			   
			scriptStr.append(patternStr);
			scriptStr.append("/*===============创建表:" + tableName + fillStr +"*/\n");
			scriptStr.append(patternStr);

			scriptStr.append("CREATE TABLE \n\t" + tableName + "\n\t");
			scriptStr.append("(\n\t");
			
			//获得字段名的最大长度
			int maxSize = 0;
			for (int k = 0; k < columnList.size(); k++) {
				ColumnMapping lColumnMap = (ColumnMapping) columnList.get(k);
				int columnNameSize = lColumnMap.getColumnName().length();
				if (columnNameSize > maxSize) {
					maxSize = columnNameSize;
				}
			}
			
			
			//循环输出字段信息
			for(int k = 0 ; k < columnList.size();k ++){
				ColumnMapping columnMapping = (ColumnMapping)columnList.get(k);
				String columnName = columnMapping.getColumnName();	//	列名名称
				
				String columnType = columnMapping.getColumnType();	//	列类型
				columnType = getFieldTypeByColumnType(columnType);//数据库类型
				int columnSize = columnMapping.getColumnSize();	//	列长度
				String sizeStr = "";
				// Every type gets "(size)", including INTEGER and TEXT, so INTEGER with size 10
				// becomes INTEGER(10).
				sizeStr = "(" + columnSize + ")";
				
				String defaultValue = columnMapping.getDefaultValue();	//默认值
				// blob 和 clob 类型的字段不输出默认值
				if(defaultValue != null && !columnType.equalsIgnoreCase(getBlobType()) && !columnType.equalsIgnoreCase(getClobType())){
					if (!defaultValue.equals("")){
						if(!columnType.equalsIgnoreCase(getNumberType())){
							defaultValue = " DEFAULT '" + defaultValue + "'";
						}
						else{
							//判断默认值是否为正确的数字
							Pattern pattern = Pattern.compile("[0-9]*");
							// An INTEGER default must be digits only after trimming. "12" gives
							// DEFAULT 12, while "-5", "1.5" or a whitespace-only value gives
							// DEFAULT 0.
							if ( defaultValue.trim().equals("") || !pattern.matcher(defaultValue.trim()).matches()){
								defaultValue = " DEFAULT 0";
							}
							else{
								defaultValue = " DEFAULT " + defaultValue;
							}
						}
					}
				}else{
					defaultValue = "";
				}
				
				boolean isNullable = columnMapping.isNullable();	//是否为空
				String isNotNullStr = "";
				if ( !isNullable ){
					isNotNullStr = " NOT NULL";
				}
				String columnComment = columnMapping.getComment();
				// Blank column comments are dropped. Others are quoted inline with quotes doubled,
				// so it's becomes COMMENT 'it''s'.
				if(!(columnComment == null || columnComment.trim().equals(""))){
					columnComment = " COMMENT '" + columnComment.replace("'", "''") + "'";
				}else{
					columnComment = "";
				}
				
				scriptStr.append("    " + columnName + " " + columnType + sizeStr + defaultValue + isNotNullStr + columnComment + ",\n\t");
			}
			List primaryKey = tableMapping.getPrimaryKey();
			if (primaryKey != null){
				String pkStr = "";
				// An empty key list writes nothing. The CONSTRAINT name is added only when pkName
				// is non-blank, so columns A and B give "CONSTRAINT PK_X PRIMARY KEY (A,B)" or
				// "PRIMARY KEY (A,B)".
				if ( primaryKey.size() > 0 ){
					pkStr += "(";
					for ( int j = 0 ; j < primaryKey.size(); j ++){
						pkStr += (String)primaryKey.get(j) + ",";
					}
					pkStr = pkStr.substring(0, pkStr.length() -1);//去掉最后一个字符","
					pkStr += ")";
					String pkName = tableMapping.getPkName();
					if (pkName != null && !pkName.trim().equals("")){
						pkStr = "    CONSTRAINT " + pkName + " PRIMARY KEY " + pkStr;
					}else{
						pkStr = "    PRIMARY KEY " + pkStr;
					}
					scriptStr.append(pkStr + ",\n\t");
				}
			}
			List indexList = tableMapping.getIndexList();
			if (indexList != null && indexList.size() > 0){
				//索引数大于0时输出索引
				for (int j = 0 ;j < indexList.size() ; j ++){
					TableIndex tableIndex = (TableIndex)indexList.get(j);
					String indexType = tableIndex.getIndexType();
					// Inline keys skip the PK type and any index with a null or empty column list.
					// UI becomes UNIQUE KEY, and any other type KEY. Unlike the DB2 output, no
					// sort order is written, and a non-blank remark adds COMMENT.
					if (indexType.equalsIgnoreCase("PK")){//主键跳过
						continue;
					}
					List indexColumnList = tableIndex.getIndexColumnList();//索引对应的列
					if (indexColumnList != null && indexColumnList.size() >0){
						String indexName = tableIndex.getIndexEname();//索引名
						if (indexType.equalsIgnoreCase("UI")){
							indexType = "    UNIQUE KEY ";
						}else{
							indexType = "    KEY ";
						}
						//备注
						String indexRemark = tableIndex.getIndexRemark();
						if(indexRemark != null && !indexRemark.trim().equals("")){
							indexRemark = " COMMENT '" + indexRemark.replace("'", "''") + "'";
						}else{
							indexRemark = "";
						}
						String indexColumnStr = " (";
						for (int k = 0 ; k < indexColumnList.size() ; k ++){
							TableIndexColumn indexColumn = (TableIndexColumn)indexColumnList.get(k);
							indexColumnStr += indexColumn.getColumnEname() + ",";//列名(英文)
						}
						indexColumnStr = indexColumnStr.substring(0 , indexColumnStr.length() -1) + ")";//去掉最后一个字符","
						scriptStr.append(indexType + indexName + indexColumnStr + indexRemark + ",\n\t");
					}
				}
			}

			// The last entry appended for this table always ends with ",\n\t". The last comma in
			// the whole buffer is therefore that entry's, even when earlier tables or comments
			// contain commas. Removing it leaves "\n\t" before ")".
			int lastIndexOf = scriptStr.lastIndexOf(",");
			//去掉最后一个逗号
			scriptStr.delete(lastIndexOf, lastIndexOf +1);
			
			String tableComment = tableMapping.getComment();
			if(tableComment == null || tableComment.trim().equals("")){
				tableComment = "";
			}else{
				// A non-blank comment is placed right after ")", giving for example
				// ")COMMENT='Orders' ENGINE=INNODB ...". A blank comment adds nothing.
				tableComment = "COMMENT='" + tableComment.replace("'", "''") + "'";
			}
			
			scriptStr.append(")");
			scriptStr.append(tableComment);
			scriptStr.append(" ENGINE=INNODB DEFAULT CHARSET=UTF8 COLLATE UTF8_BIN;");
			scriptStr.append("\n");
			scriptStr.append("\n");
		}
		return scriptStr.toString();
	}
	
	public String getCharType() {
		return "VARCHAR";
	}
	public String getNumberType() {
		// INTEGER is the type that triggers the digits-only default rule, and columns mapped to
		// TEXT or BLOB never get a default.
		return "INTEGER";
	}

	public String getBlobType() {
		return "BLOB";
	}

	public String getClobType() {
		return "TEXT";
	}
}
