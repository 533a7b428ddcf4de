/*
 * Generates DB2 DDL for tables that exist only in the left database. Each table gets a banner, a
 * CREATE TABLE with aligned column definitions and a tablespace clause, then its primary key,
 * secondary indexes and COMMENT ON statements. It overrides creatTable and buildSpaceString of
 * Db2TransferSQL and relies on inherited helpers for type mapping, padding and sort-order text, so
 * those helpers decide the exact type names and spacing.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.List;

public class CustomDb2TransferSQL extends Db2TransferSQL{
	/** 创建表
	 * @param onlyLeftTableList
	 * @return
	 */
	@Override
	public String creatTable(List onlyLeftTableList) {
		
		StringBuffer scriptStr=new StringBuffer();
				
		for(int i=0;i<onlyLeftTableList.size();i++){
			TableMapping tableMapping=(TableMapping)onlyLeftTableList.get(i);
			List columnList=tableMapping.getColumnMappingList();
			ColumnMapping columnMapping;
			// Tables without column metadata are skipped entirely, along with their keys, indexes
			// and comments.
			if(columnList==null || columnList.size()<=0) continue;
			String tableName=tableMapping.getTableName();
			
			
			
			scriptStr.append("/*====================================================*/"+"\n");
			// 表的 名称（excamin_Item_List）
			int strLength = ("/*====================================================*/"+"\n").length();
			// Same banner arithmetic as the alter-table banners: the title gets stepSize-1 '=' so
			// it roughly matches the banner, and very long names get no fill.
			int stepSize = strLength - "/*=========创建表:".length() - tableName.length() - ("*/"+"\n").length() -1;
			String fillStr ="";
			for(int m=0; m < stepSize - 1 ; m++){
				fillStr +="=";
			}
			
			
			scriptStr.append("/*=========创建表:"+tableName+fillStr+ "*/"+"\n");
			scriptStr.append("/*====================================================*/"+"\n");
			scriptStr.append("CREATE TABLE "+tableName+"\n");
			scriptStr.append("("+ "\n");
			// A first pass finds the longest column name, so addStep can pad every name and the
			// types line up in one column.
			int maxSize=0;
			for(int k=0;k<columnList.size();k++){
	
				ColumnMapping lColumnMap=(ColumnMapping)columnList.get(k);
	
				int columnNameSize=lColumnMap.getColumnName().length();
				if(columnNameSize>maxSize) maxSize=columnNameSize;
			}
			// 字段定义 子句
			for(int k=0;k<columnList.size();k++){
				
				columnMapping=(ColumnMapping)columnList.get(k);
				String  columnName=columnMapping.getColumnName();
				String  columnType=columnMapping.getColumnType();
				columnType=getFieldTypeByColumnType(columnType);
				
				// 字段类型的长度
				int columnSize=columnMapping.getColumnSize();
				String sizeStr="";
				// 只有 "VARCHAR","CHAR" 才加上字符长度　
				if( columnType.equalsIgnoreCase("VARCHAR") || columnType.equalsIgnoreCase("CHAR")) {
					sizeStr="("+columnSize+")";
				}else if(columnType.equalsIgnoreCase("DECIMAL")){
					// double 类型，　如 decimal(16,0)
					int columnScale=columnMapping.getScale();
					if(columnSize>0) {
						sizeStr="("+columnSize+","+columnScale+")";
					}
				}
				
				// 默认值
				String defaultValue=columnMapping.getDefaultValue();
				if(defaultValue==null ) {
					defaultValue="";
				}
				
				// Empty defaults and the literal '' are left out. Other defaults are quoted unless
				// the type is DECIMAL, so abc becomes DEFAULT 'abc' while 0 on a DECIMAL becomes
				// DEFAULT 0.
				if(!defaultValue.equals("") && !defaultValue.equals("''")){
					
					if( !columnType.equalsIgnoreCase("DECIMAL")){
						defaultValue="  DEFAULT '"+defaultValue+"'";
					}else{
						defaultValue="  DEFAULT "+defaultValue;
					}
				
				}
				
				boolean isNullable=columnMapping.isNullable();
				String isNotNullStr="";
				if(!isNullable) {
					isNotNullStr="   NOT NULL";
				}
				
				String endStr="";
				// 最后一个字段
				if(k==(columnList.size()-1)){
					endStr="" + "\n";
				} else {
					endStr=",\n";
				}
				
				if(defaultValue.equals("''")){
					scriptStr.append("    "+columnName+"       "+addStep(maxSize,columnName," ")+columnType+sizeStr+isNotNullStr+endStr );
				}else{
					scriptStr.append("    "+columnName+"       "+addStep(maxSize,columnName," ")+ columnType+sizeStr+defaultValue+isNotNullStr+endStr );
				}
			}
			
			// The tablespace clause is placed between the closing parenthesis and the semicolon.
			String spaceString = buildSpaceString(tableMapping);
			
			scriptStr.append(") ");
			scriptStr.append(spaceString);
			scriptStr.append(";"+"\n");

			// The primary key is added by a separate ALTER TABLE only when there is both a key
			// name and a non-empty column list. The joined column list loses its trailing comma.
			if(tableMapping.getPkName()!=null){
				String pkName=tableMapping.getPkName();
				if(tableMapping.getPrimaryKey()!=null){
					List  pkList=tableMapping.getPrimaryKey();
					if(pkList.size()>0){
						String pkStr="";
						for(int m=0;m<pkList.size();m++){
							pkStr=pkStr+(String)pkList.get(m)+",";
						}
						pkStr=pkStr.substring(0, pkStr.length()-1);
						scriptStr.append("alter table "+tableName +" add constraint "+pkName+"  primary key ("+pkStr+")"+";"+"\n");
						scriptStr.append("\n");
					}
				}
			}	
			// 索引子句（主键索引除外）
			List indexList=tableMapping.getIndexList();
			if(indexList!=null&&indexList.size()>0){
				String indexStr="";
				String indexName="";
				String indexType="";
				for(int j=0;j<indexList.size();j++){
					TableIndex tableIndex=(TableIndex)indexList.get(j);
					indexType =  tableIndex.getIndexType();
					// PK indexes are skipped, since the constraint above already covers the key.
					// UI becomes a unique index and any other type a plain index; an index without
					// columns produces nothing.
					if(indexType.equalsIgnoreCase("PK") ){
						continue;
					}
					List indexColumns=tableIndex.getIndexColumnList();
					if(indexColumns.size()>0){
						indexName = tableIndex.getIndexEname();
						if(indexType.equalsIgnoreCase("UI") ){
							indexType=" UNIQUE INDEX ";
						}else{
							indexType=" INDEX ";
						}
						indexStr="";
						for(int k=0;k<indexColumns.size();k++){
							TableIndexColumn tableIndexColumn=(TableIndexColumn)indexColumns.get(k);
							indexStr=indexStr+(tableIndexColumn.getColumnEname() + "  "+getSortTypeStr(tableIndexColumn.getSortTyp()))+",";
						}
						indexStr=indexStr.substring(0, indexStr.length() -1);
						scriptStr.append("CREATE " + indexType + indexName + " ON "+
								tableName + " ("+indexStr+");"+"\n");
						scriptStr.append("\n");
					}
				}
			}
			String tableComment=tableMapping.getComment();
			if(tableComment!=null){
				// Single quotes in the comment text are doubled so the text stays inside the SQL
				// string literal.
				scriptStr.append("COMMENT ON TABLE "+tableName+ " IS '"+tableComment.replace("'", "''")+"';"+"\n");
			}
			
			for(int k=0;k<columnList.size();k++){

				ColumnMapping lColumnMap=(ColumnMapping)columnList.get(k);
				String columnComment=lColumnMap.getComment();
				String columnName=lColumnMap.getColumnName();
				if(columnComment!=null)
					scriptStr.append("COMMENT ON COLUMN "+tableName+"."+columnName+" IS '"+columnComment.replace("'", "''")+"';"+"\n");
			}
	
			scriptStr.append("\n");
			scriptStr.append("\n");
		}// 外for循环 结束
		
		return scriptStr.toString();
	}
	
	/** 拼接表空间子句：数据、索引、大字段表空间
	 * @param tableMapping
	 * @return
	 */
	@Override
	String buildSpaceString(TableMapping tableMapping) {
		String spaceString="";
		String tableName=tableMapping.getTableName();
		// 表名过长时截取后用于拼表空间名
		String shortTableName=tableName;
		// Names over 16 characters are cut to the first 4 characters plus the 8 before the last
		// one. ABCDEFGHIJKLMNOPQR (18 characters) becomes ABCDJKLMNOPQ, which gives the
		// tablespaces DSABCDJKLMNOPQ, ISABCDJKLMNOPQ and BSABCDJKLMNOPQ.
		if(tableName.length()>16){
			shortTableName=tableName.substring(0, 4)+tableName.substring(tableName.length()-9, tableName.length()-1);
		}
		String tableSpace="DS"+shortTableName;
		String indexSpace="IS"+shortTableName;
		String longSpace="BS"+shortTableName;
		spaceString+=" in ";
		spaceString+=tableSpace;
		spaceString+=" index in ";
		spaceString+=indexSpace;
		spaceString+=" long in ";
		spaceString+=longSpace;
		return spaceString;
	}
}
