package com.renrirex.iplat4j.util;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * 对<code>Collection</code>对象的实用方法类.
 */
public class CollectionUtils {
    
    
    /**
     * 私有构造. 都为static方法
     */
    private CollectionUtils() {
        
    }
   
	/**
     * 将当前对象集合转换为指定类型对象数组.
     * @param col 必须.
     * @param type 必须. 确定哪个指定类型
     * @return 对象数组.
     */
    @SuppressWarnings("unchecked")
    public static Object[] toArray(Collection col,Class type) {
        // Allocates an array of the given runtime type sized to the collection, so a String.class
        // call on three strings yields a String[3]. An element not assignable to type throws
        // ArrayStoreException.
        Object[] typeArray = (Object[]) Array.newInstance(type,col.size());
        return col.toArray(typeArray);
    }
    
}
