/*
 * Supplies MySQL's data-type mapping and SQL statements. It extends DB2Type, whose constructor
 * runs first and sets DB2 helpers that these assignments then replace.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbDataType.impl.MySqlDBDataType;
import com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.impl.MySqlDBSqlType;

/**
 * <ul>
 * <li>业务名称：MySql数据库类型</li>
 * <li>模块名称：type抽象定义父类实现子类，重写父类方法构造函数，定义MySql要使用到的类。</li>
 * <li>功 能：构造函数定义专属于MySql的类</li>
 * </ul>
 */
public class MySqlType extends DB2Type {

	public MySqlType() {

		this.dbDataType = new MySqlDBDataType();
		this.dbSqlType = new MySqlDBSqlType();
	}

}
