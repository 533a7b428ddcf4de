/*
 * A read-side contract for domain objects. It covers lookup by key or by a sample object, an
 * existence check, filtered or paged queries, and counts. PageStatus carries the paging input for
 * the paged query.
 */
package com.renrirex.iplat4j.core.service.soa;

import java.io.Serializable;
import java.util.List;

/**
 * 领域查询接口，用于查询领域对象。
 * 
 * @param <T> 领域对象接口，泛型，该接口实例为具体的领域对象
 * @param <Q> 实体过滤条件接口类型，单值对象
 * @param <K> 标识对象（键）类型，必须是可排序且可序列化的。
 */
public interface DomainQuery<T, Q, K extends Serializable> extends DomainService<T, K> {

    T getByKey(K key);

    T get(T domain);

    boolean exists(K key);

    List<T> query(Q filter);

    List<T> query(Q filter, PageStatus pageStatus);

    long countAll();

    long count(Q filter);

    List<T> queryAll();

    /**
     * 分页状态：页码（从0开始）、页尺寸和排序信息。
     */
    public static class PageStatus implements Serializable {

        /**
         * An unset value is 0, which is the first page.
         */
        private int pageNumber;

        /**
         * An unset value is 0, and the setter does no range check.
         */
        private int pageSize;

        private String orders;

        public int getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getOrders() {
            return orders;
        }

        public void setOrders(String orders) {
            this.orders = orders;
        }
    }
}
