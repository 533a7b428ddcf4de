package com.renrirex.iplat4j.eu.dbToolUtil.dbType;

import com.renrirex.iplat4j.eu.dbToolUtil.dbDataType.DBDataType;
import com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.DBSQLType;

/**
 * <ul>
 * <li>业务名称：数据类型基类</li>
 * <li>模块名称：数据类型定义父类。其子类有 OracleType和DB2Type.</li>
 * <li>功 能：定义一些变量，子类的功能定义根据子类的数据库来确定。</li>
 * </ul>
 */
public abstract class DBType {

	/**DB数据类型定义*/
	public DBDataType dbDataType;
	/**DB 数据库常用SQL语句*/
	public DBSQLType dbSqlType;  
	
	/**
	 * Subclasses must set both public fields in their constructors, because the metadata views
	 * copy them right after construction.
	 */
	public DBType(){
		
	}

}
