package com.renrirex.iplat4j.util.transform;

/**  
 * <p> Description: 解析过程中解析出数据的统一存储接口，使生成器与写具有分离功能 </p>
 */

public interface DataParser {

	/**
	 * <p> 已知完整数据结构， 对数据处理解析。</p>
	 * @param obj
	 * @return
	 */
	public Object parseData( Object obj );
	
}
