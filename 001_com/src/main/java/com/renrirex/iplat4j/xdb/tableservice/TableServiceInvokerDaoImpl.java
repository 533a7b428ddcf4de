/*
 * Carries out generic table operations driven by entries in an EiInfo. list pages through rows
 * using filter, offset and limit entries prefixed by methodName. view and edit load one row by
 * keyName/keyValue, and viewDesc looks up that row's description. delete removes keyed rows,
 * execute runs the methodName statement once per row, and save inserts the add block and updates
 * the edit block. Row access goes through the TableSqlDao, and table defaults such as the default
 * limit, the noCount flag and the column metadata come from the DbDict; both are injected by
 * setters. Every operation except viewDesc writes into the passed EiInfo and returns it.
 */
package com.renrirex.iplat4j.xdb.tableservice;

import com.renrirex.iplat4j.core.LangUtils;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.data.model.sql.TableServiceInvoker;
import com.renrirex.iplat4j.xdb.dbdict.DbDict;
import com.renrirex.iplat4j.xdb.sqldao.TableSqlDao;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class TableServiceInvokerDaoImpl implements TableServiceInvoker{
	private static final Logger logger = Logger.getLogger(TableServiceInvokerDaoImpl.class);

    private TableSqlDao tableSqlDao;
    private DbDict dbDict;

    public DbDict getDbDict() {
        return dbDict;
    }

    public void setDbDict(DbDict dbDict) {
        this.dbDict = dbDict;
    }

    public EiInfo list(String tableName, EiInfo eiInfo) {
		if(logger.isDebugEnabled()) {
            logger.debug("list(String, EiInfo) - start");
            logger.debug("list(String, EiInfo) - tableName=" + tableName + ", eiInfo=" + eiInfo);
        }
        
        try {
            String methodName = eiInfo.getString("methodName");
            // Filter values and their operators are each read from row 0 of a block named
            // methodName, then the separator, then "filter" or "filterop".
            Map filter = eiInfo.getRow(methodName+EiConstant.separator+"filter",0);
            Map filterop = eiInfo.getRow(methodName+EiConstant.separator+"filterop", 0);
            int offset = eiInfo.getInt(methodName+EiConstant.separator+"offset");
            int limit = eiInfo.getInt(methodName+EiConstant.separator+"limit");
            // A limit of zero or less falls back to the table's default limit from the DbDict.
            if (limit <= 0) {
                limit = dbDict.getTableMetaData(tableName).getDefLimit();
            }
            // With no selectFields every column is selected ("*"); with no orderBy an empty string
            // is passed on.
            String selectFields = StringUtils.defaultIfEmpty(eiInfo.getString(methodName+EiConstant.separator+"selectFields"), "*");
            String orderBy = StringUtils.defaultIfEmpty(eiInfo.getString(methodName+EiConstant.separator+"orderBy"), "");

            // The filter is run through filterEmptyMap before the count, so the count and the row
            // query get the same filter.
            filter = LangUtils.filterEmptyMap(filter);
            // The total count and the paging fields are computed only when the table metadata has
            // no "noCount" entry; otherwise the rows are fetched with the offset as given and no
            // paging fields are written.
            if(dbDict.getTableMetaData(tableName).get("noCount") == null){
                int count = tableSqlDao.listCount(tableName, methodName, filter, filterop);

                eiInfo.set(methodName + "-totalcount",String.valueOf(count));

                // An offset past the end goes back to the first page: count 25 and offset 30 give
                // offset 0, and a count of 0 resets any offset of zero or more to 0.
                if (offset >= count) {
                    offset = 0;
                }

                // paging information returned to the caller
                int curPagesize = 1;
                int totalPagesize = 1;
                int preOffset = 0;
                int lastOffset = 0;
                // Example with count 25, limit 10 and offset 20: curPagesize 3, totalPagesize
                // 24/10+1 = 3, preOffset 10, lastOffset 20. With count 0, (0-1)/10 truncates to 0,
                // so totalPagesize is 1 and lastOffset is 0. If the default limit is also 0 or
                // less, this guard keeps every page value at 1 or 0.
                if (limit > 0) {
                    curPagesize = offset / limit + 1;
                    totalPagesize = (count - 1) / limit + 1;
                    preOffset = (offset == 0) ? 0 : offset - limit;
                    lastOffset = (totalPagesize - 1) * limit;
                }

                // The corrected offset and the resolved limit overwrite the caller's inputs under
                // the same keys, so the caller sees the values the query actually used.
                eiInfo.set(methodName + EiConstant.separator + "offset", String.valueOf(offset));
                eiInfo.set(methodName + EiConstant.separator + "limit", String.valueOf(limit));
                eiInfo.set(methodName + EiConstant.separator + "totalPagesize", String.valueOf(totalPagesize));
                eiInfo.set(methodName + EiConstant.separator + "curPagesize", String.valueOf(curPagesize));
                eiInfo.set(methodName + EiConstant.separator + "preOffset", String.valueOf(preOffset));
                // nextOffset is always offset plus limit, even on the last page; count 25, offset
                // 20 and limit 10 give 30.
                eiInfo.set(methodName + EiConstant.separator + "nextOffset", String.valueOf(offset + limit));
                eiInfo.set(methodName + EiConstant.separator + "lastOffset", String.valueOf(lastOffset));
                eiInfo.set(methodName + EiConstant.separator + "orderBy", String.valueOf(orderBy));
            }

            List list = tableSqlDao.list(tableName, methodName, filter, filterop, offset, limit, selectFields, orderBy);
            eiInfo.addRows(methodName, list);
        } catch (Exception e){
            throw new PlatException("E_Plat_DatabaseError");
        }

        if(logger.isDebugEnabled()) {
            logger.debug("list(String, EiInfo) - end");
            logger.debug("list(String, EiInfo) - tableName=" + tableName + ", eiInfo=" + eiInfo);
        }
        return eiInfo;
	}



	public EiInfo view(String tableName, EiInfo eiInfo) {
        if(logger.isDebugEnabled()) {
            logger.debug("view(String, EiInfo) - start");
            logger.debug("view(String, EiInfo) - tableName=" + tableName + ", eiInfo=" + eiInfo);
        }

        String key = eiInfo.getString("keyName");
        String value = eiInfo.getString("keyValue");
        // keyName and keyValue are turned into a primary key map for the lookup; unlike edit,
        // nulls are not rejected before this point.
        Map pkmap = LangUtils.convertMap(key, value);
        Map row = tableSqlDao.retrieve(tableName, pkmap);
        if (row == null) {
            if(logger.isDebugEnabled()) {
                logger.debug("view(String, EiInfo) not found - key=" + key + ", value=" + value);
            }
            // A key that matches no row is reported as E_Plat_ObjectNotFound, and no block is
            // added.
            throw new PlatException("E_Plat_ObjectNotFound");
        }

        EiBlock eiBlock = new EiBlock("view");
        eiBlock.addRow(row);
        eiInfo.addBlock(eiBlock);

        if(logger.isDebugEnabled()) {
            logger.debug("retrieve(String, EiInfo) - end");
            logger.debug("view(String, EiInfo) - returnEiInfo=" + eiInfo);
        }
        return eiInfo;
    }



    public EiInfo add(String tableName, EiInfo eiInfo) {
		if(logger.isDebugEnabled()) {
			logger.debug("add(String, EiInfo) - start");
			logger.debug("add(String, EiInfo) - tableName=" + tableName + ", eiInfo=" + eiInfo);
		}
		// The block is built from all of the table's column metadata and renamed "add". No rows
		// are added here, so the caller gets the field definitions for a new record.
		EiBlockMeta blockMeta = dbDict.getTableMetaData(tableName).getAllMeta();
		EiBlock block = new EiBlock(blockMeta);
        block.getBlockMeta().setBlockId("add");
        eiInfo.addBlock(block);
		if(logger.isDebugEnabled()) {
			logger.debug("add(String, EiInfo) - end");
			logger.debug("add(String, EiInfo) - block=" + block);
		}
		return eiInfo;
	}




	public EiInfo edit(String tableName, EiInfo eiInfo) {
		if(logger.isDebugEnabled()) {
			logger.debug("edit(String, EiInfo) - start");
			logger.debug("edit(String, EiInfo) - tableName=" + tableName + ", eiInfo=" + eiInfo);
		}

        String key = eiInfo.getString("keyName");
        String value = eiInfo.getString("keyValue");
        // A missing keyName or keyValue is rejected with E_Plat_ParameterError before any lookup.
        if (key == null || value == null) {
            throw new PlatException("E_Plat_ParameterError");
        }
        Map pkmap = LangUtils.convertMap(key, value);
        Map row = tableSqlDao.retrieve(tableName, pkmap);
        if (row == null) {
            if(logger.isDebugEnabled()) {
                logger.debug("edit(String, EiInfo) not found - key=" + key + ", value=" + value);
            }
            throw new PlatException("E_Plat_ObjectNotFound");
        }

        EiBlock eiBlock = new EiBlock("edit");
        eiBlock.addRow(row);
        eiInfo.addBlock(eiBlock);

        if(logger.isDebugEnabled()) {
            logger.debug("edit(String, EiInfo) - end");
            logger.debug("edit(String, EiInfo) - returnEiInfo=" + eiInfo);
        }
        return eiInfo;
    }


    public EiInfo delete(String tableName, EiInfo eiInfo) {
        if(logger.isDebugEnabled()) {
            logger.debug("delete(String, EiInfo) - start");
            logger.debug("delete(String, EiInfo) - tableName=" + tableName + ", eiInfo=" + eiInfo);
        }
        String key = eiInfo.getString("keyName");
        String value = eiInfo.getString("keyValue");
        // getMultiPkList turns keyName and keyValue into a list of key maps, and each map is
        // passed to its own delete call, in list order.
        List pkslist = LangUtils.getMultiPkList(key, value);
        for (int i = 0; i < pkslist.size(); i++) {
            tableSqlDao.delete(tableName, (Map)pkslist.get(i));
        }

        // The success message is set only after every delete has returned.
        eiInfo.setMsg(I18nMessages.getText("msg.delete.success"));
        if(logger.isDebugEnabled()) {
            logger.debug("delete(String, EiInfo) - end");
        }
        return eiInfo;
    }


    /* (non Javadoc)
     *
     * 		对 methodName 块中的每一行执行 methodName 对应的语句.
     * @param tableName
     * @param eiInfo
     * @return EiInfo
     * @see com.renrirex.iplat4j.core.data.model.sql.TableServiceInvoker#execute(java.lang.String, com.renrirex.iplat4j.core.ei.EiInfo)
     */
    public EiInfo execute(String tableName, EiInfo eiInfo) {
        if(logger.isDebugEnabled()) {
            logger.debug("execute(String, EiInfo) - start");
        }
        String methodName = eiInfo.getString("methodName");
        // There is no null check here, so a block named methodName must be present in the EiInfo.
        List list = eiInfo.getBlock(methodName).getRows();


        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            // The statement chosen by methodName runs once for each row, with that row's map as
            // its parameters.
            tableSqlDao.execute(tableName, methodName,map);
        }

        eiInfo.setMsg(I18nMessages.getText("msg.execute.success"));
        if(logger.isDebugEnabled()) {
            logger.debug("execute(String, EiInfo) - end");
        }
        return eiInfo;
    }


    public EiInfo viewDesc(String tableName, EiInfo eiInfo) {
        if(logger.isDebugEnabled()) {
            logger.debug("retrieveDesc(String, EiInfo) - start");
            logger.debug("viewDesc(String, EiInfo) - tableName=" + tableName + ", eiInfo=" + eiInfo);
        }

        String key = eiInfo.getString("keyName");
        String value = eiInfo.getString("keyValue");
        Map pkmap = LangUtils.convertMap(key, value);
        String desc = tableSqlDao.retrieveDesc(tableName, pkmap);

        // The result is a new EiInfo, not the input, and the description is stored under the
        // keyName string itself as its key.
        EiInfo returnEiInfo = new EiInfo();
        returnEiInfo.set(key, desc);

        if(logger.isDebugEnabled()) {
            logger.debug("retrieveDesc(String, EiInfo) - end");
            logger.debug("viewDesc(String, EiInfo) - returnEiInfo=" + returnEiInfo);
        }
        return returnEiInfo;
    }


	/*
	 * 保存修改或者新增的内容.最多只能处理2个Block，分别是edit和add.
	 **/
	public EiInfo save(String tableName, EiInfo eiInfo) {
		if(logger.isDebugEnabled()) {
			logger.debug("save(String, EiInfo) - tableName=" + tableName + ", eiInfo=" + eiInfo);
		}
		// All add rows are created before any edit rows are updated, and either block may be
		// absent.
		if(eiInfo.getBlock("add")!=null){
			List list = eiInfo.getBlock("add").getRows();        	
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				tableSqlDao.create(tableName, map);
			}
		}

		if(eiInfo.getBlock("edit")!=null){
			List list = eiInfo.getBlock("edit").getRows();        	
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				tableSqlDao.update(tableName, map);
			}
		}
		// The success message is set even when neither block was present.
		eiInfo.setMsg(I18nMessages.getText("msg.save.success"));
		if(logger.isDebugEnabled()) {
			logger.debug("save(String, EiInfo) - end");
		}
		return eiInfo;
	}
	public TableSqlDao getTableSqlDao() {
		return tableSqlDao;
	}
	public void setTableSqlDao(TableSqlDao tableSqlDao) {
		this.tableSqlDao = tableSqlDao;
	}

}
