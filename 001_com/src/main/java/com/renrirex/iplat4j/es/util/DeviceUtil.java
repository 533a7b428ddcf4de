/*
 * Changes device-related job ids through the platform job service. batchChangeJobId registers a
 * job definition, then runs the QNChangeDeviceMaintainJobId changeJobId service with the device
 * ids and users as sync data. Both public methods return without doing anything if either list is
 * null. The batch variant also calls the QN42 send2BPMS service once per device afterwards.
 */
package com.renrirex.iplat4j.es.util;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.job.JobService;

import java.util.HashMap;
import java.util.List;

public class DeviceUtil {

	public static void batchUpdateDeviceMaintainJobId(List<String> deviceIds, List<String> users) {
		if(deviceIds == null || users == null){
			return;
		}
		batchChangeJobId(deviceIds, users);
		// Runs after batchChangeJobId finishes, making one SoaManager call per device with
		// operation mode U.
		for(String deviceId : deviceIds){
			EiInfo sendInfo = new EiInfo();
			sendInfo.set("deviceid", deviceId);
			sendInfo.set("operationMode","U");
			sendInfo.set("serviceName","QN42");
			sendInfo.set("methodName","send2BPMS");
			SoaManager.call(sendInfo);
		}
	}

	public static void updateDeviceMaintainJobId(List<String> deviceIds, List<String> users) {
		if(deviceIds == null || users == null){
			return;
		}
		batchChangeJobId(deviceIds, users);
	}

	private static void batchChangeJobId(List<String> deviceIds, List<String> users) {
		EiInfo inInfo = new EiInfo();
		EiBlock block = new EiBlock("rjob");
		HashMap map1 = new HashMap();
		String jobName = "SYNC_DEVICE_INFO";
		String jobDesc = "同步设备基本资料";
		String dataFlag = "1";
		String jobData = "serviceName=QNChangeDeviceMaintainJobId,methodName=changeJobId";
		map1.put("jobName", jobName);
		map1.put("className", "com.renrirex.iplat4j.job.quartz.EiStatefulJob");
		map1.put("jobDesc", jobDesc);
		map1.put("jobData", jobData);
		block.addRow(map1);
		inInfo.addBlock(block);
		JobService jobService = (JobService) SpringApplicationContext.getBean("iplat4j_JobService");
		// Any exception from creating the job is ignored, so execution below is still attempted
		// when jobCreate fails.
		try {
			jobService.jobCreate(inInfo);
		} catch (Exception e) {
		}
		//同步数据
		if(deviceIds != null){
			EiBlock deviceBlock = new EiBlock("deviceBlock");
			deviceBlock.set("DATA_FLAG", "1");
			deviceBlock.set("SYNC_DATA", deviceIds);
			inInfo.addBlock(deviceBlock);
		}
		//同步数据
		if(users != null){
			EiBlock userBlock = new EiBlock("userBlock");
			userBlock.set("DATA_FLAG", "3");
			userBlock.set("SYNC_DATA", users);
			inInfo.addBlock(userBlock);
		}
		inInfo.set("jobExecuteParam", "true");
		inInfo.set(EiConstant.serviceName, "QNChangeDeviceMaintainJobId");
		inInfo.set(EiConstant.methodName, "changeJobId");
		jobService.jobExecute(inInfo);
	}
}
