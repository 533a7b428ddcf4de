/*
 * Reads tables, columns, primary keys, indexes and comments through JDBC DatabaseMetaData and
 * through vendor SQL supplied by dbSQlType, and builds TableMapping objects that hold
 * ColumnMapping and TableIndex lists. Subclasses supply getConnection and fill dbDataType and
 * dbSQlType, which the metadata methods read. Each entry point opens its own connection and closes
 * it in finally through closeConnection(dao, con). getTableMappingList sets the schema field first
 * and then rebuilds the tableMappingList field, so calls on one instance replace each other's
 * results.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView;

import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.eu.dbToolUtil.dbDataType.DBDataType;
import com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.DBSQLType;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.DBType;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.TableIndex;
import com.renrirex.iplat4j.eu.dbUtil.TableIndexColumn;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * @Description 获得数据库不同部分的视图
 */

public abstract class DBMetadataView {

    /**
     * The bean is looked up from the platform application context whenever an instance is created.
     * It is only passed to closeConnection(Object, Connection), which ignores it.
     */
    NamedSqlDao dao = (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao");
    protected String jdbcUrl = "";
    protected String username ="";
    /**
     * Default schema for metadata lookups. getTableMappingList overwrites it on each call.
     */
    protected String schema ="IPLAT";
    public DBType dbType;
    protected String psWord="";
    private static final String[] TABLE_TYPE = {"TABLE"};
    private static final String TABLE_NAME = "TABLE_NAME";
    private static final String TYPE_STRING = "java.lang.String";
    private static final String TYPE_NUMBER = "java.math.BigDecimal";
    private static final String COLUMN_NAME = "column_name";
    private static final Logger logger = LoggerFactory.getLogger(DBMetadataView.class);
    /**
     * Incremented once per table visited by the mapping builders. It is private and nothing here
     * resets it, so it accumulates over every call on the instance.
     */
    private int currentCount = 0;
    private List tableMappingList;
    public  DBDataType dbDataType;
    public  DBSQLType dbSQlType;


   //获得所有的表名
    public List getTableListWithName(String schema) throws SQLException {
        // Only objects of type TABLE in the given schema are listed, and names containing "$" are
        // skipped. The schema goes to getTables as given, but the comment query upper-cases it.
        List result = new ArrayList();
        Connection con = null;
        DatabaseMetaData metaData = null;
        ResultSet tables = null;
        try {
            con = getConnection();
            metaData = con.getMetaData();
            tables = metaData.getTables(null,
                    schema, null, TABLE_TYPE);
            while (tables.next()) {
                String tableName = tables.getString(TABLE_NAME);
                //过滤掉有$的系统表
                if(tableName.indexOf("$")>=0)
                    continue;
                TableMapping tableMapping = new TableMapping();
                tableMapping.setTableName(tableName);
                result.add(tableMapping);
            }
            //添加每个表的备注信息
            addTableComments(result,schema);
        } catch (SQLException e) {
            throw e;
        } finally {
            if (con != null)
                closeConnection(dao,con);
        }
        return result;
    }


    //获取总的表个数
     public int getTableCount(String tableSchema) throws SQLException {
         // Runs the vendor count SQL for the upper-cased schema and reads the "totalCount" column
         // of the first row. If the query returns no rows, the count stays 0. A null schema throws
         // NullPointerException before any SQL is run.
         Connection con = null;
         PreparedStatement stm = null;
         ResultSet rset = null;
         String SQL = null;
         int tableCount = 0;
         try {
             con = getConnection();
             SQL =dbSQlType.getTableCount(tableSchema.toUpperCase());
             stm = con.prepareStatement(SQL);
             rset = stm.executeQuery();
             if(rset.next()){
                 tableCount += rset.getInt("totalCount");
             }
             logger.log("tableCount:"+tableCount);
         } catch (SQLException e) {
             throw e;
         } finally {
             if (con != null)
                 closeConnection(dao,con);
             if (stm != null)
                 stm.close();
             if (rset != null)
                rset.close();
         }
         return tableCount;
     }


    public List getTableMappingList(String schema1,List tableList){
        // A blank schema, for example "  ", falls back to the upper-cased user name. Errors are
        // logged and not rethrown, so the caller can receive a partial list. The list returned is
        // the shared field that the next call replaces.
        if(StringUtils.isNotBlank(schema1))
            this.schema = schema1.toUpperCase();
        else
            this.schema = username.toUpperCase();
        try {
            addTableMappingInfo2List(tableList);
        } catch (SQLException e) {
            e.printStackTrace();
            logger.log(e);
        }
        return tableMappingList;
    }

    protected void addTableMappingInfo2List(List tableList) throws SQLException {
        // The list is created before connecting. If getConnection fails, the SQLException is
        // caught below and the caller gets an empty list, not null.
        tableMappingList = new ArrayList();
        Connection con = null;
        DatabaseMetaData metaData = null;
        ResultSet tables = null;
        try {
            con = getConnection();
            metaData = con.getMetaData();
            // tables is null here. The builders assign their own parameter copy, so the finally
            // block below still sees null and leaves closing to them.
            addTableMappingInfo2ListTemp(con,metaData, tables,tableList);
            // Comments are attached after every table has been built, using one query for the
            // whole schema.
            addTableComments(tableMappingList,schema);
        } catch (SQLException e) {
            logger.log(e);
            return;
        } finally {
            if (tables != null)
                tables.close();
            if (con != null)
                closeConnection(dao,con);
        }
    }

    protected void addTableMappingInfo2ListTemp(Connection con, DatabaseMetaData metaData, ResultSet tables,List tableList) throws SQLException {
        // A non-empty list limits the work to the named tables. A null or empty list scans every
        // table in the schema.
        if(tableList!=null  && tableList.size() >0){
             addTableMappingInfo2ListTemp1(con,metaData,tables,tableList);
        }else{
              addTableMappingInfo2ListTemp2(con,metaData,tables,tableList);
        }
    }

    protected void addTableMappingInfo2ListTemp1(Connection con, DatabaseMetaData metaData, ResultSet tables,List tableList) throws SQLException {
        // Each requested name is used as a getTables name pattern. The mapping keeps the requested
        // name, not the name returned by the driver. This path collects columns but not indexes.
        // currentCount rises for each requested name, even when no table matches.
        for(int i =0 ;i < tableList.size();i++){
            String tableName = tableList.get(i).toString();
            tables = metaData.getTables(null,
                    schema, tableName, TABLE_TYPE);
             currentCount ++;
            while (tables.next()) {
                TableMapping tableMapping = new TableMapping();
                tableMapping.setTableName(tableName);
                addColumnMappingList(con,metaData, schema, tableName, tableMapping);
                tableMappingList.add(tableMapping);
            }
            if(tables!=null)
            tables.close();
        }
    }

    protected void addTableMappingInfo2ListTemp2(Connection con, DatabaseMetaData metaData, ResultSet tables,List tableList) throws SQLException {
        // The "%" pattern matches every table in the schema. The stored name is upper-cased, while
        // the metadata calls keep the driver's original spelling.
        tables = metaData.getTables(null,
                schema, "%", TABLE_TYPE);
        while (tables.next()) {
            String tableName = tables.getString(TABLE_NAME);
            //过滤掉有$的系统表
            if(tableName.indexOf("$") >=0 )
                continue;
            currentCount ++;
            TableMapping tableMapping = new TableMapping();
            tableMapping.setTableName(tableName.toUpperCase());
            // Columns must be read before indexes, because addColumnMappingList sets pkName and
            // addIndexList uses it to mark the primary-key index.
            addColumnMappingList(con,metaData, schema, tableName, tableMapping);
            addIndexList(con,metaData, schema, tableName, tableMapping);
            tableMappingList.add(tableMapping);
        }
    }

    private void addTableComments(List tableMappingList,String schema){
        // If the comment query fails, the map stays empty and every table gets a null comment.
        Map tablesCommentsMap = new HashMap();
        try {
            tablesCommentsMap = getTablesCommentsMap(schema);
        } catch (SQLException e) {
            e.printStackTrace();
            logger.log(e);
        }
        Iterator iter = tableMappingList.iterator();
        while(iter.hasNext()){
            TableMapping tableMapping = (TableMapping)iter.next();
            tableMapping.getTableName();
            String comment = (String)tablesCommentsMap.get(tableMapping.getTableName());
            tableMapping.setComment(comment);
        }
    }

    private Map getTablesCommentsMap(String schema) throws SQLException {
        Map map = new HashMap();
        Connection con = null;
        String SQL = null;
        ResultSet rs = null;
        PreparedStatement stm = null;
        try {
            // This opens a second connection alongside the caller's. Rows with null comments are
            // skipped, and keys are upper-cased for the lookup in addTableComments.
            con = getConnection();
            SQL =dbSQlType.getTableComments(schema.toUpperCase());
            stm = con.prepareStatement(SQL);
            rs = stm.executeQuery();
            while (rs.next()) {
                String tableName = rs.getString("table_name");
                String comments = rs.getString("comments");
                if (comments != null) {
                    map.put(tableName.toUpperCase(), comments);
                }
            }
        } catch (SQLException e) {
            throw e;
        } finally {
            closeConnection(null, rs, stm);
            if (con != null)
                closeConnection(dao, con);
        }
        return map;
    }

    /**
     * @Description iplat4j中异构数据库工具索引存储
     */
    private void addIndexList(Connection con,DatabaseMetaData metaData, String schema, String tableName, TableMapping tableMapping) throws SQLException {
        // getIndexInfo is called with unique=false, so every index is returned, and
        // approximate=true. Columns 4, 6 and 9 are NON_UNIQUE, INDEX_NAME and COLUMN_NAME in the
        // JDBC result layout. The JDBC ordering keeps the rows of one index together, which lets
        // consecutive rows with the same name be merged into the last index.
        PreparedStatement psClomun = null;
        ResultSet rsColumn =null;
        ResultSet indexRs = null;
        try {
            indexRs = metaData.getIndexInfo(null, schema, tableName, false, true);
            List indexList = new ArrayList();
            while (indexRs.next()) {
                String indexName = indexRs.getString(6);
                boolean nonUnique = indexRs.getBoolean(4);
                String columnName = indexRs.getString(9);
                List indexColumnList = new ArrayList();
                TableIndex tIndex = new TableIndex();
                //排序方式默认为升序
                String sortTyp = null;
                String indexComment = null;
                String columnComment = null;
                // For each index column, the vendor query runs. Any returned row sets the sort
                // type to "D", and the last row's index and column comments win. With no rows, the
                // sort type stays null and is not set on the column.
                if (columnName != null) {
                    String columnNameSql = dbSQlType.getIndexColumnEname(schema,tableName,columnName,indexName);
                    psClomun = con.prepareStatement(columnNameSql);
                    rsColumn = psClomun.executeQuery();
                    while (rsColumn.next()) {
                        indexComment = rsColumn.getString("INDEX_COMMENT");
                        columnComment = rsColumn.getString("COLUMN_COMMENT");
                        sortTyp = "D";
                    }
                    rsColumn.close();
                    psClomun.close();
                }
                // Rows with a null index name are ignored.
                if (indexName != null) {
                    if (indexList.size() > 0) {
                        TableIndex lastTableIndex = (TableIndex) indexList.get(indexList.size() - 1);
                        String lastIndexName = lastTableIndex.getIndexEname();
                        // A row that continues the previous index only adds its column to that
                        // index. continue then skips building a new TableIndex.
                        if (indexName.equals(lastIndexName)) {
                            TableIndexColumn indexColumn = new TableIndexColumn();
                            indexColumn.setColumnEname(columnName);
                            if (sortTyp != null) {
                                indexColumn.setSortType(sortTyp);
                            }
                            lastTableIndex.getIndexColumnList().add(indexColumn);
                            continue;
                        }
                    }
                    tIndex.setIndexEname(indexName);
                    if (indexComment != null && !indexComment.equals("")) {
                        tIndex.setIndexRemark(indexComment);
                    }
                    String pkName = tableMapping.getPkName();
                    // The index type is chosen in this order. An index whose name ends with the
                    // table's primary-key name is "PK": for example, index "PK_T" with pkName
                    // "PK_T". Otherwise a unique index is "UI", and any other index is "I".
                    if (indexName != null && pkName != null && indexName.endsWith(pkName)) {
                        tIndex.setIndexType("PK");
                    } else if (!nonUnique) {
                        tIndex.setIndexType("UI");
                    } else {
                        tIndex.setIndexType("I");
                    }
                    TableIndexColumn indexColumn = new TableIndexColumn();
                    indexColumn.setColumnEname(columnName);
                    if (sortTyp != null) {
                        indexColumn.setSortType(sortTyp);
                    }
                    if (columnComment != null && !columnComment.equals("")) {
                        indexColumn.setComment(columnComment);
                    }
                    indexColumnList.add(indexColumn);
                    tIndex.setIndexColumnList(indexColumnList);
                    indexList.add(tIndex);
                }
            }
            tableMapping.setIndexList(indexList);
        }  catch (SQLException e) {
            throw e;
        } finally {
            if (indexRs != null)
                indexRs.close();
            closeConnection(null, rsColumn, psClomun);
        }
    }

    /**
     * @Description iplat4j中异构数据库工具术化表字段信息
     */
    private void addColumnMappingList(Connection con,DatabaseMetaData metaData, String schema, String tableName, TableMapping tableMapping)
            throws SQLException {
        // Primary-key columns are collected by key_seq, which starts at 1, and then rebuilt in
        // order. For example, rows (2,B) and (1,A) give [A, B]. pkName takes the value from the
        // last primary-key row.
        List propertyMappingList = new ArrayList();
        List primaryKey = new ArrayList();
        Map pkMap = new HashMap();
        ResultSet primarykeys = null;
        ResultSet columns = null;
        try {
            primarykeys = metaData.getPrimaryKeys(null,schema,tableName);
            while (primarykeys.next()) {
                String pkName = primarykeys.getString("pk_name");
                String columnName = primarykeys.getString(COLUMN_NAME);
                int columnSeq = primarykeys.getInt("key_seq");
                pkMap.put(columnSeq, columnName);
                tableMapping.setPkName(pkName);
            }
            for (int i = 1; i <= pkMap.size(); i++)
                primaryKey.add(pkMap.get(i));
            primarykeys.close();
            columns = metaData.getColumns(null, schema, tableName, "%");
            while (columns.next()) {
                ColumnMapping mapping = new ColumnMapping();
                mapping.setTableName(tableName);
                String columnName = columns.getString(COLUMN_NAME);
                String colType = columns.getString("type_name");
                int colSize = columns.getInt("column_size");
                String defaultValue = columns.getString("column_def");
                String isNullabale= columns.getString("is_nullable");
                int scale = columns.getInt("decimal_digits");
                mapping.setColumnName(columnName);
                if(primaryKey!=null&& primaryKey.contains(columnName))
                    mapping.setPrimaryKey(true);
                // Only an is_nullable value of "YES", in any case, marks the column as nullable.
                // "NO" or an empty string marks it as not nullable.
                if(isNullabale.equalsIgnoreCase("YES"))
                    mapping.setNullable(true);
                else
                    mapping.setNullable(false);

                // With the Oracle types, VARCHAR2 becomes "C", NUMBER becomes "N", and every other
                // type name is stored as is.
                mapping.setColumnType(dbDataType.getColumnType(colType));

                // The size is set in every branch, but the scale is set only for the number type.
                // For example, Oracle NUMBER(10,2) gets size 10 and scale 2.
                if(colType.equalsIgnoreCase(dbDataType.getNumberType())){
                    mapping.setColumnSize(colSize);
                    mapping.setScale(scale);
                }else if(colType.equalsIgnoreCase(dbDataType.getStrType())){
                    mapping.setColumnSize(colSize);
                }else if(colType.equalsIgnoreCase(dbDataType.getINT())){
                    mapping.setColumnSize(colSize);
                }else{
                    mapping.setColumnSize(colSize);
                }
                // Only for table TEDNM02, the default value is trimmed, stripped of CR and LF, and
                // turned to null when it reads "null" in any case. For example, " null\r\n"
                // becomes null.
                if(tableName.equals("TEDNM02") && defaultValue!=null){
                    defaultValue =defaultValue.trim();
                    defaultValue = dealDefault(defaultValue);
                    if(defaultValue.equalsIgnoreCase("null")){
                        defaultValue = null;
                    }
                }
                if(defaultValue!=null)
                   mapping.setDefaultValue(defaultValue);
                propertyMappingList.add(mapping);
            }
            columns.close();
        } catch (SQLException e) {
            throw e;
        } finally {
            if (primarykeys != null)
                primarykeys.close();
            if (columns != null)
                columns.close();
        }
        // Comments are read on the same connection after the metadata result sets have been
        // closed.
        addPropertyComments(con,schema, tableName, propertyMappingList);
        tableMapping.setColumnMappingList(propertyMappingList);
        tableMapping.setPrimaryKey(primaryKey);
    }

    private void addPropertyComments(Connection con,String owner, String tableName, List PropertyMappingList) {
        // If the comment query fails, every column gets a null comment. The lookup is by exact
        // column name.
        Map propertyCommentsMap = new HashMap();
        try {
            propertyCommentsMap = getPropertyCommentsMap(con, owner, tableName);
        } catch (SQLException e) {
            e.printStackTrace();
            logger.log(e);
        }
        Iterator iter = PropertyMappingList.iterator();
        while (iter.hasNext()) {
            ColumnMapping property = (ColumnMapping) iter.next();
            String comments = (String) propertyCommentsMap.get(property.getColumnName());
            property.setComment(comments);
        }
    }

    private Map getPropertyCommentsMap(Connection con,String owner, String tableName) throws SQLException {
        Map map = new HashMap();
        ResultSet rs = null;
        PreparedStatement stm = null;
        String SQL = null;
        try {
            // The vendor SQL takes two parameters: the owner, upper-cased, and the table name, as
            // given. The caller's connection is used and is left open.
            SQL =dbSQlType.getColumnComments();
            stm = con.prepareStatement(SQL);
            stm.setString(1, owner.toUpperCase());
            stm.setString(2, tableName);
            rs = stm.executeQuery();
            while (rs.next()) {
                String columnName = rs.getString("column_name");
                String comments = rs.getString("comments");
                map.put(columnName, comments);
            }
        } catch (SQLException e) {
            throw e;
        } finally {
            closeConnection(null, rs, stm);
        }
        return map;
    }

    //去掉回车换行
    private String dealDefault(String defaultValue){
         String str =defaultValue.replaceAll("\\r","").replaceAll("\\n","");
         return  str;

    }

    /**
     * Closes the result set, the statement and then the connection, skipping nulls. Callers pass a
     * null connection when the connection must stay open for further queries.
     */
    protected void closeConnection(Connection con, ResultSet rs, PreparedStatement ps) throws SQLException {
        if (rs != null)
            rs.close();
        if (ps != null)
            ps.close();
        if (con != null)
            con.close();
    }

    public boolean isConnectDB() throws SQLException {
        // Reports true when the driver returns a non-null user name. The connection is closed in
        // the try block and again in finally. The second close does nothing, because
        // closeConnection checks isClosed first.
        boolean bResult = false;
        Connection con = null;
        DatabaseMetaData metaData = null;
        try {
            con = getConnection();
            metaData = con.getMetaData();
            String tUserName = metaData.getUserName();
            if (tUserName != null) {
                bResult = true;
            }
            closeConnection(dao, con);
        } catch (SQLException e) {
            throw e;
        } finally {
            if (con != null)
                closeConnection(dao,con);
        }
        return bResult;
    }

    /**
     * Every method here closes the connection it obtains, so each call has to return a connection
     * that the caller may close.
     */
    public abstract  Connection getConnection() throws SQLException;

    public void closeConnection(Object dao, Connection con) throws SQLException {
        // The isClosed check makes repeated closes harmless. A null con throws
        // NullPointerException, which is why callers test for null first.
        if (!con.isClosed())
            con.close();
    }

}
