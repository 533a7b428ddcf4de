package com.renrirex.iplat4j.core.util;

import java.lang.reflect.Array;
import java.util.Collection;

public class CollectionUtils {

    private CollectionUtils() {
    };

    /**
     * Collection 을 타입과, 원소의 갯수를 지정해서 확실한 Type 의 array로 변경해준다.
     * collection 의 List or Set 인터페이스의 기능 중 하나이다.
     * 
     * @param col
     *        Collection Object
     * @param type
     *        Object Type
     * @return copy in direction Type array
     */
    public static Object[] toArray(Collection col, Class type) {
        // type must be a reference class; a primitive class makes newInstance return a primitive
        // array and this cast fails.
        Object[] typeArray = (Object[]) Array.newInstance(type, col.size());
        // The array is sized exactly, so toArray fills it rather than allocating another; an
        // element not assignable to type throws ArrayStoreException.
        return col.toArray(typeArray);
    }
}
