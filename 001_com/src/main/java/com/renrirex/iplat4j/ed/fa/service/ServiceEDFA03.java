/*
 * Stores, reloads and removes the page designs built in a view designer. Each design is a set of
 * node rows plus one attribute block per node. insert writes the node rows and each node's
 * attributes, then registers the form and its LayoutButton nodes with the EDFA00 and EDFA01
 * services. update checks that the caller may edit the view, deletes it and inserts it again, then
 * restores the original creator fields. query rebuilds the same layout that insert consumes, and
 * getServiceColumns and sgConfig read service-contract metadata from the EDBL tables.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
import com.renrirex.iplat4j.common.ed.domain.Tedbl02;
import com.renrirex.iplat4j.common.ed.domain.Tedbl03;
import com.renrirex.iplat4j.common.ed.domain.Tedbl04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.fa.domain.EDFA02;
import com.renrirex.iplat4j.ed.fa.domain.EDFA03;
import com.renrirex.iplat4j.ed.fa.util.DesignerContextUtil;
import com.renrirex.iplat4j.ed.util.EDUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.PlatUtils;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every public entry point except query, getServiceColumns and sgConfig first returns the
 * platform's login-required info when the session has expired.
 */
public class ServiceEDFA03 extends ServiceEPBase {
	/**
	 * Expects the result block to hold one row per designer node, where each row's blockName names
	 * a block of that node's attributes; fails with status -1 if any node has an empty control
	 * name or if no rows are given.
	 */
	@Override
	public EiInfo insert(EiInfo info) {
		if (PlatUtils.isSessionExpired())
			return PlatUtils.needLoginInfo();
			
		if(EDUtils.hasControlNameEmpty(info))
		{
			EiInfo outInfo = new EiInfo();
			outInfo.setStatus(-1);
			outInfo.setMsg("存在标识为空的节点");
			return outInfo;
		}
		EiInfo outInfo = new EiInfo();
		EiBlock rBlock = info.getBlock(EiConstant.resultBlock);
		if (rBlock != null) {
			List<Map> rlist = rBlock.getRows();
			if (rlist.size() > 0) {
				for(int i=0;i<rlist.size();i++){
					Map node = rlist.get(i);
					if(null==node){
						continue;
					}
					Object cparentName = node.get("controlParentName");
					// A node with no controlParentName is treated as the view root, and only root
					// nodes have their view name validated.
					if(null==cparentName||"".equals(cparentName.toString()))
					{
						if(!isNameCorrect(info,node.get("viewName").toString())){
							return ReturnFailEiInfo("界面视图标识必须以模块标识开头加上两位编号，请重新命名!");
						}
						//检查当前视图是否已经存在
						if(node.containsKey("viewName")){
							String viewName=node.get("viewName").toString();
							if(isViewDesignerExsited(viewName)){
								return ReturnFailEiInfo("当前视图已经存在，请重新命名!");
							}
							// Only the first root node that has a viewName is checked for name
							// format and existence; the loop stops there.
							break;
						}
					}
				}

				// Stamps every non-null node with the current login name before the base insert
				// stores the rows.
				for(int i=0;i<rlist.size();i++){
					Map node = rlist.get(i);
					if(null==node){
						continue;
					}else{
						EDUtils.injectRecordInfo(node, String.valueOf(UserSession.getLoginName()));
					}
				}
				outInfo = super.insert(info, "EDFA02.insert", new EDFA02(), true,
						null);
				//当前视图属性的保存
				if (outInfo.getStatus() >= 0) {
					// Runs only if the node insert succeeded, and inserts each node's attribute
					// block on its own.
					for(int n=0;n<rlist.size();n++){
						Map nodeMap = rlist.get(n);
						String blockName = (String)nodeMap.get("blockName");
						EiBlock block = info.getBlock(blockName);
						// The attribute block is relabelled "result", the same id under which the
						// node rows were passed to the base insert, before it is wrapped in a
						// fresh EiInfo.
						block.getBlockMeta().setBlockId("result");
						EiInfo attrInfo = new EiInfo();
						attrInfo.addBlock(block);
						this.insertAttrs(attrInfo);
					}
				}
				//同步写入元数据
				sychronizeToInsertMetaData(info);

				// The metadata sync above runs whatever the node insert's status was, and only the
				// status and message reach the caller.
				return returnSimpleEiInfo(outInfo);
			}
		}
		// Reached when there is no result block or it has no rows.
		outInfo.setStatus(-1);
		outInfo.setMsg("没有需要提交的设计!");
		return outInfo;
	}
	
	/**
	 * Copies only the status and message, so no data blocks from the base call reach the client.
	 */
	private EiInfo returnSimpleEiInfo(EiInfo outInfo) {
		EiInfo simpleInfo = new EiInfo();
		simpleInfo.setStatus(outInfo.getStatus());
		simpleInfo.setMsg(outInfo.getMsg());
		return simpleInfo;
	}

	/**
	 * Uses SecondModule when it is non-blank, otherwise FirstModule. For example, module "EDFA"
	 * accepts "EDFA03" (4+2 characters) but rejects "EDFA3" and "EDFA031".
	 */
	private boolean isNameCorrect(EiInfo info,String viewName) {
		String moduleName=info.get("FirstModule").toString();
		if(info.getString("SecondModule")!=null&&!info.getString("SecondModule").trim().equals("")){
			moduleName=info.getString("SecondModule").toString();
		}
		//模块标识开头，长度为模块标识长度加2
		if(viewName.startsWith(moduleName)&&viewName.length()==moduleName.length()+2){
			return true;
		}
		return false;
	}

	/**
	 * Builds one EDFA00 form row from the first node's attribute block, then one EDFA01 row per
	 * LayoutButton node, and invokes each service's insert through SoaManager.
	 */
	private void sychronizeToInsertMetaData(EiInfo info) {
		//工程信息edfa00写入
		EiInfo edfa00Info = new EiInfo();
		TEDFA00 edfa00 = new TEDFA00();
		EiBlock rBlock = edfa00Info.addBlock(EiConstant.resultBlock);
		rBlock.addBlockMeta(edfa00.eiMetadata);
		// Form name and display name come from the attribute block of the first result row,
		// assumed to be the view root.
		String attrBlockName = info.getBlock(EiConstant.resultBlock).getRow(0).get("blockName").toString();
		EiBlock attrBlock = info.getBlock(attrBlockName);
		Map row = new HashMap();
		row.put("form_ename", DesignerContextUtil.getPropertyValue("Name", attrBlock));
		row.put("form_cname", DesignerContextUtil.getPropertyValue("DisplayName", attrBlock));
		row.put("form_type", "0");
		row.put("module_ename_1", info.get("FirstModule"));
		String sModule = info.getString("SecondModule");
		row.put("module_ename_2", " ");
		// When the trimmed SecondModule is longer than two characters, characters at index 2 and 3
		// are stored (for example "EDFA" gives "FA"); otherwise a single space is stored.
		if (sModule != null && sModule.trim().length() > 2) {
			row.put("module_ename_2", sModule.substring(2, 4));
		}

		row.put("form_style", "01");
		rBlock.addRow(row);
		edfa00Info.set(EiConstant.serviceName, "EDFA00");
		edfa00Info.set(EiConstant.methodName, "insert");
		SoaManager.invoke(edfa00Info);
		//工程按钮信息edfa01写入
		EiInfo edfa01Info = new EiInfo();
		TEDFA01 edfa01 = new TEDFA01();
		rBlock = edfa01Info.addBlock(EiConstant.resultBlock);
		rBlock.addBlockMeta(edfa01.eiMetadata);

		List<Map> rows = info.getBlock(EiConstant.resultBlock).getRows();
		// Per-region counters so that button sort ids restart for each parent region.
		Map<Object,Integer> regionIndex = new HashMap<Object,Integer>();
		for(int n=0;n<rows.size();n++){
			Map node = rows.get(n);
			String controlType = node.get("controlType").toString();
			if(controlType.equals("LayoutButton")){
				Map btnMap = new HashMap();
				btnMap.put("form_ename", node.get("viewName"));
				btnMap.put("button_ename",	node.get("controlName"));
				Object region=node.get("controlParentName");
				btnMap.put("region_id",region);
				//获取按钮中文名
				btnMap.put("button_cname",
						DesignerContextUtil.getPropertyValue("DisplayName", 
								info.getBlock(node.get("blockName").toString())));
				
				//按所在区域分别编号
				if(!regionIndex.containsKey(region)){
					regionIndex.put(region, 0);
				}
				// Example: buttons in regions A, A, B get node_sort_id "00", "01", "00",
				// zero-padded to two digits.
				int idx = regionIndex.get(region);
				btnMap.put("node_sort_id", String.format("%1$02d",idx));
				idx++;
				regionIndex.put(region, idx);

				rBlock.addRow(btnMap);
			}
		}
		edfa01Info.set(EiConstant.serviceName, "EDFA01");
		edfa01Info.set(EiConstant.methodName, "insert");
		SoaManager.invoke(edfa01Info);
	}

	/**
	 * Replaces a view by deleting it and inserting the posted design again, keeping the original
	 * creator and creation time.
	 */
	@Override
	public EiInfo update(EiInfo info) {
		if (PlatUtils.isSessionExpired())
			return PlatUtils.needLoginInfo();
		
		// If there is no result block, recCreator stays empty and the permission check below
		// decides on that empty value.
		String recCreator = "";
		Map recUserInfoMap = new HashMap();
		EiBlock b = info.getBlock("result");
		if (b != null) {
			Map tbd = b.getRow(0);
			Map queryMap = new HashMap();
			queryMap.put("type", "V");
			queryMap.put("viewName", (String) tbd.get("viewName"));
			recUserInfoMap = EDUtils.getRecUserInfo(queryMap, dao);
			if (recUserInfoMap == null) {
				return ReturnFailEiInfo("界面" + tbd.get("viewName") + "不存在，无法保存");
			}
			recCreator = ((String) recUserInfoMap.get("recCreator")).trim();
		}

		if (!PlatUtils.isOperationPermitted(recCreator)) {
			return ReturnFailEiInfo("您不是此界面的创建者，不能对其进行编辑操作");
		}

		// The delete runs first, so the existence check inside insert no longer finds the same
		// view name and the re-insert can pass.
		EiInfo outInfo = deleteWithoutCheck(info);

		if (outInfo.getStatus() >= 0) {
			// This runs insert's own session, control-name and name-format checks again.
			outInfo = this.insert(info);
		}
		
		// 更新创建者和最后更新者信息
		Map updateMap = new HashMap();
		// Runs even when the delete or insert failed, and overwrites the record with the creator
		// fields read before the delete, the current login as reviser and a yyyyMMddHHmmss revise
		// time.
		updateMap.put("viewName",
				((Map) info.getBlock("result").getRows().get(0)).get("viewName"));
		updateMap.put("recCreator", recUserInfoMap.get("recCreator"));
		updateMap.put("recCreateTime", recUserInfoMap.get("recCreateTime"));
		updateMap.put("recRevisor", UserSession.getLoginName());
		updateMap.put("recReviseTime",
				new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		dao.update("EDFA02.updateCreatorUpdaterInfo", updateMap);

		if (outInfo.getStatus() >= 0) {
			EiInfoUtil.setUpdateSuccessMsg(outInfo, false);
		}
		return returnSimpleEiInfo(outInfo);
	}

	/**
	 * Deletes a view only if a result block is present, the view has creator info and the current
	 * user is permitted for that creator.
	 */
	@Override
	public EiInfo delete(EiInfo info) {
		if (PlatUtils.isSessionExpired())
			return PlatUtils.needLoginInfo();
		
		String recCreator = "";
		Map recUserInfoMap = new HashMap();
		EiBlock b = info.getBlock("result");
		if (b != null) {
			Map tbd = b.getRow(0);
			Map queryMap = new HashMap();
			queryMap.put("type", "V");
			queryMap.put("viewName", (String) tbd.get("viewName"));
			recUserInfoMap = EDUtils.getRecUserInfo(queryMap, dao);
			if (recUserInfoMap == null) {
				return ReturnFailEiInfo("界面" + tbd.get("viewName") + "不存在，无法删除");
			}
			recCreator = ((String) recUserInfoMap.get("recCreator")).trim();
			if (!PlatUtils.isOperationPermitted(recCreator))
				return ReturnFailEiInfo("您不是此页面的创建者，不能对其进行删除操作");
			else
				return deleteWithoutCheck(info);
		} else {
			return ReturnFailEiInfo("EiInfo中的result块为空，无法继续操作");
		}
	}
	
	/**
	 * Removes the node rows, and only if that succeeds also removes the attributes, the EDFA00
	 * form entry and its button metadata.
	 */
	private EiInfo deleteWithoutCheck(EiInfo info) {
		EiInfo outInfo = super.delete(info, "EDFA02.delete");
		if (outInfo.getStatus() >= 0){
			//删除属性
			this.deleteAttrs(info);
			this.sychronizeToDeleteMetaData(info);
		}
		return outInfo;
	}
	
	/**
	 * The form is matched by the view name of the first result row, and the same form_ename map is
	 * reused as the key for the button delete.
	 */
	private void sychronizeToDeleteMetaData(EiInfo info) {
		// 程序信息删除
		EiInfo edfa00Info = new EiInfo();
		EiBlock rBlock = edfa00Info.addBlock(EiConstant.resultBlock);
		String viewName = info.getBlock(EiConstant.resultBlock).getRow(0)
				.get("viewName").toString();
		Map map = new HashMap();
		map.put("form_ename", viewName);
		rBlock.addRow(map);
		edfa00Info.set(EiConstant.serviceName, "EDFA00");
		edfa00Info.set(EiConstant.methodName, "delete");
		SoaManager.invoke(edfa00Info);

		// 按钮删除
		dao.delete("EDFA02.deleteMetaDataButtons", map);
	}
	
	private EiInfo deleteAttrs(EiInfo info) {
		return super.delete(info, "EDFA03.delete");
	}

	/**
	 * The view is chosen by the "label" value. Each returned node gets blockName "result1",
	 * "result2" and so on, with a matching block of its EDFA03 attributes, mirroring the layout
	 * insert expects.
	 */
	@Override
	public EiInfo query(EiInfo info) {
		
		EiInfo inInfo = info;
		
		// Adds a result block with limit -1 to the incoming info before the base query runs.
		EiBlock rBlock = info.addBlock(EiConstant.resultBlock);
		rBlock.set(EiConstant.limitStr, -1);
		
		EiInfo outInfo = super.query(info, "EDFA02.query", new EDFA02());
		EiBlock block = outInfo.getBlock(EiConstant.resultBlock);
		
		// isExist starts as "1" and becomes "0" when no nodes and no EDFA00 form are found, or
		// when no creator info exists for the label.
		outInfo.set("isExist", "1");
		
		if ( block != null ) {
			//为block注入blockName字段
			this.injectBlockNameColumn(block);
			List<Map> nodes = block.getRows();
			if(nodes.size()>0){
				//属性查询
				for(int i=0;i<nodes.size();i++){
					Map node = nodes.get(i);
					// Example: the third node gets blockName "result3", and its attribute rows
					// come from EDFA03.query using that node's fields as parameters.
					String blockName = "result"+(i+1);
					node.put("blockName", blockName);
					EDFA03 edfa03 = new EDFA03();
					EiBlock attrBlock = new EiBlock(blockName);
					List attrRecords = dao.query("EDFA03.query", node);
					attrBlock.setBlockMeta(edfa03.eiMetadata);
					attrBlock.setRows(attrRecords);
					outInfo.addBlock(attrBlock);
				}
			}else{
				String viewName = inInfo.get("label").toString();
				Map map = new HashMap();
				map.put("form_ename", viewName);
				List list = dao.query("EDFA00.queryOne", map);
				if (list.size() == 0) {
					outInfo.set("isExist", "0");
				}
			}
		}
		
		Map queryMap = new HashMap();
		queryMap.put("type", "V");
		queryMap.put("viewName", info.get("label"));
		// recCreator is returned so the client can tell who owns the view.
		Map recUserInfo = EDUtils.getRecUserInfo(queryMap, dao);
		if(recUserInfo != null){
			outInfo.set("recCreator", recUserInfo.get("recCreator"));
		}else{
			outInfo.set("isExist", "0");
		}
		return outInfo;
		
	}
	
	/**
	 * 当调用结果映射服务方法时，获得对应的结果集配置映射方法。
	 * 如：根据消息契约自动生成。
	 */
	public EiInfo getServiceColumns(EiInfo info) {
		// Walks the metadata chain: method to output contract (EDBL02), contract to its seqNo
		// (EDBL03, type EIInfo), block under that contract, then the block's columns and each
		// column's EDBL04 rows.
		String serviceGroupName = info.getString("serviceGroupName").trim();
		String serviceName = info.getString("dataAccessName").trim();
		String blockName = info.getString("blockName").trim();

		EiInfo outInfo = new EiInfo();
		EiBlock rBlock = new EiBlock(EiConstant.resultBlock);
		rBlock.setBlockMeta(new Tedbl03().eiMetadata);
		outInfo.addBlock(rBlock);

		// 1、根据导入方法,获得对应的输出消息契约
		Map queryParam = new HashMap();
		List ret;
		queryParam.put("serviceEname", serviceGroupName);
		queryParam.put("methodEname", serviceName);
		ret = dao.query("EDBL02.query", queryParam);
		String outputEiName = "";
		// The method lookup must match exactly one row. Zero or several rows both fail with status
		// -1.
		if (ret.size() != 1) {
			outInfo.setStatus(-1);
			StringBuffer rmsg = new StringBuffer();
			rmsg.append("没有记录导入，");
			rmsg.append("服务组[服务:");
			rmsg.append(serviceGroupName);
			rmsg.append(" 方法:");
			rmsg.append(serviceName);
			rmsg.append("] 没有配置...");
			outInfo.setMsg(rmsg.toString());
			return outInfo;
		}
		Tedbl02 edbl02 = (Tedbl02) ret.get(0);
		outputEiName = edbl02.getMethodOutputEi();

		// 2、获得输出消息契约在元数据表中的主键编号
		queryParam = new HashMap();
		queryParam.put("serviceEname", serviceGroupName);
		queryParam.put("eiName", outputEiName);
		queryParam.put("eiType", "EIInfo");
		ret = dao.query("EDBL03.query", queryParam);
		Integer seqNo = new Integer(-1);
		// Several EIInfo rows are accepted here, and the first one's seqNo is used.
		if (ret.size() == 0) {
			StringBuffer rmsg = new StringBuffer();
			rmsg.append("没有记录导入，");
			rmsg.append("消息契约[名称:");
			rmsg.append(outputEiName);
			rmsg.append("] 没有配置...");
			outInfo.setMsg(rmsg.toString());
			outInfo.setStatus(-1);
			return outInfo;
		}
		Tedbl03 edbl03 = (Tedbl03) ret.get(0);
		seqNo = edbl03.getSeqNo();

		// 3、根据输出消息契约中Block，在元数据中的主键编号
		queryParam = new HashMap();
		queryParam.put("serviceEname", serviceGroupName);
		queryParam.put("eiName", blockName);
		queryParam.put("eiType", "EIBlock");
		queryParam.put("parentSeqNo", seqNo);
		ret = dao.query("EDBL03.query", queryParam); // edbl03
		seqNo = new Integer(-1);
		// The named block must be unique under the contract's seqNo.
		if (ret.size() != 1) {
			StringBuffer rmsg = new StringBuffer();
			rmsg.append("没有记录导入，");
			rmsg.append("消息契约[");
			rmsg.append(outputEiName);
			rmsg.append("]");
			rmsg.append("下的Block[");
			rmsg.append(blockName);
			rmsg.append("]");
			rmsg.append("没有配置...");
			outInfo.setMsg(rmsg.toString());
			outInfo.setStatus(-1);
			return outInfo;
		}
		edbl03 = (Tedbl03) ret.get(0);
		seqNo = edbl03.getSeqNo();

		// 4、根据对象契约中Block,在元数据中查找列
		queryParam = new HashMap();
		queryParam.put("serviceEname", serviceGroupName);
		queryParam.put("parentSeqNo", seqNo);// 用父编号检索
		// Columns are found by having the block's seqNo as their parent.
		ret = dao.query("EDBL03.query", queryParam);

		rBlock.setRows(ret);

		// 子Block数据放入单独的block并注入EiInfo
		for (int i = 0; i < ret.size(); i++) {
			// Example: the second column row gets blockName "result2" and a sub-block "result2" of
			// its EDBL04 rows.
			String subBlockName = "result" + (i + 1);
			rBlock.setCell(i, "blockName", subBlockName);
			edbl03 = (Tedbl03) ret.get(i);
			Map queryMap = new HashMap();
			queryMap.put("serviceEname", serviceGroupName);
			queryMap.put("seqNo", edbl03.getSeqNo());
			EiBlock subBlock = new EiBlock(subBlockName);
			List attrRecords = dao.query("EDBL04.query", queryMap);
			subBlock.setBlockMeta(new Tedbl04().eiMetadata);
			subBlock.setRows(attrRecords);
			outInfo.addBlock(subBlock);
		}
		// Status is set to 1 only after every step and sub-block has been built.
		outInfo.setStatus(1);

		return outInfo;
	}
	
	//为服务数据注入表示块名称字段
	private void injectBlockNameColumn(EiBlock block) {
		EiColumn column = new EiColumn("blockName");
		column.setType("C");
		block.getBlockMeta().addMeta(column);
	}
	
	/**
	 * True when EDFA02.query returns at least one row for the view name.
	 */
	private boolean isViewDesignerExsited(String viewName) {
		Map<String,String> map = new HashMap<>();
		map.put("viewName", viewName);
		List count = dao.query("EDFA02.query", map);
		return count.size()==0?false:true;
	}
	
	//插入属性
	private void insertAttrs(EiInfo info){
		// The info's result block holds one node's attribute rows, and the returned status is
		// ignored.
		super.insert(info,"EDFA03.insert",new EDFA03(), true,null);
	}
	
	/**
	 * Builds a status -1 info carrying only the given message.
	 */
	private EiInfo ReturnFailEiInfo(String msg){
		EiInfo info = new EiInfo();
		info.setStatus(-1);
		info.setMsg(msg);
		return info;
	}

	/**
	 * Returns the EDBL03 service's query result for the given serviceEname, but only if EDBL00 has
	 * at least one row for that service; otherwise it fails with status -1.
	 */
	@SuppressWarnings("unchecked")
	public EiInfo sgConfig(EiInfo info) {
		EiInfo outInfo = new EiInfo();
		String serviceName = info.getString("serviceEname");

		Map qMap = new HashMap();
		qMap.put("serviceEname", serviceName);
		List services = dao.query("EDBL00.query", qMap);

		if (services.size() != 0) {
			EiInfo qInfo = new EiInfo();

			EiBlock qBlock = new EiBlock(EiConstant.queryBlock);
			qBlock.setBlockMeta(new Tedbl03().eiMetadata);
			// The query block carries a single row whose serviceEname cell is the filter.
			qBlock.setCell(0, "serviceEname", serviceName);
			qInfo.addBlock(qBlock);

			qInfo.set(EiConstant.serviceName, "EDBL03");
			qInfo.set(EiConstant.methodName, "query");
			outInfo = SoaManager.invoke(qInfo);
		} else {
			outInfo.setStatus(-1);
			outInfo.setMsg("没有找到对应的服务组配置...");
		}
		return outInfo;
	}
}
