package com.renrirex.iplat4j.core.util.transform;

/**
 * 生成数据接口
 */
public interface DataGenerator {

	/**
	 * 将读入的数据生成指定的对象
	 * 
	 * @param destObj
	 * @param inputSource
	 * @return
	 */
	public Object genData(Object destObj, Object inputSource);

}
