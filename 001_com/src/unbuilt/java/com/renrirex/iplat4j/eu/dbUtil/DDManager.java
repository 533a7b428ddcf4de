/*
 * Builds in-memory descriptions of tables, modules and projects from metadata rows, each read
 * running a named query with a parameter map through the "dao" bean taken from the Spring context.
 * The core path is getTableMapping. It reads a table's header row and switches to a referenced
 * project when one is set. It merges the table's own item rows with the items of model tables
 * spliced in by sequence, and turns each row into a ColumnMapping, marking primary-key columns
 * from the table's index rows. The project-level methods load a project, its modules and each
 * module's table names, call getTableMapping per table, and stamp the module's table and index
 * spaces onto each result. A parallel group does the same for unit tables from other queries,
 * adding relation rows but no primary key or indexes; no fields are kept, so every call queries
 * afresh.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.common.ed.domain.Teddbt3;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DDManager {

    /**
     * Returns null when no header row exists for the project and table; otherwise fills columns,
     * indexes and primary key. The header is always read under the given project, while items and
     * indexes may be read under a referred project.
     */
    public TableMapping getTableMapping(String projectName, String tableName) {
        TableMapping tableMapping = queryTableHeadInfo(projectName, tableName);
        if (tableMapping == null) {
            return null;
        }
        // When the trimmed referProjectEname has more than one character, it replaces projectName
        // for the index, item and model queries below, so a one-character value is ignored. The
        // header above was already read under the caller's project.
        String referProjectEname = tableMapping.getReferProjectEname();
        if ((referProjectEname != null) && (referProjectEname.trim().length() > 1)) {
            projectName = referProjectEname.trim();
        }

        // Receives one ColumnMapping per merged item row, in merged order.
        List propertyMappingList = new ArrayList();
        Map params = new HashMap();
        params.put("projectEname", projectName);
        params.put("tableEname", tableName);

        // One query gives every index row of the table, and the primary key columns, its name and
        // the grouped indexes are all derived from it without further queries.
        List tableAllIndexList = getTableAllIndexList(projectName, tableName);
        // Primary key column names in index-row order; used both for the flag on each column and
        // for the mapping's primary key.
        List tablePKList = getPrimaryKey(tableAllIndexList);
        List tableIndexList = getTableIndexList(tableAllIndexList);

        Dao daoBean = (Dao) SpringApplicationContext.getBean("dao");
        // The table's own item rows. The merge below walks them in list order and reads
        // tableItemSeq as a BigDecimal, so they must come sorted by ascending sequence for the
        // splice to land correctly.
        List ret = daoBean.query("EDDBT0.tableMappingView", params);

        // Rows naming model tables whose items stand in at a given position of this table; each
        // row supplies tableItemSeq and modelTableEname.
        List modelList = daoBean.query("EDDBT1.queryModelofTable", params);
        if (modelList != null && modelList.size() > 0) {
            // insert the items of each model table at its item sequence position
            List list = new ArrayList();

            // i is a cursor into ret that persists across all model rows, so each own row is
            // copied once, and count fixes the bound before ret is replaced.
            int i = 0;
            int s = 0;
            int count = ret.size();

            for (int j = 0; j < modelList.size(); j++) {
                Map map = (HashMap) modelList.get(j);
                // Read through toString so the sequence parses whatever numeric type the row
                // holds.
                s = Integer.parseInt(map.get("tableItemSeq").toString());
                // Copies own rows whose sequence is below s and stops at the first row at or above
                // it. Example: own sequences 1, 2, 5, 6 and a model at 3 copy 1 and 2, then the
                // model's items, and leave i on the row with 5. A later model with a lower
                // sequence than an earlier one copies nothing here and lands right after the
                // previous model's items.
                for (; i < count; i++) {
                    if (((BigDecimal) ((Map) ret.get(i)).get("tableItemSeq")).intValue() >= s) {
                        break;
                    }
                    list.add(ret.get(i));
                }
                // The model row itself becomes the parameter map, with tableEname swapped for the
                // model table's name, and its other keys go to the query as they are. A model
                // table's items are added as returned, so models of a model are not expanded.
                map.put("tableEname", map.get("modelTableEname"));
                List modelItems = daoBean.query("EDDBT0.tableMappingView", map);
                if (modelItems != null && modelItems.size() > 0) {
                    list.addAll(modelItems);
                }
            }

            // Own rows positioned after the last model.
            for (; i < count; i++) {
                list.add(ret.get(i));
            }

            // Continuing the example, the merged list reads 1, 2, the model's items, then 5, 6.
            ret = list;
        }

        // Set only when there is at least one item row. The list is still empty here and gains its
        // entries in the loop below. With no item rows, columns and indexes stay as the mapping
        // had them.
        if (ret.size() > 0) {
            tableMapping.setColumnMappingList(propertyMappingList);
            tableMapping.setIndexList(tableIndexList);
        }

        // Both the key columns and the key's name come from the same index rows; with no PK row
        // neither is set.
        if (tablePKList.size() > 0) {
            tableMapping.setPkName(getPrimaryKeyName(tableAllIndexList));
            tableMapping.setPrimaryKey(tablePKList);
        }

        for (int i = 0; i < ret.size(); i++) {
            Map tableMap = (Map) ret.get(i);
            // Taken from each row rather than from tableName, so a spliced-in model item carries
            // the model table's name when its row holds one.
            String tableEname = (String) tableMap.get("tableEname");
            String itemEname = (String) tableMap.get("itemEname");
            String itemCname = (String) tableMap.get("itemCname");
            String itemType = (String) tableMap.get("itemType");
            String itemLen = (String) tableMap.get("itemLen");
            String itemUnit = (String) tableMap.get("itemUnit");
            String itemUpperValue = (String) tableMap.get("itemUpperValue");
            String itemLowerValue = (String) tableMap.get("itemLowerValue");
            // Every text field here except itemDefaultValue is trimmed, so a default keeps any
            // surrounding spaces.
            String itemDefaultValue = (String) tableMap.get("itemDefaultValue");
            String itemAllowNull = (String) tableMap.get("itemAllowNull");
            String itemRemark = (String) tableMap.get("itemRemark");
            if (itemEname != null)
                itemEname = itemEname.trim();
            if (itemCname != null)
                itemCname = itemCname.trim();
            if (itemType != null)
                itemType = itemType.trim();
            if (itemLen != null)
                itemLen = itemLen.trim();
            if (itemUnit != null)
                itemUnit = itemUnit.trim();
            if (itemUpperValue != null)
                itemUpperValue = itemUpperValue.trim();
            if (itemLowerValue != null)
                itemLowerValue = itemLowerValue.trim();
            if (itemAllowNull != null)
                itemAllowNull = itemAllowNull.trim();
            if (itemRemark != null)
                itemRemark = itemRemark.trim();

            ColumnMapping cMapping = new ColumnMapping();
            cMapping.setTableName(tableEname);
            cMapping.setColumnName(itemEname);
            cMapping.setComment(itemCname);
            cMapping.setColumnType(itemType);
            // itemLen is either a plain size or "size,scale". For example, "10,2" gives size 10
            // and scale 2, and "20" gives size 20 with no scale set. A missing one sets no size, and
            // a non-numeric one makes parsing throw.
            if (itemLen != null && itemLen.indexOf(",") > 0) {
                String tLen = itemLen.substring(0, itemLen.indexOf(","));
                String scale = itemLen.substring(itemLen.indexOf(",") + 1,
                        itemLen.length());
                cMapping.setColumnSize(Integer.parseInt(tLen.trim()));
                cMapping.setScale(Integer.parseInt(scale.trim()));
            } else if (itemLen != null) {
                cMapping.setColumnSize(Integer.parseInt(itemLen));
            }

            // Compares the trimmed item name against the trimmed primary key names, so padding on
            // either side does not break the match.
            cMapping.setPrimaryKey(isPKColumn(tablePKList, itemEname));

            cMapping.setUnit(itemUnit);
            cMapping.setUpperValue(itemUpperValue);
            cMapping.setLowerValue(itemLowerValue);
            cMapping.setDefaultValue(itemDefaultValue);
            // Only "Y", in any case, marks the column nullable, and every other value, or none,
            // marks it not nullable.
            if ("Y".equalsIgnoreCase(itemAllowNull)) {
                cMapping.setNullable(true);
            } else {
                cMapping.setNullable(false);
            }

            cMapping.setColumnRemark(itemRemark);

            propertyMappingList.add(cMapping);
        }

        return tableMapping;
    }

    /**
     * Builds a mapping for each table of the project in query order. A table whose header row is
     * missing adds a null entry rather than being skipped, unlike the getProjectInfo methods.
     */
    public List getTableMappingList(String projectEname) {
        List tableMappingList = new ArrayList();

        List tableEnameList = getTableEnameList(projectEname);
        if (tableEnameList != null) {
            for (int i = 0; i < tableEnameList.size(); i++) {
                String tableEname = (String) tableEnameList.get(i);
                TableMapping tableMapping = getTableMapping(projectEname,
                        tableEname);
                tableMappingList.add(tableMapping);

            }
        } else {
            return tableMappingList;
        }

        return tableMappingList;
    }

    /**
     * Same as the one-argument form but limited to one module. The module only picks the table
     * names, and each mapping is still read by project and table, so null entries can appear here
     * too.
     */
    public List getTableMappingList(String projectEname, String moduleEname) {
        List tableMappingList = new ArrayList();

        List tableEnameList = getTableEnameList(projectEname, moduleEname);
        if (tableEnameList != null) {
            for (int i = 0; i < tableEnameList.size(); i++) {
                String tableEname = (String) tableEnameList.get(i);
                TableMapping tableMapping = getTableMapping(projectEname,
                        tableEname);
                tableMappingList.add(tableMapping);

            }
        } else {
            return tableMappingList;
        }

        return tableMappingList;
    }

    /**
     * Returns true if any entry equals columnName; the loop runs to the end rather than stopping
     * at the first match. A null list gives false.
     */
    private boolean isPKColumn(List tablePKList, String columnName) {
        boolean isPKCoumn = false;
        if (tablePKList == null) {
            return isPKCoumn;
        }

        for (int i = 0; i < tablePKList.size(); i++) {
            String itemEname = (String) tablePKList.get(i);
            if (itemEname.equals(columnName)) {
                isPKCoumn = true;
            }
        }

        return isPKCoumn;
    }

    /**
     * Collects the trimmed column names of rows whose indexType is "PK", in the order the index
     * query returns them; an empty input gives an empty list.
     */
    private List getPrimaryKey(List tableAllIndexList) {
        List primaryKey = new ArrayList();

        if (tableAllIndexList.size() > 0) {
            for (int i = 0; i < tableAllIndexList.size(); i++) {
                Map tableMap = (Map) tableAllIndexList.get(i);
                String itemEname = (String) tableMap.get("itemEname");
                String indexType = (String) tableMap.get("indexType");
                if (indexType.equals("PK"))
                {
                    if (itemEname != null) {
                        primaryKey.add(itemEname.trim());
                    } else {
                        primaryKey.add(itemEname);
                    }
                }
            }
        } else {
            return primaryKey;
        }

        return primaryKey;
    }

    /**
     * Keeps the trimmed indexEname of each "PK" row in turn, so with several PK rows the last one
     * seen wins, and with none the result is null.
     */
    private String getPrimaryKeyName(List tableAllIndexList) {
        String primaryKeyName = null;

        if (tableAllIndexList.size() > 0) {
            for (int i = 0; i < tableAllIndexList.size(); i++) {
                Map tableMap = (Map) tableAllIndexList.get(i);
                String indexEname = (String) tableMap.get("indexEname");
                String indexType = (String) tableMap.get("indexType");
                if (indexType.equals("PK"))
                {
                    if (indexEname != null) {
                        primaryKeyName = indexEname.trim();
                    } else {
                        primaryKeyName = indexEname;
                    }
                }
            }
        } else {
            return primaryKeyName;
        }

        return primaryKeyName;
    }

    /**
     * Raw rows of the index view for the given project and table, one per column of each index,
     * carrying indexEname, indexType, itemEname, itemCname and sortTyp.
     */
    private List getTableAllIndexList(String projectName, String tableName) {
        Map params = new HashMap();
        params.put("projectEname", projectName);
        params.put("tableEname", tableName);
        Dao daoBean = (Dao) SpringApplicationContext.getBean("dao");
        List ret = daoBean.query("EDDBT0.tableIndexView", params);
        return ret;
    }

    /**
     * Groups the flat index rows by indexEname into TableIndex objects. A null input gives null,
     * and an empty one gives an empty list.
     */
    private List getTableIndexList(List tableAllIndexList) {
        if (tableAllIndexList == null) {
            return null;
        }

        List rIndexList = new ArrayList();
        // A HashSet yields distinct names, so indexes come out in hash order rather than query
        // order.
        Set indexEnameSet = new HashSet();
        for (int i = 0; i < tableAllIndexList.size(); i++) {
            Map tableMap = (Map) tableAllIndexList.get(i);
            String indexEname = (String) tableMap.get("indexEname");
            indexEnameSet.add(indexEname);
        }

        for (Iterator indexEnameTr = indexEnameSet.iterator(); indexEnameTr
                .hasNext(); ) {
            String iEname = (String) indexEnameTr.next();
            TableIndex tableIndex = new TableIndex();
            tableIndex.setIndexEname(iEname);

            List indexColumnList = new ArrayList();
            // Full scan per index name, so columns keep the query's row order within each index,
            // at a cost of index count times row count.
            for (int k = 0; k < tableAllIndexList.size(); k++) {
                Map tableMap = (Map) tableAllIndexList.get(k);
                String indexEname = (String) tableMap.get("indexEname");
                String itemEname = (String) tableMap.get("itemEname");
                String itemCname = (String) tableMap.get("itemCname");
                String sortTyp = (String) tableMap.get("sortTyp");

                if (itemEname != null)
                    itemEname = itemEname.trim();
                if (itemCname != null)
                    itemCname = itemCname.trim();
                if (sortTyp != null)
                    sortTyp = sortTyp.trim();

                if (iEname.equals(indexEname)) {
                    TableIndexColumn tableIndexColumn = new TableIndexColumn();
                    tableIndexColumn.setColumnEname(itemEname);
                    tableIndexColumn.setComment(itemCname);
                    tableIndexColumn.setSortTyp(sortTyp);
                    indexColumnList.add(tableIndexColumn);
                }
            }

            tableIndex.setIndexColumnList(indexColumnList);

            rIndexList.add(tableIndex);
        }

        // Second pass sets each index's type. If rows of one index disagree, the last matching
        // row's indexType wins.
        for (int m = 0; m < rIndexList.size(); m++) {
            TableIndex tableIndex = (TableIndex) rIndexList.get(m);

            for (int k = 0; k < tableAllIndexList.size(); k++) {
                Map tableMap = (Map) tableAllIndexList.get(k);
                String indexEname = (String) tableMap.get("indexEname");
                String indexType = (String) tableMap.get("indexType");

                if (indexEname.equals(tableIndex.getIndexEname())) {
                    tableIndex.setIndexType(indexType);
                }
            }
        }

        return rIndexList;
    }

    /**
     * Returns the project with every module filled in but no tables; null when the project query
     * finds nothing.
     */
    public ProjectInfo getProjectInfoHead(String projectEname) {
        ProjectInfo proInfo = queryProjectInfo(projectEname);
        if (proInfo == null) {
            return null;
        }

        List moduleList = new ArrayList();
        Map queryModuleParams = new HashMap();
        queryModuleParams.put("projectEname", projectEname);
        Dao daoBean = (Dao) SpringApplicationContext.getBean("dao");
        List moduleRet = daoBean.query("EDPI02.queryModule", queryModuleParams);
        for (int i = 0; i < moduleRet.size(); i++) {
            Map tableMap = (Map) moduleRet.get(i);
            String proEname = (String) tableMap.get("projectEname");
            String moduleEname = (String) tableMap.get("moduleEname");
            String moduleCname = (String) tableMap.get("moduleCname");
            String indexSpaceEname = (String) tableMap.get("indexSpaceEname");
            String tableSpaceEname = (String) tableMap.get("tableSpaceEname");

            if (moduleCname != null)
                moduleCname = moduleCname.trim();
            if (indexSpaceEname != null)
                indexSpaceEname = indexSpaceEname.trim();
            if (tableSpaceEname != null)
                tableSpaceEname = tableSpaceEname.trim();

            ModuleInfo module = new ModuleInfo();
            // The argument, not the row's projectEname, is stored. moduleEname is kept untrimmed
            // while the other texts are trimmed.
            module.setProjectEname(projectEname);
            module.setModuleEname(moduleEname);
            module.setModuleCname(moduleCname);
            module.setIndexSpaceEname(indexSpaceEname);
            module.setTableSpaceEname(tableSpaceEname);

            moduleList.add(module);
        }
        proInfo.setModuleList(moduleList);

        return proInfo;
    }

    /**
     * Each row overwrites the previous one, so the last row's projectCname is kept and the name
     * comes from the argument. A null or empty result gives null.
     */
    public ProjectInfo queryProjectInfo(String projectEname) {
        Map queryParams = new HashMap();
        queryParams.put("projectEname", projectEname);
        Dao daoBean = (Dao) SpringApplicationContext.getBean("dao");
        List proRet = daoBean.query("EDPI01.queryProject", queryParams);
        if ((proRet != null) && (proRet.size() > 0)) {
            ProjectInfo proInfo = new ProjectInfo();
            for (int i = 0; i < proRet.size(); i++) {
                Map tableMap = (Map) proRet.get(i);
                String projectCname = (String) tableMap.get("projectCname");
                if (projectCname != null)
                    projectCname = projectCname.trim();

                proInfo.setProjectEname(projectEname);
                proInfo.setProjectCname(projectCname);
            }

            return proInfo;
        } else {
            return null;
        }
    }

    /**
     * Same module query as getProjectInfoHead, narrowed by module name. If several rows come back,
     * the last one builds the returned object, and with none the result is null. Both names come
     * from the arguments.
     */
    public ModuleInfo queryModuleInfo(String projectEname, String moduleEname) {
        ModuleInfo module = null;

        Map queryModuleParams = new HashMap();
        queryModuleParams.put("projectEname", projectEname);
        queryModuleParams.put("moduleEname", moduleEname);
        Dao daoBean = (Dao) SpringApplicationContext.getBean("dao");
        List moduleRet = daoBean.query("EDPI02.queryModule", queryModuleParams);
        for (int i = 0; i < moduleRet.size(); i++) {
            Map tableMap = (Map) moduleRet.get(i);
            String proEname = (String) tableMap.get("projectEname");
            String moduleCname = (String) tableMap.get("moduleCname");
            String indexSpaceEname = (String) tableMap.get("indexSpaceEname");
            String tableSpaceEname = (String) tableMap.get("tableSpaceEname");

            if (moduleCname != null)
                moduleCname = moduleCname.trim();
            if (indexSpaceEname != null)
                indexSpaceEname = indexSpaceEname.trim();
            if (tableSpaceEname != null)
                tableSpaceEname = tableSpaceEname.trim();

            module = new ModuleInfo();
            module.setProjectEname(projectEname);
            module.setModuleEname(moduleEname);
            module.setModuleCname(moduleCname);
            module.setIndexSpaceEname(indexSpaceEname);
            module.setTableSpaceEname(tableSpaceEname);
        }
        return module;

    }

    /**
     * Reads the header row for one table under the given project. Each row overwrites the fields,
     * so the last one wins, and no rows give null. recCount is narrowed with intValue, dropping
     * any fraction.
     */
    public TableMapping queryTableHeadInfo(String projectEname, String tableEname) {
        Map queryParams = new HashMap();
        queryParams.put("projectEname", projectEname);
        queryParams.put("tableEname", tableEname);
        Dao daoBean = (Dao) SpringApplicationContext.getBean("dao");
        List ret = daoBean.query("EDDBT0.queryTable2", queryParams);

        if ((ret != null) && (ret.size() > 0)) {
            TableMapping tableMapping = new TableMapping();
            for (int i = 0; i < ret.size(); i++) {
                Map tableMap = (Map) ret.get(i);
                String tableCname = (String) tableMap.get("tableCname");
                BigDecimal recCount = (BigDecimal) tableMap.get("recCount");
                String referProjectEname = (String) tableMap
                        .get("referProjectEname");
                String remark = (String) tableMap.get("remark");
                String indexSpaceEname = (String) tableMap
                        .get("indexSpaceEname");
                String tableSpaceEname = (String) tableMap
                        .get("tableSpaceEname");

                if (tableCname != null)
                    tableCname = tableCname.trim();
                if (referProjectEname != null)
                    referProjectEname = referProjectEname.trim();
                if (remark != null)
                    remark = remark.trim();
                if (indexSpaceEname != null)
                    indexSpaceEname = indexSpaceEname.trim();
                if (tableSpaceEname != null)
                    tableSpaceEname = tableSpaceEname.trim();

                tableMapping.setTableName(tableEname);
                tableMapping.setComment(tableCname);
                tableMapping.setRecCount(recCount.intValue());
                tableMapping.setReferProjectEname(referProjectEname);
                tableMapping.setRemark(remark);
                tableMapping.setIndexSpaceEname(indexSpaceEname);
                tableMapping.setTableSpaceEname(tableSpaceEname);
            }
            return tableMapping;
        } else {
            return null;
        }
    }

    /**
     * Returns the project holding only the selected module, which in turn holds all its tables;
     * null if either the project or the module is not found.
     */
    public ProjectInfo getProjectInfo(String projectEname,
                                      String selectedModuleEname) {
        ProjectInfo proInfo = queryProjectInfo(projectEname);
        if (proInfo == null) {
            return null;
        }

        ModuleInfo module = queryModuleInfo(projectEname, selectedModuleEname);
        if (module == null) {
            return null;
        }
        List tableEnameList = getTableEnameList(projectEname,
                module.getModuleEname());
        List tableList = new ArrayList();
        for (int i = 0; i < tableEnameList.size(); i++) {
            String tableEname = (String) tableEnameList.get(i);
            // Tables with no header row are left out. The rest get the module's table and index
            // spaces, replacing those read from the table header.
            TableMapping tableMapping = getTableMapping(projectEname, tableEname);
            if (tableMapping != null) {
                tableMapping.setTableSpaceEname(module.getTableSpaceEname());
                tableMapping.setIndexSpaceEname(module.getIndexSpaceEname());
                tableList.add(tableMapping);
            }
        }

        module.setTableList(tableList);

        List selectedModuleList = new ArrayList();
        selectedModuleList.add(module);
        proInfo.setModuleList(selectedModuleList);

        return proInfo;
    }

    /**
     * As the two-argument form but with one table, looked up by project and table name alone. If
     * it has no header, the module comes back with an empty table list.
     */
    public ProjectInfo getProjectInfo(String projectEname,
                                      String selectedModuleEname, String selectedTableEname) {
        ProjectInfo proInfo = queryProjectInfo(projectEname);
        if (proInfo == null) {
            return null;
        }

        ModuleInfo module = queryModuleInfo(projectEname, selectedModuleEname);
        if (module == null) {
            return null;
        }
        List tableList = new ArrayList();

        TableMapping tableMapping = getTableMapping(projectEname,
                selectedTableEname);
        if (tableMapping != null) {
            tableMapping.setTableSpaceEname(module.getTableSpaceEname());
            tableMapping.setIndexSpaceEname(module.getIndexSpaceEname());
            tableList.add(tableMapping);
        }

        module.setTableList(tableList);

        List selectedModuleList = new ArrayList();
        selectedModuleList.add(module);
        proInfo.setModuleList(selectedModuleList);

        return proInfo;
    }

    /**
     * Fills every module returned by getProjectInfoHead with its tables, stamping that module's
     * spaces on each. One getTableMapping call, with its own set of queries, runs per table.
     */
    public ProjectInfo getProjectInfo(String projectEname) {
        ProjectInfo pInfo = getProjectInfoHead(projectEname);
        if (pInfo == null) {
            return null;
        }

        List moduleList = pInfo.getModuleList();
        for (int k = 0; k < moduleList.size(); k++) {
            ModuleInfo mInfo = (ModuleInfo) moduleList.get(k);
            String moduleEname = mInfo.getModuleEname();

            List tableEnameList = getTableEnameList(projectEname, moduleEname);
            List tableList = new ArrayList();
            for (int i = 0; i < tableEnameList.size(); i++) {
                String tableName = (String) tableEnameList.get(i);
                TableMapping tableMapping = getTableMapping(projectEname, tableName);
                if (tableMapping != null) {
                    tableMapping.setTableSpaceEname(mInfo.getTableSpaceEname());
                    tableMapping.setIndexSpaceEname(mInfo.getIndexSpaceEname());
                    tableList.add(tableMapping);
                }
            }
            mInfo.setTableList(tableList);

        }
        return pInfo;
    }

    /**
     * Uses the same header query as queryTableHeadInfo but keyed by module instead of table, and
     * prints each name found to standard output. Names are not trimmed.
     */
    public List getTableEnameList(String projectEname, String moduleEname) {
        Map queryProparams = new HashMap();
        queryProparams.put("projectEname", projectEname);
        queryProparams.put("moduleEname", moduleEname);
        Dao daoBean = (Dao) SpringApplicationContext.getBean("dao");
        List proRet = daoBean.query("EDDBT0.queryTable2", queryProparams);

        List talbeEnameList = new ArrayList();
        for (int i = 0; i < proRet.size(); i++) {
            Map tableMap = (Map) proRet.get(i);
            String tableEname = (String) tableMap.get("tableEname");
            talbeEnameList.add(tableEname);
            System.out.println("----------" + "projectEname:" + projectEname
                    + "    moduleEname:" + moduleEname + "      " + "tableEname:"
                    + tableEname);
        }

        return talbeEnameList;
    }

    /**
     * Same header query with only the project key; names are taken untrimmed and nothing is
     * printed.
     */
    public List getTableEnameList(String projectEname) {
        Map queryProparams = new HashMap();
        queryProparams.put("projectEname", projectEname);
        Dao daoBean = (Dao) SpringApplicationContext.getBean("dao");
        List proRet = daoBean.query("EDDBT0.queryTable2", queryProparams);

        List talbeEnameList = new ArrayList();
        for (int i = 0; i < proRet.size(); i++) {
            Map tableMap = (Map) proRet.get(i);
            String tableEname = (String) tableMap.get("tableEname");
            talbeEnameList.add(tableEname);
        }

        return talbeEnameList;
    }


    /**
     * Unit-table counterpart of getTableMapping: header from the unit table query, then columns
     * and relation rows. Returns null when no header row is found, and sets no primary key or
     * indexes.
     */
    public TableMapping getunittbEnameMapping(String projectName, String tableName) {
        TableMapping tableMapping = queryUnitTableHeadInfo(projectName, tableName);
        if (tableMapping == null) {
            return null;
        }
        tableMapping.setColumnMappingList(queryUnitTableItemInfo(projectName, tableName));
        tableMapping.setRelationMappingList(queryUnitTableLinkInfo(projectName, tableName));
        return tableMapping;
    }

    /**
     * Returns the relation rows exactly as the dao gives them, with no conversion; the table is
     * passed under the unittbEname key.
     */
    public List queryUnitTableLinkInfo(String projectName, String tableName) {
        List ret = new ArrayList();
        Map params = new HashMap();
        params.put("projectEname", projectName);
        params.put("unittbEname", tableName);
        Dao daoBean = (Dao) SpringApplicationContext.getBean("dao");
        ret = daoBean.query("EDDB11.query", params);
        return ret;
    }

    /**
     * Builds ColumnMapping objects the same way as getTableMapping but from the unit view, without
     * primary-key flags. Each column's table name is its trimmed sourcetableEname, and nickName is
     * carried over.
     */
    public List queryUnitTableItemInfo(String projectName, String tableName) {
        List propertyMappingList = new ArrayList();
        Map params = new HashMap();
        params.put("projectEname", projectName);
        params.put("tableEname", tableName);
        Dao daoBean = (Dao) SpringApplicationContext.getBean("dao");
        List ret = daoBean.query("EDDBT2.unittbEnameMappingView", params);

        for (int i = 0; i < ret.size(); i++) {
            Map tableMap = (Map) ret.get(i);
            String itemEname = (String) tableMap.get("itemEname");
            String itemCname = (String) tableMap.get("itemCname");
            String itemType = (String) tableMap.get("itemType");
            String itemLen = (String) tableMap.get("itemLen");
            String itemUnit = (String) tableMap.get("itemUnit");
            String itemUpperValue = (String) tableMap.get("itemUpperValue");
            String itemLowerValue = (String) tableMap.get("itemLowerValue");
            String itemDefaultValue = (String) tableMap.get("itemDefaultValue");
            String itemAllowNull = (String) tableMap.get("itemAllowNull");
            String itemRemark = (String) tableMap.get("itemRemark");
            String sourcetableEname = (String) tableMap.get("sourcetableEname");
            String nickName = (String) tableMap.get("nickName");

            if (itemEname != null)
                itemEname = itemEname.trim();
            if (itemCname != null)
                itemCname = itemCname.trim();
            if (itemType != null)
                itemType = itemType.trim();
            if (itemLen != null)
                itemLen = itemLen.trim();
            if (itemUnit != null)
                itemUnit = itemUnit.trim();
            if (itemUpperValue != null)
                itemUpperValue = itemUpperValue.trim();
            if (itemLowerValue != null)
                itemLowerValue = itemLowerValue.trim();
            if (itemAllowNull != null)
                itemAllowNull = itemAllowNull.trim();
            if (itemRemark != null)
                itemRemark = itemRemark.trim();
            if (sourcetableEname != null)
                sourcetableEname = sourcetableEname.trim();
            if (nickName != null)
                nickName = nickName.trim();

            ColumnMapping cMapping = new ColumnMapping();
            cMapping.setColumnName(itemEname);
            cMapping.setComment(itemCname);
            cMapping.setColumnType(itemType);
            // itemLen has the same format as above, "size" or "size,scale"; a missing one sets no size.
            if (itemLen != null && itemLen.indexOf(",") > 0) {
                String tLen = itemLen.substring(0, itemLen.indexOf(","));
                String scale = itemLen.substring(itemLen.indexOf(",") + 1,
                        itemLen.length());
                cMapping.setColumnSize(Integer.parseInt(tLen.trim()));
                cMapping.setScale(Integer.parseInt(scale.trim()));
            } else if (itemLen != null) {
                cMapping.setColumnSize(Integer.parseInt(itemLen));
            }


            cMapping.setUnit(itemUnit);
            cMapping.setUpperValue(itemUpperValue);
            cMapping.setLowerValue(itemLowerValue);
            cMapping.setDefaultValue(itemDefaultValue);
            if ("Y".equalsIgnoreCase(itemAllowNull)) {
                cMapping.setNullable(true);
            } else {
                cMapping.setNullable(false);
            }

            cMapping.setColumnRemark(itemRemark);
            cMapping.setTableName(sourcetableEname);
            cMapping.setNickName(nickName);

            propertyMappingList.add(cMapping);

        }
        return propertyMappingList;
    }

    /**
     * Rows here are Teddbt3 objects rather than maps. The last row's trimmed unittbRemark becomes
     * the comment, and no rows give null.
     */
    public TableMapping queryUnitTableHeadInfo(String projectEname, String tableEname) {
        Map queryParams = new HashMap();
        queryParams.put("projectEname", projectEname);
        queryParams.put("unittbEname", tableEname);
        Dao daoBean = (Dao) SpringApplicationContext.getBean("dao");
        List ret = daoBean.query("EDDBT3.query", queryParams);
        if ((ret != null) && (ret.size() > 0)) {
            TableMapping tableMapping = new TableMapping();
            for (int i = 0; i < ret.size(); i++) {
                Teddbt3 tableMap = (Teddbt3) ret.get(i);
                String tableCname = tableMap.getUnittbRemark();

                if (tableCname != null)
                    tableCname = tableCname.trim();

                tableMapping.setTableName(tableEname);
                tableMapping.setComment(tableCname);
            }
            return tableMapping;
        } else {
            return null;
        }
    }

    /**
     * Builds a mapping for each unit table of the project in query order; a table whose header is
     * missing adds a null entry.
     */
    public List getUnitTableMappingList(String projectEname) {
        List tableMappingList = new ArrayList();

        List tableEnameList = getUnitTableEnameList(projectEname);
        if (tableEnameList != null) {
            for (int i = 0; i < tableEnameList.size(); i++) {
                String tableEname = (String) tableEnameList.get(i);
                TableMapping tableMapping = getunittbEnameMapping(projectEname, tableEname);
                tableMappingList.add(tableMapping);

            }
        } else {
            return tableMappingList;
        }
        return tableMappingList;
    }

    /**
     * Names come untrimmed from unittbEname of each Teddbt3 row returned for the project.
     */
    public List getUnitTableEnameList(String projectEname) {
        Map queryProparams = new HashMap();
        queryProparams.put("projectEname", projectEname);
        Dao daoBean = (Dao) SpringApplicationContext.getBean("dao");
        List proRet = daoBean.query("EDDBT3.query", queryProparams);

        List talbeEnameList = new ArrayList();
        for (int i = 0; i < proRet.size(); i++) {
            Teddbt3 tableMap = (Teddbt3) proRet.get(i);
            String tableEname = tableMap.getUnittbEname();
            talbeEnameList.add(tableEname);
        }

        return talbeEnameList;
    }

    /**
     * Module-limited form; the module narrows the name list only, and each mapping is read by
     * project and table.
     */
    public List getUnitTableMappingList(String projectEname, String moduleEname) {
        List tableMappingList = new ArrayList();

        List tableEnameList = getUnitTableEnameList(projectEname, moduleEname);
        if (tableEnameList != null) {
            for (int i = 0; i < tableEnameList.size(); i++) {

                String tableEname = (String) tableEnameList.get(i);
                TableMapping tableMapping = getunittbEnameMapping(projectEname, tableEname);
                tableMappingList.add(tableMapping);
            }
        } else {
            return tableMappingList;
        }

        return tableMappingList;
    }

    /**
     * Same unit-table query with a module key added; each name found is printed to standard
     * output.
     */
    public List getUnitTableEnameList(String projectEname, String moduleEname) {
        Map queryProparams = new HashMap();
        queryProparams.put("projectEname", projectEname);
        queryProparams.put("moduleEname", moduleEname);
        Dao daoBean = (Dao) SpringApplicationContext.getBean("dao");
        List proRet = daoBean.query("EDDBT3.query", queryProparams);
        List talbeEnameList = new ArrayList();
        for (int i = 0; i < proRet.size(); i++) {
            Teddbt3 tableMap = (Teddbt3) proRet.get(i);
            String tableEname = tableMap.getUnittbEname();
            talbeEnameList.add(tableEname);
            System.out.println("----------" + "projectEname:" + projectEname
                    + "    moduleEname:" + moduleEname + "      " + "tableEname:"
                    + tableEname);
        }

        return talbeEnameList;
    }
}
