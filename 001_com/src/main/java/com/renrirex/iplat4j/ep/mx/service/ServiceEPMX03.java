/*
 * Collects a load snapshot of this node and pushes it as one row to a remote collection service.
 * The snapshot holds CPU usage and used and total memory, fetched by two local calls to EPMX00,
 * plus the node's online user count. The node is identified by the UUID in
 * FrameworkInfo.node_uuid, which is generated and stored back the first time it is found empty.
 * initMetaData describes the five columns of the row that collectInfo sends.
 */
package com.renrirex.iplat4j.ep.mx.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.soa.SoaManagerEx;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.util.OnlineUserUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ServiceEPMX03 extends ServiceEPBase {
	public EiInfo collectInfo(EiInfo inInfo){
		EiInfo cpuInfo=new EiInfo();
		cpuInfo.set(EiConstant.serviceName, "EPMX00");
		cpuInfo.set(EiConstant.methodName, "getCpuUsage");
		// The reply replaces the request object, so cpuUsage is read from the returned EiInfo
		// further down.
		cpuInfo=SoaManager.invoke(cpuInfo);//cpu使用率
		
		EiInfo memoryInfo = new EiInfo();
		memoryInfo.set(EiConstant.serviceName, "EPMX00");
		memoryInfo.set(EiConstant.methodName, "memory");
		memoryInfo = SoaManager.invoke(memoryInfo);//内存
		
		int onlineMember=OnlineUserUtils.getCurrentNodeOnlineUserCount(true);
		int usedMemory=memoryInfo.getInt("usedMemory");
		int totalMemory=memoryInfo.getInt("totalMemory");
		int cpuUsage=cpuInfo.getInt("cpuUsage");
		String uuid=FrameworkInfo.node_uuid;
		// The id is generated once per node: after the assignment below, later calls find it
		// non-empty and reuse it.
		if("".equals(uuid)){
			uuid=UUID.randomUUID().toString();
			FrameworkInfo.node_uuid=uuid;
		}
		EiInfo outInfo=new EiInfo();
		// Column metadata is attached before the row is added, so the map keys uuid, online,
		// totalMemory, usedMemory and cpuUsage line up with declared columns.
		outInfo.addBlock(EiConstant.resultBlock).setBlockMeta(initMetaData());
		Map nodeInfo=new HashMap();
		nodeInfo.put("uuid", uuid);
		nodeInfo.put("online", onlineMember);
		nodeInfo.put("totalMemory", totalMemory);
		nodeInfo.put("usedMemory", usedMemory);
		nodeInfo.put("cpuUsage", cpuUsage);
		outInfo.getBlock(EiConstant.resultBlock).addRow(nodeInfo);
		// The remote function id and target address travel in the same EiInfo as the data block.
		outInfo.set(EiConstant.funcId, "EPMX_COLLECT");
		outInfo.set("soaRemoteTarget", "http://203.0.113.11:8080/iplatcloud");
		outInfo.set("testValue", "A");
		SoaManagerEx.invokeRemote(outInfo);
		// The caller gets its own input back, and the remote call's reply is not used.
		return inInfo;
	}
	/**
	 * 元数据定义
	 */
	private EiBlockMeta initMetaData(){
		// Every column gets field length 32, and only uuid is marked as primary key.
		EiBlockMeta eiMetadata=new EiBlockMeta();
				
		EiColumn eiColumn=new EiColumn("uuid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("节点uuid");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn=new EiColumn("online");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("在线人数");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn=new EiColumn("totalMemory");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("总内存");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn=new EiColumn("usedMemory");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("使用的内存");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn=new EiColumn("cpuUsage");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("使用的内存");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
}
