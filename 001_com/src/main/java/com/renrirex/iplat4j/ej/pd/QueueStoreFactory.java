/*
 * Creates one QueueStore for each job queue map, naming the store after the text that follows the
 * jobQueue- prefix in the map name.
 */
package com.renrirex.iplat4j.ej.pd;

import com.hazelcast.core.MapLoader;
import com.hazelcast.core.MapStoreFactory;

import java.util.Properties;

/**
 * <pre>
 * 作业队列Store的工厂：Hazelcast为每个作业队列的后台Map（"q:jobQueue-作业英文名"，见JobQueueHazelcastImpl）
 * 创建一个QueueStore，队列名称为作业英文名（resources/hazelcast/hazelcast.xml）
 * </pre>
 */
public class QueueStoreFactory implements MapStoreFactory {

    private static final String QUEUE_PREFIX = "jobQueue-";

    public MapLoader newMapStore(String mapName, Properties properties) {
        // For "q:jobQueue-JOB1" the prefix starts at index 2, and 2 + 9 = 11, which gives the
        // queue name "JOB1".
        return new QueueStore(mapName.substring(mapName.indexOf(QUEUE_PREFIX) + QUEUE_PREFIX.length()));
    }
}
