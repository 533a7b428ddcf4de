/*
 * Singleton that maps each key name to its own NewTransactionKeyInfo and passes key requests on to
 * it. An entry is created on the first request for a name and then reused, so each name reserves
 * and serves its own block. The constants are the key names that callers pass in.
 */
package com.renrirex.ieasyflow.util;

import com.renrirex.ieasyflow.engine.IdGenerator;

import java.util.HashMap;

/**
 * PVTM key generator (singleton) 主键生成器
 */
public class NewTransactionKeyGenerator extends IdGenerator {

    public static final String KEY_PROCESS_INS = "PROCESS_INS";
    public static final String KEY_NODE_INS = "NODE_INS";
    public static final String KEY_VARIABLE_ID = "DATA_ID";
    public static final String KEY_EXECUTION_ID = "EXECUTION_ID";
    public static final String KEY_TASK_ID = "TASK_ID";
    public static final String KEY_DELEGATE_ID = "DELEGATE_ID";
    public static final String KEY_JOB_ID = "JOB_ID";

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static NewTransactionKeyGenerator keygen = new NewTransactionKeyGenerator();

    /**
     * key map
     */
    private HashMap keyMap;


    private NewTransactionKeyGenerator() {
        keyMap = new HashMap(10);
    }

    public static NewTransactionKeyGenerator getInstance() {
        return keygen;
    }

    public long getNextKey(String keyName) {
        NewTransactionKeyInfo keyinfo = null;
        // A name not yet seen gets a new entry, and creating that entry already reserves its first
        // block from the database.
        if (keyMap.containsKey(keyName)) {
            keyinfo = (NewTransactionKeyInfo) keyMap.get(keyName);
        } else {
            keyinfo = new NewTransactionKeyInfo(keyName);
            keyMap.put(keyName, keyinfo);
        }
        return keyinfo.getNextKey();
    }

}
