/*
 * Answers a zTree query from subclass-supplied node lists: a Map under "parameters" selects child
 * nodes for those parameters, anything else selects the top nodes, and the list goes back under
 * "ZtreeNodes" in the same EiInfo that came in.
 */
package com.renrirex.iplat4j.ef.ui.ztree;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>ZTreeService.java</b>
 * </p>
 * 
 * <pre>
 * ZTree服务类
 * 1	提供获取zTree子节点的抽象方法。
 * </pre>
 * 
 * 
 */
public abstract class ZTreeService extends ServiceEPBase {

	/**
	 * 根目录
	 */
	abstract public List<Map> getTopNodes();

	/**
	 * 子目录
	 */
	abstract public List<Map> getChildNodes(Map param);

	/**
	 * 有parameters时取子目录,否则取一级目录
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public EiInfo query(EiInfo inInfo) {
		List<Map> topNodes;
		Object parameters = inInfo.get("parameters");
		if (parameters != null && parameters instanceof Map) {
			topNodes = getChildNodes((Map) parameters);
		} else {
			topNodes = getTopNodes();
		}
		inInfo.set("ZtreeNodes", topNodes);
		return inInfo;
	}

}
