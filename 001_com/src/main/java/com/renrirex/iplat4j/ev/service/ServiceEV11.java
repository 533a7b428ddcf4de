/*
 * Maintains a user's personal portal page layout. initLoad reads the portal's current layout id
 * and returns it together with the list of layouts from query. save stores the chosen layout, then
 * spreads every portlet of the portal across the layout's areas and writes each portlet's row and
 * position back.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm06;
import com.renrirex.iplat4j.common.ev.domain.Tevcm08;
import com.renrirex.iplat4j.common.ev.domain.Tevpm04;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.util.PortalUtil;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 个人主页布局维护
 */
public class ServiceEV11 extends ServiceEPBase{
	
	public static final String SQL_EVCM06_QUERY = "EVCM06.query";
	
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Map map = new HashMap();
		map.put("portalId", inInfo.get("portalId"));
		// Only the first matching portal row is used to supply the current layout id.
		List list = dao.query("tevcm08.query", map);
		Tevcm08 evcm08 = (Tevcm08)list.get(0);
		EiInfo outInfo = query(inInfo);
		outInfo.set("layoutId", evcm08.getLayoutId());
		outInfo.set("portalId", inInfo.get("portalId"));
		outInfo.setMsgByKey("ep.2000", new String[] { "1" });
		outInfo.setMsg("请选择您所要设置的布局!");
		return outInfo;
	}
	/**
	 * 功能描述：保存个人布局变更
	 * 输入参数：inInfo
	 * 输出参数：inInfo
	 */
	public EiInfo save(EiInfo inInfo){
		//更改布局
		Map map = new HashMap();
		map.put("pageLayout", inInfo.get("personalTemplateLayout"));
		map.put("portalId", inInfo.get("portalId"));
		dao.update("EVCM08.updateLayout", map);
		//调整小窗口位置-------------------------------------
		List portletList = new ArrayList();
		// The same map, holding the new layout and the portal id, is passed as the filter for the
		// portlets.
		portletList = dao.query("EVPM04.query", map);
		Tevcm08	evcm08 = PortalUtil.getPortal(inInfo.getString("portalId"));
		String layOutString = PortalUtil.getLayout(evcm08.getLayoutId()); 
		//状态布局的设置
		String rows[] = layOutString.split("\\*");
		int rowNum[] = new int[rows.length];//存放当前行 总count
		int rowLength[] = new int[rows.length];//存放每行总count
		int sumAreaCount =0;
		for(int j = 0 ; j<rows.length; j++){
			String rowStr=rows[j];
			rowLength[j] = StringUtils.countMatches(rowStr, ":")+1;
			sumAreaCount += rowLength[j];
		}
	
		int row=0;
		for(int i = 0; i<portletList.size(); i++){//加载所有的小窗口
			Tevpm04 bean = (Tevpm04) portletList.get(i);
			// Portlets are dealt round-robin over all areas: i % sumAreaCount is mapped to the
			// first row whose running area total exceeds it. With lengths [2,1], portlets 0 to 3
			// go to rows 0,0,1,0 at positions 0,1,0,2.
			row = i%sumAreaCount;
			int count = 0;//假设行数 
			for(int m=0;m<rows.length;m++){
				count +=rowLength[m];
				if(row<count){
					row = m;
					break;
				}
			}
			bean.setPortletRowPosition(Integer.toString(row));
			// rowNum keeps the next free position in each row and is incremented after each
			// assignment.
			bean.setPortletPosition(NumberUtils.toLong(Integer.toString(rowNum[row])));
			rowNum[row]++;
			dao.update("EVPM04.updatePostion", bean);
		}
		inInfo.setMsgByKey("ep.2000", new String[] { "1" });
		inInfo.setMsg("切换成功!");
		return inInfo;
	}
	/**
	 * 功能描述：布局查询
	 * 输入参数：inInfo
	 * 输出参数：inInfo
	 */
	@Override
	public EiInfo query(EiInfo inInfo){
		Tevcm06 evcm06 = new Tevcm06();
		// The base query receives the EVCM06.query statement and an empty Tevcm06 bean as method
		// parameters.
		inInfo.setMethodParam(MethodParamConstants.sqlName, SQL_EVCM06_QUERY);
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, evcm06);
		return super.query(inInfo, true);
	}
	

	/**
	 * 维护数据所属的用户，默认为当前平台用户
	 */
	protected String getUserId() {
		return PlatUtils.getUserId();
	}
}
