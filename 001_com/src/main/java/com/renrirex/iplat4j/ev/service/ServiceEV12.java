/*
 * Lets a user choose which portlets a portal shows and which of their tabs are marked. initLoad
 * lists the catalogue portlets the user may read, marks the ones already stored for the portal and
 * collects their ids into "checked". It then passes that result to initLoad_tab, which loads the
 * tabs of those portlets through checkTab and marks the ones named in the portal's stored
 * portletTabs values. save replaces the portal's stored portlets with the submitted selection,
 * spread over the rows and columns of the portal's layout. All database work goes through the
 * inherited dao and query of ServiceEPBase.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm02;
import com.renrirex.iplat4j.common.ev.domain.Tevcm03;
import com.renrirex.iplat4j.common.ev.domain.Tevcm08;
import com.renrirex.iplat4j.common.ev.domain.Tevpm04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.util.PortalUtil;
import com.renrirex.iplat4j.ev.util.PortletAuthUtil;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEV12 extends ServiceEPBase {

	public EiInfo initLoad(EiInfo inInfo) {
		String portalId = inInfo.getString("portalId");
		// Without a portal id no query runs: the caller gets status -1 and an empty result block
		// described by the Tevcm02 metadata.
		if(portalId == null){
			inInfo.setStatus(-1);
			inInfo.addBlock("result");
			inInfo.getBlock("result").addBlockMeta(new Tevcm02().eiMetadata);
			inInfo.setMsg("没有获得正确的门户标识！");
			return inInfo;
		}
		// 查询门户中的组件
		EiInfo outInfo = queryPortelt(portalId);
		outInfo.set("portalId", portalId);

		// 查询门户中的选项卡
		EiInfo outInfo_tab = new EiInfo();
		// initLoad_tab reads both portalId and the "checked" list from outInfo, so the set above
		// and queryPortelt's "checked" value must be in place before this call; the EiInfo created
		// on the line before is discarded.
		outInfo_tab = initLoad_tab(outInfo);
		outInfo.addBlock(outInfo_tab.getBlock("result_t"));

		return outInfo;
	}

	/**
	 * queryPortelt:(查询门户中的组件). <br/>
	 */
	public EiInfo queryPortelt(String portalId) {
		EiInfo queryInfo = new EiInfo();
		// At most 1000 catalogue portlets are returned, sorted by portletName.
		queryInfo.set(EiConstant.resultBlock+EiConstant.separator+EiConstant.limitStr, "1000");
		queryInfo.set(EiConstant.resultBlock+EiConstant.separator+EiConstant.orderByStr, "portletName");
		queryInfo.setMethodParam(MethodParamConstants.sqlName,
				"tevcm02.query");
		queryInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,
				new Tevcm02());
		
		// 查询所有的组件
		EiInfo outInfo = super.query(queryInfo, true);
		EiBlock resultBlock = outInfo.getBlock(EiConstant.resultBlock);
		// Extra column set to "true" for portlets already stored for this portal; other rows leave
		// it unset.
		resultBlock.addMeta(new EiColumn("selected"));

		// 查询门户中已经存在的组件
		Map map = new HashMap();
		map.put("portalId", portalId);
		// Stored Tevpm04 rows of the portal, matched by portletId against each catalogue row
		// below.
		List list = dao.query("tevpm04.query", map);
		String check = "";	//设置默认的组件类型的组件
		// 将已经存在的组件的状态置为 勾选
		for (int i = 0; i < resultBlock.getRowCount(); i++) {
			Map row = resultBlock.getRow(i);
			//滤掉不相关的组件portlet_***
			if(row.get("portletResourceType").equals("1")){
				String resourceId = "portlet_" + (String)row.get("portletId");
				if(!PortletAuthUtil.canReadPortletResource(resourceId,PlatUtils.getUserId())){
					// Removing a row shifts later rows down, so i is decremented to examine the
					// same index again; a removed row is never marked or added to check.
					resultBlock.getRows().remove(i--);
					continue;
				}
			}
			//设置组件状态是否被选择
			if (list != null && list.size() > 0) {
				for (int j = 0; j < list.size(); j++) {
					Tevpm04 tevpm04 = (Tevpm04)list.get(j);
					if (tevpm04.getPortletId().equals(row.get("portletId"))) {
						row.put("selected", "true");
						// Ids gather with a leading comma, and an id repeats if the stored list
						// holds the same portletId twice.
						check += "," + row.get("portletId");
					}
				}
			}
		}
		// Drops the leading comma, so ",A,B" becomes "A,B"; an empty string or a lone comma
		// becomes empty.
		if (check.length() == 0 || check.length() == 1) {
			check = "";
		} else{
			check = check.substring(1);
		}
		// initLoad_tab later splits this comma list to decide whose tabs to load.
		outInfo.set("checked", check);
		outInfo.setMsg("查询成功，本次查询返回"+resultBlock.getRowCount()+"条记录！");
		return outInfo;
	}

	/**
	 * save:(保存门户中的组件). <br/>
	 */
	public EiInfo save(EiInfo inInfo) {
		String portalId = inInfo.getString("portalId");
		String portletId_checked = inInfo.getString("portletId_checked");
		// With no submitted ids the array stays empty, so the delete below still clears every
		// stored portlet of the portal.
		String[] portalId_ = new String[0];
		if (portletId_checked != null) {
			portalId_ = portletId_checked.split(",");
		}
		Tevcm02 tevcm02 = null;
		Tevpm04 tevpm04 = null;
		List list = new ArrayList();
		// Start values only; both are overwritten in the layout loop below. portletPosition rises
		// in submission order, so the later sort keeps that order.
		int portletPosition = 30;
		int portletRowPosition = 10;
		for (int i = 0; i < portalId_.length; i++) {
			String portletId = portalId_[i];
			Map map = new HashMap();
			map.put("portletId", portletId);
			List portletList = dao.query("EVCM02.query", map);
			// Ids that match no catalogue portlet, or more than one, are skipped without notice.
			if (portletList.size() == 1) {
				// 取出组件
				tevcm02 = (Tevcm02)portletList.get(0);
				tevpm04 = new Tevpm04();

				// 设置portalId
				tevpm04.setPortalId(portalId);

				// 设置portletId
				tevpm04.setPortletId(tevcm02.getPortletId());

				// 设置portletTabs
				String tab = getPortletTabString(tevcm02.getPortletId());
				tevpm04.setPortletTabs(tab);

				// 设置portletName
				tevpm04.setPortletName(tevcm02.getPortletName());

				// 设置portletPosition
				tevpm04.setPortletPosition(NumberUtils.toLong(Integer.toString(portletPosition)));

				// 设置portletRowPosition
				tevpm04.setPortletRowPosition(portletRowPosition + "");// 每一个组件在不同的列中
				
				tevpm04.setRecCreator(PlatUtils.getUserId());
				tevpm04.setRecCreateTime(DateUtils.curDateTimeStr14());

				// 将组件加入到列表中
				list.add(tevpm04);
				portletPosition ++;
				portletRowPosition ++;
			}
		}
		// 删除门户中已保存的组件
		deletePortlet(portalId);

		// 组件位置排序(按portletPosition由小到大)
		CompositorTevpm04 compositorTevpm04 = new CompositorTevpm04();
		Collections.sort(list, compositorTevpm04);

		// 将各个组件存入数据库中
		Tevcm08 evcm08 = PortalUtil.getPortal(portalId);
		String evcm06 = evcm08.getLayoutId();
		String layOutString = PortalUtil.getLayout(evcm06);
		// Rows are split on "*" and a row's columns counted by its ":" separators plus one, so a
		// row "a:b" has 2 columns. split yields at least one element and each count is at least 1,
		// so sumAreaCount is never 0 for the modulo below.
		String[] rows = layOutString.split("\\*");
		int[] rowNum = new int[rows.length];//存放各行组件个数
		int[] rowLength = new int[rows.length];//存放各行列个数
		int sumAreaCount = 0;//存放总列数
		for (int j = 0; j < rows.length; j++) {
			String rowStr = rows[j];
			rowLength[j] = StringUtils.countMatches(rowStr, ":") + 1;
			sumAreaCount+=rowLength[j];
		}

		for (int i = 0; i < list.size(); i++) {
			// 取出组件
			tevpm04 = (Tevpm04)list.get(i);
			// 设置portletRowPosition
			int row = i % sumAreaCount;// 模上门户中的列数
			int areaCounts = 0;
			for(int areaNumber = 0;areaNumber < rows.length;areaNumber ++){//计算将组件放在第几行
				areaCounts += rowLength[areaNumber];
				if(row < areaCounts){
					row = areaNumber;
					break;
				}
			}
			tevpm04.setPortletRowPosition(Integer.toString(row));
			// Position in the row is the number already placed there, so each row numbers its
			// portlets 0, 1, 2 in order.
			tevpm04.setPortletPosition(NumberUtils.toLong(Integer.toString(rowNum[row])));
			rowNum[row] ++;//行组件个数加1
			// 存入数据库中
			dao.insert("tevpm04.insert", tevpm04);
		}
		// Returns only the portal id, not a reloaded page.
		EiInfo initInfo = new EiInfo();
		initInfo.set("portalId", portalId);
		return initInfo;
	}

	/**
	 * deletePortlet:(删除门户中已保存的组件). <br/>
	 */
	protected void deletePortlet(String portalId) {
		Map map = new HashMap();
		map.put("portalId", portalId);
		dao.delete("EVPM04.deleteByportalId", map);
	}

	/**
	 * getPortletTabString:(查找组件的对应的选项卡Id). <br/>
	 * 进行数据库查询，生成以";"为分隔符的该组件所对应tab的Id
	 */
	protected String getPortletTabString(String portletId) {
		// 查找组件对应的选项卡并将结果存入resultList中
		Map queryMap = new HashMap();
		queryMap.put("portletId",portletId);
		List resultList = dao.query("EVCM03.queryByPortletId",queryMap);
		// 遍历 resultList并生成portletTabString
		StringBuffer buffer = new StringBuffer();
		// Tab ids are joined with ";", e.g. T1 and T2 give "T1;T2".
		for(int i=0;i<resultList.size();i++){
			if(i>0) {
				buffer.append(";");
			}
			Tevcm03 tevcm03 = (Tevcm03)resultList.get(i);
			buffer.append(tevcm03.getTabId());
		}
		// A portlet with no tabs stores a single space instead of an empty string.
		if(buffer.length() == 0){
			buffer.append(" ");
		}
		return buffer.toString();
	}
	
	/**
	 * Ascending by the int value of portletPosition; equal values compare as 0, and
	 * Collections.sort is stable, so such items keep their list order.
	 */
	static class CompositorTevpm04 implements Comparator{
		public int compare(Object o1, Object o2) {
		    Tevpm04 t1=(Tevpm04)o1;
		    Tevpm04 t2=(Tevpm04)o2;
		    if(t1.getPortletPosition().intValue()>t2.getPortletPosition().intValue()) {
		    	return 1;
		    } else if(t1.getPortletPosition().intValue()==t2.getPortletPosition().intValue()) {
		    	return 0;
		    } else {
		    	return -1;
		    }
		}	
	}

	public EiInfo initLoad_tab(EiInfo inInfo) {
		String portalId = inInfo.getString("portalId");
		// Same guard as initLoad, but with the tab block result_t and Tevcm03 metadata.
		if(portalId == null){
			inInfo.setStatus(-1);
			inInfo.addBlock("result_t");
			inInfo.getBlock("result_t").addBlockMeta(new Tevcm03().eiMetadata);
			inInfo.setMsg("没有获得正确的门户标识！");
			return inInfo;
		}
		// 查询已选组件的选项卡
		EiInfo outInfo = checkTab(inInfo);
		EiBlock resultBlock = outInfo.getBlock("result_t");
		resultBlock.addMeta(new EiColumn("selected"));

		//查询门户中对应的portleTab
		List selectedTabIdList = querySelectedPortletTabInfo(portalId);
		// 将已经存在的选项卡的状态置为 勾选
		for (int i = 0; i < resultBlock.getRowCount(); i++) {
			Map row = resultBlock.getRow(i);
			// A tab is marked when its tabId appears in any of the portal's stored portletTabs
			// strings.
			if (selectedTabIdList != null && selectedTabIdList.contains(row.get("tabId"))) {
				row.put("selected", "true");
			}
		}

		return outInfo;
	}

	protected List querySelectedPortletTabInfo(String portalId) {
		List tabList = new ArrayList();

		EiInfo inInfo = new EiInfo();
		inInfo.set(EiConstant.resultBlock+EiConstant.separator+EiConstant.limitStr, "1000");
		inInfo.setCell(EiConstant.queryBlock, 0, "portalId", portalId);
		inInfo.setMethodParam(MethodParamConstants.sqlName,
				"EVPM04.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,
				new Tevpm04());
		
		EiInfo outInfo = super.query(inInfo, true);
		// Each value is a ";"-joined tab list, so "T1;T2" yields T1 and T2; values and pieces that
		// PortalUtil.isEmptyString rejects are dropped, and duplicates are kept.
		List tabStringList = outInfo.getBlock(EiConstant.resultBlock).getCol("portletTabs");
		if (tabStringList != null) {
			for (int i = 0; i < tabStringList.size(); i++) {
				Object tab = tabStringList.get(i);
				//过滤空字符串
				if (!PortalUtil.isEmptyString(tab)) {
					String[] tabs = tab.toString().split(";");
					for (int j = 0; j < tabs.length; j++) {
						//过滤空字符串
						if (!PortalUtil.isEmptyString(tabs[j])) {
							tabList.add(tabs[j]);
						}
					}
				}
			}
			// Both branches return the same list, empty when the column is missing.
			return tabList;
		}else {
			return tabList;
		}
	}

	public EiInfo checkTab(EiInfo inInfo) {
		String checked = inInfo.getString("checked");

		String[] portlet_tab = new String[0];
		EiInfo queryInfo = new EiInfo();
		Tevcm03 evcm03 = new Tevcm03();
		EiInfo outInfo= new EiInfo();
		// Rows from each portlet's tab query are appended to this one block; a blank "checked"
		// leaves it empty but still carrying Tevcm03 metadata.
		EiBlock resultBlock = outInfo.addBlock("result_t");
		resultBlock.setBlockMeta(evcm03.eiMetadata);
		EiInfo outIn;
		EiBlock rBlock;
		if(!StringUtils.isBlank(checked)){
			portlet_tab = checked.split(",");
		}
		for (int i = 0; i < portlet_tab.length; i++) {
			String portletId =  portlet_tab[i];
			// The same queryInfo is reused, and queryPortletTab overwrites its portletId and query
			// cell on each pass, so each result depends only on the current id.
			queryInfo.set("portletId", portletId);
			outIn = queryPortletTab(queryInfo);
			rBlock = outIn.getBlock(EiConstant.resultBlock);
			resultBlock.addRows(rBlock.getRows());
		}

		return outInfo;
	}

	public EiInfo queryPortletTab(EiInfo inInfo) {
		String portletId = inInfo.getString("portletId");
		// Writes the limit, query cell and SQL parameters into the caller's EiInfo before
		// querying, so the passed object is changed.
		inInfo.set(EiConstant.resultBlock+EiConstant.separator+EiConstant.limitStr, "1000");
		inInfo.setCell(EiConstant.queryBlock, 0, "portletId", portletId);
		inInfo.setMethodParam(MethodParamConstants.sqlName,
				"EVCM03.queryByPortletId");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,
				new Tevcm03());

		return super.query(inInfo, true);
	}

	/**
	 * 维护数据所属的用户，默认为当前平台用户
	 */
	protected String getUserId() {
		return PlatUtils.getUserId();
	}
}
