/*
 * Picks the SQL composer for a dynamic service by the methodType in the first row of the
 * configuration's result block, then returns that composer's named SQL. SELECT, DELETE, INSERT and
 * UPDATE each go to their own composer, and each receives the same configuration and data row.
 */
package com.renrirex.iplat4j.core.data;

import com.renrirex.iplat4j.core.data.sql.NamedDeleteSqlComposer;
import com.renrirex.iplat4j.core.data.sql.NamedInsertSqlComposer;
import com.renrirex.iplat4j.core.data.sql.NamedSql;
import com.renrirex.iplat4j.core.data.sql.NamedUpdateSqlComposer;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;

import java.util.Map;

public class NamedSqlBuilder {
	public static final String DATA_OPERATE_TYPE_SELECT = "SELECT";
	public static final String DATA_OPERATE_TYPE_DELETE = "DELETE";
	public static final String DATA_OPERATE_TYPE_INSERT = "INSERT";
	public static final String DATA_OPERATE_TYPE_UPDATE = "UPDATE";

	
	public static NamedSql buildNamedSql(EiInfo serviceConfig, Map dataRow) {
		
		EiBlock resultBlock = serviceConfig.getBlock(EiConstant.resultBlock);
		// The match against the constants is exact and case-sensitive, so any other value, such as
		// "select", ends in a PlatException naming the type.
		String methodType = resultBlock.getRow(0).get("methodType").toString();
		
		NamedSql namedSql;
		
		if (methodType.equals(DATA_OPERATE_TYPE_SELECT)) {
			// NamedQuerySqlComposer.getComposer returns a new instance each call, so queries share
			// no composer state between builds.
			NamedQuerySqlComposer composer = NamedQuerySqlComposer.getComposer();
			namedSql = composer.getNamedSql(serviceConfig, dataRow);
		}else if (methodType.equals(DATA_OPERATE_TYPE_DELETE)) {
			NamedDeleteSqlComposer composer = NamedDeleteSqlComposer.getComposer();
			namedSql = composer.getNamedSql(serviceConfig, dataRow);
		}else if(methodType.equals(DATA_OPERATE_TYPE_INSERT)) {
			NamedInsertSqlComposer composer = NamedInsertSqlComposer.getComposer();
			namedSql = composer.getNamedSql(serviceConfig, dataRow);
		}else if(methodType.equals(DATA_OPERATE_TYPE_UPDATE)) {
			NamedUpdateSqlComposer composer = NamedUpdateSqlComposer.getComposer();
			namedSql = composer.getNamedSql(serviceConfig, dataRow);
		}else {
			throw new PlatException(methodType+" is not supported!");
		}
		
		return namedSql;
	}
}
