/*
 * Loads text resources for one provider from a database table into the inherited resources map,
 * keyed by resource id plus suffix. Each row comes back through namedSqlDao and is stored under
 * its no column and under its key column, so either id finds the same value. loadResources reads
 * all of the provider's rows, refreshResources reads only rows created or revised in a time window
 * around the last refresh, and isChanged reports whether any row carries the change status.
 * tableName and namedSqlDao have to be set before any of these run; column names default to the
 * suggested schema and can be changed through the setters.
 */
package com.renrirex.iplat4j.core.resource.impl;

import com.renrirex.iplat4j.core.resource.util.ResourceUtils;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 数据库资源提供者
 * 数据建议结构：
 * <pre>
	CREATE TABLE eprt_e_resource
	(
	   fproviderkey			varchar(50), 
	   fsuffix 				varchar(50), 
	   fkey     			varchar(100), 
	   fno	                varchar(100), 
	   fvalue   			varchar(100), 
	   rec_create_time 		varchar(20), 
	   rec_revise_time 		varchar(20), 
	   PRIMARY KEY (fproviderkey,fkey,fsuffix)
	) engine=innodb default charset=utf8;
 * </pre>
 */
public class DbResourceProviderImpl extends AbstractResourceProviderImpl {
	private static final Logger logger = Logger.getLogger(DbResourceProviderImpl.class);
    private NamedSqlDao namedSqlDao;
	/**
	 * Concatenated directly into every query, so it has to be set before loading or checking.
	 */
	private String tableName; // 数据表名
	/**
	 * Rows are filtered by this column equal to the inherited providerId, which lets several
	 * providers share one table.
	 */
	private String providerkeyColumn  = "fproviderkey"; 
	/**
	 * Second identifier column; a row with a non-blank value here is also stored under it,
	 * alongside its key column.
	 */
	private String noColumn  = "fno"; 
	private String keyColumn = "fkey"; // key列名
	private String valueColumn = "fvalue"; // value列名
	private String suffixColumn = "fsuffix"; // locale列名
	private String statusColumn = "fstatus";
	private String createTimeColumn  = "rec_create_time";
	private String reviseTimeColumn  = "rec_revise_time";

	
	private String changeStatus = "1"; // 变更状态
	private String nochangeStatus = "0"; // 非变更状态
	
	public String getKeyColumn() {
		return keyColumn;
	}
	public void setKeyColumn(String keyColumn) {
		this.keyColumn = keyColumn;
	}
	public String getSuffixColumn() {
		return suffixColumn;
	}
	public void setSuffixColumn(String localeColumn) {
		this.suffixColumn = localeColumn;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String table) {
		this.tableName = table;
	}
	public String getValueColumn() {
		return valueColumn;
	}
	public void setValueColumn(String valueColumn) {
		this.valueColumn = valueColumn;
	}
	/**
	 * Counts this provider's rows whose status column equals changeStatus; any count above zero
	 * gives true, zero gives false.
	 */
	public boolean isChanged() {
		if (logger.isDebugEnabled()) {
			logger.debug("isChanged() - start");
		}
		String sql = "SELECT count(*) FROM " + tableName + " WHERE " + providerkeyColumn + "='" + providerId + "' AND "+ statusColumn + "='" + changeStatus + "'";
		int count = this.namedSqlDao.queryForInt(sql);
		if(count > 0) {
			if (logger.isDebugEnabled()) {
				logger.debug("isChanged() - end");
			}
			return true;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("isChanged() - end");
		}
		return false;
	}

	public void loadResources() {
		if (logger.isDebugEnabled()) {
			logger.debug("loadResources() - start");
		}
		String sql = "SELECT * FROM " + tableName + " WHERE " + providerkeyColumn + "='" + providerId + "'";
		// Rows whose composite key is already in the map overwrite it, but this method removes no
		// entries for rows that have been deleted.
		loadResourcesBySql(sql);
		// updateStatus is empty here and runs after each load, so a subclass can override it to
		// act on the rows just read.
		updateStatus();
		if (logger.isDebugEnabled()) {
			logger.debug("loadResources() - end");
		}
	}
	
	public void refreshResources() {
		if (logger.isDebugEnabled()) {
			logger.debug("refreshResources() - start");
		}
		// Timestamps use the fixed-width yyyyMMddHHmmss form, so comparing them as strings in the
		// query orders them the same way as the times.
		SimpleDateFormat formatter   = new SimpleDateFormat("yyyyMMddHHmmss");
		long now = System.currentTimeMillis();
		// The window runs from 30 seconds before the previous refresh to 30 seconds after now;
		// e.g. a previous refresh at 10:00:00 and a call at 10:05:00 selects stamps after 09:59:30
		// and before 10:05:30. Because lastRefreshTime moves to now, consecutive windows overlap
		// by 60 seconds, and a row caught twice just rewrites the same entries.
		String startCheckTime  = formatter.format(new Date(this.lastRefreshTime-30*1000));
		String endCheckTime  = formatter.format(new Date(now+30*1000));
		this.lastRefreshTime = now;
		// A row qualifies when its revise or its create time is after the start and both are
		// before the end; the strict comparisons leave out a stamp exactly on either bound.
		String sql = "SELECT * FROM " + getTableName() + " WHERE "+ getProviderkeyColumn() + "='" + providerId + "' AND ("+ getReviseTimeColumn() + ">'" + startCheckTime + "'" +" OR "+ getCreateTimeColumn() + ">'" + startCheckTime + "')"
				+" AND " + getReviseTimeColumn() + "<'" + endCheckTime + "'" +" AND "+ getCreateTimeColumn() + "<'" + endCheckTime + "'";
		loadResourcesBySql(sql);
		updateStatus();
		if (logger.isDebugEnabled()) {
			logger.debug("refreshResources() - end");
		}
	}
	protected void updateStatus() {};
    /**
     * Walks each row map the DAO returns and reads the four configured columns as Strings.
     */
    private void loadResourcesBySql(String sql) {
        if (logger.isDebugEnabled()) {
            logger.debug("loadResourcesBySql(String) - start");
            logger.debug("loadResourcesBySql(String) - sql=" + sql);
        }
        List list = this.namedSqlDao.queryForList(sql);
        if (logger.isDebugEnabled()) {
            logger.debug("loadResourcesBySql(String) - list.size()=" + list.size());
        }
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            String no = (String) map.get(noColumn);
            String key = (String) map.get(keyColumn);
            String value = (String) map.get(valueColumn);
            String suffix  = (String) map.get(suffixColumn);
            if (logger.isDebugEnabled()) {
                logger.debug("loadResourcesBySql(String) - i=" + i + ", key=" + key + ", value=" + value + ", locale=" + suffix);
            }
            // Blank or missing ids are skipped, so a row with both blank adds nothing; when two
            // rows give the same id and suffix, the later row wins.
            if (no != null && !no.trim().equals("")) {
                resources.put(ResourceUtils.resourceKey(no, suffix), value);
            }
            if (key != null && !key.trim().equals("")) {
                resources.put(ResourceUtils.resourceKey(key, suffix), value);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("loadResourcesBySql(String) - end");
        }
    } 
	public String getStatusColumn() {
		return statusColumn;
	}
	public void setStatusColumn(String statusColumn) {
		this.statusColumn = statusColumn;
	}
	public NamedSqlDao getNamedSqlDao() {
		return namedSqlDao;
	}
	public void setNamedSqlDao(NamedSqlDao namedSqlDao) {
		this.namedSqlDao = namedSqlDao;
	}
	public String getProviderkeyColumn() {
		return providerkeyColumn;
	}
	public void setProviderkeyColumn(String moduleKeyColumn) {
		this.providerkeyColumn = moduleKeyColumn;
	}
	public String getChangeStatus() {
		return changeStatus;
	}
	public void setChangeStatus(String changeStatus) {
		this.changeStatus = changeStatus;
	}
	public String getNoColumn() {
		return noColumn;
	}
	public void setNoColumn(String noColumn) {
		this.noColumn = noColumn;
	}
	public String getCreateTimeColumn() {
		return createTimeColumn;
	}
	public void setCreateTimeColumn(String createTimeColumn) {
		this.createTimeColumn = createTimeColumn;
	}
	public String getReviseTimeColumn() {
		return reviseTimeColumn;
	}
	public void setReviseTimeColumn(String reviseTimeColumn) {
		this.reviseTimeColumn = reviseTimeColumn;
	}

	public String getValueByProject(String key, String project) {
		return null;
	}

	public String getValueByModule(String key, String module) {
		return null;
	}

	public String getValueByModule(String key, String module, String projectEname) {
		return null;
	}

	/**
	 * Looks up the English project name as an ordinary resource key through the inherited
	 * getValue.
	 */
	public String getProjectCname(String projectEname) {
		return getValue(projectEname);
	}
}
