/*
 * Picks the concrete metadata reader: the four-argument method builds an OracleMetadataView from
 * JDBC settings, while the project-name method returns a TTAMetadataView typed as the dbToolUtil
 * package's DBMetadataView.
 */
package com.renrirex.iplat4j.eu.dbUtil;

public class DBMetadataViewFactory {
	public static DBMetadataView getDbMetadataView(final String jdbcDriver,final String jdbcUrl,final String username,final String password){
		DBMetadataView dbMetadataView=new OracleMetadataView(jdbcDriver,jdbcUrl,username,password);
		return dbMetadataView;
	}
	public static com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView getDbMetadataView(final String projectEname){
		com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView dbMetadataView=new TTAMetadataView(projectEname);
		return dbMetadataView;
	}

}
