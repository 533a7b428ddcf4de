package com.renrirex.iplat4j.core.sqldao;

public class SqlDaoConstants {

	/**
	 * 在循环,case语句中用来代替当前的列的关键字，例如 when 用"$end"来代替,for each 使用 "$item"来代替
	 */
	public static final String REPLACE_SIGN = "$";

}
