/*
 * Stores log categories through a Dao and keeps them in a list cached on first read. getCategories
 * loads all rows once with the 'allCategory' query, and later calls return array copies of that
 * cache. removeCategory and setCategory fill the cache if needed and then change the Dao and the
 * cache together, so a Dao must be set before the first call.
 */
package com.renrirex.iplat4j.logging.log4j.impl;

import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.logging.log4j.CategoryDTO;
import com.renrirex.iplat4j.logging.log4j.Log4jExtConfigurator;

import java.util.HashMap;
import java.util.List;

/**
 * 使用DAO来存放配置属性。
 */
public class DaoLog4jExtConfigurator implements Log4jExtConfigurator {

    private Dao loggingDao;

    private List cates = null;

    public DaoLog4jExtConfigurator() {

    }

    public DaoLog4jExtConfigurator(Dao dao) {
        this.loggingDao = dao;
    }

    public void setDao(Dao dao) {
        this.loggingDao = dao;
    }

    public CategoryDTO[] getCategories() {
        if(cates == null) {
            cates = loggingDao.query("allCategory", new HashMap());
        }
        return (CategoryDTO[])cates.toArray(new CategoryDTO[0]);
    }

    public void removeCategory(CategoryDTO category) {
        // The cache is filled only by getCategories, which this and setCategory call when it has
        // not run yet. Membership uses CategoryDTO.equals.
        if(cates == null) {
            getCategories();
        }
        if(!cates.contains(category)) {
            return;
        }
        loggingDao.delete(category);
        cates.remove(category);
    }

    public void setCategory(CategoryDTO category) {

        if(cates == null) {
            getCategories();
        }
        // An existing equal category is updated, and removing then re-adding it moves it to the
        // end of the cache; a new one is inserted and appended.
        if(cates.contains(category)) {
            loggingDao.update(category);
            cates.remove(category);
            cates.add(category);
        } else {
            loggingDao.insert(category);
            cates.add(category);
        }

    }
}
