/*
 * Abstract holder for global settings such as the hierarchy level, obtained as a singleton from
 * the Spring context. getInstance resolves the only bean of this type on its first call and caches
 * it. The getter returns a MutableInt, while the setter takes a plain int.
 */
package com.renrirex.iplat4j.security.hierarchy;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.security.util.MutableInt;

import java.util.Iterator;
import java.util.Map;

/**
 * 该类用于保存设置的全局变量，如level。
 */
public abstract class HierachyGlobals {

    private static HierachyGlobals SELF = null;

    public abstract MutableInt getHierachyLevel();

    public abstract void setHierachyLevel(int level);

    public synchronized static HierachyGlobals getInstance() {
        if (SELF == null) {
            Map map = SpringApplicationContext.getBeansOfType(HierachyGlobals.class);
            // Exactly one bean is required; otherwise IllegalStateException is thrown and the
            // lookup is retried on the next call.
            if (map.size() != 1) {
                throw new IllegalStateException("One and the only one HierachyGlobals is needed in the context!");
            } else {
                Iterator it = map.values().iterator();
                SELF = (HierachyGlobals) it.next();
            }
        }
        return SELF;
    }

}
