/*
 * Holds static helpers for two jobs: saving a table definition, and checking a live Oracle schema
 * before release. The saving path writes the table header (teddbt0), its items (teddbt1) and its
 * primary key and index rows (teddbi0). insertTableItem returns an item-name-to-sequence map,
 * which createPKIndex and updateTableIndex both read, so it has to run before them. Each check
 * method takes a list of table names, queries data dictionary views for each, and returns a map
 * from table name to offending rows; tables with nothing wrong are left out. Audit fields are
 * filled from UserSession and DateUtils.
 */
package com.renrirex.iplat4j.ed.db.util;

import com.renrirex.iplat4j.common.ed.domain.Teddbi0;
import com.renrirex.iplat4j.common.ed.domain.Teddbt1;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.db.domain.EDDBT0;
import com.renrirex.iplat4j.ei.it.domain.EIIT00;
import com.renrirex.iplat4j.ei.it.util.EIITUtils;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtil {
	
	private static Dao getDao() {
		// The DAO bean is fetched from the Spring context on every call and never cached.
		return (Dao)SpringApplicationContext.getBean("dao");
	}
	
	// 转义SQL字符串字面量中的单引号
	private static String quote(String value) {
		// A null value stays null; "O'X" becomes "O''X", so the name stays inside its SQL literal.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Whether to insert or update is decided by looking up the current project and table name. A
	 * new row takes the upper-cased new name as its table name, and its revisor fields get a
	 * single space.
	 */
	public static void updateTableDef(EDDBT0 eddbt0){
		
		String userId = String.valueOf(UserSession.getLoginName());
		
		eddbt0.setArchiveFlag(" ");
		Map map = new HashMap();
		map.put("projectEname", eddbt0.getProjectEname());
		map.put("tableEname", eddbt0.getTableEname());
		List tableList = getDao().query("teddbt0.query", map);
		if (tableList.size() == 0) {
			String tableEname = eddbt0.getNewTableEname().toUpperCase();
			eddbt0.setTableEname(tableEname);
			
			eddbt0.setRecCreator(userId);
			eddbt0.setRecCreateTime(DateUtils.curDateTimeStr14());
			eddbt0.setRecRevisor(" ");
			eddbt0.setRecReviseTime(" ");
			getDao().update("teddbt0.insert", eddbt0);
		} else {
			eddbt0.setRecRevisor(userId);
			eddbt0.setRecReviseTime(DateUtils.curDateTimeStr14());
			String newTableEname = eddbt0.getNewTableEname()
					.toUpperCase();
			eddbt0.setNewTableEname(newTableEname);
			// If the name is unchanged, a plain update is run; otherwise a separate statement
			// renames the table.
			if (newTableEname.equals(eddbt0.getTableEname())) {
				getDao().update("EDDBT0.update", eddbt0);
			} else {
				getDao().update("EDDBT0.updateTableEname", eddbt0);
			}
		}
		
		
	}
	
	
	/**
	 * One Teddbt1 is reused for every row, with fromMap refilling it each time. Type "0" items are
	 * added through EIITUtils.handleItemAdd to get their sequence. Type "1" reference items keep
	 * their own sequence, and each model table is written only once. Rows of any other type are
	 * skipped, even in the returned map. For types 0, 1(M1), 1(M1), 0, the table item sequences
	 * written are 0, 1, and 2.
	 */
	public static HashMap<String,Integer> insertTableItem(EiBlock block,String projectEname,String tableEname){
		String userId = String.valueOf(UserSession.getLoginName());
		String curTime = DateUtils.curDateTimeStr14();
		HashMap<String,Integer> indexMap = new HashMap<String,Integer>();
		int i = 0;
		Teddbt1 teddbt1 = new Teddbt1();
		EIIT00 bean = null;
		int count = block.getRowCount();
		List mtlist = new ArrayList();
		int pos = 0;
		for (i = 0; i < count; ++i) {
			teddbt1.fromMap(block.getRow(i));
			bean = new EIIT00();
			bean.fromMap(block.getRow(i));
			if (teddbt1.getTableItemType().equals("0")) {//如果不是关联项
				int litemseq = EIITUtils.handleItemAdd(bean);
				teddbt1.setItemSeq(litemseq);
				indexMap.put(bean.getItemEname(), litemseq);
				
				teddbt1.setTableItemSeq(pos);
				teddbt1.setProjectEname(projectEname);
				teddbt1.setTableEname(tableEname);
				teddbt1.setRecCreator(userId);
				teddbt1.setRecCreateTime(curTime);
				teddbt1.setRecRevisor(" ");
				teddbt1.setRecReviseTime(" ");
				getDao().insert("teddbt1.insert", teddbt1);

				++pos;
			}else if(teddbt1.getTableItemType().equals("1")){//如果是关联项
				//1添加item
				indexMap.put(bean.getItemEname(), bean.getItemSeq());
                //2添加关联信息到表中
				String modelTableEname = teddbt1.getModelTableEname();
				// The second and later reference items to the same model table still enter
				// indexMap, but no new teddbt1 row is written for them.
				if (!mtlist.contains(modelTableEname))
				{
					teddbt1.setTableItemSeq(pos);
					teddbt1.setItemSeq(bean.getItemSeq());
					teddbt1.setModelTableEname(modelTableEname);
					teddbt1.setTableItemType("1");

					teddbt1.setProjectEname(projectEname);
					teddbt1.setTableEname(tableEname);
					teddbt1.setRecCreator(userId);
					teddbt1.setRecCreateTime(curTime);
					teddbt1.setRecRevisor(" ");
					teddbt1.setRecReviseTime(" ");

					getDao().insert("teddbt1.insert", teddbt1);
					mtlist.add(modelTableEname);
					++pos;
				}	
			}
		}
		
		return indexMap;
	}
	
	//对表进行主键，索引的处理
	public static void createPKIndex(EiBlock block,String projectEname,String tableEname,HashMap<String,Integer> map){
		String userId = String.valueOf(UserSession.getLoginName());
		String curTime = DateUtils.curDateTimeStr14();
		int i = 0;
		int count = block.getRowCount();
		// One Teddbi0 is reused for every primary key column. All rows share the index name
		// TABLE_PK, and indexSeq counts the key columns in block order, starting at 0.
		Teddbi0 teddbi0 = new Teddbi0();
		teddbi0.setTableIndexType("PK");
		teddbi0.setIndexEname(tableEname+"_"+"PK");
		teddbi0.setProjectEname(projectEname);
		teddbi0.setTableEname(tableEname);
		teddbi0.setRecCreator(userId);
		teddbi0.setRecCreateTime(curTime);
		teddbi0.setRecRevisor(" ");
		teddbi0.setRecReviseTime(" ");
		teddbi0.setArchiveFlag(" ");
		teddbi0.setItemSortType("D");
		EIIT00 bean = null;
		int seq = 0;
		for(i = 0; i < count; i++){
			if(block.getRow(i).get("is_pk") != null){
				String ispk = block.getRow(i).get("is_pk").toString();
				// Only an is_pk value whose text is exactly "true" marks a key column.
				if(ispk.equals("true")){
					bean = new EIIT00();
					bean.fromMap(block.getRow(i));
					teddbi0.setIndexSeq(seq);
					// The map lookup uses the upper-cased item name, so keys built by
					// insertTableItem must be upper-case to be found; a name not in the map gives
					// null.
					teddbi0.setItemSeq(map.get(bean.getItemEname().toUpperCase()));
					
					getDao().insert("teddbi0.insert", teddbi0);
					seq++;
				}
			}
		}
	}
	
	
	public static void updateTableIndex(EiBlock block,HashMap<String,Integer> map,String projectEname,String tableEname){
		String userId = String.valueOf(UserSession.getLoginName());
		String curTime = DateUtils.curDateTimeStr14();
		int i = 0;
		Teddbi0 teddbi0 = new Teddbi0();
		int count = block.getRowCount();
		for(i = 0; i < count; i++){
			// Each row fills in the index fields. Its comma-separated "items" cell then gives one
			// teddbi0 row per item, in order: "A,B" writes A with indexSeq 0 and B with indexSeq
			// 1.
			teddbi0.fromMap(block.getRow(i));
			String items = block.getCellStr(i, "items");
			if(!items.trim().equals("")){
				String[] itemarr = items.split(",");
				for(int k = 0; k < itemarr.length;k++){
					teddbi0.setIndexSeq(k);
					teddbi0.setItemSeq(map.get(itemarr[k].toUpperCase()));
					
					teddbi0.setProjectEname(projectEname);
					teddbi0.setTableEname(tableEname);
					teddbi0.setRecCreator(userId);
					teddbi0.setRecCreateTime(curTime);
					teddbi0.setRecRevisor(" ");
					teddbi0.setRecReviseTime(" ");
					teddbi0.setArchiveFlag(" ");
					teddbi0.setItemSortType("D");
					getDao().insert("teddbi0.insert", teddbi0);
				}
			}
		}
	}
	
	public static void updateTableDef(EDDBT0 eddbt0,String oldProjectEname,String pageStatus){
		String userId = String.valueOf(UserSession.getLoginName());
		
		eddbt0.setArchiveFlag(" ");
		// pageStatus "0" or "2" inserts and "1" updates; any other value writes nothing.
		if(pageStatus.equals("0") || pageStatus.equals("2")){
			String tableEname = eddbt0.getNewTableEname().toUpperCase();
			eddbt0.setTableEname(tableEname);
			eddbt0.setRecCreator(userId);
			eddbt0.setRecCreateTime(DateUtils.curDateTimeStr14());
			eddbt0.setRecRevisor(" ");
			eddbt0.setRecReviseTime(" ");
			getDao().update("teddbt0.insert", eddbt0);
		}else if(pageStatus.equals("1")){
			eddbt0.setRecRevisor(userId);
			eddbt0.setRecReviseTime(DateUtils.curDateTimeStr14());
			String newTableEname = eddbt0.getNewTableEname()
					.toUpperCase();
			eddbt0.setNewTableEname(newTableEname);
			Map map = eddbt0.toMap();
			// The old project name is added to the parameter map next to the bean's own fields.
			map.put("oldProjectEname", oldProjectEname);
			if (newTableEname.equals(eddbt0.getTableEname())) {
				getDao().update("EDDBT0.updateNew", map);
			} else {
				getDao().update("EDDBT0.updateNewTableEname", map);
			}
		}
	}
	
	/**
	 * 系统发布数据库变更脚本前进行字段非空判断
	 * @param list 所有要建立表的名称集合
	 * @return 检查结果
	 */
	public static HashMap NullableCheck(List list){
		HashMap map = new HashMap();
		NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		for(int i=0;i<list.size();i++){
			String tableName = (String)list.get(i);
			// Reports each table that has at least one nullable column, with the matching column
			// rows from user_tab_columns. Table names are compared exactly, case included.
			String sql = "select * from user_tab_columns where table_name ='"+quote(tableName)+"' and nullable = 'Y'";
			List res = sqlDao.queryForList(sql);
			if(res != null && res.size() > 0){
				map.put(tableName, res);
			}
		}		
		return map;
	}
	
	/**
	 * 系统发布数据库前字段类型非法检查：字段只支持VARCHAR2、CLOB、BLOB、NUMBER 四种
	 * @param list 所有要建立表的名称集合
	 * @return 返回结果
	 */
	public static HashMap TypeCheck(List list){
		HashMap map = new HashMap();
		NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		for(int i=0;i<list.size();i++){
			String tableName = (String)list.get(i);
			// A column of any type other than the four listed is reported.
			String sql = "select * from user_tab_columns where table_name = '"+quote(tableName)+"' " +
					"and data_type <> 'VARCHAR2' and data_type <> 'NUMBER' " +
					"and data_type <> 'CLOB' and data_type <> 'BLOB'";
			List res = sqlDao.queryForList(sql);
			if(res != null && res.size() > 0){
				map.put(tableName, res);
			}
		}		
		return map;
	}
	
	/**
	 * 名称检查：表名长度不可大于7，以T、H开头
	 * @param list 表名集合
	 * @return 不符合要求的表名
	 */
	public static HashMap TableNameCheck(List list){
		HashMap map = new HashMap();
		NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		for(int i=0;i<list.size();i++){
			String tableName = (String)list.get(i);
			// A name found in user_tables is flagged if it is longer than 7 characters or starts
			// with neither T nor H. A name not in user_tables returns no rows, so it is not
			// reported.
			String sql = "select * from user_tables t where t.table_name = '"+quote(tableName)+"' " +
					"and (length(t.table_name) > 7 or (t.table_name not like 'T%' and t.table_name not like 'H%'))";
			List res = sqlDao.queryForList(sql);
			if(res != null && res.size() > 0){
				map.put(tableName, res);
			}
		}		
		return map;
	}
	
	/**
	 * 名称检查：字段长度不可大于30
	 * @param list 表名集合
	 * @return 不符合要求的表名，列表中存放不符合要求的字段
	 */
	public static HashMap ColNameCheck(List list){
		HashMap map = new HashMap();
		for(int i=0;i<list.size();i++){
			String tableName = (String)list.get(i);
			// Each table is checked through colNameCheck, and only tables with failing columns are
			// kept.
			List res = colNameCheck(tableName);
			if(res != null && res.size() > 0){
				map.put(tableName, res);
			}
		}		
		return map;
	}
	
	/**
	 * 对单表进行字段长度检测，返回不合格信息 
	 * @param tableName 待检测表名
	 * @return 不合格的命名列表集
	 */
	public static List colNameCheck(String tableName){
		NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		String sql = "select * from user_tab_columns t where t.table_name = '"+quote(tableName)+"' " +
				"and (length(t.COLUMN_NAME) >30 or upper(t.COLUMN_NAME) <> t.COLUMN_NAME)";
		return sqlDao.queryForList(sql);
	}
	
	
	/**
	 * 检索索引名称是否符合规范
	 */
	public static HashMap IDXNameCheck(List list){
		HashMap map = new HashMap();
		NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		for(int i=0;i<list.size();i++){
			String tableName = (String)list.get(i);
			String sql = "select * from user_constraints t where t.table_name = '"+quote(tableName)+"' " +
					"and t.constraint_type = 'P' and t.constraint_name not like t.table_name||'\\_PK' escape '\\'";
			List res = sqlDao.queryForList(sql);
			sql = "select * from user_indexes t where t.table_name = '"+quote(tableName)+"' and t.index_name not in " +
						"(select t.constraint_name from user_constraints t) and " +
						"t.index_name not like t.table_name||'\\_IDX_' escape '\\'";
			List res2 = sqlDao.queryForList(sql);
			// The constraint rows and index rows are merged into one list per table.
			res.addAll(res2);
			if(res != null && res.size() > 0){
				map.put(tableName, res);
			}
		}		
		return map;
	}
	
	/**
	 * Runs IDXNameCheck on two fixed table names and throws the result away.
	 */
	public static void main(String args[]){
		List list = new ArrayList();
		list.add("FB_TAABB00");
		list.add("FB_TCAIW01");
		DbUtil.IDXNameCheck(list);
		
	}
}
