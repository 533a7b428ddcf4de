/*
 * Writes design-time table metadata and audits live Oracle schema objects. The write methods fill
 * TEDDBT1 item rows, TEDDBI0 index rows and EDDBT0 definitions from EiBlock rows and pass them to
 * the "dao" bean, stamping each with the session login and a 14-character timestamp.
 * insertTableItem must run before createPKIndex and updateTableIndex, because those two resolve
 * index columns through the name-to-item-sequence map it returns. Each check method takes table
 * names, queries the data-dictionary views through "namedSqlDao", and maps each table name to its
 * offending rows.
 */
package com.renrirex.iplat4j.ed.db.util;

import com.renrirex.iplat4j.common.ed.domain.TEDDBI0;
import com.renrirex.iplat4j.common.ed.domain.TEDDBT1;
import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.domain.EDDBT0;
import com.renrirex.iplat4j.ei.it.domain.EIIT00;
import com.renrirex.iplat4j.ei.it.util.EIITUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtil {
    private static Dao getDao() {
        return (Dao) PlatApplicationContext.getBean("dao");
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

	
	/**
	 * 更新数据库记录
	 * 
	 * @param eddbt0
	 */
	public static void updateTableDef(EDDBT0 eddbt0) {
		// 获取用户编号
		String userId = String.valueOf(UserSession.getLoginName());
		// 假删除标示
		eddbt0.setArchiveFlag(" ");
		// 查询表是否存在
		HashMap map = new HashMap();
		map.put("projectEname", eddbt0.getProjectEname());
		map.put("tableEname", eddbt0.getTableEname());
		// Whether this query returns anything decides insert or update. The lookup uses the
		// existing tableEname, while the stored name comes from newTableEname.
		List tableList = getDao().query("teddbt0.query", map);
		if (tableList.size() == 0) {
			// 表不存在则新增
			String tableEname = eddbt0.getNewTableEname().toUpperCase();
			// A new record takes the upper-cased newTableEname, so "tab01" is stored as "TAB01".
			// The revisor fields get a single space until a later update fills them.
			eddbt0.setTableEname(tableEname);
			// 创建人
			eddbt0.setRecCreator(userId);
			// 创建时间
			eddbt0.setRecCreateTime(DateUtils.curDateTimeStr14());
			// 修改人
			eddbt0.setRecRevisor(" ");
			// 修改时间
			eddbt0.setRecReviseTime(" ");
			// 执行insert语句
			getDao().update("teddbt0.insert", eddbt0);
		} else {
			// 1.记录修改人和时间
			// 修改人
			eddbt0.setRecRevisor(userId);
			// 修改时间
			eddbt0.setRecReviseTime(DateUtils.curDateTimeStr14());

			String newTableEname = eddbt0.getNewTableEname().toUpperCase();
			eddbt0.setNewTableEname(newTableEname);
			// The comparison is case-sensitive against the current tableEname. With current
			// "TAB01", new "tab01" becomes "TAB01" and gets a plain update, while new "tab02" goes
			// through updateTableEname.
			if (newTableEname.equals(eddbt0.getTableEname())) {
				getDao().update("EDDBT0.update", eddbt0);
			} else {
				getDao().update("EDDBT0.updateTableEname", eddbt0);
			}
		}
	}

	
	/**
	 * 新增数据库表项定义
	 * 
	 * @param block
	 * @param projectEname
	 * @param tableEname
	 */
	public static HashMap<String, Integer> insertTableItem(EiBlock block, String projectEname, String tableEname) {
		// 获取用户编号
		String userId = String.valueOf(UserSession.getLoginName());
		// 创建时间
		String curTime = DateUtils.curDateTimeStr14();
		// Keys are item English names exactly as they appear in the row. The later index methods
		// look names up upper-cased, so only upper-case names resolve there.
		HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
		int i = 0;
		// pos advances only when a record is inserted, so table item sequences stay contiguous.
		// For example, rows [field A, model X, model X, field B] give A=0, X=1, B=2.
		int pos = 0;
		// 表项信息
		TEDDBT1 teddbt1 = new TEDDBT1();
		EIIT00 bean = null;
		int count = block.getRowCount();
		// 用户记录MT表，唯一的MT表对应一条数据
		ArrayList mtlist = new ArrayList();
		// 新增表项
		for (i = 0; i < count; i++) {
			// 表项信息
			teddbt1.fromMap(block.getRow(i));
			bean = new EIIT00();
			bean.fromMap(block.getRow(i));
			// Type "0" rows are plain columns and type "1" rows come from a model table. Rows of
			// any other type are neither inserted nor mapped, and one TEDDBT1 instance is refilled
			// from each row.
			if (teddbt1.getTableItemType().equals("0")) {
				// 数据库字段
				// 表项设置
				int litemseq = EIITUtils.handleItemAdd(bean);
				// The item sequence comes from EIITUtils.handleItemAdd rather than from the row,
				// and indexMap records the same value.
				teddbt1.setItemSeq(litemseq);
				indexMap.put(bean.getItemEname(), litemseq);
				teddbt1.setTableItemSeq(pos);
				teddbt1.setProjectEname(projectEname);
				teddbt1.setTableEname(tableEname);
				// 创建人
				teddbt1.setRecCreator(userId);
				// 创建时间
				teddbt1.setRecCreateTime(curTime);
				// 修改人
				teddbt1.setRecRevisor(" ");
				// 修改时间
				teddbt1.setRecReviseTime(" ");
				getDao().insert("teddbt1.insert", teddbt1);
				pos++;
			} else if (teddbt1.getTableItemType().equals("1")) {
				indexMap.put(bean.getItemEname(), bean.getItemSeq());// MT表的item_seq统一放到index_map，后续处理联合索引用到
				// MT表
				String modelTableEname = teddbt1.getModelTableEname();
				// Only the first row for each model table name inserts a record. Later rows of the
				// same model table still put their item sequence into indexMap above.
				if (!mtlist.contains(modelTableEname)) {
					teddbt1.setTableItemSeq(pos);
					teddbt1.setItemSeq(bean.getItemSeq());
					teddbt1.setModelTableEname(modelTableEname);
					teddbt1.setTableItemType("1");
					teddbt1.setProjectEname(projectEname);
					teddbt1.setTableEname(tableEname);
					// 创建人
					teddbt1.setRecCreator(userId);
					// 创建时间
					teddbt1.setRecCreateTime(curTime);
					// 修改人
					teddbt1.setRecRevisor(" ");
					// 修改时间
					teddbt1.setRecReviseTime(" ");
					getDao().insert("teddbt1.insert", teddbt1);
					mtlist.add(modelTableEname);
					pos++;
				}
			}
		}
		return indexMap;
	}
	

	
	/**
	 * 主键索引
	 * 
	 * @param block
	 * @param projectEname
	 * @param tableEname
	 * @param map
	 */
	public static void createPKIndex(EiBlock block, String projectEname, String tableEname,
			HashMap<String, Integer> map) {
		// 获取用户编号
		String userId = String.valueOf(UserSession.getLoginName());
		// 创建时间
		String curTime = DateUtils.curDateTimeStr14();
		int i = 0;
		int count = block.getRowCount();
		// 主键,索引
		TEDDBI0 teddbi0 = new TEDDBI0();
		// Every primary-key entry shares type PK, the name tableEname + "_PK" and sort type D;
		// only indexSeq and itemSeq vary per row.
		teddbi0.setTableIndexType("PK");
		teddbi0.setIndexEname(tableEname + "_PK");
		teddbi0.setProjectEname(projectEname);
		teddbi0.setTableEname(tableEname);
		// 创建人
		teddbi0.setRecCreator(userId);
		// 创建时间
		teddbi0.setRecCreateTime(curTime);
		// 修改人
		teddbi0.setRecRevisor(" ");
		// 修改时间
		teddbi0.setRecReviseTime(" ");
		// 逻辑删除标志
		teddbi0.setArchiveFlag(" ");
		teddbi0.setItemSortType("D");

		EIIT00 bean = null;
		int seq = 0;
		// 处理当前表的主键，为表名 + "_PK"
		for (i = 0; i < count; i++) {
			// A row is a key column only when its is_pk value, as text, is exactly "true".
			if (block.getRow(i).get("is_pk") != null) {
				String ispk = block.getRow(i).get("is_pk").toString();
				if (ispk.equals("true")) {
					// 表项信息
					bean = new EIIT00();
					bean.fromMap(block.getRow(i));
					// indexSeq numbers key columns in row order, so if rows 2 and 5 are keys they
					// get 0 and 1.
					teddbi0.setIndexSeq(seq);
					// Resolves the item sequence through the insertTableItem map, using the
					// upper-cased item name.
					teddbi0.setItemSeq(map.get(bean.getItemEname().toUpperCase()));
					getDao().insert("teddbi0.insert", teddbi0);
					seq++;
				}
			}
		}
	}

	
	/**
	 * 表项索引
	 * 
	 * @param block
	 * @param projectEname
	 * @param tableEname
	 */

	public static void updateTableIndex(EiBlock block, HashMap<String, Integer> map, String projectEname,
			String tableEname) {
		// 获取用户编号
		String userId = String.valueOf(UserSession.getLoginName());
		// 创建时间
		String curTime = DateUtils.curDateTimeStr14();
		int i = 0;
		// 索引
		TEDDBI0 teddbi0 = new TEDDBI0();
		int count = block.getRowCount();
		for (i = 0; i < count; i++) {
			// Each row refills the shared TEDDBI0 first; the fields the inner loop sets then
			// override whatever that row carried.
			teddbi0.fromMap(block.getRow(i));
			String items = block.getCellStr(i, "items");
			// A row with a blank items cell produces no records.
			if (items.trim().equals(""))
				continue;
			// 索引引用项存在
			String[] itemarr = items.split(",");
			// items is split on commas without trimming. "COL_A,COL_B" yields two records with
			// indexSeq 0 and 1, but "COL_A, COL_B" looks up " COL_B" with its leading space.
			for (int k = 0; k < itemarr.length; k++) {
				teddbi0.setIndexSeq(k);
				teddbi0.setItemSeq(map.get(itemarr[k].toUpperCase()));
				teddbi0.setProjectEname(projectEname);
				teddbi0.setTableEname(tableEname);
				// 创建人
				teddbi0.setRecCreator(userId);
				// 创建时间
				teddbi0.setRecCreateTime(curTime);
				// 修改人
				teddbi0.setRecRevisor(" ");
				// 修改时间
				teddbi0.setRecReviseTime(" ");
				// 逻辑删除标志
				teddbi0.setArchiveFlag(" ");
				teddbi0.setItemSortType("D");
				getDao().insert("teddbi0.insert", teddbi0);
			}
		}
	}

	
	/**
	 * 更新EDDBT0区模表的记录
	 * 
	 * @param eddbt0
	 * @param oldProjectEname
	 */
	public static void updateTableDef(EDDBT0 eddbt0, String oldProjectEname, String pageStatus) {
		// 获取用户编号
		String userId = String.valueOf(UserSession.getLoginName());
		// 假删除标示
		eddbt0.setArchiveFlag(" ");

		// 新增表
		if (pageStatus.equals("0") || pageStatus.equals("2")) {
			// pageStatus "0" or "2" inserts without checking for an existing record, and "1"
			// updates. Any other value writes nothing to the database.
			String tableEname = eddbt0.getNewTableEname().toUpperCase();
			eddbt0.setTableEname(tableEname);
			// 创建人
			eddbt0.setRecCreator(userId);
			// 创建时间
			eddbt0.setRecCreateTime(DateUtils.curDateTimeStr14());
			// 修改人
			eddbt0.setRecRevisor(" ");
			// 修改时间
			eddbt0.setRecReviseTime(" ");
			// 执行insert语句
			getDao().update("teddbt0.insert", eddbt0);
		} else if (pageStatus.equals("1")) {
			// 1.记录修改人和时间
			// 修改人
			eddbt0.setRecRevisor(userId);
			// 修改时间
			eddbt0.setRecReviseTime(DateUtils.curDateTimeStr14());

			String newTableEname = eddbt0.getNewTableEname().toUpperCase();
			eddbt0.setNewTableEname(newTableEname);
			// 2.更新记录
			Map map = eddbt0.toMap();
			// The update statements take a map instead of the bean, so oldProjectEname can travel
			// alongside the bean's own fields.
			map.put("oldProjectEname", oldProjectEname);
			if (newTableEname.equals(eddbt0.getTableEname())) {
				getDao().update("EDDBT0.updateNew", map);
			} else {
				getDao().update("EDDBT0.updateNewTableEname", map);
			}
		}
	}


    /**
     *非空校验
     * 
     * @param list
     * @return
     */
    public static HashMap NullableCheck(List list) {
        HashMap map = new HashMap();
        NamedSqlDao sqlDao = (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao");
        for (int i = 0; i < list.size(); i++) {
            String tableName = (String) list.get(i);
            // Reports every column that Oracle marks nullable; user_tab_columns covers only the
            // connected schema's own tables.
            String sql = "select * from user_tab_columns where table_name ='" + escapeSql(tableName) + "' and nullable = 'Y'";
            List res = sqlDao.queryForList(sql);
            // Tables with no offending rows are left out, so an empty map means every listed table
            // passed.
            if (res != null && res.size() > 0) {
                map.put(tableName, res);
            }
        }
        return map;
    }

    /**
     *字段类型校验
     * 
     * @param list
     * @return
     */
    public static HashMap TypeCheck(List list) {
        HashMap map = new HashMap();
        NamedSqlDao sqlDao = (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao");
        for (int i = 0; i < list.size(); i++) {
            String tableName = (String) list.get(i);
            // Any data type other than VARCHAR2, NUMBER, CLOB or BLOB is reported, such as a DATE
            // or CHAR column.
            String sql = "select * from user_tab_columns where table_name = '" + escapeSql(tableName) + "' and data_type <> 'VARCHAR2' and data_type <> 'NUMBER' and data_type <> 'CLOB' and data_type <> 'BLOB'";
            List res = sqlDao.queryForList(sql);
            if (res != null && res.size() > 0) {
                map.put(tableName, res);
            }
        }
        return map;
    }

    /**
     *表名校验
     * 
     * @param list
     * @return
     */
    public static HashMap TableNameCheck(List list) {
        HashMap map = new HashMap();
        NamedSqlDao sqlDao = (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao");
        for (int i = 0; i < list.size(); i++) {
            String tableName = (String) list.get(i);
            // Returns the table's row only when its name is longer than 7 characters or starts
            // with neither T nor H. "FB_TAABB00" fails on both counts: it has 10 characters and
            // starts with F.
            String sql="select * from user_tables t where t.table_name = '" + escapeSql(tableName) + "' and (length(t.table_name) > 7 or (t.table_name not like 'T%' and t.table_name not like 'H%'))";
            List res = sqlDao.queryForList(sql);
            if (res != null && res.size() > 0) {
                map.put(tableName, res);
            }
        }
        return map;
    }

    /**
     *字段名校验
     * 
     * @param list
     * @return
     */
    public static HashMap ColNameCheck(List list) {
        HashMap map = new HashMap();
        for (int i = 0; i < list.size(); i++) {
            String tableName = (String) list.get(i);
            List res = colNameCheck(tableName);
            if (res != null && res.size() > 0) {
                map.put(tableName, res);
            }
        }
        return map;
    }

    /**
     *字段名校验
     * 
     * @param tableName
     * @return
     */
    public static List colNameCheck(String tableName) {
        NamedSqlDao sqlDao = (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao");
        // Flags column names longer than 30 characters or containing lower-case letters, found by
        // comparing each name with its upper-cased form.
        String sql="select * from user_tab_columns t where t.table_name = '" + escapeSql(tableName) + "' and (length(t.COLUMN_NAME) >30 or upper(t.COLUMN_NAME) <> t.COLUMN_NAME)";
        List res = sqlDao.queryForList(sql);
        return res;
    }

    /**
     *索引名校验
     * 
     * @param list
     * @return
     */
    public static HashMap IDXNameCheck(List list) {
        HashMap map = new HashMap();
        NamedSqlDao sqlDao = (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao");
        for (int i = 0; i < list.size(); i++) {
            String tableName = (String) list.get(i);
            // With escape '\', the \_ matches a literal underscore, so a primary-key constraint
            // passes only when it is named exactly tableName + "_PK".
            String sql = "select * from user_constraints t where t.table_name = '" + escapeSql(tableName) + "' and t.constraint_type = 'P' and t.constraint_name not like t.table_name||'\\_PK' escape '\\'";
            List res = sqlDao.queryForList(sql);
            // Indexes named like any constraint in the schema are left to the first query. Every
            // other index must be tableName + "_IDX" plus exactly one more character, so
            // TAB01_IDX1 passes and TAB01_IDX12 is reported.
            sql = "select * from user_indexes t where t.table_name = '" + escapeSql(tableName) + "' and t.index_name not in (select t.constraint_name from user_constraints t) and t.index_name not like t.table_name||'\\_IDX_' escape '\\'";
            List res2 = sqlDao.queryForList(sql);
            // Both lists merge into one entry per table, with primary-key findings first.
            res.addAll(res2);
            if (res != null && res.size() > 0) {
                map.put(tableName, res);
            }
        }
        return map;
    }
    
	/**
	 * Runs the index-name check on two fixed table names and discards the returned map.
	 */
	public static void main(String[] args){
		List list = new ArrayList();
		list.add("FB_TAABB00");
		list.add("FB_TCAIW01");
		IDXNameCheck(list);
	}
}
