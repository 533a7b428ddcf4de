package com.renrirex.iplat4j.security.imex;

import java.util.Iterator;
import java.util.Map;

/**
 * Supplies the records to write out for one export run.
 */
public interface ExportNodeSource {

	/**
	 * 获得需要导出的节点
	 * @param params 导出参数
	 * @return 可遍历的节点对象
	 */
	public abstract Iterator getSatisfiedNodes(Map params);

}
