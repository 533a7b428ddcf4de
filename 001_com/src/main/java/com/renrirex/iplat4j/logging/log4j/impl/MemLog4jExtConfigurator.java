/*
 * Keeps categories in an in-memory list. setCategory replaces any equal entry by putting the new
 * one at the end, and getCategories returns a fresh array copy of the list.
 */
package com.renrirex.iplat4j.logging.log4j.impl;

import com.renrirex.iplat4j.logging.log4j.CategoryDTO;
import com.renrirex.iplat4j.logging.log4j.Log4jExtConfigurator;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用内存来存放配置属性。
 */
public class MemLog4jExtConfigurator implements Log4jExtConfigurator {

    private List categories = new ArrayList();

    public CategoryDTO[] getCategories() {
        return (CategoryDTO[])categories.toArray(new CategoryDTO[0]);
    }

    public void removeCategory(CategoryDTO category) {
        categories.remove(category);
    }

    public void setCategory(CategoryDTO category) {
        if(categories.contains(category)) {
            categories.remove(category);
        }
        categories.add(category);
    }

}
