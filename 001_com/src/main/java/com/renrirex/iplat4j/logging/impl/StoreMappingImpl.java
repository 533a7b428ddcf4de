package com.renrirex.iplat4j.logging.impl;

import com.renrirex.iplat4j.logging.config.Category;
import com.renrirex.iplat4j.logging.config.StoreMapping;

import java.util.HashMap;
import java.util.Map;

public class StoreMappingImpl implements StoreMapping {

    private Map map = new HashMap();
    
    public void addMapping(Category cate ,String store){
    	 map.put(cate, store);
    }	
    
	public String getMappingStore(Category cate) {
		// The loop tests the category and each ancestor up to and including the top-level category.
		// Passing null here returns null.
		while(cate != null) { //为顶级分类的parent=null
		    String store = (String)map.get(cate);	
			// containsKey is checked rather than the value, so a category mapped to null stops the
			// walk and returns null instead of trying its parent.
			if(map.containsKey(cate)) {
				return store;
			} else {
				cate = cate.getParent();
			}
		}
		return null;
	}
}
