/*
 * Holds a process-wide registry that maps names to StreamType handlers and is preloaded with the
 * TXT, XML and XLS types.
 */
package com.renrirex.iplat4j.core.util.store;

import com.renrirex.iplat4j.core.util.store.type.StreamType4Txt;
import com.renrirex.iplat4j.core.util.store.type.StreamType4Xls;
import com.renrirex.iplat4j.core.util.store.type.StreamType4Xml;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局流类型管理器。
 */
public class StreamTypeGlobal{
    public static final String TYPE_TXT = "TXT";
    public static final String TYPE_XML = "XML";
    public static final String TYPE_XLS = "XLS";
    
    private static Map mediaMgrTypes = new HashMap();
    
    static{
    	// Registration runs in the static initializer, so the three built-in types are present
    	// before any lookup.
    	register(TYPE_TXT, new StreamType4Txt());
        register(TYPE_XML, new StreamType4Xml());
        register(TYPE_XLS, new StreamType4Xls());
    }
    
    /**
     * 注册每种流类型的处理器。
     * @param name 流类型名称。唯一标识流类型。如果相同<code>name</code>的流类型先前已经注册，则本次注册将覆盖以前的注册。
     * @param type 流类型对象。
     */
    public static void register(String name,StreamType type){
        mediaMgrTypes.put(name, type);
    }
    
    /**
     * 以名称获得流类型。
     * @param name 名称。
     * @return 流类型对象。如果没有以此名称注册的流类型，则本方法返回<code>null</code>。
     */
    public static StreamType getStreamType(String name){
        // Lookup is case-sensitive, so "txt" does not find the TXT type.
        return (StreamType)mediaMgrTypes.get(name);
    }
}
