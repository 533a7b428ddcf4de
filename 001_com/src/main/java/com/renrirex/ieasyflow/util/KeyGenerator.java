/*
 * Singleton that hands out numeric keys per key name. getNextKey finds the KeyInfo cached for the
 * name, or on first use creates and caches one, and returns that object's next key. The constants
 * are the names used for process instance, activity instance, data, execution, task, delegate, job
 * and form keys.
 */
package com.renrirex.ieasyflow.util;

import com.renrirex.ieasyflow.engine.IdGenerator;

import java.util.HashMap;

public class KeyGenerator extends IdGenerator {
	//流程实例的key
	public static final String KEY_PROCESS_INS="PROCESS_INS";
	//activity实例的key
	public static final String KEY_NODE_INS="NODE_INS";
	//数据实例的key
	public static final String KEY_VARIABLE_ID ="DATA_ID" ;
	//流向实例的key
	public static final String KEY_EXECUTION_ID="EXECUTION_ID";
	//任务实例的key
	public static final String KEY_TASK_ID="TASK_ID";
	//任务Delegate实例的key
	public static final String KEY_DELEGATE_ID="DELEGATE_ID";
	//Job实例的key
	public static final String KEY_JOB_ID="JOB_ID";
	//表单的key
	public static final String KEY_FORM_ID="FORM_ID";
	
	private static KeyGenerator keygen = new KeyGenerator();
	
	//按key缓存KeyInfo,不存在时由KeyInfo自行构造
	private HashMap keyMap = new HashMap(10);

	private KeyGenerator() {
	}

	public static KeyGenerator getInstance() {
		return keygen;
	}

	public long getNextKey(String keyName) {
		KeyInfo keyinfo = null;
		// Because KeyInfo objects are cached by name, repeated calls with the same name always
		// reuse one object rather than building a new one.
		if (keyMap.containsKey(keyName)) {
			keyinfo = (KeyInfo) keyMap.get(keyName);
		} else {
			keyinfo = new KeyInfo(keyName);
			keyMap.put(keyName, keyinfo);
		}
		return keyinfo.getNextKey();
	}

}
