/*
 * Builds Hazelcast map stores from the map name: only names shaped like "prefix:diagnose:::A:::B"
 * yield a DiagnoseStore, and it is built as new DiagnoseStore(B, A).
 */
package com.renrirex.iplat4j.ep.monitor;

import com.hazelcast.core.MapLoader;
import com.hazelcast.core.MapStoreFactory;

import java.util.Properties;

public class DiagnoseStoreFactory implements MapStoreFactory {

    public MapLoader newMapStore(String mapName, Properties properties) {
        
        // Everything up to the first colon is dropped; with no colon, indexOf is -1 and the whole
        // name is kept.
        int index = mapName.indexOf(":");
        mapName = mapName.substring(index+1, mapName.length());
        String[] token = mapName.split(":::");
        if (token.length == 3) {
            String type = token[0];
            if ("diagnose".equals(type)) {
                return new DiagnoseStore(token[2], token[1]);
            }
        }
        // Names with another type or token count get no store.
        return null;
    }

}
