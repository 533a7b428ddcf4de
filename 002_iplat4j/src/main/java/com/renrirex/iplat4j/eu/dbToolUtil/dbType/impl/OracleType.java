/*
 * Pairs Oracle's data-type mapping with Oracle's SQL statements. OracleMetadataView takes both
 * fields from a new instance, and so does CurrentSysMetadataView for products other than DB2 and
 * MySQL.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbDataType.impl.OracleDBDataType;
import com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.impl.OracleSQLType;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.DBType;

/**
 * <ul>
 * <li>业务名称：Oracle数据库类型</li>
 * <li>模块名称：type抽象定义父类实现子类，重写父类方法构造函数，定义Oracle要使用到的类。</li>
 * <li>功 能：构造函数定义专属于Oracle的类</li>
 * </ul>
 */
public class OracleType extends DBType {

	public OracleType(){
		
		this.dbDataType=new OracleDBDataType();
		this.dbSqlType=new OracleSQLType();
	}
}
