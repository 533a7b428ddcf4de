/*
 * Pairs DB2's data-type mapping with DB2's SQL statements, so a view that reads dbDataType and
 * dbSqlType after construction gets a matching DB2 set.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbDataType.impl.DB2DataType;
import com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.impl.DB2SQLType;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.DBType;

/**
 * <ul>
 * <li>业务名称：DB2数据库类型</li>
 * <li>模块名称：type抽象定义父类实现子类，重写父类方法构造函数，定义DB2要使用到的类。</li>
 * <li>功 能：构造函数定义专属于DB2的类</li>
 * </ul>
 */
public class DB2Type extends DBType {

	public DB2Type(){
		this.dbDataType=new DB2DataType();
		this.dbSqlType=new DB2SQLType();
	}
	
}
