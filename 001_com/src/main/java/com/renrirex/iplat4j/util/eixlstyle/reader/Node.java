package com.renrirex.iplat4j.util.eixlstyle.reader;

/**  
 * <p> Description: 读取的单个数据单元 </p>
 */

public interface Node {
	
	/**
	 * <p>  刷新节点属性 </p>
	 * @param h
	 * @param v
	 * @param value
	 */
	public void refresh(int h, int v, String value);
	
}
