/*
 * Holds the result of checking one index name: the name, a single pass flag that starts true until
 * a caller clears it, and the TableIndex that the check refers to.
 */
package com.renrirex.iplat4j.ed.db.tablecheck;

import com.renrirex.iplat4j.eu.dbUtil.TableIndex;

public class IndexCheck {
    private String indexName;
    /**
     * True means the name passed; only setIndexNameNormal changes it.
     */
    private boolean isIndexNameNormal = true;
    private TableIndex tableIndex;
    
    public IndexCheck(String indexName) {
        this.indexName = indexName;
    }
    public TableIndex getTableIndex() {
        return tableIndex;
    }
    public void setTableIndex(TableIndex tableIndex) {
        this.tableIndex = tableIndex;
    }
    public String getIndexName() {
        return indexName;
    }
    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }
    public boolean isIndexNameNormal() {
        return isIndexNameNormal;
    }
    public void setIndexNameNormal(boolean isIndexNameNormal) {
        this.isIndexNameNormal = isIndexNameNormal;
    }
    
}
