/*
 * Backs a screen that links a service to the host and port nodes that provide it, and lets those
 * ports be edited. query resolves the service id to its English name through the DAO, asks
 * FrameworkInfo for the providing project and module, and takes UrlResource's URL list for them.
 * It adds node data to each URL from a second DAO lookup, and returns the full machine and port
 * lists as extra blocks. update writes each edited row back through two DAO statements, and
 * initLoad prepares a result block whose only column is machineHost.
 */
package com.renrirex.iplat4j.ed.xm.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.UrlResource;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.ed.nm.domain.EDNM01;
import com.renrirex.iplat4j.ed.nm.domain.EDNM02;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDXM04 extends ServiceBase {

	private static final Logger logger = LoggerFactory.getLogger(ServiceEDXM04.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDNM02 ednm02 = new EDNM02();
		EiInfo outInfo = super.initLoad(inInfo, ednm02);

		// The metadata that super.initLoad took from EDNM02 is replaced here, so the screen opens
		// with machineHost as its only declared result column.
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("machineHost");
		eiMetadata.addMeta(eiColumn);

		outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(eiMetadata);

		return outInfo;
	}

	/**
	 * Block names under which query returns the full machine list (EDNM01) and port list (EDNM02)
	 * next to the result block.
	 */
	private static final String BLOCK_MACHINE = "machine";

	private static final String BLOCK_PORT = "port";

	/**
	 * Builds a fresh outInfo on success, but on a provider lookup failure it returns inInfo
	 * itself, marked with status -1.
	 */
	public EiInfo query(EiInfo inInfo){

		//获取服务标识
		HashMap<String, String> queryServiceMap = new HashMap<>();
		// The service id comes from the first row of the inqu_status block. Only the first
		// matching service row is used, and serviceEname stays empty when none matches.
		queryServiceMap.put("serviceId", (String)inInfo.get("inqu_status-0-serviceId"));
		List<HashMap> serviceList = (List<HashMap>) dao.query("EDXM04.queryService", queryServiceMap);

		String serviceEname = "";
		if(serviceList != null && !serviceList.isEmpty()){
			HashMap serviceMap = serviceList.get(0);
			serviceEname = (String)serviceMap.get("serviceEname");
		}

		String projectEname = null;
		String moduleEname = null;
		//查询提供该服务的项目和模块
		try{
			projectEname = FrameworkInfo.getProviderProjectByServiceName(serviceEname);
			moduleEname = FrameworkInfo.getProviderModuleByModuleName(serviceEname);
		}catch (Exception e) {
			// Any exception while resolving the provider ends the call here, with status -1 and an
			// empty result block so the grid clears.
			inInfo.setStatus(-1);
			logger.error(e);
			inInfo.setMsgByKey("ep.0001",new String[] { "根据该服务标识未找到调用URL，请确认配置是否正确!" });
			inInfo.setBlock(new EiBlock(EiConstant.resultBlock));
			return inInfo;
		}
		List<Map> urlList = (List)UrlResource.getUrlList(projectEname, moduleEname);

		EiInfo outInfo = new EiInfo();
		EiBlock eiBlock = new EiBlock(EiConstant.resultBlock);
		// An empty or null URL list gives a message and an empty result block, but no status
		// change and no machine or port blocks.
		if(urlList == null || urlList.isEmpty()){
			outInfo.setMsgByKey("ep.0001",new String[] { "根据该服务标识未找到调用URL，请确认配置是否正确!" });
			outInfo.setBlock(new EiBlock(EiConstant.resultBlock));
			return outInfo;
		}
		int length = urlList.size();
		for(int i = 0;i < length;i++){

			Map m = urlList.get(i);
			String machineHost = (String)m.get("machineHost");
			String port = (String)m.get("port");
			HashMap<String, String> queryMap = new HashMap<>();
			queryMap.put("machineHost", machineHost);
			queryMap.put("port", port);

			//查询节点信息：machineId、nodeId、cmptEname
			List<HashMap> nodeList = (List<HashMap>) dao.query("EDXM04.queryNode", queryMap);
			String machineId;
			String nodeId;
			String cmptEname;
			// Only the first node row is used. A URL with no matching node is left out, so the
			// grid can have fewer rows than urlList.
			if(nodeList != null && !nodeList.isEmpty()){
				HashMap nodeMap = nodeList.get(0);
				machineId = (String)nodeMap.get("machineId");
				nodeId = (String)nodeMap.get("nodeId");
				cmptEname = (String)nodeMap.get("cmptEname");
				// The URL map itself becomes the row, carrying machineHost and port plus the three
				// node fields.
				m.put("machineId", machineId);
				m.put("nodeId", nodeId);
				m.put("cmptEname", cmptEname);
				eiBlock.addRow(m);
			}

		}

		//给前台返回查询信息
		EiInfo outInfo_machine = super.query(new EiInfo(), "EDNM01.query",new EDNM01());
		outInfo.getBlocks().put(BLOCK_MACHINE, outInfo_machine.getBlock(EiConstant.resultBlock));
		EiInfo outInfo_port = super.query(new EiInfo(), "EDNM02.query",new EDNM02());
		outInfo.getBlocks().put(BLOCK_PORT, outInfo_port.getBlock(EiConstant.resultBlock));
		// The reported count is urlList.size(), which includes URLs for which no node matched.
		outInfo.setMsgByKey("ep.2000", new String[] { String.valueOf(urlList.size()), "查询" });
		outInfo.set("efCurFormEname", "EDXM04");
		outInfo.addBlock(eiBlock);

		return outInfo;
	}

	/**
	 * Each submitted result row goes through EDXM04.updatePort and then EDXM04.updatePackageEname
	 * with the same map. After the loop i equals rowCount, so three edited rows report 3.
	 */
	public EiInfo update(EiInfo inInfo) {
		String blockId = EiConstant.resultBlock;
		EiBlock resultBlock = inInfo.getBlock(blockId);
		int rowCount = resultBlock.getRowCount();
		int i;
		for (i = 0; i < rowCount; i++) {
			Map map = inInfo.getBlock(EiConstant.resultBlock).getRow(i);
			dao.update("EDXM04.updatePort",map);
			dao.update("EDXM04.updatePackageEname",map);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		return inInfo;
	}

}
