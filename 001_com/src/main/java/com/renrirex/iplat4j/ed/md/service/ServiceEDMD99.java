/*
 * Creates a page record and, when a tree name is given, a menu node for it, but only after
 * checking that neither one already exists. confirm builds each row as a map and hands it to the
 * insert method of ServiceEDFA00 or ServiceEDPI10, and each of these is given this service's dao.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.fa.service.ServiceEDFA00;
import com.renrirex.iplat4j.ed.pi.service.ServiceEDPI10;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * descripiton： 生成页面和菜单<br>
 */
public class ServiceEDMD99 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEDMD99.class);

	/**
	 * 确认生成页面和菜单<br>
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public EiInfo confirm( EiInfo inInfo ) {
		logger.debug( "confirm(EiInfo) - start" );

		String name = (String) inInfo.get( "name" );
		String formEname = (String) inInfo.get( "form_ename" );
		String formCname = (String) inInfo.get( "form_cname" );
		String treeEname = (String) inInfo.get( "tree_ename" );

		Map map = new HashMap();

		// 页面检查
		map.put( "form_ename", formEname );
		// An existing page with this form_ename stops the call with status -1 before anything is
		// written.
		List list = dao.query( "tedfa00.query", map );
		if ( list.size() > 0 ) {
			inInfo.setStatus( -1 );
			inInfo.setMsg( "页面记录已存在！" );
			return inInfo;
		}

		Map menuMap = new HashMap();
		// 菜单检查
		if ( treeEname.length() > 0 ) {
			menuMap.put( "tree_ename", treeEname );
			menuMap.put( "node_ename", formEname );
			list = dao.query( "tedpi10.query", menuMap );
			if ( list.size() > 0 ) {
				inInfo.setStatus( -1 );
				inInfo.setMsg( "菜单记录已存在！" );
				return inInfo;
			}
		}

		// map still holds form_ename from the page check, so it becomes the page row; a name of
		// "flowA" yields the form_param "processDefinitionName = flowA".
		map.put( "form_cname", formCname );
		map.put( "form_param", "processDefinitionName = " + name );
		map.put( "form_type", "4" );
		map.put( "form_style", "00" );
		EiInfo param = new EiInfo();
		param.addRow( EiConstant.resultBlock, map );

		ServiceEDFA00 edfa00 = new ServiceEDFA00();
		edfa00.setDao( dao );
		edfa00.insert( param );

		if ( treeEname.length() > 0 ) {
			menuMap.put( "tree_ename", treeEname );
			menuMap.put( "node_ename", formEname );
			menuMap.put( "node_cname", formCname );
			menuMap.put( "node_type", "1" );
			param = new EiInfo();
			param.addRow( EiConstant.resultBlock, menuMap );

			ServiceEDPI10 edpi10 = new ServiceEDPI10();
			edpi10.setDao( dao );
			edpi10.insert( param );
		}

		logger.debug( "confirm(EiInfo) - end" );
		// The results of the two inserts are not read, and inInfo is returned as received.
		return inInfo;
	}

}
