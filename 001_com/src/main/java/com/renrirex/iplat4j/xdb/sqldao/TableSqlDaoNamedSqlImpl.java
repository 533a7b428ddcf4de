/*
 * Wraps single-table CRUD operations over a named-parameter SQL executor. Each method turns the
 * keys of the caller's parameter map into a field list. It then takes SQL either generated by
 * DbDictUtils or stored in the table's metadata under a key, and gets parameter types from the
 * data dictionary. SQL, map and types then go to NamedSqlDao. Both dbDict and namedSqlDao must be
 * set before any operation runs; write methods wrap executor failures in PlatException, while read
 * methods let them pass through.
 */
package com.renrirex.iplat4j.xdb.sqldao;

import com.renrirex.iplat4j.core.LangUtils;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.xdb.dbdict.DbDict;
import com.renrirex.iplat4j.xdb.dbdict.util.DbDictUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * 执行数据库命名脚本，达到封装数据库CRUD操作
 * 
 */
public class TableSqlDaoNamedSqlImpl implements TableSqlDao {

	//数据字典
	private DbDict dbDict;
         //数据库命名脚本
	private NamedSqlDao namedSqlDao;

	public DbDict getDbDict() {
		return dbDict;
	}

	public void setDbDict(DbDict dbDict) {
		this.dbDict = dbDict;
	}

	public void setNamedSqlDao(NamedSqlDao namedSqlDao) {
		this.namedSqlDao = namedSqlDao;
	}

	public NamedSqlDao getNamedSqlDao() {
		return namedSqlDao;
	}

	/**
	 * An all-empty map fails with E_DAO_BlankData before any SQL is built, so the insert only ever
	 * lists the keys that survive filterEmptyMap.
	 */
	public void create(String tableName, Map map) {

                //过滤映射map中键值为空的元素
		map = LangUtils.filterEmptyMap(map);
		if (map.size() == 0)
			throw new PlatException("E_DAO_BlankData");
                //生成map中的键字段串
		String fieldNames = LangUtils.getMapKeys(map);
                //生成create sql,格式:insert into tableName (字段名) values (值)
		String createSql = DbDictUtils.genCreateSql(tableName, fieldNames);
                //生成类型对象Map<String,String>
		Map types = dbDict.getFieldTypes(tableName, fieldNames);

		try {
			namedSqlDao.execute(createSql, map, types);
		} catch (Exception e) {
			throw new PlatException("E_DAO_CreateError", e);
		}

	}

	/**
	 * The remaining keys become the where conditions, but their parameters are typed from the
	 * table's primary-key types, not from the types of the fields named in the map.
	 */
	public void delete(String tableName, Map map) {

		map = LangUtils.filterNullMap(map);
		if (map.size() == 0)
			throw new PlatException("E_DAO_BlankData");
               //生成map中的键字段串
		String fieldNames = LangUtils.getMapKeys(map);
              
               //生成delete sql,格式: delete from tableName where 1=1 and map的键名=:map的键值  and ... 
		String deleteSql = DbDictUtils.genDeleteSql(tableName, fieldNames);
                //获取表的主键字段类型Map<String,String>
		Map types = dbDict.getTableMetaData(tableName).getPkTypes();

		try {
			namedSqlDao.execute(deleteSql, map, types);
		} catch (Exception e) {
			throw new PlatException("E_DAO_DeleteError", e);
		}

	}

        /**
         * 执行表元数据中sqlKey对应的sql
         *
         * @param tableName
         * @param sqlKey
         * @param map
         */
	public void execute(String tableName, String sqlKey, Map map) {
		// Uses filterNullMap, as delete and update do, not the filterEmptyMap used by create.
		map = LangUtils.filterNullMap(map);
		if (map.size() == 0)
			throw new PlatException("E_DAO_BlankData");

		String fieldNames = LangUtils.getMapKeys(map);
		Map types = dbDict.getFieldTypes(tableName, fieldNames);
		// The statement comes from the table metadata under sqlKey, and the filtered map supplies
		// its named parameters.
		String executeSql = dbDict.getTableMetaData(tableName).getSql(sqlKey);

		try {
			namedSqlDao.execute(executeSql, map, types);
		} catch (Exception e) {
			throw new PlatException("E_DAO_ExecuteError", e);
		}

	}

	public List list(String tableName, String sqlKey, Map filter,
			Map filterops, int offset, int limit, String selectFields,
			String orderBy) {
		// Negative offsets clamp to 0, and a limit of 0 or less falls back to the table default,
		// so offset -5 with limit 0 reads from row 0 with getDefLimit rows.
		if (offset < 0)
			offset = 0;

		if (limit <= 0)
			limit = dbDict.getTableMetaData(tableName).getDefLimit();

		String fieldNames = LangUtils.getMapKeys(filter);
		Map types = dbDict.getFieldTypes(tableName, fieldNames);
		String listSql = "";
		if (StringUtils.isEmpty(sqlKey)) {
			listSql = DbDictUtils.genListSql(tableName, fieldNames, selectFields);
		} else {
			listSql = dbDict.getTableMetaData(tableName).getSql(sqlKey);
			// A lookup result equal to the key itself is treated as no stored SQL, and the
			// generated list SQL is used instead.
			if (listSql.equals(sqlKey))
				listSql = DbDictUtils.genListSql(tableName, fieldNames,
						selectFields);
		}
		// orderBy is concatenated into the SQL text rather than bound as a parameter, so it is
		// appended only after checkOrderBy accepts it.
		if (!StringUtils.isEmpty(orderBy))
			listSql += " ORDER BY " + checkOrderBy(tableName, orderBy);

		List list = new ArrayList();
		// If the text holds $offset$ or $limit$ after its first character, the number is written
		// into the text and queryForList gets no paging arguments. For example, "LIMIT $limit$"
		// with limit 20 becomes "LIMIT 20". Otherwise offset and limit are passed for the executor
		// to page.
		boolean autoLimit = true;
		if (listSql.indexOf("$offset$") > 0) {
			listSql = StringUtils.replace(listSql, "$offset$", String
							.valueOf(offset));
			autoLimit = false;
		}
		if (listSql.indexOf("$limit$") > 0) {
			listSql = StringUtils.replace(listSql, "$limit$", String
							.valueOf(limit));
			autoLimit = false;
		}

		if (autoLimit)
			list = this.namedSqlDao.queryForList(listSql, filter, types,
					offset, limit);
		else
			list = this.namedSqlDao.queryForList(listSql, filter, types);

		return list;
	}

	/**
	 * 排序串只接受表的字段名（不分大小写），各可带ASC/DESC，以逗号分隔
	 */
	private String checkOrderBy(String tableName, String orderBy) {
		// Column names are lowercased so the check against orderBy words ignores case.
		Set names = new HashSet();
		for (Iterator it = dbDict.getTableMetaData(tableName).getAllMeta().getMetas().keySet().iterator(); it.hasNext();)
			names.add(((String) it.next()).toLowerCase());
		// For "name DESC, id", the items are "name DESC" and " id". Whitespace splitting yields
		// ["name","DESC"] and ["id"], and both pass if name and id are columns; any third word or
		// an unknown direction throws.
		String[] items = StringUtils.split(orderBy, ",");
		for (int i = 0; i < items.length; i++) {
			String[] words = StringUtils.split(items[i]);
			if (words.length == 0 || words.length > 2 || !names.contains(words[0].toLowerCase())
					|| (words.length == 2 && !"ASC".equalsIgnoreCase(words[1]) && !"DESC".equalsIgnoreCase(words[1])))
				throw new PlatException("E_Plat_ParameterError");
		}
		// The string is returned unchanged, so the caller's casing and spacing reach the SQL.
		return orderBy;
	}

	/**
	 * Looks for stored SQL under sqlKey plus ".count", e.g. "byDept.count". It generates count SQL
	 * when sqlKey is empty or nothing is stored.
	 */
	public int listCount(String tableName, String sqlKey, Map filter,
			Map filterops) {
		String fieldNames = LangUtils.getMapKeys(filter);
		Map types = dbDict.getFieldTypes(tableName, fieldNames);
		String listcountSql = "";
		if (StringUtils.isEmpty(sqlKey)) {
			listcountSql = DbDictUtils.genListCountSql(tableName, fieldNames);
		} else {
			listcountSql = dbDict.getTableMetaData(tableName).getSql(
					sqlKey + ".count");
			if (listcountSql.equals(sqlKey + ".count"))
				listcountSql = DbDictUtils.genListCountSql(tableName,
						fieldNames);
		}

		int count = this.namedSqlDao.queryForInt(listcountSql, filter, types);

		return count;
	}

	public Map retrieve(String tableName, Map map) {
		// Selects every column.
		return retrieve(tableName, "*", map);
	}

        /**
        搜索
         * @param tableName 表名称
         * @param selectFields 字段
         * @param map 查询参数
         */
	public Map retrieve(String tableName, String selectFields, Map map) {
                //获取查询字段集合串，跟据表名和字段名生成SQL 以及参数类型Map
		String fieldNames = LangUtils.getMapKeys(map);
		// The map's keys name the where fields and its values are bound to them.
		String retrieveSql = DbDictUtils.genRetrieveSql(tableName, fieldNames, selectFields);
		Map types = dbDict.getFieldTypes(tableName, fieldNames);

		return this.namedSqlDao.queryForMap(retrieveSql, map, types);

	}

	public Map queryForMap(String tableName, String sqlKey, Map map) {
		String fieldNames = LangUtils.getMapKeys(map);
		Map types = dbDict.getFieldTypes(tableName, fieldNames);
		// Unlike list and listCount, there is no fallback, so whatever getSql returns for sqlKey
		// is executed.
		String querySql = dbDict.getTableMetaData(tableName).getSql(sqlKey);

		return this.namedSqlDao.queryForMap(querySql, map, types);

	}

	public String retrieveDesc(String tableName, Map map) {
		String fieldNames = LangUtils.getMapKeys(map);
		// The select list is just the table's description field, and queryForString returns that
		// single value.
		String descFieldName = dbDict.getTableMetaData(tableName).getDescFieldName();

                //通过表名称以及字段元数据集合以及查询字段集合生成查询sql
		String retrieveSql = DbDictUtils.genRetrieveSql(tableName, fieldNames,
				descFieldName);
		Map types = dbDict.getFieldTypes(tableName, fieldNames);

		return this.namedSqlDao.queryForString(retrieveSql, map, types);

	}

	public void update(String tableName, Map map) {
		map = LangUtils.filterNullMap(map);
		if (map.size() == 0)
			throw new PlatException("E_DAO_BlankData");

                //获取主键字段串
		String pkNames = dbDict.getTableMetaData(tableName).getPkNames();
		String fieldNames = LangUtils.getMapKeys(map);

               //生成更新sql
		String updateSql = DbDictUtils.genUpdateSql(tableName, fieldNames,pkNames);
                //生成参数类型Map
		Map types = dbDict.getFieldTypes(tableName, fieldNames);

		try {
			namedSqlDao.execute(updateSql, map, types);
		} catch (Exception e) {
			throw new PlatException("E_DAO_UpdateError", e);
		}

	}

}
