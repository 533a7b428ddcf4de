/*
 * Imports database table definitions into the dictionary and checks them against it, for a
 * database-to-dictionary screen. Each operation builds a DBMetadataView from connection settings
 * carried in the EiInfo, either the running system's own connection or one described by dbType,
 * dbUrl, dbUserName and dbPassword. initLoad fills those settings from the current connection, and
 * getSchemas and getTableList list schemas and tables. imp copies column, primary-key and index
 * definitions of chosen tables into the dictionary through DbUtil and the inherited dao, then
 * writes a text report. chk compares database tables with the dictionary and runs DbUtil's rule
 * checks. No state is kept between calls; everything travels in the EiInfo.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.ed.db.domain.EDDBT0;
import com.renrirex.iplat4j.ed.db.tablecheck.ColumnCheck;
import com.renrirex.iplat4j.ed.db.tablecheck.IndexCheck;
import com.renrirex.iplat4j.ed.db.tablecheck.TableCheck;
import com.renrirex.iplat4j.ed.db.util.DbUtil;
import com.renrirex.iplat4j.ei.util.ColNameConflictDBAndDict;
import com.renrirex.iplat4j.ei.util.TableDifferDBAndDict;
import com.renrirex.iplat4j.ei.util.domain.TableMappingDifferenceInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.dbToolUtil.DBMetadataViewFactory;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.DDManager;
import com.renrirex.iplat4j.eu.dbUtil.TableIndex;
import com.renrirex.iplat4j.eu.dbUtil.TableIndexColumn;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.iplat4j.util.transform.TransformUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceEDDB01 extends ServiceEPBase {
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        DatabaseMetaData meta = null;
        Connection con = null;
        // The current-system flag is forced, whatever the request carried, so getDBMetadataView
        // below opens the running application's own connection.
        inInfo.set("isCurrentSys", "true");
        DBMetadataView dbMetadataView = getDBMetadataView(inInfo);

        try {
            con = dbMetadataView.getConnection();
            meta = con.getMetaData();
            // Product name, URL and user from the JDBC metadata are written back under the same
            // keys that getDBMetadataView reads, so later calls from the page can rebuild the view
            // from them.
            inInfo.set("dbType", meta.getDatabaseProductName());
            inInfo.set("dbUrl", meta.getURL());
            inInfo.set("dbUserName", meta.getUserName());
            inInfo.set("dbPassword", "");
        } catch (Exception e) {
            // Failures are only printed; the method still returns whatever settings were set
            // before the failure, plus the result block.
            e.printStackTrace();
        } finally {
            // The connection is handed back through the view together with the namedSqlDao bean,
            // inside finally so it happens even when a metadata call fails; a failure while
            // closing is printed and ignored.
            if (con != null) {
                try {
                    NamedSqlDao namedSqlDao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
                    dbMetadataView.closeConnection(namedSqlDao, con);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        // Adds an empty 'result' block to the response; getTableList later replaces a block of
        // that name through setBlock.
        inInfo.addBlock("result");
        return inInfo;
    }

    /**
     * Lists schema names from DatabaseMetaData.getSchemas into a one-column 'schemas' block, one
     * map per row keyed 'schema'. On any failure the exception is printed and the block is still
     * built from the rows read before it.
     */
    public EiInfo getSchemas(EiInfo inInfo) {
        List schemList = new ArrayList();

        Connection con = null;
        DBMetadataView dbMetadataView = getDBMetadataView(inInfo);
        NamedSqlDao namedSqlDao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
        try {
            DatabaseMetaData meta = null;
            con = dbMetadataView.getConnection();
            meta = con.getMetaData();
            ResultSet schemas = meta.getSchemas();
            while (schemas.next()) {
                Map smap = new HashMap();
                // TABLE_SCHEM is the standard JDBC column holding the schema name in this result
                // set.
                smap.put("schema", schemas.getString("TABLE_SCHEM"));
                schemList.add(smap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                try {
                    dbMetadataView.closeConnection(namedSqlDao, con);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        // The block and its single column are built after the finally, so the response has a
        // 'schemas' block even when no schema could be read.
        EiBlock block = new EiBlock("schemas");
        EiBlockMeta eiMetadata = new EiBlockMeta();

        EiColumn eiColumn = new EiColumn(
                "schema");
        eiMetadata.addMeta(eiColumn);
        block.addBlockMeta(eiMetadata);
        block.addRows(schemList);
        inInfo.addBlock(block);

        return inInfo;
    }

    /**
     * isCurrentSys counts as set only for the exact strings 'true' or '1'; any other value, or
     * none, gives false. The factory then gets that flag together with the four connection strings
     * as read, for example '1' gives flag true.
     */
    private DBMetadataView getDBMetadataView(EiInfo inInfo) {
        // 当前系统标志
        boolean flag = false;
        if ("true".equals(inInfo.getString("isCurrentSys"))
                || "1".equals(inInfo.getString("isCurrentSys"))) {
            flag = true;
        }

        String dbType = inInfo.getString("dbType");
        String dbUrl = inInfo.getString("dbUrl");
        String dbUserName = inInfo.getString("dbUserName");
        String dbPassword = inInfo.getString("dbPassword");

        return DBMetadataViewFactory.getDbMetadataView(dbType, dbUrl, dbUserName, dbPassword, flag);
    }

    /**
     * Reads the tables of dbSchema through the view and puts them into a 'result' block with
     * tableName and comment columns, replacing any existing 'result' block. imp calls this at its
     * end so its response carries the refreshed list.
     */
    public EiInfo getTableList(EiInfo inInfo) throws SQLException {
        DBMetadataView dbMetadataView = getDBMetadataView(inInfo);
        String dbSchema = inInfo.getString("dbSchema");
        List tableList = dbMetadataView.getTableListWithName(dbSchema);
        EiBlock block = new EiBlock("result");
        EiBlockMeta eiMetadata = new EiBlockMeta();

        EiColumn eiColumn = new EiColumn(
                "tableName");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(
                "comment");
        eiMetadata.addMeta(eiColumn);
        block.addBlockMeta(eiMetadata);
        block.addRows(tableList);
        inInfo.setBlock(block);

        return inInfo;
    }

    @SuppressWarnings("rawtypes")
    private void dealUnnormalTable(Iterator it, List tableList, List unnormalTable) {
        do {
            if (!it.hasNext())
                break;
            String table_name = (String) it.next();
            tableList.remove(table_name);
            unnormalTable.add(table_name);
        } while (true);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void checkRepeat(String project, String tableName, List repeatTable, List tableList) {
        Map map1 = new HashMap();
        map1.put("projectEname", project);
        map1.put("tableEname", tableName);
        List table_temp = dao.query("teddbt0.query", map1);
        if (table_temp != null && table_temp.size() > 0)
            repeatTable.add(tableName);
        else
            tableList.add(tableName);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public EiInfo imp(EiInfo inInfo) throws SQLException {
        String dbSchema = inInfo.getString("dbSchema");
        String project = inInfo.getString("projectId");
        String module = inInfo.getString("module");
        String tableNames = inInfo.getString("tableNames");
        List unnormalTable = new ArrayList();
        List repeatTable = new ArrayList();
        List successTable = new ArrayList();
        List tableList = new ArrayList();
        DBMetadataView dbMetadataView = getDBMetadataView(inInfo);
        // An empty tableNames means every table of the schema; otherwise it is split on commas
        // with no trimming, so 'A, B' gives 'A' and ' B'.
        if (tableNames.length() == 0) {
            List tableNameList = dbMetadataView.getTableListWithName(dbSchema);
            for (int i = 0; i < tableNameList.size(); i++) {
                // Elements of getTableListWithName are read here as TableMapping objects.
                TableMapping tableMapping = (TableMapping) tableNameList.get(i);
                String tableName = tableMapping.getTableName();
                checkRepeat(project, tableName, repeatTable, tableList);
            }

        } else {
            String tableNameArr[] = tableNames.split(",");
            for (int i = 0; i < tableNameArr.length; i++)
                checkRepeat(project, tableNameArr[i], repeatTable, tableList);

        }
        // Each DbUtil check returns a map keyed by failing table names; the following
        // dealUnnormalTable call removes those names from tableList before the next check runs, so
        // each later check is given only the tables that passed the earlier ones.
        Map tableNameMap = DbUtil.TableNameCheck(tableList);
        dealUnnormalTable(tableNameMap.keySet().iterator(), tableList, unnormalTable);
        Map nullableMap = DbUtil.NullableCheck(tableList);
        dealUnnormalTable(nullableMap.keySet().iterator(), tableList, unnormalTable);
        Map typeMap = DbUtil.TypeCheck(tableList);
        dealUnnormalTable(typeMap.keySet().iterator(), tableList, unnormalTable);
        Map colNameMap = DbUtil.ColNameCheck(tableList);
        dealUnnormalTable(colNameMap.keySet().iterator(), tableList, unnormalTable);
        Map idxNameMap = DbUtil.IDXNameCheck(tableList);
        dealUnnormalTable(idxNameMap.keySet().iterator(), tableList, unnormalTable);
        // Only tables that were neither already in the dictionary nor rejected by a check are read
        // in full from the database here.
        if (tableList.size() != 0) {
            List tableMappingList = dbMetadataView.getTableMappingList(dbSchema, tableList);
            for (int i = 0; i < tableMappingList.size(); i++) {
                TableMapping tableMapping = (TableMapping) tableMappingList.get(i);
                String tableName = tableMapping.getTableName();
                EiBlock itemBlock = new EiBlock("result");
                List itemList = new ArrayList();
                List colMapppingList = tableMapping.getColumnMappingList();
                if (colMapppingList != null) {
                    for (int j = 0; j < colMapppingList.size(); j++) {
                        ColumnMapping coluMapping = (ColumnMapping) colMapppingList.get(j);
                        // Each column becomes one row map: is_pk is 'true' or 'false',
                        // itemAllowNull 'Y' or 'N', and tableItemSeq keeps the column's position j
                        // in the mapping list.
                        Map tableMap = new HashMap();
                        String is_pk = "false";
                        if (coluMapping.isPrimaryKey())
                            is_pk = "true";
                        String itemAllowNull = "N";
                        if (coluMapping.isNullable())
                            itemAllowNull = "Y";
                        tableMap.put("tableEname", tableMapping.getTableName());
                        tableMap.put("projectEname", project);
                        tableMap.put("is_pk", is_pk);
                        tableMap.put("itemEname", coluMapping.getColumnName());
                        tableMap.put("itemType", coluMapping.getColumnType());
                        tableMap.put("itemDefaultValue", coluMapping.getDefaultValue());
                        tableMap.put("itemCname", coluMapping.getComment());
                        // The column size is stored as text, e.g. 20 becomes "20".
                        tableMap.put("itemLen", StringUtils.toString(Integer.valueOf(coluMapping.getColumnSize())));
                        tableMap.put("itemAllowNull", itemAllowNull);
                        tableMap.put("tableItemSeq", j);
                        tableMap.put("tableItemType", "0");
                        itemList.add(tableMap);
                    }

                    itemBlock.addRows(itemList);
                    EDDBT0 eddbt0 = new EDDBT0();
                    // Table-level fields come from the first column row, which holds tableEname
                    // and projectEname; a null table comment is stored as a single space.
                    eddbt0.fromMap((Map) itemList.get(0));
                    if (tableMapping.getComment() == null)
                        eddbt0.setTableCname(" ");
                    else
                        eddbt0.setTableCname(tableMapping.getComment());
                    // The new table name is copied from the current one, so the definition keeps
                    // the database's table name.
                    eddbt0.setNewTableEname(eddbt0.getTableEname());
                    eddbt0.setModuleEname(module);
                    eddbt0.setSchema(dbSchema);
                    DbUtil.updateTableDef(eddbt0, project, "0");
                    HashMap map = new HashMap();
                    String projectEname = eddbt0.getProjectEname();
                    String tableEname = eddbt0.getTableEname();
                    map.put("projectEname", projectEname);
                    map.put("tableEname", tableEname);
                    // Both delete statements run with projectEname and tableEname as read, before
                    // insertTableItem writes the rows of itemBlock.
                    dao.delete("EDDBT1.delete", map);
                    dao.delete("EDDBT0.deleteDBI0", map);
                    // The upper-cased name is used for the item and index writes, while the
                    // deletes above used the name unchanged.
                    String newTableEname = eddbt0.getNewTableEname().toUpperCase();
                    // insertTableItem returns indexMap, which createPKIndex and updateTableIndex
                    // both receive, so it has to run before them.
                    HashMap indexMap = DbUtil.insertTableItem(itemBlock, projectEname, newTableEname);
                    DbUtil.createPKIndex(itemBlock, projectEname, newTableEname, indexMap);
                    List s_indexList = tableMapping.getIndexList();
                    if (s_indexList != null) {
                        List indexList = new ArrayList();
                        for (int k = 0; k < s_indexList.size(); k++) {
                            TableIndex index = (TableIndex) s_indexList.get(k);
                            Map index_Map = new HashMap();
                            String indexType = index.getIndexType();
                            // Indexes of type PK, in any letter case, are left out of the index
                            // block; createPKIndex above is the only call here that is given the
                            // is_pk flags.
                            if (!"PK".equalsIgnoreCase(indexType)) {
                                index_Map.put("indexEname", index.getIndexEname());
                                index_Map.put("tableIndexType", indexType);
                                StringBuffer sb = new StringBuffer();
                                List indexColList = index.getIndexColumnList();
                                if (indexColList != null) {
                                    for (int h = 0; h < indexColList.size(); h++) {
                                        TableIndexColumn tableIndexColumn = (TableIndexColumn) indexColList.get(h);
                                        // Column names are joined with commas in list order, e.g.
                                        // columns A and B give 'A,B'.
                                        if (sb.length() == 0)
                                            sb.append(tableIndexColumn.getColumnEname());
                                        else
                                            sb.append((new StringBuilder(String.valueOf(","))).append(tableIndexColumn.getColumnEname()).toString());
                                    }

                                }
                                index_Map.put("items", sb.toString());
                                indexList.add(index_Map);
                            }
                        }

                        EiBlock iblock = new EiBlock("index");
                        iblock.addRows(indexList);
                        DbUtil.updateTableIndex(iblock, indexMap, projectEname, newTableEname);
                    }
                }
                // A table is counted as imported even when its column mapping list is null and
                // nothing was written for it.
                successTable.add(tableName);
            }

        }
        // Replaces the 'result' block with the schema's current table list before the report is
        // built.
        inInfo = getTableList(inInfo);
        // The report has three headed sections, in turn for imported tables, tables rejected by
        // the checks, and tables already in the dictionary, one name per line with CRLF line ends.
        StringBuffer sb_all = new StringBuffer();
        sb_all.append("********************\u5BFC\u5165\u6210\u529F\u7684\u8868\uFF1A*******************************").append("\r\n");
        for (int i = 0; i < successTable.size(); i++)
            sb_all.append(successTable.get(i)).append("\r\n");

        sb_all.append("********************\u4E0D\u7B26\u5408\u5E73\u53F0\u89C4\u8303\u800C\u6CA1\u6709\u5BFC\u5165\u7684\u8868\uFF1A*******************************").append("\r\n");
        for (int i = 0; i < unnormalTable.size(); i++)
            sb_all.append(unnormalTable.get(i)).append("\r\n");

        sb_all.append("********************\u5DF2\u7ECF\u5728\u7CFB\u7EDF\u4E2D\u5B58\u5728\u800C\u6CA1\u6709\u5BFC\u5165\u7684\u8868\uFF1A*******************************").append("\r\n");
        for (int i = 0; i < repeatTable.size(); i++)
            sb_all.append(repeatTable.get(i)).append("\r\n");

        inInfo.setMsg("\u5BFC\u5165\u5B8C\u6210\uFF01");
        // The report path is the updownload.uploadfilekeepeddir setting joined to report.txt by
        // plain concatenation, so the setting must end with its own separator; the same path is
        // returned as zipFilePath.
        String tempFile = FrameworkInfo.getText("updownload.uploadfilekeepeddir");
        String reportFile = "report.txt";
        TransformUtils.toTxtFile(sb_all, (new StringBuilder(String.valueOf(tempFile))).append(reportFile).toString());
        inInfo.set("zipFilePath", (new StringBuilder(String.valueOf(tempFile))).append(reportFile).toString());
        return inInfo;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public EiInfo chk(EiInfo inInfo) {
        List list = new ArrayList();
        EiBlock block = inInfo.getBlock("result");
        int selectTableNum = block.getRowCount();
        String dbSchema = inInfo.getString("dbSchema");
        String projectId = inInfo.getString("projectId");
        DDManager dm = new DDManager();
        List dictTableMappingList = new ArrayList();
        // With rows selected, list holds their names and each dictionary mapping is fetched one by
        // one; with none, list stays empty and all dictionary mappings of the project are loaded.
        if (selectTableNum > 0) {
            for (int i = 0; i < selectTableNum; i++) {
                Map map_b = block.getRow(i);
                String tableName = (String) map_b.get("tableName");
                TableMapping tableMapping = dm.getTableMapping(projectId, tableName);
                dictTableMappingList.add(tableMapping);
                list.add(tableName);
            }

        } else {
            dictTableMappingList = dm.getTableMappingList(projectId);
        }
        DBMetadataView dbMetadataView = getDBMetadataView(inInfo);

        // Database mappings are read for the names in list; when nothing was selected, list is
        // empty and what the view returns for it decides the comparison below.
        List tableMappingList = dbMetadataView.getTableMappingList(dbSchema, list);
        List columnClashList = new ArrayList();
        columnClashList = ColNameConflictDBAndDict.getConflictColDictAndDB(tableMappingList);
        inInfo.set("columnClashList", columnClashList);
        List resultList = new ArrayList();
        // Unlike in imp, all five checks run over the same full list, so one table can be reported
        // for several rules at once.
        Map tableNameMap = DbUtil.TableNameCheck(list);
        Map nullableMap = DbUtil.NullableCheck(list);
        Map typeMap = DbUtil.TypeCheck(list);
        Map colNameMap = DbUtil.ColNameCheck(list);
        Map idxNameMap = DbUtil.IDXNameCheck(list);
        for (int i = 0; i < list.size(); i++) {
            String tableName = (String) list.get(i);
            // A TableCheck is built only for tables flagged by at least one check. Per column, one
            // ColumnCheck collects every failed rule and is reused from nonormalColumn when an
            // earlier check created it; e.g. a column failing both the type and the name check
            // ends as one ColumnCheck with typeNormal and nameNormal false.
            if (tableNameMap.containsKey(tableName) || nullableMap.containsKey(tableName) || typeMap.containsKey(tableName) || colNameMap.containsKey(tableName) || idxNameMap.containsKey(tableName)) {
                TableCheck tableCheck = new TableCheck(tableName);
                if (tableNameMap.containsKey(tableName))
                    tableCheck.setTableNameNormal(false);
                if (typeMap.containsKey(tableName)) {
                    // Rows of the check results name their column under COLUMN_NAME.
                    List typeList = (List) typeMap.get(tableName);
                    for (int j = 0; j < typeList.size(); j++) {
                        Map map = (Map) typeList.get(j);
                        Map nonormalColumnMap = tableCheck.getNonormalColumn();
                        String columnName = (String) map.get("COLUMN_NAME");
                        ColumnCheck ck;
                        if (nonormalColumnMap.containsKey(columnName))
                            ck = (ColumnCheck) nonormalColumnMap.get(columnName);
                        else
                            ck = new ColumnCheck(columnName);
                        ck.setTypeNormal(false);
                        tableCheck.getNonormalColumn().put(columnName, ck);
                    }

                }
                if (colNameMap.containsKey(tableName)) {
                    List colNameList = (List) colNameMap.get(tableName);
                    for (int j = 0; j < colNameList.size(); j++) {
                        Map map = (Map) colNameList.get(j);
                        Map nonormalColumnMap = tableCheck.getNonormalColumn();
                        String columnName = (String) map.get("COLUMN_NAME");
                        ColumnCheck ck;
                        if (nonormalColumnMap.containsKey(columnName))
                            ck = (ColumnCheck) nonormalColumnMap.get(columnName);
                        else
                            ck = new ColumnCheck(columnName);
                        ck.setNameNormal(false);
                        tableCheck.getNonormalColumn().put(columnName, ck);
                    }

                }
                if (idxNameMap.containsKey(tableName)) {
                    List idxNameList = (List) idxNameMap.get(tableName);
                    for (int j = 0; j < idxNameList.size(); j++) {
                        Map map = (Map) idxNameList.get(j);
                        Map nonormalIndexMap = tableCheck.getNonormalIndex();
                        String indexName = "";
                        // An index row names its index under INDEX_NAME or, when that key is
                        // absent, under CONSTRAINT_NAME; IndexChecks are merged by that name.
                        if (map.containsKey("INDEX_NAME"))
                            indexName = (String) map.get("INDEX_NAME");
                        else
                            indexName = (String) map.get("CONSTRAINT_NAME");
                        IndexCheck ik;
                        if (nonormalIndexMap.containsKey(indexName))
                            ik = (IndexCheck) nonormalIndexMap.get(indexName);
                        else
                            ik = new IndexCheck(indexName);
                        ik.setIndexNameNormal(false);
                        tableCheck.getNonormalIndex().put(indexName, ik);
                    }

                }
                // The nullable check is applied last, marking nullNormal false on the same merged
                // ColumnCheck objects.
                if (nullableMap.containsKey(tableName)) {
                    List nullableList = (List) nullableMap.get(tableName);
                    for (int j = 0; j < nullableList.size(); j++) {
                        Map map = (Map) nullableList.get(j);
                        Map nonormalColumnMap = tableCheck.getNonormalColumn();
                        String columnName = (String) map.get("COLUMN_NAME");
                        ColumnCheck ck;
                        if (nonormalColumnMap.containsKey(columnName))
                            ck = (ColumnCheck) nonormalColumnMap.get(columnName);
                        else
                            ck = new ColumnCheck(columnName);
                        ck.setNullNormal(false);
                        tableCheck.getNonormalColumn().put(columnName, ck);
                    }

                }
                resultList.add(tableCheck);
            }
        }

        // The next steps sort names into inDictTableList (only in the dictionary), inDbTableList
        // (only on the database side) and equalTableList (on both sides with no difference). A
        // table on both sides that differs ends in none of the three and is reported only through
        // diffTableList.
        List equalTableList = new ArrayList();
        List inDbTableList = new ArrayList();
        List inDictTableList = new ArrayList();
        new TableDifferDBAndDict();
        List diffTableList = TableDifferDBAndDict.getDiffTableList(tableMappingList, dictTableMappingList);
        List tempDictTableList = new ArrayList();
        int k;
        // Null dictionary entries are skipped.
        for (k = 0; k < dictTableMappingList.size(); k++) {
            TableMapping dictTableMap = (TableMapping) dictTableMappingList.get(k);
            if (dictTableMap == null)
                continue;
            String tbName = dictTableMap.getTableName();
            inDictTableList.add(tbName);
            tempDictTableList.add(tbName);
        }

        // With no selection the database side is every mapping the view returned; with a selection
        // it is the selected names themselves, whether or not the view found them.
        if (list.size() == 0) {
            for (k = 0; k < tableMappingList.size(); k++) {
                TableMapping dbTableMap = (TableMapping) tableMappingList.get(k);
                String tableName = dbTableMap.getTableName();
                if (inDictTableList.contains(tableName))
                    inDictTableList.remove(tableName);
                inDbTableList.add(tableName);
            }

        } else {
            for (k = 0; k < list.size(); k++) {
                String tableName = (String) list.get(k);
                if (inDictTableList.contains(tableName))
                    inDictTableList.remove(tableName);
                inDbTableList.add(tableName);
            }

        }
        // Names on both sides are moved from inDbTableList into equalTableList.
        for (k = 0; k < tempDictTableList.size(); k++) {
            String tableName = (String) tempDictTableList.get(k);
            if (inDbTableList.contains(tableName)) {
                inDbTableList.remove(tableName);
                equalTableList.add(tableName);
            }
        }

        // Tables listed in diffTableList are taken out of equalTableList again.
        for (k = 0; k < diffTableList.size(); k++) {
            String tableName = ((TableMappingDifferenceInfo) diffTableList.get(k)).getTableName();
            if (equalTableList.contains(tableName))
                equalTableList.remove(tableName);
        }

        inInfo.set("diffTableList", diffTableList);
        inInfo.set("inDictTableList", inDictTableList);
        inInfo.set("inDbTableList", inDbTableList);
        inInfo.set("equalTableList", equalTableList);
        inInfo.set("resultList", resultList);

        // Rendering is directed to EDDB12 rather than this service's own page.
        inInfo.set(EiConstant.renderStr, "EDDB12");
        return inInfo;
    }
}
