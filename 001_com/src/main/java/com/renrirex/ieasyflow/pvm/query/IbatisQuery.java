/*
 * Shared base for statement-backed queries: subclasses supply the statement id and parameters, and
 * this class adds ordering, paging and the calls into DaoAccess. One parameter map lives as long
 * as the query, so repeated runs overwrite the same keys.
 */
package com.renrirex.ieasyflow.pvm.query;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.engine.EasyflowException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class IbatisQuery {

    private static final long serialVersionUID = 1L;

    protected Map<String, Object> parameters = new HashMap<String, Object>();
    protected boolean isWhereAdded;
    protected boolean count;
    protected boolean uniqueResult;
    protected String orderByClause = null;
    protected Page page = null;
    protected String sqlId;

    protected abstract void takeSql();

    protected abstract void applyParameters();

    protected void applyOrder() {
        if (orderByClause != null) {
            parameters.put("orderBy", orderByClause);
        }
    }

    protected void addOrderByClause(String orderClause) {
        if (this.orderByClause == null) {
            this.orderByClause = orderClause;
        } else {
            this.orderByClause += ", " + orderClause;
        }
    }

    /**
     * Parameters and orderBy go into the map before takeSql runs, so a subclass can choose its
     * statement from its fields; a set page adds offset and limit.
     */
    protected List<?> untypedList() {
        applyParameters();
        applyOrder();
        takeSql();
        if (page != null) {
            return DaoAccess.query(sqlId, parameters, this.page.offset, this.page.limit);
        }
        return DaoAccess.query(sqlId, this.parameters);
    }

    /**
     * With a page set, uniqueness is judged only within that window; three rows throw with the
     * message "result not unique: 3".
     */
    protected Object untypedUniqueResult() {
        List result = untypedList();
        if (result.isEmpty()) {
            return null;
        } else if (result.size() > 1) {
            throw new EasyflowException("result not unique: " + result.size());
        }
        return result.get(0);
    }

    /**
     * Counting skips applyOrder and paging, so this call adds no order clause.
     */
    public int count() {
        takeSql();
        applyParameters();
        return DaoAccess.count(sqlId, parameters);
    }

}
