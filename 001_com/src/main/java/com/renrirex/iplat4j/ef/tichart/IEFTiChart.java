/*
 * Contract a chart tag offers TiChartUtil: where its data comes from (block id, service, method,
 * query EiInfo), chart settings, the page context to write to, the script built from a block, and
 * a release hook.
 */
package com.renrirex.iplat4j.ef.tichart;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;

import javax.servlet.jsp.PageContext;

public interface IEFTiChart {
	//与ei相关的属性
	public String getBlockId();
	public String getServiceName();
	public String getMethodName();
	
	public String getChartType();
	public String getShowOpt();
	
	public void setQueryInfo(EiInfo eiInfo);
	public EiInfo getQueryInfo();
	//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	
	//从标签函数中继承的函数
	public PageContext getPageContext();
	
	public String getScript(EiBlock block);
	public void _release();
}
