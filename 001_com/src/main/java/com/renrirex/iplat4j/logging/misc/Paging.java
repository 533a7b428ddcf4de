/*
 * Carries the paging request for a query and receives the page count that results from it.
 */
package com.renrirex.iplat4j.logging.misc;

/**
 * 分页信息：页码从1开始，每页记录数，查询后设置的总页数
 */
public class Paging {

    private int pageIndex;

    private int recordSizePerPage;

    private int pageCount;

    /**
     * Both values are stored as given, with no check for zero or negative numbers.
     */
    public Paging(int pageIndex, int recordSizePerPage) {
        this.pageIndex = pageIndex;
        this.recordSizePerPage = recordSizePerPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getRecordSizePerPage() {
        return recordSizePerPage;
    }

    /**
     * The caller fills this in after the query has run; until then it stays 0.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
