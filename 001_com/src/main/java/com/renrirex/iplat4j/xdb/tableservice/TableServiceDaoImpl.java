/*
 * Binds one table name to a TableServiceInvoker. Each of the eight TableService operations passes
 * the incoming EiInfo and the configured tableName to the invoker method of the same name and
 * returns its result unchanged. The table name and the invoker come in through setters, so both
 * must be set before any operation is called.
 */
package com.renrirex.iplat4j.xdb.tableservice;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.data.model.sql.TableService;
import com.renrirex.iplat4j.core.data.model.sql.TableServiceInvoker;
import com.renrirex.iplat4j.xdb.sqldao.TableSqlDao;

public class TableServiceDaoImpl implements TableService {
    private TableSqlDao tableSqlDao;
    /**
     * Table that every forwarded call targets; it is passed on as it stands, so an unset name
     * reaches the invoker as null.
     */
    private String tableName;
    /**
     * Receives every operation; if an operation runs before setTableServiceInvoker, this is still
     * null and the call throws NullPointerException.
     */
    private TableServiceInvoker tableServiceInvoker;

    @Override
    public EiInfo add(EiInfo eiInfo) {
        return tableServiceInvoker.add(tableName, eiInfo);
    }

    @Override
    public EiInfo delete(EiInfo eiInfo) {
        return tableServiceInvoker.delete(tableName, eiInfo);
    }

    @Override
    public EiInfo list(EiInfo eiInfo) {
        return tableServiceInvoker.list(tableName, eiInfo);
    }

    @Override
    public EiInfo view(EiInfo eiInfo) {
        return tableServiceInvoker.view(tableName, eiInfo);
    }

    @Override
    public EiInfo viewDesc(EiInfo eiInfo) {
        return tableServiceInvoker.viewDesc(tableName, eiInfo);
    }

    @Override
    public EiInfo edit(EiInfo eiInfo) {
        return tableServiceInvoker.edit(tableName, eiInfo);
    }

    @Override
    public EiInfo save(EiInfo eiInfo) {
        return tableServiceInvoker.save(tableName, eiInfo);
    }

    @Override
    public EiInfo execute(EiInfo eiInfo) {
        return tableServiceInvoker.execute(tableName, eiInfo);
    }

    public TableSqlDao getTableSqlDao() {
        return tableSqlDao;
    }

    public void setTableSqlDao(TableSqlDao tableSqlDao) {
        this.tableSqlDao = tableSqlDao;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public TableServiceInvoker getTableServiceInvoker() {
        return tableServiceInvoker;
    }

    public void setTableServiceInvoker(TableServiceInvoker tableServiceInvoker) {
        this.tableServiceInvoker = tableServiceInvoker;
    }
}
