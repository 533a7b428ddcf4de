package com.renrirex.iplat4j.util.transform;

/**  
 * <p> Description: DataGenerator接口 </p>
 */

public interface DataGenerator {

	/**
	 * <p> 生成数据方法</p>
	 * @param destObj 目标对象
	 * @param sourceObj 源对象
	 * @return
	 */
	public Object genData( Object destObj, Object sourceObj );
	
}
