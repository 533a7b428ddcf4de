/*
 * Lists loaded jars, and the class and module names recorded for one jar, by calling a
 * class-loading agent through reflection, and fills EiInfo blocks with the results. Each public
 * method first resolves the agent's static method once into agentMethod. It then invokes that
 * method to get a map from jar name to an array of string lists: index 0 holds class names and
 * index 1 the names shown in the modules grid. initLoad builds the jar list plus empty class and
 * module grids, and queryClass and queryModule then fill one grid for the jar named in the
 * inqu_status-0-location field.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceED32 extends ServiceEPBase {
	private String agentClassName = "com.renrirex.iplat4j.instrument.ClassLoaderAgent";
	private String agentMethodName = "getLoadedJars";
	/**
	 * Set by the first successful lookup in initAgentMethod and reused by every later call; it
	 * stays null while the agent class cannot be loaded.
	 */
	private Method agentMethod;
	/**
	 * 初始化加载
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Any failure, including the PlatException from initAgentMethod when the agent is absent,
		// is caught below and becomes status -1 with the exception message instead of being
		// thrown.
		try {
			this.initAgentMethod();
			// Invoked with a null target, so the agent method must be static and take no
			// arguments.
			@SuppressWarnings("unchecked")
			Map<String, List<String>[]> loaded = (Map<String, List<String>[]>) agentMethod.invoke(null);
			List<String> jars = new ArrayList<String>(loaded.keySet());
			Collections.sort(jars);
			
			EiBlock result = inInfo.addBlock(EiConstant.resultBlock);
			EiBlock classBlock	 = inInfo.addBlock("classes");
			EiBlock moduleBlock	 = inInfo.addBlock("modules");
			
			EiColumn meta = new EiColumn("name");
			meta.setDescName("jar包名");
			meta.setPrimaryKey(true);
			meta.setWidth(1100);
			result.addMeta(meta);
			
			meta = new EiColumn("name");
			meta.setDescName("类名");
			meta.setPrimaryKey(true);
			meta.setWidth(1100);
			classBlock.addMeta(meta);
			// Each detail grid starts with a single blank row, and only the jar grid gets real
			// rows here.
			classBlock.addRow();
			
			meta = new EiColumn("name");
			meta.setDescName("加载类名");
			meta.setPrimaryKey(true);
			meta.setWidth(1100);
			moduleBlock.addMeta(meta);
			moduleBlock.addRow();
			for (String jar : jars) {
				// Only keys ending in ".jar" become rows, e.g. "a.jar" is listed while a key
				// "classes/" is not.
				if (jar.endsWith(".jar")) {	// 限定jar包
					Map<String,String> row = new HashMap<String,String>();
					row.put("name",jar);
					result.addRow(row);
				}
			}
			result.set(EiConstant.countStr, jars.size()+"");
			inInfo.setMsg("获取信息成功!");
		} catch (Exception e) {
			inInfo.setMsg(e.getMessage());
			inInfo.setStatus(-1);
		}
		return inInfo;
	}
	/**
	 * 查询jar中的class信息
	 */
	public EiInfo queryClass(EiInfo inInfo) {
		// Called outside the try, so a missing agent surfaces as its own PlatException rather than
		// a wrapped one.
		this.initAgentMethod();
		try {
			String jar = (String) inInfo.get("inqu_status-0-location");
			@SuppressWarnings("unchecked")
			Map<String, List<String>[]> loaded = (Map<String, List<String>[]>) agentMethod.invoke(null);
			// If the jar is not a key of the map, get returns null and indexing it throws, which
			// the catch below wraps in a PlatException.
			List<String> classes = loaded.get(jar)[0];
			// Sorts in place the list taken from the agent's map.
			Collections.sort(classes);
			EiBlock classBlock	 = inInfo.addBlock("classes");
			EiColumn meta = new EiColumn("name");
			meta.setDescName("类名");
			meta.setPrimaryKey(true);
			meta.setWidth(1100);
			classBlock.addMeta(meta);
			for (String cls : classes) {
				Map<String,String> row = new HashMap<String,String>();
				row.put("name",cls);
				classBlock.addRow(row);
			}
			classBlock.set(EiConstant.countStr, classes.size()+"");
			inInfo.setMsg("获取class信息成功!");
		} catch (Exception e) {
			e.printStackTrace();
			throw new PlatException(e);
		}
		return inInfo;
	}
	/**
	 * 查询jar中的module信息
	 */
	public EiInfo queryModule(EiInfo inInfo) {
		this.initAgentMethod();
		try {
			String jar = (String) inInfo.get("inqu_status-0-location");
			@SuppressWarnings("unchecked")
			Map<String, List<String>[]> loaded = (Map<String, List<String>[]>) agentMethod.invoke(null);
			// Index 1 of the same array feeds the modules grid, while queryClass reads index 0.
			List<String> modules = loaded.get(jar)[1];
			Collections.sort(modules);
			EiBlock moduleBlock	 = inInfo.addBlock("modules");
			EiColumn meta = new EiColumn("name");
			meta.setDescName("加载类名");
			meta.setPrimaryKey(true);
			meta.setWidth(1100);
			moduleBlock.addMeta(meta);
			for (String cls : modules) {
				Map<String,String> row = new HashMap<String,String>();
				row.put("name",cls);
				moduleBlock.addRow(row);
			}
			moduleBlock.set(EiConstant.countStr, modules.size()+"");
			inInfo.setMsg("获取module信息成功!");
		} catch (Exception e) {
			e.printStackTrace();
			throw new PlatException(e);
		}
		return inInfo;
	}
	
	/**
	 * Resolves the agent method lazily. A failed lookup only prints its stack trace and leaves the
	 * field null, so the next call retries and the null check throws PlatException. The null
	 * parameter-types argument to getMethod selects the no-argument overload.
	 */
	private void initAgentMethod() {
		if (agentMethod == null ) {
			try {
				agentMethod = Class.forName(agentClassName).getMethod(agentMethodName, null);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (agentMethod == null) {
			throw new PlatException("平台class监控代理未启动！");
		}
	}
}
