/*
 * Keeps a static registry that maps type names to StreamType factories. TXT, XML and XLS instances
 * are registered when the class loads. register adds or replaces an entry, and getStreamType looks
 * one up by its exact name.
 */
package com.renrirex.iplat4j.base.store;

import com.renrirex.iplat4j.base.store.type.StreamType4Txt;
import com.renrirex.iplat4j.base.store.type.StreamType4Xls;
import com.renrirex.iplat4j.base.store.type.StreamType4Xml;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录全局的媒质类型注册情况
 */
public class StreamTypeGlobal {
    public static final String TYPE_TXT = "TXT";

    public static final String TYPE_XLS = "XLS";

    public static final String TYPE_XML = "XML";
    
    private static Map mediaMgrTypes = new HashMap();
    
    static {
    	register(StreamTypeGlobal.TYPE_TXT, new StreamType4Txt());
    	register(StreamTypeGlobal.TYPE_XML, new StreamType4Xml());
    	register(StreamTypeGlobal.TYPE_XLS, new StreamType4Xls());
    }
    
    /**
     * 定义新的媒质类型
     * @param name
     *      类型名称
     * @param type
     *      类型
     */
    public static void register(String name, StreamType type) {
        // A later registration under the same name replaces the earlier one, so a built-in type
        // can be overridden.
        mediaMgrTypes.put(name, type);
    }

    /**
     * 获取媒质类型
     * 
     * @param name
     *      媒质类型名称
     * @return
     *      媒质类型
     */
    public static StreamType getStreamType(String name) {
        // Returns null for an unregistered name, and the lookup is case-sensitive.
        return (StreamType) mediaMgrTypes.get(name);
    }

}
