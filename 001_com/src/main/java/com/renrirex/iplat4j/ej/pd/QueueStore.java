/*
 * Hazelcast MapStore that persists one queue's entries in the EJPD02 table, keyed by the Long job
 * key and scoped by the queue name given to the constructor. Hazelcast calls store and delete as
 * entries change, and load and loadAllKeys to fill the map from the table. The bulk methods just
 * loop over the single-entry ones. Database errors are printed and swallowed, so Hazelcast gets no
 * failure from this store.
 */
package com.renrirex.iplat4j.ej.pd;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ej.pd.domain.EJPD02;
import com.hazelcast.core.MapStore;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 * 队列的Store实现类
 * 
 * 
 * Title:iPlat4j
 * 
 * </pre>
 */
public class QueueStore implements MapStore {
    /**
     * Every insert, delete and query is filtered by this queue name, so one table can back several
     * queues.
     */
    private String queueName;

    public QueueStore(String name) {
        this.queueName = name;
    }

    public void delete(Object key) {
        try {
            EJPD02 job = new EJPD02();
            // Keys must be Long; any other key type throws ClassCastException, which is caught and
            // printed like a DAO failure.
            job.setJobKey((Long)key);
            job.setJobQueuename(queueName);

            getDao().delete("EJPD02.delete", job);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks the DAO up from the Spring context on each call instead of holding a reference.
     */
    public Dao getDao() {
        return (Dao) SpringApplicationContext.getBean("dao");
    }

    public void deleteAll(Collection keys) {
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            Object key = it.next();
            delete(key);
        }
    }

    public void store(Object key, Object value) {
        try {
            // The value object is changed in place: its key and queue name are overwritten before
            // the insert.
            EJPD02 job = (EJPD02) value;
            job.setJobKey((Long)key);
            job.setJobQueuename(queueName);

            getDao().insert("EJPD02.insert", job);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void storeAll(Map map) {
        Set set = map.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            store(entry.getKey(), entry.getValue());
        }
    }

    public Object load(Object key) {
        Object ret = null;
        try {
            Map map = new HashMap();
            map.put("jobKey", key);
            map.put("jobQueuename", queueName);

            List joblist = getDao().query("EJPD02.query", map);
            // If several rows match, only the first is returned; if none match, the result is
            // null.
            if (joblist.size() != 0) {
                ret = (EJPD02) joblist.get(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public Map loadAll(Collection keys) {
        Map map = new HashMap();

        Iterator it = keys.iterator();
        while (it.hasNext()) {
            Object key = it.next();
            Object job = load(key);
            // Keys with no row are still put into the result, mapped to null.
            map.put(key, job);
        }
        return map;
    }

    public Set loadAllKeys() {
        Set keyset = new HashSet();
        try {
            Map params = new HashMap();
            params.put("jobQueuename", queueName);
            // The same query without jobKey lists every row of this queue; on failure, the keys
            // gathered so far are returned.
            List joblist = getDao().query("EJPD02.query", params);
            for (int i = 0; i < joblist.size(); i++) {
                EJPD02 job = (EJPD02) joblist.get(i);
                Long key = job.getJobKey();
                keyset.add(key);
            }
            return keyset;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyset;
    }

}
