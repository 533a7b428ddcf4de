/*
 * Spring's AbstractRoutingDataSource calls determineCurrentLookupKey whenever a connection is
 * requested and maps the returned name to a configured target; getCurrentDataSource exposes that
 * same resolution without opening a connection.
 */
package com.renrirex.iplat4j.core.data.datasource;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 按当前线程选择的数据源名(DataSourceSelector)路由的数据源；未选择时使用缺省数据源。
 */
public class CustomerRoutingDataSource extends AbstractRoutingDataSource {

	@Override
	protected Object determineCurrentLookupKey() {
		return DataSourceSelector.getCurrentDataSourceName();
	}

	/**
	 * 当前线程路由到的目标数据源
	 */
	public DataSource getCurrentDataSource() {
		return determineTargetDataSource();
	}
}
