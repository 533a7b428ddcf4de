package com.renrirex.iplat4j.export;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * <p>Title: DataResolver.java</p>
 * <p>Description: 导出数据解析器接口</p>
 *
 */
public interface DataResolver {
	/**
	 * 解析数据，将其输出到浏览器。
	 * @param request
	 * @param response
	 * @param viewData 处理后的业务数据
	 */
	public void resolveData(ServletRequest request,
			ServletResponse response, Object viewData) throws Exception;

}
